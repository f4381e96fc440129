/*
 * Robolectric tests of the SpeechSynthesizer that GlobleApplication builds at start; it is read
 * through getSynthesizer() and released after each test. One test follows speak() past its
 * immediate success to the error that TtsListener logs when no licence can be had. The other shows
 * that empty text is refused by the return code alone.
 */
package com.jallario.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.jallario.heartrate.account.Run;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SpeechStartTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    @After
    public void release() {
        GlobleApplication.getSynthesizer().releaseSynthesizer();
    }

    /** Runs the main looper until TtsListener has logged an error, and returns that line. */
    private static String awaitListenerError() throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds. Each round idles the main looper so
        // listener callbacks posted there run; null means no error line appeared.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TtsListener")) {
                if (item.msg.startsWith("speech error")) {
                    return item.msg;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void startMakesTheSynthesizerAndSpeakingEndsAtTheRefusedLicence() throws Exception {
        SpeechSynthesizer synthesizer = GlobleApplication.getSynthesizer();
        Field licencePath = GlobleApplication.class.getDeclaredField("licencePath");
        licencePath.setAccessible(true);
        // The private static licencePath is read by reflection; only its parent directory must
        // exist, not the file itself.
        assertTrue(new File((String) licencePath.get(null)).getParentFile().isDirectory());
        // The start's initEngine got no licence from the server, and neither does a second one.
        assertEquals(SpeechSynthesizer.SYNTHESIZER_LICENCE_DOWNLOAD_FAILED, synthesizer.initEngine());

        // No online server is set, so the text goes on to the embedded engine and its licence.
        assertEquals(SpeechSynthesizer.SYNTHESIZER_SUCCESS, synthesizer.speak("开始跑步"));
        // speak() reported success at once, so the licence failure shows only later, as the
        // listener's log line.
        assertEquals("speech error: 授权文件下载失败(1001)", awaitListenerError());
        assertEquals(SpeechSynthesizer.PLAYER_STATE_IDLE, synthesizer.getPlayerStatus());
    }

    @Test
    public void emptyTextIsRefusedBeforeAnyWork() {
        assertEquals(SpeechSynthesizer.SYNTHESIZER_ERROR_EMPTY_TEXT_ERROR,
                GlobleApplication.getSynthesizer().speak(""));
        assertTrue(ShadowLog.getLogsForTag("TtsListener").isEmpty());
    }
}
