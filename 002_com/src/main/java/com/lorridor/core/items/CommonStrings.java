package com.lorridor.core.items;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Holds fixed keywords used as item-definition and storage identifiers, plus UI texts. A few
 * constants are read from the commonstrings resource bundle during class initialization instead of
 * being literals.
 */
public class CommonStrings {
   /**
    * Base name for the ResourceBundle lookup. It resolves to commonstrings.properties (and its
    * locale-specific variants) in this package, or to a class of that name.
    */
   private static final String BUNDLE_NAME = "com.lorridor.core.items.commonstrings"; //$NON-NLS-1$

   /**
    * Loaded once during class initialization with the default locale. If no bundle is found,
    * getBundle throws MissingResourceException here. The first use of CommonStrings then fails
    * with ExceptionInInitializerError, and later uses fail with NoClassDefFoundError. Static
    * fields are initialized in textual order, so this line must stay above every constant
    * initialized through getString (TEXT_ENABLED onward and the ERR_ messages). A getString
    * constant placed above it would see a null bundle and throw NullPointerException, which the
    * catch in getString does not handle.
    */
   private static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

   /**
    * HTML tooltip text parts highlight
    */
   public static final String HTML_TOOLTIP_TEXT_HIGHLIGHT_BEGIN = "<FONT COLOR=\"DarkSlateBlue\">";
   /**
    * Closes the FONT element opened by HTML_TOOLTIP_TEXT_HIGHLIGHT_BEGIN. The two are emitted as a
    * pair, or the rest of the tooltip keeps the highlight color.
    */
   public static final String HTML_TOOLTIP_TEXT_HIGHTLIGHT_END = "</FONT>";
   /**
    * Paragraph break for HTML tooltips; TEXT_TOOLTIP_NEW_PARAGRAPH is the counterpart used in
    * plain-text tooltips.
    */
   public static final String HTML_TOOLTIP_NEW_PARAGRAPH = "<p/>";
   public static final String TEXT_TOOLTIP_NEW_PARAGRAPH = "/r";
   /**
    * Opening tag; it is paired with HTML_TOOLTIP_ITALIC_FONT_END below, like the highlight pair
    * above.
    */
   public static final String HTML_TOOLTIP_ITALIC_FONT_BEGIN = "<i>";
   public static final String HTML_TOOLTIP_ITALIC_FONT_END = "</i>";
   
   
   public static final String EMPTY_STRING = "";
   
   /**
    * This is the four-letter text, not a null reference. Checks against it need equals(), and a
    * real null still needs its own check.
    */
   public static final String NULL_ITEM_LINK = "NULL";
   
   /**
    * Contains angle brackets, so it has to be escaped before it is placed inside HTML tooltip text
    * built with the HTML_TOOLTIP_ constants, or it is read as a tag.
    */
   public static final String AUTOMATIC_ITEM_VALUE = "<Automatic>"; 
   /**
    * Meaning: User changed value of the item to automatic.
    * This particular item is now automatically configured to observe (meet) some of its requirements. 
    * Precisely, this item will change its value to reflect requirement specified by other dependent item.
    * So the item value on the history lost what happen before.
    * User can override this behavior by changing the value/state of the item, which will be the following change in history of changes.
    */
   public static final String AUTOMATIC_VALUE_SELECTION_ITEM_MODE = "Automatic value selection";
   /**
    * Description to the item when the Automatic mode is set
    */
   public static final String AUTOMATIC_ON_DECORATOR_DESCRIPTION = "Automatic enabled - there is no user requirement for configuration. The value was selected automatically " + 
                                                                   "based on register configuration specified by other properties or based on after reset value.";
   
   /**
    * Menu captions are fixed English literals, not bundle lookups, so they do not follow the
    * locale.
    */
   public static final String MENU_CAPTION_ENABLE_AUTOMATIC = "Enable Automatic";
   public static final String MENU_CAPTION_DISABLE_AUTOMATIC = "Disable Automatic";

   
   
   /**
    * Fixed values. TEXT_ENABLED and TEXT_DISABLED come from the bundle and can differ by locale,
    * so the two sets are not interchangeable when comparing stored text.
    */
   public static final String ENABLED = "Enabled";
   public static final String DISABLED = "Disabled";

   /**
    * Same text as ITEM_EXPANDED_YES and ITEM_EXPANDED_NO, so an equals() comparison accepts either
    * constant. TEXT_YES and TEXT_NO are the localized counterparts.
    */
   public static final String YES = "Yes";
   public static final String NO = "No";

   /**
    * Same text that Boolean.toString produces, so Boolean.parseBoolean reads these back.
    * parseBoolean ignores case, whereas equals() against these constants does not.
    */
   public static final String TRUE = "true";
   public static final String FALSE = "false";
   
