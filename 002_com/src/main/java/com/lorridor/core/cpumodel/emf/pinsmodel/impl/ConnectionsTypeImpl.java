package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;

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
 * <em><b>Connections Type</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.ConnectionsTypeImpl#getConnection
 * <em>Connection</em>}</li>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.ConnectionsTypeImpl#getConnections
 * <em>Connections</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class ConnectionsTypeImpl extends EObjectImpl implements IConnectionsType {
    /**
     * The cached value of the '{@link #getConnection() <em>Connection</em>}' attribute list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getConnection()
     * @generated
     * @ordered
     */
    protected FeatureMap connection;

    protected ConnectionsTypeImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return IPinsModelPackage.Literals.CONNECTIONS_TYPE;
    }

    public FeatureMap getConnection() {
        if (connection == null) {
            connection = new BasicFeatureMap(this, 0);
        }
        return connection;
    }

    public EList<IPeripheralConnection> getConnections() {
        return getConnection().list(IPinsModelPackage.Literals.CONNECTIONS_TYPE__CONNECTIONS);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 0:
            return ((InternalEList<?>)getConnection()).basicRemove(otherEnd, msgs);
        case 1:
            return ((InternalEList<?>)getConnections()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 0:
            if (coreType)
                return getConnection();
            return ((FeatureMap.Internal)getConnection()).getWrapper();
        case 1:
            return getConnections();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 0:
            ((FeatureMap.Internal)getConnection()).set(newValue);
            return;
        case 1:
            getConnections().clear();
            getConnections().addAll((Collection<? extends IPeripheralConnection>)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 0:
            getConnection().clear();
            return;
        case 1:
            getConnections().clear();
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 0:
            return connection != null && !connection.isEmpty();
        case 1:
            return !getConnections().isEmpty();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (connection: ");
        result.append(connection);
        result.append(')');
        return result.toString();
    }

} //ConnectionsTypeImpl
