package com.jallario.heartrate.aidl.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the remote health service of the companion app (package com.njzx.shbmoniservice),
 * which AIDLBridgeConn binds by the action named after this class. It keeps what it is sent: the
 * logged-in account, each account's users (op 0 adds userInfo, op 1 renames createTime to
 * userInfo, op 2 removes userInfo) and the measurements.
 */
public class HealthMeService extends Service {

    public String loggedInAccount;
    public final Map<String, List<String>> users = new HashMap<String, List<String>>();
    public final List<TimelyData> measurements = new ArrayList<TimelyData>();

    private final IHealthMeAidl.Stub binder = new IHealthMeAidl.Stub() {
        @Override
        public boolean loginSuccess(String account) {
            if (TextUtils.isEmpty(account)) {
                return false;
            }
            loggedInAccount = account;
            return true;
        }

        @Override
        public boolean userManage(int opCode, String createTime, String userInfo, String account) {
            List<String> names = users.get(account);
            if (names == null) {
                names = new ArrayList<String>();
                users.put(account, names);
            }
            switch (opCode) {
                case 0:
                    return !names.contains(userInfo) && names.add(userInfo);
                case 1:
                    int i = names.indexOf(createTime);
                    if (i < 0) {
                        return false;
                    }
                    names.set(i, userInfo);
                    return true;
                case 2:
                    return names.remove(userInfo);
                default:
                    return false;
            }
        }

        @Override
        public boolean tranferDataTimely(TimelyData data) {
            return data != null && measurements.add(data);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
