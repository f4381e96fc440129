/*
 * Edits the stored user profile. onCreate fills nine text fields and the two gender radio buttons
 * from UserManager, then wires the back, save, touch and radio listeners. validateAndSubmit checks
 * the inputs in a fixed order, stops at the first failure with a toast, and otherwise posts them
 * to updateUserInfo.do behind a loading dialog, with the reply going to responseHandler.
 * saveUserInfo writes the same fields into UserManager and closes the screen. The edit boxes,
 * gender and the dialog are package-visible so these static helpers and the listener classes can
 * reach them.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.CustomActionBar;
import com.jallario.heartrate.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the activity for the detailed user information edition.
 */
public class UserInfoDetailActivity extends GlobalActivity
{

    //定义顶部栏
    private FrameLayout headerContainer;
    private CustomActionBar actionBar;

    /**
     * Blank numeric boxes mean "not set" and are stored as 0 by saveUserInfo.
     */
    EditText nameEdit, ageEdit, heightEdit, weightEdit, waistEdit, historyEdit, foodEdit, lifeEdit, sportEdit;

    /**
     * The selection is mirrored in gender as 1 or 2; onCreate checks one button from the stored
     * sex.
     */
    RadioButton maleRadio, femaleRadio;

    /**
     * 等待对话框
     */
    LoadingDialog loadingDialog;

    /**
     * 选择项的索引
     */
    int gender = 1;

    /**
     * 消息处理handler
     */
    Handler responseHandler = new UserInfoDetailHandler(this);

    /**
     * 男女的选择监听器
     */
    private final View.OnClickListener radioClickListener = new GenderClickListener(this);

    /**
     * 将编辑框中的用户信息保存到本地并关闭页面
     */
    static void saveUserInfo(UserInfoDetailActivity activity)
    {
        // Values are taken straight from the edit boxes; the parse calls below throw
        // NumberFormatException on non-numeric text, so the inputs are expected to have passed
        // validateAndSubmit's checks.
        UserManager.getInstance(activity).setUserName(activity.nameEdit.getText().toString());
        UserManager.getInstance(activity).setAge(activity.ageEdit.getText().toString());
        // A blank height becomes "0" before parsing, so 0 stands for "not set". The height must be
        // an integer string: for example, "175" is stored as 175.
        UserManager.getInstance(activity)
                .setHeight(Integer.parseInt(TextUtils.isEmpty(activity.heightEdit.getText().toString()) ? "0"
                        : activity.heightEdit.getText().toString()));
        UserManager.getInstance(activity)
                .setWeight(Float.parseFloat(TextUtils.isEmpty(activity.weightEdit.getText().toString()) ? "0"
                        : activity.weightEdit.getText().toString()));
        // Waist is parsed as a double and then truncated, so "80.9" is stored as 80.
        UserManager.getInstance(activity)
                .setWaist((int) Double.parseDouble(TextUtils.isEmpty(activity.waistEdit.getText().toString()) ? "0"
                        : activity.waistEdit.getText().toString()));
        UserManager.getInstance(activity).setSickness(activity.historyEdit.getText().toString());
        UserManager.getInstance(activity).setFood(activity.foodEdit.getText().toString());
        UserManager.getInstance(activity).setNormalHobby(activity.lifeEdit.getText().toString());
        UserManager.getInstance(activity).setSportHobby(activity.sportEdit.getText().toString());
        // Stores 1 or 2, whichever value gender currently holds.
        UserManager.getInstance(activity).setSex(activity.gender);
        // Calls the overridden finish, which sets RESULT_OK before closing.
        activity.finish();
    }

