package com.hp.opr.common.model;

import com.hp.opr.common.Version;

import java.util.Date;

/**
 * Holds the version, build and state of the DB schema.
 */
public class DbSchemaVersion extends PersistentObject {

    private static final long serialVersionUID = -6851042133677849793L;

    /**
     * A new instance starts as INVALID. setStatus and getStatus use these constants by their
     * exact, case-sensitive names.
     */
    public static enum State {
        INVALID,
        VALID,
        SCHEMA_VALID,
        DATA_VALID;
    }
    
    /** this is null if no version is available */
    private String m_schemaVersion;
    
    private String m_build;
    
    private State m_status;
    
    private int m_nextStep;
    
    private Date m_modified;
    
    /**
     * Version, build and modified time stay null, and the next step stays 0, until they are set.
     */
    public DbSchemaVersion() {
        m_schemaVersion = null;
        m_build = null;
        m_status = State.INVALID;
        m_modified = null;
    }
    
    /**
     * Copies id, row version, schema version, build, state, next step and modified time. The Date
     * is shared with the original, not copied.
     */
    public DbSchemaVersion( DbSchemaVersion dbSchemaVersion ) {
        super( dbSchemaVersion.getId() );
        setVersion( dbSchemaVersion.getVersion() );
        m_schemaVersion = dbSchemaVersion.getSchemaVersion();
        m_build = dbSchemaVersion.getBuild();
        m_status = dbSchemaVersion.getState();
        m_nextStep = dbSchemaVersion.getNextStep();
        m_modified = dbSchemaVersion.getModified();
    }
    
    /**
     * @return the schemaVersion
     */
    public String getSchemaVersion() {
        return m_schemaVersion;
    }

    /**
     * @param version the schemaVersion to set
     */
    public void setSchemaVersion( String version ) {
        m_schemaVersion = version;
    }

    /**
     * @return the build
     */
    public String getBuild() {
        return m_build;
    }

    /**
     * @param build the build to set
     */
    public void setBuild( String build ) {
        m_build = build;
    }

    /**
     * @return the status
     */
    public DbSchemaVersion.State getState() {
        return m_status;
    }

    /**
     * @param status the status to set
     */
    public void setState( DbSchemaVersion.State status ) {
        m_status = status;
    }

    /**
     * @see #getState()
     * @return the String representation of the state instead of the state.
     */
    public String getStatus() {
        return m_status.toString();
    }

    /**
     * @param status the String to set, which has to be convertable into a State instance.
     * @see State#valueOf(String)
     */
    public void setStatus( String status ) {
        // A name that matches no constant throws IllegalArgumentException, and null throws
        // NullPointerException.
        m_status = State.valueOf( status );
    }

    /**
     * @return the modified
     */
    public Date getModified() {
        return m_modified;
    }

    /**
     * @param modified the modified to set
     */
    public void setModified( Date modified ) {
        m_modified = modified;
    }
    
    /**
     * @return the m_nextStep
     */
    public int getNextStep() {
        return m_nextStep;
    }

    /**
     * @param nextStep the m_nextStep to set
     */
    public void setNextStep( int nextStep ) {
        m_nextStep = nextStep;
    }

    /**
     * initialize the instance with the current version and build
     */
    public void initWithCurrentVersion() {
        // Only version and build are replaced. State, modified time and next step keep their
        // values.
        m_schemaVersion = Version.getProperty("version.componentVersion");
        m_build = Version.getProperty("version.build");
    }

    @Override
    public PersistentObject cloneForSerialization() {
        // Serialization works on a separate copy, so later setter calls on this instance do not
        // change it.
        return new DbSchemaVersion( this );
    }
}
