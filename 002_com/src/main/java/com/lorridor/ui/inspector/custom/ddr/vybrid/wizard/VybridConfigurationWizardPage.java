/*
 * Builds a dialog page for setting up a DDR memory controller. It lays out two groups of SWT
 * widgets, fills them from symbols of the inherited ddrComponent, and keeps a list that maps each
 * widget ID to a symbol and its last value, which listeners and the apply listener can read
 * through getWidgetToSymbolMapping. createDialogArea builds the widgets, then calls
 * createWidgetToDataModelMappings before populateWizardWidgets, because populating calls
 * widgetValueChanged, which searches that list. Populating fires selection events on combos so
 * that their listeners react. selectedDdrType is shared state: ddrTypeInputChanged sets it, and
 * the DRAM configuration, TRP/CAS and speed rating lists read it.
 */
package com.lorridor.ui.inspector.custom.ddr.vybrid.wizard;

import com.lorridor.core.Comp;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.ui.inspector.custom.ddr.wizard.ConfigurationWizardPage;
import com.lorridor.ui.inspector.custom.ddr.wizard.IDdrController;
import com.lorridor.ui.inspector.custom.ddr.wizard.JEDECModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class VybridConfigurationWizardPage extends ConfigurationWizardPage {

	/**
	 * updateComboData shows the whole match (m.group()), not only the digits, so a hypothetical
	 * item "16-bit bus" is shown as "16-bit".
	 */
	private static String dataBusRegex = "([\\d]*)-bit";
	
	/**
	 * onError always shows this fixed text on the decorator, whatever error message it is given.
	 */
	static String DataRateErrorText = "The selected bus frequency must be a value in the interval (200,400) MHz.";

	
	/**
	 * These IDs are passed to WidgetSelectionListener and most are also stored as widgetId in the
	 * mappings; COMBO_ID_DDR_TYPE and COMBO_ID_DDR_SUBTYPE are not registered as IDs, so ID
	 * lookups return null for them.
	 */
	public static String COMBO_ID_DDR_TYPE = "COMBO_ID_DDR_TYPE";
	public static String COMBO_ID_DDR_SUBTYPE = "COMBO_ID_DDR_SUBTYPE";

	public static String COMBO_ID_SPEED_RATE = "COMBO_ID_SPEED_RATE";

	public static String COMBO_ID_DRAM_CONFIG = "COMBO_DRAM_CONFIG";

	public static String COMBO_ID_DBW = "COMBO_DBW";

	public static String COMBO_ID_tRP = "COMBO_ID_tRP";
	public static String COMBO_ID_CAS = "COMBO_ID_CAS";

	public static String BUTTON_ID_ECC = "BUTTON_ID_ECC";
	
	public static String TEXT_ID_DATA_RATE = "TEXT_ID_DATA_RATE";

	public static String ENABLE_CHG_TIMMINGS_CALCULATIONS = "DDR_wizardEnabled";
	// widgets
	private Text textDataRate;

	/**
	 * Hidden at creation and by onGUIok, shown by onError.
	 */
	private ControlDecoration textDataRateDecorator;

	private Combo comboDataBusWidth;


	private ComboViewer comboViewerType;
	private ComboViewer comboViewerTRP;
	private ComboViewer comboViewerCAS;
	private ComboViewer comboViewerDRAMConfig;
	private ComboViewer comboViewerSpeedRating;
	private Label lblSubType;
	private ComboViewer comboViewerSubType;
	private Button buttonECC;

	private VybridDdrController ddrController;

	/**
	 * One entry per widget/symbol pair; the DRAM configuration combo has five entries, so lookups
	 * by ID return its first entry while lookups by symbol can reach each one.
	 */
	private ArrayList<WidgetToSymbolMapping> widgetToSymbolMapping = new ArrayList<WidgetToSymbolMapping>();
	private JEDECModel jEDECModel;
	
	public VybridConfigurationWizardPage(Shell _parentShell) {
		super(_parentShell);
		ddrController = new VybridDdrController();
		// The model is built on the same controller that getControler returns.
		jEDECModel = new JEDECModel(ddrController);
		super.setApplyButtonListener(new VybridApplySelectionListener(this));
	}

	/**
	 * Stays null until ddrTypeInputChanged runs; populateSpeedRatingCombo treats null like any
	 * non-DDR3 type.
	 */
	JEDECModel.DDR_Type selectedDdrType = null;
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// Runs before the groups are built; they are added under the inherited
		// wizardPageComposite.
		super.createDialogArea(parent);
		

		Group group1 = new Group(wizardPageComposite, SWT.NONE);
		group1.setText("DDR Controller");
		group1.setLayout(new GridLayout(2, false));
		GridData group1GridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		group1.setLayoutData(group1GridData);

		// shared, indented layout for the input widgets
		GridData gdWidget = new GridData(SWT.FILL, SWT.FILL, true, true);
		// This one GridData object is set on every input control of group1, so changing it affects
		// all of them.
		gdWidget.horizontalIndent = 8;
		
		// Controller type row
		Label lblType = new Label(group1, SWT.NONE);
		lblType.setToolTipText("Select the type of memory");
		lblType.setText("Type");
		
		Combo comboType = new Combo(group1, SWT.READ_ONLY);
		comboType.setToolTipText("Select the type of memory");
		comboType.addSelectionListener(new WidgetSelectionListener(this,COMBO_ID_DDR_TYPE,jEDECModel));
		comboViewerType = new ComboViewer(comboType);
		comboViewerType.setContentProvider(new ArrayContentProvider());
		comboType.setLayoutData(gdWidget);
 
		
		// Controller Subtype
		lblSubType = new Label(group1, SWT.NONE);
		lblSubType.setToolTipText("Select the type of memory");
		lblSubType.setText("Subtype");
		
		Combo comboSubType = new Combo(group1, SWT.READ_ONLY);
		comboSubType.setToolTipText("Select the type of memory");
		comboViewerSubType = new ComboViewer(comboSubType);
		comboViewerSubType.setContentProvider(new ArrayContentProvider());
		comboSubType.setLayoutData(gdWidget); 
		comboSubType.addSelectionListener(new WidgetSelectionListener(this,COMBO_ID_DDR_SUBTYPE,jEDECModel)); 		 
		
		// DDR controller frequency
		Label lblDataRate = new Label(group1, SWT.NONE);
		lblDataRate.setToolTipText("Select the DDR data rate you plan to operate the DDR in your board");
		lblDataRate.setText("DDR Controller Frequency (MHz)");
		// Text field
		textDataRate = new Text(group1, SWT.BORDER);	
		textDataRate.setToolTipText("Select the DDR data rate you plan to operate the DDR in your board");
		textDataRate.setLayoutData(gdWidget);

		// error decorator, shown when the frequency is invalid
		textDataRateDecorator = new ControlDecoration (textDataRate, SWT.LEFT | SWT.TOP , group1);
		// Starts hidden because the frequency is not known to be invalid yet.
		textDataRateDecorator.hide();
		textDataRateDecorator.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration (FieldDecorationRegistry.DEC_ERROR).getImage ());			
		// Each edit of the frequency text, including the setText in populateWizardWidgets, is
		// handled by DataRateModifyListener.
		textDataRate.addModifyListener(new DataRateModifyListener(this));
		
		Label lblCAS = new Label(group1, SWT.NONE);
		lblCAS.setToolTipText("Recommended CAS latency value is auto selected. No change is required.");
		lblCAS.setText("CAS# Latency (tCL)");
		
		Combo comboCAS = new Combo(group1, SWT.READ_ONLY);
		comboCAS.setToolTipText("Recommended CAS latency value is auto selected. No change is required.");
		comboViewerCAS = new ComboViewer(comboCAS);
		comboViewerCAS.setContentProvider(new ArrayContentProvider());
		// CAS and TRP items are drawn by a custom label provider; the other viewers use the
		// default one.
		comboViewerCAS.setLabelProvider(new VybridDdrControllerLabelProvider());
		comboCAS.setLayoutData(gdWidget); 
		comboCAS.addSelectionListener(new WidgetSelectionListener(this,COMBO_ID_CAS,jEDECModel));

		Label lblTRP = new Label(group1, SWT.NONE);
		lblTRP.setToolTipText("Recommended tRP/tRCDCAS Delay timing is auto selected. No change is required.");
		lblTRP.setText("tRP/tRCD");
		
		Combo comboTRP = new Combo(group1, SWT.READ_ONLY);
		comboTRP.setToolTipText("Recommended tRP/tRCDCAS Delay timing is auto selected. No change is required.");
		comboTRP.addSelectionListener(new WidgetSelectionListener(this,COMBO_ID_tRP,jEDECModel));
		comboViewerTRP = new ComboViewer(comboTRP);
		comboViewerTRP.setContentProvider(new ArrayContentProvider());
		comboViewerTRP.setLabelProvider(new VybridDdrControllerLabelProvider());
		comboTRP.setLayoutData(gdWidget); 
		
		// Data Bus width			
		Label lblDataBusWidth = new Label(group1, SWT.NONE);
		lblDataBusWidth.setToolTipText("Select the Data Bus width");
		lblDataBusWidth.setText("Data Bus width");
		
		// Plain Combo with no viewer; updateComboData fills it directly from the DDR_busMode type
		// spec.
		comboDataBusWidth = new Combo(group1, SWT.READ_ONLY);
		comboDataBusWidth.setToolTipText("Select the Data Bus width");
		comboDataBusWidth.setLayoutData(gdWidget);
		comboDataBusWidth.addSelectionListener(new WidgetSelectionListener(this,COMBO_ID_DBW,jEDECModel));

		buttonECC = new Button(group1,SWT.CHECK );
		buttonECC.setText("ECC enabled");
		buttonECC.setToolTipText("Select if the Error Checking and Correction is enabled");
		buttonECC.addSelectionListener(new WidgetSelectionListener(this,BUTTON_ID_ECC,jEDECModel));
		
		
		Group group2 = new Group(wizardPageComposite, SWT.NONE);
		group2.setText("DRAM Settings");
		group2.setLayout(new GridLayout(2, false));
		GridData group2GridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		group2.setLayoutData(group2GridData);
	

		Label lblDRAM = new Label(group2, SWT.NONE);
		lblDRAM.setToolTipText("DRAM Configuration per Rank");
		lblDRAM.setText("DRAM Configuration");
		Combo comboDRAM = new Combo(group2, SWT.READ_ONLY);
		comboDRAM.setToolTipText("DRAM Configuration per Rank");
		comboViewerDRAMConfig = new ComboViewer(comboDRAM);
		comboViewerDRAMConfig.setContentProvider(new ArrayContentProvider());
		comboDRAM.addSelectionListener(new WidgetSelectionListener(this,COMBO_ID_DRAM_CONFIG,jEDECModel));

		Label lblDIMMSpeedRating = new Label(group2, SWT.NONE);
		lblDIMMSpeedRating.setToolTipText("Select the DRAM Speed Rating");
		lblDIMMSpeedRating.setText("DRAM Speed Rating (MT/s)");
		
		Combo comboDIMMSpeedRating = new Combo(group2, SWT.READ_ONLY);
		comboDIMMSpeedRating.setToolTipText("Select the DRAM Speed Rating");
		comboViewerSpeedRating = new ComboViewer(comboDIMMSpeedRating);
		comboViewerSpeedRating.setContentProvider(new ArrayContentProvider());
		comboDIMMSpeedRating.addSelectionListener(new WidgetSelectionListener(this,COMBO_ID_SPEED_RATE,jEDECModel));

		// Mappings must exist before populating, since populating records values through
		// widgetValueChanged.
		createWidgetToDataModelMappings();
		populateWizardWidgets(); 

		return wizardPageComposite;
	}
	


	
	
	
	

	
	public String getText(String property)
	{
		// Assumes the symbol exists; an unknown symbol gives a NullPointerException.
		return ddrComponent.findBySymbol(property).getText();
	}

	
	public void setComponentProperty(String property, String value)
	{
		// Null arguments and unknown symbols are ignored silently.
		if(property != null && value != null )
		{
			InspItem item = ddrComponent.findBySymbol(property);
			if(item == null )
				return;

			item.setText(value);
		}
	}
	
	public Vector<String> getComponentPropertyTypeSpecItems(String property)
	{
		return ddrComponent.findBySymbol(property).getTypeSpec().getItems();
	}
	
	public void setComponentPropertyByIndex(String property, int index)
	{
		InspItem item = ddrComponent.findBySymbol(property);
		// Only index >= size is caught, printing a message and leaving the text unchanged; the
		// index must not be negative.
		if(item.getTypeSpec().getItems().size() <= index)
		{
			System.out.println("SetText cannot be done! Index out of bounds!");
			return;
		}
		String value = item.getTypeSpec().getItems().get(index);
		item.setText(value);
	}
	
	public String getComponentPropertyByIndex(String property, int index)
	{
		InspItem item = ddrComponent.findBySymbol(property);
		if(item.getTypeSpec().getItems().size() <= index)
		{
			// Returns null for an index at or past the end; the index must not be negative.
			System.out.println("Index out of bounds!");
			return null ;
		}
		return item.getTypeSpec().getItems().get(index);
	}
	
	public void createWidgetToDataModelMappings()
	{
		// The subtype entry uses the combo's text as its widget ID, read now, before
		// populateWizardWidgets sets that text.
		widgetToSymbolMapping.add(new WidgetToSymbolMapping(comboViewerSubType.getCombo(),"CR78_Lpddr2S4", comboViewerSubType.getCombo().getText() )); 
		widgetToSymbolMapping.add(new WidgetToSymbolMapping(textDataRate,"DDR_validBusClock", TEXT_ID_DATA_RATE )); 
		widgetToSymbolMapping.add(new WidgetToSymbolMapping(comboDataBusWidth,"DDR_busMode", COMBO_ID_DBW)); 
		widgetToSymbolMapping.add(new WidgetToSymbolMapping(comboViewerCAS.getCombo(),"CR12_CaslatLin", COMBO_ID_CAS)); 
		widgetToSymbolMapping.add(new WidgetToSymbolMapping(comboViewerTRP.getCombo(),"CR14_Trp", COMBO_ID_tRP)); 
		widgetToSymbolMapping.add(new WidgetToSymbolMapping(comboViewerSpeedRating.getCombo(),"DDR_speedRating", COMBO_ID_SPEED_RATE)); 
		widgetToSymbolMapping.add(new WidgetToSymbolMapping(comboViewerDRAMConfig.getCombo(),"DDR_MemorySize", COMBO_ID_DRAM_CONFIG));
		
		// The same DRAM combo also drives the row, column and bank difference symbols and the data
		// bits symbol, so one selection stands for five symbols.
		widgetToSymbolMapping.add(new WidgetToSymbolMapping(comboViewerDRAMConfig.getCombo(),"CR73_RowDiff", COMBO_ID_DRAM_CONFIG));
		widgetToSymbolMapping.add(new WidgetToSymbolMapping(comboViewerDRAMConfig.getCombo(),"CR73_ColDiff", COMBO_ID_DRAM_CONFIG));
		widgetToSymbolMapping.add(new WidgetToSymbolMapping(comboViewerDRAMConfig.getCombo(),"CR73_BankDiff", COMBO_ID_DRAM_CONFIG));

		widgetToSymbolMapping.add(new WidgetToSymbolMapping(comboViewerDRAMConfig.getCombo(),"DDR_DataBits", COMBO_ID_DRAM_CONFIG));
		
		widgetToSymbolMapping.add(new WidgetToSymbolMapping(buttonECC,"CR57_CtrlRaw", BUTTON_ID_ECC)); 
	}
	
	public Widget getWidgetByID(String widgetID)
	{
		// Linear search, first match wins: for COMBO_ID_DRAM_CONFIG this returns the DRAM combo
		// and getSymbolByWidgetId returns "DDR_MemorySize"; both return null when no entry
		// matches.
		for(WidgetToSymbolMapping widgetItem : widgetToSymbolMapping)
			if(widgetItem.widgetId.equals(widgetID))
				return widgetItem.widget;
		
		return null;
	}
	
	public String getSymbolByWidgetId(String widgetID)
	{
		for(WidgetToSymbolMapping widgetItem : widgetToSymbolMapping)
			if(widgetItem.widgetId.equals(widgetID))
				return widgetItem.symbol;
		
		return null;
		
	}
	/**
	 * Only records the value on the first entry with this symbol; the component itself is not
	 * changed, and an unknown symbol is ignored.
	 */
	public void widgetValueChanged(String symbolID, String value)
	{
		for(WidgetToSymbolMapping widgetItem : widgetToSymbolMapping)
			if(widgetItem.symbol.equals(symbolID))
			{
				widgetItem.value = value;
				return;
			}
	}

	public void ddrTypeInputChanged(String ddrTye,boolean eccOn) {
		 
		// valueOf throws IllegalArgumentException for a name that is not a DDR_Type constant. The
		// type is set first because dramConfigInputChanged reads it.
		selectedDdrType = JEDECModel.DDR_Type.valueOf(ddrTye);
		  
		dramConfigInputChanged(eccOn);
		
		// The subtype combo and its label are enabled only for LPDDR2.
		comboViewerSubType.getCombo().setEnabled( selectedDdrType == JEDECModel.DDR_Type.LPDDR2);
		lblSubType.setEnabled(JEDECModel.DDR_Type.valueOf(ddrTye) == JEDECModel.DDR_Type.LPDDR2);

		try{
			// The speed list is rebuilt only when the frequency text parses as an int; otherwise
			// the exception is swallowed and the list stays as it was.
			int dataRate = Integer.parseInt(this.textDataRate.getText());
			populateSpeedRatingCombo(dataRate);
		}catch(Exception e ){}
 
		// Fires a selection event so the DRAM combo's listener sees the newly chosen first entry.
		this.comboViewerDRAMConfig.getCombo().notifyListeners(SWT.Selection, new Event());

	}
	
	public void dramConfigInputChanged(boolean eccOn)
	{
		// Replaces the list with the model's entries for the current type and ECC state, then
		// selects index 0; on an empty list SWT ignores that selection.
		comboViewerDRAMConfig.setInput(jEDECModel.getDRAMConfiguration(selectedDdrType,eccOn));
		comboViewerDRAMConfig.getCombo().select(0);
	}
	

	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void populateWizardWidgets()
	{
		
		// Order matters: bus width, frequency and ECC first, then the type. The TRP and CAS lists
		// below are built from selectedDdrType, which must already be set by then.
		updateComboData(comboDataBusWidth, "DDR_busMode", dataBusRegex);

		InspItem validBusClock = ddrComponent.findBySymbol("DDR_validBusClock");
		String defaultVal = validBusClock.getText();
		textDataRate.setText(defaultVal);
		
		// ECC
		InspItem item = ddrComponent.findBySymbol("CR57_CtrlRaw");
		TypeSpec spec = item.getTypeSpec();
		
		// The box is checked only when the current text equals the last item of the type spec,
		// e.g. with items A, B, C only text C checks it.
		buttonECC.setSelection(spec.getItems().get(spec.getItems().size() - 1).equals(item.getText()));


		// DDR Type
		InspItem item1 = ddrComponent.findBySymbol("DDR_ddrType");
		comboViewerType.setInput(item1.getTypeSpec().getItems());
		
		String defaultVybridDdrController = item1.getText();
		comboViewerType.getCombo().setText(defaultVybridDdrController);

		// Fires the type combo's listener as if the user had picked the stored value.
		comboViewerType.getCombo().notifyListeners(SWT.Selection, new Event());

		// TRP
		InspItem itemTrp = ddrComponent.findBySymbol("CR14_Trp");
		
		// CAS
		InspItem itemCAS = ddrComponent.findBySymbol("CR12_CaslatLin");

		comboViewerTRP.setInput(jEDECModel.getTRPList(selectedDdrType));
		comboViewerCAS.setInput(jEDECModel.getCASList(selectedDdrType));
		 
		comboViewerTRP.getCombo().setText(itemTrp.getText());
		comboViewerCAS.getCombo().setText(itemCAS.getText());
 
		//Speed rating
		InspItem itemSpeed = ddrComponent.findBySymbol("DDR_speedRating");
		// A stored non-empty speed rating overrides the first-item default that
		// populateSpeedRatingCombo may have chosen.
		if(itemSpeed.getText() != null && itemSpeed.getText().length() > 0  )
		{
			comboViewerSpeedRating.getCombo().setText(itemSpeed.getText());
			widgetValueChanged("DDR_speedRating", itemSpeed.getText());
		}
		
		// Subtype
		InspItem item2 = ddrComponent.findBySymbol("CR78_Lpddr2S4");
		comboViewerSubType.setInput(item2.getTypeSpec().getItems());
		 
		comboViewerSubType.getCombo().setText(item2.getText());

		// DRAM Configuration
		InspItem itemSize = ddrComponent.findBySymbol("DDR_MemorySize");
		InspItem itemDataBits = ddrComponent.findBySymbol("DDR_DataBits");
		String[] comboItems = comboViewerDRAMConfig.getCombo().getItems();
		
		// Text containing "MB" means megabytes; any other text is treated as gigabytes. The size
		// is the first run of digits, e.g. "512MB" gives 512 MegaByte, and 0 when there are no
		// digits.
		JEDECModel.MeasurementUnit measurementUnit = itemSize.getText().contains("MB") ? JEDECModel.MeasurementUnit.MegaByte : JEDECModel.MeasurementUnit.GigaByte;
		long size = 0; 
		try{
			Pattern p = Pattern.compile("(\\d+)");
			Matcher m = p.matcher(itemSize.getText());
			if(m.find())
				size = Long.parseLong(m.group());
			
			JEDECModel.MemorySize mSize = jEDECModel.convertBytesToBits(size, measurementUnit); 
		// An item is chosen only if it contains the converted size, a space, the unit's UI name
		// and a colon, and also the stored data bits text.
		for(String cItem : comboItems)	
			if(cItem.contains(mSize.getSize()+" "+mSize.getUiName()+":") && cItem.contains(itemDataBits.getText())  )
			{
				comboViewerDRAMConfig.getCombo().setText(cItem);
				comboViewerDRAMConfig.getCombo().notifyListeners(SWT.Selection, new Event());		
				break;
			}
						
		}catch(Exception ex ){}
	
	}

	public void onError(String error)
	{
 
		// The apply button is disabled only if it exists; the page message is set at level 3, the
		// JFace error level.
		textDataRateDecorator.setDescriptionText(DataRateErrorText);
		if(apply != null )
			apply.setEnabled(false);
		
		textDataRateDecorator.show();
		
		setMessage(error,3);
	}
	
	
	/**
	 * Undoes onError: re-enables apply, hides the decorator and clears the message at level 0, no
	 * message type.
	 */
	public void onGUIok() 
	{
		if(apply != null)
			apply.setEnabled(true);
		textDataRateDecorator.hide();

		setMessage(null, 0);
	}
	
	@SuppressWarnings({"unchecked", "rawtypes" })
	public void updateComboData(Combo combo, String symbol, String regex)
	{

		// Rebuilds the combo from the symbol's type spec, skipping error entries and shortening
		// items through the regex; returns early without changes when there is no spec or item
		// list.
		InspItem item = ddrComponent.findBySymbol(symbol);
		TypeSpec spec = item.getTypeSpec();
		if(spec == null || spec.getItems() == null )
			return;
		
		@SuppressWarnings("serial")
		Hashtable errIndexes = new Hashtable();
		if(item instanceof EnumPred)
			errIndexes = ((EnumPred)item).getErrorIndexes();

		String defaultVal = item.getText();
		int defaultIndex = -1;
		
		combo.removeAll();
		for(String elem : spec.getItems())
		{
			// error elements are not offered
			if(errIndexes.contains(elem) )
				continue;
				
			// The default index is the item count before adding, i.e. the index the element will
			// get. Example: items "8-bit" and "16-bit" with default "16-bit" gives index 1.
			if(elem.equals(defaultVal))
				defaultIndex = combo.getItemCount();
			
			if(regex != null )
			{
				// The pattern is compiled again for each element; without a match the full element
				// is added.
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(elem);
				if(m.find())
					combo.add(m.group());
				else
					combo.add(elem);
			}
			else
				combo.add(elem);
		}
		
		// If the default was not found or was an error item, select(-1) is ignored by SWT; the
		// selection event is fired anyway.
		combo.select(defaultIndex);
		combo.notifyListeners(SWT.Selection, new Event());
	}
	
	public  JEDECModel.DDR_Type getDdrType() {
		// Null before the first type change.
		return selectedDdrType;
	}


	public  JEDECModel.DDR2_Type getDDRSubtype() {
		// S2 only when the combo text contains S2's name; any other text, empty included, gives
		// S4.
		return comboViewerSubType.getCombo().getText().contains(JEDECModel.DDR2_Type.S2.toString()) ? JEDECModel.DDR2_Type.S2 : JEDECModel.DDR2_Type.S4;
	}

	public ArrayList<WidgetToSymbolMapping> getWidgetToSymbolMapping() {
		// Returns the page's own list, so changes by the caller affect later lookups.
		return widgetToSymbolMapping;
	}

	public IDdrController getControler() {
		return ddrController;
	}

	public void populateSpeedRatingCombo(int selectedDDRFreq) {

		// get all possible items for the given DDR
		TypeSpec typeSpec = ((Comp)ddrComponent).typeInfo.findTypeSpec(selectedDdrType == JEDECModel.DDR_Type.DDR3?"type_SpeedRatingDDR3":"type_SpeedRatingDDR2");
		
		Vector<String> items = new Vector<String>();
		for(String item: typeSpec.getItems())
		{
			// Keeps ratings at least twice the controller frequency, e.g. 400 MHz keeps 800 and
			// above. A non-numeric item throws NumberFormatException.
			if(Integer.parseInt(item) >= selectedDDRFreq * 2)
				items.add(item);
				
		}
		
		comboViewerSpeedRating.setInput(items);
		// With no rating left the combo input is empty and the stored speed value is not updated.
		if(items.size()>0){
			comboViewerSpeedRating.getCombo().setText(items.get(0));
			widgetValueChanged("DDR_speedRating", items.get(0));
		}
	}

	public Comp getComponent() {
		// Assumes ddrComponent is a Comp; otherwise a ClassCastException is thrown.
		return (Comp)ddrComponent;
	}
 
	
	
}
