/*
 * Creates the root and model-info objects of the peripherals-info model; the shared instance is
 * built by PeripheralsinfoFactoryImpl.init when this interface is first initialized.
 */
package com.lorridor.core.cpumodel.emf.peripheralsinfo;

import com.lorridor.core.cpumodel.emf.peripheralsinfo.impl.PeripheralsinfoFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the objects of the peripheralsinfo model.
 */
public interface IPeripheralsinfoFactory extends EFactory {
	IPeripheralsinfoFactory eINSTANCE = PeripheralsinfoFactoryImpl.init();

	IPeripheralsModelInfoRoot createPeripheralsModelInfoRoot();

	IPeripheralsModelInfoType createPeripheralsModelInfoType();

	IPeripheralsinfoPackage getPeripheralsinfoPackage();
}
