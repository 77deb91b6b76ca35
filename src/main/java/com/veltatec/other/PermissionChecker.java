/*
 * Checks a fixed set of five permissions against the app, shows an error toast naming each one
 * that is denied, and returns true only when none is denied.
 */
package com.veltatec.other;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.LinkedList;

public class PermissionChecker
{
  private static LinkedList<String> requiredPermissions;
  
  private static LinkedList<String> buildPermissionList()
  {
    LinkedList<String> permissions = new LinkedList<String>();
    permissions.add("android.permission.READ_PHONE_STATE");
    permissions.add("android.permission.ACCESS_NETWORK_STATE");
    permissions.add("android.permission.ACCESS_WIFI_STATE");
    permissions.add("android.permission.INTERNET");
    permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
    return permissions;
  }
  
  public static boolean hasAllPermissions(Context context)
  {
    // The list is built on the first call and reused afterwards.
    if (requiredPermissions == null) {
      requiredPermissions = buildPermissionList();
    }
    boolean allGranted = true;
    for (String permission : requiredPermissions)
    {
      boolean denied = context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
      // The loop keeps going after a denial, so every missing permission gets its own toast.
      allGranted = allGranted && !denied;
      if (denied) {
        Toaster.notifyError(context, "你应该配置以下权限:" + permission, 3);
      }
    }
    return allGranted;
  }
}
