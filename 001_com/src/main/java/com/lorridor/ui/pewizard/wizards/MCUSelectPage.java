/*
 * Shows a tree of target CPU beans and records the chosen one in the settings map shared by the
 * wizard pages. The tree starts with a busy placeholder while a background thread reads the bean
 * manager, then gets its real input on the UI thread. Each selection change writes "ChipName" and
 * "ChipFamily" and recomputes page completion, and settingsChanged copies the "Mode" setting into
 * the filter and refreshes the tree.
 */
package com.lorridor.ui.pewizard.wizards;

import com.lorridor.core.BeanCategory;
import com.lorridor.core.BeanManager;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.PEApi;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.debug.Logging;
import com.lorridor.ui.selector.page.BeanSelectorDataProviderCategoriesCPUOnly;
import com.lorridor.ui.selector.page.BeanSelectorLabelProviderCategories;
import com.lorridor.ui.selector.page.BeanSelectorProviderCategories;
import com.lorridor.ui.selector.page.BusyString;

import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
** @file MCUSelectPage.java
** @brief Implementation of the MCU select wizard page.
**
** This class implements MCUSeletPage class which is using in new project wizard 
** and display up MCU select page
*/
/*
** @addtogroup wizard_pages
** @{
*/

public class MCUSelectPage extends BaseWizardPage implements ISelectionChangedListener {
	/**
	 * Bean header attribute whose value, when present, replaces the bean type as the stored chip
	 * name.
	 */
	private static final String CW_MCU_NAME = "CW_MCU_NAME";
	
	private TreeViewer viewer;
	private Composite container;
	/**
	 * Null unless exactly one bean header is selected; the page is complete only while it is set.
	 */
	private IBaseBeanHeader selectedMCU;
	/**
	 * Created once and attached to the viewer, so a mode change needs only a refresh, not a new
	 * filter.
	 */
	private SupportedMCUFilter mcuFilter;
	
	/**
	 * Constructor of WizardPage
	 */
	protected MCUSelectPage(String pageName, Map<String, Object> settings) {
		super(pageName, settings);		
		setTitle(Messages.MCUSelectPage_PageTitle);
		setDescription(Messages.MCUSelectPage_PageDescription);
	
		mcuFilter = new SupportedMCUFilter();
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		
		container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 1;
		layout.verticalSpacing = 9;

		final Label label = new Label(container, SWT.NONE);
		label.setText(Messages.MCUSelectPage_LabeltargetMCU);
		
		viewer = new TreeViewer(container, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		viewer.getTree().setLayoutData(gridData);
		viewer.setContentProvider(new BeanSelectorProviderCategories());		
		viewer.setLabelProvider(new BeanSelectorLabelProviderCategories());
		viewer.setSorter(new ViewerSorter());		
		// Placeholder input shown until fillInTheTree replaces it; if loading throws, the
		// placeholder stays.
		viewer.setInput(new BusyString(Messages.MCUSelectPage_BusyString));
		viewer.addSelectionChangedListener(this);
		viewer.addFilter(mcuFilter);
		
		fillInTheTree();
		
		// Nothing is selected yet, so this leaves the page incomplete.
		dialogChanged();
		setControl(container);
		initialize();
	}	
	
	private void fillInTheTree()
	{
		// Reading the root category runs off the UI thread; only the viewer update is posted back
		// through asyncExec, since SWT widgets may be touched only from their display thread.
		new Thread(new Runnable() {

			public void run() {
				try {
					final BeanManager bm = PEApi.getDefault().getBeanManager();
					final BeanCategory root = bm.getRootCategory();
					
					container.getDisplay().asyncExec(new Runnable() {

						public void run() {
							// The page can be disposed before the posted runnable runs, and
							// touching a disposed tree would throw.
							if (viewer.getTree().isDisposed()) {
								return;
							}
							
							BeanSelectorDataProviderCategoriesCPUOnly provider = new BeanSelectorDataProviderCategoriesCPUOnly(); // we are displaying only target CPUs
							viewer.setInput(provider.getInput(root));							
						}								
					});
					
				} catch (Exception ex) {
					Logging.log(ex.toString(), "com.elnerix.lorridor.ui.pewizard"); //$NON-NLS-1$
				}
			}
		}, Messages.MCUSelectPage_ThreadName).start();		
	}
	
	@Override	
	protected void dialogChanged()
	{
		super.dialogChanged();
		setPageComplete(selectedMCU != null);
	}	
	
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		selectedMCU = null;
		ISelection selection = event.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection strSel = (IStructuredSelection) selection;
			// The tree allows multiple selection, but picking two or more items, or a category
			// rather than a header, leaves selectedMCU null and the page incomplete.
			if (strSel.size() == 1) {
				Object obj = strSel.getFirstElement();
				if (obj instanceof IBaseBeanHeader) {
					selectedMCU = (IBaseBeanHeader) obj;
				}									
			}						
		}
		
		// Both keys are reset to empty strings rather than removed, so readers of the map always
		// find a value.
		if (selectedMCU == null) {
			settings.put("ChipName", ""); // TODO: use some constant
			settings.put("ChipFamily", ""); // TODO: use some constant 
		}
		else {
			// "ChipName" defaults to the bean type and is replaced when the header carries this attribute.
			settings.put("ChipName", selectedMCU.getType()); // TODO: use some constant
			if (selectedMCU.getAttribute(CW_MCU_NAME) != null) {
				settings.put("ChipName", (selectedMCU.getAttribute(CW_MCU_NAME) != null) ? selectedMCU.getAttribute(CW_MCU_NAME) : selectedMCU.getType()); // TODO: use some constant							
			}
						
			// The family is looked up from the bean type, never from the CW_MCU_NAME attribute.
			settings.put("ChipFamily", (selectedMCU != null)? 
					                   SupportedDerivatives.getSharedSupportedDerivatives().getCpuFamily(selectedMCU.getType()) : 
					                   ""); // TODO: use some constant
		}
		dialogChanged();
	}
	
	@Override
	public void settingsChanged()
	{
		super.settingsChanged();
		// The cast assumes the mode is stored as a String; a null mode makes the filter let every
		// header through.
		mcuFilter.setPEModeID((String)settings.get("Mode"));
		if (viewer != null) {
			viewer.refresh();
		}
	}
	
	@Override
	protected String getPageContextId() {
		return "AddingPE_SelTargetMCU";
	}	
}
