/*
 * Holds the XML tag names and keyword literals that items use to load and save their state, plus a
 * few user-visible texts. Most fields are compile-time string literals. The TEXT_ and ERR_ texts
 * set through getString are read from the commonstrings resource bundle once, when the class
 * initializes, and a missing key turns into the key between exclamation marks. No instance is ever
 * created.
 */
package com.lorridor.core.items;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CommonStrings {
	
	/**
	 * Base name passed to ResourceBundle.getBundle, so the properties file is looked up in the
	 * com.lorridor.core.items package for the default locale.
	 */
	private static final String BUNDLE_NAME = "com.lorridor.core.items.commonstrings"; //$NON-NLS-1$

	/**
	 * Loaded once during class initialization; if the bundle cannot be found, getBundle throws
	 * MissingResourceException and initialization of CommonStrings fails. It must stay declared
	 * above the TEXT_ and ERR_ fields: static fields initialize in textual order, and getString
	 * would otherwise see a null bundle and throw a NullPointerException, which the catch does not
	 * handle.
	 */
	private static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	/**
	 * Private, so the class is used only through its static members.
	 */
	private CommonStrings() {}

	/**
	 * Returns the string from the resource bundle.
	 * @param key the key to be looked up
	 * @return the string for the given key
	 */
	public static String getString(String key) {
		// A null key is not caught here: ResourceBundle.getString throws NullPointerException for
		// it, and only MissingResourceException is handled below.
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key wrapped in exclamation marks, e.g. "CommonStrings.Yes"
			// becomes "!CommonStrings.Yes!", so the gap shows up in the text instead of as an
			// exception.
			return '!' + key + '!';
		}
	}	
	
	/**
	 * Fixed English literals, separate from TEXT_ENABLED and the other texts read from the bundle
	 * below.
	 */
	public static final String ENABLED = "Enabled";
	public static final String DISABLED = "Disabled";
	public static final String YES = "Yes";
	public static final String NO = "No";
	
	/**
	 * Lowercase literals that BoolItem and BoolGroupItem write into the Value element; in both,
	 * index 0 maps to TRUE.
	 */
	public static final String TRUE = "true";
	public static final String FALSE = "false";	

	/**
	 * BoolGroupItem finds the child with this name and writes its Value element at that child's
	 * position among the element's children.
	 */
	public static final String KWD_EXPANDED = "Expanded";
	
	public static final String KWD_BEANS_TABLE = "BeansTable";
	
	// visibility levels that are read from CPU files
	public static final String ITL_BASIC  = "BASIC";
	public static final String ITL_ADVANCED  = "ADVANCED";
	public static final String ITL_EXPERT = "EXPERT";
	/**
	 * Unlike BASIC, ADVANCED and EXPERT, this level is not a bare word: the literal has spaces and
	 * at signs around HIDDEN, so any comparison must use the full text.
	 */
	public static final String ITL_HIDDEN = "@ HIDDEN @";
	
	// visibility levels set by user from GUI
	public static final String ITL_BASIC_HUMAN  = "ViewLevel.Basic";
	/**
	 * These GUI names never equal the file levels above, e.g. "ViewLevel.Basic" versus "BASIC", so
	 * converting between the two sets needs an explicit mapping.
	 */
	public static final String ITL_ADVANCED_HUMAN  = "ViewLevel.Advanced";
	public static final String ITL_EXPERT_HUMAN = "ViewLevel.Expert";
	public static final String ITL_HIDDEN_HUMAN = "ViewLevel.Hidden";
	
	/**
	 * Capitalized forms; the ITEM_SELECTION_ values further down are lowercase, and String.equals
	 * is case-sensitive, so "Yes" and "yes" never match.
	 */
	public static final String ITEM_EXPANDED_YES = "Yes";
	public static final String ITEM_EXPANDED_NO = "No";
	public static final String ITEM_EXPANDED_ALWAYS = "Always";
	public static final String ITEM_EXPANDED_NEVER = "Never";
	
	// internal key names used to identify item types
	public static final String ITK_CHILDREN = "Children";
	/**
	 * Separate text from ITK_CHILDREN, "Childs" versus "Children"; a check against only one of
	 * them will not match the other.
	 */
	public static final String ITK_CHILDS = "Childs";
	public static final String ITK_GRUP_ITEM = "GrupItem";
	public static final String ITK_EMPTY_SECTION_DUMMY = "EmptySection_DummyValue";

	
	/**
	 * Not final and not compile-time constants: getString fills them when the class initializes,
	 * so reading one from another class triggers loading of the bundle, and any code can reassign
	 * them at run time.
	 */
	public static String TEXT_ENABLED = CommonStrings.getString("CommonStrings.Enabled");
	public static String TEXT_DISABLED = CommonStrings.getString("CommonStrings.Disabled");
	public static String TEXT_YES = CommonStrings.getString("CommonStrings.Yes");
	public static String TEXT_NO = CommonStrings.getString("CommonStrings.No");
	
	/**
	 * A single space.
	 */
	public static final String ITEM_LIST_SEPARATOR = " ";
	/**
	 * Plain literals, not fetched from the bundle, although the fields are not final and can be
	 * reassigned at run time.
	 */
	public static String TEXT_ITM_NORMAL = "Normal"; // irq only
	public static String TEXT_ITM_SIMULINK = "Simulink"; // irq only
	public static String TEXT_ITM_NOT_SUPPORTED = "not supported";
	public static String TEXT_ITM_PERIPHERAL_NOT_SUPPORTED = "peripheral does not support interrupt";
	public static String TEXT_ITM_UNASSIGNED_INTERRUPT = "Unassigned interrupt";	
	
	public static final String ITEM_BASE_DEFAULT = "DefaultBase";		
	
	public static final String ITEM_BASES = "Bases";
	
	// default value of item identifier name
	// TODO internationalize...
	public static String LIST_IDENT = "List";

	/**
	 * ITEM_TYPE_NAME further down has the same text "Name", so an equals test on the text alone
	 * cannot tell the two tags apart.
	 */
	public static final String ITEM_NAME = "Name";
	public static final String ITEM_SYMBOL = "Symbol";
	public static final String ITEM_STATE = "ItemState";
	public static final String ITEM_STATE_SYMBOL = "ItemSymbol";
	/**
	 * BoolItem removes an existing Value child before writing its own, so the element never ends
	 * up with two Value children from that save.
	 */
	public static final String ITEM_VALUE = "Value";
	
	// identifies if user set value, so don't overwrite it
	public static final String ITEM_VALUE_BEFORE_REQUIRED_VALUE = "ValueBeforeReqValue";
	
	public static final String ITEM_EXTRA_TEXT = "UI_ExtraText";
	public static final String ITEM_ERROR = "UI_ErrorInItem";
	
	/**
	 * AddrItem reads and writes its area string under the Area tag defined just below, and saves
	 * it only when it is not null.
	 */
	public static final String ITEM_BASE = "Base";
	// Item area -> absolute address defined as string
	public static final String ITEM_AREA = "Area";
	
	// expander
	public static final String ITEM_TYPES = "Types";
	public static final String ITEM_TYPE = "Type";
	public static final String ITEM_TYPE_NAME = "Name";
	
	// string types related
	public static final String ITEM_TYPE_SPEC = "TypeSpec";	
	
	public static final String ITEM_TYPE_SPEC_NAME_CHANGEABLE = "TypeSpecNameChangeAble";
	
	public static final String ITEM_TYPE_ASSIGNMENT = "TypeAssignment";
	
	public static final String ITEM_LEVEL = "ItemLevel";
	public static final String ITEM_BOLD_NAME = "BoldName";
	public static final String ITEM_HINT = "Hint";
	public static final String ITEM_LINE = "Line";
	public static final String ITEM_ITEMS = "Items";
	public static final String ITEM_HINTS = "Hints";
	public static final String ITEM_DEFINES = "Defines";
	public static final String ITEM_READ_ONLY = "ReadOnly";
	public static final String ITEM_READ_ONLY_BEFORE_REQUIRED_VALUE = "ReadOnlyBeforeReqValue";
	public static final String ITEM_USER_READ_ONLY = "UserReadOnly";
	
	/**
	 * Enum items use the separate tag ITEM_ENUM_DEFAULT_INDEX, "DefaultIndex", for their default.
	 */
	public static final String ITEM_DEFAULT_VALUE = "DefaultValue";
	public static final String ITEM_TEXT_VALUE_INDEX = "TextValueIndex";
	
	public static final String ITEM_VISIBLE = "Visible";

	/**
	 * The UI_ prefixed tags are distinct from their unprefixed namesakes, e.g. "UI_Visible" versus
	 * "Visible" and "UI_Hint" versus "Hint".
	 */
	public static final String ITEM_UI_VISIBLE = "UI_Visible";
	public static final String ITEM_UI_HINT = "UI_Hint";
	public static final String ITEM_UI_IMPORT_SYMBOLS = "UI_ImportSymbols";
	
	// allow sharing of peripherals in multiple component instances
	public static final String ITEM_UI_PERIPHERAL_SHARING_ALLOWED = "UI_PrphSharingAllowed";
			
	public static final String ITEM_UI_ITEMS_NAME_FIRST_INDEX = "UI_ItemsNameFirstIndex";
	
	// dynamic properties for Value - Min and Max
	public static final String ITEM_UI_MIN_VALUE = "UI_MinValue";
	public static final String ITEM_UI_MAX_VALUE = "UI_MaxValue";
	
	public static final String ITEM_UI_MIN_VALUE_REASON = "UI_MinValue_Reason";
	public static final String ITEM_UI_MAX_VALUE_REASON = "UI_MaxValue_Reason";
	
	// component instance with shared-peripheral (peripheral is also used in other component instances)
	public static final String ITEM_SHARED_PERIPHERAL_MODE = "SharedPrphMode";
	/**
	 * The setter tag is the text of ITEM_SHARED_PERIPHERAL_MODE with "Set_" in front.
	 */
	public static final String ITEM_SET_ITEM_SHARED_PERIPHERAL_MODE = "Set_SharedPrphMode";
	
	public static final String ITEM_IDENTICAL_SETTING_FOR_SHARED_DRIVER = "IdenticalSettingForSharedDriver";
	
	public static final String ITEMS_TYPE = "ItemsType";
	public static final String ITEMS_TYPE_CHANGEABLE = "ItemsTypeChangeAble";
	/** Displayed name for text values per enumpred-item */
	public static final String ITEMS_NAME = "ItemsName";
	/**
	 * Abbreviated text "ItemsNameFrstIndx", which never equals ITEM_UI_ITEMS_NAME_FIRST_INDEX
	 * ("UI_ItemsNameFirstIndex") above.
	 */
	public static final String ITEMS_NAME_FIRST_INDEX = "ItemsNameFrstIndx";
	/** Hint per enumpred-item */
	public static final String ITEMS_HINT = "ItemsHint";
	/** Symbol name for item */
	public static final String ITEMS_SYMBOL = "ItemsSymb";
	public static final String ITEMS_TYPE_SPEC = "ItemsTypeSpec";	
	public static final String ITEMS_MIN_ITEMS = "MinItems";
	public static final String ITEMS_MAX_ITEMS = "MaxItems";
	
	public static final String ITEMS_MIN_ITEMS_PROTECTED = "MinItemsProtected";
	
	public static final String ITEMS_SET_NUM_ITEMS_AFTER_LOAD = "SetNumOfListItemsAfterLoad";
	
	// HLA
	// ForceInclItemSymbolSuffix - String
	public static String ITEMS_FORCE_INCL_SYMBOL_SUFFIX = "ForceInclItemSymbolSuffix";
	
	// Timing properties
	public static final String ITEM_TIMING_RUNTIME_SETTING = "RuntimeSetting";
	/**
	 * Each prescaler has a numeric tag and a string tag whose text inserts "Str" after "Req", e.g.
	 * "ReqDevPresc" and "ReqStrDevPresc".
	 */
	public static final String ITEM_TIMING_DEV_PRESCALER = "ReqDevPresc";
	public static final String ITEM_TIMING_DEV_PRESCALER_STR = "ReqStrDevPresc";
	public static final String ITEM_TIMING_EXT_COMP_PRESCALER = "ReqExtCompPresc";
	public static final String ITEM_TIMING_EXT_COMP_PRESCALER_STR = "ReqStrExtCompPresc";
	public static final String ITEM_TIMING_SRC_CLK_PRESCALER = "ReqSrcClkPresc";
	public static final String ITEM_TIMING_SRC_CLK_PRESCALER_STR = "ReqStrSrcClkPresc";
	public static final String ITEM_TIMING_INIT_VALUE = "InitValue";
	public static final String ITEM_TIMING_PRECISION = "Precision";
	public static final String ITEM_TIMING_PREC_IN_PERCENT = "PrecInProc";
	public static final String ITEM_TIMING_LOW_LIMIT = "LowLimit";
	public static final String ITEM_TIMING_HIGH_LIMIT = "HighLimit";
	/**
	 * Same text "List" as LIST_IDENT; that field is not final, so changing it at run time leaves
	 * this constant as it is.
	 */
	public static final String ITEM_TIMING_LIST_OF_VALUES = "List";
	public static final String ITEM_TIMING_UNIT_TEXT = "UnitText";
	public static final String ITEM_TIMING_MIN_COUNTER_TICKS = "MinCounterTicks";
	public static final String ITEM_TIMING_MIN_COUNTER_TICKS_HINT = "MinCounterTicksHint";
	public static final String ITEM_TIMING_TYPE = "TimingType";
	public static final String ITEM_TIMING_INFO = "TimingInfo";
	public static final String ITEM_TIMING_DEFAULT_UNIT = "DefaultUnit";
	public static final String ITEM_TIMING_UNIT_TYPES = "UnitTypes";
	public static final String ITEM_TIMING_OVERCLOCKED = "Overclocked";
	public static final String ITEM_TIMING = "Timing";
	public static final String ITEM_TIMING_CPU_CLOCK = "CpuClock";
	public static final String ITEM_TIMING_TIME_DIVISOR = "TimeDivisor";
	public static final String ITEM_TIMING_TIMER_TICKS_LO = "TimerTicksLo";
	public static final String ITEM_TIMING_TIMER_TICKS_HI = "TimerTicksHi";
	public static final String ITEM_TIMING_CLOCK_SOURCE_SELECTION = "ClockSourceSelection";
	public static final String ITEM_TIMING_EXT_PRESCALER_SELECTION = "ExtPrescalerSelection";
	public static final String ITEM_TIMING_PRESCALER_SELECTION = "PrescalerSelection";
	/**
	 * Same text "Variants" as ITEM_CPU_COND_VARIANTS, so an equals test on the text alone cannot
	 * tell the two apart.
	 */
	public static final String ITEM_TIMING_VARIANT = "Variant";
	public static final String ITEM_TIMING_VARIANTS = "Variants";
	public static final String ITEM_TIMING_VARIANT_FROM = "From";
	public static final String ITEM_TIMING_VARIANT_TILL = "Till";
	public static final String ITEM_TIMING_VARIANT_STEP = "Step";
	
	public static final String ITEM_ENUM_DEFAULT_INDEX = "DefaultIndex";
	/**
	 * BoolItem places its Value element right after the child with this name, or keeps the
	 * position -1 when no such child exists.
	 */
	public static final String ITEM_ENUM_INDEX = "Index";
	
	// symbolic value of EnumPred item
	public static final String ITEM_ENUM_SYMBOL_VALUE = "EnumSymbVal";
	
	/**
	 * Its text "TypeSpecNameState" differs from ITEM_TYPE_SPEC ("TypeSpec"), so a name saved under
	 * one tag is not found under the other.
	 */
	public static final String ITEM_ENUM_TYPE_SPEC_NAME = "TypeSpecNameState";
	public static final String ITEM_ENUM_UI_ERROR_INDEX = "UI_IndexErrors";
	/**
	 * Range tags without the UI_ prefix; their validation counterparts follow with the prefix.
	 */
	public static final String ITEM_ENUM_CUSTOM_VALUE_RANGE_LO = "CustomValueRangeLo";
	public static final String ITEM_ENUM_CUSTOM_VALUE_RANGE_HI = "CustomValueRangeHi";
	
	// validation of ITEM_ENUM_CUSTOM_VALUE
	public static final String ITEM_UI_ENUM_CUSTOM_VALUE_RANGE_LO = "UI_CustomValueRangeLo";
	public static final String ITEM_UI_ENUM_CUSTOM_VALUE_RANGE_HI = "UI_CustomValueRangeHi";
	
	// custom entered value from GUI
	public static final String ITEM_ENUM_CUSTOM_VALUE = "CustomValue";
	
	// Disable selected CPUs 
	public static final String ITEM_CPU_COND_DISABLED_SEL_CPUS = "DisableSelectedCpus";
	public static final String ITEM_CPU_COND_FAMILIES = "Families";
	public static final String ITEM_CPU_COND_SUB_FAMILIES = "SubFamilies";
	// derivatives
	public static final String ITEM_CPU_COND_VARIANTS = "Variants";
	// peripheral features
	public static final String ITEM_CPU_PERIPH_FEATURE = "PrphFeatures";
	public static final String ITEM_CPU_PERIPH_FEATURE_CONTAIN = "ContainsFeature";
	public static final String ITEM_CPU_PERIPH_FEATURE_PRPH_CPU = "PrphCPU";
	
	// string.list...
	public static final String ITEM_STRING_LIST_DEFINE_LIST = "DefineList";
	public static final String ITEM_STRING_LIST_ACCEPT_NON_PRING_CHARS = "AcceptNonPrintChars";
	 public static final String ITEM_STRING_LIST_DEFAULT_LIST = "DefaultStrgList";
	public static final String ITEM_STRING_LIST = "StrgList";	 
	public static final String ITEMS_LIST_ITEM_COUNT = "ListItemCount"; 
	
	public static final String ITEM_DATE = "Date";
	public static final String ITEM_DATE_MIN = "MinDate";
	public static final String ITEM_DATE_MAX = "MaxDate";
	public static final String ITEM_TIME = "Time";
	public static final String ITEM_TIME_MIN = "MinTime";
	public static final String ITEM_TIME_MAX = "MaxTime";
	
	// get Bean base
	public static final String ITEM_INHERITED_BEAN_BASE_NAME = "InhrBeanBaseName";
	
	// HLA related to inherited regular component (saved) state 
	public static final String ITEM_INHERITED_REG_COMP_TYPE = "RegCompType";
	public static final String ITEM_INHERITED_BEAN_STATE = "InheritedComponentState";
	// HLA (inherited Bean) - if method and events should be shown in prj tree
	public static final String ITEM_INHERITED_SHOW_METHODS_IN_TREE = "ShowInheritedMethodsEventsInPrjTree";
	
	public static final String ITEM_FILE_DEFINE = "FileDefine";
	public static final String ITEM_FILE_MUST_EXIST = "FileMustExist";
	public static final String ITEM_FILE_FILTER = "Filter";
	public static final String ITEM_FILE_BITMAP_FORMAT = "BitmapFormat"; 
	public static final String ITEM_FILE_SRVR_FILE_NAME = "EclSrvr_FileName4Content";
	
	// PE method source item
	public static final String ITEM_METHOD_DECLARATIONS = "Declarations";
	public static final String ITEM_METHOD_USER_NAME = "UsrMethodName";
	public static final String ITEM_METHOD_PUBLIC = "PublicMethod";
	public static final String ITEM_METHOD_IS_ASM = "IsInAssembler";
	public static final String ITEM_METHOD_IS_DEFINITION = "IsInDefinitionModule";
	public static final String ITEM_METHOD_LAST_SELECTION = "LastSelection";
	public static final String ITEM_METHOD_LAST_USER_SELECTION = "LastUserSel";
	// method return type
	public static final String ITEM_METHOD_RETURN_TYPE = "ReturnType";
	/**
	 * Return and parameter hints use the short tags "RetHint" and "ParHint", distinct from
	 * ITEM_HINT ("Hint").
	 */
	public static final String ITEM_METHOD_RETURN_HINT = "RetHint";
	
	public static final String ITEM_METHOD_PARAM_COUNT = "ParamCount";
	public static final String ITEM_METHOD_PARAM = "Parameter";
	public static final String ITEM_METHOD_PARAM_NAME = "ParName";
	public static final String ITEM_METHOD_PARAM_TYPE = "ParType";
	public static final String ITEM_METHOD_PARAM_PASSING = "ParPassing";
	public static final String ITEM_METHOD_PARAM_HINT = "ParHint";
	
	// dynamic properties - text to display
	public static final String ITEM_MIN_VALUE = "MinValue";
	/**
	 * Same words as ITEM_UI_MIN_VALUE, ITEM_UI_MAX_VALUE and their reason tags, but without the
	 * UI_ prefix.
	 */
	public static final String ITEM_MAX_VALUE = "MaxValue";
	public static final String ITEM_MIN_VALUE_REASON = "MinValue_Reason";
	public static final String ITEM_MAX_VALUE_REASON = "MaxValue_Reason";
	
	public static final String ITEM_EDITOR_ID = "EditorID";
	
	/**
	 * Lowercase counterparts of ITEM_EXPANDED_YES through ITEM_EXPANDED_NEVER; they do not match
	 * those values under equals.
	 */
	public static final String ITEM_SELECTION_YES = "yes";
	public static final String ITEM_SELECTION_NO = "no";
	public static final String ITEM_SELECTION_ALWAYS = "always";
	public static final String ITEM_SELECTION_NEVER = "never";
	
	// "High precision" state property
	public static final String ITEM_HIGH_PREC = "ShowHighPrec";
	
	public static final String ITEM_RUNTIME_PROPERTY = "RuntimeProperty";

	// ClockType - Internal/External ...
	public static final String ITEM_CLOCK_TYPE = "ClockType";
	// Warning if greater than ... 
	public static final String ITEM_WARN_IF_GREATER = "WarnIfGtr";
	
	public static final String ITEM_CPU_LIST_ALL_VARIANTS = "ListAllVariants_4_MasterToolMcuName";
	
	// key prefix for PE version
	public static final String ITEM_PE_VERSION = "PE_version_";
	
	// error messages
	public static String ERR_ITEM_CLASS_NOT_FOUND = CommonStrings.getString("ErrrorMessage.ItemClassNotFound");
	
	/**
	 * Same text "Types" as ITEM_TYPES above.
	 */
	public static final String ITEM_NAME_TYPES = "Types";
	
	/**
	 * Read from the bundle at class initialization. Each key must match a bundle entry exactly;
	 * otherwise the message becomes the key between exclamation marks.
	 */
	public static String ERR_TYPE_SPEC_NOT_DEFINED = CommonStrings.getString("ErrrorMessage.TypeSpecNotDefined");
	/**
	 * ERR_TYPE_SPEC_INVALID, just below, is what BoolItem logs, followed by a space and the type
	 * spec name, when its type spec does not have exactly two items.
	 */
	public static String ERR_TYPE_SPEC_NOT_FOUND = CommonStrings.getString("ErrrorMessage.TypeSpecNotFound");
	
	// typeSpec does not contain specification for bool, e.g. containing exactly 2 items...
	public static String ERR_TYPE_SPEC_INVALID = CommonStrings.getString("ErrrorMessage.TypeSpecInvalid");
	
	// invalid integer number
	public static String ERR_INVALID_INTEGER_NUMBER = CommonStrings.getString("ErrrorMessage.InvalidIntegerNumber");
	
	/**
	 * Plain literal option texts, not looked up in the bundle.
	 */
	public static final String ENVI_OPTION_ENC_ENABLE_IN_ALL = "In all configurations";
	public static final String ENVI_OPTION_ENABLE_IN_ACTIVE = "In active configuration only";
	public static final String ENVI_OPTION_ENABLE_ASK = "Always ask";
}
