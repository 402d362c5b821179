/*
 * Runs as an early-startup contribution, and only when the results property is set. It waits for
 * the workbench to finish starting and loads each listed class by name. Each class runs through
 * JUnitCore on its own daemon thread with a time limit. Failure traces and totals are gathered
 * into one text, which is written to the results file before the JVM halts. Halting with status 0
 * ends the process whatever the outcome; HostTest reads the outcome from the file.
 */
package com.lorridor.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the *PluginTest classes (listed in plugin-tests.txt) inside the started workbench, writes their result to the
 * file named by the system property lorridor.tests.results and closes the workbench. Used by HostTest only.
 */
public class PluginTestRunner implements IStartup {
    /**
     * This is the limit per class. A class that exceeds it counts as one run and one failure,
     * however many tests it holds.
     */
    private static final int CLASS_MINUTES = 4;

    @Override
    public void earlyStartup() {
        String results = System.getProperty("lorridor.tests.results");
        // Without the property, for example in an ordinary workbench start, nothing runs.
        if (results == null)
            return;
        StringWriter out = new StringWriter();
        PrintWriter pw = new PrintWriter(out);
        try {
            IWorkbench workbench = PlatformUI.getWorkbench();
            // Tests start only after startup ends, because earlyStartup itself runs while the
            // workbench is still starting.
            while (workbench.isStarting())
                Thread.sleep(200);
            List<Class<?>> classes = new ArrayList<>();
            // The list is read from the root of this plug-in's classpath; names are trimmed and
            // blank lines are skipped. An unknown class name throws here, so no tests run and the
            // error goes to the runner failure below.
            try (BufferedReader r = new BufferedReader(new InputStreamReader(
                    getClass().getResourceAsStream("/plugin-tests.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null;)
                    if (!line.isBlank())
                        classes.add(Class.forName(line.trim()));
            }
            int run = 0, failures = 0;
            for (Class<?> c : classes) { // each class on its own thread, so that one that hangs is reported and left
                // A one-element array lets the lambda hand back its result. If it is still null
                // after join, the time ran out.
                Result[] result = new Result[1];
                Thread t = new Thread(() -> result[0] = new JUnitCore().run(c), c.getSimpleName());
                // The thread is a daemon, so a hung test thread does not hold the JVM.
                t.setDaemon(true);
                t.start();
                t.join(TimeUnit.MINUTES.toMillis(CLASS_MINUTES));
                if (result[0] == null) {
                    pw.println("FAILED " + c.getName() + ": did not end in " + CLASS_MINUTES + " minutes");
                    // The hung thread's current stack is printed to show where it stopped.
                    for (StackTraceElement e : t.getStackTrace())
                        pw.println("\tat " + e);
                    run++;
                    failures++;
                    continue;
                }
                for (Failure f : result[0].getFailures())
                    pw.println("FAILED " + f.getTestHeader() + "\n" + f.getTrace());
                run += result[0].getRunCount();
                failures += result[0].getFailureCount();
            }
            pw.println("run=" + run + " failures=" + failures);
        } catch (Throwable t) {
            pw.println("FAILED runner");
            t.printStackTrace(pw);
        }
        pw.flush();
        try {
            Files.write(Paths.get(results), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // halt ends the JVM at once, without running shutdown hooks or closing the workbench.
        Runtime.getRuntime().halt(0);
    }
}
