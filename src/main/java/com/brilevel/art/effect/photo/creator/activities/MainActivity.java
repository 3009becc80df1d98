/*
 * Launcher screen whose four cards open the camera, the folder gallery, saved creations or more
 * apps, each behind the permission it needs. The camera card launches an image picker limited to
 * the camera with a square crop under request code 2404. onActivityResult decodes the returned
 * photo, stores it as a temporary original and opens EditorActivity. Storage requests use code 0
 * and camera with storage uses 1; onRequestPermissionsResult asks again when a rationale can be
 * shown and otherwise offers the app settings. initData keeps one Firebase listener on the "Native
 * Ad" node, and back shows an exit dialog whose dismiss action opens the store page.
 */
package com.brilevel.art.effect.photo.creator.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.common.ui.CommonUtils;
import com.facebook.ads.NativeAdLayout;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.github.dhaval2404.imagepicker.constant.ImageProvider;
import com.brilevel.art.effect.photo.creator.R;
import com.brilevel.art.effect.photo.creator.ads.AdManager;
import com.brilevel.art.effect.photo.creator.base.BaseActivity;
import app.ui.listeners.AdsConfigListener;
import app.ads.config.ui.DialogActions;
import app.util.DialogUtils;
import app.util.TempImageCache;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Launcher screen with the camera, gallery, creations and more apps options.
 */

public class MainActivity extends BaseActivity
{

    /**
     * Request code for storage-only permission requests; camera plus storage requests use 1, and
     * onRequestPermissionsResult tells them apart by these values.
     */
    public static final int defaultRequestCode = 0;
    public MainActivity activity;

    public CardView cameraCard;
    public CardView moreAppsCard;
    public CardView creationsCard;
    public CardView galleryCard;
    /**
     * The listener and the reference it is attached to are kept together so initData can detach
     * the old listener before attaching a new one.
     */
    public ValueEventListener nativeAdListener;
    public DatabaseReference nativeAdLoader;
    public FrameLayout adContainer;

    //method to load native ad
    @Override
    public void initData() {
        // Detaching the previous listener first keeps repeated calls from stacking listeners on
        // the same node, each of which would receive every update.
        if (this.nativeAdLoader != null && this.nativeAdListener != null) {
            this.nativeAdLoader.removeValueEventListener(this.nativeAdListener);
            this.nativeAdListener = null;
        }
        // A reference to the "Native Ad" child of the default Firebase database root;
        // AdsConfigListener gets its current value and each later change until it is removed.
        DatabaseReference loader = FirebaseDatabase.getInstance().getReference().child("Native Ad");
        this.nativeAdLoader = loader;
        AdsConfigListener mainActivityAdsConfigListener = new AdsConfigListener(this);
        loader.addValueEventListener(mainActivityAdsConfigListener);
        this.nativeAdListener = mainActivityAdsConfigListener;
    }

