package com.lorridor.ui.services;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * Helper class provides references to Eclipse Workbench services
 *
 */
public class PlatformServices
{
  /**
   * Returns Eclipse command service
   * @return service
   */
  public static ICommandService getCommandService()
  {
    IWorkbench workbench = PlatformUI.getWorkbench();
    if (workbench == null)
    {
      return null;
    }
    // getService may return null when the service is not available, so callers must handle null.
    return workbench.getService(ICommandService.class);
  }
}
