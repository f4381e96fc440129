/*
 * Builds the basic-profile editing screen, with nickname, sex, birth date, height, weight and
 * avatar, on top of BaseInfoFragment. Sex, birth, height and weight are picked from one shared
 * bottom popup of up to three LoopView wheels, and lastChooseMode records which picker it shows.
 * Picks are shown as labels and kept as tmp* strings and ints, which carveUserInfo checks and
 * copies into the caller's UserInfoExtra. An EventBus round trip fetches the other profiles so a
 * nickname already used by a different user id is refused.
 */
package com.jallario.heartrate.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.EditUserInfoActivity;
import com.jallario.heartrate.event.GetUserInfosEvent;
import com.jallario.heartrate.event.SendUserInfoListEvent;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.util.DateUtil;
import com.jallario.heartrate.util.WindowHelper;
import com.jallario.heartrate.view.ContainsEmojiEditText;
import com.jallario.heartrate.view.RoundImageView;
import com.jallario.heartrate.view.loopview.LoopView;
import com.jallario.heartrate.view.loopview.OnItemSelectedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BasicInfoFragment extends BaseInfoFragment {
    /**
     * Bundle key under which newInstance stores the profile and setArguments reads it back.
     */
    static final String KEY_USERINFO = "user_info";

    final String AVATAR_USER_PATH = "/headImg";
    final String tvUnitHeight = "cm";
    final String tvUnitWeight = "kg";

    /**
     * Indices into the picker lists: year 1935+50 = 1985, height 120+45 = 165cm, weight 35+25 =
     * 60kg.
     */
    final int defaultYearIndex = 50;
    final int defaultHeightIndex = 45;
    final int defaultWeightIndex = 25;

    // Which picker the popup currently shows
    final int MODE_NULL = 0;
    /**
     * These must be compile-time constants because the switch statements use them as case labels.
     */
    final int MODE_SEX = 32;
    final int MODE_BIRTH = 33;
    final int MODE_HEIGHT = 34;
    final int MODE_WEIGHT = 35;

    View rootView;
    @BindView(R.id.tvNick)ContainsEmojiEditText editNick;   //昵称
    @BindView(R.id.tvSex)TextView tvSex;
    @BindView(R.id.tvBirth)TextView tvBirth;
    @BindView(R.id.tvHeight)TextView tvHeight;
    @BindView(R.id.tvWeight)TextView tvWeight;
    @BindView(R.id.imgAvatar)RoundImageView imgAvatar;

    UserInfoExtra userInfoExtra;
    List<UserInfoExtra> tmpUserInfoExtras;

    String tvUnitYear;
    String tvUnitMonth;
    String tvUnitDay;
    String tvSexMale;
    String tvSexFemale;
    String textUnknow;

    List<String> sexData;
    List<String> birthYear;
    List<String> birthMonth;
    List<String> birthDay;
    List<String> heightData;
    List<String> weightData;

    /**
     * Values picked or loaded, waiting to be validated and copied into a profile; 0 or null means
     * nothing chosen yet.
     */
    int tmpSex;
    String tmpBirth;
    String tmpHeight;
    String tmpWeight;

    int lastChooseMode;
    PopupWindow popLoopDialog;
    LoopView leftLoopView;
    LoopView middleLoopView;
    LoopView rightLoopView;

    // True when the popup is dismissed by confirming (confirm button or the area outside the pickers)
    boolean isBackPressed = false;

    /**
     * Routes taps on the avatar to the host activity's avatar dialog and taps on the four fields
     * to the matching picker mode.
     */
    View.OnClickListener chooseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgAvatar:
                    // The avatar dialog is only offered when the fragment sits in
                    // EditUserInfoActivity; other hosts ignore the tap.
                    if (context instanceof EditUserInfoActivity) {
                        ((EditUserInfoActivity) context).dialogChangeAvatar();
                    }
                    break;
                case R.id.tvBirth:
                    changeLoopMode(MODE_BIRTH);
                    break;
                case R.id.tvHeight:
                    changeLoopMode(MODE_HEIGHT);
                    break;
                case R.id.tvSex:
                    changeLoopMode(MODE_SEX);
                    break;
                case R.id.tvWeight:
                    changeLoopMode(MODE_WEIGHT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Commits the wheel selection for lastChooseMode only when the popup was closed by confirming;
     * cancelling leaves labels and tmp values unchanged.
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (isBackPressed) {
                switch (lastChooseMode) {
                    case MODE_SEX: {
                        int sexIndex = middleLoopView.getSelectedItem();
                        String sex = sexData.get(sexIndex);
                        tvSex.setText(sex);
                        // Any label other than the male string is stored as 2, so the two-item sex
                        // list maps to 1 or 2.
                        if (sex.equals(tvSexMale)) {
                            tmpSex = 1;
                        } else {
                            tmpSex = 2;
                        }
                        break;
                    }
                    case MODE_BIRTH: {
                        int yearIndex = leftLoopView.getSelectedItem();
                        int monthIndex = middleLoopView.getSelectedItem();
                        int dayIndex = rightLoopView.getSelectedItem();
                        tvBirth.setText(birthYear.get(yearIndex) + birthMonth.get(monthIndex) + birthDay.get(dayIndex));
                        // split takes a regex, and the unit string is used as one; "1985" plus the
                        // year unit becomes "1985", giving e.g. "1985-3-7" with no zero padding.
                        String year = birthYear.get(yearIndex).split(tvUnitYear)[0];
                        String month = birthMonth.get(monthIndex).split(tvUnitMonth)[0];
                        String day = birthDay.get(dayIndex).split(tvUnitDay)[0];
                        tmpBirth = year + "-" + month + "-" + day;
                        break;
                    }
                    case MODE_HEIGHT: {
                        int heightIndex = middleLoopView.getSelectedItem();
                        tvHeight.setText(heightData.get(heightIndex));
                        tmpHeight = heightData.get(heightIndex).split("cm")[0];
                        break;
                    }
                    case MODE_WEIGHT: {
                        int weightIndex = middleLoopView.getSelectedItem();
                        tvWeight.setText(weightData.get(weightIndex));
                        tmpWeight = weightData.get(weightIndex).split("kg")[0];
                        break;
                    }
                    default:
                        break;
                }
            }
            // Reset so a later dismissal that never sets the flag does not commit a stale
            // selection.
            isBackPressed = false;
        }
    };

    // Refreshes the day list when the year or month changes
    OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            // The left wheel is only visible in birth mode, so this limits the day refresh to that
            // mode.
            if (leftLoopView.getVisibility() == View.VISIBLE) {
                int yearIndex = leftLoopView.getSelectedItem();
                int monthIndex = middleLoopView.getSelectedItem();
                String year = birthYear.get(yearIndex);
                String month = birthMonth.get(monthIndex);
                // The last character of each label is dropped before parsing, so this relies on
                // the year and month units each being one character long.
                int yearValue = Integer.valueOf(year.substring(0, year.length() - 1));
                int monthValue = Integer.valueOf(month.substring(0, month.length() - 1));
                // Rebuilds the day list with as many days as DateUtil.getDay returns for that year
                // and month.
                birthDay = createDay(DateUtil.getDay(yearValue, monthValue));
                rightLoopView.setItems(birthDay);
            }
        }
    };

    /**
     * Preferred factory, so the profile travels in the arguments bundle and is read back by
     * setArguments.
     */
    public static BasicInfoFragment newInstance(UserInfoExtra userInfoExtra) {
        Bundle args = new Bundle();
        BasicInfoFragment fragment = new BasicInfoFragment();
        args.putParcelable(KEY_USERINFO, userInfoExtra);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unit and sex strings are read here, before onCreateView, because initView and the
        // create* list builders need them.
        tvUnitYear = getResources().getString(R.string.text_year);
        tvUnitMonth = getResources().getString(R.string.text_month);
        tvUnitDay = getResources().getString(R.string.text_day);

        tvSexMale = getString(R.string.text_sex_man);
        tvSexFemale = getString(R.string.text_sex_woman);
        textUnknow = getString(R.string.text_unknow);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life so the SendUserInfoListEvent reply to
        // initView's request can arrive; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reads the profile as soon as arguments are set; a null bundle here would throw.
        userInfoExtra = args.getParcelable(KEY_USERINFO);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, so binding and initView run once per fragment
        // instance, not on each view re-creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tri_fragment_base_info, container, false);
            initView();
        }
        return rootView;
    }

    /**
     * Binds views, builds the picker lists, fills the form from an existing profile, attaches
     * click listeners and requests the user list.
     */
    private void initView(){
        ButterKnife.bind(this, rootView);

        initLoopViewData();

        lastChooseMode = MODE_NULL;

        // A non-zero sex is taken to mean a saved profile, so only then are the fields and tmp
        // values filled.
        if (userInfoExtra.getSex() != 0) {  //只要性别不为0即为使用过当前功能
            int sex = userInfoExtra.getSex();
            if (sex == 1) {
                tvSex.setText(tvSexMale);
            }else if (sex == 2) {
                tvSex.setText(tvSexFemale);
            }
            editNick.setText(userInfoExtra.getUserName());
            // Assumes birth is stored as "year-month-day"; fewer than three parts would throw
            // here.
            String[] split = userInfoExtra.getBirth().split("-");
            tvBirth.setText(split[0] + tvUnitYear + split[1] + tvUnitMonth + split[2] + tvUnitDay);
            tvHeight.setText(userInfoExtra.getHeight() + "cm");
            tvWeight.setText(userInfoExtra.getWeight() + "kg");
            int infoHigh = userInfoExtra.getInfoHigh();
            int infoLow = userInfoExtra.getInfoLow();

            tmpSex = userInfoExtra.getSex();
            tmpBirth = userInfoExtra.getBirth();
            // Height and weight become strings so carveUserInfo can check them the same way as
            // picker results.
            tmpHeight = "" + userInfoExtra.getHeight();
            tmpWeight = "" + userInfoExtra.getWeight();

        }

        if (userInfoExtra.getSex() != 0 ) { //只要性别不为0即为使用过当前功能
            String img = userInfoExtra.getUserImg();
            String url = "http://203.0.113.10:8011/tmp/qmjkRing/headImg/" + img;
            if (!TextUtils.isEmpty(img)) {
                // Memory and disk caches are both skipped so a changed avatar with the same file
                // name is fetched again.
                Glide.with(this).load(url)
                        .error(R.mipmap.avatar_default)
                        .placeholder(R.mipmap.avatar_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)   //不开启磁盘缓存
                        .skipMemoryCache(true)  //不开启内存缓存
                        .centerCrop()
                        .into(imgAvatar);
            }
        }

        tvSex.setOnClickListener(chooseClickListener);
        tvBirth.setOnClickListener(chooseClickListener);
        tvHeight.setOnClickListener(chooseClickListener);
        tvWeight.setOnClickListener(chooseClickListener);
        imgAvatar.setOnClickListener(chooseClickListener);

        // Asks for the list of stored profiles; onReceiveUserInfos keeps the reply for the
        // duplicate-nickname check.
        EventBus.getDefault().post(new GetUserInfosEvent());
    }

    /**
     * Shows a local image file in the avatar view with caching off, so a file rewritten at the
     * same path is reloaded.
     */
    public void setAvatar(String imagePath){
        Glide.with(this).load(new File(imagePath))
                .diskCacheStrategy(DiskCacheStrategy.NONE)   //不开启磁盘缓存
                .skipMemoryCache(true)  //不开启内存缓存
                .centerCrop()
                .into(imgAvatar);
    }

    /**
     * Returns null after a toast at the first failing check (nickname, sex, birth, height, weight,
     * duplicate nickname), otherwise fills and returns the given profile.
     */
    @Override
    public UserInfoExtra carveUserInfo(UserInfoExtra userInfoExtra) {
        //设置参数
        String userNick = editNick.getText().toString();
        if (TextUtils.isEmpty(userNick)) {
            Toast.makeText(context, getString(R.string.hint_nick_is_empty), Toast.LENGTH_SHORT).show();
            return null;
        }else if (tmpSex == 0){
            Toast.makeText(context, getString(R.string.hint_no_choose_sex), Toast.LENGTH_SHORT).show();
            return null;
        }else if (TextUtils.isEmpty(tmpBirth)){
            Toast.makeText(context, getString(R.string.hint_no_choose_birth), Toast.LENGTH_SHORT).show();
            return null;
        }else if (TextUtils.isEmpty(tmpHeight)) {
            Toast.makeText(context, getString(R.string.hint_no_choose_height), Toast.LENGTH_SHORT).show();
            return null;
        }else if (TextUtils.isEmpty(tmpWeight)) {
            Toast.makeText(context, getString(R.string.hint_no_choose_weight), Toast.LENGTH_SHORT).show();
            return null;
        }else if (checkHasRepeatNick(userNick, userInfoExtra, tmpUserInfoExtras)){
            Toast.makeText(context, getString(R.string.error_repeat_nick), Toast.LENGTH_SHORT).show();
            return null;
        }

        userInfoExtra.setUserName(userNick);
        userInfoExtra.setSex(tmpSex);
        userInfoExtra.setBirth(tmpBirth);
        // tmpHeight and tmpWeight hold digits only, from the picker with its unit removed or from
        // the stored int, so parsing succeeds.
        userInfoExtra.setHeight(Integer.valueOf(tmpHeight));
        userInfoExtra.setWeight(Integer.valueOf(tmpWeight));
        return userInfoExtra;
    }

    @Subscribe
    public void onReceiveUserInfos(SendUserInfoListEvent event) {
        // Keeps the stored profile list that the duplicate-nickname check compares against.
        tmpUserInfoExtras = event.getUserInfoExtras();
    }

    void initLoopViewData() {
        sexData = createSex();
        // Inclusive ranges: 71 years, 101 heights (cm) and 116 weights (kg).
        birthYear = createYear(1935, 2005);
        birthMonth = createMonth();
        heightData = createHeight(120, 220);
        weightData = createWeight(35, 150);
    }

    /**
     * Hides the soft keyboard if open, builds the popup on first use, shows it and loads the
     * wheels for the chosen mode.
     */
    void changeLoopMode(int chooseMode) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (WindowHelper.isSoftKeyboardOpen((Activity) context)) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        if (popLoopDialog == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.tri_popup_loop, null);
            View fillView = contentView.findViewById(R.id.fillView);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
            TextView tvConfirm = (TextView) contentView.findViewById(R.id.tvConfirm);
            leftLoopView = (LoopView) contentView.findViewById(R.id.leftLoop);
            middleLoopView = (LoopView) contentView.findViewById(R.id.middleLoop);
            rightLoopView = (LoopView) contentView.findViewById(R.id.rightLoop);
            leftLoopView.setNotLoop();
            middleLoopView.setNotLoop();
            rightLoopView.setNotLoop();
            leftLoopView.setTextSize(16.0F);
            middleLoopView.setTextSize(16.0F);
            rightLoopView.setTextSize(16.0F);
            // Only the year and month wheels get the listener, since the day list depends on them
            // and not the reverse.
            leftLoopView.setListener(onItemSelectedListener);
            middleLoopView.setListener(onItemSelectedListener);
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);

            // Full-screen and focusable, so taps outside the wheels land on fillView instead of
            // the views behind.
            popLoopDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popLoopDialog.setOutsideTouchable(false);
            popLoopDialog.setFocusable(true);
            popLoopDialog.setOnDismissListener(onDismissListener);

            // Tapping the filler area commits the selection, like the confirm button.
            fillView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBackPressed = true;
                    popLoopDialog.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBackPressed = false;
                    popLoopDialog.dismiss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBackPressed = true;
                    popLoopDialog.dismiss();
                }
            });
        }

        // The popup is shown before the wheels are reloaded, and lastChooseMode is set so the
        // dismiss listener knows which values to read.
        popLoopDialog.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        lastChooseMode = chooseMode;

        switch (chooseMode) {
            case MODE_SEX:
                leftLoopView.setVisibility(View.GONE);
                rightLoopView.setVisibility(View.GONE);
                middleLoopView.setItems(sexData);
                break;
            case MODE_BIRTH:
                leftLoopView.setVisibility(View.VISIBLE);
                rightLoopView.setVisibility(View.VISIBLE);
                leftLoopView.setItems(birthYear);
                middleLoopView.setItems(birthMonth);
                // Starts each birth pick with 31 days; the year and month listener shortens the
                // list once a wheel changes.
                birthDay = createDay(31);
                rightLoopView.setItems(birthDay);
                // Only the year wheel is moved to its default; the month and day wheels keep their
                // own positions.
                leftLoopView.setCurrentPosition(defaultYearIndex);
                break;
            case MODE_HEIGHT:
                leftLoopView.setVisibility(View.GONE);
                rightLoopView.setVisibility(View.GONE);
                middleLoopView.setItems(heightData);
                middleLoopView.setCurrentPosition(defaultHeightIndex);
                break;
            case MODE_WEIGHT:
                leftLoopView.setVisibility(View.GONE);
                rightLoopView.setVisibility(View.GONE);
                middleLoopView.setItems(weightData);
                middleLoopView.setCurrentPosition(defaultWeightIndex);
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否与已有的用户昵称有全名
     */
    boolean checkHasRepeatNick(String userNick, UserInfoExtra userInfoExtra, List<UserInfoExtra> userInfoExtraList){
        // Without a received list no duplicate can be found, so the nickname is accepted.
        if (tmpUserInfoExtras == null)
            return false;

        for (UserInfoExtra item : userInfoExtraList) {
            // A match counts only for a different user id, so keeping one's own nickname is
            // allowed.
            if (userNick.equals(item.getUserName()) && !item.getUserId().equals(userInfoExtra.getUserId())) {
                return true;
            }
        }
        return false;
    }

    List<String> createSex() {
        List<String> list = new ArrayList<>();
        list.add(tvSexMale);
        list.add(tvSexFemale);
        return list;
    }

    List<String> createYear(int startYear, int endYear) {
        List<String> list = new ArrayList<>();
        for (int year = startYear; year <= endYear; year++) {
            list.add(year + tvUnitYear);
        }
        return list;
    }

    List<String> createMonth() {
        List<String> list = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            list.add(month + tvUnitMonth);
        }
        return list;
    }

    /**
     * Builds "1" to dayCount labels with the day unit; a count of 0 gives an empty list.
     */
    List<String> createDay(int dayCount) {
        List<String> list = new ArrayList<>();
        for (int day = 1; day <= dayCount; day++) {
            list.add(day + tvUnitDay);
        }
        return list;
    }

    List<String> createHeight(int minHeight, int maxHeight) {
        List<String> list = new ArrayList<>();
        for (int height = minHeight; height <= maxHeight; height++) {
            list.add(height + "cm");
        }
        return list;
    }

    List<String> createWeight(int minWeight, int maxWeight) {
        List<String> list = new ArrayList<>();
        for (int weight = minWeight; weight <= maxWeight; weight++) {
            list.add(weight + "kg");
        }
        return list;
    }

    void changePopMode(int mode) {

    }

    @Override
    void fillInUserInfo(UserInfoExtra user) {

    }

    @Override
    void friendSaveData() {

    }

}
