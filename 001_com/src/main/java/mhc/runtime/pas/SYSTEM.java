/*
 * Runtime helpers in Pascal style over Java types: bitwise operations and set arithmetic on byte
 * arrays used as bitsets, unsigned 32-bit compare and divide, 1-based string editing, number
 * parsing and formatting, rounding, and array initialization. A set is a byte array in which bit i
 * sits in byte i/8 at position i%8; SetBitRange and DelBitRange also accept an EnumSet. VAL
 * reports errors through both its code holder and the shared static InOutRes, which
 * initializeModule and classFinalize reset to 0. The SYSTEM_P* classes act as writable holders for
 * VAL's results.
 */
package mhc.runtime.pas;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SYSTEM{
	
	/**
	 * Combines the first Size bytes element by element. Size must not exceed the length of any of
	 * the three arrays, or indexing throws ArrayIndexOutOfBoundsException. Dest may be one of the
	 * sources, because each index is read before it is written.
	 */
	public static void OrBytes(Object Dest, Object Source1, Object Source2, int Size) {
        final byte[] dst = (byte[])Dest;
        final byte[] src1 = (byte[])Source1;
        final byte[] src2 = (byte[])Source2;
        final int count = Size;
        for (int index = 0; index < count; ++index) {
            dst[index] = (byte)((src1[index] & 0xFF) | (src2[index] & 0xFF));
        }
    }
	
	/**
	 * Same contract as OrBytes, using exclusive or. SubSet relies on Dest being allowed to equal
	 * Source1.
	 */
	public static void XorBytes(Object Dest, Object Source1, Object Source2, int Size) {
        final byte[] dst = (byte[])Dest;
        final byte[] src1 = (byte[])Source1;
        final byte[] src2 = (byte[])Source2;
        final int count = Size;
        for (int index = 0; index < count; ++index) {
            dst[index] = (byte)((src1[index] & 0xFF) ^ (src2[index] & 0xFF));
        }
    }
	
	public static void AndBytes(Object Dest, Object Source1, Object Source2, int Size) {
        final byte[] dst = (byte[])Dest;
        final byte[] s1 = (byte[])Source1;
        final byte[] s2 = (byte[])Source2;
        // Unlike OrBytes and XorBytes, the count is clamped to the shorter source. Unequal sources
        // therefore stop early and leave the rest of Dest untouched. Dest must still hold count
        // bytes.
        final int count = Integer.min(Size, Integer.min(s1.length, s2.length));
        int index = 0;
        while (index < count) {
            dst[index] = (byte)((s1[index] & 0xFF) & (s2[index] & 0xFF));
            ++index;
        }
    }
	
	/**
	 * Fills the first Size bytes of Dest with Val. A Size beyond the array length throws.
	 */
	public static void MemSet(Object Dest, byte Val, int Size) {
        final int count = Size;
        final byte[] bytes = (byte[])Dest;
        for (int index = 0; index < count; ++index) {
            bytes[index] = Val;
        }
    }
	
	/**
	 * Compares the first Size bytes as unsigned values and returns -1, 0 or 1 according to the
	 * first differing byte; Size 0 gives 0. Example: 0x01 against 0xFF gives -1, because CMP_1
	 * reads 0xFF as 255, not -1.
	 */
	public static int MemCmp(Object Dest, Object Source, int Size) {
        int Result = 0;
        final byte[] bytes1 = (byte[])Dest;
        final byte[] bytes2 = (byte[])Source;
        int index = 0;
        final int count = Size;
        while (index < count && CMP_1(bytes1[index], bytes2[index]) == 0) {
            ++index;
        }
        if (index >= count) {
            Result = 0;
        }
        else if (CMP_1(bytes1[index], bytes2[index]) < 0) {
            Result = -1;
        }
        else {
            Result = 1;
        }
        return Result;
    }
	
	/**
	 * Union of two byte-array sets, written into a fresh array of Size bytes; the inputs are not
	 * changed.
	 */
	public static Object AddSet(Object Set1, Object Set2, int Size) {
        Object Result = null;
        final byte[] t = new byte[Size];
        OrBytes(t, Set1, Set2, Size);
        Result = t;
        return Result;
    }
	
	/**
	 * Difference Set1 minus Set2: OR followed by XOR with Set2 leaves the bits of Set1 that are
	 * not in Set2. Example: 1100 and 1010 give 1110 after OR, and XOR with 1010 then gives 0100.
	 */
	public static Object SubSet(Object Set1, Object Set2, int Size) {
        Object Result = null;
        final byte[] t = new byte[Size];
        OrBytes(t, Set1, Set2, Size);
        XorBytes(t, t, Set2, Size);
        Result = t;
        return Result;
    }
	
	/**
	 * Intersection. Because it goes through AndBytes, bytes past the shorter input stay 0 in the
	 * result.
	 */
	public static Object MulSet(Object Set1, Object Set2, int Size) {
        Object Result = null;
        final byte[] t = new byte[Size];
        AndBytes(t, Set1, Set2, Size);
        Result = t;
        return Result;
    }
	
	/**
	 * Symmetric difference: the result holds the bits set in exactly one of the two sets.
	 */
	public static Object DivSet(Object Set1, Object Set2, int Size) {
        Object Result = null;
        final byte[] t = new byte[Size];
        XorBytes(t, Set1, Set2, Size);
        Result = t;
        return Result;
    }
	
	/**
	 * Orders by char code first, then by length: when the shared prefix is equal, the shorter
	 * array is less. Example: "ab" against "abc" keeps Result -1 after the two equal chars, while
	 * "abd" against "abc" returns 1 at index 2.
	 */
	public static int StrCmp(char[] chars1, char[] chars2) {
        int Result = 0;
        int Len1, Len2;
        int count;
        int index = 0;
        Len1 = chars1.length;
        Len2 = chars2.length;
        if (Len1 < Len2) {
            Result = -1;
            count = Len1;
        }
        else {
            count = Len2;
            if (Len1 > Len2) {
                Result = 1;
            }
        }
        while (index != count) {
            if (chars1[index] < chars2[index]) {
                return -1;
            }
            if (chars1[index] > chars2[index]) {
                return 1;
            }
            ++index;
        }
        return Result;
    }
	
	/**
	 * Unsigned 32-bit division. Both ints are widened with their bit pattern kept, giving values
	 * from 0 to 4294967295. Example: DIV_4(-8, 2) divides 4294967288 by 2 and gives 2147483644. A
	 * zero divisor throws ArithmeticException.
	 */
	public static int DIV_4(final int dividend, final int divisor) {
        final long ldivid = (long)dividend & 0xFFFFFFFFL;
        final long ldiv = (long)divisor & 0xFFFFFFFFL;
        final long lres = ldivid / ldiv;
        return (int)lres;
    }
    
    /**
     * Unsigned remainder, using the same widening as DIV_4. Example: MOD_4(-1, 8) is 4294967295
     * mod 8, which is 7.
     */
    public static int MOD_4(final int dividend, final int divisor) {
        final long ldivid = (long)dividend & 0xFFFFFFFFL;
        final long ldiv = (long)divisor & 0xFFFFFFFFL;
        final long lres = ldivid % ldiv;
        return (int)lres;
    }
    
    /**
     * Compares bytes as unsigned values from 0 to 255, so (byte)-1 ranks above 1.
     */
    public static int CMP_1(final byte left, final byte right) {
        final int lleft = (int)left & 0xFF;
        final int lright = (int)right & 0xFF;
        if (lleft < lright) {
            return -1;
        }
        if (lleft == lright) {
            return 0;
        }
        return 1;
    }
    
    /**
     * Unsigned 32-bit compare: -1 is read as 4294967295 and ranks above any non-negative int. The
     * bit-range loops use it, so negative bit numbers count as very large.
     */
    public static int CMP_4(final int left, final int right) {
        final long ll = (long)left & 0xFFFFFFFFL;
        final long lr = (long)right & 0xFFFFFFFFL;
        if (ll < lr) {
            return -1;
        }
        if (ll == lr) {
            return 0;
        }
        return 1;
    }
    
    /**
     * Plain signed compare of longs, chosen by overload resolution whenever either argument is a
     * long.
     */
    public static int CMP_4(final long left, final long right) {
        if (left < right) {
            return -1;
        }
        if (left == right) {
            return 0;
        }
        return 1;
    }
    
    /**
     * A set held as an EnumSet takes bit i as its enum constant of ordinal i; returns false for any
     * other set.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static boolean enumBitRange(final Object Dest, int FromBit, int ToBit, boolean add) {
        if (!(Dest instanceof java.util.EnumSet)) {
            return false;
        }
        java.util.EnumSet set = (java.util.EnumSet) Dest;
        // complementOf followed by addAll yields every constant of the enum, even when Dest is
        // empty. That gives an element from which the enum class can be found. An enum with no
        // constants makes next() throw.
        java.util.EnumSet all = java.util.EnumSet.complementOf(set);
        all.addAll(set);
        Object[] values = ((Enum) all.iterator().next()).getDeclaringClass().getEnumConstants();
        // Bit numbers at or past the constant count are skipped, and a FromBit above ToBit changes
        // nothing.
        for (int i = FromBit; i <= ToBit && i < values.length; ++i) {
            if (add) set.add(values[i]); else set.remove(values[i]);
        }
        return true;
    }

    /**
     * Sets bits FromBit through ToBit inclusive. MaxBit is capped at 255 and ToBit at MaxBit, all
     * compared unsigned, so a negative MaxBit also becomes 255. Example: FromBit 3, ToBit 10 and
     * MaxBit 300 set bits 3 to 7 of byte 0 and bits 0 to 2 of byte 1. The array must hold
     * ToBit/8+1 bytes after capping.
     */
    public static void SetBitRange(final Object Dest, int FromBit, int ToBit, int MaxBit) {
        if (enumBitRange(Dest, FromBit, ToBit, true)) {
            return;
        }
        final byte[] setval = (byte[])Dest;
        if (CMP_4(255, MaxBit) < 0) {
            MaxBit = 255;
        }
        if (CMP_4(ToBit, MaxBit) > 0) {
            ToBit = MaxBit;
        }
        // The loop compare is also unsigned, so a negative FromBit reads as greater than ToBit and
        // the loop does nothing.
        for (int i = FromBit; CMP_4(i, ToBit) <= 0; ++i) {
            // Bit i goes to byte i/8 at position i%8; for example, bit 10 maps to byte 1 with mask
            // 0x04.
            setval[(byte)DIV_4(i, 8)] |= (byte)((byte)(1 << MOD_4(i, 8)) & 0xFF);
        }
    }
    
    /**
     * Clears bits FromBit through ToBit, with the same caps and EnumSet path as SetBitRange.
     */
    public static void DelBitRange(final Object Dest, int FromBit, int ToBit, int MaxBit) {
        if (enumBitRange(Dest, FromBit, ToBit, false)) {
            return;
        }
        final byte[] setval = (byte[])Dest;
        if (CMP_4(255, MaxBit) < 0) {
            MaxBit = 255;
        }
        if (CMP_4(ToBit, MaxBit) > 0) {
            ToBit = MaxBit;
        }
        for (int i = FromBit; CMP_4(i, ToBit) <= 0; ++i) {
            // ANDing the byte with the inverted one-bit mask clears only bit i%8; for example, bit
            // 10 clears mask 0x04 in byte 1.
            setval[(byte)DIV_4(i, 8)] &= (byte)(setval[(byte)DIV_4(i, 8)] & ~(int)(byte)(1 << MOD_4(i, 8)) & 0xFF);
        }
    }
	
	/**
	 * Tells whether bit BitPos is set, reading byte BitPos>>>3 at position BitPos&7. A BitPos
	 * above BitMax gives false without reading the array.
	 */
	public static boolean TestBit(final byte[] BSet, final int BitPos, final int BitMax) {
        if (BitPos > BitMax) {
            return false;
        }
        if ((BSet[BitPos >>> 3] & 1 << (BitPos & 0x7)) != 0x0) {
            return true;
        }
        return false;
    }
	
 /**
  * Sets one bit in place and returns the same array. The bit must lie inside the array.
  */
 public static byte[] Set1(byte[] set, int bit){

    set[bit/8] |= (byte)(1 << (bit % 8));
    
    return set;
  }
  /**
   * Sets bits from through to inclusive and ignores bits past length*8; a from above to sets
   * nothing. Example: a 2-byte array with from 12 and to 20 sets only bits 12 to 15.
   */
  public static byte[] Set2(byte[] set, int from, int to){
  	int bitCount=set.length*8;
  	int a=from;
	while ((a <= to) && (a < bitCount)){
	    set[a/8] |= (byte)(1 << (a % 8));
	  a++;
	}  
    return set;
  }
	
	
   // Parses s into the holder n ('$' marks hex); code and InOutRes are 0 on success, 1 on error.
   public static void VAL(String s, Object n, mhc.runtime.pas.SYSTEM_PLONGINT code){
	  // A NumberFormatException from any parse, or a NullPointerException, becomes error code 1.
	  // The holder keeps its previous value when parsing fails.
	  try{
		// Both error indicators start at 0, and each branch sets them to 1 only when it fails.
		InOutRes=0;   
		code.val=0;
		int indexOfDollar, indexOfMinus, stringInt=10;
		if(n instanceof mhc.runtime.pas.SYSTEM_PSHORTINT){
			indexOfDollar=s.indexOf('$');
			indexOfMinus=s.indexOf('-');
			// Without '$', indexOfDollar is -1, so substring(0) parses the whole text in base 10
			// and Integer.parseInt handles a leading '-' by itself.
			stringInt=(indexOfDollar >=0) ? 16: 10;
			((mhc.runtime.pas.SYSTEM_PSHORTINT)n).val=(byte)Integer.parseInt(s.substring(indexOfDollar+1), stringInt);
			// A '-' before '$' is not part of the hex digits, so the parsed value is negated here.
			// Example: "-$1F" parses 1F as 31 and stores -31.
			if(indexOfMinus>=0 && indexOfMinus<indexOfDollar){
				((mhc.runtime.pas.SYSTEM_PSHORTINT)n).val=(byte)-((mhc.runtime.pas.SYSTEM_PSHORTINT)n).val;
			}
	
		}else if(n instanceof mhc.runtime.pas.SYSTEM_PSMALLINT){
			 
			indexOfDollar=s.indexOf('$');
			indexOfMinus=s.indexOf('-');
			stringInt=(indexOfDollar >=0) ? 16: 10;
			((mhc.runtime.pas.SYSTEM_PSMALLINT)n).val=(short)Integer.parseInt(s.substring(indexOfDollar+1), stringInt);
			if(indexOfMinus>=0 && indexOfMinus<indexOfDollar){
				((mhc.runtime.pas.SYSTEM_PSMALLINT)n).val=(short)-((mhc.runtime.pas.SYSTEM_PSMALLINT)n).val;
			}		
		}
		else if(n instanceof mhc.runtime.pas.SYSTEM_PLONGINT){
			indexOfDollar=s.indexOf('$');
			indexOfMinus=s.indexOf('-');
			stringInt=(indexOfDollar >=0) ? 16: 10;
			((mhc.runtime.pas.SYSTEM_PLONGINT)n).val=Integer.parseInt(s.substring(indexOfDollar+1), stringInt);
			if(indexOfMinus>=0 && indexOfMinus<indexOfDollar){
				((mhc.runtime.pas.SYSTEM_PLONGINT)n).val=-((mhc.runtime.pas.SYSTEM_PLONGINT)n).val;
			}	
		}else if (n instanceof mhc.runtime.pas.SYSTEM_PBYTE){
			indexOfDollar=s.indexOf('$');
			indexOfMinus=s.indexOf('-');
			stringInt=(indexOfDollar >=0) ? 16: 10;
			// Unsigned types reject a '-' anywhere in the text and report code 1 without parsing.
			if(indexOfMinus>=0){
				code.val=1;
				InOutRes=1;
			}else{
				((mhc.runtime.pas.SYSTEM_PBYTE)n).val=(byte)Integer.parseInt(s.substring(indexOfDollar+1), stringInt);
			}			
		}else if(n instanceof mhc.runtime.pas.SYSTEM_PWORD){
			indexOfDollar=s.indexOf('$');
			indexOfMinus=s.indexOf('-');
			stringInt=(indexOfDollar >=0) ? 16: 10;
			if(indexOfMinus>=0 ){
				code.val=1;
				InOutRes=1;
			}else{
				((mhc.runtime.pas.SYSTEM_PWORD)n).val=(short)Integer.parseInt(s.substring(indexOfDollar+1), stringInt);
			}			
		}else if(n instanceof mhc.runtime.pas.SYSTEM_PLONGWORD){
			indexOfDollar=s.indexOf('$');
			indexOfMinus=s.indexOf('-');
			stringInt=(indexOfDollar >=0) ? 16: 10;
			if(indexOfMinus>=0){
				code.val=1;
				InOutRes=1;
			}else if(stringInt==16){
				((mhc.runtime.pas.SYSTEM_PLONGWORD)n).val=Integer.parseUnsignedInt(s.substring(indexOfDollar+1), stringInt);
			}
			else{
				// Decimal text is parsed as a long so that values up to 4294967295 fit. A larger
				// value sets code 1 and leaves the holder unchanged.
				long longValue=Long.parseLong(s.substring(indexOfDollar+1), stringInt);
				if(longValue>0xffffffffL){
					InOutRes=1;
					code.val=1;
				}else{
					((mhc.runtime.pas.SYSTEM_PLONGWORD)n).val=(int)longValue;
				}
			}
		}
	    else if(n instanceof mhc.runtime.pas.SYSTEM_PSINGLE){
			// A leading '-' is stripped here and applied again after parsing.
			final int start = (s.length() > 0 && s.charAt(0) == '-') ? 1 : 0;
			
			((mhc.runtime.pas.SYSTEM_PSINGLE)n).val=Float.valueOf(s.substring(start));
			if(start>0){
				((mhc.runtime.pas.SYSTEM_PSINGLE)n).val=-((mhc.runtime.pas.SYSTEM_PSINGLE)n).val;
			}
	    }
		else if(n instanceof mhc.runtime.pas.SYSTEM_PDOUBLE){
			// Uses the same sign handling as the float branch.
			final int start = (s.length() > 0 && s.charAt(0) == '-') ? 1 : 0;
			
			((mhc.runtime.pas.SYSTEM_PDOUBLE)n).val=Double.valueOf(s.substring(start));
			if(start>0){
				((mhc.runtime.pas.SYSTEM_PDOUBLE)n).val=-((mhc.runtime.pas.SYSTEM_PDOUBLE)n).val;
			}
	    }		
		else{
			// Any other holder type, including SYSTEM_PHUGEINT and SYSTEM_PBOOLEAN, is reported as
			// error code 1.
			code.val=1;
			InOutRes=1;
		}
	 }
	 catch(NumberFormatException |NullPointerException e ){
		 InOutRes = 1;
		 code.val=1;
	 }   	
   }
   
   @Deprecated
   public static void VAL(StringBuffer s, Object n, SYSTEM_PLONGINT code){
	   // Delegates using the buffer's current text; s must not be null.
	   VAL(s.toString(), n, code);
   }
  
  static double LONGFLOAT(int x)
  {
    return x;
  }

  /**
   * Returns the fractional part with the sign of r: the magnitude is split using floor, then the
   * sign is restored. Example: Frac(-2.75) gives -0.75, not the 0.25 that r - floor(r) would give.
   */
  public static double Frac(double r)
  {
    boolean neg = false;
    if (r < LONGFLOAT(0))
    {
      neg = true;
      r = -r;
    }
    double Result = r - java.lang.Math.floor(r);
    if (neg) Result = -Result;
    return Result;
  }
  /**
   * Truncates toward zero by flooring the magnitude, so Int(-2.75) is -2.0 and Int(2.75) is 2.0.
   */
  public static double Int(double r)
  {
    boolean neg = false;
    if (r < LONGFLOAT(0))
    {
      neg = true;
      r = -r;
    }
    double Result = java.lang.Math.floor(r);
    if (neg) Result = -Result;
    return Result;
  }
  /**
   * Rounds with Math.rint, which breaks ties toward the even neighbor: 2.5 gives 2, 3.5 gives 4
   * and -2.5 gives -2. Values outside the long range throw SYSTEM_EInvalidOp before Trunc converts
   * the already whole number.
   */
  public static long Round(double r){
	  long Result = 0;
	  r = java.lang.Math.rint(r);
	  if(r < Long.MIN_VALUE
	    || r > Long.MAX_VALUE){
		    throw new SYSTEM_EInvalidOp(); 
	  }
	  Result = Trunc(r);
	  return Result;
  }
  /**
   * Shared error flag written by VAL: 0 after success and 1 after failure. initializeModule and
   * classFinalize reset it.
   */
  static int InOutRes;
  /**
   * Truncates toward zero through Int. The result is already whole, so Math.round only converts it
   * to long. Out-of-range values throw SYSTEM_EInvalidOp.
   */
  public static long Trunc(double r){
	  long Result = 0;
	  r = Int(r);
	  if(r < Long.MIN_VALUE
	    || r > Long.MAX_VALUE){
		    throw new SYSTEM_EInvalidOp(); 
	  }
	  Result = java.lang.Math.round(r);
	  return Result;
  }
  /**
   * Round as a BigInteger, for the callers that compute with big integers.
   */
  public static BigInteger round(double r){
	  return BigInteger.valueOf(Round(r));
  }
  /**
   * BigInteger form of Trunc, with the same range check.
   */
  public static BigInteger trunc(double r){
	  return BigInteger.valueOf(Trunc(r));
  }
  public static double Sqr(double r)
  {
    return r * r;
  }
  public static double Sqrt(double r)
  {
    return java.lang.Math.sqrt(r);
  }

  public static double Ln(double r)
  { 
    return java.lang.Math.log(r);
  }

  
  public static double Sin(double r)
  {
    return java.lang.Math.sin(r);
  }

  /**
   * Copies Count chars, starting at the 1-based position index, into a new buffer; S is not
   * changed. A start outside the text gives an empty buffer, and a count past the end stops at the
   * end. Example: "Hello", 2, 3 gives "ell"; "Hello", 4, 10 gives "lo"; index 0 or 6 gives "".
   */
  public static StringBuffer Copy(StringBuffer S, int index, int Count)
  {
	  index = index-1;
	  int end=index+Count;
	  if(index<S.length() && index >=0){
		  if(end>=S.length())
			  return new StringBuffer(S.substring(index));
		  else
			  return new StringBuffer(S.substring(index, end));
	  }else{
		  return new StringBuffer("");
	  }
  }

  /**
   * Applies the same 1-based rules as the StringBuffer overload, on a String.
   */
  public static String Copy(String S, int index, int Count)
  {
	  index = index-1;
	  int end=index+Count;
	  if(index<S.length() && index >=0){
		  if(end>=S.length())
			  return S.substring(index);
		  else
			  return S.substring(index, end);
	  }else{
		  return "";
	  }
  }

  /**
   * Keeps in S only its part Copy(S, index, Count).
   */
  public static void makeSubString(StringBuffer S, int index, int Count)
  {
	  // Copy works on a snapshot of the text, so clearing S afterwards does not affect the part
	  // that is kept.
	  String part = Copy(S.toString(), index, Count);
	  S.setLength(0);
	  S.append(part);
  }

  /**
   * Removes Count chars in place, starting at the 1-based position index. A count past the end
   * stops at the end. An index past the text, or a Count of 0, leaves S unchanged. Example:
   * "Hello", 2, 10 leaves "H".
   */
  public static void Delete(StringBuffer S, int index, int Count)
  {
	  index=index-1;
	  int end=index+Count;
	  if(index<S.length() && Count != 0){
		  if(end>S.length())
			  end=S.length();
		  S.delete(index, end);
	  }	  
  }

  /** As Delete(StringBuffer, int, int). */
  public static void Delete(StringBuilder S, int index, int Count)
  {
	  index=index-1;
	  int end=index+Count;
	  if(index<S.length() && Count != 0){
		  if(end>S.length())
			  end=S.length();
		  S.delete(index, end);
	  }
  }

  @Deprecated
  public static void CANCEL(Object e) { 
	  ((Exception)e).printStackTrace();
	  throw new RuntimeException();
  }
//procedure Insert(const Source: string; var Dest: string; Index: Integer);
  public static void Insert(StringBuffer Source, StringBuffer Dest, int index){
	try{
		Dest.insert(index-1, Source);
	}
	  catch(IndexOutOfBoundsException e){
		  Dest.setLength(0);
	}
  }
  
  /**
   * Same as the StringBuffer overload, with a String source.
   */
  public static void Insert(String Source, StringBuffer Dest, int index){
		try{
			Dest.insert(index-1, Source);
		}
		catch(IndexOutOfBoundsException e){
			Dest.setLength(0);  
		}
  }
   
  /**
   * Returns the 1-based position of the first occurrence of SubStr in S, or 0 when it is absent,
   * since indexOf returns -1. Example: "lo" in "Hello" gives 4.
   */
  public static int Pos(StringBuffer SubStr, StringBuffer S){
	  return S.indexOf(SubStr.toString()) + 1;
  } 
  
  public static int Pos(String SubStr, StringBuffer S){
	  return S.indexOf(SubStr) + 1;
  }
  
  /**
   * Writes value right-aligned in prec characters, padded with spaces; prec 0 means no padding.
   * Example: 42 with prec 5 gives "   42". A number wider than prec, such as 12345 with prec 3,
   * throws SYSTEM_EConvertError and leaves dest unchanged.
   */
  public static void IntToStr(int value, StringBuffer dest, int prec)
  {
  	String text = Integer.toString(value);
  	int len=text.length();
  	if(prec==0)prec=len;
  	while(len<prec){
  		text=" "+text;
  		len++;
  	}
  	while(len>prec && text.charAt(0)==' '){
  		text=text.substring(1);
  		len--;	
  	}
  	if(len>prec) throw new SYSTEM_EConvertError();
  	dest.setLength(0);
  	dest.append(text);
  }		
  /**
   * Builds a DecimalFormat pattern of prec1 zeros (at least one) for the integer digits. When
   * prec2 is positive, it adds a point and prec2 zeros, so the integer part is zero-padded to
   * prec1 digits. Example: 3.14159 with prec1 3 and prec2 2 gives "003.14".
   */
  public static void RealToStr(double r, StringBuffer dest, int prec1, int prec2, boolean islong){
  	String pattern="";
  	if(prec1>0){
  		int a=0;
  		while(a<prec1){
  			pattern=pattern+"0";
    		a++;	
  		}
  	}else
  		pattern="0";
  	 if(prec2>0){
  		pattern=pattern+".";
  		int a=0;
  		while(a<prec2){
  			pattern=pattern+"0";
    		a++;	
  		}
  	}
  	DecimalFormat decFormat = new DecimalFormat(pattern);
  	decFormat.setParseBigDecimal(islong);
  	final DecimalFormatSymbols symbols = decFormat.getDecimalFormatSymbols();
  	// The point is forced so that the output does not follow the default locale's decimal
  	// separator.
  	symbols.setDecimalSeparator('.');
  	decFormat.setDecimalFormatSymbols(symbols);
  	String text=decFormat.format(r);
  	// A result ending in ".0", such as 2.0 with prec2 1, is cut down to "2".
  	if(text.endsWith(".0")){
  		text=text.replace(".0", "");	
  	}
  	dest.setLength(0);
  	dest.append(text);
	  
  }
  /**
   * RealToStr returning the text. Without decimals (prec2 below 0) the value is written as Pascal
   * Str(r:prec1) writes it: scientific notation with a four-digit exponent, right-aligned in
   * prec1 characters, e.g. " 1.00000000E-0013" for 1E-13 and prec1 17.
   */
  public static String doubleToStrWithPrecs(double r, int prec1, int prec2, boolean islong){
	  if(prec2<0){
		  // prec1 17 gives 8 digits after the point, and the digit count never drops below 1.
		  String text=String.format(Locale.ENGLISH, "%." + Math.max(prec1 - 9, 1) + "E", r);
		  int e=text.indexOf('E');
		  int exponent=Integer.parseInt(text.substring(e + 1));
		  // %E writes the exponent with a sign and two or more digits. It is rebuilt here as a
		  // sign and four zero-padded digits, so E-13 becomes E-0013.
		  text=text.substring(0, e + 1) + (exponent < 0 ? '-' : '+') + String.format("%04d", Math.abs(exponent));
		  while(text.length()<prec1){
			  text=" "+text;
		  }
		  return text;
	  }
	  StringBuffer dest=new StringBuffer();
	  RealToStr(r, dest, prec1, prec2, islong);
	  return dest.toString();
  }
  public static char UpCase(char ch){
	  return Character.toUpperCase(ch);
  }
  
  
  /**
   * Fills every slot of a reference array in place and returns the array. Nested arrays are
   * recursed into, enum slots get the first constant, and other slots get a new instance from the
   * no-argument constructor. The array must not be a primitive array, and nested arrays must
   * already be allocated. A component class that cannot be instantiated raises RuntimeException.
   */
  public static Object InitArray(Object array) {
		Class<?> componentType = array.getClass().getComponentType();
		Object[] arr = (Object[]) array;
		final int length = arr.length;
		for (int i = 0; i < length; ++i) {
			if (componentType.isArray()) {
				InitArray(arr[i]);
			} else if (componentType.isEnum()) {
				arr[i] = componentType.getEnumConstants()[0];
			} else {
				try {
					arr[i] = componentType.newInstance();
				} catch (InstantiationException e) {
					throw new RuntimeException("Array component not created because of InstantiationException");
				} catch (IllegalAccessException e) {
					throw new RuntimeException("Array component not created because of IllegalAccessException");
				}
			}
		}
		return array;
	}
  static boolean SYSTEM_loaded = false;
  static Object args;
  
  /**
   * Entry point that only runs initializeModule; args is ignored.
   */
  public static void main(String[] args) {
		 initializeModule();
		  }

  /**
   * The flag makes the reset run only once; later calls return at once.
   */
  public static void initializeModule() {
		 if (SYSTEM_loaded) return;
		    SYSTEM_loaded = true;
		    InOutRes=0;
		  }
  
  /**
   * Clears InOutRes again.
   */
  static void classFinalize() throws Throwable {
	    InOutRes=0;
	}  
}
