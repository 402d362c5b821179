package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IRelatedConnectionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateType;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfig;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.peripheralsmodel.RequirementsSet;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.cpumodel.pinsmodel.AutoRegisterConflict;
import com.lorridor.core.cpumodel.pinsmodel.ConfiguredPin;
import com.lorridor.core.cpumodel.pinsmodel.FunctionalPropertyConfig;
import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Functional Property Type</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.FunctionalPropertyTypeImpl#getState
 * <em>State</em>}</li>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.FunctionalPropertyTypeImpl#getConnectionSpecificException
 * <em>Connection Specific Exception</em>}</li>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.FunctionalPropertyTypeImpl#getDefault
 * <em>Default</em>}</li>
 * <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.impl.FunctionalPropertyTypeImpl#getId
 * <em>Id</em>}</li>
 * </ul>
 * </p>
 */
public class FunctionalPropertyTypeImpl extends EObjectImpl implements IFunctionalPropertyType
{
   /**
	* The cached value of the '{@link #getState() <em>State</em>}' containment reference list. <!-- begin-user-doc -->
	* <!-- end-user-doc -->
	* 
	* @see #getState()
	* @generated
	* @ordered
	*/
   protected EList<IStateType>	state;

   /**
	* The cached value of the '{@link #getConnectionSpecificException() <em>Connection Specific Exception</em>}'
	* containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	* 
	* @see #getConnectionSpecificException()
	* @generated
	* @ordered
	*/
   protected EList<IConnectionSpecificExceptionType>	connectionSpecificException;

   /**
	* The default value of the '{@link #getDefault() <em>Default</em>}' attribute. <!-- begin-user-doc -->
	* <!-- end-user-doc -->
	* 
	* @see #getDefault()
	* @generated
	* @ordered
	*/
   protected static final String DEFAULT_EDEFAULT = null;

   /**
	* The cached value of the '{@link #getDefault() <em>Default</em>}' attribute. <!-- begin-user-doc -->
	* <!-- end-user-doc -->
	* 
	* @see #getDefault()
	* @generated
	* @ordered
	*/
   protected String					default_ = FunctionalPropertyTypeImpl.DEFAULT_EDEFAULT;

   /**
	* Zoznam konfiguracii vlastnosti pina, ktore sa v modeli pouzivaju.<br/>
	*/
   private Set<FunctionalPropertyConfig>	configurations = ServiceActivator.DEBUG_MODEL_REQUIREMENTS ? new RequirementsSet<FunctionalPropertyConfig>(
																		this) : new HashSet<FunctionalPropertyConfig>();

   /**
	* Zoznam konfliktov registrov na vlastnosti pina.
	*/
   private Set<RegisterConflict>			registerConflicts	= new HashSet<RegisterConflict>();

   /**
	* Automaticke poziadavky na tuto vlastnost pina. Sem sa ukladaju TInspItemy.
	*/
   private Set<Object>					automaticConfigs		= new HashSet<Object>();

   /**
	* Zoznam automatickych konfliktov.
    */
   private Set<IConflict>   autoConflicts = ServiceActivator.DEBUG_MODEL_AUTO_CONFLICTS ? new RequirementsSet<IConflict>(
         this) : new HashSet<IConflict>();

   /**
	* The default value of the '{@link #getId() <em>Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	* 
	* @see #getId()
	* @generated
	* @ordered
	*/
   protected static final String	ID_EDEFAULT	= null;

   /**
	* The cached value of the '{@link #getId() <em>Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	* 
	* @see #getId()
	* @generated
	* @ordered
	*/
   protected String				id			= FunctionalPropertyTypeImpl.ID_EDEFAULT;

   protected FunctionalPropertyTypeImpl()
   {
      super();
   }

   @Override
   protected EClass eStaticClass()
   {
      return IPinsModelPackage.Literals.FUNCTIONAL_PROPERTY_TYPE;
   }

   public EList<IStateType> getState()
   {
      if (state == null)
      {
         state = new EObjectContainmentEList<IStateType>(IStateType.class, this, 0);
      }
      return state;
   }

