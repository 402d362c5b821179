/*
 * Checks that file names and extensions come only from the last path segment, that makeFullPath
 * joins a relative name to a directory, and that Base64 text is written to disk as its decoded
 * bytes.
 */
package com.lorridor.utils.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;

/** File name parts taken from paths; files written from Base64 text. */
public class UtilsFileTest {

    @Test
    public void nameWithoutExtensionIgnoresDotsInTheFolders() {
        // The dot in "src.v2" is in a folder name, so only "main.c" is split, and "Makefile" has
        // no extension to strip.
        assertEquals("main", UtilsFile.getFileNameWithoutExtension("src.v2/main.c"));
        assertEquals("Makefile", UtilsFile.getFileNameWithoutExtension("src.v2/Makefile"));
    }

    @Test
    public void extensionIsNotTakenFromTheFolders() {
        assertEquals("", UtilsFile.getFileExtension("src.v2/Makefile"));
        // With no extension present, the new one is appended rather than replacing "v2".
        assertEquals("src.v2/Makefile.h", UtilsFile.changeFileExtension("src.v2/Makefile", ".h"));
        assertEquals("src.v2/main.h", UtilsFile.changeFileExtension("src.v2/main.c", ".h"));
    }

    @Test
    public void relativeNameHoldingTheDirectoryTextIsJoinedToIt() {
        // The relative name contains "p", the directory's own text, yet it is still appended,
        // giving /p/src/p/a.c. The expected value goes through convertToOSPathFormat so that
        // separators match on any OS.
        assertEquals(UtilsFile.convertToOSPathFormat("/p/src/p/a.c"), UtilsFile.makeFullPath("/p", "src/p/a.c"));
    }

    @Test
    public void oneCharacterNameIsJoinedToTheDirectory() {
        assertEquals(UtilsFile.convertToOSPathFormat("/p/src/a"), UtilsFile.makeFullPath("/p/src", "a"));
    }

    @Test
    public void decodedBase64BytesAreWrittenAsTheyAre() throws Exception {
        // The bytes include 0x00, 0x80, 0xFF and the pair 0xC3 0x28, which is not valid UTF-8, so
        // any round trip through text would change them.
        byte[] bytes = { 0, (byte) 0x80, (byte) 0xFF, (byte) 0xC3, 0x28 };
        File file = File.createTempFile("data", ".bin");
        file.deleteOnExit();
        assertTrue(UtilsFile.writeFileDecodeB64(file.getPath(), Base64.getEncoder().encodeToString(bytes)));
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
    }
}
