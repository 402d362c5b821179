package com.lorridor.core.items;

import com.lorridor.core.DestCompiler;
import com.lorridor.ui.dialogs.ShellProvider;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

//! \brief Item that may show error when changing a destination compiler for a disabled CPU.
//! \ingroup grCoreItems
//!
//! This item simply overrides a method from its ancestor class.

public class CompilerSelectionItem extends XtrnEditItem // change compiler possible only when the CPU is enabled
{
	//! Performs action associated with applying a text value - changes the destination compiler of the project,
	//! or shows an error when the compiler belongs to a CPU which is not the active one.
	
	protected void applySetTextValue(final String itemText)
		{
		// The compiler may change only when its owning CPU is the active one. For any other CPU
		// the value stays unchanged and an error is shown.
		if (getCompOwner() instanceof DestCompiler && getProject().getActiveCpu() != ((DestCompiler) getCompOwner()).getCpuOwner())
				Display.getDefault().syncExec(new Runnable()
				{
					public void run()
					{															
						// syncExec runs the dialog on the UI thread and blocks until it closes, so
						// this method returns only after the user dismisses the error.
						MessageDialog.openError(ShellProvider.getAnyShellParent(Display.getCurrent()),
								"Error", "The destination compiler cannot be changed for disabled CPU.\n" +
								"Please enable this CPU first (or select appropriate configuration) then change the compiler.");
					}
				});
		else
			getProject().setDestCompiler(itemText);
		}
	}
