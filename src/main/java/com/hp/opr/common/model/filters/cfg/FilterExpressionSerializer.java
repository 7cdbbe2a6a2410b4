/*
 * Converts filter expression trees to XML and back through one shared XStream instance that is
 * configured once, when the class is loaded. The private constructor registers an element alias
 * for each operator, statement and argument class, and field aliases that write the m_-prefixed
 * Java fields under shorter names such as left, argument or arguments. The static toXml and
 * fromXml both reach that instance through getInstance, so they read and write with the same alias
 * table. Renaming an alias changes the XML produced and makes XML written under the old name
 * unreadable. Reading is limited by XStream's default security and a wildcard that allows only
 * types under com.hp.opr.common.model.
 */
package com.hp.opr.common.model.filters.cfg;

import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.EventActionFlag;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.filters.cfg.bool.IsFalse;
import com.hp.opr.common.model.filters.cfg.bool.IsTrue;
import com.hp.opr.common.model.filters.cfg.ca.AbstractCaFilterStatement;
import com.hp.opr.common.model.filters.cfg.ca.CaContains;
import com.hp.opr.common.model.filters.cfg.ca.CaEquals;
import com.hp.opr.common.model.filters.cfg.ca.CaIsEmpty;
import com.hp.opr.common.model.filters.cfg.ca.CaIsOneIn;
import com.hp.opr.common.model.filters.cfg.ca.CaLike;
import com.hp.opr.common.model.filters.cfg.ca.CaMatches;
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
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.thoughtworks.xstream.XStream;

/**
 * The FilterExpressionSerializer converts a FilterExpression object tree into
 * an XML String and vice versa.
 */
public final class FilterExpressionSerializer {

    /**
     * Created during class initialization, so the alias setup in the constructor runs once and
     * every static call shares the result.
     */
    private static FilterExpressionSerializer s_serializer = new FilterExpressionSerializer();
    /**
     * Configured entirely in the constructor; after that it is only used by toXml and fromXml.
     */
    private final XStream m_xstream;

    private FilterExpressionSerializer() {
        m_xstream = new XStream();
        // Installs XStream's default permissions, which reject types that are not explicitly
        // allowed, so fromXml would refuse the filter classes without the wildcard on the next
        // line.
        XStream.setupDefaultSecurity(m_xstream);
        // In XStream wildcard syntax "**" also matches subpackages, so every type below
        // com.hp.opr.common.model, including the enum and CI reference types, may be read back.
        m_xstream.allowTypesByWildcard(new String[] {
                "com.hp.opr.common.model.**"
        });
        // Registered on AbstractFilterExpression so that m_attributes is written as "attributes"
        // for the expression types that inherit the field.
        m_xstream.aliasField("attributes", AbstractFilterExpression.class,
                "m_attributes");
        m_xstream.alias("And", And.class);
        // Field aliases are tied to the declaring class, so And and Or each need their own left
        // and right mappings even though the XML names are the same.
        m_xstream.aliasField("left", And.class, "m_left");
        m_xstream.aliasField("right", And.class, "m_right");
        m_xstream.alias("Or", Or.class);
        m_xstream.aliasField("left", Or.class, "m_left");
        m_xstream.aliasField("right", Or.class, "m_right");
        m_xstream.alias("Not", Not.class);
        m_xstream.aliasField("subject", Not.class, "m_subject");
        // Bracket gets only a class alias, so any fields it has keep their Java names in the XML.
        m_xstream.alias("Bracket", Bracket.class);
        setCaAliases();

        // Statements in general write m_targetProperty as "targetProperty"; setCaAliases gives the
        // CA statements the same element name for their own m_caName field, so both kinds look
        // alike in XML.
        m_xstream.aliasField("targetProperty", AbstractFilterStatement.class,
                "m_targetProperty");
        setStringAliases();
        setNumberAliases();
        setLongAliases();
        setDateAliases();
        // IsTrue and IsFalse get no field aliases of their own here.
        m_xstream.alias("IsTrue", IsTrue.class);
        m_xstream.alias("IsFalse", IsFalse.class);
        m_xstream.alias("EnumIsOneIn", EnumIsOneIn.class);
        m_xstream.aliasField("arguments", EnumIsOneIn.class, "m_arguments");
        m_xstream.alias("EnumIsEqualTo", EnumIsEqualTo.class);
        m_xstream.aliasField("argument", EnumIsEqualTo.class, "m_argument");
        // These enum types get lowercase aliases, so enum values inside an EnumIsOneIn arguments
        // collection or an EnumIsEqualTo argument are written as elements named severity,
        // lifecycleState or eventAction.
        m_xstream.alias("severity", Severity.class);
        m_xstream.alias("lifecycleState", LifecycleState.class);
        m_xstream.alias("eventAction", EventActionFlag.class);
        m_xstream.alias("IsNull", IsNull.class);
        m_xstream.alias("CollectionIsEmpty", CollectionIsEmpty.class);
        // Unlike the string and number variants, UuidIsOneIn is configured here rather than in a
        // helper, but it follows the same pattern of a class alias plus "arguments" for
        // m_arguments.
        m_xstream.alias("UuidIsOneIn", UuidIsOneIn.class);
        m_xstream.aliasField("arguments", UuidIsOneIn.class, "m_arguments");
        // CI reference aliases are registered after the general statement aliases above.
        setCiAliases();

        // The two argument forms, a named variable and a constant value, get lowercase element
        // names with their single field written as name and value.
        m_xstream.alias("variable", Variable.class);
        m_xstream.aliasField("name", Variable.class, "m_name");
        m_xstream.alias("constant", ConstantValue.class);
        m_xstream.aliasField("value", ConstantValue.class, "m_value");
    }