   /**
    * Keword (internal text) for expanded node of study plan.
    */
   public static final String KWD_EXPANDED = "Expanded";
   public static final String KWD_BEANS_TABLE = "BeansTable";
   /**
    * Basic level of study plan.
    */
   public static final String ITL_BASIC = "BASIC";
   /**
    * Level keywords are matched as exact upper-case text; ITL_HIDDEN differs in form and must be
    * compared as written, spaces and at-signs included.
    */
   public static final String ITL_ADVANCED = "ADVANCED";
   public static final String ITL_EXPERT = "EXPERT";
   public static final String ITL_HIDDEN = "@ HIDDEN @";
   
   /**
    * The _HUMAN values have the form of bundle keys, but this class never passes them to
    * getString. Read directly, they yield this literal text, not a translation.
    */
   public static final String ITL_BASIC_HUMAN = "ViewLevel.Basic";
   public static final String ITL_ADVANCED_HUMAN = "ViewLevel.Advanced";
   public static final String ITL_EXPERT_HUMAN = "ViewLevel.Expert";
   public static final String ITL_HIDDEN_HUMAN = "ViewLevel.Hidden";
   
   /**
    * Keywords for 'Expanded' item
    */
   public static final String ITEM_EXPANDED_YES = "Yes";
   /**
    * Together with ITEM_EXPANDED_YES these form the four 'Expanded' keywords. Yes and No carry the
    * same text as YES and NO.
    */
   public static final String ITEM_EXPANDED_NO = "No";
   public static final String ITEM_EXPANDED_ALWAYS = "Always";
   public static final String ITEM_EXPANDED_NEVER = "Never";
   /**
    * Keywords for Items's children
    */
   public static final String ITK_CHILDREN = "Children";
   /**
    * "Children" and "Childs" are two distinct keywords. equals() matches only the exact one, so
    * code accepting either spelling has to test both.
    */
   public static final String ITK_CHILDS = "Childs";
   public static final String ITK_GRUP_ITEM = "GrupItem";
   /**
    * Name of a property used to mark empty section
    */
   public static final String ITK_EMPTY_SECTION_DUMMY = "EmptySection_DummyValue";

   /**
    * Only static members; no instances are created.
    */
   private CommonStrings() {
   }

   /**
    * Returns the bundle text for key. A missing key yields the key wrapped in exclamation marks,
    * e.g. "CommonStrings.Yes" gives "!CommonStrings.Yes!", so an absent entry shows up in the UI
    * instead of failing.
    */
   public static String getString(String key) {
      try {
         // A null key throws NullPointerException, and a non-string bundle value throws
         // ClassCastException; neither is caught here.
         return RESOURCE_BUNDLE.getString(key);
      } catch (MissingResourceException e) {
         return '!' + key + '!';
      }
   }
   
   /**
    * Evaluated once during class initialization, after RESOURCE_BUNDLE. A later change of the
    * default locale does not update these values.
    */
   public static final String TEXT_ENABLED = getString("CommonStrings.Enabled");
   public static final String TEXT_DISABLED = getString("CommonStrings.Disabled");

   public static final String TEXT_YES = getString("CommonStrings.Yes");
   public static final String TEXT_NO = getString("CommonStrings.No");
   
   /**
    * Character(s) used to separate values in item-list.
    */
   public static final String ITEM_LIST_SEPARATOR = " ";
   

   /**
    * These texts are fixed literals rather than bundle lookups, so they stay English in every
    * locale.
    */
   public static final String TEXT_ITM_NORMAL = "Normal";
   public static final String TEXT_ITM_SIMULINK = "Simulink";
   public static final String TEXT_ITM_NOT_SUPPORTED = "not supported";
   public static final String TEXT_ITM_PERIPHERAL_NOT_SUPPORTED = "peripheral does not support interrupt";
   public static final String TEXT_ITM_UNASSIGNED_INTERRUPT = "Unassigned interrupt";

   /**
    * Item definition identifier for default base of the item
    */
   public static final String ITEM_BASE_DEFAULT = "DefaultBase";  
   /**
    * Item definition identifier for potential bases records of the item
    */
   public static final String ITEM_BASES = "Bases";  
   /**
    * Item definition identifier LIST menu item.
    */
   public static final String LIST_IDENT = "List";
   
   /**
    * Item definition identifier name attribute.
    * 
    */
   public static final String ITEM_NAME = "Name";
   /**
    * Item definition identifier symbol attribute.
    * 
    */
   public static final String ITEM_SYMBOL = "Symbol";

   
   /**
    * Item definition identifier state attribute.
    */
   public static final String ITEM_STATE = "ItemState";  
   /**
    * Item definition identifier symbol attribute.
    */
   public static final String ITEM_STATE_SYMBOL = "ItemSymbol";  
   /**
    * Key for the item value itself.
    */
   public static final String ITEM_VALUE = "Value";
   
   /**
    * A key distinct from ITEM_VALUE, so both entries can be stored side by side for one item.
    */
   public static final String ITEM_VALUE_BEFORE_REQUIRED_VALUE = "ValueBeforeReqValue";
   
