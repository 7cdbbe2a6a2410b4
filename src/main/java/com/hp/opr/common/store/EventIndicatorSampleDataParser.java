/*
 * Parses an event indicator sample data XML document with SAX into EventIndicator objects and can
 * then upload them to an IndicatorStore. startElement records the current CI type and indicator
 * and turns on a description, KPI or value flag with a fresh buffer; characters appends text to
 * the buffer of the active flag; endElement turns the buffered text into a description, a
 * health-indicator mark or a new EventIndicatorValue and clears the flag. All of this is instance
 * state that parse never resets, so a second parse call adds to the same list. parse must run
 * before getEIs or updateDB have anything to work on.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.indicator.EventIndicator;
import com.hp.opr.common.indicator.EventIndicatorValue;
import com.hp.opr.common.indicator.IndicatorStore;
import com.hp.opr.common.model.Severity;
import com.hp.opr.util.api.logger.Logger;
import com.mercury.topaz.bac.repositories.shared.exceptions.IndicatorCITypeAndNameExists;
import com.mercury.topaz.bac.repositories.shared.exceptions.IndicatorNoDefaultValue;
import com.mercury.topaz.bac.repositories.shared.exceptions.IndicatorNumberOfValues;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parse the given xml file and store a list of event indicators
 */
public final class EventIndicatorSampleDataParser extends DefaultHandler {

    // all event indicators found in the xml
    private final List<EventIndicator> m_newEIs = new ArrayList<EventIndicator>();

    /**
     * Flags that route character data to a buffer; set by the parseCurrent helpers and cleared in
     * endElement.
     */
    private boolean m_value = false;
    private boolean m_description = false;
    private boolean m_kpi = false;
    private boolean m_defaultValue = false;

    /**
     * Icon of the last accepted PossibleEiValue: "" when that element had no icon attribute, null
     * before the first one.
     */
    private String m_iconString = null;

    /**
     * CI type of the last ConfigurationItemType start tag; endElement never clears it, so it stays
     * set until the next one starts.
     */
    private String m_currentCiType = null;
    /**
     * Severity of the value being read; UNKNOWN until the first value is accepted, then kept until
     * the next.
     */
    private Severity m_severity;
    /**
     * Indicator that receives descriptions, values and KPI marks; it is not cleared when its
     * element ends.
     */
    private EventIndicator m_currentEI = null;

    private StringBuffer m_currentDescription;
    private StringBuffer m_currentKpi;
    private StringBuffer m_currentValue;
    private String m_eiValueLabel;

    private static final Logger s_log = Logger.get(EventIndicatorSampleDataParser.class);

    public EventIndicatorSampleDataParser() {

        this.m_severity = Severity.UNKNOWN;
        this.m_eiValueLabel = null;
    }

    /**
     * Adds the value to the current EI and links the value back to that EI
     */
    private void addValueToCurrentEI(EventIndicatorValue eiValue) {
        this.m_currentEI.getPossibleValues().add(eiValue);
        eiValue.setDefinition(this.m_currentEI);
    }

    /**
     * Checks whether no EI with the given name is defined yet for the current CI type
     */
    private boolean isEIdNotAlreadyDefined(String eiName) {

        // Returns false when no CI type has been seen, so indicators outside a
        // ConfigurationItemType are never created. Otherwise a linear scan: a second indicator X
        // under CI type A returns false, while X under CI type B returns true.
        boolean isNew = false;

        if (this.m_currentCiType != null) {
            isNew = true;
            Iterator<EventIndicator> it = this.m_newEIs.iterator();
            while (isNew && it.hasNext()) {
                EventIndicator ei = it.next();
                if ((ei.getName().equals(eiName) && (ei.getCiType().equals(this.m_currentCiType)))) {
                    isNew = false;
                }
            }
        }
        return isNew;
    }

