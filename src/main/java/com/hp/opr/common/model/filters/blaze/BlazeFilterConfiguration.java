/*
 * Mutable transfer form of a filter configuration, with a string id and purpose, a shared flag, an
 * integer version and a Blaze expression tree. One constructor converts a FilterConfiguration: it
 * maps the modifier to the shared flag and a missing version to NOT_VERSIONED, and turns the
 * expression into Blaze form through ConvertUtil. The other constructors take their values as
 * given. Equality and hashing cover name, description, purpose, uuid, version, expression and
 * artifact origin, but not meta or the shared flag.
 */
package com.hp.opr.common.model.filters.blaze;

import com.hp.opr.common.model.ArtifactOrigin;
import com.hp.opr.common.model.filters.FilterModifier;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Filter configuration
 */
public class BlazeFilterConfiguration
{
	private String m_uuid;
	private String m_name;
	private String m_description;
	private String m_purpose;
	private Map<String, String> m_meta;
	private boolean m_isShared;
	private int m_version;
	private BlazeExpression m_expression;
	/**
	 * Only the converting constructor and the setter fill this field; the other constructors leave
	 * it null.
	 */
	private String m_artifactOrigin;

	/**
	 * Marks a configuration whose source had no version; the no-argument constructor uses 0
	 * instead.
	 */
	public static final int NOT_VERSIONED = -1;

	public BlazeFilterConfiguration()
	{
		// The arguments follow the seven-parameter constructor's order, giving a null name,
		// description and purpose, an empty meta map, a null uuid, version 0 and no expression.
		this(null, null, null, new HashMap<String, String>(), null, 0, null);
	}

	public BlazeFilterConfiguration(FilterConfiguration cfg) {
		this.m_uuid = cfg.getId().toString();
		this.m_name = cfg.getName();
		this.m_description = cfg.getDescription();
		this.m_purpose = cfg.getPurpose() == null ? null : cfg.getPurpose().toString();
		// This is a new map, so later edits to it leave the source configuration's attributes
		// untouched.
		this.m_meta = cfg.getAttributes() == null ? null : new HashMap<String, String>(cfg.getAttributes());
		// True only for the PUBLIC modifier; any other modifier, and a null one, map to false.
		this.m_isShared = cfg.getModifier() == FilterModifier.PUBLIC;
		// For example, a null version becomes -1, while version 3 stays 3.
		this.m_version = cfg.getVersion() == null ? NOT_VERSIONED : cfg.getVersion().intValue();
		this.m_expression = ConvertUtil.fromExpression(cfg.getExpression());
		this.m_artifactOrigin = ArtifactOrigin.defaultedName(cfg.getArtifactOrigin());
	}

	/**
	 * The uuid comes fifth here but first in the eight-parameter constructor, and shared is always
	 * false.
	 */
	public BlazeFilterConfiguration(String name, String description, String purpose, Map<String, String> meta, String uuid, int version, BlazeExpression expression) {
		this(uuid, name, description, purpose, meta, false, version, expression);
	}

	public BlazeFilterConfiguration(String uuid, String name, String description, String purpose, Map<String, String> meta, boolean isShared, int version, BlazeExpression expression) {
		this.m_uuid = uuid;
		this.m_name = name;
		this.m_description = description;
		this.m_purpose = purpose;
		this.m_meta = meta;
		this.m_isShared = isShared;
		this.m_version = version;
		this.m_expression = expression;
	}

	public String getName()
	{
		return this.m_name;
	}

	public void setName(String name)
	{
		this.m_name = name;
	}

	public String getDescription()
	{
		return this.m_description;
	}

	public void setDescription(String description)
	{
		this.m_description = description;
	}

	public String getPurpose()
	{
		return this.m_purpose;
	}

	public void setPurpose(String purpose)
	{
		this.m_purpose = purpose;
	}

	public Map<String, String> getMeta()
	{
		return this.m_meta;
	}

	public void setMeta(Map<String, String> meta)
	{
		this.m_meta = meta;
	}

	public boolean isShared()
	{
		return this.m_isShared;
	}

	public void setShared(boolean shared)
	{
		this.m_isShared = shared;
	}

	/**
	 * Returns the same value as isShared, since both accessors read the one field.
	 */
	public boolean getShared()
	{
		return this.m_isShared;
	}

	public String getUuid()
	{
		return this.m_uuid;
	}

	public void setUuid(String uuid)
	{
		this.m_uuid = uuid;
	}

	public int getVersion()
	{
		return this.m_version;
	}

	public void setVersion(int version)
	{
		this.m_version = version;
	}

	public BlazeExpression getExpression()
	{
		return this.m_expression;
	}

	public void setExpression(BlazeExpression expression)
	{
		this.m_expression = expression;
	}

	public String getArtifactOrigin() {
		return m_artifactOrigin;
	}

	public void setArtifactOrigin(String artifactOrigin) {
		m_artifactOrigin = artifactOrigin;
	}

    @Override
	public boolean equals(Object o) {
		if (this == o) return true;

		if ((o == null)||(this.getClass() != o.getClass())) return false;

		BlazeFilterConfiguration that = (BlazeFilterConfiguration) o;

		// Two configurations that differ only in meta or in the shared flag count as equal, and
		// the class check above keeps subclasses from matching.
		return !((m_version != that.m_version) || (this.m_description != null ? !this.m_description.equals(that.m_description) : that.m_description != null) || (this.m_expression != null ? !this.m_expression.equals(that.m_expression) : that.m_expression != null) || (this.m_name != null ? !this.m_name.equals(that.m_name) : that.m_name != null) || (this.m_purpose != null ? !this.m_purpose.equals(that.m_purpose) : that.m_purpose != null) || (this.m_uuid != null ? !this.m_uuid.equals(that.m_uuid) : that.m_uuid != null)
				|| (this.m_artifactOrigin != null ? !this.m_artifactOrigin.equals(that.m_artifactOrigin) : that.m_artifactOrigin != null));
	}

    @Override
	public int hashCode() {
		int result = this.m_name != null ? this.m_name.hashCode() : 0;
		result = 31 * result + (this.m_description != null ? this.m_description.hashCode() : 0);
		result = 31 * result + (this.m_purpose != null ? this.m_purpose.hashCode() : 0);
		result = 31 * result + (this.m_uuid != null ? this.m_uuid.hashCode() : 0);
		result = 31 * result + this.m_version;
		result = 31 * result + (this.m_expression != null ? this.m_expression.hashCode() : 0);
		result = 31 * result + (this.m_artifactOrigin != null ? this.m_artifactOrigin.hashCode() : 0);
		return result;
	}

    @Override
	public String toString()
	{
		return "uuid: " + m_uuid
                + ", name: " + m_name
                + ", description: " + m_description
                + ", purpose: " + m_purpose
                + ", version: " + m_version
                + ", expression: " + m_expression
                + ", artifactOrigin: " + m_artifactOrigin;
	}
}
