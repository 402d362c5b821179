/*
 * Compares an old and a new version of a text file line by line, letting a chosen approval
 * strategy excuse differing lines or record skipped runs as TFileChange entries. A line can be
 * excused because it matches a configured ignore pattern, is a recorded time stamp line or is a
 * comment edit. areGeneratedChangesApplicable then classifies the recorded changes against method
 * positions inside the module span that findModuleBeginAndEnd locates. applyGenChangesIntoUserCode
 * replays them into a user's file by dispatching on the ChTypeEx values that this classification
 * assigns, so the classification has to run first. readTestAllPrjCompareConfig fills the ignore
 * lists in the shared TPE_Sts that the generated-file strategy reads, and main fills the class's
 * lookup tables once after starting the units it depends on.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.application.PE_API_definition;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.components.Progs;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.CpuComponents_XML;
import com.lorridor.core.cpu.CpuUtils;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.Flexis;
import com.lorridor.core.cpu.PE_XML_interface;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.Modeldev;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InhrItms;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.OthrItms;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMethodPos;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.FilePackages;
import com.lorridor.core.pe.InitSeqUtils;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.UtilsArrays;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXML;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.utils.runtime.Masks;
import com.lorridor.runtime.TRegExpr;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Types;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class Project
{

/**
 * Moves the file with Idea2Text.moveFile, then reads the attributes of the destination and, when
 * bit 0 is set, writes them back with 1 subtracted. Because that bit is known to be 1, the
 * subtraction clears exactly that bit and leaves the rest alone: for example, Attr 0x21 becomes
 * 0x20.
 */
static void moveFileNoRO(final TPE_Sts PE_Sts, String FromFileName, String ToFileName)
{
	Idea2Text.moveFile(PE_Sts, FromFileName.toString(), ToFileName.toString());
    // The attributes are read after the move, so they belong to the file at its new name.
    int Attr = SysUtils.FileGetAttr(ToFileName.toString());
	// Clear the read-only attribute of the moved file
	final int tmpAttrMask = 1 & Attr;
	if( tmpAttrMask != 0 )
		SysUtils.FileSetAttr(ToFileName.toString(), Attr - 1);
}
/*===========================================================================*/
static void findModuleBeginAndEnd( final String ModuleName, PEtypes.TExtType ModuleType, final TStringList FileContent, final TCompilerDesc CompilerDesc, SYSTEM_PLONGINT ModuleBeginLine, SYSTEM_PLONGINT ModuleEndLine )
{
// Finds the lines of the module named ModuleName in FileContent and returns them through the two
// by-reference holders. The begin search returns 0 when nothing matches, and the end search
// returns the last line index when nothing matches, so the caller always gets a usable span. Each
// search looks for the keyword of its syntax and then checks each hit line against a primary and a
// secondary syntax. A hit counts only when the name captured into MO equals ModuleName exactly.
StringBuffer ModuleBeginMatchSyntax = new StringBuffer();
StringBuffer ModuleBeginMatchSyntax2 = new StringBuffer();
StringBuffer ModuleTmpKeyWord = new StringBuffer();
StringBuffer ModuleEndMatchSyntax = new StringBuffer();
StringBuffer ModuleEndMatchSyntax2 = new StringBuffer();
StringBuffer MD = new StringBuffer();
StringBuffer MO = new StringBuffer();
StringBuffer ME = new StringBuffer();
int Line = 0;
int LinePos = 0;
boolean Found = false;
boolean Matches = false;

	// Default when no begin line matches or the begin syntax gives no keyword: the module is taken
	// to start at the first line.
	ModuleBeginLine.val = 0;

// Code modules use the implementation begin syntaxes and header modules use the interface ones.
// Both use the same two end syntaxes. Any other module type leaves every syntax empty.
switch (ModuleType)
{
case extCODE:
    ModuleBeginMatchSyntax.setLength(0);
    ModuleBeginMatchSyntax.append(CompilerDesc.ImplementModuleBegin);
    ModuleBeginMatchSyntax2.setLength(0);
    ModuleBeginMatchSyntax2.append(CompilerDesc.ImplementModuleBegin2);
    ModuleEndMatchSyntax.setLength(0);
    ModuleEndMatchSyntax.append(CompilerDesc.ModuleEnd);
    ModuleEndMatchSyntax2.setLength(0);
    ModuleEndMatchSyntax2.append(CompilerDesc.ModuleEnd2);
	break;

case extHEADER:
    ModuleBeginMatchSyntax.setLength(0);
    ModuleBeginMatchSyntax.append(CompilerDesc.InterfaceModuleBegin);
    ModuleBeginMatchSyntax2.setLength(0);
    ModuleBeginMatchSyntax2.append(CompilerDesc.InterfaceModuleBegin2);
    ModuleEndMatchSyntax.setLength(0);
    ModuleEndMatchSyntax.append(CompilerDesc.ModuleEnd);
    ModuleEndMatchSyntax2.setLength(0);
    ModuleEndMatchSyntax2.append(CompilerDesc.ModuleEnd2);
	break;

default:
    ModuleBeginMatchSyntax.setLength(0);
    ModuleBeginMatchSyntax2.setLength(0);
    ModuleEndMatchSyntax.setLength(0);
    ModuleEndMatchSyntax2.setLength(0);
	break;
}

	ModuleTmpKeyWord.setLength(0);
	// The keyword taken from the begin syntax is the token the scan looks for. Lines without it
	// are never matched against the full syntax.
	ModuleTmpKeyWord.append(SimpleSyntax.getKeyWordFromSyntax(ModuleBeginMatchSyntax.toString()));

	if( ModuleTmpKeyWord.length() != 0 )
	{//(*begin module syntax checking*)

		// Only the two begin syntaxes are passed through spacesIntoSyntax; the end syntaxes are
		// matched as they are.
		SimpleSyntax.spacesIntoSyntax( ModuleBeginMatchSyntax );
		SimpleSyntax.spacesIntoSyntax( ModuleBeginMatchSyntax2 );

		Line = 0;
		LinePos = 1;
		while(true)
		{
			// Each search restarts at column 1 of the current Line, so a line skipped below is
			// searched from its start.
			LinePos = 1;
			SYSTEM_PLONGINT lineRef = new SYSTEM_PLONGINT(Line);
			SYSTEM_PLONGINT linePosRef = new SYSTEM_PLONGINT(LinePos);
			// findSymbolInModule moves the line and column holders to the hit, which is why they
			// are copied back into Line and LinePos right after the call.
			Found = Utils.findSymbolInModule( FileContent, ModuleTmpKeyWord.toString(), lineRef, linePosRef );
			LinePos = linePosRef.val;
			Line = lineRef.val;
			if( Found )
			{
	           MO.setLength(0);
	           // MO is seeded with ModuleName before every match attempt. The match may overwrite
	           // it with the name found in the line, and the equality test below decides whether
	           // that name is ours.
	           MO.append(ModuleName);
	           Matches = SimpleSyntax.matchLineWithInternSntx( FileContent.get(Line), ModuleBeginMatchSyntax.toString(), MD, MO, ME, false,true );
	           // contentEquals is case-sensitive, so a module spelled in different case is not
	           // found and the begin line stays 0.
	           if( Matches && new String(MO).contentEquals(ModuleName) )//(*What about UPPER case and others?*)
	           {
	              ModuleBeginLine.val = Line;
	              break;
	           }
	           else
	           {
	              MO.setLength(0);
	              MO.append(ModuleName);
	              if (ModuleBeginMatchSyntax2.length() != 0)
	              {
	           		  Matches = SimpleSyntax.matchLineWithInternSntx( FileContent.get(Line), ModuleBeginMatchSyntax2.toString(), MD, MO, ME, false,true );
	                  if( Matches && new String(MO).contentEquals(ModuleName) )//(*What about UPPER case and others?*)
	                  {
	                     ModuleBeginLine.val = Line;
	                     break;
	                  }
	              }
	           }
				// Moves past a hit whose name did not match. Without this step findSymbolInModule
				// would return the same line again and the loop would never end.
				Line++;  //{if Found: Search the same Begin module again!!!}
			}
			else { break; } //{No BeginModule of a head or not found -> DONE}
		}

	}//(*begin module syntax checking*)

	//(*End module syntax checking*)
	ModuleEndLine.val = (FileContent.count() - 1);
	// The end search takes its keyword from the primary end syntax; an empty keyword leaves the
	// end at the last line.
	ModuleTmpKeyWord.setLength(0);
	ModuleTmpKeyWord.append(SimpleSyntax.getKeyWordFromSyntax(ModuleEndMatchSyntax.toString()));

	if( ModuleTmpKeyWord.length() != 0 )
	{
     if (Line >= (FileContent.count())) { Line = FileContent.count() / 2; }
     LinePos = 1;

		while(true)
		{
			SYSTEM_PLONGINT lineRef = new SYSTEM_PLONGINT(Line);
			SYSTEM_PLONGINT linePosRef = new SYSTEM_PLONGINT(LinePos);
			Found = Utils.findSymbolInModule( FileContent, ModuleTmpKeyWord.toString(), lineRef, linePosRef );
			LinePos = linePosRef.val;
			Line = lineRef.val;
			if( Found )
			{
	           MO.setLength(0);
	           MO.append(ModuleName);

	           Matches = SimpleSyntax.matchLineWithInternSntx( FileContent.get(Line), ModuleEndMatchSyntax.toString(), MD, MO, ME, false,true );
	           if( Matches && new String(MO).contentEquals(ModuleName) )//(*What about UPPER case and others?*)
	           {
	              // The first end line whose captured name matches wins. Later end lines are not
	              // considered.
	              ModuleEndLine.val = Line;
	              break;
	           }
	           else
	           {
	              MO.setLength(0);
	              MO.append(ModuleName);
	              if (ModuleEndMatchSyntax2.length() != 0)
	              {
		           	  Matches = SimpleSyntax.matchLineWithInternSntx( FileContent.get(Line), ModuleEndMatchSyntax2.toString(), MD, MO, ME, false,true );
	                  if( Matches && new String(MO).contentEquals(ModuleName) ) //(*What about UPPER case and others?*)
	                  {
	                     ModuleEndLine.val = Line;
	                     break;
	                  }
	              }
	           }
				// Skips the hit that failed to match so the next search finds a later line.
				Line++;  // {if Found: Search the same End module again!!!}
			}
			else { break; } // "End" of a module not found! -> DONE!
		}

	} //(*End module syntax checking*)

}

