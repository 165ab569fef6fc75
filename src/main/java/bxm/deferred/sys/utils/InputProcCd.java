/*
 * Holds three input processing codes, "0", "1" and "2", as static strings.
 */
package bxm.deferred.sys.utils;

public abstract class InputProcCd {

	public static String INPUT_PROC_CD_INCMPL = "0";
	public static String INPUT_PROC_CD_CMPL = "1";
	public static String INPUT_PROC_CD_ERROR = "2";
}
