/*
 * FlowLayout filled from a TagAdapter: setAdapter removes every child, then adds one view per item
 * in order, so calling it again replaces all tags.
 */
package com.android.xnassistant.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按适配器排列标签的流式布局
 */
public class TagFlowLayout extends FlowLayout {

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public <T> void setAdapter(TagAdapter<T> adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(this, i, adapter.getItem(i)));
		}
	}
}
