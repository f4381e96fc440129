/*
 * Collects a user's health state: a hypertension level and a diabetes answer are picked on a
 * scrolling wheel popup, a heart-disease yes/no answer is picked on a bottom menu popup, and other
 * diseases are typed as free text. Each choice is kept as an integer code in a tmp field, where 0
 * means nothing has been chosen yet. Both popups share one dismiss listener, and lastChooseMode
 * tells that listener and the yes/no handler which field the open popup is editing. carveUserInfo
 * later checks that all three codes are set, then copies them into the result object along with
 * values derived from the hypertension code.
 */
package com.jallario.heartrate.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.resolver.UserInfoResolver;
import com.jallario.heartrate.util.WindowHelper;
import com.jallario.heartrate.view.ContainsEmojiEditText;
import com.jallario.heartrate.view.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class HealthStateFragment extends BaseInfoFragment {
    /**
     * Bundle key under which newInstance stores the UserInfoExtra parcel and setArguments reads it
     * back.
     */
    static final String KEY_USERINFO = "user_info";

    UserInfoExtra userInfoExtra;
    /**
     * Set true just before the wheel popup is dismissed by confirm or by a tap on its mask, and
     * reset to false after every dismiss. The dismiss listener copies the wheel's selection into a
     * field only when this is true.
     */
    boolean isBackPressed = false;

    @BindView(R.id.tvHypotensor)
    TextView tvHypotensor;
    @BindView(R.id.tvHeartDisease)
    TextView tvHeartDisease;
    @BindView(R.id.tvDiabetes)
    TextView tvDiabetes;
    @BindView(R.id.tvOtherDisease)
    ContainsEmojiEditText editOtherDisease;

    /**
     * Tags for lastChooseMode, where only their being distinct matters. MODE_NULL means no popup
     * has been opened since initView.
     */
    final int MODE_NULL = 0x0;
    final int MODE_HYPOTENSOR = 0x20;
    final int MODE_HEART_DISEASE = 0x21;
    final int MODE_DIABETES = 0x22;
    final int MODE_OTHER_DISEASE = 0x23;
    int lastChooseMode;
    /**
     * Codes chosen so far, with 0 meaning unset. Hypertension is 1..4, the wheel index plus one;
     * heart disease is 1 for yes and 2 for no; diabetes is 1..3, the wheel index plus one.
     */
    int tmpHypotensor;   //高血压
    int tmpHeartDisease; //心脏病
    int tmpDiabetes;    //糖尿病
    int tmpOtherDisease; //其他

    /**
     * Wheel item lists built once in initView. Their order fixes the stored codes, so reordering
     * them changes what is saved.
     */
    List<String> diseaseExData;
    List<String> hypotensorData;

    /**
     * Created lazily on first use and reused on each later open, so their listeners are attached
     * only once.
     */
    PopupWindow popLoopDialog;
    PopupWindow popDialog;
    LoopView loopView;

    /**
     * Puts the data into the arguments Bundle, which triggers the setArguments override below to
     * fill userInfoExtra.
     */
    public static HealthStateFragment newInstance(UserInfoExtra userInfoExtra) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_USERINFO, userInfoExtra);
        HealthStateFragment fragment = new HealthStateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the parcel as soon as arguments are set, so userInfoExtra is already filled when
     * initView runs. Any other caller must put a UserInfoExtra under KEY_USERINFO.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        userInfoExtra = args.getParcelable(KEY_USERINFO);
    }

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached. When the fragment's view is recreated, the same views,
        // bindings and choices are returned and initView runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tri_fragment_health_state, container, false);
            initView();
        }
        return rootView;
    }

    private void initView() {
        // Binding must come first because every later step touches the bound views.
        ButterKnife.bind(this, rootView);

        lastChooseMode = MODE_NULL;
        initLoopViewData();

        UserInfoResolver resolver = new UserInfoResolver();
        // A stored value of 0 counts as unanswered: the label keeps its layout text and the tmp
        // code stays 0, which carveUserInfo will reject.
        if (userInfoExtra.getHealthHypertension() != 0) {
            tvHypotensor.setText(resolver.parseHypotensor(userInfoExtra.getHealthHypertension()));
            tmpHypotensor = userInfoExtra.getHealthHypertension();
        }

        if (userInfoExtra.getHealthHeartDisease() != 0) {
            tvHeartDisease.setText(resolver.parseDisease(userInfoExtra.getHealthHeartDisease()));
            tmpHeartDisease = userInfoExtra.getHealthHeartDisease();
        }

        if (userInfoExtra.getHealthDiabetes() != 0) {
            tvDiabetes.setText(resolver.parseExtraDisease(userInfoExtra.getHealthDiabetes()));
            tmpDiabetes = userInfoExtra.getHealthDiabetes();
        }

        editOtherDisease.setText(userInfoExtra.getHealthOthers());

        tvHypotensor.setOnClickListener(chooseClickListener);
        tvHeartDisease.setOnClickListener(chooseClickListener);
        tvDiabetes.setOnClickListener(chooseClickListener);
    }

    void initLoopViewData() {
        diseaseExData = createDiseaseEx();
        hypotensorData = createHypotensor();
    }

    /**
     * Routes each label tap to its picker. Hypertension and diabetes share the wheel popup; heart
     * disease uses the yes/no menu.
     */
    View.OnClickListener chooseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tvHypotensor:
                    changeLoopMode(MODE_HYPOTENSOR);
                    break;
                case R.id.tvHeartDisease:
                    changePopMode(MODE_HEART_DISEASE);
                    break;
                case R.id.tvDiabetes:

                    changeLoopMode(MODE_DIABETES);
                    break;
            }
        }
    };
    /**
     * Records the answer before dismissing the menu; any other id only dismisses it. Dismissing
     * this menu commits nothing else, because isBackPressed is never set true on this path.
     */
    View.OnClickListener yesOrNoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btnTab1: {
                    tmpYesOrNoResult(true);
                    break;
                }
                case R.id.btnTab2: {
                    tmpYesOrNoResult(false);
                    break;
                }
            }
            if (popDialog != null) {
                popDialog.dismiss();
            }
        }
    };

    /**
     * Shared by both popups. When isBackPressed is set, it reads the wheel's selected index and
     * turns it into a code by adding one; for example, the third hypertension entry, index 2,
     * shows its text and stores 3. Cancel, the back key and the yes/no menu reach here with the
     * flag false and change nothing.
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (isBackPressed) {
                switch (lastChooseMode) {
                    case MODE_HYPOTENSOR: {
                        int index = loopView.getSelectedItem();
                        tvHypotensor.setText(hypotensorData.get(index));
                        tmpHypotensor = index + 1;
                        break;
                    }
                    case MODE_DIABETES: {
                        int index = loopView.getSelectedItem();
                        tvDiabetes.setText(diseaseExData.get(index));
                        tmpDiabetes = index + 1;
                        break;
                    }
                }
            }

            isBackPressed = false;
        }
    };

    @Override
    public UserInfoExtra carveUserInfo(UserInfoExtra result) {
        // Without a view there are no choices to read, so the input passes through untouched.
        if (rootView == null || result == null) return result;

        // Returning null with a toast signals that the page is incomplete. The checks run in
        // screen order, so only the first missing choice is reported.
        if (tmpHypotensor == 0) {
            Toast.makeText(context, getString(R.string.hint_no_choose_hypotensor), Toast.LENGTH_SHORT).show();
            return null;
        }
        if (tmpHeartDisease == 0) {
            Toast.makeText(context, getString(R.string.hint_no_choose_heart_disease), Toast.LENGTH_SHORT).show();
            return null;
        }

        if (tmpDiabetes == 0) {
            Toast.makeText(context, getString(R.string.hint_no_choose_diabetes), Toast.LENGTH_SHORT).show();
            return null;
        }

        result.setHealthHypertension(tmpHypotensor);

        result.setHealthHeartDisease(tmpHeartDisease);
        result.setHealthDiabetes(tmpDiabetes);
        result.setHealthOthers(editOtherDisease.getText().toString());

        // Derives a second field from the hypertension code: codes 1 and 4 give 2, and codes 2 and
        // 3 give 1. Any other value leaves that field as it was.
        if (tmpHypotensor == 1 || tmpHypotensor == 4) {
            result.setHealthHypotensor(2);
        } else if (tmpHypotensor == 2 || tmpHypotensor == 3) {
            result.setHealthHypotensor(1);
        }

        // Sets InfoHigh and InfoLow from the same code: -1 for both on codes 1 and 2, and fixed
        // pairs for 3 and 4. For example, code 3 yields HealthHypotensor 1, InfoHigh 152 and
        // InfoLow 95.
        switch (result.getHealthHypertension()) {
            case 1:
                result.setInfoHigh(-1);
                result.setInfoLow(-1);
                break;
            case 2:
                result.setInfoHigh(-1);
                result.setInfoLow(-1);
                break;
            case 3:
                result.setInfoHigh(152);
                result.setInfoLow(95);
                break;
            case 4:
                result.setInfoHigh(155);
                result.setInfoLow(95);
                break;
        }

        return result;
    }

    /**
     * Maps yes to code 1 and no to code 2 and shows the matching text. Only MODE_HEART_DISEASE is
     * acted on, so this relies on changePopMode having set lastChooseMode first.
     */
    void tmpYesOrNoResult(boolean status) {
        int result = status ? 1 : 2;
        String text = status ? getString(R.string.choice_normal_yes) : getString(R.string.choice_normal_no);

        switch (lastChooseMode) {
            case MODE_HEART_DISEASE:
                tmpHeartDisease = result;
                tvHeartDisease.setText(text);
                break;
        }
    }

    void changePopMode(int chooseMode) {
        // Hides an open soft keyboard before the popup covers the screen; toggleSoftInput closes
        // it here because the keyboard is known to be open. The cast assumes the context is an
        // Activity.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (WindowHelper.isSoftKeyboardOpen((Activity) context)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (popDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.tri_bottom_popmenu, null);
            View maskView = view.findViewById(R.id.maskView);
            TextView btnTab1 = (TextView) view.findViewById(R.id.btnTab1);
            TextView btnTab2 = (TextView) view.findViewById(R.id.btnTab2);
            TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);

            btnTab1.setText(getString(R.string.choice_normal_yes));
            btnTab2.setText(getString(R.string.choice_normal_no));

            view.setFocusable(true);
            view.setFocusableInTouchMode(true);

            // A full-screen focusable popup with outside touches disabled, so taps around the menu
            // land on maskView, which dismisses it.
            popDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popDialog.setOutsideTouchable(false);
            popDialog.setFocusable(true);
            popDialog.setOnDismissListener(onDismissListener);

            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popDialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popDialog.dismiss();
                }
            });
            btnTab1.setOnClickListener(yesOrNoListener);
            btnTab2.setOnClickListener(yesOrNoListener);
        }

        popDialog.showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Recorded when the menu opens so yesOrNoListener knows which field the answer belongs to.
        lastChooseMode = chooseMode;
    }

    void changeLoopMode(int chooseMode) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (WindowHelper.isSoftKeyboardOpen((Activity) context)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        if (popLoopDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.tri_popup_single_loop, null);
            // Confirm and mask taps both set the flag, so the selection is committed; cancel
            // clears it.
            View maskView = view.findViewById(R.id.fillView);
            TextView btnTab1 = (TextView) view.findViewById(R.id.tvCancel);
            TextView btnTab2 = (TextView) view.findViewById(R.id.tvConfirm);
            loopView = (LoopView) view.findViewById(R.id.loopView);
            loopView.setNotLoop();
            loopView.setTextSize(16f);

            view.setFocusable(true);
            view.setFocusableInTouchMode(true);

            popLoopDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popLoopDialog.setOutsideTouchable(false);
            popLoopDialog.setFocusable(true);
            popLoopDialog.setOnDismissListener(onDismissListener);

            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isBackPressed = true;
                    popLoopDialog.dismiss();
                }
            });
            btnTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isBackPressed = false;
                    popLoopDialog.dismiss();
                }
            });
            btnTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isBackPressed = true;
                    popLoopDialog.dismiss();
                }
            });
        }

        popLoopDialog.showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The list is swapped on every open because one wheel serves both fields.
        // onDismissListener relies on lastChooseMode to index the same list that was shown.
        lastChooseMode = chooseMode;

        switch (chooseMode) {
            case MODE_HYPOTENSOR:
                loopView.setItems(hypotensorData);
                break;
            case MODE_DIABETES:
                loopView.setItems(diseaseExData);
                break;
        }
    }

    /**
     * Indexes 0 and 1 become diabetes codes 1 and 2, and the 'no' entry at index 2 becomes code 3.
     */
    List<String> createDiseaseEx() {
        List<String> data = new ArrayList<>();

        data.add(getString(R.string.choice_normal_yes_extra1));
        data.add(getString(R.string.choice_normal_yes_extra2));
        data.add(getString(R.string.choice_normal_no));

        return data;
    }

    /**
     * Four entries, saved as codes 1 to 4 in this order; carveUserInfo's mappings depend on that
     * numbering.
     */
    List<String> createHypotensor() {
        List<String> data = new ArrayList<>();

        data.add(getString(R.string.choice_hypotensor_1));
        data.add(getString(R.string.choice_hypotensor_2));
        data.add(getString(R.string.choice_hypotensor_3));
        data.add(getString(R.string.choice_hypotensor_4));

        return data;
    }

    @Override
    void fillInUserInfo(UserInfoExtra userInfoExtra) {
    }

    @Override
    void friendSaveData() {
    }
}
