package com.hp.opr.common.model.scriptingserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Builds a ResourceContainer from jar or zip content, with one ResourceEntry per non-directory
 * entry. The entry names are the paths inside the archive.
 */
public class ResourceContainerConverter {

  /**
   * Creates a {@link ResourceContainer} object from a byte array.
   *
   * @param jarFileContent jar file content. Resource entries are created from it.
   * @param jarFileName Name of the jar file for which the {@link ResourceContainer} gets created.
   * @throws IOException thrown in case of errors during reading the resources.
   * @return The {@link ResourceContainer} object.
   */
  public ResourceContainer createResourceContainer(final byte[] jarFileContent, final String jarFileName) throws IOException {
    final InputStream jarContent = new ByteArrayInputStream(jarFileContent);
    final ZipInputStream zis = new ZipInputStream(jarContent);
    ZipEntry entry;
    final ResourceContainer container = new ResourceContainer();
    container.setName(jarFileName);
    final Set<ResourceEntry> resEntries = new HashSet<ResourceEntry>();

    while ((entry = zis.getNextEntry()) != null) {
      if (entry.isDirectory()) {
        continue;
      }

      final ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      int numOfReadByte;
      // ZipInputStream.read returns -1 at the end of the current entry. A fresh wrapper per entry
      // therefore reads exactly that entry, and the inner loop never runs into the next one.
      final BufferedInputStream bis = new BufferedInputStream(zis, 8192);

      while ((numOfReadByte = bis.read(buf)) != -1) {
        bos.write(buf, 0, numOfReadByte);
        buf = new byte[8192];
      }

      final byte[] data = bos.toByteArray();
      // The uncompressed byte count. For example, reads of 8192, 8192 and 100 bytes give 16484.
      final int size = data.length;

      final ResourceEntry resourceEntry = new ResourceEntry();
      resourceEntry.setData(ResourceEntry.toBlob(data));
      resourceEntry.setName(entry.getName());
      resourceEntry.setSize(size);
      resourceEntry.setResourceContainer(container);
      resEntries.add(resourceEntry);
    }
    container.setEntries(resEntries);
    return container;
  }

  /**
   * Creates a {@link ResourceContainer} object from a file.
   *
   * @param jarFile jar file. Resource entries are created from it.
   * @throws IOException thrown in case of errors during reading the resources.
   * @return The {@link ResourceContainer} object.
   */
  public ResourceContainer createResourceContainer(final File jarFile) throws IOException {
    final ResourceContainer container = new ResourceContainer();
    container.setName(jarFile.getName());
    final Set<ResourceEntry> resEntries = new HashSet<ResourceEntry>();

    // ZipFile is closed in the finally block even if reading an entry fails.
    final ZipFile zf = new ZipFile(jarFile);
    try {
      final Enumeration<? extends ZipEntry> e = zf.entries();
      while (e.hasMoreElements()) {
        BufferedInputStream bis = null;
        try {
          final ZipEntry entry = e.nextElement();
          if (entry.isDirectory()) {
            continue;
          }
          final InputStream is = zf.getInputStream(entry);

          final ByteArrayOutputStream bos = new ByteArrayOutputStream();
          byte[] buf = new byte[8192];
          int numOfReadByte;
          bis = new BufferedInputStream(is, 8192);
          while ((numOfReadByte = bis.read(buf)) != -1) {
            bos.write(buf, 0, numOfReadByte);
            buf = new byte[8192];
          }

          final byte[] data = bos.toByteArray();
          final int size = data.length;

          final ResourceEntry resourceEntry = new ResourceEntry();
          resourceEntry.setData(ResourceEntry.toBlob(data));
          resourceEntry.setName(entry.getName());
          resourceEntry.setSize(size);
          resourceEntry.setResourceContainer(container);
          resEntries.add(resourceEntry);
        } finally {
          // Closing the wrapper also closes the entry's input stream.
          if (bis != null) {
            bis.close();
          }
        }
      }
    } finally {
      zf.close();
    }
    container.setEntries(resEntries);
    return container;
  }
}
