package com.lorridor.core.defs;

/**
 * Holds the names of the %set/%get features and of the "+" and "++" command macros, each as a
 * public static final String.
 */
public class MacroDefinitions {

	 /**
     * LightIndexError feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: INTEGER.<br>
     * - Value format for %set: the SERIAL value, collected from required light specified with the set command.<br>
     * 
     * The description:<br>
     * Sets light error to the value with specified index. %get not supported.<br>
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Sets light error to the value with specified index. %get not supported",
		    visibility=0,
		    item="Property enum or enum group"
		)
	public static final String MACRO_SET_FEATURE_LIGHT_INDEX_ERROR = "LightIndexError";
	
	/**
     * LinkToCounter feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: TCfpiItem.<br>
     * - Value format for %set: the SYMBOL value, the symbol of the linked counter.<br>
     * 
     * The description:<br>
     * Only %set can be used, sets link to counter with selected item-symbol, item must exists in the same component.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Only %set can be used, sets link to counter with selected item-symbol, item must exists in the same component",
		    visibility=1,
		    item="Property TCfpiItem"
		)
	public static final String MACRO_SET_FEATURE_LINK_TO_COUNTER = "LinkToCounter";
	
	/**
     * LinkToConnected feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: TPortItem.<br>
     * - Value format for %set: the SYMBOL value, the symbol of the linked timer line signal.<br>
     * 
     * The description:<br>
     * Only %set can be used, sets link to peripheral-item with selected item-symbol, item must exists in the same component; link cannot be removed.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Only %set can be used, sets link to peripheral-item with selected item-symbol, item must exists in the same component; link cannot be removed",
		    visibility=1,
		    item="Property TPortItem"
		)
	public static final String MACRO_SET_FEATURE_LINK_TO_CONNECTED = "LinkToConnected";
	

	/**
	 * MainTiming feature.<br>
	 * The main characteristics:<br>
	 * - Value format for %get: String.<br>
	 * - Value format for %set: String.<br>
	 * 
	 * The description:<br>Symbol for timing item which determines periodic
	 * signal refreshment or #NULL# if one is not assigned. The value will be NULL or a symbol of a timing item.
	 * 
	 * 
	 * When to use:<br>
	 * <MACRO_USE_WHEN_DEPRECATED><br>
	 */
	public static final String MACRO_SET_FEATURE_MAIN_TIMING = "MainTiming";
	