/*===========================================================================*/
static TCompareFileResult approveAllPrjCmpGenFileChanges_StampLines( final TPE_Sts PE_Sts, final TStringList OldFile, final TStringList NewFile, SYSTEM_PLONGINT OldLine, SYSTEM_PLONGINT NewLine, TObject Info )
{
// Approves a differing line of a generated file, working with two by-reference positions that
// compareTextFiles copies back. First it resyncs over a run of blank lines on either side. Then it
// tries the file-name and line regular expressions in PE_Sts.AllPrjCmp_IgnoreLines, starting from
// the last entry. The first entry whose file pattern matches and whose line pattern matches either
// current line gives ctfSMALL_CHANGE, even when the look-ahead finds no resync point. Info must be
// a TApproveCmpTxtFilesChanges_StampLinesRec.
TRegExpr RegExp = null;
int Ind = 0;
boolean CanSkipOldLines = false;
boolean CanSkipNewLines = false;
TCompareFileResult Result = TCompareFileResult.ctfDIFFERENT;


	// A position past the end of either file cannot be compared, so the lines count as different.
	if( OldLine.val >= OldFile.count() || NewLine.val >= NewFile.count() ) return Result;

// Blank old line: skip the following blank old lines, and if the next non-blank one equals the new
// line exactly, move OldLine there. For example, old "", "", "x" against new "x" moves OldLine
// from 0 to 2 and reports no change.
if( SysUtils.Trim(OldFile.get(OldLine.val)).length() == 0 )
{
    for (Ind = OldLine.val + 1; Ind < OldFile.count() && (SysUtils.Trim(OldFile.get(Ind)).length() == 0); ++Ind);
	if( Ind < OldFile.count() && (new String(OldFile.get(Ind)).contentEquals(NewFile.get(NewLine.val))) )
	{
		OldLine.val = Ind;
		return TCompareFileResult.ctfNO_CHANGE;
	}

}
// Same resync with the roles swapped, for blank lines inserted into the new file.
if( SysUtils.Trim(NewFile.get(NewLine.val)).length() == 0 )
{
    for (Ind = NewLine.val + 1; Ind < NewFile.count() && (SysUtils.Trim(NewFile.get(Ind)).length() == 0); ++Ind);
	if( Ind < NewFile.count() && new String(NewFile.get(Ind)).contentEquals(OldFile.get(OldLine.val)) )
	{
		NewLine.val = Ind;
		return TCompareFileResult.ctfNO_CHANGE;
	}
}
	// With no ignore configuration loaded the difference stands. readTestAllPrjCompareConfig
	// always leaves this list allocated, even when it is empty.
	if( PE_Sts.AllPrjCmp_IgnoreLines == null ) return Result;
	// One regular expression object is reused for every pattern and released in the finally block,
	// even when a pattern throws.
	RegExp = TRegExpr.create();

try
{
    // Walks the entries from last to first. The outer loop stops at the first entry whose file and
    // line patterns both apply.
    for (Ind = PE_Sts.AllPrjCmp_IgnoreLines.count(); Ind > 0; )
    {
    --Ind;
	RegExp.setExpression(PE_Sts.AllPrjCmp_IgnoreLines.getName(Ind));
	// The file name is upper-cased because readTestAllPrjCompareConfig stores the InFile patterns
	// in upper case. Entries for other files are skipped.
	if( !RegExp.exec( SysUtils.UpperCase(((TApproveCmpTxtFilesChanges_StampLinesRec)Info).FileName.toString())) ) continue;

	// The value half of the name=value entry is the pattern tested against the two current lines.
	RegExp.setExpression(PE_Sts.AllPrjCmp_IgnoreLines.getValue(Ind));
	// (* This line must be skipped in any of the old or new file? *)

	CanSkipOldLines = RegExp.exec( OldFile.get(OldLine.val) );
	CanSkipNewLines = RegExp.exec( NewFile.get(NewLine.val) );

   	if( CanSkipOldLines || CanSkipNewLines )
    {
        // Ind is reused here as the look-ahead distance. This is harmless because the outer loop
        // is left right after the look-ahead.
        Ind = 0;
        while (Ind < 24 && (CanSkipOldLines || CanSkipNewLines))
        {
            ++Ind;
        	if( CanSkipOldLines && OldLine.val + Ind < OldFile.count() )
        	{
  				if( SysUtils.SameText(SysUtils.Trim(OldFile.get(OldLine.val + Ind)), SysUtils.Trim(NewFile.get(NewLine.val))) )
                {
						OldLine.val += Ind;
        				break;
                }
        		CanSkipOldLines = RegExp.exec(OldFile.get(OldLine.val + Ind));
        	}
   			else
        	    CanSkipOldLines = false;

            if( CanSkipNewLines && NewLine.val + Ind < NewFile.count() )
            {
  					if( SysUtils.SameText(SysUtils.Trim(NewFile.get(NewLine.val + Ind)), SysUtils.Trim(OldFile.get(OldLine.val))) )
  					{
  						NewLine.val += Ind;
        				break;
        			}
            	CanSkipNewLines = RegExp.exec(NewFile.get(NewLine.val + Ind));
            }
            else
            	CanSkipNewLines = false;
        }
        // (* One of the lines were skipped -> Small change *)

        Result = TCompareFileResult.ctfSMALL_CHANGE;
        // Reached after any skippable line, whether or not a resync point was found, so this
        // entry's pattern decides the result.
        break;
    }
    }	// for Ind
}
finally { RegExp.Destroy(); }

return Result;
}
/*===========================================================================*/
static boolean isItCommentLine_Finished( String LineStr )
{
	if( LineStr.length() >= 2 && "*/".contentEquals(SYSTEM.Copy(new StringBuffer().append(LineStr), LineStr.length() - 1, 2)) )
	{
    	if (1 + LineStr.indexOf("/*") <= 1)
        {
        	return true;
        }
   	}
    return false;
}
static boolean isItCommentLine( String LineStr )
{
	if( (SysUtils.Trim(LineStr.toString()).length() != 0) && !LineStr.toString().startsWith("**") &&
		(!SysUtils.Trim(LineStr.toString()).startsWith("/*") || !"*/".contentEquals(SYSTEM.Copy(new StringBuffer().append(LineStr), LineStr.length() - 1, 2)) && (1 + LineStr.indexOf("*/") > 0))
    	&& !isItCommentLine_Finished(LineStr.toString()) )
      	return false;
   	else
      	return true;
}
/*===========================================================================*/
static void checkFinishedCommentLine( final TStringList OldFile, final TStringList NewFile, SYSTEM_PLONGINT OldLine, SYSTEM_PLONGINT NewLine )
{
	// (* Moves next line if the any of the
	// comment lines ends here *)
	int Add = 0;

   	if( isItCommentLine_Finished( SysUtils.Trim(OldFile.get(OldLine.val))) &&
     	!isItCommentLine_Finished( SysUtils.Trim(NewFile.get(NewLine.val))))
   	{
       	Add = 1;
        do
		{
          	if( NewLine.val + Add >= NewFile.count() || !isItCommentLine( NewFile.get(NewLine.val + Add)) ) return;

          	if( isItCommentLine_Finished( SysUtils.Trim(NewFile.get(NewLine.val + Add))) )
           	{
               	NewLine.val += Add;
               	return;
           	}
		} while( ++Add != 7 );
	}
   	else
   	if( !isItCommentLine_Finished( SysUtils.Trim(OldFile.get(OldLine.val))) &&
      	 isItCommentLine_Finished( SysUtils.Trim(NewFile.get(NewLine.val))))
   	{
       	// Mirror case: the new line closes a comment and the old one does not, so the old side is
       	// scanned ahead instead.
       	Add = 1;
        do
        {
          	if( OldLine.val + Add >= OldFile.count() || !isItCommentLine( OldFile.get(OldLine.val + Add)) ) return;

          	if( isItCommentLine_Finished( SysUtils.Trim(OldFile.get(OldLine.val + Add))) )
           	{
               	OldLine.val += Add;
               	return;
           	}
		} while (++Add != 7);
	}
}
/*===========================================================================*/
static boolean sameFileName(TApproveCmpTxtFilesChanges_StampLinesRec IInfo, int A_TSI)
{
	// Compares the file name stored at A_TSI with IInfo.FileName, ignoring case. When the whole
	// names differ, a backslash is put in front of the stored name and it is compared with the
	// tail of FileName of the same length. This lets a bare name such as "a.c" match "dir\a.c" but
	// not "xa.c".
	StringBuffer FN = new StringBuffer();
	StringBuffer sepFileName = new StringBuffer();
	boolean Result = false;

	FN.setLength(0);
	FN.append(IInfo.AllTimeStampLines.get(A_TSI));

	if( SysUtils.SameText(FN.toString(), IInfo.FileName.toString()) )
	{
		Result = true;
	}
	else
	{
		// Compare with the end of the full file name
		sepFileName.append('\\');
		sepFileName.append(FN);
		FN.setLength(0);
		FN.append(sepFileName);
		// The start position FileName.length - FN.length + 1 selects the last FN.length characters
		// under 1-based positions. For example, "\a.c" (4 characters) against a 7-character name
		// starts at position 4.
		Result = SysUtils.SameText(FN.toString(), SYSTEM.Copy(new StringBuffer().append(IInfo.FileName), IInfo.FileName.length() - FN.length() + 1, FN.length()).toString());
	}
	return Result;
}
/*===========================================================================*/
static TCompareFileResult approveCmpTxtFileChanges_StampLines( final TStringList OldFile, final TStringList NewFile, SYSTEM_PLONGINT OldLine, SYSTEM_PLONGINT NewLine, TObject Info )
{
	// Approves a differing line of a plain text comparison in two ways. A line is excused outright
	// when NewLine is one of the time stamp line numbers recorded for this file. A line is treated
	// as a small change when comment changes are ignored, the file has the code or header output
	// extension, and both current lines are comment-like. Info must be a
	// TApproveCmpTxtFilesChanges_StampLinesRec, and a null Info leaves the lines different.
	StringBuffer Ext = new StringBuffer();
   	int A_TSI = 0;
    TApproveCmpTxtFilesChanges_StampLinesRec IInfo = null;
   	TCompareFileResult Result = TCompareFileResult.ctfDIFFERENT;

	if( Info == null ) return Result;
    IInfo = (TApproveCmpTxtFilesChanges_StampLinesRec)Info;
    A_TSI = IInfo.TimeStampIndex;
	if( IInfo.AllTimeStampLines != null && A_TSI >= 0 )
    {
        // Entries are read from TimeStampIndex onward and the scan stops at the first entry of
        // another file. The entries for one file must therefore be contiguous from that index, and
        // getIntVal gives each entry's line number.
        for(; A_TSI < IInfo.AllTimeStampLines.count() && sameFileName(IInfo, A_TSI); A_TSI++ )
           	if( NewLine.val == IInfo.AllTimeStampLines.getIntVal(A_TSI) )
            {
            	return TCompareFileResult.ctfNO_CHANGE;
            }
	}

	if( IInfo.IgnoreCommentChanges )
	{
 		Ext.setLength(0);
   		Ext.append(Utils_Files.extractFileExtWithoutDot(IInfo.FileName.toString()));
        // The extension comparison ignores case and is checked against both configured output
        // extensions, for code and for header.
        if(	( SysUtils.SameText(Ext.toString(), Config.getDestExt(IInfo.PE_Sts,PEtypes.TExtType.extCODE)) ||
          	  SysUtils.SameText(Ext.toString(), Config.getDestExt(IInfo.PE_Sts,PEtypes.TExtType.extHEADER)) ) &&
         	  isItCommentLine(OldFile.get(OldLine.val)) &&
             isItCommentLine(NewFile.get(NewLine.val)))
        {
       		Result = TCompareFileResult.ctfSMALL_CHANGE;
          	// After accepting the comment change, the positions are moved so that both sides
          	// continue after the end of their comment block.
          	checkFinishedCommentLine( OldFile, NewFile, OldLine, NewLine );
        }
	}
   	return Result;
}
/*===========================================================================*/
static TCompareFileResult rememberChanges_ignoreStampLines( final TStringList OldFile, final TStringList NewFile, SYSTEM_PLONGINT OldLine, SYSTEM_PLONGINT NewLine, TObject Info )
{
	// Resyncs after a differing line and records how the files diverged into IInfo.Changes. It
	// first excuses recorded time stamp lines, matching the file name exactly and ignoring case,
	// unlike the tail match used by sameFileName. It then searches for the pair of skips after
	// which the most following lines agree. Info must be a
	// TApproveCmpTxtFilesChangesEx_StampLinesRec.
	int Skip1 = 0;
	int Skip2 = 0;
	int NextMatchCount = 0;
	int SwapSkip = 0;
	boolean BestSwapSkip = false;

	int BestNextMatchCount = 0;
   	int BestSkip1 = 0;
   	int BestSkip2 = 0;
   	int OL = 0;
   	int NL = 0;
   	TCompareFileResult Result = TCompareFileResult.ctfDIFFERENT;
	TApproveCmpTxtFilesChangesEx_StampLinesRec IInfo = null;
   	int A_TSI = 0;

	if( Info == null ) return Result;


	IInfo = (TApproveCmpTxtFilesChangesEx_StampLinesRec)Info;
	A_TSI = IInfo.TimeStampIndex;

	if( IInfo.AllTimeStampLines != null && A_TSI >= 0 )
	{
    while( A_TSI < IInfo.AllTimeStampLines.count() && SysUtils.SameText(IInfo.AllTimeStampLines.get(A_TSI), IInfo.FileName.toString()) )
    {
	   	if( NewLine.val == IInfo.AllTimeStampLines.getIntVal(A_TSI) )
		{
        	return TCompareFileResult.ctfNO_CHANGE;
        }
    A_TSI++;
    }
	}

	// A search allows up to 128 skipped lines on the longer side, and a match run longer than 16
	// lines ends it early.
	final int MAX_SKIP_LINES = 0x80;
	final int MAX_MATCH_LINES = 0x10;

	// Search for the skip of old/new lines after which the most following lines match
    for (Skip1 = 1; Skip1 <= MAX_SKIP_LINES; ++Skip1)
    {
         for (Skip2 = 0; Skip2 <= Skip1; ++Skip2)
         {
            for (SwapSkip = 0; SwapSkip <= 1; ++SwapSkip)
            {
               if( SwapSkip == 1 )
               {
                  // When both skips are equal, swapping them would test the same positions again.
                  if( Skip1 == Skip2 )
                  {
                     break;
                  }
                  OL = OldLine.val + Skip2;
                  NL = NewLine.val + Skip1;
               }
               else
               {
                  // Unswapped, Skip1 lines are skipped in the old file and Skip2 in the new one.
                  // Swapped, the new file skips more.
                  OL = OldLine.val + Skip1;
                  NL = NewLine.val + Skip2;
               }

               NextMatchCount = 0;
               // Counts consecutive exactly equal lines after the skips and stops at 17, the first
               // count above MAX_MATCH_LINES, or at either file's end.
               while( OL + NextMatchCount < OldFile.count() && NL + NextMatchCount < NewFile.count() &&
                      (new String(OldFile.get(OL + NextMatchCount)).contentEquals(NewFile.get(NL + NextMatchCount))) )
               {
               	NextMatchCount++;
 				if( NextMatchCount <= MAX_MATCH_LINES ) continue;
               	break;
               }

               // Only a strictly longer run replaces the best, so on a tie the smallest skip found
               // first is kept.
               if( NextMatchCount <= BestNextMatchCount ) continue;

               BestSkip1 = Skip1;
               BestSkip2 = Skip2;
               BestNextMatchCount = NextMatchCount;
               BestSwapSkip = SwapSkip == 1;
               // A run above 16 lines is good enough, and this break together with the two below
               // ends all three loops.
               if( BestNextMatchCount <= MAX_MATCH_LINES ) continue;

               break;
            }
            if( BestNextMatchCount > MAX_MATCH_LINES ) break;
         }
         if( BestNextMatchCount > MAX_MATCH_LINES ) break;
    }

	// Without any matching line after a skip, nothing is recorded and the positions stay
	// unchanged, so compareTextFiles stops with ctfDIFFERENT.
	if( BestNextMatchCount > 0 )
  	{
    	Result = TCompareFileResult.ctfSMALL_CHANGE;
     	// The overlapping part of the two skips is recorded as changed lines at OldLine, and the
     	// surplus is recorded as added lines at NewLine when swapped or deleted lines at OldLine
     	// otherwise. For example, OldLine 5, NewLine 5, Skip1 3, Skip2 1, unswapped records 1
     	// changed line and 2 deleted lines, both starting at 5.
     	if( BestSkip1 > 0 && BestSkip2 > 0 )
        {
        	IInfo.Changes.add(new TFileChange(TFileChangeType.fchLINES_CHANGED, OldLine.val, Utils_Convert.minI(BestSkip1, BestSkip2)));
        }

     	if( BestSkip1 > BestSkip2 )
        {
        	if( BestSwapSkip )
               	IInfo.Changes.add(new TFileChange(TFileChangeType.fchLINES_ADDED, NewLine.val, BestSkip1 - BestSkip2));
           	else
               	IInfo.Changes.add(new TFileChange(TFileChangeType.fchLINES_DELETED, OldLine.val, BestSkip1 - BestSkip2));
        }

  		if( BestSwapSkip )
  		{
    		OldLine.val += BestSkip2 - 1;
     		NewLine.val += BestSkip1 - 1;
  		}
     	else
     	{
      		OldLine.val += BestSkip1 - 1;
         	NewLine.val += BestSkip2 - 1;
     	}
	}
   	return Result;
}
/*===========================================================================*/
static void areGeneratedChangesApplicable_methodChanged( final TStringList OldMethodPos, TStringList NewMethodPos, final TStringList OldFileContent, TStringList NewFileContent, int MPInd_New, TMethodPos MP_New, SYSTEM_PBOOLEAN ChangeAcceptable, TFileChange Change )
{
// Looks for an old method with the same name, module type and method type as the new method at
// MPInd_New, searching from the last entry to the first. On a hit it marks the change acceptable,
// classifies it as a changed method, and keeps copies of the old and new method lines, from
// LineBeg up to but not including LineEnd. On no hit ChangeAcceptable is left as the caller passed
// it.
int LineOffset = 0;
TMethodPos MP_Old = null;

int MPInd_Old = OldMethodPos.count();
while (MPInd_Old > 0)
{
--MPInd_Old;
	MP_Old = (TMethodPos)OldMethodPos.getObject(MPInd_Old);

	if( new String(OldMethodPos.get(MPInd_Old)).contentEquals(NewMethodPos.get(MPInd_New)) &&
		(MP_Old.ModuleType) == (MP_New.ModuleType) &&
		(MP_Old.MethodType) == (MP_New.MethodType) )
	{
		ChangeAcceptable.val = true;
		Change.ChTypeEx = TGenChangeType.gchMETHOD_CHANGED;
    	Change.MethodType = MP_New.MethodType;

		Change.MethodName.setLength(0);
		Change.MethodName.append(NewMethodPos.get(MPInd_New));

    	// (* got the method name, need to save the old and new contents too *)

		//(*we have some difference in the old (minus sign)*)
		Change.OldMethodContent = new TStringList();
       	LineOffset = MP_Old.LineBeg;
        // The clamp is written back into the shared TMethodPos, so later readers of this method
        // position see the shortened LineEnd.
        if (MP_Old.LineEnd > (OldFileContent.count()) )
        	MP_Old.LineEnd = OldFileContent.count();

		for( ; LineOffset < MP_Old.LineEnd; LineOffset++ )
			Change.OldMethodContent.add(OldFileContent.get(LineOffset));

		//(*we have some difference in the new (plus sign)*)
		Change.NewMethodContent = new TStringList();
       	LineOffset = MP_New.LineBeg;
        if (MP_New.LineEnd > (NewFileContent.count()) )
        	MP_New.LineEnd = NewFileContent.count();

		for( ; LineOffset < MP_New.LineEnd; LineOffset++ )
			Change.NewMethodContent.add(NewFileContent.get(LineOffset));
		break;
	}	// if change acceptable then
}
}
/*===========================================================================*/
static boolean areGeneratedChangesApplicable(  final String ModuleName, PEtypes.TExtType ModuleType, TObjectList Changes, final TStringList NewFileContent, final TStringList OldFileContent, final TStringList NewMethodPos, final TStringList OldMethodPos, final TCompilerDesc CompilerDesc )
{
	// Maps every recorded change to a whole-method addition, removal or edit inside the module, or
	// to a comment change when it lies outside the module. The changes are processed from last to
	// first, and ChTypeEx, MethodType, MethodName and the content snapshots are filled in on the
	// TFileChange objects themselves. The method returns false at the first change that cannot be
	// classified, and the changes with higher indexes have already been updated by then.
	boolean Result = false;

   	int P_ChInd = 0;
   	int MPInd_New = 0;
   	int MPInd_Old = 0;
   	int MoveOffset = 0;
   	int LineOffset = 0;
   	int ModuleBeginLine = 0;
    int ModuleEndLine = 0;
    TFileChange Change = null;
   	TMethodPos MP_New = null;
   	TMethodPos MP_Old = null;
   	boolean ChangeAcceptable = false;

   	Result = true;
   	SYSTEM_PLONGINT beginLineRef = new SYSTEM_PLONGINT(ModuleBeginLine);
    SYSTEM_PLONGINT endLineRef = new SYSTEM_PLONGINT(ModuleEndLine);
   	// The module bounds are looked up in the new file's content and used for every change type.
   	findModuleBeginAndEnd( ModuleName.toString(),ModuleType, NewFileContent, CompilerDesc, beginLineRef, endLineRef );
    ModuleBeginLine = beginLineRef.val;
    ModuleEndLine = endLineRef.val;

    int ChInd = Changes.count();
    while (ChInd > 0)
    {
    --ChInd;
    Change = (TFileChange)Changes.get(ChInd);
	// Changes outside of the module are taken as comment changes
	if( (Change.StartLine + Change.NumLines) <= ModuleBeginLine || Change.StartLine >= ModuleEndLine )
	{
    	Change.ChTypeEx = TGenChangeType.gchCOMMENT;
    	continue;
    }

    switch (Change.ChType) {

      case fchLINES_CHANGED:
            ChangeAcceptable = false;

            // A changed-lines block is accepted when a change with a higher index, already handled
            // by this backward loop, is also a changed-lines block of the same method name and
            // type.
            P_ChInd = Changes.count();
			while (P_ChInd > ChInd + 1)
			{
			--P_ChInd;
				if( ((TFileChange)Changes.get(P_ChInd)).ChType == TFileChangeType.fchLINES_CHANGED &&
				    new String(((TFileChange)Changes.get(P_ChInd)).MethodName).contentEquals(Change.MethodName) &&	//{same method}
				    ((TFileChange)Changes.get(P_ChInd)).MethodType == Change.MethodType )   						//{same type}
				{
               		ChangeAcceptable = true;
					break;
				}
			}

			if( !ChangeAcceptable )
			{
            	// Otherwise the change needs a new-file method of this module type that strictly
            	// contains it, plus a same-named method in the old list.
            	MPInd_New = NewMethodPos.count();
            	while (MPInd_New > 0)
            	{
            	--MPInd_New;
					MP_New = (TMethodPos)NewMethodPos.getObject(MPInd_New);
					if ((MP_New.ModuleType) != (ModuleType)) continue;

					// The bounds are strict, so a change that touches the method's first line or
					// reaches its LineEnd does not count as inside it.
					if( Change.StartLine > MP_New.LineBeg &&
                    	(Change.StartLine + Change.NumLines) < MP_New.LineEnd )
                     {
                      SYSTEM_PBOOLEAN acceptableRef = new SYSTEM_PBOOLEAN(ChangeAcceptable);
                      areGeneratedChangesApplicable_methodChanged(OldMethodPos, NewMethodPos, OldFileContent, NewFileContent, MPInd_New, MP_New, acceptableRef, Change);
                      ChangeAcceptable = acceptableRef.val;
					}	// if (Change.StartLine > MP_New.LineBeg) and ((Change.StartLine + Change.NumLines) < MP_New.LineEnd) then

					if( ChangeAcceptable ) break;
				}	// for MPInd_New
			}	// if (not ChangeAcceptable) then

			if( !ChangeAcceptable )
           	{
            	Result = false;
				return Result;
			}
			continue;	// while ChInd

      case fchLINES_ADDED:
		//{ Need to see if this was the last method}
		//{ or if it is somewhere in the middle}
            ChangeAcceptable = false;
			// An added block is a new method when its length equals the method's LineEnd - LineBeg
			// + 1 and it starts inside that method. The diff may place the block a few lines later
			// than the method when the lines before it repeat.
			MPInd_New = NewMethodPos.count();
			while (MPInd_New > 0)
			{
				--MPInd_New;
				MP_New = (TMethodPos)NewMethodPos.getObject(MPInd_New);
				if ((MP_New.ModuleType) != (ModuleType)) continue;
				if( Change.StartLine >= MP_New.LineBeg && Change.StartLine < MP_New.LineEnd
                	&& Change.NumLines == (MP_New.LineEnd - MP_New.LineBeg + 1) )
                {
				// MoveOffset is how far the block starts below the method's first line. For
				// example, a method at 20..29 and a 10-line block at 22 give MoveOffset 3, and 22
				// + 10 - 3 = 29 matches LineEnd, so StartLine becomes 20.
				MoveOffset = Change.StartLine - MP_New.LineBeg + 1;
				// The result of this comparison is not used
				if( MoveOffset >= 0 && MoveOffset < 8 )
					for( LineOffset = 0; LineOffset < MoveOffset; LineOffset++ )
						new String(OldFileContent.get(Change.StartLine - LineOffset)).contentEquals(NewFileContent.get(Change.StartLine + Change.NumLines - LineOffset));

				// When the shifted end does not land on LineEnd, this method is given up and the
				// containment test below is not tried for it.
				if( MP_New.LineEnd != (Change.StartLine + Change.NumLines - MoveOffset) )
					continue;
                    Change.StartLine -= MoveOffset - 1;
                    Change.ChTypeEx = TGenChangeType.gchMETHOD_ADDED;
                    Change.MethodType = MP_New.MethodType;

					Change.MethodName.setLength(0);
					Change.MethodName.append(NewMethodPos.get(MPInd_New));

              		ChangeAcceptable = true;
					break;
				}

				// An addition strictly inside an existing method is classified through that
				// method's old namesake as a changed method.
				if( Change.StartLine > MP_New.LineBeg && (Change.StartLine + Change.NumLines) < MP_New.LineEnd )
				{
                  SYSTEM_PBOOLEAN acceptableRef = new SYSTEM_PBOOLEAN(ChangeAcceptable);
                  areGeneratedChangesApplicable_methodChanged(OldMethodPos, NewMethodPos, OldFileContent, NewFileContent, MPInd_New, MP_New, acceptableRef, Change);
                  ChangeAcceptable = acceptableRef.val;
					if( ChangeAcceptable ) break;
				}
			}	// for MPInd_New
           	if( !ChangeAcceptable )
           	{
            	Result = false;
				return Result;
			}
			continue;		// while ChInd

      case fchLINES_DELETED:
        	ChangeAcceptable = false;
			// A deleted block is a removed method when its length equals an old method's LineEnd -
			// LineBeg + 1 and it can be shifted back onto that method.
			MPInd_Old = OldMethodPos.count();
			while (MPInd_Old > 0)
			{
			--MPInd_Old;
				MP_Old = (TMethodPos)OldMethodPos.getObject(MPInd_Old);
				if ((MP_Old.ModuleType) != (ModuleType)) continue;
				if( Change.NumLines == (MP_Old.LineEnd - MP_Old.LineBeg + 1) )
                {
					ChangeAcceptable = true;
					MoveOffset = Change.StartLine - MP_Old.LineBeg + 1;
					if( MoveOffset >= 0 && MoveOffset < 8 )
						for( LineOffset = 1; LineOffset < MoveOffset; LineOffset++ )
							if( !new String(OldFileContent.get(Change.StartLine - LineOffset)).contentEquals(
								OldFileContent.get(Change.StartLine + Change.NumLines - LineOffset)) )
								{
								ChangeAcceptable = false;
								break;
							}
					if( ChangeAcceptable && MP_Old.LineEnd == (Change.StartLine + Change.NumLines - MoveOffset) )
					{
                    Change.StartLine -= MoveOffset - 1;
                    Change.ChTypeEx = TGenChangeType.gchMETHOD_REMOVED;
                    Change.MethodType = MP_Old.MethodType;

					Change.MethodName.setLength(0);
					Change.MethodName.append(OldMethodPos.get(MPInd_Old));

					// (* got the method name, need to save the old contents too *)

					//(*we have some difference in the old (minus sign)*)
					Change.OldMethodContent = new TStringList();
       				// The old content is copied from the shifted StartLine, which now equals
       				// LineBeg, up to LineEnd.
       				LineOffset = Change.StartLine;
               		if( MP_Old.LineEnd > (OldFileContent.count()) )
               			MP_Old.LineEnd = OldFileContent.count();

					for( ; LineOffset < MP_Old.LineEnd; LineOffset++ )
           				Change.OldMethodContent.add(OldFileContent.get(LineOffset));
					break;
					}
					// A method of equal length that cannot be aligned is skipped without trying
					// the containment test for it.
					ChangeAcceptable = false;
					continue;
				}

				// A deletion strictly inside an old method becomes a changed method when the new
				// list has a method of the same name, module type and method type. Both versions
				// are then copied as in areGeneratedChangesApplicable_methodChanged.
				if( Change.StartLine > MP_Old.LineBeg && (Change.StartLine + Change.NumLines) < MP_Old.LineEnd )
            	{
					MPInd_New = NewMethodPos.count();
					while (MPInd_New > 0)
                    {
                    --MPInd_New;
                        MP_New = (TMethodPos)NewMethodPos.getObject(MPInd_New);
						if( new String(NewMethodPos.get(MPInd_New)).contentEquals(OldMethodPos.get(MPInd_Old)) &&
                        	(MP_Old.ModuleType) == (MP_New.ModuleType) &&
                        	(MP_Old.MethodType) == (MP_New.MethodType) )
						{
							ChangeAcceptable = true;
							Change.ChTypeEx = TGenChangeType.gchMETHOD_CHANGED;
    						Change.MethodType = MP_New.MethodType;

							Change.MethodName.setLength(0);
							Change.MethodName.append(NewMethodPos.get(MPInd_New));

							// (* got the method name, need to save the old and new contents too *)

							//(*we have some difference in the old (minus sign)*)
							Change.OldMethodContent = new TStringList();
                        	LineOffset = MP_Old.LineBeg;
                        	if (MP_Old.LineEnd > (OldFileContent.count()) )
                        		MP_Old.LineEnd = OldFileContent.count();

							for( ; LineOffset < MP_Old.LineEnd; LineOffset++ )
								Change.OldMethodContent.add(OldFileContent.get(LineOffset));

							//(*we have some difference in the new (plus sign)*)
							Change.NewMethodContent = new TStringList();
                        	LineOffset = MP_New.LineBeg;
                        	if (MP_New.LineEnd > (NewFileContent.count()) )
                        		MP_New.LineEnd = NewFileContent.count();

							for( ; LineOffset < MP_New.LineEnd; LineOffset++ )
								Change.NewMethodContent.add(NewFileContent.get(LineOffset));
							break;
						}
                    }
				}

           	} // for MPInd_Old

           	if( !ChangeAcceptable )
           	{
            	Result = false;
				return Result;
			}
			continue;	// while ChInd

      default:
        // Any change type not handled above stops the classification with an exception.
        throw ExceptionDelphi.Create("Unknown change type");

    }

    }	//for ChInd

   	return Result;
}
/*===========================================================================*/
static int applyGenChangesIntoUserCode_findMethodContent( final TStringList MtdContent, TStringList UserFile )
{
	int Result = 0;
	int LineCnt = 0;

	if( MtdContent == null || MtdContent.count() <= 0 ) return -1;

	for( Result = 0; Result < UserFile.count(); Result++ )
	if( new String(UserFile.get(Result)).contentEquals(MtdContent.get(0)) )
	{
		LineCnt = MtdContent.count();
		// Candidates too close to the end to hold the whole method are skipped without comparing.
		if( Result + LineCnt <= UserFile.count() )
		{
			while(0 < LineCnt)
			{
            --LineCnt;
				if( !new String(UserFile.get(Result + LineCnt)).contentEquals(MtdContent.get(LineCnt)) )
				{
					// The increment keeps LineCnt above zero after a mismatch, so the candidate is
					// not returned.
					LineCnt++;
					break;
				}
			}	// for LineCnt
			if( LineCnt == 0 ) return Result;
		}
	}	// if match

	return -1;
}
/*===========================================================================*/
static TApplyChangesResult applyGenChangesIntoUserCode(final TStringList GenFile, TStringList UserFile, int UserModuleBegLine, int UserModuleEndLine, TObjectList GenChanges)
{
// Replays the classified changes into UserFile, taking them from the highest index down. Comment
// changes are skipped. Added methods are copied from GenFile at the user module's begin line for
// internal methods or at its end line otherwise. Removed and changed methods are first found in
// UserFile by their old content. The result is achrCHANGED once any line was inserted or deleted.
// achrERROR is returned as soon as a destination is missing, and edits already made to UserFile in
// this call stay in place.
int Line = 0;
int LineCnt = 0;
int DestLine = 0;
TFileChange Change = null;
TApplyChangesResult Result = TApplyChangesResult.achrNO_CHANGE;

int ChInd = GenChanges.count();
while (ChInd > 0)
{
--ChInd;
	Change = (TFileChange)GenChanges.get(ChInd);
    switch (Change.ChTypeEx) {

      case gchCOMMENT:
        continue;

      case gchMETHOD_ADDED:
		// (* Just add all the new lines *)
		Line = Change.StartLine;
        LineCnt = Change.NumLines;

		// Internal methods and their declarations go to the module begin; every other method type
		// goes to the module end.
		if( Change.MethodType == Macros.TMethodType.mtINTERNAL_MTD || Change.MethodType == Macros.TMethodType.mtINTERNAL_MTD_DECLARATION )
        {
			// (* Add at the module begin *)
			DestLine = UserModuleBegLine;
        }
        else
		{
			// (* Add at the module end *)
			DestLine = UserModuleEndLine;
		}
        // A negative destination line means the module bound is missing in the user file.
        if( DestLine < 0 ) return TApplyChangesResult.achrERROR;
        if( LineCnt > 0 ) Result = TApplyChangesResult.achrCHANGED;

		// DestLine moves forward with each insert, so the block keeps its original line order.
		while(LineCnt > 0)
		{
           	--LineCnt;
			UserFile.insert(DestLine, GenFile.get(Line));
			Line++;
			DestLine++;
		}
        break;

      case gchMETHOD_REMOVED:
		// (* Find the method in the user's code *)
        Line = applyGenChangesIntoUserCode_findMethodContent(Change.OldMethodContent, UserFile);
        if (Line < 0) return TApplyChangesResult.achrERROR;

		// (* then remove it *)
		LineCnt = Change.OldMethodContent.count();
        if (LineCnt > 0) Result = TApplyChangesResult.achrCHANGED;
		// Deleting at the same index repeatedly removes the consecutive lines of the found method.
		while (LineCnt > 0)
        {
        	--LineCnt;
        	UserFile.delete(Line);
		}
        break;

      case gchMETHOD_CHANGED:
		// (* Find the method in the user's code *)
        Line = applyGenChangesIntoUserCode_findMethodContent(Change.OldMethodContent, UserFile);
        if (Line < 0) return TApplyChangesResult.achrERROR;

		// (* then remove it *)
		LineCnt = Change.OldMethodContent.count();
		while (LineCnt > 0)
        {
        	--LineCnt;
        	UserFile.delete(Line);
		}

		// (* and add the new one *)
        LineCnt = Change.NewMethodContent.count();
        // The new lines are inserted from last to first at the same index, so they end up in their
        // original order. For example, inserting C, then B, then A at index 5 leaves A, B, C.
        while (LineCnt > 0)
		{
        --LineCnt;
			UserFile.insert(Line,Change.NewMethodContent.get(LineCnt));
		}
        // The result counts as changed even when the old and new method contents are the same.
        Result = TApplyChangesResult.achrCHANGED;
        break;

      default:
        throw ExceptionDelphi.Create("Internal error in ChTypeEx");
    }
}

return Result;
}
/*===========================================================================*/
static TCompareFileResult compareTextFiles( final TPE_Sts PE_Sts, final TStringList OldFile,
										    final TStringList NewFile,
										    boolean IgnoreTrailingSpaces,
										    TApproveCompTxtFilesChangesType ApproveChanges,
											TObject ApproveChangesInfo )
{
	// Walks both files in step, skipping equal lines. A differing pair goes to the strategy chosen
	// by ApproveChanges, which may move the positions forward; the for loop then adds one to both.
	// A ctfSMALL_CHANGE result stays until the end, ctfNO_CHANGE from a strategy keeps the current
	// result, and ctfDIFFERENT returns at once. ApproveChangesInfo must be the info record type
	// expected by the chosen strategy.
	int OldLine = 0;
	int NewLine = 0;

   	TCompareFileResult Result = TCompareFileResult.ctfNO_CHANGE;
  	StringBuffer OldLineStr = new StringBuffer();
  	StringBuffer NewLineStr = new StringBuffer();

	for (OldLine = 0, NewLine = 0; (OldLine < (OldFile.count())) && (NewLine < (NewFile.count())); OldLine++, NewLine++)
   	{
        OldLineStr.setLength(0);
        OldLineStr.append(OldFile.get(OldLine));
        NewLineStr.setLength(0);
        NewLineStr.append(NewFile.get(NewLine));
        // SysUtils.Trim removes spaces at both ends, so changes in indentation are ignored as well
        // as trailing spaces.
        if( IgnoreTrailingSpaces )
        {
            String oldTrimmed = SysUtils.Trim(OldLineStr.toString());
            OldLineStr.setLength(0);
            OldLineStr.append(oldTrimmed);
            String newTrimmed = SysUtils.Trim(NewLineStr.toString());
            NewLineStr.setLength(0);
            NewLineStr.append(newTrimmed);
        }

        if( new String(OldLineStr).contentEquals(NewLineStr) ) continue;

    	switch (ApproveChanges)
        {
	   	    default:
	   	        // The assertion reports an unsupported mode, and the current result is left as it
	   	        // is.
	   	        DelphiSystem.Assert(false, "ApproveChanges not supported");
	   	        break;

	 	    case aprvChngs_GEN_STAMP_LINES:
	 	    {
            	TCompareFileResult tmpCFR;
	   	        SYSTEM_PLONGINT oldLineRef = new SYSTEM_PLONGINT(OldLine);
                SYSTEM_PLONGINT newLineRef = new SYSTEM_PLONGINT(NewLine);
   	            // The positions go through holders so the strategy can move them, and they are
   	            // copied back before the loop increments them.
   	            tmpCFR  = approveAllPrjCmpGenFileChanges_StampLines( PE_Sts, OldFile, NewFile, oldLineRef, newLineRef, ApproveChangesInfo );
                 NewLine = newLineRef.val;
                 OldLine = oldLineRef.val;
               	// ctfNO_CHANGE matches no case here, so an earlier ctfSMALL_CHANGE is kept.
               	switch(tmpCFR)
               	{
	        	  	case ctfSMALL_CHANGE:
					       	Result = TCompareFileResult.ctfSMALL_CHANGE;
	        	  		break;
					case ctfDIFFERENT:
	        	  		Result = TCompareFileResult.ctfDIFFERENT;
	        	  		break;
               	}
   	            break;
	        }
	 	    case aprvChngs_TXT_STAMP_LINES:
	        {
            	TCompareFileResult tmpCFR;
	   	        SYSTEM_PLONGINT oldLineRef = new SYSTEM_PLONGINT(OldLine);
                SYSTEM_PLONGINT newLineRef = new SYSTEM_PLONGINT(NewLine);
   	            tmpCFR  = approveCmpTxtFileChanges_StampLines( OldFile, NewFile, oldLineRef, newLineRef, ApproveChangesInfo );
                NewLine = newLineRef.val;
                OldLine = oldLineRef.val;
               	switch(tmpCFR)
               	{
	        	  	case ctfSMALL_CHANGE:
	        	  		Result = TCompareFileResult.ctfSMALL_CHANGE;
	        	  		break;
					case ctfDIFFERENT:
	        	  		Result = TCompareFileResult.ctfDIFFERENT;
	        	  		break;
               	}
	 	    	break;
	        }
	 	    case aprvChngs_REMEMBER:
	        {
            	TCompareFileResult tmpCFR;
	   	        SYSTEM_PLONGINT oldLineRef = new SYSTEM_PLONGINT(OldLine);
                SYSTEM_PLONGINT newLineRef = new SYSTEM_PLONGINT(NewLine);
   	            tmpCFR  = rememberChanges_ignoreStampLines( OldFile, NewFile, oldLineRef, newLineRef, ApproveChangesInfo );
                NewLine = newLineRef.val;
                OldLine = oldLineRef.val;
               	switch(tmpCFR)
               	{
	        	  	case ctfSMALL_CHANGE:
	        	  		Result = TCompareFileResult.ctfSMALL_CHANGE;
	        	  		break;
					case ctfDIFFERENT:
	        	  		Result = TCompareFileResult.ctfDIFFERENT;
	        	  		break;
               	}
	 	    	break;
	        }
	 	    // Without an approval strategy any differing line makes the files different.
	 	    case aprvChngs_NONE:
	        	Result = TCompareFileResult.ctfDIFFERENT;
            	break;
       	}

        if( Result == TCompareFileResult.ctfDIFFERENT ) return Result;
    }

	// Lines left over in either file make the files different. For example, a 10-line old file and
	// a 12-line new file whose first 10 lines are equal end the loop at 10 and 10, and 10 differs
	// from 12.
	if( OldLine < (OldFile.count()) || (NewLine != (NewFile.count())) )
		Result = TCompareFileResult.ctfDIFFERENT;

   	return Result;
}
/*===========================================================================*/
public static void readTestAllPrjCompareConfig( TPE_Sts PE_Sts, TStringList Content )
{
// Resets the ignore lists in PE_Sts and fills them from Content. Content must hold the section
// "All-Project-Compare-Configuration", followed by subsections until an empty name or "_end_".
// NoFiles subsections list IgnoreFile entries, and NoLines subsections list InFile and IgnoreLine
// pairs. Any other subsection name throws. Content is destroyed by this method, so the caller must
// not use it afterwards.
StringBuffer Sect = new StringBuffer();
StringBuffer Fil = new StringBuffer();
StringBuffer Str = new StringBuffer();

	// The holder lets the helper free the strings with their objects and hand back the reference,
	// which is replaced by a new list just below.
	SYSTEM_PPOINTER filesRef = new SYSTEM_PPOINTER(PE_Sts.AllPrjCmp_IgnoreFiles);
	Utils_Mem.freeStringsWithObjects( filesRef );
    PE_Sts.AllPrjCmp_IgnoreFiles = (TStringList)filesRef.val;
	SysUtils.DestroyNotNil(PE_Sts.AllPrjCmp_IgnoreLines);
    PE_Sts.AllPrjCmp_IgnoreLines = null;
	// Both lists exist after this call even when Content is null.
	// approveAllPrjCmpGenFileChanges_StampLines relies on this, because it treats a null list as
	// no configuration.
	PE_Sts.AllPrjCmp_IgnoreFiles = new TStringList();
	PE_Sts.AllPrjCmp_IgnoreLines = new TStringList();
	if( Content == null ) return;

	TLinePos Line = new TLinePos();

	// The finally block releases the cursor and Content on every exit, including the early returns
	// and the exception for an unknown section.
	try
	{
		// Line is a cursor shared by all the loads below, so each call continues where the
		// previous one stopped.
		if( !Utils_StrList.loadCorrectSection( Content, Line, "All-Project-Compare-Configuration" ) )
			return;
		while (true)
		{
			Sect.setLength(0);
			Sect.append(Utils_StrList.loadSection( Content, Line ));
			if (Sect.length() == 0 || "_end_".contentEquals(Sect)) return;

			if( SysUtils.SameText(Sect.toString(), "NoFiles") )
				while (true)
				{
					Str.setLength(0);
					// An empty IgnoreFile value ends the list of ignored files.
					Str.append(Utils_StrList.loadCorrectString( Content, Line, "IgnoreFile", "" ));
					if (Str.length() == 0) break;
					PE_Sts.AllPrjCmp_IgnoreFiles.add(Str.toString());
				}
			else
			if( SysUtils.SameText(Sect.toString(), "NoLines") )
				while (true)
				{
					Fil.setLength(0);
					// The file pattern is stored in upper case to match the upper-cased file name
					// it is tested against.
					Fil.append(SysUtils.UpperCase(Utils_StrList.loadCorrectString( Content, Line, "InFile", "" )));
					if ( Fil.length() == 0) break;

					Str.setLength(0);
               		Str.append(Utils_StrList.loadCorrectString( Content, Line, "IgnoreLine", "" ));

					// Stored as FILE=LINE_PATTERN
					PE_Sts.AllPrjCmp_IgnoreLines.add(new StringBuffer().append(Fil).append('=').append(Str).toString());

				}
			else
				throw ExceptionDelphi.Create("Unknown section");

		}	//Sect.Length <> 0
	} finally { Line.Destroy(); Content.Destroy(); }

}
/*===========================================================================*
 * Maps object type bits to node type bits
 *===========================================================================*/