    /**
     * Handles the picked photo and opens the editor with it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 2404 is the request code the camera picker is started with in onClick; any other result
        // is ignored.
        if (resultCode == RESULT_OK && requestCode == 2404) {
            Uri uri = intent.getData();
            try {
                if (uri != null) {
                    // Clear cache
                    TempImageCache.saveCroppedBitmap(activity, null);
                    TempImageCache.saveMaskBitmap(activity, null);

                    // Process original selected
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    // The decoded bitmap is also kept in the static previewBitmap field of
                    // DialogUtils.
                    DialogUtils.previewBitmap = bitmap;
                    // When no bitmap is decoded, the temporary original file is deleted.
                    if (bitmap == null) {
                        TempImageCache.deleteTemp(activity, "temp_original_bitmap.png");
                    }
                    TempImageCache.saveTemp(activity, bitmap, "temp_original_bitmap.png");

                    // Begin editor
                    startActivity(new Intent(activity, EditorActivity.class));
                    applyTransition();
                } else {
                    Toast.makeText(activity, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while decoding or saving lands here, so the user sees the same
                // toast as for a missing URI.
                Toast.makeText(activity, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Set only when camera, write and read storage are all granted; otherwise the permissions
        // are requested and the picker is not started on this tap.
        boolean hasCamera = false;
        int id = view.getId();
        if (id == R.id.cvCamera) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                hasCamera = true;
            } else {
                String[] permissionsArray = new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};

                // Request code 1 marks the camera request; after granting, the user taps the card
                // again to open the picker.
                ActivityCompat.requestPermissions(this, permissionsArray, 1);
            }

            if (hasCamera) {
                // Camera only, square crop, at most 1080x1080 and 1 MB
                ComponentActivity pickerActivity = activity;
                String[] mimeTypes = new String[0];
                ImageProvider provider = ImageProvider.CAMERA;
                Intent pickerIntent = new Intent(pickerActivity, ImagePickerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra.image_provider", provider);
                bundle.putStringArray("extra.mime_types", mimeTypes);
                bundle.putBoolean("extra.crop", true);
                bundle.putFloat("extra.crop_x", 1.0F);
                bundle.putFloat("extra.crop_y", 1.0F);
                bundle.putInt("extra.max_width", 1080);
                bundle.putInt("extra.max_height", 1080);
                bundle.putLong("extra.image_max_size", 1024 * 1024L);
                bundle.putString("extra.save_directory", null);
                pickerIntent.putExtras(bundle);
                // Started from the activity field with code 2404, so the result comes back to
                // onActivityResult above.
                pickerActivity.startActivityForResult(pickerIntent, 2404);
            }
        } else if (id == R.id.cvCreations) {
            // checkStoragePermission requests the storage permissions and returns false when they
            // are missing, so this tap does nothing more; the creations screen opens only from the
            // interstitial callback.
            if (checkStoragePermission(defaultRequestCode)) {
                // Show interstitial, then proceed with the action
                AdManager.getInstance().showGoogleFirst(activity, new AdManager.InterstitialCallback() {
                    @Override
                    public void onInterstitialClosed(String unitId) {
                        // After interstitial completes, start MyCreationActivity
                        Intent intent = new Intent(MainActivity.this.activity, MyCreationActivity.class);
                        MainActivity.this.startActivity(intent);
                        MainActivity.this.applyTransition();
                    }
                });
            }
        } else {
            Intent intent;
            if (id == R.id.cvGallery) {
                // Same storage check as for creations; without both permissions the folder screen
                // is not opened.
                if (!checkStoragePermission(defaultRequestCode)) {
                    return;
                }
                intent = new Intent(activity, FoldersActivity.class);
                // FoldersActivity reads this back as forWhat in its initData.
                intent.putExtra("forWhat", "new");
            } else {
                // Any other view id returns without starting an activity.
                if (id != R.id.cvMoreApps) {
                    return;
                }
                intent = new Intent(activity, MoreAppsActivity.class);
            }
            startActivity(intent);
            applyTransition();
        }
    }

    /**
     * Asks again for denied permissions, or offers the app settings when they
     * can no longer be requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array returns early with nothing to check.
        if (permissions.length == 0) {
            return;
        }
        // Stays 1 unless a result is not granted, and the scan stops at the first denial: results
        // granted, denied, granted give 0 at index 1. An empty grantResults leaves it at 1.
        int allGranted = 1;
        if (grantResults.length > 0) {
            int count = grantResults.length;
            int index = 0;
            while (true) {
                if (index >= count) {
                    break;
                } else if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = 0;
                    break;
                } else {
                    index++;
                }
            }
        }

        if (allGranted == 0) {
            boolean permissionNotGranted = false;
            for (String permission : permissions) {
                // The rationale is only asked for on Android M and later; below M the check is
                // false and the permission goes to the else branch.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        ? false : shouldShowRequestPermissionRationale(permission)) {

                    // When a rationale can be shown, the same set is requested again: camera and
                    // storage for code 1, storage for code 0, and nothing for other codes.
                    if (requestCode != defaultRequestCode) {
                        if (requestCode == 1) {
                            ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,}, 1);
                        }
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,}, 0);
                    }
                }
                else {
                    // No rationale while still denied means the system will not show the request
                    // again, so the settings dialog is flagged.
                    int granted = ContextCompat.checkSelfPermission(this, permission);
                    if (granted != PackageManager.PERMISSION_GRANTED) {
                        permissionNotGranted = true;
                    }
                }
            }

            if (permissionNotGranted) {
                // The message follows the request code: storage text for 0, camera and storage
                // text for 1, and null for any other code.
                String alertMsg = requestCode != defaultRequestCode
                        ? (requestCode == 1 ? activity.getResources().getString(R.string.alert_permission_camera_storage) : null)
                        : activity.getResources().getString(R.string.alert_permision_storage);
                CommonUtils.showDialog(activity, "Permissions Required", alertMsg, "Ok", "Cancel", "", new DialogActions() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Opens this app's details page in system settings, where the user can
                        // grant the permissions by hand.
                        Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        settingIntent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                        settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainActivity.this.startActivity(settingIntent);
                    }

                    @Override
                    public void onDismiss(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void findViews() {
        cameraCard = (CardView) findViewById(R.id.cvCamera);
        creationsCard = (CardView) findViewById(R.id.cvCreations);
        galleryCard = (CardView) findViewById(R.id.cvGallery);
        galleryCard = (CardView) findViewById(R.id.cvGallery);

        NativeAdLayout nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        adContainer = (FrameLayout) findViewById(R.id.flCustom);
        moreAppsCard = (CardView) findViewById(R.id.cvMoreApps);
    }

    @Override
    public void bindActivity() {
        activity = this;
    }

    @Override
    public void setClickListeners() {
        cameraCard.setOnClickListener(this);
        creationsCard.setOnClickListener(this);
        galleryCard.setOnClickListener(this);
        moreAppsCard.setOnClickListener(this);
    }

    /**
     * Returns true only when both write and read storage are granted; otherwise it requests both
     * under the given code and returns false, and the outcome arrives in
     * onRequestPermissionsResult.
     */
    public final boolean checkStoragePermission(final int requestCode) {
        boolean storageGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (storageGranted) {
            return true;
        }
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);

