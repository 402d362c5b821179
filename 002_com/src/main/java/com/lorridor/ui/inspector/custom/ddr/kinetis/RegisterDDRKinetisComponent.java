/*
 * Registration hook for the DDR component interface: each call to registerDDRPlugin adds a new
 * Kinetis property converter and a new Kinetis register-info object to the shared DDR registries,
 * as the activator's constructor does.
 */
package com.lorridor.ui.inspector.custom.ddr.kinetis;

import com.lorridor.ui.inspector.custom.ddr.IRegisterDDRComponent;
import com.lorridor.ui.inspector.custom.ddr.kinetis.model.DdrBeanPropertiesConverterKinetis;
import com.lorridor.ui.inspector.custom.ddr.kinetis.model.SimpleRegInfoKinetis;
import com.lorridor.ui.inspector.custom.ddr.model.RegisterDdrBeanPropertiesConverter;
import com.lorridor.ui.inspector.custom.ddr.model.RegisterSimpleRegInfoList;

public class RegisterDDRKinetisComponent implements IRegisterDDRComponent {

	public void registerDDRPlugin() {
		RegisterDdrBeanPropertiesConverter.addDdrBeanPropertiesConverterList(new DdrBeanPropertiesConverterKinetis());
		RegisterSimpleRegInfoList.addDdrBeanPropertiesConverterList(new SimpleRegInfoKinetis());		
	}

}
