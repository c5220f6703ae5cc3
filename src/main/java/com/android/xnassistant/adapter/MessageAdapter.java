/*
 * Binds a list of MessageEntity rows to list items and keeps the server and a local cache in step
 * when a row is read or deleted. getView shows an unread marker, a delete icon controlled by
 * state, and an icon chosen by msgtype. A row click opens a screen and marks the message "1"; a
 * delete click marks it "-1" and removes the row. After each change, the status goes to
 * MineMessageTask when a network is present, or else the id is added to the offline buffer sb and
 * handed to RecordMessage. The whole list is then rewritten to CacheDB as JSON. Both listeners
 * share the status and sb fields.
 */
package com.android.xnassistant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.activity.JobListActivity;
import com.android.xnassistant.activity.MessageDetailsActivity;
import com.android.xnassistant.dbtools.CacheDB;
import com.android.xnassistant.entity.MessageEntity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.MineMessageTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心适配器
 */
public class MessageAdapter extends BaseAdapter {

	private Activity context;
	private List<MessageEntity> list;
	private String login_tag;
	/**
	 * 0 hides the delete icons and 1 shows them; any other value leaves a recycled row's icon as
	 * it was last set.
	 */
	private int state=0;
	/**
	 * Status of the last click, "1" for read or "-1" for delete; it is null until the first click
	 * and is read by delTask and both listeners.
	 */
	private String status;
	/**
	 * Used only on the offline path, so setRecordMessage needs to be called before a click can
	 * happen without a network.
	 */
	private RecordMessage recordMessage;
	
	public MessageAdapter(Activity context, String login_tag) {
		super();
		this.context = context;
		this.login_tag = login_tag;
		// sb is created here even though its field is declared further down the class.
		sb = new StringBuffer();
	}

	/**
	 * @功能 获取消息中心数据.
	 */
	public List<MessageEntity> getList() {
		return list;
	}

	/**
	 * @功能 设置消息中心数据.
	 */
	public void setList(List<MessageEntity> list) {
		this.list = list;
	}

