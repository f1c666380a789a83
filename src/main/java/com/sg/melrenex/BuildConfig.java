package com.sg.melrenex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
