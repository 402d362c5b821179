/*
 * Orders rows in the registers tree: registers by ascending address and register bits by
 * descending offset. Any mixed pair, or other objects, compare as equal.
 */
package com.lorridor.ui.registers.ui;

import com.lorridor.core.db.ICPURegister;
import com.lorridor.core.db.ICPURegisterBit;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

class RegisterSorter extends ViewerSorter {

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		if (e1 instanceof ICPURegister && e2 instanceof ICPURegister) {
			ICPURegister reg1 = (ICPURegister) e1;
			ICPURegister reg2 = (ICPURegister) e2;
			// Uses < and > rather than subtracting addresses, so no difference has to fit in an
			// int.
			if (reg1.getAddress() < reg2.getAddress()) {
				return -1;
			}
			return (reg1.getAddress() > reg2.getAddress()) ? 1 : 0;
		}
		if (e1 instanceof ICPURegisterBit && e2 instanceof ICPURegisterBit) {
			ICPURegisterBit bit1 = (ICPURegisterBit) e1;
			ICPURegisterBit bit2 = (ICPURegisterBit) e2;
			// Reversed subtraction puts higher offsets first, e.g. offset 7 before offset 0 (0 - 7
			// = -7).
			return bit2.getOffset() - bit1.getOffset();
		}
		return 0;
	}

}
