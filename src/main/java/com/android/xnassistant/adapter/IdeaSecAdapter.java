/*
 * Fills rows with an entry's creation time and content, and shows a red dot until its readstate is
 * 1. A tap anywhere on the row hands that entity to the IdeaSecOnItemClickListener given at
 * construction, which decides what happens next.
 */
package com.android.xnassistant.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.entity.IdeaSecEntity;

import java.util.List;

public class IdeaSecAdapter extends BaseAdapter {

	private Activity context;
	private List<IdeaSecEntity> list;
	
	/**
	 * Called on every row tap, so it must not be null when rows can be clicked.
	 */
	IdeaSecOnItemClickListener listener;
	
	public IdeaSecAdapter(Activity context,IdeaSecOnItemClickListener listener) {
		super();
		this.context = context;
		this.listener=listener;
	}

	public List<IdeaSecEntity> getList() {
		return list;
	}

	public void setList(List<IdeaSecEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		if (list !=null && list.size() >0) {
			return list.size();
		}else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup arg2) {
		
		ViewHolder viewHolder;
		if (null == converView) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.adapter_ideasec_item, null);
			viewHolder.rel_IdeaSecParent = (RelativeLayout) converView.findViewById(R.id.rel_IdeaSecParent);
			viewHolder.tv_createtime = (TextView) converView.findViewById(R.id.tv_createtime);
			viewHolder.tv_content = (TextView) converView.findViewById(R.id.tv_content);
			viewHolder.img_redPoint=(ImageView) converView.findViewById(R.id.img_redPoint);
			converView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		
		viewHolder.tv_createtime.setText(list.get(position).getCreatetime());
		viewHolder.tv_content.setText(list.get(position).getContent());
		// Example: readstate 0 or 2 shows the dot, and only 1 hides it. INVISIBLE keeps the dot's
		// space, so the row layout does not shift.
		if (list.get(position).getReadstate() == 1) {
			viewHolder.img_redPoint.setVisibility(View.INVISIBLE);
		}else {
			viewHolder.img_redPoint.setVisibility(View.VISIBLE);
		}
		viewHolder.rel_IdeaSecParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The entity is looked up when the tap happens, so it is whatever is at this
				// position in the list at that moment.
				listener.onItemClick(list.get(position));
			}
		});
		
		
		return converView;
	}
	
	class ViewHolder{
		RelativeLayout rel_IdeaSecParent;
		TextView tv_createtime,tv_content;
		ImageView img_redPoint;
	}
	
	public interface IdeaSecOnItemClickListener{
		public void onItemClick(IdeaSecEntity mIdeaSecEntity);
	}

}
