/*
 * Fills list rows with a job's logo, name, recruit count, salary range and pay unit, and shows a
 * delete icon on each row while state is 1. Tapping that icon sends a MineApplyTask for the row's
 * position id, then at once removes the row locally, refreshes the list and stores the rest
 * through ParseUtil under "mine_apply". The removal does not wait for the server reply. That reply
 * only reaches the shared callback, which shows a dialog or toast. The list from setList is held
 * by reference, so removals here change the caller's list too.
 */
package com.android.xnassistant.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.constant.Constant;
import com.android.xnassistant.entity.PageJobEntity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.MineApplyTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.ParseUtil;
import com.android.xnassistant.view.RectangleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class ApplyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity context;
	private String login_tag;
	/**
	 * Decodes with RGB_565, two bytes per pixel, and shows the logo drawable both while loading
	 * and when loading fails.
	 */
	private BitmapUtils bitmapUtils;
	private List<PageJobEntity> list;
	/**
	 * 0 hides the delete icon and 1 shows it. Any other value leaves the icon as the recycled row
	 * had it.
	 */
	private int state = 0;

	public ApplyAdapter(Activity context, String login_tag) {
		super();
		this.context = context;
		this.login_tag = login_tag;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context,Constant.DISK_CACHE_PATH,Constant.MAX_MEMORY_SIZE);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultLoadingImage(R.drawable.logo);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.logo);
	}

	public List<PageJobEntity> getList() {
		return list;
	}

	public void setList(List<PageJobEntity> list) {
		this.list = list;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public int getCount() {
		// A list that is still null counts as empty.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Expects setList to have supplied a list and position to be in range.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and caches the child views only for new rows; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_item, null);
			viewHolder.del_icon = (ImageView) convertView.findViewById(R.id.del_icon);
			viewHolder.logo_icon = (RectangleImageView) convertView.findViewById(R.id.logo_icon);
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.count_tv = (TextView) convertView.findViewById(R.id.count_tv);
			viewHolder.wages_tv = (TextView) convertView.findViewById(R.id.wages_tv);
			viewHolder.yuan_tv = (TextView) convertView.findViewById(R.id.yuan);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.logo_icon.setRoundedCorner(true);
		// Set on every bind, with a 6 dp corner radius converted to pixels for the current screen.
		viewHolder.logo_icon.setRoundPx(ActivityUtil.dip2px(context, 6));
		
		if (state==0) {
			viewHolder.del_icon.setVisibility(View.GONE);
		}else if (state==1) {
			viewHolder.del_icon.setVisibility(View.VISIBLE);
		}

		PageJobEntity jobEntity = list.get(position);
		
		if (jobEntity!=null) {
			// The logo address is a fixed prefix with getLogoimg appended, loaded through the
			// cache configured above.
			bitmapUtils.display(viewHolder.logo_icon, "https://www.jobassist.example/calf"+ jobEntity.getLogoimg());
			viewHolder.name_tv.setText(jobEntity.getName());
			viewHolder.count_tv.setText("招聘" + jobEntity.getRecruitnumbers()
					+ "人");
			viewHolder.wages_tv.setText(jobEntity.getSalarymin() + "-"+ jobEntity.getSalarymax());
			
			// Only "1" means per month. Any other value, null included, shows per day, because
			// "1".equals(null) is false.
			if("1".equals(jobEntity.getAccounttype())){
				viewHolder.yuan_tv.setText("元/月");
			}else {
				viewHolder.yuan_tv.setText("元/日");
			}
		}
		
		// Each bind makes a new listener with this position and entity, which replaces the one
		// left from the recycled row.
		viewHolder.del_icon.setOnClickListener(new ClickListener(position,jobEntity));
		
		return convertView;
	}
	
	private class ClickListener implements View.OnClickListener{
		
		private int position;
		private PageJobEntity jobEntity;
		
		public ClickListener(int position,PageJobEntity jobEntity) {
			super();
			this.position = position;
			this.jobEntity = jobEntity;
		}

		@Override
		public void onClick(View arg0) {
			// The request is sent before the row is dropped, and the row stays removed whatever
			// the server replies.
			delTask(jobEntity.getPositionid());
			list.remove(position);
			notifyDataSetChanged();
			// Saves the shortened list under "mine_apply" so the removal outlasts this screen.
			ParseUtil.ChangeArrayListToJson(list, context, "mine_apply");
		}

	}

	public class ViewHolder{
		RectangleImageView logo_icon;
		TextView name_tv,count_tv,wages_tv,yuan_tv;
		ImageView del_icon;
	}
	
	private void delTask(String positionid){
		// Each delete builds its own task, but all of them report to the one callback below.
		MineApplyTask collectTask = new MineApplyTask(context, positionid, callback );
		collectTask.excute();
	}
	
	/**
	 * Request failures are ignored: no message is shown and the removed row is not restored.
	 */
	BaseRequestCallBack callback = new BaseRequestCallBack() {
		
		@Override
		public void onFailure(HttpException error, String msg) {
			
		}
		
		@Override
		public void onResult(String result, String msg, int code, Object object) {
			// 99 opens the login prompt and any other nonzero code shows the failure toast. On 0, a
			// toast appears only when msg is "SUCCESS".
			if(code==99){
				ActivityUtil.showInfoDialog(context, login_tag);
			}else if (code!=0) {
				ActivityUtil.showShortToast(context, "删除失败");
			}else {
				if (msg.equals("SUCCESS")) {
					ActivityUtil.showShortToast(context, msg);
				}
			}
		}
	};

}
