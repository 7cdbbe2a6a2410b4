/*
 * Saves a prepared list of HistoryLine rows through a Hibernate Session opened on the JDBC
 * connection passed to execute, so the rows are written on that connection. The interceptor runs
 * it through Session.doWork before its transaction completes.
 */
package com.hp.opr.common.store.hbn_impl.historyline;

import com.hp.opr.common.model.historyline.HistoryLine;
import com.hp.opr.hibernate.HibernateEmptyInterceptor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.jdbc.Work;

/**
 * Stores the HistoryLines in bulk, in a new Session opened on the given connection with the HibernateEmptyInterceptor.
 */
final class HistoryLinesPersister implements Work
{
    
    private final SessionFactory m_factory;
    private final List<HistoryLine> m_historyLines;
    
    public HistoryLinesPersister(SessionFactory sessionFactory, List<HistoryLine> historyLines)
    {
        m_factory = sessionFactory;    
        m_historyLines = historyLines;
        
    }
    
    /**
     * 
     * @see org.hibernate.jdbc.Work#execute(java.sql.Connection)
     */
    @Override
    public void execute(Connection connection) throws SQLException
    {
        Session session = null;
        try
        {
            // The new session gets its own interceptor instead of the HistoryLineInterceptor, so
            // these saves do not feed back into history collection.
            session = m_factory.openSession(connection, HibernateEmptyInterceptor.getInstance());
            
            for (final HistoryLine historyLine : m_historyLines)
            {
                session.save(historyLine);
            }
            
            // An empty list saves nothing, so the flush has nothing to write.
            session.flush();
        }
        finally
        {
            // This runs even when a save or the flush throws, so the session is not left open.
            if (session != null)
            {
                session.close();
            }
        }
        
    }

}
