/*
 * Checks the update check the main screen runs at startup, against the server's published version.
 * When a newer version exists, a dialog offers it, and confirming downloads the package and starts
 * an ACTION_VIEW intent typed as an Android package archive, whose data path holds exactly the
 * published bytes. With nothing newer published, no dialog stays showing.
 */
package com.zalvobex.elabel.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTest {

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The bytes are arbitrary; the downloaded file is later compared with them byte for byte.
        byte[] apk = "apk of version 2".getBytes(StandardCharsets.UTF_8);
        // The published version 2 is newer than the running app, so the startup check offers it.
        server.publishVersion(2, apk);
        ELabelMainActivity activity = Robolectric.buildActivity(ELabelMainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本，是否升级！", ((TextView) update.findViewById(R.id.tv_text)).getText().toString());
        update.findViewById(R.id.bt_confirm).performClick();
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data Uri points at the downloaded file, read back from disk to prove the
        // download is complete and unchanged.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void sameVersionAsksForNoUpdate() throws Exception {
        Robolectric.buildActivity(ELabelMainActivity.class).setup();
        // The condition never holds, so this wait only gives the startup check time to answer
        // before the dialog is inspected.
        waitFor(() -> false);

        // This passes when no dialog was ever created or the latest one is no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
