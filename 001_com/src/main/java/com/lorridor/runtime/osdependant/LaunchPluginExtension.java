package com.lorridor.runtime.osdependant;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.service.api.IExternalLaunch;
import com.lorridor.debug.Logging;

import java.text.MessageFormat;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * The job of this class is to launch external Java code contributed via the 
 * "com.elnerix.lorridor.core.service.externalLaunch" extension point.
 * This class is used by LaunchExternalLibrary.java.
 *
 */
public class LaunchPluginExtension
{
  /**
   * Executes the registered extension
   * @param extensionId - ID of the extension in registry
   * @param functionName - function name to execute in the ExternalLaunch extension 
   * @param context - context to run, passed as first input parameter of <code>IExternalLaunch.runExternalFunction(context, ...)</code> 
   * @param params 
   * @return result of <code>IExternalLaunch.runExternalFunction(...)</code> or empty result if the extension was not found or failed
   */
  public String[][] executeRegisteredExtension(String extensionId, String functionName, Object context, String params)
  {
    // A missing extension or a CoreException yields IExternalLaunch.EMPTY_RESULT. Unchecked
    // exceptions from runExternalFunction still propagate.
    if (PEDebug.isFSLdebug())
    {
      Logging.logDebug("executeRegisteredExtension id='" + extensionId + " function='"+functionName+"' params='"+params+"'", null);
    }

    try
    {
      IExternalLaunch extension = getRegisteredLaunchExtension(extensionId);
      if (extension == null)
      {
        Logging.log(MessageFormat.format("Launch extension \"{0}\" not found in the registry", extensionId), "com.elnerix.lorridor.core.service");
        return IExternalLaunch.EMPTY_RESULT;
      }
      
      return extension.runExternalFunction(context, functionName, params);
    }
    catch (CoreException e)
    {
      e.printStackTrace();
      Logging.log(MessageFormat.format("Error during launching extension \"{0}\"", extensionId), "com.elnerix.lorridor.core.service");
    }
    
    return IExternalLaunch.EMPTY_RESULT;
  }
  
  /**
   * Returns a new instance for the first externalLaunch contribution whose "id" attribute equals
   * extensionId. Returns null for a null or unmatched id. Nothing is cached, so every call
   * instantiates again.
   */
  protected IExternalLaunch getRegisteredLaunchExtension(String extensionId) throws CoreException
  {
    if (extensionId == null)
    {
      return null;
    }
       
    IExtensionRegistry reg = Platform.getExtensionRegistry();
    IConfigurationElement[] extensions = reg.getConfigurationElementsFor("com.elnerix.lorridor.core.service", "externalLaunch");
    for (IConfigurationElement extension : extensions)
    {
      String id = extension.getAttribute("id");
      if (extensionId.equals(id))
      {
        return (IExternalLaunch) extension.createExecutableExtension("class");
      }
    }

    return null;
  }
  
}