	/**
     * MainModuleUpdate feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: ProjectOption.Update.<br>
     * - Value format for %set: 0/1/4.<br>
     * 
     * The description:<br>Access to Option ? Project Options ?Main module update. It is recommended to change value only during project creation; otherwise the value should be only checked. Index=0 stands for ?do not change? Index=3 stands for ?smart update? Index=4 stands for ?do not generate? 
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Access to Option \ufffd Project Options \ufffdMain module update. It is recommended to change "
		    		+ "value only during project creation; otherwise the value should be only checked. "
		    		+ "Index=0 stands for \ufffddo not change\ufffd "
		    		+ "Index=3 stands for \ufffdsmart update\ufffd "
		    		+ "Index=4 stands for \ufffddo not generate\ufffd",
		    visibility=2,
		    item="ProjectOption"
		)
	public static final String MACRO_SET_FEATURE_MAIN_MODULE_UPDATE = "MainModuleUpdate";
	
	/**
     * MethodDeclaration feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: declaration.<br>
     * 
     * The description:<br>Returns declaration (header) of the method; %set not supported.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Returns declaration (header) of the method; %set not supported",
		    visibility=0,
		    item="Method/event"
		)
	public static final String MACRO_SET_FEATURE_METHOD_DECLARATION = "MethodDeclaration";
	
	
	/**
     * MaxValue feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Max_Value.<br>
     * - Value format for %set: Max_Value.<br>
     * 
     * The description:<br>Numerical value Note: for %get, the real value will be returned with/without 3 decimals
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Numerical value Note: for %get, the real value will be returned with/without 3 decimals",
		    visibility=0,
		    item="Property real or integer or list"
		)
	public static final String MACRO_SET_FEATURE_MAX_VALUE = "MaxValue";
	
	/**
     * MinValue feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Min_Value.<br>
     * - Value format for %set: Min_Value.<br>
     * 
     * The description:<br>Numerical value Note: for %get, the real value will be returned with/without 3 decimals
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Numerical value Note: for %get, the real value will be returned with/without 3 decimals",
		    visibility=0,
		    item="Property real or integer or list"
		)
	public static final String MACRO_SET_FEATURE_MIN_VALUE = "MinValue";

	/**
     * MaxItem feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Max_item.<br>
     * - Value format for %set: switched property to read-only.<br>
     * 
     * The description:<br>Returns last element index (from zero)
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Returns last element index (from zero)",
		    visibility=0,
		    item="Property list"
		)
	public static final String MACRO_SET_FEATURE_MAX_ITEM = "MaxItem";
	
	/**
     * MainPriority feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Event_priority_ID.<br>
     * - Value format for %set: switched property to read-only.<br>
     * 
     * The description:<br>Symbol for interrupt priority item which is referred to by the event priority item or #NULL# if one is not assigned. Note: Symbol for interrupt priority item :<symbol_event_priority>Priority.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Symbol for interrupt priority item which is referred to by the event priority item or #NULL# if one is not assigned. Note: Symbol for interrupt priority item :<symbol_event_priority>Priority.",
		    visibility=1,
		    item="Event priority property"
		)
	public static final String MACRO_SET_FEATURE_MAIN_PRIORITY = "MainPriority";
	

	/**
     * MaxCount feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Max_Count.<br>
     * - Value format for %set: Max_Count.<br>
     * 
     * The description:<br>Minimum and maximum permitted number of timing count ticks (or series channel prescaler ticks); the ?1 implicit value stands for ?no special setting requests? ? this value should be set by CHG in the beginning at all times
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Minimum and maximum permitted number of timing count ticks (or series channel prescaler ticks); the \ufffd1 implicit value stands for \ufffdno special setting requests\ufffd \ufffd this value should be set by CHG in the beginning at all times",
		    visibility=1,
		    item="Compare or Series channel property"
		)
	public static final String MACRO_SET_FEATURE_MAX_COUNT = "MaxCount";
	
	/**
     * MinCount feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Min_Count.<br>
     * - Value format for %set: Min_Count.<br>
     * 
     * The description:<br>Minimum and maximum permitted number of timing count ticks (or series channel prescaler ticks); the ?1 implicit value stands for ?no special setting requests? ? this value should be set by CHG in the beginning at all times
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Minimum and maximum permitted number of timing count ticks (or series channel prescaler ticks); the \ufffd1 implicit value stands for \ufffdno special setting requests\ufffd \ufffd this value should be set by CHG in the beginning at all times",
		    visibility=1,
		    item="Compare or Series channel property"
		)
	public static final String MACRO_SET_FEATURE_MIN_COUNT = "MinCount";
	
	/**
     * Name feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: ItemName.<br>
     * - Value format for %set: ReadOnly.<br>
     * 
     * The description:<br>Item name ? ItemName property (read-only).
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Item name \ufffd ItemName property (read-only)",
		    visibility=0,
		    item="Property"
		)
	public static final String MACRO_SET_FEATURE_NAME = "Name";
	
	/**
     * NumberOfReqValues feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Number of requirements<br>
     * - Value format for %set: switched property to read-only.<br>
     * 
     * The description:<br>%set not supported, %get returns number of requirements registered to the property using %set ReqValue command; return integer decimal number, 0 if there is no requirement; This is used in advanced technique for sharing TimerUnit_LDD component
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_USED><br>
     */
	@MacroSetFeatureFlags(
		    description="%set not supported, %get returns number of requirements registered to the property using %set ReqValue command; return integer decimal number, 0 if there is no requirement; This is used in advanced technique for sharing TimerUnit_LDD component",
		    visibility=0,
		    item="Any property"
		)
	public static final String MACRO_SET_FEATURE_NUMBER_OF_REQ_VALUES = "NumberOfReqValues";


	/**
	 * OverClocked feature.<br>
	 * The main characteristics:<br>
	 * - Value format for %get: True/False and ?defined?/?undefined?.<br>
	 * - Value format for %set: Yes/No.<br>
	 * 
	 * The description:<br>Overclocked state for UI
	 * 
	 * When to use:<br>
	 * <MACRO_USE_WHEN_NEVER_USE><br>
	 */
	public static final String MACRO_SET_FEATURE_OVER_CLOCKED = "OverClocked";
	
