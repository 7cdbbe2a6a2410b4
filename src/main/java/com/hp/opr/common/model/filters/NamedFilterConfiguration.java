/*
 * Holds one saved set of event-filter choices and turns them into a CompositeFilter of event
 * criteria. The choices are enum selections (severities, priorities, lifecycle states,
 * annotations, duplicates, parent and child links, ownerships), per-property string,
 * custom-attribute and date settings, CI-type, CI and host reference settings, and two number
 * settings. buildFilter runs a fixed chain of private add* helpers; each one ANDs a criterion only
 * when its setting is active or narrowed from the full selection. buildFilterForMigration follows
 * the same chain but drops or rewrites some criteria and prints a notice to a PrintStream. Setters
 * raise a dirty flag that findDirty reports to Hibernate. isValid checks for empty selections, bad
 * date ranges and over-long strings.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.builders.Builder;
import com.hp.opr.common.model.filters.ciref.CITypeFilterSetting;
import com.hp.opr.common.model.filters.ciref.CITypeFilterType;
import com.hp.opr.common.model.filters.ciref.CiRefFilterSetting;
import com.hp.opr.common.model.filters.ciref.CiRefFilterType;
import com.hp.opr.common.model.filters.date.DateFilterSetting;
import com.hp.opr.common.model.filters.logic.CompositeFilter;
import com.hp.opr.common.model.filters.number.NumberFilterSetting;
import com.hp.opr.common.model.filters.string.StringFilterBuilder;
import com.hp.opr.common.model.filters.string.StringFilterSetting;
import com.hp.opr.common.model.filters.string.StringFilterType;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.hibernate.type.Type;

/**
 * Mutable state holder. The map getters return the live internal maps, so callers can change
 * filters directly, and doing so does not raise the dirty flag.
 */
public class NamedFilterConfiguration extends PersistentObject implements Description {

	private static final long serialVersionUID = 2631064561065162483L;

    /**
     * These negative user ids sit apart from the default owner id 0 that the constructors and
     * resetToDefaults assign. Nothing in this class reads them.
     */
    public static final int HI_MAPPING_USER_ID = -2;
    public static final int AUTO_ASSIGNMENT_USER_ID = -3;
    public static final int EPI_USER_ID = -4;
        
    /**
     * Name used as the second part of toString and as the header in describeTo. Copies take a new
     * name from the copy constructor.
     */
    private String m_name;
    
    /**
     * Optional display text; null after construction, copied by the copy constructor, and printed
     * before the name in toString.
     */
    private String m_label;

    /**
     * Settings keyed by event property name, such as "title" or "hostInfo.dnsName".
     * getStringFilters pads it with inactive entries for every known string property, and
     * buildFilter reads only the names it passes explicitly.
     */
    private Map<String, StringFilterSetting> m_stringFilters;
    
    /**
     * Custom-attribute settings keyed by attribute name with "ca_" removed when added through
     * addCustomAttributeFilter. addCAFilters turns every active entry into a customAttribute
     * criterion.
     */
    private Map<String, StringFilterSetting> m_cmaFilters;
    
    /**
     * Date-range settings keyed by date property name. getDateFilters pads it, and addDateFilters
     * handles only "timeReceived", "timeCreated" and "timeStateChanged".
     */
    private Map<String, DateFilterSetting> m_dateFilters;
    
    /**
     * Selected lifecycle states. A set holding only CLOSED marks a history filter; an empty or
     * complete set adds no state criterion.
     */
    private Set<LifecycleState> m_lifecycleStates;

    /**
     * Selected severities. The full set adds no criterion, an empty set adds none either but makes
     * isValid return false.
     */
    private Set<Severity> m_severities; 

    /**
     * Selected priority enum values that addPriorityFilter uses. This is separate from the numeric
     * m_priority setting.
     */
    private Set<Priority> m_priorities;
    
    /**
     * Annotation choices. Holding every enum value means unfiltered, and an empty set makes
     * isValid return false.
     */
    private Set<AnnotationsFilterType> m_annotations;

    /**
     * Duplicate choices; same rules as the annotation set. addDuplicateFilter narrows only when
     * fewer than all values are held.
     */
    private Set<DuplicatesFilterType> m_duplicates;
    
    /**
     * Child-link choices. Only a set with exactly one element restricts the result, through
     * addChildRelationshipFilter or, for migration, addCorrelationFilter.
     */
    private Set<ChildRelationshipFilterType> m_children;
      
    /**
     * Parent-link choices; exactly one element restricts, any other size is ignored.
     */
    private Set<ParentRelationshipFilterType> m_parents;
    
    /**
     * Owned-in-OM choices. They are copied, dumped and set, but neither filter builder reads them.
     */
    private Set<OwnedInOMFilterType> m_ownedInOm;
    
    /**
     * Selected ownerships. They are not turned into a criterion here, but an empty set makes
     * isValid return false.
     */
    private Set<Ownership> m_ownerships;

    /**
     * Number setting for the assigned operator. It is copied, reset, dumped and described, but not
     * used by either filter builder.
     */
    private NumberFilterSetting m_assignedOperatorId;
    
    /**
     * Numeric priority setting, distinct from m_priorities; neither filter builder reads it.
     */
    private NumberFilterSetting m_priority;

    /**
     * CI-type setting. When active, addCITypeFilter matches the related CI type exactly or by
     * derivation, using the TypeManager.
     */
    private CITypeFilterSetting m_ciTypeFilter;
    
    /**
     * Reference setting matched against the node CI reference id in addHostRefFilter.
     */
    private CiRefFilterSetting m_hostRef;

    /**
     * Reference setting matched against the related CI reference id in addCiRefFilter.
     */
    private CiRefFilterSetting m_ciRef;
    
    /**
     * Visibility modifier; PRIVATE after construction and after resetToDefaults.
     */
    private FilterModifier m_filterModifier;
    
    /**
     * Owning user id, 0 by default.
     */
    private long m_ownersUserId;

    //Used to mark the filter as dirty even when staying the same 
    private boolean m_isDirty;

    // messages for validity of filters
    public static final String INVALID_SEVERITY_FILTER_MESSAGE =
        "Cannot apply filter. \"Severity\" filter is invalid: You must select at least one severity."; 
    public static final String INVALID_OWNERSHIP_FILTER_MESSAGE =
            "Cannot apply filter. \"Ownership\" filter is invalid: You must select at least one ownership."; 

    public static final String INVALID_LIFECYCLE_STATE_FILTER_MESSAGE =
            "Cannot apply filter. \"Lifecycle State\" filter is invalid: "
            + "You must select at least one state. If you select state \"Closed\" you have to unselect all other states.";

    public static final String INVALID_DATE_CREATED_FILTER_MESSAGE = 
            "Cannot apply filter. Date range of the filter is invalid: "
            + "The \"Ending Date\" of \"Date Created\" must be later than the \"Starting Date\".";
    
    public static final String INVALID_DATE_RECEIVED_FILTER_MESSAGE = 
            "Cannot apply filter. Date range of the filter is invalid: "
            + "The \"Ending Date\" of \"Date received\" must be later than the \"Starting Date\".";

    public static final String INVALID_DATE_LIFECYCLE_STATE_CHANGED_FILTER_MESSAGE = 
            "Cannot apply filter. Date range of the filter is invalid: "
            + "The \"Ending Date\" of \"Date Lifecycle State Changed\" must be later than the \"Starting Date\".";
    
    public static final String INVALID_ANNOTATIONS_FILTER_MESSAGE =
            "Cannot apply filter. \"Annotation\" filter is invalid: "
            + "You must select at least one checkbox for annotation filtering.";
    
    public static final String INVALID_DUPLICATES_FILTER_MESSAGE =
        "Cannot apply filter. \"Duplicate\" filter is invalid: "
        + "You must select at least one checkbox for duplicate filtering.";        
    /**
     * Upper bound used by isValid for string filter values, custom-attribute names and values, and
     * CI reference values. A value of exactly 256 characters passes; 257 fails.
     */
    private static final int		MAX_STRING_LENGHT = 256 ;
    
