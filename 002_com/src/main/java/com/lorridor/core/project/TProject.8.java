package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;

/**
 * Project basis
 *
 */
public class TProject extends IPEProject {
	public TPE_Sts FPE_Sts;
	public boolean ProjectCheckDisabled;
		
	/**
	 * add all peripheral init_components
	 * and Pins init_component to Project
	 * 
	 * @return number of peripheral init_components added
	 */
	public int addAllPeripheralInitComponentsToPrj()
	{
		TCpu FCPU;
		TStringList peripherals_list;
		int result = 0;

		FCPU = FPE_Sts.TgtCpu;	
		
		// Returns 0 without touching the project.
		if (FCPU == null) return result; // CPU not selected, fail now

		// Remember the caller's setting so a nested call does not re-enable project checking when
		// it finishes.
		boolean wasPrjCheckDisabled = this.ProjectCheckDisabled;
		this.ProjectCheckDisabled = true;
		
		try {
			peripherals_list = FCPU.getPeripheralsOnPackage();
		
			boolean add_required = true;
			if( FCPU.isPinsModelSupported())
			{
				// check for PinSetting bean existence
				TCompnt compnt = null;
				while(true) 
				{
					compnt = getNextEnabledCompnt(compnt);
			
					if ( compnt == null ) break;
					
					if (compnt.getCompType().equals("PinSettings"))
					{						
						add_required = false;
					}
					
					if (add_required == false) break;
				}
			
				if (add_required) 
				{	// create new PinSettings bean
					addComp("PinSettings", "", false, true);				
				}
			}
		
			result = 0;
		
			for (String Item: peripherals_list) 
			{
				String prph = Item;
				
				String prph_name = FCPU.getDefaultName(prph);
				
				if ( prph_name.contentEquals("CPU") ) {
					// skip CPU peripheral
					continue;
				}
				
				TStringList Comp_Alloc_List = CDB.cdb_getApplicableBeansAndAllocForCpu(FCPU.getCompType(), prph_name);			
				// get comp list for that peripheral
				if(Comp_Alloc_List != null) 
				{
					// create an INIT_component only
					boolean found = false;
					
					String alloc = null;
					
					// Only the first entry starting with "Init_" is used.
					for(String Item2: Comp_Alloc_List) {
						alloc = Item2;
						if (alloc.startsWith("Init_")) {
							found = true;
							// Keep only the part before '=', e.g. "Init_ADC=x" becomes "Init_ADC".
							// Without '=' the whole entry is kept.
							int indx = alloc.indexOf('=');
							if (indx < 0) indx = alloc.length();
							alloc = alloc.substring(0, indx);
							break;
						}
					}
					if (found == true) {
						
						String Comp_Type = alloc; // get first allocation name
						
						// create component						
						if (Config.getComponentDescription(Comp_Type) == null) 
						{
							Utils_Console.logConsoleError("Component cannot be created, not found: "+Comp_Type);
							
							continue;
						}					
						
						TCompnt bean = addComp(Comp_Type, prph, true, true);								
						// Counts only created peripheral components. The PinSettings component
						// added above is not counted.
						if (bean != null)  result++; 
					}
					
				}								
			}
		
		} finally {
		
			// Restored even when adding a component throws, so checking is never left disabled.
			this.ProjectCheckDisabled = wasPrjCheckDisabled;
		}
		
		return result;
	}
}
