/*
 * Declares only public static final String constants, which other code uses as symbol keys. There
 * are three kinds: a few keys for settings such as DDR type, memory size, bus mode, data width,
 * speed rating, valid bus clock and registered DIMMs; type_ keys that pair a DDR2 name with a DDR3
 * name for speed ratings, memory sizes and data bits; and many register-field keys built from a
 * CRnn_ or PHYnn_ prefix and a field suffix. There is no state, method or logic, so nothing has to
 * be called in any order. A key is identified by its string value, not by the Java field name, and
 * for some fields the two differ.
 */
package com.lorridor.ui.inspector.custom.ddr.vybrid.model;

/**
 * Every field is a compile-time constant, so the compiler copies its value into each class that
 * reads it. If a value changes, classes that are not recompiled keep the old text. Renaming a
 * field changes only source references, while editing a value changes the key itself. Some values
 * do not match their field names: DDR_sdramWidth holds "DDR_DataBits", DDR_registeredDimm holds
 * "CR24_TrpDimmEnable", and each type_ value drops the underscore in front of DDR2 or DDR3, for
 * example "type_SpeedRatingDDR2". Java strings compare case-sensitively, so keys that differ only
 * in letter case are different keys.
 */
public class DdrSymbols {
	
	/**
	 * DDR_ddrType is DDR type selected in DDR window.
	 */
	public final static String DDR_ddrType = "DDR_ddrType";
	
	/**
	 * DDR_MemorySize is DDR memory size selected in DDR window.
	 */
	public final static String DDR_MemorySize = "DDR_MemorySize";
	
	/**
	 * DDR_busMode is DDR data bus mode selected in DDR window.
	 */
	public final static String DDR_busMode = "DDR_busMode";
	
	/**
	 * DDR_sdramWidth is DDR data bus width selected in DDR window.
	 */
	public final static String DDR_sdramWidth = "DDR_DataBits";
	
	/**
	 * DDR_SpeedRating is DDR speed rating selected in DDR window.
	 */
	public final static String DDR_SpeedRating = "DDR_speedRating";
		
	/**
	 * Speed Rating values for DDR2
	 */
	public final static String type_SpeedRating_DDR2 = "type_SpeedRatingDDR2";
	
	/**
	 * Speed Rating values for DDR3
	 */
	public final static String type_SpeedRating_DDR3 = "type_SpeedRatingDDR3";
	
	/**
	 * Memory Sizes for DDR2
	 */
	public final static String type_MemorySize_DDR2 = "type_MemorySizeDDR2";
	
	/**
	 * Memory Sizes for DDR3
	 */
	public final static String type_MemorySize_DDR3 = "type_MemorySizeDDR3";
	
	/**
	 * DDR_DataBits for DDR2
	 */
	public final static String type_DataBitsDDR2 = "type_DDR_DataBitsDDR2";
	
	/**
	 * DDR_DataBits for DDR3
	 */
	public final static String type_DataBitsDDR3 = "type_DDR_DataBitsDDR3";
	
	/**
	 * DDR_validBusClock model value is default DDR bus clock frequency for selected configuration
	 */
	public final static String DDR_validBusClock = "DDR_validBusClock";
	
	/**
	 * This symbol is true when RDIMMs are used.
	 */
	public final static String DDR_registeredDimm = "CR24_TrpDimmEnable";
	
	/*
	 * DDR Control Registers
	 */
	
	//CR#0 - CR#5 (Initialization Timing Register)
	public final static String CR00_Version = "CR00_Version";
	/**
	 * From here on each value repeats its register prefix, so CR00_DramClass and CR00_Start differ
	 * from keys in other registers by the "CR00_" part. The number in the field name and the
	 * number in the value match for every key in this file, which lets a maintainer find a key's
	 * register from either form.
	 */
	public final static String CR00_DramClass = "CR00_DramClass";
	public final static String CR00_Start = "CR00_Start";
	/**
	 * CR01 holds three keys that differ only in the part between "Max" and "Reg": Cs, Col and Row.
	 */
	public final static String CR01_MaxCsReg = "CR01_MaxCsReg";
	public final static String CR01_MaxColReg = "CR01_MaxColReg";
	public final static String CR01_MaxRowReg = "CR01_MaxRowReg";
	/**
	 * From CR02 through CR05 each register has one key, and each suffix ends in the digit of its
	 * register (Tinit3 in CR03, Tinit4 in CR04, Tinit5 in CR05) except CR02_Tinit, which has no
	 * digit.
	 */
	public final static String CR02_Tinit = "CR02_Tinit";
	public final static String CR03_Tinit3 = "CR03_Tinit3";
	public final static String CR04_Tinit4 = "CR04_Tinit4";
	public final static String CR05_Tinit5 = "CR05_Tinit5";
	
	// CR#09 (Init Control)
	public final static String CR09_NoMrr = "CR09_NoMrr";
	
	// CR#10 - CR#11
	public final static String CR10_TrstPwron = "CR10_TrstPwron";
	/**
	 * CR11_CkeInactive sits under the same CR#10 - CR#11 heading as CR10_TrstPwron, but the
	 * heading only groups them; each value still carries its own register number.
	 */
	public final static String CR11_CkeInactive = "CR11_CkeInactive";
	
	// CR#12 (DRAM Timing Register)
	public final static String CR12_Wrlat = "CR12_Wrlat";
	/**
	 * CR12 has two keys, and this one is followed by a stray tab before the line ends, which has
	 * no effect on the value.
	 */
	public final static String CR12_CaslatLin = "CR12_CaslatLin";	
	
	// CR#13 - CR#14 (DRAM Timing Registers)
	public final static String CR13_Trc = "CR13_Trc";
	public final static String CR13_Trrd = "CR13_Trrd";
	public final static String CR13_Tccd = "CR13_Tccd";
	public final static String CR13_TbstIntInterval = "CR13_TbstIntInterval";
	/**
	 * CR14 holds four keys: Tfaw, Trp, Twtr and TrasMin. The "TrasMin" key here and "TrasMax" in
	 * CR17 sit in different registers, so code that wants both must use two prefixes.
	 */
	public final static String CR14_Tfaw = "CR14_Tfaw";
	public final static String CR14_Trp = "CR14_Trp";
	public final static String CR14_Twtr = "CR14_Twtr";
	public final static String CR14_TrasMin = "CR14_TrasMin";
	
	// CR#16 - CR#17 (DRAM Timing Registers)
	public final static String CR16_Tmrd = "CR16_Tmrd";
	/**
	 * CR16 holds Tmrd and Trtp, and CR17 holds TrasMax and Tmod, so the Tm* pair (Tmrd, Tmod) is
	 * split across two registers.
	 */
	public final static String CR16_Trtp = "CR16_Trtp";
	public final static String CR17_TrasMax = "CR17_TrasMax";
	public final static String CR17_Tmod = "CR17_Tmod";
	
	// CR#18 (DRAM Timing Registers)
	public final static String CR18_Tckesr = "CR18_Tckesr";
	/**
	 * CR18 pairs Tckesr with Tcke; the longer name is declared first, but declaration order has no
	 * effect on the keys.
	 */
	public final static String CR18_Tcke = "CR18_Tcke";
	
	// CR#20 - CR#21 (Control Registers)
	public final static String CR20_Ap = "CR20_Ap";
	public final static String CR20_Writeinterp = "CR20_Writeinterp";
	
