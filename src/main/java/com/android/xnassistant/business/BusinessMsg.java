/*
 * Holds only static integer codes used to tag business results: parse success or failure, network
 * failure, banner and list data, WeChat and QQ login or registration, unbind and registration
 * errors, submit failure and other failure.
 */
package com.android.xnassistant.business;

public abstract class BusinessMsg {
	public static final int MSG_RETURN_SUCCESS = 0;// 解析成功
	public static final int MSG_RETURN_FALL = 1;// 解析失败
	public static final int MSG_CONNECT_FAIL = 100003;// 网络请求失败
	public static final int MSG_BANNER = 100004;// banner数据
	public static final int MSG_LIST = 100005;// 列表数据

	public static final int MSG_LOGIN_WX = 100040;// 微信登录
	public static final int MSG_LOGIN_QQ = 100042;// QQ登录
	public static final int MSG_REGISTER_QQ = 100043;// QQ注册
	
	public static final int MSG_UNBIND_REGISTER_WX = 115;// 解绑--微信号失败,注册失败
	public static final int MSG_UNBIND_REGISTER_QQ = 116;// 解绑--QQ号失败,注册失败

	public static final int ERROR_CODE = 105;// 错误码
	public static final int ERROR_REGISTER = 106;// 注册--手机号失败;
	
	public static final int SUBMIT_ERROR = 104;// 提交失败
	public static final int MSG_OTHER_FAIL = 202;// 其他失败
}
