/*
 * Builds the erasing screen after MaskLayoutListener has measured the layout and loaded the mask.
 * run scales the mask bitmap to the screen width, capped at the layout height. It stacks a
 * MagicWandView over an ImageView that shows the preview bitmap, then shows the magic seek bar. On
 * a normal entry it adds four tabs, wires the tab and seek bar listeners and restores saved sizes.
 * After a dialog it only reselects the stored tab. The static DialogUtils fields scaledHeight and
 * dialogShown are shared state, and dialogShown is cleared at the end.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.DialogUtils;
import com.google.android.material.tabs.TabLayout;
import com.brilevel.art.effect.photo.creator.R;
import com.brilevel.art.effect.photo.creator.activities.BackgroundErasorActivity;
import app.view.MagicWandView;
import app.ads.config.prefs.Prefs;

public class EraserSetupRunnable implements Runnable {
    public final BackgroundErasorActivity activity;

    public EraserSetupRunnable(BackgroundErasorActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void run() {
        // canvasHeight takes the height measured by MaskLayoutListener, which also set
        // canvasWidth, so both views cover the whole layout.
        this.activity.canvasHeight = this.activity.layoutHeight;
        // Fit the bitmap to the screen width, capped at the layout height
        int deviceWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // This is the height that keeps the aspect ratio at full screen width. For example, width
        // 1080 and a 2000×1500 mask give 1080*1500/2000 = 810.
        int imageHeight = (deviceWidth * BackgroundErasorActivity.maskBitmap.getHeight()) / BackgroundErasorActivity.maskBitmap.getWidth();
        // With layoutHeight 1200, the height 810 fits. A 1000×3000 mask gives 3240 instead, so the
        // height is capped at 1200.
        if (imageHeight <= this.activity.layoutHeight) {
            DialogUtils.scaledHeight = imageHeight;
        } else {
            DialogUtils.scaledHeight = this.activity.layoutHeight;
        }
        // The width is recomputed from the chosen height and rounded up. The first case gives
        // ceil(2000*810/1500) = 1080, and the capped case gives ceil(1000*1200/3000) = 400.
        this.activity.scaledWidth = (int) Math.ceil(((float) (BackgroundErasorActivity.maskBitmap.getWidth() * DialogUtils.scaledHeight)) / ((float) BackgroundErasorActivity.maskBitmap.getHeight()));
        // The scaled copy replaces the static mask, so anything that reads it later gets the
        // display-sized bitmap.
        BackgroundErasorActivity.maskBitmap = Bitmap.createScaledBitmap(BackgroundErasorActivity.maskBitmap, this.activity.scaledWidth, DialogUtils.scaledHeight, true);
        this.activity.editorView = new MagicWandView(BackgroundErasorActivity.activity, BackgroundErasorActivity.maskBitmap, this.activity.scaledWidth, DialogUtils.scaledHeight, this.activity.canvasWidth, this.activity.canvasHeight);
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(this.activity.canvasWidth, this.activity.canvasHeight);
        mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.activity.editorView.setLayoutParams(mainLayoutParams);
        this.activity.mainLayout.setGravity(15);
        ImageView imageView = new ImageView(BackgroundErasorActivity.activity);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(this.activity.canvasWidth, this.activity.canvasHeight);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(DialogUtils.previewBitmap);
        // The image view is added before the editor view, so the editor draws on top of the
        // preview.
        this.activity.mainLayout.addView(imageView);
        this.activity.mainLayout.addView(this.activity.editorView);
        this.activity.editorView.setMode(MagicWandView.MODE_NONE);
        this.activity.bottomSeekBarText.setText(this.activity.getResources().getString(R.string.Magic_Size));
        this.activity.bottomBar.setVisibility(View.GONE);
        this.activity.magicSeekBarLayout.setVisibility(View.VISIBLE);
        this.activity.editorView.setCircleSpace(20);
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // Tab and listener setup runs only when no dialog caused this run and the activity was not
        // paused. A paused run only clears the flag, so the next run does the setup.
        if (!DialogUtils.dialogShown) {
            if (this.activity.isPaused) {
                this.activity.isPaused = false;
            } else {
                try {
                    // The magic tab is added first and selected, which gives it position 0 in
                    // EraserTabSelectedListener.
                    this.activity.selectedTab = this.activity.tabLayout.newTab();
                    this.activity.selectedTab.setText(this.activity.getResources().getString(R.string.magic));
                    this.activity.selectedTab.setIcon(R.drawable.ic_magic);
                    this.activity.tabLayout.addTab(this.activity.selectedTab);
                    this.activity.selectedTab.select();
                    TabLayout.Tab eraserTab = this.activity.tabLayout.newTab();
                    eraserTab.setText(this.activity.getResources().getString(R.string.Eraser));
                    eraserTab.setText(this.activity.getResources().getString(R.string.Eraser));
                    eraserTab.setIcon(R.drawable.ic_eraser);
                    // getTabCount() is at least 1 here, so this tab and the later ones are added
                    // unselected, taking positions 1 to 3: eraser, repair, zoom.
                    this.activity.tabLayout.addTab(eraserTab, this.activity.tabLayout.getTabCount() == 0);
                    TabLayout.Tab restoreTab = this.activity.tabLayout.newTab();
                    restoreTab.setText(this.activity.getResources().getString(R.string.Repair));
                    restoreTab.setIcon(R.drawable.ic_manual);
                    this.activity.tabLayout.addTab(restoreTab, this.activity.tabLayout.getTabCount() == 0);
                    TabLayout.Tab zoomTab = this.activity.tabLayout.newTab();
                    zoomTab.setText(this.activity.getResources().getString(R.string.Zoom));
                    zoomTab.setIcon(R.drawable.ic_zoom);
                    this.activity.tabLayout.addTab(zoomTab, this.activity.tabLayout.getTabCount() == 0);
                    this.activity.tabLayout.setOnTabSelectedListener(new EraserTabSelectedListener(activity));
                    // The offset bar gets EraserSizeSeekListener and the eraser bar gets
                    // EraserOffsetSeekListener, each matching the label it updates.
                    this.activity.offsetSeekBar.setOnSeekBarChangeListener(new EraserSizeSeekListener(activity));
                    this.activity.eraserSeekBar.setOnSeekBarChangeListener(new EraserOffsetSeekListener(activity));
                    this.activity.magicSeekBar.setOnSeekBarChangeListener(new BackgroundEraserSeekListener(activity));
                    this.activity.restoreSeekBarProgress();
                    // The size defaults to 0 when unsaved.
                    this.activity.eraserSeekBar.setProgress(this.activity.getApplicationContext().getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS).getInt("eraser_size", 0));
                    this.activity.editorView.setMode(MagicWandView.MODE_NONE);
                    this.activity.resetMagicThreshold();
                    this.activity.eraserSizeText.setText("" + (this.activity.eraserSeekBar.getProgress() / 2));
                    // When no eraser_offset has been saved, the offset bar keeps its current
                    // progress.
                    if (this.activity.getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS).contains("eraser_offset")) {
                        this.activity.offsetSeekBar.setProgress(Prefs.getIntPref(this.activity, "eraser_offset"));
                    }
                    Log.e("TAG", "sb_offset:==>" + (this.activity.offsetSeekBar.getProgress() / 2));
                    // The editor gets the raw progress as circle space, while the label shows half
                    // of it.
                    this.activity.editorView.setCircleSpace(this.activity.offsetSeekBar.getProgress());
                    this.activity.offsetText.setText("" + (this.activity.offsetSeekBar.getProgress() / 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Both references must exist before reselecting, and reselecting returns the user to
            // the tool in use before the dialog.
            if (!(this.activity.tabLayout == null || this.activity.selectedTab == null)) {
                this.activity.selectedTab.select();
            }
            this.activity.editorView.setCircleSpace(this.activity.offsetSeekBar.getProgress());
        }
        // The flag is cleared on every path, so the next run is a normal one unless a dialog sets
        // it again.
        DialogUtils.dialogShown = false;
    }
}
