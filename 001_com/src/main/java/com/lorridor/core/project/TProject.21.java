/*
 * Keeps generated embedded code and comment headers up to date inside user-edited C modules held
 * as string lists. smartEmbedCode walks a list of embed codes and finds each one in the user
 * module, either by its id line or by synchronization lines taken from the original generated
 * file. It then replaces an outdated copy or inserts a new one, and reports what happened through
 * a bit mask, a description list and UI messages. updateUserModuleAnsiCComment uses the two find
 * helpers to swap the user module's leading and trailing block comments for those of a generated
 * module. getUserModuleGenChangesDescr hands out a per-module description list kept in the shared
 * FPE_Sts state.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.macrolanguage.Macros;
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

/**
 * Shared status object that receives the UI messages and holds the per-module change description
 * map.
 */
public TPE_Sts FPE_Sts;

// Functions to (partially) smart regenerate prgr changes.

public int smartEmbedCode(String ModuleName,
			TStringList UserFile,
			TStringList OrigFile,
			TStringList EmbedCodes,
			TStringList ChangesDescr)
{
	// Result is a bit mask where 1 means UserFile was changed and 2 means an input was missing or
	// some embed code could not be placed; both bits can be set.
	int     Result = 0;
	int     ECInd = 0;
	int     LineOfECinUsrFile = 0;
	int     EndOfECinUsrFile = 0;
	int     ULineOfset = 0;
	int     NumEmbedLines = 0;
	int     OfsLine = 0;
	int     LineOfECinOrig = 0;
	StringBuffer  EC_Id = new StringBuffer();
	StringBuffer  EC_LastLine = new StringBuffer();
	StringBuffer  OrigLineStr = new StringBuffer();
	StringBuffer  _MD = new StringBuffer();
	StringBuffer  _MO = new StringBuffer();
	StringBuffer  _ME = new StringBuffer();
	TStringList Embed_Code = null;
	TExtraFile EC_ExtraFile = null;
	boolean Modified = false;
	boolean Matches = false;


	// A missing list or an empty EmbedCodes ends the call with 2 before anything is changed.
	if (EmbedCodes == null)
		{Result = 2;
		return Result;}
	if (EmbedCodes.count() == 0)
		{Result = 2;
		return Result;}
	if (UserFile == null)
		{Result = 2;
		return Result;}
	if (OrigFile == null)
		{Result = 2;
		return Result;}

	Result = 0;
	// Entries run from last to first; each entry's name is the id searched for, its value a line
	// number in the original file and its object the TExtraFile holding the code.
	for (ECInd = EmbedCodes.count(); ECInd > 0;)
		{ECInd--;
		EC_Id.setLength(0); EC_Id.append(EmbedCodes.getName(ECInd));

		EC_ExtraFile = (TExtraFile) EmbedCodes.getObject(ECInd);

		// A user line holding the id is stored negated minus one, so a negative value means the code is
		// already embedded. With no match the loop leaves count(), which is not negative.
		for (LineOfECinUsrFile = 0; LineOfECinUsrFile < UserFile.count(); LineOfECinUsrFile++)
			{if (1+UserFile.get(LineOfECinUsrFile).indexOf((EC_Id).toString()) > 0)
				{LineOfECinUsrFile = -LineOfECinUsrFile - 1; // mark, that it is embeded
				break;}
		}

		// A code that is already present is only redone when EmbedAlwaysUpdate is set; a missing
		// one is always inserted.
		if (!(LineOfECinUsrFile >= 0 /* not embeded yet */ || EC_ExtraFile.EmbedAlwaysUpdate))
			continue; // to next EC

		Embed_Code = EC_ExtraFile.Content;
		NumEmbedLines = Embed_Code.count();

		if (LineOfECinUsrFile < 0)
			{// is embedded (already exists)

			// find EC initial line offset in EC/HE_Content
			for (OfsLine = 0; OfsLine < NumEmbedLines; OfsLine++)
				{if (1+Embed_Code.get(OfsLine).indexOf((EC_Id).toString()) > 0)
					{LineOfECinUsrFile = -LineOfECinUsrFile - 1 - OfsLine;
					break;}
			}

			EC_LastLine.setLength(0); EC_LastLine.append(Embed_Code.get(NumEmbedLines -1));
			// The code's last line serves as an end marker only if it holds the id and does not
			// occur earlier in the code; the block then ends at its first copy in UserFile,
			// otherwise the end is unknown (-1).
			if (1+EC_LastLine.indexOf((EC_Id).toString()) > 0
				  && Embed_Code.indexOf((EC_LastLine).toString()) == NumEmbedLines -1)
				{EndOfECinUsrFile = UserFile.indexOf((EC_LastLine).toString()); }
			else
				{EndOfECinUsrFile = -1;
			}// we know now where is embeded code

			// try find synchronization lines
			if (EndOfECinUsrFile < LineOfECinUsrFile)
				{LineOfECinOrig = SysUtils.StrToIntDef(EmbedCodes.getValue(ECInd), 0)
																		+EC_ExtraFile.Content.count();

				// Otherwise the end is searched from the original line just after the code (value
				// plus code line count), and the line before the found sync line is taken as the
				// block's last line.
				if (LineOfECinOrig >= OrigFile.count())
					EndOfECinUsrFile = -1;
				else
					{SYSTEM_PLONGINT ULineOfsetRef = new SYSTEM_PLONGINT(ULineOfset);
					EndOfECinUsrFile = findEndOfEmbedCode(Macros.TExtraFileType.extraEMBED_PRIOR_TO,
						LineOfECinUsrFile, LineOfECinOrig, UserFile, OrigFile,
						OrigLineStr, ULineOfsetRef) - 1;
					ULineOfset = ULineOfsetRef.val;
				}
			}

			// maybe we found synchronization line
			if (EndOfECinUsrFile < LineOfECinUsrFile)
				{// synchronization failed ...
				// With no end found, the block is taken to run to the last line of UserFile.
				EndOfECinUsrFile = UserFile.count()-1;
			}

			// test if module has changed
			OfsLine = 0;
			Modified = false;
			// Compares the user block line by line with the code and stops after the line equal to
			// the code's last line; any difference, or a block longer than the code, marks it
			// modified.
			for (; LineOfECinUsrFile + OfsLine <= EndOfECinUsrFile ; OfsLine++)
				{// test if the UserFile code is the same as Embed_Code

				if ((OfsLine >= NumEmbedLines)
						|| !(new String(Embed_Code.get(OfsLine))).contentEquals(UserFile.get(LineOfECinUsrFile + OfsLine)))
					Modified = true;
				if ((new String((UserFile.get(LineOfECinUsrFile + OfsLine)))).contentEquals(EC_LastLine))
					{OfsLine++;
					break;}
			}

			// A block shorter than the code also counts as a change.
			if (OfsLine < NumEmbedLines)
				Modified = true;

			if (!Modified)
				{//if EC is the same as source code in module - skip smart code insertion
				continue; // next EC ...
			}

			// The OfsLine compared lines are deleted from the block start, so the fresh code
			// inserted below takes their place.
			if (LineOfECinUsrFile + OfsLine <= UserFile.count())
				{// remove old code from UserFile
				for (; OfsLine > 0; OfsLine--)
					UserFile.delete(LineOfECinUsrFile);
				Result = Result | 1;
			}

		}// end of already embedded code

		else
			{if (EC_ExtraFile.ExtraFileType == Macros.TExtraFileType.extraEMBED_PRIOR_TO)
				LineOfECinOrig = SysUtils.StrToIntDef(EmbedCodes.getValue(ECInd),  0)
																	+EC_ExtraFile.Content.count();
			else
				LineOfECinOrig = SysUtils.StrToIntDef(EmbedCodes.getValue(ECInd),  0) - 1;


			// For a new code the anchor is value plus code length for extraEMBED_PRIOR_TO,
			// otherwise value minus one; an anchor past the end of OrigFile appends the code, and
			// an anchor of 0 puts it at the top.
			if (LineOfECinOrig >= OrigFile.count())
				// insert at the end of file (EC follows file contents)
				{LineOfECinUsrFile = UserFile.count();}

			else if (LineOfECinOrig == 0)
				// insert at the beggining of the file
				{LineOfECinUsrFile = 0;}

			else
				{SYSTEM_PLONGINT ULineOfsetRef = new SYSTEM_PLONGINT(ULineOfset);
				// A negative result means no sync line was found, and OrigLineStr then holds the
				// original line that was sought.
				LineOfECinUsrFile = findEndOfEmbedCode(EC_ExtraFile.ExtraFileType,
						-1, LineOfECinOrig,
						UserFile, OrigFile, OrigLineStr, ULineOfsetRef);
				ULineOfset = ULineOfsetRef.val;

				// special case for "void main(void) { " - try another syntax
				if ((LineOfECinUsrFile < 0)
						&& (1+OrigLineStr.indexOf("End of main routine") > 0))
					{LineOfECinUsrFile = UserFile.count();
					while (LineOfECinUsrFile > 0)
						{LineOfECinUsrFile--;
						Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(LineOfECinUsrFile),
										" void main ( void ) ", _MD, _MO, _ME, false, true);
						if (!Matches)
							Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(LineOfECinUsrFile),
										" void main ( void ) { ", _MD, _MO, _ME, false, true);
						if (Matches)
							{SYSTEM_PLONGINT EndLineRef = new SYSTEM_PLONGINT(LineOfECinUsrFile);
							PE_Compiler.TImplContains ImplContains = PE_Compiler.findEndOfAnsiCImplementation(UserFile,
											EndLineRef);
							LineOfECinUsrFile = EndLineRef.val;

							if ((ImplContains != PE_Compiler.TImplContains.icERROR)
										&& ("}").contentEquals(SysUtils.Trim(UserFile.get(LineOfECinUsrFile))))
									// we have matched "} /* End of main routine *\/ ..."
								{UserFile.put(LineOfECinUsrFile,  (OrigLineStr).toString());
								LineOfECinUsrFile += ULineOfset;
								break;}
							LineOfECinUsrFile = -1;
						}
					}
				}// main routine
				// special case for "void main(void) { " - EOR

				if (LineOfECinUsrFile <= 0)
					{Result = Result | 2;
					EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprERR_TYPE, InfoWin.zprERR_BUTTONS,
							"Cannot update code \"" + EC_Id +
										"\" in the module " + ModuleName + ", because synchronization marks not found. "+
										"The following line is missing:\r"+ OrigLineStr);
					continue; // to next EC
				}
			}
		}

		// add ECinUsrFile to UserFile
		if (NumEmbedLines > 0)
			Result = Result | 1;
		// Lines are inserted in reverse at one index so that they end up in their original order.
		for (OfsLine = NumEmbedLines; OfsLine > 0;)
			{OfsLine--;
			UserFile.insert(LineOfECinUsrFile, Embed_Code.get(OfsLine));
		}
		// A non-empty MessageIfEmbed is both recorded in ChangesDescr and shown as a warning.
		if (EC_ExtraFile.MessageIfEmbed.length() != 0)
			ChangesDescr.add("  > " + EC_ExtraFile.MessageIfEmbed);
		if (EC_ExtraFile.MessageIfEmbed.length() != 0)
			EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprWARN_TYPE, InfoWin.zprWARN_BUTTONS,
					 EC_ExtraFile.MessageIfEmbed + " (in the module "+ ModuleName + ')');
	}

	return Result;
}



