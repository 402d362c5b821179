/*
 * Builds and registers the Ecore meta-model for register configuration sequences, constraint trees
 * and value expressions, and hands out its classes and features to the rest of the model code.
 * init is the entry point: it builds this package's classes, has the property model and pins model
 * packages build theirs, links everything, then freezes and registers the result under its
 * namespace URI. createPackageContents creates bare classes and features, and
 * initializePackageContents later gives them supertypes, names, types, bounds and XML mapping
 * annotations. The feature getters find each feature by its position in its class's own feature
 * list. They work only after createPackageContents has run, and stay right only while its call
 * order is unchanged.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.impl.PinsModelPackageImpl;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.lorridor.core.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl;
import com.lorridor.core.cpumodel.emf.registersequence.ConflictLevel;
import com.lorridor.core.cpumodel.emf.registersequence.IAllOf;
import com.lorridor.core.cpumodel.emf.registersequence.IAnyOf;
import com.lorridor.core.cpumodel.emf.registersequence.IAssert;
import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationStepType;
import com.lorridor.core.cpumodel.emf.registersequence.IConflict;
import com.lorridor.core.cpumodel.emf.registersequence.IConstAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintExpression;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintItem;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintsType;
import com.lorridor.core.cpumodel.emf.registersequence.ICount;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.emf.registersequence.IExpIntervalMappingType;
import com.lorridor.core.cpumodel.emf.registersequence.IExprAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionAddType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionBitwiseAndType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionBitwiseOrType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionConstType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionDivType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionInputType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionLeftShiftType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionMulType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionNodeType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionRightShiftType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionSubType;
import com.lorridor.core.cpumodel.emf.registersequence.IFunctionalPropertyRefType;
import com.lorridor.core.cpumodel.emf.registersequence.IImply;
import com.lorridor.core.cpumodel.emf.registersequence.IIntervalMappingType;
import com.lorridor.core.cpumodel.emf.registersequence.IIsConnected;
import com.lorridor.core.cpumodel.emf.registersequence.IIsEnumPropertySet;
import com.lorridor.core.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured;
import com.lorridor.core.cpumodel.emf.registersequence.IIsNumeralPropertySet;
import com.lorridor.core.cpumodel.emf.registersequence.IIsRegisterSet;
import com.lorridor.core.cpumodel.emf.registersequence.IMapping;
import com.lorridor.core.cpumodel.emf.registersequence.IMappingInputType;
import com.lorridor.core.cpumodel.emf.registersequence.IMappingNodeType;
import com.lorridor.core.cpumodel.emf.registersequence.INot;
import com.lorridor.core.cpumodel.emf.registersequence.IOneOf;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequenceFactory;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.cpumodel.emf.registersequence.IValueMappingType;
import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * EMF package of the register configuration sequences and constraints model.
 */
public class RegisterSequencePackageImpl extends EPackageImpl implements IRegisterSequencePackage {
	/**
	 * Each field holds one classifier of this package. The fields stay null until
	 * createPackageContents assigns them, and they are never reassigned, because its isCreated
	 * flag makes later calls return at once.
	 */
	private EClass allOfEClass = null;
	private EClass anyOfEClass = null;
	private EClass assertEClass = null;
	private EClass assignEClass = null;
	private EClass configurationSequenceTypeEClass = null;
	private EClass configurationStepTypeEClass = null;
	private EClass conflictEClass = null;
	private EClass constAssignEClass = null;
	private EClass constraintExpressionEClass = null;
	private EClass constraintItemEClass = null;
	private EClass constraintsTypeEClass = null;
	private EClass countEClass = null;
	private EClass disallowEClass = null;
	private EClass expIntervalMappingTypeEClass = null;
	private EClass exprAssignEClass = null;
	private EClass expressionAddTypeEClass = null;
	private EClass expressionBitwiseAndTypeEClass = null;
	private EClass expressionBitwiseOrTypeEClass = null;
	private EClass expressionConstTypeEClass = null;
	private EClass expressionDivTypeEClass = null;
	private EClass expressionInputTypeEClass = null;
	private EClass expressionLeftShiftTypeEClass = null;
	private EClass expressionMulTypeEClass = null;
	private EClass expressionNodeTypeEClass = null;
	private EClass expressionRightShiftTypeEClass = null;
	/**
	 * The MappingNodeType class is declared here between the right-shift and subtraction classes,
	 * which matches its classifier id 25 between 24 and 26.
	 */
	private EClass mappingNodeTypeEClass = null;
	private EClass expressionSubTypeEClass = null;
	private EClass functionalPropertyRefTypeEClass = null;
	private EClass implyEClass = null;
	private EClass intervalMappingTypeEClass = null;
	private EClass isConnectedEClass = null;
	private EClass isEnumPropertySetEClass = null;
	private EClass isFunctionalPropertyConfiguredEClass = null;
	private EClass isNumeralPropertySetEClass = null;
	private EClass isRegisterSetEClass = null;
	private EClass mappingEClass = null;
	private EClass mappingInputTypeEClass = null;
	private EClass notEClass = null;
	private EClass oneOfEClass = null;
	private EClass setClearMaskEClass = null;
	private EClass valueMappingTypeEClass = null;
	/**
	 * The single enumeration of the package; its two literals are added in
	 * initializePackageContents.
	 */
	private EEnum conflictLevelEEnum = null;
	/**
	 * These three data types are backed by existing Java classes: ConflictLevelObject by
	 * ConflictLevel, Number by NumberFormat and NumIdentifier by String, as set in
	 * initializePackageContents.
	 */
	private EDataType conflictLevelObjectEDataType = null;
	private EDataType numberEDataType = null;
	private EDataType numIdentifierEDataType = null;

	/**
	 * Private, so only init creates the package. The factory passed here becomes the package's
	 * EFactory instance, which getRegisterSequenceFactory later casts back.
	 */
	private RegisterSequencePackageImpl() {
		super(eNS_URI, IRegisterSequenceFactory.eINSTANCE);
	}

	/**
	 * Static, so one flag covers the whole class. After the first init call every later call skips
	 * all construction.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers and initializes the package and the packages it depends on. All of them
	 * are created before any is initialized, since their classes refer to each other. Later calls
	 * return the registered package.
	 */
	public static IRegisterSequencePackage init() {
		// After the first call the package comes from the global registry rather than from a
		// field. Callers get whatever instance was stored there at the end of that first call.
		if (isInited)
			return (IRegisterSequencePackage) EPackage.Registry.INSTANCE.getEPackage(IRegisterSequencePackage.eNS_URI);

		// A registry entry that is already a RegisterSequencePackageImpl is reused. Anything else,
		// including a missing entry or a descriptor, leads to a fresh instance from the private
		// constructor.
		RegisterSequencePackageImpl theRegisterSequencePackage = (RegisterSequencePackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof RegisterSequencePackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI) : new RegisterSequencePackageImpl());

		// The flag is set before any contents are built, so a nested call during the steps below
		// returns through the registry lookup instead of creating a second instance.
		isInited = true;

		// Touching the XML type package first makes sure it exists. initializePackageContents
		// takes its String, Boolean, Integer and Name types from the registry.
		XMLTypePackage.eINSTANCE.eClass();

		// The contents are created before the other packages are obtained: a package initialized
		// while they are obtained may already refer to the classes of this one.
		theRegisterSequencePackage.createPackageContents();

		// Each dependency is taken from the registry if an implementation instance is already
		// there, and otherwise from the eINSTANCE of its interface. The cast to the Impl class is
		// needed because both package-building methods are called on it below.
		PropertyModelPackageImpl thePropertyModelPackage = (PropertyModelPackageImpl) (EPackage.Registry.INSTANCE.getEPackage(IPropertyModelPackage.eNS_URI) instanceof PropertyModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(IPropertyModelPackage.eNS_URI) : IPropertyModelPackage.eINSTANCE);
		PinsModelPackageImpl thePinsModelPackage = (PinsModelPackageImpl) (EPackage.Registry.INSTANCE.getEPackage(IPinsModelPackage.eNS_URI) instanceof PinsModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(IPinsModelPackage.eNS_URI) : IPinsModelPackage.eINSTANCE);

		// For example, IsConnected's two references are set up during this package's
		// initialization and are typed by pins model classes. Those classes exist only after
		// thePinsModelPackage has built its contents here.
		thePropertyModelPackage.createPackageContents();
		thePinsModelPackage.createPackageContents();

		// This package is initialized first. Its initializePackageContents looks up the pins and
		// XML type packages and uses classes that the calls above have already created.
		theRegisterSequencePackage.initializePackageContents();
		thePropertyModelPackage.initializePackageContents();
		thePinsModelPackage.initializePackageContents();

		// Freezing waits until all three packages are initialized, because initialization still
		// adds supertypes, features and annotations to the classes.
		theRegisterSequencePackage.freeze();

