/*
 * Removes the background of an image off the UI thread. It first tries the cut-out image and mask
 * cached in TempImageCache, and runs a TensorFlow segmentation model only when both are absent.
 * The model sees a copy of the original resized so its longer side is 513 pixels, and its
 * per-pixel labels become an opaque-or-transparent mask. That mask is resized back to the
 * original's size, stored with its offsets, and applied with DST_IN so only the foreground of the
 * original is kept. onPreExecute shows the progress bar, doInBackground fills the result fields,
 * and onPostExecute hides the bar and hands croppedBitmap, which may be null, to the listener.
 */
package app.eraser.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import app.util.TempImageCache;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

/**
 * Results travel from doInBackground to onPostExecute through these public fields, and AsyncTask
 * runs those two steps in that order.
 */
public class EraserTask extends AsyncTask<Void, Void, Void> {

    public EditorResultListener listener;
    public Activity activity;
    /**
     * This is the result passed to the listener, and it is null when neither the cache nor
     * segmentation produced an image.
     */
    public Bitmap croppedBitmap;
    public Bitmap maskBitmap;
    /**
     * These hold half the size difference between the mask and the original, so they are 0 when
     * the two sizes match.
     */
    public int offsetX, offsetY;
    public ProgressBar progressBar;

    public EraserTask(EditorResultListener listener, Activity activity, ProgressBar progressBar) {
        this.listener = listener;
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        if (activity != null) {
            // onPreExecute already runs on the UI thread, so the runnable runs at once and sets
            // the bar to VISIBLE.
            activity.runOnUiThread(new VisibilityUpdater(this, true));
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        // cropEmpty skips both cached images, which forces a new segmentation. The cached mask
        // offsets are taken as they are; the write-back below stores them again.
        croppedBitmap = TempImageCache.cropEmpty ? null : TempImageCache.loadTemp(activity, "temp_croped_bitmap.png");
        offsetX = TempImageCache.maskOffsetX;
        offsetY = TempImageCache.maskOffsetY;

        maskBitmap = TempImageCache.cropEmpty ? null : TempImageCache.loadTemp(activity, "temp_croped_mask_bitmap.png");
        // Segmentation runs only when both cached images are missing; if just one loaded, the
        // other stays null and croppedBitmap may reach the listener as null.
        if(croppedBitmap == null && maskBitmap == null) {
            String INPUT_NAME = "ImageTensor";
            String OUTPUT_NAME = "SemanticPredictions";
            String MODEL_FILE = "file:///android_asset/eraser.pb";
            // The activity is dereferenced here without a check, so this path needs a non-null
            // activity.
            Context applicationContext = activity.getApplicationContext();
            TensorFlowInferenceInterface infInterface = new TensorFlowInferenceInterface(applicationContext.getAssets(), MODEL_FILE);

            // If the original can't be loaded, the whole block below is skipped and a null result
            // is saved and returned.
            Bitmap originalBitmap = TempImageCache.loadTemp(activity, "temp_original_bitmap.png");

            Bitmap bitmap = null;
                // create bitmap with resolution up to 513x513 preserving aspect ratio
                if (originalBitmap != null) {
                int desiredWidth = originalBitmap.getWidth();
                int desiredHeight = originalBitmap.getHeight();
                // This sets the longer side to exactly 513, either up or down: a 1026x770 image
                // gives ratio 0.5 and a 513x385 input, while a 200x100 image gives ratio 2.565 and
                // 513x257, because 256.5 rounds up.
                float ratio = 1.0f * 513 / Math.max(originalBitmap.getWidth(), originalBitmap.getHeight());
                int calculatedWidth = Math.round(ratio * ((float)originalBitmap.getWidth()));
                int calculatedHeight = Math.round(ratio * originalBitmap.getHeight());

                Bitmap orignalInBitmap = Bitmap.createBitmap(calculatedWidth, calculatedHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(orignalInBitmap);
                // Drawing with a source and a destination Rect resamples the whole original into
                // the model-sized bitmap.
                canvas.drawBitmap(originalBitmap, new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight()), new Rect(0, 0, calculatedWidth, calculatedHeight), null);

                Bitmap segmentedBitmap = null;
                if (orignalInBitmap != null) {
                    int cropNumber = 513;

                    int rows = orignalInBitmap.getHeight();
                    int cols = orignalInBitmap.getWidth();

                    // Can't have a bitmap larger than 513x513
                    if (cols <= cropNumber && rows <= cropNumber) {
                        // Each pixel takes three bytes because the model input is RGB with no
                        // alpha.
                        int[] inputInts = new int[rows * cols];
                        byte[] inputBytes = new byte[inputInts.length * 3];

                        int[] outputSemanticPredictions = new int[rows * cols];

                        orignalInBitmap.getPixels(inputInts, 0, cols, 0, 0, cols, rows);


                        int offset = 0;
                        // getPixels yields packed ARGB ints, and the shifts pull out red, green
                        // and blue; the bytes are laid out row by row as rows x cols x 3 to match
                        // inputShape.
                        for (int eachInt : inputInts) {
                            int b = (eachInt) & 0xff;
                            int g = (eachInt >> 8) & 0xff;
                            int r = (eachInt >> 16) & 0xff;

                            // alpha is not used in TensorFlow Inference Interface
                            inputBytes[3 * offset + 0] = (byte)r;
                            inputBytes[3 * offset + 1] = (byte)g;
                            inputBytes[3 * offset + 2] = (byte)b;


                            offset++;
                        }

                        long[] inputShape = {
                                1, rows, cols, 3
                        };

                        // Build the uint8 input tensor from the RGB bytes
                        // The product of the shape, e.g. 1*385*513*3 = 592515, must equal the
                        // element count.
                        // Feed the input tensor
                        infInterface.feed(INPUT_NAME, inputBytes, inputShape);

                        String[] outputNames = {OUTPUT_NAME};

                        // Actually do the forward pass
                        infInterface.run(outputNames);
                        // fetch copies one int label per pixel, row by row, into the array of size
                        // rows*cols.
                        infInterface.fetch(OUTPUT_NAME, outputSemanticPredictions);
                        // The labels are copied out, so the graph, session and tensors are freed.
                        infInterface.close();

                        // Build the mask: background transparent, everything else black
                        segmentedBitmap = Bitmap.createBitmap(cols, rows, Bitmap.Config.ARGB_8888);

                        for (int i = 0; i < rows; i++)
                            for (int j = 0; j < cols; j++) {
                                // The index i*cols+j walks the labels in the same row-major order
                                // the pixels were fed in.
                                segmentedBitmap.setPixel(j, i, outputSemanticPredictions[(i * cols) + j] == 0 ? Color.TRANSPARENT : Color.BLACK);
                            }
                    }
                }

                    // This stays null when the model input was larger than 513 on a side, which
                    // skips all mask and cut-out work below.
                    maskBitmap = segmentedBitmap;

                    if(maskBitmap != null) {
                        //try to crop it to same size as input
                        maskBitmap = BitmapUtils.crop(maskBitmap, (maskBitmap.getWidth() - calculatedWidth) / 2, (maskBitmap.getHeight() - calculatedHeight) / 2, calculatedWidth, calculatedHeight);

                        if(maskBitmap != null) {
                            Bitmap scaledMask = maskBitmap;
                            if(desiredWidth > 0 && desiredHeight> 0) {
                                int maskWidth = maskBitmap.getWidth();
                                int maskHeight = maskBitmap.getHeight();

                                // There are four cases, found by comparing the mask with the
                                // original: wider only, wider and taller, taller only, or larger
                                // in neither direction, which stretches the mask up.
                                if(maskWidth > desiredWidth) {
                                    //horizontal
                                    if(maskHeight <= desiredHeight) {
                                        scaledMask = BitmapUtils.crop(maskBitmap, (maskBitmap.getWidth() - desiredWidth) / 2, 0, desiredWidth, maskHeight);

                                    }
                                    else {

                                        //in that case we need to resize first because by cropping only we may create empty spot at beofore start
                                        float rw = (float)desiredWidth / maskWidth,
                                                rh = (float)desiredHeight / maskHeight;
                                        // Scaling by the larger ratio leaves both sides at least
                                        // the target, so the centred crop has no empty edge. For
                                        // example, 513x257 to 200x100 gives rw 0.390 and rh 0.389,
                                        // so the mask is scaled by rw to about 200x100 and then
                                        // the middle rows are cropped.
                                        if(rw > rh) {
                                            //resize mask by rw ratio
                                            Bitmap scaled =  BitmapUtils.scaleAndCrop(maskBitmap, rw, maskWidth, maskHeight);
                                            if(scaled != null) {
                                                scaledMask = BitmapUtils.crop(scaled, 0, (scaled.getHeight() - desiredHeight) / 2, desiredWidth, desiredHeight);
                                            }

                                        } else {
                                            //resize mask by rh ratio
                                            Bitmap scaled =  BitmapUtils.scaleAndCrop(maskBitmap, rh, maskWidth, maskHeight);
                                            if(scaled != null) {
                                                // When rh is the larger ratio, the height fits
                                                // exactly and the crop takes the centred columns.
                                                scaledMask = BitmapUtils.crop(scaled, (scaled.getWidth() - desiredWidth) / 2, 0, desiredWidth, desiredHeight);
                                            }
                                        }

                                    }
                                } else {
                                    if(maskWidth <= desiredWidth) {
                                        //vertical
                                        if(maskHeight > desiredHeight) {
                                            // For a mask that is taller but not wider, this keeps
                                            // the mask width and takes the centred band of rows at
                                            // the target height.
                                            scaledMask = BitmapUtils.crop(maskBitmap, 0, (maskBitmap.getHeight() - desiredHeight) / 2,  maskWidth, desiredHeight);
                                        }
                                        else {
                                            // This is the usual path after downscaling: the
                                            // 513x385 mask from a 1026x770 original is stretched
                                            // into a new 1026x770 bitmap, and anti-aliasing
                                            // smooths the enlarged edges.
                                            scaledMask = Bitmap.createBitmap(desiredWidth, desiredHeight, maskBitmap.getConfig());
                                            Canvas scaledMarkCanvas = new Canvas(scaledMask);
                                            scaledMarkCanvas.drawBitmap(maskBitmap, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), new Rect(0, 0, desiredWidth, desiredHeight), new Paint(Paint.ANTI_ALIAS_FLAG));

                                        }
                                    }

                                }


                            }

                            maskBitmap = scaledMask;
                            // The offsets are 0 whenever the resize above matches the original
                            // size exactly, and negative if the mask is smaller.
                            offsetX = (maskBitmap.getWidth() - desiredWidth) / 2;
                            offsetY = (maskBitmap.getHeight() - desiredHeight) / 2;
                            // They are stored in the cache so a later run that reuses the cached
                            // mask reads the same offsets.
                            TempImageCache.maskOffsetY = offsetY;
                            TempImageCache.maskOffsetX = offsetX;
                               TempImageCache.saveMaskBitmap(activity, maskBitmap);

                            // Cut the original image out with the mask
                            if (maskBitmap != null) {
                                int originalWidth = originalBitmap.getWidth();
                                int originalHeight = originalBitmap.getHeight();
                                if (originalWidth > 0 && originalHeight > 0) {
                                    bitmap = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888);
                                    Canvas maskedCanvas = new Canvas(bitmap);
                                    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                    // DST_IN keeps the original's pixels only where the mask is
                                    // opaque, so black areas keep the subject and transparent ones
                                    // erase the background. Both images are drawn at 0,0, so the
                                    // mask must line up with the original's size.
                                    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                                    maskedCanvas.drawBitmap(originalBitmap, 0.0f, 0.0f, null);
                                    maskedCanvas.drawBitmap(maskBitmap, 0.0f, 0.0f, maskPaint);
                                    maskPaint.setXfermode(null);
                                } else {
                                    bitmap = null;
                                }
                            } else {
                                bitmap = null;
                            }
                        }

                    }

            }

            // bitmap is still null here if the original failed to load or no mask was built, and
            // that null is both cached and returned.
            croppedBitmap = bitmap;
            TempImageCache.saveCroppedBitmap(activity, bitmap);
            }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (activity != null) {
            // The runnable runs at once because this method is already on the UI thread, and it
            // sets the bar to GONE.
            activity.runOnUiThread(new VisibilityUpdater(this, false));
        }

        // The listener is called without a null check, and it may receive a null bitmap.
        listener.onTaskFinish(croppedBitmap);
    }

}
