/*
 * Singleton that sets up a WebView and answers file-upload requests from its pages. The chrome
 * client's chooser callbacks store the page's ValueCallback, record which kind it is in
 * isLollipop, and show a camera, album or cancel popup. onClick then starts camera capture into a
 * cache file or an image picker through WebViewActivity for a result, and the activity must pass
 * that result to commitFile, which delivers a URI to the stored callback and clears it.
 * initWebView must run first, because the popup inflates from context and is anchored to webView.
 */
package com.android.xnassistant.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.activity.WebViewActivity;
import com.android.xnassistant.util.photo.CropParams;

import java.io.File;

public class WebViewUtil implements android.view.View.OnClickListener{
	private Context context;
	
	/**
	 * Built in the static block, so one instance and its state are shared by every page using it.
	 */
	private static WebViewUtil webViewUtil;
	
	// 上传图像
	private ValueCallback<Uri> uploadMessage = null;
	/**
	 * Callback for the array form; isLollipop decides whether this one or uploadMessage receives
	 * the result.
	 */
	private ValueCallback<Uri[]> mUploadMessageForAndroid5 = null;
	CropParams mCropParams;
	private Uri mImgUri;
	private boolean isLollipop = false;
	/**
	 * Set by onClick so commitFile reads the camera file rather than the returned intent's data.
	 */
	private boolean isCamera = false;
	// 弹窗里是否已点了拍照、相册或取消
	private boolean chosen = false;
	
	private PopupWindow popupWindow;
	private WebView webView;
	static{
		webViewUtil = new WebViewUtil();
	}
	
	private WebViewUtil() {
		
	}
	
	public static WebViewUtil getInstance(){
		if(webViewUtil == null){
			webViewUtil = new WebViewUtil();
		}
		return webViewUtil;
	}
	
