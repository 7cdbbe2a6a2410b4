/*
 * Exposes build and version metadata loaded once from a properties resource next to this class,
 * and offers a command-line entry point that prints it. A lazily created singleton holds the
 * loaded Properties. The static getProperty reads through that singleton and turns absent keys
 * into an empty string. what() and main build all their output from getProperty. Loading failures
 * never propagate: a missing resource or a read error leaves the property set empty, so every
 * lookup then yields an empty string.
 */
package com.hp.opr.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The Version class provides access to the version information which is
 * read from the "version.properties" resource as a Java properties object.
 * <p>
 * Additionally, the "main" method implements the -what switch.
 */
public final class Version {

    /** properties */
    public static final String LEGAL_COPYRIGHT   = "version.legalCopyright";
    /**
     * Read only by the -company switch in main; what() does not include this key.
     */
    public static final String COMPANY_NAME      = "version.companyName";
    public static final String COMPONENT_NAME    = "version.componentName";
    public static final String COMPONENT_VERSION = "version.componentVersion";
    public static final String FILE_NAME         = "version.fileName";
    public static final String FILE_VERSION      = "version.fileVersion";
    public static final String COMMENTS          = "version.comments";
    public static final String RELEASE_TYPE      = "version.releaseType";
    public static final String CBID              = "version.cbid";
    public static final String PATCH_ID          = "version.patchid";
    public static final String BUILD             = "version.build";
    public static final String OS                = "version.os";
    public static final String OS_VERSION        = "version.osv";
    public static final String LANGUAGE          = "version.language";
    public static final String COMPILER          = "version.compiler";

    /**
     * Created by the first getInstance call under that method's lock, then kept for as long as the
     * class stays loaded.
     */
    private static Version s_instance = null;
    private final Properties m_props;

    /**
     * Private so that only getInstance creates the single instance.
     */
    private Version() {
        Properties props = new Properties();

        InputStream is = null;
        try {
            is = this.getClass().getResourceAsStream("version.properties");
            if (is != null) {
                props.load(is);
            }
        } catch (final IOException ioException) {
            // Replacing props discards any keys load read before it failed, so a half-read file
            // never yields a partial set.
            props = new Properties();
        } finally {
            if (is != null) {
                try {
                    // A failure here is ignored because the properties have already been read or
                    // abandoned by this point.
                    is.close();
                } catch (final IOException closeException ) {
                    // ignore
                }
            }
        }

        m_props = props;
    }

    private Properties getProps() {
        return m_props;
    }

    
    /**
     * Returns an instance of <code>Version</code>.
     *
     * @return the instance
     */
    public static synchronized Version getInstance() {
        // Because the method is synchronized, the null check and the assignment act as one step.
        // Concurrent first callers therefore share one instance, and the resource is read only
        // once.
        if (s_instance == null) {
            s_instance = new Version();
        }
        return s_instance;
    }

    /**
     * Get a property from the Properties object.
     * @param key Property key
     * @return property value
     */
    public static String getProperty(final String key) {
        Version version = getInstance();
        // Absent keys map to "" rather than null, so callers such as what() and main can print
        // results without null checks. For example, with no resource found, getProperty(BUILD)
        // returns "".
        if (version.getProps().getProperty(key) == null) {
            return "";
        }
        return version.getProps().getProperty(key);
    }

