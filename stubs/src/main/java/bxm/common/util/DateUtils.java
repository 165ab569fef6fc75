// Stand-in for the host framework's DateUtils: the current date in a numbered format (2 = yyyyMMdd).
package bxm.common.util;

import java.util.Date;

public class DateUtils {
	public static String getCurrentDate(int format) {
		if (format != 2) {
			throw new IllegalArgumentException("Unsupported date format : " + format);
		}
		return ThreadSafeSimpleDateFormat.simpleFormatCurrentTime(new Date(), ThreadSafeSimpleDateFormat.Format.yyyyMMdd);
	}
}
