/*
 * Top-level content of a property configuration: part information, peripherals, properties and
 * constraints, each a single settable child. It also carries a RegisterConfigurations object,
 * which has no entry among the package's features, and it serves as an IGlobalContextProvider.
 */
package com.lorridor.core.cpumodel.emf.propertymodel;

import com.lorridor.core.cpumodel.emf.registersequence.IConstraintsType;
import com.lorridor.core.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import org.eclipse.emf.ecore.EObject;

public interface IPropertyConfigurationType extends EObject, IGlobalContextProvider {
	IPartInformationType getPartInformation();
	void setPartInformation(IPartInformationType value);

	IPeripheralsType getPeripherals();
	void setPeripherals(IPeripheralsType value);

	IPropertiesType getProperties();
	void setProperties(IPropertiesType value);

	IConstraintsType getConstraints();
	void setConstraints(IConstraintsType value);

	void setRegisterConfigurations(RegisterConfigurations regConf);

	RegisterConfigurations getRegisterConfigurations();
}
