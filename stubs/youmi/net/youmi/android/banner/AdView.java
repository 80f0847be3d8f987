/*
 * Stand-in for the ad SDK's banner (an ad service, not rebuilt here): a View that shows no ad and,
 * as no ad can be had, tells its listener so.
 */
package net.youmi.android.banner;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdViewListener listener) {
		listener.onFailedToReceivedAd(this);
	}
}
