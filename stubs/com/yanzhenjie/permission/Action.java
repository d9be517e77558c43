// Stand-in for AndPermission: a small runtime-permission request built on ActivityCompat and the AndroidX activity result API.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