	/**
	 * The extra space before the equals sign here is layout only; the value is "CR21_TwrInt".
	 */
	public final static String CR21_TwrInt  = "CR21_TwrInt";
	public final static String CR21_TrcdInt = "CR21_TrcdInt";
	public final static String CR21_TrasLockout = "CR21_TrasLockout";
	public final static String CR21_Ccmap = "CR21_Ccmap";
	
	// CR#22 (DRAM Timing Register)	
	public final static String CR22_Tdal = "CR22_Tdal";

	// CR#23 - CR#24 (DRAM/Control Timing Registers)
	public final static String CR23_Bstlen = "CR23_Bstlen";
	public final static String CR23_Tmrr = "CR23_Tmrr";
	public final static String CR23_Tdll = "CR23_Tdll";
	
	/**
	 * DDR_registeredDimm also points into CR24 through the value "CR24_TrpDimmEnable". That makes
	 * it a third CR24 key, and it can only be reached through that field name, not through a CR24_
	 * field.
	 */
	public final static String CR24_AddMir = "CR24_AddMir";
	public final static String CR24_TrpAb  = "CR24_TrpAb";
		
	// CR#25 - CR#26 (DRAM Timing Registers)
	public final static String CR25_AutoRefmod = "CR25_AutoRefmod";
	public final static String CR25_TrefEn = "CR25_TrefEn";
	public final static String CR25_Aref = "CR25_Aref";
	
	/**
	 * CR26 holds Tref and Trfc, while CR25 holds the TrefEn key and CR28 holds TrefInt. The
	 * Tref-related keys therefore span CR25, CR26 and CR28.
	 */
	public final static String CR26_Tref = "CR26_Tref";
	public final static String CR26_Trfc = "CR26_Trfc";
	
	// CR#28 (DRAM Timing Registers)
	public final static String CR28_TrefInt = "CR28_TrefInt";
	
	// CR#29 - CR#31 (DRAM Timing Registers)	
	public final static String CR29_Tpdex = "CR29_Tpdex";
	
	/**
	 * CR30 has a single key, and CR31 below holds two keys, Txsnr and Txsr, that differ by one
	 * letter.
	 */
	public final static String CR30_Txpdll = "CR30_Txpdll";
	
	public final static String CR31_Txsnr = "CR31_Txsnr";
	public final static String CR31_Txsr = "CR31_Txsr";
	
	// CR#33 - CR#36 (SSR Control Registers)
	
	public final static String CR33_CkeDelay = "CR33_CkeDelay";
	/**
	 * CR33 holds four keys. CkeDelay, EnQkSref, SrefExNoref and PwupSrefEx each keep the "CR33_"
	 * prefix in their value.
	 */
	public final static String CR33_EnQkSref = "CR33_EnQkSref";
	public final static String CR33_SrefExNoref = "CR33_SrefExNoref";
	public final static String CR33_PwupSrefEx = "CR33_PwupSrefEx";
	
	public final static String CR34_Cksrx = "CR34_Cksrx";
	public final static String CR34_Cksre = "CR34_Cksre";
	public final static String CR34_LpRefen = "CR34_LpRefen";
	
	public final static String CR35_LpArbst = "CR35_LpArbst";
	public final static String CR35_LpSt = "CR35_LpSt";
	/**
	 * The LpCmd keys carry a bit index: B7, B6 and B5 each name one bit, B4_2 names the range 4
	 * down to 2 as a single key, and B1 and B0 follow. Bits 7 to 0 are therefore covered by six
	 * keys, not eight.
	 */
	public final static String CR35_LpCmdB7 = "CR35_LpCmdB7";
	public final static String CR35_LpCmdB6 = "CR35_LpCmdB6";
	public final static String CR35_LpCmdB5 = "CR35_LpCmdB5";
	public final static String CR35_LpCmdB4_2 = "CR35_LpCmdB4_2";
	public final static String CR35_LpCmdB1 = "CR35_LpCmdB1";
	public final static String CR35_LpCmdB0 = "CR35_LpCmdB0";
	
	/**
	 * CR36 holds three low-power keys: LpAmemen, LpAexen and Lpauto.
	 */
	public final static String CR36_LpAmemen = "CR36_LpAmemen";
	public final static String CR36_LpAexen = "CR36_LpAexen";
	public final static String CR36_Lpauto = "CR36_Lpauto";
	
	// CR#37 - CR#41 Active Register
	
	public final static String CR37_LpASrMcIdl = "CR37_LpASrMcIdl";
	/**
	 * CR37 holds three keys that all begin with "LpA" and end with "Idl"; only the middle part
	 * (SrMc, Sr, Pd) tells them apart.
	 */
	public final static String CR37_LpASrIdl = "CR37_LpASrIdl";
	public final static String CR37_LpAPdIdl = "CR37_LpAPdIdl";
	
	public final static String CR38_FreqChgHocl = "CR38_FreqChgHocl";
	/**
	 * Within CR38, FreqChgHocl and FreqChgEn spell "Freq" out, while FrqChgHoen uses "Frq". The
	 * value matches its own field, so lookups must use that spelling.
	 */
	public final static String CR38_FrqChgHoen = "CR38_FrqChgHoen";
	public final static String CR38_FreqChgEn = "CR38_FreqChgEn";
	
	public final static String CR39_PhyIniCom = "CR39_PhyIniCom";
	public final static String CR39_PhyIniSta = "CR39_PhyIniSta";
	/**
	 * The value ends in "Dlloff" while the field name ends in "Dllof". Only the value text is the
	 * key.
	 */
	public final static String CR39_FrqChDllof = "CR39_FrqChDlloff";
	
	public final static String CR40_CurrRegCp = "CR40_CurrRegCp";
	
	public final static String CR41_PhyIniStrtIniDis = "CR41_PhyIniStrtIniDis";
	
	// CR#45 - CR#47 (Mode Register Timing Registers)
	
	public final static String CR45_Wrmd = "CR45_Wrmd";
	
	public final static String CR46_Rmd = "CR46_Rmd";
	/**
	 * CR46 holds Rmd and a two-bit pair, MrwStatB1 and MrwStatB0, one key per bit.
	 */
	public final static String CR46_MrwStatB1 = "CR46_MrwStatB1";
	public final static String CR46_MrwStatB0 = "CR46_MrwStatB0";
	
	public final static String CR47_RefAuTmpchk = "CR47_RefAuTmpchk";
	public final static String CR47_AuTmpchkVal = "CR47_AuTmpchkVal";
	/**
	 * The extra spaces before the equals sign are layout only; the value is "CR47_PeriMrrDa".
	 */
	public final static String CR47_PeriMrrDa   = "CR47_PeriMrrDa";
	
	// CR#48 - CR#52 (Mode Register Timing Registers)
	
	public final static String CR48_Mr1Da0 = "CR48_Mr1Da0";
	/**
	 * Mode-register keys put the register index after "Mr" and end in "Da0": CR48 holds Mr1 and
	 * Mr0, CR49 holds Mr2, CR51 holds Mr3, and CR52 holds Mr17, Mr16 and Mr18.
	 */
	public final static String CR48_Mr0Da0 = "CR48_Mr0Da0";
	
	public final static String CR49_Mr2Da0 = "CR49_Mr2Da0";
	
	public final static String CR51_Mr3Da0 = "CR51_Mr3Da0";
	/**
	 * MrSinda0 shares CR51 with Mr3Da0 and, unlike the other mode-register keys, has no number
	 * after "Mr".
	 */
	public final static String CR51_MrSinda0 = "CR51_MrSinda0";
	
