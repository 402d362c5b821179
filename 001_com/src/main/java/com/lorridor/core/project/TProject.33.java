/*
 * Imports a QuickStart AppConfig.h header into the project: after a yes/no confirmation it clears
 * the project, creates and activates a configuration named after the file, and adds the CPU
 * component chosen by the header's first #define. QuickStartImport.cfg supplies two name=value
 * tables, CPUs and Beans, that map the CPU symbol and macro-name prefixes to the components to
 * add. Each #define outside block comments becomes a QS_-prefixed program define in a temporary
 * define set placed on the shared macro processor. The components' CHG initialization then runs,
 * with at most one extra round driven by the QS_PE_OTHER_BEAN list. The global Config flags, the
 * component-testing mode and the driver extension are saved first and restored in the finally
 * block.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TMP_Defines;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject
{
/**
 * Shared status object used for project file access, confirmation dialogs, the macro processor,
 * the error adapter and the component-testing and driver-overwrite modes.
 */
public TPE_Sts FPE_Sts;
/**
 * Read and written only through getCodeGenReference and setCodeGenReference.
 */
public int FCodeGenReferenceNumber;

  /**
   * Imports project settings from a QuickStart AppConfig.h file.
   *
   * @param FileName the AppConfig.h file to import
   */
  public void importFromQuickStart(String FileName)
  {
    TMacroProcessor MP = null;
    TStringList AppConfig = null;
    TStringList QSConfig = null;
    TStringList AddBeans = null;
    TStringList Lists = null;
    TMP_Defines TmpPrgDefines = null;
    TStringList QSCpus = null;
    TStringList QSBeans = null;
    TLinePos Line = null;
    StringBuffer modulName=new StringBuffer();
    StringBuffer mtdName=new StringBuffer();
    StringBuffer SymbName=new StringBuffer();
    StringBuffer SymbValue=new StringBuffer();
    StringBuffer AddBean=new StringBuffer();
    StringBuffer QSCpu=new StringBuffer();
    StringBuffer Prph=new StringBuffer();
    StringBuffer LineStr=new StringBuffer();
    StringBuffer WasDrvExt=new StringBuffer();
    StringBuffer NumSuffix=new StringBuffer();
    int Ind = 0;
    int CB = 0;
    int CE = 0;
    TCpu Cpu = null;
    int SymbPrefix = 0;
    int Num = 0;
    int PrphSep = 0;
    boolean InsideComment = false;
    boolean AddBeanSecondPass = false;
    boolean WasRenamePrphs = false;
    PEtypes.TCompTesting WasCT;
    Config.TNewBeanInCnfgrtns WasCnfNewBeanInCnfg;
    TConfiguration Cnfg = null;
    TInspItem Itm = null;

    //Check that the file exists
    if ( !Idea2Text.prjFileExists(FPE_Sts, FileName.toString()) ) { return; }
    //Load QuickStartImport.cfg
    QSConfig = Idea2Text.loadSysFileToStringList(FPE_Sts, new StringBuffer(Config.reldirCNFPE).append("QuickStartImport.cfg").toString());
    // The import cannot continue without the mapping tables, so a missing config file is an
    // internal error, not a user error.
    if ( QSConfig==null ) { throw ExceptionDelphi.Create(new StringBuffer("Internal Error: QuickStartImport.cfg not found").toString()); }
    // When the confirmation call returns 7, the import is abandoned and the config list loaded
    // above is freed, because the try/finally that frees it has not been entered yet.
    if ( EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprYN_CNFRM_TYPE,InfoWin.zprYN_CNFRM_BUTTONS,new StringBuffer("Do you really want to clear current project settings and import a new one?").toString()) == 7 )
    {
      QSConfig.Destroy();
      return;
    }
    //Create temporary StringLists
    AppConfig = new TStringList();
    QSCpus = new TStringList(0);
    QSBeans = new TStringList(0);
    AddBeans = new TStringList();
    TmpPrgDefines = new TMP_Defines(true);
    // These saved values are written back in the finally block, so the import leaves no lasting
    // change to these global settings even when it throws.
    WasCT = FPE_Sts.CompTesting;
    MP = ((TMacroProcessor)(FPE_Sts.MP));
    WasDrvExt.setLength(0);WasDrvExt.append(MP.DriverExtension);
    WasCnfNewBeanInCnfg = Config.CnfNewBeanInCnfgrtns;
    WasRenamePrphs = Config.CnfRenamePeripheries;

    Line = new TLinePos();
    try
    {
    // From here on the old project settings are gone, so an exception later leaves a cleared or
    // partly imported project.
    clear_Project(false);
    Config.CnfRenamePeripheries = false;
    // Sorted lists let findName look up the CPU symbol and the macro prefixes by name.
    QSCpus.setSorted(true);
    QSBeans.setSorted(true);
    //Load AppConfig.h
    AppConfig.loadFromFile(FileName.toString());
    //Create new configuration
    Cnfg = createNewConfiguration(Project.TNewCnfSetObjEnbl.soeKEEP_SETTINGS);
    SymbName.setLength(0);SymbName.append(Utils_Text.makeIdentifier_Chars(new StringBuffer("Cfg_").append(FileName).toString()));
    // The configuration name is "Cfg_" plus the file name made into an identifier, with "__"
    // replaced by "_".
    Cnfg.setNodeName(Utils_Text.replaceName(new StringBuffer("__").toString(), new StringBuffer("_").toString(), SymbName.toString()));
    selectActiveConfiguration(Cnfg);
    //load lists from QuickStartImport.cfg
    Line.L = 0;
    if ( !(Utils_StrList.loadCorrectSection(QSConfig,Line,new StringBuffer("QuickStartImport").toString())) ) { throw ExceptionDelphi.Create(new StringBuffer("Internal Error: Invalid QuickStartImport.cfg file format").toString()); }
    // Each section is read line by line until the next section header, skipping comment lines;
    // entries stay as name=value strings.
    if ( !(Utils_StrList.loadCorrectSection(QSConfig,Line,new StringBuffer("CPUs").toString())) ) { throw ExceptionDelphi.Create(new StringBuffer("Internal Error: Invalid QuickStartImport.cfg file format").toString()); }
    while (true)
    {
      Utils_StrList.skipComments(QSConfig,Line,true);
      if ( Utils_StrList.isCorrectSection(QSConfig,Line) ) { break; }
      QSCpus.add(QSConfig.get(Line.L));
      Line.L++;
    }
    if ( !(Utils_StrList.loadCorrectSection(QSConfig,Line,new StringBuffer("Beans").toString())) ) { throw ExceptionDelphi.Create(new StringBuffer("Internal Error: Invalid QuickStartImport.cfg file format").toString()); }
    while (true)
    {
      Utils_StrList.skipComments(QSConfig,Line,true);
      if ( Utils_StrList.isCorrectSection(QSConfig,Line) ) { break; }
      QSBeans.add(QSConfig.get(Line.L));
      Line.L++;
    }
    //get CPU type
    Line.L = 0;
    // Skips lines until the first "#define X" whose symbol is not the __APPCONFIG_H include guard;
    // that symbol is taken as the CPU derivative. Line.L is left on that line, so the define scan
    // below starts there and not at the top of the file.
    while ( (Line.L<AppConfig.count()) && ((!SimpleSyntax.matchLineWithInternSntx(AppConfig.get(Line.L),new StringBuffer(" ###define #S#").toString(),QSCpu,modulName,mtdName, false,true)) || ("__APPCONFIG_H".contentEquals(QSCpu))) )
    {
      QSCpu.setLength(0);
      Line.L++;
    }
    importFromQuickStart_removeCCommentAndTrim(QSCpu);
    Ind = QSCpus.findName(QSCpu.toString());
    if ( Ind<0 ) { throw ExceptionDelphi.Create(new StringBuffer("Unknown or unsupported CPU derivative: ").append(QSCpu).toString()); }
    AddBean.setLength(0);AddBean.append(QSCpus.getValue(Ind));
    Cpu = ((TCpu)(addComp(new StringBuffer().append(AddBean), new StringBuffer("").toString(), true)));
    if ( Cpu==null ) { throw ExceptionDelphi.Create(new StringBuffer("Failed to create target CPU component: ").append(AddBean).toString()); }
    //enable PESL support
    Itm = Cpu.findBySymbol(new StringBuffer("PESLsupport").toString());
    if ( Itm!=null )
    {
      if ( Itm instanceof TBoolItem )
      {
        ((TBoolItem)(Itm)).setValue(true);
      }
      else if ( Itm instanceof TBoolGrupItem )
      {
        ((TBoolGrupItem)(Itm)).setValue(true);
      }
    }
    //init current CPU as Main
    selectMainCpu(Cpu);
    //Parse AppConfig.h, find all peripheries used for QS_xxx macro definitions (then add them to project)
    InsideComment = false;
    // Redirects addPrgDefine into the temporary set; resetPrgDefines in the finally block undoes
    // this.
    MP.PrgDefines = TmpPrgDefines;
    while ( Line.L<AppConfig.count() )
    {
      LineStr.setLength(0);LineStr.append(AppConfig.get(Line.L));
      CB = 1+LineStr.indexOf(new StringBuffer("/*").toString());
      CE = 1+LineStr.indexOf(new StringBuffer("*/").toString());
      if ( !InsideComment && (CB>0) && ((CE<CB)) ) { InsideComment = true; }
      else if ( InsideComment && (CE>CB) ) { InsideComment = false; }
      if ( !InsideComment && SimpleSyntax.matchLineWithInternSntx(LineStr.toString(),new StringBuffer(" ###define #M# #S#").toString(),SymbValue,SymbName,mtdName, false,true) )
      {
        // add used peripheral
        SymbPrefix = 1;
        do
        {
          // Tries ever longer prefixes ending before each underscore. For "SCI0_BAUD_RATE" the
          // first pass looks up "SCI0" (SymbPrefix=5). If that is not in the Beans table, the
          // continue jumps to the always-true condition, and the next pass tries "SCI0_BAUD". The
          // search starts at index 1, so a leading underscore is never used as a separator.
          SymbPrefix = (1+SymbName.indexOf(new StringBuffer("_").toString(), SymbPrefix));
          if ( SymbPrefix==0 )
          {
            // With no underscore left, no prefix matched; an error is logged unless the name is
            // EXTCLK or the CPU symbol itself.
            if ( !"EXTCLK".contentEquals(SymbName) && (!new String(SymbName).contentEquals(QSCpu)) )
            {
              ((TErrorAdapter)(FPE_Sts.ErrAdapter)).addOwnerError(1284, "QS AppConfig Import",new StringBuffer("No component found for: ").append(SymbName).toString());
            }
            break;
          }
          Ind = QSBeans.findName(SYSTEM.Copy(SymbName, 1, SymbPrefix-1).toString());
          if ( Ind<0 ) { continue; }
          AddBean.setLength(0);AddBean.append(QSBeans.getValue(Ind));
          // An empty mapping or the CPU entry adds nothing, and duplicates are kept out, so each
          // component is added once.
          if ( (AddBean.length()!=0) && (!SysUtils.SameText(AddBean.toString(),new StringBuffer("CPU").toString())) && (AddBeans.indexOf(AddBean.toString())<0) ) { AddBeans.add(AddBean.toString()); }
          break;
        }
        while (true);
        importFromQuickStart_removeCCommentAndTrim(SymbValue);
        //convert HEX values to DEC values
        if ( SymbValue.length()!=0 )
        {
          if ( SysUtils.SameText(SYSTEM.Copy(SymbValue, 1, 2).toString(), new StringBuffer("0x").toString()) )
          {
            SYSTEM.Delete(SymbValue, 1, 2);
            // Strips trailing uppercase U and L suffix letters before conversion, so "0x1FUL"
            // becomes "1F" and is stored as "31".
            while ( SYSTEM.TestBit(SYSTEM.Set1(SYSTEM.Set1(new byte[32], SYSTEM.Ord(new StringBuffer("U").charAt(0))), SYSTEM.Ord(new StringBuffer("L").charAt(0))) , SymbValue.charAt(SymbValue.length()-1),256) )
            {
              SYSTEM.Delete(SymbValue, SymbValue.length(), 1);
            }
            String hexValueText = SysUtils.IntToStr(Utils_Text.hexToInt64(SymbValue.toString()));
            SymbValue.setLength(0);
            SymbValue.append(hexValueText);
          }
          else
          {
            Num = 1;
            // Num ends at the 1-based position of the first non-digit; for "115200UL" Num=7, the
            // suffix "UL" matches, and the value becomes "115200". Any other suffix, such as
            // "ULL", is kept unchanged.
            while ( (Num<=SymbValue.length()) && SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS,SymbValue.charAt(Num-1),256) )
            {
              Num++;
            }
            NumSuffix.setLength(0);NumSuffix.append(SYSTEM.Copy(SymbValue, Num, SymbValue.length()));
            if ( (SysUtils.SameText(NumSuffix.toString(), new StringBuffer("UL").toString())) || (SysUtils.SameText(NumSuffix.toString(), new StringBuffer("LU").toString())) || (SysUtils.SameText(NumSuffix.toString(), new StringBuffer("L").toString())) || (SysUtils.SameText(NumSuffix.toString(), new StringBuffer("U").toString())) )
            {
              SYSTEM.Delete(SymbValue, Num, SymbValue.length());
            }
          }
        }
        //update program defines
        MP.addPrgDefine(new StringBuffer("QS_").append(SymbName).toString(), SymbValue.toString());
      }
      Line.L++;
    }
    //do not add Init_SCI_56800 on SCI0 when PC_MASTER is used
    if ( AddBeans.indexOf(new StringBuffer("PC_MASTER").toString())>=0 )
    {
      Ind = AddBeans.indexOf(new StringBuffer("Init_SCI_56800;SCI0").toString());
      if ( Ind>=0 ) { AddBeans.delete(Ind); }
    }
    //add Beans into project
    Config.CnfNewBeanInCnfgrtns = Config.TNewBeanInCnfgrtns.inACTIVE;
    AddBeanSecondPass = false;
    do
    {
      // Adds components from the end of the list to its start.
      Ind = AddBeans.count();
      while ( Ind>0 )
      {
        Ind = (Ind - 1);
        AddBean.setLength(0);AddBean.append(AddBeans.get(Ind));
        // For "Init_SCI_56800;SCI0" the separator is at 15, so Prph becomes "SCI0" and AddBean
        // becomes "Init_SCI_56800". A peripheral is passed to addComp only when one was given.
        PrphSep = 1+AddBean.indexOf(new StringBuffer(";").toString());
        if ( PrphSep>0 )
        {
          Prph.setLength(0);Prph.append(SYSTEM.Copy(AddBean, (PrphSep+1), AddBean.length()));
          SYSTEM.Delete(AddBean, (PrphSep-1+1), AddBean.length());
        }
        else
        {
          Prph.setLength(0);
        }
        addComp(new StringBuffer().append(AddBean), Prph.toString(), (Prph.length()!=0));
      }
      //create and call initialization methods
      FPE_Sts.CompTesting = PEtypes.TCompTesting.ctCHG;
      // Order: the CPU first, then the global defines are refreshed, then each enabled component
      // from last to first, then the CPU again with QS_SecondPassCPU defined.
      importFromQuickStart_runCHG(Cpu, TmpPrgDefines);
      updateGlobalDefines(true);
      Ind = getBeanCount();
      while ( Ind>0 )
      {
        --Ind;
        if ( getBean(Ind).getCompEnabled() ) { importFromQuickStart_runCHG(getBean(Ind), TmpPrgDefines); }
      }
      // Names.add returns the new index, and the empty value is inserted at that same index so the
      // Names and Values lists stay parallel.
      TmpPrgDefines.Values.insert(TmpPrgDefines.Names.add(new StringBuffer("QS_SecondPassCPU").toString()), "");
      importFromQuickStart_runCHG(Cpu, TmpPrgDefines);
      FPE_Sts.CompTesting = WasCT;
      //look up QS_PE_OTHER_BEAN list
      SYSTEM_PPOINTER listsPtr = new SYSTEM_PPOINTER(Lists);
      Ind = MP.findList(new StringBuffer("QS_PE_OTHER_BEAN").toString(),listsPtr);
      Lists = (TStringList)listsPtr.getValUnchecked();
      // Stops when the initialization methods left no QS_PE_OTHER_BEAN list or left it empty.
      if ( (Ind<0) || ((((TListInfo)(Lists.getObject(Ind))).getCount()==0)) ) { break; }
      // Only one extra round is allowed; if a list is still produced after it, the loop logs and
      // stops so the two can't loop forever.
      if ( AddBeanSecondPass )
      {
        Utils_Console.logConsole_Internal(new StringBuffer("ERROR: Repeated component adding from QS_PE_OTHER_BEAN.").toString());
        break;
      }
      // The old list is freed and replaced by the macro list's contents; the finally block frees
      // the replacement.
      AddBeans.Destroy();
      AddBeans = ((TListInfo)(Lists.getObject(Ind))).getListInStrings();
      //remove special define QS_SecondPassCPU
      Ind = TmpPrgDefines.Names.indexOf(new StringBuffer("QS_SecondPassCPU").toString());
      // The pass marker is removed so the next round's first CPU call runs without it and the
      // marker is added again afterwards.
      TmpPrgDefines.Delete(Ind);
      //run second pass and parse the list in next cycle
      AddBeanSecondPass = true;
    }
    while (true);
    //allow automatic driver generation for added components
    if ( FPE_Sts.OverWriteBeanDrivers==PEtypes.TOverWriteBeanDrivers.owdALWAYS_NO_CONSTS ) { FPE_Sts.OverWriteBeanDrivers = PEtypes.TOverWriteBeanDrivers.owdALWAYS_WITH_CONSTS; }
    prjChanged(new StringBuffer("Import QuickStart project").toString());
    }
    finally
    {
    //restore original settings
    Config.CnfRenamePeripheries = WasRenamePrphs;
    Config.CnfNewBeanInCnfgrtns = WasCnfNewBeanInCnfg;
    FPE_Sts.CompTesting = WasCT;
    MP.DriverExtension.setLength(0);MP.DriverExtension.append(WasDrvExt);
    MP.resetPrgDefines();
    // Runs after the settings above are restored, so the check sees the normal configuration.
    check();
    //delete temporary lists
    TmpPrgDefines.Destroy();
    AppConfig.Destroy();
    AddBeans.Destroy();
    QSConfig.Destroy();
    QSCpus.Destroy();
    QSBeans.Destroy();
    }
  }
  
  /**
   * @return the FCodeGenReferenceNumber
   */
  public int getCodeGenReference() {
      return FCodeGenReferenceNumber;
  }
  
  /**
   * @param codeGenReference the FCodeGenReferenceNumber to set
   */
  public void setCodeGenReference(int codeGenReference) {
      FCodeGenReferenceNumber = codeGenReference;
  }
  
}