static int getNodeTypes( int ObjectType )
{
	// An ObjectType of 0 selects every node type and gives 31 (0x1F). Otherwise each of the low
	// eight input bits adds one fixed output bit and higher bits are ignored. For example, 0x0C
	// gives 0x4 | 0x10 = 0x14, and 0x88 gives 0x10 | 0x200 = 0x210.
	int Result = 0;

	if( ObjectType == 0 )
	{
		Result = 31;
	}
	else
	{
    	Result = 0;
		if( (ObjectType & 0x1) != 0 ) Result |= 0x1;
		if( (ObjectType & 0x2) != 0 ) Result |= 0x2;
		if( (ObjectType & 0x4) != 0 ) Result |= 0x4;
		if( (ObjectType & 0x8) != 0 ) Result |= 0x10;
		if( (ObjectType & 0x10) != 0 ) Result |= 0x1000;
		if( (ObjectType & 0x20) != 0 ) Result |= 0x2000;
		if( (ObjectType & 0x40) != 0 ) Result |= 0x10000;
		if( (ObjectType & 0x80) != 0 ) Result |= 0x200;
	}
	return Result;
}


public static void Project_initialization() {
}

public static void Project_finalization() {
}

/**
 * Guard for main. It is set before any work is done, so a second call, even one made during
 * initialization, returns at once.
 */
