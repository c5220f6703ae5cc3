/*
 * A text view that shows the verification code it is given and, when tapped, asks its listener for
 * a new code.
 */
package com.android.xnassistant.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 显示图片验证码，点击时通过监听重新获取
 */
public class VerificationCodeView extends TextView {

	private VerifiCodeListener listener;

	public VerificationCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing until setVerifiCodeListener has been called.
				if (listener != null) {
					listener.makeCode();
				}
			}
		});
	}

	public void setCode(String code) {
		setText(code);
	}

	public void setVerifiCodeListener(VerifiCodeListener listener) {
		this.listener = listener;
	}

	public interface VerifiCodeListener {
		void makeCode();
	}
}
