/*
 * Draws a register as a grey strip of bit images, each chosen from the register's init value, and
 * maps a horizontal pixel position back to a bit index. The register is set first and then read by
 * computeSize, paintControl and getBitByCoords, so one instance can be reused for many registers.
 */
package com.lorridor.ui.registers.components;

import com.lorridor.core.db.ICPURegister;
import com.lorridor.ui.registers.RegistersActivator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class RegisterBoxPainter implements PaintListener, IRegisterEdit {
	private static final int BIT_CIRCLE_WIDTH = 16;
	private static final int BIT_CIRCLE_HEIGHT = 16;
	/**
	 * Gives 4 pixels, so each bit takes a 20-pixel slot of image plus gap.
	 */
	private static final int BIT_SPACE = BIT_CIRCLE_HEIGHT / 4;
	private static final int VERTICAL_OFFSET = 2;
	private static final int HORIZONTAL_OFFSET = 2;
	private ICPURegister register;
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
	 */
	public void paintControl(PaintEvent e) {
		GC gc = e.gc;
		
		// With no register only an outline of the damaged area is drawn.
		if (register == null) {
			gc.drawRectangle(e.x, e.y, e.width, e.height);
			return;
		}
		Image img = null;
		
		// Reduces to width times 20; an 8-bit register gives 4 + 160 - 4 = 160 pixels.
		int registerWidth = BIT_SPACE + register.getWidth() * (BIT_CIRCLE_WIDTH + BIT_SPACE) - BIT_SPACE;
		gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
		gc.setBackground(e.display.getSystemColor(SWT.COLOR_GRAY));
		gc.fillRectangle(e.x, e.y, registerWidth, BIT_CIRCLE_HEIGHT + 2 * HORIZONTAL_OFFSET);
		gc.drawRectangle(e.x,  e.y, registerWidth - 1, BIT_CIRCLE_HEIGHT + 2 * HORIZONTAL_OFFSET - 1);
		for (int bit = 0; bit < register.getWidth(); bit++) {
			gc.setForeground(e.display.getSystemColor(SWT.COLOR_WHITE));
			// Bit 0, the least significant bit of the init value, is drawn at the left, 2 pixels
			// in; bit 3 starts 62 pixels in.
			int x = HORIZONTAL_OFFSET + e.x + bit * (BIT_CIRCLE_WIDTH + BIT_SPACE);
			int y = e.y + VERTICAL_OFFSET;
			if (register.getInitValue().testBit(bit)) {
				img = RegistersActivator.getSharedImage("one_enabled");
			} else {
				img = RegistersActivator.getSharedImage("zero_enabled");
			}
			if (img != null) {
				// Images are scaled to 16 by 16 whatever their stored size; a missing image leaves
				// that slot grey.
				gc.drawImage(img, 0, 0, img.getImageData().width, img.getImageData().height, x, y, BIT_CIRCLE_WIDTH, BIT_CIRCLE_HEIGHT);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.lorridor.ui.registers.components.IRegisterEdit#setRegister(com.lorridor.core.db.ICPURegister)
	 */
	public void setRegister(ICPURegister peripheralReg) {
		this.register = peripheralReg;
	}

	public ICPURegister getRegister() {
		return register;
	}
	
	public Point computeSize(int wHint, int hHint) {
		// Without a register the hints are doubled and returned as a placeholder size.
		if (register == null)
			return new Point(wHint * 2, hHint * 2);
		return new Point(BIT_SPACE + register.getWidth() * (BIT_CIRCLE_WIDTH + BIT_SPACE) - BIT_SPACE, BIT_CIRCLE_HEIGHT + 2 * HORIZONTAL_OFFSET);
	}
	
	/**
	 * Removes the 2-pixel offset and divides by the 20-pixel slot, so x = 45 gives 43 / 20 = 2;
	 * the division truncates toward zero, so x = 0 still yields bit 0.
	 */
	public int getBitByCoords(int relativeX, int relativeY) {
		int x = relativeX;
		x -= HORIZONTAL_OFFSET;
		x = x / (BIT_CIRCLE_WIDTH + BIT_SPACE);
		return x;
	}
}