		// The finished instance is stored under its namespace URI, replacing any descriptor or
		// other entry there. This is the entry the early return reads on later calls.
		EPackage.Registry.INSTANCE.put(IRegisterSequencePackage.eNS_URI, theRegisterSequencePackage);
		return theRegisterSequencePackage;
	}

	/**
	 * Returns the class created with classifier id 0. Before createPackageContents this is null,
	 * and every AllOf feature getter below would then fail with a NullPointerException.
	 */
	@Override
	public EClass getAllOf() {
		return allOfEClass;
	}

	/**
	 * Index 0 is the position within AllOf's own features, not the feature id.
	 * createPackageContents gave this attribute id 2, because the ConstraintExpression supertype
	 * holds ids 0 and 1. The cast assumes the attribute is created first; reordering the create
	 * calls would make it throw a ClassCastException.
	 */
	@Override
	public EAttribute getAllOf_ConstraintExpressionElement() {
		return (EAttribute) allOfEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * The references follow at indices 1 to 11, each index two below its feature id. Here index 1
	 * is the reference created with id 3.
	 */
	@Override
	public EReference getAllOf_OneOf() {
		return (EReference) allOfEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getAllOf_AnyOf() {
		return (EReference) allOfEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getAllOf_AllOf() {
		return (EReference) allOfEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getAllOf_Count() {
		return (EReference) allOfEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getAllOf_Not() {
		return (EReference) allOfEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getAllOf_Imply() {
		return (EReference) allOfEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getAllOf_IsRegisterSet() {
		return (EReference) allOfEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getAllOf_IsConnected() {
		return (EReference) allOfEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getAllOf_IsFunctionalPropertySet() {
		return (EReference) allOfEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getAllOf_IsEnumPropertySet() {
		return (EReference) allOfEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getAllOf_IsNumeralPropertySet() {
		// This is the last AllOf feature, at index 11 with id 13. That gives AllOf twelve own
		// features, and fourteen once the inherited conflict pair is counted.
		return (EReference) allOfEClass.getEStructuralFeatures().get(11);
	}

	/**
	 * AnyOf has exactly the same feature layout as AllOf, index for index and id for id. Code that
	 * walks the child kinds of one class therefore fits the other.
	 */
	@Override
	public EClass getAnyOf() {
		return anyOfEClass;
	}

	@Override
	public EAttribute getAnyOf_ConstraintExpressionElement() {
		// As in AllOf, the attribute at index 0 is the group that stores the child elements. Every
		// reference getter below reads a view of this group.
		return (EAttribute) anyOfEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getAnyOf_OneOf() {
		return (EReference) anyOfEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getAnyOf_AnyOf() {
		return (EReference) anyOfEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getAnyOf_AllOf() {
		return (EReference) anyOfEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getAnyOf_Count() {
		return (EReference) anyOfEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getAnyOf_Not() {
		return (EReference) anyOfEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getAnyOf_Imply() {
		return (EReference) anyOfEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getAnyOf_IsRegisterSet() {
		return (EReference) anyOfEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getAnyOf_IsConnected() {
		return (EReference) anyOfEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getAnyOf_IsFunctionalPropertySet() {
		return (EReference) anyOfEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getAnyOf_IsEnumPropertySet() {
		return (EReference) anyOfEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getAnyOf_IsNumeralPropertySet() {
		return (EReference) anyOfEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getAssert() {
		// Assert declares no features of its own. All its content comes from the ConstraintItem
		// supertype added in initializePackageContents, so there are no Assert feature getters.
		return assertEClass;
	}

	@Override
	public EClass getAssign() {
		// Assign is abstract and sits under SetClearMask, not under ConstraintExpression. Its
		// feature ids therefore start after clearMask and setMask.
		return assignEClass;
	}

	@Override
	public EAttribute getAssign_BitField() {
		// Index 0 was created with id 2, because SetClearMask's clearMask and setMask take ids 0
		// and 1.
		return (EAttribute) assignEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAssign_BitFieldMask() {
		// bitFieldMask is typed by this package's Number data type, whose instances are
		// NumberFormat objects rather than plain integers.
		return (EAttribute) assignEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAssign_CheckConflict() {
		// Declared with the default "true" and as unsettable, so a model can tell an explicit
		// check_conflict value from the default.
		return (EAttribute) assignEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getAssign_ConfigurationStep() {
		// Defaults to "init" and is unsettable. Disallow and IsRegisterSet each declare their own
		// configurationStep, without a default.
		return (EAttribute) assignEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getAssign_ConflictLevel() {
		// Assign declares its own conflictLevel, defaulting to "error", because it does not
		// inherit the one from ConstraintExpression.
		return (EAttribute) assignEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getAssign_ConflictMessage() {
		return (EAttribute) assignEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getAssign_Register() {
		// At index 6 with id 8 this is the last Assign feature, so the subclasses ConstAssign and
		// ExprAssign start their own ids at 9.
		return (EAttribute) assignEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EClass getConfigurationSequenceType() {
		// ConfigurationSequenceType has no supertype, so its single feature has both index 0 and
		// id 0.
		return configurationSequenceTypeEClass;
	}

	@Override
	public EReference getConfigurationSequenceType_ConfigurationStep() {
		// initializePackageContents gives this containment a lower bound of 1 and no upper bound.
		// A sequence with no step does not meet the model's bounds.
		return (EReference) configurationSequenceTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getConfigurationStepType() {
		// ConfigurationStepType also has no supertype; its two attributes have indices equal to
		// their ids, 0 and 1.
		return configurationStepTypeEClass;
	}

	@Override
	public EAttribute getConfigurationStepType_Description() {
		return (EAttribute) configurationStepTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getConfigurationStepType_Id() {
		// This attribute is typed with the XML Name type rather than String, and
		// initializePackageContents does not mark it as an ID attribute.
		return (EAttribute) configurationStepTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getConflict() {
		// Like Assert, Conflict has no own features; everything it holds comes from
		// ConstraintItem.
		return conflictEClass;
	}

	@Override
	public EClass getConstAssign() {
		// ConstAssign extends Assign, so it carries nine inherited features before its own.
		return constAssignEClass;
	}

	@Override
	public EAttribute getConstAssign_BitFieldValue() {
		// Index 0 but id 9: SetClearMask supplies ids 0 and 1 and Assign ids 2 to 8, so
		// ConstAssign's only attribute comes tenth.
		return (EAttribute) constAssignEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getConstraintExpression() {
		// The abstract root of every constraint expression class except ConstraintItem. Its two
		// features are inherited by AllOf, AnyOf, Count, Imply, Not, OneOf and the five test
		// classes.
		return constraintExpressionEClass;
	}

	@Override
	public EAttribute getConstraintExpression_ConflictLevel() {
		// With no supertype, index and id agree here: conflictLevel is id 0 and conflictMessage id
		// 1. These are the two ids that every subclass counts past.
		return (EAttribute) constraintExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getConstraintExpression_ConflictMessage() {
		return (EAttribute) constraintExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getConstraintItem() {
		// The abstract base of Assert and Conflict. Its features are stored directly and are not
		// views of a group.
		return constraintItemEClass;
	}

	@Override
	public EReference getConstraintItem_OneOf() {
		// References start at index 0, with no group attribute before them. Each kind is a single
		// stored reference with an upper bound of 1, so the order of kinds in a file is not kept.
		return (EReference) constraintItemEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getConstraintItem_AnyOf() {
		return (EReference) constraintItemEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getConstraintItem_AllOf() {
		return (EReference) constraintItemEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getConstraintItem_Count() {
		return (EReference) constraintItemEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getConstraintItem_Not() {
		return (EReference) constraintItemEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getConstraintItem_Imply() {
		return (EReference) constraintItemEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getConstraintItem_IsRegisterSet() {
		return (EReference) constraintItemEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getConstraintItem_IsConnected() {
		return (EReference) constraintItemEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getConstraintItem_IsFunctionalPropertySet() {
		return (EReference) constraintItemEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getConstraintItem_IsEnumPropertySet() {
		return (EReference) constraintItemEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getConstraintItem_IsNumeralPropertySet() {
		return (EReference) constraintItemEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getConstraintItem_ConflictLevel() {
		// The two attributes come after the eleven references, at indices 11 and 12, which matches
		// their creation order. Because ConstraintItem has no supertype, these indices are also
		// their ids.
		return (EAttribute) constraintItemEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getConstraintItem_ConflictMessage() {
		return (EAttribute) constraintItemEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EClass getConstraintsType() {
		// The top-level container of constraints; it has no supertype, so its indices and ids
		// agree.
		return constraintsTypeEClass;
	}

	@Override
	public EAttribute getConstraintsType_Group() {
		// Index 0 is the group attribute that holds assert and conflict entries together in
		// document order.
		return (EAttribute) constraintsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getConstraintsType_Assert() {
		// Indices 1 and 2 are views of that group, one for each element kind.
		return (EReference) constraintsTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getConstraintsType_Conflict() {
		return (EReference) constraintsTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getCount() {
		// Count has the AllOf child layout followed by two bound attributes, fourteen own features
		// in all.
		return countEClass;
	}

	@Override
	public EAttribute getCount_ConstraintExpressionElement() {
		return (EAttribute) countEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getCount_OneOf() {
		return (EReference) countEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getCount_AnyOf() {
		return (EReference) countEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getCount_AllOf() {
		return (EReference) countEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getCount_Count() {
		return (EReference) countEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getCount_Not() {
		return (EReference) countEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getCount_Imply() {
		return (EReference) countEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getCount_IsRegisterSet() {
		return (EReference) countEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getCount_IsConnected() {
		return (EReference) countEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getCount_IsFunctionalPropertySet() {
		return (EReference) countEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getCount_IsEnumPropertySet() {
		return (EReference) countEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getCount_IsNumeralPropertySet() {
		return (EReference) countEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getCount_Max() {
		// Index 12 but id 14, two higher because of the inherited conflict attributes. min follows
		// at index 13 with id 15.
		return (EAttribute) countEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EAttribute getCount_Min() {
		return (EAttribute) countEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EClass getDisallow() {
		// Disallow, like Assign, extends SetClearMask, but it declares its features directly
		// instead of going through Assign.
		return disallowEClass;
	}

	@Override
	public EAttribute getDisallow_BitField() {
		// Index 0 with id 2, after SetClearMask's clearMask and setMask.
		return (EAttribute) disallowEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDisallow_BitFieldMask() {
		return (EAttribute) disallowEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getDisallow_BitFieldValue() {
		// Unlike Assign, Disallow keeps its own bitFieldValue, at index 2 with id 4, inside the
		// same class.
		return (EAttribute) disallowEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getDisallow_ConfigurationStep() {
		// This configurationStep has no default, unlike the one on Assign.
		return (EAttribute) disallowEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getDisallow_ConflictLevel() {
		return (EAttribute) disallowEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getDisallow_ConflictMessage() {
		return (EAttribute) disallowEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getDisallow_Register() {
		return (EAttribute) disallowEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EClass getExpIntervalMappingType() {
		// ExpIntervalMappingType extends MappingNodeType, which declares no features.
		return expIntervalMappingTypeEClass;
	}

	@Override
	public EAttribute getExpIntervalMappingType_HiInputValue() {
		// Because the supertype contributes nothing, indices and ids coincide from 0 to 6 in this
		// class.
		return (EAttribute) expIntervalMappingTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getExpIntervalMappingType_HiOutputValueLog2() {
		return (EAttribute) expIntervalMappingTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getExpIntervalMappingType_InputValueStep() {
		return (EAttribute) expIntervalMappingTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getExpIntervalMappingType_LoInputValue() {
		return (EAttribute) expIntervalMappingTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getExpIntervalMappingType_LoOutputValueLog2() {
		return (EAttribute) expIntervalMappingTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getExpIntervalMappingType_OutputValueLog2Step() {
		return (EAttribute) expIntervalMappingTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getExpIntervalMappingType_OutputValueOffset() {
		// This is the only attribute of the class with a default, "0", and the only one declared
		// unsettable.
		return (EAttribute) expIntervalMappingTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EClass getExprAssign() {
		// ExprAssign is the second concrete subclass of Assign, next to ConstAssign.
		return exprAssignEClass;
	}

	@Override
	public EAttribute getExprAssign_ValueMask() {
		// Index 0 with id 9: this attribute takes the same slot after the nine inherited features
		// that bitFieldValue takes in ConstAssign.
		return (EAttribute) exprAssignEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getExpressionAddType() {
		// ExpressionAddType is one of eight binary-style expression classes that share the same
		// twelve-feature layout.
		return expressionAddTypeEClass;
	}

	@Override
	public EAttribute getExpressionAddType_ExpressionNode() {
		// ExpressionNodeType contributes no features, so the group attribute has index 0 and id 0.
		// The eleven references follow at 1 to 11.
		return (EAttribute) expressionAddTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionAddType_PropertyValue() {
		// propertyValue is typed by ExpressionInputType. Like the other ten references here, it is
		// a view of the group at index 0.
		return (EReference) expressionAddTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExpressionAddType_Const() {
		return (EReference) expressionAddTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getExpressionAddType_Add() {
		return (EReference) expressionAddTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getExpressionAddType_Sub() {
		return (EReference) expressionAddTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getExpressionAddType_Mul() {
		return (EReference) expressionAddTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExpressionAddType_Div() {
		return (EReference) expressionAddTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionAddType_BitwiseAnd() {
		return (EReference) expressionAddTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionAddType_BitwiseOr() {
		return (EReference) expressionAddTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionAddType_RightShift() {
		return (EReference) expressionAddTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionAddType_LeftShift() {
		return (EReference) expressionAddTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getExpressionAddType_Mapping() {
		// mapping is the last element kind, at index 11. Mapping is itself an ExpressionNodeType,
		// so mappings can appear inside arithmetic and the other way round.
		return (EReference) expressionAddTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getExpressionBitwiseAndType() {
		// ExpressionBitwiseAndType has the same twelve-feature layout as ExpressionAddType; only
		// the owning class differs.
		return expressionBitwiseAndTypeEClass;
	}

	@Override
	public EAttribute getExpressionBitwiseAndType_ExpressionNode() {
		return (EAttribute) expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionBitwiseAndType_PropertyValue() {
		return (EReference) expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExpressionBitwiseAndType_Const() {
		return (EReference) expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getExpressionBitwiseAndType_Add() {
		return (EReference) expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getExpressionBitwiseAndType_Sub() {
		return (EReference) expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getExpressionBitwiseAndType_Mul() {
		return (EReference) expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExpressionBitwiseAndType_Div() {
		return (EReference) expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionBitwiseAndType_BitwiseAnd() {
		return (EReference) expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionBitwiseAndType_BitwiseOr() {
		return (EReference) expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionBitwiseAndType_RightShift() {
		return (EReference) expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionBitwiseAndType_LeftShift() {
		return (EReference) expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getExpressionBitwiseAndType_Mapping() {
		return (EReference) expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getExpressionBitwiseOrType() {
		// ExpressionBitwiseOrType repeats the same layout: the group at index 0, then references
		// for the eleven child kinds.
		return expressionBitwiseOrTypeEClass;
	}

	@Override
	public EAttribute getExpressionBitwiseOrType_ExpressionNode() {
		return (EAttribute) expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionBitwiseOrType_PropertyValue() {
		return (EReference) expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExpressionBitwiseOrType_Const() {
		return (EReference) expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getExpressionBitwiseOrType_Add() {
		return (EReference) expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getExpressionBitwiseOrType_Sub() {
		return (EReference) expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getExpressionBitwiseOrType_Mul() {
		return (EReference) expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExpressionBitwiseOrType_Div() {
		return (EReference) expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionBitwiseOrType_BitwiseAnd() {
		return (EReference) expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionBitwiseOrType_BitwiseOr() {
		return (EReference) expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionBitwiseOrType_RightShift() {
		return (EReference) expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionBitwiseOrType_LeftShift() {
		return (EReference) expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getExpressionBitwiseOrType_Mapping() {
		return (EReference) expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getExpressionConstType() {
		// ExpressionConstType is a leaf of the expression tree, with a single attribute and no
		// children.
		return expressionConstTypeEClass;
	}

	@Override
	public EAttribute getExpressionConstType_Value() {
		// The constant is typed by Number, so its value is a NumberFormat object rather than a
		// Java primitive.
		return (EAttribute) expressionConstTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getExpressionDivType() {
		// ExpressionDivType has the shared layout; nothing in the meta-model limits how many
		// operands the group holds.
		return expressionDivTypeEClass;
	}

	@Override
	public EAttribute getExpressionDivType_ExpressionNode() {
		return (EAttribute) expressionDivTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionDivType_PropertyValue() {
		return (EReference) expressionDivTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExpressionDivType_Const() {
		return (EReference) expressionDivTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getExpressionDivType_Add() {
		return (EReference) expressionDivTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getExpressionDivType_Sub() {
		return (EReference) expressionDivTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getExpressionDivType_Mul() {
		return (EReference) expressionDivTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExpressionDivType_Div() {
		return (EReference) expressionDivTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionDivType_BitwiseAnd() {
		return (EReference) expressionDivTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionDivType_BitwiseOr() {
		return (EReference) expressionDivTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionDivType_RightShift() {
		return (EReference) expressionDivTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionDivType_LeftShift() {
		return (EReference) expressionDivTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getExpressionDivType_Mapping() {
		return (EReference) expressionDivTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getExpressionInputType() {
		// ExpressionInputType declares no features, so it has no feature getters.
		return expressionInputTypeEClass;
	}

	@Override
	public EClass getExpressionLeftShiftType() {
		// ExpressionLeftShiftType also has the twelve-feature layout, and its references are
		// unbounded like the others.
		return expressionLeftShiftTypeEClass;
	}

	@Override
	public EAttribute getExpressionLeftShiftType_ExpressionNode() {
		return (EAttribute) expressionLeftShiftTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionLeftShiftType_PropertyValue() {
		return (EReference) expressionLeftShiftTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExpressionLeftShiftType_Const() {
		return (EReference) expressionLeftShiftTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getExpressionLeftShiftType_Add() {
		return (EReference) expressionLeftShiftTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getExpressionLeftShiftType_Sub() {
		return (EReference) expressionLeftShiftTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getExpressionLeftShiftType_Mul() {
		return (EReference) expressionLeftShiftTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExpressionLeftShiftType_Div() {
		return (EReference) expressionLeftShiftTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionLeftShiftType_BitwiseAnd() {
		return (EReference) expressionLeftShiftTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionLeftShiftType_BitwiseOr() {
		return (EReference) expressionLeftShiftTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionLeftShiftType_RightShift() {
		return (EReference) expressionLeftShiftTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionLeftShiftType_LeftShift() {
		return (EReference) expressionLeftShiftTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getExpressionLeftShiftType_Mapping() {
		return (EReference) expressionLeftShiftTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getExpressionMulType() {
		// ExpressionMulType has the same group at index 0 and references at 1 to 11.
		return expressionMulTypeEClass;
	}

	@Override
	public EAttribute getExpressionMulType_ExpressionNode() {
		return (EAttribute) expressionMulTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionMulType_PropertyValue() {
		return (EReference) expressionMulTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExpressionMulType_Const() {
		return (EReference) expressionMulTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getExpressionMulType_Add() {
		return (EReference) expressionMulTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getExpressionMulType_Sub() {
		return (EReference) expressionMulTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getExpressionMulType_Mul() {
		return (EReference) expressionMulTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExpressionMulType_Div() {
		return (EReference) expressionMulTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionMulType_BitwiseAnd() {
		return (EReference) expressionMulTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionMulType_BitwiseOr() {
		return (EReference) expressionMulTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionMulType_RightShift() {
		return (EReference) expressionMulTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionMulType_LeftShift() {
		return (EReference) expressionMulTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getExpressionMulType_Mapping() {
		return (EReference) expressionMulTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getExpressionNodeType() {
		// The abstract base of every expression class, including Mapping and MappingInputType. It
		// declares no features.
		return expressionNodeTypeEClass;
	}

	@Override
	public EClass getExpressionRightShiftType() {
		// ExpressionRightShiftType completes the shift pair with the same feature layout.
		return expressionRightShiftTypeEClass;
	}

	@Override
	public EAttribute getExpressionRightShiftType_ExpressionNode() {
		return (EAttribute) expressionRightShiftTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionRightShiftType_PropertyValue() {
		return (EReference) expressionRightShiftTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExpressionRightShiftType_Const() {
		return (EReference) expressionRightShiftTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getExpressionRightShiftType_Add() {
		return (EReference) expressionRightShiftTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getExpressionRightShiftType_Sub() {
		return (EReference) expressionRightShiftTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getExpressionRightShiftType_Mul() {
		return (EReference) expressionRightShiftTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExpressionRightShiftType_Div() {
		return (EReference) expressionRightShiftTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionRightShiftType_BitwiseAnd() {
		return (EReference) expressionRightShiftTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionRightShiftType_BitwiseOr() {
		return (EReference) expressionRightShiftTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionRightShiftType_RightShift() {
		return (EReference) expressionRightShiftTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionRightShiftType_LeftShift() {
		return (EReference) expressionRightShiftTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getExpressionRightShiftType_Mapping() {
		return (EReference) expressionRightShiftTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getMappingNodeType() {
		// MappingNodeType is the base of the three mapping kinds and declares no features.
		return mappingNodeTypeEClass;
	}

	@Override
	public EClass getExpressionSubType() {
		// ExpressionSubType is the last of the eight classes with the shared twelve-feature
		// layout.
		return expressionSubTypeEClass;
	}

	@Override
	public EAttribute getExpressionSubType_ExpressionNode() {
		return (EAttribute) expressionSubTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionSubType_PropertyValue() {
		return (EReference) expressionSubTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExpressionSubType_Const() {
		return (EReference) expressionSubTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getExpressionSubType_Add() {
		return (EReference) expressionSubTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getExpressionSubType_Sub() {
		return (EReference) expressionSubTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getExpressionSubType_Mul() {
		return (EReference) expressionSubTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExpressionSubType_Div() {
		return (EReference) expressionSubTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionSubType_BitwiseAnd() {
		return (EReference) expressionSubTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionSubType_BitwiseOr() {
		return (EReference) expressionSubTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionSubType_RightShift() {
		return (EReference) expressionSubTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionSubType_LeftShift() {
		return (EReference) expressionSubTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getExpressionSubType_Mapping() {
		return (EReference) expressionSubTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getFunctionalPropertyRefType() {
		// FunctionalPropertyRefType has no supertype; its two attributes have indices equal to
		// their ids, 0 and 1.
		return functionalPropertyRefTypeEClass;
	}

	@Override
	public EAttribute getFunctionalPropertyRefType_FunctionalProperty() {
		return (EAttribute) functionalPropertyRefTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getFunctionalPropertyRefType_State() {
		return (EAttribute) functionalPropertyRefTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getImply() {
		// Imply has the same group and eleven references as AllOf, with ids 2 to 13. Its group is
		// unbounded like theirs.
		return implyEClass;
	}

	@Override
	public EAttribute getImply_ConstraintExpressionElement() {
		return (EAttribute) implyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getImply_OneOf() {
		return (EReference) implyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getImply_AnyOf() {
		return (EReference) implyEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getImply_AllOf() {
		return (EReference) implyEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getImply_Count() {
		return (EReference) implyEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getImply_Not() {
		return (EReference) implyEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getImply_Imply() {
		return (EReference) implyEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getImply_IsRegisterSet() {
		return (EReference) implyEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getImply_IsConnected() {
		return (EReference) implyEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getImply_IsFunctionalPropertySet() {
		return (EReference) implyEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getImply_IsEnumPropertySet() {
		return (EReference) implyEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getImply_IsNumeralPropertySet() {
		return (EReference) implyEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getIntervalMappingType() {
		// IntervalMappingType extends MappingNodeType, so its six Integer attributes keep index
		// equal to id, 0 to 5.
		return intervalMappingTypeEClass;
	}

	@Override
	public EAttribute getIntervalMappingType_HiInputValue() {
		return (EAttribute) intervalMappingTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIntervalMappingType_HiOutputValue() {
		return (EAttribute) intervalMappingTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getIntervalMappingType_InputValueStep() {
		return (EAttribute) intervalMappingTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getIntervalMappingType_LoInputValue() {
		return (EAttribute) intervalMappingTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getIntervalMappingType_LoOutputValue() {
		return (EAttribute) intervalMappingTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getIntervalMappingType_OutputValueStep() {
		return (EAttribute) intervalMappingTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getIsConnected() {
		// IsConnected is a constraint expression, so its own features start at id 2.
		return isConnectedEClass;
	}

	@Override
	public EReference getIsConnected_PeripheralSignalRef() {
		// Index 0 has id 2. The two references typed by pins model classes come first, then three
		// attributes at indices 2 to 4 with ids 4 to 6.
		return (EReference) isConnectedEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getIsConnected_NonPeripheralPinFunctionRef() {
		return (EReference) isConnectedEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getIsConnected_PinName() {
		return (EAttribute) isConnectedEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getIsConnected_SignalRouteRef() {
		return (EAttribute) isConnectedEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getIsConnected_Configuration() {
		return (EAttribute) isConnectedEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getIsEnumPropertySet() {
		// IsEnumPropertySet holds two Name-typed attributes at indices 0 and 1, with ids 2 and 3.
		return isEnumPropertySetEClass;
	}

	@Override
	public EAttribute getIsEnumPropertySet_PropertyId() {
		return (EAttribute) isEnumPropertySetEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIsEnumPropertySet_StateId() {
		return (EAttribute) isEnumPropertySetEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getIsFunctionalPropertyConfigured() {
		// IsFunctionalPropertyConfigured is a constraint expression with one contained reference
		// and one attribute.
		return isFunctionalPropertyConfiguredEClass;
	}

	@Override
	public EReference getIsFunctionalPropertyConfigured_FunctionalPropertyRef() {
		// Index 0 with id 2 is a single contained FunctionalPropertyRefType. The pinName attribute
		// follows at index 1 with id 3.
		return (EReference) isFunctionalPropertyConfiguredEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIsFunctionalPropertyConfigured_PinName() {
		return (EAttribute) isFunctionalPropertyConfiguredEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getIsNumeralPropertySet() {
		// IsNumeralPropertySet pairs a Name-typed property id with a Number value, at indices 0
		// and 1 and ids 2 and 3.
		return isNumeralPropertySetEClass;
	}

	@Override
	public EAttribute getIsNumeralPropertySet_PropertyId() {
		return (EAttribute) isNumeralPropertySetEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIsNumeralPropertySet_Value() {
		return (EAttribute) isNumeralPropertySetEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getIsRegisterSet() {
		// IsRegisterSet has the five register attributes at indices 0 to 4 with ids 2 to 6, and no
		// default for configurationStep.
		return isRegisterSetEClass;
	}

	@Override
	public EAttribute getIsRegisterSet_BitField() {
		return (EAttribute) isRegisterSetEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIsRegisterSet_BitFieldMask() {
		return (EAttribute) isRegisterSetEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getIsRegisterSet_BitFieldValue() {
		return (EAttribute) isRegisterSetEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getIsRegisterSet_ConfigurationStep() {
		return (EAttribute) isRegisterSetEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getIsRegisterSet_Register() {
		return (EAttribute) isRegisterSetEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getMapping() {
		// Mapping is an expression node whose features start at id 0, because ExpressionNodeType
		// declares none.
		return mappingEClass;
	}

	@Override
	public EAttribute getMapping_Group() {
		// The group at index 0 keeps value, interval and exponential interval mappings together in
		// document order.
		return (EAttribute) mappingEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMapping_ValueMapping() {
		return (EReference) mappingEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getMapping_IntervalMapping() {
		return (EReference) mappingEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getMapping_ExpIntervalMapping() {
		return (EReference) mappingEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getMapping_MappingInput() {
		// mappingInput, at index 4, is outside the group. It is a required single containment
		// stored on its own.
		return (EReference) mappingEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getMappingInputType() {
		// MappingInputType is an expression node that selects exactly one input expression.
		return mappingInputTypeEClass;
	}

	@Override
	public EReference getMappingInputType_PropertyValue() {
		// There is no group here. Each of the eleven references, at indices 0 to 10, is a single
		// stored value, and their ids equal their indices.
		return (EReference) mappingInputTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMappingInputType_Const() {
		return (EReference) mappingInputTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getMappingInputType_Add() {
		return (EReference) mappingInputTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getMappingInputType_Sub() {
		return (EReference) mappingInputTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getMappingInputType_Mul() {
		return (EReference) mappingInputTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getMappingInputType_Div() {
		return (EReference) mappingInputTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getMappingInputType_BitwiseAnd() {
		return (EReference) mappingInputTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getMappingInputType_BitwiseOr() {
		return (EReference) mappingInputTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getMappingInputType_RightShift() {
		return (EReference) mappingInputTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getMappingInputType_LeftShift() {
		return (EReference) mappingInputTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getMappingInputType_Mapping() {
		return (EReference) mappingInputTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EClass getNot() {
		// Not wraps one child expression and has no group attribute.
		return notEClass;
	}

	@Override
	public EReference getNot_OneOf() {
		// With no group first, the eleven single references start at index 0, yet they carry ids
		// from 2 after the inherited conflict attributes. Index equals id minus 2 for all of them.
		return (EReference) notEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getNot_AnyOf() {
		return (EReference) notEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getNot_AllOf() {
		return (EReference) notEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getNot_Count() {
		return (EReference) notEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getNot_Not() {
		return (EReference) notEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getNot_Imply() {
		return (EReference) notEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getNot_IsRegisterSet() {
		return (EReference) notEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getNot_IsConnected() {
		return (EReference) notEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getNot_IsFunctionalPropertySet() {
		return (EReference) notEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getNot_IsEnumPropertySet() {
		return (EReference) notEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getNot_IsNumeralPropertySet() {
		return (EReference) notEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EClass getOneOf() {
		// OneOf has the same layout as AllOf and AnyOf.
		return oneOfEClass;
	}

	@Override
	public EAttribute getOneOf_ConstraintExpressionElement() {
		// Index 0 with id 2 is the attribute that OneOfImpl backs with BasicFeatureMap(this, 2).
		// The references at indices 1 to 11 carry ids 3 to 13, which are the ids OneOfImpl's
		// switches handle.
		return (EAttribute) oneOfEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getOneOf_OneOf() {
		return (EReference) oneOfEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getOneOf_AnyOf() {
		return (EReference) oneOfEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getOneOf_AllOf() {
		return (EReference) oneOfEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getOneOf_Count() {
		return (EReference) oneOfEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getOneOf_Not() {
		return (EReference) oneOfEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getOneOf_Imply() {
		return (EReference) oneOfEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getOneOf_IsRegisterSet() {
		return (EReference) oneOfEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getOneOf_IsConnected() {
		return (EReference) oneOfEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getOneOf_IsFunctionalPropertySet() {
		return (EReference) oneOfEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getOneOf_IsEnumPropertySet() {
		return (EReference) oneOfEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getOneOf_IsNumeralPropertySet() {
		return (EReference) oneOfEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getSetClearMask() {
		// SetClearMask is the abstract base of Assign and Disallow.
		return setClearMaskEClass;
	}

	@Override
	public EAttribute getSetClearMask_ClearMask() {
		// clearMask at index 0 and setMask at index 1 are the ids 0 and 1 that Assign and Disallow
		// count past.
		return (EAttribute) setClearMaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getSetClearMask_SetMask() {
		return (EAttribute) setClearMaskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getValueMappingType() {
		// ValueMappingType is the plain one-to-one mapping kind, with two Integer attributes at
		// indices and ids 0 and 1.
		return valueMappingTypeEClass;
	}

	@Override
	public EAttribute getValueMappingType_InputValue() {
		return (EAttribute) valueMappingTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getValueMappingType_OutputValue() {
		return (EAttribute) valueMappingTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EEnum getConflictLevel() {
		// The enumeration created with classifier id 41, after the forty-one classes with ids 0 to
		// 40.
		return conflictLevelEEnum;
	}

	@Override
	public EDataType getConflictLevelObject() {
		// Data type id 42, which uses the same Java class as the enumeration.
		return conflictLevelObjectEDataType;
	}

	@Override
	public EDataType getNumber() {
		// Data type id 43, backed by NumberFormat. Every Number-typed attribute in this package
		// holds that class.
		return numberEDataType;
	}

	@Override
	public EDataType getNumIdentifier() {
		// Data type id 44, backed by String.
		return numIdentifierEDataType;
	}

	@Override
	public IRegisterSequenceFactory getRegisterSequenceFactory() {
		// The cast holds because the constructor passed IRegisterSequenceFactory.eINSTANCE as the
		// factory.
		return (IRegisterSequenceFactory) getEFactoryInstance();
	}

	/**
	 * Set by the first createPackageContents call. Later calls return without touching the fields,
	 * so EClass objects already handed to other code stay the same.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects; the ids must stay in the order of the constants of IRegisterSequencePackage.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Classifier id 0. createEClass adds the class to the package's classifier list at that
		// position, which is why the ids run from 0 without gaps.
		allOfEClass = createEClass(0);
		// AllOf's first feature gets id 2. This leaves ids 0 and 1 for the conflict attributes it
		// inherits once initializePackageContents adds the ConstraintExpression supertype.
		createEAttribute(allOfEClass, 2);
		// Ids 3 to 13 are one reference per child kind, in the order that
		// initializePackageContents names them: oneOf, anyOf, allOf, count, not, imply and the
		// five test kinds.
		createEReference(allOfEClass, 3);
		createEReference(allOfEClass, 4);
		createEReference(allOfEClass, 5);
		createEReference(allOfEClass, 6);
		createEReference(allOfEClass, 7);
		createEReference(allOfEClass, 8);
		createEReference(allOfEClass, 9);
		createEReference(allOfEClass, 10);
		createEReference(allOfEClass, 11);
		createEReference(allOfEClass, 12);
		createEReference(allOfEClass, 13);

		// AnyOf repeats AllOf's sequence: an attribute with id 2, then references 3 to 13.
		anyOfEClass = createEClass(1);
		createEAttribute(anyOfEClass, 2);
		createEReference(anyOfEClass, 3);
		createEReference(anyOfEClass, 4);
		createEReference(anyOfEClass, 5);
		createEReference(anyOfEClass, 6);
		createEReference(anyOfEClass, 7);
		createEReference(anyOfEClass, 8);
		createEReference(anyOfEClass, 9);
		createEReference(anyOfEClass, 10);
		createEReference(anyOfEClass, 11);
		createEReference(anyOfEClass, 12);
		createEReference(anyOfEClass, 13);

		// Assert gets only a classifier id. Its features come from ConstraintItem, whose ids start
		// at 0.
		assertEClass = createEClass(2);

		// Seven attributes with ids 2 to 8: bitField, bitFieldMask, checkConflict,
		// configurationStep, conflictLevel, conflictMessage and register.
		assignEClass = createEClass(3);
		createEAttribute(assignEClass, 2);
		createEAttribute(assignEClass, 3);
		createEAttribute(assignEClass, 4);
		createEAttribute(assignEClass, 5);
		createEAttribute(assignEClass, 6);
		createEAttribute(assignEClass, 7);
		createEAttribute(assignEClass, 8);

		// A single reference with id 0, because this class has no supertype.
		configurationSequenceTypeEClass = createEClass(4);
		createEReference(configurationSequenceTypeEClass, 0);

		// Two attributes with ids 0 and 1: description and id.
		configurationStepTypeEClass = createEClass(5);
		createEAttribute(configurationStepTypeEClass, 0);
		createEAttribute(configurationStepTypeEClass, 1);

		// Conflict, like Assert, gets only a classifier id.
		conflictEClass = createEClass(6);

		// The single attribute gets id 9, after SetClearMask's two features and Assign's seven.
		constAssignEClass = createEClass(7);
		createEAttribute(constAssignEClass, 9);

		// Ids 0 and 1 here are the conflictLevel and conflictMessage that every constraint
		// expression subclass counts past.
		constraintExpressionEClass = createEClass(8);
		createEAttribute(constraintExpressionEClass, 0);
		createEAttribute(constraintExpressionEClass, 1);

		// Ids start at 0 because ConstraintItem has no supertype. Assert and Conflict inherit all
		// thirteen of its features.
		constraintItemEClass = createEClass(9);
		createEReference(constraintItemEClass, 0);
		createEReference(constraintItemEClass, 1);
		createEReference(constraintItemEClass, 2);
		createEReference(constraintItemEClass, 3);
		createEReference(constraintItemEClass, 4);
		createEReference(constraintItemEClass, 5);
		createEReference(constraintItemEClass, 6);
		createEReference(constraintItemEClass, 7);
		createEReference(constraintItemEClass, 8);
		createEReference(constraintItemEClass, 9);
		createEReference(constraintItemEClass, 10);
		// The two conflict attributes come after the eleven references, with ids 11 and 12. This
		// matches the indices used by the ConstraintItem getters.
		createEAttribute(constraintItemEClass, 11);
		createEAttribute(constraintItemEClass, 12);

		// The group attribute with id 0 comes first, then the assert and conflict references with
		// ids 1 and 2.
		constraintsTypeEClass = createEClass(10);
		createEAttribute(constraintsTypeEClass, 0);
		createEReference(constraintsTypeEClass, 1);
		createEReference(constraintsTypeEClass, 2);

		// Count starts like AllOf, with the group at id 2 and references at 3 to 13.
		countEClass = createEClass(11);
		createEAttribute(countEClass, 2);
		createEReference(countEClass, 3);
		createEReference(countEClass, 4);
		createEReference(countEClass, 5);
		createEReference(countEClass, 6);
		createEReference(countEClass, 7);
		createEReference(countEClass, 8);
		createEReference(countEClass, 9);
		createEReference(countEClass, 10);
		createEReference(countEClass, 11);
		createEReference(countEClass, 12);
		createEReference(countEClass, 13);
		// max gets id 14 and min gets id 15, which the getters reach at indices 12 and 13.
		createEAttribute(countEClass, 14);
		createEAttribute(countEClass, 15);

		// Seven attributes with ids 2 to 8, in the same positions as Assign's. The third is
		// bitFieldValue instead of checkConflict.
		disallowEClass = createEClass(12);
		createEAttribute(disallowEClass, 2);
		createEAttribute(disallowEClass, 3);
		createEAttribute(disallowEClass, 4);
		createEAttribute(disallowEClass, 5);
		createEAttribute(disallowEClass, 6);
		createEAttribute(disallowEClass, 7);
		createEAttribute(disallowEClass, 8);

		// Seven attributes with ids 0 to 6, because the MappingNodeType supertype adds no
		// features.
		expIntervalMappingTypeEClass = createEClass(13);
		createEAttribute(expIntervalMappingTypeEClass, 0);
		createEAttribute(expIntervalMappingTypeEClass, 1);
		createEAttribute(expIntervalMappingTypeEClass, 2);
		createEAttribute(expIntervalMappingTypeEClass, 3);
		createEAttribute(expIntervalMappingTypeEClass, 4);
		createEAttribute(expIntervalMappingTypeEClass, 5);
		createEAttribute(expIntervalMappingTypeEClass, 6);

		// As with ConstAssign, the single attribute takes id 9.
		exprAssignEClass = createEClass(14);
		createEAttribute(exprAssignEClass, 9);

		// An attribute with id 0 for the group, then eleven references with ids 1 to 11. The next
		// seven expression classes repeat this pattern.
		expressionAddTypeEClass = createEClass(15);
		createEAttribute(expressionAddTypeEClass, 0);
		createEReference(expressionAddTypeEClass, 1);
		createEReference(expressionAddTypeEClass, 2);
		createEReference(expressionAddTypeEClass, 3);
		createEReference(expressionAddTypeEClass, 4);
		createEReference(expressionAddTypeEClass, 5);
		createEReference(expressionAddTypeEClass, 6);
		createEReference(expressionAddTypeEClass, 7);
		createEReference(expressionAddTypeEClass, 8);
		createEReference(expressionAddTypeEClass, 9);
		createEReference(expressionAddTypeEClass, 10);
		createEReference(expressionAddTypeEClass, 11);

		// The same pattern as addition, with ids 0 to 11.
		expressionBitwiseAndTypeEClass = createEClass(16);
		createEAttribute(expressionBitwiseAndTypeEClass, 0);
		createEReference(expressionBitwiseAndTypeEClass, 1);
		createEReference(expressionBitwiseAndTypeEClass, 2);
		createEReference(expressionBitwiseAndTypeEClass, 3);
		createEReference(expressionBitwiseAndTypeEClass, 4);
		createEReference(expressionBitwiseAndTypeEClass, 5);
		createEReference(expressionBitwiseAndTypeEClass, 6);
		createEReference(expressionBitwiseAndTypeEClass, 7);
		createEReference(expressionBitwiseAndTypeEClass, 8);
		createEReference(expressionBitwiseAndTypeEClass, 9);
		createEReference(expressionBitwiseAndTypeEClass, 10);
		createEReference(expressionBitwiseAndTypeEClass, 11);

		// The same pattern, with ids 0 to 11.
		expressionBitwiseOrTypeEClass = createEClass(17);
		createEAttribute(expressionBitwiseOrTypeEClass, 0);
		createEReference(expressionBitwiseOrTypeEClass, 1);
		createEReference(expressionBitwiseOrTypeEClass, 2);
		createEReference(expressionBitwiseOrTypeEClass, 3);
		createEReference(expressionBitwiseOrTypeEClass, 4);
		createEReference(expressionBitwiseOrTypeEClass, 5);
		createEReference(expressionBitwiseOrTypeEClass, 6);
		createEReference(expressionBitwiseOrTypeEClass, 7);
		createEReference(expressionBitwiseOrTypeEClass, 8);
		createEReference(expressionBitwiseOrTypeEClass, 9);
		createEReference(expressionBitwiseOrTypeEClass, 10);
		createEReference(expressionBitwiseOrTypeEClass, 11);

		// One attribute with id 0: the constant's value.
		expressionConstTypeEClass = createEClass(18);
		createEAttribute(expressionConstTypeEClass, 0);

		// The same group-and-references pattern, with ids 0 to 11.
		expressionDivTypeEClass = createEClass(19);
		createEAttribute(expressionDivTypeEClass, 0);
		createEReference(expressionDivTypeEClass, 1);
		createEReference(expressionDivTypeEClass, 2);
		createEReference(expressionDivTypeEClass, 3);
		createEReference(expressionDivTypeEClass, 4);
		createEReference(expressionDivTypeEClass, 5);
		createEReference(expressionDivTypeEClass, 6);
		createEReference(expressionDivTypeEClass, 7);
		createEReference(expressionDivTypeEClass, 8);
		createEReference(expressionDivTypeEClass, 9);
		createEReference(expressionDivTypeEClass, 10);
		createEReference(expressionDivTypeEClass, 11);

		// Only a classifier id, because this class declares no features.
		expressionInputTypeEClass = createEClass(20);

		// The same pattern, with ids 0 to 11.
		expressionLeftShiftTypeEClass = createEClass(21);
		createEAttribute(expressionLeftShiftTypeEClass, 0);
		createEReference(expressionLeftShiftTypeEClass, 1);
		createEReference(expressionLeftShiftTypeEClass, 2);
		createEReference(expressionLeftShiftTypeEClass, 3);
		createEReference(expressionLeftShiftTypeEClass, 4);
		createEReference(expressionLeftShiftTypeEClass, 5);
		createEReference(expressionLeftShiftTypeEClass, 6);
		createEReference(expressionLeftShiftTypeEClass, 7);
		createEReference(expressionLeftShiftTypeEClass, 8);
		createEReference(expressionLeftShiftTypeEClass, 9);
		createEReference(expressionLeftShiftTypeEClass, 10);
		createEReference(expressionLeftShiftTypeEClass, 11);

		// The same pattern, with ids 0 to 11.
		expressionMulTypeEClass = createEClass(22);
		createEAttribute(expressionMulTypeEClass, 0);
		createEReference(expressionMulTypeEClass, 1);
		createEReference(expressionMulTypeEClass, 2);
		createEReference(expressionMulTypeEClass, 3);
		createEReference(expressionMulTypeEClass, 4);
		createEReference(expressionMulTypeEClass, 5);
		createEReference(expressionMulTypeEClass, 6);
		createEReference(expressionMulTypeEClass, 7);
		createEReference(expressionMulTypeEClass, 8);
		createEReference(expressionMulTypeEClass, 9);
		createEReference(expressionMulTypeEClass, 10);
		createEReference(expressionMulTypeEClass, 11);

		// The abstract expression base gets only a classifier id.
		expressionNodeTypeEClass = createEClass(23);

		// The same pattern, with ids 0 to 11.
		expressionRightShiftTypeEClass = createEClass(24);
		createEAttribute(expressionRightShiftTypeEClass, 0);
		createEReference(expressionRightShiftTypeEClass, 1);
		createEReference(expressionRightShiftTypeEClass, 2);
		createEReference(expressionRightShiftTypeEClass, 3);
		createEReference(expressionRightShiftTypeEClass, 4);
		createEReference(expressionRightShiftTypeEClass, 5);
		createEReference(expressionRightShiftTypeEClass, 6);
		createEReference(expressionRightShiftTypeEClass, 7);
		createEReference(expressionRightShiftTypeEClass, 8);
		createEReference(expressionRightShiftTypeEClass, 9);
		createEReference(expressionRightShiftTypeEClass, 10);
		createEReference(expressionRightShiftTypeEClass, 11);

		// Classifier id 25, placed between the right-shift and subtraction classes. It declares no
		// features.
		mappingNodeTypeEClass = createEClass(25);

		// The last class with the group-and-references pattern, at classifier id 26.
		expressionSubTypeEClass = createEClass(26);
		createEAttribute(expressionSubTypeEClass, 0);
		createEReference(expressionSubTypeEClass, 1);
		createEReference(expressionSubTypeEClass, 2);
		createEReference(expressionSubTypeEClass, 3);
		createEReference(expressionSubTypeEClass, 4);
		createEReference(expressionSubTypeEClass, 5);
		createEReference(expressionSubTypeEClass, 6);
		createEReference(expressionSubTypeEClass, 7);
		createEReference(expressionSubTypeEClass, 8);
		createEReference(expressionSubTypeEClass, 9);
		createEReference(expressionSubTypeEClass, 10);
		createEReference(expressionSubTypeEClass, 11);

		// Two attributes with ids 0 and 1: functionalProperty and state.
		functionalPropertyRefTypeEClass = createEClass(27);
		createEAttribute(functionalPropertyRefTypeEClass, 0);
		createEAttribute(functionalPropertyRefTypeEClass, 1);

		// The same sequence as AllOf, with ids 2 to 13.
		implyEClass = createEClass(28);
		createEAttribute(implyEClass, 2);
		createEReference(implyEClass, 3);
		createEReference(implyEClass, 4);
		createEReference(implyEClass, 5);
		createEReference(implyEClass, 6);
		createEReference(implyEClass, 7);
		createEReference(implyEClass, 8);
		createEReference(implyEClass, 9);
		createEReference(implyEClass, 10);
		createEReference(implyEClass, 11);
		createEReference(implyEClass, 12);
		createEReference(implyEClass, 13);

		// Six attributes with ids 0 to 5.
		intervalMappingTypeEClass = createEClass(29);
		createEAttribute(intervalMappingTypeEClass, 0);
		createEAttribute(intervalMappingTypeEClass, 1);
		createEAttribute(intervalMappingTypeEClass, 2);
		createEAttribute(intervalMappingTypeEClass, 3);
		createEAttribute(intervalMappingTypeEClass, 4);
		createEAttribute(intervalMappingTypeEClass, 5);

		// Two references with ids 2 and 3 come first, starting after the inherited conflict pair.
		isConnectedEClass = createEClass(30);
		createEReference(isConnectedEClass, 2);
		createEReference(isConnectedEClass, 3);
		// Three attributes with ids 4 to 6: pinName, signalRouteRef and configuration.
		createEAttribute(isConnectedEClass, 4);
		createEAttribute(isConnectedEClass, 5);
		createEAttribute(isConnectedEClass, 6);

		// Two attributes with ids 2 and 3, after the inherited pair.
		isEnumPropertySetEClass = createEClass(31);
		createEAttribute(isEnumPropertySetEClass, 2);
		createEAttribute(isEnumPropertySetEClass, 3);

		// A reference with id 2, then an attribute with id 3. The getters read them back at
		// indices 0 and 1.
		isFunctionalPropertyConfiguredEClass = createEClass(32);
		createEReference(isFunctionalPropertyConfiguredEClass, 2);
		createEAttribute(isFunctionalPropertyConfiguredEClass, 3);

		// Two attributes with ids 2 and 3.
		isNumeralPropertySetEClass = createEClass(33);
		createEAttribute(isNumeralPropertySetEClass, 2);
		createEAttribute(isNumeralPropertySetEClass, 3);

		// Five attributes with ids 2 to 6.
		isRegisterSetEClass = createEClass(34);
		createEAttribute(isRegisterSetEClass, 2);
		createEAttribute(isRegisterSetEClass, 3);
		createEAttribute(isRegisterSetEClass, 4);
		createEAttribute(isRegisterSetEClass, 5);
		createEAttribute(isRegisterSetEClass, 6);

		// The group attribute with id 0, then three grouped references with ids 1 to 3.
		mappingEClass = createEClass(35);
		createEAttribute(mappingEClass, 0);
		createEReference(mappingEClass, 1);
		createEReference(mappingEClass, 2);
		createEReference(mappingEClass, 3);
		// mappingInput is created last, with id 4, after the three grouped references.
		createEReference(mappingEClass, 4);

		// Eleven references with ids 0 to 10 and no attribute, because this class has no group.
		mappingInputTypeEClass = createEClass(36);
		createEReference(mappingInputTypeEClass, 0);
		createEReference(mappingInputTypeEClass, 1);
		createEReference(mappingInputTypeEClass, 2);
		createEReference(mappingInputTypeEClass, 3);
		createEReference(mappingInputTypeEClass, 4);
		createEReference(mappingInputTypeEClass, 5);
		createEReference(mappingInputTypeEClass, 6);
		createEReference(mappingInputTypeEClass, 7);
		createEReference(mappingInputTypeEClass, 8);
		createEReference(mappingInputTypeEClass, 9);
		createEReference(mappingInputTypeEClass, 10);

		// Eleven references with ids 2 to 12 and no group attribute before them.
		notEClass = createEClass(37);
		createEReference(notEClass, 2);
		createEReference(notEClass, 3);
		createEReference(notEClass, 4);
		createEReference(notEClass, 5);
		createEReference(notEClass, 6);
		createEReference(notEClass, 7);
		createEReference(notEClass, 8);
		createEReference(notEClass, 9);
		createEReference(notEClass, 10);
		createEReference(notEClass, 11);
		createEReference(notEClass, 12);

		// These ids, 2 for the attribute and 3 to 13 for the references, are the cases in
		// OneOfImpl's reflective switches.
		oneOfEClass = createEClass(38);
		createEAttribute(oneOfEClass, 2);
		createEReference(oneOfEClass, 3);
		createEReference(oneOfEClass, 4);
		createEReference(oneOfEClass, 5);
		createEReference(oneOfEClass, 6);
		createEReference(oneOfEClass, 7);
		createEReference(oneOfEClass, 8);
		createEReference(oneOfEClass, 9);
		createEReference(oneOfEClass, 10);
		createEReference(oneOfEClass, 11);
		createEReference(oneOfEClass, 12);
		createEReference(oneOfEClass, 13);

		// Two attributes with ids 0 and 1; Assign and Disallow build their ids on top of them.
		setClearMaskEClass = createEClass(39);
		createEAttribute(setClearMaskEClass, 0);
		createEAttribute(setClearMaskEClass, 1);

		// Two attributes with ids 0 and 1.
		valueMappingTypeEClass = createEClass(40);
		createEAttribute(valueMappingTypeEClass, 0);
		createEAttribute(valueMappingTypeEClass, 1);

		// Classifier ids continue after the last class, 40, with the enumeration at 41.
		conflictLevelEEnum = createEEnum(41);
		// The data types take classifier ids 42 to 44, completing the list.
		conflictLevelObjectEDataType = createEDataType(42);
		numberEDataType = createEDataType(43);
		numIdentifierEDataType = createEDataType(44);
	}

	/**
	 * Set by the first initializePackageContents call. A second call would add supertypes and
	 * features to the classes again, which the guard prevents.
	 */
	private boolean isInitialized = false;

	/**
	 * Completes the meta-model objects created by createPackageContents. Only the first call has
	 * an effect.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// The name, prefix and namespace URI come from the constants of IRegisterSequencePackage.
		// The URI is also the key init uses in the registry.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// The other packages are taken from the global registry rather than from init's local
		// variables.
		IPropertyModelPackage thePropertyModelPackage = (IPropertyModelPackage) EPackage.Registry.INSTANCE.getEPackage(IPropertyModelPackage.eNS_URI);
		IPinsModelPackage thePinsModelPackage = (IPinsModelPackage) EPackage.Registry.INSTANCE.getEPackage(IPinsModelPackage.eNS_URI);
		XMLTypePackage theXMLTypePackage = (XMLTypePackage) EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);

		// Supertypes are added before the classes are initialized. This is what makes the feature
		// ids chosen in createPackageContents line up: AllOf's own features start at 2 because
		// ConstraintExpression's two come first.
		allOfEClass.getESuperTypes().add(getConstraintExpression());
		anyOfEClass.getESuperTypes().add(getConstraintExpression());
		// Assert and Conflict get all thirteen ConstraintItem features through this link and
		// declare none of their own.
		assertEClass.getESuperTypes().add(getConstraintItem());
		// Assign and Disallow both start from SetClearMask's two features, which is why their own
		// ids begin at 2.
		assignEClass.getESuperTypes().add(getSetClearMask());
		conflictEClass.getESuperTypes().add(getConstraintItem());
		// ConstAssign and ExprAssign inherit Assign, and through it SetClearMask, so they carry
		// nine features before their own one with id 9.
		constAssignEClass.getESuperTypes().add(getAssign());
		countEClass.getESuperTypes().add(getConstraintExpression());
		disallowEClass.getESuperTypes().add(getSetClearMask());
		// The three mapping kinds share MappingNodeType, which adds no features, so their ids
		// start at 0.
		expIntervalMappingTypeEClass.getESuperTypes().add(getMappingNodeType());
		exprAssignEClass.getESuperTypes().add(getAssign());
		// Every expression class shares ExpressionNodeType, so any of them can stand where an
		// expression node is expected.
		expressionAddTypeEClass.getESuperTypes().add(getExpressionNodeType());
		expressionBitwiseAndTypeEClass.getESuperTypes().add(getExpressionNodeType());
		expressionBitwiseOrTypeEClass.getESuperTypes().add(getExpressionNodeType());
		expressionConstTypeEClass.getESuperTypes().add(getExpressionNodeType());
		expressionDivTypeEClass.getESuperTypes().add(getExpressionNodeType());
		expressionInputTypeEClass.getESuperTypes().add(getExpressionNodeType());
		expressionLeftShiftTypeEClass.getESuperTypes().add(getExpressionNodeType());
		expressionMulTypeEClass.getESuperTypes().add(getExpressionNodeType());
		expressionRightShiftTypeEClass.getESuperTypes().add(getExpressionNodeType());
		expressionSubTypeEClass.getESuperTypes().add(getExpressionNodeType());
		implyEClass.getESuperTypes().add(getConstraintExpression());
		intervalMappingTypeEClass.getESuperTypes().add(getMappingNodeType());
		isConnectedEClass.getESuperTypes().add(getConstraintExpression());
		isEnumPropertySetEClass.getESuperTypes().add(getConstraintExpression());
		isFunctionalPropertyConfiguredEClass.getESuperTypes().add(getConstraintExpression());
		isNumeralPropertySetEClass.getESuperTypes().add(getConstraintExpression());
		isRegisterSetEClass.getESuperTypes().add(getConstraintExpression());
		// Mapping and MappingInputType are also expression nodes, so a mapping can serve as an
		// operand and the other way round.
		mappingEClass.getESuperTypes().add(getExpressionNodeType());
		mappingInputTypeEClass.getESuperTypes().add(getExpressionNodeType());
		notEClass.getESuperTypes().add(getConstraintExpression());
		oneOfEClass.getESuperTypes().add(getConstraintExpression());
		valueMappingTypeEClass.getESuperTypes().add(getMappingNodeType());

		// The next line makes the group a many-valued feature-map attribute. Its entries keep
		// document order and may repeat the same child kind.
		initEClass(allOfEClass, IAllOf.class, "AllOf", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAllOf_ConstraintExpressionElement(), ecorePackage.getEFeatureMapEntry(), "constraintExpressionElement", null, 0, -1, IAllOf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Each typed reference is transient, volatile and derived. It is a view of the group
		// above, so it is neither stored nor saved on its own. It is a containment without proxy
		// resolution.
		initEReference(getAllOf_OneOf(), getOneOf(), null, "oneOf", null, 0, -1, IAllOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAllOf_AnyOf(), getAnyOf(), null, "anyOf", null, 0, -1, IAllOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAllOf_AllOf(), getAllOf(), null, "allOf", null, 0, -1, IAllOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAllOf_Count(), getCount(), null, "count", null, 0, -1, IAllOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAllOf_Not(), getNot(), null, "not", null, 0, -1, IAllOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAllOf_Imply(), getImply(), null, "imply", null, 0, -1, IAllOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAllOf_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, -1, IAllOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAllOf_IsConnected(), getIsConnected(), null, "isConnected", null, 0, -1, IAllOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAllOf_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null, "isFunctionalPropertySet", null, 0, -1, IAllOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAllOf_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null, 0, -1, IAllOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAllOf_IsNumeralPropertySet(), getIsNumeralPropertySet(), null, "isNumeralPropertySet", null, 0, -1, IAllOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// AnyOf is set up with the same bounds and flags as AllOf.
		initEClass(anyOfEClass, IAnyOf.class, "AnyOf", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAnyOf_ConstraintExpressionElement(), ecorePackage.getEFeatureMapEntry(), "constraintExpressionElement", null, 0, -1, IAnyOf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAnyOf_OneOf(), getOneOf(), null, "oneOf", null, 0, -1, IAnyOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAnyOf_AnyOf(), getAnyOf(), null, "anyOf", null, 0, -1, IAnyOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAnyOf_AllOf(), getAllOf(), null, "allOf", null, 0, -1, IAnyOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAnyOf_Count(), getCount(), null, "count", null, 0, -1, IAnyOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAnyOf_Not(), getNot(), null, "not", null, 0, -1, IAnyOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAnyOf_Imply(), getImply(), null, "imply", null, 0, -1, IAnyOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAnyOf_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, -1, IAnyOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAnyOf_IsConnected(), getIsConnected(), null, "isConnected", null, 0, -1, IAnyOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAnyOf_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null, "isFunctionalPropertySet", null, 0, -1, IAnyOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAnyOf_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null, 0, -1, IAnyOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getAnyOf_IsNumeralPropertySet(), getIsNumeralPropertySet(), null, "isNumeralPropertySet", null, 0, -1, IAnyOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// Assert is concrete, with no features of its own to initialize.
		initEClass(assertEClass, IAssert.class, "Assert", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Assign is marked abstract, so only ConstAssign and ExprAssign objects can carry its
		// features.
		initEClass(assignEClass, IAssign.class, "Assign", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAssign_BitField(), theXMLTypePackage.getString(), "bitField", null, 0, 1, IAssign.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Number-typed attributes hold NumberFormat values.
		initEAttribute(getAssign_BitFieldMask(), this.getNumber(), "bitFieldMask", null, 0, 1, IAssign.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A default of "true" combined with IS_UNSETTABLE means eIsSet reports whether
		// check_conflict was given explicitly, rather than whether the value differs from the
		// default.
		initEAttribute(getAssign_CheckConflict(), theXMLTypePackage.getBoolean(), "checkConflict", "true", 0, 1, IAssign.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default configuration step is "init" whenever an assignment does not name one.
		initEAttribute(getAssign_ConfigurationStep(), theXMLTypePackage.getString(), "configurationStep", "init", 0, 1, IAssign.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default "error" is given as text and is read against the ConflictLevel enumeration.
		initEAttribute(getAssign_ConflictLevel(), this.getConflictLevel(), "conflictLevel", "error", 0, 1, IAssign.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAssign_ConflictMessage(), theXMLTypePackage.getString(), "conflictMessage", null, 0, 1, IAssign.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAssign_Register(), theXMLTypePackage.getString(), "register", null, 0, 1, IAssign.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// ConfigurationSequenceType is concrete and has no supertype.
		initEClass(configurationSequenceTypeEClass, IConfigurationSequenceType.class, "ConfigurationSequenceType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The bounds 1 and -1 make configurationStep a required, unbounded, ordered containment.
		// It is stored directly, not derived from a group.
		initEReference(getConfigurationSequenceType_ConfigurationStep(), getConfigurationStepType(), null, "configurationStep", null, 1, -1, IConfigurationSequenceType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// ConfigurationStepType is concrete and has no supertype.
		initEClass(configurationStepTypeEClass, IConfigurationStepType.class, "ConfigurationStepType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConfigurationStepType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1, IConfigurationStepType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The id attribute uses the XML Name type, and the !IS_ID flag means EMF does not index
		// steps by it.
		initEAttribute(getConfigurationStepType_Id(), theXMLTypePackage.getName_(), "id", null, 0, 1, IConfigurationStepType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Conflict is concrete and has no features of its own.
		initEClass(conflictEClass, IConflict.class, "Conflict", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// ConstAssign is concrete, adding one Number attribute to Assign.
		initEClass(constAssignEClass, IConstAssign.class, "ConstAssign", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// bitFieldValue is a single optional Number value.
		initEAttribute(getConstAssign_BitFieldValue(), this.getNumber(), "bitFieldValue", null, 0, 1, IConstAssign.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// ConstraintExpression is abstract; instances are always of one of its concrete
		// subclasses.
		initEClass(constraintExpressionEClass, IConstraintExpression.class, "ConstraintExpression", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Like Assign's, this conflictLevel defaults to "error" and is unsettable, so a missing
		// XML attribute can be told apart from an explicit one.
		initEAttribute(getConstraintExpression_ConflictLevel(), this.getConflictLevel(), "conflictLevel", "error", 0, 1, IConstraintExpression.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConstraintExpression_ConflictMessage(), theXMLTypePackage.getString(), "conflictMessage", null, 0, 1, IConstraintExpression.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// ConstraintItem is abstract, the base of Assert and Conflict.
		initEClass(constraintItemEClass, IConstraintItem.class, "ConstraintItem", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Unlike the grouped classes, each child kind here is a single stored containment with
		// bounds 0 and 1. It is not transient or derived, so it is saved directly.
		initEReference(getConstraintItem_OneOf(), getOneOf(), null, "oneOf", null, 0, 1, IConstraintItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConstraintItem_AnyOf(), getAnyOf(), null, "anyOf", null, 0, 1, IConstraintItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConstraintItem_AllOf(), getAllOf(), null, "allOf", null, 0, 1, IConstraintItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConstraintItem_Count(), getCount(), null, "count", null, 0, 1, IConstraintItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConstraintItem_Not(), getNot(), null, "not", null, 0, 1, IConstraintItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConstraintItem_Imply(), getImply(), null, "imply", null, 0, 1, IConstraintItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConstraintItem_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, 1, IConstraintItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConstraintItem_IsConnected(), getIsConnected(), null, "isConnected", null, 0, 1, IConstraintItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConstraintItem_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null, "isFunctionalPropertySet", null, 0, 1, IConstraintItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConstraintItem_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null, 0, 1, IConstraintItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConstraintItem_IsNumeralPropertySet(), getIsNumeralPropertySet(), null, "isNumeralPropertySet", null, 0, 1, IConstraintItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConstraintItem_ConflictLevel(), this.getConflictLevel(), "conflictLevel", "error", 0, 1, IConstraintItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConstraintItem_ConflictMessage(), theXMLTypePackage.getString(), "conflictMessage", null, 0, 1, IConstraintItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// ConstraintsType is concrete and has no supertype.
		initEClass(constraintsTypeEClass, IConstraintsType.class, "ConstraintsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The group holds assert and conflict entries in one ordered list, so their relative order
		// from the file is kept.
		initEAttribute(getConstraintsType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1, IConstraintsType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// assert and conflict are transient, volatile and derived views of that group, one kind
		// each.
		initEReference(getConstraintsType_Assert(), getAssert(), null, "assert", null, 0, -1, IConstraintsType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getConstraintsType_Conflict(), getConflict(), null, "conflict", null, 0, -1, IConstraintsType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// Count uses the same grouped children as AllOf, plus two bound attributes.
		initEClass(countEClass, ICount.class, "Count", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getCount_ConstraintExpressionElement(), ecorePackage.getEFeatureMapEntry(), "constraintExpressionElement", null, 0, -1, ICount.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCount_OneOf(), getOneOf(), null, "oneOf", null, 0, -1, ICount.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getCount_AnyOf(), getAnyOf(), null, "anyOf", null, 0, -1, ICount.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getCount_AllOf(), getAllOf(), null, "allOf", null, 0, -1, ICount.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getCount_Count(), getCount(), null, "count", null, 0, -1, ICount.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getCount_Not(), getNot(), null, "not", null, 0, -1, ICount.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getCount_Imply(), getImply(), null, "imply", null, 0, -1, ICount.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getCount_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, -1, ICount.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getCount_IsConnected(), getIsConnected(), null, "isConnected", null, 0, -1, ICount.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getCount_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null, "isFunctionalPropertySet", null, 0, -1, ICount.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getCount_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null, 0, -1, ICount.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getCount_IsNumeralPropertySet(), getIsNumeralPropertySet(), null, "isNumeralPropertySet", null, 0, -1, ICount.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		// max and min are optional Number values without defaults.
		initEAttribute(getCount_Max(), this.getNumber(), "max", null, 0, 1, ICount.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCount_Min(), this.getNumber(), "min", null, 0, 1, ICount.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Disallow is concrete and extends SetClearMask directly.
		initEClass(disallowEClass, IDisallow.class, "Disallow", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDisallow_BitField(), theXMLTypePackage.getString(), "bitField", null, 0, 1, IDisallow.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDisallow_BitFieldMask(), this.getNumber(), "bitFieldMask", null, 0, 1, IDisallow.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDisallow_BitFieldValue(), this.getNumber(), "bitFieldValue", null, 0, 1, IDisallow.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This configurationStep has neither a default nor the unsettable flag, unlike Assign's.
		initEAttribute(getDisallow_ConfigurationStep(), theXMLTypePackage.getString(), "configurationStep", null, 0, 1, IDisallow.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDisallow_ConflictLevel(), this.getConflictLevel(), "conflictLevel", "error", 0, 1, IDisallow.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDisallow_ConflictMessage(), theXMLTypePackage.getString(), "conflictMessage", null, 0, 1, IDisallow.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDisallow_Register(), theXMLTypePackage.getString(), "register", null, 0, 1, IDisallow.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// ExpIntervalMappingType is concrete; its attributes hold integer bounds and steps.
		initEClass(expIntervalMappingTypeEClass, IExpIntervalMappingType.class, "ExpIntervalMappingType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getExpIntervalMappingType_HiInputValue(), theXMLTypePackage.getInteger(), "hiInputValue", null, 0, 1, IExpIntervalMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExpIntervalMappingType_HiOutputValueLog2(), theXMLTypePackage.getInteger(), "hiOutputValueLog2", null, 0, 1, IExpIntervalMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExpIntervalMappingType_InputValueStep(), theXMLTypePackage.getInteger(), "inputValueStep", null, 0, 1, IExpIntervalMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExpIntervalMappingType_LoInputValue(), theXMLTypePackage.getInteger(), "loInputValue", null, 0, 1, IExpIntervalMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExpIntervalMappingType_LoOutputValueLog2(), theXMLTypePackage.getInteger(), "loOutputValueLog2", null, 0, 1, IExpIntervalMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExpIntervalMappingType_OutputValueLog2Step(), theXMLTypePackage.getInteger(), "outputValueLog2Step", null, 0, 1, IExpIntervalMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// outputValueOffset defaults to "0" and is unsettable. Its Integer type means its values
		// are BigInteger objects, as with the other XML integer attributes.
		initEAttribute(getExpIntervalMappingType_OutputValueOffset(), theXMLTypePackage.getInteger(), "outputValueOffset", "0", 0, 1, IExpIntervalMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// ExprAssign is concrete, adding a value mask to Assign.
		initEClass(exprAssignEClass, IExprAssign.class, "ExprAssign", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getExprAssign_ValueMask(), this.getNumber(), "valueMask", null, 0, 1, IExprAssign.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// ExpressionAddType is concrete, an addition node.
		initEClass(expressionAddTypeEClass, IExpressionAddType.class, "ExpressionAddType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The feature-map group keeps the operands in document order. That matters for the
		// operators below where operand order changes the result, such as subtraction, division
		// and the shifts.
		initEAttribute(getExpressionAddType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(), "expressionNode", null, 0, -1, IExpressionAddType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// propertyValue and the ten references after it are unbounded, transient, volatile and
		// derived views of the group.
		initEReference(getExpressionAddType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0, -1, IExpressionAddType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionAddType_Const(), getExpressionConstType(), null, "const", null, 0, -1, IExpressionAddType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionAddType_Add(), getExpressionAddType(), null, "add", null, 0, -1, IExpressionAddType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionAddType_Sub(), getExpressionSubType(), null, "sub", null, 0, -1, IExpressionAddType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionAddType_Mul(), getExpressionMulType(), null, "mul", null, 0, -1, IExpressionAddType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionAddType_Div(), getExpressionDivType(), null, "div", null, 0, -1, IExpressionAddType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionAddType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0, -1, IExpressionAddType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionAddType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, -1, IExpressionAddType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionAddType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0, -1, IExpressionAddType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionAddType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, -1, IExpressionAddType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionAddType_Mapping(), getMapping(), null, "mapping", null, 0, -1, IExpressionAddType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// ExpressionBitwiseAndType is initialized with the same bounds and flags as the addition
		// class.
		initEClass(expressionBitwiseAndTypeEClass, IExpressionBitwiseAndType.class, "ExpressionBitwiseAndType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getExpressionBitwiseAndType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(), "expressionNode", null, 0, -1, IExpressionBitwiseAndType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseAndType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0, -1, IExpressionBitwiseAndType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseAndType_Const(), getExpressionConstType(), null, "const", null, 0, -1, IExpressionBitwiseAndType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseAndType_Add(), getExpressionAddType(), null, "add", null, 0, -1, IExpressionBitwiseAndType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseAndType_Sub(), getExpressionSubType(), null, "sub", null, 0, -1, IExpressionBitwiseAndType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseAndType_Mul(), getExpressionMulType(), null, "mul", null, 0, -1, IExpressionBitwiseAndType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseAndType_Div(), getExpressionDivType(), null, "div", null, 0, -1, IExpressionBitwiseAndType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseAndType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0, -1, IExpressionBitwiseAndType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseAndType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, -1, IExpressionBitwiseAndType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseAndType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0, -1, IExpressionBitwiseAndType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseAndType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, -1, IExpressionBitwiseAndType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseAndType_Mapping(), getMapping(), null, "mapping", null, 0, -1, IExpressionBitwiseAndType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// ExpressionBitwiseOrType is initialized with the same bounds and flags.
		initEClass(expressionBitwiseOrTypeEClass, IExpressionBitwiseOrType.class, "ExpressionBitwiseOrType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getExpressionBitwiseOrType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(), "expressionNode", null, 0, -1, IExpressionBitwiseOrType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseOrType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0, -1, IExpressionBitwiseOrType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseOrType_Const(), getExpressionConstType(), null, "const", null, 0, -1, IExpressionBitwiseOrType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseOrType_Add(), getExpressionAddType(), null, "add", null, 0, -1, IExpressionBitwiseOrType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseOrType_Sub(), getExpressionSubType(), null, "sub", null, 0, -1, IExpressionBitwiseOrType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseOrType_Mul(), getExpressionMulType(), null, "mul", null, 0, -1, IExpressionBitwiseOrType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseOrType_Div(), getExpressionDivType(), null, "div", null, 0, -1, IExpressionBitwiseOrType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseOrType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0, -1, IExpressionBitwiseOrType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseOrType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, -1, IExpressionBitwiseOrType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseOrType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0, -1, IExpressionBitwiseOrType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseOrType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, -1, IExpressionBitwiseOrType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionBitwiseOrType_Mapping(), getMapping(), null, "mapping", null, 0, -1, IExpressionBitwiseOrType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// ExpressionConstType is a concrete leaf with no child elements.
		initEClass(expressionConstTypeEClass, IExpressionConstType.class, "ExpressionConstType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A single optional Number holds the constant.
		initEAttribute(getExpressionConstType_Value(), this.getNumber(), "value", null, 0, 1, IExpressionConstType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// ExpressionDivType is initialized with the same grouped, unbounded operands as the other
		// operators.
		initEClass(expressionDivTypeEClass, IExpressionDivType.class, "ExpressionDivType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getExpressionDivType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(), "expressionNode", null, 0, -1, IExpressionDivType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionDivType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0, -1, IExpressionDivType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionDivType_Const(), getExpressionConstType(), null, "const", null, 0, -1, IExpressionDivType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionDivType_Add(), getExpressionAddType(), null, "add", null, 0, -1, IExpressionDivType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionDivType_Sub(), getExpressionSubType(), null, "sub", null, 0, -1, IExpressionDivType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionDivType_Mul(), getExpressionMulType(), null, "mul", null, 0, -1, IExpressionDivType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionDivType_Div(), getExpressionDivType(), null, "div", null, 0, -1, IExpressionDivType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionDivType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0, -1, IExpressionDivType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionDivType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, -1, IExpressionDivType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionDivType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0, -1, IExpressionDivType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionDivType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, -1, IExpressionDivType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionDivType_Mapping(), getMapping(), null, "mapping", null, 0, -1, IExpressionDivType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// ExpressionInputType is a concrete class with no features.
		initEClass(expressionInputTypeEClass, IExpressionInputType.class, "ExpressionInputType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// ExpressionLeftShiftType is initialized with the same grouped operand layout.
		initEClass(expressionLeftShiftTypeEClass, IExpressionLeftShiftType.class, "ExpressionLeftShiftType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getExpressionLeftShiftType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(), "expressionNode", null, 0, -1, IExpressionLeftShiftType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionLeftShiftType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0, -1, IExpressionLeftShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionLeftShiftType_Const(), getExpressionConstType(), null, "const", null, 0, -1, IExpressionLeftShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionLeftShiftType_Add(), getExpressionAddType(), null, "add", null, 0, -1, IExpressionLeftShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionLeftShiftType_Sub(), getExpressionSubType(), null, "sub", null, 0, -1, IExpressionLeftShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionLeftShiftType_Mul(), getExpressionMulType(), null, "mul", null, 0, -1, IExpressionLeftShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionLeftShiftType_Div(), getExpressionDivType(), null, "div", null, 0, -1, IExpressionLeftShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionLeftShiftType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0, -1, IExpressionLeftShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionLeftShiftType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, -1, IExpressionLeftShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionLeftShiftType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0, -1, IExpressionLeftShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionLeftShiftType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, -1, IExpressionLeftShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionLeftShiftType_Mapping(), getMapping(), null, "mapping", null, 0, -1, IExpressionLeftShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// ExpressionMulType is initialized with the same grouped operand layout.
		initEClass(expressionMulTypeEClass, IExpressionMulType.class, "ExpressionMulType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getExpressionMulType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(), "expressionNode", null, 0, -1, IExpressionMulType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionMulType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0, -1, IExpressionMulType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionMulType_Const(), getExpressionConstType(), null, "const", null, 0, -1, IExpressionMulType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionMulType_Add(), getExpressionAddType(), null, "add", null, 0, -1, IExpressionMulType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionMulType_Sub(), getExpressionSubType(), null, "sub", null, 0, -1, IExpressionMulType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionMulType_Mul(), getExpressionMulType(), null, "mul", null, 0, -1, IExpressionMulType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionMulType_Div(), getExpressionDivType(), null, "div", null, 0, -1, IExpressionMulType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionMulType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0, -1, IExpressionMulType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionMulType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, -1, IExpressionMulType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionMulType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0, -1, IExpressionMulType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionMulType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, -1, IExpressionMulType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionMulType_Mapping(), getMapping(), null, "mapping", null, 0, -1, IExpressionMulType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// ExpressionNodeType is abstract, so only its concrete subclasses can be instantiated.
		initEClass(expressionNodeTypeEClass, IExpressionNodeType.class, "ExpressionNodeType", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// ExpressionRightShiftType is initialized with the same grouped operand layout.
		initEClass(expressionRightShiftTypeEClass, IExpressionRightShiftType.class, "ExpressionRightShiftType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getExpressionRightShiftType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(), "expressionNode", null, 0, -1, IExpressionRightShiftType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionRightShiftType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0, -1, IExpressionRightShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionRightShiftType_Const(), getExpressionConstType(), null, "const", null, 0, -1, IExpressionRightShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionRightShiftType_Add(), getExpressionAddType(), null, "add", null, 0, -1, IExpressionRightShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionRightShiftType_Sub(), getExpressionSubType(), null, "sub", null, 0, -1, IExpressionRightShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionRightShiftType_Mul(), getExpressionMulType(), null, "mul", null, 0, -1, IExpressionRightShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionRightShiftType_Div(), getExpressionDivType(), null, "div", null, 0, -1, IExpressionRightShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionRightShiftType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0, -1, IExpressionRightShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionRightShiftType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, -1, IExpressionRightShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionRightShiftType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0, -1, IExpressionRightShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionRightShiftType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, -1, IExpressionRightShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionRightShiftType_Mapping(), getMapping(), null, "mapping", null, 0, -1, IExpressionRightShiftType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// MappingNodeType is declared concrete, unlike ExpressionNodeType, and has no features.
		initEClass(mappingNodeTypeEClass, IMappingNodeType.class, "MappingNodeType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// ExpressionSubType is the last operator class set up with the grouped layout.
		initEClass(expressionSubTypeEClass, IExpressionSubType.class, "ExpressionSubType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getExpressionSubType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(), "expressionNode", null, 0, -1, IExpressionSubType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionSubType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0, -1, IExpressionSubType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionSubType_Const(), getExpressionConstType(), null, "const", null, 0, -1, IExpressionSubType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionSubType_Add(), getExpressionAddType(), null, "add", null, 0, -1, IExpressionSubType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionSubType_Sub(), getExpressionSubType(), null, "sub", null, 0, -1, IExpressionSubType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionSubType_Mul(), getExpressionMulType(), null, "mul", null, 0, -1, IExpressionSubType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionSubType_Div(), getExpressionDivType(), null, "div", null, 0, -1, IExpressionSubType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionSubType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0, -1, IExpressionSubType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionSubType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, -1, IExpressionSubType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionSubType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0, -1, IExpressionSubType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionSubType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, -1, IExpressionSubType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getExpressionSubType_Mapping(), getMapping(), null, "mapping", null, 0, -1, IExpressionSubType.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// FunctionalPropertyRefType is concrete and has no supertype.
		initEClass(functionalPropertyRefTypeEClass, IFunctionalPropertyRefType.class, "FunctionalPropertyRefType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Both of its attributes are XML Name values without defaults.
		initEAttribute(getFunctionalPropertyRefType_FunctionalProperty(), theXMLTypePackage.getName_(), "functionalProperty", null, 0, 1, IFunctionalPropertyRefType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFunctionalPropertyRefType_State(), theXMLTypePackage.getName_(), "state", null, 0, 1, IFunctionalPropertyRefType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Imply uses the same grouped, unbounded children as AllOf.
		initEClass(implyEClass, IImply.class, "Imply", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getImply_ConstraintExpressionElement(), ecorePackage.getEFeatureMapEntry(), "constraintExpressionElement", null, 0, -1, IImply.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getImply_OneOf(), getOneOf(), null, "oneOf", null, 0, -1, IImply.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getImply_AnyOf(), getAnyOf(), null, "anyOf", null, 0, -1, IImply.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getImply_AllOf(), getAllOf(), null, "allOf", null, 0, -1, IImply.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getImply_Count(), getCount(), null, "count", null, 0, -1, IImply.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getImply_Not(), getNot(), null, "not", null, 0, -1, IImply.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getImply_Imply(), getImply(), null, "imply", null, 0, -1, IImply.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getImply_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, -1, IImply.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getImply_IsConnected(), getIsConnected(), null, "isConnected", null, 0, -1, IImply.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getImply_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null, "isFunctionalPropertySet", null, 0, -1, IImply.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getImply_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null, 0, -1, IImply.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getImply_IsNumeralPropertySet(), getIsNumeralPropertySet(), null, "isNumeralPropertySet", null, 0, -1, IImply.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// IntervalMappingType is concrete; all six of its attributes are XML integers.
		initEClass(intervalMappingTypeEClass, IIntervalMappingType.class, "IntervalMappingType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIntervalMappingType_HiInputValue(), theXMLTypePackage.getInteger(), "hiInputValue", null, 0, 1, IIntervalMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIntervalMappingType_HiOutputValue(), theXMLTypePackage.getInteger(), "hiOutputValue", null, 0, 1, IIntervalMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIntervalMappingType_InputValueStep(), theXMLTypePackage.getInteger(), "inputValueStep", null, 0, 1, IIntervalMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIntervalMappingType_LoInputValue(), theXMLTypePackage.getInteger(), "loInputValue", null, 0, 1, IIntervalMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIntervalMappingType_LoOutputValue(), theXMLTypePackage.getInteger(), "loOutputValue", null, 0, 1, IIntervalMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIntervalMappingType_OutputValueStep(), theXMLTypePackage.getInteger(), "outputValueStep", null, 0, 1, IIntervalMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// IsConnected is a constraint expression whose children are pin references.
		initEClass(isConnectedEClass, IIsConnected.class, "IsConnected", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// This reference's type comes from the pins model package. That is why init builds that
		// package's contents before initializing this one.
		initEReference(getIsConnected_PeripheralSignalRef(), thePinsModelPackage.getPeripheralSignalRefType(), null, "peripheralSignalRef", null, 0, 1, IIsConnected.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIsConnected_NonPeripheralPinFunctionRef(), thePinsModelPackage.getNonPeripheralPinFunctionRefType(), null, "nonPeripheralPinFunctionRef", null, 0, 1, IIsConnected.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// pinName is a plain XML string, while signalRouteRef and configuration below are XML Name
		// values.
		initEAttribute(getIsConnected_PinName(), theXMLTypePackage.getString(), "pinName", null, 0, 1, IIsConnected.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIsConnected_SignalRouteRef(), theXMLTypePackage.getName_(), "signalRouteRef", null, 0, 1, IIsConnected.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIsConnected_Configuration(), theXMLTypePackage.getName_(), "configuration", null, 0, 1, IIsConnected.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// IsEnumPropertySet is concrete; both of its attributes are XML Name values.
		initEClass(isEnumPropertySetEClass, IIsEnumPropertySet.class, "IsEnumPropertySet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIsEnumPropertySet_PropertyId(), theXMLTypePackage.getName_(), "propertyId", null, 0, 1, IIsEnumPropertySet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIsEnumPropertySet_StateId(), theXMLTypePackage.getName_(), "stateId", null, 0, 1, IIsEnumPropertySet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// IsFunctionalPropertyConfigured is concrete, a constraint expression.
		initEClass(isFunctionalPropertyConfiguredEClass, IIsFunctionalPropertyConfigured.class, "IsFunctionalPropertyConfigured", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A single optional containment typed by this package's FunctionalPropertyRefType.
		initEReference(getIsFunctionalPropertyConfigured_FunctionalPropertyRef(), getFunctionalPropertyRefType(), null, "functionalPropertyRef", null, 0, 1, IIsFunctionalPropertyConfigured.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIsFunctionalPropertyConfigured_PinName(), theXMLTypePackage.getString(), "pinName", null, 0, 1, IIsFunctionalPropertyConfigured.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// IsNumeralPropertySet is concrete, a constraint expression.
		initEClass(isNumeralPropertySetEClass, IIsNumeralPropertySet.class, "IsNumeralPropertySet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIsNumeralPropertySet_PropertyId(), theXMLTypePackage.getName_(), "propertyId", null, 0, 1, IIsNumeralPropertySet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The compared value is a Number, so it is held as a NumberFormat.
		initEAttribute(getIsNumeralPropertySet_Value(), this.getNumber(), "value", null, 0, 1, IIsNumeralPropertySet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// IsRegisterSet is concrete; all five of its attributes are optional and have no defaults.
		initEClass(isRegisterSetEClass, IIsRegisterSet.class, "IsRegisterSet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIsRegisterSet_BitField(), theXMLTypePackage.getString(), "bitField", null, 0, 1, IIsRegisterSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIsRegisterSet_BitFieldMask(), this.getNumber(), "bitFieldMask", null, 0, 1, IIsRegisterSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIsRegisterSet_BitFieldValue(), this.getNumber(), "bitFieldValue", null, 0, 1, IIsRegisterSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIsRegisterSet_ConfigurationStep(), theXMLTypePackage.getString(), "configurationStep", null, 0, 1, IIsRegisterSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIsRegisterSet_Register(), theXMLTypePackage.getString(), "register", null, 0, 1, IIsRegisterSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Mapping is concrete, an expression node that holds mapping rules.
		initEClass(mappingEClass, IMapping.class, "Mapping", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The group at index 0 keeps the three rule kinds in one ordered list.
		initEAttribute(getMapping_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1, IMapping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMapping_ValueMapping(), getValueMappingType(), null, "valueMapping", null, 0, -1, IMapping.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getMapping_IntervalMapping(), getIntervalMappingType(), null, "intervalMapping", null, 0, -1, IMapping.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getMapping_ExpIntervalMapping(), getExpIntervalMappingType(), null, "expIntervalMapping", null, 0, -1, IMapping.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		// mappingInput has bounds 1 and 1: exactly one input is required. It is stored directly
		// rather than derived from the group.
		initEReference(getMapping_MappingInput(), getMappingInputType(), null, "mappingInput", null, 1, 1, IMapping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// MappingInputType is concrete, an expression node.
		initEClass(mappingInputTypeEClass, IMappingInputType.class, "MappingInputType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each reference here has bounds 0 and 1 and is stored directly, so an input holds at most
		// one expression of each kind.
		initEReference(getMappingInputType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0, 1, IMappingInputType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMappingInputType_Const(), getExpressionConstType(), null, "const", null, 0, 1, IMappingInputType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMappingInputType_Add(), getExpressionAddType(), null, "add", null, 0, 1, IMappingInputType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMappingInputType_Sub(), getExpressionSubType(), null, "sub", null, 0, 1, IMappingInputType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMappingInputType_Mul(), getExpressionMulType(), null, "mul", null, 0, 1, IMappingInputType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMappingInputType_Div(), getExpressionDivType(), null, "div", null, 0, 1, IMappingInputType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMappingInputType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0, 1, IMappingInputType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMappingInputType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, 1, IMappingInputType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMappingInputType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0, 1, IMappingInputType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMappingInputType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, 1, IMappingInputType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMappingInputType_Mapping(), getMapping(), null, "mapping", null, 0, 1, IMappingInputType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Not is concrete, a constraint expression with single-valued children.
		initEClass(notEClass, INot.class, "Not", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Every child kind of Not has an upper bound of 1 and is stored directly, not derived from
		// a group.
		initEReference(getNot_OneOf(), getOneOf(), null, "oneOf", null, 0, 1, INot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNot_AnyOf(), getAnyOf(), null, "anyOf", null, 0, 1, INot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNot_AllOf(), getAllOf(), null, "allOf", null, 0, 1, INot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNot_Count(), getCount(), null, "count", null, 0, 1, INot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNot_Not(), getNot(), null, "not", null, 0, 1, INot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNot_Imply(), getImply(), null, "imply", null, 0, 1, INot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNot_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, 1, INot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNot_IsConnected(), getIsConnected(), null, "isConnected", null, 0, 1, INot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNot_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null, "isFunctionalPropertySet", null, 0, 1, INot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNot_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null, 0, 1, INot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getNot_IsNumeralPropertySet(), getIsNumeralPropertySet(), null, "isNumeralPropertySet", null, 0, 1, INot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// OneOf is concrete; its group and views match what OneOfImpl implements.
		initEClass(oneOfEClass, IOneOf.class, "OneOf", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getOneOf_ConstraintExpressionElement(), ecorePackage.getEFeatureMapEntry(), "constraintExpressionElement", null, 0, -1, IOneOf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOneOf_OneOf(), getOneOf(), null, "oneOf", null, 0, -1, IOneOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getOneOf_AnyOf(), getAnyOf(), null, "anyOf", null, 0, -1, IOneOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getOneOf_AllOf(), getAllOf(), null, "allOf", null, 0, -1, IOneOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getOneOf_Count(), getCount(), null, "count", null, 0, -1, IOneOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getOneOf_Not(), getNot(), null, "not", null, 0, -1, IOneOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getOneOf_Imply(), getImply(), null, "imply", null, 0, -1, IOneOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getOneOf_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, -1, IOneOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getOneOf_IsConnected(), getIsConnected(), null, "isConnected", null, 0, -1, IOneOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getOneOf_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null, "isFunctionalPropertySet", null, 0, -1, IOneOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getOneOf_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null, 0, -1, IOneOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEReference(getOneOf_IsNumeralPropertySet(), getIsNumeralPropertySet(), null, "isNumeralPropertySet", null, 0, -1, IOneOf.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// SetClearMask is abstract, the base of Assign and Disallow.
		initEClass(setClearMaskEClass, ISetClearMask.class, "SetClearMask", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// clearMask and setMask are BigInteger values marked transient and not changeable. They
		// are not saved, and reflective eSet cannot change them.
		initEAttribute(getSetClearMask_ClearMask(), ecorePackage.getEBigInteger(), "clearMask", null, 0, 1, ISetClearMask.class, IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSetClearMask_SetMask(), ecorePackage.getEBigInteger(), "setMask", null, 0, 1, ISetClearMask.class, IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// ValueMappingType is concrete; both of its attributes are XML integers.
		initEClass(valueMappingTypeEClass, IValueMappingType.class, "ValueMappingType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getValueMappingType_InputValue(), theXMLTypePackage.getInteger(), "inputValue", null, 0, 1, IValueMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getValueMappingType_OutputValue(), theXMLTypePackage.getInteger(), "outputValue", null, 0, 1, IValueMappingType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// ConflictLevel is the Java enum behind this EEnum.
		initEEnum(conflictLevelEEnum, ConflictLevel.class, "ConflictLevel");
		// The literals are added in this order, ERROR before WARNING, which sets their positions
		// in the EEnum.
		addEEnumLiteral(conflictLevelEEnum, ConflictLevel.ERROR);
		addEEnumLiteral(conflictLevelEEnum, ConflictLevel.WARNING);
		// ConflictLevelObject shares the ConflictLevel class and is serializable, so its values
		// can be written as text.
		initEDataType(conflictLevelObjectEDataType, ConflictLevel.class, "ConflictLevelObject", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		// Number values are NumberFormat objects and are marked serializable as well.
		initEDataType(numberEDataType, NumberFormat.class, "Number", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		// NumIdentifier values are plain Strings.
		initEDataType(numIdentifierEDataType, String.class, "NumIdentifier", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		// Puts the package into a resource with its namespace URI, so references to its
		// classifiers can be saved as URIs.
		createResource(eNS_URI);

		// The annotations are added last, after every feature they name has been initialized.
		createExtendedMetaDataAnnotations();
	}

	/**
	 * Maps the model onto the XML element and attribute names of its files.
	 */
	protected void createExtendedMetaDataAnnotations() {
		// The annotation source used for all entries below, which EMF's extended metadata support
		// reads when loading and saving XML. Every call passes alternating key and value strings.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		// The kind elementOnly means AllOf content is made of child elements only, with no text
		// mixed in.
		addAnnotation(allOfEClass, source, new String[] { "name", "all_of", "kind", "elementOnly" });
		// Marks this attribute as the group. Its name, with the ":0" suffix, is what the element
		// annotations refer to.
		addAnnotation(getAllOf_ConstraintExpressionElement(), source, new String[] { "kind", "group", "name", "constraintExpressionElement:0" });
		// Kind element with group "#constraintExpressionElement:0" sends each one_of element into
		// the shared group, so the document order of child kinds is kept.
		addAnnotation(getAllOf_OneOf(), source, new String[] { "kind", "element", "name", "one_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAllOf_AnyOf(), source, new String[] { "kind", "element", "name", "any_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAllOf_AllOf(), source, new String[] { "kind", "element", "name", "all_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAllOf_Count(), source, new String[] { "kind", "element", "name", "count", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAllOf_Not(), source, new String[] { "kind", "element", "name", "not", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAllOf_Imply(), source, new String[] { "kind", "element", "name", "imply", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAllOf_IsRegisterSet(), source, new String[] { "kind", "element", "name", "is_register_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAllOf_IsConnected(), source, new String[] { "kind", "element", "name", "is_connected", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAllOf_IsFunctionalPropertySet(), source, new String[] { "kind", "element", "name", "is_functional_property_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAllOf_IsEnumPropertySet(), source, new String[] { "kind", "element", "name", "is_enum_property_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAllOf_IsNumeralPropertySet(), source, new String[] { "kind", "element", "name", "is_numeral_property_set", "group", "#constraintExpressionElement:0" });
		// AnyOf gets the same element names and group references as AllOf.
		addAnnotation(anyOfEClass, source, new String[] { "name", "any_of", "kind", "elementOnly" });
		addAnnotation(getAnyOf_ConstraintExpressionElement(), source, new String[] { "kind", "group", "name", "constraintExpressionElement:0" });
		addAnnotation(getAnyOf_OneOf(), source, new String[] { "kind", "element", "name", "one_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAnyOf_AnyOf(), source, new String[] { "kind", "element", "name", "any_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAnyOf_AllOf(), source, new String[] { "kind", "element", "name", "all_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAnyOf_Count(), source, new String[] { "kind", "element", "name", "count", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAnyOf_Not(), source, new String[] { "kind", "element", "name", "not", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAnyOf_Imply(), source, new String[] { "kind", "element", "name", "imply", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAnyOf_IsRegisterSet(), source, new String[] { "kind", "element", "name", "is_register_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAnyOf_IsConnected(), source, new String[] { "kind", "element", "name", "is_connected", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAnyOf_IsFunctionalPropertySet(), source, new String[] { "kind", "element", "name", "is_functional_property_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAnyOf_IsEnumPropertySet(), source, new String[] { "kind", "element", "name", "is_enum_property_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getAnyOf_IsNumeralPropertySet(), source, new String[] { "kind", "element", "name", "is_numeral_property_set", "group", "#constraintExpressionElement:0" });
		// The kind empty means assert elements carry no child content of their own in this
		// mapping.
		addAnnotation(assertEClass, source, new String[] { "name", "assert", "kind", "empty" });
		// The XML attribute names of assign are snake case versions of the feature names,
		// bit_field for bitField and so on.
		addAnnotation(assignEClass, source, new String[] { "name", "assign", "kind", "empty" });
		addAnnotation(getAssign_BitField(), source, new String[] { "kind", "attribute", "name", "bit_field" });
		addAnnotation(getAssign_BitFieldMask(), source, new String[] { "kind", "attribute", "name", "bit_field_mask" });
		addAnnotation(getAssign_CheckConflict(), source, new String[] { "kind", "attribute", "name", "check_conflict" });
		addAnnotation(getAssign_ConfigurationStep(), source, new String[] { "kind", "attribute", "name", "configuration_step" });
		addAnnotation(getAssign_ConflictLevel(), source, new String[] { "kind", "attribute", "name", "conflict_level" });
		addAnnotation(getAssign_ConflictMessage(), source, new String[] { "kind", "attribute", "name", "conflict_message" });
		addAnnotation(getAssign_Register(), source, new String[] { "kind", "attribute", "name", "register" });
		// configuration_step elements appear directly, with no group annotation, matching the
		// stored reference.
		addAnnotation(configurationSequenceTypeEClass, source, new String[] { "name", "configuration_sequence_type", "kind", "elementOnly" });
		addAnnotation(getConfigurationSequenceType_ConfigurationStep(), source, new String[] { "kind", "element", "name", "configuration_step" });
		// configuration_step_type is empty, so a step is written with attributes only.
		addAnnotation(configurationStepTypeEClass, source, new String[] { "name", "configuration_step_type", "kind", "empty" });
		addAnnotation(getConfigurationStepType_Description(), source, new String[] { "kind", "attribute", "name", "description" });
		addAnnotation(getConfigurationStepType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
		addAnnotation(conflictEClass, source, new String[] { "name", "conflict", "kind", "empty" });
		addAnnotation(constAssignEClass, source, new String[] { "name", "const_assign", "kind", "empty" });
		addAnnotation(getConstAssign_BitFieldValue(), source, new String[] { "kind", "attribute", "name", "bit_field_value" });
		// constraint_expression is empty, with its two conflict fields as attributes.
		addAnnotation(constraintExpressionEClass, source, new String[] { "name", "constraint_expression", "kind", "empty" });
		addAnnotation(getConstraintExpression_ConflictLevel(), source, new String[] { "kind", "attribute", "name", "conflict_level" });
		addAnnotation(getConstraintExpression_ConflictMessage(), source, new String[] { "kind", "attribute", "name", "conflict_message" });
		// constraint_item is elementOnly, but its child elements are not grouped, matching its
		// single stored references.
		addAnnotation(constraintItemEClass, source, new String[] { "name", "constraint_item", "kind", "elementOnly" });
		addAnnotation(getConstraintItem_OneOf(), source, new String[] { "kind", "element", "name", "one_of" });
		addAnnotation(getConstraintItem_AnyOf(), source, new String[] { "kind", "element", "name", "any_of" });
		addAnnotation(getConstraintItem_AllOf(), source, new String[] { "kind", "element", "name", "all_of" });
		addAnnotation(getConstraintItem_Count(), source, new String[] { "kind", "element", "name", "count" });
		addAnnotation(getConstraintItem_Not(), source, new String[] { "kind", "element", "name", "not" });
		addAnnotation(getConstraintItem_Imply(), source, new String[] { "kind", "element", "name", "imply" });
		addAnnotation(getConstraintItem_IsRegisterSet(), source, new String[] { "kind", "element", "name", "is_register_set" });
		addAnnotation(getConstraintItem_IsConnected(), source, new String[] { "kind", "element", "name", "is_connected" });
		addAnnotation(getConstraintItem_IsFunctionalPropertySet(), source, new String[] { "kind", "element", "name", "is_functional_property_set" });
		addAnnotation(getConstraintItem_IsEnumPropertySet(), source, new String[] { "kind", "element", "name", "is_enum_property_set" });
		addAnnotation(getConstraintItem_IsNumeralPropertySet(), source, new String[] { "kind", "element", "name", "is_numeral_property_set" });
		addAnnotation(getConstraintItem_ConflictLevel(), source, new String[] { "kind", "attribute", "name", "conflict_level" });
		addAnnotation(getConstraintItem_ConflictMessage(), source, new String[] { "kind", "attribute", "name", "conflict_message" });
		// constraints_type uses a group named "group:0", which holds assert and conflict elements.
		addAnnotation(constraintsTypeEClass, source, new String[] { "name", "constraints_type", "kind", "elementOnly" });
		addAnnotation(getConstraintsType_Group(), source, new String[] { "kind", "group", "name", "group:0" });
		addAnnotation(getConstraintsType_Assert(), source, new String[] { "kind", "element", "name", "assert", "group", "#group:0" });
		addAnnotation(getConstraintsType_Conflict(), source, new String[] { "kind", "element", "name", "conflict", "group", "#group:0" });
		// count has the same grouped children as AllOf; max and min below are attributes.
		addAnnotation(countEClass, source, new String[] { "name", "count", "kind", "elementOnly" });
		addAnnotation(getCount_ConstraintExpressionElement(), source, new String[] { "kind", "group", "name", "constraintExpressionElement:0" });
		addAnnotation(getCount_OneOf(), source, new String[] { "kind", "element", "name", "one_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getCount_AnyOf(), source, new String[] { "kind", "element", "name", "any_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getCount_AllOf(), source, new String[] { "kind", "element", "name", "all_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getCount_Count(), source, new String[] { "kind", "element", "name", "count", "group", "#constraintExpressionElement:0" });
		addAnnotation(getCount_Not(), source, new String[] { "kind", "element", "name", "not", "group", "#constraintExpressionElement:0" });
		addAnnotation(getCount_Imply(), source, new String[] { "kind", "element", "name", "imply", "group", "#constraintExpressionElement:0" });
		addAnnotation(getCount_IsRegisterSet(), source, new String[] { "kind", "element", "name", "is_register_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getCount_IsConnected(), source, new String[] { "kind", "element", "name", "is_connected", "group", "#constraintExpressionElement:0" });
		addAnnotation(getCount_IsFunctionalPropertySet(), source, new String[] { "kind", "element", "name", "is_functional_property_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getCount_IsEnumPropertySet(), source, new String[] { "kind", "element", "name", "is_enum_property_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getCount_IsNumeralPropertySet(), source, new String[] { "kind", "element", "name", "is_numeral_property_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getCount_Max(), source, new String[] { "kind", "attribute", "name", "max" });
		addAnnotation(getCount_Min(), source, new String[] { "kind", "attribute", "name", "min" });
		// disallow is empty and has seven attributes.
		addAnnotation(disallowEClass, source, new String[] { "name", "disallow", "kind", "empty" });
		addAnnotation(getDisallow_BitField(), source, new String[] { "kind", "attribute", "name", "bit_field" });
		addAnnotation(getDisallow_BitFieldMask(), source, new String[] { "kind", "attribute", "name", "bit_field_mask" });
		addAnnotation(getDisallow_BitFieldValue(), source, new String[] { "kind", "attribute", "name", "bit_field_value" });
		addAnnotation(getDisallow_ConfigurationStep(), source, new String[] { "kind", "attribute", "name", "configuration_step" });
		addAnnotation(getDisallow_ConflictLevel(), source, new String[] { "kind", "attribute", "name", "conflict_level" });
		addAnnotation(getDisallow_ConflictMessage(), source, new String[] { "kind", "attribute", "name", "conflict_message" });
		addAnnotation(getDisallow_Register(), source, new String[] { "kind", "attribute", "name", "register" });
		// The exponential interval mapping attributes are named with snake case, such as
		// hi_output_value_log2.
		addAnnotation(expIntervalMappingTypeEClass, source, new String[] { "name", "exp_interval_mapping_type", "kind", "empty" });
		addAnnotation(getExpIntervalMappingType_HiInputValue(), source, new String[] { "kind", "attribute", "name", "hi_input_value" });
		addAnnotation(getExpIntervalMappingType_HiOutputValueLog2(), source, new String[] { "kind", "attribute", "name", "hi_output_value_log2" });
		addAnnotation(getExpIntervalMappingType_InputValueStep(), source, new String[] { "kind", "attribute", "name", "input_value_step" });
		addAnnotation(getExpIntervalMappingType_LoInputValue(), source, new String[] { "kind", "attribute", "name", "lo_input_value" });
		addAnnotation(getExpIntervalMappingType_LoOutputValueLog2(), source, new String[] { "kind", "attribute", "name", "lo_output_value_log2" });
		addAnnotation(getExpIntervalMappingType_OutputValueLog2Step(), source, new String[] { "kind", "attribute", "name", "output_value_log2_step" });
		addAnnotation(getExpIntervalMappingType_OutputValueOffset(), source, new String[] { "kind", "attribute", "name", "output_value_offset" });
		addAnnotation(exprAssignEClass, source, new String[] { "name", "expr_assign", "kind", "empty" });
		addAnnotation(getExprAssign_ValueMask(), source, new String[] { "kind", "attribute", "name", "value_mask" });
		// Each expression operator type is elementOnly. Its operands are child elements gathered
		// in an "expressionNode:0" group.
		addAnnotation(expressionAddTypeEClass, source, new String[] { "name", "expression_add_type", "kind", "elementOnly" });
		// The group name here is the one the operand element annotations below refer to.
		addAnnotation(getExpressionAddType_ExpressionNode(), source, new String[] { "kind", "group", "name", "expressionNode:0" });
		// property_value is the element name for the input operand.
		addAnnotation(getExpressionAddType_PropertyValue(), source, new String[] { "kind", "element", "name", "property_value", "group", "#expressionNode:0" });
		addAnnotation(getExpressionAddType_Const(), source, new String[] { "kind", "element", "name", "const", "group", "#expressionNode:0" });
		addAnnotation(getExpressionAddType_Add(), source, new String[] { "kind", "element", "name", "add", "group", "#expressionNode:0" });
		addAnnotation(getExpressionAddType_Sub(), source, new String[] { "kind", "element", "name", "sub", "group", "#expressionNode:0" });
		addAnnotation(getExpressionAddType_Mul(), source, new String[] { "kind", "element", "name", "mul", "group", "#expressionNode:0" });
		addAnnotation(getExpressionAddType_Div(), source, new String[] { "kind", "element", "name", "div", "group", "#expressionNode:0" });
		addAnnotation(getExpressionAddType_BitwiseAnd(), source, new String[] { "kind", "element", "name", "bitwise_and", "group", "#expressionNode:0" });
		addAnnotation(getExpressionAddType_BitwiseOr(), source, new String[] { "kind", "element", "name", "bitwise_or", "group", "#expressionNode:0" });
		addAnnotation(getExpressionAddType_RightShift(), source, new String[] { "kind", "element", "name", "right_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionAddType_LeftShift(), source, new String[] { "kind", "element", "name", "left_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionAddType_Mapping(), source, new String[] { "kind", "element", "name", "mapping", "group", "#expressionNode:0" });
		addAnnotation(expressionBitwiseAndTypeEClass, source, new String[] { "name", "expression_bitwise_and_type", "kind", "elementOnly" });
		addAnnotation(getExpressionBitwiseAndType_ExpressionNode(), source, new String[] { "kind", "group", "name", "expressionNode:0" });
		addAnnotation(getExpressionBitwiseAndType_PropertyValue(), source, new String[] { "kind", "element", "name", "property_value", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseAndType_Const(), source, new String[] { "kind", "element", "name", "const", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseAndType_Add(), source, new String[] { "kind", "element", "name", "add", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseAndType_Sub(), source, new String[] { "kind", "element", "name", "sub", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseAndType_Mul(), source, new String[] { "kind", "element", "name", "mul", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseAndType_Div(), source, new String[] { "kind", "element", "name", "div", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseAndType_BitwiseAnd(), source, new String[] { "kind", "element", "name", "bitwise_and", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseAndType_BitwiseOr(), source, new String[] { "kind", "element", "name", "bitwise_or", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseAndType_RightShift(), source, new String[] { "kind", "element", "name", "right_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseAndType_LeftShift(), source, new String[] { "kind", "element", "name", "left_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseAndType_Mapping(), source, new String[] { "kind", "element", "name", "mapping", "group", "#expressionNode:0" });
		addAnnotation(expressionBitwiseOrTypeEClass, source, new String[] { "name", "expression_bitwise_or_type", "kind", "elementOnly" });
		addAnnotation(getExpressionBitwiseOrType_ExpressionNode(), source, new String[] { "kind", "group", "name", "expressionNode:0" });
		addAnnotation(getExpressionBitwiseOrType_PropertyValue(), source, new String[] { "kind", "element", "name", "property_value", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseOrType_Const(), source, new String[] { "kind", "element", "name", "const", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseOrType_Add(), source, new String[] { "kind", "element", "name", "add", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseOrType_Sub(), source, new String[] { "kind", "element", "name", "sub", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseOrType_Mul(), source, new String[] { "kind", "element", "name", "mul", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseOrType_Div(), source, new String[] { "kind", "element", "name", "div", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseOrType_BitwiseAnd(), source, new String[] { "kind", "element", "name", "bitwise_and", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseOrType_BitwiseOr(), source, new String[] { "kind", "element", "name", "bitwise_or", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseOrType_RightShift(), source, new String[] { "kind", "element", "name", "right_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseOrType_LeftShift(), source, new String[] { "kind", "element", "name", "left_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionBitwiseOrType_Mapping(), source, new String[] { "kind", "element", "name", "mapping", "group", "#expressionNode:0" });
		// expression_const_type is empty, so a constant is written with its value attribute only.
		addAnnotation(expressionConstTypeEClass, source, new String[] { "name", "expression_const_type", "kind", "empty" });
		addAnnotation(getExpressionConstType_Value(), source, new String[] { "kind", "attribute", "name", "value" });
		addAnnotation(expressionDivTypeEClass, source, new String[] { "name", "expression_div_type", "kind", "elementOnly" });
		addAnnotation(getExpressionDivType_ExpressionNode(), source, new String[] { "kind", "group", "name", "expressionNode:0" });
		addAnnotation(getExpressionDivType_PropertyValue(), source, new String[] { "kind", "element", "name", "property_value", "group", "#expressionNode:0" });
		addAnnotation(getExpressionDivType_Const(), source, new String[] { "kind", "element", "name", "const", "group", "#expressionNode:0" });
		addAnnotation(getExpressionDivType_Add(), source, new String[] { "kind", "element", "name", "add", "group", "#expressionNode:0" });
		addAnnotation(getExpressionDivType_Sub(), source, new String[] { "kind", "element", "name", "sub", "group", "#expressionNode:0" });
		addAnnotation(getExpressionDivType_Mul(), source, new String[] { "kind", "element", "name", "mul", "group", "#expressionNode:0" });
		addAnnotation(getExpressionDivType_Div(), source, new String[] { "kind", "element", "name", "div", "group", "#expressionNode:0" });
		addAnnotation(getExpressionDivType_BitwiseAnd(), source, new String[] { "kind", "element", "name", "bitwise_and", "group", "#expressionNode:0" });
		addAnnotation(getExpressionDivType_BitwiseOr(), source, new String[] { "kind", "element", "name", "bitwise_or", "group", "#expressionNode:0" });
		addAnnotation(getExpressionDivType_RightShift(), source, new String[] { "kind", "element", "name", "right_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionDivType_LeftShift(), source, new String[] { "kind", "element", "name", "left_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionDivType_Mapping(), source, new String[] { "kind", "element", "name", "mapping", "group", "#expressionNode:0" });
		// expression_input_type is empty and has no attributes in this package.
		addAnnotation(expressionInputTypeEClass, source, new String[] { "name", "expression_input_type", "kind", "empty" });
		addAnnotation(expressionLeftShiftTypeEClass, source, new String[] { "name", "expression_left_shift_type", "kind", "elementOnly" });
		addAnnotation(getExpressionLeftShiftType_ExpressionNode(), source, new String[] { "kind", "group", "name", "expressionNode:0" });
		addAnnotation(getExpressionLeftShiftType_PropertyValue(), source, new String[] { "kind", "element", "name", "property_value", "group", "#expressionNode:0" });
		addAnnotation(getExpressionLeftShiftType_Const(), source, new String[] { "kind", "element", "name", "const", "group", "#expressionNode:0" });
		addAnnotation(getExpressionLeftShiftType_Add(), source, new String[] { "kind", "element", "name", "add", "group", "#expressionNode:0" });
		addAnnotation(getExpressionLeftShiftType_Sub(), source, new String[] { "kind", "element", "name", "sub", "group", "#expressionNode:0" });
		addAnnotation(getExpressionLeftShiftType_Mul(), source, new String[] { "kind", "element", "name", "mul", "group", "#expressionNode:0" });
		addAnnotation(getExpressionLeftShiftType_Div(), source, new String[] { "kind", "element", "name", "div", "group", "#expressionNode:0" });
		addAnnotation(getExpressionLeftShiftType_BitwiseAnd(), source, new String[] { "kind", "element", "name", "bitwise_and", "group", "#expressionNode:0" });
		addAnnotation(getExpressionLeftShiftType_BitwiseOr(), source, new String[] { "kind", "element", "name", "bitwise_or", "group", "#expressionNode:0" });
		addAnnotation(getExpressionLeftShiftType_RightShift(), source, new String[] { "kind", "element", "name", "right_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionLeftShiftType_LeftShift(), source, new String[] { "kind", "element", "name", "left_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionLeftShiftType_Mapping(), source, new String[] { "kind", "element", "name", "mapping", "group", "#expressionNode:0" });
		addAnnotation(expressionMulTypeEClass, source, new String[] { "name", "expression_mul_type", "kind", "elementOnly" });
		addAnnotation(getExpressionMulType_ExpressionNode(), source, new String[] { "kind", "group", "name", "expressionNode:0" });
		addAnnotation(getExpressionMulType_PropertyValue(), source, new String[] { "kind", "element", "name", "property_value", "group", "#expressionNode:0" });
		addAnnotation(getExpressionMulType_Const(), source, new String[] { "kind", "element", "name", "const", "group", "#expressionNode:0" });
		addAnnotation(getExpressionMulType_Add(), source, new String[] { "kind", "element", "name", "add", "group", "#expressionNode:0" });
		addAnnotation(getExpressionMulType_Sub(), source, new String[] { "kind", "element", "name", "sub", "group", "#expressionNode:0" });
		addAnnotation(getExpressionMulType_Mul(), source, new String[] { "kind", "element", "name", "mul", "group", "#expressionNode:0" });
		addAnnotation(getExpressionMulType_Div(), source, new String[] { "kind", "element", "name", "div", "group", "#expressionNode:0" });
		addAnnotation(getExpressionMulType_BitwiseAnd(), source, new String[] { "kind", "element", "name", "bitwise_and", "group", "#expressionNode:0" });
		addAnnotation(getExpressionMulType_BitwiseOr(), source, new String[] { "kind", "element", "name", "bitwise_or", "group", "#expressionNode:0" });
		addAnnotation(getExpressionMulType_RightShift(), source, new String[] { "kind", "element", "name", "right_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionMulType_LeftShift(), source, new String[] { "kind", "element", "name", "left_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionMulType_Mapping(), source, new String[] { "kind", "element", "name", "mapping", "group", "#expressionNode:0" });
		// expression_node_type is empty; the abstract base adds no content.
		addAnnotation(expressionNodeTypeEClass, source, new String[] { "name", "expression_node_type", "kind", "empty" });
		addAnnotation(expressionRightShiftTypeEClass, source, new String[] { "name", "expression_right_shift_type", "kind", "elementOnly" });
		addAnnotation(getExpressionRightShiftType_ExpressionNode(), source, new String[] { "kind", "group", "name", "expressionNode:0" });
		addAnnotation(getExpressionRightShiftType_PropertyValue(), source, new String[] { "kind", "element", "name", "property_value", "group", "#expressionNode:0" });
		addAnnotation(getExpressionRightShiftType_Const(), source, new String[] { "kind", "element", "name", "const", "group", "#expressionNode:0" });
		addAnnotation(getExpressionRightShiftType_Add(), source, new String[] { "kind", "element", "name", "add", "group", "#expressionNode:0" });
		addAnnotation(getExpressionRightShiftType_Sub(), source, new String[] { "kind", "element", "name", "sub", "group", "#expressionNode:0" });
		addAnnotation(getExpressionRightShiftType_Mul(), source, new String[] { "kind", "element", "name", "mul", "group", "#expressionNode:0" });
		addAnnotation(getExpressionRightShiftType_Div(), source, new String[] { "kind", "element", "name", "div", "group", "#expressionNode:0" });
		addAnnotation(getExpressionRightShiftType_BitwiseAnd(), source, new String[] { "kind", "element", "name", "bitwise_and", "group", "#expressionNode:0" });
		addAnnotation(getExpressionRightShiftType_BitwiseOr(), source, new String[] { "kind", "element", "name", "bitwise_or", "group", "#expressionNode:0" });
		addAnnotation(getExpressionRightShiftType_RightShift(), source, new String[] { "kind", "element", "name", "right_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionRightShiftType_LeftShift(), source, new String[] { "kind", "element", "name", "left_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionRightShiftType_Mapping(), source, new String[] { "kind", "element", "name", "mapping", "group", "#expressionNode:0" });
		// mapping_node_type is empty, like the abstract expression base.
		addAnnotation(mappingNodeTypeEClass, source, new String[] { "name", "mapping_node_type", "kind", "empty" });
		addAnnotation(expressionSubTypeEClass, source, new String[] { "name", "expression_sub_type", "kind", "elementOnly" });
		addAnnotation(getExpressionSubType_ExpressionNode(), source, new String[] { "kind", "group", "name", "expressionNode:0" });
		addAnnotation(getExpressionSubType_PropertyValue(), source, new String[] { "kind", "element", "name", "property_value", "group", "#expressionNode:0" });
		addAnnotation(getExpressionSubType_Const(), source, new String[] { "kind", "element", "name", "const", "group", "#expressionNode:0" });
		addAnnotation(getExpressionSubType_Add(), source, new String[] { "kind", "element", "name", "add", "group", "#expressionNode:0" });
		addAnnotation(getExpressionSubType_Sub(), source, new String[] { "kind", "element", "name", "sub", "group", "#expressionNode:0" });
		addAnnotation(getExpressionSubType_Mul(), source, new String[] { "kind", "element", "name", "mul", "group", "#expressionNode:0" });
		addAnnotation(getExpressionSubType_Div(), source, new String[] { "kind", "element", "name", "div", "group", "#expressionNode:0" });
		addAnnotation(getExpressionSubType_BitwiseAnd(), source, new String[] { "kind", "element", "name", "bitwise_and", "group", "#expressionNode:0" });
		addAnnotation(getExpressionSubType_BitwiseOr(), source, new String[] { "kind", "element", "name", "bitwise_or", "group", "#expressionNode:0" });
		addAnnotation(getExpressionSubType_RightShift(), source, new String[] { "kind", "element", "name", "right_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionSubType_LeftShift(), source, new String[] { "kind", "element", "name", "left_shift", "group", "#expressionNode:0" });
		addAnnotation(getExpressionSubType_Mapping(), source, new String[] { "kind", "element", "name", "mapping", "group", "#expressionNode:0" });
		addAnnotation(functionalPropertyRefTypeEClass, source, new String[] { "name", "functional_property_ref_type", "kind", "empty" });
		addAnnotation(getFunctionalPropertyRefType_FunctionalProperty(), source, new String[] { "kind", "attribute", "name", "functional_property" });
		addAnnotation(getFunctionalPropertyRefType_State(), source, new String[] { "kind", "attribute", "name", "state" });
		// imply gets the same grouped element names as AllOf.
		addAnnotation(implyEClass, source, new String[] { "name", "imply", "kind", "elementOnly" });
		addAnnotation(getImply_ConstraintExpressionElement(), source, new String[] { "kind", "group", "name", "constraintExpressionElement:0" });
		addAnnotation(getImply_OneOf(), source, new String[] { "kind", "element", "name", "one_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getImply_AnyOf(), source, new String[] { "kind", "element", "name", "any_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getImply_AllOf(), source, new String[] { "kind", "element", "name", "all_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getImply_Count(), source, new String[] { "kind", "element", "name", "count", "group", "#constraintExpressionElement:0" });
		addAnnotation(getImply_Not(), source, new String[] { "kind", "element", "name", "not", "group", "#constraintExpressionElement:0" });
		addAnnotation(getImply_Imply(), source, new String[] { "kind", "element", "name", "imply", "group", "#constraintExpressionElement:0" });
		addAnnotation(getImply_IsRegisterSet(), source, new String[] { "kind", "element", "name", "is_register_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getImply_IsConnected(), source, new String[] { "kind", "element", "name", "is_connected", "group", "#constraintExpressionElement:0" });
		addAnnotation(getImply_IsFunctionalPropertySet(), source, new String[] { "kind", "element", "name", "is_functional_property_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getImply_IsEnumPropertySet(), source, new String[] { "kind", "element", "name", "is_enum_property_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getImply_IsNumeralPropertySet(), source, new String[] { "kind", "element", "name", "is_numeral_property_set", "group", "#constraintExpressionElement:0" });
		// interval_mapping_type is empty, with six snake case attributes.
		addAnnotation(intervalMappingTypeEClass, source, new String[] { "name", "interval_mapping_type", "kind", "empty" });
		addAnnotation(getIntervalMappingType_HiInputValue(), source, new String[] { "kind", "attribute", "name", "hi_input_value" });
		addAnnotation(getIntervalMappingType_HiOutputValue(), source, new String[] { "kind", "attribute", "name", "hi_output_value" });
		addAnnotation(getIntervalMappingType_InputValueStep(), source, new String[] { "kind", "attribute", "name", "input_value_step" });
		addAnnotation(getIntervalMappingType_LoInputValue(), source, new String[] { "kind", "attribute", "name", "lo_input_value" });
		addAnnotation(getIntervalMappingType_LoOutputValue(), source, new String[] { "kind", "attribute", "name", "lo_output_value" });
		addAnnotation(getIntervalMappingType_OutputValueStep(), source, new String[] { "kind", "attribute", "name", "output_value_step" });
		// is_connected is elementOnly; its two pin references are ungrouped child elements.
		addAnnotation(isConnectedEClass, source, new String[] { "name", "is_connected", "kind", "elementOnly" });
		addAnnotation(getIsConnected_PeripheralSignalRef(), source, new String[] { "kind", "element", "name", "peripheral_signal_ref" });
		addAnnotation(getIsConnected_NonPeripheralPinFunctionRef(), source, new String[] { "kind", "element", "name", "non_peripheral_pin_function_ref" });
		addAnnotation(getIsConnected_PinName(), source, new String[] { "kind", "attribute", "name", "pin_name" });
		addAnnotation(getIsConnected_SignalRouteRef(), source, new String[] { "kind", "attribute", "name", "signal_route_ref" });
		addAnnotation(getIsConnected_Configuration(), source, new String[] { "kind", "attribute", "name", "configuration" });
		// is_enum_property_set is empty, with property_id and state_id attributes.
		addAnnotation(isEnumPropertySetEClass, source, new String[] { "name", "is_enum_property_set", "kind", "empty" });
		addAnnotation(getIsEnumPropertySet_PropertyId(), source, new String[] { "kind", "attribute", "name", "property_id" });
		addAnnotation(getIsEnumPropertySet_StateId(), source, new String[] { "kind", "attribute", "name", "state_id" });
		// is_functional_property_configured is elementOnly: one functional_property_ref child and
		// a pin_name attribute.
		addAnnotation(isFunctionalPropertyConfiguredEClass, source, new String[] { "name", "is_functional_property_configured", "kind", "elementOnly" });
		addAnnotation(getIsFunctionalPropertyConfigured_FunctionalPropertyRef(), source, new String[] { "kind", "element", "name", "functional_property_ref" });
		addAnnotation(getIsFunctionalPropertyConfigured_PinName(), source, new String[] { "kind", "attribute", "name", "pin_name" });
		// is_numeral_property_set is empty, with property_id and value attributes.
		addAnnotation(isNumeralPropertySetEClass, source, new String[] { "name", "is_numeral_property_set", "kind", "empty" });
		addAnnotation(getIsNumeralPropertySet_PropertyId(), source, new String[] { "kind", "attribute", "name", "property_id" });
		addAnnotation(getIsNumeralPropertySet_Value(), source, new String[] { "kind", "attribute", "name", "value" });
		// is_register_set is empty, with five attributes.
		addAnnotation(isRegisterSetEClass, source, new String[] { "name", "is_register_set", "kind", "empty" });
		addAnnotation(getIsRegisterSet_BitField(), source, new String[] { "kind", "attribute", "name", "bit_field" });
		addAnnotation(getIsRegisterSet_BitFieldMask(), source, new String[] { "kind", "attribute", "name", "bit_field_mask" });
		addAnnotation(getIsRegisterSet_BitFieldValue(), source, new String[] { "kind", "attribute", "name", "bit_field_value" });
		addAnnotation(getIsRegisterSet_ConfigurationStep(), source, new String[] { "kind", "attribute", "name", "configuration_step" });
		addAnnotation(getIsRegisterSet_Register(), source, new String[] { "kind", "attribute", "name", "register" });
		// mapping is elementOnly and has its own group for the rule elements.
		addAnnotation(mappingEClass, source, new String[] { "name", "mapping", "kind", "elementOnly" });
		// This group is named "group:0", the same name as in constraints_type; each name is
		// resolved within its own class.
		addAnnotation(getMapping_Group(), source, new String[] { "kind", "group", "name", "group:0" });
		addAnnotation(getMapping_ValueMapping(), source, new String[] { "kind", "element", "name", "value_mapping", "group", "#group:0" });
		addAnnotation(getMapping_IntervalMapping(), source, new String[] { "kind", "element", "name", "interval_mapping", "group", "#group:0" });
		addAnnotation(getMapping_ExpIntervalMapping(), source, new String[] { "kind", "element", "name", "exp_interval_mapping", "group", "#group:0" });
		// mapping_input has no group, so it is read into the stored required reference rather than
		// the rule group.
		addAnnotation(getMapping_MappingInput(), source, new String[] { "kind", "element", "name", "mapping_input" });
		// Child elements of mapping_input_type are not grouped, matching the single stored
		// references.
		addAnnotation(mappingInputTypeEClass, source, new String[] { "name", "mapping_input_type", "kind", "elementOnly" });
		addAnnotation(getMappingInputType_PropertyValue(), source, new String[] { "kind", "element", "name", "property_value" });
		addAnnotation(getMappingInputType_Const(), source, new String[] { "kind", "element", "name", "const" });
		addAnnotation(getMappingInputType_Add(), source, new String[] { "kind", "element", "name", "add" });
		addAnnotation(getMappingInputType_Sub(), source, new String[] { "kind", "element", "name", "sub" });
		addAnnotation(getMappingInputType_Mul(), source, new String[] { "kind", "element", "name", "mul" });
		addAnnotation(getMappingInputType_Div(), source, new String[] { "kind", "element", "name", "div" });
		addAnnotation(getMappingInputType_BitwiseAnd(), source, new String[] { "kind", "element", "name", "bitwise_and" });
		addAnnotation(getMappingInputType_BitwiseOr(), source, new String[] { "kind", "element", "name", "bitwise_or" });
		addAnnotation(getMappingInputType_RightShift(), source, new String[] { "kind", "element", "name", "right_shift" });
		addAnnotation(getMappingInputType_LeftShift(), source, new String[] { "kind", "element", "name", "left_shift" });
		addAnnotation(getMappingInputType_Mapping(), source, new String[] { "kind", "element", "name", "mapping" });
		// not is elementOnly, and none of its child elements is grouped.
		addAnnotation(notEClass, source, new String[] { "name", "not", "kind", "elementOnly" });
		addAnnotation(getNot_OneOf(), source, new String[] { "kind", "element", "name", "one_of" });
		addAnnotation(getNot_AnyOf(), source, new String[] { "kind", "element", "name", "any_of" });
		addAnnotation(getNot_AllOf(), source, new String[] { "kind", "element", "name", "all_of" });
		addAnnotation(getNot_Count(), source, new String[] { "kind", "element", "name", "count" });
		addAnnotation(getNot_Not(), source, new String[] { "kind", "element", "name", "not" });
		addAnnotation(getNot_Imply(), source, new String[] { "kind", "element", "name", "imply" });
		addAnnotation(getNot_IsRegisterSet(), source, new String[] { "kind", "element", "name", "is_register_set" });
		addAnnotation(getNot_IsConnected(), source, new String[] { "kind", "element", "name", "is_connected" });
		addAnnotation(getNot_IsFunctionalPropertySet(), source, new String[] { "kind", "element", "name", "is_functional_property_set" });
		addAnnotation(getNot_IsEnumPropertySet(), source, new String[] { "kind", "element", "name", "is_enum_property_set" });
		addAnnotation(getNot_IsNumeralPropertySet(), source, new String[] { "kind", "element", "name", "is_numeral_property_set" });
		// one_of gets the same grouped element names as AllOf, filling the group that OneOfImpl
		// keeps in its feature map.
		addAnnotation(oneOfEClass, source, new String[] { "name", "one_of", "kind", "elementOnly" });
		addAnnotation(getOneOf_ConstraintExpressionElement(), source, new String[] { "kind", "group", "name", "constraintExpressionElement:0" });
		addAnnotation(getOneOf_OneOf(), source, new String[] { "kind", "element", "name", "one_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getOneOf_AnyOf(), source, new String[] { "kind", "element", "name", "any_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getOneOf_AllOf(), source, new String[] { "kind", "element", "name", "all_of", "group", "#constraintExpressionElement:0" });
		addAnnotation(getOneOf_Count(), source, new String[] { "kind", "element", "name", "count", "group", "#constraintExpressionElement:0" });
		addAnnotation(getOneOf_Not(), source, new String[] { "kind", "element", "name", "not", "group", "#constraintExpressionElement:0" });
		addAnnotation(getOneOf_Imply(), source, new String[] { "kind", "element", "name", "imply", "group", "#constraintExpressionElement:0" });
		addAnnotation(getOneOf_IsRegisterSet(), source, new String[] { "kind", "element", "name", "is_register_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getOneOf_IsConnected(), source, new String[] { "kind", "element", "name", "is_connected", "group", "#constraintExpressionElement:0" });
		addAnnotation(getOneOf_IsFunctionalPropertySet(), source, new String[] { "kind", "element", "name", "is_functional_property_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getOneOf_IsEnumPropertySet(), source, new String[] { "kind", "element", "name", "is_enum_property_set", "group", "#constraintExpressionElement:0" });
		addAnnotation(getOneOf_IsNumeralPropertySet(), source, new String[] { "kind", "element", "name", "is_numeral_property_set", "group", "#constraintExpressionElement:0" });
		// set_clear_mask is empty; its two transient masks get no XML names and are not saved.
		addAnnotation(setClearMaskEClass, source, new String[] { "name", "set_clear_mask", "kind", "empty" });
		// value_mapping_type is empty, with input_value and output_value attributes.
		addAnnotation(valueMappingTypeEClass, source, new String[] { "name", "value_mapping_type", "kind", "empty" });
		addAnnotation(getValueMappingType_InputValue(), source, new String[] { "kind", "attribute", "name", "input_value" });
		addAnnotation(getValueMappingType_OutputValue(), source, new String[] { "kind", "attribute", "name", "output_value" });
		// The enumeration is named conflict_level in XML.
		addAnnotation(conflictLevelEEnum, source, new String[] { "name", "conflict_level" });
		// The ":Object" name with baseType conflict_level marks the object form of the
		// enumeration, which can also hold a null value.
		addAnnotation(conflictLevelObjectEDataType, source, new String[] { "name", "conflict_level:Object", "baseType", "conflict_level" });
		// number has no base type here; its values are parsed through the Number data type.
		addAnnotation(numberEDataType, source, new String[] { "name", "number" });
		// num_identifier takes the XML Schema string type as its base.
		addAnnotation(numIdentifierEDataType, source, new String[] { "name", "num_identifier", "baseType", "http://www.eclipse.org/emf/2003/XMLType#string" });
	}
}
