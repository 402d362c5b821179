/*
 * Provides JFace cell editing for a table column that chooses which function an SIU pin row uses.
 * canEdit, getCellEditor, getValue and setValue each find the row's pin symbol among the keys of
 * the pin-to-function map by a case-insensitive scan. getCellEditor builds the combo entries from
 * that pin's function list, and getValue turns the row's current selected function into a combo
 * index. setValue writes the chosen entry back into the text of the function items. setValue also
 * keeps the pins of the peripheral it last highlighted in the target CPU view, so that the next
 * call can clear that highlight first.
 */
package com.lorridor.ui.inspector.custom.pinsettings.model;

import com.lorridor.core.CPU;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.custom.pinsettings.Activator;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;
import com.lorridor.ui.inspector.views.editors.ComboBoxCellEditorInstantSearch;
import com.lorridor.ui.targetcpu.api.ITargetCpuView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Editing support for the selected-function column of SIU pin rows. The combo position v > 0 picks
 * function v-1 of the pin's list in mapPinToSignal, and position 0 resets the pin's functions. When
 * the pin has a single function, the combo has no "<Automatic>" entry and position v picks function v.
 */
public class InspItemSelectedFunctionEditSupportForSIU extends EditingSupport {
	private TableViewer tableViewer = null;
	private RAppIDWizardUtility objUtility = null;
	private CPU objCPU = null;
	/**
	 * Pins of the peripheral highlighted by the last setValue call, kept together with the view
	 * below so that the next edit can turn that highlight off.
	 */
	private Collection<ICpuPin> pins = null;
	private ITargetCpuView tgtCpuView;
	/**
	 * Set by setValue from the chosen function's item name, and read back through
	 * getPeripheralName; it is empty when the name has no colon.
	 */
	private String peripheralName;
	
	
	/**
	 * Read once in the constructor and then only looked up, never replaced, so any later changes
	 * the utility makes to the same map are seen here.
	 */
	private Map<String, ArrayList<PinFunctionDirectionModel>> mapPinToSignal = null;
	
    public InspItemSelectedFunctionEditSupportForSIU(ColumnViewer viewer, RAppIDWizardUtility utility, CPU objCPU) {
        super(viewer);
        // The cast means the viewer passed in must be a TableViewer.
        this.tableViewer = (TableViewer) viewer;
        this.objUtility = utility;
        this.objCPU=objCPU;
        this.mapPinToSignal = objUtility.getMapPinToSignal();
    }

