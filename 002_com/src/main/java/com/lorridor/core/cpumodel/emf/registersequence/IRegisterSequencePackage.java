package com.lorridor.core.cpumodel.emf.registersequence;

import com.lorridor.core.cpumodel.emf.registersequence.impl.RegisterSequencePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Extends EPackage, so the package object also answers the generic EPackage queries such as
 * getEClassifiers, getNsURI and getEFactoryInstance alongside the typed getters declared here.
 */
public interface IRegisterSequencePackage extends EPackage {

	/**
	 * Package name as EMF reports it. Like every String and int constant in this interface, it is
	 * a compile-time constant, so the Java compiler copies its value into each class that reads
	 * it, and a change only reaches those classes after they are recompiled.
	 */
	String eNAME = "registersequence";
	/**
	 * Namespace URI of the package. EMF uses it as the XML namespace of serialized models and as
	 * the key for EPackage.Registry lookups, so documents written with one value will not match a
	 * package registered under another.
	 */
	String eNS_URI = "http://www.elnerix.com/LorriDor/ConfigurationAndConstraints.xsd";
	/**
	 * Prefix that EMF pairs with eNS_URI when it writes the xmlns declaration for this package.
	 */
	String eNS_PREFIX = "registersequence";
	/**
	 * The one package instance, created by RegisterSequencePackageImpl.init() when this interface
	 * is first initialized. That happens on the first read of eINSTANCE or of any Literals field,
	 * but not on reads of the inlined int or String constants, because Java does not initialize an
	 * interface for its constant variables.
	 */
	IRegisterSequencePackage eINSTANCE = RegisterSequencePackageImpl.init();

