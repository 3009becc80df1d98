/*
 * Builds an editable cut-out layer from a photo and a mask, and lets the user paint on it and zoom
 * it. The constructor scales the shared preview photo to the layer size, makes the first layer
 * from the mask and stores it as history step 0. onTouchEvent then acts by mode: erase and repair
 * strokes paint straight into maskBitmap and end in finishCurrentStroke, which records an undo
 * step; zoom gestures change zoomMatrix; taps in magic or no mode set seedPoint. onDraw and
 * toBitmap both use zoomMatrix, left() and top(), so a touched point and the pixel drawn under it
 * stay matched.
 */
package app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.PointF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.brilevel.art.effect.photo.creator.activities.BackgroundErasorActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.util.DialogUtils;

/**
 * The background eraser's canvas: the photo with the kept part (the mask) tinted over it. Erase
 * and repair strokes clear and restore the mask under a brush set off from the finger, a touch in
 * magic mode picks the seed colour, and zoom mode pinches and drags the canvas. The edited layer is
 * both bitmap and maskBitmap: its pixels are the photo's where kept and transparent elsewhere.
 */
public class MagicWandView extends View {
    /**
     * Mode values are compared only for equality, so the gaps between them carry no meaning;
     * MODE_NONE is the starting mode.
     */
    public static final int MODE_ERASE = 0;
    public static final int MODE_REPAIR = 1;
    public static final int MODE_NONE = 2;
    public static final int MODE_ZOOM = 4;
    public static final int MODE_MAGIC = 6;

    public String tag = "MagicWandView";
    public Bitmap bitmap;
    public Bitmap maskBitmap;
    public Bitmap sourceBitmap;
    public int[] sourcePixels;
    public int[] pixelColors;
    public int[] maskColors;
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * history holds one full ARGB pixel copy of the layer per step, and historyIndex points at the
     * step now shown; flipHistory gets a false entry each time history grows, so both lists keep
     * the same size.
     */
    public ArrayList<int[]> history = new ArrayList<>();
    public ArrayList<Boolean> flipHistory = new ArrayList<>();
    public int historyIndex;
    public int threshold;
    public PointF seedPoint;

    private int mode = MODE_NONE;
    /**
     * eraseOffset is the brush diameter on screen: onDraw draws a circle of half this radius, and
     * the stroke width divides it by the zoom.
     */
    private int eraseOffset = 50;
    private int circleSpace;
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final Paint overlayPaint = new Paint();
    private final Paint erasePaint = new Paint();
    private final Paint repairPaint = new Paint();
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointF lastPoint;
    private float lastX;
    private float lastY;
    private boolean touching;

