/*
 * Stores bitmaps as PNG files in a temp folder under the app's cache directory and reads them back
 * by file name. saveCroppedBitmap and saveMaskBitmap use fixed names, so each save replaces the
 * previous one. cropEmpty and the two mask offsets are static state shared with callers.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TempImageCache {

    /**
     * Not set or read in this class. The two offsets are stored here for other screens to share.
     */
    public static int maskOffsetX;
    public static int maskOffsetY;

    // check if saved crop-bitmap is empty or not
    public static boolean cropEmpty;

    public static void deleteTemp(Context context, String name) {
        // If the file does not exist, the call does nothing.
        File tempFile = new File(context.getCacheDir().getAbsolutePath() + "/temp/" + name);
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    public static Bitmap loadTemp(Activity activity, String name) {
        // BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded, so
        // callers must handle null.
        return BitmapFactory.decodeFile(activity.getCacheDir().getAbsolutePath() + "/temp/" + name);
    }

    public static void saveTemp(Context context, Bitmap bitmap, String name) {
        // A null bitmap writes nothing and leaves any existing file untouched.
        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                File dir = new File(context.getCacheDir().getAbsolutePath() + "/temp");
                if (!dir.exists()) {
                    // Creates the temp folder on the first save.
                    dir.mkdirs();
                }
                File tempFile = new File(dir.getAbsolutePath(), name);
                fos = new FileOutputStream(tempFile);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A file that could not be written is dropped, so no older picture is read back.
                deleteTemp(context, name);
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveCroppedBitmap(Activity activity, Bitmap bitmap) {
        // A null bitmap deletes the stored crop and sets cropEmpty. Without this, saveTemp would
        // skip the null and leave the old crop file to be loaded later.
        if (bitmap == null) {
            cropEmpty = true;
            deleteTemp(activity, "temp_croped_bitmap.png");
        } else cropEmpty = false;
        saveTemp(activity, bitmap, "temp_croped_bitmap.png");
    }

    public static void saveMaskBitmap(Activity activity, Bitmap bitmap) {
        // Same clearing step for the mask, but no flag records that the mask is now empty.
        if (bitmap == null) {
            deleteTemp(activity, "temp_croped_mask_bitmap.png");
        }
        saveTemp(activity, bitmap, "temp_croped_mask_bitmap.png");

    }

}
