/*
 * Supplies ESAPI with its security configuration by building one DefaultSecurityConfiguration from
 * properties found on the classpath and forwarding every SecurityConfiguration method to it.
 * getInstance creates the single instance lazily under a class lock. The constructor calls
 * loadConfiguration, which reads ESAPI.properties, then reads the file named by its
 * Validator.ConfigurationFile key and copies those entries over the main ones. Each file is
 * searched for through up to three class loaders and four path prefixes. A load failure surfaces
 * as an exception from the constructor, so no instance is stored and the next getInstance call
 * tries again.
 */
package com.hp.opr.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import org.owasp.esapi.SecurityConfiguration;
import org.owasp.esapi.errors.ConfigurationException;
import org.owasp.esapi.reference.DefaultSecurityConfiguration;

// Security configuration that delegates to DefaultSecurityConfiguration.
// additional features:
// 1) load resources from a number of class loaders
// 2) enable lookup of resources using: relative-path, .esapi/<filename>,
//    esapi/<filename> and resources/<filename>
//
// further extension
// Merge Validator.ConfigurationFile into the main properties file
//
public final class OprESAPISecurityConfiguration implements SecurityConfiguration {
    /**
     * Written only inside the class lock in getInstance, and stays null until a constructor call
     * succeeds.
     */
    private static volatile SecurityConfiguration s_instance = null;
    /**
     * Set once in the constructor; every public method except getInstance forwards to it, so it
     * decides all values this class returns.
     */
    private final DefaultSecurityConfiguration m_defaultSecurityConfiguration;

    /** Singleton factory */
    public static SecurityConfiguration getInstance() {
        // Locking on the class object makes concurrent first calls build only one instance; the
        // null check inside the lock means later calls just take the lock and return the cached
        // object.
        synchronized (OprESAPISecurityConfiguration.class) {
            if (s_instance == null) {
                s_instance = new OprESAPISecurityConfiguration();
            }
        }
        return s_instance;
    }

    /**
     * Load configuration from Main ESAPI configuration file.
     * @exception ConfigurationException When ESAPI properties cannot be loaded.
     */
    private OprESAPISecurityConfiguration() {
        // Only the IOException declared by loadConfiguration is wrapped here; a
        // ConfigurationException thrown inside loadConfiguration passes through unchanged.
        try {
            // Load from properties
            Properties configProperties = loadConfiguration();
            // The merged Properties are handed over whole, so the main and validation keys reach
            // the delegate as one set.
            m_defaultSecurityConfiguration = new DefaultSecurityConfiguration(configProperties);
        } catch (IOException e) {
            throw new ConfigurationException("Failed to load security configuration", e);
        }
    }

    /**
     * Loads ESAPI.properties from the classpath and merges the properties of the
     * validation configuration file into it.
     *
     * @return The merged properties
     * @exception IOException Failure to load properties.
     */
    Properties loadConfiguration() throws IOException {
        Properties properties = null;
        // Main properties
        try {
            // loadConfigurationFromClasspath reports a missing file with IllegalArgumentException
            // rather than returning null; any exception here becomes a ConfigurationException
            // naming the main file.
            properties = loadConfigurationFromClasspath("ESAPI.properties");
        } catch (Exception e) {
            throw new ConfigurationException("ESAPI.properties could not be loaded by any means.", e);
        }
        
        if (properties != null) {
            // Properties for validation
            String validationPropFileName =
                properties.getProperty("Validator.ConfigurationFile", "esapi/validation.properties");
            Properties validationProperties = null;
            try {
                // Without the key the default name is used, and the lookup adds its own prefixes,
                // so esapi/validation.properties is also tried as
                // .esapi/esapi/validation.properties, esapi/esapi/validation.properties and
                // resources/esapi/validation.properties.
                validationProperties = loadConfigurationFromClasspath(validationPropFileName);
            } catch (Exception e) {
                throw new ConfigurationException(
                    validationPropFileName + " could not be loaded by any means.", e);
            }
            // Merge into main properties
            if (validationProperties != null) {
                // Validation entries are put over the main ones, so a key defined in both files
                // ends up with the validation file's value, while keys only in the main file are
                // kept.
                Iterator<?> i = validationProperties.keySet().iterator();
                while (i.hasNext()) {
                    // Properties.load stores keys as strings, so this cast holds for every entry
                    // read from the file.
                    String key = (String)i.next();
                    String value = validationProperties.getProperty(key);
                    properties.put(key, value);
                }
            }
        }

        // This is the same Properties object read from ESAPI.properties, now extended with the
        // validation entries.
        return properties;
    }

