/*
 * Feeds text that is not JSON to AccountBean.stringToBean and expects the failure to be logged
 * exactly once under a fixed tag, as a QMJKException with a fixed message, instead of being thrown
 * to the caller.
 */
package com.jallario.heartrate.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallario.heartrate.mvp.model.AccountBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExceptionUtilTest {

    @Test
    public void aBrokenRecordIsReportedAsACaughtCrash() {
        new AccountBean().stringToBean("not json");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PgyCrashManager");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).throwable instanceof QMJKException);
        assertEquals("json解析错误", logs.get(0).throwable.getMessage());
    }
}
