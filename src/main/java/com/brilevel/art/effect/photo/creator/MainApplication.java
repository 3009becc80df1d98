package com.brilevel.art.effect.photo.creator;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import d.t.a;

import app.ads.config.RemoteConfigListener;
import e.d.b.b.a.w.b;
import e.d.b.b.a.w.c_2;
import e.d.b.b.d.k_2;
import e.d.b.b.g.a.f10;
import e.d.b.b.g.a.jr;
import e.d.b.b.g.a.k10;
import e.d.b.b.g.a.kn;
import e.d.b.b.g.a.ta0;
import e.d.b.b.g.a.wp;
import e.d.b.b.g.a.xp;
import e.d.b.b.g.a.yp;
import e.d.b.b.g.a.zp;
import e.d.d.s.f_2;
import e.d.d.s.g_2;
import e.d.d.s.l_2;

import java.io.File;

public class MainApplication extends Application {

    public f_2 adsConfigRegistration;
    public l_2 adsConfigListener;

    public f_2 adsRegistrationBackup;
    public l_2 adsListenerBackup;
    public static MainApplication instance;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Installs the secondary dex files unless the VM already loads them natively.
        Context applicationContext = getApplicationContext();
        Log.i("MultiDex", "Installing application");
        // Each step here runs before any other startup work, since later code may load classes
        // stored in the secondary dex files.
        if (a.b) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = applicationContext.getApplicationInfo();
                } catch (RuntimeException e1) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e1);
                    applicationInfo = null;
                }
                // A context with no ApplicationInfo has no source or data directory to patch from,
                // so installation is skipped rather than failed.
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                } else {
                    a.c(applicationContext, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir),
                            "secondary-dexes", "", true);
                    Log.i("MultiDex", "install done");
                }
            } catch (Exception e1) {
                Log.e("MultiDex", "MultiDex installation failure", e1);
                throw new RuntimeException("MultiDex installation failed (" + e1.getMessage() + ").");
            }
        }

        // The policy is built with no detections or penalties set, so any VM policy in place
        // before this call is replaced by an empty one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        FirebaseAnalytics.getInstance(MainApplication.this);
        AudienceNetworkAds.initialize(instance);
        c_2 listener = new c_2
                () {
            @Override
            public void a(b initializationStatus) {

            }
        };
        zp mobileAdsInstance = zp.a();


        // All state checks and changes on the shared instance happen under its lock, so concurrent
        // callers see one consistent initialization state.
        synchronized (mobileAdsInstance.b) {
            // The listener is added to the same list on both the in-progress and the fresh-start
            // paths; the path that only calls c() never adds it.
            if (mobileAdsInstance.d) {
                zp.a().a_4.add(listener);
            } else if (mobileAdsInstance.e_4) {
                mobileAdsInstance.c();
            } else {
                // The flag is set before the setup calls, so a later caller entering this block
                // takes the first branch instead of starting setup again.
                mobileAdsInstance.d = true;
                zp.a().a_4.add(listener);

                try {
                    if (f10.b == null) {
                        f10.b = new f10();
                    }
                    f10.b.a(this, null);
                    mobileAdsInstance.d(this);

                    mobileAdsInstance.c.D2(new yp(mobileAdsInstance));
                    mobileAdsInstance.c.n2(new k10());
                    mobileAdsInstance.c.b();
                    mobileAdsInstance.c.k2(null, new e.d.b.b.e.b<>(null));

                    jr.a(this);
                    if (!kn.d.c.a(jr.c3).booleanValue() && !mobileAdsInstance.b().endsWith("0")) {
                        k_2.G2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        mobileAdsInstance.g = new xp(mobileAdsInstance);
                        ta0.b.post(new wp(mobileAdsInstance, listener));
                    }
                } catch (RemoteException e2) {
                    k_2.O2("MobileAdsSettingManager initialization failed", e2);
                }
            }

        }


        // Unregisters any listener left from an earlier registration before a new one is made, so
        // at most one listener stays attached.
        if (adsConfigRegistration != null && adsConfigListener != null) {
            adsConfigRegistration.b(adsConfigListener);
            adsConfigListener = null;
        }
        adsConfigRegistration = g_2.a().b().c("Ads");
        RemoteConfigListener adsConfigListener = new RemoteConfigListener(this);
        adsConfigRegistration.a(adsConfigListener);
        // The local variable shadows the field, so the field is assigned explicitly with this.
        this.adsConfigListener = adsConfigListener;

    }


}