    /**
     * Unnamed, unidentified configuration with every default selection filled in by the full
     * constructor.
     */
    public NamedFilterConfiguration() {
        this(null, (UUID) null);
    }

    /**
     * Keeps the given id and leaves the name null.
     */
    public NamedFilterConfiguration(final UUID id) {
        this(null, id);
    }

    /**
     * Named configuration with a null id, left to the persistent base class.
     */
    public NamedFilterConfiguration(final String name) {
        this(name, (UUID) null);
    }

    /**
     * Every collection is created empty before initialize runs. initialize adds to these sets, so
     * this order is required; reversing it would throw a NullPointerException. String and date
     * maps stay empty here and are padded only when their getters are first called.
     */
    protected NamedFilterConfiguration(final String name, final UUID id) {
        super(id);
        m_name = name;
        m_label = null;
        m_lifecycleStates = new HashSet<LifecycleState>();
        m_severities = new HashSet<Severity>();
        m_priorities = new HashSet<Priority>();
        m_ownerships = new HashSet<Ownership>();
        m_annotations = new HashSet<AnnotationsFilterType>();
        m_duplicates = new HashSet<DuplicatesFilterType>();
        m_ownedInOm = new HashSet<OwnedInOMFilterType>();
        m_children = new HashSet<ChildRelationshipFilterType>();
        m_parents = new HashSet<ParentRelationshipFilterType>();

        m_stringFilters = new HashMap<String, StringFilterSetting>();
        m_cmaFilters = new HashMap<String, StringFilterSetting>();
        m_dateFilters = new HashMap<String, DateFilterSetting>();
        m_assignedOperatorId = new NumberFilterSetting();
        m_priority = new NumberFilterSetting();
        m_ciTypeFilter = new CITypeFilterSetting(false, CITypeFilterType.EQUALS, "");
        m_hostRef = new CiRefFilterSetting(false, CiRefFilterType.getDefault(), "");
        m_ciRef = new CiRefFilterSetting(false, CiRefFilterType.getDefault(), "");
        m_filterModifier = FilterModifier.PRIVATE;
        m_ownersUserId = 0L;
        initialize();
    }
         
    /**
     * Copy all filters from given one to new one with given name.
     * 
     * @param name Name of new configuration.
     * @param original Filter configuration to copy from.
     */
    public NamedFilterConfiguration(final String name, NamedFilterConfiguration original) {
        // This constructor does not chain to the others, so no id is passed to the base class,
        // initialize is not called and the dirty flag starts false. Sets and maps are new
        // containers, but the setting objects inside the maps are the same references the original
        // holds, so changing one of them in place affects both configurations. A null original
        // throws a NullPointerException.
        m_name = name;
        m_label = original.m_label;
        m_stringFilters = new HashMap<String, StringFilterSetting>(original.m_stringFilters);
        m_cmaFilters = new HashMap<String, StringFilterSetting>(original.m_cmaFilters);
        m_dateFilters = new HashMap<String, DateFilterSetting>(original.m_dateFilters);
        m_lifecycleStates = new HashSet<LifecycleState>(original.m_lifecycleStates);
        m_severities = new HashSet<Severity>(original.m_severities);
        m_priorities = new HashSet<Priority>(original.m_priorities);
        m_annotations = new HashSet<AnnotationsFilterType>(original.m_annotations);
        m_duplicates = new HashSet<DuplicatesFilterType>(original.m_duplicates);
        m_children = new HashSet<ChildRelationshipFilterType>(original.m_children);
        m_parents = new HashSet<ParentRelationshipFilterType>(original.m_parents);
        m_ownedInOm = new HashSet<OwnedInOMFilterType>(original.m_ownedInOm);
        m_ownerships = new HashSet<Ownership>(original.m_ownerships);
        
        m_assignedOperatorId = new NumberFilterSetting(original.m_assignedOperatorId);
        m_priority = new NumberFilterSetting(original.m_priority);
        m_ciTypeFilter = new CITypeFilterSetting(original.m_ciTypeFilter);
        m_hostRef = new CiRefFilterSetting(original.m_hostRef);
        m_ciRef = new CiRefFilterSetting(original.m_ciRef);
        m_filterModifier = original.m_filterModifier;
        m_ownersUserId = original.m_ownersUserId;
    }
    
    public String getLabel() {
        return m_label;
    }

    /**
     * Every setter raises m_isDirty, which findDirty uses to decide whether Hibernate has to
     * compare state.
     */
    public void setLabel(final String label) {
        m_label = label;
        m_isDirty = true;
    }
    
    /**
     * Reading has side effects: a null map is recreated, and every name in
     * FILTERED_EVENT_DATE_PROPERTIES that is missing gets an inactive setting with null dates.
     * validateDateFilter depends on that padding to find an entry for each checked name.
     */
    public Map<String, DateFilterSetting> getDateFilters() {
        if (m_dateFilters == null) {
            m_dateFilters = new HashMap<String, DateFilterSetting>();
        }
        for (final String k : DateFilterProperties.FILTERED_EVENT_DATE_PROPERTIES) {
            if (!m_dateFilters.containsKey(k)) {
                m_dateFilters.put(k, new DateFilterSetting(false, null, null));
            }
        }
        
        return m_dateFilters;
    }

    /**
     * Stores the caller's map as given, null included; the next getDateFilters call replaces a
     * null with a padded map.
     */
    public void setDateFilters(final Map<String, DateFilterSetting> filters) {
        m_dateFilters = filters;
        m_isDirty = true;
    }
    
    /**
     * Unlike the getter, this refuses to recreate a null map and throws IllegalStateException. A
     * name that isAttributeDateFiltered rejects throws IllegalArgumentException before the map is
     * touched, so nothing is stored.
     */
    public void addDateFilter(final String name, final DateFilterSetting filter) {
        
        if (m_dateFilters == null) {
            throw new IllegalStateException("collection for date filtes is null");
        }
        
        if (!DateFilterProperties.isAttributeDateFiltered(name)) {
            throw new IllegalArgumentException(name + " is not an event property of type Date");
        }
        
        m_dateFilters.put(name, filter);
        m_isDirty = true;
    }
    
    /**
     * Like getDateFilters, this lazily creates the map and inserts an inactive default setting
     * with an empty value for each case-sensitive and case-insensitive property not yet present.
     * Existing entries are never overwritten. On a fresh object the map ends up with one inactive
     * entry per listed property.
     */
    public Map<String, StringFilterSetting> getStringFilters() {
        if (m_stringFilters==null) {
            m_stringFilters = new HashMap<String, StringFilterSetting>();            
        }
        for (final String property : StringFilterProperties.CASE_SENSITIVE_STRING_PROPERTIES) {
            if (!m_stringFilters.containsKey(property)) {
                m_stringFilters.put(property, new StringFilterSetting(false, StringFilterType.getDefault(), ""));
            }
        }
        for (final String property : StringFilterProperties.CASE_INSENSITIVE_STRING_PROPERTIES) {
            if (!m_stringFilters.containsKey(property)) {
                m_stringFilters.put(property, new StringFilterSetting(false, StringFilterType.getDefault(), ""));
            }
        }
        
        return m_stringFilters;
    }

    /**
     * Returns null for a name that is neither in the padded property lists nor added explicitly.
     */
    public StringFilterSetting getStringFilter(final String propertyName){
        
        return getStringFilters().get(propertyName);
    }

    /**
     * Stores the given map itself, so later changes the caller makes to it show up here.
     */
    public void setStringFilters(final Map<String, StringFilterSetting> m) {
        m_stringFilters = m;
        m_isDirty = true;
    }
    
    /**
     * Created on demand but not padded, since custom-attribute names are not known in advance.
     */
    public Map<String, StringFilterSetting> getCmaFilters() {
        if (m_cmaFilters == null) {
            m_cmaFilters = new HashMap<String, StringFilterSetting>();
        }
        return m_cmaFilters;
    }

    public void setCmaFilters(final Map<String, StringFilterSetting> m) {
        m_cmaFilters = m;
        m_isDirty = true;
    }

    
    public String getName() {
        return m_name;
    }

