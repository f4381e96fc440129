/*
 * Lists messages in a RecyclerView, showing each one's time, title and content, a point on the
 * icon while it is unread, and an icon chosen by sending account. Read state lives in each
 * MsgModel's status field: 0 means the point is shown, and the two mark methods set it to 1 and
 * rebind all rows. Row clicks go to an optional listener with the message object.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.mvp.model.MsgModel;
import com.jallario.heartrate.mvp.model.PushMsgModel;
import com.jallario.heartrate.view.EllipsisTextView;
import com.jallario.heartrate.view.PointImageView;

import java.util.List;

public class MsgCenterAdapter extends RecyclerView.Adapter<MsgCenterAdapter.MsgHolder> {

    Context context;
    List<MsgModel> msgList;
    OnItemClickListener onItemSelectedListener;


    public MsgCenterAdapter(Context context, List<MsgModel> msgList) {
        this.context = context;
        this.msgList = msgList;
    }

    public void setOnItemSelectedListener(OnItemClickListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tri_item_msg, parent, false);
        return new MsgHolder(view);
    }

    /**
     * Stores the given list itself, not a copy, so the mark methods change the caller's objects.
     */
    public void replaceData(List<MsgModel> msgList) {
        this.msgList = msgList;
        notifyDataSetChanged();
    }

    /**
     * 设置所有消息为已读
     */
    public void setAllReaded() {
        for (MsgModel data : msgList) {
            data.setMessageStatus(1);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置消息为已读
     */
    public void setMsgReaded(MsgModel who) {
        // Matching is by reference, so only the same MsgModel instance in the list is marked. An
        // equal copy marks nothing, yet all rows are still rebound.
        for (MsgModel data : msgList) {
            if (who == data) {
                data.setMessageStatus(1);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MsgHolder holder, int position) {

        final MsgModel msg = msgList.get(position);

        PushMsgModel msgModel = msg.getMessageContent();
        String sendFrom = msgModel.getMessageAccount();

        holder.tvTime.setText(msg.getCreateTime());
        holder.tvTitle.setText(msgModel.getMessageTitle());
        holder.tvContent.setText(msgModel.getMessageContent());
        // Status 0 opens the point; any other value, including the 1 set by the mark methods,
        // closes it.
        if (msg.getMessageStatus() == 0) {
            holder.imgMsg.openPoint();
        } else {
            holder.imgMsg.closePoint();
        }
        // Only an account exactly equal to "qmjk" gets note_ring_sys; any other value gets
        // note_other_company.
        if (!sendFrom.equals("qmjk")) {
            holder.imgMsg.setImageRes(R.mipmap.note_other_company);
        } else {
            holder.imgMsg.setImageRes(R.mipmap.note_ring_sys);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // msg is captured at bind time, so the click reports the message this row was last
                // bound to.
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemClicked(v, msg);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    class MsgHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgMsg)
        PointImageView imgMsg;
        @BindView(R.id.msgTitle)
        TextView tvTitle;
        @BindView(R.id.msgTime)
        TextView tvTime;
        @BindView(R.id.msgContent)
        EllipsisTextView tvContent;

        public MsgHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * 消息点击
         */
        void onItemClicked(View view, MsgModel item);
    }


}
