// Stand-in for the host framework's EndpointContextListener: server name and context infos for an endpoint listener.
package bxm.service.endpoint;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletContext;

public abstract class EndpointContextListener {
	protected String getServerName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return null;
		}
	}

	protected Map<String, String> getContextInfos(ServletContext servletContext, String instanceName, String serverName) {
		Map<String, String> infos = new LinkedHashMap<>();
		infos.put("instance.name", instanceName);
		infos.put("server.name", serverName);
		infos.put("context.path", servletContext.getContextPath());
		return infos;
	}
}