    public void setName(final String name) {
        m_name = name;
        m_isDirty = true;
    }   
    
    /**
     * True only when CLOSED is the single selected state; CLOSED together with any other state
     * gives false.
     */
    public boolean isHistoryEventsFilter() {
        return (m_lifecycleStates.contains(LifecycleState.CLOSED) && m_lifecycleStates.size() == 1);
    }
    
    /**
     * Turning it on replaces the selection with CLOSED alone. Turning it off only removes CLOSED
     * and does not restore open states, so a set of {CLOSED} becomes empty, which
     * addLifeCycleStateFilter treats as no restriction.
     */
    public void setHistoryEventsFilter(final boolean historyEventsFilter) {
        if (historyEventsFilter) { 
            m_lifecycleStates.clear();
            m_lifecycleStates.add(LifecycleState.CLOSED);
        } else {
            m_lifecycleStates.remove(LifecycleState.CLOSED);
        }
        m_isDirty = true;
    }    

    /**
     * Replaces the whole selection; repeated arguments collapse because the target is a set.
     */
    public void setLifecycleStates(final LifecycleState ... states) {
        m_lifecycleStates.clear();
        Collections.addAll(m_lifecycleStates, states);
        m_isDirty = true;
    }
    
    /**
     * Builds a new array each call, in HashSet iteration order. Changing the array does not affect
     * the configuration.
     */
    public LifecycleState[] getLifecycleStates() {
        return null == m_lifecycleStates ? new LifecycleState[0] : m_lifecycleStates.toArray(new LifecycleState[m_lifecycleStates.size()]);
    }

    public boolean hasLifecycleState(final LifecycleState s) {
        return m_lifecycleStates.contains(s);
    }

    /**
     * Get the CI Type filter
     * @return CI Type filter
     */
    public CITypeFilterSetting getCITypeFilter() {
        return m_ciTypeFilter;
    }

    /**
     * Set the CI Type filter
     * @param ciTypeFilter CI Type filter
     */
    public void setCITypeFilter(final CITypeFilterSetting ciTypeFilter) {
        this.m_ciTypeFilter = ciTypeFilter;
        m_isDirty = true;
    }

    public NumberFilterSetting getAssignedOperatorId() {
        return m_assignedOperatorId;
    }

    public void setAssignedOperatorId(final NumberFilterSetting assignedOperatorId) {
        this.m_assignedOperatorId = assignedOperatorId;
        m_isDirty = true;
    }

    public NumberFilterSetting getPriority() {
        return m_priority;
    }

    public void setPriority(final NumberFilterSetting priority) {
        this.m_priority = priority;
        m_isDirty = true;
    }
    

    
    /**
     * Returns a new array each call; the helpers that compare its length with Severity.values()
     * depend on the set holding no duplicates.
     */
    public Severity[] getSeverities() {
        return m_severities.toArray(new Severity[m_severities.size()]);
    }

    /**
     * Calling with no arguments leaves the set empty, which gives no severity criterion but makes
     * isValid false.
     */
    public void setSeverities(final Severity ... severities) {
        m_severities.clear();
        Collections.addAll(m_severities, severities);
        m_isDirty = true;
    }

    /**
     * Marks the object dirty even when the severity was not selected.
     */
    public void removeSeverity(final Severity s) {
        m_severities.remove(s);
        m_isDirty = true;
    }

    public boolean hasSeverity(final Severity s) {
        return m_severities.contains(s);
    }

    public Priority[] getPriorities() {
        return m_priorities.toArray(new Priority[m_priorities.size()]);
    }

    /**
     * An empty call leaves no priority selected, which addPriorityFilter treats the same as
     * selecting all.
     */
    public void setPriorities(final Priority ... priorities) {
        m_priorities.clear();
        Collections.addAll(m_priorities, priorities);
        m_isDirty = true;
    }
    
    public void removePriority(final Priority p) {
        m_priorities.remove(p);
        m_isDirty = true;
    }

    public boolean hasPriority(final Priority p) {
        return m_priorities.contains(p);
    }

    public Ownership[] getOwnerships() {
        return m_ownerships.toArray(new Ownership[m_ownerships.size()]);
    }

    /**
     * An empty call makes validateOwnerships, and so isValid, fail.
     */
    public void setOwnerships(final Ownership ... ownerships) {
        m_ownerships.clear();
        Collections.addAll(m_ownerships, ownerships);
        m_isDirty = true;
    }

    public void removeOwnership(final Ownership ownership) {
        m_ownerships.remove(ownership);
        m_isDirty = true;
    }

    public boolean hasOwnership(final Ownership ownership) {
        return m_ownerships.contains(ownership);
    }
    
    public AnnotationsFilterType[] getAnnotations() {
        return m_annotations.toArray(new AnnotationsFilterType[m_annotations.size()]);
    }

    /**
     * Array form that wraps the array as a list and delegates to the list overload, so both forms
     * replace the selection the same way.
     */
    public void setAnnotations(final AnnotationsFilterType[] a) {
        setAnnotations(Arrays.asList(a));
    }

    /**
     * Clears before adding, so the result is exactly the given elements. Passing the full value
     * list restores "not filtered".
     */
    public void setAnnotations(final List<AnnotationsFilterType> a) {
        m_annotations.clear();
        m_annotations.addAll(a);
        m_isDirty = true;
    }

    public DuplicatesFilterType[] getDuplicates() {
        return m_duplicates.toArray(new DuplicatesFilterType[m_duplicates.size()]);
    }
    
    /**
     * Replaces the selection; an empty array makes isValid false.
     */
    public void setDuplicates(final DuplicatesFilterType[] types) {
        m_duplicates.clear();
        Collections.addAll(m_duplicates, types);
        m_isDirty = true;
    }
   
    public ChildRelationshipFilterType[] getChildren() {
        return m_children.toArray(new ChildRelationshipFilterType[m_children.size()]);
    }
    
    /**
     * Exactly one value makes the child-link criterion active; both or none leave it off.
     */
    public void setChildren(final ChildRelationshipFilterType[] types) {
        m_children.clear();
        Collections.addAll(m_children, types);
        m_isDirty = true;
    }
    
    public ParentRelationshipFilterType[] getParents() {
        return m_parents.toArray(new ParentRelationshipFilterType[m_parents.size()]);
    }
    
    /**
     * Exactly one value makes the parent-link criterion active.
     */
    public void setParents(final ParentRelationshipFilterType[] types) {
        m_parents.clear();
        Collections.addAll(m_parents, types);
        m_isDirty = true;
    }
    
    public CiRefFilterSetting getCiRef() {
        return m_ciRef;
    }
    
    public void setCiRef(final CiRefFilterSetting ciRef) {
        this.m_ciRef = ciRef;
        m_isDirty = true;
    }

    public CiRefFilterSetting getHostRef() {
        return m_hostRef;
    }
    
    public void setHostRef(final CiRefFilterSetting hostRef) {
        this.m_hostRef = hostRef;
        m_isDirty = true;
    }

    /**
     * Returns the persistent forms of filter settings for Own in OM property.
     * @return array of persistent forms of possible own in OM property settings
     */
    public OwnedInOMFilterType[] getOwnedInOm() {
        return m_ownedInOm.toArray(new OwnedInOMFilterType[m_ownedInOm.size()]);
    }

    /**
     * Sets the persistent forms of filter settings for Own in OM property.
     * @param o array of ownedInOm property settings in persistent forms
     */
    public void setOwnedInOm(final OwnedInOMFilterType[] o) {
        m_ownedInOm.clear();
        Collections.addAll(m_ownedInOm, o);
        m_isDirty = true;
    }
      
    /**
     * Diagnostic text with the name and every filter collection and setting. It leaves out label,
     * modifier and owner id, unlike toString, which shows only label and name.
     */
    public String dump() {
        return new ToStringBuilder(this)
        .append(m_name)
        .append(m_annotations)
        .append(m_stringFilters)
        .append(m_cmaFilters)
        .append(m_dateFilters)
        .append(m_lifecycleStates) 
        .append(m_severities)
        .append(m_priorities)
        .append(m_duplicates)
        .append(m_children)
        .append(m_parents)
        .append(m_ownerships)
        .append(m_assignedOperatorId)
        .append(m_priority)
        .append(m_ciTypeFilter)
        .append(m_ownedInOm)
        .append(m_hostRef)
        .append(m_ciRef)
        .toString();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append(m_label).append(m_name).toString();
    }

