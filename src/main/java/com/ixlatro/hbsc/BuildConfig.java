package com.ixlatro.hbsc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixlatro.hbsc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hbsc";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.1.11";
}
