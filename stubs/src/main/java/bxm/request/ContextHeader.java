// Stand-in for the host framework's ContextHeader: the request header of a service run.
package bxm.request;

public class ContextHeader {
	private String userId;
	private String remoteAddr;

	public String getUserId() {
		return userId;
	}

	public String getRemoteAddr() {
		return remoteAddr;
	}

	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}
}
