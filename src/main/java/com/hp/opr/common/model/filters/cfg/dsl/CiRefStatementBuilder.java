/*
 * DSL step for properties holding a CI reference. Each method captures its argument and returns an
 * ExpressionBuilder that creates IsNull, TypeIsDerivedFrom, TypeIsEqualTo or CiRefIsSame for the
 * target property when build is called. Argument checks inside those statement constructors
 * therefore run at build time, not here.
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.ciref.CiRefIsSame;
import com.hp.opr.common.model.filters.cfg.ciref.TypeIsDerivedFrom;
import com.hp.opr.common.model.filters.cfg.ciref.TypeIsEqualTo;
import com.hp.opr.common.model.filters.cfg.object.IsNull;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;

/**
 * this builder allows you to compose the following filter expressions:
 * <ul>
 *   <li>ci_ref_is_null</li>
 *   <li>ci_ref_is_derived_from</li>
 *   <li>ci_ref_has_type_equal_to</li>
 *   <li>ci_ref_is_same</li>
 * </ul>
 */
public class CiRefStatementBuilder extends StatementBuilder {
  /**
   * Unlike the other statement builders, the constructor is protected, so instances come from this
   * package or subclasses.
   */
  protected CiRefStatementBuilder(String targetProperty) {
    super(targetProperty);
  }

  public ExpressionBuilder isNull() {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new IsNull(getTargetProperty());
      }
    };
  }

  /**
   * The type is passed unchecked here and reaches TypeIsDerivedFrom's constructor only when build
   * runs.
   */
  public ExpressionBuilder isDerivedFrom(final String type) {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new TypeIsDerivedFrom(getTargetProperty(), type);
      }
    };
  }

  public ExpressionBuilder hasTypeEqualTo(final String type) {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new TypeIsEqualTo(getTargetProperty(), type);
      }
    };
  }

  /**
   * Uses the reference-taking CiRefIsSame constructor, so the caller's reference object itself is
   * stored, not one built from an id.
   */
  public ExpressionBuilder isSame(final ReadOnlyCIReference reference) {
    return new ExpressionBuilder() {
      @Override
      public FilterExpression build() {
        return new CiRefIsSame(getTargetProperty(), reference);
      }
    };
  }


}
