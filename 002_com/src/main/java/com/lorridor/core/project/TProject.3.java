package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.Progs;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedTemplDescr;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Contains all project nodes and global project parameters
 */

public class TProject extends IPEProject {  

  // List of lists of Project items. Every list contains nodes with identical type.
  // List of lists is necessary when searching for item by its name.
  public TObjectList[] PrjList;

  public TPE_Sts FPE_Sts;

  protected TCpu FMainCpu;

  public boolean ProjectLoading = false;

  /**
   * It is used for processing of execution project check
   * which could be very time consuming so it is processed only
   * if project calls some of project adding functions
   */
  protected boolean fProjectCheckNeeded = false;

  /**
   * Delete node data from the project and release its memory.
   * @param NodeData data to be deleted
   * @return <em>true</em> if node data was successfully deleted and freed.
   * @see #deletePrjItem(TPrjNode)
   */
  public boolean deletePrjItemAndFree (TPrjNode NodeData) {
    if (NodeData == null) return false;
    String WasName;
    boolean Result;

    if ((FMainCpu != null) && (FMainCpu.isPinFunctionalPropertiesModelSupported()))
    {
      FMainCpu.startResChangingTransaction();
    }
    // The name is read before deletion so that doCompNameChanged can report the change from the
    // old name to an empty string.
    WasName = NodeData.getNodeName();
    Result = deletePrjItem (NodeData);
    if (Result) {
      this.doCompNameChanged (NodeData, WasName, "");
      NodeData._release();
    }
    // The transaction is closed only when the deleted node was not the main CPU, because that node
    // has just been released. It is closed only if the CPU supports the pin model, which is the
    // same test used when it was opened.
    if ((FMainCpu != null) && (FMainCpu != NodeData) && (FMainCpu.isPinFunctionalPropertiesModelSupported()))
    {
      FMainCpu.finalizeResChangingTransaction();
    }
    // This is set even when deletion failed, so a project check still runs afterwards.
    this.fProjectCheckNeeded = true;
    return Result;
  }

  public TPrjNode findNumbId (Cnfgrtns.TNodeType NodeType, int NumbId) {
    TPrjNode Result = null;
    int Ind = 0; // Delphi automatically initializes variables defined on function level

    // Ids are positive, so zero or a negative id finds nothing.
    if (NumbId <= 0) return Result;
    switch (NodeType) {
      case ntGEN_PROG : 
        Ind = this.getFGenProgList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFGenProgList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      case ntUSR_PROG : 
        Ind = this.getFUsrProgList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFUsrProgList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      case ntCNFG : 
        Ind = this.getFCnfgList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFCnfgList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      // CPU and component ids are looked up together, with the CPU list searched before the
      // component list. findBean can therefore return a CPU node.
      case ntCPU  : 
      case ntBEAN : 
        Ind = this.getFCpuList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFCpuList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
    
        Ind = this.getFBeanList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFBeanList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      case ntBEAN_PROG   : 
        Ind = this.getFBeanProgList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFBeanProgList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      case ntEXT_PROG	 : 
        Ind = this.getFExtProgList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFExtProgList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      case ntUSER_FLDR : 
        Ind = this.getFUserFldrList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFUserFldrList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      // Unsupported node types are only logged, and the result is null.
      default :
        Utils_Console.logConsole_Internal ("NumbId unsupported for selected node type");
        break;
    }
    return Result;
  }

