/*
 * Shows an update prompt for a VersionEntity over the activity's main view. Confirming opens a
 * non-cancelable progress dialog and hands the download to HttpUtil's thread pool as an
 * UpdateRunnable. That runnable streams the APK to external storage and posts each chunk's
 * progress through a Handler to the dialog's bar and text, then launches the package installer.
 * The dialog field is shared between the outer class and the handler, which swaps the background
 * button for the install button once the byte count reaches the total. handle() must run before
 * any click, since it attaches the popup's content and listeners.
 */
package com.android.xnassistant.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.entity.VersionEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新控制类
 *
 */
@SuppressLint("NewApi") @SuppressWarnings("deprecation")
public class VersionUtil implements android.view.View.OnClickListener{

	private static final String TAG = "VersionUtil";
	private Activity context;
	private PopupWindow popupWindow;
	private VersionEntity version;
	private AlertDialog dialog;
	
	/**
	 * The popup is created empty here; handle() supplies its content, size and backdrop before
	 * showing it.
	 */
	public VersionUtil(Activity context, VersionEntity version) {
		super();
		this.context = context;
		this.version = version;
		popupWindow =  new PopupWindow(context);
	}
	
	public void handle(){
		// A null root means the layout's own root params are ignored; the window size is set to
		// MATCH_PARENT below instead.
		View view = LayoutInflater.from(this.context).inflate(R.layout.updateversion_layout, null);
		((TextView)view.findViewById(R.id.version_code)).append(
				version.getVersion());
		((TextView)view.findViewById(R.id.version_content)).setText(
				version.getDescription());
		view.findViewById(R.id.update_cancel).setOnClickListener(this);
		view.findViewById(R.id.update_confirm).setOnClickListener(this);
		
		popupWindow.setContentView(view);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Alpha 0xb0 over black dims the activity behind the full-screen popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Focusable so the popup, not the activity, receives key input while shown.
        popupWindow.setFocusable(true);
        // Needs a view with id main in the activity's current layout to anchor the popup.
        popupWindow.showAtLocation((View) context.findViewById(R.id.main), Gravity.CENTER , 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_cancel:
			popupWindow.dismiss();
			break;
		case R.id.update_confirm:
			// The download dialog is shown first, then the prompt popup is closed.
			showDownDialog(context, version.getDownloadurl(), true);
			popupWindow.dismiss();
			break;
		}
	}
	private void showDownDialog(Context context,String url,boolean isCanChangeBackground) {
		
		View dialog_view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		ProgressBar updateProgressBar = (ProgressBar)dialog_view.findViewById(R.id.update_dialog_pb);
		TextView updateProgressTv = (TextView)dialog_view.findViewById(R.id.update_dialog_pb_tv);
		Button background =  (Button)dialog_view.findViewById(R.id.update_dialog_background_btn);
		Button install =  (Button)dialog_view.findViewById(R.id.update_dialog_install_btn);
		install.setTag(isCanChangeBackground);
		install.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//安装
				Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"prguanjia_2.apk"));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");  
				context.startActivity(intent);
			}
		});

		// The dialog is created once and reused, so a later call re-shows it and swaps in a fresh
		// content view.
		if(dialog == null)dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		if(!dialog.isShowing())
		dialog.show();
		// The content is set after show(), so the layout that show() builds for the AlertDialog
		// does not replace it.
		dialog.setContentView(dialog_view);
		// Dismissing through the background button only hides the dialog; the download keeps
		// running on the pool thread.
		if(isCanChangeBackground){
			background.setVisibility(View.VISIBLE);
			background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
		}
		// The network transfer runs off the main thread; only the handler below touches views.
		HttpUtil.getThreadPoolExecutor().execute(
				new UpdateRunnable(context, url, updateProgressBar, updateProgressTv)
			);
	}
	
	@SuppressLint("HandlerLeak")
	class UpdateRunnable implements Runnable{
		
		/**
		 * With no Looper given, the Handler binds to the thread that builds the runnable, the UI
		 * thread in showDownDialog, so progress updates from the download thread reach the views
		 * safely.
		 */
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(updateProgressBar != null){
					updateProgressBar.setProgress(msg.arg1);
					// For example, arg1 4096 and arg2 10000 give a bar at 4096 of 10000 and text
					// "4096/10000".
					updateProgressBar.setMax(msg.arg2);
				}
				if(updateaProgressTv != null){
					updateaProgressTv.setText(msg.obj.toString());
				}
				// Equality of bytes read and content length marks the end; only then is the
				// install button shown and the background button removed.
				if(dialog != null && msg.arg1 == msg.arg2 && dialog.isShowing()){
					((Button)dialog.findViewById(R.id.update_dialog_install_btn)).setVisibility(View.VISIBLE);
					((Button)dialog.findViewById(R.id.update_dialog_background_btn)).setVisibility(View.GONE);
				}
			};
		};
		
		File updateDir;
		File updateFile;
		Context context;
		String downloadUrl;
		ProgressBar updateProgressBar;
		TextView updateaProgressTv;
		
		public UpdateRunnable() {}

		public UpdateRunnable(Context context,String downloadUrl,
				ProgressBar updateProgressBar, TextView updateaProgressTv) {
			super();
			this.downloadUrl = downloadUrl;
			this.updateProgressBar = updateProgressBar;
			this.updateaProgressTv = updateaProgressTv;
			this.context = context;
			// A fixed path in external storage; each run overwrites it because the stream opens
			// with append set to false.
			updateFile = new File(Environment.getExternalStorageDirectory(), "prguanjia_2.apk");
		}

		@Override
		public void run() {
			// 文件传输的方式
			int startPos = 0;// 开始位置
			InputStream inputStream = null;
			HttpURLConnection connection = null;
			FileOutputStream fio = null;
			try {
				URL url = new URL(downloadUrl);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("User-Agent", "PacificHttpClient");
				if (startPos > 0) {
					connection.setRequestProperty("RANGE", "bytes=" + startPos
							+ "-");// 设置获取实体数据的范围
				}
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(20000);
				// getContentLength returns -1 when the server sends no length, and that value is
				// then passed on as the total.
				int updateTotalSize = connection.getContentLength();
				// Only 404 is checked here; other error codes reach getInputStream, which throws
				// an IOException.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
					throw new Exception("fail!");
				}
				inputStream = connection.getInputStream();
				byte[] buffer = new byte[4096];
				int readsize = 0;
				fio = new FileOutputStream(updateFile,false);
				while ((readsize = inputStream.read(buffer)) > 0) {
					fio.write(buffer, 0, readsize);
					//记录
					long downSize = startPos += readsize;
					Message msg = new Message();
					// Message fields are ints, so counts above Integer.MAX_VALUE would wrap.
					msg.arg1 = (int)downSize;
					msg.arg2 = updateTotalSize;
					msg.obj = downSize + "/" + updateTotalSize;
					handler.sendMessage(msg);
				}
				//更新结束
				//安装
				Uri uri = Uri.fromFile(updateFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");  
				// The installer starts from the download thread once the stream ends; it may run
				// before queued progress messages are handled.
				context.startActivity(intent);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each resource is released independently, so a failing close does not skip the
				// others.
				if (connection != null) {
					connection.disconnect();
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fio != null) {
					try {
						fio.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

	}

}
