/*
 * Provides an overlay subtype whose equals and hashCode never let an exception escape. Errors are
 * printed, and the methods return false or 0 instead.
 */
package map.model.parcel;

import com.amap.api.maps.model.BaseOverlay;

public class SafeTag extends BaseOverlay {
    @Override
    public boolean equals(Object obj) {
        // Objects that are not SafeTag instances are never equal, which also covers null.
        if (!(obj instanceof SafeTag)) {
            return false;
        }
        try {
            // If the superclass already reports equality, the method returns true without
            // comparing a.
            if (!super.equals(obj)) {
                BaseOverlay safeTag = (SafeTag) obj;
                String ownId = null;
                if (safeTag == null) {
                    throw null;
                }
                String otherId;
                try {
                    otherId = safeTag.a;
                } catch (Throwable th) {
                    th.printStackTrace();
                    otherId = null;
                }
                try {
                    ownId = this.a;
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
                // The two a values are compared by reference, so they match only when both refer
                // to the same object or both are null.
                if (otherId != ownId) {
                    return false;
                }
            }
            return true;
        } catch (Throwable th3) {
            th3.printStackTrace();
            return false;
        }
    }

    @Override
    public int hashCode() {
        try {
            // Uses the superclass hash, falling back to 0 if that call throws.
            return super.hashCode();
        } catch (Throwable th) {
            th.printStackTrace();
            return 0;
        }
    }

    /**
     * Passes null to the superclass constructor; being protected, it can only be called from
     * subclasses or this package.
     */
    protected SafeTag() {
        super(null);
    }
}
