/*
 * Checks sorted insertion, case-insensitive lookup and removal, splitting a "name=value" line, and
 * assign rejecting an object of another kind.
 */
package com.lorridor.runtime.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorridor.runtime.sysutils.ExceptionDelphi;

import org.junit.Test;

/** The Delphi string list rules that the engine's lists (symbols, defines, item values) rest on. */
public class TStringListTest {

    @Test
    public void sortedListIgnoresDuplicatesAndFindsWithoutCase() {
        TStringList list = new TStringList(0);
        list.setSorted(true);
        list.add("beta");
        list.add("Alpha");
        // The sorted list already holds "Alpha" at 0 and "beta" at 1, so adding "BETA" returns 1
        // and the count stays 2.
        assertEquals(1, list.add("BETA"));
        assertEquals(2, list.count());
        assertEquals("Alpha", list.get(0));
        assertTrue(list.contains("ALPHA"));
        // Removal finds the entry regardless of case, as contains does.
        list.remove("alpha");
        assertFalse(list.contains("Alpha"));
    }

    @Test
    public void namesAndValues() {
        TStringList list = new TStringList();
        list.add("Dir=a=b");
        // The split is at the first '=', so the value keeps the second one, and the name lookup
        // ignores case.
        assertEquals("a=b", list.getValue("dir"));
        assertEquals("Dir", TStringList.extractName("Dir=a=b"));
        assertEquals("a=b", TStringList.extractValue("Dir=a=b"));
        // A line with no '=' has an empty value.
        assertEquals("", TStringList.extractValue("NoValue"));
    }

    @Test(expected = ExceptionDelphi.class)
    public void assignFromAnotherKindOfObjectFails() {
        // A plain TPersistent is not something a string list can copy from, so assign throws
        // ExceptionDelphi.
        new TStringList().assign(new TPersistent());
    }
}
