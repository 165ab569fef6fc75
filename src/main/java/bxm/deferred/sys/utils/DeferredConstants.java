/*
 * Holds the deferred processing status codes, SQL fragments and run-time settings. The settings
 * are public static fields filled once, when the class is initialized, from JVM system properties,
 * and each falls back to a built-in value when its property is empty. A numeric or database-type
 * property that cannot be parsed makes class initialization fail. Because the fields are not
 * final, other code can still overwrite them after loading.
 */
package bxm.deferred.sys.utils;

import bxm.common.util.StringUtils;
import bxm.deferred.db.vender.DatabaseType;

/**
 * <PRE>
 * 1. ClassName	: DeferredConstants.java
 * 2. FileName	: DeferredConstants.java
 * 3. Package	: bxm.deferred.sys.utils
 * 4. Comment	: 연기DB의 기초값과 동작 여부를 설정하는 클래스
 * </PRE>
 */
public class DeferredConstants {
	
	/**
	 * NORMAL_PROCESSED and RUNNING share the value true, so a boolean result cannot tell them
	 * apart by value alone.
	 */
	public static final boolean NORMAL_PROCESSED = true;
	public static final boolean TERMINATED = false;
	public static final boolean RUNNING = true;
	
	// 시작상태
	public static final String START_TYPE_MANUAL = "0";
	public static final String START_TYPE_AUTO = "1";
	
	// 오류처리상태
	public static final String ERROR_PROC_STATUS_INCOMPLETE = "1";
	/**
	 * These codes are strings, so compare them with equals rather than ==.
	 */
	public static final String ERROR_PROC_STATUS_RE_PROCEEDING = "2";
	public static final String ERROR_PROC_STATUS_COMPLETE = "3";
	public static final String ERROR_PROC_STATUS_RE_ERROR = "4";
	// 오류처리구분
	public static final String ERROR_PROC_TYPE_FROM_ERROR_SEQ = "1";
	public static final String ERROR_PROC_TYPE_ONLY_ERROR_SEQ = "2";
	
	// 실행상태
	public static final String EXEC_STATUS_PROCEEDING = "1";
	public static final String EXEC_STATUS_COMPLETE = "2";
	public static final String EXEC_STATUS_ERROR = "3";
	public static final String EXEC_STATUS_INIT_CHG = "4";
	// 순종연기업무실행프로세서구분
	public static final String EXEC_PROC_NORMAL_EXECUTOR = "1";
	public static final String EXEC_PROC_ERROR_EXECUTOR = "2";
	// 업무상태
	public static final String MAIN_STATUS_WAITING = "1";
	public static final String MAIN_STATUS_PROCEEDING = "2";
	public static final String MAIN_STATUS_ERROR_STOP = "3";
	public static final String MAIN_STATUS_PROCEEDING_ERROR = "4";
	public static final String MAIN_STATUS_POST_ERROR = "5";
	public static final String MAIN_STATUS_EXEC_INFO_LOAD_ERROR = "6";
	public static final String MAIN_STATUS_DOWN = "7";
	public static final String MAIN_STATUS_UNEXPECTED_INTERRUPTION = "8";
	public static final String MAIN_STATUS_PAUSE = "9";
	public static final String MAIN_STATUS_STOP = "10";
	
	public static final String MAIN_TRAN_NONE = "1";
	public static final String MAIN_TRAN_ALL = "2";
	public static final String MAIN_TRAN_ONE = "3";

	public static final String SVC_PROC_ONE = "1";
	public static final String SVC_PROC_ALL = "2";
	
	// SQL 정의
	public static final String WHERE_NODE_NO_SQL    = " AND NODE_NO = ? ";
	public static final String WHERE_BIZ_DT_SQL     = " AND BIZ_DT = ? ";
	/**
	 * The %s must be replaced by a column name before the fragment is appended; with the default
	 * column name it reads AND BIZ_DT = ?.
	 */
	public static final String WHERE_STD_DT_SQL     = " AND %s = ? "; // %s : 기준업무일자 상수명
	public static final String WHERE_DOMAIN_ID_SQL  = " AND DOMAIN_ID = ?";

    /** STD_DT_NM 이 존재 하지 않을 경우 대체할 기준업무일자의 상수 명 */
	public static final String DEFAULT_STD_DT_NM    = "BIZ_DT"; 
   	public static final String WHERE_DELAY_INTERVAL_SEC_SQL = " AND LOG_OCCUR_DTTM < ?";
   	/**
   	 * Assigned only in the static block below, which is why this final field has no initializer.
   	 */
   	public static final String TABLE_WORD_SEPARATE_VAL;
	
	private static final String TABLE_EMPTY_SEPARATE = "table.empty.separete";
	private static final String DEFERRED_NODE_STATUS = "deferred.node.status";
	private static final String DEFERRED_MAIN_INTERVAL = "deferred.main.interval";
	private static final String DEFERRED_NUMBERING_INTERVAL_TIME = "deferred.numbering.time";
	private static final String INIT_WAIT_TIME = "deferred.init.wait.time";
	private static final String BXM_APP_CHECK_CNT = "deferred.app.check.cnt";
	private static final String MAX_ERROR_EXECUTOR = "deferred.max.err.executor";
	private static final String MAX_ERROR_COUNT = "deferred.max.err.count";
	
