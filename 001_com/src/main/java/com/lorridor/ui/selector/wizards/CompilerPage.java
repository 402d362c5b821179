/*
 * Wizard page that lists the compilers for the MCU's family in the project's PE mode and records
 * the single selected compiler id. createControl builds the list and fills it through
 * updateControls, which preselects the first entry. The selection listener runs dialogChanged,
 * which copies the choice into selCompiler for getSelectedCompiler. When the list is empty the
 * page counts as invisible and is marked complete, so it does not hold back completion of the
 * wizard.
 */
package com.lorridor.ui.selector.wizards;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.compiler.CompilerSettingsTable;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.ui.selector.Messages;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * This page allows to select compiler for project.
 */
public class CompilerPage extends WizardPage {

	private Composite container;
	private ListViewer compilersBox;
	private IPEProject project;
	private String mcuName;
	/**
	 * Stays empty until a compiler is selected; while the page is invisible, dialogChanged returns
	 * early and leaves the previous value.
	 */
	private String selCompiler = "";
	
	protected CompilerPage(String pageName, String mcuName, IPEProject project) {
		super(pageName);
		this.project = project;
		this.mcuName = mcuName;
		setTitle(Messages.CompilerPage_PageTitle);
		setDescription(Messages.CompilerPage_PageDescription);
	}

	protected String getPageContextId() {
		return "AddingPE_SelCompiler";
	}
		
	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 1;
		layout.verticalSpacing = 9;
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Label label = new Label(container, SWT.NULL);
		label.setText(Messages.CompilerPage_CompilerTitle);
		
		// SWT.SINGLE allows only one selected item, so getFirstElement in dialogChanged holds the
		// whole choice.
		compilersBox  = new ListViewer(container, SWT.SINGLE);
		compilersBox.setContentProvider(new ArrayContentProvider());
		compilersBox.getList().setLayoutData(gridData);
		compilersBox.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				dialogChanged();
			}
		});
		
		setControl(container);		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "com.elnerix.lorridor.ui.selector.CompilerSelWizard");
		
		// updateControls needs compilersBox to exist, so it runs after the viewer is built;
		// dialogChanged then reads the first compiler that updateControls preselected.
		updateControls();
		dialogChanged();
	}
	
	/**
	 * Refills the list with the current family's compilers; the visibility check uses the input
	 * from before this refill.
	 */
	public void settingsChanged() {
		if (!isPageVisible()) {
			setPageComplete(true);
		}
		updateControls();
	}
	
	protected void dialogChanged() {
		if (!isPageVisible()) {
			setPageComplete(true);
			return;
		}
					
		IStructuredSelection sel = (IStructuredSelection)compilersBox.getSelection();
		// The elements are the String ids given as input, so the cast holds; an empty selection
		// stores the empty string.
		selCompiler = (String)(sel.isEmpty() ? "" : sel.getFirstElement());	
		setPageComplete(!compilersBox.getSelection().isEmpty());					
	}

	private void updateControls() {
		if(compilersBox == null)
			return;
	
		compilersBox.setInput(new String[0]);
		// The tools argument is not read, so null is passed; the chip family comes from the shared
		// derivative table entry for mcuName.
		String[] possibleCompilers = getPossibleCompilers(null,
				SupportedDerivatives.getSharedSupportedDerivatives().getMcuFamily(mcuName));
		compilersBox.setInput(possibleCompilers);
		if(possibleCompilers.length > 0)
			compilersBox.setSelection(new StructuredSelection(possibleCompilers[0]));
	}

	
	/**
	 * Returns compiler Ids available for the given chip family in the current PE mode.
	 *  
	 * @param tools - array of tool codes (not used). 
	 * @param chipFamily - CHIP_FAMILY_XXX 
	 * @return array with compiler Ids for the chip family.
	 */
	private String[] getPossibleCompilers(Object[] tools, String chipFamily)
	{
		Vector<String> possibleCompilers = new Vector<String>();
		
		CompilerSettingsTable compilerSettingsTable = CompilerSettingsTable.getDefault();
		
		//filter by chip family and PE mode
		Collection<String> compilerIds = 
				compilerSettingsTable.getCompilerIdsByFamily(chipFamily, 
						project.getPEmode() == IPEProject.pmCLASSIC ?  
								"CLASSIC_PE" : "MCU_INIT");
		
		// A null or empty id collection leaves the result empty, which makes isPageVisible return
		// false.
		if(compilerIds != null && compilerIds.size() > 0)
		{
			// need to intersect
			if(possibleCompilers.size() != 0)
			{
				Vector<String> newPossibleCompilers = new Vector<String>();
				for(String x: possibleCompilers)
					if(compilerIds.contains(x))
						newPossibleCompilers.add(x);
				possibleCompilers = newPossibleCompilers;
			}
			else
				possibleCompilers.addAll(compilerIds);
		}
		
		return possibleCompilers.toArray(new String[possibleCompilers.size()]);
	}
	
	/**
	 * Visible when the compiler list is not empty.
	 */
	public boolean isPageVisible() {
		// Also returns false before createControl, while compilersBox is null; the cast relies on
		// updateControls always setting a String array as input.
		if(compilersBox == null || compilersBox.getInput() == null  ||  ((String[]) compilersBox.getInput()).length <= 0)
			return false;
		else
			return true;
	}

	public String getSelectedCompiler() {
		return selCompiler;
	}	
}
