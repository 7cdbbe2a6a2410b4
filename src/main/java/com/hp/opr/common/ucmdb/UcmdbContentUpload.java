package com.hp.opr.common.ucmdb;

import com.hp.opr.cmdb.api.UcmdbConnection;
import com.hp.opr.cmdb.api.UcmdbUtils;
import com.hp.opr.common.util.BsmEnvironment;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.util.api.logger.Logger;
import com.mercury.infra.setting.SettingServiceAPI;
import com.mercury.infra.setting.SettingsFactory;

import java.io.File;
import java.util.Date;

import org.springframework.beans.factory.annotation.Required;

/**
 * UCMDB content upload.
 * 
 */
public class UcmdbContentUpload
{
    /** logger */
    private static final Logger s_log = Logger.get(UcmdbContentUpload.class);

    /** UCMDB connection */
    private UcmdbConnection m_connection;

    /** Should we upload the package file. */
    private boolean m_uploadOprModel = true;

    /** OPR configuration. */
    private final Configuration m_conf;

    /** Last upload time stamp key in SettingsManager */
    static final String OPR_LASTUPLOAD_TIMESTAMP = "opr.ucmdb.lastuploadtimestamp";

    /** Relative paths for model and content files */
    private static String s_relativeOprModelDir = "odb" + File.separator + "conf" + File.separator + "factory_packages";
    /**
     * Derived from s_relativeOprModelDir once at class load; setRelativeOprModelDir later changes
     * neither this nor s_addlFileToBeLoaded.
     */
    private static String s_relativeContentModelDir = s_relativeOprModelDir + File.separator + "content";
    private static String s_installDir = BsmEnvironment.getBsmInstallDir();
    private static String s_addlFileToBeLoaded = s_relativeOprModelDir + File.separator + "opr.zip";


    /** Constructor */
    public UcmdbContentUpload()
    {
        // No configuration here, so setUploadOprModel and upload both throw IllegalStateException
        // on such an instance.
        this(null);
    }    // constructor

    /** 
     * Constructor. 
     * @param cfg Configuration
     */
    public UcmdbContentUpload(Configuration cfg)
    {
        m_conf = cfg;
    }    // constructor

    /**
     * Setter method for connection.
     * 
     * @param connection
     *        UCMDB connection
     */
    @Required
    public void setConnection(UcmdbConnection connection)
    {
        m_connection = connection;
    }    // setConnection

    /**
     * Setter method for upload Opr Model.
     * 
     * @param uploadOprModel
     *        should Opr Model be uploaded
     */
    @Required
    public void setUploadOprModel(boolean uploadOprModel)
    {
        // Wiring this property onto an instance built without configuration fails at setup instead
        // of at the first upload.
        if (m_conf == null)
        {
            throw new IllegalStateException("missing configuration");
        }
        m_uploadOprModel = uploadOprModel;
    }    // setUploadOprModel

    /**
     * These static setters affect every instance in the process, not just one.
     */
    static void setInstallDir(String installDir)
    {
        s_installDir = installDir;
    }
    
    static void setRelativeOprModelDir(String dir)
    {
        s_relativeOprModelDir = dir;
    }
    
    static void setRelativeContentModelDir(String dir)
    {
        s_relativeContentModelDir = dir;
    }
    
