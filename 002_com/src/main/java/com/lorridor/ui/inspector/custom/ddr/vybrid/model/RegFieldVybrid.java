/*
 * Catalogs the bit fields of a set of registers as public static RegField constants, each built
 * from a display name, a mask, a shift and, for many, a RegFieldMapMode or a value map from
 * RegFieldMaps, plus an optional DdrValidMode tag. The constants are created when the class is
 * first loaded. Their owning register is attached only later, when setRegisterFieldOwners hands
 * each one the matching register constant of SimpleRegInfoVybrid. Code that reads a field's owner
 * therefore depends on that method having run, after the register constants exist. The class keeps
 * no per-instance state; all data lives in these shared static fields.
 */
package com.lorridor.ui.inspector.custom.ddr.vybrid.model;

import com.lorridor.ui.inspector.custom.ddr.model.RegField;
import com.lorridor.ui.inspector.custom.ddr.model.RegFieldMapMode;
import com.lorridor.ui.inspector.custom.ddr.model.SimpleRegInfo.DdrValidMode;

public class RegFieldVybrid 
{
	/**
	 * It is -1, below any zero-based position, so it cannot be mistaken for a real index such as
	 * 0.
	 */
	public static final int INVALID_INDEX = -1;
	
	/**
	 * Mask 0xFFFF0000L covers bits 16 to 31, so a shift of 16 brings the value to the bottom: a
	 * register reading 0x12340000 holds 0x1234 here. The L suffix matters because bit 31 is set.
	 * As a Java int literal, 0xFFFF0000 is -65536, and widening that to long would also set bits
	 * 32 to 63. The other masks here that set bit 31 carry the same suffix. No mode or map is
	 * passed, so display is left to the three-argument constructor.
	 */
	public static final RegField CR00_Version 	= new RegField("CR00_Version", 0xFFFF0000L, 16);
	/**
	 * Bits 8 to 11 (0x00000F00, shift 8) give a 4-bit value from 0 to 15; for example, 0x00000300
	 * yields 3. The fourth argument is a ready-made value map from RegFieldMaps rather than a
	 * generic RegFieldMapMode.
	 */
	public static final RegField CR00_DramClass = new RegField("CR00_DramClass", 0x00000F00, 8,  RegFieldMaps.getCR00_DramClass());
	/**
	 * Single bit 0. This is the one field in the class given RegFieldMapMode.BOOLEAN_MAPPING;
	 * other one-bit fields use DIRECT_MAPPING or the yes/no map from RegFieldMaps.getTypeYesNo().
	 */
	public static final RegField CR00_Start = new RegField("CR00_Start", 0x00000001, 0,  RegFieldMapMode.BOOLEAN_MAPPING);
	
	
	/**
	 * Three fields share CR01 without overlapping: bit 16 with the yes/no map, bits 8 to 11, and
	 * bits 0 to 4. The row field's mask 0x1F is five bits wide, so it spans 0 to 31, one bit wider
	 * than the 0 to 15 of the column field.
	 */
	public static final RegField CR01_MaxCsReg = new RegField("CR01_MaxCsReg", 0x00010000, 16,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR01_MaxColReg = new RegField("CR01_MaxColReg", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR01_MaxRowReg = new RegField("CR01_MaxRowReg", 0x0000001F, 0,  RegFieldMapMode.DIRECT_MAPPING);
	
	/**
	 * Bits 0 to 23 form a 24-bit count from 0 to 16777215; the top byte of the register lies
	 * outside the mask. CR03, CR04 and CR05 below repeat exactly this layout, one field per
	 * register.
	 */
	public static final RegField CR02_Tinit = new RegField("CR02_Tinit", 0x00FFFFFF, 0);
	
	public static final RegField CR03_Tinit3 = new RegField("CR03_Tinit3", 0x00FFFFFF, 0);
	
	public static final RegField CR04_Tinit4 = new RegField("CR04_Tinit4", 0x00FFFFFF, 0);
	
	public static final RegField CR05_Tinit5 = new RegField("CR05_Tinit5", 0x00FFFFFF, 0);
	
	/**
	 * Bit 24 alone, tagged DdrValidMode.DDR2. The five-argument form passes the tag after the
	 * mapping mode. Fields with no tag use a constructor without that parameter, so their DDR
	 * handling is left to RegField.
	 */
	public static final RegField CR09_NoMrr = new RegField("CR09_NoMrr", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING, DdrValidMode.DDR2 );
	
	/**
	 * A whole-register field: mask 0xFFFFFFFFL with shift 0 keeps all 32 bits. Its largest value,
	 * 4294967295, exceeds Java's int maximum of 2147483647, so the literal must carry the L suffix
	 * to stay positive. Here the tag follows straight after the shift, with no mapping argument in
	 * between.
	 */
	public static final RegField CR10_TrstPwron = new RegField("CR10_TrstPwron", 0xFFFFFFFFL, 0,  DdrValidMode.DDR3 );
	
	public static final RegField CR11_CkeInactive = new RegField("CR11_CkeInactive", 0xFFFFFFFFL, 0,  DdrValidMode.DDR3 );
	
	/**
	 * Five bits, 8 to 12 (0x1F00), giving values 0 to 31 through DIRECT_MAPPING.
	 */
	public static final RegField CR12_Wrlat = new RegField("CR12_Wrlat", 0x00001F00, 8,  RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Six bits, 0 to 5 (0x3F), with a range of 0 to 63. This is the only field in the class given
	 * DECREMENT_BY_1_MAPPING, so changing its mask or mode affects no other field.
	 */
	public static final RegField CR12_CaslatLin = new RegField("CR12_CaslatLin", 0x0000003F, 0, RegFieldMapMode.DECREMENT_BY_1_MAPPING );
	
	/**
	 * CR13 is split into four fields: bits 24 to 31 (long mask, since bit 31 is set), bits 16 to
	 * 23, bits 8 to 12 and bits 0 to 2. Bits 13 to 15 and 3 to 7 belong to no field here. For a
	 * register value of 0x0A051403, the four fields read 0x0A, 0x05, 0x14 (20) and 3.
	 */
	public static final RegField CR13_Trc = new RegField("CR13_Trc", 0xFF000000L, 24);
	public static final RegField CR13_Trrd = new RegField("CR13_Trrd", 0x00FF0000, 16 );
	public static final RegField CR13_Tccd = new RegField("CR13_Tccd", 0x00001F00, 8 , RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR13_TbstIntInterval = new RegField("CR13_TbstIntInterval", 0x00000007, 0,  RegFieldMapMode.DIRECT_MAPPING);

	/**
	 * Tfaw takes bits 24 to 29 (0x3F000000, six bits), Trp bits 16 to 20, Twtr bits 8 to 11, and
	 * TrasMin the full low byte; only the last has no mapping argument. A register value of
	 * 0x14060402 gives 20, 6, 4 and 2.
	 */
	public static final RegField CR14_Tfaw = new RegField("CR14_Tfaw", 0x3F000000, 24,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR14_Trp = new RegField("CR14_Trp", 0x001F0000, 16,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR14_Twtr = new RegField("CR14_Twtr", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR14_TrasMin = new RegField("CR14_TrasMin", 0x000000FF, 0 );
	
	/**
	 * Bits 24 to 28 and 16 to 19; the low half of CR16 carries no field here.
	 */
	public static final RegField CR16_Tmrd = new RegField("CR16_Tmrd", 0x1F000000, 24,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR16_Trtp = new RegField("CR16_Trtp", 0x000F0000, 16,  RegFieldMapMode.DIRECT_MAPPING);
	
	/**
	 * Mask 0x01FFFF00 spans bits 8 to 24, which is 17 bits, so after the shift of 8 the value runs
	 * from 0 to 131071. A register reading 0x0001A0FF gives 0x1A0 (416) here and 0xFF in Tmod
	 * below.
	 */
	public static final RegField CR17_TrasMax = new RegField("CR17_TrasMax", 0x01FFFF00, 8);
	public static final RegField CR17_Tmod = new RegField("CR17_Tmod", 0x000000FF, 0);
	
	/**
	 * Tckesr uses bits 8 to 12 and Tcke bits 0 to 2, both with DIRECT_MAPPING.
	 */
	public static final RegField CR18_Tckesr = new RegField("CR18_Tckesr", 0x00001F00, 8,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR18_Tcke = new RegField("CR18_Tcke", 0x00000007, 0,  RegFieldMapMode.DIRECT_MAPPING );

	/**
	 * Two single-bit flags at bits 24 and 16, each shown through the shared yes/no map from
	 * RegFieldMaps.getTypeYesNo().
	 */
	public static final RegField CR20_Ap = new RegField("CR20_Ap", 0x01000000, 24, RegFieldMaps.getTypeYesNo());
	public static final RegField CR20_Writeinterp = new RegField("CR20_Writeinterp", 0x00010000, 16, RegFieldMaps.getTypeYesNo());
	
	/**
	 * TwrInt is six bits at 24 to 29, and TrcdInt is a full byte at 16 to 23 with no mapping
	 * argument. TrasLockout and Ccmap below are single yes/no bits at 8 and 0.
	 */
	public static final RegField CR21_TwrInt = new RegField("CR21_TwrInt", 0x3F000000, 24,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR21_TrcdInt = new RegField("CR21_TrcdInt", 0x00FF0000, 16);
	public static final RegField CR21_TrasLockout = new RegField("CR21_TrasLockout", 0x00000100, 8, RegFieldMaps.getTypeYesNo());

	public static final RegField CR21_Ccmap = new RegField("CR21_Ccmap", 0x00000001, 0,  RegFieldMaps.getTypeYesNo());
	
	/**
	 * Bits 16 to 21 (0x003F0000), with a range of 0 to 63.
	 */
	public static final RegField CR22_Tdal = new RegField("CR22_Tdal", 0x003F0000, 16,  RegFieldMapMode.DIRECT_MAPPING);
	
	/**
	 * Three fields with different DDR tags share CR23. The 3-bit field at 24 to 26 has its own map
	 * and no tag, the 4-bit field at 16 to 19 is tagged DDR2, and the 16-bit field at 0 to 15 is
	 * tagged DDR3.
	 */
	public static final RegField CR23_Bstlen = new RegField("CR23_Bstlen", 0x07000000, 24,  RegFieldMaps.getCR23_Bstlen());
	public static final RegField CR23_Tmrr = new RegField("CR23_Tmrr", 0x000F0000, 16,  RegFieldMapMode.DIRECT_MAPPING, DdrValidMode.DDR2);
	public static final RegField CR23_Tdll = new RegField("CR23_Tdll", 0x0000FFFF, 0, DdrValidMode.DDR3);
	
	/**
	 * Bit 24 tagged DDR3, and an untagged 5-bit field at 0 to 4 (0 to 31).
	 */
	public static final RegField CR24_AddMir = new RegField("CR24_AddMir", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING, DdrValidMode.DDR3);
	public static final RegField CR24_TrpAb = new RegField("CR24_TrpAb", 0x0000001F, 0,  RegFieldMapMode.DIRECT_MAPPING);
	
	/**
	 * Three single bits at 16, 8 and 0; only the first uses the yes/no map, and the other two use
	 * DIRECT_MAPPING.
	 */
	public static final RegField CR25_TrefEn = new RegField("CR25_TrefEn", 0x00010000, 16, RegFieldMaps.getTypeYesNo() );
	public static final RegField CR25_AutoRefmod = new RegField("CR25_AutoRefmod", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR25_Aref = new RegField("CR25_Aref", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING);
	
	/**
	 * Tref takes the high half, bits 16 to 31, and so needs the L suffix. Trfc takes the ten bits
	 * 0 to 9 (0x3FF, up to 1023), and bits 10 to 15 are covered by neither. A register value of
	 * 0x0C3000A8 gives Tref 0x0C30 (3120) and Trfc 0xA8 (168).
	 */
	public static final RegField CR26_Tref = new RegField("CR26_Tref", 0xFFFF0000L, 16);
	public static final RegField CR26_Trfc = new RegField("CR26_Trfc", 0x000003FF, 0);

	/**
	 * CR28, CR29 and CR30 each keep one 16-bit field in the low half; only CR30's carries the DDR3
	 * tag.
	 */
	public static final RegField CR28_TrefInt = new RegField("CR28_TrefInt", 0x0000FFFF, 0);
	
	public static final RegField CR29_Tpdex = new RegField("CR29_Tpdex", 0x0000FFFF, 0);

	public static final RegField CR30_Txpdll = new RegField("CR30_Txpdll", 0x0000FFFF, 0, DdrValidMode.DDR3);

	/**
	 * High and low 16-bit halves of CR31. The high one has bit 31 in its mask and is written as a
	 * long.
	 */
	public static final RegField CR31_Txsnr = new RegField("CR31_Txsnr", 0xFFFF0000L, 16);
	public static final RegField CR31_Txsr = new RegField("CR31_Txsr", 0x0000FFFF, 0);
	
	/**
	 * A three-bit field at 24 to 26 and single bits at 16, 8 and 0, all with DIRECT_MAPPING.
	 */
	public static final RegField CR33_CkeDelay = new RegField("CR33_CkeDelay", 0x07000000, 24,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR33_EnQkSref = new RegField("CR33_EnQkSref", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR33_SrefExNoref = new RegField("CR33_SrefExNoref", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR33_PwupSrefEx = new RegField("CR33_PwupSrefEx", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING);

	
	/**
	 * Two 4-bit fields at 16 to 19 and 8 to 11 tagged DDR3, plus an untagged single bit 0.
	 */
	public static final RegField CR34_Cksrx = new RegField("CR34_Cksrx", 0x000F0000, 16,  RegFieldMapMode.DIRECT_MAPPING, DdrValidMode.DDR3 );
	public static final RegField CR34_Cksre = new RegField("CR34_Cksre", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING,  DdrValidMode.DDR3 );
	public static final RegField CR34_LpRefen = new RegField("CR34_LpRefen", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING);
	
	/**
	 * LpArbst (bits 24 to 27) and LpSt (bits 16 to 21) each carry their own map from RegFieldMaps.
	 * The six LpCmd fields that follow tile bits 8 to 15 without gaps: 0x8000, 0x4000, 0x2000,
	 * 0x1C00, 0x0200 and 0x0100 add up to 0xFF00. Only the three-bit piece at 10 to 12 gets its
	 * own map; the single bits use DIRECT_MAPPING.
	 */
	public static final RegField CR35_LpArbst = new RegField("CR35_LpArbst", 0x0F000000, 24,  RegFieldMaps.getCR35_LpArbst() );
	public static final RegField CR35_LpSt = new RegField("CR35_LpSt", 0x003F0000, 16,  RegFieldMaps.getCR35_LpSt());
	public static final RegField CR35_LpCmdB7 = new RegField("CR35_LpCmdB7", 0x00008000, 15,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR35_LpCmdB6 = new RegField("CR35_LpCmdB6", 0x00004000, 14,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR35_LpCmdB5 = new RegField("CR35_LpCmdB5", 0x00002000, 13,  RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Three bits, 10 to 12 (0x1C00, shift 10), so values 0 to 7. For a register value of
	 * 0x0000B400, this field reads (0xB400 & 0x1C00) >> 10 = 5.
	 */
	public static final RegField CR35_LpCmdB4_2= new RegField("CR35_LpCmdB4_2", 0x00001C00, 10,  RegFieldMaps.getCR35_LpCmdB4_2());
	public static final RegField CR35_LpCmdB1 = new RegField("CR35_LpCmdB1", 0x00000200, 9,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR35_LpCmdB0 = new RegField("CR35_LpCmdB0", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING);

	/**
	 * All three CR36 fields are tagged DDR2 and each has its own map: two bits at 16 to 17, three
	 * at 8 to 10, and three at 0 to 2.
	 */
	public static final RegField CR36_LpAmemen = new RegField("CR36_LpAmemen", 0x00030000, 16,  RegFieldMaps.getCR36_LpAmemen(), DdrValidMode.DDR2 );
	public static final RegField CR36_LpAexen = new RegField("CR36_LpAexen", 0x00000700, 8,  RegFieldMaps.getCR36_LpAexen(), DdrValidMode.DDR2 );
	public static final RegField CR36_Lpauto = new RegField("CR36_Lpauto", 0x00000007, 0,  RegFieldMaps.getCR36_LpAuto(), DdrValidMode.DDR2);
	
	/**
	 * A byte at 24 to 31 (long mask), a byte at 16 to 23, and a 12-bit field at 0 to 11 with a
	 * range of 0 to 4095; bits 12 to 15 are left out.
	 */
	public static final RegField CR37_LpASrMcIdl = new RegField("CR37_LpASrMcIdl", 0xFF000000L, 24);
	public static final RegField CR37_LpASrIdl = new RegField("CR37_LpASrIdl", 0x00FF0000, 16);
	public static final RegField CR37_LpAPdIdl = new RegField("CR37_LpAPdIdl", 0x00000FFF, 0);

	/**
	 * Bits 24, 16 and 8; the first is shown as yes/no and the other two use DIRECT_MAPPING.
	 */
	public static final RegField CR38_FreqChgHocl = new RegField("CR38_FreqChgHocl", 0x01000000, 24, RegFieldMaps.getTypeYesNo());
	public static final RegField CR38_FrqChgHoen = new RegField("CR38_FrqChgHoen", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR38_FreqChgEn = new RegField("CR38_FreqChgEn", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING);
	
	/**
	 * A 16-bit field in the high half, a byte at 8 to 15, and a DDR3-only two-bit field at 0 to 1
	 * with its own map.
	 */
	public static final RegField CR39_PhyIniCom = new RegField("CR39_PhyIniCom", 0xFFFF0000L, 16);
	public static final RegField CR39_PhyIniSta = new RegField("CR39_PhyIniSta", 0x0000FF00, 8);
	public static final RegField CR39_FrqChDllof = new RegField("CR39_FrqChDllof", 0x00000003, 0, RegFieldMaps.getCR39_FrqChDlloff(), DdrValidMode.DDR3 );
	
	/**
	 * Single yes/no bit 24.
	 */
	public static final RegField CR40_CurrRegCp = new RegField("CR40_CurrRegCp", 0x01000000, 24, RegFieldMaps.getTypeYesNo());
	
	/**
	 * Single bit 0 of CR41; CR45 below also contributes one field.
	 */
	public static final RegField CR41_PhyIniStrtIniDis = new RegField("CR41_PhyIniStrtIniDis", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * Mask 0x03FFFFFF keeps bits 0 to 25, which is 26 bits, so the value can reach 67108863. It
	 * needs no L suffix because bit 31 is clear.
	 */
	public static final RegField CR45_Wrmd = new RegField("CR45_Wrmd", 0x03FFFFFF, 0  );
	
	/**
	 * Rmd spans bits 8 to 24, like TrasMax in CR17. The two status bits sit at 4 and 0, both
	 * yes/no, and only the bit-4 one is tagged DDR3.
	 */
	public static final RegField CR46_Rmd = new RegField("CR46_Rmd", 0x01FFFF00, 8);
	public static final RegField CR46_MrwStatB1 = new RegField("CR46_MrwStatB1", 0x00000010, 4,  RegFieldMaps.getTypeYesNo(), DdrValidMode.DDR3);
	public static final RegField CR46_MrwStatB0 = new RegField("CR46_MrwStatB0", 0x00000001, 0,  RegFieldMaps.getTypeYesNo());
	
	/**
	 * All three CR47 fields are DDR3-only with no mapping argument: a byte at 24 to 31, four bits
	 * at 16 to 19, and a 16-bit field at 0 to 15.
	 */
	public static final RegField CR47_RefAuTmpchk = new RegField("CR47_RefAuTmpchk", 0xFF000000L, 24,   DdrValidMode.DDR3 );
	public static final RegField CR47_AuTmpchkVal = new RegField("CR47_AuTmpchkVal", 0x000F0000, 16,   DdrValidMode.DDR3);
	public static final RegField CR47_PeriMrrDa = new RegField("CR47_PeriMrrDa", 0x0000FFFF, 0,   DdrValidMode.DDR3 );
	
	/**
	 * High and low halves, so a register value of 0x00440A52 gives 0x0044 for Mr1Da0 and 0x0A52
	 * for Mr0Da0.
	 */
	public static final RegField CR48_Mr1Da0 = new RegField("CR48_Mr1Da0", 0xFFFF0000L, 16);
	public static final RegField CR48_Mr0Da0 = new RegField("CR48_Mr0Da0", 0x0000FFFF, 0);

	/**
	 * Only the low half of CR49 is described.
	 */
	public static final RegField CR49_Mr2Da0 = new RegField("CR49_Mr2Da0", 0x0000FFFF, 0);
	
	/**
	 * High and low 16-bit halves of CR51; the high one uses the long mask.
	 */
	public static final RegField CR51_Mr3Da0 = new RegField("CR51_Mr3Da0", 0xFFFF0000L, 16);
	public static final RegField CR51_MrSinda0 = new RegField("CR51_MrSinda0", 0x0000FFFF, 0);
	
	/**
	 * Three DDR2 bytes at bits 16 to 23, 8 to 15 and 0 to 7. The constants are declared in the
	 * order 17, 16, 18 of their names, which does not change their bit positions.
	 */
	public static final RegField CR52_Mr17Da0 = new RegField("CR52_Mr17Da0", 0x00FF0000, 16,  DdrValidMode.DDR2 );
	public static final RegField CR52_Mr16Da0 = new RegField("CR52_Mr16Da0", 0x0000FF00, 8,   DdrValidMode.DDR2  );
	public static final RegField CR52_Mr18Da0 = new RegField("CR52_Mr18Da0", 0x000000FF, 0,   DdrValidMode.DDR2);
	
	/**
	 * Two bits, 24 to 25 (0x03000000), with values 0 to 3.
	 */
	public static final RegField CR57_CtrlRaw = new RegField("CR57_CtrlRaw", 0x03000000, 24,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * Single bits at 24 and 0 around a 14-bit field at 8 to 21 (0x003FFF00), whose range after the
	 * shift is 0 to 16383.
	 */
	public static final RegField CR58_EccDisWcrer = new RegField("CR58_EccDisWcrer", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR58_XorChkBits = new RegField("CR58_XorChkBits", 0x003FFF00, 8);
	public static final RegField CR58_Fwc = new RegField("CR58_Fwc", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING);
	
	/**
	 * CR59 to CR64 each hold one field starting at bit 0. CR59, CR61, CR62 and CR64 take the whole
	 * 32-bit word, while CR60 keeps seven bits (0x7F, up to 127) and CR63 six bits (0x3F, up to
	 * 63).
	 */
	public static final RegField CR59_EccUAdr = new RegField("CR59_EccUAdr", 0xFFFFFFFFL, 0);

	public static final RegField CR60_EccUSynd = new RegField("CR60_EccUSynd", 0x0000007F, 0);

	public static final RegField CR61_EccUData = new RegField("CR61_EccUData", 0xFFFFFFFFL, 0);

	public static final RegField CR62_EccCAdr = new RegField("CR62_EccCAdr", 0xFFFFFFFFL, 0);

	public static final RegField CR63_EccCSynd = new RegField("CR63_EccCSynd", 0x0000003F, 0);
	
	public static final RegField CR64_EccCData = new RegField("CR64_EccCData", 0xFFFFFFFFL, 0);
	
	/**
	 * A 14-bit field at 16 to 29 and a 13-bit field at 0 to 12 (0x1FFF, up to 8191).
	 */
	public static final RegField CR65_EccCId = new RegField("CR65_EccCId", 0x3FFF0000, 16);
	public static final RegField CR65_EccUId = new RegField("CR65_EccUId", 0x00001FFF, 0);
	
	/**
	 * Two 12-bit DDR3 fields at 16 to 27 and 0 to 11; CR67 below repeats the low one alone.
	 */
	public static final RegField CR66_Zqcl = new RegField("CR66_Zqcl", 0x0FFF0000, 16,   DdrValidMode.DDR3  );
	public static final RegField CR66_Zqinit = new RegField("CR66_Zqinit", 0x00000FFF, 0,   DdrValidMode.DDR3  );
	
	public static final RegField CR67_Zqcs = new RegField("CR67_Zqcs", 0x00000FFF, 0,   DdrValidMode.DDR3  );
	
	/**
	 * Eight yes/no bits in two groups of four: bits 11 down to 8 and bits 3 down to 0. Within each
	 * group, the B3 and B2 bits are tagged DDR2, while B1 and B0 carry no tag.
	 */
	public static final RegField CR69_ZqOnSrefExB3 = new RegField("CR69_ZqOnSrefExB3", 0x00000800, 11,  RegFieldMaps.getTypeYesNo(),   DdrValidMode.DDR2 );
	public static final RegField CR69_ZqOnSrefExB2 = new RegField("CR69_ZqOnSrefExB2", 0x00000400, 10,  RegFieldMaps.getTypeYesNo(),  DdrValidMode.DDR2);
	public static final RegField CR69_ZqOnSrefExB1 = new RegField("CR69_ZqOnSrefExB1", 0x00000200, 9,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR69_ZqOnSrefExB0 = new RegField("CR69_ZqOnSrefExB0", 0x00000100, 8,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR69_ZqReqB3 = new RegField("CR69_ZqReqB3", 0x00000008, 3,  RegFieldMaps.getTypeYesNo(),  DdrValidMode.DDR2);
	public static final RegField CR69_ZqReqB2 = new RegField("CR69_ZqReqB2", 0x00000004, 2,  RegFieldMaps.getTypeYesNo(),  DdrValidMode.DDR2);
	public static final RegField CR69_ZqReqB1 = new RegField("CR69_ZqReqB1", 0x00000002, 1,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR69_ZqReqB0 = new RegField("CR69_ZqReqB0", 0x00000001, 0,  RegFieldMaps.getTypeYesNo() );

	/**
	 * The full 32-bit word as one untagged field.
	 */
	public static final RegField CR70_RefPerZq = new RegField("CR70_RefPerZq", 0xFFFFFFFFL, 0);
	
	/**
	 * Twelve bits at 8 to 19 tagged DDR2, and an untagged bit 0.
	 */
	public static final RegField CR71_Zqreset = new RegField("CR71_Zqreset", 0x000FFF00, 8,   DdrValidMode.DDR2  );
	public static final RegField CR71_ZqInProg = new RegField("CR71_ZqInProg", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING );

	/**
	 * Bits 24 and 16; only the second is tagged DDR2.
	 */
	public static final RegField CR72_ZqcsRotate = new RegField("CR72_ZqcsRotate", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR72_NoZqInit = new RegField("CR72_NoZqInit", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING,   DdrValidMode.DDR2  );
	
	/**
	 * Four fields of falling width: four bits at 24 to 27 with no mapping argument, three at 16 to
	 * 18, two at 8 to 9, and two at 0 to 1 with their own map. For a register value of 0x0A030201
	 * they read 10, 3, 2 and 1.
	 */
	public static final RegField CR73_Aprebit = new RegField("CR73_Aprebit", 0x0F000000, 24);
	public static final RegField CR73_ColDiff = new RegField("CR73_ColDiff", 0x00070000, 16,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR73_RowDiff = new RegField("CR73_RowDiff", 0x00000300, 8,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR73_BankDiff = new RegField("CR73_BankDiff", 0x00000003, 0,  RegFieldMaps.getCR73_BankDiff() );

	/**
	 * Bits 24 and 16 as single flags, then two byte-wide counts at 8 to 15 and 0 to 7.
	 */
	public static final RegField CR74_BankspltEn = new RegField("CR74_BankspltEn", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR74_AddrCmpEn = new RegField("CR74_AddrCmpEn", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR74_CmdAgeCnt = new RegField("CR74_CmdAgeCnt", 0x0000FF00, 8);
	public static final RegField CR74_AgeCnt = new RegField("CR74_AgeCnt", 0x000000FF, 0);
	
	/**
	 * Four single bits, one at the bottom of each byte: 24, 16, 8 and 0.
	 */
	public static final RegField CR75_RwPgEn = new RegField("CR75_RwPgEn", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR75_RwEn = new RegField("CR75_RwEn", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR75_PriEn = new RegField("CR75_PriEn", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR75_Plen = new RegField("CR75_Plen", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING);

	/**
	 * Three bits at 24 to 26, two adjacent single bits at 17 and 16, then bits 8 and 0.
	 */
	public static final RegField CR76_NqentActdis = new RegField("CR76_NqentActdis", 0x07000000, 24,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR76_DRwGBkcnB1 = new RegField("CR76_DRwGBkcnB1", 0x00020000, 17,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR76_DRwGBkcnB0 = new RegField("CR76_DRwGBkcnB0", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR76_W2rSpltEn = new RegField("CR76_W2rSpltEn", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR76_CsEn = new RegField("CR76_CsEn", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING);

	/**
	 * Only the two-bit field at 16 to 17 is tagged DDR2; the single bits at 24, 8 and 0 are
	 * untagged.
	 */
	public static final RegField CR77_CsMap = new RegField("CR77_CsMap", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR77_InDramCmd = new RegField("CR77_InDramCmd", 0x00030000, 16,  RegFieldMapMode.DIRECT_MAPPING, DdrValidMode.DDR2 );
	public static final RegField CR77_DiRdIntleave = new RegField("CR77_DiRdIntleave", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR77_SwapEn = new RegField("CR77_SwapEn", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING);
	
	/**
	 * Three bits at 24 to 26, a DDR2-only bit 16, an untagged bit 8, and a DDR3-only four-bit
	 * field at 0 to 3.
	 */
	public static final RegField CR78_QFullness = new RegField("CR78_QFullness", 0x07000000, 24,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR78_Lpddr2S4 = new RegField("CR78_Lpddr2S4", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING, DdrValidMode.DDR2);
	public static final RegField CR78_Reduc = new RegField("CR78_Reduc", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR78_BurOnFlyBit = new RegField("CR78_BurOnFlyBit", 0x0000000F, 0,  RegFieldMapMode.DIRECT_MAPPING , DdrValidMode.DDR3);
	
	/**
	 * Bits 24, 16 and 8 with DIRECT_MAPPING, and bit 0 with the yes/no map.
	 */
	public static final RegField CR79_CtlupdAref = new RegField("CR79_CtlupdAref", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR79_CtlupdReq = new RegField("CR79_CtlupdReq", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR79_Ctlbusy = new RegField("CR79_Ctlbusy", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR79_InodrAct = new RegField("CR79_InodrAct", 0x00000001, 0,  RegFieldMaps.getTypeYesNo() );

	/**
	 * Twenty-nine one-bit fields, B28 down to B0, each at the bit its name gives and each with the
	 * yes/no map. Together their masks cover 0x1FFFFFFF, leaving bits 29 to 31 undescribed. A
	 * register value of 0x00000005 sets B2 and B0 and clears the rest.
	 */
	public static final RegField CR80_IntStatB28 = new RegField("CR80_IntStatB28", 0x10000000, 28,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB27 = new RegField("CR80_IntStatB27", 0x08000000, 27,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB26 = new RegField("CR80_IntStatB26", 0x04000000, 26,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB25 = new RegField("CR80_IntStatB25", 0x02000000, 25,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB24 = new RegField("CR80_IntStatB24", 0x01000000, 24,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB23 = new RegField("CR80_IntStatB23", 0x00800000, 23,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB22 = new RegField("CR80_IntStatB22", 0x00400000, 22,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB21 = new RegField("CR80_IntStatB21", 0x00200000, 21,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB20 = new RegField("CR80_IntStatB20", 0x00100000, 20,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB19 = new RegField("CR80_IntStatB19", 0x00080000, 19,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB18 = new RegField("CR80_IntStatB18", 0x00040000, 18,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB17 = new RegField("CR80_IntStatB17", 0x00020000, 17,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB16 = new RegField("CR80_IntStatB16", 0x00010000, 16,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB15 = new RegField("CR80_IntStatB15", 0x00008000, 15,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB14 = new RegField("CR80_IntStatB14", 0x00004000, 14,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB13 = new RegField("CR80_IntStatB13", 0x00002000, 13,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB12 = new RegField("CR80_IntStatB12", 0x00001000, 12,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB11 = new RegField("CR80_IntStatB11", 0x00000800, 11,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB10 = new RegField("CR80_IntStatB10", 0x00000400, 10,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB9 = new RegField("CR80_IntStatB9", 0x00000200, 9,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB8 = new RegField("CR80_IntStatB8", 0x00000100, 8,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB7 = new RegField("CR80_IntStatB7", 0x00000080, 7,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB6 = new RegField("CR80_IntStatB6", 0x00000040, 6,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB5 = new RegField("CR80_IntStatB5", 0x00000020, 5,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR80_IntStatB4 = new RegField("CR80_IntStatB4", 0x00000010, 4,  RegFieldMaps.getTypeYesNo());
	public static final RegField CR80_IntStatB3 = new RegField("CR80_IntStatB3", 0x00000008, 3,  RegFieldMaps.getTypeYesNo());
	public static final RegField CR80_IntStatB2 = new RegField("CR80_IntStatB2", 0x00000004, 2,  RegFieldMaps.getTypeYesNo());
	public static final RegField CR80_IntStatB1 = new RegField("CR80_IntStatB1", 0x00000002, 1,  RegFieldMaps.getTypeYesNo());
	public static final RegField CR80_IntStatB0 = new RegField("CR80_IntStatB0", 0x00000001, 0,  RegFieldMaps.getTypeYesNo());
	
	/**
	 * One field over bits 0 to 27 (0x0FFFFFFF) with DIRECT_MAPPING, rather than one constant per
	 * bit.
	 */
	public static final RegField CR81_IntAck = new RegField("CR81_IntAck", 0x0FFFFFFF, 0,  RegFieldMapMode.DIRECT_MAPPING);

	/**
	 * The same 29-bit split as CR80, from B28 at bit 28 down to B0 at bit 0, but each bit uses
	 * DIRECT_MAPPING rather than the yes/no map.
	 */
	public static final RegField CR82_IntMaskB28 = new RegField("CR82_IntMaskB28", 0x10000000, 28,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB27 = new RegField("CR82_IntMaskB27", 0x08000000, 27,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB26 = new RegField("CR82_IntMaskB26", 0x04000000, 26,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB25 = new RegField("CR82_IntMaskB25", 0x02000000, 25,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB24 = new RegField("CR82_IntMaskB24", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB23 = new RegField("CR82_IntMaskB23", 0x00800000, 23,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB22 = new RegField("CR82_IntMaskB22", 0x00400000, 22,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB21 = new RegField("CR82_IntMaskB21", 0x00200000, 21,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB20 = new RegField("CR82_IntMaskB20", 0x00100000, 20,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB19 = new RegField("CR82_IntMaskB19", 0x00080000, 19,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB18 = new RegField("CR82_IntMaskB18", 0x00040000, 18,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB17 = new RegField("CR82_IntMaskB17", 0x00020000, 17,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB16 = new RegField("CR82_IntMaskB16", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB15 = new RegField("CR82_IntMaskB15", 0x00008000, 15,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB14 = new RegField("CR82_IntMaskB14", 0x00004000, 14,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB13 = new RegField("CR82_IntMaskB13", 0x00002000, 13,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB12 = new RegField("CR82_IntMaskB12", 0x00001000, 12,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB11 = new RegField("CR82_IntMaskB11", 0x00000800, 11,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR82_IntMaskB10 = new RegField("CR82_IntMaskB10", 0x00000400, 10,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR82_IntMaskB9 = new RegField("CR82_IntMaskB9", 0x00000200, 9,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR82_IntMaskB8 = new RegField("CR82_IntMaskB8", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR82_IntMaskB7 = new RegField("CR82_IntMaskB7", 0x00000080, 7,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR82_IntMaskB6 = new RegField("CR82_IntMaskB6", 0x00000040, 6,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR82_IntMaskB5 = new RegField("CR82_IntMaskB5", 0x00000020, 5,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR82_IntMaskB4 = new RegField("CR82_IntMaskB4", 0x00000010, 4,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR82_IntMaskB3 = new RegField("CR82_IntMaskB3", 0x00000008, 3,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR82_IntMaskB2 = new RegField("CR82_IntMaskB2", 0x00000004, 2,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR82_IntMaskB1 = new RegField("CR82_IntMaskB1", 0x00000002, 1,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR82_IntMaskB0 = new RegField("CR82_IntMaskB0", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING );
	
	/**
	 * The full 32-bit word.
	 */
	public static final RegField CR83_Oorad = new RegField("CR83_Oorad", 0xFFFFFFFFL, 0);

	/**
	 * Fourteen bits at 16 to 29, six at 8 to 13 and seven at 0 to 6, none with a mapping argument.
	 */
	public static final RegField CR84_Oorid = new RegField("CR84_Oorid", 0x3FFF0000, 16);
	public static final RegField CR84_Oortyp = new RegField("CR84_Oortyp", 0x00003F00, 8);
	public static final RegField CR84_Oorlen = new RegField("CR84_Oorlen", 0x0000007F, 0);
	
	/**
	 * The full 32-bit word.
	 */
	public static final RegField CR85_PCmderradd = new RegField("CR85_PCmderradd", 0xFFFFFFFFL, 0);

	/**
	 * Two bits at 16 to 17 and fourteen at 0 to 13 (0x3FFF, up to 16383).
	 */
	public static final RegField CR86_PCmderrTyp = new RegField("CR86_PCmderrTyp", 0x00030000, 16,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR86_PCmderrid = new RegField("CR86_PCmderrid", 0x00003FFF, 0);

	/**
	 * Single bits 24 and 16, DDR3 only.
	 */
	public static final RegField CR87_OdtWrMapcs0 = new RegField("CR87_OdtWrMapcs0", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING,   DdrValidMode.DDR3 );
	public static final RegField CR87_OdtRdMapcs0 = new RegField("CR87_OdtRdMapcs0", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING  ,   DdrValidMode.DDR3  );
	
	/**
	 * Five bits at 16 to 20, DDR3 only.
	 */
	public static final RegField CR88_TodtlCmd = new RegField("CR88_TodtlCmd", 0x001F0000, 16,  RegFieldMapMode.DIRECT_MAPPING ,   DdrValidMode.DDR3 );

	/**
	 * Two DDR3 four-bit fields at 8 to 11 and 0 to 3.
	 */
	public static final RegField CR89_AodtWrsmcs = new RegField("CR89_AodtWrsmcs", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING ,   DdrValidMode.DDR3 );
	public static final RegField CR89_AodtRwsmcs = new RegField("CR89_AodtRwsmcs", 0x0000000F, 0,  RegFieldMapMode.DIRECT_MAPPING ,   DdrValidMode.DDR3 );

	/**
	 * Three three-bit fields at 24 to 26, 16 to 18 and 8 to 10; bits 0 to 7 hold none.
	 */
	public static final RegField CR91_W2rSmcsdl = new RegField("CR91_W2rSmcsdl", 0x07000000, 24,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField CR91_R2wSmcsdl = new RegField("CR91_R2wSmcsdl", 0x00070000, 16,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField CR91_R2rSmcsdl = new RegField("CR91_R2rSmcsdl", 0x00000700, 8,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * Two DDR2-only two-bit fields at 16 to 17 and 8 to 9, and an untagged three-bit field at 0 to
	 * 2.
	 */
	public static final RegField CR92_TdqsckMin = new RegField("CR92_TdqsckMin", 0x00030000, 16,  RegFieldMapMode.DIRECT_MAPPING ,  DdrValidMode.DDR2 );
	public static final RegField CR92_TdqsckMax = new RegField("CR92_TdqsckMax", 0x00000300, 8,  RegFieldMapMode.DIRECT_MAPPING ,  DdrValidMode.DDR2 );
	public static final RegField CR92_W2wSmcsdl = new RegField("CR92_W2wSmcsdl", 0x00000007, 0,  RegFieldMapMode.DIRECT_MAPPING );
	
	/**
	 * All DDR3: single bits 24 and 16, and a two-bit field at 8 to 9.
	 */
	public static final RegField CR93_SwlvlStart = new RegField("CR93_SwlvlStart", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING ,  DdrValidMode.DDR3 );
	public static final RegField CR93_SwlvlLoad = new RegField("CR93_SwlvlLoad", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING ,  DdrValidMode.DDR3 );
	public static final RegField CR93_SwlvlMode = new RegField("CR93_SwlvlMode", 0x00000300, 8,  RegFieldMapMode.DIRECT_MAPPING ,  DdrValidMode.DDR3 );
	
	/**
	 * A byte at 24 to 31 (long mask), three adjacent status bits at 18, 17 and 16, and single bits
	 * 8 and 0, all tagged DDR3.
	 */
	public static final RegField CR94_SwlvlResp0 = new RegField("CR94_SwlvlResp0", 0xFF000000L, 24,   DdrValidMode.DDR3 );
	public static final RegField CR94_LvlStatusB2 = new RegField("CR94_LvlStatusB2", 0x00040000, 18,  RegFieldMapMode.DIRECT_MAPPING, DdrValidMode.DDR3 );
	public static final RegField CR94_LvlStatusB1 = new RegField("CR94_LvlStatusB1", 0x00020000, 17,  RegFieldMapMode.DIRECT_MAPPING, DdrValidMode.DDR3 );
	public static final RegField CR94_LvlStatusB0 = new RegField("CR94_LvlStatusB0", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING, DdrValidMode.DDR3 );
	public static final RegField CR94_SwlvlOpDone = new RegField("CR94_SwlvlOpDone", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING, DdrValidMode.DDR3 );
	public static final RegField CR94_SwlvlExit = new RegField("CR94_SwlvlExit", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING,  DdrValidMode.DDR3 );
	
	/**
	 * Two DDR3 single bits at 24 and 16 and two DDR3 bytes at 8 to 15 and 0 to 7; the Resp2 byte
	 * sits above Resp1.
	 */
	public static final RegField CR95_WrlvlCs = new RegField("CR95_WrlvlCs", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING,  DdrValidMode.DDR3 );
	public static final RegField CR95_WrlvlReq = new RegField("CR95_WrlvlReq", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING,  DdrValidMode.DDR3 );
	public static final RegField CR95_SwlvlResp2 = new RegField("CR95_SwlvlResp2", 0x0000FF00, 8,  DdrValidMode.DDR3);
	public static final RegField CR95_SwlvlResp1 = new RegField("CR95_SwlvlResp1", 0x000000FF, 0, DdrValidMode.DDR3 );
	
	/**
	 * Bit 16, six bits at 8 to 13 and six bits at 0 to 5, all DDR3; only the single bit has a
	 * mapping argument.
	 */
	public static final RegField CR96_WrlvlEn = new RegField("CR96_WrlvlEn", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING,  DdrValidMode.DDR3 );
	public static final RegField CR96_Wlmrd = new RegField("CR96_Wlmrd", 0x00003F00, 8, DdrValidMode.DDR3 );
	public static final RegField CR96_Wldqsen = new RegField("CR96_Wldqsen", 0x0000003F, 0,  DdrValidMode.DDR3 );

	/**
	 * All DDR3: bit 24, a byte at 16 to 23, and a 16-bit field at 0 to 15.
	 */
	public static final RegField CR97_WrlvlRegEn = new RegField("CR97_WrlvlRegEn", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING,  DdrValidMode.DDR3 );
	public static final RegField CR97_WrlvlErrStat = new RegField("CR97_WrlvlErrStat", 0x00FF0000, 16,   DdrValidMode.DDR3 );
	public static final RegField CR97_WrlvlRefreshInterval = new RegField("CR97_WrlvlRefreshInterval", 0x0000FFFF, 0,   DdrValidMode.DDR3  );
	
	/**
	 * CR98, CR99 and CR100 each keep one untagged 16-bit field in the low half.
	 */
	public static final RegField CR98_WrlvlDl0 = new RegField("CR98_WrlvlDl0", 0x0000FFFF, 0);
	
	public static final RegField CR99_WrlvlDl1 = new RegField("CR99_WrlvlDl1", 0x0000FFFF, 0);

	public static final RegField CR100_WrlvlDl2 = new RegField("CR100_WrlvlDl2", 0x0000FFFF, 0);

	/**
	 * Bits 24, 16, 8 and 0. The first three are DDR3-only, bit 16 uses its own map, and the bit-0
	 * request flag carries no tag.
	 */
	public static final RegField CR101_RdlvlEdge = new RegField("CR101_RdlvlEdge", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING,   DdrValidMode.DDR3  );
	public static final RegField CR101_RdlvlCs = new RegField("CR101_RdlvlCs", 0x00010000, 16,  RegFieldMaps.getCR101_RdlvlCs(),   DdrValidMode.DDR3  );
	public static final RegField CR101_RdlvlGtReq = new RegField("CR101_RdlvlGtReq", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING,   DdrValidMode.DDR3  );
	public static final RegField CR101_RdlvlReq = new RegField("CR101_RdlvlReq", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING);
	
	/**
	 * Bits 16, 8 and 0; only bit 0 is tagged DDR3.
	 */
	public static final RegField CR102_RdlvlGtRegen = new RegField("CR102_RdlvlGtRegen", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR102_RdlvlRegEn = new RegField("CR102_RdlvlRegEn", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR102_RdlvlBgnDlen = new RegField("CR102_RdlvlBgnDlen", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING,  DdrValidMode.DDR3  );
	
	/**
	 * DDR3 halves, with End in bits 16 to 31 and Bgn in 0 to 15. The 16-bit pairs here and in
	 * CR104, CR108, CR112 and CR113 are placed by their own masks, so the naming pattern does not
	 * fix which half a value uses.
	 */
	public static final RegField CR103_RdlvlEndDl0 = new RegField("CR103_RdlvlEndDl0", 0xFFFF0000L, 16,  DdrValidMode.DDR3 );
	public static final RegField CR103_RdlvlBgnDl0 = new RegField("CR103_RdlvlBgnDl0", 0x0000FFFF, 0,  DdrValidMode.DDR3 );
	
	public static final RegField CR104_RdlvlOffDl0 = new RegField("CR104_RdlvlOffDl0", 0xFFFF0000L, 16,  DdrValidMode.DDR3 );
	public static final RegField CR104_RdlvlMpDl0 = new RegField("CR104_RdlvlMpDl0", 0x0000FFFF, 0,  DdrValidMode.DDR3 );
	
	/**
	 * An untagged byte at 8 to 15 and a DDR3-only bit at 0.
	 */
	public static final RegField CR105_RdlvlDl0 = new RegField("CR105_RdlvlDl0", 0x0000FF00, 8);
	public static final RegField CR105_RdlvlOffDir0 = new RegField("CR105_RdlvlOffDir0", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING , DdrValidMode.DDR3 );

	/**
	 * One byte at 0 to 7.
	 */
	public static final RegField CR106_RdlvlGtdl0 = new RegField("CR106_RdlvlGtdl0", 0x000000FF, 0);
	
	/**
	 * A DDR3 byte at 16 to 23 (0x00FF0000). It is eight bits wide, where the Bgn fields of CR103
	 * and CR112 are sixteen.
	 */
	public static final RegField CR107_RdlvlBgnDl1 = new RegField("CR107_RdlvlBgnDl1", 0x00FF0000, 16,  DdrValidMode.DDR3);
	
	/**
	 * DDR3 halves, with Mp in 16 to 31 (long mask) and End in 0 to 15.
	 */
	public static final RegField CR108_RdlvlMpDl1 = new RegField("CR108_RdlvlMpDl1", 0xFFFF0000L, 16,  DdrValidMode.DDR3 );
	public static final RegField CR108_RdlvlEndDl1 = new RegField("CR108_RdlvlEndDl1", 0x0000FFFF, 0,  DdrValidMode.DDR3 );
	
	/**
	 * A DDR3 bit at 16 and a DDR3 16-bit field at 0 to 15.
	 */
	public static final RegField CR109_RdlvlOffDir1 = new RegField("CR109_RdlvlOffDir1", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING ,  DdrValidMode.DDR3 );
	public static final RegField CR109_RdlvlOffDl1 = new RegField("CR109_RdlvlOffDl1", 0x0000FFFF, 0,  DdrValidMode.DDR3 );

	/**
	 * Two untagged bytes at 16 to 23 and 0 to 7.
	 */
	public static final RegField CR110_RdlvlGtdl1 = new RegField("CR110_RdlvlGtdl1", 0x00FF0000, 16);
	public static final RegField CR110_RdlvlDl1 = new RegField("CR110_RdlvlDl1", 0x000000FF, 0);
	
	/**
	 * CR112 and CR113 repeat the CR103 and CR104 half-word layouts for their index-2 fields, all
	 * DDR3.
	 */
	public static final RegField CR112_RdlvlEndDl2 = new RegField("CR112_RdlvlEndDl2", 0xFFFF0000L, 16,  DdrValidMode.DDR3 );
	public static final RegField CR112_RdlvlBgnDl2 = new RegField("CR112_RdlvlBgnDl2", 0x0000FFFF, 0,  DdrValidMode.DDR3 );

	public static final RegField CR113_RdlvlOffDl2 = new RegField("CR113_RdlvlOffDl2", 0xFFFF0000L, 16,  DdrValidMode.DDR3 );
	public static final RegField CR113_RdlvlMpDl2 = new RegField("CR113_RdlvlMpDl2", 0x0000FFFF, 0,   DdrValidMode.DDR3 );

	/**
	 * A DDR3 bit at 0 in CR114 and an untagged byte at 0 to 7 in CR115.
	 */
	public static final RegField CR114_RdlvlOffDir2 = new RegField("CR114_RdlvlOffDir2", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING ,   DdrValidMode.DDR3 );
	public static final RegField CR115_RdlvlGtdl2 = new RegField("CR115_RdlvlGtdl2", 0x000000FF, 0);
	
	/**
	 * Two bits at 16 to 17 with a map that CR119_Axi1Fitypreg also uses, at bits 0 to 1 of CR119.
	 * The two priority fields are two bits each, at 8 to 9 and 0 to 1.
	 */
	public static final RegField CR117_Axi0Fitypreg = new RegField("CR117_Axi0Fitypreg", 0x00030000, 16,  RegFieldMaps.getCR117_AxiXFitypreg());
	public static final RegField CR117_Axi0WPri = new RegField("CR117_Axi0WPri", 0x00000300, 8,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR117_Axi0RPri = new RegField("CR117_Axi0RPri", 0x00000003, 0,  RegFieldMapMode.DIRECT_MAPPING );
	
	/**
	 * Two-bit fields at 24 to 25 and 16 to 17.
	 */
	public static final RegField CR118_Axi1Wpri = new RegField("CR118_Axi1Wpri", 0x03000000, 24,  RegFieldMapMode.DIRECT_MAPPING);
	public static final RegField CR118_Axi1RPri = new RegField("CR118_Axi1RPri", 0x00030000, 16,  RegFieldMapMode.DIRECT_MAPPING );
	
	/**
	 * Bit 24, adjacent bits 17 and 16, and a two-bit field at 0 to 1 that shares its map with
	 * CR117_Axi0Fitypreg.
	 */
	public static final RegField CR119_WrrLatctl = new RegField("CR119_WrrLatctl", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING );

	public static final RegField CR119_AxiAstbDisB1 = new RegField("CR119_AxiAstbDisB1", 0x00020000, 17,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR119_AxiAstbDisB0 = new RegField("CR119_AxiAstbDisB0", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING  );

	public static final RegField CR119_Axi1Fitypreg = new RegField("CR119_Axi1Fitypreg", 0x00000003, 0,  RegFieldMaps.getCR117_AxiXFitypreg());
	
	/**
	 * Four-bit fields at 24 to 27 and 16 to 19, four adjacent single bits from 11 to 8, and bit 0,
	 * all with DIRECT_MAPPING.
	 */
	public static final RegField CR120_Axi0Pri1Rpri = new RegField("CR120_Axi0Pri1Rpri", 0x0F000000, 24,  RegFieldMapMode.DIRECT_MAPPING );

	public static final RegField CR120_Axi0Pri0Rpri = new RegField("CR120_Axi0Pri0Rpri", 0x000F0000, 16,  RegFieldMapMode.DIRECT_MAPPING);

	public static final RegField CR120_WrrErrB3 = new RegField("CR120_WrrErrB3", 0x00000800, 11,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR120_WrrErrB2 = new RegField("CR120_WrrErrB2", 0x00000400, 10,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField CR120_WrrErrB1 = new RegField("CR120_WrrErrB1", 0x00000200, 9,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField CR120_WrrErrB0 = new RegField("CR120_WrrErrB0", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING  );
	
	public static final RegField CR120_WRrWshr = new RegField("CR120_WRrWshr", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING );
	
	/**
	 * A yes/no bit 16 and four-bit fields at 8 to 11 and 0 to 3; CR123 below has the same layout.
	 */
	public static final RegField CR121_Axi0POdr = new RegField("CR121_Axi0POdr", 0x00010000, 16,  RegFieldMaps.getTypeYesNo() );

	public static final RegField CR121_Axi0Pri3Rpri = new RegField("CR121_Axi0Pri3Rpri", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING);

	public static final RegField CR121_Axi0Pri2Rpri = new RegField("CR121_Axi0Pri2Rpri", 0x0000000F, 0,  RegFieldMapMode.DIRECT_MAPPING );
	
	/**
	 * Four-bit fields at 24 to 27 and 16 to 19, and a ten-bit field at 0 to 9 (0x3FF, up to 1023)
	 * with no mapping argument.
	 */
	public static final RegField CR122_Axi1Pri1Rpri = new RegField("CR122_Axi1Pri1Rpri", 0x0F000000, 24,  RegFieldMapMode.DIRECT_MAPPING );
	
	public static final RegField CR122_Axi1Pri0Rpri = new RegField("CR122_Axi1Pri0Rpri", 0x000F0000, 16,  RegFieldMapMode.DIRECT_MAPPING );
	
	public static final RegField CR122_Axi0Prirlx = new RegField("CR122_Axi0Prirlx", 0x000003FF, 0);
	
	public static final RegField CR123_Axi1POdr = new RegField("CR123_Axi1POdr", 0x00010000, 16,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR123_Axi1Pri3Rpri = new RegField("CR123_Axi1Pri3Rpri", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING );

	public static final RegField CR123_Axi1Pri2Rpri = new RegField("CR123_Axi1Pri2Rpri", 0x0000000F, 0,  RegFieldMapMode.DIRECT_MAPPING );
	
	/**
	 * A yes/no bit 24, a two-bit field at 16 to 17, and a ten-bit field at 0 to 9 like the one in
	 * CR122.
	 */
	public static final RegField CR124_MemRstVal = new RegField("CR124_MemRstVal", 0x01000000, 24,  RegFieldMaps.getTypeYesNo()  );
	public static final RegField CR124_CkeStat = new RegField("CR124_CkeStat", 0x00030000, 16,  RegFieldMapMode.DIRECT_MAPPING );
	
	public static final RegField CR124_Axi1Prirlx = new RegField("CR124_Axi1Prirlx", 0x000003FF, 0);
	
	/**
	 * Five bits at 24 to 28, a byte at 16 to 23, and a 16-bit field at 0 to 15.
	 */
	public static final RegField CR125_PhyWrlat = new RegField("CR125_PhyWrlat", 0x1F000000, 24,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR125_DllRstAdjDly = new RegField("CR125_DllRstAdjDly", 0x00FF0000, 16);
	public static final RegField CR125_DllRstDelay = new RegField("CR125_DllRstDelay", 0x0000FFFF, 0);
	
	/**
	 * Six bits at 24 to 29, six bits at 8 to 13 and seven at 0 to 6, none with a mapping argument.
	 */
	public static final RegField CR126_PhyRddataEn = new RegField("CR126_PhyRddataEn", 0x3F000000, 24);
	public static final RegField CR126_PhyRdlat = new RegField("CR126_PhyRdlat", 0x00003F00, 8);
	public static final RegField CR126_UpErrStat = new RegField("CR126_UpErrStat", 0x0000007F, 0);

	/**
	 * Bit 0 only.
	 */
	public static final RegField CR127_DramCkDi = new RegField("CR127_DramCkDi", 0x00000001, 0, RegFieldMapMode.DIRECT_MAPPING );

	/**
	 * The full 32-bit word.
	 */
	public static final RegField CR131_PhyupdInt = new RegField("CR131_PhyupdInt", 0xFFFFFFFFL, 0);

	/**
	 * Five bits at 8 to 12 and six at 0 to 5.
	 */
	public static final RegField CR132_WrlatAdj = new RegField("CR132_WrlatAdj", 0x00001F00, 8);
	public static final RegField CR132_RdlatAdj = new RegField("CR132_RdlatAdj", 0x0000003F, 0);

	/**
	 * Four bits at 16 to 19.
	 */
	public static final RegField CR137_PhycltDl = new RegField("CR137_PhycltDl", 0x000F0000, 16,  RegFieldMapMode.DIRECT_MAPPING );
	
	/**
	 * A DDR3 16-bit field at 16 to 31 (long mask), plus untagged fields of three bits at 8 to 10
	 * and four bits at 0 to 3.
	 */
	public static final RegField CR138_PhyWrlvMxdl = new RegField("CR138_PhyWrlvMxdl", 0xFFFF0000L, 16,  DdrValidMode.DDR3 );
	
	public static final RegField CR138_PhydramCkEn = new RegField("CR138_PhydramCkEn", 0x00000700, 8,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR138_PhydramCkDis = new RegField("CR138_PhydramCkDis", 0x0000000F, 0,  RegFieldMapMode.DIRECT_MAPPING );
	
	/**
	 * Four DDR3 bytes that fill the register: 24 to 31, 16 to 23, 8 to 15 and 0 to 7. CR144 below
	 * uses the same byte split. A register value of 0x12345678 gives 0x12, 0x34, 0x56 and 0x78.
	 */
	public static final RegField CR139_PhyWrlvResplat = new RegField("CR139_PhyWrlvResplat", 0xFF000000L, 24,  DdrValidMode.DDR3  );
	public static final RegField CR139_PhyWrlvLoad = new RegField("CR139_PhyWrlvLoad", 0x00FF0000, 16,  DdrValidMode.DDR3  );
	public static final RegField CR139_PhyWrlvDll = new RegField("CR139_PhyWrlvDll", 0x0000FF00, 8,  DdrValidMode.DDR3 );
	public static final RegField CR139_PhyWrlvEn = new RegField("CR139_PhyWrlvEn", 0x000000FF, 0,  DdrValidMode.DDR3 );
	
	/**
	 * Ten bits at 0 to 9, DDR3 only.
	 */
	public static final RegField CR140_PhyWrlvWw = new RegField("CR140_PhyWrlvWw", 0x000003FF, 0,  DdrValidMode.DDR3 );
	
	/**
	 * Whole-word fields; only the CR141 one is tagged DDR3.
	 */
	public static final RegField CR141_PhyWrlvResp = new RegField("CR141_PhyWrlvResp", 0xFFFFFFFFL, 0,  DdrValidMode.DDR3);
	public static final RegField CR142_PhyWrlvMax = new RegField("CR142_PhyWrlvMax", 0xFFFFFFFFL, 0);
	
	/**
	 * DDR3 halves of CR143, the high one with a long mask.
	 */
	public static final RegField CR143_RdlvGatMxdl = new RegField("CR143_RdlvGatMxdl", 0xFFFF0000L, 16,  DdrValidMode.DDR3 );
	public static final RegField CR143_RdlvMxdl = new RegField("CR143_RdlvMxdl", 0x0000FFFF, 0,  DdrValidMode.DDR3 );	
	public static final RegField CR144_PhyRdlvlRes = new RegField("CR144_PhyRdlvlRes", 0xFF000000L, 24,  DdrValidMode.DDR3 );
	public static final RegField CR144_PhyRdlvLoad = new RegField("CR144_PhyRdlvLoad", 0x00FF0000, 16,  DdrValidMode.DDR3 );
	public static final RegField CR144_PhyRdlvDll = new RegField("CR144_PhyRdlvDll", 0x0000FF00, 8,  DdrValidMode.DDR3 );
	public static final RegField CR144_PhyRdlvEn = new RegField("CR144_PhyRdlvEn", 0x000000FF, 0,  DdrValidMode.DDR3 );
	
	/**
	 * Ten bits at 0 to 9, DDR3 only.
	 */
	public static final RegField CR145_PhyRdlvRR = new RegField("CR145_PhyRdlvRR", 0x000003FF, 0,  DdrValidMode.DDR3 );

	/**
	 * The full DDR3 word.
	 */
	public static final RegField CR146_PhyRdlvlResp = new RegField("CR146_PhyRdlvlResp", 0xFFFFFFFFL, 0,  DdrValidMode.DDR3 );

	/**
	 * Twenty bits at 0 to 19 (0x000FFFFF, up to 1048575), DDR3; CR148 below repeats this mask
	 * under a single bit 24.
	 */
	public static final RegField CR147_RdlvRespMask = new RegField("CR147_RdlvRespMask", 0x000FFFFF, 0,  DdrValidMode.DDR3 );
	
	public static final RegField CR148_RdlvlEn = new RegField("CR148_RdlvlEn", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING,  DdrValidMode.DDR3  );
	public static final RegField CR148_RdlvGateRespMask = new RegField("CR148_RdlvGateRespMask", 0x000FFFFF, 0,  DdrValidMode.DDR3 );

	/**
	 * Bit 8 untagged and bit 0 tagged DDR3.
	 */
	public static final RegField CR149_RdlvGtChkens = new RegField("CR149_RdlvGtChkens", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField CR149_RdlvlGateEn = new RegField("CR149_RdlvlGateEn", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING,  DdrValidMode.DDR3  );
	
	/**
	 * The full 32-bit word.
	 */
	public static final RegField CR150_PhyRdlvlmax = new RegField("CR150_PhyRdlvlmax", 0xFFFFFFFFL, 0);
	
	/**
	 * Fourteen untagged bits at 16 to 29, then two DDR3 four-bit fields at 8 to 11 and 0 to 3.
	 */
	public static final RegField CR151_RdlvErrSta = new RegField("CR151_RdlvErrSta", 0x3FFF0000, 16);
	public static final RegField CR151_RdlvGatDqZeroCnt = new RegField("CR151_RdlvGatDqZeroCnt", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING,   DdrValidMode.DDR3 );
	public static final RegField CR151_RdlvlDqZeroCnt = new RegField("CR151_RdlvlDqZeroCnt", 0x0000000F, 0,  RegFieldMapMode.DIRECT_MAPPING,   DdrValidMode.DDR3  );
	
	/**
	 * DDR3 halves of CR152.
	 */
	public static final RegField CR152_RdlvGtrefint = new RegField("CR152_RdlvGtrefint", 0xFFFF0000L, 16,  DdrValidMode.DDR3 );
	public static final RegField CR152_RdlvRefint = new RegField("CR152_RdlvRefint", 0x0000FFFF, 0,  DdrValidMode.DDR3 );
	
	/**
	 * Bit 8, DDR3 only.
	 */
	public static final RegField CR153_En1tTmg = new RegField("CR153_En1tTmg", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING,   DdrValidMode.DDR3  );

	/**
	 * Five bits at 27 to 31 (0xF8000000L, with L because bit 31 is set) with their own map, then
	 * two bits at 21 to 22 with another map, a yes/no bit 14, and two bits at 12 to 13. For a
	 * register value of 0x50200000, the first field reads (0x50200000 & 0xF8000000) >> 27 = 10 and
	 * the second reads 1.
	 */
	public static final RegField CR154_PadZqEarlyCmpEnTimer = new RegField("CR154_PadZqEarlyCmpEnTimer", 0xF8000000L, 27,  RegFieldMaps.getCR154_PadZqEarlyCmpEnTimer() );
	public static final RegField CR154_PadZqMode = new RegField("CR154_PadZqMode", 0x00600000, 21,  RegFieldMaps.getCR154_PadZqMode() );
	public static final RegField CR154_PadZqHwFor = new RegField("CR154_PadZqHwFor", 0x00004000, 14,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR154_PadZqCmpOutSmp = new RegField("CR154_PadZqCmpOutSmp", 0x00003000, 12,  RegFieldMapMode.DIRECT_MAPPING);

	/**
	 * Ten fields: four yes/no bits from 19 to 16, two yes/no bits at 11 and 10, two DIRECT_MAPPING
	 * bits at 9 and 8, and two DDR3 three-bit fields at 3 to 5 and 0 to 2. The PadOdtByte0 mask
	 * 0x0000038 is the value 0x38 (bits 3 to 5), written with one digit fewer than the others.
	 */
	public static final RegField CR155_PadIbe1 = new RegField("CR155_PadIbe1", 0x00080000, 19,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR155_PadIbe0 = new RegField("CR155_PadIbe0", 0x00040000, 18,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR155_PadIbeSel1 = new RegField("CR155_PadIbeSel1", 0x00020000, 17,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR155_PadIbeSel0 = new RegField("CR155_PadIbeSel0", 0x00010000, 16,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR155_Axi1Awcache = new RegField("CR155_Axi1Awcache", 0x00000800, 11,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR155_Axi0Awcache = new RegField("CR155_Axi0Awcache", 0x00000400, 10,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR155_Axi1Cobuf = new RegField("CR155_Axi1Cobuf", 0x00000200, 9,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR155_Axi0Cobuf = new RegField("CR155_Axi0Cobuf", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR155_PadOdtByte0 = new RegField("CR155_PadOdtByte0", 0x0000038, 3,  RegFieldMapMode.DIRECT_MAPPING , DdrValidMode.DDR3);
	public static final RegField CR155_PadOdtByte1 = new RegField("CR155_PadOdtByte1", 0x0000007, 0,  RegFieldMapMode.DIRECT_MAPPING , DdrValidMode.DDR3 );
	
	/**
	 * A yes/no bit 12 and two five-bit fields at 6 to 10 (0x7C0) and 1 to 5 (0x3E); bit 0 is in
	 * neither. A register value of 0x0000104A gives 1, then (0x104A & 0x7C0) >> 6 = 1, and (0x104A
	 * & 0x3E) >> 1 = 5.
	 */
	public static final RegField CR156_PadZqHwInProg = new RegField("CR156_PadZqHwInProg", 0x00001000, 12,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR156_PadZqHwPdRes = new RegField("CR156_PadZqHwPdRes", 0x000007C0, 6,  RegFieldMapMode.DIRECT_MAPPING );
	public static final RegField CR156_PadZqHwPuRes = new RegField("CR156_PadZqHwPuRes", 0x0000003E, 1,  RegFieldMapMode.DIRECT_MAPPING);

	/**
	 * A byte at 8 to 15, yes/no bits at 3 and 2, and a two-bit field at 0 to 1 given the yes/no
	 * map.
	 */
	public static final RegField CR157_RdPendCnt = new RegField("CR157_RdPendCnt", 0x0000FF00, 8);
	public static final RegField CR157_RdPendOflo = new RegField("CR157_RdPendOflo", 0x00000008, 3,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR157_RdPendUflo = new RegField("CR157_RdPendUflo", 0x00000004, 2,  RegFieldMaps.getTypeYesNo() );
	public static final RegField CR157_PadIbe = new RegField("CR157_PadIbe", 0x00000003, 0,  RegFieldMaps.getTypeYesNo() );
	
	/**
	 * Six bits at 0 to 5.
	 */
	public static final RegField CR158_Twr = new RegField("CR158_Twr", 0x0000003F, 0);

	/**
	 * DDR3 only: bit 16 and four-bit fields at 8 to 11 and 0 to 3.
	 */
	public static final RegField CR161_OdtEn = new RegField("CR161_OdtEn", 0x00010000, 16,  RegFieldMapMode.DIRECT_MAPPING , DdrValidMode.DDR3  );
	public static final RegField CR161_TodthRd = new RegField("CR161_TodthRd", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING,  DdrValidMode.DDR3  );
	public static final RegField CR161_TodthWr = new RegField("CR161_TodthWr", 0x0000000F, 0,  RegFieldMapMode.DIRECT_MAPPING , DdrValidMode.DDR3 );
	
	/**
	 * Four fields packed into bits 0 to 15: four bits at 12 to 15, four at 8 to 11, three at 4 to
	 * 6 (0x70) and three at 0 to 2. PHY16 and PHY33 use these exact masks, while PHY01, PHY17 and
	 * PHY32 widen the last two to four bits. A register value of 0x0000A531 reads 10, 5, 3 and 1
	 * here.
	 */
	public static final RegField PHY00_TselStart = new RegField("PHY00_TselStart", 0x0000F000, 12,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY00_TselEnd = new RegField("PHY00_TselEnd", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY00_OeStart = new RegField("PHY00_OeStart", 0x00000070, 4,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY00_OeEnd = new RegField("PHY00_OeEnd", 0x00000007, 0,  RegFieldMapMode.DIRECT_MAPPING  );

	/**
	 * Same as PHY00, except the Oe fields take four bits each. A value of 0x0000A5F1 therefore
	 * reads 15 for OeStart here but 7 under PHY00's 0x70 mask.
	 */
	public static final RegField PHY01_TselStart = new RegField("PHY01_TselStart", 0x0000F000, 12,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY01_TselEnd = new RegField("PHY01_TselEnd", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY01_OeStart = new RegField("PHY01_OeStart", 0x000000F0, 4,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY01_OeEnd = new RegField("PHY01_OeEnd", 0x0000000F, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * Single bits at 29, 27 and 25, three bits at 19 to 21 (0x00380000) and three at 0 to 2. PHY18
	 * and PHY34 repeat this layout field for field.
	 */
	public static final RegField PHY02_EnHalfCas = new RegField("PHY02_EnHalfCas", 0x20000000, 29,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY02_SwHalfCycleShift = new RegField("PHY02_SwHalfCycleShift", 0x08000000, 27,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY02_WrlvlClckdl = new RegField("PHY02_WrlvlClckdl", 0x02000000, 25,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY02_RdDlSet = new RegField("PHY02_RdDlSet", 0x00380000, 19,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY02_GateCfg = new RegField("PHY02_GateCfg", 0x00000007, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * An 8-bit field at 0 to 7 in PHY03 and seven bits at 8 to 14 (0x7F00, up to 127) in PHY04;
	 * PHY19/PHY20 and PHY35/PHY36 repeat the pair.
	 */
	public static final RegField PHY03_DllStartPoint = new RegField("PHY03_DllStartPoint", 0x000000FF, 0);
	public static final RegField PHY04_DllWriteDl = new RegField("PHY04_DllWriteDl", 0x00007F00, 8);
	
	/**
	 * Bit 24, a 16-bit field at 8 to 23 (0x00FFFF00), four bits at 4 to 7, and single bits 1 and
	 * 0; PHY26 and PHY42 repeat this layout. A register value of 0x0112340A gives 1, 0x1234, 0,
	 * then 1 for bit 1 and 0 for bit 0.
	 */
	public static final RegField PHY10_DqsErrorStatus = new RegField("PHY10_DqsErrorStatus", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY10_LpbkDqData = new RegField("PHY10_LpbkDqData", 0x00FFFF00, 8);
	public static final RegField PHY10_LpbkDmData = new RegField("PHY10_LpbkDmData", 0x000000F0, 4,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY10_LpbkStatus = new RegField("PHY10_LpbkStatus", 0x00000002, 1,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY10_LpbkStart = new RegField("PHY10_LpbkStart", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * Bytes at 24 to 31 (long mask), 16 to 23 and 8 to 15, then a single bit 0, leaving bits 1 to
	 * 7 in no field. PHY27 and PHY43 repeat it.
	 */
	public static final RegField PHY11_DllUnlockValue = new RegField("PHY11_DllUnlockValue", 0xFF000000L, 24);
	public static final RegField PHY11_Lock = new RegField("PHY11_Lock", 0x00FF0000, 16);
	public static final RegField PHY11_DllLockValue = new RegField("PHY11_DllLockValue", 0x0000FF00, 8);
	public static final RegField PHY11_DllLock = new RegField("PHY11_DllLock", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * A byte at 16 to 23 and bit 0. Its DllLock constant is separate from PHY11_DllLock and gets
	 * its own owner, although both mask bit 0.
	 */
	public static final RegField PHY12_DecOutWr = new RegField("PHY12_DecOutWr", 0x00FF0000, 16);
	public static final RegField PHY12_DllLock = new RegField("PHY12_DllLock", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * A 16-bit field in the low half.
	 */
	public static final RegField PHY13_DecOutWrDqs = new RegField("PHY13_DecOutWrDqs", 0x0000FFFF, 0);
	
	/**
	 * Same masks as PHY00, with three-bit Oe fields.
	 */
	public static final RegField PHY16_TselStart = new RegField("PHY16_TselStart", 0x0000F000, 12,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY16_TselEnd = new RegField("PHY16_TselEnd", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY16_OeStart = new RegField("PHY16_OeStart", 0x00000070, 4,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY16_OeEnd = new RegField("PHY16_OeEnd", 0x00000007, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * Same masks as PHY01, with four-bit Oe fields.
	 */
	public static final RegField PHY17_TselStart = new RegField("PHY17_TselStart", 0x0000F000, 12,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY17_TselEnd = new RegField("PHY17_TselEnd", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY17_OeStart = new RegField("PHY17_OeStart", 0x000000F0, 4,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY17_OeEnd = new RegField("PHY17_OeEnd", 0x0000000F, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * Same layout as PHY02.
	 */
	public static final RegField PHY18_EnHalfCas = new RegField("PHY18_EnHalfCas", 0x20000000, 29,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY18_SwHalfCycleShift = new RegField("PHY18_SwHalfCycleShift", 0x08000000, 27,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY18_WrlvlClckdl = new RegField("PHY18_WrlvlClckdl", 0x02000000, 25,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY18_RdDlSet = new RegField("PHY18_RdDlSet", 0x00380000, 19,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY18_GateCfg = new RegField("PHY18_GateCfg", 0x00000007, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	public static final RegField PHY19_DllStartPoint = new RegField("PHY19_DllStartPoint", 0x000000FF, 0);
	
	public static final RegField PHY20_DllWriteDl = new RegField("PHY20_DllWriteDl", 0x00007F00, 8);
	
	/**
	 * Same layout as PHY10.
	 */
	public static final RegField PHY26_DqsErrorStatus = new RegField("PHY26_DqsErrorStatus", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY26_LpbkDqData = new RegField("PHY26_LpbkDqData", 0x00FFFF00, 8);
	public static final RegField PHY26_LpbkDmData = new RegField("PHY26_LpbkDmData", 0x000000F0, 4,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY26_LpbkStatus = new RegField("PHY26_LpbkStatus", 0x00000002, 1,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY26_LpbkStart = new RegField("PHY26_LpbkStart", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * Same layout as PHY11.
	 */
	public static final RegField PHY27_DllUnlockValue = new RegField("PHY27_DllUnlockValue", 0xFF000000L, 24);
	public static final RegField PHY27_Lock = new RegField("PHY27_Lock", 0x00FF0000, 16);
	public static final RegField PHY27_DllLockValue = new RegField("PHY27_DllLockValue", 0x0000FF00, 8);
	public static final RegField PHY27_DllLock = new RegField("PHY27_DllLock", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	public static final RegField PHY28_DecOutWr = new RegField("PHY28_DecOutWr", 0x00FF0000, 16);
	public static final RegField PHY28_DllLock = new RegField("PHY28_DllLock", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	public static final RegField PHY29_DecOutWrDqs = new RegField("PHY29_DecOutWrDqs", 0x0000FFFF, 0);
	
	/**
	 * Declared before PHY32 and using PHY00's narrower Oe masks, while PHY32 below uses PHY01's
	 * wider ones. The declaration order only sets the order in which the constants are created.
	 */
	public static final RegField PHY33_TselStart = new RegField("PHY33_TselStart", 0x0000F000, 12,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY33_TselEnd = new RegField("PHY33_TselEnd", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY33_OeStart = new RegField("PHY33_OeStart", 0x00000070, 4,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY33_OeEnd = new RegField("PHY33_OeEnd", 0x00000007, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * Same masks as PHY01, with four-bit Oe fields.
	 */
	public static final RegField PHY32_TselStart = new RegField("PHY32_TselStart", 0x0000F000, 12,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY32_TselEnd = new RegField("PHY32_TselEnd", 0x00000F00, 8,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY32_OeStart = new RegField("PHY32_OeStart", 0x000000F0, 4,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY32_OeEnd = new RegField("PHY32_OeEnd", 0x0000000F, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * Same layout as PHY02.
	 */
	public static final RegField PHY34_EnHalfCas = new RegField("PHY34_EnHalfCas", 0x20000000, 29,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY34_SwHalfCycleShift = new RegField("PHY34_SwHalfCycleShift", 0x08000000, 27,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY34_WrlvlClckdl = new RegField("PHY34_WrlvlClckdl", 0x02000000, 25,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY34_RdDlSet = new RegField("PHY34_RdDlSet", 0x00380000, 19,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY34_GateCfg = new RegField("PHY34_GateCfg", 0x00000007, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	public static final RegField PHY35_DllStartPoint = new RegField("PHY35_DllStartPoint", 0x000000FF, 0);
	public static final RegField PHY36_DllWriteDl = new RegField("PHY36_DllWriteDl", 0x00007F00, 8);
	
	/**
	 * Same layout as PHY10.
	 */
	public static final RegField PHY42_DqsErrorStatus = new RegField("PHY42_DqsErrorStatus", 0x01000000, 24,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY42_LpbkDqData = new RegField("PHY42_LpbkDqData", 0x00FFFF00, 8);
	public static final RegField PHY42_LpbkDmData = new RegField("PHY42_LpbkDmData", 0x000000F0, 4,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY42_LpbkStatus = new RegField("PHY42_LpbkStatus", 0x00000002, 1,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY42_LpbkStart = new RegField("PHY42_LpbkStart", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	/**
	 * Same layout as PHY11.
	 */
	public static final RegField PHY43_DllUnlockValue = new RegField("PHY43_DllUnlockValue", 0xFF000000L, 24);
	public static final RegField PHY43_Lock = new RegField("PHY43_Lock", 0x00FF0000, 16);
	public static final RegField PHY43_DllLockValue = new RegField("PHY43_DllLockValue", 0x0000FF00, 8);
	public static final RegField PHY43_DllLock = new RegField("PHY43_DllLock", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	public static final RegField PHY44_DecOutWr = new RegField("PHY44_DecOutWr", 0x00FF0000, 16);
	public static final RegField PHY44_DllLock = new RegField("PHY44_DllLock", 0x00000001, 0,  RegFieldMapMode.DIRECT_MAPPING  );
	
	public static final RegField PHY45_DecOutWrDqs = new RegField("PHY45_DecOutWrDqs", 0x0000FFFF, 0);
	
	/**
	 * A byte at 16 to 23.
	 */
	public static final RegField PHY49_PhyRdlvDl = new RegField("PHY49_PhyRdlvDl", 0x00FF0000, 16);
	
	/**
	 * Single bits at 13, 12, 11, 8 and 4. Bit 12 is tagged DDR3 and bit 11 DDR2; the other three
	 * carry no tag.
	 */
	public static final RegField PHY50_DfiMobileEn = new RegField("PHY50_DfiMobileEn", 0x00002000, 13,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY50_Ddr3Mode = new RegField("PHY50_Ddr3Mode", 0x00001000, 12,  RegFieldMapMode.DIRECT_MAPPING ,  DdrValidMode.DDR3 );
	public static final RegField PHY50_DdrSel = new RegField("PHY50_DdrSel", 0x00000800, 11,  RegFieldMapMode.DIRECT_MAPPING , DdrValidMode.DDR2  );
	public static final RegField PHY50_EnSwHalfCycle = new RegField("PHY50_EnSwHalfCycle", 0x00000100, 8,  RegFieldMapMode.DIRECT_MAPPING  );
	public static final RegField PHY50_ClearFifo = new RegField("PHY50_ClearFifo", 0x00000010, 4,  RegFieldMapMode.DIRECT_MAPPING  );

	/**
	 * Six yes/no bits spaced four apart, at 20, 16, 12, 8, 4 and 0; each three-bit gap between
	 * them holds no field.
	 */
	public static final RegField PHY52_TselOffValueData = new RegField("PHY52_TselOffValueData", 0x00100000, 20,  RegFieldMaps.getTypeYesNo()  );
	public static final RegField PHY52_TselRdValueData = new RegField("PHY52_TselRdValueData", 0x00010000, 16,  RegFieldMaps.getTypeYesNo()  );
	public static final RegField PHY52_TselOffValueDqs = new RegField("PHY52_TselOffValueDqs", 0x00001000, 12,  RegFieldMaps.getTypeYesNo()  );
	public static final RegField PHY52_TselRdValueDqs = new RegField("PHY52_TselRdValueDqs", 0x00000100, 8,  RegFieldMaps.getTypeYesNo()  );
	public static final RegField PHY52_TselOffValueDm = new RegField("PHY52_TselOffValueDm", 0x00000010, 4,  RegFieldMaps.getTypeYesNo()  );
	public static final RegField PHY52_TselRdValueDm = new RegField("PHY52_TselRdValueDm", 0x00000001, 0,  RegFieldMaps.getTypeYesNo()  );
	
	
	/**
	 * Attaches each field constant to the SimpleRegInfoVybrid register named by its prefix,
	 * calling setOwner once per field. It reads those register constants at call time, so it has
	 * to run after they are set and before any code asks a field for its owner; nothing in this
	 * class calls it. Calling it again passes the same pairs again.
	 */
	public static void setRegisterFieldOwners()
	{
		
		// Calls are grouped by register in declaration order; the grouping only aids reading, as
		// each call stands alone.
		CR00_Version.setOwner(SimpleRegInfoVybrid.CR00);
		CR00_DramClass.setOwner(SimpleRegInfoVybrid.CR00);
		CR00_Start.setOwner(SimpleRegInfoVybrid.CR00);
		
		CR01_MaxCsReg.setOwner(SimpleRegInfoVybrid.CR01);
		CR01_MaxColReg.setOwner(SimpleRegInfoVybrid.CR01);
		CR01_MaxRowReg.setOwner(SimpleRegInfoVybrid.CR01);
		
		CR02_Tinit.setOwner(SimpleRegInfoVybrid.CR02);
		
		CR03_Tinit3.setOwner(SimpleRegInfoVybrid.CR03);
		
		CR04_Tinit4.setOwner(SimpleRegInfoVybrid.CR04);
		
		CR05_Tinit5.setOwner(SimpleRegInfoVybrid.CR05);
		
		CR09_NoMrr.setOwner(SimpleRegInfoVybrid.CR09);

		CR10_TrstPwron.setOwner(SimpleRegInfoVybrid.CR10);
		
		CR11_CkeInactive.setOwner(SimpleRegInfoVybrid.CR11);

		CR12_Wrlat.setOwner(SimpleRegInfoVybrid.CR12);
		CR12_CaslatLin.setOwner(SimpleRegInfoVybrid.CR12);
		
		CR13_Trc.setOwner(SimpleRegInfoVybrid.CR13);
		CR13_Trrd.setOwner(SimpleRegInfoVybrid.CR13);
		CR13_Tccd.setOwner(SimpleRegInfoVybrid.CR13);
		CR13_TbstIntInterval.setOwner(SimpleRegInfoVybrid.CR13);
		
		CR14_Tfaw.setOwner(SimpleRegInfoVybrid.CR14);
		CR14_Trp.setOwner(SimpleRegInfoVybrid.CR14);
		CR14_Twtr.setOwner(SimpleRegInfoVybrid.CR14);
		CR14_TrasMin.setOwner(SimpleRegInfoVybrid.CR14);
		
		
		CR16_Tmrd.setOwner(SimpleRegInfoVybrid.CR16);
		CR16_Trtp.setOwner(SimpleRegInfoVybrid.CR16);
		
		CR17_TrasMax.setOwner(SimpleRegInfoVybrid.CR17);
		CR17_Tmod.setOwner(SimpleRegInfoVybrid.CR17);

		CR18_Tckesr.setOwner(SimpleRegInfoVybrid.CR18);
		CR18_Tcke.setOwner(SimpleRegInfoVybrid.CR18);

		
		CR20_Ap.setOwner(SimpleRegInfoVybrid.CR20);
		CR20_Writeinterp.setOwner(SimpleRegInfoVybrid.CR20);
		
		CR21_TwrInt.setOwner(SimpleRegInfoVybrid.CR21);
		CR21_TrcdInt.setOwner(SimpleRegInfoVybrid.CR21);
		CR21_TrasLockout.setOwner(SimpleRegInfoVybrid.CR21);
		CR21_Ccmap.setOwner(SimpleRegInfoVybrid.CR21);

		CR22_Tdal.setOwner(SimpleRegInfoVybrid.CR22);
		
		CR23_Bstlen.setOwner(SimpleRegInfoVybrid.CR23);
		CR23_Tmrr.setOwner(SimpleRegInfoVybrid.CR23);
		CR23_Tdll.setOwner(SimpleRegInfoVybrid.CR23);
		
		CR24_AddMir.setOwner(SimpleRegInfoVybrid.CR24);
		CR24_TrpAb.setOwner(SimpleRegInfoVybrid.CR24);
		
		CR25_TrefEn.setOwner(SimpleRegInfoVybrid.CR25);
		CR25_AutoRefmod.setOwner(SimpleRegInfoVybrid.CR25);
		CR25_Aref.setOwner(SimpleRegInfoVybrid.CR25);
		
		CR26_Tref.setOwner(SimpleRegInfoVybrid.CR26);
		CR26_Trfc.setOwner(SimpleRegInfoVybrid.CR26);

		CR28_TrefInt.setOwner(SimpleRegInfoVybrid.CR28);
		
		CR29_Tpdex.setOwner(SimpleRegInfoVybrid.CR29);

		CR30_Txpdll.setOwner(SimpleRegInfoVybrid.CR30);

		CR31_Txsnr.setOwner(SimpleRegInfoVybrid.CR31);
		CR31_Txsr.setOwner(SimpleRegInfoVybrid.CR31);
		
		CR33_CkeDelay.setOwner(SimpleRegInfoVybrid.CR33);
		CR33_EnQkSref.setOwner(SimpleRegInfoVybrid.CR33);
		CR33_SrefExNoref.setOwner(SimpleRegInfoVybrid.CR33);
		CR33_PwupSrefEx.setOwner(SimpleRegInfoVybrid.CR33);
		
		CR34_Cksrx.setOwner(SimpleRegInfoVybrid.CR34);
		CR34_Cksre.setOwner(SimpleRegInfoVybrid.CR34);
		CR34_LpRefen.setOwner(SimpleRegInfoVybrid.CR34);
		
		CR35_LpArbst.setOwner(SimpleRegInfoVybrid.CR35);
		CR35_LpSt.setOwner(SimpleRegInfoVybrid.CR35);
		CR35_LpCmdB7.setOwner(SimpleRegInfoVybrid.CR35);
		CR35_LpCmdB6.setOwner(SimpleRegInfoVybrid.CR35);
		CR35_LpCmdB5.setOwner(SimpleRegInfoVybrid.CR35);
		CR35_LpCmdB4_2.setOwner(SimpleRegInfoVybrid.CR35);
		CR35_LpCmdB1.setOwner(SimpleRegInfoVybrid.CR35);
		CR35_LpCmdB0.setOwner(SimpleRegInfoVybrid.CR35);
		
		CR36_LpAmemen.setOwner(SimpleRegInfoVybrid.CR36);
		CR36_LpAexen.setOwner(SimpleRegInfoVybrid.CR36);
		CR36_Lpauto.setOwner(SimpleRegInfoVybrid.CR36);
		
		CR37_LpASrMcIdl.setOwner(SimpleRegInfoVybrid.CR37);
		CR37_LpASrIdl.setOwner(SimpleRegInfoVybrid.CR37);
		CR37_LpAPdIdl.setOwner(SimpleRegInfoVybrid.CR37);

		CR38_FreqChgHocl.setOwner(SimpleRegInfoVybrid.CR38);
		CR38_FrqChgHoen.setOwner(SimpleRegInfoVybrid.CR38);
		CR38_FreqChgEn.setOwner(SimpleRegInfoVybrid.CR38);
		
		CR39_PhyIniCom.setOwner(SimpleRegInfoVybrid.CR39);
		CR39_PhyIniSta.setOwner(SimpleRegInfoVybrid.CR39);
		CR39_FrqChDllof.setOwner(SimpleRegInfoVybrid.CR39);
		
		CR40_CurrRegCp.setOwner(SimpleRegInfoVybrid.CR40);
		
		CR41_PhyIniStrtIniDis.setOwner(SimpleRegInfoVybrid.CR41);
		CR45_Wrmd.setOwner(SimpleRegInfoVybrid.CR45);
		
		CR46_Rmd.setOwner(SimpleRegInfoVybrid.CR46);
		CR46_MrwStatB1.setOwner(SimpleRegInfoVybrid.CR46);
		CR46_MrwStatB0.setOwner(SimpleRegInfoVybrid.CR46);

		CR47_RefAuTmpchk.setOwner(SimpleRegInfoVybrid.CR47);
		CR47_AuTmpchkVal.setOwner(SimpleRegInfoVybrid.CR47);
		CR47_PeriMrrDa.setOwner(SimpleRegInfoVybrid.CR47);
		
		CR48_Mr1Da0.setOwner(SimpleRegInfoVybrid.CR48);
		CR48_Mr0Da0.setOwner(SimpleRegInfoVybrid.CR48);
		
		CR49_Mr2Da0.setOwner(SimpleRegInfoVybrid.CR49);
		
		CR51_Mr3Da0.setOwner(SimpleRegInfoVybrid.CR51);
		CR51_MrSinda0.setOwner(SimpleRegInfoVybrid.CR51);
		
		CR52_Mr17Da0.setOwner(SimpleRegInfoVybrid.CR52);
		CR52_Mr16Da0.setOwner(SimpleRegInfoVybrid.CR52);
		CR52_Mr18Da0.setOwner(SimpleRegInfoVybrid.CR52);
		
		CR57_CtrlRaw.setOwner(SimpleRegInfoVybrid.CR57);
		
		CR58_EccDisWcrer.setOwner(SimpleRegInfoVybrid.CR58);
		CR58_XorChkBits.setOwner(SimpleRegInfoVybrid.CR58);
		CR58_Fwc.setOwner(SimpleRegInfoVybrid.CR58);
		
		CR59_EccUAdr.setOwner(SimpleRegInfoVybrid.CR59);

		CR60_EccUSynd.setOwner(SimpleRegInfoVybrid.CR60);
		
		CR61_EccUData.setOwner(SimpleRegInfoVybrid.CR61);
		
		CR62_EccCAdr.setOwner(SimpleRegInfoVybrid.CR62);

		CR63_EccCSynd.setOwner(SimpleRegInfoVybrid.CR63);

		CR64_EccCData.setOwner(SimpleRegInfoVybrid.CR64);

		CR65_EccCId.setOwner(SimpleRegInfoVybrid.CR65);
		CR65_EccUId.setOwner(SimpleRegInfoVybrid.CR65);
		
		CR66_Zqcl.setOwner(SimpleRegInfoVybrid.CR66);
		CR66_Zqinit.setOwner(SimpleRegInfoVybrid.CR66);
		
		CR67_Zqcs.setOwner(SimpleRegInfoVybrid.CR67);
		
		CR69_ZqOnSrefExB3.setOwner(SimpleRegInfoVybrid.CR69);
		CR69_ZqOnSrefExB2.setOwner(SimpleRegInfoVybrid.CR69);
		CR69_ZqOnSrefExB1.setOwner(SimpleRegInfoVybrid.CR69);
		CR69_ZqOnSrefExB0.setOwner(SimpleRegInfoVybrid.CR69);
		CR69_ZqReqB3.setOwner(SimpleRegInfoVybrid.CR69);
		CR69_ZqReqB2.setOwner(SimpleRegInfoVybrid.CR69);
		CR69_ZqReqB1.setOwner(SimpleRegInfoVybrid.CR69);
		CR69_ZqReqB0.setOwner(SimpleRegInfoVybrid.CR69);

		CR70_RefPerZq.setOwner(SimpleRegInfoVybrid.CR70);
		
		CR71_Zqreset.setOwner(SimpleRegInfoVybrid.CR71);
		CR71_ZqInProg.setOwner(SimpleRegInfoVybrid.CR71);

		CR72_ZqcsRotate.setOwner(SimpleRegInfoVybrid.CR72);
		CR72_NoZqInit.setOwner(SimpleRegInfoVybrid.CR72);

		CR73_Aprebit.setOwner(SimpleRegInfoVybrid.CR73);
		CR73_ColDiff.setOwner(SimpleRegInfoVybrid.CR73);
		CR73_RowDiff.setOwner(SimpleRegInfoVybrid.CR73);
		CR73_BankDiff.setOwner(SimpleRegInfoVybrid.CR73);

		CR74_BankspltEn.setOwner(SimpleRegInfoVybrid.CR74);
		CR74_AddrCmpEn.setOwner(SimpleRegInfoVybrid.CR74);
		CR74_CmdAgeCnt.setOwner(SimpleRegInfoVybrid.CR74);
		CR74_AgeCnt.setOwner(SimpleRegInfoVybrid.CR74);
		
		CR75_RwPgEn.setOwner(SimpleRegInfoVybrid.CR75);
		CR75_RwEn.setOwner(SimpleRegInfoVybrid.CR75);
		CR75_PriEn.setOwner(SimpleRegInfoVybrid.CR75);
		CR75_Plen.setOwner(SimpleRegInfoVybrid.CR75);

		CR76_NqentActdis.setOwner(SimpleRegInfoVybrid.CR76);
		CR76_DRwGBkcnB1.setOwner(SimpleRegInfoVybrid.CR76);
		CR76_DRwGBkcnB0.setOwner(SimpleRegInfoVybrid.CR76);
		CR76_W2rSpltEn.setOwner(SimpleRegInfoVybrid.CR76);
		CR76_CsEn.setOwner(SimpleRegInfoVybrid.CR76);

		CR77_CsMap.setOwner(SimpleRegInfoVybrid.CR77);
		CR77_InDramCmd.setOwner(SimpleRegInfoVybrid.CR77);
		CR77_DiRdIntleave.setOwner(SimpleRegInfoVybrid.CR77);
		CR77_SwapEn.setOwner(SimpleRegInfoVybrid.CR77);
		
		CR78_QFullness.setOwner(SimpleRegInfoVybrid.CR78);
		CR78_Lpddr2S4.setOwner(SimpleRegInfoVybrid.CR78);
		CR78_Reduc.setOwner(SimpleRegInfoVybrid.CR78);
		CR78_BurOnFlyBit.setOwner(SimpleRegInfoVybrid.CR78);

		CR79_CtlupdAref.setOwner(SimpleRegInfoVybrid.CR79);
		CR79_CtlupdReq.setOwner(SimpleRegInfoVybrid.CR79);
		CR79_Ctlbusy.setOwner(SimpleRegInfoVybrid.CR79);
		CR79_InodrAct.setOwner(SimpleRegInfoVybrid.CR79);
		
		// All twenty-nine CR80 bits go to the same owner, so adding or removing one of them needs
		// a matching line here.
		CR80_IntStatB28.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB27.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB26.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB25.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB24.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB23.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB22.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB21.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB20.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB19.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB18.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB17.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB16.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB15.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB14.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB13.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB12.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB11.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB10.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB9.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB8.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB7.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB6.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB5.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB4.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB3.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB2.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB1.setOwner(SimpleRegInfoVybrid.CR80);
		CR80_IntStatB0.setOwner(SimpleRegInfoVybrid.CR80);
		
		CR81_IntAck.setOwner(SimpleRegInfoVybrid.CR81);

		// The CR82 bits mirror the CR80 block one for one, all owned by CR82.
		CR82_IntMaskB28.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB27.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB26.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB25.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB24.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB23.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB22.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB21.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB20.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB19.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB18.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB17.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB16.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB15.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB14.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB13.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB12.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB11.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB10.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB9.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB8.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB7.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB6.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB5.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB4.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB3.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB2.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB1.setOwner(SimpleRegInfoVybrid.CR82);
		CR82_IntMaskB0.setOwner(SimpleRegInfoVybrid.CR82);
		
		CR83_Oorad.setOwner(SimpleRegInfoVybrid.CR83);

		CR84_Oorid.setOwner(SimpleRegInfoVybrid.CR84);
		CR84_Oortyp.setOwner(SimpleRegInfoVybrid.CR84);
		CR84_Oorlen.setOwner(SimpleRegInfoVybrid.CR84);
		
		CR85_PCmderradd.setOwner(SimpleRegInfoVybrid.CR85);

		CR86_PCmderrTyp.setOwner(SimpleRegInfoVybrid.CR86);
		CR86_PCmderrid.setOwner(SimpleRegInfoVybrid.CR86);

		CR87_OdtWrMapcs0.setOwner(SimpleRegInfoVybrid.CR87);
		CR87_OdtRdMapcs0.setOwner(SimpleRegInfoVybrid.CR87);
		
		CR88_TodtlCmd.setOwner(SimpleRegInfoVybrid.CR88);

		CR89_AodtWrsmcs.setOwner(SimpleRegInfoVybrid.CR89);
		CR89_AodtRwsmcs.setOwner(SimpleRegInfoVybrid.CR89);

		CR91_W2rSmcsdl.setOwner(SimpleRegInfoVybrid.CR91);
		CR91_R2wSmcsdl.setOwner(SimpleRegInfoVybrid.CR91);
		CR91_R2rSmcsdl.setOwner(SimpleRegInfoVybrid.CR91);
		
		CR92_TdqsckMin.setOwner(SimpleRegInfoVybrid.CR92);
		CR92_TdqsckMax.setOwner(SimpleRegInfoVybrid.CR92);
		CR92_W2wSmcsdl.setOwner(SimpleRegInfoVybrid.CR92);
		
		CR93_SwlvlStart.setOwner(SimpleRegInfoVybrid.CR93);
		CR93_SwlvlLoad.setOwner(SimpleRegInfoVybrid.CR93);
		CR93_SwlvlMode.setOwner(SimpleRegInfoVybrid.CR93);
		
		CR94_SwlvlResp0.setOwner(SimpleRegInfoVybrid.CR94);
		CR94_LvlStatusB2.setOwner(SimpleRegInfoVybrid.CR94);
		CR94_LvlStatusB1.setOwner(SimpleRegInfoVybrid.CR94);
		CR94_LvlStatusB0.setOwner(SimpleRegInfoVybrid.CR94);
		CR94_SwlvlOpDone.setOwner(SimpleRegInfoVybrid.CR94);
		CR94_SwlvlExit.setOwner(SimpleRegInfoVybrid.CR94);
		
		CR95_WrlvlCs.setOwner(SimpleRegInfoVybrid.CR95);
		CR95_WrlvlReq.setOwner(SimpleRegInfoVybrid.CR95);
		CR95_SwlvlResp2.setOwner(SimpleRegInfoVybrid.CR95);
		CR95_SwlvlResp1.setOwner(SimpleRegInfoVybrid.CR95);
		
		CR96_WrlvlEn.setOwner(SimpleRegInfoVybrid.CR96);
		CR96_Wlmrd.setOwner(SimpleRegInfoVybrid.CR96);
		CR96_Wldqsen.setOwner(SimpleRegInfoVybrid.CR96);

		CR97_WrlvlRegEn.setOwner(SimpleRegInfoVybrid.CR97);
		CR97_WrlvlErrStat.setOwner(SimpleRegInfoVybrid.CR97);
		CR97_WrlvlRefreshInterval.setOwner(SimpleRegInfoVybrid.CR97);
		
		CR98_WrlvlDl0.setOwner(SimpleRegInfoVybrid.CR98);
		
		CR99_WrlvlDl1.setOwner(SimpleRegInfoVybrid.CR99);

		CR100_WrlvlDl2.setOwner(SimpleRegInfoVybrid.CR100);

		CR101_RdlvlEdge.setOwner(SimpleRegInfoVybrid.CR101);
		CR101_RdlvlCs.setOwner(SimpleRegInfoVybrid.CR101);
		CR101_RdlvlGtReq.setOwner(SimpleRegInfoVybrid.CR101);
		CR101_RdlvlReq.setOwner(SimpleRegInfoVybrid.CR101);
		
		CR102_RdlvlGtRegen.setOwner(SimpleRegInfoVybrid.CR102);
		CR102_RdlvlRegEn.setOwner(SimpleRegInfoVybrid.CR102);
		CR102_RdlvlBgnDlen.setOwner(SimpleRegInfoVybrid.CR102);
		
		CR103_RdlvlEndDl0.setOwner(SimpleRegInfoVybrid.CR103);
		CR103_RdlvlBgnDl0.setOwner(SimpleRegInfoVybrid.CR103);
		
		CR104_RdlvlOffDl0.setOwner(SimpleRegInfoVybrid.CR104);
		CR104_RdlvlMpDl0.setOwner(SimpleRegInfoVybrid.CR104);
		
		CR105_RdlvlDl0.setOwner(SimpleRegInfoVybrid.CR105);
		CR105_RdlvlOffDir0.setOwner(SimpleRegInfoVybrid.CR105);

		CR106_RdlvlGtdl0.setOwner(SimpleRegInfoVybrid.CR106);
		
		CR107_RdlvlBgnDl1.setOwner(SimpleRegInfoVybrid.CR107);
		
		CR108_RdlvlMpDl1.setOwner(SimpleRegInfoVybrid.CR108);
		CR108_RdlvlEndDl1.setOwner(SimpleRegInfoVybrid.CR108);
		
		CR109_RdlvlOffDir1.setOwner(SimpleRegInfoVybrid.CR109);
		CR109_RdlvlOffDl1.setOwner(SimpleRegInfoVybrid.CR109);

		CR110_RdlvlGtdl1.setOwner(SimpleRegInfoVybrid.CR110);
		CR110_RdlvlDl1.setOwner(SimpleRegInfoVybrid.CR110);
		
		CR112_RdlvlEndDl2.setOwner(SimpleRegInfoVybrid.CR112);
		CR112_RdlvlBgnDl2.setOwner(SimpleRegInfoVybrid.CR112);

		CR113_RdlvlOffDl2.setOwner(SimpleRegInfoVybrid.CR113);
		CR113_RdlvlMpDl2.setOwner(SimpleRegInfoVybrid.CR113);

		CR114_RdlvlOffDir2.setOwner(SimpleRegInfoVybrid.CR114);
		CR115_RdlvlGtdl2.setOwner(SimpleRegInfoVybrid.CR115);
		
		// CR117_Axi0Fitypreg and CR119_Axi1Fitypreg share a value map but get different owners.
		CR117_Axi0Fitypreg.setOwner(SimpleRegInfoVybrid.CR117);
		CR117_Axi0WPri.setOwner(SimpleRegInfoVybrid.CR117);
		CR117_Axi0RPri.setOwner(SimpleRegInfoVybrid.CR117);
		
		CR118_Axi1Wpri.setOwner(SimpleRegInfoVybrid.CR118);
		CR118_Axi1RPri.setOwner(SimpleRegInfoVybrid.CR118);

		CR119_WrrLatctl.setOwner(SimpleRegInfoVybrid.CR119);

		CR119_AxiAstbDisB1.setOwner(SimpleRegInfoVybrid.CR119);
		CR119_AxiAstbDisB0.setOwner(SimpleRegInfoVybrid.CR119);

		CR119_Axi1Fitypreg.setOwner(SimpleRegInfoVybrid.CR119);
		
		CR120_Axi0Pri1Rpri.setOwner(SimpleRegInfoVybrid.CR120);

		CR120_Axi0Pri0Rpri.setOwner(SimpleRegInfoVybrid.CR120);

		CR120_WrrErrB3.setOwner(SimpleRegInfoVybrid.CR120);
		CR120_WrrErrB2.setOwner(SimpleRegInfoVybrid.CR120);
		CR120_WrrErrB1.setOwner(SimpleRegInfoVybrid.CR120);
		CR120_WrrErrB0.setOwner(SimpleRegInfoVybrid.CR120);
		
		CR120_WRrWshr.setOwner(SimpleRegInfoVybrid.CR120);
		
		CR121_Axi0POdr.setOwner(SimpleRegInfoVybrid.CR121);

		CR121_Axi0Pri3Rpri.setOwner(SimpleRegInfoVybrid.CR121);

		CR121_Axi0Pri2Rpri.setOwner(SimpleRegInfoVybrid.CR121);
		
		CR122_Axi1Pri1Rpri.setOwner(SimpleRegInfoVybrid.CR122);
		
		CR122_Axi1Pri0Rpri.setOwner(SimpleRegInfoVybrid.CR122);
		
		CR122_Axi0Prirlx.setOwner(SimpleRegInfoVybrid.CR122);
		
		CR123_Axi1POdr.setOwner(SimpleRegInfoVybrid.CR123);
		CR123_Axi1Pri3Rpri.setOwner(SimpleRegInfoVybrid.CR123);

		CR123_Axi1Pri2Rpri.setOwner(SimpleRegInfoVybrid.CR123);
		
		CR124_MemRstVal.setOwner(SimpleRegInfoVybrid.CR124);
		CR124_CkeStat.setOwner(SimpleRegInfoVybrid.CR124);
		
		CR124_Axi1Prirlx.setOwner(SimpleRegInfoVybrid.CR124);
		
		CR125_PhyWrlat.setOwner(SimpleRegInfoVybrid.CR125);
		CR125_DllRstAdjDly.setOwner(SimpleRegInfoVybrid.CR125);
		CR125_DllRstDelay.setOwner(SimpleRegInfoVybrid.CR125);
		
		CR126_PhyRddataEn.setOwner(SimpleRegInfoVybrid.CR126);
		CR126_PhyRdlat.setOwner(SimpleRegInfoVybrid.CR126);
		CR126_UpErrStat.setOwner(SimpleRegInfoVybrid.CR126);

		CR127_DramCkDi.setOwner(SimpleRegInfoVybrid.CR127);

		CR131_PhyupdInt.setOwner(SimpleRegInfoVybrid.CR131);

		CR132_WrlatAdj.setOwner(SimpleRegInfoVybrid.CR132);
		CR132_RdlatAdj.setOwner(SimpleRegInfoVybrid.CR132);

		CR137_PhycltDl.setOwner(SimpleRegInfoVybrid.CR137);
		
		CR138_PhyWrlvMxdl.setOwner(SimpleRegInfoVybrid.CR138);
		
		CR138_PhydramCkEn.setOwner(SimpleRegInfoVybrid.CR138);
		CR138_PhydramCkDis.setOwner(SimpleRegInfoVybrid.CR138);
		
		CR139_PhyWrlvResplat.setOwner(SimpleRegInfoVybrid.CR139);
		CR139_PhyWrlvLoad.setOwner(SimpleRegInfoVybrid.CR139);
		CR139_PhyWrlvDll.setOwner(SimpleRegInfoVybrid.CR139);
		CR139_PhyWrlvEn.setOwner(SimpleRegInfoVybrid.CR139);
		
		CR140_PhyWrlvWw.setOwner(SimpleRegInfoVybrid.CR140);
		
		CR141_PhyWrlvResp.setOwner(SimpleRegInfoVybrid.CR141);
		CR142_PhyWrlvMax.setOwner(SimpleRegInfoVybrid.CR142);
		
		CR143_RdlvGatMxdl.setOwner(SimpleRegInfoVybrid.CR143);
		CR143_RdlvMxdl.setOwner(SimpleRegInfoVybrid.CR143);	
		CR144_PhyRdlvlRes.setOwner(SimpleRegInfoVybrid.CR144);
		CR144_PhyRdlvLoad.setOwner(SimpleRegInfoVybrid.CR144);
		CR144_PhyRdlvDll.setOwner(SimpleRegInfoVybrid.CR144);
		CR144_PhyRdlvEn.setOwner(SimpleRegInfoVybrid.CR144);
		
		CR145_PhyRdlvRR.setOwner(SimpleRegInfoVybrid.CR145);

		CR146_PhyRdlvlResp.setOwner(SimpleRegInfoVybrid.CR146);

		CR147_RdlvRespMask.setOwner(SimpleRegInfoVybrid.CR147);
		
		CR148_RdlvlEn.setOwner(SimpleRegInfoVybrid.CR148);
		CR148_RdlvGateRespMask.setOwner(SimpleRegInfoVybrid.CR148);

		CR149_RdlvGtChkens.setOwner(SimpleRegInfoVybrid.CR149);
		CR149_RdlvlGateEn.setOwner(SimpleRegInfoVybrid.CR149);
		
		CR150_PhyRdlvlmax.setOwner(SimpleRegInfoVybrid.CR150);
		
		CR151_RdlvErrSta.setOwner(SimpleRegInfoVybrid.CR151);
		CR151_RdlvGatDqZeroCnt.setOwner(SimpleRegInfoVybrid.CR151);
		CR151_RdlvlDqZeroCnt.setOwner(SimpleRegInfoVybrid.CR151);
		
		CR152_RdlvGtrefint.setOwner(SimpleRegInfoVybrid.CR152);
		CR152_RdlvRefint.setOwner(SimpleRegInfoVybrid.CR152);
		
		CR153_En1tTmg.setOwner(SimpleRegInfoVybrid.CR153);

		CR154_PadZqEarlyCmpEnTimer.setOwner(SimpleRegInfoVybrid.CR154);
		CR154_PadZqMode.setOwner(SimpleRegInfoVybrid.CR154);
		CR154_PadZqHwFor.setOwner(SimpleRegInfoVybrid.CR154);
		CR154_PadZqCmpOutSmp.setOwner(SimpleRegInfoVybrid.CR154);

		CR155_PadIbe1.setOwner(SimpleRegInfoVybrid.CR155);
		CR155_PadIbe0.setOwner(SimpleRegInfoVybrid.CR155);
		CR155_PadIbeSel1.setOwner(SimpleRegInfoVybrid.CR155);
		CR155_PadIbeSel0.setOwner(SimpleRegInfoVybrid.CR155);
		CR155_Axi1Awcache.setOwner(SimpleRegInfoVybrid.CR155);
		CR155_Axi0Awcache.setOwner(SimpleRegInfoVybrid.CR155);
		CR155_Axi1Cobuf.setOwner(SimpleRegInfoVybrid.CR155);
		CR155_Axi0Cobuf.setOwner(SimpleRegInfoVybrid.CR155);
		CR155_PadOdtByte0.setOwner(SimpleRegInfoVybrid.CR155);
		CR155_PadOdtByte1.setOwner(SimpleRegInfoVybrid.CR155);
		
		CR156_PadZqHwInProg.setOwner(SimpleRegInfoVybrid.CR156);
		CR156_PadZqHwPdRes.setOwner(SimpleRegInfoVybrid.CR156);
		CR156_PadZqHwPuRes.setOwner(SimpleRegInfoVybrid.CR156);

		CR157_RdPendCnt.setOwner(SimpleRegInfoVybrid.CR157);
		CR157_RdPendOflo.setOwner(SimpleRegInfoVybrid.CR157);
		CR157_RdPendUflo.setOwner(SimpleRegInfoVybrid.CR157);
		CR157_PadIbe.setOwner(SimpleRegInfoVybrid.CR157);
		
		CR158_Twr.setOwner(SimpleRegInfoVybrid.CR158);

		CR161_OdtEn.setOwner(SimpleRegInfoVybrid.CR161);
		CR161_TodthRd.setOwner(SimpleRegInfoVybrid.CR161);
		CR161_TodthWr.setOwner(SimpleRegInfoVybrid.CR161);
		
		// The PHY fields are bound to the PHY register constants in the same way.
		PHY00_TselStart.setOwner(SimpleRegInfoVybrid.PHY00);
		PHY00_TselEnd.setOwner(SimpleRegInfoVybrid.PHY00);
		PHY00_OeStart.setOwner(SimpleRegInfoVybrid.PHY00);
		PHY00_OeEnd.setOwner(SimpleRegInfoVybrid.PHY00);

		PHY01_TselStart.setOwner(SimpleRegInfoVybrid.PHY01);
		PHY01_TselEnd.setOwner(SimpleRegInfoVybrid.PHY01);
		PHY01_OeStart.setOwner(SimpleRegInfoVybrid.PHY01);
		PHY01_OeEnd.setOwner(SimpleRegInfoVybrid.PHY01);
		
		PHY02_EnHalfCas.setOwner(SimpleRegInfoVybrid.PHY02);
		PHY02_SwHalfCycleShift.setOwner(SimpleRegInfoVybrid.PHY02);
		PHY02_WrlvlClckdl.setOwner(SimpleRegInfoVybrid.PHY02);
		PHY02_RdDlSet.setOwner(SimpleRegInfoVybrid.PHY02);
		PHY02_GateCfg.setOwner(SimpleRegInfoVybrid.PHY02);
		
		PHY03_DllStartPoint.setOwner(SimpleRegInfoVybrid.PHY03);
		PHY04_DllWriteDl.setOwner(SimpleRegInfoVybrid.PHY04);
		
		PHY10_DqsErrorStatus.setOwner(SimpleRegInfoVybrid.PHY10);
		PHY10_LpbkDqData.setOwner(SimpleRegInfoVybrid.PHY10);
		PHY10_LpbkDmData.setOwner(SimpleRegInfoVybrid.PHY10);
		PHY10_LpbkStatus.setOwner(SimpleRegInfoVybrid.PHY10);
		PHY10_LpbkStart.setOwner(SimpleRegInfoVybrid.PHY10);
		
		PHY11_DllUnlockValue.setOwner(SimpleRegInfoVybrid.PHY11);
		PHY11_Lock.setOwner(SimpleRegInfoVybrid.PHY11);
		PHY11_DllLockValue.setOwner(SimpleRegInfoVybrid.PHY11);
		PHY11_DllLock.setOwner(SimpleRegInfoVybrid.PHY11);
		
		// PHY12_DllLock is bound to PHY12 here, while PHY11_DllLock was bound to PHY11, so the two
		// bit-0 fields with the same suffix stay tied to different registers.
		PHY12_DecOutWr.setOwner(SimpleRegInfoVybrid.PHY12);
		PHY12_DllLock.setOwner(SimpleRegInfoVybrid.PHY12);
		
		PHY13_DecOutWrDqs.setOwner(SimpleRegInfoVybrid.PHY13);
		
		PHY16_TselStart.setOwner(SimpleRegInfoVybrid.PHY16);
		PHY16_TselEnd.setOwner(SimpleRegInfoVybrid.PHY16);
		PHY16_OeStart.setOwner(SimpleRegInfoVybrid.PHY16);
		PHY16_OeEnd.setOwner(SimpleRegInfoVybrid.PHY16);
		
		PHY17_TselStart.setOwner(SimpleRegInfoVybrid.PHY17);
		PHY17_TselEnd.setOwner(SimpleRegInfoVybrid.PHY17);
		PHY17_OeStart.setOwner(SimpleRegInfoVybrid.PHY17);
		PHY17_OeEnd.setOwner(SimpleRegInfoVybrid.PHY17);
		
		PHY18_EnHalfCas.setOwner(SimpleRegInfoVybrid.PHY18);
		PHY18_SwHalfCycleShift.setOwner(SimpleRegInfoVybrid.PHY18);
		PHY18_WrlvlClckdl.setOwner(SimpleRegInfoVybrid.PHY18);
		PHY18_RdDlSet.setOwner(SimpleRegInfoVybrid.PHY18);
		PHY18_GateCfg.setOwner(SimpleRegInfoVybrid.PHY18);
		
		PHY19_DllStartPoint.setOwner(SimpleRegInfoVybrid.PHY19);
		PHY20_DllWriteDl.setOwner(SimpleRegInfoVybrid.PHY20);
		
		PHY26_DqsErrorStatus.setOwner(SimpleRegInfoVybrid.PHY26);
		PHY26_LpbkDqData.setOwner(SimpleRegInfoVybrid.PHY26);
		PHY26_LpbkDmData.setOwner(SimpleRegInfoVybrid.PHY26);
		PHY26_LpbkStatus.setOwner(SimpleRegInfoVybrid.PHY26);
		PHY26_LpbkStart.setOwner(SimpleRegInfoVybrid.PHY26);
		
		PHY27_DllUnlockValue.setOwner(SimpleRegInfoVybrid.PHY27);
		PHY27_Lock.setOwner(SimpleRegInfoVybrid.PHY27);
		PHY27_DllLockValue.setOwner(SimpleRegInfoVybrid.PHY27);
		PHY27_DllLock.setOwner(SimpleRegInfoVybrid.PHY27);
		
		PHY28_DecOutWr.setOwner(SimpleRegInfoVybrid.PHY28);
		PHY28_DllLock.setOwner(SimpleRegInfoVybrid.PHY28);
		
		PHY29_DecOutWrDqs.setOwner(SimpleRegInfoVybrid.PHY29);
		
		
		// PHY33 is bound before PHY32, following the order in which they are declared.
		PHY33_TselStart.setOwner(SimpleRegInfoVybrid.PHY33);
		PHY33_TselEnd.setOwner(SimpleRegInfoVybrid.PHY33);
		PHY33_OeStart.setOwner(SimpleRegInfoVybrid.PHY33);
		PHY33_OeEnd.setOwner(SimpleRegInfoVybrid.PHY33);
		
		PHY32_TselStart.setOwner(SimpleRegInfoVybrid.PHY32);
		PHY32_TselEnd.setOwner(SimpleRegInfoVybrid.PHY32);
		PHY32_OeStart.setOwner(SimpleRegInfoVybrid.PHY32);
		PHY32_OeEnd.setOwner(SimpleRegInfoVybrid.PHY32);
		
		PHY34_EnHalfCas.setOwner(SimpleRegInfoVybrid.PHY34);
		PHY34_SwHalfCycleShift.setOwner(SimpleRegInfoVybrid.PHY34);
		PHY34_WrlvlClckdl.setOwner(SimpleRegInfoVybrid.PHY34);
		PHY34_RdDlSet.setOwner(SimpleRegInfoVybrid.PHY34);
		PHY34_GateCfg.setOwner(SimpleRegInfoVybrid.PHY34);
		
		PHY35_DllStartPoint.setOwner(SimpleRegInfoVybrid.PHY35);
		PHY36_DllWriteDl.setOwner(SimpleRegInfoVybrid.PHY36);
		
		PHY42_DqsErrorStatus.setOwner(SimpleRegInfoVybrid.PHY42);
		PHY42_LpbkDqData.setOwner(SimpleRegInfoVybrid.PHY42);
		PHY42_LpbkDmData.setOwner(SimpleRegInfoVybrid.PHY42);
		PHY42_LpbkStatus.setOwner(SimpleRegInfoVybrid.PHY42);
		PHY42_LpbkStart.setOwner(SimpleRegInfoVybrid.PHY42);
		
		PHY43_DllUnlockValue.setOwner(SimpleRegInfoVybrid.PHY43);
		PHY43_Lock.setOwner(SimpleRegInfoVybrid.PHY43);
		PHY43_DllLockValue.setOwner(SimpleRegInfoVybrid.PHY43);
		PHY43_DllLock.setOwner(SimpleRegInfoVybrid.PHY43);
		
		PHY44_DecOutWr.setOwner(SimpleRegInfoVybrid.PHY44);
		PHY44_DllLock.setOwner(SimpleRegInfoVybrid.PHY44);
		
		PHY45_DecOutWrDqs.setOwner(SimpleRegInfoVybrid.PHY45);
		
		PHY49_PhyRdlvDl.setOwner(SimpleRegInfoVybrid.PHY49);
		
		PHY50_DfiMobileEn.setOwner(SimpleRegInfoVybrid.PHY50);
		PHY50_Ddr3Mode.setOwner(SimpleRegInfoVybrid.PHY50);
		PHY50_DdrSel.setOwner(SimpleRegInfoVybrid.PHY50);
		PHY50_EnSwHalfCycle.setOwner(SimpleRegInfoVybrid.PHY50);
		PHY50_ClearFifo.setOwner(SimpleRegInfoVybrid.PHY50);

		// The last group. A field declared above without a setOwner line here would get no owner
		// from this method.
		PHY52_TselOffValueData.setOwner(SimpleRegInfoVybrid.PHY52);
		PHY52_TselRdValueData.setOwner(SimpleRegInfoVybrid.PHY52);
		PHY52_TselOffValueDqs.setOwner(SimpleRegInfoVybrid.PHY52);
		PHY52_TselRdValueDqs.setOwner(SimpleRegInfoVybrid.PHY52);
		PHY52_TselOffValueDm.setOwner(SimpleRegInfoVybrid.PHY52);
		PHY52_TselRdValueDm.setOwner(SimpleRegInfoVybrid.PHY52);
	}
	
}