   /**
    * Item definition identifier base attribute.
    */
   public static final String ITEM_BASE = "Base";
   /**
    * Item definition identifier area attribute.
    */
   public static final String ITEM_AREA = "Area";
   /**
    * Item definition identifier type records attribute.
    */
   public static final String ITEM_TYPES = "Types";
   
   /**
    * ItemDefinition identifier type record attribute.
    */
   public static final String ITEM_TYPE = "Type";
   /**
    * ItemDefinition identifier type record name (keyword).
    */
   public static final String ITEM_TYPE_NAME = "Name";
   /**
    * Item definition identifier type specification attribute.
    */
   public static final String ITEM_TYPE_SPEC = "TypeSpec";
   
   public static final String ITEM_TYPE_SPEC_NAME_CHANGEABLE = "TypeSpecNameChangeAble";
   /**
    * Item definition identifier type assignment attribute.
    */
   public static final String ITEM_TYPE_ASSIGNMENT = "TypeAssignment";
   /**
    * Item definition identifier level attribute.
    */
   public static final String ITEM_LEVEL = "ItemLevel";
   /**
    * Item definition identifier force import item level attribute.
    */
   public static final String ITEM_FORCE_IMPORT_ITEM_LEVEL = "ForceImportItemLevel";   
   /**
    * Item definition identifier bold name attribute.
    */
   public static final String ITEM_BOLD_NAME = "BoldName";
   /**
    * Item definition identifier hint attribute.
    */
   public static final String ITEM_HINT = "Hint";
   /**
    * Item definition, line number attribute (line number of settings in table)
    */
   public static final String ITEM_LINE = "Line";
   /**
    * Item definition identifier list of items in list item in ordered form.
    */
   public static final String ITEM_ITEMS = "Items";
   /**
    * Item definition identifier list of hints in ordered form corresponding to items in list.
    */
   public static final String ITEM_HINTS = "Hints";
   /**
    * Item definition defines item especially in lists. One item (of enumeration list and properties with
    * fixed state set ) must have assign symbol, other defines (i.e. possible values), and other usually
    * according to its meaning.
    */
   public static final String ITEM_DEFINES = "Defines";
   /**
    * Item definition identifier nad its attribute which defines whald be the UI
    * control read-only, e.g. combox
    */
   public static final String ITEM_READ_ONLY = "ReadOnly";
   
   /**
    * A key distinct from ITEM_READ_ONLY, in the same way ITEM_VALUE_BEFORE_REQUIRED_VALUE sits
    * beside ITEM_VALUE.
    */
   public static final String ITEM_READ_ONLY_BEFORE_REQUIRED_VALUE = "ReadOnlyBeforeReqValue";
   
   /**
    * Item definition identifier and its attribute which defines whald be the UI
    * control read-only for user. So, the property is changeable, but user can't change it
    * directly. It can only change it indirectly but performing some action, which changes
    * the property, like changing other property.
    */
   public static final String ITEM_USER_READ_ONLY = "UserReadOnly";
   
   /**
    * Identifier for default value of an item. This value is then applied as 
    * raw enum value.
    */
   public static final String ITEM_DEFAULT_VALUE = "DefaultValue";
   /**
    * Index of (default) text value of item as defined by item definition table
    */
   public static final String ITEM_TEXT_VALUE_INDEX = "TextValueIndex";                               
   /**
    * Item definition identifier and its attribute which defines whather the item
    * should be visible in Properties and edit dialog.
    */
   public static final String ITEM_VISIBLE = "Visible";
   
   /**
    * Storage identifier for and an attribute which define whather the item
    * has or waiuld be its prorety model configured as automatic.
    */
   
