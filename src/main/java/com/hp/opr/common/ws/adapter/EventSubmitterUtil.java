package com.hp.opr.common.ws.adapter;

import com.hp.opr.api.ws.model.event.OprAnnotation;
import com.hp.opr.api.ws.model.event.OprAnnotationList;
import com.hp.opr.api.ws.model.event.OprCustomAttribute;
import com.hp.opr.api.ws.model.event.OprCustomAttributeList;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventList;
import com.hp.opr.api.ws.model.event.OprEventReference;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfoList;
import com.hp.opr.api.ws.model.event.ci.OprForwardingTypeEnum;
import com.hp.opr.common.exception.InvalidArgumentException;
import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.ws.util.OprEventSubmitter;
import com.hp.opr.jms.api.JmsException;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Contains common logic for submitEvent/submitChanges that is used by both external and internal Adapters
 */
public final class EventSubmitterUtil
{
    /**
     * Only static helpers are offered here; the private constructor blocks instantiation.
     */
    private EventSubmitterUtil()
    {
        // No instances of this class
    }

    /** Sends an event to the Incoming Event Processor for processing. Additionally,
     * ensures that each Annotation that may be attached to the event will have its
     * author field set with the name of the server info passed in. Assumes that
     * serverInfo and the serverInfo's name is not null.
     *
     * @param oprEvent A submit-ready OprEvent to be sent to the Incoming Event Processor.
     * @param serverInfo The OprForwardingInfo to apply to the event.
     * @param submitter The OprEventSubmitter being used.
     * @param customerId The customer ID under which to submit this event.
     * @return The submitted OprEvent, or null if the submitter returned no event.
     * @throws IllegalStateException If the JMS message cannot be enqueued.
     */
    public static OprEvent submitEvent(OprEvent oprEvent, OprForwardingInfo serverInfo, OprEventSubmitter submitter, int customerId)
    {
        // Only JmsException is translated here; any other runtime exception from the submitter
        // passes through unchanged.
        try
        {
            // Ensure each Annotation is properly tagged with the author:

            if (oprEvent.getAnnotations() != null && oprEvent.getAnnotations().getAnnotations() != null &&
                !oprEvent.getAnnotations().getAnnotations().isEmpty())
            {
                // Every annotation's author is overwritten with the server name, even when an
                // author was already set.
                for (OprAnnotation annotation : oprEvent.getAnnotations().getAnnotations())
                {
                    annotation.setAuthor(serverInfo.getName());
                }
            }

            // Ship the event off:

            OprEventList eventList = new OprEventList();
            // The submitter takes lists, so the single event is wrapped in a one-element list.
            eventList.getEventList().add(oprEvent);
            // Only the first returned event is used, matching the one sent. A null or empty result
            // gives null rather than an exception.
            OprEventList result = submitter.submitEvents(eventList, customerId);

            // Extract the one event from the result list:

            return (result == null || result.getEventList() == null || result.getEventList().isEmpty()) ? null : result.getEventList().get(0);
        }
        catch (JmsException e)
        {
            // The JMS message could not be enqueued; report the service as unavailable.

            throw new IllegalStateException(CommonBundle.HTTP_STATUS_SERVICE_UNAVAILABLE.getString(), e);
        }
    }