    /**
     * Load the Model.
     * 
     * @param customerId
     *        customer id
     */
    public void upload(int customerId)
    {
        if (m_conf == null)
        {
            throw new IllegalStateException("missing configuration");
        }

        if (!m_uploadOprModel)
        {
            return;
        }

        s_log.debug("Uploading UCMDB content for customer " + customerId);
        Boolean anUploadHappened = false;
               
        // A missing or unparsable value leaves the timestamp at 0, so every content file counts as
        // modified and is deployed. Long.decode also accepts hex ("0x") and leading-zero octal
        // forms.
        String uploadTimestampConfigValue = m_conf.getConfigValue(OPR_LASTUPLOAD_TIMESTAMP, customerId);
        Long uploadTimestamp = 0L;
        if (uploadTimestampConfigValue != null)
        {
        	try	
        	{
        		uploadTimestamp = Long.decode(uploadTimestampConfigValue);
        	}
        	catch (NumberFormatException e)
        	{
        		s_log.error("unable to decode value " + uploadTimestampConfigValue + " to a timestamp - assuming 0");
        	}
        }  
       
        Date time= new Date();
        Long now = time.getTime();
        
        String contentPath = s_installDir + File.separator + s_relativeContentModelDir;
        File contentDir = new File(contentPath);
        // get all files from content directory; only those modified since the last upload are deployed
        File[] contentFiles = contentDir.listFiles();
        // Files are stamped 5 ms before the time saved below, so the next run skips them unless
        // they change again. Example: now = 1000 is stored, files get 995, and 995 < 1000 excludes
        // them.
        Long touchTimeStamp = now - 5;
        if (contentFiles != null)
        {
        	long modifiedTimestamp;
        	for (File file : contentFiles)
        	{
        		modifiedTimestamp = file.lastModified();
        		// lastModified is 0 when the file cannot be read or does not exist, and such
        		// entries are always deployed.
        		if (modifiedTimestamp == 0 || modifiedTimestamp >= uploadTimestamp)
        		{
        			// deployPackage is called before the OR so an earlier success never
        			// short-circuits later deploys. A file whose deploy failed is stamped with
        			// the saved time instead, so the next run deploys it again.
        			boolean deployed = deployPackage( customerId, file);
        			anUploadHappened = deployed || anUploadHappened;
        			file.setLastModified(deployed ? touchTimeStamp : now);
        		}
        	}
        }

        File addlFile = new File(s_installDir + File.separator + s_addlFileToBeLoaded);

        long modifiedTimestamp = addlFile.lastModified();
        // If opr.zip does not exist its lastModified is 0, so it is passed to deployPackage on
        // every run.
        if (modifiedTimestamp == 0 || modifiedTimestamp >= uploadTimestamp)
        {
            boolean deployed = deployPackage(customerId, addlFile);
            anUploadHappened = deployed || anUploadHappened;
            addlFile.setLastModified(deployed ? touchTimeStamp : now);
        }

        // The timestamp is saved only when at least one deploy returned true; otherwise the old
        // value stays and the re-stamped files still compare as modified next time.
        if (anUploadHappened)
        {
            SettingServiceAPI settingServiceAPI = SettingsFactory.createBootSettingLoader();
            try
            {
                // Stored as decimal milliseconds, which the Long.decode above reads back. A
                // failure is only logged, so the same files are deployed again next run.
                settingServiceAPI.setVariablePerCustomer("opr", OPR_LASTUPLOAD_TIMESTAMP, customerId, now.toString());
            }
            catch (Exception e)
            {
                s_log.error("Couldn't set upload timestamp in Settingsmanager" + e.getMessage());
            }
        }
    }    // upload
    
    /**
     * Load the File.
     * @param customerId
     *        customer id
     * @param fileName
     *        file name to be uploaded
     * @return
     *        was something actually deployed
     */
    public boolean uploadFile(int customerId, String fileName)
    {
    	boolean done = false;
    	
    	 // With no install directory this returns false without logging.
    	 if (null != s_installDir && s_installDir.length() > 0){
             File contentFile = new File(s_installDir + File.separator + s_relativeContentModelDir, fileName);
             if (contentFile.exists() && contentFile.isFile() && contentFile.canRead()){
            	 done = deployPackage(customerId, contentFile);
             }
             else s_log.error("File " + contentFile.getName() + " doesn't exist or can't be read.");
    	 }
    	 
    	 return done;
    }
    
    /**
     * Deploy the Package.
     * 
     * @param customerId
     *        customer id
     * @param file
     *        file to be deployed
     * @return
     *        was something actually deployed
     */
    
    public boolean deployPackage(int customerId, File file)
    {
    	// Uses whatever setConnection injected; the connection is null until that setter has run.
    	UcmdbUtils util = new UcmdbUtils(customerId, m_connection);
        boolean done = util.deployPackage(file);
        
        return done;
        
    }

}    // class UcmdbContentUpload
