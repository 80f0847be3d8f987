/* Stand-in for the ad SDK's banner listener (an ad service, not rebuilt here). */
package net.youmi.android.banner;

public interface AdViewListener {
	void onSwitchedAd(AdView adView);

	void onReceivedAd(AdView adView);

	void onFailedToReceivedAd(AdView adView);
}
