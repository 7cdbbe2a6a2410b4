// Part of the stand-in for the WS-Management client library's XML binding: holds one element read
// as a bound type when the binding knows its name, else as a DOM element.
package com.sun.ws.management.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;

@XmlAccessorType(XmlAccessType.FIELD)
class AnyHolder
{
    @XmlAnyElement(lax = true)
    List<Object> any = new ArrayList<Object>();
}
