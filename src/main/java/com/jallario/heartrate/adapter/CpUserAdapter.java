/*
 * Shows a list of UserInfoExtra users, each row with a name and an exit button. The list passed in
 * is kept by reference and shared with the caller; exitUser removes from that same list, and
 * replaceData swaps in another list. CpUserHolder binds its views through ButterKnife, and tapping
 * a row's exit button passes the view and that row's user to the OnFuncListener set by the caller.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.mvp.model.UserInfoExtra;

import java.util.List;

public class CpUserAdapter extends RecyclerView.Adapter<CpUserAdapter.CpUserHolder> {

    List<UserInfoExtra> users;
    Context context;

    OnFuncListener onFuncListener;

    public interface OnFuncListener {
        void onExit(View view, UserInfoExtra fromUser);
    }

    public void setOnFuncListener(OnFuncListener onFuncListener) {
        this.onFuncListener = onFuncListener;
    }

    public CpUserAdapter(Context context, List<UserInfoExtra> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public CpUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the row layout's parameters, and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cp_user, parent, false);
        return new CpUserHolder(view);
    }

    @Override
    public void onBindViewHolder(CpUserHolder holder, int position) {
        // The user is captured when the row is bound, so a click reports the user shown at bind
        // time even if the list changes before the row is rebound.
        final UserInfoExtra userInfo = users.get(position);
        holder.tvName.setText(userInfo.getUserName());
        holder.btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, exit taps are ignored.
                if (onFuncListener != null) {
                    onFuncListener.onExit(v, userInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * 刷新 adapter item
     *
     * @param users
     */
    public void replaceData(List<UserInfoExtra> users) {
        // Replaces the list reference rather than its contents, so later exitUser calls remove
        // from the new list.
        this.users = users;
        notifyDataSetChanged();
    }

    public void exitUser(UserInfoExtra info) {
        // Removal goes through equals on the shared list; if nothing matches, nothing is removed,
        // but every row is still redrawn.
        users.remove(info);
        notifyDataSetChanged();
    }

    class CpUserHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvState)
        TextView tvState;
        @BindView(R.id.btnExit)
        Button btnExit;

        public CpUserHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields from itemView; the fields are null until this call
            // returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
