package com.lorridor.core.cpumodel.emf.registersequence.util;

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
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.cpumodel.emf.registersequence.IValueMappingType;
import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

import java.util.Map;

import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeUtil;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeValidator;

/**
 * The <b>Validator</b> for the model.
 * @see com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage
 */
public class RegisterSequenceValidator extends EObjectValidator {

    /**
     * The shared validator instance.
     */
    public static final RegisterSequenceValidator INSTANCE = new RegisterSequenceValidator();

    /**
     * A constant for the {@link org.eclipse.emf.common.util.Diagnostic#getSource() source} of diagnostic {@link org.eclipse.emf.common.util.Diagnostic#getCode() codes} from this package.
     * @see org.eclipse.emf.common.util.Diagnostic#getSource()
     * @see org.eclipse.emf.common.util.Diagnostic#getCode()
     */
    public static final String DIAGNOSTIC_SOURCE = "com.lorridor.core.cpumodel.emf.registersequence";

    /**
     * A constant with a fixed name that can be used as the base value for additional hand written constants.
     */
    private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 0;

    /**
     * A constant with a fixed name that can be used as the base value for additional hand written constants in a derived class.
     */
    protected static final int DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT;

    /**
     * The cached base package validator.
     */
    protected XMLTypeValidator xmlTypeValidator;

    /**
     * Creates an instance of the validator.
     */
    public RegisterSequenceValidator() {
        // The base class is set up first; apart from the cached XML type validator this class
        // keeps no per-instance state, so INSTANCE can be used by every caller.
        super();
        // Holds the shared XML type validator from the base XML type package.
        xmlTypeValidator = XMLTypeValidator.INSTANCE;
    }

    /**
     * Returns the package of this validator switch.
     */
    protected EPackage getEPackage() {
      // EObjectValidator checks that an object's class belongs to this package before it
      // dispatches by classifier ID, so this must be the register sequence package singleton.
      return IRegisterSequencePackage.eINSTANCE;
    }

    /**
     * Calls <code>validateXXX</code> for the corresponding classifier of the model.
     */
    @Override
    protected boolean validate(int classifierID, Object value, DiagnosticChain diagnostics, Map<Object, Object> context) {
        // Case numbers are the classifier IDs of IRegisterSequencePackage and must match that
        // package's numbering exactly. The numbering is not alphabetical: Mapping Node Type sits
        // at 25, between the right shift and subtraction types. Adding or reordering classifiers
        // in the package means renumbering here. A mismatch either throws a ClassCastException or
        // runs another classifier's checks.
        switch (classifierID) {
            case 0:
                // IDs 0 to 40 are model classes, and each one gets only the default EObject
                // constraints.
                return validateAllOf((IAllOf)value, diagnostics, context);
            case 1:
                return validateAnyOf((IAnyOf)value, diagnostics, context);
            case 2:
                return validateAssert((IAssert)value, diagnostics, context);
            case 3:
                return validateAssign((IAssign)value, diagnostics, context);
            case 4:
                return validateConfigurationSequenceType((IConfigurationSequenceType)value, diagnostics, context);
            case 5:
                return validateConfigurationStepType((IConfigurationStepType)value, diagnostics, context);
            case 6:
                return validateConflict((IConflict)value, diagnostics, context);
            case 7:
                return validateConstAssign((IConstAssign)value, diagnostics, context);
            case 8:
                return validateConstraintExpression((IConstraintExpression)value, diagnostics, context);
            case 9:
                return validateConstraintItem((IConstraintItem)value, diagnostics, context);
            case 10:
                return validateConstraintsType((IConstraintsType)value, diagnostics, context);
            case 11:
                return validateCount((ICount)value, diagnostics, context);
            case 12:
                return validateDisallow((IDisallow)value, diagnostics, context);
            case 13:
                return validateExpIntervalMappingType((IExpIntervalMappingType)value, diagnostics, context);
            case 14:
                return validateExprAssign((IExprAssign)value, diagnostics, context);
            case 15:
                return validateExpressionAddType((IExpressionAddType)value, diagnostics, context);
            case 16:
                return validateExpressionBitwiseAndType((IExpressionBitwiseAndType)value, diagnostics, context);
            case 17:
                return validateExpressionBitwiseOrType((IExpressionBitwiseOrType)value, diagnostics, context);
            case 18:
                return validateExpressionConstType((IExpressionConstType)value, diagnostics, context);
            case 19:
                return validateExpressionDivType((IExpressionDivType)value, diagnostics, context);
            case 20:
                return validateExpressionInputType((IExpressionInputType)value, diagnostics, context);
            case 21:
                return validateExpressionLeftShiftType((IExpressionLeftShiftType)value, diagnostics, context);
            case 22:
                return validateExpressionMulType((IExpressionMulType)value, diagnostics, context);
            case 23:
                return validateExpressionNodeType((IExpressionNodeType)value, diagnostics, context);
            case 24:
                return validateExpressionRightShiftType((IExpressionRightShiftType)value, diagnostics, context);
            case 25:
                return validateMappingNodeType((IMappingNodeType)value, diagnostics, context);
            case 26:
                return validateExpressionSubType((IExpressionSubType)value, diagnostics, context);
            case 27:
                return validateFunctionalPropertyRefType((IFunctionalPropertyRefType)value, diagnostics, context);
            case 28:
                return validateImply((IImply)value, diagnostics, context);
            case 29:
                return validateIntervalMappingType((IIntervalMappingType)value, diagnostics, context);
            case 30:
                return validateIsConnected((IIsConnected)value, diagnostics, context);
            case 31:
                return validateIsEnumPropertySet((IIsEnumPropertySet)value, diagnostics, context);
            case 32:
                return validateIsFunctionalPropertyConfigured((IIsFunctionalPropertyConfigured)value, diagnostics, context);
            case 33:
                return validateIsNumeralPropertySet((IIsNumeralPropertySet)value, diagnostics, context);
            case 34:
                return validateIsRegisterSet((IIsRegisterSet)value, diagnostics, context);
            case 35:
                return validateMapping((IMapping)value, diagnostics, context);
            case 36:
                return validateMappingInputType((IMappingInputType)value, diagnostics, context);
            case 37:
                return validateNot((INot)value, diagnostics, context);
            case 38:
                return validateOneOf((IOneOf)value, diagnostics, context);
            case 39:
                return validateSetClearMask((ISetClearMask)value, diagnostics, context);
            case 40:
                return validateValueMappingType((IValueMappingType)value, diagnostics, context);
            case 41:
                // IDs 41 to 44 are data types, so the value is a plain ConflictLevel, NumberFormat
                // or String rather than an EObject.
                return validateConflictLevel((ConflictLevel)value, diagnostics, context);
            case 42:
                // The object form of Conflict Level uses the same ConflictLevel enum as ID 41.
                return validateConflictLevelObject((ConflictLevel)value, diagnostics, context);
            case 43:
                // Number (43) and Num Identifier (44) are the only classifiers with a check of
                // their own, which is a pattern match.
                return validateNumber((NumberFormat)value, diagnostics, context);
            case 44:
                return validateNumIdentifier((String)value, diagnostics, context);
            default:
                // Any ID outside 0 to 44 is accepted without adding a diagnostic.
                return true;
        }
    }