    /**
     * Loads the properties file from the classpath, trying the context, system
     * and own class loaders in turn.
     * <p>
     * For each class loader the file is looked up by its name, then in the
     * <code>.esapi</code>, <code>esapi</code> and <code>resources</code> directories.
     * </p>
     * @param fileName - the Base-name of the properties file to load. Failure to find it
     * will raise an IllegalArgumentException.
     * @return Properties found.
     */
    private Properties loadConfigurationFromClasspath(String fileName) {
        Properties result    = null;
        InputStream in       = null;

        // The array order sets precedence: the thread's context loader first, then the system
        // loader, then the loader of this class. A file visible to an earlier loader wins even if
        // a later loader has a different copy.
        ClassLoader[] loaderHint = {
            Thread.currentThread().getContextClassLoader(),
            ClassLoader.getSystemClassLoader(),
            this.getClass().getClassLoader()
            };
        ClassLoader currentLoader = null;

        // try multiple class loaders
        for (int i = 0; i < loaderHint.length; i++) {
            // An entry can be null, for example when a thread has no context loader, and is
            // skipped.
            if (loaderHint[i] != null) {
                currentLoader = loaderHint[i];
                // try to grab the resource
                try {
                    in = loaderHint[i].getResourceAsStream(fileName);
                    // For each loader the bare name is tried first, then the .esapi, esapi and
                    // resources prefixes, stopping at the first hit; a file found only under
                    // resources/ costs four lookups on that loader.
                    if (in == null) in = currentLoader.getResourceAsStream(".esapi/" + fileName);
                    if (in == null) in = currentLoader.getResourceAsStream("esapi/" + fileName);
                    if (in == null) in = currentLoader.getResourceAsStream("resources/" + fileName);
                    // found it - now break out
                    if (in != null) {
                        // Load properties
                        result = new Properties();
                        // A parse failure goes to the catch below, which drops the partial result
                        // so the next loader can try.
                        result.load(in);  // Can throw IOException
                        // The break skips the remaining loaders, but the finally block still
                        // closes the stream first.
                        break;
                    }
                } catch (Exception e) {
                    result = null;  // try the next class loader
                } finally {
                    // close the input stream
                    try { if (in != null) in.close(); } catch (IOException e) {}
                }
            }
        }
        // Could not load ESAPI properties from any class loader.
        if (result == null) {
            // Reached when every loader was null, found nothing or failed to parse the file;
            // loadConfiguration turns this into a ConfigurationException.
            throw new IllegalArgumentException("Failed to load " + fileName + " as a classloader resource.");
        }

        return result;
    }

    /**
     * From here on each method forwards unchanged to the delegate; none of them reads the loaded
     * Properties directly.
     */
    public String getApplicationName() {
        return m_defaultSecurityConfiguration.getApplicationName();
    }

    public String getLogImplementation() {
        return m_defaultSecurityConfiguration.getLogImplementation();
    }

    public String getAuthenticationImplementation() {
        return m_defaultSecurityConfiguration.getAuthenticationImplementation();
    }

    public String getEncoderImplementation() {
        return m_defaultSecurityConfiguration.getEncoderImplementation();
    }

    public String getAccessControlImplementation() {
        return m_defaultSecurityConfiguration.getAccessControlImplementation();
    }

    public String getEncryptionImplementation() {
        return m_defaultSecurityConfiguration.getEncryptionImplementation();
    }

    public String getIntrusionDetectionImplementation() {
        return m_defaultSecurityConfiguration.getIntrusionDetectionImplementation();
    }

    public String getRandomizerImplementation() {
        return m_defaultSecurityConfiguration.getRandomizerImplementation();
    }

