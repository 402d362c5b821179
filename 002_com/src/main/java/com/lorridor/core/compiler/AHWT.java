/*
 * Maps type names used by a model or code generator onto the AHWT type enumeration, and keeps
 * per-type tables of C type names, short names, get/put macro names and byte sizes. All tables are
 * static arrays indexed by an enum ordinal. initializeModule must run before any name lookup: it
 * initializes the modules this one relies on, then fills the three name tables and writes default
 * sizes. The decode methods scan those tables linearly, so their results depend on that filling.
 * Byte sizes are refreshed through ahwt_getTypeSize, which recomputes them only when the target
 * compiler description object changes.
 */
package com.lorridor.core.compiler;

import com.lorridor.core.cpu.CpuComponents;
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

/**
 * Holds only static state and static methods, so every table below is shared by all callers in the
 * process.
 */
public class AHWT {
	
	/**
	 * <p>Define AHWT data types.</p>
	 */
	@Deprecated
	public enum TAhwtDataType
	/* void type: used with function without inputs and/or outputs params */
	{ adtVOID,
	/* Boolean 8bit type*/
	adtBOOL,
	/* signed 8bit single char or signed string of chars */
	adtCHAR,
	/* unsigned(positive) 8bit integer */
	adtUINT8,
	/* signed 8bit integer */
	adtINT8,
	/* unsigned(positive) 16bit integer */
	adtUINT16,
	/* signed 16bit integer */
	adtINT16,
	/* unsigned(positive) 32bit integer */
	adtUINT32,
	/* signed 32bit integer */
	adtINT32,
	/* unsigned(positive) 64bit integer */
	adtUINT64,
	/* signed 64bit integer */
	adtINT64,
	/* floating point number. How much bit */
	/* Is used depends on environment */
	adtFLOAT,
	/* enumerator */
	adt_ENUM,
	/* general pointer */
	adtPTR_VOID,
	/* pointer to Boolean 8bit type*/
	adtPTR_BOOL,
	/* pointer to signed 8bit single char or signed string of chars */
	adtPTR_CHAR,
	/* pointer to unsigned(positive) 8bit integer */
	adtPTR_UINT8,
	/* pointer to signed 8bit integer */
	adtPTR_INT8,
	/* pointer to unsigned(positive) 16bit integer */
	adtPTR_UINT16,
	/* pointer to signed 16bit integer */
	adtPTR_INT16,
	/* pointer to unsigned(positive) 32bit integer */
	adtPTR_UINT32,
	/* pointer to signed 32bit integer */
	adtPTR_INT32,
	/* pointer to unsigned(positive) 64bit integer */
	adtPTR_UINT64,
	/* pointer to signed 64bit integer */
	adtPTR_INT64,
	/* pointer to floating point number. How much bit */
	/* Is used depends on environment */
	adtPTR_FLOAT,
	/* pointer to enumerator */
	adtPTR_ENUM,
	/* array */
	adt_ARRAY,
	/* structure or class */
	adt_STRUCTURE,
	/* error data types */
	adt_ERROR;

		/**
		 * Declaration order matters. next, prev, first, last and the comparisons all work on
		 * ordinals, the name tables and default sizes are indexed by ordinal, and the decode loops
		 * scan in this order. Reordering or inserting constants therefore changes their results.
		 * Calling next() on adt_ERROR, the last constant, indexes past the end of values() and
		 * throws ArrayIndexOutOfBoundsException.
		 */
		public TAhwtDataType next()
		{
			return values()[ordinal() + 1];
		}
	
		public TAhwtDataType prev()
		{
			// Calling prev() on adtVOID asks for index -1 and throws
			// ArrayIndexOutOfBoundsException.
			return values()[ordinal() - 1];
		}
	
		public static TAhwtDataType first()
		{
			return values()[0];
		}
	
		public static TAhwtDataType last()
		{
			// Returns adt_ERROR, which the decode loops use both as their stop point and as their
			// fallback result.
			return values()[values().length - 1];
		}
	
		public boolean isLssThan(Enum<?> X)
		{
			// Only ordinals are compared, so the argument may belong to any enum. For example,
			// adtINT8 (ordinal 4) counts as less than a constant of another enum with ordinal 5. A
			// null argument throws NullPointerException.
			if(ordinal() < X.ordinal())
				return true;
			return false;
		}
	
		/**
		 * The four comparisons differ only in their operator: equal ordinals make isLeqThan and
		 * isGeqThan true and the strict forms false.
		 */
		public boolean isLeqThan(Enum<?> X)
		{
			if(ordinal() <= X.ordinal())
				return true;
			return false;
		}
	
		public boolean isGtrThan(Enum<?> X)
		{
			if(ordinal() > X.ordinal())
				return true;
			return false;
		}
	
		public boolean isGeqThan(Enum<?> X)
		{
			if(ordinal() >= X.ordinal())
				return true;
			return false;
		}
	}

/**
 * Guard for initializeModule; once it is true, later calls return without refilling the tables.
 */
static boolean AHWT_loaded = false;

