/*
 * Holds one compiler's description as text fragments in StringBuffers, flags, sorted string lists
 * and a table of bit sizes per parameter type. The constructor calls _init first, which allocates
 * every buffer and array, and then writes the defaults and creates four of the six lists; the two
 * interrupt code lists start as null. _copy writes Origin's content into this object's existing
 * buffers and lists rather than sharing them, so both objects must be fully constructed and not
 * yet passed to Destroy. _clone combines the two steps, and Destroy frees the lists and sets their
 * fields to null, leaving the buffers in place.
 */
package com.lorridor.core.compiler;

import com.lorridor.core.pe.PEtypes;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM;

public class TCompilerDesc extends TObject
{

  /**
   * Allocates every buffer and fixed-size array so that the constructor and _copy can fill them in
   * place with setLength and append instead of assigning new objects.
   */
  public void _init()
  {
    // Returns early once initialisation has run, so a second call cannot replace buffers that
    // already hold settings.
    if (_init_called)
      return;
    super._init();
    DefineSym = new StringBuffer();
    IdDescription = new StringBuffer();
    Hint = new StringBuffer();
    Language = new StringBuffer();
    Version = new StringBuffer();
    MultiLineCommentBeg = new StringBuffer();
    MultiLineCommentEnd = new StringBuffer();
    // The four prefix and suffix arrays have three slots each and are indexed by TNumberFormat
    // ordinal. InitArray must leave a buffer in every slot, because the constructor and _copy call
    // setLength on the elements without a null check.
    HighPrefix = new StringBuffer[3];
    SYSTEM.InitArray(HighPrefix);
    HighSuffix = new StringBuffer[3];
    SYSTEM.InitArray(HighSuffix);
    AsmPrefix = new StringBuffer[3];
    SYSTEM.InitArray(AsmPrefix);
    AsmSuffix = new StringBuffer[3];
    SYSTEM.InitArray(AsmSuffix);
    CommentBegin = new StringBuffer();
    CommentEnd = new StringBuffer();
    CommentLine = new StringBuffer();
    ModuleSeparator = new StringBuffer();
    InterfaceModuleBegin = new StringBuffer();
    ImplementModuleBegin = new StringBuffer();
    InterfaceModuleBegin2 = new StringBuffer();
    ImplementModuleBegin2 = new StringBuffer();
    IncludeCmd = new StringBuffer();
    ModuleEnd = new StringBuffer();
    ModuleEnd2 = new StringBuffer();
    EventHeader = new StringBuffer();
    EventCodeDecl = new StringBuffer();
    EventEnd = new StringBuffer();
    MethodCodeDecl = new StringBuffer();
    GenerationInfoFileExt = new StringBuffer();
    AsmModuleExtension = new StringBuffer();
    CallInstruction = new StringBuffer();
    SyntaxStr = new StringBuffer();
    ExtraWordDelimiters = new StringBuffer();
    AsmSyntaxStr = new StringBuffer();
    PreprocessorLinePrefix = new StringBuffer();
    // Exts has twelve slots indexed by TExtType ordinal, and every slot must hold a buffer for the
    // same reason as the prefix arrays.
    Exts = new StringBuffer[12];
    SYSTEM.InitArray(Exts);
    ProjectFirstLineSntx = new StringBuffer();
    ProjectSectionSyntax = new StringBuffer();
    ProjectFileSectionName = new StringBuffer();
    ProjectFileSyntax = new StringBuffer();
    RenameProjectSyntax = new StringBuffer();
    MacroDefine = new StringBuffer();
    InterruptInterfaceSntx = new StringBuffer();
    InterruptImplementSntx = new StringBuffer();
    InterruptImplementEndSntx = new StringBuffer();
    // Thirteen entries, all zero until set. _copy copies exactly 13, so this length and that count
    // must change together.
    TypeSizeOfBits = new short[13];
  }

