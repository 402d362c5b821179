/*
 * Collects shared constants: flag values for loading and saving state, bitmasks for generated file
 * kinds and update actions, keyword strings, UI item-definition keys with their defaults, popup
 * image indexes and message prefixes. The gft masks are distinct powers of two meant to be ORed
 * together, and GENERATEDFILETYPE_EXIST_BEANS_to_IGNORE_NONGEN_CPU is one such combination. Most
 * fields are compile-time constants that the Java compiler copies into the classes that use them,
 * so changing a value needs those classes recompiled. platformEOL and INTEGER_ZERO are instead set
 * when this class loads.
 */
package com.lorridor.core.defs;

/**
 * Declared final, so no class can extend it to add constants.
 */
public final class ApiConstants {
  
  /**
   * (Re)loading state into component should preserve name of component (not replace by stored one)
   */
  public static final int LOADSTATE_DO_NOT_CHANGE_COMPONENT_ID = 1;
  
  /**
   * Item should not be saved into state if it is read-only (it has readOnly==True).
   */
  public static final int SAVESTATE_DO_NOT_STORE_ITEM_READ_ONLY_ITEMS = 1;
  
  /**
   * gftANY has no bits set; each mask below doubles the one before, from 1 (bit 0) up to 1048576
   * (bit 20), so any set of file kinds fits in one int.
   */
  public static final int gftANY = 0;
  public static final int gftEXIST_BEANS_MASK = 1;
  public static final int gftGEN_BEANS_MASK = 2;
  public static final int gftCPU_MASK = 4;
  public static final int gftEXIST_LINKER_MASK = 8;
  public static final int gftEXIST_MAKEFILE_MASK = 16;
  public static final int gftGEN_LINKER_MASK = 32;
  public static final int gftGEN_MAKEFILE_MASK = 64;
  public static final int gftMAIN_MASK = 128;
  public static final int gftEVENTS_MASK = 256;
  public static final int gftUSERPRGS_MASK = 512;
  public static final int gftGENDOCS_MASK = 1024;
  public static final int gftUSERDOCS_MASK = 2048;
  public static final int gftGENSHARED_MASK = 4096;
  public static final int gftGENEXTRA_MASK = 8192;
  public static final int gftEXTERN_MASK = 16384;
  public static final int gftGEN_INFO_MASK = 32768;
  public static final int gftIGNORE_NONGEN_CPU_MASK =  65536;// GeneratedFile only: this mode swallows non-generated (CPU) modules
  public static final int gftGEN_USERPRGS_MASK = 131072;
  public static final int gftLINKED_FILES_MASK = 262144;
  public static final int gftENABLED_COMPONENTS_MASK = 524288;
  /**
   * Bit 20. The combined mask below covers only bits 0 through 16, 1 + 2 + ... + 65536 = 131071,
   * so it leaves out gftGEN_USERPRGS_MASK and every mask after it.
   */
  public static final int gftSYNCHRONIZED_STATIC_FILES_MASK = 1048576;
  // all masks from gftEXIST_BEANS_MASK up to gftIGNORE_NONGEN_CPU_MASK
  public static final int GENERATEDFILETYPE_EXIST_BEANS_to_IGNORE_NONGEN_CPU = gftEXIST_BEANS_MASK | gftGEN_BEANS_MASK | gftCPU_MASK
      | gftEXIST_LINKER_MASK | gftEXIST_MAKEFILE_MASK | gftGEN_LINKER_MASK | gftGEN_MAKEFILE_MASK | gftMAIN_MASK
      | gftEVENTS_MASK | gftUSERPRGS_MASK | gftGENDOCS_MASK | gftUSERDOCS_MASK | gftGENSHARED_MASK | gftGENEXTRA_MASK
      | gftEXTERN_MASK | gftGEN_INFO_MASK | gftIGNORE_NONGEN_CPU_MASK;
  
  
  /**
   * A separate bit set for update actions; its values reuse 1 to 8 like the gft masks, so a value
   * alone does not tell which set it belongs to.
   */
  public static final int upeCPU_CACHE_FILES_MASK = 1;
  public static final int upeHTML_INDEX_PAGES_MASK = 2;
  public static final int upeSUPPORTED_DERIVATIVES_MASK = 4;
  public static final int upeCDB_MASK = 8;
  
  
  /**
   * Fixed carriage return plus line feed, unlike platformEOL, which is read from the
   * line.separator system property when the class loads and is a lone line feed on many systems.
   */
  public static final String CRLF = "\r\n";
  public static final String platformEOL = System.getProperty("line.separator");
  public static final String WINDOWS_FILE_SEPARATOR = "\\";
  public static final String EMPTY_STRING = "";
  /**
   * Charset names accepted by String.getBytes and the String constructors.
   */
  public static final String ENCODING_ASCII = "ASCII";
  public static final String ENCODING_UTF8 = "UTF-8";
  public static final String TXT_PROCESSOR_EXPERT_HEADER = "Processor Expert";
  public static final String KWD_BEAN = "Bean";
  public static final String KWD_CONFIGURATION = "Configuration";
  public static final String KWD_COMPONENT = "Component";
  public static final String KWD_COMPILER = "Compiler";
  public static final String KWD_CPU = "CPU";
  public static final String KWD_DEVICE_INITIALIZATION = "DeviceInitialization";
  public static final String KWD_HEADER = "Header";
  public static final String KWD_MCU_INIT_VARIANTS = "McuInitVariants";
  public static final String KWD_NAME = "Name";
  public static final String KWD_PACKAGE = "Package";
  public static final String KWD_PINS_NUM = "PinsNum";
  public static final String KWD_PROCESSOR_EXPERT = "LorriDor";
  public static final String KWD_VALUE = "Value";
  public static final String KWD_VARIANT = "Variant";
  public static final String KWD_TEMPLATE = "Template";
  public static final String KWD_TEMPLATES = "Templts";
  public static final String KWD_LINK = "Link";
  public static final String KWD_LINKS = "Links";
  // boolean constants
  public static final String TRUE = "true";
  public static final String FALSE = "false";
  public static final String YES = "yes";
  public static final String NO = "no";
  //Beans and components
  public static final String KWD_INTERFACE = "Interface";
  public static final String KWD_METHOD_LIST = "MethodList";
  public static final String KWD_TYPES_FILES = "TypesFiles";
  public static final String KWD_PROPERTY_LIST = "PropertyList";
  public static final String KWD_BEAN_TYPE = "BeanType";
  public static final String KWD_BEAN_STATE = "BeanState";
  public static final String KWD_ICON_NAME = "IconName";
  public static final String KWD_NODE_NAME  = "NodeName";
  public static final String KWD_OPTIONS = "Options";
  // Bean options
  public static final String KWD_OPTION_MAIN_MODULE_NAME = "ProjectMainModule";
  public static final String KWD_OPTION_SAVE_STATE_TEMPLATE = "CompStateIsTemplate";
  public static final String KWD_OPTION_SAVE_STATE_IMPORT_PASTE = "CompStateIsImportOrPaste";
  public static final String KWD_CUSTOM_VALUE = "CustomValue";
  //Project TMain object, Bean items
  public static final String KWD_PE_COMPONENTS = "PEComponents";
  public static final String KWD_PE_PROJECT = "PEproject";
  public static final String KWD_VERSION = "Version"; 
  public static final String KWD_MOD5 = "ModificationStamp";
  public static final String KWD_BEANS = "Beans";
  public static final String KWD_PEVERSION = "PEversion";
  public static final String KWD_DATE = "Date";
  public static final String KWD_IDE = "IDE";
  public static final String KWD_IDE_ECLIPSE = "Eclipse IDE";
  //Bean Items
  public static final String KWD_ITEM_STATE  = "ItemState";
  public static final String KWD_ITEM_SYMBOL  = "ItemSymbol";
  public static final String KWD_PROPERTIES  = "Properties";
  //updates manifest
  public static final String KWD_ACTIONS = "actions";
  public static final String KWD_SERVICEPACK = "servicepack";
  public static final String KWD_UPD_HEADER = "header";
  public static final String KWD_UPDATE_PE = "update_pe";
  public static final String KWD_UPDATE_CDB = "update_cdb";
  public static final String KWD_UPDATE_CPU_CACHE_FILES = "update_cpu_cache";
  public static final String KWD_UPDATE_HTML_INDEX_PAGES = "update_html_index_pages";
  public static final String KWD_UPDATE_SUPPORTED_DERIVATIVES = "update_supported_derivatives";
  public static final String KWD_UPDATE_CDB_ONLY = "update_cdb_only";
  public static final String KWD_SAVE_LIST = "saveList";
  //option behaviors
  public static final String ITEM_DEF_DEFAULT_LINKED_COMPONENT_SUBFOLDER = "DefaultComponentSubFolder";
  public static final String DEFAULT_VALUE_OF_DEFAULT_LINKED_COMPONENT_SUBFOLDER = "Referenced_Components";
  public static final String ITEM_DEF_UI_DISPLAY_IN = "UI_DisplayIn";
  //Panel Layout option behaviors
  public static final String ITEM_DEF_UI_LAYOUT = "UI_Layout";
  public static final String ITEM_DEF_UI_NUMCOLS_IN_WRAPPED_LAYOUT = "UI_NumColumnsInWrappedLayout";
  //Extra Description text
  public static final String ITEM_DEF_UI_DISPLAY_EXTRA_TEXT = "UI_DisplayExtraText";
  //Integer property styles
  public static final String ITEM_DEF_UI_INTEGER_STYLE = "UI_IntegerStyle";
  public static final String ITEM_DEF_UI_INTEGER_BUTTONS_COUNT = "UI_ButtonsArrayCount";
  public static final String ITEM_DEF_UI_INTEGER_BUTTONS_FIRST_BIT = "UI_ButtonsArrayFirstBit";
  public static final String ITEM_DEF_UI_INTEGER_BUTTON_CAPTION_BIT_SET = "UI_ButtonCaptionBitSet";
  public static final String DEFAULT_UI_INTEGER_BUTTON_CAPTION_BIT_SET = "EN";
  public static final String ITEM_DEF_UI_INTEGER_BUTTON_CAPTION_BIT_CLEAR = "UI_ButtonCaptionBitClear";
  public static final String DEFAULT_UI_INTEGER_BUTTON_CAPTION_BIT_CLEAR = "DI";
  public static final String ITEM_DEF_UI_INTEGER_BUTTON_LABEL_PREFIX = "UI_ButtonLabelPrefix";
  public static final String ITEM_DEF_UI_INTEGER_BUTTON_LABEL_START_INDEX = "UI_ButtonLabelStartIndex";
  //Extern property style actions
  public static final String ITEM_DEF_UI_EXTERN_ACTION_CAPTION = "UI_ActionCaption";
  public static final String ITEM_DEF_UI_EXTERN_DOCUMENTATION_LINK = "UI_DocumentationLink";
  //Text property styles
  public static final String ITEM_DEF_UI_STRING_STYLE = "UI_StringStyle";
  public static final String ITEM_DEF_UI_STRING_LIST_STYLE = "UI_StringListStyle";
  //String list memo settings
  public static final String ITEM_DEF_UI_STRING_LIST_NUM_DISPLAYED_LINES_IN_MEMO = "UI_NumDisplayedLinesInMemo";
  /**
   * Default of 6 displayed memo lines, with 2 as the lower bound.
   */
  public static final int DEFAULT_UI_STRING_LIST_NUM_DISPLAYED_LINES_IN_MEMO = 6;
  public static final int MIN_UI_STRING_LIST_NUM_DISPLAYED_LINES_IN_MEMO = 2;
  //Float property styles
  public static final String ITEM_DEF_UI_REALNUM_STYLE = "UI_RealNumStyle";
  //Enum property styles
  public static final String ITEM_DEF_UI_ENUM_STYLE = "UI_EnumStyle";
  //Boolean property styles
  public static final String ITEM_DEF_UI_BOOL_STYLE = "UI_BoolStyle";
  public static final String ITEM_DEF_UI_BOOL_BUTTON_CAPTION_TRUE  = "UI_ButtonCaptionTrue";
  public static final String ITEM_DEF_UI_BOOL_BUTTON_CAPTION_FALSE = "UI_ButtonCaptionFalse";
  //Group property styles
  public static final String ITEM_DEF_UI_GROUP_STYLE = "UI_GroupStyle";
  public static final String ITEM_DEF_UI_GROUP_DISPLAYED_AT_TAB = "UI_DisplayedAtTab";
  public static final String ITEM_DEF_UI_GROUP_TABLE_FILTER_KEY_SYMBOL = "UI_TableFilterKeySymbol";
  public static final String ITEM_DEF_UI_GROUP_TABLE_NUMBER_OF_ROWS_DISPLAYED = "UI_TableNumRowsDisplayed";
  public static final String ITEM_DEF_UI_GROUP_TABLE_FIRST_COLUMN_LABEL = "UI_TableFirstColumnLabel";
  public static final String ITEM_DEF_UI_GROUP_TABLE_ROW_START_INDEX = "UI_TableRowStartIndex";
  public static final String ITEM_DEF_UI_GROUP_VALUE_SELECTION_STYLE = "UI_ValueSelectionStyle";
  //List Property dialog options
  public static final String ITEM_DEF_UI_LIST_MAX_TABLE_COLS_IN_MASTER_DETAIL = "UI_MaxTableColsInMasterDetail";
  //Inherited properties settings
  public static final String ITEM_DEF_UI_DISPLAY_INHERITED_PROPERTIES_IN_PARENT_COMPONENT = "UI_DisplayInheritedPropertiesInParentComponent";
  //Table column header(s)
  public static final String ITEM_DEF_UI_TABLE_COLUMN_SYMBOLS = "UI_TableColumnSymbols";
  public static final String ITEM_DEF_UI_TABLE_WIDTH_IS_FIXED = "UI_TableWidthIsFixed";  
  
