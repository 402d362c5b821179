package com.lorridor.ui.inspector.custom.ddr.vybrid.model;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.ui.inspector.custom.ddr.model.DdrPropertiesToFields;
import com.lorridor.ui.inspector.custom.ddr.model.IDdrBeanPropertiesConverter;
import com.lorridor.ui.inspector.custom.ddr.model.SimpleRegInfo;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This class provides methods that can convert properties
 * of a DDR component bean to inspector item on single property level
 * and also on bean level 
 * 
 *
 */
public class DdrBeanPropertiesConverterVybrid implements IDdrBeanPropertiesConverter {

	@Override
	public String getPluginName() {
		return "DDR_Vybrid";
	}

	@Override
	public int getNumProps() {
		return DdrPropertiesToFieldsVybrid.getListLength();
	}

	/**
	 * Sets value of a property to the item of its type specification
	 * at the given index
	 * 
	 * @param prop
	 *            pointer to the inspector item
	 * @param index
	 *            index of the item in the type specification
	 */
	public static void setPropertyIndex(InspItem prop, int index) {
		
		if (prop != null)
		{
			// The index must lie within the type specification's item list, and the item found
			// there must be a String or the cast fails.
			prop.setText(prop.getTypeSpec().getItems().elementAt(index));
		}

	}
	/**
	 * Sets value of a property that has integer value interpreted to decimal
	 * 
	 * @param prop
	 *            pointer to the inspector item
	 * @param val
	 *            text with value of the register field
	 */
	public static void setPropertyDecText(InspItem prop, String val) {
		
		if (prop != null)
		{
			// Only integer items take the value; any other item type is left unchanged.
			if (prop instanceof IntegerItem)
			{
				((IntegerItem)prop).setExtraValue(val);
			}
		}

	}

	/**
	 * Sets or unsets state if the inspector should be revalidated. During the
	 * validation process user made changes in inspector are lost. But in our
	 * case we have properties that have text value that is modified from the
	 * code not from user interface.
	 * 
	 * @param ddrBean
	 *            pointer to bean that represents DDR component
	 * @param pauseState
	 *            true to pause revalidation, false to start revalidation
	 */
	public static void changeValidationState(IComponent ddrBean, boolean pauseState) {
		if (ddrBean != null)
		{
			InspItem pauseValidationProp = ddrBean.findBySymbol("DDR_pauseChg");
			// A bean without a DDR_pauseChg property is left as is.
			if (pauseValidationProp != null)
			{
				if (pauseState)
					pauseValidationProp.setText("yes");
				else
					pauseValidationProp.setText("no");
			}
		}
	}
	/**
	 * Static, so the counter is shared by every instance and reset at the start of each update.
	 */
	private static int workDone = 0;
	
	/**
	 * Sets inspector item values from values read from configuration/status registers
	 */
	@Override
	public void updateDdrProperties(IComponent ddrBean, ArrayList<String> regValues, IProgressMonitor ipm) {
		workDone = SimpleRegInfoVybrid.getConfigRegsNum();
				
		if (ipm != null)
			ipm.subTask("Converting register values");
		
		
		//disable property changed listener
		//in this mode DDR user will not be able to change register values in inspector
		changeValidationState(ddrBean, true);
		
		for(DdrPropertiesToFields i: DdrPropertiesToFieldsVybrid.getList())
		{
			boolean ignoreField = false;
			// In DDR2 mode fields marked DDR3-only are skipped, but they still report progress.
			boolean ddrType = DdrPropertiesToFieldsVybrid.isDdr2();
			SimpleRegInfo.DdrValidMode dm = i.getRegField().getMode();
			if (ddrType && dm == SimpleRegInfo.DdrValidMode.DDR3)
				ignoreField = true;
			
			if (ignoreField == false)
				i.updateProperty(ddrBean, regValues);
			if (ipm != null)
			{
				// Each field reports workDone units and then increments it, so the amount grows
				// per field: with 10 config registers the fields report 10, 11, 12 and so on.
				ipm.worked(workDone++);
			}
		}
		
		//enable property changed listener again
		changeValidationState(ddrBean, false);
	}	
}
