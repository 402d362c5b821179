package com.lorridor.ui.dialogs;

import com.lorridor.core.PECoreActivator;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/** 
 * Helpful Shell functions
 */
public class ShellProvider {
  
  /** 
   * Returns any usable shell parent.  
   * If a workbench window is active this will be used, 
   * otherwise the first window is used.
   * If no workbench window exists a new shell on the display is returned.  
   */
  public static Shell getAnyShellParent(Display display) {
    // Order of preference: the active window's shell, then the first window's shell, then a new
    // shell on the given display.
    IWorkbenchWindow win = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    if (win != null) {
      Shell sh = win.getShell();
      if (sh != null)
        return sh;
    }
    if (PECoreActivator.getDefault().getWorkbench().getWorkbenchWindowCount() > 0) {
      Shell sh = PECoreActivator.getDefault().getWorkbench().getWorkbenchWindows()[0].getShell();
      if (sh != null)
        return sh;
    }
    // This shell is created here and not disposed here.
    return new Shell(display);
  }
  
  /**
   * Centers the specified Shell around the (optionally specified) parent Shell
   * @param shell Shell to be centered.
   * @param parentShell (optionally) parentShell of the specified shell.
   */
  public static void centerShell(Shell shell, Shell parentShell) {
    Display display = shell.getDisplay();
    if (display == null)
      return;
    // Without a parent monitor, the display client area is used and the origin is 0,0.
    int displayWidth = display.getClientArea().width;
    int displayHeight = display.getClientArea().height;
    Rectangle offset = new Rectangle(0, 0, 0, 0);
    if (parentShell != null) {
      Monitor monitor = parentShell.getMonitor();
      if (monitor != null) {
        // Monitor bounds carry the monitor's origin. Example: a monitor at x=1920 with width 1920
        // and a 400 wide shell gives x = 1920 + (1920-400)/2 = 2680.
        offset = monitor.getBounds();
        displayWidth = offset.width;
        displayHeight = offset.height;
      } 
    }
    // place the shell to the center of the parent's monitor or of the display client area
    shell.setLocation(offset.x + (displayWidth - shell.getSize().x)/2, 
                      offset.y + (displayHeight - shell.getSize().y)/2);
  }


}
