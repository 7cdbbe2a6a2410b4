package com.hp.opr.common.csa;

import com.hp.opr.util.api.logger.Logger;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * Utility class for CSA activities
 *
 */
public final class CsaUtil {

    /**
     * Minimum number of keys in a public/private key pair.
     */
    public static final int MIN_NUM_KEYS = 2;

    private static final Logger s_log = Logger.get(CsaUtil.class);

    /**
     * The table has 62 entries, and generateStrongPassword indexes it with a remainder modulo that
     * length.
     */
    private static char[] s_pwdChars =
    {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
            'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'
    };

    /**
     * Private constructor to hide the implicitly exposed one.
     */
    private CsaUtil(){
        // This class only contains utility methods. The constructor hides the
        // implicitly exposed one.
    }

    /**
     * Generates a password of the specified length with lowercase, uppercase and numeric characters
     * @param length The length of the generated password
     * @return A character array containing the generated password
     */
    public static char[] generateStrongPassword(int length) {
        // A length of 0 returns an empty array, and a negative length throws
        // NegativeArraySizeException.
        char[] pwd = new char[length];
        // Each call creates a new SecureRandom, and each character draws four fresh random bytes.
        SecureRandom random = new SecureRandom();
        byte[] intbytes = new byte[4];
        for (int i = 0; i < length; i++) {
            random.nextBytes(intbytes);
            int num = 0;

            for (int shift = 0; shift < 4; shift++) {
                // The bytes are joined big-endian, and & 0xFF stops negative bytes from
                // sign-extending. For example, {0x00,0x00,0x01,0x02} gives 258.
                num += (intbytes[shift] & 0xFF) << (8 * (3 - shift));
            }
            // The remainder is taken before abs, so abs never sees Integer.MIN_VALUE and the index
            // stays in 0..61. For example, -125 % 62 = -1, which gives 1 and so 'b'.
            pwd[i] = s_pwdChars[Math.abs(num % s_pwdChars.length)];

        }
        return pwd;
    }

   /**
    * Reads a file and converts it to a byte array
    * @param certFile The {@code File} to be converted
    * @return A byte array representing this file
    */
   public static byte[] convertFileToByteArray(File certFile) {
       // The array is sized before the existence check. File.length is 0 for a missing file, so a
       // missing file yields an empty array.
       byte[] certData = new byte[(int) certFile.length()];
       // convert file into array of bytes
       if (certFile.exists()) {
           DataInputStream dataInputStream = null;
            try {
                dataInputStream = new DataInputStream(new BufferedInputStream(
                        new FileInputStream(certFile)));

                int offset = 0;
                int numberOfReadBytes = 0;

                // read may return fewer bytes than requested, so the loop runs until the array is
                // full or read returns -1 at end of stream.
                while (offset < certData.length && (numberOfReadBytes = dataInputStream.read(certData, offset,
                        certData.length - offset)) >= 0) {
                    offset += numberOfReadBytes;
                }

                // A file shorter than its reported length ends up here. The error is logged below,
                // and an unchecked exception is thrown instead of returning the partly filled array.
                if (offset < certData.length) {
                    throw new IOException("File " + certFile.getName() + " was not read completely!");
                }

            } catch (FileNotFoundException e) {
                s_log.error(e, "File " + certFile.getName() + " was not found");
                throw new IllegalStateException("File " + certFile.getName() + " was not found", e);

            } catch (IOException e) {
                s_log.error(e, "Error reading file " + certFile.getName());
                throw new IllegalStateException("Error reading file " + certFile.getName(), e);

            } finally {
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (IOException e) {
                        s_log.warn(e, "Error closing file " + certFile.getName());
                    }
                }
            }
        }
        return certData;
    }

    /**
     * Converts a byte array to a file
     * @param fileData byte array containing data which is to be written to file
     * @param fileName name of file to hold data
     */
    public static void convertByteArrayToFile(byte[] fileData, String fileName) {
        File certFile = new File(fileName);
        // If the old file cannot be deleted, the method carries on; createNewFile then returns
        // false and the else branch logs the error.
        if (certFile.exists() && (!certFile.delete())) {
            s_log.error("Error creating certificate file " + fileName + ". File with that name already exists."
                    + " and could not be overwritten");
        }
        s_log.debug("Creating certificate file " + fileName + " to import server certificate");
        try {
            boolean successfullyCreatedFile = certFile.createNewFile();
            if (successfullyCreatedFile) {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(certFile);
                    fileOutputStream.write(fileData);
                } catch (FileNotFoundException e) {
                    s_log.error(e, "Certificate file " + fileName + " was not found");
                } catch (IOException e) {
                    s_log.error(e, "Error writing to certificate file " + fileName);
                } finally {
                    if (fileOutputStream != null) {
                        // An IOException from close reaches the outer catch and is logged there.
                        fileOutputStream.close();
                    }
                }
            } else {
                s_log.error("Error creating certificate file " + fileName);
            }
        } catch (IOException e) {
            s_log.error(e, "Error creating file " + fileName);
        }
    }
}
