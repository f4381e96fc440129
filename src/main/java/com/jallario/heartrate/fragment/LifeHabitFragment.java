/*
 * A fragment that collects four lifestyle answers (smoking, drinking, food preference, work type)
 * through a single bottom popup list picker. Stored answers are read from the argument model when
 * the view is built, and they seed four pending codes. Tapping a field opens the shared popup with
 * that field's list. The popup's dismiss listener writes the chosen label and code back.
 * carveUserInfo later checks that all four codes are set and copies them into the caller's model;
 * 0 in any code means no choice yet.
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
import com.jallario.heartrate.view.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class LifeHabitFragment extends BaseInfoFragment {

    @BindView(R.id.tvIsSmoke) TextView tvIsSmoke;
    @BindView(R.id.tvIsDrinking) TextView tvIsDrinking;
    @BindView(R.id.tvFoodPref) TextView tvFoodPref;
    @BindView(R.id.tvWorkType) TextView tvWorkType;

    View rootView;
    LoopView loopView;

    UserInfoExtra userInfoExtra;

    PopupWindow popLoopDialog;

    /**
     * Set just before dismiss to say whether the picker's current item should be committed;
     * onDismiss reads it and then clears it.
     */
    boolean isBackPressed = false;

    /**
     * Pending answer codes, 1-based positions in the matching list; 0 means nothing chosen. They
     * reach the model only through carveUserInfo.
     */
    int tmpIsSmoke, tmpIsDrink, tmpFoodPref, tmpWorkType;

    List<String> smokeData, drinkData, foodPrefData, workTypeData;

    /**
     * Tells the shared dismiss listener which field the open popup belongs to; the nonzero
     * constants only need to differ from each other and from MODE_NULL.
     */
    int lastChooseMode;
    final int MODE_NULL = 0;
    final int MODE_IS_SMOKE = 32;
    final int MODE_IS_DRINK = 33;
    final int MODE_FOOD_PREF = 34;
    final int MODE_WORK_TYPE = 35;

    static final String KEY_USERINFO = "user_info";
    /**
     * Packs the model into the arguments bundle; the overridden setArguments unpacks it at once,
     * so userInfoExtra is set before any view exists.
     */
    public static LifeHabitFragment newInstance(UserInfoExtra userInfoExtra) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_USERINFO, userInfoExtra);
        LifeHabitFragment fragment = new LifeHabitFragment();
        fragment.setArguments(bundle);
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

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Throws if args is null, so the fragment must always be given a bundle.
        userInfoExtra = args.getParcelable(KEY_USERINFO);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so initView and its listener wiring run only once even if
        // the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tri_fragment_life_habit, container, false);
            initView();
        }
        return rootView;
    }

    private void initView() {
        ButterKnife.bind(this, rootView);
        lastChooseMode = MODE_NULL;

        initLoopViewData();

        UserInfoResolver userInfoResolver = new UserInfoResolver();
        // A stored value of 0 is treated as unanswered: the label keeps its layout text and the
        // pending code stays 0, which carveUserInfo later rejects.
        if (userInfoExtra.getLifestyleSmoking() != 0) {
            tvIsSmoke.setText(userInfoResolver.parseIsSmoke(userInfoExtra.getLifestyleSmoking()));
            tmpIsSmoke = userInfoExtra.getLifestyleSmoking();
        }
        if (userInfoExtra.getLifestyleDrinking() != 0) {
            tvIsDrinking.setText(userInfoResolver.parseIsDrink(userInfoExtra.getLifestyleDrinking()));
            tmpIsDrink = userInfoExtra.getLifestyleDrinking();
        }
        if (userInfoExtra.getLifestyleFood() != 0) {
            tvFoodPref.setText(userInfoResolver.parseFoodPref(userInfoExtra.getLifestyleFood()));
            tmpFoodPref = userInfoExtra.getLifestyleFood();
        }
        if (userInfoExtra.getLifestyleWorktype() != 0) {
            tvWorkType.setText(userInfoResolver.parseWorkType(userInfoExtra.getLifestyleWorktype()));
            tmpWorkType = userInfoExtra.getLifestyleWorktype();
        }

        tvIsSmoke.setOnClickListener(chooseClickListener);
        tvIsDrinking.setOnClickListener(chooseClickListener);
        tvFoodPref.setOnClickListener(chooseClickListener);
        tvWorkType.setOnClickListener(chooseClickListener);
    }

    /**
     * Lists are built with getString, so this needs the fragment attached; it runs from initView
     * inside onCreateView.
     */
    void initLoopViewData() {
        smokeData = createSmoke();
        drinkData = createDrink();
        foodPrefData = createFoodPref();
        workTypeData = createWorkType();
    }


    @Override
    public UserInfoExtra carveUserInfo(UserInfoExtra userInfoExtra) {
        // Before the view exists the model is passed back untouched; otherwise a null return means
        // validation failed and a toast has named the first missing answer.
        if (rootView == null || userInfoExtra == null) return userInfoExtra;

        // Checks run in screen order and stop at the first gap, so only one hint is shown per
        // call.
        if (tmpIsSmoke == 0) {
            Toast.makeText(context, getString(R.string.hint_no_choose_smoke), Toast.LENGTH_SHORT).show();
            return null;
        }
        if (tmpIsDrink == 0) {
            Toast.makeText(context, getString(R.string.hint_no_choose_drunk), Toast.LENGTH_SHORT).show();
            return null;
        }
        if (tmpFoodPref == 0) {
            Toast.makeText(context, getString(R.string.hint_no_choose_food_favor), Toast.LENGTH_SHORT).show();
            return null;
        }
        if (tmpWorkType == 0) {
            Toast.makeText(context, getString(R.string.hint_no_choose_work_type), Toast.LENGTH_SHORT).show();
            return null;
        }

        // The model passed in is changed in place and also returned.
        userInfoExtra.setLifestyleSmoking(tmpIsSmoke);
        userInfoExtra.setLifestyleDrinking(tmpIsDrink);
        userInfoExtra.setLifestyleFood(tmpFoodPref);
        userInfoExtra.setLifestyleWorktype(tmpWorkType);

        return userInfoExtra;
    }


    // Click listeners start.
    View.OnClickListener chooseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each of the four labels shares this one listener; its id picks the list the popup
            // will show.
            switch (v.getId()) {
                case R.id.tvIsSmoke:
                    changeLoopMode(MODE_IS_SMOKE);
                    break;
                case R.id.tvIsDrinking:
                    changeLoopMode(MODE_IS_DRINK);
                    break;
                case R.id.tvFoodPref:
                    changeLoopMode(MODE_FOOD_PREF);
                    break;
                case R.id.tvWorkType:
                    changeLoopMode(MODE_WORK_TYPE);
                    break;
            }
        }
    };
    // Click listeners end.

    // LoopView manage start.
    void changeLoopMode(int mode) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // An open soft keyboard is toggled shut first so it does not cover the bottom popup.
        if (WindowHelper.isSoftKeyboardOpen((Activity) context))
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

        // The popup and its LoopView are built once and reused; every later call only shows it
        // again and swaps the item list.
        if (popLoopDialog == null) {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
            final View view = layoutInflaterAndroid.inflate(R.layout.tri_popup_single_loop, null);
            View fillView = view.findViewById(R.id.fillView);
            TextView tvCancel = view.findViewById(R.id.tvCancel);
            TextView tvConfirm = view.findViewById(R.id.tvConfirm);
            loopView = view.findViewById(R.id.loopView);

            loopView.setNotLoop();
            loopView.setTextSize(16f);

            view.setFocusable(true);
            view.setFocusableInTouchMode(true);

            // A focusable full-screen window with outside touches off, so taps land on fillView or
            // the buttons rather than the screen behind.
            popLoopDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popLoopDialog.setOutsideTouchable(false);
            popLoopDialog.setFocusable(true);
            popLoopDialog.setOnDismissListener(onDismissListener);

            fillView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the fill area commits the current pick, the same as confirm.
                    isBackPressed = true;
                    popLoopDialog.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel dismisses with the flag false, so onDismiss leaves the label and code
                    // unchanged.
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

        popLoopDialog.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Mode is recorded before the items are set; the dismiss listener depends on it to know
        // which list and label to update.
        lastChooseMode = mode;
        switch (mode) {
            case MODE_IS_SMOKE:
                loopView.setItems(smokeData);
                break;
            case MODE_IS_DRINK:
                loopView.setItems(drinkData);
                break;
            case MODE_FOOD_PREF:
                loopView.setItems(foodPrefData);
                break;
            case MODE_WORK_TYPE:
                loopView.setItems(workTypeData);
                break;
        }
    }

    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (isBackPressed) {
                int index;
                switch (lastChooseMode) {
                    case MODE_IS_SMOKE:
                        // The picker position is turned into a 1-based code: picking the third
                        // entry (index 2) shows that label and stores 3. All lists hold four
                        // entries, so codes run 1 to 4.
                        index = loopView.getSelectedItem();
                        tvIsSmoke.setText(smokeData.get(index));
                        tmpIsSmoke = index + 1;
                        break;
                    case MODE_IS_DRINK:
                        index = loopView.getSelectedItem();
                        tvIsDrinking.setText(drinkData.get(index));
                        tmpIsDrink = index + 1;
                        break;
                    case MODE_FOOD_PREF:
                        index = loopView.getSelectedItem();
                        tvFoodPref.setText(foodPrefData.get(index));
                        tmpFoodPref = index + 1;
                        break;
                    case MODE_WORK_TYPE:
                        index = loopView.getSelectedItem();
                        tvWorkType.setText(workTypeData.get(index));
                        tmpWorkType = index + 1;
                        break;
                }
            }
            // Cleared after every dismissal, so a dismissal that sets nothing, such as the back
            // key on this focusable popup, does not commit a pick.
            isBackPressed = false;
        }
    };

    /**
     * List order fixes the stored code: entry n is saved as n, and initView reads the same code
     * back through UserInfoResolver.
     */
    List<String> createSmoke() {
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.choice_smoke_1));
        data.add(getString(R.string.choice_smoke_2));
        data.add(getString(R.string.choice_smoke_3));
        data.add(getString(R.string.choice_smoke_4));
        return data;
    }

    List<String> createDrink() {
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.choice_drinking_1));
        data.add(getString(R.string.choice_drinking_2));
        data.add(getString(R.string.choice_drinking_3));
        data.add(getString(R.string.choice_drinking_4));
        return data;
    }

    List<String> createFoodPref() {
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.choice_food_pref_1));
        data.add(getString(R.string.choice_food_pref_2));
        data.add(getString(R.string.choice_food_pref_3));
        data.add(getString(R.string.choice_food_pref_4));
        return data;
    }

    List<String> createWorkType() {
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.choice_work_type_1));
        data.add(getString(R.string.choice_work_type_2));
        data.add(getString(R.string.choice_work_type_3));
        data.add(getString(R.string.choice_work_type_4));
        return data;
    }
    // LoopView manage end.


    @Override
    void friendSaveData() {
    }

    @Override
    void fillInUserInfo(UserInfoExtra userInfoExtra) {
    }
}
