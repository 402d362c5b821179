/*
 * Answers Eclipse action-filter attribute tests for one component held from construction. Each
 * call picks a branch by attribute name, turns a project, component or CPU property into the
 * string "true" or "false" (or into a type or family name), and compares it with the requested
 * value. The project is read before the name is checked. An unknown name always yields false.
 */
package com.lorridor.core.adapters;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.defs.Types;

import org.eclipse.ui.IActionFilter;

public class InspectorActionFilter implements IActionFilter {

	protected static final String BOOL_FALSE = "false";
	protected static final String BOOL_TRUE = "true";
	
	protected static final String ATTRIBUTE_COMP_TYPE = "COMP_TYPE";
	protected static final String ATTRIBUTE_COMP_INHERITED = "COMP_INHERITED";
	protected static final String ATTRIBUTE_COMP_ENABLED = "COMP_ENABLED";
	protected static final String ATTRIBUTE_PE_MODE = "PE_MODE";
	protected static final String ATTRIBUTE_PE_OVERWRITE_DRV = "PE_OVERWRITE_DRV";
	protected static final String ATTRIBUTE_COMP_CPU = "COMP_CPU";
	protected static final String ATTRIBUTE_COMP_SHAREABLE = "COMP_SHAREABLE";
	protected static final String ATTRIBUTE_COMP_SHARED_LDD = "SHARED_LDD";
	protected static final String ATTRIBUTE_COMP_EDIT_READY = "EDIT_READY";
	protected static final String ATTRIBUTE_COMP_FAMILY= "CPU_FAMILY";
	protected static final String ATTRIBUTE_CPU_PINMUXING_SUPPORTED= "PIN_MUXING_SUPPORTED";
	private Comp object;
	
	public InspectorActionFilter(Comp object) {
		
		this.object = object;
	}
	
	
	/**
	 * Comparison is exact and case-sensitive: a component that is enabled matches COMP_ENABLED
	 * with value "true" but not with "TRUE" or "1".
	 */
	public boolean testAttribute(Object target, String name, String value) {
		
		// Only the PE_MODE and PE_OVERWRITE_DRV branches use this project, so a null project
		// matters only for those two attributes; the component itself must be non-null for any
		// call.
		IPEProject project = object.getProject();
		
		// compares the PE mode identifier of the project
		if (ATTRIBUTE_PE_MODE.equals(name)) {
			return project.getPEmodeIdentifier().equals(value);
		}
		// true when component drivers are overwritten in smart mode
		else if (ATTRIBUTE_PE_OVERWRITE_DRV.equals(name)) {
			
			// Needs the project to be a ProjectPE instance, or the cast throws ClassCastException;
			// only the smart overwrite setting counts as true.
			String val = ( ((ProjectPE)project).overwriteComponentDrivers == Types.TOverWriteComponentDrivers.owdSMART ) 
					? BOOL_TRUE : BOOL_FALSE;
			return val.equals(value);
			
		} 
		else if (ATTRIBUTE_COMP_ENABLED.equals(name)) {
			
			String val = (object.isComponentEnabled()) ? BOOL_TRUE : BOOL_FALSE;
			return val.equals(value);
			
		} else if (ATTRIBUTE_COMP_TYPE.equals(name)) {
			
			// Stays empty when the component has no header, so in that case only an empty value
			// matches.
			String val = "";
			if (object instanceof Comp) {
				Comp b = object;
				if (b.getHeader() != null)
					val = b.getHeader().getRequestedType();
			}
			return val.equals(value);
			
		} else if (ATTRIBUTE_COMP_INHERITED.equals(name)) {
			
			String val = BOOL_FALSE;
			if (object instanceof Bean) {
				Bean b = (Bean)object;
				// A component counts as inherited when it has a parent bean; a component that is
				// not a Bean is never inherited.
				val = b.getParentBean() != null ? BOOL_TRUE : BOOL_FALSE;
			}
			return val.equals(value);
			
		} else if (ATTRIBUTE_COMP_CPU.equals(name)) {
			
			String val = (object instanceof CPU) ? BOOL_TRUE : BOOL_FALSE;
			return val.equals(value);
			
		} else if (ATTRIBUTE_COMP_SHAREABLE.equals(name)) {

		    String val = BOOL_FALSE;
		    if (object instanceof Bean) {
		        Bean bean = (Bean)object;
		        // Shareable means the options entry is merely present, whatever its content.
		        val = bean.getOptionsEntry("SharedDriverSupport") != null ? BOOL_TRUE : BOOL_FALSE;
		    }
		    return val.equals(value);
		    
		} else if (ATTRIBUTE_COMP_SHARED_LDD.equals(name)) {
					
			String val = BOOL_FALSE;
			if (object instanceof Bean) {
				Bean bean = (Bean)object;
				// The type is compared ignoring case, so "shared_ldd" also gives true.
				val = "Shared_LDD".equalsIgnoreCase(bean.getType()) ? BOOL_TRUE : BOOL_FALSE;
			}
			return val.equals(value);
	    } else if (ATTRIBUTE_COMP_EDIT_READY.equals(name)) {
			
			String val = (object.isReadyToEdit()) ? BOOL_TRUE : BOOL_FALSE;
			return val.equals(value);
		}
		else if (ATTRIBUTE_COMP_FAMILY.equals(name)){
			 
			String val="";    
			if (object instanceof CPU) {
				CPU cpu= (CPU) object;
				val=cpu.getCpuFamily();
			}
			return val.equals(value);
			
		}else if (ATTRIBUTE_CPU_PINMUXING_SUPPORTED.equals(name)){
			// A component that is not a CPU reports false here, unlike CPU_FAMILY, where it keeps
			// an empty string.
			String val="";
			if (object instanceof CPU) {
				CPU cpu= (CPU) object;
				val=cpu.isPinsModelSupported()?BOOL_TRUE:BOOL_FALSE;
			}
			else
				val = BOOL_FALSE;

			return val.equals(value);
		}
		
		// Reached for any attribute name not handled above.
		return false;
	}
}