	/**
	 * Classifier ID of ConstraintExpression. Classifier IDs and feature IDs are separate number
	 * spaces: 8 here names a class, while feature ID 8 of ALL_OF names its IMPLY slot. Its
	 * conflict level at 0 and conflict message at 1 reappear with the same numbers at the head of
	 * ALL_OF, ANY_OF, COUNT, IMPLY, NOT, ONE_OF and the five IS_* test classes.
	 */
	int CONSTRAINT_EXPRESSION = 8;
	int CONSTRAINT_EXPRESSION__CONFLICT_LEVEL = 0;
	int CONSTRAINT_EXPRESSION__CONFLICT_MESSAGE = 1;
	/**
	 * A feature count is also the first free ID for a class laid out after it. For example,
	 * ALL_OF's first own feature, CONSTRAINT_EXPRESSION_ELEMENT, takes ID 2. Adding a feature here
	 * would shift every dependent group by one, so those constants would have to be renumbered
	 * together.
	 */
	int CONSTRAINT_EXPRESSION_FEATURE_COUNT = 2;
	/**
	 * Classifier ID 0 for AllOf. The layout is the two conflict features, then an element
	 * attribute at 2, then eleven references at 3 to 13, one per constraint kind. AllOf is one of
	 * those kinds, so constraints nest recursively.
	 */
	int ALL_OF = 0;
	int ALL_OF__CONFLICT_LEVEL = 0;
	int ALL_OF__CONFLICT_MESSAGE = 1;
	int ALL_OF__CONSTRAINT_EXPRESSION_ELEMENT = 2;
	int ALL_OF__ONE_OF = 3;
	int ALL_OF__ANY_OF = 4;
	int ALL_OF__ALL_OF = 5;
	int ALL_OF__COUNT = 6;
	int ALL_OF__NOT = 7;
	int ALL_OF__IMPLY = 8;
	int ALL_OF__IS_REGISTER_SET = 9;
	int ALL_OF__IS_CONNECTED = 10;
	int ALL_OF__IS_FUNCTIONAL_PROPERTY_SET = 11;
	int ALL_OF__IS_ENUM_PROPERTY_SET = 12;
	int ALL_OF__IS_NUMERAL_PROPERTY_SET = 13;
	/**
	 * Worked count: 2 conflict features, plus 1 element attribute, plus 11 references gives 14,
	 * which is one past the highest ID, 13.
	 */
	int ALL_OF_FEATURE_COUNT = 14;
	/**
	 * AnyOf repeats AllOf's 14-slot layout with identical numbers, so a feature ID alone cannot
	 * tell the two apart. The classifier ID (1 here, 0 for AllOf) decides which class a number
	 * belongs to.
	 */
	int ANY_OF = 1;
	int ANY_OF__CONFLICT_LEVEL = 0;
	int ANY_OF__CONFLICT_MESSAGE = 1;
	int ANY_OF__CONSTRAINT_EXPRESSION_ELEMENT = 2;
	int ANY_OF__ONE_OF = 3;
	int ANY_OF__ANY_OF = 4;
	int ANY_OF__ALL_OF = 5;
	int ANY_OF__COUNT = 6;
	int ANY_OF__NOT = 7;
	int ANY_OF__IMPLY = 8;
	int ANY_OF__IS_REGISTER_SET = 9;
	int ANY_OF__IS_CONNECTED = 10;
	int ANY_OF__IS_FUNCTIONAL_PROPERTY_SET = 11;
	int ANY_OF__IS_ENUM_PROPERTY_SET = 12;
	int ANY_OF__IS_NUMERAL_PROPERTY_SET = 13;
	int ANY_OF_FEATURE_COUNT = 14;
	/**
	 * Classifier ID 9 for ConstraintItem. It orders its features differently from
	 * ConstraintExpression: the eleven nested-constraint references come first at 0 to 10, and the
	 * conflict level and message follow at 11 and 12. Conflict level is therefore 0 on AllOf but
	 * 11 here, so always take the number from the group of the object's actual class.
	 */
	int CONSTRAINT_ITEM = 9;
	int CONSTRAINT_ITEM__ONE_OF = 0;
	int CONSTRAINT_ITEM__ANY_OF = 1;
	int CONSTRAINT_ITEM__ALL_OF = 2;
	int CONSTRAINT_ITEM__COUNT = 3;
	int CONSTRAINT_ITEM__NOT = 4;
	int CONSTRAINT_ITEM__IMPLY = 5;
	int CONSTRAINT_ITEM__IS_REGISTER_SET = 6;
	int CONSTRAINT_ITEM__IS_CONNECTED = 7;
	int CONSTRAINT_ITEM__IS_FUNCTIONAL_PROPERTY_SET = 8;
	int CONSTRAINT_ITEM__IS_ENUM_PROPERTY_SET = 9;
	int CONSTRAINT_ITEM__IS_NUMERAL_PROPERTY_SET = 10;
	int CONSTRAINT_ITEM__CONFLICT_LEVEL = 11;
	int CONSTRAINT_ITEM__CONFLICT_MESSAGE = 12;
	/**
	 * 13 = 11 references + 2 conflict attributes. ASSERT and CONFLICT use this same 13-slot
	 * numbering.
	 */
	int CONSTRAINT_ITEM_FEATURE_COUNT = 13;
	/**
	 * Assert has no features of its own in these constants. Its 13 IDs copy CONSTRAINT_ITEM one
	 * for one, and the interface offers no Assert feature getters, so its feature metadata is
	 * reached through the getConstraintItem_* methods.
	 */
	int ASSERT = 2;
	int ASSERT__ONE_OF = 0;
	int ASSERT__ANY_OF = 1;
	int ASSERT__ALL_OF = 2;
	int ASSERT__COUNT = 3;
	int ASSERT__NOT = 4;
	int ASSERT__IMPLY = 5;
	int ASSERT__IS_REGISTER_SET = 6;
	int ASSERT__IS_CONNECTED = 7;
	int ASSERT__IS_FUNCTIONAL_PROPERTY_SET = 8;
	int ASSERT__IS_ENUM_PROPERTY_SET = 9;
	int ASSERT__IS_NUMERAL_PROPERTY_SET = 10;
	int ASSERT__CONFLICT_LEVEL = 11;
	int ASSERT__CONFLICT_MESSAGE = 12;
	int ASSERT_FEATURE_COUNT = 13;
	/**
	 * Classifier ID 39 for SetClearMask. Its clear mask at 0 and set mask at 1 open the layouts of
	 * ASSIGN, CONST_ASSIGN, EXPR_ASSIGN and DISALLOW. None of those four has a getter for the
	 * masks, so the mask EAttributes come only from getSetClearMask_ClearMask and
	 * getSetClearMask_SetMask.
	 */
	int SET_CLEAR_MASK = 39;
	int SET_CLEAR_MASK__CLEAR_MASK = 0;
	int SET_CLEAR_MASK__SET_MASK = 1;
	int SET_CLEAR_MASK_FEATURE_COUNT = 2;
	/**
	 * Classifier ID 3 for Assign. The masks sit at 0 and 1, and seven attributes of its own sit at
	 * 2 to 8, each with a getAssign_* getter. CONST_ASSIGN and EXPR_ASSIGN reuse IDs 0 to 8
	 * unchanged and add one attribute each at 9.
	 */
	int ASSIGN = 3;
	int ASSIGN__CLEAR_MASK = 0;
	int ASSIGN__SET_MASK = 1;
	int ASSIGN__BIT_FIELD = 2;
	int ASSIGN__BIT_FIELD_MASK = 3;
	/**
	 * Check-conflict exists on Assign, ConstAssign and ExprAssign at ID 4. Disallow and
	 * IsRegisterSet have no such slot.
	 */
	int ASSIGN__CHECK_CONFLICT = 4;
	int ASSIGN__CONFIGURATION_STEP = 5;
	/**
	 * Assign carries its own conflict level and message at 6 and 7, reached through
	 * getAssign_ConflictLevel and getAssign_ConflictMessage rather than the
	 * getConstraintExpression_* pair used at IDs 0 and 1 by the constraint operators.
	 */
	int ASSIGN__CONFLICT_LEVEL = 6;
	int ASSIGN__CONFLICT_MESSAGE = 7;
	int ASSIGN__REGISTER = 8;
	int ASSIGN_FEATURE_COUNT = 9;
	/**
	 * Classifier ID 4. With FEATURE_COUNT 1, the configuration-step reference at 0 is its only
	 * feature.
	 */
	int CONFIGURATION_SEQUENCE_TYPE = 4;
	int CONFIGURATION_SEQUENCE_TYPE__CONFIGURATION_STEP = 0;
	int CONFIGURATION_SEQUENCE_TYPE_FEATURE_COUNT = 1;
	/**
	 * Classifier ID 5 for ConfigurationStepType, with description at 0 and id at 1, both
	 * attributes.
	 */
	int CONFIGURATION_STEP_TYPE = 5;
	int CONFIGURATION_STEP_TYPE__DESCRIPTION = 0;
	int CONFIGURATION_STEP_TYPE__ID = 1;
	int CONFIGURATION_STEP_TYPE_FEATURE_COUNT = 2;
	/**
	 * Conflict mirrors Assert: it has the same 13 IDs as CONSTRAINT_ITEM and no getter beyond
	 * getConflict. CONSTRAINTS_TYPE keeps the two kinds apart through separate ASSERT and CONFLICT
	 * references at 1 and 2.
	 */
	int CONFLICT = 6;
	int CONFLICT__ONE_OF = 0;
	int CONFLICT__ANY_OF = 1;
	int CONFLICT__ALL_OF = 2;
	int CONFLICT__COUNT = 3;
	int CONFLICT__NOT = 4;
	int CONFLICT__IMPLY = 5;
	int CONFLICT__IS_REGISTER_SET = 6;
	int CONFLICT__IS_CONNECTED = 7;
	int CONFLICT__IS_FUNCTIONAL_PROPERTY_SET = 8;
	int CONFLICT__IS_ENUM_PROPERTY_SET = 9;
	int CONFLICT__IS_NUMERAL_PROPERTY_SET = 10;
	int CONFLICT__CONFLICT_LEVEL = 11;
	int CONFLICT__CONFLICT_MESSAGE = 12;
	int CONFLICT_FEATURE_COUNT = 13;
	/**
	 * ConstAssign keeps Assign's IDs 0 to 8 unchanged. BIT_FIELD_VALUE at 9 is the only feature
	 * with a getConstAssign_* getter.
	 */
	int CONST_ASSIGN = 7;
	int CONST_ASSIGN__CLEAR_MASK = 0;
	int CONST_ASSIGN__SET_MASK = 1;
	int CONST_ASSIGN__BIT_FIELD = 2;
	int CONST_ASSIGN__BIT_FIELD_MASK = 3;
	int CONST_ASSIGN__CHECK_CONFLICT = 4;
	int CONST_ASSIGN__CONFIGURATION_STEP = 5;
	int CONST_ASSIGN__CONFLICT_LEVEL = 6;
	int CONST_ASSIGN__CONFLICT_MESSAGE = 7;
	int CONST_ASSIGN__REGISTER = 8;
	int CONST_ASSIGN__BIT_FIELD_VALUE = 9;
	int CONST_ASSIGN_FEATURE_COUNT = 10;
	/**
	 * Classifier ID 10 for ConstraintsType. A group attribute sits at 0, ahead of the assert
	 * reference at 1 and the conflict reference at 2.
	 */
	int CONSTRAINTS_TYPE = 10;
	int CONSTRAINTS_TYPE__GROUP = 0;
	int CONSTRAINTS_TYPE__ASSERT = 1;
	int CONSTRAINTS_TYPE__CONFLICT = 2;
	int CONSTRAINTS_TYPE_FEATURE_COUNT = 3;
	/**
	 * Classifier ID 11 for Count. IDs 0 to 13 match the AllOf layout exactly, so code written
	 * against AllOf's numbers applies to them unchanged.
	 */
	int COUNT = 11;
	int COUNT__CONFLICT_LEVEL = 0;
	int COUNT__CONFLICT_MESSAGE = 1;
	int COUNT__CONSTRAINT_EXPRESSION_ELEMENT = 2;
	int COUNT__ONE_OF = 3;
	int COUNT__ANY_OF = 4;
	int COUNT__ALL_OF = 5;
	int COUNT__COUNT = 6;
	int COUNT__NOT = 7;
	int COUNT__IMPLY = 8;
	int COUNT__IS_REGISTER_SET = 9;
	int COUNT__IS_CONNECTED = 10;
	int COUNT__IS_FUNCTIONAL_PROPERTY_SET = 11;
	int COUNT__IS_ENUM_PROPERTY_SET = 12;
	int COUNT__IS_NUMERAL_PROPERTY_SET = 13;
	/**
	 * MAX is appended at 14 and MIN at 15, giving 16 features. These two slots are the only ones
	 * by which Count goes beyond AllOf. Because MAX comes first, the numeric order of the IDs is
	 * max then min.
	 */
	int COUNT__MAX = 14;
	int COUNT__MIN = 15;
	int COUNT_FEATURE_COUNT = 16;
	/**
	 * Classifier ID 12 for Disallow. It shares the mask pair at 0 and 1, and its attributes are
	 * named like Assign's, but the order differs: BIT_FIELD_VALUE sits at 4, where Assign has
	 * CHECK_CONFLICT, and there is no check-conflict slot. Assign IDs therefore cannot be used on
	 * a Disallow object. All seven attributes at 2 to 8 have their own getDisallow_* getters.
	 */
	int DISALLOW = 12;
	int DISALLOW__CLEAR_MASK = 0;
	int DISALLOW__SET_MASK = 1;
	int DISALLOW__BIT_FIELD = 2;
	int DISALLOW__BIT_FIELD_MASK = 3;
	int DISALLOW__BIT_FIELD_VALUE = 4;
	int DISALLOW__CONFIGURATION_STEP = 5;
	int DISALLOW__CONFLICT_LEVEL = 6;
	int DISALLOW__CONFLICT_MESSAGE = 7;
	int DISALLOW__REGISTER = 8;
	int DISALLOW_FEATURE_COUNT = 9;
	/**
	 * Classifier ID 25 with FEATURE_COUNT 0, so MappingNodeType declares no feature to read or
	 * set. EXPRESSION_NODE_TYPE and EXPRESSION_INPUT_TYPE also have zero features.
	 */
	int MAPPING_NODE_TYPE = 25;
	int MAPPING_NODE_TYPE_FEATURE_COUNT = 0;
	/**
	 * Classifier ID 13 for ExpIntervalMappingType. Its seven attributes take IDs 0 to 6 in
	 * alphabetical order of their names, which separates HI_INPUT_VALUE at 0 from LO_INPUT_VALUE
	 * at 3. Do not assume IDs follow low/high pairing.
	 */
	int EXP_INTERVAL_MAPPING_TYPE = 13;
	int EXP_INTERVAL_MAPPING_TYPE__HI_INPUT_VALUE = 0;
	int EXP_INTERVAL_MAPPING_TYPE__HI_OUTPUT_VALUE_LOG2 = 1;
	int EXP_INTERVAL_MAPPING_TYPE__INPUT_VALUE_STEP = 2;
	int EXP_INTERVAL_MAPPING_TYPE__LO_INPUT_VALUE = 3;
	int EXP_INTERVAL_MAPPING_TYPE__LO_OUTPUT_VALUE_LOG2 = 4;
	int EXP_INTERVAL_MAPPING_TYPE__OUTPUT_VALUE_LOG2_STEP = 5;
	int EXP_INTERVAL_MAPPING_TYPE__OUTPUT_VALUE_OFFSET = 6;
	int EXP_INTERVAL_MAPPING_TYPE_FEATURE_COUNT = 7;
	/**
	 * ExprAssign has Assign's IDs 0 to 8 plus VALUE_MASK at 9. CONST_ASSIGN also uses slot 9, but
	 * for BIT_FIELD_VALUE, so slot 9 names different attributes on the two classes.
	 */
	int EXPR_ASSIGN = 14;
	int EXPR_ASSIGN__CLEAR_MASK = 0;
	int EXPR_ASSIGN__SET_MASK = 1;
	int EXPR_ASSIGN__BIT_FIELD = 2;
	int EXPR_ASSIGN__BIT_FIELD_MASK = 3;
	int EXPR_ASSIGN__CHECK_CONFLICT = 4;
	int EXPR_ASSIGN__CONFIGURATION_STEP = 5;
	int EXPR_ASSIGN__CONFLICT_LEVEL = 6;
	int EXPR_ASSIGN__CONFLICT_MESSAGE = 7;
	int EXPR_ASSIGN__REGISTER = 8;
	int EXPR_ASSIGN__VALUE_MASK = 9;
	int EXPR_ASSIGN_FEATURE_COUNT = 10;
	/**
	 * Classifier ID 23 with no features.
	 */
	int EXPRESSION_NODE_TYPE = 23;
	int EXPRESSION_NODE_TYPE_FEATURE_COUNT = 0;
	/**
	 * Classifier ID 15 for ExpressionAddType. Slot 0 is an attribute, and slots 1 to 11 are
	 * references, one per operand kind: property value, constant, the eight operators from add to
	 * left shift, and mapping. An add node can reference another add node, so expressions nest to
	 * any depth.
	 */
	int EXPRESSION_ADD_TYPE = 15;
	int EXPRESSION_ADD_TYPE__EXPRESSION_NODE = 0;
	int EXPRESSION_ADD_TYPE__PROPERTY_VALUE = 1;
	int EXPRESSION_ADD_TYPE__CONST = 2;
	int EXPRESSION_ADD_TYPE__ADD = 3;
	int EXPRESSION_ADD_TYPE__SUB = 4;
	int EXPRESSION_ADD_TYPE__MUL = 5;
	int EXPRESSION_ADD_TYPE__DIV = 6;
	int EXPRESSION_ADD_TYPE__BITWISE_AND = 7;
	int EXPRESSION_ADD_TYPE__BITWISE_OR = 8;
	int EXPRESSION_ADD_TYPE__RIGHT_SHIFT = 9;
	int EXPRESSION_ADD_TYPE__LEFT_SHIFT = 10;
	int EXPRESSION_ADD_TYPE__MAPPING = 11;
	/**
	 * 12 = the slot-0 attribute plus 11 operand references. The add, bitwise AND, bitwise OR, div,
	 * left shift, mul, right shift and sub classes all use this numbering, so among them feature
	 * ID 5 always names the MUL reference.
	 */
	int EXPRESSION_ADD_TYPE_FEATURE_COUNT = 12;
	/**
	 * Classifier ID 16. Same 12-slot layout as EXPRESSION_ADD_TYPE, with each feature exposed
	 * through its own getExpressionBitwiseAndType_* getter.
	 */
	int EXPRESSION_BITWISE_AND_TYPE = 16;
	int EXPRESSION_BITWISE_AND_TYPE__EXPRESSION_NODE = 0;
	int EXPRESSION_BITWISE_AND_TYPE__PROPERTY_VALUE = 1;
	int EXPRESSION_BITWISE_AND_TYPE__CONST = 2;
	int EXPRESSION_BITWISE_AND_TYPE__ADD = 3;
	int EXPRESSION_BITWISE_AND_TYPE__SUB = 4;
	int EXPRESSION_BITWISE_AND_TYPE__MUL = 5;
	int EXPRESSION_BITWISE_AND_TYPE__DIV = 6;
	int EXPRESSION_BITWISE_AND_TYPE__BITWISE_AND = 7;
	int EXPRESSION_BITWISE_AND_TYPE__BITWISE_OR = 8;
	int EXPRESSION_BITWISE_AND_TYPE__RIGHT_SHIFT = 9;
	int EXPRESSION_BITWISE_AND_TYPE__LEFT_SHIFT = 10;
	int EXPRESSION_BITWISE_AND_TYPE__MAPPING = 11;
	int EXPRESSION_BITWISE_AND_TYPE_FEATURE_COUNT = 12;
	/**
	 * Classifier ID 17. The operator classes do not hold a contiguous ID range: CONST at 18, INPUT
	 * at 20, NODE at 23 and MAPPING_NODE at 25 fall between 15 and 26, so a range check over those
	 * IDs would also match those classes.
	 */
	int EXPRESSION_BITWISE_OR_TYPE = 17;
	int EXPRESSION_BITWISE_OR_TYPE__EXPRESSION_NODE = 0;
	int EXPRESSION_BITWISE_OR_TYPE__PROPERTY_VALUE = 1;
	int EXPRESSION_BITWISE_OR_TYPE__CONST = 2;
	int EXPRESSION_BITWISE_OR_TYPE__ADD = 3;
	int EXPRESSION_BITWISE_OR_TYPE__SUB = 4;
	int EXPRESSION_BITWISE_OR_TYPE__MUL = 5;
	int EXPRESSION_BITWISE_OR_TYPE__DIV = 6;
	int EXPRESSION_BITWISE_OR_TYPE__BITWISE_AND = 7;
	int EXPRESSION_BITWISE_OR_TYPE__BITWISE_OR = 8;
	int EXPRESSION_BITWISE_OR_TYPE__RIGHT_SHIFT = 9;
	int EXPRESSION_BITWISE_OR_TYPE__LEFT_SHIFT = 10;
	int EXPRESSION_BITWISE_OR_TYPE__MAPPING = 11;
	int EXPRESSION_BITWISE_OR_TYPE_FEATURE_COUNT = 12;
	/**
	 * Classifier ID 18 for ExpressionConstType, which has a single value attribute at 0 and no
	 * operand references.
	 */
	int EXPRESSION_CONST_TYPE = 18;
	int EXPRESSION_CONST_TYPE__VALUE = 0;
	int EXPRESSION_CONST_TYPE_FEATURE_COUNT = 1;
	/**
	 * Classifier ID 19, with the shared 12-slot operator layout.
	 */
	int EXPRESSION_DIV_TYPE = 19;
	int EXPRESSION_DIV_TYPE__EXPRESSION_NODE = 0;
	int EXPRESSION_DIV_TYPE__PROPERTY_VALUE = 1;
	int EXPRESSION_DIV_TYPE__CONST = 2;
	int EXPRESSION_DIV_TYPE__ADD = 3;
	int EXPRESSION_DIV_TYPE__SUB = 4;
	int EXPRESSION_DIV_TYPE__MUL = 5;
	int EXPRESSION_DIV_TYPE__DIV = 6;
	int EXPRESSION_DIV_TYPE__BITWISE_AND = 7;
	int EXPRESSION_DIV_TYPE__BITWISE_OR = 8;
	int EXPRESSION_DIV_TYPE__RIGHT_SHIFT = 9;
	int EXPRESSION_DIV_TYPE__LEFT_SHIFT = 10;
	int EXPRESSION_DIV_TYPE__MAPPING = 11;
	int EXPRESSION_DIV_TYPE_FEATURE_COUNT = 12;
	/**
	 * Classifier ID 20, with no features of its own.
	 */
	int EXPRESSION_INPUT_TYPE = 20;
	int EXPRESSION_INPUT_TYPE_FEATURE_COUNT = 0;
	/**
	 * Classifier ID 21, with the shared operator layout.
	 */
	int EXPRESSION_LEFT_SHIFT_TYPE = 21;
	int EXPRESSION_LEFT_SHIFT_TYPE__EXPRESSION_NODE = 0;
	int EXPRESSION_LEFT_SHIFT_TYPE__PROPERTY_VALUE = 1;
	int EXPRESSION_LEFT_SHIFT_TYPE__CONST = 2;
	int EXPRESSION_LEFT_SHIFT_TYPE__ADD = 3;
	int EXPRESSION_LEFT_SHIFT_TYPE__SUB = 4;
	int EXPRESSION_LEFT_SHIFT_TYPE__MUL = 5;
	int EXPRESSION_LEFT_SHIFT_TYPE__DIV = 6;
	int EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_AND = 7;
	int EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_OR = 8;
	int EXPRESSION_LEFT_SHIFT_TYPE__RIGHT_SHIFT = 9;
	int EXPRESSION_LEFT_SHIFT_TYPE__LEFT_SHIFT = 10;
	int EXPRESSION_LEFT_SHIFT_TYPE__MAPPING = 11;
	int EXPRESSION_LEFT_SHIFT_TYPE_FEATURE_COUNT = 12;
	/**
	 * Classifier ID 22, with the shared operator layout.
	 */
	int EXPRESSION_MUL_TYPE = 22;
	int EXPRESSION_MUL_TYPE__EXPRESSION_NODE = 0;
	int EXPRESSION_MUL_TYPE__PROPERTY_VALUE = 1;
	int EXPRESSION_MUL_TYPE__CONST = 2;
	int EXPRESSION_MUL_TYPE__ADD = 3;
	int EXPRESSION_MUL_TYPE__SUB = 4;
	int EXPRESSION_MUL_TYPE__MUL = 5;
	int EXPRESSION_MUL_TYPE__DIV = 6;
	int EXPRESSION_MUL_TYPE__BITWISE_AND = 7;
	int EXPRESSION_MUL_TYPE__BITWISE_OR = 8;
	int EXPRESSION_MUL_TYPE__RIGHT_SHIFT = 9;
	int EXPRESSION_MUL_TYPE__LEFT_SHIFT = 10;
	int EXPRESSION_MUL_TYPE__MAPPING = 11;
	int EXPRESSION_MUL_TYPE_FEATURE_COUNT = 12;
	/**
	 * Classifier ID 24. It comes after EXPRESSION_NODE_TYPE at 23, not next to the left-shift
	 * class at 21.
	 */
	int EXPRESSION_RIGHT_SHIFT_TYPE = 24;
	int EXPRESSION_RIGHT_SHIFT_TYPE__EXPRESSION_NODE = 0;
	int EXPRESSION_RIGHT_SHIFT_TYPE__PROPERTY_VALUE = 1;
	int EXPRESSION_RIGHT_SHIFT_TYPE__CONST = 2;
	int EXPRESSION_RIGHT_SHIFT_TYPE__ADD = 3;
	int EXPRESSION_RIGHT_SHIFT_TYPE__SUB = 4;
	int EXPRESSION_RIGHT_SHIFT_TYPE__MUL = 5;
	int EXPRESSION_RIGHT_SHIFT_TYPE__DIV = 6;
	int EXPRESSION_RIGHT_SHIFT_TYPE__BITWISE_AND = 7;
	int EXPRESSION_RIGHT_SHIFT_TYPE__BITWISE_OR = 8;
	int EXPRESSION_RIGHT_SHIFT_TYPE__RIGHT_SHIFT = 9;
	int EXPRESSION_RIGHT_SHIFT_TYPE__LEFT_SHIFT = 10;
	int EXPRESSION_RIGHT_SHIFT_TYPE__MAPPING = 11;
	int EXPRESSION_RIGHT_SHIFT_TYPE_FEATURE_COUNT = 12;
	/**
	 * Classifier ID 26, the highest of the operator classes, placed after MAPPING_NODE_TYPE at 25.
	 */
	int EXPRESSION_SUB_TYPE = 26;
	int EXPRESSION_SUB_TYPE__EXPRESSION_NODE = 0;
	int EXPRESSION_SUB_TYPE__PROPERTY_VALUE = 1;
	int EXPRESSION_SUB_TYPE__CONST = 2;
	int EXPRESSION_SUB_TYPE__ADD = 3;
	int EXPRESSION_SUB_TYPE__SUB = 4;
	int EXPRESSION_SUB_TYPE__MUL = 5;
	int EXPRESSION_SUB_TYPE__DIV = 6;
	int EXPRESSION_SUB_TYPE__BITWISE_AND = 7;
	int EXPRESSION_SUB_TYPE__BITWISE_OR = 8;
	int EXPRESSION_SUB_TYPE__RIGHT_SHIFT = 9;
	int EXPRESSION_SUB_TYPE__LEFT_SHIFT = 10;
	int EXPRESSION_SUB_TYPE__MAPPING = 11;
	int EXPRESSION_SUB_TYPE_FEATURE_COUNT = 12;
	/**
	 * Classifier ID 27. Two attributes: the functional property at 0 and the state at 1.
	 */
	int FUNCTIONAL_PROPERTY_REF_TYPE = 27;
	int FUNCTIONAL_PROPERTY_REF_TYPE__FUNCTIONAL_PROPERTY = 0;
	int FUNCTIONAL_PROPERTY_REF_TYPE__STATE = 1;
	int FUNCTIONAL_PROPERTY_REF_TYPE_FEATURE_COUNT = 2;
	/**
	 * Classifier ID 28 for Imply. IDs 0 to 13 have the same names and numbers as ALL_OF, so only
	 * the classifier ID separates an Imply from an AllOf, AnyOf or OneOf when working from feature
	 * numbers.
	 */
	int IMPLY = 28;
	int IMPLY__CONFLICT_LEVEL = 0;
	int IMPLY__CONFLICT_MESSAGE = 1;
	int IMPLY__CONSTRAINT_EXPRESSION_ELEMENT = 2;
	int IMPLY__ONE_OF = 3;
	int IMPLY__ANY_OF = 4;
	int IMPLY__ALL_OF = 5;
	int IMPLY__COUNT = 6;
	int IMPLY__NOT = 7;
	int IMPLY__IMPLY = 8;
	int IMPLY__IS_REGISTER_SET = 9;
	int IMPLY__IS_CONNECTED = 10;
	int IMPLY__IS_FUNCTIONAL_PROPERTY_SET = 11;
	int IMPLY__IS_ENUM_PROPERTY_SET = 12;
	int IMPLY__IS_NUMERAL_PROPERTY_SET = 13;
	int IMPLY_FEATURE_COUNT = 14;
	/**
	 * Classifier ID 29 for IntervalMappingType. Its six attributes are numbered in alphabetical
	 * order, so HI_INPUT_VALUE is 0 and LO_INPUT_VALUE is 3 rather than forming adjacent low-high
	 * pairs.
	 */
	int INTERVAL_MAPPING_TYPE = 29;
	int INTERVAL_MAPPING_TYPE__HI_INPUT_VALUE = 0;
	int INTERVAL_MAPPING_TYPE__HI_OUTPUT_VALUE = 1;
	int INTERVAL_MAPPING_TYPE__INPUT_VALUE_STEP = 2;
	int INTERVAL_MAPPING_TYPE__LO_INPUT_VALUE = 3;
	int INTERVAL_MAPPING_TYPE__LO_OUTPUT_VALUE = 4;
	int INTERVAL_MAPPING_TYPE__OUTPUT_VALUE_STEP = 5;
	int INTERVAL_MAPPING_TYPE_FEATURE_COUNT = 6;
	/**
	 * Classifier ID 30 for IsConnected. After the conflict pair come two references (peripheral
	 * signal at 2, non-peripheral pin function at 3) and three attributes (pin name, signal route
	 * ref, configuration) at 4 to 6. SIGNAL_ROUTE_REF is an EAttribute despite its suffix, so it
	 * holds a data value, not a link to a model object.
	 */
	int IS_CONNECTED = 30;
	int IS_CONNECTED__CONFLICT_LEVEL = 0;
	int IS_CONNECTED__CONFLICT_MESSAGE = 1;
	int IS_CONNECTED__PERIPHERAL_SIGNAL_REF = 2;
	int IS_CONNECTED__NON_PERIPHERAL_PIN_FUNCTION_REF = 3;
	int IS_CONNECTED__PIN_NAME = 4;
	int IS_CONNECTED__SIGNAL_ROUTE_REF = 5;
	int IS_CONNECTED__CONFIGURATION = 6;
	int IS_CONNECTED_FEATURE_COUNT = 7;
	/**
	 * Classifier ID 31. Property id at 2 and state id at 3, both attributes, after the conflict
	 * pair.
	 */
	int IS_ENUM_PROPERTY_SET = 31;
	int IS_ENUM_PROPERTY_SET__CONFLICT_LEVEL = 0;
	int IS_ENUM_PROPERTY_SET__CONFLICT_MESSAGE = 1;
	int IS_ENUM_PROPERTY_SET__PROPERTY_ID = 2;
	int IS_ENUM_PROPERTY_SET__STATE_ID = 3;
	int IS_ENUM_PROPERTY_SET_FEATURE_COUNT = 4;
	/**
	 * Classifier ID 32 for IsFunctionalPropertyConfigured: a reference at 2 and a pin-name
	 * attribute at 3. The constraint classes name their slot for a test of this kind
	 * IS_FUNCTIONAL_PROPERTY_SET, so a search for that name will not find this classifier
	 * constant.
	 */
	int IS_FUNCTIONAL_PROPERTY_CONFIGURED = 32;
	int IS_FUNCTIONAL_PROPERTY_CONFIGURED__CONFLICT_LEVEL = 0;
	int IS_FUNCTIONAL_PROPERTY_CONFIGURED__CONFLICT_MESSAGE = 1;
	int IS_FUNCTIONAL_PROPERTY_CONFIGURED__FUNCTIONAL_PROPERTY_REF = 2;
	int IS_FUNCTIONAL_PROPERTY_CONFIGURED__PIN_NAME = 3;
	int IS_FUNCTIONAL_PROPERTY_CONFIGURED_FEATURE_COUNT = 4;
	/**
	 * Classifier ID 33. Property id at 2 and value at 3, both attributes.
	 */
	int IS_NUMERAL_PROPERTY_SET = 33;
	int IS_NUMERAL_PROPERTY_SET__CONFLICT_LEVEL = 0;
	int IS_NUMERAL_PROPERTY_SET__CONFLICT_MESSAGE = 1;
	int IS_NUMERAL_PROPERTY_SET__PROPERTY_ID = 2;
	int IS_NUMERAL_PROPERTY_SET__VALUE = 3;
	int IS_NUMERAL_PROPERTY_SET_FEATURE_COUNT = 4;
	/**
	 * Classifier ID 34 for IsRegisterSet. Its five attributes at 2 to 6 share names with Assign's
	 * bit-field, step and register attributes but have different numbers; for example, REGISTER is
	 * 6 here and 8 on ASSIGN.
	 */
	int IS_REGISTER_SET = 34;
	int IS_REGISTER_SET__CONFLICT_LEVEL = 0;
	int IS_REGISTER_SET__CONFLICT_MESSAGE = 1;
	int IS_REGISTER_SET__BIT_FIELD = 2;
	int IS_REGISTER_SET__BIT_FIELD_MASK = 3;
	int IS_REGISTER_SET__BIT_FIELD_VALUE = 4;
	int IS_REGISTER_SET__CONFIGURATION_STEP = 5;
	int IS_REGISTER_SET__REGISTER = 6;
	int IS_REGISTER_SET_FEATURE_COUNT = 7;
	/**
	 * Classifier ID 35 for Mapping. A group attribute sits at 0, references for the value,
	 * interval and exp-interval mapping kinds at 1 to 3, and the mapping-input reference at 4.
	 */
	int MAPPING = 35;
	int MAPPING__GROUP = 0;
	int MAPPING__VALUE_MAPPING = 1;
	int MAPPING__INTERVAL_MAPPING = 2;
	int MAPPING__EXP_INTERVAL_MAPPING = 3;
	int MAPPING__MAPPING_INPUT = 4;
	int MAPPING_FEATURE_COUNT = 5;
	/**
	 * Classifier ID 36 for MappingInputType. It has the same eleven operand references as the
	 * operator classes but no slot-0 attribute, so every ID is one lower; for example, MUL is 4
	 * here and 5 on EXPRESSION_MUL_TYPE.
	 */
	int MAPPING_INPUT_TYPE = 36;
	int MAPPING_INPUT_TYPE__PROPERTY_VALUE = 0;
	int MAPPING_INPUT_TYPE__CONST = 1;
	int MAPPING_INPUT_TYPE__ADD = 2;
	int MAPPING_INPUT_TYPE__SUB = 3;
	int MAPPING_INPUT_TYPE__MUL = 4;
	int MAPPING_INPUT_TYPE__DIV = 5;
	int MAPPING_INPUT_TYPE__BITWISE_AND = 6;
	int MAPPING_INPUT_TYPE__BITWISE_OR = 7;
	int MAPPING_INPUT_TYPE__RIGHT_SHIFT = 8;
	int MAPPING_INPUT_TYPE__LEFT_SHIFT = 9;
	int MAPPING_INPUT_TYPE__MAPPING = 10;
	int MAPPING_INPUT_TYPE_FEATURE_COUNT = 11;
	/**
	 * Classifier ID 37 for Not. The conflict pair sits at 0 and 1, and the eleven
	 * nested-constraint references at 2 to 12, with no element attribute. From ONE_OF onward its
	 * IDs are one lower than ALL_OF's: NOT__IMPLY is 7 and ALL_OF__IMPLY is 8.
	 */
	int NOT = 37;
	int NOT__CONFLICT_LEVEL = 0;
	int NOT__CONFLICT_MESSAGE = 1;
	int NOT__ONE_OF = 2;
	int NOT__ANY_OF = 3;
	int NOT__ALL_OF = 4;
	int NOT__COUNT = 5;
	int NOT__NOT = 6;
	int NOT__IMPLY = 7;
	int NOT__IS_REGISTER_SET = 8;
	int NOT__IS_CONNECTED = 9;
	int NOT__IS_FUNCTIONAL_PROPERTY_SET = 10;
	int NOT__IS_ENUM_PROPERTY_SET = 11;
	int NOT__IS_NUMERAL_PROPERTY_SET = 12;
	int NOT_FEATURE_COUNT = 13;
	/**
	 * Classifier ID 38 for OneOf, the last of the four classes with AllOf's exact 14-slot layout
	 * (AllOf, AnyOf, Imply, OneOf). Count shares it and appends two slots.
	 */
	int ONE_OF = 38;
	int ONE_OF__CONFLICT_LEVEL = 0;
	int ONE_OF__CONFLICT_MESSAGE = 1;
	int ONE_OF__CONSTRAINT_EXPRESSION_ELEMENT = 2;
	int ONE_OF__ONE_OF = 3;
	int ONE_OF__ANY_OF = 4;
	int ONE_OF__ALL_OF = 5;
	int ONE_OF__COUNT = 6;
	int ONE_OF__NOT = 7;
	int ONE_OF__IMPLY = 8;
	int ONE_OF__IS_REGISTER_SET = 9;
	int ONE_OF__IS_CONNECTED = 10;
	int ONE_OF__IS_FUNCTIONAL_PROPERTY_SET = 11;
	int ONE_OF__IS_ENUM_PROPERTY_SET = 12;
	int ONE_OF__IS_NUMERAL_PROPERTY_SET = 13;
	int ONE_OF_FEATURE_COUNT = 14;
	/**
	 * Classifier ID 40, the last class ID. Input value at 0 and output value at 1.
	 */
	int VALUE_MAPPING_TYPE = 40;
	int VALUE_MAPPING_TYPE__INPUT_VALUE = 0;
	int VALUE_MAPPING_TYPE__OUTPUT_VALUE = 1;
	int VALUE_MAPPING_TYPE_FEATURE_COUNT = 2;
	/**
	 * IDs 41 to 44 follow the 41 classes numbered 0 to 40 and name non-class classifiers.
	 * CONFLICT_LEVEL is the EEnum returned by getConflictLevel, and the other three are
	 * EDataTypes. They have no feature constants because enums and data types have no structural
	 * features.
	 */
	int CONFLICT_LEVEL = 41;
	int CONFLICT_LEVEL_OBJECT = 42;
	int NUMBER = 43;
	int NUM_IDENTIFIER = 44;

