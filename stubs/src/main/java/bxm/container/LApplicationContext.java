// Stand-in for the host framework's LApplicationContext: beans of the thread's application and the container DataSource.
package bxm.container;

import bxm.app.DeployedApplication;

import javax.sql.DataSource;

public class LApplicationContext {
	public static Object getBean(String name) {
		Object bean = ApplicationContextTrace.getCurrentApplication() instanceof DeployedApplication app ? app.getBean(name) : null;
		if (bean == null) {
			throw new IllegalStateException("No bean named [" + name + "] in the current application.");
		}
		return bean;
	}

	public static DataSource getContainerDataSource() {
		return ApplicationContextTrace.getCurrentApplication() instanceof DeployedApplication app
				? app.getContainer().getDataSoruce() : ApplicationContainerLoader.anyApplicationContainer().getDataSoruce();
	}
}
