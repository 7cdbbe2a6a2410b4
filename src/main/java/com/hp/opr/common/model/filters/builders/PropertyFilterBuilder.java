package com.hp.opr.common.model.filters.builders;

import com.hp.opr.common.model.EventActionFlag;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.filters.AbstractGetter;
import com.hp.opr.common.model.filters.CustomAttributeGetter;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.filters.ca.CustomAttributeFilterBuilder;
import com.hp.opr.common.model.filters.ciref.CiRefFilterBuilder;
import com.hp.opr.common.model.filters.collection.CollectionFilterBuilder;
import com.hp.opr.common.model.filters.date.TimeFilterBuilder;
import com.hp.opr.common.model.filters.longint.LongFilterBuilder;
import com.hp.opr.common.model.filters.number.NumberFilterBuilder;
import com.hp.opr.common.model.filters.obj.ReferenceFilterBuilder;
import com.hp.opr.common.model.filters.string.StringFilterBuilder;
import com.hp.opr.common.model.readonly.ReadOnlyAction;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.hp.opr.common.model.readonly.ReadOnlyCiResolutionInfo;
import com.hp.opr.common.model.readonly.ReadOnlyControlTransferInfo;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.model.readonly.ReadOnlyIndicatorValueRef;
import com.hp.opr.common.model.readonly.ReadOnlyObjectReference;
import com.hp.opr.common.model.readonly.ReadOnlyResolutionHints;

import java.util.Date;
import java.util.UUID;

/**
 * Fluent builder
 * that expects "does" or "is" after which a particular property on the event can be defined.
 *
 */
public class PropertyFilterBuilder
{
    /**
     * Passed to BooleanPropertyFilterBuilder by eventHasNo and eventIsNot to invert the test.
     * eventHas and eventIs use the no-argument constructor instead.
     */
    private static final boolean NEGATED = true;

    

