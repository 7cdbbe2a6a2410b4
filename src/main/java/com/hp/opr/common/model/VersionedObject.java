/*
 * Serializable type whose version number can be set from outside.
 */
package com.hp.opr.common.model;

import java.io.Serializable;

public interface VersionedObject extends Serializable
{
  void setVersion(final Integer version);
}
