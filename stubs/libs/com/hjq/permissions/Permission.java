package com.hjq.permissions;

import android.Manifest;

/**
 * Stand-in for XXPermissions (not served by any registry here): only the members this app calls.
 */
public final class Permission {

    private Permission() {
    }

    public static final class Group {

        private Group() {
        }

        /** Reading and writing shared storage (saving pictures, reading a chosen file). */
        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
