/*
 * Orders register rows by ascending address and bit rows by descending offset, so the highest bit
 * comes first. Pairs of mixed kinds compare as equal.
 */
package com.lorridor.ui.registers.ui;

import com.lorridor.core.db.ICPURegister;
import com.lorridor.core.db.ICPURegisterBit;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

	class RegisterSorter extends ViewerSorter {
		
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			if ( (e1 instanceof ICPURegister) && (e2 instanceof ICPURegister) ) {
				ICPURegister reg1 = (ICPURegister)e1;
				ICPURegister reg2 = (ICPURegister)e2;
				return reg1.getAddress().compareTo(reg2.getAddress());
			}
			else if ( (e1 instanceof ICPURegisterBit) && (e2 instanceof ICPURegisterBit) ) {
				ICPURegisterBit bit1 = (ICPURegisterBit)e1;
				ICPURegisterBit bit2 = (ICPURegisterBit)e2;
				// Offsets 7 and 0 give 0 - 7 = -7, so bit 7 sorts before bit 0.
				return bit2.getOffset() - bit1.getOffset();
			}
			return 0;
		}
	}
