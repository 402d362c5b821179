package com.lorridor.core.defs;

/**
 * Names of the macro-processor commands, each annotated with its documentation metadata.
 */
public class MacroDefinitions {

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
		visibility = 2,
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
		visibility = 2,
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
		visibility = 1,
		description = "This parameter is not supported for MCU10; &lt;DDLname&gt; may also contain a relative path to the PE or Windows system directory (e.g. Drivers\\SW\\DLL\\MyDllDriver.dll or Components\\MyComponent\\DLL\\MyDllWizard.dll), specifying the .dll extension is optional; &lt;functionname&gt; is the name of the function to be called, function prototype: function &lt;functionname&gt;(Params:pchar; var MacroCmds, NewDefines:pchar):pchar; register far; or function &lt;functionname&gt;>_STD (Params:pchar; var MacroCmds, NewDefines:pchar):pchar; stdcall far; Optionally, arbitrary parameters can be forwarded to the function, see &lt;parameters&gt;. The parameters are forwarded to the function in the form specified within the line via the %launchDLL command in the Params parameter. The function will return the output that can be included into current active section of the driver, lines to be separated by CR/LF (this output will not be processed by the macro-processor); including e.g. NULL. Optionally, the function will return in the MacroCommands parameter commands for the macro-processor (lines separated by <CRLF>) to be executed immediately upon finishing DLL (may include the %define or %set commands); however, nothing will be generated into the output. Not implemented so far: Optionally, NewDefines contains definition of new symbols in the form as follows: NAME=VALUE<CRLF>; old values will be re-defined. If DLL contains the SetParent function, the function is called with the Handle parameter of the main application window: procedure SetParent(Handle:HWND); register far; procedure SetParent_STD(Handle:HWND); stdcall far;", 
		chapter = "Inserting files, calling external DLLs",
		paramsInBrackets = false,
		params = {"&lt;DDLname&gt;", "&lt;functionname&gt;", "[&lt;parameters&gt;]"},
		paramsDescription = "Name of the DLL, Name of the funciton, Parameters",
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 1,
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
		visibility = 1,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
			visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
		visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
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
			visibility = 0,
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
}
