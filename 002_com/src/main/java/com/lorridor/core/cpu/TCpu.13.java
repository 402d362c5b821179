package com.lorridor.core.cpu;

import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.system.DelphiSystem;
import java.math.BigInteger;
import java.util.List;

import mhc.runtime.pas.SYSTEM;

// Base class of the CPU components. Among others it checks memory ranges against the memory
// definitions and detects duplicated allocation of memory or bits.
public abstract class TCpu extends TCompnt implements IPeripheralsModel {

	/**
	 * Items checked for duplicated allocation; the item being checked may be in this list too and
	 * is skipped by identity.
	 */
	private List<TAddrItem> FMemoryUsers;

	//**************** TCpu.check_Mem
	protected boolean check_Mem(TAddrItem addrItm, TInternAndShownAddrRange ISAddrs,
			TMemoryDef AMemDef, String ExternalMemoryHint) {
		boolean Result = false;
		BigInteger NewIntAddrBeg = BigInteger.ZERO;
		StringBuffer ReqMemType = new StringBuffer();
		BigInteger InternToShowDelta = BigInteger.ZERO;
		PEtypes.TAddrType AdrTyp = null;

		// During MCU initialization every range is accepted, and ISAddrs is not advanced.
		if (peSts.McuInit) {
			return true;
		}
		// Calculate distance between internal and shown address ranges
		InternToShowDelta = ISAddrs.InternAddrBeg.subtract(ISAddrs.ShowAddrBeg);

		// A range starting below this MemoryDef cannot be served; the message shows the uncovered
		// gap ending at StartAddr - 1.
		if (ISAddrs.InternAddrBeg.compareTo(AMemDef.StartAddr) < 0) {
			addrItm.setError_Externally("There is no access to memory from 0x"
					+ SysUtilsReplacement.intToHex(ISAddrs.ShowAddrBeg, 4) + " to 0x"
					+ SysUtilsReplacement.intToHex(
							AMemDef.StartAddr.subtract(BigInteger.ONE).subtract(InternToShowDelta), 4));
			return Result;
		}
		ReqMemType.setLength(0);
		ReqMemType.append(", but required memory is ");
		// Mask 0x0103 equal to 0x0001 means external is allowed but internal (0x0002) and 0x0100
		// are not.
		if ((0x0103 & addrItm.getAddrType()) == 0x0001) {
			// Apart from the 0x1000 flag the type is only "external", with no memory kind, so the
			// message names the external address space.
			if ((addrItm.getAddrType() & ~0x1000) == 0x0001) {
				ReqMemType.setLength(0);
				ReqMemType.append(", but required is external address space ");
				if (!isExternalMemorySpaceEnabled()) {
					ReqMemType.append(
							" and there is no external memory available; check configuration of external bus in the processor component ");
				}
			} else {
				ReqMemType.append("external ");
			}
		} else if ((0x0103 & addrItm.getAddrType()) == 0x0002) {
			ReqMemType.append("internal ");
		}
		for (PEtypes.TAddrType adrTyp : PEtypes.TAddrType.values()) {
			AdrTyp = adrTyp;
			if (!AdrTyp.isExtraModifier() && (AdrTyp.getValueMask() & addrItm.getAddrType()) != 0) {
				ReqMemType.append(AdrTyp.getIdStr());
				ReqMemType.append(", ");
			}
		}

		// If nothing was appended, the prefix is dropped so messages carry no dangling "but
		// required memory is".
		if (", but required memory is ".contentEquals(ReqMemType)) {
			ReqMemType.setLength(0);
		} else if (", ".contentEquals(SYSTEM.Copy(ReqMemType, ReqMemType.length() - 1, 2))) {
			SYSTEM.Delete(ReqMemType, ReqMemType.length() - 1, 2);
		}

		// External or internal memory
		if ((0x8000 & AMemDef.MemType) != 0) {
			if ((0x0001 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("Memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ " is external" + ReqMemType);
				return Result;
			} else {
				// ActualAddrType accumulates what was actually found across the pieces of one
				// range.
				addrItm.ActualAddrType |= 0x0001;
			}
		} else {
			if ((0x0102 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("Memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ " is internal" + ReqMemType);
				return Result;
			} else {
				addrItm.ActualAddrType |= 0x0002;
			}
		}
		// Kind of the memory
		if ((0x0001 & AMemDef.MemType) != 0) {
			if ((0x0004 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("Memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ " is RAM" + ReqMemType + ExternalMemoryHint);
				return Result;
			}
			// With 0x0800 all pieces of one item must be the same kind. 0x0058 is the ROM, FLASH
			// and EEPROM bits (0x08|0x10|0x40) already recorded; each branch below masks the other
			// three kinds the same way.
			if ((0x0800 & addrItm.getAddrType()) != 0) {
				if ((0x0058 & addrItm.ActualAddrType) != 0) {
					addrItm.setError_Externally("Error in memory types");
					return Result;
				} else {
					addrItm.ActualAddrType |= 0x0004;
				}
			} else {
				addrItm.ActualAddrType |= 0x0004;
			}
		} else if ((0x0002 & AMemDef.MemType) != 0 || (0x0004 & AMemDef.MemType) != 0) {
			if ((0x0008 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("Memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ " is ROM" + ReqMemType + ExternalMemoryHint);
				return Result;
			}
			if ((0x0800 & addrItm.getAddrType()) != 0) {
				if ((0x0054 & addrItm.ActualAddrType) != 0) {
					addrItm.setError_Externally("Error in memory types");
					return Result;
				} else {
					addrItm.ActualAddrType |= 0x0008;
				}
			} else {
				addrItm.ActualAddrType |= 0x0008;
			}
		} else if ((0x0008 & AMemDef.MemType) != 0) {
			if ((0x0010 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("Memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ " is FLASH" + ReqMemType + ExternalMemoryHint);
				return Result;
			}
			if ((0x0800 & addrItm.getAddrType()) != 0) {
				if ((0x004c & addrItm.ActualAddrType) != 0) {
					addrItm.setError_Externally("Error in memory types");
					return Result;
				} else {
					addrItm.ActualAddrType |= 0x0010;
				}
			} else {
				addrItm.ActualAddrType |= 0x0010;
			}
		} else if ((0x0020 & AMemDef.MemType) != 0) {
			if ((0x0040 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("Memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ " is EEPROM" + ReqMemType + ExternalMemoryHint);
				return Result;
			}
			if ((0x0800 & addrItm.getAddrType()) != 0) {
				if ((0x001c & addrItm.ActualAddrType) != 0) {
					addrItm.setError_Externally("Error in memory types");
					return Result;
				} else {
					addrItm.ActualAddrType |= 0x0040;
				}
			} else {
				addrItm.ActualAddrType |= 0x0040;
			}
		} else if ((0x0100 & AMemDef.MemType) != 0) {
			if ((0x0080 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("There is firmware from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ ReqMemType);
				return Result;
			}
		} else if ((0x0040 & AMemDef.MemType) != 0) {
			if ((0x0100 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("There is I/O space from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ ReqMemType);
				return Result;
			}
		} else if (AMemDef.MemType == 32768) {
			// External area without any memory
			if ((0x005c & addrItm.getAddrType()) != 0) {
				addrItm.setError_Externally("There is no memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ ExternalMemoryHint);
				return Result;
			}
		} else if ((0x0080 & AMemDef.MemType) != 0) {
			addrItm.setError_Externally("There is reserved memory area from 0x"
					+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
					+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4) + ReqMemType);
			return Result;
		} else if ((0x0010 & AMemDef.MemType) != 0) {
			if ((0x0020 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("There is flash-configuration area from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ ReqMemType);
				return Result;
			}
		} else {
			addrItm.setError_Externally("Invalid memory access from 0x"
					+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
					+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4) + ReqMemType);
			DelphiSystem.Assert(false, "Unexpected memory type");
			return Result;
		}

		// The range advances to whichever ends first, this MemoryDef or the item. Example:
		// InternAddrBeg 0x100, ShowAddrBeg 0x0, EndAddr 0x200, InternAddrEnd 0x300 gives
		// InternAddrBeg 0x200 and ShowAddrBeg 0x100.
		if (ISAddrs.InternAddrEnd.compareTo(AMemDef.getEndAddr()) >= 0) {
			NewIntAddrBeg = AMemDef.getEndAddr();
		} else {
			NewIntAddrBeg = ISAddrs.InternAddrEnd;
		}
		// ShowAddrBeg moves by the same amount, so the internal-to-shown delta stays constant.
		ISAddrs.ShowAddrBeg = ISAddrs.ShowAddrBeg
				.add(NewIntAddrBeg.subtract(ISAddrs.InternAddrBeg));
		ISAddrs.InternAddrBeg = NewIntAddrBeg;
		return true;
	}

	//**************** TCpu.checkMemory_checkDuplicatedAllocation
	protected void checkMemory_checkDuplicatedAllocation(TAddrItem addrItm,
			BigInteger InternAddrBeg, BigInteger InternAddrEnd) {
		StringBuffer BeanDesc = new StringBuffer();
		final String Str_from_component_ = " from component ";
		TInspList UsrItmMainList = null;
		final String BeanDesc_ = " by another device";
		TInspList AddItmMainList = null;
		TInternAndShownAddrRange ISAddr = null;
		long UserBitsMask = 0;
		long AddrBitsMask = 0;
		int UserItmBitNumValue = 0;
		int AddrItmBitNumValue = 0;
		// Nothing to check for an empty range
		if (InternAddrBeg.compareTo(InternAddrEnd) > 0) {
			return;
		}

		if ((addrItm.getAddrType() & 0x1000) != 0) {
			//If the dedicated component [Bean] is not enabled then do not check
			AddItmMainList = addrItm.getMainList();

			if ((AddItmMainList instanceof TCompntList)
					&& ((TCompntList) AddItmMainList).getBean() != null
					&& !((TCompntList) AddItmMainList).getBean().getCompEnabled()) {
				return;
			}

			//Go through all memory users and check for overlaps
			ISAddr = new TInternAndShownAddrRange();

			// ISAddr is reused for every user and destroyed in finally, including on the early
			// returns.
			try {
				for (TAddrItem usdAdrItm : FMemoryUsers) {
					if ((usdAdrItm != addrItm)
							&& ((usdAdrItm.getAddrType() & 0x1000) != 0)) {
						getAddrRangeFromAddrItem(usdAdrItm, ISAddr);
						//Perform actual check
						if ((ISAddr.InternAddrBeg.compareTo(InternAddrEnd) < 0)
								&& (InternAddrBeg.compareTo(ISAddr.InternAddrEnd) < 0)) {
							UserItmBitNumValue = usdAdrItm.getBitNumValue();
							AddrItmBitNumValue = addrItm.getBitNumValue();
							if (UserItmBitNumValue >= 0) {
								UserBitsMask = Utils.getBitsMask(usdAdrItm.getNumOfBitsValue())
										<< UserItmBitNumValue;
							} else {
								UserBitsMask = 0;
							}
							if (AddrItmBitNumValue >= 0) {
								AddrBitsMask = Utils.getBitsMask(addrItm.getNumOfBitsValue())
										<< AddrItmBitNumValue;
							} else {
								AddrBitsMask = 0;
							}
							// A negative bit number means the whole location is used, so any
							// address overlap is a conflict; otherwise the bit masks must
							// intersect.
							if ((UserItmBitNumValue < 0) || (AddrItmBitNumValue < 0)
									|| ((UserBitsMask & AddrBitsMask) != 0)) {
								//Overlap found. Construct description of the other user
								UsrItmMainList = usdAdrItm.getMainList();

								if (UsrItmMainList instanceof TCompntList
										&& ((TCompntList) UsrItmMainList).getBean() != null) {
									BeanDesc.setLength(0);
									BeanDesc.append(Str_from_component_);
									BeanDesc.append(((TCompntList) UsrItmMainList).getBean()
											.getCompName());
								} else {
									BeanDesc.setLength(0);
									BeanDesc.append(BeanDesc_);
								}
								// "bits" is used only when both items span more than one bit.
								if (addrItm.getBitNumValue() >= 0) {
									if ((usdAdrItm.getNumOfBitsValue() > 1)
											&& (addrItm.getNumOfBitsValue() > 1)) {
										addrItm.setError_Externally(
												"Selected bits are already used" + BeanDesc);
									} else {
										addrItm.setError_Externally(
												"Selected bit is already used" + BeanDesc);
									}
								} else {
									addrItm.setError_Externally(
											"Memory is already used" + BeanDesc);
									return;
								}
								return;
							}
						}
					}
				}
			} finally {
				ISAddr.Destroy();
			}
		}
	}

}
