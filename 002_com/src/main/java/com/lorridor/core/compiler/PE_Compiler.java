/*
 * Loads compiler description files (*.cmplr under Config\Compiler\) into the static list
 * Compilers, which pairs each file name without extension with a TCompilerDesc, and answers
 * lookups by id, description, target extension or language, family and type mask from that list.
 * loadCompilers drives loadCompiler, which checks the header and hands the option section to
 * loadCompilerDescription; that in turn repeats loadCompilerDescriptionWithNamePrefix until no
 * option is consumed. The option parser reads the text tables that initializeModule fills, so
 * initializeModule is expected to run first; doneCompilers releases the list. It also renames
 * identifiers in source lines and locates the end of an ANSI C function body.
 */
package com.lorridor.core.compiler;

import static com.lorridor.core.pe.PEtypes.TExtType.extASMBL;
import static com.lorridor.core.pe.PEtypes.TExtType.extCODE;
import static com.lorridor.core.pe.PEtypes.TExtType.extHEADER;
import static com.lorridor.core.pe.PEtypes.TNumberFormat.nfBIN;
import static com.lorridor.core.pe.PEtypes.TNumberFormat.nfHEX;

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
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.PEtypes.TCmplrType;
import com.lorridor.core.pe.PEtypes.TExtType;
import com.lorridor.core.pe.PEtypes.TIdentType;
import com.lorridor.core.pe.PEtypes.TMethodEventParamType;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.utils.lang.StringPool;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * All members are static; the state shared between the methods lives in the static fields below.
 */
public class PE_Compiler {

	/* Compiler data structures */
	public final static String INTRPT_IMPL_SEPARATOR = "|||";

	/** Kind of content found in the body of an implementation */
	public enum TImplContains {
		/**
		 * Order matters: findEndOfAnsiCImplementation raises its content state only through
		 * isLssThan or direct assignment of icCODE, so icNOTHING can become icCOMMENT or icCODE
		 * and icCOMMENT can become icCODE, never the reverse.
		 */
		icERROR, icNOTHING, icCOMMENT, icCODE;

		  /**
		   * Returns the following constant by ordinal; on the last constant the index runs past
		   * values() and an ArrayIndexOutOfBoundsException is thrown, so callers must compare with
		   * last() first.
		   */
		  public TImplContains next ()
		    {
		      return values()[ordinal() + 1];
		    }
		  /**
		   * Mirror of next(); on the first constant ordinal()-1 is -1 and the array access throws.
		   */
		  public TImplContains prev ()
		    {
		      return values()[ordinal() - 1];
		    }
		    public static TImplContains first ()
		    {
		      return values()[0];
		    }
		    public static TImplContains last ()
		    {
		      return values()[values().length - 1];
		    }
			/**
			 * These four compare ordinal positions only, so an argument of another enum type is
			 * compared by its position as well; e.g. icCOMMENT.isLssThan(icCODE) is true because 2
			 * < 3.
			 */
			public boolean isLssThan(Enum<?> X)   {if (ordinal() < X.ordinal()) return true; else return false;}
			public boolean isLeqThan(Enum<?> X)  {if (ordinal() <= X.ordinal()) return true; else return false;}
			public boolean isGtrThan(Enum<?> X)   {if (ordinal() > X.ordinal()) return true; else return false;}
			public boolean isGeqThan(Enum<?> X)  {if (ordinal() >= X.ordinal()) return true; else return false;}
	}
	/**
	 * Language option values that loadCompilerDescription accepts without a debug-mode error; it
	 * compares against the same literal strings.
	 */
	public static final String LANGUAGE_ASM = "ASM";
	public static final String LANGUAGE_ANSIC = "ANSIC";
	public static final String LANGUAGE_SYNTAX_HIGHLIGHT = "_syntax_highlight_";

	/**
	 * How a compiler handles 64-bit integers, read from the C_Native_64integers option through the
	 * texts full, no and fake set in initializeModule.
	 */
	public enum TNativeInt64 {
		ni64FULL_SUPPORT,
		ni64NO_SUPPORT,
		ni64FAKE_SUPPORT;

		  public TNativeInt64 next ()
		    {
		      return values()[ordinal() + 1];
		    }
		  public TNativeInt64 prev ()
		    {
		      return values()[ordinal() - 1];
		    }
		    public static TNativeInt64 first ()
		    {
		      return values()[0];
		    }
		    public static TNativeInt64 last ()
		    {
		      return values()[values().length - 1];
		    }
			public boolean isLssThan(Enum<?> X)   {if (ordinal() < X.ordinal()) return true; else return false;}
			public boolean isLeqThan(Enum<?> X)  {if (ordinal() <= X.ordinal()) return true; else return false;}
			public boolean isGtrThan(Enum<?> X)   {if (ordinal() > X.ordinal()) return true; else return false;}
			public boolean isGeqThan(Enum<?> X)  {if (ordinal() >= X.ordinal()) return true; else return false;}
	}


	/**
	 * Guard that makes initializeModule run its body only once.
	 */
	static boolean PE_Compiler_loaded = false;
	/**
	 * Pairs each compiler file name (extension removed) with its TCompilerDesc as the list object;
	 * null until loadCompilers and again after doneCompilers, and the lookups below treat null as
	 * no compilers.
	 */
	static TStringList Compilers;
	/**
	 * Option text per TCmplrType, indexed by ordinal; the index found for a C_CompilerType value
	 * is the bit number set in CompilerTypes.
	 */
	static String[] CMPLR_TYPE_2_STRID = new String[TCmplrType.values().length];
	/**
	 * Option texts for TNativeInt64, indexed by ordinal and filled in initializeModule.
	 */
	static String[] NATIVE_INT64_2_IDSTR = new String[TNativeInt64.values().length];

	/**
	 * Texts for the IdentifierType option indexed by TIdentType ordinal; the current type's text
	 * is also the default when reading that option, so the entries must be filled before any file
	 * is loaded.
	 */
	static String[] CMPLR_DESCR_IDENT_TYPE_2_IDSTR = new String[TIdentType.values().length];


