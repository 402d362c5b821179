package com.lorridor.ui.importexport;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.ui.projectpanel.helpers.ProjectSelectionHelper;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.elnerix.lorridor.ui.importexport";

	// The shared instance
	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * The LorriDor projects of the selection the wizard was started with; empty when none.
	 */
	public static IPEProject[] getSelectedProjects(IStructuredSelection selection) {
		if (selection == null)
			return new IPEProject[0];
		return ProjectSelectionHelper.getProjectsFromSelection(selection);
	}
}