static boolean Project_loaded = false;

/**
 * Initializes the unit (and the units it uses) once.
 */
public static void initializeModule() {
  main(new String[0]);
}

/**
 * Initializes the unit once. It allocates the StringBuffer elements, runs the main of each unit it
 * depends on, then fills the access tables and string lookup tables. The arrays are created with
 * null elements, so InitArray has to run before the setLength and append calls below touch them.
 */
public static void main(String[] args)
{
	if (Project_loaded) return;
	Project_loaded = true;

	SYSTEM.InitArray(SETTINGS_TAG);
	SYSTEM.InitArray(DEL_UNUSED_EVNTS_GENERAL_EVENT_SNTX);
	SYSTEM.InitArray(DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR);
	SYSTEM.InitArray(EVENT_ISR_NAME);
	SYSTEM.InitArray(INTRFC_IMPLMNT_STR);
	SYSTEM.InitArray(MCUINIT_GEN_FILE_TYPE_2_LANGUAGE);

	// The dependent units are started before any table is filled, and args is only passed on to
	// them.
	SYSTEM.main(args);
	Classes.main(args);
	SysUtils.main(args);
	Types.main(args);
	Contnrs.main(args);
	Beans.main(args);
	Cmpnts.main(args);
	CompClsReg.main(args);
	Cnfgrtns.main(args);
	CompntUtils.main(args);
	PE_Compiler.main(args);
	Config.main(args);
	CpuComponents.main(args);
	CpuComponents_XML.main(args);
	Messgs.main(args);
	Idea2Text.main(args);
	InhrItms.main(args);
	Insp.main(args);
	InspItms.main(args);
	Macros.main(args);
	PEstatus.main(args);
	PEtypes.main(args);
	UtilsArrays.main(args);
	Progs.main(args);
	Utils.main(args);
	Utils_Console.main(args);
	Utils_Convert.main(args);
	Utils_StrList.main(args);
	Utils_Text.main(args);
	Utils_XML_Cnv.main(args);
	Utils_Files.main(args);
	Utils_Mem.main(args);
	Utils_StorageTxt.main(args);
	Utils_StorageXML.main(args);
	Utils_StorageXMLDOC.main(args);
	PE_API_definition.main(args);
	PE_API_constants.main(args);
	Utils_System.main(args);
	DelphiSystem.main(args);
	CpuCnct.main(args);
	CDB.main(args);
	FilePackages.main(args);
	InfoWin.main(args);
	EclipseUIintfc.main(args);
	PE_XML_interface.main(args);
	PrphInspUtils.main(args);
	Flexis.main(args);
	DevsProc.main(args);
	Modeldev.main(args);
	ErrorAdapter.main(args);
	Masks.main(args);
	InitSeqUtils.main(args);
	CompVariants.main(args);
	Devices.main(args);
	ComponentItems.main(args);
	Names.main(args);
	OthrItms.main(args);
	Hw_Items.main(args);
	CpuItems.main(args);
	Timing.main(args);
	SimpleSyntax.main(args);
	CpuUtils.main(args);
	Tmg_Items.main(args);


    // Each access row is a 32-byte set built with SYSTEM.Set1 and copied into the row at its
    // enum's ordinal. The tables have 3 and 7 rows, matching the constants of TFatherType and
    // TChildType.
    System.arraycopy(SYSTEM.Set1(new byte[32], 19), 0, FATHER_ACCESS[(TFatherType.ftPORT).ordinal()], 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], 1), 0, FATHER_ACCESS[(TFatherType.ftTIMER).ordinal()], 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], 56), 0, FATHER_ACCESS[(TFatherType.ftSERIAL).ordinal()], 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 80), 19), 0, CHILD_ACCESS[(TChildType.chPIN).ordinal()], 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 80), 35), 0, CHILD_ACCESS[(TChildType.chEXTINT).ordinal()], 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 19), 110), 0, CHILD_ACCESS[(TChildType.chPORT8).ordinal()], 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 19), 118), 0, CHILD_ACCESS[(TChildType.chPORT16).ordinal()], 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], 0), 0, CHILD_ACCESS[(TChildType.chCOMPARE).ordinal()], 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], 5), 0, CHILD_ACCESS[(TChildType.chCAPTURE).ordinal()], 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], 7), 0, CHILD_ACCESS[(TChildType.chFREERUN).ordinal()], 0, 32);

	//(* Internal names of simple project settings sections *)
	SETTINGS_TAG[(TSimpleProjectSettingMode.spsmPINS_USAGE).ordinal()].setLength(0);
	// SETTINGS_TAG is indexed by TSimpleProjectSettingMode ordinal; its three elements match the
	// enum's three constants.
	SETTINGS_TAG[(TSimpleProjectSettingMode.spsmPINS_USAGE).ordinal()].append("PIN_SETINGS");
	SETTINGS_TAG[(TSimpleProjectSettingMode.spsmINTR_USAGE).ordinal()].setLength(0);
	SETTINGS_TAG[(TSimpleProjectSettingMode.spsmINTR_USAGE).ordinal()].append("INTERRUPT_SETINGS");
	SETTINGS_TAG[(TSimpleProjectSettingMode.spsmCTRL_REGS).ordinal()].setLength(0);
	SETTINGS_TAG[(TSimpleProjectSettingMode.spsmCTRL_REGS).ordinal()].append("CONTROL_REGISTERS");

	// Both code-type tables get the same mapping: interface code to header files and
	// implementation code to code files.
	EVENT_CODE_TYPE_2_EXT_TYPE[(PEtypes.TEventCodeType.evcodeINTERFACE).ordinal()] = PEtypes.TExtType.extHEADER;
	EVENT_CODE_TYPE_2_EXT_TYPE[(PEtypes.TEventCodeType.evcodeIMPLEMENT).ordinal()] = PEtypes.TExtType.extCODE;

	EVCODE_2_EXTTYPE[(PEtypes.TEventCodeType.evcodeINTERFACE).ordinal()] = PEtypes.TExtType.extHEADER;
	EVCODE_2_EXTTYPE[(PEtypes.TEventCodeType.evcodeIMPLEMENT).ordinal()] = PEtypes.TExtType.extCODE;

	DEL_UNUSED_EVNTS_GENERAL_EVENT_SNTX[0].setLength(0);
	// Index 0 holds the syntax without a semicolon and index 1 the syntax with it.
	DEL_UNUSED_EVNTS_GENERAL_EVENT_SNTX[0].append("void #C#()");
	DEL_UNUSED_EVNTS_GENERAL_EVENT_SNTX[1].setLength(0);
	DEL_UNUSED_EVNTS_GENERAL_EVENT_SNTX[1].append("void #C#();");
	DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR[0].setLength(0);
	DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR[0].append("implementation");
	DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR[1].setLength(0);
	DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR[1].append("interface");
	EVENT_ISR_NAME[0].setLength(0);
	EVENT_ISR_NAME[0].append("ISR");
	EVENT_ISR_NAME[1].setLength(0);
	EVENT_ISR_NAME[1].append("event");
	INTRFC_IMPLMNT_STR[0].setLength(0);
	INTRFC_IMPLMNT_STR[0].append("implementation");
	INTRFC_IMPLMNT_STR[1].setLength(0);
	INTRFC_IMPLMNT_STR[1].append("interface");

	// Both assembly file types map to "ASM", and the ANSI C type maps to "ANSIC".
	MCUINIT_GEN_FILE_TYPE_2_LANGUAGE[(PEtypes.TMcuInitOpt_GenFileType.gftRELOC_ASM).ordinal()].setLength(0);
	MCUINIT_GEN_FILE_TYPE_2_LANGUAGE[(PEtypes.TMcuInitOpt_GenFileType.gftRELOC_ASM).ordinal()].append("ASM");
	MCUINIT_GEN_FILE_TYPE_2_LANGUAGE[(PEtypes.TMcuInitOpt_GenFileType.gftANSIC).ordinal()].setLength(0);
	MCUINIT_GEN_FILE_TYPE_2_LANGUAGE[(PEtypes.TMcuInitOpt_GenFileType.gftANSIC).ordinal()].append("ANSIC");
	MCUINIT_GEN_FILE_TYPE_2_LANGUAGE[(PEtypes.TMcuInitOpt_GenFileType.gftABS_ASM_INCLUDE).ordinal()].setLength(0);
	MCUINIT_GEN_FILE_TYPE_2_LANGUAGE[(PEtypes.TMcuInitOpt_GenFileType.gftABS_ASM_INCLUDE).ordinal()].append("ASM");

}

