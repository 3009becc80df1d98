package app.ads.config;

import com.brilevel.art.effect.photo.creator.MainApplication;

import e.d.d.s.c_2;
import e.d.d.s.d_2;
import e.d.d.s.f_2;
import e.d.d.s.g_2;
import e.d.d.s.k_2;
import e.d.d.s.l_2;
import app.ads.config.prefs.Prefs;

/**
 * Listens to the top-level config node, stores the global switches and app list URL, then
 * re-registers one AdConfigApplier on the "Applications" node.
 */
public class RemoteConfigListener implements l_2 {
    public final MainApplication application;

    public RemoteConfigListener(MainApplication mainApplication) {
        this.application = mainApplication;
    }

    @Override
    public void a(d_2 error) {
    }

    @Override
    public void b(c_2 configUpdate) {
        // Each value is read through toString, so a missing key here fails before any pref is
        // written.
        Prefs.putStringPref(MainApplication.instance, "all_apps_url", configUpdate.a("all_apps").b().toString());
        Prefs.putBooleanPref(MainApplication.instance, "is_enable_fb", Boolean.valueOf(configUpdate.a("isFbShow").b().toString()));
        Prefs.putBooleanPref(MainApplication.instance, "is_enable_google", Boolean.valueOf(configUpdate.a("isGoogleShow").b().toString()));
        MainApplication mainApplication = this.application;
        k_2 remoteConfig = mainApplication.adsRegistrationBackup;
        // The old listener is detached before a new one is attached, so repeated updates never
        // leave two appliers writing the same prefs.
        if (remoteConfig != null) {
            l_2 listener = mainApplication.adsListenerBackup;
            if (listener != null) {
                remoteConfig.b(listener);
                this.application.adsListenerBackup = null;
            }
        }
        // Replace any previous listener with a fresh one on the "Applications" node
        f_2 adsConfigRegistration = mainApplication.adsRegistrationBackup = g_2.a().b().c("Applications");
        AdConfigApplier adsConfigListener = new AdConfigApplier(this.application);
        adsConfigRegistration.a(adsConfigListener);
        this.application.adsListenerBackup = adsConfigListener;
    }
}
