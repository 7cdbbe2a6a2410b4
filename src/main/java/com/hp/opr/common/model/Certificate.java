package com.hp.opr.common.model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * The certificate object that holds public encrypted information to be used for encryption and authentication.
 * 
 */
public class Certificate extends PersistentObject {

    private static final long serialVersionUID = -1443413959214612114L;

    /**
     * DER or PEM bytes of a single X.509 certificate, parsed again on every getCertificate call.
     */
    private byte[] m_encoding;

    /**
     * Constructs a {@link Certificate}.
     */
    public Certificate() {
        super();
    }

    /**
     * Copy constructor.
     * 
     * @param source
     *            the source to copy from.
     */
    public Certificate(Certificate source) {
        super(source.getId());
        this.m_encoding = source.m_encoding;
    }

    /**
     * @return byte representation of the certificate
     */
    public byte[] getEncoded() {
        // Returns the stored array itself, so a caller that changes it changes this object.
        return m_encoding;
    }

    /**
     * @param encoding
     *            byte representation of the certificate
     */
    public void setEncoded(byte[] encoding) {
        this.m_encoding = encoding;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PersistentObject cloneForSerialization() {
        return new Certificate(this);
    }

    /**
     * Get Certificate from the byte array.
     * 
     * @return X509Certificate - created from the byte array
     * @throws CertificateException
     *             - if certificate cannot be generated from byte array
     */
    public X509Certificate getCertificate() throws CertificateException {
        // The encoding must be set first. A null array makes the stream constructor throw
        // NullPointerException before any parsing happens.
        InputStream inStream = new ByteArrayInputStream(getEncoded());
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        return (X509Certificate) cf.generateCertificate(inStream);
    }

}