  /**
 	 * C type names, indexed by TAhwtDataType ordinal
 	 */
  @Deprecated
public static String[] AHWT_TYPE_NAME =new String[TAhwtDataType.values().length] ;

  /**
 	 * Short type names, indexed by TAhwtDataType ordinal
 	 */
  @Deprecated
public static String[] AHWT_SHORT_TYPE_NAME=new String[TAhwtDataType.values().length];

  /**
 	 * WDB get/put macro names, indexed by TAhwtDataType ordinal
 	 */
  @Deprecated
public static String[] AHWT_GET_PUT_MACROS =new String[TAhwtDataType.values().length] ;

  /* error counter for conversion function AHWT to BlO */
public static int AhwtErrorCounter;

  /* compiler the type sizes were last computed for */
static TCompilerDesc AhwtDataTypeSizeUpdatedForCmplr;
  /* type sizes in bytes */
static int[] AhwtTypeSize = new int[PEtypes.TMethodEventParamType.values().length];

  /* this localFunction return data type starting from her name */

  @Deprecated
  public static TAhwtDataType ahwt_BWtype2AhwtDataType(String typeName) {
    // This default is always overwritten by one of the branches below, so an unknown name yields
    // adt_ERROR, not adtVOID. Matching is exact and case-sensitive, and typeName must be non-null
    // because it is passed to contentEquals.
    TAhwtDataType result = TAhwtDataType.adtVOID;

    if("Boolean".contentEquals(typeName))
      result = TAhwtDataType.adtBOOL;
    else {
      if("char".contentEquals(typeName))
        result = TAhwtDataType.adtCHAR;
      else {
        if("8bit unsigned".contentEquals(typeName))
          result =    TAhwtDataType.adtUINT8;
        else {
          if("8bit signed".contentEquals(typeName))
            result = TAhwtDataType.adtINT8;
          else {
            if("16bit unsigned".contentEquals(typeName))
              result = TAhwtDataType.adtUINT16;
            else {
              if("16bit signed".contentEquals(typeName))
                result = TAhwtDataType.adtINT16;
              else {
                if("32bit unsigned".contentEquals(typeName))
                  result = TAhwtDataType.adtUINT32;
                else {
                  if("32bit signed".contentEquals(typeName))
                    result = TAhwtDataType.adtINT32;
                  else {
                    if("64bit unsigned".contentEquals(typeName))
                      result = TAhwtDataType.adtUINT64;
                    else {
                      if("64bit signed".contentEquals(typeName))
                        result = TAhwtDataType.adtINT64;
                      else {
                        if("float".contentEquals(typeName))
                          result = TAhwtDataType.adtFLOAT;
                        else {
                          // Only "pointer" and "string" give pointer types, mapping to the untyped
                          // pointer and the char pointer. No name here yields adt_ARRAY or any
                          // other typed pointer.
                          if("pointer".contentEquals(typeName))
                            result = TAhwtDataType.adtPTR_VOID;
                          else {
                            if("string".contentEquals(typeName))
                              result = TAhwtDataType.adtPTR_CHAR;
                            else {
                              if("void".contentEquals(typeName))
                                result = TAhwtDataType.adtVOID;
                              else {
                                if("struct".contentEquals(typeName))
                                  result = TAhwtDataType.adt_STRUCTURE;
                                else {
                                  if("enum".contentEquals(typeName))
                                    result = TAhwtDataType.adt_ENUM;
                                  else
                                    result = TAhwtDataType.adt_ERROR;
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    return result;
  }

  /* this localFunction return data type starting from her name; the last type when none matches */
 
  @Deprecated public static TAhwtDataType ahwt_decodeTypeName(String TypeName) {
    TAhwtDataType localResult ;

    localResult = TAhwtDataType.first();

    // Stops at the first match or at adt_ERROR, so an unmatched name returns adt_ERROR. adt_ENUM
    // shares "int32_t" with adtINT32, and adtPTR_ENUM shares "int32_t*" with adtPTR_INT32. Because
    // the integer types come first, those names always decode to them and never to the enum types.
    // The table must already be filled by initializeModule.
    while((!TypeName.contentEquals(AHWT_TYPE_NAME[localResult.ordinal()]) ) && (localResult != TAhwtDataType.last()))
      localResult = localResult.next();

    return localResult;
  }

  /* this localFunction return data type starting from her SHORT name; the last type when none matches */
 
  @Deprecated public static TAhwtDataType ahwt_decodeTypeName_Short(String TypeName) {
    TAhwtDataType localResult ;

    localResult = TAhwtDataType.first();

    // Same scan over the short names. "#enum" is the short name of both adt_ENUM and adtPTR_ENUM,
    // so it always decodes to adt_ENUM, which comes first.
    while((!TypeName.contentEquals(AHWT_SHORT_TYPE_NAME[localResult.ordinal()])) && (localResult != TAhwtDataType.last()))
      localResult = localResult.next();

    return localResult;
  }

  
	/**
	 * Recomputes the shared byte-size table for the target compiler held by sts, remembering which
	 * compiler description it last used so repeated calls for the same target do no work.
	 */
	public static void ahwt_updateTypeSizes(TPE_Sts sts) {
		
		if (sts == null) 
			return;
		
		// The cache check compares references, not equals. The cached value starts as null, so a
		// first call whose DestCompilerDesc is null returns here and the defaults from
		// initializeModule stay. The zeroing branch below is reached only after some non-null
		// compiler has been cached.
		if (AhwtDataTypeSizeUpdatedForCmplr == sts.DestCompilerDesc)
			return;
		
		if (sts.DestCompilerDesc != null) {
		
			/* Sizes depend on the compiler, so depending on debug target,
			 *  the corresponding sizes must be updated. */
			
			for (PEtypes.TMethodEventParamType elem : EnumSet.range(
					TCompilerDesc.TYPE_SIZE_OF_BITS_MIN_ENUM,
					TCompilerDesc.TYPE_SIZE_OF_BITS_MAX_ENUM)) {
				// Asks the compiler description for the bit width of each type between the two
				// bounds TCompilerDesc defines, taken in declaration order.
				int TypeSize = sts.DestCompilerDesc.getTypeSizeInBits(elem);
				// Rounds bits up to whole bytes. For example, 32 bits gives (32+7)/8 = 4, 1 bit
				// gives 1, 12 bits gives 2, and 0 stays 0.
				AhwtTypeSize[elem.ordinal()] =  
							(TypeSize + 7) / 8;
			}
			
			/* all pointers have the size of the void pointer */
			for (PEtypes.TMethodEventParamType elem : EnumSet.range(PEtypes.TMethodEventParamType.PTR_VOID, PEtypes.TMethodEventParamType.PTR_FLOAT)){
				// Copies the PTR_VOID size into every constant from PTR_VOID to PTR_FLOAT,
				// replacing any size the loop above gave those pointers. EnumSet.range throws
				// IllegalArgumentException if PTR_VOID is declared after PTR_FLOAT.
				AhwtTypeSize[elem.ordinal()] = AhwtTypeSize[PEtypes.TMethodEventParamType.PTR_VOID.ordinal()];
			}
		} else {
			
			for (PEtypes.TMethodEventParamType elem : EnumSet.range(PEtypes.TMethodEventParamType.BOOL, PEtypes.TMethodEventParamType.PTR_FLOAT)) {
				// With no target compiler, every type from BOOL to PTR_FLOAT reports 0 bytes,
				// while constants outside that range keep their previous values.
				AhwtTypeSize[elem.ordinal()] = 0;
			}
			
		}
		
		// The compiler is recorded only after the sizes are written. If getTypeSizeInBits throws
		// partway, the old compiler stays cached and the next call recomputes.
		AhwtDataTypeSizeUpdatedForCmplr = sts.DestCompilerDesc;
		/* enumerators must have the same size of default integers: */
		AhwtTypeSize[PEtypes.TMethodEventParamType.ENUM.ordinal()] = AhwtTypeSize[PEtypes.TMethodEventParamType.INT32.ordinal()];
	}

	/**
	 * Returns the data type size displayed in bytes
	 * 
	 * @param sts
	 *            : information about processor description
	 * @param ptype
	 *            : Method Event Param Type.
	 * @return the datatype size displayed in bytes
	 */
	
	public static int ahwt_getTypeSize(TPE_Sts sts, PEtypes.TMethodEventParamType ptype) {
		// Refreshes first so the lookup reflects the current target of sts. A null sts skips the
		// refresh and returns whatever the table last held.
		ahwt_updateTypeSizes(sts);
		return AhwtTypeSize[ptype.ordinal()];
	}
  
	/**
	 * <p>Runs the initialization of the AHWT module.</p>
	 * 
	 */
  @Deprecated
  public static void main(String[] _args)
  {
    initializeModule();

  }
  
  /**
   * Idempotent set-up that must run before the decode methods or any name-table read. It
   * initializes dependencies first, then fills the name tables and default sizes.
   */
  public static void initializeModule() {
	  
	  if (AHWT_loaded)
		  return;
	  
	  // Setting the flag before any other work means a nested call made while the modules below
	  // initialize returns at once instead of repeating this set-up.
	  AHWT_loaded =true;
	  SYSTEM.InitArray(AHWT_TYPE_NAME);
	  SYSTEM.InitArray(AHWT_SHORT_TYPE_NAME);
	  SYSTEM.InitArray(AHWT_GET_PUT_MACROS);
	  
   // The dependency modules are initialized in this fixed order, and all of them before any table
   // here is filled.
   SYSTEM.initializeModule();
   TPE_Sts.initializeModule();
   PEtypes.initializeModule();
   SysUtils.initializeModule();
   Classes.initializeModule();
   Utils_Files.initializeModule();
   Utils_StrList.initializeModule();
   Utils_Text.initializeModule();
   InfoWin.initializeModule();
   Idea2Text.initializeModule();
   PE_Compiler.initializeModule();
   CpuComponents.initializeModule();

  // Each entry is written at its type's ordinal, so the order of these assignments does not
  // matter. Every constant needs one entry, or its slot keeps whatever InitArray left there.
  AHWT_TYPE_NAME[TAhwtDataType.adtVOID.ordinal()                ]=      "void";
  AHWT_TYPE_NAME[TAhwtDataType.adtBOOL.ordinal()                ]=      "bool";
AHWT_TYPE_NAME[TAhwtDataType.adtCHAR.ordinal()                ]=      "char";
AHWT_TYPE_NAME[TAhwtDataType.adtUINT8.ordinal()               ]=      "uint8_t";
AHWT_TYPE_NAME[TAhwtDataType.adtINT8.ordinal()                ]=      "int8_t";
AHWT_TYPE_NAME[TAhwtDataType.adtUINT16.ordinal()              ]=      "uint16_t";
AHWT_TYPE_NAME[TAhwtDataType.adtINT16.ordinal()               ]=      "int16_t";
AHWT_TYPE_NAME[TAhwtDataType.adtUINT32.ordinal()              ]=      "uint32_t";
AHWT_TYPE_NAME[TAhwtDataType.adtINT32.ordinal()               ]=      "int32_t";
AHWT_TYPE_NAME[TAhwtDataType.adtUINT64.ordinal()              ]=      "uint64_t";
AHWT_TYPE_NAME[TAhwtDataType.adtINT64.ordinal()               ]=      "int64_t";
// adtFLOAT is written as TPE_Float rather than float, while its short name below is float.
AHWT_TYPE_NAME[TAhwtDataType.adtFLOAT.ordinal()               ]=      "TPE_Float";
// adt_ENUM is written as int32_t, which matches the ENUM size being forced to the INT32 size in
// ahwt_updateTypeSizes.
AHWT_TYPE_NAME[TAhwtDataType.adt_ENUM.ordinal()               ]=      "int32_t";
AHWT_TYPE_NAME[TAhwtDataType.adtPTR_VOID.ordinal()            ]=      "void*";
AHWT_TYPE_NAME[TAhwtDataType.adtPTR_BOOL.ordinal()            ]=      "bool*";
AHWT_TYPE_NAME[TAhwtDataType.adtPTR_CHAR.ordinal()            ]=      "char*";
AHWT_TYPE_NAME[TAhwtDataType.adtPTR_UINT8.ordinal()           ]=      "uint8_t*";
AHWT_TYPE_NAME[TAhwtDataType.adtPTR_INT8.ordinal()            ]=      "int8_t*";
AHWT_TYPE_NAME[TAhwtDataType.adtPTR_UINT16.ordinal()          ]=      "uint16_t*";
AHWT_TYPE_NAME[TAhwtDataType.adtPTR_INT16.ordinal()           ]=      "int16_t*";
AHWT_TYPE_NAME[TAhwtDataType.adtPTR_UINT32.ordinal()          ]=      "uint32_t*";
AHWT_TYPE_NAME[TAhwtDataType.adtPTR_INT32.ordinal()           ]=      "int32_t*";
AHWT_TYPE_NAME[TAhwtDataType.adtPTR_UINT64.ordinal()          ]=      "uint64_t*";
AHWT_TYPE_NAME[TAhwtDataType.adtPTR_INT64.ordinal()           ]=      "int64_t*";
AHWT_TYPE_NAME[TAhwtDataType.adtPTR_FLOAT.ordinal()           ]=      "TPE_Float*";
AHWT_TYPE_NAME[TAhwtDataType.adtPTR_ENUM.ordinal()            ]=      "int32_t*";
AHWT_TYPE_NAME[TAhwtDataType.adt_ARRAY.ordinal()              ]= "#array";
// adt_STRUCTURE is emitted as a void pointer, with the word struct kept inside a C comment.
AHWT_TYPE_NAME[TAhwtDataType.adt_STRUCTURE.ordinal()          ]=      "/*struct*/void*";
AHWT_TYPE_NAME[TAhwtDataType.adt_ERROR.ordinal()              ]= "#error";

 AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtVOID.ordinal()                ]=       "void";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtBOOL.ordinal()                ]=       "bool";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtCHAR.ordinal()                ]=       "char";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtUINT8.ordinal()               ]=       "uint8";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtINT8.ordinal()                ]=       "int8";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtUINT16.ordinal()              ]=       "uint16";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtINT16.ordinal()               ]=       "int16";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtUINT32.ordinal()              ]=       "uint32";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtINT32.ordinal()               ]=       "int32";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtUINT64.ordinal()              ]=       "uint64";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtINT64.ordinal()               ]=       "int64";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtFLOAT.ordinal()               ]=       "float";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adt_ENUM.ordinal()               ]=       "#enum";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_VOID.ordinal()            ]=      "void*";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_BOOL.ordinal()            ]=       "bool*";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_CHAR.ordinal()            ]=       "char*";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_UINT8.ordinal()           ]=       "uint8*";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_INT8.ordinal()            ]=       "int8*";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_UINT16.ordinal()          ]=       "uint16*";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_INT16.ordinal()           ]=       "int16*";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_UINT32.ordinal()          ]=       "uint32*";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_INT32.ordinal()           ]=       "int32*";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_UINT64.ordinal()          ]=       "uint64*";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_INT64.ordinal()           ]=       "int64*";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_FLOAT.ordinal()           ]=       "TPE_Float*";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adtPTR_ENUM.ordinal()            ]=       "#enum";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adt_ARRAY.ordinal()              ]= "#array";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adt_STRUCTURE.ordinal()          ]=       "#struct";
