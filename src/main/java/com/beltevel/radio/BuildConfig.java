package com.beltevel.radio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
