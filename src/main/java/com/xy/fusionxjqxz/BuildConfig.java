package com.xy.fusionxjqxz;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xy.xjqxzgcgb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "仙剑奇侠传公测官包_officialOfficial";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.1.5";
  public static final String FLAVOR_channel = "official";
  public static final String FLAVOR_app = "仙剑奇侠传公测官包_official";
  public static final String appChannel = "xy";
  public static final String cAppId = "";
  public static final String cAppKey = "";
  public static final String cAppPublKey = "";
  public static final String cAppSecret = "";
  public static final String channelFlag = "xy";
  public static final String channelId = "xy";
  public static final String ginger = "one";
  public static final String merchantName = "";
  public static final String payPackageName = "";
  public static final String product_unit = "元";
  public static final String gameId = "614";
  public static final String gameFlag = "xjqxz";
  public static final boolean isInit = false;
  public static final boolean isFaInit = false;
  public static final boolean isXYPlat = true;
  public static final boolean isHWNewGame = true;
  public static final boolean isExit = true;
  public static final String game_channel = "7001011001";
  public static final String game_pid = "7001001001";
  public static final String game_opName = "xy3";
  public static final int exchangeRate = 10;
  public static final boolean fenbao = false;
}
