/*
 * Drives the background eraser screen under Robolectric with native graphics and checks its magic
 * wand, erase, repair and zoom modes. It also covers undo and redo, brush settings kept per mode,
 * the backdrop toggle, the leave dialog and the cut it returns. Each test first calls open, which
 * seeds the static preview bitmap and cached mask, sets up the activity and fills the controller,
 * activity and view fields that every helper reads. The helpers at and layer map fractions of the
 * edit layer to view points and layer pixels. touch, drag, tab and click send input and then drain
 * the main looper, so each assertion sees the work the input posted.
 */
package com.brilevel.art.effect.photo.creator.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brilevel.art.effect.photo.creator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.util.DialogUtils;
import app.util.TempImageCache;
import app.view.MagicWandView;

/**
 * Pinning the screen size fixes the canvas the layer is fitted to, so sizes such as the 314 pixel
 * layer width stay the same from run to run; native graphics make getPixel and draw return real
 * pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EraserTest {

    // The photo has three upright bands, grey, near grey and red; the mask keeps its top 3/4.
    private static final int GREY = Color.rgb(100, 100, 100);
    /**
     * NEAR differs from GREY only in red, by 15, so the magic test can use a threshold of 40 to
     * take it in and a threshold of 5 to leave it out.
     */
    private static final int NEAR = Color.rgb(115, 100, 100);
    private static final int RED = Color.rgb(200, 40, 40);

    /**
     * Kept as a field so a test can run the activity through pause, stop and destroy and then open
     * a fresh one.
     */
    private ActivityController<BackgroundErasorActivity> controller;
    private BackgroundErasorActivity activity;
    private MagicWandView view;

    /** Opens the eraser as the editor leaves things: the photo and its cached mask. */
    private void open() {
        // Columns 0 to 99 are grey, 100 to 199 near and 200 to 299 red, and mask rows 0 to 299 are
        // opaque, so the fractions 0.15, 0.5 and 0.85 hit one band each and 0.9 falls below the
        // mask.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Bitmap mask = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 400; y++) {
                photo.setPixel(x, y, x < 100 ? GREY : x < 200 ? NEAR : RED);
                mask.setPixel(x, y, y < 300 ? Color.BLACK : Color.TRANSPARENT);
            }
        }
        // The photo, mask and crop flag are set before setup so they are in place when the
        // activity is created; controller.get() supplies the context the mask save needs before
        // setup runs.
        DialogUtils.previewBitmap = photo;
        controller = Robolectric.buildActivity(BackgroundErasorActivity.class);
        TempImageCache.saveMaskBitmap(controller.get(), mask);
        TempImageCache.cropEmpty = false;
        activity = controller.setup().get();
        // Running the queued work lets layout finish, so editorView has its size and layer before
        // any test reads them.
        shadowOf(getMainLooper()).idle();
        view = activity.editorView;
    }

    /** The layer's pixel at a fraction of its size. */
    private int layer(double fx, double fy) {
        // The casts truncate, so a fraction picks the pixel at or just before that point; the same
        // fraction always lands on the same pixel.
        return view.bitmap.getPixel((int) (fx * view.bitmapWidth), (int) (fy * view.bitmapHeight));
    }

    /** The point of the view over the layer's point at a fraction of its size. */
    private float[] at(double fx, double fy) {
        // Half the spare width and height gives the left and top margin of a centred layer, and
        // the fraction of the layer is added to it; this holds only while the view is unzoomed, so
        // the zoom test uses raw view points.
        return new float[]{(view.getWidth() - view.bitmapWidth) / 2f + (float) (fx * view.bitmapWidth),
                (view.getHeight() - view.bitmapHeight) / 2f + (float) (fy * view.bitmapHeight)};
    }

    private static void touch(View target, float[]... points) {
        for (int i = 0; i < points.length; i++) {
            // The first point is a DOWN and the last an UP, with MOVEs between them, so two equal
            // points make a tap and three points make a stroke with one move; event times are
            // spaced 10 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            target.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, points[i][0], points[i][1], 0));
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Drags a seek bar to the given progress, as a finger would. */
    private static void drag(SeekBar bar, int progress) {
        // The x value is the left padding plus the progress share of the track between the
        // paddings, taken at half height, and the bar is assumed to run from 0 to 100; the
        // assertion fails if rounding puts the thumb on a different value.
        float[] p = {bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / 100f, bar.getHeight() / 2f};
        touch(bar, p, p, p);
        assertEquals(progress, bar.getProgress());
    }

    private void tab(int position) {
        // The tab's own view is clicked, not selected in code, so the activity's tab listeners run
        // as they would for a finger.
        activity.tabLayout.getTabAt(position).view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void assertButtons(boolean undo, boolean redo) {
        assertEquals(undo, activity.undoButton.isEnabled());
        assertEquals(redo, activity.redoButton.isEnabled());
    }

    @Test
    public void magicPassRemovesNearColoursAndALowerThresholdBringsThemBack() {
        open();
        assertEquals(4, activity.tabLayout.getTabCount());
        assertEquals("Magic", activity.tabLayout.getTabAt(activity.tabLayout.getSelectedTabPosition()).getText());
        assertEquals("Zoom", activity.tabLayout.getTabAt(3).getText());
        assertEquals(View.VISIBLE, activity.magicSeekBarLayout.getVisibility());
        // The layer fills the canvas' height, keeps the photo's shape and starts as the mask.
        assertEquals(activity.canvasHeight, view.bitmapHeight);
        assertEquals(314, view.bitmapWidth);
        assertEquals(GREY, layer(0.15, 0.4));
        assertEquals(0, layer(0.15, 0.9));

        // The tap at 0.15 picks grey as the seed; the threshold of 40 then clears grey and the
        // near band, which is 15 away in red, while red stays.
        touch(view, at(0.15, 0.4), at(0.15, 0.4));
        drag(activity.magicSeekBar, 40);
        assertEquals("40", activity.magicSizeText.getText().toString());
        assertEquals(0, layer(0.15, 0.4));
        assertEquals(0, layer(0.5, 0.4));
        assertEquals(RED, layer(0.85, 0.4));
        // Lowering the threshold to 5 reworks the same pick: near is now outside it and returns,
        // while grey, the seed itself, stays cleared.
        drag(activity.magicSeekBar, 5);
        assertEquals(0, layer(0.15, 0.4));
        assertEquals(NEAR, layer(0.5, 0.4));
        // Only the mask's pixels come back.
        assertEquals(0, layer(0.5, 0.9));
        // Choosing Magic again after an erase stroke starts a new pick and brings nothing back.
        tab(1);
        touch(view, at(0.85, 0.3), at(0.85, 0.3));
        tab(0);
        assertEquals(0, activity.magicSeekBar.getProgress());
        assertEquals(0, layer(0.15, 0.4));
        assertEquals(0, layer(0.85, 0.3));
    }

    @Test
    public void eraserStrokeClearsAboveTheFingerAndRepairRestores() {
        open();
        tab(1);
        assertEquals(View.VISIBLE, activity.offsetLayout.getVisibility());
        // The bar reads 60 and its label shows half that, but the brush sits 60 layer pixels above
        // the finger, so above is 60 over the layer height as a fraction.
        drag(activity.offsetSeekBar, 60);
        assertEquals("30", activity.offsetText.getText().toString());
        double above = 60.0 / view.bitmapHeight;
        // With the end point repeated, the stroke runs from 0.2 to 0.8 in one move and clears a
        // line above the finger across the grey (0.3) and red (0.7) bands, while the row under the
        // finger stays.
        touch(view, at(0.2, 0.5), at(0.8, 0.5), at(0.8, 0.5));
        assertEquals(0, layer(0.3, 0.5 - above));
        assertEquals(0, layer(0.7, 0.5 - above));
        assertEquals(GREY, layer(0.3, 0.5));
        // The screen shows the erased part untinted, the kept part tinted.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        float[] erased = at(0.3, 0.5 - above);
        float[] kept = at(0.3, 0.5);
        assertEquals(GREY, screen.getPixel((int) erased[0], (int) erased[1]));
        assertNotEquals(GREY, screen.getPixel((int) kept[0], (int) kept[1]));

        // Repair uses the same offset and stroke and puts the photo's grey and red back on the
        // cleared line.
        tab(2);
        touch(view, at(0.2, 0.5), at(0.8, 0.5), at(0.8, 0.5));
        assertEquals(GREY, layer(0.3, 0.5 - above));
        assertEquals(RED, layer(0.7, 0.5 - above));
        // Repair brings back the photo outside the mask too.
        touch(view, at(0.5, 0.95), at(0.5, 0.95));
        // The row 0.95 minus the offset still lies below 0.75, where the mask ends, and inside the
        // near band, so the photo's pixel returns there even though the mask never held it.
        assertEquals(NEAR, layer(0.5, 0.95 - above));
    }

    @Test
    public void undoAndRedoStepThroughStrokesAndMagicPasses() {
        open();
        assertButtons(false, false);
        // The tap and the threshold drag that follows it count as one undo step, so the second
        // undo below brings grey back in one go.
        touch(view, at(0.15, 0.4), at(0.15, 0.4));
        drag(activity.magicSeekBar, 5);
        assertButtons(true, false);
        tab(1);
        touch(view, at(0.85, 0.3), at(0.85, 0.3));
        assertEquals(0, layer(0.85, 0.3));

        // The first undo takes back only the latest erase stroke; the magic pass stays applied.
        click(R.id.tv_undo1);
        assertEquals(RED, layer(0.85, 0.3));
        assertEquals(0, layer(0.15, 0.4));
        assertButtons(true, true);
        click(R.id.tv_undo1);
        assertEquals(GREY, layer(0.15, 0.4));
        assertButtons(false, true);
        click(R.id.tv_redo1);
        assertEquals(0, layer(0.15, 0.4));
        assertButtons(true, true);
        click(R.id.tv_redo1);
        assertEquals(0, layer(0.85, 0.3));
        assertButtons(true, false);

        // A new stroke after an undo drops the step that could be redone.
        click(R.id.tv_undo1);
        // This stroke over the near band makes redo unavailable, and the undone red stroke is not
        // applied again.
        touch(view, at(0.5, 0.3), at(0.5, 0.3));
        assertButtons(true, false);
        assertEquals(RED, layer(0.85, 0.3));
    }

    @Test
    public void doneReturnsThePhotoCutByTheEditedMask() {
        open();
        tab(1);
        // No offset is set here, and the erase at 0.15, 0.3 must come out transparent in both
        // outputs checked below.
        touch(view, at(0.15, 0.3), at(0.15, 0.3));
        click(R.id.tv_done);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The file named by the "image" extra and the static cachedBitmap are checked alike: both
        // have the layer's width, not the photo's 300, so each pixel is compared at a fraction of
        // the cut's own size.
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("image"));
        for (Bitmap cut : new Bitmap[]{saved, DialogUtils.cachedBitmap}) {
            assertEquals(view.bitmapWidth, cut.getWidth());
            assertEquals(0, cut.getPixel((int) (0.15 * cut.getWidth()), (int) (0.3 * cut.getHeight())));
            assertEquals(GREY, cut.getPixel((int) (0.15 * cut.getWidth()), (int) (0.5 * cut.getHeight())));
            assertEquals(RED, cut.getPixel((int) (0.85 * cut.getWidth()), (int) (0.3 * cut.getHeight())));
            // The bottom stays transparent because the mask stopped at 0.75 and nothing was
            // repaired there.
            assertEquals(0, cut.getPixel((int) (0.5 * cut.getWidth()), (int) (0.9 * cut.getHeight())));
        }
    }

    @Test
    public void zoomPinchesAndDragsTheCanvas() {
        open();
        tab(3);
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        // The loop runs i from 0 to 4: a one-finger DOWN, then the second finger's POINTER_DOWN at
        // span 200, MOVEs at 240 and 480, and that finger's POINTER_UP. The fingers sit
        // symmetrically about the centre, so the pinch stays centred.
        float[] spans = {200, 240, 480};
        long t = 0;
        for (int i = 0; i <= spans.length + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : i == spans.length + 1 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // i - 1 is clamped to 0..2, so i = 0 reads 200 and only places the lone finger at cx -
            // 100, while i = 4 reuses 480.
            float s = spans[Math.max(0, Math.min(spans.length - 1, i - 1))] / 2;
            int n = i == 0 ? 1 : 2;
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
            for (int p = 0; p < n; p++) {
                props[p] = new MotionEvent.PointerProperties();
                props[p].id = p;
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = p == 0 ? cx - s : cx + s;
                coords[p].y = cy;
            }
            view.dispatchTouchEvent(MotionEvent.obtain(0, t += 20, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The remaining finger lifts where it last was, half of 480 left of the centre, which ends
        // the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, t += 20, MotionEvent.ACTION_UP, cx - 240, cy, 0));
        // Twice the size, then dragged 40 to the right: the view's centre is 20 left of the layer's.
        touch(view, new float[]{cx, cy}, new float[]{cx + 40, cy}, new float[]{cx + 40, cy});
        tab(1);
        touch(view, new float[]{cx, cy}, new float[]{cx, cy});
        // A drag of 40 view pixels at twice the size moves the layer 40 / 2 = 20 layer pixels, so
        // the tap at the view centre clears x - 20. The pixels 25 to the right of it and 20 below
        // it keep the near colour.
        int x = view.bitmapWidth / 2, y = view.bitmapHeight / 2;
        assertEquals(0, view.bitmap.getPixel(x - 20, y));
        assertEquals(NEAR, view.bitmap.getPixel(x + 5, y));
        assertEquals(NEAR, view.bitmap.getPixel(x - 20, y + 20));
    }

    @Test
    public void sizeAndOffsetAreSavedPerModeAndRestored() {
        open();
        tab(1);
        // Each brush mode starts at progress 50.
        assertEquals(50, activity.eraserSeekBar.getProgress());
        drag(activity.eraserSeekBar, 80);
        // The size label shows half the progress, as the offset label does.
        assertEquals("40", activity.eraserSizeText.getText().toString());
        drag(activity.offsetSeekBar, 30);
        tab(2);
        assertEquals(50, activity.eraserSeekBar.getProgress());
        drag(activity.eraserSeekBar, 20);
        tab(1);
        assertEquals(80, activity.eraserSeekBar.getProgress());
        // The 80 wide brush clears 30 from the tap.
        touch(view, at(0.5, 0.5), at(0.5, 0.5));
        // An 80 wide brush reaches 40 from its centre, and the offset of 30 puts that centre 30
        // rows above the tap, so the pixel 30 to the right on that row is inside it.
        assertEquals(0, view.bitmap.getPixel(view.bitmapWidth / 2 + 30, (int) (0.5 * view.bitmapHeight) - 30));
        // The activity is fully torn down so the next open builds a new one, which can only have
        // these values from what the first one stored.
        controller.pause().stop().destroy();

        open();
        assertEquals(30, activity.offsetSeekBar.getProgress());
        tab(2);
        assertEquals(20, activity.eraserSeekBar.getProgress());
        tab(1);
        assertEquals(80, activity.eraserSeekBar.getProgress());
    }

    @Test
    public void backgroundToggleSwitchesBackdropAndIcons() {
        open();
        click(R.id.tv_bg_img);
        // getCreatedFromResId tells which drawable resource was loaded, for both the backdrop and
        // the top icon of the button that is now showing.
        assertEquals(R.drawable.bg_light_photo, shadowOf(activity.mainLayout.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_bg_light, shadowOf(activity.bgImageText1.getCompoundDrawables()[1]).getCreatedFromResId());
        click(R.id.tv_bg_img1);
        assertEquals(R.drawable.bg_dark_photo, shadowOf(activity.mainLayout.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_bg_dark, shadowOf(activity.bgImageText.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void backAndCloseAskBeforeLeaving() {
        open();
        click(R.id.tv_close);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is compared character for character, including its punctuation.
        assertEquals("Are you sure you want to leave this page.?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The Yes button's text shows on the dialog's background.
        View decor = dialog.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        TextView yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        int[] at = new int[2];
        yes.getLocationInWindow(at);
        // One pixel inside the button's left edge at half height is taken as the background, and
        // it must differ from the button's text colour.
        assertNotEquals(shot.getPixel(at[0] + 1, at[1] + yes.getHeight() / 2), yes.getCurrentTextColor());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The back press is sent as a down and up key pair, as the hardware key would send it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        // The latest dialog is fetched again because the back press opened a new one.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
