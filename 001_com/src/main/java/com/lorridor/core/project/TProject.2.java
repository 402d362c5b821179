/*
 * Builds up a project's component tree. addComp turns a component type name into a new TCompnt, a
 * CPU, a peripheral bean or a bean loaded from a template file. For a CPU it then initialises the
 * model, variant, target language and compiler, and number formats. It registers the result
 * through addPrjItem, which files the node into the list for its node type, decides whether a CPU
 * becomes the main CPU, and records the node's enabled state through addPrjItemToConfigurations.
 * The fields FMainCpu, MainCpuForDraw and FWasMainCpuNotForDraw together decide main-CPU
 * selection, and ProjectLoading suppresses configuration updates. addComp sets two FPE_Sts flags
 * and the BeanTestDisabled field while it runs, and restores them in finally blocks.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TItemBoolList;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.OthrItms;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TLanguageDesc;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TPackageFilter;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Project holding CPUs, beans and other nodes; addComp is the entry point for inserting a new
 * component, and addPrjItem does the list bookkeeping shared by every node kind.
 */
public class TProject extends IPEProject {
  
  /**
   * Shared status object; addComp reads its error adapter, target CPU, McuInit mode and option
   * flags, and toggles its McuInit_NotAutoSetISRbeforeAutoconnect and
   * Insp_DisableErrorGrupAutoExpand flags.
   */
  public TPE_Sts FPE_Sts;
  
  /**
   * Main CPU. While it is non-null and MainCpuForDraw is false, addPrjItem disables any further
   * enabled CPU, and addComp skips CPU model initialisation for it.
   */
  public TCpu FMainCpu;
  
  /**
   * CPU that addPrjItem would have made main while MainCpuForDraw was true; once non-null, later
   * enabled CPUs are disabled on add.
   */
  public TCpu FWasMainCpuNotForDraw;
  
  /**
   * When true, addPrjItem stores a new main-CPU candidate in FWasMainCpuNotForDraw instead of
   * calling setMainCpu, and does not call setActiveCpu on other components.
   */
  public boolean MainCpuForDraw;
  
  /**
   * While true, addPrjItem does not register new nodes in the configurations.
   */
  public boolean ProjectLoading;
  
  /**
   * Forced to true while addComp calls addPrjItem, then restored to its previous value even if
   * addPrjItem throws.
   */
  public boolean BeanTestDisabled;
  
