/*
 * Provides combo-box cell editing for pin-signal and functional-property cells whose item is an
 * EnumPred. For a PeripheralFuncPropertiesObject row, the edited item is first taken out with
 * propertySuffix. getCellEditor builds a combo without any leading "<Automatic>" entry. getValue
 * shifts the item's index to match that list, and setValue maps the chosen index back to a popup
 * text. A reselect listener on the combo sets itemSelected, and setValue writes the text only
 * while that flag is set. For pin-setting rows, setValue also looks up the peripheral's pins and
 * highlights them in the target CPU view, after clearing the previous highlight.
 */
package com.lorridor.ui.inspector.custom.pinsettings.customcontrols;

import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.custom.pinsettings.Activator;
import com.lorridor.ui.inspector.custom.pinsettings.Messages;
import com.lorridor.ui.inspector.custom.pinsettings.model.ComboEditable;
import com.lorridor.ui.inspector.custom.pinsettings.model.PeripheralFuncPropertiesObject;
import com.lorridor.ui.inspector.custom.pinsettings.model.PinSettingsModelInspItemProvider;
import com.lorridor.ui.inspector.custom.pinsettings.views.PinTableGridView;
import com.lorridor.ui.inspector.views.editors.ComboBoxCellEditorInstantSearch;
import com.lorridor.ui.targetcpu.api.ITargetCpuView;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

// CHECKSTYLE:OFF

public class InspItemEditSupportComboBox extends EditingSupport {
	
	/**
	 * Pins highlighted by the last setValue; the next setValue clears their highlight before
	 * anything else.
	 */
	private Collection<ICpuPin> pins;
	/**
	 * Target CPU view found by the last setValue, kept so its highlight can be cleared on the next
	 * edit.
	 */
	private ITargetCpuView tgtCpuView;
	private TableViewer tableViewer;
	private TreeViewer treeViewer;
	private CPU objCPU;
	/**
	 * Key handed to PeripheralFuncPropertiesObject.getProperty to pick which item a row's cell
	 * edits; it stays null when the first constructor is used directly.
	 */
	private String propertySuffix;
	/**
	 * Last peripheral name resolved by setValue for a pin-setting row, returned by
	 * getPeripheralName.
	 */
	private String peripheralName;
	/**
	 * Set to true only by the reselect listener from getCellEditor; setValue changes the item's
	 * text only while it is true and then resets it.
	 */
	boolean itemSelected = false;
	
	/**
	 * Keeps the viewer as a TableViewer or a TreeViewer so getCellEditor can parent the combo on
	 * its table or tree; for any other viewer type both stay null.
	 */
	public InspItemEditSupportComboBox(ColumnViewer viewer, CPU objCPU, IComponent objComponent) {
		super(viewer);
		pins = null;
		tableViewer = null;
		treeViewer = null;
		this.objCPU = null;
		itemSelected = false;
		if (viewer instanceof TableViewer)
		{
			tableViewer = (TableViewer) viewer;	
		}
		else if (viewer instanceof TreeViewer)
		{
			treeViewer = (TreeViewer) viewer;	
		}		
		
		this.objCPU = objCPU;		
	}
	


	/**
	 * Passes a null CPU, so objCPU stays null here; setValue reaches objCPU only for
	 * PinSettingsModelInspItemProvider elements.
	 */
	public InspItemEditSupportComboBox(ColumnViewer viewer, IComponent objComponent, String propertySuffix) {
		this(viewer, null, objComponent);
		this.propertySuffix = propertySuffix;		
	}

