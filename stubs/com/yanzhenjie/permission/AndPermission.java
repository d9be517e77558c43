// Stand-in for AndPermission: a small runtime-permission request built on ActivityCompat and the AndroidX activity result API.
package com.yanzhenjie.permission;

import android.app.Activity;

public final class AndPermission {

    private AndPermission() {
    }

    public static Options with(Activity activity) {
        return new Options(activity);
    }

    public static final class Options {

        private final Activity activity;

        Options(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequest runtime() {
            return new PermissionRequest(activity);
        }
    }
}
