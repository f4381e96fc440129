/*
 * Reads the current user id from AppSettings and, on status 1, passes the response to the owner's
 * parseSyncResult. A JSON parse error is only logged, and no other status is acted upon.
 */
package com.jallario.heartrate.manager;

import android.util.Log;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONException;

/**
 * Parses a sync response for the current user without starting a follow-up request.
 */
class ResponseCallback2 implements ResponseCallback
{
    final ConfigManager owner;
    ResponseCallback2(ConfigManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(int statusCode, Object content)
    {
        AppSettings settings = AppSettings.getInstance(ConfigManager.context);
        // The key is the user id, although the variable is named account.
        String account = settings.getUserId();

        switch (statusCode)
        {
            case 1: {
                try {
                    owner.parseSyncResult(account, content);
                } catch (JSONException e) {
                    Log.e(ConfigManager.logTag, e.toString());
                    break;
                }
            }
        }
    }
}
