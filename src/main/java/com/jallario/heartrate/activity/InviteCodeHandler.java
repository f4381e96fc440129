/*
 * Receives the outcome of the invite-code check as Android messages on the registration screen.
 * Message code 1 continues registration. Message code 2 carries a JSON body whose status chooses
 * between an invalid-code toast and a network-error toast. Any other message code is ignored.
 */
package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;

import org.json.JSONException;
import org.json.JSONObject;

// The handler of invite code which receives results of inquiring invite code
class InviteCodeHandler extends Handler{

    final private EditRegisterInforActivity registerInforActivity;

    InviteCodeHandler(EditRegisterInforActivity mContext){
        this.registerInforActivity = mContext;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                // Receive inquiry result success message of invite code
                registerInforActivity.completeRegister();
                break;
            case 2:
                try {
                    // Receive inquiry result fail message of invite code
                    JSONObject statusJson = new JSONObject(msg.obj.toString());
                    // Status 208 is the one case shown as an invalid code. Every other status gets
                    // the generic network message.
                    if (statusJson.getInt("status") == 208) {
                        Toast.makeText(registerInforActivity,
                                "邀请码不正确，请重新输入~", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(registerInforActivity,
                                registerInforActivity.getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // If the body is not valid JSON or lacks "status", the error is only printed
                    // and the user sees no toast.
                    e.printStackTrace();
                }
                break;
        }
    }
}
