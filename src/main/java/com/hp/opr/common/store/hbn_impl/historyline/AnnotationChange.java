/*
 * Turns one annotation change into a single history line. The pair of annotations decides the
 * case: both present is an edit, only the current one is a creation, and only the previous one
 * (current null) is a deletion. Both texts are shortened around their first difference to fit
 * maxLengthAllowed. They are then wrapped in one AnnotationPropChange attached to the line.
 * setCurrentObject can replace the current annotation after construction, and it must be called
 * before transformToHistoryLine for the change to be seen.
 */
package com.hp.opr.common.store.hbn_impl.historyline;

import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.historyline.AnnoPropChangeCommand;
import com.hp.opr.common.model.historyline.AnnotationPropChange;
import com.hp.opr.common.model.historyline.ComponentDetails;
import com.hp.opr.common.model.historyline.EventPropertyChange;
import com.hp.opr.common.model.historyline.HistoryLine;
import com.hp.opr.common.model.historyline.PropChangeConverterUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class AnnotationChange extends EntityChange {

    /**
     * Not final because setCurrentObject replaces it after the change object has been created.
     */
    private Annotation m_currentAnnotation;
    private final Annotation m_previousAnnotation;
    private final AnnoPropChangeCommand m_command;

    public AnnotationChange(final Annotation currentAnnotation, final Annotation previousAnnotation, final AnnoPropChangeCommand command, final Serializable id, int sequenceNumber) {
        super(sequenceNumber, id);
        m_currentAnnotation = currentAnnotation;
        m_previousAnnotation = previousAnnotation;
        m_command = command;
    }

    @Override
    public List<HistoryLine> transformToHistoryLine(final Date changeDate, final int userId, final ComponentDetails compDetails, final int maxLengthAllowed) {
        // Always yields a one-element list, because an annotation change maps to exactly one
        // property change.
        HistoryLine hLine = createHistoryLine(m_currentAnnotation, m_previousAnnotation, m_command, changeDate, userId, compDetails, maxLengthAllowed);
        return Collections.singletonList(hLine);
    }

    public void setCurrentObject(final Annotation currAnnotation) {
        m_currentAnnotation = currAnnotation;
    }

    private HistoryLine createHistoryLine(final Annotation newAnnotation, final Annotation oldAnnotation, final AnnoPropChangeCommand annoCommand, final Date changeDate,
            final int userId, final ComponentDetails compDetails, final int maxLengthAllowed) {

        EventReference eventRef;
        String newAnnoText;
        UUID annoId;
        String oldAnnoText;

        // With a current annotation, the event reference and id come from it, and the old text is
        // null for a creation. At least one of the two annotations must be non-null, because the
        // else branch dereferences the previous one.
        if (newAnnotation != null) {
            eventRef = newAnnotation.getEventRef();
            newAnnoText = newAnnotation.getText();
            annoId = newAnnotation.getId();
            oldAnnoText = oldAnnotation == null ? null : oldAnnotation.getText(); // creating
                                                                                  // options
        } else {
            eventRef = oldAnnotation.getEventRef();
            oldAnnoText = oldAnnotation.getText();
            newAnnoText = null; // delete option
            annoId = oldAnnotation.getId();
        }

        HistoryLine historyLine = new HistoryLine();
        // Gives the first index where the texts differ, -1 when they are equal, and 0 when only
        // one is null. For example, "abc" against "abd" gives 2. Both texts get this same offset,
        // so their shortened forms are cut around the same position.
        int offset = StringUtils.indexOfDifference(oldAnnoText, newAnnoText);

        oldAnnoText = (String) PropChangeConverterUtil.resizeValue(oldAnnoText, offset, maxLengthAllowed);
        newAnnoText = (String) PropChangeConverterUtil.resizeValue(newAnnoText, offset, maxLengthAllowed);

        // The fixed property name "annotation" labels this change in the line; the command tells
        // which kind of annotation operation occurred.
        AnnotationPropChange annoPropChange = new AnnotationPropChange("annotation", annoId, annoCommand, oldAnnoText, newAnnoText, historyLine);

        Set<EventPropertyChange> eventPropChange = new HashSet<EventPropertyChange>();
        eventPropChange.add(annoPropChange);
        historyLine.setUserId(userId);
        historyLine.setTimeChanged(changeDate);
        historyLine.setPropertyChanges(eventPropChange);
        historyLine.setEventRef(new EventReference(eventRef));
        historyLine.setComponentDetails(compDetails);
        return historyLine;
    }

    public Annotation getPreviousAnnotation() {
        return m_previousAnnotation;
    }

}
