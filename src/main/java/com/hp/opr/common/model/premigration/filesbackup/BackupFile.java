/*
 * Persistent record of one file: its path, FileType, content held as a JDBC Blob, time added, info
 * text and pass phrase, plus the id and version from PersistentObject. Callers fill it through
 * setters, take a detached copy with cloneForSerialization, or overwrite its fields from another
 * instance with revertTo. The static helpers move content between byte arrays and the Blob kept in
 * m_fileData. They return null for null input, and on a read failure they log the error and return
 * null instead of throwing.
 */
package com.hp.opr.common.model.premigration.filesbackup;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.util.api.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.hibernate.Hibernate;

public class BackupFile extends PersistentObject {
    /**
     * Kept fixed so serialized forms stay readable; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8180238688092442185L;

    private String m_pathToFile;

    private FileType m_fileType;

    private Blob m_fileData;

    private Date m_timeAdded;

    private String m_info;

    private String m_passPhrase;

    private static final Logger s_log = Logger.get(BackupFile.class);

    public BackupFile() {
        super();
    }

    public BackupFile(UUID id) {
        super(id);
    }

    public BackupFile(UUID id, Integer version) {
        super(id);
        // The version is set after the id-only super constructor, so both identity and version are
        // in place before any field is filled.
        setVersion(version);
    }

    /**
     * clone constructor for serialization
     */
    private BackupFile(BackupFile original) {
        // Copies the id, the version and every field; the Blob and Date are shared by reference,
        // because the setters store exactly what they are given.
        super(original.getId());
        setVersion(original.getVersion());
        setPathToFile(original.getPathToFile());
        setFileType(original.getFileType());
        setFileData(original.getFileData());
        setTimeAdded(original.getTimeAdded());
        setInfo(original.getInfo());
        setPassPhrase(original.getPassPhrase());
    }

    /**
     * Copies every field except id and version, so this object keeps its identity and version; a
     * null original throws NullPointerException.
     */
    public void revertTo(BackupFile original) {
        setPathToFile(original.getPathToFile());
        setFileType(original.getFileType());
        setFileData(original.getFileData());
        setTimeAdded(original.getTimeAdded());
        setInfo(original.getInfo());
        setPassPhrase(original.getPassPhrase());
    }

    public String getPathToFile() {
        return m_pathToFile;
    }

    public void setPathToFile(String pathToFile) {
        m_pathToFile = pathToFile;
    }

    public FileType getFileType() {
        return m_fileType;
    }

    public void setFileType(FileType fileType) {
        m_fileType = fileType;
    }

    public Blob getFileData() {
        return m_fileData;
    }

    public void setFileData(Blob fileData) {
        m_fileData = fileData;
    }

    public Date getTimeAdded() {
        return m_timeAdded;
    }

    public void setTimeAdded(Date timeAdded) {
        m_timeAdded = timeAdded;
    }

    public String getInfo() {
        return m_info;
    }

    public void setInfo(String info) {
        m_info = info;
    }

    public String getPassPhrase() {
        return m_passPhrase;
    }

    public void setPassPhrase(String passPhrase) {
        m_passPhrase = passPhrase;
    }

    @Override
    public PersistentObject cloneForSerialization() {
        return new BackupFile(this);
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(" BackupFileId : ").append(getId().toString()).append("\n");
        str.append(" Path to file : ").append(getPathToFile()).append("\n");
        str.append(" Type         : ").append(getFileType() != null ? getFileType().name() : null).append("\n");
        str.append(" Content      : ").append(getFileData()).append("\n");
        // Only a non-null date goes through DateFormat.getInstance(), the default-locale short
        // date and time format; a null date prints as null.
        if (getTimeAdded() != null) {
            String timeAdded = DateFormat.getInstance().format(getTimeAdded());
            str.append(" TimeAdded    : ").append(timeAdded).append("\n");
        } else {
            str.append(" TimeAdded    : ").append(getTimeAdded()).append("\n");
        }
        str.append(" Info         : ").append(getInfo()).append("\n");
        str.append(" PassPhrase   : ").append(getPassPhrase());
        return str.toString();
    }

    public static Blob byteArrayToBlob(byte[] byteArray) {
        Blob blob = null;
        // Null in gives null out, while an empty array still yields an empty Blob.
        if (byteArray != null) {
            blob = Hibernate.createBlob(byteArray);
        }
        return blob;
    }

    /**
     * Reads the whole stream into memory. If getBinaryStream throws SQLException or reading throws
     * IOException, the error is logged and null is returned, so callers can't tell a failure from
     * a null Blob.
     */
    public static byte[] blobToByteArray(Blob blob) {
        byte[] byteArray = null;
        if (blob != null) {
            try {
                InputStream inputStream = blob.getBinaryStream();
                try {
                    byteArray = IOUtils.toByteArray(inputStream);
                } catch (IOException e) {
                    s_log.error(e, "Error converting BLOB to ByteArray");
                } finally {
                    // Closing in finally releases the stream whether or not reading succeeded.
                    IOUtils.closeQuietly(inputStream);
                }
            } catch (SQLException e) {
                s_log.error(e, "Error accessing BLOB value");
            }
        }
        return byteArray;
    }
}
