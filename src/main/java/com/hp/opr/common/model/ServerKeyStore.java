/*
 * Persists certificate data for a core id: the certificate bytes as a JDBC Blob, a pass phrase, a
 * certificate type, a modification date and a digest. cloneForSerialization produces a
 * field-by-field copy with the same id and version, and toString masks the pass phrase. Two static
 * helpers convert between byte arrays and Blobs. In both helpers null passes through as null, and
 * read errors are logged rather than thrown.
 */
package com.hp.opr.common.model;

import com.hp.opr.util.api.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.hibernate.Hibernate;

public class ServerKeyStore extends PersistentObject {

    private static final long serialVersionUID = 6410603302073561640L;

    private String m_coreId;
    private Blob m_certificateData;
    private String m_passPhrase;
    private CertificateType m_certificateType;
    private Date m_dateModified;
    private String m_digest;

    private static final Logger s_log = Logger.get(ServerKeyStore.class);

    public ServerKeyStore() {

    }

    public ServerKeyStore(UUID id) {
        super(id);
    }

    public ServerKeyStore(UUID id, Integer version) {
        super(id);
        setVersion(version);
    }

    /**
     * Copies the id, the version and every field. The Blob and Date references are shared with the
     * original, not duplicated, so the copy sees changes made to them.
     */
    public ServerKeyStore(ServerKeyStore originalCertificate) {
        super(originalCertificate.getId());
        setVersion(originalCertificate.getVersion());
        this.m_coreId = originalCertificate.getCoreId();
        this.m_certificateData = originalCertificate.getCertificateData();
        this.m_passPhrase = originalCertificate.getPassPhrase();
        this.m_certificateType = originalCertificate.getCertificateType();
        this.m_dateModified = originalCertificate.getDateModified();
        this.m_digest = originalCertificate.getDigest();
    }

    @Override
    public PersistentObject cloneForSerialization() {
        return new ServerKeyStore(this);
    }

    public String getCoreId() {
        return m_coreId;
    }

    public void setCoreId(String coreId) {
        this.m_coreId = coreId;
    }

    public Blob getCertificateData() {
        return m_certificateData;
    }

    public void setCertificateData(Blob certificateData) {
        this.m_certificateData = certificateData;
    }

    public String getPassPhrase() {
        return m_passPhrase;
    }

    public void setPassPhrase(String passPhrase) {
        this.m_passPhrase = passPhrase;
    }

    public CertificateType getCertificateType() {
        return m_certificateType;
    }

    public void setCertificateType(CertificateType certificateType) {
        this.m_certificateType = certificateType;
    }

    public Date getDateModified() {
        return m_dateModified;
    }

    public void setDateModified(Date date) {
        this.m_dateModified = date;
    }

    public String getDigest() {
        return m_digest;
    }

    public void setDigest(String digest) {
        this.m_digest = digest;
    }

    @Override
    public String toString() {
        // Prints **** for a non-null pass phrase and null otherwise, and omits the date and
        // digest. The Blob prints through its own toString.
        return "ServerCertificate [m_coreId=" + m_coreId + ", m_certificate=" + m_certificateData + ", m_passPhrase="
                + (m_passPhrase != null ? "****" : null) + ", m_certificateType=" + m_certificateType + "]";
    }

    public static Blob byteArrayToBlob(byte[] byteArray) {
        Blob blob = null;
        if (byteArray != null) {
            // A null array skips Hibernate and returns a null Blob.
            blob = Hibernate.createBlob(byteArray);
        }
        return blob;
    }

    public static byte[] blobToByteArray(Blob blob) {
        byte[] byteArray = null;
        // A null Blob returns null. A failed read also returns null, because IOException and
        // SQLException are logged and swallowed, leaving byteArray null. Callers therefore see
        // null for both a missing Blob and an unreadable one.
        if (blob != null) {
            try {
                InputStream inputStream = blob.getBinaryStream();
                try {
                    byteArray = IOUtils.toByteArray(inputStream);
                } catch (IOException e) {
                    s_log.error(e, "Error converting BLOB to ByteArray");
                } finally {
                    // Closes the stream whether or not the read succeeded, ignoring any error on
                    // close.
                    IOUtils.closeQuietly(inputStream);
                }
            } catch (SQLException e) {
                s_log.error(e, "Error accessing BLOB value");
            }
        }
        return byteArray;
    }
}
