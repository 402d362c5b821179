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

    @Override
    public void earlyStartup() {
        String results = System.getProperty("lorridor.tests.results");
        if (results == null)
            return;
        StringWriter out = new StringWriter();
        PrintWriter pw = new PrintWriter(out);
        try {
            IWorkbench workbench = PlatformUI.getWorkbench();
            while (workbench.isStarting())
                Thread.sleep(200);
            List<Class<?>> classes = new ArrayList<>();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(
                    getClass().getResourceAsStream("/plugin-tests.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null;)
                    if (!line.isBlank())
                        classes.add(Class.forName(line.trim()));
            }
            Result result = new JUnitCore().run(classes.toArray(new Class<?>[0]));
            for (Failure f : result.getFailures())
                pw.println("FAILED " + f.getTestHeader() + "\n" + f.getTrace());
            pw.println("run=" + result.getRunCount() + " failures=" + result.getFailureCount());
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
        Runtime.getRuntime().halt(0);
    }
}
