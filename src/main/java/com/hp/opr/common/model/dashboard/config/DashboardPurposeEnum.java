package com.hp.opr.common.model.dashboard.config;

/**
 * Types of purpose the dashboard can be used for.
 */
public enum DashboardPurposeEnum
{
  /** Desktop view of the dashboard.*/
  DESKTOP,
  /** Smart Phone view of the dashboard.*/
  PHONE,
  /** Tablet view of the dashboard.*/
  TABLET;
}