public int updateUserModuleAnsiCComment_findBegComment (TStringList Module)
{int Result = 0;
if (!Module.get(0).startsWith("/*"))
	throw (ExceptionDelphi.Create("start comment at the beggining not found"));

for (Result = 0; (1+Module.get(Result).indexOf("*/")) <= 0; Result++);

if (!("*/").contentEquals(SYSTEM.Copy((new StringBuffer().append(Module.get(Result))), (Module.get(Result).length()-1), 2)))
	throw (ExceptionDelphi.Create("end comment at the beggining not found"));

return Result;
}



public int updateUserModuleAnsiCComment_findEndComment (TStringList Module)
{int Result = 0;

for (Result = Module.count()-1; SysUtils.Trim(Module.get(Result)).length() == 0;) Result--;

if (!("*/").contentEquals(SYSTEM.Copy((new StringBuffer().append(Module.get(Result))), (Module.get(Result).length()-1), 2)))
	throw (ExceptionDelphi.Create("end comment at the end not found"));

for (; (1+Module.get(Result).indexOf("/*")) <= 0; Result--);

if (!SysUtils.Trim(Module.get(Result)).startsWith("/*"))
	throw (ExceptionDelphi.Create("start comment at the end not found"));

return Result;
}





/**
 * Exceptions from the find helpers pass up unhandled, and a failure in the end search leaves the
 * head already replaced.
 */
