/*
 * Converts a DDR bean's properties for Kinetis. updateDdrProperties pauses validation by setting
 * the bean's DDR_pauseChg item to yes, has each Kinetis property-to-field mapping refresh its
 * property and add to the error list, then sets the item back to no. Static helpers set an item's
 * text from its type's item list, or set an integer item's extra text.
 */
package com.lorridor.ui.inspector.custom.ddr.kinetis.model;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.ui.inspector.custom.ddr.kinetis.Activator;
import com.lorridor.ui.inspector.custom.ddr.model.DdrPropertiesToFields;
import com.lorridor.ui.inspector.custom.ddr.model.IDdrBeanPropertiesConverter;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

public class DdrBeanPropertiesConverterKinetis implements
		IDdrBeanPropertiesConverter {

	
	public String getPluginName() {
		return Activator.pluginName;
	}

	
	
	
	public int getNumProps() {
		return DdrPropertiesToFieldsKinetis.getListLength();
	}

	public static void setPropertyIndex(InspItem prop, int index) {
		if (prop != null){
			prop.setText(prop.getTypeSpec().getItems().elementAt(index));
		}		
	}

	/**
	 * Only IntegerItem carries extra text; a null item or any other item type is left unchanged.
	 */
	public static void setPropertyDecText(InspItem prop, String text) {
		if (prop != null){
			if (prop instanceof IntegerItem) {
				((IntegerItem)prop).setExtraValue(text);
			}
		}		
	}
	
	public static void changeValidationState(IComponent ddrBean, boolean pause ) {
		if (ddrBean != null) {
			InspItem pauseProp = ddrBean.findBySymbol("DDR_pauseChg");
			if (pauseProp != null) {
				if (pause) {
					pauseProp.setText("yes");
				}
				else {
					pauseProp.setText("no");
				}
			}
		}
	}
	
	private static int workDone = 0;
	public void updateDdrProperties(IComponent ddrBean, ArrayList<String> errors, IProgressMonitor monitor) {
	
		workDone  = SimpleRegInfoKinetis.getConfigRegsNum();

		if (monitor != null) {
			monitor.subTask("Converting register values");			
		} 
	
		changeValidationState(ddrBean, true);
		for (DdrPropertiesToFields propToField:DdrPropertiesToFieldsKinetis.getList()) {
			propToField.updateProperty(ddrBean,errors);
			// The amount passed starts at the config register count and grows by one per mapping;
			// for example, with 10 registers the calls report 10, 11, 12 and so on.
			if (monitor != null) monitor.worked(workDone++);
		} 


		changeValidationState(ddrBean, false);
		
	}
	
}
