package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TProject extends IPEProject
{
  private boolean fInsideCheckFamilyOwners;
  public TPE_Sts FPE_Sts;
  protected TCpu FMainCpu;
  public boolean MainCpuForDraw;

  public void updateCpuSignals(boolean ResetAndSetSigs)
  {
    // The transaction is opened only when the pin functional properties model is supported, and
    // the finally block closes it under the same test, so both checks must stay identical.
    if (FMainCpu != null && FMainCpu.isPinFunctionalPropertiesModelSupported())
      FMainCpu.startResChangingTransaction();
    // The previous flag value is restored afterwards rather than cleared, so a nested call leaves
    // an enclosing call's setting intact.
    boolean wasInsideCheckFamilyOwners = fInsideCheckFamilyOwners;
    try
    {
      fInsideCheckFamilyOwners = true;
      if (ResetAndSetSigs)
      {
        Collection<TCpuOtherConnections> trueSigList = FPE_Sts.signalDeviceList;
        Collection<TCpuOtherConnections> tmpSigList = new ArrayList<TCpuOtherConnections>();
        tmpSigList.add(FPE_Sts.USER_device);
        try
        {
          // While the other devices reset, the status list holds only USER_device. The finally
          // block restores the real list even if a reset throws.
          FPE_Sts.signalDeviceList = tmpSigList;
          for (TCpuOtherConnections signalDevice : trueSigList)
            if (signalDevice != FPE_Sts.USER_device)
              signalDevice.resetRes();
        } finally {
          FPE_Sts.signalDeviceList = trueSigList;
        }
      }
      for (TCpuOtherConnections signalDevice : FPE_Sts.signalDeviceList)
        if (signalDevice != FPE_Sts.USER_device)
          signalDevice.clear();
      // Pins are connected, and signals set again, only for a main CPU that is not held for
      // drawing. setConnectedPins runs before any setRes.
      if ((FMainCpu != null) && ! MainCpuForDraw)
      {
        FMainCpu.setConnectedPins();
        if (ResetAndSetSigs)
          for (TCpuOtherConnections signalDevice : FPE_Sts.signalDeviceList)
            if (signalDevice != FPE_Sts.USER_device)
              signalDevice.setRes();
      }
    }
    finally
    {
      if (FMainCpu != null && FMainCpu.isPinFunctionalPropertiesModelSupported())
        FMainCpu.finalizeResChangingTransaction();

      // The flag is restored before checkFamilyOwners, so the final check runs under the caller's
      // setting.
      fInsideCheckFamilyOwners = wasInsideCheckFamilyOwners;
      checkFamilyOwners();
    }
  }

  public void setCpuLookup(boolean ResetAndSetSigs)
  {
    if (FPE_Sts.SetCpuLookupDisabled)
      return;
    updateCpuSignals(ResetAndSetSigs);
    // checkFamilyOwners runs here a second time, since updateCpuSignals already calls it in its
    // finally block.
    checkFamilyOwners();
  }

  /**
   * Non-empty text is written and its file name and age are recorded. Empty text deletes the file
   * and resets the name, with age -1.
   */
  protected void saveExtProject_saveProject(TStringList ProjectTxt,
      String NAME, String Ext)
  {
    if (ProjectTxt.count() > 0)
    {
      FPE_Sts.ExtProjectFileName.setLength(0);
      FPE_Sts.ExtProjectFileName.append(getProjectPathWithoutExt());
      FPE_Sts.ExtProjectFileName.append(Ext);
      Idea2Text.saveToFile(FPE_Sts, ProjectTxt,
          FPE_Sts.ExtProjectFileName.toString());
      FPE_Sts.ExtProjectFileAge =
          Idea2Text.prjFileGetAge(FPE_Sts,
              FPE_Sts.ExtProjectFileName.toString());
    }
    else
    {
      Idea2Text.deletePrjFile(FPE_Sts,
          getProjectPathWithoutExt() + Ext);
      FPE_Sts.ExtProjectFileName.setLength(0);
      FPE_Sts.ExtProjectFileAge = -1;
    }
  }

  public void saveExtProject(TStringList ProjectTxt)
  {
    String NAME = "";
    StringBuffer Ext = new StringBuffer();
    StringBuffer LastProjectName = new StringBuffer();
    String SectSntx = "";
    String FileSntx = "";
    StringBuffer FilePath = new StringBuffer();
    StringBuffer FileName = new StringBuffer();
    StringBuffer SectName = new StringBuffer();
    StringBuffer _Dir = new StringBuffer();
    StringBuffer _Mtd = new StringBuffer();
    TStringList LastProject = null;
    int OLine = 0, Line = 0;
    boolean InsideSect = false , NewInsideSect = false, InsideOutSect = false;
    boolean PrjNameChanged = false;
    TStringList PrjUpdSectNames = null;
    int WordPos = 0;
    TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
    boolean Matches = false;
    NAME = getProjectPathWithoutExt();
    Ext.setLength(0);
    Ext.append('.');
    Ext.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extPROJECT));
    // Compilers that do not update the project file get the file rewritten whole. Otherwise new
    // lines are merged into an existing project file.
    if (CurCompilerDesc.UpdateProjectFile)
    {
      PrjUpdSectNames = CurCompilerDesc.ProjectUpdateSectionNames;
      PrjNameChanged = false;
      // The last generated project file takes priority. A case-insensitive name difference from
      // the current project marks a rename.
      if (Idea2Text.prjFileExists(FPE_Sts, new StringBuffer()
          .append(FPE_Sts.GenProjectDirectory)
          .append(FPE_Sts.GenProjectName).append(Ext)
          .toString()))
      {
        LastProjectName.setLength(0);
        LastProjectName.append(FPE_Sts.GenProjectDirectory);
        LastProjectName.append(FPE_Sts.GenProjectName);
        LastProjectName.append(Ext);
        PrjNameChanged = !FPE_Sts.GenProjectName
            .toString().equalsIgnoreCase(
                FPE_Sts.ProjectName.toString());
      }
      else if (!Idea2Text.prjFileExists(FPE_Sts,
          getProjectPathWithoutExt() + Ext))
      {
        saveExtProject_saveProject(ProjectTxt, NAME, Ext.toString());
       return;
      }
      else
      {
          LastProjectName.setLength(0);
          LastProjectName.append(getProjectPathWithoutExt());
          LastProjectName.append(Ext);
      }
      // With empty text in merge mode, the file is neither written nor deleted.
      if (ProjectTxt.count() > 0)
      {
        LastProject = new TStringList();
        try
        {
          Idea2Text.loadFromPrjFile(FPE_Sts, LastProject,
              LastProjectName.toString());
          // The backup name keeps the extension, e.g. "Prj.mcp" gives "Prj.mcp.bup".
          Idea2Text.saveToFile(FPE_Sts, LastProject, LastProjectName + ".bup");
          Line = 0;
          SectSntx = CurCompilerDesc.ProjectSectionSyntax+"";
          FileSntx = CurCompilerDesc.ProjectFileSyntax+"";
          // Without section syntax, every new line counts as inside. OLine starts at the end, so
          // lines are appended unless file lines are removed below.
          InsideSect = SectSntx.length() == 0;
          OLine = LastProject.count();
          {
            if ((SectSntx.length() == 0)
                && (FileSntx.length() != 0))
            {
              // Without sections, drop all file lines of the old project; new ones go where the first one was
              Line = 0;
              while (Line < LastProject.count())
              {
                Matches = SimpleSyntax.matchLineWithInternSntx(
                    LastProject.get(Line),
                    FileSntx,
                    FilePath, FileName, _Mtd, false, true);

                if (Matches)
                {
                  if (Line < OLine)
                    OLine = Line;
                  LastProject.delete(Line);
                }
                else
                  Line++;
              }
            }
            // A replaced line is rechecked without advancing. This ends only because the new name
            // differs from the old one ignoring case, as PrjNameChanged guarantees.
            if (PrjNameChanged
                && (CurCompilerDesc.RenameProjectSyntax.length() != 0))
            {
              Line = 0;
              while (Line < LastProject.count())
              {
                Matches = SimpleSyntax.matchLineWithInternSntx(
                    LastProject.get(Line),
                    CurCompilerDesc.RenameProjectSyntax+"",
                    FilePath, FileName, _Mtd, false, true);

                if (Matches
                    && (FileName.toString().equalsIgnoreCase(FPE_Sts.GenProjectName.toString())))
                {
                  // WordPos is 1-based for SYSTEM.Copy. For "a Old b" with old name "Old", WordPos
                  // is 3, and the line becomes "a " + new name + " b".
                  WordPos = 1 + LastProject.get(Line).indexOf(
                      FileName.toString());
                  LastProject
                      .put(
                          Line,
                          new StringBuffer()
                              .append(
                                  SYSTEM.Copy(LastProject.get(Line),
                                      1, WordPos - 1))
                              .append(FPE_Sts.ProjectName)
                              .append(
                                  SYSTEM
                                      .Copy(
                                          LastProject.get(Line),
                                          WordPos
                                              + FPE_Sts.GenProjectName
                                              .length(),
                                          LastProject.get(Line)
                                          .length()))
                                          .toString());
                }
                else
                  Line++;
              }
            }
                // Lines before the first section header are skipped when section syntax exists,
                // because InsideSect starts false.
                Line = 0;
                while (Line < ProjectTxt.count())
                {
                  if (SectSntx.length() != 0)
                  {
                    Matches = SimpleSyntax.matchLineWithInternSntx(
                        ProjectTxt.get(Line),
                        SectSntx, _Dir, SectName, _Mtd, false, true);
                    if (Matches)
                    {
                      // An empty update-name list means every section is updated.
                      NewInsideSect = ((PrjUpdSectNames.count() == 0) || (PrjUpdSectNames
                          .indexOf(SectName.toString()) >= 0));
                      if ((!InsideSect && NewInsideSect))
                      {
                        // On entering an updated section from a non-updated one, the old project
                        // loses the first run of consecutive updated sections. OLine stays where
                        // that run began, so new lines replace it in place.
                        if (SectSntx.length() != 0)
                        {
                          // Remove the updated sections from the old project
                          OLine = 0;
                          InsideOutSect = false;
                          while (OLine < LastProject.count())
                          {
                            Matches = SimpleSyntax.matchLineWithInternSntx(
                                LastProject.get(OLine),
                                SectSntx, _Dir, SectName,
                                _Mtd, false, true);

                            if ((SectSntx.length() != 0)
                                && Matches)
                            {
                              NewInsideSect =
                                  ((PrjUpdSectNames
                                      .count() == 0) ||
                                      (PrjUpdSectNames
                                          .indexOf(
                                              SectName
                                              .toString()) >= 0));
                              // Removal stops at the first non-updated section after an updated
                              // one. Later updated sections stay.
                              if (InsideOutSect
                                  && !NewInsideSect)
                                break;
                              InsideOutSect =
                                  NewInsideSect;
                            }
                            if (InsideOutSect)
                              LastProject
                              .delete(OLine);
                            else
                              OLine++;
                          }
                        }
                        InsideSect = true;
                      }
                      else
                        InsideSect = NewInsideSect;
                    }
                  }
                  if ((SectSntx.length() != 0) && InsideSect)
                  {
                      // OLine advances after each insert to keep the new lines in their original
                      // order.
                      LastProject.insert(
                        OLine, ProjectTxt.get(Line));
                    OLine++;
                  }
                  else if (InsideSect)
                  {
                    Matches = SimpleSyntax
                        .matchLineWithInternSntx(
                            ProjectTxt.get(Line),
                            FileSntx,
                            FilePath,
                            FileName, _Mtd, false, true);
                    if (Matches)
                    {
                      LastProject.insert(
                        OLine, ProjectTxt.get(Line));
                      OLine++;
                    }
                  }
                  Line++;
                }
          }
          // The merged result goes to the current project path, not to LastProjectName, so a
          // renamed project is saved under its new name.
          FPE_Sts.ExtProjectFileName.setLength(0);
          FPE_Sts.ExtProjectFileName.append(getProjectPathWithoutExt());
          FPE_Sts.ExtProjectFileName.append(Ext);
          Idea2Text.saveToFile(FPE_Sts, LastProject, FPE_Sts.ExtProjectFileName.toString());
          FPE_Sts.ExtProjectFileAge =
              Idea2Text.prjFileGetAge(FPE_Sts,
                  FPE_Sts.ExtProjectFileName.toString());
        }
        finally
        {
          LastProject.Destroy();
        }
      }
    }
    else
    {
      saveExtProject_saveProject(ProjectTxt, NAME, Ext.toString());
    }
  }

  /**
   * Names are padded to 24 columns to line up the arrows, e.g. "SIG" gets 21 spaces. Longer names
   * are not cut.
   */
  private static void generateSignals_addLine(String LName, String PName,
      TStringList StrList)
    {
      StringBuilder lNameSB = new StringBuilder(LName);
      while (lNameSB.length() < 24) lNameSB.append(' ');
      StrList.add(lNameSB.toString()+" => "+PName);
    }

    private String generateSignals_pinNum(String PinName)
    {
        int Ind = FPE_Sts.TgtCpu.getPinNum(PinName);
        // Only positive pin numbers are shown. Otherwise nothing is appended.
        if (Ind > 0)
          return " [" + String.valueOf(Ind) + "]";
        return "";
    }

    protected void generateSignals()
    {
      if (FPE_Sts.McuInit)
        return;
      boolean AnySig = false;
      int Ind = 0, PinAllocated = 0;
      TStringList StrList = null, PinList = null, SigList = null;
      TCompnt Bean = null;
      String relFileName = FPE_Sts.DestDocuDirectory.toString() +
        FPE_Sts.ProjectName.toString() +
        "_SIGNALS" + '.' + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC);
        // CPUs with the pins model get no signal file. Any old one is deleted and the recorded
        // name cleared.
        if (FPE_Sts.TgtCpu != null && FPE_Sts.TgtCpu.isPinsModelSupported())
        {
          Idea2Text.deletePrjFile(FPE_Sts, relFileName);
          FPE_Sts.GenSignalListFileName = "";
          return;
        }
      StrList = new TStringList();
      PinList = new TStringList();
      SigList = new TStringList();
      try
      {
        // Two passes run: allocated pins first (1), then the rest (0). Each pass visits beans from
        // last to first.
        for (PinAllocated = 1; PinAllocated >= 0; PinAllocated--)
          for (Ind = getFBeanList().count() - 1; Ind >= 0; Ind--)
          {
            Bean = (TCompnt)getFBeanList().get(Ind);
            if (Bean.isEnabled())
              Bean.generateSignals(PinAllocated == 1, PinList, SigList);
          }
        StrList.add("=================================================================");
        StrList.add("THIS FILE WAS GENERATED BY \"Processor Expert " +
            Config.getProductVersionSuffixLong(FPE_Sts) + "\".");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd, HH:mm");
        StrList.add("Project \"" + FPE_Sts.ProjectName + "\", " +
            format.format(Calendar.getInstance().getTime()) +
            ", # CodeGen: " + String.valueOf(getCodeGenReference()));
        StrList.add("DO NOT MODIFY IT.");
        AnySig = PinList.count() > 0;
        if (AnySig)
        {
          PinList.duplicates = Classes.TDuplicates.dupIgnore;
          SigList.duplicates = Classes.TDuplicates.dupIgnore;
          PinList.sort();
          SigList.sort();
        }
        else
        {
          StrList.add("-----------------------------------------------------------------");
          StrList.add("There is no signal defined in this project.");
          StrList.add(" Hint: Signals may be defined in the Inspector (advanced or expert view)");
        }
        StrList.add("=================================================================");
        StrList.add("");
        StrList.add("=================================================================");
        StrList.add(" SIGNAL LIST");
        StrList.add("-----------------------------------------------------------------");
        StrList.add("SIGNAL-NAME [DIR]        => PIN-NAME [PIN-NUMBER]");
        StrList.add("-----------------------------------------------------------------");
        for (Ind = 0; Ind <= SigList.count() - 1; Ind++)
        {
          // SigList and PinList entries are name=value pairs: signal=pin and pin=signal
          // respectively.
          String PinName = SigList.getValue(Ind);
          generateSignals_addLine(SigList.getName(Ind), PinName + generateSignals_pinNum(PinName), StrList);
        }
        StrList.add("=================================================================");
        StrList.add("");
        StrList.add("");
        StrList.add("=================================================================");
        StrList.add(" PIN LIST");
        StrList.add("-----------------------------------------------------------------");
        StrList.add("PIN-NAME [PIN-NUM]       => SIGNAL-NAME [DIRECTION]");
        StrList.add("-----------------------------------------------------------------");
        for (Ind = 0; Ind <= PinList.count() - 1; Ind++)
        {
          String PinName = PinList.getName(Ind);
          generateSignals_addLine(PinName + generateSignals_pinNum(PinName), PinList.getValue(Ind), StrList);
        }
        StrList.add("=================================================================");
        StrList.add("");
        FPE_Sts.GenSignalListFileName = relFileName;
        Idea2Text.saveToFileIfDiff(FPE_Sts, StrList, FPE_Sts.GenSignalListFileName, true, false);
        addGeneratedDoc(FPE_Sts.GenSignalListFileName);
      } finally {
        PinList.Destroy();
        SigList.Destroy();
        StrList.Destroy();
      }
    }

    public TCpu getTargetProcessor()
  {
    return FMainCpu;
  }

    protected void getEventModules_addEventModsFromBean(TStringList Events,
        TCompnt Bean, SYSTEM_PBOOLEAN AnyISR)
    {
      TInspItem Itm = null;
      if (Bean.PropList != null)
      {
        // Beans from enabled inherited items are visited first, deepest last, so their event
        // modules are added before this bean's.
        int Ind = Bean.InhrItmsList.count();
        while (--Ind >= 0)
        {
          Itm = (TInspItem) Bean.InhrItmsList.get(Ind);
          if ((Itm instanceof TInhrItem) && Itm.isEnabled() && (((TInhrItem) Itm).getBean() != null))
            getEventModules_addEventModsFromBean(Events, ((TInhrItem) Itm).getBean(), AnyISR);
        }
      }
      if (Bean.anyEventSelected(true))
        Events.add(Bean.getEventModule());
      // AnyISR latches. Once true, no further ISR lists are fetched.
      if (!AnyISR.val && FPE_Sts.GenerateISRs && !FPE_Sts.McuInit)
      {
        List<TEvntName> isrItems = Bean.getISRsItems();
        AnyISR.val = (isrItems != null && isrItems.size() > 0);
      }
    }

    public TStringList getEventModules()
    {
      TStringList Result = new TStringList();
      boolean AnyISR = false;
      int Ind = 0;
      TCompnt Bean = null;
      try
      {
        // The list is sorted and ignores duplicates, so each event module appears once.
        Result.setSorted(true);
        Result.duplicates = Classes.TDuplicates.dupIgnore;
        // Ind counts down from the bean count. Pre-decrement visits beans count-1..0, then -1
        // selects the main CPU. The next pass sees Ind < 0 and stops. With 3 beans the order is 2,
        // 1, 0, CPU.
        Ind = getBeanCount();
        while (true)
        {
          if (Ind < 0)
          {
            // The CPU event module is added for ISRs even if the CPU selected no events itself.
            if (AnyISR && (FMainCpu != null))
            {
              Result.add(FMainCpu.getEventModule());
            }
            break;
          }
          if (--Ind < 0)
          {
            Bean = FMainCpu;
          }
          else
          {
            Bean = getBean(Ind);
          }
          if (Bean != null && Bean.getCompEnabled())
          {
            SYSTEM_PBOOLEAN ref0_AnyISR = new SYSTEM_PBOOLEAN(AnyISR);
            getEventModules_addEventModsFromBean(Result, Bean, ref0_AnyISR);
            AnyISR = ref0_AnyISR.val;
          }
        }
      }
      catch (Exception _e)
      {
        PEDebug.printStackTraceForDebug(_e);
        // The partial list is freed before rethrowing, so callers get no result to free.
        Result.Destroy();
        throw ExceptionDelphi.Create(_e.getMessage());
      }
      return Result;
    }

  protected void getGeneratedFiles_addIncludeFiles(TStringList result)
  {
    String headerExt = "."
        + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
    // The scan runs backwards over the original entries only. Headers appended at the end lie
    // above Ind and are not revisited.
    int Ind = result.count();
    while (--Ind >= 0)
    {
      String fileName =
          SysUtilsReplacement.extractFilePath(result.get(Ind)) +
          Utils_Files.extractFileNameOnly(result.get(Ind)) +
          headerExt;
      // The same file name with the header extension is added when it exists. Entries that already
      // are that header, compared ignoring case, are skipped.
      if (!fileName.equalsIgnoreCase(result.get(Ind)) && Idea2Text.prjFileExists(FPE_Sts,fileName))
      	result.add(fileName);
    }
  }
}
