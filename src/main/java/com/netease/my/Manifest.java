/*
 * Declares the app's custom permission names as string constants, each prefixed with the package
 * name, under a nested permission class.
 */
package com.netease.my;

public final class Manifest {
    public static final class permission {
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "com.netease.my.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        public static final String MIPUSH_RECEIVE = "com.netease.my.permission.MIPUSH_RECEIVE";
        public static final String ngpush = "com.netease.my.permission.ngpush";
    }
}
