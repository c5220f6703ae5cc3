/*
 * Shared constant strings, request codes and size limits; SD and PIC_PATH are computed from the
 * external storage directory when the class is first loaded.
 */
package com.android.xnassistant.util;

import android.os.Environment;

public class Constants {
	public static final String CHAT_ROBOT = "item_robots";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String ACCOUNT_REMOVED = "account_removed";
	public final static String PIC_CACHE_NAME = "image";// 图片的文件缓存

	public static final int MY_PERMISSIONS_REQUEST_CARMA = 10004;// 调用相机权限

	/**
	 * SD is a non-final static, but PIC_PATH copies its value during class initialization, so
	 * later assignments to SD leave PIC_PATH unchanged.
	 */
	public static String SD = Environment.getExternalStorageDirectory()
			.getAbsolutePath();// sd卡跟目录

	public final static String PIC_PATH = SD + "/.cucomic";
	public static final int MAX_NUMBER_TREEHOLE = 15;
	public static final int MAX_NUMBER = 10;
	public final static String REC_PIC_CACHE_NAME = "rec_img";// 接收到的图片缓冲

	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
}