    public String getExecutorImplementation() {
        return m_defaultSecurityConfiguration.getExecutorImplementation();
    }

    public String getHTTPUtilitiesImplementation() {
        return m_defaultSecurityConfiguration.getHTTPUtilitiesImplementation();
    }

    public String getValidationImplementation() {
        return m_defaultSecurityConfiguration.getValidationImplementation();
    }

    /**
     * Returns whatever array the delegate returns; this method makes no copy.
     */
    public byte[] getMasterKey() {
        return m_defaultSecurityConfiguration.getMasterKey();
    }

    /**
     * Changes state on the shared delegate, so the new directory affects every user of the
     * singleton, not only the caller.
     */
    public void setResourceDirectory(String dir) {
        m_defaultSecurityConfiguration.setResourceDirectory(dir);
    }

    public int getEncryptionKeyLength() {
        return m_defaultSecurityConfiguration.getEncryptionKeyLength();
    }

    public byte[] getMasterSalt() {
        return m_defaultSecurityConfiguration.getMasterSalt();
    }

    public List<String> getAllowedExecutables() {
        return m_defaultSecurityConfiguration.getAllowedExecutables();
    }

    public List<String> getAllowedFileExtensions() {
        return m_defaultSecurityConfiguration.getAllowedFileExtensions();
    }

    public int getAllowedFileUploadSize() {
        return m_defaultSecurityConfiguration.getAllowedFileUploadSize();
    }

    /**
     * The class loader and prefix search in loadConfigurationFromClasspath applies only to the two
     * properties files, not to this lookup.
     */
    public InputStream getResourceStream(String filename) throws IOException {
        return m_defaultSecurityConfiguration.getResourceStream(filename);
    }

    public File getResourceFile(String filename) {
        return m_defaultSecurityConfiguration.getResourceFile(filename);
    }

    public String getPasswordParameterName() {
        return m_defaultSecurityConfiguration.getPasswordParameterName();
    }

    public String getUsernameParameterName() {
        return m_defaultSecurityConfiguration.getUsernameParameterName();
    }

    public String getEncryptionAlgorithm() {
        return m_defaultSecurityConfiguration.getEncryptionAlgorithm();
    }

    public String getCipherTransformation() {
        return m_defaultSecurityConfiguration.getCipherTransformation();
    }

    /**
     * A plain forward; any setting the delegate keeps from this call is shared by all users of the
     * singleton.
     */
    @Deprecated
    public String setCipherTransformation(String cipherXform) {
        return m_defaultSecurityConfiguration.setCipherTransformation(cipherXform);
    }

    public boolean useMACforCipherText() {
        return m_defaultSecurityConfiguration.useMACforCipherText();
    }

    public boolean overwritePlainText() {
        return m_defaultSecurityConfiguration.overwritePlainText();
    }

    public String getIVType() {
        return m_defaultSecurityConfiguration.getIVType();
    }

    public String getFixedIV() {
        return m_defaultSecurityConfiguration.getFixedIV();
    }

    public String getHashAlgorithm() {
        return m_defaultSecurityConfiguration.getHashAlgorithm();
    }

    public int getHashIterations() {
        return m_defaultSecurityConfiguration.getHashIterations();
    }

    public String getKDFPseudoRandomFunction() {
        return m_defaultSecurityConfiguration.getKDFPseudoRandomFunction();
    }

    public String getCharacterEncoding() {
        return m_defaultSecurityConfiguration.getCharacterEncoding();
    }

    public boolean getAllowMultipleEncoding() {
        return m_defaultSecurityConfiguration.getAllowMultipleEncoding();
    }

    public boolean getAllowMixedEncoding() {
        return m_defaultSecurityConfiguration.getAllowMixedEncoding();
    }

    public List<String> getDefaultCanonicalizationCodecs() {
        return m_defaultSecurityConfiguration.getDefaultCanonicalizationCodecs();
    }

    public String getDigitalSignatureAlgorithm() {
        return m_defaultSecurityConfiguration.getDigitalSignatureAlgorithm();
    }