    /**
     * Returns the resource locator that will be used to fetch messages for this validator's diagnostics.
     */
    @Override
    public ResourceLocator getResourceLocator() {
        // Delegates to EObjectValidator, so message texts come from EMF's own resources and not
        // from a bundle in this package.
        return super.getResourceLocator();
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>All Of</em>'.
     */
    public boolean validateAllOf(IAllOf allOf, DiagnosticChain diagnostics, Map<Object, Object> context) {
        // validate_EveryDefaultConstraint runs EMF's standard checks: no circular containment,
        // multiplicity bounds, resolvable proxies, valid data values and unique IDs. With a null
        // diagnostics chain it stops at the first failure. With a chain it keeps going and records
        // every problem. Every model class in this validator relies on these checks alone.
        return validate_EveryDefaultConstraint(allOf, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Any Of</em>'.
     */
    public boolean validateAnyOf(IAnyOf anyOf, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(anyOf, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Assert</em>'.
     */
    public boolean validateAssert(IAssert assert_, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(assert_, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Assign</em>'.
     */
    public boolean validateAssign(IAssign assign, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(assign, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Configuration Sequence Type</em>'.
     */
    public boolean validateConfigurationSequenceType(IConfigurationSequenceType configurationSequenceType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(configurationSequenceType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Configuration Step Type</em>'.
     */
    public boolean validateConfigurationStepType(IConfigurationStepType configurationStepType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(configurationStepType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Conflict</em>'.
     */
    public boolean validateConflict(IConflict conflict, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(conflict, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Const Assign</em>'.
     */
    public boolean validateConstAssign(IConstAssign constAssign, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(constAssign, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Constraint Expression</em>'.
     */
    public boolean validateConstraintExpression(IConstraintExpression constraintExpression, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(constraintExpression, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Constraint Item</em>'.
     */
    public boolean validateConstraintItem(IConstraintItem constraintItem, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(constraintItem, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Constraints Type</em>'.
     */
    public boolean validateConstraintsType(IConstraintsType constraintsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(constraintsType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Count</em>'.
     */
    public boolean validateCount(ICount count, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(count, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Disallow</em>'.
     */
    public boolean validateDisallow(IDisallow disallow, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(disallow, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Exp Interval Mapping Type</em>'.
     */
    public boolean validateExpIntervalMappingType(IExpIntervalMappingType expIntervalMappingType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(expIntervalMappingType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Expr Assign</em>'.
     */
    public boolean validateExprAssign(IExprAssign exprAssign, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(exprAssign, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Expression Add Type</em>'.
     */
    public boolean validateExpressionAddType(IExpressionAddType expressionAddType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(expressionAddType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Expression Bitwise And Type</em>'.
     */
    public boolean validateExpressionBitwiseAndType(IExpressionBitwiseAndType expressionBitwiseAndType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(expressionBitwiseAndType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Expression Bitwise Or Type</em>'.
     */
    public boolean validateExpressionBitwiseOrType(IExpressionBitwiseOrType expressionBitwiseOrType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(expressionBitwiseOrType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Expression Const Type</em>'.
     */
    public boolean validateExpressionConstType(IExpressionConstType expressionConstType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(expressionConstType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Expression Div Type</em>'.
     */
    public boolean validateExpressionDivType(IExpressionDivType expressionDivType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        // Only the structural checks run here, so a divisor that evaluates to zero is not rejected
        // at this stage.
        return validate_EveryDefaultConstraint(expressionDivType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Expression Input Type</em>'.
     */
    public boolean validateExpressionInputType(IExpressionInputType expressionInputType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(expressionInputType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Expression Left Shift Type</em>'.
     */
    public boolean validateExpressionLeftShiftType(IExpressionLeftShiftType expressionLeftShiftType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        // The shift amount is not range-checked here; any value that passes the default checks is
        // accepted.
        return validate_EveryDefaultConstraint(expressionLeftShiftType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Expression Mul Type</em>'.
     */
    public boolean validateExpressionMulType(IExpressionMulType expressionMulType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(expressionMulType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Expression Node Type</em>'.
     */
    public boolean validateExpressionNodeType(IExpressionNodeType expressionNodeType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        // The abstract node type gets the same default checks as the concrete expression types. No
        // rule here relates an expression's operands to each other.
        return validate_EveryDefaultConstraint(expressionNodeType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Expression Right Shift Type</em>'.
     */
    public boolean validateExpressionRightShiftType(IExpressionRightShiftType expressionRightShiftType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(expressionRightShiftType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Mapping Node Type</em>'.
     */
    public boolean validateMappingNodeType(IMappingNodeType mappingNodeType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        // Mapping Node Type is reached from ID 25, which lies inside the expression type range,
        // not next to the other mapping classifiers.
        return validate_EveryDefaultConstraint(mappingNodeType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Expression Sub Type</em>'.
     */
    public boolean validateExpressionSubType(IExpressionSubType expressionSubType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(expressionSubType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Functional Property Ref Type</em>'.
     */
    public boolean validateFunctionalPropertyRefType(IFunctionalPropertyRefType functionalPropertyRefType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(functionalPropertyRefType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Imply</em>'.
     */
    public boolean validateImply(IImply imply, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(imply, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Interval Mapping Type</em>'.
     */
    public boolean validateIntervalMappingType(IIntervalMappingType intervalMappingType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(intervalMappingType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Is Connected</em>'.
     */
    public boolean validateIsConnected(IIsConnected isConnected, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(isConnected, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Is Enum Property Set</em>'.
     */
    public boolean validateIsEnumPropertySet(IIsEnumPropertySet isEnumPropertySet, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(isEnumPropertySet, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Is Functional Property Configured</em>'.
     */
    public boolean validateIsFunctionalPropertyConfigured(IIsFunctionalPropertyConfigured isFunctionalPropertyConfigured, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(isFunctionalPropertyConfigured, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Is Numeral Property Set</em>'.
     */
    public boolean validateIsNumeralPropertySet(IIsNumeralPropertySet isNumeralPropertySet, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(isNumeralPropertySet, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Is Register Set</em>'.
     */
    public boolean validateIsRegisterSet(IIsRegisterSet isRegisterSet, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(isRegisterSet, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Mapping</em>'.
     */
    public boolean validateMapping(IMapping mapping, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(mapping, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Mapping Input Type</em>'.
     */
    public boolean validateMappingInputType(IMappingInputType mappingInputType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(mappingInputType, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Not</em>'.
     */
    public boolean validateNot(INot not, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(not, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>One Of</em>'.
     */
    public boolean validateOneOf(IOneOf oneOf, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(oneOf, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Set Clear Mask</em>'.
     */
    public boolean validateSetClearMask(ISetClearMask setClearMask, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(setClearMask, diagnostics, context);
    }

    /**
     * Validates the Constraint_Every_Default constraint of '<em>Value Mapping Type</em>'.
     */
    public boolean validateValueMappingType(IValueMappingType valueMappingType, DiagnosticChain diagnostics, Map<Object, Object> context) {
        return validate_EveryDefaultConstraint(valueMappingType, diagnostics, context);
    }

    /**
     * Validates '<em>Conflict Level</em>'; every value is accepted.
     */
    public boolean validateConflictLevel(ConflictLevel conflictLevel, DiagnosticChain diagnostics, Map<Object, Object> context) {
        // A ConflictLevel parameter can only hold one of the enum's declared literals or null, so
        // no range check is needed.
        return true;
    }

    /**
     * Validates '<em>Conflict Level Object</em>'; every value is accepted.
     */
    public boolean validateConflictLevelObject(ConflictLevel conflictLevelObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
        // Behaves the same as validateConflictLevel; null is accepted here too.
        return true;
    }

    /**
     * Validates '<em>Number</em>' against its pattern constraint.
     */
    public boolean validateNumber(NumberFormat number, DiagnosticChain diagnostics, Map<Object, Object> context) {
        // The pattern is the only rule for Number, so its result is the whole result.
        boolean result = validateNumber_Pattern(number, diagnostics, context);
        return result;
    }

    /**
     * The cached pattern and pattern matcher validator for '<em>Number</em>'.
     * Supports decimal, hex and binary numbers.
     * @see #validateNumber_Pattern
     */
    public static final PatternMatcher [][] NUMBER__PATTERN__VALUES =
        new PatternMatcher [][] {
            new PatternMatcher [] {
                XMLTypeUtil.createPatternMatcher("0[xX][0-9A-Fa-f]+"),
                XMLTypeUtil.createPatternMatcher("0[bB][01]+"),
                XMLTypeUtil.createPatternMatcher("[1-9][0-9]*"),
                XMLTypeUtil.createPatternMatcher("0")
             }
         };

    /**
     * Validates the Pattern constraint of '<em>Number</em>'.
     * @see #NUMBER__PATTERN__VALUES
     */
    public boolean validateNumber_Pattern(NumberFormat number, DiagnosticChain diagnostics, Map<Object, Object> context) {
        // validatePattern matches the value's string literal against the matchers. Within one
        // inner array any single pattern may match, and every inner array must match. Each XML
        // Schema pattern has to cover the whole literal. So "0x1F" (hex), "0b101" (binary), "42"
        // and "0" pass. "042" fails because a decimal may start with 0 only when it is exactly
        // "0". "-5" and "+5" fail because no sign is allowed. "0x" and "0b" fail because the
        // prefix must be followed by at least one digit. The prefix letter may be either case, so
        // "0XFF" and "0B1" pass too. On failure a diagnostic for the Number data type is added to
        // the chain if one was given.
        return validatePattern
            (IRegisterSequencePackage.Literals.NUMBER,
             number,
             NUMBER__PATTERN__VALUES,
             diagnostics,
             context);
    }

    /**
     * Validates '<em>Num Identifier</em>' against its pattern constraint.
     */
    public boolean validateNumIdentifier(String numIdentifier, DiagnosticChain diagnostics, Map<Object, Object> context) {
        // The pattern is the only rule for Num Identifier.
        boolean result = validateNumIdentifier_Pattern(numIdentifier, diagnostics, context);
        return result;
    }

    /**
     * The cached pattern and pattern matcher validator for '<em>Num Identifier</em>'.
     * Letters, digits and underscores, similar to a Java identifier.
     * @see #validateNumIdentifier_Pattern
     */
    public static final PatternMatcher [][] NUM_IDENTIFIER__PATTERN__VALUES =
        new PatternMatcher [][] {
            new PatternMatcher [] {
                XMLTypeUtil.createPatternMatcher("[0-9A-Za-z_]+")

            }
        };

    /**
     * Validates the Pattern constraint of '<em>Num Identifier</em>'.
     * @see #NUM_IDENTIFIER__PATTERN__VALUES
     */
    public boolean validateNumIdentifier_Pattern(String numIdentifier, DiagnosticChain diagnostics, Map<Object, Object> context) {
        // The single pattern must cover the whole value: one or more ASCII letters, digits or
        // underscores, in any order. "CLK_DIV", "_x" and "2" all pass, since a leading digit is
        // allowed. "A-B", "A B" and any value with non-ASCII letters fail.
        return validatePattern
            (IRegisterSequencePackage.Literals.NUM_IDENTIFIER,
             numIdentifier,
             NUM_IDENTIFIER__PATTERN__VALUES,
             diagnostics,
             context);
    }

} // RegisterSequenceValidator
