/*
 * Keeps one fixed list of 29 C-style data kinds, with four tables indexed by each kind's ordinal:
 * long C type names, short names, names of WDB get/put macros, and sizes in bytes. main fills all
 * four tables once, and must run before the decode methods, which search the name tables in
 * declaration order. ahwt_BWtype2AhwtDataType maps a separate set of descriptive names such as
 * "8bit signed" onto the same kinds. The size table starts from fixed defaults and is recomputed
 * by ahwt_updateTypeSizes only when the compiler descriptor in a TPE_Sts changes; ahwt_getTypeSize
 * reads it through that refresh.
 */
package com.lorridor.core.compiler;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

public class AHWT
{
   /**
    * The declaration order is relied on: every table is indexed by ordinal(), the decode loops
    * walk from adtVOID and stop at adt_ERROR, and the EnumSet ranges in ahwt_updateTypeSizes pick
    * out contiguous runs such as adtBOOL through adtPTR_VOID.
    */
   public static enum TAhwtDataType
   {
      adtVOID,
      adtBOOL,
      adtCHAR,
      adtUINT8,
      adtINT8,
      adtUINT16,
      adtINT16,
      adtUINT32,
      adtINT32,
      adtUINT64,
      adtINT64,
      adtFLOAT,
      adt_ENUM,
      adtPTR_VOID,
      adtPTR_BOOL,
      adtPTR_CHAR,
      adtPTR_UINT8,
      adtPTR_INT8,
      adtPTR_UINT16,
      adtPTR_INT16,
      adtPTR_UINT32,
      adtPTR_INT32,
      adtPTR_UINT64,
      adtPTR_INT64,
      adtPTR_FLOAT,
      adtPTR_ENUM,
      adt_ARRAY,
      adt_STRUCTURE,
      adt_ERROR;

      /**
       * Steps by ordinal, so it must not be called on adt_ERROR, the last constant; ordinal()+1
       * would then index past values().
       */
      public TAhwtDataType next() {
        return TAhwtDataType.values()[ordinal()+1];
      }

      /**
       * Must not be called on adtVOID, the first constant, since ordinal()-1 would be -1.
       */
      public TAhwtDataType prev() {
        return TAhwtDataType.values()[ordinal()-1];
      }
      /**
       * These four compare only declaration positions, and accept any Enum, so a constant of
       * another enum type is compared by its ordinal alone.
       */
      public boolean isLssThan(Enum<?> X) {
        if(ordinal()<X.ordinal()) return true;
        return false;
      }
      public boolean isLeqThan(Enum<?> X) {
        if(ordinal()<=X.ordinal()) return true;
        return false;
      }
      public boolean isGtrThan(Enum<?> X) {
        if(ordinal()>X.ordinal()) return true;
        return false;
      }
      public boolean isGeqThan(Enum<?> X) {
        if(ordinal()>=X.ordinal()) return true;
        return false;
      }

   }

   /**
    * Set at the start of main so that the table setup and the dependency calls in main happen at
    * most once.
    */
   static boolean AHWT_loaded = false;
   /**
    * Each of these arrays has one slot per constant of TAhwtDataType (29), indexed by ordinal;
    * main overwrites each buffer's contents in place rather than replacing it.
    */
   public static StringBuffer[] AHWT_TYPE_NAME = new StringBuffer[29];
   public static StringBuffer[] AHWT_SHORT_TYPE_NAME = new StringBuffer[29];
   public static StringBuffer[] AHWT_GET_PUT_MACROS = new StringBuffer[29];
   public static int AhwtErrorCounter;
   /**
    * Identity of the compiler descriptor the size table was last computed for; null until a
    * non-null descriptor has been seen, and set back to null if a later TPE_Sts has none.
    */
   static TCompilerDesc AhwtDataTypeSizeUpdatedForCmplr;
   /**
    * Byte size per data kind, indexed by ordinal; holds main's defaults until ahwt_updateTypeSizes
    * sees a descriptor.
    */
   static int[] AhwtTypeSize = new int[29];

