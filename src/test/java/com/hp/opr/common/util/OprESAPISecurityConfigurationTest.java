/*
 * Points ESAPI at the project's configuration class through its system property, then checks HTML
 * encoding through StringUtil.asHtml, that ESAPI returns that class's singleton, and that
 * HTMLEntityCodec is the first canonicalization codec.
 */
package com.hp.opr.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;
import org.owasp.esapi.ESAPI;

class OprESAPISecurityConfigurationTest {

    @Test
    void htmlIsEncodedThroughTheProjectsConfiguration() {
        System.setProperty("org.owasp.esapi.SecurityConfiguration", OprESAPISecurityConfiguration.class.getName());

        // The slash is encoded as well as the angle brackets and the ampersand.
        assertEquals("&lt;b&gt;Tom &amp; Jerry&lt;&#x2f;b&gt;", StringUtil.asHtml("<b>Tom & Jerry</b>"));
        assertSame(OprESAPISecurityConfiguration.getInstance(), ESAPI.securityConfiguration());
        assertEquals("HTMLEntityCodec", ESAPI.securityConfiguration().getDefaultCanonicalizationCodecs().get(0));
    }
}
