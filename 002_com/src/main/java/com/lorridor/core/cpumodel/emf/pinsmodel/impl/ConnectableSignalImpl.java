package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelFactory;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.Mode;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Signal</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.ConnectableSignalImpl#getDescription
 * <em>Description</em>}</li>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.ConnectableSignalImpl#getDirections
 * <em>Directions</em>}</li>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.ConnectableSignalImpl#getId
 * <em>Id</em>}</li>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.ConnectableSignalImpl#getModes
 * <em>Modes</em>}</li>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.ConnectableSignalImpl#getName
 * <em>Name</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class ConnectableSignalImpl extends EObjectImpl implements IConnectableSignal {
    /**
     * The default value of the '{@link #getDescription() <em>Description</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDescription()
     * @generated
     * @ordered
     */
    protected static final String DESCRIPTION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDescription()
     * @generated
     * @ordered
     */
    protected String description = DESCRIPTION_EDEFAULT;

    /**
     * The default value of the '{@link #getDirections() <em>Directions</em>}' attribute list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDirections()
     * @generated
     * @ordered
     */
    @SuppressWarnings("unchecked")
    protected static final List<Direction> DIRECTIONS_EDEFAULT = (List<Direction>) IPinsModelFactory.eINSTANCE
            .createFromString(IPinsModelPackage.eINSTANCE.getDirections(), "unspecified");

    /**
     * The cached value of the '{@link #getDirections() <em>Directions</em>}' attribute list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getDirections()
     * @generated
     * @ordered
     */
    protected List<Direction> directions = DIRECTIONS_EDEFAULT;

    /**
     * This is true if the Directions attribute list has been set. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean directionsESet;

    /**
     * The default value of the '{@link #getId() <em>Id</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #getId()
     * @generated
     * @ordered
     */
    protected static final String ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getId() <em>Id</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #getId()
     * @generated
     * @ordered
     */
    protected String id = ID_EDEFAULT;

    /**
     * The default value of the '{@link #getModes() <em>Modes</em>}' attribute list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getModes()
     * @generated
     * @ordered
     */
    @SuppressWarnings("unchecked")
    protected static final List<Mode> MODES_EDEFAULT = (List<Mode>) IPinsModelFactory.eINSTANCE
            .createFromString(IPinsModelPackage.eINSTANCE.getModes(), "unspecified");

    /**
     * The cached value of the '{@link #getModes() <em>Modes</em>}' attribute list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getModes()
     * @generated
     * @ordered
     */
    protected List<Mode> modes = MODES_EDEFAULT;

    /**
     * This is true if the Modes attribute list has been set. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected boolean modesESet;

    /**
     * The default value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #getName()
     * @generated
     * @ordered
     */
    protected static final String NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #getName()
     * @generated
     * @ordered
     */
    protected String name = NAME_EDEFAULT;

    protected ConnectableSignalImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return IPinsModelPackage.Literals.CONNECTABLE_SIGNAL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String newDescription) {
        String oldDescription = description;
        description = newDescription;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldDescription, description));
    }

    public List<Direction> getDirections() {
        return directions;
    }

    public void setDirections(List<Direction> newDirections) {
        List<Direction> oldDirections = directions;
        directions = newDirections;
        boolean oldDirectionsESet = directionsESet;
        directionsESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDirections, directions, !oldDirectionsESet));
    }

    public void unsetDirections() {
        List<Direction> oldDirections = directions;
        boolean oldDirectionsESet = directionsESet;
        directions = DIRECTIONS_EDEFAULT;
        directionsESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 1, oldDirections, DIRECTIONS_EDEFAULT, oldDirectionsESet));
    }

    public boolean isSetDirections() {
        return directionsESet;
    }

    public String getId() {
        return id;
    }

    public void setId(String newId) {
        String oldId = id;
        id = newId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldId, id));
    }

    public List<Mode> getModes() {
        return modes;
    }

    public void setModes(List<Mode> newModes) {
        List<Mode> oldModes = modes;
        modes = newModes;
        boolean oldModesESet = modesESet;
        modesESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldModes, modes, !oldModesESet));
    }

    public void unsetModes() {
        List<Mode> oldModes = modes;
        boolean oldModesESet = modesESet;
        modes = MODES_EDEFAULT;
        modesESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 3, oldModes, MODES_EDEFAULT, oldModesESet));
    }

    public boolean isSetModes() {
        return modesESet;
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        String oldName = name;
        name = newName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldName, name));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 0:
            return getDescription();
        case 1:
            return getDirections();
        case 2:
            return getId();
        case 3:
            return getModes();
        case 4:
            return getName();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 0:
            setDescription((String)newValue);
            return;
        case 1:
            setDirections((List<Direction>)newValue);
            return;
        case 2:
            setId((String)newValue);
            return;
        case 3:
            setModes((List<Mode>)newValue);
            return;
        case 4:
            setName((String)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 0:
            setDescription(DESCRIPTION_EDEFAULT);
            return;
        case 1:
            unsetDirections();
            return;
        case 2:
            setId(ID_EDEFAULT);
            return;
        case 3:
            unsetModes();
            return;
        case 4:
            setName(NAME_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 0:
            return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
        case 1:
            return isSetDirections();
        case 2:
            return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
        case 3:
            return isSetModes();
        case 4:
            return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (description: ");
        result.append(description);
        result.append(", directions: ");
        if (directionsESet)
            result.append(directions);
        else
            result.append("<unset>");
        result.append(", id: ");
        result.append(id);
        result.append(", modes: ");
        if (modesESet)
            result.append(modes);
        else
            result.append("<unset>");
        result.append(", name: ");
        result.append(name);
        result.append(')');
        return result.toString();
    }

} //ConnectableSignalImpl
