package com.lorridor.utils.files;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** File name parts taken from paths. */
public class UtilsFileTest {

    @Test
    public void nameWithoutExtensionIgnoresDotsInTheFolders() {
        assertEquals("main", UtilsFile.getFileNameWithoutExtension("src.v2/main.c"));
        assertEquals("Makefile", UtilsFile.getFileNameWithoutExtension("src.v2/Makefile"));
    }
}