   public static final String ITEM_STORAGE_ID_PROPERTY_MODEL_IS_AUTOMATIC = "PropertyModelIsAutomatic";
   /**
    * Item describing the selected mode the shared driver is used with nd requested site
    */
   public static final String ITEM_SHARED_PERIPHERAL_MODE = "SharedPrphMode";
   /**
    * Item containing list of changes to particular items required for desired ITEM_SHARED_PERIPHERAL_MODE
    */
   public static final String ITEM_SET_ITEM_SHARED_PERIPHERAL_MODE = "Set_SharedPrphMode";
   public static final String ITEM_IDENTICAL_SETTING_FOR_SHARED_DRIVER = "IdenticalSettingForSharedDriver";
   /**
    * Item id of a storage identifier for item which was never enabled in chg script
    */
   public static final String ITEM_STORAGE_ID_NEVER_ENABLED_IN_CHG_SCRIPT = "ItemWasNeverEnabledInChgScript"; 
   /**
    * Item definition identifier for list of items (items list)
    */
   public static final String ITEMS_TYPE = "ItemsType";  
   /**
    * Item definition identifier and its attribute which defines whetrather the Type
    * of list child could be changed by user by PropertyBox.
    */
   public static final String ITEMS_TYPE_CHANGEABLE = "ItemsTypeChangeAble";
   /**
    * Item definition identifier for name of new items in list
    */
   public static final String ITEMS_NAME = "ItemsName";  
   /**
    * Item definition identifier for first index used in names of new items in list
    */
   public static final String ITEMS_NAME_FIRST_INDEX = "ItemsNameFrstIndx";  
   /**
    * Item definition identifier for hint of new items in list
    */
   public static final String ITEMS_HINT = "ItemsHint";
   /**
    * Item definition identifier for symbol of new items in list
    */
   public static final String ITEMS_SYMBOL = "ItemsSymb";
   /**
    * Item definition identifier for type specification of new items in list of items in item-list
    * 
    */
   public static final String ITEMS_TYPE_SPEC = "ItemsTypeSpec";  
   /**
    * Item definition identifier for minimal number of items in item-list
    */
   public static final String ITEMS_MIN_ITEMS = "MinItems";  
   /**
    * Item definition identifier for maximal number of items in item-list
    */
   public static final String ITEMS_MAX_ITEMS = "MaxItems";  
   /**
    * Item definition identifier for an attribute which defines that the minimum number of items is protected, agains removing.
    */
   public static final String ITEMS_MIN_ITEMS_PROTECTED = "MinItemsProtected";  
   public static final String ITEMS_SET_NUM_ITEMS_AFTER_LOAD = "SetNumOfListItemsAfterLoad";  
   /**
    * Item definition identifier for state of the list child
    */
   public static final String ITEMS_TYPE_STATE = "ItemsTypeState"; 
   /**
    * Item definition identifier for an attribute which defines of list child shall have symbol as suffix incorporated. 
    */
   public static final String ITEMS_FORCE_INCL_SYMBOL_SUFFIX= "ForceInclItemSymbolSuffix";   
   /**
    * ItemDefinition identifier for timing
    */
   public static final String ITEM_TIMING_RUNTIME_SETTING = "RuntimeSetting";   
   /**
    * ItemDefinition identifier for timing
    */
   public static final String ITEM_TIMING_INIT_VALUE = "InitValue";   
   /**
    * ItemDefinition identifier for timing
    */
   public static final String ITEM_TIMING_PRECISION = "Precision";   
   /**
    * ItemDefinition identifier for timing.
    * This attribute define, whather the Precision attribute is by default in % or in seconds
    */
   public static final String ITEM_TIMING_PREC_IN_PERCENT = "PrecInProc";
   /**
    * ItemDefinition identifier for timing
    */
   public static final String ITEM_TIMING_LOW_LIMIT = "LowLimit";   
   /**
    * ItemDefinition identifier for timing
    */
   public static final String ITEM_TIMING_HIGH_LIMIT = "HighLimit";
   /**
    * ItemDefinition identifier for list of items
    */
   public static final String ITEM_TIMING_LIST_OF_VALUES = "List";
   /**
    * ItemDefinition identifier for timing unit text
    */
   public static final String ITEM_TIMING_UNIT_TEXT = "UnitText";   
   /**
    * ItemDefinition identifier for minimal number of counter ticks
    */
   public static final String ITEM_TIMING_MIN_COUNTER_TICKS = "MinCounterTicks";
   /**
    * ItemDefinition identifier of a storage attribute, which contain hint, why minimal number os ticks is required
    */
   public static final String ITEM_TIMING_MIN_COUNTER_TICKS_HINT = "MinCounterTicksHint";
   
   /**
    * ItemDefinition identifier of a storage attribute which define whether the item is for timing, 
    * or for bus rate signaling.
    */
   public static final String ITEM_TIMING_TYPE = "TimingType";   
   /**
    * ItemDefinition identifier of a storage attribute which define some miscellaneous info
    */
   public static final String ITEM_TIMING_INFO = "TimingInfo";   
   /**
    * ItemDefinition identifier of a storage attribute for other than base unit.
    * This value if present define which timing unit should be by default used for new (newly created)
    * items. If not present, then the default unit for new items is assumed to be us    
    */
   public static final String ITEM_TIMING_DEFAULT_UNIT = "DefaultUnit";
   /**
    * ItemDefinition identifier of a storage attribute for dealing with various units
    */
   public static final String ITEM_TIMING_UNIT_TYPES = "UnitTypes";  
   /**
    * ItemDefinition identifier of a storage attribute for dealing with overclocked items
    */
   public static final String ITEM_TIMING_OVERCLOCKED = "Overclocked";  
   /**
    * ItemDefinition identifier related to cpu timing item, which should control(MIRROR) 
    * another timing item. This idenfifier contain property symbol to which the item shold 
    * mirror value. This attribute cause, that value of the time configuration item is in fact
    * coming from and symbol and all manipulation with it will be forwared to the 'master' control item.
    */
   public static final String ITEM_TIMING_CONTROLLED_TIMING_CFG_FROM_PROP_SYMBOL_OBSOLETE= "MirroredTimingCfgFromPropertySymbol";   
   /**
    * Its text differs from the _OBSOLETE key above, so data written under the old text is found
    * only through the _OBSOLETE constant.
    */
   public static final String ITEM_TIMING_CONTROLLED_TIMING_CFG_FROM_PROP_SYMBOL = "ControlledTimingCfgFromPropertySymbol"; 
   /**
    * ItemDefinition identifier allowing to prescribe symbol of a CPU peripheral 
    * item (of arbitrary type) which value should be mildly followed by item owning
    * this itemDefinition artefact.
    * ( Also see ITEM_TIMING_CONTROLLED_TIMING_CFG_FROM_PROP_SYMBOL which is more stricter/exclusive ).
    * ( Also see getSrcClockMirroringItem() )
    */
   public static final String ITEM_TIMING_CONTROLLED_TIMING_CFG_FROM_COMP_REF_OBSOLETE = "MirroredTimingCfgFromComponentRef";
   /**
    * As with the property-symbol pair, the old text is matched only by the _OBSOLETE constant
    * above.
    */
   public static final String ITEM_TIMING_CONTROLLED_TIMING_CFG_FROM_COMP_REF = "ControlledTimingCfgFromComponentRef";
   