	/**
     * PinNumber feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Pin_name.<br>
     * - Value format for %set: Pin_name.<br>
     * 
     * The description:<br>See the feature PinNumber.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="See the PinNumber feature.",
		    visibility=1,
		    item="Port/pin property"
		)
	public static final String MACRO_SET_FEATURE_PIN_NUMBER = "PinNumber";
	
	/**
     * PortType feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Port_type_ID.<br>
     * - Value format for %set: Mode.<br>
     * 
     * The description:<br>See the feature PortType. The value will be PortType internal identification. This should be changed at least once during the CHG browsing. Any editing will cause CHG repeated start-ups.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="See the PortType feature. The value will be PortType internal identification. This should be changed at least once during the CHG browsing. Any editing will cause CHG repeated start-ups.",
		    visibility=1,
		    item="Port/pin property"
		)
	public static final String MACRO_SET_FEATURE_PORT_TYPE = "PortType";
	
	/**
     * PE_ItemType feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Item_type_name.<br>
     * - Value format for %set: switched property to read-only.<br>
     * 
     * The description:<br>Item type name within PE
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_USED><br>
     */
	@MacroSetFeatureFlags(
		    description="Item type name within PE",
		    visibility=1,
		    item="Any property"
		)
	public static final String MACRO_SET_FEATURE_PE_ITEM_TYPE = "PE_ItemType";
	
	/**
     * PinsModel_Peripheral feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Peripheral name.<br>
     * - Value format for %set: Peripheral name.<br>
     * 
     * The description:<br>Access requirement for pins model: <br> -required peripheral (name from CPUDB, not custom name); empty string represents no requirement; if the peripheral is not specified, peripheral from linked property is used (see feature PinsModel_PeripheralLink) 
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Access requirement for pins model: <br> -required peripheral (name from CPUDB, not custom name); empty string represents no requirement; if the peripheral is not specified, peripheral from linked property is used (see feature PinsModel_PeripheralLink) ",
		    visibility=1,
		    item="Property TPortItem of type PIN"
		)
	public static final String MACRO_SET_FEATURE_PINS_MODEL_PERIPHERAL = "PinsModel_Peripheral";
	

	/**
     * PinsModel_PrphSignal feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Peripheral signal.<br>
     * - Value format for %set: Peripheral signal.<br>
     * 
     * The description:<br>Access requirement for pins model: <br>-required peripheral signal
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Access requirement for pins model: <br>-required peripheral signal",
		    visibility=1,
		    item="Property TPortItem of type PIN"
		)
	public static final String MACRO_SET_FEATURE_PINS_MODEL_PRPH_SIGNAL = "PinsModel_PrphSignal";
	

	/**
     * PinsModel_Channel feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Peripheral channel.<br>
     * - Value format for %set: Peripheral channel.<br>
     * 
     * The description:<br>Access requirement for pins model: <br>-required peripheral channel (empty to use all any channels)
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Access requirement for pins model: <br>-required peripheral channel (empty to use all any channels)",
		    visibility=1,
		    item="Property TPortItem of type PIN"
		)
	public static final String MACRO_SET_FEATURE_PINS_MODEL_CHANNEL = "PinsModel_Channel";
	
	/**
     * PinsModel_Features feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Comma-separated list - String<br>
     * - Value format for %set: Comma-separated list - String<br>
     * 
     * The description:<br>Access requirement for pins model:<br>-comma-separated list of required pin/signal features (all features must be supported by the pin)
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Access requirement for pins model:<br>-comma-separated list of required pin/signal features (all features must be supported by the pin)",
		    visibility=1,
		    item="Property TPortItem of type PIN"
		)
	public static final String MACRO_SET_FEATURE_PINS_MODEL_FEATURES = "PinsModel_Features";
	
	/**
     * PinsModel_Direction feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Direction.<br>
     * - Value format for %set: Direction.<br>
     * 
     * The description:<br>Access requirement for pins model: information about configured direction of the pin, supported values: INPUT, OUTPUT, INPUT/OUTPUT and NOT_SPECIFIED; This information is used for proper routing configuration (in case direction affects routing registers); and to provide synchronization of selected direction in different components especially in PinSettings and other init/LDD components
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Access requirement for pins model: information about configured direction of the pin, supported values: INPUT, OUTPUT, INPUT/OUTPUT and NOT_SPECIFIED"
		    		+ "; This information is used for proper routing configuration (in case direction affects routing registers)"
		    		+ "; and to provide synchronization of selected direction in different components especially in PinSettings and other init/LDD components",
		    visibility=1,
		    item="Property TPortItem of type PIN"
		)
	public static final String MACRO_SET_FEATURE_PINS_MODEL_DIRECTION = "PinsModel_Direction";
	
	/**
     * PinsModel_IsAutomaticSupported feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Yes/No.<br>
     * - Value format for %set: Yes/No.<br>
     * 
     * The description:<br>Access configuration related to pins model: if &lt;Automatic&gt; value is supported in the property; supported values: yes/no
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Access configuration related to pins model: if <Automatic> value is supported in the property; supported values: yes/no",
		    visibility=1,
		    item="Property TPortItem of type PIN"
		)
	public static final String MACRO_SET_FEATURE_PINS_MODEL_IS_AUTOMATIC_SUPPORTED = "PinsModel_IsAutomaticSupported";


	/**
     * PropertyModelAuto feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Property model feature ID<br>
     * - Value format for %set: Property model feature ID<br>
     * 
     * The description:<br>%get returns the feature ID of the property model assigned in the property. %set provides assignment of the peripheral model feature ID to the property and also removes any assigned value 
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_USED><br>
     */
	@MacroSetFeatureFlags(
		    description="%get returns the feature ID of the property model assigned in the property. %set provides assignment of the peripheral model feature ID to the property and also removes any assigned value ",
		    visibility=1,
		    item="Property integer, real, enum, boolean, enum-group"
		)
	public static final String MACRO_SET_FEATURE_PROPERTY_MODEL_AUTO = "PropertyModelAuto";
	
