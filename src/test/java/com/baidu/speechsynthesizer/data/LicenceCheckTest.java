package com.baidu.speechsynthesizer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {

    @Test
    public void noLicenceIsGivenAndNoLicenceFileVerifies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EmbeddedTtsEngine.loadLibrary(context);
        File licence = new File(context.getCacheDir(), "licence.dat");
        EmbeddedTtsEngine.setLicenseFilePath(licence.getPath());

        // Without a file the server is asked for one, and refuses: "no licence file".
        assertEquals(2, EmbeddedTtsEngine.checkLicense(context));
        assertFalse(licence.exists());

        // A file that is there is verified, and fails: "licence expired or invalid".
        FileOutputStream out = new FileOutputStream(licence);
        out.write("licence".getBytes());
        out.close();
        assertEquals(1, EmbeddedTtsEngine.checkLicense(context));
    }
}