	@Override
	protected void setValue(Object object, Object value) {
		boolean automatic = false;
		
		// -1 is what getValue reports when the item shows "No pin routed"; it becomes index 0 and
		// is marked automatic.
		if (((Integer)value) == -1)
		{
			value = 0;
			automatic = true;
		}
		
		Object element = object;
		if(object instanceof PeripheralFuncPropertiesObject){
			PeripheralFuncPropertiesObject pfpo =(PeripheralFuncPropertiesObject) object;
			element = pfpo.getProperty(propertySuffix);
		}
		
		// Negative values other than -1 reach this point unchanged and fail this test, so they
		// change nothing.
		if (element instanceof ComboEditable && ((Integer)value) >= 0)
		{
			// Removes the previous edit's pin highlight before this edit may highlight a new
			// peripheral's pins.
			if (element instanceof PinSettingsModelInspItemProvider && pins != null && tgtCpuView != null)
				tgtCpuView.setPinsHighlight(pins, false);
			ComboEditable item = (ComboEditable) element;
			InspItem inspItem = item.getSignalItem();

			if (inspItem instanceof EnumPred) {
				EnumPred enumPred = (EnumPred) inspItem;
				boolean funcPropForSignals = false;
				// Items that are not pin-setting providers are functional-property signals; for
				// them the automatic choice is the index equal to the type-spec item count.
				if (!(element instanceof PinSettingsModelInspItemProvider)){//functional property signals
					funcPropForSignals = true;
					if (automatic)
						value = enumPred.getTypeSpec().getItems().size();
				}

				// Picks from the popup list. For a provider, combo index 2 reads popup entry 3 and
				// automatic reads entry 0. For a property signal with 4 type items, index 2 reads
				// entry 2 and automatic reads entry 4.
				String text = enumPred.getPopupValuesWithAutomatic().get(Integer.parseInt(value.toString()) +
						((funcPropForSignals || automatic) ? 0 : 1));	

				String oldValue = enumPred.convertStateToText(enumPred.getAutoSelectedValue());

				// Writes only after a user reselect, and only if the text differs from the
				// auto-selected state's text or the item currently holds an automatic value.
				if (itemSelected && (!text.equals(oldValue) || enumPred.isAutomaticValueAssigned())) 
					enumPred.setText(text);
				
				// Reset so a later setValue without a fresh reselect event leaves the item
				// unchanged.
				itemSelected = false;		
				
				if (element instanceof PinSettingsModelInspItemProvider){
					peripheralName = PinTableGridView.getPeripheryName(inspItem);
					// An empty peripheral name ends the edit here, with the old highlight already
					// cleared and nothing newly highlighted.
					if (peripheralName.equalsIgnoreCase(""))
						return;
					ICPUPeripheral periphery = objCPU.getProject().getHWProxy().getPeriphery(peripheralName);					
					if (periphery != null) 
					{						
						pins = periphery.getPeripheralPins();	
						// getView(false) does not restore a view that has not been created yet, so
						// pins are highlighted only if the target CPU view already exists.
						IWorkbenchPage activePage = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
						IViewReference ref = activePage.findViewReference("com.lorridor.ui.targetcpu.views.TargetCpuView");
						if (ref != null)
						{
							tgtCpuView = (ITargetCpuView) ref.getView(false);
							if (tgtCpuView != null)
								tgtCpuView.setPinsHighlight(pins, true);
						}
					}
				}	
			}
		}
	}

	@Override
	protected Object getValue(Object object) {
		Object element = object;
		if(object instanceof PeripheralFuncPropertiesObject){
			PeripheralFuncPropertiesObject pfpo =(PeripheralFuncPropertiesObject) object;
			element = pfpo.getProperty(propertySuffix);
		}
		
		if (element instanceof ComboEditable) {
			ComboEditable pinSettingInspItem = (ComboEditable) element;
			InspItem item = pinSettingInspItem.getSignalItem();

			if (item instanceof EnumPred) {
				EnumPred enumPred = (EnumPred) item;
				boolean containsAutomatic = false;
				if ("<Automatic>".equals(enumPred.getTypeSpec().getItems().get(0)))
					containsAutomatic = true;
				// With items "<Automatic>", "A", "B" and EnumPred index 2, the result is 1, which
				// is the position of "B" in the combo list built by getCellEditor.
				return Messages.PinTable_No_Pin_Routed.equals(enumPred.getExtraText())  ? -1 : enumPred.getIndex() - (containsAutomatic ? 1 : 0);

			}
		}

		return null;
	}

	
	@Override
	protected CellEditor getCellEditor(Object object) {
		Object element = object;
		if(object instanceof PeripheralFuncPropertiesObject){
			PeripheralFuncPropertiesObject pfpo =(PeripheralFuncPropertiesObject) object;
			element = pfpo.getProperty(propertySuffix);
		}
		if (element instanceof ComboEditable) {
			ComboEditable pinSettingInspItem = (ComboEditable) element;
			InspItem item = pinSettingInspItem.getSignalItem();
			List<String> valuesWithoutAutomatic = item.getTypeSpec().getItems();
			// Dropping the leading "<Automatic>" keeps combo positions in line with the shifted
			// index from getValue.
			if("<Automatic>".equals(valuesWithoutAutomatic.get(0)))
				valuesWithoutAutomatic.remove(0);			
			String[] allPossibleValues = valuesWithoutAutomatic.toArray(new String[0]);
			
			ComboBoxCellEditorInstantSearch cell = 
				new ComboBoxCellEditorInstantSearch(tableViewer != null ? tableViewer.getTable() : treeViewer.getTree(),
						allPossibleValues, 
						item instanceof EnumPred ? ((EnumPred) item).getErrorIndexes() : null,
								4);
			
			// The combo reports a reselect through this listener; that is the only place
			// itemSelected is turned on.
			cell.addReselectItemValueListener(new Listener() {

				public void handleEvent(Event event) {
					itemSelected = true;
				}

			});
			return cell;
		}

		return null;
	}

	@Override
	protected boolean canEdit(Object object) {
		Object element = object;
		if(object instanceof PeripheralFuncPropertiesObject){
			PeripheralFuncPropertiesObject pfpo =(PeripheralFuncPropertiesObject) object;
			element = pfpo.getProperty(propertySuffix);
		}
		if (element instanceof ComboEditable) {
			ComboEditable pinSettingInspItem = (ComboEditable) element;
			InspItem item = pinSettingInspItem.getSignalItem();
			// A cell is editable only when its item has a type spec and is not read-only.
			if(item.getTypeSpec() == null || item.isReadOnly()){
				return false;
			}else{
				return true;
			}
		}
		return false;
	}

	public String getPeripheralName(){
		return peripheralName;
	}
	
	
}