   /**
    * Maps descriptive type names to data kinds by exact, case-sensitive comparison of the buffer's
    * contents; anything not listed, including other spellings, gives adt_ERROR. "pointer" becomes
    * adtPTR_VOID and "string" becomes adtPTR_CHAR, so no name here yields the typed pointer kinds,
    * adtPTR_ENUM, or adt_ARRAY.
    */
   public static TAhwtDataType ahwt_BWtype2AhwtDataType(StringBuffer TypeName)
   {
      TAhwtDataType Result;
      if("Boolean".contentEquals(TypeName))
         Result = TAhwtDataType.adtBOOL;
      else if("char".contentEquals(TypeName))
         Result = TAhwtDataType.adtCHAR;
      else if("8bit unsigned".contentEquals(TypeName))
         Result = TAhwtDataType.adtUINT8;
      else if("8bit signed".contentEquals(TypeName))
         Result = TAhwtDataType.adtINT8;
      else if("16bit unsigned".contentEquals(TypeName))
         Result = TAhwtDataType.adtUINT16;
      else if("16bit signed".contentEquals(TypeName))
         Result = TAhwtDataType.adtINT16;
      else if("32bit unsigned".contentEquals(TypeName))
         Result = TAhwtDataType.adtUINT32;
      else if("32bit signed".contentEquals(TypeName))
         Result = TAhwtDataType.adtINT32;
      else if("64bit unsigned".contentEquals(TypeName))
         Result = TAhwtDataType.adtUINT64;
      else if("64bit signed".contentEquals(TypeName))
         Result = TAhwtDataType.adtINT64;
      else if("float".contentEquals(TypeName))
         Result = TAhwtDataType.adtFLOAT;
      else if("pointer".contentEquals(TypeName))
         Result = TAhwtDataType.adtPTR_VOID;
      else if("string".contentEquals(TypeName))
         Result = TAhwtDataType.adtPTR_CHAR;
      else if("void".contentEquals(TypeName))
         Result = TAhwtDataType.adtVOID;
      else if("struct".contentEquals(TypeName))
         Result = TAhwtDataType.adt_STRUCTURE;
      else if("enum".contentEquals(TypeName))
         Result = TAhwtDataType.adt_ENUM;
      else
         Result = TAhwtDataType.adt_ERROR;
      return Result;
   }

   /**
    * Linear search of AHWT_TYPE_NAME from adtVOID; the first match wins. Because adtINT32 and
    * adt_ENUM both hold "int32_t", decoding "int32_t" returns adtINT32 (ordinal 8) and never
    * adt_ENUM (12); likewise "int32_t*" returns adtPTR_INT32, not adtPTR_ENUM.
    */
   public static TAhwtDataType ahwt_decodeTypeName(StringBuffer TypeName)
   {
      TAhwtDataType Result = TAhwtDataType.adtVOID;
      do
      {
         // The buffer is copied to a String once per step, and the table entry is compared by
         // contents, so the caller's buffer is only read.
         if(new String(TypeName).contentEquals(AHWT_TYPE_NAME[Result.ordinal()]))
            break;
         Result = Result.next();
      }
      while(Result!=TAhwtDataType.adt_ERROR);
      return Result;
   }

   /**
    * Same search over AHWT_SHORT_TYPE_NAME. Here adt_ENUM and adtPTR_ENUM both hold "#enum", so
    * "#enum" decodes to adt_ENUM; "int32" gives adtINT32 and "float" gives adtFLOAT.
    */
   public static TAhwtDataType ahwt_decodeTypeName_Short(StringBuffer TypeName)
   {
      TAhwtDataType Result = TAhwtDataType.adtVOID;
      do
      {
         if(new String(TypeName).contentEquals(AHWT_SHORT_TYPE_NAME[Result.ordinal()]))
            break;
         Result = Result.next();
      }
      while(Result!=TAhwtDataType.adt_ERROR);
      return Result;
   }

