/*
 * Renders every item of a RecyclerView's adapter into one tall image and writes it as a PNG to
 * external storage. It also requests an analysis of a user's measurements from the server.
 * saveResultPic builds the bitmap on the calling thread and hands it to CreatePicTask. That task
 * writes the file in the background and reports the path, or an error, to the view along with the
 * caller's requestCode. Item bitmaps are collected in tmpBitmaps and recycled in unbindView.
 * getResultAnalysis copies measurement fields into a GetAnalysisBean, posts it as JSON and passes
 * the analysis list to the view.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.mvp.model.AnalysisModel;
import com.jallario.heartrate.mvp.model.GetAnalysisBean;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.view.ProResultDetailView;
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

public class ProResultDetailPresenter extends BaseNetworkPresenter<ProResultDetailView>{
    /**
     * The image goes to the external storage directory plus this suffix, named from
     * DateUtil.getSimpleDate with a .png extension.
     */
    String pathSuffix="/gh/ring/Cache/";
    String imgFormat=".png";

    Context context;

    /**
     * Keeps the per-item drawing-cache bitmaps so unbindView can recycle them.
     */
    List<Bitmap> tmpBitmaps=new ArrayList<>();

    public ProResultDetailPresenter(){
        context=GlobleApplication.context;
    }

    public void saveResultPic(RecyclerView recyclerView,int requestCode){
        Bitmap bmp=getScreenshotFromRecyclerView(recyclerView);
        // The requestCode is stored in the task and returned unchanged with the result, so the
        // caller can tell which save finished.
        CreatePicTask createPicTask=new CreatePicTask(requestCode);
        createPicTask.execute(bmp);

    }

    /**
     * For each adapter position, a fresh ViewHolder is created, bound, measured at the
     * RecyclerView's width with unspecified height, laid out and captured through its drawing
     * cache. The item heights are summed. A white canvas of that total height is then created, and
     * the captured images are stacked on it top to bottom. For items of 100, 250 and 50 px the
     * canvas is 400 px tall and they are drawn at y 0, 100 and 350. With no adapter the method
     * returns null.
     */
    private Bitmap getScreenshotFromRecyclerView(RecyclerView view){
        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bigBitmap=null;
        if(adapter!=null){
            int size=adapter.getItemCount();
            int height=0;
            Paint paint=new Paint();
            int iHeight=0;
            // LruCache is not given a sizeOf override, so each bitmap counts as one entry. With a
            // 256 MiB heap the limit is 262144 / 8 = 32768 entries.
            final int maxMemory=(int)(Runtime.getRuntime().maxMemory()/1024);
            final int cacheSize=maxMemory/8;

            LruCache<String,Bitmap> bitmapCache=new LruCache<>(cacheSize);
            for(int i=0;i<size;i++){
                RecyclerView.ViewHolder viewHolder=adapter.createViewHolder(view,adapter.getItemViewType(i));
                adapter.onBindViewHolder(viewHolder,i);
                viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(),View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                viewHolder.itemView.layout(0,0,viewHolder.itemView.getMeasuredWidth(),viewHolder.itemView.getMeasuredHeight());
                viewHolder.itemView.setDrawingCacheEnabled(true);
                viewHolder.itemView.buildDrawingCache();
                Bitmap bmp=viewHolder.itemView.getDrawingCache();
                // When no drawing cache is produced, the item's height is still added at the next
                // step, so it appears as a white band in the final image.
                if(bmp!=null){
                    bitmapCache.put(String.valueOf(i),bmp);
                }
                height+=viewHolder.itemView.getMeasuredHeight();
            }

            Log.e("height",view.getMeasuredWidth()+"  "+height);
            //创建对应大小的bitmap
            bigBitmap=Bitmap.createBitmap(view.getMeasuredWidth(),height, Bitmap.Config.ARGB_8888);
            final Canvas bigCanvas=new Canvas(bigBitmap);
            bigCanvas.drawColor(Color.WHITE);

            for(int i=0;i<size;i++){
                Bitmap bitmap=bitmapCache.get(String.valueOf(i));
                if(bitmap==null){
                    continue;
                }
                bigCanvas.drawBitmap(bitmap,0,iHeight,paint);
                iHeight+=bitmap.getHeight();
                // Records at most one adapter's worth of bitmaps; once the list reaches the item
                // count, later bitmaps are not added.
                if(tmpBitmaps.size()<size){
                    tmpBitmaps.add(bitmap);
                }
            }
        }
        return bigBitmap;
    }

    /**
     * Creates the cache directory if it is missing. The file itself is created later, when the
     * FileOutputStream opens it.
     */
    private File createFile(){
        String path= Environment.getExternalStorageDirectory()+pathSuffix;
        String fileName = DateUtil.getSimpleDate();
        File tmpFile=new File(path);
        if(!tmpFile.exists()){
            tmpFile.mkdirs();
        }
        File file=new File(path+"/"+fileName+imgFormat);
        return file;
    }

    /**
     * Returns false on any IOException while opening, compressing or closing. PNG is lossless, so
     * the quality value of 100 has no effect on the output.
     */
    private boolean saveBitmapFile(Bitmap bitmap,File file){
        boolean ret=true;
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG,100,bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            ret=false;
        }
        return ret;
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread. The file field
     * is set in the first and read in the second.
     */
    class CreatePicTask extends AsyncTask<Bitmap,Void,Boolean>{
        File file;
        int requestCode;
        public CreatePicTask(int requestCode){
            this.requestCode=requestCode;
        }
        @Override
        protected Boolean doInBackground(Bitmap... params) {
            boolean ret=true;
            file=createFile();
            // A null bitmap, for example from an adapter-less RecyclerView, gives false and leads
            // to the file-write error message.
            if(params[0]==null)
                ret=false;
            else{
                ret=saveBitmapFile(params[0],file);
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            // The view may be unbound before the write finishes; in that case the result is
            // dropped.
            if(mView==null)
                return;
            if(flag){
                mView.createPicSuccess(file.getPath(),requestCode);
            }else{
                mView.createPicFailed(context.getString(R.string.error_file_write));
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Runs the base unbind first, then frees the native memory of every item bitmap collected
     * while building screenshots.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        for(int i=0;i<tmpBitmaps.size();i++){
            tmpBitmaps.get(i).recycle();
        }
    }

    String language;
    int languageType;
    /**
     * English devices send language 2 and every other locale sends 1. HRV and mode are set only
     * when the user data is in mode 1; otherwise those bean fields keep their defaults.
     */
    public void getResultAnalysis(UserDataModel userDataModel, UserInfoExtra userinfoExtra){
        language= Locale.getDefault().getLanguage();
        if(language.equals(Locale.ENGLISH.getLanguage())){
            languageType=2;
        }else{
            languageType=1;
        }

        GetAnalysisBean getAnalysisBean=new GetAnalysisBean();
        getAnalysisBean.setLow(userDataModel.getMonitorLow());
        getAnalysisBean.setHigh(userDataModel.getMonitorHigh());
        getAnalysisBean.setRate(userDataModel.getMonitorRate());
        getAnalysisBean.setOxygen(userDataModel.getMonitorOxygen());
        getAnalysisBean.setBreath(userDataModel.getMonitorBreath());
        getAnalysisBean.setPI(userDataModel.getMonitorPI());
        getAnalysisBean.setSex(userinfoExtra.getSex());
        getAnalysisBean.setBirth(userinfoExtra.getBirth());
        getAnalysisBean.setBMI(userDataModel.getMonitorBMI());
        getAnalysisBean.setBalance(userDataModel.getMonitorBalance());
        getAnalysisBean.setMentalscore(userDataModel.getMonitorMentalscore());
        getAnalysisBean.setPhysical(userDataModel.getMonitorPhysical());
        getAnalysisBean.setAbnormalRate(userDataModel.getMonitorAbnormalRate());
        getAnalysisBean.setVascularAge(userDataModel.getMonitorVascularAge());
        getAnalysisBean.setVascularLevel(userDataModel.getMonitorVascularLevel());
        getAnalysisBean.setLanguage(languageType);

        if(userDataModel.getMode()==1){
            getAnalysisBean.setHrv(userDataModel.getMonitorHRV());
            getAnalysisBean.setMode(userDataModel.getMode());
        }

        Gson gson=new Gson();
        OkhttpRequest request=new OkhttpRequest
                .Builder(context,"http://203.0.113.10:8011/","qmjk-ring/getAnalysis.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(gson.toJson(getAnalysisBean))
                .build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int i, String s, String s1) {
                // The whole reply is parsed by Gson into AnalysisModel, and its own status decides
                // between the analysis list and the analyze-result error message.
                Type type=new TypeToken<AnalysisModel>(){}.getType();
                Gson gson=new Gson();
                AnalysisModel analysisModel=gson.fromJson(s,type);
                if(analysisModel.getStatus()== 200){
                    List<AnalysisModel.AnalysisBean> analysisBeans=analysisModel.getAnalysis();
                    mView.getAnalyzeResultSuccess(analysisBeans);

                }else{
                    mView.getAnalyzeResultFailed(context.getString(R.string.error_analyze_result));
                }
            }

            @Override
            protected void onFailedAfter(boolean b, String s) {
                String fialedMessage="";
                if(b){
                    fialedMessage=context.getString(R.string.error_net_timeout);
                }else{
                    fialedMessage=context.getString(R.string.error_no_internet);
                }
                mView.getAnalyzeResultFailed(fialedMessage);
            }

            // Server errors give the view no callback here, unlike network failures, which choose
            // between the timeout and no-internet messages.
            @Override
            protected void onErrorAfter(int i, String s, String s1) {

            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String s) {

            }
        });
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
}
