/*
 * Checks Pascal string positions counted from 1, round-half-to-even rounding, truncation, fixed
 * and scientific formatting, VAL parsing of decimal and hex text, and the error for a number too
 * wide for its field.
 */
package mhc.runtime.pas;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import com.lorridor.runtime.sysutils.ExceptionDelphi;

import org.junit.Test;

/** Pascal string positions, rounding and number formatting used by the macro processor and items. */
public class SYSTEMTest {

    @Test
    public void stringsCountFromOne() {
        assertEquals("ell", SYSTEM.Copy("hello", 2, 3));
        // Starting one past the end of "hello" gives an empty string.
        assertEquals("", SYSTEM.Copy("hello", 6, 1));
        StringBuffer text = new StringBuffer("prefix:value");
        // "prefix:" is 7 characters, so keeping the text from position 8 leaves "value".
        SYSTEM.makeSubString(text, 8, text.length());
        assertEquals("value", text.toString());
        // Deleting 2 characters from position 1 removes "va".
        SYSTEM.Delete(text, 1, 2);
        assertEquals("lue", text.toString());
    }

    @Test
    public void roundingAndFormatting() {
        // Halves round to the even neighbour: 2.5 gives 2 and 3.5 gives 4.
        assertEquals(BigInteger.valueOf(2), SYSTEM.round(2.5));
        assertEquals(BigInteger.valueOf(4), SYSTEM.round(3.5));
        // trunc drops the fraction toward zero, so -2.7 gives -2.
        assertEquals(BigInteger.valueOf(-2), SYSTEM.trunc(-2.7));
        assertEquals("1.25", SYSTEM.doubleToStrWithPrecs(1.25, 0, 2, true));
        // A precision of -1 with a width of 17 gives scientific notation with a leading space and
        // a four-digit exponent.
        assertEquals(" 1.00000000E-0013", SYSTEM.doubleToStrWithPrecs(1e-13, 17, -1, true));
    }

    @Test
    public void valReadsNegativeDecimalsAndFullLongwords() {
        SYSTEM_PLONGINT code = new SYSTEM_PLONGINT(0);
        SYSTEM_PLONGINT longint = new SYSTEM_PLONGINT(0);
        SYSTEM.VAL("-12", longint, code);
        assertEquals(-12, longint.val);
        SYSTEM.VAL("-$1F", longint, code);
        assertEquals(-31, longint.val);
        SYSTEM_PLONGWORD longword = new SYSTEM_PLONGWORD(0);
        // A code of 0 means the whole text was read; 4294967295 does not fit a Java int and is
        // held as its bit pattern, -1.
        SYSTEM.VAL("$FFFFFFFF", longword, code);
        assertEquals(0, code.val);
        assertEquals(-1, longword.val);
    }

    @Test(expected = ExceptionDelphi.class)
    public void numberWiderThanItsFieldIsAConvertError() {
        // 1234 needs four digits but only 3 are allowed.
        SYSTEM.IntToStr(1234, new StringBuffer(), 3);
    }
}
