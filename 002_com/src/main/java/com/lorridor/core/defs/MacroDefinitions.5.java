package com.lorridor.core.defs;

/**
 * Macro command name constants, each annotated with its documentation metadata.
 */
public class MacroDefinitions {

	/**
	 * A single value in Java fills a one-element array, so paramsDescription here holds one empty
	 * string. params keeps its default.
	 */
	@MacroCmdFlags(
			visibility = 0,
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
			visibility = 0,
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
			visibility = 2,
			chapter = "AHWT",
			description="command that will define the symbols below with information on calling all enabled component methods (the AHWT_SPI component will be omitted from the processing) when &lt;metoda&gt; denotes the method identifier consisting of the component instance name and method name"
	)
	public static final String MACRO_CMD_CREATE_AHWT_INFO = "createAHWTinfo";
	

	/**
	 * Besides plain names, this accepts @<InhrItem>@<def_name> to test a symbol inherited through
	 * the property InhrItem.
	 */
	@MacroCmdFlags(
			visibility = 0,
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
			visibility = 0,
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
			visibility = 2,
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
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
			chapter = "Sections",
			description="Output into a special file &lt;project&gt;\"Project_Settings\"Component_DEBUG&lt;component-name&gt;.dbg for debug purposes only; this file is generated only if \ufffdComponent Development\ufffd option is turned on (see Window \ufffd Preferences \ufffd Processor Expert \ufffd Component Debug Verbose Mode)",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_DEBUG = "DEBUG";
	
	
	@MacroCmdFlags(
			visibility = 2,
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
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
			chapter = "Working with lists",
			description="While cycle command with a condition at the start; maximal number of loops is limited to 0xFFFFF cycles (to avoid dead-lock)",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_ENDWHILE = "endwhile";
	
	
	@MacroCmdFlags(
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
			chapter = "Conditional translation",
			description=" ",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_ENDIF = "endif";
	
	
	@MacroCmdFlags(
			visibility = 0,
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
	
	
	@MacroCmdFlags(visibility = 0,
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
			visibility = 0,
			chapter = "Sections",
			description="output into an external file with a specified name (implicitly into the project directory); the optional \ufffd?\ufffd parameter will cause the command to be ignored if a conditional translation has been disabled; the optional \ufffd+\ufffd parameter will cause the generated content to be added to the end of the project file (if one exists); for fldr parameter \ufffd for description  see %FILE! Command; <dir> - an absolute or relative path with regards to the project directory, in Eclipse it is not allowed to generate file outside Eclipse workspace; the command can only be used within the component/CPU drivers, not for main, event, shared modules etc.; the name of the file to be generated must be unique within the project (a file cannot be generated from multiple components), it is possible to use macros to specify the filename ",
			paramsInBrackets = false,
			params = { "[?]", "[+]", "[\ufffdfldr\ufffd]", "[&ltdir&gt;]", "&lt;filename&gt;" },
			paramsDescription = { "Cause the command to be ignored if a conditional translation has been disabled", "Cause the generated content to be added to the end of the project file (if one exists)", "for fldr parameter \ufffd for description  see %FILE! Command", "Directory", "Filename" }
	)
	public static final String MACRO_CMD_FILE = "FILE";
	
	
	@MacroCmdFlags(
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
			chapter = "Other macros",
			description="the same as with for_index within the range 0..<number of items in the list>-1",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_FOR_INDEX_0 = "for_index_0";
	
	@MacroCmdFlags(
			visibility = 0,
			chapter = "Other macros",
			description="index of value currently set in for-variable in the range of 1..{number of values in the list}; (if from_down is used, the value is decremented in range {number of values in the list}..1); the symbol is available only for latest for command",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_FOR_INDEX_1 = "for_index_1";
	
	
	/**
	 * The deprecated attribute names the replacement, %for_index_1, which has the same 1..n range.
	 */
	@MacroCmdFlags(
			visibility = 2,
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
			visibility = 0,
			chapter = "Denotation",
			description="testing if the current cycle variable contains the last field item or its index can be divided by 16",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_FOR_LAST_MOD16 = "for_last_mod16";
	
	
	@MacroCmdFlags(
			visibility = 0,
			chapter = "Denotation",
			description="testing if the current cycle variable contains the last field item or its index can be divided by 8",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_FOR_LAST_MOD8 = "for_last_mod8";
	
	
	@MacroCmdFlags(
			visibility = 0,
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
			visibility = 1,
			chapter = "Special commands",
			description="This command is supported only for new pin routing model, generates HTML report tables with current pin routing configuration. The report is generated to currently selected output.",
			paramsInBrackets = false
	)
	public static final String MACRO_CMD_GEN_PIN_ROUTING_REPORT = "genPinRoutingReport";

}
