/*
 * Answers workbench action-filter queries about one component by mapping each supported attribute
 * name to a computed string and comparing it with the requested value. Boolean attributes are
 * rendered as "true" or "false", PE_MODE is compared with the project's mode identifier, and
 * CPU_FAMILY with the CPU family text. Unknown names yield false.
 */
package com.lorridor.core.adapters;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;

import org.eclipse.ui.IActionFilter;

/**
 * A action filter implementation for Processor Expert, told by object and provides 
 * boolean values for attributes.
 * 
 * 
 */
public class InspectorActionFilter implements IActionFilter {

	private static final String BOOL_FALSE = "false";
	private static final String BOOL_TRUE = "true";
	
	private static final String ATTRIBUTE_COMP_INHERITED = "COMP_INHERITED";
	private static final String ATTRIBUTE_COMP_ENABLED = "COMP_ENABLED";
	private static final String ATTRIBUTE_PE_MODE = "PE_MODE";
	private static final String ATTRIBUTE_PE_OVERWRITE_DRV = "PE_OVERWRITE_DRV";
	private static final String ATTRIBUTE_COMP_CPU = "COMP_CPU";
	private static final String ATTRIBUTE_COMP_SHAREABLE = "COMP_SHAREABLE";
	private static final String ATTRIBUTE_COMP_SHARED_LDD = "SHARED_LDD";
	private static final String ATTRIBUTE_COMP_FAMILY = "CPU_FAMILY";
	
	/**
	 * The component that is tested; testAttribute reads this field rather than its target
	 * argument.
	 */
	private Comp object;

	public InspectorActionFilter(Comp object) {
		super();
		this.object = object;
	}

	/**
	 * Method tests attributes of object if they fulfill inspector
	 * context menu condition.
	 * 
	 * {@inheritDoc}
	 * @see org.eclipse.ui.IActionFilter#testAttribute(java.lang.Object, java.lang.String, java.lang.String)
	 */
	public boolean testAttribute(Object target, String name, String value) {
		String val = null;
		
		// The project is looked up on every call, before the attribute name is examined.
		IPEProject project = object.getProject();
		
		if (ATTRIBUTE_PE_MODE.equals(name)) {
			return project.getPEmodeIdentifier().equals(value);
		} else {
			if (ATTRIBUTE_PE_OVERWRITE_DRV.equals(name)) {
				// Requires the project to be a ProjectPE; the answer is "false" only for the
				// owdALWAYS_NO_CONSTS setting and "true" for every other setting.
				val = (((ProjectPE)project).overwriteComponentDrivers == ProjectPE.TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS) ?
													BOOL_FALSE : BOOL_TRUE;
				return val.equals(value);
			} else {
				if (ATTRIBUTE_COMP_ENABLED.equals(name)) {
					val = (object.isComponentEnabled() ? BOOL_TRUE : BOOL_FALSE);
					return val.equals(value);
				}				
				else {
					if (ATTRIBUTE_COMP_INHERITED.equals(name)) {
						if (object instanceof Bean) {
							Bean b = (Bean)object;
							// A bean counts as inherited when it has a parent bean; any other
							// component is never inherited.
							val = (b.getParentBean() != null) ? BOOL_TRUE : BOOL_FALSE;
						} else 
							val = BOOL_FALSE;
						
						return val.equals(value);
					} else {
						if (ATTRIBUTE_COMP_CPU.equals(name)) {
							val = object instanceof CPU ? BOOL_TRUE : BOOL_FALSE;
							return val.equals(value);
						} else {
							if (ATTRIBUTE_COMP_SHAREABLE.equals(name)) {
								val = BOOL_FALSE;
								
								if (object instanceof Bean) {
									Bean b = (Bean)object;
									// Shareable means the bean's options contain a
									// SharedDriverSupport entry, whatever that entry's value is.
									val = (b.getOptionsEntry("SharedDriverSupport") != null) ? BOOL_TRUE : BOOL_FALSE;
								}
								
								return val.equals(value);
							} else {
								if (ATTRIBUTE_COMP_SHARED_LDD.equals(name)) {
									if (object instanceof Bean) {
										Bean b = (Bean)object;
										// The type name match ignores case, so shared_ldd also
										// counts.
										val = "Shared_LDD".equalsIgnoreCase(b.getType()) ? BOOL_TRUE : BOOL_FALSE;
									}
									else
										val = BOOL_FALSE;
										
									return val.equals(value);
								} else {
									if (ATTRIBUTE_COMP_FAMILY.equals(name)) {
										// Components that are not CPUs give an empty family, which
										// matches only an empty requested value.
										val = "";
										
										if (object instanceof CPU) {
											CPU cpu = (CPU)object;
											val = cpu.getCpuFamily();
										}
												
										return val.equals(value);
									} 
									else 
										return false;
								}
							}
						}
					}
				}
			}
		}
	}
}
