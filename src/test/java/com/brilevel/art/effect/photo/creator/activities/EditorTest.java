/*
 * Drives EditorActivity in Robolectric with synthetic photos, using the native graphics mode so
 * that pixel reads are real. open() caches a photo the same way the camera flow does, builds the
 * editor and waits for its background work; row() and settle() reach list rows and let animations
 * finish; drag() and touch() send raw touch events. The tests cover the cut-out and its reuse, the
 * failure dialog, every tool in the strip, style and emoji layers, gestures on the layers and the
 * exit dialogs.
 */
package com.brilevel.art.effect.photo.creator.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.ui.CommonUtils;
import com.brilevel.art.effect.photo.creator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.util.DialogUtils;
import app.util.TempImageCache;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class EditorTest {
    /**
     * The subject colour is checked pixel for pixel, so a cut-out pixel inside the rectangle must
     * come back with exactly this value.
     */
    static final int SUBJECT = Color.rgb(200, 30, 60);

    /**
     * The photo is 300x200 and white, with a 100x100 subject rectangle from (100, 50) to (200,
     * 150); point (150, 100) lies inside it and (20, 20) lies in the background.
     */
    static Bitmap photo(boolean subject) {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (subject) {
            Paint paint = new Paint();
            paint.setColor(SUBJECT);
            new Canvas(bitmap).drawRect(100, 50, 200, 150, paint);
        }
        return bitmap;
    }

    /** Caches the photo as the camera flow (MainActivity) does, then opens the editor and waits for its task. */
    static ActivityController<EditorActivity> open(Bitmap photo, boolean clearCache) throws Exception {
        // MainActivity is built but never set up; it serves only as a Context for the cache
        // writes.
        Activity main = Robolectric.buildActivity(MainActivity.class).get();
        // With clearCache, null is saved over the cached cut-out and mask, so the editor has no
        // earlier result to reuse and segments the photo anew.
        if (clearCache) {
            TempImageCache.saveCroppedBitmap(main, null);
            TempImageCache.saveMaskBitmap(main, null);
        }
        // Both the static preview and the temp file are set before the editor is built, because
        // the editor starts its work during setup.
        DialogUtils.previewBitmap = photo;
        TempImageCache.saveTemp(main, photo, "temp_original_bitmap.png");
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class).setup();
        waitFor(controller.get());
        return controller;
    }

    static void waitFor(EditorActivity editor) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 seconds of real time, running the main looper
        // each round so results posted back from the worker are handled; the assertion turns a
        // timeout into a failure.
        for (int i = 0; i < 250 && editor.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.GONE, editor.progressBar.getVisibility());
    }

    static void settle() {
        // 400 ms of looper time lets click handling, animations and layout passes finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static View row(RecyclerView list, int position) {
        // Scrolling first makes sure the row is laid out; findViewHolderForAdapterPosition returns
        // null for rows that are not.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    static Bitmap shown(ImageView view) {
        // A view with no image gives null; any other image is taken to be a BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void photoWithASubjectShowsItsCutOutAndReopeningReusesIt() throws Exception {
        EditorActivity editor = open(photo(true), true).get();
        Bitmap cut = shown(editor.userImageView);
        // assertSame checks that the view shows the editor's own result object, not a copy.
        assertSame(editor.resultBitmap, cut);
        assertEquals(300, cut.getWidth());
        assertEquals(Color.TRANSPARENT, cut.getPixel(20, 20));
        assertEquals(SUBJECT, cut.getPixel(150, 100));
        File temp = new File(editor.getCacheDir(), "temp");
        assertTrue(new File(temp, "temp_croped_bitmap.png").isFile() && new File(temp, "temp_croped_mask_bitmap.png").isFile());

        // The same photo again: the cached cut-out is shown without a new segmentation, which on
        // this (now uniform) original would find nothing.
        EditorActivity again = open(photo(false), false).get();
        assertTrue(cut.sameAs(shown(again.userImageView)));
        // No dialog at all proves that neither open ended in the failure dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void photoWithoutASubjectShowsTheFailureDialog() throws Exception {
        EditorActivity editor = open(photo(false), true).get();
        assertNull(editor.userImageView.getDrawable());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Human detection is failed. Please try again.", text(dialog, R.id.tvMessage).getText().toString());
        // The failure dialog hides its negative button, so the positive button is the only way
        // out.
        assertEquals(View.GONE, text(dialog, R.id.tvNegative).getVisibility());
        text(dialog, R.id.tvPositive).performClick();
        assertFalse(dialog.isShowing());
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP together with finishing means the editor returns to the existing launcher
        // instead of stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void eachToolOfTheStripOpensWhatItShould() throws Exception {
        ActivityController<EditorActivity> controller = open(photo(true), true);
        EditorActivity editor = controller.get();
        // Strip rows 1 to 4 open lists 0 to 3 in this array, and each pass checks that exactly one
        // list is visible.
        RecyclerView[] lists = {editor.neonRecycler, editor.frameRecycler, editor.shapeRecycler, editor.emojiRecycler};
        // Strip order: Replace, Spiral, Frame, Shape, Emoji Bg, Eraser.
        for (int tool = 0; tool < 4; tool++) {
            row(editor.toolRecycler, tool + 1).performClick();
            settle();
            for (int i = 0; i < 4; i++) {
                assertEquals(i == tool ? View.VISIBLE : View.GONE, lists[i].getVisibility());
            }
            assertEquals("none", editor.neonIcons.get(0));
        }
        // The emoji list holds exactly four entries.
        assertEquals(4, editor.emojiRecycler.getAdapter().getItemCount());

        // The back layer gets an image first, so that Replace clearing it can be seen afterwards.
        editor.spiralBackView.setImageBitmap(photo(true));
        row(editor.toolRecycler, 0).performClick();
        settle();
        assertEquals(View.GONE, editor.emojiRecycler.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to change image?", text(dialog, R.id.tvMessage).getText().toString());
        text(dialog, R.id.tvPositive).performClick();
        ShadowActivity.IntentForResult replace = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FoldersActivity.class.getName(), replace.intent.getComponent().getClassName());
        // Replace opens the folder picker for a result with forWhat set to replace, and it also
        // clears the back layer and resets selectedIndex to -1.
        assertEquals("replace", replace.intent.getStringExtra("forWhat"));
        assertNull(shown(editor.spiralBackView));
        assertEquals(-1, editor.selectedIndex);
        // The gallery (LoadBitmapFromUriTask) caches the new photo, then the editor cuts it out.
        TempImageCache.saveCroppedBitmap(editor, null);
        TempImageCache.saveMaskBitmap(editor, null);
        DialogUtils.previewBitmap = photo(false);
        TempImageCache.saveTemp(editor, DialogUtils.previewBitmap, "temp_original_bitmap.png");
        // Delivering RESULT_OK makes the editor cut out the newly cached photo; since that photo
        // has no subject, the failure dialog has to appear.
        shadowOf(editor).receiveResult(replace.intent, Activity.RESULT_OK, null);
        waitFor(editor);
        assertEquals("Human detection is failed. Please try again.", text(ShadowDialog.getLatestDialog(), R.id.tvMessage).getText().toString());

        // Row 5, the Eraser, starts the background eraser screen.
        row(editor.toolRecycler, 5).performClick();
        assertEquals(BackgroundErasorActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The eraser leaves its cut-out when done; the editor shows it on return.
        Bitmap erased = photo(true);
        DialogUtils.cachedBitmap = erased;
        // Pausing and resuming stands for the return from the eraser; the editor must then show
        // the very bitmap that was left in DialogUtils.cachedBitmap.
        controller.pause().resume();
        assertSame(erased, shown(editor.userImageView));
    }

    @Test
    public void stylePickLoadsBothLayersAndNoneClearsThem() throws Exception {
        EditorActivity editor = open(photo(true), true).get();
        RecyclerView[] lists = {editor.neonRecycler, editor.frameRecycler, editor.shapeRecycler};
        String[] names = {"line1", "frame1", "shape1"};
        // Row 1 of each style list loads the back and front layers from neon/back and neon/front
        // under that style's name, and selectedBorder marks only the picked row; row 0 clears both
        // layers and takes the border.
        for (int tool = 0; tool < 3; tool++) {
            row(editor.toolRecycler, tool + 1).performClick();
            settle();
            row(lists[tool], 1).performClick();
            settle();
            assertTrue(CommonUtils.getBitmapFromAsset(editor, "neon/back/" + names[tool] + "_back.webp").sameAs(shown(editor.spiralBackView)));
            // spiralFrontView is a static field of EditorActivity, so it is read through the
            // class.
            assertTrue(CommonUtils.getBitmapFromAsset(editor, "neon/front/" + names[tool] + "_front.webp").sameAs(shown(EditorActivity.spiralFrontView)));
            assertEquals(View.VISIBLE, row(lists[tool], 1).findViewById(R.id.selectedBorder).getVisibility());
            assertEquals(View.GONE, row(lists[tool], 0).findViewById(R.id.selectedBorder).getVisibility());
            row(lists[tool], 0).performClick();
            settle();
            assertNull(shown(editor.spiralBackView));
            assertNull(shown(EditorActivity.spiralFrontView));
            assertEquals(View.VISIBLE, row(lists[tool], 0).findViewById(R.id.selectedBorder).getVisibility());
        }
    }

    static void drag(View bar, float fraction) {
        // The touch x lies inside the track, between the paddings; for example, fraction 0.7 lands
        // 70% of the way along it.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void emojiTilesTheBackgroundAndTheDensityBarClamps() throws Exception {
        EditorActivity editor = open(photo(true), true).get();
        row(editor.toolRecycler, 4).performClick();
        settle();
        row(editor.emojiRecycler, 1).performClick();
        settle();
        assertEquals(View.VISIBLE, editor.emojiDensityLayout.getVisibility());
        BitmapDrawable tiles = (BitmapDrawable) editor.emojiBackgroundLayout.getBackground();
        assertEquals(Shader.TileMode.REPEAT, tiles.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, tiles.getTileModeY());
        Bitmap emoji = CommonUtils.getBitmapFromAsset(editor, "emoji/e1.webp");
        assertTrue(emoji.sameAs(tiles.getBitmap()));
        // The tile's intrinsic width equals the emoji scaled for density 500, which shows the
        // bar's starting value of 50 means a bitmap density of 500.
        assertEquals(emoji.getScaledWidth(500), tiles.getIntrinsicWidth());

        // At 70% the label reads 70 and the density becomes 700, so the label is the density
        // divided by 10.
        drag(editor.densitySeekBar, 0.7f);
        assertEquals("70", editor.densityText.getText().toString());
        assertEquals(emoji.getScaledWidth(700), ((BitmapDrawable) editor.emojiBackgroundLayout.getBackground()).getIntrinsicWidth());
        // 4% would give a density of 40, but it is raised to the minimum of 100, and the label
        // shows 10.
        drag(editor.densitySeekBar, 0.04f);
        assertEquals(100, editor.density);
        assertEquals("10", editor.densityText.getText().toString());
        assertEquals(emoji.getScaledWidth(100), ((BitmapDrawable) editor.emojiBackgroundLayout.getBackground()).getIntrinsicWidth());

        // Row 0 removes the tiled background and hides the density bar.
        row(editor.emojiRecycler, 0).performClick();
        assertNull(editor.emojiBackgroundLayout.getBackground());
        assertEquals(View.GONE, editor.emojiDensityLayout.getVisibility());
    }

    static void touch(View parent, int action, float... xy) {
        // xy holds one x, y pair per pointer; pointer ids run from 0 to n − 1, and the pointer
        // index of a POINTER_DOWN or POINTER_UP goes in the action's index bits.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0));
    }

    /** Where the centre of the layer is drawn, in its parent's coordinates. */
    static float[] centre(View layer) {
        // The layer's own matrix applies its scale and rotation about its pivot, and adding left
        // and top gives the drawn centre in the parent.
        float[] point = {layer.getWidth() / 2f, layer.getHeight() / 2f};
        layer.getMatrix().mapPoints(point);
        return new float[]{point[0] + layer.getLeft(), point[1] + layer.getTop()};
    }

    @Test
    public void touchOnTheSpiralLayerMovesScalesAndRotatesIt() throws Exception {
        EditorActivity editor = open(photo(true), true).get();
        View back = editor.spiralBackView, front = EditorActivity.spiralFrontView;
        float x = editor.mainLayout.getWidth() / 2f, y = editor.mainLayout.getHeight() / 2f;
        touch(editor.mainLayout, MotionEvent.ACTION_DOWN, x, y);
        touch(editor.mainLayout, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(editor.mainLayout, MotionEvent.ACTION_MOVE, x + 50, y + 30);
        touch(editor.mainLayout, MotionEvent.ACTION_UP, x + 50, y + 30);
        // A one-finger drag of (50, 30) in total must move both layers' centres by exactly that
        // much.
        x += 50;
        y += 30;
        for (View layer : new View[]{back, front}) {
            assertEquals(x, centre(layer)[0], 0.5f);
            assertEquals(y, centre(layer)[1], 0.5f);
        }

        // Two fingers around the layer's centre: spread to twice the span, then turn a quarter.
        touch(editor.mainLayout, MotionEvent.ACTION_DOWN, x - 100, y);
        touch(editor.mainLayout, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 100, y, x + 100, y);
        // The fingers start 200 apart and move to 400 apart, so the scale doubles; turning them to
        // vertical at the same distance adds 90 degrees, and since their midpoint never moves, the
        // centre stays put.
        touch(editor.mainLayout, MotionEvent.ACTION_MOVE, x - 200, y, x + 200, y);
        touch(editor.mainLayout, MotionEvent.ACTION_MOVE, x, y - 200, x, y + 200);
        for (View layer : new View[]{back, front}) {
            assertEquals(2f, layer.getScaleX(), 0.01f);
            assertEquals(2f, layer.getScaleY(), 0.01f);
            assertEquals(90f, layer.getRotation(), 0.5f);
            assertEquals(x, centre(layer)[0], 0.5f);
            assertEquals(y, centre(layer)[1], 0.5f);
        }

        // A third finger comes and goes; the two left down go on scaling.
        touch(editor.mainLayout, MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 200, x, y + 200, x + 50, y);
        // After the third finger lifts, the span goes from 400 to 800, so the scale doubles again
        // from 2 to 4 while the rotation stays 90.
        touch(editor.mainLayout, MotionEvent.ACTION_POINTER_UP | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 200, x, y + 200, x + 50, y);
        touch(editor.mainLayout, MotionEvent.ACTION_MOVE, x, y - 400, x, y + 400);
        for (View layer : new View[]{back, front}) {
            assertEquals(4f, layer.getScaleX(), 0.01f);
            assertEquals(90f, layer.getRotation(), 0.5f);
            assertEquals(y, centre(layer)[1], 0.5f);
        }
    }

    @Test
    public void backAsksToDiscardAndYesGoesToTheLauncher() throws Exception {
        EditorActivity editor = open(photo(true), true).get();
        editor.buttonClose.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.discard_msg), text(dialog, R.id.tvMessage).getText().toString());
        // The negative button only closes the discard dialog; the editor keeps running.
        text(dialog, R.id.tvNegative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        // A hardware back press sends both DOWN and UP, so the exit dialog is tested separately
        // from the close button.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.title_exit), text(dialog, R.id.tvTitle).getText().toString());
        text(dialog, R.id.tvPositive).performClick();
        Intent launcher = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(editor.isFinishing());
    }
}
