// Stand-in for Nammu (pl.tajchert.nammu): Nammu.askForPermission(activity, permissions, callback) asks Android for the permissions through a headless fragment, which gets the answer.
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Requests permissions through a headless fragment, which reports granted only for a non-empty,
 * all-granted result and removes itself.
 */
public class Nammu extends Fragment {
    private PermissionCallback callback;

    public static void askForPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        Nammu asker = new Nammu();
        asker.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(asker, "nammu").commitNow();
        asker.requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted) callback.permissionGranted();
        else callback.permissionRefused();
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
