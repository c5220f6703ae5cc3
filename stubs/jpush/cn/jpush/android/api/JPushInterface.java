// Plain stand-in for the JPush push service, which is not rebuilt here: setting an alias always
// succeeds (response code 0).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		callback.gotResult(0, alias, null);
	}
}