	/**
	 * Each getter returns the metadata object for one classifier or feature from the package
	 * instance. EClass getters pair with the classifier IDs above and feature getters with the
	 * feature IDs. Feature getters exist only for features a class declares itself, not for the
	 * leading slots it shares with another class.
	 */
	EClass getAllOf();

	/**
	 * Returned as an EAttribute, so this slot holds values. The eleven nested-constraint slots
	 * after it are EReferences.
	 */
	EAttribute getAllOf_ConstraintExpressionElement();

	/**
	 * Reference for ALL_OF__ONE_OF, ID 3. The same getter pattern repeats for the other ten
	 * constraint kinds, down to getAllOf_IsNumeralPropertySet at ID 13.
	 */
	EReference getAllOf_OneOf();

	EReference getAllOf_AnyOf();

	EReference getAllOf_AllOf();

	EReference getAllOf_Count();

	EReference getAllOf_Not();

	EReference getAllOf_Imply();

	EReference getAllOf_IsRegisterSet();

	EReference getAllOf_IsConnected();

	EReference getAllOf_IsFunctionalPropertySet();

	EReference getAllOf_IsEnumPropertySet();

	EReference getAllOf_IsNumeralPropertySet();

	/**
	 * AnyOf getters mirror AllOf's one for one. None of them returns a conflict feature; those
	 * come from getConstraintExpression_ConflictLevel and getConstraintExpression_ConflictMessage.
	 */
	EClass getAnyOf();

