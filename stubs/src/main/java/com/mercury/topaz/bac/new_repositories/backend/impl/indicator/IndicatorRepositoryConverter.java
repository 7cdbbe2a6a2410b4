// Stand-in for the platform's XML form of indicator entries: an Indicator element with its
// attributes and one Value element per possible value.
package com.mercury.topaz.bac.new_repositories.backend.impl.indicator;

import com.mercury.topaz.bac.repositories.shared.entities.indicator.EventTypeIndicator;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.HealthIndicator;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.Indicator;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.IndicatorValue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class IndicatorRepositoryConverter {

    private static final IndicatorRepositoryConverter s_instance = new IndicatorRepositoryConverter();

    private IndicatorRepositoryConverter() {
    }

    public static IndicatorRepositoryConverter getInstance() {
        return s_instance;
    }

    public String convertEntityToXML(Indicator indicator) {
        StringBuilder xml = new StringBuilder("<Indicator");
        attribute(xml, "id", indicator.getId());
        attribute(xml, "name", indicator.getName());
        attribute(xml, "label", indicator.getLabel());
        attribute(xml, "description", indicator.getDescription());
        attribute(xml, "ciType", indicator.getCiTypeId());
        attribute(xml, "healthIndicator", Boolean.toString(indicator.isHealthIndicator()));
        attribute(xml, "hidden", Boolean.toString(indicator.isHidden()));
        attribute(xml, "version", Double.toString(indicator.getVersion()));
        xml.append('>');
        for (IndicatorValue value : indicator.getIndicatorValues()) {
            xml.append("<Value");
            attribute(xml, "id", value.getId());
            attribute(xml, "name", value.getName());
            attribute(xml, "label", value.getLabel());
            attribute(xml, "description", value.getDescription());
            attribute(xml, "icon", value.getIcon());
            attribute(xml, "severity", value.getSeverity());
            attribute(xml, "orderIndex", Integer.toString(value.getOrderIndex()));
            attribute(xml, "default", Boolean.toString(value.isDefault()));
            attribute(xml, "version", Double.toString(value.getVersion()));
            xml.append("/>");
        }
        return xml.append("</Indicator>").toString();
    }

    /**
     * Reads an Indicator element. With keepIds false, the indicator and its values get new ids.
     */
    public Indicator convertXmlToEntity(Element element, boolean keepIds) {
        EventTypeIndicator indicator = Boolean.parseBoolean(element.getAttribute("healthIndicator"))
                ? new HealthIndicator() : new EventTypeIndicator();
        indicator.setId(keepIds ? element.getAttribute("id") : UUID.randomUUID().toString());
        indicator.setName(text(element, "name"));
        indicator.setLabel(text(element, "label"));
        indicator.setDescription(text(element, "description"));
        indicator.setCiTypeId(text(element, "ciType"));
        indicator.setHidden(Boolean.parseBoolean(element.getAttribute("hidden")));
        indicator.setVersion(number(element, "version"));
        List<IndicatorValue> values = new ArrayList<IndicatorValue>();
        NodeList valueElements = element.getElementsByTagName("Value");
        for (int i = 0; i < valueElements.getLength(); i++) {
            Element valueElement = (Element) valueElements.item(i);
            IndicatorValue value = new IndicatorValue();
            value.setId(keepIds ? valueElement.getAttribute("id") : UUID.randomUUID().toString());
            value.setName(text(valueElement, "name"));
            value.setLabel(text(valueElement, "label"));
            value.setDescription(text(valueElement, "description"));
            value.setIcon(text(valueElement, "icon"));
            value.setSeverity(text(valueElement, "severity"));
            value.setOrderIndex((int) number(valueElement, "orderIndex"));
            value.setDefault(Boolean.parseBoolean(valueElement.getAttribute("default")));
            value.setVersion(number(valueElement, "version"));
            values.add(value);
        }
        indicator.setIndicatorValues(values);
        return indicator;
    }

    private static void attribute(StringBuilder xml, String name, String value) {
        if (value == null) {
            return;
        }
        xml.append(' ').append(name).append("=\"");
        for (char ch : value.toCharArray()) {
            switch (ch) {
                case '&':
                    xml.append("&amp;");
                    break;
                case '<':
                    xml.append("&lt;");
                    break;
                case '>':
                    xml.append("&gt;");
                    break;
                case '"':
                    xml.append("&quot;");
                    break;
                default:
                    xml.append(ch);
                    break;
            }
        }
        xml.append('"');
    }

    private static String text(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    private static double number(Element element, String name) {
        return element.hasAttribute(name) ? Double.parseDouble(element.getAttribute(name)) : 0;
    }
}
