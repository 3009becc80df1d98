/*
 * Callback that receives the cut-out bitmap, possibly null, when the eraser task ends.
 */
package app.eraser.task;

import android.graphics.Bitmap;

public interface EditorResultListener {
    void onTaskFinish(Bitmap croppedBitmap);
}
