package com.jallario.heartrate.aidl.server;

import com.jallario.heartrate.aidl.server.TimelyData;

/**
 * The remote health service that AIDLBridgeConn binds: it is told who logged in, which users were
 * added, renamed or removed (opCode 0, 1, 2), and each finished measurement.
 */
interface IHealthMeAidl {
    boolean loginSuccess(String account);

    boolean userManage(int opCode, String createTime, String userInfo, String account);

    boolean tranferDataTimely(in TimelyData data);
}
