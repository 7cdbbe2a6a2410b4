/*
 * Pairs a CI type with a runbook id as a mutable value object. equals and hashCode both use these
 * two fields and treat null as a normal value. The copy constructor copies the two fields, which
 * is how RunbookAction avoids sharing mappings.
 */
package com.hp.opr.common.model.automation;

public class RunbookMapping{
    
    private String        m_ciType;
    private String        m_runbookId;
       
    public RunbookMapping() {

    }

    public RunbookMapping( String ciType, String runbookId ){
        
        m_ciType = ciType;
        m_runbookId = runbookId;
    }
    
    public RunbookMapping( RunbookMapping m ){
        m_ciType = m.m_ciType;
        m_runbookId = m.m_runbookId;
    }

    
    public String getCiType() {
        return m_ciType;
    }

    public void setCiType( String ciType ) {
        m_ciType = ciType;
    }

    public String getRunbookId() {
        return m_runbookId;
    }

    public void setRunbookId( String runbookId ) {
        this.m_runbookId = runbookId;
    }

    /**
     * Combines the two field hashes with the multiplier 31, counting null as 0. With both fields
     * null: 31*1+0 = 31, then 31*31+0 = 961. Because the fields are mutable, changing a mapping
     * that is already in a hash-based collection makes it impossible to find there.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( m_ciType == null ) ? 0 : m_ciType.hashCode() );
        result = prime * result + ( ( m_runbookId == null ) ? 0 : m_runbookId.hashCode() );
        return result;
    }

    @Override
    public boolean equals( Object obj )
    {
        if( this == obj )
            return true;
        if( obj == null )
            return false;
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // RunbookMapping.
        if( getClass() != obj.getClass() )
            return false;
        
        RunbookMapping other = (RunbookMapping) obj;
        
        if( m_ciType == null ) {
            if( other.m_ciType != null )
                return false;
        }
        else if( !m_ciType.equals( other.m_ciType ) )
            return false;
        
        if( m_runbookId == null ) {
            if( other.m_runbookId != null )
                return false;
        }
        else if( !m_runbookId.equals( other.m_runbookId ) )
            return false;
        return true;
    }
}
