/*
 * Exposes uploading of UCMDB data as two JMX operations through Spring's annotation export. Each
 * operation hands the work to the injected upload object and turns every outcome, including any
 * exception, into a text message, so nothing is thrown back to the JMX caller.
 */
package com.hp.opr.common.ucmdb.jmx;

import com.hp.opr.common.ucmdb.UcmdbContentUpload;

import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "opr.ucmdb:name=UcmdbConnectionMBean", description = "Manages ucmdb connection")
public class UcmdbContentManagerMBean
{
   private final UcmdbContentUpload m_contentManager;

   public UcmdbContentManagerMBean(UcmdbContentUpload contentManager)
   {
      m_contentManager = contentManager;
   }

   @ManagedOperation(description = "Uploads ucmdb data from all the files in PRODUCT_HOME_PATH/odb/conf/factory_packages")
   @ManagedOperationParameters(
   {
      @ManagedOperationParameter(name = "customerId", description = "Customer Id, if not sure use 1")
   })
   public String upload(int customerId)
   {
      // Starts as the failure prefix so the catch block can append the exception class and message
      // to it; success overwrites it.
      String message = "failed to upload ucmdb data\n";
      try
      {
         m_contentManager.upload(customerId);
         message = "ucmdb data uploaded";
      }
      catch (Exception e)
      {
         // The exception is not rethrown: for example, an IOException with message "x" yields the
         // prefix, a newline, then the class name and "x".
         message = message + "  expection '" + e.getClass().getName() + ": " + e.getMessage();
      }
      return message;
   }
   
   @ManagedOperation(description = "Uploads ucmdb data from a specific file")
   @ManagedOperationParameters(
   {
      @ManagedOperationParameter(name = "customerId", description = "Customer Id, if not sure use 1"),
      @ManagedOperationParameter(name = "file", description = "file containing ucmdb data")
   })
   public String uploadFile(int customerId, String file)
   {
      String message = "failed to upload ucmdb data\n";
      try
      {
         boolean done = m_contentManager.uploadFile(customerId, file);
         // A false result without an exception is reported as a missing file, kept apart from the
         // message used for thrown exceptions.
         if (done)
         {
            message = "ucmdb data uploaded";
         }
         else
         {
            message = "could not upload the data, file not found";
         }
      }
      catch (Exception e)
      {
         message = message + "  expection '" + e.getClass().getName() + ": " + e.getMessage();
      }
      return message;
   }
}
