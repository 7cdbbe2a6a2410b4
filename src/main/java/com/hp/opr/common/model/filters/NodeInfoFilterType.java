/*
 * Two kinds of node filter, with DNS_NAME as the default and a case-insensitive parser for the
 * strings dnsname and ipaddress.
 */
package com.hp.opr.common.model.filters;

/**
 * Determines the filter type for node based filtering.
 */
public enum NodeInfoFilterType {
    DNS_NAME, IP_ADDRESS;

    public static NodeInfoFilterType getDefault() {
        return DNS_NAME;
    }

    public static NodeInfoFilterType stringToNodeInfoFilterType(String typeString) {
        NodeInfoFilterType type;
        // Any other text throws, including IP_ADDRESS, because of its underscore; a null string
        // throws NullPointerException here.
        if (typeString.equalsIgnoreCase("dnsname")) {
            type = DNS_NAME;
        } else if (typeString.equalsIgnoreCase("ipaddress")) {
            type = IP_ADDRESS;
        } else {
            throw new IllegalArgumentException("Could not convert given string: \"" + typeString + "\" to NodeInfoFilterType.");
        }
        return type;

    }

}
