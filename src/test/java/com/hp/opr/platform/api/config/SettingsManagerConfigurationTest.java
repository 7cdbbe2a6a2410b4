/*
 * Checks that SettingsManagerConfiguration reads a file of "context/key=value" lines, where a key
 * may carry "@customer", and that it turns values into ints and booleans. It also checks that
 * listeners hear changes only in the opr context, and only between registerForChanges and
 * unregisterForChanges. configuration writes the file and points the system property at it before
 * constructing, so the new configuration reads that file. The property is cleared after each test.
 */
package com.hp.opr.platform.api.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mercury.infra.setting.SettingServiceAPI;
import com.mercury.infra.setting.SettingsFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsManagerConfigurationTest {

    @TempDir
    Path m_dir;

    @AfterEach
    void clearSettingsFile() {
        System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
    }

    private SettingsManagerConfiguration configuration(String lines) throws Exception {
        Path file = Files.writeString(m_dir.resolve("settings.properties"), lines);
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, file.toString());
        return new SettingsManagerConfiguration();
    }

    @Test
    void typedValuesAndCustomerValues() throws Exception {
        // "opr.cas@2" sets a value for customer 2 only; opr.max appears in both the opr and
        // platform contexts with different values.
        SettingsManagerConfiguration config = configuration(
                "opr/opr.max=42\nopr/opr.flag=TRUE\nopr/opr.cas=a\nopr/opr.cas@2=b\nplatform/opr.max=7\n");
        // The one-argument getters read the opr context; a missing key gives null as a string,
        // false as a boolean and 0 as an int.
        assertEquals(42, config.getIntConfigValue("opr.max"));
        assertEquals("7", config.getConfigValue("opr.max", "platform"));
        assertTrue(config.getBooleanConfigValue("opr.flag"));
        assertNull(config.getConfigValue("opr.missing"));
        assertFalse(config.getBooleanConfigValue("opr.missing"));
        assertEquals(0, config.getIntConfigValue("opr.missing"));
        // Customer 2 gets its own value "b"; customer 3 has none and falls back to the plain value
        // "a".
        assertEquals("b", config.getConfigValue("opr.cas", 2));
        assertEquals("a", config.getConfigValue("opr.cas", 3));
    }

    @Test
    void registeredListenersHearOfChangesInTheirContext() throws Exception {
        SettingsManagerConfiguration config = configuration("opr/opr.max=1\n");
        List<String> changes = new ArrayList<>();
        config.addConfigurationListener(changes::add);
        // The first listener records the bare key, the second "key@customer", so the expected list
        // shows which listener heard which change.
        config.addCustomerConfigurationListener((key, customerId) -> changes.add(key + "@" + customerId));
        config.registerForChanges();

        SettingServiceAPI settings = SettingsFactory.createBootSettingLoader();
        // Only the first two of these four changes should be heard: the platform-context change is
        // outside opr, and the last one comes after unregistering.
        settings.setVariable("opr", "opr.max", "2");
        settings.setVariablePerCustomer("opr", "opr.cas", 3, "x");
        settings.setVariable("platform", "opr.max", "5");
        config.unregisterForChanges();
        settings.setVariable("opr", "opr.max", "4");

        assertEquals(List.of("opr.max", "opr.cas@3"), changes);
        // Unregistering stops notifications but not reading: the value set afterwards, 4, is still
        // returned.
        assertEquals(4, config.getIntConfigValue("opr.max"));
    }
}
