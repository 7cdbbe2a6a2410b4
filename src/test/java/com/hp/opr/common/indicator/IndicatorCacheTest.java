/*
 * Checks the per-customer indicator cache from IndicatorCacheFactory. Indicators are uploaded as
 * XML through HealthIndicatorMBean into an IndicatorStore backed by a repository mock. They are
 * then looked up by id, by name without regard to case, and by name up the CI type hierarchy.
 * Values are looked up by indicator name, value name and CI type. Re-uploading must keep the ids.
 * An indicator added straight to the cache is found, and one deleted in the store disappears from
 * the cache.
 */
package com.hp.opr.common.indicator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.cmdb.api.ClassModelTypeManager;
import com.hp.opr.cmdb.api.UcmdbConnection;
import com.hp.opr.common.dev.IndicatorRepositoryManagerMock;
import com.hp.opr.common.model.IndicatorValueRef;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.store.jmx.HealthIndicatorMBean;
import com.hp.ucmdb.api.classmodel.ClassModelService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IndicatorCacheTest {

    /**
     * One indicator on "node" with two values: "Low", normal and default, and "High", critical,
     * labelled "Very high".
     */
    private static final String SAMPLE = "<EventIndicatorSampleData><ConfigurationItemType name='node'>"
            + "<EventIndicator name='CpuLoad' displaylabel='CPU load'><Description>load of the CPUs</Description>"
            + "<PossibleEiValues><PossibleEiValue severity='normal' default='true'>Low</PossibleEiValue>"
            + "<PossibleEiValue severity='critical' displaylabel='Very high'>High</PossibleEiValue></PossibleEiValues>"
            + "<AffectedKPIs><KPI>System</KPI></AffectedKPIs></EventIndicator></ConfigurationItemType></EventIndicatorSampleData>";

    @Test
    void uploadedIndicatorsAreFoundByIdTypeAndNameAndValue(@TempDir Path dir) throws Exception {
        UcmdbConnection connection = new UcmdbConnection();
        ClassModelService model = connection.getService().getClassModelService();
        model.defineClass("node", null, "Node", null);
        // unix is a subtype of node, so hierarchy lookups that start at unix reach indicators
        // defined on node.
        model.defineClass("unix", "node", "Unix", null);
        IndicatorRepositoryManagerMock repository = new IndicatorRepositoryManagerMock();
        IndicatorStore store = new IndicatorStore(repository, repository);
        IndicatorCacheFactory factory = new IndicatorCacheFactory();
        factory.setIndicatorStore(store);
        factory.setTypeManager(new ClassModelTypeManager(connection.getService()));
        IndicatorCache cache = factory.getIndicatorCache(1);

        // the cache hears of the upload through the store's change listener
        HealthIndicatorMBean mbean = new HealthIndicatorMBean();
        mbean.setIndicatorStore(store);
        assertEquals("OK", mbean.addOrUpdateEventIndicator(Files.writeString(dir.resolve("s.xml"), SAMPLE).toString()));

        // Found by the lower-case name and from the subtype unix, although the indicator is
        // defined on node.
        EventIndicator cpu = cache.getIndicatorInHierarchy("cpuload", "unix");
        assertTrue(cpu.getIsHealthIndicator());
        assertEquals("CPU load", cache.getIndicator(cpu.getId()).getLabel());
        EventIndicatorValue high = cache.getIndicatorValue("CpuLoad", "High", "node");
        assertEquals(Severity.CRITICAL, high.getSeverity());
        assertEquals("Very high", cache.getIndicatorValue(new IndicatorValueRef(high)).getLabel());
        // The exact lookup on unix fails because the value belongs to node; the hierarchy lookup
        // walks up and finds the same value.
        assertNull(cache.getIndicatorValue("CpuLoad", "High", "unix"));
        assertEquals(high.getId(), cache.getIndicatorValueInHierarchy("CpuLoad", "High", "unix").getId());

        // uploading again keeps the ids; the dump lists the indicator once
        assertEquals("OK", mbean.addOrUpdateEventIndicator(dir.resolve("s.xml").toString()));
        assertEquals(high.getId(), cache.getIndicatorValue("CpuLoad", "High", "node").getId());
        String dump = mbean.dumpAllCustomerIndicators(1);
        // The first and last positions of "Indicator '" are equal, so the dump lists exactly one
        // indicator; the dump is the failure message.
        assertEquals(dump.indexOf("Indicator 'CpuLoad' [" + cpu.getId() + "]"), dump.lastIndexOf("Indicator '"), dump);

        EventIndicator memory = new EventIndicator();
        memory.setName("MemLoad");
        memory.setCiType("node");
        EventIndicatorValue full = new EventIndicatorValue();
        full.setName("Full");
        EventIndicatorValue free = new EventIndicatorValue();
        free.setName("Free");
        free.setIsDefault(true);
        memory.setPossibleValues(List.of(full, free));
        // The default value is the one flagged as default, not the first in the list.
        assertSame(free, memory.getDefaultValue());
        ((CustomerIndicatorCache) cache).addIndicator(memory);
        assertEquals(memory, cache.getIndicatorInHierarchy("MemLoad", "unix"));

        // Deleting through the store also removes the indicator from the cache.
        store.deleteIndicator(1, cpu);
        assertNull(cache.getIndicator(cpu.getId()));
        factory.destroy();
    }
}
