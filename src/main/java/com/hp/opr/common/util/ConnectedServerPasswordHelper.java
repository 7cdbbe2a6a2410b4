package com.hp.opr.common.util;

import com.hp.bsm.platform.security.crypt.Crypt;
import com.hp.opr.util.api.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The helper class to digest password
 */
public final class ConnectedServerPasswordHelper
{
    private static final Logger s_logger = Logger.get(ConnectedServerPasswordHelper.class);

    private static final String DIGEST_ALGORITHM = "MD5";

    private static final String DIGEST_ENCODING = "UTF-8";

    private ConnectedServerPasswordHelper()
    {
    }

    /**
     * Methods digests the password for use with BSM.
     * 
     * @param password the password to digest
     * @return digested password or null if digestion os not possible.
     */
    public static String digest(String password)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance(DIGEST_ALGORITHM);
            md.reset();
            byte[] bytes = password.getBytes(DIGEST_ENCODING);
            md.update(bytes);
            return convert(md.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            s_logger.error(e, "failed to digest password");
        }
        catch (UnsupportedEncodingException e)
        {
            s_logger.error(e, "failed to digest password");
        }
        return null;
    }    

    /**
     * Encrypts the password with the default Crypt service; returns it unchanged if the service is not available.
     */
    public static String encrypt(String password)
    {
        if (Crypt.getDefault() != null)
        {
            return Crypt.getDefault().encrypt(password);
        }
        s_logger.error("failed to access Crypt API");
        return password;
    }

    /**
     * Decrypts the password with the default Crypt service; returns it unchanged if the service is not available.
     */
    public static String decrypt(String password)
    {
        if (Crypt.getDefault() != null)
        {
            return Crypt.getDefault().decrypt(password);
        }
        s_logger.error("failed to access Crypt API");
        return password;
    }

    private static String convert(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (byte aByte : bytes) {
            sb.append(convertDigit((aByte >> 4)));
            sb.append(convertDigit((aByte & 0x0f)));
        }
        return (sb.toString());
    }

    private static char convertDigit(int value) {
        value &= 0x0f;
        if (value >= 10) {
            return ((char) (value - 10 + 'a'));
        } else {
            return ((char) (value + '0'));
        }
    }
}
