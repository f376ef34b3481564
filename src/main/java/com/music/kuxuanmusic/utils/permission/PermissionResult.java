/*
 * Callback for a runtime permission request, with one method for each outcome.
 */
package com.music.kuxuanmusic.utils.permission;

/**
 * 动态权限回调
 *
 */
public interface PermissionResult {
    void onGranted();

    void onDenied();
}
