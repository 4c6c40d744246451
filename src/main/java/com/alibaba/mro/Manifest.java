/*
 * Exposes permission name strings as constants in a nested static class, each under the
 * com.alibaba.mro.permission prefix; both classes keep public no-argument constructors.
 */
package com.alibaba.mro;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.alibaba.mro.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.alibaba.mro.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.alibaba.mro.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.alibaba.mro.permission.PUSH_WRITE_PROVIDER";
        public permission() {
        }
    }
}