	/**
	 * Built-in fallbacks used by the static block when the matching property is unset or empty.
	 */
	private static final boolean DEFERRED_DEFAULT_NODE_STATUS = true;
	private static final Long DEFERRED_DEFAULT_MAIN_INTERVAL = 5000L;
	private static final int DEFAULT_MAX_ERROR_COUNT = 0;
	public static final String DEFERRED_DATABASE_TYPE = "deferred.database.type";
	/**
	 * databaseType keeps ORACLE unless the property has text; isSetDatabaseType records whether it
	 * did.
	 */
	public static boolean isSetDatabaseType = false;
	public static DatabaseType databaseType = DatabaseType.ORACLE;
	public static boolean isNodeStatus;
	public static long deferredMainIntervalTime = 0;
	public static int DEFAULT_NUMBERING_INTERVAL_TIME = 30000;
	public static int numberingIntervalTime;
	public static int initWaitTime = 0;
	public static int appCheckCnt = 10;
	public static boolean isMaxErrorExecutor = false;
	public static int deferredMaxErrCount = DEFAULT_MAX_ERROR_COUNT;
	public static int DEFAULT_ERROR_REPROC_COUNT = 5;
	
	private static final String END_ERROR_SKIP = "deferred.end.error.skip";
	public static boolean isEndErrorSkip = false;

	private static final String DEFERRED_PROCESSOR_RUN = "deferred.processor.run";
	/**
	 * These true initializers are overwritten by the static block, which sets false when the
	 * property is absent, so the effective default is off.
	 */
	public static boolean deferredProcessorRun = true;

	private static final String DEFERRED_ERROR_PROCESSOR_RUN = "deferred.err.processor.run";
	public static boolean deferredErrorProcessorRun = true;
    
    static {
		String tableSeparete = System.getProperty(TABLE_EMPTY_SEPARATE);
		// An empty property or any value other than true, ignoring case, gives _; only true gives
		// an empty separator.
		TABLE_WORD_SEPARATE_VAL = StringUtils.isEmpty(tableSeparete) ? "_" : (Boolean.parseBoolean(tableSeparete) ? "" : "_");

		String nodeStatus = System.getProperty(DEFERRED_NODE_STATUS);
		isNodeStatus = StringUtils.isEmpty(nodeStatus) ? DEFERRED_DEFAULT_NODE_STATUS : Boolean.parseBoolean(nodeStatus);

		String mainIntervalTime = System.getProperty(DEFERRED_MAIN_INTERVAL);
		// Long.valueOf here and the Integer.parseInt calls below throw NumberFormatException on
		// non-numeric text, which aborts class initialization.
		deferredMainIntervalTime = StringUtils.isEmpty(mainIntervalTime) ? DEFERRED_DEFAULT_MAIN_INTERVAL : Long.valueOf(mainIntervalTime);

		String tempNumberingIntervalTime = System.getProperty(DEFERRED_NUMBERING_INTERVAL_TIME);
		numberingIntervalTime = StringUtils.isEmpty(tempNumberingIntervalTime) ? DEFAULT_NUMBERING_INTERVAL_TIME : Integer.parseInt(tempNumberingIntervalTime);

		String waitTime = System.getProperty(INIT_WAIT_TIME);
		// initWaitTime and appCheckCnt fall back to their own field initializers, 0 and 10, which
		// have already run because those fields are declared above this block.
		initWaitTime = StringUtils.isEmpty(waitTime) ? initWaitTime : Integer.parseInt(waitTime);

		String bxmAppCheckCnt = System.getProperty(BXM_APP_CHECK_CNT);
		appCheckCnt = StringUtils.isEmpty(bxmAppCheckCnt) ? appCheckCnt : Integer.parseInt(bxmAppCheckCnt);

		String maxErrExecutor = System.getProperty(MAX_ERROR_EXECUTOR);
		isMaxErrorExecutor = StringUtils.isEmpty(maxErrExecutor) ? false : Boolean.parseBoolean(maxErrExecutor);

		String maxErrCount = System.getProperty(MAX_ERROR_COUNT);
		deferredMaxErrCount = StringUtils.isEmpty(maxErrCount) ? DEFAULT_MAX_ERROR_COUNT : Integer.parseInt(maxErrCount);
		
		String databaseTypeStr = System.getProperty(DEFERRED_DATABASE_TYPE);
		isSetDatabaseType = StringUtils.hasText(databaseTypeStr);
		if(isSetDatabaseType) {
			// The text is upper-cased before lookup, so oracle matches ORACLE; a name with no
			// DatabaseType constant throws IllegalArgumentException.
			databaseType = DatabaseType.valueOf(databaseTypeStr.toUpperCase());
		}
		
		String endErrorSkip = System.getProperty(END_ERROR_SKIP);
		isEndErrorSkip = StringUtils.isEmpty(endErrorSkip) ? false : Boolean.parseBoolean(endErrorSkip);
		
		String tempDeferredProcessorRun = System.getProperty(DEFERRED_PROCESSOR_RUN);
		// With no property this stays false, so DeferredMainScheduler starts each loop only when
		// its own property is set to true.
		deferredProcessorRun = StringUtils.isEmpty(tempDeferredProcessorRun) ? false : Boolean.parseBoolean(tempDeferredProcessorRun);
		
		String tempDeferredErrProcessRun = System.getProperty(DEFERRED_ERROR_PROCESSOR_RUN);
		deferredErrorProcessorRun = StringUtils.isEmpty(tempDeferredErrProcessRun) ? false : Boolean.parseBoolean(tempDeferredErrProcessRun);
    }
	
	private static final String DEFERRED_NUMBERING = "deferred.numbering";
	public static boolean deferredNumbering = true;
	static {
		// This second static block runs after the first in textual order; deferredNumbering is off
		// unless the property is true.
		String tempDeferredNumbering = System.getProperty(DEFERRED_NUMBERING);
		deferredNumbering = StringUtils.isEmpty(tempDeferredNumbering) ? false : Boolean.parseBoolean(tempDeferredNumbering);
	}
    
}
