/*
 * Builds a dialog that shows either one pin functional property or every child of a
 * functional-property group. Each property gets one row per routing vector that has
 * peripheral-specific values, plus one default row, and each of these has a read-only combo bound
 * to the item's value. setPinItem must run before the dialog opens, because createDialogArea and
 * getInitialSize read the mode and item it sets. createDialogArea groups the rows by sibling name
 * and calls createCombo, which fills the combo, binds it through createValueBinding and adds a
 * tooltip. Changes to the bound automatic flag call setAutomaticStyle, which sets an italic font
 * and rebuilds the enable/disable-automatic popup menu.
 */
package com.lorridor.ui.inspector.custom.pinsettings.views;

import com.lorridor.core.HWitems.PinFuncPropItem;
import com.lorridor.core.IComponent;
import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.GroupItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.AutomaticValue;
import com.lorridor.databinding.util.ItemValueConverter;
import com.lorridor.databinding.util.PExValidationStatusProvider;
import com.lorridor.ui.inspector.custom.pinsettings.Messages;
import com.lorridor.ui.swt.HtmlTooltip;
import com.lorridor.ui.swt.ITooltipProvider;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationSupport;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

public class PeripheralSpecificPropertyDialog extends Dialog {

	public static final String INSPECTOR_PIN_MUXING_SOURCE_SYMBOL = "INSPECTOR_PIN_MUXING_SOURCE_SYMBOL";
	public static final String INSPECTOR_PIN_MUXING_SOURCE = "INSPECTOR_PIN_MUXING_SOURCE";

	private InspItem functionalProperty;

	/**
	 * The grouped mode adds a leading column with the property name and allows a larger dialog;
	 * the other mode has three columns.
	 */
	private enum Mode {
		ALL_FUNCTIONAL_PROPERTIES(4, 610, 600), SELECTED_PROPERTY(3, 430, 300);

		private int nbColumns;
		private int width, height;

		/**
		 * max_x and max_y are upper bounds: getInitialSize uses the width as given and caps the
		 * computed height at max_y.
		 */
		private Mode(int nbColumns, int max_x, int max_y) {
			this.nbColumns = nbColumns;
			this.width = max_x;
			this.height = max_y;
		}

		protected boolean isAllFuncPropMode() {
			if (this == ALL_FUNCTIONAL_PROPERTIES) {
				return true;
			}
			return false;
		}

		public int getHeight() {
			return height;
		}

		public int getWidth() {
			return width;
		}

		public int getNbColumns() {
			return nbColumns;
		}
	}

	private IComponent objComponent = null;

	/**
	 * Null until setPinItem runs, and createDialogArea and getInitialSize dereference it.
	 */
	private Mode mode;

	/**
	 * One entry per combo created, so that disposeDecoratorSupport can dispose them; the dialog's
	 * own code never calls that method.
	 */
	private List<ControlDecorationSupport> decorationSupport = new ArrayList<ControlDecorationSupport>();

