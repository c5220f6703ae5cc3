package com.android.xnassistant.entity;

/* 第三方登录返回的会员数据，与账号登录相同 */

public class ThridListEntity extends UserListEntity {
}
