package cn.cylavel;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
