/*
 * Filter statement pairing a target property with a CI type name, described by toString as "type
 * of <property> is derived from <type>". The walker dispatches to it through accept. Equality and
 * hashing cover both the superclass state and the type name.
 */
package com.hp.opr.common.model.filters.cfg.ciref;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class TypeIsDerivedFrom extends AbstractFilterStatement {

  private static final long serialVersionUID = -7857078134790506717L;

  private final String m_ciType;

  public TypeIsDerivedFrom(String targetProperty, String ciType) {
    super(targetProperty);
    // Stores whatever Assertions.notNull returns. equals and hashCode dereference m_ciType
    // directly, so they rely on it being non-null.
    m_ciType = Assertions.notNull(ciType, "ciType cannot be null");
  }

  @Override
  public void accept(TreeWalker walker) {
    walker.visit(this);
  }

  public String getCiType() {
    return m_ciType;
  }

  @Override
  public String toString() {
    return "type of " + getTargetProperty() + " is derived from " + m_ciType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Exact class comparison keeps a TypeIsEqualTo with the same property and type from being
    // equal to this statement.
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    TypeIsDerivedFrom that = (TypeIsDerivedFrom) o;

    return m_ciType.equals(that.m_ciType);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + m_ciType.hashCode();
    return result;
  }
}
