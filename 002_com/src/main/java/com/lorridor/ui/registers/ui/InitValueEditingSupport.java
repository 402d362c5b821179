/*
 * Implements editing of the init-value column of the register tree as hexadecimal text. The viewer
 * calls canEdit, then getValue for the text shown in a TextCellEditor, then setValue with what the
 * user typed. setValue finds the register (a bit row resolves to its parent) and merges the parsed
 * number into the old value through the register's writable mask. If the value changed, it
 * notifies the owning Bean on a new thread, applies the register settings and then refreshes the
 * viewer row. Only register rows pass canEdit, so bit rows show a value but are not edited here.
 */
package com.lorridor.ui.registers.ui;

import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.db.ICPURegister;
import com.lorridor.core.db.ICPURegisterBit;
import com.lorridor.ui.inspector.IInspectorPluginViewer;
import com.lorridor.utils.ErrorBeep;
import com.lorridor.utils.number.NumberFormatter;

import java.math.BigInteger;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

    class InitValueEditingSupport extends EditingSupport {
		
		/* Reg Helper Data */
		public static final String PE_REG_HELPER_CLASS_KEY = "PE_REG_HELPER_CLASS_KEY";
		
		public InitValueEditingSupport(ColumnViewer viewer) {
			super(viewer);
		}

		@Override
		protected boolean canEdit(Object element) {
			if (element instanceof ICPURegister) {
				ICPURegister register = (ICPURegister)element;

				Object owner = register.getOwner();
				
				/* in PE mode 1 the component must support conversion from register values */
				if (owner instanceof Comp) {
					Comp comp = (Comp)owner;
					// In classic PE mode a component owner that cannot convert register values
					// blocks editing even for writable registers.
					if ( (comp.getProject().getPEmode()==IPEProject.pmCLASSIC) && !comp.isConversionFromRegisterValueSupported() )
						return false;
				}

				return !register.isAllReadOnly();
			}
			return false;
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			return new TextCellEditor((Composite) getViewer().getControl());
		}

		@Override
		protected Object getValue(Object element) {
			if (element instanceof ICPURegister) {
				ICPURegister reg = (ICPURegister)element;
				// Registers are shown with at least two hex digits and bits with one, so 5 shows
				// as "05" on a register row and "5" on a bit row.
				return NumberFormatter.formatHexadecimal(reg.getInitValue(), 2);
			}
			else if (element instanceof ICPURegisterBit) {
				ICPURegisterBit bit = (ICPURegisterBit)element;
				return NumberFormatter.formatHexadecimal(bit.getInitValue(), 1);
			}
			return null;
		}
		
		/**
		 * Keeps masked bits from the new value and the rest from the old one, e.g. new 0xFF, old
		 * 0x12, mask 0x0F gives 0x0F | 0x10 = 0x1F.
		 */
		protected BigInteger roBitsMasked(BigInteger initValue, BigInteger oldValue, BigInteger mask) {
		  long masked2 = initValue.longValue() & mask.longValue() | oldValue.longValue() & ~mask.longValue();

		  BigInteger masked = initValue.and(mask).or(oldValue.and(mask.not()));
		  // The long result is only compared; the BigInteger result is what is returned either
		  // way.
		  if (masked.longValue() != masked2) System.out.println("Internal error");
		  
		  return masked;
		}
		
		@Override
		protected void setValue(Object element, Object value) {
			ICPURegister reg = null;
			// 1. Grab register object
			if (element instanceof ICPURegister) {
				reg = (ICPURegister)element;
			}
			else if (element instanceof ICPURegisterBit) {
				ICPURegisterBit bit = (ICPURegisterBit)element;
				reg = bit.getParent();
			}
			if (reg != null) {
				BigInteger oldValue = reg.getInitValue();
				BigInteger roMask = reg.getWritableMask();
				// Number types are handled for callers that pass numbers; the text editor supplies
				// a String, which goes to the hex parsing branch.
				if (value instanceof Integer) {
					// set new init value
					reg.setInitValue(roBitsMasked(BigInteger.valueOf((Integer)value), oldValue, roMask));
				}
				else if (value instanceof BigInteger) {
					reg.setInitValue(roBitsMasked((BigInteger)value, oldValue, roMask));
				}
				else if (value instanceof Long) {
					reg.setInitValue(roBitsMasked(BigInteger.valueOf((Long)value), oldValue, roMask));
				}
				else {
					try {
						reg.setInitValue(roBitsMasked(NumberFormatter.hexadecimalToBigInt(value.toString()), oldValue, roMask));
					} catch (StringIndexOutOfBoundsException | NumberFormatException e) {
						// On bad hex input only a beep happens, the init value stays the same, and
						// the change block below is skipped.
						ErrorBeep.beep();
					}
				}
				// no change -> no resources consumption
				if (!oldValue.equals(reg.getInitValue())) {
					// Send sync request to alert inspector about the change
					Object owner = reg.getOwner();
					if ((owner != null) && (owner instanceof com.lorridor.core.Bean)) {
						final com.lorridor.core.Bean bean = (com.lorridor.core.Bean) owner;
						final ICPURegister finalReg = reg;
						
						// Snapshots the inspector's old property values before the Bean takes the
						// new register value, off the UI thread.
						Thread viewRefreshThread = new Thread(new Runnable() {
							public void run() {
								if (com.lorridor.ui.inspector.InspectorActivator.getDefault().isInspectorViewOpened()) {
							        IInspectorPluginViewer view = com.lorridor.ui.inspector.InspectorActivator.getDefault().getInspectorViewDoNotShow();
							        if (view != null) {
							        	view.getInspector().saveOldPropertiesValues();
							        }
								}
								
			                    // Without a helper in the viewer data, an empty periphery name is
			                    // passed.
			                    RegistersHelper regHelper = ((RegistersHelper)getViewer().getData(PE_REG_HELPER_CLASS_KEY));

								bean.applyRegValueIntoBeanSettings(finalReg.getName(),
										                           new StringBuffer(finalReg.getInitValueMask()).toString(),
										                           -1,
										                           (regHelper == null) ? "" : regHelper.getSelectedPeriphery());
							}			
					    }, "Processor Expert RegisterHelper - setValue");
					    
						// The thread is not awaited, so applyNewRegisterSettings below may run
						// before the Bean has been updated.
						viewRefreshThread.start();					
					}					
					// apply
					reg.applyNewRegisterSettings(null);
				}
			}
			// Refresh runs even when nothing changed, which puts the stored value back into the
			// displayed text after a rejected edit.
			getViewer().refresh(element);
			getViewer().getControl().redraw();
		}

	}