   /**
    * Recomputes the size table only when the descriptor differs by reference from the cached one,
    * so repeated calls for the same target cost one comparison. A null PE_Sts changes nothing.
    */
   public static void ahwt_updateTypeSizes(TPE_Sts PE_Sts)
   {
      // On the first call with a null descriptor, both sides are null, so the branch is skipped
      // and main's defaults stay in place. The table is zeroed only after a switch from a non-null
      // descriptor to none.
      if(PE_Sts!=null&&AhwtDataTypeSizeUpdatedForCmplr!=(TCompilerDesc)PE_Sts.DestCompilerDesc)
      {
         if(PE_Sts.DestCompilerDesc!=null)
         {
            // the compiler's bit sizes start at adtBOOL, hence the index shift by one
            for(TAhwtDataType DT : EnumSet.range(TAhwtDataType.adtBOOL, TAhwtDataType.adtPTR_VOID))
               AhwtTypeSize[DT.ordinal()] = (((TCompilerDesc)PE_Sts.DestCompilerDesc).TypeSizeOfBits[DT.ordinal()-1]+7)/8;
            // Every pointer kind from adtPTR_VOID through adtPTR_FLOAT takes the size of
            // adtPTR_VOID just computed. Kinds outside both ranges (adtVOID, adtPTR_ENUM,
            // adt_ARRAY, adt_STRUCTURE, adt_ERROR) keep whatever main set; for example adtPTR_ENUM
            // stays at 4 and adt_STRUCTURE at 128.
            for(TAhwtDataType DT : EnumSet.range(TAhwtDataType.adtPTR_VOID, TAhwtDataType.adtPTR_FLOAT))
               AhwtTypeSize[DT.ordinal()] = AhwtTypeSize[TAhwtDataType.adtPTR_VOID.ordinal()];
         }
         else
         {
            // Without a descriptor, the same kinds are set to 0, so ahwt_getTypeSize then reports
            // 0 bytes for them.
            for(TAhwtDataType DT : EnumSet.range(TAhwtDataType.adtBOOL, TAhwtDataType.adtPTR_FLOAT))
               AhwtTypeSize[DT.ordinal()] = 0;
         }
         // Recorded before the enum size is set, but both steps run on either path, so the cache
         // and the table stay in agreement.
         AhwtDataTypeSizeUpdatedForCmplr = (TCompilerDesc)PE_Sts.DestCompilerDesc;
         // Overrides the value the first loop wrote for adt_ENUM, which lies inside the
         // adtBOOL..adtPTR_VOID range. An enum is always sized like int32, consistent with
         // "int32_t" being its C name. With 32 bits for INT32, both become (32+7)/8 = 4 bytes.
         AhwtTypeSize[TAhwtDataType.adt_ENUM.ordinal()] = AhwtTypeSize[TAhwtDataType.adtINT32.ordinal()];
      }
   }

   /**
    * Refreshes the table for the given status first, so the result reflects that status's
    * compiler. A null PE_Sts returns the size left by the last refresh, or main's default.
    */
   public static short ahwt_getTypeSize(TPE_Sts PE_Sts, TAhwtDataType DT)
   {
      ahwt_updateTypeSizes(PE_Sts);
      // The stored int is narrowed to short.
      return (short)AhwtTypeSize[DT.ordinal()];
   }

