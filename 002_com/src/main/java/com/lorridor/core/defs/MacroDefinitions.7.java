package com.lorridor.core.defs;

import com.lorridor.utils.UtilsText;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each public String constant names one macro command by its value, and its MacroCmdFlags
 * annotation holds the help text for it. Every public field is read by reflection and cast to
 * String, both in the static block and in the getters. A public field of another type would throw
 * ClassCastException during class initialization, and that exception is not caught.
 */
public class MacroDefinitions {
  @MacroCmdFlags(chapter = "Macros for string operations", deprecated = "", description = "Returns the index within string &lt;par-str&gt; of the rightmost occurrence of the specified "
          + "substring &lt;par-str_sub&gt;. If substring not found returns -1.", example = "%define! TimerName TPM1<br/> %:result = %str_lastPos(1,TimerName) <br/> %:result = %str_lastPos(&apos;1&apos;,&apos;TPM1&apos;)<br/>if %str_lastPos('1','TPM1') != '-1'<br/> ...<br/> %endif<br/>", params = { "&lt;par-str_sub&gt;", "&lt;par-str&gt;" }, paramsDescription = { "String or &lt;def-name&gt;", "String or &lt;def_name&gt;" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_STR_LAST_POS = "str_lastPos";

  @MacroCmdFlags(chapter = "Macros for string operations", deprecated = "", description = "Returns the char value at the specified index. An index ranges from 0 to length() - 1. The first char value of the sequence is at index 0, the next at index 1, and so on, as for array indexing. If index out of range returns -1.", example = "%define! DB_par 0123456789 <br/> %:char=%str_charAt(DB_par,9) or %if %str_charAt(DB_par,9) = '9' <br/>", params = { "&lt;par-str&gt;", "&lt;index&gt;" }, paramsDescription = { "String or &lt;def-name&gt;", "Char index" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_STR_CHAR_AT = "str_charAt";

  @MacroCmdFlags(chapter = "Macros for string operations", deprecated = "", description = "Tests if this string starts with the specified prefix &lt;par-str_prefix&gt;.", example = "%define! TimerName TPM1 <br/> %if %str_startsWith(TimerName,'TPM') = 'true' <br/>  %hint startsWith TPM <br/> %endif <br/>", params = { "&lt;par-str&gt;", "&lt;par-str_prefix&gt;" }, paramsDescription = { "String or &lt;def-name&gt;", "prefix" }, paramsInBrackets = true, resultDescription = "Return (true/false) as string.", since = "", visibility = 0)
  public static final String MACRO_CMD_STR_STARTS_WITH = "str_startsWith";

  @MacroCmdFlags(chapter = "Macros for string operations", deprecated = "", description = "Tests if this string ends with the specified prefix &lt;par-end_prefix&gt;.", example = "%define! TimerName TPM1 <br/> %if %str_endsWith(TimerName,'1') = 'true' <br/>%hint endsWith 1 <br/> %endif <br/>", params = { "&lt;par-str&gt;", "&lt;par-end_prefix&gt;" }, paramsDescription = { "String or &lt;def-name&gt;", "prefix" }, paramsInBrackets = true, resultDescription = "Returns (true/false) as string.", since = "", visibility = 0)
  public static final String MACRO_CMD_STR_ENDS_WITH = "str_endsWith";

  @MacroCmdFlags(chapter = "Insertion marks", deprecated = "", description = "Insertion marks serve for inserting a code in the case of follow-up generation to the denoted " + "place within the generated code and vice versa, (to generate a code to be used later). Handling the " + "insertion marks is controlled by means of the %THREAD command with subsequent syntax, " + "where <id> is an identifier denoting the thread", example = "", params = "", paramsDescription = "", paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_THREAD = "THREAD";

  @MacroCmdFlags(chapter = "Other Macros", deprecated = "", description = "converts an 8-bit positive integer to an ASCII character; if that number is outside the "
          + "range of characters that can be displayed, a HEX value in the format XX will be returned", example = "", params = "&lt;number&gt;)", paramsDescription = "Number", paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_TO_ASCII = "toAscii";

  @MacroCmdFlags(chapter = "Sections", deprecated = "", description = "test section, the same output as with %DEBUG, additional information can be found in user "
          + "documentation", example = "", params = "", paramsDescription = "", paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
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
          + "modules;", example = "", params = { "[![\ufffdfldr\ufffd]]", "&lt;filename&gt;" }, paramsDescription = { "!-generated alltime, fldr-see the %FILE! command description; ", "File name" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_USER_MODULE = "USER_MODULE";

  @MacroCmdFlags(chapter = "Symbol definition", deprecated = "", description = "Will delete the definition of a driver-defined local symbol/list. If the symbol does "
          + "not exist, error will be reported.<br> undef!<br>Will delete the definition of a driver-defined local symbol/list. If "
          + "the symbol does not exist, NO error will be reported.", example = "", params = "&lt;def_name&gt;", paramsDescription = "local symbol/list", paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_UNDEF = "undef";

  @MacroCmdFlags(chapter = "Macros for string operations", deprecated = "", description = "Convert the string (all characters) to upper cases. ENGLISH locale is used for "
          + "conversion.", example = "", params = "par", paramsDescription = "&lt;string&gt; or &lt;def_name&gt;", paramsInBrackets = true, resultDescription = "Converted string", since = "", visibility = 0)
  public static final String MACRO_CMD_UPPERCASE = "uppercase";

  @MacroCmdFlags(chapter = "Reverse CHG", deprecated = "", description = "command that will recover editing of the bits set to read-only using the previous character. "
          + "Using this is recommended only if necessary as it will cause calling the reverse CHG every time the component " + "setting is edited. ", example = "", params = { "(&lt;RegName&gt;", "&lt;BitMask&gt;" }, paramsDescription = { "(&lt;RegName&gt;", "&lt;BitMask&gt;" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = 1)
  public static final String MACRO_CMD_USRSETREG_EDIT_ABLE_REG_MSK = "USRSETREG_edit_able_reg_msk";

  @MacroCmdFlags(chapter = "Reverse CHG", deprecated = "", description = "<RegName> is a register name, <BitName> is a name of the bit or * character representing all " + "bits within the register, <BitMask> is a bit mask; <Comment> is (optionally) a description " + "of the reason why the bit cannot be set if not obvious from the bit description as per CPU-DB." + " The commands above must be used outside the conditional translation on register " + "modification (%changed), they can be inserted into the conditional translation on existence " + "of the %ifdef UsrSetReg_DefReadOnlyBits symbol.", example = "", params = { "&lt;RegName&gt;", "&lt;BitMask&gt;", "[,&lt;Comment&gt;]" }, paramsDescription = { "&lt;RegName&gt;", "&lt;BitMask&gt;", "[,&lt;Comment&gt;]" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_USRSETREG_READ_ONLY_REG_MSK = "USRSETREG_read_only_reg_msk";

  @MacroCmdFlags(chapter = "Reverse CHG", deprecated = "", description = "Each bit for which the modification by the user is not meaningful must be " + "denoted within CHG by the USRSETREG_read_only_reg_bit", example = "", params = { "&lt;RegName&gt;", "&lt;BitName&gt;", "[,&lt;Comment&gt;]" }, paramsDescription = { "&lt;RegName&gt;", "&lt;BitName&gt;", "[,&lt;Comment&gt;]" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_USRSETREG_READ_ONLY_REG_BIT = "USRSETREG_read_only_reg_bit";

  @MacroCmdFlags(chapter = "Reverse CHG", deprecated = "", description = "for UsrSetReg-CHG scripts, see chapter 6. Reverse CHG converting the register value to component "
          + "setting; returns TRUE if was changed selected register or register, that contains selected " + "register (for example 16-bit register, that contains selected 8-bit register); can be used only in conditions", example = "", params = "&lt;register&gt;", paramsDescription = "&lt;register&gt;", paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_USRSETREG_CHANGED = "USRSETREG_changed";

  @MacroCmdFlags(chapter = "Reverse CHG", deprecated = "", description = "that will return the ? character if the value of some bit is not defined and if the <UndefBit> parameter is a question mark (or not specified), otherwise, it will return a value of bits determined by the mask (or more specifically, a logical multiplication of the register value and the mask), when bits not defined will be replaced by the value of the <UndefBit>parameter. "
          + "This function runs for a changed register in the same was as the function described above. As like the function described above, this function runs for the changed register. This function is designed for the code generated from the generator. ", example = "", params = { "&lt;RegName&gt;", "&lt;BitMask&gt;", "[,&lt;UndefBit&gt;]" }, paramsDescription = { "&lt;RegName&gt;", "&lt;BitMask&gt;", "[,&lt;UndefBit&gt;]" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_USRSETREG_GET_REG_BITS_MSK = "USRSETREG_get_reg_bits_msk";

  @MacroCmdFlags(chapter = "Reverse CHG", deprecated = "", description = "that will return the `?` character provided a value for one of the bits is not defined; otherwise, it will return decimally a value of a bit group (from the lowest to "
          + "the highest, including the former and the latter). <RegName> is the register name, <LoBitName> is the name of the lower and <HiBitName> of the highest bit within the bit group. If no <HiBitName> is specified, a value of a single bit will be returned. " + "Both the register and the bit/bits must exist and must be changed " + "registers, because the function runs with symbols defined for changed " + "registers described above and the register must be changed, because the " + "function runs with symbols defined for the register described above.", example = "%USRSETREG_get_reg_bits_val(DDR,BIT0,BIT7)", params = { "&lt;RegName&gt;", "&lt;LoBitName&gt;", "[,&lt;HiBitName&gt;]" }, paramsDescription = { "&lt;RegName&gt;", "&lt;LoBitName&gt;", "[,&lt;HiBitName&gt;]" }, paramsInBrackets = true, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_USRSETREG_GET_REG_BITS_VAL = "USRSETREG_get_reg_bits_val";

  @MacroCmdFlags(chapter = "Working with lists", deprecated = "", description = " ", example = "", params = "boolean expression", paramsDescription = "", paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_WHILE = "while";

  @MacroCmdFlags(chapter = "Errors", deprecated = "", description = "Will generate a warning to be displayed in the Problems view, the warning text will read as &lt;error_line&gt; until the end of the line;if a tst script file exists for the driver, the driver will not generate messages (the developer version generates messages denoted as '{{{HIDEN}}}'); the %warning! Command will generate the message at all times", example = "", params = "error_msg", paramsDescription = "warning text", paramsInBrackets = false, resultDescription = "", since = "", visibility = 0)
  public static final String MACRO_CMD_WARNING = "warning";
  /**
   * This must stay declared above the static block, because static initializers run in textual
   * order. getFields returns public fields only, so this field and MACRO_COMMANDS_MAP are not part
   * of the array.
   */
  private static Field[] FIELDS = MacroDefinitions.class.getFields();
  private static final Map<String, String> MACRO_COMMANDS_MAP;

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
