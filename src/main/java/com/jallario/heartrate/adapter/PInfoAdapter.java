/*
 * Binds TypedInfoModel rows, where the row type picks the layout and avatar rows load their
 * picture with Glide. The update methods change the InfoModel inside the list, then redraw only
 * the rows they touched. A holder view that its layout lacks stays null, and binding skips it.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.mvp.model.InfoModel;
import com.jallario.heartrate.mvp.model.TypedInfoModel;
import com.jallario.heartrate.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

/**
 * Rows of the personal info screen. Type 1 is the avatar row, the others show a label and a value.
 * A click hands the row's InfoModel to the listener.
 */
public class PInfoAdapter extends RecyclerView.Adapter<PInfoAdapter.InfoHolder> {
    /**
     * TypedInfoModel.getType value of the avatar row; every other type uses the label and value
     * layout.
     */
    static final int TYPE_AVATAR = 1;

    Context context;
    List<TypedInfoModel> infos;
    /**
     * May be null, and clicks are then ignored; it is read when the click happens, so it can be
     * set after rows are bound.
     */
    OnItemClickedListener onItemClickedListener;

    public interface OnItemClickedListener {
        void onClicked(View v, InfoModel infoModel);
    }

    public PInfoAdapter(Context context, List<TypedInfoModel> infos) {
        this.context = context;
        this.infos = infos;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The same type drives the layout choice in onCreateViewHolder and the avatar row search
        // in getAvatarSuccess.
        return infos.get(position).getType();
    }

    @Override
    public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_AVATAR ? R.layout.tri_item_pinfo_avatar : R.layout.tri_item_pinfo;
        return new InfoHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(InfoHolder holder, int position) {
        final InfoModel model = infos.get(position).getInfoModel();
        holder.tvDescription.setText(model.getDescription());
        // findViewById returned null when the inflated layout has no such view, so only the views
        // present are filled.
        if (holder.tvContent != null) {
            holder.tvContent.setText(model.getContent());
        }
        if (holder.imgAvatar != null) {
            // imgUrl holds a server url or a local file path; Glide takes both
            if (TextUtils.isEmpty(model.getImgUrl())) {
                // Clearing cancels any pending Glide load on this recycled view, so an earlier
                // row's image cannot land over the default.
                Glide.clear(holder.imgAvatar);
                holder.imgAvatar.setImageResource(R.mipmap.avatar_default);
            } else {
                // Memory and disk caching are both off, so a new avatar at the same path or url is
                // fetched again instead of showing the old picture.
                Glide.with(context).load(model.getImgUrl())
                        .error(R.mipmap.avatar_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .into(holder.imgAvatar);
            }
        }
        // A new listener on each bind captures this row's model, so the model passed on a click
        // matches the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onClicked(v, model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public void updateNickName(String nickName) {
        for (int i = 0; i < infos.size(); i++) {
            InfoModel model = infos.get(i).getInfoModel();
            // Rows are found by tag, not position, and every row with that tag is updated; the
            // constant on the left keeps a null tag from throwing.
            if ("PINFO_NICK".equals(model.getTag())) {
                model.setContent(nickName);
                notifyItemChanged(i);
            }
        }
    }

    public void updateAvatar(File avatarFile) {
        // A local file goes through the same path as a server url, using its path string.
        getAvatarSuccess(avatarFile.getPath());
    }

    /** Shows the avatar at avatarUrl; an empty one shows the default avatar. */
    public void getAvatarSuccess(String avatarUrl) {
        for (int i = 0; i < infos.size(); i++) {
            // Every avatar type row gets the url; a list without one changes nothing.
            if (infos.get(i).getType() == TYPE_AVATAR) {
                infos.get(i).getInfoModel().setImgUrl(avatarUrl);
                notifyItemChanged(i);
            }
        }
    }

    static class InfoHolder extends RecyclerView.ViewHolder {
        TextView tvDescription;
        TextView tvContent;
        RoundImageView imgAvatar;

        InfoHolder(View itemView) {
            super(itemView);
            // The lookups run once per holder, not on every bind.
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            imgAvatar = (RoundImageView) itemView.findViewById(R.id.imgAvatar);
        }
    }
}
