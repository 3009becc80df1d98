/*
 * Checks how AdManager chooses between a Google and a Facebook interstitial, and which banner
 * network fills the banner container. Each test resets the AdManager singleton and stages settings
 * in the app's prefs with both networks on and both interstitial units set. resumedLauncher
 * commits those settings and starts MainActivity, after which the tests expect the ads to be
 * loaded. The closed list records the value handed to each onward callback, so its contents show
 * which path ended a show.
 */
package com.brilevel.art.effect.photo.creator.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import com.brilevel.art.effect.photo.creator.R;
import com.brilevel.art.effect.photo.creator.activities.MainActivity;
import com.brilevel.art.effect.photo.creator.activities.MyCreationActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Each show call appends its callback's argument here; "[facebook]" means exactly one call,
     * with "facebook".
     */
    private final List<String> closed = new ArrayList<>();
    /**
     * The settings are staged but committed only in resumedLauncher, so a test can add keys before
     * the launcher starts.
     */
    private SharedPreferences.Editor prefs;

    @Before
    public void setUp() {
        shadowOf(getMainLooper()).idle();
        // Cleared before and after each test, so getInstance builds a fresh manager that reads the
        // current prefs.
        AdManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // On commit, clear() is applied before the puts whatever the call order, so only these
        // keys and those a test adds are present.
        prefs = app.getSharedPreferences("draw_tattoos_shared_prefs", 0).edit().clear()
                .putBoolean("is_enable_google", true).putBoolean("isadshow", true)
                .putBoolean("is_enable_fb", true).putBoolean("IsFB_ADS", true)
                .putString("gl_inter", "gi").putString("fb_inter", "fi");
    }

    @After
    public void tearDown() {
        AdManager.instance = null;
    }

    private MainActivity resumedLauncher() {
        prefs.commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void creationsCardShowsGoogleAdAndOpensCreationsWhenItCloses() {
        MainActivity activity = resumedLauncher();
        AdManager ads = AdManager.getInstance();
        assertNotNull(ads.googleAd);
        assertTrue(ads.facebookAd.isAdLoaded());
        activity.findViewById(R.id.cvCreations).performClick();
        // The creations screen is not opened during the click. It opens only after the looper runs
        // the ad-close callback, and by then the Google ad is consumed while the Facebook ad stays
        // loaded.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(ads.googleAd);
        assertTrue(ads.facebookAd.isAdLoaded());
    }

    @Test
    public void googleAdFailingToShowFallsBackToFacebook() {
        MainActivity activity = resumedLauncher();
        AdManager ads = AdManager.getInstance();
        // the Google ad was already used up, so showing it again fails
        InterstitialAd google = ads.googleAd;
        // Showing once with no callback uses the ad up silently. The callback is then reattached,
        // so the next show's failure goes through GoogleAdCallback.
        google.setFullScreenContentCallback(null);
        google.show(activity);
        shadowOf(getMainLooper()).idle();
        google.setFullScreenContentCallback(new GoogleAdCallback(ads, activity));
        ads.showGoogleFirst(activity, closed::add);
        shadowOf(getMainLooper()).idle();
        // The Google failure hands over to Facebook, which shows and closes; afterwards both ad
        // slots are empty.
        assertEquals("[facebook]", closed.toString());
        assertNull(ads.googleAd);
        assertNull(ads.facebookAd);
    }

    @Test
    public void adsOffOrNoneLoadedGoesOnAtOnce() {
        // With interstitials switched off nothing is loaded, and both show methods go straight to
        // the callback.
        prefs.putBoolean("isShowInterAd", false);
        MainActivity activity = resumedLauncher();
        AdManager ads = AdManager.getInstance();
        assertNull(ads.googleAd);
        assertNull(ads.facebookAd);
        ads.showGoogleFirst(activity, closed::add);
        ads.show(activity, closed::add);
        assertEquals("[facebook, facebook]", closed.toString());

        // ads on, but both networks have no fill
        prefs.putBoolean("isShowInterAd", true).putString("gl_inter", "").putString("fb_inter", "");
        // The singleton is reset so the new, empty unit ids are read.
        AdManager.instance = null;
        activity = resumedLauncher();
        ads = AdManager.getInstance();
        assertNull(ads.googleAd);
        assertNull(ads.facebookAd);
        ads.showGoogleFirst(activity, closed::add);
        assertEquals("[facebook, facebook, facebook]", closed.toString());

        // after the failed load, the launcher's next resume asks Facebook again
        prefs.putString("fb_inter", "fi");
        // The instance is not reset here, so the same manager reloads Facebook with unit "fi" on
        // this resume.
        resumedLauncher();
        assertTrue(ads.facebookAd.isAdLoaded());
    }

    @Test
    public void bannerShowsGoogleAndFallsBackToFacebook() {
        // Two rounds: unit "gb" must put a Google AdView in the container, and an empty Google
        // unit must fall back to a Facebook AdView.
        for (String googleUnit : new String[]{"gb", ""}) {
            prefs.putString("gl_banner", googleUnit).putString("fb_banner", "fb").commit();
            MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
            LinearLayout banner = screen.findViewById(R.id.banner_container);
            shadowOf(getMainLooper()).idle();
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(1, banner.getChildCount());
            assertEquals(googleUnit.isEmpty() ? com.facebook.ads.AdView.class : AdView.class, banner.getChildAt(0).getClass());
        }
    }
}
