/*
 * Unchecked exception that carries only a message string, so callers need not declare it.
 */
package map.model.parcel;

/**
 * 异常类
 */
public final class MapException extends RuntimeException {
    /**
     * Fixed serial version id keeps serialized instances of this class compatible.
     */
    public static final long serialVersionUID = -3541841807100437802L;

    public MapException(String str) {
        super(str);
    }
}
