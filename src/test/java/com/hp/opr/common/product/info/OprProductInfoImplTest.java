/*
 * Checks that product info reads the name, version and build from a version file and the patch
 * list from an XML file, both under the directory named by the home property. Each test gets a
 * fresh temporary home directory, and the property is cleared after each test so it does not carry
 * over to later tests.
 */
package com.hp.opr.common.product.info;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mercury.infra.config.legacy.utils.TopazConfiguration;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OprProductInfoImplTest {

    @TempDir
    Path m_home;

    @AfterEach
    void clearHome() {
        System.clearProperty(TopazConfiguration.HOME_PROPERTY);
    }

    @Test
    void versionAndPatchesAreReadFromTheInstallDirectory() throws Exception {
        Files.createDirectories(m_home.resolve("dat"));
        Files.writeString(m_home.resolve("dat/opr_version.txt"), "Product: Event Management\nVersion: 9.2\nBuild: 431\n");
        Files.createDirectories(m_home.resolve("Patches"));
        Files.writeString(m_home.resolve("Patches/opr_patches.xml"), "<Patches>"
                + "<Patch><DisplayName>P1</DisplayName><Description>first fix</Description></Patch>"
                + "<Patch><DisplayName>P2</DisplayName><Description>second fix</Description></Patch></Patches>");
        System.setProperty(TopazConfiguration.HOME_PROPERTY, m_home.toString());

        OprProductInfoImpl info = new OprProductInfoImpl();

        assertEquals("Event Management", info.getProductName());
        assertEquals("9.2", info.getProductVersion());
        assertEquals("431", info.getProductBuildNumber());
        // Each patch becomes its display name, then ",&nbsp;", then its description, and patches
        // are joined by a newline in file order.
        assertEquals("P1,&nbsp;first fix\nP2,&nbsp;second fix", info.getPatchesInfo());
    }
}
