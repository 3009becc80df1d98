package ads;

import android.app.Activity;

import e.d.b.b.a.k_2;

/**
 * Clears AdManager.googleAd on close or show failure, so loadAd can fetch a new ad.
 */
public class GoogleAdCallback extends k_2 {
    public final AdManager listener;
    public final Activity activity;

    public GoogleAdCallback(AdManager listener,Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void d() {

    }

    @Override
    public void b(e.d.b.b.a.a adError) {
        // A failed show falls back to AdManager.show, which reports closure itself.
        listener.googleAd = null;
        if (listener.callback != null)
            listener.show(activity,listener.callback);
    }

    @Override
    public void c() {

    }

    @Override
    public void a() {
        listener.googleAd = null;
        if (listener.callback != null)
            listener.callback.onInterstitialClosed("google");
    }
}
