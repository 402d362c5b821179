/*
 * Metadata of the EMF peripherals-info model: its name, namespace URI and prefix, and accessors
 * for the classes and features of the root and model-info types and for the factory.
 */
package com.lorridor.core.cpumodel.emf.peripheralsinfo;

import com.lorridor.core.cpumodel.emf.peripheralsinfo.impl.PeripheralsinfoPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface IPeripheralsinfoPackage extends EPackage {
	String eNAME = "peripheralsinfo";
	String eNS_URI = "http://www.elnerix.com/LorriDor/PeripheralsModelInfo.xsd";
	String eNS_PREFIX = "peripheralsinfo";
	/**
	 * Built by PeripheralsinfoPackageImpl.init when this interface is initialized; the Literals
	 * constants below are read from it, so it is in place before any of them is used.
	 */
	IPeripheralsinfoPackage eINSTANCE = PeripheralsinfoPackageImpl.init();



	EClass getPeripheralsModelInfoRoot();
	EAttribute getPeripheralsModelInfoRoot_Mixed();
	EReference getPeripheralsModelInfoRoot_XMLNSPrefixMap();
	EReference getPeripheralsModelInfoRoot_XSISchemaLocation();
	EReference getPeripheralsModelInfoRoot_PeripheralsModelInfo();
	EClass getPeripheralsModelInfoType();
	EReference getPeripheralsModelInfoType_ConfigurationSequence();
	EReference getPeripheralsModelInfoType_Constraints();
	IPeripheralsinfoFactory getPeripheralsinfoFactory();

	/**
	 * Constants the implementation classes use as their class and feature keys; for example
	 * PeripheralsModelInfoRootImpl stores the model-info element in its mixed map under
	 * PERIPHERALS_MODEL_INFO_ROOT__PERIPHERALS_MODEL_INFO.
	 */
	interface Literals {
		EClass PERIPHERALS_MODEL_INFO_ROOT = eINSTANCE.getPeripheralsModelInfoRoot();
		EReference PERIPHERALS_MODEL_INFO_ROOT__PERIPHERALS_MODEL_INFO = eINSTANCE.getPeripheralsModelInfoRoot_PeripheralsModelInfo();
		EClass PERIPHERALS_MODEL_INFO_TYPE = eINSTANCE.getPeripheralsModelInfoType();
	}
}
