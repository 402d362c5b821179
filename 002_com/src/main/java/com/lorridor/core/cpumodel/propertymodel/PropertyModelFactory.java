/*
 * Builds a property model from a serialized description: it loads it from the stream and links it
 * both ways with the given register configurations. It also registers the description's
 * assignments there and wraps everything with the peripherals model in a PropertyModel.
 */
package com.lorridor.core.cpumodel.propertymodel;

import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;

import java.io.IOException;
import java.io.InputStream;

public class PropertyModelFactory {
	public static IPropertyModel initPeripheralModel(final IPeripheralsModel prphModel,
			RegisterConfigurations registerConfigurations, final InputStream inputStream, final String fileName) {
	    try {
	        final IPropertyConfigurationType propertyModel = RegisterConfigurations.loadPropertyModel(inputStream,
                    fileName);
            propertyModel.setRegisterConfigurations(registerConfigurations);
            registerConfigurations.registerAssignments(propertyModel);
            return new PropertyModel(prphModel, propertyModel, registerConfigurations);
        } catch (IOException e) {
            e.printStackTrace();
        }
	    return null;
	}
}
