package com.rentelin.pandaicerun;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
