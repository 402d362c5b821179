/*
 * Describes a field of width bits at a given offset inside a parent register, and reads its values
 * out of the parent. The mask is derived from width and offset and is recomputed by either setter,
 * so numeric values come from masking the parent's value and shifting it right. String masks are
 * cut out of the parent's string with the most significant bit first. duplicate copies the
 * settings into a new instance of the same runtime class.
 */
package com.lorridor.core.db;

import com.lorridor.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.text.MessageFormat;

public class CPURegisterBit implements ICPURegisterBit {
	/**
	 * Stays zero until setOffset or setWidth is called, even though width already defaults to 1.
	 */
	private BigInteger	mask = BigInteger.ZERO;
	private int				offset;
	ICPURegister			parent;
	private int				width = 1;
	private boolean		readOnly;
	private String		hint;
	private String		name;

	public CPURegisterBit() {
	}

	public BigInteger getAfterReset() {
		// A parent value of -1 is passed through unmasked. Otherwise, with after-reset 0xB4,
		// offset 4 and width 2, the mask is 0x30, 0xB4 AND 0x30 gives 0x30, and shifting right by
		// 4 gives 3.
		BigInteger ar = parent.getAfterReset();
		if (ar.compareTo(BigInteger.ONE.negate()) == 0)
			return ar;
		return ar.and(mask).shiftRight(offset);
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#getAfterResetMask()
	 */
	public String getAfterResetMask() {
		// Index 0 of the string is the register's top bit, so the field spans
		// parentWidth-offset-width up to parentWidth-offset. For an 8-bit register with offset 4
		// and width 2, that is substring(2, 4). The string must be at least parentWidth characters
		// long.
		String value = parent.getAfterResetMask();
		return value.substring(parent.getWidth() - offset - width,
				parent.getWidth() - offset);
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#getInitValueMask()
	 */
	public String getInitValueMask() {
		String value = parent.getInitValueMask();
		return value.substring(parent.getWidth() - offset - width,
				parent.getWidth() - offset);
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#getInitValue()
	 */
	public BigInteger getInitValue() {
		// Unlike getAfterReset, there is no pass-through for -1 here, so every parent value is
		// masked and shifted.
		return parent.getInitValue().and(mask).shiftRight(offset);
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#getMask()
	 */
	public BigInteger getMask() {
		return mask;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#getOffset()
	 */
	public int getOffset() {
		return offset;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#getParent()
	 */
	public ICPURegister getParent() {
		return parent;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#getWidth()
	 */
	public int getWidth() {
		return width;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#isReadOnly()
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#getHint()
	 */
	public String getHint() {
		return hint;
	}

	/**
	 * Returns hint unless hint is empty and name is "Unused". In other words returns
	 * non-empty hint or new hint stating that bit is unused.
	 */
	protected String getHintUnused() {
		String aHint = getHint();
		// The fallback text applies only when the hint is exactly the empty string; a null hint is
		// returned as null.
		if ("".equals(aHint) && "Unused".equals(name))
			aHint = "This bit is unused.";
		return aHint;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#getExtendedHint()
	 */
	public String getExtendedHint() {
		// A single bit shows one position, while a group shows offset through offset+width-1;
		// offset 3 with width 4 prints "bits 3-6". A missing parent prints "N/A" instead of
		// failing.
		if (width == 1)
			return MessageFormat
					.format(
							"Bit \"{0}\", bit {1,number} of register \"{2}\", mask 0x{3}" +
									" \nDescription: {4}",

							new Object[] { name, Integer.valueOf(offset),
									parent == null ? "N/A" : parent.getName(),
									NumberFormatter.formatHexadecimal(mask, 2) ,
									getHintUnused()});
		else
			return MessageFormat
					.format(
							"Bits group \"{0}\", bits {1,number}-{5,number} of register \"{2}\", mask 0x{3}" +
									" \nDescription: {4}",

									new Object[] { name, Integer.valueOf(offset),
											parent == null ? "N/A" : parent.getName(),
													NumberFormatter.formatHexadecimal(mask, 2) ,
													getHintUnused(), Integer.valueOf(offset + width -1)});
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#getName()
	 */
	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#setOffset(int)
	 */
	public void setOffset(int offset) {
		this.offset = offset;
		updateMask();
	}

	/**
	 * Recomputes the mask from the current width and offset.
	 */
	private void updateMask() {
		// Sets the low width bits, then moves them up by offset. Width 3 at offset 2 gives 0b111
		// shifted left 2, which is 0x1C. A width of 0 or less leaves the mask at zero.
		mask = BigInteger.ZERO;
		for (int i = 0; i < width; i++)
			mask = mask.setBit(i);
		mask = mask.shiftLeft(offset);
	}

	public void setParent(ICPURegister parent) {
		this.parent = parent;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#setWidth(int)
	 */
	public void setWidth(int width) {
		this.width = width;
		updateMask();
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#setReadOnly(boolean)
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#setHint(java.lang.String)
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.db.ICPURegisterBit#setName(java.lang.String)
	 */
	public void setName(String name) {
		this.name = name;
	}

	public CPURegisterBit duplicate() {
		CPURegisterBit newBit = null;
		try {

			// Reflection creates the runtime subclass, so that subclass needs an accessible
			// no-argument constructor. If creation fails, the method prints the stack trace and
			// returns null. The parent is shared with the original, not copied.
			newBit = this.getClass().newInstance();
			newBit.setName(name);
			newBit.setHint(hint);
			newBit.setOffset(offset);
			newBit.setParent(parent);
			newBit.setReadOnly(readOnly);
			// Setting width after offset recomputes the mask a second time, so the copy ends with
			// the same mask as the original.
			newBit.setWidth(width);

		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return newBit;
	}

	/**
	 *
	 * @return true if value of the bit is changed in comparison with initial one
	 */
	public boolean isChanged() {
		// Only the bits under this field's mask are compared, so changes elsewhere in the parent
		// register do not count.
		if(parent.getOldInitValue().and(mask).compareTo(parent.getInitValue().and(mask) ) !=0)
		  return true;
		else
			return false;
	}

	public String toString() {
		// Calls parent.getName() with no null check, so a bit without a parent cannot be printed,
		// unlike getExtendedHint.
		return String
				.format("CPURegisterBit: mask=%s, offset=%s, reg=%s, width=%s, readOnly=%s, name=%s",
						mask, offset, parent.getName(), width, readOnly, name);
	}

}
