/*
 * Shows the CPU registers and register bits of one component in an SWT tree viewer, optionally
 * with a combo for choosing which peripheral's registers to show. The constructor builds the
 * widgets and columns from a flag bitmask, then creates the combo and bean event listeners.
 * showRegistersForBean attaches the bean listener, fills the peripheral list and triggers
 * refreshRegisters, which loads register data on the calling thread and applies it to the viewer
 * on the UI thread. The selected periphery, the last loaded periphery and an invalidation flag are
 * shared by the combo handler, the bean listener, the asynchronous combo fill and the refresh, and
 * together they decide whether the tree is rebuilt or only updated. Column widths can be saved to
 * and restored from OSGi preferences.
 */
package com.lorridor.ui.registers.ui;

import com.lorridor.core.Bean;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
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
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.number.NumberFormatter;

import java.math.BigInteger;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeColumn;
import org.jdom.Element;
import org.osgi.service.prefs.Preferences;

/**
 * Flags are single bits that can be combined with OR, for example SHOW_PERIPHERAL_SELECTION |
 * EDIT_INITIAL_VALUES = 0x06. Each one is tested with (flag & flags) > 0.
 */
public class RegistersHelper {
	
	// Edit flags for constructor
	public static final int NONE                  = 0x00;
	public static final int SHOW_REGISTER_ICONS   = 0x01;
	public static final int SHOW_PERIPHERAL_SELECTION = 0x02;
	public static final int EDIT_INITIAL_VALUES   = 0x04;
	public static final int SHOW_COLUMN_ADDRESS   = 0x08;
	public static final int SHOW_COLUMN_AFTER_RESET = 0x10;
	
	/**
	 * Width in pixels of the init, after-reset and address columns. The names column uses 150 and
	 * the bits column uses 200.
	 */
	private static final int DEFAULT_COLUMN_WIDTH = 70;
	
	// widgets
	private Composite fParent;
	/**
	 * Parent of the tree: either the constructor's parent or, when the combo is shown, the panel
	 * that holds both the combo and the tree.
	 */
	Composite newParent;
	TreeViewer viewer;
	Combo comboPeripherals;
	
	/**
	 * Set while setItems replaces the combo contents, so the modify handler ignores the events
	 * that replacement produces.
	 */
	boolean disabledComboEvents = false;
	
	private TreeViewerColumn columnNames;
	private TreeViewerColumn columnAddress;
	private TreeViewerColumn columnInit;
	private TreeViewerColumn columnAfterReset;
	private TreeViewerColumn columnBits;

	// used for actual core register layout
	Comp editedBean;
	/**
	 * Registered on the current editedBean only, and removed from it when another bean or null is
	 * shown.
	 */
	private IPEBeanEventsListener peObjectListener;
	/** Periphery which is currently set in combo box. This is the one which is selected by user (or at program start) */
	volatile String selectedPeriphery = "";
	/** Main periphery which is given by component document */
	volatile String beanMainPeriphery;

	/**
	 * Bitmask of the flag constants above. It is fixed at construction and read each time columns
	 * and images are built.
	 */
	int flags = 0;
	
	public String getSelectedPeriphery() {
		return selectedPeriphery;
	}
	
	public String getBeanMainPeriphery() {
		return beanMainPeriphery;
	}
	
	/**
	 * createPartControl must run first, because initializePEListeners attaches its handler to the
	 * combo that createPartControl creates.
	 */
	public RegistersHelper(Composite parent, int flags) {
		this.flags = flags;
		createPartControl(parent);
		initializePEListeners();
	}
	
