/*
 * Keeps one periodic numbering task per enabled deferred service and domain. Each run reads the
 * main info list and registers a DeferredNumberingExecutor with a PeriodicTrigger for enabled
 * entries the registrar does not yet hold. It unregisters disabled ones. Once the shutdown flag is
 * set, a run destroys the registrar instead.
 */
package bxm.deferred.numbering;

import bxm.common.event.scheduling.PeriodicTrigger;
import bxm.common.util.StringUtils;
import bxm.container.ApplicationContainer;
import bxm.deferred.container.DeferredContainer;
import bxm.deferred.context.DeferredShutdownMode;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.sys.utils.DeferredUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 테이블 번호채번 스케쥴러
 * @brief 테이블 번호채번 스케쥴러
 */
public class DeferredNumberingScheduler implements Runnable {
	private static Logger logger = LoggerFactory.getLogger(DeferredNumberingScheduler.class);
	
	private static String DEFERRED_NUMBERING_INTERVAL_TIME = "deferred.numbering.time";
	private static int DEFAULT_NUMBERING_TIME=30000;
	/**
	 * Per-instance registry of the tasks this scheduler started, keyed by "deferredId-domainId"
	 * and consulted on every run.
	 */
	private final DeferredNumberingScheduledTaskRegistrar scheduledTaskRegistrar = new DeferredNumberingScheduledTaskRegistrar();

	/**
	 * 애플리케이션 컨테이너가 없으면 등록하고 데이터소스로 유틸을 초기화
	 */
	public DeferredNumberingScheduler(ApplicationContainer appContainer){
		// Only the first container set is kept; a later scheduler built with another container
		// leaves it in place.
		if(DeferredContainer.getApplicationContainer()==null) {
			DeferredContainer.setApplicationContainer(appContainer);
	    }
		
		DeferredUtils.getInstance(appContainer.getDataSoruce());
	}

	/**
	 * 실행 
	 * 1. 스케쥴이 존재하지 않으면 스케쥴 등록, 사용하지 않는 스케줄은 제거 
	 */
	@Override
	public void run() {
		if(DeferredShutdownMode.isShutdown) {
			logger.error("NumberingScheduler destory");
			scheduledTaskRegistrar.destroy();
			return;
		}
    	// Unset or blank gives 30000, "5000" gives 5000, "500" is below 1000 so gives 30000, and
    	// "abc" fails to parse, is logged and gives 30000. The value only affects tasks registered
    	// in this run.
    	int intervalTime=DEFAULT_NUMBERING_TIME;
    	try {
	    	String intervalTimeStr=System.getProperty(DEFERRED_NUMBERING_INTERVAL_TIME);
	    	intervalTime = StringUtils.hasText(intervalTimeStr)?Integer.parseInt(intervalTimeStr):DEFAULT_NUMBERING_TIME;
	    	if(intervalTime<1000)
	    		intervalTime=DEFAULT_NUMBERING_TIME;
    	} catch(Exception e) {
    		logger.error(e.getMessage(),e);
    		intervalTime=DEFAULT_NUMBERING_TIME;
    	}

    	List<IDeferredMainInfo> deferredMainInfos=DeferredContainer.getDeferredDBProcessor().getDeferredMainInfo();
    	// Entries missing from the list are never visited, so their tasks stay as they are.
    	if( deferredMainInfos==null || deferredMainInfos.size()==0 ) {
    		return;
    	}

    	for (IDeferredMainInfo deferredMainInfo : deferredMainInfos) {
    		String scheduleKey=deferredMainInfo.getDeferredId()+"-"+deferredMainInfo.getDomainId();
    		// A disabled entry is removed only when isDone reports true for its key.
    		if(!deferredMainInfo.isUseYn() || !deferredMainInfo.isTableNumberingUseYn() ) {
    			if(scheduledTaskRegistrar.isDone(scheduleKey))
    				scheduledTaskRegistrar.unregisterDeferredNumbering(scheduleKey);
    		}
    		else {
	    		// Testing both containsKey and isDone stops repeated runs from registering a
	    		// second task for one key.
	    		if(!scheduledTaskRegistrar.containsKey(scheduleKey) && !scheduledTaskRegistrar.isDone(scheduleKey)) {
	    			scheduledTaskRegistrar.registerDeferredNumbering(deferredMainInfo, new DeferredNumberingExecutor(deferredMainInfo), new PeriodicTrigger(intervalTime));
	    			logger.info("Deferred [{}-{}] numbering was executed.",deferredMainInfo.getDeferredId(),deferredMainInfo.getDomainId());
	    		}
    		}
    	}
	}
}
