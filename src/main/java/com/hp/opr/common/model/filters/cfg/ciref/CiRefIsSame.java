/*
 * Filter statement holding a CI reference to compare the target property against. The tree walker
 * reaches it through accept, and equals and hashCode combine the superclass state with that
 * reference. The second constructor wraps a bare id in a reference that only supports getId.
 */
package com.hp.opr.common.model.filters.cfg.ciref;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.hp.opr.common.util.Assertions;

/**
 * This filter statement checks whether the target property references the same CI.
 */
public class CiRefIsSame extends AbstractFilterStatement {
  private static final long serialVersionUID = 3715314681059473023L;

  private final ReadOnlyCIReference m_argument;

  public CiRefIsSame(String targetProperty, ReadOnlyCIReference reference) {
    super(targetProperty);
    m_argument = Assertions.notNull(reference, "reference cannot be null");
  }

  public CiRefIsSame(String targetProperty, final String referenceId) {
    this(targetProperty, referenceWithId(referenceId));
  }

  /**
   * Builds a minimal reference that exposes only the given id. Any caller that asks this object
   * for its type gets UnsupportedOperationException.
   */
  private static ReadOnlyCIReference referenceWithId(final String referenceId) {
    return new ReadOnlyCIReference() {
      @Override
      public String getId() {
        return referenceId;
      }

      @Override
      public String getType() {
        throw new UnsupportedOperationException("method not supposed to called");
      }
    };
  }

  @Override
  public void accept(TreeWalker walker) {
    walker.visit(this);
  }

  public ReadOnlyCIReference getArgument() {
    return m_argument;
  }

  @Override
  public String toString() {
    return getTargetProperty() + " is same as " + m_argument;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    CiRefIsSame that = (CiRefIsSame) o;

    // Equality is delegated to the stored reference's own equals.
    return m_argument.equals(that.m_argument);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Standard 31-multiplier combination: for a superclass hash of 7 and an argument hash of 3,
    // the result is 31*7+3 = 220.
    result = 31 * result + m_argument.hashCode();
    return result;
  }
}
