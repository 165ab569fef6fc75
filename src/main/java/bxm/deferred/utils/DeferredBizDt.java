package bxm.deferred.utils;

/**
 * 获取批前营业日
 * 
 *
 */
public interface DeferredBizDt {

  /**
   * 批前营业日bean名称
   */
  String BIZ_DT_BEAN_PROP_NAME = "deferred.bizdt.bean";

  /**
   * 获取批前营业日
   * 
   * @return 批前营业日
   */
  String loadBizDt();
}