	/**
	 * Create the dialog.
	 */
	protected PeripheralSpecificPropertyDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Create contents of the dialog.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// The hints leave 30 px of width and 100 px of height of the initial size to the rest of
		// the dialog, e.g. 430x300 gives a 400x200 scrolled area.
		ScrolledComposite scrlComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);

		GridData gridData = new GridData();
		gridData.widthHint = getInitialSize().x - 30;
		gridData.heightHint = getInitialSize().y - 100;
		scrlComp.setLayoutData(gridData);
		scrlComp.setExpandHorizontal(true);
		scrlComp.setExpandVertical(true);

		// The standard dialog area is created inside the scrolled composite and is set as its
		// content once all rows exist.
		Composite container = (Composite) super.createDialogArea(scrlComp);
		GridLayout gridLayout = new GridLayout(mode.getNbColumns(), false);
		gridLayout.horizontalSpacing = 30;
		container.setLayout(gridLayout);

		// The header row has one label per column, so it fills exactly mode.getNbColumns() cells
		// (4 or 3) before the data rows start.
		Label column0;
		if (mode.isAllFuncPropMode()) {
			column0 = new Label(container, SWT.NONE);
			column0.setText(Messages.PeripheralSpecificPropertyDialog_FunctionalProperty);
			gridData = new GridData();
			gridData.widthHint = 150;
			column0.setLayoutData(gridData);
		}

		column0 = new Label(container, SWT.NONE);
		gridData = new GridData();
		gridData.widthHint = 120;
		column0.setLayoutData(gridData);
		column0.setText(Messages.PeripheralSpecificPropertyDialog_Peripheral);
		column0 = new Label(container, SWT.NONE);
		column0.setText(Messages.PeripheralSpecificPropertyDialog_Function);
		gridData = new GridData();
		gridData.widthHint = 90;
		column0.setLayoutData(gridData);
		column0 = new Label(container, SWT.NONE);
		column0.setText(Messages.PeripheralSpecificPropertyDialog_Value);

		// In single-property mode only one item is listed, but the loop below still scans all of
		// its siblings for same-named peripheral-specific items.
		ArrayList<InspItem> bucketList = new ArrayList<InspItem>();
		if (mode.isAllFuncPropMode()) {
			bucketList.addAll(functionalProperty.getChildren());
			getShell().setText(
				MessageFormat.format(Messages.PeripheralSpecificPropertyDialog_AllFunctionalProperties,
						functionalProperty.getItemName()));
		} else {
			bucketList.add(functionalProperty);
			String pinName = functionalProperty.getParent().getItemName();
			// When the parent has an empty name, the pin name is cut from editor data: first the
			// text from "coords value" to "/>", then the part between its first and last double
			// quote, e.g. coords value="A1" gives A1.
			if ("".equals(pinName)) {
				String editorData = functionalProperty.getParent().getEditorData();
				pinName = editorData.substring(editorData.indexOf("coords value"), editorData.indexOf("/>"));
				pinName = pinName.substring(pinName.indexOf("\"") + 1, pinName.lastIndexOf("\""));
			}
			getShell().setText(
				MessageFormat.format(Messages.PeripheralSpecificPropertyDialog_DialogTitle, functionalProperty
						.getItemName(), pinName));
		}

		// Holds the peripheral-specific items already drawn, so that each is drawn only once and
		// isNameProcessed can tell that a name's group has already started.
		HashSet<InspItem> processedItems = new HashSet<InspItem>();
		for (InspItem functionalProperty : bucketList) {
			if (functionalProperty instanceof PinFuncPropItem) {
				// If an item of this name was already drawn, the group and its separator exist, so
				// no second separator is added.
				boolean containsPeripheralSpecific = isNameProcessed(processedItems, functionalProperty.getItemName());
				// separator before each group of rows
				if (!containsPeripheralSpecific) {
					gridData = new GridData();
					gridData.horizontalSpan = mode.getNbColumns();
					gridData.horizontalAlignment = SWT.FILL;
					Label horizontalBar = new Label(container, SWT.HORIZONTAL | SWT.SEPARATOR);
					horizontalBar.setLayoutData(gridData);
				}

				// Every sibling with the same name that has routing-specific vectors and has not
				// been drawn yet produces one row per vector; siblings without vectors are drawn
				// as the default row below.
				for (InspItem child : functionalProperty.getParent().getChildren()) {
					if (!processedItems.contains(child) && (child instanceof PinFuncPropItem)
							&& (((PinFuncPropItem) child).getRoutingSpecificVectorsCollection() != null)
							&& functionalProperty.getItemName().equals(child.getItemName())) {
						containsPeripheralSpecific = true;
						processedItems.add(child);
						PinFuncPropItem funcPropItem = (PinFuncPropItem) child;
						if (funcPropItem.getRoutingSpecificVectorsCollection() != null) {
							// The counter ensures the combo is created only on the first vector
							// row, spanning all of that item's rows; e.g. 3 vectors give one combo
							// with verticalSpan 3, and rows 2 and 3 have no value cell of their
							// own.
							int i = 0;
							for (RoutingVector routingVector : funcPropItem.getRoutingSpecificVectorsCollection()) {
								i++;
								if (mode.isAllFuncPropMode()) {
									Label funcProperty = new Label(container, SWT.NONE);
									funcProperty.setText(functionalProperty.getItemName());
								}
								Label name = new Label(container, SWT.NONE);
								name.setText(routingVector.getPeripheralInstanceName());

								Label function = new Label(container, SWT.NONE);
								// The function column shows the signal id, with ", <channel>"
								// appended only when a channel id is present.
								function.setText(routingVector.getPeripheralSignalId()
										+ ((routingVector.getChannelId() != null) ? (", " + routingVector
												.getChannelId()) : ""));

								// one combo spans all rows of the peripheral specific item
								if (i == 1) {
									createCombo(funcPropItem, container, funcPropItem
											.getRoutingSpecificVectorsCollection().size());
								}
							}
						}
					}
				}

				// An item without vectors is the default row: it reads "all other peripherals"
				// when specific rows of the same name exist, otherwise "all peripherals", and it
				// spans the peripheral and function columns.
				if (((PinFuncPropItem) functionalProperty).getRoutingSpecificVectorsCollection() == null) {
					if (mode.isAllFuncPropMode()) {
						Label funcProperty = new Label(container, SWT.NONE);
						funcProperty.setText(functionalProperty.getItemName());
					}
					Label defaultProperty = new Label(container, SWT.NONE);
					defaultProperty
							.setText(containsPeripheralSpecific ? Messages.PeripheralSpecificPropertyDialog_AllOtherPeripherals
									: Messages.PeripheralSpecificPropertyDialog_AllPeripherals);
					gridData = new GridData();
					gridData.horizontalSpan = 2;
					defaultProperty.setLayoutData(gridData);
					createCombo(functionalProperty, container, 1);
				}
			}
		}

		// The minimum size is taken after all rows are added, so the scroll range covers the whole
		// grid.
		scrlComp.setMinSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrlComp.setContent(container);

		return scrlComp;
	}

	/**
	 * Matches by item name rather than identity, because distinct sibling items share a name.
	 */
	private static boolean isNameProcessed(HashSet<InspItem> processedItems, String name) {
		for (InspItem item : processedItems) {
			if (name.equals(item.getItemName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The options come from the item's type spec minus its first entry; verticalSpan lets one
	 * combo cover several vector rows.
	 */
	private void createCombo(final InspItem inspItem, Composite parent, int verticalSpan) {
		// create combo
		final CCombo combo = new CCombo(parent, SWT.BORDER | SWT.READ_ONLY);
		List<String> valueItems = inspItem.getTypeSpec().getItems();
		// remove "Automatic" label
		valueItems.remove(0);
		combo.setItems(valueItems.toArray(new String[0]));
		// While the value is automatic, picking the entry equal to the auto-selected value writes
		// it to the item directly, which turns it into an explicit value.
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (inspItem.isAutomaticValueAssigned()) {
					if (combo.getText().equals(
							((EnumPred) inspItem).convertStateToText(inspItem.getAutoSelectedValue()))) {
						inspItem.setText(combo.getText());
					}
				}
			}
		});

		createValueBinding(inspItem, combo);

		GridData gridData = new GridData();
		gridData.widthHint = 130;
		gridData.verticalSpan = verticalSpan;
		combo.setLayoutData(gridData);
		// The provider is called each time the tooltip shows, so the hint reflects the item's
		// current state.
		HtmlTooltip tooltip = new HtmlTooltip(combo);
		tooltip.setTooltipProvider(new ITooltipProvider() {
			@Override
			public String getToolTipText() {
				return inspItem.getItemHintFromService(true, 4);
			}
		});

	}

	/**
	 * Creates two bindings: one between the combo selection and the item value through the
	 * converter below, and one carrying the item's automatic flag into a WritableValue whose
	 * listener restyles the combo. A validation decoration is also attached to the value binding.
	 */
	private void createValueBinding(final InspItem inspItem, final CCombo combo) {
		final ControlDecoration propertyDecoration =
				new ControlDecoration(combo, SWT.LEFT | SWT.BOTTOM);
		// set description for ControlDecoration
		propertyDecoration
				.setDescriptionText("Automatic enabled - there is no user requirement for configuration. The value was selected automatically based on register configuration specified by other properties or based on after reset value.");

		// prepare data binding
		final DataBindingContext dataBindingContext = new DataBindingContext();
		IObservableValue textWidgetValue = WidgetProperties.widgetSelection().observe(combo);
		IObservableValue propertyModelValue =
				PExProperties.value(inspItem.getSymbol(),
					new ItemValueConverter() {

						@Override
						public void setItemValue(InspItem item, Object value) {
							// Writes the combo text into the item as a string; a null item is
							// ignored.
							if (item != null) {
								String strValue = value.toString();
								setItemText(item, strValue);
							}
						}

						@Override
						public Object getItemValueType() {
							return String.class;
						}

						@Override
						public Object getItemValue(InspItem item) {
							// While automatic, the combo shows the auto-selected value as text, or
							// an empty string when none converts, so it displays the effective
							// value rather than the raw item text.
							if (item.isAutomaticValueAssigned() == true) {
								String autoSelectedValue =
										((EnumPred) inspItem).convertStateToText(inspItem.getAutoSelectedValue());
								return autoSelectedValue == null ? "" : autoSelectedValue;
							} else {
								return item.getText();
							}
						}
					}, false).observe(inspItem.getCompOwner());

		// With null update strategies, the defaults apply: values are synced in both directions,
		// and the target is initialised from the model.
		Binding valuBinding = dataBindingContext.bindValue(textWidgetValue, propertyModelValue, null, null);

		// bind automatic flag
		IObservableValue automaticPropertyModelValue =
				PExProperties.value(inspItem.getSymbol(), new AutomaticValue()).observe(inspItem.getCompOwner());

		// create internal value - helper which will set font and popup menu of the combo
		final WritableValue writableValue = new WritableValue();
		final IValueChangeListener valueChangListener = new IValueChangeListener() {
			@Override
			public void handleValueChange(ValueChangeEvent event) {
				setAutomaticStyle(inspItem, combo, propertyDecoration);
			}
		};
		// The listener is added before bindValue, so the initial model-to-target sync already
		// triggers setAutomaticStyle and styles the combo at creation.
		writableValue.addValueChangeListener(valueChangListener);

		dataBindingContext.bindValue(writableValue, automaticPropertyModelValue, null, null);

		decorationSupport.add(ControlDecorationSupport.create(new PExValidationStatusProvider(inspItem.getSymbol(),
			objComponent, valuBinding), SWT.TOP | SWT.LEFT));

		// Disposing the combo detaches and disposes the helper value, so later flag changes no
		// longer reach the disposed widget.
		combo.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				writableValue.removeValueChangeListener(valueChangListener);
				writableValue.dispose();
			}
		});
	}

	/**
	 * Runs on every change of the automatic flag; each run also installs a new popup menu on the
	 * combo.
	 */
	void setAutomaticStyle(final InspItem inspItem, final CCombo combo, final ControlDecoration propertyDecoration) {
		// italic font for automatic values, default font otherwise
		if (inspItem.isAutomaticValueAssigned()) {
			// The italic variant is looked up in the JFace font registry, keyed by the current
			// font's toString.
			combo.setFont(JFaceResources.getFontRegistry().getItalic(combo.getFont().toString()));
		} else {
			combo.setFont(null);
		}

		createPopupMenuForAutomaticValue(inspItem, combo);
	}

	/**
	 * Create contents of the button bar.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.PinTable_Button_Done, false);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {

		// Height is 150 plus 30 per row candidate, capped by the mode; e.g. single mode with 4
		// siblings gives 270, and with 6 siblings gives 330, which is capped to 300.
		int dialogHeight = 150
				+ (30 * ((mode.isAllFuncPropMode() == true) ? functionalProperty.getChildren().size() : functionalProperty
						.getParent().getChildren().size()));
		return new Point(mode.getWidth(), dialogHeight < mode.getHeight() ? dialogHeight : mode.getHeight());
	}

	/**
	 * Used to set the functional property item to be used
	 *
	 * @param functionalProperty
	 * @param component
	 */
	public void setPinItem(InspItem functionalProperty, IComponent component) {
		this.functionalProperty = functionalProperty;

		if (functionalProperty instanceof GroupItem) {
			mode = Mode.ALL_FUNCTIONAL_PROPERTIES;
		} else {
			mode = Mode.SELECTED_PROPERTY;
		}
		this.objComponent = component;
	}

	/**
	 * Because of setRemoveAllWhenShown, the menu is rebuilt on every show, so its label and
	 * enabled state follow the current automatic flag.
	 */
	void createPopupMenuForAutomaticValue(final InspItem inspItem, final CCombo combo) {
		// create popup
		MenuManager popupMenu = new MenuManager();
		popupMenu.setRemoveAllWhenShown(true);
		popupMenu.addMenuListener(new IMenuListener() {

			@Override
			public void menuAboutToShow(IMenuManager manager) {
				// The flag is captured when the menu opens, so the action toggles relative to that
				// state: from automatic it writes the auto-selected text, otherwise it writes
				// "<Automatic>".
				final boolean automatic = inspItem.isAutomaticValueAssigned();

				Action setValue = new Action() {
					@Override
					public void run() {
						if (automatic) {
							String newText =
									((EnumPred) inspItem).convertStateToText(inspItem.getAutoSelectedValue());
							if (newText != null) {
								inspItem.setText(newText);
							}
						} else {
							inspItem.setText("<Automatic>");
						}
					}
				};

				setValue.setText(automatic ? "Disable Automatic" : "Enable Automatic");
				// The action is enabled only for writable items, and when the value is automatic,
				// only if the item allows automatic to be turned off.
				if (!inspItem.isReadOnly() && (!automatic || inspItem.canBeAutomaticValueTurnedOff())) {
					setValue.setEnabled(true);
				} else {
					setValue.setEnabled(false);
				}

				manager.add(setValue);
			}
		});

		Menu menu = popupMenu.createContextMenu(combo.getParent());

		combo.setMenu(menu);
	}

	/**
	 * Disposes every decoration support created by createValueBinding; the owner has to call this
	 * after the dialog closes.
	 */
	public void disposeDecoratorSupport() {
		for (ControlDecorationSupport controlDecorationSupport : decorationSupport) {
			controlDecorationSupport.dispose();
		}
	}
}
