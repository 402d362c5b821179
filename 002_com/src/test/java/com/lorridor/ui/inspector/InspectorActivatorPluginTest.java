package com.lorridor.ui.inspector;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.lang.reflect.Method;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * The environment check of the Inspector plug-in's start, in the started workbench: run off the UI
 * thread, as a bundle start may be, it reports the bad environment in an error dialog.
 */
public class InspectorActivatorPluginTest {

	@Test
	public void badEnvironmentIsReportedWhenTheCheckRunsOffTheUiThread() throws Exception {
		String productDir = System.getenv("MCU_ProductDir");
		assumeTrue(productDir == null || !new File(productDir).exists());
		Method check = InspectorActivator.class.getDeclaredMethod("checkMcuEnvVarsInRuntimeWorkbench");
		check.setAccessible(true);
		System.setProperty("com.elnerix.com.inruntimeworkbench", "true");
		try {
			check.invoke(null);
		} finally {
			System.clearProperty("com.elnerix.com.inruntimeworkbench");
		}
		final Display display = PlatformUI.getWorkbench().getDisplay();
		final boolean[] shown = new boolean[1];
		for (int i = 0; i < 100 && !shown[0]; i++) {
			display.syncExec(new Runnable() {
				public void run() {
					for (Shell shell : display.getShells())
						if (shell.getData() instanceof ErrorDialog) {
							shown[0] = true;
							shell.close();
						}
				}
			});
			Thread.sleep(100);
		}
		assertTrue(shown[0]);
	}
}
