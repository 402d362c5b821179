package com.lorridor.core.pe;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.utils.runtime.Masks;
import java.util.EnumSet;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class Config {
  public static TLanguageDesc Languages;
  public static Map<String, TSavedTemplDescr> componentTemplateDescriptions;
  public static Map<String, TSavedCpuDescr> processorTemplateDescriptions;
  public static int MaxNumOfNewBeans;
  public static TStringList KnownBeanList;
  public static TStringList CnfEnabledTools;
  static TStringList AutoRenameBeans = null;
  static TStringList AutoRenameTemplates = null;

  public static void loadPE_Config(final TPE_Sts PE_Sts) {
    TLanguageDesc LastLang = null;
    String Str = "";
    String DescStr = "";
    String DefSymb = "";
    StringBuffer CpuFamily = new StringBuffer();
    String CpuFamilyId = "";
    StringBuffer NewBean = new StringBuffer();
    String TmpStr = "";
    int PP = 0;
    int PEind = 0;
    boolean Success = false;
    freeLanguages();

    // Every CPU is marked absent first, so presence reflects only the files read in this call.
    for (CompClsReg.TCompEnum ForCE : EnumSet.range(CompClsReg.cpuFRST, CompClsReg.cpuLAST)) {
      CompClsReg.CompPresent[ForCE.ordinal()] = CompClsReg.TCompPresent.cpNO;
    }
    final TStringList CpuFamilyIds = new TStringList();
    TStringList PEcfgs = Idea2Text.findAllSysFiles(PE_Sts, "Config\\PE*.cfg", 63);
    final TLinePos Line = new TLinePos();
    try {
      PEind = PEcfgs.count();
      while (PEind > 0) {
        --PEind;
        TmpStr = PEcfgs.get(PEind);
        // Copy is 1-based, so starting at position 8 drops the first 7 characters, the length of
        // "Config\", leaving plain names such as "PE_AB12.cfg".
        PEcfgs.put(PEind, SYSTEM.Copy(TmpStr, 1 + "Config\\".length(), TmpStr.length()));
        if( !Utils_Files.extractFileExtWithoutDot(PEcfgs.get(PEind)).equalsIgnoreCase("cfg")) {
          PEcfgs.delete(PEind);
        }
      } // for PEind
      PEind = PEcfgs.indexOf("PE.cfg");
      if (PEind < 0) {
        throw ExceptionDelphi.Create("PE.cfg not found");
      }
      // the main PE.cfg is processed first
      PEcfgs.move(PEind, PEcfgs.count() - 1);

      PEind = PEcfgs.count();
      TStringList StrList = null;
      // The list is walked from the end, so PE.cfg, moved last, is read first, and the family
      // files follow in reverse list order.
      while (PEind > 0) {
        --PEind;
        TmpStr = PEcfgs.get(PEind);
        if (Utils_Text.beginsWith_CaseInsens(TmpStr, "PE_")) {
          CpuFamily.setLength(0);
          // The family is the text between "PE_" and the first dot. For "PE_AB12.cfg" the dot is
          // at index 7, so 4 characters from position 4 give "AB12". Names without the "PE_"
          // prefix get an empty family and are treated as the main configuration.
          CpuFamily.append(SYSTEM.Copy(TmpStr, 4, 1 + TmpStr.indexOf(".")- 4));
        } else {
          CpuFamily.setLength(0);
        }

        SYSTEM_PPOINTER strListRef = new SYSTEM_PPOINTER(StrList);
        Success = openPE_Config(CpuFamily.toString(), "*", strListRef, Line);
        StrList = (TStringList)strListRef.getValUnchecked();
        // A file that cannot be opened aborts the whole load, while errors inside a file are
        // caught below and end only that file.
        if (!Success)  throw ExceptionDelphi.Create("Error during reading PE configuration file");
        try {
          CpuFamilyIds.clear();
          if (CpuFamily.length() == 0) {
            CpuFamilyId = "*";
          } else {
            CpuFamilyId = Utils_StrList.loadString(StrList, Line, "CpuFamilies", "");
            if( CpuFamilyId.length() == 0)  CpuFamilyId = CpuFamily.toString();
          }
          // A family file registers options for the comma-separated families in its CpuFamilies
          // key, which defaults to the family from the file name. PE.cfg uses "*".
          CpuFamilyIds.setCommaText(CpuFamilyId);
          while (true) {
            Str = Utils_StrList.loadSection(StrList, Line);
            if (Str.equalsIgnoreCase("OPTIONS")) {
              loadPECfgOptions(CpuFamilyIds, StrList, Line);
              continue;
            }
            // Sections guarded by an empty CpuFamily are honoured only in the main file. In a PE_
            // family file they fall through to the unsupported-section log.
            if (CpuFamily.length() == 0 && Str.equalsIgnoreCase("LANGUAGE")) {
              DescStr = Utils_StrList.loadString(StrList, Line, "Description", "");
              DefSymb = Utils_StrList.loadString(StrList, Line, "Define", "");
              if (DescStr.length() != 0 && DefSymb.length() != 0) {
                // LastLang is local, so the first language read in this call becomes the new list
                // head. Entries lacking a description or a define symbol are skipped.
                if (LastLang == null) {
                  Config.Languages = new TLanguageDesc();
                  LastLang = Config.Languages;
                } else {
                  LastLang.Next = new TLanguageDesc();
                  LastLang = LastLang.Next;
                }
                LastLang.Next = null;
                LastLang.Description.setLength(0);
                LastLang.Description.append(DescStr);
                LastLang.DefineSym.setLength(0);
                LastLang.DefineSym.append(DefSymb);
              } // jazyk je OK
              continue;
            }
            if (Str.equalsIgnoreCase("UPDATES")) {
              // values are read but not used
              Utils_StrList.loadCorrectString(StrList, Line, "URL", "");
              Utils_StrList.loadCorrectString(StrList, Line, "LaunchURL", "");
              Utils_StrList.loadCorrectString(StrList, Line, "LastDateOfWebUpdate", "");
              continue;
            }
            if (CpuFamily.length() == 0 && Str.equalsIgnoreCase("EVALUATION")) {
              // section is ignored
              continue;
            }
            if (CpuFamily.length() == 0 && Str.equalsIgnoreCase("ENABLED-TOOLS")) {
              if (Config.CnfEnabledTools != null) {
                Config.CnfEnabledTools.clear();
              } else {
                Config.CnfEnabledTools = new TStringList();
              }
              while (true) {
                Str = Utils_StrList.loadString(StrList, Line, "Tool", "");
                if( Str.length() == 0)  break;
                Config.CnfEnabledTools.add(Str.toString());
              }
              continue;
            }
            if (Str.equalsIgnoreCase("CPUs")) {
              while (true) {
                if( Utils_StrList.isCorrectName(StrList, Line, "CPU") ) {
                  Str = Utils_StrList.loadString(StrList, Line, "CPU", "");
                  // PP is the 1-based position of ';', and everything from it on is dropped, so
                  // "ABC;note" gives "ABC".
                  PP = 1 + Str.indexOf(";");
                  if( PP > 0 )  Str = Str.substring(0, PP-1);
                  CompClsReg.TCompEnum CE = CompClsReg.findCpuByName(Str);
                  if (CE.isGeqThan(CompClsReg.cpuFRST) && CE.isLeqThan(CompClsReg.cpuLAST)) {
                    if (PEDebug.isFSLdebug() &&
                        (CompClsReg.CompPresent[CE.ordinal()] == CompClsReg.TCompPresent.cpYES) ) {
                      Utils_Console.logConsoleError_Internal("The following CPU is duplicated in several PE_*.cfg files: " + Str); //Do not localise, debug only
                    }
                    // A CPU listed in several files is reported only in debug mode.
                    CompClsReg.CompPresent[CE.ordinal()] = CompClsReg.TCompPresent.cpYES;
                  } else {
                    if( PEDebug.isFSLdebug() && (!
                        (("ASAR_MCU_CNF".contentEquals(Str)) || ("CAS_MCU_CNF".contentEquals(Str))) )
                         ) {
                      Utils_Console.logConsoleError_Internal("The following CPU is not supported in PE (CPU model), but it is listed in PE_*.cfg: " + Str); //Do not localise, debug only
                    }
                  }
                } else {
                  Str = ""; 
                  if( Utils_StrList.isCorrectName(StrList, Line, "DD_CPU") ) {
                    Str = Utils_StrList.loadString(StrList, Line, "DD_CPU", "");
                  } else if ( Utils_StrList.isCorrectName(StrList, Line, "CC_CPU") ) {
                    Str = Utils_StrList.loadString(StrList, Line, "CC_CPU", "");
                  }
                  // Any key other than CPU, DD_CPU or CC_CPU ends the CPUs section.
                  if( Str.length() == 0)  break;

                  // ':' takes priority over ';' as the separator, so "Foo : Bar" registers CPU
                  // "Foo" with class id "TBar".
                  PP = 1 + Str.indexOf(":");
                  if( PP <= 0 )  PP = 1 + Str.indexOf(";");
                  if( PP > 0 ) {
                    CompClsReg.registerDataDrivenCpu(SysUtils.Trim(SYSTEM.Copy(Str, 1, PP-1)),
                        "T" + SysUtils.Trim(SYSTEM.Copy(Str, PP+1, Str.length())));
                  } else {
                    Utils_Console.logConsole("Error in PE.cfg: Invalid **_CPU, does not contain valid class identifier: " + Str);
                  }
                }
              } // while;
              continue;
            }

            if (Str.equalsIgnoreCase("BEAN-RENAME")) {
              if( AutoRenameBeans == null ) AutoRenameBeans = new TStringList(0);
              AutoRenameBeans.setSorted( true );
              // The list is sorted with dupError, so repeating an old name in any later section or
              // file makes add fail, and the per-file catch then ends that file. Rename lists are
              // never cleared here, so entries from all files accumulate.
              AutoRenameBeans.duplicates = Classes.TDuplicates.dupError;
              while (true) {
                Utils_StrList.skipComments(StrList, Line, true);
                if (Line.L >= StrList.count()) {
                  break;
                }
                Str = StrList.getName(Line.L);
                NewBean.setLength(0);
                NewBean.append(StrList.getValue(Line.L));
                // An entry with an empty name or value ends the section.
                if (Str.length() == 0 || NewBean.length() == 0)  break;
                // The result is unused. The call only steps Line past the entry whose name and
                // value were read directly above.
                Utils_StrList.loadString(StrList, Line, Str, "");
                AutoRenameBeans.add(Str + "=" + NewBean);
              } // Renaming beans
              continue;
            }
            if (Str.equalsIgnoreCase("TEMPLATE-RENAME")) {
              if( AutoRenameTemplates == null ) AutoRenameTemplates = new TStringList(0);
              AutoRenameTemplates.setSorted( true );
              AutoRenameTemplates.duplicates = Classes.TDuplicates.dupError;
              while (true) {
                Utils_StrList.skipComments(StrList, Line, true);
                if (Line.L >= StrList.count()) {
                  break;
                }
                Str = StrList.getName(Line.L);
                NewBean.setLength(0);
                NewBean.append(StrList.getValue(Line.L));
                if (Str.length() == 0 || NewBean.length() == 0)  break;
                Utils_StrList.loadString(StrList, Line, Str, "");
                AutoRenameTemplates.add(Str + "=" + NewBean);
              } // Renaming templates
              continue;
            }
            if (CpuFamily.length() == 0 && (Str.toString()).equalsIgnoreCase("BeanList")) {
              // The current value is the default, so a later BeanList section without MaxNewBeans
              // keeps the earlier value.
              Config.MaxNumOfNewBeans = Utils_StrList.loadInt32(StrList, Line, "MaxNewBeans", Config.MaxNumOfNewBeans);
              Str = Utils_StrList.loadCorrectString(StrList, Line, "KnownBean", "");
              if (Str.length() != 0) {
                if (Config.KnownBeanList == null)  Config.KnownBeanList = new TStringList();
                Config.KnownBeanList.setSorted(true);
                Config.KnownBeanList.duplicates = Classes.TDuplicates.dupError;
                do {
                  Config.KnownBeanList.add(Str);
                  Str = Utils_StrList.loadCorrectString(StrList, Line, "KnownBean", "");
                } while (Str.length() != 0);
              }
              continue;
            }
            if (CpuFamily.length() == 0 && Str.toString().equalsIgnoreCase("Registration")) {
              // section is ignored
              continue;
            }
            //this is not supported section
            if ("_end_".contentEquals(Str) || (Str.length() == 0) ) break;
            if(PEDebug.isFSLdebug())
               Utils_Console.logConsoleError_Internal("Unsupported section in PE" + CpuFamily + ".CFG: \"" + Str + "\""); // Do not translate, debug only
          } // of while
        } catch(Exception e) {
          PEDebug.printStackTraceForDebug(e);
          Utils_Console.logConsoleError_Internal("Failed to load PE_" + CpuFamily + ".cfg"); // Do not translate, debug only
        }
        if ( StrList != null)  StrList.Destroy();
      } // of while PEind
    } finally {
      if ( PEcfgs != null )  PEcfgs.Destroy();
      CpuFamilyIds.Destroy();
      Line.Destroy();
    } // try
    
    // This runs only after every file is read, so all data-driven CPUs registered above are known.
    // It is skipped when PE.cfg is missing or a file fails to open.
    CompClsReg.enableLinkedDataDrivenComponentModels();
  }

  /**
   * Replaces an outdated component, CPU or template name in BeanType with its new name. Returns
   * true when the name already exists or was renamed to an existing one. On false, BeanType holds
   * its original name. Returns false when no rename list was loaded. CPU and component renames
   * share AutoRenameBeans.
   */
  public static boolean autoRenameBean(Types.TAutoRenameCompType ARB, StringBuffer BeanType) {

    boolean Result = false;
    int Ind = 0;
    boolean AnyChange = false;

    switch (ARB) {
      case arbBEAN: {

        if (Config.AutoRenameBeans == null)  break;
        Result = true;
        if (!existComponentMergedPrphInit(BeanType.toString())) {
          Ind = Config.AutoRenameBeans.findName(BeanType.toString());
          if (Ind >= 0) {
            BeanType.setLength(0);
            BeanType.append(Config.AutoRenameBeans.getValue(Ind));
            if (existComponentMergedPrphInit(BeanType.toString()) || existComponentTemplate(BeanType.toString())) {
        
            } else {
              // the new name is unknown, keep the original one
              BeanType.setLength(0);
              BeanType.append(Config.AutoRenameBeans.getName(Ind));
              Result = false;
            }
          } else {
            Result = false;
          }
        }
        break;
      }
      case arbCPU: {
        if (Config.AutoRenameBeans == null)  break;
        Result = true;
        if (!existProcessorComponent(BeanType.toString())) {
          Ind = Config.AutoRenameBeans.findName(BeanType.toString());
          if (Ind >= 0) {
            BeanType.setLength(0);
            BeanType.append(Config.AutoRenameBeans.getValue(Ind));
            if (existProcessorComponent(BeanType.toString())) {
        
            } else {
              BeanType.setLength(0);
              BeanType.append(Config.AutoRenameBeans.getName(Ind));
              Result = false;
            }
          } else {
            Result = false;
          }
        }
        break;
      }
      case arbBEANorCPU: {
        // The CPU rename is tried first, and an existing CPU name returns true without consulting
        // components.
        AnyChange = autoRenameBean(Types.TAutoRenameCompType.arbCPU, BeanType);
        if (AnyChange) {
          Result = true;
        } else {
          AnyChange = autoRenameBean(Types.TAutoRenameCompType.arbBEAN, BeanType);
          if (AnyChange)  Result = true;
        }
        break;
      }
      case arbTEMPLATE: {
        if (Config.AutoRenameTemplates == null) {
          break;
        }
        Result = true;
        // The current name is kept if it is any known template or a merged peripheral-init
        // component. A rename target, however, is accepted only if it is a component or processor
        // template.
        if (!(existComponentTemplate(BeanType.toString())) && !(existProcessorTemplate(BeanType.toString()))
                && !(existComponentMergedPrphInit(BeanType.toString()))) {
          Ind = Config.AutoRenameTemplates.findName(BeanType.toString());
          if (Ind >= 0) {
            BeanType.setLength(0);
            BeanType.append(Config.AutoRenameTemplates.getValue(Ind));
            if ((existComponentTemplate(BeanType.toString())) || (existProcessorTemplate(BeanType.toString()))) {
        
            } else {
              BeanType.setLength(0);
              BeanType.append(Config.AutoRenameTemplates.getName(Ind));
              Result = false;
            }
          } else {
            Result = false;
          }
        }
        break;
      }
    }//end switch

    return Result;
  } // of Config.autoRenameBean

  // Reads the template header into Descr and returns its (possibly renamed) base device.
  public static String loadBeanTemplateHeader(final TPE_Sts PE_Sts, TAbstractStorage Strg, boolean Cpu, TSavedTemplDescr Descr, boolean LoadComment) {

    String Result = "";
    String Sect = "";
    String Cat = "";
    ISavedCompDescr BeanDescr = null;

    Sect = Strg.loadSection();
    // Only a "_TEMPLATE_" or "Template" header section is accepted; anything else aborts loading.
    if(!("_TEMPLATE_".contentEquals(Sect)) && !("Template".contentEquals(Sect))) throw ExceptionDelphi.Create("Template file configuration error - invalid header");
    assert Descr != null;
    Descr.setAuthor(Strg.loadString("Author", ""));
    Descr.setDescription(Strg.loadString("Description", ""));
    Strg.loadCorrectString("Version", "");
    Descr.setIcon(Strg.loadString("Icon", ""));
    Descr.setForSharingOnly(Strg.loadCorrectBoolean("OnlyForInheritanceSharing", false));
    Descr.setContainsPrphSettingsForCpu(Strg.loadString("PrphSettings4Cpu", ""));
    Cat = Strg.loadString("Category", "");
    // Legacy category names are mapped to their current form.
    if( "CPU Internal Peripherals-Peripheral Initialization Beans".contentEquals(Cat) ) {
      Cat = "CPU Internal Peripherals-Peripheral Initialization";
    } else if("SW-User Beans".contentEquals(Cat)) {
      Cat = "SW-User Components";
    }
    // A category containing "-Motorola-" trips the assertion and is dropped.
    if( (1+Cat.indexOf("-Motorola-")) > 0 ) {
      DelphiSystem.Assert(false, "Text \"Motorola\" found in the component category");
      Cat = "";
    }
    if( Cat.length() != 0)  Descr.addCategoriesItem(Cat);
    Descr.PrphMode.setLength(0);
    Descr.PrphMode.append(Strg.loadString("PrphMode", ""));
    Descr.setShortcut(Strg.loadString("Shortcut", ""));
    // The value read earlier is the default, so a missing second occurrence keeps it.
    Descr.setForSharingOnly(Strg.loadCorrectBoolean("OnlyForInheritanceSharing", Descr.isForSharingOnly()));
    // For string storage the base device is the name of the next section. Other storages take
    // BeanType from BeanState, falling back to Name.
    if(Strg instanceof TStringsStorage) {
      Descr.setBaseDevice(Strg.loadSection());
    } else {
      if (!Strg.loadCorrectSection("BeanState")) {
        throw ExceptionDelphi.Create("Template file configuration error - BeanState not found");
      }
      Descr.setBaseDevice(Strg.loadString("BeanType", ""));
      if (Descr.getBaseDevice().length() == 0)  Descr.setBaseDevice(Strg.loadString("Name", ""));
    }

    //autorename
    StringBuffer compBaseDevice = new StringBuffer(Descr.getBaseDevice());
    if( Cpu ) {
      autoRenameBean(Types.TAutoRenameCompType.arbCPU, compBaseDevice);
      Descr.setBaseDevice(compBaseDevice.toString());
    } else {
      autoRenameBean(Types.TAutoRenameCompType.arbBEAN, compBaseDevice);
      Descr.setBaseDevice(compBaseDevice.toString());
      BeanDescr = getComponentDescription(Descr.getBaseDevice());
      if( (BeanDescr != null) && (BeanDescr.getPrphInitCompVariants()!= null) ) {
        if( BeanDescr.getPrphInitCompVariants().count() > 0 ) {
          // A component with peripheral-init variants may resolve to a variant for the target CPU,
          // and that name is then renamed again.
          CompVariants.findPrphInitCompVariant(PE_Sts.TgtCpu, "*", compBaseDevice, Descr, true);
          autoRenameBean(Types.TAutoRenameCompType.arbBEAN, compBaseDevice);
          Descr.setBaseDevice(compBaseDevice.toString());
        }
      }
    }
    // The result is the base device after all renames.
    Result = Descr.getBaseDevice();
    // Comment is always allocated, even when LoadComment is false.
    if (Descr.Comment == null) {
      Descr.Comment = new TStringList();
    }
    if (LoadComment) {
      Strg.loadText("Comment", Descr.Comment);
    }
    // A template without its own category inherits the categories of its base CPU or component.
    if( Descr.getCategories().count() == 0 ) {
      if( Cpu ) {
        TSavedCpuDescr cpuDescr = getProcessorComponentDescription(Descr.getBaseDevice());
        if (cpuDescr != null) {
          Descr.getCategories().assign(cpuDescr.getCategories());
        }
      } else {
        BeanDescr = getComponentDescription(Descr.getBaseDevice());
        if (BeanDescr != null) {
          Descr.getCategories().assign(BeanDescr.getCategories());
        }
      }
    }
    
    return Result;
  }// of Config.loadBeanTemplateHeader

  /**
   * Sorts the templates whose base device equals BaseDevice (case-sensitive) into Authorised, when
   * the author matches the mask ByAuthor, or into Other. Other must not be null; when Authorised
   * is null, author matches also go to Other. A PrphSettings4Cpu of "*" accepts any template.
   * Otherwise the template's value must equal it, or be empty while WithoutPrphSettings is set.
   */
  public static void findTemplates(String BaseDevice, String ByAuthor, String PrphSettings4Cpu, boolean CpuTemplate,
          boolean WithoutPrphSettings, TStringList Authorised, TStringList Other) {
    ISavedCompDescr templDescr = null;

    Map<String, ? extends TSavedTemplDescr> templList = null;
    String templName = "";

    if (CpuTemplate) {
      templList = Config.processorTemplateDescriptions;
    } else {
      templList = Config.componentTemplateDescriptions;
    }

    for (Map.Entry<String, ? extends TSavedTemplDescr> templateEntry : templList.entrySet()) {
      templName = templateEntry.getKey();
      templDescr = templateEntry.getValue();
      // descriptions not loaded yet are loaded on demand
      if (templDescr == null) {
        if (CpuTemplate) {
          templDescr = getProcessorTemplateDescription(templName);
        } else {
          templDescr = getComponentTemplateDescription(templName);
        }
      }

      if ((templDescr == null) || !(templDescr.getBaseDevice().contentEquals(BaseDevice))) {
        continue;
      }

      if (templName.length() == 0) {
        continue;
      }

      if (!"*".contentEquals(PrphSettings4Cpu)) {
        if (!(PrphSettings4Cpu.contentEquals(templDescr.getContainsPrphSettingsForCpu())
                || ((templDescr.getContainsPrphSettingsForCpu().length() == 0) && WithoutPrphSettings))) {
          continue;
        }
      }

      // An empty ByAuthor sends every match to Other.
      if (ByAuthor.length() != 0) {
        if (Masks.MatchesMask(templDescr.getAuthor(), ByAuthor)) {
          if (Authorised != null) {
            Authorised.addObject(templName, templDescr);
            continue;
          }
        }
      }
      Other.addObject(templName, templDescr);
    }
  }// of findTemplates

}
