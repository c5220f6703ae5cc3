/*
 * Holds the custom permission string the app declares for push messages.
 */
package com.android.xnassistant;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.android.xnassistant.permission.JPUSH_MESSAGE";
    }
}
