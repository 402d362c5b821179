package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelRoot;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelRoot;
import com.lorridor.core.cpumodel.emf.registersequence.ConflictLevel;
import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigurable;
import com.lorridor.core.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.utils.lang.StringPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Assign</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.AssignImpl#getBitField <em>Bit Field</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.AssignImpl#getBitFieldMask <em>Bit Field Mask</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.AssignImpl#isCheckConflict <em>Check Conflict</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.AssignImpl#getConfigurationStep <em>Configuration Step</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.AssignImpl#getConflictLevel <em>Conflict Level</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.AssignImpl#getConflictMessage <em>Conflict Message</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.AssignImpl#getRegister <em>Register</em>}</li>
 * </ul>
 *
 * @generated
 */
public abstract class AssignImpl extends SetClearMaskImpl implements IAssign {
	/**
	 * Whether this assignment is currently active.
	 */
	private boolean isActive = false;

	/**
	 * The default value of the '{@link #getBitField() <em>Bit Field</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBitField()
	 * @generated
	 * @ordered
	 */
	protected static final String BIT_FIELD_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBitField() <em>Bit Field</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBitField()
	 * @generated
	 * @ordered
	 */
	protected String bitField = BIT_FIELD_EDEFAULT;

	/**
	 * The default value of the '{@link #getBitFieldMask() <em>Bit Field Mask</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBitFieldMask()
	 * @generated
	 * @ordered
	 */
	protected static final NumberFormat BIT_FIELD_MASK_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBitFieldMask() <em>Bit Field Mask</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBitFieldMask()
	 * @generated
	 * @ordered
	 */
	protected NumberFormat bitFieldMask = BIT_FIELD_MASK_EDEFAULT;

	/**
	 * The default value of the '{@link #isCheckConflict() <em>Check Conflict</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isCheckConflict()
	 * @generated
	 * @ordered
	 */
	protected static final boolean CHECK_CONFLICT_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isCheckConflict() <em>Check Conflict</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isCheckConflict()
	 * @generated
	 * @ordered
	 */
	protected boolean checkConflict = CHECK_CONFLICT_EDEFAULT;

	/**
	 * This is true if the Check Conflict attribute has been set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected boolean checkConflictESet;

	/**
	 * The default value of the '{@link #getConfigurationStep() <em>Configuration Step</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConfigurationStep()
	 * @generated
	 * @ordered
	 */
	protected static final String CONFIGURATION_STEP_EDEFAULT = "init";

	/**
	 * The cached value of the '{@link #getConfigurationStep() <em>Configuration Step</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConfigurationStep()
	 * @generated
	 * @ordered
	 */
	protected String configurationStep = CONFIGURATION_STEP_EDEFAULT;

