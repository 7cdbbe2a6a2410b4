/*
 * Stores, deletes and finds backup files by type, path or UUID. It can also find them as
 * certificates matching any of three given file types.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.premigration.filesbackup.BackupFile;
import com.hp.opr.common.model.premigration.filesbackup.FileType;

import java.util.List;
import java.util.UUID;

/**
 * Defines DB operations for backup file entity.
 *
 */
public interface BackupFileAccess {

	void storeOrUpdateBackupFile(BackupFile file);
	
	List<BackupFile> getBackupFilesByType(FileType type);
	
	/**
	 * The PEM, PKCS#12 and DER file types are passed in by the caller rather than fixed here.
	 */
	List<BackupFile> getCertificateBackupFiles(FileType pemType, FileType pkcs12Type, FileType derType);
	
	BackupFile getBackupFileByPath(String path);
	
	BackupFile getBackupFileById(UUID id);
	
	void deleteBackupFile(BackupFile file);
}
