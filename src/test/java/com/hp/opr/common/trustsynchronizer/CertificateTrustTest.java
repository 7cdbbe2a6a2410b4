/*
 * Checks three parts of certificate handling: the decision state of a certificate request, storing
 * extra request data with an empty host, and an end-to-end round trip. In the round trip the whole
 * program is booted, and its trust synchronisation moves an agent's keys and trusted certificates
 * into the store and back. The round trip polls the store and the agent's installed trusts until
 * their digests match, so it depends on background work of the booted program and is bounded by a
 * timeout.
 */
package com.hp.opr.common.trustsynchronizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.certificatehandler.CertificateHandler;
import com.hp.opr.common.csa.CertificateRequestImpl;
import com.hp.opr.common.model.ServerKeyStore;
import com.hp.opr.common.model.csa.CertRequestAddlInfo;
import com.hp.opr.common.model.csa.Platform;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.TestStore;
import com.hp.opr.common.util.Bootstrap;
import com.hp.opr.common.util.Main;
import com.hp.ov.sec.core.OvKeyStore;
import com.mercury.infra.setting.SettingsFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Certificate requests, and keys and trusted certificates moved between the store and the
 * agent's certificate store by the program's trust synchronisation (the command-line tools and
 * keystore of stubs/, in the directories that surefire's environment names).
 */
class CertificateTrustTest {

    /**
     * The event type follows the latest decision: 0 before any decision, 1 after grant, 2 after a
     * later deny.
     */
    @Test
    void theLastDecisionOnACertificateRequestCounts() throws Exception {
        CertificateRequestImpl request = new CertificateRequestImpl("node-cn", "ctx", "node1", "127.0.0.1", "127.0.0.1",
                new Platform(), 0, "info", new Date());
        assertEquals(0, request.getEventType());
        request.grant();
        assertEquals(1, request.getEventType());
        request.deny();
        assertEquals(2, request.getEventType());
        assertEquals("Auto", request.getInstallation());
    }

    @Test
    void aCertificateRequestFromAnEmptyHostIsReadBack(@TempDir Path dir) throws Exception {
        // The finally stops the store even when an assertion fails.
        TestStore store = new TestStore(dir, "requests");
        try {
            StoreSession session = store.m_builder.createSession();
            session.getCertRequestAddlInfoAccess().storeAddlInfo(new CertRequestAddlInfo("node-cn", new Date(42), ""));
            session.commit();
            session.close();
            session = store.m_builder.createSession();
            CertRequestAddlInfo read = session.getCertRequestAddlInfoAccess().get("node-cn");
            session.close();
            assertEquals(new Date(42), read.getTimeAdded());
            // An empty host is read back as an empty string rather than null.
            assertEquals("", read.getHost());
        } finally {
            store.stop();
        }
    }

    /**
     * A new session per call lets each poll see data that the program committed since the previous
     * poll. The session is closed even when the list is empty and get(0) throws.
     */
    private static ServerKeyStore storedTrusts(StoreSessionBuilder store) {
        StoreSession session = store.createSession();
        try {
            return session.getServerKeyStoreAccess().getTrustedCertificates().get(0);
        } finally {
            session.close();
        }
    }

    @Test
    @Timeout(180)
    void keysAndTrustsGoFromTheAgentToTheStoreAndBack(@TempDir Path dir) throws Exception {
        // The agent data directory is deleted so the run starts without keys left from earlier
        // runs.
        FileUtils.deleteDirectory(new File(System.getenv("OvDataDir")));
        Files.createDirectories(Path.of(System.getenv("PRODUCT_HOME_PATH"), "Temp"));
        Path settings = Files.writeString(dir.resolve("settings.properties"),
                "opr/opr.db.connection.host=mem\nopr/opr.db.connection.dbname=certificates\n");
        System.setProperty(SettingsFactory.SETTINGS_FILE_PROPERTY, settings.toString());
        // The store builder comes from the booted context, so the test and the program's
        // synchronisation use the same in-memory database.
        ClassPathXmlApplicationContext program = new Bootstrap(new String[] { Main.ROOT_CONTEXT }).createApplicationContext();
        StoreSessionBuilder store = program.getBean(StoreSessionBuilder.class);
        try {
            // a server with its core id, a CA and a certificate issued by it
            CertificateHandler agent = new CertificateHandler();
            assertTrue(agent.createServerCoreId());
            assertTrue(agent.createCaCertificateOfResourceGroupServer());
            assertTrue(agent.issueAndImportServerCertificate("issued.p12"));
            String coreId = agent.retrieveServerCoreId();

            // its keys and trusts exported into the store
            assertTrue(agent.retrieveDPSCoreIdAndCertificates());
            // the program's trust synchronisation records the digest of the agent's trusts
            assertTrue(agent.storeCertificateDataInDb(store.createSession()));
            OvKeyStore keyStore = OvKeyStore.getInstance();
            X509Certificate serverCertificate = keyStore.getCertificate(coreId);
            // Drops the first three characters of the issuer name; for an issuer written as
            // "CN=ca1" the alias would be "ca1".
            String caAlias = keyStore.getCertificate(coreId).getIssuerX500Principal().getName().substring(3);
            String digest = TrustHandler.getDigestOfInstalledTrusts();
            assertNotNull(digest);
            // Waits in 100 ms steps for the synchronisation to write the digest of the agent's
            // trusts into the store.
            while (!digest.equals(storedTrusts(store).getDigest())) {
                Thread.sleep(100);
            }

            // gone from the agent: the trusts come back when the stored ones change and are newer
            assertTrue(agent.removeCertificateFromLCore(true, false));
            assertTrue(agent.removeCertificateFromLCore(true, true));
            assertFalse(keyStore.isPrivateKeyEntry(coreId));
            assertFalse(keyStore.isTrustedCertificateEntry(caAlias));
            assertNotEquals(digest, TrustHandler.getDigestOfInstalledTrusts());
            StoreSession session = store.createSession();
            ServerKeyStore trusts = session.getServerKeyStoreAccess().getTrustedCertificates().get(0);
            // Pushing the stored record's modification time one hour ahead makes it newer than the
            // agent's trusts. That is the condition for the synchronisation to install them again.
            trusts.setDateModified(new Date(System.currentTimeMillis() + 3600000L));
            session.getServerKeyStoreAccess().storeCertificateData(trusts);
            session.commit();
            session.close();
            // Returns once the reinstalled trusts give the same digest as before the removal.
            while (!digest.equals(TrustHandler.getDigestOfInstalledTrusts())) {
                Thread.sleep(100);
            }

            // and the keys are imported again from the store
            CertificateHandler restored = new CertificateHandler();
            // A second handler imports the key material saved in the store; afterwards the
            // original server certificate and both private keys are back.
            assertTrue(restored.retrieveCertificateDataFromDb(store.createSession()));
            assertTrue(restored.importServerCertificate("server.p12"));
            assertTrue(restored.importCaCertificateOfResourceGroupServer("ca.p12"));
            assertTrue(restored.importTrustedCertificates("trusts.pem"));
            assertEquals(serverCertificate, keyStore.getCertificate(coreId));
            assertTrue(keyStore.isPrivateKeyEntry(coreId));
            assertTrue(keyStore.isPrivateKeyEntry(caAlias));
        } finally {
            // Closing the context shuts the booted program down, and the settings property is
            // cleared even when the test fails.
            program.close();
            System.clearProperty(SettingsFactory.SETTINGS_FILE_PROPERTY);
        }
    }
}
