/*
 * Script definition for one fixed script: the public no-argument constructor always applies the
 * same UUID and name, so every instance built that way denotes the same script. Cloning for
 * serialization uses the copy constructor and then copies the version. toString renders name,
 * description, script, timeout and id, with placeholders for missing text. The artifact origin can
 * only be CUSTOM: null is coerced to CUSTOM and any other value is rejected.
 */
package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.common.model.ArtifactOrigin;
import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

/**
 * Arcsight Script Definition declaration.
 *
 */
public class ArcsightDeployScriptDefinition extends ScriptDefinition
{
    /** Serial version UID. */
    private static final long serialVersionUID = -3944349404222609802L;

    /** 
     * Identifier of the 'Arcsight Deployment Script'.
     */
    public static final UUID SCRIPT_DEFINITION_ID = 
            UUID.fromString("0b8c816d-4e18-4187-a5a8-74b9652eb798"); 

    /**Script name. */
    private static final String SCRIPT_NAME = "Arcsight Deployment Script";
    
    /**
     * Default constructor.
     */
    public ArcsightDeployScriptDefinition()
    {
        // Delegates to the private constructor so the fixed identifier and name are applied in one
        // place.
        this(SCRIPT_DEFINITION_ID);
    }

    /**
     * Constructor.
     * @param id is the script identifier
     */
    private ArcsightDeployScriptDefinition(final UUID id)
    {
        super(id);
        // Set after super(id) returns, so any name the superclass constructor assigns is replaced.
        super.setName(SCRIPT_NAME);
    }

    /**
     * Constructor.
     * @param scriptDefinition original script definition to be cloned.
     */
    public ArcsightDeployScriptDefinition(final ArcsightDeployScriptDefinition scriptDefinition)
    {
        super(scriptDefinition);
    }
    
    @Override
    public PersistentObject cloneForSerialization()
    {
        final ArcsightDeployScriptDefinition clone = new ArcsightDeployScriptDefinition(this);
        // The version is copied explicitly, so the clone carries this object's version regardless
        // of what the copy constructor transfers.
        clone.setVersion(getVersion());
       return clone;
    }

    @Override
    public String toString()
    {
        // 90 is only the initial capacity; the builder grows as needed for long scripts.
        final StringBuilder result = new StringBuilder(90);
        
        result.append("Name: ");
        if (super.getName() != null)
        {
            result.append(super.getName());
        }
        else
        {
            result.append("<noName>").append('\n');
        }

        result.append("Description: ");
        if (super.getDescription() != null)
        {
            result.append(super.getDescription());
        }
        else
        {
            result.append("<noDescription>");
        }
        
        result.append("Script: \n");
        if (super.getScript() != null)
        {
            result.append(super.getScript());
        }
        else
        {
            result.append("<noScript>");
        }

        result.append("Timeout: ");
        result.append(super.getTimeout()).append('\n');
        
        result.append("Id: ");
        result.append(super.getId()).append('\n');

        return result.toString();
    }

    /**
     * Overrides the super class to prevent any origin other than CUSTOM.
     */
    @Override
    public void setArtifactOrigin(final ArtifactOrigin artifactOrigin)
    {
        // Null counts as CUSTOM, e.g. setArtifactOrigin(null) stores CUSTOM, while any other
        // constant throws UnsupportedOperationException.
        if (artifactOrigin == null || ArtifactOrigin.CUSTOM.equals(artifactOrigin))
        {
            super.setArtifactOrigin(ArtifactOrigin.CUSTOM);
        }
        else
        {
            throw new UnsupportedOperationException("Artifact origin '" + artifactOrigin.toString()
                + "' not supported by " + ArcsightDeployScriptDefinition.class.getSimpleName() +
                ". Only 'CUSTOM' is supported.");
        }
        
    }
}
