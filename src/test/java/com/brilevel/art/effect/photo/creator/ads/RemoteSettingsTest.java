/*
 * Checks that settings read from a JSON tree reach the app's prefs, and how the launcher's custom
 * native row behaves. serve writes the JSON to a temporary file and points the
 * "firebase.database.file" system property at it. The app under test then reads its remote
 * settings from that file, and tearDown clears the property.
 */
package com.brilevel.art.effect.photo.creator.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilevel.art.effect.photo.creator.MainApplication;
import com.brilevel.art.effect.photo.creator.R;
import com.brilevel.art.effect.photo.creator.activities.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void serve(String json) throws Exception {
        File file = tmp.newFile();
        // Single quotes become double quotes so the JSON can be written without escapes. As a
        // result, no value can contain an apostrophe.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.database.file");
    }

    /**
     * Builds one Applications entry. The id is appended to every unit name: id "1" gives gb1, gi1,
     * gn1, fb1, fi1 and fn1.
     */
    private static String app(String google, String fb, String inter, String id) {
        return "{'google_ads':'" + google + "','fb_ads':'" + fb + "','isShowInterAd':'" + inter + "','google_banner':'gb" + id
                + "','google_inter':'gi" + id + "','google_native':'gn" + id + "','fb_banner':'fb" + id
                + "','fb_inter':'fi" + id + "','fb_native':'fn" + id + "'}";
    }

    @Test
    public void settingsReachPrefsWithGlobalSwitchesOverriding() throws Exception {
        // The entry named after this app has id 1 and must win over "Other" (id 2). The global
        // isGoogleShow "false" must override that entry's google_ads "true".
        serve("{'Ads':{'all_apps':'http://127.0.0.1:1/','isFbShow':'true','isGoogleShow':'false'},'Applications':{"
                + "'Neon Art Photo Editor':" + app("true", "TRUE", "false", "1") + ",'Other':" + app("true", "false", "true", "2") + "}}");
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        // Robolectric created the application before serve set the property, so onCreate is run
        // again to read the served tree.
        application.onCreate();
        shadowOf(getMainLooper()).idle();
        SharedPreferences prefs = application.getSharedPreferences("draw_tattoos_shared_prefs", 0);
        assertEquals("http://127.0.0.1:1/", prefs.getString("all_apps_url", null));
        assertTrue(prefs.getBoolean("is_enable_fb", false));
        assertFalse(prefs.getBoolean("is_enable_google", true));
        // google_ads is on for the app, but the global switch is off
        assertFalse(prefs.getBoolean("isadshow", true));
        // fb_ads is "TRUE" in capitals and still gives true.
        assertTrue(prefs.getBoolean("IsFB_ADS", false));
        assertFalse(prefs.getBoolean("isShowInterAd", true));
        // The Google native unit is stored under the key "bl_native".
        assertEquals("gb1 gi1 gn1 fb1 fi1 fn1", prefs.getString("gl_banner", null) + " " + prefs.getString("gl_inter", null)
                + " " + prefs.getString("bl_native", null) + " " + prefs.getString("fb_banner", null)
                + " " + prefs.getString("fb_inter", null) + " " + prefs.getString("fb_native", null));
    }

    @Test
    public void nativeRowShowsFirstEligibleEntryAndHidesWhenSwitchedOff() throws Exception {
        // the server gives the entries in key order, so 'zpaint' comes last
        String entries = "'Ads':{'zpaint':{'app_name':'Paint','is_show':'1','package_name':'com.example.paint'},'own':{'app_name':'Own','is_show':'1','package_name':'com.brilevel.art.effect.photo.creator'},"
                + "'off':{'app_name':'Off','is_show':'0','package_name':'com.example.off'},"
                + "'sketch':{'app_name':'Sketch','app_detail':'Pencil sketches','app_icon':'','large_image':'','package_name':'com.example.sketch','is_show':'1'}}";
        serve("{'Native Ad':{'is_show_native_ad':true," + entries + "}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout row = activity.findViewById(R.id.flCustom);
        // The row must still be empty at 4.9 seconds and present by 5.1 seconds after launch.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0, row.getChildCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(1, row.getChildCount());
        // In key order the entries are off, own, sketch, zpaint. "off" has is_show 0 and "own"
        // names this app's package, so "sketch" is the first one shown.
        assertEquals("Sketch", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("Pencil sketches", ((TextView) row.findViewById(R.id.tvDescription)).getText().toString());
        row.findViewById(R.id.tvInstall).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.sketch", store.getDataString());

        // the server switches the native ad off
        serve("{'Native Ad':{'is_show_native_ad':false," + entries + "}}");
        // Reloads the data with the switch off. After the wait the row is hidden, but its earlier
        // child stays in it.
        activity.initData();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, row.getVisibility());
        assertEquals(1, row.getChildCount());

        // a launcher closed during the wait gets no row
        serve("{'Native Ad':{'is_show_native_ad':true," + entries + "}}");
        // The launcher is destroyed 1 second in, so the row must still be empty after the
        // remaining 5 seconds.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        closed.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, ((FrameLayout) closed.get().findViewById(R.id.flCustom)).getChildCount());
    }
}
