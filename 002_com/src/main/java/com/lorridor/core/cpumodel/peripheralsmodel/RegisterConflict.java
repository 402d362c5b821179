/*
 * Models a clash between register restrictions, meaning assignments and a disallow, that different
 * configurables place on one register's bit fields. Each setter adds its restriction to a set and
 * records that restriction's assignment hash at that moment. Later checks compare against that
 * snapshot to decide whether the conflict still holds. Owners are found by walking from each
 * restriction to its parent configurable and matching the requirements that list it; the result is
 * cached in a table that setOwnersLocked can freeze. Besides error, warning and owner-specific
 * messages, a conflict can resolve itself by dropping an automatic requirement, and can attach
 * itself to or detach itself from its parents' conflict collections.
 */
package com.lorridor.core.cpumodel.peripheralsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.util.OwnerReference;
import com.lorridor.core.cpumodel.emf.registersequence.ConflictLevel;
import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;

/**
 * Class used for modeling configuration conflict when
 * assigning configuration for different peripherals over 
 * same bit field
 */
public class RegisterConflict extends AbstractConflict 
{
    /**
     * Register name shown only by toString and in the hint part of getErrorMessage; it is not part
     * of equals or hashCode.
     */
    private String register;

    /**
     * Chooses whether updateParentModelElements adds this conflict to each parent configurable's
     * conflict collection or removes it.
     */
    public enum Operation { ADD, REMOVE };

    /** Bit field restriction representing conflict conditions */
    private Set<ISetClearMask> registerRestrictions = new HashSet<ISetClearMask>(2);
    /**
     * Assignment hash of each restriction as it was when its setter ran. isStillValid treats a
     * different current hash as a changed restriction, and together with registerRestrictions this
     * map defines equality.
     */
    private Map<ISetClearMask,Long> assigStateHashCodes = new HashMap<ISetClearMask,Long>(2);
    
    public String getRegister() {
        return register;
    }
    public void setRegister(String register) {
        this.register = register;
    }
    
    private IAssign firstAssignment;
    public IAssign getFirstAssignment() {
        return firstAssignment;
    }
    public void setFirstAssignment(IAssign firstAssignment) {
        this.firstAssignment = firstAssignment;
        // The hash call needs a non-null argument, so passing null throws NullPointerException.
        // Calling the setter again stores the new assignment, while the earlier one stays in the
        // set and the map.
        assigStateHashCodes.put(firstAssignment, firstAssignment.getAssignmentHash());
        this.registerRestrictions.add(firstAssignment);
    }
    
    private IAssign secondAssignment;
    public IAssign getSecondAssignment() {
        return secondAssignment;
    }
    public void setSecondAssignment(IAssign secondAssignment) {
        this.secondAssignment = secondAssignment;
        // Same bookkeeping as the first assignment; the set collapses the two slots into one entry
        // if both hold an equal assignment.
        assigStateHashCodes.put(secondAssignment, secondAssignment.getAssignmentHash());
        this.registerRestrictions.add(secondAssignment);
    }
    
    private IDisallow disallow;
    public IDisallow getDisallow() {
        return disallow;
    }
    public void setDisallow(IDisallow disallow) {
        this.disallow = disallow;
        // The disallow joins the same set as the assignments, so owner, validity and message logic
        // treat all three kinds alike.
        assigStateHashCodes.put(disallow, disallow.getAssignmentHash());
        this.registerRestrictions.add(disallow);
    }

    /**
     * @return Returns error string representing given conflict
     */
    @Override
    public String[] getErrors()
    {
        ArrayList<String> errors = new ArrayList<String>(2);
        
        // Messages are gathered in the fixed order disallow, first, second; null messages are
        // dropped, so with nothing at ERROR level the result is an empty array, never null.
        if( ( disallow != null ) && disallow.getConflictLevel().equals(ConflictLevel.ERROR) )
        {
            String msg = disallow.getConflictMessage();
            if( msg != null )
                errors.add(msg);
        }
     
        if( ( firstAssignment != null ) && firstAssignment.getConflictLevel().equals(ConflictLevel.ERROR) )
        {
            String msg = firstAssignment.getConflictMessage();
            if( msg != null )
                errors.add(msg);
        }

        if( ( secondAssignment != null ) && secondAssignment.getConflictLevel().equals(ConflictLevel.ERROR) )
        {
            String msg = secondAssignment.getConflictMessage();
            if( msg != null )
                errors.add(msg);
        }

        return errors.toArray( new String[ errors.size() ] );
    }
    
