/*
 * Checks that IniLoader reads INI text one section at a time, with each readSection call followed
 * by readValuesToMap for the pairs under that header.
 */
package com.lorridor.utils.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.junit.Test;

/** Reads a PE.cfg-like file the way PEApplication.loadPEConfig does: two sections, one map each. */
public class IniLoaderTest {

    @Test
    public void readsSectionsInOrderAndSkipsComments() throws Exception {
        // The ";" line and the blank line are expected to be skipped, and "key=a=b" to split only
        // at its first "=".
        String cfg = "; comment\n[Main]\nUserDataPathSubDir=Data\nkey=a=b\n\n[Second]\nPreferredInspectorViews=graphical\n";
        IniLoader loader = new IniLoader(new ByteArrayInputStream(cfg.getBytes("UTF-8")));
        assertEquals("Main", loader.readSection());
        Map<String, String> main = loader.readValuesToMap();
        assertEquals("Data", main.get("UserDataPathSubDir"));
        assertEquals("a=b", main.get("key"));
        assertEquals("Second", loader.readSection());
        assertEquals("graphical", loader.readValuesToMap().get("PreferredInspectorViews"));
        // Once the sections are used up, readSection gives null.
        assertNull(loader.readSection());
    }
}
