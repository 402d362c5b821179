/*
 * Lets the user pick a compiler for the chip family stored in the shared settings. updateControls
 * builds the list from VAR_TOOLS and VAR_CHIP_FAMILY through getPossibleCompilers and preselects
 * the first entry. Each selection change runs dialogChanged, which writes the choice to
 * VAR_COMPILER and marks the page complete only when something is selected. settingsChanged reruns
 * updateControls after other pages change the settings, and the page counts as visible only while
 * the list has entries.
 */
package com.lorridor.ui.pewizard.wizards;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.compiler.CompilerSettingsTable;
import com.lorridor.ui.pewizard.config.ToolChainConfiguration;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page for selecting the compiler supported by the selected chip family.
 */

public class CompilerPage extends BaseWizardPage {
	private Composite container;
	/**
	 * Stays null until createControl runs; updateControls and isPageVisible check for this because
	 * settingsChanged may arrive earlier.
	 */
	private ListViewer compilersBox;
	
	protected CompilerPage(String pageName, Map<String, Object> settings) {
		super(pageName, settings);
		setTitle(Messages.CompilerPage_PageTitle);
		setDescription(Messages.CompilerPage_PageDescription);
	}

	protected String getPageContextId()
	{
		return "AddingPE_SelCompiler";
	}
	
	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 1;
		layout.verticalSpacing = 9;
		GridData gridData;

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Label label = new Label(container, SWT.NULL);
		label.setText(Messages.CompilerPage_CompilerTitle);
		// SWT.SINGLE allows at most one selection, so the first element is the whole choice.
		compilersBox = new ListViewer(container, SWT.SINGLE);
		compilersBox.setContentProvider(new ArrayContentProvider());
		compilersBox.getList().setLayoutData(gridData);
		compilersBox.addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				dialogChanged();
			}
		});
	
		setControl(container);
		// Help is attached once the control is set, and the explicit dialogChanged call writes the
		// starting state to settings even when the list is empty.
		initialize();
		updateControls();
		dialogChanged();
	}

	@Override
	public void settingsChanged() {
		super.settingsChanged();
		// A hidden page, one with an empty list, is marked complete so it cannot block the wizard.
		if(!isPageVisible())
			setPageComplete(true);
		updateControls();
	}
	
	@Override
	protected void dialogChanged()
	{
		// This override does not call super, so the wizard's IExpertPageUpdate hook is not
		// triggered from this page.
		IStructuredSelection selection = (IStructuredSelection) compilersBox.getSelection();
		// With no selection the key is set to an empty string rather than removed.
		settings.put(BaseWizardPage.VAR_COMPILER, selection.isEmpty() ? "" : selection.getFirstElement());
		setPageComplete(!compilersBox.getSelection().isEmpty());
	}

	private void updateControls()
	{
		if(compilersBox == null)
			return;
		ToolChainConfiguration[] tools = (ToolChainConfiguration[]) settings
				.get(BaseWizardPage.VAR_TOOLS);
		if (tools != null)
		{
			String chipFamily = (String) settings.get(BaseWizardPage.VAR_CHIP_FAMILY);
			// Without a chip family the list is emptied, which also makes the page invisible.
			if (chipFamily == null || "".equals(chipFamily))
			{
				compilersBox.setInput(new String[0]);
				return;
			}
			//Compiler box should list compilers supported by selected chip family.
			String[] possibleCompilers = getPossibleCompilers(tools, chipFamily);
			// An unchanged list returns early so the user's current choice survives; only a new
			// list resets the selection to its first entry. On the first run the input is still
			// null, so the arrays differ.
			if(Arrays.equals((String[])compilersBox.getInput(), possibleCompilers ))
				return;
			compilersBox.setInput(possibleCompilers);
			if(possibleCompilers.length > 0)
				compilersBox.setSelection(new StructuredSelection(possibleCompilers[0]));
		} 
		else
		{
			compilersBox.setInput(new String[0]);
		}
	}

	private String[] getPossibleCompilers(ToolChainConfiguration[] tools, String chipFamily
			)
	{
		//get possible compilers
		Vector<String> possibleCompilers = new Vector<String>();
		for (ToolChainConfiguration tool : tools)
		{
			// Tools that do not know the family add nothing, and a compiler offered by several
			// tools is added once for each of them.
			String[] compilers = tool.getFamiliesCompilers().get(chipFamily);
			if(compilers != null)
				for (String c : compilers)
					possibleCompilers.add(c);
		}
		//possible compilers from XML
		CompilerSettingsTable compilerSettingsTable = CompilerSettingsTable.getDefault();
		// Classic mode selects the "CLASSIC_PE" entries; any other mode, including a missing one
		// (equalsIgnoreCase on null is false), selects "MCU_INIT".
		Collection<String> collection = compilerSettingsTable.getCompilerIdsByFamily(chipFamily,IPEProject.PE_MODE_CLASSIC.equalsIgnoreCase(((String)settings.get(VAR_PE_MODE)))?"CLASSIC_PE":"MCU_INIT");
		// If the table gives nothing for this family, the tool-derived list is used as it is.
		if(collection != null && collection.size() > 0)
		{
			// For example, tools [A, B] with table {B, C} give [B], while no tool compilers and
			// table {B, C} give the table's entries in their own order.
			if(possibleCompilers.size() == 0)
			{
				possibleCompilers.addAll(collection);
			}
			else
			{
				//intersection
				Vector<String> newPossibleCompilers = new Vector<String>();
				for (String xmlCompiler : possibleCompilers)
				{
					if(collection.contains(xmlCompiler))
						newPossibleCompilers.add(xmlCompiler);
				}
				possibleCompilers = newPossibleCompilers;
			}
		}
		return possibleCompilers.toArray(new String[possibleCompilers.size()]);
	}
	
	public boolean isPageVisible() {
		// Visibility follows the list's current content, so it is false before createControl and
		// whenever no compiler fits the family.
		return (compilersBox != null && compilersBox.getInput() != null && ((String[])compilersBox.getInput()).length>0);
	}
	
}