	EAttribute getAnyOf_ConstraintExpressionElement();

	EReference getAnyOf_OneOf();

	EReference getAnyOf_AnyOf();

	EReference getAnyOf_AllOf();

	EReference getAnyOf_Count();

	EReference getAnyOf_Not();

	EReference getAnyOf_Imply();

	EReference getAnyOf_IsRegisterSet();

	EReference getAnyOf_IsConnected();

	EReference getAnyOf_IsFunctionalPropertySet();

	EReference getAnyOf_IsEnumPropertySet();

	EReference getAnyOf_IsNumeralPropertySet();

	/**
	 * Only the EClass is exposed for Assert. That is enough to create instances reflectively
	 * through the package factory's create(EClass), with all 13 features found through
	 * CONSTRAINT_ITEM's getters.
	 */
	EClass getAssert();

	EClass getAssign();

	EAttribute getAssign_BitField();

	EAttribute getAssign_BitFieldMask();

	EAttribute getAssign_CheckConflict();

	EAttribute getAssign_ConfigurationStep();

	EAttribute getAssign_ConflictLevel();

	EAttribute getAssign_ConflictMessage();

	EAttribute getAssign_Register();

	EClass getConfigurationSequenceType();

	EReference getConfigurationSequenceType_ConfigurationStep();

	EClass getConfigurationStepType();

	EAttribute getConfigurationStepType_Description();

	EAttribute getConfigurationStepType_Id();

	EClass getConflict();

	EClass getConstAssign();

	EAttribute getConstAssign_BitFieldValue();

	/**
	 * The AllOf-style operators and the IS_* tests declare no conflict getters of their own, so
	 * these two getters are the ones that return the features at IDs 0 and 1 for every one of
	 * them.
	 */
	EClass getConstraintExpression();

	EAttribute getConstraintExpression_ConflictLevel();

	EAttribute getConstraintExpression_ConflictMessage();

	/**
	 * Assert and Conflict have no feature getters of their own and share this class's 13-slot
	 * numbering.
	 */
	EClass getConstraintItem();

	EReference getConstraintItem_OneOf();

	EReference getConstraintItem_AnyOf();

	EReference getConstraintItem_AllOf();

	EReference getConstraintItem_Count();

	EReference getConstraintItem_Not();

	EReference getConstraintItem_Imply();

	EReference getConstraintItem_IsRegisterSet();

	EReference getConstraintItem_IsConnected();

	EReference getConstraintItem_IsFunctionalPropertySet();

	EReference getConstraintItem_IsEnumPropertySet();

	EReference getConstraintItem_IsNumeralPropertySet();

	/**
	 * These conflict getters are separate methods from the ConstraintExpression pair. They match
	 * feature IDs 11 and 12, where the other pair matches IDs 0 and 1.
	 */
	EAttribute getConstraintItem_ConflictLevel();

	EAttribute getConstraintItem_ConflictMessage();

	EClass getConstraintsType();

	EAttribute getConstraintsType_Group();

	EReference getConstraintsType_Assert();

	EReference getConstraintsType_Conflict();

	/**
	 * Count getters follow the AllOf pattern and add getCount_Max and getCount_Min for IDs 14 and
	 * 15.
	 */
	EClass getCount();

	EAttribute getCount_ConstraintExpressionElement();

	EReference getCount_OneOf();

	EReference getCount_AnyOf();

	EReference getCount_AllOf();

	EReference getCount_Count();

	EReference getCount_Not();

	EReference getCount_Imply();

	EReference getCount_IsRegisterSet();

	EReference getCount_IsConnected();

	EReference getCount_IsFunctionalPropertySet();

	EReference getCount_IsEnumPropertySet();

	EReference getCount_IsNumeralPropertySet();

	EAttribute getCount_Max();

	EAttribute getCount_Min();

	/**
	 * Disallow declares all seven of its non-mask attributes itself, including its own conflict
	 * level and message, instead of reaching them through any getAssign_* getter.
	 */
	EClass getDisallow();

	EAttribute getDisallow_BitField();

	EAttribute getDisallow_BitFieldMask();

	EAttribute getDisallow_BitFieldValue();

	EAttribute getDisallow_ConfigurationStep();

	EAttribute getDisallow_ConflictLevel();

	EAttribute getDisallow_ConflictMessage();

	EAttribute getDisallow_Register();

	/**
	 * Seven attribute getters, listed in the same alphabetical order as feature IDs 0 to 6.
	 */
	EClass getExpIntervalMappingType();

	EAttribute getExpIntervalMappingType_HiInputValue();

	EAttribute getExpIntervalMappingType_HiOutputValueLog2();

	EAttribute getExpIntervalMappingType_InputValueStep();

	EAttribute getExpIntervalMappingType_LoInputValue();

	EAttribute getExpIntervalMappingType_LoOutputValueLog2();

	EAttribute getExpIntervalMappingType_OutputValueLog2Step();

	EAttribute getExpIntervalMappingType_OutputValueOffset();

	/**
	 * ExprAssign contributes only its value-mask attribute. Its other nine features are reached
	 * through the Assign and SetClearMask getters.
	 */
	EClass getExprAssign();

	EAttribute getExprAssign_ValueMask();

	/**
	 * For each operator class, the getters run in feature-ID order: the ExpressionNode attribute
	 * for slot 0, then PropertyValue, Const, the eight operator references and Mapping for slots 1
	 * to 11.
	 */
	EClass getExpressionAddType();

	/**
	 * The only attribute in the operator layout. It comes back as an EAttribute, while slots 1 to
	 * 11 are EReferences, so reflective code that walks only references for child nodes will not
	 * visit it.
	 */
	EAttribute getExpressionAddType_ExpressionNode();

	EReference getExpressionAddType_PropertyValue();

	EReference getExpressionAddType_Const();

	EReference getExpressionAddType_Add();

	EReference getExpressionAddType_Sub();

	EReference getExpressionAddType_Mul();

	EReference getExpressionAddType_Div();

	EReference getExpressionAddType_BitwiseAnd();

	EReference getExpressionAddType_BitwiseOr();

	EReference getExpressionAddType_RightShift();

	EReference getExpressionAddType_LeftShift();

	EReference getExpressionAddType_Mapping();

	EClass getExpressionBitwiseAndType();

	EAttribute getExpressionBitwiseAndType_ExpressionNode();

	EReference getExpressionBitwiseAndType_PropertyValue();

	EReference getExpressionBitwiseAndType_Const();

	EReference getExpressionBitwiseAndType_Add();

	EReference getExpressionBitwiseAndType_Sub();

	EReference getExpressionBitwiseAndType_Mul();

	EReference getExpressionBitwiseAndType_Div();

	EReference getExpressionBitwiseAndType_BitwiseAnd();

	EReference getExpressionBitwiseAndType_BitwiseOr();

	EReference getExpressionBitwiseAndType_RightShift();

	EReference getExpressionBitwiseAndType_LeftShift();

	EReference getExpressionBitwiseAndType_Mapping();

	EClass getExpressionBitwiseOrType();

	EAttribute getExpressionBitwiseOrType_ExpressionNode();

	EReference getExpressionBitwiseOrType_PropertyValue();

	EReference getExpressionBitwiseOrType_Const();

	EReference getExpressionBitwiseOrType_Add();

	EReference getExpressionBitwiseOrType_Sub();

	EReference getExpressionBitwiseOrType_Mul();

