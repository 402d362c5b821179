package com.lorridor.ui.registers.components;

import com.lorridor.core.db.ICPURegister;
import com.lorridor.ui.registers.RegistersActivator;
import com.lorridor.ui.registers.RegistersResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Class that paints a register to control in different colors.
 * 
 * This is class that draws to some canvas that somone has set 
 * 
 */
public class RegisterBoxPainter implements PaintListener, IRegisterEdit{

	/**
	 * width of bit circle. 16 pixels is the icon size
	 */
	private static final int BIT_CIRCLE_WIDTH = 16;
	/**
	 * height of bit circle. 16 pixels is the icon size
	 */
	private static final int BIT_CIRCLE_HEIGHT = 16;
	/**
	 * space between bits
	 */
	private static final int BIT_SPACE = 4;
	/**
	 * vertical offset of circle in its surface
	 */
	private static final int VERTICAL_OFFSET = 2;
	/**
	 * offset from beginig of rectangle to first bit circle draw 
	 */
	private static final int HORIZONTAL_OFFSET = 2;
	
	private ICPURegister register;
	
	/**
	 * Paint event from native control.
	 * @param e native event
	 */
	public void paintControl(final PaintEvent e) {
		GC gc = e.gc;
		if (register == null) {
			gc.drawRectangle(e.x, e.y, e.width, e.height);
		} else {
			Image img = null;
			
			// Each bit takes a 16 px circle plus a 4 px gap, and the leading gap cancels the
			// trailing one. For 8 bits the width is 4 + 8*20 - 4 = 160 px.
			int registerWidth = BIT_SPACE + register.getWidth() * (BIT_CIRCLE_WIDTH + BIT_SPACE) - BIT_SPACE;
			gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
			gc.setBackground(e.display.getSystemColor(SWT.COLOR_GRAY));
			// The height is 16 + 2*2 = 20 px, which matches computeSize.
			gc.fillRectangle(e.x, e.y, registerWidth, BIT_CIRCLE_HEIGHT + VERTICAL_OFFSET * 2);
	    
			// The outline is one pixel smaller than the fill so it stays inside the same area.
			gc.drawRectangle(e.x, e.y, registerWidth - 1, BIT_CIRCLE_HEIGHT + VERTICAL_OFFSET * 2 - 1);
			for(int bitNr = 0; bitNr < register.getWidth(); bitNr++){
				gc.setForeground(e.display.getSystemColor(SWT.COLOR_WHITE));
	    		
				// Bit 0 is leftmost. Bit n is drawn at e.x + 2 + n*20.
				int x = HORIZONTAL_OFFSET + e.x + bitNr * (BIT_CIRCLE_WIDTH + BIT_SPACE);
				int y = VERTICAL_OFFSET + e.y;
	    		
				// The init value bit chooses between the one and zero icons.
				if ((register.getInitValue() & (1 << bitNr)) == 0) {
					img = RegistersActivator.getSharedImage(RegistersResources.IMAGE_ZERO);
				}
				else {
					img = RegistersActivator.getSharedImage(RegistersResources.IMAGE_ONE);
				}
				
				if (img != null)
					gc.drawImage(img, 0, 0, img.getImageData().width, img.getImageData().height, x, y, BIT_CIRCLE_WIDTH, BIT_CIRCLE_HEIGHT);
			}
		}
	}
	
	public void setRegister(ICPURegister peripheralReg){
		this.register = peripheralReg;
	}
	
	public ICPURegister getRegister(){
		return register;
	}
	
	/**
	 * Compute tree control size
	 * @param wHint preffered width
	 * @param hHint preffered height
	 */
	public Point computeSize(int wHint, int hHint) {
		if (register == null){
			// Without a register the size hints are simply doubled.
			return new Point(wHint * 2, hHint * 2);
		}else{
			return new Point(BIT_SPACE + register.getWidth() * (BIT_CIRCLE_WIDTH + BIT_SPACE) - BIT_SPACE, BIT_CIRCLE_HEIGHT + VERTICAL_OFFSET * 2);
		}
	}

    /**
     * Finds bit over which is mouse cursor at X position
     * 
     * @param relativeX X coord of mouse cursor relative to bit cell
     * @param relativeY Y coord of mouse cursor relative to bit cell
     * @return index of bit at the given position
     */
    public int  getBitByCoords(int relativeX, int relativeY){
    	// Each 20 px cell starts 2 px in, so relativeX 2..21 gives bit 0 and 22..41 gives bit 1.
    	// Gap pixels count toward the bit on their left, and x below 2 also gives 0 because
    	// division truncates toward zero. The result is not limited to the register width.
    	int x = relativeX;
    	x -= HORIZONTAL_OFFSET;
    	x /= (BIT_CIRCLE_WIDTH + BIT_SPACE);
    	
    	return x;	
    	
    }

}