public void updateUserModuleAnsiCComment(TStringList UserModule,
			TStringList GeneratedModule)
{int GenComment = 0;
int UsrComment = 0;

// process start comment
GenComment = updateUserModuleAnsiCComment_findBegComment(GeneratedModule);
UsrComment = updateUserModuleAnsiCComment_findBegComment(UserModule);

for (; UsrComment >= 0; UsrComment--) UserModule.delete(0);
for (; GenComment >= 0; GenComment--) UserModule.insert(0, GeneratedModule.get(GenComment));
// process end comment

GenComment = updateUserModuleAnsiCComment_findEndComment(GeneratedModule);
// The end comment is searched after the head change, so its index fits the modified UserModule;
// everything from it to the end is replaced by the generated tail.
UsrComment = updateUserModuleAnsiCComment_findEndComment(UserModule);

while (UserModule.count() > UsrComment) UserModule.delete(UsrComment);
for (; GeneratedModule.count() > GenComment; GenComment++)
	UserModule.add(GeneratedModule.get(GenComment));
}


/**
 * Creates and stores an empty list on the first request for a path, so repeated calls for that
 * path share one list.
 */
public TStringList getUserModuleGenChangesDescr(
			String UserModuleRelPath)
{int Ind = 0;

// The path must have a file extension.
DelphiSystem.Assert(SysUtils.ExtractFileExt((UserModuleRelPath).toString()).length() != 0,
						"TProject.getUserModuleGenChangesDescr: extractFileExt(UserModuleRelPath) <> ''");

Ind = FPE_Sts.GenUserModuleSmartChangesDescr.indexOf((UserModuleRelPath).toString());
if (Ind < 0)
	Ind = FPE_Sts.GenUserModuleSmartChangesDescr.addObject(
			UserModuleRelPath.toString(), new TStringList());

return (TStringList) FPE_Sts.GenUserModuleSmartChangesDescr.getObject(Ind);
}


}
