package flags;

/**
 * 
 * @ClassName: GlobalFlags
 * @Description: Global flags
 */
public final class GlobalFlags {

    /**
     * Plain static field, not volatile; one value shared process-wide.
     */
    public static boolean enabled;
    
}