   /**
    * Auto select text
    */
   public static final String ITEM_TIMING_AUTOSELECT_VALUE = "Auto select";
   /**
    * ItemDefinition identifier for items of timing items which do allow automatic value,
    * which is selected by analyzing timing by Tick.calc algorithm.
    */
   public static final String ITEM_TIMING_ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE = "AllowAutomaticValue";  
   /**
    * ItemDefinition identifier for items which do not have complete timing requirement under protected mode
    * and therefore should not be possible to edit it. Timing requirement should be edited via DLG only.
    */
   public static final String ITEM_TIMING_ITEMDEF_ID_PARTIAL_TMG_REQUIREMENT = "PartialTimingRequirement";
   
   /**
    * ComponentDesignItem (CPU) storage identifier for timing portion. This storage attribute id contain 
    * xml definition of timing portion, without so called runtime timing (i.e. timing which user adjust in runtime)
    */
   public static final String ITEM_TIMING ="Timing";
   /**
    * Name of Timing attribute to keep there CPU Clock
    */
   public static final String ITEM_TIMING_CPU_CLOCK = "CpuClock";
   /**
    * Name of Timing attribute to keep there Time divisor
    */
   public static final String ITEM_TIMING_TIME_DIVISOR = "TimeDivisor";
   /**
    * Name of Timing attribute to keep there Reference Clock
    */
   public static final String ITEM_TIMING_TICK_REFERENCE_CLOCK = "TickReferenceClock";
   /**
    * Name of Timing attribute to keep there Low part of ticks calculated by timingInpector. 
    * Low part is part before decimal point.
    */
   public static final String ITEM_TIMING_TIMER_TICKS_LO = "TimerTicksLo";
   /**
    * Name of Timing attribute to keep there High part of ticks calculated by timingInpector. 
    */
   public static final String ITEM_TIMING_TIMER_TICKS_HI = "TimerTicksHi";
   /**
    * Name of Timing attribute to keep there clock source selection item name
    * The value is used just if the source clock was selected manually.
    */
   public static final String ITEM_TIMING_CLOCK_SOURCE_SELECTION = "ClockSourceSelection";
   /**
    * Name of Timing attribute to keep there external prescaler selection item name
    * The value is used just if the external prescaler was selected manually.
    */
   public static final String ITEM_TIMING_EXT_PRESCALER_SELECTION = "ExtPrescalerSelection";
   /**
    * Name of Timing attribute to keep there prescaler selection item name
    * The value is used just if the prescaler was selected manually.
    */
   public static final String ITEM_TIMING_PRESCALER_SELECTION = "PrescalerSelection";
   /**
    * Name of Timing attribute to keep there variant id 
    */
   public static final String ITEM_TIMING_VARIANT = "Variant";                               
   /**
    * Name of Timing attribute to keep there variants error message 
    */
   public static final String ITEM_TIMING_VARIANT_ERRROR_MESSAGE = "VariantsErrorMsg";                               
   /**
    * Name of Timing attribute to keep there list of variant definitions
    */
   public static final String ITEM_TIMING_VARIANTS = "Variants";     
   
