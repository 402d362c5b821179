/*
 * Holds the description of one register: address, width, name, hint, bit-field groups, and two
 * binary-digit strings for the after-reset and initial values. Setters fill the register, and
 * setWidth should come before setBits or setInitValueMask because both build arrays or strings of
 * that width. setBits also derives a per-bit view of the groups. applyNewRegisterSettings keeps
 * the previous initial value so that isChanged and getOldInitValue can compare it with the current
 * one.
 */
package com.lorridor.core.db;

import com.lorridor.debug.Logging;
import com.lorridor.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.text.MessageFormat;

/**
 * Implementation of single MCU Register
 */
public class CPURegister implements ICPURegister {

    private BigInteger address = BigInteger.ZERO;

    private BigInteger initValue = BigInteger.ZERO;

    private ICPURegisterBit[] bits;
    /**
     * One entry per bit position, sized by width and filled by expandBitGroups; positions covered
     * by no group stay null.
     */
    private ICPURegisterBit[] singleBits;

    private int width;

    private String name;

    private String hint;

    private String afterResetMask;

    private String initValueMask;


    // owner of this register
    private Object owner;
    
    // init value before the last applied register settings
    private BigInteger oldInitValue = BigInteger.ZERO;

    @Override
    public BigInteger getAddress() {
        return address;
    }

    @Override
    public ICPURegisterBit[] getBits() {
        return bits;
    }

    @Override
    public ICPURegisterBit[] getExpandedBits() {
        return singleBits;
    }

    @Override
    public BigInteger getInitValue() {
        return initValue;
    }

    /**
     * A '?' in the mask marks an unknown bit, so the value counts as valid only when no digit is
     * unknown.
     */
    @Override
    public boolean hasValidInitValue() {
        return !initValueMask.contains("?");
    }
    
    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public String getHint() {
        return hint;
    }

    @Override
    public String getExtendedHint() {
        return MessageFormat.format("{0,number}-bit register \"{1}\" at address 0x{2} \nDescription: {3}", new Object[] {
                Integer.valueOf(width), name, NumberFormatter.formatHexadecimal(address, 4), getHint() });
    }

    @Override
    public String getName() {
        return name;
    }

    public void setAddress(BigInteger address) {
        this.address = address;
    }

    /**
     * Characters of the old mask that are '0' or '1' take the new digit at that position, and any
     * other character such as '?' is kept. For example, old mask "1?0" with new binary text "101"
     * gives "1?1". The old mask must be at least as long as the new text.
     */
    @Override
    public void setInitValue(BigInteger initValue) {
        this.initValue = initValue;
        // update the value mask
        String newMask = new StringBuffer(NumberFormatter.formatBinary(initValue, width)).toString();
        
        StringBuffer tmpBuff = new StringBuffer();
        if (initValueMask.length() != 0) {
            for (int i = 0; i < newMask.length(); i++) {
                char origChar = initValueMask.charAt(i);
                if ((origChar == '0') || (origChar == '1')) {
                    tmpBuff.append(newMask.charAt(i)); // use new value instead of propotype/old one
                } else {
                    tmpBuff.append(origChar);
                }
            }
            initValueMask = tmpBuff.toString();
        } else {
            initValueMask = newMask.toString();
        }

    }

    public void setBits(ICPURegisterBit[] bits) {
        this.bits = bits;
        expandBitGroups();
    }

    /**
     * A group of width w at offset o fills slots o to o+w-1 with duplicates. Multi-bit groups are
     * split into width-1 bits with their own offset and a name suffixed by index, so "MODE" of
     * width 2 at offset 4 gives "MODE0" in slot 4 and "MODE1" in slot 5. Groups reaching past
     * width throw an index error.
     */
    private void expandBitGroups() {
        if (bits==null) {
            singleBits=null;
            return;
        }
        singleBits=new ICPURegisterBit[width];
        for (int i=0; i<bits.length; i++) {
            ICPURegisterBit bit=bits[i];
            for (int j=0; j<bit.getWidth(); j++) {
                singleBits[bit.getOffset()+j] = bit.duplicate();
                if (bit.getWidth()>1) {
                    singleBits[bit.getOffset()+j].setOffset(bit.getOffset()+j);
                    singleBits[bit.getOffset()+j].setWidth(1);
                    singleBits[bit.getOffset()+j].setName(bit.getName()+String.valueOf(j));
                }
            }
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setAfterResetMask(String afterResetMask) {
        this.afterResetMask = afterResetMask;
    }

    /**
     * Unknown '?' digits are read as 0 to derive the numeric value, so "1?01" gives 9. If parsing
     * fails for any reason, the value becomes zero and the mask is rebuilt from zero at the
     * current width.
     */
    public void setInitValueMask(String initValueMask) {
        if ((initValueMask == null) || (initValueMask.length() == 0)) {
            Logging.logDebug(MessageFormat.format("Register {0} has empty initValue mask'", new Object[] { this
                    .getName() }), "com.elnerix.lorridor.core");
        }
        this.initValueMask = initValueMask;
        try {
            this.initValue = new BigInteger(initValueMask.replace('?', '0'), 2);
        } catch (Exception e) {
            this.initValue = BigInteger.ZERO;
            // may be there is no initialization value
            this.initValueMask = new StringBuffer(NumberFormatter.formatBinary(initValue, width)).toString();
        }
    }

    @Override
    public String getAfterResetMask() {
        return afterResetMask;
    }

    /**
     * Any character other than 0 or 1 makes the parse fail, and -1 is then returned to mean the
     * value after reset is undetermined.
     */
    @Override
    public BigInteger getAfterReset() {
        BigInteger afterReset;
        try {
            afterReset = new BigInteger(afterResetMask, 2);
        } catch (NumberFormatException e) {
            afterReset = BigInteger.ONE.negate(); // if the mask contains 'x' - then any value is possible after reset
        }
        return afterReset;
    }

    @Override
    public String getInitValueMask() {
        return initValueMask;
    }

    @Override
    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }
    
    /**
     * The current value is saved before it is overwritten, so isChanged reports a difference. With
     * null, old and current are equal, so isChanged becomes false.
     */
    @Override
    public void applyNewRegisterSettings(ICPURegister newReg) {
        oldInitValue=initValue;
        if (newReg!=null) {
            setInitValue(newReg.getInitValue());
        } else {
            oldInitValue=initValue;
        }
    }
    
    @Override
    public boolean isChanged() {
        if (!oldInitValue.equals(initValue)) return true;
        return false;
    }

    @Override
    public BigInteger getOldInitValue() {
        return oldInitValue;
    }

    /**
     * ORs together the masks of every group that is not read-only; with no groups the mask is
     * zero.
     */
    @Override
    public BigInteger getWritableMask() {
        BigInteger mask = BigInteger.ZERO;
        if (bits == null) return mask;
        for (ICPURegisterBit bit:bits) {
            if (!bit.isReadOnly()) mask = mask.or(bit.getMask());
        }
        return mask;
    }

    /**
     * An empty group array counts as fully read-only.
     */
    @Override
    public boolean isAllReadOnly() {
        if (bits.length==0) return true; // if no bits, there should not be write rights
        int rdOnlyBits=0;
        for (ICPURegisterBit bit:bits) {
            if (bit.isReadOnly()) rdOnlyBits++;
        }
        if (rdOnlyBits==bits.length) return true;
        return false;
    }

    @Override
    public boolean isAnyBitReadOnly() {
        for (ICPURegisterBit bit:bits) {
            if (bit.isReadOnly()) return true;
        }
        return false;
    }        
}
