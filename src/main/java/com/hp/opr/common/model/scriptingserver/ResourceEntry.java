/*
 * A persistent, named resource that holds binary data as a Blob, together with its byte size and a
 * link back to its container. Static helpers convert between byte arrays and Blobs. Reading a Blob
 * goes through a fixed 4000-byte buffer, and any read error becomes a logged null result.
 */
package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.util.api.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.UUID;

import org.hibernate.Hibernate;

public class ResourceEntry extends PersistentObject {
  private static final Logger s_log = Logger.get(ResourceEntry.class);
  private static final long serialVersionUID = -389662374252788952L;

  private Blob m_data;
  private String m_name;
  /**
   * Not computed from m_data here; callers set it, as the converter does with the number of bytes
   * it read.
   */
  private int m_size;
  private ResourceContainer m_resourceContainer;

  public Blob getData() {
    return m_data;
  }

  public void setData(final Blob data) {
    this.m_data = data;
  }

  public ResourceEntry() {
  }

  public ResourceEntry(final UUID id) {
    super(id);
  }

  /**
   * Copies only the ID; cloneForSerialization then adds the version, so a clone has no data, name,
   * size or container.
   */
  private ResourceEntry(final ResourceEntry container) {
    super(container.getId());
  }

  @Override
  public boolean enableChangeEvents() {
    return false;
  }

  public String getName() {
    return m_name;
  }

  public void setName(final String name) {
    m_name = name;
  }

  @Override
  public PersistentObject cloneForSerialization() {
    final ResourceEntry clone = new ResourceEntry(this);
    clone.setVersion(getVersion());
    return clone;
  }

  public void setSize(final int size) {
    m_size = size;
  }

  public int getSize() {
    return m_size;
  }

  public void setResourceContainer(final ResourceContainer resourceContainer) {
    m_resourceContainer = resourceContainer;
  }

  public ResourceContainer getResourceContainer() {
    return m_resourceContainer;
  }

  public static Blob toBlob(final byte[] byteArray) {
    // A null array yields a null Blob, not an empty one.
    if (byteArray == null) {
      return null;
    }
    return Hibernate.createBlob(byteArray);
  }

  /**
   * Returns null both for a null blob and when reading fails, because SQLException and IOException
   * are logged here and not rethrown, so callers cannot tell the two cases apart.
   */
  public static byte[] toByteArray(final Blob blob) {
    if (blob == null) {
      return null;
    }
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] byteArrayImpl = null;

    try {
      byteArrayImpl = toByteArrayImpl(blob, baos);
    } catch (final SQLException e) {
      s_log.error(e, "Error converting blob");
    } catch (final IOException e) {
      s_log.error(e, "Error converting blob");
    }

    return byteArrayImpl;
  }

  private static byte[] toByteArrayImpl(final Blob fromImageBlob, final ByteArrayOutputStream baos) throws SQLException,
      IOException {
    if (fromImageBlob == null) {
      return null;
    }

    // The same buffer is reused for every chunk, and only the bytes actually read are written.
    byte[] buf = new byte[4000];
    final InputStream is = fromImageBlob.getBinaryStream();

    try {
      for (int dataSize; (dataSize = is.read(buf)) != -1;) {
        baos.write(buf, 0, dataSize);
      }
    } finally {
      // The stream is closed even when a read throws; the exception then reaches toByteArray,
      // which logs it.
      if (is != null) {
        is.close();
      }
    }

    return baos.toByteArray();
  }
}
