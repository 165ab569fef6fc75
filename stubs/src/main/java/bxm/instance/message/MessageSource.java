// Stand-in for the host framework's MessageSource: the container's message source, passed along only.
package bxm.instance.message;

public interface MessageSource {
}