	public void createPartControl(Composite parent) {
		fParent = parent;
		newParent = parent;
		
		// With a peripheral combo, a one-column grid panel stacks the combo above the tree, and
		// newParent is switched to that panel.
		if ((SHOW_PERIPHERAL_SELECTION & flags)>0) {
			 Composite panel = new Composite(parent, SWT.NONE);
			 newParent = panel;
			 GridLayout gridLayout = new GridLayout(1, false);
			 panel.setLayout(gridLayout);
			 comboPeripherals = new Combo(newParent, SWT.DROP_DOWN | SWT.READ_ONLY);
		}
		
		viewer = new TreeViewer(newParent, SWT.BORDER | SWT.FULL_SELECTION);
		// Stores this helper on the viewer, so code that holds only the viewer can reach the
		// helper under this key.
		viewer.setData("PE_REG_HELPER_CLASS_KEY", this); //$NON-NLS-1$
		viewer.setContentProvider(new RegistryContentProvider());
		viewer.setLabelProvider(new RegistryLabelProvider());
		viewer.setSorter(new RegisterSorter());
		viewer.setAutoExpandLevel(2);
		viewer.getTree().setLinesVisible(true);
		viewer.getTree().setHeaderVisible(true);

		// custom handling of painting register (tree) items/icons
		RegisterPaintListener regPaint = new RegisterPaintListener();		
		viewer.getTree().addListener(SWT.MeasureItem, regPaint);
		viewer.getTree().addListener(SWT.EraseItem, regPaint);
		viewer.getTree().addListener(SWT.PaintItem, regPaint);
		
		// mouse listener for the register tree
		viewer.getTree().addMouseListener(new RegisterMouseListener());
		
		// The tree gets grid layout data only when the grid panel exists, where it fills the
		// remaining space.
		if ( (SHOW_PERIPHERAL_SELECTION & flags)>0 )  {
			// we have new layout created
			GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
			viewer.getTree().setLayoutData(layoutData);
		}
		
		createColumns();

		ColumnViewerToolTipSupport.enableFor(viewer);
		newParent.layout();
	}

	/**
	 * Tooltip text: the HTML hint of a register or bit, or the description of a register group,
	 * converted to plain text. Any other element gets "<unknown>".
	 */
	protected String getTextHint(Object element) {
		if (element instanceof ICPUDeviceCommonName)
			return UtilsText.html2Text(((ICPUDeviceCommonName)element).getExtendedHint());
		else if (element instanceof BunchOfRegisters) {
			return UtilsText.html2Text(((BunchOfRegisters)element).getDescription());
		}
		return "<unknown>";
	}