AHWT_SHORT_TYPE_NAME[TAhwtDataType.adt_ERROR.ordinal()              ]= "#error";

  /* macro to use for blo get and blo put WDB */
AHWT_GET_PUT_MACROS[TAhwtDataType.adtVOID.ordinal()                ]=      "#void#";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtBOOL.ordinal()                ]=     "WDBbool";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtCHAR.ordinal()                ]=       "WDBchar";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtUINT8.ordinal()               ]=       "WDBuint8";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtINT8.ordinal()                ]=       "WDBint8";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtUINT16.ordinal()              ]=       "WDBuint16";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtINT16.ordinal()               ]=       "WDBint16";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtUINT32.ordinal()              ]=       "WDBuint32";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtINT32.ordinal()               ]=       "WDBint32";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtUINT64.ordinal()              ]=       "WDBuint64";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtINT64.ordinal()               ]=       "WDBint64";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtFLOAT.ordinal()               ]=       "WDBfloat";
// adt_ENUM reuses the int32 macro, in line with its int32_t C name, while adtPTR_ENUM has its own
// WDBpenum entry.
AHWT_GET_PUT_MACROS[TAhwtDataType.adt_ENUM.ordinal()               ]=       "WDBint32";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_VOID.ordinal()            ]=      "WDBptr";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_BOOL.ordinal()            ]=       "WDBpbool";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_CHAR.ordinal()            ]=       "WDBpchar";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_UINT8.ordinal()           ]=       "WDBpuint8";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_INT8.ordinal()            ]=       "WDBpint8";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_UINT16.ordinal()          ]=       "WDBpuint16";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_INT16.ordinal()           ]=       "WDBpint16";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_UINT32.ordinal()          ]=       "WDBpuint32";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_INT32.ordinal()           ]=       "WDBpint32";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_UINT64.ordinal()          ]=       "WDBpuint64";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_INT64.ordinal()           ]=       "WDBpint64";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_FLOAT.ordinal()           ]=       "WDBpfloat";
AHWT_GET_PUT_MACROS[TAhwtDataType.adtPTR_ENUM.ordinal()            ]=       "WDBpenum";
AHWT_GET_PUT_MACROS[TAhwtDataType.adt_ARRAY.ordinal()              ]= "#array#";
AHWT_GET_PUT_MACROS[TAhwtDataType.adt_STRUCTURE.ordinal()          ]=     "#struct#";
AHWT_GET_PUT_MACROS[TAhwtDataType.adt_ERROR.ordinal()              ]= "#error#";

  /* default type sizes in bytes */
 AhwtTypeSize[TAhwtDataType.adtVOID.ordinal()                 ]=  0;
 // Default byte sizes, used until ahwt_updateTypeSizes replaces them for a non-null compiler; they
 // are written by TAhwtDataType ordinal.
 AhwtTypeSize[TAhwtDataType.adtBOOL.ordinal()                 ]= 1;
 AhwtTypeSize[TAhwtDataType.adtCHAR.ordinal()                 ]= 1;
 AhwtTypeSize[TAhwtDataType.adtUINT8.ordinal()                ]= 1;
 AhwtTypeSize[TAhwtDataType.adtINT8.ordinal()                 ]= 1;
 AhwtTypeSize[TAhwtDataType.adtUINT16.ordinal()               ]= 2;
 AhwtTypeSize[TAhwtDataType.adtINT16.ordinal()                ]= 2;
 AhwtTypeSize[TAhwtDataType.adtUINT32.ordinal()               ]= 4;
 AhwtTypeSize[TAhwtDataType.adtINT32.ordinal()                ]= 4;
 AhwtTypeSize[TAhwtDataType.adtUINT64.ordinal()               ]= 8;
 AhwtTypeSize[TAhwtDataType.adtINT64.ordinal()                ]= 8;
 AhwtTypeSize[TAhwtDataType.adtFLOAT.ordinal()                ]= 4;
 AhwtTypeSize[TAhwtDataType.adt_ENUM.ordinal()                ]= 4;
 // Every pointer defaults to 4 bytes, including pointers to 64-bit types, which matches the
 // update's rule of copying the void-pointer size to all pointers.
 AhwtTypeSize[TAhwtDataType.adtPTR_VOID.ordinal()             ]= 4;
 AhwtTypeSize[TAhwtDataType.adtPTR_BOOL.ordinal()             ]= 4;
 AhwtTypeSize[TAhwtDataType.adtPTR_CHAR.ordinal()             ]= 4;
 AhwtTypeSize[TAhwtDataType.adtPTR_UINT8.ordinal()            ]= 4;
 AhwtTypeSize[TAhwtDataType.adtPTR_INT8.ordinal()             ]= 4;
 AhwtTypeSize[TAhwtDataType.adtPTR_UINT16.ordinal()           ]= 4;
 AhwtTypeSize[TAhwtDataType.adtPTR_INT16.ordinal()            ]= 4;
 AhwtTypeSize[TAhwtDataType.adtPTR_UINT32.ordinal()           ]= 4;
 AhwtTypeSize[TAhwtDataType.adtPTR_INT32.ordinal()            ]= 4;
 AhwtTypeSize[TAhwtDataType.adtPTR_UINT64.ordinal()           ]= 4;
 AhwtTypeSize[TAhwtDataType.adtPTR_INT64.ordinal()            ]= 4;
 AhwtTypeSize[TAhwtDataType.adtPTR_FLOAT.ordinal()            ]= 4;
 AhwtTypeSize[TAhwtDataType.adtPTR_ENUM.ordinal()             ]= 4;
 AhwtTypeSize[TAhwtDataType.adt_ARRAY.ordinal()               ]= 0;
 // adt_STRUCTURE defaults to 128 bytes, while adt_ARRAY and adt_ERROR default to 0, like adtVOID.
 AhwtTypeSize[TAhwtDataType.adt_STRUCTURE.ordinal()           ]= 128;
 AhwtTypeSize[TAhwtDataType.adt_ERROR.ordinal()               ]= 0;
}

}
