package com.belnoLin.control;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
