/*
 * Walks a filter expression tree and runs every registered ExpressionValidator against each node
 * it reaches. Leaf nodes are handed to each validator in turn, while And, Or, Not and Bracket are
 * validated first and then recursed into through accept(this), so the walk is pre-order with left
 * before right. Any nodes are skipped entirely. The only state is the validator list, which is
 * fixed at construction; visit returns nothing, so any outcome comes from the validators' own side
 * effects, and an exception thrown by a validator ends the walk at that node.
 */
package com.hp.opr.common.model.filters.cfg.validation;

import com.hp.opr.common.model.filters.cfg.And;
import com.hp.opr.common.model.filters.cfg.Any;
import com.hp.opr.common.model.filters.cfg.Bracket;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.Not;
import com.hp.opr.common.model.filters.cfg.Or;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.model.filters.cfg.bool.IsFalse;
import com.hp.opr.common.model.filters.cfg.bool.IsTrue;
import com.hp.opr.common.model.filters.cfg.ca.CaContains;
import com.hp.opr.common.model.filters.cfg.ca.CaContainsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaEquals;
import com.hp.opr.common.model.filters.cfg.ca.CaEqualsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaIsEmpty;
import com.hp.opr.common.model.filters.cfg.ca.CaIsOneIn;
import com.hp.opr.common.model.filters.cfg.ca.CaIsOneInIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaLike;
import com.hp.opr.common.model.filters.cfg.ca.CaMatches;
import com.hp.opr.common.model.filters.cfg.ca.CaMatchesIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ciref.CiRefIsSame;
import com.hp.opr.common.model.filters.cfg.ciref.TypeIsDerivedFrom;
import com.hp.opr.common.model.filters.cfg.ciref.TypeIsEqualTo;
import com.hp.opr.common.model.filters.cfg.collection.CollectionIsEmpty;
import com.hp.opr.common.model.filters.cfg.date.DateIsAfter;
import com.hp.opr.common.model.filters.cfg.date.DateIsBefore;
import com.hp.opr.common.model.filters.cfg.date.IsNotOlderThan;
import com.hp.opr.common.model.filters.cfg.date.IsOlderThan;
import com.hp.opr.common.model.filters.cfg.enumeration.EnumIsEqualTo;
import com.hp.opr.common.model.filters.cfg.enumeration.EnumIsOneIn;
import com.hp.opr.common.model.filters.cfg.longint.LongIsEqualTo;
import com.hp.opr.common.model.filters.cfg.longint.LongIsGreaterThan;
import com.hp.opr.common.model.filters.cfg.longint.LongIsGreaterThanOrEquals;
import com.hp.opr.common.model.filters.cfg.longint.LongIsOneIn;
import com.hp.opr.common.model.filters.cfg.longint.LongIsSmallerThan;
import com.hp.opr.common.model.filters.cfg.longint.LongIsSmallerThanOrEquals;
import com.hp.opr.common.model.filters.cfg.number.NumberIsEqualTo;
import com.hp.opr.common.model.filters.cfg.number.NumberIsGreaterThan;
import com.hp.opr.common.model.filters.cfg.number.NumberIsGreaterThanOrEquals;
import com.hp.opr.common.model.filters.cfg.number.NumberIsOneIn;
import com.hp.opr.common.model.filters.cfg.number.NumberIsSmallerThan;
import com.hp.opr.common.model.filters.cfg.number.NumberIsSmallerThanOrEquals;
import com.hp.opr.common.model.filters.cfg.object.IsNull;
import com.hp.opr.common.model.filters.cfg.string.StringContains;
import com.hp.opr.common.model.filters.cfg.string.StringContainsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringEquals;
import com.hp.opr.common.model.filters.cfg.string.StringEqualsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringIsEmpty;
import com.hp.opr.common.model.filters.cfg.string.StringIsOneIn;
import com.hp.opr.common.model.filters.cfg.string.StringIsOneInIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringLike;
import com.hp.opr.common.model.filters.cfg.string.StringMatches;
import com.hp.opr.common.model.filters.cfg.string.StringMatchesIgnoreCase;
import com.hp.opr.common.model.filters.cfg.uuid.UuidIsOneIn;
import com.hp.opr.common.util.Assertions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements every TreeWalker callback with the same loop, calling each validator with the node.
 * The tree nodes drive the traversal by calling back into this walker through accept.
 */
public class ValidationWalker implements TreeWalker
{

  /**
   * Holds the validators in the order they are called on each node: the required first one, then
   * the varargs in the order given. It is assigned once in the constructor and is not changed
   * afterwards.
   */
  private final List<ExpressionValidator> m_validators;

  /**
   * The separate first parameter means a caller cannot build a walker with an empty validator
   * list. A call with only one argument yields a list of size one. Only first goes through
   * Assertions.notNull; elements of rest are not checked here. A null element would throw a
   * NullPointerException at the first visit, and a null rest array already throws inside
   * Arrays.asList.
   */
  public ValidationWalker(final ExpressionValidator first, final ExpressionValidator... rest)
  {
    // Collections.singletonList is immutable, so it is copied into an ArrayList that addAll can
    // extend. For example, new ValidationWalker(a, b, c) gives the list [a, b, c], and each node
    // is checked by a, then b, then c.
    m_validators = new ArrayList<>(Collections.singletonList(Assertions.notNull(first)));
    m_validators.addAll(Arrays.asList(rest));
  }

