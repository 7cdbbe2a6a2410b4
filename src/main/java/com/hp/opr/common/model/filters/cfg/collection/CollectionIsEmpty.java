package com.hp.opr.common.model.filters.cfg.collection;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;

/**
 * this filter statement will filter the objects, when the target property is a collection and it's empty.
 */
public class CollectionIsEmpty extends AbstractFilterStatement {
  private static final long serialVersionUID = -647047504713692429L;

  /**
   * Adds no state of its own, so equals and hashCode are not overridden and come from the
   * superclass.
   */
  public CollectionIsEmpty(String targetProperty) {
    super(targetProperty);
  }

  @Override
  public void accept(TreeWalker walker) {
    walker.visit(this);
  }

  @Override
  public String toString() {
    return getTargetProperty() + " is empty";
  }
}