	public final static String CR52_Mr17Da0 = "CR52_Mr17Da0";
	public final static String CR52_Mr16Da0 = "CR52_Mr16Da0";
	public final static String CR52_Mr18Da0 = "CR52_Mr18Da0";
	
	// CR#57 - CR#65 (ECC Register)
	
	public final static String CR57_CtrlRaw = "CR57_CtrlRaw";
	
	/**
	 * CR58 holds three keys whose values are padded with spaces in the source for alignment only.
	 */
	public final static String CR58_EccDisWcrer = "CR58_EccDisWcrer";
	public final static String CR58_XorChkBits  = "CR58_XorChkBits";
	public final static String CR58_Fwc         = "CR58_Fwc";
	
	/**
	 * The uncorrected set (CR59 to CR61) and the corrected set (CR62 to CR64) mirror each other,
	 * with "U" swapped for "C", three registers apart.
	 */
	public final static String CR59_EccUAdr  = "CR59_EccUAdr";
	public final static String CR60_EccUSynd = "CR60_EccUSynd";
	public final static String CR61_EccUData = "CR61_EccUData";
	
	/**
	 * This value spells "Addr" with two d's, while the CR59 value spells "Adr". Swapping "U" for
	 * "C" in "CR59_EccUAdr" and adding 3 to the number gives "CR62_EccCAdr", which is not this
	 * key.
	 */
	public final static String CR62_EccCAdr  = "CR62_EccCAddr";
	public final static String CR63_EccCSynd = "CR63_EccCSynd";
	public final static String CR64_EccCData = "CR64_EccCData";
	
	/**
	 * CR65 holds both ID keys, EccCId and EccUId, in one register, not split like the CR59 to CR64
	 * pairs.
	 */
	public final static String CR65_EccCId = "CR65_EccCId";
	public final static String CR65_EccUId = "CR65_EccUId";
	
	// CR#66 - CR#70 (ZQ Control Registers)
	
	public final static String CR66_Zqcl = "CR66_Zqcl";
	/**
	 * CR66 holds Zqcl and Zqinit, and CR67 holds Zqcs, so the three ZQ command keys span two
	 * registers.
	 */
	public final static String CR66_Zqinit = "CR66_Zqinit";
	
	public final static String CR67_Zqcs = "CR67_Zqcs";
	
	/**
	 * CR69 holds two four-bit groups, ZqOnSrefExB3 to B0 and ZqReqB3 to B0, one key per bit, eight
	 * keys in all.
	 */
	public final static String CR69_ZqOnSrefExB3 = "CR69_ZqOnSrefExB3";
	public final static String CR69_ZqOnSrefExB2 = "CR69_ZqOnSrefExB2";
	public final static String CR69_ZqOnSrefExB1 = "CR69_ZqOnSrefExB1";
	public final static String CR69_ZqOnSrefExB0 = "CR69_ZqOnSrefExB0";
	public final static String CR69_ZqReqB3 = "CR69_ZqReqB3";
	public final static String CR69_ZqReqB2 = "CR69_ZqReqB2";
	public final static String CR69_ZqReqB1 = "CR69_ZqReqB1";
	public final static String CR69_ZqReqB0 = "CR69_ZqReqB0";
	
	/**
	 * CR70_RefPerZq is the only CR70 key.
	 */
	public final static String CR70_RefPerZq = "CR70_RefPerZq";
	
	// CR#71 - CR#72 (ZQ Control Registers)
	
	public final static String CR71_Zqreset = "CR71_Zqreset";
	/**
	 * CR71 pairs Zqreset with ZqInProg, and CR72 below holds ZqcsRotate and NoZqInit.
	 */
	public final static String CR71_ZqInProg = "CR71_ZqInProg";
	
	public final static String CR72_ZqcsRotate = "CR72_ZqcsRotate";
	public final static String CR72_NoZqInit = "CR72_NoZqInit";
		
	// CR#73 - CR#76 (Controller Interface Registers)
	
	public final static String CR73_Aprebit = "CR73_Aprebit";
	/**
	 * CR73 holds four keys. ColDiff, RowDiff and BankDiff follow the same "<part>Diff" pattern,
	 * and Aprebit does not.
	 */
	public final static String CR73_ColDiff = "CR73_ColDiff";
	public final static String CR73_RowDiff = "CR73_RowDiff";
	public final static String CR73_BankDiff = "CR73_BankDiff";
	
	public final static String CR74_BankspltEn = "CR74_BankspltEn";
	/**
	 * CR74 holds four keys. CmdAgeCnt and AgeCnt both end in "AgeCnt", so a suffix search for
	 * "AgeCnt" matches both.
	 */
	public final static String CR74_AddrCmpEn = "CR74_AddrCmpEn";
	public final static String CR74_CmdAgeCnt = "CR74_CmdAgeCnt";
	public final static String CR74_AgeCnt = "CR74_AgeCnt";
	
	public final static String CR75_RwPgEn = "CR75_RwPgEn";
	/**
	 * The extra spaces in CR75 keys are layout only. Note that both RwPgEn and RwEn exist, so a
	 * search on "RwEn" by suffix also matches "CR75_RwPgEn" only if it is not anchored at the
	 * underscore.
	 */
	public final static String CR75_RwEn   = "CR75_RwEn";
	public final static String CR75_PriEn  = "CR75_PriEn";
	public final static String CR75_Plen   = "CR75_Plen";
	
	public final static String CR76_NqentActdis = "CR76_NqentActdis";
	/**
	 * DRwGBkcnB1 and DRwGBkcnB0 are a two-bit pair, one key per bit. The spaces after the equals
	 * sign do not change the values.
	 */
	public final static String CR76_DRwGBkcnB1 =  "CR76_DRwGBkcnB1";
	public final static String CR76_DRwGBkcnB0 =  "CR76_DRwGBkcnB0";
	public final static String CR76_W2rSpltEn =   "CR76_W2rSpltEn";
	public final static String CR76_CsEn =   "CR76_CsEn";
	
	// CR#77 - CR#78 (Controller Interface Registers)
	
	public final static String CR77_CsMap = "CR77_CsMap";
	/**
	 * CR77 holds four keys: CsMap, InDramCmd, DiRdIntleave and SwapEn.
	 */
	public final static String CR77_InDramCmd = "CR77_InDramCmd";
	public final static String CR77_DiRdIntleave = "CR77_DiRdIntleave";
	public final static String CR77_SwapEn = "CR77_SwapEn";
	
	public final static String CR78_QFullness = "CR78_QFullness";
	/**
	 * CR78 holds QFullness, Lpddr2S4, Reduc and BurOnFlyBit, each prefixed with "CR78_".
	 */
	public final static String CR78_Lpddr2S4 = "CR78_Lpddr2S4";
	public final static String CR78_Reduc = "CR78_Reduc";
	public final static String CR78_BurOnFlyBit = "CR78_BurOnFlyBit";
	
	//CR#79 - CR#83 (Controller Interrupt Control and Status Registers)
	public final static String CR79_CtlupdAref = "CR79_CtlupdAref";
	/**
	 * CR79 holds four keys, CtlupdAref, CtlupdReq, Ctlbusy and InodrAct. The two Ctlupd keys
	 * differ only in their last part.
	 */
	public final static String CR79_CtlupdReq = "CR79_CtlupdReq";
	public final static String CR79_Ctlbusy = "CR79_Ctlbusy";
	public final static String CR79_InodrAct = "CR79_InodrAct";
	
