/*
 * Launches a separate JVM that runs the OSGi framework jar. It uses a test config.ini copied into
 * a temporary configuration area, with a new workspace and user directory under the same temporary
 * folder. The test then waits for the process and asserts on the results file written inside it.
 * The path of that file reaches the child through the lorridor.tests.results system property, and
 * the child's combined output goes to the log file.
 */
package com.lorridor.host;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Starts the program as host/start does (the Eclipse IDE workbench with the project's plug-ins, a fresh workspace, the
 * engine pointed at data/) with the test fragment installed, which runs every *PluginTest inside it.
 */
public class HostTest {

    @Test
    public void pluginTestsPassInsideTheWorkbench() throws Exception {
        // The eclipse.dir property can point at another installation; the default is
        // target/eclipse, relative to the working directory.
        Path eclipse = Paths.get(System.getProperty("eclipse.dir", "target/eclipse")).toAbsolutePath();
        Path tmp = Files.createTempDirectory("lorridor-host");
        Path config = Files.createDirectories(tmp.resolve("configuration"));
        // The copy keeps -clean and the run's own state in a throwaway configuration area and out
        // of the installation.
        Files.copy(eclipse.resolve("configuration-test/config.ini"), config.resolve("config.ini"));
        Path results = tmp.resolve("results.txt");
        Path log = tmp.resolve("workbench.log");
        ProcessBuilder pb = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Xmx2g", "-Dlorridor.tests.results=" + results,
                "-jar", eclipse.resolve("plugins/org.eclipse.osgi-3.22.0.jar").toString(),
                "-configuration", config.toUri().toString(), "-data", tmp.resolve("workspace").toString(),
                "-clean", "-consoleLog");
        // MCU_TOOLS_HOME is resolved from the test's working directory, so the test must run where
        // data/ exists.
        pb.environment().put("MCU_TOOLS_HOME", new File("data").getAbsolutePath());
        pb.environment().put("PE_WORK_DIR", Files.createDirectories(tmp.resolve("user")).toString());
        pb.redirectErrorStream(true).redirectOutput(log.toFile());
        Process p = pb.start();
        // Polls once a second for at most 15 minutes. It stops early when the process exits or
        // when the log shows an application error.
        long end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(15);
        while (!p.waitFor(1, TimeUnit.SECONDS) && System.currentTimeMillis() < end)
            if (Files.readString(log).contains("!MESSAGE Application error"))
                break;
        if (p.isAlive() && !Files.exists(results)) // the threads of a workbench that hangs, for the log
            new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "jcmd").toString(), String.valueOf(p.pid()),
                    "Thread.print").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log.toFile()))
                    .start().waitFor(1, TimeUnit.MINUTES);
        // The process is killed in every case. A workbench that finished has already halted
        // itself, so this matters only for one that hung or failed.
        p.destroyForcibly();
        String text = Files.exists(results) ? Files.readString(results) : "no results; workbench log:\n" + Files.readString(log);
        System.out.println(text);
        // Passes only when the summary reports no failures and a nonzero run count. The trailing
        // space in "run=0 " keeps "run=05" from matching. When there are no results, the text is
        // the log, which has neither, so the test fails and shows it.
        assertTrue(text, text.contains(" failures=0") && !text.contains("run=0 "));
    }
}
