package com.alritra.threecard;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