  public TPrjNode findItemByName (String NAME,
                                  int NodeTypes,
                                  int FINmode/*Find in mode: 0: Case sensitive, 1: Case insensitive, 2: only ENABLED nodes*/)
  {
    TPrjNode Result = null;
    TObjectList List = null;
    int Ind = 0; /*Delphi automatically initializes variables defined on function level*/
    TCompnt Bean = null;
    // Bit n of NodeTypes selects the list for the TNodeType with ordinal n. The mask doubles on
    // each pass, so the third type is tested with mask 4, and NodeTypes 5 searches the first and
    // third lists.
    int NT_Mask=1;

    //***Find component
    for (Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
        if ((NT_Mask & NodeTypes) != 0)
    {/*if*/
      List  = PrjList[NT.ordinal()];
      if (List != null)
    {
      Ind = List.count();
      while (Ind > 0)
      { /*while*/
        Ind -= 1;
        Result = (TPrjNode) List.get(Ind);
        // FINmode is a set of bits. Bit 0 selects a case-insensitive match and bit 1 accepts only
        // enabled nodes, so mode 3 finds enabled nodes case-insensitively. Lists are scanned from
        // the last item to the first.
        if ( (((FINmode & 2)==0) || (Result.getEnabled()))
           &&(
            (
              ((FINmode & 1)==0) && (Result.getNodeName().contentEquals (NAME))
            )
              ||
            (
              ((FINmode & 1)!=0) && (Result.getNodeName().equalsIgnoreCase (NAME))
            )
            )
          )/*if*/
            return Result; // Component found

        if ((NT == Cnfgrtns.TNodeType.ntBEAN) || (NT == Cnfgrtns.TNodeType.ntCPU))
        {
          Bean = (TCompnt) Result;
          do
          {
            Bean = ((TCompnt) Result).getNext_Compnt(Bean);
            // getNext_Compnt walks the subcomponents as a ring that starts and ends at the owner.
            // The loop stops only when it gets back to Result, so a ring that never returns to the
            // owner would never end here.
            if (Bean == (TCompnt) Result) /* all subcomponents passed */
              break;
            // Subcomponent names are always compared case-sensitively, and the ENABLED filter is
            // not applied, whatever FINmode says. A subcomponent is still searched when its owner
            // failed the filter above.
            if (Bean.getNodeName().contentEquals (NAME))
              return Bean;
          } while(true);
        }
      } /*while*/
    }/*if*/
        }
         NT_Mask *= 2;
    }
    return null;
  }

  public TPrjNode findEnabledItemByName (String NAME, int NodeTypes)
  {
	  return findItemByName(NAME, NodeTypes, 2/*Find in mode: only ENABLED nodes*/);
  }

  public TPrjNode findItemByCaseInsensitiveName (String NAME, int NodeTypes)
  {
	  return findItemByName(NAME, NodeTypes, 1/*Find in mode: Case insensitive*/);
  }

