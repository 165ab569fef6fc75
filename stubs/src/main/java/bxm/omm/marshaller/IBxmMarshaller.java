// Stand-in for the host framework's IBxmMarshaller: turns an OMM object into bytes and back.
package bxm.omm.marshaller;

import java.io.OutputStream;

public interface IBxmMarshaller {
	void marshal(Object object, OutputStream out) throws Exception;

	Object unmarshal(Class<?> type, byte[] data) throws Exception;
}