    public FilterModifier getFilterModifier() {
        return m_filterModifier;
    }

    public void setFilterModifier(final FilterModifier filterModifier) {
        this.m_filterModifier = filterModifier;
        m_isDirty = true;
    }

    public long getOwnersUserId() {
        return m_ownersUserId;
    }

    public void setOwnersUserId(final long ownersUserId) {
        this.m_ownersUserId = ownersUserId;
        m_isDirty = true;
    }
    /**
     * String.replace removes every "ca_" in the name, not only a leading one: "ca_origin" is
     * stored as "origin", "my_ca_x" as "my_x". An existing entry with the same resulting key is
     * overwritten.
     */
    public void addCustomAttributeFilter(final String propertyName, final StringFilterSetting filterSetting) {
        final String caName = propertyName.replace("ca_", ""); 
        
        Map<String, StringFilterSetting> cmaFilters = getCmaFilters();
        cmaFilters.put(caName, filterSetting);
        m_isDirty = true;
    }

    /**
     * Accepts any property name. Names outside the known lists are stored but ignored by
     * buildFilter unless it asks for them explicitly, as it does for "etiValueId".
     */
    public void addStringFilter(final String propertyName, final StringFilterSetting filterSetting) {
        Map<String, StringFilterSetting> stringFilters = getStringFilters();
        stringFilters.put(propertyName, filterSetting);
        m_isDirty = true;
    }

    /**
     * Checks only the case-sensitive list, so a property that appears only in the case-insensitive
     * list returns false.
     */
    public boolean isEventProperty(final String propertyName) {
        return (StringFilterProperties.CASE_SENSITIVE_STRING_PROPERTIES.contains(propertyName));
    }


    @Override
    public PersistentObject cloneForSerialization() {
        // The clone carries only id and version: its name is null and all selections are the
        // constructor defaults, so none of this object's filter settings go with it.
        final PersistentObject clone = new NamedFilterConfiguration(null, getId());
        clone.setVersion(getVersion());
        return clone;
    }
    public CompositeFilter buildFilter() {
        // Passes a null TypeManager, which reaches the CI-type criterion only when that setting is
        // active.
        return buildFilter(null);
    }    
    /**
     * Convert the filter settings of this object to a filter.
     * 
     * @return composite filter representing the search filter.
     */
    public CompositeFilter buildFilter(final TypeManager typeManager) {
        // Criteria are ANDed in a fixed order, and each helper returns the extended filter, so
        // every result has to be reassigned to filter or that criterion is lost. Inactive settings
        // and full selections contribute nothing. The dnsName hint is compared without regard to
        // case, while the ipAddress hint uses the case-sensitive path.
        CompositeFilter filter = new CompositeFilter();
        
        // severities
        filter = addSeverityFilter(filter);

        // lifecyclestates
        filter = addLifeCycleStateFilter(filter);
        
        filter = addCiRefFilter(filter);

        filter = addHostRefFilter(filter);
                
        // event type
        filter = addStringFilter(filter,"type",FilterBy.where().type());

        // event title
        filter = addStringFilter(filter,"title",FilterBy.where().title());

        // description
        filter = addStringFilter(filter,"description",FilterBy.where().description());

        // category
        filter = addStringFilter(filter,"category",FilterBy.where().category());

        // subCategory
        filter = addStringFilter(filter,"subCategory",FilterBy.where().subCategory());
        
     // Add date filters
         filter = addDateFilters(filter);
         
     // ci info
        filter = addStringFilter(filter, "ciInfo", FilterBy.where().relatedCiHint());

        // eti info
        filter = addStringFilter(filter, "etiInfo", FilterBy.where().etiHint());

        // Add application
        filter = addStringFilter(filter,"application",FilterBy.where().application());

        // Add object
        filter = addStringFilter(filter,"object",FilterBy.where().object());
 
        // Add correlation key/source event id
        filter = addStringFilter(filter,"correlationKey",FilterBy.where().key());
        
        // original text
        filter = addStringFilter(filter,"originalText",FilterBy.where().originalData());

        // node filters
        filter = addStringIgnoreCaseFilter(filter, "hostInfo.dnsName", FilterBy.where().nodeHints().dnsName());
        filter = addStringFilter(filter, "hostInfo.ipAddress", FilterBy.where().nodeHints().ipAddress());

        
        // Add annotation filter
        filter = addAnnotationFilter(filter);

        // Add duplicate filter
        filter = addDuplicateFilter(filter);
        
        // Add link to symptoms filter
        filter = addChildRelationshipFilter(filter);
        
        // Add link to cause filter
        filter = addParentRelationshipFilter(filter);

        // Add priority filter
        filter = addPriorityFilter(filter);

        // Add CI Type filter
        filter = addCITypeFilter(filter, typeManager);
        
        // Add ETI Value filter
        filter = addEtiValueFilter(filter);
        
        // add custom attribute filters
        filter = addCAFilters(filter);

        return filter;
    }
    
    /**
     * Same chain as buildFilter, with two differences. Annotation criteria are dropped with a
     * printed notice, and parent and child selections go through addCorrelationFilter, which
     * supports only two combinations. out must be non-null whenever one of those notices is
     * printed.
     */
    public CompositeFilter buildFilterForMigration(final TypeManager typeManager, final PrintStream out) {
        CompositeFilter filter = new CompositeFilter();
        
        // severities
        filter = addSeverityFilter(filter);

        // lifecyclestates
        filter = addLifeCycleStateFilter(filter);
        
        filter = addCiRefFilter(filter);

        filter = addHostRefFilter(filter);
                
     // event type
        filter = addStringFilter(filter,"type",FilterBy.where().type());
 
     // event title
        filter = addStringFilter(filter,"title",FilterBy.where().title());
  
     // description
        filter = addStringFilter(filter,"description",FilterBy.where().description());
        
     // category
        filter = addStringFilter(filter,"category",FilterBy.where().category());

     // subCategory
        filter = addStringFilter(filter,"subCategory",FilterBy.where().subCategory());

     // date filters
        filter = addDateFilters(filter);

     // ci info
        filter = addStringFilter(filter,"ciInfo",FilterBy.where().relatedCiHint());
        
     // eti info
        filter = addStringFilter(filter,"etiInfo",FilterBy.where().etiHint());
       
     // Add application
        filter = addStringFilter(filter,"application",FilterBy.where().application());

     // Add object
        filter = addStringFilter(filter,"object",FilterBy.where().object());

     // Add correlation key/source event id
        filter = addStringFilter(filter,"correlationKey",FilterBy.where().key());
        
     // original text
        filter = addStringFilter(filter, "originalText", FilterBy.where().originalData());
        
     // node filters
        filter = addStringIgnoreCaseFilter(filter, "hostInfo.dnsName", FilterBy.where().nodeHints().dnsName());
        filter = addStringFilter(filter, "hostInfo.ipAddress", FilterBy.where().nodeHints().ipAddress());

    // annotation filter
        filter = failAnnotationFilter(filter, out);
       
    // duplicate filter
        filter = addDuplicateFilter(filter);
             
    // correlation filter
        filter = addCorrelationFilter(filter, out);
       
    // priority filter 
        filter = addPriorityFilter(filter);
        
    // CI type filter
        filter = addCITypeFilter(filter, typeManager);

    // ETI value filter
        filter = addEtiValueFilter(filter);
                 
    // add custom attribute filters
        filter = addCAFilters(filter);

        return filter;
    }

