/*
 * Ties a group id to a filter configuration reference and adds an order, a description and a view
 * name. All of these are nullable holders set one by one through setters. Cloning for
 * serialization keeps only identity.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.filters.cfg.FilterConfigReference;

import java.util.UUID;

public class GroupToNamedFilterConfigMapping extends PersistentCustomerObject {
    private static final long serialVersionUID = 8698815190095112718L;

    private Long m_groupId;

    private FilterConfigReference m_filter;

    /**
     * Boxed, so an order that was never set is null rather than zero.
     */
    private Integer m_order;

    private String m_description;

    private String m_viewName;

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public GroupToNamedFilterConfigMapping() {
    }

    public GroupToNamedFilterConfigMapping(UUID id) {
        super(id);
    }

    public Long getGroupId() {
        return m_groupId;
    }

    public void setGroupId(Long groupId) {
        m_groupId = groupId;
    }

    public FilterConfigReference getFilter() {
        return m_filter;
    }

    public void setFilter(FilterConfigReference filter) {
        this.m_filter = filter;
    }

    public Integer getOrder() {
        return m_order;
    }

    public void setOrder(Integer order) {
        this.m_order = order;
    }

    public String getViewName() {
        return m_viewName;
    }

    public void setViewName(String viewName) {
        this.m_viewName = viewName;
    }

    @Override
    public PersistentObject cloneForSerialization() {
        // The clone carries only the id and the version; the group id, filter, order, description
        // and view name are left null on it.
        GroupToNamedFilterConfigMapping clone = new GroupToNamedFilterConfigMapping(getId());
        clone.setVersion(getVersion());
        return clone;
    }

}
