/*
 * Dropdown popup holding a bare ListView. setStr fills it with one simple_list_item_1 row per
 * string and replaces any earlier adapter. The caller's listener gets the position of the tapped
 * row. The list is empty until setStr is called.
 */
package com.android.xnassistant.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 下拉选择列表，点击某项时把位置交给监听
 */
public class SortPopWindow extends PopupWindow {

	private ListView listView;

	public SortPopWindow(Context context, AdapterView.OnItemClickListener listener) {
		super(context);
		listView = new ListView(context);
		listView.setOnItemClickListener(listener);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		// The background plus focus let the back key or a touch outside close the popup.
		setFocusable(true);
	}

	public void setStr(String[] str) {
		listView.setAdapter(new ArrayAdapter<String>(listView.getContext(),
				android.R.layout.simple_list_item_1, str));
	}
}
