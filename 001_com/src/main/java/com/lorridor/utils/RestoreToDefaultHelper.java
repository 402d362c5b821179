package com.lorridor.utils;

import com.lorridor.core.BeanHeader;
import com.lorridor.core.BeanManager;
import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEApi;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.items.InspItem;

import java.util.HashSet;
import java.util.Hashtable;

import org.eclipse.core.runtime.IStatus;

/**
 *  Singleton providing the functionality for Restore To Default Value
 *  functionality.
 */
public class RestoreToDefaultHelper {
  

  private RestoreToDefaultHelper() {}
  
  /**
   * The holder creates the instance on first use, and class initialisation keeps this thread-safe.
   */
  static private class InstanceHolder {
    private static final RestoreToDefaultHelper INSTANCE = new RestoreToDefaultHelper();
  };
  
  private Hashtable<String, IComponent> components = new Hashtable<String, IComponent>();
  /**
   * Clients registered through getInstance(Object). The cache is cleared when the last one is
   * released.
   */
  private HashSet<Object> clientPages = new HashSet<Object>();
  
  /**
   * Registers no client, so it does not keep the cache alive.
   */
  public static RestoreToDefaultHelper getInstance() {
    return RestoreToDefaultHelper.InstanceHolder.INSTANCE;
  }
  
  /**
   * Get an instance of RestoreToDefaultHelper for the given client
   * 
   * @param client
   * @return RestoreToDefaultHelper
   */
  public static RestoreToDefaultHelper getInstance(Object client) {
	  RestoreToDefaultHelper instance = RestoreToDefaultHelper.InstanceHolder.INSTANCE;
	  instance.clientPages.add(client);
	  return instance;	  
  }
  
  /**
   * Release 'client' from the list of dependent objects. If the list becomes
   * empty, the cached default components are cleared.
   * 
   * @param client
   * @return true if the instance should be released
   */
  public boolean release(Object client) {
	  // Releasing a client that was never registered changes nothing and returns false.
	  if (clientPages.remove(client) && (clientPages.size() == 0)) {
		  clear();
		  return true;  
	  }
	  return false;
  }

  /**
   * One fresh component per type is created on first request and kept until clear().
   */
  public IComponent getDefaultsComponent(String compName) {
    IComponent result = components.get(compName);
    if (result == null){
      BeanManager manager = PEApi.getDefault().getBeanManager();
      result = manager.getNewBeanInstance(compName, null);
      if (result != null) {
        components.put(compName, result);
      }
    }
    return result;
  }
  
  /**
   * Copies the text of the same-symbol property from a default instance of the owner's type. If
   * any step finds nothing, the item is unchanged and a message is logged.
   */
  public void restoreDefaultValue(InspItem item){
    Object compOwner = item.getCompOwner();
    boolean found = false;
    if (compOwner instanceof Comp) {
      BeanHeader beanHeader = ((Comp)compOwner).header;
      if (beanHeader != null){
        IComponent emptyInstance = getDefaultsComponent(beanHeader.getType());
        if (emptyInstance != null){
          InspItem property = emptyInstance.findBySymbol(item.getSymbol());
          if (property != null){
            item.setText(property.getText());
            found = true;
          }
        }
      }
    }
    if (!found){
      PECoreActivator.logAppend(IStatus.ERROR, "No default value was defined for symbol " + item.getSymbol());
    }
  }
  
  public void clear() {
    components.clear();
  }
}