	/**
	 * @功能 记录消息中心已阅标点.
	 */
public RecordMessage getRecordMessage() {
	return recordMessage;
}

public void setRecordMessage(RecordMessage recordMessage) {
	this.recordMessage = recordMessage;
}
public int getState() {
	return state;
}
	/**
	 * @功能 设置消息中心state：0隐藏删除图标，1显示删除图标.
	 */
public void setState(int state) {
	this.state = state;
}
	/**
	 * @功能 显示消息中心的个数.
	 */
	@Override
	public int getCount() {
		// A null or empty list gives 0, so the list can be shown before setList is called.
		if (list == null || list.size() <= 0) {
			return 0;
		} else {
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids of later rows shift after a deletion.
		return position;
	}

	/**
	 * @功能 消息中心item数据.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is no view to recycle; its child lookups are
		// cached in a ViewHolder stored as the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_msg_item, null);

			viewHolder.image_iv = (ImageView) convertView.findViewById(R.id.message_icon);
			viewHolder.rel_msg = (RelativeLayout) convertView.findViewById(R.id.rel_msg);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.view = convertView.findViewById(R.id.read_view);
			viewHolder.del_icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Visibility is set on every bind because a recycled view keeps what its previous row set.
		if (state == 0) {
			viewHolder.del_icon.setVisibility(View.GONE);
		}else if(state == 1){
			viewHolder.del_icon.setVisibility(View.VISIBLE);
		}
		MessageEntity messageEntity = list.get(position);
		// Status "0" means unread and shows read_view; INVISIBLE keeps the marker's space in the
		// layout.
		if (messageEntity.getStatus().equals("0")) {
			viewHolder.view.setVisibility(View.VISIBLE);
		} else {
			viewHolder.view.setVisibility(View.INVISIBLE);
		}
		// A new listener is attached on each bind because a recycled view now stands for a
		// different position.
		viewHolder.del_icon.setOnClickListener(new DeleteClickListener(position));
		if (messageEntity != null) {
			viewHolder.rel_msg.setOnClickListener(new ClickListener(messageEntity, position));

			// Types 1, 2 and 5 share the system icon; any other type keeps whatever background the
			// recycled view already had.
			if (messageEntity.getMsgtype().equals("1")) {// 系统
				viewHolder.image_iv.setBackgroundResource(R.drawable.system_icon);
			} else if (messageEntity.getMsgtype().equals("2")) {// 通知
				viewHolder.image_iv.setBackgroundResource(R.drawable.system_icon);
			} else if (messageEntity.getMsgtype().equals("3")) {// 面试
				viewHolder.image_iv.setBackgroundResource(R.drawable.mianshi_icon);
			} else if (messageEntity.getMsgtype().equals("4")) {// 发工资
				viewHolder.image_iv.setBackgroundResource(R.drawable.salary_icon);
			} else if (messageEntity.getMsgtype().equals("5")) {// 广播	
				viewHolder.image_iv.setBackgroundResource(R.drawable.system_icon);
			}
			viewHolder.title_tv.setText(messageEntity.getTitle());
			// Takes characters 5 to 9, so a createtime laid out as yyyy-MM-dd HH:mm shows as
			// MM-dd; the string needs at least 10 characters.
			viewHolder.time_tv.setText(messageEntity.getCreatetime().substring(5, 10));
			viewHolder.content_tv.setText(messageEntity.getContent());
		}

		return convertView;
	}

	/**
	 * 向服务器提交该条信息的状态：status为0表示未阅读；status为1表示已阅读,-1为删除该item；
	 * 无网络时先记录下来
	 * @param messageid
	 */
	
	private StringBuffer sb;
	/**
	 * When online, it sends the id with the current status and the session code, and the reply
	 * goes to callback. When offline, it appends "id," to sb and passes the whole buffer on, so
	 * ids 7 then 9 give "7,9,".
	 */
	private void delTask(String messageid) {
		if (ActivityUtil.getAPNType(context) != -1) {			
			MineMessageTask delTask = new MineMessageTask(context, messageid, status,new SPUtil(context).getSessionCode(), callback);//网络请求;
			delTask.excute();
		} else{
			sb.append(messageid+",");
			recordMessage.setMessageId(sb.toString(),status);
		}
	}

	/**
	 * Status 0 needs no action and onFailure is ignored. Status 99 shows the login dialog with
	 * login_tag, and any other status toasts the server's info text.
	 */
	BaseRequestCallBack callback = new BaseRequestCallBack() {
		@Override
		public void onFailure(HttpException exception, String msg) {
		}

		@Override
		public void onResult(String result, String info, int status, Object obj) {
			if (status == 0) {
			} else {// 获取数据失败
				if (99 == status) {// 未登录的用户
					ActivityUtil.showInfoDialog(context, login_tag);
				} else {
					ActivityUtil.showShortToast(context, info);
				}
			}
		}
	};

	/**
	 * Writes the list in the shape {"code":"0","msg":"SUCCESS","obj":[...]}, one object per entity
	 * with all its fields. It saves the result under the key "mine_message", replacing the earlier
	 * copy. A JSONException is only printed.
	 */
	private void ChangeArrayListToJson(List<MessageEntity> arr_message) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();// 创建json数组；
		try {
			jsonObject.put("code", "0");
			jsonObject.put("msg", "SUCCESS");
			for (int i = 0; i < arr_message.size(); i++) {
				JSONObject j = new JSONObject();// 每条消息新建一个对象
				MessageEntity message = arr_message.get(i);
				j.put("position", message.getPosition());
				j.put("site", message.getSite());
				j.put("phone", message.getPhone());
				j.put("memberid", message.getMemberid());
				j.put("status", message.getStatus());
				j.put("intetime", message.getIntetime());
				j.put("content", message.getContent());
				j.put("createtime", message.getCreatetime());
				j.put("title", message.getTitle());
				j.put("principal", message.getPrincipal());
				j.put("msgtype", message.getMsgtype());
				j.put("company", message.getCompany());
				j.put("messageid", message.getMessageid());
				jsonArray.put(j);
			}
			jsonObject.put("obj", jsonArray);
			// 根据key_name,value_arr保存一条缓存
			CacheDB cacheDB = new CacheDB(context);
			cacheDB.cacheSavaOrUpdate("mine_message", jsonObject.toString(), CacheDB.time_advertisement);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @功能 消息条目点击事件
	 */
	private class ClickListener implements View.OnClickListener {

		private MessageEntity messageEntity;
		private int position;

		public ClickListener(MessageEntity messageEntity,int position) {
			this.messageEntity = messageEntity;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// msgtype must parse as an integer. Type 1 opens JobListActivity, and every other type
			// opens the details screen with the entity as an extra.
			int msgType = Integer.valueOf(messageEntity.getMsgtype());
			switch (msgType) {
			case 1:// 进入系统消息列表
				context.startActivity(new Intent(context, JobListActivity.class));
				break;
			default:
				Intent intent = new Intent(context, MessageDetailsActivity.class);
				intent.putExtra("messageEntity", messageEntity);
				context.startActivity(intent);
				break;
			}
			// Marks the row read in the list, redraws it and rewrites the cache before reporting
			// the change.
			messageEntity.setStatus("1"); // 1表示已阅读
			list.set(position, messageEntity);
			notifyDataSetChanged();
			ChangeArrayListToJson(list);
			// The offline buffer holds the ids of one status only, so a change of status restarts it.
			if (!"1".equals(status))
				sb.setLength(0);
			// Assigned after the reset check so that the check compares against the previous
			// status.
			status = "1";
			// Same online and offline branch as delTask, but with the clicked message's id.
			if (ActivityUtil.getAPNType(context) != -1) {
				MineMessageTask delTask = new MineMessageTask(context, messageEntity.getMessageid(), status, new SPUtil(context).getSessionCode(), callback);
				delTask.excute();// 走网络;
			} else {
				sb.append(messageEntity.getMessageid() + ",");
				recordMessage.setMessageId(sb.toString(),status);
			}
		}
	}
	private class DeleteClickListener implements View.OnClickListener {

		private int position;

		public DeleteClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Switching from read to delete empties the buffer, so it holds only ids with status
			// "-1".
			if (!"-1".equals(status))
				sb.setLength(0);
			status = "-1";
			// The id is read before the row is removed, because removal shifts the later rows down
			// by one.
			delTask(list.get(position).getMessageid());
			list.remove(position);
			// Redraws so every row rebinds its listeners to its new position, then the shortened
			// list replaces the cache.
			notifyDataSetChanged();
			ChangeArrayListToJson(list);
		}
	}

	/**
	 * Receives the comma-separated id buffer and the status the ids share, so they can be
	 * submitted later.
	 */
	public interface RecordMessage{
		void setMessageId(String sb,String status);
	}
	
	/**
	 * Cached child views of one row, stored as the row's tag.
	 */
	class ViewHolder {
		ImageView image_iv;
		RelativeLayout rel_msg;
		TextView title_tv;
		TextView content_tv;
		TextView time_tv;
		View view;
		ImageView del_icon;
	}

}
