/*
 * Runs the Version main class in a separate JVM, using the test's own java binary and class path,
 * and checks the exit code and output for each switch. With -what it must print a block from BegWS
 * to EndWS that carries the name and version; an unknown switch must print usage and exit with 1.
 */
package com.hp.opr.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class VersionTest {

    private static Process run(String arg) throws IOException, InterruptedException {
        // Stderr is merged into stdout, so the assertions see the usage text whichever stream it
        // is written to.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), Version.class.getName(), arg).redirectErrorStream(true).start();
        p.waitFor();
        return p;
    }

    @Test
    void whatPrintsTheBlockFromVersionProperties() throws Exception {
        Process p = run("-what");
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.exitValue());
        assertTrue(out.startsWith("BegWS    :1.0\n"), out);
        assertTrue(out.contains("Name     :opr-common\n"), out);
        assertTrue(out.contains("Ver      :1.0\n"), out);
        // Trim drops the trailing line break, so the last field, which has no value, can be
        // matched at the end.
        assertTrue(out.trim().endsWith("EndWS    :"), out);
    }

    @Test
    void unknownSwitchPrintsUsageAndExitsWithOne() throws Exception {
        Process p = run("-bogus");
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(1, p.exitValue());
        assertTrue(out.contains("Usage: com.hp.opr.common.Version -h|-help"), out);
    }
}
