/*
 * Shows a non-cancelable verification dialog, requests a code in the background and checks the
 * user's typed entry against it. CreateXNDialog builds the dialog, wires its views and starts the
 * first request; registCodeAsy's callbacks store the code in mCode and swap the spinner for the
 * code view. The OK button reads mCode, so a check can pass only after a request has succeeded.
 */
package com.android.xnassistant.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.xnassistant.R;
import com.android.xnassistant.business.asy.RegistCodeAsy;
import com.android.xnassistant.entity.RegistEntity;
import com.android.xnassistant.util.ActivityUtil;

import java.util.HashMap;

public class XNDialogHelpter {

	Context mContext;
	
	XNDialog mDialog;
	String mCode;
	VerificationCodeView mVerifyCode;
	ProgressBar pBar;
	
	public void CreateXNDialog(final Context context, final HashMap<String, String> paramHashMap, final GetverifyListener listener){
		
		// Cancel any dialog left from an earlier call, so this helper keeps at most one open.
		if(mDialog != null){
			
			mDialog.cancel();
			
		}
		mDialog = null;
		mContext = context;
		mDialog = XNDialog.createDialog(context);
		// The back key cannot dismiss it; only the close button or a correct code closes it.
		mDialog.setCancelable(false);
		mDialog.show();
		
		ImageView close = (ImageView)mDialog.findViewById(R.id.close);
		final EditText et_Verify = (EditText)mDialog.findViewById(R.id.et_Verify);
		mVerifyCode = (VerificationCodeView)mDialog.findViewById(R.id.code);
		Button mBtnOk = (Button)mDialog.findViewById(R.id.btn_ok);
		pBar = (ProgressBar)mDialog.findViewById(R.id.pBar);

		// The spinner shows until the request answers, in either callback.
		mVerifyCode.setVisibility(View.GONE);
		pBar.setVisibility(View.VISIBLE);
		
		mVerifyCode.setVerifiCodeListener(new VerificationCodeView.VerifiCodeListener() {
			
			@Override
			public void makeCode() {
				// Tapping the code view asks for a new code with the same parameters.
				registCodeAsy(context, paramHashMap);
			}
		});
		
		registCodeAsy(context, paramHashMap);
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDialog != null){
					
					mDialog.cancel();
					
				}
				listener.Cancel();
			}
		});
		
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String mVerify = et_Verify.getText().toString();
				if(TextUtils.isEmpty(mVerify)){
					ActivityUtil.showShortToast(mContext, "请输入验证码");
				}else if(!TextUtils.isEmpty(mCode)){
					// Case-insensitive match: typed "ab3k" passes against the code "AB3K".
					if(mCode.equalsIgnoreCase(mVerify)){
						listener.Success(mCode);
						mDialog.cancel();
					}else{
						ActivityUtil.showShortToast(mContext, "验证码错误");
					}
				}else{
					// Reached while mCode is empty, for example before any request has succeeded.
					ActivityUtil.showShortToast(mContext, "请重新获取验证码");
				}
			}
		});
		
	}
	
	
	public void registCodeAsy(Context context ,HashMap<String, String> paramHashMap){
		
		new RegistCodeAsy(context, paramHashMap, new RequestListener() {
			
			@Override
			public void success(RegistEntity entity) {
				// Replaces the code the OK button checks against; the error path leaves the
				// previous value in place.
				mCode = entity.getObj();
				mVerifyCode.setCode(mCode);
				mVerifyCode.setVisibility(View.VISIBLE);
				pBar.setVisibility(View.GONE);
			}
			
			@Override
			public void error() {
				// 显示验证码控件，点击可重新获取
				mVerifyCode.setVisibility(View.VISIBLE);
				pBar.setVisibility(View.GONE);
				ActivityUtil.showShortToast(mContext, "验证码获取失败");
			}
		}).execute("https://www.assistant-service.example/calf/api/getimgcode");
		
	}
}
