/*
 * Lets the user edit a register's init value as hexadecimal text in a tree column. Rows are
 * registers or register bits. canEdit opens only rows that are registers with at least one bit not
 * read-only. setValue takes the new value from an Integer, a Long or parsed hex text. It keeps old
 * bits outside the register's writable mask. If the value changed, it tells the owning Bean on a
 * background thread, applies the new settings, and refreshes the row.
 */
package com.lorridor.ui.registers.ui;

import com.lorridor.core.Bean;
import com.lorridor.core.db.ICPURegister;
import com.lorridor.core.db.ICPURegisterBit;
import com.lorridor.utils.ErrorBeep;
import com.lorridor.utils.NumberFormatter;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

class InitValueEditingSupport extends EditingSupport {
	
	/**
	 * Viewer data key under which a RegistersHelper may be stored; setValue reads it to pass the
	 * selected periphery to the Bean.
	 */
	public static final String PE_REG_HELPER_CLASS_KEY = "PE_REG_HELPER_CLASS_KEY";


	public InitValueEditingSupport(ColumnViewer viewer) {
		super(viewer);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.EditingSupport#canEdit(java.lang.Object)
	 */
	@Override
	protected boolean canEdit(Object element) {
		if (element instanceof ICPURegister) {
			return !((ICPURegister) element).isAllReadOnly();
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.EditingSupport#getCellEditor(java.lang.Object)
	 */
	@Override
	protected CellEditor getCellEditor(Object element) {
		Composite parnt = (Composite) getViewer().getControl();
		return new TextCellEditor(parnt);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.EditingSupport#getValue(java.lang.Object)
	 */
	@Override
	protected Object getValue(Object element) {
		if (element instanceof ICPURegister) {
			ICPURegister reg = (ICPURegister) element;
			// A register row shows its init value with width argument 2; a bit row below uses 1.
			return NumberFormatter.formatHexadecimal(reg.getInitValue(), 2);
		}
		if (element instanceof ICPURegisterBit) {
			ICPURegisterBit bit = (ICPURegisterBit) element;
			return NumberFormatter.formatHexadecimal(bit.getInitValue(), 1);
		}
		return null;
	}
	
	/**
	 * Takes the bits from initValue where mask is 1 and keeps oldValue elsewhere, e.g. initValue
	 * 0x3C, oldValue 0xA5, mask 0x0F gives 0x0C | 0xA0 = 0xAC.
	 */
	protected long roBitsMasked(long initValue, long oldValue, long mask) {
		final long masked = (initValue & mask) | (oldValue & ~mask);
		return masked;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.EditingSupport#setValue(java.lang.Object, java.lang.Object)
	 */
	@Override
	protected void setValue(Object element, Object value) {
		ICPURegister reg = null;
		if (element instanceof ICPURegister) {
			reg = (ICPURegister) element;
		}
		else
		if (element instanceof ICPURegisterBit) {
			ICPURegisterBit bit = (ICPURegisterBit) element;
			// A bit row writes through its parent register, so the whole register's init value is
			// replaced.
			reg =  bit.getParent();
		}
		
		if (reg != null) {
			long oldValue = reg.getInitValue();
			long roMask = reg.getWritableMask();
			if (value instanceof Integer) {
				reg.setInitValue(roBitsMasked((Integer)value, oldValue, roMask));
			}
			else
			if (value instanceof Long) {
				reg.setInitValue(roBitsMasked((Long)value, oldValue, roMask));
			}
			else {
				/* Let's try to convert it ourselves */
				try {
					// Text that fails to parse only beeps; the init value stays as it was, so the
					// change check below skips the apply step.
					reg.setInitValue(roBitsMasked(
							NumberFormatter.hexadecimalToDec(value.toString()), oldValue, roMask));
				} catch (StringIndexOutOfBoundsException | NumberFormatException e) {
					ErrorBeep.beep();
				}
			}
			// Compared after masking, so an edit that only touches non-writable bits counts as no
			// change.
			if (oldValue != reg.getInitValue()) {
				/* Value changed, apply it */
				/**
				 * At first inform bean about the change.
				 */
				Object owner = reg.getOwner();
				if (owner != null && owner instanceof Bean) {
					final Bean bean = (Bean) owner;
					// A final copy is needed because the anonymous Runnable can capture only final
					// or effectively final locals.
					final ICPURegister finalReg = reg;
					new Thread(new Runnable() {
						@Override
						public void run() {
							RegistersHelper regHelper = (RegistersHelper) getViewer().getData(PE_REG_HELPER_CLASS_KEY);
							// Passes the register name, its init value mask as a string, -1, and
							// the helper's selected periphery, or "" when no helper is stored
							// under the key.
							bean.applyRegValueIntoBeanSettings(finalReg.getName(), 
									new StringBuffer(finalReg.getInitValueMask()).toString(), -1, 
									regHelper == null ? "" : regHelper.getSelectedPeriphery());
						}
					}, "Processor Expert RegisterHelper - setValue").start();
				}
				// Runs on the calling thread right away, so it does not wait for the Bean update
				// thread to finish.
				reg.applyNewRegisterSettings(null);
			}
		}
		// Refresh and redraw happen even when nothing changed or the element was neither a
		// register nor a bit.
		getViewer().refresh(element);
		getViewer().getControl().redraw();
	}

}
