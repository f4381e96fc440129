/*
 * Lists users by name as a single choice, marking the row at currentSPosition with a check image.
 * A row click, changeSelectedByUserId and setCurrentSPosition all change that one index, and
 * binding reads it to decide which check image shows. Clicks also pass the chosen user to the
 * listener before every row is redrawn.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.mvp.model.UserInfoExtra;

import java.util.List;

public class SimpleSeleteAdapter extends RecyclerView.Adapter<SimpleSeleteAdapter.ViewHolder> {
    Context context;
    /**
     * Index into data of the marked row; it starts at 0, and replaceData keeps it, so it points at
     * the same index in the new list.
     */
    int currentSPosition;
    List<UserInfoExtra> data;
    OnNewItemSeletedListener onNewItemSeletedListener;

    public interface OnNewItemSeletedListener {
        void onNewItemSelected(UserInfoExtra new_user);
    }

    public SimpleSeleteAdapter(Context context, List<UserInfoExtra> data){
        this.context = context;
        this.data = data;
        this.currentSPosition = 0;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.tri_item_selected,parent,false);
        return new ViewHolder(view);
    }

    public void setOnNewItemSeletedListener(OnNewItemSeletedListener onNewItemSeletedListener) {
        this.onNewItemSeletedListener = onNewItemSeletedListener;
    }

    /**
     * Does not redraw; the caller must notify for the check mark to move.
     */
    public void setCurrentSPosition(int currentSPosition) {
        this.currentSPosition = currentSPosition;
    }

    public int getCurrentSPosition() {
        return currentSPosition;
    }

    /**
     * Stores the given list reference and rebinds every row.
     */
    public void replaceData(List<UserInfoExtra> data){
        this.data = data;
        notifyDataSetChanged();
    }
    /**
     * 改变当前项目
     * @param id
     */
    public void changeSelectedByUserId(String id){
        for (int i = 0; i < data.size() ; i++) {
            // The id must be non-null, since equals is called on it; when several users share the
            // id, each later match moves the selection again, so with matches at 1 and 3 and the
            // selection at 0, it ends at 3.
            if(id.equals(data.get(i).getUserId()) && (i != currentSPosition)){
                setCurrentSPosition(i);

                notifyDataSetChanged();
            }
        }


    }

    public List<UserInfoExtra> getUserInfo(){
        return data;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

            final UserInfoExtra info=data.get(position);
                    holder.tvName.setText(info.getUserName());
            // Resets the row to full width and content height on every bind, whatever params it
            // was inflated with.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
         if (currentSPosition==position){
               holder.imgSelected.setVisibility(View.VISIBLE);
         }else {
               holder.imgSelected.setVisibility(View.GONE);
         }
         holder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                // The handler uses the position captured at bind time; the listener runs before
                // the full redraw that moves the check mark.
                setCurrentSPosition(position);

                if(onNewItemSeletedListener != null){
                    onNewItemSeletedListener.onNewItemSelected(info);
                }
                 notifyDataSetChanged();

             }
         });




    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.tvName)
            TextView tvName;
            @BindView(R.id.imgSeleted)
            ImageView imgSelected;
        public ViewHolder(View view){
            super(view);

            // Fills the two @BindView fields through the matching ViewBinding class.
            ButterKnife.bind(this,view);
        }
    }



}
