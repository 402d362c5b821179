package com.lorridor.packages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Update packages (import of packages): LZHUF-compressed description, package and index with a CRC32. */
public class UpdatePackageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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
        String pakName = new File(tmp.getRoot(), "x.pak").getPath();
        UpdatePackage update = new UpdatePackage();
        update.decompress(new ByteArrayInputStream(packed), pakName);
        assertEquals("Test package", new String(update.getDescription()));
        assertArrayEquals("pak".getBytes(), Files.readAllBytes(new File(pakName).toPath()));
        assertArrayEquals("index".getBytes(), Files.readAllBytes(new File(pakName + ".Index").toPath()));
    }

    @Test(expected = UpdatePackageException.class)
    public void unknownHeaderIsRefused() throws Exception {
        byte[] packed = pack("pak", "index");
        packed[0] = 'X';
        new UpdatePackage().decompress(new ByteArrayInputStream(packed), new File(tmp.getRoot(), "y.pak").getPath());
    }
}