	/**
     * PropertyModelValue feature.<br>
     * The main characteristics:<br>
     * - Value format for %get:  Assigned feature ID<br>
     * - Value format for %set: Forced value/state of the property model<br>
     * 
     * The description:<br>%set provides assignment of the peripheral model feature ID to the property and to the forced value/state of the property model; the assignment is independent and does not affect value of the property, it is applied in parallel; This allows to turn on peripheral feature even if component does not contain property for the configuration, such as turn-on clock gate on peripheral selection; Value must be in format {feature-id}={value}
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_USED><br>
     */
	@MacroSetFeatureFlags(
		    description="%set provides assignment of the peripheral model feature ID to the property and to the forced value/state of the property model; the assignment is independent and does not affect value of the property, it is applied in parallel; This allows to turn on peripheral feature even if component does not contain property for the configuration, such as turn-on clock gate on peripheral selection; Value must be in format {feature-id}={value}",
		    visibility=1,
		    item="Property integer, real, enum, boolean, enum-group, peripheral"
		)
	public static final String MACRO_SET_FEATURE_PROPERTY_MODEL_VALUE = "PropertyModelValue";
	
	/**
     * PropertyModelAutoWithInit feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: not supported<br>
     * - Value format for %set: Property model feature ID<br>
     * 
     * The description:<br>%get not supported. %set works same as feature PropertyModelAuto, but additionally it initializes the property to %lt;Automatic%gt; value,  if the property was not supported in the component yet and if the property supports &lt;Automatic%gt; value
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_USED><br>
     */
	@MacroSetFeatureFlags(
		    description="%get not supported. %set works same as feature PropertyModelAuto, but additionally it initializes the property to %lt;Automatic%gt; value,  if the property was not supported in the component yet and if the property supports &lt;Automatic%gt; value",
		    visibility=1,
		    item="Property integer, real, enum, boolean, enum-group"
		)
	public static final String MACRO_SET_FEATURE_PROPERTY_MODEL_AUTO_WITH_INIT = "PropertyModelAutoWithInit";