    /**
     * Similar to UNIX "what" feature: create the "what" string for this class
     * @return what string
     */
    public static String what() {

        // Each line is a padded label, a colon and the value, framed by a BegWS marker carrying a
        // fixed 1.0 and an EndWS marker. The last line has no trailing newline. With nothing
        // loaded, the output is the same labels with nothing after each colon.
        return new StringBuilder()
                .append("BegWS    ").append(":1.0").append("\n")
                .append("CR       ").append(":").append(getProperty(LEGAL_COPYRIGHT)).append("\n")
                .append("Name     ").append(":").append(getProperty(COMPONENT_NAME)).append("\n")
                .append("Ver      ").append(":").append(getProperty(COMPONENT_VERSION)).append("\n")
                .append("FileN    ").append(":").append(getProperty(FILE_NAME)).append("\n")
                .append("FileV    ").append(":").append(getProperty(FILE_VERSION)).append("\n")
                .append("Rtype    ").append(":").append(getProperty(RELEASE_TYPE)).append("\n")
                .append("CBID     ").append(":").append(getProperty(CBID)).append("\n")
                .append("OS       ").append(":").append(getProperty(OS)).append("\n")
                .append("OSV      ").append(":").append(getProperty(OS_VERSION)).append("\n")
                .append("Desc     ").append(":").append(getProperty(COMMENTS)).append("\n")
                .append("Patch    ").append(":").append(getProperty(PATCH_ID)).append("\n")
                .append("Build    ").append(":").append(getProperty(BUILD)).append("\n")
                .append("Language ").append(":").append(getProperty(LANGUAGE)).append("\n")
                .append("Compiler ").append(":").append(getProperty(COMPILER)).append("\n")
                .append("EndWS    ").append(":").toString();

    }

    /**
     * Main: no argument or "-what" prints the "what" string,
     * other switches print single properties.
     *
     * @param args argument to method
     */
    public static void main(final String[] args) {
        // Only the first argument is examined and extra arguments are ignored. An empty args array
        // prints the what string, the same as -what.
        if ((args.length == 0) || args[0].equals("-what")) {
            System.out.println(what());
        } else if (args[0].equals("-h") || args[0].equals("-help")) {
            printUsage();
        } else if (args[0].equals("-file")) {
            System.out.println(getProperty(FILE_VERSION));
        } else if (args[0].equals("-version")) {
            System.out.println(getProperty(COMPONENT_VERSION));
        } else if (args[0].equals("-component")) {
            System.out.println(getProperty(COMPONENT_NAME));
        } else if (args[0].equals("-compiler")) {
            System.out.println(getProperty(COMPILER));
        } else if (args[0].equals("-company")) {
            System.out.println(getProperty(COMPANY_NAME));
        } else if (args[0].equals("-copyright")) {
            System.out.println(getProperty(LEGAL_COPYRIGHT));
        } else if (args[0].equals("-cbid")) {
            System.out.println(getProperty(CBID));
        } else if (args[0].equals("-description")) {
            System.out.println(getProperty(COMMENTS));
        } else if (args[0].equals("-patchid")) {
            System.out.println(getProperty(PATCH_ID));
        } else if (args[0].equals("-rtype")) {
            System.out.println(getProperty(RELEASE_TYPE));
        } else {
            // An unknown switch prints usage and exits with status 1 inside illegalUsage, so the
            // exit(0) below is never reached in that case.
            illegalUsage();
        }
        // Every recognised switch, including -h and -help, ends the JVM with status 0.
        System.exit(0);
    }
    private static void illegalUsage() {
        printUsage();
        System.exit(1);
    }
    private static void printUsage() {
        // Blank lines frame the usage text. Each entry uses the class's canonical name so it shows
        // the full command to run.
        System.out.println("");
        System.out.println("Usage: " + Version.class.getCanonicalName() + " -h|-help");
        System.out.println("       " + Version.class.getCanonicalName() + " -component");
        System.out.println("       " + Version.class.getCanonicalName() + " -file");
        System.out.println("       " + Version.class.getCanonicalName() + " -version");
        System.out.println("       " + Version.class.getCanonicalName() + " -compiler");
        System.out.println("       " + Version.class.getCanonicalName() + " -company");
        System.out.println("       " + Version.class.getCanonicalName() + " -copyright");
        System.out.println("       " + Version.class.getCanonicalName() + " -cbid");
        System.out.println("       " + Version.class.getCanonicalName() + " -description");
        System.out.println("       " + Version.class.getCanonicalName() + " -patchid");
        System.out.println("       " + Version.class.getCanonicalName() + " -rtype");
        System.out.println("");
    }

}
