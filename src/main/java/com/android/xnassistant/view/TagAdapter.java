/*
 * Holds a fixed array of tags for subclasses to turn into views: TagFlowLayout.setAdapter calls
 * getView for each position from 0 to getCount minus 1.
 */
package com.android.xnassistant.view;

import android.view.View;

/**
 * 标签数据，为每个标签生成视图
 */
public abstract class TagAdapter<T> {

	private T[] datas;

	public TagAdapter(T[] datas) {
		this.datas = datas;
	}

	public int getCount() {
		return datas.length;
	}

	public T getItem(int position) {
		return datas[position];
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