/**
 * Each load option is a separate bit, so options can be combined with |. For example,
 * LOADPROJECTOPTIONS_TEST_PRJ_PASTE is 128 | 32 = 160.
 */
public static final int lpoADD_CPUS_ONLY = 1;    //(* explicit set of Options *)
public static final int lpoADD_BEANS_ONLY = 2;
public static final int lpoNO_PE_OPTIONS = 4;
public static final int lpoTEMPLATE_PRJ = 8;
public static final int lpoRELOAD = 16;
public static final int lpoPASTE = 32;
public static final int lpoCOREDUMP = 64;
public static final int lpoTEST_PRJ = 128;

/*============================================================================*/
public enum TClearProjectMode { cpmCLEAR_AND_CLOSE,
       						 cpmCLEAR_ALL,
                    		 cpmCLEAR_KEEP_NAME;

	/**
	 * next on the last constant and prev on the first index outside values() and throw
	 * ArrayIndexOutOfBoundsException; the same holds for every enum here.
	 */
	public TClearProjectMode next() { return values()[ordinal() + 1]; }
	public TClearProjectMode prev() { return values()[ordinal() - 1]; }
	/**
	 * These comparisons use only ordinal(), so they accept a constant of any enum type, not just
	 * this one.
	 */
	public boolean isLssThan(Enum<?> X) { if (ordinal() < X.ordinal()) return true; return false; }
	public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
	public boolean isGtrThan(Enum<?> X) { if (ordinal() > X.ordinal()) return true; return false; }
	public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

/*============================================================================*/
public enum TCompareFileResult { ctfNO_CHANGE, 	   //(* Every line was the same *)
						         /**
						          * Declared in order of growing difference, so the ordinal
						          * comparisons rank one result against another.
						          */
						         ctfSMALL_CHANGE,   //(* Someline skipped but no other changes *)
						         ctfDIFFERENT;      //(* Files are different *)

