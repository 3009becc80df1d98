/*
 * Tests for the more-apps screen, run against a local MockWebServer whose base URL is written into
 * shared preferences before each activity starts. The activity fetches /AppList and fills a banner
 * pager, a trending list and an all-apps list; taps open store pages. While the call is in flight,
 * a dialog is showing, and awaitCall idles the main looper until it closes. Other cases cover an
 * error body, an empty success, a dead server, no network, banner image loading and sharing.
 */
package com.brilevel.art.effect.photo.creator.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilevel.art.effect.photo.creator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * Two banners, one trending app and two "All" apps; the counts asserted below follow from
     * these entries.
     */
    private static final String LIST = "{\"Banner\":[{\"name\":\"B1\",\"image\":\"\",\"package_name\":\"com.example.b1\"},"
            + "{\"name\":\"B2\",\"image\":\"\",\"package_name\":\"com.example.b2\"}],"
            + "\"Trending\":[{\"name\":\"T1\",\"icon\":\"\",\"package_name\":\"com.example.t1\"}],"
            + "\"All\":[{\"name\":\"A1\",\"icon\":\"\",\"package_name\":\"com.example.a1\"},"
            + "{\"name\":\"A2\",\"icon\":\"\",\"package_name\":\"com.example.a2\"}]}";

    private MockWebServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the OS choose a free port on loopback.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // commit() writes synchronously, so the URL is stored before the activity reads it when it
        // starts.
        app.getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_PRIVATE).edit()
                .putString("all_apps_url", server.url("/").toString()).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Starts the screen and idles the main looper until the call has ended. */
    private static MoreAppsActivity start() throws InterruptedException {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        awaitCall();
        return activity;
    }

    private static void awaitCall() throws InterruptedException {
        // Polls up to 400 times with 25 ms sleeps, about 10 s, idling the looper so that the
        // response callback posted from the network thread can run. The final assertion fails if
        // the dialog is still showing.
        for (int i = 0; i < 400 && callPending(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(getMainLooper()).idle();
        assertFalse(callPending());
    }

    private static boolean callPending() {
        // The latest dialog still showing is taken to mean the call has not ended.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static Intent tap(MoreAppsActivity activity, View view) {
        view.performClick();
        // Returns the intent the tap started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void servedListFillsSectionsAndTapOpensStorePage() throws Exception {
        server.enqueue(new MockResponse().setBody(LIST));
        MoreAppsActivity activity = start();
        // The fetch goes to the AppList path under the stored base URL.
        assertEquals("/AppList", server.takeRequest().getPath());

        ViewPager pager = activity.findViewById(R.id.vp_banner);
        RecyclerView trending = activity.findViewById(R.id.rcvTrendingApps);
        RecyclerView all = activity.findViewById(R.id.rcvAllApps);
        assertEquals(2, pager.getAdapter().getCount());
        // Both banner pages are attached as pager children, not only the visible one.
        assertEquals(2, pager.getChildCount());
        ViewGroup dots = activity.findViewById(R.id.dots_indicator);
        // The indicator's first child holds one dot per banner, so two dots.
        assertEquals(2, ((ViewGroup) dots.getChildAt(0)).getChildCount());
        assertEquals(1, trending.getChildCount());
        assertEquals(2, all.getChildCount());
        assertEquals("A2", ((TextView) all.getChildAt(1).findViewById(R.id.tvAppName)).getText().toString());

        Intent store = tap(activity, all.getChildAt(1).findViewById(R.id.ivInstall));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.a2"), store.getData());
        store = tap(activity, trending.getChildAt(0).findViewById(R.id.ivInstall));
        assertEquals(Uri.parse("market://details?id=com.example.t1"), store.getData());
        // Tapping the current banner page, position 0, opens B1's store page.
        store = tap(activity, pager.getChildAt(pager.getCurrentItem()));
        assertEquals(Uri.parse("market://details?id=com.example.b1"), store.getData());

        // With no store app to handle market:, the web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.example.a2"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        store = tap(activity, all.getChildAt(1).findViewById(R.id.ivInstall));
        assertEquals(web.getData(), store.getData());

        // The banners turn by themselves and start over after the last one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void errorResponseAndFailedCallAreShown() throws Exception {
        // The message field of the 500 response's JSON body becomes the toast text.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"message\":\"Server busy\"}"));
        start();
        assertEquals("Server busy", ShadowToast.getTextOfLatestToast());

        // a success with no body has nothing to list, so Try again is offered
        server.enqueue(new MockResponse().setResponseCode(204));
        assertEquals(View.VISIBLE, start().findViewById(R.id.clNoInternet).getVisibility());

        // With the server down, the call fails; only a non-empty toast is checked, not its
        // wording.
        server.shutdown();
        ShadowToast.reset();
        start();
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void noNetworkShowsNoInternetAndTryAgainFetches() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // A null active network makes the activity show the no-internet view without making any
        // request, so the request count stays 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        MoreAppsActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clNoInternet).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.svMain).getVisibility());
        assertEquals(0, server.getRequestCount());

        // Restores the saved network info so that Try again passes the connectivity check.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        server.enqueue(new MockResponse().setBody(LIST));
        activity.findViewById(R.id.tvTryAgain).performClick();
        awaitCall();
        assertEquals(1, server.getRequestCount());
        assertEquals(View.GONE, activity.findViewById(R.id.clNoInternet).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.svMain).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rcvAllApps)).getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerImageReplacesPlaceholder() throws Exception {
        // The path is relative to the module directory, which is the working directory when the
        // tests run.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/ic_frame.png").toPath());
        String list = "{\"Banner\":[{\"image\":\"" + server.url("/b.png") + "\",\"package_name\":\"b\"}]}";
        // The dispatcher answers /AppList with a one-banner list whose image URL points back at
        // this server, and any other path with the PNG bytes.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/AppList")) {
                    return new MockResponse().setBody(list);
                }
                return new MockResponse().setBody(new Buffer().write(png));
            }
        });
        MoreAppsActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.vp_banner);
        View page = pager.getChildAt(0);
        // Polls up to 200 times, about 5 s, until the downloaded image replaces the placeholder.
        for (int i = 0; i < 200 && page.findViewById(R.id.ivPlaceholder).getVisibility() == View.VISIBLE; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.ivPlaceholder).getVisibility());
        assertNotNull(((ImageView) page.findViewById(R.id.ivImage)).getDrawable());
    }

    @Test
    public void shareSendsRecommendationThroughChooser() throws Exception {
        server.enqueue(new MockResponse().setBody(LIST));
        MoreAppsActivity activity = start();
        // The share icon wraps an ACTION_SEND intent in a chooser; the assertion checks the
        // recommendation text and store link.
        Intent chooser = tap(activity, activity.findViewById(R.id.ivShare));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Let me recommend you this Art Effect Photo Creator application\n\n"
                + "https://play.google.com/store/apps/details?id=com.brilevel.art.effect.photo.creator",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
