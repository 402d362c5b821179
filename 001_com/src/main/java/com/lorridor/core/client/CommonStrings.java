package com.lorridor.core.client;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message keywords, command names and event names shared by client and server messages, plus
 * lookup of localized strings. The private constructor prevents instances.
 */
public class CommonStrings {
	private final static String BUNDLE_NAME = "com.lorridor.core.client.commonstrings"; //$NON-NLS-1$

	/**
	 * Loaded once at class initialisation. If the bundle is missing, getBundle throws, and the
	 * first use of this class fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private CommonStrings() {
	}

	 /** 
	 * Common keywords used in XML documents (files & messages) 
	 */
	public static final String KWD_BODY = "Body"; //$NON-NLS-1$
	/**
	 * Equal in value to KWD_PE_PRJ_CLASS_ID, just as KWD_COMP_ID equals KWD_PE_PRJ_COMP_ID.
	 * Changing one makes the pair differ.
	 */
	public static final String KWD_CLASS = "Class";	 //$NON-NLS-1$
	public static final String KWD_CLASS_ID = "ClassID";	 //$NON-NLS-1$
	public static final String KWD_COMMAND = "Command";	 //$NON-NLS-1$
	public static final String KWD_COMP_ID = "CompID";	 //$NON-NLS-1$
	public static final String KWD_ENVELOPE = "Envelope"; //$NON-NLS-1$
	public static final String KWD_EVENT = "Event";	 //$NON-NLS-1$
	public static final String KWD_EVENT_ID = "EventID";	 //$NON-NLS-1$
	public static final String KWD_FILE = "File";	 //$NON-NLS-1$
	public static final String KWD_HEADER = "Header";	 //$NON-NLS-1$
	public static final String KWD_LOGIN = "Login";	 //$NON-NLS-1$
	public static final String KWD_LOGIN_OK = "Login_OK"; //$NON-NLS-1$
	public static final String KWD_MESSAGE = "Message";	 //$NON-NLS-1$
	public static final String KWD_MESSAGE_ID = "MessageID";	 //$NON-NLS-1$
	/**
	 * Shares the value "Name" with XML_SYMBOLS_NAME.
	 */
	public static final String KWD_NAME = "Name";	 //$NON-NLS-1$
	public static final String KWD_OK = "OK";	 //$NON-NLS-1$
	public static final String KWD_OBJ_EVENT = "ObjectEvent";	 //$NON-NLS-1$
	public static final String KWD_OBJ_EVENT_ID = "ObjectEventID"; //$NON-NLS-1$
	public static final String KWD_PARAM1 = "Param1";	 //$NON-NLS-1$
	public static final String KWD_PARAM2 = "Param2";	 //$NON-NLS-1$
	public static final String KWD_PARENT_CLASS = "ParentClass";	 //$NON-NLS-1$
	public static final String KWD_PARENT_CLASS_ID = "ParentClassID"; //$NON-NLS-1$
	public static final String KWD_PRJ_EVENT = "ProjectEvent";	 //$NON-NLS-1$
	public static final String KWD_PRJ_EVENT_ID = "ProjectEventID"; //$NON-NLS-1$
	/**
	 * Application events use the "PEapplication" prefix, project events use "Project", and object
	 * events use "Object".
	 */
	public static final String KWD_PE_APP_EVENT = "PEapplicationEvent"; //$NON-NLS-1$
	public static final String KWD_PE_APP_EVENT_ID = "PEapplicationEventID"; //$NON-NLS-1$
	public static final String KWD_RESULT = "Result"; //$NON-NLS-1$
	public static final String KWD_SERVER_STARTING = "ServerStarting"; //$NON-NLS-1$
	public static final String KWD_SYS_DIR = "SystemDirectory"; //$NON-NLS-1$
    public static final String KWD_RESPONSE_REQUIRED = "ResponseRequired"; //$NON-NLS-1$
	
	 //	exit PE command
	 public static final String XML_EXIT = "<Exit/>\n"; //$NON-NLS-1$

	 //	Symbols names & values
	 public static final String XML_LOCAL_SYMBOLS = "LocalSymbols";	 //$NON-NLS-1$
	 public static final String XML_SYMBOLS_VALUE = "Value";	 //$NON-NLS-1$
	 public static final String XML_SYMBOLS_NAME = "Name";	 //$NON-NLS-1$
	 public static final String XML_SYMBOLS_SYMBOL = "Symbol";	 //$NON-NLS-1$
	 public static final String XML_GLOBAL_SYMBOLS = "GlobalSymbols"; //$NON-NLS-1$
	 public static final String XML_SYMBOLS_LIST = "SymbolsList";	 //$NON-NLS-1$

