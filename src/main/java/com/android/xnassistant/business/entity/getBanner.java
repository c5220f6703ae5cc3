/*
 * A response type that adds no fields to BaseResponse's result and desc.
 */
package com.android.xnassistant.business.entity;

public class getBanner extends BaseResponse {
}
