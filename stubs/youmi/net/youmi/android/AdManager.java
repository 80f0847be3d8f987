/*
 * Stand-in for the ad SDK's AdManager (an ad service, not rebuilt here): init takes the app's id
 * and secret and reaches no ad server.
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {
	private static AdManager instance;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean isTestModel) {
	}
}