	/**
     * ReadOnly feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Yes/No.<br>
     * - Value format for %set: Yes/No.<br>
     * 
     * The description:<br>yes|no|true|false specifies if the item is read-only or editable; items set as read-only in the component and template cannot be edited !no ? will change the value and read-only items in the component or template
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="yes|no|true|false specifies if the item is read-only or editable; items set as read-only in the component and template cannot be edited !no \ufffd will change the value and read-only items in the component or template",
		    visibility=0,
		    item="Property"
		)
	public static final String MACRO_SET_FEATURE_READ_ONLY = "ReadOnly";
	
	/**
     * ReadOnlyALL feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: switched property to read-only.<br>
     * - Value format for %set: Yes/No.<br>
     * 
     * The description:<br>Can only be used for %set, any value like ReadOnly,the command applies %set ReadOnly for all items within the group.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Can only be used for %set, any value like ReadOnly,the command applies %set ReadOnly for all items within the group.",
		    visibility=0,
		    item="Property like groups of items"
		)
	public static final String MACRO_SET_FEATURE_READ_ONLY_ALL = "ReadOnlyALL";
	
	/**
     * RecommendedDropDownValues feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Own_specification.<br>
     * - Value format for %set: Own_specification.<br>
     * 
     * The description:<br>Feature to modify drop down list of recommended values for the property. The drop down list is used only to allow easy modification of the value of the property; it is not used for validation. Additional information can be found in user documentation for details about possibilities for modification of string-list value using %set command. For integer and address, the list must contain just decimal numbers.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Feature to modify drop down list of recommended values for the property. The drop down list is used only to allow easy modification of the value of the property; it is not used for validation. Additional information can be found in user documentation for details about possibilities for modification of string-list value using %set command. For integer and address, the list must contain just decimal numbers.",
		    visibility=0,
		    item="Property string, real, and CPU frequency, integer, address"
		)
	public static final String MACRO_SET_FEATURE_RECOMMENDED_DROP_DOWN_VALUES = "RecommendedDropDownValues";

	
	
	/**
     * ReqValue feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Own specification.<br>
     * - Value format for %set: Own specification.<br>
     * 
     * The description:<br>Detailed description in 3.3.2.16
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Detailed description in 3.3.2.16",
		    visibility=0,
		    item="Property"
		)
	public static final String MACRO_SET_FEATURE_REQ_VALUE = "ReqValue";


	
	/**
     * RepeatCHGwithTiming feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: not supported.<br>
     * - Value format for %set: any value.<br>
     * 
     * The description:<br>A %set <any=property > RepeatCHGwithTiming <any-value> command will cause CHG re-start once component timing has been re-computed. The new pass will only take place if the timing has been set successfully. If the timing has been set, the command will be ignored. The value will be ignored.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="A %set <any=property > RepeatCHGwithTiming <any-value> command will cause CHG re-start once component timing has been re-computed. The new pass will only take place if the timing has been set successfully. If the timing has been set, the command will be ignored. The value will be ignored.",
		    visibility=1,
		    item="Any property"
		)
	public static final String MACRO_SET_FEATURE_REPEAT_CH_GWITH_TIMING = "RepeatCHGwithTiming";
	
	
	/**
     * RemoveAllPropertyModelsFromComponent feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: not supported<br>
     * - Value format for %set: any value<br>
     * 
     * The description:<br>%set causes the property model is removed from all properties of the component; this shall be used when there is needed re-configuration of the component after change in the component (for example another device selected)
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_USED><br>
     */
	@MacroSetFeatureFlags(
		    description="%set causes the property model is removed from all properties of the component; this shall be used when there is needed re-configuration of the component after change in the component (for example another device selected)",
		    visibility=1,
		    item="Any property"
		)
	public static final String MACRO_SET_FEATURE_REMOVE_ALL_PROPERTY_MODELS_FROM_COMPONENT = "RemoveAllPropertyModelsFromComponent";


