// Plain stand-in for the ShareSDK share and sign-in service, which is not rebuilt here. Its
// settings are in ShareSDK.properties beside it.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Unlike ShareSDK, initSDK here ignores the app key; each setting comes from the bundled
 * ShareSDK.properties unless a sharesdk.-prefixed system property overrides it.
 */
public class ShareSDK {

	private static final Properties SETTINGS = new Properties();
	private static Context context;

	static {
		try {
			InputStream in = ShareSDK.class.getResourceAsStream("/ShareSDK.properties");
			SETTINGS.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String setting(String key) {
		return System.getProperty("sharesdk." + key, SETTINGS.getProperty(key));
	}

	public static void initSDK(Context appContext, String appKey) {
		context = appContext;
	}

	public static Platform getPlatform(Context context, String name) {
		ShareSDK.context = context.getApplicationContext();
		return getPlatform(name);
	}

	public static Platform getPlatform(String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		} else if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		}
		return null;
	}

	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
