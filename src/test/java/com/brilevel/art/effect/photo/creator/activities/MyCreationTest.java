/*
 * Tests for the my-creations screen, which lists images from the media store that lie in the app's
 * save folder, newest first. Before each test, a fake MediaStoreProvider is registered under the
 * "media" authority, and images are added through GalleryTest's helper. The tests cover filtering
 * out other folders, ordering, the empty state and creation of the save folder, opening the share
 * screen on tap, placeholder handling for images that load or fail, and the back button.
 */
package com.brilevel.art.effect.photo.creator.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevel.art.effect.photo.creator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import app.util.DialogUtils;
import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationTest {
    // Where the app saves its creations (DialogUtils.savePath), below the storage's root.
    private static final String SAVE_FOLDER = Environment.DIRECTORY_PICTURES + "/Neon Art Photo Editor";

    @Before
    public void setUp() {
        // Registering the provider under "media" routes the activity's MediaStore queries to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private static Uri save(String folder, String name) throws Exception {
        // Three bytes are not a decodable image; the load test relies on this for its broken row.
        return GalleryTest.addToMediaStore(folder, name, new byte[] {1, 2, 3});
    }

    private static MyCreationActivity start() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static Uri uriAt(RecyclerView list, int position) {
        // Reads the adapter's items directly, so order can be checked by URI without decoding any
        // image.
        return ((app.adapter.MyCreationAdapter) list.getAdapter()).items.get(position).imageUri;
    }

    @Test
    public void listsSavedImagesNewestFirstWithoutOtherBuckets() throws Exception {
        // The order of saving sets age: IMG_2 is saved last and is expected first, while the
        // Download entry must be left out.
        Uri older = save(SAVE_FOLDER, "IMG_1.png");
        save("Download", "other.png");
        Uri newer = save(SAVE_FOLDER, "IMG_2.png");

        MyCreationActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rcvCreations);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clNoImage).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList(newer, older), Arrays.asList(uriAt(list, 0), uriAt(list, 1)));
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void showsEmptyStateAndMakesTheFolder() throws Exception {
        // The save folder tree is deleted so the test can check that the activity recreates it.
        File saveFolder = new File(DialogUtils.savePath);
        deleteTree(saveFolder);
        MyCreationActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clNoImage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rcvCreations).getVisibility());
        assertTrue(saveFolder.isDirectory());

        // The folder exists now, but the media store holds only another bucket's image.
        save("Download", "other.png");
        activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clNoImage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rcvCreations).getVisibility());
    }

    @Test
    public void tapOpensShareScreenWithThatUri() throws Exception {
        Uri older = save(SAVE_FOLDER, "IMG_1.png");
        save(SAVE_FOLDER, "IMG_2.png");
        MyCreationActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rcvCreations);

        // Newest first puts the older image at position 1; its URI string goes to the share screen
        // as the "path" extra.
        list.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(older.toString(), intent.getStringExtra("path"));
    }

    @Test
    public void loadedImageHidesPlaceholderAndFailedLoadShowsIt() throws Exception {
        save(SAVE_FOLDER, "broken.png");
        // The real 40×30 PNG is added after the broken one, so it is newer and appears at position
        // 0.
        GalleryTest.addToMediaStore(SAVE_FOLDER, "IMG_3.png", GalleryTest.png(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        RecyclerView list = start().findViewById(R.id.rcvCreations);
        View loaded = list.getChildAt(0);
        View broken = list.getChildAt(1);
        // Polls up to about 5 s until the good row hides its placeholder and the broken row hides
        // its image.
        for (int i = 0; i < 200 && (loaded.findViewById(R.id.ivPlaceholder).getVisibility() == View.VISIBLE
                || broken.findViewById(R.id.ivImage).getVisibility() == View.VISIBLE); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(View.GONE, loaded.findViewById(R.id.ivPlaceholder).getVisibility());
        assertTrue(((ImageView) loaded.findViewById(R.id.ivImage)).getDrawable() != null);
        assertEquals(View.VISIBLE, broken.findViewById(R.id.ivPlaceholder).getVisibility());
        assertEquals(View.GONE, broken.findViewById(R.id.ivImage).getVisibility());

        // the broken row, recycled for the picture that loads, shows that picture
        list.getAdapter().bindViewHolder(list.getChildViewHolder(broken), 0);
        for (int i = 0; i < 200 && broken.findViewById(R.id.ivPlaceholder).getVisibility() == View.VISIBLE; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(View.GONE, broken.findViewById(R.id.ivPlaceholder).getVisibility());
        assertEquals(View.VISIBLE, broken.findViewById(R.id.ivImage).getVisibility());
    }

    @Test
    public void backFinishesTheScreen() {
        MyCreationActivity activity = start();
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Children are deleted before their directory because File.delete does not remove a non-empty
     * directory.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
