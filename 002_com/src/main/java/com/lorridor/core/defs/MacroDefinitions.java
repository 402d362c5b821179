package com.lorridor.core.defs;

import java.lang.reflect.Field;
import java.util.Map;
import com.lorridor.utils.UtilsText;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
/**
 * Macro name constants and the feature-flag annotated feature names used by
 * the macro commands.
 * <p>
 * Holds the names of the %set/%get features and of the "+" and "++" command macros, each as a
 * public static final String.
 * <p>
 * Declares macro command name constants, each with its documentation annotation, covering text formatting,
 * list handling, component functions, CPU package and pin queries, and register queries.
 * <p>
 * Each constant holds a macro command name, and its MacroCmdFlags annotation carries the chapter,
 * parameters and description listed for that command.
 * <p>
 * Macro command name constants, each annotated with its documentation metadata.
 * <p>
 * Names of the macro-processor commands, each annotated with its documentation metadata.
 * <p>
 * Each public String constant names one macro command by its value, and its MacroCmdFlags
 * annotation holds the help text for it. Every public field is read by reflection and cast to
 * String, both in the static block and in the getters. A public field of another type would throw
 * ClassCastException during class initialization, and that exception is not caught.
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
    @MacroSetFeatureFlags(deprecated = "", description = "A family of properties in comma-separated brackets, [external, internal, RAM, ROM, FLASH, EEPROM,code,data]. For a complete list of identifiers, additional information can be found in user documentation, TaddrItem item, column of controls from CHG", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property addr", values = "")
    public static final String MACRO_SET_FEATURE_ADDR_TYPE = "AddrType";

    /**
     * When the property is <Automatic> and nothing was auto-selected, this returns an empty
     * string, not an error.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "If the property value is <Automatic>, returns auto-selected value (text) of the property in format for UI (empty string if no value auto-selected); Note: usually the same value is also displayed in the third column in case there is no warning;otherwise (if value is not <Automatic>) returns value of the property (text displayed in second column);", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property", values = "")
    public static final String MACRO_SET_FEATURE_AUTO_SELECTED_VALUE = "AutoSelectedValue";

    @MacroSetFeatureFlags(deprecated = "", description = "yes/no \ufffd if the peripheral is to be allocated or not", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT, command = "", item = "Peripheral or Address property", values = "")
    public static final String MACRO_SET_FEATURE_ALLOCATE = "Allocate";

    /**
     * This always yields yes or no, whatever symbol-generation setting the item has.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "yes/no as per item value. Returns only these two identifiers regardless of item symbol generating setting. Useful for method and event setting tests.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Boolean property, method, event", values = "")
    public static final String MACRO_SET_FEATURE_BOOL = "Bool";

    /**
     * This is supported for %get only. It returns the item symbol when every item has one, and
     * yes/no otherwise.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Supported for %get command only. If a symbol is defined for each item, will return this very symbol; in the reverse case, it will return yes/no.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Boolean group", values = "")
    public static final String MACRO_SET_FEATURE_BOOL_VALUE = "BoolValue";

    @MacroSetFeatureFlags(deprecated = "", description = "Sets a directory to which a selected path is to be set relatively", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Directory like property", values = "")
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
    @MacroSetFeatureFlags(deprecated = "", description = "Sets limits for custom value. %get is not supported. It is not allowed to set CustomValueRangeLo>CustomValueRageHi", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT, command = "", item = "Property enum", values = "")
    public static final String MACRO_SET_FEATURE_CUSTOM_VALUE_RANGE_LO = "CustomValueRangeLo";

    @MacroSetFeatureFlags(deprecated = "", description = "Sets limits for custom value. %get is not supported. It is not allowed to set CustomValueRangeLo>CustomValueRageHi", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT, command = "", item = "Property enum", values = "")
    public static final String MACRO_SET_FEATURE_CUSTOM_VALUE_RANGE_HI = "CustomValueRangeHi";

    /**
     * An empty reason means the group is not disabled from the script, so an empty text is a valid
     * "enabled" setting rather than a missing value.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Allows disable content of the conditional group with the specified reason (the reason may be displayed in the UI). Empty text means, the group shall not be disabled from the script.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT, command = "", item = "peripheral-feature conditional group", values = "")
    public static final String MACRO_SET_FEATURE_CONTENT_DISABLED_REASON = "ContentDisabledReason";

    /**
     * This works together with ControlledTimingCfgFromPropertySymbol. This first value is NULL
     * when the feature is unused, while the second one is an empty string in that case.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Supported for %get command only. If a symbol is defined for each item, will return this very symbol; in the reverse case, it will return yes/no.Selects the timing property in referenced components, where the timing is applied. First value represents symbol for property for inheritance or link to shared component, NULL if the feature is not used. Second value represents symbol of the timing property in referenced components, empty string if the feature is not used.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT, command = "", item = "Property timing", values = "")
    public static final String MACRO_SET_FEATURE_CONTROLLED_TIMING_CFG_FROM_COMPONENT_REF = "ControlledTimingCfgFromComponentRef";

    /**
     * When the feature is unused, this second value of the pair is an empty string, not NULL.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Supported for %get command only. If a symbol is defined for each item, will return this very symbol; in the reverse case, it will return yes/no.Selects the timing property in referenced components, where the timing is applied. First value represents symbol for property for inheritance or link to shared component, NULL if the feature is not used. Second value represents symbol of the timing property in referenced components, empty string if the feature is not used.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT, command = "", item = "Property timing", values = "")
    public static final String MACRO_SET_FEATURE_CONTROLLED_TIMING_CFG_FROM_PROPERTY_SYMBOL = "ControlledTimingCfgFromPropertySymbol";

    @MacroSetFeatureFlags(deprecated = "", description = "The pin property may control configuration of another property in inherited or linked component (see ControlledPeripheralPropertySymbol for details). This feature represents symbol of property for inheritance of sharing, that specified controlled component.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT, command = "", item = "Pin property", values = "")
    public static final String MACRO_SET_FEATURE_CONTROLLED_PERIPHERAL_COMPONENT_REF = "ControlledPeripheralComponentRef";

    @MacroSetFeatureFlags(deprecated = "", description = "The pin property may control configuration of another property in inherited or linked component \ufffd in this case drop down list is displayed from controlled property and value is applied to controlled property. Also pin sharing is synchronized. The feature represents symbol of the controlled property in controlled component (see also ControlledPeripheralComponentRef).", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT, command = "", item = "Pin property", values = "")
    public static final String MACRO_SET_FEATURE_CONTROLLED_PERIPHERAL_PROPERTY_SYMBOL = "ControlledPeripheralPropertySymbol";

    @MacroSetFeatureFlags(deprecated = "", description = "\tValue as per property that is in a disabled item group. The value updates prior return (via autoconnect) when necessary and if required by the item. Can only be used for %get.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Peripheral property ", values = "")
    public static final String MACRO_SET_FEATURE_DISABLED_VALUE = "DisabledValue";

    /**
     * The index must lie in 0..ItemsCount-1. For example, an enum with 3 items accepts only
     * indices 0, 1 and 2. %set is not supported.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Returns defined value for selected index (decimal number from range [0..ItemsCount-1]; %set is not supported", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property enum or enum-group", values = "")
    public static final String MACRO_SET_FEATURE_DEFINED_VALUE_FROM_INDEX = "DefinedValueFromIndex";

    @MacroSetFeatureFlags(deprecated = "", description = "Deletes an item with specified index from the list, works only for %set", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property TListItem and TListItemFromFile", values = "")
    public static final String MACRO_SET_FEATURE_DELETE_ITEM_INDEX = "DeleteItemIndex";

    /**
     * Of the visibility values used in this class, only this entry uses 2. Changing the value is
     * advised only during project creation.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Access to Option \ufffd Project Options \ufffdEvent module(s) update. It is recommended to change value only during project creation; otherwise the value should be only checked. Index=0 stands for \ufffddo not change\ufffd Index=3 stands for \ufffdsmart update\ufffdIndex=4 stands for \ufffddo not generate\ufffd", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_INTERNAL, command = "", item = "ProjectOption", values = "")
    public static final String MACRO_SET_FEATURE_EVENT_MODULES_UPDATE = "EventModulesUpdate";

    /**
     * This is read-only: %set is not supported.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Returns declaration (header) of the method; %set not supporteds", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Method/event", values = "")
    public static final String MACRO_SET_FEATURE_EVENT_DECLARATION = "EventDeclaration";

    /**
     * The bracketed number selects the parameter, starting at 0. Valid indices run up to
     * EventParamCount minus one.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Returns ANSI-C type of the selected parameter; %set not supporteds", example = "%get(OnInterrupt,EventParamAnsiCType[0]", resultDescription = "", since = "RT5.1", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Event", values = "")
    public static final String MACRO_SET_FEATURE_EVENT_PARAM_ANSIC_TYPE = "EventParamAnsiCType";

    /**
     * This is the upper bound for the bracketed index used by EventParamName, EventParamType and
     * EventParamAnsiCType.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Returns number of event parameters; %set not supporteds", example = "%get(OnInterrupt,EventParamCount", resultDescription = "", since = "RT5.1", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "%get", item = "Event", values = "")
    public static final String MACRO_SET_FEATURE_EVENT_PARAM_COUNT = "EventParamCount";

    @MacroSetFeatureFlags(deprecated = "", description = "Returns name of the selected parameter; %set not supporteds", example = "%get(OnInterrupt,EventParamName[0]", resultDescription = "", since = "RT5.1", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Event", values = "")
    public static final String MACRO_SET_FEATURE_EVENT_PARAM_NAME = "EventParamName";

    @MacroSetFeatureFlags(deprecated = "", description = "Returns type of the selected parameter in the form, how it is stored in the .bean file; %set not supporteds", example = "%get(OnInterrupt,EventParamType[0]", resultDescription = "", since = "RT5.1", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Event", values = "")
    public static final String MACRO_SET_FEATURE_EVENT_PARAM_TYPE = "EventParamType";

    @MacroSetFeatureFlags(deprecated = "", description = "yes/no, based on the item status (unpacked/packed)", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "All group property", item = "", values = "")
    public static final String MACRO_SET_FEATURE_EXPANDED = "Expanded";

    /**
     * The error text runs to the end of the line, so nothing may follow it on that line.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Will generate an error message to be displayed in the error window, error text will read as &lt;error_msg&gt;until the end of line", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property", values = "")
    public static final String MACRO_SET_FEATURE_ERROR = "Error";

    /**
     * The question mark is part of the feature name, so a lookup has to include it; "Exists" alone
     * does not equal this value.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Returns yes/no based on whether the item exists within the component or not", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property/Method/ Event", values = "")
    public static final String MACRO_SET_FEATURE_EXISTS = "Exists?";

    /**
     * Only items that show no value in column 3 accept this text. Unlike CHG errors, it is kept
     * when CHG runs again.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Writes in the inspector column 3, the write will be enabled only for items displaying implicitly no value in the column 3. The text will not disappear in the case of new CHG passing, while for instance errors from CHG will be deleted in the case of new passing.If the text is enclosed within<tt> </tt>, it will be displayed using Courier font with a constant character width.The following item types will display ExtraText from CHG in the column 3 with added specific information on item setting: \ufffdCPU frequency\ufffd.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property", values = "")
    public static final String MACRO_SET_FEATURE_EXTRA_TEXT = "ExtraText";

    /**
     * Index 0 and 1 are the only documented values for this option.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Access to Option \ufffd Project Options \ufffd Generate ISR. It is recommended to change value only during project creation; otherwise the value should be only checked. Index=0 stands for \ufffdNo\ufffd Index=1 stands for \ufffdYes\ufffd", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "ProjectOption", values = "")
    public static final String MACRO_SET_FEATURE_GENERATE_ISR = "GenerateISR";

    /**
     * This constant is unannotated, so code reading MacroSetFeatureFlags from public fields must
     * handle a null result here.
     */
    public static final String MACRO_SET_FEATURE_HW_PRIORITIES_ONLY           = "HW_PrioritiesOnly";

    /**
     * This is read-only and returns HTML, not plain text.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Gets description of the property in HTML format. %set is not supported.", resultDescription = "", example = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property", values = "")
    public static final String MACRO_SET_FEATURE_HTML_HINT = "HtmlHint";

    /**
     * %set is ignored once the property was already supported in the component during CHG
     * execution. It only takes effect the first time, and %get is not supported.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "%get not supported. %set works same as feature Value, but only in case the property was not supported in the component yet during CHG execution; otherwise the command is ignored", example = "%set symbol InitializationValue No-initialization", resultDescription = "", since = "RT6", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property", values = "")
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
    @MacroSetFeatureFlags(deprecated = "", description = "Return <tt>yes</tt> if the property is set to %lt;Automatic&gt; and default value is selected without any user requirement for register modification; for pin properties returns <tt>yes</tt> also if no pin is routed; returns <tt>no</tt> in all other cases. This is designed to detect, if the value is selected based on after reset register configuration without any user requirement for modification. <tt>%set</tt> is not supported", example = "%if %get(symbol,IsDefaultValueAutoSelected)='yes'", resultDescription = "yes or no", since = "RT6", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property", values = "")
    public static final String MACRO_SET_FEATURE_IS_DEFAULT_VALUE_AUTO_SELECTED = "IsDefaultValueAutoSelected";

    /**
     * This feature is %get only. Reading it has a side effect: any error set from CHG/TST on the
     * item is deleted.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Works only for %get, will return yes if the item contains an error due to PE, or no in other cases. Any possible error from CHG/TST is deleted.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property/Method/ Event", values = "")
    public static final String MACRO_SET_FEATURE_IS_ERROR = "IsError";

    /**
     * The item has to exist before this is queried. Use Exists? first when unsure.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Returns yes/no depending on whether the item is enabled in the current component setting or not (i.e. will return 'yes' if the item is not version-specific for other CPUs, not contained in a disabled boolean group, or disabled within the enumeration group). The item has to exist.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property/Method/ Event", values = "")
    public static final String MACRO_SET_FEATURE_IS_ENABLED = "IsEnabled";

    /**
     * For boolean items the index is inverted compared with the usual convention: 0 means true and
     * 1 means false.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Enumerating item index Boolean: 0 for true or 1 for false", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property list Property enum or bool or peripheral", values = "")
    public static final String MACRO_SET_FEATURE_INDEX = "Index";

    /**
     * When the defined value is not found, %get returns -1. Otherwise it returns the matching
     * item's index, which is always 0 or more.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Sets item Index as per defined value (i.e. converts the value defined to Index). If the value is not defined, it will set Index to \ufffd1 (deletes the values), for enumeration group preserves current valueFunction %get(_,IndexFromDefinedValue[def]) returns value -1 if defined value def not found, otherwise index of the corresponding item (decimal integer >=0);", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property enum, enumeration-group or bool", values = "")
    public static final String MACRO_SET_FEATURE_INDEX_FROM_DEFINED_VALUE = "IndexFromDefinedValue";

    /**
     * This is %set only, with the form: %set <symbol> IndexError <index> <message>.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Sets an error message (or more specifically warning) to the count value with index specified. %set <symbol> IndexError <index> <message>Does not work for %get. In addition, to display the icons in the value selection, the IconPopup needs to be set within BW. Setting for all errors will be deleted if item type is changed.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property enum or bool or enum group or bool group", values = "")
    public static final String MACRO_SET_FEATURE_INDEX_ERROR = "IndexError";

    /**
     * The description is the same as for IndexError. Per that text, every index error setting is
     * dropped if the item type changes.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Sets an error message (or more specifically warning) to the count value with index specified. %set <symbol> IndexError <index> <message>Does not work for %get. In addition, to display the icons in the value selection, the IconPopup needs to be set within BW. Setting for all errors will be deleted if item type is changed.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property enum or bool or enum group or bool group", values = "")
    public static final String MACRO_SET_FEATURE_INDEX_WARNING = "IndexWarning";

    @MacroSetFeatureFlags(deprecated = "", description = "Returns a count of possible enumeration values.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property enum or bool or peripheral", values = "")
    public static final String MACRO_SET_FEATURE_ITEMS_COUNT = "ItemsCount";

    /**
     * Any list already on the item is deleted before editing. Afterwards the list is filled up to
     * the minimum number of items.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "File name (including extension) with item definition, relative path to components root directory).If a list has been assigned to the item, it is deleted before editing. Once edited, the list will be completed to the minimum number of items.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property ListItemFromFile", values = "")
    public static final String MACRO_SET_FEATURE_ITEM_FILE = "ItemFile";

    /**
     * Changing the file reloads the item count and configuration from the previous configuration.
     * Read-only items are not stored, so they are not restored.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "File name (including extension) with item definition, relative path to components root directory). If the file is changed, number of items and items configuration is re-loaded from previous configuration (read-only items are not stored for reload). If the file does not exists, Processor Expert displays error message.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property ListItemFromFile", values = "")
    public static final String MACRO_SET_FEATURE_ITEM_FILE_RELOAD_CONTENT = "ItemFile_ReloadContent";

    /**
     * The accepted levels are listed in the description, and changing the level causes the
     * inspector to redraw.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Setting an item visibility level: BASIC, ADVANCED, EXPERT, \ufffd@ HIDDEN @\ufffd.I recommend using this as least as possible as this may cause the inspector flashing and user confusing in editing (the user will not see the item that is described in the documentation).", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property, method or event", values = "")
    public static final String MACRO_SET_FEATURE_ITEM_LEVEL = "ItemLevel";

    @MacroSetFeatureFlags(deprecated = "", description = "Additional information can be found in user documentation for details about possibilities for modification of string-list value using %set command. Editing will immediately update the list of items displayed.%get not supported so far.", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property import from CPU", values = "")
    public static final String MACRO_SET_FEATURE_IMPORT_SYMBOLS = "ImportSymbols";

    @MacroSetFeatureFlags(deprecated = "", description = "Affects features of interrupt property: type of the interrupt vector and if the vector is used by the component; IntUsed replaced by InterruptUsageStrategy", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT, command = "", item = "TIntrItem", values = "")
    public static final String MACRO_SET_FEATURE_INT_TYPE = "IntType";

    @MacroSetFeatureFlags(deprecated = "", description = "Specifies usage of the interrupt vector by the property. Supported values are: <br> -NOT_USED <br> -USED_IF_NOT_ELSEWHERE <br> -USED_NOT_EXCLUSIVELY <br> -USED_EXCLUSIVELY <br>", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "TIntrItem", values = "")
    public static final String MACRO_SET_FEATURE_INTERRUPT_USAGE_STRATEGY = "InterruptUsageStrategy";

    /**
     * This only has an effect when the .bean file lists the LightErrorsSupported option. %get is
     * not supported.
     */
    @MacroSetFeatureFlags(deprecated = "", description = "Sets light error to the property. %get not supported.Light errors are supported only if option LightErrorsSupported is listed in the options of the .bean file (see PEx_Data\\Config\\XMLSpec\\Component.xsd).", example = "", resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC, command = "", item = "Property", values = "")
    public static final String MACRO_SET_FEATURE_LIGHT_ERROR = "LightError";


    // /////////////////////////////////////////////////////////////////////////
    // Static fields
    // /////////////////////////////////////////////////////////////////////////

    private static Field[] FIELDS = MacroDefinitions.class.getFields();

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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_INTERNAL,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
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
		    visibility=MacroCmdFlags.VISIBILITY_INTERNAL,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC,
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
		    visibility=MacroCmdFlags.VISIBILITY_INTERNAL,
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC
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
		    visibility=MacroCmdFlags.VISIBILITY_PUBLIC
		)
	public static final String MACRO_CMD_PLUS_PLUS = "++";
    /**
     * Every value here is a compile-time constant, so Java copies it into each class that uses it;
     * changing a value means recompiling those classes too. In params, entry i is described by
     * paramsDescription entry i, so the two arrays stay the same length. Angle brackets in the
     * annotation text are written as HTML entities, like the rest of the entries.
     */
    @MacroCmdFlags(
            chapter = "Text formating and comments",
            params = {"[&lt;num&gt;]", "[&lt;string1&gt;", "[&lt;string2&gt;]]", "&lt;text&gt;"},
            paramsDescription = {"Lenght of the resulting line", "String1", "String2", "Text"},
            description = "Operates in the same way as %+, in addition, this splits the text automatically into the block by words (word separators: space, full stop, semicolon, exclamation mark, question mark, colon, comma, right bracket); the string1 parameter is mandatory; the optional num parameter provides the length of the resulting line, on which the text is to be broken;"
    )
    public static final String MACRO_CMD_PLUS_NUM = "+#";

    /**
     * Each use raises the nesting level. The first use sets column 0 and each further use adds 2,
     * so three uses align generated code to column 4. Only common generated code is aligned, not
     * insertion marks.
     */
    @MacroCmdFlags(
            chapter = "Text formating and comments",
            description = "Forced indent of the generated code: increases the required level of nesting of the generated code; " +
                    "implicitly, the level is not set and no alignment will be carried out; the first use of the command will set the level to column 0, with increments by 2 with every additional use; setting the level will cause PE enforce the alignment of the generated code to the set column (addition or deletion of excess spaces); the script will have to ensure returning the level back at the end of the generation process (even at the end of each method); the alignment will be carried out only for 'common' code generating, insertion marks will be not involved"
    )
    public static final String MACRO_CMD_TRIPLE_GREATER_THAN = ">>>";

    /**
     * Undoes one %>>> step. The script must bring the level back down by the end of generation and
     * of each method, so every %>>> needs a matching %<<<.
     */
    @MacroCmdFlags(
            chapter = "Text formating and comments",
            description = "Opposite function compared to the%>>> command"
    )
    public static final String MACRO_CMD_TRIPLE_LESS_THAN = "<<<";

    /**
     * Columns count from 1, so a number of 10 puts the text in the tenth column, after nine
     * characters. Spaces can be added or removed to get there. The value is a prefix of ">>" and
     * ">>>", so a plain startsWith test on ">" also accepts both of those.
     */
    @MacroCmdFlags(
            chapter = "Text formating and comments",
            params = "&lt;number&gt;",
            paramsDescription = "Number",
            description = "(not a command; can exist anywhere within the line) will carry out alignment of the generated text " +
                    "within the column specified (the first column is numbered 1), alignment to the right as well as to the left will be functioning " +
                    "(i.e. the directive has the capacity of inserting/deleting excess spaces), checks if at least a single space has been inserted; " +
                    "the number can be provided enclosed in quotes or single quotes for separating from the following text"
    )
    public static final String MACRO_CMD_GREATER_THAN = ">";


    /**
     * The comment goes to a user-set position, 40 by default. If comments are turned off, the rest
     * of the line is dropped, not just moved.
     */
    @MacroCmdFlags(
            chapter = "Text formating and comments",
            description = "(not a command; can exist anywhere within the line) will carry out alignment of the comment " +
                    "to the user-defined position (default 40), in the case of the 'do not generate the comment' option, " +
                    "the remainder of the line will be ignored."
    )
    public static final String MACRO_CMD_DOUBLE_GREATER_THAN = ">>";

    /**
     * Unlike > and >>, this works only as a command, with '%' as the first non-space character of
     * the line.
     */
    @MacroCmdFlags(
            chapter = "Text formating and comments",
            description = "A comment up to the end of line, can only be used as a command, " +
                    "i.e. the '%' character must be the first non space character within the line"
    )
    public static final String MACRO_CMD_MINUS = "-";

    /**
     * The value is a word, not a literal space, and it is replaced by one space in the output.
     */
    @MacroCmdFlags(
            chapter = "Text formating and comments",
            description = "Macro to be replaced by a space (not a command)"
    )
    public static final String MACRO_CMD_SPACE = "_space_";

    /**
     * The emitted comment symbol depends on the selected language and compiler, as with the
     * %CommentLine global symbol.
     */
    @MacroCmdFlags(
            chapter = "As per output language and compiler",
            description = "will generate the symbol as per the compiler in question quoting the comment up to the end of line " +
                    "within the source text of the language, the same as with the %CommentLine global symbol "
    )
    public static final String MACRO_CMD_SEMICOLON = ";";

    /**
     * Can appear anywhere in a line. It pairs with the closing form below to mark a multi-line
     * comment in the target language.
     */
    @MacroCmdFlags(
            chapter = "As per output language and compiler",
            description = "(Not a command; can exist anywhere within the line) will generate a symbol as per the compiler in question quoting the beginning of a multiple-line comment in the source text of the language"
    )
    public static final String MACRO_CMD_OPEN_BRACKET = "{";

    @MacroCmdFlags(
            chapter = "As per output language and compiler",
            description = "(Not a command; can exist anywhere within the line) will generate a symbol as per the compiler in question quoting the end of a multiple-line comment in the source text of the language"
    )
    public static final String MACRO_CMD_CLOSE_BRACKET = "}";

    /**
     * Takes no arguments, so params and paramsDescription are both empty. The result is the number
     * of components added.
     */
    @MacroCmdFlags(
            chapter = "Other macros",
            params = "",
            paramsDescription = "",
            description = "adds peripheral initialization components for all peripherals on the selected target processor; " +
                    "if supported adds also PinSettings component; returns number of added components; " +
                    "the function is designed to be used by new project wizard; "
    )
    public static final String MACRO_CMD_ADD_ALL_PERIPHERAL_INIT_COMPONENTS = "addAllPeripheralInitComponents";

    /**
     * Besides creating the constants, this also defines the AUTO_CREATED_MANIFEST_CONSTS symbol.
     */
    @MacroCmdFlags(
            chapter = "Code Identification",
            paramsInBrackets = false,
            description = "will start automatic creating symbolical constants for constant values (integers) written by the driver into controlling registers; " +
                    "at the same time, the AUTO_CREATED_MANIFEST_CONSTS symbol is defined",
            visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT
    )
    public static final String MACRO_CMD_AUTO_CREATE_MANIFEST_CONSTS = "AUTO_CREATE_MANIFEST_CONSTS";

    @MacroCmdFlags(
            chapter = "Sections",
            description = "output into the implementation file within the assembler, if the driver is implemented within the assembler, either directly or indirectly; the generated module name will match the name of the driver generated",
            visibility = MacroCmdFlags.VISIBILITY_INTERNAL
    )
    public static final String MACRO_CMD_ASSEMBLER = "ASSEMBLER";

    /**
     * Leading and trailing spaces are removed first, then macros are substituted. The item must
     * not be empty. Duplicates are skipped, so adding "A" twice leaves one entry. Lists created by
     * PE cannot be changed.
     */
    @MacroCmdFlags(
            chapter = "Working with lists",
            params = {"&lt;def_list&gt;", "&lt;def_value&gt;"},
            paramsDescription = {"global list", "item to the list"},
            description = "Will add the &lt;def_value&gt; item into the &lt;def_list&gt; global list and create a list if none has been defined, the item must not be an empty string," +
                    "automatic checking for duplicates: if the item already exists on the list, it is not added for the second time, the (;&lt;def_list&gt;) list is a symbol valid for the project as such, " +
                    "however, no list created by PE can be modified; " +
                    "prior adding the &lt;def_value&gt;, all spaces in the beginning / at the end of this value will be removed and macros substituted subsequently;" +
                    "for global symbol definition limitations, see the description of the %define_prj command"
    )
    public static final String MACRO_CMD_ADD = "add";

    /**
     * Same input handling as %add, but duplicates are kept, so appending "A" twice leaves two
     * entries.
     */
    @MacroCmdFlags(
            chapter = "Working with lists",
            params = {"&lt;def_list&gt;", "&lt;def_value&gt;"},
            paramsDescription = {"global list", "item to the list"},
            description = "Will add the &lt;def_value&gt; item into the &lt;def_list&gt; global list and create a list if none has been defined, the item must not be an empty string;" +
                    "the item is added in each case, even if one is contained on the list, the (&lt;def_list&gt;) list is a symbol valid for the project as such, " +
                    "however, no list created by PE can be modified;" +
                    "prior adding the &lt;def_value&gt; all spaces in the beginning/at the end of this value will be removed and macros substituted subsequently; " +
                    "for global symbol definition limitations, see the description of the %define_prj command"
    )
    public static final String MACRO_CMD_APPEND = "append";

    /**
     * Local-list form of %append, so it also keeps duplicates.
     */
    @MacroCmdFlags(
            chapter = "Working with lists",
            params = {"&lt;def_list&gt;", "&lt;def_value&gt;"},
            paramsDescription = {"global list", "item to the list"},
            description = "The same as with %append, with a difference of adding into the local list"
    )
    public static final String MACRO_CMD_APPLOC = "apploc";

    /**
     * Local-list form of %add, so it also skips duplicates.
     */
    @MacroCmdFlags(
            chapter = "Working with lists",
            params = {"&lt;def_list&gt;", "&lt;def_value&gt;"},
            paramsDescription = {"global list", "item to the list"},
            description = "The same as with %add, with a difference of adding into the local list"
    )
    public static final String MACRO_CMD_ADDLOC = "addloc";

    @MacroCmdFlags(chapter = "Debugging", params = "", paramsDescription = "", description = "Will write all symbols defined (local and global) into the source text, designed for DEBUG file generating.")
    public static final String MACRO_CMD_ALL_SYMBOLS = "ALL_SYMBOLS";

    /**
     * Deprecated names keep their constants and flag deprecated = "yes" instead of being removed.
     */
    @MacroCmdFlags(deprecated = "yes", params = "", paramsDescription = "", description = "Deprecated macro command that should not be used")
    public static final String DEPRECATED_MACRO_CMD_APPBEAN = "appbean";

    @MacroCmdFlags(deprecated = "yes", params = "", paramsDescription = "", description = "Deprecated macro command that should not be used")
    public static final String DEPRECATED_MACRO_CMD_ADDBEAN = "addbean";

    /**
     * The count includes disabled events and events for other derivatives, so it can be larger
     * than the number of usable events. A missing component gives #Component_not_found_in_prj#,
     * not a number.
     */
    @MacroCmdFlags(
            chapter = "Component Functions",
            params = "(&lt;CompName&gt;)",
            paramsDescription = "Name of the component to be used",
            description = "Will return number of events provided by the component interface " +
                    "(including disabled events or events supported for another derivatives/families) for the selected component instance, " +
                    "which is identified by user component name \ufffd see parameter CompName; " +
                    "if the component is not found, the function returns #Component_not_found_in_prj#;",
            visibility = MacroCmdFlags.VISIBILITY_INTERNAL
    )
    public static final String MACRO_CMD_BEAN_GET_EVNTS_COUNT = "BEAN_get_evnts_count";

    /**
     * Counts disabled methods too, same as the event count above. It sets the valid index range
     * for BEAN_get_mthd_symbol.
     */
    @MacroCmdFlags(
            chapter = "Component Functions",
            params = "(&lt;CompName&gt;)",
            paramsDescription = "Name of the component to be used",
            description = "Will return number of methods provided by the component interface " +
                    "(including disabled methods or methods supported for another derivatives/families) for the selected component instance, " +
                    "which is identified by user component name \ufffd see parameter CompName; " +
                    "if the component is not found, the function returns #Component_not_found_in_prj#;",
            visibility = MacroCmdFlags.VISIBILITY_INTERNAL
    )
    public static final String MACRO_CMD_BEAN_GET_MTHDS_COUNT = "BEAN_get_mthds_count";

    /**
     * Meant only for project-content reports.
     */
    @MacroCmdFlags(
            chapter = "Component Functions",
            params = "(&lt;CompName&gt;)",
            paramsDescription = "Name of the component to be used",
            description = "will return number of properties included in the component interface for the selected component instance; " +
                    "if the component is not found, the function returns #Component_not_found_in_prj#; " +
                    "this function is designed for generation of information about project content, it is used for AHWT and it is not recommended to use anywhere else",
            visibility = MacroCmdFlags.VISIBILITY_INTERNAL
    )
    public static final String MACRO_CMD_BEAN_GET_ITEMS_COUNT = "BEAN_get_items_count";

    /**
     * Index starts at 1. If the event count is 5, indexes 1 to 5 are valid, and 0 or 6 returns
     * #ITEM_INDEX_ERROR#.
     */
    @MacroCmdFlags(
            chapter = "Component Functions",
            params = {"(&lt;CompName&gt;", "&lt;Index&gt;)"},
            paramsDescription = {"Name of the component to be used", "Index"},
            description = "Will return symbol of the selected event (Index>=1) for the selected component instance; see also BEAN_get_evnts_count; " +
                    "if the Index is out of range, function returns value #ITEM_INDEX_ERROR#",
            visibility = MacroCmdFlags.VISIBILITY_INTERNAL
    )
    public static final String MACRO_CMD_BEAN_GET_EVNT_SYMBOL = "BEAN_get_evnt_symbol";

    /**
     * Same 1-based range as the event symbol, bounded by BEAN_get_mthds_count.
     */
    @MacroCmdFlags(
            chapter = "Component Functions",
            params = {"(&lt;CompName&gt;", "&lt;Index&gt;)"},
            paramsDescription = {"Name of the component to be used", "Index"},
            description = "Will return symbol of the selected method (Index>=1) for the selected component instance; see also BEAN_get_mthds_count; " +
                    "if the Index is out of range, function returns value #ITEM_INDEX_ERROR#",
            visibility = MacroCmdFlags.VISIBILITY_INTERNAL
    )
    public static final String MACRO_CMD_BEAN_GET_MTHD_SYMBOL = "BEAN_get_mthd_symbol";

    @MacroCmdFlags(
            chapter = "Component Functions",
            params = {"(&lt;CompName&gt;", "&lt;Index&gt;)"},
            paramsDescription = {"Name of the component to be used", "Index"},
            description = "will return symbol of the selected property (Index>=1) for the selected component instance; " +
                    "this function is designed for generation of information about project content, it is used for AHWT and it is not recommended to use anywhere else; " +
                    "if the Index is out of range, function returns value #ITEM_INDEX_ERROR#",
            visibility = MacroCmdFlags.VISIBILITY_INTERNAL
    )
    public static final String MACRO_CMD_BEAN_GET_ITEM_SYMBOL = "BEAN_get_item_symbol";

    /**
     * src is a full file name. dst is relative to the project directory.
     */
    @MacroCmdFlags(
            chapter = "Sections",
            params = {"(&lt;src&gt;", "&lt;dst&gt;)"},
            paramsDescription = {"Source", "Destination File"},
            description = "Creates link to destination file in the Eclipse project; src is full file name of the source file; dst is relative path and file name to project directory; ",
            visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT
    )
    public static final String MACRO_CMD_CREATE_FILE_LINK = "createFileLink";

    /**
     * If new_list_name is already defined, it chooses which items start checked; if it is not
     * defined, all items start checked. After the dialog, new_list_name is redefined to hold the
     * checked items. hint_list must match list_name in length, so a list of 4 items needs 4 hints.
     */
    @MacroCmdFlags(
            chapter = "Inserting files, calling external DLLs",
            params = {"(&lt;list_name&gt;", "&lt;new_list_name&gt;", "&lt;title&gt;", "&lt;header&gt;", "[&lt;hint_list&gt;]", "[&lt;AllowOnlyOne&gt;]"},
            paramsDescription = {"Original List", "Name of the new list ", "Title of Original List",
                    "Header of Original List", "List containing a description of bubble tips", "If true only one value can be selected"},
            description = "Displays a check box dialogue for each item of the list_name list with the title sub-title and the header sub-title, " +
                    "if the new_list_name list had been defined prior starting the dialogue, it must contain the list values that should be checked by default (if the list is not defined, all values will be checked implicitly); " +
                    "once the dialogue is terminated, the new_list_name list will be defined/re-defined for all items that are left checked by the user; " +
                    "the optional hint_list list can contain a description of bubble tips for each item (the number of v items must match that in the list_name list). " +
                    "Due to the optional AllowOnlyOne parameter, only a single value can be selected out of the offer."
    )
    public static final String MACRO_CMD_CHECK_LIST = "checkList";

    public static final String DEPRECATED_MACRO_CMD_COMMENT = "COMMENT";

    /**
     * cht is I/O, A/D or IRQ, and the result is a decimal channel number. The peripheral can be
     * given by its user name or its default CPUDB name.
     */
    @MacroCmdFlags(
            chapter = "CPU package and pins",
            params = {"(&lt;cht&gt;", "&lt;pin&gt;", "&lt;prph&gt;"},
            paramsDescription = {"Type of channel", "Pin", "Peripheral Name"},
            description = "Will return a number of the channel for the pin entered with respect to the peripheral entered (decimal number), " +
                    "&lt;cht&gt; will specify a type of channel, it may achieve the following values: I/O (e.g. pin of port) or A/D (e.g. input channel of ADC) or IRQ (e.g. pin of external interrupt of \ufffdIRQ\ufffd type); " +
                    "the pin will specify an active name of existing pin (if one exists - internal error); if the name does not exist, the peripheral will return  1; " +
                    "&lt;prph&gt; stands for peripheral name (it is preferred to use active user name, but can be used also default CPUDB name)"
    )
    public static final String MACRO_CMD_CPUDB_GET_PIN_CHANNEL_NUMBER = "CPUDB_get_pin_channel_number";

    @MacroCmdFlags(
            chapter = "CPU package and pins",
            params = "",
            paramsDescription = "",
            description = "will return EGDE/CENTER position of the first pin on the packaging edge"
    )
    public static final String MACRO_CMD_CPUDB_GET_FIRST_PIN_POS = "CPUDB_get_first_pin_pos";

    @MacroCmdFlags(
            chapter = "CPU package and pins",
            params = "",
            paramsDescription = "",
            description = "Will return EGDE/CENTER position of the first pin on the packaging edge"
    )
    public static final String MACRO_CMD_CPUDB_GET_PIN_NAME_BY_NUMBER = "CPUDB_get_pin_name_by_number";

    @MacroCmdFlags(
            chapter = "CPU package and pins",
            params = "",
            paramsDescription = "",
            description = "Will return U/R/D/L location (side of the packaging) of the first pin "
    )
    public static final String MACRO_CMD_CPUDB_GET_FIRST_PIN_SIDE = "CPUDB_get_first_pin_side";

    @MacroCmdFlags(
            chapter = "CPU package and pins",
            params = "",
            paramsDescription = "",
            description = "Will return Y/N for a clockwise packaging pin numbering sequence"
    )
    public static final String MACRO_CMD_CPUDB_IS_PIN_CLOCK_NUMBERING = "CPUDB_is_pin_clock_numbering";

    /**
     * This and CPUDB_get_custom_peripheral_name map names in opposite directions. Both return an
     * empty string when no processor is selected or the peripheral is not supported.
     */
    @MacroCmdFlags(
            chapter = "Other",
            params = "",
            paramsDescription = "",
            description = "Will return default peripheral name for user peripheral name; returns empty string if processor is not selected or peripheral not supported",
            visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT
    )
    public static final String MACRO_CMD_CPUDB_GET_DEFAULT_PERIPHERAL_NAME = "CPUDB_get_default_peripheral_name";

    @MacroCmdFlags(
            chapter = "CPU package and pins",
            params = "",
            paramsDescription = "",
            description = "Will return a total number of pins on the CPU packaging"
    )
    public static final String MACRO_CMD_CPUDB_GET_TOTAL_NUMBER_OF_PINS = "CPUDB_get_total_number_of_pins";

    /**
     * There are two failure paths. An unknown peripheral gives an internal error; other problems,
     * such as no CPU component or an unallocated peripheral, give an empty string.
     */
    @MacroCmdFlags(
            chapter = "Others",
            params = "",
            paramsDescription = "",
            description = "Will return a component name (DeviceType) that allocates the device specified, prph is a default device name as per CPU DB; " +
                    "if the peripheral does not exist, PE will report an internal error; in the case of other error (no CPU component selected, peripheral not allocated) the function will return an empty string"
    )
    public static final String MACRO_CMD_CPUDB_GET_ALLOCATED_BEAN_TYPE = "CPUDB_get_allocated_bean_type";

    /**
     * A missing register returns an empty string, not yes or no, so callers must handle three
     * results.
     */
    @MacroCmdFlags(
            chapter = "Registers",
            params = "&lt;reg&gt;",
            paramsDescription = "Register to analyze",
            description = "Will return yes/no if the register is in FLASH; an error will return an empty string (if the register does not exist)"
    )
    public static final String MACRO_CMD_CPUDB_IS_REGISTER_IN_FLASH = "CPUDB_is_register_in_FLASH";

    /**
     * The result leaves out the register base address.
     */
    @MacroCmdFlags(
            chapter = "Registers",
            params = "&lt;reg&gt;",
            paramsDescription = "Register to analyze",
            description = "Returns register address without register base; if register not found, returns empty string)"
    )
    public static final String MACRO_CMD_CPUDB_GET_REGISTER_ADDR_OFFSET = "CPUDB_get_register_addr_offset";

    /**
     * A missing register returns an empty string instead of a number.
     */
    @MacroCmdFlags(
            chapter = "Registers",
            params = "&lt;reg&gt;",
            paramsDescription = "Register to analyze",
            description = "Will return register width - a decimal number; an error will return an empty string (if the register does not exist)"
    )
    public static final String MACRO_CMD_CPUDB_GET_REGISTER_WIDTH = "CPUDB_get_register_width";

    /**
     * Bits are numbered from 0. A register of width 16 from CPUDB_get_register_width has bits 0 to
     * 15.
     */
    @MacroCmdFlags(
            chapter = "Registers",
            params = {"&lt;reg&gt;", "&lt;num&gt;"},
            paramsDescription = {"Register to analyze", "Number"},
            description = "Stands for a register bit description, reg stands for a register name, num stands for a number of bit from zero to the highest bit; an error will return an empty string"
    )
    public static final String MACRO_CMD_CPUDB_GET_REGISTER_BIT_HINT = "CPUDB_get_register_bit_hint";

    @MacroCmdFlags(
            chapter = "Others",
            params = "&lt;prph&gt;",
            paramsDescription = "Peripheral",
            description = "Will return user peripheral name for default peripheral name; returns empty string if processor is not selected or peripheral not supported",
            visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT
    )
    public static final String MACRO_CMD_CPUDB_GET_CUSTOM_PERIPHERAL_NAME = "CPUDB_get_custom_peripheral_name";
  /**
   * With num set to all, one character per bit is returned, lowest bit on the right. For example,
   * a 4-bit register with bit 0 resetting to 1, bit 3 to P and the rest to 0 gives "P001".
   */
  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "Bit value/values following resetting within the register (from zero) as per CPU-DB, except for 0 and 1 values, this may return the following codes: P (0 after supply, other reset will not change the value), Q (1 after supply, not changed by other reset), C (mode-dependant), ? (not defined), reg stands for a register name, num stands for a number from zero to the highest bit; if num \ufffdall\ufffd the function will return a value (binary number) for every bit within the register (the lowest bit on the right); an error will return an empty string", example = "", params = { "&lt;reg&gt;",
      "&lt;num&gt;" }, paramsDescription = { "Register", "Number" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BIT_RESET      = "CPUDB_get_register_bit_reset";

  /**
   * The description defines the result as 1 << offset, so a bit at offset 3 gives 8. For a bit
   * group the offset macro returns several positions, which is why this one is kept to single
   * bits. Use the bits-mask command for groups.
   */
  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "Returns a value of (1 << %CPUDB_get_register_bit_offset(reg,bitname)) expression; an error will return an empty string; should not be applied to bit groups", example = "", params = {
      "&lt;reg&gt;", "&lt;bitname&gt;" }, paramsDescription = { "Register", "Bit or bit group name" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BIT_MASK        = "CPUDB_get_register_bit_mask";

  /**
   * For a bit group the description returns several positions rather than one.
   */
  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "Bit position/positions within the register (from zero), reg stands for a register name, bitname stands for a bit or bit group name; an error will return an empty string", example = "", params = {
      "&lt;reg&gt;", "&lt;bitname&gt;" }, paramsDescription = { "Register", "Bit Name" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BIT_OFFSET      = "CPUDB_get_register_bit_offset";

  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "Stands for register bit descriptions, reg stands for a register name, num stands for a number of bit from zero to the highest bit; an error will return an empty string", example = "", params = {
      "&lt;reg&gt;", "&lt;num&gt;" }, paramsDescription = { "Register", "Number of bit from zero to the highest bit" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BITS_HINT       = "CPUDB_get_register_bits_hint";

  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "Stands for register bit width, reg stands for a register name, num stands for a number of bit from zero to the highest bit; an error will return an empty string", example = "", params = {
      "&lt;reg&gt;", "&lt;num&gt;" }, paramsDescription = { "Register", "Number of bit from zero to the highest bit" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BITS_SIZE       = "CPUDB_get_register_bits_size";

  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "stands for register bit names, reg stands for a register name, num stands for a number of bit from zero to the highest bit; an error will return an empty string (Note: Any unused pins are stored under \ufffdUnused\ufffd within CPUDB)", example = "", params = {
      "&lt;reg&gt;", "&lt;num&gt;" }, paramsDescription = { "Register", "Number of bit from zero to the highest bit" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BITS_NAME       = "CPUDB_get_register_bits_name";

  /**
   * For bits inside a group the description returns the group name followed by the bit's index
   * within the group. For example, with group MODE on bits 4 and 5, num 5 yields "MODE1".
   */
  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "stands for a register bit name, reg stands for a register name, num stands for a number of bit from zero to the highest bit; if the num refers to a bits group, function returns <BG><i> where <BG> is name of the bits group and <i> is index of a bit in the bits group (starting from zero); an error return an empty string (Note: Any unused pins are stored under \ufffdUnused\ufffd within CPUDB)", example = "", params = {
      "&lt;reg&gt;", "&lt;num&gt;" }, paramsDescription = { "Register", "Number of bit from zero to the highest bit" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BIT_NAME        = "CPUDB_get_register_bit_name";

  /**
   * The description treats back-slash as the incoming delimiter and rewrites it for the host
   * operating system.
   */
  @MacroCmdFlags(chapter = "Other Macros", deprecated = "", description = "Converts path to OS-specific directories delimiters, &lt;path&gt; is <string> or <def_name>;Processor Expert uses back-slash as default path delimiter, this function can format output path to be compatible with operating system, where Processor Expert is running; this function is supported only in PE Java;", example = "", params = {
      "&lt;path&gt;" }, paramsDescription = { "Path" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CONVERT_PATH_TO_OS_SPECIFIC_FORMAT = "convertPathToOsSpecificFormat";

  /**
   * The description limits this to one change per script run, from a single component. It always
   * returns an empty string.
   */
  @MacroCmdFlags(chapter = "Others", deprecated = "", description = "Sets default name of interrupt hadling routine; intVect is name of interrupt vector; ISR if assigned default name of the interrupt service routine; empty default name is assigned by default; the function returns empty string; it is supposed not to change the name more than once during script execution; it is not supposed to set the name from several components; ", example = "", params = {
      "&lt;intVect&gt;", "&lt;ISR&gt;" }, paramsDescription = { "Name of the interrupt vector", "Interrupt Service Routine" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_INTERNAL)
  public static final String MACRO_CMD_CPUDB_SET_DEFAULT_ISR              = "CPUDB_set_defaultISR";

  /**
   * The description gives the result in MHz as a real number, and zero, not an empty string, when
   * timing is unset or the device is unknown.
   */
  @MacroCmdFlags(chapter = "Others", deprecated = "", description = "Will return the input clock into the peripheral selected or the output clock in the case of prescaler in MHz, a real number; zero is returned if timing is not set or the device is not identified", example = "", params = { "&lt;prph&gt;" }, paramsDescription = { "Peripheral" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT)
  public static final String MACRO_CMD_CPUDB_GET_CLOCK_FREQ               = "CPUDB_get_clock_freq";

  /**
   * The delimiter may be an empty string, in which case list items are joined with nothing between
   * them.
   */
  @MacroCmdFlags(chapter = "Other Macros", deprecated = "", description = "converts list to string, first parameter is name of existing list, second parameter is string used as a delimiter of list values (can be empty string); all list items are added into string delimited by specified delimiter; the function can be used to generate list content to output or pass the list as %launchExt parameter", example = "", params = {
      "&lt;def_name&gt;", "&lt;string&gt;" }, paramsDescription = { "Definition Name", "String" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CONVERT_LIST_TO_STRING             = "convertListToString";

  /**
   * With num set to all, one access code is returned per bit, lowest bit on the right, using the
   * letters listed in the description.
   */
  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "Access to a bit or bits within the register (from zero), reg stands for a register name, num stands for a number from zero to the highest bit; if num \ufffdall\ufffd the function will return a value for every bit within the register (the lowest bit on the right); possible values: R (read-only), W (write-only), X (read-write), U (unused), M (mode dependant), F (register in flash, read-only), E (register in flash, no access), 1 (read/write once), V (write-once); an error will return an empty string", example = "", params = {
      "&lt;reg&gt;", "&lt;num&gt;" }, paramsDescription = { "Register", "Number from zero to the highest bit" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BIT_ACCESS      = "CPUDB_get_register_bit_access";

  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "Will return a mask for a bit group (or even a single bit); an error will return an empty string", example = "", params = {
      "&lt;reg&gt;", "&lt;bitsgroupname&gt;" }, paramsDescription = { "Register", "Name of bit group" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BITS_MASK       = "CPUDB_get_register_bits_mask";

  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "Will return a mask for a bit group (or even a single bit); an error will return an empty string", example = "", params = {
      "&lt;reg&gt;", "&lt;bitsgroupname&gt;" }, paramsDescription = { "Register", "Name of bit group" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_IS_WRITE_ONCE_REGISTER       = "CPUDB_is_write_once_register";

  /**
   * The brackets around the third parameter mark it as optional. On success the description
   * defines CreatedProjectItemName with the new object's name.
   */
  @MacroCmdFlags(chapter = "Other Macros", deprecated = "", description = "Creates item for projects of the specified types; &lt;itemtype&gt; can be: - Configuration \ufffd creates configuration, &lt;params&gt; is its name; - Bean - creates a component or template of the specified type &lt;params&gt;; local template supported as well; for inserting a specific CPU variant, a parameter in the format as follows can be entered: <CPU-component>=<CPU-variant>; - Bean_autoconnect - creates a component or template of the type specified <params>, performing auto-connect to the target CPU; optional parameter EnableInAllConfigurations  can be used to add component enabled in all configurations (by default it is enabled in current configuration only) - whichever is the case, defines the CreatedProjectItemName symbol with a value presenting the name of a newly created object", example = "", params = {
      "&lt;itemtype&gt;", "&lt;params&gt;", "[&lt;EnableInAllConfigurations&gt;]" }, paramsDescription = { "Item type", "Parameters", "Enable all configurations" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CREATE_PROJECT_ITEM                = "createProjectItem";

  /**
   * The description gives two failure modes. A peripheral that does not exist raises an internal
   * error, while a missing CPU component or an unallocated peripheral only yields an empty string.
   */
  @MacroCmdFlags(chapter = "Others", deprecated = "", description = "Will return a user component name that allocates the device specified, prph is a default device name as per CPU DB; if the peripheral does not exist, PE will report an internal error; in the case of other error (no CPU component selected, peripheral not allocated) the function will return an empty string", example = "", params = { "&lt;prph&gt;" }, paramsDescription = { "Peripheral" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_ALLOCATED_BEAN_NAME      = "CPUDB_get_allocated_bean_name";

  /**
   * The description returns the mask as a decimal number, and an empty string only when the
   * register does not exist.
   */
  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "Will return mask (as a decimal number) of all reserved bit-fields in register passed as command parameter, reg stands for a register name; on error will return an empty string (if the register does not exist)", example = "", params = {
      "&lt;reg&gt;" }, paramsDescription = { "Register" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_UNUSED_BITS_MASK = "CPUDB_get_register_unused_bits_mask";

  /**
   * The description returns the address as a decimal number, not hex.
   */
  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "Will return register address - a decimal number; an error will return an empty string (if the register does not exist)", example = "", params = {
      "&lt;reg&gt;" }, paramsDescription = { "Register" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_ADDR            = "CPUDB_get_register_addr";

  /**
   * The description says an empty reason re-enables the clock. That is why the CHG script is
   * expected to set the state on every run. Only a CPU component may call this, and only for
   * shared prescalers.
   */
  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "For intern prescaler with a constant division 1 will allow disabling the clock (the clock will be zero from the prescaler onwards) in the speed mode SM (high, low, slow or all or SpeedModeN) and a text transmitted in the reason parameter will be displayed within the timing error message; if reason is an empty string, the clock will be enabled (CHG script should set timing every-time it is running \ufffd either enable or disable); this function can be called only by a CPU component for shared prescalers; an empty string is returned; Note: a prescaler with a constant division equal to 1 will not be displayed in the timing tree", example = "", params = {
      "&lt;SM&gt;", "&lt;prsc&gt;", "&lt;reason&gt;" }, paramsDescription = { "Speed Mode", "Prescaler", "Reason" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_INTERNAL)
  public static final String MACRO_CMD_CPUDB_DISABLE_CLOCK                = "CPUDB_disable_clock";

  /**
   * CODE_BEGIN and CODE_END are used as a pair around a section. The description says both are
   * ignored during generation and only mark code that can be cut out.
   */
  @MacroCmdFlags(chapter = "Code identification", deprecated = "", description = "This commands will be ignored, it denotes the code section beginning; a demo version can be simply generated from the driver by deleting the CODE_BEGIN - CODE_END section.", example = "", params = { "&lt;param&gt;" }, paramsDescription = { "An optional parameter - an arbitrary identifier or a number for distinguishing the demo version types; for the CPU code, the parameter will be defined as CpuCode; the symbols must only delimit the code inside BEGIN and END, these key words should be maintained in the demo version" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT)
  public static final String MACRO_CMD_CODE_BEGIN                         = "CODE_BEGIN";

  @MacroCmdFlags(chapter = "Code identification", deprecated = "", description = "This commands will be ignored, it denotes the code section end; a demo version can be simply generated from the driver by deleting the CODE_BEGIN - CODE_END section.", example = "", params = { "&lt;param&gt;" }, paramsDescription = { "An optional parameter - an arbitrary identifier or a number for distinguishing the demo version types; for the CPU code, the parameter will be defined as CpuCode; the symbols must only delimit the code inside BEGIN and END, these key words should be maintained in the demo version" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT)
  public static final String MACRO_CMD_CODE_END                           = "CODE_END";

  /**
   * The description says the two results go into the symbols <def_name>_mul and <def_name>_div,
   * replacing any existing ones. Both stay at or below <number>, within the 32-bit signed range.
   * For example, 0.75 with a limit of 100 gives mul 3 and div 4.
   */
  @MacroCmdFlags(chapter = "Symbol definition", deprecated = "", description = "Will calculate a fraction, which is the closest, by its value, to the real number specified and define the output into the &lt;def_name&gt;_mul and &lt;def_name&gt;_div symbols (if the symbols exist, they will be re-defined) \ufffd when both such values must be lesser or equal to integer &ltnumber&gt; the function operates with 32-bit signed integer only; serves for generating a timer driver;", example = "", params = {
      "&lt;def_name&gt;", "&lt;real_value&gt;", "&lt;number&gt;" }, paramsDescription = { "Definition name", "Real Value", "Number" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_COMPUTE_FRACTION                   = "compute_fraction";

  /**
   * params = "" is a one-element array holding an empty string, not an empty array. The same goes
   * for paramsDescription. The description allows a single call, made while the vector symbols are
   * not yet defined and a processor component is in the project.
   */
  @MacroCmdFlags(chapter = "Others", deprecated = "", description = "Define symbols for generation of interrupt vector table - additional information can be found in user documentation; the function returns number of interrupt vectors; the function can be called only if processor component is in project and can be called once, when the symbols are not defined yet;", example = "", params = "", paramsDescription = "", paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_INTERNAL)
  public static final String MACRO_CMD_CPUDB_DEFINE_INTERRUPT_VECTORS_INFO = "CPUDB_define_Interrupt_Vectors_info";

  /**
   * A single value without braces is Java's shorthand for a one-element array, so params = "reg"
   * means { "reg" }. Like the other entries with paramsInBrackets true, the parameter name is bare
   * rather than written with &lt; and &gt;.
   */
  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "returns decimal number representing register value mask, where each bit is set to \ufffd1\ufffd if the bit on the position if marked as W0C (write 0 to clear) or W1C (write 1 to clear); returns empty string if register does not exist", example = "", params = "reg", paramsDescription = "register name", paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_W1C_MASK        = "CPUDB_get_register_W1C_mask";

  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "returns decimal number representing register value mask, where each bit is set to \ufffd1\ufffd if the bit on the position if marked as W0C (write 0 to clear) or W1C (write 1 to clear); returns empty string if register does not exist", example = "", params = "reg", paramsDescription = "register name", paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_W0C_MASK        = "CPUDB_get_register_W0C_mask";

  @MacroCmdFlags(chapter = "CPU package and pins", deprecated = "", description = "will return a total number of pins on a single horizontal edge of the CPU packaging", example = "", params = "", paramsDescription = "", paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_NUMBER_OF_PINS_HORIZ     = "CPUDB_get_number_of_pins_horiz";

  @MacroCmdFlags(chapter = "CPU package and pins", deprecated = "", description = "will return a total number of pins on a single vertical edge of the CPU packaging", example = "", params = "", paramsDescription = "", paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_NUMBER_OF_PINS_VERT      = "CPUDB_get_number_of_pins_vert";

  /**
   * A bare feature-id gets the PE_SPEC_FEATURE_ prefix before the search, so id X is looked up as
   * PE_SPEC_FEATURE_X. The description separates three results: "yes", "no", and an empty string
   * on error.
   */
  @MacroCmdFlags(chapter = "Others", deprecated = "", description = "will return yes if the feature entered is contained in the peripheral specified; the feature can be in format PE_PRPHREQ_xxx or PE_PRPHFORBIDDEN_xxx or feature-id, which is added after prefix PE_SPEC_FEATURE_ to create function of special register searched within the peripheral; no if the peripheral does not contain the feature; an empty string will be returned in case of error (e.g. the PE project does not contain a processor or the peripheral specified does not exist or CPUDB is not loaded yet); prph stands for actual (user) peripheral name", example = "", params = {
      "prph",
      "feature" }, paramsDescription = { "peripheral", "feature" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT)
  public static final String MACRO_CMD_CPUDB_PRPH_HAS_FEATURE             = "CPUDB_prph_has_feature";

  @MacroCmdFlags(chapter = "Memory map", deprecated = "", description = "will return a number of memory blocks within the memory map as displayed in the memory map window (full version inc. I/O and external space); the unused_ function will work with non-allocated memory only", example = "", params = "", paramsDescription = "", paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_MEMORY_BLOCK_COUNT                = "CPUDB_get_memory_block_count";

  @MacroCmdFlags(chapter = "Memory map", deprecated = "", description = "will return a number of memory blocks within the memory map as displayed in the memory map window (full version inc. I/O and external space); the unused_ function will work with non-allocated memory only", example = "", params = "", paramsDescription = "", paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_UNUSED_MEMORY_BLOCK_COUNT         = "CPUDB_get_unused_memory_block_count";

  /**
   * Annotation values must be compile-time constants; concatenating string literals with + still
   * counts as one, so the long description can be split across lines. The description counts the
   * index from 1, not from 0, up to the block count.
   */
  @MacroCmdFlags(chapter = "Memory map", deprecated = "", description =
    "\twill return the requested information on the memory block with index specified by parameter "
      + "index (1 up to the number of blocks), info-type is ADDRESS (initial block address), SIZE (block size in addressable units), "
      + "TYPE (memory type: RAM, ROM (i.e. ROM or OTP), FLASH, I/O, EEPROM, FIRMWARE, EXTERNAL i.e. unoccupied external address space), "
      + "DISPLAY_TYPE (memory type as displayed in the User Interface, standard memory type may be overwritten by custom value), "
      + "AREA (name of memory area if there are multiple supported by CPU; if not supported, this will return an empty string; naming will depend on the CPU model, largely CODE or DATA), "
      + "MIRROR (will return yes/no, depending on whether this is a memory block that mirrors a memory of another block),"
      + " MIRROR_FROM_ADDR (will return address of source address, \ufffdn/a\ufffd if the block is not mirrored), WORDSIZE (the width of addressable block word in bits), "
      + "EXTERNAL (will return yes/no, depending on whether this is a block outside the internal memory); "
      + "SDRAM (returns yes/no, depending on whether this is SDRAM-like RAM); StandByRAM (will return yes/no, depending on whether RAM is battery backed-up RAM); "
      + "NAME (returns specific name of the memory block, usually it is unused; used for \ufffdBootROM\ufffd); "
      + "HINT (will return the hint to the memory block that has been assigned to that block under the PE code, contains additional information regarding the block and is displayed in the hint within PE); "
      + "the unused_ function will work with non-allocated memory only", example = "", params = {
        "index",
        "info-type" }, paramsDescription = { "index", "info-type" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_MEMORY_BLOCK_INFO                = "CPUDB_get_memory_block_info";

  @MacroCmdFlags(chapter = "Memory map", deprecated = "", description =
    "\twill return the requested information on the memory block with index specified by parameter "
      + "index (1 up to the number of blocks), info-type is ADDRESS (initial block address), SIZE (block size in addressable units), "
      + "TYPE (memory type: RAM, ROM (i.e. ROM or OTP), FLASH, I/O, EEPROM, FIRMWARE, EXTERNAL i.e. unoccupied external address space), "
      + "DISPLAY_TYPE (memory type as displayed in the User Interface, standard memory type may be overwritten by custom value), "
      + "AREA (name of memory area if there are multiple supported by CPU; if not supported, this will return an empty string; naming will depend on the CPU model, largely CODE or DATA), "
      + "MIRROR (will return yes/no, depending on whether this is a memory block that mirrors a memory of another block),"
      + " MIRROR_FROM_ADDR (will return address of source address, \ufffdn/a\ufffd if the block is not mirrored), WORDSIZE (the width of addressable block word in bits), "
      + "EXTERNAL (will return yes/no, depending on whether this is a block outside the internal memory); "
      + "SDRAM (returns yes/no, depending on whether this is SDRAM-like RAM); StandByRAM (will return yes/no, depending on whether RAM is battery backed-up RAM); "
      + "NAME (returns specific name of the memory block, usually it is unused; used for \ufffdBootROM\ufffd); "
      + "HINT (will return the hint to the memory block that has been assigned to that block under the PE code, contains additional information regarding the block and is displayed in the hint within PE); "
      + "the unused_ function will work with non-allocated memory only", example = "", params = "", paramsDescription = "", paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_CPUDB_GET_UNUSED_MEMORY_BLOCK_INFO         = "CPUDB_get_unused_memory_block_info";

	/**
	 * A single value in Java fills a one-element array, so paramsDescription here holds one empty
	 * string. params keeps its default.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Memory map",
			description="will return the memory block index within the memory map according to the address specified (from one); in case of error, it will return zero; the optional space parameter specifies the name of the area in which the address is to be searched (implicitly, the main address area), area names are displayed within the memory map heading; the unused_ function will work with a non-allocated memory only",
			paramsInBrackets = true,
			paramsDescription = ""
	)
	public static final String MACRO_CMD_CPUDB_GET_MEMORY_BLOCK_INDEX = "CPUDB_get_memory_block_index";
	
	/**
	 * This entry shares its description word for word with the plain memory block index entry
	 * above. That text covers both forms, so an edit to one should be made to the other as well.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Memory map",
			description="will return the memory block index within the memory map according to the address specified (from one); in case of error, it will return zero; the optional space parameter specifies the name of the area in which the address is to be searched (implicitly, the main address area), area names are displayed within the memory map heading; the unused_ function will work with a non-allocated memory only",
			paramsInBrackets = true,
			params = { 
					"addr",
					"[,space]"
			},
			paramsDescription = { 
					"addr",
					"[,space]"
			}
	)
	public static final String MACRO_CMD_CPUDB_GET_UNUSED_MEMORY_BLOCK_INDEX = "CPUDB_get_unused_memory_block_index";
	
	
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_INTERNAL,
			chapter = "AHWT",
			description="command that will define the symbols below with information on calling all enabled component methods (the AHWT_SPI component will be omitted from the processing) when &lt;metoda&gt; denotes the method identifier consisting of the component instance name and method name"
	)
	public static final String MACRO_CMD_CREATE_AHWT_INFO = "createAHWTinfo";
	

	/**
	 * Besides plain names, this accepts @<InhrItem>@<def_name> to test a symbol inherited through
	 * the property InhrItem.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Denotation",
			description="Testing if the symbol has been defined; it is also possible to test  inherited symbols using: defined(@<InhrItem>@<def_name>), where <InhrItem> is a symbol of property for inheritance, but it is not recommended practice to create dependency on symbols from another component",
			paramsInBrackets = false,
			params = { "&lt;def_name&gt;" },
			paramsDescription = {  "Definition name" }
	)
	public static final String MACRO_CMD_DEFINED = "defined";
	
	
	/**
	 * The list holds component names only and leaves out the target processor. Any existing list
	 * of that name is replaced.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Working with lists",
			description="Create list def_list with all enabled components in the project, list contains component names and does not contain target processor; if the list exists, it is replaced",
			paramsInBrackets = false,
			params = { "&lt;def_list&gt;" },
			paramsDescription = { "List of definitions" }
	)
	public static final String MACRO_CMD_DEFINE_LIST_ENABLED_COMPONENTS = "define_list_enabled_components";
	

	/**
	 * Entries hold full path, name and extension and include synchronized static and linked files.
	 * An existing list is replaced.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_INTERNAL,
			chapter = "Working with lists",
			description="Create list def_list with all enabled related project source files (including synchronized static files and linked files), list contains complete path, file name and file extension; if the list exists, it is replaced; this command is designed to be used from _PE_ProjectInfo.drv;",
			paramsInBrackets = false,
			params = { "&lt;def_list&gt;" },
			paramsDescription = { "List of definitions" }
	)
	public static final String MACRO_CMD_DEFINE_LIST_ALL_PROJECT_FILES = "define_list_all_project_files";
	

	/**
	 * This count covers enabled components of the given type in the current configuration and is
	 * available only to component scripts.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Symbols defined for each component module",
			description="A number of components of the given type included and enabled in the project (current project configuration); the function is available for component scripts only",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_DEVICE_TYPE_COUNT = "DeviceTypeCount";
	
	
	/**
	 * The define! variant, which redefines an existing local symbol instead of raising an error,
	 * is documented here rather than under its own constant.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Symbol definition",
			description="Define a symbol for the given script driver, i.e. scope of applicability will be limited to the framework of the given file, the symbol possess &lt;def_value&gt; value. From &lt;def_value&gt;, all spaces at the start and at the end of this value will be removed with subsequent replacement of macros.<br> <b>define!</b><br>The same as with %define, but if a symbol of the same name exists (and is a local symbol, i.e. driver-defined), the symbol will be re-defined instead of invoking an error; from &lt;def_value&gt;, all spaces at the start and at the end of this value will be removed with subsequent replacement of macros;",
			paramsInBrackets = false,
			params = { "&lt;def_name&gt;", "&lt;def_value&gt;"},
			paramsDescription = { "Name of the definition. Variable must be identifier.", "Value of the definition" }
			
	)
	public static final String MACRO_CMD_DEFINE = "define";
	
	
	/**
	 * Both params are written &lt;def_list&gt;, so only paramsDescription tells them apart: the
	 * first is the list created, the second the list copied.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Working with list",
			description="will create a list by copying as per the existing one",
			paramsInBrackets = false,
			params = { "&lt;def_list&gt;", "&lt;def_list&gt;" },
			paramsDescription = { "Definition List", "Copy List" }
	)
	public static final String MACRO_CMD_DEFINE_LIST = "define_list";
	
	
	/**
	 * The define_prj! variant, which allows redefining a value, is documented inside this entry as
	 * well.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Symbol definition",
			description="Will define a symbol for the project as such, the symbol value will be &lt;def_value&gt;; will not work for TST and CHG scripts, when only a local symbol will bedefined (while the local symbols from main.tst will be available for starting TST component as well); the symbol name can be defined using macros, e.g. iv%IntDevice; from &lt;def_value&gt; all spaces at the start and at the end of this value will be removed with subsequent replacement of macros; define_prj! Allows for re-defining the formerly defined value, which should be, however, used only exceptionally!!!<br> define_prj! <br>The same as %define_prj but allows re-defining the formerly defined value. Should be used only exceptionally!!!",
			paramsInBrackets = false,
			params = { "&lt;def_name&gt;", "&lt;def_value&gt;"},
			paramsDescription = { "Name of the definition. Variable must be identifier.", "Value of the definition" }
	)
	public static final String MACRO_CMD_DEFINE_PRJ = "define_prj";
	
	
	/**
	 * paramsInBrackets is true, matching the call form %delVariable(exec_counter) in the example.
	 * That example counts runs: each pass stores the old value plus one, with 0 when the variable
	 * is missing. When the value reaches 1000 the variable is removed, so the next pass starts
	 * again at 1. The result is not_found for a missing variable and an empty string otherwise.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Component functions",
			description="Removes the component variable.",
			example = "%setVariable(exec_counter,%EXPR(1+%getVariable(exec_counter,0))) <br/>" +
					  " %hint COUNTER = %getVariable(exec_counter) <br/>" +
					  "%if (%getVariable(exec_counter) == '1000') <br/>" +
					  "  %delVariable(exec_counter) <br/>" +
					  " %endif",
			paramsInBrackets = true,
			params = { "name"},
			paramsDescription = { "Name of the variable"},
			resultDescription = "If variable does not exist, returns string <i>not_found</i>, otherwise returns empty string."
	)
	public static final String MACRO_CMD_DEL_VARIABLE = "delVariable";
	
	
	/**
	 * Output goes to the component debug file only when the component development option is on.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Sections",
			description="Output into a special file &lt;project&gt;\"Project_Settings\"Component_DEBUG&lt;component-name&gt;.dbg for debug purposes only; this file is generated only if \ufffdComponent Development\ufffd option is turned on (see Window \ufffd Preferences \ufffd Processor Expert \ufffd Component Debug Verbose Mode)",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_DEBUG = "DEBUG";
	
	
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_INTERNAL,
			chapter = "Symbol definition",
			description="the same as with %define, but the symbol can be prompted by means of the %@@ macro in the inherited item; from &lt;def_value&gt; all spaces at the start and at the end of this value will be removed with subsequent replacement of macros;",
			paramsInBrackets = false,
			params = { "&lt;def_name&gt;", "&lt;def_value&gt;" },
			paramsDescription = { "&lt;def_name&gt;", "&lt;def_value&gt;" }
	)
	public static final String MACRO_CMD_DEFINE_BEAN = "define_bean";
	
	
	/**
	 * elif acts as %else followed by %if with the given condition.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Conditional translation",
			description="As a %else/%if sequence",
			paramsInBrackets = false,
			params = { "&lt;condition&gt;" },
			paramsDescription = { "Conditional statement" }
	)
	public static final String MACRO_CMD_ELIF = "elif";
	
	
	/**
	 * The text for the whole for loop sits on endfor. It includes the 0xFFFFF (1,048,575) item
	 * limit and the [1..5] range form. The for entry itself has only a one-space description.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Working with lists",
			description="Block generating actions will match the number of items within the <def_list> list, for each generating action, the <def_value> symbol will achieve a value of a single list item, the <def_value>symbol must not be defined either prior starting or following terminating the command; fromdown will browse the list from behind; in addition, sequence of numbers entered in brackets can also be used in addition to the def_list, e.g. [1..5]; number of items in the list is limited to 0xFFFFF to avoid poor response time of the script; see also %for_index and %list_size",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_ENDFOR = "endfor";
	
	
	/**
	 * Likewise, the while loop and its 0xFFFFF cycle limit are described on endwhile, the closing
	 * keyword.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Working with lists",
			description="While cycle command with a condition at the start; maximal number of loops is limited to 0xFFFFF cycles (to avoid dead-lock)",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_ENDWHILE = "endwhile";
	
	
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Sections",
			description="Output into the initialization file permitting peripheral and component functions",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_ENABLE = "ENABLE";
	
	
	/**
	 * params and paramsDescription pair up by position. [!] replaces the block on every
	 * generation, [+] takes the reference line from the three lines after %EMBED_END, and <id> is
	 * the text that finds the block in the user module. In the example, the id "<specific>
	 * initialization" appears in both the first and last lines, so the block's position can be
	 * found.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Code identification",
			description="these commands are designed for code denoting within the main module %IMPLEMENTATION or %USER_MODULE sections; the code denoted this way is to be inserted into the target user module in each generating unless it has been already included; the text will be inserted into the place to which it is generated from the driver; the place can be found as per the longest from the previous three lines generated (preceding the %EMBED_CODE command) or in case %EMBED_CODE contains the +(plus) option the longest from the three lines following %EMBED_END; if the reference line is not found within the user module, the embed code is not added and an error message is displayed; the embed code is denoted by an identification text (see parameter <id>) that must be a part of the generated text and as per which the existence of the embed code within the user module will be identified, therefore, the identification should be unique; it\ufffds recommended to place identification text into the first line of the embed code; if the identification is also found at the last line of the embed code, it is used to detect position of the embed code inside user module; the parameter should be human readable because it can be also displayed in the message in case, user code is not found in the user module;the optional ! parameter (exclamation mark) will cause the embed code comparison/substitution in every generating action, the first and last line is found within the user module, the whole content is deleted and replaced by a newly generated embed code; advantages: this cannot be changed by the user, the content can be modified as per generating parameters; the optional msg parameter (text until the end of the line) is displayed in modal dialog in case of generating provided the embed code is inserted or updated into the relevant module; if this parameter is not specified, no message is displayed; Using this command to affect the main module may cause incompatibility with other PE versions.",
			paramsInBrackets = false,
			example = "/* The following code initializes xxx, DO NOT MODIFY LINES BELOW */ \n" +
					" /* The code is updated automatically during code generation */ \n " +
					"%EMBED_CODE! <specific> initialization \n" +
					"/* Begin of <specific> initialization, DO NOT MODIFY LINES BELOW */ \n" +
					" // ### initialization code here ## \n" +
					" /* End <specific> initialization, DO NOT MODIFY LINES ABOVE */\n" +
					" %EMBED_END <specific> initialization was updated",
			params = { "[!]", "[+]", "&lt;id&gt;"},
			paramsDescription = { "cause the embed code comparison/substitution in every generating action", "+(plus) option the longest from the three lines following %EMBED_END", "embed code within the user module will be identified" }
					
	)
	public static final String MACRO_CMD_EMBED_CODE= "EMBED_CODE";
	
	
	/**
	 * The description and example match EMBED_CODE, since the two commands open and close one
	 * block; only params differ. <msg> is the rest of the %EMBED_END line, shown when the block is
	 * inserted or updated.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Code identification",
			description="these commands are designed for code denoting within the main module %IMPLEMENTATION or %USER_MODULE sections; the code denoted this way is to be inserted into the target user module in each generating unless it has been already included; the text will be inserted into the place to which it is generated from the driver; the place can be found as per the longest from the previous three lines generated (preceding the %EMBED_CODE command) or in case %EMBED_CODE contains the +(plus) option the longest from the three lines following %EMBED_END; if the reference line is not found within the user module, the embed code is not added and an error message is displayed; the embed code is denoted by an identification text (see parameter <id>) that must be a part of the generated text and as per which the existence of the embed code within the user module will be identified, therefore, the identification should be unique; it\ufffds recommended to place identification text into the first line of the embed code; if the identification is also found at the last line of the embed code, it is used to detect position of the embed code inside user module; the parameter should be human readable because it can be also displayed in the message in case, user code is not found in the user module;the optional ! parameter (exclamation mark) will cause the embed code comparison/substitution in every generating action, the first and last line is found within the user module, the whole content is deleted and replaced by a newly generated embed code; advantages: this cannot be changed by the user, the content can be modified as per generating parameters; the optional msg parameter (text until the end of the line) is displayed in modal dialog in case of generating provided the embed code is inserted or updated into the relevant module; if this parameter is not specified, no message is displayed; Using this command to affect the main module may cause incompatibility with other PE versions.",
			paramsInBrackets = false,
			example = "/* The following code initializes xxx, DO NOT MODIFY LINES BELOW */ \n" +
					" /* The code is updated automatically during code generation */ \n " +
					"%EMBED_CODE! <specific> initialization \n" +
					"/* Begin of <specific> initialization, DO NOT MODIFY LINES BELOW */ \n" +
					" // ### initialization code here ## \n" +
					" /* End <specific> initialization, DO NOT MODIFY LINES ABOVE */\n" +
					" %EMBED_END <specific> initialization was updated",
			params = { "&lt;msg&gt;" },
			paramsDescription = { "Message" }
			
	)
	public static final String MACRO_CMD_EMBED_END = "EMBED_END";
	
	
	/**
	 * The error! and error^ variants are described inside this entry. error! adds file name and
	 * line and stops the driver; error^ stops the script.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Errors",
			description="will generate an error message to be displayed in the error window, error text will read as <error_msg> until the end of line<br> <b>error!</b> <br>The same as %error, with the difference of displaying an error message incl. file name and line #, terminating the generating for the given driver, designed for indication of internal errors, e.g. in the driver file (mostly an unfulfilled driver expectation which should not have taken place); the error text will be displayed only in the internal PE version, the full version will display only a general error message<br> <b>error^</b> <br>The same as %error, in addition, this will terminate the generating for the given script (e.g. driver).",
			paramsInBrackets = false,
			params = { "&lt;error_msg&gt;" },
			paramsDescription = { "error message" }
	)
	public static final String MACRO_CMD_ERROR = "error";
	
	
	/**
	 * This stops all further processing of the current script at once.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter="Errors",
			description="Will immediately terminate any additional processing (generating) of the script.",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_EXIT = "exit";
	
	
	/**
	 * resultDescription states that the command yields the evaluated value, used inline as in
	 * %EXPR(1+...) in the delVariable example.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter="Other macros",
			description="Evaluates the expression and returns its value.",
			paramsInBrackets = false,
			params = { "&lt;expression&gt;"},
			paramsDescription = { "Expression for evaluation" },
			resultDescription = "value of expression"
	)
	public static final String MACRO_CMD_EXPR = "EXPR";
	
	
	
	/**
	 * A single-space description is given here and for else and for; these keywords are explained
	 * through the entries of their blocks.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Conditional translation",
			description=" ",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_ENDIF = "endif";
	
	
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter="Conditional translation",
			description=" ",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_ELSE = "else";
	
	
	
	/**
	 * Unlike its neighbours, this name has no MacroCmdFlags annotation, so it carries no chapter,
	 * visibility or description.
	 */
	public static final String DEPRECATED_MACRO_CMD_ERROR_BEEP = "errorBeep";
	
	
	@MacroCmdFlags(visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Working with lists",
			description=" ",
			paramsInBrackets = false,
			params = { "&lt;def_name&gt;" },
			paramsDescription = { "Definition name" }
	)
	public static final String MACRO_CMD_FOR = "for";
	
	
	/**
	 * The parameters pair by position with their descriptions, and the filename comes last. A
	 * generated file name must be unique in the project, since one file cannot come from several
	 * components.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Sections",
			description="output into an external file with a specified name (implicitly into the project directory); the optional \ufffd?\ufffd parameter will cause the command to be ignored if a conditional translation has been disabled; the optional \ufffd+\ufffd parameter will cause the generated content to be added to the end of the project file (if one exists); for fldr parameter \ufffd for description  see %FILE! Command; <dir> - an absolute or relative path with regards to the project directory, in Eclipse it is not allowed to generate file outside Eclipse workspace; the command can only be used within the component/CPU drivers, not for main, event, shared modules etc.; the name of the file to be generated must be unique within the project (a file cannot be generated from multiple components), it is possible to use macros to specify the filename ",
			paramsInBrackets = false,
			params = { "[?]", "[+]", "[\ufffdfldr\ufffd]", "[&ltdir&gt;]", "&lt;filename&gt;" },
			paramsDescription = { "Cause the command to be ignored if a conditional translation has been disabled", "Cause the generated content to be added to the end of the project file (if one exists)", "for fldr parameter \ufffd for description  see %FILE! Command", "Directory", "Filename" }
	)
	public static final String MACRO_CMD_FILE = "FILE";
	
	
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter="Denotation",
			description="Testing if the current cycle variable contains the last field item",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_FOR_LAST = "for_last";
	
	
	/**
	 * The deprecated attribute points to %pex_file_exists() as the replacement. The check ignores
	 * files being generated in the current run, because those are written only after all files
	 * succeed.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Other Macros",
			description="returns yes or no depending on existence of the specified file on the disk; the xx parameter should be the absolute path (in Eclipse it must be Processor Expert system subdirectory) and file name, or a relative path with respect to the project directory; the function will not consider whether the file is created in course of the generation process (all generated files are saved in the target directory only after all files have been generated successfully) ",
			paramsInBrackets = false,
			deprecated = "replaced by %pex_file_exists()"
	)
	public static final String DEPRECATED_MACRO_CMD_FILE_EXIST = "file_exist";
	
	/**
	 * This returns an error text starting with # when the component or item is missing or the
	 * expression matches more than one item.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Working with component items",
			description="Finds a valid property in the component of the specified name, a symbol of which will match the regular expression specified; a property will be valid if it is active and defining symbols \ufffd i.e. for instance is not disabled within the boolean group of items; if the component/item does not exist or the regular expression matches multiple items, it will return an error that reads as #<error description>",
			paramsInBrackets = false,
			params = { "&lt;ComponentName&gt;", "&lt;RegExprSymbol&gt;" },
			paramsDescription = { "Name of the component", "Regular expression symbol" }
	
	)
	public static final String MACRO_CMD_FIND_PROPERTY_BY_REG_EX_SYMBOL = "findPropertyByRegExSymbol";
	
	
	/**
	 * The range is for_index_1 minus one: for a 5-item list it runs 0..4 where for_index_1 runs
	 * 1..5. It is reversed when the list is walked from behind.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Other macros",
			description="the same as with for_index within the range 0..<number of items in the list>-1",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_FOR_INDEX_0 = "for_index_0";
	
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Other macros",
			description="index of value currently set in for-variable in the range of 1..{number of values in the list}; (if from_down is used, the value is decremented in range {number of values in the list}..1); the symbol is available only for latest for command",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_FOR_INDEX_1 = "for_index_1";
	
	
	/**
	 * The deprecated attribute names the replacement, %for_index_1, which has the same 1..n range.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_INTERNAL,
			chapter = "Other macros",
			description="Will convert to the index of a for-variable on the list with the range 1..&lt;number of items in the list&gt; (if from_down is used, it will decline within the range &lt;number of items in the list&gt;..1).",
			deprecated = "replaced by %for_index_1"
	)
	public static final String DEPRECATED_MACRO_CMD_FOR_INDEX = "for_index";
	
	
	/**
	 * This is true on the last item or whenever the index divides by 16. The mod8 and mod4 entries
	 * below differ only in the divisor.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Denotation",
			description="testing if the current cycle variable contains the last field item or its index can be divided by 16",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_FOR_LAST_MOD16 = "for_last_mod16";
	
	
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Denotation",
			description="testing if the current cycle variable contains the last field item or its index can be divided by 8",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_FOR_LAST_MOD8 = "for_last_mod8";
	
	
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			chapter = "Denotation",
			description="testing if the current cycle variable contains the last field item or its index can be divided by 4",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_FOR_LAST_MOD4 = "for_last_mod4";
	
	
	/**
	 * This command works only with the new pin routing model and writes HTML tables to the
	 * currently selected output.
	 */
	@MacroCmdFlags(
			visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
			chapter = "Special commands",
			description="This command is supported only for new pin routing model, generates HTML report tables with current pin routing configuration. The report is generated to currently selected output.",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_GEN_PIN_ROUTING_REPORT = "genPinRoutingReport";

	/*
	 * This command is supported only in the development PE version;
	 * it will load specific information for non-PE-files concerning generating a Code Warrior service pack;
	 * CW_MCU_NAME is MCU name as defined within CW;
	 * information is loaded from the CPUs\\CW_<CW_MCU_NAME>.xml file;
	 * it defines a CW_<symbol-part><tag> symbol with an attribute value for each tag containing the value attribute;
	 * the <symbol-part> parameter is optional;
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_INTERNAL,
		description = "This command is supported only in the development PE version; it will load specific information for non-PE-files concerning generating a Code Warrior service pack; CW_MCU_NAME is MCU name as defined within CW; information is loaded from the CPUs\\CW_<CW_MCU_NAME>.xml file; it defines a CW_<symbol-part><tag> symbol with an attribute value for each tag containing the value attribute; the <symbol-part> parameter is optional;", 
		chapter = "Special Commands",
		paramsInBrackets = false,
		params = {"([&lt;symbol-part&gt;]", "&lt;CW_MCU_NAME&gt;)"},
		paramsDescription = {"Symbol Part", "CodeWarrior MCU name"},
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_LOAD_CWSP_INFO = "load_CWSP_info";

	/*
	 * output into the file for linker (or possibly the make file for project linking),
	 * in addition, the driver should add information on the event module;
	 * note: the module may be a shared module
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_INTERNAL,
		description = "output into the file for linker (or possibly the make file for project linking), in addition, the driver should add information on the event module; note: the module may be a shared module", 
		chapter = "Sections",
		deprecated = "",
		example = "",
		params = "",
		paramsDescription = "",
		paramsInBrackets = false,
		resultDescription = ""
	)
	public static final String MACRO_CMD_LINKER = "LINKER";

	/*
	 * This parameter is not supported for MCU10;
	 * &lt;DDLname&gt; may also contain a relative path to the PE or Windows system directory (e.g. Drivers\SW\DLL\MyDllDriver.dll or Components\MyComponent\DLL\MyDllWizard.dll), specifying the .dll extension is optional;
	 * &lt;functionname&gt; is the name of the function to be called, function prototype: function &lt;functionname&gt;(Params:pchar; var MacroCmds, NewDefines:pchar):pchar; register far; or function &lt;functionname&gt;&gt;_STD (Params:pchar; var MacroCmds, NewDefines:pchar):pchar; stdcall far;
	 * Optionally, arbitrary parameters can be forwarded to the function, see &lt;parameters&gt;. The parameters are forwarded to the function in the form specified within the line via the %launchDLL command in the Params parameter.
	 * The function will return the output that can be included into current active section of the driver, lines to be separated by CR/LF (this output will not be processed by the macro-processor); including e.g. NULL.
	 * Optionally, the function will return in the MacroCommands parameter commands for the macro-processor (lines separated by &lt;CRLF&gt;) to be executed immediately upon finishing DLL (may include the %define or %set commands); however, nothing will be generated into the output. Not implemented so far: Optionally, NewDefines contains definition of new symbols in the form as follows: NAME=VALUE&lt;CRLF&gt;; old values will be re-defined.
	 * If DLL contains the SetParent function, the function is called with the Handle parameter of the main application window: procedure SetParent(Handle:HWND); register far; procedure SetParent_STD(Handle:HWND); stdcall far;
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
		description = "This parameter is not supported for MCU10; &lt;DDLname&gt; may also contain a relative path to the PE or Windows system directory (e.g. Drivers\\SW\\DLL\\MyDllDriver.dll or Components\\MyComponent\\DLL\\MyDllWizard.dll), specifying the .dll extension is optional; &lt;functionname&gt; is the name of the function to be called, function prototype: function &lt;functionname&gt;(Params:pchar; var MacroCmds, NewDefines:pchar):pchar; register far; or function &lt;functionname&gt;>_STD (Params:pchar; var MacroCmds, NewDefines:pchar):pchar; stdcall far; Optionally, arbitrary parameters can be forwarded to the function, see &lt;parameters&gt;. The parameters are forwarded to the function in the form specified within the line via the %launchDLL command in the Params parameter. The function will return the output that can be included into current active section of the driver, lines to be separated by CR/LF (this output will not be processed by the macro-processor); including e.g. NULL. Optionally, the function will return in the MacroCommands parameter commands for the macro-processor (lines separated by <CRLF>) to be executed immediately upon finishing DLL (may include the %define or %set commands); however, nothing will be generated into the output. Not implemented so far: Optionally, NewDefines contains definition of new symbols in the form as follows: NAME=VALUE<CRLF>; old values will be re-defined. If DLL contains the SetParent function, the function is called with the Handle parameter of the main application window: procedure SetParent(Handle:HWND); register far; procedure SetParent_STD(Handle:HWND); stdcall far;", 
		chapter = "Inserting files, calling external DLLs",
		paramsInBrackets = false,
		params = {"&lt;DDLname&gt;", "&lt;functionname&gt;", "[&lt;parameters&gt;]"},
		paramsDescription = {"Name of the DLL", "Name of the funciton", "Parameters"},
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String DEPRECATED_MACRO_CMD_LAUNCH_DLL = "launchDLL";

	/*
	 * Invoke function from external object (either DLL, shared object, JAR class or class); this command is supported only on
	 * Eclipse pure Java PE-service; &lt;externalObjectRelFileName&gt; is relative path and file name of the Windows DLL library,
	 * Linux shared object or JAR class, file extension is optional, path is relative to component directory, Processor Expert
	 * root directory or system directory and &lt;function-name&gt; is name of function, that will be invoked and &lt;parameters&gt;
	 * is optional list of parameters passed to the function. If the external object extension is not specified, firstly JAR library is looked for, secondly running OS native dynamic
	 * library extension is used (.dll on MS Windows or .so in Linux). Also, &lt;function-name&gt; may not end with suffix _STD as this suffix is used internaly to distinguish calling convention of external object function.
	 * Additional information can be found in user documentation
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Invoke function from external object (either DLL, shared object, JAR class or class); this command is supported only on Eclipse pure Java PE-service; &lt;externalObjectRelFileName&gt; is relative path and file name of the Windows DLL library, Linux shared object or JAR class, file extension is optional, path is relative to component directory, Processor Expert root directory or system directory and &lt;function-name&gt; is name of function, that will be invoked and &lt;parameters&gt; is optional list of parameters passed to the function. If the external object extension is not specified, firstly JAR library is looked for, secondly running OS native dynamic library extension is used (.dll on MS Windows or .so in Linux). Also, &lt;function-name&gt; may not end with suffix _STD as this suffix is used internaly to distinguish calling convention of external object function. Additional information can be found in user documentation", 
		chapter = "Inserting files, calling external DLLs",
		paramsInBrackets = false,
		params = {"&lt;externalObjectRelFileName&gt;", "&lt;function-name&gt;", "[&lt;parameters&gt;]"},
		paramsDescription = {"External Object Rel File Name", "Function Name", "[Parameters]"},
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_LAUNCH_EXT = "launchExt";

	/**
	 * The message is written to the Console view and produces no generated output. The example
	 * shows that macros inside the message, such as %result, are expanded before logging.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Adds a message into Console view. The command is designed for debugging purposes.", 
		chapter = "Errors",
		paramsInBrackets = false,
		params = "message",
		paramsDescription = "log text",
		example = "%log Starting code generation <br/> %define result successfully <br/> %log Code generation finished %result <br/>",
		deprecated = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_LOG = "log";

	/**
	 * The ENGLISH locale is fixed so the result does not depend on the host's default locale.
	 * Under some locales, such as Turkish, lowercasing "I" yields a dotless i, which would change
	 * generated identifiers from machine to machine.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Convert the string (all characters) to lower cases. ENGLISH locale is used for conversion.", 
		chapter = "Macros for string operations",
		paramsInBrackets = true,
		params = "par",
		paramsDescription = "&lt;string&gt; or &lt;def_name&gt;",
		resultDescription = "Converted string",
		deprecated = "",
		example = ""
	)
	public static final String MACRO_CMD_LOWERCASE = "lowercase";

	/**
	 * This is the negated test of whether a symbol has been defined. Its argument is a symbol name
	 * in parentheses, not a symbol value.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Testing if the symbol has not been defined", 
		chapter = "Denotation",
		paramsInBrackets = true,
		params = "&lt;def_name&gt;",
		paramsDescription = "Definition name",
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_NDEFINED = "ndefined";

	/*
	 * A macro function to convert the string characters to identifiers, replacing unsupported characters by an underscore; have on mind: the function does not check if the first character is non numeric
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "A macro function to convert the string characters to identifiers, replacing unsupported characters by an underscore; have on mind: the function does not check if the first character is non numeric", 
		chapter = "Other macros",
		paramsInBrackets = true,
		params = "&lt;text&gt;",
		paramsDescription = "&lt;text&gt;",
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_MAKE_IDENTIFIER = "makeIdentifier";

	/**
	 * This section command is written in upper case, like LINKER. It takes its text in
	 * parentheses, as paramsInBrackets is true.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "A macro function to convert the string characters to identifiers, replacing unsupported characters by an underscore; have on mind: the function does not check if the first character is non numeric ", 
		chapter = "Sections",
		paramsInBrackets = true,
		params = "&lt;text&gt;",
		paramsDescription = "Text",
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_MAKER = "MAKER";

	/*
	 *  Displays a dialogue with the relevant text (in which the \n sequence will be replaced by the end of line); id presents one of the following dialogue types (buttons in brackets are displayed behind each description):
	 *  INFO – Information (OK),
	 *	YN_CNFRM – Prompt/confirmation (Yes,  No),
	 *  YNC_CNFRM – Prompt/confirmation (Yes,  No,  Cancel),
	 *  YN_CNFRM_N – As with YN_CNFRM, but the default button will be No,
	 *  YNC_CNFRM_N – As with YNC_CNFRM, but the default button will be No,
	 *  WARN – warning (OK),
	 *  ERROR – Error (OK),
	 *  C_ERROR – Error (Cancel),
	 *  INTERNAL_ERROR – PE internal error (OK);
	 *  the function will result in a button, which was pressed by the user or Cancel;
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Displays a dialogue with the relevant text (in which the \n sequence will be replaced by the end of line); id presents one of the following dialogue types (buttons in brackets are displayed behind each description): INFO \ufffd Information (OK), YN_CNFRM \ufffd Prompt/confirmation (Yes,  No), YNC_CNFRM \ufffd Prompt/confirmation (Yes,  No,  Cancel), YN_CNFRM_N \ufffd As with YN_CNFRM, but the default button will be No, YNC_CNFRM_N \ufffd As with YNC_CNFRM, but the default button will be No, WARN \ufffd warning (OK), ERROR \ufffd Error (OK), C_ERROR \ufffd Error (Cancel), INTERNAL_ERROR \ufffd PE internal error (OK); the function will result in a button, which was pressed by the user or Cancel;", 
		chapter = "Other Macros",
		paramsInBrackets = false,
		params = {"&lt;id&gt;", "&lt;text&gt;"},
		paramsDescription = {"Id", "Relevant Text"},
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_MSG = "msg";

	/*
	 *  Returns yes or no depending on existence of the specified file on the disk; the relpath parameter should be relative path from Processor Expert data directory (system directory or user components directory); the function ignores files located in packages, returns only files on the disk
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Returns yes or no depending on existence of the specified file on the disk; the relpath parameter should be relative path from Processor Expert data directory (system directory or user components directory); the function ignores files located in packages, returns only files on the disk", 
		chapter = "Other Macros",
		paramsInBrackets = true,
		params = "&lt;relpath&gt;",
		paramsDescription = "Relative path from Processor Expert data directory",
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_PEX_FILE_EXISTS = "pex_file_exists";

	/*
	 * the relpath parameter should be relative path with respect to the project directory; the function will not consider whether the file is created in course of the generation process (all generated files are saved in the target directory only after all files have been generated successfully)
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Returns yes or no depending on existence of the specified file on the disk; the relpath parameter should be relative path with respect to the project directory; the function will not consider whether the file is created in course of the generation process (all generated files are saved in the target directory only after all files have been generated successfully) ", 
		chapter = "Other Macros",
		paramsInBrackets = true,
		params = "&lt;relpath&gt;",
		paramsDescription = "Relative path from Processor Expert data directory",
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_PRJ_FILE_EXISTS = "prj_file_exists";

	public static final String DEPRECATED_MACRO_CMD_PROJECT = "PROJECT";

	/**
	 * This opens a block that must be closed by REG_INIT_END. The pair only marks register
	 * initialization for RGI file generation, and code generation ignores both lines. Moving
	 * generated code inside or outside the pair changes the RGI output but not the generated
	 * source.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
		description = "these commands will be ignored in code generating, they will serve only for denoting the register value initial initialization block for RGI file generation; for details, additional information can be found in user documentation", 
		chapter = "Code identification",
		paramsInBrackets = true,
		params = "",
		paramsDescription = "",
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_REG_INIT_BEGIN = "REG_INIT_BEGIN";

	/**
	 * This closes the block opened by REG_INIT_BEGIN and shares its description and flags. The two
	 * values must stay a matching pair.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT,
		description = "these commands will be ignored in code generating, they will serve only for denoting the register value initial initialization block for RGI file generation; for details, additional information can be found in user documentation", 
		chapter = "Code identification",
		paramsInBrackets = true,
		params = "",
		paramsDescription = "",
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_REG_INIT_END = "REG_INIT_END";

	/*
	 *  Rounds a real number to specified number of decimals (range 0-9), if the number of decimals is not specified, rounding to integers will be performed; serves for formatting - i.e. results may include a number with specified number of decimals even in the case there are nulls at the end, e.g. %round(1.5)=2, %round(1.5,2)=1.50
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Rounds a real number to specified number of decimals (range 0-9), if the number of decimals is not specified, rounding to integers will be performed; serves for formatting - i.e. results may include a number with specified number of decimals even in the case there are nulls at the end, e.g. %round(1.5)=2, %round(1.5,2)=1.50", 
		chapter = "Other Macros",
		paramsInBrackets = true,
		params = {"&lt;value&gt;", "[&lt;prec&gt;])"},
		paramsDescription = {"Value", "Precision"},
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_ROUND = "round";

	/*
	 *  Will substitute, at the end of the last generated (i.e. previous) line, string1 for string2; if string1 does not exist, a new following line string3 (with an indent matching that of this line)will be added; if string3 is not entered, an error will be reported; note: this command has been designed for generating well-arranged structures by the driver generator; substitution of the macros for macro values is not carried out within the strings
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Will substitute, at the end of the last generated (i.e. previous) line, string1 for string2; if string1 does not exist, a new following line string3 (with an indent matching that of this line)will be added; if string3 is not entered, an error will be reported; note: this command has been designed for generating well-arranged structures by the driver generator; substitution of the macros for macro values is not carried out within the strings", 
		chapter = "Text formatting and comments ",
		paramsInBrackets = true,
		params = {"&lt;String1&gt;", "&lt;String2&gt;", "[&lt;String3&gt;]"},
		paramsDescription = {"Original String", "Substitute String", "Third String"},
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_REPLACE_GEN_LINE_END = "replaceGenLineEnd";

	/*
	 *  Will set the (Feature) feature of the property/method/event in question feature selected from CHG (identified by the PropName symbol) to a new value (Value). The optional exclamation mark behind the command means that the item value does not need to be set exactly, disabling a report of potential error (serves, for instance, for setting the request for calculation of the PLL clock into PE).NOTE: the command above will not modify the value of a macro which has been already defined -the macros will be maintained as defined with their original values until the end of script processing. The table below contains a list of supported Feature including their values.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Will set the (Feature) feature of the property/method/event in question feature selected from CHG (identified by the PropName symbol) to a new value (Value). The optional exclamation mark behind the command means that the item value does not need to be set exactly, disabling a report of potential error (serves, for instance, for setting the request for calculation of the PLL clock into PE).NOTE: the command above will not modify the value of a macro which has been already defined -the macros will be maintained as defined with their original values until the end of script processing. The table below contains a list of supported Feature including their values. ", 
		chapter = "Working with component items",
		paramsInBrackets = true,
		params = {"&lt;PropName&gt;", "&lt;Feature&gt;", "&lt;Value&gt;"},
		paramsDescription = {"Property Name", "Feature", "Value"},
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_SET = "set";

	/**
	 * This takes a single value in parentheses and returns its sine.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Calculates sinus", 
		chapter = "Other Macros",
		params = "&lt;value&gt;",
		paramsDescription = "Value",
		paramsInBrackets = true,
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_SINUS = "sinus";

	/**
	 * The file's presence in the project is tied to this command being generated. If a driver
	 * stops emitting the line, the next generation removes the file from the project, so deleting
	 * or conditioning the command out has that side effect. Among the options, autoCreateNew
	 * overrides confirmation for creation only. notCreateNew never creates the file and only
	 * updates one that already exists.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "synchronize static file in the project, if the file does not exists it is created, if the file exists it is updated if the src file was changed, if the command is no more generated, the file is removed from project; src is full file name of the source file; dst is relative path and file name to project directory; options is comma separated list of the following options:- confirmation \ufffd any modification of the file requires user confirmation;- autoCreateNew \ufffd this option overwrites confirmation option and creation of the file is not confirmed by the user; - notCreateNew \ufffd the file is not created; it is only updated if exists;", 
		chapter = "Sections",
		paramsInBrackets = true,
		params = {"&lt;src&gt;", "&lt;dst&t;", "[options]"},
		paramsDescription = {"Source", "Relative path and file name to project directory", "Comma separated list of the options"},
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_SYNCHRONIZE_STATIC_FILE = "synchronizeStaticFile";

	/*
	 * saves current section into selected file; filename is full path file-name including extension; file path are create if not exist; warning: this command works only in component development mode and is designed for development and debugging
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "saves current section into selected file; filename is full path file-name including extension; file path are create if not exist; warning: this command works only in component development mode and is designed for development and debugging", 
		chapter = "Sections",
		params = "&lt;filename&gt;",
		paramsDescription = "",
		paramsInBrackets = true,
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_SAVE_CURRENT_SECTION_AS = "saveCurrentSectionAs";

	/**
	 * The path or file named by the argument must already exist, because the conversion to a
	 * 16-bit short path is made against the disk. A name that is created later in the same
	 * generation run cannot be converted.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "converts the absolute path (or file name as well) to a short path for 16-bit applications. The parameter is a macro or text within parentheses. The path (or file) requested has to exist.", 
		chapter = "Other Macros",
		params = "&lt;xx&gt;",
		paramsDescription = "",
		paramsInBrackets = true,
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_SHORT_PATH = "short_path";

	/*
	 * returns yes or no depending on existence of the specified system file on the disk or in the package; the relpath parameter should be relative path from Processor Expert data directory (system directory or user components directory)
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "returns yes or no depending on existence of the specified system file on the disk or in the package; the relpath parameter should be relative path from Processor Expert data directory (system directory or user components directory)", 
		chapter = "Other Macros",
		paramsInBrackets = true,
		params = "&lt;relpath&gt;",
		paramsDescription = "Relative Path from Processor Expert data directory",
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_SYS_FILE_EXISTS = "sys_file_exists";

	/*
	 * Defines a sub-program, all subsequent lines will be considered as a sub-program code if not processes (they will be not generated on the output), up to the %SUBROUTINE_END command.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Defines a sub-program, all subsequent lines will be considered as a sub-program code if not processes (they will be not generated on the output), up to the %SUBROUTINE_END command.", 
		chapter = "Sections",
		paramsInBrackets = false,
		params = {"&lt;subroutine&gt;", "[(param1,param2,\ufffd)]"},
		paramsDescription = {"&lt;subroutine&gt; identifies the sub-program (identifier)", "params are optional sub-program parameters, a comma-separated list of identifiers; for use of the sub-program, see the %inclSUB command; the sub-program will be valid until all files have been processed; maximum number of parameters = 16; the %ifdef command must not be used for parameter symbols as the symbol parameter value is defined at all times, which may also include an empty string;"},
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_SUBROUTINE = "SUBROUTINE";

	/*
	 * See the %SUBROUTINE command description. The output will be positioned back into the original section.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "See the %SUBROUTINE command description. The output will be positioned back into the original section.", 
		chapter = "Sections",
		paramsInBrackets = false,
		params = "",
		paramsDescription = "",
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_SUBROUTINE_END = "SUBROUTINE_END";

	/**
	 * The variable lives only as long as the component instance and is not saved with the project.
	 * A script that reads it after the project is reopened, or after the peripheral initialization
	 * variant changes, finds it gone and must set it again. Names must be identifiers, and the PE_
	 * and PEx_ prefixes are reserved. The macro itself expands to an empty string, so it can sit
	 * inline without adding output.
	 */
	@MacroCmdFlags(
			description = "Assign the variable (with the specified value) to the current component. The variable exists with the "
					+ "component instance. It is not affected if the component is disabled, but for future extension it is "
					+ "not guaranteed that the variables will be preserved for disabled components. All variables are removed "
					+ "if variant of the peripheral initialization component is changed. It is not stored into the project.",
			chapter = "Component functions",
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			since="",
			paramsInBrackets=true,
			params = { "name", "value" },
			paramsDescription = {"Name of the variable. Variable must be identifier. Variable names starting with <i>PE_</i> and <i>PEx_</i> prefixes are reserved for interaction with Processor Expert core", "Value of the variable"},
			resultDescription = "The function returns empty string.",
			deprecated = "",
			example = ""
	)
	public static final String MACRO_CMD_SET_VARIABLE = "setVariable";

	/*
	 * Returns string length.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Returns string length.", 
		chapter = "Macros for string operations",
		paramsInBrackets = true,
		params = "&lt;par&gt;",
		paramsDescription = "&lt;string&gt; or &lt;def_name&gt;",
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_STR_LENGTH = "str_length";

	/*
	 * Returns first string position within the second string, 0 position starting with 1 if sub-string does not exist and otherwise (case-sensitive).
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "Returns first string position within the second string, 0 position starting with 1 if sub-string does not exist and otherwise (case-sensitive).", 
		chapter = "Macros for string operations",
		paramsInBrackets = true,
		params = {"&lt;par-sub&gt;", "&lt;par-str&gt;"},
		paramsDescription = {"&lt;string&gt; or &lt;def_name&gt;", "&lt;string&gt; or &lt;def_name&gt;"},
		resultDescription = "first string position within the second string",
		deprecated = "",
		example = ""
	)
	public static final String MACRO_CMD_STR_POS = "str_pos";

	/**
	 * Indexing here starts at 1 and the third argument is a length, not an end index. Index 2 with
	 * length 3 on "hamburger" gives "amb". Arguments are written after the command name, not in
	 * parentheses, since paramsInBrackets is false.
	 */
	@MacroCmdFlags(
		since = "",
		visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
		description = "From the string will create a sub-string (the first character has an index 1).", 
		chapter = "Macros for string operations",
		paramsInBrackets = false,
		params = {"&lt;def_name&gt;", "&lt;index&gt;", "&lt;length&gt;"},
		paramsDescription = {"&lt;string&gt; or &lt;def_name&gt;", "Sub-string starting index (=1)", "sub-string length"},
		deprecated = "",
		example = "",
		resultDescription = ""
	)
	public static final String MACRO_CMD_SUBSTRING = "substring";

	/**
	 * The result length is par-endIdx minus par-beginIdx, so the example's 4 and 8 on "hamburger"
	 * yield four characters. The result is -1, not an error, when beginIdx is negative, when
	 * endIdx exceeds the string length, or when beginIdx is greater than endIdx. Callers must test
	 * for -1 rather than expect a report. This form takes an end index, unlike %substring, which
	 * takes a length.
	 */
	@MacroCmdFlags(
			since = "",
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			description = "Returns a new string that is a substring of &lt;par-str&gt; string. "
					+ "The substring begins at the specified &lt;par-beginIdx&gt; "
					+ "and extendsto the character at index &lt;par-endIdx&gt; - 1. "
					+ "Thus the length of the substring is &lt;par-endIdx&gt;-&lt;par-beginIdx&gt;.", 
			chapter = "Macros for string operations", 
			example = "%define DB_parx hamburger <br/> %:newString = %str_substring(DB_parx,4,8) <br/>",
			paramsInBrackets = true,
			params = {"&lt;par-str&gt;", "&lt;par-beginIdx&gt;", "&lt;par-endIdx&gt;"}, 
			paramsDescription = {"Input string", "Sub-string starting index", "Sub-string ending index"}, 
			resultDescription = "Substring or Returns -1 if the &lt;par-beginIdx&gt; is negative, or &lt;par-endIdx&gt; is larger than the length of this String object, or &lt;par-beginIdx&gt; is larger than &lt;par-endIdx&gt;",
			deprecated = ""
	)
	public static final String MACRO_CMD_STR_SUBSTRING = "str_substring";

	/**
	 * The return value counts only the items this call added, not the final list size. Splitting
	 * "tomas_karel_jirka_pepa_karel" on _ gives 5 items and returns 5 even when the named list
	 * already held entries. An existing list is appended to, never cleared. The second argument is
	 * compiled as a java.util.regex pattern, so separators with regex meaning, such as a dot, need
	 * escaping. A malformed pattern reports an error instead of returning a count.
	 */
	@MacroCmdFlags(
			since = "",
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			description = "Splits the &lt;par-str&gt; string around matches of the given regular expression "
					+ "&lt;par-regex&gt; (&lt;par-regex&gt; can be regex or string parameter). "
					+ "Results are placed into the &lt;par-list&gt;. "
					+ "In case of existing list adds new items (like %apploc), "
					+ "otherwise creates new one."
					+ "The function returns the number of items added into the list. Error is reported if error in regular expression. "
					+ "For details of possibles regular expresionsthat could be used in 2nd parameter please see <a href=\"http://docs.oracle.com/javase/6/docs/api/java/util/regex/Pattern.html\">Summary of regular-expression constructs</a>.", 
			chapter = "Macros for string operations", 
			example = "%define! DB_par tomas karel jirka pepa karel_ <br> %:numOfItems = %str_split(DB_par,\"s+,LIST) <br/>Example with string: <br/> %define! DB_par tomas_karel_jirka_pepa_karel <br/>%:numOfItems = %str_split(DB_par,_,LIST) <br/>",
			paramsInBrackets = true,
			params = {"&lt;par-str&gt;", "&lt;par-regex&gt;", "&lt;par-list&gt;"},
			paramsDescription = {"Input string", "Regular expression or string parameter", "Results list"},
			resultDescription = "number of items added into the list",
			deprecated = ""
	)
	public static final String MACRO_CMD_STR_SPLIT = "str_split";

	/**
	 * Target and replacement are literal, not regular expressions, unlike %str_split and
	 * %str_matches. A dot or backslash here stands for itself. Every occurrence is replaced. In
	 * the example, the first call turns each apostrophe into ?, and the second call is applied to
	 * the result of the first, so both characters end up replaced.
	 */
	@MacroCmdFlags(
			since = "",
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			description = "Returns new string according the following formula: "
					+ "Replaces each substring of &lt;par-str&gt; string that matches "
					+ "the literal target sequence &lt;par-target&gt; " 
					+ "with the specified literal replacement sequence &lt;par-replacement&gt;."
					+ " &lt;par-str&gt; is string or &lt;def-name&gt;.",
			chapter = "Macros for string operations",
			example = "%define! DB_par pepa_karel_jirka&apos;tomas_pepa_karel_jirka_tomas <br/> %:newString = %str_replace(DB_par,&apos;,?) <br/>%:newString = %str_replace(newString,_,?) <br/>",
			paramsInBrackets = true,
			params = {"par-str", "par-target", "par-replacement"}, 
			paramsDescription = {"string or &lt;def-name&gt;", "Literal target", "Literal replacement"},
			resultDescription = "",
			deprecated = ""
	)
	public static final String MACRO_CMD_STR_REPLACE = "str_replace";

	/**
	 * The string result is true or false. That differs from the file-existence macros, which
	 * return yes or no, so comparisons in scripts must use the matching words. The second argument
	 * is a regular expression, and a malformed one reports an error. In the example, "123456"
	 * against \d*.?\d+ is true because .? may match nothing.
	 */
	@MacroCmdFlags(
			since = "",
			visibility = MacroCmdFlags.VISIBILITY_PUBLIC,
			description = "Tells whether or not this string matches the given regular expression. "
					+ "Error is reported if error in regular expression.",
			chapter = "Macros for string operations",
			example = "%define! tmp \\d*.?\\d+ <br/> %:RVal = %str_matches(\"123456\",%tmp) <br/>",
			paramsInBrackets = true,
			params = {"&lt;par-str&gt;", "&lt;par-regex&gt;"}, 
			paramsDescription = {"string or &lt;def-name&gt;", "Regular expression"},
			resultDescription = "Returns true if, and only if, this string matches the given regular expression. Otherwise returns false",
			deprecated = ""
	)
	public static final String MACRO_CMD_STR_MATCHES = "str_matches";
  @MacroCmdFlags(chapter = "Macros for string operations", deprecated = "", description = "Returns the index within string &lt;par-str&gt; of the rightmost occurrence of the specified "
          + "substring &lt;par-str_sub&gt;. If substring not found returns -1.", example = "%define! TimerName TPM1<br/> %:result = %str_lastPos(1,TimerName) <br/> %:result = %str_lastPos(&apos;1&apos;,&apos;TPM1&apos;)<br/>if %str_lastPos('1','TPM1') != '-1'<br/> ...<br/> %endif<br/>", params = { "&lt;par-str_sub&gt;", "&lt;par-str&gt;" }, paramsDescription = { "String or &lt;def-name&gt;", "String or &lt;def_name&gt;" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_STR_LAST_POS = "str_lastPos";

  @MacroCmdFlags(chapter = "Macros for string operations", deprecated = "", description = "Returns the char value at the specified index. An index ranges from 0 to length() - 1. The first char value of the sequence is at index 0, the next at index 1, and so on, as for array indexing. If index out of range returns -1.", example = "%define! DB_par 0123456789 <br/> %:char=%str_charAt(DB_par,9) or %if %str_charAt(DB_par,9) = '9' <br/>", params = { "&lt;par-str&gt;", "&lt;index&gt;" }, paramsDescription = { "String or &lt;def-name&gt;", "Char index" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_STR_CHAR_AT = "str_charAt";

  @MacroCmdFlags(chapter = "Macros for string operations", deprecated = "", description = "Tests if this string starts with the specified prefix &lt;par-str_prefix&gt;.", example = "%define! TimerName TPM1 <br/> %if %str_startsWith(TimerName,'TPM') = 'true' <br/>  %hint startsWith TPM <br/> %endif <br/>", params = { "&lt;par-str&gt;", "&lt;par-str_prefix&gt;" }, paramsDescription = { "String or &lt;def-name&gt;", "prefix" }, paramsInBrackets = true, resultDescription = "Return (true/false) as string.", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_STR_STARTS_WITH = "str_startsWith";

  @MacroCmdFlags(chapter = "Macros for string operations", deprecated = "", description = "Tests if this string ends with the specified prefix &lt;par-end_prefix&gt;.", example = "%define! TimerName TPM1 <br/> %if %str_endsWith(TimerName,'1') = 'true' <br/>%hint endsWith 1 <br/> %endif <br/>", params = { "&lt;par-str&gt;", "&lt;par-end_prefix&gt;" }, paramsDescription = { "String or &lt;def-name&gt;", "prefix" }, paramsInBrackets = true, resultDescription = "Returns (true/false) as string.", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_STR_ENDS_WITH = "str_endsWith";

  @MacroCmdFlags(chapter = "Insertion marks", deprecated = "", description = "Insertion marks serve for inserting a code in the case of follow-up generation to the denoted " + "place within the generated code and vice versa, (to generate a code to be used later). Handling the " + "insertion marks is controlled by means of the %THREAD command with subsequent syntax, " + "where <id> is an identifier denoting the thread", example = "", params = "", paramsDescription = "", paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_THREAD = "THREAD";

  @MacroCmdFlags(chapter = "Other Macros", deprecated = "", description = "converts an 8-bit positive integer to an ASCII character; if that number is outside the "
          + "range of characters that can be displayed, a HEX value in the format XX will be returned", example = "", params = "&lt;number&gt;)", paramsDescription = "Number", paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_TO_ASCII = "toAscii";

  @MacroCmdFlags(chapter = "Sections", deprecated = "", description = "test section, the same output as with %DEBUG, additional information can be found in user "
          + "documentation", example = "", params = "", paramsDescription = "", paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_TEST = "TEST";

  /**
   * This constant has no MacroCmdFlags annotation. getMacroCommandAnnotation therefore returns
   * only the bold name "<b>%TEXTHELPFILE</b>", and getMacroCommandAnnotationMap returns null for
   * it.
   */
  public static final String DEPRECATED_MACRO_CMD_TEXTHELPFILE = "TEXTHELPFILE";

  @MacroCmdFlags(chapter = "Sections", deprecated = "", description = "An output into the user module generated; the optional exclamation mark behind the module means "
          + "that the module will be generated at all times, if not, it will be removed from the project automatically "
          + "by PE (otherwise, it is only added or enabled within the project and never removed), the optional fldr parameter: "
          + "see the %FILE! command description; the file name is either an absolute path or relative with respect "
          + "to the generated code directory in PE-Delphi, to the user code directory in PE-Eclipse, the file extension to be in agreement with the one "
          + "of the code or header file; the command can be used within the component driver or from main, but not from "
          + "CPU;the name of the file to be generated must be unique within the project (a file cannot be generated "
          + "from multiple components);if the module exists, it will not be changed similarly as with other user "
          + "modules;", example = "", params = { "[![\ufffdfldr\ufffd]]", "&lt;filename&gt;" }, paramsDescription = { "!-generated alltime, fldr-see the %FILE! command description; ", "File name" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_USER_MODULE = "USER_MODULE";

  @MacroCmdFlags(chapter = "Symbol definition", deprecated = "", description = "Will delete the definition of a driver-defined local symbol/list. If the symbol does "
          + "not exist, error will be reported.<br> undef!<br>Will delete the definition of a driver-defined local symbol/list. If "
          + "the symbol does not exist, NO error will be reported.", example = "", params = "&lt;def_name&gt;", paramsDescription = "local symbol/list", paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_UNDEF = "undef";

  @MacroCmdFlags(chapter = "Macros for string operations", deprecated = "", description = "Convert the string (all characters) to upper cases. ENGLISH locale is used for "
          + "conversion.", example = "", params = "par", paramsDescription = "&lt;string&gt; or &lt;def_name&gt;", paramsInBrackets = true, resultDescription = "Converted string", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_UPPERCASE = "uppercase";

  @MacroCmdFlags(chapter = "Reverse CHG", deprecated = "", description = "command that will recover editing of the bits set to read-only using the previous character. "
          + "Using this is recommended only if necessary as it will cause calling the reverse CHG every time the component " + "setting is edited. ", example = "", params = { "(&lt;RegName&gt;", "&lt;BitMask&gt;" }, paramsDescription = { "(&lt;RegName&gt;", "&lt;BitMask&gt;" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_HW_DEVELOPMENT)
  public static final String MACRO_CMD_USRSETREG_EDIT_ABLE_REG_MSK = "USRSETREG_edit_able_reg_msk";

  @MacroCmdFlags(chapter = "Reverse CHG", deprecated = "", description = "<RegName> is a register name, <BitName> is a name of the bit or * character representing all " + "bits within the register, <BitMask> is a bit mask; <Comment> is (optionally) a description " + "of the reason why the bit cannot be set if not obvious from the bit description as per CPU-DB." + " The commands above must be used outside the conditional translation on register " + "modification (%changed), they can be inserted into the conditional translation on existence " + "of the %ifdef UsrSetReg_DefReadOnlyBits symbol.", example = "", params = { "&lt;RegName&gt;", "&lt;BitMask&gt;", "[,&lt;Comment&gt;]" }, paramsDescription = { "&lt;RegName&gt;", "&lt;BitMask&gt;", "[,&lt;Comment&gt;]" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_USRSETREG_READ_ONLY_REG_MSK = "USRSETREG_read_only_reg_msk";

  @MacroCmdFlags(chapter = "Reverse CHG", deprecated = "", description = "Each bit for which the modification by the user is not meaningful must be " + "denoted within CHG by the USRSETREG_read_only_reg_bit", example = "", params = { "&lt;RegName&gt;", "&lt;BitName&gt;", "[,&lt;Comment&gt;]" }, paramsDescription = { "&lt;RegName&gt;", "&lt;BitName&gt;", "[,&lt;Comment&gt;]" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_USRSETREG_READ_ONLY_REG_BIT = "USRSETREG_read_only_reg_bit";

  @MacroCmdFlags(chapter = "Reverse CHG", deprecated = "", description = "for UsrSetReg-CHG scripts, see chapter 6. Reverse CHG converting the register value to component "
          + "setting; returns TRUE if was changed selected register or register, that contains selected " + "register (for example 16-bit register, that contains selected 8-bit register); can be used only in conditions", example = "", params = "&lt;register&gt;", paramsDescription = "&lt;register&gt;", paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_USRSETREG_CHANGED = "USRSETREG_changed";

  @MacroCmdFlags(chapter = "Reverse CHG", deprecated = "", description = "that will return the ? character if the value of some bit is not defined and if the <UndefBit> parameter is a question mark (or not specified), otherwise, it will return a value of bits determined by the mask (or more specifically, a logical multiplication of the register value and the mask), when bits not defined will be replaced by the value of the <UndefBit>parameter. "
          + "This function runs for a changed register in the same was as the function described above. As like the function described above, this function runs for the changed register. This function is designed for the code generated from the generator. ", example = "", params = { "&lt;RegName&gt;", "&lt;BitMask&gt;", "[,&lt;UndefBit&gt;]" }, paramsDescription = { "&lt;RegName&gt;", "&lt;BitMask&gt;", "[,&lt;UndefBit&gt;]" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_USRSETREG_GET_REG_BITS_MSK = "USRSETREG_get_reg_bits_msk";

  @MacroCmdFlags(chapter = "Reverse CHG", deprecated = "", description = "that will return the `?` character provided a value for one of the bits is not defined; otherwise, it will return decimally a value of a bit group (from the lowest to "
          + "the highest, including the former and the latter). <RegName> is the register name, <LoBitName> is the name of the lower and <HiBitName> of the highest bit within the bit group. If no <HiBitName> is specified, a value of a single bit will be returned. " + "Both the register and the bit/bits must exist and must be changed " + "registers, because the function runs with symbols defined for changed " + "registers described above and the register must be changed, because the " + "function runs with symbols defined for the register described above.", example = "%USRSETREG_get_reg_bits_val(DDR,BIT0,BIT7)", params = { "&lt;RegName&gt;", "&lt;LoBitName&gt;", "[,&lt;HiBitName&gt;]" }, paramsDescription = { "&lt;RegName&gt;", "&lt;LoBitName&gt;", "[,&lt;HiBitName&gt;]" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_USRSETREG_GET_REG_BITS_VAL = "USRSETREG_get_reg_bits_val";

  @MacroCmdFlags(chapter = "Working with lists", deprecated = "", description = " ", example = "", params = "boolean expression", paramsDescription = "", paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_WHILE = "while";

  @MacroCmdFlags(chapter = "Errors", deprecated = "", description = "Will generate a warning to be displayed in the Problems view, the warning text will read as &lt;error_line&gt; until the end of the line;if a tst script file exists for the driver, the driver will not generate messages (the developer version generates messages denoted as '{{{HIDEN}}}'); the %warning! Command will generate the message at all times", example = "", params = "error_msg", paramsDescription = "warning text", paramsInBrackets = false, resultDescription = "", since = "", visibility = MacroCmdFlags.VISIBILITY_PUBLIC)
  public static final String MACRO_CMD_WARNING = "warning";

  // maps each constant's value to the name of the constant
  static {
    Map<String, String> map = new HashMap<>();
    for (Field f : FIELDS) {
      try {
        // The fields are static, so the object passed to get is ignored. If two constants share a
        // value, the one visited later wins, and getFields does not guarantee any order.
        // Deprecated constants are included in the map as well.
        map.put((String) f.get(MacroDefinitions.class), f.getName());
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    // Callers receive this same shared instance through getMacroCommandsMap, and any attempt to
    // modify it throws UnsupportedOperationException.
    MACRO_COMMANDS_MAP = Collections.unmodifiableMap(map);
  }

  /**
   * This returns constant names such as "MACRO_CMD_UNDEF", not command strings. The "MACRO_CMD"
   * prefix does not match "DEPRECATED_MACRO_CMD", so deprecated constants are left out. The list
   * order follows getFields and is unspecified.
   */
  public static List<String> getAllMacroDefinitions() {
    List<String> result = new ArrayList<String>();
    Field[] fields = MacroDefinitions.class.getFields();
    for (int i = 0; i < fields.length; i++) {
      if (fields[i].getName().startsWith("MACRO_CMD")) {
        result.add(fields[i].getName());
      }
    }
    return result;
  }

  public static List<String> getAllDeprecatedMacroDefinitions() {
    List<String> result = new ArrayList<String>();
    Field[] fields = MacroDefinitions.class.getFields();
    for (int i = 0; i < fields.length; i++) {
      if (fields[i].getName().startsWith("DEPRECATED_MACRO_CMD")) {
        result.add(fields[i].getName());
      }
    }
    return result;
  }

  /**
   * This returns command strings such as "undef". A field whose value cannot be read is skipped,
   * so the list can be shorter than the one from getAllMacroDefinitions.
   */
  public static List<String> getAllMacrosCommands() {
    List<String> result = new ArrayList<String>();
    Field[] fields = MacroDefinitions.class.getFields();
    for (int i = 0; i < fields.length; i++) {
      if (fields[i].getName().startsWith("MACRO_CMD")) {
        String cmd_macro;
        try {
          cmd_macro = (String) fields[i].get(MacroDefinitions.class);
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
          continue;
        } catch (IllegalAccessException e) {
          e.printStackTrace();
          continue;
        }
        result.add(cmd_macro);
      }
    }
    return result;
  }

  public static List<String> getAllDeprecatedMacrosCommands() {
    List<String> result = new ArrayList<String>();
    Field[] fields = MacroDefinitions.class.getFields();
    for (int i = 0; i < fields.length; i++) {
      if (fields[i].getName().startsWith("DEPRECATED_MACRO_CMD")) {
        String cmd_macro;
        try {
          cmd_macro = (String) fields[i].get(MacroDefinitions.class);
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
          continue;
        } catch (IllegalAccessException e) {
          e.printStackTrace();
          continue;
        }
        result.add(cmd_macro);
      }
    }
    return result;
  }

  /**
   * The argument is a constant name such as "MACRO_CMD_STR_CHAR_AT", not the command string. The
   * method returns null for an empty name, an unknown name, or a field that is not a String.
   */
  public static String getMacroCommandAnnotation(String macroDefinition) {
    if (UtilsText.isEmpty(macroDefinition)) {
      return null;
    }
    Field field;
    String cmdName;
    try {
      field = MacroDefinitions.class.getField(macroDefinition);
      cmdName = (String) field.get(MacroDefinitions.class);
    } catch (Exception e) {
      return null;
    }

    String result = "<b>%" + cmdName;

    MacroCmdFlags flags = null;
    for (Annotation annotation : field.getDeclaredAnnotations()) {
      if (annotation instanceof MacroCmdFlags) {
        flags = (MacroCmdFlags) annotation;
      }
    }
    if (flags == null) {
      return result + "</b>";
    }

    // parameters
    result += flags.paramsInBrackets() ? "(" : " ";
    String[] params = flags.params();
    String[] paramsDescr = flags.paramsDescription();
    // An annotation element written as params = "" is a one-element array holding an empty string.
    // Commands declared that way, such as THREAD, therefore get a count of 1 and an empty
    // "Parameters" entry.
    int parametersCnt = params.length;
    // The assert only runs when assertions are enabled. Otherwise, a description array shorter
    // than params throws ArrayIndexOutOfBoundsException in the Parameters loop, and extra
    // descriptions are ignored.
    assert (paramsDescr.length == parametersCnt);
    for (int i = 0; i < parametersCnt; i++) {
      result += flags.paramsInBrackets() ? params[i] : (" " + params[i] + " ");
      if (i < parametersCnt - 1) {
        result += flags.paramsInBrackets() ? ", " : " ";
      }
    }
    if (flags.paramsInBrackets()) {
      result += ")";
    }
    result += "</b><br/>";
    // Description
    result += flags.description() + "<br/>";
    // deprecated
    if (!flags.deprecated().isEmpty()) {
      result += "<br/><b>Deprecated:</b><br/>";
      result += flags.deprecated();
      result += "<br/>";
    }
    // Parameters description
    if (parametersCnt > 0) {
      result += "<br/><b>Parameters:</b><br/>";
      for (int i = 0; i < parametersCnt; i++) {
        result += "<b>" + params[i] + "</b> - " + paramsDescr[i] + "<br/>";
      }
    }
    // Result description
    result += "<br/><b>Returns:</b><br/>" + flags.resultDescription();
    // Example
    if (!flags.example().isEmpty()) {
      result += "<br/><br/><b>Example:</b><br/>";
      result += flags.example();
    }
    // Since
    if (!flags.since().isEmpty()) {
      result += "<br/><br/><b>Since:</b><br/>";
      result += flags.since();
    }

    return result;
  }

  /**
   * The map goes from command string to constant name, e.g. "undef" to "MACRO_CMD_UNDEF". A caller
   * can use the result as the argument to the annotation methods.
   */
  public static Map<String, String> getMacroCommandsMap() {
    return MACRO_COMMANDS_MAP;
  }

  /**
   * There is no empty check here. A null name makes getField throw, and the catch turns that into
   * null. An unannotated constant also gives null, whereas getMacroCommandAnnotation still returns
   * its bold name.
   */
  public static Map<String, Object> getMacroCommandAnnotationMap(String macroDefinition) {
    HashMap<String, Object> propertiesMap = new HashMap<String, Object>();
    Field field;
    String cmdName;
    try {
      field = MacroDefinitions.class.getField(macroDefinition);
      cmdName = (String) field.get(MacroDefinitions.class);
    } catch (Exception e) {
      return null;
    }

    MacroCmdFlags flags = null;
    for (Annotation annotation : field.getDeclaredAnnotations()) {
      if (annotation instanceof MacroCmdFlags) {
        flags = (MacroCmdFlags) annotation;
      }
    }
    if (flags == null) {
      return null;
    }

    // The keys match the annotation element names, plus "cmdName". The values have mixed types:
    // "paramsInBrackets" is a Boolean, and "params" and "paramsDescription" are String arrays.
    // Visibility is not copied into the map.
    propertiesMap.put("chapter", flags.chapter());
    propertiesMap.put("cmdName", cmdName);
    propertiesMap.put("paramsInBrackets", flags.paramsInBrackets());
    propertiesMap.put("params", flags.params());
    propertiesMap.put("paramsDescription", flags.paramsDescription());
    propertiesMap.put("description", flags.description());
    propertiesMap.put("deprecated", flags.deprecated());
    propertiesMap.put("resultDescription", flags.resultDescription());
    propertiesMap.put("example", flags.example());
    propertiesMap.put("since", flags.since());
    return propertiesMap;
  }
}
