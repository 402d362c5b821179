/*
 * Builds a register tree view for one component, with an optional peripheral combo above it, and
 * chooses its columns, icons and editing from the bits in flags. The constructor creates the
 * widgets first and then the listeners. showRegistersForBean attaches a change listener to the
 * component, and populatePeripherals fills the combo, which in turn drives refreshRegisters
 * through the combo's modify listener. refreshRegisters asks the project for the registers of the
 * component and the selected peripheral. selectedPeriphery, prevSelectedPeriphery and
 * beanMainPeriphery are the state these paths share; component events reach it through
 * Display.asyncExec on the UI thread.
 */
package com.lorridor.ui.registers.ui;

import com.lorridor.core.Bean;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.db.ICPUDeviceCommonName;
import com.lorridor.core.db.ICPURegister;
import com.lorridor.core.db.ICPURegisterBit;
import com.lorridor.debug.Logging;
import com.lorridor.ui.registers.CommonStrings;
import com.lorridor.ui.registers.RegistersActivator;
import com.lorridor.ui.registers.components.BunchOfRegisterLoader;
import com.lorridor.ui.registers.components.BunchOfRegisters;
import com.lorridor.ui.registers.components.RegisterPaintListener;
import com.lorridor.utils.NumberFormatter;
import com.lorridor.utils.UtilsText;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.osgi.service.prefs.Preferences;

public class RegistersHelper {
	private Combo comboPeripherals;
	/**
	 * Set while the combo's items are replaced, so the modify events fired by setItems do not
	 * start a refresh.
	 */
	private boolean disabledComboEvents = false;
	private TreeViewer viewer;
	private TreeViewerColumn columnNames;
	private TreeViewerColumn columnAddress;
	private TreeViewerColumn columnInit;
	private TreeViewerColumn columnAfterReset;
	private TreeViewerColumn columnBits;
	private Comp editedBean;
	private IPEBeanEventsListener peObjectListener;
	/**
	 * Peripheral name sent with the component ID in the register query; it is empty when nothing
	 * is selected.
	 */
	private volatile String selectedPeriphery = "";
	/**
	 * Peripheral that the project assigns to the edited component; while the selection equals it,
	 * property changes make the view follow the component to a new peripheral.
	 */
	private volatile String beanMainPeriphery;
	/**
	 * Bit mask built from the constants below and tested with (flag & flags) > 0; for example 2 |
	 * 8 = 10 shows the combo and the address column.
	 */
	int flags = 0;
	private Composite parent;
	/**
	 * Container that holds the viewer: the extra panel when the combo is shown, otherwise parent
	 * itself; it is laid out again after the combo changes.
	 */
	private Composite newParent;
	/**
	 * Peripheral used by the last refresh; refreshRegisters compares it with selectedPeriphery to
	 * decide whether the tree can be updated in place.
	 */
	private String prevSelectedPeriphery = "";
	
	/**
	 * Flag values are distinct powers of two, so any set of them can be combined with | into one
	 * mask.
	 */
	public static final int NONE = 0;
	public static int SHOW_REGISTER_ICONS = 1;
	public static int SHOW_PERIPHERAL_SELECTION = 2;
	public static int EDIT_INITIAL_VALUES = 4;
	public static final int SHOW_COLUMN_ADDRESS = 8;
	public static final int SHOW_COLUMN_AFTER_RESET = 16;
	public String getSelectedPeriphery() {
		return selectedPeriphery;
	}
	public String getBeanMainPeriphery() {
		return beanMainPeriphery;
	}

	/**
	 * createPartControl must run before initializePEListeners, because the modify listener is
	 * attached to the combo that createPartControl creates; nothing is shown until
	 * showRegistersForBean is called.
	 */
	public RegistersHelper(Composite parent,int flags) {
		this.flags = flags;
		createPartControl(parent);
		initializePEListeners();
	}

