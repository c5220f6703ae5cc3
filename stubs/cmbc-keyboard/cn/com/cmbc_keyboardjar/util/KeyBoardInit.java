// Plain stand-in for a bank's secure password keyboard, which is not rebuilt here: the web page's
// own inputs are used as they are.
package cn.com.cmbc_keyboardjar.util;

import android.app.Activity;
import android.webkit.WebView;

public class KeyBoardInit {

	private static final KeyBoardInit INSTANCE = new KeyBoardInit();

	public static KeyBoardInit getInstance() {
		return INSTANCE;
	}

	public void initThirtyPartMethord(Activity activity, WebView webView) {
	}

	public void goBack() {
	}

	public void hideKeyBoard() {
	}

	public static void cleanPass() {
	}
}