    /** Given a changedEvent that has new updates, and the original event, and the
     * OprForwardingInfo applying to this connected server and adaptor, does the work
     * of filtering the original/changed events down to "what changed" and sends it off
     * to the Incoming Event Processor.
     *
     * @param changedEvent A submit-ready OprEvent represented the updated state of this
     * connected server's copy of the event.
     * @param currentEvent The OprEvent being modified by the change.
     * @param serverInfo The OprForwardingInfo to apply to the event.
     * @param submitter The OprEventSubmitter being used.
     * @throws IllegalArgumentException If the event ID is invalid or changes cannot be
     * submitted for this particular event.
     * @throws IllegalStateException If the JMS message cannot be enqueued.
     */
    public static void submitChanges(OprEvent changedEvent, OprEvent currentEvent, OprForwardingInfo serverInfo, OprEventSubmitter submitter)
    {
        if (changedEvent == null)
        {
            // Nothing to send.

            return;
        }

        // The ID is read before validation so every rejection message below can quote it. It may
        // be null.
        String eventId = changedEvent.getId();

        // The update is only allowed for a known event that is forwarded to this server.

        if (currentEvent == null) {
            throw new IllegalArgumentException(CommonBundle.INVALID_EVENT_ID_KEY.getMessage(new Object[] { eventId }));
        }

        // The lookup is by the connected server's ID. Null means the event is not forwarded to
        // this server, and that case gets the same message as an unknown event.
        OprForwardingInfo info = currentEvent.getForwardingInfo(serverInfo.getConnectedServerId());
        if (info == null) {
            throw new IllegalArgumentException(CommonBundle.INVALID_EVENT_ID_KEY.getMessage(new Object[] { eventId }));
        }

        // Events forwarded as notify or notify_and_update do not accept incoming updates

        if (OprForwardingTypeEnum.notify.name().equals(info.getForwardingType()) ||
            OprForwardingTypeEnum.notify_and_update.name().equals(info.getForwardingType())) {
            // The type is compared as the enum constant's name string. Any other value, including
            // null, lets the update through.
            throw new IllegalArgumentException(CommonBundle.INVALID_EVENT_ID_KEY.getMessage(new Object[] { eventId }));
        }

        // Now do a deep inspection of the passed-in changes object and ensure that if
        // any Custom Attributes or Annotations were provided, that these are new
        // to the event. If they are not present, or they have been changed, they are
        // submitted to be updated. For the comparison, we do not rely on the POJO equals,
        // since the Incoming Event Process needs the format of these items to be
        // extremely specific and the POJO equals is not that refined. Thus we're doing it
        // the hard way.

        // First, check for CA changes:

        OprCustomAttributeList customAttributes = changedEvent.getCustomAttributes();
        // The caller's list was saved just above because this call may replace it on changedEvent
        // with a filtered list. The saved list is restored after submission.
        checkForCAChanges(currentEvent, changedEvent);

        // Now for annotations:

        OprAnnotationList annotations = changedEvent.getAnnotations();
        // The same applies to annotations. This call also stamps author, time and event reference
        // on the annotation objects, and those edits remain after the list is restored.
        checkForAnnotationChanges(currentEvent, changedEvent, serverInfo.getName());

        // Now create the update arguments for the OprEventSubmitter

        ReceiveChangeArgsImpl rcArgs = new ReceiveChangeArgsImpl(currentEvent, serverInfo, "", null, Locale.getDefault());
        // Both checks have already run, so changedEvent carries only the filtered lists when it is
        // handed over here.
        rcArgs.setEventId(eventId);
        rcArgs.setEventChanges(changedEvent);

        // Make a forwarding list, ship it off

        OprForwardingInfoList fwdList = new OprForwardingInfoList();
        // Only this server's forwarding info is listed.
        fwdList.getForwardingInfoList().add(serverInfo);

        // If either catch below fires, the restore at the end is skipped and changedEvent keeps
        // the filtered lists.
        try
        {
            // An InvalidArgumentException is rethrown as the standard IllegalArgumentException
            // named in the method contract.
            submitter.submitUpdates(rcArgs.getChanges(), fwdList);
        }
        catch (JmsException e)
        {
            // The JMS message could not be enqueued; report the service as unavailable.

            throw new IllegalStateException(CommonBundle.HTTP_STATUS_SERVICE_UNAVAILABLE.getString(), e);
        }
        catch (InvalidArgumentException e)
        {
            // Something wrong with an update to the event.

            throw new IllegalArgumentException(e.getLocalizedMessage(), e);
        }

        // Restore the lists that were originally set on the changedEvent

        changedEvent.setCustomAttributes(customAttributes);
        changedEvent.setAnnotations(annotations);
    }

    /** Removes all custom attributes from the changedEvent that are not actual changes from
     * the oprEvent. The resulting list may be empty.
     */

    private static void checkForCAChanges(OprEvent oprEvent, OprEvent changedEvent)
    {
        // With no original attributes, every supplied attribute counts as new. The list is left as
        // given, including entries with a null name.
        if (oprEvent.getCustomAttributes() == null || oprEvent.getCustomAttributes().getCustomAttributes() == null ||
            oprEvent.getCustomAttributes().getCustomAttributes().isEmpty())
        {
            return;
        }

        // When nothing is supplied, the changed event keeps its null or empty list.
        if (changedEvent.getCustomAttributes() == null || changedEvent.getCustomAttributes().getCustomAttributes() == null ||
            changedEvent.getCustomAttributes().getCustomAttributes().isEmpty())
        {
            return;
        }

        List<OprCustomAttribute> originals = oprEvent.getCustomAttributes().getCustomAttributes();
        OprCustomAttributeList changes = new OprCustomAttributeList();
        OprCustomAttributeList customAttributes = changedEvent.getCustomAttributes();

        for (OprCustomAttribute customAttribute : customAttributes.getCustomAttributes())
        {
            // Attributes without a name cannot be matched and are dropped from the result.
            if (customAttribute.getName() == null)
            {
                continue;
            }

            boolean found = false;

            for (OprCustomAttribute org : originals)
            {
                // Names match ignoring case, but values compare exactly. For example, original
                // "Owner"="ops" against changed "owner"="Ops" counts as a change.
                if (org.getName().equalsIgnoreCase(customAttribute.getName()))
                {
                    found = true;

                    if (org.getValue() == null ? customAttribute.getValue() != null : !org.getValue().equals(customAttribute.getValue()))
                    {
                        changes.getCustomAttributes().add(customAttribute);
                    }

                    // Only the first name match is considered.
                    break;
                }
            }

            if (!found)
            {
                changes.getCustomAttributes().add(customAttribute);
            }
        }

        // The replacement may be empty, for example when every supplied attribute equals its
        // original.
        changedEvent.setCustomAttributes(changes);
    }

