package bxm.deferred.sys.utils;

import bxm.app.ApplicationException;
import bxm.common.logging.ApplicationLogLevel;
import bxm.common.util.DateUtils;
import bxm.common.util.StringUtils;
import bxm.container.LApplicationContext;
import bxm.deferred.container.DeferredContainer;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.IDeferredWorkInfo;
import bxm.deferred.utils.DeferredBizDt;
import bxm.request.ContextHeader;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DeferredUtils
 * @class name  : bxm.deferred.sys.utils.DeferredUtils
 */
public class DeferredUtils {

  private static Logger logger = LoggerFactory.getLogger(DeferredUtils.class);

  private static DeferredUtils bxmDeferredUtils;

  private DataSource dataSource;

  private static Integer nodeNo;
  
  private static Integer defaultNodeNo;

  public static final int DEFERRED_SLEEP_TIME = 3000;
  public static final long BXM_LOG_LAST_SEQ = 999999999999999999L;
  public static final String BXM_NODE_NO = "deferred.node.no";
  public static final String KEY_ERR_CODE = "e-code";
  public static final String KEY_ERR_MESSAGE = "e-msg";

  /**
   * <pre>
   * 데이터 소스 존재 여부
   * @return
   * </pre>
   */
  public static boolean isExistDataSource() {

    if(bxmDeferredUtils == null)
    {
      return false;
    }
    else
    {
      if(bxmDeferredUtils.getDataSource() != null)
      {
        return true;
      }
      else
      {
        return false;
      }
    }
  }

  /**
   * <pre>
   * DeferredUtils 인스턴스 반환
   * @param dataSource
   * @return
   * </pre>
   */
  public static DeferredUtils getInstance(DataSource dataSource) {

    // Double-checked lazy creation: the first caller's DataSource wins, and later calls return the
    // same instance, ignoring their argument, even when it differs or the first one was null.
    if(bxmDeferredUtils == null)
    {
      synchronized(DeferredUtils.class) {

        if(bxmDeferredUtils == null)
        {
          DeferredUtils deferredUtils = new DeferredUtils();
          deferredUtils.setDataSource(dataSource);
          bxmDeferredUtils = deferredUtils;
        }
      }
    }

    return bxmDeferredUtils;
  }

  /**
   * <pre>
   * 데이터소스 설정
   * <pre>
   * @param dataSource
   */
  private void setDataSource(DataSource dataSource) {

    this.dataSource = dataSource;
  }

  /**
   * <pre>
   * 데이터소스 반환
   * </pre>
   * @return
   */
  private DataSource getDataSource() {

    return dataSource;
  }

  /**
   * <pre>
   * 디펌드에 설정된 데이터소스를 통해 Connection 반환
   * (설정된 데이터소스가 없으면 컨테이너 데이터소스 사용)
   * </pre>
   * @return
   * @throws SQLException
   */
  public static Connection getConnection() throws SQLException {

    // Falls back to the container DataSource when no instance exists or it was created with a null
    // DataSource, so callers always get a connection from one of the two.
    if(bxmDeferredUtils != null && bxmDeferredUtils.getDataSource() != null)
    {

      return bxmDeferredUtils.getDataSource().getConnection();
    }
    else
    {
      return LApplicationContext.getContainerDataSource().getConnection();
    }
  }

  /**
   * <pre>
   * DB 반환
   * </pre>
   * @param conn
   * @param pstmt
   * @param rs
   */
  public static void closeDbConn(Connection conn, PreparedStatement pstmt, ResultSet rs) {

    // Closes in reverse order of opening (result set, statement, connection); each close has its
    // own catch so one failure never skips the later ones, and any argument may be null.
    try {
      try {
        if (rs != null) {
          rs.close();
        }
      } catch (Exception ignore) {};
      try {
        if (pstmt != null) {
          pstmt.close();
        }
      } catch (Exception ignore) {};
      try {
        if (conn != null) {
          conn.close();
        }
      } catch (Exception ignore) {};
    } catch (Exception ignore) {};
  }

  /**
   * <pre>
   * int형 1 또는 0의 논리 상태를 Boolean으로 변환
   * </pre>
   * @param i
   * @return
   */
  public static boolean parseBoolean(int i)
  {
    return i == 1;
  }

