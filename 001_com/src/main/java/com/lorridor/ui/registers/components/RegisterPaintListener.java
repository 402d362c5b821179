/*
 * Owner-draw listener for a register tree that handles EraseItem, MeasureItem and PaintItem
 * events. It fills the cells of changed registers and bits with yellow. For register rows in
 * column 3 it sizes and draws the bit strip through one shared RegisterBoxPainter. Item data is
 * expected to be a BunchOfRegisters, an ICPURegister or an ICPURegisterBit.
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

public class RegisterPaintListener implements Listener{

	final int TEXT_MARGIN = 2;
	/**
	 * One painter serves every row, so its register is set again right before each measure or
	 * paint.
	 */
	private RegisterBoxPainter bitsPainter;
	
	public RegisterPaintListener(){
		bitsPainter = new RegisterBoxPainter();
	}
	
	
	public void handleEvent(Event event) {
		TreeItem item = (TreeItem)event.item;
		Object data = item.getData();
		if(event.type == SWT.EraseItem) {
			if (data instanceof BunchOfRegisters){
				GC gc = event.gc;
				Color oldForeground = gc.getForeground();
				Color oldBackground = gc.getBackground();
				
				gc.setForeground(event.display.getSystemColor(SWT.COLOR_GRAY));
				gc.setBackground(event.display.getSystemColor(29));
				
				
				gc.setForeground(oldForeground);
				gc.setBackground(oldBackground);		
				// for registers description group item do default
			} else if (data instanceof ICPURegister) {
				ICPURegister reg = (ICPURegister)data;
				// Cells with a negative column index are left to default drawing.
				if (event.index >= 0) {
					GC gc = event.gc;
					Color oldForeground = gc.getForeground();
					Color oldBackground = gc.getBackground();
					
					gc.setForeground(event.display.getSystemColor(SWT.COLOR_RED));
					gc.setBackground(event.display.getSystemColor(SWT.COLOR_YELLOW));
					// The fill uses the yellow background; the red foreground is restored below
					// before any text is drawn.
					if (reg.isChanged()) {
						gc.fillRectangle(event.x, event.y, event.width, event.height);
					}
					
					// The GC's colors are restored so the tree's default drawing after this
					// listener uses its own colors.
					gc.setForeground(oldForeground);
					gc.setBackground(oldBackground);		
					// the bits column draws its own foreground
					if (event.index == 3){
						// Clearing FOREGROUND keeps the tree from drawing text in the bits column,
						// where PaintItem draws the bit strip instead.
						event.detail &= ~SWT.FOREGROUND;
					}					 
				}

			} else if (data instanceof ICPURegisterBit) {
				ICPURegisterBit bit = (ICPURegisterBit)data;
				if (event.index >= 0) {
					GC gc = event.gc;
					Color oldForeground = gc.getForeground();
					Color oldBackground = gc.getBackground();
					
					gc.setForeground(event.display.getSystemColor(SWT.COLOR_RED));
					gc.setBackground(event.display.getSystemColor(SWT.COLOR_YELLOW));
					if (bit.isChanged()) {
						gc.fillRectangle(event.x, event.y, event.width, event.height);
					}
					
					gc.setForeground(oldForeground);
					gc.setBackground(oldBackground);		
				}

			}
			
		}else if (event.type == SWT.MeasureItem) {
			// A register's bits column is width times 20 pixels wide and 20 high; an 8-bit
			// register measures 160 by 20.
			if (event.index == 3 && data instanceof ICPURegister) {
				// for register bits column size different from default  
				bitsPainter.setRegister((ICPURegister)data);
				Point size = bitsPainter.computeSize(event.width, event.height);

				event.width = size.x;
				event.height = size.y;
			} else {
				String text = item.getText(event.index);
				Point size = event.gc.textExtent(text);
				// Other cells get their text width plus a 2-pixel margin on each side, and the
				// text height plus 2.
				event.width = size.x + TEXT_MARGIN * 2;
				// height - height of item 
				event.height = Math.max(0, size.y + 2);
			}
		}else if(event.type == SWT.PaintItem){
			if (event.index == 3 && data instanceof ICPURegister){
				bitsPainter.setRegister((ICPURegister)data);
				// The PaintEvent takes the GC and cell bounds from the raw event, so the strip is
				// drawn from the cell's top-left corner.
				PaintEvent newEvent = new PaintEvent(event);
				bitsPainter.paintControl(newEvent);
			}
		}
	
			
	}
}
