/*
 * Checks that UpdatePackage packs a description, a package and its index into one LZHUF-compressed
 * stream and reads them back. It also checks that decompress refuses a stream with an unknown
 * header or a bad CRC. The pack helper builds a valid stream in memory. Decompress writes the
 * package to the given path and the index to the same path plus ".Index". A refused stream must
 * leave a package already on disk unchanged and must create no index.
 */
package com.lorridor.packages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import com.lorridor.compress.Lzhuf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Update packages (import of packages): LZHUF-compressed description, package and index with a CRC32. */
public class UpdatePackageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Compresses the two strings as package and index behind the fixed description "Test package"
     * and returns the whole packed stream, which the tests then read back or corrupt.
     */
    private byte[] pack(String pak, String index) throws Exception {
        UpdatePackage update = new UpdatePackage();
        update.setDescription("Test package".getBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        update.compress(out, new ByteArrayInputStream(pak.getBytes()), new ByteArrayInputStream(index.getBytes()));
        return out.toByteArray();
    }

    @Test
    public void packageRoundTrip() throws Exception {
        // The CRC of this content has its top bit set.
        byte[] packed = pack("pak", "index");
        // Only the package path is passed in; the index is looked for next to it under this path
        // plus ".Index".
        String pakName = new File(tmp.getRoot(), "x.pak").getPath();
        UpdatePackage update = new UpdatePackage();
        update.decompress(new ByteArrayInputStream(packed), pakName);
        assertEquals("Test package", new String(update.getDescription()));
        assertArrayEquals("pak".getBytes(), Files.readAllBytes(new File(pakName).toPath()));
        assertArrayEquals("index".getBytes(), Files.readAllBytes(new File(pakName + ".Index").toPath()));
    }

    @Test
    public void packageWithAWrongCrcLeavesThePakInPlace() throws Exception {
        // Builds the unpacked content by hand: the header line, then the description and the
        // package, each behind a four-byte count with the low byte first (4 for "desc", 3 for
        // "new"), then the index, and last four zero bytes where the CRC goes.
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write("(((UNIS-update-package, version 01.01)))".getBytes());
        content.write(new byte[] { 4, 0, 0, 0, 'd', 'e', 's', 'c', 3, 0, 0, 0, 'n', 'e', 'w' });
        content.write("index".getBytes());
        content.write(new byte[] { 0, 0, 0, 0 }); // not the CRC32 of the bytes before it
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        // The four marker bytes go in front of the LZHUF data, uncompressed.
        packed.write("PElz".getBytes());
        new Lzhuf(new ByteArrayInputStream(content.toByteArray()), packed).encode();
        File pak = new File(tmp.getRoot(), "z.pak");
        // A package already at the target path, to prove that the refused stream does not
        // overwrite it.
        Files.write(pak.toPath(), "old".getBytes());
        try {
            new UpdatePackage().decompress(new ByteArrayInputStream(packed.toByteArray()), pak.getPath());
            fail("a wrong CRC is refused");
        } catch (UpdatePackageException e) {
        }
        assertArrayEquals("old".getBytes(), Files.readAllBytes(pak.toPath()));
        assertFalse(new File(pak.getPath() + ".Index").exists());
    }

    @Test(expected = UpdatePackageException.class)
    public void unknownHeaderIsRefused() throws Exception {
        byte[] packed = pack("pak", "index");
        // Changes the first byte of the packed stream, the first letter of the PElz marker, so the
        // header no longer matches.
        packed[0] = 'X';
        new UpdatePackage().decompress(new ByteArrayInputStream(packed), new File(tmp.getRoot(), "y.pak").getPath());
    }
}
