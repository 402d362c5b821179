/*
 * Builds an 8-bit register with an init mask, an after-reset mask and two bit fields, then checks
 * the values derived from the masks and the effect of editing the init value.
 */
package com.lorridor.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

/** Register init values as the Registers view loads, shows and edits them (BunchOfRegisterLoader). */
public class CPURegisterTest {

    private static CPURegister register() {
        CPURegister reg = new CPURegister();
        reg.setName("PTAD");
        reg.setWidth(8);
        reg.setAfterResetMask("0000xx00");
        reg.setInitValueMask("10?10100");
        reg.setBits(new ICPURegisterBit[] { bit(reg, "MODE", 2, 3, false), bit(reg, "FLAG", 7, 1, true) });
        reg.applyNewRegisterSettings(null);
        return reg;
    }

    private static CPURegisterBit bit(CPURegister reg, String name, int offset, int width, boolean readOnly) {
        CPURegisterBit bit = new CPURegisterBit();
        bit.setParent(reg);
        bit.setName(name);
        bit.setOffset(offset);
        bit.setWidth(width);
        bit.setReadOnly(readOnly);
        return bit;
    }

    @Test
    public void bitFieldsShowTheirPartOfTheRegister() {
        CPURegister reg = register();
        // Reading the init mask 10?10100 with ? as 0 gives 10010100 = 0x94. MODE covers bits 2 to
        // 4, which hold 101 = 5, and bit 3 is its second bit, MODE1. Bit 0 belongs to no field, so
        // its expanded entry is null.
        assertEquals(BigInteger.valueOf(0x94), reg.getInitValue());
        assertEquals(BigInteger.valueOf(5), reg.getBits()[0].getInitValue());
        assertEquals("101", reg.getBits()[0].getInitValueMask());
        assertEquals("MODE1", reg.getExpandedBits()[3].getName());
        assertNull(reg.getExpandedBits()[0]);
        // an after-reset mask that is not all binary gives no reset value, for the bits too
        assertEquals(BigInteger.ONE.negate(), reg.getBits()[1].getAfterReset());
    }

    @Test
    public void editingKeepsUnknownBitsAndReadOnlyFields() {
        CPURegister reg = register();
        // Only MODE's bits 2 to 4 are writable, giving 0x1C, since FLAG is read-only. Writing 0x08
        // gives 00001000, with the unknown bit 5 still shown as ?.
        assertEquals(BigInteger.valueOf(0x1C), reg.getWritableMask());
        reg.setInitValue(BigInteger.valueOf(0x08));
        assertEquals("00?01000", reg.getInitValueMask());
        assertTrue(reg.isChanged());
        assertTrue(reg.getBits()[0].isChanged());
    }
}
