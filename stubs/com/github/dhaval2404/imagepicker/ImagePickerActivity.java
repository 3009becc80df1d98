// Stand-in for the ImagePicker library (com.github.dhaval2404): asks the device camera for a
// picture, then crops, scales and compresses it into a new file and returns that file's Uri as
// the result data.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImagePickerActivity extends Activity {

    public static final String EXTRA_CROP = "extra.crop";
    public static final String EXTRA_CROP_X = "extra.crop_x";
    public static final String EXTRA_CROP_Y = "extra.crop_y";
    public static final String EXTRA_MAX_WIDTH = "extra.max_width";
    public static final String EXTRA_MAX_HEIGHT = "extra.max_height";
    public static final String EXTRA_IMAGE_MAX_SIZE = "extra.image_max_size";
    public static final String EXTRA_SAVE_DIRECTORY = "extra.save_directory";

    /** Request code of the camera intent started by this screen. */
    public static final int CAMERA_REQUEST_CODE = 4281;

    private File cameraFile;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // This stub always starts the camera. The ImagePicker library can also pick from the
            // gallery, depending on how it was launched.
            startCamera();
        } catch (IOException | ActivityNotFoundException e) {
            cancel();
        }
    }

    private void startCamera() throws IOException {
        File dir = outputDirectory();
        cameraFile = File.createTempFile("IMG_", ".jpg", dir);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAMERA_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != RESULT_OK) {
            deleteEmptyCameraFile();
            cancel();
            return;
        }
        try {
            Bitmap bitmap = decodeCameraFile();
            if (bitmap == null) {
                deleteEmptyCameraFile();
                cancel();
                return;
            }
            File outFile = process(bitmap);
            cameraFile.delete();
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(outFile)));
            finish();
        } catch (IOException | RuntimeException e) {
            cancel();
        }
    }

    private Bitmap decodeCameraFile() {
        if (cameraFile == null || !cameraFile.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(cameraFile.getAbsolutePath());
    }

    private File process(Bitmap bitmap) throws IOException {
        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_CROP, false)) {
            float x = intent.getFloatExtra(EXTRA_CROP_X, 0f);
            float y = intent.getFloatExtra(EXTRA_CROP_Y, 0f);
            if (x > 0f && y > 0f) {
                // Cropping here takes the largest centred area of the requested aspect ratio with
                // no screen shown. The library instead lets the user crop interactively.
                bitmap = cropCenter(bitmap, x, y);
            }
        }
        bitmap = scaleToFit(bitmap, intent.getIntExtra(EXTRA_MAX_WIDTH, 0),
                intent.getIntExtra(EXTRA_MAX_HEIGHT, 0));
        byte[] jpeg = compress(bitmap, intent.getLongExtra(EXTRA_IMAGE_MAX_SIZE, 0L));
        File outFile = File.createTempFile("IMG_", ".jpg", outputDirectory());
        try (OutputStream out = new FileOutputStream(outFile)) {
            out.write(jpeg);
        }
        return outFile;
    }

    /** Encodes as JPEG, lowering the quality (then the size) until it fits maxBytes (0 = any). */
    private static byte[] compress(Bitmap bitmap, long maxBytes) {
        int quality = 100;
        Bitmap current = bitmap;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!current.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IllegalStateException("JPEG encoding failed");
            }
            if (maxBytes <= 0 || out.size() <= maxBytes) {
                return out.toByteArray();
            }
            if (quality > 10) {
                quality -= 10;
            } else if (current.getWidth() > 16 && current.getHeight() > 16) {
                current = Bitmap.createScaledBitmap(current,
                        Math.max(1, current.getWidth() * 4 / 5),
                        Math.max(1, current.getHeight() * 4 / 5), true);
            } else {
                return out.toByteArray();
            }
        }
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

    private static Bitmap scaleToFit(Bitmap source, int maxWidth, int maxHeight) {
        float scale = 1f;
        if (maxWidth > 0 && source.getWidth() > maxWidth) {
            scale = Math.min(scale, maxWidth / (float) source.getWidth());
        }
        if (maxHeight > 0 && source.getHeight() > maxHeight) {
            scale = Math.min(scale, maxHeight / (float) source.getHeight());
        }
        if (scale >= 1f) {
            return source;
        }
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    private File outputDirectory() throws IOException {
        String saveDirectory = getIntent().getStringExtra(EXTRA_SAVE_DIRECTORY);
        File dir = saveDirectory != null ? new File(saveDirectory) : getCacheDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }

    private void deleteEmptyCameraFile() {
        if (cameraFile != null && cameraFile.length() == 0) {
            cameraFile.delete();
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