  /**
   * <pre>
   * String형 Y 또는 N의 논리 상태를 Boolean으로 변환
   * </pre>
   * @param yn
   * @return
   */
  public static boolean parseBooleanYN(String yn)
  {
    return StringUtils.hasText(yn) && "Y".equalsIgnoreCase(yn);
  }

  /**
   * <pre>
   * Boolean을 int형 1 또는 0의 논리 상태로 변환
   * </pre>
   * @param b
   * @return
   */
  public static int parseInteger(boolean b)
  {
    return (b) ? 1 : 0;
  }

  /**
   * <pre>
   * Boolean을 String형 Y 또는 N의 논리 상태로 변환
   * </pre>
   * @param b
   * @return
   */
  public static String parseStringYN(boolean b)
  {
    return (b) ? "Y" : "N";
  }

  /**
   * <pre>
   * 프로세스 아이디 획득
   * </pre>
   * @return
   */
  public static String getPid() {

    RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
    String processId = runtimeMXBean.getName();
    // The runtime name is "pid@host", e.g. "12345@node1" gives "12345"; if it has no '@', indexOf
    // returns -1 and substring throws.
    return processId.substring(0, processId.indexOf("@"));
  }

  /**
   * <pre>
   * 프로세스 아이디와 호스트명 획득 (pid@host)
   * </pre>
   * @return
   */
  public static String getPidNHostName() {
    return ManagementFactory.getRuntimeMXBean().getName();
  }

  /**
   * <pre>
   * 호스트명 획득
   * </pre>
   * @return
   */
  public static String getHostName() {

    String hostName = null;

    try {
      hostName = InetAddress.getLocalHost().getHostName();
    } catch (UnknownHostException e) {
      hostName = "unknownhost";
    }

    // Host names longer than 20 characters are cut to their first 20, and "unknownhost" is used
    // when the local host cannot be resolved.
    if(hostName.length() > 20)
    {
      hostName = hostName.substring(0,20);
    }

    return hostName;
  }

  /**
   * <pre>
   * 8자리 날자 포맷에서 일자 구하기
   * </pre>
   * @param date
   * @return
   */
  public static String getDay(String date) {

    if (StringUtils.isEmpty(date)) return null;
    // Accepts only an 8-character yyyyMMdd string, e.g. "20240315" gives "15"; empty or other
    // lengths give null, with no check that the characters are digits.
    if (date.length() != 8) return null;
    return date.substring(6, 8);
  }

  /**
   * <pre>
   * 현재 날짜 획득
   * </pre>
   * @return
   */
  public static String getCurrentSystemDate() {
    return DateUtils.getCurrentDate(2);
  }

  /**
   * <pre>
   * String 형태로 입력일자 반환
   * </pre>
   * @param date
   * @return
   */
  public static String getInputDateStr(Date date){
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    dateFormat.setCalendar(Calendar.getInstance());
    return dateFormat.format(date);
  }

  /**
   * <pre>
   * String 형태로 입력시간 반환
   * </pre>
   * @param date
   * @return
   */
  public static String getInputTimeStr(Date date){
    SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");
    dateFormat.setCalendar(Calendar.getInstance());
    return dateFormat.format(date);
  }

  /**
   * Shared across threads by getCurrentSystemTime, which formats under its lock, as SimpleDateFormat
   * is not thread-safe.
   */
  private static SimpleDateFormat defaultSDF = new SimpleDateFormat("yyyyMMddHHmmss");

  /**
   * <pre>
   * 현재 시간 획득
   * </pre>
   * @return
   */
  public static String getCurrentSystemTime() {
    synchronized (defaultSDF) {
      return defaultSDF.format(new Date());
    }
  }

  static boolean isBizDtBean = false;

  static String bizDtBeanAppId;

  static String bizDtBeanNm;

  private static IDeferredUtils deferredUtils = null;

