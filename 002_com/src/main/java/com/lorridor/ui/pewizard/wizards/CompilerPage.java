/*
 * Wizard page that lists the compilers available for the chip family in the shared settings and
 * writes the single chosen one back under VAR_COMPILER. Candidates come from each
 * ToolChainConfiguration's family-to-compilers map, then are narrowed to the compiler ids
 * CompilerSettingsTable lists for that family and PE mode. updateControls rebuilds the list when
 * the control is created and on each settingsChanged call. Selection events go through
 * dialogChanged, which records the choice and marks the page complete only while an entry is
 * selected. The page counts as visible only while the list is non-empty.
 */
package com.lorridor.ui.pewizard.wizards;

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

public class CompilerPage extends BaseWizardPage {
	
	private Composite container;
	private ListViewer compilersBox;

	protected CompilerPage(String pageName, Map<String, Object> settings) {
		super(pageName, settings);
		setTitle(Messages.CompilerPage_PageTitle);
		setDescription(Messages.CompilerPage_PageDescription);
	}

	@Override
	protected String getPageContextId() {
		return "AddingPE_SelCompiler";
	}

	@Override
	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 1;
		layout.verticalSpacing = 9;
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Label label = new Label(container, SWT.NONE);
		label.setText(Messages.CompilerPage_CompilerTitle);
		// SWT.SINGLE allows at most one selection, so getFirstElement in dialogChanged is the
		// whole choice.
		compilersBox = new ListViewer(container, SWT.SINGLE);
		compilersBox.setContentProvider(new ArrayContentProvider());
		compilersBox.getList().setLayoutData(gridData);
		compilersBox.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				dialogChanged();
			}
		});
		
		// setControl must precede initialize so the help id can attach. The final dialogChanged
		// records the state even when the list is empty and no selection event fired, which stores
		// "" and marks the page incomplete.
		setControl(container);
		initialize();
		updateControls();
		dialogChanged();
	}
	
	@Override
	public void settingsChanged() {
		super.settingsChanged();
		// A page that is not visible is marked complete so it does not hold up the wizard. The
		// check runs before updateControls, so it judges the list as it stood before this refresh.
		if(!isPageVisible())
			setPageComplete(true);
		updateControls();
	}
	
	@Override
	protected void dialogChanged() {
		IStructuredSelection selection = (IStructuredSelection)compilersBox.getSelection();
		// An empty string, not null, is stored when nothing is selected.
		settings.put(VAR_COMPILER, selection.isEmpty() ? "" : selection.getFirstElement()); //$NON-NLS-1$
		setPageComplete(!compilersBox.getSelection().isEmpty());
	}
	
	private void updateControls() {
		// settingsChanged can arrive before createControl; the viewer is then null and there is
		// nothing to update.
		if(compilersBox == null)
			return;
		ToolChainConfiguration[] tools = (ToolChainConfiguration[])settings.get(VAR_TOOLS);
		if(tools != null) {
			String chipFamily = (String)settings.get(VAR_CHIP_FAMILY);
			if(chipFamily == null || "".equals(chipFamily)) { //$NON-NLS-1$
				compilersBox.setInput(new String[0]);
				return;
			}
			String[] possibleCompilers = getPossibleCompilers(tools, chipFamily);
			// Input is reset only when the array contents differ, which keeps the user's choice
			// across settings changes that yield the same compilers. getInput() is null before the
			// first setInput, and Arrays.equals with null is false, so the first call always sets
			// the input. A new non-empty list preselects its first entry.
			if(!Arrays.equals((String[])compilersBox.getInput(), possibleCompilers)) {
				compilersBox.setInput(possibleCompilers);
				if(possibleCompilers.length > 0)
					compilersBox.setSelection(new StructuredSelection(possibleCompilers[0]));
			}
		}
		else
			compilersBox.setInput(new String[0]);
	}
	
	private String[] getPossibleCompilers(ToolChainConfiguration[] tools, String chipFamily) {
		Vector<String> possibleCompilers = new Vector<String>();
		for (ToolChainConfiguration tool : tools) {
			// Tools with no entry for the family add nothing. Duplicates across tools are kept.
			String[] compilers = tool.getFamiliesCompilers().get(chipFamily);
			if(compilers != null)
				for (String c : compilers)
					possibleCompilers.add(c);
		}
		
		// remove compilers from possibilities if they are not supported by Processor Expert
		CompilerSettingsTable compilerSettingsTable = CompilerSettingsTable.getDefault();
		// Mode "CLASSIC" (any letter case) asks for CLASSIC_PE ids; any other mode, including
		// null, asks for MCU_INIT ids.
		Collection<String> collection = compilerSettingsTable.getCompilerIdsByFamily(chipFamily, 
				"CLASSIC".equalsIgnoreCase((String)settings.get(VAR_PE_MODE)) //$NON-NLS-1$
				? "CLASSIC_PE" : "MCU_INIT"); //$NON-NLS-1$ //$NON-NLS-2$
		// A null or empty table result leaves the candidates unfiltered. Example: tools give [A,
		// B] and the table gives {B, C}, so the result is [B]. If the tools give nothing, the
		// result is B and C in the collection's order.
		if(collection != null && collection.size()>0) {
			if(possibleCompilers.size() != 0) {
				Vector<String> newPossibleCompilers = new Vector<String>();
				for(String xmlCompiler : possibleCompilers) {
					if(collection.contains(xmlCompiler)) {
						newPossibleCompilers.add(xmlCompiler);
					}
				}
				possibleCompilers = newPossibleCompilers;
			} else {
				possibleCompilers.addAll(collection);
			}
		}
		return possibleCompilers.toArray(new String[possibleCompilers.size()]);
	}
	
	@Override
	public boolean isPageVisible() {
		// Visible only when an input has been set and it is a non-empty array.
		if(compilersBox == null || compilersBox.getInput() == null  || ((String[])compilersBox.getInput()).length <= 0)
			return false;
		return true;
	}

}
