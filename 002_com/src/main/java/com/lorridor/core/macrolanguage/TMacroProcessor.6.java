package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.TChgDependency;
import com.lorridor.core.shared.RefBigInteger;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import java.math.BigInteger;
import java.util.Comparator;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * 
 * The TMacroProcessor is designed for making macros substitutions
 * in project text files.
 * 
 */
public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification> {

	/**
	 * Supplies the fallback target CPU, the test mode and the project that receives change
	 * dependencies.
	 */
	private TPE_Sts peSts;

	/**
	 * Its ExecutingScriptType decides, together with peSts.CompTesting, whether change
	 * dependencies are recorded.
	 */
	public TMacroProcParam F_MPP;

	/**
	 * The component being processed. When it is a TCpu it serves as the target CPU.
	 */
	public TCompnt comp;

	/**
	 * Definitions searched by _findDefName for the current register values read by the USRSETREG
	 * functions.
	 */
	public TMP_Bindings PrgDefines;

	/**
	 * Expands one built-in function call whose name is in Symb. On entry SymbEnd is the 1-based
	 * position just after the name, at the opening bracket. On a normal return SymbEnd is past the
	 * closing bracket and Symb holds the result text, or '?' or empty when no value can be found.
	 * Par, Par2 and SymbVal are overwritten as scratch buffers, and ParPos is only a local cursor.
	 * After an early return from a criticalError, Symb and SymbEnd are left mid-parse.
	 */
	private void analyzePrefixedFunctions(StringBuffer Symb, String Line, int ParPos, int SymbLen, SYSTEM_PLONGINT SymbEnd, StringBuffer Par, StringBuffer Par2, StringBuffer SymbVal, boolean PrintableList, boolean GenError) {
		TCompPred locComp = null;
		TCompPred InComp = null;
		TInspItem tmpInspItem = null;
		BigInteger regMask = BigInteger.ZERO;
		int CpuDbGetRegInfoType = 0;
		TMemoryDef MemMap = null;
		TMemoryDef AMemMap = null;
		BigInteger MemAddr = BigInteger.ZERO;
		TCpuLookup CpuLookup = new TCpuLookup();
		TCpu Tgt_Cpu = null;
		TStringList Fam = null;
		boolean _IsClkSrc = false;

		boolean GetName = false;
		int _Ik = 0;
		double RVal = 0.0;
		byte Cnt = 0;

		if (Symb.toString().startsWith("USRSETREG_")){
			// USERREG. functions -------------------------------------------
			// check comp and target CPU
			if (comp != null && comp instanceof TCpu) {
				// comp takes precedence over peSts.TgtCpu when comp is itself a CPU. Without any
				// target CPU, results fall back to '?', empty, 0 or -1.
				Tgt_Cpu = (TCpu) comp;
			} else {
				Tgt_Cpu = peSts.TgtCpu;
			}

			if ("USRSETREG_get_reg_bits_val".contentEquals(Symb)) {
				ParPos = SymbEnd.val + 1;
				// skip blanks at the begin of line
				ParPos = skipBlanks(Line, ParPos);
				SymbEnd.val = ParPos;
				// The scan stops at the first ',' or ')'. The raw argument text therefore cannot
				// contain either character, because macroLine expands it only after it has been
				// cut out.
				while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ',' && Line.charAt(SymbEnd.val - 1) != ')') {
					SymbEnd.val++;
				}
				if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ',') {
					criticalError("Error in %USRSETREG parameter, \",\" not found");
					return;
				}
				// get & resolve parameter
				Symb.setLength(0);
				// SYSTEM.Copy uses the same 1-based positions as the scan, so this takes the text
				// from ParPos up to the terminator.
				Symb.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
				macroLine(Symb);
				String trimmedSymb = SysUtils.Trim(Symb.toString());
				Symb.setLength(0);
				Symb.append(trimmedSymb);
				ParPos = SymbEnd.val + 1;
				// skip blanks at the begin of line
				ParPos = skipBlanks(Line, ParPos);
				SymbEnd.val = ParPos;
				while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ','
						&& Line.charAt(SymbEnd.val - 1) != ')') {
					SymbEnd.val++;
				}
				// Either terminator is accepted here, because ')' ends a call that has only two
				// parameters.
				if (SymbEnd.val > Line.length() || !SYSTEM.TestBit(Macros.CHARS_COMMA_RIGHTBRCKT, Line.charAt(SymbEnd.val - 1), 256)) {
					criticalError("Error in %USRSETREG parameter, \",\" not found");
					return;
				}
				// get & resolve first bit parameter
				Par.setLength(0);
				Par.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
				macroLine(Par);
				String trimmedPar = SysUtils.Trim(Par.toString());
				Par.setLength(0);
				Par.append(trimmedPar);
				// With only two parameters the second one is both the first and the last bit, so a
				// single bit is read.
				if (Line.charAt(SymbEnd.val - 1) == ')') {
					Par2.setLength(0);
					Par2.append(Par);
				} else {
					ParPos = SymbEnd.val + 1;
					// skip blanks at the begin of line
					ParPos = skipBlanks(Line, ParPos);
					SymbEnd.val = ParPos;
					while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ')') {
						SymbEnd.val++;
					}
					if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ')') {
						criticalError("Error in %USRSETREG parameter, \")\" not found");
						return;
					}
					// get & resolve last bit parameter
					Par2.setLength(0);
					Par2.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
					macroLine(Par2);
					String trimmedPar2 = SysUtils.Trim(Par2.toString());
					Par2.setLength(0);
					Par2.append(trimmedPar2);
				}
				if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ')') {
					criticalError("Error in parameter, ) not found");
				}
				// now variable Symb contains register name, Par contains first bit, Par2 last bit
				SymbEnd.val++;
				if (Tgt_Cpu != null) {
					SymbVal.setLength(0);
					// Code 16 asks for the bit offset. An empty reply means the register or bit is
					// unknown to the CPU database.
					SymbVal.append(Tgt_Cpu.getRegisterBitsInfo(Symb.toString(), Par.toString(), 0, 16));
					if (SymbVal.length() == 0) {
						criticalError("Unknown register/bit name: " + Symb + "/" + Par);
					} else {
						Par.setLength(0);
						Par.append(SymbVal);
						SymbVal.setLength(0);
						SymbVal.append(Tgt_Cpu.getRegisterBitsInfo(Symb.toString(), Par2.toString(), 0, 16));
						if (SymbVal.length() == 0) {
							criticalError("Unknown register/bit name: " + Symb + "/" + Par2);
							Symb.setLength(0);
							Symb.append('?');
						} else {
							Par2.setLength(0);
							Par2.append(SymbVal);
							// Symb = register name, Par = first bit, Par2 = last bit
							String foundSymbVal = _findDefName(Symb.toString(), true, PrgDefines);
							// Par and Par2 now hold bit offsets rather than names, so this
							// compares positions. It runs after both lookups, so an unknown name
							// is reported before a reversed range.
							if (SysUtils.StrToInt(Par.toString()) > SysUtils.StrToInt(Par2.toString())) {
								criticalError("USRSETREG - First bit must be the lower one!");
								Symb.setLength(0);
								Symb.append('?');
							} else {
								if (foundSymbVal != null) { // If found
									SymbVal.setLength(0);
									SymbVal.append(foundSymbVal);
									// With '?' present, the stored value is a binary string with
									// bit 0 last, so bits First..Last are the Last+1-First
									// characters starting at position Length-Last. For "????1010"
									// with First=1 and Last=3 this copies positions 5..7, "101",
									// giving 5.
									if (1 + SymbVal.indexOf("?") > 0) {
										// selected field contains at least one bit unknown, take only one selected field
										String symbValPart = SYSTEM.Copy(SymbVal, SymbVal.length() - SysUtils.StrToInt(Par2.toString()),
												SysUtils.StrToInt(Par2.toString()) + 1 - SysUtils.StrToInt(Par.toString()));
										SymbVal.setLength(0);
										SymbVal.append(symbValPart);
										if (1 + SymbVal.indexOf("?") > 0) {
											Symb.setLength(0);
											Symb.append('?');
										} else {
											String converted;
											converted = String.valueOf(Utils_Convert.strToInt_Radix(SymbVal.toString(), Types.TIntgBase.radix2));
											Symb.setLength(0);
											Symb.append(converted);
										}
									} else {
										// take whole value for selected field
										Symb.setLength(0);
										// A fully known value is parsed as a number, shifted right
										// by First and masked to Last+1-First bits. For 180
										// (10110100) with First=2 and Last=4 this gives 45 & 7 =
										// 5.
										Symb.append(SysUtilsReplacement.strToInt64(SymbVal.toString()) >>> SysUtils.StrToInt(Par.toString())
												& Utils.getBitsMask((short) (SysUtils.StrToInt(Par2.toString()) + 1 - SysUtils.StrToInt(Par.toString()))));
									}
								} else {
									criticalError("Unknown register value: " + Symb);
									Symb.setLength(0);
									Symb.append('?');
								}
							}
						}
					}
				} else {
					Symb.setLength(0);
					Symb.append('?');
				}
			} else if ("USRSETREG_get_reg_bits_msk".contentEquals(Symb)) {
				ParPos = SymbEnd.val + 1;
				// skip blanks at the begin of line
				ParPos = skipBlanks(Line, ParPos);
				SymbEnd.val = ParPos;
				while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ','
						&& Line.charAt(SymbEnd.val - 1) != ')') {
					SymbEnd.val++;
				}
				if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ',') {
					criticalError("Error in %USRSETREG parameter, \",\" not found");
					return;
				}
				// get & resolve parameter
				Symb.setLength(0);
				Symb.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
				macroLine(Symb);
				String trimmedSymb = SysUtils.Trim(Symb.toString());
				Symb.setLength(0);
				Symb.append(trimmedSymb);
				ParPos = SymbEnd.val + 1;
				// skip blanks at the begin of line
				ParPos = skipBlanks(Line, ParPos);
				SymbEnd.val = ParPos;
				while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ','
						&& Line.charAt(SymbEnd.val - 1) != ')') {
					SymbEnd.val++;
				}
				if (SymbEnd.val > Line.length() || !SYSTEM.TestBit(Macros.CHARS_COMMA_RIGHTBRCKT, Line.charAt(SymbEnd.val - 1), 256)) {
					criticalError("Error in %USRSETREG parameter, \",\" not found");
					return;
				}
				// get & resolve bit map parameter
				Par.setLength(0);
				Par.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
				macroLine(Par);
				String trimmedPar = SysUtils.Trim(Par.toString());
				Par.setLength(0);
				Par.append(trimmedPar);
				// Without a third parameter the default is '?', so unknown bits stay unknown.
				if (Line.charAt(SymbEnd.val - 1) == ')') {
					Par2.setLength(0);
					Par2.append('?');
				} else {
					ParPos = SymbEnd.val + 1;
					// skip blanks at the begin of line
					ParPos = skipBlanks(Line, ParPos);
					SymbEnd.val = ParPos;
					while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ')') {
						SymbEnd.val++;
					}
					// get & resolve default bit value parameter
					Par2.setLength(0);
					Par2.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
					macroLine(Par2);
					String trimmedPar2 = SysUtils.Trim(Par2.toString());
					Par2.setLength(0);
					Par2.append(trimmedPar2);
					// The optional third parameter must be a single character from the set the
					// error text names.
					if (Par2.length() != 1
							|| !SYSTEM.TestBit(Macros.CHARS_ZERO_ONE_QUESTIONMARK, Par2.charAt(0), 256)) {
						criticalError("Error in %USRSETREG parameter, default bit value must be 0, 1 or ?");
						return;
					}
				}
				if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ')') {
					criticalError("Error in parameter, ) not found");
				}
				// now variable Symb contains register name, Par contains bit map, Par2 default bit value
			SymbEnd.val++;
			// In CDE debug mode the mask is parsed strictly. Otherwise an unparsable mask becomes
			// zero, which clears every bit of the result.
			if (PEDebug.isCDEdebug()) {
				regMask = SysUtilsReplacement.strToBigInt(Par.toString());
			} else {
				regMask = SysUtilsReplacement.strToBigIntDef(Par.toString(), BigInteger.ZERO);
			}
			// Symb = register name, Par = bit map
			String foundSymbVal = _findDefName(Symb.toString(), true, PrgDefines);
			if (foundSymbVal != null) {
				// If found
				SymbVal.setLength(0);
				SymbVal.append(foundSymbVal);
				// Filling the unknown bits with the default turns the binary string into a decimal
				// number without '?'. Control then falls through to the whole-value branch below,
				// which applies the mask.
				if (!"?".contentEquals(Par2) && SymbVal.indexOf("?") >= 0) {
					// default has been defined and register value has not been yet set
					String binValue = Utils.binToBigInt(Utils_Text.replaceChar(SymbVal.toString(), '?', Par2.charAt(0))).toString();
					SymbVal.setLength(0);
					SymbVal.append(binValue);
				}
				if (SymbVal.indexOf("?") >= 0) {
					// register value for some bits is not yet defined
					for (int Ind = 0; Ind < SymbVal.length(); Ind++) {
						// Bit Ind is the character Ind places from the right end. Every bit
						// outside the mask is forced to '0', so only masked bits can leave the
						// result unknown. For example, "?10?" with mask 6 becomes "0100", which is
						// 4.
						if (!(regMask.testBit(Ind))) {
							SymbVal.setCharAt(SymbVal.length() - Ind - 1, '0');
						}
					}
					if (1 + SymbVal.indexOf("?") > 0) {
						// at least one masked bit is still unknown
						Symb.setLength(0);
						Symb.append('?');
					} else {
						Symb.setLength(0);
						Symb.append(Utils.binToBigInt(SymbVal.toString()).toString());
					}
				} else {
					// take whole value for selected field
					Symb.setLength(0);
					Symb.append(SysUtilsReplacement.strToBigInt(SymbVal.toString()).and(regMask).toString());
					}
				} else {
					criticalError("Unknown register value: " + Symb);
					Symb.setLength(0);
					Symb.append('?');
				}
			}
		} else if (Symb.toString().startsWith("CPUDB_")) {
			// check comp and target CPU
			if (comp != null && comp instanceof TCpu) {
				Tgt_Cpu = (TCpu) comp;
			} else {
				Tgt_Cpu = peSts.TgtCpu;
			}

			if (!"CPUDB_get_register_bit_name".contentEquals(Symb)
					&& !"CPUDB_get_register_bits_name".contentEquals(Symb)
					&& !"CPUDB_get_register_bits_size".contentEquals(Symb)
					&& !"CPUDB_get_register_bits_hint".contentEquals(Symb)
					&& !"CPUDB_get_register_bit_offset".contentEquals(Symb)
					&& !"CPUDB_get_register_bit_mask".contentEquals(Symb)
					&& !"CPUDB_get_register_bits_mask".contentEquals(Symb)
					&& !"CPUDB_get_register_bit_access".contentEquals(Symb)
					&& !"CPUDB_get_register_bit_reset".contentEquals(Symb)
					&& !"CPUDB_get_register_bit_hint".contentEquals(Symb)
					&& !"CPUDB_get_register_width".contentEquals(Symb)
					&& !"CPUDB_get_register_addr".contentEquals(Symb)
					&& !"CPUDB_get_register_addr_offset".contentEquals(Symb)
					&& !"CPUDB_is_write_once_register".contentEquals(Symb)
					&& !"CPUDB_is_register_in_FLASH".contentEquals(Symb)
					&& !"CPUDB_get_register_unused_bits_mask".contentEquals(Symb)
					&& !"CPUDB_get_register_W0C_mask".contentEquals(Symb)
					&& !"CPUDB_get_register_W1C_mask".contentEquals(Symb)) {
				if (!"CPUDB_get_allocated_bean_type".contentEquals(Symb)
						&& !"CPUDB_get_allocated_bean_name".contentEquals(Symb)) {
					if (!"CPUDB_get_memory_block_count".contentEquals(Symb)
							&& !"CPUDB_get_unused_memory_block_count".contentEquals(Symb)) {
						if (!"CPUDB_get_memory_block_index".contentEquals(Symb)
								&& !"CPUDB_get_unused_memory_block_index".contentEquals(Symb)) {
							if (!"CPUDB_get_memory_block_info".contentEquals(Symb)
									&& !"CPUDB_get_unused_memory_block_info".contentEquals(Symb)) {
								if ("CPUDB_get_custom_peripheral_name".contentEquals(Symb)) {
									SymbEnd.val++;
									Symb.setLength(0);
									Symb.append(getParam(Line, SymbEnd, 8));
									macroLine(Symb);
									if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ')') {
										SymbEnd.val++;
										if (Tgt_Cpu != null) {
											String activePrphName = Tgt_Cpu.getActiveFromDefault(Symb.toString());
											Symb.setLength(0);
											Symb.append(activePrphName);
										} else {
											Symb.setLength(0);
										}
									} else {
										criticalError("Error in parameter, right bracket expected expected");
									}
								} else if ("CPUDB_get_default_peripheral_name".contentEquals(Symb)) {
									SymbEnd.val++;
									Symb.setLength(0);
									Symb.append(getParam(Line, SymbEnd, 8));
									macroLine(Symb);
									if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ')') {
										SymbEnd.val++;
										if (Tgt_Cpu != null) {
											String defaultPrphName = Tgt_Cpu.getDefaultName(Symb.toString());
											Symb.setLength(0);
											Symb.append(defaultPrphName);
										} else {
											Symb.setLength(0);
										}
									} else {
										criticalError("Error in parameter, right bracket expected expected");
									}
								} else if ("CPUDB_prph_has_feature".contentEquals(Symb)) {
									SymbEnd.val++;
									Symb.setLength(0);
									Symb.append(getParam(Line, SymbEnd, 8));
									macroLine(Symb);
									if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ',') {
										SymbEnd.val++;
										// skip blanks at the begin of line
										SymbEnd.val = skipBlanks(Line, SymbEnd.val);
										// The feature name is not macro-expanded, unlike the
										// peripheral name.
										Par.setLength(0);
										Par.append(getParam(Line, SymbEnd, 8));
										if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ')') {
											SymbEnd.val++;
										} else {
											criticalError("Error in parameters, right bracket not found");
										}
									} else {
										criticalError("Error in parameter, comma expected");
									}
									if (Tgt_Cpu != null) {
										if (Tgt_Cpu.existRes(Symb.toString())) {
											{
												String specRegName = Par.toString();
												// encode feature name as special register function
												if (!specRegName.startsWith("PE_PRPHREQ_") && !specRegName.startsWith("PE_PRPHFORBID_")) {
													specRegName = "PE_SPEC_FEATURE_" + specRegName;
												}
												if (!"#".contentEquals(Tgt_Cpu.getSpecialRegisterByFunction(Symb.toString(), specRegName, true))) {
													Symb.setLength(0);
													Symb.append("yes");
												} else {
													Symb.setLength(0);
													Symb.append("no");
												}
											}
										} else {
											// check if active peripheral name is not used instead actual one
											if (PEDebug.isCDEdebug() && Tgt_Cpu.getActiveFromDefault(Symb.toString()).length() != 0) {
												addIntError_CDE("Active peripheral name must be used, not default one!");
											}
											// A peripheral that is not an existing resource yields
											// an empty result.
											Symb.setLength(0);
										}
									} else {
										Symb.setLength(0);
									}
								} else if ("CPUDB_get_total_number_of_pins".contentEquals(Symb)) {
									if (Tgt_Cpu != null) {
										Symb.setLength(0);
										Symb.append(String.valueOf(Tgt_Cpu.getPins()));
									} else {
										Symb.setLength(0);
									}
									// Parameterless functions skip "()" by advancing two positions
									// without checking those characters.
									SymbEnd.val += 2;
								} else if ("CPUDB_get_number_of_pins_horiz".contentEquals(Symb)) {
									if (Tgt_Cpu != null) {
										Tgt_Cpu.getCpuLookup(CpuLookup);
										Symb.setLength(0);
										Symb.append(String.valueOf(CpuLookup.NPinsHoriz));
									} else {
										Symb.setLength(0);
									}
									SymbEnd.val += 2;
								} else if ("CPUDB_get_number_of_pins_vert".contentEquals(Symb)) {
									if (Tgt_Cpu != null) {
										Tgt_Cpu.getCpuLookup(CpuLookup);
										Symb.setLength(0);
										Symb.append(String.valueOf(CpuLookup.NPinsVert));
									} else {
										Symb.setLength(0);
									}
									SymbEnd.val += 2;
								} else if ("CPUDB_is_pin_clock_numbering".contentEquals(Symb)) {
									if (Tgt_Cpu != null) {
										Tgt_Cpu.getCpuLookup(CpuLookup);
										Symb.setLength(0);
										Symb.append(PEtypes.BOOL_TO_YESNO_STR[CpuLookup.ClockNumbering ? 1 : 0]);
									} else {
										Symb.setLength(0);
									}
									SymbEnd.val += 2;
								} else if ("CPUDB_get_first_pin_side".contentEquals(Symb)) {
									if (Tgt_Cpu != null) {
										Tgt_Cpu.getCpuLookup(CpuLookup);
										Symb.setLength(0);
										Symb.append(IOTypes.ORIENTATION_2_IDSTR[CpuLookup.Pin1_Side.ordinal()]);
									} else {
										Symb.setLength(0);
									}
									SymbEnd.val += 2;
								} else if ("CPUDB_get_first_pin_pos".contentEquals(Symb)) {
									if (Tgt_Cpu != null) {
										Tgt_Cpu.getCpuLookup(CpuLookup);
										Symb.setLength(0);
										Symb.append(IOTypes.PIN1POSITION_2_IDSTR[CpuLookup.Pin1_Pos.ordinal()]);
									} else {
										Symb.setLength(0);
									}
									SymbEnd.val += 2;
								} else if ("CPUDB_get_pin_name_by_number".contentEquals(Symb)) {
									SymbEnd.val++;
									Symb.setLength(0);
									Symb.append(getParam(Line, SymbEnd, 8));
									macroLine(Symb);
									{
										String trimmedSymb = SysUtils.Trim(Symb.toString());
										Symb.setLength(0);
										Symb.append(trimmedSymb);
									}
									// The closing bracket is skipped without being checked.
									SymbEnd.val++;
									if (Tgt_Cpu != null) {
										try {
											// The pin number is parsed and narrowed to short. Any
											// exception from parsing or lookup is reported and
											// leaves the result empty.
											String pinName = Tgt_Cpu.getPinName((short) SysUtils.StrToInt(Symb.toString()));
											Symb.setLength(0);
											Symb.append(pinName);
										} catch (Exception E) {
											PEDebug.printStackTraceForDebug(E);
											criticalError("Error in parameter, incorrect pin number");
											Symb.setLength(0);
										}
									} else {
										Symb.setLength(0);
									}
								} else if ("CPUDB_get_pin_channel_number".contentEquals(Symb)) {
									SymbEnd.val++;
									Symb.setLength(0);
									Symb.append(getParam(Line, SymbEnd, 8));
									macroLine(Symb);
									if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ',') {
										criticalError("Error in parameter, comma not found");
									}
									SymbEnd.val++;
									Par.setLength(0);
									Par.append(getParam(Line, SymbEnd, 8));
									macroLine(Par);
									if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ',') {
										criticalError("Error in parameter, comma not found");
									}
									SymbEnd.val++;
									Par2.setLength(0);
									Par2.append(getParam(Line, SymbEnd, 8));
									macroLine(Par2);
									if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ')') {
										criticalError("Error in parameter, ) not found");
									}
									// Par2 is in fact user name, but we do not know if user name or default name is used,
									// so first locate component by actual peripheral name and then choose actual peripheral or use default one
									SymbEnd.val++;
									if (PEDebug.isCDEdebug() && Utils_Text.string2enum(Symb.toString(),
												Macros.CHANNEL_TYPE_2_STR, CpuComponents.TChannelType.cht_ERROR) == CpuComponents.TChannelType.cht_ERROR) {
										addIntError_CDE("Invalid channel type: " + Symb);
									}
									if (Tgt_Cpu != null) {
										// A name that is not an existing resource is replaced by
										// its active name when one exists. A pin that is still
										// unknown after this gives -1, as does a missing target
										// CPU.
										if (!Tgt_Cpu.existRes(Par.toString())) {
											SymbVal.setLength(0);
											SymbVal.append(Tgt_Cpu.getActiveFromDefault(Par.toString()));
											if (SymbVal.length() != 0) {
												Par.setLength(0);
												Par.append(SymbVal);
											}
										}
										if (!Tgt_Cpu.existRes(Par2.toString())) {
											SymbVal.setLength(0);
											SymbVal.append(Tgt_Cpu.getActiveFromDefault(Par2.toString()));
											if (SymbVal.length() != 0) {
												if (PEDebug.isCDEdebug()) {
													importantWarning_CDE("CPUDB_get_pin_channel_number: user peripheral name \"" + SymbVal
															+ "\" should be used instead of default: \"" + Par2 + "\"");
												}
												Par2.setLength(0);
												Par2.append(SymbVal);
											}
										}
										if (!Tgt_Cpu.existRes(Par.toString())) {
											if (PEDebug.isCDEdebug()) {
												addIntError_CDE("CPUDB_get_pin_channel_number: Unknown pin name: " + Par);
											}
											Symb.setLength(0);
											Symb.append("-1");
										} else {
											String channelNum = Integer.toString(Tgt_Cpu.getChannelNumber(
													Utils_Text.string2enum(Symb.toString(), Macros.CHANNEL_TYPE_2_STR, CpuComponents.TChannelType.cht_ERROR),
													Par.toString(), Par2.toString()));
											Symb.setLength(0);
											Symb.append(channelNum);
										}
									} else {
										Symb.setLength(0);
										Symb.append("-1");
									}
								} else if ("CPUDB_get_clock_freq".contentEquals(Symb)) {
									SymbEnd.val++;
									Symb.setLength(0);
									Symb.append(getParam(Line, SymbEnd, 8));
									macroLine(Symb);
									if (Tgt_Cpu != null) {
										SYSTEM_PBOOLEAN isClkSrcRef = new SYSTEM_PBOOLEAN(_IsClkSrc);
										// Ticks of zero are kept as a frequency of 0 instead of
										// dividing. With an internal clock of 8000000 and 4 ticks,
										// the result is 2000000.
										RVal = Tgt_Cpu.getTotalPrescTiming(SysUtils.Trim(Symb.toString()), isClkSrcRef);
										_IsClkSrc = isClkSrcRef.val;
										if (RVal != 0) {
											// Convert Ticks to Freq
											RVal = Tgt_Cpu.getInternalClock() / RVal;
										}
										Symb.setLength(0);
										Symb.append(Macros.realToMacroValue(RVal));
									} else {
										Symb.setLength(0);
										Symb.append('0');
									}
									// is right bracket ?
									if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ')') {
										criticalError("Error in parameter, ) not found");
									}
									SymbEnd.val++;
								} else {
									// CPUDB_ names not handled above go to the generic function
									// handler.
									analyzeNotBuildInFunc(Symb, PrintableList, GenError);
								}
							} else {
								SymbEnd.val++;
								Par.setLength(0);
								Par.append(getParam(Line, SymbEnd, 8));
								macroLine(Par);
								// A non-numeric index becomes -1 and is rejected below as not >=
								// 1.
								int Ind = SysUtils.StrToIntDef(Par.toString(), -1);
								if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ',') {
									SymbEnd.val++;
									// skip blanks at the begin of line
									SymbEnd.val = skipBlanks(Line, SymbEnd.val);
									Par.setLength(0);
									Par.append(getParam(Line, SymbEnd, 8));
									if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ')') {
										SymbEnd.val++;
									} else {
										criticalError("\")\" expected");
									}
									// Block indexes are 1-based. Walking Ind-1 links from the head
									// reaches the requested block, and running off the end is
									// reported as too big.
									if (Ind <= 0) {
										criticalError("Invalid memory block index, must be >= 1");
									} else if (Tgt_Cpu != null) {
										if ("CPUDB_get_memory_block_info".contentEquals(Symb)) {
											MemMap = Tgt_Cpu.getMemoryMap();
										} else {
											MemMap = Tgt_Cpu.getUnusedMemory();
										}
										if (MemMap != null) {
											AMemMap = MemMap;
											while (AMemMap != null && Ind > 1) {
												Ind--;
												AMemMap = AMemMap.Next;
											}
											if (AMemMap == null) {
												criticalError("Invalid memory block index, too big");
											} else {
												// The info type is matched without case and is not
												// macro-expanded, unlike the index. ADDRESS and
												// MIRROR_FROM_ADDR return the address adjusted by
												// getAddr4Disp as a number, while AREA returns the
												// text getAddr4Disp produces.
												String memBlockInfoType = Par.toString();
												if (memBlockInfoType.equalsIgnoreCase("ADDRESS")
														|| memBlockInfoType.equalsIgnoreCase("ADDR")) {
													MemAddr = AMemMap.StartAddr;
													{
														RefBigInteger memAddrRef = new RefBigInteger(MemAddr);
														Tgt_Cpu.getAddr4Disp(memAddrRef);
														MemAddr = memAddrRef.val;
														Symb.setLength(0);
														Symb.append(String.valueOf(MemAddr));
													}
												} else if (memBlockInfoType.equalsIgnoreCase("SIZE")) {
													Symb.setLength(0);
													Symb.append(String.valueOf(AMemMap.Size));
												} else if (memBlockInfoType.equalsIgnoreCase("TYPE")) {
													Symb.setLength(0);
													Symb.append(AMemMap.getMemoryTypeStr());
												} else if (memBlockInfoType.equalsIgnoreCase("DISPLAY_TYPE")) {
													Symb.setLength(0);
													Symb.append(AMemMap.getMemoryTypeStr4Display());
												} else if (memBlockInfoType.equalsIgnoreCase("AREA")) {
													MemAddr = AMemMap.StartAddr;
													{
														RefBigInteger memAddrRef = new RefBigInteger(MemAddr);
														String addrText = Tgt_Cpu.getAddr4Disp(memAddrRef);
														MemAddr = memAddrRef.val;
														Symb.setLength(0);
														Symb.append(addrText);
													}
												} else if (memBlockInfoType.equalsIgnoreCase("MIRROR")) {
													Symb.setLength(0);
													Symb.append(PEtypes.BOOL_TO_YESNO_STR[AMemMap.MirrorFrom != null ? 1 : 0]);
												} else if (memBlockInfoType.equalsIgnoreCase("MIRROR_FROM_ADDR")) {
													Symb.setLength(0);
													if (AMemMap.MirrorFrom == null) {
														// A block that is not a mirror gives "n/a" rather
														// than an address.
														Symb.append("n/a");
													} else {
														MemAddr = AMemMap.MirrorFrom.StartAddr;
														{
															RefBigInteger memAddrRef = new RefBigInteger(MemAddr);
															Tgt_Cpu.getAddr4Disp(memAddrRef);
															MemAddr = memAddrRef.val;
															Symb.setLength(0);
															Symb.append(String.valueOf(MemAddr));
														}
													}
												} else if (memBlockInfoType.equalsIgnoreCase("WORDSIZE")) {
													Symb.setLength(0);
													Symb.append(String.valueOf(AMemMap.WordSize));
												} else if (memBlockInfoType.equalsIgnoreCase("EXTERNAL")) {
													Symb.setLength(0);
													Symb.append(PEtypes.BOOL_TO_YESNO_STR[AMemMap.getExternal() ? 1 : 0]);
												} else if (memBlockInfoType.equalsIgnoreCase("SDRAM")) {
													Symb.setLength(0);
													Symb.append(PEtypes.BOOL_TO_YESNO_STR[AMemMap.getSDRAM() ? 1 : 0]);
												} else if (memBlockInfoType.equalsIgnoreCase("StandByRAM")) {
													Symb.setLength(0);
													Symb.append(PEtypes.BOOL_TO_YESNO_STR[AMemMap.getStandByRAM() ? 1 : 0]);
												} else if (memBlockInfoType.equalsIgnoreCase("NAME")) {
													Symb.setLength(0);
													Symb.append(AMemMap.MemName);
												} else if (memBlockInfoType.equalsIgnoreCase("HINT")) {
													Symb.setLength(0);
													Symb.append(AMemMap.Hint);
												} else {
													criticalError("Invalid information type identifier of memory block: " + Par);
												}
											}
											// The map is destroyed after every lookup, so neither
											// MemMap nor AMemMap may be kept past this point.
											MemMap.destroyAll();
										} else {
											criticalError("Memory map not accessible for target CPU");
										}
									} else {
										criticalError("Target CPU not selected");
									}
								} else {
									criticalError("\",\" expected");
								}
							}
						} else {
							// CPUDB_get_memory_block_index and CPUDB_get_unused_memory_block_index
							// get parameter
							SymbEnd.val++;
							Par.setLength(0);
							Par.append(getParam(Line, SymbEnd, 8));
							macroLine(Par);
							// check for second optional parameter
							Cnt = 0;
							if (SymbEnd.val < Line.length() && Line.charAt(SymbEnd.val - 1) == ',') {
								// read address range name
								SymbEnd.val++;
								Par2.setLength(0);
								Par2.append(getParam(Line, SymbEnd, 8));
								macroLine(Par2);
								if (Tgt_Cpu != null) {
									// A name equal to Range2Name selects the shifted range. Any
									// other name is only checked against Range1Name, and only when
									// the CPU has a family.
									if (Par2.toString().contentEquals(Tgt_Cpu.AddrRangeChange.Range2Name)) {
										Cnt = 1;
									} else {
										if (Tgt_Cpu.Family.length() != 0
												&& !Par2.toString().contentEquals(Tgt_Cpu.AddrRangeChange.Range1Name)) {
											criticalError("Address range name does not match \"" + Par2 + "\"" + " <> \""
													+ Tgt_Cpu.AddrRangeChange.Range1Name + "\"" + ", \""
													+ Tgt_Cpu.AddrRangeChange.Range2Name + "\"");
										}
									}
								}
							}
							if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ')') {
								SymbEnd.val++;
								int Ind = 0;
								if (Tgt_Cpu != null) {
									if ("CPUDB_get_memory_block_index".contentEquals(Symb)) {
										MemMap = Tgt_Cpu.getMemoryMap();
									} else {
										MemMap = Tgt_Cpu.getUnusedMemory();
									}
									if (MemMap != null) {
										// An unparsable address becomes -1.
										MemAddr = SysUtilsReplacement.strToBigIntDef(Par.toString(),
												BigInteger.ONE.negate());
										// An address in the second range is moved by DeltaAddress
										// before the search. For example, 0x10 becomes 0x10010
										// when DeltaAddress is 0x10000.
										if (Cnt > 0) {
											// update virtual address for requested range
											MemAddr = MemAddr.add(Tgt_Cpu.AddrRangeChange.DeltaAddress);
										} else {
											// Without a range name and with a positive
											// DeltaAddress, addresses above it are reported as
											// outside the main space, but the search still runs.
											if (MemAddr.compareTo(Tgt_Cpu.AddrRangeChange.DeltaAddress) > 0
													&& Tgt_Cpu.AddrRangeChange.DeltaAddress.compareTo(BigInteger.ZERO) > 0) {
												criticalError("Address is not in range of main address space");
											}
										}
										Ind = 1;
										AMemMap = MemMap;
										// A block matches when StartAddr <= address < EndAddr, and
										// Ind counts from 1. For blocks [0,0x100) and
										// [0x100,0x200), address 0x180 gives 2. No match, no CPU
										// or no map gives 0.
										while (AMemMap != null && (AMemMap.StartAddr.compareTo(MemAddr) > 0
												|| AMemMap.getEndAddr().compareTo(MemAddr) <= 0)) {
											Ind++;
											AMemMap = AMemMap.Next;
										}
										if (AMemMap == null) {
											Ind = 0;
										}
										MemMap.destroyAll();
									}
								}
								Symb.setLength(0);
								Symb.append(String.valueOf(Ind));
							} else {
								criticalError("\")\" expected");
							}
						}
					} else {
						int Ind = 0;
						if (Tgt_Cpu != null) {
							if ("CPUDB_get_memory_block_count".contentEquals(Symb)) {
								MemMap = Tgt_Cpu.getMemoryMap();
							} else {
								MemMap = Tgt_Cpu.getUnusedMemory();
							}
							if (MemMap != null) {
								AMemMap = MemMap;
								while (AMemMap != null) {
									Ind++;
									AMemMap = AMemMap.Next;
								}
								MemMap.destroyAll();
							}
						}
						Symb.setLength(0);
						Symb.append(String.valueOf(Ind));
						SymbEnd.val += 2;
					}
				} else {
					// The two functions differ only in their last word, and the second-to-last
					// character tells them apart: "..._name" has 'm' there and "..._type" has 'p',
					// so GetName is true only for the name variant.
					GetName = Symb.charAt(Symb.length() - 1 - 1) == 'm';
					SymbEnd.val++;
					Symb.setLength(0);
					Symb.append(getParam(Line, SymbEnd, 8));
					macroLine(Symb);
					{
						String trimmedSymb = SysUtils.Trim(Symb.toString());
						Symb.setLength(0);
						Symb.append(trimmedSymb);
					}
					if (Tgt_Cpu != null) {
						String activeName = Tgt_Cpu.getActiveFromDefault(Symb.toString());
						Symb.setLength(0);
						Symb.append(activeName);
						if (Symb.length() == 0) {
							criticalError("Unknown peripheral name");
						} else {
							SYSTEM_PLONGINT refIk = new SYSTEM_PLONGINT(_Ik);
							locComp = Tgt_Cpu.getResOwnerComp(Symb.toString(), refIk);
							_Ik = refIk.val;
							if (locComp != null) {
								// A dependency can only be recorded when the owner is a TCompnt.
								if (locComp instanceof TCompnt
										&& F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estCHG
										&& peSts.CompTesting == PEtypes.TCompTesting.ctCHG) {
									// register dependency only when we doing check before make
									Fam = new TStringList();
									Fam.add(Symb.toString());
									InComp = locComp;
									SYSTEM_PPOINTER inCompRef = new SYSTEM_PPOINTER(InComp);
									tmpInspItem = ((TCompnt) locComp).getFamilyOwner(Fam, true, false, inCompRef);
									InComp = (TCompPred) inCompRef.getValUnchecked();
									peSts.Project.setChgDependency(new TChgDependency(comp, (TCompnt) locComp, tmpInspItem));
									Fam.Destroy();
								}
								// The result is the owner's name or type, and empty when no
								// component owns the peripheral.
								if (GetName) {
									Symb.setLength(0);
									Symb.append(locComp.getCompName());
								} else {
									Symb.setLength(0);
									Symb.append(locComp.getCompType());
								}
							} else {
								Symb.setLength(0);
							}
						}
					} else {
						Symb.setLength(0);
					}
					SymbEnd.val++;
				}
			} else {
				// get register data -----------------------------------------
				CpuDbGetRegInfoType = 1;
				if ("CPUDB_get_register_bits_name".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 4;
				} else if ("CPUDB_get_register_bits_size".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 8;
				} else if ("CPUDB_get_register_bit_offset".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 16;
				} else if ("CPUDB_get_register_bit_mask".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 16;
				} else if ("CPUDB_get_register_bits_mask".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 16;
				} else if ("CPUDB_get_register_bit_access".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 32;
				} else if ("CPUDB_get_register_bit_reset".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 64;
				} else if ("CPUDB_get_register_bits_hint".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 128;
				} else if ("CPUDB_get_register_bit_hint".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 2;
				} else if ("CPUDB_get_register_width".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 256;
				} else if ("CPUDB_get_register_addr".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 512;
				} else if ("CPUDB_get_register_addr_offset".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 1024;
				} else if ("CPUDB_is_write_once_register".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 2048;
				} else if ("CPUDB_is_register_in_FLASH".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 4096;
				} else if ("CPUDB_get_register_unused_bits_mask".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 8192;
				} else if ("CPUDB_get_register_W0C_mask".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 16384;
				} else if ("CPUDB_get_register_W1C_mask".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 32768;
				} else {
					// The enclosing test admits only the listed register functions, so the one
					// left here must be bit_name, which keeps the default code 1.
					DelphiSystem.Assert("CPUDB_get_register_bit_name".contentEquals(Symb),
							"TMacroProcessor.replaceSymbol: Symb = 'CPUDB_get_register_bit_name'");
				}
				ParPos = SymbEnd.val + 1;
				// skip blanks at the begin of line
				ParPos = skipBlanks(Line, ParPos);
				SymbEnd.val = ParPos;
				while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ',' && Line.charAt(SymbEnd.val - 1) != ')') {
					SymbEnd.val++;
				}
				// Functions whose code has bits above the low byte take only a register name;
				// these are width, address, offset, write-once, FLASH and the register masks. All
				// other functions need a second parameter, so reaching ')' here is an error only
				// for them.
				if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) == ')'
						&& (CpuDbGetRegInfoType & 0xFF00) == 0) {
					criticalError("Error in %CPUDB parameter, \",\" not found");
					return;
				}
				// get & resolve parameter
				Par2.setLength(0);
				Par2.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
				macroLine(Par2);
				{
					String trimmedPar2 = SysUtils.Trim(Par2.toString());
					Par2.setLength(0);
					Par2.append(trimmedPar2);
				}
				if ((CpuDbGetRegInfoType & 0xFF00) == 0) {
					ParPos = SymbEnd.val + 1;
					// skip blanks at the begin of line
					ParPos = skipBlanks(Line, ParPos);
					SymbEnd.val = ParPos;
					while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ')') {
						SymbEnd.val++;
					}
					if (SymbEnd.val > Line.length()) {
						criticalError("Error in %CPUDB parameter, \")\" not found");
						return;
					}
					// get & resolve parameter
					Par.setLength(0);
					Par.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
					macroLine(Par);
					{
						String trimmedPar = SysUtils.Trim(Par.toString());
						Par.setLength(0);
						Par.append(trimmedPar);
					}
				} else {
					Par.setLength(0);
				}
				SymbEnd.val++;
				// now variable Par2 contains register name, Par contains bit name/number
				int Ind;
				// Access and reset requests accept "all", which is passed as index 255. Offset and
				// mask requests, and register-level requests, pass 254. Every other request needs
				// a numeric bit number from 0 to 64.
				if ((CpuDbGetRegInfoType & 0x60) != 0 && "all".contentEquals(Par)) {
					Ind = 255;
				} else if ((CpuDbGetRegInfoType & 0xFF10) == 0) {
					Ind = SysUtils.StrToIntDef(Par.toString(), -1);
					if (Ind < 0 || Ind > 64) {
						criticalError("Error in %CPUDB parameter, bit number out of range");
						return;
					}
				} else {
					Ind = 254;
				}
				// get data
				if (Tgt_Cpu != null) {
					SymbVal.setLength(0);
					SymbVal.append(Tgt_Cpu.getRegisterBitsInfo(Par2.toString(), Par.toString(), Ind, CpuDbGetRegInfoType));
					// For code 16 the answer is a bit offset. bit_offset returns it unchanged.
					// bit_mask returns 1 shl offset, so offset 5 gives 32.
					if (CpuDbGetRegInfoType == 16 && SymbVal.length() != 0) {
						// calculate the bit (group of bits) mask
						Ind = SysUtils.StrToInt(SymbVal.toString());
						if ("CPUDB_get_register_bit_mask".contentEquals(Symb)) {
							// In CDE debug mode the group size is fetched so that using the
							// single-bit form on a wider group can be reported.
							if (PEDebug.isCDEdebug()) {
								Symb.setLength(0);
								Symb.append(Tgt_Cpu.getRegisterBitsInfo(Par2.toString(), Par.toString(), Ind, 8));
								if (!"1".contentEquals(Symb)) {
									addIntError_CDE(
											"%CPUDB_get_register_bit_mask() used for bits-group, but it is designed for single bit only");
								}
							}
							String shiftedMask = BigInteger.ONE.shiftLeft(SysUtils.StrToInt(SymbVal.toString())).toString();
							SymbVal.setLength(0);
							SymbVal.append(shiftedMask);
						} else if ("CPUDB_get_register_bits_mask".contentEquals(Symb)) {
							Symb.setLength(0);
							Symb.append(Tgt_Cpu.getRegisterBitsInfo(Par2.toString(), Par.toString(), Ind, 8));
							// The group mask is ((1 shl size) - 1) shl offset, so size 3 at offset
							// 4 gives 7 shl 4 = 112. A non-numeric size counts as 1.
							String shiftedMask2 = BigInteger.ONE
									.shiftLeft(SysUtils.StrToIntDef(Symb.toString(), 1))
									.subtract(BigInteger.ONE)
									.shiftLeft(SysUtils.StrToInt(SymbVal.toString())).toString();
							SymbVal.setLength(0);
							SymbVal.append(shiftedMask2);
						}
					}
					Par2.setLength(0);
					Par2.append(SymbVal);
				} else {
					Par2.setLength(0);
				}
				// result
				Symb.setLength(0);
				Symb.append(Par2);
			}
		} else {
			analyzeNotBuildInFunc(Symb, PrintableList, GenError);
		}
	}
}
