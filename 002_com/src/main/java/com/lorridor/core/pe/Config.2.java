package com.lorridor.core.pe;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.utils.files.UtilsFile;
import java.math.BigInteger;

/**
 * Formats numbers in the destination compiler's notation and stores or loads project options;
 * every method is static and reads its settings from the passed TPE_Sts.
 */
public class Config {
	
	/**
	 * Indexed by TUserInterface ordinal, with one slot per constant; savePrjOptions reads the slot
	 * for the current user interface.
	 */
	static String[] /*TUserInterface*/ USER_INTERFACE_2_STRID = new String[PEtypes.TUserInterface.values().length];

	@Deprecated
	public static String formatNum(TPE_Sts PE_Sts, PEtypes.TNumberFormat NumberFormat, boolean Negative, long Number) {
		String Result = "";
		long tmpNumber = 0L;
		if (NumberFormat == PEtypes.TNumberFormat.nfHEX && PE_Sts.DestCompilerDesc != null) {
			TCompilerDesc CurCompilerDesc = PE_Sts.DestCompilerDesc;
			if (Negative) {
				Result = CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]
						+ Utils.getHexLL(~Number + 1L)
						+ CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()];
			} else {
				// the hex width is chosen by the highest non-zero part of the number
				tmpNumber = Number & ~0xffffffffL;
				if (tmpNumber != 0L) {
					Result = CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()] + Utils.getHexLL(Number)
							+ CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()];
				} else {
					tmpNumber = Number & 0xffff0000L;
					if (tmpNumber != 0L) {
						Result = CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]
								+ Utils.getHexL(Number)
								+ CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()];
					} else {
						// Bits 16 to 63 are zero here. Example: 0x12 gets the byte form unless
						// NoBytes is set, 0x1234 the word form, and 0x12345 already took the
						// getHexL branch.
						tmpNumber = Number & 0xff00L;
						if (tmpNumber == 0L && !CurCompilerDesc.NoBytes) {
							Result = CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]
									+ Utils.getHexB((short) (int) Number)
									+ CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()];
						} else {
							Result = CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]
									+ Utils.getHexW((int) Number & 0xffff)
									+ CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()];
						}
					}
				}
			}
		} else if (Negative) {
			Result = "-" + String.valueOf(Number);
		} else {
			Result = String.valueOf(Number);
		}
		return Result;
	}

	/**
	 * Uses the same width rules as the long version. Values with a bitLength of 64 or more (2^63
	 * already has 64) go through toString(16), so longValue never wraps; when negative they get a
	 * minus before the prefix.
	 */
	public static String formatNum(TPE_Sts PE_Sts, PEtypes.TNumberFormat numberFormat, boolean isNegative,
			BigInteger number) {
		if (numberFormat == PEtypes.TNumberFormat.nfHEX && PE_Sts.DestCompilerDesc != null) {
			TCompilerDesc CurCompilerDesc = PE_Sts.DestCompilerDesc;
			String hexPrefix = CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()].toString();
			String hexSuffix = CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()].toString();
			// numbers that don't fit into a long are written directly from the BigInteger
			if (number.bitLength() >= 64) {
				if (isNegative) {
					return "-" + hexPrefix + number.toString(16) + hexSuffix;
				}
				return hexPrefix + number.toString(16) + hexSuffix;
			}
			// A bitLength below 64 means a non-negative value fits in a long exactly.
			long longNumber = number.longValue();
			if (isNegative) {
				return hexPrefix + Utils.getHexLL(~longNumber + 1L) + hexSuffix;
			}
			long tmpNumber = longNumber & ~0xffffffffL;
			if (tmpNumber != 0L) {
				return hexPrefix + Utils.getHexLL(longNumber) + hexSuffix;
			}
			tmpNumber = longNumber & 0xffff0000L;
			if (tmpNumber != 0L) {
				return hexPrefix + Utils.getHexL(longNumber) + hexSuffix;
			}
			tmpNumber = longNumber & 0xff00L;
			if (tmpNumber == 0L && !CurCompilerDesc.NoBytes) {
				return hexPrefix + Utils.getHexB((short) (int) longNumber) + hexSuffix;
			}
			return hexPrefix + Utils.getHexW((int) longNumber & 0xffff) + hexSuffix;
		}
		if (isNegative) {
			return "-" + number.toString();
		}
		return number.toString();
	}

	@Deprecated
	public static String formatAsmNum(TPE_Sts PE_Sts, PEtypes.TNumberFormat NumberFormat, boolean Negative, long Number) {
		String Result = "";
		TCompilerDesc CurCompilerDesc = PE_Sts.DestCompilerDesc;
		long tmpNumber = 0L;
		String numPrefix;
		String numSuffix;
		// without a compiler description only plain decimal numbers can be written
		if (CurCompilerDesc == null) {
			NumberFormat = PEtypes.TNumberFormat.nfDEC;
			numPrefix = "";
			numSuffix = "";
		} else {
			numPrefix = CurCompilerDesc.AsmPrefix[NumberFormat.ordinal()].toString();
			numSuffix = CurCompilerDesc.AsmSuffix[NumberFormat.ordinal()].toString();
		}
		switch (NumberFormat) {
			case nfHEX:
				if (Negative) {
					Result = numPrefix + Utils.getHexLL(~Number + 1L) + numSuffix;
					break;
				}
				tmpNumber = Number & ~0xffffffffL;
				if (tmpNumber != 0L) {
					Result = numPrefix + Utils.getHexLL(Number) + numSuffix;
					break;
				}
				tmpNumber = Number & 0xffff0000L;
				if (tmpNumber != 0L) {
					Result = numPrefix + Utils.getHexL(Number) + numSuffix;
					break;
				}
				Result = numPrefix + Utils.getHexW((int) Number & 0xffff) + numSuffix;
				break;
			case nfBIN:
				if (Negative) {
					// A negative binary value has its low 63 bits inverted and one added, while
					// bit 63 stays as it was.
					Number = (Number ^ 0x7fffffffffffffffL) + 1L;
				}
				Result = numPrefix + Utils.intToBin(Number) + numSuffix;
				break;
			default:
				if (Negative) {
					Result = "-" + String.valueOf(Number);
					break;
				}
				Result = String.valueOf(Number);
				break;
		}
		return Result;
	}

	public static String formatAsmNum(TPE_Sts PE_Sts, PEtypes.TNumberFormat numberFormat, boolean isNegative,
			BigInteger number) {
		String Result = "";
		long tmpNumber = 0L;
		long longNumber = 0L;
		boolean isLong = true;
		TCompilerDesc CurCompilerDesc = PE_Sts.DestCompilerDesc;
		// The format is forced to decimal first, so the prefix and suffix lookups below are never
		// reached without a compiler description.
		if (CurCompilerDesc == null) {
			numberFormat = PEtypes.TNumberFormat.nfDEC;
		}
		// binary output needs a long value, so bigger numbers are written in hex
		if (number.bitLength() >= 64) {
			isLong = false;
			if (numberFormat == PEtypes.TNumberFormat.nfBIN) {
				numberFormat = PEtypes.TNumberFormat.nfHEX;
			}
		} else {
			longNumber = number.longValue();
		}
		// Prefix and suffix are looked up after nfBIN may have become nfHEX, so they match the
		// form that is actually written.
		String numPrefix = CurCompilerDesc == null ? "" : CurCompilerDesc.AsmPrefix[numberFormat.ordinal()].toString();
		String numSuffix = CurCompilerDesc == null ? "" : CurCompilerDesc.AsmSuffix[numberFormat.ordinal()].toString();
		switch (numberFormat) {
			case nfHEX:
				if (!isLong) {
					if (isNegative) {
						return "-" + numPrefix + number.toString(16) + numSuffix;
					}
					return numPrefix + number.toString(16) + numSuffix;
				}
				if (isNegative) {
					Result = numPrefix + Utils.getHexLL(~longNumber + 1L) + numSuffix;
					break;
				}
				tmpNumber = longNumber & ~0xffffffffL;
				if (tmpNumber != 0L) {
					Result = numPrefix + Utils.getHexLL(longNumber) + numSuffix;
					break;
				}
				tmpNumber = longNumber & 0xffff0000L;
				if (tmpNumber != 0L) {
					Result = numPrefix + Utils.getHexL(longNumber) + numSuffix;
					break;
				}
				Result = numPrefix + Utils.getHexW((int) longNumber & 0xffff) + numSuffix;
				break;
			case nfBIN:
				// This holds because nfBIN was replaced by nfHEX for values of 64 bits or more.
				assert isLong;
				if (isNegative) {
					longNumber = (longNumber ^ 0x7fffffffffffffffL) + 1L;
				}
				Result = numPrefix + Utils.intToBin(longNumber) + numSuffix;
				break;
			default:
				if (isNegative) {
					// Decimal output uses the BigInteger text, so large values keep all their
					// digits.
					Result = "-" + number.toString();
					break;
				}
				Result = number.toString();
				break;
		}
		return Result;
	}

	/**
	 * Returns the extension for the given kind from the compiler description; without one, only
	 * extTEXT_DOC has an extension ("txt") and the rest are empty.
	 */
	public static String getDestExt(TPE_Sts PE_Sts, PEtypes.TExtType ExtType) {
		if (PE_Sts.DestCompilerDesc != null) {
			return String.valueOf(PE_Sts.DestCompilerDesc.Exts[ExtType.ordinal()]);
		}
		if (ExtType == PEtypes.TExtType.extTEXT_DOC) {
			return "txt";
		}
		return "";
	}

	/**
	 * Writes the Options section. Enum settings are stored as ordinals, so reordering those enum
	 * constants changes the meaning of already stored values.
	 */
	public static void savePrjOptions(TAbstractStorage Strg, TPE_Sts PE_Sts) {
		int GO_Mask = 0;
		Strg.saveSection("Options", true);
		Strg.saveString("ProjectMainModule", PE_Sts.projectMainModuleName);
		Strg.saveString("EventsDirectory", PE_Sts.RelDestEvntDirectory.toString());
		Strg.saveString("GeneratedCodeDirectory", PE_Sts.EcliClient_GeneratedCodeDir.toString());
		Strg.saveString("DocumentationDir", PE_Sts.RelDestDocuDirectory.toString());
		Strg.saveString("CompiledFilesSubDir", PE_Sts.RelDestBinrDirectory.toString());
		Strg.saveString("ProjectSettingsDirectory", PE_Sts.EcliClient_ProjectSettingsDir.toString());
		Strg.saveString("StaticCodeDirectory", PE_Sts.relDestStaticCodeDirectory);
		Strg.saveString("TemporaryDir", PE_Sts.NonEcli_RelDestTempDirectory.toString());
		Strg.saveInteger("OverwriteEvents", PE_Sts.OtherUserModulesUpdate.ordinal());
		Strg.saveInteger("MainModuleUpdate", PE_Sts.MainModuleUpdate.ordinal());
		Strg.saveInteger("EventModulesUpdate", PE_Sts.EventModulesUpdate.ordinal());
		Strg.saveBoolean("UpdateUserModuleIncludes", PE_Sts.UpdateUserModuleIncludes);
		Strg.saveBoolean("GenerateISRs", PE_Sts.GenerateISRs);
		Strg.saveBoolean("DeleteUnusedEvents", PE_Sts.DeleteUnusedEvents);
		Strg.saveInteger("OverwriteBeanDrv", PE_Sts.OverWriteBeanDrivers.ordinal());
		Strg.saveBoolean("ReviewCodeGenChanges", PE_Sts.ReviewCodeGenChanges);
		Strg.saveBoolean("ReviewCommentChanges", PE_Sts.ReviewCommentChanges);
		Strg.saveBoolean("UseExistingModules", PE_Sts.CnfUseExistingModules);
		Strg.saveBoolean("RenamePeripheries", PE_Sts.CnfRenamePeripheries);
		Strg.saveBoolean("Autodependency", PE_Sts.CnfAutodependency);
		Strg.saveInteger("ProjectCompNumb", PE_Sts.ProjectCompNumb);
		Strg.saveBoolean("DelUnusedPreviouslyGenFiles", PE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles);
		Strg.saveBoolean("GeneratedCodeFrozen", PE_Sts.GeneratedCodeFrozen);
		Strg.saveBoolean("AssignInitComponentNameToPrph", PE_Sts.CnfAssignBeanNameToPrph);
		Strg.saveString("UserInterface", USER_INTERFACE_2_STRID[PE_Sts.UserInterface.ordinal()].toString());
		// The McuInit keys are written only for McuInit projects.
		if (PE_Sts.McuInit) {
			Strg.saveString("McuInit_GenFileType",
					PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[PE_Sts.McuInitOptions.GenFileType.ordinal()].toString());
			Strg.saveString("McuInit_ActAfterGen",
					PEtypes.MCU_INIT_ACT_AFTER_GEN_2_IDSTR[PE_Sts.McuInitOptions.ActAfterGen.ordinal()].toString());
			Strg.saveString("McuInit_GenModuleName", PE_Sts.McuInitOptions.GenModuleName.toString());
			// each generation option is one bit of GenOptions, in the order of the enum
			GO_Mask = 1;
			// GO_Mask is an int holding 1, 2, 4, ..., so bit i stands for ordinal i and only the
			// first 32 options can map to a bit.
			for (PEtypes.TMcuInitOpt_GenOption GO : PEtypes.TMcuInitOpt_GenOption.values()) {
				Strg.saveBoolean("McuInit_" + PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[GO.ordinal()],
						(GO_Mask & PE_Sts.McuInitOptions.GenOptions) != 0);
				GO_Mask *= 2;
			}
			Strg.saveBoolean("McuInit_DoNotShowOptionsBeforeCodeGen",
					PE_Sts.McuInitOptions.DoNotShowOptionsBeforeCodeGen);
			Strg.saveBoolean("McuInit_ShowRegisterMap_0", PE_Sts.CnfDrawMcuInitRegisterMap[0]);
			Strg.saveBoolean("McuInit_ShowRegisterMap_1", PE_Sts.CnfDrawMcuInitRegisterMap[1]);
			// The key is left out when the value is empty.
			if (PE_Sts.McuInit_DestLanguagePossibilities.length() != 0) {
				Strg.saveString("McuInit_DestLanguagePossibilities",
						PE_Sts.McuInit_DestLanguagePossibilities.toString());
			}
		}
		Strg.saveText("DontWriteGeneratedModules", PE_Sts.Project.DontWriteGeneratedModules);
		Strg.saveString("SdkSourceFilesDirectory", PE_Sts.sdkSourceFilesDirectory);
		Strg.saveSectionEnd("", "Options", false);
	}

	/**
	 * A missing item defaults to the ID of nfDEC, and nfDEC is also the fallback handed to
	 * string2enum.
	 */
	public static PEtypes.TNumberFormat loadNumberFormat(TAbstractStorage Strg, String ItmName) {
		return Utils_Text.string2enum(Strg.loadString(ItmName,
				PEtypes.NUM_FORMAT_2_IDSTR[PEtypes.TNumberFormat.nfDEC.ordinal()]), PEtypes.NUM_FORMAT_2_IDSTR,
				PEtypes.TNumberFormat.nfDEC);
	}

	// returns true when the relative directory had to be reset
	static boolean loadPrjOptions_setRelDir(boolean PathMustExist, TPE_Sts PE_Sts, String BaseDir, StringBuffer RelDir,
			StringBuffer AbsDir) {
		boolean Result = false;
		try {
			// Both buffers are outputs. AbsDir always ends up as BaseDir or the resolved path, and
			// an empty RelDir means BaseDir itself, which does not count as a reset.
			if (RelDir.length() == 0) {
				AbsDir.setLength(0);
				AbsDir.append(BaseDir);
			} else {
				AbsDir.setLength(0);
				AbsDir.append(createAbsoluteDir(BaseDir, RelDir, PathMustExist, PE_Sts));
				// createAbsoluteDir receives RelDir, and if it leaves RelDir empty, that counts as
				// a reset.
				if (RelDir.length() == 0) {
					Result = true;
				}
			}
		} catch (Exception _e) {
			// Any failure falls back to BaseDir with an empty relative part and reports a reset.
			PEDebug.printStackTraceForDebug(_e);
			RelDir.setLength(0);
			AbsDir.setLength(0);
			AbsDir.append(BaseDir);
			Result = true;
		}
		return Result;
	}

	static boolean loadPrjOptions_loadDir(TAbstractStorage Strg, boolean PathMustExist, TPE_Sts PE_Sts, String Symb,
			String BaseDir, String DefaultDir, StringBuffer RelDir, StringBuffer AbsDir) {
		boolean Result = false;
		boolean AnyChange = false;
		try {
			// An empty Symb means there is no stored key, so the default is used without reading
			// storage.
			if (Symb.length() == 0) {
				RelDir.setLength(0);
				RelDir.append(DefaultDir);
			} else {
				RelDir.setLength(0);
				RelDir.append(Strg.loadString(Symb, DefaultDir));
				// values enclosed in '%' are kept unchanged, other paths get the Windows form with a trailing slash
				if (RelDir.length() != 0 && (RelDir.charAt(0) != '%' || RelDir.charAt(RelDir.length() - 1) != '%')) {
					String _TmpRelDir = Utils_Files.skonciLomitkem(UtilsFile.convertToWinPathFormat(RelDir.toString())
							.toString());
					RelDir.setLength(0);
					RelDir.append(_TmpRelDir);
				}
			}
			// only relative directories are accepted
			if (!SysUtilsReplacement.pathIsRelative(RelDir.toString())) {
				RelDir.setLength(0);
				RelDir.append(DefaultDir);
			}
			// The result is true only when setRelDir reset the directory or an exception occurred;
			// falling back to DefaultDir above does not set it.
			AnyChange = loadPrjOptions_setRelDir(PathMustExist, PE_Sts, BaseDir, RelDir, AbsDir);
			if (AnyChange) {
				Result = true;
			}
		} catch (Exception _e) {
			// Uses the same fallback as in setRelDir: BaseDir with an empty relative part.
			PEDebug.printStackTraceForDebug(_e);
			RelDir.setLength(0);
			AbsDir.setLength(0);
			AbsDir.append(BaseDir);
			Result = true;
		}
		return Result;
	}

}
