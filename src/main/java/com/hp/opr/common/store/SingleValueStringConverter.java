/*
 * XStream converter for String values that writes the string as a "headerKey" attribute and the
 * English text from the common message bundle as the element content. Reading back returns only
 * the attribute, so the looked-up text is used for output alone.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.util.api.i18n.MessageBundle;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Locale;

public class SingleValueStringConverter implements Converter
{

    @Override
    public void marshal( Object source, HierarchicalStreamWriter writer, MarshallingContext context)
    {
        String key = (String) source;
        // A null key adds no attribute.
        if ( key != null) writer.addAttribute( "headerKey", key);
        MessageBundle bundle = CommonBundle.theBundle();
        // Without a bundle the raw key becomes the content; with a bundle that has no message for
        // the key, no content is written.
        if ( bundle != null)
        {
            String message = bundle.getMessage( key, Locale.ENGLISH);
            if ( message != null) writer.setValue( message);
        }
        else
        {
            writer.setValue( key);
        }
    }


    @Override
    public Object unmarshal( HierarchicalStreamReader reader, UnmarshallingContext context)
    {
        // Yields null when the element has no headerKey attribute.
        return reader.getAttribute( "headerKey");
    }


    @Override
    public boolean canConvert( @SuppressWarnings( "rawtypes") Class type)
    {
        return type.equals( String.class);
    }

}
