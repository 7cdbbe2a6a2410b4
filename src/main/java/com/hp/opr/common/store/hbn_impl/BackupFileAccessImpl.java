/*
 * Persists and reads BackupFile rows through a StoreSessionImpl handed in at construction, using
 * saveOrUpdate, delete, lookup by id, and named queries keyed by file type, by three certificate
 * file types, or by path. Every operation except lookup by id first requires the session to be
 * open and throws IllegalStateException otherwise. Hibernate failures are rethrown as
 * StoreAccessException, and most failure paths call rollbackAndClose on the shared session first.
 * When the cause is NoDBConnectionException, the store and id-lookup paths throw
 * ConnectionProblemException instead, before any rollback. Nothing here commits; that is left to
 * whoever owns the session.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.premigration.filesbackup.BackupFile;
import com.hp.opr.common.model.premigration.filesbackup.FileType;
import com.hp.opr.common.store.BackupFileAccess;
import com.hp.opr.common.store.ConnectionProblemException;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.db.api.NoDBConnectionException;
import com.hp.opr.util.api.logger.Logger;

import java.util.List;
import java.util.UUID;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.StaleObjectStateException;

public class BackupFileAccessImpl implements BackupFileAccess {

	/**
	 * The same session object may back other accessors, so a rollbackAndClose triggered here
	 * affects them as well.
	 */
	private final StoreSessionImpl m_storeSession;
	private static final Logger s_log = Logger.get(BackupFileAccessImpl.class);

	public BackupFileAccessImpl(final StoreSessionImpl storeSession) {
		m_storeSession = storeSession;
	}

	@Override
	public void storeOrUpdateBackupFile(BackupFile backupFile) {
		s_log.debug("storeOrUpdateBackupFile started: ", backupFile.toString());
		try {
			ensureSessionIsOpen();
			// A version conflict surfaces as StaleObjectStateException, which is a
			// HibernateException subclass, so it must be caught ahead of the general handler to
			// get its own message.
			m_storeSession.saveOrUpdate(backupFile);
		}
		catch (StaleObjectStateException e) {
			s_log.warn(e, "Caught StaleObjectStateException");
			m_storeSession.rollbackAndClose();
			throw new StoreAccessException("Data has been modified since editing started.", e);
		}
		catch (HibernateException e) {
			// A lost connection leaves as ConnectionProblemException at this point, skipping the
			// rollback and the warning below.
			checkForNoDBConnection(e);
			s_log.warn(e, "Caught an exception! Cannot save backupFile in database.");
			m_storeSession.rollbackAndClose();
			throw new StoreAccessException("Caught an exception when saving a backupFile", e);
		}
		s_log.debug("storeOrUpdateBackupFile finished");
	}
	/**
	 * Runs a named query with one bound parameter and returns all matching rows, so an empty list
	 * means no match. The open-session check sits outside the try, which lets its
	 * IllegalStateException pass unwrapped. Only query lookup and binding are wrapped; list() runs
	 * after the try.
	 */
	private List<BackupFile> getFromDB(String queryName, String queryParameterKey, Object queryParameterValue) {
		Query query;
		ensureSessionIsOpen();
		try {
			query = m_storeSession.getNamedQuery(queryName);
			query.setParameter(queryParameterKey, queryParameterValue);
		}
		catch (HibernateException e) {
			s_log.warn(e, "Caught an exception! Cannot retrieve backupFile from database. For type: " + queryParameterValue);
			m_storeSession.rollbackAndClose();
			throw new StoreAccessException("Caught an exception when retrieving backupFile from DB.", e);
		}
		return query.list();
	}

	/**
	 * Three-parameter form of the lookup above, used by the certificate query; the same wrapping
	 * and rollback rules apply.
	 */
	private List<BackupFile> getFromDB(String queryName, String queryParameterKey1, Object queryParameterValue1,
			String queryParameterKey2, Object queryParameterValue2, String queryParameterKey3, Object queryParameterValue3) {

		ensureSessionIsOpen();
		Query query;
		try {
			query = m_storeSession.getNamedQuery(queryName);
			query.setParameter(queryParameterKey1, queryParameterValue1);
			query.setParameter(queryParameterKey2, queryParameterValue2);
			query.setParameter(queryParameterKey3, queryParameterValue3);
		}
		catch (HibernateException e) {
			s_log.warn(e, "Caught an exception! Cannot retrieve certificate backup file from the database.");
			m_storeSession.rollbackAndClose();
			throw new StoreAccessException("Caught an exception when retrieving backup file from the DB.", e);
		}
		return query.list();
	}

	@Override
	public List<BackupFile> getBackupFilesByType(FileType fileFileType) {
		// The query name and parameter name must match a named query in the Hibernate mapping, or
		// getNamedQuery fails and the session is rolled back.
		return getFromDB("files-by-fileFileType", "fileFileType", fileFileType);
	}

	@Override
	public List<BackupFile> getCertificateBackupFiles(FileType caFileType, FileType serverFileType, FileType trustedFileType) {
		return getFromDB("certificate-files-by-fileFileType", "caFileType", caFileType, "serverFileType",
			serverFileType, "trustedFileType", trustedFileType);
	}


	@Override
	public BackupFile getBackupFileByPath(String filePath) {
		Query query;
		ensureSessionIsOpen();
		try {
			query = m_storeSession.getNamedQuery("file-by-path");
			query.setParameter("path", filePath);
		}
		catch (HibernateException e) {
			s_log.warn(e, "Caught an exception! Cannot retrieve backupFile from database. For type: " + filePath);
			m_storeSession.rollbackAndClose();
			throw new StoreAccessException("Caught an exception when retrieving backupFile from DB.", e);
		}
		// uniqueResult gives null when no row has this path; more than one match makes Hibernate
		// throw, and that exception is not wrapped because it happens outside the try.
		return (BackupFile) query.uniqueResult();
	}

	@Override
	public BackupFile getBackupFileById(UUID backupFileId) {
		BackupFile backupFile;
		try {
			// Hibernate's get returns null for an unknown id, and that null is passed straight to
			// the caller.
			backupFile = (BackupFile) m_storeSession.get(BackupFile.class, backupFileId);	
		}
		catch (HibernateException e) {
			// Unlike the other methods, neither an open-session check nor a rollback happens here,
			// so after a failure the session is left as it was.
			checkForNoDBConnection(e);
			s_log.warn(e, "Caught an exception! Cannot retrieve certificate backupFile from database.");
			throw new StoreAccessException("Error while retrieving certificate backupFile from DB", e);
		}
		return backupFile;
	}
	@Override
	public void deleteBackupFile(BackupFile backupFile) {
		try {
			s_log.debug("deleteBackupFile started: ", backupFile.toString());
			ensureSessionIsOpen();
			m_storeSession.delete(backupFile);
			s_log.debug("deleteBackupFile finished");
		}
		catch (HibernateException e) {
			// No connection check on this path, so a lost connection is also reported as
			// StoreAccessException after a rollback.
			s_log.warn(e, "Caught an exception! Cannot deleted backupFile from database.");
			m_storeSession.rollbackAndClose();
			throw new StoreAccessException("Caught an exception when deleting a backupFile", e);
		}
	}

	private void ensureSessionIsOpen() {
		// Guards every write and named query except the id lookup.
		if (!m_storeSession.isOpen()) {
			throw new IllegalStateException("Session to event store id closed!");
		}
	}

	private void checkForNoDBConnection(HibernateException e) {
		// Only the direct cause is inspected; a NoDBConnectionException nested deeper is not
		// recognised.
		if (e.getCause() instanceof NoDBConnectionException) {
			throw new ConnectionProblemException("Connection problem", e);
		}
	}

	
}
