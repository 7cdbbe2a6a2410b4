/*
 * Holds property names as string constants in a final class with a private constructor, so it is
 * never instantiated and serves only as a namespace. Nested properties are dot-separated paths
 * built from their parent constant, so CI_TYPE is "ciRef.ciType".
 */
package com.hp.opr.common.model.filters.migration;

public final class ObsoletePropertyNames {
    private ObsoletePropertyNames() {
    }

    public static final String CI_REF = "ciRef";

    public static final String CI_TYPE = CI_REF + ".ciType";

    public static final String CI_INFO = "ciInfo";

    public static final String HOST_REF = "hostRef";

    public static final String HOST_INFO = "hostInfo";

    public static final String ETI_INFO = "etiInfo";

    public static final String DATE_CREATED = "dateCreated";

    public static final String DATE_LIFECYCLE_STATE_CHANGED = "dateLifecycleStateChanged";

    public static final String DATE_RECEIVED = "dateReceived";

    public static final String CHILDREN = "children";

    public static final String PARENT  = "parent";

    public static final String NUMBER_OF_DUPLICATES = "numberOfDuplicates";

    public static final String CORRELATION_KEY = "correlationKey";

    public static final String ORIGINAL_TEXT = "originalText";

    /**
     * Both host constants reuse HOST_INFO, so renaming that constant moves "hostInfo.dnsName" and
     * "hostInfo.ipAddress" with it.
     */
    public static final String HOST_INFO_DNS_NAME = HOST_INFO + ".dnsName";

    public static final String HOST_INFO_IP_ADDRESS = HOST_INFO + ".ipAddress";
}