   /**
    * Name of Timing variant attribute to keep there low bound of re computed value from
    */
   public static final String ITEM_TIMING_VARIANT_FROM = "From";
   /**
    * Name of Timing variant attribute to keep there hi bound of re computed value
    */
   public static final String ITEM_TIMING_VARIANT_TILL = "Till";
   /**
    * Name of Timing variant attribute to keep there step
    */
   public static final String ITEM_TIMING_VARIANT_STEP = "Step";
   /**
    * ItemDefinition identifier for item of type Enum(List). This attribute keeps there information about
    * default index in list of choices.
    */
   public static final String ITEM_ENUM_DEFAULT_INDEX = "DefaultIndex";   
   /**
    * Artefact identifier for item of type Enum(List). This attribute keeps there last known
    * assigned index of enumeration item.
    */
   public static final String ITEM_ENUM_INDEX = "Index";   
   /**
    * Artefact identifier for item of type Enum(List). This attribute keeps there last known
    * assigned symbol value of enumeration item.
    */
   public static final String ITEM_ENUM_SYMBOL_VALUE = "EnumSymbVal"; 
   /**
    * Storage artefact identifier for item of type Enum(List). This attribute keeps there name
    * of undefined type specification for state type of the item.
    */
   public static final String ITEM_ENUM_TYPE_SPEC_NAME = "TypeSpecNameState";
   /**
    * Definition artefact identifier for item of type Enum(List). This attribute keeps there
    * low value constrain for range of acceptable values. If this givemn, the user can select
    * such value and define its alphabetic/textual counterpart.
    */
   public static final String ITEM_ENUM_CUSTOM_VALUE_RANGE_LO = "CustomValueRangeLo";
   /**
    * Definition artefact identifier for item of type Enum(List). This attribute keeps there
    * hi value constrain for range of acceptable values. If this givemn, the user can select
    * such value and define its alphabetic/textual counterpart.
    */
   public static final String ITEM_ENUM_CUSTOM_VALUE_RANGE_HI = "CustomValueRangeHi";
   /**
    * Storage artefact identifier for item of type Enum(List). This attribute keeps there
    * value entered by user.
    */
   public static final String ITEM_ENUM_CUSTOM_VALUE = "CustomValue";
   /**
    * Definition attribute for for property to allow disable selected families.
    */
   public static final String ITEM_CPU_COND_DISABLED_SEL_CPUS = "DisableSelectedCpus";
   /**
    * Definition atribute for to define list of accepted families,
    */
   public static final String ITEM_CPU_COND_FAMILIES = "Families";                                                            
   /**
    * Definition atribute for to define list of accepted subfamilies,
    */
   public static final String ITEM_CPU_COND_SUB_FAMILIES = "SubFamilies";
   /**
    * Definition attribute for tp define list of accepted variants,
    */
   public static final String ITEM_CPU_COND_VARIANTS = "Variants";
   /**
    * Definition attribute defining 'condition' that particular peripheral feature should exists
    */
   public static final String ITEM_CPU_PERIPH_FEATURE = "PrphFeatures";
   /**
    * Run time attribute necessary to implement peripheral TRACK behavior coupling 
    * (i.e. coupling between property values)
    */
   public static final String ITEM_CPU_PERIPH_FEATURE_CONTAIN = "ContainsFeature";
   /**
    * Definition attribute defining list of MCU variants and families
    * particular peripheral feature should exists in
    */
   public static final String ITEM_CPU_PERIPH_FEATURE_PRPH_CPU = "PrphCPU";
   
   /**
    * Definition attribute for string list. This atribute define list of strings which are
    * sources for items of list, and startig strings when this peripheral was invented.
    * This list will be display upon extended menu dialog.
    */
   public static final String ITEM_STRING_LIST_DEFINE_LIST = "DefineList";
   /**
    * This string list attribute define whehter the item should accept values made 
    * from non-printable characters
    */
   public static final String ITEM_STRING_LIST_ACCEPT_NON_PRING_CHARS = "AcceptNonPrintChars";
   /**
    * Run-time attribute for string list, where the value should contain
    * default lines, when resettins string list. This attribute shcould 
    * contain '<neco>' as 'thereSaNewLine' character (see 
    * MultiLineStrgPrtyDesc::getDefaultStrings).
    */
   public static final String ITEM_STRING_LIST_DEFAULT_LIST = "DefaultStrgList";
   
   /**
    * Storage attribute for string list where the values are placed.
    */
   public static final String ITEM_STRING_LIST = "StrgList"; 
   
