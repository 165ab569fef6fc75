// Stand-in for the host framework's StringUtils: the string checks the deferred code uses.
package bxm.common.util;

public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}

	public static boolean hasText(String str) {
		return str != null && !str.isBlank();
	}

	public static boolean isDigit(String str) {
		return !isEmpty(str) && str.chars().allMatch(Character::isDigit);
	}
}