	EReference getExpressionBitwiseOrType_Div();

	EReference getExpressionBitwiseOrType_BitwiseAnd();

	EReference getExpressionBitwiseOrType_BitwiseOr();

	EReference getExpressionBitwiseOrType_RightShift();

	EReference getExpressionBitwiseOrType_LeftShift();

	EReference getExpressionBitwiseOrType_Mapping();

	/**
	 * ExpressionConstType has one value attribute and no references, so an expression tree can
	 * hold no children below a const node.
	 */
	EClass getExpressionConstType();

	EAttribute getExpressionConstType_Value();

	EClass getExpressionDivType();

	EAttribute getExpressionDivType_ExpressionNode();

	EReference getExpressionDivType_PropertyValue();

	EReference getExpressionDivType_Const();

	EReference getExpressionDivType_Add();

	EReference getExpressionDivType_Sub();

	EReference getExpressionDivType_Mul();

	EReference getExpressionDivType_Div();

	EReference getExpressionDivType_BitwiseAnd();

	EReference getExpressionDivType_BitwiseOr();

	EReference getExpressionDivType_RightShift();

	EReference getExpressionDivType_LeftShift();

	EReference getExpressionDivType_Mapping();

	/**
	 * ExpressionInputType, ExpressionNodeType and MappingNodeType have only class getters, since
	 * their feature counts are 0.
	 */
	EClass getExpressionInputType();

	EClass getExpressionLeftShiftType();

	EAttribute getExpressionLeftShiftType_ExpressionNode();

	EReference getExpressionLeftShiftType_PropertyValue();

	EReference getExpressionLeftShiftType_Const();

	EReference getExpressionLeftShiftType_Add();

	EReference getExpressionLeftShiftType_Sub();

	EReference getExpressionLeftShiftType_Mul();

	EReference getExpressionLeftShiftType_Div();

	EReference getExpressionLeftShiftType_BitwiseAnd();

	EReference getExpressionLeftShiftType_BitwiseOr();

	EReference getExpressionLeftShiftType_RightShift();

	EReference getExpressionLeftShiftType_LeftShift();

	EReference getExpressionLeftShiftType_Mapping();

	EClass getExpressionMulType();

	EAttribute getExpressionMulType_ExpressionNode();

	EReference getExpressionMulType_PropertyValue();

	EReference getExpressionMulType_Const();

	EReference getExpressionMulType_Add();

	EReference getExpressionMulType_Sub();

	EReference getExpressionMulType_Mul();

	EReference getExpressionMulType_Div();

	EReference getExpressionMulType_BitwiseAnd();

	EReference getExpressionMulType_BitwiseOr();

	EReference getExpressionMulType_RightShift();

	EReference getExpressionMulType_LeftShift();

	EReference getExpressionMulType_Mapping();

	EClass getExpressionNodeType();

	EClass getExpressionRightShiftType();

	EAttribute getExpressionRightShiftType_ExpressionNode();

	EReference getExpressionRightShiftType_PropertyValue();

	EReference getExpressionRightShiftType_Const();

	EReference getExpressionRightShiftType_Add();

	EReference getExpressionRightShiftType_Sub();

	EReference getExpressionRightShiftType_Mul();

	EReference getExpressionRightShiftType_Div();

	EReference getExpressionRightShiftType_BitwiseAnd();

	EReference getExpressionRightShiftType_BitwiseOr();

	EReference getExpressionRightShiftType_RightShift();

	EReference getExpressionRightShiftType_LeftShift();

	EReference getExpressionRightShiftType_Mapping();

	EClass getMappingNodeType();

	EClass getExpressionSubType();

	EAttribute getExpressionSubType_ExpressionNode();

	EReference getExpressionSubType_PropertyValue();

	EReference getExpressionSubType_Const();

	EReference getExpressionSubType_Add();

	EReference getExpressionSubType_Sub();

	EReference getExpressionSubType_Mul();

	EReference getExpressionSubType_Div();

	EReference getExpressionSubType_BitwiseAnd();

	EReference getExpressionSubType_BitwiseOr();

	EReference getExpressionSubType_RightShift();

	EReference getExpressionSubType_LeftShift();

	EReference getExpressionSubType_Mapping();

	/**
	 * Both features are attributes: FunctionalProperty at ID 0 and State at ID 1.
	 */
	EClass getFunctionalPropertyRefType();

	EAttribute getFunctionalPropertyRefType_FunctionalProperty();

	EAttribute getFunctionalPropertyRefType_State();

	/**
	 * Imply getters mirror AllOf's, with ConstraintExpressionElement again an attribute.
	 */
	EClass getImply();

	EAttribute getImply_ConstraintExpressionElement();

	EReference getImply_OneOf();

	EReference getImply_AnyOf();

	EReference getImply_AllOf();

	EReference getImply_Count();

	EReference getImply_Not();

	EReference getImply_Imply();

	EReference getImply_IsRegisterSet();

	EReference getImply_IsConnected();

	EReference getImply_IsFunctionalPropertySet();

	EReference getImply_IsEnumPropertySet();

	EReference getImply_IsNumeralPropertySet();

	/**
	 * Six attribute getters, listed in the same alphabetical order as feature IDs 0 to 5.
	 */
	EClass getIntervalMappingType();

	EAttribute getIntervalMappingType_HiInputValue();

	EAttribute getIntervalMappingType_HiOutputValue();

	EAttribute getIntervalMappingType_InputValueStep();

	EAttribute getIntervalMappingType_LoInputValue();

	EAttribute getIntervalMappingType_LoOutputValue();

	EAttribute getIntervalMappingType_OutputValueStep();

	/**
	 * IsConnected mixes two reference getters and three attribute getters. The EReference or
	 * EAttribute return type, not a Ref suffix in the name, tells which features link to model
	 * objects.
	 */
	EClass getIsConnected();

	EReference getIsConnected_PeripheralSignalRef();

	EReference getIsConnected_NonPeripheralPinFunctionRef();

	EAttribute getIsConnected_PinName();

	EAttribute getIsConnected_SignalRouteRef();

	EAttribute getIsConnected_Configuration();

	/**
	 * Both IsEnumPropertySet features are attributes, at IDs 2 and 3.
	 */
	EClass getIsEnumPropertySet();

	EAttribute getIsEnumPropertySet_PropertyId();

	EAttribute getIsEnumPropertySet_StateId();

	/**
	 * One reference getter and one attribute getter, for IDs 2 and 3.
	 */
	EClass getIsFunctionalPropertyConfigured();

	EReference getIsFunctionalPropertyConfigured_FunctionalPropertyRef();

	EAttribute getIsFunctionalPropertyConfigured_PinName();

	/**
	 * Both IsNumeralPropertySet features are attributes, at IDs 2 and 3.
	 */
	EClass getIsNumeralPropertySet();

	EAttribute getIsNumeralPropertySet_PropertyId();

	EAttribute getIsNumeralPropertySet_Value();

	/**
	 * IsRegisterSet has no conflict getters of its own, unlike Assign and Disallow, so its
	 * conflict slots at IDs 0 and 1 are reached through the ConstraintExpression getters.
	 */
	EClass getIsRegisterSet();

	EAttribute getIsRegisterSet_BitField();

	EAttribute getIsRegisterSet_BitFieldMask();

	EAttribute getIsRegisterSet_BitFieldValue();

	EAttribute getIsRegisterSet_ConfigurationStep();

	EAttribute getIsRegisterSet_Register();

	/**
	 * Group is an attribute at ID 0. The three mapping kinds and the input are references.
	 */
	EClass getMapping();

	EAttribute getMapping_Group();

	EReference getMapping_ValueMapping();

	EReference getMapping_IntervalMapping();

	EReference getMapping_ExpIntervalMapping();

	EReference getMapping_MappingInput();

	/**
	 * These getters cover the same eleven operand kinds as the operator classes but start at ID 0
	 * with PropertyValue, since this class has no ExpressionNode attribute.
	 */
	EClass getMappingInputType();

	EReference getMappingInputType_PropertyValue();

	EReference getMappingInputType_Const();

	EReference getMappingInputType_Add();

	EReference getMappingInputType_Sub();

	EReference getMappingInputType_Mul();

	EReference getMappingInputType_Div();

	EReference getMappingInputType_BitwiseAnd();

	EReference getMappingInputType_BitwiseOr();

	EReference getMappingInputType_RightShift();

	EReference getMappingInputType_LeftShift();

	EReference getMappingInputType_Mapping();

	/**
	 * Not has no ConstraintExpressionElement getter, in line with its layout, which has no element
	 * slot.
	 */
	EClass getNot();

	EReference getNot_OneOf();

	EReference getNot_AnyOf();

	EReference getNot_AllOf();

	EReference getNot_Count();

	EReference getNot_Not();

	EReference getNot_Imply();

	EReference getNot_IsRegisterSet();

	EReference getNot_IsConnected();

	EReference getNot_IsFunctionalPropertySet();

	EReference getNot_IsEnumPropertySet();

	EReference getNot_IsNumeralPropertySet();

	/**
	 * OneOf getters mirror AllOf's one for one.
	 */
	EClass getOneOf();

	EAttribute getOneOf_ConstraintExpressionElement();

	EReference getOneOf_OneOf();

	EReference getOneOf_AnyOf();

	EReference getOneOf_AllOf();

	EReference getOneOf_Count();

	EReference getOneOf_Not();

	EReference getOneOf_Imply();

	EReference getOneOf_IsRegisterSet();

	EReference getOneOf_IsConnected();

	EReference getOneOf_IsFunctionalPropertySet();

	EReference getOneOf_IsEnumPropertySet();

	EReference getOneOf_IsNumeralPropertySet();

	/**
	 * These two getters are the only ones for the mask slots at IDs 0 and 1 of Assign,
	 * ConstAssign, ExprAssign and Disallow.
	 */
	EClass getSetClearMask();

	EAttribute getSetClearMask_ClearMask();

	EAttribute getSetClearMask_SetMask();

	/**
	 * Two attribute getters: input value at ID 0 and output value at ID 1.
	 */
	EClass getValueMappingType();

	EAttribute getValueMappingType_InputValue();

	EAttribute getValueMappingType_OutputValue();

	/**
	 * Returns the EEnum for classifier ID 41. Its literals are not listed in this interface.
	 */
	EEnum getConflictLevel();

	/**
	 * Classifier ID 42, a separate EDataType from the CONFLICT_LEVEL EEnum at 41, although both
	 * carry the conflict-level name.
	 */
	EDataType getConflictLevelObject();

	/**
	 * NUMBER (43) and NUM_IDENTIFIER (44) expose no structure here. Their conversion to and from
	 * text goes through the package's EFactory, as for any EMF data type.
	 */
	EDataType getNumber();

	EDataType getNumIdentifier();

	/**
	 * Returns the package's factory under its own interface type, for creating instances of the
	 * classes above without casting.
	 */
	IRegisterSequenceFactory getRegisterSequenceFactory();

	/**
	 * Holds one constant per classifier and per class-declared feature, each read from eINSTANCE
	 * in written order when Literals is first initialized, so reading any of them forces package
	 * initialization first. The outer int IDs and these object constants describe the same
	 * metadata in two forms: numbers for switch statements and objects for the reflective EMF API.
	 */
	public interface Literals {


