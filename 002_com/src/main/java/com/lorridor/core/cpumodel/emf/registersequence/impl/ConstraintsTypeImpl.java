package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IAssert;
import com.lorridor.core.cpumodel.emf.registersequence.IConflict;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintsType;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Constraints Type</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.ConstraintsTypeImpl#getGroup <em>Group</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class ConstraintsTypeImpl extends EObjectImpl implements IConstraintsType
{
    /**
	 * The cached value of the '{@link #getGroup() <em>Group</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGroup()
	 * @generated
	 * @ordered
	 */
    protected FeatureMap group;

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    protected ConstraintsTypeImpl( )
    {
        super( );
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    protected EClass eStaticClass( )
    {
        return IRegisterSequencePackage.Literals.CONSTRAINTS_TYPE;
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    public FeatureMap getGroup( )
    {
        if ( group == null )
        {
            group = new BasicFeatureMap( this,
                                         0 );
        }
        return group;
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    public EList<IAssert> getAssert( )
    {
        return getGroup( ).list( IRegisterSequencePackage.Literals.CONSTRAINTS_TYPE__ASSERT );
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    public EList<IConflict> getConflict( )
    {
        return getGroup( ).list( IRegisterSequencePackage.Literals.CONSTRAINTS_TYPE__CONFLICT );
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    public NotificationChain eInverseRemove( InternalEObject otherEnd,
                                             int featureID,
                                             NotificationChain msgs )
    {
        switch ( featureID )
        {
        case 0:
            return ( (InternalEList) getGroup( ) ).basicRemove( otherEnd, msgs );
        case 1:
            return ( (InternalEList) getAssert( ) ).basicRemove( otherEnd,
                                                                 msgs );
        case 2:
            return ( (InternalEList) getConflict( ) ).basicRemove( otherEnd,
                                                                   msgs );
        default:
            return super.eInverseRemove( otherEnd, featureID, msgs );
        }
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    public Object eGet( int featureID, boolean resolve, boolean coreType )
    {
        switch ( featureID )
        {
        case 0:
            if ( coreType )
                return getGroup( );
            return ( (FeatureMap.Internal) getGroup( ) ).getWrapper( );
        case 1:
            return getAssert( );
        case 2:
            return getConflict( );
        }
        return super.eGet( featureID, resolve, coreType );
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    @SuppressWarnings( "unchecked" )
    @Override
    public void eSet( int featureID, Object newValue )
    {
        switch ( featureID )
        {
        case 0:
            ( (FeatureMap.Internal) getGroup( ) ).set( newValue );
            return;
        case 1:
            getAssert( ).clear( );
            getAssert( ).addAll( (Collection<? extends IAssert>) newValue );
            return;
        case 2:
            getConflict( ).clear( );
            getConflict( ).addAll( (Collection<? extends IConflict>) newValue );
            return;
        }
        super.eSet( featureID, newValue );
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    public void eUnset( int featureID )
    {
        switch ( featureID )
        {
        case 0:
            getGroup( ).clear( );
            return;
        case 1:
            getAssert( ).clear( );
            return;
        case 2:
            getConflict( ).clear( );
            return;
        }
        super.eUnset( featureID );
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    public boolean eIsSet( int featureID )
    {
        switch ( featureID )
        {
        case 0:
            return group != null && !group.isEmpty( );
        case 1:
            return !getAssert( ).isEmpty( );
        case 2:
            return !getConflict( ).isEmpty( );
        }
        return super.eIsSet( featureID );
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    public String toString( )
    {
        if ( eIsProxy( ) )
            return super.toString( );

        StringBuffer result = new StringBuffer( super.toString( ) );
        result.append( " (group: " ); //$NON-NLS-1$
        result.append( group );
        result.append( ')' );
        return result.toString( );
    }

} // ConstraintsTypeImpl
