package com.hp.opr.common.trustsynchronizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.certificatehandler.CertificateHandler;
import com.hp.opr.common.csa.CertificateRequestImpl;
import com.hp.opr.common.model.ServerKeyStore;
import com.hp.opr.common.model.csa.Platform;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.TestStore;
import com.hp.ov.sec.core.OvKeyStore;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * J34: certificate requests, and keys and trusted certificates moved between the store and the
 * agent's certificate store (the command-line tools and keystore of stubs/, in the directories
 * that surefire's environment names).
 */
class CertificateTrustTest {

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

    private static ServerKeyStore storedTrusts(TestStore store) {
        StoreSession session = store.m_builder.createSession();
        try {
            return session.getServerKeyStoreAccess().getTrustedCertificates().get(0);
        } finally {
            session.close();
        }
    }

    @Test
    @Timeout(180)
    void keysAndTrustsGoFromTheAgentToTheStoreAndBack(@TempDir Path dir) throws Exception {
        FileUtils.deleteDirectory(new File(System.getenv("OvDataDir")));
        Files.createDirectories(Path.of(System.getenv("PRODUCT_HOME_PATH"), "Temp"));
        TestStore store = new TestStore(dir, "certificates");
        TrustHandler trustHandler = new TrustHandler(store.m_builder, false);
        TrustChangeListener trustListener = new TrustChangeListener(store.m_changes, false, store.m_builder);
        try {
            // a server with its core id, a CA and a certificate issued by it
            CertificateHandler agent = new CertificateHandler();
            assertTrue(agent.createServerCoreId());
            assertTrue(agent.createCaCertificateOfResourceGroupServer());
            assertTrue(agent.issueAndImportServerCertificate("issued.p12"));
            String coreId = agent.retrieveServerCoreId();

            // its keys and trusts exported into the store
            assertTrue(agent.retrieveDPSCoreIdAndCertificates());
            assertTrue(agent.storeCertificateDataInDb(store.m_builder.createSession()));
            trustHandler.init();
            OvKeyStore keyStore = OvKeyStore.getInstance();
            X509Certificate serverCertificate = keyStore.getCertificate(coreId);
            String caAlias = keyStore.getCertificate(coreId).getIssuerX500Principal().getName().substring(3);
            String digest = TrustHandler.getDigestOfInstalledTrusts();
            assertNotNull(digest);
            assertEquals(digest, storedTrusts(store).getDigest());

            // gone from the agent: the trusts come back when the stored ones change and are newer
            assertTrue(agent.removeCertificateFromLCore(true, false));
            assertTrue(agent.removeCertificateFromLCore(true, true));
            assertFalse(keyStore.isPrivateKeyEntry(coreId));
            assertFalse(keyStore.isTrustedCertificateEntry(caAlias));
            assertNotEquals(digest, TrustHandler.getDigestOfInstalledTrusts());
            trustListener.init();
            StoreSession session = store.m_builder.createSession();
            ServerKeyStore trusts = session.getServerKeyStoreAccess().getTrustedCertificates().get(0);
            trusts.setDateModified(new Date(System.currentTimeMillis() + 3600000L));
            session.getServerKeyStoreAccess().storeCertificateData(trusts);
            session.commit();
            session.close();
            while (!digest.equals(TrustHandler.getDigestOfInstalledTrusts())) {
                Thread.sleep(100);
            }

            // and the keys are imported again from the store
            CertificateHandler restored = new CertificateHandler();
            assertTrue(restored.retrieveCertificateDataFromDb(store.m_builder.createSession()));
            assertTrue(restored.importServerCertificate("server.p12"));
            assertTrue(restored.importCaCertificateOfResourceGroupServer("ca.p12"));
            assertTrue(restored.importTrustedCertificates("trusts.pem"));
            assertEquals(serverCertificate, keyStore.getCertificate(coreId));
            assertTrue(keyStore.isPrivateKeyEntry(coreId));
            assertTrue(keyStore.isPrivateKeyEntry(caAlias));
        } finally {
            trustListener.destroy();
            trustHandler.destroy();
            store.stop();
        }
    }
}
