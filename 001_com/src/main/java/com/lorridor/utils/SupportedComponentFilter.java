package com.lorridor.utils;

import com.lorridor.core.BeanManager;
import com.lorridor.core.CPU;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.db.CpuDBInformation;
import com.lorridor.utils.filters.IStringFilter;

/**
 *  Returns true if a bean header is supported by a CPU.
 *   
 *
 *  SupportedComponentFilter is implemented using "Accept" pattern, and can so be used
 *  with a collection of beans, other similar /filter/ classes and with
 *  many UI elements that provide "filtering" functionality.
 *   
 */
public class SupportedComponentFilter  implements IStringFilter {
 
  private CpuDBInformation cdb;
  private BeanManager manager;
  
  /**
   * Constructor for SupportedComponentFilter. This can be used with a collection
   * of beans, or an UI element that is related to beans. It does
   * not alter or change a collection or a UI element. It is just
   * as filter. 
   *  
   * 
   * @param cpu - host CPU. This is needed due CPU Database used to determine
   *              the supported values.
   */
  public SupportedComponentFilter(CPU cpu) {
    // Holds the supported-component list for the CPU type.
    cdb = CpuDBInformation.createCpuDBInformation(cpu.getType());
    manager = BeanManager.getDefault();
  }
  
  /*
   * @see com.lorridor.utils.filters.IStringFilter#accept(java.lang.String)
   *
   * This is used to accept a string by the filter. It is implemented for use cases
   * where only a name of a component is available from UI context.
   */
  public boolean accept(String text) {
    // Without CPU database information every name is accepted.
    if(cdb == null) return true;
    // Only cached headers are checked, so a name the cache does not know passes.
    IBaseBeanHeader header = manager.findCachedHeader(text);
    if(header==null) {
      return true; // not cached headers are accepted
    }
    return isComponentorTemplateSupported(cdb, header); 
  }
  /**
   * Non-demo headers are always supported. Demo headers must be in the CPU's supported list,
   * templates by requested type and others by their own type.
   */
  public static boolean isComponentorTemplateSupported(CpuDBInformation cdb, IBaseBeanHeader header) {
	  if(!header.isDemoDriver()) {
		return true; // real driver always supported
	  }
	  // demo driver: templates are checked by their requested type
	  if(header.isTemplate()) {
		  return cdb.getSupportedComponents().contains(header.getRequestedType());
	  } else {
			return cdb.getSupportedComponents().contains(header.getType());
	  }
  }
}
