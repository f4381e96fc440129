/*
 * A dialog built in one of two layouts chosen by the constructor's type: 0 for entering a weight,
 * 1 for picking a date, any other value leaving it empty. Button clicks go to listener classes
 * handed this dialog. The static addWeight and updateWeight turn typed text and the dialog's
 * fields into JSON, send it through RequestManager and report to the callback from setListener,
 * which must be set before either runs.
 */
package com.jallario.heartrate.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.network.RequestManager;
import com.jallario.heartrate.util.TimeUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDialog extends Dialog {
	int dialogType;
	ResponseCallback listener;
	 EditText weightInput;
	 DatePicker datePicker;
	 
	 boolean hasChanged = false;
	boolean needUpdate=false;
	/**
	 * layout by constructor type 0: add weight
	 * type 1: pick a date
	 */

	int recordId = 0;

	public MyDialog(Context context) {
		super(context);
	}

	public MyDialog(Context context, boolean cancelable, int type) {
		super(context);
		
		setCanceledOnTouchOutside(cancelable);
		switch(type) {
			case 0:
				// requestWindowFeature must come before setContentView, which Android enforces by
				// throwing otherwise.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.add_weight_dialog);
				Button btn = (Button) findViewById(R.id.confirm_btn);
				ImageView iv = (ImageView)findViewById(R.id.cancel_iv);
				iv.setOnClickListener(new CancelClickListener(this));
				weightInput = (EditText)findViewById(R.id.edit_weight_et);
				
				btn.setOnClickListener(new ConfirmClickListener(this));
				break;
				
			case 1:
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.dialog_datepicker);
				datePicker = (DatePicker)findViewById(R.id.dialog_datepicker);
				TextView okBtn = (TextView)findViewById(R.id.dialog_noti_ok);
				TextView cancelBtn = (TextView)findViewById(R.id.dialog_noti_cancel);
				
				@SuppressWarnings("unused")
				Calendar c = Calendar.getInstance();
				// Blocks focus on the picker's inner fields, so the soft keyboard cannot open on
				// them.
				datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				// Month is zero-based, so this starts the picker at 1 January 2015 with no change
				// listener.
				datePicker.init(2015, 0, 1, null);
				okBtn.setOnClickListener(new OkClickListener(this));
				cancelBtn.setOnClickListener(new CancelDialogClickListener(this));
				break;
				
			default:
				break;
		}
	}
	
	// sends an edited weight record
	static void updateWeight(MyDialog dialog, String weight) {
		// Empty input sends nothing. Float.valueOf runs before the callback, so text that is not a
		// number is logged and neither the callback nor the request happens; otherwise the
		// callback gets code 1001 with the raw text before the request goes out.
		if (!TextUtils.isEmpty(weight)) {
			JSONObject object = new JSONObject();
			try {
				object.put("id", dialog.recordId);
				object.put("weight", Float.valueOf(weight));
				object.put("userId", UserManager.getInstance(dialog.getContext()).getUserId());
				dialog.listener.onResponse(1001, weight);
				// Sent alongside id, which is 0 unless setRecordId was called.
				object.put("needUpdate", dialog.needUpdate);
				RequestManager.init(dialog.getContext());
				RequestManager.updateWeight(object, dialog.listener);
			} catch (JSONException e) {
				Log.e("MyAddWeightDialog", e.toString());
			} catch (NumberFormatException e) {
				Log.e("MyAddWeightDialog", e.toString());
			}
		}
	}
	
	// sends a new weight record
	static void addWeight(MyDialog dialog, String weight) {
		// Unlike updateWeight this sends no id but stamps the current time as createTime; the same
		// empty and non-numeric rules apply.
		if (!TextUtils.isEmpty(weight)) {
			JSONObject object = new JSONObject();
			try {
				object.put("userId", UserManager.getInstance(dialog.getContext()).getUserId());
				object.put("createTime", TimeUtil.getCurrentTime());
				object.put("weight", Float.valueOf(weight));
				dialog.listener.onResponse(1001, weight);
				RequestManager.init(dialog.getContext());
				RequestManager.addWeight(object, dialog.listener);
			} catch (JSONException e) {
				Log.e("MyAddWeightDialog", e.toString());
			} catch (NumberFormatException e) {
				Log.e("MyAddWeightDialog", e.toString());
			}
		}
	}
	
	public final void clearInput() {
		weightInput.getEditableText().clear();
		return;
	}
	
	public final void setRecordId(int i) {
		recordId = i ;
	}
	
	public final void setListener(ResponseCallback r) {
		listener = r;
	}
	
	public final void markChanged(boolean i) {
		hasChanged = true;
	}
	
	public final void setDialogType(int i) {
		dialogType = i;
	}
	
	public final void setNeedUpdate(boolean b) {
		needUpdate = b;
	}
}
