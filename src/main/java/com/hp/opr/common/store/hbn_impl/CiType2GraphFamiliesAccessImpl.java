/*
 * Reads and writes one record per CI type that holds graph family names, an attribute, a pattern
 * and a replacement, all through the StoreSessionImpl given at construction. Nearly every
 * operation looks the record up with getCiType2GraphFamilies, which runs the named query
 * "families-by-citype" and expects at most one row. Writers load the record or create it, change
 * it in memory and pass it to saveOrUpdate. Nothing here flushes or commits, so the caller owns
 * the transaction. On a Hibernate failure a query method rolls back and closes the shared session
 * before throwing StoreAccessException.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.graphs.CiType2GraphFamilies;
import com.hp.opr.common.store.CiType2GraphFamiliesAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.util.api.logger.Logger;
import com.hp.ucmdb.api.types.TopologyCI;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;

/**
 * The only instance state is the session from the constructor, so every object built on the same
 * session shares its transaction and its open or closed state.
 */
public class CiType2GraphFamiliesAccessImpl implements CiType2GraphFamiliesAccess {

    private final StoreSessionImpl m_storeSession;
    private static final Logger s_log = Logger.get(CiType2GraphFamiliesAccessImpl.class);


    public CiType2GraphFamiliesAccessImpl(StoreSessionImpl storeSession) {
        m_storeSession = storeSession;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // getters
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public List<String> getGraphFamilies(String ciType) {
        // Returns null rather than an empty list when no record exists for the type, so callers
        // must check for it.
        ensureSessionIsOpen();
        //retrieve the CiType2GraphFamilies for the CiType
        CiType2GraphFamilies ciType2GraphFamilies = getCiType2GraphFamilies(ciType);
        if (ciType2GraphFamilies != null) {
            return ciType2GraphFamilies.getGraphFamilies();
        }
        return null;
    }


    @Override
    public String getAttribute(String ciType) {
        ensureSessionIsOpen();

        //get the CiType2GraphFamilies for the CiType
        CiType2GraphFamilies ciType2GraphFamilies = getCiType2GraphFamilies(ciType);
        if (ciType2GraphFamilies != null) {
            return ciType2GraphFamilies.getAttribute();
        } else {
            return null;
        }
    }


    @Override
    public String getIdentifier(TopologyCI ci) {
        // A null CI yields an empty string before the session is checked, so this path does not
        // need an open session.
        if (ci == null) {
            return "";
        }

        String ciType = ci.getType();

        ensureSessionIsOpen();

        //get the CiType2GraphFamilies for the CiType
        CiType2GraphFamilies ciType2GraphFamilies = getCiType2GraphFamilies(ciType);
        // A missing record also yields an empty string. Otherwise the record derives the
        // identifier from the CI itself.
        if (null != ciType2GraphFamilies) {
            return ciType2GraphFamilies.getIdentifier(ci);
        }
        return "";
    }


    /* (non-Javadoc)
     * @see com.hp.opr.common.store.CiType2GraphFamiliesAccess#getCiType2GraphFamilies(java.lang.String)
     */
    @Override
    public CiType2GraphFamilies getCiType2GraphFamilies(final String ciType) {
        // Unlike most methods here, this lookup does not call ensureSessionIsOpen. uniqueResult
        // gives null when no row matches, and raises a HibernateException when more than one row
        // matches, which ends in the catch below.
        CiType2GraphFamilies family = null;
        try{
            family = (CiType2GraphFamilies) m_storeSession.getNamedQuery("families-by-citype").
                    setString("ciType", ciType).uniqueResult();
        }catch(HibernateException e){
            s_log.warn(e, "Caught an exception! Cannot retrieve graph families from database.");
            // Any Hibernate failure rolls back and closes the shared session before the wrapped
            // exception is thrown, so the caller's whole unit of work is discarded, not just this
            // read.
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when retrieving graph families.", e);
        }
        return family;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.common.store.CiType2GraphFamiliesAccess#getCiType2GraphFamilyList(java.lang.String...)
     */
    @Override
    public List<CiType2GraphFamilies> getCiType2GraphFamilyList(final String... ciTypes) {
        List<CiType2GraphFamilies> familyList = null;
        try{
            // setParameterList binds the varargs array to an IN list. Rows come back in query
            // order, and the list is not padded for types that have no record.
            familyList = m_storeSession.getNamedQuery("family-list-by-citypes").
                    setParameterList("ciTypes", ciTypes).list();
            
        }catch(HibernateException e){
            s_log.warn(e, "Caught an exception! Cannot retrieve graph families from database.");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when retrieving graph families.", e);
        }
        return familyList;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.common.store.CiType2GraphFamiliesAccess#getAllCiType2GraphFamilies()
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<CiType2GraphFamilies> getAllCiType2GraphFamilies(){
        List<CiType2GraphFamilies> familyList = null;
        try{
            // Selects every record by entity name, with no filter or ordering.
            familyList = m_storeSession.createQuery("from CiType2GraphFamilies").list();
        }catch(HibernateException e){
            s_log.warn(e, "Caught an exception! Cannot retrieve graph families from database.");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when retrieving graph families.", e);
        }
        return familyList;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // adders / setters
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /* (non-Javadoc)
     * @see com.hp.opr.common.store.CiType2GraphFamiliesAccess#addCiType2GraphFamilies(com.hp.opr.common.model.graphs.CiType2GraphFamilies)
     */
    @Override
    public void addCiType2GraphFamilies(CiType2GraphFamilies families){
        ensureSessionIsOpen();
        // saveOrUpdate inserts a record that has no identifier yet and updates one that has. The
        // write reaches the database only when the caller's session flushes.
        m_storeSession.saveOrUpdate(families);
    }


    @Override
    public void addGraphFamily(String ciType, String family){
        ensureSessionIsOpen();

        //try to get ciType2GraphFamilies for CiType from database
        CiType2GraphFamilies ciType2GraphFamilies = getCiType2GraphFamilies(ciType);

        //no such entry exists, create it
        if (ciType2GraphFamilies == null) {
            // A missing record is created with only its CI type set, so the family added below
            // becomes its first entry.
            ciType2GraphFamilies = new CiType2GraphFamilies();
            ciType2GraphFamilies.setCiType(ciType);
        }

        //add the graph family and update entry in database
        List<String> families = ciType2GraphFamilies.getGraphFamilies();
        // Guards against duplicates: adding "X" twice leaves one "X" in the list.
        if (!families.contains(family)) {
            families.add(family);
        }

        // saveOrUpdate runs even when the family was already present, so a newly created record is
        // always handed to the session.
        m_storeSession.saveOrUpdate(ciType2GraphFamilies);
    }


    @Override
    public void addGraphFamilyMapping(String ciType, String attribute) {
        // Passing a null pattern means this overload also clears any pattern stored earlier for
        // the type.
        addGraphFamilyMapping(ciType, attribute, null);
    }


    @Override
    public void addGraphFamilyMapping(String ciType, String attribute, String pattern) {
        ensureSessionIsOpen();

        //try to get ciType2GraphFamilies for CiType from database
        CiType2GraphFamilies ciType2GraphFamilies = getCiType2GraphFamilies(ciType);

        //no such entry exists, create it
        if (ciType2GraphFamilies == null) {
            ciType2GraphFamilies = new CiType2GraphFamilies();
            ciType2GraphFamilies.setCiType(ciType);
        }

        //add the attribute name and update entry in database
        ciType2GraphFamilies.setAttribute(attribute);
        // The pattern is overwritten unconditionally, with null included. The replacement and the
        // family list stay as they were.
        ciType2GraphFamilies.setPattern(pattern);

        m_storeSession.saveOrUpdate(ciType2GraphFamilies);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // deleters / removers
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////



    @Override
    public void deleteGraphFamily(String ciType, String family) {

        ensureSessionIsOpen();

        //try to get ciType2GraphFamilies for CiType from database
        CiType2GraphFamilies ciType2GraphFamilies = getCiType2GraphFamilies(ciType);

        if (ciType2GraphFamilies != null) {
            List<String> families = ciType2GraphFamilies.getGraphFamilies();
            // Saves only when the family was present. A missing record or a missing family makes
            // this a no-op.
            if (families.contains(family)) {
                //remove the specific graph family
                families.remove(family);
                m_storeSession.saveOrUpdate(ciType2GraphFamilies);
            }
        }
    }



    @Override
    @SuppressWarnings("unchecked")
    public void deleteGraphFamily(String family) {
        ensureSessionIsOpen();

        //try to get all the ciType2GraphFamilies entries which contain the family
        List<CiType2GraphFamilies> families = null;
        try{
            // The named query narrows the result to records containing the family, yet the loop
            // below still checks each list before removing from it.
            families = (List<CiType2GraphFamilies>) m_storeSession.getNamedQuery("families-by-family").setString("family", family).list();
        }catch(HibernateException e){
            s_log.warn(e, "Caught an exception! Cannot retrieve graph families from database.");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when retrieving graph families.", e);
        }

        //iterate over list and remove graph family from all the entries
        if (families ==null || families.isEmpty()) {
            // An empty or null result returns without any write.
            return;
        }

        for(CiType2GraphFamilies entry : families){
            List<String> graphFamilies = entry.getGraphFamilies();
            if (graphFamilies.contains(family)) {
                graphFamilies.remove(family);
                // Each changed record is saved separately within the same session.
                m_storeSession.saveOrUpdate(entry);
            }
        }

    }

    @Override
    public void deleteGraphFamilyMapping(String ciType) {

        ensureSessionIsOpen();

        //try to get ciType2GraphFamilies for CiType from database
        CiType2GraphFamilies ciType2GraphFamilies = getCiType2GraphFamilies(ciType);

        if (ciType2GraphFamilies != null) {
            // Deletes the whole record, including its families, attribute, pattern and
            // replacement.
            m_storeSession.delete(ciType2GraphFamilies);
        }
    }


    @Override
    public void setAttribute(String ciType, String attribute) {

        ensureSessionIsOpen();
        // Delegates to the two-argument overload, so setting the attribute also resets the pattern
        // to null. The session check then runs again inside.
        addGraphFamilyMapping(ciType, attribute);
    }



    @Override
    public void setPattern(String ciType, String pattern, String replacement) {

        ensureSessionIsOpen();
        //try to get ciType2GraphFamilies for CiType from database
        CiType2GraphFamilies ciType2GraphFamilies = getCiType2GraphFamilies(ciType);

        // Creates the record if it is missing. Its attribute and families are left untouched; only
        // the pattern and replacement are set.
        if (ciType2GraphFamilies == null) {
            ciType2GraphFamilies = new CiType2GraphFamilies();
            ciType2GraphFamilies.setCiType(ciType);
        }
        ciType2GraphFamilies.setPattern(pattern);
        ciType2GraphFamilies.setReplacement(replacement);
        m_storeSession.saveOrUpdate(ciType2GraphFamilies);

    }

    @Override
    public String getPattern(String ciType) {
        ensureSessionIsOpen();

        //get the CiType2GraphFamilies for the CiType
        CiType2GraphFamilies ciType2GraphFamilies = getCiType2GraphFamilies(ciType);
        if (ciType2GraphFamilies != null) {
            return ciType2GraphFamilies.getPattern();
        } else {
            return null;
        }
    }

    @Override
    public String getReplacement(String ciType) {
        ensureSessionIsOpen();

        //get the CiType2GraphFamilies for the CiType
        CiType2GraphFamilies ciType2GraphFamilies = getCiType2GraphFamilies(ciType);
        if (ciType2GraphFamilies != null) {
            return ciType2GraphFamilies.getReplacement();
        } else {
            return null;
        }
    }

    @Override
    public Collection<String> getCiAttributes(String ciType) {
        ensureSessionIsOpen();

        //retrieve the CiType2GraphFamilies for the CiType
        CiType2GraphFamilies ciType2GraphFamilies = getCiType2GraphFamilies(ciType);
        if (null != ciType2GraphFamilies) {
            // Returns an empty HashSet, not null, when no record exists, unlike the other getters
            // here.
            return ciType2GraphFamilies.getCiAttributes();
        }
        return new HashSet<String>();
    }

    private void ensureSessionIsOpen() {
        if (!m_storeSession.isOpen()) {
            // Throws an unchecked IllegalStateException, which is distinct from the
            // StoreAccessException raised on query failures.
            throw new IllegalStateException("Session to graph family store id closed!");
        }
    }

}
