/*
 * Gives the registers tree its labels: update writes each element's toString as the cell text and
 * colors it through getForeground. The table-style methods return the name of a named device item
 * in column 0 and never return an image. The listener methods are empty, so this provider never
 * reports label changes.
 */
package com.lorridor.ui.registers.ui;

import com.lorridor.core.db.ICPUDeviceCommonName;
import com.lorridor.core.db.ICPURegister;
import com.lorridor.core.db.ICPURegisterBit;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/*
 * Label provider for the registers tree; read-only registers
 * and bits are shown in dark gray.
 */
public class RegistryLabelProvider extends ColumnLabelProvider 
		implements ITableLabelProvider {	
	
	public Image getColumnImage(Object element, int columnIndex) {
		if ( element instanceof ICPURegisterBit  ) {
			if (columnIndex == 0) {
				return null;
			}
			else
				return null;
		}
		else {
			return null;
		}
	}
	
	public String getColumnText(Object element, int columnIndex) {
		if ( element instanceof ICPUDeviceCommonName ) {
			switch (columnIndex) {
				case 0 : 
					return ((ICPUDeviceCommonName)element).getName();
				case 1 : 
					return "";
				default :
					return "";
			}
		}
		else {
			// Any element that is not a named device item gets this fixed text in every column.
			return "<unknown o bject>";
		}
	}
	
	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}
	
	public void update(ViewerCell cell) {
		// The cell text comes from toString, not from getColumnText.
		cell.setText( cell.getElement().toString() );				
		cell.setForeground( getForeground( cell.getElement() ) );
	}
	
	@Override
	public org.eclipse.swt.graphics.Color getBackground(Object element) {
		return null;
	}
	
	@Override
	public org.eclipse.swt.graphics.Color getForeground(Object element) {
		//NULL - if there is no display on the current thread
		if ( Display.getCurrent() == null ) { return null; }
		
		if ( element instanceof ICPURegisterBit ) {
			ICPURegisterBit bit = (ICPURegisterBit) element;
			if (bit.isReadOnly()) {
				return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
			}
		} 
		else if ( element instanceof ICPURegister ) {
			ICPURegister reg = (ICPURegister) element;
			if (reg.isAllReadOnly()) {
				return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
			}
		}
		return null;
	}
}
