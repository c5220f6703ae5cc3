/*
 * A banner's image path and the id of the job it promotes; MainActivity prefixes the path with a
 * base address.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;

/* 首页轮播图数据 */

public class BannerEntity implements Serializable {
	private String imgurl; // 图片地址
	private String positionid; // 推广的职位ID

	public String getImgurl() {
		return imgurl;
	}

	public String getPositionid() {
		return positionid;
	}
}
