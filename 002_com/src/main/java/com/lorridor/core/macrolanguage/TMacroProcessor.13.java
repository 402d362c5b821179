package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.utils.files.UtilsFile;
import java.util.Comparator;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PCHAR;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PSMALLINT;

@SuppressWarnings(value = { "serial", "unchecked" })
public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification>
{

  private TPE_Sts peSts;

  public TMP_Bindings FUsrDefines;  // User define list
  /**
   * Number of nested disabled %if levels, 0 when the text is enabled
   */
  public long LvlDisabledText;


  /**
   * <p>This method calculates the best fraction for a given decimal number
   *    and defines the symbols symbol_mul and symbol_div.</p>
   * @param symbol The name of the symbol to be defined
   * @param value The decimal number to be approximated
   * @param max The maximum value of the numerator and the denominator
   */
  public void calculate_fraction(String symbol,double value,int max) {
    double BestDif = 0;
    double Dif = 0;
    long Mul = 0;
    int bestMul = 0;
    int bestDiv = 0;

    // Requires 0 <= value <= max, max > 0 and a non-empty symbol; otherwise the whole call throws
    // and nothing is defined.
    if ((value > max) || (max <= 0) || (value < 0) || (symbol.length() == 0)) {
      throw ExceptionDelphi.Create("Incorrect input values");
    }
    // Any real difference is at most 0.5, below this start value of at least 1, so div = 1 always
    // sets bestMul and bestDiv (bestDiv >= 1).
    BestDif = max;
    for (int div = 1; div <= max; ++div) {
      Mul = SYSTEM.Round(value * div);
      // The numerator grows with div, so once it passes max no larger div can fit.
      if (Mul > max) {
        break;
      }
      Dif = (Math.abs(((double) Mul / div) - value));
      // Strict < keeps the smallest denominator on ties. For value 0.75 and max 10 this gives 3/4,
      // not 6/8, and defines symbol_mul = 3 and symbol_div = 4.
      if (Dif < BestDif) {
        BestDif = Dif;
        bestMul = (int) Mul;
        bestDiv = div;
      }
    }
    addDefine(FUsrDefines, symbol + "_mul", String.valueOf(bestMul), true);
    addDefine(FUsrDefines, symbol + "_div", String.valueOf(bestDiv), true);
  }

  /**
   * <p>Creates the %define and %list symbols named AHWT_xxx from the components of the project
   *    and from the target CPU.</p>
   */
  public void createAHWTinfo() {
      final short Beans = 8;
      TStringList CMD_LIST = new TStringList();
      TStringList CMD_PAR_LENS = new TStringList();
      TStringList BEAN_LIST = new TStringList();
      TCompnt BM = null;
      // methodId and maxTmpBufLenInMcu are shared by every component and then the CPU, so
      // numbering and the maximum carry over between them.
      SYSTEM_PSMALLINT methodId = new SYSTEM_PSMALLINT(Beans);
      SYSTEM_PLONGINT maxTmpBufLenInMcu = new SYSTEM_PLONGINT(0);

      BM = null;
      nextBean:
      while (true) {
          BM = peSts.Project.getNextCompnt(BM);
          if (BM == null) {
              break;
          }
          // An AHWT_SPI component is skipped together with the components chained after it
          if (BM.getCompType().equalsIgnoreCase("AHWT_SPI")) {
              TCompnt TST_BM = BM;
              TCompnt NEXT_BM;
              // Follows the chain from the AHWT_SPI component until it ends or returns the same
              // component. The outer loop then resumes after the last chained one, so none of them
              // are listed or get makeAhwtDefines.
              while (true) {
                  NEXT_BM = TST_BM.getNext_Compnt(BM);
                  if (NEXT_BM == null || NEXT_BM == TST_BM) {
                      continue nextBean;
                  }
                  BM = NEXT_BM;
              }
          }
          // Disabled components still produce AHWT defines; only the bean list needs the component
          // enabled.
          if (BM.getCompEnabled()) {
              BEAN_LIST.add(BM.getCompName());
          }
          BM.makeAhwtDefines(this,CMD_LIST,CMD_PAR_LENS,maxTmpBufLenInMcu,methodId);
      }
      // The CPU runs after all components and sees the counters they left.
      peSts.TgtCpu.makeAhwtDefines(this,CMD_LIST,CMD_PAR_LENS,maxTmpBufLenInMcu,methodId);
      // Each command in CMD_LIST must have exactly one matching entry in CMD_PAR_LENS.
      DelphiSystem.Assert((CMD_LIST.count() == CMD_PAR_LENS.count()), "createAHWTinfo: CMD_LIST.Count = CMD_PAR_LENS.Count");
      addPrgList("AHWT_CMD_LIST", Macros.TListType.ltSTRINGLIST, CMD_LIST);
      addPrgList("AHWT_CMD_PAR_LENS", Macros.TListType.ltSTRINGLIST, CMD_PAR_LENS);
      addPrgList("AHWT_BEAN_LIST", Macros.TListType.ltSTRINGLIST, BEAN_LIST);
      addPrgDefine("AHWT_MAX_TEMPORARY_PARAMETERS_LEN", String.valueOf(maxTmpBufLenInMcu.val));
  }

  /**
   * <p>It is a special command in format: define_list_all_project_files(list_name)</p>
   * <p>The function composes the generated, static and linked files of the project into user list list_name.</p>
   */
  private void processCommand_defineListProjectFiles(String lineStr,int cmdRed){
    TStringList generatedFiles;
    TStringList staticFiles;
    TStringList linkedFiles;
    StringBuffer par=new StringBuffer();
    int i;

    cmdRed=skipBlanks(lineStr,cmdRed);
    // cmdRed is a 1-based position into lineStr.
    if ((cmdRed>lineStr.length()) || (lineStr.charAt(cmdRed-1)!='(')) {
      criticalError("Error in define_list_all_project_files, \"(\" not found");
      return;
    }
    cmdRed++;
    SYSTEM_PLONGINT cmdRedRef;
    cmdRedRef = new SYSTEM_PLONGINT(cmdRed);
    par.append(getParam(lineStr,cmdRedRef,520));
    cmdRed = cmdRedRef.val;

    // The list name is macro-expanded before it is used.
    macroLine(par);
    cmdRed=skipBlanks(lineStr,cmdRed);
    if ((cmdRed>lineStr.length()) || (lineStr.charAt(cmdRed-1)!=')')) {
      criticalError("Error in define_list_all_project_files, \")\" not found");
    }

    // The list is removed before the project checks, so with no project or no generated files it
    // ends up undefined.
    FUsrDefines.delList(par.toString());  // delete user define (if exist)

    if (peSts.Project==null) {
      return;
    }

    // Generated files

    generatedFiles=peSts.Project.getGeneratedFiles(652188);
    if (generatedFiles==null) {
      return;
    }

    // Static files, resolved to absolute paths from the project directory

    staticFiles=peSts.Project.getGeneratedFiles(1048576);
    if (staticFiles!=null) {
      for (i = staticFiles.count() - 1; i >= 0; i--) {
        // Static files are made absolute from the project directory; generated files are kept as
        // returned.
        staticFiles.put(i, Utils_Files.getExistingAbsDirFromRelFile(peSts.ProjectDirectory.toString(), staticFiles.getName(i)));
      }
      // The resulting order is generated files, then static files, then linked files.
      generatedFiles.addStrings(staticFiles);
    }

    // Linked files

    linkedFiles=peSts.Project.getGeneratedFiles(262144);
    if (linkedFiles!=null) {
      for (i = linkedFiles.count() - 1; i >= 0; i--) {
        // resolved to absolute paths from the project directory
        linkedFiles.put(i, Utils_Files.getExistingAbsDirFromRelFile(peSts.ProjectDirectory.toString(), linkedFiles.getName(i)));
      }
      generatedFiles.addStrings(linkedFiles);
    }

    FUsrDefines.addList(par.toString(), new TListInfo(Macros.TListType.ltSTRINGLIST,generatedFiles));
  }



  /**
   * <p>It is a special command in format: define_list_all_linked_files(list_name)</p>
   * <p>The function composes the linked files of the project into user list list_name.</p>
   */
  private void processCommand_defineListLinkedFiles(String lineStr,int cmdRed){
    TStringList linkedFiles;
    StringBuffer par=new StringBuffer();
    int i;

    cmdRed=skipBlanks(lineStr,cmdRed);
    if ((cmdRed>lineStr.length()) || (lineStr.charAt(cmdRed-1)!='(')) {
      criticalError("Error in define_list_all_linked_files, \"(\" not found");
      return;
    }
    cmdRed++;
    SYSTEM_PLONGINT cmdRedRef;
    cmdRedRef = new SYSTEM_PLONGINT(cmdRed);
    par.append(getParam(lineStr,cmdRedRef,520));
    cmdRed = cmdRedRef.val;

    macroLine(par);
    cmdRed=skipBlanks(lineStr,cmdRed);
    if ((cmdRed>lineStr.length()) || (lineStr.charAt(cmdRed-1)!=')')) {
      criticalError("Error in define_list_all_linked_files, \")\" not found");
    }

    FUsrDefines.delList(par.toString());  // delete user define (if exist)

    if (peSts.Project==null) {
      return;
    }

    linkedFiles=peSts.Project.getGeneratedFiles(262144);
    // Without linked files the list stays deleted.
    if (linkedFiles!=null) {
      for (i = linkedFiles.count() - 1; i >= 0; i--) {
        // path converted to the OS path format
        linkedFiles.put(i, UtilsFile.convertToOSPathFormat(linkedFiles.getValue(i)));
      }
      FUsrDefines.addList(par.toString(), new TListInfo(Macros.TListType.ltSTRINGLIST,linkedFiles));
    }
  }

  /**
   * <p>This method loads the CW_ definitions from the CW section of the given system file.</p>
   */
  public void loadCWSPinfo(String relFileName, String symbolPartId) {
    TStringList strList = null;
    StringBuffer itemName = new StringBuffer();
    TXML_Storage strg = null;

    strList = Idea2Text.loadSysFileToStringList(relFileName, getPackageFilter());
    strg = new TXML_Storage(Utils_StorageTxt.TStorageMode.lmREAD);

    try {
      strg.assignData(strList.getTextStr());
      if (!strg.loadCorrectSection(("CW"))) {
        criticalError("Invalid file format: CW tag not found");
        return;
      }
      // An empty current name marks a section boundary. Only a nested "targets" section is
      // accepted, its end is passed over, and the end of CW stops the loop.
      while (true) {
        itemName.setLength(0);
        itemName.append(strg.getCurrentName());
        if (itemName.length() == 0) {
          if (strg.isCorrectSection()) {
            itemName.setLength(0);
            itemName.append(strg.loadSection());
            if (!("targets").contentEquals(itemName)) {
              throw ExceptionDelphi.Create(new StringBuilder("Unsupported section name: ").append(itemName).toString());
            }
          } else {
            if (strg.loadCorrectSectionEnd("", "targets")) {
            } else if (strg.loadCorrectSectionEnd("", "CW")) { break;
            } else {
              throw ExceptionDelphi.Create(new StringBuilder("Unsupported section end ").append(strg.loadSection()).toString());
            }
          }
        } else {
          // Each item becomes the define CW_ + symbolPartId + item name.
          addDefine(FUsrDefines, ("CW_" + symbolPartId + itemName.toString()), strg.loadString(itemName.toString(), ""), false);
        }
      }
    } finally {
        SysUtils.DestroyNotNil(strg);
        strg = null;
        SysUtils.DestroyNotNil(strList);
        strList = null;
    }
  }

  /**
   * <p>Processes the condition of an %if command.</p>
   * <p>Without a leading "(" the simple syntax is used: simple boolean expressions joined by & or |.
   *    Otherwise the enhanced syntax is evaluated by getBoolExpr.</p>
   * <p>A false condition increases LvlDisabledText.</p>
   */
  public void processIfCommand(String Line, SYSTEM_PLONGINT CmdRed, SYSTEM_PCHAR OperatorCh, StringBuffer Str, SYSTEM_PBOOLEAN IfResult, SYSTEM_PBOOLEAN NextComment) {
    boolean BoolVal = false;

    // Inside disabled text the condition is not parsed at all and the level is not raised here.
    if (LvlDisabledText != 0) {
      return;
    }
    // Default syntax
    CmdRed.val = skipBlanks(Line, CmdRed.val);
    if ((CmdRed.val >= Line.length()) || (Line.charAt(CmdRed.val - 1) != '(')) {
      OperatorCh.val = ' ';
      do {
          if (PEDebug.isCDEdebug()) {
            // In CDE debug mode only repeats of the first operator seen are skipped, so a mixed &
            // and | can be detected.
            while ((CmdRed.val <= Line.length()) && (Line.charAt(CmdRed.val - 1) == OperatorCh.val)) {
                CmdRed.val = CmdRed.val + 1;
            }
          } else {
            while ((CmdRed.val <= Line.length()) && (SYSTEM.TestBit(Macros.CHARS_AND_OR, Line.charAt(CmdRed.val - 1), 256))) {
                CmdRed.val = CmdRed.val + 1;
            }
          }
          // Evaluated left to right with no precedence. The loop stops early once the result is
          // fixed: false before & or true before |.
          IfResult.val = getSimpleBoolExpr(Line, CmdRed, false);
          if (PEDebug.isCDEdebug()) {
              if ((CmdRed.val <= Line.length()) && (SYSTEM.TestBit(Macros.CHARS_AND_OR, Line.charAt(CmdRed.val - 1), 256))) {
                  if (OperatorCh.val == ' ') {
                      OperatorCh.val = Line.charAt(CmdRed.val - 1);
                  } else if (OperatorCh.val != Line.charAt(CmdRed.val - 1)) {
                      addIntError_CDE("Not allowed use & and | operator in simple boolean expressions!");
                  }
              }
          }

      } while (
              (CmdRed.val <= Line.length()) &&
              (
                      (!IfResult.val || (Line.charAt(CmdRed.val - 1) == '&'))
                              &&
                              (IfResult.val || (Line.charAt(CmdRed.val - 1) == '|'))
              )
      );
      // A ';' or "%-" after the condition starts a trailing comment.
      if ((CmdRed.val <= Line.length()) && ((Line.charAt(CmdRed.val - 1) == ';') || ("%-").contentEquals(SYSTEM.Copy(Line, CmdRed.val, 2)))) {
          NextComment.val = true;
      } else {
          NextComment.val = false;
      }
      if (!IfResult.val) {
        LvlDisabledText++;
        // After an early false stop the next character must be '&'. The rest of the condition is
        // not evaluated.
        if (!NextComment.val && (CmdRed.val <= Line.length())) {
            if (Line.charAt(CmdRed.val - 1) != '&') {
              criticalError("Error in %if parameters, incorrect char after FLvlCondition");
                return;
            }
          if (PEDebug.isCDEdebug() && (1 + SYSTEM.Copy(Line, CmdRed.val, Line.length()).indexOf("|") > 0)) {
              addIntError_CDE("Not allowed use & and | operator in simple boolean expressions!");
                return;
            }
        }
      } else {
        if (!NextComment.val && (CmdRed.val <= Line.length())) {
            // After an early true stop the next character must be '|'.
            if (Line.charAt(CmdRed.val - 1) != '|') {
              criticalError("Error in %if parameters, incorrect char after FLvlCondition");
                return;
            }
            if (PEDebug.isCDEdebug() && (1 + SYSTEM.Copy(Line, CmdRed.val, Line.length()).indexOf("&") > 0)) {
              addIntError_CDE("Not allowed use & and | operator in simple boolean expressions!");
                return;
            }
        }
      }
    } else { // Enhanced syntax

      Str.setLength(0);
      // getBoolExpr works on a copy of the whole line, so later positions index Str.
      Str.append(Line);
      BoolVal = getBoolExpr(Str, CmdRed, '\0', false);
      if (!BoolVal) {
          LvlDisabledText++;
      }
      CmdRed.val = skipBlanks(Str.toString(), CmdRed.val);
      // In CDE debug mode only a "%-" comment may follow the condition.
      if (PEDebug.isCDEdebug() && (CmdRed.val <= Str.length()) && !("%-").contentEquals(SYSTEM.Copy(Str, CmdRed.val, 2))) {
        addIntError_CDE(new StringBuilder("Invalid character after condition: ").append(Str.charAt(CmdRed.val - 1)).toString());
      }
    }
  }
}
