package com.melnetro.android.tablet;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
