/*
 * Checks two things. Saving from the editor writes the drawn layout as a PNG row in the media
 * store and opens the share screen. The share screen shows a stored image and sends it to every
 * share target. A Robolectric shadow of MediaScannerConnection records each scan request's paths
 * and callback instead of scanning. That lets the first test find the saved row by its path and
 * then fire the completion itself. Both tests poll the main looper with short sleeps, because
 * idling the looper alone does not finish the work they wait for.
 */
package com.brilevel.art.effect.photo.creator.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.brilevel.art.effect.photo.creator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;

import mediastore.MediaStoreProvider;

/**
 * Native graphics make drawing and PNG decoding give real pixels. The fixed screen qualifiers make
 * the layout's size, and so the pixel comparison, repeatable from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi", shadows = SaveAndShareTest.Scanner.class)
public class SaveAndShareTest {

    /** The host's media scanner: keeps the request, so the test can answer it as the scanner would. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * The fields are static because the shadowed scanFile is static. They hold only the latest
         * request, since each call overwrites them.
         */
        static String[] paths;
        static MediaScannerConnection.OnScanCompletedListener client;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener client) {
            Scanner.paths = paths;
            Scanner.client = client;
        }
    }

    @Before
    public void setUp() {
        // Registers the provider under the "media" authority, which MediaStore content uris use,
        // so the resolver queries below reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Clearing the callback makes the wait loop in the first test end only on a scan request
        // from that test.
        Scanner.client = null;
    }

    @Test
    public void saveWritesThePngOfTheLayoutAndOpensTheShareScreen() throws Exception {
        // Opens the editor on the test photo, then picks position 1 in the tool list and position
        // 1 in the neon list, letting the UI settle after each click.
        EditorActivity editor = EditorTest.open(EditorTest.photo(true), true).get();
        EditorTest.row(editor.toolRecycler, 1).performClick();
        EditorTest.settle();
        EditorTest.row(editor.neonRecycler, 1).performClick();
        EditorTest.settle();
        // Snapshot of the layout as drawn before saving; the saved image must match it pixel for
        // pixel.
        Bitmap layout = Bitmap.createBitmap(editor.mainLayout.getWidth(), editor.mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
        editor.mainLayout.draw(new Canvas(layout));

        editor.buttonDone.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.alert_save_message), ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // The positive button of the save dialog starts the save.
        dialog.findViewById(R.id.tvPositive).performClick();
        // Waits at most 250 rounds of 20 ms, about 5 seconds, idling the main looper each round,
        // until the recorded scan callback appears.
        for (int i = 0; i < 250 && Scanner.client == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ContentResolver resolver = editor.getContentResolver();
        Uri uri;
        // The selection has one placeholder, so it binds only the first recorded path; it finds
        // the media row whose _data column equals the scanned file.
        try (Cursor row = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", Scanner.paths, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Pictures/Neon Art Photo Editor/", row.getString(row.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)));
            // The display name must be IMG_, eight digits, an underscore, six digits and .png, and
            // it must equal the scanned file's name.
            assertTrue(row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)).matches("IMG_\\d{8}_\\d{6}\\.png"));
            assertEquals("image/png", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            assertEquals(row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)), new File(Scanner.paths[0]).getName());
            // The content uri is built from the row's _id; the share screen later receives this
            // uri, not the file path.
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(row.getColumnIndex("_id")));
        }
        assertTrue(Scanner.paths[0].endsWith("/Pictures/Neon Art Photo Editor/" + new File(Scanner.paths[0]).getName()));
        Bitmap saved;
        try (InputStream in = resolver.openInputStream(uri)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(layout.getWidth(), saved.getWidth());
        assertEquals(layout.getHeight(), saved.getHeight());
        // PNG is lossless, so exact ARGB equality is expected. Only every 25th column and row is
        // sampled: x = 0, 25, 50 and so on.
        for (int x = 0; x < layout.getWidth(); x += 25) {
            for (int y = 0; y < layout.getHeight(); y += 25) {
                assertEquals(layout.getPixel(x, y), saved.getPixel(x, y));
            }
        }

        // The scanner reports the file done; the interstitial is passed (no ad) and the share screen opens.
        Scanner.client.onScanCompleted(Scanner.paths[0], uri);
        // The share screen is started only after the scan completion is delivered.
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(uri.toString(), share.getStringExtra("path"));
        assertEquals(R.anim.right_in, shadowOf(editor).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void shareScreenShowsTheImageAndSendsItToEachTarget() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stores a PNG of the test photo under Pictures and passes its content uri as the "path"
        // extra, just as the save flow does.
        Uri uri = GalleryTest.addToMediaStore(Environment.DIRECTORY_PICTURES, "saved.png", GalleryTest.png(EditorTest.photo(true)));
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class,
                new Intent(context, ShareImageActivity.class).putExtra("path", uri.toString())).setup().get();
        Drawable image = null;
        // Polls up to about 5 seconds until the image view has a drawable, which is loaded
        // asynchronously.
        for (int i = 0; i < 250 && (image = share.imageView.getDrawable()) == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) image).getBitmap();
        // The subject colour must sit at the centre, and the corner pixel at (2, 2) must be white.
        assertEquals(EditorTest.SUBJECT, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(Color.WHITE, shown.getPixel(2, 2));

        // Expected package per row, in adapter order. The last row sets no package, so its SEND
        // intent is not tied to one app.
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.skype.raider", null};
        assertEquals(5, share.shareList.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            // Each click must start a chooser wrapping a SEND intent that carries the image uri as
            // EXTRA_STREAM and text ending in this app's store link.
            share.shareList.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + share.getPackageName()));
        }

        // Back must finish the screen with the slide-in-left enter animation.
        share.backButton.performClick();
        assertTrue(share.isFinishing());
        assertEquals(android.R.anim.slide_in_left, shadowOf(share).getPendingTransitionEnterAnimationResourceId());
    }
}