  /**
   * Text settings and string lists are copied by content into this object's own buffers and lists,
   * so later edits to either object stay separate, and Destroy on one leaves the other's lists.
   */
  public void _copy(TCompilerDesc Origin)
  {
    // Each text setting is cleared and then refilled, so the buffer object stays the same and only
    // its content follows Origin.
    DefineSym.setLength(0); DefineSym.append(Origin.DefineSym);
    CompilerTypes = Origin.CompilerTypes;
    IdDescription.setLength(0); IdDescription.append(Origin.IdDescription);
    Hint.setLength(0); Hint.append(Origin.Hint);
    Language.setLength(0); Language.append(Origin.Language);
    Version.setLength(0); Version.append(Origin.Version);
    MultiLineCommentBeg.setLength(0); MultiLineCommentBeg.append(Origin.MultiLineCommentBeg);
    MultiLineCommentEnd.setLength(0); MultiLineCommentEnd.append(Origin.MultiLineCommentEnd);
    // assign fills this object's own list, so TargetExts, TargetFamilies, KeyWordList and
    // ProjectUpdateSectionNames must be non-null here, which means neither object may have gone
    // through Destroy.
    TargetExts.assign(Origin.TargetExts);
    TargetFamilies.assign(Origin.TargetFamilies);
    { int Count = Origin.HighPrefix.length;
      // The bound comes from Origin's array, so it only stays in range because _init gives both
      // objects three slots.
      for (int i = 0; i < Count; i++)
      {
        HighPrefix[i].setLength(0); HighPrefix[i].append(Origin.HighPrefix[i]);
      }
    }
    { int Count = Origin.HighSuffix.length;
      for (int i = 0; i < Count; i++)
      {
        HighSuffix[i].setLength(0); HighSuffix[i].append(Origin.HighSuffix[i]);
      }
    }
    { int Count = Origin.AsmPrefix.length;
      for (int i = 0; i < Count; i++)
      {
        AsmPrefix[i].setLength(0); AsmPrefix[i].append(Origin.AsmPrefix[i]);
      }
    }
    { int Count = Origin.AsmSuffix.length;
      for (int i = 0; i < Count; i++)
      {
        AsmSuffix[i].setLength(0); AsmSuffix[i].append(Origin.AsmSuffix[i]);
      }
    }
    CommentBegin.setLength(0); CommentBegin.append(Origin.CommentBegin);
    CommentEnd.setLength(0); CommentEnd.append(Origin.CommentEnd);
    CommentLine.setLength(0); CommentLine.append(Origin.CommentLine);
    ModuleSeparator.setLength(0); ModuleSeparator.append(Origin.ModuleSeparator);
    InterfaceModuleBegin.setLength(0); InterfaceModuleBegin.append(Origin.InterfaceModuleBegin);
    ImplementModuleBegin.setLength(0); ImplementModuleBegin.append(Origin.ImplementModuleBegin);
    InterfaceModuleBegin2.setLength(0); InterfaceModuleBegin2.append(Origin.InterfaceModuleBegin2);
    ImplementModuleBegin2.setLength(0); ImplementModuleBegin2.append(Origin.ImplementModuleBegin2);
    IncludeCmd.setLength(0); IncludeCmd.append(Origin.IncludeCmd);
    ModuleEnd.setLength(0); ModuleEnd.append(Origin.ModuleEnd);
    ModuleEnd2.setLength(0); ModuleEnd2.append(Origin.ModuleEnd2);
    EventHeader.setLength(0); EventHeader.append(Origin.EventHeader);
    EventCodeDecl.setLength(0); EventCodeDecl.append(Origin.EventCodeDecl);
    EventEnd.setLength(0); EventEnd.append(Origin.EventEnd);
    MethodCodeDecl.setLength(0); MethodCodeDecl.append(Origin.MethodCodeDecl);
    GenerationInfoFileExt.setLength(0); GenerationInfoFileExt.append(Origin.GenerationInfoFileExt);
    AsmModuleExtension.setLength(0); AsmModuleExtension.append(Origin.AsmModuleExtension);
    CallInstruction.setLength(0); CallInstruction.append(Origin.CallInstruction);
    CaseSensitive = Origin.CaseSensitive;
    ExtraComments = Origin.ExtraComments;
    NoBytes = Origin.NoBytes;
    HeaderFileAlone = Origin.HeaderFileAlone;
    SupportsInterval = Origin.SupportsInterval;
    SupportsSmartBeanCodeGen = Origin.SupportsSmartBeanCodeGen;
    KeyWordList.assign(Origin.KeyWordList);
    SyntaxStr.setLength(0); SyntaxStr.append(Origin.SyntaxStr);
    ExtraWordDelimiters.setLength(0); ExtraWordDelimiters.append(Origin.ExtraWordDelimiters);
    AsmSyntaxStr.setLength(0); AsmSyntaxStr.append(Origin.AsmSyntaxStr);
    PreprocessorLinePrefix.setLength(0); PreprocessorLinePrefix.append(Origin.PreprocessorLinePrefix);
    IdentifierType = Origin.IdentifierType;
    IdentifierMaxLen = Origin.IdentifierMaxLen;
    FileNameMaxLen = Origin.FileNameMaxLen;
    { int Count = Origin.Exts.length;
      for (int i = 0; i < Count; i++)
      {
        Exts[i].setLength(0); Exts[i].append(Origin.Exts[i]);
      }
    }
    UpdateProjectFile = Origin.UpdateProjectFile;
    AnalyzeProjectFile = Origin.AnalyzeProjectFile;
    ReplaceTabs = Origin.ReplaceTabs;
    ProjectFirstLineSntx.setLength(0); ProjectFirstLineSntx.append(Origin.ProjectFirstLineSntx);
    ProjectSectionSyntax.setLength(0); ProjectSectionSyntax.append(Origin.ProjectSectionSyntax);
    ProjectFileSectionName.setLength(0); ProjectFileSectionName.append(Origin.ProjectFileSectionName);
    ProjectFileSyntax.setLength(0); ProjectFileSyntax.append(Origin.ProjectFileSyntax);
    RenameProjectSyntax.setLength(0); RenameProjectSyntax.append(Origin.RenameProjectSyntax);
    ProjectUpdateSectionNames.assign(Origin.ProjectUpdateSectionNames);
    MacroDefine.setLength(0); MacroDefine.append(Origin.MacroDefine);
    String1SeparChr = Origin.String1SeparChr;
    String2SeparChr = Origin.String2SeparChr;
    MaxOutputLineLen = Origin.MaxOutputLineLen;
    InterruptInterfaceSntx.setLength(0); InterruptInterfaceSntx.append(Origin.InterruptInterfaceSntx);
    InterruptImplementSntx.setLength(0); InterruptImplementSntx.append(Origin.InterruptImplementSntx);
    InterruptImplementEndSntx.setLength(0); InterruptImplementEndSntx.append(Origin.InterruptImplementEndSntx);
    // The interrupt code lists may be null, since the constructor never creates them. A new list
    // is made here only when Origin has one, and this object's field becomes null when Origin's is
    // null.
    InterruptInterfaceCode = Origin.InterruptInterfaceCode == null ? null : new TStringList();
    if (InterruptInterfaceCode != null) InterruptInterfaceCode.assign(Origin.InterruptInterfaceCode);
    InterruptImplementCode = Origin.InterruptImplementCode == null ? null : new TStringList();
    if (InterruptImplementCode != null) InterruptImplementCode.assign(Origin.InterruptImplementCode);
    UnsupportedMcuInitOptions = Origin.UnsupportedMcuInitOptions;
    // Copies values, so later setTypeSizeInBits calls on either object do not affect the other.
    System.arraycopy(Origin.TypeSizeOfBits, 0, TypeSizeOfBits, 0, 13);
    NativeInt64 = Origin.NativeInt64;
  }