    /**
     * Reads the setting through getStringFilters, so known properties always have an entry. A
     * missing or inactive setting leaves the filter unchanged. Each StringFilterType maps to one
     * builder chain; for example, an active CONTAINS "disk" on "title" ANDs a
     * title-contains-"disk" criterion. A type not listed in the switch throws
     * IllegalArgumentException.
     */
    private CompositeFilter addStringFilter(final CompositeFilter srcFilter, final String filterName,
        final StringFilterBuilder filterBuilder) {
        CompositeFilter filter = srcFilter;
        StringFilterSetting stringFilter = getStringFilters().get(filterName);
        if (stringFilter!=null && stringFilter.isActive()) {
            final StringFilterType filterType = stringFilter.getFilterType();
            switch (filterType) {
                case EQUALS : 
                    filter = filter.and(filterBuilder.is().equalTo(stringFilter.getFilterValue()));
                    break;
                case CONTAINS : 
                    filter = filter.and(filterBuilder.does().contain(stringFilter.getFilterValue()));
                    break;
                case ISEMPTY : 
                    filter = filter.and(filterBuilder.is().empty());
                    break;
                case NOTEQUALS : 
                    filter = filter.and(filterBuilder.isNot().equalTo(stringFilter.getFilterValue()));
                    break;
                case NOTCONTAINS : 
                    filter = filter.and(filterBuilder.doesNot().contain(stringFilter.getFilterValue()));
                    break;
                case NOTISEMPTY : 
                    filter = filter.and(filterBuilder.isNot().empty());
                    break;
                case ISONEOF : 
                    filter = filter.and(filterBuilder.is().oneOf(stringFilter.getFilterValue()));
                    break;
                case MATCHES : 
                    filter = filter.and(filterBuilder.matches(stringFilter.getFilterValue()));
                    break;
                case NOTMATCHES : 
                    filter = filter.and(filterBuilder.doesNot().matches(stringFilter.getFilterValue()));
                    break;
                default: throw new IllegalArgumentException("unknown type of filter " + filterType);
            }
        }
        return filter;
    }

    /**
     * Mirror of addStringFilter using the IgnoreCase builder calls. ISEMPTY and NOTISEMPTY have no
     * case-insensitive form and use the plain calls.
     */
    private CompositeFilter addStringIgnoreCaseFilter(final CompositeFilter srcFilter, final String filterName,
        final StringFilterBuilder filterBuilder) {
        CompositeFilter filter = srcFilter;
        StringFilterSetting stringFilter = getStringFilters().get(filterName);
        if (stringFilter!=null && stringFilter.isActive()) {
            final StringFilterType filterType = stringFilter.getFilterType();
            switch (filterType) {
                case EQUALS : 
                    filter = filter.and(filterBuilder.is().equalToIgnoreCase(stringFilter.getFilterValue()));
                    break;
                case CONTAINS : 
                    filter = filter.and(filterBuilder.does().containIgnoreCase(stringFilter.getFilterValue()));
                    break;
                case ISEMPTY : 
                    filter = filter.and(filterBuilder.is().empty());
                    break;
                case NOTEQUALS : 
                    filter = filter.and(filterBuilder.isNot().equalToIgnoreCase(stringFilter.getFilterValue()));
                    break;
                case NOTCONTAINS : 
                    filter = filter.and(filterBuilder.doesNot().containIgnoreCase(stringFilter.getFilterValue()));
                    break;
                case NOTISEMPTY : 
                    filter = filter.and(filterBuilder.isNot().empty());
                    break;  
                case ISONEOF : 
                    filter = filter.and(filterBuilder.is().oneOfIgnoreCase(stringFilter.getFilterValue()));
                    break;
                case MATCHES : 
                    filter = filter.and(filterBuilder.matchesIgnoreCase(stringFilter.getFilterValue()));
                    break;
                case NOTMATCHES : 
                    filter = filter.and(filterBuilder.doesNot().matchesIgnoreCase(stringFilter.getFilterValue()));
                    break;
               
                default: throw new IllegalArgumentException("illegal type of filter " + filterType);
            }
        }
        return filter;
    }

    /**
     * CI reference settings support only EQUALS, ISEMPTY, NOTISEMPTY and ISONEOF against the
     * related CI's reference id. An active setting of any other type throws
     * IllegalArgumentException.
     */
    private CompositeFilter addCiRefFilter(final CompositeFilter srcFilter) {
        CompositeFilter filter = srcFilter;
        CiRefFilterSetting filterSetting = getCiRef();
        if (filterSetting!=null && filterSetting.isActive()) {
            final CiRefFilterType filterType = filterSetting.getFilterType();
            switch (filterType) {
                case EQUALS : 
                    filter = filter.and(FilterBy.where().relatedCi().ciRefId().is().equalTo(filterSetting.getFilterValue()));
                    break;
                case ISEMPTY : 
                    filter = filter.and(FilterBy.where().relatedCi().ciRefId().is().empty());
                    break;
                case NOTISEMPTY : 
                    filter = filter.and(FilterBy.where().relatedCi().ciRefId().isNot().empty());
                    break;
                case ISONEOF : 
                    filter = filter.and(FilterBy.where().relatedCi().ciRefId().oneOf(filterSetting.getFilterValue()));
                    break;
                default : throw new IllegalArgumentException("unknown type of filter " + filterType);
            }
        }
        
        
        return filter;
    }
    
    /**
     * Same four cases as addCiRefFilter, but applied to the node's CI reference id.
     */
    private CompositeFilter addHostRefFilter(final CompositeFilter srcFilter) {
        CompositeFilter filter = srcFilter;
        CiRefFilterSetting filterSetting = getHostRef();
        if (filterSetting!=null && filterSetting.isActive()) {
            final CiRefFilterType filterType = filterSetting.getFilterType();
            switch (filterType) {
                case EQUALS : 
                    filter = filter.and(FilterBy.where().node().ciRefId().is().equalTo(filterSetting.getFilterValue()));
                    break;
                case ISEMPTY : 
                    filter = filter.and(FilterBy.where().node().ciRefId().is().empty());
                    break;
                case NOTISEMPTY : 
                    filter = filter.and(FilterBy.where().node().ciRefId().isNot().empty());
                    break;
                case ISONEOF : 
                    filter = filter.and(FilterBy.where().node().ciRefId().oneOf(filterSetting.getFilterValue()));
                    break;
                default : throw new IllegalArgumentException("unknown type of filter " + filterType);
            }
        }
        return filter;
    }

   
    /**
     * Add the parent link criterion.
     * 
     * @param srcFilter filter builder to be extended by criterion based on parents
     * @return updated filter builder
     */
    private CompositeFilter addParentRelationshipFilter(final CompositeFilter srcFilter) {
        // With exactly one selected value, HAS_PARENTS ANDs a cause-not-null criterion and
        // HAS_NO_PARENTS a cause-null criterion. The default branch's assert fails only when
        // assertions are enabled; otherwise no criterion is added.
        CompositeFilter filter = srcFilter;
        ParentRelationshipFilterType[] parents = getParents();
        boolean isBeingSpecified = parents.length == 1;
        if (isBeingSpecified) { // both elements means no restriction at all
            switch (parents[0]) {
                case HAS_PARENTS :
                    filter = filter.and(FilterBy.where().cause().isNotNull());
                    break;
                case HAS_NO_PARENTS :
                    filter = filter.and(FilterBy.where().cause().isNull());
                    break;
                default:
                    assert false;
            }
        } // else -> do nothing, don't care
        return filter;
    }

    /**
     * Add the child link criterion.
     * 
     * @param srcFilter filter builder to be extended by criterion based on children
     * @return updated filter builder
     */
    private CompositeFilter addChildRelationshipFilter(final CompositeFilter srcFilter) {
        // With exactly one selected value, HAS_CHILDREN requires the event to have symptoms and
        // HAS_NO_CHILDREN requires it to have none. Zero or several values add nothing.
        CompositeFilter filter = srcFilter;
        ChildRelationshipFilterType[] children = getChildren();
        boolean isBeingSpecified = children.length == 1;
        if (isBeingSpecified) { // both elements means no restriction at all
            switch (children[0]) {
                case HAS_CHILDREN :
                    filter = filter.and(FilterBy.where().eventHas().symptoms());
                    break;
                case HAS_NO_CHILDREN :
                    filter = filter.and(FilterBy.where().eventHasNo().symptoms());
                    break;
                default:
                    assert false;
            }
        } // else -> do nothing, don't care
        return filter;
    }