    /**
     *  @return Returns warning string representing given conflict
     */
    @Override
    public String[] getWarnings()
    {
        ArrayList<String> warnings = new ArrayList<String>(2);
        
        // Same scan as getErrors but for WARNING; a restriction at any other level appears in
        // neither array.
        if( ( disallow != null ) && disallow.getConflictLevel().equals(ConflictLevel.WARNING) )
        {
            String msg = disallow.getConflictMessage();
            if( msg != null )
                warnings.add(msg);
        }
     
        if( ( firstAssignment != null ) && firstAssignment.getConflictLevel().equals(ConflictLevel.WARNING) )
        {
            String msg = firstAssignment.getConflictMessage();
            if( msg != null )
                warnings.add(msg);
        }

        if( ( secondAssignment != null ) && secondAssignment.getConflictLevel().equals(ConflictLevel.WARNING) )
        {
            String msg = secondAssignment.getConflictMessage();
            if( msg != null )
                warnings.add(msg);
        }

        return warnings.toArray( new String[ warnings.size() ] );
    }
    
    /**
     * @return Generates and returns configuration in the form of  RegistersSettings class 
     * for conflict resolving
     */
    public RegistersSettings getRegistersSettings()
    {
        // A fresh object is built on each call and filled through the live lists its getters
        // return, first assignment before second.
        RegistersSettings rs = new RegistersSettings();

        if( firstAssignment != null )
            rs.getAssignments().add(firstAssignment);

        if( secondAssignment != null )
            rs.getAssignments().add(secondAssignment);

        if( disallow != null )
            rs.getDisallows().add(disallow);

        return rs;
    }
    
    
    // __________________________________________________________________________
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Built only from the restriction set and the hash snapshot, so the register name and
        // which slot holds which restriction do not matter; swapping the two assignments gives the
        // same value, which matches equals.
        result = prime * result +
        ((registerRestrictions == null) ? 0 : registerRestrictions.hashCode()) +
         ((assigStateHashCodes == null) ? 0 : assigStateHashCodes.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        
        RegisterConflict other = (RegisterConflict) obj;
        // The snapshot maps are compared only once the restriction sets are equal, so two
        // conflicts over the same restrictions still differ if their hashes were recorded in
        // different states.
        if (registerRestrictions == null) {
            if (other.registerRestrictions != null) return false;
        } else if (!registerRestrictions.equals(other.registerRestrictions)) return false;
        else if (assigStateHashCodes == null) {
            if (other.assigStateHashCodes != null) return false;
        } else if (!assigStateHashCodes.equals(other.assigStateHashCodes)) return false;
        return true;
    }

    /**
     * @return Collection of owners of all assignments in conflict
     * @throws ModelException 
     */
    @Override
    public Collection<Object> getOwners() throws ModelException
    {
        // Concatenates each restriction's owner set, so an owner holding two restrictions appears
        // twice. While owners are unlocked, every getOwners(assig) call rebuilds the whole table,
        // giving one rebuild per restriction here.
        ArrayList<Object> result = new ArrayList<Object>();
         
        for (ISetClearMask assig : registerRestrictions) 
        {
            Collection<Object> assigOwners = getOwners(assig);
            if( (assigOwners != null) && ( !assigOwners.isEmpty() ) )
                result.addAll(assigOwners );
        }
        
        return result;
    }
    
    
    /**
     * Maps each restriction to the real owners of the requirements that list it; rebuilt on every
     * lookup until ownersLocked is set.
     */
    private HashMap<ISetClearMask,Collection<Object>> ownersPerAssignment;
    /**
     * Set once by setOwnersLocked and never cleared; after that, the table built by the next
     * lookup is reused for good.
     */
    private boolean ownersLocked = false;
    /**
     * @return Collection of owners of specified assignment in conflict (from list of all assignments of this object)
     * @throws ModelException 
     */
    public Collection<Object> getOwners(ISetClearMask assignment) throws ModelException
    {
        // An unlocked conflict rebuilds even when a table exists, so owners track the current
        // requirements until the lock is set.
        if( ownersPerAssignment == null || !ownersLocked )
        {
            ownersPerAssignment = new HashMap<ISetClearMask, Collection<Object>>();
            
            for (ISetClearMask assig : registerRestrictions) 
            {
                // A restriction without a configurable parent gets no entry, so looking it up
                // returns null, as for any restriction outside this conflict. A restriction whose
                // requirements have no real owner maps to an empty set.
                IConfigurable configurableElement = Utils.getParent(assig, IConfigurable.class);
                if( configurableElement != null ) 
                {
                    Collection<? extends IConfig> requirements = configurableElement.getConfigurations();
                    
                    Collection<Object> ownersForPeriph = new HashSet<Object>();
                    
                    for( IConfig req : requirements )
                    {
                        List<ISetClearMask> configAssignments = req.getAssignments();
                        //only requirements with a real (non-automatic) owner are counted
                        if( req.getOwner() == null || IConfig.AUTO_OWNER == req.getOwner() ) 
                            continue;
                            
                        // Membership relies on the equality of the restriction objects in each
                        // requirement's assignment list.
                        if( configAssignments.contains(assig) )
                            ownersForPeriph.add( req.getOwner() );                                             
                    }
                    
                    ownersPerAssignment.put( assig , ownersForPeriph );
                }                   
            }
        }
        
        return ownersPerAssignment.get( assignment );
    }
    