	public void createPartControl(Composite parent) {
		this.parent = parent;
		newParent = parent;
		// With the combo, a one-column GridLayout panel stacks the combo above the tree, and both
		// are created inside that panel.
		if ((RegistersHelper.SHOW_PERIPHERAL_SELECTION & flags) > 0) {
			Composite panel = new Composite(parent, SWT.NONE);
			newParent = panel;
			GridLayout gridLayout = new org.eclipse.swt.layout.GridLayout(1, false);
			panel.setLayout(gridLayout);
			
			comboPeripherals = new Combo(newParent, SWT.DROP_DOWN | SWT.READ_ONLY);
		}
		
		viewer = new TreeViewer(newParent, SWT.FULL_SELECTION | SWT.BORDER);
		// Stores this helper on the viewer under a key, so code that holds only the viewer can
		// reach it.
		viewer.setData("PE_REG_HELPER_CLASS_KEY", this);
		viewer.setContentProvider(new RegistryContentProvider());
		viewer.setLabelProvider(new RegistryLabelProvider());
		viewer.setSorter(new RegisterSorter());
		// Level 2 opens the top-level items, so their direct children are visible without
		// clicking.
		viewer.setAutoExpandLevel(2);

		viewer.getTree().setLinesVisible(true);
		viewer.getTree().setHeaderVisible(true);
		
		// One listener handles erase, paint and measure, so it can draw the rows itself and set
		// their size.
		RegisterPaintListener regPaint = new RegisterPaintListener();
		viewer.getTree().addListener(SWT.EraseItem, regPaint);
		viewer.getTree().addListener(SWT.PaintItem, regPaint);
		viewer.getTree().addListener(SWT.MeasureItem, regPaint);

		viewer.getTree().addMouseListener(new RegisterMouseListener());
		
		// The fill data only matters inside the GridLayout panel; it lets the tree take all the
		// space below the combo.
		if ((RegistersHelper.SHOW_PERIPHERAL_SELECTION & flags) > 0) {
			GridData layoutData = new org.eclipse.swt.layout.GridData(SWT.FILL,
					SWT.FILL, true, true);
			viewer.getTree().setLayoutData(layoutData);
		}
		createColumns();
		// Without tooltip support the getToolTipText methods of the column providers are never
		// called.
		ColumnViewerToolTipSupport.enableFor(viewer);
		newParent.layout();
	}

	/**
	 * Shared tooltip source for every column: device items give their extended hint and register
	 * groups their description, both converted from HTML to plain text; any other element gets
	 * "<unknown>".
	 */
	protected String getTextHint(Object element) {
		if (element instanceof ICPUDeviceCommonName) {
			return UtilsText.html2Text(((ICPUDeviceCommonName)element).getExtendedHint());
		}
		else if (element instanceof BunchOfRegisters) {
			return UtilsText.html2Text(((BunchOfRegisters) element).getDescription());
		}
		else {
			return "<unknown>";
		}
	}

