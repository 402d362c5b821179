package com.lorridor.core.defs;

/*
 * Declares macro command name constants, each with its documentation annotation, covering text formatting,
 * list handling, component functions, CPU package and pin queries, and register queries.
 */
public class MacroDefinitions {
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
            visibility = 1
    )
    public static final String MACRO_CMD_AUTO_CREATE_MANIFEST_CONSTS = "AUTO_CREATE_MANIFEST_CONSTS";

    @MacroCmdFlags(
            chapter = "Sections",
            description = "output into the implementation file within the assembler, if the driver is implemented within the assembler, either directly or indirectly; the generated module name will match the name of the driver generated",
            visibility = 2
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
            visibility = 2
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
            visibility = 2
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
            visibility = 2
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
            visibility = 2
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
            visibility = 2
    )
    public static final String MACRO_CMD_BEAN_GET_MTHD_SYMBOL = "BEAN_get_mthd_symbol";

    @MacroCmdFlags(
            chapter = "Component Functions",
            params = {"(&lt;CompName&gt;", "&lt;Index&gt;)"},
            paramsDescription = {"Name of the component to be used", "Index"},
            description = "will return symbol of the selected property (Index>=1) for the selected component instance; " +
                    "this function is designed for generation of information about project content, it is used for AHWT and it is not recommended to use anywhere else; " +
                    "if the Index is out of range, function returns value #ITEM_INDEX_ERROR#",
            visibility = 2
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
            visibility = 1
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
            visibility = 1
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
            visibility = 1
    )
    public static final String MACRO_CMD_CPUDB_GET_CUSTOM_PERIPHERAL_NAME = "CPUDB_get_custom_peripheral_name";
}
