package com.zalvobex.elabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zalvobex.elabel.ui.guide.StartGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherFromManifestStartsWithApplicationAndShowsFirstGuidePage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ELApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zalvobex.elabel");
        assertEquals(StartGuideActivity.class.getName(), launch.getComponent().getClassName());

        StartGuideActivity activity = Robolectric.buildActivity(StartGuideActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("云储存 云打印", title.getText().toString());
    }
}
