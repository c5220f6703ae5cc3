/*
 * Starts activities through explicit intents built from the given context and target class.
 * Depending on the method, extras travel in a Bundle as Serializable objects, as a single string,
 * or not at all.
 */
package com.android.xnassistant.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class IntentUtil {
	public static final String TAG = "IntentUtil";

	public static void startIntent(Context mContext, Class<?> classz) {
		Intent intent = new Intent(mContext, classz);
		mContext.startActivity(intent);
	}

	public static void startIntentAndParam(Context mContext, Class<?> classz,
			String string, Object object) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(mContext, classz);
		// object must implement Serializable, or the cast throws ClassCastException before the
		// activity starts.
		bundle.putSerializable(string, (Serializable) object);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	public static void startIntentAndParam2(Context mContext, Class<?> classz,
			String key1, String key2, Object object1, Object object2) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(mContext, classz);
		// Both values share one Bundle, so if key1 equals key2, object2 replaces object1.
		bundle.putSerializable(key1, (Serializable) object1);
		bundle.putSerializable(key2, (Serializable) object2);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	public static void startIntentAndParam3(Context mContext, Class<?> classz,
			String key1) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(mContext, classz);
		// The attached Bundle is empty, so the started activity gets no extras from this call.
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	public static void startIntentAndParamtourl(Context mContext,
			Class<?> classz, String str, String url) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(mContext, classz);
		// url is stored as a plain String extra under the key str and is read back with getString.
		bundle.putString(str, url);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
}
