/*
 * Emulates a Delphi-style Assert. A false condition prints a stack trace; in debug mode it may
 * also show an error dialog on the UI thread before throwing AssertionError. The other overloads
 * forward to the String form.
 */
package com.lorridor.runtime.system;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.ui.dialogs.ShellProvider;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DelphiSystem
{

  public static void Assert(boolean  Condition, final String Message)
  {
    final String           messageToShow = Message;

    // A true condition returns silently. With debug off, a failed assert only prints the trace and
    // returns normally.
    if (!Condition)
    {
      try
      {
      // Throwing and catching here prints the caller's stack trace to standard error.
      throw new Exception("Processor Expert Assert: "+messageToShow);
      }
      catch ( Exception e)
      {
        e.printStackTrace();
      if (PEDebug.isFSLdebug())
      {
          long level = PEDebug.getDebugLevel();
          // Debug level bit 2 suppresses the assert dialog
          if ((level&2L)<=0L)
          {
            Display display = Display.getDefault(); 
            // syncExec blocks until the dialog closes, so the AssertionError below follows the
            // user's dismissal.
            display.syncExec( new Runnable()
            {
              public void run()
              {
                Shell shell = display.getActiveShell();
                if (shell == null)
                {
                  try
                  {
                    shell = ShellProvider.getAnyShellParent(display);
                  }
                  catch (Exception e2)
                  {
                    shell = null;
                    // Without any parent shell the dialog is skipped, but the AssertionError is
                    // still thrown.
                    return;
                  }
                }
                MessageDialog.openError(shell,"Processor Expert Assert", messageToShow);
              }
            } );
          }
        
        throw new AssertionError("Processor Expert Assert: "+messageToShow);
      }
    }
    }
  }

  public static void Assert(boolean Condition, StringBuffer Message)
  {
  String     buffer = Message.toString();

    Assert(Condition, buffer);
    }

  public static void Assert(boolean Condition)
  {
   Assert(Condition,"An EAssertionFailed was generated");
  }
  
  public static
  void
  main(String[] _args)
  {
      
  }

}
