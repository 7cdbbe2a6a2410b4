/*
 * Defines a visitor over filter expression trees, with one visit overload per node type, covering
 * string, Ca, collection, enum, date, number, long, null, boolean, UUID, CI reference and type
 * tests plus the And, Or, Not, Bracket and Any nodes. An implementation such as the
 * DescribeToWalker used by TreeUtil receives each node through the overload that matches its
 * concrete type. Every method returns void, so a walker keeps any result in its own state, as
 * DescribeToWalker does with the StringBuffer it is built with. Adding a node type means adding an
 * overload here, which every implementation must then provide.
 */
package com.hp.opr.common.model.filters.cfg;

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

public interface TreeWalker {

    /**
     * Java picks among these overloads from the argument's static type at compile time, so a
     * caller holding only a FilterExpression reference cannot reach them directly and must first
     * have the concrete node type.
     */
    void visit(StringLike expr);

    void visit(StringContains expr);

    void visit(StringContainsIgnoreCase expr);

    void visit(StringEquals expr);

    void visit(StringMatches expr);

    void visit(StringEqualsIgnoreCase expr);

    void visit(StringMatchesIgnoreCase expr);

    void visit(StringIsEmpty expr);

    void visit(StringIsOneIn expr);

    void visit(StringIsOneInIgnoreCase expr);

    /**
     * The Ca overloads mirror the string ones name for name (Like, Contains, Equals, Matches,
     * IsOneIn, IsEmpty and the IgnoreCase forms), ten in each group, so each string case has a Ca
     * counterpart.
     */
    void visit(CaLike expr);

    void visit(CaContains expr);

    void visit(CaContainsIgnoreCase expr);

    void visit(CaEquals expr);

    void visit(CaEqualsIgnoreCase expr);

    void visit(CaIsOneIn expr);

    void visit(CaIsOneInIgnoreCase expr);

    void visit(CaIsEmpty expr);

    void visit(CaMatches expr);

    void visit(CaMatchesIgnoreCase expr);

    void visit(CollectionIsEmpty expr);

    <T extends Enum<T>> void visit(EnumIsEqualTo<T> expr);

    <T extends Enum<T>> void visit(EnumIsOneIn<T> expr);

    /**
     * Date tests come in two pairs: DateIsAfter with DateIsBefore, and IsOlderThan with
     * IsNotOlderThan.
     */
    void visit(DateIsAfter expr);

    void visit(DateIsBefore expr);

    void visit(IsOlderThan expr);

    void visit(IsNotOlderThan expr);

    /**
     * Number and Long tests have the same six comparisons each: equal, greater, greater-or-equal,
     * smaller, smaller-or-equal and one-in.
     */
    void visit(NumberIsEqualTo expr);

    void visit(NumberIsGreaterThanOrEquals expr);

    void visit(NumberIsSmallerThanOrEquals expr);

    void visit(NumberIsGreaterThan expr);

    void visit(NumberIsSmallerThan expr);

    void visit(NumberIsOneIn expr);

    void visit(LongIsEqualTo expr);

    void visit(LongIsGreaterThan expr);

    void visit(LongIsGreaterThanOrEquals expr);

    void visit(LongIsOneIn expr);

    void visit(LongIsSmallerThan expr);

    void visit(LongIsSmallerThanOrEquals expr);

    /**
     * IsNull is the only overload taken from the object package.
     */
    void visit(IsNull expr);

    void visit(IsTrue expr);

    void visit(IsFalse expr);

    void visit(UuidIsOneIn expr);

    void visit(CiRefIsSame expr);

    void visit(TypeIsDerivedFrom expr);

    void visit(TypeIsEqualTo expr);

    /**
     * And, Or, Not, Bracket and Any come from this package itself, not from a typed subpackage
     * like the tests above.
     */
    void visit(And expr);

    void visit(Or expr);

    void visit(Not expr);

    void visit(Bracket expr);

    void visit(Any expr);
}