    /**
     * Migration replacement for the two link helpers. parents {HAS_NO_PARENTS} with children
     * {HAS_CHILDREN} is the cause case. parents {HAS_NO_PARENTS} with any other child selection is
     * the top-level case, so a child choice such as {HAS_NO_CHILDREN} is dropped. Any other
     * single-value selection, such as parents {HAS_PARENTS}, only prints a notice and adds
     * nothing.
     */
    private CompositeFilter addCorrelationFilter(final CompositeFilter srcFilter, final PrintStream out) {
        CompositeFilter filter = srcFilter;
        ChildRelationshipFilterType[] children = getChildren();
        ParentRelationshipFilterType[] parents = getParents();
        boolean isCause = parents.length == 1 && (parents[0] == ParentRelationshipFilterType.HAS_NO_PARENTS)
            && (children.length == 1 && children[0] == ChildRelationshipFilterType.HAS_CHILDREN);
        boolean isToplevel = parents.length == 1 && (parents[0] == ParentRelationshipFilterType.HAS_NO_PARENTS) && !isCause;
        if (isToplevel) { 
            filter = filter.and(FilterBy.where().cause().isNull());
        } else if (isCause) {
            final ExtensibleFilter causeIsNull =  FilterBy.where().cause().isNull();
            // A new composite of "cause is null AND has symptoms" is built first, and the criteria
            // gathered so far are then ANDed onto it, so the returned object is this new composite
            // and not an extension of srcFilter.
            final CompositeFilter onlyCause = (new CompositeFilter(causeIsNull)).and(FilterBy.where().eventHas().symptoms());
            filter = onlyCause.and(srcFilter);
        } else if ((children.length == 1) || (parents.length ==1)) {
            out.println("INFO: Filter criterion for parents and children "
                        + "can only be migrated when they result in filters for top level events and cause events.");
        }

        return filter;
    }
    
    /**
     * Add the duplicate criterion.
     * 
     * @param srcFilter filter builder to be extended by criterion based on duplicates
     * @return updated filter builder
     */
    private CompositeFilter addDuplicateFilter(final CompositeFilter srcFilter) {
        // With every value selected there is no restriction. Otherwise toExtendedBoolean reduces
        // the selection to NOTFILTERED, YES or NO, and YES or NO ANDs a has-duplicates or
        // has-no-duplicates criterion. A result outside those three throws.
        CompositeFilter filter = srcFilter;
        if (getDuplicates().length != DuplicatesFilterType.values().length) {
            final ExtendedBooleanFilterType filterType =
                DuplicatesFilterType.toExtendedBoolean(Arrays.asList(getDuplicates()));
            switch (filterType) {
                case NOTFILTERED :
                    break;
                case YES :
                    filter = filter.and(FilterBy.where().eventHas().duplicates());
                    break;
                case NO :
                    filter = filter.and(FilterBy.where().eventHasNo().duplicates());
                    break;
                default : throw new IllegalArgumentException("unknown type of filter " + filterType);
            }
        }
        return filter;
    }
    
    /**
     * Add the annotation criterion.
     * 
     * @param srcFilter filter builder to be extended by criterion based on annotations
     * @return updated filter builder
     */
    private CompositeFilter addAnnotationFilter(final CompositeFilter srcFilter) {
        // Same scheme as addDuplicateFilter, applied to annotations: only a partial selection is
        // mapped to an extended boolean and may add a has-annotations or has-no-annotations
        // criterion.
        CompositeFilter filter = srcFilter;
        if (getAnnotations().length != AnnotationsFilterType.values().length) {
            final ExtendedBooleanFilterType filterType =
                AnnotationsFilterType.toExtendedBoolean(Arrays.asList(getAnnotations()));
            switch (filterType) {
                case NOTFILTERED :
                    break;
                case YES : 
                    filter = filter.and(FilterBy.where().eventHas().annotations());
                    break;
                case NO :
                    filter = filter.and(FilterBy.where().eventHasNo().annotations());
                    break;
                default : throw new IllegalArgumentException("unknown type of filter " + filterType);
            }
        }
        return filter;
    }    
    
    /**
     * Always returns srcFilter unchanged. It only prints a notice when the annotation selection is
     * narrowed from the full set.
     */
    private CompositeFilter failAnnotationFilter(final CompositeFilter srcFilter, final PrintStream out) {
        if (getAnnotations().length != AnnotationsFilterType.values().length) {  
            out.print("INFO: found filter(s) with annotation criterion.");
            out.println(" Discarding this criterion in filter(s), because this is not supported anymore.");
        }
        return srcFilter;
    }   

      
    /**
     * Add the custom attribute filters.
     * 
     * @param srcFilter filter builder to be extended by criteria based on custom attributes
     * @return updated filter builder
     */
    private CompositeFilter addCAFilters(final CompositeFilter srcFilter) {
        // Adds one criterion for each active custom-attribute entry, in map iteration order. As
        // the existing note says, ISONEOF has no case here, so an active ISONEOF setting reaches
        // the default branch and throws IllegalArgumentException.
        CompositeFilter filter = srcFilter;
        for (Map.Entry<String, StringFilterSetting> sf : getCmaFilters().entrySet()) {
            if (sf.getValue()!=null && sf.getValue().isActive()) {
                final StringFilterType filterType = sf.getValue().getFilterType();
                final String attribute = sf.getKey();
                final String expectedValue = sf.getValue().getFilterValue();
                switch(filterType) {
                    case EQUALS :
                        filter = filter.and(FilterBy.where().customAttribute(attribute).is().equalTo(expectedValue));
                        break;
                    case CONTAINS :
                        filter = filter.and(FilterBy.where().customAttribute(attribute).does().contain(expectedValue));
                        break;
                    case ISEMPTY :
                        filter = filter.and(FilterBy.where().customAttribute(attribute).is().empty());
                        break;
                    case NOTEQUALS :
                        filter = filter.and(FilterBy.where().customAttribute(attribute).isNot().equalTo(expectedValue));
                        break;
                    case NOTCONTAINS :
                        filter = filter.and(FilterBy.where().customAttribute(attribute).doesNot().contain(expectedValue));
                        break;                        
                    case NOTISEMPTY :
                        filter = filter.and(FilterBy.where().customAttribute(attribute).isNot().empty());
                        break;
                        // no oneOf for CAs
                    case MATCHES :
                        filter = filter.and(FilterBy.where().customAttribute(attribute).matches(expectedValue));
                        break;
                    case NOTMATCHES :
                        filter = filter.and(FilterBy.where().customAttribute(attribute).doesNot().matches(expectedValue));
                        break;                        

                    default: throw new IllegalArgumentException("unknown type of filter " + filterType);
                }
            }
        }
        return filter;
    }
       
    /**
     * Add the date attribute filters.
     * 
     * @param srcFilter filter builder to be extended by criteria based on date attributes
     * @return updated filter builder
     */
    private CompositeFilter addDateFilters(final CompositeFilter srcFilter) {
     
        // Skips names that isAttributeDateFiltered rejects, and skips settings that are inactive
        // or have an invalid range; isValid reports the latter instead. For example, an active
        // "timeCreated" with start S and end E ANDs timeCreated between S and E. A date-filtered
        // name other than the three handled here throws.
        CompositeFilter filter = srcFilter;
        
     // Add date filters
        final Map<String, DateFilterSetting> dateFilters = getDateFilters();
        
        for (final Map.Entry<String, DateFilterSetting> filterSet : dateFilters.entrySet()) {
            
            final String filterName =  filterSet.getKey();
            
            if (DateFilterProperties.isAttributeDateFiltered(filterName)) {
                final DateFilterSetting dfo = filterSet.getValue();
             
                if (dfo != null && dfo.isActive() && dfo.isValidDateRange()) {
                    final Date start = dfo.getStartDate();
                    final Date end = dfo.getEndDate();
                    
                    if ("timeReceived".equals(filterName)) {
                        filter = filter.and(FilterBy.where().timeReceived().isBetween(start).and(end));
                    } else if ("timeCreated".equals(filterName)) {
                        filter = filter.and(FilterBy.where().timeCreated().isBetween(start).and(end));
                    } else if ("timeStateChanged".equals(filterName)) {
                        filter = filter.and(FilterBy.where().timeStateChanged().isBetween(start).and(end));
                    } else {
                        throw new IllegalArgumentException("filter for illegal event property of type date: " + filterName);
                    }
                }
            }
        }  
        
        return filter;      
    }

