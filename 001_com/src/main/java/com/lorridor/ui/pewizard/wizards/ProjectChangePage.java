/*
 * Lists tool-chain configurations in a checkbox table and keeps the shared "apply_configs" setting
 * equal to the checked ones, which the wizard's finish step applies to the project. The list is
 * rebuilt from other pages' settings each time settingsChanged runs, and every rebuild checks all
 * rows again.
 */
package com.lorridor.ui.pewizard.wizards;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.ui.pewizard.config.ToolChainConfiguration;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
** @file ProjectChangePage.java
** @brief Implementation of the project change wizard page.
**
** This class implements page with information for the new created project
*/
/*
** @addtogroup wizard_pages
** @{
*/

public class ProjectChangePage extends BaseWizardPage {
	private Composite container = null;
	/**
	 * Kept from createControl so settingsChanged can rebuild the table; until then it is null and
	 * updateControls returns at once.
	 */
	private Composite parentComposite;
	private CheckboxTableViewer table;
	private ConfigurationLabelProvider provider;
	public ProjectChangePage(String pageName, Map<String, Object> settings) {
		super(pageName, settings);
		setTitle( Messages.ProjectChangePage_PageTitle );
		setDescription( Messages.ProjectChangePage_PageDescription );
	}
	  /**
	   * {@inheritDoc}
	   */
	  public void createControl(Composite parent) {
		parentComposite = parent;
		container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 1;

		// list of configurations
		table = CheckboxTableViewer.newCheckList(container, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);		     		 
        table.setContentProvider(new ArrayContentProvider());
        provider = new ConfigurationLabelProvider();
        table.setLabelProvider(provider);
        
		table.addCheckStateListener(new ICheckStateListener() {
			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				dialogChanged();
			}
		});
		setControl(container);
		updateControls(parent);
		initialize();
		// Stored even when updateControls set no input, so the key then holds an empty array; the
		// page counts as complete whatever is checked.
		settings.put("apply_configs",table.getCheckedElements()); //$NON-NLS-1$
		setPageComplete(true);
	}

	private void updateControls(Composite parent) {
		if(parent == null)
			return;
		
		// No rows are loaded while this setting is absent, leaving the table as it was.
		ToolChainConfiguration[] tools = (ToolChainConfiguration[])settings.get("ToolChainsConfigurations"); //$NON-NLS-1$
		if(tools != null)
		{
			ToolToPage convertor = new ToolToPage();
			IProject project = (IProject)settings.get("CDT_project"); //$NON-NLS-1$
			provider.setProject(project);
			// The rows depend on the tool chains, project, mode and chip family chosen earlier, so
			// a change to any of those settings changes the list.
			table.setInput(convertor.getFilteredConfigs(tools,255,project,IPEProject.PE_MODE_CLASSIC.equals(settings.get("Mode")),(String)settings.get("ChipFamily")));
			table.setAllChecked(true);
			settings.put("apply_configs",table.getCheckedElements());		 		
			// Re-lays out the whole parent because the number of rows can change.
			parent.layout(true, true);
		}
	}

	@Override
	protected void dialogChanged() {		
		// Runs on every check toggle, so the setting tracks the table without waiting for the page
		// to be left.
		settings.put("apply_configs",table.getCheckedElements()); //$NON-NLS-1$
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
}