    /** Removes all annotations from the changedEvent that are not actual changes from
     * the oprEvent. The resulting list may be empty. */

    private static void checkForAnnotationChanges(OprEvent oprEvent, OprEvent changedEvent, String author)
    {
        if (changedEvent.getAnnotations() == null || changedEvent.getAnnotations().getAnnotations() == null ||
            changedEvent.getAnnotations().getAnnotations().isEmpty())
        {
            return;
        }

        // One timestamp is shared by every annotation stamped in this call.
        Date now = new Date();

        if (oprEvent.getAnnotations() == null || oprEvent.getAnnotations().getAnnotations() == null ||
            oprEvent.getAnnotations().getAnnotations().isEmpty())
        {
            // The changes to this event have no basis in the original event. In this case,
            // stamp every annotation as coming from the passed-in server. It's a new annotation
            // as far as we're concerned.

            for (OprAnnotation annotation : changedEvent.getAnnotations().getAnnotations())
            {
                annotation.setTimeCreated(now);
                annotation.setAuthor(author);
                annotation.setId(null); // Zero out IDs, just in case they were passed in. New annotations cannot have IDs.
            }
        }
        else
        {
            // The changed event has an annotation list as well as the original event.
            // Iterate the changed list and filter out everything that we believe to be original.

            List<OprAnnotation> originals = oprEvent.getAnnotations().getAnnotations();
            OprAnnotationList changes = new OprAnnotationList();
            OprAnnotationList annotations = changedEvent.getAnnotations();

            for (OprAnnotation annotation : annotations.getAnnotations())
            {
                // A null ID marks a new annotation, which always takes the passed author and the
                // current time.
                if (annotation.getId() == null)
                {
                    // New Annotation.

                    annotation.setTimeCreated(now);
                    annotation.setAuthor(author);
                    changes.getAnnotations().add(annotation);

                    continue;
                }

                boolean found = false;

                for (OprAnnotation org : originals)
                {
                    // Matching is by ID only; the text then decides whether it is an edit.
                    if (org.getId().equals(annotation.getId()))
                    {
                        found = true;

                        // Now check text. If it is different, then we're good to submit
                        // new changes.

                        if (!org.getText().equals(annotation.getText()))
                        {
                            // An edited annotation keeps its original author and creation time. An
                            // annotation whose text is unchanged is dropped.
                            annotation.setAuthor(org.getAuthor());
                            annotation.setTimeCreated(org.getTimeCreated());
                            changes.getAnnotations().add(annotation);
                        }

                        break;
                    }
                }

                // A non-null ID that the original event does not know is treated as new, and its
                // ID is cleared.
                if (!found)
                {
                    // New Annotation.

                    annotation.setId(null);
                    annotation.setTimeCreated(now);
                    annotation.setAuthor(author);
                    changes.getAnnotations().add(annotation);
                }
            }

            changedEvent.setAnnotations(changes);
        }

        // Add the Event Reference to everything:

        OprEventReference eventRef = new OprEventReference(oprEvent.getId());

        // This runs for both branches. In the branch with no originals, this is changedEvent's own
        // list, edited in place.
        for (OprAnnotation annotation : changedEvent.getAnnotations().getAnnotations())
        {
            // Blank or whitespace-only authors fall back to the passed author. Authors copied from
            // originals above are kept.
            if (annotation.getAuthor() == null || annotation.getAuthor().trim().length() == 0)
            {
                annotation.setAuthor(author);
            }

            annotation.setEventRef(eventRef);

            // This fills any times still missing, for example an edited annotation whose original
            // had no creation time.
            if (annotation.getTimeCreated() == null)
            {
                annotation.setTimeCreated(now);
            }
        }
    }
}
