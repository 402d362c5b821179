package com.lorridor.core.cpu;

import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.pe.TPackageFilter;

public abstract class TCpu extends TCompnt implements IPeripheralsModel {
	public enum TDeviceInfoType {
		SYN_DIVISOR, ASYN_DIVISOR, MIN_TIMER_TICKS, MAX_TIMER_TICKS
	}
	
	private TPackageFilter packageFilter = null;

    /* Attributes: */
    public StringBuffer Family; 
    
    @Override
    public TPackageFilter getPackageFilter() {
        // Built once and cached, so later changes to Family or the sub family do not reach the
        // returned filter.
        if (packageFilter == null) {
            packageFilter = new TPackageFilter();
            // Family must be non-null by the first call, or this throws.
            String family = Family.toString();
            String subFamily = getSubFamilyInternalName();
            

            // If the Family name cannot be retrieved from the model instance, try to get it from the database records.
            if (family.isEmpty()) {                
            	SupportedDerivatives supportedDerivativesDb = SupportedDerivatives.getSharedSupportedDerivatives();
                if (supportedDerivativesDb != null) {
                    family = supportedDerivativesDb.getCpuFamily(getCompType());
                    // This replaces the model's sub family, so both values come from the database.
                    subFamily = supportedDerivativesDb.getCpuSubFamily(getCompType());
                    
                    // Missing database entries become empty strings rather than null.
                    if (family == null) {
                        family = "";
                    }
                    
                    if (subFamily == null) {
                    	subFamily = "";
                    }
                }
            }
            
            packageFilter.setCpuFilteringVector(getCompType().toString(), family, subFamily);
        }
        
        return packageFilter;
    }
	
}
