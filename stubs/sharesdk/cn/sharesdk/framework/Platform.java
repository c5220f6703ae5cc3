// Plain stand-in for the ShareSDK share and sign-in service, which is not rebuilt here. Sign-in
// hands back the account its settings name for the platform; a share goes through when it has a
// title and a link.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Unlike ShareSDK, which checks for the platform's app and signs in and shares through it, this
 * stub reads installation and the account from settings, gives SSOSetting no effect, and lets any
 * share with a title and a link succeed.
 */
public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context) {
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	public boolean isClientValid() {
		return Boolean.parseBoolean(ShareSDK.setting(getName() + ".installed"));
	}

	public void removeAccount() {
		db.userId = null;
		db.userName = null;
	}

	public void showUser(String account) {
		String userId = ShareSDK.setting(getName() + ".userId");
		if (userId == null) {
			listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no account for " + getName()));
			return;
		}
		db.userId = userId;
		db.userName = ShareSDK.setting(getName() + ".userName");
		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("id", db.userId);
		user.put("nickname", db.userName);
		listener.onComplete(this, ACTION_USER_INFOR, user);
	}

	public void share(ShareParams params) {
		if (params.title == null || (params.url == null && params.titleUrl == null)) {
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException("a share needs a title and a link"));
		} else {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {

		String title;
		String titleUrl;
		String url;

		public void setShareType(int shareType) {
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setText(String text) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setImagePath(String imagePath) {
		}

		public void setImageData(Bitmap imageData) {
		}
	}
}
