package com.lorridor.ui.selector;

import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.utils.ICommonTransformCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Filters bean headers and ensures that MCU beans are expanded by specific MCU name
 * 
 *
 */
public class ComponentsTransform  implements ICommonTransformCollection {
	private boolean skipCpus = false;
	
	/**
	 * A static flag shared by every instance; changing it affects all transforms.
	 */
	static public boolean CONVERT_TO_CW_MCU_NAMEs = true;
	
	public static ComponentsTransform newTransformInstance() {
		return new ComponentsTransform();
	}
	
	public static ComponentsTransform newTransformInstanceNoCPUs() {
		ComponentsTransform ct = new ComponentsTransform();
		ct.setSkipCpus(true);
		return ct;
	}
	
	public ComponentsTransform() {
	}
	
	public void setSkipCpus(boolean skipCpus) {
		this.skipCpus = skipCpus;
	}
	
	public boolean isSkipCpus() {
		return skipCpus;
	}
	
	@Override
	public List<Object> transformList(List<Object> input) {
	
		List<Object> newList = new ArrayList<Object>();
		HashMap<String, MultipleBeanHeader> hmInit = new HashMap<String, MultipleBeanHeader>();
		
		Set<String> mcuNamesInCategories = new HashSet<String>();
		SupportedDerivatives supportedDerivatives = null;
		
		for (Object o : input) {
			if (o instanceof IBaseBeanHeader) {
				IBaseBeanHeader obj = (IBaseBeanHeader) o;
				// Runs before the MCUBeanHeader check, so with skipCpus even expanded MCU headers
				// are dropped.
				if (skipCpus && obj.isCpuBean())
					continue;
				
				// keep any existing MCU BEAN header as it is already for selected MCU
				if (obj instanceof MCUBeanHeader)
					newList.add(o);
				else if (obj instanceof MultipleBeanHeader)
					newList.add(o);
				else {
				    
				    // we need to create 1 MCU bean per mcu name in case this is the CPU bean
				    if (obj.isCpuBean() && CONVERT_TO_CW_MCU_NAMEs && (obj.isTemplate() == false) ) {
				        // Loaded lazily, so input without CPU beans never touches the shared
				        // derivatives.
				        if (supportedDerivatives == null)
				            supportedDerivatives = SupportedDerivatives.getSharedSupportedDerivatives();
				        
				        String mcu_names[] = supportedDerivatives.getMcuNamesForCpu(obj.getType());
				        // With no known MCU names, the CPU header itself is kept.
				        if (mcu_names.length == 0)
				            newList.add(o);			// if we cannot identify specific MCU names we still do NOT filter out something...
				        else
				            for (String mcuName : mcu_names) {
				                // insert only one mcu name in each category
				                if (!mcuNamesInCategories.contains(obj.getCategory() + mcuName)) {
				                    // The key spans the whole input list, so a repeated CPU header
				                    // in the same category adds no further entries.
				                    mcuNamesInCategories.add(obj.getCategory() + mcuName);
				                    MCUBeanHeader newMCUBeanheader = new MCUBeanHeader();
				                    newMCUBeanheader.assign(obj);
				                    newMCUBeanheader.setMcuName(mcuName);
				                    newList.add(newMCUBeanheader);
				                }
				            }
				    }            
				    // we want to group all Init Beans of the same type together
				    else if ("Peripheral Initialization".equals(obj.getLevel())) { 
    					String typeUI = obj.getTypeForUI();
    					MultipleBeanHeader mbh = hmInit.get(typeUI);
    					// A group is added to the output at the position of its first member;
    					// later members join it in place.
    					if (mbh == null) {
    						mbh = new MultipleBeanHeader();
    						// we need to set the typeUI of the group
    						mbh.setTypeUI(typeUI);
    						mbh.addHeader(obj);
    						hmInit.put(typeUI, mbh);
    						newList.add(mbh);
    					}
    					else
    						mbh.addHeader(obj);
				    }
				    else 
				        newList.add(obj);    				
				}
			}
			else
				newList.add(o);
		}
		return newList;
	}
}
