/*
 * Checks that AIDLBridgeConn binds the health service and forwards a login, user changes and live
 * data to it. The bind intent is mapped to an in-process HealthMeService binder, so the test can
 * read what the service received from its public fields. The saved account and a cleared singleton
 * make newInstance start a new binding, which only completes once the main looper runs.
 */
package com.jallario.heartrate.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.jallario.heartrate.aidl.server.HealthMeService;
import com.jallario.heartrate.aidl.server.TimelyData;
import com.jallario.heartrate.config.Preferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AIDLBridgeConnTest {

    @Test
    public void bridgeBindsTheHealthServiceAndSendsUsersAndData() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.jallario.heartrate.aidl.server.HealthMeService")
                .setPackage("com.njzx.shbmoniservice");
        HealthMeService remote = new HealthMeService();
        // Robolectric connects any bind with this exact intent to the given binder, so the
        // bridge's intent must name the same action and package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.njzx.shbmoniservice", HealthMeService.class.getName()),
                remote.onBind(bind));
        Preferences.getInstance().setUseraccount("13800000000");
        // The bridge is a singleton, and clearing it makes newInstance bind again in this test.
        ReflectionHelpers.setStaticField(AIDLBridgeConn.class, "mInstance", null);

        AIDLBridgeConn conn = AIDLBridgeConn.newInstance();
        // Just after newInstance the binding is not yet connected, so the login is refused.
        assertFalse(conn.loginSuccess("13800000000"));
        shadowOf(Looper.getMainLooper()).idle();

        // Once the looper has run the connection callback, the same login goes through and the
        // service records the account.
        assertTrue(conn.loginSuccess("13800000000"));
        assertEquals("13800000000", remote.loggedInAccount);
        // User names are stored under the logged-in account, and the second argument names the
        // user to replace, which is empty for adds and deletes.
        assertTrue(conn.userManage(AIDLBridgeConn.OP_CODE_ADD, "", "ann"));
        assertTrue(conn.userManage(AIDLBridgeConn.OP_CODE_ADD, "", "bob"));
        assertTrue(conn.userManage(AIDLBridgeConn.OP_CODE_UPDATE, "ann", "anna"));
        assertTrue(conn.userManage(AIDLBridgeConn.OP_CODE_DEL, "", "bob"));
        // Deleting a name that is already gone returns false.
        assertFalse(conn.userManage(AIDLBridgeConn.OP_CODE_DEL, "", "bob"));
        assertEquals(Arrays.asList("anna"), remote.users.get("13800000000"));

        TimelyData data = new TimelyData();
        data.setMonitorRate("72");
        assertTrue(conn.tranferDataTimely(data));
        // The binder is local to the process, so the service receives the very object that was
        // sent, not a copy.
        assertSame(data, remote.measurements.get(0));
    }
}
