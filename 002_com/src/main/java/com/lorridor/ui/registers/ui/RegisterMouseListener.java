/*
 * Turns a double-click on the register-box column of a register row into toggling one bit of that
 * register's init value. A fresh RegisterBoxPainter maps the click position, relative to the cell,
 * to a bit number. The new value is stored directly without the write mask or notifications that
 * the text editor uses.
 */
package com.lorridor.ui.registers.ui;

import com.lorridor.core.db.ICPURegister;
import com.lorridor.ui.registers.components.ITreeColumnClick;
import com.lorridor.ui.registers.components.RegisterBoxPainter;
import com.lorridor.ui.registers.components.TreeColumnMouseListener;

import java.math.BigInteger;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class RegisterMouseListener extends TreeColumnMouseListener implements ITreeColumnClick {

	/**
	 * Index of the column showing the bit boxes; clicks in other columns are ignored.
	 */
	private static final int REGISTER_COLUMN = 4;
	
	@Override
	public void treeColumnClickEvent(Tree source, int count, TreeItem item, int column, int x, int y, int relativeX, int relativeY) {
		if ( (count == 2) && (item != null) && 
			 (column == REGISTER_COLUMN) ) {
			Object data = item.getData();
			if ( (data != null) &&
				 (data instanceof ICPURegister) ) {
				RegisterBoxPainter boxPainter = new RegisterBoxPainter();
				ICPURegister register = (ICPURegister)data;
				boxPainter.setRegister(register);
				/* translate bit by X,Y except offset */
				int bitNr = boxPainter.getBitByCoords(relativeX, relativeY);
				// flipBit toggles a single bit, so double-clicking the same box twice restores the
				// original value.
				BigInteger newInitValue = register.getInitValue().flipBit(bitNr);
				register.setInitValue(newInitValue);
			}
		}
	}
}
