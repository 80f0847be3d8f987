/* Stand-in for the ad SDK's banner size (an ad service, not rebuilt here). */
package net.youmi.android.banner;

public class AdSize {
	public static final AdSize FIT_SCREEN = new AdSize();
}
