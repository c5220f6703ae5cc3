/*
 * Share popup built from shared_view with three items, all wired to the caller's single listener,
 * which tells them apart by view id: wechat_rel, firend_rel or qq_rel. It spans the width, wraps
 * its content height and shows on an opaque white background.
 */
package com.android.xnassistant.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.xnassistant.R;

/**
 * 分享菜单：微信好友、朋友圈、QQ
 */
public class SharedPopupWindow extends PopupWindow {

	public SharedPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.shared_view, null);
		view.findViewById(R.id.wechat_rel).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.firend_rel).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.qq_rel).setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		// With a background set, a focusable popup can be closed by the back key or by a touch
		// outside it.
		setFocusable(true);
	}
}
