package org.bellelix.weather;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Custom permission names declared under this app's package.
   */
  public static final class permission {
    /**
     * Permission name scoped by the app's package.
     */
    public static final String C2D_MESSAGE="org.bellelix.weather.permission.C2D_MESSAGE";
  }
}
