// Stand-in for the host framework's ApplicationContextTrace: the application of the current thread.
package bxm.container;

import bxm.app.Application;

public class ApplicationContextTrace {
	private static final ThreadLocal<Application> CURRENT = new ThreadLocal<>();

	public static void setCurrentApplication(Application application) {
		CURRENT.set(application);
	}

	public static Application getCurrentApplication() {
		return CURRENT.get();
	}

	public static void removeCurrentApplication() {
		CURRENT.remove();
	}
}