    /**
     * Aliases for the CA statements. The field alias is needed because AbstractCaFilterStatement
     * keeps its name in its own field, m_caName.
     */
    private void setCaAliases() {
        m_xstream.aliasField("targetProperty", AbstractCaFilterStatement.class,
                "m_caName");
        m_xstream.alias("CaLike", CaLike.class);
        m_xstream.alias("CaContains", CaContains.class);
        m_xstream.alias("CaEquals", CaEquals.class);
        m_xstream.alias("CaIsEmpty", CaIsEmpty.class);
        m_xstream.alias("CaIsOneIn", CaIsOneIn.class);
        m_xstream.alias("CaMatches", CaMatches.class);
    }

    /**
     * Each string statement pairs a class alias with a field alias: single-value statements write
     * m_argument as "argument", while the IsOneIn variants write their collection m_arguments as
     * "arguments", so StringEquals becomes <StringEquals> with an <argument> child.
     */
    private void setStringAliases() {
        m_xstream.alias("StringLike", StringLike.class);
        m_xstream.aliasField("argument", StringLike.class, "m_argument");
        m_xstream.alias("StringContains", StringContains.class);
        m_xstream.aliasField("argument", StringContains.class, "m_argument");
        m_xstream.alias("StringContainsIgnoreCase",
                StringContainsIgnoreCase.class);
        m_xstream.aliasField("argument", StringContainsIgnoreCase.class,
                "m_argument");
        m_xstream.alias("StringEquals", StringEquals.class);
        m_xstream.aliasField("argument", StringEquals.class, "m_argument");
        m_xstream
                .alias("StringEqualsIgnoreCase", StringEqualsIgnoreCase.class);
        m_xstream.aliasField("argument", StringEqualsIgnoreCase.class,
                "m_argument");
        // StringIsEmpty is also given an "argument" mapping, like the comparison statements.
        m_xstream.alias("StringIsEmpty", StringIsEmpty.class);
        m_xstream.aliasField("argument", StringIsEmpty.class, "m_argument");
        m_xstream.alias("StringIsOneIn", StringIsOneIn.class);
        m_xstream.aliasField("arguments", StringIsOneIn.class, "m_arguments");
        m_xstream.alias("StringIsOneInIgnoreCase",
                StringIsOneInIgnoreCase.class);
        m_xstream.aliasField("arguments", StringIsOneInIgnoreCase.class,
                "m_arguments");
        m_xstream.alias("StringMatches", StringMatches.class);
        m_xstream.aliasField("argument", StringMatches.class, "m_argument");
        m_xstream
                .alias("StringMatchesIgnoreCase", StringMatchesIgnoreCase.class);
        m_xstream.aliasField("argument", StringMatchesIgnoreCase.class,
                "m_argument");
    }

    /**
     * Same pattern as the string statements; the number classes are separate from the long classes
     * in setLongAliases, and each set needs its own aliases.
     */
    private void setNumberAliases() {
        m_xstream.alias("NumberIsEqualTo", NumberIsEqualTo.class);
        m_xstream.aliasField("argument", NumberIsEqualTo.class, "m_argument");
        m_xstream.alias("NumberIsGreaterThan", NumberIsGreaterThan.class);
        m_xstream.aliasField("argument", NumberIsGreaterThan.class, "m_argument");
        m_xstream.alias("NumberIsGreaterThanOrEquals",
                NumberIsGreaterThanOrEquals.class);
        m_xstream.aliasField("argument", NumberIsGreaterThanOrEquals.class,
                "m_argument");
        m_xstream.alias("NumberIsSmallerThan", NumberIsSmallerThan.class);
        m_xstream.aliasField("argument", NumberIsSmallerThan.class, "m_argument");
        m_xstream.alias("NumberIsSmallerThanOrEquals",
                NumberIsSmallerThanOrEquals.class);
        m_xstream.aliasField("argument", NumberIsSmallerThanOrEquals.class,
                "m_argument");
        m_xstream.alias("NumberIsOneIn", NumberIsOneIn.class);
        m_xstream.aliasField("arguments", NumberIsOneIn.class,
                "m_arguments");
    }