  public static final String ITEM_DEF_UI_HIDE_DISABLED_PROPERTIES_IN_ENUM_GROUP = "UI_HideDisabledProperties";
  public static final int UI_HIDE_DISABLED_PROPERTIES_IN_ENUM_GROUP_IF_CONTROLLED_COUNT_GTR = 4;
  public static final int UI_HIDE_DISABLED_PROPERTIES_IN_ENUM_GROUP_IF_TOTAL_COUNT_GTR = 15;
  
  /**
   * Bit 15 (0x8000) flags an error; POPUP_ITEMS_IMAGEINDEX_MASK, 0x7FFF, keeps the low 15 bits as
   * the image index. Example: 2 | 32768 = 32770, and 32770 & 32767 = 2, the warning index.
   */
  public static final int POPUP_ITEMS_IMAGEINDEX_ERRORFLAG = 32768;
  public static final int POPUP_ITEMS_IMAGEINDEX_MASK = 32767;
  /**
   * Image indexes stored in the low 15 bits; 0 means no icon.
   */
  public static final int POPUP_ITEMS_IMAGEINDEX_NO_ICON = 0;
  public static final int POPUP_ITEMS_IMAGEINDEX_ERROR = 1;
  public static final int POPUP_ITEMS_IMAGEINDEX_WARNING = 2;
  