  /**
   * The new object first gets the constructor defaults, including its own new lists. _copy then
   * fills them with Origin's content.
   */
  public Object _clone()
  {
    // The constructor runs _init and the defaults, so every buffer and list that _copy writes into
    // already exists.
    TCompilerDesc target = new TCompilerDesc();
    target._copy(this);
    return target;
  }

  public StringBuffer DefineSym;
  public int        CompilerTypes;
  public StringBuffer IdDescription;
  public StringBuffer Hint;
  public StringBuffer Language;
  public StringBuffer Version;
  public StringBuffer MultiLineCommentBeg;
  public StringBuffer MultiLineCommentEnd;
  public TStringList TargetExts;
  public TStringList TargetFamilies;
  public StringBuffer[] HighPrefix;
  public StringBuffer[] HighSuffix;
  public StringBuffer[] AsmPrefix;
  public StringBuffer[] AsmSuffix;
  public StringBuffer CommentBegin;
  public StringBuffer CommentEnd;
  public StringBuffer CommentLine;
  public StringBuffer ModuleSeparator;
  public StringBuffer InterfaceModuleBegin;
  public StringBuffer ImplementModuleBegin;
  public StringBuffer InterfaceModuleBegin2;
  public StringBuffer ImplementModuleBegin2;
  public StringBuffer IncludeCmd;
  public StringBuffer ModuleEnd;
  public StringBuffer ModuleEnd2;
  public StringBuffer EventHeader;
  public StringBuffer EventCodeDecl;
  public StringBuffer EventEnd;
  public StringBuffer MethodCodeDecl;
  public StringBuffer GenerationInfoFileExt;
  public StringBuffer AsmModuleExtension;
  public StringBuffer CallInstruction;
  public boolean     CaseSensitive;
  public boolean     ExtraComments;
  public boolean     NoBytes;
  public boolean     HeaderFileAlone;
  public boolean     SupportsInterval;
  public boolean     SupportsSmartBeanCodeGen;
  public TStringList KeyWordList;
  public StringBuffer SyntaxStr;
  public StringBuffer ExtraWordDelimiters;
  public StringBuffer AsmSyntaxStr;
  public StringBuffer PreprocessorLinePrefix;
  /**
   * Starts as idtCHARS, and _copy later replaces it with Origin's value.
   */
  public PEtypes.TIdentType IdentifierType = PEtypes.TIdentType.idtCHARS;
  public short IdentifierMaxLen;
  public short FileNameMaxLen;
  public StringBuffer[] Exts;
  public boolean UpdateProjectFile;
  public boolean AnalyzeProjectFile;
  public boolean ReplaceTabs;
  public StringBuffer ProjectFirstLineSntx;
  public StringBuffer ProjectSectionSyntax;
  public StringBuffer ProjectFileSectionName;
  public StringBuffer ProjectFileSyntax;
  public StringBuffer RenameProjectSyntax;
  public TStringList ProjectUpdateSectionNames;
  public StringBuffer MacroDefine;
  public char String1SeparChr;
  public char String2SeparChr;
  public short MaxOutputLineLen;
  public StringBuffer InterruptInterfaceSntx;
  public StringBuffer InterruptImplementSntx;
  public StringBuffer InterruptImplementEndSntx;
  public TStringList InterruptInterfaceCode;
  public TStringList InterruptImplementCode;
  public int UnsupportedMcuInitOptions;
  /**
   * Type sizes in bits, one per parameter type from TYPE_SIZE_OF_BITS_MIN_ENUM to
   * TYPE_SIZE_OF_BITS_MAX_ENUM, indexed by ordinal minus one.
   */
  public short[] TypeSizeOfBits;
  /**
   * These two constants mark the first and last parameter types that have a slot in
   * TypeSizeOfBits.
   */
  public static final PEtypes.TMethodEventParamType TYPE_SIZE_OF_BITS_MIN_ENUM = PEtypes.TMethodEventParamType.BOOL;
  public static final PEtypes.TMethodEventParamType TYPE_SIZE_OF_BITS_MAX_ENUM = PEtypes.TMethodEventParamType.PTR_VOID;

