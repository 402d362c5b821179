/*
 * Registers the Vybrid DDR plugin: it hands a new DdrBeanPropertiesConverterVybrid and a new
 * SimpleRegInfoVybrid to the shared static registries, then calls
 * RegFieldVybrid.setRegisterFieldOwners.
 */
package com.lorridor.ui.inspector.custom.ddr.vybrid;

import com.lorridor.ui.inspector.custom.ddr.IRegisterDDRComponent;
import com.lorridor.ui.inspector.custom.ddr.model.RegisterDdrBeanPropertiesConverter;
import com.lorridor.ui.inspector.custom.ddr.model.RegisterSimpleRegInfoList;
import com.lorridor.ui.inspector.custom.ddr.vybrid.model.DdrBeanPropertiesConverterVybrid;
import com.lorridor.ui.inspector.custom.ddr.vybrid.model.RegFieldVybrid;
import com.lorridor.ui.inspector.custom.ddr.vybrid.model.SimpleRegInfoVybrid;

/**
 * This class initializes DDR component plugin - it registers its properties
 * converter and register info list
 *
 */
public class RegisterDDRVybridComponent implements IRegisterDDRComponent {
	
	public RegisterDDRVybridComponent(){
	}
	
	/**
	 * Every call builds fresh instances, so each call adds another converter and another register
	 * info list to the registries.
	 */
	@Override
	public void registerDDRPlugin(){
		RegisterDdrBeanPropertiesConverter.addDdrBeanPropertiesConverterList(new DdrBeanPropertiesConverterVybrid());
		RegisterSimpleRegInfoList.addDdrBeanPropertiesConverterList(new SimpleRegInfoVybrid());
		// Runs after both registrations, as the last step.
		RegFieldVybrid.setRegisterFieldOwners();

	}

}
