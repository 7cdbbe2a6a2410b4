package com.hp.opr.common.model.filters.builders;

import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.filters.obj.IsNull;
import com.hp.opr.common.model.filters.uuid.UuidIsOneOf;
import com.hp.opr.common.util.StringUtil;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Fluent builder that expects "oneOf"
 * after which a particular criteria can be selected which will be attached to the
 * {@link com.hp.opr.common.model.filters.uuid.UuidIsOneOf} filter.
 *
 */
public class UuidFilterBuilder
{
    private final PropertyGetter<UUID> m_getter;

    /**
     * Constructor used by a {@link PropertyFilterBuilder}.
     * @param getter    the getter to use for retrieving the property that should be filtered upon.
     */
    public UuidFilterBuilder(PropertyGetter<UUID> getter)
    {
        m_getter = getter;
    }

    /**
     * Returns a filter that will be true if the property is specified as null.
     * @return  a filter.
     */
    public ExtensibleFilter isNull()
    {
        return new IsNull(m_getter);
    }

    /**
     * Specifies that the filter is "x = some-UUID".
     * @return  a UuidFilterBuilder.
     */
    public UuidFilterBuilder is()
    {
        // Returns this unchanged so that calls can read is().oneOf(...). It adds no criterion.
        return this;
    }

    /**
     * Specifies that the filter is "x is one of uuid-1 ..." and specifies
     * uuid-1 as a match.
     * @param first the first UUID to filter on.
     * @param remainder additional UUIDs to filter on.
     * @return  the matching filter.
     */
    public ExtensibleFilter oneOf(String first, String... remainder)
    {
        return oneOf(StringUtil.asList(first, remainder));
    }

    /**
     * Specifies that the filter is "x is one of uuid-1 ..." and specifies all
     * of the given UUIDs as possible matches.
     * @return  the matching filter.
     */
    public ExtensibleFilter oneOf(List<String> strings)
    {
        // Every string is parsed before the filter is built. A malformed string makes
        // UUID.fromString throw IllegalArgumentException and a null entry throws
        // NullPointerException, so no filter is returned. An empty list gives an empty array.
        UUID[] uuids = new UUID[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            uuids[i] = UUID.fromString(strings.get(i));
        }
        return oneOf(uuids);
    }

    /**
     * Specifies that the filter is "x is one of uuid-1 ..." and specifies all
     * of the given UUIDs as possible matches.
     * @param uuids the UUIDs to filter on.
     * @return  the matching filter.
     */
    public ExtensibleFilter oneOf(UUID... uuids)
    {
        // The array is handed to UuidIsOneOf without a copy here, unlike the Collection overload,
        // which copies into a new array first.
        return new UuidIsOneOf(uuids, m_getter);
    }

    /**
     * Specifies that the filter is "x is one of uuid-1 ..." and specifies all
     * of the given UUIDs as possible matches.
     * @return  the matching filter.
     */
    public ExtensibleFilter oneOf(Collection<UUID> uuids)
    {
        return new UuidIsOneOf(toArray(uuids), m_getter);
    }

    private UUID[] toArray(Collection<UUID> uuids)
    {
        // Sized from size() before iterating and filled in iteration order. Null elements are
        // copied as they are.
        UUID[] copyOfUuids = new UUID[uuids.size()];
        int i = 0;
        for (UUID uuid : uuids) {
            copyOfUuids[i] = uuid;
            ++i;
        }
        return copyOfUuids;
    }
}
