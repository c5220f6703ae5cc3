/*
 * Shows a WebView whose start page comes from a BankUrlTask request, unless an address was saved
 * earlier in the "webViewUrl" preferences, in which case the saved one is loaded instead. onCreate
 * opens the preferences before findViewById runs, because findViewById reads the saved address and
 * starts the request. The button loads the typed address, hides the address bar and stores the
 * address for later launches. Back walks the WebView history before closing, and file-chooser
 * results go to WebViewUtil.
 */
package com.android.xnassistant.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import cn.com.cmbc_keyboardjar.util.KeyBoardInit;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.model.task.BankUrlTask;
import com.android.xnassistant.util.WebViewUtil;
import com.android.xnassistant.util.photo.CropHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView mywebView;
	private EditText wangzhi;
	/**
	 * Assigned in onCreate before findViewById reads from it, so it is null only before that
	 * point.
	 */
	private SharedPreferences webViewUrl=null;
	/**
	 * An empty string means nothing was saved, and the request callback then loads the server's
	 * address.
	 */
	private String savedUrl;
	private WebViewUtil webViewUtil;
	private Button webok;
	private BankUrlTask task;
	// 输入密码键盘
	private KeyBoardInit keyBoardInit = null;

    /**
     * Request codes matched in onActivityResult, which passes 0 or 1 to commitFile to tell them
     * apart.
     */
    public final static int FILECHOOSER_RESULTCODE = 11111;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 11112;

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// Looks up the app's generated R class by name; a missing class is only printed, so
			// startup goes on.
			Class<?> classType = Class.forName(getPackageName()+".R");// 获取R
			@SuppressWarnings("rawtypes")
			Class[] classArray = classType.getClasses();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Must come before findViewById, which reads savedUrl from these preferences.
		webViewUrl = getSharedPreferences("webViewUrl", MODE_PRIVATE);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.webviewactivity_layout);
		findViewById();
		// webok is only assigned inside findViewById, so the listener can be attached only after
		// that call.
		webok.setOnClickListener(this);
	}

	protected void findViewById() {
		mywebView = (WebView) findViewById(R.id.mywebView);
		wangzhi = (EditText) findViewById(R.id.wangzhi);
		webok = (Button) findViewById(R.id.webok);
		
		// 输入密码键盘
		keyBoardInit = KeyBoardInit.getInstance();
		// The password keyboard is bound to mywebView, so it must follow the WebView lookup.
		keyBoardInit.initThirtyPartMethord(this, mywebView);

		webViewUtil = WebViewUtil.getInstance();
		webViewUtil.initWebView(this, mywebView,true);
		
		// Read once here, so an address saved later by onClick is only seen on the next launch.
		savedUrl = webViewUrl.getString("webViewUrl", "");
		
		// On code 0 the page loads; a nonzero code or a request failure closes the activity, and
		// an exception while parsing leaves the WebView without a page.
		task = new BankUrlTask(this,new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject job = new JSONObject(responseInfo.result);
					int code = job.getInt("code");
					if (code == 0) {
						// Example: with nothing saved and msg holding an address, that address is
						// both loaded and shown in the text box.
						if(savedUrl.equals("")){
							mywebView.loadUrl(job.getString("msg"));
							wangzhi.setText(job.getString("msg"));
						}else{
							mywebView.loadUrl(savedUrl);
							wangzhi.setText(savedUrl);
						}
					}else {
						finish();
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				finish();
			}
		});
		
		task.excute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The keyboard handles back first, and then the WebView history decides between going
			// back and finishing.
			keyBoardInit.goBack();
			if (mywebView.canGoBack()) {
				mywebView.goBack();// 返回前一个页面
			}else {
				finish();
			}
			// Back never reaches super.onKeyDown, so only the lines above decide what back does.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 输入密码键盘
	@Override
	protected void onStop() {
		if (keyBoardInit != null) {
			// Clears the typed password and hides the keyboard whenever the activity leaves the
			// screen.
			KeyBoardInit.cleanPass();
			keyBoardInit.hideKeyBoard();
		}
		super.onStop();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webok:
			// The text is loaded and stored as typed. Storing an empty string makes the next
			// launch use the server's address again.
			String myurl = wangzhi.getText().toString();
			mywebView.loadUrl(myurl);
			wangzhi.setVisibility(View.GONE);
			webok.setVisibility(View.GONE);
			SharedPreferences.Editor editor = webViewUrl.edit();
			editor.putString("webViewUrl", myurl);
			// commit writes the preference synchronously before the click handler returns.
			editor.commit();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Any other request code is ignored.
		switch (requestCode) {
			case FILECHOOSER_RESULTCODE:
				webViewUtil.commitFile(intent,resultCode,0);
				break;
			case FILECHOOSER_RESULTCODE_FOR_ANDROID_5:
				webViewUtil.commitFile(intent,resultCode,1);
				break;
		}


	}
	@Override
	protected void onDestroy() {
		// Empties the CropHelper cache folder before the activity is destroyed.
		CropHelper.clearCacheDir();
		super.onDestroy();
	}

}
