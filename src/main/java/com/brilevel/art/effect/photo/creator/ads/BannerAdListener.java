/*
 * Google banner listener that makes the held layout visible once an ad loads and ignores open and
 * close events.
 */
package com.brilevel.art.effect.photo.creator.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.app.common.ui.CommonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Load failures pass the activity and layout to CommonUtils.loadFbBanner; the error code itself is
 * never read.
 */
public final class BannerAdListener extends AdListener
{
	public final Activity activity;
	public final LinearLayout layout;

	public BannerAdListener(Activity activity, LinearLayout layout)
	{
		super();
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onAdLoaded()
	{
		// This is the only place the class changes visibility, so a failed load leaves the layout
		// as it was before handing off.
		this.layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdOpened()
	{

	}

	@Override
	public void onAdFailedToLoad(LoadAdError errorCode)
	{
		CommonUtils.loadFbBanner(this.activity, this.layout);
	}

	@Override
	public void onAdClosed()
	{

	}
}
