// Stand-in for the platform's indicator repository entry: an event type or health indicator of a
// CI type, with its possible values.
package com.mercury.topaz.bac.repositories.shared.entities.indicator;

import com.mercury.topaz.bac.new_repositories.backend.impl.ApplicationType;

import java.util.ArrayList;
import java.util.List;

public abstract class Indicator {

    private String m_id;
    private String m_name;
    private String m_label;
    private String m_description;
    private String m_ciTypeId;
    private String m_ciTypeDisplayName;
    private boolean m_healthIndicator;
    private boolean m_hidden;
    private double m_version;
    private List<IndicatorValue> m_indicatorValues = new ArrayList<IndicatorValue>();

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

    public String getCiTypeId() {
        return m_ciTypeId;
    }

    public void setCiTypeId(String ciTypeId) {
        m_ciTypeId = ciTypeId;
    }

    public String getCiTypeDisplayName() {
        return m_ciTypeDisplayName;
    }

    public void setCiTypeDisplayName(String ciTypeDisplayName) {
        m_ciTypeDisplayName = ciTypeDisplayName;
    }

    public boolean isHealthIndicator() {
        return m_healthIndicator;
    }

    public void setHealthIndicator(boolean healthIndicator) {
        m_healthIndicator = healthIndicator;
    }

    public boolean isHidden() {
        return m_hidden;
    }

    public void setHidden(boolean hidden) {
        m_hidden = hidden;
    }

    public double getVersion() {
        return m_version;
    }

    public void setVersion(double version) {
        m_version = version;
    }

    public List<IndicatorValue> getIndicatorValues() {
        return m_indicatorValues;
    }

    public void setIndicatorValues(List<IndicatorValue> indicatorValues) {
        m_indicatorValues = indicatorValues;
    }

    /**
     * No entry of this repository is tied to an application (ApplicationType names none), so each
     * serves every application.
     */
    public boolean isRelatedToApplication(ApplicationType applicationType) {
        return true;
    }
}
