/*
 * Shows the configuration elements that can be applied to the project as a checkbox table, so the
 * user can review them and pick which ones to apply. The elements come from ToolToPage, which
 * builds them from the tool chain configurations in the shared settings map and filters them by
 * project, mode and chip family. Each time the table is refilled or a check changes, the checked
 * elements are written back to settings under "apply_configs", where later steps read the user's
 * choice. settingsChanged refills the table through the parent composite saved by createControl,
 * so before createControl it does nothing.
 */
package com.lorridor.ui.pewizard.wizards;

import com.lorridor.ui.pewizard.config.ConfigurationElement;
import com.lorridor.ui.pewizard.config.ToolChainConfiguration;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page used to review changes to be made in the project.
 */
public class ProjectChangePage extends BaseWizardPage {
	
	private Composite container = null;
	private Composite parentComposite;

	private CheckboxTableViewer table;

	private ConfigurationLabelProvider provider;

	public ProjectChangePage(String pageName, Map<String, Object> settings) {
		super(pageName, settings);
		setTitle(Messages.ProjectChangePage_PageTitle);
		setDescription(Messages.ProjectChangePage_PageDescription);
	}

	@Override
	public void createControl(Composite parent) {
		// Kept so settingsChanged can refill the table and lay out the same parent again.
		parentComposite = parent;
		container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 1;
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		
		table = CheckboxTableViewer.newCheckList(container, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		
		table.setContentProvider(new ArrayContentProvider());
		
		// Sets only the starting check state of each row; the listener below tracks the user's
		// changes.
		table.setCheckStateProvider(new ICheckStateProvider() {
			@Override
			public boolean isGrayed(Object element) {
				return false;
			}
			
			@Override
			public boolean isChecked(Object element) {	
				if (element instanceof ConfigurationElement) {
					ConfigurationElement config = (ConfigurationElement) element;
					return config.isCheckedByDefault();	
				}

				// Rows that are not ConfigurationElement objects always start checked.
				return true;
			}
		});
		
        provider = new ConfigurationLabelProvider();	
		table.setLabelProvider(provider);
		table.getTable().setLayoutData(gridData);
	
		table.addCheckStateListener(new ICheckStateListener() {
			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				dialogChanged();
			}
		});
		
		setControl(container);
		
		// Runs after the table and label provider exist, because updateControls uses both.
		updateControls(parent);
		
		initialize();

		// Written even when updateControls found no tool chains, so the key always holds an array,
		// possibly empty, once the control exists.
		settings.put("apply_configs", table.getCheckedElements());
		// Nothing on this page can block the wizard, so it is complete from the start.
		setPageComplete(true);
	}
	
	/**
	 * updates input of viewer based on the tool chain configurations in settings
	 */
	private void updateControls(Composite parent) {
		if (parent == null) {
			return;
		}
		
		// The value must be a ToolChainConfiguration array or the cast fails; if it is absent, the
		// table keeps its current input.
		ToolChainConfiguration tools[] = (ToolChainConfiguration[])settings.get("ToolChainsConfigurations");
	
		if (tools != null) {
			ToolToPage convertor = new ToolToPage();	
			IProject project = (IProject)settings.get("CDT_project");
			
			// The project is passed to the label provider before the new input is shown.
			provider.setProject(project);
			
			// OPT_ALL keeps every applicable element, the PE-project flag is true only in
			// "CLASSIC" mode, and a null ChipFamily turns off family filtering.
			table.setInput(convertor.getFilteredConfigs(tools, ToolToPage.OPT_ALL , project,
					"CLASSIC".equals(settings.get("Mode")),
					(String)settings.get("ChipFamily")));
			
			settings.put("apply_configs", table.getCheckedElements());
			// Lays out the whole subtree again so the refilled table is sized correctly.
			parent.layout(true, true);
		}
	}
	
	@Override
	protected void dialogChanged() {
		// Refreshes the stored selection before the base class handles the change.
		settings.put("apply_configs", table.getCheckedElements());
		super.dialogChanged();
	}
	
	@Override
	public void settingsChanged() {
		super.settingsChanged();
		updateControls(parentComposite);
	}
	
	@Override
	protected String getPageContextId() {
		return "AddingPE_ReviewChanges";
	}
	
	@Override
	public boolean isPageVisible() {
		// The page is visible only when the table exists and its input is a non-empty collection;
		// before createControl, table is null and this returns false.
		if ((table != null) && (table.getInput() != null) && 
				(table.getInput() instanceof Collection<?>) && 
				(((Collection)table.getInput()).size() > 0)) {
			
			return true;
		}
		
		return false;
	}
}