    /**
     * EQUALS requires the related CI's type to be exactly the given type, and IS_DERIVED also
     * accepts subtypes. Both hand the TypeManager to the criterion through using(), so the type
     * hierarchy comes from it.
     */
    private CompositeFilter addCITypeFilter(final CompositeFilter srcFilter, final TypeManager typeManager) {
        
        CompositeFilter filter = srcFilter;
        final CITypeFilterSetting filterSetting = getCITypeFilter();
        if (filterSetting!=null && filterSetting.isActive()) {
            final CITypeFilterType filterType = filterSetting.getFilterType();
            final String expectedType = filterSetting.getFilterValue();
            switch(filterType) {
                case EQUALS :
                    filter = filter.and(FilterBy.where().relatedCi().type().isExactly(expectedType).using(typeManager));
                    break;
                case IS_DERIVED :
                    filter = filter.and(FilterBy.where().relatedCi().type().isDerivedFrom(expectedType).using(typeManager));
                    break;
                default: throw new IllegalArgumentException("unknown filterType of filter " + filterType);
            }
        }
        return filter;
    }
    /**
     * Adding filter for ETI Value Id.
     * 
     * @param srcFilter filter builder to be extended by criterion based on ETI value id
     * @return updated filter builder
     */
    private CompositeFilter addEtiValueFilter(final CompositeFilter srcFilter) {
        
        // The setting comes from getStringFilter, so a missing "etiValueId" entry means no
        // criterion. When active, only ISONEOF is accepted; any other type throws
        // IllegalArgumentException.
        CompositeFilter filter = srcFilter;
        final StringFilterSetting filterSetting = getStringFilter("etiValueId");
        
        if (filterSetting != null && filterSetting.isActive()) {
            
            final StringFilterType filterType = filterSetting.getFilterType();
            final String value = filterSetting.getFilterValue();
                    
            if (filterType == StringFilterType.ISONEOF) {
                filter = filter.and(FilterBy.where().etiValueId().is().oneOf(value));
            } else {

               throw new IllegalArgumentException("unknown filterType of filter " + filterType);
            }
        }
        
        return filter;
    }
    /**
     * Reads the Priority enum set, not the numeric m_priority setting. An empty selection or a
     * complete one adds nothing; a non-empty partial selection ANDs priority oneOf that subset.
     */
    private CompositeFilter addPriorityFilter(final CompositeFilter srcFilter) {
        
        CompositeFilter filter = srcFilter;

        final Priority[] priorities = getPriorities();
        final boolean prioritiesAreSet = priorities.length > 0;
        final int numberOfAllPriorities = Priority.values().length;
        final boolean defaultHasBeenChanged = (priorities.length != numberOfAllPriorities);

        if (prioritiesAreSet && defaultHasBeenChanged) { // both means no restriction at all
            filter = filter.and(FilterBy.where().priority().is().oneOf(priorities));
        } // else -> do nothing, don't care

        return filter;
    }

    /**
     * Same rule for lifecycle states. After construction the set holds only the open states, so a
     * state criterion appears whenever those are fewer than all states.
     */
    private CompositeFilter addLifeCycleStateFilter(final CompositeFilter srcFilter) {
        CompositeFilter filter = srcFilter;
        final LifecycleState[] lifecycleStates = getLifecycleStates();
        final boolean lifecycleStatesAreSet = lifecycleStates.length > 0;
        final int numberOfAllLifecycleStates = LifecycleState.values().length;
        final boolean defaultHasBeenChanged = (lifecycleStates.length != numberOfAllLifecycleStates);

        if (lifecycleStatesAreSet && defaultHasBeenChanged) {// both means no restriction at all
            filter = filter.and(FilterBy.where().state().is().oneOf(lifecycleStates));
        } // else -> do nothing, don't care
        return filter;
    }

    /**
     * Same rule for severities. An empty selection adds no criterion here, but isValid rejects it,
     * so a valid configuration always has at least one severity.
     */
    private CompositeFilter addSeverityFilter(final CompositeFilter srcFilter) {
        CompositeFilter filter = srcFilter;
        final Severity[] severities = getSeverities();
        final boolean severitiesAreSet = severities.length > 0;
        final int numberOfAllSeverities = Severity.values().length;
        final boolean defaultHasBeenChanged = (severities.length != numberOfAllSeverities);

        if (severitiesAreSet && defaultHasBeenChanged) { // both means no restriction at all
            filter = filter.and(FilterBy.where().severity().is().oneOf(severities));
        } // else -> do nothing, don't care
        return filter;
    }
    
    /**
     * Reads the fields directly instead of through the padding getters. String and
     * custom-attribute settings are described one by one, active ones only, and the other fields
     * are appended through their toString, separated by "   \n". The text ends with a newline
     * character.
     */
    @Override
    public void describeTo(final StringBuffer messageBuffer) {
        messageBuffer.append("NamedFilterConfiguration ").append(m_name)
            .append("   \n").append(m_annotations ).append("   \n");
        describeTo(m_stringFilters, messageBuffer);
        describeTo(m_cmaFilters, messageBuffer);
        messageBuffer.append("   \n").append(m_dateFilters ).append("   \n").append(m_lifecycleStates)
            .append("   \n").append(m_severities) .append("   \n").append(m_priorities)
            .append("   \n").append(m_duplicates).append("   \n").append(m_children)
            .append("   \n").append(m_parents).append("   \n").append(m_ownerships)
                 .append("   \n").append (m_assignedOperatorId).append("   \n")
                 .append(m_priority ).append("   \n")
                 .append(m_ciTypeFilter).append("   \n")
                 .append(m_ownedInOm).append("   \n")
                 .append(m_hostRef).append("   \n")
                 .append(m_ciRef).append("   \n")
                 .append((char)10);
    }
    
    /**
     * Writes "key description" for each active setting, joined by ", ", and skips inactive ones
     * without leaving a separator.
     */
    private void describeTo(final Map< String, ? extends FilterSetting > filterSettings, final StringBuffer messageBuffer) {
        boolean firstSetting = true;
        for(final Map.Entry<String, ? extends FilterSetting> settingEntry : filterSettings.entrySet()) {
            FilterSetting setting = settingEntry.getValue();
            if (setting.isActive()) {
                if (!firstSetting) {
                    messageBuffer.append(", ");
                } else {
                    firstSetting = false;
                }
                messageBuffer.append(settingEntry.getKey()).append(' ');
                setting.describeTo(messageBuffer);
            }
        }
    }

    /**
     * Final because the constructor calls it, so a subclass cannot override it and run before its
     * own fields exist. It only adds values: on the empty sets made by the constructor the result
     * is the full selection, with only the open lifecycle states selected.
     */
    public final void initialize() {
        m_severities.addAll(Arrays.asList(Severity.values()));
        m_priorities.addAll(Arrays.asList(Priority.values()));
        m_ownerships.addAll(Arrays.asList(Ownership.values()));
        m_lifecycleStates.addAll(Arrays.asList(LifecycleState.allOpenValues()));
        m_annotations.addAll(Arrays.asList(AnnotationsFilterType.values()));
        m_duplicates.addAll(Arrays.asList(DuplicatesFilterType.values()));
        m_children.addAll(Arrays.asList(ChildRelationshipFilterType.values()));
        m_parents.addAll(Arrays.asList(ParentRelationshipFilterType.values()));       
     }
    
