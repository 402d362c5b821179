/*
 * Holds two mutable lists, assignments and disallows, that callers fill and combine as one group
 * of register restrictions. The lists keep insertion order and allow duplicates. The getters
 * return the live lists, so callers can change the object through them. The add and remove
 * overloads take either another settings object or a mixed collection sorted by type, and each
 * reports whether anything changed.
 */
package com.lorridor.core.cpumodel.peripheralsmodel;

import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/*
 * This class holds lists of potential assignments and disallows.
 */
public class RegistersSettings 
{
    private List<IAssign> assignments;
    private List<IDisallow> disallows;

    public RegistersSettings()
    {
        this.assignments = new ArrayList<IAssign>();
        this.disallows   = new ArrayList<IDisallow>();
    }
    
    public RegistersSettings( Collection<? extends IAssign> assignments,
                                                           Collection<? extends IDisallow> disallows)
    {
        // The collections are copied into new lists, so later changes to the source collections do
        // not affect this object; the elements themselves are shared.
        this.assignments = new ArrayList<IAssign>(assignments);
        this.disallows   = new ArrayList<IDisallow>(disallows);
    }    

    public RegistersSettings( RegistersSettings settings )
    {
        // Copies both lists of the given settings while sharing their elements.
        this( settings.getAssignments(), settings.getDisallows() );
    }
    
    public List<IAssign> getAssignments() 
    {
        return assignments;
    }

    public List<IDisallow> getDisallows()
    {
        return disallows;
    }
    
    public boolean add(RegistersSettings otherSettings)
    {
        // ArrayList.addAll returns true when the argument is non-empty, so the result is true
        // whenever the other object holds any entry, duplicates included.
        boolean assignedChanged = this.assignments.addAll( otherSettings.getAssignments() );
        boolean disallowsChanged = this.disallows.addAll( otherSettings.getDisallows() );
        
        if( !assignedChanged && !disallowsChanged )
            return false ;
        else
            return true;
    }
    
    public boolean remove(RegistersSettings otherSettings)
    {
        // removeAll drops every occurrence of each listed entry; the result is true if either list
        // shrank.
        boolean assignedChanged = this.assignments.removeAll( otherSettings.getAssignments() );
        boolean disallowsChanged = this.disallows.removeAll( otherSettings.getDisallows() );
        
        if( !assignedChanged && !disallowsChanged )
            return false ;
        else
            return true;
    }
    
    public boolean add(Collection<? extends ISetClearMask> registerRestrictions)
    {
        boolean result = false;
        
        for( ISetClearMask registerRestriction : registerRestrictions)
        {
            // Entries that are neither IAssign nor IDisallow are ignored and do not affect the
            // result.
            if( registerRestriction instanceof IAssign )
            {
                boolean assignedChanged = this.assignments.add( (IAssign) registerRestriction );
                result = result || assignedChanged ;
            }
            else if( registerRestriction instanceof IDisallow )
            {
                boolean disallowsChanged = this.disallows.add( (IDisallow) registerRestriction );
                result = result || disallowsChanged;
            }
        }        
        
        return result;
    }
    
    public boolean remove(Collection<? extends ISetClearMask> registerRestrictions)
    {
        boolean result = false;
        
        for( ISetClearMask registerRestriction : registerRestrictions)
        {
            if( registerRestriction instanceof IAssign )
            {
                // List.remove drops only the first equal entry, unlike removeAll in
                // remove(RegistersSettings), so a duplicated entry survives once.
                boolean assignedChanged = this.assignments.remove( (IAssign) registerRestriction );
                result = result || assignedChanged ;
            }
            else if( registerRestriction instanceof IDisallow )
            {
                boolean disallowsChanged = this.disallows.remove( (IDisallow) registerRestriction );
                result = result || disallowsChanged;

            }
        }         
        
        return result;
        
    }
    
    public List<ISetClearMask> getAllRegisterRestrictions()
    {
        // Returns a new list with assignments first, then disallows; changing it does not touch
        // this object.
        ArrayList<ISetClearMask> result = new ArrayList<ISetClearMask>(this.getAssignments() );
        result.addAll( this.getDisallows() );
        
        return result;
    }
    
    public boolean isTheSame( RegistersSettings rs )
    {
        // The check runs in one direction only: it is true when every entry here is in rs, and
        // extra entries in rs do not matter. An empty object therefore matches any rs.
        if( rs.assignments.containsAll(assignments) && rs.disallows.containsAll(disallows) )
            return true;
        else
            return false;
    }
    
    public void clear()
    {
        this.assignments.clear();
        this.disallows.clear();
    }

    public boolean isEmpty() 
    {    
        if( this.assignments.isEmpty() && this.disallows.isEmpty()  )
            return true;
        else
            return false;
    }

}
