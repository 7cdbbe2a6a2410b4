/*
 * Concrete script definition whose no-arg constructor always assigns the fixed id
 * SCRIPT_DEFINITION_ID and a fixed name. Every instance the script cache creates reflectively
 * therefore answers lookups by that id. Copies keep the source's id, and the artifact origin can
 * only ever end up as CUSTOM.
 */
package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.common.model.ArtifactOrigin;
import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

public class SitescopeDeployScriptDefinition extends ScriptDefinition {

	private static final long serialVersionUID = 8162117493979640380L;

	public final static UUID SCRIPT_DEFINITION_ID = UUID.fromString("0b6abdb3-f90f-400b-8dba-b7974eaeec30");
	private static final String SCRIPT_NAME = "Sitescope Deployment Script";

	public SitescopeDeployScriptDefinition() {
		this(SCRIPT_DEFINITION_ID);
	}

	private SitescopeDeployScriptDefinition(UUID id) {
		super(id);
		setName(SCRIPT_NAME);
	}

	/**
	 * Follows the base copy rules, so read-only, enabled and timeout come out as false, false and
	 * 0.
	 */
	public SitescopeDeployScriptDefinition(SitescopeDeployScriptDefinition scriptDefinition) {
		super(scriptDefinition);
	}

	@Override
	public PersistentObject cloneForSerialization() {
		// Because the clone comes from the copy constructor, an enabled source yields a disabled
		// clone with timeout 0. Only the version is carried over in addition.
		SitescopeDeployScriptDefinition clone = new SitescopeDeployScriptDefinition(this);
		clone.setVersion(getVersion());
		return clone;
	}

	@Override
	public String toString() {
		// 90 is only the initial capacity; the builder grows as the script is appended.
		StringBuilder result = new StringBuilder(90);
		result.append("Name: ");
		if (super.getName() != null) {
			result.append(super.getName());
		} else {
			result.append("<noName>");
		}
		result.append('\n');
		result.append("Description: ");
		if (super.getDescription() != null) {
			result.append(super.getDescription());
		} else {
			result.append("<noDescription>");
		}
		result.append('\n');
		result.append("Script: \n");
		if (super.getScript() != null) {
			result.append(super.getScript());
		} else {
			result.append("<noScript>");
		}
		result.append('\n');
		result.append("Timeout: ").append(super.getTimeout()).append('\n');
		result.append("Id: ").append(super.getId()).append('\n');
		return result.toString();
	}

	/**
	 * For the model SitescopeDeployScriptDefinition, only
	 * {@linkplain ArtifactOrigin#CUSTOM} is a valid value for
	 * {@code ArtifactOrigin} and setting any other value than
	 * {@linkplain ArtifactOrigin#CUSTOM} will result in throwing
	 * {@linkplain UnsupportedOperationException}.
	 * 
	 * @param artifactOrigin
	 *            {@linkplain ArtifactOrigin} value of
	 *            {@linkplain ArtifactOrigin#CUSTOM} is only valid.
	 */
	@Override
	public void setArtifactOrigin(ArtifactOrigin artifactOrigin) {
		// Null passes this check and, like CUSTOM, ends up stored as CUSTOM below.
		if (artifactOrigin != null && !ArtifactOrigin.CUSTOM.equals(artifactOrigin)) {
			throw new UnsupportedOperationException(
					"Artifact origin '" + artifactOrigin.toString()
							+ "' not supported by " + SitescopeDeployScriptDefinition.class.getSimpleName() + ". "
							+ "Only 'CUSTOM' is supported.");
		}
		super.setArtifactOrigin(ArtifactOrigin.CUSTOM);

	}
}
