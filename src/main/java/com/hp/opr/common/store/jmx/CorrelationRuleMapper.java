/*
 * Maps lists of correlation rules to and from XML with XStream, and prints them as readable text.
 * A CorrelationRule is written through its own converter, which calls the Symptom, Variable and
 * PathConstraint converters through the marshalling context. Symptom values go through a
 * SymptomIndicator wrapper, whose converter uses the IndicatorCache to turn an indicator reference
 * into definition and value names and back. XStream runs in ID-reference mode, so a variable
 * written once under "variables" becomes an id reference when a constraint or symptom names it
 * again; this is why variables must be written and read before constraints and symptoms. On read,
 * the rule and constraint links that the XML does not store are rebuilt.
 */
package com.hp.opr.common.store.jmx;

import com.hp.opr.common.indicator.EventIndicatorValue;
import com.hp.opr.common.indicator.IndicatorCache;
import com.hp.opr.common.model.IndicatorValueRef;
import com.hp.opr.common.model.correlation.CorrelationRule;
import com.hp.opr.common.model.correlation.PathConstraint;
import com.hp.opr.common.model.correlation.Symptom;
import com.hp.opr.common.model.correlation.Variable;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class CorrelationRuleMapper {
    /**
     * Serves as the element alias for Symptom and as the unmarshalling-context key that
     * SymptomConverter uses to pass the current symptom to SymptomIndicatorConverter.
     */
    public static final String SYMPTOM = "symptom";

    /**
     * Used directly only by dumpRules to resolve symptom values into names; when it is null,
     * dumpRules prints no "val" lines.
     */
    private final IndicatorCache m_indicatorCache;

    /**
     * Configured once in the constructor and shared by writeToXML and readFromXML.
     */
    private final XStream m_xstream;

    /**
     * Leaves the element out entirely for null or empty data. On read, the matching setter is then
     * never called, and the object keeps whatever its constructor set.
     */
    private static void writeString(HierarchicalStreamWriter writer, String tagName, String data) {
        if (data != null && data.length() > 0) {
            writer.startNode(tagName);
            writer.setValue(data);
            writer.endNode();
        }
    }

    /**
     * Wraps a symptom's indicator reference so that it gets its own converter, which needs the
     * IndicatorCache and, on read, the symptom's CI type. The no-argument constructor is the one
     * used while reading.
     */
    private static class SymptomIndicator {
        private IndicatorValueRef m_eti = null;

        public SymptomIndicator() {

        }

        public SymptomIndicator(Symptom s) {
            this.m_eti = s.getEti();
        }

        public IndicatorValueRef getEti() {
            return this.m_eti;
        }

        public void setEti(IndicatorValueRef eti) {
            this.m_eti = eti;
        }
    }

    /**
     * Writes the indicator as two name elements, "def" for the indicator definition's name and
     * "name" for the value's name, instead of the reference itself. Reading resolves those names
     * back to a reference through the same cache.
     */
    private static class SymptomIndicatorConverter implements Converter {
        private final IndicatorCache m_indicatorCache;

        public SymptomIndicatorConverter(IndicatorCache indicatorCache) {
            this.m_indicatorCache = indicatorCache;
        }

        @Override
        public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
            return clazz.equals(SymptomIndicator.class);
        }

        @Override
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            SymptomIndicator si = (SymptomIndicator) value;
            IndicatorValueRef etiRef = si.getEti();

            // With no cache, no reference or no cached value, nothing is written, and the "value"
            // element stays empty.
            if (m_indicatorCache != null && etiRef != null) {
                EventIndicatorValue eti = m_indicatorCache.getIndicatorValue(etiRef);
                if (eti != null) {
                    writeString(writer, "def", eti.getIndicator().getName());
                    writeString(writer, "name", eti.getName());
                }
            }
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            SymptomIndicator si = new SymptomIndicator();

            String type = null;
            String defName = null;
            String valName = null;

            // The CI type for the lookup comes from the enclosing symptom, which SymptomConverter
            // places in the context just before this conversion. When no symptom is there, the
            // lookup gets a null type.
            Symptom symptom = (Symptom) context.get(SYMPTOM);
            if (symptom != null) {
                type = symptom.getCi().getCiType();
            }

            while (reader.hasMoreChildren()) {
                reader.moveDown();

                String nodeName = reader.getNodeName();
                if (nodeName.equals("def")) {
                    defName = reader.getValue();
                } else if (nodeName.equals("name")) {
                    valName = reader.getValue();
                }
                reader.moveUp();
            }

            // Without a cache the wrapper keeps a null reference, so the symptom ends up with no
            // indicator value.
            if (this.m_indicatorCache != null) {
                IndicatorValueRef eti = this.m_indicatorCache.getIndicatorValueReference(defName, valName, type);
                si.setEti(eti);
            }

            return si;
        }
    }

    /**
     * Writes the rule's scalar fields first, then three container elements in a fixed order:
     * variables, constraints and symptoms.
     */
    private static class CorrelationRuleConverter implements Converter {
        @SuppressWarnings("rawtypes")
        @Override
        public boolean canConvert(Class clazz) {
            return clazz.equals(CorrelationRule.class);
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            CorrelationRule rule = (CorrelationRule) value;
            writeString(writer, "id", rule.getId().toString());
            writeString(writer, "name", rule.getName());
            writeString(writer, "label", rule.getLabel());
            writeString(writer, "description", rule.getDescription());

            Boolean enabled = rule.getIsEnabled();
            if (enabled == null) {
                // A missing enabled flag is written as "false", so a rule written here always
                // reads back with an explicit flag.
                enabled = new Boolean(false);
            }
            writeString(writer, "enabled", enabled.toString());

            // A null duration is left out, and dumpRules shows such a rule as "duration: global".
            Integer duration = rule.getDuration();
            if (duration != null) {
                writeString(writer, "duration", duration.toString());
            }

            // Variables come first so that, in ID-reference mode, each Variable is written in full
            // here, and the later constraint and symptom elements can refer to it by id.
            writer.startNode("variables");
            for (Variable v : rule.getVariables()) {
                writer.startNode("variable");
                context.convertAnother(v);
                writer.endNode();
            }
            writer.endNode();

            // Each constraint is written once, under the start variable whose start set holds it.
            // The variables' start and end sets are not written themselves; unmarshal rebuilds
            // them from these elements.
            writer.startNode("constraints");
            for (Variable v : rule.getVariables()) {
                for (PathConstraint pc : v.getStart()) {
                    writer.startNode("constraint");
                    context.convertAnother(pc);
                    writer.endNode();
                }
            }
            writer.endNode();

            writer.startNode("symptoms");
            for (Symptom s : rule.getSymptoms()) {
                writer.startNode("symptom");
                context.convertAnother(s);
                writer.endNode();
            }
            writer.endNode();
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            // The first child element decides the constructor. If "id" comes first, the stored
            // UUID is kept; anything else creates the rule with the no-argument constructor, and
            // an "id" element that comes later is ignored. With no children the result is null.
            CorrelationRule rule = null;
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                String nodeName = reader.getNodeName();
                if (rule == null) {
                    if (nodeName.equals("id")) {
                        rule = new CorrelationRule(UUID.fromString(reader.getValue()));
                    } else {
                        rule = new CorrelationRule();
                    }
                }
                if (nodeName.equals("name")) {
                    rule.setName(reader.getValue());
                } else if (nodeName.equals("label")) {
                    rule.setLabel(reader.getValue());
                } else if (nodeName.equals("description")) {
                    rule.setDescription(reader.getValue());
                } else if (nodeName.equals("enabled")) {
                    rule.setIsEnabled(Boolean.valueOf(reader.getValue()));
                } else if (nodeName.equals("duration")) {
                    rule.setDuration(Integer.valueOf(reader.getValue()));
                } else if (nodeName.equals("variables")) {
                    // XStream's collection handling maps each child element to a class by the
                    // aliases registered in the constructor, here "variable" to Variable.
                    Set<Variable> variables = (Set<Variable>) context.convertAnother(rule, Set.class);
                    rule.setVariables(variables);
                    // set reference to me
                    for (Variable variable : variables) {
                        variable.setRule(rule);
                    }
                } else if (nodeName.equals("constraints")) {
                    // Constraints are not set on the rule; they are reached only through their
                    // variables. So each one is added to its start variable's start set and to its
                    // end variable's end set. Those variables are the instances read under
                    // "variables" because of the ID references.
                    Set<PathConstraint> pcs = (Set<PathConstraint>) context.convertAnother(rule, Set.class);
                    // register each constraint with its start and end variables
                    for (PathConstraint pc : pcs) {
                        Variable vs = pc.getStart();
                        Variable ve = pc.getEnd();
                        vs.getStart().add(pc);
                        ve.getEnd().add(pc);
                    }
                } else if (nodeName.equals("symptoms")) {
                    Set<Symptom> symptoms = (Set<Symptom>) context.convertAnother(rule, Set.class);
                    rule.setSymptoms(symptoms);
                    // setup reference to me
                    for (Symptom symptom : symptoms) {
                        symptom.setRule(rule);
                    }
                }
                reader.moveUp();
            }
            return rule;
        }
    }

    /**
     * Writes only the id and the CI type. A variable's rule link and constraint sets are restored
     * by CorrelationRuleConverter.
     */
    private static class VariableConverter implements Converter {

        @Override
        public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
            return clazz.equals(Variable.class);
        }

        @Override
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            Variable variable = (Variable) value;
            writeString(writer, "id", variable.getId().toString());
            writeString(writer, "ciType", variable.getCiType());
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            Variable variable = null;
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                String nodeName = reader.getNodeName();
                // Same first-child rule as the rule converter: the UUID is kept only when "id" is
                // the first child element.
                if (variable == null) {
                    if (nodeName.equals("id")) {
                        variable = new Variable(UUID.fromString(reader.getValue()));
                    } else {
                        variable = new Variable();
                    }
                }
                if (nodeName.equals("ciType")) {
                    variable.setCiType(reader.getValue());
                }
                reader.moveUp();
            }
            return variable;
        }
    }

    /**
     * Writes the symptom's id, its variable, its cause flag and its indicator value. A variable
     * already written under the rule's "variables" element appears here as an id reference.
     */
    private static class SymptomConverter implements Converter {

        @Override
        public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
            return clazz.equals(Symptom.class);
        }

        @Override
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            Symptom symptom = (Symptom) value;
            writeString(writer, "id", symptom.getId().toString());
            // The variable element is written before "value" because reading the value needs the
            // symptom's CI type from that variable.
            writer.startNode("variable");
            context.convertAnother(symptom.getCi());
            writer.endNode();
            writeString(writer, "isCause", symptom.getIsCause().toString());

            writer.startNode("value");
            context.convertAnother(new SymptomIndicator(symptom));
            writer.endNode();
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            Symptom symptom = null;
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                String nodeName = reader.getNodeName();
                if (symptom == null) {
                    if (nodeName.equals("id")) {
                        symptom = new Symptom(UUID.fromString(reader.getValue()));
                    } else {
                        symptom = new Symptom();
                    }
                }
                if (nodeName.equals("variable")) {
                    Variable variable = (Variable) context.convertAnother(symptom, Variable.class);
                    symptom.setCi(variable);
                } else if (nodeName.equals("isCause")) {
                    symptom.setIsCause(Boolean.valueOf(reader.getValue()));
                } else if (nodeName.equals("value")) {
                    // The symptom sits in the context only for this nested conversion and is
                    // cleared right after. A SymptomIndicator converted outside a symptom
                    // therefore does not pick up a stale one.
                    context.put(SYMPTOM, symptom); // read the symptom type for
                                                   // the value
                    SymptomIndicator si = (SymptomIndicator) context.convertAnother(symptom, SymptomIndicator.class);
                    IndicatorValueRef eti = si.getEti();
                    symptom.setEti(eti);
                    context.put(SYMPTOM, null);
                }
                reader.moveUp();
            }
            return symptom;
        }
    }

    /**
     * Writes the link type and both end variables. Variables already written under "variables"
     * appear as id references.
     */
    private static class PathConstraintConverter implements Converter {

        @Override
        public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
            return clazz.equals(PathConstraint.class);
        }

        @Override
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            PathConstraint pc = (PathConstraint) value;
            writeString(writer, "id", pc.getId().toString());
            writeString(writer, "linkType", pc.getLinkType());
            writer.startNode("start");
            context.convertAnother(pc.getStart());
            writer.endNode();
            writer.startNode("end");
            context.convertAnother(pc.getEnd());
            writer.endNode();
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            PathConstraint pc = null;
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                String nodeName = reader.getNodeName();
                // Same first-child rule for the id as the other converters.
                if (pc == null) {
                    if (nodeName.equals("id")) {
                        pc = new PathConstraint(UUID.fromString(reader.getValue()));
                    } else {
                        pc = new PathConstraint();
                    }
                }
                if (nodeName.equals("linkType")) {
                    pc.setLinkType(reader.getValue());
                } else if (nodeName.equals("start")) {
                    Variable variable = (Variable) context.convertAnother(pc, Variable.class);
                    pc.setStart(variable);
                } else if (nodeName.equals("end")) {
                    Variable variable = (Variable) context.convertAnother(pc, Variable.class);
                    pc.setEnd(variable);
                }
                reader.moveUp();
            }
            return pc;
        }
    }

    /**
     * Type permissions are reset to none and then opened for null, primitives, collections and the
     * listed model types, so fromXML refuses any other class named in the input. The custom
     * converters handle the model classes, and the aliases supply the element names that the
     * collection elements are read by.
     */
    public CorrelationRuleMapper(IndicatorCache indicatorCache) {
        XStream xstream = new XStream();

        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.allowTypeHierarchy(Collection.class);
        xstream.allowTypes(new Class[] { CorrelationRule.class, Symptom.class, Variable.class,
                PathConstraint.class, SymptomIndicator.class, IndicatorValueRef.class, UUID.class, String.class });

        // In ID-reference mode a repeated object is written once with an id and referred to by
        // that id elsewhere. This keeps a variable shared by constraints and symptoms a single
        // instance after reading.
        xstream.setMode(XStream.ID_REFERENCES);
        xstream.registerConverter(new CorrelationRuleConverter());
        xstream.registerConverter(new SymptomConverter());
        xstream.registerConverter(new VariableConverter());
        xstream.registerConverter(new PathConstraintConverter());

        xstream.alias("rule", CorrelationRule.class);
        xstream.alias(SYMPTOM, Symptom.class);
        xstream.omitField(Symptom.class, "id");
        xstream.omitField(Symptom.class, "rule");
        xstream.aliasField("variable", Symptom.class, "ci");
        xstream.alias("variable", Variable.class);
        xstream.omitField(Variable.class, "id");
        xstream.omitField(Variable.class, "rule");
        xstream.omitField(Variable.class, "start");
        xstream.omitField(Variable.class, "end");
        xstream.alias("constraint", PathConstraint.class);
        xstream.omitField(PathConstraint.class, "id");
        // This converter is the only registered one that holds state: the cache passed to this
        // constructor.
        xstream.registerConverter(new SymptomIndicatorConverter(indicatorCache));

        this.m_indicatorCache = indicatorCache;
        this.m_xstream = xstream;
    }

    /**
     * The writer is flushed but not closed; the caller owns it.
     */
    public void writeToXML(Writer out, List<CorrelationRule> ruleList) throws IOException {
        this.m_xstream.toXML(ruleList, out);
        out.flush();
    }

    /**
     * Input whose root object is not a list fails the cast here.
     */
    @SuppressWarnings("unchecked")
    public List<CorrelationRule> readFromXML(Reader in) {
        return (List<CorrelationRule>) this.m_xstream.fromXML(in);
    }

    /**
     * Prints each rule numbered from 1, followed by its variables, constraints and symptoms. The
     * writer is flushed but not closed.
     */
    public void dumpRules(Writer out, List<CorrelationRule> rules) {
        PrintWriter prw = new PrintWriter(out);
        int ri = 0;
        for (CorrelationRule r : rules) {
            prw.printf("rule: %d\n", ++ri);
            prw.printf("  name: %s\n", r.getName());
            prw.printf("  label: %s\n", r.getLabel());
            prw.printf("  desc: %s\n", r.getDescription());

            Boolean isEnabled = r.getIsEnabled();
            if (isEnabled == null) {
                isEnabled = Boolean.valueOf(false);
            }
            prw.printf("  enabled: %s\n", isEnabled.booleanValue() ? "yes" : "no");

            if (r.getDuration() != null) {
                prw.printf("  duration: %d seconds\n", r.getDuration());
            } else {
                prw.printf("  duration: global\n");
            }

            for (Variable v : r.getVariables()) {
                prw.printf("  variable: %s\n", v.getId());
                prw.printf("    ciType: %s\n", v.getCiType());
            }
            for (Variable v : r.getVariables()) {
                // Constraint numbering restarts for each start variable. With two variables
                // holding two constraints and one constraint, the lines read 1, 2, then 1 again.
                int ci = 0;
                for (PathConstraint pc : v.getStart()) {
                    prw.printf("  constraint: %d\n", ++ci);
                    prw.printf("    linkType: %s\n", pc.getLinkType());
                    prw.printf("    start: %s [%s]\n", pc.getStart().getCiType(), pc.getStart().getId());
                    prw.printf("    end: %s [%s]\n", pc.getEnd().getCiType(), pc.getEnd().getId());
                }
            }

            int si = 0;
            for (Symptom s : r.getSymptoms()) {
                prw.printf("  symptom: %d\n", ++si);
                prw.printf("    var: %s [%s]\n", s.getCi().getCiType(), s.getCi().getId());
                // A value is printed only when a cache was given and it resolves the reference;
                // otherwise the "val" line is left out.
                if (m_indicatorCache != null && s.getEti() != null) {
                    IndicatorValueRef etiRef = s.getEti();
                    EventIndicatorValue value = m_indicatorCache.getIndicatorValue(etiRef);
                    if (value != null)
                        prw.printf("    val: %s::%s\n", value.getDefinition().getName(), value.getName());
                }
                if (s.getIsCause())
                    prw.printf("    isCause\n");
            }
        }
        prw.flush();
    }
}
