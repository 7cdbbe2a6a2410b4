// Stand-in for one possible value of a platform indicator entry.
package com.mercury.topaz.bac.repositories.shared.entities.indicator;

public class IndicatorValue {

    private String m_id;
    private String m_name;
    private String m_label;
    private String m_description;
    private String m_icon;
    private String m_severity;
    private int m_orderIndex;
    private boolean m_default;
    private double m_version;

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        m_id = id;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getLabel() {
        return m_label;
    }

    public void setLabel(String label) {
        m_label = label;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public String getIcon() {
        return m_icon;
    }

    public void setIcon(String icon) {
        m_icon = icon;
    }

    public String getSeverity() {
        return m_severity;
    }

    public void setSeverity(String severity) {
        m_severity = severity;
    }

    public int getOrderIndex() {
        return m_orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        m_orderIndex = orderIndex;
    }

    public boolean isDefault() {
        return m_default;
    }

    public void setDefault(boolean isDefault) {
        m_default = isDefault;
    }

    public double getVersion() {
        return m_version;
    }

    public void setVersion(double version) {
        m_version = version;
    }
}
