/*
 * Builds the peripheralsinfo model objects. create maps a metaclass's classifier id to a
 * constructor: 0 gives a root, 1 gives a model info type, and any other id throws
 * IllegalArgumentException with the class name. init first looks up a factory registered under the
 * package namespace URI and creates a new instance only when none is registered.
 */
package com.lorridor.core.cpumodel.emf.peripheralsinfo.impl;

import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot;
import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType;
import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsinfoFactory;
import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Creates the objects of the peripheralsinfo model by class id.
 */
public class PeripheralsinfoFactoryImpl extends EFactoryImpl implements IPeripheralsinfoFactory {

	/**
	 * Returns the factory registered for the namespace, or a new one.
	 */
	public static IPeripheralsinfoFactory init() {
		try {
			IPeripheralsinfoFactory theFactory = (IPeripheralsinfoFactory) EPackage.Registry.INSTANCE.getEFactory(IPeripheralsinfoPackage.eNS_URI);
			if (theFactory != null) {
				return theFactory;
			}
		} catch (Exception exception) {
			// A failed lookup is logged and not rethrown, so init still returns a usable new
			// factory.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new PeripheralsinfoFactoryImpl();
	}

	public PeripheralsinfoFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
		case 0:
			return createPeripheralsModelInfoRoot();
		case 1:
			return createPeripheralsModelInfoType();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public IPeripheralsModelInfoRoot createPeripheralsModelInfoRoot() {
		PeripheralsModelInfoRootImpl peripheralsModelInfoRoot = new PeripheralsModelInfoRootImpl();
		return peripheralsModelInfoRoot;
	}

	public IPeripheralsModelInfoType createPeripheralsModelInfoType() {
		PeripheralsModelInfoTypeImpl peripheralsModelInfoType = new PeripheralsModelInfoTypeImpl();
		return peripheralsModelInfoType;
	}

	public IPeripheralsinfoPackage getPeripheralsinfoPackage() {
		// The cast holds only while this factory is attached to the peripheralsinfo package.
		return (IPeripheralsinfoPackage) getEPackage();
	}
}
