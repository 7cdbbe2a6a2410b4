package com.hp.opr.common.model.dashboard.config;

import com.hp.opr.util.api.logger.Logger;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument;

/**
 * Serializes and deserializes dashboard configurations.
 *
 */
public final class DashboardConfigSerializer
{
  private static final XStream XSTREAM;
  private static final Logger s_log =  Logger.get(DashboardConfigSerializer.class);

  /**
   * Type permissions start from "nothing allowed" and then open only nulls, primitives, the listed
   * JDK types, List implementations and this package's classes. Any other type in the XML makes
   * fromXML fail.
   */
  static
  {
    XSTREAM = new XStream();
    XSTREAM.addPermission(NoTypePermission.NONE);
    XSTREAM.addPermission(NullPermission.NULL);
    XSTREAM.addPermission(PrimitiveTypePermission.PRIMITIVES);
    XSTREAM.allowTypes(new Class[] {String.class, UUID.class, Properties.class, ArrayList.class});
    XSTREAM.allowTypeHierarchy(List.class);
    XSTREAM.allowTypesByWildcard(new String[] {"com.hp.opr.common.model.dashboard.config.*"});
    XSTREAM.alias("dashboard", DashboardViewConfig.class);
    // Dashboard id, title and icon url are written as XML attributes of the dashboard element, not
    // as child elements.
    XSTREAM.useAttributeFor(DashboardViewConfig.class, "m_id");
    XSTREAM.aliasField("id", DashboardViewConfig.class, "m_id");
    XSTREAM.useAttributeFor(DashboardViewConfig.class, "m_title");
    XSTREAM.aliasField("title", DashboardViewConfig.class, "m_title");
    XSTREAM.useAttributeFor(DashboardViewConfig.class, "m_iconUrl");
    XSTREAM.aliasField("iconUrl", DashboardViewConfig.class, "m_iconUrl");
    XSTREAM.addDefaultImplementation(ArrayList.class, List.class);
    // Widgets appear directly as child elements of the dashboard, with no wrapping list element.
    XSTREAM.addImplicitCollection(DashboardViewConfig.class, "m_widgets", WidgetConfig.class);
    // Widget ids are never written to the XML and are not read back from it.
    XSTREAM.omitField(WidgetConfig.class, "m_id");
    XSTREAM.aliasField("label", WidgetConfig.class, "m_label");
    XSTREAM.aliasField("iconUrl", SimpleWidgetConfig.class, "m_iconUrl");
    XSTREAM.useAttributeFor(WidgetConfig.class, "m_xpos");
    XSTREAM.aliasField("xpos", WidgetConfig.class, "m_xpos");
    XSTREAM.useAttributeFor(WidgetConfig.class, "m_ypos");
    XSTREAM.aliasField("ypos", WidgetConfig.class, "m_ypos");
    XSTREAM.useAttributeFor(WidgetConfig.class, "m_width");
    XSTREAM.aliasField("width", WidgetConfig.class, "m_width");
    XSTREAM.useAttributeFor(WidgetConfig.class, "m_height");
    XSTREAM.aliasField("height", WidgetConfig.class, "m_height");
    XSTREAM.aliasField("type", WidgetConfig.class, "m_type");
    XSTREAM.aliasField("widgetProperties", WidgetConfig.class, "m_properties");
    XSTREAM.aliasField("purposes", DashboardViewConfig.class, "m_purposes");
    XSTREAM.alias("purpose", DashboardPurposeEnum.class);

    XSTREAM.alias("widget", SimpleWidgetConfig.class);
    XSTREAM.aliasField("filterName", SimpleWidgetConfig.class, "m_filterName");
    XSTREAM.aliasField("filterId", SimpleWidgetConfig.class, "m_filterId");
    XSTREAM.aliasField("viewName", SimpleWidgetConfig.class, "m_viewName");

    XSTREAM.alias("group", GroupWidgetConfig.class);
    // Group members appear directly as child elements of the group element.
    XSTREAM.addImplicitCollection(GroupWidgetConfig.class, "m_widgetConfigs", SimpleWidgetConfig.class);
  }


  private DashboardConfigSerializer()
  {
    // ensures no instance.
  }

  /**
   * Serializes the given dashboard configuration.
   */
  public static String serialize(DashboardViewConfig config)
  {
    return XSTREAM.toXML(config);
  }

