/*
 * Exercises the picture picking flow under Robolectric: the folder list, one folder's image grid,
 * the crop step and what follows it, all backed by a content provider registered as the media
 * store. setUp fills that store with three small PNGs in two folders before each test. The helpers
 * wait for background loading by advancing the main looper, fetch bound rows from the lists, and
 * pass activity results from a screen back to the one that started it by hand with receiveResult.
 * The DecodingMedia shadow makes MediaStore bitmap loads return the stored picture.
 */
package com.brilevel.art.effect.photo.creator.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.art.effect.photo.creator.R;
import com.yalantis.ucrop.UCropActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.DialogUtils;
import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GalleryTest.DecodingMedia.class)
public class GalleryTest {

    /** Robolectric's getBitmap hands back a blank 100x100 bitmap; this one decodes the picture. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Reading through the resolver returns the bytes addToMediaStore wrote;
            // try-with-resources closes the stream even when decoding fails.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * A new Paint fills in opaque black, which draws the black square in each picture.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final Paint paint = new Paint();
    private Uri cameraCover;

    @Before
    public void setUp() throws IOException {
        // "media" is the authority of MediaStore Uris, so resolver calls from both the test and
        // the app reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The field is static and can outlive a test, so it is cleared here; otherwise a value
        // left by an earlier test could satisfy the sameAs check on the preview bitmap.
        DialogUtils.previewBitmap = null;
        // Insertion order matters: a is the oldest Camera picture and serves as its cover, b is
        // the newest and comes first in the grid, and c is the only picture in Trips.
        cameraCover = addPicture("DCIM/Camera/a.png", 20, 20);
        addPicture("DCIM/Camera/b.png", 40, 30);
        addPicture("Pictures/Trips/c.png", 10, 10);
    }

    /** A white picture with a black square in the middle, added to the media store. */
    private Uri addPicture(String path, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // For the 40 by 30 picture the square spans x 10 to 30 and y 7.5 to 22.5.
        new Canvas(bitmap).drawRect(width / 4f, height / 4f, width * 3 / 4f, height * 3 / 4f, paint);
        // Splitting at the last slash turns "DCIM/Camera/a.png" into the folder "DCIM/Camera" and
        // the name "a.png".
        int slash = path.lastIndexOf('/');
        return addToMediaStore(path.substring(0, slash), path.substring(slash + 1), png(bitmap));
    }