	/**
	 * CR80 declares 29 keys, from IntStatB28 down to IntStatB0, one per bit index. CR82 below
	 * declares IntMaskB28 down to IntMaskB0 with the same 29 indices. Replacing "CR80_IntStat"
	 * with "CR82_IntMask" maps each key here to its partner; for example, "CR80_IntStatB5" becomes
	 * "CR82_IntMaskB5".
	 */
	public final static String CR80_IntStatB28 = "CR80_IntStatB28";
	public final static String CR80_IntStatB27 = "CR80_IntStatB27";
	public final static String CR80_IntStatB26 = "CR80_IntStatB26";
	public final static String CR80_IntStatB25 = "CR80_IntStatB25";
	public final static String CR80_IntStatB24 = "CR80_IntStatB24";
	public final static String CR80_IntStatB23 = "CR80_IntStatB23";
	public final static String CR80_IntStatB22 = "CR80_IntStatB22";
	public final static String CR80_IntStatB21 = "CR80_IntStatB21";
	public final static String CR80_IntStatB20 = "CR80_IntStatB20";
	public final static String CR80_IntStatB19 = "CR80_IntStatB19";
	public final static String CR80_IntStatB18 = "CR80_IntStatB18";
	public final static String CR80_IntStatB17 = "CR80_IntStatB17";
	public final static String CR80_IntStatB16 = "CR80_IntStatB16";
	public final static String CR80_IntStatB15 = "CR80_IntStatB15";
	public final static String CR80_IntStatB14 = "CR80_IntStatB14";
	public final static String CR80_IntStatB13 = "CR80_IntStatB13";
	public final static String CR80_IntStatB12 = "CR80_IntStatB12";
	public final static String CR80_IntStatB11 = "CR80_IntStatB11";
	public final static String CR80_IntStatB10 = "CR80_IntStatB10";
	/**
	 * From B9 down, the extra space before the equals sign only aligns the source; the value still
	 * has no padding, for example "CR80_IntStatB9".
	 */
	public final static String CR80_IntStatB9  = "CR80_IntStatB9";
	public final static String CR80_IntStatB8  = "CR80_IntStatB8";
	public final static String CR80_IntStatB7  = "CR80_IntStatB7";
	public final static String CR80_IntStatB6  = "CR80_IntStatB6";
	public final static String CR80_IntStatB5  = "CR80_IntStatB5";
	public final static String CR80_IntStatB4  = "CR80_IntStatB4";
	public final static String CR80_IntStatB3  = "CR80_IntStatB3";
	public final static String CR80_IntStatB2  = "CR80_IntStatB2";
	public final static String CR80_IntStatB1  = "CR80_IntStatB1";
	public final static String CR80_IntStatB0  = "CR80_IntStatB0";
	
	/**
	 * CR81_IntAck is a single key with no bit suffix, unlike the bit-by-bit status and mask keys
	 * around it.
	 */
	public final static String CR81_IntAck = "CR81_IntAck";
	
	/**
	 * This is the mask set that pairs index for index with the CR80 status keys, B28 through B0.
	 */
	public final static String CR82_IntMaskB28 = "CR82_IntMaskB28";
	public final static String CR82_IntMaskB27 = "CR82_IntMaskB27";
	public final static String CR82_IntMaskB26 = "CR82_IntMaskB26";
	public final static String CR82_IntMaskB25 = "CR82_IntMaskB25";
	public final static String CR82_IntMaskB24 = "CR82_IntMaskB24";
	public final static String CR82_IntMaskB23 = "CR82_IntMaskB23";
	public final static String CR82_IntMaskB22 = "CR82_IntMaskB22";
	public final static String CR82_IntMaskB21 = "CR82_IntMaskB21";
	public final static String CR82_IntMaskB20 = "CR82_IntMaskB20";
	public final static String CR82_IntMaskB19 = "CR82_IntMaskB19";
	public final static String CR82_IntMaskB18 = "CR82_IntMaskB18";
	public final static String CR82_IntMaskB17 = "CR82_IntMaskB17";
	public final static String CR82_IntMaskB16 = "CR82_IntMaskB16";
	public final static String CR82_IntMaskB15 = "CR82_IntMaskB15";
	public final static String CR82_IntMaskB14 = "CR82_IntMaskB14";
	public final static String CR82_IntMaskB13 = "CR82_IntMaskB13";
	public final static String CR82_IntMaskB12 = "CR82_IntMaskB12";
	public final static String CR82_IntMaskB11 = "CR82_IntMaskB11";
	public final static String CR82_IntMaskB10 = "CR82_IntMaskB10";
	public final static String CR82_IntMaskB9  = "CR82_IntMaskB9";
	public final static String CR82_IntMaskB8  = "CR82_IntMaskB8";
	public final static String CR82_IntMaskB7  = "CR82_IntMaskB7";
	public final static String CR82_IntMaskB6  = "CR82_IntMaskB6";
	public final static String CR82_IntMaskB5  = "CR82_IntMaskB5";
	public final static String CR82_IntMaskB4  = "CR82_IntMaskB4";
	public final static String CR82_IntMaskB3  = "CR82_IntMaskB3";
	public final static String CR82_IntMaskB2  = "CR82_IntMaskB2";
	public final static String CR82_IntMaskB1  = "CR82_IntMaskB1";
	public final static String CR82_IntMaskB0  = "CR82_IntMaskB0";
	
	/**
	 * CR83_Oorad is the only CR83 key. CR84 below holds Oorid, Oortyp and Oorlen, which share the
	 * "Oor" start.
	 */
	public final static String CR83_Oorad = "CR83_Oorad";
	
	//CR#84 - CR#87 (Controller Interrupt Control and Status Registers)	
	public final static String CR84_Oorid = "CR84_Oorid";
	public final static String CR84_Oortyp = "CR84_Oortyp";
	public final static String CR84_Oorlen = "CR84_Oorlen";
	
	/**
	 * CR85 holds PCmderradd, and CR86 holds PCmderrTyp and PCmderrid. "Typ" is capitalised here
	 * but "id" is not, and the values keep exactly that casing.
	 */
	public final static String CR85_PCmderradd = "CR85_PCmderradd";
	
	public final static String CR86_PCmderrTyp = "CR86_PCmderrTyp";
	public final static String CR86_PCmderrid = "CR86_PCmderrid";
	
	/**
	 * CR87 holds a write and a read key for cs0 that differ only by "Wr" and "Rd".
	 */
	public final static String CR87_OdtWrMapcs0 = "CR87_OdtWrMapcs0";
	public final static String CR87_OdtRdMapcs0 = "CR87_OdtRdMapcs0";
	
	//CR#88 - CR#89 (ODT Control Registers)
	public final static String CR88_TodtlCmd = "CR88_TodtlCmd";
	
	/**
	 * CR89 holds two keys that differ only by "Wr" against "Rw" in the middle.
	 */
	public final static String CR89_AodtWrsmcs = "CR89_AodtWrsmcs";
	public final static String CR89_AodtRwsmcs = "CR89_AodtRwsmcs";
	
	//CR#91 - CR#92 (Skew Control Registers)
	public final static String CR91_W2rSmcsdl = "CR91_W2rSmcsdl";
	/**
	 * The skew keys name a pair of directions: W2r, R2w and R2r sit in CR91, and W2w sits in CR92
	 * with TdqsckMin and TdqsckMax.
	 */
	public final static String CR91_R2wSmcsdl = "CR91_R2wSmcsdl";
	public final static String CR91_R2rSmcsdl = "CR91_R2rSmcsdl";
	
