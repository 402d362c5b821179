package com.lorridor.ui.inspector.custom.ddr.vybrid.wizard;

import com.lorridor.ui.inspector.custom.ddr.wizard.JEDECModel;

import java.util.Vector;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;

/**
 * Class for widget listeners 
 * This class is used when a user change a value into combos
 *
 */
class WidgetSelectionListener implements SelectionListener {
	
	/** Configuration Wizard Page */
	private VybridConfigurationWizardPage vybridConfigPage;
	
	/** Widget ID */
	private String widgetId;
	
	/** JEDEC Model */
	private JEDECModel jEDECModel;

	/**
	 * Default constructor
	 * @param _configurationWizardPage The configuration Wizard Page
	 * @param _comboId  The Widget ID
	 * @param _jEDECModel  The JEDEC Model
	 */
	public WidgetSelectionListener(VybridConfigurationWizardPage _configurationWizardPage,String _comboId,JEDECModel _jEDECModel) {
		// The id is compared with == against the page's ID constants, so it must be the constant
		// object itself; any other id falls to the symbol lookup branch.
		vybridConfigPage  = _configurationWizardPage;
		widgetId          = _comboId;
		jEDECModel        = _jEDECModel;
	}

	// (non-Javadoc)
	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// check if it is a combo
		if(e.getSource() instanceof Combo){
			
			// get the combo
			Combo comboBox = (Combo)e.getSource();
			
			// check the widget id
			if (widgetId == VybridConfigurationWizardPage.COMBO_ID_DDR_TYPE) {

				// modify the value
				vybridConfigPage.widgetValueChanged("DDR_ddrType", comboBox.getText());

				// getting widgets
				Button ecc = (Button) vybridConfigPage.getWidgetByID(VybridConfigurationWizardPage.BUTTON_ID_ECC);

				// call the change DDR Type
				vybridConfigPage.ddrTypeInputChanged(comboBox.getText(),ecc.getSelection());

			} else if (widgetId == VybridConfigurationWizardPage.COMBO_ID_DRAM_CONFIG) {
				
				/* calculate bank and row and column diff */
				long totalSize = jEDECModel.parseTotalMemorySizeBits(comboBox.getText());
				// Type and subtype come from the page's current state, so bank, column and row
				// counts follow the DDR type chosen earlier.
				JEDECModel.DDR_Type DDRType = vybridConfigPage.getDdrType(); 
				JEDECModel.DDR2_Type DDRSubTypeType = vybridConfigPage.getDDRSubtype();

				int nbBanksDiff = jEDECModel.getNbOfBanksDiff(DDRType,DDRSubTypeType, totalSize);
				int nbBanks = jEDECModel.getNumberOfBanks(DDRType,	DDRSubTypeType, totalSize);

				int DRAM_Width = jEDECModel.parseDramWidth(comboBox.getText());
				int nbColumns = jEDECModel.getNumberOfColumns(DDRType, DRAM_Width,totalSize);

				// Rows depend on both the column and bank counts, so this must run after those are
				// computed.
				int nbRows = jEDECModel.getNumberOfRows(DRAM_Width, totalSize, nbColumns, nbBanks);

				// get the total memory size
				JEDECModel.MemorySize totalSizeBytes = jEDECModel.convertBitsToBytes(totalSize);
				
				// getting the type spec
				Vector<String> spec1 = vybridConfigPage.getComponent().typeInfo.findTypeSpec(vybridConfigPage.selectedDdrType == JEDECModel.DDR_Type.DDR3 ? "type_MemorySizeDDR3" : "type_MemorySizeDDR2").getItems();
				// search for the correspondent memory one
				for (String item : spec1) {
					// The first item containing the size and unit name joined by a space wins;
					// with no match DDR_MemorySize keeps its previous value.
					if (item.contains(totalSizeBytes.getSize() + " "+ totalSizeBytes.getUiName())) {
						vybridConfigPage.widgetValueChanged("DDR_MemorySize",item);
						break;
					}
				}
							
				// set the difference between the size
				vybridConfigPage.widgetValueChanged("CR73_RowDiff",""+(vybridConfigPage.getControler().gerMaxAddressPinsRows()- nbRows));
				// Each diff is the controller maximum minus the device count, e.g. a maximum of 14
				// and 13 device rows stores "1".
				vybridConfigPage.widgetValueChanged("CR73_ColDiff",""+(vybridConfigPage.getControler().getMaxColumnWidth()- nbColumns));
				
				// getting the types
				Vector<String> spec2 = vybridConfigPage.getComponent().typeInfo.findTypeSpec(vybridConfigPage.selectedDdrType == JEDECModel.DDR_Type.DDR3 ? "type_DDR_DataBitsDDR3" : "type_DDR_DataBitsDDR2").getItems();

				// search for the matching data bits
				for (String item : spec2) {
					// Width 16 searches for "x16"; the first containing item is used, and no match
					// leaves DDR_DataBits unchanged.
					if (item.contains("x" + DRAM_Width)) {
						vybridConfigPage.widgetValueChanged("DDR_DataBits",item);
						break;
					}
				}

				// get the value for bank difference 
				String nbBanksValue = vybridConfigPage.getComponentPropertyByIndex("CR73_BankDiff",nbBanksDiff);
				// change to bank diff
				vybridConfigPage.widgetValueChanged("CR73_BankDiff",nbBanksValue);
				
			} else if (widgetId == VybridConfigurationWizardPage.COMBO_ID_DBW) {
				// get the bus mode items
				Vector<String> spec = vybridConfigPage.getComponentPropertyTypeSpecItems("DDR_busMode");
				
				// check the busMode
				for (String item : spec) {
					// Substring match on the selected text; the first hit wins, and no hit leaves
					// DDR_busMode as it was.
					if (item.contains(comboBox.getText())) {
						vybridConfigPage.widgetValueChanged("DDR_busMode",
								item);
						break;
					}
				}
				
				// get the ecc button
				Button ecc = (Button) vybridConfigPage.getWidgetByID(VybridConfigurationWizardPage.BUTTON_ID_ECC);
				
				// disable when the maximum data bus width is selected
				ecc.setEnabled(!comboBox.getText().contains(""+vybridConfigPage.getControler().getMaxDataBusWidth()));
				
			} else {
				// get symbol by widget id
				String symbol = vybridConfigPage.getSymbolByWidgetId(widgetId);
				// set the value for the symbol
				vybridConfigPage.widgetValueChanged(symbol, comboBox.getText());
			}
		} else if(e.getSource() instanceof Button){
			if (widgetId == VybridConfigurationWizardPage.BUTTON_ID_ECC) {
				
				// getting the button
				Button ecc = (Button)e.getSource();
				
				// check if the button is enable
				boolean isEnable = ecc.getEnabled() && ecc.getSelection();
					
				// get the specific values
				Vector<String> items = vybridConfigPage.getComponentPropertyTypeSpecItems("CR57_CtrlRaw");
				// A checked but disabled button counts as off here.
				if(isEnable){
					// ECC on takes the last CR57_CtrlRaw item and off takes the first; an empty
					// list throws on either get.
					vybridConfigPage.widgetValueChanged("CR57_CtrlRaw",items.get(items.size() - 1));
				} else {
					vybridConfigPage.widgetValueChanged("CR57_CtrlRaw",items.get(0));
				}
				
				// call the change
				vybridConfigPage.dramConfigInputChanged(isEnable);
				
			}
		}
	}

	// (non-Javadoc)
	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