	/**
	 * WebView的初始化设置
	 * @param webView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(Activity context, WebView webView, boolean bCheck) {
		// All pages share the one chrome client field; the view client gets the caller's bCheck
		// flag.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(new MWebViewClient(bCheck));
		
		this.context = context;
		this.webView = webView;
		// 弹窗属于上一个页面，换页面时重建
		popupWindow = null;
		
		mCropParams = new CropParams(context);
	}
	
	private WebChromeClient webChromeClient = new WebChromeClient(){
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {

			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		
	    // The overloads without @Override all funnel into the two-argument form.
	    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
	        openFileChooser(uploadMsg, "");
	    }

	    @SuppressLint("InflateParams") 
	    public void openFileChooser(ValueCallback<Uri> uploadMsg,
	                                        String acceptType) {
	        uploadMessage = uploadMsg;
	        // Flags are reset for each request, so a stale choice from an earlier popup cannot
	        // suppress the cancel handling.
	        isLollipop = false;
	        chosen = false;
	        if(popupWindow == null){
	        	createPopupWindow();
	        }
			// Anchored at the top of the WebView; MATCH_PARENT size lets it cover the whole
			// screen.
			popupWindow.showAtLocation(webView, Gravity.TOP, 0, 0);
	    }

	    public void openFileChooser(ValueCallback<Uri> uploadMsg,
	                                String acceptType, String capture) {
	        openFileChooser(uploadMsg, acceptType);
	    }

	    @Override
	    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
	        mUploadMessageForAndroid5 = uploadMsg;
	        isLollipop = true;
	        chosen = false;
	        if(popupWindow == null){
	        	createPopupWindow();
	        }
			popupWindow.showAtLocation(webView, Gravity.TOP, 0, 0);

	        // Returning true commits this code to calling uploadMsg, which onClick or commitFile
	        // later does.
	        return true;
	    }

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Denies location access and passes false for retain, so the origin is asked again
			// next time.
			callback.invoke(origin, false, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	};
	
	
	@Override
	public void onClick(View view) {
		Intent intent = null;
		// chosen is set before any dismiss, so the dismiss listener does not treat a real choice
		// as a cancel.
		chosen = true;
		switch (view.getId()) {
		case R.id.camera_camera:
			popupWindow.dismiss();
			isCamera = true;
			File imagePath = null;
            // Prefers the external cache and falls back to internal cache when it is unavailable.
            if (context.getExternalCacheDir() != null) {
                imagePath = new File(context.getExternalCacheDir().toString() + "/out_image.jpg");
            } else {
                imagePath = new File(context.getCacheDir().toString() + "/out_image.jpg");
            }
            try {
                // The file is deleted and recreated so the camera writes into an empty file.
                if (imagePath.exists()) {
                	imagePath.delete();
                }
                imagePath.createNewFile();
            } catch (Exception e) {
            	e.printStackTrace();
            }
            mImgUri = Uri.fromFile(imagePath);

            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImgUri);
            // The request code differs by callback kind, letting the activity tell the two apart
            // when it calls commitFile.
            if(isLollipop){
            	((WebViewActivity) context).startActivityForResult(intent, 11112);
            }else {
            	((WebViewActivity) context).startActivityForResult(intent, 11111);
			}
			break;
		case R.id.camera_album:
			popupWindow.dismiss();
			isCamera = false;
			if(isLollipop){
				intent = new Intent(Intent.ACTION_GET_CONTENT);
	            intent.addCategory(Intent.CATEGORY_OPENABLE);
	            intent.setType("image/*");
	            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
	            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
	            chooserIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");
	            ((WebViewActivity)context).startActivityForResult(
	            		chooserIntent, 11112);
            }else {
            	intent = new Intent(Intent.ACTION_GET_CONTENT);
        		intent.addCategory(Intent.CATEGORY_OPENABLE);
        		intent.setType("image/*");
        		((WebViewActivity) context).startActivityForResult(Intent.createChooser(
        				intent, "图片选择"), 11111);
			}
			break;
		case R.id.camera_cancel:
			popupWindow.dismiss();
			isCamera = false;
			if(isLollipop){
				// Cancel answers the array callback with an empty array and the single callback
				// with null, then clears it so the page can ask again.
				mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
		        mUploadMessageForAndroid5 = null;
			}else {
				uploadMessage.onReceiveValue(null);
				uploadMessage = null;
			}
			break;
		default:
			break;
		}
	}
	
	public void createPopupWindow(){
		// Uses the context from initWebView; because initWebView nulls popupWindow, the next
		// request builds a popup for the new activity.
		View view = LayoutInflater.from(context).inflate(R.layout.camera_layout,
				null);
		RelativeLayout camera = (RelativeLayout) view.findViewById(R.id.camera_camera);
		final TextView cancel = (TextView) view.findViewById(R.id.camera_cancel);
		RelativeLayout album = (RelativeLayout) view.findViewById(R.id.camera_album);
		camera.setOnClickListener(this);
		cancel.setOnClickListener(this);
		album.setOnClickListener(this);
		
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(view);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setFocusable(true);
        // 返回键或点外部关闭时按取消处理，网页才能再次选择
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!chosen) {
					// Runs the cancel branch of onClick, which sets chosen and sends an empty
					// result to the pending callback.
					onClick(cancel);
				}
			}
		});
	}
	
	/**
	 * Called with the activity's result; it reads isCamera and mImgUri left by onClick.
	 */
	public void commitFile(Intent data, int resultCode, int requestCode){
		Uri result = null;
		if(isCamera){
			Log.w("hehe", mImgUri.getPath());
			File file = new File(mImgUri.getPath());
			// The camera file always exists because onClick pre-creates it, so the RESULT_OK check
			// is what rejects a cancelled capture.
			if(file.exists() && resultCode == Activity.RESULT_OK){
				result = mImgUri;
			}
		}else {
			// A cancelled picker or one returning no intent gives a null result.
			if(data == null || resultCode != Activity.RESULT_OK){
				result = null;
			}else{
				result = data.getData();
			}
		}
		// Code 0 selects the single-URI callback; any other code, such as 11112, goes to the array
		// callback.
		if(requestCode == 0){
			if(uploadMessage != null){
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		}else {
			// A null result becomes an empty array, which the array callback treats as no file
			// chosen.
			if (result != null) {
	            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
	        } else {
	            mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
	        }
			mUploadMessageForAndroid5 = null;
		}
	}
}
