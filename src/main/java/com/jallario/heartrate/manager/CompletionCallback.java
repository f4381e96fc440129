/*
 * Handles a sync response for the current user: on status 1 the content goes to the owner's
 * parseSyncResult, and a JSON parse error is logged. The owner's onCompleted is then called with
 * the user id read from AppSettings.
 */
package com.jallario.heartrate.manager;

import android.util.Log;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONException;

class CompletionCallback implements ResponseCallback
{
    final ConfigManager owner;
    CompletionCallback(ConfigManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(int statusCode, Object content)
    {
        // The user id is read when each response arrives, so it matches whoever is signed in at
        // that moment.
        AppSettings settings = AppSettings.getInstance(ConfigManager.context);
        String userId = settings.getUserId();

        switch (statusCode)
        {
            case 1: {
                try {
                    owner.parseSyncResult(userId, content);
                } catch (JSONException e) {
                    Log.e(ConfigManager.logTag, e.toString());
                    owner.onCompleted(userId);
                    break;
                }
            }
        }

        owner.onCompleted(userId);
    }
}
