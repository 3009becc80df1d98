package app.ads.config;

import com.brilevel.art.effect.photo.creator.MainApplication;

import e.d.d.s.b$a;
import e.d.d.s.c_2;
import e.d.d.s.d_2;
import e.d.d.s.l_2;
import e.d.d.s.r.m;
import app.ads.config.prefs.Prefs;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Copies the ad unit ids and ad switches for the entry named "Neon Art Photo Editor" into prefs;
 * other entries are ignored.
 */
public class AdConfigApplier implements l_2 {
    public AdConfigApplier(MainApplication mainApplication) {
    }

    @Override
    public void a(d_2 error) {
    }

    @Override
    public void b(c_2 configUpdate) {
        Iterator<m> iterator = configUpdate.a_4.iterator();
        e.d.d.s.b iterable = new e.d.d.s.b(configUpdate, iterator);
        b$a iterator2 = new b$a(iterable);
        while (iterator2.hasNext()) {
            c_2 dataSnapshot = (c_2) iterator2.next();
            // Only the child whose key matches this exact name is applied; if none matches, prefs
            // are left unchanged.
            if (dataSnapshot.b.d().equals("Neon Art Photo Editor")) {
                HashMap hashMap_Data = (HashMap) dataSnapshot.b();
                // The flags arrive as strings; lowercasing makes "TRUE" and "True" parse as true,
                // and anything else becomes false. A missing key throws on toLowerCase.
                Boolean valueOf_GoogleAdsShow = Boolean.valueOf(((String) hashMap_Data.get("google_ads")).toLowerCase());
                Boolean valueOf_FbAdsShow = Boolean.valueOf(((String) hashMap_Data.get("fb_ads")).toLowerCase());
                Boolean valueOf_InterAdsShow = Boolean.valueOf(((String) hashMap_Data.get("isShowInterAd")).toLowerCase());
                Prefs.putStringPref(MainApplication.instance, "fb_banner", (String) hashMap_Data.get("fb_banner"));
                Prefs.putStringPref(MainApplication.instance, "fb_inter", (String) hashMap_Data.get("fb_inter"));
                Prefs.putStringPref(MainApplication.instance, "fb_native", (String) hashMap_Data.get("fb_native"));
                Prefs.putStringPref(MainApplication.instance, "gl_banner", (String) hashMap_Data.get("google_banner"));
                // The pref key "bl_native" differs from the "gl_" prefix used for the other Google
                // ids; readers must use this exact key.
                Prefs.putStringPref(MainApplication.instance, "bl_native", (String) hashMap_Data.get("google_native"));
                Prefs.putStringPref(MainApplication.instance, "gl_inter", (String) hashMap_Data.get("google_inter"));
                Prefs.putBooleanPref(MainApplication.instance, "isadshow", valueOf_GoogleAdsShow);
                Prefs.putBooleanPref(MainApplication.instance, "IsFB_ADS", valueOf_FbAdsShow);
                Prefs.putBooleanPref(MainApplication.instance, "isShowInterAd", valueOf_InterAdsShow);
                // Global switches override the per-app ad settings
                if (!Prefs.getBooleanPref(MainApplication.instance, "is_enable_google")) {
                    Prefs.putBooleanPref(MainApplication.instance, "isadshow", false);
                }
                if (!Prefs.getBooleanPref(MainApplication.instance, "is_enable_fb")) {
                    Prefs.putBooleanPref(MainApplication.instance, "IsFB_ADS", false);
                }
            }
        }
    }
}
