/*
 * Exposes an indicator store over JMX through Spring's export annotations, with two managed
 * operations. One loads event indicators and their values from an XML file and writes them into
 * the store. The other renders every indicator the store returns for a customer id as indented
 * text. The store is injected through the setter. Until it is set, the dump reports that it has no
 * access, while the load hands the unset store to the parser's update step.
 */
package com.hp.opr.common.store.jmx;

import com.hp.opr.common.indicator.EventIndicator;
import com.hp.opr.common.indicator.EventIndicatorValue;
import com.hp.opr.common.indicator.IndicatorStore;
import com.hp.opr.common.store.EventIndicatorSampleDataParser;

import java.util.List;

import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName="opr.store:name=HealthIndicatorStoreMBean", description="Manage health indicators")
public class HealthIndicatorMBean {

    /**
     * Null until the setter runs; only the dump operation checks for that.
     */
    private IndicatorStore m_indicatorStore = null;
    
    public void setIndicatorStore(IndicatorStore indicatorStore) {
        m_indicatorStore = indicatorStore;
    }
    
    public IndicatorStore getIndicatorStore() {
        return m_indicatorStore;
    }
    
    @ManagedOperation(description = "Inserts EventIndicators (EI) and EventIdicatorValues (EIV) from an XML file")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "file", description = "XML file containing sample data") 
    })
    public String addOrUpdateEventIndicator(String file) {
        
        String result = "loading failed";
        
        try {
            EventIndicatorSampleDataParser sampleDataParser = new EventIndicatorSampleDataParser();
            // Parsing must finish before updateDB writes to the store. An exception from either
            // step skips the "OK" assignment and is caught below.
            sampleDataParser.parse(file);
            sampleDataParser.updateDB(m_indicatorStore);
            
            // all ok, no exception
            result = "OK";
        } catch (Exception e) {
            // The exception message is returned instead of being thrown, so the JMX caller always
            // gets a string. A message-less exception yields "error: null".
            result = "error: " + e.getMessage();
        }
        return result;
    }

    /**
     * Writes one block per indicator. For example, a name "cpu" with id 7 starts with "Indicator
     * 'cpu' [7]:", followed by two-space indented fields. Each possible value then gets its own
     * header and four-space indented fields. A blank line ends the block.
     */
    private void appendIndicator(StringBuffer result, EventIndicator indicator) {
        result.append("Indicator '").append(indicator.getName()).append("' [").append(indicator.getId()).append("]:\n");
        result.append("  CI Type: " + indicator.getCiType() + '\n');
        result.append("  Label: " + indicator.getLabel() + '\n');
        result.append("  Description: " + indicator.getDescription() + '\n');
        result.append("  Is HealthIndicator: " + indicator.getIsHealthIndicator() + '\n');
        // An indicator with no possible values produces only its header and fields before the
        // blank line.
        for (EventIndicatorValue value : indicator.getPossibleValues()) {
            result.append("  Value '").append(value.getName()).append("' [").append(value.getId()).append("]:\n");
            result.append("    Label: " + value.getLabel() + '\n');
            result.append("    Description: " + value.getDescription() + '\n');
            result.append("    Icon: " + value.getIcon() + '\n');
            result.append("    Severity: " + value.getSeverity() + '\n');
            result.append("    Severity name: " + value.getSeverityName() + '\n');
            result.append("    Order Index: " + value.getOrderIndex() + '\n');
            result.append("    Is Default: " + value.getIsDefault() + '\n');
        }
        result.append('\n');
    }
    
    @ManagedOperation(description = "Dump all indicators for a customer (incl. global)")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "customer", description = "customer ID")
    })
    public String dumpAllCustomerIndicators(int customerId) {
        // The 256 is only the initial capacity; the buffer grows with the number of indicators and
        // values.
        StringBuffer result = new StringBuffer(256);
        
        if (m_indicatorStore != null) {
            // The result covers what the store returns for this customer id, which the operation
            // description says includes global indicators.
            List<EventIndicator> indicators = m_indicatorStore.getAllIndicatorsOfCustomer(customerId);
            for (EventIndicator indicator : indicators) {
                appendIndicator(result, indicator);
            }
        } else {
            // Returned as a plain marker text rather than an exception when no store was injected.
            result.append("-- no access to indicator store --");
        }
        return result.toString();
    }
    
}
