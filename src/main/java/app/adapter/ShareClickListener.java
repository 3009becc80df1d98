/*
 * Turns a tap on a share row into a call to ShareImageActivity.shareWithPackage. Positions 0 to 3
 * map to fixed package names. Position 4 passes null. Any higher position returns without sharing.
 */
package app.adapter;

import android.view.View;

import com.brilevel.art.effect.photo.creator.activities.ShareImageActivity;

public class ShareClickListener implements View.OnClickListener {
    public final ShareAdapter adapter;
    public final int position;

    public ShareClickListener(ShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ShareImageActivity activity = (ShareImageActivity) adapter.listener;
        // Stays null for position 4. How a null package is handled is decided in shareWithPackage.
        String packageNmae = null;
        switch (position) {
            case 0:
                packageNmae = "com.whatsapp";
                break;
            case 1:
                packageNmae = "com.facebook.katana";
                break;
            case 2:
                packageNmae = "com.instagram.android";
                break;
            case 3:
                packageNmae = "com.skype.raider";
                break;
            case 4:
                break;
            // Rows past index 4 return here, so nothing is shared for them.
            default:
                return;
        }
        activity.shareWithPackage(packageNmae);
    }
}
