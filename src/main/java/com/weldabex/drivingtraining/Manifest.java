/*
 * Holds one custom permission name as a string constant.
 */
package com.weldabex.drivingtraining;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.weldabex.drivingtraining.permission.JPUSH_MESSAGE";
  }
}