    /** Puts a picture in the media store as the app's own save does: a row, then its bytes. */
    static Uri addToMediaStore(String folder, String name, byte[] content) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        // The row is inserted first, and its returned Uri is then opened to write the bytes.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(content);
        }
        return uri;
    }

    static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so the stored pixels decode back
        // unchanged.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each of up to 200 rounds moves the looper clock on by 20 ms and sleeps 10 ms of real
        // time so background threads can post their results. After about 2 s of sleeping,
        // assertTrue fails if the condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // A view holder exists only after the adapter has its data and the list has laid out that
        // position.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a folder (0 is "Camera", 1 "Trips") and returns the started images screen's intent. */
    private static Intent openFolder(FoldersActivity folders, int position) throws InterruptedException {
        row(folders.recyclerView, position).performClick();
        // getNextStartedActivity removes the launch it returns, so each call sees the next started
        // screen.
        Intent opened = shadowOf(folders).getNextStartedActivity();
        assertEquals(FolderImagesActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** Opens the gallery from the launcher ("new") and its "Camera" folder. */
    private static FolderImagesActivity openCamera() throws InterruptedException {
        FoldersActivity folders = Robolectric.buildActivity(FoldersActivity.class,
                new Intent().putExtra("forWhat", "new")).setup().get();
        return Robolectric.buildActivity(FolderImagesActivity.class, openFolder(folders, 0)).setup().get();
    }

    /** Taps the first image and returns the crop screen's intent, checked to be started for 69. */
    private static Intent startCrop(FolderImagesActivity images) throws InterruptedException {
        row(images.recyclerView, 0).performClick();
        // The same launch is read again as a plain started intent, which is what the crop screen
        // is built from.
        assertEquals(69, shadowOf(images).getNextStartedActivityForResult().requestCode);
        return shadowOf(images).getNextStartedActivity();
    }

    /** Taps the first image, runs the crop screen and hands its result back. */
    private static void cropFirstImage(FolderImagesActivity images) throws InterruptedException {
        Intent crop = startCrop(images);
        // The crop screen is set up from that intent, and whatever result code and data it has set
        // are delivered to the images screen.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(images).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void foldersAreListedOnceWithCoverNameAndCount() throws InterruptedException {
        FoldersActivity folders = Robolectric.buildActivity(FoldersActivity.class,
                new Intent().putExtra("forWhat", "new")).setup().get();
        View camera = row(folders.recyclerView, 0);
        // Three pictures in two folders give two rows, with Camera first holding two pictures.
        assertEquals(2, folders.folderAdapter.getItemCount());
        assertEquals("Camera", text(camera, R.id.tvFolderName));
        assertEquals("2 photos", text(camera, R.id.tvImage));
        assertEquals(cameraCover, folders.folderAdapter.folders.get(0).uri);
        // Thumbnails load in the background; the placeholder is hidden once the cover image is in
        // place.
        waitFor(() -> camera.findViewById(R.id.ivPlaceholder).getVisibility() == View.GONE);
        assertNotNull(((ImageView) camera.findViewById(R.id.ivAlbumImage)).getDrawable());
        assertEquals("Trips", text(row(folders.recyclerView, 1), R.id.tvFolderName));
        assertEquals("1 photos", text(row(folders.recyclerView, 1), R.id.tvImage));
        assertEquals(View.GONE, folders.emptyText.getVisibility());

        // With every row deleted, a new folders screen finds nothing and shows its empty text
        // instead of the list.
        app.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
        FoldersActivity empty = Robolectric.buildActivity(FoldersActivity.class,
                new Intent().putExtra("forWhat", "new")).setup().get();
        waitFor(() -> empty.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.emptyText.getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());
    }

    @Test
    public void tappingAFolderListsOnlyItsImages() throws InterruptedException {
        FolderImagesActivity images = openCamera();
        assertEquals("Camera", images.titleText.getText().toString());
        assertEquals(3, ((GridLayoutManager) images.recyclerView.getLayoutManager()).getSpanCount());
        View first = row(images.recyclerView, 0);
        // Row 1 is fetched only so that both holders are bound before the item count is checked.
        row(images.recyclerView, 1);
        assertEquals(2, images.imageAdapter.getItemCount());
        waitFor(() -> first.findViewById(R.id.ivPlaceHolder).getVisibility() == View.GONE);
        assertNotNull(((ImageView) first.findViewById(R.id.ivImage)).getDrawable());
        // newest first: the folder's cover, its oldest picture, comes last
        assertEquals(cameraCover, images.imageAdapter.items.get(1).imageUri);
        assertEquals(View.GONE, images.emptyText.getVisibility());
    }

    @Test
    public void croppedPictureOpensTheEditorForANewCreation() throws Exception {
        FolderImagesActivity images = openCamera();
        cropFirstImage(images);
        // The first row is b.png, the 40 by 30 newest picture. The 30 by 30 file read below, with
        // a black centre and a white corner, shows that the picture's content went through the
        // crop.
        Intent editor = shadowOf(images).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(images.isFinishing());
        Bitmap original = BitmapFactory.decodeFile(new File(app.getCacheDir(), "temp/temp_original_bitmap.png").getPath());
        assertEquals(30, original.getWidth());
        assertEquals(30, original.getHeight());
        assertEquals(Color.BLACK, original.getPixel(15, 15));
        assertEquals(Color.WHITE, original.getPixel(1, 1));
        // The editor's static preview bitmap holds the same pixels as the saved file.
        assertTrue(original.sameAs(DialogUtils.previewBitmap));
    }

    @Test
    public void croppedPictureReplacesTheEditorsPhoto() throws Exception {
        FolderImagesActivity first = openCamera();
        cropFirstImage(first);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        waitFor(() -> editor.progressBar.getVisibility() == View.GONE);
        assertEquals(30, editor.resultBitmap.getWidth());
        // The first tool and the dialog's positive button send the editor back to the folder list.
        row(editor.toolRecycler, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive).performClick();
        Intent foldersIntent = shadowOf(editor).getNextStartedActivity();
        FoldersActivity folders = Robolectric.buildActivity(FoldersActivity.class, foldersIntent).setup().get();
        // Trips is at position 1, and its only picture, c.png, is 10 by 10.
        Intent imagesIntent = openFolder(folders, 1);
        FolderImagesActivity images = Robolectric.buildActivity(FolderImagesActivity.class, imagesIntent).setup().get();
        cropFirstImage(images);

        // On this path the crop sets RESULT_OK and finishes instead of starting another editor.
        assertNull(shadowOf(images).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(images).getResultCode());
        assertTrue(images.isFinishing());
        // The result is passed up the chain by hand, from images to folders and from folders to
        // the editor, and each step finishes with RESULT_OK.
        shadowOf(folders).receiveResult(imagesIntent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
        assertTrue(folders.isFinishing());
        shadowOf(editor).receiveResult(foldersIntent, Activity.RESULT_OK, null);
        assertEquals(10, editor.originBitmap.getWidth());
        assertEquals(10, editor.originBitmap.getHeight());
        // The new 10 pixel photo becomes the background drawable, and the result is worked out
        // again at that width while the editor stays open.
        assertSame(editor.originBitmap, ((BitmapDrawable) editor.background.getDrawable()).getBitmap());
        waitFor(() -> editor.progressBar.getVisibility() == View.GONE);
        assertEquals(10, editor.resultBitmap.getWidth());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void cropErrorShowsItsMessage() throws Exception {
        FolderImagesActivity images = openCamera();
        // The result code 96, with a throwable under the crop library's error key, makes the
        // screen toast that throwable's message and stay open.
        shadowOf(images).receiveResult(startCrop(images), 96,
                new Intent().putExtra("com.yalantis.ucrop.Error", new IllegalStateException("Cannot crop")));
        assertEquals("Cannot crop", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(images).getNextStartedActivity());
        assertFalse(images.isFinishing());

        // A crop screen that reports success without the cropped picture's Uri.
        shadowOf(images).receiveResult(startCrop(images), Activity.RESULT_OK, new Intent());
        assertEquals(app.getString(R.string.toast_cannot_retrieve_cropped_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(images).getNextStartedActivity());
    }
}
