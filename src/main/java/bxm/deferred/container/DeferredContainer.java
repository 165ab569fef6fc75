/*
 * Acts as a static registry for a deferred-processing module. It holds the ApplicationContainer
 * passed to setApplicationContainer and forwards name, mode and message lookups to it. It also
 * builds the module's pluggable components by reflection: a JVM system property may name each
 * implementation class, or a built-in default name is used, and the class is loaded through the
 * calling thread's context class loader and built with its no-argument constructor. Most
 * components are created once and cached in volatile fields under double-checked locking, while
 * getDeferredDBProcessor assembles a composite from several sub-processors. The load time and
 * isStart decide when processing may begin, and creation failures reach callers as
 * IllegalStateException.
 */
package bxm.deferred.container;

import bxm.app.Application;
import bxm.app.DeployedApplication;
import bxm.common.util.StringUtils;
import bxm.container.ApplicationContainer;
import bxm.deferred.data.IDeferredWorkInfo;
import bxm.deferred.numbering.INumberingPrePostProcessor;
import bxm.deferred.processor.DefaultDeferredDBProcessor;
import bxm.deferred.processor.DeferredProcessor;
import bxm.deferred.processor.DeferredProcessorTask;
import bxm.deferred.processor.IDeferredApTableProcessor;
import bxm.deferred.processor.IDeferredApTableReader;
import bxm.deferred.processor.IDeferredApTableReaderBeanCaller;
import bxm.deferred.processor.IDeferredDBErrLogProcessor;
import bxm.deferred.processor.IDeferredDBExecProcessor;
import bxm.deferred.processor.IDeferredDBHistProcessor;
import bxm.deferred.processor.IDeferredDBMainProcessor;
import bxm.deferred.processor.IDeferredDBProcessor;
import bxm.deferred.processor.IDeferredDBStatusProcessor;
import bxm.deferred.processor.IDeferredDBWorkProcessor;
import bxm.deferred.processor.IDeferredInputProcessor;
import bxm.deferred.processor.IDeferredPreManager;
import bxm.deferred.processor.IDeferredPrePostProcessor;
import bxm.deferred.processor.error.DeferredErrorProcessor;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredUtils;
import bxm.deferred.sys.utils.IDeferredUtils;
import bxm.deferred.utils.IDeferredBizDtPrePostProcessor;
import bxm.instance.ApplicationNotFoundException;
import bxm.instance.message.MessageSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every member is static, so the container, cached components and load time below are shared by
 * all code that uses this loaded class.
 */
public class DeferredContainer {
	/**
	 * Every delegating getter and lookupDeployedApplication dereference this without a null check,
	 * so setApplicationContainer must run before any of them is called.
	 */
	private static ApplicationContainer appContainer;

	private static Logger logger = LoggerFactory.getLogger(DeferredContainer.class);

