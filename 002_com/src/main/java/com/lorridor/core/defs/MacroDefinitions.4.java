package com.lorridor.core.defs;

/**
 * Each constant holds a macro command name, and its MacroCmdFlags annotation carries the chapter,
 * parameters and description listed for that command.
 */
public class MacroDefinitions {
  /**
   * With num set to all, one character per bit is returned, lowest bit on the right. For example,
   * a 4-bit register with bit 0 resetting to 1, bit 3 to P and the rest to 0 gives "P001".
   */
  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "Bit value/values following resetting within the register (from zero) as per CPU-DB, except for 0 and 1 values, this may return the following codes: P (0 after supply, other reset will not change the value), Q (1 after supply, not changed by other reset), C (mode-dependant), ? (not defined), reg stands for a register name, num stands for a number from zero to the highest bit; if num \ufffdall\ufffd the function will return a value (binary number) for every bit within the register (the lowest bit on the right); an error will return an empty string", example = "", params = { "&lt;reg&gt;",
      "&lt;num&gt;" }, paramsDescription = { "Register", "Number" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BIT_RESET      = "CPUDB_get_register_bit_reset";

  /**
   * The description defines the result as 1 << offset, so a bit at offset 3 gives 8. For a bit
   * group the offset macro returns several positions, which is why this one is kept to single
   * bits. Use the bits-mask command for groups.
   */
  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "Returns a value of (1 << %CPUDB_get_register_bit_offset(reg,bitname)) expression; an error will return an empty string; should not be applied to bit groups", example = "", params = {
      "&lt;reg&gt;", "&lt;bitname&gt;" }, paramsDescription = { "Register", "Bit or bit group name" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BIT_MASK        = "CPUDB_get_register_bit_mask";

  /**
   * For a bit group the description returns several positions rather than one.
   */
  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "Bit position/positions within the register (from zero), reg stands for a register name, bitname stands for a bit or bit group name; an error will return an empty string", example = "", params = {
      "&lt;reg&gt;", "&lt;bitname&gt;" }, paramsDescription = { "Register", "Bit Name" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BIT_OFFSET      = "CPUDB_get_register_bit_offset";

  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "Stands for register bit descriptions, reg stands for a register name, num stands for a number of bit from zero to the highest bit; an error will return an empty string", example = "", params = {
      "&lt;reg&gt;", "&lt;num&gt;" }, paramsDescription = { "Register", "Number of bit from zero to the highest bit" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BITS_HINT       = "CPUDB_get_register_bits_hint";

  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "Stands for register bit width, reg stands for a register name, num stands for a number of bit from zero to the highest bit; an error will return an empty string", example = "", params = {
      "&lt;reg&gt;", "&lt;num&gt;" }, paramsDescription = { "Register", "Number of bit from zero to the highest bit" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BITS_SIZE       = "CPUDB_get_register_bits_size";

  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "stands for register bit names, reg stands for a register name, num stands for a number of bit from zero to the highest bit; an error will return an empty string (Note: Any unused pins are stored under \ufffdUnused\ufffd within CPUDB)", example = "", params = {
      "&lt;reg&gt;", "&lt;num&gt;" }, paramsDescription = { "Register", "Number of bit from zero to the highest bit" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BITS_NAME       = "CPUDB_get_register_bits_name";

  /**
   * For bits inside a group the description returns the group name followed by the bit's index
   * within the group. For example, with group MODE on bits 4 and 5, num 5 yields "MODE1".
   */
  @MacroCmdFlags(chapter = "Registers", deprecated = "", description = "stands for a register bit name, reg stands for a register name, num stands for a number of bit from zero to the highest bit; if the num refers to a bits group, function returns <BG><i> where <BG> is name of the bits group and <i> is index of a bit in the bits group (starting from zero); an error return an empty string (Note: Any unused pins are stored under \ufffdUnused\ufffd within CPUDB)", example = "", params = {
      "&lt;reg&gt;", "&lt;num&gt;" }, paramsDescription = { "Register", "Number of bit from zero to the highest bit" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BIT_NAME        = "CPUDB_get_register_bit_name";

  /**
   * The description treats back-slash as the incoming delimiter and rewrites it for the host
   * operating system.
   */
  @MacroCmdFlags(chapter = "Other Macros", deprecated = "", description = "Converts path to OS-specific directories delimiters, &lt;path&gt; is <string> or <def_name>;Processor Expert uses back-slash as default path delimiter, this function can format output path to be compatible with operating system, where Processor Expert is running; this function is supported only in PE Java;", example = "", params = {
      "&lt;path&gt;" }, paramsDescription = { "Path" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CONVERT_PATH_TO_OS_SPECIFIC_FORMAT = "convertPathToOsSpecificFormat";

  /**
   * The description limits this to one change per script run, from a single component. It always
   * returns an empty string.
   */
  @MacroCmdFlags(chapter = "Others", deprecated = "", description = "Sets default name of interrupt hadling routine; intVect is name of interrupt vector; ISR if assigned default name of the interrupt service routine; empty default name is assigned by default; the function returns empty string; it is supposed not to change the name more than once during script execution; it is not supposed to set the name from several components; ", example = "", params = {
      "&lt;intVect&gt;", "&lt;ISR&gt;" }, paramsDescription = { "Name of the interrupt vector", "Interrupt Service Routine" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 2)
  public static final String MACRO_CMD_CPUDB_SET_DEFAULT_ISR              = "CPUDB_set_defaultISR";

  /**
   * The description gives the result in MHz as a real number, and zero, not an empty string, when
   * timing is unset or the device is unknown.
   */
  @MacroCmdFlags(chapter = "Others", deprecated = "", description = "Will return the input clock into the peripheral selected or the output clock in the case of prescaler in MHz, a real number; zero is returned if timing is not set or the device is not identified", example = "", params = { "&lt;prph&gt;" }, paramsDescription = { "Peripheral" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 1)
  public static final String MACRO_CMD_CPUDB_GET_CLOCK_FREQ               = "CPUDB_get_clock_freq";

  /**
   * The delimiter may be an empty string, in which case list items are joined with nothing between
   * them.
   */
  @MacroCmdFlags(chapter = "Other Macros", deprecated = "", description = "converts list to string, first parameter is name of existing list, second parameter is string used as a delimiter of list values (can be empty string); all list items are added into string delimited by specified delimiter; the function can be used to generate list content to output or pass the list as %launchExt parameter", example = "", params = {
      "&lt;def_name&gt;", "&lt;string&gt;" }, paramsDescription = { "Definition Name", "String" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CONVERT_LIST_TO_STRING             = "convertListToString";

  /**
   * With num set to all, one access code is returned per bit, lowest bit on the right, using the
   * letters listed in the description.
   */
  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "Access to a bit or bits within the register (from zero), reg stands for a register name, num stands for a number from zero to the highest bit; if num \ufffdall\ufffd the function will return a value for every bit within the register (the lowest bit on the right); possible values: R (read-only), W (write-only), X (read-write), U (unused), M (mode dependant), F (register in flash, read-only), E (register in flash, no access), 1 (read/write once), V (write-once); an error will return an empty string", example = "", params = {
      "&lt;reg&gt;", "&lt;num&gt;" }, paramsDescription = { "Register", "Number from zero to the highest bit" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BIT_ACCESS      = "CPUDB_get_register_bit_access";

  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "Will return a mask for a bit group (or even a single bit); an error will return an empty string", example = "", params = {
      "&lt;reg&gt;", "&lt;bitsgroupname&gt;" }, paramsDescription = { "Register", "Name of bit group" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_BITS_MASK       = "CPUDB_get_register_bits_mask";

  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "Will return a mask for a bit group (or even a single bit); an error will return an empty string", example = "", params = {
      "&lt;reg&gt;", "&lt;bitsgroupname&gt;" }, paramsDescription = { "Register", "Name of bit group" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_IS_WRITE_ONCE_REGISTER       = "CPUDB_is_write_once_register";

  /**
   * The brackets around the third parameter mark it as optional. On success the description
   * defines CreatedProjectItemName with the new object's name.
   */
  @MacroCmdFlags(chapter = "Other Macros", deprecated = "", description = "Creates item for projects of the specified types; &lt;itemtype&gt; can be: - Configuration \ufffd creates configuration, &lt;params&gt; is its name; - Bean - creates a component or template of the specified type &lt;params&gt;; local template supported as well; for inserting a specific CPU variant, a parameter in the format as follows can be entered: <CPU-component>=<CPU-variant>; - Bean_autoconnect - creates a component or template of the type specified <params>, performing auto-connect to the target CPU; optional parameter EnableInAllConfigurations  can be used to add component enabled in all configurations (by default it is enabled in current configuration only) - whichever is the case, defines the CreatedProjectItemName symbol with a value presenting the name of a newly created object", example = "", params = {
      "&lt;itemtype&gt;", "&lt;params&gt;", "[&lt;EnableInAllConfigurations&gt;]" }, paramsDescription = { "Item type", "Parameters", "Enable all configurations" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CREATE_PROJECT_ITEM                = "createProjectItem";

  /**
   * The description gives two failure modes. A peripheral that does not exist raises an internal
   * error, while a missing CPU component or an unallocated peripheral only yields an empty string.
   */
  @MacroCmdFlags(chapter = "Others", deprecated = "", description = "Will return a user component name that allocates the device specified, prph is a default device name as per CPU DB; if the peripheral does not exist, PE will report an internal error; in the case of other error (no CPU component selected, peripheral not allocated) the function will return an empty string", example = "", params = { "&lt;prph&gt;" }, paramsDescription = { "Peripheral" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_ALLOCATED_BEAN_NAME      = "CPUDB_get_allocated_bean_name";

  /**
   * The description returns the mask as a decimal number, and an empty string only when the
   * register does not exist.
   */
  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "Will return mask (as a decimal number) of all reserved bit-fields in register passed as command parameter, reg stands for a register name; on error will return an empty string (if the register does not exist)", example = "", params = {
      "&lt;reg&gt;" }, paramsDescription = { "Register" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_UNUSED_BITS_MASK = "CPUDB_get_register_unused_bits_mask";

  /**
   * The description returns the address as a decimal number, not hex.
   */
  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "Will return register address - a decimal number; an error will return an empty string (if the register does not exist)", example = "", params = {
      "&lt;reg&gt;" }, paramsDescription = { "Register" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_ADDR            = "CPUDB_get_register_addr";

  /**
   * The description says an empty reason re-enables the clock. That is why the CHG script is
   * expected to set the state on every run. Only a CPU component may call this, and only for
   * shared prescalers.
   */
  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "For intern prescaler with a constant division 1 will allow disabling the clock (the clock will be zero from the prescaler onwards) in the speed mode SM (high, low, slow or all or SpeedModeN) and a text transmitted in the reason parameter will be displayed within the timing error message; if reason is an empty string, the clock will be enabled (CHG script should set timing every-time it is running \ufffd either enable or disable); this function can be called only by a CPU component for shared prescalers; an empty string is returned; Note: a prescaler with a constant division equal to 1 will not be displayed in the timing tree", example = "", params = {
      "&lt;SM&gt;", "&lt;prsc&gt;", "&lt;reason&gt;" }, paramsDescription = { "Speed Mode", "Prescaler", "Reason" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 2)
  public static final String MACRO_CMD_CPUDB_DISABLE_CLOCK                = "CPUDB_disable_clock";

  /**
   * CODE_BEGIN and CODE_END are used as a pair around a section. The description says both are
   * ignored during generation and only mark code that can be cut out.
   */
  @MacroCmdFlags(chapter = "Code identification", deprecated = "", description = "This commands will be ignored, it denotes the code section beginning; a demo version can be simply generated from the driver by deleting the CODE_BEGIN - CODE_END section.", example = "", params = { "&lt;param&gt;" }, paramsDescription = { "An optional parameter - an arbitrary identifier or a number for distinguishing the demo version types; for the CPU code, the parameter will be defined as CpuCode; the symbols must only delimit the code inside BEGIN and END, these key words should be maintained in the demo version" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 1)
  public static final String MACRO_CMD_CODE_BEGIN                         = "CODE_BEGIN";

  @MacroCmdFlags(chapter = "Code identification", deprecated = "", description = "This commands will be ignored, it denotes the code section end; a demo version can be simply generated from the driver by deleting the CODE_BEGIN - CODE_END section.", example = "", params = { "&lt;param&gt;" }, paramsDescription = { "An optional parameter - an arbitrary identifier or a number for distinguishing the demo version types; for the CPU code, the parameter will be defined as CpuCode; the symbols must only delimit the code inside BEGIN and END, these key words should be maintained in the demo version" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 1)
  public static final String MACRO_CMD_CODE_END                           = "CODE_END";

  /**
   * The description says the two results go into the symbols <def_name>_mul and <def_name>_div,
   * replacing any existing ones. Both stay at or below <number>, within the 32-bit signed range.
   * For example, 0.75 with a limit of 100 gives mul 3 and div 4.
   */
  @MacroCmdFlags(chapter = "Symbol definition", deprecated = "", description = "Will calculate a fraction, which is the closest, by its value, to the real number specified and define the output into the &lt;def_name&gt;_mul and &lt;def_name&gt;_div symbols (if the symbols exist, they will be re-defined) \ufffd when both such values must be lesser or equal to integer &ltnumber&gt; the function operates with 32-bit signed integer only; serves for generating a timer driver;", example = "", params = {
      "&lt;def_name&gt;", "&lt;real_value&gt;", "&lt;number&gt;" }, paramsDescription = { "Definition name", "Real Value", "Number" }, paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_COMPUTE_FRACTION                   = "compute_fraction";

  /**
   * params = "" is a one-element array holding an empty string, not an empty array. The same goes
   * for paramsDescription. The description allows a single call, made while the vector symbols are
   * not yet defined and a processor component is in the project.
   */
  @MacroCmdFlags(chapter = "Others", deprecated = "", description = "Define symbols for generation of interrupt vector table - additional information can be found in user documentation; the function returns number of interrupt vectors; the function can be called only if processor component is in project and can be called once, when the symbols are not defined yet;", example = "", params = "", paramsDescription = "", paramsInBrackets = false, resultDescription = "", since = "", visibility = 2)
  public static final String MACRO_CMD_CPUDB_DEFINE_INTERRUPT_VECTORS_INFO = "CPUDB_define_Interrupt_Vectors_info";

  /**
   * A single value without braces is Java's shorthand for a one-element array, so params = "reg"
   * means { "reg" }. Like the other entries with paramsInBrackets true, the parameter name is bare
   * rather than written with &lt; and &gt;.
   */
  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "returns decimal number representing register value mask, where each bit is set to \ufffd1\ufffd if the bit on the position if marked as W0C (write 0 to clear) or W1C (write 1 to clear); returns empty string if register does not exist", example = "", params = "reg", paramsDescription = "register name", paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_W1C_MASK        = "CPUDB_get_register_W1C_mask";

  @MacroCmdFlags(chapter = "CPUDB Functions", deprecated = "", description = "returns decimal number representing register value mask, where each bit is set to \ufffd1\ufffd if the bit on the position if marked as W0C (write 0 to clear) or W1C (write 1 to clear); returns empty string if register does not exist", example = "", params = "reg", paramsDescription = "register name", paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_REGISTER_W0C_MASK        = "CPUDB_get_register_W0C_mask";

  @MacroCmdFlags(chapter = "CPU package and pins", deprecated = "", description = "will return a total number of pins on a single horizontal edge of the CPU packaging", example = "", params = "", paramsDescription = "", paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_NUMBER_OF_PINS_HORIZ     = "CPUDB_get_number_of_pins_horiz";

  @MacroCmdFlags(chapter = "CPU package and pins", deprecated = "", description = "will return a total number of pins on a single vertical edge of the CPU packaging", example = "", params = "", paramsDescription = "", paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_NUMBER_OF_PINS_VERT      = "CPUDB_get_number_of_pins_vert";

  /**
   * A bare feature-id gets the PE_SPEC_FEATURE_ prefix before the search, so id X is looked up as
   * PE_SPEC_FEATURE_X. The description separates three results: "yes", "no", and an empty string
   * on error.
   */
  @MacroCmdFlags(chapter = "Others", deprecated = "", description = "will return yes if the feature entered is contained in the peripheral specified; the feature can be in format PE_PRPHREQ_xxx or PE_PRPHFORBIDDEN_xxx or feature-id, which is added after prefix PE_SPEC_FEATURE_ to create function of special register searched within the peripheral; no if the peripheral does not contain the feature; an empty string will be returned in case of error (e.g. the PE project does not contain a processor or the peripheral specified does not exist or CPUDB is not loaded yet); prph stands for actual (user) peripheral name", example = "", params = {
      "prph",
      "feature" }, paramsDescription = { "peripheral", "feature" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = 1)
  public static final String MACRO_CMD_CPUDB_PRPH_HAS_FEATURE             = "CPUDB_prph_has_feature";

  @MacroCmdFlags(chapter = "Memory map", deprecated = "", description = "will return a number of memory blocks within the memory map as displayed in the memory map window (full version inc. I/O and external space); the unused_ function will work with non-allocated memory only", example = "", params = "", paramsDescription = "", paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_MEMORY_BLOCK_COUNT                = "CPUDB_get_memory_block_count";

  @MacroCmdFlags(chapter = "Memory map", deprecated = "", description = "will return a number of memory blocks within the memory map as displayed in the memory map window (full version inc. I/O and external space); the unused_ function will work with non-allocated memory only", example = "", params = "", paramsDescription = "", paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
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
        "info-type" }, paramsDescription = { "index", "info-type" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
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
      + "the unused_ function will work with non-allocated memory only", example = "", params = "", paramsDescription = "", paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_CPUDB_GET_UNUSED_MEMORY_BLOCK_INFO         = "CPUDB_get_unused_memory_block_info";

}