	public final static String CR92_TdqsckMin = "CR92_TdqsckMin";
	public final static String CR92_TdqsckMax = "CR92_TdqsckMax";
	public final static String CR92_W2wSmcsdl = "CR92_W2wSmcsdl";
	
	//CR#93 - CR#95 (SW Registers)
	public final static String CR93_SwlvlStart = "CR93_SwlvlStart";
	/**
	 * CR93 holds three keys; the one declared next has a value whose casing differs from its field
	 * name.
	 */
	public final static String CR93_SwlvlLoad = "CR93_SwlvlLoad";
	/**
	 * The value uses "SwLvl" with a capital L, while the field name and the other CR93 keys use
	 * "Swlvl". The capital-L string is the key.
	 */
	public final static String CR93_SwlvlMode = "CR93_SwLvlMode";
	
	public final static String CR94_SwlvlResp0 = "CR94_SwlvlResp0";
	/**
	 * LvlStatusB2, B1 and B0 give one key per bit in CR94, next to SwlvlResp0, SwlvlOpDone and
	 * SwlvlExit.
	 */
	public final static String CR94_LvlStatusB2 = "CR94_LvlStatusB2";
	public final static String CR94_LvlStatusB1 = "CR94_LvlStatusB1";
	public final static String CR94_LvlStatusB0 = "CR94_LvlStatusB0";
	public final static String CR94_SwlvlOpDone = "CR94_SwlvlOpDone";
	public final static String CR94_SwlvlExit = "CR94_SwlvlExit";
	
	public final static String CR95_WrlvlCs = "CR95_WrlvlCs";
	/**
	 * CR95 holds WrlvlCs and WrlvlReq, plus SwlvlResp2 and SwlvlResp1. Together with SwlvlResp0 in
	 * CR94 they give response indices 0 to 2 across two registers.
	 */
	public final static String CR95_WrlvlReq = "CR95_WrlvlReq";
	public final static String CR95_SwlvlResp2 = "CR95_SwlvlResp2";
	public final static String CR95_SwlvlResp1 = "CR95_SwlvlResp1";
	
	//CR#96 - CR#100 for Write leveling(WL) control register
	public final static String CR96_WrlvlEn = "CR96_WrlvlEn";
	/**
	 * CR96 holds WrlvlEn, Wlmrd and Wldqsen. Only the first uses the "Wrlvl" spelling.
	 */
	public final static String CR96_Wlmrd = "CR96_Wlmrd";
	public final static String CR96_Wldqsen = "CR96_Wldqsen";
	
	public final static String CR97_WrlvlRegEn = "CR97_WrlvlRegEn";
	/**
	 * CR97 holds WrlvlRegEn, WrlvlErrStat and WrlvlRefreshInterval.
	 */
	public final static String CR97_WrlvlErrStat = "CR97_WrlvlErrStat";
	public final static String CR97_WrlvlRefreshInterval = "CR97_WrlvlRefreshInterval";

	
	/**
	 * The write-level delay keys take one register each, with index and register rising together:
	 * Dl0 in CR98, Dl1 in CR99 and Dl2 in CR100.
	 */
	public final static String CR98_WrlvlDl0 = "CR98_WrlvlDl0";
	public final static String CR99_WrlvlDl1 = "CR99_WrlvlDl1";
	public final static String CR100_WrlvlDl2 = "CR100_WrlvlDl2";
	
	//CR#101 - CR#115 for Read level (RDL control register)
	public final static String CR101_RdlvlEdge = "CR101_RdlvlEdge";
	/**
	 * CR101 holds four keys: RdlvlEdge, RdlvlCs, RdlvlGtReq and RdlvlReq.
	 */
	public final static String CR101_RdlvlCs = "CR101_RdlvlCs";
	public final static String CR101_RdlvlGtReq = "CR101_RdlvlGtReq";
	public final static String CR101_RdlvlReq = "CR101_RdlvlReq";
	
	public final static String CR102_RdlvlGtRegen = "CR102_RdlvlGtRegen";
	/**
	 * CR102 holds RdlvlGtRegen, RdlvlRegEn and RdlvlBgnDlen. Here "Regen" in the gate key is
	 * lower-case after "Reg", unlike "RegEn".
	 */
	public final static String CR102_RdlvlRegEn = "CR102_RdlvlRegEn";
	public final static String CR102_RdlvlBgnDlen = "CR102_RdlvlBgnDlen";
	
	/**
	 * The read-level keys carry an index 0, 1 or 2, but the registers do not line up across
	 * indices. Index 0 holds Bgn and End together in CR103, and index 2 holds them together in
	 * CR112. Index 1 splits them, with Bgn in CR107 and End in CR108, so a key for one index
	 * cannot be derived from another by adding a fixed number.
	 */
	public final static String CR103_RdlvlEndDl0 = "CR103_RdlvlEndDl0";
	public final static String CR103_RdlvlBgnDl0 = "CR103_RdlvlBgnDl0";
	
	/**
	 * Index 0 keeps OffDl0 and MpDl0 in CR104, while index 1 keeps MpDl1 in CR108 and OffDl1 in
	 * CR109.
	 */
	public final static String CR104_RdlvlOffDl0 = "CR104_RdlvlOffDl0";
	public final static String CR104_RdlvlMpDl0 = "CR104_RdlvlMpDl0";
	
	/**
	 * OffDir keys sit in CR105 for index 0, CR109 for index 1 and CR114 for index 2.
	 */
	public final static String CR105_RdlvlDl0 = "CR105_RdlvlDl0";
	public final static String CR105_RdlvlOffDir0 = "CR105_RdlvlOffDir0";
	
	/**
	 * Gtdl keys sit in CR106, CR110 and CR115 for indices 0, 1 and 2.
	 */
	public final static String CR106_RdlvlGtdl0 = "CR106_RdlvlGtdl0";
	
	public final static String CR107_RdlvlBgnDl1 = "CR107_RdlvlBgnDl1";
	
	public final static String CR108_RdlvlMpDl1 = "CR108_RdlvlMpDl1";
	public final static String CR108_RdlvlEndDl1 = "CR108_RdlvlEndDl1";
	
	public final static String CR109_RdlvlOffDir1 = "CR109_RdlvlOffDir1";
	public final static String CR109_RdlvlOffDl1 = "CR109_RdlvlOffDl1";
	
	public final static String CR110_RdlvlGtdl1 = "CR110_RdlvlGtdl1";
	/**
	 * RdlvlDl keys appear for index 0 in CR105 and index 1 in CR110.
	 */
	public final static String CR110_RdlvlDl1 = "CR110_RdlvlDl1";
	
	public final static String CR112_RdlvlEndDl2 = "CR112_RdlvlEndDl2";
	public final static String CR112_RdlvlBgnDl2 = "CR112_RdlvlBgnDl2";
	
	/**
	 * Index 2 keeps OffDl2 and MpDl2 together in CR113, the same pairing as index 0 in CR104.
	 */
	public final static String CR113_RdlvlOffDl2 = "CR113_RdlvlOffDl2";
	public final static String CR113_RdlvlMpDl2 = "CR113_RdlvlMpDl2";
	
	public final static String CR114_RdlvlOffDir2 = "CR114_RdlvlOffDir2";
	
	public final static String CR115_RdlvlGtdl2 = "CR115_RdlvlGtdl2";
	
	//CR#117 - CR#120 for AXI bus priority and weight control
	public final static String CR117_Axi0Fitypreg = "CR117_Axi0Fitypreg";
	/**
	 * AXI port 0 has WPri and RPri in CR117, and port 1 has them in CR118.
	 */
	public final static String CR117_Axi0WPri = "CR117_Axi0WPri";
	public final static String CR117_Axi0RPri = "CR117_Axi0RPri";
	