  /**
   * Add component to project
   * 
   * @param Comp_Type is name of component type
   * @param InitValue is component initialisation value
   *        -it can be name of CPU variant
   *        -it can be the full path to a bean template file,
   *         when Comp_Type is "% local @ template %"
   *        -it can be name of the peripheral to connect the component to
   * 
   * @param AutoConnect the auto connect
   * @return the TComponent, which was added
   */
  public TCompnt addComp(StringBuffer Comp_Type, String InitValue,
      boolean AutoConnect) {
    
    TCompnt Result = null;
    StringBuffer FileName = new StringBuffer(), SetTemplate = new StringBuffer(), AutoConPrph = new StringBuffer();
    StringBuffer ErrMsg = new StringBuffer();
    boolean DoPrjCheck = false, WasBeanTestDisabled = false;
    int Ind = 0;
    TStringList Languages = null, Compilers = null;
    TCompilerDesc CmplrDesc = null;
    TLanguageDesc Lang = null;
    boolean BeanTemplateLoaded = false;
    TSavedCompDescr DummyDescr = null, CompDescr = null;
    TInspItem DevItm = null;
    TStringList ResList = null;
    TObjectList ItmsList = null;
    CompClsReg.TBeanType BT = null;
    boolean ModelInited = false;
    boolean FakeConditionForConversion = false;
    boolean ChangedVariant = false;
    
    {
      Result = null;
      boolean AutoSelLng = false;
      // AutoConPrph starts as InitValue, taken to be the peripheral to auto-connect to; the
      // template branch clears it because InitValue is then a file path.
      AutoConPrph.setLength(0);
      AutoConPrph.append(InitValue);
      // Runs once in the normal case and leaves through the break at the end. The only repeat is
      // the peripheral branch with PrphInitCompVariants, which resolves Comp_Type again after
      // findPrphInitCompVariant has been given the mutable Comp_Type buffer.
      for (;;) {
        BeanTemplateLoaded = false;
        if ("% local @ template %".contentEquals(Comp_Type)) {
          FileName.setLength(0);
          FileName.append(InitValue);
          SetTemplate.setLength(0);
          // Extracts the template name by stripping the "Beans\\" prefix and the extension with
          // 1-based Copy. For "Beans\\Motor.dev" (length 15, extension ".dev" of length 4) it
          // copies from position 7 for 15-6-4=5 characters, giving "Motor". InitValue must
          // therefore start with that prefix.
          SetTemplate.append(SYSTEM.Copy(new StringBuffer().append(FileName), "Beans\\".length() + 1,
              FileName.length()
                  - "Beans\\".length() -
                  SysUtils.ExtractFileExt(FileName.toString()).length()));
          Result = loadBeanTemplate("", SetTemplate.toString(), FileName.toString(), false);
          AutoConPrph.setLength(0);
          BeanTemplateLoaded = true;
          BT = CompClsReg.TBeanType.ctDEVTEMPLATE;
          break;
        }
        // The ref wrappers act as var parameters, so getBeanType can return the index and the
        // saved descriptor besides the bean type.
        SYSTEM_PLONGINT IndRef = new SYSTEM_PLONGINT(Ind);
        SYSTEM_PPOINTER DescrRef = new SYSTEM_PPOINTER(DummyDescr);
        BT = CompClsReg.getBeanType(Comp_Type.toString(), IndRef, DescrRef);
        DummyDescr = (TSavedCompDescr) DescrRef.getValUnchecked();
        Ind = IndRef.val;
        switch (BT) {
          case ctCPU:
            Result = (TCompnt) CompClsReg.createCPU(Comp_Type.toString(), false,
                CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL, FPE_Sts);
            if (Result == null) {
              return Result;
            }
            // Language and compiler auto-selection later runs only for a CPU that is not a
            // TUnsupportedCpu.
            AutoSelLng = !(Result instanceof TUnsupportedCpu);
            break;
          case ctPERIPHERAL:
            // Ind is looked up again here; it is a position in Config.DevBeanList, not the index
            // returned by getBeanType.
            Ind = Config.DevBeanList.indexOf(Comp_Type.toString());
            if (Ind >= 0) {
              CompDescr = (TSavedCompDescr) Config.DevBeanList.getObject(Ind);
              if (CompDescr.PrphInitCompVariants != null) {
                CompVariants.findPrphInitCompVariant((TCpu) FPE_Sts.TgtCpu,
                    AutoConPrph.toString(), Comp_Type, CompDescr, true);
                continue;
              }
            }
            // Error reporting is muted while the peripheral is constructed and initialised, and
            // the finally block re-enables it even when construction throws.
            try {
              ((TErrorAdapter) FPE_Sts.ErrAdapter).setErrorsEnabled(false);
              Result = new TCompnt(new StringBuffer().append(Comp_Type), 
                  FPE_Sts);
              // The non-short-circuit & evaluates getPeripheralInitBean() even when
              // CnfAssignBeanNameToPrph is false.
              Result.initComp(FPE_Sts.CnfAssignBeanNameToPrph
                  & Result.getPeripheralInitBean());
            } finally {
              ((TErrorAdapter) FPE_Sts.ErrAdapter).setErrorsEnabled(true);
            }
            break;
          case ctCPUTEMPLATE: {
            FileName.setLength(0);
            // CPU templates are read from "Templts\\<type>.cpu". Example: type "X1" gives
            // "Templts\\X1.cpu". The true argument distinguishes CPU templates from device
            // templates.
            FileName.append("Templts\\").append(Comp_Type)
                .append('.').append("cpu");
            Result = loadBeanTemplate("", Comp_Type.toString(), FileName.toString(), true);
            AutoSelLng = true;
            BeanTemplateLoaded = true;
          }
            break;
          case ctDEVTEMPLATE: {
            FileName.setLength(0);
            FileName.append("Templts\\").append(Comp_Type)
                .append('.').append("dev");
            Result = loadBeanTemplate("", Comp_Type.toString(), FileName.toString(), false);
            BeanTemplateLoaded = true;
          }
            break;
          case ctUNKNOWN:
            // An unknown type always raises an exception naming the quoted type, so no component
            // is created.
            FakeConditionForConversion = true;
            if (FakeConditionForConversion) {
              throw ExceptionDelphi.Create(new StringBuffer(
                  "Unknown component: \"").append(Comp_Type).append('\"')
                  .toString());
            }
            break;
          default:
            break;
        }
        break;
      }
      if (Result == null) {
        return Result;
      }
      Result.ErrorsDisabled = true;
      // Precondition: the ISR flag must be clear on entry. The outer finally clears it again, so a
      // failed call does not leave it set for the next one.
      DelphiSystem.Assert(!FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect,
          "TProject.addComp: not FPE_Sts^.McuInit_NotAutoSetISRbeforeAutoconnect");
      if (FPE_Sts.McuInit) {
        FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect = true;
      }
      FPE_Sts.Insp_DisableErrorGrupAutoExpand = true;
      try {
        try {
          Result.checkGlobalValues(true, false);
          if (Result instanceof TCpu) {
            // The CPU model is initialised only when there is no main CPU yet, or in draw mode
            // with no pending candidate. These are the same cases in which addPrjItem will let
            // this CPU become main rather than disable it.
            if (FMainCpu == null || MainCpuForDraw
                && FWasMainCpuNotForDraw == null) {
              ModelInited = ((TCpu) Result).do_initCPUmodel(ErrMsg);
              // A model that fails to initialise discards a supported CPU. The method returns the
              // reference as FreeAndNil left it, and nothing is added to the project. An
              // unsupported CPU is kept even on failure.
              if (!ModelInited && !(Result instanceof TUnsupportedCpu)) {
                SYSTEM_PPOINTER ResultRef = new SYSTEM_PPOINTER(Result);
                SysUtils.FreeAndNil(ResultRef);
                return (TCompnt) ResultRef.val;
              }
              Result.setCompEnabled(true);
            }
            // For CPUs a non-empty InitValue is a variant name.
            if (InitValue.length() != 0) {
              ((TCpu) Result).setVariant(new StringBuffer().append(InitValue));
            }
            if (AutoSelLng) {
              Languages =
                  Config.getCorrectLanguages(((TCpu) Result).Family.toString(),
                      ((TCpu) Result).getCompilerTypes());
              try {
                // With several candidate languages, the language of the compiler stored under
                // global value "DefaultCompiler_<Family>" wins if it is among the candidates. If
                // that stored description matches no known compiler, the stale global entry is
                // deleted.
                if (Languages.count() > 1) {
                  Ind = OthrItms.GlobalItemValues
                      .indexOfName(new StringBuffer().append(
                          "DefaultCompiler_").append(((TCpu) Result).Family)
                          .toString());
                  if (Ind >= 0) {
                    CmplrDesc =
                        PE_Compiler.findCompilerByDescr(OthrItms.GlobalItemValues
                            .getValue(Ind));
                    if (CmplrDesc != null) {
                      Lang =
                          Config.findLanguageBySymbol(CmplrDesc.Language
                              .toString());
                      if (Lang != null
                          && Languages.indexOf(Lang.Description.toString()) >= 0) {
                        Languages.clear();
                        Languages.add(Lang.Description.toString());
                      }
                    }
                    else {
                      OthrItms.GlobalItemValues.delete(Ind);
                    }
                  }
                }
                // In McuInit mode a still ambiguous choice falls back to McuInitDefaultLangSymbol,
                // again only if that language is a candidate.
                if (Languages.count() > 1 && FPE_Sts.McuInit) {
                  Lang = Config
                      .findLanguageBySymbol(Config.McuInitDefaultLangSymbol
                          .toString());
                  if (Lang != null
                      && Languages.indexOf(Lang.Description.toString()) >= 0) {
                    Languages.clear();
                    Languages.add(Lang.Description.toString());
                  }
                }
                // Only a single remaining language is applied. With zero or several, DestLanguage
                // and the compiler stay unset and the hex fallback below may apply.
                if (Languages.count() == 1) {
                  ((TCpu) Result).DestLanguage.setLength(0);
                  ((TCpu) Result).DestLanguage.append(Languages.get(0));
                  Compilers =
                      PE_Compiler.getCorrectCompilers(Config
                          .findLanguage(Languages.get(0)).DefineSym.toString(),
                          ((TCpu) Result).Family.toString(),
                          ((TCpu) Result).getCompilerTypes());
                  try {
                    if (Compilers.count() > 1) {
                      Ind =
                          OthrItms.GlobalItemValues
                              .indexOfName(new StringBuffer().append(
                                  "DefaultCompiler_").append(
                                  ((TCpu) Result).Family).toString());
                      if (Ind >= 0) {
                        CmplrDesc =
                            PE_Compiler.findCompilerByDescr(OthrItms.GlobalItemValues
                                .getValue(Ind));
                        if (CmplrDesc != null) {
                          Ind =
                              Compilers.indexOf(CmplrDesc.IdDescription
                                  .toString());
                        }
                        else {
                          Ind = -1;
                        }
                        if (Ind >= 0) {
                          // Trims the list down to the preferred compiler alone. Example: [A,B,C]
                          // with B at Ind 1: the for loop deletes index 0 once, giving [B,C] and
                          // Ind 0, then the while loop deletes index 1, leaving [B].
                          for (; Ind > 0; Ind--) {
                            Compilers.delete(0);
                          }
                          while (Compilers.count() > Ind + 1) {
                            Compilers.delete(Ind + 1);
                          }
                        }
                      }
                    }
                    // The first remaining compiler is taken, so with no stored preference the list
                    // order decides.
                    if (Compilers.count() >= 1) {
                      ((TCpu) Result).setDestCompiler(Compilers.get(0));
                      if (Config.CnfPreferHexNumberFormat
                          && ((TCpu) Result).DestCompilerDesc != null) {
                        // Hex is applied per format family only when the compiler's hex prefix
                        // entry is not the string "no".
                        if (!"no"
                            .contentEquals(((TCpu) Result).DestCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX
                                .ordinal()])) {
                          ((TCpu) Result).HighNumFormat =
                              PEtypes.TNumberFormat.nfHEX;
                        }
                        if (!"no"
                            .contentEquals(((TCpu) Result).DestCompilerDesc.AsmPrefix[PEtypes.TNumberFormat.nfHEX
                                .ordinal()])) {
                          ((TCpu) Result).AsmAddrFormat =
                              PEtypes.TNumberFormat.nfHEX;
                          ((TCpu) Result).AsmDataFormat =
                              PEtypes.TNumberFormat.nfHEX;
                          ((TCpu) Result).AsmBitsFormat =
                              PEtypes.TNumberFormat.nfHEX;
                        }
                      }
                      // Compiler properties are checked only after setDestCompiler has run.
                      if (((TCpu) Result).CompilerProperties != null) {
                        ((TCpu) Result).CompilerProperties.checkGlobalValues(
                            true, false);
                      }
                    }
                  } finally {
                    Compilers.Destroy();
                  }
                }
                // With the hex preference on and no compiler chosen, all four formats become hex
                // unconditionally.
                if (Config.CnfPreferHexNumberFormat
                    && ((TCpu) Result).getDestCompiler().length() == 0) {
                  ((TCpu) Result).HighNumFormat =
                      PEtypes.TNumberFormat.nfHEX;
                  ((TCpu) Result).AsmAddrFormat =
                      PEtypes.TNumberFormat.nfHEX;
                  ((TCpu) Result).AsmDataFormat =
                      PEtypes.TNumberFormat.nfHEX;
                  ((TCpu) Result).AsmBitsFormat =
                      PEtypes.TNumberFormat.nfHEX;
                }
              } finally {
                Languages.Destroy();
              }
            }
            // Only when at least one CPU already exists, property, method and event items each get
            // test mode. Only the event pass is called with true, and the list is cleared between
            // passes so no item is processed twice.
            if (Config.CfgSetTestModeToAllComponents && getCpuCount() > 0) {
              ItmsList = TObjectList.create();
              try {
                (((TCpu) Result)).PropList.getAllItems(ItmsList, true);
                addComp_setTestModeToAllItems(Result, ItmsList, false);
                ItmsList.clear();
                ((TCpu) Result).MthdList.getAllItems(ItmsList, true);
                addComp_setTestModeToAllItems(Result, ItmsList, false);
                ItmsList.clear();
                ((TCpu) Result).EvntList.getAllItems(ItmsList, true);
                addComp_setTestModeToAllItems(Result, ItmsList, true);
              } finally {
                ItmsList.Destroy();
              }
            }
            // Template CPUs get their "_CpuTemplateInitialization" script after all settings above
            // are in place.
            if (BT == CompClsReg.TBeanType.ctCPUTEMPLATE) {
              Result.runChgScript(null,
                  "_CpuTemplateInitialization", "");
            }
          }
          else {
            // Non-CPU components are always enabled before being added, while a CPU is enabled
            // only when its model was initialised above.
            Result.setCompEnabled(true);
          }
          WasBeanTestDisabled = BeanTestDisabled;
          BeanTestDisabled = true;
          {
            try {
              addPrjItem(Result);
            } finally {
              BeanTestDisabled = WasBeanTestDisabled;
            }
          }
        } finally {
          // Errors stay disabled for the whole setup and registration, and are re-enabled even if
          // a step throws.
          Result.ErrorsDisabled = false;
        }
        prjChanged(new StringBuffer().append("Add component to project ")
            .append(Result.getNodeNameWithType()).toString());
        // Auto-connect, the peripheral device setting and variant switching apply only to
        // supported non-CPU components. CPUs and unsupported components take the else branch.
        if (AutoConnect && !(Result instanceof TCpu)
            && !(Result).isUnsupported()) {
          DoPrjCheck = false;
          // Template beans skip "BeanInitialization", here and in the else branch.
          if (!BeanTemplateLoaded) {
            Result.runChgScript(null, "BeanInitialization", "");
          }
          // A full project check is scheduled when auto-connect reports acrNONE for an enabled
          // component.
          if (autoconnectBean(Result, AutoConPrph.toString(), "", true) == PEtypes.TAutoConnectResult.acrNONE
              && Result.getCompEnabled()) {
            DoPrjCheck = true;
          }
          // In McuInit mode the "PeriphDevice" item is set to the requested peripheral only when
          // it differs and appears in the item's list of allowed values. That change also
          // schedules a project check.
          if (FPE_Sts.McuInit && AutoConPrph.length() != 0) {
            DevItm = (Result).PropList.findBySymbol("PeriphDevice");
            if (DevItm != null
                && !(new String(DevItm.getText()).contentEquals(AutoConPrph))
                && DevItm instanceof TPrphItem) {
              ResList = ((TPrphItem) DevItm).getItems();
              if (ResList.indexOf(AutoConPrph.toString()) >= 0) {
                DevItm.setText(AutoConPrph.toString());
                DoPrjCheck = true;
              }
              ResList.Destroy();
            }
          }
          // changePrphInitCompVariant may replace the bean object through BeanRef. The replacement
          // is then written back at the same list index, and checked on its own unless a full
          // project check follows.
          Ind = getFBeanList().indexOf(Result);
          if (Ind >= 0) {
            SYSTEM_PPOINTER BeanRef = new SYSTEM_PPOINTER(Result);
            ChangedVariant = changePrphInitCompVariant(BeanRef, true);
            Result = (TCompnt) BeanRef.getValUnchecked();
            if (ChangedVariant) {
              getFBeanList().put(Ind, Result);
              if (!(DoPrjCheck)) {
                Result.doBeanCheck(false, false, null);
              }
            }
          }
          // The auto-expand suppression is lifted before check() runs.
          FPE_Sts.Insp_DisableErrorGrupAutoExpand = false;
          if (DoPrjCheck) {
            check();
          }
        }
        else {
          if (!Result.isUnsupported()) {
            if (!(BeanTemplateLoaded)) {
              Result.runChgScript(null, 
                  "BeanInitialization", "");
            }
            FPE_Sts.Insp_DisableErrorGrupAutoExpand = false;
            if (Result.getCompEnabled()) {
              check();
            }
          }
        }
      } finally {
        // Clears the flag set for McuInit above and the auto-expand flag on every exit path,
        // including exceptions.
        if (FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect) {
          FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect = false;
        }
        FPE_Sts.Insp_DisableErrorGrupAutoExpand = false;
      }
      // In McuInit mode, non-template components get ISR names and interrupt priorities completed,
      // and all property groups are closed.
      if (FPE_Sts.McuInit) {
        if (!BeanTemplateLoaded) {          
          Result.autoCompleteIsrNamesAndIntPriors();
        }
        addComp_closeAllGroupsInList(Result.PropList);
      }
      // Runs after all initialisation, so the recorded values are the final ones.
      Result.rememberDisplayedItemValues();
      if (Result instanceof TCompnt) {
        initBeanInConfigurations(Result);
      }
      return Result;
    }
  }
  
  /**
   * Add project item to configurations...
   *
   * @param NodeData the node data
   * @param Enbl the enbl
   */
  public void addPrjItemToConfigurations(TPrjNode NodeData, boolean Enbl) {
    TConfiguration Cfg = null;
    TItemBoolList EnblList = null;
    int NumbId = 0, Ind = 0;
    
    // Walks the configurations from last to first. A configuration with no enable list for this
    // node type is skipped, and one that does not know the id yet gets it appended.
    NumbId = NodeData.getNumbId();
    Ind = getCnfgCount();
    while (Ind > 0) {
      Ind--;
      Cfg = getCnfg(Ind);
      EnblList = Cfg.getEnblList(NodeData.NodeType);
      if (EnblList != null) {
        if (EnblList.indexOfItemId(NumbId) < 0) {
          EnblList.add(NumbId, Enbl);
        }
        else {
          EnblList.setBoolAt(NumbId, Enbl);
        }
      }
    }
  }
  
  /**
   * Add project item.
   *
   * @param NodeData the node data
   */
  public void addPrjItem(TPrjNode NodeData) {
    boolean SelectCpuAsMain = false;
    
    // A null node is ignored.
    if (NodeData == null) {
      return;
    }
    SelectCpuAsMain = false;
    // An enabled CPU is disabled when a main CPU already exists outside draw mode, or when a
    // draw-mode candidate is already pending. Otherwise it is selected as main below.
    if (NodeData.NodeType == Cnfgrtns.TNodeType.ntCPU
        && ((TCompPred) NodeData).getCompEnabled()) {
      if (FMainCpu != null && !MainCpuForDraw || FWasMainCpuNotForDraw != null) {
        ((TCompPred) NodeData).setCompEnabled(false);
      }
      else {
        SelectCpuAsMain = true;
      }
    }
    switch (NodeData.NodeType) {
      case ntFOLDER:
        // Only user folders can be added; any other folder node raises an exception before any
        // list is changed.
        if (NodeData.NodeInfo.UserFldr) {
          getFUserFldrList().add(NodeData);
        }
        else {
          throw ExceptionDelphi.Create("Error in folder node");
        }
        break;
      case ntCONFIG:
        getFCnfgList().add(NodeData);
        break;
      case ntCPU:
        getFCpuList().add(NodeData);
        break;
      case ntBEAN:
        getFBeanList().add(NodeData);
        break;
      case ntUSER_PROG:
        getFUsrProgList().add(NodeData);
        break;
      case ntGEN_PROG:
        getFGenProgList().add(NodeData);
        break;
      case ntBEAN_PROG:
        getFBeanProgList().add(NodeData);
        break;
      case ntEXT_PROG:
        getFExtProgList().add(NodeData);
        break;
      case ntDOCS:
        getFDocsList().add(NodeData);
        break;
      // Any node type without a list fails an assertion.
      default:
        DelphiSystem.Assert(false,
            new StringBuffer().append("Unsupported node type ").append(
                NodeData.NodeType).toString());
        break;
    }
    // Outside draw mode the CPU becomes main and the package filter targets it. In draw mode it is
    // only remembered as the pending candidate.
    if (SelectCpuAsMain) {
      if (!(MainCpuForDraw)) {
        setMainCpu((TCpu) NodeData);
        ((TPackageFilter) FPE_Sts.PackageFilter).setTargetCpu((TCpu) NodeData);
      }
      else {
        FWasMainCpuNotForDraw = (TCpu) NodeData;
      }
    }
    else {
      // Enabled components that are not being made main call setActiveCpu, except in draw mode.
      if (NodeData instanceof TCompPred
          && ((TCompPred) NodeData).getCompEnabled() && !MainCpuForDraw) {
        ((TCompPred) NodeData).setActiveCpu();
      }
    }
    if (NodeData instanceof TCompnt) {
      processOneBeanInstance((TCompnt) NodeData);
    }
    // Configuration and folder nodes, and every node added while ProjectLoading is true, are not
    // registered in the configurations. Other nodes are registered with their current enabled
    // state.
    if (NodeData.NodeType == Cnfgrtns.TNodeType.ntCONFIG
        || NodeData.NodeType == Cnfgrtns.TNodeType.ntFOLDER || ProjectLoading) {
    }
    else {
      addPrjItemToConfigurations(NodeData, (NodeData).getEnabled());
    }
  }    
}
