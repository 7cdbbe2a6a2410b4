// Stands in for the agent's certificate store client. The store of a resource group (the one given
// to App.init) is the directory <OvDataDir>/keystore/<group, or "default">: trusted certificates
// are trusted/<alias>.pem, certificates with a private key are private/<alias>.pem beside the key
// in private/<alias>.p12. The certificate tools in stubs/ov/bin (ovcert, ovcm) keep the same
// directories.
package com.hp.ov.sec.core;

import com.hp.ov.xpl.runtime.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.TreeSet;

public final class OvKeyStore
{
    private static final String PEM = ".pem";

    private final File m_trusted;
    private final File m_private;

    private OvKeyStore(File dir)
    {
        m_trusted = new File(dir, "trusted");
        m_private = new File(dir, "private");
    }

    /**
     * @return The certificate store of the resource group the process runs in.
     */
    public static OvKeyStore getInstance() throws OvKeyStoreException
    {
        String group = App.getResourceGroup();
        File dir = new File(new File(App.getDataDir(), "keystore"), group.isEmpty() ? "default" : group);
        if (dir.exists() && !dir.isDirectory())
        {
            throw new OvKeyStoreException("Not a certificate store: " + dir, null);
        }
        return new OvKeyStore(dir);
    }

    /**
     * @return The aliases of all entries, trusted and private.
     */
    public String[] aliases() throws OvKeyStoreException
    {
        TreeSet<String> aliases = new TreeSet<String>();
        for (File dir : new File[] {m_trusted, m_private})
        {
            String[] names = dir.list();
            if (names != null)
            {
                for (String name : names)
                {
                    if (name.endsWith(PEM))
                    {
                        aliases.add(name.substring(0, name.length() - PEM.length()));
                    }
                }
            }
        }
        return aliases.toArray(new String[aliases.size()]);
    }

    /**
     * @return The certificate of the entry, or null when there is none.
     */
    public X509Certificate getCertificate(String alias) throws OvKeyStoreException
    {
        File file = new File(m_trusted, alias + PEM);
        if (!file.isFile())
        {
            file = new File(m_private, alias + PEM);
        }
        if (!file.isFile())
        {
            return null;
        }
        try (InputStream in = new FileInputStream(file))
        {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        catch (IOException | CertificateException e)
        {
            throw new OvKeyStoreException("Cannot read certificate " + alias, e);
        }
    }

    public boolean isTrustedCertificateEntry(String alias)
    {
        return new File(m_trusted, alias + PEM).isFile();
    }

    public boolean isPrivateKeyEntry(String alias)
    {
        return new File(m_private, alias + ".p12").isFile();
    }
}
