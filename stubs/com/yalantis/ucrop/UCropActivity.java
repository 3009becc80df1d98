// Stand-in for the uCrop library (com.yalantis.ucrop): crops the input picture centred to the
// requested aspect ratio at once (no interactive screen) and writes it to the output Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class UCropActivity extends Activity {

    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    /** Result code reported when the picture could not be cropped. */
    public static final int RESULT_ERROR = 96;

    /**
     * Nothing is shown: the centre crop is written and the activity finishes at once, with no
     * frame for the user to adjust as in uCrop.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(EXTRA_INPUT_URI);
        Uri outputUri = intent.getParcelableExtra(EXTRA_OUTPUT_URI);
        float aspectX = intent.getFloatExtra(EXTRA_ASPECT_RATIO_X, 0f);
        float aspectY = intent.getFloatExtra(EXTRA_ASPECT_RATIO_Y, 0f);
        try {
            if (inputUri == null || outputUri == null) {
                throw new NullPointerException("Both input and output Uri must be specified");
            }
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(inputUri)) {
                if (in == null) {
                    throw new IOException("Cannot open " + inputUri);
                }
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode " + inputUri);
            }
            if (aspectX > 0f && aspectY > 0f) {
                bitmap = cropCenter(bitmap, aspectX, aspectY);
            }
            String path = outputUri.getPath();
            // The format comes from the output name, PNG for .png and JPEG otherwise, where uCrop
            // takes it from its options.
            Bitmap.CompressFormat format = path != null
                    && path.toLowerCase(Locale.ROOT).endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
                if (out == null) {
                    throw new IOException("Cannot open " + outputUri);
                }
                if (!bitmap.compress(format, 90, out)) {
                    throw new IOException("Cannot encode the cropped picture");
                }
            }
            // Only the output Uri is returned, without the crop size and offsets uCrop adds.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI, outputUri));
        } catch (Exception e) {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
        }
        finish();
    }

    private static Bitmap cropCenter(Bitmap source, float aspectX, float aspectY) {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = Math.round(width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * aspectX / aspectY);
        }
        cropWidth = Math.max(1, Math.min(cropWidth, width));
        cropHeight = Math.max(1, Math.min(cropHeight, height));
        if (cropWidth == width && cropHeight == height) {
            return source;
        }
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
    }
}
