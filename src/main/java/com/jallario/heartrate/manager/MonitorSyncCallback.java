/*
 * Handles one page of a monitor sync keyed by the user account. Status 1 content goes to
 * parseSyncResult and JSON errors are logged. onPageFinished follows unless the owner's pageIndex
 * is -1.
 */
package com.jallario.heartrate.manager;

import android.util.Log;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONException;

class MonitorSyncCallback implements ResponseCallback
{
    final ConfigManager owner;
    MonitorSyncCallback(ConfigManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(int statusCode, Object content)
    {
        String account = AppSettings.getInstance(ConfigManager.context).getUserAccount();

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

        // pageIndex is checked after parsing, so its value at that moment decides the follow-up.
        if (owner.pageIndex != -1) owner.onPageFinished(account);
    }
}