	/**
	 * The value spells "WPri" with a capital P, matching "CR117_Axi0WPri", even though this field
	 * name is written "Wpri".
	 */
	public final static String CR118_Axi1Wpri = "CR118_Axi1WPri";
	public final static String CR118_Axi1RPri = "CR118_Axi1RPri";
	
	public final static String CR119_WrrLatctl = "CR119_WrrLatctl";
	/**
	 * CR119 holds WrrLatctl, a two-bit AxiAstbDis pair (B1, B0) and Axi1Fitypreg. Axi0Fitypreg is
	 * in CR117.
	 */
	public final static String CR119_AxiAstbDisB1 = "CR119_AxiAstbDisB1";
	public final static String CR119_AxiAstbDisB0 = "CR119_AxiAstbDisB0";
	public final static String CR119_Axi1Fitypreg = "CR119_Axi1Fitypreg";
	
	/**
	 * Per-priority read keys follow a fixed layout. Axi0 Pri1 and Pri0 are in CR120, Axi0 Pri3 and
	 * Pri2 in CR121, Axi1 Pri1 and Pri0 in CR122, and Axi1 Pri3 and Pri2 in CR123. For example,
	 * Axi1 priority 2 is "CR123_Axi1Pri2Rpri".
	 */
	public final static String CR120_Axi0Pri1Rpri = "CR120_Axi0Pri1Rpri";
	public final static String CR120_Axi0Pri0Rpri = "CR120_Axi0Pri0Rpri";
	/**
	 * WrrErrB3 to B0 give one key per bit for four bits, all in CR120.
	 */
	public final static String CR120_WrrErrB3 = "CR120_WrrErrB3";
	public final static String CR120_WrrErrB2 = "CR120_WrrErrB2";
	public final static String CR120_WrrErrB1 = "CR120_WrrErrB1";
	public final static String CR120_WrrErrB0 = "CR120_WrrErrB0";
	public final static String CR120_WRrWshr = "CR120_WRrWshr";
	
	//CR#121 - CR#123 for AXI bus priority and weight control
	public final static String CR121_Axi0POdr = "CR121_Axi0POdr";
	/**
	 * CR121 also holds Axi0POdr; the matching Axi1POdr is in CR123.
	 */
	public final static String CR121_Axi0Pri3Rpri = "CR121_Axi0Pri3Rpri";
	public final static String CR121_Axi0Pri2Rpri = "CR121_Axi0Pri2Rpri";
	
	public final static String CR122_Axi1Pri1Rpri = "CR122_Axi1Pri1Rpri";
	public final static String CR122_Axi1Pri0Rpri = "CR122_Axi1Pri0Rpri";
	/**
	 * Axi0Prirlx is in CR122, and Axi1Prirlx is in CR124, so the two ports' Prirlx keys are two
	 * registers apart.
	 */
	public final static String CR122_Axi0Prirlx = "CR122_Axi0Prirlx";
	
	public final static String CR123_Axi1POdr = "CR123_Axi1POdr";
	public final static String CR123_Axi1Pri3Rpri = "CR123_Axi1Pri3Rpri";
	public final static String CR123_Axi1Pri2Rpri = "CR123_Axi1Pri2Rpri";
	
	//CR#124 - CR#127 for Reset control, PHY initial control, and register control
	public final static String CR124_MemRstVal = "CR124_MemRstVal";
	/**
	 * CR124 holds MemRstVal, CkeStat and Axi1Prirlx.
	 */
	public final static String CR124_CkeStat = "CR124_CkeStat";
	public final static String CR124_Axi1Prirlx = "CR124_Axi1Prirlx";
	
	public final static String CR125_PhyWrlat = "CR125_PhyWrlat";
	/**
	 * CR125 holds PhyWrlat, DllRstAdjDly and DllRstDelay. The two DllRst keys spell the delay
	 * differently, "Dly" and "Delay".
	 */
	public final static String CR125_DllRstAdjDly = "CR125_DllRstAdjDly";
	public final static String CR125_DllRstDelay = "CR125_DllRstDelay";
	
	public final static String CR126_PhyRddataEn = "CR126_PhyRddataEn";
	/**
	 * CR126 holds PhyRddataEn, PhyRdlat and UpErrStat.
	 */
	public final static String CR126_PhyRdlat = "CR126_PhyRdlat";
	public final static String CR126_UpErrStat = "CR126_UpErrStat";
	
	public final static String CR127_DramCkDi = "CR127_DramCkDi";
	
	//CR#131 - CR#132 for phy update control
	public final static String CR131_PhyupdInt = "CR131_PhyupdInt";
	
	/**
	 * CR132 pairs WrlatAdj and RdlatAdj, which differ only by "Wr" and "Rd".
	 */
	public final static String CR132_WrlatAdj = "CR132_WrlatAdj";
	public final static String CR132_RdlatAdj = "CR132_RdlatAdj";
	
	//CR#137 for Read data and strobe delay offset for every byte
	public final static String CR137_PhycltDl = "CR137_PhyctlDl";
	
	//CR#138 - CR#142 for Write leveling(WL) control register
	public final static String CR138_PhyWrlvMxdl = "CR138_PhyWrlvMxdl";
	/**
	 * CR138 holds a max-delay key and a pair that differs only by "En" and "Dis".
	 */
	public final static String CR138_PhydramCkEn = "CR138_PhydramCkEn";
	public final static String CR138_PhydramCkDis = "CR138_PhydramCkDis";
	
	public final static String CR139_PhyWrlvResplat = "CR139_PhyWrlvResplat";
	/**
	 * CR139 holds PhyWrlvResplat, PhyWrlvLoad, PhyWrlvDll and PhyWrlvEn. The CR144 read-level keys
	 * below mirror Load, Dll and En with "Rdlv".
	 */
	public final static String CR139_PhyWrlvLoad = "CR139_PhyWrlvLoad";
	public final static String CR139_PhyWrlvDll = "CR139_PhyWrlvDll";
	public final static String CR139_PhyWrlvEn = "CR139_PhyWrlvEn";
	
	public final static String CR140_PhyWrlvWw = "CR140_PhyWrlvWw";
	
	public final static String CR141_PhyWrlvResp = "CR141_PhyWrlvResp";
	
	public final static String CR142_PhyWrlvMax = "CR142_PhyWrlvMax";
	
	//CR#143 - CR#151 for Read level control register
	public final static String CR143_RdlvGatMxdl = "CR143_RdlvGatMxdl";
	/**
	 * CR143 holds RdlvGatMxdl and RdlvMxdl; "Gat" is the only difference.
	 */
	public final static String CR143_RdlvMxdl = "CR143_RdlvMxdl";
	
	public final static String CR144_PhyRdlvlRes = "CR144_PhyRdlvlRes";
	/**
	 * CR144 keeps "PhyRdlv" for Load, Dll and En, but the first key, PhyRdlvlRes, adds an "l".
	 */
	public final static String CR144_PhyRdlvLoad = "CR144_PhyRdlvLoad";
	public final static String CR144_PhyRdlvDll = "CR144_PhyRdlvDll";
	public final static String CR144_PhyRdlvEn = "CR144_PhyRdlvEn";
	
	/**
	 * The value ends in lower-case "Rr", while the field name ends in "RR"; the value is the key.
	 */
	public final static String CR145_PhyRdlvRR = "CR145_PhyRdlvRr";
	
