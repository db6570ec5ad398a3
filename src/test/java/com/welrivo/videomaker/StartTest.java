/*
 * Tests the app's start: the launcher opens masterMainActivity with the application context set,
 * the start button opens the effect list, back from it starts the main screen again, and the My
 * Creation button opens that screen.
 */
package com.welrivo.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterActivity.masterCategoryActivity;
import com.welrivo.videomaker.masterActivity.masterMainActivity;
import com.welrivo.videomaker.masterActivity.masterMyCreationActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensEffectListAndMyCreationAndBackReturns() throws Exception {
        Activity main = launch();
        assertTrue(main instanceof masterMainActivity);
        assertTrue(masterApplication.getContext() != null);

        Activity effects = next(click(main, R.id.btn_start));
        assertTrue(effects instanceof masterCategoryActivity);
        effects.onBackPressed();
        // Back on the effect list starts the main screen as a new activity, which next returns.
        assertTrue(next(effects) instanceof masterMainActivity);

        Activity creations = next(click(main, R.id.btn_my_creation));
        // The class is compared exactly, so a subclass would fail.
        assertEquals(masterMyCreationActivity.class, creations.getClass());
    }
}
