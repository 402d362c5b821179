/*
 * Toggles one bit of a register's init value when a register row is double-clicked in column 3. A
 * RegisterBoxPainter, given the register, maps the click position relative to the cell to a bit
 * number. XOR with a one-bit mask then flips that bit, e.g. bit 3 of 0x00 gives 0x08. A second
 * double-click on the same spot restores the value.
 */
package com.lorridor.ui.registers.ui;

import com.lorridor.core.db.ICPURegister;
import com.lorridor.ui.registers.components.ITreeColumnClick;
import com.lorridor.ui.registers.components.RegisterBoxPainter;
import com.lorridor.ui.registers.components.TreeColumnMouseListener;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class RegisterMouseListener extends TreeColumnMouseListener implements
		ITreeColumnClick {

	/**
	 * Register/Value=3
	 */
	private static final int REGISTER_COLUMN = 3;

	/* (non-Javadoc)
	 * @see com.lorridor.ui.registers.components.ITreeColumnClick#treeColumnClickEvent(org.eclipse.swt.widgets.Tree, int, org.eclipse.swt.widgets.TreeItem, int, int, int, int, int)
	 */
	@Override
	public void treeColumnClickEvent(Tree source, int count,
			TreeItem item, int column, int x, int y, int relativeX, int relativeY) {
		if (count == 2 && item != null && column == REGISTER_COLUMN) {
			Object data = item.getData();
			if (data != null && data instanceof ICPURegister) {
				RegisterBoxPainter boxPainter = new RegisterBoxPainter();
				ICPURegister register = (ICPURegister) data;
				boxPainter.setRegister(register);
				int bitNr = boxPainter.getBitByCoords(relativeX, relativeY);
				// The shift is done on a long, so bit numbers up to 63 give a distinct mask.
				long newInitValue = register.getInitValue() ^ (1L<<bitNr);
				register.setInitValue(newInitValue);
			}
		}
	}

}