    @Override
    public String toString() 
    {    
        try 
        {
            // Building the owner list can throw ModelException, in which case the default Object
            // text is used instead.
            return "RegisterConflict "+register+" [getOwners()="+getOwners()+"]";
        }
        catch (ModelException e) 
        {
            return super.toString();
        }
    }

    /**
     * @return Tells whenever the given conflict is still valid (there are still conditions for it to appear) 
     * @throws ModelException 
     */
    public boolean isStillValid() throws ModelException
    {
        // For each restriction with a parent, requirements count as active only when every one of
        // their assignments is active, and only active requirements contribute restrictions. For
        // example, a requirement holding one inactive assignment contributes nothing, even if its
        // other assignments are active. An empty restriction set yields true.
        for (ISetClearMask assig : registerRestrictions) 
        {
         IConfigurable configurableElement = Utils.getParent(assig, IConfigurable.class);
         if( configurableElement != null ) 
         {
             Collection<? extends IConfig> requirements = configurableElement.getConfigurations();
             
             //register restrictions relevant for this configurable with active requirements
             ArrayList<ISetClearMask> assignmentsForConfigurable = new ArrayList<ISetClearMask>();
             HashSet<IConfig> inactiveRequirements = new HashSet<IConfig>();
             for( IConfig req : requirements )                   
             {
                 boolean isActive = true;
                 
                 for( IAssign reqsAssign : req.getRegistersSettings().getAssignments() )
                 {
                     if( !reqsAssign.isActive() )
                     {
                         isActive = false;
                         break;
                     }
                 }
                 

                 if(isActive)
                     assignmentsForConfigurable.addAll(req.getRegistersSettings().getAllRegisterRestrictions());
                 else
                     inactiveRequirements.add(req);
             }
             // This removes the inactive requirements from the collection returned by
             // getConfigurations, so the check also changes the model.
             requirements.removeAll(inactiveRequirements);//remove inactive elements
                 

             // The conflict ends as soon as any of its restrictions is no longer held by an active
             // requirement.
             if( !assignmentsForConfigurable.contains(assig) )                   
                 return false;
           
             // A changed assignment hash means the restriction differs from the state the conflict
             // was built on.
             if (!assig.getAssignmentHash().equals(assigStateHashCodes.get(assig)))
                 return false;
         }
         else
         {
             // A restriction without a parent is logged and skipped; it does not make the conflict
             // invalid.
             ServiceActivator.logAppend(IStatus.ERROR, "No configurable item was found into the model for registers assignment "+assig);
         }
        }
        
        return true;
     
    }
       
    
    /**
     * Resolves the given conflict automatically (by <Automatic> configuration)
     * @return assignments of the removed <Automatic> requirement, an empty list when the configurable
     * has no requirements, or null when nothing was resolved
     * @throws ModelException 
     */
    @Override
    public List<ISetClearMask> resolveAutomatic() throws ModelException
    {
        // Restrictions are tried in set order, and the method returns at the first restriction it
        // can resolve; restrictions whose parents are missing are logged and skipped.
        for (ISetClearMask assig : registerRestrictions) 
        {
         IConfigurable configurableElement = Utils.getParent(assig, IConfigurable.class);
         IConfigValue configValue = Utils.getParent(assig, IConfigValue.class);
         
         if( configurableElement == null || configValue == null ) 
         {
             ServiceActivator.logAppend(IStatus.ERROR, "No configurable or config value item was found into the model for registers assignment "+assig);
             continue;               
         }
         
         Collection<? extends IConfig> requirements = configurableElement.getConfigurations();
         
         // If any visited configurable has no requirements, an empty list is returned at once,
         // without checking the remaining restrictions.
         if( requirements.size() <= 0 )
             return Collections.<ISetClearMask>emptyList();
         
         IConfig reqToDelete = null; 
         for( IConfig req : requirements )
         {
             // An automatic requirement for this restriction's value is chosen, but a later
             // requirement with the same value and a non-automatic owner clears the choice. Only
             // requirements after the chosen one can cancel it. For example, with [AUTO v, X v]
             // AUTO is chosen and then cleared, giving nothing; with [X v, AUTO v] AUTO is chosen
             // and kept.
             if(reqToDelete == null || !  reqToDelete.getConfigValue().equals(req.getConfigValue()) ||
                                        req.getOwner() == IConfig.AUTO_OWNER)
             {
                 if( configValue.equals( req.getConfigValue() ) && 
                     ( IConfig.AUTO_OWNER == req.getOwner() )       
                   )
                 {
                     reqToDelete = req;
                 }
             }
             else
             {
                //the same value is also required by a real owner - keep the automatic one
                reqToDelete = null;
                continue;
             }
         }
         
         if( reqToDelete != null )
         {
             //mark current property as handled properly
             IGlobalContextProvider contextProvider = Utils.getParent(assig, IGlobalContextProvider.class);
             // The value is registered as pending automatic configuration with the context
             // provider before the requirement is dropped.
             contextProvider.getRegisterConfigurations().registerPendingAutoConfig(configurableElement, reqToDelete.getConfigValue());
             
             requirements.remove(reqToDelete);
             
             // The caller receives the dropped requirement's assignments, which it can use to undo
             // their effect.
             return reqToDelete.getAssignments();
         }
        }
        
        // Reached when no restriction had a removable automatic requirement.
        return null;
    }

