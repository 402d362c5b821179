package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IAllOf;
import com.lorridor.core.cpumodel.emf.registersequence.IAnyOf;
import com.lorridor.core.cpumodel.emf.registersequence.ICount;
import com.lorridor.core.cpumodel.emf.registersequence.IImply;
import com.lorridor.core.cpumodel.emf.registersequence.IIsConnected;
import com.lorridor.core.cpumodel.emf.registersequence.IIsEnumPropertySet;
import com.lorridor.core.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured;
import com.lorridor.core.cpumodel.emf.registersequence.IIsNumeralPropertySet;
import com.lorridor.core.cpumodel.emf.registersequence.IIsRegisterSet;
import com.lorridor.core.cpumodel.emf.registersequence.INot;
import com.lorridor.core.cpumodel.emf.registersequence.IOneOf;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Count</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.CountImpl#getConstraintExpressionElement <em>Constraint Expression Element</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.CountImpl#getMax <em>Max</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.CountImpl#getMin <em>Min</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class CountImpl extends ConstraintExpressionImpl implements ICount
{
    /**
	 * The cached value of the '{@link #getConstraintExpressionElement() <em>Constraint Expression Element</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConstraintExpressionElement()
	 * @generated
	 * @ordered
	 */
    protected FeatureMap constraintExpressionElement;

    /**
	 * The default value of the '{@link #getMax() <em>Max</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMax()
	 * @generated
	 * @ordered
	 */
    protected static final NumberFormat MAX_EDEFAULT = null;

    /**
	 * The cached value of the '{@link #getMax() <em>Max</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMax()
	 * @generated
	 * @ordered
	 */
    protected NumberFormat max = MAX_EDEFAULT;

    /**
	 * The default value of the '{@link #getMin() <em>Min</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMin()
	 * @generated
	 * @ordered
	 */
    protected static final NumberFormat MIN_EDEFAULT = null;

    /**
	 * The cached value of the '{@link #getMin() <em>Min</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMin()
	 * @generated
	 * @ordered
	 */
    protected NumberFormat min = MIN_EDEFAULT;

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    protected CountImpl( )
    {
        super( );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    protected EClass eStaticClass( )
    {
        return IRegisterSequencePackage.Literals.COUNT;
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public FeatureMap getConstraintExpressionElement( )
    {
        if ( constraintExpressionElement == null )
        {
            constraintExpressionElement = new BasicFeatureMap( this,
                                                               2 );
        }
        return constraintExpressionElement;
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public EList<IOneOf> getOneOf( )
    {
        return getConstraintExpressionElement( ).list( IRegisterSequencePackage.Literals.COUNT__ONE_OF );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public EList<IAnyOf> getAnyOf( )
    {
        return getConstraintExpressionElement( ).list( IRegisterSequencePackage.Literals.COUNT__ANY_OF );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public EList<IAllOf> getAllOf( )
    {
        return getConstraintExpressionElement( ).list( IRegisterSequencePackage.Literals.COUNT__ALL_OF );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public EList<ICount> getCount( )
    {
        return getConstraintExpressionElement( ).list( IRegisterSequencePackage.Literals.COUNT__COUNT );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public EList<INot> getNot( )
    {
        return getConstraintExpressionElement( ).list( IRegisterSequencePackage.Literals.COUNT__NOT );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public EList<IImply> getImply( )
    {
        return getConstraintExpressionElement( ).list( IRegisterSequencePackage.Literals.COUNT__IMPLY );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public EList<IIsRegisterSet> getIsRegisterSet( )
    {
        return getConstraintExpressionElement( ).list( IRegisterSequencePackage.Literals.COUNT__IS_REGISTER_SET );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public EList<IIsConnected> getIsConnected( )
    {
        return getConstraintExpressionElement( ).list( IRegisterSequencePackage.Literals.COUNT__IS_CONNECTED );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public EList<IIsFunctionalPropertyConfigured> getIsFunctionalPropertySet( )
    {
        return getConstraintExpressionElement( ).list( IRegisterSequencePackage.Literals.COUNT__IS_FUNCTIONAL_PROPERTY_SET );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public EList<IIsEnumPropertySet> getIsEnumPropertySet( )
    {
        return getConstraintExpressionElement( ).list( IRegisterSequencePackage.Literals.COUNT__IS_ENUM_PROPERTY_SET );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public EList<IIsNumeralPropertySet> getIsNumeralPropertySet( )
    {
        return getConstraintExpressionElement( ).list( IRegisterSequencePackage.Literals.COUNT__IS_NUMERAL_PROPERTY_SET );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public NumberFormat getMax( )
    {
        return max;
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public void setMax( NumberFormat newMax )
    {
        NumberFormat oldMax = max;
        max = newMax;
        if ( eNotificationRequired( ) )
            eNotify( new ENotificationImpl( this,
                                            Notification.SET,
                                            14,
                                            oldMax,
                                            max ) );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public NumberFormat getMin( )
    {
        return min;
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public void setMin( NumberFormat newMin )
    {
        NumberFormat oldMin = min;
        min = newMin;
        if ( eNotificationRequired( ) )
            eNotify( new ENotificationImpl( this,
                                            Notification.SET,
                                            15,
                                            oldMin,
                                            min ) );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    public NotificationChain eInverseRemove( InternalEObject otherEnd,
                                             int featureID,
                                             NotificationChain msgs )
    {
        switch ( featureID )
        {
        case 2:
            return ( (InternalEList<?>) getConstraintExpressionElement( ) )
                    .basicRemove( otherEnd, msgs );
        case 3:
            return ( (InternalEList<?>) getOneOf( ) ).basicRemove( otherEnd,
                                                                   msgs );
        case 4:
            return ( (InternalEList<?>) getAnyOf( ) ).basicRemove( otherEnd,
                                                                   msgs );
        case 5:
            return ( (InternalEList<?>) getAllOf( ) ).basicRemove( otherEnd,
                                                                   msgs );
        case 6:
            return ( (InternalEList<?>) getCount( ) ).basicRemove( otherEnd,
                                                                   msgs );
        case 7:
            return ( (InternalEList<?>) getNot( ) ).basicRemove( otherEnd,
                                                                 msgs );
        case 8:
            return ( (InternalEList<?>) getImply( ) ).basicRemove( otherEnd,
                                                                   msgs );
        case 9:
            return ( (InternalEList<?>) getIsRegisterSet( ) ).basicRemove( otherEnd,
                                                                           msgs );
        case 10:
            return ( (InternalEList<?>) getIsConnected( ) ).basicRemove( otherEnd,
                                                                         msgs );
        case 11:
            return ( (InternalEList<?>) getIsFunctionalPropertySet( ) )
                    .basicRemove( otherEnd, msgs );
        case 12:
            return ( (InternalEList<?>) getIsEnumPropertySet( ) ).basicRemove( otherEnd,
                                                                               msgs );
        case 13:
            return ( (InternalEList<?>) getIsNumeralPropertySet( ) )
                    .basicRemove( otherEnd, msgs );
        default:
            return super.eInverseRemove( otherEnd, featureID, msgs );
        }
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    public Object eGet( int featureID, boolean resolve, boolean coreType )
    {
        switch ( featureID )
        {
        case 2:
            if ( coreType )
                return getConstraintExpressionElement( );
            return ( (FeatureMap.Internal) getConstraintExpressionElement( ) ).getWrapper( );
        case 3:
            return getOneOf( );
        case 4:
            return getAnyOf( );
        case 5:
            return getAllOf( );
        case 6:
            return getCount( );
        case 7:
            return getNot( );
        case 8:
            return getImply( );
        case 9:
            return getIsRegisterSet( );
        case 10:
            return getIsConnected( );
        case 11:
            return getIsFunctionalPropertySet( );
        case 12:
            return getIsEnumPropertySet( );
        case 13:
            return getIsNumeralPropertySet( );
        case 14:
            return getMax( );
        case 15:
            return getMin( );
        }
        return super.eGet( featureID, resolve, coreType );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    @SuppressWarnings( "unchecked" )
    @Override
    public void eSet( int featureID, Object newValue )
    {
        switch ( featureID )
        {
        case 2:
            ( (FeatureMap.Internal) getConstraintExpressionElement( ) ).set( newValue );
            return;
        case 3:
            getOneOf( ).clear( );
            getOneOf( ).addAll( (Collection<? extends IOneOf>) newValue );
            return;
        case 4:
            getAnyOf( ).clear( );
            getAnyOf( ).addAll( (Collection<? extends IAnyOf>) newValue );
            return;
        case 5:
            getAllOf( ).clear( );
            getAllOf( ).addAll( (Collection<? extends IAllOf>) newValue );
            return;
        case 6:
            getCount( ).clear( );
            getCount( ).addAll( (Collection<? extends ICount>) newValue );
            return;
        case 7:
            getNot( ).clear( );
            getNot( ).addAll( (Collection<? extends INot>) newValue );
            return;
        case 8:
            getImply( ).clear( );
            getImply( ).addAll( (Collection<? extends IImply>) newValue );
            return;
        case 9:
            getIsRegisterSet( ).clear( );
            getIsRegisterSet( ).addAll( (Collection<? extends IIsRegisterSet>) newValue );
            return;
        case 10:
            getIsConnected( ).clear( );
            getIsConnected( ).addAll( (Collection<? extends IIsConnected>) newValue );
            return;
        case 11:
            getIsFunctionalPropertySet( ).clear( );
            getIsFunctionalPropertySet( ).addAll( (Collection<? extends IIsFunctionalPropertyConfigured>) newValue );
            return;
        case 12:
            getIsEnumPropertySet( ).clear( );
            getIsEnumPropertySet( ).addAll( (Collection<? extends IIsEnumPropertySet>) newValue );
            return;
        case 13:
            getIsNumeralPropertySet( ).clear( );
            getIsNumeralPropertySet( ).addAll( (Collection<? extends IIsNumeralPropertySet>) newValue );
            return;
        case 14:
            setMax( (NumberFormat) newValue );
            return;
        case 15:
            setMin( (NumberFormat) newValue );
            return;
        }
        super.eSet( featureID, newValue );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    public void eUnset( int featureID )
    {
        switch ( featureID )
        {
        case 2:
            getConstraintExpressionElement( ).clear( );
            return;
        case 3:
            getOneOf( ).clear( );
            return;
        case 4:
            getAnyOf( ).clear( );
            return;
        case 5:
            getAllOf( ).clear( );
            return;
        case 6:
            getCount( ).clear( );
            return;
        case 7:
            getNot( ).clear( );
            return;
        case 8:
            getImply( ).clear( );
            return;
        case 9:
            getIsRegisterSet( ).clear( );
            return;
        case 10:
            getIsConnected( ).clear( );
            return;
        case 11:
            getIsFunctionalPropertySet( ).clear( );
            return;
        case 12:
            getIsEnumPropertySet( ).clear( );
            return;
        case 13:
            getIsNumeralPropertySet( ).clear( );
            return;
        case 14:
            setMax( MAX_EDEFAULT );
            return;
        case 15:
            setMin( MIN_EDEFAULT );
            return;
        }
        super.eUnset( featureID );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    public boolean eIsSet( int featureID )
    {
        switch ( featureID )
        {
        case 2:
            return constraintExpressionElement != null
                    && !constraintExpressionElement.isEmpty( );
        case 3:
            return !getOneOf( ).isEmpty( );
        case 4:
            return !getAnyOf( ).isEmpty( );
        case 5:
            return !getAllOf( ).isEmpty( );
        case 6:
            return !getCount( ).isEmpty( );
        case 7:
            return !getNot( ).isEmpty( );
        case 8:
            return !getImply( ).isEmpty( );
        case 9:
            return !getIsRegisterSet( ).isEmpty( );
        case 10:
            return !getIsConnected( ).isEmpty( );
        case 11:
            return !getIsFunctionalPropertySet( ).isEmpty( );
        case 12:
            return !getIsEnumPropertySet( ).isEmpty( );
        case 13:
            return !getIsNumeralPropertySet( ).isEmpty( );
        case 14:
            return MAX_EDEFAULT == null ? max != null : !MAX_EDEFAULT.equals( max );
        case 15:
            return MIN_EDEFAULT == null ? min != null : !MIN_EDEFAULT.equals( min );
        }
        return super.eIsSet( featureID );
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    public String toString( )
    {
        if ( eIsProxy( ) )
            return super.toString( );

        StringBuffer result = new StringBuffer( super.toString( ) );
        result.append( " (constraintExpressionElement: " ); //$NON-NLS-1$
        result.append( constraintExpressionElement );
        result.append( ", max: " ); //$NON-NLS-1$
        result.append( max );
        result.append( ", min: " ); //$NON-NLS-1$
        result.append( min );
        result.append( ')' );
        return result.toString( );
    }

} // CountImpl
