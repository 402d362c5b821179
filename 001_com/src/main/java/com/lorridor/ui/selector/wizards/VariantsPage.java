/*
 * Wizard page that shows the pin variants and tool configurations known for one MCU, all selected
 * at first, and keeps their current selections as string arrays for the wizard to read.
 * createControl builds both lists, fills them through updateControls and then runs dialogChanged,
 * so the stored arrays match the initial selection before any user action. Every later selection
 * change in either list calls dialogChanged again, which converts each selection with
 * selectionToArray. The page is complete only while at least one variant is selected; the
 * configuration selection may be empty.
 */
package com.lorridor.ui.selector.wizards;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.db.mcus.McuCpuVariant;
import com.lorridor.core.db.mcus.McuDerivative;
import com.lorridor.ui.selector.Messages;

import java.text.MessageFormat;
import java.util.Vector;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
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
 * This page allows to select variants and configurations for mcu when it is added
 * as library component.
 */
public class VariantsPage extends WizardPage {


	private Composite container;
	private ListViewer variantsBox;
	private ListViewer configurationsBox;
	private String mcuName;
	/**
	 * Null until createControl has run dialogChanged; after that it always holds an array,
	 * possibly empty.
	 */
	private String[] selVariants;
	private String[] selConfigurations;
	protected IPEProject project;
	
	protected VariantsPage(String pageName, String mcuName, IPEProject project) {
		super(pageName, Messages.VariantsPage_PageTitle, null);
		this.mcuName = mcuName;
		this.project = project;
		setDescription(Messages.VariantsPage_PageDescription);
	}

	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 1;
		
		GridData gridData = new GridData(GridData.FILL_BOTH);
		
		Label label = new Label(container, SWT.NULL);
		label.setText(Messages.VariantsPage_LabelPinVariants);
		variantsBox  = new ListViewer(container);
		variantsBox.setContentProvider(new ArrayContentProvider());
		variantsBox.getList().setLayoutData(gridData);
		variantsBox.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				dialogChanged();				
				}
			});

		variantsBox.setLabelProvider(new LabelProvider() {
			/**
			 * Translates element to string. If element is MCU Cpu variant, exact data (variant, pins)
			 * will be available and string (like: MC56F8257 22-pins QFP) will be created.
			 */
			@Override
			public String getText(Object element) {
				if(element instanceof McuCpuVariant)
				{
					McuCpuVariant cpuVariant = (McuCpuVariant)element;
					// Both package and pins must be non-null for the long label form; otherwise
					// the label falls back to the bare variant name.
					if(cpuVariant.getPackage() != null && cpuVariant.getPins() != null)
						return MessageFormat.format("{0} {1}-pins {2}", 
								cpuVariant.getVariant(), cpuVariant.getPins(), 
								cpuVariant.getPackage());
					else
						return cpuVariant.getVariant();
				}
				// Configurations are plain strings and are shown through toString; a null element
				// is shown as an empty string.
				return element == null ? "" : element.toString();
			}
		});
		
		label = new Label(container, SWT.NULL);
		label.setText(Messages.VariantsPage_LabelConfigurations);
		configurationsBox  = new ListViewer(container);
		configurationsBox.setContentProvider(new ArrayContentProvider());
		configurationsBox.getList().setLayoutData(gridData);
		configurationsBox.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				dialogChanged();				
				}
			});

		// The lists are filled and selected before dialogChanged runs, so the stored arrays hold
		// the preselected items instead of staying null.
		updateControls();
		dialogChanged();
		
		setControl(container);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "com.elnerix.lorridor.ui.selector.MCUVariantsWizard");
	}

	private void updateControls() {
		if(variantsBox == null)
			return;
		
		// With no MCU name, both lists get an empty input, so no variant can be selected and the
		// page stays incomplete.
		if(mcuName == null || "".equals(mcuName))
		{
			variantsBox.setInput(new String[0]);
			configurationsBox.setInput(new String[0]);
		}
		else
		{
			SupportedDerivatives supportedDerivatives = SupportedDerivatives.getSharedSupportedDerivatives();
			
			String[] configurations = supportedDerivatives.getConfigurations(mcuName);
			McuDerivative derivative = supportedDerivatives.getMcuDerivative(mcuName);
			
			// An unknown derivative gives an empty variant array, which also leaves the page
			// incomplete.
			McuCpuVariant[] variants = (derivative == null ? new McuCpuVariant[0] : derivative.getVariants());
			
			variantsBox.setInput(variants);
			// Selecting the whole input makes every variant chosen by default; the configurations
			// below are handled the same way.
			variantsBox.setSelection(new StructuredSelection(variants));

			configurationsBox.setInput(configurations);
			configurationsBox.setSelection(new StructuredSelection(configurations));
		}
	}
	
	/**
	 * Creates string array from ISelection object. Used to get variant and configuration properties.
	 * @param selection selection object that is array
	 * @return array containing textual representation of selection element.
	 */
	private String[] selectionToArray(ISelection selection)
	{
		if(selection instanceof IStructuredSelection)
		{
			IStructuredSelection strSelection = (IStructuredSelection)selection;
			Vector<String> res = new Vector<String>();
			for(Object obj: strSelection.toArray())
			{
				// Variants are stored by their variant name only, without pins or package, so the
				// stored string can differ from the label shown in the list.
				if(obj instanceof McuCpuVariant)
				{
					McuCpuVariant cpuVariant = (McuCpuVariant)obj;
					res.add(cpuVariant.getVariant());
				}
				else
				res.add(obj.toString());
			}
			return res.toArray(new String[0]);
		}
		// Any selection that is not structured yields an empty array, never null.
		return new String[0];
	}
	
	/**
	 * Both arrays are rebuilt on every change, whichever list fired it.
	 */
	protected void dialogChanged() {
		setSelVariants(selectionToArray(variantsBox.getSelection()));
		setSelConfigurations(selectionToArray(configurationsBox.getSelection()));														
		// Only the variant list decides whether the page is complete.
		setPageComplete(!variantsBox.getSelection().isEmpty());					
	}

	/** Returns help context ID of this page */
	protected String getPageContextId() {
		return "AddingPE_SelVariant";
	}

	protected void setSelVariants(String[] selVariants) {
		this.selVariants = selVariants;
	}

	public String[] getSelVariants() {
		return selVariants;
	}

	protected void setSelConfigurations(String[] selConfigurations) {
		this.selConfigurations = selConfigurations;
	}

	public String[] getSelConfigurations() {
		return selConfigurations;
	}
}
