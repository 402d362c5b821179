/*
 * Lets the user pick one MCU from a category tree that is loaded on a background thread, and
 * stores the choice in the shared settings map as "ChipName" and "ChipFamily". The page counts as
 * complete only while a single bean header is selected. A filter keyed by the "Mode" setting
 * limits the visible entries, and settingsChanged refreshes the tree when the mode changes.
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

public class MCUSelectPage extends BaseWizardPage implements
		ISelectionChangedListener {
	/**
	 * Attribute whose value, when present, is used as the chip name instead of the header's type.
	 */
	private static final String CW_MCU_NAME = "CW_MCU_NAME";
	private TreeViewer viewer;
	private Composite container;
	private IBaseBeanHeader selectedMCU;
	private SupportedMCUFilter mcuFilter;

	protected MCUSelectPage(String pageName, Map<String, Object> settings) {
		super(pageName, settings);
		setTitle(Messages.MCUSelectPage_PageTitle);
		setDescription(Messages.MCUSelectPage_PageDescription);

		mcuFilter = new SupportedMCUFilter();
	}

	/*
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 1;
		layout.verticalSpacing = 9;

		Label label = new Label(container, SWT.NULL);
		label.setText(Messages.MCUSelectPage_LabeltargetMCU);

		viewer = new TreeViewer(container, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				true);
		viewer.getTree().setLayoutData(gridData);

		viewer.setContentProvider(new BeanSelectorProviderCategories());
		viewer.setLabelProvider(new BeanSelectorLabelProviderCategories());
		viewer.setSorter(new ViewerSorter());
		// Placeholder input shown until the background load replaces it.
		viewer.setInput(new BusyString(Messages.MCUSelectPage_BusyString));
		viewer.addSelectionChangedListener(this);
		viewer.addFilter(mcuFilter);

		// Starts the load before setControl; the real input arrives later on the UI thread.
		fillInTheTree();

		dialogChanged();
		setControl(container);

		initialize();
	}

	private void fillInTheTree() {
		// The bean manager is queried off the UI thread; the result is handed back through
		// asyncExec because SWT widgets may only be touched on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BeanManager bm = PEApi.getDefault().getBeanManager();
					final BeanCategory root = bm.getRootCategory();

					container.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							// the page may have been closed meanwhile
							if (viewer.getTree().isDisposed()) {
								return;
							}
							final BeanSelectorDataProviderCategoriesCPUOnly provider = new BeanSelectorDataProviderCategoriesCPUOnly();
							viewer.setInput(provider.getInput(root));
						}
					});
				} catch (Exception ex) {
					Logging.log(ex.toString(),
							"com.elnerix.lorridor.ui.pewizard");
				}
			}
		}, Messages.MCUSelectPage_ThreadName).start();
	}

	/**
	 * The page is complete when an MCU is selected.
	 */
	@Override
	protected void dialogChanged() {
		super.dialogChanged();

		setPageComplete(selectedMCU != null);
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// Reset first, so a multiple selection (the tree is SWT.MULTI), an empty one or a
		// non-header node leaves no MCU and clears both keys to empty strings.
		selectedMCU = null;
		ISelection selection = event.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection strSel = (IStructuredSelection) selection;
			if (strSel.size() == 1) {
				Object obj = strSel.getFirstElement();
				if (obj instanceof IBaseBeanHeader) {
					selectedMCU = (IBaseBeanHeader) obj;
				}
			}
		}
		if (selectedMCU == null) {
			settings.put("ChipName", "");
			settings.put("ChipFamily", "");
		} else {
			// A header without the attribute has its type as chip name, not the previous MCU's.
			settings.put("ChipName", selectedMCU.getType());
			if (selectedMCU.getAttribute(CW_MCU_NAME) != null) {
				settings.put(
						"ChipName",
						(selectedMCU.getAttribute(CW_MCU_NAME) != null) ? selectedMCU
								.getAttribute(CW_MCU_NAME) : selectedMCU
								.getType());
			}
			// The family is looked up by the header's type, even when the chip name came from the
			// attribute.
			settings.put(
					"ChipFamily",
					SupportedDerivatives.getSharedSupportedDerivatives()
							.getCpuFamily(selectedMCU.getType()));
		}

		dialogChanged();
	}

	public void settingsChanged() {
		super.settingsChanged();

		String newMode = (String) settings.get("Mode");
		String prevMode = mcuFilter.getPEModeID();

		// mode was changed - refresh TreeViewer's contents
		if (newMode == null || prevMode == null || !newMode.equals(prevMode)) {
			mcuFilter.setPEModeID(newMode);

			// Before createControl the viewer is null; the filter is still updated and applies
			// once the tree is built.
			if (viewer != null) {
				viewer.refresh();
			}
		}
	}

	/**
	 * Help context identifier for this page.
	 */
	protected String getPageContextId() {
		return "AddingPE_SelTargetMCU";
	}
}