	/**
	 * Reads one pass of options in a fixed order, each name being NamePrefix plus a suffix, except
	 * C_CompilerType, C_NoBytes, C_unsupportedDeviceInitOption, the C_typesizeofbits_ names and
	 * C_Native_64integers, which use the C_ form in both passes. Scalar options pass the field's
	 * current value as default and store the result back, so an option the storage does not yield
	 * leaves the field as it was; repeated options append to lists. Result is never set to false;
	 * failures surface as exceptions or assertions.
	 */
	static boolean loadCompilerDescriptionWithNamePrefix(TAbstractStorage Strg, String NamePrefix, TCompilerDesc CmplrDescr) {
		boolean Result = true;

		int CT = 0;
		StringBuffer Str = new StringBuffer();
		String LoadedStr = "";
		int GO = 0;
		LoadedStr = Strg.loadCorrectString(NamePrefix+"Description", CmplrDescr.IdDescription.toString());	//load Compiler Description
		CmplrDescr.IdDescription.setLength(0);
		CmplrDescr.IdDescription.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"Language", CmplrDescr.Language.toString());
		CmplrDescr.Language.setLength(0);
		CmplrDescr.Language.append(LoadedStr);
		// Multiple C_CompilerType entries are OR-ed into a bit mask; the mask is cleared only when
		// at least one entry is present, so a pass without them keeps the earlier types. E.g.
		// entries at table indices 0 and 3 give 1 | 8 = 9.
		if (Strg.isCorrectName("C_CompilerType")) {
			CmplrDescr.CompilerTypes = 0;
			do {
				CT = Utils_Text.string2enum_index(Strg.loadCorrectString("C_CompilerType", ""), CMPLR_TYPE_2_STRID, -1);
				// An unknown type text throws only when PEDebug.isFSLdebug() is true; otherwise
				// the entry is dropped.
				if (CT == -1) {
					if (PEDebug.isFSLdebug()) throw ExceptionDelphi.Create("Compiler type not supported, invalid .cmplr");
				}
				else CmplrDescr.CompilerTypes = (CmplrDescr.CompilerTypes | (1 << CT) );
			} while (!! Strg.isCorrectName("C_CompilerType"));
		}
		// Each loadString consumes one TargetFamily entry, which lets the loop advance; empty
		// values are skipped rather than stored. TargetExt below works the same way.
		while (Strg.isCorrectName(NamePrefix+"TargetFamily")) {
			Str.setLength(0);
			Str.append(Strg.loadString(NamePrefix+"TargetFamily", ""));
			if (Str.length() != 0) CmplrDescr.TargetFamilies.add(Str.toString());
		}
		while (Strg.isCorrectName(NamePrefix+"TargetExt")) {
			Str.setLength(0);
			Str.append(Strg.loadString(NamePrefix+"TargetExt", ""));
			if (Str.length() != 0) CmplrDescr.TargetExts.add(Str.toString());
		}
		CmplrDescr.CaseSensitive = Strg.loadCorrectBoolean(NamePrefix+"CaseSensitive", CmplrDescr.CaseSensitive);
		CmplrDescr.ExtraComments = Strg.loadCorrectBoolean(NamePrefix+"ExtraComments", CmplrDescr.ExtraComments);
		CmplrDescr.NoBytes = Strg.loadCorrectBoolean("C_NoBytes", CmplrDescr.NoBytes);
		// Option name per extension kind is prefix + EXT_TYPE_2_IDSTR text + "Ext"; longer values
		// are cut, e.g. abcdefg becomes abcde.
		for (TExtType Ext : TExtType.values()){
			LoadedStr = Strg.loadCorrectString(NamePrefix+PEtypes.EXT_TYPE_2_IDSTR[Ext.ordinal()]+"Ext", CmplrDescr.Exts[Ext.ordinal()].toString());
			CmplrDescr.Exts[Ext.ordinal()].setLength(0);
			CmplrDescr.Exts[Ext.ordinal()].append(LoadedStr);
			if (CmplrDescr.Exts[Ext.ordinal()].length() > 5) { /* Maximum length of 5 for extension */
				CmplrDescr.Exts[Ext.ordinal()].setLength(5);
			}

		}
		// An assembly extension equal to the code extension is cleared, e.g. both c leaves the
		// assembly extension empty and only the code extension is later merged into TargetExts.
		if (CmplrDescr.Exts[extASMBL.ordinal()].toString().contentEquals(CmplrDescr.Exts[extCODE.ordinal()].toString())) CmplrDescr.Exts[extASMBL.ordinal()].setLength(0);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"AsemblModuleExt", CmplrDescr.AsmModuleExtension.toString());
		CmplrDescr.AsmModuleExtension.setLength(0);
		CmplrDescr.AsmModuleExtension.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"CallInstruction", CmplrDescr.CallInstruction.toString());
		CmplrDescr.CallInstruction.setLength(0);
		CmplrDescr.CallInstruction.append(LoadedStr);
		CmplrDescr.HeaderFileAlone = Strg.loadCorrectBoolean(NamePrefix+"HeaderAlone", CmplrDescr.HeaderFileAlone);
		CmplrDescr.UpdateProjectFile = Strg.loadCorrectBoolean(NamePrefix+"UpdateProjectFile", CmplrDescr.UpdateProjectFile);
		CmplrDescr.AnalyzeProjectFile = Strg.loadCorrectBoolean(NamePrefix+"AnalyzeProjectFile", CmplrDescr.AnalyzeProjectFile);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"ProjectFirstLineSyntax", CmplrDescr.ProjectFirstLineSntx.toString());
		CmplrDescr.ProjectFirstLineSntx.setLength(0);
		CmplrDescr.ProjectFirstLineSntx.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"ProjectSectionSyntax", CmplrDescr.ProjectSectionSyntax.toString());
		CmplrDescr.ProjectSectionSyntax.setLength(0);
		CmplrDescr.ProjectSectionSyntax.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"ProjectFileSectionName", CmplrDescr.ProjectFileSectionName.toString());
		CmplrDescr.ProjectFileSectionName.setLength(0);
		CmplrDescr.ProjectFileSectionName.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"ProjectFileSyntax", CmplrDescr.ProjectFileSyntax.toString());
		CmplrDescr.ProjectFileSyntax.setLength(0);
		CmplrDescr.ProjectFileSyntax.append(LoadedStr);
		// Repeated ProjectUpdateSectionName entries are collected until a read yields an empty
		// string; an entry with an empty value therefore also ends the list.
		while (true) { // Support for multiple names
			Str.setLength(0);
			Str.append(Strg.loadCorrectString(NamePrefix+"ProjectUpdateSectionName", ""));
			if (Str.length() == 0) break;
			CmplrDescr.ProjectUpdateSectionNames.add(Str.toString());
		}
		LoadedStr = Strg.loadCorrectString(NamePrefix+"ProjectRenameProjectSyntax", CmplrDescr.RenameProjectSyntax.toString());
		CmplrDescr.RenameProjectSyntax.setLength(0);
		CmplrDescr.RenameProjectSyntax.append(LoadedStr);
		CmplrDescr.ReplaceTabs = Strg.loadCorrectBoolean(NamePrefix+"ReplaceTabs", CmplrDescr.ReplaceTabs);
		while (Strg.isCorrectName(NamePrefix+"KeyWord")) {
			Str.setLength(0);
			Str.append(Strg.loadString(NamePrefix+"KeyWord", ""));
			if (Str.length() != 0) CmplrDescr.KeyWordList.add(StringPool.intern(Str.toString()));
		}
		// The current type's text serves as the default, so when no option is yielded the same
		// type is parsed back.
		CmplrDescr.IdentifierType = Utils_Text.string2enum(Strg.loadCorrectString(NamePrefix+"IdentifierType", CMPLR_DESCR_IDENT_TYPE_2_IDSTR[CmplrDescr.IdentifierType.ordinal()].toString()), CMPLR_DESCR_IDENT_TYPE_2_IDSTR, CmplrDescr.IdentifierType);
		// The integer is narrowed to short, so values beyond its range wrap, e.g. 70000 becomes
		// 4464; the same holds for FileNameMaxLen and MaxOutputLineLen.
		CmplrDescr.IdentifierMaxLen = (short) (int) Strg.loadCorrectInteger(NamePrefix+"IdentifierMaxLen", CmplrDescr.IdentifierMaxLen);
		CmplrDescr.FileNameMaxLen = (short) (int) Strg.loadCorrectInteger(NamePrefix+"FileNameMaxLen", CmplrDescr.FileNameMaxLen);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"Syntax", CmplrDescr.SyntaxStr.toString());
		CmplrDescr.SyntaxStr.setLength(0);
		CmplrDescr.SyntaxStr.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"ExtraWordDelimiters", CmplrDescr.ExtraWordDelimiters.toString());
		CmplrDescr.ExtraWordDelimiters.setLength(0);
		CmplrDescr.ExtraWordDelimiters.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"MultiLineCommentBeg", CmplrDescr.MultiLineCommentBeg.toString());
		CmplrDescr.MultiLineCommentBeg.setLength(0);
		CmplrDescr.MultiLineCommentBeg.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"MultiLineCommentEnd", CmplrDescr.MultiLineCommentEnd.toString());
		CmplrDescr.MultiLineCommentEnd.setLength(0);
		CmplrDescr.MultiLineCommentEnd.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"AsmSyntax", CmplrDescr.AsmSyntaxStr.toString());
		CmplrDescr.AsmSyntaxStr.setLength(0);
		CmplrDescr.AsmSyntaxStr.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"PreProcessorLinePrefix", CmplrDescr.PreprocessorLinePrefix.toString());
		CmplrDescr.PreprocessorLinePrefix.setLength(0);
		CmplrDescr.PreprocessorLinePrefix.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"HexHighPrefix", CmplrDescr.HighPrefix[nfHEX.ordinal()].toString());
		CmplrDescr.HighPrefix[nfHEX.ordinal()].setLength(0);
		CmplrDescr.HighPrefix[nfHEX.ordinal()].append(LoadedStr);
		// Number prefixes and suffixes for hex and binary, both for high-level and assembly code,
		// are each cut to at most 3 characters.
		if (CmplrDescr.HighPrefix[nfHEX.ordinal()].length() > 3) CmplrDescr.HighPrefix[nfHEX.ordinal()].setLength(3);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"HexHighPostfix", CmplrDescr.HighSuffix[nfHEX.ordinal()].toString());
		CmplrDescr.HighSuffix[nfHEX.ordinal()].setLength(0);
		CmplrDescr.HighSuffix[nfHEX.ordinal()].append(LoadedStr);
		if (CmplrDescr.HighSuffix[nfHEX.ordinal()].length() > 3) CmplrDescr.HighSuffix[nfHEX.ordinal()].setLength(3);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"BinHighPrefix", CmplrDescr.HighPrefix[nfBIN.ordinal()].toString());
		CmplrDescr.HighPrefix[nfBIN.ordinal()].setLength(0);
		CmplrDescr.HighPrefix[nfBIN.ordinal()].append(LoadedStr);
		if ( CmplrDescr.HighPrefix[nfBIN.ordinal()].length() > 3) CmplrDescr.HighPrefix[nfBIN.ordinal()].setLength(3);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"BinHighPostfix", CmplrDescr.HighSuffix[nfBIN.ordinal()].toString());
		CmplrDescr.HighSuffix[nfBIN.ordinal()].setLength(0);
		CmplrDescr.HighSuffix[nfBIN.ordinal()].append(LoadedStr);
		if (CmplrDescr.HighSuffix[nfBIN.ordinal()].length() > 3) CmplrDescr.HighSuffix[nfBIN.ordinal()].setLength(3);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"HexAsmPrefix", CmplrDescr.AsmPrefix[nfHEX.ordinal()].toString());
		CmplrDescr.AsmPrefix[nfHEX.ordinal()].setLength(0);
		CmplrDescr.AsmPrefix[nfHEX.ordinal()].append(LoadedStr);
		if (CmplrDescr.AsmPrefix[nfHEX.ordinal()].length() > 3) CmplrDescr.AsmPrefix[nfHEX.ordinal()].setLength(3);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"HexAsmPostfix", CmplrDescr.AsmSuffix[nfHEX.ordinal()].toString());
		CmplrDescr.AsmSuffix[nfHEX.ordinal()].setLength(0);
		CmplrDescr.AsmSuffix[nfHEX.ordinal()].append(LoadedStr);
		if (CmplrDescr.AsmSuffix[nfHEX.ordinal()].length() > 3) CmplrDescr.AsmSuffix[nfHEX.ordinal()].setLength(3);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"BinAsmPrefix", CmplrDescr.AsmPrefix[nfBIN.ordinal()].toString());
		CmplrDescr.AsmPrefix[nfBIN.ordinal()].setLength(0);
		CmplrDescr.AsmPrefix[nfBIN.ordinal()].append(LoadedStr);
		if (CmplrDescr.AsmPrefix[nfBIN.ordinal()].length() > 3) CmplrDescr.AsmPrefix[nfBIN.ordinal()].setLength(3);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"BinAsmPostfix", CmplrDescr.AsmSuffix[nfBIN.ordinal()].toString());
		CmplrDescr.AsmSuffix[nfBIN.ordinal()].setLength(0);
		CmplrDescr.AsmSuffix[nfBIN.ordinal()].append(LoadedStr);
		if (CmplrDescr.AsmSuffix[nfBIN.ordinal()].length() > 3) CmplrDescr.AsmSuffix[nfBIN.ordinal()].setLength(3);

		LoadedStr = Strg.loadCorrectString(NamePrefix+"CommentBegin", CmplrDescr.CommentBegin.toString());
		CmplrDescr.CommentBegin.setLength(0);
		CmplrDescr.CommentBegin.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"CommentEnd", CmplrDescr.CommentEnd.toString());
		CmplrDescr.CommentEnd.setLength(0);
		CmplrDescr.CommentEnd.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"CommentLine", CmplrDescr.CommentLine.toString());
		CmplrDescr.CommentLine.setLength(0);
		CmplrDescr.CommentLine.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"InterfaceModuleBegin", CmplrDescr.InterfaceModuleBegin.toString());
		CmplrDescr.InterfaceModuleBegin.setLength(0);
		CmplrDescr.InterfaceModuleBegin.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"ImplementModuleBegin", CmplrDescr.ImplementModuleBegin.toString());
		CmplrDescr.ImplementModuleBegin.setLength(0);
		CmplrDescr.ImplementModuleBegin.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"InterfaceModuleBegin2", CmplrDescr.InterfaceModuleBegin2.toString());
		CmplrDescr.InterfaceModuleBegin2.setLength(0);
		CmplrDescr.InterfaceModuleBegin2.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"ImplementModuleBegin2", CmplrDescr.ImplementModuleBegin2.toString());
		CmplrDescr.ImplementModuleBegin2.setLength(0);
		CmplrDescr.ImplementModuleBegin2.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"ModuleEnd", CmplrDescr.ModuleEnd.toString());
		CmplrDescr.ModuleEnd.setLength(0);
		CmplrDescr.ModuleEnd.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"ModuleEnd2", CmplrDescr.ModuleEnd2.toString());
		CmplrDescr.ModuleEnd2.setLength(0);
		CmplrDescr.ModuleEnd2.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"Include", CmplrDescr.IncludeCmd.toString());
		CmplrDescr.IncludeCmd.setLength(0);
		CmplrDescr.IncludeCmd.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"EventHeader", CmplrDescr.EventHeader.toString());
		CmplrDescr.EventHeader.setLength(0);
		CmplrDescr.EventHeader.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"EventCodeDecl", CmplrDescr.EventCodeDecl.toString());
		CmplrDescr.EventCodeDecl.setLength(0);
		CmplrDescr.EventCodeDecl.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"EventEnd", CmplrDescr.EventEnd.toString());
		CmplrDescr.EventEnd.setLength(0);
		CmplrDescr.EventEnd.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"MethodCodeDecl", CmplrDescr.MethodCodeDecl.toString());
		CmplrDescr.MethodCodeDecl.setLength(0);
		CmplrDescr.MethodCodeDecl.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"GenerationInfoFileExt", CmplrDescr.GenerationInfoFileExt.toString());
		CmplrDescr.GenerationInfoFileExt.setLength(0);
		CmplrDescr.GenerationInfoFileExt.append(LoadedStr);
		// The generation-info extension is stored lower-cased whatever case the option used.
		String lowerGenerationInfoFileExt =  SysUtilsReplacement.lowerCase(CmplrDescr.GenerationInfoFileExt.toString());
		CmplrDescr.GenerationInfoFileExt.setLength(0);
		CmplrDescr.GenerationInfoFileExt.append(lowerGenerationInfoFileExt);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"ModuleSeparator", CmplrDescr.ModuleSeparator.toString());
		CmplrDescr.ModuleSeparator.setLength(0);
		CmplrDescr.ModuleSeparator.append(LoadedStr);
		CmplrDescr.SupportsInterval = Strg.loadCorrectBoolean(NamePrefix+"SupportsInterval", CmplrDescr.SupportsInterval);
		CmplrDescr.SupportsSmartBeanCodeGen = Strg.loadCorrectBoolean(NamePrefix+"SupportsSmartBeanCodeGen", CmplrDescr.SupportsSmartBeanCodeGen);
		LoadedStr = Strg.loadCorrectMultiString(NamePrefix+"MacroDefine", CmplrDescr.MacroDefine.toString());
		CmplrDescr.MacroDefine.setLength(0);
		CmplrDescr.MacroDefine.append(LoadedStr);
		CmplrDescr.MaxOutputLineLen = (short) (int) Strg.loadCorrectInteger(NamePrefix+"MaxOutputLineLen", CmplrDescr.MaxOutputLineLen);
				/* maximum line length of generated code files */
		LoadedStr = Strg.loadCorrectString(NamePrefix+"InterruptInterfaceSntx", CmplrDescr.InterruptInterfaceSntx.toString());
		CmplrDescr.InterruptInterfaceSntx.setLength(0);
		CmplrDescr.InterruptInterfaceSntx.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"InterruptImplementSntx", CmplrDescr.InterruptImplementSntx.toString());
		CmplrDescr.InterruptImplementSntx.setLength(0);
		CmplrDescr.InterruptImplementSntx.append(LoadedStr);
		LoadedStr = Strg.loadCorrectString(NamePrefix+"InterruptImplementEndSntx", CmplrDescr.InterruptImplementEndSntx.toString());
		CmplrDescr.InterruptImplementEndSntx.setLength(0);
		CmplrDescr.InterruptImplementEndSntx.append(LoadedStr);
		Str.setLength(0);
		// Interrupt code text is split into list items; the list is created on the first non-empty
		// value and reused when a later pass finds the option again.
		Str.append(Strg.loadCorrectString(NamePrefix+"InterruptInterfaceCode", ""));
		if (Str.length() != 0) {
			if (CmplrDescr.InterruptInterfaceCode == null) CmplrDescr.InterruptInterfaceCode = new TStringList();
			Utils_Text.stringToItems(Str.toString(), CmplrDescr.InterruptInterfaceCode);
		}
		Str.setLength(0);
		Str.append(Strg.loadCorrectString(NamePrefix+"InterruptImplementCode", ""));
		if (Str.length() != 0) {
			if (CmplrDescr.InterruptImplementCode == null ) CmplrDescr.InterruptImplementCode = new TStringList();
			Utils_Text.stringToItems(Str.toString(), CmplrDescr.InterruptImplementCode);
		}
		// Bit 3 (value 8) of the mask filled from C_CompilerType in this or an earlier pass; the
		// unsupported-init option is read only when that bit is already set, so the compiler type
		// must come before it in the file.
		if ((8 & CmplrDescr.CompilerTypes) != 0) {// Mcu init compiler type
			Str.setLength(0);
			Str.append(Strg.loadCorrectString("C_unsupportedDeviceInitOption", ""));
			if (Str.length() != 0) {
				// Each recognised option sets bit GO in UnsupportedMcuInitOptions, e.g. table
				// index 2 gives 4; an unknown text fails an assertion instead.
				GO = Utils_Text.string2enum_index(Str.toString(), PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR, -1);
				if (GO != -1)  CmplrDescr.UnsupportedMcuInitOptions |= 1 << GO;
				else {
					DelphiSystem.Assert(false, "Unsupported Device init option identifier: "+Str);
				}
			}
		}
		// For each parameter type from the minimum to the maximum size-bearing enum value, the
		// size comes from C_typesizeofbits_ plus the upper-cased short type name; pointer types
		// are read a second time under the name with "*" replaced by "_ptr", using the first
		// result as default, e.g. a short name abc* is tried as C_typesizeofbits_ABC* and then
		// C_typesizeofbits_ABC_ptr.
		for (TMethodEventParamType ParamType : EnumSet.range(TCompilerDesc.TYPE_SIZE_OF_BITS_MIN_ENUM, TCompilerDesc.TYPE_SIZE_OF_BITS_MAX_ENUM)) {
			CmplrDescr.setTypeSizeInBits(ParamType, (short) (int) Strg.loadCorrectInteger("C_typesizeofbits_"+SysUtils.UpperCase(ParamType.getAhwtShortType()), CmplrDescr.getTypeSizeInBits(ParamType)));
			if (ParamType.isPointerType())
					CmplrDescr.setTypeSizeInBits(ParamType, (short) (int) Strg.loadCorrectInteger("C_typesizeofbits_"+SysUtils.UpperCase(ParamType.getAhwtShortType()).replace("*", "_ptr"), CmplrDescr.getTypeSizeInBits(ParamType)));
		}
		CmplrDescr.NativeInt64 = Utils_Text.string2enum(Strg.loadCorrectString("C_Native_64integers", ""), NATIVE_INT64_2_IDSTR, CmplrDescr.NativeInt64);
		return Result;
	} //loadCompilerDescriptionWithNamePrefix

	/**
	 * Runs passes of loadCompilerDescriptionWithNamePrefix, first with the C_ prefix and then with
	 * none, for as long as a pass moves the storage position. When neither moves, the current item
	 * is the section end, an unknown option that is consumed and skipped, a nested
	 * CompilerDescription section that is entered, or anything else, which ends the loop.
	 * Afterwards TargetExts, the string separators and the module separator are derived from the
	 * loaded fields, and true is returned.
	 */
	static boolean loadCompilerDescription(TAbstractStorage Strg, TCompilerDesc CmplrDescr, String SectionEnd) {
		boolean Result = false;

		TObject StartPos = null;
		int ACharPos = 0;
		boolean TheSame = false;

		Result = false;

		// Bounds the loop to 65535 iterations; the 65536th throws, which stops a storage whose
		// position never advances from looping forever.
		int NumOptionsLimit = 64*1024;
		while (true) {
			if (--NumOptionsLimit == 0) throw ExceptionDelphi.Create("loadCompilerDescription - NumOptionsLimit");
			// Options may be written with the C_ prefix or without any prefix
			StartPos = Strg.getCurrentPosition();
			if (!loadCompilerDescriptionWithNamePrefix(Strg, "C_", CmplrDescr)) {
				return Result;
			}
			// The position goes in through a pointer wrapper and is read back from it after the
			// comparison.
			SYSTEM_PPOINTER StartPosRef = new SYSTEM_PPOINTER(StartPos);
			TheSame = Strg.sameAsCurrentPosition(StartPosRef);
			StartPos = (TObject) StartPosRef.getValUnchecked();
			// A changed position means the pass consumed options, so the C_ pass is retried from
			// the new position before the unprefixed one.
			if (!TheSame) {
				continue; // something was loaded, try again
			}
			StartPos = Strg.getCurrentPosition();
			if (!loadCompilerDescriptionWithNamePrefix(Strg, "", CmplrDescr)) {
				return Result;
			}
			StartPosRef = new SYSTEM_PPOINTER(StartPos);
			TheSame = Strg.sameAsCurrentPosition(StartPosRef);
			StartPos = (TObject) StartPosRef.getValUnchecked();
			if (!TheSame) {
				continue;
			}

			// Stops at either the generic _end_ marker or the end marker named after the section
			// being read, which loadCompiler passes as Options or CompilerDescription.
			if (Strg.isCorrectSectionEnd("_end_", SectionEnd)) {
				break;
			}
			if (!Strg.isCorrectSection()) {
				// unknown option - report it in debug mode and skip it
				String tagName = Strg.getCurrentName();
				if (PEDebug.isFSLdebug()) {
					// Names with these prefixes or these exact values are skipped silently; others
					// are logged together with the compiler's description.
					if (		(! tagName.startsWith("BW_")) &&
							(! tagName.startsWith("CDE_")) &&
							(! tagName.startsWith("UI_")) &&
							(! "Category".equals(tagName)) &&
							(! "BeanStatus".equals(tagName)) &&
							(! "DemoDriver".equals(tagName)) &&
							(! "C_typesizeofbits_DOUBLE".equals(tagName)) &&
							(! tagName.startsWith("C_typesizeofbits_")) &&
							(! "C_Native_64integers".equals(tagName))) {
						Utils_Console.logConsoleError_Internal("Ignored unsupported compiler option \""+tagName+"\" in "+CmplrDescr.IdDescription);
					}
				}
				// Reading the value moves past the unknown option, so the next iteration sees a
				// new item.
				Strg.loadString(tagName, "");
				continue;
			}
			// A nested CompilerDescription section is entered and its options are read by further
			// iterations; any other section ends loading.
			if (!Strg.loadCorrectSection("CompilerDescription")) {
				break;
			}
		} //while

		if (PEDebug.isFSLdebug()) {
			if (!"ASM".contentEquals(CmplrDescr.Language) && !"ANSIC".contentEquals(CmplrDescr.Language) && !"_syntax_highlight_".contentEquals(CmplrDescr.Language)) {
				ErrorAdapter.enqueueError(1312, "Compiler (.cmplr) loader", "Not supported language: \""+CmplrDescr.Language+"\"");
			}
		}
		// Each non-empty extension from extHEADER to extASMBL is added to TargetExts unless
		// already there, e.g. header h and code c with TargetExts [c] gives [c, h].
		for (TExtType ExtT : EnumSet.range(extHEADER, extASMBL))  {
			if (CmplrDescr.Exts[ExtT.ordinal()].length() != 0) {
				if (CmplrDescr.TargetExts.indexOf(CmplrDescr.Exts[ExtT.ordinal()].toString()) < 0) {
					CmplrDescr.TargetExts.add(CmplrDescr.Exts[ExtT.ordinal()].toString());
				}
			}
		}
		CmplrDescr.String1SeparChr = '\0';	// init string separators
		CmplrDescr.String2SeparChr = '\0';
		// SyntaxStr is read as 1-based groups, each led by a count digit; a group led by '2' holds
		// a string separator written twice, and the separator is kept only when both characters
		// match. The first group gives String1SeparChr and the next one String2SeparChr. The
		// string must be as long as its digits claim, otherwise charAt throws
		// StringIndexOutOfBoundsException.
		if (CmplrDescr.SyntaxStr.length() != 0) {
			ACharPos = 1;
			// Example: 2""2'' yields a double quote then a single quote; 1x2'' skips the first
			// group (positions 1 to 2), leaves String1SeparChr as '\0' and yields only the single
			// quote.
			if (CmplrDescr.SyntaxStr.charAt(ACharPos-1) == '2') {		    // '2' in syntax string
				++ACharPos;	// skip '2'
				CmplrDescr.String1SeparChr = CmplrDescr.SyntaxStr.charAt(ACharPos-1);	    ++ACharPos; // skip separator
				if (CmplrDescr.String1SeparChr != CmplrDescr.SyntaxStr.charAt(ACharPos-1)) {
					CmplrDescr.String1SeparChr = '\0';
				}
				++ACharPos; // skip separator
			} else ACharPos = ACharPos + 1 + CmplrDescr.SyntaxStr.charAt(ACharPos-1) - '0';
	/* +1 skips the count digit itself, the digit gives the number of characters that follow */
			if (CmplrDescr.SyntaxStr.charAt(ACharPos-1) == '2') {
				++ACharPos;	// skip '2'
				CmplrDescr.String2SeparChr = CmplrDescr.SyntaxStr.charAt(ACharPos-1); 	++ACharPos;	// skip separator
				if (CmplrDescr.String2SeparChr != CmplrDescr.SyntaxStr.charAt(ACharPos-1)) {
					CmplrDescr.String2SeparChr = '\0';
				}
			}
		}
		// After loading, ModuleSeparator is never empty: an empty one becomes a single '_'.
		if (CmplrDescr.ModuleSeparator.length() == 0) {
			CmplrDescr.ModuleSeparator.setLength(0);
			CmplrDescr.ModuleSeparator.append('_');
		}

		Result = true;
		return Result;
	} //loadCompilerDescription


	/**
	 * Scans Compilers from the last entry to the first and returns the first description whose
	 * IdDescription matches, exactly or ignoring case; entries without an object are skipped, and
	 * null is returned when nothing matches or no list exists.
	 */
	static TCompilerDesc _findCompilerByDescr(String Description, boolean CaseSens) {
		TCompilerDesc Result = null;
		int Ind = 0;

		if (Compilers != null) {
			Ind = Compilers.count();
			while (Ind > 0) {
				--Ind;
				Result = (TCompilerDesc )Compilers.getObject(Ind);
				if (Result != null) {
					if (CaseSens && new String(Result.IdDescription).contentEquals(Description)) return Result;
					if (!CaseSens && Result.IdDescription.toString().equalsIgnoreCase(Description)) return Result;
				}
			}
			Result = null;
		}
		return Result;
	} // _findCompilerByDescr

	/**
	 * Scans Line right to left with a 1-based index p, replacing each whole-word occurrence of
	 * OldSymb by NewSymb in place and returning whether any replacement was made. Text between
	 * StringSepar1/StringSepar2 characters is skipped; an occurrence counts when the character
	 * before it is not an identifier character and the character after it is missing, is
	 * ModuleSeparator, or is not an identifier character. With '\0' for both separators literals
	 * are ordinary text unless the line holds NUL characters.
	 */
	static boolean renameSymbolInStr(StringBuffer Line, String OldSymb, String NewSymb,
			char ModuleSeparator, char StringSepar1, char StringSepar2, TStringList DoNotRenameIdentifiers){
		boolean Result = false;
		int e = 0;
		int Id = 0;
		String Ident = "";

		DelphiSystem.Assert(OldSymb.length() != 0, "renameSymbolInStr: OldSymb <> ''"); // Debug message for developers
		Result = false;
		int p = Line.length();
		while (p > 0) { // analyze string from right to left
			// A separator seen from the right closes a literal; the inner loop walks left to the
			// nearest separator of either kind and p-- then steps past it, so an unmatched
			// separator consumes the rest of the line up to its start.
			if ( (Line.charAt(p-1) == StringSepar1) || (Line.charAt(p-1) == StringSepar2)) {
				// skip the string literal up to its opening separator
				while ((--p != 0)){
					if ((Line.charAt(p-1) == StringSepar1) || (Line.charAt(p-1) == StringSepar2)) {
						break;
					}
				}
				p--;
			} else {
				// check if we have identifier OldSymb
				if (SYSTEM.Copy(Line.toString(), p, OldSymb.length()).contentEquals(OldSymb)) {
					e = p + OldSymb.length();
					// Example with ModuleSeparator '_' and NewSymb New: in x = Foo_bar; the match
					// at p 5 counts because the following character is the module separator,
					// giving x = New_bar; provided the space before it is not an identifier
					// character.
					if (((p == 1) || !SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS, Line.charAt(p-1-1), 256)) &&
							((e > Line.length()) || (Line.charAt(e-1) == ModuleSeparator) ||
									!SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS, Line.charAt(e-1), 256))) {
						Id = 0;
						// A protected identifier blocks the rename when it also starts at p, so
						// with OldSymb Foo and protected Foo_Init the text Foo_Init is left
						// untouched.
						if (DoNotRenameIdentifiers != null) {
							for (int IdentIdx = DoNotRenameIdentifiers.count(); IdentIdx > 0; IdentIdx--){
								Ident = DoNotRenameIdentifiers.get(IdentIdx - 1);
								if (SYSTEM.Copy(Line.toString(), p, Ident.length()).contentEquals(Ident)) {
									Id = 1;
									break;
								}
							}
						}
						if (Id == 0) {
							Result = true;
							SYSTEM.Delete(Line, p, OldSymb.length());
							SYSTEM.Insert(NewSymb, Line, p);
							p -= OldSymb.length() - 1;
						}
					}
				}
				p--;
			}
		} //while
		return Result;
	} //renameSymbolInStr



	/**
	 * Reads one compiler file: the first section must be Bean, the compiler id or Compiler=id, an
	 * optional Header must name the same id, then Description, Version (default 0.999) and
	 * TypesFiles are read and Author and Icon consumed. The file version must be at most 5 for
	 * text storage and exactly 6 for other storage, else an exception is thrown. It then expects
	 * an Options or CompilerDescription section, fills a new TCompilerDesc through
	 * loadCompilerDescription, and returns null on any mismatch.
	 */
	public static TCompilerDesc loadCompiler(String CompilerId, TAbstractStorage Strg, TPE_Sts PE_Sts) {
		TCompilerDesc Result = null;

		String Sect = "";
		String Descr = "";
		String Vers = "";

		Sect = Strg.loadSection();
		if (!"Bean".contentEquals(Sect) && !Sect.contentEquals(CompilerId) && !Sect.contentEquals("Compiler=" + CompilerId)) return Result;

		/* now current input point is placed immediately after Section Start */
		if (Strg.loadCorrectSection("Header")) {	// Bean::Header
			Sect = Strg.loadString("Name", "");
			if (!Sect.contentEquals(CompilerId)) {
				DelphiSystem.Assert(false, "loadCompiler: false");
				return Result;
			}
		}
		Descr = Strg.loadCorrectString("Description", "");
		Strg.loadCorrectString("Author", "");
		Vers = Strg.loadCorrectString("Version", "0.999");
		Strg.loadCorrectString("Icon", "");
		ComponentItems.loadTypesFiles(Strg.loadCorrectString("TypesFiles", ""), "Config\\Compiler\\", "#Cmplr", PE_Sts);
		// A missing FileVersion reads as 0, which text storage accepts and other storage rejects.
		if (Strg instanceof TStringsStorage) {
			if (SysUtils.StrToIntDef(Strg.loadString("FileVersion", "0"), 0) > 5) {
				throw ExceptionDelphi.Create("Unsupported Compiler File Format");
			}
		} else {
			if (SysUtils.StrToIntDef(Strg.loadString("FileVersion", "0"), 0) != 6) {
				throw ExceptionDelphi.Create("Unsupported Compiler XML File Format");
			}
		}
		// Moves past whatever remains of the Header, so unread header entries do not reach the
		// options parser.
		Strg.skipUntilSectionEnd("", "Header");
		Sect = Strg.loadSection(); //Options   CompilerDescription
		if (!"Options".contentEquals(Sect) && !"CompilerDescription".contentEquals(Sect)) {
			return Result;
		}

		Result = new TCompilerDesc();
		Result.IdDescription.setLength(0);
		Result.IdDescription.append(Descr);
		Result.Hint.setLength(0);
		Result.Hint.append(Descr);
		Result.Version.setLength(0);
		Result.Version.append(Vers);

		if (! loadCompilerDescription( Strg, Result, Sect)) {
			SysUtils.DestroyNotNil(Result);
			return null;
		}
		if (Result.getTypeSizeInBits(TMethodEventParamType.CHAR) == 0) Result.setTypeSizeInBits(TMethodEventParamType.CHAR, Result.getTypeSizeInBits(TMethodEventParamType.UINT8)); // Char defaults to the size of UINT8

		// Hint defaults to the description
		if (Result.Hint.length() == 0) {
			// The Description option inside the options can replace IdDescription while Hint keeps
			// the header text; when the header text was empty, Hint takes the loaded IdDescription
			// instead.
			Result.Hint.setLength(0);
			Result.Hint.append(Result.IdDescription);
		}

		// DefineSym is the compiler id, i.e. the file name without extension;
		// getDestCompilerMacroSymbol returns it.
		Result.DefineSym.setLength(0);
		Result.DefineSym.append(CompilerId);

		return Result;
	} // loadCompiler;


	/* Loads all compiler description files into the Compilers list (file name with its TCompilerDesc object) */
	  public static void loadCompilers(TPE_Sts PE_Sts, IProgressMonitor monitor) {
			int Ind = 0;
			TAbstractStorage Strg = null;
			TCompilerDesc CmplrDescr = null;
			StringBuffer SelCmplrName = new StringBuffer();

			monitor.setTaskName("Updating compilers"); // message shown before begin of its execution

			// Entries start as the file paths found for Config\Compiler\*.cmplr; they become bare
			// names below, and each later gets its TCompilerDesc as the list object.
			Compilers = Idea2Text.findAllSysFiles(PE_Sts, "Config\\Compiler\\"+"*."+"cmplr", SysUtils.faAnyFile);
			try {
				// Sorting is off while entries are renamed and deleted by index, so positions stay
				// as found; it is switched on only after all files are loaded.
				Compilers.setSorted(false);

				monitor.beginTask("Updating compilers", Compilers.count()); // message shown beside progress bar before begin of its execution

				/* remove all extensions */
				Ind  = Compilers.count();
				while (Ind > 0) {
					--Ind;
					Compilers.put(Ind, Utils_Files.extractFileNameOnly(Compilers.get(Ind)));
				}

				/* now load each compiler file and attach its description to the list entry */
				Ind  = Compilers.count();
				// Walking from the end lets Compilers.delete(Ind) drop a failed entry without
				// shifting the entries still to be visited.
				while (Ind > 0) {
					--Ind;
					try {
						SelCmplrName.setLength(0);
						SelCmplrName.append(Compilers.get(Ind));  	// keep compiler name in SelCmplrName
						monitor.subTask(SelCmplrName.toString()); // message shown beside progress bar as it is executed

						Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(PE_Sts, "Config\\Compiler\\" + SelCmplrName + "." + "cmplr"));
						// A file that cannot be opened as storage is dropped from the list.
						if (Strg == null) {
							Compilers.delete(Ind);
							continue;
						}
						try {
							CmplrDescr = loadCompiler(SelCmplrName.toString(), Strg, PE_Sts);
							if (CmplrDescr != null) {
								Compilers.putObject(Ind, CmplrDescr);
							} else {
								Compilers.delete(Ind);
							}
						} finally {
							Strg.Destroy();
						}
					} catch (Exception e) {
						PEDebug.printStackTraceForDebug(e);
						Compilers.delete(Ind);
					}
					// Progress advances once per visited file, except when the storage could not
					// be created, where continue skips this step.
					monitor.worked(1);
				} //while

				Compilers.setSorted(true);
			} catch (Exception e) {
				PEDebug.printStackTraceForDebug(e);
				Compilers.clear();
			}
		} //loadCompilers;


		  /** Loads the property list of the given compiler; returns null if the compiler or its file is not available */
		  public static TInspList loadCompilerProperties(TCompnt Cpu, String Compiler, TPE_Sts PE_Sts) {
			// Looks the compiler up by name in Compilers, reopens its file and walks its sections
			// in order: Header (types files loaded), Options and CompilerDescription skipped,
			// Properties or PropertyList loaded into a new list, Methods and Events skipped, and
			// Links loaded, which an assertion requires. The list is a TCompntList bound to Cpu
			// when one is given, else a plain TInspList. The storage is destroyed on every path
			// through finally.
			TInspList Result = null;
		  String Sect = "";
		  StringBuffer CurCmplrFileName = new StringBuffer();

		  if (Compilers == null) return Result ;

		  int Ind = Compilers.indexOf(Compiler);
		  if (Ind < 0) { // Compiler not found
			  return Result;
		  }

			CurCmplrFileName.setLength(0);	// keep file name in CurCmplrFileName
			CurCmplrFileName.append(Compilers.get(Ind));

			TAbstractStorage Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(null, "Config\\Compiler\\" + CurCmplrFileName + "." + "cmplr"));
			if (Strg == null) {
					return Result; // error reading compiler file
			}
			try {
				Sect = Strg.loadSection();
				// A first section other than Bean or the compiler's name throws here, whereas
				// loadCompiler returns null for the same case.
				if (!"Bean".contentEquals(Sect) && !Sect.contentEquals(CurCmplrFileName) && !Sect.contentEquals("Compiler="+CurCmplrFileName)) {
					throw ExceptionDelphi.Create("Error in compiler description Format");
				}

				if (Strg.loadCorrectSection("Header")) {	// Bean::Header
					ComponentItems.loadTypesFiles(Strg.loadString("TypesFiles", ""), "Config\\Compiler\\", "#Cmplr", PE_Sts);
					Strg.skipUntilSectionEnd("", "Header");
				}
				if (Strg.loadCorrectSection("Options")) {
					Strg.skipUntilSectionEnd("", "Options");
				}
				if (Strg.loadCorrectSection("CompilerDescription")) {
					// We do not need this section
					Strg.skipUntilSectionEnd("", "CompilerDescription");
				}

				if (Cpu != null) {
					Result = new TCompntList(Cpu, Cpu.peSts);
				} else {
					Result  = new TInspList(PE_Sts);
				}
				if (Strg.loadCorrectSection("Properties")) { // Properties
					Result.loadList(Strg, false);
					Strg.skipUntilSectionEnd("EndOfProperty", "Properties");
				} else if (Strg.loadCorrectSection("PropertyList")) { // PropertyList
					Result.loadList(Strg, false);
					Strg.skipUntilSectionEnd("EndOfProperty", "PropertyList");
				}
				if (Strg.loadCorrectSection("Methods")) {
					// We do not need to load this section.
					// Filter out declarations
					do {
						// Reads section names until an end marker, then the Declarations section,
						// then skips to the end of Methods; an empty name also stops the loop, so
						// the end of the input ends it too. Events below works the same way.
						Sect = Strg.loadSection();
					} while (Sect.length() != 0 && !"_end_".contentEquals(Sect) && !"EndOfMethod".contentEquals(Sect));
					Strg.loadCorrectSection("Declarations");
					Strg.skipUntilSectionEnd("EndOfMethod", "Methods");
				}
				if (Strg.loadCorrectSection("Events")) { // Events
	  				// We do not need to load this section.
					// Filter out declarations
					do {
						Sect = Strg.loadSection();
					} while (Sect.length() != 0 && !"_end_".contentEquals(Sect) && !"EndOfEvent".contentEquals(Sect));
					Strg.loadCorrectSection("Declarations");
					Strg.skipUntilSectionEnd("EndOfEvent", "Events");
				}

				if (Strg.loadCorrectSection("Links")) {	// Links
					Result.loadAllLinks(Strg, null);    // no Target used
					Strg.skipUntilSectionEnd("", "Links");
				} else DelphiSystem.Assert(false, "Links not found");

				// Runs before check(), so settings adjusted there are checked together with the
				// loaded properties.
				compilerVersionSpecificSettings(Result);
				Result.check();
			} finally {
				Strg.Destroy();
			}

			return Result;
		  } //loadCompilerProperties;


	public static void compilerVersionSpecificSettings(TInspList Settings) {
		if (Settings == null) return;
	}

	/**
	 * Matches Id against file names through indexOf and returns the attached description, or null.
	 */
	public static TCompilerDesc findCompilerById(String Id) {
		TCompilerDesc Result = null;
		int Ind = 0;

		if (Compilers != null) {
			Ind = Compilers.indexOf(Id);
			if (Ind >= 0) Result = (TCompilerDesc )Compilers.getObject(Ind);
		}
		return Result;
	} // findCompilerById

	/**
	 * Tries an exact match first; only if that fails are the legacy descriptions below mapped to
	 * current ones, and each mapped name goes through this method again, so the second legacy
	 * name, which itself starts with the 11-character legacy prefix, can end up retried with the
	 * replacement prefix. Case-insensitive search is used only when no legacy rule applies.
	 */
	public static TCompilerDesc findCompilerByDescr(String Description) {
		TCompilerDesc Result = null;

		Result = _findCompilerByDescr(Description, true);
		if (Result == null) { // first search with case sensitivity
			// no result - try legacy compiler names
			if ("Fujitsu MC16 C-Compiler V30".equals( Description)) {
				Result = findCompilerByDescr("FFMC16 C-Compiler V30");
			} else if ("Metrowerks HC08 C Compiler V-5.0.13".equals( Description)) {
				Result = findCompilerByDescr("Metrowerks HC08 C Compiler");
			} else if (Description.startsWith("Metrowerks ")) {  // replace the "Metrowerks " prefix by "CodeWarrior "
				// Copy from character 12 drops the 11-character prefix including its space and
				// keeps the rest, which is appended to the new prefix.
				Result = findCompilerByDescr("CodeWarrior "+SYSTEM.Copy(  Description, 12, Description.length()));
			} else
				Result = _findCompilerByDescr(Description, false) ; // case insensitive search
		}
		return Result;
	} //findCompilerByDescr;


	/**
	 * Returns the last-listed compiler whose TargetExts holds Ext, as found by indexOf, or null.
	 */
	public static TCompilerDesc findCompilerForExt(String Ext) {
		TCompilerDesc Result = null;
		int Ind = 0;

		if (Compilers != null) {
			Ind = Compilers.count();
			while (Ind > 0) {
				--Ind;
				Result = (TCompilerDesc) Compilers.getObject(Ind);
				if ((Result != null) && (Result.TargetExts.indexOf(Ext) >= 0) ) return Result;
			}
			return null;
		}return null;
	} //findCompilerForExt


	/* Returns a new list of compiler descriptions (with TCompilerDesc objects) that should be freed outside of the function.
	Language - ANSIC or ASM; if empty - all
	CpuFamily - if empty then any
	CTypes - bit mask of compiler types */
	public static TStringList getCorrectCompilers(String Language, String CpuFamily, int CTypes) {
		// Result is a new list even when Compilers is null, so callers get an object to free on
		// every path; its entries reference the same TCompilerDesc objects that Compilers holds.
		TStringList Result = null;
		TCompilerDesc Desc = null;
		int Ind = 0;

		Result = new TStringList();
		if (Compilers == null) return Result;
		for(Ind = 0; Ind < Compilers.count(); Ind++) {
			Desc = (TCompilerDesc) Compilers.getObject(Ind);
			// A type mask with no common bit excludes the compiler, so CTypes 0 returns an empty
			// list; e.g. CTypes 9 keeps compilers with bit 0 or bit 3 set.
			if ((Desc.CompilerTypes & CTypes) == 0) continue;
			// The double negation reduces to: Language equals the compiler's language, or Language
			// is empty.
			if (!(! new String(Desc.Language).contentEquals(Language)) || (Language.length() == 0)) {
				// A compiler without a family list counts as matching any family.
				if ((CpuFamily.length() == 0) || (Desc.TargetFamilies == null) || (Desc.TargetFamilies.indexOf(CpuFamily) >= 0)) {
					Result.addObject(Desc.IdDescription.toString(), Desc);
				}
			}
		}
		return Result;
	} // getCorrectCompilers



	/**
	 * Falls back to unknown when no destination compiler is set; in MCU init mode the symbol gets
	 * the _MCUINIT suffix, e.g. ABC becomes ABC_MCUINIT, while X_MCUINIT stays as is because its
	 * last 8 characters already equal the suffix.
	 */
	public static String getDestCompilerMacroSymbol(TPE_Sts PE_Sts) {
		String Result = "";

		if (PE_Sts.DestCompilerDesc == null) Result = "unknown";
		else {
			Result = String.valueOf(PE_Sts.DestCompilerDesc.DefineSym);
			if (PE_Sts.McuInit) {
				if ((Result.length() <= "_MCUINIT".length()) || !"_MCUINIT".contentEquals(SYSTEM.Copy(Result, Result.length()+1-"_MCUINIT".length(), "_MCUINIT".length()))) {
					// append the _MCUINIT suffix unless the symbol already ends with it
					Result = Result + "_MCUINIT";
				}
			}
		}
		return Result;
	}