   /**
    * Initializes the name and size tables once; later calls return at once.
    */
   public static void main(String[] _args)
   {
      // The flag is set before the dependency calls below, so any re-entrant call to main returns
      // at once instead of repeating the setup.
      if(AHWT_loaded) return;
      AHWT_loaded = true;
      // The arrays are prepared before the per-slot setLength/append calls below, which need an
      // existing buffer in every slot.
      SYSTEM.InitArray(AHWT_TYPE_NAME);
      SYSTEM.InitArray(AHWT_SHORT_TYPE_NAME);
      SYSTEM.InitArray(AHWT_GET_PUT_MACROS);
      // The other modules' initializers run before this class's own tables are filled.
      SYSTEM.main(_args);
      PEstatus .main(_args);
      PEtypes   .main(_args);
      SysUtils  .main(_args);
      Classes   .main(_args);
      Utils_Files.main(_args);
      Utils_StrList.main(_args);
      Utils_Text.main(_args);
      InfoWin .main(_args);
      Idea2Text .main(_args);
      PE_Compiler.main(_args);
      CpuComponents.main(_args);
      // Each slot is cleared with setLength(0) before the append, so the buffer ends holding
      // exactly the new name.
      AHWT_TYPE_NAME[TAhwtDataType.adtVOID.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtVOID.ordinal()].append("void");
      AHWT_TYPE_NAME[TAhwtDataType.adtBOOL.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtBOOL.ordinal()].append("bool");
      AHWT_TYPE_NAME[TAhwtDataType.adtCHAR.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtCHAR.ordinal()].append("char");
      AHWT_TYPE_NAME[TAhwtDataType.adtUINT8.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtUINT8.ordinal()].append("uint8_t");
      AHWT_TYPE_NAME[TAhwtDataType.adtINT8.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtINT8.ordinal()].append("int8_t");
      AHWT_TYPE_NAME[TAhwtDataType.adtUINT16.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtUINT16.ordinal()].append("uint16_t");
      AHWT_TYPE_NAME[TAhwtDataType.adtINT16.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtINT16.ordinal()].append("int16_t");
      AHWT_TYPE_NAME[TAhwtDataType.adtUINT32.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtUINT32.ordinal()].append("uint32_t");
      AHWT_TYPE_NAME[TAhwtDataType.adtINT32.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtINT32.ordinal()].append("int32_t");
      AHWT_TYPE_NAME[TAhwtDataType.adtUINT64.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtUINT64.ordinal()].append("uint64_t");
      AHWT_TYPE_NAME[TAhwtDataType.adtINT64.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtINT64.ordinal()].append("int64_t");
      // The float kinds use the name TPE_Float rather than a standard C type, in both the plain
      // and the pointer form.
      AHWT_TYPE_NAME[TAhwtDataType.adtFLOAT.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtFLOAT.ordinal()].append("TPE_Float");
      AHWT_TYPE_NAME[TAhwtDataType.adt_ENUM.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adt_ENUM.ordinal()].append("int32_t");
      AHWT_TYPE_NAME[TAhwtDataType.adtPTR_VOID.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtPTR_VOID.ordinal()].append("void*");
      AHWT_TYPE_NAME[TAhwtDataType.adtPTR_BOOL.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtPTR_BOOL.ordinal()].append("bool*");
      AHWT_TYPE_NAME[TAhwtDataType.adtPTR_CHAR.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtPTR_CHAR.ordinal()].append("char*");
      AHWT_TYPE_NAME[TAhwtDataType.adtPTR_UINT8.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtPTR_UINT8.ordinal()].append("uint8_t*");
      AHWT_TYPE_NAME[TAhwtDataType.adtPTR_INT8.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtPTR_INT8.ordinal()].append("int8_t*");
      AHWT_TYPE_NAME[TAhwtDataType.adtPTR_UINT16.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtPTR_UINT16.ordinal()].append("uint16_t*");
      AHWT_TYPE_NAME[TAhwtDataType.adtPTR_INT16.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtPTR_INT16.ordinal()].append("int16_t*");
      AHWT_TYPE_NAME[TAhwtDataType.adtPTR_UINT32.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtPTR_UINT32.ordinal()].append("uint32_t*");
      AHWT_TYPE_NAME[TAhwtDataType.adtPTR_INT32.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtPTR_INT32.ordinal()].append("int32_t*");
      AHWT_TYPE_NAME[TAhwtDataType.adtPTR_UINT64.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtPTR_UINT64.ordinal()].append("uint64_t*");
      AHWT_TYPE_NAME[TAhwtDataType.adtPTR_INT64.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtPTR_INT64.ordinal()].append("int64_t*");
      AHWT_TYPE_NAME[TAhwtDataType.adtPTR_FLOAT.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtPTR_FLOAT.ordinal()].append("TPE_Float*");
      AHWT_TYPE_NAME[TAhwtDataType.adtPTR_ENUM.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adtPTR_ENUM.ordinal()].append("int32_t*");
      AHWT_TYPE_NAME[TAhwtDataType.adt_ARRAY.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adt_ARRAY.ordinal()].append("#array");
      // Structures are written as a void pointer with the word struct inside a C comment.
      AHWT_TYPE_NAME[TAhwtDataType.adt_STRUCTURE.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adt_STRUCTURE.ordinal()].append("/*struct*/void*");
      AHWT_TYPE_NAME[TAhwtDataType.adt_ERROR.ordinal()].setLength(0); AHWT_TYPE_NAME[TAhwtDataType.adt_ERROR.ordinal()].append("#error");
      // Short names drop the _t suffix for integer kinds; kinds without a plain short form get
      // '#'-marked names, which ahwt_decodeTypeName_Short can still match literally.
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtVOID.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtVOID.ordinal()].append("void");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtBOOL.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtBOOL.ordinal()].append("bool");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtCHAR.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtCHAR.ordinal()].append("char");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtUINT8.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtUINT8.ordinal()].append("uint8");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtINT8.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtINT8.ordinal()].append("int8");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtUINT16.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtUINT16.ordinal()].append("uint16");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtINT16.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtINT16.ordinal()].append("int16");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtUINT32.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtUINT32.ordinal()].append("uint32");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtINT32.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtINT32.ordinal()].append("int32");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtUINT64.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtUINT64.ordinal()].append("uint64");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtINT64.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtINT64.ordinal()].append("int64");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtFLOAT.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtFLOAT.ordinal()].append("float");
      // adt_ENUM and adtPTR_ENUM share "#enum" (see ahwt_decodeTypeName_Short for which one a
      // lookup returns).
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adt_ENUM.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adt_ENUM.ordinal()].append("#enum");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_VOID.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_VOID.ordinal()].append("void*");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_BOOL.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_BOOL.ordinal()].append("bool*");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_CHAR.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_CHAR.ordinal()].append("char*");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_UINT8.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_UINT8.ordinal()].append("uint8*");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_INT8.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_INT8.ordinal()].append("int8*");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_UINT16.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_UINT16.ordinal()].append("uint16*");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_INT16.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_INT16.ordinal()].append("int16*");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_UINT32.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_UINT32.ordinal()].append("uint32*");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_INT32.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_INT32.ordinal()].append("int32*");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_UINT64.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_UINT64.ordinal()].append("uint64*");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_INT64.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_INT64.ordinal()].append("int64*");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_FLOAT.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_FLOAT.ordinal()].append("TPE_Float*");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_ENUM.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_ENUM.ordinal()].append("#enum");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adt_ARRAY.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adt_ARRAY.ordinal()].append("#array");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adt_STRUCTURE.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adt_STRUCTURE.ordinal()].append("#struct");
      AHWT_SHORT_TYPE_NAME[TAhwtDataType.adt_ERROR.ordinal()].setLength(0); AHWT_SHORT_TYPE_NAME[TAhwtDataType.adt_ERROR.ordinal()].append("#error");
      // Kinds with no get/put macro (void, array, struct, error) get '#'-wrapped placeholder
      // names.
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtVOID.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtVOID.ordinal()].append("#void#");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtBOOL.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtBOOL.ordinal()].append("WDBbool");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtCHAR.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtCHAR.ordinal()].append("WDBchar");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtUINT8.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtUINT8.ordinal()].append("WDBuint8");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtINT8.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtINT8.ordinal()].append("WDBint8");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtUINT16.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtUINT16.ordinal()].append("WDBuint16");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtINT16.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtINT16.ordinal()].append("WDBint16");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtUINT32.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtUINT32.ordinal()].append("WDBuint32");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtINT32.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtINT32.ordinal()].append("WDBint32");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtUINT64.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtUINT64.ordinal()].append("WDBuint64");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtINT64.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtINT64.ordinal()].append("WDBint64");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtFLOAT.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtFLOAT.ordinal()].append("WDBfloat");
      // An enum reads and writes through the same macro as int32, matching its C name and its
      // size.
      AHWT_GET_PUT_MACROS[TAhwtDataType.adt_ENUM.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adt_ENUM.ordinal()].append("WDBint32");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_VOID.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_VOID.ordinal()].append("WDBptr");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_BOOL.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_BOOL.ordinal()].append("WDBpbool");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_CHAR.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_CHAR.ordinal()].append("WDBpchar");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_UINT8.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_UINT8.ordinal()].append("WDBpuint8");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_INT8.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_INT8.ordinal()].append("WDBpint8");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_UINT16.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_UINT16.ordinal()].append("WDBpuint16");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_INT16.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_INT16.ordinal()].append("WDBpint16");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_UINT32.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_UINT32.ordinal()].append("WDBpuint32");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_INT32.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_INT32.ordinal()].append("WDBpint32");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_UINT64.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_UINT64.ordinal()].append("WDBpuint64");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_INT64.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_INT64.ordinal()].append("WDBpint64");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_FLOAT.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_FLOAT.ordinal()].append("WDBpfloat");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_ENUM.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_ENUM.ordinal()].append("WDBpenum");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adt_ARRAY.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adt_ARRAY.ordinal()].append("#array#");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adt_STRUCTURE.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adt_STRUCTURE.ordinal()].append("#struct#");
      AHWT_GET_PUT_MACROS[TAhwtDataType.adt_ERROR.ordinal()].setLength(0); AHWT_GET_PUT_MACROS[TAhwtDataType.adt_ERROR.ordinal()].append("#error#");
      // Default sizes in bytes, in effect until ahwt_updateTypeSizes sees a compiler descriptor.
      AhwtTypeSize[TAhwtDataType.adtVOID.ordinal()] = 0;
      AhwtTypeSize[TAhwtDataType.adtBOOL.ordinal()] = 1;
      AhwtTypeSize[TAhwtDataType.adtCHAR.ordinal()] = 1;
      AhwtTypeSize[TAhwtDataType.adtUINT8.ordinal()] = 1;
      AhwtTypeSize[TAhwtDataType.adtINT8.ordinal()] = 1;
      AhwtTypeSize[TAhwtDataType.adtUINT16.ordinal()] = 2;
      AhwtTypeSize[TAhwtDataType.adtINT16.ordinal()] = 2;
      AhwtTypeSize[TAhwtDataType.adtUINT32.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtINT32.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtUINT64.ordinal()] = 8;
      AhwtTypeSize[TAhwtDataType.adtINT64.ordinal()] = 8;
      AhwtTypeSize[TAhwtDataType.adtFLOAT.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adt_ENUM.ordinal()] = 4;
      // Every pointer kind defaults to 4 bytes; after a descriptor is applied, adtPTR_VOID through
      // adtPTR_FLOAT follow the descriptor, while adtPTR_ENUM keeps this 4.
      AhwtTypeSize[TAhwtDataType.adtPTR_VOID.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtPTR_BOOL.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtPTR_CHAR.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtPTR_UINT8.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtPTR_INT8.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtPTR_UINT16.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtPTR_INT16.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtPTR_UINT32.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtPTR_INT32.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtPTR_UINT64.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtPTR_INT64.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtPTR_FLOAT.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adtPTR_ENUM.ordinal()] = 4;
      AhwtTypeSize[TAhwtDataType.adt_ARRAY.ordinal()] = 0;
      // Structures default to 128 bytes, and ahwt_updateTypeSizes never changes this entry.
      AhwtTypeSize[TAhwtDataType.adt_STRUCTURE.ordinal()] = 128;
      AhwtTypeSize[TAhwtDataType.adt_ERROR.ordinal()] = 0;
   }

   /**
    * Performs no cleanup; the static tables keep the contents main gave them.
    */
   static void classFinalize() throws Throwable
   {
   }
}
