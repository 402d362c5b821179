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

    @Test
    public void extensionIsNotTakenFromTheFolders() {
        assertEquals("", UtilsFile.getFileExtension("src.v2/Makefile"));
        assertEquals("src.v2/Makefile.h", UtilsFile.changeFileExtension("src.v2/Makefile", ".h"));
        assertEquals("src.v2/main.h", UtilsFile.changeFileExtension("src.v2/main.c", ".h"));
    }

    @Test
    public void relativeNameHoldingTheDirectoryTextIsJoinedToIt() {
        assertEquals(UtilsFile.convertToOSPathFormat("/p/src/p/a.c"), UtilsFile.makeFullPath("/p", "src/p/a.c"));
    }

    @Test
    public void oneCharacterNameIsJoinedToTheDirectory() {
        assertEquals(UtilsFile.convertToOSPathFormat("/p/src/a"), UtilsFile.makeFullPath("/p/src", "a"));
    }
}
