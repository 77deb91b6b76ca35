/*
 * Converts dip to pixels and formats byte counts for display.
 */
package com.veltatec.other;

import android.content.Context;
import android.text.format.Formatter;

public class DensityUtils {

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dip at density
		// 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String formatFileSize(Context context, long size) {
		return Formatter.formatFileSize(context, size);
	}
}
