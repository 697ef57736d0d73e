package com.weldabex.drivingtraining;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