   /**
    * Run time attribute define how many items (lines) shall be in
    * a list item (ITM_STRING_LIST) after load. Like
    * <If><Attr name="ItmGroup" value="@tstGenList2"/>
    *     <Val val="VecItemCount"></Val>
    * </If>
    * If not pressent, this attribute must have value ">0~". Define at
    * least single item (of equal type as other) is present.
    */
   public static final String ITEMS_LIST_ITEM_COUNT = "ListItemCount";
   /**
    * Item definition identifier for Date item.
    */
   public static final String ITEM_DATE = "Date";
   /**
    * Item definition identifier for Date item minimal possible value.
    */
   public static final String ITEM_DATE_MIN = "MinDate";                              
   /**
    * Item definition identifier for Date item maximal possible value.
    */
   public static final String ITEM_DATE_MAX = "MaxDate";
   /**
    * Item definition identifier test for Time item.
    */
   public static final String ITEM_TIME = "Time";
   /**
    * Item definition identifier for Time item minimal possible value.
    */
   public static final String ITEM_TIME_MIN = "MinTime";                              
   /**
    * Item definition identifier for Time item maximal possible value.
    */
   public static final String ITEM_TIME_MAX = "MaxTime";
   /**
    * Definition and storage item for ComponentDesignStack. This attribute define name of 
    * property (item) group (path) from which the ComponentDesignStack derive
    */
   public static final String ITEM_INHERITED_BEAN_BASE_NAME = "InhrBeanBaseName";
   /**
    * Definition and storage item for ComponentDesignStack. This attribute define name of 
    * regular component which corresponds to this IHB/ICD
    */
   public static final String ITEM_INHERITED_REG_COMP_TYPE = "RegCompType";
   /**
    * Definition and storage item for ComponentDesignStack. Artefact..
    */
   public static final String ITEM_INHERITED_BEAN_STATE = "InheritedComponentState";
   /**
    * Definition and storage item for ComponentDesignStack. Attribute propertyName.
    */
   public static final String ITEM_INHERITED_SHOW_METHODS_IN_TREE = "ShowInheritedMethodsEventsInPrjTree";
   
   /**
    * Definition and storage item for FileDefine.
    */
   public static final String ITEM_FILE_DEFINE = "FileDefine";
   /**
    * Definition flags for FileDefine item. This flag defines whether the 
    * file must exists or it is possible to select non-existing file 
    */
   public static final String ITEM_FILE_MUST_EXIST = "FileMustExist";
   /**
    * Definition filename filter for FileDefine and GeneralFileResourceContent item.
    */
   public static final String ITEM_FILE_FILTER = "Filter";
   /**
    * The parameter which defines bitmap format. By default or "BMP" the bitmap 
    * will be output in BMP format, with "RAW" the bitmap output to byte has.
    */
   public static final String ITEM_FILE_BITMAP_FORMAT = "BitmapFormat";
   /**
    * Definition artefact for item of type GeneralFileResourceContent. This atribut
    * define name of the file on the eclServer which should be transfered to desktop
    * using the eclProtocol. If not present, then empty value is defined.
    */
   public static final String ITEM_FILE_SRVR_FILE_NAME = "EclSrvr_FileName4Content";                                                                        
   /**
    * ItemDefinition identifier for method item. Its attribute is list 
    * of strigs representing specification of method aka declaration of procedure.
    * The values of such a property are used to build menu and whether several specifications
    * (separated by blank word = fixed ) could be present, one is to be selected. 
    * Also in most cases the first of them is taken as default procedure protoype.
    */
   public static final String ITEM_METHOD_DECLARATIONS = "Declarations";
   /**
    * ItemDefinition identifier for method item. ITs attribute defines user text, which in
    * UI will be prepended to usual method name.
    */
   public static final String ITEM_METHOD_USER_NAME = "UsrMethodName";
   /**
    * ItemDefinition identifier for method item. This property defines
    * that particular method should be generated as public.
    */
   public static final String ITEM_METHOD_PUBLIC = "PublicMethod";   
   /**
    * ItemDefinition identifier for method item. This property defines
    * that particular method should be generated in assembler dialect. (as inline assembler methods) 
    */
   public static final String ITEM_METHOD_IS_ASM = "IsInAssembler";
   /**
    * ItemDefinition identifier for method item. This property defines
    * that particular method should be generated in definition module. (in pp 'DEFINITION MODULE cpu')
    */
   public static final String ITEM_METHOD_IS_DEFINITION = "IsInDefinitionModule";   
   /**
    * Storage identifier for method item. ITs attribute define last selected method specification (declaration)
    */
   public static final String ITEM_METHOD_LAST_SELECTION = "LastSelection";   
   /**
    * Storage identifier for method item. ITs attribute define last selected UI method specification.
    * The difference is that this represent (symbolic?) name of such a method.
    * The declaration 'void MyMethod(void)' the name would be point to method 'MyMethod'
    */
   public static final String ITEM_METHOD_LAST_USER_SELECTION = "LastUserSel";   
      /**
    * Definition identifier for method item. ITs attribute define return type of the method
    */
   public static final String ITEM_METHOD_RETURN_TYPE = "ReturnType";
   /**
    * Definition identifier for method item. ITs attribute define hint for the return value of the method
    */
   public static final String ITEM_METHOD_RETURN_HINT = "RetHint";   
   /**
    * Definition identifier for method item. ITs attribute define number of paramaters the method takes.
    */
   public static final String ITEM_METHOD_PARAM_COUNT = "ParamCount";
   /**
    * Definition identifier for method item. ITs attribute define parameter atribute of the method.
    */
   public static final String ITEM_METHOD_PARAM = "Parameter";                              
   /**
    * Definition identifier for method item. ITs attribute define parameter atribute name of the method.
    */
   public static final String ITEM_METHOD_PARAM_NAME = "ParName";                              
   /**
    * Definition identifier for method item. ITs attribute define parameter atribute of the method.
    */
   public static final String ITEM_METHOD_PARAM_TYPE = "ParType";                              
   /**
    * Definition identifier for method item. ITs attribute define parameter atribute of the method.
    */
   public static final String ITEM_METHOD_PARAM_PASSING = "ParPassing";
   /**
    * Definition identifier for method item. ITs attribute define parameter atribute of the method.
    */
   public static final String ITEM_METHOD_PARAM_HINT = "ParHint";                              
   /**
    * Definition identifier for an attribute of a Real Item.  This attribute defines minimal value of the real item.
    * The value is then put to such regiser. 
    */
   public static final String ITEM_MIN_VALUE = "MinValue";     
   /**
    * Definition identifier for an attribute of a Real Item.  This attribute defines maximal value of the real item.
    * The value is then put to such regiser. 
    */
   public static final String ITEM_MAX_VALUE = "MaxValue";
   /**
    * Definition identifier for an attribute of a Real Item.  This attribute defines reason for
    * the minimal value of the real item.
    */
   public static final String ITEM_MIN_VALUE_REASON = "MinValue_Reason";     
   /**
    * Definition identifier for an attribute of a Real Item.  This attribute defines reason for
    * the maximal value of the real item.
    */
   public static final String ITEM_MAX_VALUE_REASON = "MaxValue_Reason";
   /**
    * Definition identifier for an attribute of a FixedMap Item.  This attribute defines default editor that should be forced and used
    * for particular item.
    */
   public static final String ITEM_EDITOR_ID = "EditorID";     
   /**
    * Definition identifier for an attribute of a FixedMap Item.  This attribute defines data (context) for the editor
    */
   public static final String ITEM_EDITOR_ID_DATA = "EditorData";
   /**
    * Storage id of an atribute of a real item which should have significantly higher number of decinal places displayed
    */
   public static final String ITEM_HIGH_PREC = "ShowHighPrec";  
   /**
    * This definition item if present point to a property which define value used to define 
    * min/max, and other setting of the item
    */
   public static final String ITEM_RUNTIME_PROPERTY = "RuntimeProperty";
   /**
    * Storage definition of a Real item. This attribute define the clock type.
    * Currently (possible) values are ShortText, LongText.
    */
   public static final String ITEM_CLOCK_TYPE = "ClockType";
   /**
    * Storage definition of a Real item. This attribute define value in MHz
    * above which should the showing clock in red (we asume that above setting is risking).
    */
   public static final String ITEM_WARN_IF_GREATER = "WarnIfGtr";
   /**
    * Storage Attribute of item, which value is CPU. This attribute define whether the CPUs enum value should
    * list all variants (when TRUE) or just those variants which are present in the project.
    */
   public static final String ITEM_CPU_LIST_ALL_VARIANTS = "ListAllVariants_4_MasterToolMcuName";  
   /**
    * Definition artefact containing reference to property item which should be actually
    * monitored for by PinFuncPropReqState. The value stores state id. 
    */
   public static final String ITEM_PIN_FUNC_PROP_REQ_STATE = "PinFuncPropStateId";                                        
   /**
    * Storage atribute for assigning version to the PE.
    *   
    */
   public static final String ITEM_PE_VERSION = "PE_version_";
   
   
   /**
    * Error message header string
    */
   public static final String ERR_ITEM_CLASS_NOT_FOUND =  getString("ErrrorMessage.ItemClassNotFound"); //$NON-NLS-1$
   /**
    * Item type identifier.
    */
   public static final String ITEM_NAME_TYPES = "Types";

