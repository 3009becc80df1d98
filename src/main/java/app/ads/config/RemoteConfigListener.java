/*
 * Reads the global ad settings from a Firebase snapshot and, on each change, re-registers the
 * per-app AdConfigApplier. onDataChange stores the apps URL and the two global enable switches in
 * Prefs. It then detaches any applier held on MainApplication and attaches a new one to the
 * "Applications" node. Both the reference and the listener are saved back on the application so
 * the next update can detach them.
 */
package app.ads.config;

import com.brilevel.art.effect.photo.creator.MainApplication;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import app.ads.config.prefs.Prefs;

public class RemoteConfigListener implements ValueEventListener {
    public final MainApplication application;

    public RemoteConfigListener(MainApplication mainApplication) {
        this.application = mainApplication;
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }

    @Override
    public void onDataChange(DataSnapshot configUpdate) {
        // The children all_apps, isFbShow and isGoogleShow must exist, since toString is called on
        // each getValue() result.
        Prefs.putStringPref(MainApplication.instance, "all_apps_url", configUpdate.child("all_apps").getValue().toString());
        // Both switches are written before the new applier is attached, so the applier's override
        // step reads the values from this update.
        Prefs.putBooleanPref(MainApplication.instance, "is_enable_fb", Boolean.valueOf(configUpdate.child("isFbShow").getValue().toString()));
        Prefs.putBooleanPref(MainApplication.instance, "is_enable_google", Boolean.valueOf(configUpdate.child("isGoogleShow").getValue().toString()));
        MainApplication mainApplication = this.application;
        Query remoteConfig = mainApplication.adsRegistrationBackup;
        if (remoteConfig != null) {
            ValueEventListener listener = mainApplication.adsListenerBackup;
            if (listener != null) {
                // If the old applier were not removed, each update would stack one more listener,
                // and the per-app prefs would be written once for every stacked applier.
                remoteConfig.removeValueEventListener(listener);
                this.application.adsListenerBackup = null;
            }
        }
        // Replace any previous listener with a fresh one on the "Applications" node
        DatabaseReference adsConfigRegistration = mainApplication.adsRegistrationBackup = FirebaseDatabase.getInstance().getReference().child("Applications");
        // The new applier is stored on the application so the next onDataChange can find it and
        // remove it.
        AdConfigApplier adsConfigListener = new AdConfigApplier(this.application);
        adsConfigRegistration.addValueEventListener(adsConfigListener);
        this.application.adsListenerBackup = adsConfigListener;
    }
}
