// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves. xUtils injects views and
// events through annotations; this app uses none, so there is nothing to inject.
package com.lidroid.xutils;

import android.app.Activity;

public class ViewUtils {

	public static void inject(Activity activity) {
	}
}
