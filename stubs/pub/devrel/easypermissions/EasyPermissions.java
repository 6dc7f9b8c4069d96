/*
 * Stand-in for EasyPermissions (pub.devrel:easypermissions), not the real library: the only
 * version served needs AndroidX at run time. It holds the one call the app makes.
 */
package pub.devrel.easypermissions;

public class EasyPermissions {

    /**
     * Hands permission results on to the receivers' permission callbacks; the app's receivers
     * declare none, so there is nothing to hand on.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object... receivers) {
    }
}
