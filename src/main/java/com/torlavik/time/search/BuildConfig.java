package com.torlavik.time.search;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
