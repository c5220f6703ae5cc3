/*
 * Settings screen that sends taps on its rows to other screens, a version check, a share popup and
 * logout, and shows a red dot when the feedback-state request returns code 0. Each time the
 * activity starts, it reruns that request if the network is up. The share popup first makes sure
 * an icon PNG exists on disk and that its path is stored in SPUtil. It then shares through
 * ShareSDK for a logged-in user, or sends the user to LoginActivity otherwise. ShareSDK results
 * arrive in the PlatformActionListener methods, which post numbered messages to handler so that
 * toasts and the reward request run on the activity's thread.
 */
package com.android.xnassistant.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.entity.VersionEntity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.FeedbackStateTask;
import com.android.xnassistant.model.task.RewardTask;
import com.android.xnassistant.model.task.UpdateVersionTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.SPUtil;
import com.android.xnassistant.util.VersionUtil;
import com.android.xnassistant.view.SharedPopupWindow;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
	/** 标记 */
	private String Login_Tag = SetActivity.class.getName();
	/** 分享窗口 */
	private SharedPopupWindow menuWindow;
	/** 上下文对象 */
	private Context context;
	/** 分享 */
	private RelativeLayout shared_rel;
	/** 指南 */
	private RelativeLayout guide_rel;
	/** 意见 */
	private RelativeLayout opinion_rel;
	/** 关于 */
	private RelativeLayout about_rel;
	/** 退出 */
	private RelativeLayout logout_rel;
	/** 标题文字 */
	private TextView title_text;
	/** 左标题 */
	private LinearLayout title_left_icon;
	/** 右标题图标 */
	private ImageView title_right_icon;
	/** 检查是否有新版本 */
	private RelativeLayout version_update;
	/** 用于提示是否有未读问答 */
	private ImageView img_redPoint;
	/** 检测问答状态 */
	FeedbackStateTask feedbackStateTask;

	/**
	 * Shows img_redPoint only when the request returns code 0; any other code hides it, and a
	 * failed request leaves it as it was.
	 */
	BaseRequestCallBack feedbackState = new BaseRequestCallBack() {
		public void onResult(String result, String des, int code,
				Object obj) {
			if (code == 0) {
				img_redPoint.setVisibility(View.VISIBLE);
			} else {
				img_redPoint.setVisibility(View.GONE);
			}
		}

		public void onFailure(HttpException error, String msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set);
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running the check here rather than in onCreate refreshes the red dot each time the
		// screen becomes visible again, for example after coming back from IdeaActivity.
		requestTask();
	}

	public void requestTask() {
		// Without network no task starts, so the red dot keeps its previous visibility; context is
		// already set because onCreate calls initViews before onStart runs.
		if (ActivityUtil.isNetworkAvailable(context)) {
			feedbackStateTask = new FeedbackStateTask(context, feedbackState);
			feedbackStateTask.excute();
		}
	}

	private void initViews() {
		// Must be assigned before anything else, since requestTask and every listener read
		// context.
		context = this;
		img_redPoint = (ImageView) findViewById(R.id.img_redPoint);
		title_text = (TextView) findViewById(R.id.title_text);
		title_left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		title_right_icon = (ImageView) findViewById(R.id.title_right_icon);
		title_right_icon.setVisibility(View.GONE);
		title_text.setText("设置");
		shared_rel = (RelativeLayout) findViewById(R.id.shared_rel);
		guide_rel = (RelativeLayout) findViewById(R.id.zhinan_rel);
		opinion_rel = (RelativeLayout) findViewById(R.id.seggestion_rel);
		about_rel = (RelativeLayout) findViewById(R.id.about_rel);
		logout_rel = (RelativeLayout) findViewById(R.id.exit_rel);
		version_update = (RelativeLayout) findViewById(R.id.version_update);
		// Listeners are attached only after every view field has been found, because initListener
		// dereferences them.
		initListener();
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		findViewById(R.id.tv_exit).setOnClickListener(this);
		title_left_icon.setOnClickListener(this);
		shared_rel.setOnClickListener(this);
		guide_rel.setOnClickListener(this);
		opinion_rel.setOnClickListener(this);
		about_rel.setOnClickListener(this);
		logout_rel.setOnClickListener(this);
		version_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The tv_exit and exit_rel rows both log out; the tv_exit case has no break, but it falls
		// only into default, which does nothing.
		switch (v.getId()) {
		case R.id.title_left_icon:
			startActivity(new Intent(context, MyInfoActivity.class));
			// Finishing here means the back arrow replaces this screen with MyInfoActivity instead
			// of leaving this one on the stack.
			finish();
			break;
		case R.id.shared_rel:
			// A new popup is built on each tap and kept in menuWindow so that itemsOnClick can
			// dismiss it; it is anchored at the bottom center of the R.id.main view.
			menuWindow = new SharedPopupWindow(getApplicationContext(),
					itemsOnClick);
			menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.version_update: // 版本更新请求任务执行
			new UpdateVersionTask(context, VersionCallback).excute();
			break;
		case R.id.zhinan_rel:
			startActivity(new Intent(getApplicationContext(),
					ProblemActivity.class));
			break;
		case R.id.seggestion_rel:
			startActivity(new Intent(getApplicationContext(), IdeaActivity.class));
			break;
		case R.id.about_rel:
			startActivity(new Intent(getApplicationContext(), AboutActivity.class));
			break;
		case R.id.exit_rel:
			logout();
			break;
		case R.id.tv_exit:
			logout();
		default:
			break;
		}
	}
	
	/**
	 * 方法描述: 退出登录
	 */
	private void logout() {
		// Writes false to the login flag and empty strings to the stored id card, session code,
		// state, user id and user name, then opens MainActivity and finishes this screen.
		SPUtil sp = new SPUtil(getApplicationContext());
		sp.setIsLogin(false);
		sp.setIDcard("");
		sp.setSessionCode("");
		sp.setState("");
		sp.setUserId("");
		sp.setUserName("");
		startActivity(new Intent(getApplicationContext(),
				MainActivity.class));
		finish();
	}

	/**
	 * 为弹出窗口实现监听类
	 */
	View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Before handling the chosen platform, this writes a PNG of R.drawable.app_icon to disk
		// when the stored image path is empty, and saves that path so later taps skip the block.
		// The QQ and Moments branches share this file by its path.
		public void onClick(View v) {
			SPUtil sp = new SPUtil(context);
			if (sp.getImagePath().equals("")) {
				// With external storage mounted, the file is XN/app_icon.png under external
				// storage; otherwise it is the same relative path under the data directory.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					/** 文件系统上是否有/XN/app_icon.png */
					File f = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/XN/app_icon.png");
					// A file left by an earlier run is reused without being rewritten.
					if (!f.exists()) {
						Resources res = getResources();
						BitmapDrawable bmpDraw = (BitmapDrawable) res
								.getDrawable(R.drawable.app_icon);
						Bitmap bmp = bmpDraw.getBitmap();
						File file = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/XN");
						// mkdir creates only the last level, so the storage directory above XN
						// must already exist.
						if (!file.exists()) {
							file.mkdir();
						}
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(f);
							if (fos != null) {
								bmp.compress(Bitmap.CompressFormat.PNG, 100,
										fos);
								fos.flush();
								fos.close();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// In this branch the path is stored even if the write threw, because this line
					// sits outside the try.
					sp.setImagPath(f.getAbsolutePath());
				} else {
					/** 文件系统上是否有/XN/app_icon.png */
					File f = new File(Environment.getDataDirectory()
							.getAbsolutePath() + "/XN/app_icon.png");
					if (!f.exists()) {
						Resources res = getResources();
						BitmapDrawable bmpDraw = (BitmapDrawable) res
								.getDrawable(R.drawable.app_icon);
						Bitmap bmp = bmpDraw.getBitmap();
						File file = new File(Environment.getDataDirectory()
								.getAbsolutePath() + "/XN");
						if (!file.exists()) {
							file.mkdir();
						}
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(f);
							bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.flush();
							fos.close();
							// In this branch the path is saved only right after a successful
							// write; if the file already existed, the stored path stays empty and
							// this whole check runs again on the next tap.
							sp.setImagPath(f.getAbsolutePath());
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Each platform case shares only when SPUtil reports a logged-in user; otherwise it
			// closes the popup and starts LoginActivity for a result with request code 1, tagged
			// with Login_Tag.
			switch (v.getId()) {
			case R.id.wechat_rel:
				if (new SPUtil(getApplicationContext()).getIsLogin()) {
					Platform plat = new Wechat(
							SetActivity.this);
					// When the client check fails, the else branch only toasts a request to
					// install the client and makes no share call; the popup is dismissed either
					// way.
					if (plat.isClientValid()) {
						Wechat.ShareParams sp1 = new Wechat.ShareParams();
						sp1.setShareType(Platform.SHARE_WEBPAGE);
						sp1.setTitle("小牛逗士");
						sp1.setUrl("http://www.share-site.example/calf//download");
						sp1.setText("好东西只与你分享");

						Resources res = getResources();
						BitmapDrawable bmpDraw = (BitmapDrawable) res
								.getDrawable(R.drawable.app_icon);
						Bitmap bmp = bmpDraw.getBitmap();
						// Wechat friends receives the icon as in-memory bitmap data, while the QQ
						// and Moments branches pass the cached file path instead.
						sp1.setImageData(bmp);
						Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
						wechat.SSOSetting(false); //使用第三方授权登录
						// Registering this activity routes the share result to onComplete,
						// onCancel or onError.
						wechat.setPlatformActionListener(SetActivity.this);
						wechat.share(sp1);
					} else {
						ActivityUtil.showShortToast(context,
								"请安装微信");
					}
					menuWindow.dismiss();
				} else {
					menuWindow.dismiss();
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.qq_rel:
				if (new SPUtil(getApplicationContext()).getIsLogin()) {
					// The QQ share reuses Wechat.ShareParams, sets the link with setTitleUrl
					// instead of setUrl, and makes no client-installed check before sharing.
					Wechat.ShareParams sp1 = new Wechat.ShareParams();
					sp1.setShareType(Platform.SHARE_WEBPAGE);
					sp1.setTitle("小牛逗士");
					sp1.setTitleUrl("http://www.share-site.example/calf//download");
					sp1.setText("好东西只与你分享");

					sp1.setImagePath(sp.getImagePath());
					Platform qq1 = ShareSDK.getPlatform(QQ.NAME);
					qq1.SSOSetting(false);
					qq1.setPlatformActionListener(SetActivity.this);
					qq1.share(sp1);
					menuWindow.dismiss();
				} else {
					menuWindow.dismiss();
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.firend_rel:
				if (new SPUtil(getApplicationContext()).getIsLogin()) {
					Platform plat = new Wechat(
							SetActivity.this);
					if (plat.isClientValid()) {
						Wechat.ShareParams sp1 = new Wechat.ShareParams();
						sp1.setShareType(Platform.SHARE_WEBPAGE);
						sp1.setTitle("小牛逗士");
						sp1.setUrl("http://www.share-site.example/calf//download");
						sp1.setText("好东西只与你分享");

						sp1.setImagePath(sp.getImagePath());
						Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
						moments.SSOSetting(false); //使用第三方授权登录
						moments.setPlatformActionListener(SetActivity.this);
						moments.share(sp1);
					} else {
						ActivityUtil.showShortToast(context,
								"请安装微信");
					}
					menuWindow.dismiss();
				} else {
					menuWindow.dismiss();
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
					startActivityForResult(intent, 1);
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onCancel(Platform platform, int arg1) {
		// Callbacks post to handler instead of touching views directly; code 2 means the user
		// cancelled.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		// Maps the platform name to a message code: 1 for QQ, 4 for Wechat, 5 for WechatMoments;
		// any other platform posts nothing.
		if (platform.getName().equals(QQ.NAME)) {
			handler.sendEmptyMessage(1);
		} else {
			if (platform.getName().equals(Wechat.NAME)) {
				handler.sendEmptyMessage(4);
			} else {
				if (platform.getName().equals(WechatMoments.NAME)) {
					handler.sendEmptyMessage(5);
				}
			}
		}
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// The error text travels in msg.obj with code 3, but handleMessage shows a fixed toast and
		// does not read it.
		arg2.printStackTrace();
		Message msg = new Message();
		msg.what = 3;
		msg.obj = arg2.getMessage();
		handler.sendMessage(msg);
	}

	/**
	 * Bound to the looper of the thread that built the activity. Codes 1, 4 and 5 each start a
	 * RewardTask with "4" and integral_callback, then toast a success message for that platform;
	 * code 2 toasts a cancel and code 3 toasts a failure.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 成功
				new RewardTask(context, "4",
						integral_callback).excute();
				ActivityUtil.showShortToast(context,
						"QQ分享成功");
				break;
			case 2:
				// 取消
				ActivityUtil.showShortToast(context, "取消分享");
				break;
			case 3:
				// 失败
				ActivityUtil.showShortToast(context,
						"分享失败,链接存在风险");
				break;
			case 4:
				// 成功
				new RewardTask(context, "4",
						integral_callback).excute();
				ActivityUtil.showShortToast(context,
						"微信好友分享成功");
				break;
			case 5:
				// 成功
				new RewardTask(context, "4",
						integral_callback).excute();
				ActivityUtil.showShortToast(context,
						"朋友圈分享成功");
				break;
			default:
				break;
			}
		};
	};

	/** 分享成功,积分回调 */
	BaseRequestCallBack integral_callback = new BaseRequestCallBack() {
		// Both methods are empty, so the reward request's result is never shown to the user.
		public void onResult(String result, String des, int code,
				Object obj) {

		}

		public void onFailure(HttpException error, String msg) {
		}
	};

	// 版本更新请求回调
	BaseRequestCallBack VersionCallback = new BaseRequestCallBack() {

		// Only code 0 is handled. An update is recognised only when the top-level desc equals the
		// exact update string; any other desc toasts that the app is already current. The app
		// object is copied field by field into a VersionEntity, with verid parsed from a string to
		// an int, and VersionUtil then handles it. A missing key throws JSONException, which is
		// only printed, so the user sees nothing.
		public void onResult(String result, String des, int code,
				Object obj) {
			if (code == 0) {
				JSONObject object = null;
				try {
					object = new JSONObject(result);
					if (object != null && "版本有更新!!".equals(object.get("desc"))) {
						JSONObject jApp = object.getJSONObject("app");
						VersionEntity entity = new VersionEntity();
						entity.setVerid(Integer.valueOf(jApp.getString("verid")));
						entity.setCode(jApp.getString("code"));
						entity.setDesc(jApp.getString("desc"));

						entity.setApp(jApp.getString("app"));
						entity.setVersion(jApp.getString("version"));
						entity.setDescription(jApp.getString("description"));
						entity.setDownloadurl(jApp.getString("downloadurl"));
						entity.setForceupgrade(jApp.getInt("forceupgrade"));
						entity.setIndate(jApp.getString("indate"));
						entity.setMod_date(jApp.getString("mod_date"));
						new VersionUtil(SetActivity.this, entity).handle();

					} else {
						Toast.makeText(context, "您已经是最新版本", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		public void onFailure(HttpException error, String msg) {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called in pairs, so analytics records each
		// visible session of this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
