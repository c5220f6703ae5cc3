package com.android.xnassistant;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