	/** 
	 *  All commands, events & keywords used in IPEProject & IPEProjectObject
	 *  interfaces and that can be sent/received also as messages.
	 */

	//	keywords in start of project object response from PE 
	 public static final String KWD_PE_PRJ_CLASS_ID = "ClassID"; //$NON-NLS-1$
	 public static final String KWD_PE_PRJ_COMP_ID = "CompID"; //$NON-NLS-1$

	 // keywords of IPEApplication interface
	 public static final String KWD_PE_APP_PRODUCT_VERSION = "ProductVersion"; //$NON-NLS-1$
	 /**
	  * These three keys name the fields of the application's product and core information.
	  */
	 public static final String KWD_PE_APP_PRODUCT_INFO = "ProductInfo"; //$NON-NLS-1$
	 public static final String KWD_PE_APP_CORE_VERSION = "CoreVersion"; //$NON-NLS-1$

	 //	keyword of project objects
	 public static final String KWD_PE_PRJ_OBJ = "PEObject"; //$NON-NLS-1$

	 //	command of IPEApplication
	 public static final String CMD_PE_CLOSE = "Close"; //$NON-NLS-1$
	 /**
	  * "GetID" is also the value of CMD_PE_PRJ_GET_ID and CMD_PE_OBJ_GET_ID. Only the receiving
	  * interface tells them apart.
	  */
	 public static final String CMD_PE_GET_ID = "GetID"; //$NON-NLS-1$
	 public static final String CMD_PE_GET_SYSTEM_DIR_LIST = "GetSystemDirList"; //$NON-NLS-1$
	 public static final String CMD_PE_GET_SYSTEM_FILE = "GetSystemFile"; //$NON-NLS-1$
	 public static final String CMD_PE_GET_SYSTEM_FILE_XML = "GetSystemFileXml"; //$NON-NLS-1$
	 public static final String CMD_PE_OPEN_PROJECT = "OpenProject"; //$NON-NLS-1$
	 public static final String CMD_PE_CREATE_PROJECT = "CreateProject"; //$NON-NLS-1$
	 
	 // commands of IPEApplication(Info)
	 public static final String CMD_PE_APP_INFO = "getAppInfo"; //$NON-NLS-1$
	  
	 // application events
	 public static final String EVNT_PE_APP_CLOSED = "closed"; //$NON-NLS-1$
	 /**
	  * "showMessage" is also EVNT_PE_PRJ_SHOW_MESSAGE. In the same way, "changed" serves both
	  * EVNT_PE_PRJ_CHANGED and EVNT_PE_PRJ_OBJ_CHANGED.
	  */
	 public static final String EVNT_PE_APP_SHOW_MESSAGE = "showMessage"; //$NON-NLS-1$
	 
	 /**
	  * This is a command string, even though it sits among the application events.
	  */
	 public static final String CMD_PE_APP_INFO_COMPILERS_INDEX = "GetCompilersIndex"; //$NON-NLS-1$

	 //	commands of IPEProject interface
	 public static final String CMD_PE_PRJ_CHECK = "CheckProject"; //$NON-NLS-1$
	 public static final String CMD_PE_PRJ_CLOSE = "CloseProject"; //$NON-NLS-1$
	 /**
	  * Same value as KWD_COMMAND.
	  */
	 public static final String CMD_PE_PRJ_COMMAND = "Command"; //$NON-NLS-1$
	 public static final String CMD_PE_PRJ_ACTIVATE = "Activate"; //$NON-NLS-1$
	 public static final String CMD_PE_PRJ_SAVE = "Save"; //$NON-NLS-1$
	 public static final String CMD_PE_PRJ_SAVEAS = "SaveAs"; //$NON-NLS-1$
	 /**
	  * Capitalisation is not uniform across command names. The string value, not the constant
	  * name, is what appears in a message.
	  */
	 public static final String CMD_PE_PRJ_SET_ABS_PATH = "setClientAbsolutePath"; //$NON-NLS-1$
	 public static final String CMD_PE_PRJ_GET_ID = "GetID"; //$NON-NLS-1$
	 public static final String CMD_PE_PRJ_GENERATE = "Generate"; //$NON-NLS-1$
	 /**
	  * Same value as CMD_PE_OBJ_CONTENT. The project and object commands differ only by their
	  * target.
	  */
	 public static final String CMD_PE_PRJ_CONTENT = "Content"; //$NON-NLS-1$
	 public static final String CMD_PE_PRJ_CONTENT_CHANGES = "ContentChanges"; //$NON-NLS-1$
	 public static final String CMD_PE_PRJ_CPU_INFO = "getCPUinfo"; //$NON-NLS-1$
	 public static final String CMD_PE_PRJ_SET_EVENT_HANDLER = "setEventHandler"; //$NON-NLS-1$
	 public static final String CMD_PE_PRJ_ADD_PROJECT_OBJECT = "AddProjectObject"; //$NON-NLS-1$
     public static final String CMD_PE_PRJ_REMOVE_PROJECT_OBJECT = "RemoveProjectObject";    //$NON-NLS-1$
     public static final String CMD_PE_PRJ_GET_PROJECT_OBJECT = "GetProjectObject";    //$NON-NLS-1$
     public static final String CMD_PE_PRJ_GET_ERRORS_COUNT = "getErrorsCount"; //$NON-NLS-1$
     public static final String CMD_PE_PRJ_GET_ERROR_MESSAGES = "getErrorMessages"; //$NON-NLS-1$
     public static final String CMD_PE_PRJ_SET_MACRO_SYMBOLS = "setMacroSymbols"; //$NON-NLS-1$
     public static final String CMD_PE_PRJ_SET_ACTIVE_CONFIGURATION = "setActiveConfiguration"; //$NON-NLS-1$
     
