package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.ConflictLevel;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintExpression;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Expression</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.ConstraintExpressionImpl#getConflictLevel <em>Conflict Level</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public abstract class ConstraintExpressionImpl extends EObjectImpl implements
		IConstraintExpression
{
    /**
	 * The default value of the '{@link #getConflictLevel() <em>Conflict Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConflictLevel()
	 * @generated
	 * @ordered
	 */
    protected static final ConflictLevel CONFLICT_LEVEL_EDEFAULT = ConflictLevel.ERROR;

    /**
	 * The cached value of the '{@link #getConflictLevel() <em>Conflict Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConflictLevel()
	 * @generated
	 * @ordered
	 */
    protected ConflictLevel conflictLevel = CONFLICT_LEVEL_EDEFAULT;

    /**
	 * This is true if the Conflict Level attribute has been set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
    protected boolean conflictLevelESet;

    /**
	 * The default value of the '{@link #getConflictMessage() <em>Conflict Message</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConflictMessage()
	 * @generated
	 * @ordered
	 */
    protected static final String CONFLICT_MESSAGE_EDEFAULT = null;

    /**
	 * The cached value of the '{@link #getConflictMessage() <em>Conflict Message</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConflictMessage()
	 * @generated
	 * @ordered
	 */
    protected String conflictMessage = CONFLICT_MESSAGE_EDEFAULT;

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    protected ConstraintExpressionImpl( )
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
        return IRegisterSequencePackage.Literals.CONSTRAINT_EXPRESSION;
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    public ConflictLevel getConflictLevel( )
    {
        return conflictLevel;
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    public void setConflictLevel( ConflictLevel newConflictLevel )
    {
        ConflictLevel oldConflictLevel = conflictLevel;
        conflictLevel = newConflictLevel == null ? CONFLICT_LEVEL_EDEFAULT
                : newConflictLevel;
        boolean oldConflictLevelESet = conflictLevelESet;
        conflictLevelESet = true;
        if ( eNotificationRequired( ) )
            eNotify( new ENotificationImpl( this,
                                            Notification.SET,
                                            0,
                                            oldConflictLevel,
                                            conflictLevel,
                                            !oldConflictLevelESet ) );
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    public void unsetConflictLevel( )
    {
        ConflictLevel oldConflictLevel = conflictLevel;
        boolean oldConflictLevelESet = conflictLevelESet;
        conflictLevel = CONFLICT_LEVEL_EDEFAULT;
        conflictLevelESet = false;
        if ( eNotificationRequired( ) )
            eNotify( new ENotificationImpl( this,
                                            Notification.UNSET,
                                            0,
                                            oldConflictLevel,
                                            CONFLICT_LEVEL_EDEFAULT,
                                            oldConflictLevelESet ) );
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    public boolean isSetConflictLevel( )
    {
        return conflictLevelESet;
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    public String getConflictMessage( )
    {
        return conflictMessage;
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    public void setConflictMessage( String newConflictMessage )
    {
        String oldConflictMessage = conflictMessage;
        conflictMessage = newConflictMessage;
        if ( eNotificationRequired( ) )
            eNotify( new ENotificationImpl( this,
                                            Notification.SET,
                                            1,
                                            oldConflictMessage,
                                            conflictMessage ) );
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
            return getConflictLevel( );
        case 1:
            return getConflictMessage( );
        }
        return super.eGet( featureID, resolve, coreType );
    }

    /**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    public void eSet( int featureID, Object newValue )
    {
        switch ( featureID )
        {
        case 0:
            setConflictLevel( (ConflictLevel) newValue );
            return;
        case 1:
            setConflictMessage( (String) newValue );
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
            unsetConflictLevel( );
            return;
        case 1:
            setConflictMessage( CONFLICT_MESSAGE_EDEFAULT );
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
            return isSetConflictLevel( );
        case 1:
            return CONFLICT_MESSAGE_EDEFAULT == null ? conflictMessage != null
                    : !CONFLICT_MESSAGE_EDEFAULT.equals( conflictMessage );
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
        result.append( " (conflictLevel: " ); //$NON-NLS-1$
        if ( conflictLevelESet )
            result.append( conflictLevel );
        else
            result.append( "<unset>" ); //$NON-NLS-1$
        result.append( ", conflictMessage: " ); //$NON-NLS-1$
        result.append( conflictMessage );
        result.append( ')' );
        return result.toString( );
    }

} // ConstraintExpressionImpl
