/*
 * Fills rows of a points history with a source label chosen from the entity's style code, the
 * creation time and the points earned. The list comes from setList, and a null list shows no rows.
 */
package com.android.xnassistant.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.entity.InterEntity;

import java.util.List;

public class InterAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<InterEntity> list;

	
	public InterAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public List<InterEntity> getList() {
		return list;
	}

	public void setList(List<InterEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_inter_item, null);
			viewHolder.type_tv = (TextView) convertView
					.findViewById(R.id.type_tv);
			viewHolder.time_tv = (TextView) convertView
					.findViewById(R.id.time_tv);
			viewHolder.inter_tv = (TextView) convertView
					.findViewById(R.id.inter_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		InterEntity entity = list.get(position);
		
		// A null entry changes nothing, so the row keeps the texts of the view it was recycled
		// from.
		if (entity!=null) {
			// 积分来源类型
			if (entity.getStyle()==1) {
				viewHolder.type_tv.setText("注册");
				// Logs the whole entity at error level, but only for style 1.
				Log.e("<<<<<<<<<<<<<<<<",entity.toString());
			}else if (entity.getStyle()==2) {
				viewHolder.type_tv.setText("邀请");
			}else if (entity.getStyle()==3) {
				viewHolder.type_tv.setText("签到");
			}else if (entity.getStyle()==5) {
				viewHolder.type_tv.setText("分享职位");
			}else if (entity.getStyle()==6) {
				viewHolder.type_tv.setText("分享App");
			}else {
				viewHolder.type_tv.setText("");
			}
			
			viewHolder.time_tv.setText(entity.getCreatetime());
			// Example: 10 points shows as "+10分".
			viewHolder.inter_tv.setText("+" + entity.getPoint() + "分");
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView type_tv;
		TextView time_tv;
		TextView inter_tv;
	}

}
