/*
 * Parses a sync response for the current user id through parseSyncResult on status 1 and logs JSON
 * errors. It then calls onSyncDone whatever the status.
 */
package com.jallario.heartrate.manager;

import android.util.Log;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONException;

class SyncResultCallback implements ResponseCallback
{
    final ConfigManager owner;
    SyncResultCallback(ConfigManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(int statusCode, Object content)
    {
        String account = AppSettings.getInstance(ConfigManager.context).getUserId();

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

        // No pageIndex check guards this call, so it runs even after a parse error.
        owner.onSyncDone(account);
    }
}