	public final static String CR146_PhyRdlvlResp = "CR146_PhyRdlvlResp";
	
	public final static String CR147_RdlvRespMask = "CR147_RdlvRespMask";
	
	public final static String CR148_RdlvlEn = "CR148_RdlvlEn";
	/**
	 * CR148 holds RdlvlEn and RdlvGateRespMask, and CR147 holds RdlvRespMask, so the two RespMask
	 * keys are in different registers.
	 */
	public final static String CR148_RdlvGateRespMask = "CR148_RdlvGateRespMask";
	
	public final static String CR149_RdlvGtChkens = "CR149_RdlvGtChkens";
	/**
	 * CR149 holds RdlvGtChkens and RdlvlGateEn.
	 */
	public final static String CR149_RdlvlGateEn = "CR149_RdlvlGateEn";
	
	/**
	 * The value ends in "Max" with a capital M, while the field name ends in "max".
	 */
	public final static String CR150_PhyRdlvlmax = "CR150_PhyRdlvlMax";
	
	public final static String CR151_RdlvErrSta = "CR151_RdlvErrSta";
	/**
	 * CR151 holds RdlvErrSta and two zero-count keys that differ only by "Gat".
	 */
	public final static String CR151_RdlvGatDqZeroCnt = "CR151_RdlvGatDqZeroCnt";
	public final static String CR151_RdlvlDqZeroCnt = "CR151_RdlvlDqZeroCnt";
	
	//CR#152 for Read level control register (period between read)
	public final static String CR152_RdlvGtrefint = "CR152_RdlvGtrefint";
	/**
	 * CR152 pairs RdlvGtrefint and RdlvRefint, which again differ only by "Gt".
	 */
	public final static String CR152_RdlvRefint = "CR152_RdlvRefint";
	
	//CR#153 one half-tck timing adjustment value of write leveling for each strobe lane
	public final static String CR153_En1tTmg = "CR153_En1tTmg";
	
	//CR#154 ZQ calibration controller register
	public final static String CR154_PadZqEarlyCmpEnTimer = "CR154_PadZqEarlyCmpEnTimer";
	/**
	 * The spaces before the equals signs in CR154 are layout only; values carry no padding.
	 */
	public final static String CR154_PadZqMode            = "CR154_PadZqMode";
	public final static String CR154_PadZqHwFor           = "CR154_PadZqHwFor";
	public final static String CR154_PadZqCmpOutSmp       = "CR154_PadZqCmpOutSmp";
	
	//CR#155 - CR#157 Pad & Boot
	public final static String CR155_PadIbe1 = "CR155_PadIbe1";
	/**
	 * CR155 keys come in pairs by index 1 and 0, or by AXI port 1 and 0: PadIbe, PadIbeSel, Axi
	 * Awcache and Axi Cobuf. The two PadOdtByte keys, by contrast, are declared with 0 first.
	 */
	public final static String CR155_PadIbe0 = "CR155_PadIbe0";
	public final static String CR155_PadIbeSel1 = "CR155_PadIbeSel1";
	public final static String CR155_PadIbeSel0 = "CR155_PadIbeSel0";
	public final static String CR155_Axi1Awcache = "CR155_Axi1Awcache";
	public final static String CR155_Axi0Awcache = "CR155_Axi0Awcache";
	public final static String CR155_Axi1Cobuf = "CR155_Axi1Cobuf";
	public final static String CR155_Axi0Cobuf = "CR155_Axi0Cobuf";
	public final static String CR155_PadOdtByte0 = "CR155_PadOdtByte0";
	public final static String CR155_PadOdtByte1 = "CR155_PadOdtByte1";
	
	/**
	 * CR156 holds three pad ZQ keys whose values have no padding despite the source spacing.
	 */
	public final static String CR156_PadZqHwInProg = "CR156_PadZqHwInProg";
	public final static String CR156_PadZqHwPdRes   = "CR156_PadZqHwPdRes";
	public final static String CR156_PadZqHwPuRes   = "CR156_PadZqHwPuRes";
	
	/**
	 * The value reads "RdPentCnt" while the field name reads "RdPendCnt", and the other CR157 keys
	 * use "RdPend". Only the value text is the key.
	 */
	public final static String CR157_RdPendCnt = "CR157_RdPentCnt";
	public final static String CR157_RdPendOflo = "CR157_RdPendOflo";
	public final static String CR157_RdPendUflo = "CR157_RdPendUflo";
	/**
	 * CR157_PadIbe has no index, unlike CR155_PadIbe1 and CR155_PadIbe0, so it is a distinct key.
	 */
	public final static String CR157_PadIbe = "CR157_PadIbe";
	
	//CR#158
	public final static String CR158_Twr = "CR158_Twr";
	
	//CR#161 for ODT Timing control register
	public final static String CR161_OdtEn = "CR161_OdtEn";
	/**
	 * CR161 holds OdtEn and two keys that differ only by "Rd" and "Wr".
	 */
	public final static String CR161_TodthRd = "CR161_TodthRd";
	public final static String CR161_TodthWr = "CR161_TodthWr";


	
	/*
	 * DDR PHY Control Registers
	 */

	//PHY00 - PHY04
	public final static String PHY00_TselStart = "PHY00_TselStart";
	/**
	 * PHY00 and PHY01 each hold the same four suffixes: TselStart, TselEnd, OeStart and OeEnd. The
	 * same pair layout repeats at PHY16 and PHY17, and at PHY32 and PHY33.
	 */
	public final static String PHY00_TselEnd = "PHY00_TselEnd";
	public final static String PHY00_OeStart = "PHY00_OeStart";
	public final static String PHY00_OeEnd = "PHY00_OeEnd";
	
	public final static String PHY01_TselStart = "PHY01_TselStart";
	public final static String PHY01_TselEnd   = "PHY01_TselEnd";
	public final static String PHY01_OeStart = "PHY01_OeStart";
	public final static String PHY01_OeEnd = "PHY01_OeEnd";
	
	/**
	 * The PHY02 suffix set (EnHalfCas, SwHalfCycleShift, WrlvlClckdl, RdDlSet, GateCfg) repeats at
	 * PHY18 and PHY34. PHY03 and PHY04 repeat at PHY19 and PHY20, and at PHY35 and PHY36. The
	 * block number rises by 16 each time.
	 */
	public final static String PHY02_EnHalfCas = "PHY02_EnHalfCas";
	public final static String PHY02_SwHalfCycleShift = "PHY02_SwHalfCycleShift";
	/**
	 * The value spells "Clkdl" while the field name spells "Clckdl". PHY18 and PHY34 use the same
	 * value spelling, so all three stay consistent with each other.
	 */
	public final static String PHY02_WrlvlClckdl = "PHY02_WrlvlClkdl";
	public final static String PHY02_RdDlSet = "PHY02_RdDlSet";
	public final static String PHY02_GateCfg = "PHY02_GateCfg";
	
	public final static String PHY03_DllStartPoint = "PHY03_DllStartPoint";
	
	public final static String PHY04_DllWriteDl = "PHY04_DllWriteDl";
	
	//PHY10 - PHY13
	public final static String PHY10_DqsErrorStatus = "PHY10_DqsErrorStatus";
	
	/**
	 * The PHY10 to PHY13 suffix set repeats at PHY26 to PHY29 and at PHY42 to PHY45, again 16
	 * apart. For example, LpbkStart exists as PHY10_, PHY26_ and PHY42_.
	 */
	public final static String PHY10_LpbkDqData = "PHY10_LpbkDqData";
	public final static String PHY10_LpbkDmData = "PHY10_LpbkDmData";
	public final static String PHY10_LpbkStatus = "PHY10_LpbkStatus";
	public final static String PHY10_LpbkStart = "PHY10_LpbkStart";
	