  /**
   * General component, CPU and template loading.
   * This is general interface for creating the component and CPU bean from a template
   * using the specified storage.
   * @param Comp_Name custom component name
   * @param Shortcut default or user shortcut which is valid for loaded component
   * @param Comp_Type base device name from which the object should be created
   * @param TemplateName name of the template which should be loaded or empty string if standard load should be used
   * @param Strg source storage
   * @param execInitChgScript If this flag is true then the "BeanInitialization" change script is run before the template is loaded
   * @return component bean filled with data from the storage
   */
  public TCompnt loadCpuOrTemplate(String Comp_Name, String Shortcut, String Comp_Type, String TemplateName,
    TAbstractStorage Strg, boolean execInitChgScript
   ) {
    TCompnt Result;
    boolean PushEnbl = false;
    CompClsReg.TCompEnum CE;
    CompClsReg.TCreateCpuMode CCM;
    CE = CompClsReg.findCpuByName (Comp_Type);
    // A non-empty template name forces the CPU model to be created, not the default mode.
    if (TemplateName.length() != 0) CCM = CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL;
    else CCM = CompClsReg.TCreateCpuMode.ccmDEFAULT;
    if (CE==CompClsReg.TCompEnum.devOTHER) Result = null;
    else Result = CompClsReg.createCPU (Comp_Type, false, CCM, FPE_Sts);
    // A type in the CPU range that cannot be created is kept as a TUnsupportedCpu placeholder. Any
    // other type is created as a component only if merged peripheral init data exists, and
    // otherwise this throws.
    if (Result == null)
      if (CE.isGeqThan(CompClsReg.cpuFRST) && CE.isLeqThan(CompClsReg.cpuLAST))
      Result = new TUnsupportedCpu("@ Unsupported Component @" + Comp_Type, FPE_Sts);
      else {
        if (Config.existComponentMergedPrphInit (Comp_Type)) {
        	FPE_Sts.ErrAdapter.setErrorsEnabled (false); // errors are suppressed while the component is created
          try {
        		Result = new TCompnt (Comp_Type, FPE_Sts);
        	} finally {
            // Errors are turned back on even if the constructor throws.
            FPE_Sts.ErrAdapter.setErrorsEnabled(true);
          } //try
        }
        else throw ExceptionDelphi.Create("Internal error, cannot create object named \""+Comp_Type+"\"");
      }

    try {
      if (Comp_Name.length() != 0) Result.set_CompName (Comp_Name);
      if (TemplateName.length() != 0) { /*load template*/
        // The component stays disabled while the template is loaded. Its previous state is
        // restored even if loading fails.
        PushEnbl = Result.getCompEnabled();
        Result.setCompEnabled(false);
        try { /*try to load template*/
          if (Shortcut.length() != 0) Result.setShortcut (Shortcut);
            Result.initComp(Result.getPeripheralInitBean()&FPE_Sts.CnfAssignBeanNameToPrph);
          if (execInitChgScript) Result.runChgScript (null, "BeanInitialization", "");
          Result.loadTemplate (TemplateName, Strg, 0);
        }

        finally {
          Result.setCompEnabled(PushEnbl);
        } //try

      }

      else { /*try to initialize directly*/
        // The exception thrown here is caught by the catch at the end of this method. Every load
        // failure is therefore only printed, and the caller still gets the partly loaded object
        // rather than null.
        if (! Result.load_State(Strg, 0)) {
          Utils_Console.logConsoleError (MessageFormat.format("Settings of the {0} component were not loaded successfully.", Result.getNodeNameWithType()));
          throw ExceptionDelphi.Create("IN LOADING");
        }
        Result.check();
      }
    }
    catch(Exception e){
      PEDebug.printStackTraceForDebug(e);
    }
    return Result;
  }


  /**
   * Load component or CPU from specified storage according to the template name.
   * @param Strg source storage
   * @param Comp_Name custom component name
   * @param TemplateName template name
   * @param Cpu <em>true</em> if CPU should be loaded
   * @param execInitChgScript If this flag is true then the "BeanInitialization" change script is run before the template is loaded
   * @return new loaded component bean or <em>null</em> if any error happens
   */
  public TCompnt loadBeanTemplateFromStorage (TAbstractStorage Strg, String Comp_Name, String TemplateName,
    boolean Cpu, boolean execInitChgScript
  ) {
    TSavedTemplDescr TemplDescr;
    TCompnt Result = null;
    boolean wasIICN, wasProjectLoading;

    if (Strg == null) return null;

    wasIICN = FPE_Sts.BeanItems_IgnoreInheritedCompNames;
    wasProjectLoading = ProjectLoading;
    // ProjectLoading and BeanItems_IgnoreInheritedCompNames are forced on only for this load, and
    // both are restored in the finally block below. The early return of null still passes through
    // that block.
    ProjectLoading = true;
    TemplDescr = new TSavedTemplDescr();
    try {
      try {
        FPE_Sts.BeanItems_IgnoreInheritedCompNames = true;
        /*load template header*/
        Config.loadBeanTemplateHeader (FPE_Sts, Strg, Cpu, TemplDescr, false);
        Result = loadCpuOrTemplate (""/*NewProjectBeanName*/, TemplDescr.getShortcut(),
                                    TemplDescr.getBaseDevice(), TemplateName, Strg, execInitChgScript);
        if (Result == null) return Result;
        // The loaded bean must report the requested template name, compared case-insensitively.
        DelphiSystem.Assert(Result.getTemplate().equalsIgnoreCase(TemplateName), "loadBeanTemplateFromStorage TemplateName does not match");
        if (Comp_Name.length() != 0) Result.initName (Comp_Name);
        Result.set_Hint (TemplDescr.getDescription());
      }
      finally {
        TemplDescr.Destroy();
      } //try
    }
    finally {
      FPE_Sts.BeanItems_IgnoreInheritedCompNames = wasIICN;
      ProjectLoading = wasProjectLoading;
      // Temporary inherited names are replaced only when this call is not nested inside a project
      // load. When it is nested, the outer load is not finished, and ProjectLoading has just been
      // restored to its earlier value.
      if ((!ProjectLoading) && (Result != null)) this.replaceTemporaryInhrNames(Result); /*prj. load to be finished/refresh*/
    }
    return Result;
  }

