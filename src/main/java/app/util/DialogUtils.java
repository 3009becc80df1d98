/*
 * Holds process-wide static state for the editor flow: a dialog flag, an image Uri, a scaled
 * height, a save folder and two bitmaps. It also provides a helper that shows a progress dialog
 * with a transparent background and a custom layout. Every field is public and static, so any
 * screen can read or replace it for as long as the process lives.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;

import com.brilevel.art.effect.photo.creator.R;

import java.io.File;

public class DialogUtils {

    public static boolean dialogShown = false;
    public static Uri imageUri;
    public static int scaledHeight;
    /**
     * A subfolder of the shared Pictures directory, resolved once when the class is first loaded.
     */
    public static String savePath = String.valueOf(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES + File.separator + "Neon Art Photo Editor"));

    public static Bitmap cachedBitmap, previewBitmap;

    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.MyTheme);
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                showProgressDialog(context);
            } else {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The window background and content view are applied after show(). setContentView replaces
        // the default progress layout with custom_dialog_layout.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setProgressDrawable(new ColorDrawable(context.getResources().getColor(R.color.black)));

        progressDialog.setContentView(R.layout.custom_dialog_layout);
        // The caller keeps the returned dialog and is responsible for dismissing it.
        return progressDialog;
    }
}
