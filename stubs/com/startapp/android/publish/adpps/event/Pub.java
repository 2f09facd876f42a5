/*
 * Stand-in for the ad SDK's screen annotation (an ad service, not rebuilt here): it only carries
 * the values that the screens give it.
 */
package com.startapp.android.publish.adpps.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Pub {
	int banner() default 0;

	boolean main() default false;

	boolean muteInter() default false;
}