  /**
   * Load component or CPU from specified file according to the template name.
   * @param Comp_Name custom component name
   * @param TemplateName template name
   * @param FileName name of the source file
   * @param Cpu <em>true</em> if CPU should be loaded
   * @param execInitChgScript If this flag is true then the "BeanInitialization" change script is run before the template is loaded
   * @return new loaded component bean or <em>null</em> if any error happens
   */
  public TCompnt loadBeanTemplate (String Comp_Name, String TemplateName, String FileName, boolean Cpu, boolean execInitChgScript) {
    TCompnt Result = null;
    TAbstractStorage Strg; // component to store project, CPU or template tree

    // The result is null when the file cannot be opened as a storage. The storage is destroyed
    // after loading whatever the outcome.
    Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FPE_Sts, FileName));
    if (Strg != null) {
      try {
        Result = loadBeanTemplateFromStorage(Strg, Comp_Name, TemplateName, Cpu, execInitChgScript);
      }
      finally {
        Strg.Destroy();
      } //try
    } //if

    return Result;
  }

  /**
   * Save component or CPU template
   * @param ForceTemplDir directory in which the template is saved; if it is empty string the user working template directory is used
   * @param TemplName template name (if this string will be empty the template or component name is used)
   * @param TemplDescr template description
   * @param Bean bean which will be saved as the template
   * @param DefaultTempl if not <em>null</em> this parameters will be used as default template description
   * @param DirectSave not used
   * @return name of the saved template or empty string if saving failed
   */
  public String saveBeanTemplate(String ForceTemplDir, String TemplName, String TemplDescr, TCompnt Bean, TSavedTemplDescr DefaultTempl, boolean DirectSave) {
    TSavedTemplDescr Templ;
    String Result = "";
    String TgtDir = "";
    StringBuffer TgtFileName = new StringBuffer();
    String WasBeanTemplate = "";
    String TrueTemplName = "";
    TStringList StrList = null;
    TXMLDOC_Storage Strg = null; // component to store project, CPU or template tree
    Result = "";
    if (Bean == null) return Result;
    TStringList PrphModes = null;
    Templ = new TSavedTemplDescr();
    try {
      Templ.setBaseDevice (Bean.getCompType());
      Templ.setIcon(Bean.IconName);
      Templ.getCategories().assign (Bean.Categories);
      if (DefaultTempl != null) {
        Templ.setForSharingOnly(DefaultTempl.isForSharingOnly());
        Templ.setAuthor(DefaultTempl.getAuthor());
        Templ.setContainsPrphSettingsForCpu(DefaultTempl.getContainsPrphSettingsForCpu());
        Templ.PrphMode.setLength(0);Templ.PrphMode.append(DefaultTempl.PrphMode);
        if ((DefaultTempl.getCategories() != null) && (DefaultTempl.getCategories().count() > 0))
        {
          if (!Bean.Categories.getCommaText().equalsIgnoreCase(DefaultTempl.getCategories().getCommaText()))
          { /*the category changed install it for saving*/
            DelphiSystem.Assert(DefaultTempl.getCategories().count() == 1, "TProject.saveBeanTemplate: DefaultTempl.Categories.Count = 1");
            Templ.getCategories().assign (DefaultTempl.getCategories());
          }
        }
      }
      if (TemplName.length() == 0) {
        // A backslash in the template name would split the file path, so it becomes an underscore.
        // For example, "A\B" is saved as "A_B".
        if (Bean.getTemplate().length() != 0) Templ.setDeviceName(Utils_Text.replaceChar (Bean.getTemplate(), '\\', '_'));
        else Templ.setDeviceName(Bean.getCompName());
      }
      else Templ.setDeviceName(TemplName);

      if (TemplDescr.length() == 0) Templ.setDescription(Bean.get_Hint());
      else Templ.setDescription(TemplDescr);

      if ((FPE_Sts.TgtCpu != null) && (Bean.containsPrphSettings()) && (!(Bean instanceof TCpu))) {
    	  Templ.setContainsPrphSettingsForCpu (FPE_Sts.TgtCpu.getCompType());
          PrphModes = Bean.getPrphModes (null);
      }
      Result = Templ.getDeviceName();
      /*save template*/
      if (ForceTemplDir.length() != 0) TgtDir = Utils_Files.skonciLomitkem (ForceTemplDir);
      else TgtDir = Config.UserWorkingDirectory + "Templts\\";
      SysUtils.ForceDirectories (TgtDir);

      TgtFileName.setLength(0);
      TgtFileName.append(TgtDir);
      TgtFileName.append(Templ.getDeviceName());
      TgtFileName.append('.');
      // A template name is kept under only one extension. A CPU is saved as .cpu and a component
      // as .dev, and the file with the other extension is deleted first.
      if (Bean instanceof TCpu)/*saving new cpu template*/
      {
        SysUtilsReplacement.deleteFile (TgtFileName.toString()+"dev"); /*delete older file (.DEV)*/
        TgtFileName.append("cpu");
      }
      else
      {
        SysUtilsReplacement.deleteFile (TgtFileName.toString()+"cpu"); /*delete older file (.CPU)*/
        TgtFileName.append("dev");
      }
      // A template always gets an author, and "anonymous" is used when none is given.
      if (Templ.getAuthor().length() == 0) Templ.setAuthor("anonymous");

      WasBeanTemplate = Bean.getTemplate();
      Strg = new TXMLDOC_Storage (Utils_StorageTxt.TStorageMode.lmWRITE);
      try {
        Strg.saveSection ("Template", false);
          Strg.saveString ("Author", Templ.getAuthor());
            Strg.saveString ("Description", Templ.getDescription());
            Strg.saveString ("Version", "01.00");
            Strg.saveString ("Icon", Templ.getIcon());
            // Category is written only when the template has exactly one category and it differs
            // from the bean's own categories. This matches the assert above, which allows one
            // category.
            if( (!Templ.getCategories().getCommaText().equalsIgnoreCase(Bean.Categories.getCommaText())) && (Templ.getCategories().count() == 1))

            Strg.saveString ("Category", Templ.getCategories().get(0));

            Strg.saveBoolean ("OnlyForInheritanceSharing", Templ.isForSharingOnly());

            if (Templ.getContainsPrphSettingsForCpu().length() != 0) Strg.saveString ("PrphSettings4Cpu", Templ.getContainsPrphSettingsForCpu());

          if (Templ.PrphMode.length() != 0) {
            Strg.saveString ("PrphMode", Templ.PrphMode.toString());
          }

          FPE_Sts.Insp_SaveItemLevel = true;
          // The bean carries the new template name only while it is saved, and the finally block
          // restores the old name. Insp_SaveItemLevel likewise stays true only during the save.
          Bean.setTemplate(Templ.getDeviceName());

          Bean.saveTemplate (Strg);
          Strg.saveSectionEnd ("", "Template", false);

        StrList = Strg.getData();
        // If the write fails, the result becomes empty, and then the template cache below is not
        // refreshed.
        if (!Idea2Text.saveToFile(FPE_Sts, StrList, TgtFileName.toString())) Result = "";
      }
      finally {
        Bean.setTemplate(WasBeanTemplate);
        TrueTemplName = Templ.getDeviceName();
        FPE_Sts.Insp_SaveItemLevel = false;
        Strg.Destroy();

      }
    }

    finally {
      Templ.Destroy();
      if (PrphModes != null) { PrphModes.Destroy(); }
    }

    if (Result.length() != 0) {
      Config.deleteTemplate(Bean instanceof TCpu, TrueTemplName); /*update cache*/
      Config.makeListOfGlobalTemplates(FPE_Sts, Config.ComponentUpdateMode.LIST_ONLY, new NullProgressMonitor());
    }
    return Result;
  }

  /**
   * Restore bean template settings for the specified bean according to the source template.
   * @param Bean bean which template source settings should be restored
   * @return <em>true</em> if template settings was restored
   */
  public boolean restoreDefaultBeanTemplateSettings(TCompnt Bean){
    boolean Result = false;
    StringBuffer Ext = new StringBuffer();
    TSavedTemplDescr _Descr = null;
    Result=false;
    if(Bean!=null && Bean.getTemplate().length() != 0){
      if (Bean instanceof TCpu) {
        if (!Config.existProcessorTemplate(Bean.getTemplate())) { Insp.errorBeep(FPE_Sts); return Result; }
        Ext.setLength(0); Ext.append("cpu"); }
      else {
        if (!Config.existComponentTemplate(Bean.getTemplate())) { Insp.errorBeep(FPE_Sts); return Result; }
        Ext.setLength(0); Ext.append("dev");
      }
      // The extension follows the bean kind, .cpu for a CPU and .dev for a component, as in
      // saveBeanTemplate. The path is relative to the system input location.
      TAbstractStorage Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FPE_Sts, "Templts\\"+Bean.getTemplate()+"."+Ext));
      if (Strg == null) { Insp.errorBeep(FPE_Sts); return Result; }
        try {
          _Descr = new TSavedTemplDescr();
            try {
              // The template header's base device must equal the bean's type. A template saved for
              // another device is refused with a beep, and nothing is loaded.
              if (!Bean.getCompType().contentEquals(Config.loadBeanTemplateHeader(FPE_Sts, Strg, (Bean instanceof TCpu), _Descr, false))) {
                Insp.errorBeep(FPE_Sts);
                return Result;
              }
            }
            finally {
              _Descr.Destroy();
            }
            // This still reads from the storage after the header was read above. The header
            // descriptor has already been destroyed at this point.
            Bean.loadTemplate(Bean.getTemplate(), Strg, 0);
            replaceTemporaryInhrNames(Bean);

            this.prjChanged("Restore default template settings "+Bean.getTemplate());
            Result = true;
        }
        finally{ Strg.Destroy(); }
      }
    else Insp.errorBeep(FPE_Sts);
    return Result;
  }


  /**
   * Generic function for loading the component from the project.
   * @param Bean_Name name of bean which should be assigned to the component
   * @param Bean_Type base device name
   * @param Strg source storage
   * @return component bean which is filled with data from the specified storage
   */
  public TCompnt loadBean(String Bean_Name, String Bean_Type, TAbstractStorage Strg) {
    TCompnt Result;
    // The whole load is bracketed by a resource-changing transaction on the target CPU. The
    // finally block closes it even if the constructor throws.
    if (FPE_Sts.TgtCpu != null) FPE_Sts.TgtCpu.startResChangingTransaction();
    try {
      Result = new TCompnt(Bean_Type, FPE_Sts);

      Result.initComp(Result.getPeripheralInitBean()&FPE_Sts.CnfAssignBeanNameToPrph); // Initialize peripheral for project loading
      try {
        if (Bean_Name.length() != 0)
        Result.set_CompName (Bean_Name);

        // A failure while loading the state is only logged, and the partly loaded bean is still
        // returned.
        Result.load_State(Strg, 0);
      }
      catch(Exception e){
        PEDebug.printStackTraceForDebug(e);
        Utils_Console.logConsole("Error during loading component "+"\""+Bean_Name+"\"" + " from project file");
      }
    }

    finally
    {
      if (FPE_Sts.TgtCpu != null) FPE_Sts.TgtCpu.finalizeResChangingTransaction();
    } //try
    return Result;
  }

  /**
   * Find all beans which are linked to the specified bean.
   * @param ShrBean specified bean
   * @return list of beans which owns or inherits the data from the specified one
   */
  public TObjectList getPredecessorsOfSharedBean(TCompnt ShrBean){
    // This returns null, not an empty list, when no bean links to ShrBean. The bean itself is
    // never included.
    TObjectList Result = null;
    TCompnt Bean = null;
    while(true)
    {
      Bean = getNextCompnt(Bean);
      if (Bean == null) break;
      if (Bean.ContainsLinkToAnyBean && Bean != ShrBean && Bean.containsLinkTo(ShrBean))
      {
        if (Result == null) Result = TObjectList.create();
        Result.add(Bean);
      }
    }
    return Result;
  }

  /**
   * Apply the interface (data) to all beans which are linked to specified bean.
   * If the specified bean is <em>null</em>, the interface is applied for all linked beans.
   * @param ShrBean specified bean
   */
  public void applyInterfaceToSharedBeans(TCompnt ShrBean)
  {
    TCompnt Bean;
    Bean = null;
    do
    {
      Bean = getNextCompnt(Bean);
      if (Bean == null)
        break;
      if (Bean.ContainsLinkToAnyBean && Bean != ShrBean)
      {
        List<TInhrLinkItem> list  = new ArrayList<TInhrLinkItem>();
        Bean.PropList.getAllItems(list, Insp.linkEnabledItemsFilter);
        for(TInhrLinkItem itm : list)  {
          // A null ShrBean applies every enabled link item of every linking bean.
          if((ShrBean == null)||(itm.getBean()==ShrBean)){
            itm.applyInterfaceToSharedBean();
          }
        }
      }

    }
    while(true);
  }

  /**
   * Disable the owner settings of all beans which are linked to specified bean.
   * @param ShrBean specified bean
   */
  public void disableInterfaceToSharedBean (TCompnt ShrBean)
  {
    TCompnt Bean;
    // A null bean has nothing to disable.
    if (ShrBean == null)
      return;
    Bean = null;
    do
    {
      Bean = getNextCompnt(Bean);
      if (Bean == null)
        break;
      if (Bean.ContainsLinkToAnyBean && Bean != ShrBean)
      {
        Bean.disableOwnerSettingsForSharedBean (ShrBean, true);
      }
    }
    while(true);
  }

  /**
   * Find the component with the specified numeric identifier. If search fails the <em>null</em> is returned.
   * @param CompNumb component identifier
   * @return found component or <em>null</em> if any component with specified identifier cannot be found
   */
  public TCompnt findBean(int CompNumb)
  {
    return (TCompnt) findNumbId(Cnfgrtns.TNodeType.ntBEAN, CompNumb);
  }


  /**
   * Check whether the bean is the target CPU or an enabled component of the project.
   * */

  public boolean validEnblBeanInstance(TCompnt ABean)
  {
    boolean Result;
    TCompnt PrjBean;

    // The target CPU counts as enabled without being looked up, even though the enabled-component
    // walk below may not visit it.
    Result = (ABean == FPE_Sts.TgtCpu);/*On CPU level nodes are interpreted also as enabled*/
    if (!Result)
    {
      PrjBean = null;
      do
      {
        PrjBean = getNextEnabledCompnt(PrjBean);
        if (PrjBean == null)
          break;
        if (PrjBean == ABean)
        {
          Result = true;
          return Result;
        }
      }
      while(true);
    }
    return Result;
  }

  /**
   * Create, initialize and add program item to the project.
   * @param ProgType type of program object
   * @return program object if creation was successful or <em>null</em> if any problem happens
   */

  public TProgram addProg(String ProgType){
    TProgram Result = null;
    Result = Progs.createProgram(ProgType, FPE_Sts);
    // An unknown program type adds nothing and leaves the project unmarked as changed.
    if (Result == null)
      return null;
    addPrjItem(Result);
    prjChanged("Add external module to the project");
    check();
    return Result;
  }
}
