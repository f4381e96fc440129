/*
 * Base adapter for result lists made of one header row, a run of analysis result rows and, when
 * there are at least two results, a footer row. Subclasses create and bind the three holder types,
 * and they set the order of results through sortNewAnalysis, which the constructor and updateData
 * call. onCreateViewHolder stamps each holder with its view type so onBindViewHolder can cast it
 * and route it to the matching bind method. The display flags and the IProCommAdapter callback are
 * only stored here, for subclasses to read.
 */
package com.jallario.heartrate.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jallario.heartrate.mvp.model.AnalysisModel;
import com.jallario.heartrate.mvp.model.TriMoniotorResultModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;

import java.util.ArrayList;
import java.util.List;

public abstract class ProResultBaseAdapter<H extends TagedRecyclerViewHolder, F extends TagedRecyclerViewHolder, I extends TagedRecyclerViewHolder> extends RecyclerView.Adapter<TagedRecyclerViewHolder> {

    /**
     * These values are returned by getItemViewType and also stored in each holder's tag.
     */
    protected final int TYPE_HEADER = 0;  // 说明是带有Header的
    protected final int TYPE_FOOTER = 1;  // 说明是带有Footer的
    protected final int TYPE_ITEM = 2;  // 说明是普通结果条目

    /**
     * 上下文
     */
    protected Context context;

    protected TriMoniotorResultModel dataModel;
    /**
     * UI是否显示数值
     */
    protected boolean isShowValue;
    /**
     * 排序后的分析结果数据
     */
    protected List<AnalysisModel.AnalysisBean> analysisBeans;

    /**
     * 是否是截屏模式
     */
    protected boolean isScreenshotMode;

    /**
     * 适配器的通讯接口
     */
    protected IProCommAdapter iProCommAdapter;

    /**
     * sortNewAnalysis is called from this constructor, before a subclass's own field initialisers
     * have run, so an override must not depend on them. A null list becomes an empty one, so
     * getItemCount can always read its size.
     */
    public ProResultBaseAdapter(Context context, TriMoniotorResultModel dataModel) {
        this.context = context;
        this.dataModel = dataModel;
        isShowValue = false;
        if (dataModel.getAnalysisBeans() != null) {
            this.analysisBeans = sortNewAnalysis(dataModel.getAnalysisBeans());
        }else {
            this.analysisBeans = new ArrayList<>();
        }
        isScreenshotMode = false;
    }

    public void setiProCommAdapter(IProCommAdapter iProCommAdapter) {
        this.iProCommAdapter = iProCommAdapter;
    }

    /**
     * 重新设置UI显示数值类型
     *
     * @param isShowValue 是否显示数字（也可能是指标）
     */
    public void setShowValue(boolean isShowValue) {
        this.isShowValue = isShowValue;
    }

    /**
     * 设置截屏更新模式
     *
     * @param screenshotMode
     */
    public void setScreenshotMode(boolean screenshotMode) {
        isScreenshotMode = screenshotMode;
    }

    @Override
    public TagedRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type tag set here lets onBindViewHolder pick the bind method without asking for the
        // position's view type again.
        if (viewType == TYPE_HEADER) {
            H holder = createHeadHolder(parent);
            holder.setTagedType(TYPE_HEADER);
            return holder;
        } else if (viewType == TYPE_FOOTER) {
            F holder = createFootHolder(parent);
            holder.setTagedType(TYPE_FOOTER);
            return holder;
        } else if (viewType == TYPE_ITEM) {
            I holder = createItemHolder(parent);
            holder.setTagedType(TYPE_ITEM);
            return holder;
        }
        return null;
    }

    @SuppressWarnings("all")
    @Override
    public void onBindViewHolder(TagedRecyclerViewHolder holder, int position) {
        // The header is bound from the dataModel's user info and monitor model, not from the
        // position.
        if (holder.getTagedType() == TYPE_HEADER){
            onBindHeaderHolder((H) holder, dataModel.getUserInfoExtra(), dataModel.getMonitorModel());
        }
        if (holder.getTagedType() == TYPE_FOOTER) {
            onBindFooterHolder((F) holder, position);
        } if (holder.getTagedType() == TYPE_ITEM) {
            onBindResultItemHolder((I) holder, position);
        }
    }

    /**
     * 更新数据
     *
     * @param dataModel 数据
     */
    public void updateData(TriMoniotorResultModel dataModel) {
        // Replaces the model, re-sorts its results through the subclass, then rebinds every row.
        this.dataModel = dataModel;
        this.analysisBeans = sortNewAnalysis(dataModel.getAnalysisBeans());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is the results plus one header, plus a footer once this reaches three. With 0
        // results it is 1, with 1 result it is 2, and with 2 results it is 3 + 1 = 4: header at 0,
        // items at 1 and 2, footer at 3.
        int firstCount = analysisBeans.size() + 1;
        if (firstCount >= 3) {
            // 从第三个开始
            firstCount++;
        }
        return firstCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            // The footer is the position just past the last result, size + 1. It is only checked
            // from position 3 on, which matches getItemCount adding a footer only when there are
            // at least two results.
            if (position >= 3) {
                if (position == analysisBeans.size() + 1) {
                    return TYPE_FOOTER;
                }
            }
            return TYPE_ITEM;
        }
    }

    /**
     * 创建一个头部
     *
     * @param parent
     * @return
     */
    protected abstract H createHeadHolder(ViewGroup parent);

    /**
     * 创建一个结果Item
     *
     * @param parent
     * @return
     */
    protected abstract I createItemHolder(ViewGroup parent);

    /**
     * 创建一个底部
     *
     * @param parent
     * @return
     */
    protected abstract F createFootHolder(ViewGroup parent);

    /**
     * 绑定头部
     *
     * @param holder 头部视图
     */
    protected abstract void onBindHeaderHolder(H holder, UserInfoExtra userInfoExtra, UserDataModel userDataModel);

    /**
     * 绑定底部
     *
     * @param holder   底部视图
     * @param position
     */
    protected abstract void onBindFooterHolder(F holder, int position);

    /**
     * 绑定结果Item
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindResultItemHolder(I holder, int position);

    /**
     * 对某些结果进行排序
     *
     * @param oldDatas 原数据
     * @return 新的排序数据
     */
    protected abstract List<AnalysisModel.AnalysisBean> sortNewAnalysis(List<AnalysisModel.AnalysisBean> oldDatas);

    /**
     * 通讯接口
     */
    public interface IProCommAdapter {

        /**
         * 回到顶部
         */
        void goBackTop();


        /**
         * 进入更新
         */
        void gotoUpdateUserInfo();

        /**
         * 提示信息
         *
         * @param message 信息
         */
        void showTips(String message);
    }

}