	public TCompareFileResult next() { return values()[ordinal() + 1]; }
	public TCompareFileResult prev() { return values()[ordinal() - 1]; }
	public boolean isLssThan(Enum<?> X) { if (ordinal() < X.ordinal()) return true; return false; }
	public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
	public boolean isGtrThan(Enum<?> X) { if (ordinal() > X.ordinal()) return true; return false; }
	public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

 public enum TAddUsrModuleResult { aumADDED,
								   aumENABLED,
                                   aumERROR;

	public TAddUsrModuleResult next() { return values()[ordinal() + 1]; }
	public TAddUsrModuleResult prev() { return values()[ordinal() - 1]; }
	public boolean isLssThan(Enum<?> X) { if (ordinal() < X.ordinal()) return true; return false; }
	public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
	public boolean isGtrThan(Enum<?> X) { if (ordinal() > X.ordinal()) return true; return false; }
	public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

 public enum TNewCnfSetObjEnbl { soeKEEP_SETTINGS, soeENABLE, soeDISABLE;

	public TNewCnfSetObjEnbl next() { return values()[ordinal() + 1]; }
	public TNewCnfSetObjEnbl prev() { return values()[ordinal() - 1]; }
	public boolean isLssThan(Enum<?> X) { if (ordinal() < X.ordinal()) return true; return false; }
	public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
	public boolean isGtrThan(Enum<?> X) { if (ordinal() > X.ordinal()) return true; return false; }
	public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

