package com.lorridor.ui.registers.components;

import com.lorridor.core.db.ICPURegister;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Control for drawing register in different colors.
 * 
 * This typical SWT Canvas that draws to whole surface
 * 
 * @see TreeColumnMouseListener
 * @see RegisterBoxPainter
 */
public class RegisterBox extends Canvas implements MouseListener, IRegisterEdit {

	/**
	 * The register is kept here and in the painter. setRegister updates both so they stay equal.
	 */
	private ICPURegister register;
	private RegisterBoxPainter regPainter;
	
	public RegisterBox(Composite parent, int style){
		super(parent, style);
		// The painter exists before it is registered as this canvas's paint listener.
		regPainter = new RegisterBoxPainter(); 
		// painting is delegated to the register painter
		this.addPaintListener(regPainter);
	}
	
	public void setRegister(ICPURegister peripheralReg){
		this.register = peripheralReg;
		this.regPainter.setRegister(peripheralReg);
	}
	
	public ICPURegister getRegister(){
		return register;
	}
	
	/**
	 * Compute tree control size
	 * @param wHint preffered width
	 * @param hHint preffered height
	 */
	@Override
	public Point computeSize(int wHint, int hHint) {
		// With a register set, the size depends only on the register width and the hints are
		// ignored.
		return regPainter.computeSize(wHint, hHint);
	}
	
	
	/**
	 * The mouse handlers are empty, and this box is not added as its own mouse listener here.
	 */
	public void mouseDoubleClick(MouseEvent e) {		
	}

	public void mouseDown(MouseEvent e) {
	}

	public void mouseUp(MouseEvent e) {
	}
	
	@Override
	public void paintControl(final PaintEvent e) {
		// Delegates to the same painter that already receives this canvas's paint events.
		regPainter.paintControl(e);
	}

}