    protected void setValue(Object element, Object value) {
    	// The combo reports -1 when no entry is chosen, and this is handled as position 0, the
    	// reset branch. The flag also blocks the single-function shift below, so -1 still resets.
    	boolean noEntryChosen = ((Integer)value).intValue() == -1;
    	if(noEntryChosen)
    		value=0;
        if (element instanceof SIUModelInspItemProvider) {
        	// Clears the previous edit's highlight before the pin is resolved.
        	if (pins != null && tgtCpuView != null){  
        		tgtCpuView.setPinsHighlight(pins, false);
        	}
        	SIUModelInspItemProvider siuInspItem = (SIUModelInspItemProvider) element;
        	InspItem inspItemPin = siuInspItem.getPinItem();
            String pinSymbol = inspItemPin.getSymbol();
            
            // When the row has no value item for its pin, setValue changes nothing beyond clearing
            // the highlight.
            InspItem item = siuInspItem.getItemValue(pinSymbol);
            
        	if(item != null){
        		Iterator<String> iter = mapPinToSignal.keySet().iterator();
        		
    			while(iter.hasNext()){
    				String strPinSymbol = iter.next();
    				if(pinSymbol.equalsIgnoreCase(strPinSymbol)){
    					ArrayList<PinFunctionDirectionModel> lstSelectedFuns = mapPinToSignal.get(strPinSymbol);
    					int intValue = Integer.parseInt(value.toString());
    					// A single-function combo has no "<Automatic>" entry, so its index is
    					// shifted to match the multi-function numbering; for example, position 0
    					// becomes 1 and picks lstSelectedFuns.get(0).
    					if(lstSelectedFuns.size() == 1 && !noEntryChosen)
    						intValue++;
    					
    					if(intValue>0){
    						Iterator<PinFunctionDirectionModel> iterModel = lstSelectedFuns.iterator();
    						
    						// Before applying the new choice, every function whose text equals the
    						// pin's first child text, apart from "<Automatic>" items, goes back to
    						// the first entry of its type, so the old choice is dropped.
    						while(iterModel.hasNext()){
    							PinFunctionDirectionModel pinFunctionDirectionModel = iterModel.next();
    							InspItem itemSignal = pinFunctionDirectionModel.getFunctionItem();
    							if(itemSignal.getText().equalsIgnoreCase("<Automatic>")){
    								continue;
    							}if(itemSignal.getText().equalsIgnoreCase(inspItemPin.getChildren().get(0).getText()))
    								itemSignal.setText(itemSignal.getTypeSpec().getItems().get(0));
    						}
    						
    						// For example, with three functions, combo position 2 picks index 1.
    						PinFunctionDirectionModel pinFunctionDirectionModel = lstSelectedFuns.get(intValue - 1);
    						InspItem itemSignal = pinFunctionDirectionModel.getFunctionItem();
    						// This continue moves to the next map key, so a function that is not
    						// an EnumPred gets only the resets done above.
    						if(!(itemSignal instanceof EnumPred))
    							continue;
    						EnumPred enumPred = (EnumPred)itemSignal;

    						List<String> items = enumPred.getTypeSpec().getItems();
						    // The chosen enum takes the entry that matches the pin's first child
						    // text, which routes this pin to that function.
						    for (int i = 0; i < items.size(); i++)
						    {
						   		if(inspItemPin.getChildren().get(0).getText().equalsIgnoreCase(items.get(i)) ){
						   			enumPred.setText(items.get(i));
						   			//Following function uses to highlight terminal of signal selection
						   			peripheralName=getPeripheryName(itemSignal);
									// An item name with no colon ends setValue here, so neither a
									// highlight nor the refresh below happens.
									if(peripheralName.equalsIgnoreCase("")) return;
									ICPUPeripheral periphery = objCPU.getProject().getHWProxy().getPeriphery(peripheralName);
						    		if (periphery != null){
						    			pins = periphery.getPeripheralPins();     			
						    			// If the target CPU view is not open in the active page,
						    			// the pins are still kept but nothing is highlighted.
						    			IWorkbenchPage activePage=Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
						    			IViewReference ref = activePage.findViewReference("com.lorridor.ui.targetcpu.views.TargetCpuView");
						    			if(ref != null) {
						    				tgtCpuView = (ITargetCpuView)ref.getView(false);   			
						    				if (tgtCpuView != null){  
						    					tgtCpuView.setPinsHighlight(pins, true);
						    				}
						    			}
						    		}
								// The refresh shows the new texts, and the break stops scanning
								// enum entries once one has matched.
								tableViewer.refresh();
    							break;
    							}
    						}
    					}
    					else{
    						// Position 0: each enum function whose text equals the first child
    						// text of the row's value item is put back to its first entry. This
    						// branch does not refresh the table.
    						Iterator<PinFunctionDirectionModel> iterModel = lstSelectedFuns.iterator();
    						
    						while(iterModel.hasNext()){
    							PinFunctionDirectionModel pinFunctionDirectionModel = iterModel.next();
    							InspItem itemSignal = pinFunctionDirectionModel.getFunctionItem();
    							if(!(itemSignal instanceof EnumPred))
        							continue;
    							EnumPred enumPred = (EnumPred)itemSignal;
    							List<String> items = enumPred.getTypeSpec().getItems();
    						    for (int i = 0; i < items.size(); i++)
    						    {
    						   		if(itemSignal.getText().equalsIgnoreCase(items.get(i)) && items.get(i).equalsIgnoreCase(item.getChildren().get(0).getText())){
            							enumPred.setText(items.get(0));
            						}
    						    }
    						}
    					}
    				}
    			}
        	}
        }
    }

    /**
     * Returns i+1 for the first function whose name matches the row's first selected function, or
     * matches "<Automatic>" when that list is empty. For example, with functions [A, B] and B
     * selected, it returns 2.
     */
    protected Object getValue(Object element) {
        if (element instanceof SIUModelInspItemProvider) {
        	SIUModelInspItemProvider siuInspItem = (SIUModelInspItemProvider) element;
        	String pinSymbol = siuInspItem.getPinItem().getSymbol();
            InspItem item = siuInspItem.getItemValue(pinSymbol);
            String[] allPossibleValues = null;
            
            if(item != null){
            	Iterator<String> iter = mapPinToSignal.keySet().iterator();
    			while(iter.hasNext()){
    				String strPinSymbol = iter.next();
    				
    				if(pinSymbol.equalsIgnoreCase(strPinSymbol)){
    					ArrayList<PinFunctionDirectionModel> lstSelectedFuns = mapPinToSignal.get(strPinSymbol);
    					allPossibleValues = new String[lstSelectedFuns.size()];
    					for (int i = 0; i < lstSelectedFuns.size(); i++){
    						PinFunctionDirectionModel pinFunctionDirectionModel = lstSelectedFuns.get(i);
    						allPossibleValues[i] = pinFunctionDirectionModel.getFunctionName();
    						List<PinFunctionDirectionModel> selectedFunction = siuInspItem.getSelectedFunctions();
    						if(selectedFunction != null && allPossibleValues[i].equalsIgnoreCase(selectedFunction.isEmpty()? "<Automatic>" : selectedFunction.get(0).getFunctionName())){
    							return (i+1);
    						}
    					}
    				}
    			}
            }
        }
        // Returned for other rows, for unmatched pins, or when no name matches; in a
        // multi-function combo this is the "<Automatic>" entry.
        return new Integer(0);
    }
    
