/*
 * Kinds of file a BackupFile can hold, stored in its file type field.
 */
package com.hp.opr.common.model.premigration.filesbackup;

public enum FileType {
    EVENT_SYNC_GROOVY_SCRIPTS,
    SERVER_CERTIFICATE,
    CA_CERTIFICATE,
    TRUSTED_CERTIFICATES,
    EVENT_SYNC_CLASSPATH_LIBS
}