	private void initializePEListeners() {
		if (comboPeripherals != null) {
			comboPeripherals.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (disabledComboEvents)
						return;
					// An index of -1 means nothing is selected, which maps to the empty peripheral
					// name.
					int index = comboPeripherals.getSelectionIndex();
					String newSelectedPeriphery = index != -1 ? comboPeripherals.getItem(index)
							: "";
					// The second test also refreshes when selectedPeriphery was set elsewhere, for
					// example by populatePeripherals, but no load has used it yet.
					if (!newSelectedPeriphery.equals(selectedPeriphery) || ! newSelectedPeriphery.equals(prevSelectedPeriphery) ) {
						selectedPeriphery = newSelectedPeriphery;
						refreshRegisters(true);
					}
				}
			});
		}
		peObjectListener = new IPEBeanEventsListener() {
			
			@Override
			public void beanChanged(IComponent component, int changeType) {
				// The event may arrive off the UI thread, so the work is posted to the display,
				// and the tree is checked for disposal once the runnable runs.
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						if ( viewer.getTree().isDisposed() || editedBean==null) {
							return;
						}
						switch (changeType) {
							// component properties changed
							case 2 :
								boolean flagToUpdate = false;
			
								// The view follows a changed peripheral assignment only while it
								// shows the component's own peripheral; a peripheral the user
								// picked by hand stays selected.
								if (selectedPeriphery != null
										&& beanMainPeriphery != null
										&& selectedPeriphery.equals(beanMainPeriphery)) {
									String dummy = ((Comp)editedBean)
											.getProject().getHWProxy()
											.getPeripheryForComponent(editedBean);
									if (dummy != null
											&& !dummy.equals(beanMainPeriphery)) {
										beanMainPeriphery = dummy;
										selectedPeriphery = beanMainPeriphery;
										if (comboPeripherals != null) {
											int tgtIndex = comboPeripherals
													.indexOf(selectedPeriphery);
											if (tgtIndex != -1) {
												comboPeripherals
														.select(tgtIndex);
											}
										}
										flagToUpdate = true;
									}
								} else {
									// With no peripheral yet, the combo is filled again so the
									// component's peripheral can be chosen.
									if ("".equals(selectedPeriphery)) {
										populatePeripherals((Comp) editedBean);
										flagToUpdate = true;
									}
								}
								// If flagToUpdate is false, the existing tree elements receive the
								// new values in place instead of being replaced.
								refreshRegisters(flagToUpdate);
								break;
								
							// component deleted
							case 3 :
								// Passing null detaches the listener from the deleted component
								// and empties the combo and the tree.
								showRegistersForBean(null);
								break;
								
							default :
								break;
						}
					}});
			}
		};
	}

	/**
	 * The columns appear in creation order: names and initial values always, then after-reset,
	 * address and bits, each only when its flag is set.
	 */
	private void createColumns() {
		columnNames = new TreeViewerColumn(viewer, SWT.NONE);
		columnNames.getColumn().setWidth(150);
		columnNames.getColumn().setMoveable(true);
		columnNames.getColumn().setText(
				CommonStrings.getString("REGISTER_NAME_COLUMN"));
		
		columnNames.setLabelProvider(new ColumnLabelProvider() {
			
			private String getTextLabel(Object element) {
				if (element instanceof ICPUDeviceCommonName) {
					return ((ICPUDeviceCommonName) element).getName();
				} else if (element instanceof BunchOfRegisters) {
					return ((BunchOfRegisters) element).getName();
				}
				return "<unknown>";
			}

			@Override
			public String getText(Object element) {
					return getTextLabel(element);
			}
			
			@Override
			public String getToolTipText(Object element) {
				return getTextHint(element);
			}
			
			@Override
			public org.eclipse.swt.graphics.Color getForeground(Object element) {
				return null;
			}
			
			@Override
			public Image getImage(Object element) {
				// The icons depend only on whether the bit's initial value is zero; any nonzero
				// value gets the "one" image.
				if ((RegistersHelper.SHOW_REGISTER_ICONS & flags) > 0
						&& element instanceof ICPURegisterBit) {
					ICPURegisterBit bit = (ICPURegisterBit) element;
					if (bit.getInitValue() == 0) {
						return RegistersActivator.getSharedImage("zero_enabled");
					} else {
						return RegistersActivator.getSharedImage("one_enabled");
					}
				} 
				else
					return null;
			}
		});
		
		//column for init values
		columnInit = new TreeViewerColumn(viewer, SWT.NONE);
		columnInit.getColumn().setWidth(100);
		columnInit.getColumn().setMoveable(true);
		columnInit.getColumn().setText(
				CommonStrings.getString("REGISTER_INIT_COLUMN"));
		columnInit.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof ICPURegister) {
					ICPURegister reg = (ICPURegister) element;
					if ( reg.hasValidInitValue() ) {
						// Width / 4 gives the number of hex digits, so a 32-bit register is shown
						// with 8 digits.
						return NumberFormatter.formatHexadecimal( reg.getInitValue(), reg.getWidth() / 4 );
					}
					else {
						// Without a valid numeric initial value, the mask string is shown as it
						// is.
						return reg.getInitValueMask();
					}
				} else if (element instanceof ICPURegisterBit) {
					ICPURegisterBit bit = (ICPURegisterBit) element;
					// A mask containing "?" is shown as the mask string; otherwise the value is
					// written in binary with one digit per bit of width.
					if ( bit.getInitValueMask().contains("?") ) {
						return bit.getInitValueMask();
					}
					else {
						return NumberFormatter.formatBinary( bit.getInitValue(), bit.getWidth() );
					}
				} else
					return "";
			}
			
			@Override
			public String getToolTipText(Object element) {
				return getTextHint(element);
			}
			
			@Override
			public org.eclipse.swt.graphics.Color getForeground(Object element) {							
				if ( element instanceof ICPURegisterBit ) {
					ICPURegisterBit bit = (ICPURegisterBit) element;
					if (bit.isReadOnly()) {
						return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
					}
				} 
				else if ( element instanceof ICPURegister ) {
					ICPURegister reg = (ICPURegister) element;
					if (reg.isAllReadOnly()) {
						return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
					}
				}
				return null;
			}
		});
		
		// Initial values can be edited only when EDIT_INITIAL_VALUES is set; otherwise the column
		// is display-only.
		if ( (flags & EDIT_INITIAL_VALUES) > 0 ) {
			columnInit.setEditingSupport( new InitValueEditingSupport( getViewer()) );
		}
		
		if ( (flags & SHOW_COLUMN_AFTER_RESET) > 0 ) {
			//column for after reset values
			columnAfterReset = new TreeViewerColumn(viewer, SWT.NONE);
			columnAfterReset.getColumn().setWidth(100);
			columnAfterReset.getColumn().setMoveable(true);
			columnAfterReset.getColumn().setText(
					CommonStrings.getString("REGISTER_RESET_COLUMN"));
			columnAfterReset.setLabelProvider(new ColumnLabelProvider() {
	
				@Override
				public String getText(Object element) {
					if ( element instanceof ICPURegister) {
						ICPURegister reg = (ICPURegister) element;
						long ar = reg.getAfterReset();
						// An after-reset value of -1 means there is no numeric value, so the mask
						// string is shown.
						if ( ar == -1 ) {
							return  reg.getAfterResetMask();
						}
						else {
							return NumberFormatter.formatHexadecimal( ar, reg.getWidth()/4 );
						}
					} else if (element instanceof ICPURegisterBit) {
						long i = ((ICPURegisterBit) element).getAfterReset();
						if (i == -1) {
							return ((ICPURegisterBit) element).getAfterResetMask();
						}
						else {
							return NumberFormatter.formatHexadecimal( i, ((ICPURegisterBit)element).getWidth());
						}
					} else
						return "";
				}
				
				@Override
				public String getToolTipText(Object element) {
					return getTextHint(element);
				}		
				
				@Override
				public org.eclipse.swt.graphics.Color getForeground(Object element) {
					// After-reset values are always drawn in dark gray, whatever the register's
					// access.
					return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
				}
			});
		}
		
		if ( (flags & SHOW_COLUMN_ADDRESS) > 0 ) {
			//column for addresses
			columnAddress = new TreeViewerColumn(viewer, SWT.NONE);
			columnAddress.getColumn().setWidth(100);
			columnAddress.getColumn().setMoveable(true);
			columnAddress.getColumn().setText(
					CommonStrings.getString("REGISTER_ADDRESS_COLUMN"));
			columnAddress.setLabelProvider(new ColumnLabelProvider() {

				@Override
				public String getText(Object element) {
					if (element instanceof ICPURegister) {
						ICPURegister reg = (ICPURegister) element;
						long addr = reg.getAddress();
						// Addresses are formatted with 4 hex digits whatever the register width;
						// bits and other elements have no address text.
						return NumberFormatter.formatHexadecimal( addr, 4);
					} else if (element instanceof ICPURegisterBit) {
						return "";
					} else
						return "";
				}
				
				@Override
				public String getToolTipText(Object element) {
					return getTextHint(element);
				}
			});
		}
		
		if ((SHOW_REGISTER_ICONS & flags) > 0) {			
			//column for register bits
			columnBits = new TreeViewerColumn(viewer, SWT.NONE);
			columnBits.getColumn().setWidth(200);
			columnBits.getColumn().setMoveable(true);
			columnBits.getColumn().setText(
					CommonStrings.getString("REGISTER_BITS_COLUMN"));
			columnBits.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(Object element) {
					// Text stays empty; the column supplies only tooltips here.
					return "";
				}	
				@Override
				public String getToolTipText(Object element) {
					return getTextHint(element);
				}
			});
		}
	}

	/**
	 * Detaches the listener from the previous component when a different one arrives. Objects that
	 * are not a Bean are treated as null: a Configuration quietly, any other type with a debug log
	 * entry. The listener is added only when the component really changes.
	 */
	public void showRegistersForBean(Object editedBean) {
		if (this.editedBean != null && this.editedBean != editedBean) {
			this.editedBean.removeListener(peObjectListener);
		}
		if (editedBean!=null && ! (editedBean instanceof Bean) ) {
			if ( ! (editedBean instanceof Configuration) ) {
				Logging.logDebug("RegistersHelper() : expected Bean instance.", "com.elnerix.lorridor.ui.registers");
			}
			editedBean = null;
		}
		boolean newBean = this.editedBean != editedBean;
		if (newBean && editedBean != null) {
			((Bean) editedBean).addListener(peObjectListener);
		}
		this.editedBean = (Comp)editedBean;

		if (newBean) {
			populatePeripherals((Comp)editedBean);
			// With a combo, the refresh is left to the combo's modify listener, which runs once
			// populatePeripherals has selected an item.
			if (comboPeripherals == null) {
				refreshRegisters(newBean);			
			}
		} else {
			// For the same component, the refresh updates the current elements in place.
			refreshRegisters(newBean);
		}
	}

	/**
	 * Builds the query argument as "<component ID>;<peripheral>", for example ID 12 with "ADC0"
	 * gives "12;ADC0". Without a component or a project, demo data is loaded from a resource
	 * instead.
	 */
	private void refreshRegisters(boolean newOwnerBeanOrNewPeriphery) {
		if (viewer.getTree().isDisposed()) {
			return;
		}
		BunchOfRegisterLoader loader = new BunchOfRegisterLoader();
		loader.setOwner(editedBean);		
		if ( editedBean!=null && editedBean.getProject()!=null ) {
			loader.load( ((ProjectPE)editedBean.getProject())
					.getProjectInfo("GetBeanPeripheralCtrlRegs", //$NON-NLS-1$
					editedBean.getID() + ";" + selectedPeriphery) ); //$NON-NLS-1$			
		}
		else {
			loader.loadDemoFromResource();
		}
		
		// Reusing the input keeps the existing element objects, so the tree is refreshed and
		// redrawn instead of being rebuilt.
		if ( ! newOwnerBeanOrNewPeriphery
				&&  selectedPeriphery.equals( prevSelectedPeriphery) 
				&&  viewer.getInput()!=null) {
			//registers list contains the same set of registers for selected module  
			loader.applyRegistersOnOldInstances( (List)viewer.getInput() );
			viewer.refresh();
			viewer.getControl().redraw();
		}
		else {
			Object dataInput = loader.getData();
			// An empty collection becomes null input, so the tree shows no rows.
			if ( dataInput instanceof Collection<?> && ((Collection<?>)dataInput).size()==0 ) {
				//the registers list is empty
				dataInput = null;
			}
			viewer.setInput(dataInput);
		}
		// Records the peripheral this load used, for the next comparison in refreshRegisters and
		// in the combo listener.
		prevSelectedPeriphery = new String(selectedPeriphery);
	}

	/**
	 * With a combo, the peripheral names are fetched and sorted on a new thread, and the combo is
	 * then updated on the UI thread. There it selects the component's peripheral, or index 0 when
	 * that peripheral is not found or there is no component, and lays out the panel again. Without
	 * a combo the peripheral is looked up directly, and null becomes "".
	 */
	private void populatePeripherals(final Comp editedBean) {
		if (comboPeripherals != null) {
			class PopulateThread  implements Runnable {
				public void run() {
					String[] periphNames;
					if (editedBean != null) {
						IPEProject proj = editedBean.getProject();
						periphNames = proj.getHWProxy().getPeripheralsForInitialization();
					} else {
						periphNames = new String[0];
					}
					Arrays.sort(periphNames);
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (comboPeripherals.isDisposed()) {
								return;
							}
							if ( ! periphNames.equals( comboPeripherals.getItems() )) {
								//update list of periphery modules for refresh combo-box, 
								//causes entering combo-box drop-down modify event !
								try {
									// Events are suppressed only while a non-empty list is set,
									// and the finally block always turns them back on.
									disabledComboEvents = periphNames.length > 0;
									comboPeripherals.setItems(periphNames);
								} 
								finally {
									disabledComboEvents = false;
								}
							}
							if (periphNames.length > 0) {
								int tgtIndex = 0;
								if (editedBean != null) {
									selectedPeriphery = editedBean.getProject()
											.getHWProxy()
											.getPeripheryForComponent(editedBean);
									beanMainPeriphery = selectedPeriphery;
									if (selectedPeriphery != null) {
										tgtIndex = comboPeripherals
												.indexOf(selectedPeriphery);
										if (tgtIndex == -1) {
											tgtIndex = 0;
										}
									}
								}
								comboPeripherals.select(tgtIndex);
							}
							newParent.layout();
						}
					});
				}
			};
			new Thread( new PopulateThread(), "Processor Expert Periph. init - populate peripheries" ).start();
		} else {
			if (editedBean != null) {
				selectedPeriphery = editedBean.getProject().getHWProxy()
						.getPeripheryForComponent(editedBean);
				if (selectedPeriphery == null)
					selectedPeriphery = "";
				beanMainPeriphery = selectedPeriphery;
			}
		}
	}

	public TreeViewer getViewer() {
		return viewer;
	}
	
	public Comp getEditedBean() {
		return editedBean;
	}

	/**
	 * Each stored width uses the current width as its default, so a missing key leaves the column
	 * unchanged; optional columns that were not created are skipped.
	 */
	public void loadPreferences(Preferences pref) {
		if (columnAddress != null) {
			columnAddress.getColumn().setWidth(
					pref.getInt("columnAddress", columnAddress
							.getColumn().getWidth()));
		}
		if (columnAfterReset != null) {
			columnAfterReset.getColumn().setWidth(
					pref.getInt("columnAfterReset", columnAfterReset
							.getColumn().getWidth()));
		}
		if (columnBits != null) {
			columnBits.getColumn().setWidth(
					pref.getInt("columnBits",		columnBits
							.getColumn().getWidth()));
		}
		columnInit.getColumn().setWidth(
				pref.getInt("columnInit", columnInit.getColumn().getWidth()));
		columnNames.getColumn().setWidth(
				pref.getInt("columnNames", columnNames.getColumn()
						.getWidth()));
	}

	/**
	 * Uses the same keys that loadPreferences reads; the optional columns are written only when
	 * they exist.
	 */
	public void savePreferences(Preferences pref) {
		if (columnAddress != null) {
			pref.putInt("columnAddress", columnAddress.getColumn()
					.getWidth());
		}
		if (columnAfterReset != null) {
			pref.putInt("columnAfterReset", columnAfterReset.getColumn()
					.getWidth());
		}
		if (columnBits != null) {
			pref.putInt("columnBits", columnBits.getColumn().getWidth());
		}
		pref.putInt("columnInit", columnInit.getColumn().getWidth());
		pref.putInt("columnNames", columnNames.getColumn().getWidth());
	}	
}