    /**
     * Enum sets are added to without clearing, which still leaves each of them complete. Lifecycle
     * states are cleared first so exactly the open states remain. Maps are emptied and re-padded
     * later by their getters, and the other settings are recreated. Name, label and the
     * owned-in-OM set are kept.
     */
    public void resetToDefaults() {
        m_severities.addAll(Arrays.asList(Severity.values()));
        m_priorities.addAll(Arrays.asList(Priority.values()));
        m_ownerships.addAll(Arrays.asList(Ownership.values()));
        m_lifecycleStates.clear();
        m_lifecycleStates.addAll(Arrays.asList( LifecycleState.allOpenValues()));
        m_annotations.addAll(Arrays.asList(AnnotationsFilterType.values()));
        m_duplicates.addAll(Arrays.asList(DuplicatesFilterType.values()));        
        m_children.addAll(Arrays.asList(ChildRelationshipFilterType.values()));
        m_parents.addAll(Arrays.asList(ParentRelationshipFilterType.values()));
        m_stringFilters.clear();
        m_cmaFilters.clear();
        m_dateFilters.clear();
        m_assignedOperatorId = new NumberFilterSetting();
        m_priority = new NumberFilterSetting();
        m_ciTypeFilter = new CITypeFilterSetting(false, CITypeFilterType.EQUALS, "");
        m_hostRef = new CiRefFilterSetting(false, CiRefFilterType.getDefault(), "");
        m_ciRef = new CiRefFilterSetting(false, CiRefFilterType.getDefault(), "");        
        m_filterModifier = FilterModifier.PRIVATE;
        m_ownersUserId = 0;
        m_isDirty = true;
     }

    /**
     * Returns true if the filter criteria are valid.
     * 
     * @return whether or not this filter is valid and can be applied
     */
    public boolean isValid() {
        // Every check runs and only the combined result is returned, so the caller cannot tell
        // which one failed. Lifecycle states, priorities, link selections and owned-in-OM values
        // are not checked.
        boolean isValid = true;
        
        if (!validateSeverities()) {
            isValid = false;
        }
        if (!validateOwnerships()) {
            isValid = false;
        }
        // The names passed must be ones that getDateFilters pads; otherwise get returns null and
        // validateDateFilter cannot read it.
        if (!validateDateFilter("timeCreated")) {
            isValid = false;
        }
        if (!validateDateFilter("timeReceived")) {
            isValid = false;
        }
        if (!validateDateFilter("timeStateChanged")) {
            isValid = false;
        }
        if (getAnnotations().length == 0) {
            isValid = false;
        }
        if (getDuplicates().length == 0) {
            isValid = false;
        }

        if (!validateCiRef(getCiRef())) {
            isValid = false;
        }
        if (!validateCiRef(getHostRef())) {
            isValid = false;
        }
        if(!validateStringFilters()) {
            isValid = false;
        }
        if(!validateCaFilters()) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * A null or empty value is accepted; only a value longer than MAX_STRING_LENGHT fails. The
     * setting itself must be non-null.
     */
    private static boolean validateCiRef(CiRefFilterSetting setting) {
        boolean ciRefIsValid = true;
        final String value = setting.getFilterValue();
        if ((StringUtils.isNotEmpty(value) && value.length() > MAX_STRING_LENGHT) ) {  
            ciRefIsValid = false;
        } 
        return ciRefIsValid;
    }    
    /**
     * The loop condition stops at the first over-long value, so later entries are not checked once
     * one has failed. Padded default entries carry an empty value and always pass.
     */
    private boolean validateStringFilters() {
        boolean stringFiltersAreValid = true;
        Map<String, StringFilterSetting> stringFilters = getStringFilters();
        Set<Map.Entry<String, StringFilterSetting>> stringFilterEntries = stringFilters.entrySet();
        for (Iterator<Map.Entry<String, StringFilterSetting>> it = stringFilterEntries.iterator(); it.hasNext() && stringFiltersAreValid;) {
            Map.Entry<String, StringFilterSetting> stringFilterEntry = it.next();
            StringFilterSetting setting = stringFilterEntry.getValue();
            String filterValue = setting.getFilterValue();            
            if (StringUtils.isNotEmpty(filterValue) && filterValue.length() > MAX_STRING_LENGHT ) {
                stringFiltersAreValid = false;
            }                           
        }
        return stringFiltersAreValid;
    }

    /**
     * An over-long attribute name sets the flag, and continue jumps to the loop condition, which
     * then ends the loop, so the value check is skipped for that entry. Otherwise the value gets
     * the same length check as string filters.
     */
    private boolean validateCaFilters() {
        boolean caFiltersAreValid = true;
        Set<Map.Entry<String, StringFilterSetting>> caFilters = getCmaFilters().entrySet();
        for (Iterator<Map.Entry<String, StringFilterSetting>> it = caFilters.iterator(); it.hasNext() && caFiltersAreValid;) {
            Map.Entry<String, StringFilterSetting> settingEntry = it.next();
            String caName  = settingEntry.getKey();            
            if (StringUtils.isNotEmpty(caName) && caName.length() > MAX_STRING_LENGHT) {
                caFiltersAreValid = false;
                continue;
            } 
            StringFilterSetting setting = settingEntry.getValue();
            String filterValue = setting.getFilterValue();            
            if (StringUtils.isNotEmpty(filterValue) && filterValue.length() > MAX_STRING_LENGHT ) {
                caFiltersAreValid = false;
            }                
        }
        return caFiltersAreValid;
    }

    /**
     * An inactive setting passes whatever its dates are; an active one must report a valid range.
     */
    private boolean validateDateFilter(final String dateProperty) {
        DateFilterSetting dateFilter = getDateFilters().get(dateProperty);
        return !dateFilter.isActive() || dateFilter.isValidDateRange();
    }

    private boolean validateOwnerships() {
        return getOwnerships().length != 0;
    }

    private boolean validateSeverities() {
        return getSeverities().length != 0;
    }
  
    /**
     * Returning null leaves the dirty check to Hibernate, and an empty array reports that no
     * property changed, so no update is issued. Nothing in this class sets m_isDirty back to
     * false, and changes made through the live maps do not set it at all.
     */
    @Override
    public int[] findDirty(final Serializable id, final Object[] currentState, final Object[] previousState, 
            final String[] propertyNames, final Type[] types) {
        
        if (m_isDirty) { // dirty information is unknown: let hibernate check itself
            return null;
        }
        
        return new int[0]; // don't bother hibernate: no need to update
   }

	/////////////////////////////////////////////////////////////////////////////////////////
	//
	// PUBLIC FACTORY
	//
	/////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Factory to create an instance of this class (Filter Configuration).
	 * 
	 * @return instance builder of Filter Configuration.
	 */
	public static NfcBuilder namedFilterConfiguration() {
		// Each call starts a new builder around a fresh configuration with default selections.
		return new NfcBuilder();
	}
    
    /////////////////////////////////////////////////////////////////////////////////////////
    //
    // Builder
    //
    /////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Builder for {@link NamedFilterConfiguration}.
     */
    public static final class NfcBuilder implements Builder<NamedFilterConfiguration> {
		/**
		 * A single instance is shared by all builder calls; build returns this same object each
		 * time, so builder calls made after build still change the returned configuration.
		 */
		private final NamedFilterConfiguration m_configuration = new NamedFilterConfiguration();

		/**
         * Filter is for events with annotations
         * 
         * @return the filter criteria to have to filter for events with annotations
         */
        public NfcBuilder withAnnotations() {
            // Replaces the annotation selection with WITH_ANNOTATIONS alone, so
            // addAnnotationFilter sees a partial selection and maps it to a criterion.
            m_configuration.setAnnotations(Arrays.asList(AnnotationsFilterType.WITH_ANNOTATIONS));
            return this;
        }
        
        /**
         * Filter is for events without annotations
         * 
         * @return the filter criteria to have to filter for events without annotations
         */
        public NfcBuilder withoutAnnotations() {
            // Selects only WITHOUT_ANNOTATIONS, which addAnnotationFilter likewise treats as a
            // narrowed selection.
            m_configuration.setAnnotations(Arrays.asList(AnnotationsFilterType.WITHOUT_ANNOTATIONS));
            return this;
        }

		@Override
		public NamedFilterConfiguration build() {
			// Returns the builder's own instance rather than a copy.
			return m_configuration;
		}
    }

    
}