    public int getDigitalSignatureKeyLength() {
        return m_defaultSecurityConfiguration.getDigitalSignatureKeyLength();
    }

    public String getRandomAlgorithm() {
        return m_defaultSecurityConfiguration.getRandomAlgorithm();
    }

    public int getAllowedLoginAttempts() {
        return m_defaultSecurityConfiguration.getAllowedLoginAttempts();
    }

    public int getMaxOldPasswordHashes() {
        return m_defaultSecurityConfiguration.getMaxOldPasswordHashes();
    }

    public File getUploadDirectory() {
        return m_defaultSecurityConfiguration.getUploadDirectory();
    }

    public File getUploadTempDirectory() {
        return m_defaultSecurityConfiguration.getUploadTempDirectory();
    }

    public boolean getDisableIntrusionDetection() {
        return m_defaultSecurityConfiguration.getDisableIntrusionDetection();
    }

    /**
     * Threshold is the type nested in SecurityConfiguration, reachable by its simple name because
     * this class implements that interface.
     */
    public Threshold getQuota(String eventName) {
        return m_defaultSecurityConfiguration.getQuota(eventName);
    }

    public int getLogLevel() {
        return m_defaultSecurityConfiguration.getLogLevel();
    }

    public String getLogFileName() {
        return m_defaultSecurityConfiguration.getLogFileName();
    }

    public int getMaxLogFileSize() {
        return m_defaultSecurityConfiguration.getMaxLogFileSize();
    }

    public boolean getLogEncodingRequired() {
        return m_defaultSecurityConfiguration.getLogEncodingRequired();
    }

    public boolean getLogApplicationName() {
        return m_defaultSecurityConfiguration.getLogApplicationName();
    }

    public boolean getLogServerIP() {
        return m_defaultSecurityConfiguration.getLogServerIP();
    }

    public boolean getForceHttpOnlySession() {
        return m_defaultSecurityConfiguration.getForceHttpOnlySession();
    }

    public boolean getForceSecureSession() {
        return m_defaultSecurityConfiguration.getForceSecureSession();
    }

    public boolean getForceHttpOnlyCookies() {
        return m_defaultSecurityConfiguration.getForceHttpOnlyCookies();
    }

    public boolean getForceSecureCookies() {
        return m_defaultSecurityConfiguration.getForceSecureCookies();
    }

    public int getMaxHttpHeaderSize() {
        return m_defaultSecurityConfiguration.getMaxHttpHeaderSize();
    }

    public String getResponseContentType() {
        return m_defaultSecurityConfiguration.getResponseContentType();
    }

    public String getHttpSessionIdName() {
        return m_defaultSecurityConfiguration.getHttpSessionIdName();
    }

    public long getRememberTokenDuration() {
        return m_defaultSecurityConfiguration.getRememberTokenDuration();
    }

    public int getSessionIdleTimeoutLength() {
        return m_defaultSecurityConfiguration.getSessionIdleTimeoutLength();
    }

    public int getSessionAbsoluteTimeoutLength() {
        return m_defaultSecurityConfiguration.getSessionAbsoluteTimeoutLength();
    }

    /**
     * Any validation entries copied in loadConfiguration are part of the Properties this delegate
     * was built with.
     */
    public Pattern getValidationPattern(String key) {
        return m_defaultSecurityConfiguration.getValidationPattern(key);
    }

    public File getWorkingDirectory() {
        return m_defaultSecurityConfiguration.getWorkingDirectory();
    }

    public String getPreferredJCEProvider() {
        return m_defaultSecurityConfiguration.getPreferredJCEProvider();
    }

    public List<String> getCombinedCipherModes() {
        return m_defaultSecurityConfiguration.getCombinedCipherModes();
    }

    public List<String> getAdditionalAllowedCipherModes() {
        return m_defaultSecurityConfiguration.getAdditionalAllowedCipherModes();
    }

    /**
     * Like every accessor here, it adds no caching or defaults of its own; the value is whatever
     * the delegate computes on each call.
     */
    public boolean getLenientDatesAccepted() {
        return m_defaultSecurityConfiguration.getLenientDatesAccepted();
    }
}
