/*
 * Records a change to one annotation of an event under the annotation property name. To the
 * previous and current texts held by the base change it adds the annotation id, the operation name
 * and the author. Equality extends the base check with these three fields, so two changes with the
 * same texts but different annotations remain distinct in a set.
 */
package com.hp.opr.api.ws.model.event.property;

import java.util.Objects;
import java.util.UUID;

/**
 * A change of one annotation of an event: its id (none for a new one), the operation as an
 * {@link OprPropertyChangeOperationEnum} name, the texts and the author.
 */
public class OprAnnotationPropertyChange extends OprEventPropertyChange {

    private static final long serialVersionUID = -4527321706133444009L;

    private UUID m_annotationId;
    private String m_changeOperation;
    private String m_author;

    /**
     * Leaves every field null, the property name included; only the public constructor sets the
     * name.
     */
    protected OprAnnotationPropertyChange() {
    }

    public OprAnnotationPropertyChange(final UUID annotationId, final String changeOperation, final String previousValue,
            final String currentValue) {
        // The author is not a constructor argument, so it stays null until setAuthor is called.
        super(OprEventPropertyNameEnum.annotation.name(), previousValue, currentValue);
        m_annotationId = annotationId;
        m_changeOperation = changeOperation;
    }

    public UUID getAnnotationId() {
        return m_annotationId;
    }

    public void setAnnotationId(final UUID annotationId) {
        m_annotationId = annotationId;
    }

    public String getChangeOperation() {
        return m_changeOperation;
    }

    public void setChangeOperation(final String changeOperation) {
        m_changeOperation = changeOperation;
    }

    public String getAuthor() {
        return m_author;
    }

    public void setAuthor(final String author) {
        m_author = author;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // The cast cannot fail, because the base check has already required exactly the same
        // class.
        final OprAnnotationPropertyChange other = (OprAnnotationPropertyChange) obj;
        return Objects.equals(m_annotationId, other.m_annotationId)
                && Objects.equals(m_changeOperation, other.m_changeOperation)
                && Objects.equals(m_author, other.m_author);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), m_annotationId, m_changeOperation, m_author);
    }
}
