package com.elvodor.blux.le.base;

public final class BuildConfig {
    private static boolean debug;
    private static String packageName = "com.elvodor.blux.le.client";
    private static String buildType = "release";
    private static String flavor = "";
    private static int protocolVersion = 1;
    private static String versionName = "1.0";
}
