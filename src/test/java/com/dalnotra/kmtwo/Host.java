package com.dalnotra.kmtwo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.iflytek.sunflower.FlowerCollector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: the manifest's permissions granted as at install,
 * media info for each raw clip (Robolectric's player plays nothing without it) and the online
 * parameters that a server would send.
 */
public final class Host {
    public static final int CLIP_MS = 3000;

    public static Application install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (Field raw : R.raw.class.getFields()) {
            Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + raw.getInt(null));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri),
                    new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        }
        return app;
    }

    /** Stores online parameters as name, value pairs. */
    public static void params(String... pairs) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(FlowerCollector.STORE, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < pairs.length; i += 2) {
            editor.putString(pairs[i], pairs[i + 1]);
        }
        editor.commit();
    }

    /** Starts an activity as the system does for the intent, through to resumed and visible. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for that much of the clock. */
    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Asserts that the page is bundled with the app. */
    public static void assertAsset(String url) throws Exception {
        RuntimeEnvironment.getApplication().getAssets()
                .open(url.replace("file:///android_asset/", "")).close();
    }
}