/**
 * Builds an XML fragment without header, with one Compiler element per list entry holding the file
 * name, description, language and, when present, the families. Each entry needs its description
 * object; loadCompilers deletes the entries that failed, so after it each remaining one has one.
 */
public static String getCompilersIndexXML() {// returns data for index
  String Result = "";
  int i = 0;
  TCompilerDesc CompilerDesc = null;
  TXMLDOC_Storage Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER); // Header not needed
  Strg.saveSection("CompilersIndex", false);
  if (Compilers != null) {
	for(i = 0; i <= Compilers.count()-1; i++) {
		CompilerDesc = (TCompilerDesc) Compilers.getObject(i);
		Strg.saveSection("Compiler", false);
		Strg.saveString("FileName", Compilers.get(i));
		Strg.saveString("IdDescription", CompilerDesc.IdDescription.toString());
		Strg.saveString("Language", CompilerDesc.Language.toString());
		if (CompilerDesc.TargetFamilies != null) Strg.saveText("Families", CompilerDesc.TargetFamilies);
		Strg.saveSectionEnd("", "Compiler", false);
	}
  }
  Strg.saveSectionEnd("", "CompilersIndex", false);
  Result = Strg.getData().getTextStr();
  Strg.Destroy();
  return Result;
}

  /*** CompilersUtils *****************************************************************/

	public static void doneCompilers() {
		// Frees the names together with their TCompilerDesc objects; with the field null, the
		// lookups afterwards return null or an empty result.
		Utils_Mem.freeStringsWithObjects(Compilers);
		Compilers = null;
	}

	/**
	 * Applies renameSymbolInStr to each line of SrcFile, last line first, and returns how many
	 * lines changed. With a compiler description its string separators are honoured and, when
	 * RenameModuleNameInIncl is set, a line matching the compiler's include syntax is renamed
	 * again with literals treated as text, so a module name inside the quotes of an include line
	 * is renamed too. Without one, double and single quotes delimit literals.
	 */
	public static int renameSymbol(TStringList SrcFile, TStringList DoNotRenameIdentifiers, String OldSymb, String NewSymb, char ModuleSeparator, boolean RenameModuleNameInIncl, TCompilerDesc CD){
		int Result = 0;
		int Line = 0;
		StringBuffer Str = new StringBuffer();
		StringBuffer md = new StringBuffer();
		StringBuffer mo = new StringBuffer();
		StringBuffer me = new StringBuffer();
		String TmpStr = "";
		TStringList DoNotRenameIdentifiers_ForStr = null;

		boolean Matches = false; boolean Renamed = false;

		// keep only the protected identifiers that start with OldSymb
		if (DoNotRenameIdentifiers != null) {
			for (Line = DoNotRenameIdentifiers.count(); Line > 0; Line--){
				TmpStr = DoNotRenameIdentifiers.get(Line-1);
				if ((TmpStr.length() > OldSymb.length()) && (TmpStr.startsWith(OldSymb))) {
					if (DoNotRenameIdentifiers_ForStr == null) DoNotRenameIdentifiers_ForStr = new TStringList();
					DoNotRenameIdentifiers_ForStr.add(TmpStr);
				}
			}
		}

		Line = SrcFile.count();

		if (CD != null) {
			while (Line > 0) {
				--Line;
				Str.setLength(0);
				Str.append(SrcFile.get(Line));
				Renamed = renameSymbolInStr(Str, OldSymb, NewSymb, ModuleSeparator, CD.String1SeparChr, CD.String2SeparChr, DoNotRenameIdentifiers_ForStr);
				if (!Renamed && RenameModuleNameInIncl) {
			// Maybe this is an included file name
					Matches = SimpleSyntax.matchLineWithInternSntx(Str.toString(), CD.IncludeCmd.toString(), md, mo, me, true, CD.CaseSensitive);
					if (Matches) {
						Renamed = renameSymbolInStr(Str, OldSymb, NewSymb, ModuleSeparator, '\0', '\0', DoNotRenameIdentifiers_ForStr);
					}
				}
				if (Renamed) {
					SrcFile.put(Line, Str.toString()); // replace value
					++Result;
				}
			};
		} else {
			while (Line > 0) {
			  	--Line;
				Str.setLength(0);
				Str.append(SrcFile.get(Line));
				Renamed = renameSymbolInStr(Str, OldSymb, NewSymb, ModuleSeparator, '"', '\'', DoNotRenameIdentifiers_ForStr)  ;
				if (Renamed) {
					SrcFile.put(Line, Str.toString());
					++Result;
				}
			};
		}
		// The filtered list is owned here and destroyed before returning; the caller's list is not
		// modified.
		SysUtils.DestroyNotNil(DoNotRenameIdentifiers_ForStr);
		DoNotRenameIdentifiers_ForStr = null;
		return Result;
	}


	/**
	 * Starting at line Line.val, finds the closing brace of the first brace-delimited body and
	 * reports what it held: icNOTHING for blanks only, icCOMMENT when it held only comments,
	 * icCODE when anything else appeared, nested braces included. Line.val is advanced in place to
	 * the line of the closing brace, or to StrList.count() when none is found. icERROR is returned
	 * when no closing brace is found, when a '}' is met while no brace is open, or when the
	 * closing brace is not the first non-blank character on its line.
	 */
	public static TImplContains findEndOfAnsiCImplementation(TStringList StrList, SYSTEM_PLONGINT Line) {
		boolean FirstCharOnLine;
		String LineStr = "";
		int Pos = 0;
		int Nest = 0;
		TImplContains Result = TImplContains.icERROR;
		TImplContains Cont = TImplContains.icNOTHING;
		boolean InComment = false;

		while (Line.val < StrList.count()) {
			FirstCharOnLine = true;
			LineStr = StrList.get(Line.val);
			if (LineStr.length() != 0) {
				Pos = 1;
				// Outside any body the scan starts at the first '{' on the line, and lines without
				// one are skipped whole because indexOf returns -1 and Pos becomes 0; e.g. void
				// f(void) { starts at Pos 14.
				if (Nest == 0) Pos += LineStr.indexOf("{");
				if (Pos > 0) {
					for(; Pos <= LineStr.length(); Pos++){
						switch (LineStr.charAt(Pos-1)) {
						case '/':
							FirstCharOnLine = false;
							if (!InComment) {
								// A // comment inside the body raises the state to icCOMMENT and
								// ends the scan of this line; a lone '/' counts as code.
								if ((Pos+1 <= LineStr.length() && (LineStr.charAt(Pos+1-1) == '/' ))) {
									if ((Nest > 0) && (Cont.isLssThan(TImplContains.icCOMMENT) ) ) Cont = TImplContains.icCOMMENT;
									Pos = LineStr.length();  // line comment - skip rest of line
								}	else if ((Pos+1 <= LineStr.length()) && (LineStr.charAt(Pos+1-1) == '*' )) {
									InComment = true;
									if ((Nest > 0) && (Cont.isLssThan(TImplContains.icCOMMENT) )) Cont = TImplContains.icCOMMENT;
									Pos++;
								} else if (Nest > 0) Cont = TImplContains.icCODE;
							}
							break;
						case '}':
							if (!InComment) {
								if (Nest == 0) return Result;
								// Only a closing brace that stands first on its line reports the
								// collected state; e.g. a body written { } on one line or ending
								// in return; } gives icERROR.
								if ((--Nest) == 0) {  /* closing brace of the implementation */
									if (FirstCharOnLine) Result = Cont;
									return Result;
								} else FirstCharOnLine = false;
							}
							break;
						// Inside a comment, '*' followed by '/' ends it and Pos++ skips the '/';
						// outside a comment within the body it is code.
						case '*':
							FirstCharOnLine = false;
							if (InComment) {
								if ((Pos+1 <= LineStr.length()) && (LineStr.charAt(Pos+1-1) == '/')) {
									InComment = false;
									Pos++;
								}
							} else if (Nest > 0) {
								Cont = TImplContains.icCODE;
							}
							break;
						// Only braces outside comments change Nest; the outermost one does not
						// count as content, nested ones do.
						case '{':
							FirstCharOnLine = false;
							if (!InComment) {
								if (Nest > 0) Cont = TImplContains.icCODE;
								++Nest;
							}
							break;
						// Blanks neither count as content nor clear FirstCharOnLine.
						case ' ':
						case '\t':
							break;
						default: {
							FirstCharOnLine = false;
							if ((Nest > 0) && !InComment) Cont = TImplContains.icCODE;
						}
						} // case
					} // for Pos
				} // if Pos > 0
			} // if LineStr != ''

			// Reached only when this line did not close the body; on the returns above, Line.val
			// still names the closing line.
			Line.val++;
		} // while Line
		return Result;
	} //findEndOfAnsiCImplementation




	@Deprecated
	public static void PE_Compiler_initialization() {
	}


	/**
	 * Releases the compiler list and its descriptions through doneCompilers.
	 */
	public static void PE_Compiler_finalization() {
		doneCompilers();
	}