 public enum TChgDependencyType { chdtBEAN_TYPE,
					              chdtITEM;

	public TChgDependencyType next() { return values()[ordinal() + 1]; }
	public TChgDependencyType prev() { return values()[ordinal() - 1]; }
	public boolean isLssThan(Enum<?> X) { if (ordinal() < X.ordinal()) return true; return false; }
	public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
	public boolean isGtrThan(Enum<?> X) { if (ordinal() > X.ordinal()) return true; return false; }
	public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

enum TFatherType { ftPORT, ftTIMER, ftSERIAL;

	/**
	 * The kind of father resource, as a set of CPU device attributes (as FATHER_ACCESS).
	 */
	public java.util.Set<TAnyDevice.TCPUDevices> getAccess() {
		// Every call returns a new EnumSet, so callers may change it freely. The default case
		// covers ftSERIAL, the only remaining constant.
		switch (this) {
		case ftPORT: return java.util.EnumSet.of(TAnyDevice.TCPUDevices.d_IOport);
		case ftTIMER: return java.util.EnumSet.of(TAnyDevice.TCPUDevices.d_TimerCounter);
		default: return java.util.EnumSet.of(TAnyDevice.TCPUDevices.d_Serial);
		}
	}

	public TFatherType next() { return values()[ordinal() + 1]; }
	public TFatherType prev() { return values()[ordinal() - 1]; }
	public boolean isLssThan(Enum<?> X) { if (ordinal() < X.ordinal()) return true; return false; }
	public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
	public boolean isGtrThan(Enum<?> X) { if (ordinal() > X.ordinal()) return true; return false; }
	public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

enum TChildType { chPIN, chEXTINT, chPORT8, chPORT16, chCOMPARE, chCAPTURE, chFREERUN;