	public final static String PHY11_DllUnlockValue = "PHY11_DllUnlockValue";
	/**
	 * PHY11 has both Lock and DllLock, and PHY12 has its own DllLock. "PHY11_DllLock" and
	 * "PHY12_DllLock" are therefore two separate keys.
	 */
	public final static String PHY11_Lock = "PHY11_Lock";
	public final static String PHY11_DllLockValue = "PHY11_DllLockValue";
	public final static String PHY11_DllLock = "PHY11_DllLock";
	
	public final static String PHY12_DecOutWr = "PHY12_DecOutWr";
	public final static String PHY12_DllLock = "PHY12_DllLock";
	
	public final static String PHY13_DecOutWrDqs = "PHY13_DecOutWrDqs";
	
	//PHY16 - PHY20
	public final static String PHY16_TselStart = "PHY16_TselStart";
	/**
	 * This block matches PHY00 in suffixes, with 16 added to the number.
	 */
	public final static String PHY16_TselEnd = "PHY16_TselEnd";
	public final static String PHY16_OeStart = "PHY16_OeStart";
	public final static String PHY16_OeEnd = "PHY16_OeEnd";
	
	public final static String PHY17_TselStart = "PHY17_TselStart";
	public final static String PHY17_TselEnd   = "PHY17_TselEnd";
	public final static String PHY17_OeStart = "PHY17_OeStart";
	public final static String PHY17_OeEnd = "PHY17_OeEnd";
	
	public final static String PHY18_EnHalfCas = "PHY18_EnHalfCas";
	public final static String PHY18_SwHalfCycleShift = "PHY18_SwHalfCycleShift";
	/**
	 * This value uses the same "Clkdl" spelling as PHY02 and PHY34.
	 */
	public final static String PHY18_WrlvlClckdl = "PHY18_WrlvlClkdl";
	public final static String PHY18_RdDlSet = "PHY18_RdDlSet";
	public final static String PHY18_GateCfg = "PHY18_GateCfg";
	
	public final static String PHY19_DllStartPoint = "PHY19_DllStartPoint";
	
	public final static String PHY20_DllWriteDl = "PHY20_DllWriteDl";
	
	//PHY26 - PHY29
	public final static String PHY26_DqsErrorStatus = "PHY26_DqsErrorStatus";
	
	/**
	 * This block matches PHY10 to PHY13 in suffixes, with 16 added to each number.
	 */
	public final static String PHY26_LpbkDqData = "PHY26_LpbkDqData";
	public final static String PHY26_LpbkDmData = "PHY26_LpbkDmData";
	public final static String PHY26_LpbkStatus = "PHY26_LpbkStatus";
	public final static String PHY26_LpbkStart = "PHY26_LpbkStart";
	
	public final static String PHY27_DllUnlockValue = "PHY27_DllUnlockValue";
	public final static String PHY27_Lock = "PHY27_Lock";
	public final static String PHY27_DllLockValue = "PHY27_DllLockValue";
	public final static String PHY27_DllLock = "PHY27_DllLock";
	
	public final static String PHY28_DecOutWr = "PHY28_DecOutWr";
	public final static String PHY28_DllLock = "PHY28_DllLock";
	
	public final static String PHY29_DecOutWrDqs = "PHY29_DecOutWrDqs";
	
	//PHY32 - PHY36
	public final static String PHY32_TselStart = "PHY32_TselStart";
	/**
	 * This block matches PHY00 and PHY16 in suffixes, with 32 and 16 added.
	 */
	public final static String PHY32_TselEnd = "PHY32_TselEnd";
	public final static String PHY32_OeStart = "PHY32_OeStart";
	public final static String PHY32_OeEnd = "PHY32_OeEnd";
	
	public final static String PHY33_TselStart = "PHY33_TselStart";
	public final static String PHY33_TselEnd   = "PHY33_TselEnd";
	public final static String PHY33_OeStart = "PHY33_OeStart";
	public final static String PHY33_OeEnd = "PHY33_OeEnd";
	
	public final static String PHY34_EnHalfCas = "PHY34_EnHalfCas";
	public final static String PHY34_SwHalfCycleShift = "PHY34_SwHalfCycleShift";
	/**
	 * This value uses the same "Clkdl" spelling as PHY02 and PHY18.
	 */
	public final static String PHY34_WrlvlClckdl = "PHY34_WrlvlClkdl";
	public final static String PHY34_RdDlSet = "PHY34_RdDlSet";
	public final static String PHY34_GateCfg = "PHY34_GateCfg";
	
	public final static String PHY35_DllStartPoint = "PHY35_DllStartPoint";
	
	public final static String PHY36_DllWriteDl = "PHY36_DllWriteDl";
	
	//PHY42 - PHY45
	public final static String PHY42_DqsErrorStatus = "PHY42_DqsErrorStatus";
	
	/**
	 * This block matches PHY10 and PHY26 in suffixes, with 32 and 16 added.
	 */
	public final static String PHY42_LpbkDqData = "PHY42_LpbkDqData";
	public final static String PHY42_LpbkDmData = "PHY42_LpbkDmData";
	public final static String PHY42_LpbkStatus = "PHY42_LpbkStatus";
	public final static String PHY42_LpbkStart = "PHY42_LpbkStart";
	
	public final static String PHY43_DllUnlockValue = "PHY43_DllUnlockValue";
	public final static String PHY43_Lock = "PHY43_Lock";
	public final static String PHY43_DllLockValue = "PHY43_DllLockValue";
	public final static String PHY43_DllLock = "PHY43_DllLock";
	
	public final static String PHY44_DecOutWr = "PHY44_DecOutWr";
	public final static String PHY44_DllLock = "PHY44_DllLock";
	
	public final static String PHY45_DecOutWrDqs = "PHY45_DecOutWrDqs";
	
	//PHY49 for Read leveling Delay value and read error detection value of read level
	public final static String PHY49_PhyRdlvDl = "PHY49_PhyRdlvDl";
	
	//PHY50 - PHY52 for data influence rate and MUX delay adjustment control
	public final static String PHY50_DfiMobileEn = "PHY50_DfiMobileEn";
	/**
	 * PHY50 holds five keys: DfiMobileEn, Ddr3Mode, DdrSel, EnSwHalfCycle and ClearFifo.
	 */
	public final static String PHY50_Ddr3Mode = "PHY50_Ddr3Mode";
	public final static String PHY50_DdrSel = "PHY50_DdrSel";
	public final static String PHY50_EnSwHalfCycle = "PHY50_EnSwHalfCycle";
	public final static String PHY50_ClearFifo = "PHY50_ClearFifo";
	
	/**
	 * PHY52 holds three Off/Rd pairs, one each for Data, Dqs and Dm. For example, the read value
	 * for Dqs is "PHY52_TselRdValueDqs".
	 */
	public final static String PHY52_TselOffValueData = "PHY52_TselOffValueData";
	public final static String PHY52_TselRdValueData = "PHY52_TselRdValueData";
	public final static String PHY52_TselOffValueDqs = "PHY52_TselOffValueDqs";
	public final static String PHY52_TselRdValueDqs = "PHY52_TselRdValueDqs";
	public final static String PHY52_TselOffValueDm = "PHY52_TselOffValueDm";
	public final static String PHY52_TselRdValueDm = "PHY52_TselRdValueDm";

}
