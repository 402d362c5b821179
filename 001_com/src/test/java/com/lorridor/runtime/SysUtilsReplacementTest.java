package com.lorridor.runtime;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;

import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.TSearchRec;

import org.junit.Test;

/** Delphi-style number and string conversions that the engine applies to values read from its files. */
public class SysUtilsReplacementTest {

    @Test
    public void integerTextInPascalAndCFormats() {
        assertEquals(-31, SysUtilsReplacement.strToInt(" -$1F "));
        assertEquals(255, SysUtilsReplacement.strToInt("0xFF"));
        // Eight hex digits with the top bit set read as a negative 32-bit value, as in Pascal.
        assertEquals(-1, SysUtilsReplacement.strToInt("$FFFFFFFF"));
        assertEquals(7, SysUtilsReplacement.strToIntDef("12a", 7));
        assertEquals(7, SysUtilsReplacement.strToIntDef("--1", 7));
        // Big integers take the same syntax without the sign wrap.
        assertEquals(BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE),
                SysUtilsReplacement.strToBigInt("$FFFFFFFFFFFFFFFF"));
        assertEquals(BigInteger.ZERO, SysUtilsReplacement.strToBigIntDef("x", BigInteger.ZERO));
        assertEquals("FFFFFFFF", SysUtilsReplacement.intToHex(-1, 2));
        assertEquals("001F", SysUtilsReplacement.intToHex(31, 4));
    }

    @Test
    public void stringReplaceKeepsCaseOutsideMatches() {
        assertEquals("xBx", SysUtilsReplacement.stringReplace("aBA", "a", "x", true, true));
        assertEquals("xBA", SysUtilsReplacement.stringReplace("aBA", "A", "x", false, true));
        assertEquals(4, SysUtilsReplacement.lastDelimiter("\\.", "a\\b.c"));
    }

    @Test
    public void fileMaskMatchesNamesWhateverTheirCase() throws Exception {
        File dir = Files.createTempDirectory("findfirst").toFile();
        dir.deleteOnExit();
        File file = new File(dir, "cpu.c");
        file.createNewFile();
        file.deleteOnExit();
        TSearchRec sr = new TSearchRec();
        assertEquals(0, SysUtilsReplacement.findFirst(dir.getPath() + "\\CPU.C", SysUtils.faAnyFile, sr));
        assertEquals("cpu.c", sr.SRName);
        SysUtilsReplacement.findClose(sr);
    }
}
