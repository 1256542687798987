/*
 * Robolectric tests of the app's launch. The first checks that the manifest's application class
 * and launcher activity are used and that the guide opens on its first page. The second pages
 * through the guide to its last page and follows its button to the main screen.
 */
package com.zalvobex.elabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvobex.elabel.base.mvp.UserSessionImpl;
import com.zalvobex.elabel.ui.guide.StartGuideActivity;
import com.zalvobex.elabel.ui.main.ELabelMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherFromManifestStartsWithApplicationAndShowsFirstGuidePage() {
        // Robolectric creates the application from the manifest, so this checks which class the
        // manifest names.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ELApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zalvobex.elabel");
        assertEquals(StartGuideActivity.class.getName(), launch.getComponent().getClassName());

        StartGuideActivity activity = Robolectric.buildActivity(StartGuideActivity.class, launch).setup().get();
        // Lets posted main-thread work run before the activity's state and title are read.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("云储存 云打印", title.getText().toString());
    }

    @Test
    public void guideOffersItsButtonOnTheLastPageAndEndsOnTheMainScreen() {
        StartGuideActivity activity = Robolectric.buildActivity(StartGuideActivity.class).setup().get();
        ViewPager pages = activity.findViewById(R.id.viewPager);
        View start = activity.findViewById(R.id.bt_immediately);
        // The start button stays hidden on page index 2 and appears on index 3, the last page.
        pages.setCurrentItem(2);
        assertEquals(View.GONE, start.getVisibility());
        pages.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());

        // The first-launch flag is read before and after the click, showing that finishing the
        // guide clears it.
        assertTrue(new UserSessionImpl().isFirstLaunch());
        start.performClick();
        assertEquals(ELabelMainActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(new UserSessionImpl().isFirstLaunch());
    }
}