  /**
   * Maps the parameter type to a slot by subtracting one from its ordinal, so ordinal 5 reads
   * index 4. Ordinal 0 gives index -1, and any ordinal above 13 runs past the end; both throw
   * ArrayIndexOutOfBoundsException.
   */
  public short getTypeSizeInBits(PEtypes.TMethodEventParamType ParamType) {
    return TypeSizeOfBits[ParamType.ordinal() - 1];
  }

  /**
   * Uses the same ordinal minus one mapping as the getter, so a value written here for a type is
   * read back for that type.
   */
  public void setTypeSizeInBits(PEtypes.TMethodEventParamType ParamType, short Bits) {
    TypeSizeOfBits[ParamType.ordinal() - 1] = Bits;
  }
  /**
   * Set here at declaration and set again at the end of the constructor, so either place gives the
   * default.
   */
  public PE_Compiler.TNativeInt64 NativeInt64 = PE_Compiler.TNativeInt64.ni64FULL_SUPPORT;

  /**
   * _init must come first, because every default below writes into a buffer or array that _init
   * allocates.
   */
  public TCompilerDesc()
  {
    _init();
    CompilerTypes = 1;
    CaseSensitive = true;
    ExtraComments = true;
    NoBytes = false;
    ReplaceTabs = true;
    ProjectUpdateSectionNames = new TStringList();
    // TargetFamilies and KeyWordList are sorted and silently ignore duplicate entries.
    TargetFamilies = new TStringList();
    TargetFamilies.setSorted(true);
    TargetFamilies.duplicates = Classes.TDuplicates.dupIgnore;
    // TargetExts is sorted but set to dupError, unlike the other sorted lists, so adding an
    // extension that is already present is treated as an error rather than ignored.
    TargetExts = new TStringList(0);
    TargetExts.setSorted(true);
    TargetExts.duplicates = Classes.TDuplicates.dupError;
    KeyWordList = new TStringList(0);
    KeyWordList.setSorted(true);
    KeyWordList.duplicates = Classes.TDuplicates.dupIgnore;
    // Both length limits default to 32.
    IdentifierMaxLen = 32;
    FileNameMaxLen = 32;
    // number prefixes and suffixes are limited to 3 characters
    HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()].setLength(0); HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()].append("no"); if (HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()].length() > 3) HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()].setLength(3);
    HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()].setLength(0); HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()].append("no"); if (HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()].length() > 3) HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()].setLength(3);
    HighPrefix[PEtypes.TNumberFormat.nfBIN.ordinal()].setLength(0); HighPrefix[PEtypes.TNumberFormat.nfBIN.ordinal()].append("no"); if (HighPrefix[PEtypes.TNumberFormat.nfBIN.ordinal()].length() > 3) HighPrefix[PEtypes.TNumberFormat.nfBIN.ordinal()].setLength(3);
    HighSuffix[PEtypes.TNumberFormat.nfBIN.ordinal()].setLength(0); HighSuffix[PEtypes.TNumberFormat.nfBIN.ordinal()].append("no"); if (HighSuffix[PEtypes.TNumberFormat.nfBIN.ordinal()].length() > 3) HighSuffix[PEtypes.TNumberFormat.nfBIN.ordinal()].setLength(3);
    AsmPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()].setLength(0); AsmPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()].append("no"); if (AsmPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()].length() > 3) AsmPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()].setLength(3);
    AsmSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()].setLength(0); AsmSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()].append("no"); if (AsmSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()].length() > 3) AsmSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()].setLength(3);
    AsmPrefix[PEtypes.TNumberFormat.nfBIN.ordinal()].setLength(0); AsmPrefix[PEtypes.TNumberFormat.nfBIN.ordinal()].append("no"); if (AsmPrefix[PEtypes.TNumberFormat.nfBIN.ordinal()].length() > 3) AsmPrefix[PEtypes.TNumberFormat.nfBIN.ordinal()].setLength(3);
    AsmSuffix[PEtypes.TNumberFormat.nfBIN.ordinal()].setLength(0); AsmSuffix[PEtypes.TNumberFormat.nfBIN.ordinal()].append("no"); if (AsmSuffix[PEtypes.TNumberFormat.nfBIN.ordinal()].length() > 3) AsmSuffix[PEtypes.TNumberFormat.nfBIN.ordinal()].setLength(3);
    // Default extension for the generation info file.
    GenerationInfoFileExt.setLength(0); GenerationInfoFileExt.append("GEN");
    SupportsInterval = true;
    // Default macro template text, stored as given.
    MacroDefine.setLength(0); MacroDefine.append("#define #F# #T#");
    // Default maximum output line length of 80.
    MaxOutputLineLen = 80;
    // The text document extension is capped at five characters, so "txt" passes unchanged. The
    // library extension has no cap, and the other ten Exts slots stay empty.
    Exts[PEtypes.TExtType.extTEXT_DOC.ordinal()].setLength(0); Exts[PEtypes.TExtType.extTEXT_DOC.ordinal()].append("txt"); if (Exts[PEtypes.TExtType.extTEXT_DOC.ordinal()].length() > 5) Exts[PEtypes.TExtType.extTEXT_DOC.ordinal()].setLength(5);
    Exts[PEtypes.TExtType.extLIBRARY.ordinal()].setLength(0); Exts[PEtypes.TExtType.extLIBRARY.ordinal()].append("lib");
    NativeInt64 = PE_Compiler.TNativeInt64.ni64FULL_SUPPORT;
  }

  /**
   * Frees the six lists, using DestroyNotNil for the interrupt lists that may never have been
   * created, and sets each field to null. The StringBuffers and arrays remain, but a later _copy
   * into or from this object would reach the null lists.
   */
  public void Destroy()
  {
    SysUtils.DestroyNotNil(ProjectUpdateSectionNames);
    ProjectUpdateSectionNames = null;
    SysUtils.DestroyNotNil(TargetFamilies);
    TargetFamilies = null;
    SysUtils.DestroyNotNil(TargetExts);
    TargetExts = null;
    SysUtils.DestroyNotNil(KeyWordList);
    KeyWordList = null;
    SysUtils.DestroyNotNil(InterruptInterfaceCode);
    InterruptInterfaceCode = null;
    SysUtils.DestroyNotNil(InterruptImplementCode);
    InterruptImplementCode = null;
  }

}
