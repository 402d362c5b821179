package com.lorridor.ui.selector;

import com.lorridor.core.CPU;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.db.CpuDBInformation;

import java.util.Set;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This class implements a filter for JFace viewers. Currently this class is used to filter not supported components from the bean selector.
 */
public class ComponentsFilter  extends ViewerFilter  implements IFilter {

	public final static String KEY_DELETING_OBJECT = "DELETING_OBJECT"; //$NON-NLS-1$
	/** Enumeration of the filter types **/
	public static final int FILTER_NO_FILTER = 0;
	public static final int FILTER_CPU = 1;
	public static final int FILTER_FAMILY = 2;
	public static final int FILTER_LICENSE = 3;
	
	private int filter;		/* type of the filter. One of the FILTER_* constants. */
	private String familyname;
	private CpuDBInformation cdb;
	private CPU cpu;
	

	/**
	 * ctor.
	 */
	
	public ComponentsFilter( ) {
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
	    return select(element); 		    		
	}

	@Override
	public boolean select(Object toTest) {
		IBaseBeanHeader header;
		
		if (toTest instanceof IBaseBeanHeader) {
			header = (IBaseBeanHeader)toTest;
		}
		else if (toTest instanceof IAdaptable) {
			// An adaptable that yields no bean header is not a component, so it stays visible.
			header = ((IAdaptable)toTest).getAdapter(IBaseBeanHeader.class);
			if (header == null) {
				// if we cannot get any BeanHeader interface from the IAdaptable for us...
				return true;
			}
		}
		else
			return true;
		
		if (header.isForSharingOnly())
			return false;
		
		// Only the presence of the key counts; its value is ignored.
		if (header.getOptions().get(KEY_DELETING_OBJECT) != null)
			return false;
		
		if (getFilter() == FILTER_NO_FILTER)
			return true;
		
		if (header.isCpuBean())			// we allow selection of CPU derivatives
			return true;
        
		// FILTER_LICENSE and any unknown filter value pass every non-CPU bean here.
		if ((getFilter() != FILTER_CPU) && (getFilter() != FILTER_FAMILY))
			return true;
		
		// if we are here we need to filter by a named CPU 	
        
        if (cdb == null)
            return true;
		
		// Only demo drivers are checked against the CPU database; every other driver passes.
		if (header.isDemoDriver() == false)		// we allow everything except demos
			return true;
		
		if (header.isTemplate()) {
			// Templates match on their requested type, not on their own type.
			Set<String> supportedDrivers = cdb.getSupportedComponents();
			return supportedDrivers.contains(header.getRequestedType());
		}
		
		// A group stays visible if at least one member type is supported.
		if (header instanceof MultipleBeanHeader) {
		    MultipleBeanHeader mheader = (MultipleBeanHeader) header;
		    for (IBaseBeanHeader oneHeader : mheader.getHeaders()){
		        Set<String> validTypes = cdb.getSupportedComponents();
		        if (validTypes.contains(oneHeader.getType()))
		            return true;
		    }
		    return false;		    
		}
		
		Set<String> drivers = cdb.getSupportedComponents();
		return drivers.contains(header.getType()); 
	    
	}

	public String getFamilyname() {
		return familyname;
	}

	public void setFamilyname(String familyname) {
		this.familyname = familyname;
	}

	public void setFilter(int filter) {
		this.filter = filter;
	}

	public int getFilter() {
		return filter;
	}

	public void setCdb(CpuDBInformation cdb) {
		this.cdb = cdb;
	}

	public CpuDBInformation getCdb() {
		return cdb;
	}

	public void setCpu(CPU cpu) {
		// The database is rebuilt only when the CPU reference changes; null clears it, and then
		// select() passes everything.
		if (this.cpu != cpu) {
			this.cpu = cpu;
			if (cpu == null)
				setCdb(null);
			else {
				CpuDBInformation cdb = CpuDBInformation.createCpuDBInformation(cpu.header.type);
				setCdb(cdb);
			}
		}
	}

	public CPU getCpu() {
		return cpu;
	}

}
