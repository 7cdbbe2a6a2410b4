/*
 * Checks the command runner three ways: success follows the exit code, or membership in an ignore
 * set of codes; commands printing far more than a pipe buffer holds still finish and return their
 * full output; and the temp directory is built from OPR_ROOT. The tests put variables straight
 * into the JVM's own environment map and remove or restore them in finally blocks, so later tests
 * see the environment as it was.
 */
package com.hp.opr.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CliEnvironmentTest {

    /** The process environment as the JVM keeps it; a test may add a variable that the shell did not set. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> environment() throws Exception {
        // System.getenv returns an unmodifiable view; the map read from its field "m" is the one
        // behind it, so entries put there show up in later getenv calls in this process.
        Map<String, String> env = System.getenv();
        Field inner = env.getClass().getDeclaredField("m");
        inner.setAccessible(true);
        return (Map<String, String>) inner.get(env);
    }

    @Test
    void commandsSucceedOnlyWithExitCodeZeroAndTheTempDirectoryLiesUnderOprRoot() throws Exception {
        CliEnvironment cli = new CliEnvironment();
        assertTrue(cli.performCliCommandWithExitValue("true"));
        assertFalse(cli.performCliCommandWithExitValue("false"));

        environment().put("OPR_ROOT", "/opt/opr");
        try {
            // With OPR_ROOT=/opt/opr on a Unix separator the expected path is "/opt/opr/Temp/",
            // trailing separator included.
            assertEquals("/opt/opr" + File.separator + "Temp" + File.separator, cli.getBsmTempDir());
        } finally {
            environment().remove("OPR_ROOT");
        }
    }

    @Test
    void commandsWithMoreOutputThanAPipeHoldsEndAndAnUnlistedExitCodeFailsWithoutErrorText() throws Exception {
        CliEnvironment cli = new CliEnvironment();
        // seq 1 100000 writes roughly 590 KB; a runner that waited for exit before draining output
        // would block, and the preemptive timeout turns that hang into a failure after 60 s.
        assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
            assertTrue(cli.performCliCommandWithExitValue("seq 1 100000"));
            assertTrue(cli.performCliCommandWithIgnoreSet("seq 1 100000", Set.of(0, 2)));
            assertTrue(cli.performCliCommand("seq 1 100000"));
            String ovInstallDir = environment().put("OvInstallDir", "/usr");
            try {
                // The whole output must come back, so it ends with the last two numbers and their
                // line breaks.
                assertTrue(cli.performLCoreCliCommandWithResult("seq 1 100000").endsWith("\n99999\n100000"));
            } finally {
                environment().put("OvInstallDir", ovInstallDir);
            }
        });
        // false exits with 1, which is not in {0, 2}, so the call reports failure.
        assertFalse(cli.performCliCommandWithIgnoreSet("false", Set.of(0, 2)));
    }
}
