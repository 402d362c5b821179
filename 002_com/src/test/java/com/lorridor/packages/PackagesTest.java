/*
 * Checks that Packages, given a system folder package and a user folder package, serves a file
 * present in both from its newer copy. It also checks that names match regardless of case and that
 * a missing file is reported as absent.
 */
package com.lorridor.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** System files are looked up through the packages as PEApplication sets them up: system, then user folder. */
public class PackagesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a file under the temporary root and sets its modification time, which decides between
     * copies of the same name.
     */
    private File write(String dir, String name, String content, long modified) throws Exception {
        File file = new File(tmp.getRoot(), dir + File.separator + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        file.setLastModified(modified);
        return file;
    }

    private String read(Packages packages, String name) throws Exception {
        try (InputStream in = packages.getFileAsStream(null, name)) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void newestFileWinsAndNamesIgnoreCase() throws Exception {
        // The user copy is dated 100000000000 ms later than the system copy.
        write("sys", "Beans/Comp/Comp.bean", "system", 1000000000000L);
        write("sys", "Config/PE.cfg", "config", 1000000000000L);
        write("user", "Beans/Comp/Comp.bean", "user", 1100000000000L);
        Packages packages = new Packages(tmp.getRoot().getPath(), null);
        packages.addPackage(new FolderPackage(new File(tmp.getRoot(), "sys").getPath()));
        packages.addPackage(new FolderPackage(new File(tmp.getRoot(), "user").getPath()));

        // The lookup name differs in case from the written path, yet it finds the newer user copy;
        // PE.cfg exists only in the system folder.
        assertEquals("user", read(packages, "Beans" + File.separator + "comp" + File.separator + "COMP.bean"));
        assertEquals("config", read(packages, "Config" + File.separator + "PE.cfg"));
        assertFalse(packages.fileExists(null, "Config" + File.separator + "Missing.cfg"));
    }
}