	// config
	private static final String DEFERRED_PROCESSOR_PROP_NAME = "deferred.processor";
	/**
	 * Each *_PROP_NAME is a system property key, and the matching class-name constant is the fully
	 * qualified fallback used when StringUtils.isEmpty reports that property empty; the
	 * property-name strings also serve as the per-component lock objects in the getters.
	 */
	private static final String DEFAULT_DEFERRED_PROCESSOR_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredProcessor";
	private static final String DEFERRED_NUMBERING_PROCESSOR_PROP_NAME = "deferred.numbering.processor";
	private static final String DEFAULT_DEFERRED_NUMBERING_PROCESSOR_CLASS_NAME = "bxm.deferred.numbering.DefaultDeferredNumberingProcessor";
	private static final String DEFERRED_ERROR_PROCESSOR_PROP_NAME = "deferred.error.processor";
	private static final String DEFAULT_DEFERRED_ERROR_PROCESSOR_CLASS_NAME = "bxm.deferred.processor.error.DefaultDeferredErrorProcessor";
	private static final String DEFERRED_PROCESSOR_TASK_PROP_NAME = "deferred.processor.task";
	private static final String DEFAULT_DEFERRED_PROCESSOR_TASK_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredProcessorTask";	
	private static final String DEFERRED_PRE_MANAGER_PROP_NAME = "deferred.pre.manager";
	private static final String DEFERRED_PRE_MANAGER_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredPreManager";
	private static final String DEFERRED_UTIL_PROP_NAME = "deferred.util";
	private static final String DEFERRED_UTIL_CLASS_NAME = "bxm.deferred.sys.utils.DefaultDeferredUtils";
	private static final String DEFERRED_DB_PROC_PROP_NAME = "deferred.db.proc";
	private static final String DEFERRED_DB_MAIN_PROC_PROP_NAME = "deferred.db.main.proc";
	private static final String DEFERRED_DB_MAIN_PROC_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredDBMainProcessor";
	private static final String DEFERRED_DB_WORK_PROC_PROP_NAME = "deferred.db.work.proc";
	private static final String DEFERRED_DB_WORK_PROC_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredDBWorkProcessor";
	private static final String DEFERRED_DB_EXEC_PROC_PROP_NAME = "deferred.db.exec.proc";
	private static final String DEFERRED_DB_EXEC_PROC_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredDBExecProcessor";
	private static final String DEFERRED_DB_ERRLOG_PROC_PROP_NAME = "deferred.db.errlog.proc";
	private static final String DEFERRED_DB_ERRLOG_PROC_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredDBErrLogProcessor";
	private static final String DEFERRED_DB_HIST_PROC_PROP_NAME = "deferred.db.hist.proc";
	private static final String DEFERRED_DB_HIST_PROC_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredDBHistProcessor";
	private static final String DEFERRED_APTABLE_PROC_PROP_NAME = "deferred.aptable.proc";
	private static final String DEFERRED_APTABLE_PROC_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredApTableProcessor";
	private static final String DEFERRED_APTABLE_PROP_NAME = "deferred.aptable.reader";
	private static final String DEFERRED_APTABLE_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredApTableReader";
	private static final String DEFERRED_APTABLE_CALLER_PROP_NAME = "deferred.aptable.reader.caller";
	/**
	 * This default is the same class name as DEFERRED_APTABLE_PROC_CLASS_NAME, so by default the
	 * bean caller and the ap table processor are separate instances of one class, which must then
	 * implement both interfaces.
	 */
	private static final String DEFERRED_APTABLE_CALLER_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredApTableProcessor";
	private static final String DEFERRED_PREPOST_PROP_NAME = "deferred.prepost.proc";
	private static final String DEFERRED_PREPOST_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredPrePostProcessor";
	private static final String DEFERRED_NUMBERING_PREPOST_PROP_NAME = "deferred.numbering.prepost.proc";
	private static final String DEFERRED_NUMBERING_PREPOST_CLASS_NAME = "bxm.deferred.numbering.DefaultNumberingPrePostProcessor";
	private static final String DEFERRED_LOAD_BIZDT_PREPOST_PROP_NAME = "deferred.bizdt.prepost";
	private static final String DEFERRED_LOAD_BIZDT_PREPOST_CLASS_NAME = "bxm.deferred.utils.DefaultDeferredBizDtPrePostProcessor";
	private static final String DEFERRED_LOAD_INPUT_PROP_NAME = "deferred.input";
	private static final String DEFERRED_LOAD_INPUT_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredInputProcessor";
	private static final String DEFERRED_STATUS_PROP_NAME = "deferred.status.proc";
	private static final String DEFAULT_DEFERRED_STATUS_CLASS_NAME = "bxm.deferred.processor.DefaultDeferredDBStatusProcessor";
	private static final String DEFERRED_WORK_IO_PROP_NAME = "deferred.work.io";
	private static final String DEFAULT_DEFERRED_WORK_IO_CLASS_NAME = "bxm.deferred.data.DeferredWorkInfo";
	
	// object
	private static volatile DeferredProcessor deferredProcessor = null;
	/**
	 * These cached components are filled lazily by their getters. Volatile makes a fully built
	 * object visible to other threads once the locked check assigns it, and nothing here resets
	 * them to null, so changing a property after first use has no effect.
	 */
	private static volatile DeferredErrorProcessor deferredErrorProcessor = null;
	private static volatile DeferredProcessorTask deferredProcessorTask = null;
	private static volatile IDeferredPreManager iDeferredPreManager = null;	
	private static volatile IDeferredUtils iDeferredUtils = null;
	private static volatile IDeferredDBProcessor iDeferredDBProcessor =  null;
	private static volatile IDeferredApTableReader iDeferredApTableReader = null;
	private static volatile IDeferredApTableProcessor iDeferredApTableProcessor = null;
	private static volatile IDeferredApTableReaderBeanCaller iDeferredApTableReaderBeanCaller = null;
	private static volatile IDeferredPrePostProcessor iDeferredPrePostProcessor = null;
	private static volatile INumberingPrePostProcessor iNumberingPrePostProcessor = null;
	private static volatile IDeferredBizDtPrePostProcessor iDeferredBizDtPrePostProcessor = null;
	private static volatile IDeferredInputProcessor iDeferredInputProcessor = null;
	private static volatile IDeferredDBStatusProcessor iDeferredDBStatusProcessor = null;
	private static String iDeferredWorkInfo = null;

