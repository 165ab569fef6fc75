// Stand-in for the host framework's FieldInfo: marks an OMM object that describes its fields.
package bxm.omm.predict;

public interface FieldInfo {
}
