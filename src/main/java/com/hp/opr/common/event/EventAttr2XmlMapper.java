/*
 * Serializes a list of gettable event attributes to XML and back, writing each attribute only as
 * its full name and resolving that name through EventAttr.gettableAttr when reading. A single
 * XStream instance, set up once in the constructor, is shared by toXml and fromXml.
 */
package com.hp.opr.common.event;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class EventAttr2XmlMapper
{

   private final XStream m_xstream;

   /**
    * marshal writes the attribute's full name as element text. unmarshal looks that text up and
    * throws IllegalStateException when no attribute has that name, so one unknown name fails the
    * whole read.
    */
   private static class GettableEventAttrConverter implements Converter
   {
      @Override
      public boolean canConvert(Class clazz)
      {
         return GettableEventAttr.class.isAssignableFrom(clazz);
      }

      @Override
      public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context)
      {
         final GettableEventAttr<?> attr = (GettableEventAttr<?>) value;
         writer.setValue(attr.getFullName());
      }

      @Override
      public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
      {
         final GettableEventAttr<?> attr = EventAttr.gettableAttr(reader.getValue());
         if (attr == null)
         {
            throw new IllegalStateException("couldn't load entry");
         }
         return attr;
      }
   };

   public EventAttr2XmlMapper()
   {
      final XStream xstream = new XStream();
      // Every type is denied first, and then nulls, primitives, List types and GettableEventAttr
      // types are permitted, so a read rejects any other class named in the XML.
      xstream.addPermission(NoTypePermission.NONE);
      xstream.addPermission(NullPermission.NULL);
      xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
      xstream.allowTypeHierarchy(List.class);
      xstream.allowTypeHierarchy(GettableEventAttr.class);
      xstream.registerConverter(new GettableEventAttrConverter());
      xstream.alias("attributes", List.class);
      xstream.alias("attr", GettableEventAttr.class);
      this.m_xstream = xstream;
   }

   private void writeToXml(Writer out, List<GettableEventAttr<?>> mappings) throws IOException
   {
      for (final GettableEventAttr<?> attr : mappings)
      {
         // Each concrete attribute class is aliased to attr, so elements are named attr rather
         // than after the implementation class; this changes the shared instance on every write.
         m_xstream.alias("attr", attr.getClass());
      }
      m_xstream.toXML(mappings, out);
      out.flush();
   }

   private List<GettableEventAttr<?>> readFromXml(Reader in)
   {
      return (List<GettableEventAttr<?>>) m_xstream.fromXML(in);
   }

   private static final List<GettableEventAttr<?>> s_emptyEntries = new ArrayList<GettableEventAttr<?>>();

   public String toXml(List<GettableEventAttr<?>> fields)
   {
      final CharArrayWriter w = new CharArrayWriter();
      try
      {
         // A null list is written as an empty one.
         writeToXml(w, fields != null ? fields : s_emptyEntries);
      }
      catch (IOException e)
      {
         // CharArrayWriter writes to memory; this only wraps the checked exception that the
         // writing path declares.
         throw new IllegalStateException("failed to create XML", e);
      }
      return w.toString();
   }

   public List<GettableEventAttr<?>> fromXml(String xml)
   {
      return readFromXml(new StringReader(xml));
   }
}
