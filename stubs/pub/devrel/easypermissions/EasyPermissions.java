// Stand-in for EasyPermissions (pub.devrel.easypermissions): the callbacks a permission host implements.
package pub.devrel.easypermissions;

import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
