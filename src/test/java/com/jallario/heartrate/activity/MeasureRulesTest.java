package com.jallario.heartrate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.util.KPIHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the measuring and device jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MeasureRulesTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    @Test
    public void calibrationIsAskedForOnTheThirdEighthAndFifteenthMeasurement() {
        for (int count = 0; count <= 16; count++) {
            assertEquals("count " + count, count == 3 || count == 8 || count == 15, KPIHelper.isNeedAdjustBp(count));
        }
    }

    @Test
    public void scoreLevelsByIndexAndByTextAgreeAtEveryBand() {
        for (float v : new float[]{0, 29.9f, 30, 49.9f, 50, 69.9f, 70, 89.9f, 90, 100}) {
            assertEquals(KPIHelper.mentalScoreLevel[KPIHelper.getMentalScoreLevelByValue(v)], KPIHelper.getMentalScoreLevelByValueOnHistory(v));
            assertEquals(KPIHelper.physicalScoreLevel[KPIHelper.getPhysicalLevelByValue(v)], KPIHelper.getPhysicalLevelByValueOnHistory(v));
        }
        assertEquals(KPIHelper.hrvLevel[0], KPIHelper.getHrvLevelByValueOnHistory(59.9f));
        assertEquals(KPIHelper.hrvLevel[3], KPIHelper.getHrvLevelByValueOnHistory(90));
        assertEquals(KPIHelper.balanceLevel[1], KPIHelper.getBalanceLevelByValueOnHistory(30));
    }

    @Test
    public void aCalibrationByHandMustBeAPlausibleReading() {
        UserInfoExtra user = new UserInfoExtra();
        user.setUserName("Ann");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BpAdjustActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", user);
        open.putExtra("bundle", bundle);
        BpAdjustActivity screen = Robolectric.buildActivity(BpAdjustActivity.class, open).setup().get();
        assertFalse(screen.findViewById(R.id.tvSave).isEnabled());
        String[][] cases = {{"80", "80", screen.getString(R.string.error_highlow_pressure_logic)},
                {"120", "20", screen.getString(R.string.error_low_input)},
                {"230", "90", screen.getString(R.string.error_high_input)}};
        for (String[] c : cases) {
            ((EditText) screen.findViewById(R.id.editHigh)).setText(c[0]);
            ((EditText) screen.findViewById(R.id.editLow)).setText(c[1]);
            assertTrue(screen.findViewById(R.id.tvSave).isEnabled());
            screen.findViewById(R.id.tvSave).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(0, user.getInfoHigh());
        }
    }
}