	// time
	private static long loadTime = -1;	
	

	/**
	 * Application Container 설정함.
	 * @param appContainer Application Container
	 */
	public static void setApplicationContainer(ApplicationContainer appContainer) {
		// Replaces the single static container that every delegating method of this class uses.
		DeferredContainer.appContainer = appContainer;
	}

	
	/**
	 * Application Container 반환함.
	 * @return Application Container 
	 */
	public static ApplicationContainer getApplicationContainer() {
		return appContainer;
	}	

	
	/**
	 * Application Container로 부터 응용 얻음.
	 * @param applicationName : 응용 이름
	 * @param isCheck : Application이 null인지 check할지 여부
	 * @return 응용
	 * @throws ApplicationNotFoundException
	 */
	public static Application lookupDeployedApplication(String applicationName, boolean isCheck) throws ApplicationNotFoundException {
		
		// Holds the latest lookup result across attempts so the check after the loop can tell
		// whether any attempt produced an application.
		Application application = null;
		if (isCheck) {
			// ix runs from 0 through appCheckCnt inclusive, so an appCheckCnt of 3 gives four
			// lookup attempts, each followed by the sleep below.
			for(int ix = 0; ix <= DeferredConstants.appCheckCnt; ix ++) {
				try {
					// A non-null result is returned at once, cast to DeployedApplication; if
					// either the lookup or the cast throws, the catch below treats it as a failed
					// attempt.
					application = appContainer.lookupApplication(applicationName);
					if (application != null)
						return (DeployedApplication) application;
				} catch (Throwable th) {
					// Failures on earlier attempts are swallowed so the loop retries. Only a
					// failure on the last attempt, where ix equals appCheckCnt, escapes, wrapped
					// in IllegalStateException with the original as its cause.
					if (ix == DeferredConstants.appCheckCnt)
						throw new IllegalStateException(th);
				}
				
				try {
					// The wait also runs after the final attempt, so a full failure costs one
					// extra 3-second sleep. An interrupt ends that sleep early and is kept on the
					// thread, so the remaining attempts do not wait.
					Thread.sleep(DeferredUtils.DEFERRED_SLEEP_TIME);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			// Reached when the attempts produced no application and the last one did not throw;
			// the caller gets an IllegalStateException naming the application instead of a null.
			if (application == null)
				throw new IllegalStateException("Application is null. Application : " + applicationName);
			else
				return application;
		} else {
			// Without the check there is a single attempt, with no wait and no null test. Whatever
			// lookupApplication returns or throws, including ApplicationNotFoundException, goes
			// straight to the caller.
			return appContainer.lookupApplication(applicationName);
		}
	}

	
	/**
	 * Request Header Class Name을 반환함.
	 * @return Request Header Class Name
	 */
	public static String getRequestHeaderClassName() {
		// This and the following getters delegate directly to the stored container and share its
		// precondition: setApplicationContainer must have been called first.
		return appContainer.getRequestHeaderClassName();
	}


	/**
	 * 응용 이름을 반환함.
	 * @return 응용 이름
	 */
	public static String getName() {
		return appContainer.getName();
	}


	/**
	 * 서버 이름을 반환함.
	 * @return 서버 이름
	 */
	public static String getContainerName() {
		return appContainer.getContainerName();
	}


	/**
	 * 시스템 운영 중인 모드를 반환함.
	 * @return 모드
	 */
	public static String getSystemMode() {
		return appContainer.getSystemMode();
	}
	

	/**
	 * Message Source 가져옴.
	 * @return Message Source
	 */
	public static MessageSource getMessageSource() {
		return appContainer.getMessageSource();
	}
	
	
	/**
	 * Deferred Pre Manager
	 * @return Deferred Pre Manager
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	public static IDeferredPreManager getDeferredPreManager() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		// This getter and the cached ones after it use the same pattern. An unlocked volatile read
		// skips the lock once the object exists, and the second check inside the lock lets only
		// one thread create it, so concurrent first callers all receive that one object.
		try {
			if (iDeferredPreManager == null) 
				synchronized (DEFERRED_PRE_MANAGER_PROP_NAME) {
					if (iDeferredPreManager == null) {
						// The property is consulted only while the object is first being created;
						// an empty value selects DEFERRED_PRE_MANAGER_CLASS_NAME.
						String deferredPreManagerClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_PRE_MANAGER_PROP_NAME)) ? 
								DEFERRED_PRE_MANAGER_CLASS_NAME : System.getProperty(DEFERRED_PRE_MANAGER_PROP_NAME);
						// The class must be visible to the calling thread's context class loader.
						// Class.newInstance needs an accessible no-argument constructor, and the
						// cast fails if the class does not implement IDeferredPreManager.
						iDeferredPreManager =  (IDeferredPreManager) Thread.currentThread().getContextClassLoader().loadClass(deferredPreManagerClassName).newInstance();
					}
				}
		} catch (Throwable th) {
			// Every failure, including ClassNotFoundException, a ClassCastException from the cast
			// and errors thrown by the constructor, is caught as Throwable and rethrown as
			// IllegalStateException, so the checked exceptions declared in the throws clause never
			// reach callers directly. The field stays null, and a later call tries again.
			throw new IllegalStateException(th);
		}
		return iDeferredPreManager;
	}
	
	
	/**
	 * Deferred Utils 
	 * @return Deferred Utils
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	public static IDeferredUtils getDeferredUtil() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		// Same lazy creation as getDeferredPreManager, but with its own lock and its own default,
		// so creating this component never waits on the creation of another.
		try {
			if (iDeferredUtils == null) 
				synchronized (DEFERRED_UTIL_PROP_NAME) {
					if (iDeferredUtils == null) {
						String deferredUtilsClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_UTIL_PROP_NAME)) ? 
								DEFERRED_UTIL_CLASS_NAME : System.getProperty(DEFERRED_UTIL_PROP_NAME);
						iDeferredUtils =  (IDeferredUtils) Thread.currentThread().getContextClassLoader().loadClass(deferredUtilsClassName).newInstance();
					}
				}
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		}
		return iDeferredUtils;
	}
	

	/**
	 * Deferred DB Processor
	 * @return Deferred DB Processor
	 */
	public static IDeferredDBProcessor getDeferredDBProcessor() {

		try {
			// The composite's class is fixed as DefaultDeferredDBProcessor;
			// DEFERRED_DB_PROC_PROP_NAME serves only as the lock. Its seven parts must be passed
			// in the order the constructor expects: main, exec, errlog, work, hist, input, status.
			if (iDeferredDBProcessor == null) 
				synchronized (DEFERRED_DB_PROC_PROP_NAME) {
					// The main, exec, errlog, work and hist parts come from private factories that
					// build a new object on every call. The input and status parts are the cached
					// singletons, so the input processor is the same object that
					// getDeferredInputProcessor gives other callers. Those two getters take their
					// own locks while this lock is held.
					if (iDeferredDBProcessor == null)
						iDeferredDBProcessor = new DefaultDeferredDBProcessor(getDeferredDBMainProcessor(), getDeferredDBExecProcessor(), getDeferredDBErrLogProcessor(), 
								getDeferredDBWorkProcessor(), getDeferredDBHistProcessor(), getDeferredInputProcessor(), getDeferredDBStatusProcessor());
				}
		} catch (Throwable th) {
			// The sub-factories already wrap their failures in IllegalStateException, so the cause
			// chain here can hold two such layers. The field stays null and a later call tries
			// again.
			throw new IllegalStateException(th);
		}
		return iDeferredDBProcessor;
	}

	
	/**
	 * Deferred Ap Table Reader
	 * @return Deferred Ap Table Reader
	 */
	public static IDeferredApTableReader getDeferredApTableReader() {

		try {
			if (iDeferredApTableReader == null)
				synchronized (DEFERRED_APTABLE_PROP_NAME) {
					if (iDeferredApTableReader == null) {
						// The reader class comes from the deferred.aptable.reader property or
						// DEFERRED_APTABLE_CLASS_NAME. Locking, loading and failure wrapping
						// follow the same rules as the earlier getters.
						String deferredApTableReaderClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_APTABLE_PROP_NAME)) ? 
								DEFERRED_APTABLE_CLASS_NAME : System.getProperty(DEFERRED_APTABLE_PROP_NAME);
						iDeferredApTableReader =  (IDeferredApTableReader) Thread.currentThread().getContextClassLoader().loadClass(deferredApTableReaderClassName).newInstance();
					}
				}
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		}
		return iDeferredApTableReader;
	}

	
	/**
	 * Deferred Ap Table Reader Bean Caller
	 * @return Deferred Ap Table Reader Bean Caller
	 */
	public static IDeferredApTableReaderBeanCaller getDeferredApTableReaderBeanCaller() {

		try {
			if (iDeferredApTableReaderBeanCaller == null)
				synchronized (DEFERRED_APTABLE_CALLER_PROP_NAME) {
					if (iDeferredApTableReaderBeanCaller == null) {
						String deferredApTableReaderBeanCallerClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_APTABLE_CALLER_PROP_NAME)) ? 
								DEFERRED_APTABLE_CALLER_CLASS_NAME : System.getProperty(DEFERRED_APTABLE_CALLER_PROP_NAME);
						// With the default name this loads the ap table processor class, cast to
						// IDeferredApTableReaderBeanCaller, and creates it separately from the
						// instance held in iDeferredApTableProcessor.
						iDeferredApTableReaderBeanCaller =  (IDeferredApTableReaderBeanCaller) Thread.currentThread().getContextClassLoader().loadClass(deferredApTableReaderBeanCallerClassName).newInstance();
					}
				}
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		}
		return iDeferredApTableReaderBeanCaller;
	}
	

	/**
	 * Deferred Ap Table Processor
	 * @return Deferred Ap Table Processor
	 */
	public static IDeferredApTableProcessor getDeferredApTableProcessor() {
		try {
			if (iDeferredApTableProcessor == null) 
				synchronized (DEFERRED_APTABLE_PROC_PROP_NAME) {
					if (iDeferredApTableProcessor == null) {
						String deferredApTableProcessorClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_APTABLE_PROC_PROP_NAME)) ? 
								DEFERRED_APTABLE_PROC_CLASS_NAME : System.getProperty(DEFERRED_APTABLE_PROC_PROP_NAME);
						// The cached instance is shared by every caller, so any state the
						// processor keeps between calls is shared as well.
						iDeferredApTableProcessor =  (IDeferredApTableProcessor) Thread.currentThread().getContextClassLoader().loadClass(deferredApTableProcessorClassName).newInstance();
					}
				}
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		}
		return iDeferredApTableProcessor;
	}


	/**
	 * Deferred DB Main Processor
	 * @return Deferred DB Main Processor
	 */
	private static IDeferredDBMainProcessor getDeferredDBMainProcessor() {
		// Unlike the public getters, this factory caches nothing and takes no lock. Each call
		// reads the property and returns a new instance, and its only caller is
		// getDeferredDBProcessor, which calls it while building the composite under its own lock.
		IDeferredDBMainProcessor iDeferredDBMainProcessor = null;
		try {
			String deferredDBMainProcessorClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_DB_MAIN_PROC_PROP_NAME)) ? 
					DEFERRED_DB_MAIN_PROC_CLASS_NAME : System.getProperty(DEFERRED_DB_MAIN_PROC_PROP_NAME);
			iDeferredDBMainProcessor =  (IDeferredDBMainProcessor) Thread.currentThread().getContextClassLoader().loadClass(deferredDBMainProcessorClassName).newInstance();
				 
			return iDeferredDBMainProcessor;
		
		} catch (Throwable th) {
			// Failures are wrapped here and then wrapped again by getDeferredDBProcessor.
			throw new IllegalStateException(th);
		} 
	}
	

	/**
	 * Deferred DB Work Processor
	 * @return Deferred DB Work Processor
	 */
	private static IDeferredDBWorkProcessor getDeferredDBWorkProcessor() {
		// Same per-call, uncached creation as getDeferredDBMainProcessor, for the work part of the
		// composite.
		IDeferredDBWorkProcessor iDeferredDBWorkProcessor = null;
		try {
			String deferredDBWorkProcessorClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_DB_WORK_PROC_PROP_NAME)) ? 
					DEFERRED_DB_WORK_PROC_CLASS_NAME : System.getProperty(DEFERRED_DB_WORK_PROC_PROP_NAME);
			iDeferredDBWorkProcessor =  (IDeferredDBWorkProcessor) Thread.currentThread().getContextClassLoader().loadClass(deferredDBWorkProcessorClassName).newInstance();
				 
			return iDeferredDBWorkProcessor;
		
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		} 
	}
	

	/**
	 * Deferred DB Hist Processor
	 * @return Deferred DB Hist Processor
	 */
	private static IDeferredDBHistProcessor getDeferredDBHistProcessor() {
		// Same per-call, uncached creation, for the history part; the class must implement
		// IDeferredDBHistProcessor.
		IDeferredDBHistProcessor iDeferredDBHistProcessor = null;
		try {
			String deferredDBHistProcessorClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_DB_HIST_PROC_PROP_NAME)) ? 
					DEFERRED_DB_HIST_PROC_CLASS_NAME : System.getProperty(DEFERRED_DB_HIST_PROC_PROP_NAME);
			iDeferredDBHistProcessor =  (IDeferredDBHistProcessor) Thread.currentThread().getContextClassLoader().loadClass(deferredDBHistProcessorClassName).newInstance();
				 
			return iDeferredDBHistProcessor;
		
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		} 
	}	

	
	/**
	 * Deferred DB Exec Processor
	 * @return Deferred DB Exec Processor
	 */
	private static IDeferredDBExecProcessor getDeferredDBExecProcessor() {
		// Same per-call, uncached creation, for the exec part; an empty deferred.db.exec.proc
		// selects DEFERRED_DB_EXEC_PROC_CLASS_NAME.
		IDeferredDBExecProcessor iDeferredDBExecProcessor = null;
		try {
			String deferredDBExecProcessorClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_DB_EXEC_PROC_PROP_NAME)) ? 
					DEFERRED_DB_EXEC_PROC_CLASS_NAME : System.getProperty(DEFERRED_DB_EXEC_PROC_PROP_NAME);
					iDeferredDBExecProcessor =  (IDeferredDBExecProcessor) Thread.currentThread().getContextClassLoader().loadClass(deferredDBExecProcessorClassName).newInstance();
				 
			return iDeferredDBExecProcessor;
		
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		} 
	}
	

	/**
	 * Deferred DB ErrLog Processor
	 * @return Deferred DB ErrLog Processor
	 */
	private static IDeferredDBErrLogProcessor getDeferredDBErrLogProcessor() {
		// Same per-call, uncached creation, for the error-log part of the composite.
		IDeferredDBErrLogProcessor iDeferredDBErrLogProcessor = null;
		try {
			String deferredDBErrLogProcessorClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_DB_ERRLOG_PROC_PROP_NAME)) ? 
					DEFERRED_DB_ERRLOG_PROC_CLASS_NAME : System.getProperty(DEFERRED_DB_ERRLOG_PROC_PROP_NAME);
					iDeferredDBErrLogProcessor =  (IDeferredDBErrLogProcessor) Thread.currentThread().getContextClassLoader().loadClass(deferredDBErrLogProcessorClassName).newInstance();
				 
			return iDeferredDBErrLogProcessor;
		
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		} 
	}
	

	/**
	 * Deferred Processor
	 * @return Deferred Processor
	 */
	public static DeferredProcessor getDeferredProcessor() {
		
		// Because of the cast to DeferredProcessor, a class named in deferred.processor must be
		// that type or a subtype, not only share its method names.
		try {
			if (deferredProcessor == null) 
				synchronized (DEFERRED_PROCESSOR_PROP_NAME) {
					if (deferredProcessor == null) {
						String deferredProcessorClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_PROCESSOR_PROP_NAME)) ? 
								DEFAULT_DEFERRED_PROCESSOR_CLASS_NAME : System.getProperty(DEFERRED_PROCESSOR_PROP_NAME);
								deferredProcessor =  (DeferredProcessor) Thread.currentThread().getContextClassLoader().loadClass(deferredProcessorClassName).newInstance();
					}
				}
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		}
		return deferredProcessor;
	}

	
	/**
	 * Deferred Error Processor
	 * @return Deferred Error Processor
	 */
	public static DeferredErrorProcessor getDeferredErrorProcessor() {
		
		// An empty deferred.error.processor selects DEFAULT_DEFERRED_ERROR_PROCESSOR_CLASS_NAME;
		// once created, the same error processor serves every caller for the life of the loaded
		// class.
		try {
			if (deferredErrorProcessor == null) 
				synchronized (DEFERRED_ERROR_PROCESSOR_PROP_NAME) {
					if (deferredErrorProcessor == null) {
						String deferredErrorProcessorClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_ERROR_PROCESSOR_PROP_NAME)) ? 
								DEFAULT_DEFERRED_ERROR_PROCESSOR_CLASS_NAME : System.getProperty(DEFERRED_ERROR_PROCESSOR_PROP_NAME);
						deferredErrorProcessor =  (DeferredErrorProcessor) Thread.currentThread().getContextClassLoader().loadClass(deferredErrorProcessorClassName).newInstance();
					}
				}
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		}
		return deferredErrorProcessor;
	}
	

	/**
	 * Deferred Processor Task
	 * @return Deferred Processor Task
	 */
	public static DeferredProcessorTask getDeferredProcessorTask() {
		
		// One task object is returned to all callers, so any per-run data it keeps in fields is
		// visible to every thread that obtains it here.
		try {
			if (deferredProcessorTask == null) 
				synchronized (DEFERRED_PROCESSOR_TASK_PROP_NAME) {
					if (deferredProcessorTask == null) {
						String deferredProcessorTaskClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_PROCESSOR_TASK_PROP_NAME)) ? 
								DEFAULT_DEFERRED_PROCESSOR_TASK_CLASS_NAME : System.getProperty(DEFERRED_PROCESSOR_TASK_PROP_NAME);
						deferredProcessorTask =  (DeferredProcessorTask) Thread.currentThread().getContextClassLoader().loadClass(deferredProcessorTaskClassName).newInstance();
					}
				}
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		}
		return deferredProcessorTask;
	}


	/**
	 * DeferredPrePostProcessor를 반환함 
	 * @return DeferredPrePostProcessor
	 */
	public static IDeferredPrePostProcessor getDeferredPrePostProcessor() {
		try {
			if (iDeferredPrePostProcessor == null) 
				synchronized (DEFERRED_PREPOST_PROP_NAME) {
					if (iDeferredPrePostProcessor == null){
						// Same double-checked creation under the DEFERRED_PREPOST_PROP_NAME lock;
						// the loaded class must implement IDeferredPrePostProcessor.
						String deferredPrePostProcessorClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_PREPOST_PROP_NAME)) ? 
								DEFERRED_PREPOST_CLASS_NAME : System.getProperty(DEFERRED_PREPOST_PROP_NAME);
					iDeferredPrePostProcessor =  (IDeferredPrePostProcessor) Thread.currentThread().getContextClassLoader().loadClass(deferredPrePostProcessorClassName).newInstance();
					}
				}
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		}
		return iDeferredPrePostProcessor;
	}


	/**
	 * NumberingPrePostProcessor를 반환함 
	 * @return NumberingPrePostProcessor
	 */
	public static INumberingPrePostProcessor getNumberingPrePostProcessor() {
		try {
			if (iNumberingPrePostProcessor == null) 
				synchronized (DEFERRED_NUMBERING_PREPOST_PROP_NAME) {
					if (iNumberingPrePostProcessor == null){
						// The numbering pre/post processor is resolved from
						// deferred.numbering.prepost.proc, with
						// DEFERRED_NUMBERING_PREPOST_CLASS_NAME as the fallback.
						String numberingPrePostProcessorClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_NUMBERING_PREPOST_PROP_NAME)) ? 
								DEFERRED_NUMBERING_PREPOST_CLASS_NAME : System.getProperty(DEFERRED_NUMBERING_PREPOST_PROP_NAME);
					iNumberingPrePostProcessor =  (INumberingPrePostProcessor) Thread.currentThread().getContextClassLoader().loadClass(numberingPrePostProcessorClassName).newInstance();
					}
				}
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		}
		return iNumberingPrePostProcessor;
	}
	

	/**
	 * IDeferredBizDtPrePostProcessor를 반환함 
	 * @return IDeferredBizDtPrePostProcessor
	 */
	public static IDeferredBizDtPrePostProcessor getBizDtPrePostProcessor() {
		try {
			if (iDeferredBizDtPrePostProcessor == null) 
				synchronized (DEFERRED_LOAD_BIZDT_PREPOST_PROP_NAME) {
					if (iDeferredBizDtPrePostProcessor == null) {
						// The business-date pre/post processor comes from deferred.bizdt.prepost
						// when that property is not empty, otherwise from
						// DEFERRED_LOAD_BIZDT_PREPOST_CLASS_NAME.
						String deferredBizDtProcessorClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_LOAD_BIZDT_PREPOST_PROP_NAME)) ? 
								DEFERRED_LOAD_BIZDT_PREPOST_CLASS_NAME : System.getProperty(DEFERRED_LOAD_BIZDT_PREPOST_PROP_NAME);
						iDeferredBizDtPrePostProcessor =  (IDeferredBizDtPrePostProcessor) Thread.currentThread().getContextClassLoader().loadClass(deferredBizDtProcessorClassName).newInstance();
					}
				}
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		}
		return iDeferredBizDtPrePostProcessor;		
	}


	/**
	 * DeferredInputProcessor를 반환함.
	 * @return DeferredInputProcessor
	 */
	public static IDeferredInputProcessor getDeferredInputProcessor() {
		try {
			// This is also reached from getDeferredDBProcessor while that method holds its own
			// lock, so the composite and direct callers share this one input processor.
			if (iDeferredInputProcessor == null) 
				synchronized (DEFERRED_LOAD_INPUT_PROP_NAME) {
					if (iDeferredInputProcessor == null) {
						String deferredInputProcessorClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_LOAD_INPUT_PROP_NAME)) ? 
								DEFERRED_LOAD_INPUT_CLASS_NAME : System.getProperty(DEFERRED_LOAD_INPUT_PROP_NAME);
						iDeferredInputProcessor =  (IDeferredInputProcessor) Thread.currentThread().getContextClassLoader().loadClass(deferredInputProcessorClassName).newInstance();
					}
				}
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		}
		return iDeferredInputProcessor;
	}
	

	/**
	 * DeferredDBStatusProcessor를 반환함.
	 * @return DeferredDBStatusProcessor
	 */
	private static IDeferredDBStatusProcessor getDeferredDBStatusProcessor() {
		try {
			// This factory is private but, unlike the other DB part factories, it caches its
			// result. Its only caller is getDeferredDBProcessor, and the status argument is
			// evaluated last, so if the composite constructor then fails, the retry reuses this
			// cached object.
			if (iDeferredDBStatusProcessor == null) 
				synchronized (DEFERRED_STATUS_PROP_NAME) {
					if (iDeferredDBStatusProcessor == null) {
						String deferredDBStatusProcessorClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_STATUS_PROP_NAME)) ? 
								DEFAULT_DEFERRED_STATUS_CLASS_NAME : System.getProperty(DEFERRED_STATUS_PROP_NAME);
						iDeferredDBStatusProcessor =  (IDeferredDBStatusProcessor) Thread.currentThread().getContextClassLoader().loadClass(deferredDBStatusProcessorClassName).newInstance();
					}
				}
		} catch (Throwable th) {
			throw new IllegalStateException(th);
		}
		return iDeferredDBStatusProcessor;
	}

	
	/**
	 * loadTime 설정함.
	 * @param loadTime
	 */
	public static void setLoadTime(long loadTime) {
		// loadTime stays -1 until this is called. isStart subtracts it from
		// System.currentTimeMillis, so callers must pass a millisecond timestamp from that same
		// clock.
		DeferredContainer.loadTime = loadTime;
	}


	/**
	 * loadTime 반환함.
	 * @return loadTime
	 */
	public static long getLoadTime() {
		return loadTime;
	}


	/**
	 * Start할 지 여부 체크함.
	 * @return start할지 여부
	 */
	public static boolean isStart() {
		// With loadTime 10000 and initWaitTime 5000, a current time of 13000 gives 3000 and
		// returns false, and exactly 15000 gives 5000 and still returns false, because the test is
		// strictly greater. At 15001 it returns true. While loadTime is -1 the difference is the
		// current time plus one, so the wait counts as over.
		long currentTime = System.currentTimeMillis();
		if (currentTime - loadTime > DeferredConstants.initWaitTime)
			return true;
		// Each call made before the wait ends logs at error level and returns false, so a caller
		// that polls produces one log entry per poll.
		logger.error("After initWaitTime, deferred processor start. initWaitTime : [{}]", DeferredConstants.initWaitTime);
		return false;
	}


	/**
	 * Deferred Work Info 가져옴.
	 * @return Deferred Work Info
	 */
	public static IDeferredWorkInfo getDeferredWorkInfo() {
		String deferredWorkInfoClassName = null;
		IDeferredWorkInfo deferredWorkInfo = null;
		try {
			// Unlike the cached getters, this keeps the new object only in a local. No code in
			// this class assigns iDeferredWorkInfo, so the null test passes on each call, and each
			// call takes the lock and builds a separate instance that no other caller receives.
			if (iDeferredWorkInfo == null) 
				synchronized (DEFERRED_WORK_IO_PROP_NAME) {
					// An empty deferred.work.io selects DEFAULT_DEFERRED_WORK_IO_CLASS_NAME; the
					// loaded class must implement IDeferredWorkInfo and have an accessible
					// no-argument constructor.
					deferredWorkInfoClassName = StringUtils.isEmpty(System.getProperty(DEFERRED_WORK_IO_PROP_NAME)) ? 
							DEFAULT_DEFERRED_WORK_IO_CLASS_NAME : System.getProperty(DEFERRED_WORK_IO_PROP_NAME);
					deferredWorkInfo =  (IDeferredWorkInfo) Thread.currentThread().getContextClassLoader().loadClass(deferredWorkInfoClassName).newInstance();
				}
			return deferredWorkInfo;
		} catch (Throwable th) {
			// Loading, cast and constructor failures all reach the caller as IllegalStateException
			// carrying the original cause.
			throw new IllegalStateException(th);
		}
	}
}
