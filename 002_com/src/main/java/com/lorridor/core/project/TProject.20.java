package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TProject extends IPEProject
 {
   public TPE_Sts FPE_Sts;


//######################
  //// Smart Embed-Code

    protected int smartEmbedCode(
         String ModuleName,      //< User module name (only in Err messages)
         TStringList UserFile,   //< User module code
         TStringList OrigFile,   //< last generated user module code
         TStringList EmbedCodes, //< List of modified codes
         TStringList ChangesDescr)//< [out] Descriptions of the embedded changes
    {//Return value: bit 1 is set when some embedded code was modified, bit 2 on error.
      int Result = 0;
      int LineOfECinUsrFile = 0;
      int EndOfECinUsrFile = 0;
      int ULineOfset = 0;
      int NumEmbedLines = 0;
      int OfsLine = 0;
      int LineOfECinOrig = 0;
      String EC_LastLine = "";
      String EC_Id = "";
      StringBuffer OrigLineStr = new StringBuffer();
      StringBuffer matchBuf1 = new StringBuffer();
      StringBuffer matchBuf2 = new StringBuffer();
      StringBuffer matchBuf3 = new StringBuffer();

      TStringList Embed_Code = null;
      TExtraFile EC_ExtraFile = null;
      boolean Modified = false;
      boolean Matches = false;
      int ECInd = 0;

        if ((EmbedCodes == null) || (EmbedCodes.count() == 0) || (UserFile == null) || (OrigFile == null)) //nothing to do
        {
          return 2;
        }

      ECInd = EmbedCodes.count();
      while (ECInd>0)
      {
        ECInd--;
        EC_Id = EmbedCodes.getName(ECInd);
        EC_ExtraFile = (TExtraFile)EmbedCodes.getObject(ECInd);

    // 1. Locate Embed-Code in the User Module
     // 1a. search the Embed-Code in the user module (a found line is stored negated)
      for (LineOfECinUsrFile = 0; LineOfECinUsrFile < UserFile.count(); LineOfECinUsrFile++) {
        // indexOf returns -1 when the id is absent, so "1 + indexOf > 0" is a contains test.
        if (1 + UserFile.get(LineOfECinUsrFile).indexOf(EC_Id) > 0) {
          LineOfECinUsrFile = -LineOfECinUsrFile;
          break;
        }
      }
      if ((LineOfECinUsrFile < 0) && (!EC_ExtraFile.embedAlwaysUpdate))
      {//nothing to do
        continue;
      }

      Embed_Code = EC_ExtraFile.Content;
      NumEmbedLines = Embed_Code.count();
      if (LineOfECinUsrFile < 0)
      {//Found a Smart-Embed-Code in the user module.
     // 1b. move to the first line of the Embed-Code
        for (OfsLine = 0; OfsLine<NumEmbedLines; OfsLine++)
        {
          if (1 + Embed_Code.get(OfsLine).indexOf(EC_Id) > 0) {
            // The id may sit on an inner line of the Embed-Code, so step back by its offset to
            // reach the first line. Example: the id is on user line 40 and is the third Embed-Code
            // line (OfsLine 2), so the block starts at line 38.
            LineOfECinUsrFile = (-LineOfECinUsrFile) - OfsLine;
            break;
          }
        }
     //Find End of the Embed-Code contained on UserFile using the last line of the "Embed-Code" string list.
      EC_LastLine = Embed_Code.get(NumEmbedLines-1);
      // The last line is used as an end marker only when it carries the id and does not also
      // appear earlier in the Embed-Code.
      if (1 + EC_LastLine.indexOf(EC_Id) > 0 && (Embed_Code.indexOf(EC_LastLine) == NumEmbedLines-1)) {
        EndOfECinUsrFile = UserFile.indexOf(EC_LastLine);
      } else {
        EndOfECinUsrFile = -1;
      }
        if (EndOfECinUsrFile < LineOfECinUsrFile)//find
        {
         // The value of the entry is the Embed-Code's line in the original module, defaulting to
         // 0. Adding the content length gives the first original line after the block, which
         // serves as the synchronization mark.
         LineOfECinOrig = SysUtils.StrToIntDef(EmbedCodes.getValue(ECInd), 0) + EC_ExtraFile.Content.count();
         if (LineOfECinOrig >= OrigFile.count())  //end of file is reached => Embed-Code does not exists on the User Module.
         {
           EndOfECinUsrFile = -1;
         } else //find line
         {
          SYSTEM_PLONGINT ulineOfsetRef = new SYSTEM_PLONGINT(ULineOfset);
          // findEndOfEmbedCode gives the user line after the block; subtracting 1 makes it the
          // block's last line.
          EndOfECinUsrFile = findEndOfEmbedCode(TExtraFile.TExtraFileType.extraEMBED_PRIOR_TO,  //find line in origLines
              LineOfECinUsrFile, //where start update
              LineOfECinOrig,    //here a Tag is located (hint where the Ass. code starts/ends)
              UserFile, OrigFile, OrigLineStr, ulineOfsetRef) - 1;
          ULineOfset = ulineOfsetRef.val;
        }
      }

      if (EndOfECinUsrFile < LineOfECinUsrFile)//not found -> up to the end of the user module
      {
          EndOfECinUsrFile = UserFile.count()-1;
      }

        //Compare the Embed-Code with the User Module lines
        OfsLine = 0;
        Modified = false;
        // This scan stops right after the first user line equal to the last Embed-Code line.
        // OfsLine is then the number of user lines that belong to the old block.
        while (LineOfECinUsrFile + OfsLine <= EndOfECinUsrFile)
        {
          if ((OfsLine >= NumEmbedLines) || (!Embed_Code.get(OfsLine).contentEquals(UserFile.get(LineOfECinUsrFile + OfsLine))))
          {
            Modified = true;
          }
          if ( UserFile.get(LineOfECinUsrFile + OfsLine).contentEquals(EC_LastLine))
          {//User module lines contains whole Embed-Code, the end of Embed-Code written too
            OfsLine++;
            break;
          }
          OfsLine++;//next lines of Embed-Code
        }
      // If the user module holds fewer lines than the Embed-Code, the block is incomplete and
      // counts as modified.
      if (OfsLine < NumEmbedLines) Modified = true;
      if (!Modified)
      {//Embed-Code matches the User Module Embed-Code and the end was reached.
         continue;//nothing to do -> check next Embed-Code
      }

      if (LineOfECinUsrFile + OfsLine <= UserFile.count() )
      {//Delete existing Embed-Code lines from the User Module
           // Deleting at the same index OfsLine times removes the whole old block, because each
           // delete shifts the following lines up.
           for (;OfsLine >0; OfsLine--)
           {
             UserFile.delete(LineOfECinUsrFile);//Delete Embed-Code from the User Module
           }
        Result |= 1;
      }
      }
      else
      {//Embed-Code not found in the user module: locate the insertion point using the original module
        LineOfECinOrig = SysUtils.StrToIntDef(EmbedCodes.getValue(ECInd), 0);
        // PRIOR_TO code is anchored by the original line that follows it. Other kinds are anchored
        // by the line before it.
        if (EC_ExtraFile.extraFileType == TExtraFile.TExtraFileType.extraEMBED_PRIOR_TO)
        {
          LineOfECinOrig += EC_ExtraFile.Content.count();
        } else
        {
          LineOfECinOrig--;
        }
        if (LineOfECinOrig >= OrigFile.count())
        {//end of the original module -> append
          LineOfECinUsrFile = UserFile.count();
        } else if (LineOfECinOrig == 0)
        {
          LineOfECinUsrFile = 0;
        } else
        {
          SYSTEM_PLONGINT ulineOfsetRef = new SYSTEM_PLONGINT(ULineOfset);
          LineOfECinUsrFile = findEndOfEmbedCode(EC_ExtraFile.extraFileType, -1, LineOfECinOrig,
              UserFile, OrigFile, OrigLineStr, ulineOfsetRef);
          ULineOfset = ulineOfsetRef.val;
          // When the mark is the end of main and it is missing, the scan goes upward for the last
          // main definition. Its closing brace is then replaced by the mark line.
          if (LineOfECinUsrFile < 0 && 1 + OrigLineStr.indexOf("End of main routine") > 0)
          {//mark not found: put it in place of the closing brace of main()
            LineOfECinUsrFile = UserFile.count();
            while (LineOfECinUsrFile > 0)
            {
              LineOfECinUsrFile--;
              Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(LineOfECinUsrFile),
                  " void main ( void ) ", matchBuf1, matchBuf2, matchBuf3, false, true);
              if (!Matches)
              {
                Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(LineOfECinUsrFile),
                    " void main ( void ) { ", matchBuf1, matchBuf2, matchBuf3, false, true);
              }
              if (Matches)
              {
                SYSTEM_PLONGINT lineRef = new SYSTEM_PLONGINT(LineOfECinUsrFile);
                PE_Compiler.TImplContains tmpIC = PE_Compiler.findEndOfAnsiCImplementation(UserFile, lineRef);
                LineOfECinUsrFile = lineRef.val;
                if (tmpIC != PE_Compiler.TImplContains.icERROR
                    && "}".contentEquals(SysUtils.Trim(UserFile.get(LineOfECinUsrFile))))
                {
                  UserFile.put(LineOfECinUsrFile, OrigLineStr.toString());
                  LineOfECinUsrFile += ULineOfset;
                  break;
                }
                // Setting -1 also ends the scan, so only the lowest main definition is tried.
                LineOfECinUsrFile = -1;
              }
            }
          }
          // A result of 0 is also treated as a failure here. The Embed-Code is then skipped and
          // bit 2 is set.
          if (LineOfECinUsrFile <= 0)
          {
            EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprERR_TYPE,
                                     InfoWin.zprERR_BUTTONS,
                                     "Cannot update code \""+EC_Id+"\" in the module "+ModuleName+
                                     ", because synchronization marks not found. The following line is missing:\r"+
                                     OrigLineStr);
            Result |= 2;
            continue;
          }
        }
      }
      //write new lines
      if (NumEmbedLines > 0) Result |= 1;
      // Inserting from the last line to the first at one index keeps the original order. Example:
      // A, B and C inserted at line 5 end up as A, B, C on lines 5 to 7.
      for (OfsLine = NumEmbedLines; OfsLine > 0; OfsLine--) { //Add generated Embed-Code to the User Module
        UserFile.insert(LineOfECinUsrFile, Embed_Code.get(OfsLine-1));
      }
      if (EC_ExtraFile.messageIfEmbed.length() != 0) {
        // ChangesDescr must not be null whenever messageIfEmbed is non-empty.
        ChangesDescr.add("  > "+EC_ExtraFile.messageIfEmbed);
      }
      if (EC_ExtraFile.messageIfEmbed.length() != 0) //messages
      {
          EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprWARN_TYPE,
                                   InfoWin.zprWARN_BUTTONS,
                                   EC_ExtraFile.messageIfEmbed+
                                   " (in the module "+ModuleName+")");
      }
    }
    return Result;
  }

  protected int updateUserModuleAnsiCComment_findBegComment(TStringList Module) {
    int Result = 0;
    if (!Module.get(0).startsWith("/*")) {
      throw ExceptionDelphi.Create("start comment at the beggining not found");
    }
    while (1 + Module.get(Result).indexOf("*/") <= 0) {
      Result++;
    }
    if (!"*/".contentEquals(SYSTEM.Copy(Module.get(Result), Module.get(Result).length()-1, 2))) {
      throw ExceptionDelphi.Create("end comment at the beggining not found");
    }
    return Result;
  }

  protected int updateUserModuleAnsiCComment_findEndComment(TStringList Module) {
    int Result = Module.count()-1;
    while (SysUtils.Trim(Module.get(Result)).length() == 0) {
      Result--;
    }
    if (!"*/".contentEquals(SYSTEM.Copy(Module.get(Result), Module.get(Result).length()-1, 2))) {
      throw ExceptionDelphi.Create("end comment at the end not found");
    }
    while (1 + Module.get(Result).indexOf("/*") <= 0) {
      Result--;
    }
    if (!SysUtils.Trim(Module.get(Result)).startsWith("/*")) {
        throw ExceptionDelphi.Create("start comment at the end not found");
    }
    // Returns the index of the first line of the trailing comment block.
    return Result;
  }

  protected void updateUserModuleAnsiCComment(TStringList UserModule, TStringList GeneratedModule) {
    int UsrComment;
//! find separate parts : "beg part" "rest part"
    int GenComment = updateUserModuleAnsiCComment_findBegComment(GeneratedModule);
    UsrComment = updateUserModuleAnsiCComment_findBegComment(UserModule);
    while (UsrComment >= 0) {
      // Removes lines 0 through UsrComment, which is the whole leading comment.
      UserModule.delete(0);
      UsrComment--;
    }
    // Inserting from the last comment line back to line 0 at index 0 keeps the generated order.
    while (GenComment >= 0) {
      UserModule.insert(0, GeneratedModule.get(GenComment));
      GenComment--;
    }
    // The trailing comment is located only after the head was replaced, because the head swap
    // shifts line indexes.
    GenComment = updateUserModuleAnsiCComment_findEndComment(GeneratedModule);
    UsrComment = updateUserModuleAnsiCComment_findEndComment(UserModule);
    // Everything from the trailing comment to the end goes, including trailing blank lines. It is
    // replaced by the generated tail, blank lines included.
    while (UserModule.count() > UsrComment) {
      UserModule.delete(UsrComment);
    }
    while (GeneratedModule.count() > GenComment) {
      UserModule.add(GeneratedModule.get(GenComment));
      GenComment++;
    }
  }

//---------------------------------------------------------------------------

  protected TStringList getUserModuleGenChangesDescr(String UserModuleRelPath)
   {//Get ChangesDescr "list" of File UserModuleRelPath with
    //collected changes tracked when file is updated.
    //An empty list is created on the first request.
   int ind = 0;
   DelphiSystem.Assert(SysUtils.ExtractFileExt(UserModuleRelPath).length() != 0, "TProject.getUserModuleGenChangesDescr: extractFileExt(UserModuleRelPath) <> ''");
   ind = FPE_Sts.GenUserModuleSmartChangesDescr.indexOf(UserModuleRelPath);
     if (ind >= 0) return (TStringList)FPE_Sts.GenUserModuleSmartChangesDescr.getObject(ind);
   // The new list is stored, so later calls for the same path return that same list.
   ind = FPE_Sts.GenUserModuleSmartChangesDescr.addObject(UserModuleRelPath,new TStringList());
   return (TStringList)FPE_Sts.GenUserModuleSmartChangesDescr.getObject(ind);
  }

}
