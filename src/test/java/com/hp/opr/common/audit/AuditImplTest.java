/*
 * Turns auditing on through a settings file, then switches it off at run time, and counts what the
 * audit store reads back. Only the configuration entry submitted while auditing is on must be
 * stored. The count taken first keeps items already in the store out of the check.
 */
package com.hp.opr.common.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.opr.common.audit.Audit.AuditCategory;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.mercury.infra.setting.SettingsFactory;
import com.mercury.topaz.tmc.bizobjects.audit.OperationsManagerAuditItem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AuditImplTest {

    @TempDir
    Path m_dir;

    @AfterEach
    void clearSettingsFile() {
        // The settings file is named by a system property, so it is cleared to keep later tests
        // from reading this file.
        System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
    }

    @Test
    void configurationEntriesAreWrittenWhileAuditingIsOnAndNoneAfterItIsTurnedOff() throws Exception {
        Path file = Files.writeString(m_dir.resolve("settings.properties"), "opr/opr.auditing.enable=true\n");
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, file.toString());
        SettingsManagerConfiguration config = new SettingsManagerConfiguration();
        // Registering lets the configuration see the setVariable change before the third entry is
        // submitted.
        config.registerForChanges();
        AuditImpl audit = new AuditImpl();
        audit.setConfiguration(config);
        audit.init();
        int before = com.mercury.topaz.tmc.bizprocess.audit.Audit.read().size();

        audit.submitAuditEntry(5, "filter saved", AuditOperation.CREATE_NEW, AuditCategory.CONFIGURATION, 2);
        audit.submitAuditEntry(5, "event closed", AuditOperation.CHANGE, AuditCategory.ALL, 2);
        SettingsFactory.createBootSettingLoader().setVariable("opr", "opr.auditing.enable", "false");
        audit.submitAuditEntry(5, "filter deleted", AuditOperation.DELETE, AuditCategory.CONFIGURATION, 2);
        config.unregisterForChanges();

        List<OperationsManagerAuditItem> items = com.mercury.topaz.tmc.bizprocess.audit.Audit.read();
        assertEquals(before + 1, items.size());
        // The expected text shows the last submit argument, 2, as customer and the first, 5, as
        // user.
        assertEquals("customer 2, user 5, operation 2, context 1: filter saved", items.get(before).toString());
    }
}