    public void parse(String filename) {

        InputStream is = null;
        try {
            is = getClass().getResourceAsStream(filename);
            if (is == null) {
                // try to treat filename as local file (not just classloader)
                is = new FileInputStream(filename);
            }
            // External general and parameter entities and external DTD loading are turned off, so
            // only the given stream is read; an implementation that rejects one of these features
            // throws ParserConfigurationException, which is logged below, and nothing is parsed.
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            // do not resolve external entities
            saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            SAXParser parser = saxParserFactory.newSAXParser();
            // Parse errors, including a SAXException for an unsupported tag, are only logged;
            // indicators collected before the error stay in the list.
            parser.parse(is, this);
        } catch (SAXException e) {
            s_log.error(e, "Cannot parse input file " + filename);
        } catch (IOException e) {
            s_log.error(e, "Cannot parse input file " + filename);
        } catch (ParserConfigurationException e) {
            s_log.error(e, "Cannot create instance of SAXParser");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    s_log.error(e, "Cannot close input file " + filename);
                }
            }
        }
    }

    /**
     * The KPI flag is set only inside a known CI type and indicator, so KPI text anywhere else is
     * ignored.
     */
    private void parseCurrentAffectedKpi() {
        if (this.m_currentCiType != null && this.m_currentEI != null) {
            this.m_kpi = true;
        }
    }

    private void parseCurrentCiType(String ciTypeName) {
        this.m_currentCiType = ciTypeName;
    }

    private void parseCurrentEI(String eiName, String eiLabel) {

        // A duplicate name for the same CI type creates nothing and leaves m_currentEI pointing at
        // the previous indicator, so nested values and descriptions are applied to that one.
        if (isEIdNotAlreadyDefined(eiName)) {
            EventIndicator ei = new EventIndicator();
            this.m_newEIs.add(ei);

            ei.setName(eiName);
            ei.setCiType(this.m_currentCiType);
            // Without a displaylabel attribute the label falls back to the name.
            if (eiLabel == null) {
                ei.setLabel(eiName);
            } else {
                ei.setLabel(eiLabel);
            }
            this.m_currentEI = ei;
        }
    }

    private void parseCurrentEIDescription() {
        this.m_description = true;
    }

    private void parseCurrentEIValue(String icon, String severity, String defaultValue, String label) {

        // Checked before the CI type and indicator, so a value without a severity fails even where
        // it would otherwise be ignored.
        if (severity == null) {
            throw new IllegalArgumentException("No severity specified");
        }

        if (this.m_currentCiType != null && this.m_currentEI != null) {
            this.m_iconString = (icon == null) ? "" : icon;
            try {
                // Case-insensitive lookup: severity="warning" is looked up as "WARNING";
                // Locale.ROOT keeps uppercasing independent of the default locale, e.g. a Turkish
                // one. A name that matches no Severity constant is rethrown with the raw text.
                this.m_severity = Severity.valueOf(severity.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("Unknown severity: " + severity, e);
            }
            // Any letter case of "true" marks the value as default; other text or no attribute
            // leaves the flag as it is.
            if ((defaultValue != null) && defaultValue.equalsIgnoreCase("true")) {
                this.m_defaultValue = true;
            }
            // Value text is collected only when a CI type and an indicator are known.
            this.m_value = true;
            this.m_eiValueLabel = label;
        }
    }

    private void setCurrentEIDefaultValue(EventIndicatorValue eiValue) {
        if (this.m_defaultValue) {
            eiValue.setIsDefault(true);
        }
    }

    private void setCurrentEIDescription(String description) {
        if (this.m_currentEI != null) {
            this.m_currentEI.setDescription(description);
        }
    }

    /**
     * The element text becomes the value name; e.g. <PossibleEiValue>Down</PossibleEiValue> with
     * no displaylabel gets name and label "Down".
     */
    private EventIndicatorValue setCurrentEIValue(String strValue) {

        EventIndicatorValue eiValue = new EventIndicatorValue();

        eiValue.setName(strValue);
        eiValue.setSeverity(this.m_severity);

        // The icon is skipped only before any value has been accepted; afterwards an empty string
        // is set when the attribute is missing.
        if (this.m_iconString != null) {
            eiValue.setIcon(this.m_iconString);
        }
        if (this.m_eiValueLabel != null) {
            eiValue.setLabel(this.m_eiValueLabel);
        } else {
            eiValue.setLabel(strValue);
        }

        return eiValue;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Order decides when flags overlap: description text goes first, then KPI, then value. SAX
        // may split one text node over several calls, which is why text is appended.
        if (this.m_description) {
            this.m_currentDescription.append(ch, start, length);
        } else if (this.m_kpi) {
            this.m_currentKpi.append(ch, start, length);
        } else if (this.m_value) {
            this.m_currentValue.append(ch, start, length);
        }
    }

    @Override
    public void startElement(String nsURI, String strippedName, String tagName, Attributes attributes) throws SAXException {
        // Tags are matched by qualified name, and attributes are looked up with an empty namespace
        // URI.
        if (tagName.equals("ConfigurationItemType")) {
            // parse CI type
            parseCurrentCiType(attributes.getValue("", "name"));
        } else if (tagName.equals("EventIndicator")) {
            // parse event indicator
            parseCurrentEI(attributes.getValue("", "name"), attributes.getValue("", "displaylabel"));
        } else if (tagName.equals("Description")) {
            this.m_currentDescription = new StringBuffer();
            parseCurrentEIDescription();
        } else if (tagName.equals("PossibleEiValue")) {
            this.m_currentValue = new StringBuffer();
            parseCurrentEIValue(attributes.getValue("", "icon"), attributes.getValue("", "severity"), attributes.getValue("", "default"),
                    attributes.getValue("", "displaylabel"));
        } else if (tagName.equals("KPI")) {
            this.m_currentKpi = new StringBuffer();
            parseCurrentAffectedKpi();
        } else if (!(tagName.equals("EventIndicatorSampleData") || tagName.equals("PossibleEiValues") || tagName.equals("AffectedKPIs"))) {
            throw new SAXException("Unsupported XML Tag: " + tagName);
        } else {
            // obsoleted tags are ignored
            s_log.debug("Obsoleted tag: " + tagName);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // end of possible value item
        if (qName.equals("PossibleEiValue") && this.m_value && this.m_currentEI != null) {

            // The value name is the trimmed element text, so surrounding whitespace and line
            // breaks are dropped.
            EventIndicatorValue hiValue = setCurrentEIValue(this.m_currentValue.toString().trim());
            addValueToCurrentEI(hiValue);

            // Reset after each value so the default mark does not carry over to the next one.
            if (this.m_defaultValue) {
                setCurrentEIDefaultValue(hiValue);
                this.m_defaultValue = false;
            }
            this.m_value = false;

        } else if (qName.equals("Description") && this.m_description) {
            // The description is applied only if an indicator is current, but the flag is cleared
            // either way.
            setCurrentEIDescription(this.m_currentDescription.toString().trim());
            this.m_description = false;
        } else if (qName.equals("KPI") && this.m_kpi && this.m_currentEI != null) {
            // mark EventIndicator as health indicator
            this.m_currentEI.setIsHealthIndicator(true);
            this.m_kpi = false;
        }
    }

    /**
     * @return the newEIs
     */
    public List<EventIndicator> getEIs() {
        // Returns the internal list itself, so changes by the caller also affect what updateDB
        // uploads.
        return this.m_newEIs;
    }

    public void updateDB(IndicatorStore indicatorStore) {

        for (EventIndicator ei : this.m_newEIs) {

            // Validation throws on the first invalid indicator, so the indicators after it are
            // neither checked nor uploaded, while those before it have already been sent to the
            // store.
            if (ei.getName() == null || ei.getName().equals("")) {
                throw new IllegalArgumentException("EventIndicator name cannot be null");
            }
            if (ei.getPossibleValues() == null || ei.getPossibleValues().size() == 0) {
                throw new IllegalArgumentException("EventIndicator must have at least one item set in PossibleValues");
            }

            // Parsed indicators already have a label; this covers indicators added to the list
            // through getEIs.
            if (ei.getLabel() == null) {
                ei.setLabel(ei.getName());
            }

            // With a null store only the validation runs.
            if (indicatorStore != null) {
                try {
                    EventIndicator existingEI = indicatorStore.getIndicator(1, ei.getCiType(), ei.getName());

                    // reuse the ids of the existing indicator and its values
                    if (existingEI != null) {
                        ei.setId(existingEI.getId());

                        // Values are matched to the existing ones by name; values without a match
                        // keep their own id.
                        for (EventIndicatorValue value : ei.getPossibleValues()) {

                            EventIndicatorValue existingValue = existingEI.getValueByName(value.getName());
                            if (existingValue != null) {
                                value.setId(existingValue.getId());
                            }
                        }

                        s_log.warn("Indicator \"" + ei.getName() + "\" already exists -> updating");
                    }

                    // The specific indicator exceptions skip only this indicator with a warning;
                    // any other exception is logged and the loop goes on with the next one.
                    indicatorStore.addOrUpdateIndicator(1, ei);
                } catch (IndicatorCITypeAndNameExists e) {
                    s_log.warn("Indicator \"" + ei.getName() + "\" already exists for another CI Type in the hierarchy -> not uploaded");
                } catch (IndicatorNoDefaultValue e) {
                    s_log.warn("Indicator \"" + ei.getName() + "\" has no default value -> not uploaded");
                } catch (IndicatorNumberOfValues e) {
                    s_log.warn("Indicator \"" + ei.getName() + "\" has wrong number of values -> not uploaded");
                } catch (Exception e) {
                    s_log.error(e, "Error uploading Indicator \"", ei.getName(), "\" -> continuing");
                }
            }

        }

    }
}
