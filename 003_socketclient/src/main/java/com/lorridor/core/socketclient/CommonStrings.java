/*
 * Holds the fixed values the socket client uses to talk to the remote engine: the default host and
 * port, XML element names, command and event names, and error texts that can come back in replies.
 * Apart from these constants, the only behaviour is getString, which looks up a key in a resource
 * bundle loaded once when the class is initialised. The class cannot be instantiated, so
 * everything is reached statically.
 */
package com.lorridor.core.socketclient;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CommonStrings
{
	//Default host and port
	public static final String DEF_LOCAL_HOST="localhost";
	/**
	 * Paired with DEF_LOCAL_HOST to form the default address of a server on the same machine.
	 */
	public static final int DEF_LOCAL_PORT=9999;

	public static final String DEF_LOCAL_EXECUTABLE="PEsrv.exe";

	// XML keywords
	public static final String KWD_BODY      = "Body";
	public static final String KWD_CLASS     = "Class";
	public static final String KWD_CLASS_ID  = "ClassID";
	public static final String KWD_COMMAND   = "Command";
	public static final String KWD_COMP_ID   = "CompID";
	/**
	 * ClientThreadSSL.readMessageFromSocket copies the first HEADER_SIZE buffered bytes into a
	 * string and checks whether it contains this word. If it does not, no document is built and
	 * the buffered bytes are kept for the next call.
	 */
	public static final String KWD_ENVELOPE  = "Envelope";
	public static final String KWD_EVENT     = "Event";
	public static final String KWD_EVENT_ID  = "EventID";
	public static final String KWD_FILE      = "File";
	public static final String KWD_HEADER    = "Header";
	public static final String KWD_LOGIN     = "Login";
	public static final String KWD_LOGIN_OK  = "Login_OK";
	public static final String KWD_MESSAGE   = "Message";
	public static final String KWD_MESSAGE_ID= "MessageID";
	public static final String KWD_NAME      = "Name";
	public static final String KWD_OBJ_EVENT = "ObjectEvent";
	public static final String KWD_OBJ_EVENT_ID = "ObjectEventID";
	public static final String KWD_PARAM1    = "Param1";
	public static final String KWD_PARAM2    = "Param2";
	public static final String KWD_PARENT_CLASS = "ParentClass";
	public static final String KWD_PARENT_CLASS_ID = "ParentClassID";
	public static final String KWD_PRJ_EVENT = "ProjectEvent";
	public static final String KWD_PRJ_EVENT_ID = "ProjectEventID";
	public static final String KWD_PE_APP_EVENT = "PEapplicationEvent";
	public static final String KWD_PE_APP_EVENT_ID = "PEapplicationEventID";
	/**
	 * CompRemote.ID serialises the reply's child element with this name. CompRemote.setValue, when
	 * the reply element itself has this name, returns its "ItemState" child instead.
	 */
	public static final String KWD_RESULT    = "Result";
	public static final String KWD_SERVER_STARTING = "ServerStarting";
	public static final String KWD_SYS_DIR   = "SystemDirectory";
	public static final String KWD_RESPONSE_REQUIRED = "ResponseRequired";

	//XML Commands
	public static final String XML_EXIT 		= "<Exit/>\n";
	public static final String XML_LOCAL_SYMBOLS = "LocalSymbols";
	public static final String XML_SYMBOLS_VALUE = "Value";
	public static final String XML_SYMBOLS_NAME  = "Name";
	public static final String XML_SYMBOLS_SYMBOL= "Symbol";
	public static final String XML_GLOBAL_SYMBOLS= "GlobalSymbols";
	public static final String XML_SYMBOLS_LIST  = "SymbolsList";

	/**
	 * These two hold the same texts as KWD_CLASS_ID and KWD_COMP_ID, so either constant produces
	 * identical XML.
	 */
	public static final String KWD_PE_PRJ_CLASS_ID      = "ClassID";
	public static final String KWD_PE_PRJ_COMP_ID       = "CompID";

	public static final String KWD_PE_APP_PRODUCT_VERSION= "ProductVersion";
	public static final String KWD_PE_APP_PRODUCT_INFO   = "ProductInfo"   ;
	public static final String KWD_PE_APP_CORE_VERSION   = "CoreVersion"   ;

	// specifies that this command is for PE object
	public static final String KWD_PE_PRJ_OBJ       = "PEObject";

	// PE commands
	//*****************************************************
	public static final String CMD_PE_CLOSE             = "Close";
	/**
	 * "GetID" is also the value of CMD_PE_PRJ_GET_ID and CMD_PE_OBJ_GET_ID, so the text alone does
	 * not tell which kind of object a request targets. CompRemote.ID sends the project variant.
	 */
	public static final String CMD_PE_GET_ID            = "GetID";
	public static final String CMD_PE_GET_SYSTEM_DIR_LIST = "GetSystemDirList";
	public static final String CMD_PE_GET_SYSTEM_FILE   = "GetSystemFile";
	public static final String CMD_PE_GET_SYSTEM_FILE_XML = "GetSystemFileXml";
	public static final String CMD_PE_OPEN_PROJECT      = "OpenProject";
	public static final String CMD_PE_CREATE_PROJECT    = "CreateProject";

	public static final String CMD_PE_APP_INFO                = "getAppInfo";
	public static final String EVNT_PE_APP_CLOSED             = "closed";
	/**
	 * Shares its text with EVNT_PE_PRJ_SHOW_MESSAGE, just as EVNT_PE_PRJ_CHANGED and
	 * EVNT_PE_PRJ_OBJ_CHANGED both equal "changed". Telling such events apart must rely on
	 * something other than this name.
	 */
	public static final String EVNT_PE_APP_SHOW_MESSAGE       = "showMessage";
	public static final String CMD_PE_APP_INFO_COMPILERS_INDEX= "GetCompilersIndex";

	// PEproject Commands
	//*****************************************************
	public static final String CMD_PE_PRJ_CHECK         = "CheckProject";
	public static final String CMD_PE_PRJ_CLOSE         = "CloseProject";
	public static final String CMD_PE_PRJ_COMMAND       = "Command";
	public static final String CMD_PE_PRJ_ACTIVATE      = "Activate";
	public static final String CMD_PE_PRJ_SAVE          = "Save";
	public static final String CMD_PE_PRJ_SAVEAS        = "SaveAs";
	public static final String CMD_PE_PRJ_SET_ABS_PATH  = "setClientAbsolutePath";
	public static final String CMD_PE_PRJ_GET_ID        = "GetID";
	public static final String CMD_PE_PRJ_GENERATE      = "Generate";
	public static final String CMD_PE_PRJ_CONTENT       = "Content";
	public static final String CMD_PE_PRJ_CONTENT_CHANGES = "ContentChanges";
	public static final String CMD_PE_PRJ_CPU_INFO      = "getCPUinfo";
	public static final String CMD_PE_PRJ_SET_EVENT_HANDLER   = "setEventHandler";
	public static final String CMD_PE_PRJ_ADD_PROJECT_OBJECT  = "AddProjectObject";
	public static final String CMD_PE_PRJ_REMOVE_PROJECT_OBJECT = "RemoveProjectObject";
	public static final String CMD_PE_PRJ_GET_PROJECT_OBJECT  = "GetProjectObject";
	public static final String CMD_PE_PRJ_GET_ERRORS_COUNT    = "getErrorsCount";
	public static final String CMD_PE_PRJ_GET_ERROR_MESSAGES  = "getErrorMessages";
	public static final String CMD_PE_PRJ_SET_MACRO_SYMBOLS   = "setMacroSymbols";
	public static final String CMD_PE_PRJ_SET_ACTIVE_CONFIGURATION= "setActiveConfiguration";
	public static final String CMD_PE_GET_FILES_LIST = "getProjectFilesList";
	public static final String CMD_PE_GET_FILE_CONTENT = "getProjectFileContent";
	public static final String CMD_PE_SET_FILE_CONTENT = "setProjetFileContent";

	// PEproject Events
	//*****************************************************
	public static final String EVNT_PE_PRJ_ACTIVATED          = "activated";
	public static final String EVNT_PE_PRJ_SAVED              ="saved";

	public static final String EVNT_PE_PRJ_QUERY_CLOSING= "queryClosing";
	public static final String EVNT_PE_PRJ_QUERY_GENERATE="queryGenerate";

	public static final String EVNT_PE_PRJ_CLOSING      = "closing";
	public static final String EVNT_PE_PRJ_GENERATED    ="generated";
	public static final String EVNT_PE_PRJ_OBJECT_ADDED = "objectAdded";
	public static final String EVNT_PE_PRJ_OBJECT_DELETED= "objectDeleted";
	public static final String EVNT_PE_PRJ_CHANGED      = "changed";
	public static final String EVNT_PE_PRJ_QUERY_RELOAD = "queryReload";
	public static final String EVNT_PE_PRJ_RELOADED     = "reloaded";
	public static final String EVNT_PE_PRJ_SHOW_MESSAGE = "showMessage";



	// PEprojectObject Commands
	//*******************************************************
	public static final String CMD_PE_OBJ_GET_ID        = "GetID";
	public static final String CMD_PE_OBJ_SET_VALUE     = "SetValue";
	public static final String CMD_PE_OBJ_GET_INFO      = "GetObjectInfo";
	/**
	 * CompRemote sends these three list commands through listCommand, which counts the command as
	 * done only when the reply text is exactly "0". Only after that does it change the local
	 * ListItem or, for AddNewItem, refresh the project.
	 */
	public static final String CMD_PE_OBJ_REMOVE_ITEM   = "RemoveItemFromList";
	public static final String CMD_PE_OBJ_MOVE_ITEM     = "MoveItemInList";
	public static final String CMD_PE_OBJ_ADD_ITEM      = "AddNewItem";

	// PEprojectObject Events
	//*******************************************************
	public static final String EVNT_PE_PRJ_OBJ_CHANGED = "changed";








	//Errors Codes
	//*****************************************************
	public static final String ERR_NO_PROJECT          ="ErrorNoProject";
	/**
	 * CompRemote.setValue compares the reply text with these two codes, but it returns the reply
	 * either way.
	 */
	public static final String ERR_NO_COMPONENT        = "ErrorNoSuchComponent";
	public static final String ERR_INVALID_PROJECT_ID  = "ErrorInvalidProjectID";

	/**
	 * These values are whole reply texts marked with ### rather than element names.
	 */
	public static final String ERR_FILE_NOT_FOUND     = "###FILE NOT FOUND###";
	public static final String ERR_READING_FILE       = "###ERROR READING FILE###";
	public static final String ERR_PROJECT_NOT_GENERATED= "###PROJECT IS NOT GENERATED###";
	public static final String ERR_LOAD_PROJECT       = "###ERROR LOADING PROJECT###";

	//Global keywords
	//*****************************************************
	public static final String DATE_TIME_ID   = "{#(@GENdate,@GENtime]#}";

 	/**
 	 * Base name passed to ResourceBundle.getBundle. If no bundle with this name exists, getBundle
 	 * throws during static initialisation and the class fails to load.
 	 */
 	private static final String BUNDLE_NAME = "com.lorridor.core.socketclient.commonstrings"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private CommonStrings() {
	}

	/**
	 * Returns the localised text for the key. If the key is absent, it returns the key between
	 * exclamation marks: for a missing key "Title" the result is "!Title!". The char plus String
	 * expression is string concatenation, not arithmetic.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