    /**
     * Mirrors setNumberAliases for the long-integer statement classes, including "arguments" for
     * LongIsOneIn.
     */
    private void setLongAliases() {
        m_xstream.alias("LongIsEqualTo", LongIsEqualTo.class);
        m_xstream.aliasField("argument", LongIsEqualTo.class, "m_argument");
        m_xstream.alias("LongIsGreaterThan", LongIsGreaterThan.class);
        m_xstream.aliasField("argument", LongIsGreaterThan.class, "m_argument");
        m_xstream.alias("LongIsGreaterThanOrEquals",
                LongIsGreaterThanOrEquals.class);
        m_xstream.aliasField("argument", LongIsGreaterThanOrEquals.class,
                "m_argument");
        m_xstream.alias("LongIsSmallerThan", LongIsSmallerThan.class);
        m_xstream.aliasField("argument", LongIsSmallerThan.class, "m_argument");
        m_xstream.alias("LongIsSmallerThanOrEquals",
                LongIsSmallerThanOrEquals.class);
        m_xstream.aliasField("argument", LongIsSmallerThanOrEquals.class,
                "m_argument");
        m_xstream.alias("LongIsOneIn", LongIsOneIn.class);
        m_xstream.aliasField("arguments", LongIsOneIn.class,
                "m_arguments");
    }

    /**
     * DateIsAfter and DateIsBefore carry an m_argument, while the age checks store m_timemillies,
     * which is written as "timemillies"; that spelling is the element name and must match existing
     * XML.
     */
    private void setDateAliases() {
        m_xstream.alias("DateIsAfter", DateIsAfter.class);
        m_xstream.aliasField("argument", DateIsAfter.class, "m_argument");
        m_xstream.alias("DateIsBefore", DateIsBefore.class);
        m_xstream.aliasField("argument", DateIsBefore.class, "m_argument");
        m_xstream.alias("IsOlderThan", IsOlderThan.class);
        m_xstream.aliasField("timemillies", IsOlderThan.class, "m_timemillies");
        m_xstream.alias("IsNotOlderThan", IsNotOlderThan.class);
        m_xstream.aliasField("timemillies", IsNotOlderThan.class, "m_timemillies");
    }

    private void setCiAliases() {
        m_xstream.alias("CiRefIsSame", CiRefIsSame.class);
        m_xstream.aliasField("argument", CiRefIsSame.class, "m_argument");
        // With a default implementation, XStream leaves out the class attribute when a
        // ConfigurationItemReference field holds a ReadOnlyCIReference, and builds a
        // ReadOnlyCIReference when reading such an element without one.
        m_xstream.addDefaultImplementation(ConfigurationItemReference.class,
                ReadOnlyCIReference.class);
        // Maps the reference's m_id and m_type to id and type, registered against
        // ConfigurationItemReference.
        m_xstream.aliasField("id", ConfigurationItemReference.class, "m_id");
        m_xstream.aliasField("type", ConfigurationItemReference.class, "m_type");
        m_xstream.alias("TypeIsDerivedFrom", TypeIsDerivedFrom.class);
        // Both CI type checks write their m_ciType field as "ciType".
        m_xstream.aliasField("ciType", TypeIsDerivedFrom.class, "m_ciType");
        m_xstream.alias("TypeIsEqualTo", TypeIsEqualTo.class);
        m_xstream.aliasField("ciType", TypeIsEqualTo.class, "m_ciType");
    }

    /**
     * Returns the single instance created in the static field initializer; no lazy creation takes
     * place.
     */
    private static FilterExpressionSerializer getInstance() {
        return s_serializer;
    }

    /**
     * converts a FilterExpression object tree into an XML String.
     * 
     * @param expression
     *            the root element of the FilterExpression object tree
     * @return a XML String representing the given filter expression
     */
    public static String toXml(FilterExpression expression) {
        // Writes the tree through the shared XStream, so every node uses the aliases set up in the
        // constructor.
        return getInstance().m_xstream.toXML(expression);
    }

    /**
     * converts a XML String into its FilterExpression object tree.
     * 
     * @param xml
     *            the XML String representing a filter expression
     * @return the root element of the FilterExpression object tree
     */
    public static FilterExpression fromXml(String xml) {
        // A null or empty string returns null rather than being handed to XStream; a string
        // holding only whitespace is not caught here and goes on to fromXML.
        if (xml == null || "".equals(xml)) {
            return null;
        }
        // Types outside the allowed package are rejected by XStream's security settings, and an
        // allowed root type that does not implement FilterExpression fails with a
        // ClassCastException at this cast.
        return (FilterExpression) getInstance().m_xstream.fromXML(xml);
    }
}
