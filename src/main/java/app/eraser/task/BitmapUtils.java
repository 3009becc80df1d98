/*
 * Static helpers that cut a sub-rectangle out of a bitmap, or scale a region of one by a single
 * uniform factor with filtering.
 */
package app.eraser.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {
    public static Bitmap crop(Bitmap bmp, int x, int y, int width, int height) {
        // A null source gives null here rather than an exception.
        if(bmp == null)
            return null;

        Bitmap bitmap = Bitmap.createBitmap(bmp, x, y, width, height);
        return bitmap;
    }

    public static Bitmap scaleAndCrop(Bitmap bmp, float scale, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        return  resizedBitmap;
    }


}
