/*
 * Sends a user's measurement and profile values to the analysis service and shows the result, and
 * saves every item of a result list as one PNG image. toGetResultAnalzie posts a JSON body built
 * from UserDataModel and UserInfoExtra, parses the reply with Gson into AnalysisModel and passes
 * either the analysis list or an error string to the bound ResultView. saveResultPic first draws
 * all adapter items offscreen into one tall bitmap on the calling thread, then CreatePicTask
 * writes it to external storage in the background and returns the file path with the caller's
 * request code. Item bitmaps used for the image are kept in tmpBitmaps until unbindView recycles
 * them.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.AnalysisModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.view.ResultView;
import com.jallario.heartrate.util.DateUtil;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultPresenter extends BaseNetworkPresenter<ResultView> {

    /**
     * Appended to the external storage directory in createFile; each image is named by
     * DateUtil.getSimpleDate plus imgFormat.
     */
    String pathSuffix = "/gh/ring/Cache/";
    String imgFormat=".png";
    private final String KEY_LOW = "low";
    private final String KEY_HIGH = "high";
    private final String KEY_RATE = "rate";
    private final String KEY_OXYGEN = "oxygen";
    private final String KEY_BREATH = "breath";
    private final String KEY_PI = "PI";
    private final String KEY_SEX = "sex";
    private final String KEY_BIRTH = "birth";

    private final String KEY_AGE = "age";
    private final String KEY_BMI = "BMI";
    private final String KEY_MODE = "mode";
    private final String KEY_HRV = "hrv";
    private final String KEY_BALANCE = "balance";
    private final String KEY_MENTAL_SCORE = "mentalscore";
    private final String KEY_PHYSICAL = "physical";
    private final String KEY_ABNORMAL_RATE = "abnormalRate";
    private final String KEY_VESSEL_AGE = "vascularAge";
    private final String KEY_VESSEL_LEVEL = "vascularLevel";

    private final String KEY_LANGUAGE = "language";
    /**
     * Recomputed on each analysis request: 2 when the default locale language is "en", 1 for any
     * other language, and sent as the "language" field.
     */
    int languageType = 1; // 1中文，2英语
    String language;

    Context context;
    /**
     * Holds the item bitmaps drawn into the screenshot so unbindView can recycle them later.
     */
    List<Bitmap> tmpBitmaps;

    public ResultPresenter(){
        // Taken from the application rather than a caller, and used for string resources and for
        // building requests.
        context = GlobleApplication.context;
        tmpBitmaps=new ArrayList<>();
    }

    @Override
    void bindInit() {

    }

    @Override
    void hintNoInternet() {

    }

    @Override
    void hintServerNoResp() {

    }

    /**
     * Measuring, layout and drawing happen on the calling thread, and only the PNG encoding and
     * file write move to the task; requestCode is returned unchanged to the view so the caller can
     * tell which save finished.
     */
    public void saveResultPic(RecyclerView rv,int requestCode){
        Bitmap bmp=getScreenshotFromRecyclerView(rv);
        new CreatePicTask(requestCode).execute(bmp);
    }

    /**
     * A JSONException while filling the body ends the method before any request is built, so the
     * view gets no callback and only a crash report is sent.
     */
    public void toGetResultAnalzie(UserDataModel model, UserInfoExtra extra){
        language= Locale.getDefault().getLanguage();
        if (language.equals("en")){
            languageType=2;
        }else{
            languageType=1;
        }
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_LOW, model.getMonitorLow());
            object.put(KEY_HIGH, model.getMonitorHigh());
            object.put(KEY_RATE, model.getMonitorRate());
            object.put(KEY_OXYGEN, model.getMonitorOxygen());
            object.put(KEY_BREATH, model.getMonitorBreath());
            object.put(KEY_PI, model.getMonitorPI());
            object.put(KEY_SEX, extra.getSex());
            object.put(KEY_BIRTH, extra.getBirth());
            object.put(KEY_BMI, model.getMonitorBMI());
            object.put(KEY_BALANCE, model.getMonitorBalance());
            object.put(KEY_MENTAL_SCORE, model.getMonitorMentalscore());
            object.put(KEY_PHYSICAL, model.getMonitorPhysical());
            object.put(KEY_ABNORMAL_RATE, model.getMonitorAbnormalRate());
            object.put(KEY_VESSEL_AGE, model.getMonitorVascularAge());
            object.put(KEY_VESSEL_LEVEL, model.getMonitorVascularLevel());
            object.put(KEY_LANGUAGE,languageType);
            // HRV and mode are added only for mode 1; for any other mode both keys are left out of
            // the body.
            if (model.getMode() == 1) {
                object.put(KEY_HRV, model.getMonitorHRV());
                Log.e("HrV",model.getMonitorHRV()+"");
                object.put(KEY_MODE, model.getMode());
            }
            OkhttpRequest request = new OkhttpRequest.Builder
                    (context, "http://203.0.113.10:8011/",
                            "qmjk-ring/getAnalysis.do").requestType(OkhttpRequest.RequestType.NORMAL_POST).jsonData(object.toString()).build();
            request.sendRequest();
            request.setResponceListener(new CheckNullResponceListener(this) {
                @Override
                protected void onSuccessAfter(int responseCode, String response, String responseMsg) {
                    Type type=new TypeToken<AnalysisModel>(){}.getType();
                    Gson gson=new Gson();
                    AnalysisModel model=gson.fromJson(response,type);
                    // Any status other than 200, including a valid reply with a different code, is
                    // shown as the generic analysis error string.
                    if (model.getStatus()==200){
                        List<AnalysisModel.AnalysisBean> analysisBeans=model.getAnalysis();
                        mView.getAnalyzeResultSuccess(analysisBeans);
                    }else{
                        mView.getAnalyzeResultFailed(context.getString(R.string.error_analyze_result));
                    }
                }

                @Override
                protected void onErrorAfter(int responseCode, String response, String responseMsg) {

                }

                @Override
                protected void onFailedAfter(boolean isTimeout, String responseMsg) {
                    // A timeout and any other connection failure get different messages, both sent
                    // through getAnalyzeResultFailed.
                    String errorTip=isTimeout?context.getString(R.string.error_net_timeout):
                            context.getString(R.string.error_no_internet);
                    mView.getAnalyzeResultFailed(errorTip);
                }

                @Override
                protected void onFileByteLoadedAfter(byte[] bytes, String url) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
    }


    /**
     * Creates a fresh view holder for every adapter position, binds it, measures it at the
     * RecyclerView's width with free height, lays it out and keeps its drawing cache, summing the
     * measured heights; then fills one ARGB_8888 bitmap of that total height with white and draws
     * the cached items from the top down. For three items of 200, 350 and 150 pixels the bitmap is
     * 700 tall, with items placed at 0, 200 and 550. Returns null when the RecyclerView has no
     * adapter.
     */
    private Bitmap getScreenshotFromRecyclerView(RecyclerView view) {
        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bigBitmap=null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            int viewHeight=0;
            Paint paint = new Paint();
            int iHeight = 0;
            // Because sizeOf is not overridden, LruCache counts entries, so this limit acts as a
            // maximum item count: a 256 MB heap gives 262144 KB, divided by 8 is 32768 entries.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;
            // Create a bitmap cache
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);

                // EXACTLY fixes the width to the list's width, and UNSPECIFIED lets each item take
                // its full content height, whether or not it would fit on screen.
                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(view.getWidth(),
                                View.MeasureSpec.EXACTLY),//屏幕宽
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));//不限制高度
                holder.itemView.layout(0, 0,
                        holder.itemView.getMeasuredWidth(),
                        holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                // The measured height is added even when no drawing cache was captured, so the
                // total covers every item.
                iHeight += holder.itemView.getMeasuredHeight();
            }
                viewHeight=iHeight;
          Log.e("height",view.getMeasuredWidth()+"  "+viewHeight);
            // With no items the height is 0, and Bitmap.createBitmap rejects a zero dimension with
            // an IllegalArgumentException.
            bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),viewHeight, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            // Opaque white, so areas no item covers do not stay transparent in the PNG.
            bigCanvas.drawColor(0xFFFFFFFF);
            // 绘制页
            int top = 0;

            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmaCache.get(String.valueOf(i));
                // items without a drawing cache were never stored
                if (bitmap == null) continue;
                bigCanvas.drawBitmap(bitmap, 0f, top, paint);
                top += bitmap.getHeight();
                // Growth stops once the list holds as many bitmaps as this pass had items, so a
                // second screenshot of the same length adds none.
                if (tmpBitmaps.size()<size) tmpBitmaps.add(bitmap);
            }
        }
        return bigBitmap;
    }



    /**
     * Writes the bitmap as PNG, which is lossless, so the quality value 100 has no effect. Returns
     * false on an IOException so the task can report a write error.
     */
    private boolean saveBitmapFile(Bitmap bitmap, File file) {
        try {
            BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(file));
              bitmap.compress(Bitmap.CompressFormat.PNG,100,bos);
            bos.flush();
            bos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the file write off the main thread and reports the outcome to the view on the main
     * thread; file is set in the background step and read in onPostExecute.
     */
    class CreatePicTask extends AsyncTask<Bitmap, Void, Boolean> {

        File file;
        int requestCode;
        public CreatePicTask(int requestCode){
            this.requestCode=requestCode;
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            file = createFile();
            // The bitmap is null when the RecyclerView had no adapter; this counts as a failed
            // save.
            if (params[0] != null) {
                boolean result = saveBitmapFile(params[0], file);
                return result;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The view may have been unbound while the write ran, and then no result is delivered.
            if (mView == null) return;
            if (aBoolean) mView.createPicSuccess(file.getPath(),requestCode);
            else mView.createPicFailed(context.getString(R.string.error_file_write));
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Makes sure the cache directory exists and returns the target path; the file itself is
     * created when FileOutputStream opens it.
     */
    private File createFile() {
        File temp;
        String path = Environment.getExternalStorageDirectory() + pathSuffix;
        String fileName = DateUtil.getSimpleDate();
        temp = new File(path);
        if (!temp.exists())
            temp.mkdirs();
        temp = new File(path + "/" + fileName + imgFormat);
        return temp;
    }

    @Override
    public void unbindView(){
        super.unbindView();
        // Recycled bitmaps can no longer be drawn, so a view still showing them must not be used
        // after unbinding.
        for (int i = 0; i <tmpBitmaps.size() ; i++) {
            tmpBitmaps.get(i).recycle();
        }
    }


}
