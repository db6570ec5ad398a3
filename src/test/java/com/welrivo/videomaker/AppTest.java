package com.welrivo.videomaker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrivo.stubs.MediaStoreProvider;
import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterActivity.masterVideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.VideoStatusServer;

/**
 * Runs the app as a device would: the stand-in server on this machine, the media store, storage
 * permission, and activities started from the launcher through the intents the app sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    public VideoStatusServer server;
    public Application app;
    /** The controller of the activity started last, to turn or end it as the system would. */
    public ActivityController<?> controller;

    @Before
    public void startDevice() throws Exception {
        // Started before each test and stopped after it, so every test gets its own server on port
        // 8089. The file folder is relative to the working directory.
        server = VideoStatusServer.start(8089, new File("stubs/server/files"));
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so screens that need storage go on without a permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under "media", the authority that MediaStore queries resolve to.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The launcher activity of the manifest, started as the home screen would. */
    public Activity launch() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Activity start(Intent intent) throws Exception {
        // The class comes from the intent itself, so a test follows the app's own navigation.
        Class activityClass = Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(activityClass, intent).setup();
        // Runs main-thread work that setup left queued.
        idle();
        return (Activity) controller.get();
    }

    /** Starts the activity that from asked for last; fails when it asked for none. */
    public Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started by " + from);
        }
        return start(intent);
    }

    public Activity openEffectList() throws Exception {
        return next(click(launch(), R.id.btn_start));
    }

    /** The list once the adapter has items and the list shows them. */
    public static RecyclerView list(Activity activity, int id) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // Both conditions are needed: the adapter can hold items before the list has laid out any
        // child views.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** The player on the first effect of the list ("Sunset Glow", asset_a), once it is ready. */
    public masterVideoPlayActivity preview() throws Exception {
        Activity effects = openEffectList();
        // Tapping the thumbnail of the first row opens the preview of that effect.
        list(effects, R.id.rv_frame_list).getChildAt(0).findViewById(R.id.iv_theme_image).performClick();
        masterVideoPlayActivity player = (masterVideoPlayActivity) next(effects);
        // The create button becoming visible marks the player as ready.
        waitFor(() -> player.createButton.getVisibility() == View.VISIBLE);
        return player;
    }

    public Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, as background work finishes. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 30-second limit, so a stalled background task fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeps between looper runs, so background threads can make progress.
            Thread.sleep(20);
        }
    }

    public void setOnline(boolean online) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // No active network reads as offline in Utils.isConnectingToInternet.
        shadowOf(manager).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
        // The broadcast lets connectivity listeners react, as they would on a device.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** Every text that the view shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown leaves out texts in views that are hidden themselves or sit under a hidden
        // ancestor.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, so parents come before their children and the texts keep layout
                // order.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