		/**
		 * Every Literals field shares its name with an outer int constant; for example,
		 * Literals.ALL_OF is an EClass while the outer ALL_OF is 0. Each field is final and keeps
		 * the getter's result from initialization on, and code that implements the outer interface
		 * must qualify the object form as Literals.ALL_OF.
		 */
		EClass ALL_OF =            eINSTANCE.getAllOf();
		EAttribute ALL_OF__CONSTRAINT_EXPRESSION_ELEMENT =            eINSTANCE.getAllOf_ConstraintExpressionElement();
		EReference ALL_OF__ONE_OF =            eINSTANCE.getAllOf_OneOf();
		EReference ALL_OF__ANY_OF =            eINSTANCE.getAllOf_AnyOf();
		EReference ALL_OF__ALL_OF =            eINSTANCE.getAllOf_AllOf();
		EReference ALL_OF__COUNT =            eINSTANCE.getAllOf_Count();
		EReference ALL_OF__NOT =            eINSTANCE.getAllOf_Not();
		EReference ALL_OF__IMPLY =            eINSTANCE.getAllOf_Imply();
		EReference ALL_OF__IS_REGISTER_SET =            eINSTANCE.getAllOf_IsRegisterSet();
		EReference ALL_OF__IS_CONNECTED =            eINSTANCE.getAllOf_IsConnected();
		EReference ALL_OF__IS_FUNCTIONAL_PROPERTY_SET =            eINSTANCE.getAllOf_IsFunctionalPropertySet();
		EReference ALL_OF__IS_ENUM_PROPERTY_SET =            eINSTANCE.getAllOf_IsEnumPropertySet();
		EReference ALL_OF__IS_NUMERAL_PROPERTY_SET =            eINSTANCE.getAllOf_IsNumeralPropertySet();
		EClass ANY_OF =            eINSTANCE.getAnyOf();
		EAttribute ANY_OF__CONSTRAINT_EXPRESSION_ELEMENT =            eINSTANCE.getAnyOf_ConstraintExpressionElement();
		EReference ANY_OF__ONE_OF =            eINSTANCE.getAnyOf_OneOf();
		EReference ANY_OF__ANY_OF =            eINSTANCE.getAnyOf_AnyOf();
		EReference ANY_OF__ALL_OF =            eINSTANCE.getAnyOf_AllOf();
		EReference ANY_OF__COUNT =            eINSTANCE.getAnyOf_Count();
		EReference ANY_OF__NOT =            eINSTANCE.getAnyOf_Not();
		EReference ANY_OF__IMPLY =            eINSTANCE.getAnyOf_Imply();
		EReference ANY_OF__IS_REGISTER_SET =            eINSTANCE.getAnyOf_IsRegisterSet();
		EReference ANY_OF__IS_CONNECTED =            eINSTANCE.getAnyOf_IsConnected();
		EReference ANY_OF__IS_FUNCTIONAL_PROPERTY_SET =            eINSTANCE.getAnyOf_IsFunctionalPropertySet();
		EReference ANY_OF__IS_ENUM_PROPERTY_SET =            eINSTANCE.getAnyOf_IsEnumPropertySet();
		EReference ANY_OF__IS_NUMERAL_PROPERTY_SET =            eINSTANCE.getAnyOf_IsNumeralPropertySet();
		/**
		 * ASSERT is a lone EClass literal, in line with the interface having no Assert feature
		 * getters.
		 */
		EClass ASSERT =            eINSTANCE.getAssert();
		EClass ASSIGN =            eINSTANCE.getAssign();
		EAttribute ASSIGN__BIT_FIELD =            eINSTANCE.getAssign_BitField();
		EAttribute ASSIGN__BIT_FIELD_MASK =            eINSTANCE.getAssign_BitFieldMask();
		EAttribute ASSIGN__CHECK_CONFLICT =            eINSTANCE.getAssign_CheckConflict();
		EAttribute ASSIGN__CONFIGURATION_STEP =            eINSTANCE.getAssign_ConfigurationStep();
		EAttribute ASSIGN__CONFLICT_LEVEL =            eINSTANCE.getAssign_ConflictLevel();
		EAttribute ASSIGN__CONFLICT_MESSAGE =            eINSTANCE.getAssign_ConflictMessage();
		EAttribute ASSIGN__REGISTER =            eINSTANCE.getAssign_Register();
		EClass CONFIGURATION_SEQUENCE_TYPE =            eINSTANCE.getConfigurationSequenceType();
		EReference CONFIGURATION_SEQUENCE_TYPE__CONFIGURATION_STEP =            eINSTANCE.getConfigurationSequenceType_ConfigurationStep();
		EClass CONFIGURATION_STEP_TYPE =            eINSTANCE.getConfigurationStepType();
		EAttribute CONFIGURATION_STEP_TYPE__DESCRIPTION =            eINSTANCE.getConfigurationStepType_Description();
		EAttribute CONFIGURATION_STEP_TYPE__ID =            eINSTANCE.getConfigurationStepType_Id();
		EClass CONFLICT =            eINSTANCE.getConflict();
		EClass CONST_ASSIGN =            eINSTANCE.getConstAssign();
		EAttribute CONST_ASSIGN__BIT_FIELD_VALUE =            eINSTANCE.getConstAssign_BitFieldValue();
		/**
		 * Use these two literals for the conflict features of AllOf, AnyOf, Count, Imply, Not,
		 * OneOf and the IS_* tests, none of which has a conflict literal of its own.
		 */
		EClass CONSTRAINT_EXPRESSION =            eINSTANCE.getConstraintExpression();
		EAttribute CONSTRAINT_EXPRESSION__CONFLICT_LEVEL =            eINSTANCE.getConstraintExpression_ConflictLevel();
		EAttribute CONSTRAINT_EXPRESSION__CONFLICT_MESSAGE =            eINSTANCE.getConstraintExpression_ConflictMessage();
		EClass CONSTRAINT_ITEM =            eINSTANCE.getConstraintItem();
		EReference CONSTRAINT_ITEM__ONE_OF =            eINSTANCE.getConstraintItem_OneOf();
		EReference CONSTRAINT_ITEM__ANY_OF =            eINSTANCE.getConstraintItem_AnyOf();
		EReference CONSTRAINT_ITEM__ALL_OF =            eINSTANCE.getConstraintItem_AllOf();
		EReference CONSTRAINT_ITEM__COUNT =            eINSTANCE.getConstraintItem_Count();
		EReference CONSTRAINT_ITEM__NOT =            eINSTANCE.getConstraintItem_Not();
		EReference CONSTRAINT_ITEM__IMPLY =            eINSTANCE.getConstraintItem_Imply();
		EReference CONSTRAINT_ITEM__IS_REGISTER_SET =            eINSTANCE.getConstraintItem_IsRegisterSet();
		EReference CONSTRAINT_ITEM__IS_CONNECTED =            eINSTANCE.getConstraintItem_IsConnected();
		EReference CONSTRAINT_ITEM__IS_FUNCTIONAL_PROPERTY_SET =            eINSTANCE.getConstraintItem_IsFunctionalPropertySet();
		EReference CONSTRAINT_ITEM__IS_ENUM_PROPERTY_SET =            eINSTANCE.getConstraintItem_IsEnumPropertySet();
		EReference CONSTRAINT_ITEM__IS_NUMERAL_PROPERTY_SET =            eINSTANCE.getConstraintItem_IsNumeralPropertySet();
		EAttribute CONSTRAINT_ITEM__CONFLICT_LEVEL =            eINSTANCE.getConstraintItem_ConflictLevel();
		EAttribute CONSTRAINT_ITEM__CONFLICT_MESSAGE =            eINSTANCE.getConstraintItem_ConflictMessage();
		EClass CONSTRAINTS_TYPE =            eINSTANCE.getConstraintsType();
		EAttribute CONSTRAINTS_TYPE__GROUP =            eINSTANCE.getConstraintsType_Group();
		EReference CONSTRAINTS_TYPE__ASSERT =            eINSTANCE.getConstraintsType_Assert();
		EReference CONSTRAINTS_TYPE__CONFLICT =            eINSTANCE.getConstraintsType_Conflict();
		/**
		 * COUNT__MAX and COUNT__MIN are the only Count literals beyond the AllOf-style set.
		 */
		EClass COUNT =            eINSTANCE.getCount();
		EAttribute COUNT__CONSTRAINT_EXPRESSION_ELEMENT =            eINSTANCE.getCount_ConstraintExpressionElement();
		EReference COUNT__ONE_OF =            eINSTANCE.getCount_OneOf();
		EReference COUNT__ANY_OF =            eINSTANCE.getCount_AnyOf();
		EReference COUNT__ALL_OF =            eINSTANCE.getCount_AllOf();
		EReference COUNT__COUNT =            eINSTANCE.getCount_Count();
		EReference COUNT__NOT =            eINSTANCE.getCount_Not();
		EReference COUNT__IMPLY =            eINSTANCE.getCount_Imply();
		EReference COUNT__IS_REGISTER_SET =            eINSTANCE.getCount_IsRegisterSet();
		EReference COUNT__IS_CONNECTED =            eINSTANCE.getCount_IsConnected();
		EReference COUNT__IS_FUNCTIONAL_PROPERTY_SET =            eINSTANCE.getCount_IsFunctionalPropertySet();
		EReference COUNT__IS_ENUM_PROPERTY_SET =            eINSTANCE.getCount_IsEnumPropertySet();
		EReference COUNT__IS_NUMERAL_PROPERTY_SET =            eINSTANCE.getCount_IsNumeralPropertySet();
		EAttribute COUNT__MAX =            eINSTANCE.getCount_Max();
		EAttribute COUNT__MIN =            eINSTANCE.getCount_Min();
		EClass DISALLOW =            eINSTANCE.getDisallow();
		EAttribute DISALLOW__BIT_FIELD =            eINSTANCE.getDisallow_BitField();
		EAttribute DISALLOW__BIT_FIELD_MASK =            eINSTANCE.getDisallow_BitFieldMask();
		EAttribute DISALLOW__BIT_FIELD_VALUE =            eINSTANCE.getDisallow_BitFieldValue();
		EAttribute DISALLOW__CONFIGURATION_STEP =            eINSTANCE.getDisallow_ConfigurationStep();
		EAttribute DISALLOW__CONFLICT_LEVEL =            eINSTANCE.getDisallow_ConflictLevel();
		EAttribute DISALLOW__CONFLICT_MESSAGE =            eINSTANCE.getDisallow_ConflictMessage();
		EAttribute DISALLOW__REGISTER =            eINSTANCE.getDisallow_Register();
		EClass EXP_INTERVAL_MAPPING_TYPE =            eINSTANCE.getExpIntervalMappingType();
		EAttribute EXP_INTERVAL_MAPPING_TYPE__HI_INPUT_VALUE =            eINSTANCE.getExpIntervalMappingType_HiInputValue();
		EAttribute EXP_INTERVAL_MAPPING_TYPE__HI_OUTPUT_VALUE_LOG2 =            eINSTANCE.getExpIntervalMappingType_HiOutputValueLog2();
		EAttribute EXP_INTERVAL_MAPPING_TYPE__INPUT_VALUE_STEP =            eINSTANCE.getExpIntervalMappingType_InputValueStep();
		EAttribute EXP_INTERVAL_MAPPING_TYPE__LO_INPUT_VALUE =            eINSTANCE.getExpIntervalMappingType_LoInputValue();
		EAttribute EXP_INTERVAL_MAPPING_TYPE__LO_OUTPUT_VALUE_LOG2 =            eINSTANCE.getExpIntervalMappingType_LoOutputValueLog2();
		EAttribute EXP_INTERVAL_MAPPING_TYPE__OUTPUT_VALUE_LOG2_STEP =            eINSTANCE.getExpIntervalMappingType_OutputValueLog2Step();
		EAttribute EXP_INTERVAL_MAPPING_TYPE__OUTPUT_VALUE_OFFSET =            eINSTANCE.getExpIntervalMappingType_OutputValueOffset();
		EClass EXPR_ASSIGN =            eINSTANCE.getExprAssign();
		EAttribute EXPR_ASSIGN__VALUE_MASK =            eINSTANCE.getExprAssign_ValueMask();
		EClass EXPRESSION_ADD_TYPE =            eINSTANCE.getExpressionAddType();
		EAttribute EXPRESSION_ADD_TYPE__EXPRESSION_NODE =            eINSTANCE.getExpressionAddType_ExpressionNode();
		EReference EXPRESSION_ADD_TYPE__PROPERTY_VALUE =            eINSTANCE.getExpressionAddType_PropertyValue();
		EReference EXPRESSION_ADD_TYPE__CONST =            eINSTANCE.getExpressionAddType_Const();
		EReference EXPRESSION_ADD_TYPE__ADD =            eINSTANCE.getExpressionAddType_Add();
		EReference EXPRESSION_ADD_TYPE__SUB =            eINSTANCE.getExpressionAddType_Sub();
		EReference EXPRESSION_ADD_TYPE__MUL =            eINSTANCE.getExpressionAddType_Mul();
		EReference EXPRESSION_ADD_TYPE__DIV =            eINSTANCE.getExpressionAddType_Div();
		EReference EXPRESSION_ADD_TYPE__BITWISE_AND =            eINSTANCE.getExpressionAddType_BitwiseAnd();
		EReference EXPRESSION_ADD_TYPE__BITWISE_OR =            eINSTANCE.getExpressionAddType_BitwiseOr();
		EReference EXPRESSION_ADD_TYPE__RIGHT_SHIFT =            eINSTANCE.getExpressionAddType_RightShift();
		EReference EXPRESSION_ADD_TYPE__LEFT_SHIFT =            eINSTANCE.getExpressionAddType_LeftShift();
		EReference EXPRESSION_ADD_TYPE__MAPPING =            eINSTANCE.getExpressionAddType_Mapping();
		EClass EXPRESSION_BITWISE_AND_TYPE =            eINSTANCE.getExpressionBitwiseAndType();
		EAttribute EXPRESSION_BITWISE_AND_TYPE__EXPRESSION_NODE =            eINSTANCE.getExpressionBitwiseAndType_ExpressionNode();
		EReference EXPRESSION_BITWISE_AND_TYPE__PROPERTY_VALUE =            eINSTANCE.getExpressionBitwiseAndType_PropertyValue();
		EReference EXPRESSION_BITWISE_AND_TYPE__CONST =            eINSTANCE.getExpressionBitwiseAndType_Const();
		EReference EXPRESSION_BITWISE_AND_TYPE__ADD =            eINSTANCE.getExpressionBitwiseAndType_Add();
		EReference EXPRESSION_BITWISE_AND_TYPE__SUB =            eINSTANCE.getExpressionBitwiseAndType_Sub();
		EReference EXPRESSION_BITWISE_AND_TYPE__MUL =            eINSTANCE.getExpressionBitwiseAndType_Mul();
		EReference EXPRESSION_BITWISE_AND_TYPE__DIV =            eINSTANCE.getExpressionBitwiseAndType_Div();
		EReference EXPRESSION_BITWISE_AND_TYPE__BITWISE_AND =            eINSTANCE.getExpressionBitwiseAndType_BitwiseAnd();
		EReference EXPRESSION_BITWISE_AND_TYPE__BITWISE_OR =            eINSTANCE.getExpressionBitwiseAndType_BitwiseOr();
		EReference EXPRESSION_BITWISE_AND_TYPE__RIGHT_SHIFT =            eINSTANCE.getExpressionBitwiseAndType_RightShift();
		EReference EXPRESSION_BITWISE_AND_TYPE__LEFT_SHIFT =            eINSTANCE.getExpressionBitwiseAndType_LeftShift();
		EReference EXPRESSION_BITWISE_AND_TYPE__MAPPING =            eINSTANCE.getExpressionBitwiseAndType_Mapping();
		EClass EXPRESSION_BITWISE_OR_TYPE =            eINSTANCE.getExpressionBitwiseOrType();
		EAttribute EXPRESSION_BITWISE_OR_TYPE__EXPRESSION_NODE =            eINSTANCE.getExpressionBitwiseOrType_ExpressionNode();
		EReference EXPRESSION_BITWISE_OR_TYPE__PROPERTY_VALUE =            eINSTANCE.getExpressionBitwiseOrType_PropertyValue();
		EReference EXPRESSION_BITWISE_OR_TYPE__CONST =            eINSTANCE.getExpressionBitwiseOrType_Const();
		EReference EXPRESSION_BITWISE_OR_TYPE__ADD =            eINSTANCE.getExpressionBitwiseOrType_Add();
		EReference EXPRESSION_BITWISE_OR_TYPE__SUB =            eINSTANCE.getExpressionBitwiseOrType_Sub();
		EReference EXPRESSION_BITWISE_OR_TYPE__MUL =            eINSTANCE.getExpressionBitwiseOrType_Mul();
		EReference EXPRESSION_BITWISE_OR_TYPE__DIV =            eINSTANCE.getExpressionBitwiseOrType_Div();
		EReference EXPRESSION_BITWISE_OR_TYPE__BITWISE_AND =            eINSTANCE.getExpressionBitwiseOrType_BitwiseAnd();
		EReference EXPRESSION_BITWISE_OR_TYPE__BITWISE_OR =            eINSTANCE.getExpressionBitwiseOrType_BitwiseOr();
		EReference EXPRESSION_BITWISE_OR_TYPE__RIGHT_SHIFT =            eINSTANCE.getExpressionBitwiseOrType_RightShift();
		EReference EXPRESSION_BITWISE_OR_TYPE__LEFT_SHIFT =            eINSTANCE.getExpressionBitwiseOrType_LeftShift();
		EReference EXPRESSION_BITWISE_OR_TYPE__MAPPING =            eINSTANCE.getExpressionBitwiseOrType_Mapping();
		EClass EXPRESSION_CONST_TYPE =            eINSTANCE.getExpressionConstType();
		EAttribute EXPRESSION_CONST_TYPE__VALUE =            eINSTANCE.getExpressionConstType_Value();
		EClass EXPRESSION_DIV_TYPE =            eINSTANCE.getExpressionDivType();
		EAttribute EXPRESSION_DIV_TYPE__EXPRESSION_NODE =            eINSTANCE.getExpressionDivType_ExpressionNode();
		EReference EXPRESSION_DIV_TYPE__PROPERTY_VALUE =            eINSTANCE.getExpressionDivType_PropertyValue();
		EReference EXPRESSION_DIV_TYPE__CONST =            eINSTANCE.getExpressionDivType_Const();
		EReference EXPRESSION_DIV_TYPE__ADD =            eINSTANCE.getExpressionDivType_Add();
		EReference EXPRESSION_DIV_TYPE__SUB =            eINSTANCE.getExpressionDivType_Sub();
		EReference EXPRESSION_DIV_TYPE__MUL =            eINSTANCE.getExpressionDivType_Mul();
		EReference EXPRESSION_DIV_TYPE__DIV =            eINSTANCE.getExpressionDivType_Div();
		EReference EXPRESSION_DIV_TYPE__BITWISE_AND =            eINSTANCE.getExpressionDivType_BitwiseAnd();
		EReference EXPRESSION_DIV_TYPE__BITWISE_OR =            eINSTANCE.getExpressionDivType_BitwiseOr();
		EReference EXPRESSION_DIV_TYPE__RIGHT_SHIFT =            eINSTANCE.getExpressionDivType_RightShift();
		EReference EXPRESSION_DIV_TYPE__LEFT_SHIFT =            eINSTANCE.getExpressionDivType_LeftShift();
		EReference EXPRESSION_DIV_TYPE__MAPPING =            eINSTANCE.getExpressionDivType_Mapping();
		/**
		 * EXPRESSION_INPUT_TYPE, EXPRESSION_NODE_TYPE and MAPPING_NODE_TYPE appear as lone EClass
		 * literals because their feature counts are 0.
		 */
		EClass EXPRESSION_INPUT_TYPE =            eINSTANCE.getExpressionInputType();
		EClass EXPRESSION_LEFT_SHIFT_TYPE =            eINSTANCE.getExpressionLeftShiftType();
		EAttribute EXPRESSION_LEFT_SHIFT_TYPE__EXPRESSION_NODE =            eINSTANCE.getExpressionLeftShiftType_ExpressionNode();
		EReference EXPRESSION_LEFT_SHIFT_TYPE__PROPERTY_VALUE =            eINSTANCE.getExpressionLeftShiftType_PropertyValue();
		EReference EXPRESSION_LEFT_SHIFT_TYPE__CONST =            eINSTANCE.getExpressionLeftShiftType_Const();
		EReference EXPRESSION_LEFT_SHIFT_TYPE__ADD =            eINSTANCE.getExpressionLeftShiftType_Add();
		EReference EXPRESSION_LEFT_SHIFT_TYPE__SUB =            eINSTANCE.getExpressionLeftShiftType_Sub();
		EReference EXPRESSION_LEFT_SHIFT_TYPE__MUL =            eINSTANCE.getExpressionLeftShiftType_Mul();
		EReference EXPRESSION_LEFT_SHIFT_TYPE__DIV =            eINSTANCE.getExpressionLeftShiftType_Div();
		EReference EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_AND =            eINSTANCE.getExpressionLeftShiftType_BitwiseAnd();
		EReference EXPRESSION_LEFT_SHIFT_TYPE__BITWISE_OR =            eINSTANCE.getExpressionLeftShiftType_BitwiseOr();
		EReference EXPRESSION_LEFT_SHIFT_TYPE__RIGHT_SHIFT =            eINSTANCE.getExpressionLeftShiftType_RightShift();
		EReference EXPRESSION_LEFT_SHIFT_TYPE__LEFT_SHIFT =            eINSTANCE.getExpressionLeftShiftType_LeftShift();
		EReference EXPRESSION_LEFT_SHIFT_TYPE__MAPPING =            eINSTANCE.getExpressionLeftShiftType_Mapping();
		EClass EXPRESSION_MUL_TYPE =            eINSTANCE.getExpressionMulType();
		EAttribute EXPRESSION_MUL_TYPE__EXPRESSION_NODE =            eINSTANCE.getExpressionMulType_ExpressionNode();
		EReference EXPRESSION_MUL_TYPE__PROPERTY_VALUE =            eINSTANCE.getExpressionMulType_PropertyValue();
		EReference EXPRESSION_MUL_TYPE__CONST =            eINSTANCE.getExpressionMulType_Const();
		EReference EXPRESSION_MUL_TYPE__ADD =            eINSTANCE.getExpressionMulType_Add();
		EReference EXPRESSION_MUL_TYPE__SUB =            eINSTANCE.getExpressionMulType_Sub();
		EReference EXPRESSION_MUL_TYPE__MUL =            eINSTANCE.getExpressionMulType_Mul();
		EReference EXPRESSION_MUL_TYPE__DIV =            eINSTANCE.getExpressionMulType_Div();
		EReference EXPRESSION_MUL_TYPE__BITWISE_AND =            eINSTANCE.getExpressionMulType_BitwiseAnd();
		EReference EXPRESSION_MUL_TYPE__BITWISE_OR =            eINSTANCE.getExpressionMulType_BitwiseOr();
		EReference EXPRESSION_MUL_TYPE__RIGHT_SHIFT =            eINSTANCE.getExpressionMulType_RightShift();
		EReference EXPRESSION_MUL_TYPE__LEFT_SHIFT =            eINSTANCE.getExpressionMulType_LeftShift();
		EReference EXPRESSION_MUL_TYPE__MAPPING =            eINSTANCE.getExpressionMulType_Mapping();
		EClass EXPRESSION_NODE_TYPE =            eINSTANCE.getExpressionNodeType();
		EClass EXPRESSION_RIGHT_SHIFT_TYPE =            eINSTANCE.getExpressionRightShiftType();
		EAttribute EXPRESSION_RIGHT_SHIFT_TYPE__EXPRESSION_NODE =            eINSTANCE.getExpressionRightShiftType_ExpressionNode();
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__PROPERTY_VALUE =            eINSTANCE.getExpressionRightShiftType_PropertyValue();
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__CONST =            eINSTANCE.getExpressionRightShiftType_Const();
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__ADD =            eINSTANCE.getExpressionRightShiftType_Add();
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__SUB =            eINSTANCE.getExpressionRightShiftType_Sub();
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__MUL =            eINSTANCE.getExpressionRightShiftType_Mul();
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__DIV =            eINSTANCE.getExpressionRightShiftType_Div();
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__BITWISE_AND =            eINSTANCE.getExpressionRightShiftType_BitwiseAnd();
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__BITWISE_OR =            eINSTANCE.getExpressionRightShiftType_BitwiseOr();
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__RIGHT_SHIFT =            eINSTANCE.getExpressionRightShiftType_RightShift();
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__LEFT_SHIFT =            eINSTANCE.getExpressionRightShiftType_LeftShift();
		EReference EXPRESSION_RIGHT_SHIFT_TYPE__MAPPING =            eINSTANCE.getExpressionRightShiftType_Mapping();
		EClass MAPPING_NODE_TYPE =            eINSTANCE.getMappingNodeType();
		EClass EXPRESSION_SUB_TYPE =            eINSTANCE.getExpressionSubType();
		EAttribute EXPRESSION_SUB_TYPE__EXPRESSION_NODE =            eINSTANCE.getExpressionSubType_ExpressionNode();
		EReference EXPRESSION_SUB_TYPE__PROPERTY_VALUE =            eINSTANCE.getExpressionSubType_PropertyValue();
		EReference EXPRESSION_SUB_TYPE__CONST =            eINSTANCE.getExpressionSubType_Const();
		EReference EXPRESSION_SUB_TYPE__ADD =            eINSTANCE.getExpressionSubType_Add();
		EReference EXPRESSION_SUB_TYPE__SUB =            eINSTANCE.getExpressionSubType_Sub();
		EReference EXPRESSION_SUB_TYPE__MUL =            eINSTANCE.getExpressionSubType_Mul();
		EReference EXPRESSION_SUB_TYPE__DIV =            eINSTANCE.getExpressionSubType_Div();
		EReference EXPRESSION_SUB_TYPE__BITWISE_AND =            eINSTANCE.getExpressionSubType_BitwiseAnd();
		EReference EXPRESSION_SUB_TYPE__BITWISE_OR =            eINSTANCE.getExpressionSubType_BitwiseOr();
		EReference EXPRESSION_SUB_TYPE__RIGHT_SHIFT =            eINSTANCE.getExpressionSubType_RightShift();
		EReference EXPRESSION_SUB_TYPE__LEFT_SHIFT =            eINSTANCE.getExpressionSubType_LeftShift();
		EReference EXPRESSION_SUB_TYPE__MAPPING =            eINSTANCE.getExpressionSubType_Mapping();
		EClass FUNCTIONAL_PROPERTY_REF_TYPE =            eINSTANCE.getFunctionalPropertyRefType();
		EAttribute FUNCTIONAL_PROPERTY_REF_TYPE__FUNCTIONAL_PROPERTY =            eINSTANCE.getFunctionalPropertyRefType_FunctionalProperty();
		EAttribute FUNCTIONAL_PROPERTY_REF_TYPE__STATE =            eINSTANCE.getFunctionalPropertyRefType_State();
		EClass IMPLY =            eINSTANCE.getImply();
		EAttribute IMPLY__CONSTRAINT_EXPRESSION_ELEMENT =            eINSTANCE.getImply_ConstraintExpressionElement();
		EReference IMPLY__ONE_OF =            eINSTANCE.getImply_OneOf();
		EReference IMPLY__ANY_OF =            eINSTANCE.getImply_AnyOf();
		EReference IMPLY__ALL_OF =            eINSTANCE.getImply_AllOf();
		EReference IMPLY__COUNT =            eINSTANCE.getImply_Count();
		EReference IMPLY__NOT =            eINSTANCE.getImply_Not();
		EReference IMPLY__IMPLY =            eINSTANCE.getImply_Imply();
		EReference IMPLY__IS_REGISTER_SET =            eINSTANCE.getImply_IsRegisterSet();
		EReference IMPLY__IS_CONNECTED =            eINSTANCE.getImply_IsConnected();
		EReference IMPLY__IS_FUNCTIONAL_PROPERTY_SET =            eINSTANCE.getImply_IsFunctionalPropertySet();
		EReference IMPLY__IS_ENUM_PROPERTY_SET =            eINSTANCE.getImply_IsEnumPropertySet();
		EReference IMPLY__IS_NUMERAL_PROPERTY_SET =            eINSTANCE.getImply_IsNumeralPropertySet();
		EClass INTERVAL_MAPPING_TYPE =            eINSTANCE.getIntervalMappingType();
		EAttribute INTERVAL_MAPPING_TYPE__HI_INPUT_VALUE =            eINSTANCE.getIntervalMappingType_HiInputValue();
		EAttribute INTERVAL_MAPPING_TYPE__HI_OUTPUT_VALUE =            eINSTANCE.getIntervalMappingType_HiOutputValue();
		EAttribute INTERVAL_MAPPING_TYPE__INPUT_VALUE_STEP =            eINSTANCE.getIntervalMappingType_InputValueStep();
		EAttribute INTERVAL_MAPPING_TYPE__LO_INPUT_VALUE =            eINSTANCE.getIntervalMappingType_LoInputValue();
		EAttribute INTERVAL_MAPPING_TYPE__LO_OUTPUT_VALUE =            eINSTANCE.getIntervalMappingType_LoOutputValue();
		EAttribute INTERVAL_MAPPING_TYPE__OUTPUT_VALUE_STEP =            eINSTANCE.getIntervalMappingType_OutputValueStep();
		/**
		 * IS_CONNECTED has two EReference and three EAttribute literals. The constant names alone
		 * do not say which is which, so check the declared type before using one where a reference
		 * is required.
		 */
		EClass IS_CONNECTED =            eINSTANCE.getIsConnected();
		EReference IS_CONNECTED__PERIPHERAL_SIGNAL_REF =            eINSTANCE.getIsConnected_PeripheralSignalRef();
		EReference IS_CONNECTED__NON_PERIPHERAL_PIN_FUNCTION_REF =            eINSTANCE.getIsConnected_NonPeripheralPinFunctionRef();
		EAttribute IS_CONNECTED__PIN_NAME =            eINSTANCE.getIsConnected_PinName();
		EAttribute IS_CONNECTED__SIGNAL_ROUTE_REF =            eINSTANCE.getIsConnected_SignalRouteRef();
		EAttribute IS_CONNECTED__CONFIGURATION =            eINSTANCE.getIsConnected_Configuration();
		EClass IS_ENUM_PROPERTY_SET =            eINSTANCE.getIsEnumPropertySet();
		EAttribute IS_ENUM_PROPERTY_SET__PROPERTY_ID =            eINSTANCE.getIsEnumPropertySet_PropertyId();
		EAttribute IS_ENUM_PROPERTY_SET__STATE_ID =            eINSTANCE.getIsEnumPropertySet_StateId();
		EClass IS_FUNCTIONAL_PROPERTY_CONFIGURED =            eINSTANCE.getIsFunctionalPropertyConfigured();
		EReference IS_FUNCTIONAL_PROPERTY_CONFIGURED__FUNCTIONAL_PROPERTY_REF =            eINSTANCE.getIsFunctionalPropertyConfigured_FunctionalPropertyRef();
		EAttribute IS_FUNCTIONAL_PROPERTY_CONFIGURED__PIN_NAME =            eINSTANCE.getIsFunctionalPropertyConfigured_PinName();
		EClass IS_NUMERAL_PROPERTY_SET =            eINSTANCE.getIsNumeralPropertySet();
		EAttribute IS_NUMERAL_PROPERTY_SET__PROPERTY_ID =            eINSTANCE.getIsNumeralPropertySet_PropertyId();
		EAttribute IS_NUMERAL_PROPERTY_SET__VALUE =            eINSTANCE.getIsNumeralPropertySet_Value();
		EClass IS_REGISTER_SET =            eINSTANCE.getIsRegisterSet();
		EAttribute IS_REGISTER_SET__BIT_FIELD =            eINSTANCE.getIsRegisterSet_BitField();
		EAttribute IS_REGISTER_SET__BIT_FIELD_MASK =            eINSTANCE.getIsRegisterSet_BitFieldMask();
		EAttribute IS_REGISTER_SET__BIT_FIELD_VALUE =            eINSTANCE.getIsRegisterSet_BitFieldValue();
		EAttribute IS_REGISTER_SET__CONFIGURATION_STEP =            eINSTANCE.getIsRegisterSet_ConfigurationStep();
		EAttribute IS_REGISTER_SET__REGISTER =            eINSTANCE.getIsRegisterSet_Register();
		EClass MAPPING =            eINSTANCE.getMapping();
		EAttribute MAPPING__GROUP =            eINSTANCE.getMapping_Group();
		EReference MAPPING__VALUE_MAPPING =            eINSTANCE.getMapping_ValueMapping();
		EReference MAPPING__INTERVAL_MAPPING =            eINSTANCE.getMapping_IntervalMapping();
		EReference MAPPING__EXP_INTERVAL_MAPPING =            eINSTANCE.getMapping_ExpIntervalMapping();
		EReference MAPPING__MAPPING_INPUT =            eINSTANCE.getMapping_MappingInput();
		EClass MAPPING_INPUT_TYPE =            eINSTANCE.getMappingInputType();
		EReference MAPPING_INPUT_TYPE__PROPERTY_VALUE =            eINSTANCE.getMappingInputType_PropertyValue();
		EReference MAPPING_INPUT_TYPE__CONST =            eINSTANCE.getMappingInputType_Const();
		EReference MAPPING_INPUT_TYPE__ADD =            eINSTANCE.getMappingInputType_Add();
		EReference MAPPING_INPUT_TYPE__SUB =            eINSTANCE.getMappingInputType_Sub();
		EReference MAPPING_INPUT_TYPE__MUL =            eINSTANCE.getMappingInputType_Mul();
		EReference MAPPING_INPUT_TYPE__DIV =            eINSTANCE.getMappingInputType_Div();
		EReference MAPPING_INPUT_TYPE__BITWISE_AND =            eINSTANCE.getMappingInputType_BitwiseAnd();
		EReference MAPPING_INPUT_TYPE__BITWISE_OR =            eINSTANCE.getMappingInputType_BitwiseOr();
		EReference MAPPING_INPUT_TYPE__RIGHT_SHIFT =            eINSTANCE.getMappingInputType_RightShift();
		EReference MAPPING_INPUT_TYPE__LEFT_SHIFT =            eINSTANCE.getMappingInputType_LeftShift();
		EReference MAPPING_INPUT_TYPE__MAPPING =            eINSTANCE.getMappingInputType_Mapping();
		EClass NOT =            eINSTANCE.getNot();
		EReference NOT__ONE_OF =            eINSTANCE.getNot_OneOf();
		EReference NOT__ANY_OF =            eINSTANCE.getNot_AnyOf();
		EReference NOT__ALL_OF =            eINSTANCE.getNot_AllOf();
		EReference NOT__COUNT =            eINSTANCE.getNot_Count();
		EReference NOT__NOT =            eINSTANCE.getNot_Not();
		EReference NOT__IMPLY =            eINSTANCE.getNot_Imply();
		EReference NOT__IS_REGISTER_SET =            eINSTANCE.getNot_IsRegisterSet();
		EReference NOT__IS_CONNECTED =            eINSTANCE.getNot_IsConnected();
		EReference NOT__IS_FUNCTIONAL_PROPERTY_SET =            eINSTANCE.getNot_IsFunctionalPropertySet();
		EReference NOT__IS_ENUM_PROPERTY_SET =            eINSTANCE.getNot_IsEnumPropertySet();
		EReference NOT__IS_NUMERAL_PROPERTY_SET =            eINSTANCE.getNot_IsNumeralPropertySet();
		EClass ONE_OF =            eINSTANCE.getOneOf();
		EAttribute ONE_OF__CONSTRAINT_EXPRESSION_ELEMENT =            eINSTANCE.getOneOf_ConstraintExpressionElement();
		EReference ONE_OF__ONE_OF =            eINSTANCE.getOneOf_OneOf();
		EReference ONE_OF__ANY_OF =            eINSTANCE.getOneOf_AnyOf();
		EReference ONE_OF__ALL_OF =            eINSTANCE.getOneOf_AllOf();
		EReference ONE_OF__COUNT =            eINSTANCE.getOneOf_Count();
		EReference ONE_OF__NOT =            eINSTANCE.getOneOf_Not();
		EReference ONE_OF__IMPLY =            eINSTANCE.getOneOf_Imply();
		EReference ONE_OF__IS_REGISTER_SET =            eINSTANCE.getOneOf_IsRegisterSet();
		EReference ONE_OF__IS_CONNECTED =            eINSTANCE.getOneOf_IsConnected();
		EReference ONE_OF__IS_FUNCTIONAL_PROPERTY_SET =            eINSTANCE.getOneOf_IsFunctionalPropertySet();
		EReference ONE_OF__IS_ENUM_PROPERTY_SET =            eINSTANCE.getOneOf_IsEnumPropertySet();
		EReference ONE_OF__IS_NUMERAL_PROPERTY_SET =            eINSTANCE.getOneOf_IsNumeralPropertySet();
		/**
		 * These are the literals for the mask slots of every assign-style class and of Disallow,
		 * none of which has mask literals of its own.
		 */
		EClass SET_CLEAR_MASK =            eINSTANCE.getSetClearMask();
		EAttribute SET_CLEAR_MASK__CLEAR_MASK =            eINSTANCE.getSetClearMask_ClearMask();
		EAttribute SET_CLEAR_MASK__SET_MASK =            eINSTANCE.getSetClearMask_SetMask();
		EClass VALUE_MAPPING_TYPE =            eINSTANCE.getValueMappingType();
		EAttribute VALUE_MAPPING_TYPE__INPUT_VALUE =            eINSTANCE.getValueMappingType_InputValue();
		EAttribute VALUE_MAPPING_TYPE__OUTPUT_VALUE =            eINSTANCE.getValueMappingType_OutputValue();
		/**
		 * Inside Literals, the simple name CONFLICT_LEVEL refers to this EEnum field and hides the
		 * outer int CONFLICT_LEVEL, which is classifier ID 41. Qualify with
		 * IRegisterSequencePackage to reach the number from here.
		 */
		EEnum CONFLICT_LEVEL =            eINSTANCE.getConflictLevel();
		EDataType CONFLICT_LEVEL_OBJECT =            eINSTANCE.getConflictLevelObject();
		EDataType NUMBER =            eINSTANCE.getNumber();
		EDataType NUM_IDENTIFIER =            eINSTANCE.getNumIdentifier();

	}
}
