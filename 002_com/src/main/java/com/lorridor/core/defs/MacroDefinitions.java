package com.lorridor.core.defs;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Macro name constants and the feature-flag annotated feature names used by
 * the macro commands.
 */
public class MacroDefinitions {

    /**
     * The %get and %set commands named in the feature descriptions begin with this character.
     */
    public static final String PERCENT              = "%";

    // Command markers
    private static final String DEPRECATED_PREFIX_MACRO_CMD        = "DEPRECATED_MACRO_CMD";

    /**
     * This is private, so Class.getFields() leaves it out of the public field array gathered at
     * the bottom of this class.
     */
    private static final String PREFIX_MACRO_CMD = "MACRO_CMD";

    /**
     * Keys and values are both strings; the field is final, so it is assigned once, during class
     * initialisation, and never reassigned.
     */
    private static final Map<String, String> MACRO_COMMANDS_MAP;

    /**
     * This parameter is the digit string "1", not a number. Every parameter value here is compared
     * as text, and the mixed case ("Bean", "asm", "CREATE") is significant.
     */
    public static final String MACRO_PARAM_1 = "1";
    public static final String MACRO_PARAM_CPU = "_CPU_";
    public static final String MACRO_PARAM_ASM = "asm";
    public static final String MACRO_PARAM_BEAN_AUTOCONNECT = "Bean_autoconnect";
    public static final String MACRO_PARAM_BEAN = "Bean";
    /**
     * "CAT" is a prefix of "CATEGORY", and "ITEM" is a prefix of "ITEM_END", so all of these names
     * need exact, case-sensitive comparison.
     */
    public static final String MACRO_PARAM_CAT = "CAT";
    public static final String MACRO_PARAM_CATEGORY = "CATEGORY";
    public static final String MACRO_PARAM_CREATE = "CREATE";
    public static final String MACRO_PARAM_CONFIGURATION = "Configuration";
    public static final String MACRO_PARAM_DISABLE = "DISABLE";
    public static final String MACRO_PARAM_DESTROY = "DESTROY";
    public static final String MACRO_PARAM_DEFAULT_POSITION_OF_BEANS_INIT_CODE = "DEFAULT_POSITION_OF_BEANS_INIT_CODE";
    public static final String MACRO_PARAM_EVENT = "Event";
    public static final String MACRO_PARAM_ENABLE_IN_ALL_CONFIGURATIONS = "EnableInAllConfigurations";
    public static final String MACRO_PARAM_FIXED = "FIXED";
    public static final String MACRO_PARAM_FROMDOWN = "fromdown";
    /**
     * "from" is a prefix of "fromdown", so matching on leading characters alone would confuse the
     * two. Compare whole words.
     */
    public static final String MACRO_PARAM_FROM = "from";
    public static final String MACRO_PARAM_INSERT = "INSERT";
    public static final String MACRO_PARAM_ITEM_END = "ITEM_END";
    public static final String MACRO_PARAM_ICON_EXT_MODULE = "ICON_EXT_MODULE";
    public static final String MACRO_PARAM_ICON_USER = "ICON_USER";
    public static final String MACRO_PARAM_ITEM = "ITEM";
    public static final String MACRO_PARAM_SELECT = "SELECT";
    public static final String MACRO_PARAM_UNSELECT = "UNSELECT";

