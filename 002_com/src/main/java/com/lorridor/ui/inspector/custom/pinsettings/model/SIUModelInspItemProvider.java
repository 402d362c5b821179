/*
 * Wraps one pin item of the SIU component, resolved by symbol at construction, and reports the
 * functions that the shared utility's pin-to-signal map lists for it. getSelectedFunctions
 * compares each candidate signal against the pin's first child text. As a side effect it records
 * an error flag and message, which containsError and getErrorMessage return until the next call.
 * getPeripheralCustomNameItem exposes that same first child when it is a peripheral name item.
 */
package com.lorridor.ui.inspector.custom.pinsettings.model;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.PeripheralNameItem;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;
import com.lorridor.ui.inspector.custom.pinsettings.customcontrols.IPeripheralNameItemProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SIUModelInspItemProvider extends AbstractModelObject implements IPeripheralNameItemProvider { 
    private IComponent pinSettingComponent = null; 
 
    private InspItem inspItemPin; 
 
    /**
     * Written only by getSelectedFunctions; false before the first call and unchanged when the pin
     * has no map entry.
     */
    private boolean inError;
    
    private String errorMessage;
    
    private RAppIDWizardUtility objUtility = null;
    
    public SIUModelInspItemProvider(IComponent objComponent, String  
 strPinSymbol,RAppIDWizardUtility objUtility){
        pinSettingComponent = objComponent; 
        inspItemPin =   pinSettingComponent.findBySymbol(strPinSymbol);
        this.objUtility = objUtility;
    } 
 
    public InspItem getPinItem() { 
        return inspItemPin; 
    } 
 
    /* (non-Javadoc) 
     * @see com.lorridor.ui.inspector.custom.pinsettings.customcontrols.IPeripheralNameItemProvider#getPeripheralCustomNameItem() 
     */
    @Override
    public PeripheralNameItem getPeripheralCustomNameItem() {
        // This is the first child whose text getSelectedFunctions compares against; it is returned
        // only when it is a PeripheralNameItem, otherwise null.
        InspItem item=   inspItemPin.getChildren().get(0);
        if(item instanceof PeripheralNameItem){
            return (PeripheralNameItem) item;
        }
        return null;
    }

    public InspItem getItemValue(String propertyName) {

        return pinSettingComponent.findBySymbol(propertyName);
    }

    @SuppressWarnings("unchecked")
	public List<PinFunctionDirectionModel> getSelectedFunctions(){
        
        Map<String, ArrayList<PinFunctionDirectionModel>> mapPinToSignal=
            objUtility.getMapPinToSignal();
        
        ArrayList<PinFunctionDirectionModel> lstFunctionDirectionModels=mapPinToSignal.get(inspItemPin.getSymbol());
        if (lstFunctionDirectionModels!=null) {
            // The error state is reset only when the pin has a function list, so a pin without an
            // entry keeps whatever state it had before.
            inError = false;
            errorMessage=null;
            InspItem inspItemSignal=null;
            List<PinFunctionDirectionModel> selectedFunction=new ArrayList<PinFunctionDirectionModel>();
            for (PinFunctionDirectionModel pinFunctionDirectionModel : lstFunctionDirectionModels) {
                inspItemSignal=pinFunctionDirectionModel.getFunctionItem();
                // A signal puts the pin in error when its text equals the first child's text,
                // ignoring case, and its status is error; if several signals qualify, the last
                // one's hint becomes the message.
                if(inspItemSignal.getText().equalsIgnoreCase(inspItemPin.getChildren().get(0).getText())
                                && inspItemSignal.getExtendedStatus() == InspItem.STATUS_ERROR){
                    inError = true;
                    errorMessage=inspItemSignal.getItemHintWithExtraText();
                }
                String autoSelectedValue=inspItemSignal.getAutoSelectedValue();
                // A function counts as selected when its non-null auto-selected value equals the
                // first child's text ignoring case; e.g. first child "TX" and auto-selected "tx"
                // is included.
                if(autoSelectedValue!=null && autoSelectedValue.equalsIgnoreCase(inspItemPin.getChildren().get(0).getText())) 
                    selectedFunction.add(pinFunctionDirectionModel);
            }
            return selectedFunction ;
        }
        // Returns null rather than an empty list when the pin symbol has no entry; an empty list
        // means functions exist but none is selected.
        return null;
            
    }

    public String getErrorMessage() {
    
        return errorMessage;
    }

    public boolean containsError(){
        return inError;
    }
    
    public ArrayList<PinFunctionDirectionModel> getListOfFunctionsForPin(){
        Map<String, ArrayList<PinFunctionDirectionModel>> mapPinToSignal =
            objUtility.getMapPinToSignal();
        
        ArrayList<PinFunctionDirectionModel> lstFunctionDirectionModel=mapPinToSignal.get(inspItemPin.getSymbol());
        // Returns null when the pin symbol has no entry in the map.
        if (lstFunctionDirectionModel!=null) {
            return lstFunctionDirectionModel;
        }
        return null;
    }
    

}
