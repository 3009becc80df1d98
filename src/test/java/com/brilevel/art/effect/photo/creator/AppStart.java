/*
 * Starts the whole app in Robolectric from its manifest and captures the launcher screen. A local
 * MockWebServer answers the app's list and image requests from project files; the application is
 * then created, the media provider is registered, the looper is drained and the launcher activity
 * is built from the package's launch intent. After letting scheduled and background work run, it
 * walks the visible views to print their texts and draws the decor view into a PNG. The server is
 * shut down in finally, so a failure still frees the port.
 */
package com.brilevel.art.effect.photo.creator;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;

import mediastore.MediaStoreProvider;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The app's start (not a test): runs the app in Robolectric as Android would, MainApplication
 * from the manifest and then the launcher activity, with the stand-ins wired as the README says:
 * the Firebase stand-in reads stubs/data/database.json, the media store provider is registered,
 * and the more-apps server is a local server on 127.0.0.1:8765 serving stubs/data/applist.json.
 * It prints the texts the launcher shows and writes target/start/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class AppStart {
    static {
        // The static block runs when the class is loaded, so the property is already set by the
        // time start() builds anything.
        System.setProperty("firebase.database.file", new File("stubs/data/database.json").getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    String path = request.getPath();
                    // Paths starting with /AppList get the list JSON, /img/<name> gets the
                    // drawable file with that name, anything else gets 404, and a read failure
                    // gets 500; for example, /img/icon.png is served from
                    // src/main/res/drawable/icon.png.
                    if (path.startsWith("/AppList")) {
                        return new MockResponse().setHeader("Content-Type", "application/json")
                                .setBody(new String(Files.readAllBytes(new File("stubs/data/applist.json").toPath()), "UTF-8"));
                    }
                    // The file name is the text after the last slash, and it is served only if
                    // such a file exists.
                    File image = new File("src/main/res/drawable", path.substring(path.lastIndexOf('/') + 1));
                    if (path.startsWith("/img/") && image.isFile()) {
                        return new MockResponse().setHeader("Content-Type", "image/png")
                                .setBody(new Buffer().write(Files.readAllBytes(image.toPath())));
                    }
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 8765);
        try {
            Context app = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
            // Idling runs the tasks that the application start and the provider setup posted to
            // the main looper.
            shadowOf(getMainLooper()).idle();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher class comes from the launch intent's component, so this follows
            // whatever activity the manifest marks as the launcher.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("Application: " + app.getClass().getName() + ", launcher: " + launcher.getName());
            // The native-ad row appears 5 s after the settings arrive; the images load on other threads.
            for (int i = 0; i < 30; i++) {
                shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
                Thread.sleep(50);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("The screen shows:");
            printTexts(root);
            // The bitmap takes the decor view's laid-out size, so it covers the whole window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start/launcher.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + png.getAbsolutePath());
        } finally {
            server.shutdown();
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped together with all its children, and non-empty texts
        // are printed depth-first with a two-space indent.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
