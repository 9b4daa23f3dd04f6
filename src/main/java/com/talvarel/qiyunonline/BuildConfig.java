package com.talvarel.qiyunonline;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.talvarel.qiyunonline";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "yingyongbao";

  public static final int VERSION_CODE = 17;

  public static final String VERSION_NAME = "3.4.0";

  public static final String AUTH_ENDPOINT = "https://api.service.example/auth/v1/";

  public static final String AUTHORITIES = "com.talvarel.qy";
}