   /**
    * Error message when type spec is not defined
    */
   public static final String ERR_TYPE_SPEC_NOT_DEFINED = getString("ErrrorMessage.TypeSpecNotDefined"); //$NON-NLS-1$
   /**
    * Error message when type spec is not found in the Itemdefinition (and when valid)
    */
   public static final String ERR_TYPE_SPEC_NOT_FOUND = getString("ErrrorMessage.TypeSpecNotFound"); //$NON-NLS-1$
   /**
    * Error message when type spec is not valid
    */
   public static final String ERR_TYPE_SPEC_INVALID = getString("ErrrorMessage.TypeSpecInvalid"); //$NON-NLS-1$
   /**
    * The message which is placed in spinner if the value is not out of number format
    */
   public static final String ERR_INVALID_INTEGER_NUMBER = getString("ErrrorMessage.InvalidIntegerNumber");
   
   
   /**
    * Option string for an enviroment option to enable encoder in all configurations
    */
   public static final String ENVI_OPTION_ENC_ENABLE_IN_ALL = "In all configurations";
   /**
    * Option string for an enviroment option to enable encoder in active configuration only
    */
   public static final String ENVI_OPTION_ENABLE_IN_ACTIVE = "In active configuration only";
   /**
    * Option string for an enviroment option to always ask if the encoder should be enabled
    */
   public static final String ENVI_OPTION_ENABLE_ASK = "Always ask";
      

      
}
