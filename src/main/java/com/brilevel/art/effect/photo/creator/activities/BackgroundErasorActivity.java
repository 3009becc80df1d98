/*
 * Edits a transparency mask over a photo in a MagicWandView, with undo, redo and a light or dark
 * backdrop, and returns the cut-out as a PNG file path. onCreate binds the views, shows a
 * non-cancelable progress dialog and hands layout completion to a MaskLayoutListener. The view
 * keeps a list of mask snapshots, a current index into it and a parallel flipHistory of flags;
 * undo and redo move that index, re-mirror the source image for flip steps and copy the chosen
 * snapshot into the mask. Brush sizes and offset are saved to Prefs in onStop and read back by
 * restoreSeekBarProgress.
 */
package com.brilevel.art.effect.photo.creator.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.brilevel.art.effect.photo.creator.R;

import com.brilevel.art.effect.photo.creator.base.BaseActivity;
import app.ui.listeners.DismissDialogListener;
import app.ui.listeners.FinishActivityOnClickListener;
import app.ui.listeners.MaskLayoutListener;
import app.view.MagicWandView;
import app.util.DialogUtils;
import app.ads.config.prefs.Prefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BackgroundErasorActivity extends BaseActivity {

    /**
     * Static, so it outlives this instance and refers to whichever instance last ran onCreate.
     */
    public static Activity activity;
    public int canvasHeight;
    public static Bitmap maskBitmap;
    public int canvasWidth;
    public MagicWandView editorView;
    public LinearLayout bottomBar;
    public TextView bottomSeekBarText;
    public TextView bgImageText;
    public TextView bgImageText1;
    public LinearLayout offsetLayout;
    public TextView eraserSizeText;
    public SeekBar eraserSeekBar;
    /**
     * Starts true, so the first changeBackground call switches to the light backdrop.
     */
    public boolean isDarkBackground = true;
    public SeekBar magicSeekBar;
    public RelativeLayout magicSeekBarLayout;
    public TextView magicSizeText;
    public RelativeLayout mainLayout;
    public int scaledWidth = 0;
    public boolean isPaused = false;
    public TextView offsetText;
    public double scaleFactor;
    public TabLayout tabLayout;
    public TabLayout.Tab selectedTab;
    public TextView titleText;
    public int layoutHeight = 0;
    public ProgressDialog progressDialog;
    public TextView undoButton;
    public TextView redoButton;
    public SeekBar offsetSeekBar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final View decorView = getWindow().getDecorView();
        // Requests dark status-bar icons; this call replaces any other system UI flags set on the
        // decor view.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_bg_eraser);
        // Assigned before the progress dialog below, which is built from this static reference.
        activity = this;
        this.bgImageText = findViewById(R.id.tv_bg_img);
        this.tabLayout = findViewById(R.id.simpleTabLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.bottomSeekBarText = findViewById(R.id.tv_btm_Seekbar);
        this.bottomBar = findViewById(R.id.ll_bottom_bar);
        this.offsetSeekBar = findViewById(R.id.sb_offset);

        this.magicSeekBarLayout = findViewById(R.id.rl_magic_seekbar);
        this.magicSeekBar = findViewById(R.id.magic_seekbar);
        this.offsetText = findViewById(R.id.tv_offset);
        this.bgImageText1 = findViewById(R.id.tv_bg_img1);
        this.eraserSeekBar = findViewById(R.id.sb_eraser_size);
        this.eraserSizeText = findViewById(R.id.tv_eraser_size);
        this.redoButton = findViewById(R.id.tv_redo1);
        this.undoButton = findViewById(R.id.tv_undo1);
        this.mainLayout = findViewById(R.id.mainLayout);
        this.magicSizeText = findViewById(R.id.tv_magic_size);
        this.offsetLayout = findViewById(R.id.ll_offset);
        this.titleText = findViewById(R.id.tv_title);

        Log.e("ImageEditorActivity1", "initView");
        final ViewTreeObserver viewTreeObserver = mainLayout.getViewTreeObserver();


        // The dialog and layout listener are only set up while the observer is alive; the dialog
        // can't be cancelled by the user, so it stays up until dismissed in code.
        if (viewTreeObserver.isAlive()) {
            this.progressDialog = DialogUtils.showProgressDialog(activity);
            this.progressDialog.setCancelable(false);
            // A global layout listener fires on layout passes, when mainLayout has real
            // dimensions, and receives this activity.
            viewTreeObserver.addOnGlobalLayoutListener(new MaskLayoutListener(this));

        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initActions() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onPause() {
        this.isPaused = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Erase and repair share eraserSeekBar, so its progress is saved under the key for
        // whichever mode the view is in; any other mode saves no size, and editorView must be
        // non-null whenever eraserSeekBar is.
        if (!(this.eraserSeekBar == null || this.editorView.getMode() != MagicWandView.MODE_ERASE)) {
            Prefs.putIntPref(this, "eraser_size", this.eraserSeekBar.getProgress());
        } else if (!(this.eraserSeekBar == null || this.editorView.getMode() != MagicWandView.MODE_REPAIR)) {
            Prefs.putIntPref(this, "repair_size", this.eraserSeekBar.getProgress());
        }
        // The offset is saved in every mode.
        if (this.offsetSeekBar != null) {
            Prefs.putIntPref(this, "eraser_offset", this.offsetSeekBar.getProgress());
        }
    }

    /**
     * Seeds both size keys with 50 when absent, then loads the size for the view's current mode
     * into the shared slider; in any other mode the slider keeps its value. The value loaded
     * depends on getMode(), so the view's mode must already be set.
     */
    public void restoreSeekBarProgress() {
        if (!Prefs.hasPref(getApplicationContext(), "eraser_size")) {
            Prefs.putIntPref(getApplicationContext(), "eraser_size", 50);
        }
        if (!Prefs.hasPref(getApplicationContext(), "repair_size")) {
            Prefs.putIntPref(getApplicationContext(), "repair_size", 50);
        }
        if (this.getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS).contains("eraser_size") && this.editorView.getMode() == MagicWandView.MODE_ERASE) {
            this.eraserSeekBar.setProgress(Prefs.getIntPref(this, "eraser_size"));
        } else if (this.getSharedPreferences("draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS).contains("repair_size") && this.editorView.getMode() == MagicWandView.MODE_REPAIR) {
            this.eraserSeekBar.setProgress(Prefs.getIntPref(this, "repair_size"));
        }
    }

    /**
     * Enabled buttons are fully opaque and disabled ones drawn at 30% alpha, the same styling
     * updateRedoButton uses.
     */
    public void updateUndoButton() {
        if (this.editorView.canUndo()) {
            Log.e("TAG", "updateUndoButton if");
            this.undoButton.setEnabled(true);
            this.undoButton.setAlpha(1.0f);
            return;
        }
        Log.e("TAG", "updateUndoButton else");
        this.undoButton.setEnabled(false);
        this.undoButton.setAlpha(0.3f);
    }

    public void updateRedoButton() {
        MagicWandView magicWandView = this.editorView;
        boolean canRedo = true;
        // Redo is possible only when the index sits before the last snapshot: with 3 snapshots,
        // index 1 enables the button and index 2 disables it; a null or empty history disables it
        // too.
        if (magicWandView.history == null || magicWandView.history.size() <= 0 || magicWandView.historyIndex >= magicWandView.history.size() - 1) {
            canRedo = false;
        }
        if (canRedo) {
            Log.e("TAG", "updateRedoButton if");
            this.redoButton.setEnabled(true);
            this.redoButton.setAlpha(1.0f);
            return;
        }
        Log.e("TAG", "updateRedoButton else");
        this.redoButton.setEnabled(false);
        this.redoButton.setAlpha(0.3f);
    }

    @Override
    public void onBackPressed()
    {

        // Back never leaves directly: it asks for confirmation, the Yes button gets a
        // FinishActivityOnClickListener for this activity and No uses the shared
        // DismissDialogListener.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialog)
                .setTitle("Exit").setMessage("Are you sure you want to leave this page.?").setPositiveButton("Yes", new FinishActivityOnClickListener(this))
                .setNegativeButton("No", DismissDialogListener.INSTANCE);
        alertDialogBuilder.create().show();

    }

    /**
     * Toggles the backdrop and both toggle icons together; an exception is printed and swallowed,
     * in which case the flag may already have changed while the drawables have not.
     */
    public void changeBackground(View v) {
        try {
            if (this.isDarkBackground) {
                Log.e("TAG", "changeBackground if:==>");
                this.isDarkBackground = false;
                this.mainLayout.setBackgroundResource(R.drawable.bg_light_photo);
                this.bgImageText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bg_light, 0, 0);
                this.bgImageText1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bg_light, 0, 0);
                return;
            }
            Log.e("TAG", "changeBackground else:==>");
            this.isDarkBackground = true;
            this.mainLayout.setBackgroundResource(R.drawable.bg_dark_photo);
            this.bgImageText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bg_dark, 0, 0);
            this.bgImageText1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bg_dark, 0, 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * finishCurrentStroke runs before history is read. Example: with 3 snapshots and historyIndex
     * 2, undo sets the index to 1, checks flipHistory at 2 (the step being undone) and copies
     * snapshot 1 into the mask; at index 0 nothing changes but the buttons.
     */
    public void onClickUndo(View v) {
        MagicWandView magicWandView = this.editorView;
        Log.d(magicWandView.tag, "Undo");
        magicWandView.finishCurrentStroke();
        if (magicWandView.history != null && magicWandView.history.size() > 0) {
            int index = magicWandView.historyIndex;
            if (index > 0) {
                index--;
                magicWandView.historyIndex = index;
                // A step recorded as a flip mirrored the source image, so undoing it mirrors it back.
                if (magicWandView.flipHistory.get(index + 1)) {
                    Matrix matrix = new Matrix();
                    matrix.preScale(-1.0f, 1.0f);
                    Bitmap source = magicWandView.sourceBitmap;
                    // Mirrors horizontally across the full bitmap, then refills sourcePixels so
                    // the array matches the new sourceBitmap.
                    Bitmap flipped = Bitmap.createBitmap(source, 0, 0, source.getWidth(), magicWandView.sourceBitmap.getHeight(), matrix, true);
                    magicWandView.sourceBitmap = flipped;
                    flipped.getPixels(magicWandView.sourcePixels, 0, flipped.getWidth(), 0, 0, magicWandView.sourceBitmap.getWidth(), magicWandView.sourceBitmap.getHeight());
                }
                // Snapshots are full-size int arrays written back row by row with stride
                // bitmapWidth, so the mask must be bitmapWidth by bitmapHeight.
                int[] pixels = magicWandView.history.get(magicWandView.historyIndex);
                Bitmap mask = magicWandView.maskBitmap;
                int width = magicWandView.bitmapWidth;
                mask.setPixels(pixels, 0, width, 0, 0, width, magicWandView.bitmapHeight);
                magicWandView.invalidate();
            }
        }
        if (this.editorView.canUndo()) {
            this.undoButton.setEnabled(true);
            this.undoButton.setAlpha(1.0f);
        } else {
            this.undoButton.setEnabled(false);
            this.undoButton.setAlpha(0.3f);
        }
        updateUndoButton();
        updateRedoButton();
    }

    /**
     * Example: from index 1 of 3 snapshots, redo moves to 2, checks flipHistory at 2 and loads
     * snapshot 2; at the last index only the buttons refresh. The flag at position i belongs to
     * the step that produced snapshot i, so undo and redo mirror at the same step.
     */
    public void onClickRedo(View v) {
        MagicWandView magicWandView = this.editorView;
        Log.d(magicWandView.tag, "Redo");
        magicWandView.finishCurrentStroke();
        if (magicWandView.history != null && magicWandView.history.size() > 0 && magicWandView.historyIndex < magicWandView.history.size() - 1) {
            int index = ++magicWandView.historyIndex;
            // A step recorded as a flip mirrors the source image again.
            if (magicWandView.flipHistory.get(index)) {
                Matrix matrix = new Matrix();
                matrix.preScale(-1.0f, 1.0f);
                Bitmap source = magicWandView.sourceBitmap;
                Bitmap flipped = Bitmap.createBitmap(source, 0, 0, source.getWidth(), magicWandView.sourceBitmap.getHeight(), matrix, true);
                magicWandView.sourceBitmap = flipped;
                flipped.getPixels(magicWandView.sourcePixels, 0, flipped.getWidth(), 0, 0, magicWandView.sourceBitmap.getWidth(), magicWandView.sourceBitmap.getHeight());
            }
            int[] pixels = magicWandView.history.get(magicWandView.historyIndex);
            Bitmap mask = magicWandView.maskBitmap;
            int width = magicWandView.bitmapWidth;
            mask.setPixels(pixels, 0, width, 0, 0, width, magicWandView.bitmapHeight);
            magicWandView.invalidate();
        }
        updateUndoButton();
        updateRedoButton();
    }

    public void resetMagicThreshold() {
        // Keeps the slider and the view's threshold in step at zero.
        magicSeekBar.setProgress(0);
       this.editorView.setMagicThreshold(0);
    }

    public void closeActivity(View v) {
        // Routes the close button through the same confirmation as Back.
        onBackPressed();
    }

    public void completeEdit(View v) {
        MagicWandView magicWandView = this.editorView;
        Bitmap createBitmap = Bitmap.createBitmap(magicWandView.sourceBitmap.getWidth(), magicWandView.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(createBitmap);
        canvas.save();
        canvas.drawBitmap(magicWandView.sourceBitmap, 0.0f, 0.0f, paint);
        // DST_IN keeps each source pixel scaled by the mask's alpha, so areas the mask leaves
        // transparent become transparent in the result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(magicWandView.maskBitmap, 0.0f, 0.0f, paint);
        // The composited bitmap is shared through this static field as well as through the file.
        DialogUtils.cachedBitmap = createBitmap;
        File file = new File(getCacheDir().getAbsolutePath() + File.separatorChar + "FRAMES");
        String imagePath = null;
        // Proceeds when the FRAMES cache folder exists or mkdirs creates it; otherwise imagePath
        // stays null and the result carries a null image extra.
        if (!file.exists() ? file.mkdirs() : true) {
            file = new File(file, "company_logo.png");
            // Any earlier output is deleted, so each call writes to the same fixed name,
            // company_logo.png.
            if (file.exists()) {
                file.delete();
            }
            imagePath = file.getAbsolutePath();
            try {
                OutputStream fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality argument has no effect; a write failure is only
                // printed, and the path is still returned.
                createBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Asks the media scanner to index the written file.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(new File(imagePath)));
            sendBroadcast(intent);
        }

        Intent intent = new Intent();
        intent.putExtra("image", imagePath);
        // RESULT_OK is set even if saving failed; the caller reads the path from the image extra.
        setResult(RESULT_OK, intent);
        finish();
    }
}
