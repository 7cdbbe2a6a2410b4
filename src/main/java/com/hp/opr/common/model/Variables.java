/*
 * Holds two string constants named after the current user id and group id; the private constructor
 * blocks instantiation.
 */
package com.hp.opr.common.model;

public final class Variables
{
  public static final String CURRENT_USER_ID = "CURRENT_USER_ID";
  public static final String CURRENT_GROUP_ID = "CURRENT_GROUP_ID";
  
  private Variables()
  {
    // do not instantiate
  }

}