   public EList<IConnectionSpecificExceptionType> getConnectionSpecificException()
   {
      if (connectionSpecificException == null)
      {
         connectionSpecificException = new EObjectContainmentEList<IConnectionSpecificExceptionType>(
                                                                                                     IConnectionSpecificExceptionType.class,
                                                                                                     this, 1);
      }
      return connectionSpecificException;
   }

   public String getDefault()
   {
      return default_;
   }

   public void setDefault(String newDefault)
   {
      String oldDefault = default_;
      default_ = newDefault;
      if (eNotificationRequired())
         eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDefault, default_));
   }

   public String getId()
   {
      return id;
   }

   public void setId(String newId)
   {
      String oldId = id;
      id = newId;
      if (eNotificationRequired())
         eNotify(new ENotificationImpl(this, Notification.SET, 3, oldId, id));
   }

   @Override
   public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
   {
      switch (featureID)
      {
         case 0:
            return ((InternalEList<?>) getState()).basicRemove(otherEnd, msgs);
         case 1:
            return ((InternalEList<?>) getConnectionSpecificException()).basicRemove(otherEnd, msgs);
      }
      return super.eInverseRemove(otherEnd, featureID, msgs);
   }

   @Override
   public Object eGet(int featureID, boolean resolve, boolean coreType)
   {
      switch (featureID)
      {
         case 0:
            return getState();
         case 1:
            return getConnectionSpecificException();
         case 2:
            return getDefault();
         case 3:
            return getId();
      }
      return super.eGet(featureID, resolve, coreType);
   }

   @SuppressWarnings("unchecked")
   @Override
   public void eSet(int featureID, Object newValue)
   {
      switch (featureID)
      {
         case 0:
            getState().clear();
            getState().addAll((Collection<? extends IStateType>) newValue);
            return;
         case 1:
            getConnectionSpecificException().clear();
            getConnectionSpecificException().addAll((Collection<? extends IConnectionSpecificExceptionType>) newValue);
            return;
         case 2:
            setDefault((String) newValue);
            return;
         case 3:
            setId((String) newValue);
            return;
      }
      super.eSet(featureID, newValue);
   }

   @Override
   public void eUnset(int featureID)
   {
      switch (featureID)
      {
         case 0:
            getState().clear();
            return;
         case 1:
            getConnectionSpecificException().clear();
            return;
         case 2:
            setDefault(FunctionalPropertyTypeImpl.DEFAULT_EDEFAULT);
            return;
         case 3:
            setId(FunctionalPropertyTypeImpl.ID_EDEFAULT);
            return;
      }
      super.eUnset(featureID);
   }

   @Override
   public boolean eIsSet(int featureID)
   {
      switch (featureID)
      {
         case 0:
            return state != null && !state.isEmpty();
         case 1:
            return connectionSpecificException != null && !connectionSpecificException.isEmpty();
         case 2:
            return FunctionalPropertyTypeImpl.DEFAULT_EDEFAULT == null ? default_ != null
                                                                      : !FunctionalPropertyTypeImpl.DEFAULT_EDEFAULT
                                                                                   .equals(default_);
         case 3:
            return FunctionalPropertyTypeImpl.ID_EDEFAULT == null ? id != null
                                                                 : !FunctionalPropertyTypeImpl.ID_EDEFAULT.equals(id);
      }
      return super.eIsSet(featureID);
   }

   /**
	* <!-- begin-user-doc --> <!-- end-user-doc -->
	* <p>
	* If meaningful, the return value of this method should include the values of all attributes (except inherited
	* ones), and should not include values of references. This facility is intended for debugging support and logging
	* purposes only.
	* </p>
	* 
	* @return a string representation of the object
	*/
   @Override
   public String toString()
   {
      if (eIsProxy())
         return super.toString();

      StringBuilder result = new StringBuilder(getClass().getSimpleName());
      result.append(" (default: "); //$NON-NLS-1$
      result.append(default_);
      result.append(", id: "); //$NON-NLS-1$
      result.append(id);
      result.append(", #conflicts: "); //$NON-NLS-1$
      result.append(String.valueOf(getAllConflicts().size()));
      result.append(", configuredOK: "); //$NON-NLS-1$
      result.append(isConfiguredOK() ? "yes" : "no"); //$NON-NLS-1$ //$NON-NLS-2$
      result.append(')');
      return result.toString();
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getAllConflicts()
    */
   @Override
   public Collection<RegisterConflict> getAllConflicts()
   {
      Collection<RegisterConflict> result = new HashSet<RegisterConflict>(getConflicts());

      for (IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions())
      {
         result.addAll(conSpecExc.getConflicts());
      }

      return result;
   }

   /*
    * (non-Javadoc)
    * @see com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#clearAllConflicts()
    */
   @Override
   public void clearAllConflicts()
   {
      getConflicts().clear();
      for (IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions())
      {
         conSpecExc.getConflicts().clear();
      }
   }

   /**
    * Gets property configurations.
    */
   public Set<FunctionalPropertyConfig> getConfigSet()
   {
      return configurations;
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getConfigSet(com.lorridor.core.
    * defs.RoutingVector)
    */
   @Override
   public Set<FunctionalPropertyConfig> getConfigSet(RoutingVector routingSpecific)
   {
      if (routingSpecific == null)
      {
         return getConfigSet();
      }
      else
      {
         IConnectionSpecificExceptionType connSpecificException = getConnectionSpecificException(routingSpecific);
         if (connSpecificException != null)
         {
            return connSpecificException.getConfigSet();
         }
         else
         {
            return Collections.emptySet();
         }
      }
   }

   private HashMap<RoutingVector, IConnectionSpecificExceptionType>	connectionSpecificExceptionMap;

   /**
    * <p>
    * Inicializuje mapu connectionSpecificException.
    * </p>
    */
   private void initConnectionSpecificExceptionMap()
   {
      if (connectionSpecificExceptionMap == null)
      {
         connectionSpecificExceptionMap = new HashMap<RoutingVector, IConnectionSpecificExceptionType>();

         List<IConnectionSpecificExceptionType> exceptions = getConnectionSpecificException();
         if (exceptions != null)
         {
            for (IConnectionSpecificExceptionType conSpecExc : exceptions)
            {
               IRelatedConnectionsType relatedConnections = conSpecExc.getRelatedConnections();
               if (relatedConnections != null)
               {
                  for (INonPeripheralPinFunctionRefType nonPeriphPinFuncRef : relatedConnections
                                                                                                .getNonPeripheralPinFunctionRef())
                  {
                     connectionSpecificExceptionMap
                                                   .put(new RoutingVector("special", nonPeriphPinFuncRef.getId(), null),
                                                        conSpecExc);
                  }
                  for (IPeripheralSignalRefType periphSygnalRef : relatedConnections.getPeripheralSignalRef())
                  {
                     connectionSpecificExceptionMap.put(new RoutingVector(periphSygnalRef.getPeripheral(),
                                                                          periphSygnalRef.getSignal(),
                                                                          periphSygnalRef.getChannel()), conSpecExc);
                  }
               }
            }
         }
      }
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getConnectionSpecificException(com.lorridor
    * .core.defs.RoutingVector)
    */
   @Override
   public IConnectionSpecificExceptionType getConnectionSpecificException(RoutingVector routingSpecific)
   {
      initConnectionSpecificExceptionMap();
      return connectionSpecificExceptionMap.get(routingSpecific);
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#listConnectionSpecificExceptions()
    */
   @Override
   public Set<IConnectionSpecificExceptionType> listConnectionSpecificExceptions()
   {
      initConnectionSpecificExceptionMap();
      return new HashSet<IConnectionSpecificExceptionType>(connectionSpecificExceptionMap.values());
   }

   public String getParentPinName()
   {
      EObject container = eContainer();
      int counter = 500;

      while (true)
      {
         if (container == null)
         {
            return ""; //$NON-NLS-1$
         }
         else
         {
            if (IPinType.class.isAssignableFrom(container.getClass()))
            {
               return ((IPinType) container).getName();
            }
            else
            {
               container = container.eContainer();
               if (--counter > 0)
                  continue;
               return "";
            }
         }
      }
   }

   @Override
   public boolean isConfiguredOK()
   {
      return isConfiguredOK(null);
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#isConfiguredOK(com.lorridor.core
    * .defs.RoutingVector)
    */
   @Override
   public boolean isConfiguredOK(RoutingVector routingSpecific)
   {
      IStateType configState;
      Set<FunctionalPropertyConfig> configs = getConfigSet(routingSpecific);
      if (configs.size() < 1)
         return false;
      if (configs.size() == 1)
         return true;
      // Ak ma v konfiguracii viac analogickych property, tak vsetky musia ukazovat na ten isty
      // stav. Len takyto nastaveni je OK.
      if (configs.size() > 1)
      {
         configState = CollectionsUtils.first(configs).getState();
         for (FunctionalPropertyConfig elProprConfig : configs)
         {
            if (!configState.equals(elProprConfig.getState()))
            {
               return false;
            }
         }

         return true;
      }

      return true;
   }

   @Override
   public Collection<? extends IConfig> getConfigurations()
   {
      return getConfigSet();
   }

   @Override
   public Collection<? extends IConfig> getConfigurations(IConfigValue configValue)
   {
      Collection<IConfig> result = new ArrayList<IConfig>();

      for (FunctionalPropertyConfig config : getConfigSet())
      {
         if (config.getConfigValue() == configValue)
            result.add(config);
      }

      for (IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions())
      {
         for (FunctionalPropertyConfig config : conSpecExc.getConfigSet())
         {
            if (config.getConfigValue() == configValue)
               result.add(config);
         }

      }

      return result;
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getConfigurations(com.lorridor.
    * core.defs.RoutingVector)
    */
   @Override
   public Collection<? extends IConfig> getConfigurations(RoutingVector routingSpecific)
   {
      return getConfigSet(routingSpecific);
   }

   @Override
   public void addConfiguration(FunctionalPropertyConfig newConfig, RoutingVector routingSpecific)
   {
      if (routingSpecific == null)
      {
         configurations.add(newConfig);
      }
      else
      {
         IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
         if (conSpecExc != null)
         {
            conSpecExc.addConfiguration(newConfig);
         }
      }
   }

   @Override
   public void removeConfiguration(IConfig functionalPropertyRemoved, RoutingVector routingSpecific)
   {
      if (routingSpecific == null)
      {
         configurations.remove(functionalPropertyRemoved);
      }
      else
      {
         IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
         if (conSpecExc != null)
         {
            conSpecExc.removeConfiguration(functionalPropertyRemoved);
         }
      }
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#clearConfigurations(com.lorridor
    * .core.defs.RoutingVector)
    */
   @Override
   public void clearConfigurations(RoutingVector routingSpecific)
   {
      if (routingSpecific == null)
      {
         configurations.clear();
      }
      else
      {
         IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
         if (conSpecExc != null)
         {
            conSpecExc.clearConfigurations();
         }
      }
   }

   /**
    * Gets property conflicts.
    */
   @Override
   public Collection<RegisterConflict> getConflicts()
   {
      return registerConflicts;
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getConflicts(com.lorridor.core.defs
    * .RoutingVector)
    */
   @Override
   public Collection<RegisterConflict> getConflicts(RoutingVector routingSpecific)
   {
      if (routingSpecific == null)
      {
         return registerConflicts;
      }
      else
      {
         IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
         if (conSpecExc != null)
         {
            return conSpecExc.getConflicts();
         }
         else
         {
            return null;
         }
      }
   }

   @Override
   public Collection<Object> getAutomaticRequirements()
   {
      return Collections.unmodifiableCollection(automaticConfigs);
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getAutomaticRequirements(com.lorridor
    * .core.defs.RoutingVector)
    */
   @Override
   public Collection<Object> getAutomaticRequirements(RoutingVector routingSpecific)
   {
      if (routingSpecific == null)
      {
         return getAutomaticRequirements();
      }
      else
      {
         IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
         if (conSpecExc != null)
         {
            return conSpecExc.getAutomaticRequirements();
         }
         else
         {
            return Collections.emptyList();
         }
      }
   }

   @Override
   public void addAutomaticRequirement(TInspItem ownerItem, RoutingVector routingSpecific)
   {
      if (routingSpecific == null)
      {
         automaticConfigs.add(ownerItem);
      }
      else
      {
         IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
         if (conSpecExc != null)
         {
            conSpecExc.addAutomaticRequirement(ownerItem);
         }
      }
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#removeAutomaticRequirement(java.lang.Object,
    * com.lorridor.core.defs.RoutingVector)
    */
   @Override
   public void removeAutomaticRequirement(Object ownerItem, RoutingVector routingSpecific)
   {
      if (routingSpecific == null)
      {
         automaticConfigs.remove(ownerItem);
      }
      else
      {
         IConnectionSpecificExceptionType conSpecExc = getConnectionSpecificException(routingSpecific);
         if (conSpecExc != null)
         {
            conSpecExc.removeAutomaticRequirement(ownerItem);
         }
      }
   }

   /*
    * (non-Javadoc)
    * @see com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#clearAutomaticRequirements()
    */
   @Override
   public void clearAutomaticRequirements()
   {
      automaticConfigs.clear();
      for (IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions())
      {
         conSpecExc.clearAutomaticRequirements();
      }
   }

   /**
    * Vlastna implementacia pridavania vlastnosti pinu.
    */
   @Override
   public boolean applyConfig(IConfigValue configValue, Object owner, boolean initDynamic)
   {
      assert owner == null || owner == IConfig.AUTO_OWNER;

      try
      {
         IStateType functionalPropertyState = (IStateType) configValue;

         IPinType pin = (IPinType) Utils.getParent(this, IPinType.class);

         // Bez vlastnika (alebo s automatickym vlastnikom) a bez automatickych
         // poziadaviek sa nic nemeni.
         if ((((owner == null) || (owner == IConfig.AUTO_OWNER)) && (getAutomaticRequirements().isEmpty())))
         {
            return false;
         }
         else
         {
            // ked sa pokusam pridat rovnakny stav, tak sa to neprida
            for (IConfig config : getConfigurations())
            {
               if (config.getConfigValue().equals(configValue))
               {
                  return false;
               }
            }

            FunctionalPropertyConfig newConfig = new FunctionalPropertyConfig(functionalPropertyState,
                                                                              pin.getConfigurator(), null);
            if (owner == null)
            {
               // Bez vlastnika sa konfiguracia prida bez kontroly registrov.
               configurations.add(newConfig);
               getAutoConfigConflicts(null).clear();
               return true;
            }
            else
            {
               // Konfiguracia s vlastnikom sa prida len vtedy, ak jej nastavenie
               // registrov nie je v konflikte s nastaveniami ostatnych pinov.
               newConfig.setOwner(owner);

               RegistersSettings rs = newConfig.getRegistersSettings();
               IGlobalContextProvider contextProvider = (IGlobalContextProvider) Utils.getParent(
                                                                                                 this,
                                                                                                 IGlobalContextProvider.class);
               RegisterConfigurations globalRegs = contextProvider.getRegisterConfigurations();
               RegisterConflict[] allConflicts = globalRegs.validateAgainstAllPinsSettings(rs);

               if (allConflicts.length == 0)
               {
                  configurations.add(newConfig);
                  globalRegs.getGlobalRegisterRequirements().add(rs);
                  getAutoConfigConflicts(null).clear();
                  return true;
               }

               return owner == IConfig.AUTO_OWNER ? false : true;
            }
         }
      }
      catch (ModelException e)
      {
         ServiceActivator.logError(e);
      }
      return false;
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#setDefaultConfiguration()
    */
   @Override
   public void setDefaultConfiguration()
   {
      try
      {
         IPinType pin = (IPinType) Utils.getParent(this, IPinType.class);
         ConfiguredPin confPin = pin.getConfigurator();
         confPin.setAutomaticFunctionalPropertyValue(this);

         // Spravim kontrolu pre property vsetkych, ktorych automaticConfig
         // objekt je TInspItem
         Collection<Object> automaticPExProperties = getAutomaticRequirements();
         for (Object object : automaticPExProperties)
         {
            if (object instanceof TInspItem)
            {
               ((TInspItem) object).checkIt_Ex();
            }
         }
      }
      catch (ModelException e)
      {
         ServiceActivator.logError(e);
      }
   }

   /*
    * (non-Javadoc)
    * @see com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getAutoConfigConflicts()
    */
   @Override
   public Collection<IConflict> getAutoConfigConflicts()
   {
      Collection<IConflict> result = new HashSet<IConflict>(getAutoConfigConflicts(null));
      IGlobalContextProvider contextProvider = null;
      try
      {
         contextProvider = (IGlobalContextProvider) Utils.getParent(this, IGlobalContextProvider.class);
      }
      catch (ModelException e)
      {
         ServiceActivator.logError(e);
      }

      if (contextProvider != null)
      {
         AutoRegisterConflict autoRegConflict = new AutoRegisterConflict(this);
         if (autoRegConflict.isStillValid())
         {
            result.add(autoRegConflict);
         }
      }

      for (IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions())
      {
         result.addAll(conSpecExc.getAutoConfigConflicts());

         if (contextProvider != null)
         {
            AutoRegisterConflict autoRegConflict = new AutoRegisterConflict(conSpecExc);
            if (autoRegConflict.isStillValid())
            {
               result.add(autoRegConflict);
            }

         }

      }

      return result;
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getAutoConfigConflicts(com.lorridor
    * .core.defs.RoutingVector)
    */
   @Override
   public Collection<IConflict> getAutoConfigConflicts(RoutingVector routingSpecific)
   {
      if (routingSpecific == null)
      {
         return autoConflicts;
      }
      else
      {
         IConnectionSpecificExceptionType conSpecException = getConnectionSpecificException(routingSpecific);
         if (conSpecException != null)
         {
            return conSpecException.getAutoConfigConflicts();
         }
         else
         {
            return null;
         }
      }
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getState(com.lorridor.core.defs
    * .RoutingVector)
    */
   @Override
   public List<IStateType> getState(RoutingVector routingSpecific)
   {
      if (routingSpecific == null)
      {
         return getState();
      }
      else
      {
         IConnectionSpecificExceptionType conSpecException = getConnectionSpecificException(routingSpecific);
         if (conSpecException != null)
         {
            return conSpecException.getState();
         }
         else
         {
            return null;
         }
      }
   }

   /*
    * (non-Javadoc)
    * @see
    * com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getDefault(com.lorridor.core.defs
    * .RoutingVector)
    */
   @Override
   public String getDefault(RoutingVector routingSpecific)
   {
      if (routingSpecific == null)
      {
         return getDefault();
      }
      else
      {
         IConnectionSpecificExceptionType conSpecException = getConnectionSpecificException(routingSpecific);
         if (conSpecException != null)
         {
            return conSpecException.getDefault();
         }
         else
         {
            return null;
         }
      }
   }

   /** Deklaracia vlastnosti pina. */
   private IFunctionalPropertyDeclarationType	declaration;

   /*
    * (non-Javadoc)
    * @see com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType#getDeclaration()
    */
   @Override
   public IFunctionalPropertyDeclarationType getDeclaration()
   {
      if (declaration == null)
      {
         ISignalConfigurationType signalConfiguration = null;
         try
         {
            signalConfiguration = (ISignalConfigurationType) Utils.getParent(this, ISignalConfigurationType.class);
         }
         catch (ModelException e)
         {
            ServiceActivator.logError(e);
         }

         if (signalConfiguration != null)
         {
            IFunctionalPropertiesDeclarationsType declarations = signalConfiguration.getFunctionalPropertiesDeclarations();
            if (declarations != null)
            {
               for (IFunctionalPropertyDeclarationType funcPropDeclaration : declarations
                                                                                         .getFunctionalPropertyDeclaration())
               {
                  if (funcPropDeclaration.getId().equals(getId()))
                  {
                     declaration = funcPropDeclaration;
                  }
               }
            }
         }
      }

      return declaration;
   }

   @Override
   public void clearAutoConflicts()
   {
      autoConflicts.clear();
      for (IConnectionSpecificExceptionType conSpecExc : listConnectionSpecificExceptions())
      {
         conSpecExc.getAutoConfigConflicts().clear();
      }
   }

} // FunctionalPropertyTypeImpl
