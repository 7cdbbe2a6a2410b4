/*
 * Converts automation rule parts, meaning filter configurations and each kind of rule action, to
 * and from nested XML elements through XStream converters, and prints rules as indented text. Each
 * action converter pairs one action class with one tag name. The constructor uses that pair both
 * to register the converter and to alias the class, so the element name and the class stay tied
 * together. The assignment converter uses the shared operators and workgroups cache to turn ids
 * into names on write and names back into ids on read. dumpRules walks each rule and passes a
 * DumpRunner to every action's execute; DumpRunner has one run method per action type that prints
 * that action's fields.
 */
package com.hp.opr.common.store.jmx;

import com.hp.opr.common.automation.ActionRunner;
import com.hp.opr.common.event.SettableEventAttr;
import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.EventAutomationScriptReference;
import com.hp.opr.common.model.ForwardingType;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.automation.AssignmentAction;
import com.hp.opr.common.model.automation.AutoActionRerunAction;
import com.hp.opr.common.model.automation.AutomationRule;
import com.hp.opr.common.model.automation.AutomationRuleAction;
import com.hp.opr.common.model.automation.DecreaseEntry;
import com.hp.opr.common.model.automation.EventForwardingAction;
import com.hp.opr.common.model.automation.EventNotificationTemplate;
import com.hp.opr.common.model.automation.IncreaseEntry;
import com.hp.opr.common.model.automation.ModifyEntry;
import com.hp.opr.common.model.automation.ModifyEventAction;
import com.hp.opr.common.model.automation.NotificationAction;
import com.hp.opr.common.model.automation.RunbookAction;
import com.hp.opr.common.model.automation.RunbookMapping;
import com.hp.opr.common.model.automation.ScriptExecutionAction;
import com.hp.opr.common.model.automation.SetValueEntry;
import com.hp.opr.common.model.filters.cfg.FilterConfigDto;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;
import com.hp.opr.common.model.filters.cfg.Purpose;
import com.hp.opr.common.security.OperatorsWorkgroupsCache;
import com.hp.opr.common.store.EventAccess;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AutomationRuleMapper {
    /**
     * Writes a child element only when data is non-null and non-empty, so readers must treat a
     * missing element as absent. For example, a null description produces no "description" node,
     * and unmarshal then leaves that field unset.
     */
    private static void writeString(HierarchicalStreamWriter writer, String tagName, String data) {
        if (data != null && data.length() > 0) {
            writer.startNode(tagName);
            writer.setValue(data);
            writer.endNode();
        }
    }
    
    private static class ProcessingRuleConverter implements Converter {
        @Override
        public boolean canConvert(Class clazz) {
            // Uses equals rather than isAssignableFrom, so only the exact AutomationRule class is
            // claimed and subclasses are not.
            return clazz.equals(AutomationRule.class);
        }
        
        @Override
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
        }
       
        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            return null;
        }
    }
    
    private static class FilterConfigDtoConverter implements Converter {
        @Override
        public boolean canConvert(Class clazz) {
            return clazz.equals(FilterConfigDto.class);
        }
        
        @Override
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            FilterConfigDto filter = (FilterConfigDto)value;
            // Writes id first, because unmarshal only uses an "id" node as the constructor
            // argument when it is the first child.
            writeString(writer, "id", filter.getId().toString());
            writeString(writer, "purpose", filter.getPurpose().toString());
            writeString(writer, "name", filter.getName());
            writeString(writer, "description", filter.getDescription());
            writeString(writer, "definition", filter.getXmlDefinition());
        }
       
        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            // Creates the filter lazily on the first child. If that child is "id", its UUID goes
            // to the constructor; otherwise a default filter is built, and any later "id" node
            // matches no branch below and is dropped. With no children at all, null is returned.
            FilterConfigDto filter = null;
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                final String nodeName = reader.getNodeName();

                if (filter == null) {
                    if (nodeName.equals("id")) {
                       filter = new FilterConfigDto(UUID.fromString(reader.getValue()), null);
                    }
                    else {
                       filter = new FilterConfigDto();                        
                    }
                }
                // The first child also falls through to these checks, so a non-id first node such
                // as "name" is still applied to the new filter.
                if (nodeName.equals("purpose")) {
                    // Purpose.valueOf throws IllegalArgumentException when the text matches no
                    // constant name.
                    filter.setPurpose(Purpose.valueOf(reader.getValue()));
                }
                else if (nodeName.equals("name")) {
                    filter.setName(reader.getValue());
                }
                else if (nodeName.equals("description")) {
                    filter.setDescription(reader.getValue());
                }
                else if (nodeName.equals("definition")) {
                    filter.setXmlDefinition(reader.getValue());
                }
                // Steps back up after every child, including ones no branch recognizes, so the
                // reader stays on the filter element for the next hasMoreChildren check.
                reader.moveUp();
            }
            
            return filter;
       }
    }
	
	/**
	 * Base for the action converters, holding the action class each one handles and the XML tag it
	 * is aliased to.
	 */
	private static abstract class ActionConverter implements Converter {
		private final Class<?> m_actionClass;
		private final String   m_tagName;
		
		protected ActionConverter(Class<?> actionClass, String tagName) {
			m_actionClass = actionClass;
			m_tagName = tagName;
		}
		
		@Override
		public boolean canConvert(Class clazz) {
			return clazz.equals(m_actionClass);
		}
		public Class<?> getActionClass() {
			return m_actionClass;
		}
		public String getTagName() {
			return m_tagName;
		}
	}
	
	private static class EventForwardingActionConverter extends ActionConverter {
		/**
		 * The marshal and unmarshal sides compare this type string with a target's server type to
		 * decide between serverId and dnsName.
		 */
		private final static String ALIAS_SERVER = ConnectedServer.ServerTypeEnum.ALIAS.toString();
		
		public EventForwardingActionConverter() {
			super(EventForwardingAction.class, "forwardingAction");
		}

		@Override
		public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
			// Wraps the action's fields in an element named by this converter's tag.
			writer.startNode(getTagName());
			
			EventForwardingAction action = (EventForwardingAction)value;
			// Read back with ForwardingType.valueOf, which throws IllegalArgumentException for
			// text that is not a constant name.
			writeString(writer, "forwardingType", action.getForwardingType().toString());
            ConnectedServer target = action.getTarget();
            // An action without a target writes no "target" element, and unmarshal then leaves the
            // target unset.
            if (target != null) {
                writer.startNode("target");
                writeString(writer, "id", target.getId().toString());
                writeString(writer, "name", target.getName());
                writeString(writer, "type", target.getServerType());
                // alias targets carry the action execution server id
                if (ALIAS_SERVER.equals(target.getServerType()) ) {
                    writeString(writer, "serverId", target.getActionExecutionServerId().toString());
                }
                else {
                    // other targets carry a DNS name
                    writeString(writer, "dnsName", target.getDnsName());
                }
                writer.endNode();
            }
            
            writer.endNode();
		}
		
	    @Override
		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
	        EventForwardingAction action = new EventForwardingAction();

	    	while (reader.hasMoreChildren()) {
	    		reader.moveDown();
	    		final String nodeName = reader.getNodeName();

	    		if (nodeName.equals("forwardingType")) {
	    			action.setForwardingType( ForwardingType.valueOf( reader.getValue() ) );
	    		}
	    		else if (nodeName.equals("target")) {
	                // Builds the target lazily from the first subnode, as the filter converter
	                // does. A UUID is only taken from "id" when it comes first; a later "id"
	                // matches no branch.
	                ConnectedServer target = null;

	                while (reader.hasMoreChildren()) {
	    	    		reader.moveDown();
	    	    		final String subnodeName = reader.getNodeName();

	    	    		if (target == null) {
	                       if (subnodeName.equals("id")) {
	                          target = new ConnectedServer(UUID.fromString(reader.getValue()));
	                       }
	                       else {
	                          target = new ConnectedServer();                        
	                       }
	                       // Marks every target read back as active, since marshal writes no
	                       // active flag.
	                       target.setActive(true);
	                    }
	    	    		
	                   if (subnodeName.equals("name")) {
	                      target.setName(reader.getValue());
	                   }
	                   else if (subnodeName.equals("type")) {
	                      target.setServerType(reader.getValue());
	                   }
	                   // alias targets carry the action execution server id
	                   else if (subnodeName.equals("serverId")) {
	                      target.setActionExecutionServerId( UUID.fromString(reader.getValue()) );
	                   }
	                   else if (subnodeName.equals("dnsName")) {
	                      target.setDnsName(reader.getValue());
	                   }
	    	    		reader.moveUp();
	                }
	                
	                // Skipped when the target element had no subnodes, so the action keeps no
	                // target.
	                if (target != null) {
	                	// Runs after all subnodes are read, so the name is known whatever the
	                	// element order. For an alias target, marshal wrote serverId instead of
	                	// dnsName, so the DNS name must be filled in here.
	                	if ( ALIAS_SERVER.equals(target.getServerType()) ) {
	                		// alias servers use their name as DNS name
	                		target.setDnsName(target.getName());
	                	}
	                	action.setTarget(target);
	                }
	    		}
	            // Closes each top-level child, including unrecognized ones, before the next loop
	            // check.
	            reader.moveUp();
	    	}

	        return action;
	    }
	}
	
	private static class NotificationActionConverter extends ActionConverter {
		public NotificationActionConverter() {
			super(NotificationAction.class, "notificationAction");
		}

		@Override
		public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
			writer.startNode(getTagName());
			
			NotificationAction action = (NotificationAction)value;
			// Writes one "recipient" element per id. Notification templates are not written, so an
			// unmarshalled action has only the templates a new NotificationAction starts with.
			for (Integer i : action.getRecipients()) {
	    		writeString(writer, "recipient", i.toString());
			}
			
			writer.endNode();
		}
	    @Override
		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
	        NotificationAction action = new NotificationAction();
	        
	    	while (reader.hasMoreChildren()) {
	    		reader.moveDown();
	    		final String nodeName = reader.getNodeName();

	    		if (nodeName.equals("recipient")) {
	    			// Appends through getRecipients, so this relies on that getter returning the
	    			// action's own modifiable list. Integer.valueOf throws NumberFormatException
	    			// on non-numeric text.
	    			action.getRecipients().add( Integer.valueOf( reader.getValue()));
	    		}
	    		reader.moveUp();
	    	}

	        return action;
	    }
	}
	
    private static class RunbookActionConverter extends ActionConverter {
        public RunbookActionConverter() {
            super(RunbookAction.class, "runbookAction");
        }

        @Override
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            writer.startNode(getTagName());

            RunbookAction action = (RunbookAction) value;
            writeString(writer, "name", action.getName());
            writeString(writer, "description", action.getDescription());

            // Writes each mapping as a nested element. An empty ciType or runbookId is omitted by
            // writeString and stays unset on read.
            for (RunbookMapping mapping : action.getRunbookMappings()) {
                writer.startNode("mapping");
                writeString(writer, "ciType", mapping.getCiType());
                writeString(writer, "runbookId", mapping.getRunbookId());
                writer.endNode();
            }

            writer.endNode();
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            RunbookAction action = new RunbookAction();
            // Starts with a fresh list, so an action with no "mapping" nodes ends with an empty
            // list and later appends have a target.
            action.setRunbookMappings(new ArrayList<RunbookMapping>());

            while (reader.hasMoreChildren()) {
                reader.moveDown();
                final String nodeName = reader.getNodeName();

                if (nodeName.equals("name")) {
                    action.setName(reader.getValue());
                }
                else if (nodeName.equals("description")) {
                    action.setDescription(reader.getValue());
                }
                else if (nodeName.equals("mapping")) {
                    // A "mapping" element with no children still adds an empty mapping, because
                    // the add happens after the inner loop whatever it found.
                    RunbookMapping mapping = new RunbookMapping();

                    while (reader.hasMoreChildren()) {
                        reader.moveDown();
                        final String subNodeName = reader.getNodeName();

                        if (subNodeName.equals("ciType")) {
                            mapping.setCiType(reader.getValue());
                        }
                        else if (subNodeName.equals("runbookId")) {
                            mapping.setRunbookId(reader.getValue());
                        }
                        reader.moveUp();
                    }
                    // Mappings are appended in document order, which keeps the numbering
                    // DumpRunner prints.
                    action.getRunbookMappings().add(mapping);
                }
                reader.moveUp();
            }
            return action;
        }
    }
	
    private static class AutoActionRerunActionConverter extends ActionConverter {
        public AutoActionRerunActionConverter() {
            super(AutoActionRerunAction.class, "startAutoAction");
        }

        @Override
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            // The rerun action carries no data, so only an empty tagged element is written.
            writer.startNode(getTagName());
            writer.endNode();
        }

       @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            // Any content under the element is not read; a new action is returned as is.
            return new AutoActionRerunAction();
        }
    }

    private static class EventModificationActionConverter extends ActionConverter {
        public EventModificationActionConverter() {
            super(ModifyEventAction.class, "modifyEventAction");
        }

        @Override
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            writer.startNode(getTagName());
            ModifyEventAction action = (ModifyEventAction)value;
            // The whole action is kept as one XML definition string. An empty definition writes no
            // node, and unmarshal then leaves it unset.
            writeString(writer, "definition", action.getXmlDefinition());
            writer.endNode();
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            ModifyEventAction action = new ModifyEventAction();

            while (reader.hasMoreChildren()) {
                reader.moveDown();
                final String nodeName = reader.getNodeName();
                if (nodeName.equals("definition")) {
                    action.setXmlDefinition(reader.getValue());
                }
                reader.moveUp();
            }
            return action;
        }
    }

	/**
	 * Writes group and user as names when the cache can resolve them, so the XML refers to names
	 * rather than local ids where possible.
	 */
	private static class AssignmentActionConverter extends ActionConverter {
	    private final OperatorsWorkgroupsCache m_operatorsWorkgroupsCache;
	    
		public AssignmentActionConverter(OperatorsWorkgroupsCache operatorsWorkgroupsCache) {
			super(AssignmentAction.class, "assignmentAction");
			
	        m_operatorsWorkgroupsCache = operatorsWorkgroupsCache;
		}

		@Override
		public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
			writer.startNode(getTagName());
			
			AssignmentAction action = (AssignmentAction)value;
			
			// Write the resolved name when known, otherwise fall back to the raw id.
			Long groupId = action.getGroupId();
			if (groupId != null) {
			    // For example, group id 42 that the cache names "Ops" is written as a "group" node
			    // with "Ops". If the lookup returns null or "<unknown>", it is written as a
			    // "groupId" node with "42".
			    String groupName = m_operatorsWorkgroupsCache.getWorkgroupName(groupId);
			    if (groupName == null || "<unknown>".equals(groupName)) {
			        writeString(writer, "groupId", groupId.toString());
			    }
			    else {
			        writeString(writer, "group", groupName);
			    }
			}
			
            Integer userId = action.getUserId();
            if (userId != null) {
                // Same rule for the user: a resolvable login goes into "user", otherwise the
                // numeric id goes into "userId".
                String loginName = m_operatorsWorkgroupsCache.getOperatorLoginName(userId);
                if (loginName == null || "<unknown>".equals(loginName)) {
                    writeString(writer, "userId", userId.toString());
                }
                else {
                    writeString(writer, "user", loginName);
                }
            }
			
			writer.endNode();
		}
	    @Override
		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
	    	AssignmentAction action = new AssignmentAction();
	        
	    	while (reader.hasMoreChildren()) {
	    		reader.moveDown();
	    		final String nodeName = reader.getNodeName();
	    		if (nodeName.equals("group")) {
	    			// A name is turned back into an id through the cache at read time, so the
	    			// stored id is whatever that cache maps the name to.
	    			long groupId = m_operatorsWorkgroupsCache.getWorkgroupIdFromGroupName( reader.getValue() );
	    			action.setGroupId( groupId );
	    		}
	    		else if (nodeName.equals("user")) {
	    			int userId = m_operatorsWorkgroupsCache.getOperatorIdFromLogin(reader.getValue());
	    			action.setUserId( userId );
	    		}
                else if (nodeName.equals("groupId")) {
                    // Raw id nodes, written when the name could not be resolved, are parsed
                    // directly; non-numeric text throws NumberFormatException.
                    action.setGroupId(Long.valueOf(reader.getValue()));
                }
                else if (nodeName.equals("userId")) {
                    action.setUserId(Integer.valueOf(reader.getValue()));
                }
	    		reader.moveUp();
	    	}

	        return action;
	    }
	}

	private static class ScriptExecutionActionConverter extends ActionConverter {
        public ScriptExecutionActionConverter() {
            super(ScriptExecutionAction.class, "scriptAction");
        }

        @Override
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            writer.startNode(getTagName());
            ScriptExecutionAction action = (ScriptExecutionAction)value;
            EventAutomationScriptReference scriptRef = action.getScriptRef();
            // When the reference or its id is missing, the element is written empty, and unmarshal
            // leaves the action without a script reference.
            if (scriptRef != null && scriptRef.getId() != null) {
                writeString(writer, "scriptId", scriptRef.getId().toString());
            }
            writer.endNode();
        }

       @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            ScriptExecutionAction action = new ScriptExecutionAction();

            while (reader.hasMoreChildren()) {
                reader.moveDown();
                final String nodeName = reader.getNodeName();
                if (nodeName.equals("scriptId")) {
                    // The rebuilt reference holds only the UUID. UUID.fromString throws
                    // IllegalArgumentException on malformed text.
                    action.setScriptRef(new EventAutomationScriptReference(UUID.fromString(reader.getValue())));
                }
                reader.moveUp();
            }
            return action;
        }
    }
    
    public AutomationRuleMapper(OperatorsWorkgroupsCache operatorsWorkgroupsCache) {
		// One instance of each action converter. Only the assignment converter needs the cache for
		// its id and name lookups.
		final ActionConverter[] actionConverter = new ActionConverter[] {
			new EventForwardingActionConverter(),
			new NotificationActionConverter(),
			new RunbookActionConverter(),
            new AutoActionRerunActionConverter(),
            new EventModificationActionConverter(),
            new AssignmentActionConverter(operatorsWorkgroupsCache),
            new ScriptExecutionActionConverter()
		};

        XStream xstream = new XStream();

        xstream.registerConverter(new ProcessingRuleConverter());
        xstream.registerConverter(new FilterConfigDtoConverter());

        // Maps the "rule" element name to AutomationRule.
        xstream.alias("rule", AutomationRule.class);

        // Registers each action converter and aliases its class to the same tag it writes, so the
        // marshal and unmarshal sides agree on element names.
        for (ActionConverter converter : actionConverter) {
            xstream.registerConverter(converter);
            xstream.alias(converter.getTagName(), converter.getActionClass());

        }
	}

    /**
     * Implements ActionRunner by printing each action's details to the shared PrintWriter instead
     * of acting on an event.
     */
    private static class DumpRunner implements ActionRunner {
    	private final PrintWriter m_prw;
    	
    	public DumpRunner(PrintWriter prw) {
    		m_prw = prw;
    	}
    	
    	@Override
        public void run(NotificationAction action, ModifiableEvent event) {
    		// The separator starts as the label and becomes ", " after the first item, so a
    		// newline is printed only if at least one item was printed. For example, recipients 3
    		// and 7 give "    Recipients: 3, 7" and then a newline; no recipients print nothing.
    		String sep = "    Recipients: ";
    		for (Integer r : action.getRecipients() ) {
    			m_prw.printf("%s%d", sep, r);
    			sep = ", ";
    		}
    		if (sep.charAt(0) == ',') {
    			m_prw.printf("\n");
    		}
    		// Templates use the same separator scheme as recipients and print each template's
    		// label.
    		sep = "    Templates: ";
    		for (EventNotificationTemplate t : action.getNotificationTemplate() ) {
    			m_prw.printf("%s%s", sep, t.getLabel());
    			sep = ", ";
    		}
    		if (sep.charAt(0) == ',') {
    			m_prw.printf("\n");
    		}
    	}
    	
        @Override
        public void run(EventForwardingAction action, ModifiableEvent event) {
            m_prw.printf("    Type: %s\n", action.getForwardingType().toString());
            // A forwarding action read without a "target" node has no target, so none is printed.
            if (action.getTarget() == null) {
                m_prw.printf("    Target: none\n");
                return;
            }
            m_prw.printf("    Target Name: %s\n", action.getTarget().getName());
            m_prw.printf("    Target Server Type: %s\n", action.getTarget().getServerType());
            m_prw.printf("    Target DNS Name: %s\n", action.getTarget().getDnsName());
        }

        @Override
        public void run(RunbookAction action, ModifiableEvent event) {
        	// Mappings are numbered from 1 in list order.
        	int i = 1;
			for (RunbookMapping m : action.getRunbookMappings()) {
				m_prw.printf("    Mapping %d: %s -> %s\n", i++, m.getCiType(), m.getRunbookId());
			}
        }

        @Override
        public void run(AutoActionRerunAction action, ModifiableEvent event) {
        }

        @Override
        public void run(ModifyEventAction action, ModifiableEvent event) {
        	for (ModifyEntry me : action.getEntries()) {
                SettableEventAttr<?> attr = me.getAttr();
                // Custom attributes are quoted and prefixed with CA so they stand apart from
                // built-in attribute names.
                if (attr.isCustom()) {
        	        m_prw.printf("    CA '%s': ", me.getAttr().getName());
                }
                else {
                    m_prw.printf("    %s: ", me.getAttr().getName());
                }

                // Entry kinds are checked in order, and any entry that is not an increase,
                // decrease or set-value entry prints "-unknown-".
                if (me instanceof IncreaseEntry) {
                	m_prw.printf("increase\n");
        		}
                else if (me instanceof DecreaseEntry) {
                	m_prw.printf("decrease\n");
        		}
                else if (me instanceof SetValueEntry) {
        			SetValueEntry e = (SetValueEntry) me;
        			// Formats the new value with the attribute type's objectToString rather than
        			// the value's own toString.
        			m_prw.printf("set to '%s'\n", me.getAttr().getType().objectToString(e.getValue()));
        		}
        		else {
        			m_prw.printf("-unknown-\n");
        		}
        	}
        }

        @Override
        public void run(AssignmentAction action, ModifiableEvent event) {
            // Prints the raw ids; printf with %s writes "null" when an id is unset.
            m_prw.printf("    Group: %s\n", action.getGroupId());
            m_prw.printf("    User: %s\n", action.getUserId());
        }

        @Override
        public void run(ScriptExecutionAction action, ModifiableEvent event, EventAccess access) {
            EventAutomationScriptReference scriptRef = action.getScriptRef();
            // Prints nothing for an action without a script id.
            if (scriptRef != null && scriptRef.getId() != null) {
                m_prw.printf("    Script ID: %s\n", scriptRef.getId().toString());
            }
        }

		@Override
		public void flush() {
			// nothing to flush
		}
    }

    /**
     * Prints each rule as an indented block followed by its actions, numbered from 1.
     */
    public void dumpRules(Writer out, List<AutomationRule> rules) {
    	// The PrintWriter wraps the caller's Writer and is only flushed, not closed, so the caller
    	// keeps ownership of out.
    	PrintWriter prw = new PrintWriter(out);

    	int ri = 0;
    	for (AutomationRule r : rules) {
    		prw.printf("rule: %d\n", ++ri);
    		prw.printf("  purpose: %s\n", r.getPurpose().getExternalName());
    		prw.printf("  label: %s\n", r.getLabel());
    		prw.printf("  desc: %s\n", r.getDescription());
    		Boolean isEnabled = r.getActive(); 
    		// An unset active flag is printed as disabled.
    		if (isEnabled == null) {
    			isEnabled = Boolean.FALSE;
    		}
    		prw.printf("  enabled: %s\n", isEnabled ? "yes" : "no" );
    		// A null duration prints "none"; otherwise the value is printed as whole seconds.
    		if (r.getDuration() != null) {
    			prw.printf("  duration: %d seconds\n", r.getDuration());
    		}
    		else {
    			prw.printf("  duration: none\n");
    		}
    		// A null execution limit is printed as unlimited.
    		if (r.getMaxExecutions() != null) {
    			prw.printf("  executions: limited to %d\n", r.getMaxExecutions());
    		}
    		else {
    			prw.printf("  executions: unlimited\n");
    		}
    		
    		FilterConfigReference condition = r.getCondition();
    		if (condition != null) {
    			prw.printf("  condition: %s (%s)\n", condition.getName(), "-");
    		}
    		else {
    			prw.printf("  condition: -\n");
    		}

    		List<AutomationRuleAction> actions = r.getActions();
    		int ai = 0;
    		// A new runner per rule, all writing to the same PrintWriter, so the action output
    		// interleaves with the rule lines.
    		ActionRunner dumpRunner = new DumpRunner(prw);
    		for (AutomationRuleAction a : actions) {
    			// The header names the action by its runtime class's simple name, for example
    			// "ModifyEventAction".
    			prw.printf("  action %d: %s\n", ++ai, a.getClass().getSimpleName());
    			// Passes nulls as the first and third arguments; none of DumpRunner's run methods
    			// read their event or access parameters.
    			a.execute(null, dumpRunner, null);
    		}
    	}
    	// Flushes the buffered output to out once all rules are written.
    	prw.flush();
    }
}
