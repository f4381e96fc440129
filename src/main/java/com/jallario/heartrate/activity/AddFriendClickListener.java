/*
 * Routes taps on the add-friend screen to one of five actions: close the screen, open the invite
 * screen, search for an account, open the QR scanner, or open the phone-contacts picker. Only the
 * search branch reads input; it wraps the typed text in a JSON request and hands it to the session
 * singleton. The reply goes to the activity's searchCallback, so this listener keeps no state of
 * its own. Taps on views whose id matches no case are ignored.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.manager.UserSession;
import com.jallario.heartrate.qrcodelib.CaptureActivity;
import com.jallario.heartrate.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

// Click event listener class for add friend activity
class AddFriendClickListener implements View.OnClickListener{

    /**
     * The screen whose views and search callback this listener reads and drives.
     */
    final private AddFriendActivity addFriendActivity;

    AddFriendClickListener (AddFriendActivity mContext) {
        this.addFriendActivity = mContext;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.back_rl:
                addFriendActivity.finish();
                break;
            case R.id.add_rl:
                // The invite screen receives a fixed string under the key backTv.
                Intent chatIntent = new Intent(addFriendActivity, InviteFriendActivity.class);
                chatIntent.putExtra("backTv", "添加亲友");
                addFriendActivity.startActivity(chatIntent);
                break;
            case R.id.search_btn:
                String name = addFriendActivity.searchEdit.getEditableText().toString();
                // TextUtils.isEmpty only rejects a zero-length string, so input made only of
                // spaces is still sent as a search.
                if (name != null && !TextUtils.isEmpty(name)) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("userAccount", name);
                        // The result comes back through the activity's searchCallback and not
                        // through this listener.
                        UserSession.getInstance().searchFriend(data, addFriendActivity.searchCallback);
                    } catch (JSONException e) {
                        // If building the JSON fails, the error is only logged and the user sees
                        // no message.
                        Log.e("GlobalActivity", e.toString());
                    }
                } else {
                    ToastUtil.show(addFriendActivity, "账号或昵称不可为空");
                }
                break;
            case R.id.scan_ll:
                Intent intent = new Intent(addFriendActivity, CaptureActivity.class);
                // This extra uses the key backtv, spelled as it stands here.
                intent.putExtra("backtv", "添加亲友");
                addFriendActivity.startActivity(intent);
                break;
            case R.id.phonebook_ll:
                addFriendActivity.startActivity(
                        new Intent(addFriendActivity, AddPhoneContactsActivity.class));
                break;
        }
    }
}
