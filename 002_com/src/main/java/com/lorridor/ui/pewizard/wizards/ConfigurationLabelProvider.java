package com.lorridor.ui.pewizard.wizards;

import com.lorridor.ui.pewizard.config.ConfigurationElement;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels the configuration elements on the review page with what they will do to the project.
 */
public class ConfigurationLabelProvider extends LabelProvider {

	private IProject project;

	public void setProject(IProject project) {
		this.project = project;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof ConfigurationElement)
			return ((ConfigurationElement) element).getLabel(project);
		return super.getText(element);
	}
}
