package com.syrovia.ninetype;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
