/*
 * Holds one macro-expression value as a string, a big integer or a double, and FCurValueType says
 * which of the three fields is current. Each setter switches the tag and stores only its own
 * field, leaving the others unchanged. Each getter converts from the current form when it is
 * called. getValue_roundToBigInt is the one getter that can change the stored form, by turning a
 * real-looking string into a double. _clone goes through _copy, so the copy shares the same String
 * and BigInteger references, which are immutable.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;

//Values for TExprType:
public class TExprValue extends TObject {
	
	private static enum TExprValueType { 
		evtNONE, 
		evtSTRING,  //string not necessary a constant string (the flag from TExprType decide )  
		evtBIGINT,  //big integer 
		evtREAL     //floating point - real   
	}
	
	/**
	 * Stays evtNONE until a setter runs, so on a default-constructed value every getter hits its
	 * assertion branch.
	 */
	private TExprValueType FCurValueType = TExprValueType.evtNONE;
	private String fValue_Str = null;
	private BigInteger fValue_BigInt = null;
	private double     fValue_Real; 
	
	public void _init() {
		if (_init_called) return;
		super._init();
	}
	public void _copy(TExprValue _origin) {
		FCurValueType = _origin.FCurValueType;
		fValue_Str    = _origin.fValue_Str;
		fValue_BigInt = _origin.fValue_BigInt;
		fValue_Real   = _origin.fValue_Real;
		
	}
	public Object _clone() {
		TExprValue dest = new TExprValue();
		dest._copy(this);
		return dest;
	}
	//=========================================================
	//== constructors:
	public TExprValue() {
		_init();
	}
	public TExprValue(String initVal) {
		_init();
		setValue_Str(initVal);
	}
	public TExprValue(long initVal) {
		_init();
		setValue_BigInt(BigInteger.valueOf(initVal));
	}
	
	//=========================================================
	public String getValue_Str() {
		
		switch (FCurValueType) {
			case evtSTRING: return fValue_Str;
			case evtBIGINT: return fValue_BigInt.toString();
			case evtREAL: return Macros.realToMacroValue(fValue_Real);
			default: { 
				DelphiSystem.Assert(false, "TExprValue.getValue_Str - unsupported CurValueType"); 
				return "";
			}
		}
	}
	
	public int getValue_Int() {
		
		switch (FCurValueType) {
			case evtSTRING: return SysUtilsReplacement.strToInt(fValue_Str);
			// intValue keeps only the low 32 bits, so a value outside the int range wraps rather
			// than failing.
			case evtBIGINT: return fValue_BigInt.intValue();
			case evtREAL: { 
				// A fractional part above 1e-12 in magnitude counts as non-integer: 3.0 returns 3,
				// while 3.5 throws.
				if (Math.abs(SYSTEM.Frac(fValue_Real)) > 0.000000000001) throw ExceptionDelphi.Create("Not an integer");
				return (int)SYSTEM.Round(fValue_Real);
			}
			default: { 
				DelphiSystem.Assert(false, "TExprValue.getValue_Str - unsupported CurValueType"); 
				return 0;
			}
		}
	}
	
	public BigInteger getValue_BigInt() {
		
		switch (FCurValueType) {
			case evtSTRING: {
				// Blank or whitespace-only text is rejected here with a readable message before
				// strToBigInt sees it.
				if (fValue_Str.trim().isEmpty()) throw new NumberFormatException("Invalid/missing argument for macro-expression, " +
					"empty string cannot be converted to integer number");
				return SysUtilsReplacement.strToBigInt(fValue_Str);
			}
			case evtBIGINT: {
				return fValue_BigInt;
			}
			case evtREAL: { 
				if (Math.abs(SYSTEM.Frac(fValue_Real)) > 0.000000000001) throw ExceptionDelphi.Create("Not an integer");
				return SYSTEM.round(fValue_Real);
			}
			default: { 
				DelphiSystem.Assert(false, "TExprValue.getValue_Str - unsupported CurValueType"); 
				return BigInteger.ZERO;
			}
		}
	}

	public BigInteger getValue_roundToBigInt(/*IN OUT*/StringBuffer errMsg) {
		
		switch (FCurValueType) {
			case evtSTRING: {
				// Only a string that isReal flags (one containing '.', 'e' or 'E') is reparsed.
				// For example, "2.5" is stored as the double 2.5, the tag becomes evtREAL, and the
				// recursive call takes the evtREAL branch; later calls then skip the parse.
				if (!isReal()) return SysUtilsReplacement.strToBigInt(fValue_Str);
				fValue_Real = SysUtilsReplacement.strToFloat(fValue_Str);
				FCurValueType = TExprValueType.evtREAL;
				return getValue_roundToBigInt(errMsg);
			}
			case evtBIGINT: return fValue_BigInt;
			case evtREAL: { 
				// Unlike getValue_BigInt, this does not throw for a fraction. It appends a message
				// only when errMsg is non-null and still returns the rounded value, so the caller
				// must check errMsg.
				if (Math.abs(SYSTEM.Frac(fValue_Real)) > 0.000000000001 && errMsg!=null) 
					errMsg.append("Integer number expected for integer operation, " +
					"but real number passed as a parameter");
				return SYSTEM.round(fValue_Real);
			}
			default: { 
				DelphiSystem.Assert(false, "getValue_roundToBigInt - unsupported CurValueType"); 
				return BigInteger.ZERO;
			}
		}
	}

	public double getValue_Real() {
		
		switch (FCurValueType) {
			case evtSTRING: {
				return SysUtilsReplacement.strToFloat(fValue_Str);
			}
			case evtBIGINT: {
				return fValue_BigInt.doubleValue();
			}
			case evtREAL: { 
				return fValue_Real;
			}
			default: { 
				DelphiSystem.Assert(false, "TExprValue.getValue_Real - unsupported CurValueType"); 
				return 0.0;
			}
		}
	}
	
	public void setValue_Str(String Value) {
		FCurValueType = TExprValueType.evtSTRING;
		fValue_Str = Value;
	}
	
	public void setValue_BigInt(BigInteger value) {
		FCurValueType = TExprValueType.evtBIGINT;
		fValue_BigInt = value;
	}
	
	public void setValue_Real(double Value) {
		FCurValueType = TExprValueType.evtREAL;
		fValue_Real = Value;
	}
	
	public boolean isReal() {
		
		switch (FCurValueType) {
			case evtSTRING: {
				// Only the characters are checked, not whether the text parses: "1e3" and "4.0"
				// count as real, while "42" does not.
				if (fValue_Str.indexOf('.') >= 0) return true;
				if (fValue_Str.indexOf('e') >= 0) return true;
				if (fValue_Str.indexOf('E') >= 0) return true;
				return false;
			}
			case evtBIGINT: {
				return false;
			}
			case evtREAL: {
				return true;
			}
			default: return false;
		}
	}
	
	
}
