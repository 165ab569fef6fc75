/*
 * Sets up the deferred framework when the servlet context starts and tears it down when the
 * context stops. At startup it either builds an application container from the "config-location"
 * init parameter or looks up an existing one by instance name. The container is stored under the
 * "framework-instance" attribute and in the appContainer field, and is then handed to the optional
 * numbering scheduler and the deferred main scheduler. Shutdown runs in reverse: main scheduler,
 * numbering registrar, container, then the async task executor.
 */
package bxm.deferred.endpoint.http;

import bxm.common.event.scheduling.PeriodicTrigger;
import bxm.common.event.scheduling.ScheduledTaskRegistrar;
import bxm.common.util.StringUtils;
import bxm.common.util.concurrent.NamedExecutors;
import bxm.container.ApplicationContainer;
import bxm.container.ApplicationContainerLoader;
import bxm.deferred.container.DeferredContainer;
import bxm.deferred.numbering.DeferredNumberingScheduler;
import bxm.deferred.schedule.DeferredMainScheduler;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.task.DeferredAsyncTaskExecutorFactory;
import bxm.service.endpoint.EndpointContextListener;

import java.io.File;
import java.net.URL;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * http 구간의 deferred main 과 연동처리하는 context listener.
 *
 */
public class HttpDeferredEndpointContextListener extends EndpointContextListener implements ServletContextListener {

	private static Logger logger = LoggerFactory.getLogger(HttpDeferredEndpointContextListener.class);

	private ApplicationContainer appContainer;
	
