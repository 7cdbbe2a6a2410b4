/*
 * Loads the product name, version and build number from a text file under the installation home,
 * and a patch list from an XML file under the same home. The constructor reads both files once,
 * version file first. Each read fills private string fields that start empty. The getters only
 * return those fields, so they give an empty string when a file is missing or has no matching
 * entry. Nothing changes the fields after construction.
 */
package com.hp.opr.common.product.info;

import com.hp.opr.util.api.logger.Logger;
import com.mercury.infra.config.legacy.utils.TopazConfiguration;
import com.mercury.infra.utils.lang.StringUtils;
import com.mercury.topaz.util.XMLUtil;
import com.mercury.topaz.webcore.products.info.AbstractProductInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OprProductInfoImpl extends AbstractProductInfo {

    private static final Logger s_logger = Logger.get (OprProductInfoImpl.class);

    /**
     * Start as empty strings so each getter returns an empty value, not null, when its source file
     * is absent or lacks the matching line.
     */
    private String m_productName         = "";
    private String m_productVersion      = "";
    private String m_productBuildVersion = "";
    private String m_patchesInfo         = "";

    protected OprProductInfoImpl() {
        readVersionInfo ();
        readPatchInfo ();
    }

    private void readPatchInfo() {
        // read patchInfo from opr_patches.xml
        String patchesInfoPath =
            TopazConfiguration.getTopazHome () + "/Patches/opr_patches.xml";
        File patchesInfoFile = new File (patchesInfoPath);

        StringBuffer sbPatches = new StringBuffer ();
        // The patch file is optional: when it is absent the buffer stays empty and m_patchesInfo
        // keeps its empty default.
        if (patchesInfoFile.exists ()) {
            Document xmlDoc = XMLUtil.parseXMLFile (patchesInfoPath);

            Element docElement = xmlDoc.getDocumentElement ();
            NodeList patches = docElement.getElementsByTagName ("Patch");
            int numOfPatches = patches.getLength ();
            // Each Patch element becomes "DisplayName,&nbsp;Description", with a newline between
            // entries and none after the last; two patches give "A,&nbsp;x\nB,&nbsp;y".
            for (int i = 0; i < numOfPatches; i++) {
                Element patch = (Element) patches.item (i);
                Node displayNameNode = patch.getElementsByTagName ("DisplayName").item (0);
                String displayName = XMLUtil.getText (displayNameNode);
                sbPatches.append (displayName).append (",&nbsp;");

                Node descriptionNode = patch.getElementsByTagName ("Description").item (0);
                String description = XMLUtil.getText (descriptionNode);
                sbPatches.append (description);

                if (i != numOfPatches - 1)
                    sbPatches.append ('\n');
            }
        }

        // With zero Patch elements nothing was appended, so the empty default is kept.
        if (sbPatches.length () > 0) {
            m_patchesInfo = sbPatches.toString ();
        }
    }

    private void readVersionInfo() {
        String versionInfoPath = TopazConfiguration.getTopazHome () + "/dat/"
            + "opr_version.txt";
        File versionInfoFile = new File (versionInfoPath);
        BufferedReader br = null;
        try {
            br = new BufferedReader (new FileReader (versionInfoFile));
            String line = null;
            // Keys are found anywhere in the line and checked in the order Product, Version,
            // Build, so a line holding two keys sets only the first. A later line with the same
            // key overwrites the earlier value. Only the key text is stripped, so "Version: 9.10"
            // yields "9.10" and any leading text stays.
            while ((line = br.readLine ()) != null) {
                if (line.indexOf ("Product: ") != -1) {
                    m_productName = StringUtils.replace (line, "Product: ", "");
                }
                else if (line.indexOf ("Version: ") != -1) {
                    m_productVersion =
                        StringUtils.replace (line, "Version: ", "");
                }
                else if (line.indexOf ("Build: ") != -1) {
                    m_productBuildVersion =
                        StringUtils.replace (line, "Build: ", "");
                }
            }
        }
        catch (FileNotFoundException e) {
            s_logger.error (e, "Cannot find file " + "opr_version.txt.");
        }
        catch (IOException e) {
            s_logger.error (e, "failed to read version info");
        }
        finally {
            // Closing in finally releases the reader even after a read error; a failure to close
            // is only logged.
            try {
                if (br != null) {
                    br.close ();
                }
            }
            catch (IOException e) {
                s_logger.error (e, "failed to close version info file");
            }
        }
    }

    public String getProductName() {
        return m_productName;
    }

    public String getProductVersion() {
        return m_productVersion;
    }

    public String getProductBuildNumber() {
        return m_productBuildVersion;
    }

    public String getPatchesInfo() {
        return m_patchesInfo;
    }

}