    // ----- All Features
    @MacroSetFeatureFlags(deprecated = "", description = "A family of properties in comma-separated brackets, [external, internal, RAM, ROM, FLASH, EEPROM,code,data]. For a complete list of identifiers, additional information can be found in user documentation, TaddrItem item, column of controls from CHG", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property addr", values = "")
    public static final String MACRO_SET_FEATURE_ADDR_TYPE = "AddrType";

    /**
     * When the property is <Automatic> and nothing was auto-selected, this returns an empty
     * string, not an error.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "If the property value is <Automatic>, returns auto-selected value (text) of the property in format for UI (empty string if no value auto-selected); Note: usually the same value is also displayed in the third column in case there is no warning;otherwise (if value is not <Automatic>) returns value of the property (text displayed in second column);", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property", values = "")
    public static final String MACRO_SET_FEATURE_AUTO_SELECTED_VALUE = "AutoSelectedValue";

    @MacroSetFeatureFlags(deprecated = "", description = "yes/no \ufffd if the peripheral is to be allocated or not", example = "", resultDescription = "", since = "", visibility = 1, command = "", item = "Peripheral or Address property", values = "")
    public static final String MACRO_SET_FEATURE_ALLOCATE = "Allocate";

    /**
     * This always yields yes or no, whatever symbol-generation setting the item has.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "yes/no as per item value. Returns only these two identifiers regardless of item symbol generating setting. Useful for method and event setting tests.", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Boolean property, method, event", values = "")
    public static final String MACRO_SET_FEATURE_BOOL = "Bool";

    /**
     * This is supported for %get only. It returns the item symbol when every item has one, and
     * yes/no otherwise.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Supported for %get command only. If a symbol is defined for each item, will return this very symbol; in the reverse case, it will return yes/no.", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Boolean group", values = "")
    public static final String MACRO_SET_FEATURE_BOOL_VALUE = "BoolValue";

    @MacroSetFeatureFlags(deprecated = "", description = "Sets a directory to which a selected path is to be set relatively", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Directory like property", values = "")
    public static final String MACRO_SET_FEATURE_BASE_DIR = "BaseDir";

    /**
     * This constant has no MacroSetFeatureFlags annotation, so reading that annotation from its
     * Field yields null, unlike its annotated neighbours.
     */
    public static final String MACRO_SET_FEATURE_COMPONENT_ENABLED            = "ComponentEnabled";

    /**
     * Lo and Hi form a pair: Lo must not exceed Hi, and neither supports %get. For example, Lo=10
     * with Hi=5 is not allowed.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Sets limits for custom value. %get is not supported. It is not allowed to set CustomValueRangeLo>CustomValueRageHi", example = "", resultDescription = "", since = "", visibility = 1, command = "", item = "Property enum", values = "")
    public static final String MACRO_SET_FEATURE_CUSTOM_VALUE_RANGE_LO = "CustomValueRangeLo";

    @MacroSetFeatureFlags(deprecated = "", description = "Sets limits for custom value. %get is not supported. It is not allowed to set CustomValueRangeLo>CustomValueRageHi", example = "", resultDescription = "", since = "", visibility = 1, command = "", item = "Property enum", values = "")
    public static final String MACRO_SET_FEATURE_CUSTOM_VALUE_RANGE_HI = "CustomValueRangeHi";

    /**
     * An empty reason means the group is not disabled from the script, so an empty text is a valid
     * "enabled" setting rather than a missing value.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Allows disable content of the conditional group with the specified reason (the reason may be displayed in the UI). Empty text means, the group shall not be disabled from the script.", example = "", resultDescription = "", since = "", visibility = 1, command = "", item = "peripheral-feature conditional group", values = "")
    public static final String MACRO_SET_FEATURE_CONTENT_DISABLED_REASON = "ContentDisabledReason";

    /**
     * This works together with ControlledTimingCfgFromPropertySymbol. This first value is NULL
     * when the feature is unused, while the second one is an empty string in that case.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Supported for %get command only. If a symbol is defined for each item, will return this very symbol; in the reverse case, it will return yes/no.Selects the timing property in referenced components, where the timing is applied. First value represents symbol for property for inheritance or link to shared component, NULL if the feature is not used. Second value represents symbol of the timing property in referenced components, empty string if the feature is not used.", example = "", resultDescription = "", since = "", visibility = 1, command = "", item = "Property timing", values = "")
    public static final String MACRO_SET_FEATURE_CONTROLLED_TIMING_CFG_FROM_COMPONENT_REF = "ControlledTimingCfgFromComponentRef";

    /**
     * When the feature is unused, this second value of the pair is an empty string, not NULL.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Supported for %get command only. If a symbol is defined for each item, will return this very symbol; in the reverse case, it will return yes/no.Selects the timing property in referenced components, where the timing is applied. First value represents symbol for property for inheritance or link to shared component, NULL if the feature is not used. Second value represents symbol of the timing property in referenced components, empty string if the feature is not used.", example = "", resultDescription = "", since = "", visibility = 1, command = "", item = "Property timing", values = "")
    public static final String MACRO_SET_FEATURE_CONTROLLED_TIMING_CFG_FROM_PROPERTY_SYMBOL = "ControlledTimingCfgFromPropertySymbol";

    @MacroSetFeatureFlags(deprecated = "", description = "The pin property may control configuration of another property in inherited or linked component (see ControlledPeripheralPropertySymbol for details). This feature represents symbol of property for inheritance of sharing, that specified controlled component.", example = "", resultDescription = "", since = "", visibility = 1, command = "", item = "Pin property", values = "")
    public static final String MACRO_SET_FEATURE_CONTROLLED_PERIPHERAL_COMPONENT_REF = "ControlledPeripheralComponentRef";

    @MacroSetFeatureFlags(deprecated = "", description = "The pin property may control configuration of another property in inherited or linked component \ufffd in this case drop down list is displayed from controlled property and value is applied to controlled property. Also pin sharing is synchronized. The feature represents symbol of the controlled property in controlled component (see also ControlledPeripheralComponentRef).", example = "", resultDescription = "", since = "", visibility = 1, command = "", item = "Pin property", values = "")
    public static final String MACRO_SET_FEATURE_CONTROLLED_PERIPHERAL_PROPERTY_SYMBOL = "ControlledPeripheralPropertySymbol";

    @MacroSetFeatureFlags(deprecated = "", description = "\tValue as per property that is in a disabled item group. The value updates prior return (via autoconnect) when necessary and if required by the item. Can only be used for %get.", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Peripheral property ", values = "")
    public static final String MACRO_SET_FEATURE_DISABLED_VALUE = "DisabledValue";

    /**
     * The index must lie in 0..ItemsCount-1. For example, an enum with 3 items accepts only
     * indices 0, 1 and 2. %set is not supported.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Returns defined value for selected index (decimal number from range [0..ItemsCount-1]; %set is not supported", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property enum or enum-group", values = "")
    public static final String MACRO_SET_FEATURE_DEFINED_VALUE_FROM_INDEX = "DefinedValueFromIndex";

    @MacroSetFeatureFlags(deprecated = "", description = "Deletes an item with specified index from the list, works only for %set", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property TListItem and TListItemFromFile", values = "")
    public static final String MACRO_SET_FEATURE_DELETE_ITEM_INDEX = "DeleteItemIndex";

    /**
     * Of the visibility values used in this class, only this entry uses 2. Changing the value is
     * advised only during project creation.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Access to Option \ufffd Project Options \ufffdEvent module(s) update. It is recommended to change value only during project creation; otherwise the value should be only checked. Index=0 stands for \ufffddo not change\ufffd Index=3 stands for \ufffdsmart update\ufffdIndex=4 stands for \ufffddo not generate\ufffd", example = "", resultDescription = "", since = "", visibility = 2, command = "", item = "ProjectOption", values = "")
    public static final String MACRO_SET_FEATURE_EVENT_MODULES_UPDATE = "EventModulesUpdate";

    /**
     * This is read-only: %set is not supported.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Returns declaration (header) of the method; %set not supporteds", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Method/event", values = "")
    public static final String MACRO_SET_FEATURE_EVENT_DECLARATION = "EventDeclaration";

    /**
     * The bracketed number selects the parameter, starting at 0. Valid indices run up to
     * EventParamCount minus one.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Returns ANSI-C type of the selected parameter; %set not supporteds", example = "%get(OnInterrupt,EventParamAnsiCType[0]", resultDescription = "", since = "RT5.1", visibility = 0, command = "", item = "Event", values = "")
    public static final String MACRO_SET_FEATURE_EVENT_PARAM_ANSIC_TYPE = "EventParamAnsiCType";

    /**
     * This is the upper bound for the bracketed index used by EventParamName, EventParamType and
     * EventParamAnsiCType.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Returns number of event parameters; %set not supporteds", example = "%get(OnInterrupt,EventParamCount", resultDescription = "", since = "RT5.1", visibility = 0, command = "%get", item = "Event", values = "")
    public static final String MACRO_SET_FEATURE_EVENT_PARAM_COUNT = "EventParamCount";

    @MacroSetFeatureFlags(deprecated = "", description = "Returns name of the selected parameter; %set not supporteds", example = "%get(OnInterrupt,EventParamName[0]", resultDescription = "", since = "RT5.1", visibility = 0, command = "", item = "Event", values = "")
    public static final String MACRO_SET_FEATURE_EVENT_PARAM_NAME = "EventParamName";

    @MacroSetFeatureFlags(deprecated = "", description = "Returns type of the selected parameter in the form, how it is stored in the .bean file; %set not supporteds", example = "%get(OnInterrupt,EventParamType[0]", resultDescription = "", since = "RT5.1", visibility = 0, command = "", item = "Event", values = "")
    public static final String MACRO_SET_FEATURE_EVENT_PARAM_TYPE = "EventParamType";

    @MacroSetFeatureFlags(deprecated = "", description = "yes/no, based on the item status (unpacked/packed)", example = "", resultDescription = "", since = "", visibility = 0, command = "All group property", item = "", values = "")
    public static final String MACRO_SET_FEATURE_EXPANDED = "Expanded";

    /**
     * The error text runs to the end of the line, so nothing may follow it on that line.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Will generate an error message to be displayed in the error window, error text will read as &lt;error_msg&gt;until the end of line", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property", values = "")
    public static final String MACRO_SET_FEATURE_ERROR = "Error";

    /**
     * The question mark is part of the feature name, so a lookup has to include it; "Exists" alone
     * does not equal this value.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Returns yes/no based on whether the item exists within the component or not", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property/Method/ Event", values = "")
    public static final String MACRO_SET_FEATURE_EXISTS = "Exists?";

    /**
     * Only items that show no value in column 3 accept this text. Unlike CHG errors, it is kept
     * when CHG runs again.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Writes in the inspector column 3, the write will be enabled only for items displaying implicitly no value in the column 3. The text will not disappear in the case of new CHG passing, while for instance errors from CHG will be deleted in the case of new passing.If the text is enclosed within<tt> </tt>, it will be displayed using Courier font with a constant character width.The following item types will display ExtraText from CHG in the column 3 with added specific information on item setting: \ufffdCPU frequency\ufffd.", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property", values = "")
    public static final String MACRO_SET_FEATURE_EXTRA_TEXT = "ExtraText";

    /**
     * Index 0 and 1 are the only documented values for this option.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Access to Option \ufffd Project Options \ufffd Generate ISR. It is recommended to change value only during project creation; otherwise the value should be only checked. Index=0 stands for \ufffdNo\ufffd Index=1 stands for \ufffdYes\ufffd", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "ProjectOption", values = "")
    public static final String MACRO_SET_FEATURE_GENERATE_ISR = "GenerateISR";

    /**
     * This constant is unannotated, so code reading MacroSetFeatureFlags from public fields must
     * handle a null result here.
     */
    public static final String MACRO_SET_FEATURE_HW_PRIORITIES_ONLY           = "HW_PrioritiesOnly";

    /**
     * This is read-only and returns HTML, not plain text.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Gets description of the property in HTML format. %set is not supported.", resultDescription = "", example = "", since = "", visibility = 0, command = "", item = "Property", values = "")
    public static final String MACRO_SET_FEATURE_HTML_HINT = "HtmlHint";

    /**
     * %set is ignored once the property was already supported in the component during CHG
     * execution. It only takes effect the first time, and %get is not supported.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "%get not supported. %set works same as feature Value, but only in case the property was not supported in the component yet during CHG execution; otherwise the command is ignored", example = "%set symbol InitializationValue No-initialization", resultDescription = "", since = "RT6", visibility = 0, command = "", item = "Property", values = "")
    public static final String MACRO_SET_FEATURE_INITIALIZATION_VALUE = "InitializationValue";

    /**
     * This constant is unannotated, like ComponentEnabled and HW_PrioritiesOnly.
     */
    public static final String MACRO_SET_FEATURE_ITEMS_NAME_FIRST_INDEX       = "ItemsNameFirstIndex";

    /**
     * This has no MacroSetFeatureFlags annotation, and the IntType entry states that IntUsed is
     * replaced by InterruptUsageStrategy.
     */
    public static final String MACRO_SET_FEATURE_INT_USED                     = "IntUsed";

    /**
     * For pin properties this also returns yes when no pin is routed, so yes does not imply a
     * selected pin. %set is not supported.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Return <tt>yes</tt> if the property is set to %lt;Automatic&gt; and default value is selected without any user requirement for register modification; for pin properties returns <tt>yes</tt> also if no pin is routed; returns <tt>no</tt> in all other cases. This is designed to detect, if the value is selected based on after reset register configuration without any user requirement for modification. <tt>%set</tt> is not supported", example = "%if %get(symbol,IsDefaultValueAutoSelected)='yes'", resultDescription = "yes or no", since = "RT6", visibility = 0, command = "", item = "Property", values = "")
    public static final String MACRO_SET_FEATURE_IS_DEFAULT_VALUE_AUTO_SELECTED = "IsDefaultValueAutoSelected";

    /**
     * This feature is %get only. Reading it has a side effect: any error set from CHG/TST on the
     * item is deleted.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Works only for %get, will return yes if the item contains an error due to PE, or no in other cases. Any possible error from CHG/TST is deleted.", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property/Method/ Event", values = "")
    public static final String MACRO_SET_FEATURE_IS_ERROR = "IsError";

    /**
     * The item has to exist before this is queried. Use Exists? first when unsure.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Returns yes/no depending on whether the item is enabled in the current component setting or not (i.e. will return 'yes' if the item is not version-specific for other CPUs, not contained in a disabled boolean group, or disabled within the enumeration group). The item has to exist.", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property/Method/ Event", values = "")
    public static final String MACRO_SET_FEATURE_IS_ENABLED = "IsEnabled";

    /**
     * For boolean items the index is inverted compared with the usual convention: 0 means true and
     * 1 means false.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Enumerating item index Boolean: 0 for true or 1 for false", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property list Property enum or bool or peripheral", values = "")
    public static final String MACRO_SET_FEATURE_INDEX = "Index";

    /**
     * When the defined value is not found, %get returns -1. Otherwise it returns the matching
     * item's index, which is always 0 or more.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Sets item Index as per defined value (i.e. converts the value defined to Index). If the value is not defined, it will set Index to \ufffd1 (deletes the values), for enumeration group preserves current valueFunction %get(_,IndexFromDefinedValue[def]) returns value -1 if defined value def not found, otherwise index of the corresponding item (decimal integer >=0);", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property enum, enumeration-group or bool", values = "")
    public static final String MACRO_SET_FEATURE_INDEX_FROM_DEFINED_VALUE = "IndexFromDefinedValue";

    /**
     * This is %set only, with the form: %set <symbol> IndexError <index> <message>.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Sets an error message (or more specifically warning) to the count value with index specified. %set <symbol> IndexError <index> <message>Does not work for %get. In addition, to display the icons in the value selection, the IconPopup needs to be set within BW. Setting for all errors will be deleted if item type is changed.", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property enum or bool or enum group or bool group", values = "")
    public static final String MACRO_SET_FEATURE_INDEX_ERROR = "IndexError";

    /**
     * The description is the same as for IndexError. Per that text, every index error setting is
     * dropped if the item type changes.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Sets an error message (or more specifically warning) to the count value with index specified. %set <symbol> IndexError <index> <message>Does not work for %get. In addition, to display the icons in the value selection, the IconPopup needs to be set within BW. Setting for all errors will be deleted if item type is changed.", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property enum or bool or enum group or bool group", values = "")
    public static final String MACRO_SET_FEATURE_INDEX_WARNING = "IndexWarning";

    @MacroSetFeatureFlags(deprecated = "", description = "Returns a count of possible enumeration values.", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property enum or bool or peripheral", values = "")
    public static final String MACRO_SET_FEATURE_ITEMS_COUNT = "ItemsCount";

    /**
     * Any list already on the item is deleted before editing. Afterwards the list is filled up to
     * the minimum number of items.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "File name (including extension) with item definition, relative path to components root directory).If a list has been assigned to the item, it is deleted before editing. Once edited, the list will be completed to the minimum number of items.", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property ListItemFromFile", values = "")
    public static final String MACRO_SET_FEATURE_ITEM_FILE = "ItemFile";

    /**
     * Changing the file reloads the item count and configuration from the previous configuration.
     * Read-only items are not stored, so they are not restored.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "File name (including extension) with item definition, relative path to components root directory). If the file is changed, number of items and items configuration is re-loaded from previous configuration (read-only items are not stored for reload). If the file does not exists, Processor Expert displays error message.", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property ListItemFromFile", values = "")
    public static final String MACRO_SET_FEATURE_ITEM_FILE_RELOAD_CONTENT = "ItemFile_ReloadContent";

    /**
     * The accepted levels are listed in the description, and changing the level causes the
     * inspector to redraw.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Setting an item visibility level: BASIC, ADVANCED, EXPERT, \ufffd@ HIDDEN @\ufffd.I recommend using this as least as possible as this may cause the inspector flashing and user confusing in editing (the user will not see the item that is described in the documentation).", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property, method or event", values = "")
    public static final String MACRO_SET_FEATURE_ITEM_LEVEL = "ItemLevel";

    @MacroSetFeatureFlags(deprecated = "", description = "Additional information can be found in user documentation for details about possibilities for modification of string-list value using %set command. Editing will immediately update the list of items displayed.%get not supported so far.", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property import from CPU", values = "")
    public static final String MACRO_SET_FEATURE_IMPORT_SYMBOLS = "ImportSymbols";

    @MacroSetFeatureFlags(deprecated = "", description = "Affects features of interrupt property: type of the interrupt vector and if the vector is used by the component; IntUsed replaced by InterruptUsageStrategy", example = "", resultDescription = "", since = "", visibility = 1, command = "", item = "TIntrItem", values = "")
    public static final String MACRO_SET_FEATURE_INT_TYPE = "IntType";

    @MacroSetFeatureFlags(deprecated = "", description = "Specifies usage of the interrupt vector by the property. Supported values are: <br> -NOT_USED <br> -USED_IF_NOT_ELSEWHERE <br> -USED_NOT_EXCLUSIVELY <br> -USED_EXCLUSIVELY <br>", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "TIntrItem", values = "")
    public static final String MACRO_SET_FEATURE_INTERRUPT_USAGE_STRATEGY = "InterruptUsageStrategy";

    /**
     * This only has an effect when the .bean file lists the LightErrorsSupported option. %get is
     * not supported.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Sets light error to the property. %get not supported.Light errors are supported only if option LightErrorsSupported is listed in the options of the .bean file (see PEx_Data\\Config\\XMLSpec\\Component.xsd).", example = "", resultDescription = "", since = "", visibility = 0, command = "", item = "Property", values = "")
    public static final String MACRO_SET_FEATURE_LIGHT_ERROR = "LightError";


    // /////////////////////////////////////////////////////////////////////////
    // Static fields
    // /////////////////////////////////////////////////////////////////////////

    private static Field[] FIELDS = MacroDefinitions.class.getFields();
}
