/*
 * Describes the certificate autogrant script as a ScriptDefinition with a fixed default id and
 * name, and accepts no artifact origin other than CUSTOM. Copies go through the copy constructor,
 * and cloneForSerialization also carries the version over.
 */
package com.hp.opr.common.model.csa;

import com.hp.opr.common.model.ArtifactOrigin;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.scriptingserver.ScriptDefinition;

import java.util.UUID;

/**
 * Script definition of the certificate autogrant script.
 */
public class AutograntScriptDefinition extends ScriptDefinition {
    /**
     * serial uid.
     */
    private static final long serialVersionUID = -5429817694657399638L;

    /** script definition id. */
    public static final UUID AUTOGRANT_SCRIPT_DEFINITION_ID = UUID.fromString("8faa3f10-ad46-11e0-9f1c-0800200c9a66");

    private static final String AUTOGRANT_SCRIPT_NAME = "Certificate Autogrant Script";

    /**
     * Creates the definition with the default autogrant script id.
     */
    public AutograntScriptDefinition() {
        // Delegates so that the default instance also gets the fixed script name.
        this(AUTOGRANT_SCRIPT_DEFINITION_ID);
    }

    /**
     * Constructor.
     * @param id id
     */
    public AutograntScriptDefinition(final UUID id) {
        super(id);
        // Every definition made from an id gets the same name; only the copy constructor takes its
        // name from the source.
        setName(AUTOGRANT_SCRIPT_NAME);
    }

    public AutograntScriptDefinition(final AutograntScriptDefinition autograntScriptDefinition) {
        super(autograntScriptDefinition);
    }

    @Override
    public PersistentObject cloneForSerialization() {
        // The version is set explicitly on the clone after copying.
        final AutograntScriptDefinition clone = new AutograntScriptDefinition(this);
        clone.setVersion(getVersion());
        return clone;
    }

    @Override
    public String toString() {
        // The capacity of 90 only sizes the buffer; longer output still grows it.
        final StringBuilder result = new StringBuilder(90);
        result.append("Name: ");
        // Each field has a placeholder such as "<noName>" when it is null.
        if (super.getName() != null) {
            result.append(super.getName());
        } else {
            result.append("<noName>").append('\n');
        }

        result.append("Description: ");
        if (super.getDescription() != null) {
            result.append(super.getDescription());
        } else {
            result.append("<noDescription>");
        }

        result.append("Script: \n");
        if (super.getScript() != null) {
            result.append(super.getScript());
        } else {
            result.append("<noScript>");
        }

        result.append("Timeout: ");
        result.append(super.getTimeout()).append('\n');

        result.append("Id: ");
        result.append(super.getId()).append('\n');

        return result.toString();
    }

    /**
     * Null or CUSTOM is accepted and any other origin throws UnsupportedOperationException. The
     * stored value is always CUSTOM, so passing null also stores CUSTOM.
     */
    @Override
    public void setArtifactOrigin(ArtifactOrigin artifactOrigin) {
        if (artifactOrigin != null && !ArtifactOrigin.CUSTOM.equals(artifactOrigin)) {
            throw new UnsupportedOperationException("Artifact origin '" + artifactOrigin.toString() + "' not supported by "
                            + AutograntScriptDefinition.class.getSimpleName() + ". Only 'CUSTOM' is supported.");
        }
        super.setArtifactOrigin(ArtifactOrigin.CUSTOM);
    }
}
