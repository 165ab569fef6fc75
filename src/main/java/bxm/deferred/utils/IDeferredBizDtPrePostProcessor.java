package bxm.deferred.utils;

import bxm.container.ServiceTraceContextImpl;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.request.ContextHeader;

/**
 * 批前营业日处理器
 * 
 *
 */
public interface IDeferredBizDtPrePostProcessor {

  /**
   * 批前营业日处理器
   * 
   * @param contextHeader Context Header
   * @param serviceTraceContext ServiceTraceContext
   * @param mainInfo IDeferredMainInfo
   */
  void bizDtPreProcessor(ContextHeader contextHeader, ServiceTraceContextImpl serviceTraceContext,
      IDeferredMainInfo mainInfo);

  /**
   * 批前营业日处理器出错处理
   * 
   * @param contextHeader Context Header
   * @param serviceTraceContext ServiceTraceContext
   * @param mainInfo IDeferredMainInfo
   * @param cause 异常
   */
  void errorBizDtPostProcessor(ContextHeader contextHeader, ServiceTraceContextImpl serviceTraceContext,
      IDeferredMainInfo mainInfo, Exception cause);

  /**
   * 处理批后营业日
   * 
   * @param contextHeader Context Header
   * @param serviceTraceContext ServiceTraceContext
   * @param mainInfo IDeferredMainInfo
   */
  void bizDtPostProcessor(ContextHeader contextHeader, ServiceTraceContextImpl serviceTraceContext,
      IDeferredMainInfo mainInfo);
}