//-----------------------------------< main >-----------------------------------
	@Deprecated
	  public static void main (String[] args) {
		initializeModule();
	}

	/**
	 * Runs once: the flag is set before the dependent modules are initialized, so a call that
	 * reaches back here during them returns at once. The tables are reset with InitArray, the
	 * modules this code relies on are initialized, and the option texts are filled in last.
	 */
	public static void initializeModule() {
		if (PE_Compiler_loaded) return;
		PE_Compiler_loaded = true;

		SYSTEM.InitArray(CMPLR_TYPE_2_STRID);
		SYSTEM.InitArray(NATIVE_INT64_2_IDSTR);

		SYSTEM.InitArray(CMPLR_DESCR_IDENT_TYPE_2_IDSTR);

		SYSTEM.initializeModule();
		Classes.initializeModule();
		SysUtils.initializeModule();

		Config.initializeModule();
		SimpleSyntax.initializeModule();
		Utils.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Text.initializeModule();
		Utils_Files.initializeModule();
		Utils_StorageTxt.initializeModule();
		Utils_Mem.initializeModule();
		Insp.initializeModule();
		InspItms.initializeModule();
		CompntUtils.initializeModule();
		Beans.initializeModule();
		ComponentItems.initializeModule();
		Cnfgrtns.initializeModule();
		AHWT.initializeModule();
		Idea2Text.initializeModule();
		PEtypes.initializeModule();
		TPE_Sts.initializeModule();
		Utils_System.initializeModule();

		Utils_Convert.initializeModule();
		ErrorAdapter.initializeModule();
		// These texts are what C_CompilerType values are matched against; a value's index in this
		// table is its bit number in CompilerTypes.
		CMPLR_TYPE_2_STRID[TCmplrType.ctCLASSIC_PE.ordinal()] = "CLASSIC_PE";
		CMPLR_TYPE_2_STRID[TCmplrType.ctAUTOSAR.ordinal()] = "AUTOSAR";
		CMPLR_TYPE_2_STRID[TCmplrType.ctCAS.ordinal()] = "CAS";
		CMPLR_TYPE_2_STRID[TCmplrType.ctMCU_INIT.ordinal()] = "MCU_INIT";
		// Accepted values of C_Native_64integers.
		NATIVE_INT64_2_IDSTR[TNativeInt64.ni64FULL_SUPPORT.ordinal()] = "full";
		NATIVE_INT64_2_IDSTR[TNativeInt64.ni64NO_SUPPORT.ordinal()] = "no";
		NATIVE_INT64_2_IDSTR[TNativeInt64.ni64FAKE_SUPPORT.ordinal()] = "fake";
		// Accepted values of the IdentifierType option.
		CMPLR_DESCR_IDENT_TYPE_2_IDSTR[TIdentType.idtCHARS.ordinal()] = "Chars";
		CMPLR_DESCR_IDENT_TYPE_2_IDSTR[TIdentType.idtCHARSNUMS.ordinal()] = "CharsNums";
		CMPLR_DESCR_IDENT_TYPE_2_IDSTR[TIdentType.idtANSI.ordinal()] = "Ansi";
		CMPLR_DESCR_IDENT_TYPE_2_IDSTR[TIdentType.idtANY.ordinal()] = "Any";
	}

} //end.
