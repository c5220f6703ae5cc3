/*
 * Login response whose obj field holds one member's data. The nested UserEntity carries the
 * session code, contact, identity fields and authstatus, where "1" means verified, the same value
 * AutonymActivity returns.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;

/* 登录返回的会员数据 */

public class UserListEntity implements Serializable {
	private UserEntity obj;

	public UserEntity getObj() {
		return obj;
	}

	public static class UserEntity implements Serializable {
		private String memberid; // 会员ID
		/**
		 * The session code issued at login for this member.
		 */
		private String sessioncode; // 会话码
		private String nickname;
		private String username; // 实名
		private String mobilephone;
		private String idcard;
		private String authstatus; // 实名认证状态，"1"为已认证

		public String getMemberid() {
			return memberid;
		}

		public String getSessioncode() {
			return sessioncode;
		}

		public String getNickname() {
			return nickname;
		}

		public String getUsername() {
			return username;
		}

		public String getMobilephone() {
			return mobilephone;
		}

		public String getIdcard() {
			return idcard;
		}

		public String getAuthstatus() {
			return authstatus;
		}
	}
}