  /**
   * Deserializes the xml.
   *
   * @param xml the config as xml string.
   * @return the config.
   */
  public static DashboardViewConfig deserialize(String xml)
  {
    // A null input yields null instead of an exception.
    return xml != null ? (DashboardViewConfig) XSTREAM.fromXML(xml) : null;
  }

  /**
   * Deserializes the xml.
   *
   * @param is the config as inputstream.
   * @return the config.
   */
  public static DashboardViewConfig deserialize(InputStream is)
  {
    return is != null ? (DashboardViewConfig) XSTREAM.fromXML(is) : null;
  }
  
  /**
   * Validates the configuration document against the dashboard configuration schema using Xml Beans.
   * 
   * The content of the XML document is loaded in an XmlObject and validated against the compiled schema.
   * The result is either true or an exception is thrown.
   * 
   * @param xmlInputStream XML document content as input stream
   * @return true by success; otherwise an exception is thrown
   * @throws XmlException           general Xml Beans error, invalid schema or invalid document
   * @throws IOException            will be thrown in case the document can't be read
   */
  public static boolean validateXML(InputStream xmlInputStream) throws XmlException, IOException
  {
    // The schema is compiled on every call, compiled schema objects are not reused
    InputStream xsdInputStream = retrieveSchema();
    // The schema is parsed with line numbers and a message digest, so compilation errors can point
    // to locations in the schema.
    XmlObject[] sParams = new XmlObject[1];
    try
    {
      sParams[0] = SchemaDocument.Factory.parse(xsdInputStream, new XmlOptions().setLoadLineNumbers().setLoadMessageDigest());
    }
    finally
    {
      if (xsdInputStream != null)
      {
        xsdInputStream.close();
      }
    }
    
    // No additional type loader is passed to the schema compilation
    SchemaTypeLoader sLoader = null;
    
    // Collects the errors of the schema compilation
    Collection<XmlError> compErrors = new ArrayList<XmlError>();
    XmlOptions schemaOptions = new XmlOptions();
    schemaOptions.setErrorListener(compErrors);
    SchemaTypeSystem sts;
    try
    {
      sts = XmlBeans.compileXsd(sParams, sLoader, schemaOptions);
    }
    catch (XmlException e)
    {
      // The schema is invalid, report all collected compilation errors
      StringBuilder buf = new StringBuilder();
      for (XmlError compError : compErrors)
      {
        buf.append(compError);
      }
      s_log.error(e,buf.toString());
      throw new XmlException("Schema invalid: " + buf.toString(), e);
    }
    
    // Fall back to the context type loader when compilation returns no type system.
    if (sts != null)
    {
      // Use the compiled type system to load the document
      sLoader = sts;
    }
    else
    {
      sLoader = XmlBeans.getContextTypeLoader();
    }

    // As preparation for document validation, the document instance has to be loaded into an XMLObject.
    XmlObject xobj;
    try
    {
      xobj = sLoader.parse(xmlInputStream, null, new XmlOptions().setLoadLineNumbers(XmlOptions.LOAD_LINE_NUMBERS_END_ELEMENT));
    }
    catch (XmlException e)
    {
      s_log.error(e,"XML not loadable");
      throw e;
    }
    catch (IOException e)
    {
      s_log.error(e,"XML not loadable");
      throw e;
    }

    // Any errors encountered during validation are passed to the error listener
    Collection<XmlError> errors = new ArrayList<XmlError>();
    // A document whose root element matches no global schema element is parsed as a plain
    // XmlObject. That case is rejected here, because validating it would not check it against the
    // schema.
    if (xobj.schemaType() == XmlObject.type)
    {
      // Unknown document type - no schema element matches the document
      s_log.error("XML  NOT valid: Document type not found.");
      throw new XmlException("XML  NOT valid: Document type not found.");
    }
    else
    {
      // Validation never returns false to the caller; an invalid document ends in an XmlException
      // that holds all collected errors.
      boolean isValid = xobj.validate(new XmlOptions().setErrorListener(errors));
      if (isValid)
      {
        s_log.debug("XML valid");
        return isValid;
      }
      else
      {
        // Compose a message string from all validate errors
        StringBuilder buf = new StringBuilder();
        for (XmlError error : errors)
        {
          buf.append(error);
        }
        s_log.error("XML NOT valid." + buf.toString());
        throw new XmlException("XML NOT valid." + buf.toString());
      }
    }
  }

  private static InputStream retrieveSchema()
  {
    return DashboardConfigSerializer.class.getResourceAsStream("/com/hp/opr/api/schema/OprDashboardConfiguration.xsd");
  }
}
