package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TInitCodeItem;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.util.List;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TProject extends IPEProject
{
    public TPE_Sts              FPE_Sts;
    protected TCpu              FMainCpu;

    private static int skipPragmasAndConditionalsBefore(TStringList UserFile, int LN)
    {
        int nestedIf = 0;           // variable for detecting a InCodeConditialDirective inside active InCodeConditialDirective interval
        int lineNumBeforeIf = -1;   // variable for detecting a InCodeConditialDirective inside active InCodeConditialDirective interval
        // Outputs required by matchLineWithInternSntx. Their contents are not read here.
        StringBuffer _MDir = new StringBuffer();
        StringBuffer _Mod = new StringBuffer();
        StringBuffer _Mtd = new StringBuffer();
        String prevLineStr;

        // search up for pragma's a Preprocessor directives
        while (LN > 0)
        {
            prevLineStr = UserFile.get(LN-1);
            if (SimpleSyntax.matchLineWithInternSntx(prevLineStr, " #endif #S#", _MDir, _Mod, _Mtd, false, true))
            {
                nestedIf++;
                // we are not inside some InCodeConditialDirective interval - store this line number
                if (nestedIf == 1) lineNumBeforeIf = LN;
            }
            else if (SimpleSyntax.matchLineWithInternSntx(prevLineStr, " #elif #S#", _MDir, _Mod, _Mtd, false, true)                       ||
                SimpleSyntax.matchLineWithInternSntx(prevLineStr, " #else #S#", _MDir, _Mod, _Mtd, false, true))
            {
                if (nestedIf == 0) return LN;    // break loop - this is not part of user generated InCodeConditialDirective
                //else skip: ignore inside TCompilerDesc.InCodeConditialDirectives
            }
            else if (SimpleSyntax.matchLineWithInternSntx(prevLineStr, " #if #S#", _MDir, _Mod, _Mtd, false, true))
            {
                // An #if with no pending #endif means LN sits inside a conditional that also holds
                // other code, so that #if is not taken.
                nestedIf--;
                if (nestedIf < 0) return LN;    // break loop - this is not part of user generated InCodeConditialDirective
            }
            else if (!SimpleSyntax.matchLineWithInternSntx(prevLineStr, " #pragma #S#", _MDir, _Mod, _Mtd, false, true))
            {
                // Ordinary code inside an #endif...#if block means it is not a pure guard. Fall
                // back to the line just below its #endif, dropping the partly scanned block.
                if (nestedIf > 0) return lineNumBeforeIf;     // break loop - this is not part of user generated InCodeConditialDirective
                else return LN;     // break loop - this is not part of user generated InCodeConditialDirective
            }
            LN--;
        }

        return LN;
    }

    /**
     * Line range of one event handler in the user file. implContains stays icERROR until a search
     * succeeds.
     */
    class FoundCodeRecord
    {
        FoundCodeRecord(){ implContains = PE_Compiler.TImplContains.icERROR; }
        int firstLineNum;
        int declarationLineNum;
        int lastLineNum;
        PE_Compiler.TImplContains implContains;
    }

    // intrfc  = use Interface Syntax, not Implementation Syntax
    // Module  = module of the event
    // EvntStr = event name
    // Syntax  = event declaration syntax
    private FoundCodeRecord findAnsiCEventCodeEx(TStringList UserFile, boolean intrfc, String Module, String EvntStr, String Syntax)
    {
        // Returns null when the declaration is not found or, in implementation mode, the end of
        // the body cannot be located.
        StringBuffer _FoundEventName = new StringBuffer();
        FoundCodeRecord result = new FoundCodeRecord();

        result.declarationLineNum = findEventCode(UserFile, Module, EvntStr, Syntax, 0, _FoundEventName);
        if (result.declarationLineNum < 0) return null;
        result.firstLineNum = result.declarationLineNum;
        result.lastLineNum = result.declarationLineNum;

        // Interface mode covers only the declaration line. Implementation mode extends to the end
        // of the body.
        if (!intrfc){
            SYSTEM_PLONGINT refLastLineNum = new SYSTEM_PLONGINT(result.lastLineNum);
            result.implContains = PE_Compiler.findEndOfAnsiCImplementation(UserFile, refLastLineNum);
            if (result.implContains == PE_Compiler.TImplContains.icERROR) return null;
            result.lastLineNum = refLastLineNum.val;
        }else {
            result.implContains = PE_Compiler.TImplContains.icNOTHING;
        }
        result.lastLineNum = skipPragmasAndConditionalsAfter(UserFile,result.lastLineNum);
        result.firstLineNum = skipPragmasAndConditionalsBefore(UserFile,result.firstLineNum);

        // event name with space before and after, or at the end of line
        String eventNameWithSpaces = new StringBuilder().append(" ").append(EvntStr).append(" ").toString();         // with spaces
        // For EvntStr "OnEnd" these are " OnEnd " and " OnEnd". The name must follow a space, so a
        // name that starts a trimmed line never counts.
        String eventNameWithLeadingSpace = new StringBuilder().append(" ").append(EvntStr).toString();              // leading space

        int End_Line;
        //skipping comments
        if (intrfc && (result.lastLineNum+1 < UserFile.count()) && SysUtils.Trim(UserFile.get(result.lastLineNum+1)).startsWith("/*"))
        {
            End_Line = result.lastLineNum +1;
            boolean eventNameInTheComment = false;
            do{
                String lineStr = SysUtils.Trim(UserFile.get(End_Line));
                if (lineStr.isEmpty())
                {
                    eventNameInTheComment = false;
                    break;
                }
                // event name with spaces
                if (lineStr.indexOf(eventNameWithSpaces) > 0) {eventNameInTheComment = true;}
                // event name with leading space
                if (lineStr.endsWith(eventNameWithLeadingSpace)) {eventNameInTheComment = true;}
                // The name checks come before the end test, so a one-line comment is still
                // searched.
                if (lineStr.endsWith("*/"))
                {
                    break;    //end of comment
                }
            }while ((++End_Line < UserFile.count()));

            // comment not terminated before end of file
            if (End_Line >= UserFile.count()) End_Line = result.lastLineNum;

            // An unterminated comment has reset End_Line to lastLineNum, so the range does not
            // grow.
            if (eventNameInTheComment) { result.lastLineNum = End_Line; }
        }

        if (result.firstLineNum <= 0) return result; // declaration in first line of file

        int start_Line = result.firstLineNum-1;
        while (start_Line >= 0 && SysUtils.Trim(UserFile.get(start_Line)).endsWith("*/"))
        {
            boolean eventNameInTheComment = false;
            do{
                String lineStr = SysUtils.Trim(UserFile.get(start_Line));
                if (lineStr.isEmpty()) { eventNameInTheComment=false; start_Line=-1; break;}
                // event name with spaces
                if (lineStr.indexOf(eventNameWithSpaces) > 0) {eventNameInTheComment = true;}
                // event name with leading space
                if (lineStr.endsWith(eventNameWithLeadingSpace)) {eventNameInTheComment = true;}
                if (lineStr.startsWith("/*"))
                {
                    break;    //end of comment
                }
                if (lineStr.contains("/*"))
                { // code before the comment start
                    eventNameInTheComment=false;
                    start_Line=-1;
                    break;
                }
            }while ((--start_Line >= 0));

            if (start_Line < 0) break;   // no further comment belonging to the event

            if (eventNameInTheComment)
            {
                result.firstLineNum = start_Line;
            }
            start_Line--;
        }
        return result;
    }

    /**
     * First phase: each generated name that differs from its current one is replaced in UserFile
     * by a temporary project identifier. These are keyed by list index (I<n>-, R<n>-) or by event
     * symbol, and smartRename_renameCompToNew rebuilds exactly the same ones. The init code and
     * ISR lists must not be reordered between the two phases.
     */
    protected void smartRename_renameCompToTmp(TCompnt Bean, TStringList UserFile, TStringList ChangesDescr, boolean RenameISRsInThisEvntModul,
                                      TStringList DoNotRenameIdentifiers, TCompilerDesc CurCompilerDesc, SYSTEM_PBOOLEAN Result)
    {
        TCompnt InhrBean;
        boolean AnyChangeForTheBean;
        int InitInd = 0;
        int GenInd = 0;
        TInitCodeItem InitItm = null;
        TEvntName ISRItm = null;
        String ISR_Name = "";

        AnyChangeForTheBean = false;
        InhrBean = null;

        if (!Bean.getGenerated() || !Bean.isEnabled()) return;

        // InitializationCode list
        InitInd = Bean.InitCodeItmsList.count();
        while (InitInd > 0){
            InitInd--;
            InitItm = (TInitCodeItem) Bean.InitCodeItmsList.get(InitInd);
            // An empty generated name means nothing was generated for this item.
            if (InitItm.FGeneratedName.length() == 0) continue;
            if (new String(InitItm.FGeneratedName).contentEquals(InitItm.getRealCodeId())) continue;

            if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, InitItm.FGeneratedName.toString(),
                    Bean.projectIdentStr(new StringBuilder().append("I").append(String.valueOf(InitInd)).append("-").toString()),
                    CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0)
            {
                AnyChangeForTheBean = true;
            }
        }

        // Event list
        List<TEvntItem> eventList = Bean.getAllEventItems(true);
        for (TEvntItem evntItm : eventList)
        {

            if (!Bean.getEventGenerated(evntItm.getEventOrigName()) || !evntItm.isInEventModule()) continue;
            String evntGenName = Bean.getGenEventName(evntItm.getEventOrigName());
            if (evntGenName.length() == 0) continue;
            if (evntItm.getRoutineName().contentEquals(evntGenName)) continue;

            if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, evntGenName,
                    Bean.projectIdentStr(new StringBuilder().append("PEx_Evnt__").append(evntItm.getSymbol()).append("-").toString()),
                    CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0)
            {
                AnyChangeForTheBean = true;
            }
        }

        // Interrupt vectors list
        if (RenameISRsInThisEvntModul){
            int isrInd = Bean.ISR_ItemsList.count();
            while (isrInd > 0){
                isrInd--;
                ISRItm = (TEvntName) Bean.ISR_ItemsList.get(isrInd);
                if (!ISRItm.isServiceRoutineGenerated()) continue;
                GenInd = Bean.GenISRs.indexOfName(ISRItm.getSymbol());
                if (GenInd < 0) continue;
                ISR_Name = Bean.GenISRs.getValue(GenInd);
                if (ISR_Name.contentEquals(ISRItm.getTextValue())) continue;
                if (ISR_Name.length() == 0) continue;

                if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, ISR_Name,
                        Bean.projectIdentStr(new StringBuilder().append("R").append(String.valueOf(isrInd)).append("-").toString()),
                        CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0)
                {
                    AnyChangeForTheBean = true;
                }
            }
        }

        if ( !Bean.getGenCompName().equals(Bean.getCompName()) &&
              Bean.getGenCompName().length() != 0)
        {
          if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, Bean.getGenCompName(),
              Bean.projectIdentStr("BEAN"),
              CurCompilerDesc.ModuleSeparator.charAt(0), true, CurCompilerDesc) > 0)
          {
            AnyChangeForTheBean = true;
          }
        }

        // Result is only ever set to true, so it accumulates across beans and recursive calls.
        if (AnyChangeForTheBean){
            Result.val = true;
            // ChangesDescr may be null in this phase.
            if (ChangesDescr!=null && !Bean.getGenCompName().equals(Bean.getCompName()))
            {
               ChangesDescr.add(new StringBuilder().append("  > component renamed: ").append(Bean.getGenCompName()).append(" -> ").append(Bean.getCompName()).toString());
            }
        }

        // scan inherited components
        InhrBean = Bean;
        // Visits the inherited components. The loop ends only when getNext_Compnt returns Bean
        // again.
        do{
              InhrBean = Bean.getNext_Compnt(InhrBean);
              if (InhrBean == Bean) break;
              smartRename_renameCompToTmp(InhrBean,
                                          UserFile,
                                          ChangesDescr,
                                          RenameISRsInThisEvntModul,
                                          DoNotRenameIdentifiers,
                                          CurCompilerDesc,
                                          Result);
        }while(true);
    }

    /**
     * Second phase: maps each temporary identifier to the current name. A non-empty
     * CommonSyntaxDecl replaces each event's own declaration when searching for an existing
     * handler. ChangesDescr must not be null whenever a rename succeeds.
     */
    protected void smartRename_renameCompToNew(TCompnt Bean, TStringList UserFile, TStringList ChangesDescr, String FileName,
                                               boolean RenameISRsInThisEvntModul, TStringList DoNotRenameIdentifiers,
                                               TCompilerDesc CurCompilerDesc, StringBuffer CommonSyntaxDecl,
                                               SYSTEM_PBOOLEAN Result)
    {
        int InitInd = 0;
        int GenInd = 0;
        TInitCodeItem InitItm = null;
        TEvntName ISRItm = null;
        StringBuffer SyntaxDecl = new StringBuffer();
        StringBuffer _FoundEventName = new StringBuffer();
        int tmpI = 0;
        StringBuffer ISR_Name = new StringBuffer();
        TCompnt InhrBean;

        InhrBean = null;

        if (!Bean.getGenerated() || !Bean.isEnabled()) return;

        if (!Bean.getGenCompName().equals(Bean.getCompName()))
          PE_Compiler.renameSymbol(UserFile, null, Bean.projectIdentStr("BEAN"), Bean.getCompName(),
                                   CurCompilerDesc.ModuleSeparator.charAt(0), true, CurCompilerDesc);

        // Event list
        List<TEvntItem> eventList = Bean.getAllEventItems(true);
        for (TEvntItem evntItm : eventList) {
            if (!Bean.getEventGenerated(evntItm.getEventOrigName()) || !evntItm.isInEventModule()) continue;
            String evntGenName = Bean.getGenEventName(evntItm.getEventOrigName());
            if (evntItm.getRoutineName().contentEquals(evntGenName)) continue;

            if (CommonSyntaxDecl.length() == 0) {
                SyntaxDecl.setLength(0);
                SyntaxDecl.append(evntItm.getDeclaration());
            } else {
                SyntaxDecl.setLength(0);
                SyntaxDecl.append(CommonSyntaxDecl);
            }
            SimpleSyntax.spacesIntoSyntax(SyntaxDecl);

            tmpI = findEventCode(UserFile, Bean.getEventModule(),evntItm.getRoutineName(),
                    SyntaxDecl.toString(), 0, _FoundEventName);

            // A handler with the new routine name already exists. The temporary identifier is
            // turned back into the generated name and a warning is raised instead of creating a
            // second handler of that name.
            if (tmpI >= 0) {
                // event already exists
                if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers,
                        Bean.projectIdentStr(new StringBuilder().append("PEx_Evnt__").append(evntItm.getSymbol()).append("-").toString()),
                        evntGenName, CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0) {
                    Bean.addError(PEtypes.TErrorType.errWARN,new StringBuilder().append("Cannot rename event handler \"").append(evntGenName).append("\" in file \"").append(SysUtils.ExtractFileName(FileName)).append("\", because \"").append(evntItm.getRoutineName()).append("\" already exists.").toString());
                }

            } else {
                if (PE_Compiler.renameSymbol(UserFile, null,
                        Bean.projectIdentStr(new StringBuilder().append("PEx_Evnt__").append(evntItm.getSymbol()).append("-").toString()),
                        evntItm.getRoutineName(), CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0) {

                    ChangesDescr.add(new StringBuilder().append("  > event handler renamed: ").append(evntGenName).append(" -> ").append(evntItm.getRoutineName()).toString());
                }
            }
        }

        // Interrupt vectors list
        if (RenameISRsInThisEvntModul)
        {
          int isrIndex = Bean.ISR_ItemsList.count();
          while (isrIndex > 0)
          {
              isrIndex--;
              ISRItm = (TEvntName) Bean.ISR_ItemsList.get(isrIndex);
              if (!ISRItm.isServiceRoutineGenerated()) continue;
              GenInd = Bean.GenISRs.indexOfName(ISRItm.getSymbol());
              if (GenInd < 0) continue;
              ISR_Name.setLength(0);
              ISR_Name.append(Bean.GenISRs.getValue(GenInd));
              if (ISR_Name.toString().contentEquals(ISRItm.getText())) continue;
              if (ISR_Name.length() == 0) continue;

              if (PE_Compiler.renameSymbol(UserFile, null,
                  Bean.projectIdentStr(new StringBuilder().append("R").append(String.valueOf(isrIndex)).append("-").toString()),
                  ISRItm.getTextValue(), CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0)
              {
                  ChangesDescr.add(new StringBuilder().append("  > ISR handler renamed: ").append(ISR_Name).append(" -> ").append(ISRItm.getTextValue()).toString());
                  // In this phase only ISR renames set Result.
                  Result.val = true;
              }
          }
        }

        // InitializationCode list
        InitInd = Bean.InitCodeItmsList.count();
        while (InitInd > 0){
            InitInd--;
            InitItm = (TInitCodeItem) Bean.InitCodeItmsList.get(InitInd);
            if (InitItm.FGeneratedName.length() == 0) continue;
            if (new String(InitItm.FGeneratedName).contentEquals(InitItm.getRealCodeId())) continue;

            if (PE_Compiler.renameSymbol(UserFile, null,
                Bean.projectIdentStr(new StringBuilder().append("I").append(String.valueOf(InitInd)).append("-").toString()),
                InitItm.getRealCodeId(), CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0)
            {
                ChangesDescr.add(new StringBuilder().append("  > Init Code renamed: ").append(InitItm.FGeneratedName).append(" -> ").append(InitItm.getRealCodeId()).toString());
            }
        }

        // scan inherited components
        InhrBean = Bean;
        do{
              InhrBean = Bean.getNext_Compnt(InhrBean);
              if (InhrBean == Bean) break;
              // Each call gets its own copy of CommonSyntaxDecl.
              smartRename_renameCompToNew(InhrBean,
                                          UserFile,
                                          ChangesDescr,
                                          FileName,
                                          RenameISRsInThisEvntModul,
                                          DoNotRenameIdentifiers,
                                          CurCompilerDesc,
                                          new StringBuffer().append(CommonSyntaxDecl),
                                          Result);
        }while(true);
    }

    /**
     * Renames identifiers in UserFile to follow renamed components, events, ISRs, init code,
     * project name and CPU derivative. Every old name becomes a temporary identifier before any
     * new name is written. A new name that equals another item's old name is therefore not caught
     * by a later rename. Returns true when something was renamed.
     */
    protected boolean smartRename(boolean  Intrfc, TStringList UserFile, TStringList ChangesDescr,
                                  String FileName, boolean RenameISRsInThisEvntModul)
    {
        boolean Result = false;
        int Ind;
        TStringList DoNotRenameIdentifiers;
        TCompilerDesc CurCompilerDesc;
        String CommonSyntaxDecl = "";

        Result = false;
        CurCompilerDesc = FPE_Sts.DestCompilerDesc;  // get current compiler desc

        // The interface file matches handlers by the event header syntax, the implementation file
        // by the code declaration syntax.
        if (Intrfc){
            CommonSyntaxDecl = String.valueOf(CurCompilerDesc.EventHeader);
        }else{
            CommonSyntaxDecl = String.valueOf(CurCompilerDesc.EventCodeDecl);
        }

        DoNotRenameIdentifiers = new TStringList();
        // Generated names of all generated components, passed to renameSymbol in the first phase
        // and for the project and derivative renames.
        for (Ind = getFBeanList().count(); Ind-->0; )
        {
          if (getBean(Ind).getGenerated()) DoNotRenameIdentifiers.add(getBean(Ind).getGenCompName());
        }

        //Rename Component Props and Events to temporary names
        for ( Ind = getFBeanList().count(); Ind-->0; )
        {
          // The callee sets the flag through SYSTEM_PBOOLEAN, and it is read back after each call.
          SYSTEM_PBOOLEAN resultRef0 = new SYSTEM_PBOOLEAN(Result);
          smartRename_renameCompToTmp(
                            getBean(Ind),
                            UserFile,
                            ChangesDescr,
                            RenameISRsInThisEvntModul,
                            DoNotRenameIdentifiers,
                            CurCompilerDesc,
                            resultRef0);
          Result = resultRef0.val;
        }
        // The main CPU is handled after all components, in both phases.
        SYSTEM_PBOOLEAN resultRef1 = new SYSTEM_PBOOLEAN(Result);
        smartRename_renameCompToTmp(
                            FMainCpu,
                            UserFile,
                            ChangesDescr,
                            RenameISRsInThisEvntModul,
                            DoNotRenameIdentifiers,
                            CurCompilerDesc,
                            resultRef1);
        Result = resultRef1.val;

        // Project name and derivative are renamed directly, without a temporary name, between the
        // two phases and with no module separator.
        if ((FPE_Sts.GenProjectName.length() != 0)
                && !new String(FPE_Sts.GenProjectName).contentEquals(FPE_Sts.ProjectName))
        {
          if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, FPE_Sts.GenProjectName.toString(),
                                       FPE_Sts.ProjectName.toString(),
                                       (char)0, true, CurCompilerDesc) > 0)
          {
              ChangesDescr.add(new StringBuilder().append("  > project name changed: ").append(FPE_Sts.GenProjectName).append(" -> ").append(FPE_Sts.ProjectName).toString());
              Result = true;
          }
        }

        if (FPE_Sts.GenCpuDerivative.length() != 0 &&
           !new String(FPE_Sts.GenCpuDerivative).contentEquals(FMainCpu.getCpuVariant()))
        {
             if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, FPE_Sts.GenCpuDerivative.toString(),
                                          FMainCpu.getCpuVariant(),
                                          (char)0, true, CurCompilerDesc) > 0)
             {
                   ChangesDescr.add(new StringBuilder().append("  > derivative renamed: ").append(FPE_Sts.GenCpuDerivative).append(" -> ").append(FMainCpu.getCpuVariant()).toString());
                   Result = true;
             }
        }

        for ( Ind = getFBeanList().count(); Ind-->0; )
        {
          SYSTEM_PBOOLEAN resultRef2 = new SYSTEM_PBOOLEAN(Result);
          smartRename_renameCompToNew(
                            getBean(Ind),
                            UserFile,
                            ChangesDescr,
                            FileName,
                            RenameISRsInThisEvntModul,
                            DoNotRenameIdentifiers,
                            CurCompilerDesc,
                            new StringBuffer().append(CommonSyntaxDecl),
                            resultRef2);
          Result = resultRef2.val;
        }
        SYSTEM_PBOOLEAN resultRef3 = new SYSTEM_PBOOLEAN(Result);
        smartRename_renameCompToNew(
                             FMainCpu,
                             UserFile,
                             ChangesDescr,
                             FileName,
                             RenameISRsInThisEvntModul,
                             DoNotRenameIdentifiers,
                             CurCompilerDesc,
                             new StringBuffer().append(CommonSyntaxDecl),
                             resultRef3);
        Result = resultRef3.val;

        DoNotRenameIdentifiers.Destroy();
        return Result;
    }

    /**
     * Finds the UserFile line matching an embed-code boundary in OrigFile, using the longest of up
     * to three original lines as anchor. Returns -1 when none is found.
     */
    protected int findEndOfEmbedCode(TExtraFile.TExtraFileType FindType, int ECstartInUser, int OrigLinePos,
                                     TStringList UserFile, TStringList OrigFile, StringBuffer LongestOrigLineStr,
                                     SYSTEM_PLONGINT ULineOffset)
    {
        int Result = 0;
        String TmpOrigLineStr = "";
        int ThreeLineIndex, ULineOfset;

        LongestOrigLineStr.setLength(0);
        ULineOfset = 0;

        // pick the longest of up to three original lines as the search anchor
        for (ThreeLineIndex = 0; ThreeLineIndex <= 2; ThreeLineIndex++){
            // Stops at the file edge, so fewer than three lines may be compared.
            if (OrigLinePos < 0 || OrigLinePos >= OrigFile.count()) break;

            TmpOrigLineStr = OrigFile.get(OrigLinePos);
            // Strictly longer only, so among equally long lines the one nearest OrigLinePos wins.
            // Empty lines never become the anchor, and if all are empty the result is -1.
            if (TmpOrigLineStr.length() > LongestOrigLineStr.length()){
                LongestOrigLineStr.setLength(0);
                LongestOrigLineStr.append(TmpOrigLineStr);
                // ULineOfset maps the anchor's match back to the wanted line. For example, without
                // PRIOR_TO, with OrigLinePos 10 and line 9 the longest (index 1), the offset is 2,
                // so a match at user line 40 returns 42, one past the counterpart of line 10. With
                // PRIOR_TO and line 12 the longest (index 2), the offset is -2, so a match at 50
                // returns 48.
                if (FindType == TExtraFile.TExtraFileType.extraEMBED_PRIOR_TO){
                    ULineOfset = -ThreeLineIndex;
                }else{
                    ULineOfset = ThreeLineIndex+1;
                }
            }
            if (FindType == TExtraFile.TExtraFileType.extraEMBED_PRIOR_TO){
                OrigLinePos++;
            }else{
                OrigLinePos--;
            }
        }

        if (LongestOrigLineStr.length() != 0){
            if (ECstartInUser >= 0){
                // A start position is only allowed for PRIOR_TO, and the search then runs forward
                // from it. Otherwise the first match anywhere in the file is used.
                DelphiSystem.Assert((FindType == TExtraFile.TExtraFileType.extraEMBED_PRIOR_TO),"findEndOfEmbedCode: FindType = extraEMBED_PRIOR_TO");
                for (Result=ECstartInUser;Result<UserFile.count();Result++){
                    // Lines must match exactly, whitespace included.
                    if (UserFile.get(Result).contentEquals(LongestOrigLineStr)){
                        break;
                    }
                }
                if (Result >= UserFile.count()){
                    Result = -1;
                }
            }else
            {
                Result = UserFile.indexOf(LongestOrigLineStr.toString());
            }
            if (Result >= 0){
                Result += ULineOfset;
            }
        }else{
            Result = -1;
        }
        return Result;
    }

}
