package com.lorridor.core.components;

import com.lorridor.core.compiler.AHWT;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.inspector.items.TMthdItem;
import com.lorridor.core.inspector.items.TMthdParam;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import mhc.runtime.pas.SYSTEM_PSMALLINT;

/**
 * Component that generates the AHWT glue code: the MCU-side command handlers and the PC-side call
 * stubs for each enabled method.
 */
@SuppressWarnings({"UnusedDeclaration", "SuspiciousNameCombination"})
public class TCompnt extends TCompPred {
  // When true, the MCU-side call uses the user method name alone; otherwise the name is prefixed
  // with the component name and '_'.
  public boolean NoMethodPrefix;

  /**
   * make defines for AHWT methods
   */
  @SuppressWarnings({"UnusedDeclaration"})
  public
  void makeAhwtDefines(TMacroProcessor MP, TStringList CMD_LIST, TStringList CMD_PAR_LENS, SYSTEM_PLONGINT MaxTmpBufLenInMcu, SYSTEM_PSMALLINT MethodId) {
    TStringList ArrayTypes=null, UserTypes=null;
    int MthdInd=0, ParInd=0, ParLen=0, Siz=0, ArraySize=0, TmpBufLenInMcu=0;
    TMthdItem MtdItm=null;
    TStringList ProcessMtdInMcu=null,               // attached procedure for AHWT execution
               CallMtdFromPc=null, CallMtdFromPc_Ex=null, CallMtdFromPc_Ex_DecodeParams;      // attached procedure for calling method
    TMthdParam Par=null;
    StringBuffer MtdIdSymbol = new StringBuffer(),
            MtdMcuInvoke = new StringBuffer(),
            MtdPcDeclaration = new StringBuffer(), MtdPcDeclaration_Ex = new StringBuffer(), MtdPcParams_callFromEx = new StringBuffer(),
            SendParamsPtr = new StringBuffer(), RecvParamsPtr = new StringBuffer(),
            UsrTyp = new StringBuffer(),
            UsrTypName = new StringBuffer(),
            McuUserTypeName = new StringBuffer(),
            McuParamMacro = new StringBuffer(),
            BasicArrType = new StringBuffer();
    StringBuffer ReportParamValues_Specifiers=new StringBuffer(),
            ReportParamValues=new StringBuffer();
    TObject UniqueTyp_Obj = null;
    boolean Fake_Param = false, Res;
    boolean ParUserType;
    AHWT.TAhwtDataType Typ;
    boolean Enbld;
    TAbstractStorage UstStrg=null;
    SYSTEM_PPOINTER ParPtr, UniqueTypPtr, StrListPtr;
    SYSTEM_PLONGINT ArraySizePtr;

    Enbld = getCompEnabled();
    
    // Created before the outer try so that the outer finally can always destroy it. It is reused
    // for every method, so it is cleared per method rather than reallocated.
    CallMtdFromPc_Ex_DecodeParams = new TStringList();
    try {
    try {
      UserTypes = new TStringList();
      ArrayTypes = new TStringList(); // array types definitions, which refers UserTypes
  
      UstStrg = loadUST();
      if (UstStrg != null)
        try {
          UstStrg.loadCorrectSection("UserTypes");
          while (UstStrg.loadCorrectSection("Type")) {
            UsrTyp.setLength(0);
            UsrTyp.append(UstStrg.loadString("UsrType", ""));
            UsrTypName.setLength(0);
            UsrTypName.append(UstStrg.loadString("Name", ""));
            // drop Hint
            UstStrg.loadCorrectString("Hint", "");
            // drop Generate
            UstStrg.loadCorrectBoolean("Generate", false);
            // UserTypes is used only as a non-null marker here. A non-null object on an entry
            // means the type is unique, and its MCU name later gets the component-name prefix.
            if (UstStrg.loadBoolean("Unique", false))
              UniqueTyp_Obj = UserTypes;
            else
              UniqueTyp_Obj = null;
            // drop GenerateHelp
            UstStrg.loadCorrectBoolean("GenerateHelp", false);
            // drop PreparedHint
            UstStrg.loadMultiString("PreparedHint", "");
            
            // The following else-if chain binds to this inner if, so an entry with an empty name
            // is skipped completely, including the unknown-type assert.
            if (UsrTypName.length() != 0)
            if ("TRetypeType".contentEquals(UsrTyp)) {
              UserTypes.addObject(new StringBuffer(UsrTypName).append('=').append(
                      UstStrg.loadString("Type", "")).toString(), UniqueTyp_Obj);
            } else if ("TPointerType".contentEquals(UsrTyp)) {
              UserTypes.addObject(new StringBuffer(UsrTypName).append('=').append(
                      "pointer").toString(), UniqueTyp_Obj);
            } else if ("TEnumType".contentEquals(UsrTyp)) {
              UserTypes.addObject(new StringBuffer(UsrTypName).append('=').append(
                      "enum").toString(), UniqueTyp_Obj);
            } else if ("TRecordType".contentEquals(UsrTyp)) {
              UserTypes.addObject(new StringBuffer(UsrTypName).append('=').append(
                      "struct").toString(), UniqueTyp_Obj);
            } else if ("TUserType".contentEquals(UsrTyp)) {
              UsrTyp.setLength(0);
              UsrTyp.append(UstStrg.loadString("HWTestType", ""));
              if (UsrTyp.length() != 0)
                UserTypes.addObject(new StringBuffer(UsrTypName).append('=').append(
                  UsrTyp).toString(), UniqueTyp_Obj);
              else
                addError(PEtypes.TErrorType.errWARN, new StringBuffer("User type - basic type representation not specified: ").append(UsrTypName).toString());
            } else if ("TArrayType".contentEquals(UsrTyp)) {
              // Only the marker is stored here. The element type and the byte size go into
              // ArrayTypes below.
              UserTypes.addObject(new StringBuffer(UsrTypName).append("=array").toString(), UniqueTyp_Obj);
            } else
              DelphiSystem.Assert(false, new StringBuffer("Unknown user type: ").append(UsrTyp).toString());
  
            if (UsrTypName.length() != 0) {
              if ("TArrayType".contentEquals(UsrTyp)) {
                BasicArrType.setLength(0);
                BasicArrType.append(UstStrg.loadString("Type", ""));
                // The value stored with the ArrayTypes entry is High minus Low. It is later used
                // directly as the parameter's byte size.
                ArraySize = -UstStrg.loadInt32("Low", 0) + UstStrg.loadInt32("High", 0);
                ArrayTypes.addIntVal(new StringBuffer(UsrTypName).append('=').append(BasicArrType).toString(), ArraySize);
              }
            }
  
            // Skips whatever is left of this Type section so that the next
            // loadCorrectSection("Type") reads the next sibling and not a nested item.
            if (((UstStrg) instanceof TXMLDOC_Storage))
              ((TXMLDOC_Storage) UstStrg).skipTillCurrentSectionEnd();
            UstStrg.skipUntilSectionEnd("", "Type");
          }
          UstStrg.skipUntilSectionEnd("", "UserTypes");
        } finally {
          // Runs even if reading fails, so the storage is never left open.
          SysUtils.DestroyNotNil(UstStrg);
          UstStrg = null;
        }
  
      for (MthdInd = 0; MthdInd <= getMethodsNum() - 1; MthdInd++) {
        MtdItm = getMthdItem(MthdInd);
        // Ids are taken from the shared counter only for methods that are generated. Skipped
        // methods keep id 0.
        if (Enbld && MtdItm.getValue() && MethodId.val != 0) {
          MtdItm.GenAhwtMethodId = MethodId.val;
          MethodId.val++;
  
          MtdIdSymbol.setLength(0);
          MtdIdSymbol.append(getCompName());
          MtdIdSymbol.append('_');
          MtdIdSymbol.append(MtdItm.FSymbol);
          CMD_LIST.add(MtdIdSymbol.toString());
  
          if (NoMethodPrefix) {
            MtdMcuInvoke.setLength(0);
            MtdMcuInvoke.append(MtdItm.FUserMethodName);
            MtdMcuInvoke.append('(');
          } else {
            MtdMcuInvoke.setLength(0);
            MtdMcuInvoke.append(getCompName());
            MtdMcuInvoke.append('_');
            MtdMcuInvoke.append(MtdItm.FUserMethodName);
            MtdMcuInvoke.append('(');
          }
  
          MtdPcDeclaration.setLength(0);
          MtdPcDeclaration.append("call_");
          MtdPcDeclaration.append(MtdIdSymbol);
          MtdPcDeclaration.append('(');
          MtdPcDeclaration_Ex.setLength(0);
          MtdPcDeclaration_Ex.append("call_ex_");
          MtdPcDeclaration_Ex.append(MtdIdSymbol);
          MtdPcDeclaration_Ex.append('(');
          // New lists are made for each method because the previous ones were passed to MP.
          CallMtdFromPc = new TStringList();
          CallMtdFromPc_Ex = new TStringList();
          CallMtdFromPc_Ex_DecodeParams.clear();
          MtdPcParams_callFromEx.setLength(0);
  
          TmpBufLenInMcu = 0;
          ParLen = 0;
          ReportParamValues.setLength(0);
          if (MtdItm.getParamsCount() == 0) {
            ReportParamValues_Specifiers.setLength(0);
            ReportParamValues_Specifiers.append("void");
          } else {
            ReportParamValues_Specifiers.setLength(0);
          }
          for (ParInd = 0; Enbld && (ParInd <= MtdItm.getParamsCount() - 1); ParInd++) {
            Fake_Param = false;
            ArraySize = 0;
            ParPtr = new SYSTEM_PPOINTER(Par);
            // The parameter comes back through a pointer wrapper; Res must be true for every index
            // below getParamsCount().
            Res = MtdItm.getParam(ParInd, ParPtr);
            Par = (TMthdParam) ParPtr.getValUnchecked();
            DelphiSystem.Assert(Res, "TBean.makeAhwtDefines: Res");
  
            ParUserType = false;
  
            Typ = AHWT.ahwt_BWtype2AhwtDataType(new StringBuffer().append(Par.FType));
            // Structures passed as parameters are treated as void in the type tables.
            if (Typ == AHWT.TAhwtDataType.adt_STRUCTURE) Typ = AHWT.TAhwtDataType.adtVOID;
            // adt_ERROR means the name is not a basic type, so it is looked up in the user types
            // read from the .ust storage.
            if (Typ == AHWT.TAhwtDataType.adt_ERROR) {
              ParUserType = true;
              ArraySizePtr = new SYSTEM_PLONGINT(ArraySize);
              UniqueTypPtr = new SYSTEM_PPOINTER(UniqueTyp_Obj);
              Typ = makeAhwtDefines_getUserAhwtDataType(ArrayTypes,
                      UserTypes, new StringBuffer().append(Par.FType), UniqueTypPtr,
                      ArraySizePtr);
              UniqueTyp_Obj = (TObject) UniqueTypPtr.getValUnchecked();
              ArraySize = ArraySizePtr.val;
  
              if (Typ == AHWT.TAhwtDataType.adt_ERROR)
                addError(PEtypes.TErrorType.errINTERNAL,                          // let the engineer to fix it
                        new StringBuffer("{{DEVELOPMENT}} ").append("Unknown type name \"").append(Par.FType).append("\" in the method ").append(getCompName()).append('_').append(MtdItm.FUserMethodName).append(". Check ").append(getSubDirectory()).append(getCompType()).append('\\').append(getCompType()).append(".ust").toString());
  
              McuUserTypeName.setLength(0);
              McuUserTypeName.append(Par.FType);
              // Example: a unique type TFoo in component Comp becomes Comp_TFoo on the MCU side.
              if (UniqueTyp_Obj != null) {
                McuUserTypeName.insert(0, new StringBuffer(getCompName()).append('_'));
              }
              if ("Address".contentEquals(Par.FPassing)) {
                McuUserTypeName.append('*');
              } else if (((Typ == AHWT.TAhwtDataType.adtUINT64) || (Typ == AHWT.TAhwtDataType.adtINT64)) && (FPE_Sts_PrjNode.DestCompilerDesc != null))
                switch ($SWITCH_TABLE$com$lorridor$core$compiler$PE_Compiler$TNativeInt64()[((TCompilerDesc) FPE_Sts_PrjNode.DestCompilerDesc).NativeInt64.ordinal()]) {
                  case 2:
                    // 64bit int to 32bit
                    if (Typ == AHWT.TAhwtDataType.adtUINT64)  Typ = AHWT.TAhwtDataType.adtUINT32;  else  Typ = AHWT.TAhwtDataType.adtINT32;
                    break;
                  case 3:
                    // fake - parameter is taken from the data buffer
                    Fake_Param = true;
                    break;
                  default:
                    break;
                }
              else
                if (Typ == AHWT.TAhwtDataType.adt_ARRAY)
                  Fake_Param = true;
            } else
              McuUserTypeName.setLength(0);
  
            // Relies on each pointer variant sitting exactly 13 ordinals after its basic type,
            // both in TAhwtDataType and in AHWT_GET_PUT_MACROS.
            if ("Address".contentEquals(Par.FPassing))
              switch ($SWITCH_TABLE$com$lorridor$core$compiler$AHWT$TAhwtDataType()[Typ.ordinal()]) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                  // User types passed by address use the void-pointer macro. The cast to the user
                  // type name is added when the call is built.
                  if (ParUserType) {
                    McuParamMacro.setLength(0);
                    McuParamMacro.append(AHWT.AHWT_GET_PUT_MACROS[AHWT.TAhwtDataType.adtPTR_VOID.ordinal()]);
                  } else {
                    // pointer variant of the basic type
                    McuParamMacro.setLength(0);
                    McuParamMacro.append(AHWT.AHWT_GET_PUT_MACROS[Typ.ordinal() + 13]);
                  }
                  break;
                case 13:
                  McuParamMacro.setLength(0);
                  McuParamMacro.append(AHWT.AHWT_GET_PUT_MACROS[Typ.ordinal() + 13]);
                  // The type name is cleared so that this parameter falls through to the plain get
                  // form below.
                  McuUserTypeName.setLength(0);
                  break;
                default:
                  McuParamMacro.setLength(0);
                  McuParamMacro.append(AHWT.AHWT_GET_PUT_MACROS[AHWT.TAhwtDataType.adtPTR_VOID.ordinal()]);
                  break;
              }
            else {
              McuParamMacro.setLength(0);
              McuParamMacro.append(AHWT.AHWT_GET_PUT_MACROS[Typ.ordinal()]);
            }
  
            // Every value is preceded by ", " so the string can follow the format literal directly
            // in sprintf. Example: parameters a and b give ", a, b".
            ReportParamValues.append(", ");
            ReportParamValues.append(Par.FName);
  
            if (ReportParamValues_Specifiers.length() == 0) {
              ReportParamValues_Specifiers.setLength(0);
              ReportParamValues_Specifiers.append(Par.FName);
              ReportParamValues_Specifiers.append("=%%");
              ReportParamValues_Specifiers.append(Beans.PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[Typ.ordinal()]);
            } else {
              ReportParamValues_Specifiers.append(", ");
              ReportParamValues_Specifiers.append(Par.FName);
              ReportParamValues_Specifiers.append("=%%");
              ReportParamValues_Specifiers.append(Beans.PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[Typ.ordinal()]);
            }
  
            if (MtdPcParams_callFromEx.length() != 0) MtdPcParams_callFromEx.append(", ");
            // A parameter passed by address, or a pointer, is also copied into the PC_TmpParams
            // scratch area at offset TmpBufLenInMcu. call_ex then passes the MCU address of that
            // slot.
            if ("Address".contentEquals(Par.FPassing) || (Typ == AHWT.TAhwtDataType.adtPTR_VOID)) {
              if ((Typ == AHWT.TAhwtDataType.adtPTR_VOID) && !"Address".contentEquals(Par.FPassing))
                Siz = 4;
              else
                Siz = AHWT.ahwt_getTypeSize(FPE_Sts_PrjNode, Typ);
              makeAhwtDefines_parValueToBuffer(CallMtdFromPc_Ex,
                      new StringBuffer().append(Par.FName), new StringBuffer("PC_TmpParams"), new StringBuffer(""),
                      Typ, true, Siz, TmpBufLenInMcu);
              makeAhwtDefines_parValueFromBufferExpr(CallMtdFromPc_Ex_DecodeParams,
                      new StringBuffer().append(Par.FName), new StringBuffer("PC_TmpParams"), new StringBuffer(""),
                      Typ, true, Siz, TmpBufLenInMcu);
              if (TmpBufLenInMcu == 0)
                MtdPcParams_callFromEx.append("McuTmpParamsAddr");
              else {
                MtdPcParams_callFromEx.append("(TMcuAddrType)(McuTmpParamsAddr + ");
                MtdPcParams_callFromEx.append(String.valueOf(TmpBufLenInMcu));
                MtdPcParams_callFromEx.append(')');
              }
              MtdPcParams_callFromEx.append("/*");
              MtdPcParams_callFromEx.append(Par.FName);
              MtdPcParams_callFromEx.append("*/");
              // Example: two address parameters of 4 and 2 bytes get McuTmpParamsAddr and
              // (McuTmpParamsAddr + 4); TmpBufLenInMcu ends at 6.
              TmpBufLenInMcu += Siz;
  
              // From here on, what travels on the wire is the pointer, not the value.
              if (Typ.isGeqThan(AHWT.TAhwtDataType.adtPTR_VOID)) Typ = AHWT.TAhwtDataType.adtPTR_VOID;
              else Typ = AHWT.TAhwtDataType.values()
                      [Typ.ordinal() + 13];
            } else {
              MtdPcParams_callFromEx.append(Par.FName);
            }
  
            if (Typ == AHWT.TAhwtDataType.adt_ARRAY) Siz = ArraySize; // array size comes from the user type definition
            else Siz = AHWT.ahwt_getTypeSize(FPE_Sts_PrjNode, Typ);
            // A size of 0 is reported but still added to ParLen, which leaves later offsets
            // unchanged.
            if (Siz == 0)
              if (Typ == AHWT.TAhwtDataType.adt_ARRAY)
                addError(PEtypes.TErrorType.errINTERNAL,
                        new StringBuffer("Unknown type size: ").append(Par.FType).append(", check array specification in the component").toString());
              else
                addError(PEtypes.TErrorType.errINTERNAL,
                        new StringBuffer("Unknown type size: ").append(Par.FType).append(", check compiler configuration - *.cmplr").toString());
  
            // The comma is left out only for the first argument, while the text still ends with
            // '('.
            if (MtdMcuInvoke.charAt(MtdMcuInvoke.length() - 1) != '(') MtdMcuInvoke.append(", ");
            if ((McuUserTypeName.length() != 0) && !(new String(McuUserTypeName).contentEquals(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]))) {
              if (Fake_Param) {
                // fake parameters -> Data-buffer-specific implementation
                MtdMcuInvoke.append("*(");
                MtdMcuInvoke.append(McuUserTypeName);
                MtdMcuInvoke.append("*)((void*)(&%`SPI_COMUN_BEAN`_DataBuffer[");
                // Parameters start at byte 2 of the data buffer; bytes 1 and 2 onward also carry
                // the reply length and return value below. Example: after parameters of 4 and 2
                // bytes, the third one is read at index 8.
                MtdMcuInvoke.append(String.valueOf(2 + ParLen));
                MtdMcuInvoke.append("]))");
              } else {
                MtdMcuInvoke.append('(');
                MtdMcuInvoke.append(McuUserTypeName);
                MtdMcuInvoke.append(")get");
                MtdMcuInvoke.append(McuParamMacro);
                MtdMcuInvoke.append('(');
                MtdMcuInvoke.append(String.valueOf(2 + ParLen));
                MtdMcuInvoke.append(')');
              }
            } else if (Typ == AHWT.TAhwtDataType.adtPTR_ENUM) {
              MtdMcuInvoke.append("get");
              MtdMcuInvoke.append(McuParamMacro);
              MtdMcuInvoke.append('(');
              MtdMcuInvoke.append(String.valueOf(2 + ParLen));
              MtdMcuInvoke.append(", ");
              MtdMcuInvoke.append(Par.FType);
              MtdMcuInvoke.append(')');
            } else {
              MtdMcuInvoke.append("get");
              MtdMcuInvoke.append(McuParamMacro);
              MtdMcuInvoke.append('(');
              MtdMcuInvoke.append(String.valueOf(2 + ParLen));
              MtdMcuInvoke.append(')');
            }
  
  
            if (MtdPcDeclaration.charAt(MtdPcDeclaration.length() - 1) != '(') {
              MtdPcDeclaration.append(", ");
              MtdPcDeclaration_Ex.append(", ");
            }
            // In call_, pointer parameters are declared as an unsigned integer of the pointer's
            // size, indexed by Siz - 1 (Siz 4 gives index 3), so Siz must be positive. call_ex
            // keeps the real type.
            if ((Typ != AHWT.TAhwtDataType.adt_ARRAY) && (Typ != AHWT.TAhwtDataType.adt_STRUCTURE) && Typ.isGeqThan(AHWT.TAhwtDataType.adtPTR_VOID) && (Siz > 0)) {
              MtdPcDeclaration.append(AHWT.AHWT_TYPE_NAME[Beans.PTR_SIZE_2_UINT_TYPE[Siz - 1].ordinal()]);
              MtdPcDeclaration.append(' ');
              MtdPcDeclaration.append(Par.FName);
            } else {
              MtdPcDeclaration.append(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]);
              MtdPcDeclaration.append(' ');
              MtdPcDeclaration.append(Par.FName);
            }
            MtdPcDeclaration_Ex.append(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]);
            MtdPcDeclaration_Ex.append(' ');
            MtdPcDeclaration_Ex.append(Par.FName);
  
            // Serialises the parameter into SendData at byte offset ParLen, matching the 2 +
            // ParLen offset the MCU reads from.
            makeAhwtDefines_parValueToBuffer(CallMtdFromPc, new StringBuffer().append(Par.FName),
                    new StringBuffer("SendData"), new StringBuffer(".UInt8"), Typ, false, Siz, ParLen);
  
            ParLen += Siz;
          }
  
          if (MtdItm.getParamsCount() == 0) {
            MtdPcDeclaration.append("void");
            MtdPcDeclaration_Ex.append("void");
          }
          MtdPcDeclaration.append(')');
          MtdPcDeclaration_Ex.append(')');
  
          Typ = AHWT.ahwt_BWtype2AhwtDataType(new StringBuffer().append(MtdItm.FReturnType));
          if (Typ == AHWT.TAhwtDataType.adtVOID) MtdMcuInvoke.append(')');
          else {
            // The call is wrapped in parentheses so that a cast and the put macro can be placed
            // around it.
            MtdMcuInvoke.insert(0, '(');
            MtdMcuInvoke.append("))");
  
            // The cast is added only when a user ANSI C declaration exists and the type is a
            // non-enum basic type below adtPTR_ENUM.
            if ((MtdItm.FReturnTypeANSICUserDeclaration.length() != 0) && (Typ != AHWT.TAhwtDataType.adt_ENUM) && Typ.isLssThan(AHWT.TAhwtDataType.adtPTR_ENUM)) {
              MtdMcuInvoke.insert(0, new StringBuffer().append('(').append(AHWT.AHWT_SHORT_TYPE_NAME[Typ.ordinal()]).append(')'));
            }
          }
          if (Typ == AHWT.TAhwtDataType.adt_ERROR) {
            ArraySizePtr = new SYSTEM_PLONGINT(ArraySize);
            UniqueTypPtr = new SYSTEM_PPOINTER(UniqueTyp_Obj);
            // Copy is 1-based: "%'ModuleName'_" is 14 characters, so copying from character 15
            // keeps only the type name.
            if (MtdItm.FReturnType.toString().startsWith("%'ModuleName'_")) {
              // look up the type name without the %'ModuleName'_ prefix
              Typ = makeAhwtDefines_getUserAhwtDataType(ArrayTypes,
                      UserTypes, new StringBuffer().append(SYSTEM.Copy(new StringBuffer().append(MtdItm.FReturnType), 15, 1024)), UniqueTypPtr,
                      ArraySizePtr);
            } else {
              Typ = makeAhwtDefines_getUserAhwtDataType(ArrayTypes,
                      UserTypes, new StringBuffer().append(MtdItm.FReturnType), UniqueTypPtr,
                      ArraySizePtr);
            }
            UniqueTyp_Obj = (TObject) UniqueTypPtr.getValUnchecked();
            ArraySize = ArraySizePtr.val;
  
            if ((Typ == AHWT.TAhwtDataType.adt_ERROR) || (Typ == AHWT.TAhwtDataType.adt_ARRAY))
              addError(PEtypes.TErrorType.errINTERNAL,
                      new StringBuffer("{{DEVELOPMENT}} ").append("Unknown return type name \"").append(MtdItm.FReturnType).append("\" in the method ").append(getCompName()).append('_').append(MtdItm.FUserMethodName).toString());
          }
  
          if (Typ != AHWT.TAhwtDataType.adtVOID) {
            if (((Typ == AHWT.TAhwtDataType.adtUINT64) || (Typ == AHWT.TAhwtDataType.adtINT64)) && (FPE_Sts_PrjNode.DestCompilerDesc != null))
              switch ($SWITCH_TABLE$com$lorridor$core$compiler$PE_Compiler$TNativeInt64()[((TCompilerDesc) FPE_Sts_PrjNode.DestCompilerDesc).NativeInt64.ordinal()]) {
                case 2:
                  // 64bit int to 32bit
                  if (Typ == AHWT.TAhwtDataType.adtUINT64)  Typ = AHWT.TAhwtDataType.adtUINT32;  else  Typ = AHWT.TAhwtDataType.adtINT32;
                  break;
                case 3:
                  // Fake 64-bit values live only in the parameter buffer, so they cannot be
                  // returned.
                  DelphiSystem.Assert(false, "Fake 64bit integer used as return value");
                  break;
                default:
                  break;
              }
            if (Typ == AHWT.TAhwtDataType.adt_STRUCTURE) {
              // A structure result is copied in place into the data buffer at index 2, the same
              // place where put writes scalar results.
              MtdMcuInvoke.insert(0, new StringBuffer("*(").append(MtdItm.FReturnType).append("*)((void*)(&%`SPI_COMUN_BEAN`_DataBuffer[2])) = "));
              MtdMcuInvoke.append(';');
            } else {
              MtdMcuInvoke.insert(0, new StringBuffer("put").append(AHWT.AHWT_GET_PUT_MACROS[Typ.ordinal()]).append("(2, "));
              MtdMcuInvoke.append(");");
            }
          } else
            MtdMcuInvoke.append(';');
          ProcessMtdInMcu = new TStringList();
          ProcessMtdInMcu.add(MtdMcuInvoke.toString());
  
          if (Typ == AHWT.TAhwtDataType.adt_STRUCTURE) {
            // On the PC side the receive size is fixed at 128 bytes, while the MCU reports the
            // actual sizeof in byte 1.
            Siz = 128; // allow 128 bytes for structure type
            ProcessMtdInMcu.add(new StringBuffer("put").append(AHWT.AHWT_GET_PUT_MACROS[AHWT.TAhwtDataType.adtUINT8.ordinal()]).append("(1, (uint8_t)sizeof(").append(MtdItm.FReturnType).append(")); /* answer data len */").toString());
          } else {
            Siz = AHWT.ahwt_getTypeSize(FPE_Sts_PrjNode, Typ);
            if ((Siz == 0) && (Typ != AHWT.TAhwtDataType.adtVOID))
              addError(PEtypes.TErrorType.errINTERNAL,
                      new StringBuffer("Unknown type size: ").append(MtdItm.FReturnType).append(", check compiler configuration - *.cmplr").toString());
            ProcessMtdInMcu.add(new StringBuffer("put").append(AHWT.AHWT_GET_PUT_MACROS[AHWT.TAhwtDataType.adtUINT8.ordinal()]).append("(1, ").append(String.valueOf(Siz)).append("U); /* answer data len */").toString());
          }
          ProcessMtdInMcu.add("%`SPI_COMUN_BEAN`_SendData(); /* confirm execution of the command and send return value (if any) */");
          // addPrgStrList may replace the list through the pointer, so the variable is reloaded
          // from it afterwards.
          StrListPtr = new SYSTEM_PPOINTER(ProcessMtdInMcu);
          MP.addPrgStrList(new StringBuffer(MtdIdSymbol).append("_ahwt_exec").toString(), StrListPtr);
          ProcessMtdInMcu = (TStringList) StrListPtr.val;
  
          // prefix both declarations with the return type
          MtdPcDeclaration.insert(0, new StringBuffer().append(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]).append(' '));
          MtdPcDeclaration_Ex.insert(0, new StringBuffer().append(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]).append(' '));
          MP.addPrgDefine(new StringBuffer(MtdIdSymbol).append("_ahwt_declaration").toString(), MtdPcDeclaration.toString());
  
          if (MtdItm.getParamsCount() == 0) {
            SendParamsPtr.setLength(0);
            SendParamsPtr.append("NULL");
            CallMtdFromPc.add("//no parameters");
          } else {
            SendParamsPtr.setLength(0);
            SendParamsPtr.append("&SendParamList");
            // ParLen is the total byte count of all parameters in SendData.
            CallMtdFromPc.add(new StringBuffer("SendParams.ParamSize = ").append(String.valueOf(ParLen)).append(';').toString());
          }
          if (Typ == AHWT.TAhwtDataType.adtVOID) {
            RecvParamsPtr.setLength(0);
            RecvParamsPtr.append("NULL");
          } else {
            RecvParamsPtr.setLength(0);
            RecvParamsPtr.append("&RecvParamList");
            CallMtdFromPc.add(new StringBuffer("RecvParams.ParamSize = ").append(String.valueOf(Siz)).append(';').toString());
          }
          CallMtdFromPc.add(new StringBuffer("sprintf(TmpStr, \"MCU: ").append(MtdIdSymbol).append('(').append(ReportParamValues_Specifiers).append(')').append("\"").append(ReportParamValues).append(");").toString());
          // The command constant is the upper-cased symbol, for example AHWT_CALL_COMP_FOO for
          // Comp_Foo.
          CallMtdFromPc.add(new StringBuffer("Hwt.exec(AHWT_CALL_").append(SysUtils.UpperCase(MtdIdSymbol.toString())).append(", ").append(SendParamsPtr).append(", ").append(RecvParamsPtr).append(", WAIT_MS, TmpStr);   //call the method").toString());

          if (Typ != AHWT.TAhwtDataType.adtVOID) {
            CallMtdFromPc.add("//return value");
            if (Typ == AHWT.TAhwtDataType.adt_STRUCTURE)
              CallMtdFromPc.add("//structure not suppored");
            else if (Siz == 1) {
              CallMtdFromPc.add(new StringBuffer("sprintf(TmpStr, \"Return value: %%").append(Beans.PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[Typ.ordinal()]).append("\", RecvData[0].").append(Beans.PC_PARAM_STRUCT_ITEM_NAME[Typ.ordinal()]).append(");").toString());
              CallMtdFromPc.add("Reports.write_substep(TmpStr);");
              CallMtdFromPc.add(new StringBuffer("Reports.write_method(\"").append(MtdIdSymbol).append("\");").toString());
              CallMtdFromPc.add(new StringBuffer("return(RecvData[0].").append(Beans.PC_PARAM_STRUCT_ITEM_NAME[Typ.ordinal()]).append(");").toString());
            } else {
              CallMtdFromPc.add(new StringBuffer().append(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]).append(" RetVal;").toString());
              makeAhwtDefines_parValueFromBufferExpr(CallMtdFromPc, new StringBuffer("RetVal"), new StringBuffer("RecvData"), new StringBuffer(".UInt8"), Typ, false, Siz, 0);
              CallMtdFromPc.add(new StringBuffer("sprintf(TmpStr, \"Return value: %%").append(Beans.PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[Typ.ordinal()]).append("\", RetVal);").toString());
              CallMtdFromPc.add("Reports.write_substep(TmpStr);");
              CallMtdFromPc.add(new StringBuffer("Reports.write_method(\"").append(MtdIdSymbol).append("\");").toString());
              CallMtdFromPc.add("return(RetVal);");
            }
          } else {
            CallMtdFromPc.add("//no return value");
            CallMtdFromPc.add("Reports.write_substep(\"Return value: void\");");
            CallMtdFromPc.add(new StringBuffer("Reports.write_method(\"").append(MtdIdSymbol).append("\");").toString());
          }
          StrListPtr = new SYSTEM_PPOINTER(CallMtdFromPc);
          MP.addPrgStrList(new StringBuffer(MtdIdSymbol).append("_ahwt_call").toString(), StrListPtr);
          CallMtdFromPc = (TStringList) StrListPtr.val;
  
          // call_ex needs its own body only when some parameter went through PC_TmpParams.
          // Otherwise it is just an alias of call_.
          if (TmpBufLenInMcu > 0) {
            MP.addPrgDefine(new StringBuffer(MtdIdSymbol).append("_ahwt_declaration_ex").toString(), MtdPcDeclaration_Ex.toString());
            // header - definitions, etc.
            CallMtdFromPc_Ex.insert(0, new StringBuffer("uint8_t PC_TmpParams[").append(String.valueOf(TmpBufLenInMcu)).append("]; //buffer for setting TmpParams in MCU").toString());
            if (Typ != AHWT.TAhwtDataType.adtVOID)
              CallMtdFromPc_Ex.insert(0, new StringBuffer().append(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]).append(" RetVal; //return value").toString());
            CallMtdFromPc_Ex.insert(0, "//");
            // The MCU buffer must hold the scratch area, the parameters and 3 bytes of overhead.
            // Example: 6 + 8 + 3 requires at least 17 bytes.
            CallMtdFromPc_Ex.insert(0, new StringBuffer("if (McuBufferSize < ").append(String.valueOf(TmpBufLenInMcu)).append(" + ").append(String.valueOf(ParLen)).append(" + 3) throw \"Size of AHWT_SPI buffer in MCU is not sufficient\"; /*referenced values (").append(String.valueOf(TmpBufLenInMcu)).append(" + method parameters (").append(String.valueOf(ParLen)).append(") + communication overhead(3)*/").toString());
            // The scratch area is placed at the very end of the MCU buffer.
            CallMtdFromPc_Ex.insert(0, new StringBuffer("McuTmpParamsAddr = (TMcuAddrType)(McuBufferAddr + McuBufferSize - ").append(String.valueOf(TmpBufLenInMcu)).append(");").toString());
            // body - parameters
            CallMtdFromPc_Ex.add(new StringBuffer("mcuWriteMem(McuTmpParamsAddr, ").append(String.valueOf(TmpBufLenInMcu)).append(", PC_TmpParams); //copy PC_TmpParams into MCU-buffer").toString());
            CallMtdFromPc_Ex.add("//");
            MtdPcParams_callFromEx.insert(0, new StringBuffer("call_").append(MtdIdSymbol).append('(').toString());
            MtdPcParams_callFromEx.append(");");
            if (Typ != AHWT.TAhwtDataType.adtVOID)
              MtdPcParams_callFromEx.insert(0, "RetVal = ");
            CallMtdFromPc_Ex.add(MtdPcParams_callFromEx.toString());
            CallMtdFromPc_Ex.add("//");
            CallMtdFromPc_Ex.add(new StringBuffer("mcuReadMem(McuTmpParamsAddr, ").append(String.valueOf(TmpBufLenInMcu)).append(", PC_TmpParams); //read MCU-buffer into PC_TmpParams").toString());
            CallMtdFromPc_Ex.addStrings(CallMtdFromPc_Ex_DecodeParams);
            // ending - returning
            if (Typ != AHWT.TAhwtDataType.adtVOID) {
              CallMtdFromPc_Ex.add("//");
              CallMtdFromPc_Ex.add("return(RetVal);");
            }
          } else {
            // call is equivalent call_ex in this case
            CallMtdFromPc_Ex.add(new StringBuffer("#define call_ex_").append(MtdIdSymbol).append(" call_").append(MtdIdSymbol).toString());
          }
          StrListPtr = new SYSTEM_PPOINTER(CallMtdFromPc_Ex);
          MP.addPrgStrList(new StringBuffer(MtdIdSymbol).append("_ahwt_call_ex").toString(), StrListPtr);
          CallMtdFromPc_Ex = (TStringList) StrListPtr.val;
  
          // Added in the same iteration as CMD_LIST, which keeps both lists aligned per method.
          CMD_PAR_LENS.add(String.valueOf(ParLen));
        } else {
          // 0 marks a method for which no AHWT code was generated.
          MtdItm.GenAhwtMethodId = 0;
        }
      }
    } finally {
      // Both type tables are freed even if generation fails.
      SysUtils.DestroyNotNil(UserTypes);
      UserTypes = null;
      SysUtils.DestroyNotNil(ArrayTypes);
      ArrayTypes = null;
    }
    } finally {
      if (CallMtdFromPc_Ex_DecodeParams != null)
        CallMtdFromPc_Ex_DecodeParams.Destroy();
    }
  }

}