	/**
	 * Stays null unless numbering was enabled at startup, which is why contextDestroyed
	 * null-checks it.
	 */
	private ScheduledTaskRegistrar numberingScheduledTaskRegistrar;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void contextInitialized(ServletContextEvent sce) {

		final ServletContext servletContext = sce.getServletContext();
		// getRealPath returns null when the servlet container cannot map "/" to a directory; the
		// deploy-home choice below covers that case.
		final String rootPath = servletContext.getRealPath("/");
		final String configLocation = servletContext.getInitParameter("config-location");
		String instanceName = servletContext.getInitParameter("Framework-instance-name");
		
		// Falls back to the all-lower-case parameter name "framework-instance-name" when the
		// mixed-case one is missing or blank.
		if(!StringUtils.hasText(instanceName)){
			instanceName = servletContext.getInitParameter("Framework-instance-name".toLowerCase());
		}

		// If both parameters are set, config-location wins and the instance name is ignored.
		if(StringUtils.hasText(configLocation)){

			//
			// create framework instance by specified application resource
			//
			try{
				
				DeferredContainer.setLoadTime(System.currentTimeMillis());

				// The location is tried as a classpath resource first; if it is not found there,
				// it is treated as a file path, so "conf/app.xml" becomes file:conf/app.xml.
				URL 	 resource = Thread.currentThread().getContextClassLoader().getResource(configLocation);
				if (resource == null) {
					resource =  new URL("file", "", configLocation);
				}
				
				String 	 deployHomeDir;
				String serverName = getServerName();
				if( StringUtils.hasText(rootPath) ){
					// With a web root the directory is "<root>/_deploy_home_<server>", or plain
					// "_deploy_home_" when there is no server name. Without a root, the working
					// directory plus nanoTime gives each start its own folder.
					deployHomeDir = new File(new File(rootPath), "_deploy_home_" + (StringUtils.hasText(serverName)	? serverName	: "") ).getAbsolutePath();
				}else{
					deployHomeDir = new File(new File(".")		, "_deploy_home_" + System.nanoTime() ).getAbsolutePath();
				}

				final ApplicationContainerLoader loader = new ApplicationContainerLoader(deployHomeDir);
				final ApplicationContainer  instance = loader.lookupApplicationContainer(servletContext, resource);
				// The attribute is set before startManagement, so if that call throws,
				// contextDestroyed can still find and release the container.
				servletContext.setAttribute("framework-instance", instance);
				// After a failed creation appContainer stays null for the schedulers below.
				appContainer = instance;
				
				// Each context info entry is written to the servlet log as "key : value", and the
				// same map is passed to startManagement.
				final Map<String, String> infos = getContextInfos(servletContext, instance.getName(),serverName);
				for (Map.Entry<String, String> entry : infos.entrySet()) {
					servletContext.log( entry.getKey() + " : " + entry.getValue() );
				}
				instance.startManagement(infos);
				servletContext.log("framework instance with resource ["	+ configLocation + "] is created.");
				
			}
			catch (Throwable th) {
				// Every Throwable is logged and swallowed, so startup still goes on to the
				// schedulers below.
				servletContext.log("framework instance with resource [" + configLocation + "] creation is failed.", th);
			}
		}
		
		//
		// associate existing framework instance by specified instance name
		//
		else if(StringUtils.hasText(instanceName)){

			final ApplicationContainerLoader loader = new ApplicationContainerLoader();
			ApplicationContainer instance = loader.lookupApplicationContainer(instanceName);
			
			servletContext.setAttribute("framework-instance", instance);
			appContainer = instance;
			// This marker tells contextDestroyed that the container is owned elsewhere, so it must
			// not call stopManagement on it.
			servletContext.setAttribute("associated-instance",Boolean.TRUE);
			servletContext.log("framework instance [" + instanceName + "] is selected.");
			
		}else{
			// With neither parameter set, appContainer stays null but the schedulers below are
			// still started.
			servletContext.log("insufficient servlet init parameter for create or associate framework instance");
		}
		
		if(DeferredConstants.deferredNumbering){
			logger.debug("DeferredNumberingScheduler start.");
			numberingScheduledTaskRegistrar = new ScheduledTaskRegistrar();
			// DeferredNumberingScheduler runs with the container on a periodic trigger of
			// DEFAULT_NUMBERING_INTERVAL_TIME, on threads named "DeferredNumbering".
			numberingScheduledTaskRegistrar.addTriggerTask(new DeferredNumberingScheduler(appContainer), new PeriodicTrigger(DeferredConstants.DEFAULT_NUMBERING_INTERVAL_TIME));
			numberingScheduledTaskRegistrar.start(NamedExecutors.namedPrivilegedThreadFactory("DeferredNumbering"));
		}
		// The main scheduler is started on every branch, whether the container was created,
		// associated or not found.
		DeferredMainScheduler.startManagement(appContainer);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		logger.info("contextDestroyed start..");
		// The main scheduler is released first, so no deferred work is running on a container that
		// is about to be stopped.
		DeferredMainScheduler.release();
		
		if(numberingScheduledTaskRegistrar != null){
			logger.info("request numbering scheduled task terminated.");
			numberingScheduledTaskRegistrar.destroy();
		}
		
		final ServletContext servletContext = sce.getServletContext();
		ApplicationContainer instance 		= null;
		ApplicationContainerLoader loader 	= new ApplicationContainerLoader();

		// The servlet attribute is preferred; the field is the fallback when the attribute is
		// absent.
		if((instance = (ApplicationContainer)servletContext.getAttribute("framework-instance")) == null) {
			instance = appContainer;
		}
		if(instance != null){
			Boolean associated = null;
			// stopManagement runs only when the "associated-instance" marker is missing or false,
			// that is, when this listener created the container.
			if((associated = (Boolean)servletContext.getAttribute("associated-instance")) == null || !associated.booleanValue()){
				instance.stopManagement();
			}
			// Release happens for both created and associated containers.
			loader.releaseApplicationContainer(instance.getName());
			servletContext.log("framework instance [" + instance.getName() + "] is released.");
		}
		
		logger.info("request DeferredAsyncTaskExecutorFactory terminated.");
		// The async task executor is closed last, after the schedulers and the container are gone.
		DeferredAsyncTaskExecutorFactory.closeAsyncTaskExecutor();
		logger.info("contextDestroyed end..");
	}
}