    /**
     * 校验输入的用户信息,通过后提交到服务器
     */
    static void validateAndSubmit(UserInfoDetailActivity activity)
    {
        // Checks run in this order and only the first failure is reported; a name longer than 10
        // characters fails first.
        if (activity.nameEdit.getText().toString().length() > 10)
        {
            Toast.makeText(activity, activity.getString(R.string.register_long_username), Toast.LENGTH_SHORT).show();
        }
        else if (!TextUtils.isEmpty(activity.ageEdit.getText().toString())
                && activity.ageEdit.getText().toString().length() != 4)
        {
            // Only the length of a non-blank age is checked: it must be exactly 4 characters, so
            // "1990" passes and "35" fails.
            Toast.makeText(activity, activity.getString(R.string.register_error_birth), Toast.LENGTH_SHORT).show();
        }
        else if (!TextUtils.isEmpty(activity.weightEdit.getText().toString())
                && (Float.parseFloat(activity.weightEdit.getText().toString()) < 0
                        || activity.weightEdit.getText().toString().length() > 9))
        {
            // Weight must parse as a float, be non-negative and be at most 9 characters long. The
            // parse runs before the length test, so non-numeric text makes parseFloat throw before
            // either test decides.
            Toast.makeText(activity, activity.getString(R.string.register_error_weight), Toast.LENGTH_SHORT).show();
        }
        else if (!TextUtils.isEmpty(activity.heightEdit.getText().toString())
                && (Integer.parseInt(activity.heightEdit.getText().toString()) < 0
                        || activity.heightEdit.getText().toString().length() > 9))
        {
            // Height is parsed as an int, matching saveUserInfo, so a decimal height such as
            // "170.5" makes parseInt throw.
            Toast.makeText(activity, activity.getString(R.string.register_error_height), Toast.LENGTH_SHORT).show();
        }
        else if (!TextUtils.isEmpty(activity.waistEdit.getText().toString())
                && (Float.parseFloat(activity.waistEdit.getText().toString()) < 0
                        || activity.waistEdit.getText().toString().length() > 9))
        {
            // Waist is accepted as a float here and later truncated to an int in saveUserInfo.
            Toast.makeText(activity, activity.getString(R.string.register_error_waist), Toast.LENGTH_SHORT).show();
        }
        else if (activity.foodEdit.getText().toString().length() > 250)
        {
            // The four free-text fields share a 250-character limit; each toast prefixes the
            // field's own label to the shared message.
            Toast.makeText(activity, "饮食结构" + activity.getString(R.string.register_error_long), Toast.LENGTH_SHORT)
                    .show();
        }
        else if (activity.historyEdit.getText().toString().length() > 250)
        {
            Toast.makeText(activity, "病史症状" + activity.getString(R.string.register_error_long), Toast.LENGTH_SHORT)
                    .show();
        }
        else if (activity.lifeEdit.getText().toString().length() > 250)
        {
            Toast.makeText(activity, "生活习惯" + activity.getString(R.string.register_error_long), Toast.LENGTH_SHORT)
                    .show();
        }
        else if (activity.sportEdit.getText().toString().length() > 250)
        {
            Toast.makeText(activity, "运动习惯" + activity.getString(R.string.register_error_long), Toast.LENGTH_SHORT)
                    .show();
        }
        else if (!NetworkUtil.isNetworkAvailable(activity))
        {
            // The network is checked last, so input errors are still reported while offline.
            Toast.makeText(activity, activity.getString(R.string.common_no_network), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The dialog is kept in the field so that code outside this method can dismiss it when
            // the reply arrives.
            activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.network_save_data));
            activity.loadingDialog.show();

            JSONObject object = new JSONObject();
            try
            {
                // Height, weight and waist are sent as the raw strings typed, not as parsed
                // values, while sex is sent as the integer gender.
                object.put("userId", UserManager.getInstance(activity).getUserId());
                object.put("userName", activity.nameEdit.getText().toString());
                object.put("sex", activity.gender);
                object.put("age", activity.ageEdit.getText().toString());
                object.put("height", activity.heightEdit.getText().toString());
                object.put("weight", activity.weightEdit.getText().toString());
                object.put("waist", activity.waistEdit.getText().toString());
                object.put("sickness", activity.historyEdit.getText().toString());
                object.put("food", activity.foodEdit.getText().toString());
                object.put("normalHobby", activity.lifeEdit.getText().toString());
                object.put("sportHobby", activity.sportEdit.getText().toString());
            }
            catch (JSONException e)
            {
                // A failed put is only logged; the request is still sent, carrying whichever keys
                // were added before the failure.
                e.printStackTrace();
            }

            // The reply goes to responseHandler; nothing is written to UserManager in this method.
            NetworkUtil.sendRequest(activity, object, "updateUserInfo.do", activity.responseHandler);
        }
    }

    @Override
    public void finish()
    {
        // Every finish, including a back press or one after saving, returns RESULT_OK to the
        // caller.
        setResult(RESULT_OK);

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_userinfo_detail);


        headerContainer = (FrameLayout) findViewById(R.id.header_userinfodetail);
        String title = getString(R.string.title_userinfo);
        String rightText = getString(R.string.common_save);
        actionBar = AppHelper.createActionBar(this, R.drawable.back, new UserInfoDetailBackListener(this), title, rightText,
                new UserInfoDetailSaveListener(this));
        headerContainer.addView(actionBar);


        findViewById(R.id.detail_layout1);

        findViewById(R.id.detail_layout2);

        findViewById(R.id.detail_layout3);

        findViewById(R.id.detail_layout4);

        findViewById(R.id.detail_layout5);

        findViewById(R.id.detail_layout6);

        findViewById(R.id.detail_layout7);

        findViewById(R.id.detail_layout8);

        findViewById(R.id.detail_layout9);

        findViewById(R.id.detail_layout10);

        nameEdit = (EditText) findViewById(R.id.detail_name);
        ageEdit = (EditText) findViewById(R.id.detail_age);
        heightEdit = (EditText) findViewById(R.id.detail_height);
        weightEdit = (EditText) findViewById(R.id.detail_weight);
        waistEdit = (EditText) findViewById(R.id.detail_waist);

        historyEdit = (EditText) findViewById(R.id.detail_history);
        foodEdit = (EditText) findViewById(R.id.detail_food);
        lifeEdit = (EditText) findViewById(R.id.detail_life);
        sportEdit = (EditText) findViewById(R.id.detail_sport);

        nameEdit.setText(UserManager.getInstance(this).getUserName());
        // Places the cursor after the existing name; this relies on getUserName not returning
        // null, or length() throws.
        nameEdit.setSelection(UserManager.getInstance(this).getUserName().length());
        ageEdit.setText(UserManager.getInstance(this).getAge());
        // Zero is shown as an empty box, the inverse of saveUserInfo turning a blank box into 0.
        heightEdit.setText(UserManager.getInstance(this).getHeight() == 0 ? "" : UserManager.getInstance(this).getHeight() + "");
        weightEdit.setText(UserManager.getInstance(this).getWeight() == 0 ? "" : UserManager.getInstance(this).getWeight() + "");
        waistEdit.setText(UserManager.getInstance(this).getWaist() == 0 ? "" : UserManager.getInstance(this).getWaist() + "");

        historyEdit.setText(UserManager.getInstance(this).getSickness());
        foodEdit.setText(UserManager.getInstance(this).getFood());
        lifeEdit.setText(UserManager.getInstance(this).getNormalHobby());
        sportEdit.setText(UserManager.getInstance(this).getSportHobby());

        // touchListener is declared below this method, but as a field initializer it is set during
        // construction, so it is ready here. Only the four free-text boxes get it.
        historyEdit.setOnTouchListener(touchListener);
        foodEdit.setOnTouchListener(touchListener);
        lifeEdit.setOnTouchListener(touchListener);
        sportEdit.setOnTouchListener(touchListener);

        maleRadio = (RadioButton) findViewById(R.id.detail_male);
        femaleRadio = (RadioButton) findViewById(R.id.detail_female);

        maleRadio.setOnClickListener(radioClickListener);
        femaleRadio.setOnClickListener(radioClickListener);

        // Any stored sex other than 1, including 0 for an unset profile, selects female and sets
        // gender to 2.
        if (UserManager.getInstance(this).getSex() == 1)
        {
            maleRadio.setChecked(true);
            femaleRadio.setChecked(false);
            gender = 1;
        }
        else
        {
            maleRadio.setChecked(false);
            femaleRadio.setChecked(true);
            gender = 2;
        }
    }

    /**
     * 编辑框的触摸监听器
     */
    private final View.OnTouchListener touchListener = new UserInfoDetailTouchListener(this);
}
