/*
 * Asks the user at runtime for storage, location and phone-state permissions through the
 * AndPermission library, as one request for the whole array.
 */
package cn.sytevan.railman.data;

import android.Manifest;
import android.app.Activity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class PermissionHelper {

    /**
     * All five permissions are passed together to a single runtime request.
     */
    private static String[] requiredPermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    public static void requestPermissions(Activity act) {
        AndPermission.with(act)
                .runtime()
                .permission(requiredPermissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .start();
    }
}
