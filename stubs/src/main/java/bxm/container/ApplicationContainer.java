// Stand-in for the host framework's ApplicationContainer: built from the config properties, holds the DataSource and the applications with their beans.
package bxm.container;

import bxm.app.DeployedApplication;
import bxm.instance.ApplicationNotFoundException;
import bxm.instance.FrameworkInstance;
import bxm.instance.message.MessageSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class ApplicationContainer implements FrameworkInstance {
	private static final String APP_PREFIX = "app.";

	private final String name;
	private final String systemMode;
	private final String requestHeaderClassName;
	private final DataSource dataSource;
	private final Map<String, DeployedApplication> applications = new HashMap<>();

	public ApplicationContainer(Properties config) throws ReflectiveOperationException {
		name = config.getProperty("container.name");
		systemMode = config.getProperty("container.system.mode");
		requestHeaderClassName = config.getProperty("request.header.class");
		dataSource = new DriverManagerDataSource(config.getProperty("jdbc.url"), config.getProperty("jdbc.user"), config.getProperty("jdbc.password"));
		Map<String, Map<String, Object>> beansByApp = new HashMap<>();
		for (String key : config.stringPropertyNames()) {
			if (key.startsWith(APP_PREFIX)) {
				String appBean = key.substring(APP_PREFIX.length());
				int dot = appBean.indexOf('.');
				Object bean = Thread.currentThread().getContextClassLoader().loadClass(config.getProperty(key).trim()).getConstructor().newInstance();
				beansByApp.computeIfAbsent(appBean.substring(0, dot), k -> new HashMap<>()).put(appBean.substring(dot + 1), bean);
			}
		}
		beansByApp.forEach((appId, beans) -> applications.put(appId, new DeployedApplication(appId, this, beans)));
	}

	public DeployedApplication lookupApplication(String applicationId) throws ApplicationNotFoundException {
		DeployedApplication application = applications.get(applicationId);
		if (application == null) {
			throw new ApplicationNotFoundException("Application not found : " + applicationId);
		}
		return application;
	}

	public DataSource getDataSoruce() {
		return dataSource;
	}

	public String getRequestHeaderClassName() {
		return requestHeaderClassName;
	}

	@Override
	public InstanceContext getInstanceContext() {
		return () -> this::getRequestHeaderClassName;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getContainerName() {
		return name;
	}

	@Override
	public String getSystemMode() {
		return systemMode;
	}

	@Override
	public MessageSource getMessageSource() {
		return null;
	}

	public void startManagement(Map<String, String> infos) {
	}

	public void stopManagement() {
	}
}
