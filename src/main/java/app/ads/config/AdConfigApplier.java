/*
 * Applies the per-app ad settings from a Firebase snapshot to shared preferences. Each change to
 * the observed node calls onDataChange, which looks through the children for the one keyed "Neon
 * Art Photo Editor". It copies that child's ad unit strings and show flags into Prefs. It then
 * forces the show flags off when the global switches stored by RemoteConfigListener are off. That
 * listener writes those switches before it attaches this one, so the override reads the values
 * from the same update.
 */
package app.ads.config;

import com.brilevel.art.effect.photo.creator.MainApplication;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import app.ads.config.prefs.Prefs;

import java.util.HashMap;
import java.util.Iterator;

public class AdConfigApplier implements ValueEventListener {
    public AdConfigApplier(MainApplication mainApplication) {
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }

    @Override
    public void onDataChange(DataSnapshot configUpdate) {
        // Children with any other key are skipped and leave the prefs as they were.
        Iterator<DataSnapshot> iterator = configUpdate.getChildren().iterator();
        while (iterator.hasNext()) {
            DataSnapshot dataSnapshot = iterator.next();
            if (dataSnapshot.getKey().equals("Neon Art Photo Editor")) {
                // The value is cast to HashMap, so the matching child must be a map node and not a
                // single leaf value.
                HashMap data = (HashMap) dataSnapshot.getValue();
                // Boolean.valueOf gives true only for the text "true" in any case, so values such
                // as "yes" or "1" give false. These three keys must be present because toLowerCase
                // is called on each value.
                Boolean googleAdsShow = Boolean.valueOf(((String) data.get("google_ads")).toLowerCase());
                Boolean fbAdsShow = Boolean.valueOf(((String) data.get("fb_ads")).toLowerCase());
                Boolean interAdsShow = Boolean.valueOf(((String) data.get("isShowInterAd")).toLowerCase());
                Prefs.putStringPref(MainApplication.instance, "fb_banner", (String) data.get("fb_banner"));
                Prefs.putStringPref(MainApplication.instance, "fb_inter", (String) data.get("fb_inter"));
                Prefs.putStringPref(MainApplication.instance, "fb_native", (String) data.get("fb_native"));
                // The remote google_* keys are saved under the local names gl_banner, bl_native
                // and gl_inter, and code that reads Prefs has to use those names.
                Prefs.putStringPref(MainApplication.instance, "gl_banner", (String) data.get("google_banner"));
                Prefs.putStringPref(MainApplication.instance, "bl_native", (String) data.get("google_native"));
                Prefs.putStringPref(MainApplication.instance, "gl_inter", (String) data.get("google_inter"));
                Prefs.putBooleanPref(MainApplication.instance, "isadshow", googleAdsShow);
                Prefs.putBooleanPref(MainApplication.instance, "IsFB_ADS", fbAdsShow);
                Prefs.putBooleanPref(MainApplication.instance, "isShowInterAd", interAdsShow);
                // Global switches override the per-app ad settings
                if (!Prefs.getBooleanPref(MainApplication.instance, "is_enable_google")) {
                    // Example: with google_ads "TRUE" and is_enable_google false, isadshow is
                    // first written true and then ends up false.
                    Prefs.putBooleanPref(MainApplication.instance, "isadshow", false);
                }
                if (!Prefs.getBooleanPref(MainApplication.instance, "is_enable_fb")) {
                    Prefs.putBooleanPref(MainApplication.instance, "IsFB_ADS", false);
                }
            }
        }
    }
}
