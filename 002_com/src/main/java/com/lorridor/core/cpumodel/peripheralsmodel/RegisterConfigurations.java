package com.lorridor.core.cpumodel.peripheralsmodel;

import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot;
import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType;
import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage;
import com.lorridor.core.cpumodel.emf.peripheralsinfo.util.PeripheralsinfoResourceFactoryImpl;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelRoot;
import com.lorridor.core.cpumodel.emf.propertymodel.util.PropertyModelResourceFactoryImpl;
import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.cpumodel.pinsmodel.PinsModelQuery;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.utils.lang.CollectionsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Contains all methods and attributes needed to validate register conflicts raised by latest configuration. 
 * When a new property is set, if it requires a register assignment configuration it tries to apply that 
 * configuration ... if during the application of that configuration there are conflicts then the conflcit 
 * is stored into an instance of this class. The attribute {@link RegisterConfigurations#allRequiredRegisters} 
 * contains all register settings raised by the current configured properties (new configurations that are 
 * applied by the user are added to this global settings too) and can be queried to determine if new configurations
 * need to be applied or not. 
 * The method {@link RegisterConfigurations#validateRegisters(IConfigValue)} is used to determine all conflicts raised by 
 * a property that requires a register assignment configuration ... if there are different possible configurations for the
 * property then all other stored configurations are applied againt the global settings and conflicts are re-evaluated.
 * The method  {@link RegisterConfigurations#validateRegisters()} is used during model loading and validate if there were  
 * any conflict in the loaded configuration. 
 */
public class RegisterConfigurations {

	/** All global register settings from all enabled properties
	 */
	GlobalRegistersSettings allRequiredRegisters = new GlobalRegistersSettings();
	
	private IConfigurationSequenceType configurationSequence;
					
	// collection with the IRefresher instances for the automatic properties
	private Collection<IRefresher> automaticPropertiesRefresher = Collections.synchronizedSet(new HashSet<IRefresher>());
	
	// Association between threads and runnables to be executed after a model write operation
	private Map<Thread,Collection<Runnable>> toRunAfterOperation =  Collections.synchronizedMap(new HashMap<Thread,Collection<Runnable>>());

    // the configurables with a valid value that must be automatically configured (register assignements configured) after an operation
    private Map<IConfigurable,IConfigValue> pendingAutoConfigs = Collections.synchronizedMap(
            new HashMap<IConfigurable, IConfigValue>());
    
	/**
	 * Stays null until setPinsModelRef is called; until then, routing caches are not cleared.
	 */
	PinsModelQuery pinsModelRef;

	/**
	 * Maps a file name to the file age seen at its last validation. It is static, so it is shared
	 * by all instances.
	 */
	private static Map<String,Integer> validatedPropertyModelFileNames = new HashMap<String, Integer>();

	/**
	 * Loads the property model from the stream. In debug mode EMF validation
	 * is scheduled for the referenced model file.
	 * @param is
	 * @param fileName
	 * @throws IOException
	 */
	public static IPropertyConfigurationType loadPropertyModel(InputStream is, String fileName) throws IOException {
		// Initialize the package
		IPropertyModelPackage.eINSTANCE.eClass();
		// The URI only names the resource; the content is read from the stream.
		Resource resource = new PropertyModelResourceFactoryImpl().createResource(URI.createURI("propertymodel")); //$NON-NLS-1$
		resource.load(is, null);
		EList<EObject> modelObjects = resource.getContents();
		// Only the first content object is used. Null is returned when the resource is empty or
		// that object is not a property model root.
		if (!modelObjects.isEmpty()) {
			EObject modelEntry = modelObjects.get(0);
			if (modelEntry instanceof IPropertyModelRoot) {
				IPropertyConfigurationType modelFromXml  = ((IPropertyModelRoot) modelEntry).getPropertyConfiguration();
				if ( PEDebug.isFSLdebug()){
					Integer curFileAge = new Integer(Idea2Text.sysfileAge(fileName, null));
					Integer validatedFileAge = validatedPropertyModelFileNames.get(fileName);
					// Validation is scheduled again only when the name is new or its age value
					// differs from the one stored.
					if ( validatedFileAge == null || validatedFileAge.intValue() != curFileAge.intValue()){
						// file is new or was modified since last validation
						validatedPropertyModelFileNames.put(fileName, curFileAge);
						RunnableEmfValidator runnableEmfValidator = new RunnableEmfValidator(modelFromXml, fileName);
						RunnableEmfValidator.scheduleValidation(runnableEmfValidator);
					}
				}
				return modelFromXml;
			}
		}
		return null;
	}

	/**
	 * Loads the peripherals info model from the stream. In debug mode EMF validation
	 * is scheduled for the referenced model file.
	 * @param is
	 * @param fileName
	 * @throws IOException
	 */
	public static  IPeripheralsModelInfoType loadPeripheralsInfoModel(InputStream is, String fileName) throws IOException {
		// Initialize the package
		IPeripheralsinfoPackage.eINSTANCE.eClass();
		Resource resource = new PeripheralsinfoResourceFactoryImpl().createResource(URI.createURI("peripheralsinfo")); //$NON-NLS-1$
		resource.load(is, null);
		EList<EObject> modelObjects = resource.getContents();
		// Null is returned when the resource is empty or its first object is not a peripherals
		// info root.
		if (!modelObjects.isEmpty()) {
			EObject modelEntry = modelObjects.get(0);
			if (modelEntry instanceof IPeripheralsModelInfoRoot) {
				IPeripheralsModelInfoType modelFromXml = ((IPeripheralsModelInfoRoot) modelEntry).getPeripheralsModelInfo();
				// Unlike the property model, this is validated on every load in debug mode.
				if ( PEDebug.isFSLdebug()){
					RunnableEmfValidator runnableEmfValidator = new RunnableEmfValidator(modelFromXml, fileName);
					RunnableEmfValidator.scheduleValidation(runnableEmfValidator);
				}
				return modelFromXml;
			}
		}
		return null;
	}

	/**
	 * See {@link #validateAgainstAllPinsSettings(RegistersSettings, boolean)}
	 * @param registerSettings
	 * @return
	 */
	public RegisterConflict[] validateAgainstAllPinsSettings(RegistersSettings registerSettings) {
		// onlyOwned defaults to false.
		return validateAgainstAllPinsSettings(registerSettings, false);
	}
	
	/**
	 * Check if their is conflict between the input register settings and current 
	 * available settings used by enabled peripheral configured properties.
	 * @param registerSettings
	 * @param onlyOwned not used by the validation
	 * @return
	 */
	public RegisterConflict[] validateAgainstAllPinsSettings(RegistersSettings registerSettings, boolean onlyOwned) {
		// The reference is the current global requirements wrapped in a new RegistersSettings.
		return validateAgainstAllPinsSettings(registerSettings, 
				new RegistersSettings(getGlobalRegisterRequirements()), onlyOwned); 
	}

	/**
	 * Check if there is conflict between the input register settings and another reference 
	 * allRegisterSettings.  This allows to check if any pending register setting is compatible 
	 * with other register settings such as ones from a configuration that is not active yet but 
	 * wants to check if can become active. 
	 * @param validatedRegSettings the input register settings to be validated 
	 * @param referenceRegSettings the reference register settings used to validate {@code validatedRegSettings}
	 * @param onlyOwned not used by the validation
	 * @return
	 */
	public static RegisterConflict[] validateAgainstAllPinsSettings(RegistersSettings validatedRegSettings, 
			RegistersSettings referenceRegSettings, boolean onlyOwned) {
		Collection<IAssign> assignments = validatedRegSettings.getAssignments();
		Collection<IDisallow> disallows = validatedRegSettings.getDisallows();
		ArrayList<RegisterConflict> allConflicts = new ArrayList<RegisterConflict>();
		// Nothing to check, so an empty array is returned.
		if (assignments.isEmpty() && disallows.isEmpty()) {
			return allConflicts.toArray(new RegisterConflict[allConflicts.size()]);
		}
		
		// Now check among disallows
		for (IDisallow newDisallow : disallows) {
			for (IAssign previousAssignment : referenceRegSettings.getAssignments()) {
				RegisterConflict conflict = validate(previousAssignment, newDisallow);
				if (conflict != null) {
					allConflicts.add(conflict);
				}
			}
		}
		
		// Check against all previous assigns
		for (IAssign newAssignment : assignments) {
			for (IDisallow previousDisallow : referenceRegSettings.getDisallows()) {
				RegisterConflict conflict = validate(newAssignment, previousDisallow);
				if (conflict != null) {
					allConflicts.add(conflict);
				}
			}
			for (IAssign previousAssignment : referenceRegSettings.getAssignments()) {
				RegisterConflict conflict = validate(newAssignment, previousAssignment);
				if (conflict != null) {
					allConflicts.add(conflict);
				}
			}
		}
		return allConflicts.toArray(new RegisterConflict[allConflicts.size()]);
	}

	/**
	 * Checks one settings set against itself. Each assignment is tested against every disallow,
	 * then each unordered pair of assignments once (j starts after i). For example, 3 assignments
	 * give 3 pairs, and an assignment is never compared with itself.
	 */
	private static RegisterConflict[] validate(RegistersSettings registerSettings) {
		Collection<IAssign> assignments = registerSettings.getAssignments();
		Collection<IDisallow> disallows = registerSettings.getDisallows();
		ArrayList<RegisterConflict> allConflicts = new ArrayList<RegisterConflict>();
		// First, check all disallows against all assigns
		for (IAssign assign : assignments) {
			for (IDisallow disallow : disallows) {
				RegisterConflict conflict = validate(assign, disallow);
				if (conflict != null) {
					allConflicts.add(conflict);
				}
			}
		}

		// Now check among loops if assignsLength > 1
		ArrayList<IAssign> assignmentsList = new ArrayList<IAssign>(assignments);
		if(assignmentsList.size() > 1){
			for (int i = 0; i < assignmentsList.size(); i++) {
				for (int j = i + 1; j < assignmentsList.size(); j++) {
					RegisterConflict conflict = validate(assignmentsList.get(i), assignmentsList.get(j));
					if (conflict != null) {
						allConflicts.add(conflict);
					}
				}
			}
		}
		return allConflicts.toArray(new RegisterConflict[allConflicts.size()]);
	}
	
	/**
	 * Check if there conflicts, for each conflict try to automatically resolve conflicts. 
	 * If there are conflicts that cannot be resolved add them to the returned array. This
	 * method is intended to be used when loading model so there is only one possible 
	 * register configuration for each configured value  
	 * @return
	 * @throws ModelException
	 */
	public RegisterConflict[] validateRegisters() throws ModelException{
		// Conflicts inside the loaded global requirements are retried only with the configured
		// value that CollectionsUtils.first picks from each conflict.
		RegisterConflict[] conflicts = validate(getGlobalRegisterRequirements());
		ArrayList<RegisterConflict> remainingConflicts = new ArrayList<RegisterConflict>();
		for (RegisterConflict conflict : conflicts) {
			Collection<IConfigValue> confValues = conflict.getConflictualConfigValues();
			// A conflict without any conflictual configured value is left out of the result.
			if(confValues.size() > 0){
				Set<RegisterConflict> unresolvedConflicts = validateRegisters(CollectionsUtils.first(confValues));
				if(unresolvedConflicts.size()>0){
					remainingConflicts.addAll(unresolvedConflicts);
				}
			}
		}
		return remainingConflicts.toArray(new RegisterConflict[remainingConflicts.size()]);
	}
	
	/**
	 * Check all register assignments configured by input register settings against global registers
	 * settings
	 * @param regSettings
	 * @return
	 * @throws ModelException
	 */
	public Set<RegisterConflict> validateRegisters(RegistersSettings regSettings) throws ModelException {
		// A set, so the same conflict found twice is returned once.
		HashSet<RegisterConflict> conflicts = new HashSet<RegisterConflict>();
		RegisterConflict[] allConflicts = validateAgainstAllPinsSettings(regSettings);
		for (RegisterConflict conflict : allConflicts) {
			// A null from resolveAutomatic means the conflict could not be resolved. Otherwise the
			// returned settings are removed from the global requirements, which also updates the
			// active assignments.
			List<ISetClearMask> toBeRemovedSettings = conflict.resolveAutomatic();
			if (toBeRemovedSettings == null) {
				conflicts.add(conflict);
			}
			else{
				getGlobalRegisterRequirements().remove(toBeRemovedSettings);
			}
		}
		for (RegisterConflict foundConflict : conflicts) {
			foundConflict.updateParentModelElements(RegisterConflict.Operation.ADD);
		}
		return conflicts;
	}
	
	/**
	 * Try to resolve all conflicts automatically by switching register assignments. 
	 * If after a succesfull resolution there are still conflicts return them back 
	 * in a list. 
	 * @param confValue 
	 * @throws ModelException 
	 */
	public Set<RegisterConflict> validateRegisters(IConfigValue confValue) throws ModelException {
		// A value without a register configuration has nothing to validate.
		IAssignConfiguration defaultConfiguration = confValue.getRegistersConfiguration();
		if(defaultConfiguration == null){
			return Collections.emptySet();
		}
		Set<RegisterConflict> conflicts = validateRegisters(defaultConfiguration);
		// The private overload does not mark conflicts in the model, so it is done here.
		for (RegisterConflict foundConflict : conflicts) {
			foundConflict.updateParentModelElements(RegisterConflict.Operation.ADD);
		}
		return conflicts;
	}

	// Validates the register settings of the given configuration; conflicts that cannot be resolved
	// automatically are retried with the other register configurations of the involved configured values.
	private Set<RegisterConflict> validateRegisters(IAssignConfiguration regConfiguration) throws ModelException{
		// For a conflict that resolveAutomatic cannot solve, each register restriction involved is
		// traced to its IConfigValue. If that value has more than one register configuration, the
		// other configurations are tried against a trial copy of the global settings. The first
		// one whose conflicts all resolve automatically replaces the active configuration.
		// Conflicts with no such alternative are returned.
		RegistersSettings regSettings = regConfiguration.getRegistersSettings();
		HashSet<RegisterConflict> conflicts = new HashSet<RegisterConflict>();
		RegisterConflict[] allConflicts = validateAgainstAllPinsSettings(regSettings);
		for (RegisterConflict conflict : allConflicts) {
			List<ISetClearMask> toBeRemovedSettings = conflict.resolveAutomatic();
			if (toBeRemovedSettings == null){
				boolean isConflictFixed = false;
				// Try to find another pin settings configurations
				List<ISetClearMask> regsInvolved = conflict.getRegistersSettings().getAllRegisterRestrictions();
				for (ISetClearMask assig : regsInvolved) {
					// Restrictions that do not sit under an IConfigValue are skipped.
					IConfigValue confValue = (IConfigValue) Utils.getParent(assig, IConfigValue.class);
					if(confValue != null){
						Collection<? extends IAssignConfiguration> registersConfigurations = confValue.getAllRegistersConfigurations();
						// If there are more configurations for this conflict, then try to find integrity 
						// respecting it with the rest of the settings
						if(registersConfigurations.size()>1){
							IAssignConfiguration activeRegConfiguration = confValue.getRegistersConfiguration();
							// True when the configuration being validated is one of confValue's
							// own alternatives.
							boolean searchConfigurationForSameConfValue = registersConfigurations.contains(regConfiguration);
							// Remove registers settings for the active 
							// PinsSettings for 'confValue'
							RegistersSettings globalRegs = new RegistersSettings(getGlobalRegisterRequirements());
							RegistersSettings activeConfigRegSettings = activeRegConfiguration.getRegistersSettings();
							globalRegs.remove(activeConfigRegSettings);
							// If required add also the register settings of the Input PinsSettings
							if(!searchConfigurationForSameConfValue){
								globalRegs.add(regConfiguration.getRegistersSettings());
							}
							for (IAssignConfiguration newRegConfiguration : registersConfigurations) {
								// skip actual configuration settings
								if(activeRegConfiguration.equals(newRegConfiguration)){
									continue;
								}

								RegistersSettings rs = newRegConfiguration.getRegistersSettings();
								RegisterConflict[] possibleConflicts = validateAgainstAllPinsSettings(rs, globalRegs, true);
								if(possibleConflicts.length != 0){
									// try for each new conflict to automatically solve it
									int countConflicts = 0;
									// Every conflict against the trial settings must resolve
									// automatically for this alternative to be accepted. The loop
									// stops at the first one that cannot. Removals made for
									// earlier conflicts in the same alternative go straight into
									// the real global requirements and stay there even when the
									// alternative is then rejected.
									for (; countConflicts < possibleConflicts.length; countConflicts++) {
										RegisterConflict newPossibleConflict = possibleConflicts[countConflicts];
										List<ISetClearMask> toRemovedSettingsforAuto = newPossibleConflict.resolveAutomatic();
										if(toRemovedSettingsforAuto == null){
											break;
										}
										else{
											getGlobalRegisterRequirements().remove(toRemovedSettingsforAuto);
										}
									}
									// countConflicts reaches the array length only when no
									// conflict broke the loop. For example, with 3 possible
									// conflicts that all resolve, the counter ends at 3 and the
									// alternative is accepted.
									if(countConflicts == possibleConflicts.length){
										isConflictFixed = true;
									}
									else{
										// Skip this configuration and search another valid one
										isConflictFixed = false;
									}
								}
								else{
									isConflictFixed = true;
								}
								// Switching order: the configured value is pointed at the new
								// configuration first. Then the old active settings leave the
								// global requirements and the new ones are added, which updates
								// the active and possible assignment indices.
								if(isConflictFixed){
									// Switch the initial register configuration with the new configuration
									confValue.setRegistersConfiguration(newRegConfiguration);
									getGlobalRegisterRequirements().remove(activeConfigRegSettings);
									getGlobalRegisterRequirements().add(rs);
									break;
								}
							}	
						}
					}
					// One successful switch is enough for this conflict, so the remaining involved
					// restrictions are not tried.
					if(isConflictFixed){
						break;
					}
				}
				if(!isConflictFixed){
					// Otherwise keep this unsolvable conflict
					conflicts.add(conflict);
				}
			}
			else{
				// Automatic resolution was successful remove all from registers settings
				getGlobalRegisterRequirements().remove(toBeRemovedSettings);
			}
		}
		return conflicts;
	}

	/**
	 * Validates two assignments for conflicts
	 *
	 * <p>NOTE: Search only for conflicts when registers are assigned at the same configuration step
	 *
	 * @param assign1	the first assignment
	 * @param assign2	the second assignment
	 * @return the conflict between <code>assign1</code> and <code>assign2</code> on the same assigning step, or null if there is none
	 */
	static RegisterConflict validate(IAssign assign1, IAssign assign2) {
		// one has to be a conflictual assignment
		if (assign1.isCheckConflict() || assign2.isCheckConflict()) {
			// Only one side needs isCheckConflict. assign1 must have a non-null configuration step
			// here, or equals throws a NullPointerException.
			if (assign1.getConfigurationStep().equals(assign2.getConfigurationStep())) {
				if (assign1.getRegister().equals(assign2.getRegister())) {
					BigInteger clearMask1 = assign1.getClearMask();
					BigInteger setMask1 = assign1.getSetMask();

					BigInteger clearMask2 = assign2.getClearMask();
					BigInteger setMask2 = assign2.getSetMask();


					// Two assignments clash when one sets a bit that the other clears in the same
					// step and register. For example, setMask1=0b0100 and clearMask2=0b0110 give
					// 0b0100, which is not zero, so this is a conflict. With setMask1=0b0001 and
					// clearMask2=0b0010 the result is zero, so there is no conflict.
					BigInteger conflict1 = setMask1.and(clearMask2);
					BigInteger conflict2 = setMask2.and(clearMask1);
					if (!conflict1.equals(BigInteger.ZERO) || !conflict2.equals(BigInteger.ZERO)) {
						RegisterConflict conflict = new RegisterConflict();
						conflict.setRegister(assign1.getRegister());
						conflict.setFirstAssignment(assign1);
						conflict.setSecondAssignment(assign2);
						return conflict;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Validates an assignment against a disallow
	 *
	 * <p>NOTE: if the disallow is not given step information then it applies to every step -
	 * 			otherwise conflict exists only if <code>assign</code> corresponds to the given disallow in step and
	 * 			register		
	 *
	 * @param assign	the assignment to be checked
	 * @param disallow	the disallow to be checked
	 * @return 	null if no conflict was found or the corresponding conflict
	 */
	private static RegisterConflict validate(IAssign assign, IDisallow disallow) {
		// only conflictual assignment are verified
		if (assign.isCheckConflict()) {
			// conflict can only be from the same register
			if (assign.getRegister().equals(disallow.getRegister())) {
				// noticed that matching step is necessary here in order to avoid unnecessary conflict
				if ((disallow.getConfigurationStep() == null)
						|| assign.getConfigurationStep().equals(disallow.getConfigurationStep())) {
					// A disallow without a step applies to every step. The assignment's step must
					// be non-null when the disallow has one.
					BigInteger assignClrMask = assign.getClearMask();
					BigInteger assignSetMask = assign.getSetMask();

					BigInteger disallowClrMask = disallow.getClearMask();
					BigInteger disallowSetMask = disallow.getSetMask();

					// The disallow matches only when the assignment sets every bit of the
					// disallow's set mask and clears every bit of its clear mask. For example,
					// disallowSet=0b0011 with assignSet=0b0111 gives 0b0011, a match. With
					// assignSet=0b0101 the result is 0b0001, so there is no conflict. A disallow
					// whose two masks are both zero matches every checked assignment on its
					// register and step.
					if (disallowSetMask.and(assignSetMask).equals(disallowSetMask)) {
						if (disallowClrMask.and(assignClrMask).equals(disallowClrMask)) {
							RegisterConflict conflict = new RegisterConflict();
							conflict.setRegister(assign.getRegister());
							conflict.setFirstAssignment(assign);
							conflict.setDisallow(disallow);
							return conflict;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns the live global object, so changes made through it go through the
	 * GlobalRegistersSettings lock and update its indices.
	 */
	public RegistersSettings getGlobalRegisterRequirements(){
		return allRequiredRegisters;
	}


	public IRegisterConfigSequence  getAllStepsForInitSequence(boolean excludeAutomatic, String cfgStrategy) {
		return getAllStepsForInitSequence(null, excludeAutomatic, cfgStrategy);
	}
	
	/**
	 * Return global register settings sequence instead of peripheral.
	 * @param stepName the name of the step that we are interested about
	 */
	public IRegisterConfigSequence getAllStepsForInitSequence(String stepName, boolean excludeAutomatic, String cfgStrategy){
		return new RegisterConfigSequence(stepName, 
				getGlobalRegisterRequirements().getAssignments(), 
				getConfigurationSequence(), excludeAutomatic, cfgStrategy);
	}

	public void setConfigurationSequence(IConfigurationSequenceType sequence) {
		this.configurationSequence = sequence;
	}

	public IConfigurationSequenceType getConfigurationSequence() {
		return configurationSequence;
	}

	public void registerAssignments(EObject modelRoot){
		allRequiredRegisters.registerAssignments(modelRoot);
	}
	
	
	public void clearConflictsForConfigurables(EObject modelRoot){
		TreeIterator iterator = modelRoot.eAllContents();
		while (iterator.hasNext()) {
			EObject element = (EObject) iterator.next();
			// The two type checks are independent, so an element that is both a configurable and a
			// functional property gets both resets.
			if(element instanceof IConfigurable){
				IConfigurable configurable = (IConfigurable)element;
				// -- Reset previous conflicts
				configurable.getConflicts().clear();
			}if(element instanceof IFunctionalPropertyType){
				IFunctionalPropertyType functProperty = (IFunctionalPropertyType)element;
				functProperty.clearAutoConflicts();
			}
		}
	}
	
	/**
	 * Register a refresher to be called automatically for all automatic properties switch to automatic and
	 * visible (not only enabled as only these automatic and visible properties are refreshed) are refresh 
	 * to update their value.
	 * @param refresher
	 * @return
	 */
	public boolean registerRefresherAutoProperties(IRefresher refresher){
		return automaticPropertiesRefresher.add(refresher);
	}
	
	/**
	 * Remove automatic property refresher so it's no more called to automatically update property
	 * values.
	 * @param refresher
	 * @return
	 */
	public boolean unregisterRefresherAutoProperties(IRefresher refresher){
		return automaticPropertiesRefresher.remove(refresher); 		
	}
	
	/**
	 * For each automatic properties refresher synchronously call refresh method 
	 * to be sure that automatic properties are already refreshed after operation
	 * that changed property value.
	 */
	public void fireAutomaticPropRefresh(){
		// Refreshers run synchronously on the calling thread, in the set's iteration order.
		for (IRefresher refresher : automaticPropertiesRefresher) {
			refresher.refresh();
		}
	}
	
	
	 /**
	  * Replaces any list already held for this thread. Calling it again before endOperation drops
	  * the runnables scheduled so far on this thread.
	  */
	 public void startOperation() {
		 toRunAfterOperation.put(Thread.currentThread(), new ArrayList<Runnable>());
	 }
	 
	 /**
	  * Returns false, and drops the runnable, when no operation was started on the calling thread.
	  */
	 public boolean scheduleAfterOperation(Runnable runnable) {
		 Thread key = Thread.currentThread(); 
		 Collection<Runnable> collection = toRunAfterOperation.get(key);
		 if (collection == null) {
			 return false;
		 }
		 return collection.add(runnable);
	 }
	 
	 public void endOperation() {
		 Thread key = Thread.currentThread(); 
		 Collection<Runnable> runnables = toRunAfterOperation.get(key);
		 if (runnables == null) {
			 return;
		 }
		 // The entry is removed before running, so runnables that call scheduleAfterOperation get
		 // false unless they start a new operation. Calling endOperation without startOperation
		 // does nothing.
		 toRunAfterOperation.remove(key);
		 ArrayList<Runnable> toRun = new ArrayList<Runnable>(runnables);
		 for (Runnable runnable : toRun) {
			 runnable.run();
		 }
	 }
	 


	    public void registerPendingAutoConfig(IConfigurable configurable, IConfigValue confValue) {
	        pendingAutoConfigs.put(configurable, confValue);
	    }

	    public void clearPendingAutoConfigs() {
	        pendingAutoConfigs.clear();
	    }

	    /**
	     * Entries whose applyConfig returns true are dropped. Entries returning false stay pending
	     * for the next run.
	     */
	    public void runPendingAutoConfigurations() {
	        ArrayList<Map.Entry<IConfigurable, IConfigValue>> toDelete = new ArrayList<Map.Entry<IConfigurable, IConfigValue>>();
	        for (Map.Entry<IConfigurable,IConfigValue> entry: pendingAutoConfigs.entrySet()) {
	            IConfigurable configurable = entry.getKey();
	            IConfigValue value = entry.getValue();
	            if (configurable.applyConfig(value, IConfig.AUTO_OWNER, false)) {
	                toDelete.add(entry);
	            }
	        }
	        // now delete the elements to avoid a ConcurrentModificationException
	        pendingAutoConfigs.entrySet().removeAll(toDelete);
	    }
	    
	    
	    /**
	     * Key identifying register assignments by step, register name and bit field.
	     */
	    private static class RegisterInfoKey {
	        
	        private String step, registerName;
            private BigInteger bitFieldMask, bitFieldValue;
	        
	        /**
	         * This constructor leaves bitFieldValue null, so the key matches assignments with any
	         * bit field value.
	         */
	        public RegisterInfoKey(String step, String registerName, BigInteger bitField) {
	            this.step = step;
	            this.registerName = registerName;
	            this.bitFieldMask = bitField;
	        }
	        
	        public RegisterInfoKey(IAssign assign) {
	            this.step = assign.getConfigurationStep();
	            this.registerName = assign.getRegister();
	            this.bitFieldMask = assign.getBitFieldMask().getAsBigInteger();
	            NumberFormat value = assign.getBitFieldValue();
	            if (value != null) {
	                bitFieldValue = value.getAsBigInteger();
	            }
	        }

	        /* (non-Javadoc)
	         * @see java.lang.Object#hashCode()
	         */
	        @Override
	        public int hashCode() {
	            int result = 1;
	            // bitFieldValue is left out on purpose; see equals.
	            result = 31 * result + ((bitFieldMask == null) ? 0 : bitFieldMask.hashCode());
	            result = 31 * result + ((registerName == null) ? 0 : registerName.hashCode());
	            result = 31 * result + ((step == null) ? 0 : step.hashCode());
	            return result;
	        }

	        /* (non-Javadoc)
	         * @see java.lang.Object#equals(java.lang.Object)
	         */
	        @Override
	        public boolean equals(Object obj) {
	            if (this == obj)
	                return true;
	            if (obj == null)
	                return false;
	            if (getClass() != obj.getClass())
	                return false;
	            RegisterInfoKey other = (RegisterInfoKey) obj;
	            if (bitFieldMask == null) {
	                if (other.bitFieldMask != null)
	                    return false;
	            } else if (!bitFieldMask.equals(other.bitFieldMask))
	                return false;
	            if (registerName == null) {
	                if (other.registerName != null)
	                    return false;
	            } else if (!registerName.equals(other.registerName))
	                return false;
	            if (step == null) {
	                if (other.step != null)
	                    return false;
	            } else if (!step.equals(other.step))
	                return false;
	            // bitFieldValue is compared only when both keys have one, so a key without a value
	            // matches any value for the same step, register and mask. For this reason hashCode
	            // leaves bitFieldValue out: keys that compare equal must hash alike.
	            if (bitFieldValue != null && other.bitFieldValue != null) { 
	            	if (!bitFieldValue.equals(other.bitFieldValue)) {
		                return false;
		            }
	            }
	            return true;
	        }

	        /* (non-Javadoc)
	         * @see java.lang.Object#toString()
	         */
	        @Override
	        public String toString() {
	            return "RegisterInfoKey [step=" + step
	                + ", registerName=" + registerName + ", bitFieldMask="
	                + bitFieldMask + ", bitFieldValue=" + bitFieldValue + "]";
	        }
	        
	    }

	    /**
	     * Global register requirements with two indices keyed by RegisterInfoKey.
	     * possibleAssignments groups every IAssign found by registerAssignments. activeAssignments
	     * groups the assignments currently added. All mutators hold the lock, but
	     * getActiveAssignments returns the live map without it.
	     */
	    class GlobalRegistersSettings extends RegistersSettings {
    	
	        private HashMap<RegisterInfoKey, Set<IAssign>> possibleAssignments = new HashMap<RegisterInfoKey, Set<IAssign>>();
	        
	        private HashMap<RegisterInfoKey, Set<IAssign>> activeAssignments = new HashMap<RegisterInfoKey, Set<IAssign>>();

	        private final ReentrantLock lock = new ReentrantLock();

	        @Override
	        public boolean add(RegistersSettings otherSettings) {
	        	lock.lock();
	            try {
	                // The indices and debug output are updated only when the superclass reports a
	                // change.
	                boolean registersUpdate = super.add(otherSettings);
	                if (registersUpdate) {
	                	if (ServiceActivator.DEBUG_GLOBAL_REGISTERS){
	                		Collection<ISetClearMask> addRegisters = otherSettings.getAllRegisterRestrictions();
	                		for (ISetClearMask addRegister : addRegisters) {
								System.out.println("Added: " + addRegister);
							}
	                	}
	                    // activate assignments and disallows
	                    Collection<IAssign> newAssignments= otherSettings.getAssignments();
	                    
	                    // Each added assignment is marked active and entered in the active index.
	                    // It is then taken out of its possible group, and activate() is called on
	                    // the remaining alternatives of the same key.
	                    for (IAssign newAssign : newAssignments) {
	                        newAssign.setActive(true);
	                        // add the assignment to the active assignments
	                        addActiveAssignment(newAssign);
	                        RegisterInfoKey key = new RegisterInfoKey(newAssign);
	                        Set<IAssign> affectedRegisters = possibleAssignments.get(key);
	                        if (affectedRegisters!= null) {
	                            affectedRegisters.remove(newAssign);
	                            possibleAssignments.put(key, affectedRegisters);
	                            ArrayList<IAssign> toActivateRegisters = new ArrayList<IAssign>(affectedRegisters);
	                            for (IAssign assign : toActivateRegisters) {
	                                assign.activate();
	                            }
	                        }
	                    }
	                }
	                return registersUpdate;
	            } finally {
	                lock.unlock();
	            }
	        }
	        
        	
	        HashMap<RegisterInfoKey, Set<IAssign>> getActiveAssignments() {
	        	return activeAssignments;
			}

	        @Override
	        public boolean remove(RegistersSettings otherSettings) {
	            lock.lock();
	            try {
	                boolean registersUpdate = super.remove(otherSettings);
	                if (registersUpdate) {
	                	if (ServiceActivator.DEBUG_GLOBAL_REGISTERS) {
	                		Collection<ISetClearMask> removedRegisters = otherSettings.getAllRegisterRestrictions();
	                		for (ISetClearMask removedRegister : removedRegisters) {
								System.out.println("Removed: " + removedRegister);
							}
	                	}
	                    // deactivate assignments and disallows
	                    Collection<IAssign> removedAssignments= otherSettings.getAssignments();
	                    // Mirror of add. Only when the last active assignment of a key goes away
	                    // is the assignment marked inactive. In that case its alternatives are
	                    // deactivated and a default reset is scheduled. The assignment then
	                    // returns to its possible group, but only if registerAssignments created a
	                    // group for its key.
	                    for (final IAssign removedAssign : removedAssignments) {
	                        
	                        /* for active assigns/disallows keep a list with the active register settings
	                         * that satisfy the same module and segments but has different address
	                         */
	                        RegisterInfoKey key = new RegisterInfoKey(removedAssign);
	                        Set<IAssign> affectedRegisters = possibleAssignments.get(key);
	                        
	                        // This will remove the current active assignment/register settings
	                        if (removeActiveAssignment(removedAssign)) {
	                            removedAssign.setActive(false);
	                            // deactivate all assigns that are affected
	                            if (affectedRegisters != null) {
	                                    ArrayList<IAssign> toDeactivateRegisters = new ArrayList<IAssign>(affectedRegisters);
	                                    for (IAssign assign : toDeactivateRegisters) {
	                                        assign.deactivate();
	                                    }
	                            }
	                            // The reset is deferred to endOperation so the configurable's
	                            // configuration count reflects the whole operation. If
	                            // startOperation was not called on this thread,
	                            // scheduleAfterOperation returns false and the reset never runs.
	                            scheduleAfterOperation(new Runnable() {
	                                @Override
	                                public void run() {
                                        try {
                                            IConfigurable configurable = (IConfigurable) Utils.getParent(
                                                    removedAssign, IConfigurable.class);
                                            // Only a configurable with no configurations left gets
                                            // its default configuration back.
                                            if (configurable != null && configurable.getConfigurations().size() == 0) {
                                                // configurable is not anymore configured, so reset default value
                                                configurable.setDefaultConfiguration();
                                            }
                                        } catch (ModelException e) {
                                        	ServiceActivator.logError(e);
                                        }	                                
	                                }
	                            });
	                        }
	                        
	                        if (affectedRegisters != null) {
	                            affectedRegisters.add(removedAssign);
	                            possibleAssignments.put(key, affectedRegisters);
	                        }
	                    }
	                }
	                return registersUpdate;
	            } finally {
	                lock.unlock();
	            }
	        }
	        
	        @Override
	        public boolean add(Collection<? extends ISetClearMask> registerRestrictions) {
	            lock.lock();
	            
	            try {
	                boolean registersUpdate = super.add(registerRestrictions);
	                if (registersUpdate) {
	                	if (ServiceActivator.DEBUG_GLOBAL_REGISTERS) {
	                		for (ISetClearMask addRegister : registerRestrictions) {
								System.out.println("Added: " + addRegister);
							}
	                	}
	                    // activate assignments and disallows
	                    for (ISetClearMask registerRestriction : registerRestrictions) {
	                        // Only IAssign restrictions touch the indices; disallows are handled
	                        // by the superclass alone.
	                        if (registerRestriction instanceof IAssign) {
	                            IAssign newAssign= (IAssign)registerRestriction;
		                            newAssign.setActive(true);
		                            // add the assignment to the active assignments
		                            addActiveAssignment(newAssign);
		                            RegisterInfoKey key = new RegisterInfoKey(newAssign);
		                            Set<IAssign> affectedRegisters = possibleAssignments.get(key);
		                            if (affectedRegisters!= null) {
		                                affectedRegisters.remove(newAssign);
		                                possibleAssignments.put(key, affectedRegisters);
		                                ArrayList<IAssign> toActivateRegisters = new ArrayList<IAssign>(affectedRegisters);
		                                for (IAssign assign : toActivateRegisters) {
		                                    assign.activate();
		                                }
		                            }
	                        }
	                    }
	                }
	                return registersUpdate;
	            } finally {
	                lock.unlock();
	            }
	        }
	        
	        /**
	         * The set for a key is created on first use. Routing caches are cleared only when the
	         * set really changed, so adding the same assignment twice does not clear them again.
	         */
	        private void addActiveAssignment(IAssign assign) {
	            RegisterInfoKey key = new RegisterInfoKey(assign);
	            Set<IAssign> currentAssignments = activeAssignments.get(key);
	            if (currentAssignments == null) {
	                currentAssignments = new HashSet<IAssign>();
	            }
	            boolean changed = currentAssignments.add(assign);
	            if (changed && pinsModelRef != null) {
	                pinsModelRef.clearRoutingCaches();
	            }
	            activeAssignments.put(key, currentAssignments);
	        }

	        /**
	         * Removes the assignment from the active assignments.
	         * 
	         * @param assign the assignment used to generate the key for the active assignment to be removed
	         * @return true if the assignment was removed and no other active assignment remains for its key
	         */
	        private boolean removeActiveAssignment(IAssign assign) {
	            RegisterInfoKey key = new RegisterInfoKey(assign);
	            Set<IAssign> currentAssignments = activeAssignments.get(key);
	            if (currentAssignments != null) {
	                boolean removed = currentAssignments.remove(assign);
	                if (removed) {
			            // This will trigger reassignment so remove all previous routing
	                    if (pinsModelRef != null) {
	                        pinsModelRef.clearRoutingCaches();
	                    }
	                    // True only when the removal empties the key's set. For example, with two
	                    // active assignments under one key, the first removal returns false and
	                    // the second returns true. The empty set stays in the map.
	                    return currentAssignments.size()<=0;
	                }
	            }
	            return false;
	        }

	        @Override
	        public boolean remove(Collection<? extends ISetClearMask> registerRestrictions) {
	            lock.lock();
	            
	            try {
	                boolean registersUpdate = super.remove(registerRestrictions);
	                if (registersUpdate) {
	                	
	                	if (ServiceActivator.DEBUG_GLOBAL_REGISTERS) {
	                		for (ISetClearMask removedRegister : registerRestrictions) {
								System.out.println("Removed: " + removedRegister);
							}
	                	}
	                    
	                    for (ISetClearMask registerRestriction : registerRestrictions) {
	                        if (registerRestriction instanceof IAssign) {
		                        final IAssign newAssign = (IAssign)registerRestriction;
		                            
		                        /* for active assigns/disallows keep a list with the active register settings
		                         * that satisfy the same module and segments but has different address
		                         */
		                        RegisterInfoKey key = new RegisterInfoKey(newAssign);
	                            Set<IAssign> affectedRegisters = possibleAssignments.get(key);
		                        
		                        // This will remove the current active assignment/register settings
				                if (removeActiveAssignment(newAssign)) {
	                                newAssign.setActive(false);
	                                // deactivate all assigns that are affected
	                                if (affectedRegisters != null) {
	                                        ArrayList<IAssign> toActivateRegisters = new ArrayList<IAssign>(affectedRegisters);
	                                        for (IAssign assign : toActivateRegisters) {
	                                            assign.deactivate();
	                                        }
	                                }
		                        }
                                // Here the reset is scheduled for every removed IAssign, whether
                                // or not removeActiveAssignment returned true.
                                scheduleAfterOperation(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            IConfigurable configurable = (IConfigurable) Utils.getParent(
                                                    newAssign, IConfigurable.class);
                                            if (configurable != null && configurable.getConfigurations().size() == 0) {
                                                // configurable is not anymore configured, so reset default value
                                                configurable.setDefaultConfiguration();
                                            }
                                        } catch (ModelException e) {
                                        	ServiceActivator.logError(e);
                                        }                                       
                                    }
                                });
		                        
		                        if (affectedRegisters != null) {
		                            affectedRegisters.add(newAssign);
	                                possibleAssignments.put(key, affectedRegisters);
		                        }
	                        }
	                    }
	                }
	                return registersUpdate;
	            } finally {
	                lock.unlock();
	            }
	        }

	        /**
	         * Fills possibleAssignments from every IAssign in the model tree. Duplicates collapse
	         * in the set. Alternatives are activated and deactivated by add and remove only for
	         * keys registered here.
	         */
	        void registerAssignments(EObject modelRoot) {
	            lock.lock();
	            try {
	                TreeIterator iterator = modelRoot.eAllContents();
	                while (iterator.hasNext()) {
	                    EObject element = (EObject) iterator.next();
	                    if (element instanceof IAssign) {
	                        IAssign assign = (IAssign) element;
	            			RegisterInfoKey key = new RegisterInfoKey(assign);
	                        Set<IAssign> currentAssignments = possibleAssignments.get(key);
	                        if (currentAssignments == null) {
	                            currentAssignments = new HashSet<IAssign>();
	                        }
	                        currentAssignments.add(assign);
	                        possibleAssignments.put(key, currentAssignments);
	                    }
	                }
	            } finally {
	                lock.unlock();
	            }
	        }

	        @Override
	        public void clear() {
	        	// In FSL debug mode this lists every restriction still held, with its
	        	// configurable, configured value and that configurable's configurations.
	        	if (PEDebug.isFSLdebug()) {
		        	List<ISetClearMask> leakingAssignments = getAllRegisterRestrictions();
		        	if (leakingAssignments.size() > 0) {
		        		StringBuilder sb = new StringBuilder();
		        		sb.append("There are " + leakingAssignments.size() + " leaking registers into register requirements:\n");
		        		for (ISetClearMask assign : leakingAssignments) {
							sb.append(assign + "\n");
							try {
								IConfigurable configurable = (IConfigurable) Utils.getParent(assign, IConfigurable.class);
								IConfigValue configValue = (IConfigValue) Utils.getParent(assign, IConfigValue.class);
								String configurableLabel = configurable == null ? "" : configurable.toString(); 
								if (configurable instanceof IModelElementLabelProvider) {
									configurableLabel = ((IModelElementLabelProvider) configurable).getLabel();
								}
								String configValueLabel = configValue == null ? "" : configValue.toString(); 
								if (configValue instanceof IModelElementLabelProvider) {
									configValueLabel = ((IModelElementLabelProvider) configValue).getLabel();
								}
								sb.append(" ... used for:\n");
								sb.append(" ... configurable: " + configurableLabel + "\n");
								sb.append(" ... configured value: " + configValueLabel + "\n");
								if (configurable != null) {
									Collection<? extends IConfig> configs = configurable.getConfigurations();
									sb.append(String.format(" ... configurables has %d configurations.\n", configs.size()));
									for (IConfig config : configs) {
										sb.append(String.format(" ... ... %s\n", config.toString()));
									}
								}
							} catch (ModelException e) {
								PEDebug.printStackTraceForDebug(e);
							}
						}
		        		System.out.println(sb.toString());
						return;
		        	}
	        	}
	        }
	    }
	    
	    public void setPinsModelRef(PinsModelQuery pinsModelRef) {
	        this.pinsModelRef = pinsModelRef;
	    }
	    
	    /**
	     * Returns null, not an empty set, when no active assignment shares the key. The lookup
	     * ignores bitFieldValue when either side has none.
	     */
	    public Set<IAssign> getActiveAssignMents(IAssign assign) {
	    	return allRequiredRegisters.getActiveAssignments().get(new RegisterInfoKey(assign));
	    }
	    
	    /**
	     * step and registerName must be non-null. Every active set is scanned, and null is
	     * returned when nothing matches.
	     */
	    public Set<IAssign> getActiveAssignMents(String step, String registerName) {
	    	Set<IAssign> result = new HashSet<IAssign>();
	    	Collection<Set<IAssign>> sets = allRequiredRegisters.getActiveAssignments().values();
	    	for (Set<IAssign> set : sets) {
				for (IAssign assign : set) {
					if (step.equals(assign.getConfigurationStep()) &&
							registerName.equals(assign.getRegister())) {
						result.add(assign);
					}
				}
			}
	    	return result.size() == 0 ? null : result;
	    }
	    
	    /**
	     * Returns true only when every assignment has an active counterpart whose configurable
	     * holds, for that value, a configuration with a non-null owner other than AUTO_OWNER. When
	     * onlyStatic is set, that configuration must also have init type 0. An empty assignment
	     * list gives false, and the first assignment that fails ends the check with false.
	     */
	    public static boolean registerSettingsRequired(RegistersSettings registersSettings,
	    		RegisterConfigurations registerConfigurations, boolean onlyStatic) {
        	List<IAssign> assignments = registersSettings.getAssignments();
        	if (assignments.isEmpty()) {
        	    return false;
        	}
        	for (IAssign assignment : assignments) {
        		
        		boolean assignRequired = false;
                // get active configs from active assignments
                Set<IAssign> assigns = registerConfigurations.getActiveAssignMents(assignment);
                if (assigns != null) {
                    Set<IConfig> configs=  new HashSet<IConfig>();
                    
                    for (IAssign assign : assigns) {
                        // A failed parent lookup is logged and leaves null. A null configurable
                        // contributes no configurations, while a null configValue is still passed
                        // to getConfigurations.
                        IConfigurable configurable = null;
                        try {
                            configurable = (IConfigurable) Utils.getParent(assign, IConfigurable.class);
                        } catch (ModelException e) {
                        	ServiceActivator.logError(e);
                        }
                        IConfigValue configValue = null;
                        try {
                            configValue = (IConfigValue) Utils.getParent(assign, IConfigValue.class);
                        } catch (ModelException e) {
                        	ServiceActivator.logError(e);
                        }
                        
                        if (configurable != null) {
                            configs.addAll(configurable.getConfigurations(configValue));
                            
                        }
                        
                    }
                    for (IConfig config : configs) {
                        // Configurations owned by AUTO_OWNER never make an assignment required.
                        if (config.getOwner() != null && !config.getOwner().equals(IConfig.AUTO_OWNER)) {
                        	if ((!onlyStatic) || (config.getInitType() == 0)) {
                        		assignRequired = true;
                        	}
                        }
					}
                }
                if (!assignRequired) {
                	return false;
                }
        	}
    	return true;
        }

}