    /**
     * @return Returns all configurables which have conflict
     * @throws ModelException 
     */
    public Collection<IConfigurable> getConfigurables() throws ModelException
    {
        ArrayList<IConfigurable> result = new ArrayList<IConfigurable>();
        
        // One entry per restriction with a parent, so a configurable holding two restrictions
        // appears twice.
        for( ISetClearMask assig : registerRestrictions )
        {
            IConfigurable configurableElement = (IConfigurable) Utils.getParent(assig, IConfigurable.class);
            
            if( configurableElement != null )
                result.add(configurableElement);
        }
        
        return result;
    }


    /**
     * This method used in order to obtain error message for one CONFLICT
     * @param ownerItem - property for which message will be returned
     * @throws ModelException 
     */
    public String getErrorMessage(Object ownerItem) throws ModelException 
    {
        // Lists, after a fixed prefix, the owners of each restriction that ownerItem does not own,
        // each followed by a hint naming the bit field and register. If ownerItem owns every
        // restriction, only the prefix is returned.
        StringBuilder errorMessage = new StringBuilder();
        errorMessage.append("Selected value is in conflict with other configuration ");
        
        //prepare static part of the message, describing what is in conflict
        int messageForAssignmentCntr = 0;
        for( ISetClearMask assignment : registerRestrictions )
        {
            Collection<Object> assigOwners = getOwners(assignment);
            // A null owner set, meaning no parent or no entry, is also treated as belonging to
            // another owner.
            if( ( assigOwners == null) || !assigOwners.contains(ownerItem) ) //this is the "bad" owner - print message
            {                                                                       
                // The post-increment puts a separator before every described restriction except
                // the first.
                if( (messageForAssignmentCntr++) > 0 )
                    errorMessage.append(", ");
                
                IConfigurable configurableItem = (IConfigurable) Utils.getParent(assignment, IConfigurable.class);
                IConfigValue confValue = Utils.getParent(assignment, IConfigValue.class);
                                
                if( confValue != null && configurableItem != null && configurableItem.getConfigurations().size() > 0 )
                {
                    int messageForConfigCntr = 0;
                    //go over all configs and put name only for those having this assignment (normally only one !)
                    HashSet<IConfig> checkedConfigs = new HashSet<IConfig>();
                    // All real-owner configs for the value are kept, or a single automatic one if
                    // none exists. For example, [AUTO, X, Y] gives {AUTO}, then {X} after AUTO is
                    // evicted, then {X, Y}.
                    for( IConfig cfg : configurableItem.getConfigurations() )
                    {
                        if( confValue.equals( cfg.getConfigValue() ) )
                        {
                            
                           if( cfg.getOwner() == null || cfg.getOwner() == IConfig.AUTO_OWNER )
                           {
                               //automatic is taken only when no other config was registered before
                               if( checkedConfigs.isEmpty() )
                                   checkedConfigs.add(cfg);
                           }
                           else
                           {
                               //we have owner - if we had automatic one previously registered - we need to remove it
                               ArrayList<IConfig> toRemove = new ArrayList<IConfig>();
                               for( IConfig checkedForAuto : checkedConfigs ) 
                               {
                                   if( checkedForAuto.getOwner() != null && checkedForAuto.getOwner() != IConfig.AUTO_OWNER )
                                       continue;
                                   
                                   toRemove.add( checkedForAuto );
                               }
                               
                               if( toRemove.size() > 0 )
                                   checkedConfigs.removeAll(toRemove );
                               
                               checkedConfigs.add( cfg );
                           }
                        }
                    }
                    
                    // checkedConfigs is a HashSet, so the order of owners in the message is not
                    // fixed.
                    for( IConfig cfg : checkedConfigs ) 
                    {         
                        if( (messageForConfigCntr++) > 0 )
                            errorMessage.append(", ");
                        
                        Object configOwner = cfg.getOwner() ;
                        
                        if(configOwner == null || IConfig.AUTO_OWNER == configOwner)
                        {
                            errorMessage.append(" set to <Automatic>");
                            
                            if(configOwner == null)
                            {
                            	// An automatic requirement whose configuration is no longer active
                            	// is dropped from the model, and the whole call returns an empty
                            	// message.
                            	if(!cfg.getConfigValue().getRegistersConfiguration().isActive())
                            	{
                            		configurableItem.getConfigurations().remove(cfg);

                            		ServiceActivator.logAppend(IStatus.WARNING, "Wrong conflict with <Automatic> requirement: "+cfg.toString()+" for "+configurableItem.toString()+" Removed because no longer active.");
                            		return "";  
                            	}
                            	
                            	IConfig originalConfig = null;
                            	
                            	IGlobalContextProvider contextProvider = Utils.getParent(assignment, IGlobalContextProvider.class);
                            	if(contextProvider != null && assignment instanceof IAssign)
                            	{
                            		
                            			// Looks through the other assignments the context provider
                            			// reports as active alongside this one, to find a
                            			// real-owner requirement that caused the automatic one.
                            			Set<IAssign> activeAssigns = new HashSet( contextProvider.getRegisterConfigurations().getActiveAssignMents((IAssign)assignment));
                            		
                            			if(activeAssigns != null)
                            			{
                            			  ArrayList<IAssign> activeAssignsCopy = new ArrayList<IAssign>(activeAssigns);
                            			  activeAssignsCopy.remove(assignment);
                                    
                                			for(final IAssign activeAssignment : activeAssignsCopy )
                                			{
                                				final IConfigurable activeConfigurable = Utils.getParent(activeAssignment, IConfigurable.class);
                                				final IConfigValue activeConfigValue  = Utils.getParent(activeAssignment, IConfigValue.class);
                                				
                                				if(activeConfigurable != null)
                                				{
                                					ArrayList<IConfig>  configs = new ArrayList<IConfig>(activeConfigurable.getConfigurations());
                                					
                                					// The matcher accepts a config with the same value
                                					// as the active assignment and a real owner; the
                                					// result is checked for null below.
                                					originalConfig = CollectionsUtils.firstMatch(configs, new CollectionsUtils.Matcher<IConfig>()
                                					{
														@Override
														public boolean isMatching(IConfig obj) 
														{
															if (obj.getConfigValue().equals(activeConfigValue) && obj.getOwner() != null && obj.getOwner() != IConfig.AUTO_OWNER)
																	return true;
															return false;
														}
														
													});
                                					// Each active assignment with such a config adds its
                                					// own cause bracket, so several may be appended.
                                					// originalConfig is overwritten for each assignment
                                					// with a configurable, so the log below reports the
                                					// last one checked.
                                					if(originalConfig != null)
                                					{
		                                			    errorMessage.append("[cause by ");
	                                				    errorMessage.append( OwnerReference.getOwnerTextReference(ownerItem, originalConfig.getOwner()) ) ;
	                                				    errorMessage.append("]");
                                					}
                                				}
                                			}
                            			}
                            	}
                            	
                            	if( originalConfig != null )
                            	    ServiceActivator.logAppend(IStatus.WARNING, "Original requirement responsible for conflict: "+originalConfig.toString());
                            	else
                            	    ServiceActivator.logAppend(IStatus.ERROR, "Original requirement responsible for conflict not found !");                      
                            }
                            
                            // Reached for every automatic or ownerless entry, in addition to the
                            // cause-related log above.
                            ServiceActivator.logAppend(IStatus.ERROR, "Conflict with <Automatic> requirement: "+cfg.toString()+" for "+configurableItem.toString());
                        }
                        else
                        {
                            // Real owners are rendered relative to ownerItem by OwnerReference.
                            errorMessage.append( OwnerReference.getOwnerTextReference(ownerItem, configOwner) );
                        }
                    }
                }
                else
                {
                    ServiceActivator.logAppend(IStatus.ERROR, "No configuration was found resposible for register in conflict : \n ... "+assignment+"\n ... " +this );
                }
                
                //print "Hint" section
                String bitField="";
                // The mask text is computed up front but used only when the restriction gives no
                // bit-field name.
                String bitFieldMask=assignment.getBitFieldMask().toString();
                
                if( assignment instanceof IAssign ) 
                    bitField = ((IAssign)assignment).getBitField();
                else if( assignment instanceof IDisallow )
                    bitField = ((IDisallow)assignment).getBitField();
                
                errorMessage.append(", conflict in configuration of ");
                
                if( bitField != null ) 
                {
                    errorMessage.append(bitField).append(" bit-field").append(" of ");
                }
                else    
                {
                    errorMessage.append(bitFieldMask).append(" bit-field").append(" of ");
                }

                // Example ending: ", conflict in configuration of F bit-field of R register."
                // where F is the field name or mask and R is getRegister().
                errorMessage.append(getRegister()).append(" register.");
            }
        }
        
        return errorMessage.toString();
    }



