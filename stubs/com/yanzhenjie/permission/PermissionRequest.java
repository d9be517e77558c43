// Stand-in for AndPermission: a small runtime-permission request built on ActivityCompat and the AndroidX activity result API.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks each permission, passes the full list to onGranted when none is missing, and otherwise
 * requests only the missing ones, using a one-shot launcher on a ComponentActivity.
 */
public final class PermissionRequest {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Activity activity;
    private String[] permissions = new String[0];
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions.clone();
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        final List<String> all = new ArrayList<>(Arrays.asList(permissions));
        final List<String> missing = new ArrayList<>();
        for (String permission : all) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            call(granted, all);
            return;
        }
        String[] toRequest = missing.toArray(new String[0]);

        if (activity instanceof ComponentActivity) {
            String key = "com.yanzhenjie.permission#" + NEXT_KEY.getAndIncrement();
            // One-element holder so the callback can unregister its own launcher.
            final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
            launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register(key,
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        launcher.get(0).unregister();
                        List<String> refused = new ArrayList<>();
                        for (String permission : missing) {
                            if (!Boolean.TRUE.equals(result.get(permission))) {
                                refused.add(permission);
                            }
                        }
                        if (refused.isEmpty()) {
                            call(granted, all);
                        } else {
                            call(denied, refused);
                        }
                    }));
            launcher.get(0).launch(toRequest);
        } else {
            ActivityCompat.requestPermissions(activity, toRequest, 1);
            // Unlike AndPermission, which reports only after the user answers, this branch calls
            // onDenied with every missing permission right after asking, so a later grant is never
            // reported.
            call(denied, missing);
        }
    }

    private static void call(Action<List<String>> action, List<String> data) {
        if (action != null) {
            action.onAction(data);
        }
    }
}
