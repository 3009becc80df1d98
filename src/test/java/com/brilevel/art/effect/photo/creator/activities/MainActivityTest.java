/*
 * Robolectric tests for the home screen's cards, its permission flow, the camera-pick result and
 * the back-key exit dialog. Each test gets a fully set-up MainActivity from setUp, with the main
 * looper drained. The helpers grant permissions on the application shadow, tap a card and collect
 * the screen it opens, or send a back press. Assertions then read started intents, permission
 * requests, dialogs and toasts from Robolectric shadows. Permission results are fed straight into
 * onRequestPermissionsResult, so no system prompt is involved.
 */
package com.brilevel.art.effect.photo.creator.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brilevel.art.effect.photo.creator.R;
import com.brilevel.art.effect.photo.creator.ads.AdManager;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.github.dhaval2404.imagepicker.constant.ImageProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.util.DialogUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Order matters: assertArrayEquals compares element by element, so this must match the order
     * in which the activity requests storage.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    /**
     * The camera card's request lists CAMERA first, then the two storage permissions.
     */
    private static final String[] CAMERA_STORAGE = {CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Clears the static instance so that ad state created in an earlier test in the same JVM
        // does not carry into this one.
        AdManager.instance = null;
        // setup() runs the activity through create, start and resume, so its cards are laid out
        // and clickable.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs work that onCreate or onResume posted to the main looper before any test touches
        // the activity.
        shadowOf(getMainLooper()).idle();
    }

    private void grant(String... permissions) {
        // Permissions granted on the application shadow are what the activity's permission checks
        // see.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Taps the card and returns the screen it opens, if any (permission requests aside). */
    private Intent click(View card) {
        // Empties the started-activity queue so that only intents fired by this click are
        // inspected.
        shadowOf(activity).clearNextStartedActivities();
        card.performClick();
        shadowOf(getMainLooper()).idle();
        // Drains the queue and returns the first explicit intent, skipping those with no
        // component. It returns null when the click only asked for permissions or opened nothing.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null) {
                return started;
            }
        }
        return null;
    }

    private void pressBack() {
        // Sends a full press, down then up, because Android's default back handling completes on
        // the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Lets the dialog that back shows be created before the caller looks for it.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Used for the dialog's title and message views as well as its buttons, all of them TextViews.
     */
    private static TextView button(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void cardsOpenTheirScreensWithThePermissionsHeld() {
        // With all three permissions held, no card should raise a permission request; the last
        // assertion checks this.
        grant(CAMERA_STORAGE);
        Intent gallery = click(activity.galleryCard);
        assertEquals(FoldersActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("new", gallery.getStringExtra("forWhat"));
        assertEquals(MoreAppsActivity.class.getName(), click(activity.moreAppsCard).getComponent().getClassName());

        // The camera card starts the picker for a result, so its intent is read from the
        // for-result queue rather than through click().
        activity.cameraCard.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is checked for its request code and extras: camera as source, cropping on, a
        // width cap of 1080 px and a size cap of 1024 × 1024 = 1,048,576 bytes.
        assertEquals(2404, picker.requestCode);
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(ImageProvider.CAMERA, picker.intent.getSerializableExtra("extra.image_provider"));
        assertTrue(picker.intent.getBooleanExtra("extra.crop", false));
        assertEquals(1080, picker.intent.getIntExtra("extra.max_width", 0));
        assertEquals(1024 * 1024L, picker.intent.getLongExtra("extra.image_max_size", 0));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void cardsAskForTheMissingPermissions() {
        // No permissions are granted here, so both cards request storage with request code 0 and
        // open no screen.
        for (View card : new View[]{activity.galleryCard, activity.creationsCard}) {
            assertNull(click(card));
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(0, request.requestCode);
            assertArrayEquals(STORAGE, request.requestedPermissions);
        }
        // Storage alone is not enough for the camera.
        grant(STORAGE);
        // Storage alone is held, so the camera card asks again for all three permissions under
        // request code 1.
        assertNull(click(activity.cameraCard));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(CAMERA_STORAGE, request.requestedPermissions);
    }

    @Test
    public void refusalWithRationaleIsAskedAgain() {
        // Denial (-1, PackageManager.PERMISSION_DENIED) while a rationale is due makes the
        // activity request the full camera set again, with no dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{-1});
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(CAMERA_STORAGE, request.requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusalForGoodOffersTheSettingsPage() {
        // No rationale is configured, so denying both storage permissions counts as refusal for
        // good and shows the settings dialog instead of asking again.
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{-1, -1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("Permissions Required", button(dialog, R.id.tvTitle).getText().toString());
        assertEquals(activity.getString(R.string.alert_permision_storage), button(dialog, R.id.tvMessage).getText().toString());
        assertEquals(View.GONE, button(dialog, R.id.tvNeutral).getVisibility());

        // The positive button opens this app's details page in system settings, built from a
        // package: URI.
        button(dialog, R.id.tvPositive).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());

        // The negative button only dismisses the dialog.
        button(dialog, R.id.tvNegative).performClick();
        assertFalse(dialog.isShowing());

        // The camera request has its own message.
        activity.onRequestPermissionsResult(1, CAMERA_STORAGE, new int[]{-1, 0, 0});
        // Code 1 with only CAMERA denied ({-1, 0, 0}) still selects the camera-and-storage
        // message.
        assertEquals(activity.getString(R.string.alert_permission_camera_storage),
                button(ShadowDialog.getLatestDialog(), R.id.tvMessage).getText().toString());
    }

    @Test
    @Config(shadows = GalleryTest.DecodingMedia.class)
    public void cameraPictureOpensTheEditor() throws Exception {
        // The crop and mask files are created in cache/temp beforehand, so the last assertion
        // proves that handling the result deletes them.
        File temp = new File(activity.getCacheDir(), "temp");
        temp.mkdirs();
        File crop = new File(temp, "temp_croped_bitmap.png");
        File mask = new File(temp, "temp_croped_mask_bitmap.png");
        assertTrue(crop.createNewFile() && mask.createNewFile());
        grant(CAMERA_STORAGE);
        activity.cameraCard.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

        // The picker asks the device camera; the device writes a 1600x1200 photo where it is told.
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
        // The photo is written as JPEG to the file the picker named in EXTRA_OUTPUT, standing in
        // for the camera app.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answering RESULT_OK lets the picker process the photo and finish with its own result.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());

        shadowOf(activity).clearNextStartedActivities();
        // The picker's result code and intent are passed back to MainActivity under the original
        // request.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(getMainLooper()).idle();
        assertEquals(EditorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Bitmap original;
        try (FileInputStream in = new FileInputStream(new File(temp, "temp_original_bitmap.png"))) {
            original = BitmapFactory.decodeStream(in);
        }
        // Colours are compared as numbers with a tolerance of 0x030303 (197,379) to allow for JPEG
        // loss. For example, red off by 3 differs by 3 × 65,536 = 196,608 and still passes.
        assertEquals(Color.rgb(200, 40, 40), original.getPixel(original.getWidth() / 2, original.getHeight() / 2), 0x030303);
        // Handling the result also leaves a preview bitmap on DialogUtils' static field.
        assertNotNull(DialogUtils.previewBitmap);
        assertFalse(crop.exists() || mask.exists());
    }

    @Test
    public void pickWithoutAPictureShowsTheToast() {
        grant(CAMERA_STORAGE);
        activity.cameraCard.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        // RESULT_OK with an empty intent carries no image URI, so the activity shows the toast and
        // starts nothing.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.toast_cannot_retrieve_cropped_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backShowsTheExitDialog() {
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which is what lets the rate button's fallback be tested.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pressBack();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exit", button(dialog, R.id.tvTitle).getText().toString());
        assertEquals(activity.getString(R.string.exit_message), button(dialog, R.id.tvMessage).getText().toString());
        assertEquals("Rate", button(dialog, R.id.tvNeutral).getText().toString());

        // Rate: the web page when nothing handles market links, the store app when something does.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        Uri market = Uri.parse("market://details?id=" + activity.getPackageName());
        ResolveInfo handler = new ResolveInfo();
        // The activity's own ActivityInfo is borrowed as a resolver so that the registered intents
        // count as handled.
        handler.activityInfo = activity.getPackageManager().resolveActivity(activity.getIntent(), 0).activityInfo;
        // At first only the web URL resolves, so Rate falls back to the browser page; once market:
        // also resolves, the store link is used.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), handler);
        button(dialog, R.id.tvNeutral).performClick();
        // Rate closes the dialog as well as opening a page.
        assertFalse(dialog.isShowing());
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), handler);
        button(dialog, R.id.tvNeutral).performClick();
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());

        // The negative button closes the dialog without starting anything or finishing the
        // activity.
        button(dialog, R.id.tvNegative).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A second back press reopens the dialog; "Yes" then finishes the activity.
        pressBack();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Yes", button(dialog, R.id.tvPositive).getText().toString());
        button(dialog, R.id.tvPositive).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
