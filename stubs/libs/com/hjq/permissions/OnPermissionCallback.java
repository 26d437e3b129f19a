package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions (not served by any registry here): only the members this app calls.
 * Result of {@link XXPermissions#request}: the granted permissions (all = nothing was denied) and
 * the denied ones (never = the user chose not to be asked again, so only the settings page helps).
 */
public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