	/**
	 * The kind of child resource, as a set of CPU device attributes (as CHILD_ACCESS).
	 */
	public java.util.Set<TAnyDevice.TCPUDevices> getAccess() {
		// The default case covers chFREERUN, the only constant not listed.
		switch (this) {
		case chPIN: return java.util.EnumSet.of(TAnyDevice.TCPUDevices.d_Pin, TAnyDevice.TCPUDevices.d_IOport);
		case chEXTINT: return java.util.EnumSet.of(TAnyDevice.TCPUDevices.d_Pin, TAnyDevice.TCPUDevices.d_Interrupt);
		case chPORT8: return java.util.EnumSet.of(TAnyDevice.TCPUDevices.d_IOport, TAnyDevice.TCPUDevices.d_8);
		case chPORT16: return java.util.EnumSet.of(TAnyDevice.TCPUDevices.d_IOport, TAnyDevice.TCPUDevices.d_16);
		case chCOMPARE: return java.util.EnumSet.of(TAnyDevice.TCPUDevices.d_TimerCompare);
		case chCAPTURE: return java.util.EnumSet.of(TAnyDevice.TCPUDevices.d_TimerCapture);
		default: return java.util.EnumSet.of(TAnyDevice.TCPUDevices.d_TimerFree);
		}
	}

	public TChildType next() { return values()[ordinal() + 1]; }
	public TChildType prev() { return values()[ordinal() - 1]; }
	public boolean isLssThan(Enum<?> X) { if (ordinal() < X.ordinal()) return true; return false; }
	public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
	public boolean isGtrThan(Enum<?> X) { if (ordinal() > X.ordinal()) return true; return false; }
	public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

//File type masks
public static final int gftEXIST_BEANS_MASK = 0x01;
/**
 * Each file type mask, from 0x1 up to 0x20000, is a separate bit, so masks can be combined with |
 * and tested with &.
 */
public static final int gftGEN_BEANS_MASK = 0x02;
public static final int gftCPU_MASK = 0x04;
public static final int gftEXIST_LINKER_MASK = 0x08;
public static final int gftEXIST_MAKEFILE_MASK = 0x10;
public static final int gftGEN_LINKER_MASK = 0x20;
public static final int gftGEN_MAKEFILE_MASK = 0x40;
public static final int gftMAIN_MASK = 0x80;
public static final int gftEVENTS_MASK = 0x100;
public static final int gftUSERPRGS_MASK = 0x200;
public static final int gftGENDOCS_MASK = 0x400;
public static final int gftUSERDOCS_MASK = 0x800;

public static final int gftGENSHARED_MASK = 0x1000;
public static final int gftGENEXTRA_MASK = 0x2000;

public static final int gftEXTERN_MASK = 0x4000;

public static final int gftGEN_INFO_MASK = 0x8000;

public static final int gftIGNORE_NONGEN_CPU_MASK = 0x10000;

public static final int gftGEN_USERPRGS_MASK = 0x20000;



public static final String SYMBOL_USAGE_INFO_DLG = "PE_MCU_INIT_CODE_USAGE_INFO_DLG";

/**
 * Separate bits that can be combined.
 */
public static final int finCASE_INSENSITIVE   = (0x1);	// Case insensitive search
public static final int finENABLED_ONLY       = (0x2);


/**
 * Result bits that can be set together: a result can report both an update and an error.
 */
public static final int SMART_EMBED_RESULT_UPDATED_MASK = 0x1;
public static final int SMART_EMBED_RESULT_ERROR_MASK = 0x2;


/**
 * Separate bits that can be combined.
 */
public static final int gooTS2_DEPENDENCIES             = (0x1);
public static final int gooINCLUDE_ERROR_BEANS          = (0x2);


public static final String ADDCOMP_LOCAL_TEMPLATE = "% local @ template %";

public static final String GEN_BACKUP_PAK_FILENAME = "GenBackup.pak";

public static final String CODE_GENERATOR_ERR_OWNER = "Code Generator";
static final String SmartLinkerOWNER = "Smart event code linker";

//(* =================================================================================== *)
static final int LOADPROJECTOPTIONS_TEST_PRJ_PASTE = (lpoTEST_PRJ | lpoPASTE);


static final String ALLOWED_GLB_SYMBOLS_FILE = "_AllowedGlobalSymbols.glb";

static final String ALL_TIME_STAMP_LINES_FILENAME = "AllTimeStampLines.#$%(;";
/**
 * One 32-byte set per TFatherType ordinal, filled in main. The rows are empty until main has run.
 */
static byte[][]  FATHER_ACCESS = new byte[3][32];
/**
 * One 32-byte set per TChildType ordinal, filled in main.
 */
static byte[][]  CHILD_ACCESS = new byte[7][32];


public enum TSimpleProjectSettingMode { spsmPINS_USAGE,
									    spsmINTR_USAGE,
                                        spsmCTRL_REGS;

	public TSimpleProjectSettingMode next() { return values()[ordinal() + 1]; }
	public TSimpleProjectSettingMode prev() { return values()[ordinal() - 1]; }
	public boolean isLssThan(Enum<?> X) { if (ordinal() < X.ordinal()) return true; return false; }
	public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
	public boolean isGtrThan(Enum<?> X) { if (ordinal() > X.ordinal()) return true; return false; }
	public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

static final int DISCONNECT_PERIPHERAL = 0;
static final int DISCONNECT_RELATIONS = 1;
static final int DISCONNECT_ALL = 2;

static final String PRJ_SETINGS_TAG = "PE_PROJECT_SETTINGS_DOCUMENTATION";
/**
 * Elements stay null until main runs InitArray, and they are then filled by
 * TSimpleProjectSettingMode ordinal.
 */
static StringBuffer[] SETTINGS_TAG = new StringBuffer[3];

/**
 * Indexed by TEventCodeType ordinal and filled in main; the entries are null before then.
 */
static PEtypes.TExtType[] EVENT_CODE_TYPE_2_EXT_TYPE = new PEtypes.TExtType[2];
static PEtypes.TExtType[] EVCODE_2_EXTTYPE = new PEtypes.TExtType[2];

/**
 * Index 0 and index 1 are filled in main; before that every element is null.
 */
static StringBuffer[] DEL_UNUSED_EVNTS_GENERAL_EVENT_SNTX = new StringBuffer[2];
static StringBuffer[] DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR = new StringBuffer[2];
static StringBuffer[] EVENT_ISR_NAME = new StringBuffer[2];
static StringBuffer[] INTRFC_IMPLMNT_STR = new StringBuffer[2];

/**
 * Indexed by TMcuInitOpt_GenFileType ordinal and filled in main.
 */
static StringBuffer[] MCUINIT_GEN_FILE_TYPE_2_LANGUAGE = new StringBuffer[3];

public enum TApproveCompTxtFilesChangesType {
					/**
					 * With this mode compareTextFiles reports any differing line as ctfDIFFERENT.
					 */
					aprvChngs_NONE,

		//(* Changes in generated files: lines matching the configured
	    //   ignore patterns can be skipped.
	    //   If a line is changed by skipping lines, then the new
	    //   position will be assigned to the 'reference' parameter *)
					aprvChngs_GEN_STAMP_LINES,

		//(* Time stamp lines and, optionally, comment changes are accepted.
	    //   If a line is changed by skipping lines, then the new
	    //   position will be assigned to the 'reference' parameter *)
						aprvChngs_TXT_STAMP_LINES,

						/**
						 * Resyncs by searching for the best skip on either side and records each
						 * divergence as a TFileChange in the info record's Changes list.
						 */
						aprvChngs_REMEMBER;

	public TApproveCompTxtFilesChangesType next() { return values()[ordinal() + 1]; }
	public TApproveCompTxtFilesChangesType prev() { return values()[ordinal() - 1]; }
	public boolean isLssThan(Enum<?> X) { if (ordinal() < X.ordinal()) return true; return false; }
	public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
	public boolean isGtrThan(Enum<?> X) { if (ordinal() > X.ordinal()) return true; return false; }
	public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}


/**
 * Assigned by areGeneratedChangesApplicable. applyGenChangesIntoUserCode skips comment changes and
 * edits the user file for the other three.
 */
public enum TGenChangeType {
							gchCOMMENT,			//Comment line
			    			gchMETHOD_ADDED,
							gchMETHOD_REMOVED,
                            gchMETHOD_CHANGED;

	public TGenChangeType next() { return values()[ordinal() + 1]; }
	public TGenChangeType prev() { return values()[ordinal() - 1]; }
	public boolean isLssThan(Enum<?> X) { if (ordinal() < X.ordinal()) return true; return false; }
	public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
	public boolean isGtrThan(Enum<?> X) { if (ordinal() > X.ordinal()) return true; return false; }
	public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

/**
 * achrERROR can be returned after earlier changes have already been applied to the user file.
 */
public enum TApplyChangesResult { achrNO_CHANGE, achrCHANGED, achrERROR;

	public TApplyChangesResult next() { return values()[ordinal() + 1]; }
	public TApplyChangesResult prev() { return values()[ordinal() - 1]; }
	public boolean isLssThan(Enum<?> X) { if (ordinal() < X.ordinal()) return true; return false; }
	public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
	public boolean isGtrThan(Enum<?> X) { if (ordinal() > X.ordinal()) return true; return false; }
	public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

/**
 * Raw divergence kinds recorded by rememberChanges_ignoreStampLines, before
 * areGeneratedChangesApplicable classifies them.
 */
public enum TFileChangeType {  fchLINES_CHANGED, fchLINES_ADDED, fchLINES_DELETED;

	public TFileChangeType next() { return values()[ordinal() + 1]; }
	public TFileChangeType prev() { return values()[ordinal() - 1]; }
	public boolean isLssThan(Enum<?> X) { if (ordinal() < X.ordinal()) return true; return false; }
	public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
	public boolean isGtrThan(Enum<?> X) { if (ordinal() > X.ordinal()) return true; return false; }
	public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}

}
