/*
 * Builds the EMF metadata for the peripherals-info XML schema and registers it. The metadata has a
 * document-root class with four features and an info type class with two containment references
 * into the register-sequence package. init() is the entry point. It reuses a registered instance
 * or builds one, then resolves the three dependent packages. It runs createPackageContents on all
 * four before any initializePackageContents, then freezes and registers this package. The feature
 * getters look up features by list position, so they depend on the creation order in
 * createPackageContents. createExtendedMetaDataAnnotations maps each class and feature to its XML
 * element or attribute form.
 */
package com.lorridor.core.cpumodel.emf.peripheralsinfo.impl;

import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot;
import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType;
import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsinfoFactory;
import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.impl.PinsModelPackageImpl;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.lorridor.core.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class PeripheralsinfoPackageImpl extends EPackageImpl implements IPeripheralsinfoPackage {
	/**
	 * Set by createPackageContents and null before it runs, so every getter below needs init() to
	 * have run first.
	 */
	private EClass peripheralsModelInfoRootEClass = null;

	private EClass peripheralsModelInfoTypeEClass = null;


	private PeripheralsinfoPackageImpl() {
		super("http://www.elnerix.com/LorriDor/PeripheralsModelInfo.xsd", IPeripheralsinfoFactory.eINSTANCE);
	}
	
	/**
	 * Static guard. Once it is set, init() only returns whatever the global registry holds under
	 * the namespace URI and builds nothing again.
	 */
	private static boolean isInited = false;
	
	public static IPeripheralsinfoPackage init() {
		if (isInited)
			return (IPeripheralsinfoPackage) EPackage.Registry.INSTANCE
					.getEPackage("http://www.elnerix.com/LorriDor/PeripheralsModelInfo.xsd");
		// Takes an instance already registered under the namespace URI if it is of this exact
		// class. Otherwise it calls the private constructor, which only this method can reach.
		PeripheralsinfoPackageImpl thePeripheralsinfoPackage = (PeripheralsinfoPackageImpl) (EPackage.Registry.INSTANCE
				.get("http://www.elnerix.com/LorriDor/PeripheralsModelInfo.xsd") instanceof PeripheralsinfoPackageImpl ? EPackage.Registry.INSTANCE
				.get("http://www.elnerix.com/LorriDor/PeripheralsModelInfo.xsd")
				: new PeripheralsinfoPackageImpl());

		// Set before the dependent packages are touched and before this package is registered, not
		// at the end of init().
		isInited = true;

		// Each dependency uses the registered instance when it is the expected impl class, else
		// the interface's eINSTANCE. The cast throws ClassCastException if that eINSTANCE is not
		// the impl class.
		PropertyModelPackageImpl thePropertyModelPackage = (PropertyModelPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http://www.elnerix.com/LorriDor/PropertyConfiguration.xsd") instanceof PropertyModelPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http://www.elnerix.com/LorriDor/PropertyConfiguration.xsd")
				: IPropertyModelPackage.eINSTANCE);
		PinsModelPackageImpl thePinsModelPackage = (PinsModelPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http://www.elnerix.com/LorriDor/PinsModel") instanceof PinsModelPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http://www.elnerix.com/LorriDor/PinsModel")
				: IPinsModelPackage.eINSTANCE);
		RegisterSequencePackageImpl theRegisterSequencePackage = (RegisterSequencePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http://www.elnerix.com/LorriDor/ConfigurationAndConstraints.xsd") instanceof RegisterSequencePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http://www.elnerix.com/LorriDor/ConfigurationAndConstraints.xsd")
				: IRegisterSequencePackage.eINSTANCE);

		// Every package creates its classes before any package initializes. Initialization links
		// to classes of other packages, such as the register-sequence types used below, and those
		// must exist first.
		thePeripheralsinfoPackage.createPackageContents();
		thePropertyModelPackage.createPackageContents();
		thePinsModelPackage.createPackageContents();
		theRegisterSequencePackage.createPackageContents();

		thePeripheralsinfoPackage.initializePackageContents();
		thePropertyModelPackage.initializePackageContents();
		thePinsModelPackage.initializePackageContents();
		theRegisterSequencePackage.initializePackageContents();

		// Only this package is frozen here; the three dependencies are created and initialized but
		// not frozen by this method.
		thePeripheralsinfoPackage.freeze();

		// Registration comes last, so the registry lookup at the top of init() sees a fully built,
		// frozen package.
		EPackage.Registry.INSTANCE.put("http://www.elnerix.com/LorriDor/PeripheralsModelInfo.xsd",
				thePeripheralsinfoPackage);
		return thePeripheralsinfoPackage;
	}

	@Override
	public EClass getPeripheralsModelInfoRoot() {
		return peripheralsModelInfoRootEClass;
	}
	
	@Override
	public EAttribute getPeripheralsModelInfoRoot_Mixed() {
		// Position 0 is the feature created first for the root class. The order is mixed 0, prefix
		// map 1, schema location 2, info 3, so reordering the create calls breaks these casts.
		return (EAttribute) peripheralsModelInfoRootEClass
				.getEStructuralFeatures().get(0);
	}
	
	@Override
	public EReference getPeripheralsModelInfoRoot_XMLNSPrefixMap() {
		return (EReference) peripheralsModelInfoRootEClass
				.getEStructuralFeatures().get(1);
	}
	
	@Override
	public EReference getPeripheralsModelInfoRoot_XSISchemaLocation() {
		return (EReference) peripheralsModelInfoRootEClass
				.getEStructuralFeatures().get(2);
	}
	
	@Override
	public EReference getPeripheralsModelInfoRoot_PeripheralsModelInfo() {
		return (EReference) peripheralsModelInfoRootEClass
				.getEStructuralFeatures().get(3);
	}
	
	@Override
	public EClass getPeripheralsModelInfoType() {
		return peripheralsModelInfoTypeEClass;
	}
	
	@Override
	public EReference getPeripheralsModelInfoType_ConfigurationSequence() {
		// Positions 0 and 1 follow the two createEReference calls for the type class,
		// configuration sequence first, then constraints.
		return (EReference) peripheralsModelInfoTypeEClass
				.getEStructuralFeatures().get(0);
	}
	
	@Override
	public EReference getPeripheralsModelInfoType_Constraints() {
		return (EReference) peripheralsModelInfoTypeEClass
				.getEStructuralFeatures().get(1);
	}
	
	@Override
	public IPeripheralsinfoFactory getPeripheralsinfoFactory() {
		// Casts the factory handed to the superclass constructor.
		return (IPeripheralsinfoFactory) getEFactoryInstance();
	}

	/**
	 * Guards createPackageContents. A repeat call returns early, so the EClass fields keep the
	 * objects made on the first call.
	 */
	private boolean isCreated = false;

	/**
	 * Creates only the bare classes, with ids 0 and 1, and their numbered features. Names, types
	 * and bounds are filled in later by initializePackageContents.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		peripheralsModelInfoRootEClass = createEClass(0);
		createEAttribute(peripheralsModelInfoRootEClass,
				0);
		createEReference(peripheralsModelInfoRootEClass,
				1);
		createEReference(peripheralsModelInfoRootEClass,
				2);
		createEReference(peripheralsModelInfoRootEClass,
				3);

		peripheralsModelInfoTypeEClass = createEClass(1);
		createEReference(peripheralsModelInfoTypeEClass,
				0);
		createEReference(peripheralsModelInfoTypeEClass,
				1);
	}

	private boolean isInitialized = false;

	/**
	 * Must run after createPackageContents, because each init call below fetches a feature by
	 * position from lists that method filled. The flag makes repeat calls do nothing.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName("peripheralsinfo"); 
		setNsPrefix("peripheralsinfo"); 
		setNsURI("http://www.elnerix.com/LorriDor/PeripheralsModelInfo.xsd");

		// Read from the registry rather than passed in, so the register-sequence package must be
		// registered by now. A missing entry would leave this null and make the two reference
		// initialisations at the end fail.
		IRegisterSequencePackage theRegisterSequencePackage = (IRegisterSequencePackage) EPackage.Registry.INSTANCE
				.getEPackage("http://www.elnerix.com/LorriDor/ConfigurationAndConstraints.xsd");

		// The flags give a concrete, non-interface class backed by the generated
		// IPeripheralsModelInfoRoot interface.
		initEClass(peripheralsModelInfoRootEClass,
				IPeripheralsModelInfoRoot.class, "PeripheralsModelInfoRoot", false, false, true); //$NON-NLS-1$
		// Feature-map entries with upper bound -1 (unbounded) and no uniqueness. They keep text
		// and child elements interleaved in document order.
		initEAttribute(getPeripheralsModelInfoRoot_Mixed(), ecorePackage
				.getEFeatureMapEntry(), "mixed", null, 0, -1, null, !IS_TRANSIENT, //$NON-NLS-1$ 
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Transient string-to-string maps, held as containment, so their entries are not saved as
		// ordinary model content.
		initEReference(getPeripheralsModelInfoRoot_XMLNSPrefixMap(),
				ecorePackage.getEStringToStringMapEntry(), null,
				"xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, //$NON-NLS-1$ 
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getPeripheralsModelInfoRoot_XSISchemaLocation(),
				ecorePackage.getEStringToStringMapEntry(), null,
				"xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, //$NON-NLS-1$  
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Upper bound -2 is EMF's unspecified multiplicity. Transient, volatile and derived, so
		// this reference has no storage of its own.
		initEReference(getPeripheralsModelInfoRoot_PeripheralsModelInfo(),
				this.getPeripheralsModelInfoType(), null,
				"peripheralsModelInfo", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, //$NON-NLS-1$
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				IS_DERIVED, IS_ORDERED);

		initEClass(peripheralsModelInfoTypeEClass,
				IPeripheralsModelInfoType.class, "PeripheralsModelInfoType", false, false, true); //$NON-NLS-1$
		// Bounds 1..1 make the configuration sequence required; the constraints reference below is
		// 0..1 and optional. Both contain register-sequence types.
		initEReference(getPeripheralsModelInfoType_ConfigurationSequence(),
				theRegisterSequencePackage.getConfigurationSequenceType(),
				null, "configurationSequence", null, 1, 1, IPeripheralsModelInfoType.class, !IS_TRANSIENT, //$NON-NLS-1$ 
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPeripheralsModelInfoType_Constraints(),
				theRegisterSequencePackage.getConstraintsType(), null,
				"constraints", null, 0, 1, IPeripheralsModelInfoType.class, !IS_TRANSIENT, //$NON-NLS-1$ 
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource("http://www.elnerix.com/LorriDor/PeripheralsModelInfo.xsd");

		// Create annotations
		// http:///org/eclipse/emf/ecore/util/ExtendedMetaData
		createExtendedMetaDataAnnotations();
	}

	/**
	 * Each annotation is a flat key/value array read in pairs. For example, "kind","element" then
	 * "name","constraints" gives two entries.
	 */
	protected void createExtendedMetaDataAnnotations() {
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData"; //$NON-NLS-1$		
		addAnnotation
		  (peripheralsModelInfoRootEClass,
		   source,
		   new String[] {
			 "name", "", //$NON-NLS-1$ //$NON-NLS-2$
			 "kind", "mixed" //$NON-NLS-1$ //$NON-NLS-2$
		   });		
		addAnnotation
		  (getPeripheralsModelInfoRoot_Mixed(),
		   source,
		   new String[] {
			 "kind", "elementWildcard", //$NON-NLS-1$ //$NON-NLS-2$
			 "name", ":mixed" //$NON-NLS-1$ //$NON-NLS-2$
		   });		
		addAnnotation
		  (getPeripheralsModelInfoRoot_XMLNSPrefixMap(),
		   source,
		   new String[] {
			 "kind", "attribute", //$NON-NLS-1$ //$NON-NLS-2$
			 "name", "xmlns:prefix" //$NON-NLS-1$ //$NON-NLS-2$
		   });		
		addAnnotation
		  (getPeripheralsModelInfoRoot_XSISchemaLocation(),
		   source,
		   new String[] {
			 "kind", "attribute", //$NON-NLS-1$ //$NON-NLS-2$
			 "name", "xsi:schemaLocation" //$NON-NLS-1$ //$NON-NLS-2$
		   });		
		// Tagged as an element in the target namespace, so it is read and written as the schema's
		// top-level element.
		addAnnotation
		  (getPeripheralsModelInfoRoot_PeripheralsModelInfo(),
		   source,
		   new String[] {
			 "kind", "element", //$NON-NLS-1$ //$NON-NLS-2$
			 "name", "peripherals_model_info", //$NON-NLS-1$ //$NON-NLS-2$
			 "namespace", "##targetNamespace" //$NON-NLS-1$ //$NON-NLS-2$
		   });		
		// Kind elementOnly means the type's content is child elements only, unlike the mixed root.
		addAnnotation
		  (peripheralsModelInfoTypeEClass,
		   source,
		   new String[] {
			 "name", "peripherals_model_info_._type", //$NON-NLS-1$ //$NON-NLS-2$
			 "kind", "elementOnly" //$NON-NLS-1$ //$NON-NLS-2$
		   });		
		addAnnotation
		  (getPeripheralsModelInfoType_ConfigurationSequence(),
		   source,
		   new String[] {
			 "kind", "element", //$NON-NLS-1$ //$NON-NLS-2$
			 "name", "configuration_sequence" //$NON-NLS-1$ //$NON-NLS-2$
		   });		
		addAnnotation
		  (getPeripheralsModelInfoType_Constraints(),
		   source,
		   new String[] {
			 "kind", "element", //$NON-NLS-1$ //$NON-NLS-2$
			 "name", "constraints" //$NON-NLS-1$ //$NON-NLS-2$
		   });
	}

}