  static {

    // A failure here is only logged so class loading still succeeds; each delegating method below
    // retries the lookup and then throws IllegalStateException instead.
    try{
      deferredUtils = DeferredContainer.getDeferredUtil();
    }catch(Exception e){
      logger.error(e.getMessage(), e);
    }

    try {
      String bizDtBeanName = System.getProperty(DeferredBizDt.BIZ_DT_BEAN_PROP_NAME);
      if(StringUtils.isEmpty(bizDtBeanName)) {
        isBizDtBean = false;
      } else {
        isBizDtBean = true;
        // The property must be exactly "appId,beanName"; any other count of parts leaves
        // isBizDtBean true but both fields null.
        String[] bizDtStrs = bizDtBeanName.split(",");
        if(bizDtStrs == null || bizDtStrs.length != 2) {
          logger.error("Invalid 'deferred.bizdt.bean' propery. [{}]", bizDtBeanName);
        } else {
          bizDtBeanAppId = bizDtStrs[0];
          bizDtBeanNm = bizDtStrs[1];
        }
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
  }


  /**
   * <pre>
   * 현재 업무 날짜 획득
   * </pre>
   * @return
   */
  public static String getBizDt(IDeferredMainInfo deferredMainInfo) {

    // Lazy retry of the static-block lookup; the same guard is repeated in every delegating
    // method, and none of them synchronize.
    if(deferredUtils == null){
      try {
        deferredUtils = DeferredContainer.getDeferredUtil();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    // The deferredMainInfo argument is not used; the date comes only from the loaded
    // IDeferredUtils.
    return deferredUtils.loadBizDt();
  }

  public static Integer getNodeNo() {

    // Caches the node number from "deferred.node.no"; a missing or empty property throws and is
    // never cached, so every call retries, and a non-numeric value throws NumberFormatException.
    if(nodeNo == null)
    {
      String strNodeNo = System.getProperty(BXM_NODE_NO);

      nodeNo = StringUtils.isEmpty(strNodeNo) ? null : Integer.parseInt(strNodeNo);

      if(nodeNo == null)
      {
        throw new IllegalStateException("deferred.node.no property is not exist.");
      }
    }
    
    return nodeNo;
  }
  
  public static Integer getDefaultNodeNo() {

    // Same property as getNodeNo, but missing or empty falls back to 0 instead of throwing; the
    // two caches are kept separately.
    if(defaultNodeNo == null)
    {
      String strNodeNo = System.getProperty(BXM_NODE_NO);

      defaultNodeNo = StringUtils.isEmpty(strNodeNo) ? null : Integer.parseInt(strNodeNo);

      if(defaultNodeNo == null)
      {
        defaultNodeNo = 0;
      }
    }
    
    return defaultNodeNo;
  }

  /**
   * <pre>
   * 종료 유무 판단
   * </pre>
   * @param deferredMainInfo
   * @return
   */
  public static boolean isApEndYn(IDeferredMainInfo deferredMainInfo)  {

    if(deferredUtils == null){
      try {
        deferredUtils = DeferredContainer.getDeferredUtil();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    return deferredUtils.isApEndYn(deferredMainInfo);
  }

  /**
   * <pre>
   * 종료 유무 판단 2
   * </pre>
   * @param deferredMainInfo
   * @param deferredWorkInfo
   */
  public static void decideApEndYn(IDeferredMainInfo deferredMainInfo, IDeferredWorkInfo deferredWorkInfo) {

    if(deferredUtils == null){
      try {
        deferredUtils = DeferredContainer.getDeferredUtil();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    deferredUtils.decideApEndYn(deferredMainInfo, deferredWorkInfo);
  }

  /**
   * <pre>
   * guid 획득
   * </pre>
   * @param header
   * @return
   */
  public static String getGuid(ContextHeader header) {
    if(deferredUtils == null){
      try {
        deferredUtils = DeferredContainer.getDeferredUtil();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    return deferredUtils.getGuid(header);
  }

  /**
   * <pre>
   * 기본 로그 레벨 설정
   * </pre>
   * @param applicationLogLevel
   * @return
   */
  public static ApplicationLogLevel getDefaultLogLevel(ApplicationLogLevel applicationLogLevel) {

    // An explicit level wins; otherwise the most detailed level enabled on this class's logger is
    // used, ending at ERROR.
    if(applicationLogLevel != null)
    {
      return applicationLogLevel;
    }

    if(logger.isTraceEnabled()) {
      return ApplicationLogLevel.TRACE;
    } else if(logger.isDebugEnabled()) {
      return ApplicationLogLevel.DEBUG;
    } else if(logger.isInfoEnabled()) {
      return ApplicationLogLevel.INFO;
    } else if(logger.isWarnEnabled()) {
      return ApplicationLogLevel.WARN;
    } else {
      return ApplicationLogLevel.ERROR;
    }
  }

  /**
   * <pre>
   * 에러 메시지 반환
   * </pre>
   * @param th
   * @return
   */
  public static Map<String, String> getErrorMessage(Throwable th) {
    String errCode;
    String errMsg;

    Map<String, String> errMsgRslt = new HashMap<String, String>();

    // Only a direct cause that is an ApplicationException supplies the message code; a top-level
    // ApplicationException without such a cause is reported as code "ERROR". A null th throws
    // NullPointerException.
    Throwable throwable = th.getCause();

    if(throwable != null && throwable instanceof ApplicationException) {

      errCode = ((ApplicationException)throwable).getMessageCode();
      String message = ((ApplicationException)throwable).getResolvedMessage().getBasicMessage();

      // Traces are cut to 3800 bytes, so the stored message fits a bounded column.
      errMsg = throwableToString(throwable, 3800);

      logger.error("error message code : {} , message : {}", errCode, message);
    } else {

      errCode = "ERROR";
      errMsg = throwableToString(th, 3800);
    }

    errMsgRslt.put(KEY_ERR_CODE, errCode);
    errMsgRslt.put(KEY_ERR_MESSAGE, errMsg);

    return errMsgRslt;
  }

  /**
   * <pre>
   * Throwable 에서 String 을 반환
   * </pre>
   * @param th
   * @return
   */
  public static String throwableToString(Throwable th, int len) {

    String toStringVal = "";

    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);

    try
    {
      th.printStackTrace(printWriter);
      // Truncation counts bytes in the platform charset, not characters, so a multi-byte character
      // at the cut may be split into a malformed tail; a negative len is treated as 0, giving an
      // empty string.
      byte[] traceInfo = stringWriter.toString().getBytes();
      if (len < 0) len = 0;

      try{
        if (traceInfo.length > len)
        {
          toStringVal = new String(traceInfo, 0, len);
        } else {
          toStringVal = new String(traceInfo, 0, traceInfo.length);
        }
      }catch(Exception e){
        logger.error(e.getMessage());
      }
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      // Only the message is kept in the rethrown exception, not the original cause.
      throw new IllegalStateException(e.getMessage());
    }
    finally
    {

      if(printWriter != null)
      {
        try{printWriter.close();} catch (Exception e) {};
      }

      if (stringWriter != null)
      {
        try{stringWriter.close();} catch (Exception e) {};
      }
    }

    return toStringVal;
  }

  /**
   * <pre>
   * 작업 상태 업데이트
   * </pre>
   * @param destStatus
   * @param deferredMainInfo
   * @return
   */
  public static int updateMainStatus(String destStatus, IDeferredMainInfo deferredMainInfo) {

    if(deferredUtils == null){
      try {
        deferredUtils = DeferredContainer.getDeferredUtil();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    return deferredUtils.updateMainStatus(destStatus, deferredMainInfo);
  }

  /**
   * <pre>
   * 작업 상태 업데이트
   * </pre>
   * @param sourceStatus
   * @param destStatus
   * @param deferredMainInfo
   * @return
   */
  public static int updateMainStatusIfPossible(String sourceStatus, String destStatus, IDeferredMainInfo deferredMainInfo) {

    if(deferredUtils == null){
      try {
        deferredUtils = DeferredContainer.getDeferredUtil();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    return deferredUtils.updateMainStatusIfPossible(sourceStatus, destStatus, deferredMainInfo);
  }

  /**
   * <pre>
   * 실행시간 이력쌓기
   * </pre>
   * @param result
   * @param deferredMainInfo
   */
  public static int putDeferredStatusHistoryIfPossible(int result, IDeferredMainInfo deferredMainInfo, int procNum) {

    if(deferredUtils == null){
      try {
        deferredUtils = DeferredContainer.getDeferredUtil();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
    
    return deferredUtils.putDeferredStatusHistoryIfPossible(result, deferredMainInfo, procNum);
  }

  /**
   * <pre>
   * 실행시간 간격 적용하기
   * </pre>
   * @param deferredMainInfo
   */
  public static void applyProcessorExecutionInterval(IDeferredMainInfo deferredMainInfo) {

    if(deferredUtils == null){
      try {
        deferredUtils = DeferredContainer.getDeferredUtil();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    deferredUtils.applyProcessorExecutionInterval(deferredMainInfo);
  }

}
