/*
 * Initializes process-wide services when the app process starts: keeps a static reference to
 * itself, installs MultiDex, sets a StrictMode VM policy, starts Firebase Analytics plus the
 * Audience Network and Mobile Ads SDKs, and subscribes a RemoteConfigListener to the "Ads" node of
 * the Firebase Realtime Database.
 */
package com.brilevel.art.effect.photo.creator;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.multidex.MultiDex;

import app.ads.config.RemoteConfigListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainApplication extends Application {

    public DatabaseReference adsConfigRegistration;
    public ValueEventListener adsConfigListener;

    public DatabaseReference adsRegistrationBackup;
    public ValueEventListener adsListenerBackup;
    public static MainApplication instance;


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because AudienceNetworkAds.initialize below is given this static
        // reference.
        instance = this;

        // Installs the secondary dex files unless the VM already loads them natively.
        Context applicationContext = getApplicationContext();
        MultiDex.install(applicationContext);

        // The builder has no detections enabled, so the installed VM policy checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        FirebaseAnalytics.getInstance(MainApplication.this);
        AudienceNetworkAds.initialize(instance);
        OnInitializationCompleteListener listener = new OnInitializationCompleteListener
                () {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        };
        // The completion callback is empty, so nothing here waits for or reacts to Mobile Ads
        // startup.
        MobileAds.initialize(this, listener);


        // Detaches a previously registered listener before subscribing again, so repeated
        // registration doesn't stack two listeners on the node.
        if (adsConfigRegistration != null && adsConfigListener != null) {
            adsConfigRegistration.removeValueEventListener(adsConfigListener);
            adsConfigListener = null;
        }
        adsConfigRegistration = FirebaseDatabase.getInstance().getReference().child("Ads");
        // This local shadows the field of the same name, which is why it is stored into the field
        // explicitly, where a later removal can find it.
        RemoteConfigListener adsConfigListener = new RemoteConfigListener(this);
        adsConfigRegistration.addValueEventListener(adsConfigListener);
        this.adsConfigListener = adsConfigListener;

    }


}
