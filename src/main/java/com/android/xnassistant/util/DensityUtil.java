/*
 * Scales dp by the display density and adds 0.5 before truncating: 3 dp at density 1.5 gives 5.
 */
package com.android.xnassistant.util;

import android.content.Context;

public class DensityUtil {

	/** dp转像素，四舍五入 */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
