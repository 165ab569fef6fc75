// Stand-in for the host framework's IOmmObject: marks an OMM message object (serializable, cloneable).
package bxm.omm.root;

import java.io.Serializable;

public interface IOmmObject extends Serializable, Cloneable {
}
