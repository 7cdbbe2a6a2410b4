package com.hp.opr.common.model;

import com.hp.opr.util.api.logger.Logger;

import java.util.Locale;

/**
 * Certificate Type. The type of the certificate: CA certificate, Server certificate or Trusted certificate
 * 
 */
public enum CertificateType {
    CA_CERTIFICATE, SERVER_CERTIFICATE, TRUSTED_CERTIFICATE, INVALID;

    private static final Logger s_log = Logger.get(CertificateType.class);

    /**
     * Translates a certificate type object into a string.
     * 
     * @param certificateType
     *            the certificate type object to be translated
     * @return the String value corresponding to the provided CertificateType object;
     */
    public static String certificateTypeToString(CertificateType certificateType) {
        return certificateType.toString();
    }

    /**
     * Translates a String object into a certificate type object.
     * 
     * @param s
     *            the string from which will be created the CertificateType object.
     * @return CertificateType the new created CertificateType object.
     */
    public static CertificateType stringToCertificateType(String s) {
        CertificateType certificateType = INVALID;

        try {
            if (s == null) {
                return certificateType;
            }

            certificateType = CertificateType.valueOf(s.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            s_log.warn(e,
                    "String description for Certificate Type '",
                    s,
                    "' does not match an existing enumeration value. Returning CertificateType.INVALID");
        }

        return certificateType;
    }

}
