/*
 * Supplies fixed key and identifier strings through the getters of the five implemented interfaces
 * a, b, c, d and f. Code that holds any of those interface types reads its settings from this one
 * class. Every method takes no input and returns a constant literal.
 */
package com.DJ.photoframe.editor;

import com.startapp.android.publish.adpps.d.a.a;
import com.startapp.android.publish.adpps.d.a.b;
import com.startapp.android.publish.adpps.d.a.c;
import com.startapp.android.publish.adpps.d.a.d;
import com.startapp.android.publish.adpps.d.a.f;

public class Claves implements a, b, c, d, f {

		@Override
		public String applicationKey(){
			return "YOUR_APPLICATION_KEY";
		}
		@Override
		public String clientKey(){
			return "YOUR_CLIENT_KEY";
		}
		@Override
		public String classQuery(){
			return "v3_7_9Apps";
		}
		
	//FOR ADMOB
		@Override
		public String bannerKey(){
			return "YOUR_ADMOB_BANNER_ID";
		}
		@Override
		public String interstitialKey(){
			return "YOUR_ADMOB_INTERSTITIAL_ID";
		}
		
		@Override
		public String appID() {
			return "YOUR_APP_ID";
		}

		@Override
		public String developerID() {
			return "YOUR_DEVELOPER_ID";
		}
		
	//FOR TAPPX
		@Override
		public String placement_id() {
			return "YOUR_PLACEMENT_ID";
		}

		@Override
		public String key_tappx() {
			return "YOUR_TAPPX_KEY";
		}
		
		
}
