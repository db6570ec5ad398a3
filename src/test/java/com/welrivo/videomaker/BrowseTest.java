/*
 * Tests for browsing effects: the effect list filled from the test server, the offline dialog and
 * no-internet view, recovery when the connection returns, spinners after failed requests, category
 * tiles and search. Each test starts with openEffectList, moves on by clicking views, and takes
 * the screen that was started with next. Where a result comes in later, the test waits for it with
 * waitFor before checking. setOnline switches the connection state, and the app is expected to
 * react to it without any extra tap.
 */
package com.welrivo.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterActivity.masterCategoryActivity;
import com.welrivo.videomaker.masterActivity.masterCategoryWiseActivity;
import com.welrivo.videomaker.masterActivity.masterVideoPlayActivity;
import com.welrivo.videomaker.masterUtils.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class BrowseTest extends AppTest {

    @Test
    public void effectListShowsTheServersEffectsAndOpensThePlayer() throws Exception {
        Activity effects = openEffectList();
        RecyclerView list = list(effects, R.id.rv_frame_list);
        // The server's list has three effects; only two of their names are checked, by the text
        // shown in the rows.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(Arrays.asList("Sunset Glow", "City Lights")));

        // Tapping the first row's image opens the player, and the chosen effect is kept in the
        // static BaseActivity.selectedEffectClass, so it can be checked after the screen change.
        list.getChildAt(0).findViewById(R.id.iv_theme_image).performClick();
        Activity player = next(effects);
        assertTrue(player instanceof masterVideoPlayActivity);
        assertEquals("Sunset Glow", BaseActivity.selectedEffectClass.getName());
    }

    @Test
    public void offlineShowsTheDialogWhoseTapRetriesAndReconnectLoads() throws Exception {
        // The connection is off before the list opens, so the first load cannot run and shows the
        // dialog together with the no-internet view.
        setOnline(false);
        Activity effects = openEffectList();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, effects.findViewById(R.id.rv_no_internet).getVisibility());

        // A tap on the dialog retries; still offline, the retry shows a new dialog, which is why
        // the latest dialog must differ from the old one.
        dialog.findViewById(R.id.dialog_ll).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());

        // Coming back online loads the list with no further tap and hides the no-internet view
        // again.
        setOnline(true);
        assertEquals(3, list(effects, R.id.rv_frame_list).getAdapter().getItemCount());
        assertEquals(View.GONE, effects.findViewById(R.id.rv_no_internet).getVisibility());
    }

    @Test
    public void aReturningConnectionShowsTheLoadedListsAgainAndAClosedListIsLeftAlone() throws Exception {
        Activity effects = openEffectList();
        Activity love = next(click(effects, R.id.cat_love_ll));
        // Both lists are read here so that both screens have finished loading before the
        // connection drops.
        list(effects, R.id.rv_frame_list);
        list(love, R.id.rv_frame_list);
        setOnline(false);
        setOnline(true);
        for (Activity screen : Arrays.asList(effects, love)) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_frame_list).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.lv_progress_container).getVisibility());
        }

        // After the screen under controller is destroyed, a later change in the connection must
        // not bring the spinner back on the closed Love list.
        controller.pause().stop().destroy();
        setOnline(false);
        assertEquals(View.GONE, love.findViewById(R.id.lv_progress_container).getVisibility());
    }

    @Test
    public void aFailedRequestTakesTheSpinnerDown() throws Exception {
        // With the server stopped every request fails, and each screen must still hide its
        // spinner; waitFor polls because the failure arrives later.
        server.stop();
        Activity effects = openEffectList();
        Activity love = next(click(effects, R.id.cat_love_ll));
        for (Activity screen : Arrays.asList(effects, love)) {
            waitFor(() -> screen.findViewById(R.id.lv_progress_container).getVisibility() == View.GONE);
        }
    }

    @Test
    public void categoryTilesOpenTheirListsAndGreetingKeepsTheLayoutsLabel() throws Exception {
        Activity effects = openEffectList();
        Activity love = next(click(effects, R.id.cat_love_ll));
        assertTrue(love instanceof masterCategoryWiseActivity);
        // The Love tile passes cat_id 1; reading it with the default 0 makes a missing extra fail
        // the check.
        assertEquals(1, love.getIntent().getIntExtra("cat_id", 0));
        assertEquals("Love", ((TextView) love.findViewById(R.id.catTxt)).getText().toString());
        assertTrue(texts(list(love, R.id.rv_frame_list)).containsAll(Arrays.asList("Love Hearts", "Love Story")));
        // The back image finishes the category screen rather than starting a new one.
        click(love, R.id.imgBack);
        assertTrue(love.isFinishing());

        Activity greeting = next(click(effects, R.id.cat_greeting_ll));
        assertEquals("Greeting", ((TextView) greeting.findViewById(R.id.catTxt)).getText().toString());
        assertTrue(texts(list(greeting, R.id.rv_frame_list)).contains("Greeting Morning"));
    }

    @Test
    public void offlineCategoryTileAlertsAndStaysHere() throws Exception {
        Activity effects = openEffectList();
        setOnline(false);
        // The list has already loaded; once offline, a tile shows an alert dialog and starts no
        // activity.
        click(effects, R.id.cat_love_ll);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(effects).getNextStartedActivity());
    }

    @Test
    public void searchFiltersTheLastFetchedEffectsByNameAndOpensThePlayer() throws Exception {
        Activity effects = openEffectList();
        // Search filters the effects fetched last, so the list is made to finish loading first.
        list(effects, R.id.rv_frame_list);
        Activity search = next(click(effects, R.id.rl_search));
        ((EditText) search.findViewById(R.id.et_search)).setText("LIGHT");
        RecyclerView results = search.findViewById(R.id.rv_search);
        waitFor(() -> results.getChildCount() == 1);
        assertEquals(Arrays.asList("City Lights"), texts(results));

        results.getChildAt(0).performClick();
        assertTrue(next(search) instanceof masterVideoPlayActivity);
        // The player gets the effect of the result that was tapped, here the one with id 2.
        assertEquals(2, BaseActivity.selectedEffectClass.getId());
    }
}