  /**
   * Its value 1 equals LOADSTATE_DO_NOT_CHANGE_COMPONENT_ID and
   * SAVESTATE_DO_NOT_STORE_ITEM_READ_ONLY_ITEMS, so these flags are told apart by the option set
   * they are passed in, not by value.
   */
  public static final int SAVE_ITEM_BUT_DO_NOT_SAVE_UI_STYLE = 1;
  
  /**
   * Both prefixes end with a space so message text can follow directly.
   */
  public static final String INTERNAL_MSG_STR_PREFIX="{{INTERNAL}} ";
  public static final String DEVELOPMENT_MSG_STR_PREFIX="{{DEVELOPMENT}} ";
  public static final String MAIN_MODULE_DEFAULT = "main";

  public static final String NO_PIN_ROUTED_EXTRATEXT = "No pin routed";
  /**
   * Created with new Integer, so it is a distinct object from Integer.valueOf(0) and autoboxed
   * zeros; compare it with equals, not ==.
   */
  public static final Integer INTEGER_ZERO = new Integer( 0 );
  public static final String PINS_MODEL_NON_PERIPHERAL_NAME = "special";

  public static final boolean UI_USE_DECORATION_FOR_AUTOMATIC_VALUE = false;
  /**
   * Each prefix ends with a colon and a space, ready for the message text.
   */
  public static final String ITEM_WARNING_PREFIX = "Warning: ";
  public static final String ITEM_IGNORED_ERROR_PREFIX = "Ignored error: ";
  public static final String ITEM_HINT_PREFIX = "Hint: ";
}
