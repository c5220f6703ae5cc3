// Plain stand-in for the ShareSDK share and sign-in service, which is not rebuilt here: the
// account a platform signed in with.
package cn.sharesdk.framework;

public class PlatformDb {

	String userId;
	String userName;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
