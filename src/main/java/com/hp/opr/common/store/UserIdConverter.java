/*
 * XStream converter for Integer user ids that only writes. marshal turns the value into text,
 * unmarshal reads nothing and always returns null, and canConvert accepts exactly Integer.class,
 * so it claims every Integer value wherever it is registered.
 */
package com.hp.opr.common.store;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class UserIdConverter implements Converter {

    @Override
    public void marshal(Object value, HierarchicalStreamWriter writer,
            MarshallingContext context) {

        Integer userId = (Integer) value;

        // Integer.MIN_VALUE (-2147483648) is written as "System"; any other id, such as 42, is
        // written as "42".
        if (userId.intValue() == Integer.MIN_VALUE) {
            writer.setValue("System");
        } else {
            writer.setValue(userId.toString());
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean canConvert(Class clazz) {
        return clazz.equals(Integer.class);
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader,
            UnmarshallingContext context) {
        return null;
    }

}