     public static final String CMD_PE_GET_FILES_LIST = "getProjectFilesList"; //$NON-NLS-1$
     public static final String CMD_PE_GET_FILE_CONTENT = "getProjectFileContent"; //$NON-NLS-1$
     public static final String CMD_PE_SET_FILE_CONTENT = "setProjetFileContent"; //$NON-NLS-1$

	 // project events
	 public static final String EVNT_PE_PRJ_ACTIVATED = "activated"; //$NON-NLS-1$
	 public static final String EVNT_PE_PRJ_SAVED = "saved"; //$NON-NLS-1$
	 public static final String EVNT_PE_PRJ_QUERY_CLOSING = "queryClosing"; //$NON-NLS-1$
	 public static final String EVNT_PE_PRJ_QUERY_GENERATE = "queryGenerate"; //$NON-NLS-1$
	 public static final String EVNT_PE_PRJ_CLOSING = "closing"; //$NON-NLS-1$
	 public static final String EVNT_PE_PRJ_GENERATED = "generated"; //$NON-NLS-1$
	 public static final String EVNT_PE_PRJ_OBJECT_ADDED = "objectAdded"; //$NON-NLS-1$
	 public static final String EVNT_PE_PRJ_OBJECT_DELETED = "objectDeleted"; //$NON-NLS-1$
	 public static final String EVNT_PE_PRJ_CHANGED = "changed"; //$NON-NLS-1$
	 public static final String EVNT_PE_PRJ_QUERY_RELOAD = "queryReload"; //$NON-NLS-1$
	 public static final String EVNT_PE_PRJ_RELOADED = "reloaded"; //$NON-NLS-1$
	 public static final String EVNT_PE_PRJ_SHOW_MESSAGE = "showMessage"; //$NON-NLS-1$
     public static final String EVNT_PE_PRJ_CHECK_COMPLETED = "checkCompleted"; //$NON-NLS-1$

	 // commands of IPEProjectObject interface
	 public static final String CMD_PE_OBJ_GET_ID = "GetID"; //$NON-NLS-1$
	 public static final String CMD_PE_OBJ_CONTENT = "Content"; //$NON-NLS-1$
	 public static final String CMD_PE_OBJ_SET_VALUE = "SetValue"; //$NON-NLS-1$
	 public static final String CMD_PE_OBJ_GET_INFO = "GetObjectInfo"; //$NON-NLS-1$

	 // object events
	 public static final String EVNT_PE_PRJ_OBJ_CHANGED = "changed"; //$NON-NLS-1$


	 // error related constants
	 public static final String ERR_NO_PROJECT = "ErrorNoProject"; //$NON-NLS-1$
	 public static final String ERR_INVALID_PROJECT_ID = "ErrorInvalidProjectID"; //$NON-NLS-1$

	 // if file not found in the system
	 public static final String ERR_FILE_NOT_FOUND = "###FILE NOT FOUND###"; //$NON-NLS-1$
	 // if file reading failed
	 public static final String ERR_READING_FILE = "###ERROR READING FILE###"; //$NON-NLS-1$
	 // if project is not generated
	 public static final String ERR_PROJECT_NOT_GENERATED = "###PROJECT IS NOT GENERATED###"; //$NON-NLS-1$
	 // if error loading project
	 public static final String ERR_LOAD_PROJECT = "###ERROR LOADING PROJECT###"; //$NON-NLS-1$


	
	/**
	 * Returns the localized text for key. A missing key does not throw; it gives the key between
	 * exclamation marks, so "abc" becomes "!abc!". A null key still throws.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
