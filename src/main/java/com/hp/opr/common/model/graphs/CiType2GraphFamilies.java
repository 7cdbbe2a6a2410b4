/*
 * Persistent per-customer mapping from a CI type to a list of graph families, together with a
 * template that turns a topology CI into an identifier string. getIdentifier finds the ${ci.name}
 * placeholders in the attribute template through getCiAttributes. It then fills them from the CI's
 * properties through replaceParameters and finally applies an optional regex replacement.
 * cloneForSerialization copies every field into a new instance with the same id and version.
 */
package com.hp.opr.common.model.graphs;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;
import com.hp.ucmdb.api.types.Property;
import com.hp.ucmdb.api.types.TopologyCI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class CiType2GraphFamilies extends PersistentCustomerObject
{
	private static final long serialVersionUID = -1750121527904004928L;

	private String m_ciType;
	private String m_attribute;
	private String m_pattern;
	private String m_replacement;
	private List<String> m_graphFamilies = new ArrayList<String>();

	public CiType2GraphFamilies()
	{
		this(UUID.randomUUID());
	}

	public CiType2GraphFamilies(UUID id)
	{
		super(id);
	}

	public String getCiType() {
		return m_ciType;
	}

	public void setCiType(String ciType) {
		this.m_ciType = ciType;
	}

	public String getAttribute() {
		return m_attribute;
	}

	public void setAttribute(String attribute) {
		this.m_attribute = attribute;
	}
	
	public void setPattern(String pattern) {
		m_pattern = pattern;
	}

	public String getPattern() {
		return m_pattern;
	}

	public String getReplacement() {
		return m_replacement;
	}

	public void setReplacement(String replacement) {
		this.m_replacement = replacement;
	}

	public List<String> getGraphFamilies() {
		return m_graphFamilies;
	}

	public void setGraphFamilies(List<String> graphFamilies) {
		this.m_graphFamilies = graphFamilies;
	}

	/**
	 * Scans the template for ${ci.name} placeholders and returns their distinct names:
	 * "${ci.host}:${ci.port}" gives {host, port}. The loop stops once indexOf returns -1.
	 */
	public Collection<String> getCiAttributes()
	{
		final String START = "${ci.";
		final String END = "}";
		Collection<String> results = new HashSet<String>();
		if (null != m_attribute) {
			int current = 0;
			String varName;
			int end;
			while (current >= 0) {
				current = m_attribute.indexOf(START, current);
				if (current >= 0) {
					end = m_attribute.indexOf(END, current);
					// An empty name such as "${ci.}" is skipped, and so is a placeholder without a
					// closing brace, because end is then -1.
					if (end > current + START.length()) {
						varName = m_attribute.substring(current + START.length(), end);
						results.add(varName);
					}
					// Moving on by one character from the match start finds the next placeholder
					// and cannot loop forever on the same one.
					current = current + 1;
				}
			}
		}
		return results;
	}

	public String getIdentifier(TopologyCI ci)
	{
		String resolvedString = null;
		// A null CI yields an empty identifier without the template being touched.
		if (ci == null) {
			return "";
		}

		Collection<String> attributes = getCiAttributes();
		Map<String, String> parameters = new HashMap<String, String>();
		for (String attribute : attributes) {
			Property property = ci.getProperty(attribute);
			// A missing property and a null value both become "", so their placeholders disappear
			// from the result.
			if (property == null) {
				parameters.put(attribute, "");
				continue;
			}

			if (property.getValue() == null) {
				parameters.put(attribute, "");
				continue;
			}

			parameters.put(attribute, property.getValue().toString());
		}

		if (!parameters.isEmpty()) {
			resolvedString = replaceParameters(m_attribute, parameters);
		} else {
			// With no placeholders, the template text is used as it is.
			resolvedString = m_attribute;
		}

		if (m_pattern != null && m_pattern.length() > 0) {
			// replaceAll treats $ and \ in the replacement as group syntax: pattern "^(\w+)\..*"
			// with replacement "$1" turns "web01.corp" into "web01".
			String result = Pattern.compile(m_pattern).matcher(resolvedString).replaceAll(m_replacement);
			return result;
		} else {
			return resolvedString;
		}
	}

	private String replaceParameters(String attribute, Map<String, String> parameters)
	{
		final String START = "${ci.";
		final String END = "}";
		Set<String> keys = parameters.keySet();
		String result = attribute;

		for (String key : keys) {
			CharSequence variable = START + key + END;
			// String.replace is literal and replaces every occurrence, so a placeholder that
			// appears twice is filled both times.
			result = result.replace(variable, parameters.get(key));
		}
		return result;
	}

	@Override
	public PersistentObject cloneForSerialization()
	{
		CiType2GraphFamilies clone = new CiType2GraphFamilies(getId());
		clone.setVersion(getVersion());
		clone.setCiType(m_ciType);
		clone.setAttribute(m_attribute);
		clone.setPattern(m_pattern);
		clone.setReplacement(m_replacement);
		// The list is copied so that the clone does not share it with this object, while a null
		// list stays null.
		clone.setGraphFamilies(m_graphFamilies == null ? null : new ArrayList<String>(m_graphFamilies));
		return clone;
	}
}
