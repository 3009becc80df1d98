/*
 * Facebook banner listener that shows the held layout when an ad loads and sets it to GONE on an
 * error, so the layout takes no space. Clicks and impressions are ignored.
 */
package com.brilevel.art.effect.photo.creator.ads;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class FbBannerListener implements AdListener
{
	public final LinearLayout layout;

	public FbBannerListener(LinearLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public void onAdLoaded(Ad ad)
	{
		this.layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(Ad ad, AdError adError)
	{
		this.layout.setVisibility(View.GONE);
	}

	@Override
	public void onAdClicked(Ad ad)
	{

	}

	@Override
	public void onLoggingImpression(Ad ad)
	{

	}
}
