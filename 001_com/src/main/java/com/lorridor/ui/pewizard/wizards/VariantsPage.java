/*
 * Lets the user pick pin variants and configurations for the chip named in the shared settings
 * map, and writes the picks back into that map. createControl builds two lists, then
 * updateControls fills them from the shared SupportedDerivatives database. dialogChanged turns the
 * current selections into string arrays under "Variants" and "Configurations". When other pages
 * change the settings, settingsChanged refills the lists, but only if the resolved MCU name
 * differs from the one last shown.
 */
package com.lorridor.ui.pewizard.wizards;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.db.mcus.McuCpuVariant;
import com.lorridor.core.db.mcus.McuDerivative;

import java.text.MessageFormat;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class VariantsPage extends BaseWizardPage {

	private Composite container;
	private ListViewer variantsBox;
	private ListViewer configurationsBox;
	/**
	 * MCU name last loaded into the lists. It is null when nothing is loaded, so the next
	 * non-empty chip name always reloads.
	 */
	private String prevChipName;
    
	protected VariantsPage(String pageName, Map<String, Object> settings) {
		super(pageName, settings);
		setTitle(Messages.VariantsPage_PageTitle);
		setDescription(Messages.VariantsPage_PageDescription);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 1;
		layout.verticalSpacing = 9;
		
		// The same layout data goes to both lists, so each fills and grabs the available space.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		
		Label label = new Label(container, SWT.NONE);
		label.setText(Messages.VariantsPage_LabelPinVariants );
        variantsBox = new ListViewer(container);
        variantsBox.setContentProvider(new ArrayContentProvider());
        variantsBox.getList().setLayoutData(gridData);
        variantsBox.addSelectionChangedListener(
                new ISelectionChangedListener() {
                    public void selectionChanged(SelectionChangedEvent event) {
                        dialogChanged();
                    } });
        variantsBox.setLabelProvider(new LabelProvider() {
        	public String getText(Object element) {
        		if (element instanceof McuCpuVariant) {
        			McuCpuVariant cpuVariant = (McuCpuVariant) element;
        			// Without a package or pin count only the variant name is shown. Otherwise,
        			// for example, variant "V1" with pins 64 and package "PKG" is shown as "V1
        			// 64-pins PKG".
        			if(cpuVariant.getPackage() == null || cpuVariant.getPins() == null)
        				return cpuVariant.getVariant();
        			else
        				return MessageFormat.format("{0} {1}-pins {2}", cpuVariant.getVariant(), cpuVariant.getPins(), cpuVariant.getPackage() ); //$NON-NLS-1$
        		}
        		return (element == null) ? "" : element.toString();  //$NON-NLS-1$
        	}
        });
        
		label = new Label(container, SWT.NONE);
		label.setText(Messages.VariantsPage_LabelConfigurations );
        configurationsBox = new ListViewer(container);
        configurationsBox.setContentProvider(new ArrayContentProvider());
        configurationsBox.getList().setLayoutData(gridData);
        configurationsBox.addSelectionChangedListener(
                new ISelectionChangedListener() {
                    public void selectionChanged(SelectionChangedEvent event) {
                        dialogChanged();
                    } });

        setControl(container);
        
        // initialize runs before the lists are filled, and dialogChanged runs last so the settings
        // map holds the initial selections as soon as the page exists.
        initialize();
        updateControls();
        dialogChanged();
	}
	
    private void updateControls() {
		// settingsChanged can arrive before createControl has built the lists. In that case there
		// is nothing to fill yet.
		if (variantsBox == null) { 
			return;
		}
		String chipName = (String) settings.get("ChipName"); //$NON-NLS-1$
    	// An empty chip name clears both lists and prevChipName, so choosing the same chip again
    	// later reloads it.
    	if (chipName == null || "".equals(chipName)) { //$NON-NLS-1$
   			variantsBox.setInput(new String[0]);
   			configurationsBox.setInput(new String[0]);
   			prevChipName = null;
   			return;
    	}
		SupportedDerivatives supportedDerivatives = SupportedDerivatives.getSharedSupportedDerivatives();
        // reduce CPU to MCU
        String[]mcuNames = supportedDerivatives.getMcuNamesForCpu(chipName);
        // Reduces the chip name to an MCU name. Index 0 is the default, and from index 1 on the
        // first name that prefixes the chip name wins. For chip "AB12", names ["X","AB"] give
        // "AB", while ["X","Y"] give "X". With no names the chip name is kept.
        if (mcuNames.length > 0) {
        	int bestIndex = 0;
        	for (int i=1; i<mcuNames.length; i++){
        		 if (chipName.startsWith(mcuNames[i])) {
        			 bestIndex = i;
        			 break;
        		 }
        	}
     		chipName = mcuNames[bestIndex];
        }
		// An unchanged MCU returns before the lists are touched, which keeps the user's current
		// selections. "MCUName" is written only when the MCU changes.
		if (chipName.equals(prevChipName)) return;
		settings.put("MCUName", chipName); //$NON-NLS-1$
		prevChipName = chipName;    
		String[] configurations = supportedDerivatives.getConfigurations(chipName);
		McuDerivative mcuVariant = supportedDerivatives.getMcuDerivative(chipName);
		// An unknown derivative gives an empty variant list, which leaves the page incomplete once
		// dialogChanged runs.
		McuCpuVariant[] variants = (mcuVariant == null) ? new McuCpuVariant[0] : mcuVariant.getVariants();
 		variantsBox.setInput(variants);
 		// Every variant and configuration starts out selected.
 		variantsBox.setSelection(new StructuredSelection(variants));
  		configurationsBox.setInput(configurations);
 		configurationsBox.setSelection(new StructuredSelection(configurations));
    }
    
    private String[] selectionToArray(ISelection selection) {
    	if (selection instanceof IStructuredSelection) {
    		IStructuredSelection strSelection = (IStructuredSelection)selection;
        	Vector<String> res = new Vector<String>();
    		// Variants are stored by their variant name, not by the label text shown in the list.
    		for( Object obj: strSelection.toArray()){
    			if (obj instanceof McuCpuVariant) {
    				McuCpuVariant cpuVariant = (McuCpuVariant) obj;
    				res.add(cpuVariant.getVariant());
    			} else {
    				res.add(obj.toString());
    			}
    		}
    		return res.toArray(new String[0]);
    	} else {
    		return new String[0];
    	}
    }
    
	/**
	 * Ensures that parameters are set correctly
	 */
	@Override
	protected void dialogChanged() {
		settings.put("Variants", selectionToArray(variantsBox.getSelection())); //$NON-NLS-1$
		settings.put("Configurations", selectionToArray(configurationsBox.getSelection())); //$NON-NLS-1$
		// Completion depends only on the variant list. An empty configuration selection is
		// allowed.
		setPageComplete(!(variantsBox.getSelection().isEmpty()));
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lorridor.ui.pewizard.wizards.BaseWizardPage#settingsChanged()
	 */
	@Override
	public void settingsChanged() {
		super.settingsChanged();
		// Outside classic mode this page is not shown, so it is marked complete so that it cannot
		// hold the wizard back.
		if (!isPageVisible()) {
			setPageComplete(true);
		}
		updateControls();
	}
	
	/* (non-Javadoc)
	 * @see com.lorridor.ui.pewizard.wizards.BaseWizardPage#isPageVisible()
	 */
	@Override
	public boolean isPageVisible() {
		return IPEProject.PE_MODE_CLASSIC.equals(settings.get("Mode")); //$NON-NLS-1$
	}
	
    @Override
    protected String getPageContextId() {
    	return "AddingPE_SelVariant"; //$NON-NLS-1$
    }
}