	/**
	 * This is true if the Configuration Step attribute has been set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected boolean configurationStepESet;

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
	 * The default value of the '{@link #getRegister() <em>Register</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRegister()
	 * @generated
	 * @ordered
	 */
	protected static final String REGISTER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRegister() <em>Register</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRegister()
	 * @generated
	 * @ordered
	 */
	protected String register = REGISTER_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected AssignImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.ASSIGN;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getBitField() {
		return bitField;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setBitField(String newBitField) {
		String oldBitField = bitField;
		bitField = StringPool.intern(newBitField);
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldBitField, bitField));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NumberFormat getBitFieldMask() {
		return bitFieldMask;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setBitFieldMask(NumberFormat newBitFieldMask) {
		NumberFormat oldBitFieldMask = bitFieldMask;
		bitFieldMask = newBitFieldMask;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldBitFieldMask, bitFieldMask));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isCheckConflict() {
		return checkConflict;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setCheckConflict(boolean newCheckConflict) {
		boolean oldCheckConflict = checkConflict;
		checkConflict = newCheckConflict;
		boolean oldCheckConflictESet = checkConflictESet;
		checkConflictESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldCheckConflict, checkConflict, !oldCheckConflictESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void unsetCheckConflict() {
		boolean oldCheckConflict = checkConflict;
		boolean oldCheckConflictESet = checkConflictESet;
		checkConflict = CHECK_CONFLICT_EDEFAULT;
		checkConflictESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 4, oldCheckConflict, CHECK_CONFLICT_EDEFAULT, oldCheckConflictESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isSetCheckConflict() {
		return checkConflictESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getConfigurationStep() {
		return configurationStep;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setConfigurationStep(String newConfigurationStep) {
		String oldConfigurationStep = configurationStep;
		configurationStep = StringPool.intern(newConfigurationStep);
		boolean oldConfigurationStepESet = configurationStepESet;
		configurationStepESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldConfigurationStep, configurationStep, !oldConfigurationStepESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void unsetConfigurationStep() {
		String oldConfigurationStep = configurationStep;
		boolean oldConfigurationStepESet = configurationStepESet;
		configurationStep = CONFIGURATION_STEP_EDEFAULT;
		configurationStepESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 5, oldConfigurationStep, CONFIGURATION_STEP_EDEFAULT, oldConfigurationStepESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isSetConfigurationStep() {
		return configurationStepESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ConflictLevel getConflictLevel() {
		return conflictLevel;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setConflictLevel(ConflictLevel newConflictLevel) {
		ConflictLevel oldConflictLevel = conflictLevel;
		conflictLevel = newConflictLevel == null ? CONFLICT_LEVEL_EDEFAULT : newConflictLevel;
		boolean oldConflictLevelESet = conflictLevelESet;
		conflictLevelESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldConflictLevel, conflictLevel, !oldConflictLevelESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void unsetConflictLevel() {
		ConflictLevel oldConflictLevel = conflictLevel;
		boolean oldConflictLevelESet = conflictLevelESet;
		conflictLevel = CONFLICT_LEVEL_EDEFAULT;
		conflictLevelESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 6, oldConflictLevel, CONFLICT_LEVEL_EDEFAULT, oldConflictLevelESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isSetConflictLevel() {
		return conflictLevelESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getConflictMessage() {
		return conflictMessage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setConflictMessage(String newConflictMessage) {
		String oldConflictMessage = conflictMessage;
		conflictMessage = newConflictMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldConflictMessage, conflictMessage));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getRegister() {
		return register;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setRegister(String newRegister) {
		String oldRegister = register;
		register = StringPool.intern(newRegister);
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldRegister, register));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 2:
				return getBitField();
			case 3:
				return getBitFieldMask();
			case 4:
				return isCheckConflict();
			case 5:
				return getConfigurationStep();
			case 6:
				return getConflictLevel();
			case 7:
				return getConflictMessage();
			case 8:
				return getRegister();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 2:
				setBitField((String)newValue);
				return;
			case 3:
				setBitFieldMask((NumberFormat)newValue);
				return;
			case 4:
				setCheckConflict((Boolean)newValue);
				return;
			case 5:
				setConfigurationStep((String)newValue);
				return;
			case 6:
				setConflictLevel((ConflictLevel)newValue);
				return;
			case 7:
				setConflictMessage((String)newValue);
				return;
			case 8:
				setRegister((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 2:
				setBitField(BIT_FIELD_EDEFAULT);
				return;
			case 3:
				setBitFieldMask(BIT_FIELD_MASK_EDEFAULT);
				return;
			case 4:
				unsetCheckConflict();
				return;
			case 5:
				unsetConfigurationStep();
				return;
			case 6:
				unsetConflictLevel();
				return;
			case 7:
				setConflictMessage(CONFLICT_MESSAGE_EDEFAULT);
				return;
			case 8:
				setRegister(REGISTER_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 2:
				return BIT_FIELD_EDEFAULT == null ? bitField != null : !BIT_FIELD_EDEFAULT.equals(bitField);
			case 3:
				return BIT_FIELD_MASK_EDEFAULT == null ? bitFieldMask != null : !BIT_FIELD_MASK_EDEFAULT.equals(bitFieldMask);
			case 4:
				return isSetCheckConflict();
			case 5:
				return isSetConfigurationStep();
			case 6:
				return isSetConflictLevel();
			case 7:
				return CONFLICT_MESSAGE_EDEFAULT == null ? conflictMessage != null : !CONFLICT_MESSAGE_EDEFAULT.equals(conflictMessage);
			case 8:
				return REGISTER_EDEFAULT == null ? register != null : !REGISTER_EDEFAULT.equals(register);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (bitField: ");
		result.append(bitField);
		result.append(", bitFieldMask: ");
		result.append(bitFieldMask);
		result.append(", checkConflict: ");
		if (checkConflictESet) result.append(checkConflict); else result.append("<unset>");
		result.append(", configurationStep: ");
		if (configurationStepESet) result.append(configurationStep); else result.append("<unset>");
		result.append(", conflictLevel: ");
		if (conflictLevelESet) result.append(conflictLevel); else result.append("<unset>");
		result.append(", conflictMessage: ");
		result.append(conflictMessage);
		result.append(", register: ");
		result.append(register);
		result.append(')');
		return result.toString();
	}

	/*
	 * Activates this assignment and applies its configuration value to the parent configurable.
	 */
	public void activate() {
		if (!this.isActive()) {
			this.setActive(true);
		} else {
			return;
		}

		try {
			IAssignConfiguration assignConfiguration = (IAssignConfiguration)Utils.getParent(this, IAssignConfiguration.class);

			if (assignConfiguration == null) {
				ServiceActivator.logAppend(4, "Assign element doesn't have a parent configuration!"); //$NON-NLS-1$
				return;
			}

			if (assignConfiguration.isActive() == true) {
				IConfigValue configValue = (IConfigValue)Utils.getParent(this, IConfigValue.class);

				if (configValue == null) {
					ServiceActivator.logAppend(4, "Assign element doesn't have a parent ConfigValue!"); //$NON-NLS-1$
					return;
				}

				IConfigurable configurable = (IConfigurable)Utils.getParent(this, IConfigurable.class);

				if (configurable == null) {
					ServiceActivator.logAppend(4, "Assign element doesn't have a parent Configurable!"); //$NON-NLS-1$
					return;
				}

				Collection<? extends IConfig> configurations = configurable.getConfigurations();

				ArrayList<IConfig> configsToRemove = new ArrayList<IConfig>();

				ArrayList<IConfig> configurationsToReplace = new ArrayList<IConfig>();

				for (IConfig configuration : configurations) {
					if (configuration.getOwner() == IConfig.AUTO_OWNER) {
						configsToRemove.add(configuration);
					} else if (configuration.getOwner() == null ) {
						IConfigValue oldConfValue = configuration.getConfigValue();

						if (!oldConfValue.equals(configValue)) {

							List<IAssign> newRegisters = configValue.getRegistersConfiguration().getRegistersSettings().getAssignments();
							List<IAssign> oldRegisters = oldConfValue.getRegistersConfiguration().getRegistersSettings().getAssignments();

							if (newRegisters.size() > oldRegisters.size()) {
								configurationsToReplace.add(configuration);
							}
						}
					}
				}

				if (configurationsToReplace.size() > 0) {
					configurations.removeAll(configurationsToReplace);
				}

				if (configsToRemove.size() > 0) {
					configurations.removeAll(configsToRemove);

					final IGlobalContextProvider gcp = ((IGlobalContextProvider)Utils.getParent(this,IGlobalContextProvider.class));
					if (gcp != null) {
						boolean bBreak = false;
						// stop as soon as the parent configuration is no longer active
						for (Iterator<IConfig> iterator = configsToRemove.iterator(); iterator.hasNext() && bBreak == false;) {
							IConfig config = iterator.next();
							gcp.getRegisterConfigurations().getGlobalRegisterRequirements().remove(config.getRegistersSettings());
							gcp.getRegisterConfigurations().scheduleAfterOperation(new Runnable(){
								public void run() {
									if(configurable.getConfigurations().size() == 0)
										configurable.setDefaultConfiguration();
								}
							});
							bBreak = assignConfiguration.isActive() == true ? false : true;
						}
						if(bBreak==false)
							configurable.applyConfig(configValue,null, false);
					} else {
						ServiceActivator.logAppend(4, "No global context provider was found in model root" +
							" for element " + this); //$NON-NLS-1$
						configurable.applyConfig(configValue,null, false);
					}
				} else {
					configurable.applyConfig(configValue,null, false);
				}
			}
		} catch (ModelException e) {
			ServiceActivator.logAppend(4, "Assign element doesn't have a parent configuration!", e); //$NON-NLS-1$
		}
	}

	/*
	 * Deactivates this assignment and removes the configurations that belong to its configuration value.
	 */
	public void deactivate() {
		if (!this.isActive()) {
			return;
		} else {
			this.setActive(false);
		}

		try {
			IAssignConfiguration assignConfiguration = (IAssignConfiguration)Utils.getParent(this, IAssignConfiguration.class);
			IConfigValue configValue = (IConfigValue)Utils.getParent(this, IConfigValue.class);
			IConfigurable configurable = (IConfigurable)Utils.getParent(this, IConfigurable.class);
			Collection<Object> pexPropertiesToRefresh = new HashSet<Object>();

			if (assignConfiguration == null || configValue == null || configurable == null) {
				ServiceActivator.logAppend(4, "Assign element doesn't have a parent configuration!" + //$NON-NLS-1$
					" AssignConfiguration=" + assignConfiguration + " IConfigValue=" + configValue + " IConfigurable=" + configurable); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				return;
			}

			Collection<? extends IConfig> configurations = configurable.getConfigurations();

			ArrayList<IConfig> configsToRemove = new ArrayList<IConfig>();
			Collection<? extends IConfig> cloneOfConfigurations = new ArrayList<IConfig>(configurations);

			for (IConfig config : cloneOfConfigurations) {
				IConfigValue confValue = config.getConfigValue();

				if (confValue.equals(configValue)) {
					if (!assignConfiguration.isActive()) {
						if (config.getOwner() == null) {
							configsToRemove.add(config);
							try {
								pexPropertiesToRefresh.addAll(config.getAutomaticOwners());
							} catch(Exception e) {

							}
						}
					} else {
						configurable.applyConfig(configValue, null, false);
					}
				}
			}

			if (configsToRemove.size() > 0) {
				configurations.removeAll(configsToRemove);
			}

			if (configurations.isEmpty()) {
				IGlobalContextProvider gcp = ((IGlobalContextProvider)Utils.getParent(this,IGlobalContextProvider.class));
				if (gcp != null) {
					RegisterConfigurations globalRegCfg = gcp.getRegisterConfigurations();
					globalRegCfg.scheduleAfterOperation(new Runnable(){
						public void run() {
							if(configurable.getConfigurations().size() == 0)
								configurable.setDefaultConfiguration();
						}
					});
					if (pexPropertiesToRefresh.size() > 0) {
						globalRegCfg.scheduleAfterOperation(new Runnable(){
							public void run() {
								try {
									 Iterator<Object> keyIterator = pexPropertiesToRefresh.iterator();
									 while(keyIterator.hasNext()){
										 Object key = keyIterator.next();
										 if(key instanceof TInspItem)
											 ((TInspItem) key).checkIt_Ex();
									 }
								} catch(Exception e) {

								}
							}
						});
					}
				} else {
					ServiceActivator.logAppend(4, "No global context provider was found in model root for element " + this); //$NON-NLS-1$
				}
			} else {
				for (IConfig remainingConfig : configurations) {
					List<IAssign> assignments = remainingConfig.getRegistersSettings().getAssignments();
					if (assignments.contains(this)) {
						this.setActive(true);
					}
				}
			}
		} catch (ModelException e) {
			ServiceActivator.logAppend(4, "Assign element doesn't have a parent configuration!", e); //$NON-NLS-1$
		}
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean b) {
		if (ServiceActivator.DEBUG_REGISTER_ACTIVATION) {
			String description = new String(b ? "Activating " + this.toString() : "Deactivating " + this.toString()); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				IPinsModelRoot pinsModelRoot = null;
				pinsModelRoot = ((IPinsModelRoot)Utils.getParent(this, IPinsModelRoot.class));
				if(pinsModelRoot != null){
					IPinType pin = ((IPinType)Utils.getParent(this, IPinType.class));
					if(pin!= null) description +=  ", Pin: {" + pin.toString() + "}"; //$NON-NLS-1$ //$NON-NLS-2$

					IPeripheralConnection connection = ((IPeripheralConnection)Utils.getParent(this, IPeripheralConnection.class));
					if(connection!= null) {
						IPeripheralSignalRefType peripheralSignal = connection.getPeripheralSignalRef();
						if (peripheralSignal != null) {
							description +=  ", Peripheral signal: {" + peripheralSignal.toString() + "}"; //$NON-NLS-1$ //$NON-NLS-2$
						} else {
							INonPeripheralPinFunctionRefType nonPeripheralSignal = connection.getNonPeripheralPinFunctionRef();
							if (nonPeripheralSignal != null) {
								description +=  ", Non-peripheral signal: {" + nonPeripheralSignal.toString() + "}"; //$NON-NLS-1$ //$NON-NLS-2$
							}
						}
					}

					IModeSpecificType modes = ((IModeSpecificType)Utils.getParent(this, IModeSpecificType.class));
					if (modes!= null) description +=  ", Mode: {" + modes.getApplicableMode().toString() + "}"; //$NON-NLS-1$ //$NON-NLS-2$

					IFunctionalPropertyType property = ((IFunctionalPropertyType)Utils.getParent(this, IFunctionalPropertyType.class));
					if(property!= null) description +=  ", Functional property: {" + property.toString() + "}"; //$NON-NLS-1$ //$NON-NLS-2$

					IStateType state = ((IStateType)Utils.getParent(this, IStateType.class));
					if(state!= null) description +=  ", State: {" + state.toString() + "}"; //$NON-NLS-1$ //$NON-NLS-2$
				}

				IPropertyModelRoot propertyModelRoot = null;
				propertyModelRoot = ((IPropertyModelRoot)Utils.getParent(this, IPropertyModelRoot.class));

			} catch (ModelException me) {
				ServiceActivator.logError(me);
			}
			System.out.println(description);
		}
		isActive = b;
	}
} //AssignImpl