	/**
     * SymbolValue feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Symbol value<br>
     * - Value format for %set: switched property to read-only.<br>
     * 
     * The description:<br>Current value of the symbol defined from the item. If the symbol has not been defined, #undef# will be returned. Can only be used for %get.Please mind, that value returned from this feature may be different from value currently defined local symbol (if property value was changed by any previous %set command).
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Current value of the symbol defined from the item. If the symbol has not been defined, #undef# will be returned. Can only be used for %get.Please mind, that value returned from this feature may be different from value currently defined local symbol (if property value was changed by any previous %set command).",
		    visibility=0,
		    item="TBD"
		)
	public static final String MACRO_SET_FEATURE_SYMBOL_VALUE = "SymbolValue";
	
	/**
     * SdkSourceFilesDirectory feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: source_location<br>
     * - Value format for %set: source_location<br>
     * 
     * The description:<br>Absolute path for source ?.c or ?.s files. Used in template definition to Processor Expert Pro MPC. Setting only in new project wizard.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	public static final String MACRO_SET_FEATURE_SDK_SOURCE_FILES_DIRECTORY = "SdkSourceFilesDirectory";
	
	
	/**
     * StaticFilesGenerationMode feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: 0/1<br>
     * - Value format for %set: 0/1<br>
     * 
     * The description:<br>Selects linked or standalone project mode of generation of static files (for PDD2 concept)Index=0 stands for LINKED Index=1 stands for STANDALONE
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Selects linked or standalone project mode of generation of static files (for PDD2 concept)Index=0 stands for LINKED Index=1 stands for STANDALONE",
		    visibility=0,
		    item="TBD"
		)
	public static final String MACRO_SET_FEATURE_STATIC_FILES_GENERATION_MODE = "StaticFilesGenerationMode";
	

	/**
     * StaticCodeRelDir feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: switched property to read-only.<br>
     * - Value format for %set: switched property to read-only.<br>
     * 
     * The description:<br>Relative directory for static code. Value is not finished by backslash. By default it is same as for generated code, e.g. ?Generated_Code?. It shall be affected only by new project wizard.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Relative directory for static code. Value is not finished by backslash. By default it is same as for generated code, e.g. \ufffdGenerated_Code\ufffd. It shall be affected only by new project wizard.",
		    visibility=0,
		    item="TBD"
		)
	public static final String MACRO_SET_FEATURE_STATIC_CODE_REL_DIR = "StaticCodeRelDir";
	

	/**
     * Selection feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: always|yes|no|never<br>
     * - Value format for %set: always|yes|no|never<br>
     * 
     * The description:<br>always|never|enable|yes|no always = Generate always, not user-modified,never = Do not generate, not user-modified,yes = Generate, user-modified,no = Do not generate, user-modified,enable = changes always/never values to the value set last time by the user yes/no, yes/no values are maintained,(%set yes/no should not be used at all)(using %get Selection is not recommended due to frequent omission of a certain setting in the test, %get Bool is recommended instead)
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="always|never|enable|yes|no always = Generate always, not user-modified,never = Do not generate, not user-modified,yes = Generate, user-modified,no = Do not generate, user-modified,enable = changes always/never values to the value set last time by the user yes/no, yes/no values are maintained,(%set yes/no should not be used at all)(using %get Selection is not recommended due to frequent omission of a certain setting in the test, %get Bool is recommended instead)",
		    visibility=0,
		    item="Method/event"
		)
	public static final String MACRO_SET_FEATURE_SELECTION = "Selection";
	
	/**
     * Strings feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Own_specification.<br>
     * - Value format for %set: Own_specification.<br>
     * 
     * The description:<br>Feature to modify value of the string-list. Additional information can be found in user documentation for details about possibilities for modification of string-list value using %set command. 
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Feature to modify value of the string-list. Additional information can be found in user documentation for details about possibilities for modification of string-list value using %set command. ",
		    visibility=0,
		    item="Property string-list"
		)
	public static final String MACRO_SET_FEATURE_STRINGS = "Strings";
	
	/**
     * SpecRegsRequired feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: SpecRegs_REQUIRED_values<br>
     * - Value format for %set: switched property to read-only.<br>
     * 
     * The description:<br>Comma-separated register list
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Comma-separated register list",
		    visibility=1,
		    item="Peripheral property"
		)
	public static final String MACRO_SET_FEATURE_SPEC_REGS_REQUIRED = "SpecRegsRequired";
	
	/**
     * SpecRegsForbidden feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: SpecRegs_FORBIDDEN_values<br>
     * - Value format for %set: switched property to read-only.<br>
     * 
     * The description:<br>Comma-separated register list
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Comma-separated register list",
		    visibility=0,
		    item="Peripheral property"
		)
	public static final String MACRO_SET_FEATURE_SPEC_REGS_FORBIDDEN = "SpecRegsForbidden";
	

	/**
     * SharingType feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: RUN_TIME|DESIGN_TIME.<br>
     * - Value format for %set: switched property to read-only.<br>
     * 
     * The description:<br>RUN_TIME or DESIGN_TIME. No difference is currently supported within PE. For description of sharing types, additional information can be found in user documentation for CPUDB allowing for sharing selection, sharing can be enabled/disabled by ENABLE or DISABLE values
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="RUN_TIME or DESIGN_TIME. No difference is currently supported within PE. For description of sharing types, additional information can be found in user documentation for CPUDB allowing for sharing selection, sharing can be enabled/disabled by ENABLE or DISABLE values",
		    visibility=1,
		    item="Pin property "
		)
	public static final String MACRO_SET_FEATURE_SHARING_TYPE = "SharingType";
	

	/**
     * SameValueIndexAsPin feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Own_specification.<br>
     * - Value format for %set: Own_specification.<br>
     * 
     * The description:<br>See the SameValueIndexAsPin feature. The value will be NULL or a symbol of other component item.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="See the SameValueIndexAsPin feature. The value will be NULL or a symbol of other component item.",
		    visibility=1,
		    item="Pin property "
		)
	public static final String MACRO_SET_FEATURE_SAME_VALUE_INDEX_AS_PIN = "SameValueIndexAsPin";
	
	/**
     * TimeFormat feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: notused.<br>
     * - Value format for %set: notused.<br>
     * 
     * The description:<br>To change time (Value) format for timing: Index=0 stands for ?ms? Index=1 stands for ?us? Index=2 stands for ?ns? Index=3 stands for ?ps?. 
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	public static final String MACRO_SET_FEATURE_TIME_FORMAT = "TimeFormat";


	/**
     * TypeSpecName feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Item_type_name.<br>
     * - Value format for %set: Item_type_name.<br>
     * 
     * The description:<br>Type name Item TypeSpecChangeAble property must be set within BW.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Type name Item TypeSpecChangeAble property must be set within BW.",
		    visibility=0,
		    item="Property enum or bool"
		)
	public static final String MACRO_SET_FEATURE_TYPE_SPEC_NAME = "TypeSpecName";
	

	/**
     * Text feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: ItemValue<br>
     * - Value format for %set: ItemValue<br>
     * 
     * The description:<br>Returns the value of the item as can be visible in the item text field in the inspector. For %set, this works identically as %set(_,Value). I recommend using %get(_,Value)instead.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Returns the value of the item as can be visible in the item text field in the inspector. For %set, this works identically as %set(_,Value). I recommend using %get(_,Value)instead.",
		    visibility=0,
		    item="Property"
		)
	public static final String MACRO_SET_FEATURE_TEXT = "Text";


	
	/**
     * TimingType feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Timing_type<br>
     * - Value format for %set: Switched property to read-only<br>
     * 
     * The description:<br>Timing type, for values additional information can be found in user documentation
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Timing type, for values additional information can be found in user documentation",
		    visibility=1,
		    item="Property timing"
		)
	public static final String MACRO_SET_FEATURE_TIMING_TYPE = "TimingType";
	
	/**
     * TimeDivisor feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Own_specification.<br>
     * - Value format for %set: Own_specification.<br>
     * 
     * The description:<br>Forced timing prescaler that will re-define the value from CPU-DB. Used for determining series line signals. 
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Forced timing prescaler that will re-define the value from CPU-DB. Used for determining series line signals. ",
		    visibility=1,
		    item="Property timing"
		)
	public static final String MACRO_SET_FEATURE_TIME_DIVISOR = "TimeDivisor";


	/**
     * UserModulesUpdate feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: 0/3.<br>
     * - Value format for %set: 0/3.<br>
     * 
     * The description:<br>Access to Option ? Project Options ? Update of other user modules. It is recommended to change value only during project creation; otherwise the value should be only checked. <br> Index=0 stands for ?do not change? <br> Index=3 stands for ?smart update?
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="Access to Option \ufffd Project Options \ufffd Update of other user modules. It is recommended to change value only during project creation; otherwise the value should be only checked."
		    		+ " <br> Index=0 stands for \ufffddo not change\ufffd"
		    		+ " <br> Index=3 stands for \ufffdsmart update\ufffd",
		    visibility=2,
		    item="TBD"
		)
	public static final String MACRO_SET_FEATURE_USER_MODULES_UPDATE = "UserModulesUpdate";


	/**
     * Value feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Value specific to the SETTING.<br>
     * - Value format for %set: Value specific to the SETTING.<br>
     * 
     * The description:<br>Value as per property <br>-Value format for %get: the same as that of the macro. For peripheral-like items, this is a name of device as per database.<br>-Value format for %set: matches the one entered in the text field within the inspector.<br>-For integer number (integers) items, entering the value as <FORM>:<NUMBER>is recommended, <FORM> stands for H,D,O or B, i.e.: Hex, Dec, Octal, Binary. If the format is not specified, the format as per the current item setting is applied (which leads to errors).<br>-Returns number of list elements for lists (TListItem and TListItemFromFile), setting to be carried out via #{ number of list elements}.<br>-Returns 0 (generate) or 1 (do not generate) for methods and events.<br>-Returns template name for link items, user component name for inherited items.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Value as per property <br>-Value format for %get: the same as that of the macro. For peripheral-like items, this is a name of device as per database."
		    		+ "<br>-Value format for %set: matches the one entered in the text field within the inspector."
		    		+ "<br>-For integer number (integers) items, entering the value as <FORM>:<NUMBER>is recommended, <FORM> stands for H,D,O or B, i.e.: Hex, Dec, Octal, Binary. If the format is not specified, the format as per the current item setting is applied (which leads to errors)."
		    		+ "<br>-Returns number of list elements for lists (TListItem and TListItemFromFile), setting to be carried out via #{ number of list elements}."
		    		+ "<br>-Returns 0 (generate) or 1 (do not generate) for methods and events."
		    		+ "<br>-Returns template name for link items, user component name for inherited items.",
		    visibility=0,
		    item="Property"
		)
	public static final String MACRO_SET_FEATURE_VALUE = "Value";


	/**
     * Warning feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: not supported.<br>
     * - Value format for %set: Any text string terminated with apostrophe.<br>
     * 
     * The description:<br>Works for %set only, sets the message (warning) into the item column 3. Supported in CHG and TS2 scripts only.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroSetFeatureFlags(
		    description="Works for %set only, sets the message (warning) into the item column 3. Supported in CHG and TS2 scripts only.",
		    visibility=0,
		    item="Property/Method/ Event"
		)
	public static final String MACRO_SET_FEATURE_WARNING = "Warning";
	

	/**
     * WarnIfGtr feature.<br>
     * The main characteristics:<br>
     * - Value format for %get: Warning_frequency<br>
     * - Value format for %set: Warning_frequency<br>
     * 
     * The description:<br>See corresponding feature, only %get suppported.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_INTERNAL><br>
     */
	@MacroSetFeatureFlags(
		    description="See corresponding feature, only %get suppported",
		    visibility=2,
		    item="Property CPU clock"
		)
	public static final String MACRO_SET_FEATURE_WARN_IF_GTR = "WarnIfGtr";

	
	/**
     * + macro.<br>
     * 
     * The description:<br>Will add <string2> <text> at the end of the previous line provided the resulting line does not exceed DD characters, where DD is a constant defined according to the compiler. Otherwise, a separate line will be created containing <string1> <text>. The string specification is optional; the strings are written enclosed in single quotes, however, they are generated into the text without the quotes.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroCmdFlags(
		    description="Will add &lt;string2&gt; &lt;text&gt; at the end of the previous line provided the resulting line does not exceed DD characters, where DD is a constant defined according to the compiler. Otherwise, a separate line will be created containing &lt;string1&gt &lt;text&gt;. The string specification is optional; the strings are written enclosed in single quotes, however, they are generated into the text without the quotes",
		    params={"[&lt;string1&gt;","[&lt;string2&gt;]]","&lt;text&gt;"},
		    paramsDescription={"String1","String2","Text"},
		    paramsInBrackets=false,
		    chapter="Text formating and comments",
		    visibility=0
		)
	public static final String MACRO_CMD_PLUS = "+";
	

	/**
     * ++ macro.<br>
     * 
     * The description:<br>Will add <text> to the end of the previous line regardless of the length of the resulting line.
     * 
     * When to use:<br>
     * <MACRO_USE_WHEN_NEVER_USE><br>
     */
	@MacroCmdFlags(
		    description="Will add &lt;text&gt; to the end of the previous line regardless of the length of the resulting line",
		    params={"&lt;text&gt;"},
		    paramsDescription={"Text to be added"},
		    paramsInBrackets=false,
		    chapter="Text formating and comments",
		    visibility=0
		)
	public static final String MACRO_CMD_PLUS_PLUS = "++";


}
