/*
 * Holds namespace URIs and qualified element names for WS-Management, WS-Transfer, WS-Enumeration,
 * WS-Addressing, WS-Eventing and the tool execution and configuration item schemas, together with
 * a fixed map from prefix to namespace. All members are static constants set when the class loads,
 * and the private constructor prevents instances. Each QName pairs one of the namespace strings
 * with a local element name, so elements can be matched or built by namespace and local name
 * together.
 */
package com.hp.opr.common.ws.client;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * XML QNames and namespaces for WS-* and WSMAN specifications.
 */
public class QNames
{
   // PUBLIC CONSTANTS ==========================================================

   public final static String WS_MANAGEMENT_NS = "http://schemas.dmtf.org/wbem/wsman/1/wsman.xsd";
   public final static String WS_TRANSFER_NS = "http://schemas.xmlsoap.org/ws/2004/09/transfer";
   public final static String WS_ENUMERATION_NS = "http://schemas.xmlsoap.org/ws/2004/09/enumeration";
   public final static String WS_ADDRESSING_NS = "http://schemas.xmlsoap.org/ws/2004/08/addressing";
   /**
    * Unlike the other namespace constants, this one ends with a slash; QName compares namespace
    * URIs as exact strings, so the slash is significant.
    */
   public final static String WS_EVENTING_NS = "http://schemas.xmlsoap.org/ws/2004/08/eventing/";

   // WS-* element QNames
   public final static QName PULL_RESPONSE = new QName(WS_ENUMERATION_NS, "PullResponse");

   public final static QName ITEMS = new QName(WS_ENUMERATION_NS, "Items");

   /**
    * The local name is EndpointReferenceType, exactly as written, so an element named
    * EndpointReference would not equal this QName.
    */
   public final static QName ENDPOINT_REFERENCE = new QName(WS_ADDRESSING_NS, "EndpointReferenceType");

   public final static QName REFERENCE_PARAMETERS = new QName(WS_ADDRESSING_NS, "ReferenceParameters");

   public final static QName SELECTOR_SET = new QName(WS_MANAGEMENT_NS, "SelectorSet");

   public final static QName RESOURCE_URI = new QName(WS_MANAGEMENT_NS, "ResourceURI");

   /**
    * This name sits in the transfer namespace, not the management or addressing one.
    */
   public final static QName RESOURCE_CREATED = new QName(WS_TRANSFER_NS, "ResourceCreated");

   // OPR ToolExecution element QNames NS
   public final static String OPR_TOOLEXECUTION_NS = "http://schemas.hp.com/opr/ws/ServiceOperation/ToolManagement/1/ToolExecution";

   // ISM CI NS
   public final static String ISM_CONFIGURATIONITEM_NS = "http://schemas.hp.com/ism/ServiceTransition/ConfigurationManagement/1/ConfigurationItem";
   /**
    * Within this class these two namespaces are used only in the prefix map below.
    */
   public final static String ISM_NODE_NS = "http://schemas.hp.com/ism/ServiceTransition/ConfigurationManagement/1/Node";
   public final static String ISM_COMMON_NS = "http://schemas.hp.com/ism/Common/1/Common";

   // ToolExecution elements
   public final static QName TOOLEXECUTION = new QName(OPR_TOOLEXECUTION_NS, "ToolExecution");

   /**
    * Every ToolExecution QName shares OPR_TOOLEXECUTION_NS, so these names differ only in their
    * local part.
    */
   public final static QName ID = new QName(OPR_TOOLEXECUTION_NS, "ID");

   public final static QName COMMAND = new QName(OPR_TOOLEXECUTION_NS, "Command");

   public final static QName ADDITIONALPARAMETERS = new QName(OPR_TOOLEXECUTION_NS, "AdditionalParameters");

   public final static QName REPLACEMENTVARIABLES = new QName(OPR_TOOLEXECUTION_NS, "ReplacementVariables");

   public final static QName COMMANDTYPE = new QName(OPR_TOOLEXECUTION_NS, "CommandType");

   public final static QName NODE = new QName(OPR_TOOLEXECUTION_NS, "Node");

   public final static QName USER = new QName(OPR_TOOLEXECUTION_NS, "User");

   public final static QName PASSWORD = new QName(OPR_TOOLEXECUTION_NS, "Password");

   public final static QName CONTEXT = new QName(OPR_TOOLEXECUTION_NS, "Context");

   public final static QName SESSIONID = new QName(OPR_TOOLEXECUTION_NS, "SessionId");

   public final static QName DISPLAY = new QName(OPR_TOOLEXECUTION_NS, "Display");

   public final static QName LIFECYCLESTATE = new QName(OPR_TOOLEXECUTION_NS, "LifeCycleState");

   public final static QName OUTPUT = new QName(OPR_TOOLEXECUTION_NS, "Output");

   public final static QName RESULTCODE = new QName(OPR_TOOLEXECUTION_NS, "ResultCode");

   public final static QName FINISHTIME = new QName(OPR_TOOLEXECUTION_NS, "FinishTime");

   // OPR ToolExecution Filter element QNames
   public final static String OM_TOOLEXECUTION_FILTER_NS = "http://schemas.hp.com/opr/ws/ServiceOperation/ToolManagement/1/ToolExecutionFilter";
   /**
    * Both filter names use the separate filter namespace, so they never equal a ToolExecution
    * element that has the same local part.
    */
   public final static QName TOOLEXECUTION_ENUM_FILTER = new QName(OM_TOOLEXECUTION_FILTER_NS, "ToolExecutionEnumerationFilter");
   public final static QName TOOLEXECUTION_EVENT_FILTER = new QName(OM_TOOLEXECUTION_FILTER_NS,"ToolExecutionEventingFilter");

   // prefix to namespace mapping
   public final static Map<String, String> NAMESPACE_MAP;
   /**
    * The namespace fields are compile-time String constants, so their values are already set when
    * this block builds the map.
    */
   static
   {
      Map<String, String> namespaceSet = new HashMap<String, String>();
      // Only five prefixes are mapped, and none of the WS-* namespaces has one, so a lookup by any
      // other prefix returns null.
      namespaceSet.put("tool", OPR_TOOLEXECUTION_NS);
      namespaceSet.put("toolFil", OM_TOOLEXECUTION_FILTER_NS);
      namespaceSet.put("ismCI", ISM_CONFIGURATIONITEM_NS);
      namespaceSet.put("ismNode", ISM_NODE_NS);
      namespaceSet.put("ismCom", ISM_COMMON_NS);
      // The wrapper makes put and remove throw UnsupportedOperationException; the backing HashMap
      // gives no fixed iteration order.
      NAMESPACE_MAP = Collections.unmodifiableMap(namespaceSet);
   }

   /**
    * Private, so the class serves only as a holder for its constants.
    */
   private QNames()
   {
   }

   // ===========================================================================
}
