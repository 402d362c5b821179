/*
 * Custom-draws rows of an SWT tree whose item data are register groups, registers or register
 * bits. On erase it fills the cells of changed registers and bits in yellow. On measure it sizes
 * the images column from the bit painter and other cells from their text. On paint it hands the
 * images column of a register row to that painter. A single shared painter is re-pointed at each
 * row's register before every measure and paint.
 */
package com.lorridor.ui.registers.components;

import com.lorridor.core.db.ICPURegister;
import com.lorridor.core.db.ICPURegisterBit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

public class RegisterPaintListener implements Listener {
	/**
	 * Index of the tree column that shows a register as a bit strip.
	 */
	private static final int COLUMN_IMAGES = 4;

	final int TEXT_MARGIN = 2;

	private RegisterBoxPainter bitsPainter = new RegisterBoxPainter();
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		TreeItem item = (TreeItem) event.item;
		Object data = item.getData();
		// SWT sends EraseItem, MeasureItem and PaintItem per cell, with event.index as the column
		// index.
		if (event.type == SWT.EraseItem) {

			if (data instanceof BunchOfRegisters) {
				// bunch of registers
				GC gc = event.gc;
				Color oldForeground = gc.getForeground();
				Color oldBackground = gc.getBackground();
				gc.setForeground(event.display.getSystemColor(SWT.COLOR_GRAY));
				gc.setBackground(event.display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
				gc.setForeground(oldForeground);
				gc.setBackground(oldBackground);
			} else if (data instanceof ICPURegister) {
				// register
				ICPURegister reg = (ICPURegister) data;
				if (event.index >= 0) {
					// column
					GC gc = event.gc;
					Color oldForeground = gc.getForeground();
					Color oldBackground = gc.getBackground();
					gc.setForeground(event.display.getSystemColor(SWT.COLOR_RED));
					gc.setBackground(event.display.getSystemColor(SWT.COLOR_YELLOW));
					// The yellow background fills only cells of registers whose isChanged is true;
					// colours are restored so later cells draw normally.
					if (reg.isChanged())
						gc.fillRectangle(event.x, event.y, event.width, event.height);
					gc.setForeground(oldForeground);
					gc.setBackground(oldBackground);
					if (event.index == COLUMN_IMAGES) {
						// Clearing FOREGROUND stops SWT from drawing the default text or image in
						// the images column, which is left to PaintItem.
						event.detail &= ~SWT.FOREGROUND;
					}
				}
			} else if (data instanceof ICPURegisterBit) {
				// register bit
				ICPURegisterBit bit = (ICPURegisterBit) data;
				if (event.index >= 0) {
					// column
					GC gc = event.gc;
					Color oldForeground = gc.getForeground();
					Color oldBackground = gc.getBackground();
					gc.setForeground(event.display.getSystemColor(SWT.COLOR_RED));
					gc.setBackground(event.display.getSystemColor(SWT.COLOR_YELLOW));
					if (bit.isChanged())
						gc.fillRectangle(event.x, event.y, event.width, event.height);
					gc.setForeground(oldForeground);
					gc.setBackground(oldBackground);
				}
			}
		} else if (event.type == SWT.MeasureItem) {
			// The painter's register must be set here, since the shared painter still holds the
			// previous row's register.
			if (event.index == COLUMN_IMAGES && (data instanceof ICPURegister)) {
				// a register image has to be painted
				bitsPainter.setRegister((ICPURegister) data);
				Point size = bitsPainter.computeSize(event.width, event.height);
				event.width = size.x;
				event.height = size.y;

			} else {
				String text = item.getText(event.index);
				Point size = event.gc.textExtent(text);
				event.width = size.x + TEXT_MARGIN * 2;
				// Text cells get 2 pixels on each side and 2 below the text extent.
				event.height = Math.max(0, size.y + TEXT_MARGIN);
			}
		}

		else if (event.type == SWT.PaintItem) {
			// event must be column based
			if (event.index == COLUMN_IMAGES && (data instanceof ICPURegister)) {
				bitsPainter.setRegister((ICPURegister) data);
				// Wrapping the SWT event gives the painter the cell's GC, display and bounds in
				// the form it expects.
				PaintEvent newEvent = new PaintEvent(event);
				bitsPainter.paintControl(newEvent);
			}
		}
	}
}
