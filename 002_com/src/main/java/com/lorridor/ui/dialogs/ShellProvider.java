package com.lorridor.ui.dialogs;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Provider of useful configured shell objects
 *
 */
public class ShellProvider
{
  /**
   * Returns any shell registered in the workbench, or a new shell on the display
   * @param display Supplied display
   * @return shell
   */
  public static Shell getAnyShellParent(Display display)
  {
    // Prefer the active window's shell; getActiveWorkbenchWindow returns null off the UI thread or
    // when no window is active.
    IWorkbenchWindow win = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    if (win != null)
    {
      Shell sh = win.getShell();
      if (sh != null)
      {
        return sh;
      }
    }
    // Fallback when no window is active but some are open: the first window's shell.
    if (PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0)
    {
      Shell sh = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
      if (sh != null)
      {
        return sh;
      }
    }

    // This shell is not tied to a workbench window, so disposing it falls to the caller.
    return new Shell(display);
  }
  
  /**
   * Centers a shell according to the parentShell and the display
   * @param shell Shell which will be centered
   * @param parentShell Parent shell 
   */
  public static void centerShell(Shell shell, Shell parentShell)
  {
    Display display = shell.getDisplay();
    if (display == null)
    {
      return;
    }
    // Without a parent monitor, center within the display client area at zero offset.
    int displayWidth = display.getClientArea().width;
    int displayHeight = display.getClientArea().height;
    Rectangle offset = new Rectangle(0, 0, 0, 0);

    if (parentShell != null)
    {
      Monitor monitor = parentShell.getMonitor();
      if (monitor != null)
      {
        // Monitor bounds carry the monitor's origin, so the shell lands on the parent's monitor
        // and not on the primary one.
        offset = monitor.getBounds();
        displayWidth = offset.width;
        displayHeight = offset.height;
      }
    }
    // Centers on the monitor, not on the parent shell. Example: monitor x=1920, width 1920, shell
    // width 800 gives x = 1920 + (1920 - 800) / 2 = 2480.
    shell.setLocation(offset.x + (displayWidth - shell.getSize().x) / 2, offset.y + (displayHeight - shell.getSize().y) / 2);
  }
}
