package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;
import com.lorridor.core.cpumodel.pinsmodel.PinsModelException;

import java.math.BigInteger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Set Clear Mask</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.SetClearMaskImpl#getClearMask <em>Clear Mask</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.SetClearMaskImpl#getSetMask <em>Set Mask</em>}</li>
 * </ul>
 *
 * @generated
 */
public abstract class SetClearMaskImpl extends EObjectImpl implements ISetClearMask {
	/**
	 * The default value of the '{@link #getClearMask() <em>Clear Mask</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getClearMask()
	 * @generated
	 * @ordered
	 */
	protected static final BigInteger CLEAR_MASK_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getClearMask() <em>Clear Mask</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getClearMask()
	 * @generated
	 * @ordered
	 */
	protected BigInteger clearMask = CLEAR_MASK_EDEFAULT;

	/**
	 * The default value of the '{@link #getSetMask() <em>Set Mask</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSetMask()
	 * @generated
	 * @ordered
	 */
	protected static final BigInteger SET_MASK_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getSetMask() <em>Set Mask</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSetMask()
	 * @generated
	 * @ordered
	 */
	protected BigInteger setMask = SET_MASK_EDEFAULT;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected SetClearMaskImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.SET_CLEAR_MASK;
	}

	public BigInteger getClearMask() {
		//The first access to the clearMask (or setMask) field
		if(this.clearMask == null)
			computeMasks();
		
		return clearMask;
	}

	
	public BigInteger getSetMask() {
		//The first access to the setMask (or clearMask) field
		if(this.setMask == null)
			computeMasks();
		
		return setMask;		
	}


	public abstract NumberFormat getBitFieldValue();
	
	public abstract NumberFormat getBitFieldMask();

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getClearMask();
			case 1:
				return getSetMask();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return CLEAR_MASK_EDEFAULT == null ? clearMask != null : !CLEAR_MASK_EDEFAULT.equals(clearMask);
			case 1:
				return SET_MASK_EDEFAULT == null ? setMask != null : !SET_MASK_EDEFAULT.equals(setMask);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(getClass().getSimpleName());
		result.append(" (clearMask: "); //$NON-NLS-1$
		result.append(getClearMask());
		result.append(", setMask: "); //$NON-NLS-1$
		result.append(getSetMask());
		result.append(')');
		return result.toString();
	}

	private void computeMasks(){
		//computes the clearMask and setMask based on the bitFieldMask and bitFieldValue
		
		NumberFormat bitFieldMaskNumber = getBitFieldMask();
		NumberFormat bitFieldValueNumber = getBitFieldValue();
		
		if(bitFieldMaskNumber != null && bitFieldValueNumber != null){

			BigInteger bitFieldMask = bitFieldMaskNumber.getAsBigInteger();
			BigInteger bitFieldValue = bitFieldValueNumber.getAsBigInteger();
			
			int maskLowerBit = bitFieldMask.getLowestSetBit();
			
			//bitFieldValue << maskLowerBit
			BigInteger shiftedValue = bitFieldValue.shiftLeft(maskLowerBit);
			
			setMask = bitFieldMask.and(shiftedValue);
			clearMask = bitFieldMask.andNot(shiftedValue);
		}
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask#getPin()
	 */
	public IPinType getPin() throws PinsModelException {
		EObject container = this.eContainer();
		int counter = 500;
		
		do{
			if(container == null)
				return null;
			
			if(container instanceof IPinType)
				return (IPinType)container;
			
			container = container.eContainer();
		}while(--counter > 0);
		
		throw new PinsModelException("Containing pin for " + this.toString() + " couldn't be obtained. Cyclic containment is suspected in the model.");
	}

	public Long getAssignmentHash() {
		return (long)this.hashCode();
	}
}
