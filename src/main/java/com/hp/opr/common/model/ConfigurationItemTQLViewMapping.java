package com.hp.opr.common.model;

import java.util.UUID;

/**
 * Represents an mapping between a {@link CI} type an a top level View to be used to resolve impact and cause.
 * 
 */
public class ConfigurationItemTQLViewMapping extends PersistentCustomerObject {

    private static final long serialVersionUID = 7015950460591436586L;

    // used for ordering
    private Integer m_priority;

    // the CI type
    private String m_ciType;

    //@formatter:off
    // optional regular expression pattern for 'fine' discrimination
    // of same configItemIds.
    // According to regexp tuto the following chars need to be escaped
    // Backslash Symbol character (\)
    // Vertical Bar or Pipe Symbol character (|)
    // Caret Symbol character (^)
    // Dollar Symbol character ($)
    // Period or dot Symbol character (.)
    // Plus symbol character (+)
    // Hyphen-Minus Symbol character (-)
    // Question mark Symbol character (?)
    // Asterisk Symbol character (*)
    //@formatter:on   
    private String m_pattern;

    // the configured view to be used on match
    private String m_viewName;

    // the description of the evaluation results
    private String m_description;

    /**
     * Public default no-arg constructor
     */
    public ConfigurationItemTQLViewMapping() {
        // All fields start null; the id comes from the superclass default constructor.
        this(null, null, null, null);
    }

    /**
     * Id-only instance with all mapping fields left null, for referring to a stored mapping by id.
     */
    public ConfigurationItemTQLViewMapping(UUID id) {
        super(id);
    }

    public ConfigurationItemTQLViewMapping(String ciType, String viewName) {
        this(ciType, viewName, null, null);
    }

    public ConfigurationItemTQLViewMapping(String ciType, String viewName, String pattern) {
        this(ciType, viewName, pattern, null);
    }

    /**
     * The priority may be null, and the description is never set by any constructor.
     */
    public ConfigurationItemTQLViewMapping(String ciType, String viewName, String pattern, Integer priority) {
        m_ciType = ciType;
        m_viewName = viewName;
        m_pattern = pattern;
        m_priority = priority;
    }

    public void setCiType(String type) {
        m_ciType = type;
    }

    public String getCiType() {
        return m_ciType;
    }

    public void setPattern(String pattern) {
        m_pattern = pattern;
    }

    public String getPattern() {
        return m_pattern;
    }

    public void setPriority(Integer priority) {
        m_priority = priority;
    }

    public Integer getPriority() {
        return m_priority;
    }

    public void setViewName(String id) {
        this.m_viewName = id;
    }

    public String getViewName() {
        return m_viewName;
    }

    /**
     * @return the primary key for a ConfigurationItemTQLViewMapping
     */
    public String getKey() {
        return m_ciType + "@@" + m_viewName;
    }

    /**
     * @return The description of what the evaluation should do.
     */
    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        this.m_description = description;
    }

    @Override
    public PersistentObject cloneForSerialization() {
        PersistentObject clone = new ConfigurationItemTQLViewMapping(getId());
        clone.setVersion(getVersion());
        return clone;
    }

}
