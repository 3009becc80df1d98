/*
 * Click handler that opens a VIEW intent for the Play Store details page of the package id read
 * from appInfo.icon, started from the held activity.
 */
package com.brilevel.art.effect.photo.creator.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads.config.model.AppInfo;

public final class AdClickListener implements View.OnClickListener {
   public final Activity activity;
   public final AppInfo appInfo;

   @Override
   public void onClick(View view) {
      this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.appInfo.icon)));
   }

   public AdClickListener(Activity activity, AppInfo appInfo) {
      this.activity = activity;
      this.appInfo = appInfo;
   }
}