  /**
   * Leaf visit: the node has no children, so the walk ends here after each validator has seen it.
   * Java picks the validate overload from the static type of definition at compile time, which is
   * why every node type has its own copy of this loop instead of one shared method.
   */
  @Override
  public void visit(final StringLike definition)
  {
    // Validators run in list order. If an earlier validator throws, the later ones are not called
    // for this node or for any node after it.
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final StringContains definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final StringContainsIgnoreCase definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final StringEquals definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final StringMatches definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final StringEqualsIgnoreCase definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final StringMatchesIgnoreCase definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final StringIsEmpty definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final StringIsOneIn definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final StringIsOneInIgnoreCase definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  /**
   * The Ca* leaves follow the same pattern as the string leaves: each validator sees the node
   * once, and no recursion happens.
   */
  @Override
  public void visit(final CaLike definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final CaContains definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final CaContainsIgnoreCase definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final CaEquals definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final CaEqualsIgnoreCase definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final CaIsOneIn definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final CaIsOneInIgnoreCase definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final CaIsEmpty definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final CaMatches definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final CaMatchesIgnoreCase definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  /**
   * Leaf; it is validated exactly like the others and has no sub-expressions to descend into.
   */
  @Override
  public void visit(final CollectionIsEmpty definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  /**
   * The type parameter only matches the generic TreeWalker signature; the node is passed on
   * unchanged, whatever enum it is built on.
   */
  @Override
  public <T extends Enum<T>> void visit(final EnumIsEqualTo<T> definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public <T extends Enum<T>> void visit(final EnumIsOneIn<T> definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  /**
   * The date leaves are validated in the same way; any check on their values is left to the
   * validators.
   */
  @Override
  public void visit(final DateIsAfter definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final DateIsBefore definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final IsOlderThan definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final IsNotOlderThan definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  /**
   * The number and long comparison leaves each have their own visit because they are distinct node
   * types, even though the bodies are the same.
   */
  @Override
  public void visit(final NumberIsEqualTo definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final NumberIsGreaterThanOrEquals definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final NumberIsSmallerThanOrEquals definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final NumberIsGreaterThan definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final NumberIsSmallerThan definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final NumberIsOneIn definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final LongIsEqualTo definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final LongIsGreaterThan definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final LongIsGreaterThanOrEquals definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final LongIsOneIn definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final LongIsSmallerThan definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final LongIsSmallerThanOrEquals definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  /**
   * Leaf; validated like any other comparison node.
   */
  @Override
  public void visit(final IsNull definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final IsTrue definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final IsFalse definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final UuidIsOneIn definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  /**
   * The CI reference and type leaves end the recursion in the same way as the other leaves.
   */
  @Override
  public void visit(final CiRefIsSame definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final TypeIsDerivedFrom definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  @Override
  public void visit(final TypeIsEqualTo definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
  }

  /**
   * Composite node: the And itself is validated before either operand. This lets a validator see
   * the whole conjunction before its parts are visited.
   */
  @Override
  public void visit(final And definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
    // The left operand is walked completely before the right one is started. For example,
    // Or(Bracket(And(A, B)), C) is visited in the order Or, Bracket, And, A, B, C. Recursion depth
    // equals tree depth, so an extremely deep tree uses a matching amount of stack.
    final FilterExpression left = definition.getLeft();
    left.accept(this);
    final FilterExpression right = definition.getRight();
    right.accept(this);
  }

  /**
   * Same order as And: the node first, then the whole left subtree, then the right subtree.
   */
  @Override
  public void visit(final Or definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
    // Each child calls back into this walker through accept, so its visit overload is picked by
    // that child's own type rather than by FilterExpression.
    final FilterExpression left = definition.getLeft();
    left.accept(this);
    final FilterExpression right = definition.getRight();
    right.accept(this);
  }

  /**
   * The negation is validated before its operand, so validators see Not and then everything
   * beneath it.
   */
  @Override
  public void visit(final Not definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
    // The single operand is walked with this same walker, so nested negations such as Not(Not(A))
    // visit Not, Not, A.
    final FilterExpression subject = definition.getSubject();
    subject.accept(this);
  }

  /**
   * Bracket only groups a sub-expression; it is still passed to the validators before its content
   * is walked.
   */
  @Override
  public void visit(final Bracket definition)
  {
    for (final ExpressionValidator validator : m_validators)
    {
      validator.validate(definition);
    }
    // Descending here makes grouped expressions be checked just like ungrouped ones, and after the
    // Bracket node itself.
    final FilterExpression subject = definition.getSubject();
    subject.accept(this);
  }

  /**
   * Any is neither passed to the validators nor descended into, so no validator ever sees an Any
   * node, wherever it appears in the tree.
   */
  @Override
  public void visit(final Any any)
  {
    // NOOP
  }
}
