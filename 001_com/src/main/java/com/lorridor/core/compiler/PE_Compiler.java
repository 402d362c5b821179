/*
 * Loads the compiler description files (*.cmplr) found under Config.reldirCMPLRS into the static
 * list Compilers. Each entry there is a file name without its extension, and the entry's object is
 * the parsed TCompilerDesc. Lookups by id, description, target extension, language, family and
 * type bits all read that list. Parsing walks a storage cursor: loadCompiler checks the header and
 * file version, then loadCompilerDescription calls loadCompilerDescriptionWithNamePrefix until the
 * section ends, and loadCompilerProperties later reopens the same file to read its properties and
 * links. main must run first to fill the id-string tables, then loadCompilers fills the list and
 * doneCompilers frees it; renameSymbol and findEndOfAnsiCImplementation edit or scan generated
 * source lines.
 */
package com.lorridor.core.compiler;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class PE_Compiler {

	/**
	 * What findEndOfAnsiCImplementation found between a body's braces. The declaration order is a
	 * ranking used by the comparison helpers: icNOTHING < icCOMMENT < icCODE, so the scanner can
	 * raise its finding but never lower it. next() on the last value and prev() on the first index
	 * outside values() and throw.
	 */
	public enum TImplContains
	{
		icERROR, icNOTHING, icCOMMENT, icCODE;
		public TImplContains next() {return values()[this.ordinal()+1];}
		public TImplContains prev() {return values()[this.ordinal()-1];}
		public boolean isLssThan(final Enum<?> X) { if(this.ordinal()>=X.ordinal()){return false;}else{return true;}}
		public boolean isLeqThan(final Enum<?> X) { if(this.ordinal()>X.ordinal()){return false;}else{return true;}}
		public boolean isGtrThan(final Enum<?> X) { if(this.ordinal()<=X.ordinal()){return false;}else{return true;}}
		public boolean isGeqThan(final Enum<?> X) { if(this.ordinal()<X.ordinal()){return false;}else{return true;}}
	}

	/**
	 * How a compiler handles 64-bit integers, parsed from the "C_Native_64integers" option through
	 * NATIVE_INT64_2_IDSTR, whose entries main fills with "full", "no" and "fake" in ordinal
	 * order.
	 */
	public enum TNativeInt64
	{
		ni64FULL_SUPPORT,
		ni64NO_SUPPORT,
		ni64FAKE_SUPPORT;
		public TNativeInt64 next() {return values()[this.ordinal()+1];}
		public TNativeInt64 prev() {return values()[this.ordinal()-1];}
		public boolean isLssThan(final Enum<?> X) { if(this.ordinal()>=X.ordinal()){return false;}else{return true;}}
		public boolean isLeqThan(final Enum<?> X) { if(this.ordinal()>X.ordinal()){return false;}else{return true;}}
		public boolean isGtrThan(final Enum<?> X) { if(this.ordinal()<=X.ordinal()){return false;}else{return true;}}
		public boolean isGeqThan(final Enum<?> X) { if(this.ordinal()<X.ordinal()){return false;}else{return true;}}
	}

	/**
	 * Set by main so that a second call returns at once and the tables are not filled again.
	 */
	static boolean PE_Compiler_loaded=false;
	public static final String INTRPT_IMPL_SEPARATOR = "|||";
	/**
	 * The languages accepted without a debug warning at the end of loadCompilerDescription.
	 */
	static public final String LANGUAGE_ASM = "ASM";
	static public final String LANGUAGE_ANSIC = "ANSIC";
	static public final String LANGUAGE_SYNTAX_HIGHLIGHT = "_syntax_highlight_";
	/**
	 * Holds compiler file names without extension, each carrying its TCompilerDesc as the item
	 * object. It stays null until loadCompilers runs and is sorted once loading ends, so indexOf
	 * in findCompilerById and loadCompilerProperties looks up by name. Entries whose file failed
	 * to load are deleted, so each remaining item has a descriptor.
	 */
	static TStringList Compilers;

	/**
	 * Indexed by TCmplrType ordinal; the index found for a "C_CompilerType" value becomes the bit
	 * number in TCompilerDesc.CompilerTypes. The entries are empty until main runs.
	 */
	static StringBuffer CMPLR_TYPE_2_STRID[] = new StringBuffer[4];
	static StringBuffer NATIVE_INT64_2_IDSTR[] = new StringBuffer[TNativeInt64.values().length];
	/**
	 * Indexed by TIdentType ordinal and filled by main with the text accepted for the
	 * "IdentifierType" option.
	 */
	static StringBuffer CMPLR_DESCR_IDENT_TYPE_2_IDSTR[] = new StringBuffer[4];

	/**
	 * Reads the options at the storage cursor whose names are NamePrefix plus a fixed key, in the
	 * fixed order below, into CmplrDescr. Each loadCorrect call gets the field's current value as
	 * its default, so an option absent at this point leaves the field as it was, and a second pass
	 * with the other prefix can fill it. loadCompilerDescription compares the cursor before and
	 * after the call to tell whether anything was read. Some keys, such as "C_CompilerType",
	 * "C_NoBytes" and the type-size keys, ignore NamePrefix.
	 */
	static boolean loadCompilerDescriptionWithNamePrefix(
			final TAbstractStorage Strg,
			final String NamePrefix,
			TCompilerDesc CmplrDescr)
	{
		boolean Result = false;
		int CT=0;
		StringBuffer Str = new StringBuffer();
		int GO=0;
		int PP=0;
		// Nothing below sets Result back to false; a failure leaves through an exception instead.
		Result = true;
		String newDescription = Strg.loadCorrectString(NamePrefix+"Description",CmplrDescr.IdDescription.toString());
		CmplrDescr.IdDescription.setLength(0);
		CmplrDescr.IdDescription.append(newDescription);
		String newLanguage = Strg.loadCorrectString(NamePrefix+"Language",CmplrDescr.Language.toString());
		CmplrDescr.Language.setLength(0);
		CmplrDescr.Language.append(newLanguage);
		// The list of types is rebuilt from zero whenever at least one "C_CompilerType" entry is
		// present, and each consecutive entry ORs in one bit. For example, a single "MCU_INIT"
		// entry maps to index 3 and gives CompilerTypes 1 << 3 = 8, which is the bit tested
		// further down.
		if(Strg.isCorrectName("C_CompilerType")) {
			CmplrDescr.CompilerTypes = 0;
			do{
				CT = Utils_Text.string2enum_index(
						Strg.loadCorrectString("C_CompilerType",""),
						CMPLR_TYPE_2_STRID,
						-1);
				// An unknown type name throws only in debug mode; otherwise the entry is dropped
				// and the loop goes on to the next one.
				if(CT==-1){
					if(PEDebug.isFSLdebug())
					{throw ExceptionDelphi.Create("Compiler type not supported, invalid .cmplr");}
				}else{
					CmplrDescr.CompilerTypes |= (1 << CT);
				}
			} while (Strg.isCorrectName("C_CompilerType"));
		}
		// A repeatable option: one target family per entry, added in file order. Empty values are
		// not added. The loop depends on loadString moving the cursor past the entry it reads.
		while(Strg.isCorrectName(NamePrefix+"TargetFamily"))
		{
			Str.setLength(0);
			Str.append(Strg.loadString(NamePrefix+"TargetFamily",""));
			if(Str.length()!=0) {
				CmplrDescr.TargetFamilies.add(Str.toString());
			}
		}
		while(Strg.isCorrectName(NamePrefix+"TargetExt"))
		{
			Str.setLength(0);
			Str.append(Strg.loadString(NamePrefix+"TargetExt",""));
			if(Str.length()!=0) {
				CmplrDescr.TargetExts.add(Str.toString());
			}
		}
		CmplrDescr.CaseSensitive = Strg.loadCorrectBoolean(NamePrefix+"CaseSensitive", CmplrDescr.CaseSensitive);
		CmplrDescr.ExtraComments = Strg.loadCorrectBoolean(NamePrefix+"ExtraComments", CmplrDescr.ExtraComments);
		// Read without NamePrefix, so only the "C_NoBytes" spelling is recognised, on whichever
		// pass reaches it.
		CmplrDescr.NoBytes = Strg.loadCorrectBoolean("C_NoBytes", CmplrDescr.NoBytes);
		// One extension per TExtType, under a key built from NamePrefix, the type's id string and
		// "Ext". Each value is cut to at most 5 characters.
		for(final PEtypes.TExtType Ext : PEtypes.TExtType.values())
		{
			String newExt = Strg.loadCorrectString(NamePrefix+PEtypes.EXT_TYPE_2_IDSTR[(Ext).ordinal()]+"Ext",CmplrDescr.Exts[(Ext).ordinal()].toString());
			CmplrDescr.Exts[(Ext).ordinal()].setLength(0);
			CmplrDescr.Exts[(Ext).ordinal()].append(newExt);
			if(CmplrDescr.Exts[(Ext).ordinal()].length() > 5)
			{
				CmplrDescr.Exts[(Ext).ordinal()].setLength(5);
			}
		}
		// When the assembler extension matches the code extension, ignoring case, it is cleared.
		// An empty extension is later not added to TargetExts.
		if(SysUtils.SameText(CmplrDescr.Exts[(PEtypes.TExtType.extASMBL).ordinal()].toString(), CmplrDescr.Exts[(PEtypes.TExtType.extCODE).ordinal()].toString()))
		{
			CmplrDescr.Exts[(PEtypes.TExtType.extASMBL).ordinal()].setLength(0);
		}
		String newAsmModuleExt = Strg.loadCorrectString(NamePrefix+"AsemblModuleExt",CmplrDescr.AsmModuleExtension.toString());
		CmplrDescr.AsmModuleExtension.setLength(0);
		CmplrDescr.AsmModuleExtension.append(newAsmModuleExt);
		String newCallInstruction = Strg.loadCorrectString(NamePrefix+"CallInstruction",CmplrDescr.CallInstruction.toString());
		CmplrDescr.CallInstruction.setLength(0);
		CmplrDescr.CallInstruction.append(newCallInstruction);
		CmplrDescr.HeaderFileAlone = Strg.loadCorrectBoolean(NamePrefix+"HeaderAlone", CmplrDescr.HeaderFileAlone);
		CmplrDescr.UpdateProjectFile = Strg.loadCorrectBoolean(NamePrefix+"UpdateProjectFile", CmplrDescr.UpdateProjectFile);
		CmplrDescr.AnalyzeProjectFile = Strg.loadCorrectBoolean(NamePrefix+"AnalyzeProjectFile", CmplrDescr.AnalyzeProjectFile);
		String newProjectFirstLineSyntax = Strg.loadCorrectString(NamePrefix+"ProjectFirstLineSyntax",CmplrDescr.ProjectFirstLineSntx.toString());
		CmplrDescr.ProjectFirstLineSntx.setLength(0);
		CmplrDescr.ProjectFirstLineSntx.append(newProjectFirstLineSyntax);
		String newProjectSectionSyntax = Strg.loadCorrectString(NamePrefix+"ProjectSectionSyntax",CmplrDescr.ProjectSectionSyntax.toString());
		CmplrDescr.ProjectSectionSyntax.setLength(0);
		CmplrDescr.ProjectSectionSyntax.append(newProjectSectionSyntax);
		String newProjectFileSectionName = Strg.loadCorrectString(NamePrefix+"ProjectFileSectionName",CmplrDescr.ProjectFileSectionName.toString());
		CmplrDescr.ProjectFileSectionName.setLength(0);
		CmplrDescr.ProjectFileSectionName.append(newProjectFileSectionName);
		String newProjectFileSyntax = Strg.loadCorrectString(NamePrefix+"ProjectFileSyntax",CmplrDescr.ProjectFileSyntax.toString());
		CmplrDescr.ProjectFileSyntax.setLength(0);
		CmplrDescr.ProjectFileSyntax.append(newProjectFileSyntax);
		// A repeatable option read until a read yields the empty string. That happens both when
		// the next entry has another name, because the default is "", and when an entry's value is
		// empty, so an empty value ends the list early.
		while(true)
		{
			Str.setLength(0);
			Str.append(Strg.loadCorrectString(NamePrefix+"ProjectUpdateSectionName",""));
			if(Str.length()==0) {
				break;
			}
			CmplrDescr.ProjectUpdateSectionNames.add(Str.toString());
		}
		String newRenameProjectSyntax = Strg.loadCorrectString(NamePrefix+"ProjectRenameProjectSyntax",CmplrDescr.RenameProjectSyntax.toString());
		CmplrDescr.RenameProjectSyntax.setLength(0);
		CmplrDescr.RenameProjectSyntax.append(newRenameProjectSyntax);
		CmplrDescr.ReplaceTabs= Strg.loadCorrectBoolean(NamePrefix+"ReplaceTabs", CmplrDescr.ReplaceTabs);
		while(Strg.isCorrectName(NamePrefix+"KeyWord"))
		{
			Str.setLength(0);
			Str.append(Strg.loadString(NamePrefix+"KeyWord",""));
			if(Str.length()!=0) {
				CmplrDescr.KeyWordList.add(Str.toString());
			}
		}
		// The default text is the id string of the current IdentifierType, and the current value
		// is also the fallback when the text matches no entry. An unknown name therefore keeps the
		// old type.
		CmplrDescr.IdentifierType = Utils_Text.string2enum(
				Strg.loadCorrectString(NamePrefix+"IdentifierType",CMPLR_DESCR_IDENT_TYPE_2_IDSTR[(int)CmplrDescr.IdentifierType.ordinal()].toString()),
				CMPLR_DESCR_IDENT_TYPE_2_IDSTR,
				CmplrDescr.IdentifierType
				);
		// The stored value is cast to short, so a number outside -32768..32767 wraps.
		CmplrDescr.IdentifierMaxLen = (short)Strg.loadCorrectInteger(NamePrefix+"IdentifierMaxLen", CmplrDescr.IdentifierMaxLen);
		CmplrDescr.FileNameMaxLen = (short)Strg.loadCorrectInteger(NamePrefix+"FileNameMaxLen", CmplrDescr.FileNameMaxLen);
		String newSyntax = Strg.loadCorrectString(NamePrefix+"Syntax",CmplrDescr.SyntaxStr.toString());
		CmplrDescr.SyntaxStr.setLength(0);
		CmplrDescr.SyntaxStr.append(newSyntax);
		String newExtraWordDelimiters = Strg.loadCorrectString(NamePrefix+"ExtraWordDelimiters",CmplrDescr.ExtraWordDelimiters.toString());
		CmplrDescr.ExtraWordDelimiters.setLength(0);
		CmplrDescr.ExtraWordDelimiters.append(newExtraWordDelimiters);
		String newMultiLineCommentBeg = Strg.loadCorrectString(NamePrefix+"MultiLineCommentBeg",CmplrDescr.MultiLineCommentBeg.toString());
		CmplrDescr.MultiLineCommentBeg.setLength(0);
		CmplrDescr.MultiLineCommentBeg.append(newMultiLineCommentBeg);
		String newMultiLineCommentEnd = Strg.loadCorrectString(NamePrefix+"MultiLineCommentEnd",CmplrDescr.MultiLineCommentEnd.toString());
		CmplrDescr.MultiLineCommentEnd.setLength(0);
		CmplrDescr.MultiLineCommentEnd.append(newMultiLineCommentEnd);
		String newAsmSyntax = Strg.loadCorrectString(NamePrefix+"AsmSyntax",CmplrDescr.AsmSyntaxStr.toString());
		CmplrDescr.AsmSyntaxStr.setLength(0);
		CmplrDescr.AsmSyntaxStr.append(newAsmSyntax);
		String newPreprocessorLinePrefix = Strg.loadCorrectString(NamePrefix+"PreProcessorLinePrefix",CmplrDescr.PreprocessorLinePrefix.toString());
		CmplrDescr.PreprocessorLinePrefix.setLength(0);
		CmplrDescr.PreprocessorLinePrefix.append(newPreprocessorLinePrefix);
		// Number-format prefixes and suffixes are indexed by TNumberFormat ordinal. Each one read
		// below is cut to at most 3 characters.
		String newHexHighPrefix = Strg.loadCorrectString(NamePrefix+"HexHighPrefix",CmplrDescr.HighPrefix[(PEtypes.TNumberFormat.nfHEX).ordinal()].toString());
		CmplrDescr.HighPrefix[(PEtypes.TNumberFormat.nfHEX).ordinal()].setLength(0);
		CmplrDescr.HighPrefix[(PEtypes.TNumberFormat.nfHEX).ordinal()].append(newHexHighPrefix);
		if((CmplrDescr.HighPrefix[(PEtypes.TNumberFormat.nfHEX).ordinal()].length() > 3))
		{
			CmplrDescr.HighPrefix[(PEtypes.TNumberFormat.nfHEX).ordinal()].setLength(3);
		}
		String newHexHighPostfix = Strg.loadCorrectString(NamePrefix+"HexHighPostfix",CmplrDescr.HighSuffix[(PEtypes.TNumberFormat.nfHEX).ordinal()].toString());
		CmplrDescr.HighSuffix[(PEtypes.TNumberFormat.nfHEX).ordinal()].setLength(0);
		CmplrDescr.HighSuffix[(PEtypes.TNumberFormat.nfHEX).ordinal()].append(newHexHighPostfix);
		if((CmplrDescr.HighSuffix[(PEtypes.TNumberFormat.nfHEX).ordinal()].length() > 3))
		{
			CmplrDescr.HighSuffix[(PEtypes.TNumberFormat.nfHEX).ordinal()].setLength(3);
		}
		String newBinHighPrefix = Strg.loadCorrectString(NamePrefix+"BinHighPrefix",CmplrDescr.HighPrefix[(PEtypes.TNumberFormat.nfBIN).ordinal()].toString());
		CmplrDescr.HighPrefix[(PEtypes.TNumberFormat.nfBIN).ordinal()].setLength(0);
		CmplrDescr.HighPrefix[(PEtypes.TNumberFormat.nfBIN).ordinal()].append(newBinHighPrefix);
		if((CmplrDescr.HighPrefix[(PEtypes.TNumberFormat.nfBIN).ordinal()].length()> 3))
		{
			CmplrDescr.HighPrefix[(PEtypes.TNumberFormat.nfBIN).ordinal()].setLength(3);
		}
		String newBinHighPostfix = Strg.loadCorrectString(NamePrefix+"BinHighPostfix",CmplrDescr.HighSuffix[(PEtypes.TNumberFormat.nfBIN).ordinal()].toString());
		CmplrDescr.HighSuffix[(PEtypes.TNumberFormat.nfBIN).ordinal()].setLength(0);
		CmplrDescr.HighSuffix[(PEtypes.TNumberFormat.nfBIN).ordinal()].append(newBinHighPostfix);
		if((CmplrDescr.HighSuffix[(PEtypes.TNumberFormat.nfBIN).ordinal()].length() > 3))
		{
			CmplrDescr.HighSuffix[(PEtypes.TNumberFormat.nfBIN).ordinal()].setLength(3);
		}
		String newHexAsmPrefix = Strg.loadCorrectString(NamePrefix+"HexAsmPrefix",CmplrDescr.AsmPrefix[(PEtypes.TNumberFormat.nfHEX).ordinal()].toString());
		CmplrDescr.AsmPrefix[(PEtypes.TNumberFormat.nfHEX).ordinal()].setLength(0);
		CmplrDescr.AsmPrefix[(PEtypes.TNumberFormat.nfHEX).ordinal()].append(newHexAsmPrefix);
		if((CmplrDescr.AsmPrefix[(PEtypes.TNumberFormat.nfHEX).ordinal()].length() > 3))
		{
			CmplrDescr.AsmPrefix[(PEtypes.TNumberFormat.nfHEX).ordinal()].setLength(3);
		}
		String newHexAsmPostfix = Strg.loadCorrectString(NamePrefix+"HexAsmPostfix",CmplrDescr.AsmSuffix[(PEtypes.TNumberFormat.nfHEX).ordinal()].toString());
		CmplrDescr.AsmSuffix[(PEtypes.TNumberFormat.nfHEX).ordinal()].setLength(0);
		CmplrDescr.AsmSuffix[(PEtypes.TNumberFormat.nfHEX).ordinal()].append(newHexAsmPostfix);
		if((CmplrDescr.AsmSuffix[(PEtypes.TNumberFormat.nfHEX).ordinal()].length() > 3))
		{
			CmplrDescr.AsmSuffix[(PEtypes.TNumberFormat.nfHEX).ordinal()].setLength(3);
		}
		String newBinAsmPrefix = Strg.loadCorrectString(NamePrefix+"BinAsmPrefix",CmplrDescr.AsmPrefix[(PEtypes.TNumberFormat.nfBIN).ordinal()].toString());
		CmplrDescr.AsmPrefix[(PEtypes.TNumberFormat.nfBIN).ordinal()].setLength(0);
		CmplrDescr.AsmPrefix[(PEtypes.TNumberFormat.nfBIN).ordinal()].append(newBinAsmPrefix);
		if((CmplrDescr.AsmPrefix[(PEtypes.TNumberFormat.nfBIN).ordinal()].length() > 3))
		{
			CmplrDescr.AsmPrefix[(PEtypes.TNumberFormat.nfBIN).ordinal()].setLength(3);
		}
		String newBinAsmPostfix = Strg.loadCorrectString(NamePrefix+"BinAsmPostfix",CmplrDescr.AsmSuffix[(PEtypes.TNumberFormat.nfBIN).ordinal()].toString());
		CmplrDescr.AsmSuffix[(PEtypes.TNumberFormat.nfBIN).ordinal()].setLength(0);
		CmplrDescr.AsmSuffix[(PEtypes.TNumberFormat.nfBIN).ordinal()].append(newBinAsmPostfix);
		if((CmplrDescr.AsmSuffix[(PEtypes.TNumberFormat.nfBIN).ordinal()].length() > 3))
		{
			CmplrDescr.AsmSuffix[(PEtypes.TNumberFormat.nfBIN).ordinal()].setLength(3);
		}
		String newCommentBegin = Strg.loadCorrectString(NamePrefix+"CommentBegin",CmplrDescr.CommentBegin.toString());
		CmplrDescr.CommentBegin.setLength(0);
		CmplrDescr.CommentBegin.append(newCommentBegin);
		String newCommentEnd = Strg.loadCorrectString(NamePrefix+"CommentEnd",CmplrDescr.CommentEnd.toString());
		CmplrDescr.CommentEnd.setLength(0);
		CmplrDescr.CommentEnd.append(newCommentEnd);
		String newCommentLine = Strg.loadCorrectString(NamePrefix+"CommentLine",CmplrDescr.CommentLine.toString());
		CmplrDescr.CommentLine.setLength(0);
		CmplrDescr.CommentLine.append(newCommentLine);
		String newInterfaceModuleBegin = Strg.loadCorrectString(NamePrefix+"InterfaceModuleBegin",CmplrDescr.InterfaceModuleBegin.toString());
		CmplrDescr.InterfaceModuleBegin.setLength(0);
		CmplrDescr.InterfaceModuleBegin.append(newInterfaceModuleBegin);
		String newImplementModuleBegin = Strg.loadCorrectString(NamePrefix+"ImplementModuleBegin",CmplrDescr.ImplementModuleBegin.toString());
		CmplrDescr.ImplementModuleBegin.setLength(0);
		CmplrDescr.ImplementModuleBegin.append(newImplementModuleBegin);
		String newInterfaceModuleBegin2 = Strg.loadCorrectString(NamePrefix+"InterfaceModuleBegin2",CmplrDescr.InterfaceModuleBegin2.toString());
		CmplrDescr.InterfaceModuleBegin2.setLength(0);
		CmplrDescr.InterfaceModuleBegin2.append(newInterfaceModuleBegin2);
		String newImplementModuleBegin2 = Strg.loadCorrectString(NamePrefix+"ImplementModuleBegin2",CmplrDescr.ImplementModuleBegin2.toString());
		CmplrDescr.ImplementModuleBegin2.setLength(0);
		CmplrDescr.ImplementModuleBegin2.append(newImplementModuleBegin2);
		String newModuleEnd = Strg.loadCorrectString(NamePrefix+"ModuleEnd",CmplrDescr.ModuleEnd.toString());
		CmplrDescr.ModuleEnd.setLength(0);
		CmplrDescr.ModuleEnd.append(newModuleEnd);
		String newModuleEnd2 = Strg.loadCorrectString(NamePrefix+"ModuleEnd2",CmplrDescr.ModuleEnd2.toString());
		CmplrDescr.ModuleEnd2.setLength(0);
		CmplrDescr.ModuleEnd2.append(newModuleEnd2);
		String newIncludeCmd = Strg.loadCorrectString(NamePrefix+"Include",CmplrDescr.IncludeCmd.toString());
		CmplrDescr.IncludeCmd.setLength(0);
		CmplrDescr.IncludeCmd.append(newIncludeCmd);
		String newEventHeader = Strg.loadCorrectString(NamePrefix+"EventHeader",CmplrDescr.EventHeader.toString());
		CmplrDescr.EventHeader.setLength(0);
		CmplrDescr.EventHeader.append(newEventHeader);
		String newEventCodeDecl = Strg.loadCorrectString(NamePrefix+"EventCodeDecl",CmplrDescr.EventCodeDecl.toString());
		CmplrDescr.EventCodeDecl.setLength(0);
		CmplrDescr.EventCodeDecl.append(newEventCodeDecl);
		String newEventEnd = Strg.loadCorrectString(NamePrefix+"EventEnd",CmplrDescr.EventEnd.toString());
		CmplrDescr.EventEnd.setLength(0);
		CmplrDescr.EventEnd.append(newEventEnd);
		String newMethodCodeDecl = Strg.loadCorrectString(NamePrefix+"MethodCodeDecl",CmplrDescr.MethodCodeDecl.toString());
		CmplrDescr.MethodCodeDecl.setLength(0);
		CmplrDescr.MethodCodeDecl.append(newMethodCodeDecl);
		String newGenerationInfoFileExt = Strg.loadCorrectString(NamePrefix+"GenerationInfoFileExt",CmplrDescr.GenerationInfoFileExt.toString());
		CmplrDescr.GenerationInfoFileExt.setLength(0);
		CmplrDescr.GenerationInfoFileExt.append(newGenerationInfoFileExt);
		// Stored lower-case, whatever case the file used.
		String lowerExt = SysUtils.LowerCase(CmplrDescr.GenerationInfoFileExt.toString());
		CmplrDescr.GenerationInfoFileExt.setLength(0);
		CmplrDescr.GenerationInfoFileExt.append(lowerExt);
		String newModuleSeparator = Strg.loadCorrectString(NamePrefix+"ModuleSeparator",CmplrDescr.ModuleSeparator.toString());
		CmplrDescr.ModuleSeparator.setLength(0);
		CmplrDescr.ModuleSeparator.append(newModuleSeparator);
		CmplrDescr.SupportsInterval = Strg.loadCorrectBoolean(NamePrefix+"SupportsInterval",CmplrDescr.SupportsInterval);
		CmplrDescr.SupportsSmartBeanCodeGen = Strg.loadCorrectBoolean(NamePrefix+"SupportsSmartBeanCodeGen",CmplrDescr.SupportsSmartBeanCodeGen);
		// Read with loadCorrectMultiString, so this value may span several lines, unlike the
		// single-line options around it.
		String newMacroDefine = Strg.loadCorrectMultiString(NamePrefix+"MacroDefine",CmplrDescr.MacroDefine.toString());
		CmplrDescr.MacroDefine.setLength(0);
		CmplrDescr.MacroDefine.append(newMacroDefine);
		CmplrDescr.MaxOutputLineLen = (short)Strg.loadCorrectInteger(NamePrefix+"MaxOutputLineLen",CmplrDescr.MaxOutputLineLen);
		String newInterruptInterfaceSntx = Strg.loadCorrectString(NamePrefix+"InterruptInterfaceSntx",CmplrDescr.InterruptInterfaceSntx.toString());
		CmplrDescr.InterruptInterfaceSntx.setLength(0);
		CmplrDescr.InterruptInterfaceSntx.append(newInterruptInterfaceSntx);
		String newInterruptImplementSntx = Strg.loadCorrectString(NamePrefix+"InterruptImplementSntx",CmplrDescr.InterruptImplementSntx.toString());
		CmplrDescr.InterruptImplementSntx.setLength(0);
		CmplrDescr.InterruptImplementSntx.append(newInterruptImplementSntx);
		String newInterruptImplementEndSntx = Strg.loadCorrectString(NamePrefix+"InterruptImplementEndSntx",CmplrDescr.InterruptImplementEndSntx.toString());
		CmplrDescr.InterruptImplementEndSntx.setLength(0);
		CmplrDescr.InterruptImplementEndSntx.append(newInterruptImplementEndSntx);
		// The interrupt code lists are created only on first use. When the option is missing or
		// empty, the list keeps its previous state, which may be null.
		Str.setLength(0);
		Str.append(Strg.loadCorrectString(NamePrefix+"InterruptInterfaceCode",""));
		if(Str.length()!=0)
		{
			if(CmplrDescr.InterruptInterfaceCode == null) {
				CmplrDescr.InterruptInterfaceCode = new TStringList();
			}
			Utils_Text.stringToItems(Str.toString(),CmplrDescr.InterruptInterfaceCode);
		}
		Str.setLength(0);
		Str.append(Strg.loadCorrectString(NamePrefix+"InterruptImplementCode",""));
		if(Str.length()!=0)
		{
			if(CmplrDescr.InterruptImplementCode == null) {
				CmplrDescr.InterruptImplementCode = new TStringList();
			}
			Utils_Text.stringToItems(Str.toString(),CmplrDescr.InterruptImplementCode);
		}
		// bit of the MCU_INIT compiler type
		if(0 != (CmplrDescr.CompilerTypes & 8))
		{
			// Read only for descriptors with the MCU_INIT type bit. Each call can add at most one
			// option, as bit 1 << GO in UnsupportedMcuInitOptions. An identifier missing from
			// MCU_INIT_GEN_OPTION_2_IDSTR sets no bit and goes to DelphiSystem.Assert instead.
			Str.setLength(0);
			Str.append(Strg.loadCorrectString("C_unsupportedDeviceInitOption",""));
			if(Str.length() != 0)
			{
				GO=Utils_Text.string2enum_index(Str.toString(), PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR, -1);
				if(GO!=-1) {
					CmplrDescr.UnsupportedMcuInitOptions |= (1<< GO);
				}else
				{
					DelphiSystem.Assert(false ,"Unsupported Device init option identifier: "+Str);
				}
			}
		}
		// One size in bits per data type from adtBOOL through adtPTR_VOID, keyed
		// "C_typesizeofbits_" plus the upper-cased short type name. TypeSizeOfBits is indexed by
		// ordinal minus 1. The stored value is the default, so a size absent from the file is
		// kept.
		for(AHWT.TAhwtDataType DT : EnumSet.range(AHWT.TAhwtDataType.adtBOOL,AHWT.TAhwtDataType.adtPTR_VOID))
		{
			CmplrDescr.TypeSizeOfBits[(DT).ordinal()-1] = (short)Strg.loadCorrectInteger("C_typesizeofbits_"+SysUtils.UpperCase(AHWT.AHWT_SHORT_TYPE_NAME[(DT).ordinal()].toString()),(int)CmplrDescr.TypeSizeOfBits[(DT).ordinal()-1]);
			// type names ending with '*' may also be given with the "_ptr" suffix
			PP = 1+AHWT.AHWT_SHORT_TYPE_NAME[(DT).ordinal()].indexOf("*");
			// indexOf is 0-based, so PP is the 1-based position of the first '*', or 0 when there
			// is none. PP equals the length only when that '*' is the last character. For a name
			// "abc*", indexOf gives 3, PP is 4, and the second lookup uses the key
			// "C_typesizeofbits_ABC_ptr", with the value from the first lookup as its default.
			if(PP == AHWT.AHWT_SHORT_TYPE_NAME[(DT).ordinal()].length())
			{
				CmplrDescr.TypeSizeOfBits[(DT).ordinal()-1] = (short)Strg.loadCorrectInteger("C_typesizeofbits_"+SysUtils.UpperCase(SYSTEM.Copy(new StringBuffer().append(AHWT.AHWT_SHORT_TYPE_NAME[(DT).ordinal()]),1,AHWT.AHWT_SHORT_TYPE_NAME[(DT).ordinal()].length()-1).toString())+"_ptr",CmplrDescr.TypeSizeOfBits[(DT).ordinal()-1]);
			}
		}
		// The default "" matches no entry in NATIVE_INT64_2_IDSTR, so a missing or unknown value
		// keeps the current NativeInt64.
		CmplrDescr.NativeInt64 = Utils_Text.string2enum(
				Strg.loadCorrectString("C_Native_64integers",""),
				NATIVE_INT64_2_IDSTR,
				CmplrDescr.NativeInt64);
		return Result;
	}

	/**
	 * Consumes options until SectionEnd closes, then derives extra fields. Each round first tries
	 * the "C_"-prefixed names, then the bare names, and starts over whenever either pass moved the
	 * cursor. If neither moved it, the round handles the end of the section, an unknown option, or
	 * a nested "CompilerDescription" section. Afterwards it adds the extensions to TargetExts,
	 * decodes the string delimiters from SyntaxStr and defaults ModuleSeparator. It returns false
	 * only if a prefix pass returns false, which the shown prefix loader never does.
	 */
	static boolean loadCompilerDescription(
			final TAbstractStorage Strg,
			TCompilerDesc CmplrDescr,
			final String SectionEnd
			){

		boolean Result = false;
		TObject StartPos=null;
		StringBuffer Nam = new StringBuffer();
		// position within the syntax descriptor string
		int ACharPos =0;
		boolean TheSame=false;
		Result = false;
		// Counts rounds of the loop below; after 65535 rounds the method throws instead of looping
		// on a storage that never reaches the section end.
		int NumOptionsLimit = 65536;// guards against an endless loop
		while(true)
		{
			if(--NumOptionsLimit == 0)
			{throw ExceptionDelphi.Create("loadCompilerDescription - NumOptionsLimit");}
			// options with the "C_" prefix, then without it; repeat while something was consumed
			StartPos = Strg.getCurrentPosition();
			if( !loadCompilerDescriptionWithNamePrefix(Strg,"C_",CmplrDescr)) {return Result;}
			// sameAsCurrentPosition takes its argument by reference, so the position is passed in
			// a pointer holder and read back after the call.
			SYSTEM_PPOINTER startPosRef = new SYSTEM_PPOINTER(StartPos);
			TheSame = Strg.sameAsCurrentPosition(startPosRef);
			StartPos = (TObject) startPosRef.getValUnchecked();
			if(!TheSame) {continue;}
			StartPos = Strg.getCurrentPosition();
			if( !loadCompilerDescriptionWithNamePrefix(Strg,"",CmplrDescr)) {return Result;}
			SYSTEM_PPOINTER startPosRef2 = new SYSTEM_PPOINTER(StartPos);
			TheSame = Strg.sameAsCurrentPosition(startPosRef2);
			StartPos = (TObject) startPosRef2.getValUnchecked();
			if(!TheSame) {continue;}
			// Reached only when neither pass read anything, so the cursor sits on something that
			// is not a known option.
			if(Strg.isCorrectSectionEnd("_end_",SectionEnd.toString())) {break;}
			// A name that is not a section is an unknown option. In debug mode it is reported,
			// except for the listed names and the "BW_" and "C_typesizeofbits_" prefixes. Then it
			// is read and thrown away so the next round can make progress.
			if((!Strg.isCorrectSection()))
			{
				Nam.setLength(0);
				Nam.append(Strg.getCurrentName());
				if((PEDebug.isFSLdebug()) && (!Nam.toString().startsWith("BW_"))
						&& (!"Category".contentEquals(Nam)) && (!"BeanStatus".contentEquals(Nam))
						&& (!"DemoDriver".contentEquals(Nam))
						&& (!"C_typesizeofbits_DOUBLE".contentEquals(Nam))
						&& (!Nam.toString().startsWith("C_typesizeofbits_"))
						&& (!"C_Native_64integers".contentEquals(Nam)))
				{
					ErrorAdapter.enqueueError(1312,
							"Compiler",
							"{{HIDDEN}} "+
							"Ignored compiler option \""+Nam+"\" in "+CmplrDescr.IdDescription);
				}
				// skip the unknown option
				Strg.loadString(Nam.toString(),"");
				continue;
			}
			// A nested "CompilerDescription" section is entered and parsing goes on inside it. Any
			// other section ends the loop.
			if( !Strg.loadCorrectSection("CompilerDescription")) {break;}
		}
		if(PEDebug.isFSLdebug() && !( LANGUAGE_ASM.contentEquals(CmplrDescr.Language) || LANGUAGE_ANSIC.contentEquals(CmplrDescr.Language) || LANGUAGE_SYNTAX_HIGHLIGHT.contentEquals(CmplrDescr.Language))) {ErrorAdapter.enqueueError(1312, "Compiler (.cmplr) loader", "Not supported language: \""+CmplrDescr.Language+"\"");}
		// Each non-empty extension from extHEADER to extASMBL is added to TargetExts unless it is
		// already there. findCompilerForExt can then match a compiler by these extensions as well.
		for (PEtypes.TExtType ExtT : EnumSet.range(PEtypes.TExtType.extHEADER,PEtypes.TExtType.extASMBL))
		{
			if(0<CmplrDescr.Exts[(ExtT).ordinal()].length())
			{
				int newIndex=CmplrDescr.TargetExts.indexOf(CmplrDescr.Exts[(ExtT).ordinal()].toString());
				switch (newIndex)
				{
				case -1:
				{
					CmplrDescr.TargetExts.add(CmplrDescr.Exts[(ExtT).ordinal()].toString());
				}
				}
			}
		}
		// '\0' marks "no string delimiter". renameSymbolInStr then never treats a character as the
		// start of a literal, because source lines do not normally hold that character.
		CmplrDescr.String1SeparChr='\0'; CmplrDescr.String2SeparChr='\0';
		// SyntaxStr is read as two groups with 1-based positions. A group starting with '2' is
		// followed by the same delimiter character twice, and the delimiter is kept only if the
		// two copies match. Any other leading digit n skips n characters. For "2\"\"2''",
		// String1SeparChr becomes '"', the scan moves to position 4, and String2SeparChr becomes
		// '\''. For a leading '0', the second group starts at position 2. A string too short for
		// its groups makes charAt throw.
		if(0<CmplrDescr.SyntaxStr.length())
		{ACharPos=1;
		if('2' == CmplrDescr.SyntaxStr.charAt(ACharPos-1))
		{
			ACharPos++;
			CmplrDescr.String1SeparChr = CmplrDescr.SyntaxStr.charAt(ACharPos-1);
			ACharPos++;
			if(CmplrDescr.String1SeparChr !=CmplrDescr.SyntaxStr.charAt(ACharPos-1))
			{CmplrDescr.String1SeparChr='\0';}
			ACharPos++;
		}else{
			// The character minus 48 is its digit value: start past the digit itself, then past
			// that many characters.
			ACharPos=1+ACharPos+(int)CmplrDescr.SyntaxStr.charAt(ACharPos-1) - 48;
		}
		if('2' == CmplrDescr.SyntaxStr.charAt(ACharPos-1))
		{
			ACharPos++;
			CmplrDescr.String2SeparChr = CmplrDescr.SyntaxStr.charAt(ACharPos-1);
			ACharPos++;
			if(CmplrDescr.String2SeparChr != CmplrDescr.SyntaxStr.charAt(ACharPos-1))
			{CmplrDescr.String2SeparChr='\0';}
		}
		}
		// An empty module separator falls back to "_".
		if(0==CmplrDescr.ModuleSeparator.length())
		{
			CmplrDescr.ModuleSeparator.setLength(0);CmplrDescr.ModuleSeparator.append('_');
		}
		return true;
	}

	/**
	 * Searches Compilers from the last entry to the first and returns the first hit, which is the
	 * last match in list order. It compares exactly when CaseSens is set and with SameText
	 * otherwise. It returns null when the list was never loaded or nothing matches.
	 */
	static TCompilerDesc _findCompilerByDescr(final String Description,
			final boolean CaseSens)
	{
		TCompilerDesc Result = null;
		int Ind = 0;
		Result = null;
		if(Compilers != null) {
			Ind = Compilers.count();
			while(Ind > 0)
			{
				Ind--;
				Result = (TCompilerDesc)Compilers.getObject(Ind);
				if(Result != null) {
					if(CaseSens && new String(Result.IdDescription).contentEquals(Description)) {
						return Result;
					}
					if(!CaseSens && SysUtils.SameText(Result.IdDescription.toString(), Description.toString())) {
						return Result;
					}
				}
			}
			Result = null;
		}
		return Result;
	}


	/**
	 * Replaces each whole occurrence of OldSymb in Line with NewSymb, scanning from the end toward
	 * the start, and returns true if at least one was replaced. Positions are 1-based. Text
	 * between a pair of StringSepar1 or StringSepar2 characters is skipped. A match needs a
	 * non-identifier character or the line start on its left. On its right it needs the line end,
	 * ModuleSeparator, or a non-identifier character, so with '_' as separator "Foo" inside
	 * "Foo_init" is renamed but "Foobar" is not.
	 */
	static boolean renameSymbolInStr(
			StringBuffer Line,
			final String OldSymb,
			final String NewSymb,
			final char ModuleSeparator,
			final char StringSepar1,
			final char StringSepar2,
			final TStringList DoNotRenameIdentifiers){
		boolean Result=false;
		int e=0;
		int Id=0;
		StringBuffer Ident=new StringBuffer();
		DelphiSystem.Assert(OldSymb.length()!=0, "renameSymbolInStr: OldSymb <> ''");
		Result=false;
		int p=Line.length();
		// scan backwards, skipping string literals
		while (p>0)
		{
			// Only positions outside a literal are checked for OldSymb. A delimiter character
			// sends the scan to the skipping loop at the bottom of this loop.
			if ( (Line.charAt(p-1) != StringSepar1)
					&& (Line.charAt(p-1) != StringSepar2)
			)
			{
				if(new String(SYSTEM.Copy(new StringBuffer().append(Line),p,OldSymb.length())).contentEquals(OldSymb))
				{
					e=p+OldSymb.length();
					if(
							((p==1) || !SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS, Line.charAt((p-1)-1),256))
							&&
							((e>Line.length()) || (Line.charAt(e-1) == ModuleSeparator)
									|| !SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS,Line.charAt(e-1),256))
					)
					{
						// A match is skipped when an excluded identifier also starts at p. With no
						// list, or after checking every entry without a hit, Id ends at 0 and the
						// replacement goes ahead; a hit leaves Id at 1.
						notFound: {
							if(DoNotRenameIdentifiers!= null)
							{
								Id=DoNotRenameIdentifiers.count();
								do{
									if(Id<=0) {break notFound;}
									Id--;
									Ident.setLength(0);
									Ident.append(DoNotRenameIdentifiers.get(Id));
								}while(!((new String(SYSTEM.Copy(new StringBuffer().append(Line),p,Ident.length()))).contentEquals(Ident)));
								Id=1;
							}else{
								Id=0;
							}
						}
						if(Id==0){
							Result=true;
							SYSTEM.Delete(Line, p,OldSymb.length());
							SYSTEM.Insert(new StringBuffer().append(NewSymb), Line, p);
							// Together with the p-- below, the scan goes on OldSymb.length()
							// characters left of the match start, so the inserted NewSymb is never
							// scanned again.
							p=p-(OldSymb.length()-1);
						}
					}
				}
				p--;
				continue;
			}
			// p points at a closing delimiter. This steps left until the opening delimiter or the
			// line start, and the p-- after it steps past that delimiter. An unclosed literal
			// therefore hides everything to its left.
			while((--p != 0)
					&& (Line.charAt(p-1)!= StringSepar1)
					&& (Line.charAt(p-1)!= StringSepar2)
			) {}
			p--;
		}
		return Result;
	}

	/**
	 * Parses one compiler file opened as Strg and returns a new descriptor, or null when the first
	 * section names neither "Bean", CompilerId nor "Compiler=" + CompilerId, or the section after
	 * the header is neither "Options" nor "CompilerDescription". It throws on an unsupported file
	 * version. The description becomes both the id description and the hint, and CompilerId
	 * becomes DefineSym.
	 */
	public static TCompilerDesc loadCompiler(
			final String CompilerId,
			final TAbstractStorage Strg,
			final TPE_Sts PE_Sts
			)
	{
		TCompilerDesc Result = null ;
		StringBuffer Sect=new StringBuffer();
		StringBuffer Descr=new StringBuffer();
		StringBuffer Vers=new StringBuffer();
		Result=null;
		Sect.setLength(0);
		Sect.append(Strg.loadSection());
		if(!"Bean".contentEquals(Sect)
				&& !new String(Sect).contentEquals(CompilerId)
				&& !new String(Sect).contentEquals(new StringBuffer("Compiler=").append(CompilerId))
		){
			return Result;
		}
		// The header is optional, but when present its "Name" must equal CompilerId, otherwise an
		// assertion fires and null is returned.
		if(Strg.loadCorrectSection("Header"))
		{
			Sect.setLength(0);
			Sect.append(Strg.loadString("Name",""));
			if(!( new String(Sect).contentEquals(CompilerId)))
			{
				DelphiSystem.Assert(false, "loadCompiler: false");
				return Result;
			}
		}
		Descr.setLength(0);
		Descr.append(Strg.loadCorrectString("Description",""));
		// Author and Icon are read only to move the cursor past them; their values are not kept.
		Strg.loadCorrectString("Author","");
		Vers.setLength(0);
		Vers.append(Strg.loadCorrectString("Version","0.999"));
		Strg.loadCorrectString("Icon","");
		ComponentItems.loadTypesFiles(Strg.loadCorrectString("TypesFiles",""),
				Config.reldirCMPLRS,
				"#Cmplr",
				PE_Sts
		);
		// Text storages are accepted up to FileVersion 5, and every other storage type only at
		// exactly 6. A missing or non-numeric FileVersion counts as 0, which passes the text check
		// and fails the other.
		if((Strg instanceof TStringsStorage))
		{
			if(SysUtils.StrToIntDef(Strg.loadString("FileVersion","0"),0)>5)
			{
				throw ExceptionDelphi.Create("Unsupported Compiler File Format");
			}
		}else{
			if(SysUtils.StrToIntDef(Strg.loadString("FileVersion","0"),0)!=6)
			{throw ExceptionDelphi.Create("Unsupported Compiler XML File Format");}
		}
		Strg.skipUntilSectionEnd("","Header");
		Sect.setLength(0);
		Sect.append(Strg.loadSection());
		if(!"Options".contentEquals(Sect) && !"CompilerDescription".contentEquals(Sect))
		{
			return Result;
		}
		Result = new TCompilerDesc();
		Result.IdDescription.setLength(0);
		Result.IdDescription.append(Descr);
		Result.Hint.setLength(0);
		Result.Hint.append(Descr);
		Result.Version.setLength(0);
		Result.Version.append(Vers);
		if( !loadCompilerDescription(Strg,Result,Sect.toString())) {
			// FreeAndNil releases the half-filled descriptor through a pointer holder, and the
			// holder's value after the call is what gets returned.
			SYSTEM_PPOINTER resultRef = new SYSTEM_PPOINTER(Result);
			SysUtils.FreeAndNil(resultRef);
			return (TCompilerDesc) resultRef.val;
		}
		// A compiler that gives no size for char gets the size of uint8.
		if(Result.TypeSizeOfBits[(AHWT.TAhwtDataType.adtCHAR).ordinal()-1]==0)
		{Result.TypeSizeOfBits[(AHWT.TAhwtDataType.adtCHAR).ordinal()-1]=Result.TypeSizeOfBits[(AHWT.TAhwtDataType.adtUINT8).ordinal()-1];}
		if(Result.Hint.length()==0)
		{
			Result.Hint.setLength(0);
			Result.Hint.append(Result.IdDescription);
		}
		Result.DefineSym.setLength(0);
		Result.DefineSym.append(CompilerId);
		return Result;
	}

	/**
	 * Fills Compilers from every *.cmplr file under Config.reldirCMPLRS. The list stays unsorted
	 * while entries are changed or deleted by index and is sorted only at the end. Both passes
	 * walk from the last index down, so deleting an entry never shifts one not yet visited. A file
	 * that cannot be opened, gives no descriptor, or throws while loading is removed from the
	 * list. If anything else fails, the whole list is cleared.
	 */
	public static void loadCompilers (TPE_Sts PE_Sts)
	{
		int Ind=0;
		TAbstractStorage Strg=null;
		TCompilerDesc CmplrDescr=null;
		StringBuffer SelCmplrName=new StringBuffer();
		Compilers = Idea2Text.findAllSysFiles(PE_Sts,Config.reldirCMPLRS + "*." + "cmplr",
				63
				) ;
		try{
			Compilers.setSorted(false);
			for(Ind=Compilers.count();Ind>0;){
				Ind--;
				// keep only the name without the file extension
				Compilers.put(Ind, Utils_Files.extractFileNameOnly (Compilers.get(Ind)));
			}
			for(Ind=Compilers.count();Ind>0;)
			{
				Ind--;
				try{
					SelCmplrName.setLength(0);
					SelCmplrName.append(Compilers.get(Ind));
					Strg=Utils_StorageTxt.createStorageFromInputStream( Idea2Text.openSysInputStream (
							PE_Sts,
							Config.reldirCMPLRS + SelCmplrName + "." + "cmplr"
							)
					) ;
					// A null storage means the file could not be opened; the entry is dropped
					// instead of keeping a name with no descriptor.
					if (Strg == null){
						Compilers.delete(Ind) ;
					}else{
						try{
							CmplrDescr = loadCompiler(SelCmplrName.toString(), Strg, PE_Sts);
							if (CmplrDescr != null){
								Compilers.putObject(Ind, CmplrDescr);
							}else{
								Compilers.delete(Ind);
							}
						}finally{
							// The storage is destroyed whether or not loadCompiler returned or
							// threw. An exception then still reaches the catch below, which
							// deletes the entry.
							if(Strg!= null){Strg.Destroy();}
						}
					}
				}catch(final Exception e)
				{
					if(PEDebug.isFSLdebug())
					{e.printStackTrace();}
					Compilers.delete(Ind);
				}
			}
			Compilers.setSorted(true);
		}catch(final Exception e)
		{
			if(PEDebug.isFSLdebug())
			{e.printStackTrace();}
			Compilers.clear();
		}
	}


	/**
	 * Reopens the compiler file of a loaded compiler and reads its property list and links into a
	 * new inspector list; the descriptor part has already been parsed by loadCompilers. It returns
	 * null when no compilers are loaded, the name is unknown, or the file cannot be opened. A
	 * wrong first section throws, and exceptions are not caught here. The storage is destroyed in
	 * every case.
	 */
	public static TInspList loadCompilerProperties(final TCompnt Cpu,// null creates a plain TInspList
			final String Compiler,
			TPE_Sts PE_Sts
			)
	{
	TInspList Result=null;
	StringBuffer Sect=new StringBuffer();
	StringBuffer CurCmplrFileName=new StringBuffer();
	Result = null;
	if(Compilers == null){return Result;}
	int Ind=Compilers.indexOf(Compiler.toString());
	if(Ind<0){
		return Result;
	}
	CurCmplrFileName.setLength(0);
	CurCmplrFileName.append(Compilers.get(Ind));
	TAbstractStorage Strg=Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream (PE_Sts,Config.reldirCMPLRS + CurCmplrFileName + "." + "cmplr"));
	if (Strg== null){
		return Result;
	}
	try{
		Sect.setLength(0);Sect.append(Strg.loadSection());
		// The file must start with the same section names that loadCompiler accepts.
		if("Bean".contentEquals(Sect)||(new String(Sect).contentEquals(CurCmplrFileName)||(new String(Sect).contentEquals(new StringBuffer("Compiler=").append(CurCmplrFileName)))))
		{
			}else{
			throw ExceptionDelphi.Create("Error in compiler description Format");
		}
		// The header, options and compiler description sections are skipped. Only the types files
		// named in the header are loaded, so the types used by the properties are known.
		if(Strg.loadCorrectSection("Header"))
		{
			ComponentItems.loadTypesFiles(Strg.loadString("TypesFiles",""), Config.reldirCMPLRS, "#Cmplr", PE_Sts);
			Strg.skipUntilSectionEnd("","Header");
		}
		if(Strg.loadCorrectSection("Options")){Strg.skipUntilSectionEnd("","Options");
		}
		if(Strg.loadCorrectSection("CompilerDescription")){Strg.skipUntilSectionEnd("","CompilerDescription");
		}
		// With a CPU component the list is a component list tied to that component and its project
		// node; without one it is a plain inspector list.
		if(Cpu != null){
			Result = new TCompntList( Cpu,Cpu.FPE_Sts_PrjNode);
		}else{
			Result = new TInspList(PE_Sts);
		}
		// Properties may sit in a "Properties" or a "PropertyList" section. Only the first one
		// found is loaded.
		if(Strg.loadCorrectSection("Properties"))
		{
			Result.loadList(Strg,false);
			Strg.skipUntilSectionEnd("EndOfProperty","Properties");
		}else{
			if(Strg.loadCorrectSection("PropertyList"))
			{
				Result.loadList(Strg,false);
				Strg.skipUntilSectionEnd("EndOfProperty","PropertyList");
			}
		}
		// Method and event sections carry nothing needed here. Sections are read until an empty
		// name, "_end_" or the closing marker, and then the rest is skipped.
		if(Strg.loadCorrectSection("Methods"))
		{
			do{
				Sect.setLength(0);
				Sect.append(Strg.loadSection());
			}while(!(((Sect.length()==0)||"_end_".contentEquals(Sect)||("EndOfMethod".contentEquals(Sect)))));
			Strg.loadCorrectSection("Declarations");
			Strg.skipUntilSectionEnd("EndOfMethod","Methods");
		}
		if(Strg.loadCorrectSection("Events"))
		{
			do{Sect.setLength(0);Sect.append(Strg.loadSection());
			}while(!(((Sect.length()==0) || "_end_".contentEquals(Sect) || ("EndOfEvent".contentEquals(Sect)))));
			Strg.loadCorrectSection("Declarations");
			Strg.skipUntilSectionEnd("EndOfEvent","Events");
		}
		// A file without a "Links" section fails the assertion but still returns the list with its
		// properties.
		if(Strg.loadCorrectSection("Links"))
		{
			Result.loadAllLinks(Strg,null);Strg.skipUntilSectionEnd("","Links");
		}else{
			DelphiSystem.Assert(false ,"Links not found");}
		compilerVersionSpecificSettings(Result);
		Result.check();
	}finally{
		Strg.Destroy();
	}
	return Result;

	}

	public static void compilerVersionSpecificSettings(
			final TInspList Settings
	)
	{
		if(Settings == null) {
			return;
		}
	}

	/**
	 * Finds a descriptor by file name through indexOf. It returns null when no compilers are
	 * loaded or the name is not in the list.
	 */
	public static TCompilerDesc findCompilerById(final String Id)
	{
		TCompilerDesc Result=null;
		int Ind=0;
		Result = null;
		if(Compilers != null) {
			Ind=Compilers.indexOf(Id.toString());
			if(Ind >= 0) Result = (TCompilerDesc)Compilers.getObject(Ind);
		}
		return Result;
	}

	/**
	 * Looks a descriptor up by its description, first exactly. When that fails it tries known
	 * renamed descriptions. Two fixed old descriptions are mapped to their new text. An old prefix
	 * of 11 characters, trailing space included, is swapped for the new prefix, keeping the text
	 * from 1-based position 12 on. Any other description is matched ignoring case. The mapped
	 * names go through this method again, so they also get the case-insensitive fallback.
	 */
	public static TCompilerDesc findCompilerByDescr(final String Description)
	{
		TCompilerDesc Result=null;
		Result = _findCompilerByDescr(Description.toString(), true);
		if(Result == null)
		{
			// fall back to renamed compiler descriptions
			if("Fujitsu MC16 C-Compiler V30".contentEquals(Description))
			{
				Result = findCompilerByDescr("FFMC16 C-Compiler V30");
			}
			else if("Metrowerks HC08 C Compiler V-5.0.13".contentEquals(Description))
			{
				Result = findCompilerByDescr("Metrowerks HC08 C Compiler");
			}
			else if(Description.toString().startsWith("Metrowerks "))
			{
				Result = findCompilerByDescr(new StringBuffer("CodeWarrior ").append(SYSTEM.Copy(new StringBuffer().append(Description),12,Description.length())).toString());
			}
			else
			{
				Result = _findCompilerByDescr(Description.toString(), false);
			}
		}
		return Result;
	}

	/**
	 * Returns the descriptor whose TargetExts contains Ext, searching from the last entry, or
	 * null. TargetExts also holds the per-type extensions added by loadCompilerDescription.
	 */
	public static TCompilerDesc findCompilerForExt(final String Ext)
	{
		TCompilerDesc Result=null;
		int Ind=0;
		if(Compilers != null) {
			for( Ind=Compilers.count();Ind>0;)
			{
				Ind--;
				Result=(TCompilerDesc)Compilers.getObject(Ind);
				if ((Result != null) && (Result.TargetExts.indexOf(Ext.toString())>=0))
				{
					return Result;
				}
			}
		}
		return null;
	}

	/**
	 * Returns a new list that the caller must free, holding each compiler's description as text
	 * and its descriptor as object. CTypes is a bit mask like CompilerTypes, and a compiler
	 * qualifies when any bit is shared; for example 8 selects compilers with the MCU_INIT bit. A
	 * compiler with no family list matches every family.
	 */
	public static TStringList getCorrectCompilers(
			final String Language, // empty matches any
			final String CpuFamily, // empty matches any
			final int CTypes
			)
	{
		TStringList Result=null;
		TCompilerDesc Desc=null;

		Result=new TStringList();
		if(Compilers == null) {
			return Result;
		}
		for(int Ind=0;Ind < Compilers.count();Ind++)
		{
			Desc = (TCompilerDesc)Compilers.getObject(Ind);
			if ((0 != (Desc.CompilerTypes & CTypes))
					&& ( new String(Desc.Language).contentEquals(Language)
						||(Language.length() == 0))
					&& ((CpuFamily.length() == 0)
						||(Desc.TargetFamilies == null)
						||(Desc.TargetFamilies.indexOf(CpuFamily.toString()) >= 0)))
				Result.addObject(Desc.IdDescription.toString(),Desc);
		}
		return Result;
	}

	/**
	 * Returns the destination compiler's DefineSym, the compiler file id set by loadCompiler, or
	 * "unknown" when no destination compiler is set. In MCU init mode "_MCUINIT" is appended
	 * unless the symbol already ends with it.
	 */
	public static String getDestCompilerMacroSymbol(TPE_Sts PE_Sts)
	{
		StringBuffer Result=new StringBuffer();
		if(PE_Sts.DestCompilerDesc == null)
		{
			Result.setLength(0);
			Result.append("unknown");
		}else{
			Result.setLength(0);
			Result.append(((TCompilerDesc)PE_Sts.DestCompilerDesc).DefineSym);
			if (PE_Sts.McuInit)
			{
				// append the suffix only when not already present
				if(!(Result.length() > "_MCUINIT".length() && "_MCUINIT".contentEquals(SYSTEM.Copy(new StringBuffer().append(Result),Result.length()+1-"_MCUINIT".length(),"_MCUINIT".length()))))
				{
					Result.append("_MCUINIT");
				}
			}
		}
		return Result.toString();
	}

	/**
	 * Writes a "CompilersIndex" XML document, without a header, listing each loaded compiler's
	 * file name, description, language and families, and returns its text. It yields an empty
	 * index element when no compilers are loaded. The storage is destroyed only after its text has
	 * been copied.
	 */
	public static String getCompilersIndexXML()
	{
		StringBuffer Result=new StringBuffer();

		int i=0;
		TCompilerDesc CompilerDesc=null;

		// list of available compilers as an XML document
		TXMLDOC_Storage Strg=new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);

		Strg.saveSection("CompilersIndex",false);
		if(Compilers != null) {
			for(i=0;i <= Compilers.count() - 1;i++)
			{
				CompilerDesc = (TCompilerDesc)Compilers.getObject(i);
				Strg.saveSection("Compiler",false);
				Strg.saveString("FileName",Compilers.get(i));
				Strg.saveString("IdDescription",CompilerDesc.IdDescription.toString());
				Strg.saveString("Language",CompilerDesc.Language.toString());
				if(CompilerDesc.TargetFamilies != null) {
					Strg.saveText("Families",CompilerDesc.TargetFamilies);
				}
				Strg.saveSectionEnd("","Compiler",false);
			}
		}
		Strg.saveSectionEnd("","CompilersIndex",false);
		Result.setLength(0);
		Result.append(Strg.getData().getTextStr());
		Strg.Destroy();
		return Result.toString();
	}

	/**
	 * Frees the list together with the descriptors attached to its items and stores back what the
	 * holder leaves. Lookups afterwards behave as if nothing were loaded only if that value is
	 * null.
	 */
	public static void doneCompilers(){
		SYSTEM_PPOINTER compilersRef = new SYSTEM_PPOINTER(Compilers);
		Utils_Mem.freeStringsWithObjects(compilersRef);
		Compilers = (TStringList) compilersRef.val;
	}

	/**
	 * Renames OldSymb to NewSymb in every line of SrcFile, from the last line to the first, and
	 * returns the number of lines changed rather than the number of replacements. With a
	 * descriptor, its two string delimiters mark the literals to skip. Without one, double and
	 * single quotes do. DoNotRenameIdentifiers protects longer identifiers that start with
	 * OldSymb.
	 */
	public static int renameSymbol(
			TStringList SrcFile,
			final TStringList DoNotRenameIdentifiers,
			final String OldSymb,
			final String NewSymb,
			final char ModuleSeparator,
			final boolean RenameModuleNameInIncl,
			final TCompilerDesc CD // may be null
			){ // returns the number of changed lines
		int Result=0;
		int Line=0;
		StringBuffer Str = new StringBuffer();
		StringBuffer matchMod = new StringBuffer();
		StringBuffer matchOpen = new StringBuffer();
		StringBuffer matchEnd = new StringBuffer();
		StringBuffer TmpStr = new StringBuffer();
		TStringList DoNotRenameIdentifiers_ForStr = null;
		boolean Matches = false, Renamed = false;
		Result = 0;
		DoNotRenameIdentifiers_ForStr = null;
		// keep only the excluded identifiers that start with OldSymb
		if(DoNotRenameIdentifiers != null) {
			Line = DoNotRenameIdentifiers.count();
			while(Line > 0)
			{
				Line = Line - 1;
				TmpStr.setLength(0);
				TmpStr.append(DoNotRenameIdentifiers.get(Line));
				if
				((TmpStr.length() > OldSymb.length())
						&&
						(TmpStr.toString().startsWith(OldSymb.toString()))
				)
				{
					if(DoNotRenameIdentifiers_ForStr == null) {
						DoNotRenameIdentifiers_ForStr = new TStringList();
					}
					DoNotRenameIdentifiers_ForStr.add(TmpStr.toString());
				}
			}
		}
		Line = SrcFile.count();
		if(CD != null)
		{
			while(Line > 0)
			{
				Line = Line - 1;
				Str.setLength(0);
				Str.append(SrcFile.get(Line));
				Renamed = renameSymbolInStr(Str, OldSymb.toString(), NewSymb.toString(), ModuleSeparator, CD.String1SeparChr, CD.String2SeparChr, DoNotRenameIdentifiers_ForStr);
				// When the ordinary pass changed nothing and the line matches the compiler's
				// include syntax, it is renamed again with no string delimiters. A module name
				// inside the quoted include path is then renamed too.
				if (( !Renamed) && (RenameModuleNameInIncl))
				{
					Matches = SimpleSyntax.matchLineWithInternSntx(Str.toString(), CD.IncludeCmd.toString(), matchMod, matchOpen, matchEnd, true, CD.CaseSensitive);
					if(Matches) {
						// include lines: rename also inside string literals
						Renamed = renameSymbolInStr(Str, OldSymb.toString(), NewSymb.toString(), ModuleSeparator, '\0', '\0', DoNotRenameIdentifiers_ForStr);
					}
				}
				// The line is written back only when something changed, so the count and SrcFile
				// stay in step.
				if(Renamed)
				{SrcFile.put(Line,Str.toString());Result = Result + 1;}
			}
		}else{
			while(Line > 0)
			{
				Line = Line - 1;
				Str.setLength(0);
				Str.append(SrcFile.get(Line));
				Renamed = renameSymbolInStr(Str, OldSymb.toString(), NewSymb.toString(), ModuleSeparator, '"', '\'', DoNotRenameIdentifiers_ForStr);
				if(Renamed) {
					SrcFile.put(Line,Str.toString());Result = Result + 1;
				}
			}
		}

		// The filtered list is owned here and destroyed before returning.
		SysUtils.DestroyNotNil(DoNotRenameIdentifiers_ForStr);
		DoNotRenameIdentifiers_ForStr = null;
		return Result;
	}

	/**
	 * Scans from line Line.val for the first '{' and follows brace nesting, across lines, until
	 * the matching '}'. It reports whether the body holds nothing, only comments, or code. Line is
	 * in and out: on return it indexes the line where the scan stopped, or equals the line count
	 * when the body never closes. The result stays icERROR unless the closing brace is the first
	 * non-blank character of its line. For "f() {", "  // x", "}" it returns icCOMMENT with Line
	 * at the third line.
	 */
	public static TImplContains findEndOfAnsiCImplementation (
			final TStringList StrList,
			SYSTEM_PLONGINT Line){

		boolean FirstCharOnLine=false;
		StringBuffer LineStr=new StringBuffer();
		int Pos=0;
		int Nest=0;
		TImplContains Result = TImplContains.icERROR;
		TImplContains Cont = TImplContains.icNOTHING;
		// The comment state carries over from one line to the next, so a block comment may span
		// lines.
		boolean InComment = false;
		while(Line.val<StrList.count())
		{
			// Reset per line; only spaces and tabs keep it true, and every other character met
			// before the final '}' clears it.
			FirstCharOnLine = true;

			LineStr.setLength(0);
			LineStr.append(StrList.get(Line.val));
			if(LineStr.length()!=0){
				// Outside the body, scanning starts at the first '{' and a line without one is
				// skipped. Inside the body every line is scanned from its first character. Pos is
				// 1-based.
				if (Nest == 0) {Pos = 1+LineStr.indexOf("{");} else {Pos = 1;}if(Pos>0)
				{for(;Pos<=LineStr.length();Pos++)
				{
					switch(LineStr.charAt(Pos-1))
					{
					case ' ' : case '\t' : ;break;
					case '*' :
						FirstCharOnLine = false;
						if(!InComment)
						{
							// Outside a comment, a '*' inside the body counts as code.
							if (Nest > 0) {Cont = TImplContains.icCODE;};
						}else{
							if ((Pos+1<=LineStr.length()) && (LineStr.charAt(Pos+1-1) == '/'))
							{
								// end of block comment
								InComment = false;
								Pos++;
							}
						}break;
					case '/' :
						FirstCharOnLine = false;
						if(!InComment)
						{
							if ((Pos+1<=LineStr.length()) && (LineStr.charAt(Pos+1-1) == '/'))
							{
								// line comment: skip the rest of the line
								if (Nest > 0) {if(Cont.isLssThan(TImplContains.icCOMMENT)) {Cont = TImplContains.icCOMMENT;}};
								// Setting Pos to the line length makes the for loop's increment
								// end the line, because a line comment runs to the end of the
								// line.
								Pos=LineStr.length();
							}else
							{
								if ((Pos+1<=LineStr.length()) && (LineStr.charAt(Pos+1-1) == '*'))
								{
									// start of block comment
									InComment = true;
									if (Nest > 0) {if(Cont.isLssThan(TImplContains.icCOMMENT)) {Cont=TImplContains.icCOMMENT;}};
									Pos++;
								}else{if (Nest > 0)
								{Cont = TImplContains.icCODE;}}
							}
						}break;
					case '{':
						FirstCharOnLine = false;
						if(!InComment)
						{
							if (Nest > 0) Cont = TImplContains.icCODE;
							Nest++;
						}break;
					case '}':
						if(!InComment)
						{
							// A '}' with no open brace ends the scan with icERROR.
							if (Nest==0)
							{return Result;}
							Nest=Nest - 1;
							if (Nest==0)
							{
								// closing brace of the body; valid only as the first char on its line
								if(FirstCharOnLine) Result=Cont;
								return Result;
							}else
							{FirstCharOnLine = false;
							}
						}break;
					default:
						FirstCharOnLine = false;
						if (Nest > 0 &&  !InComment) Cont = TImplContains.icCODE;break;
					}
				}}
			}
			// Reached when the line ended with the body still open. Stopping at the end of the
			// list returns icERROR.
			Line.val+=1;
		}
		return Result;
	}

	public static void PE_Compiler_initialization() {
	}

	/**
	 * Frees the loaded compilers and their descriptors.
	 */
	public static void PE_Compiler_finalization ()
	{doneCompilers();}

	/**
	 * One-time setup that must run before any compiler is loaded, because option parsing maps text
	 * to enum values through the tables filled here. The three arrays are initialised before the
	 * setLength and append calls below use their buffers. The main methods of the units this code
	 * calls are run first, so their own tables are ready.
	 */
	public static void main(final String[] args)
	{
		if (PE_Compiler_loaded) return;
		PE_Compiler_loaded = true;
		SYSTEM.InitArray(CMPLR_TYPE_2_STRID);SYSTEM.InitArray(NATIVE_INT64_2_IDSTR);SYSTEM.InitArray(CMPLR_DESCR_IDENT_TYPE_2_IDSTR);SYSTEM.main(args);
		Classes.main(args);SysUtils.main(args);Config.main(args);SimpleSyntax.main(args);Utils.main(args);Utils_StrList.main(args);Utils_Text.main(args);Utils_Files.main(args);Utils_StorageTxt.main(args);Utils_StorageXMLDOC.main(args);Utils_Mem.main(args);Insp.main(args);InspItms.main(args);CompntUtils.main(args);Beans.main(args);ComponentItems.main(args);Cnfgrtns.main(args);AHWT.main(args);Idea2Text.main(args);PEtypes.main(args);PEstatus.main(args);Utils_System.main(args);DelphiSystem.main(args);Utils_Convert.main(args);ErrorAdapter.main(args);
		// Each string's position is its TCmplrType ordinal, which is also its bit number in
		// CompilerTypes.
		CMPLR_TYPE_2_STRID[(PEtypes.TCmplrType.ctCLASSIC_PE).ordinal()].setLength(0); CMPLR_TYPE_2_STRID[(PEtypes.TCmplrType.ctCLASSIC_PE).ordinal()].append("CLASSIC_PE");
		CMPLR_TYPE_2_STRID[(PEtypes.TCmplrType.ctAUTOSAR).ordinal()].setLength(0); CMPLR_TYPE_2_STRID[(PEtypes.TCmplrType.ctAUTOSAR).ordinal()].append("AUTOSAR");
		CMPLR_TYPE_2_STRID[(PEtypes.TCmplrType.ctCAS).ordinal()].setLength(0); CMPLR_TYPE_2_STRID[(PEtypes.TCmplrType.ctCAS).ordinal()].append("CAS");
		CMPLR_TYPE_2_STRID[(PEtypes.TCmplrType.ctMCU_INIT).ordinal()].setLength(0); CMPLR_TYPE_2_STRID[(PEtypes.TCmplrType.ctMCU_INIT).ordinal()].append("MCU_INIT");
		// The accepted values of "C_Native_64integers", in TNativeInt64 order.
		NATIVE_INT64_2_IDSTR[(TNativeInt64.ni64FULL_SUPPORT).ordinal()].setLength(0); NATIVE_INT64_2_IDSTR[(TNativeInt64.ni64FULL_SUPPORT).ordinal()].append("full");
		NATIVE_INT64_2_IDSTR[(TNativeInt64.ni64NO_SUPPORT).ordinal()].setLength(0); NATIVE_INT64_2_IDSTR[(TNativeInt64.ni64NO_SUPPORT).ordinal()].append("no");
		NATIVE_INT64_2_IDSTR[(TNativeInt64.ni64FAKE_SUPPORT).ordinal()].setLength(0); NATIVE_INT64_2_IDSTR[(TNativeInt64.ni64FAKE_SUPPORT).ordinal()].append("fake");
		// The accepted values of the "IdentifierType" option, in TIdentType order.
		CMPLR_DESCR_IDENT_TYPE_2_IDSTR[(PEtypes.TIdentType.idtCHARS).ordinal()].setLength(0); CMPLR_DESCR_IDENT_TYPE_2_IDSTR[(PEtypes.TIdentType.idtCHARS).ordinal()].append("Chars");
		CMPLR_DESCR_IDENT_TYPE_2_IDSTR[(PEtypes.TIdentType.idtCHARSNUMS).ordinal()].setLength(0); CMPLR_DESCR_IDENT_TYPE_2_IDSTR[(PEtypes.TIdentType.idtCHARSNUMS).ordinal()].append("CharsNums");
		CMPLR_DESCR_IDENT_TYPE_2_IDSTR[(PEtypes.TIdentType.idtANSI).ordinal()].setLength(0); CMPLR_DESCR_IDENT_TYPE_2_IDSTR[(PEtypes.TIdentType.idtANSI).ordinal()].append("Ansi");
		CMPLR_DESCR_IDENT_TYPE_2_IDSTR[(PEtypes.TIdentType.idtANY).ordinal()].setLength(0); CMPLR_DESCR_IDENT_TYPE_2_IDSTR[(PEtypes.TIdentType.idtANY).ordinal()].append("Any");
	}
}