    /**
     * Freezes the owner table. If it is called before any lookup, the next lookup still builds the
     * table once, and that table is then kept.
     */
    public void setOwnersLocked()
    {
        this.ownersLocked = true;        
    }

    public void updateParentModelElements(Operation op) throws ModelException
    {
        // Removal finds this conflict through equals and hashCode, which depend on the
        // restrictions and hash snapshot, so these should be unchanged between ADD and REMOVE.
        for (ISetClearMask assig : registerRestrictions) 
        {
         IConfigurable configurableElement = Utils.getParent(assig, IConfigurable.class);
         if( configurableElement != null )
         {
             if( op == Operation.ADD )
                 configurableElement.getConflicts().add(this);
             else if( op == Operation.REMOVE )
                configurableElement.getConflicts().remove(this);
         }
         else
             ServiceActivator.logAppend(IStatus.ERROR, "No configurable item was found into the model for registers assignment "+assig);
        }
    }
    
    public Collection<IConfigValue> getConflictualConfigValues()
    {
        ArrayList<IConfigValue> result = new ArrayList<IConfigValue>(2);
        
        // A ModelException for one restriction is logged and that restriction is skipped, so the
        // rest are still collected; a value shared by two restrictions appears twice.
        for (ISetClearMask assig : registerRestrictions) 
        {
            try
            {
                IConfigValue confValue = Utils.getParent(assig, IConfigValue.class);
                
                if( confValue != null )
                    result.add(confValue);
            }
            catch (ModelException ex)
            {
                ServiceActivator.logError(ex);
            }
        }
        
        return result;
            
    }
}
