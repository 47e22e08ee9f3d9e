package com.brarorio.waterloo.android;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
