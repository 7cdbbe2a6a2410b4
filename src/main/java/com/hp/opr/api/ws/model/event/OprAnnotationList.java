/*
 * Wraps an event's annotations in a serializable list holder whose XML form writes each entry as
 * an annotation element.
 */
package com.hp.opr.api.ws.model.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * The annotations of an event.
 */
public class OprAnnotationList implements Serializable {

    private static final long serialVersionUID = -1024293513857876991L;

    /**
     * Starts empty, so a new holder never returns null until setAnnotations is passed null.
     */
    private List<OprAnnotation> m_annotations = new ArrayList<OprAnnotation>();

    public OprAnnotationList() {
    }

    /**
     * @return the live list
     */
    @XmlElement(name = "annotation")
    public List<OprAnnotation> getAnnotations() {
        return m_annotations;
    }

    public void setAnnotations(final List<OprAnnotation> annotations) {
        m_annotations = annotations;
    }
}
