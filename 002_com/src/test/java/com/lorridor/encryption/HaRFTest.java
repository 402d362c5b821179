/*
 * Checks that HaRF returns a plain system file byte for byte with encode type 0. It also checks
 * that a file beginning with the PE 2.0 header decodes to null and reports the not-found mask.
 */
package com.lorridor.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import com.lorridor.core.PEinterface.IPEApplication;

import org.junit.Test;

/** System files pass through HaRF: plain files come back unchanged, unsupported encoded files as missing. */
public class HaRFTest {

    private static BufferedInputStream stream(String text) {
        // The text becomes bytes in the default charset, the same one the expected arrays use, so
        // the comparison does not depend on which charset that is.
        return new BufferedInputStream(new ByteArrayInputStream(text.getBytes()));
    }

    @Test
    public void plainFileIsReturnedUnchanged() throws IOException {
        HaRF harf = new HaRF("", "Config\\PE.cfg");
        String plain = "[Main]\r\nUserDataPathSubDir=Data\r\n";
        assertArrayEquals(plain.getBytes(), harf.HaRFDecode(stream(plain)));
        assertEquals(0, harf.getEncodeType(stream(plain)));
    }

    @Test
    public void unsupportedEncodedFileReadsAsMissing() throws IOException {
        HaRF harf = new HaRF("", "Beans\\X\\X.bean");
        // The header line marks the file; the rest is content after it.
        String demo = "### PE 2.0 ###\r\n0123456789abcdef";
        assertNull(harf.HaRFDecode(stream(demo)));
        assertEquals(IPEApplication.fctNOTFOUND_MASK, harf.getEncodeType(stream(demo)));
    }
}
