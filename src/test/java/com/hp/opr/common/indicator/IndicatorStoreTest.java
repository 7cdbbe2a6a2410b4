package com.hp.opr.common.indicator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.model.Severity;
import com.hp.opr.common.store.jmx.HealthIndicatorMBean;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IndicatorStoreTest {

    private static final String SAMPLE = "<EventIndicatorSampleData><ConfigurationItemType name='j9_host'>"
            + "<EventIndicator name='CpuLoad' displaylabel='CPU load'><Description>load of the CPUs</Description>"
            + "<PossibleEiValues><PossibleEiValue severity='normal' default='true'>Low</PossibleEiValue>"
            + "<PossibleEiValue severity='critical' displaylabel='Very high'>High</PossibleEiValue></PossibleEiValues>"
            + "<AffectedKPIs><KPI>System</KPI></AffectedKPIs></EventIndicator></ConfigurationItemType></EventIndicatorSampleData>";

    @Test
    void uploadedIndicatorsAreStoredAndDumped(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("sample.xml"), SAMPLE);
        IndicatorStore store = new IndicatorStore();
        HealthIndicatorMBean mbean = new HealthIndicatorMBean();
        mbean.setIndicatorStore(store);

        assertEquals("OK", mbean.addOrUpdateEventIndicator(file.toString()));
        EventIndicator cpu = store.getIndicator(1, "j9_host", "CpuLoad");
        assertTrue(cpu.getIsHealthIndicator());
        assertEquals(Severity.CRITICAL, cpu.getValueByName("high").getSeverity());
        assertEquals(cpu.getName(), store.getIndicator(1, cpu.getId()).getName());

        // uploading again updates the stored indicator under its id
        assertEquals("OK", mbean.addOrUpdateEventIndicator(file.toString()));
        assertEquals(1, store.getIndicators(1, "j9_host").size());
        assertEquals(cpu.getId(), store.getIndicator(1, "j9_host", "CpuLoad").getId());

        String dump = mbean.dumpAllCustomerIndicators(1);
        assertTrue(dump.contains("Indicator 'CpuLoad' [" + cpu.getId() + "]"), dump);
        assertTrue(dump.contains("Label: Very high"), dump);
    }
}
