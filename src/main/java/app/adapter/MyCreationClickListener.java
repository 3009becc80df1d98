/*
 * Handles a tap on a saved creation. It casts the adapter's listener to MyCreationActivity, then
 * asks the AdManager singleton to run showGoogleFirst with a ShareCreationCallback built from that
 * activity and the tapped item.
 */
package app.adapter;

import android.view.View;

import com.brilevel.art.effect.photo.creator.ads.AdManager;
import app.ads.config.model.IconData;
import app.ui.listeners.ShareCreationCallback;

import com.brilevel.art.effect.photo.creator.activities.MyCreationActivity;

public final class MyCreationClickListener implements View.OnClickListener {
    public final MyCreationAdapter adapter;
    public final int position;
    public final MyCreationAdapter.MyCreationViewHolder holder;
    public final IconData item;

    public MyCreationClickListener(MyCreationAdapter adapter, int position, MyCreationAdapter.MyCreationViewHolder holder, IconData item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        MyCreationActivity activity = (MyCreationActivity) adapter.listener;
        // The share step lives in the callback, so it runs only when AdManager invokes it.
        AdManager.getInstance().showGoogleFirst(activity.activity, new ShareCreationCallback(activity, item));


    }
}