        return false;
    }

    @Override
    public void onBackPressed() {
        // A local variable of the same name shadows the activity field for the dialog calls below.
        AppCompatActivity activity = this.activity;
        CommonUtils.showDialog(activity, activity.getResources().getString(R.string.title_exit),
                activity.getResources().getString(R.string.exit_message),
                activity.getResources().getString(R.string.yes),
                activity.getResources().getString(R.string.no),
                activity.getResources().getString(R.string.rate),
                new DialogActions() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // Yes in the exit dialog takes the back step, the same call the other screens make
                        // on back before finishing.
                        MainActivity.this.getOnBackPressedDispatcher().onBackPressed();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss(Dialog dialog) {
                        // Besides closing the dialog, the dismiss callback opens this app's store
                        // listing.
                        dialog.dismiss();
                        try
                        {
                            // The market scheme opens the store app; when no activity handles it,
                            // ActivityNotFoundException sends the user to the same listing on the
                            // web.
                            Uri uri = Uri.parse("market://details?id="+ MainActivity.this.getPackageName());
                            Intent marketIntent = new Intent("android.intent.action.VIEW", uri);
                            MainActivity.this.startActivity(marketIntent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName()));
                            MainActivity.this.startActivity(webIntent);
                        }
                    }
    });
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The light status bar flag makes the system draw dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An ad is loaded through AdManager each time the screen resumes, with the activity field
        // as context.
        AdManager.getInstance().loadAd(activity);

    }
}