    public MagicWandView(Context context, Bitmap mask, int width, int height, int canvasWidth, int canvasHeight) {
        super(context);
        bitmapWidth = width;
        bitmapHeight = height;
        // sourceBitmap has the layer's exact size, so layer pixel (x, y) and photo pixel (x, y)
        // line up for the repair shader.
        sourceBitmap = Bitmap.createScaledBitmap(DialogUtils.previewBitmap, width, height, true);
        sourcePixels = new int[width * height];
        sourceBitmap.getPixels(sourcePixels, 0, width, 0, 0, width, height);
        // pixelColors is the same array as sourcePixels, not a copy.
        pixelColors = sourcePixels;
        maskColors = new int[width * height];
        mask.getPixels(maskColors, 0, width, 0, 0, width, height);
        // Each pixel is either kept whole or cleared, so the history copies read back unchanged.
        int[] pixels = new int[width * height];
        // A mask pixel with alpha 128 or more keeps the photo's colour at full opacity; for
        // example, mask alpha 200 over photo pixel 0x80123456 gives 0xFF123456, and mask alpha 100
        // gives 0.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.alpha(maskColors[i]) >= 128 ? 0xFF000000 | (sourcePixels[i] & 0xFFFFFF) : 0;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        maskBitmap = bitmap;
        history.add(pixels);
        flipHistory.add(false);

        // SRC_IN with the filter colour paints that colour wherever the layer has alpha, so kept
        // areas show as a tint over the photo and cleared areas show the photo alone.
        overlayPaint.setColorFilter(new PorterDuffColorFilter(0x99FF3B30, PorterDuff.Mode.SRC_IN));
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Repair paints the photo back through a shader in layer coordinates, and SRC replaces the
        // cleared pixel outright, alpha included, instead of blending over it.
        repairPaint.setShader(new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        repairPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Round caps and joins make a single-point touch a round dot and keep joins between drag
        // segments free of gaps.
        for (Paint paint : new Paint[]{erasePaint, repairPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setColor(Color.WHITE);
        brushPaint.setStrokeWidth(3.0f);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] values = new float[9];
                zoomMatrix.getValues(values);
                // The new scale is clamped to 1 through 8; for example, at scale 7 a pinch factor
                // of 1.5 would give 10.5, so it is cut to 8 and the matrix is scaled by 8/7.
                float scale = Math.max(1.0f, Math.min(8.0f, values[Matrix.MSCALE_X] * detector.getScaleFactor()));
                float factor = scale / values[Matrix.MSCALE_X];
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the fingers' focus can pull an edge of the photo inside its box,
                // so the matrix is shifted back right after.
                keepPhotoInView();
                invalidate();
                return true;
            }
        });
    }

    public int getMode() {
        return mode;
    }

    /**
     * Choosing a mode starts a new magic pick, so the old seed point is dropped.
     */
    public void setMode(int mode) {
        this.mode = mode;
        seedPoint = null;
    }

    /**
     * The brush size, in screen pixels.
     */
    public void setEraseOffset(int size) {
        eraseOffset = size;
    }

    /**
     * How far above the finger the brush is drawn, in screen pixels.
     */
    public void setCircleSpace(int space) {
        circleSpace = space;
    }

    public void setMagicThreshold(int threshold) {
        this.threshold = threshold;
    }

    public boolean canUndo() {
        return historyIndex > 0;
    }

    /**
     * Records the layer as a new history step when it differs from the current one; steps that
     * could have been redone are dropped.
     */
    public void finishCurrentStroke() {
        int[] pixels = new int[bitmapWidth * bitmapHeight];
        maskBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        // A touch that changed nothing, such as erasing an already cleared area, adds no undo
        // step.
        if (Arrays.equals(pixels, history.get(historyIndex))) {
            return;
        }
        // Example: with five steps and historyIndex 1, three steps are dropped, the new one
        // becomes step 2 and historyIndex becomes 2.
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
            flipHistory.remove(flipHistory.size() - 1);
        }
        history.add(pixels);
        flipHistory.add(false);
        historyIndex++;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The clip is the unzoomed photo box, so a zoomed photo never spills past its box.
        canvas.clipRect(left(), top(), left() + bitmapWidth, top() + bitmapHeight);
        canvas.concat(zoomMatrix);
        canvas.drawBitmap(sourceBitmap, left(), top(), null);
        canvas.drawBitmap(bitmap, left(), top(), overlayPaint);
        canvas.restore();
        // The brush ring is drawn after restore, in plain view coordinates, so it keeps its screen
        // size at every zoom.
        if (touching && (mode == MODE_ERASE || mode == MODE_REPAIR)) {
            canvas.drawCircle(lastX, lastY - circleSpace, eraseOffset / 2.0f, brushPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // touching stays true from DOWN through MOVE and turns false only on UP or CANCEL; onDraw
        // shows the ring only while it is true.
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        if (mode == MODE_ZOOM) {
            scaleDetector.onTouchEvent(event);
            // When the first of two fingers lifts, the position is read from the second, so the
            // next one-finger pan continues from the finger still down instead of jumping.
            int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            // Panning happens only with one finger and no pinch in progress; lastX and lastY are
            // still updated on every event, so a pinch that ends does not cause a jump.
            if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                keepPhotoInView();
            }
            lastX = event.getX(index);
            lastY = event.getY(index);
        } else if (mode == MODE_ERASE || mode == MODE_REPAIR) {
            lastX = event.getX();
            lastY = event.getY();
            // The point used is the brush centre, circleSpace above the finger, mapped into layer
            // pixels.
            PointF point = toBitmap(lastX, lastY - circleSpace);
            Paint paint = mode == MODE_ERASE ? erasePaint : repairPaint;
            // Dividing by the zoom keeps the brush the same size on screen: a 60 pixel brush at
            // zoom 2 is 30 layer pixels wide, and the width never goes below 1.
            paint.setStrokeWidth(Math.max(1.0f, eraseOffset / zoomScale()));
            Canvas canvas = new Canvas(maskBitmap);
            // DOWN paints a single dot and each MOVE draws a line from the previous point; UP and
            // CANCEL paint nothing, and a MOVE with no earlier point is skipped.
            if (action == MotionEvent.ACTION_DOWN) {
                canvas.drawPoint(point.x, point.y, paint);
            } else if (action == MotionEvent.ACTION_MOVE && lastPoint != null) {
                canvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y, paint);
            }
            lastPoint = point;
            // lastPoint is cleared at the end of each stroke, so the next stroke never joins onto
            // the last one.
            if (!touching) {
                lastPoint = null;
                finishCurrentStroke();
                if (getContext() instanceof BackgroundErasorActivity) {
                    ((BackgroundErasorActivity) getContext()).updateUndoButton();
                    ((BackgroundErasorActivity) getContext()).updateRedoButton();
                }
            }
        } else if ((mode == MODE_MAGIC || mode == MODE_NONE) && action == MotionEvent.ACTION_DOWN) {
            // The magic tool is the one shown before any tab is chosen.
            PointF point = toBitmap(event.getX(), event.getY());
            // A tap outside the layer leaves the previous seed point in place.
            if (point.x >= 0 && point.y >= 0 && point.x < bitmapWidth && point.y < bitmapHeight) {
                seedPoint = point;
            }
        }
        invalidate();
        return true;
    }

    private float left() {
        // left() and top() centre the unzoomed photo in the view; for example, a view 500 wide
        // with a 300 wide photo gives left() = 100.
        return (getWidth() - bitmapWidth) / 2.0f;
    }

    private float top() {
        return (getHeight() - bitmapHeight) / 2.0f;
    }

    private float zoomScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Maps a point on the view to the layer's pixels, undoing the zoom.
     */
    private PointF toBitmap(float x, float y) {
        // Example at zoom 1: a touch at view x 250 with left() = 100 maps to layer x 150.
        Matrix inverse = new Matrix();
        zoomMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new PointF(point[0] - left(), point[1] - top());
    }

    /**
     * Keeps the zoomed photo covering its place, so the preview under the view never shows.
     */
    private void keepPhotoInView() {
        float[] corners = {left(), top(), left() + bitmapWidth, top() + bitmapHeight};
        zoomMatrix.mapPoints(corners);
        // Each term is the gap on one side, and the result shifts the photo to close it; for
        // example, with box left 100, width 300 and mapped corners 150 and 750, dx = 0 − 50 = −50,
        // moving the photo back to 100. At zoom 1 any pan is fully undone.
        float dx = Math.max(0, left() + bitmapWidth - corners[2]) - Math.max(0, corners[0] - left());
        float dy = Math.max(0, top() + bitmapHeight - corners[3]) - Math.max(0, corners[1] - top());
        zoomMatrix.postTranslate(dx, dy);
    }
}
