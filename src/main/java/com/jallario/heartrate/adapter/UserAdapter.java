/*
 * Lists user profiles, one row per UserInfoExtra, showing a remote avatar, name, age, creation
 * time and a notice when the profile needs completing. Taps are reported through
 * ItemOnclickLisener: the whole row reports onEdit and the delete icon reports onDelete. The
 * adapter does not remove anything itself, so the caller must call deleteUserInfo afterwards.
 * replaceDatas swaps the whole list.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class UserAdapter  extends RecyclerView.Adapter<UserAdapter.ViewHolder>{
    final String TAG = getClass().getSimpleName();
    List<UserInfoExtra> infos;
    Context context;
    final String AVATAR_USER_PATH = "/headImg";
    ItemOnclickLisener itemOnclickLisener;
    public UserAdapter(List<UserInfoExtra> infos, Context context) {
        this.infos=infos;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row proper layout params without attaching it.
        View view= LayoutInflater.from(context).inflate(R.layout.tri_item_userinfo,parent,false);
        return new ViewHolder(view);
    }

    /**
     * 编辑和删除的回调
     * @param itemOnclickLisener
     */
    public void setItemOnclickLisener(ItemOnclickLisener itemOnclickLisener) {
        this.itemOnclickLisener = itemOnclickLisener;
    }

    /**
     * Removes the first entry equal to info, then rebinds all rows.
     */
    public void deleteUserInfo(UserInfoExtra info){
        infos.remove(info);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserInfoExtra info = infos.get(position);
        info.getSex();

        String userImg = info.getUserImg();
        // The avatar address is a fixed image folder plus userImg, and it is only loaded when
        // userImg is non-empty.
        String url = "http://203.0.113.10:8011/tmp/qmjkRing/headImg/" + userImg;

        if (!TextUtils.isEmpty(userImg)) {
            holder.imgAvatar.setTag(R.id.user_avatar_id, userImg);
            Glide.with(context)
                    .load(url)
                    .error(R.mipmap.avatar_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE) //禁用磁盘缓存
                    .skipMemoryCache(true) //跳过内存缓存
                    .centerCrop()
                    .into(holder.imgAvatar);
        } else {
            // A pending load is cancelled before the default image is set, so a recycled view
            // cannot later receive another user's avatar.
            Glide.clear(holder.imgAvatar);
            holder.imgAvatar.setImageResource(R.mipmap.avatar_default);
        }
        // Visibility is set in both branches because holders are reused across rows.
        if(info.isNeedComplete()){
            holder.tvNeedAdjust.setVisibility(View.VISIBLE);
        }else{
            holder.tvNeedAdjust.setVisibility(View.GONE);
        }
        holder.itemName.setText(info.getUserName());
        holder.itemAge.setText(info.getAge() + context.getResources().getString(R.string.text_age));
        String createTime = info.getCreateTime();
        // createTime must contain a colon: the shown text cuts it at the last colon, dropping the
        // seconds.
        int index =createTime.lastIndexOf(":");
        holder.itemCreateTime.setText(  context.getString(R.string.usermanage_createtime)+ createTime.substring(0, index));
        // info is captured final, so each click reports the user bound to this row at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclickLisener!=null){
                    itemOnclickLisener.onEdit(info);
                }
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclickLisener!=null){
                    itemOnclickLisener.onDelete(info);
                }
            }
        });

    }

    public void replaceDatas(List<UserInfoExtra> datas) {
        this.infos = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * The annotated fields are filled by ButterKnife.bind, which matches each one to its view id.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.itemDelete)
        ImageView imgDelete;
        @BindView(R.id.imgEdit)
        ImageView imgEdit;
        @BindView(R.id.itemName)
        TextView itemName;
        @BindView(R.id.itemAge)
        TextView itemAge;
        @BindView(R.id.itemCreateTime)
        TextView itemCreateTime;
        @BindView(R.id.imgAvatar)
        RoundImageView imgAvatar;
        @BindView(R.id.tvNeedAdjust)
        TextView tvNeedAdjust;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    public interface ItemOnclickLisener{
        void onEdit(UserInfoExtra infoExtra);
        void onDelete(UserInfoExtra infoExtra);
    }
    void correctAsyn(){

    }
}
