/*
 * Shows the "mine" tab for the current account: its nickname, avatar, a message dot, a
 * user-management dot and an optional VIP group row, with clicks that open the related screens.
 * The account arrives as a parcelable argument, and a MinePresenter plus EventBus events keep
 * updating the same fields for as long as the fragment lives. Presenter binding and event
 * registration follow onCreate and onDestroy, but the widgets are bound only between initView and
 * onDestroyView. So each handler that can run without a view checks its widget for null first.
 * onStart refreshes the message and VIP state each time the tab starts, and initView asks for
 * fresh user info and the avatar.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.CooperationActivity;
import com.jallario.heartrate.activity.HelpAndFeedBackActivity;
import com.jallario.heartrate.activity.MainTabActivity;
import com.jallario.heartrate.activity.MsgCenterActivity;
import com.jallario.heartrate.activity.PersonalInfoActivity;
import com.jallario.heartrate.activity.SettingActivity;
import com.jallario.heartrate.activity.UserActivity;
import com.jallario.heartrate.activity.VipGroupActivity;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.event.ChangeUserEvent;
import com.jallario.heartrate.event.GetCurrentUserEvent;
import com.jallario.heartrate.event.NewMsgEvent;
import com.jallario.heartrate.event.RefreshAccountEvent;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.mvp.presenter.MinePresenter;
import com.jallario.heartrate.mvp.view.MineView;
import com.jallario.heartrate.view.PointImageView;
import com.jallario.heartrate.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import fishychen.lib.fishyconsole.FlameConsole;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseUnoverlapFragment implements MineView {

    @BindView(R.id.personal_info)
    ViewGroup layoutPInfo;
    @BindView(R.id.iconUserManager)
    PointImageView iconUserManager;
    @BindView(R.id.layoutUserManager)
    ViewGroup layoutUserManager;
    @BindView(R.id.layoutFeedback)
    ViewGroup layoutFeedback;
    @BindView(R.id.layoutSetting)
    ViewGroup layoutSetting;
    @BindView(R.id.layoutVipGroup)
    ViewGroup layoutVipGroup;
    @BindView(R.id.layoutCooperation)
    ViewGroup layoutCooperation;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.userAvatarImg)
    RoundImageView userAvatarImg;  // 头像图片
    @BindView(R.id.viewFill)
    View fillView;
    @BindView(R.id.imgMsg)
    PointImageView imgMsg;

    /**
     * Holds a dot request made while the widgets are unbound; initView applies it on the next
     * bind.
     */
    boolean isShowUserTip = false;  // 是否显示用户管理的小红点

    /**
     * Keys that gotoFeatures matches with equals to pick a destination; any other string falls
     * through to the not-built toast.
     */
    final String FEATURE_USER_MANAGER = "FEATURE_USER_MANAGER";
    final String FEATURE_FEEDBACK = "FEATURE_FEEDBACK";
    final String FEATURE_ONLINE_BUY = "FEATURE_ONLINE_BUY";
    final String FEATURE_SETTING = "FEATURE_SETTING";
    final String FEATURE_MSG_CENTER = "FEATURE_MSG_CENTER";
    final String FEATURE_VIP_GROUP = "FEATURE_VIP_GROUP";

    // 头像存储路径
    final String AVATAR_ACCOUNT_PATH = "/account";
    /**
     * Path segments placed between the server base and the image name: account avatars use the
     * first, user head images the second.
     */
    final String AVATAR_USER_PATH = "/headImg";

    /**
     * Inflated once and kept, so the same view tree is reused each time onCreateView runs again.
     */
    View currentView;
    MinePresenter mPresenter;

    UserManager userManager;    // 当前的账户
    UserInfoExtra userInfoExtra;    // 当前的用户信息

    /**
     * The account is stored under the "userManager" key, which the setArguments override reads
     * back.
     */
    public static MineFragment newInstance(UserManager userManager) {

        Bundle args = new Bundle();

        args.putParcelable("userManager", userManager);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        userManager = args.getParcelable("userManager");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter binding and EventBus registration last as long as the fragment, not its view,
        // so results and events may arrive after onDestroyView.
        mPresenter = new MinePresenter();
        mPresenter.bindView(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unbindView();
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void onStart() {
        super.onStart();

        // Clears the message dot before the query, so it stays off unless a new message is
        // reported.
        imgMsg.closePoint();

        mPresenter.queryHasNewMsg(userManager.getUserAccount());
        /**
         * 联网查询是否有VIP集团
         */
        mPresenter.getBusinessInfo(Preferences.getInstance().getManagerId());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        if (currentView == null) {
            currentView = inflater.inflate(R.layout.tri_fragment_mine, container, false);
        }
        // Runs on every call, even with a reused view, to rebind ButterKnife and reapply listeners
        // and state to the current fields.
        initView();


        return currentView;
    }

    /**
     * Released in onDestroyView; its unbind sets every bound widget field back to null.
     */
    Unbinder unbinder;

    /**
     * 小红点显示
     *
     * @param show
     */
    public void showUserTip(boolean show) {

        // A null widget means the view is not bound, so the request is stored instead of dropped.
        if (iconUserManager == null) {
            isShowUserTip = show;
        } else {
            if (show) {
                iconUserManager.openPoint();
            } else {
                iconUserManager.closePoint();
            }
        }
    }

    /**
     * 用户改变过来的最新的用户信息
     *
     * @param event
     */
    @Subscribe
    public void getFirstUserInfo(ChangeUserEvent event) {

        // Kept for noAvatar, which falls back to this user's image when the account has none.
        userInfoExtra = event.getFirstInfo();
        // An account without a nickname adopts the user's name, both locally and through the
        // presenter along with the account id.
        if (TextUtils.isEmpty(userManager.getNickName())) {
            userManager.setNickName(userInfoExtra.getUserName());
            mPresenter.changeNickName(userInfoExtra.getUserName(), userManager.getUserAccount());
        }
        if (tvUserName != null) {
            tvUserName.setText(userManager.getNickName());
        }
    }

    /**
     * 更新账户昵称以及头像
     *
     * @param event
     */
    @Subscribe
    public void accountUpdate(RefreshAccountEvent event) {
        // The account is replaced even when the view is unbound, so later binds and clicks use the
        // new one.
        userManager = event.getNewUserManager();
        if (userAvatarImg == null) {
            return;
        }
        // A non-empty file path means the avatar image itself changed, and an empty one means the
        // account was switched. Memory and disk caches are skipped so Glide reads the file again
        // rather than a cached copy.
        if (!TextUtils.isEmpty(event.getFilePath())) {
            // 刚刚更换了头像
            Glide.with(MineFragment.this)
                    .load(new File(event.getFilePath()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(R.mipmap.avatar_default)
                    .placeholder(R.mipmap.avatar_default)
                    .centerCrop()
                    .into(userAvatarImg);
            FlameConsole.print("receiveAvatarUpdate");
        } else {
            // 刚刚更换了账户

            //  并且去远程获取更换后的头像并显示
            String avatarUrl = "http://203.0.113.10:8011/tmp/qmjkRing" + AVATAR_ACCOUNT_PATH + "/"
                    + userManager.getAccountImg();

            // Example: an account image name "a.jpg" loads from the server base followed by
            // "/account/a.jpg". Caches are skipped so a changed image under the same name is
            // fetched again.
            Glide.with(MineFragment.this)
                    .load(avatarUrl)
                    .error(R.mipmap.avatar_default)
                    .placeholder(R.mipmap.avatar_default)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(userAvatarImg);
            // Unlike getFirstUserInfo, this sets the name without a null check. It is reached only
            // after the userAvatarImg check, and unbind clears both fields together.
            tvUserName.setText(userManager.getNickName());
        }
    }

    @Subscribe
    public void receiveNewMsg(NewMsgEvent event) {
        // Opens the dot only while a view is bound and the dot is not already showing.
        if (imgMsg != null && !imgMsg.isPointShow()) {
            imgMsg.openPoint();
        }
    }

    private void initView() {

        unbinder = ButterKnife.bind(this, currentView);
        // Under MainTabActivity, fillView takes the status bar height that the host provides.
        if (context instanceof MainTabActivity) {
            ViewGroup.LayoutParams params = fillView.getLayoutParams();
            params.height = ((MainTabActivity) context).
                    provideStatusHeight();
            fillView.setLayoutParams(params);
        }

        // All clickable rows share one listener that dispatches on view id.
        layoutPInfo.setOnClickListener(onClickListener);
        layoutUserManager.setOnClickListener(onClickListener);
        layoutFeedback.setOnClickListener(onClickListener);
        layoutSetting.setOnClickListener(onClickListener);
        layoutVipGroup.setOnClickListener(onClickListener);
        layoutCooperation.setOnClickListener(onClickListener);
        imgMsg.setOnClickListener(onClickListener);

        // An empty nickname leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(userManager.getNickName())) {
            tvUserName.setText(userManager.getNickName());
        }
        if (isShowUserTip) {
            iconUserManager.openPoint();
        } else {
            iconUserManager.closePoint();
        }

        //  请求最新的用户信息
        EventBus.getDefault().post(new GetCurrentUserEvent());

        mPresenter.getAvatarUrl(userManager.getUserAccount());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if onDestroyView runs before initView ever bound the view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Personal info and cooperation open directly, the other rows go through gotoFeatures,
            // and unknown ids are ignored.
            switch (v.getId()) {
                case R.id.layoutVipGroup:
                    gotoFeatures(FEATURE_VIP_GROUP);
                    break;
                case R.id.personal_info:
                    PersonalInfoActivity.newInstance(context,userManager);

                    break;
                case R.id.layoutUserManager:
                    gotoFeatures(FEATURE_USER_MANAGER);
                    break;
                case R.id.layoutFeedback:
                    gotoFeatures(FEATURE_FEEDBACK);
                    break;
                case R.id.layoutSetting:
                    gotoFeatures(FEATURE_SETTING);
                    break;
                case R.id.layoutCooperation:
                    Intent intent = new Intent(context, CooperationActivity.class);
                    startActivity(intent);
                    break;
                case R.id.imgMsg:
                    gotoFeatures(FEATURE_MSG_CENTER);
                    break;
                default:
                    break;
            }
        }
    };

    void gotoFeatures(String FEATURE) {
        Intent intent = new Intent();
        // Each branch builds its own Intent or uses a static launcher that takes the account, and
        // starts it on the host context.
        if (FEATURE.equals(FEATURE_USER_MANAGER)) {
            intent.setClass(context, UserActivity.class);
            context.startActivity(intent);
        } else if (FEATURE.equals(FEATURE_FEEDBACK)) {
            Intent intent1 = new Intent(context, HelpAndFeedBackActivity.class);
            context.startActivity(intent1);
        } else if (FEATURE.equals(FEATURE_ONLINE_BUY)) {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse("https://shop.example/"));
            context.startActivity(intent1);
        } else if (FEATURE.equals(FEATURE_SETTING)) {
            intent.setClass(context, SettingActivity.class);
            context.startActivity(intent);
        }else if (FEATURE.equals(FEATURE_MSG_CENTER)) {
            MsgCenterActivity.newInstance(context,userManager);
        } else if (FEATURE.equals(FEATURE_VIP_GROUP)) {
            intent.setClass(context, VipGroupActivity.class);
            context.startActivity(intent);
        } else {
            // Any key without a branch shows the not-built message instead of navigating.
            Toast.makeText(context, getString(R.string.setting_feature_not_build), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setPresenter(MinePresenter presenter) {
        // Only swaps in a different presenter; the old one is not unbound here.
        if (mPresenter != presenter) {
            mPresenter = presenter;
        }
    }


    @Override
    public void noInternetView() {
    }

    @Override
    public void serverNoRespView() {
    }

    @Override
    public void getAvatarSuccess(String avatarUrl) {
        // 头像设置
        String avatar = "http://203.0.113.10:8011/tmp/qmjkRing" + AVATAR_ACCOUNT_PATH + "/" + userManager.getAccountImg();
        // Builds the URL from the account's stored image name, as accountUpdate does, with caches
        // skipped.
        Glide.with(MineFragment.this)
                .load(avatar)
                .error(R.mipmap.avatar_default)
                .placeholder(R.mipmap.avatar_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(userAvatarImg);
    }

    @Override
    public void getAvatarFailed(String message) {
    }

    @Override
    public void noAvatar() {
        // Without user info from a ChangeUserEvent there is no fallback image, so the default is
        // shown.
        if (userInfoExtra == null) {
            userAvatarImg.setImageResource(R.mipmap.avatar_default);
            return;
        }
        String imgUrl = userInfoExtra.getUserImg();  // 头像url
        // Example: user image "u.png" gives the server base plus "/headImg/u.png"; the URL is used
        // only when the name is non-empty.
        String url = "http://203.0.113.10:8011/tmp/qmjkRing" + AVATAR_USER_PATH + "/" + imgUrl;
        // When it loads, the same image name goes to the presenter with the account, so the user's
        // head image also becomes the account avatar.
        if (! TextUtils.isEmpty(imgUrl)) {
            Glide.with(context)
                    .load(url)
                    .error(R.mipmap.avatar_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .into(userAvatarImg);
            //   将用户头像也拿来作为账户头像
            mPresenter.syncAvatar(imgUrl, userManager.getUserAccount());
        } else {
            userAvatarImg.setImageResource(R.mipmap.avatar_default);
        }
    }

    @Override
    public void hasNewMsg(boolean hasNew) {
        // Sets the dot without a null check, so it must run only while the view is bound.
        if (hasNew) {
            imgMsg.openPoint();
        } else {
            imgMsg.closePoint();
        }
    }

    @Override
    public void hasVipGroup(boolean has) {

        // INVISIBLE hides the row but keeps its space in the layout.
        if (has) {
            layoutVipGroup.setVisibility(View.VISIBLE);
        } else {
            layoutVipGroup.setVisibility(View.INVISIBLE);
        }
    }
}
