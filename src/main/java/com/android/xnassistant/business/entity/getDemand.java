/*
 * A response type that adds no fields to BaseResponse's result and desc.
 */
package com.android.xnassistant.business.entity;

public class getDemand extends BaseResponse {
}
