// Stand-in for the host framework's Hex: appends a value as fixed-width hexadecimal digits.
package bxm.common.util;

public class Hex {
	public static StringBuffer append(StringBuffer buffer, short value) {
		return buffer.append(String.format("%04x", value & 0xffff));
	}
}
