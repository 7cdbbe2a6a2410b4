/*
 * Lightweight pointer to a filter configuration: its id plus a name and description for display.
 * It can be built from a DTO, from another reference or from a bare id.
 */
package com.hp.opr.common.model.filters.cfg;

import com.hp.opr.common.model.PersistentReference;

import java.util.UUID;

public class FilterConfigReference extends PersistentReference {
    private static final long serialVersionUID = -4865932656083576005L;
    private String m_name;
    private String m_description;

    public FilterConfigReference() {
        m_name = null;
    }

    public FilterConfigReference(UUID id) {
        super(id);
        m_name = null;
    }


    public FilterConfigReference(FilterConfigDto filterConfigDto) {
        // Identity comes from the DTO through the PersistentReference constructor; name and
        // description are copied from the DTO.
        super(filterConfigDto);
        m_name = filterConfigDto.getName();
        m_description = filterConfigDto.getDescription();
    }

    public FilterConfigReference(FilterConfigReference ref) {
        super(ref.getId());
        m_name = ref.getName();
        m_description = ref.getDescription();
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    @Override
    public String toString() {
        // Prints as "FilterConfigReference: <id>(<name>)", with "null" when no name is set.
        return "FilterConfigReference: " + getId() + "(" + m_name + ")";
    }
}