    protected CellEditor getCellEditor(Object element) {
        if (element instanceof SIUModelInspItemProvider) {
        	SIUModelInspItemProvider siuInspItem = (SIUModelInspItemProvider) element;
        	 String pinSymbol = siuInspItem.getPinItem().getSymbol();
             InspItem item = siuInspItem.getItemValue(pinSymbol);
             ArrayList<String> allPossibleValues = null;
             
            if(item != null){
            	Iterator<String> iter = mapPinToSignal.keySet().iterator();
    			while(iter.hasNext()){
    				String strPinSymbol = iter.next();
    				
    				if(pinSymbol.equalsIgnoreCase(strPinSymbol)){
    					ArrayList<PinFunctionDirectionModel> lstSelectedFuns = mapPinToSignal.get(strPinSymbol);
    					allPossibleValues = new ArrayList<String>();
    					
    					// "<Automatic>" is added only when there is more than one function, which
    					// is why setValue shifts single-function indexes.
    					if (lstSelectedFuns.size() > 1)
    						allPossibleValues.add("<Automatic>");
    					for (int i = 0; i < lstSelectedFuns.size(); i++){
    						PinFunctionDirectionModel pinFunctionDirectionModel = lstSelectedFuns.get(i);
    						allPossibleValues.add(pinFunctionDirectionModel.getFunctionName());
    					}
    					
    					String[] arrPossibleValues = new String[allPossibleValues.size()];
    					allPossibleValues.toArray(arrPossibleValues);
    					
    					ComboBoxCellEditorInstantSearch cell = new ComboBoxCellEditorInstantSearch(
    							tableViewer.getTable(), arrPossibleValues, (item instanceof EnumPred) ? ((EnumPred)item).getErrorIndexes() : null, 4);
    					return cell;
    				}
    			}
        	}
        }
        // Returned for rows that are not SIU rows or whose pin is not in the map; JFace then opens
        // no editor.
        return null;
    }

    /**
     * The cast has no type check, so this column must only show SIUModelInspItemProvider rows. The
     * loop returns on its first pass, so only the first function's read-only flag decides the
     * result; unmatched pins and empty lists stay editable.
     */
    protected boolean canEdit(Object element) {
    	SIUModelInspItemProvider siuInspItem = (SIUModelInspItemProvider) element;
        String pinSymbol = siuInspItem.getPinItem().getSymbol();
        InspItem item = siuInspItem.getItemValue(pinSymbol);
        if(item != null){
        	Iterator<String> iter = mapPinToSignal.keySet().iterator();
			while(iter.hasNext()){
				String strPinSymbol = iter.next();
				
				if(pinSymbol.equalsIgnoreCase(strPinSymbol)){
					ArrayList<PinFunctionDirectionModel> lstSelectedFuns = mapPinToSignal.get(strPinSymbol);
					if(lstSelectedFuns.size() > 0){
						for (int i = 0; i < lstSelectedFuns.size(); i++){
							PinFunctionDirectionModel pinFunctionDirectionModel = lstSelectedFuns.get(i);
							return (pinFunctionDirectionModel.getFunctionItem().isReadOnly() ? false : true);
						}
					}
				}
			}
        }
        
        return true;
    }
    /**
     * Returns the text before the first colon of the item name, for example "ABC:DEF" gives "ABC";
     * a name with no colon gives "".
     */
    private static String getPeripheryName(InspItem inspItem){
		String name = inspItem.getItemName();
		if(name.contains(":"))
			name = name.substring(0, name.indexOf(":"));
		else
			name = "";
		return name;
	}
    public String getPeripheralName() {
    	return peripheralName;
    }
}