	private void initializePEListeners() {
		if (comboPeripherals != null) {
			comboPeripherals.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					if (disabledComboEvents)
						return;
					
					// Selected peripheral in combo means that we want to show register of this peripheral
					// This is different set of registers than are shown for component by default peripheral
					int index = comboPeripherals.getSelectionIndex();
					// An index of -1 means nothing is selected, which maps to the empty periphery
					// name.
					String newSelectedPeriphery = (index!=-1) ?
							  comboPeripherals.getItem(index) : "";

					// Reloads when the registers were invalidated, or when the name differs from
					// the current or last loaded periphery. Choosing the same item again with no
					// invalidation does nothing.
					if ((invalidatedPrevRegisters)||
						(!newSelectedPeriphery.equals(selectedPeriphery))||
						(!newSelectedPeriphery.equals(prevSelectedPeriphery))) {
						// The flag is cleared before the thread starts, so a second modify event
						// for the same periphery does not load it twice.
						invalidatedPrevRegisters = false;
						selectedPeriphery = newSelectedPeriphery;
						if (viewer.getTree().isDisposed())
							return;
						// refresh in a new non-UI thread
						new Thread(new Runnable() {
							public void run() {
								refreshRegisters(true);
							}
						}, "Processor Expert RegisterHelper - comboPeripherals:modifyText").start(); //$NON-NLS-1$
					}
				}
				
			});
		}
		
		peObjectListener = new IPEBeanEventsListener() {
			@Override
			public void beanChanged(final Bean component, int changeType) {
				// EVENT_DELETED clears the view: passing null removes this listener from the bean
				// and sets the tree to empty input.
				switch (changeType) {
				case EVENT_DELETED:
					showRegistersForBean(null);
					break;
				case EVENT_UPDATED:
					{
						boolean flagToUpdate = false;
						// The bean's own periphery is followed only while the user still shows the
						// main periphery. If another one is chosen, only the register values are
						// refreshed.
						if ( (selectedPeriphery!=null) && (beanMainPeriphery!=null) && 
								 selectedPeriphery.equals(beanMainPeriphery)) {
							// user has not currently selected any other than main periphery
							String componentPeriphery = editedBean.getProject().getHWProxy().
									getPeripheryForComponent(editedBean);
							if ( (componentPeriphery!=null) && (!componentPeriphery.equals(beanMainPeriphery))) {
								// peripheral was changed in Bean
								// note: this test is OPTIONAL, however, not bad to have
								beanMainPeriphery = componentPeriphery;
								selectedPeriphery = componentPeriphery;
								if (comboPeripherals!=null) {
									// The combo must be changed on the UI thread. syncExec makes
									// the listener wait until the new item is selected before it
									// refreshes.
									Display.getDefault().syncExec(new Runnable() {
										@Override
										public void run() { // UI thread running
											if (viewer.getTree().isDisposed() || editedBean==null)
												return;
											int tgtIndex = comboPeripherals.indexOf(selectedPeriphery);
											if (tgtIndex!=-1) {
												comboPeripherals.select(tgtIndex);
											}
										}
									});
								}
								
								// A changed periphery needs a full rebuild of the tree, not just
								// new values.
								flagToUpdate = true;
							} // periphery has changed
						} else 
						if ("".equals(selectedPeriphery)) {
							// As for a new bean: with a combo, the periphery is not known before
							// populatePeripherals selects it, and its run loads the registers.
							invalidatedPrevRegisters = true;
							populatePeripherals(editedBean);
							// With a combo, break leaves the switch and skips refreshRegisters
							// below.
							if (comboPeripherals!=null)
								break;
							flagToUpdate = true;
						}
						
						// With false, refreshRegisters writes the new values into the existing
						// tree elements when the periphery has not changed.
						refreshRegisters(flagToUpdate);
					}
				}
			}
		};
	}
	
	/**
	 * Existing columns are disposed first, so a repeated call does not add duplicates. Names and
	 * Init are always created; after-reset, address and bits follow in that order, depending on
	 * the flags.
	 */
	private void createColumns() {
		for(TreeColumn column: viewer.getTree().getColumns()) {
			column.dispose();
		}
		
		// COLUMN Names
		columnNames = new TreeViewerColumn(viewer, SWT.NONE);
		columnNames.getColumn().setWidth(150);
		columnNames.getColumn().setMoveable(true);
		columnNames.getColumn().setText(CommonStrings.getString("REGISTER_NAME_COLUMN")); //$NON-NLS-1$
		columnNames.setLabelProvider(new ColumnLabelProvider() {
			private String getTextLabel(Object element) {
				if (element instanceof ICPUDeviceCommonName) {
					return ((ICPUDeviceCommonName)element).getName();
				} else if (element instanceof BunchOfRegisters) {
					return ((BunchOfRegisters)element).getName();
				} else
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
			public Color getForeground(Object element) {
				return null;
			}
			
			@Override
			public Image getImage(Object element) {
				// A bit gets the "zero" image when its init value equals BigInteger.ZERO, and the
				// "one" image for any other value. Only bits get images, and only when register
				// icons are enabled.
				if ( (SHOW_REGISTER_ICONS & flags) > 0) {
					if ((element instanceof ICPURegisterBit)) {
						final ICPURegisterBit bit = (ICPURegisterBit) element;
						if (bit.getInitValue().equals(BigInteger.ZERO))
							return RegistersActivator.getSharedImage("zero_enabled"); //$NON-NLS-1$
						else
							return RegistersActivator.getSharedImage("one_enabled"); //$NON-NLS-1$
					}
				}
				return null;
			}
		});
		
		// COLUMN Init values
		columnInit = new TreeViewerColumn(viewer, SWT.NONE);
		columnInit.getColumn().setWidth(DEFAULT_COLUMN_WIDTH);
		columnInit.getColumn().setMoveable(true);
		columnInit.getColumn().setText(CommonStrings.getString("REGISTER_INIT_COLUMN")); //$NON-NLS-1$
		columnInit.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof ICPURegister) {
					final ICPURegister reg = (ICPURegister) element;
					// The hex digit count is width/4, so a 16-bit register gets 4 digits. An
					// invalid init value is shown as its mask string instead.
					if (reg.hasValidInitValue())
						return NumberFormatter.formatHexadecimal(reg.getInitValue(),
															((ICPURegister)element).getWidth()/4);
					else
						return reg.getInitValueMask();
				}
				if (element instanceof ICPURegisterBit) {
					final ICPURegisterBit bit = (ICPURegisterBit) element;
					// A mask containing "?" is shown as it is. Otherwise the value is formatted in
					// binary with the bit field's width as the digit count, for example 3 for a
					// 3-bit field.
					if (bit.getInitValueMask().contains("?")) {
						return bit.getInitValueMask();
					} else {
						return NumberFormatter.formatBinary(bit.getInitValue(),
								((ICPURegisterBit)element).getWidth());
					}
				}
				return "";
			}

			@Override
			public String getToolTipText(Object element) {
				return getTextHint(element);
			}

			@Override
			public Color getForeground(Object element) {
				// Read-only bits, and registers whose bits are all read-only, are drawn in dark
				// gray. Everything else uses the default color.
				if (element instanceof ICPURegisterBit) {
					final ICPURegisterBit bit = (ICPURegisterBit) element;
					if (bit.isReadOnly()) {
						return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
					}
				} else if (element instanceof ICPURegister) {
					final ICPURegister reg = (ICPURegister) element;
					if (reg.isAllReadOnly()) {
						return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);						
					}
				}
				return null;
			}
		});

		if ((flags & RegistersHelper.EDIT_INITIAL_VALUES)>0) {
			// Init values become editable in the tree only when EDIT_INITIAL_VALUES is set.
			columnInit.setEditingSupport(new InitValueEditingSupport(getViewer()));
		}
		
		if ((flags & RegistersHelper.SHOW_COLUMN_AFTER_RESET)>0) {
			// COLUMN After reset
			columnAfterReset = new TreeViewerColumn(viewer, SWT.NONE);
			columnAfterReset.getColumn().setWidth(DEFAULT_COLUMN_WIDTH);
			columnAfterReset.getColumn().setMoveable(true);
			columnAfterReset.getColumn().setText(CommonStrings.getString("REGISTER_RESET_COLUMN")); //$NON-NLS-1$
			columnAfterReset.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(Object element) {
					if (element instanceof ICPURegister) {
						final ICPURegister reg = (ICPURegister) element;
						final BigInteger ar = reg.getAfterReset();
						// An after-reset value of -1 marks an unknown value, so the register's
						// after-reset mask string is shown instead of a hex number.
						if (ar.compareTo(BigInteger.ONE.negate())==0) {
							return reg.getAfterResetMask();
						} else {
							return NumberFormatter.formatHexadecimal(ar, reg.getWidth()/4);
						}
					} else if (element instanceof ICPURegisterBit){
						final BigInteger i = ((ICPURegisterBit)element).getAfterReset(); 
						if (i.compareTo(BigInteger.ONE.negate())==0) {
							return ((ICPURegisterBit)element).getAfterResetMask();
						} else {
							return NumberFormatter.formatBinary(i, ((ICPURegisterBit)element).getWidth());
						}
					}
					return "";
				}
				
				@Override
				public String getToolTipText(Object element) {
					return getTextHint(element);
				}				
				
				@Override
				public Color getForeground(Object element) {
					// This column has no editing support, and its text is always drawn in dark
					// gray.
					return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
				}
			});
		}
		
		if ((flags & RegistersHelper.SHOW_COLUMN_ADDRESS)>0) {
			// COLUMN Addresses
			columnAddress = new TreeViewerColumn(viewer, SWT.NONE);
			columnAddress.getColumn().setWidth(DEFAULT_COLUMN_WIDTH);
			columnAddress.getColumn().setMoveable(true);
			columnAddress.getColumn().setText(CommonStrings.getString("REGISTER_ADDRESS_COLUMN")); //$NON-NLS-1$
			columnAddress.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(Object element) {
					if (element instanceof ICPURegister) {
						final ICPURegister reg = (ICPURegister) element;
						final BigInteger addr = reg.getAddress();
						// Addresses always use 4 hex digits, whatever the register's width. Bits
						// and groups have no address and show an empty cell.
						return NumberFormatter.formatHexadecimal(addr, 4);
					}
					else if (element instanceof ICPURegisterBit){
						return "";
					}					
					return "";
				}

				@Override
				public String getToolTipText(Object element) {
					return getTextHint(element);
				}				
				
			});
		}
		
		if ( (flags & RegistersHelper.SHOW_REGISTER_ICONS)>0 ) {
			// COLUMNS Bits
			columnBits = new TreeViewerColumn(viewer, SWT.NONE);
			columnBits.getColumn().setWidth(200);
			columnBits.getColumn().setMoveable(true);
			columnBits.getColumn().setText(CommonStrings.getString("REGISTER_BITS_COLUMN")); //$NON-NLS-1$
			// The bits column text is always empty. Only its tooltip comes from this provider.
			columnBits.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(Object element) {
					return "";
				}
				
				@Override
				public String getToolTipText(Object element) {
					return getTextHint(element);
				}

			});
		}
	}
	
	public void showRegistersForBean(Object editedBean) {
		// The listener is removed only when the bean changes, so calling again with the same bean
		// keeps exactly one registration.
		if (this.editedBean != null && this.editedBean != editedBean) {
			this.editedBean.removeListener(peObjectListener);
		}

		if (editedBean != null) {
			// Anything other than a Bean is treated as null. A Configuration is dropped without
			// logging.
			if (!(editedBean instanceof Bean)) {
				if (!(editedBean instanceof Configuration)) { // for COSMETIC purpose, don't log anything if user switched to configuration
					Logging.logDebug("RegistersHelper() : expected Bean instance.", "com.elnerix.lorridor.ui.registers");  //$NON-NLS-1$//$NON-NLS-2$
				}
				editedBean = null;
			}
		}
			
		// Computed after the normalisation above, so going from null to a non-Bean object does not
		// count as a new bean.
		boolean newBean = (this.editedBean != editedBean);

		// Marking the previous registers invalid makes the combo handler or populatePeripherals
		// refresh even if the same periphery name ends up selected.
		if ((newBean) && (editedBean != null)) {
			((Bean)editedBean).addListener(peObjectListener);
			// Forces a reload even if the new bean ends up on the same periphery name as the
			// previous one.
			invalidatedPrevRegisters = true;
		}
		this.editedBean = (Comp)editedBean;

		// With a combo, the refresh follows populatePeripherals selecting an item asynchronously:
		// the combo modify handler's, or populatePeripherals' own when the selection stays.
		// Without a combo, the periphery is set synchronously and the refresh happens here.
		if (newBean) {
			populatePeripherals(this.editedBean);
			if (comboPeripherals==null)
				refreshRegisters(newBean);
		} else {
			// The same bean is shown again, so refreshRegisters(false) only updates values when
			// the periphery is unchanged.
			refreshRegisters(newBean);
		}

	}
	
	/**
	 * Periphery whose registers are currently the viewer input. It is written at the end of each
	 * UI-thread refresh and compared by both the combo handler and the refresh.
	 */
	String prevSelectedPeriphery = "";
	/**
	 * When true, the next combo modify event, including one sent by populatePeripherals, reloads
	 * the registers even if the name is unchanged.
	 */
	boolean invalidatedPrevRegisters = false;
	
	@SuppressWarnings("unchecked")
	void refreshRegisters(final boolean newOwnerBeanOrNewPeriphery) {
		// Widget state can only be read on the UI thread, so the disposed check is skipped when
		// called from a worker thread.
		if (Display.getCurrent() != null) { // we run from UI thread
			if (viewer.getTree().isDisposed())
				return;
		}
		final BunchOfRegisterLoader loader = new BunchOfRegisterLoader();
		loader.setOwner(editedBean);
		
		if ( (editedBean != null) && (editedBean.getProject() != null)) {
			// load stream from properties
			Comp tmpEditedBean = editedBean;
			// The query argument is "<bean id>;<periphery>". For example, bean id 7 with periphery
			// TPM0 gives "7;TPM0". An empty periphery gives "7;".
			Element rets = ((ProjectPE)tmpEditedBean.getProject()).getProjectInfo("GetBeanPeripheralCtrlRegs", 
					new StringBuilder().append(tmpEditedBean.getID()).append(";").append(selectedPeriphery).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			loader.load(rets);
			// editedBean can be replaced on the UI thread during the load. The check-completed
			// event is fired only if the same bean is still shown.
			if (tmpEditedBean==editedBean)
				((ProjectPE)tmpEditedBean.getProject()).fireProjectCheckCompleted(tmpEditedBean.hasError(true));
		} else 
			// load stream from a resource file in jar
			loader.loadDemoFromResource();
		
		Runnable runnable = new Runnable() {
			@Override public void run() {
				// Fast path: same owner, same periphery, and an existing input. New values are
				// written into the existing group objects and the tree is repainted, instead of a
				// new input being set.
				if ( (!newOwnerBeanOrNewPeriphery) &&
						  ((selectedPeriphery==null?"":selectedPeriphery)).equals(prevSelectedPeriphery) &&
						  (viewer.getInput())!=null){
					// just change values for registers
					loader.applyRegistersOnOldInstances((List<BunchOfRegisters>) viewer.getInput());
					viewer.refresh();
					viewer.getControl().redraw();
				} else {
					// instantiate new set of registers
					Object dataInput = loader.getData(); 
				    // An empty collection becomes null input, so the tree shows nothing rather
				    // than an empty list.
				    if (dataInput instanceof Collection<?> && ((Collection<?>)dataInput).size()==0)
				    	dataInput = null; // an empty collection is set as no input
					viewer.setInput(dataInput);
				}
				// Records which periphery the current input belongs to. Null is stored as "".
				prevSelectedPeriphery = new String(selectedPeriphery==null?"":selectedPeriphery); 
			}
		};
		// Already on the UI thread, the runnable runs inline. A worker thread waits in syncExec
		// until the viewer has been updated.
		if (Display.getCurrent() != null) { // we already run from UI thread, avoid dead-lock!
			runnable.run();
		} else {
			Display.getDefault().syncExec(runnable);
		}	
		
		return;
	}

	/**
	 * With a combo, a worker thread fetches the peripheral names, and an asyncExec step fills and
	 * selects the combo, then triggers the reload through a modify event. Without a combo, the
	 * bean's periphery is set synchronously and the caller refreshes.
	 */
	void populatePeripherals(final Comp editedBean) {
		if (comboPeripherals!=null) {
			// populate peripherals in a combo
			class PopulateRun implements Runnable {
				@Override
				public void run() {
					String[] periphNames;
					if (editedBean!=null) {
						IPEProject proj = editedBean.getProject();
						periphNames = proj.getHWProxy().getPeripheralsForInitialization(); 
					} else {
						periphNames = new String[0]; 
					}
					
					// Sorting gives a stable order, so Arrays.equals can tell whether the combo
					// items really changed before they are replaced.
					Arrays.sort(periphNames);

					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							// A bean shown since has its own run, whose refresh this one must not take.
							if (comboPeripherals.isDisposed() || editedBean != RegistersHelper.this.editedBean)
								return;
							if (!Arrays.equals(periphNames, comboPeripherals.getItems())) {
								try {
									// The flag is set only for a non-empty list, and the finally
									// block always clears it, even if setItems throws.
									disabledComboEvents = (periphNames.length>0); // prevent false event notification
									comboPeripherals.setItems(periphNames);
								} finally {
									disabledComboEvents = false;									
								}
							}
							
							// -1 means no selection. This stays the case with no bean or an empty
							// list, and selectedPeriphery then becomes "".
							int tgtIndex = -1;
							if (periphNames.length>0) {
								if (editedBean!=null) {
									tgtIndex = 0;
									beanMainPeriphery = editedBean.getProject().
											getHWProxy().getPeripheryForComponent(editedBean);
									if (beanMainPeriphery!=null) {
										tgtIndex = comboPeripherals.indexOf(beanMainPeriphery);
										// If the component has no periphery or one not in the
										// list, the first item is selected. With no bean,
										// nothing is selected.
										if (tgtIndex==-1)
											tgtIndex = 0;
									}
								}
								if (tgtIndex != -1)
									comboPeripherals.select(tgtIndex);
							}
							newParent.layout();
							// The periphery shown is the item selected, also for a component with no
							// periphery of its own. select sends no modify event when the same item
							// stays selected, so the combo handler is reached here for a new bean.
							selectedPeriphery = (tgtIndex!=-1) ? comboPeripherals.getItem(tgtIndex) : "";
							// The synthetic modify event runs the combo handler, which sees the
							// invalidation flag and starts the loading thread.
							if (invalidatedPrevRegisters)
								comboPeripherals.notifyListeners(SWT.Modify, new Event());
						}
					});
				}				
			}
			// The peripheral names are fetched on a separate thread, so the caller does not block
			// on the project query.
			new Thread(new PopulateRun(), "Processor Expert Periph. init - populate peripheries").start(); //$NON-NLS-1$
		} else if (editedBean!=null) {
			// there is no combo box with peripherals so simply retrieve periphery from edited bean
			selectedPeriphery = editedBean.getProject().
					getHWProxy().getPeripheryForComponent(editedBean);
			// A component without a periphery uses "". beanMainPeriphery is set equal to it, so
			// the EVENT_UPDATED check can later follow a periphery change.
			if (selectedPeriphery==null)
				selectedPeriphery = "";
			beanMainPeriphery = selectedPeriphery;
		}
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	public Comp getEditedBean() {
		return editedBean;
	}
	
	/**
	 * Each width falls back to the column's current width when no key is stored. Optional columns
	 * that were not created are skipped. The names and init columns always exist once the
	 * constructor has finished.
	 */
	public void loadPreferences(Preferences pref) {
		if (columnAddress!=null)
			columnAddress.getColumn().setWidth(pref.getInt("columnAddress", columnAddress.getColumn().getWidth()));
		if (columnAfterReset!=null)
			columnAfterReset.getColumn().setWidth(pref.getInt("columnAfterReset", columnAfterReset.getColumn().getWidth()));
		if (columnBits!=null)
			columnBits.getColumn().setWidth(pref.getInt("columnBits", columnBits.getColumn().getWidth()));
		columnInit.getColumn().setWidth(pref.getInt("columnInit", columnInit.getColumn().getWidth()));
		columnNames.getColumn().setWidth(pref.getInt("columnNames", columnNames.getColumn().getWidth()));
	}

	/**
	 * Uses the same keys as loadPreferences, and writes only the columns that exist under the
	 * current flags.
	 */
	public void savePreferences(Preferences pref) {
		if (columnAddress!=null)
			pref.putInt("columnAddress", columnAddress.getColumn().getWidth());
		if (columnAfterReset!=null)
			pref.putInt("columnAfterReset", columnAfterReset.getColumn().getWidth());
		if (columnBits!=null)
			pref.putInt("columnBits", columnBits.getColumn().getWidth());
		pref.putInt("columnInit", columnInit.getColumn().getWidth());
		pref.putInt("columnNames", columnNames.getColumn().getWidth());
	}
}
