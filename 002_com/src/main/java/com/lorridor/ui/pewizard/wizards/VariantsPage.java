/*
 * Resolves the chip name in settings to an MCU name and derivative, then publishes "MCUName",
 * "MCUDerivative", "Variants" and "Configurations" into the settings map. It also offers an
 * "initialize all peripherals" checkbox and a Linked/Standalone project mode choice, each enabled
 * only when the derivative lists the matching condition. When CHOOSE_VARIANTS_AND_CONFIGURATIONS
 * is false, no lists are built, Variants becomes the derivative's representative variant, and the
 * page is complete only if one exists. When it is true, two list viewers let the user pick
 * variants and configurations, with all items preselected. updateControls reacts to chip changes,
 * and dialogChanged writes the user's current choices back into settings.
 */
package com.lorridor.ui.pewizard.wizards;

import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.db.mcus.McuCpuVariant;
import com.lorridor.core.db.mcus.McuDerivative;
import com.lorridor.utils.UtilsText;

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
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class VariantsPage extends BaseWizardPage {
	private static final String VAR_PROJECT_MODE_STANDALONE = "STANDALONE";
	private static final String VAR_PROJECT_MODE_LINKED = "LINKED";
	/**
	 * Stored as ProjectMode whenever the project mode group is disabled.
	 */
	public static final String VAR_PROJECT_MODE_NO = "NO";
	
	private Composite container;
	
	private ListViewer variantsBox;
	private ListViewer configurationsBox;
	private Label labelConfiguration;
	
	/**
	 * The resolved MCU name from the last update; it lets a repeated chip skip the rebuild, and it
	 * is reset to null when the chip name is empty.
	 */
	private String prevChipName;
	
	private Button initAllPeriphs;
	private Group groupProjectMode;
	private Button radioLinked;
	private Button radioStandAlone;
	
	/**
	 * Read by createControl, updateControls, dialogChanged and isPageVisible; the list viewers
	 * exist only if this is true when createControl runs, so it must not become true afterwards.
	 */
	protected boolean CHOOSE_VARIANTS_AND_CONFIGURATIONS = false;
	
	protected VariantsPage(String pageName, Map<String, Object> settings) {
		super(pageName, settings);
		
		setTitle(Messages.VariantsPage_PageTitle);
		setDescription(Messages.VariantsPage_PageDescription);
	}

	@Override
	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 1;
		layout.verticalSpacing = 9;
		
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);

		if (CHOOSE_VARIANTS_AND_CONFIGURATIONS) {
			Label label = new Label(container, SWT.NULL);
			label.setText(Messages.VariantsPage_LabelPinVariants);
			
			variantsBox = new ListViewer(container);
			variantsBox.setContentProvider(new ArrayContentProvider());
			variantsBox.getList().setLayoutData(gridData);
			
			variantsBox.addSelectionChangedListener(new ISelectionChangedListener() {
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					dialogChanged();
				}
			});

			variantsBox.setLabelProvider(new LabelProvider() {
				@Override
				public String getText(Object element) {
					if (element instanceof McuCpuVariant) {
						McuCpuVariant cpuVariant = (McuCpuVariant)element;

						// Shows the bare variant name unless both pins and package are known; for
						// example, variant "A" with 64 pins in package "QFN" reads "A 64-pins
						// QFN".
						if ((cpuVariant.getPackage() == null) || (cpuVariant.getPins() == null)) {
							return cpuVariant.getVariant();
						} else {
							return MessageFormat.format("{0} {1}-pins {2}", cpuVariant.getVariant(), cpuVariant.getPins(), cpuVariant.getPackage());
						}
					} else {
						return (element == null) ? "" : element.toString();
					}
				}
			});
			
			labelConfiguration = new Label(container, SWT.NULL);
			labelConfiguration.setText(Messages.VariantsPage_LabelConfigurations);
			labelConfiguration.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, true));
			configurationsBox = new ListViewer(container);
			configurationsBox.setContentProvider(new ArrayContentProvider());
			configurationsBox.getList().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
			
			configurationsBox.addSelectionChangedListener(new ISelectionChangedListener() {
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					dialogChanged();
				}
			});			
		}
		
		initAllPeriphs = new Button(container, SWT.CHECK);
		initAllPeriphs.setText(Messages.VariantsPage_InitAllPeriphs);
		initAllPeriphs.setToolTipText(Messages.VariantsPage_InitAllPeriphs_Tooltip);
		
		SelectionAdapter selectionAdapter = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				dialogChanged();
			}
		};
		initAllPeriphs.addSelectionListener(selectionAdapter);

		groupProjectMode = new Group(container, SWT.NULL);
		groupProjectMode.setText("Project Mode");
		groupProjectMode.setLayoutData(gridData);
		groupProjectMode.setLayout(new RowLayout(SWT.VERTICAL));
		
		radioLinked = new Button(groupProjectMode, SWT.RADIO);
		radioLinked.setText("Linked");
		// Linked is the default, so Standalone starts unselected.
		radioLinked.setSelection(true);
		radioLinked.addSelectionListener(selectionAdapter);
		
		radioStandAlone = new Button(groupProjectMode, SWT.RADIO);
		radioStandAlone.setText("Standalone");
		radioStandAlone.setSelection(!radioLinked.getSelection());
		
		radioStandAlone.addSelectionListener(selectionAdapter);
		
		setControl(container);
		
		// Order matters: updateControls sets settings and enablement first, and dialogChanged then
		// stores the choices and completeness based on them.
		initialize();
		
		updateControls();
		
		dialogChanged();
	}

	/**
	 * updates controls based on new state of chip name
	 */
	private void updateControls() {
		// The controls do not exist before createControl, so an earlier settingsChanged does
		// nothing here.
		if (initAllPeriphs == null) {
			return;
		}
		
		String chipName = (String)settings.get("ChipName");

		// For an empty chip name, the lists or Variants are cleared and the checkbox is disabled;
		// clearing prevChipName makes the next non-empty chip rebuild even if it repeats the old
		// one.
		if (UtilsText.isEmpty(chipName)) {
			if (CHOOSE_VARIANTS_AND_CONFIGURATIONS) {
				variantsBox.setInput(new String[0]);
				configurationsBox.setInput(new String[0]);
			} else {
				settings.put("Variants", null);
			}
			
			initAllPeriphs.setEnabled(false);
			
			prevChipName = null;
			return;
		}
		
		SupportedDerivatives supportedDerivatives = SupportedDerivatives.getSharedSupportedDerivatives();
		//Has CPU more than 1 MCUNAMEs ?
		String mcuNames[] = supportedDerivatives.getMcuNamesForCpu(chipName);
		// Index 0 is the fallback, and from index 1 the first name that is a prefix of the chip
		// wins; for example, chip "AB12X" with names ["AB1", "AB12"] gives i=1 and "AB12".
		if (mcuNames.length > 0) {
			int bestIndex = 0;
			for(int i =1; i < mcuNames.length; i++) {
				if (chipName.startsWith(mcuNames[i])) {
					bestIndex = i;
					break;
				}
			}
			chipName = mcuNames[bestIndex];
		}
		
		// The comparison uses the resolved name, so different chips that map to the same MCU name
		// do not rebuild the page.
		if (chipName.equals(prevChipName)) {
			return;
		}

		settings.put("MCUName", chipName);
		prevChipName = chipName;
		
		String configurations[] = supportedDerivatives.getConfigurations(chipName);		
		McuDerivative mcuVariant = supportedDerivatives.getMcuDerivative(chipName);
		settings.put("MCUDerivative", mcuVariant);
		// Values from the previous chip are cleared and the page is marked incomplete before the
		// new derivative is read.
		if (CHOOSE_VARIANTS_AND_CONFIGURATIONS == false) {
			settings.put("Variants", null);
			settings.put("Configurations", null);
			setPageComplete(false);
			if (mcuVariant != null) {

				// Without a representative variant, Variants stays null and the page stays
				// incomplete.
				if (mcuVariant.getRepresentativeVariant() != null) {
					settings.put("Variants", new String[] {mcuVariant.getRepresentativeVariant()});
					setPageComplete(true);
				}

				// Configurations are stored even when there is no representative variant.
				settings.put("Configurations", mcuVariant.getConfigurations());
			}
		}
		
		McuCpuVariant variants[];
		
		if (mcuVariant == null) {
			variants = new McuCpuVariant[0];
		} else {
			variants = mcuVariant.getVariants();
		}
		
		// The project mode group is shown only when the derivative has the standalone-project
		// condition.
		if (mcuVariant == null) {
			groupProjectMode.setEnabled(false);
			groupProjectMode.setVisible(false);
		} else {
			if (mcuVariant.getConditions().contains("com.lorridor.condition.standaloneproject")) {
				groupProjectMode.setEnabled(true);
				groupProjectMode.setVisible(true);
			} else {
				groupProjectMode.setEnabled(false);
				groupProjectMode.setVisible(false);				
			}			
		}

		if (CHOOSE_VARIANTS_AND_CONFIGURATIONS) {
			variantsBox.setInput(variants);
			// Every variant and configuration starts selected.
			variantsBox.setSelection(new StructuredSelection(variants));
	
			configurationsBox.setInput(configurations);
			configurationsBox.setSelection(new StructuredSelection(configurations));
			
			// The configuration list and its label are hidden when the chip has no configurations.
			boolean configurationsVisible = configurations.length > 0;
			
			changeControlVisibility(configurationsBox.getList(), configurationsVisible);
			changeControlVisibility(labelConfiguration, configurationsVisible);
		}
		
		//
		// Enable initialization of all peripherals only if the derivative has the corresponding condition
		//
		if ((mcuVariant != null) && 
				mcuVariant.getConditions().contains("com.lorridor.condition.initialize.all.peripherals")) {
			initAllPeriphs.setEnabled(true);
		} else {
			initAllPeriphs.setEnabled(false);
			initAllPeriphs.setSelection(false);
		}
	}
	
	private void changeControlVisibility(Control control, boolean visible) {
		control.setVisible(visible);
		Object gridData = control.getLayoutData();
		
		if (gridData instanceof GridData) {
			GridData gdata = (GridData)gridData;
			// Excluding the control from the grid frees its space; controls whose layout data is
			// not a GridData are only hidden.
			gdata.exclude = !visible;
		}
	}
	
	/**
	 * Turns a selection into strings, using the variant name for variants and toString for
	 * anything else; a selection that is not structured gives an empty array.
	 */
	private String[] selectionToArray(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection strSelection = (IStructuredSelection)selection;
			
			Vector<String> res = new Vector<String>();
			
			for(Object obj : strSelection.toArray()) {
				if (obj instanceof McuCpuVariant) {
					McuCpuVariant cpuVariant = ((McuCpuVariant)obj);
						res.add(cpuVariant.getVariant());
					
				} else {
					res.add(obj.toString());
				}
			}
			
			return res.toArray(new String[0]);
		}
		
		return new String[0];
	}
	
	@Override
	protected void dialogChanged() {
		if (CHOOSE_VARIANTS_AND_CONFIGURATIONS) {
			settings.put("Variants", selectionToArray(variantsBox.getSelection()));
			settings.put("Configurations", selectionToArray(configurationsBox.getSelection()));
		}
		
		// Stored as TRUE or null, never FALSE; a disabled checkbox counts as off even if it is
		// still checked.
		settings.put("InitializeAllPeripherals", (initAllPeriphs.isEnabled() && initAllPeriphs.getSelection()) ? Boolean.TRUE : null);

		// The radio choice is stored only while the group is enabled; otherwise the mode is "NO".
		if (groupProjectMode.isEnabled()) {
			settings.put("ProjectMode", radioLinked.getSelection() ? VAR_PROJECT_MODE_LINKED : VAR_PROJECT_MODE_STANDALONE);
		} else {
			settings.put("ProjectMode", VAR_PROJECT_MODE_NO);
		}
		
		if (CHOOSE_VARIANTS_AND_CONFIGURATIONS) {
			setPageComplete(!variantsBox.getSelection().isEmpty());
		} else {
			// In the default layout, completeness follows whether updateControls stored a
			// representative variant.
			setPageComplete(settings.get("Variants") != null);
		}
	}

	@Override
	public void settingsChanged() {
		super.settingsChanged();
		// A hidden page is marked complete so it does not block the wizard; visibility here uses
		// the enablement from the previous update, and updateControls below may still mark the
		// page incomplete.
		if (isPageVisible() == false) {
			setPageComplete(true);
		}

		updateControls();
	}
	
	@Override
	public boolean isPageVisible() {
		if (CHOOSE_VARIANTS_AND_CONFIGURATIONS) {
			return "CLASSIC".equals(settings.get("Mode"));
		}
		
		// With neither the checkbox nor the mode group enabled there is nothing to choose, so the
		// page is hidden whatever the mode; before createControl both fields are null and only the
		// mode decides.
		if ((initAllPeriphs != null) && (initAllPeriphs.isEnabled() == false) &&
				(groupProjectMode != null) && (groupProjectMode.isEnabled() == false)) {
			
			return false;
		}
		
		return "CLASSIC".equals(settings.get("Mode"));
	}
	
	@Override
	protected String getPageContextId() {
		return "AddingPE_SelVariant";
	}

}
