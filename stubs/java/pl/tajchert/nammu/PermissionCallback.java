// Stand-in for Nammu's PermissionCallback (pl.tajchert.nammu): permissionGranted() when every permission is granted, permissionRefused() otherwise.
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
