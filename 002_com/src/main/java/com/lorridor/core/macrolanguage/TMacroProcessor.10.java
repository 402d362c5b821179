package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.registersview.TRegBitsMasks;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

import java.math.BigInteger;
import java.util.Comparator;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TMacroProcessor extends TObject 
						implements Comparator<IRegisterConfigSequence.IRegisterModification> {
	private TPE_Sts peSts;
	public TStringList FSource, currentOutput;
	private int lineNum, numProcessedLines;
	public TMacroProcParam F_MPP;
	public TCompnt comp;

	/**
	 * Recursive-descent evaluator on 1-based positions: PPos.val points at
	 * Line.charAt(PPos.val-1), so PPos.val = length+1 means end of line. Priorities 1..7 are
	 * operator levels, and anything above 7 parses one operand.
	 */
	public boolean binarniVyraz(String Line, SYSTEM_PLONGINT PPos, TExprValue RetValue, int PrioritaOperatoru) {
		boolean Result = false;

		StringBuffer Expr2 = new StringBuffer(); 
		String SignStr = "";
		char OperatorC = 0;		/* bajt */ 
		int Ind = 0;		// pomocna promenna, integer
		double RVal = 0, RTmp = 0;
		TExprValue ScndOperand = null;
		Macros.TMP_Operator OperatorEnum;
		boolean tmpSuccess = false;


		// A position of length+1 is still allowed here, because each branch does its own end
		// check.
		if (PPos.val > Line.length() ) {
			criticalError("Incorrect expression");
			return Result;
		}

		try {
		if (PrioritaOperatoru > 7) {		// jedna se o nejjednodussi vyraz ve formatu: Konstanta; (identifikator); (funkce) - casti vrcholu stromu!
			PPos.val = skipBlanks(Line, PPos.val);
			if (Line.charAt(PPos.val-1) == '(') {
				PPos.val++;
				// Inside brackets parsing restarts at priority 1. The loop below stops at ')'
				// without consuming it, so the bracket is consumed here.
				Result = binarniVyraz(Line, PPos, RetValue, 1);
				if (!Result) return Result;
				if ( ( PPos.val <= Line.length()) && (Line.charAt(PPos.val-1) == ')') ) {
					PPos.val++;
					return Result;
				} else {
					criticalError("Incorrect expression, right bracket not found");
					return Result;
				}
			} else {

				// Only one leading '-' is taken as a sign. It is kept as text and prefixed to the
				// token in setValue_Str.
				if (Line.charAt(PPos.val-1) == '-') {
					SignStr = "-";
					PPos.val++;
				} else {
					SignStr = "";
				}
				// v podstate jdu do hloubky, probereme kladne, pripadne zmeneme na zaporne
				Expr2.setLength(0);
				Expr2.append(getParam(Line, PPos, 294));
				if (Expr2.length() == 0) {
					criticalError("Incorrect expression");
					return Result;
				}

				// A macro reference, with an optional "(...)" argument, is expanded in place by
				// macroLine. An empty expansion only warns, and the value becomes the bare sign
				// string.
				if (Expr2.charAt(0) == '%') {	/* only 1st! */
					if ( (PPos.val < Line.length()) && (Line.charAt(PPos.val-1) == '(') ) {
						PPos.val++;
						Expr2.append('(');
						Expr2.append(getParam(Line, PPos, 16));
					}
					
					String macro = Expr2.toString();
					macroLine(Expr2);
					if (Expr2.length() == 0) {
						importantWarning_Internal("Expression argument " + macro + 
								" is empty string");
					}
					
				} else if (Expr2.length() > 0
							&& Character.toUpperCase(Expr2.charAt(Expr2.length()-1)) == 'E'
							&& Character.isDigit(Expr2.charAt(0))
							&& PPos.val < Line.length()
							&& (Line.charAt(PPos.val-1) == '+' || Line.charAt(PPos.val-1) == '-')) {
					// 1.4e+06
					Expr2.append(Line.charAt(PPos.val-1));
					// The token ended just before the sign, so "1.4e" plus "+" plus "06" is
					// rejoined into one literal instead of being parsed as an addition.
					PPos.val++;
					Expr2.append(getParam(Line, PPos, 1));
				
				}
				RetValue.setValue_Str(SignStr+Expr2);
				Result = true;
			}


		} else {	// (PrioritaOperatoru > maxPriority)
				// v podstate jdu do hloubky, probereme vetsi cislo priority (ve stromu)

			Result = binarniVyraz(Line, PPos, RetValue, PrioritaOperatoru+1);
			if (!Result) return Result;
			OperatorEnum = Macros.TMP_Operator.opScitani;

			while (true) {
				PPos.val = skipBlanks(Line, PPos.val);
				if (PPos.val > Line.length()) {
					criticalError("Incorrect expression, operator or \")\" not found");
					return Result;
				}
				OperatorC = Line.charAt(PPos.val-1);	/* operator */
				// The closing bracket is left for the bracket branch of the caller to consume.
				if (OperatorC == ')') return Result;	/* ochranna podminka */
				switch (OperatorC) {
					case '*': OperatorEnum = Macros.TMP_Operator.opNasobeni;	break;
					// ':' and '%' are both modulo. '%' is reported only in CDE debug mode.
					case ':': OperatorEnum = Macros.TMP_Operator.op_Modulo;	break;
					case '%':
						OperatorEnum = Macros.TMP_Operator.op_Modulo;	
						if (PEDebug.isCDEdebug()) addIntError_CDE(
								"{{DEVELOPMENT}} Binary operator \"%\" is no more supported, please replace by \":\"");
						break;
					case '/': OperatorEnum = Macros.TMP_Operator.opDeleni;		break;
					case '\\':OperatorEnum = Macros.TMP_Operator.opCelociselneDeleni;	break;
					case '+': OperatorEnum = Macros.TMP_Operator.opScitani;		break;
					case '-': OperatorEnum = Macros.TMP_Operator.opOdecitani;	break;
					case '<': OperatorEnum = Macros.TMP_Operator.opBitovyPosunVlevo;	break;
					case '>': OperatorEnum = Macros.TMP_Operator.opBitovyPosunVpravo;	break;
					case '&': OperatorEnum = Macros.TMP_Operator.opBitoveAnd;	break;
					case '~': OperatorEnum = Macros.TMP_Operator.opBitoveXor;	break;
					case '|': OperatorEnum = Macros.TMP_Operator.opBitoveOr;	break;
					case '^': OperatorEnum = Macros.TMP_Operator.opMocnina;		break;
					default: criticalError("Incorrect operator");	return false;
				}

				// An operator of another level ends this level with PPos still on it, so the
				// caller at that level takes it. Since the left operand is parsed one level
				// higher, one level associates left to right: 8-3-2 gives (8-3)-2 = 3.
				if (Macros.OPERATORS_PRIORITY[OperatorEnum.ordinal()] != PrioritaOperatoru)
				{
					return Result;
				}

				PPos.val++;
				// '<' and '<<' (and '>' and '>>') are the same shift. The doubled char is just
				// skipped.
				if ( ((OperatorC == '>') || (OperatorC == '<'))
						&& (PPos.val < Line.length()) 
						&& (Line.charAt(PPos.val-1) == OperatorC) ) {	// test na >> ci <<
					PPos.val++;
				}

				if (PPos.val > Line.length()) {
					criticalError("Incorrect expression");
					return false;
				}
				ScndOperand = new TExprValue();
				try {
					// If the right operand fails, the operator is not applied, RetValue keeps the
					// left value, and the loop continues from wherever PPos was left.
					tmpSuccess = binarniVyraz(Line, PPos, ScndOperand, PrioritaOperatoru+1);
					if (!tmpSuccess) {
						continue;
					}
					
					switch (OperatorEnum) {	// provedu operaci (osetruju chybu deleni a pod.)
						case opScitani:
							// Exact BigInteger arithmetic is used unless either operand is real,
							// in which case double arithmetic is used.
							if (!(RetValue.isReal() || ScndOperand.isReal()))
								RetValue.setValue_BigInt(RetValue.getValue_BigInt().add(ScndOperand.getValue_BigInt()));
							else RetValue.setValue_Real(RetValue.getValue_Real() + ScndOperand.getValue_Real());
							break;
						
						case opOdecitani:
							if (!(RetValue.isReal() || ScndOperand.isReal()))
								RetValue.setValue_BigInt(RetValue.getValue_BigInt().subtract(ScndOperand.getValue_BigInt()));
							else RetValue.setValue_Real(RetValue.getValue_Real() - ScndOperand.getValue_Real());
							break;
						
						case opNasobeni:
							if (!(RetValue.isReal() || ScndOperand.isReal()))
								RetValue.setValue_BigInt(RetValue.getValue_BigInt().multiply(ScndOperand.getValue_BigInt()));
							else RetValue.setValue_Real(RetValue.getValue_Real() * ScndOperand.getValue_Real());
							break;
							
						case opBitovyPosunVpravo:
							// A negative count is folded into 0..31: -3 becomes (-3+32)&31 = 29,
							// and -33 becomes 31. Positive counts are not limited.
							if (ScndOperand.getValue_BigInt().compareTo(BigInteger.ZERO) < 0) {
								Utils_Console.logConsole_CDE("Right operand for shift operations must be positive value");
								// wrap into 0..31
								ScndOperand.setValue_BigInt(ScndOperand.getValue_BigInt()
										.add(BigInteger.valueOf(32L)).and(BigInteger.valueOf(31L)));
							}

							RetValue.setValue_BigInt(RetValue.getValue_BigInt().shiftRight(
									ScndOperand.getValue_Int()) );
							break;
							
						case opBitovyPosunVlevo:
							if (ScndOperand.getValue_BigInt().compareTo(BigInteger.ZERO) < 0) {
								Utils_Console.logConsole_CDE("Right operand for shift operations must be positive value");
								// wrap into 0..31
								ScndOperand.setValue_BigInt(ScndOperand.getValue_BigInt()
										.add(BigInteger.valueOf(32L)).and(BigInteger.valueOf(31L)));
							}		
							RetValue.setValue_BigInt(RetValue.getValue_BigInt().shiftLeft(
									ScndOperand.getValue_Int()) );
							break;
							
						case opBitoveAnd:
							RetValue.setValue_BigInt(RetValue.getValue_BigInt().and(ScndOperand.getValue_BigInt()) );
							break;
							
						case opBitoveXor:
							RetValue.setValue_BigInt(RetValue.getValue_BigInt().xor(ScndOperand.getValue_BigInt()) );
							break;
							
						case opBitoveOr:
							RetValue.setValue_BigInt(RetValue.getValue_BigInt().or(ScndOperand.getValue_BigInt()) );
							break;
						
						case opCelociselneDeleni:
							// BigInteger.divide truncates toward zero. A zero divisor throws, and
							// the catch below reports it.
							RetValue.setValue_BigInt(RetValue.getValue_BigInt().divide(ScndOperand.getValue_BigInt()) );
							break;
							
						case op_Modulo:
							// BigInteger.mod always returns a non-negative result (-7:3 gives 2)
							// and throws for a zero or negative modulus.
							RetValue.setValue_BigInt(RetValue.getValue_BigInt().mod(ScndOperand.getValue_BigInt()));
							break;
							
						case opDeleni:
							// '/' is always real division. Divisors within 1e-12 of zero are
							// rejected, and the left operand is kept.
							if (Math.abs(ScndOperand.getValue_Real()) < (1E-12)) {
								criticalError("Division by zero");
								break;
							}
							RetValue.setValue_Real(RetValue.getValue_Real() / ScndOperand.getValue_Real());
							break;
							
						case opMocnina:
							// The exponent is used as an int, and the power is built by repeated
							// multiplication with a real result. Exponent 0 gives 1, and 2^3 gives
							// 8.0.
							Ind = ScndOperand.getValue_Int();
							if (Ind != 0) {
								RVal = RetValue.getValue_Real();
								RTmp = RVal;
								while (Ind > 1) {
									RVal *= RTmp;
									Ind--;
								}
							} else {
								RVal = 1;
							}
							RetValue.setValue_Real(RVal);
							break;
							
						default: criticalError("Unknown operator in expression"); break;
					} // case
				} finally {
					// This runs on continue and on exceptions too, so every right operand is
					// released.
					ScndOperand.Destroy();
				}	
			} // while
		} // if PrioritaOperatoru > max_priorita else
		} catch (Exception E) {
			// Parse and arithmetic exceptions become an expression error with result false.
			criticalError("Incorrect expression, " + E.getLocalizedMessage());
			Result = false;
		}
	return Result;
	}


	/**
	 * Evaluates '(', '!', '&' and '|' with no precedence. Each operator's right side is a
	 * recursive call that consumes the rest of the chain, so "a & b | c" is a & (b | c).
	 */
	public boolean getBoolExpr(StringBuffer Line, SYSTEM_PLONGINT CurPos, 
							char UsedOperator, boolean IgnoreValue) {
		boolean Result = false;
		boolean Bool = false;
		char OperatorCh = ' ';

		CurPos.val = skipBlanks(Line.toString(), CurPos.val);
		if ( (CurPos.val <= Line.length()) && (Line.charAt(CurPos.val-1) == '(') ) {
			CurPos.val++;
			Result = getBoolExpr(Line, CurPos, (char)0, IgnoreValue);
			CurPos.val = skipBlanks(Line.toString(), CurPos.val);
			if ( (CurPos.val > Line.length()) || (Line.charAt(CurPos.val-1) != ')') )	{
				criticalError("Right bracket not found in boolean expression");
			}
			CurPos.val++;
			CurPos.val = skipBlanks(Line.toString(), CurPos.val);
		} else if ( (CurPos.val <= Line.length()) && (Line.charAt(CurPos.val-1) == '!') ) {
			CurPos.val++;
			// The recursive call also consumes any following '&'/'|' chain, so "!a & b" negates (a
			// & b).
			Result = ! getBoolExpr(Line, CurPos, UsedOperator, IgnoreValue);
		} else {
			Result = getSimpleBoolExpr(Line.toString(), CurPos, IgnoreValue);
		}

		while (CurPos.val <= Line.length()) {
			if ( SYSTEM.TestBit(Macros.CHARS_AND_OR, Line.charAt(CurPos.val-1), 256) ) {
				OperatorCh = Line.charAt(CurPos.val-1);
				// Runs of one operator char collapse, so "&&" equals "&".
				while ( ((CurPos.val <= Line.length())) && (Line.charAt(CurPos.val-1) == OperatorCh) ) {
					CurPos.val++;
				}
				CurPos.val = skipBlanks(Line.toString(), CurPos.val);
				// An operator at end of line continues the expression on the next FSource line.
				// The caller's buffer is overwritten and lineNum is advanced.
				if (CurPos.val > Line.length()) {
					// expression continues on the next source line
					lineNum++;
					numProcessedLines++;
					CurPos.val = 1;
					if (lineNum >= FSource.count()) {
						criticalError("EOF not expected, inside bool expr");
						return Result;
					}				
					Line.setLength(0);
					Line.append(FSource.get(lineNum));
				}		
				// Once the result is decided, the remaining operands are still parsed but with
				// IgnoreValue set.
				if ( ((OperatorCh == '&') && !Result) || ((OperatorCh == '|') && Result) ) {
					IgnoreValue = true;
				}
				Bool = getBoolExpr(Line, CurPos, OperatorCh, IgnoreValue);
				if (OperatorCh == '&') {
					if ( !Bool ) Result = false;
				} else {
					if ( Bool ) Result = true;
				}
			}	else if ( (Line.charAt(CurPos.val-1) != ')') && !"%-".equals(SYSTEM.Copy(Line, CurPos.val, 2)) ) {
				criticalError("Unexpected char in bool expresion:" + SYSTEM.Copy(Line, CurPos.val, 64) );
				
				break;
			} else break;	// konec cyklu!
		} 

		return Result;
	}

	/*! 
	 * Global symbols may be defined unless a component is processed in a testing mode
	 * other than ctNONE, ctRGI or ctTS2 and AllowDefineGlobalSymbols is not set.
	 */
	public boolean canDefineGlobalSymbols() {
		if ((comp != null) && (  (peSts.CompTesting != PEtypes.TCompTesting.ctNONE)
								 && (peSts.CompTesting != PEtypes.TCompTesting.ctRGI)
								 && (peSts.CompTesting != PEtypes.TCompTesting.ctTS2))
										   && !F_MPP.AllowDefineGlobalSymbols) {
			return false;
		} else return true;
	}
	
	/*!
	 * Merges the requested set/clear masks into the register entry "regName=clrMask&setMask"
	 * of currentOutput, or appends a new entry when the register is not listed yet.
	 */	
	void macroCmd_processRegisterInitValue( Macros.TSetRegOperation srOperation, 
											String regName, 
											TRegBitsMasks reqMasks ) {
		// Only a warning: the masks are still merged.
		if ( (F_MPP == null) || 
			 (currentOutput != F_MPP.Implment))
		{
			importantWarning_CDE("Affected register is ignored, as the modification is outside %IMPLEMETATION part");
		} 

		// Entries have the form "name=clrMask&setMask".
		final int OutValueInd = currentOutput.indexOfName(regName);
		if ( OutValueInd >= 0) {
			final String Val = currentOutput.getValue(OutValueInd);
			final TRegBitsMasks oldMasks = PrphInspUtils.getRegValueRgiModifications(Val);
			TRegBitsMasks newMasks = new TRegBitsMasks();
			// For srSET_CLR, requested bits override the old ones. With old clr=0x0F, set=0x30 and
			// requested clr=0x10, set=0x01, the result is set=0x21 and clr=0x1E.
			newMasks.clrMask = oldMasks.clrMask.or(reqMasks.clrMask);
			if (srOperation == Macros.TSetRegOperation.srSET_CLR) {
				newMasks.setMask = (oldMasks.setMask.and(reqMasks.clrMask.not())).or(reqMasks.setMask);
				newMasks.clrMask = newMasks.clrMask.and(reqMasks.setMask.not());
			} else {
				// Otherwise the clear mask is replaced by the request, and old set bits survive
				// unless requested cleared.
				newMasks.clrMask = reqMasks.clrMask;
				newMasks.setMask = reqMasks.setMask.or((oldMasks.setMask.and(reqMasks.clrMask.not())));
			}

			// A request that both sets and clears a bit leaves the entry unchanged, and this is
			// reported only in CDE debug mode.
			if (!(reqMasks.clrMask.and(reqMasks.setMask).equals(BigInteger.ZERO))) {
				if (PEDebug.isCDEdebug())
					addIntError_CDE("(RegInit:) Error in initialization masks for register: " 
									+ regName + ", {SET-MASK=" + reqMasks.setMask.toString() 
									+ "} & {CLEAR-MASK=" + reqMasks.clrMask.toString() + "} != 0");
			} else {
				currentOutput.put( OutValueInd, regName + "=" + newMasks.clrMask 
								             			+ "&" + newMasks.setMask ); // put into the same position of the list
			}
		} else {
			currentOutput.add(regName + "=" + reqMasks.clrMask + "&" + reqMasks.setMask);
		}
	}

}
