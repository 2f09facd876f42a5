/*
 * Stand-in for one of the ad SDK's key interfaces (an ad service, not rebuilt here): it declares
 * the keys that Claves returns.
 */
package com.startapp.android.publish.adpps.d.a;

public interface b {
	String bannerKey();

	String interstitialKey();
}
