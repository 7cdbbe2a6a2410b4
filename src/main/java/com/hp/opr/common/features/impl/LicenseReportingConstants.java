/*
 * Holds the XML fragments, target path and fixed names that LicenseReportingClient concatenates
 * into a license report. Start tags carry leading tabs matching their nesting depth, and container
 * tags and leaf end tags end in a newline, so the joined report comes out indented one tab per
 * level.
 */
package com.hp.opr.common.features.impl;

public final class LicenseReportingConstants {

	private LicenseReportingConstants(){}
	
	/**
	 * XML declaration plus the opening root element with its namespace and schema location;
	 * MESSAGE_FOOTER closes that root, and every other fragment is placed between the two.
	 */
	public static final String MESSAGE_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<bsmns:LRClientInfo xmlns:bsmns=\"http://www.hp.com/2010/software/opr/lrs\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xsi:schemaLocation=\"http://www.hp.com/2010/software/opr/lrs LRSTypes.xsd \">\n";

	public static final String MESSAGE_FOOTER = "</bsmns:LRClientInfo>";

	/**
	 * Leaf element pairs: three tabs before the start tag, a newline after the end tag, and the
	 * value appended between them.
	 */
	public static final String COREID_START_TAG = "\t\t\t<coreid>";
	public static final String COREID_END_TAG = "</coreid>\n";

	public static final String IPV6_START_TAG = "\t\t\t<ipv6address>";
	public static final String IPV6_END_TAG = "</ipv6address>\n";

	public static final String IPV4_START_TAG = "\t\t\t<ipv4address>";
	public static final String IPV4_END_TAG = "</ipv4address>\n";

	public static final String FQDN_START_TAG = "\t\t\t<fqdn>";
	public static final String FQDN_END_TAG = "</fqdn>\n";

	public static final String NODE_START_TAG = "\t\t<node>\n";
	public static final String NODE_END_TAG = "\t\t</node>\n";

	public static final String LICENSEINFO_START_TAG = "\t\t<licenseinfo>\n";
	public static final String LICENSEINFO_END_TAG = "\t\t</licenseinfo>\n";

	public static final String MANAGEDOBJECT_START_TAG = "\t<managedobject>\n";
	public static final String MANAGEDOBJECT_END_TAG = "\t</managedobject>\n";

	public static final String CATEGORY_START_TAG = "\t\t\t<category>";
	public static final String CATEGORY_END_TAG = "</category>\n";

	public static final String NUMBEROFLICENSE_START_TAG = "\t\t\t<numberoflicense>";
	public static final String NUMBEROFLICENSE_END_TAG = "</numberoflicense>\n";

	public static final String LASTUPDATE_START_TAG = "\t\t\t<lastupdate>";
	public static final String LASTUPDATE_END_TAG = "</lastupdate>\n";

	public static final String LICENSE_INFO_START_TAG = "\t\t<licenseInfo>\n";
	public static final String LICENSE_INFO_END_TAG = "\t\t</licenseInfo>\n";

	public static final String LICENSETYPE_START_TAG = "\t\t\t<licensetype>";
	public static final String LICENSETYPE_END_TAG = "</licensetype>\n";

	public static final String SERVERTYPE_START_TAG = "\t\t<servertype>";
	public static final String SERVERTYPE_END_TAG = "</servertype>\n";

	public static final String SERVERINFO_START_TAG = "\t<serverinfo>\n";
	public static final String SERVERINFO_END_TAG = "\t</serverinfo>\n";

	public static final String CREATIONTIME_START_TAG = "\t<creationtime>";
	public static final String CREATIONTIME_END_TAG = "</creationtime>\n";

	/**
	 * Appended after the host and port to form the reporting target URI.
	 */
	public static final String OPR_LICR_URI = "/com.hp.ov.opc.msgr/rpc";
	public static final String OPR_LICR_BASE_PATH = "/com.hp.ov.opc.msgr";

	/**
	 * Used as the XPL application name and component id, the trace application name and the
	 * store-and-forward client name.
	 */
	public static final String COMPONENT_NAME = "OPRLRSClient";

	public static final String OMI_SERVER_TYPE = "OMi";
	/**
	 * Written inside licensetype for every managed object and in the installed-license entry.
	 */
	public static final String TARGET_CONNECTOR_LICENSE = "ovoagtless";
	public static final String OSIA_LICENSE = "osiadv";

}
