package com.galmevan.qmtk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.soldefen.qipa";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qipayijie";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.5.1";
    public static final boolean LOG_DEBUG = false;
}
