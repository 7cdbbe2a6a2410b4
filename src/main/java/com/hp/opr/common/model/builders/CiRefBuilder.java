package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.ConfigurationItemReference;

/**
 * CiRefBuilder is responsible for building instances of ConfigurationItemReference entities.
 * <p>
 * Usage:
 * <p>
 * <b><code>CiRefBuilder.ciReference().withId("my-nodeid").andWithType("my-type")</code></b> - sets usual values.
 * <p>
 * <code>CiRefBuilder.ciReference().withId(ci1.getId()).andWithType(ci1.getType())</code> - reproduces the other CI ref;
 * handy when setting up relationships between CIs.
 * <p>
 * "andWithType" ends the chain and returns the built reference directly; all other methods leave the chain open.
 * <p> <code>CiRefBuilder.ciReference()
 * .withName() // required
 * .withType() // required
 * </code>
 * <p>
 * Example: <code>
 *      final ConfigurationItemReference ciRef = CiRefBuilder.ciReference()
 *          .withName("my-nodeid")
 *          .withType("my-type")
 *          .build();
 * </code>
 */
public final class CiRefBuilder implements Builder<ConfigurationItemReference> {

    private String m_name;
    private String m_type;

    private CiRefBuilder() {
    }

    /**
     * @return a new builder of type CiRefBuilder.
     */
    public static CiRefBuilder ciReference() {
        return new CiRefBuilder();
    }

    /**
     * Denotes that the attribute does not matter.
     *
     * @return a builder of anything.
     */
    public static CiRefBuilder anyCiReference() {
        // Same as ciReference(); name and type stay null unless set.
        return new CiRefBuilder();
    }

    /**
     * @param id node id
     * @return this
     */
    public CiRefBuilder withName(final String id) {
        m_name = id;
        return this;
    }

    /**
     * @param id node id
     * @return this
     */
    public CiRefBuilder withId(final String id) {
        // Alias of withName: the ID is stored as the name.
        return withName(id);
    }

    /**
     * Configuration item type.
     *
     * @param type type
     * @return the built instance
     */
    public ConfigurationItemReference andWithType(final String type) {
        // Uses the given type directly and ignores any type set by withType. The type is not
        // stored, so a later build still uses the withType value.
        return new ConfigurationItemReference(m_name, type);
    }

    /**
     * Configuration item type.
     *
     * @param type  type
     * @return a builder
     */
    public CiRefBuilder withType(final String type) {
        m_type = type;
        return this;
    }

    @Override
    public ConfigurationItemReference build() {
        // Creates a new reference on every call, so repeated builds return distinct objects with
        // the same name and type.
        return new ConfigurationItemReference(m_name, m_type);
    }
}
