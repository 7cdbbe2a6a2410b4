/*
 * Contract offering a refresh call and a current time in milliseconds.
 */
package com.hp.opr.common.model.filters;

public abstract interface FilterContext
{
  public abstract void update();

  public abstract long getCurrentTimeMillies();
}
