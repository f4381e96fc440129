/*
 * Shows a header above a list of 50 placeholder setting rows, and renders every row of that list
 * into one tall PNG on external storage. init binds the views, fills the RecyclerView and
 * stretches the header by the status bar height. The button starts an upload through a new
 * TestInterfacePresenter. Pressing back runs createLayoutPic, which builds the image with
 * getScreenshotFromRecyclerView and writes it with saveBitmapFile.
 */
package com.jallario.heartrate.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseAlphaActivity;
import com.jallario.heartrate.adapter.SimpleSettingItemAdapter;
import com.jallario.heartrate.mvp.model.SettingItem;
import com.jallario.heartrate.mvp.presenter.TestInterfacePresenter;
import com.jallario.heartrate.support.behavior.ActionBarBehavior;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseAlphaActivity {
    @BindView(R.id.testRecycler)
    RecyclerView testRecyclerView;
    @BindView(R.id.layoutHeader)
    LinearLayout layoutHeader;
    @BindView(R.id.layoutPic)
    ViewGroup layoutPic;
    @BindView(R.id.btn01)
    Button btn01;
    SimpleSettingItemAdapter adapter;
    /**
     * Resolved once, when the activity is constructed, under the external storage root. The "gh"
     * folder is not created here. If it is absent, createLayoutPic creates it before writing.
     */
    String resultPath = Environment.getExternalStorageDirectory() + "/gh/testPic.png";
    TestInterfacePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_test_ui);
        init();
        // Each click builds a fresh presenter and starts its upload; no view is bound to that
        // presenter here.
        btn01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter = new TestInterfacePresenter();
                mPresenter.testUploadFile();
            }
        });
    }

    void createLayoutPic() {
        layoutPic.setDrawingCacheEnabled(true);
        Bitmap testBitmap = getScreenshotFromRecyclerView(testRecyclerView);
        if (testBitmap == null) {
            return;
        }
        File file = new File(resultPath);
        // mkdirs creates the gh folder and any missing parents, and its result is not checked, so
        // a failure shows up only as an IOException that saveBitmapFile prints.
        file.getParentFile().mkdirs();
        saveBitmapFile(testBitmap, file);
        layoutPic.setDrawingCacheEnabled(false);
    }

    public void saveBitmapFile(Bitmap bitmap, File file) {
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so compress ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // Binding must come first, because every @BindView field is null until this call and the
        // lines below use testRecyclerView and layoutHeader.
        ButterKnife.bind(this);
        adapter = new SimpleSettingItemAdapter(this, createData());
        testRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        testRecyclerView.setAdapter(adapter);

        int statusBarHeight = getStatusBarHeight(this);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layoutHeader.getLayoutParams();
        ActionBarBehavior behavior = new ActionBarBehavior(this);
        params.setBehavior(behavior);
        // The header grows by the status bar height, and the same amount replaces its top padding
        // so its content keeps its size below the status bar; for example, a 168 px header under a
        // 72 px status bar becomes 240 px with 72 px top padding.
        params.height += statusBarHeight;

        int paddingLeft = layoutHeader.getPaddingLeft();
        int paddingRight = layoutHeader.getPaddingRight();
        int paddingBottom = layoutHeader.getPaddingBottom();
        layoutHeader.setPadding(paddingLeft, statusBarHeight, paddingRight, paddingBottom);
        layoutHeader.setLayoutParams(params);
    }

    private List<SettingItem> createData() {
        List<SettingItem> settingItemList = new ArrayList<>();
        // Each row uses the same text for both values; for example, row 3 gets "你好3" twice.
        for (int i = 0; i < 50; i++) {
            SettingItem item = new SettingItem("你好" + i, "你好" + i);
            settingItemList.add(item);
        }
        return settingItemList;
    }


    /**
     * 截取recyclerView的内容
     *
     * @param recyclerView recycler
     * @return 截图Bitmap
     */
    public Bitmap getScreenshotFromRecyclerView(RecyclerView recyclerView) {
        // Rows come from the adapter rather than from the visible children, so rows scrolled off
        // screen are drawn too; with no adapter it returns null and createLayoutPic writes
        // nothing.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            LruCache<String, Bitmap> bitmapCache;

            // 获取缓存大小
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // sizeOf is not overridden, so cacheSize caps the number of entries, not bytes; a 256
            // MB heap gives 262144 KB / 8 = 32768 entries, well above 50 rows.
            int cacheSize = maxMemory / 8;
            bitmapCache = new LruCache<>(cacheSize);

            for (int i = 0; i < size; i++) {
                // Each row gets a new holder bound at its position and is measured at the list's
                // exact width with unbounded height, so it takes its natural height; it is then
                // laid out at the origin so it can draw into its drawing cache.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY)
                        , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();

                if (drawingCache != null) {
                    bitmapCache.put(String.valueOf(i), drawingCache);
                }
                height += holder.itemView.getMeasuredHeight();
            }

            // The canvas is as tall as all measured rows together; with zero items the height is
            // 0, and createBitmap throws IllegalArgumentException.
            bigBitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            bigCanvas.drawColor(Color.WHITE);

            int top = 0;
            // Rows are stacked by their index key, and top advances only by drawn bitmaps, so a
            // row without a cache leaves no gap in place and its height stays white at the bottom.
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmapCache.get(String.valueOf(i));
                if (bitmap == null) {
                    continue;
                }
                bigCanvas.drawBitmap(bitmap, 0f, top, paint);
                top += bitmap.getHeight();
                bitmap.recycle();
            }
        }
        return bigBitmap;
    }

    /**
     * super is not called, so pressing back writes the image and leaves the activity open.
     */
    @Override
    public void onBackPressed() {
        createLayoutPic();
    }

    @Override
    protected Mode chooseAlphaMode() {
        return null;
    }
}