    /**
     * Returns a StringFilterBuilder for filtering on the description property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder description()
    {
        // Every getter in this class casts its argument to ReadOnlyEvent. Filters built here may
        // only be evaluated against ReadOnlyEvent instances; any other object throws
        // ClassCastException. The string given to AbstractGetter is the property name the getter
        // reports, and it is kept equal to the property read below.
        PropertyGetter<String> getter = new AbstractGetter<String>("description")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getDescription();
            }
        }
        ;
        // Each call creates a fresh getter and builder, and this class holds no instance state.
        // Builders returned by separate calls share nothing.
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the relatedCiHint property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder relatedCiHint()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("relatedCiHint")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getRelatedCiHint();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the application property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder application()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("application")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getApplication();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the object property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder object()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("object")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getObject();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the key property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder key()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("key")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getKey();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the originalData property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder originalData()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("originalData")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getOriginalData();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the type property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder type()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("type")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getType();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the category property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder category()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("category")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getCategory();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the subCategory property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder subCategory()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("subCategory")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getSubCategory();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the title property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder title()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("title")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getTitle();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the solution property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder solution()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("solution")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getSolution();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the omServiceId property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder omServiceId()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("omServiceId")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getOmServiceId();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the subComponentId property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder subComponentId()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("subComponentId")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getSubComponentId();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the etiHint property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder etiHint()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("etiHint")
        {
            @Override public String getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getEtiHint();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a NumberFilterBuilder for filtering on the assignedUserId property of the event.
     * @return  the NumberFilterBuilder.
     */
    public NumberFilterBuilder assignedUserId()
    {
        // assignedUserId goes through the general Number builder, while assignedGroupId below uses
        // the Long builder. The two properties offer the comparisons of different builder types.
        PropertyGetter<Number> getter = new AbstractGetter<Number>("assignedUserId")
        {
            @Override public Number getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getAssignedUserId();
            }
        }
        ;
        return new NumberFilterBuilder(getter);
    }
    

    /**
     * Returns a LongFilterBuilder for filtering on the assignedGroupId property of the event.
     * @return  the LongFilterBuilder.
     */
    public LongFilterBuilder assignedGroupId()
    {
        PropertyGetter<Long> getter = new AbstractGetter<Long>("assignedGroupId")
        {
            @Override public Long getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getAssignedGroupId();
            }
        }
        ;
        return new LongFilterBuilder(getter);
    }
    

    /**
     * Returns a NumberFilterBuilder for filtering on the duplicateCount property of the event.
     * @return  the NumberFilterBuilder.
     */
    public NumberFilterBuilder duplicateCount()
    {
        PropertyGetter<Number> getter = new AbstractGetter<Number>("duplicateCount")
        {
            @Override public Number getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getDuplicateCount();
            }
        }
        ;
        return new NumberFilterBuilder(getter);
    }
    

    /**
     * Returns a NumberFilterBuilder for filtering on the qualityMetric property of the ciResolutionInfo property of the event.
     * @return  the NumberFilterBuilder.
     */
    public NumberFilterBuilder ciResolutionQualityMetric()
    {
        // Nested properties are named as a dotted path with the outer property first, here
        // "ciResolutionInfo.qualityMetric".
        PropertyGetter<Number> getter = new AbstractGetter<Number>("ciResolutionInfo.qualityMetric")
        {
            @Override public Number getPropertyValue(Object event)
            {
                // Defaults to 0 rather than null. An event with no ciResolutionInfo therefore
                // reads as a quality metric of 0, so a comparison such as "less than 50" matches
                // it. A missing ciResolutionInfo is never reported as null here; only a null from
                // getQualityMetric itself is.
                Number value = 0;
                ReadOnlyCiResolutionInfo ciResolutionInfo = ((ReadOnlyEvent)event).getCiResolutionInfo();
                if (ciResolutionInfo != null) {
                    value = ciResolutionInfo.getQualityMetric();
                }
                return value;
            }
        }
        ;
        return new NumberFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the status property of the ciResolutionInfo property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder ciResolutionStatus()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("ciResolutionInfo.status")
        {
            @Override public String getPropertyValue(Object event)
            {
                // Unlike the quality metric above, the status falls back to null when
                // ciResolutionInfo is absent. A missing info object and a missing status look the
                // same to the filter.
                String value = null;
                ReadOnlyCiResolutionInfo ciResolutionInfo = ((ReadOnlyEvent)event).getCiResolutionInfo();
                if (ciResolutionInfo != null) {
                    value = ciResolutionInfo.getStatus();
                }
                return value;
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the externalId property of the controlTransferredTo property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder controlTransferredToExternalId()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("controlTransferredTo.externalId")
        {
            @Override public String getPropertyValue(Object event)
            {
                // An event without controlTransferredTo is filtered as if its externalId were
                // null.
                String value = null;
                ReadOnlyControlTransferInfo controlTransferInfo = ((ReadOnlyEvent)event).getControlTransferredTo();
                if (controlTransferInfo != null) {
                    value = controlTransferInfo.getExternalId();
                }
                return value;
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a CiRefFilterBuilder for filtering on the relatedCi property of the event.
     * @return  the CiRefFilterBuilder.
     */
    public CiRefFilterBuilder relatedCi()
    {
        PropertyGetter<ReadOnlyCIReference> getter = new AbstractGetter<ReadOnlyCIReference>("relatedCi")
        {
            @Override public ReadOnlyCIReference getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getRelatedCi();
            }
        }
        ;
        return new CiRefFilterBuilder(getter);
    }
    

    /**
     * Returns a CiRefFilterBuilder for filtering on the node property of the event.
     * @return  the CiRefFilterBuilder.
     */
    public CiRefFilterBuilder node()
    {
        PropertyGetter<ReadOnlyCIReference> getter = new AbstractGetter<ReadOnlyCIReference>("node")
        {
            @Override public ReadOnlyCIReference getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getNode();
            }
        }
        ;
        return new CiRefFilterBuilder(getter);
    }
    

    /**
     * Returns a ResolutionHintsFilterBuilder for filtering on the nodeHints property of the event.
     * @return  the ResolutionHintsFilterBuilder.
     */
    public ResolutionHintsFilterBuilder nodeHints()
    {
        // Hands on the whole hints object. ResolutionHintsFilterBuilder reads dnsName or ipAddress
        // from it and turns a null hints object into a null subfield.
        PropertyGetter<ReadOnlyResolutionHints> getter = new AbstractGetter<ReadOnlyResolutionHints>("nodeHints")
        {
            @Override public ReadOnlyResolutionHints getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getNodeHints();
            }
        }
        ;
        return new ResolutionHintsFilterBuilder(getter);
    }
    

    /**
     * Returns a CiRefFilterBuilder for filtering on the sourceCi property of the event.
     * @return  the CiRefFilterBuilder.
     */
    public CiRefFilterBuilder sourceCi()
    {
        PropertyGetter<ReadOnlyCIReference> getter = new AbstractGetter<ReadOnlyCIReference>("sourceCi")
        {
            @Override public ReadOnlyCIReference getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getSourceCi();
            }
        }
        ;
        return new CiRefFilterBuilder(getter);
    }
    

    /**
     * Returns a ReferenceFilterBuilder for filtering on the cause property of the event.
     * @return  the ReferenceFilterBuilder.
     */
    public ReferenceFilterBuilder cause()
    {
        // Declared with a wildcard type, so ReferenceFilterBuilder receives the getter without its
        // element type. userAction, autoAction and controlTransferredTo follow the same pattern.
        PropertyGetter<?> getter = new AbstractGetter<ReadOnlyObjectReference>("cause")
        {
            @Override public ReadOnlyObjectReference getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getCause();
            }
        }
        ;
        return new ReferenceFilterBuilder(getter);
    }
    

    /**
     * Returns a CollectionFilterBuilder for filtering on the symptoms property of the event.
     * @return  the CollectionFilterBuilder.
     */
    public CollectionFilterBuilder symptoms()
    {
        // The collection builder is fed the Boolean from hasSymptoms, not the symptoms themselves.
        // Filters built from it can only test whether symptoms are present.
        PropertyGetter<Boolean> getter = new AbstractGetter<Boolean>("symptoms")
        {
            @Override public Boolean getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).hasSymptoms();
            }
        }
        ;
        return new CollectionFilterBuilder(getter);
    }
    

    /**
     * Returns a EnumFilterBuilder for filtering on the priority property of the event.
     * @return  the EnumFilterBuilder.
     */
    public EnumFilterBuilder<Priority> priority()
    {
        PropertyGetter<Priority> getter = new AbstractGetter<Priority>("priority")
        {
            @Override public Priority getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getPriority();
            }
        }
        ;
        // The enum class is passed alongside the getter. severity, state and both action statuses
        // follow the same pattern.
        return new EnumFilterBuilder<>(getter, Priority.class);
    }
    

    /**
     * Returns a EnumFilterBuilder for filtering on the severity property of the event.
     * @return  the EnumFilterBuilder.
     */
    public EnumFilterBuilder<Severity> severity()
    {
        PropertyGetter<Severity> getter = new AbstractGetter<Severity>("severity")
        {
            @Override public Severity getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getSeverity();
            }
        }
        ;
        return new EnumFilterBuilder<>(getter, Severity.class);
    }
    

    /**
     * Returns a EnumFilterBuilder for filtering on the state property of the event.
     * @return  the EnumFilterBuilder.
     */
    public EnumFilterBuilder<LifecycleState> state()
    {
        PropertyGetter<LifecycleState> getter = new AbstractGetter<LifecycleState>("state")
        {
            @Override public LifecycleState getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getState();
            }
        }
        ;
        return new EnumFilterBuilder<>(getter, LifecycleState.class);
    }
    

    /**
     * Returns a TimeFilterBuilder for filtering on the timeReceived property of the event.
     * @return  the TimeFilterBuilder.
     */
    public TimeFilterBuilder timeReceived()
    {
        PropertyGetter<Date> getter = new AbstractGetter<Date>("timeReceived")
        {
            @Override public Date getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getTimeReceived();
            }
        }
        ;
        return new TimeFilterBuilder(getter);
    }
    

    /**
     * Returns a TimeFilterBuilder for filtering on the timeCreated property of the event.
     * @return  the TimeFilterBuilder.
     */
    public TimeFilterBuilder timeCreated()
    {
        PropertyGetter<Date> getter = new AbstractGetter<Date>("timeCreated")
        {
            @Override public Date getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getTimeCreated();
            }
        }
        ;
        return new TimeFilterBuilder(getter);
    }
    

    /**
     * Returns a TimeFilterBuilder for filtering on the timeStateChanged property of the event.
     * @return  the TimeFilterBuilder.
     */
    public TimeFilterBuilder timeStateChanged()
    {
        PropertyGetter<Date> getter = new AbstractGetter<Date>("timeStateChanged")
        {
            @Override public Date getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getTimeStateChanged();
            }
        }
        ;
        return new TimeFilterBuilder(getter);
    }
    

    /**
     * Returns a CustomAttributeFilterBuilder for filtering on the given custom attribute on the event.
     * @param caName    the name of the custom attribute to filter on.
     * @return  the CustomAttributeFilterBuilder.
     */
    public CustomAttributeFilterBuilder customAttribute(String caName)
    {
        // caName is passed to the getter unchanged. No check for a null or empty name is made
        // here.
        CustomAttributeGetter getter = new CustomAttributeGetter(caName);
        return new CustomAttributeFilterBuilder(getter);
    }
    

    /**
     * Returns a BooleanPropertyFilterBuilder for filtering on the various boolean properties of the event,
     * such as whether the event has indicated symptoms.
     * @return  the BooleanPropertyFilterBuilder.
     */
    public BooleanPropertyFilterBuilder eventHas()
    {
        // eventHas and eventIs build identical, non-negated builders. Choosing one over the other
        // changes how the calling code reads, not the filter.
        return new BooleanPropertyFilterBuilder();
    }
    
    /**
     * Returns a BooleanPropertyFilterBuilder for negated filtering on the various boolean properties of the event,
     * such as whether the event does not have indicated symptoms.
     * @return  the BooleanPropertyFilterBuilder.
     */
    public BooleanPropertyFilterBuilder eventHasNo()
    {
        return new BooleanPropertyFilterBuilder(NEGATED);
    }
    

    /**
     * Returns a BooleanFilterBuilder for filtering on the logOnly property of the event.
     * @return  the BooleanFilterBuilder.
     */
    public BooleanFilterBuilder logOnly()
    {
        PropertyGetter<Boolean> getter = new AbstractGetter<Boolean>("logOnly")
        {
            @Override public Boolean getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).isLogOnly();
            }
        }
        ;
        return new BooleanFilterBuilder(getter);
    }
    

    /**
     * Returns a BooleanFilterBuilder for filtering on the receivedOnCiDowntime property of the event.
     * @return  the BooleanFilterBuilder.
     */
    public BooleanFilterBuilder receivedOnCiDowntime()
    {
        PropertyGetter<Boolean> getter = new AbstractGetter<Boolean>("receivedOnCiDowntime")
        {
            @Override public Boolean getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getReceivedOnCiDowntime();
            }
        }
        ;
        return new BooleanFilterBuilder(getter);
    }
    

    /**
     * Returns a BooleanFilterBuilder for filtering on the hasAnnotations property of the event.
     * @return  the BooleanFilterBuilder.
     */
    public BooleanFilterBuilder hasAnnotations()
    {
        PropertyGetter<Boolean> getter = new AbstractGetter<Boolean>("hasAnnotations")
        {
            @Override public Boolean getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).hasAnnotations();
            }
        }
        ;
        return new BooleanFilterBuilder(getter);
    }
    

    /**
     * Returns a BooleanPropertyFilterBuilder for filtering on the various boolean properties of the event,
     * such as whether the event has indicated symptoms.
     * @return  the BooleanPropertyFilterBuilder.
     */
    public BooleanPropertyFilterBuilder eventIs()
    {
        // Same builder as eventHas.
        return new BooleanPropertyFilterBuilder();
    }
    
    /**
     * Returns a BooleanPropertyFilterBuilder for negated filtering on the various boolean properties of the event,
     * such as whether the event does not have indicated symptoms.
     * @return  the BooleanPropertyFilterBuilder.
     */
    public BooleanPropertyFilterBuilder eventIsNot()
    {
        // Same negated builder as eventHasNo.
        return new BooleanPropertyFilterBuilder(NEGATED);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the valueId property of the eti property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder etiValueId()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("eti.valueId")
        {
            @Override public String getPropertyValue(Object event)
            {
                // An event with no eti yields null for both valueId and indicatorId. This is the
                // same value as an eti whose field is null.
                ReadOnlyIndicatorValueRef ref = ((ReadOnlyEvent)event).getEti();
                if (ref == null) {
                    return null;
                }
                return ref.getValueId();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a StringFilterBuilder for filtering on the indicatorId property of the eti property of the event.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder etiId()
    {
        PropertyGetter<String> getter = new AbstractGetter<String>("eti.indicatorId")
        {
            @Override public String getPropertyValue(Object event)
            {
                ReadOnlyIndicatorValueRef ref = ((ReadOnlyEvent)event).getEti();
                if (ref == null) {
                    return null;
                }
                return ref.getIndicatorId();
            }
        }
        ;
        return new StringFilterBuilder(getter);
    }
    

    /**
     * Returns a UuidFilterBuilder for filtering on the id property of the event.
     * @return  the UuidFilterBuilder.
     */
    public UuidFilterBuilder id()
    {
        PropertyGetter<UUID> getter = new AbstractGetter<UUID>("id")
        {
            @Override public UUID getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getId();
            }
        }
        ;
        return new UuidFilterBuilder(getter);
    }
    

    /**
     * Returns a BooleanFilterBuilder for filtering on the ownedInOm property of the event.
     * @return  the BooleanFilterBuilder.
     */
    public BooleanFilterBuilder ownedInOm()
    {
        PropertyGetter<Boolean> getter = new AbstractGetter<Boolean>("ownedInOm")
        {
            @Override public Boolean getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).isOwnedInOm();
            }
        }
        ;
        return new BooleanFilterBuilder(getter);
    }
    

    /**
     * Returns a EnumFilterBuilder for filtering on the status property of the userAction property of the event.
     * @return  the EnumFilterBuilder.
     */
    public EnumFilterBuilder<EventActionFlag> userActionStatus()
    {
        PropertyGetter<EventActionFlag> getter = new AbstractGetter<EventActionFlag>("userAction.status")
        {
            @Override public EventActionFlag getPropertyValue(Object event)
            {
                // A missing userAction gives a null status. Events without an action are seen by
                // the enum filter as having a null status.
                ReadOnlyAction action = ((ReadOnlyEvent)event).getUserAction();
                return ((null != action) ? action.getStatus() : null);
            }
        }
        ;
        return new EnumFilterBuilder<>(getter, EventActionFlag.class);
    }
    

    /**
     * Returns a EnumFilterBuilder for filtering on the status property of the autoAction property of the event.
     * @return  the EnumFilterBuilder.
     */
    public EnumFilterBuilder<EventActionFlag> autoActionStatus()
    {
        PropertyGetter<EventActionFlag> getter = new AbstractGetter<EventActionFlag>("autoAction.status")
        {
            @Override public EventActionFlag getPropertyValue(Object event)
            {
                // A missing autoAction gives a null status, as for userAction.
                ReadOnlyAction action = ((ReadOnlyEvent)event).getAutoAction();
                return ((null != action) ? action.getStatus() : null);
            }
        }
        ;
        return new EnumFilterBuilder<>(getter, EventActionFlag.class);
    }
    

    /**
     * Returns a ReferenceFilterBuilder for filtering on the userAction property of the event.
     * @return  the ReferenceFilterBuilder.
     */
    public ReferenceFilterBuilder userAction()
    {
        PropertyGetter<?> getter = new AbstractGetter<ReadOnlyAction>("userAction")
        {
            @Override public ReadOnlyAction getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getUserAction();
            }
        }
        ;
        return new ReferenceFilterBuilder(getter);
    }
    

    /**
     * Returns a ReferenceFilterBuilder for filtering on the autoAction property of the event.
     * @return  the ReferenceFilterBuilder.
     */
    public ReferenceFilterBuilder autoAction()
    {
        PropertyGetter<?> getter = new AbstractGetter<ReadOnlyAction>("autoAction")
        {
            @Override public ReadOnlyAction getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getAutoAction();
            }
        }
        ;
        return new ReferenceFilterBuilder(getter);
    }
    

    /**
     * Returns a ReferenceFilterBuilder for filtering on the controlTransferredTo property of the event.
     * @return  the ReferenceFilterBuilder.
     */
    public ReferenceFilterBuilder controlTransferredTo()
    {
        PropertyGetter<?> getter = new AbstractGetter<ReadOnlyControlTransferInfo>("controlTransferredTo")
        {
            @Override public ReadOnlyControlTransferInfo getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).getControlTransferredTo();
            }
        }
        ;
        return new ReferenceFilterBuilder(getter);
    }
    

    /**
     * Returns a BooleanFilterBuilder for filtering on the controlTransferred property of the event.
     * @return  the BooleanFilterBuilder.
     */
    public BooleanFilterBuilder controlTransferred()
    {
        // Read from isControlTransferred directly. It is not derived from whether
        // controlTransferredTo is null.
        PropertyGetter<Boolean> getter = new AbstractGetter<Boolean>("controlTransferred")
        {
            @Override public Boolean getPropertyValue(Object event)
            {
                return ((ReadOnlyEvent)event).isControlTransferred();
            }
        }
        ;
        return new BooleanFilterBuilder(getter);
    }
    
}
