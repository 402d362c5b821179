package com.lorridor.core.components;

import com.lorridor.core.compiler.AHWT;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCompnt  extends TCompPred {

	public void makeAhwtDefines_parValueFromBufferExpr(TStringList Code,
			StringBuffer ParName, StringBuffer BufName, StringBuffer BufExt,
			AHWT.TAhwtDataType ParTyp, boolean ParPtr, int ParSiz,
			int BufOffset) {
        StringBuffer Cmd, SrcIndStr, Dereference;
        int ByteInd;

        Dereference = new StringBuffer();
        Cmd = new StringBuffer();

        SrcIndStr = new StringBuffer();

        if (ParTyp == AHWT.TAhwtDataType.adt_ERROR)
        {
          /* nothing to do */
          return;
        }
        else
        {
          // A pointer type held by value is copied as an unsigned integer of the same size. ParSiz
          // must be at least 1 for this table index.
          if ((ParTyp.isGeqThan(AHWT.TAhwtDataType.adtPTR_VOID)) && !ParPtr)
          {
            /* canonize to uint */
        	  ParTyp = Beans.PTR_SIZE_2_UINT_TYPE[ParSiz - 1];
          }
        } /* if */;

		// Emits one assignment per byte. ParSiz 0 emits nothing.
		for (ByteInd = 0; ByteInd <= ParSiz - 1; ByteInd++)
		  {
			Dereference.setLength(0);
			Dereference.append('*');
		    if (ParTyp != AHWT.TAhwtDataType.adtUINT8)
		    {  /* some base type */
		      if (ParPtr)
		      {
		        Cmd.setLength(0);
		        Cmd.append("(uint8_t*)");
		      }
		      else
		      {
		        Cmd.setLength(0);
		        Cmd.append("(uint8_t*)&");
		      }
		    }
		    else
		    { /* AhwtDataType == adtUINT8 */
		      Cmd.setLength(0);
		      if (!ParPtr)
		      {
		        // With a uint8 parameter held by value there is no cast and no dereference, so the
		        // target is the plain name.
		        Dereference.setLength(0);   /* buf type is uint8 -> just cast the pointer */
		      }
		    } /* if */;
		    // A single byte needs no offset. Only multi-byte values use "name + index".
		    if ((ByteInd == 0) && (ParSiz == 1))
		    {
		    	StringBuffer sb=new StringBuffer();
		    	sb.append(Dereference);
		    	sb.append(Cmd);
		    	sb.append(ParName);
		    	Cmd.setLength(0);
		    	Cmd.append(sb);
		    }
		    else
		    {  /* multi-byte value -> use the pointer operation */
		      StringBuffer sb=new StringBuffer();
		      sb.append(Dereference);
		      sb.append('(');
		    	sb.append(Cmd);
		    	sb.append(ParName);
		    	sb.append(" + ");
		    	sb.append(String.valueOf(ByteInd));
		    	sb.append(')');
		    	Cmd.setLength(0);
		    	Cmd.append(sb);
		    } /* if */;
		    Cmd.append(" = ");
		    // On a big-endian target the source index is mirrored so the buffer is always read as
		    // little endian. For ParSiz 4, byte 1 gets Buf[2], for example "*((uint8_t*)&x + 1) =
		    // buf[2];".
		    if ((FPE_Sts_PrjNode.TgtCpu != null) && ((TCpu)(FPE_Sts_PrjNode.TgtCpu)).BigEndian)
		    {  /* canonize the buffer to little endian */
		      SrcIndStr.setLength(0);
		      SrcIndStr.append(String.valueOf(ParSiz - 1 - ByteInd));
		    }
		    else
		    {
		    	  SrcIndStr.setLength(0);
			      SrcIndStr.append(String.valueOf(ByteInd));
		    } /* if */;
		    Cmd.append(BufName);
		    Cmd.append('[');
		    Cmd.append(SrcIndStr);
		    Cmd.append(']');
		    Cmd.append(BufExt);
	    	Cmd.append(';');
		    Code.add(Cmd.toString());
		  } /* for */;
	}

	  public int makeAhwtDefines_getArraySize(TStringList ArrayTypes, TStringList UserTypes, StringBuffer TypeName)
	  {
	    int Result;
	    int Ind;
	    Result = 0;
	    Ind = ArrayTypes.indexOfName(TypeName.toString());
	    if (Ind >= 0)
	    {  /* array type -> solve the array size first */
	      // An array's size is its entry's integer value times the resolved size of its element
	      // type. For 3 elements that are each 2 x uint16, the size is 3 * 2 * 2 = 12.
	      Result = (ArrayTypes.getIntVal(Ind)) *
	               (makeAhwtDefines_getArraySize (ArrayTypes, UserTypes,new StringBuffer().append(ArrayTypes.getValue(Ind))));
	    }
	    else
	    { /* not an array type */
	      Ind = UserTypes.indexOfName(TypeName.toString());
	      if (Ind >= 0)
	      {   /* user type */
	        Result = AHWT.ahwt_getTypeSize (FPE_Sts_PrjNode, AHWT.ahwt_BWtype2AhwtDataType (new StringBuffer().append(UserTypes.getValue(Ind))));
	      }
	      else
	      { /* unknown BW type */
	        Result = AHWT.ahwt_getTypeSize (FPE_Sts_PrjNode, AHWT.ahwt_BWtype2AhwtDataType(new StringBuffer().append(TypeName)));
	      } /* if */;
	    } /* if */;
	    return Result;
	  }

	  public AHWT.TAhwtDataType makeAhwtDefines_getUserAhwtDataType (TStringList ArrayTypes, TStringList UserTypes,
	                                             StringBuffer TypeName, SYSTEM_PPOINTER UniqueType_Obj,
	                                             SYSTEM_PLONGINT ArraySize)
	  {
		StringBuffer UTypeName;
	    AHWT.TAhwtDataType Result;
	    int UInd;
	    UTypeName = new StringBuffer();

	    // Names that are not user types return adt_ERROR and a null UniqueType_Obj, and ArraySize
	    // is left unchanged.
	    Result = AHWT.TAhwtDataType.adt_ERROR;
	    UInd = UserTypes.indexOfName (TypeName.toString());
	    if (UInd >= 0)
	    {   /* directly user type */
	      if (ArrayTypes.indexOfName(TypeName.toString()) >= 0)
	      {  /* directly an array type */
	        Result = AHWT.TAhwtDataType.adt_ARRAY;
	        ArraySize.val = makeAhwtDefines_getArraySize (ArrayTypes, UserTypes, new StringBuffer().append(TypeName));
	      }
	      else
	      { /* not an array type */
	        UTypeName.setLength(0);
	        UTypeName.append(UserTypes.getValue(UInd));
	        Result = AHWT.ahwt_BWtype2AhwtDataType(new StringBuffer().append(UTypeName));
	        if (Result == AHWT.TAhwtDataType.adt_ERROR)
	        {
	          // A type that names itself would recurse forever, so it is reported and treated as
	          // uint8.
	          if (SysUtils.SameText(TypeName.toString(),UTypeName.toString()))
	          {
	            addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer("AHWT type is same as type name, see ").append(TypeName).toString());
	            Result = AHWT.TAhwtDataType.adtUINT8;           /* fall back to uint8 */
	          }
	          else
	            Result = makeAhwtDefines_getUserAhwtDataType(ArrayTypes, UserTypes, new StringBuffer().append(UTypeName), UniqueType_Obj, ArraySize);  /* type name is user type */
	        } /* if */;
	        // Non-array results always report size 0, even after a recursive call set it.
	        ArraySize.val = 0;
	      } /* if */;
	      // This is set after any recursion, so the object of the outermost user type wins.
	      UniqueType_Obj.val = (TObject) UserTypes.getObject(UInd);
	    }
	    else
	      UniqueType_Obj.val = null;
	    return Result;
	  }

}
