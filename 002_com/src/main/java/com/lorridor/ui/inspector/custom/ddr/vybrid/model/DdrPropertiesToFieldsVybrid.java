/*
 * Holds a fixed table that links each DDR property name, as a string, to a field constant from
 * RegFieldVybrid and to a small integer whose meaning is defined by DdrPropertiesToFields. The
 * table is built once when the class loads and is never changed here afterwards. Callers read its
 * size from getListLength and walk a copy of it from getList, so they get the entries in the same
 * order each time. isDdr2 does not use the table at all; it reads the raw value of the
 * CR00_DramClass field directly at the moment it is called.
 */
package com.lorridor.ui.inspector.custom.ddr.vybrid.model;

import static com.lorridor.ui.inspector.custom.ddr.vybrid.model.RegFieldVybrid.*;

import com.lorridor.ui.inspector.custom.ddr.model.DdrPropertiesToFields;

/**
 * All members are static and the class has no instance state, so everything here is reached
 * through the class name. Nothing is set up per call: the array is filled during class
 * initialization, before the first call to any method here.
 */
public class DdrPropertiesToFieldsVybrid {

	/**
	 * Entries follow register order, CR00 through CR161 and then PHY00 through PHY52, and getList
	 * hands out that same order. A field may have more than one entry: "DDR_ddrType" and
	 * "CR00_DramClass" both point at CR00_DramClass, so a pass over the table visits that field
	 * twice. The property string is not always spelled like its constant, for example
	 * "CR62_EccCAddr" with CR62_EccCAdr and "PHY02_WrlvlClkdl" with PHY02_WrlvlClckdl. Match on
	 * the string as it is written here, not on a name built from the constant. The integer
	 * argument is 0, 2 or 3 in this table, and 2 appears only on "CR00_Start".
	 */
	private static final DdrPropertiesToFields[] list = {

			new DdrPropertiesToFields("DDR_ddrType", 0,
					CR00_DramClass),

			new DdrPropertiesToFields("CR00_Version", 3,
					CR00_Version),
			new DdrPropertiesToFields("CR00_DramClass",0,
					CR00_DramClass),
			new DdrPropertiesToFields("CR00_Start", 2,
					CR00_Start),
			
			new DdrPropertiesToFields("CR01_MaxCsReg",0,CR01_MaxCsReg),
			new DdrPropertiesToFields("CR01_MaxColReg", 0,CR01_MaxColReg),
			new DdrPropertiesToFields("CR01_MaxRowReg", 0,CR01_MaxRowReg),			
			new DdrPropertiesToFields("CR02_Tinit", 3,CR02_Tinit),			
			new DdrPropertiesToFields("CR03_Tinit3", 3,CR03_Tinit3),				
			new DdrPropertiesToFields("CR04_Tinit4", 3,CR04_Tinit4),
			new DdrPropertiesToFields("CR05_Tinit5", 3,CR05_Tinit5),						
			new DdrPropertiesToFields("CR09_NoMrr", 0,CR09_NoMrr),										
			new DdrPropertiesToFields("CR10_TrstPwron", 3,CR10_TrstPwron),	
			new DdrPropertiesToFields("CR11_CkeInactive", 3,CR11_CkeInactive),
			new DdrPropertiesToFields("CR12_Wrlat", 0,CR12_Wrlat),
			new DdrPropertiesToFields("CR12_CaslatLin", 0,CR12_CaslatLin),
			new DdrPropertiesToFields("CR13_Trc", 3,CR13_Trc),
			new DdrPropertiesToFields("CR13_Trrd", 3,CR13_Trrd),
			new DdrPropertiesToFields("CR13_Tccd", 0,CR13_Tccd),
			new DdrPropertiesToFields("CR13_TbstIntInterval", 0,CR13_TbstIntInterval),
			new DdrPropertiesToFields("CR14_Tfaw", 0,CR14_Tfaw),
			new DdrPropertiesToFields("CR14_Trp", 0,CR14_Trp),
			new DdrPropertiesToFields("CR14_Twtr", 0,CR14_Twtr),
			new DdrPropertiesToFields("CR14_TrasMin", 3,CR14_TrasMin),
			new DdrPropertiesToFields("CR16_Tmrd", 0,CR16_Tmrd),
			new DdrPropertiesToFields("CR16_Trtp", 0,CR16_Trtp),
			new DdrPropertiesToFields("CR17_TrasMax", 3, CR17_TrasMax),
			new DdrPropertiesToFields("CR17_Tmod", 3, CR17_Tmod),
			new DdrPropertiesToFields("CR18_Tckesr", 0, CR18_Tckesr),
			new DdrPropertiesToFields("CR18_Tcke", 0, CR18_Tcke),
			new DdrPropertiesToFields("CR20_Ap", 0, CR20_Ap),
			new DdrPropertiesToFields("CR20_Writeinterp", 0, CR20_Writeinterp),
			new DdrPropertiesToFields("CR21_TwrInt", 0, CR21_TwrInt),
			new DdrPropertiesToFields("CR21_TrcdInt", 0, CR21_TrcdInt),
			new DdrPropertiesToFields("CR21_TrasLockout", 3, CR21_TrasLockout),
			new DdrPropertiesToFields("CR21_Ccmap", 0, CR21_Ccmap),
			new DdrPropertiesToFields("CR22_Tdal", 0, CR22_Tdal),
			new DdrPropertiesToFields("CR23_Bstlen", 0, CR23_Bstlen),
			new DdrPropertiesToFields("CR23_Tmrr", 0, CR23_Tmrr),
			new DdrPropertiesToFields("CR23_Tdll", 3, CR23_Tdll),
			new DdrPropertiesToFields("CR24_AddMir",0, CR24_AddMir),
			new DdrPropertiesToFields("CR24_TrpAb", 0, CR24_TrpAb),
			new DdrPropertiesToFields("CR25_TrefEn", 0, CR25_TrefEn),
			new DdrPropertiesToFields("CR25_AutoRefmod", 0, CR25_AutoRefmod),
			new DdrPropertiesToFields("CR25_Aref", 0, CR25_Aref),
			new DdrPropertiesToFields("CR26_Tref", 3, CR26_Tref),
			new DdrPropertiesToFields("CR26_Trfc", 3,CR26_Trfc),
			new DdrPropertiesToFields("CR28_TrefInt", 3,CR28_TrefInt),
			new DdrPropertiesToFields("CR29_Tpdex", 3, CR29_Tpdex),
			new DdrPropertiesToFields("CR30_Txpdll", 3, CR30_Txpdll),
			new DdrPropertiesToFields("CR31_Txsnr", 3, CR31_Txsnr),
			new DdrPropertiesToFields("CR31_Txsr", 3, CR31_Txsr),
			new DdrPropertiesToFields("CR33_CkeDelay", 0, CR33_CkeDelay),
			new DdrPropertiesToFields("CR33_EnQkSref", 0, CR33_EnQkSref),
			new DdrPropertiesToFields("CR33_SrefExNoref", 0, CR33_SrefExNoref),
			new DdrPropertiesToFields("CR33_PwupSrefEx", 0, CR33_PwupSrefEx),
			new DdrPropertiesToFields("CR34_Cksrx", 0, CR34_Cksrx),
			new DdrPropertiesToFields("CR34_Cksre", 0, CR34_Cksre),
			new DdrPropertiesToFields("CR34_LpRefen", 0, CR34_LpRefen),
			new DdrPropertiesToFields("CR35_LpArbst", 0, CR35_LpArbst),
			new DdrPropertiesToFields("CR35_LpSt", 0, CR35_LpSt),
			new DdrPropertiesToFields("CR35_LpCmdB7", 0, CR35_LpCmdB7),
			new DdrPropertiesToFields("CR35_LpCmdB6", 0, CR35_LpCmdB6),
			new DdrPropertiesToFields("CR35_LpCmdB5", 0, CR35_LpCmdB5),
			new DdrPropertiesToFields("CR35_LpCmdB4_2", 0, CR35_LpCmdB4_2),
			new DdrPropertiesToFields("CR35_LpCmdB1", 0, CR35_LpCmdB1),
			new DdrPropertiesToFields("CR35_LpCmdB0", 0, CR35_LpCmdB0),
			new DdrPropertiesToFields("CR36_LpAmemen", 0, CR36_LpAmemen),
			new DdrPropertiesToFields("CR36_LpAexen", 0, CR36_LpAexen),
			new DdrPropertiesToFields("CR36_Lpauto", 0, CR36_Lpauto),
			new DdrPropertiesToFields("CR37_LpASrMcIdl", 3, CR37_LpASrMcIdl),
			new DdrPropertiesToFields("CR37_LpASrIdl", 3, CR37_LpASrIdl),
			new DdrPropertiesToFields("CR37_LpAPdIdl", 3, CR37_LpAPdIdl),
			new DdrPropertiesToFields("CR38_FreqChgHocl", 0, CR38_FreqChgHocl),
			new DdrPropertiesToFields("CR38_FrqChgHoen",0, CR38_FrqChgHoen),
			new DdrPropertiesToFields("CR38_FreqChgEn", 0, CR38_FreqChgEn),
			new DdrPropertiesToFields("CR39_PhyIniCom", 3, CR39_PhyIniCom),
			new DdrPropertiesToFields("CR39_PhyIniSta", 3, CR39_PhyIniSta),
			new DdrPropertiesToFields("CR39_FrqChDlloff", 0, CR39_FrqChDllof),
			new DdrPropertiesToFields("CR40_CurrRegCp", 0, CR40_CurrRegCp),
			new DdrPropertiesToFields("CR41_PhyIniStrtIniDis", 0, CR41_PhyIniStrtIniDis),
			new DdrPropertiesToFields("CR45_Wrmd", 3, CR45_Wrmd),
			new DdrPropertiesToFields("CR46_Rmd", 3, CR46_Rmd),
			new DdrPropertiesToFields("CR46_MrwStatB1", 0, CR46_MrwStatB1),
			new DdrPropertiesToFields("CR46_MrwStatB0", 0, CR46_MrwStatB0),
			new DdrPropertiesToFields("CR47_RefAuTmpchk", 3, CR47_RefAuTmpchk),
			new DdrPropertiesToFields("CR47_AuTmpchkVal", 3, CR47_AuTmpchkVal),
			new DdrPropertiesToFields("CR47_PeriMrrDa", 3, CR47_PeriMrrDa),
			new DdrPropertiesToFields("CR48_Mr1Da0", 3, CR48_Mr1Da0),
			new DdrPropertiesToFields("CR48_Mr0Da0", 3, CR48_Mr0Da0),
			new DdrPropertiesToFields("CR49_Mr2Da0", 3, CR49_Mr2Da0),
			new DdrPropertiesToFields("CR51_Mr3Da0", 3, CR51_Mr3Da0),
			new DdrPropertiesToFields("CR51_MrSinda0", 3, CR51_MrSinda0),
			new DdrPropertiesToFields("CR52_Mr17Da0", 3, CR52_Mr17Da0),
			new DdrPropertiesToFields("CR52_Mr16Da0", 3, CR52_Mr16Da0),
			new DdrPropertiesToFields("CR52_Mr18Da0", 3, CR52_Mr18Da0),
			new DdrPropertiesToFields("CR57_CtrlRaw", 0, CR57_CtrlRaw),
			new DdrPropertiesToFields("CR58_EccDisWcrer", 0, CR58_EccDisWcrer),
			new DdrPropertiesToFields("CR58_XorChkBits", 3, CR58_XorChkBits),
			new DdrPropertiesToFields("CR58_Fwc", 0, CR58_Fwc),
			new DdrPropertiesToFields("CR59_EccUAdr", 3, CR59_EccUAdr),
			new DdrPropertiesToFields("CR60_EccUSynd", 3, CR60_EccUSynd),
			new DdrPropertiesToFields("CR61_EccUData", 3, CR61_EccUData),
			new DdrPropertiesToFields("CR62_EccCAddr", 3, CR62_EccCAdr),
			new DdrPropertiesToFields("CR63_EccCSynd", 3,CR63_EccCSynd),
			new DdrPropertiesToFields("CR64_EccCData", 3, CR64_EccCData),
			new DdrPropertiesToFields("CR65_EccCId", 3, CR65_EccCId),
			new DdrPropertiesToFields("CR65_EccUId", 3, CR65_EccUId),
			new DdrPropertiesToFields("CR66_Zqcl", 3, CR66_Zqcl),
			new DdrPropertiesToFields("CR66_Zqinit", 3,CR66_Zqinit),
			new DdrPropertiesToFields("CR67_Zqcs", 3, CR67_Zqcs),
			new DdrPropertiesToFields("CR69_ZqOnSrefExB3", 0, CR69_ZqOnSrefExB3),
			new DdrPropertiesToFields("CR69_ZqOnSrefExB2", 0, CR69_ZqOnSrefExB2),
			new DdrPropertiesToFields("CR69_ZqOnSrefExB1", 0, CR69_ZqOnSrefExB1),
			new DdrPropertiesToFields("CR69_ZqOnSrefExB0", 0, CR69_ZqOnSrefExB0),
			new DdrPropertiesToFields("CR69_ZqReqB3", 0, CR69_ZqReqB3),
			new DdrPropertiesToFields("CR69_ZqReqB2", 0, CR69_ZqReqB2),
			new DdrPropertiesToFields("CR69_ZqReqB1", 0, CR69_ZqReqB1),
			new DdrPropertiesToFields("CR69_ZqReqB0", 0, CR69_ZqReqB0),
			new DdrPropertiesToFields("CR70_RefPerZq", 3, CR70_RefPerZq),
			new DdrPropertiesToFields("CR71_Zqreset", 3, CR71_Zqreset),
			new DdrPropertiesToFields("CR71_ZqInProg", 0, CR71_ZqInProg),
			new DdrPropertiesToFields("CR72_ZqcsRotate", 0, CR72_ZqcsRotate),
			new DdrPropertiesToFields("CR72_NoZqInit", 0, CR72_NoZqInit),
			new DdrPropertiesToFields("CR73_Aprebit", 3, CR73_Aprebit),
			new DdrPropertiesToFields("CR73_ColDiff", 0, CR73_ColDiff),
			new DdrPropertiesToFields("CR73_RowDiff", 0, CR73_RowDiff),
			new DdrPropertiesToFields("CR73_BankDiff", 0, CR73_BankDiff),
			new DdrPropertiesToFields("CR74_BankspltEn", 0, CR74_BankspltEn),
			new DdrPropertiesToFields("CR74_AddrCmpEn", 0, CR74_AddrCmpEn),
			new DdrPropertiesToFields("CR74_CmdAgeCnt", 3, CR74_CmdAgeCnt),
			new DdrPropertiesToFields("CR74_AgeCnt", 3,CR74_AgeCnt),
			new DdrPropertiesToFields("CR75_RwPgEn", 0, CR75_RwPgEn),
			new DdrPropertiesToFields("CR75_RwEn", 0, CR75_RwEn),
			new DdrPropertiesToFields("CR75_PriEn", 0,CR75_PriEn),
			new DdrPropertiesToFields("CR75_Plen", 0, CR75_Plen),
			new DdrPropertiesToFields("CR76_NqentActdis", 0, CR76_NqentActdis),
			new DdrPropertiesToFields("CR76_DRwGBkcnB1", 0, CR76_DRwGBkcnB1),
			new DdrPropertiesToFields("CR76_DRwGBkcnB0", 0, CR76_DRwGBkcnB0),
			new DdrPropertiesToFields("CR76_W2rSpltEn", 0, CR76_W2rSpltEn),
			new DdrPropertiesToFields("CR76_CsEn", 0, CR76_CsEn),
			new DdrPropertiesToFields("CR77_CsMap", 0, CR77_CsMap),
			new DdrPropertiesToFields("CR77_InDramCmd", 0, CR77_InDramCmd),
			new DdrPropertiesToFields("CR77_DiRdIntleave", 0, CR77_DiRdIntleave),
			new DdrPropertiesToFields("CR77_SwapEn", 0, CR77_SwapEn),
			new DdrPropertiesToFields("CR78_QFullness", 0, CR78_QFullness),
			new DdrPropertiesToFields("CR78_Lpddr2S4", 0, CR78_Lpddr2S4),
			new DdrPropertiesToFields("CR78_Reduc", 0, CR78_Reduc),
			new DdrPropertiesToFields("CR78_BurOnFlyBit", 0, CR78_BurOnFlyBit),
			new DdrPropertiesToFields("CR79_CtlupdAref", 0, CR79_CtlupdAref),
			new DdrPropertiesToFields("CR79_CtlupdReq", 0, CR79_CtlupdReq),
			new DdrPropertiesToFields("CR79_Ctlbusy", 0, CR79_Ctlbusy),
			new DdrPropertiesToFields("CR79_InodrAct", 0, CR79_InodrAct),
			new DdrPropertiesToFields("CR80_IntStatB28", 0, CR80_IntStatB28),
			new DdrPropertiesToFields("CR80_IntStatB27", 0, CR80_IntStatB27),
			new DdrPropertiesToFields("CR80_IntStatB26", 0, CR80_IntStatB26),
			new DdrPropertiesToFields("CR80_IntStatB25", 0, CR80_IntStatB25),
			new DdrPropertiesToFields("CR80_IntStatB24", 0, CR80_IntStatB24),
			new DdrPropertiesToFields("CR80_IntStatB23", 0, CR80_IntStatB23),
			new DdrPropertiesToFields("CR80_IntStatB22", 0, CR80_IntStatB22),
			new DdrPropertiesToFields("CR80_IntStatB21", 0, CR80_IntStatB21),
			new DdrPropertiesToFields("CR80_IntStatB20", 0, CR80_IntStatB20),
			new DdrPropertiesToFields("CR80_IntStatB19", 0, CR80_IntStatB19),			
			new DdrPropertiesToFields("CR80_IntStatB18", 0, CR80_IntStatB18),
			new DdrPropertiesToFields("CR80_IntStatB17", 0, CR80_IntStatB17),
			new DdrPropertiesToFields("CR80_IntStatB16", 0, CR80_IntStatB16),
			new DdrPropertiesToFields("CR80_IntStatB15", 0, CR80_IntStatB15),
			new DdrPropertiesToFields("CR80_IntStatB14", 0, CR80_IntStatB14),			
			new DdrPropertiesToFields("CR80_IntStatB13", 0, CR80_IntStatB13),			
			new DdrPropertiesToFields("CR80_IntStatB12", 0, CR80_IntStatB12),			
			new DdrPropertiesToFields("CR80_IntStatB11", 0, CR80_IntStatB11),			
			new DdrPropertiesToFields("CR80_IntStatB10", 0, CR80_IntStatB10),			
			new DdrPropertiesToFields("CR80_IntStatB9", 0, CR80_IntStatB9),			
			new DdrPropertiesToFields("CR80_IntStatB8", 0, CR80_IntStatB8),			
			new DdrPropertiesToFields("CR80_IntStatB7", 0, CR80_IntStatB7),			
			new DdrPropertiesToFields("CR80_IntStatB6", 0, CR80_IntStatB6),			
			new DdrPropertiesToFields("CR80_IntStatB5", 0, CR80_IntStatB5),			
			new DdrPropertiesToFields("CR80_IntStatB4", 0, CR80_IntStatB4),			
			new DdrPropertiesToFields("CR80_IntStatB3", 0, CR80_IntStatB3),			
			new DdrPropertiesToFields("CR80_IntStatB2", 0, CR80_IntStatB2),			
			new DdrPropertiesToFields("CR80_IntStatB1", 0, CR80_IntStatB1),			
			new DdrPropertiesToFields("CR80_IntStatB0", 0, CR80_IntStatB0),
			new DdrPropertiesToFields("CR81_IntAck", 0, CR81_IntAck),
			new DdrPropertiesToFields("CR82_IntMaskB28", 0, CR82_IntMaskB28),
			new DdrPropertiesToFields("CR82_IntMaskB27", 0, CR82_IntMaskB27),
			new DdrPropertiesToFields("CR82_IntMaskB26", 0, CR82_IntMaskB26),
			new DdrPropertiesToFields("CR82_IntMaskB25", 0, CR82_IntMaskB25),
			new DdrPropertiesToFields("CR82_IntMaskB24", 0, CR82_IntMaskB24),
			new DdrPropertiesToFields("CR82_IntMaskB23", 0, CR82_IntMaskB23),
			new DdrPropertiesToFields("CR82_IntMaskB22", 0, CR82_IntMaskB22),
			new DdrPropertiesToFields("CR82_IntMaskB21", 0, CR82_IntMaskB21),
			new DdrPropertiesToFields("CR82_IntMaskB20", 0, CR82_IntMaskB20),
			new DdrPropertiesToFields("CR82_IntMaskB19", 0, CR82_IntMaskB19),			
			new DdrPropertiesToFields("CR82_IntMaskB18", 0, CR82_IntMaskB18),
			new DdrPropertiesToFields("CR82_IntMaskB17", 0, CR82_IntMaskB17),
			new DdrPropertiesToFields("CR82_IntMaskB16", 0, CR82_IntMaskB16),
			new DdrPropertiesToFields("CR82_IntMaskB15", 0, CR82_IntMaskB15),
			new DdrPropertiesToFields("CR82_IntMaskB14", 0, CR82_IntMaskB14),			
			new DdrPropertiesToFields("CR82_IntMaskB13", 0, CR82_IntMaskB13),			
			new DdrPropertiesToFields("CR82_IntMaskB12", 0, CR82_IntMaskB12),			
			new DdrPropertiesToFields("CR82_IntMaskB11", 0, CR82_IntMaskB11),			
			new DdrPropertiesToFields("CR82_IntMaskB10", 0, CR82_IntMaskB10),			
			new DdrPropertiesToFields("CR82_IntMaskB9", 0, CR82_IntMaskB9),			
			new DdrPropertiesToFields("CR82_IntMaskB8", 0, CR82_IntMaskB8),			
			new DdrPropertiesToFields("CR82_IntMaskB7", 0, CR82_IntMaskB7),			
			new DdrPropertiesToFields("CR82_IntMaskB6", 0, CR82_IntMaskB6),			
			new DdrPropertiesToFields("CR82_IntMaskB5", 0, CR82_IntMaskB5),			
			new DdrPropertiesToFields("CR82_IntMaskB4", 0, CR82_IntMaskB4),			
			new DdrPropertiesToFields("CR82_IntMaskB3", 0, CR82_IntMaskB3),			
			new DdrPropertiesToFields("CR82_IntMaskB2", 0, CR82_IntMaskB2),			
			new DdrPropertiesToFields("CR82_IntMaskB1", 0, CR82_IntMaskB1),			
			new DdrPropertiesToFields("CR82_IntMaskB0", 0, CR82_IntMaskB0),
			new DdrPropertiesToFields("CR83_Oorad", 3, CR83_Oorad),
			new DdrPropertiesToFields("CR84_Oorid", 3, CR84_Oorid),
			new DdrPropertiesToFields("CR84_Oortyp", 3, CR84_Oortyp),
			new DdrPropertiesToFields("CR84_Oorlen", 3, CR84_Oorlen),
			new DdrPropertiesToFields("CR85_PCmderradd", 3,CR85_PCmderradd),
			new DdrPropertiesToFields("CR86_PCmderrTyp", 0,CR86_PCmderrTyp),
			new DdrPropertiesToFields("CR86_PCmderrid", 3,CR86_PCmderrid),
			new DdrPropertiesToFields("CR87_OdtWrMapcs0", 0,CR87_OdtWrMapcs0),
			new DdrPropertiesToFields("CR87_OdtRdMapcs0", 0,CR87_OdtRdMapcs0),
			new DdrPropertiesToFields("CR88_TodtlCmd", 0,CR88_TodtlCmd),
			new DdrPropertiesToFields("CR89_AodtWrsmcs", 0,CR89_AodtWrsmcs),
			new DdrPropertiesToFields("CR89_AodtRwsmcs", 0,CR89_AodtRwsmcs),
			new DdrPropertiesToFields("CR91_W2rSmcsdl", 0, CR91_W2rSmcsdl),
			new DdrPropertiesToFields("CR91_R2wSmcsdl", 0, CR91_R2wSmcsdl),
			new DdrPropertiesToFields("CR91_R2rSmcsdl", 0, CR91_R2rSmcsdl),
			new DdrPropertiesToFields("CR92_TdqsckMin", 0, CR92_TdqsckMin),
			new DdrPropertiesToFields("CR92_TdqsckMax", 0, CR92_TdqsckMax),
			new DdrPropertiesToFields("CR92_W2wSmcsdl", 0, CR92_W2wSmcsdl),
			new DdrPropertiesToFields("CR93_SwlvlStart", 0, CR93_SwlvlStart),
			new DdrPropertiesToFields("CR93_SwlvlLoad", 0, CR93_SwlvlLoad),
			new DdrPropertiesToFields("CR93_SwLvlMode", 0, CR93_SwlvlMode),
			new DdrPropertiesToFields("CR94_SwlvlResp0", 3, CR94_SwlvlResp0),
			new DdrPropertiesToFields("CR94_LvlStatusB2", 0, CR94_LvlStatusB2),
			new DdrPropertiesToFields("CR94_LvlStatusB1", 0, CR94_LvlStatusB1),
			new DdrPropertiesToFields("CR94_LvlStatusB0", 0, CR94_LvlStatusB0),
			new DdrPropertiesToFields("CR94_SwlvlOpDone", 0, CR94_SwlvlOpDone),
			new DdrPropertiesToFields("CR94_SwlvlExit", 0, CR94_SwlvlExit),
			new DdrPropertiesToFields("CR95_WrlvlCs", 0, CR95_WrlvlCs),
			new DdrPropertiesToFields("CR95_WrlvlReq", 0, CR95_WrlvlReq),
			new DdrPropertiesToFields("CR95_SwlvlResp2", 3, CR95_SwlvlResp2),
			new DdrPropertiesToFields("CR95_SwlvlResp1", 3, CR95_SwlvlResp1),
			new DdrPropertiesToFields("CR96_WrlvlEn", 0, CR96_WrlvlEn),
			new DdrPropertiesToFields("CR96_Wlmrd", 3, CR96_Wlmrd),
			new DdrPropertiesToFields("CR96_Wldqsen", 3, CR96_Wldqsen),
			new DdrPropertiesToFields("CR97_WrlvlRegEn", 0, CR97_WrlvlRegEn),
			new DdrPropertiesToFields("CR97_WrlvlErrStat", 3, CR97_WrlvlErrStat),
			new DdrPropertiesToFields("CR97_WrlvlRefreshInterval", 3, CR97_WrlvlRefreshInterval),
			new DdrPropertiesToFields("CR98_WrlvlDl0", 3, CR98_WrlvlDl0),
			new DdrPropertiesToFields("CR99_WrlvlDl1", 3, CR99_WrlvlDl1),
			new DdrPropertiesToFields("CR100_WrlvlDl2", 3, CR100_WrlvlDl2),
			new DdrPropertiesToFields("CR101_RdlvlEdge", 0, CR101_RdlvlEdge),
			new DdrPropertiesToFields("CR101_RdlvlCs", 0, CR101_RdlvlCs),
			new DdrPropertiesToFields("CR101_RdlvlGtReq", 0, CR101_RdlvlGtReq),
			new DdrPropertiesToFields("CR101_RdlvlReq", 0, CR101_RdlvlReq),
			new DdrPropertiesToFields("CR102_RdlvlGtRegen", 0, CR102_RdlvlGtRegen),
			new DdrPropertiesToFields("CR102_RdlvlRegEn", 0, CR102_RdlvlRegEn),
			new DdrPropertiesToFields("CR102_RdlvlBgnDlen", 0, CR102_RdlvlBgnDlen),
			new DdrPropertiesToFields("CR103_RdlvlEndDl0", 3, CR103_RdlvlEndDl0),
			new DdrPropertiesToFields("CR103_RdlvlBgnDl0", 3,CR103_RdlvlBgnDl0),
			new DdrPropertiesToFields("CR104_RdlvlOffDl0", 3,CR104_RdlvlOffDl0),
			new DdrPropertiesToFields("CR104_RdlvlMpDl0", 3,CR104_RdlvlMpDl0),
			new DdrPropertiesToFields("CR105_RdlvlDl0", 3,CR105_RdlvlDl0),
			new DdrPropertiesToFields("CR105_RdlvlOffDir0", 0,CR105_RdlvlOffDir0),
			new DdrPropertiesToFields("CR106_RdlvlGtdl0", 3,CR106_RdlvlGtdl0),
			new DdrPropertiesToFields("CR107_RdlvlBgnDl1", 3,CR107_RdlvlBgnDl1),
			new DdrPropertiesToFields("CR108_RdlvlMpDl1", 3,CR108_RdlvlMpDl1),
			new DdrPropertiesToFields("CR108_RdlvlEndDl1", 3,CR108_RdlvlEndDl1),
			new DdrPropertiesToFields("CR109_RdlvlOffDir1", 0,CR109_RdlvlOffDir1),
			new DdrPropertiesToFields("CR109_RdlvlOffDl1", 3,CR109_RdlvlOffDl1),
			new DdrPropertiesToFields("CR110_RdlvlGtdl1", 3,CR110_RdlvlGtdl1),
			new DdrPropertiesToFields("CR110_RdlvlDl1", 3,CR110_RdlvlDl1),
			new DdrPropertiesToFields("CR112_RdlvlEndDl2", 3,CR112_RdlvlEndDl2),
			new DdrPropertiesToFields("CR112_RdlvlBgnDl2", 3,CR112_RdlvlBgnDl2),
			new DdrPropertiesToFields("CR113_RdlvlOffDl2", 3,CR113_RdlvlOffDl2),
			new DdrPropertiesToFields("CR113_RdlvlMpDl2", 3,CR113_RdlvlMpDl2),
			new DdrPropertiesToFields("CR114_RdlvlOffDir2", 0,CR114_RdlvlOffDir2),
			new DdrPropertiesToFields("CR115_RdlvlGtdl2", 3,CR115_RdlvlGtdl2),
			new DdrPropertiesToFields("CR117_Axi0Fitypreg", 0,CR117_Axi0Fitypreg),
			new DdrPropertiesToFields("CR117_Axi0WPri", 0,CR117_Axi0WPri),
			new DdrPropertiesToFields("CR117_Axi0RPri", 0,CR117_Axi0RPri),
			new DdrPropertiesToFields("CR118_Axi1WPri", 0,CR118_Axi1Wpri),
			new DdrPropertiesToFields("CR118_Axi1RPri", 0,CR118_Axi1RPri),
			new DdrPropertiesToFields("CR119_WrrLatctl", 0,CR119_WrrLatctl),
			new DdrPropertiesToFields("CR119_AxiAstbDisB1", 0,CR119_AxiAstbDisB1),
			new DdrPropertiesToFields("CR119_AxiAstbDisB0", 0,CR119_AxiAstbDisB0),
			new DdrPropertiesToFields("CR119_Axi1Fitypreg", 0,CR119_Axi1Fitypreg),
			new DdrPropertiesToFields("CR120_Axi0Pri1Rpri", 0,CR120_Axi0Pri1Rpri),
			new DdrPropertiesToFields("CR120_Axi0Pri0Rpri", 0,CR120_Axi0Pri0Rpri),
			new DdrPropertiesToFields("CR120_WrrErrB3", 0,CR120_WrrErrB3),
			new DdrPropertiesToFields("CR120_WrrErrB2", 0,CR120_WrrErrB2),
			new DdrPropertiesToFields("CR120_WrrErrB1", 0,CR120_WrrErrB1),
			new DdrPropertiesToFields("CR120_WrrErrB0", 0,CR120_WrrErrB0),
			new DdrPropertiesToFields("CR120_WRrWshr", 0,CR120_WRrWshr),
			new DdrPropertiesToFields("CR121_Axi0POdr", 0,CR121_Axi0POdr),
			new DdrPropertiesToFields("CR121_Axi0Pri3Rpri", 0,CR121_Axi0Pri3Rpri),
			new DdrPropertiesToFields("CR121_Axi0Pri2Rpri", 0,CR121_Axi0Pri2Rpri),
			new DdrPropertiesToFields("CR122_Axi1Pri1Rpri", 0,CR122_Axi1Pri1Rpri),
			new DdrPropertiesToFields("CR122_Axi1Pri0Rpri", 0,CR122_Axi1Pri0Rpri),
			new DdrPropertiesToFields("CR122_Axi0Prirlx", 3,CR122_Axi0Prirlx),
			new DdrPropertiesToFields("CR123_Axi1POdr", 0,CR123_Axi1POdr),
			new DdrPropertiesToFields("CR123_Axi1Pri3Rpri", 0,CR123_Axi1Pri3Rpri),
			new DdrPropertiesToFields("CR123_Axi1Pri2Rpri", 0,CR123_Axi1Pri2Rpri),
			new DdrPropertiesToFields("CR124_MemRstVal", 0,CR124_MemRstVal),
			new DdrPropertiesToFields("CR124_CkeStat", 0, CR124_CkeStat),
			new DdrPropertiesToFields("CR124_Axi1Prirlx", 3,CR124_Axi1Prirlx),
			new DdrPropertiesToFields("CR125_PhyWrlat", 0,CR125_PhyWrlat),
			new DdrPropertiesToFields("CR125_DllRstAdjDly", 3,CR125_DllRstAdjDly),
			new DdrPropertiesToFields("CR125_DllRstDelay", 3,CR125_DllRstDelay),
			new DdrPropertiesToFields("CR126_PhyRddataEn", 3,CR126_PhyRddataEn),
			new DdrPropertiesToFields("CR126_PhyRdlat", 3,CR126_PhyRdlat),
			new DdrPropertiesToFields("CR126_UpErrStat", 3,CR126_UpErrStat),
			new DdrPropertiesToFields("CR127_DramCkDi", 0, CR127_DramCkDi),
			new DdrPropertiesToFields("CR131_PhyupdInt", 3, CR131_PhyupdInt),
			new DdrPropertiesToFields("CR132_WrlatAdj", 3, CR132_WrlatAdj),
			new DdrPropertiesToFields("CR132_RdlatAdj", 3, CR132_RdlatAdj),
			new DdrPropertiesToFields("CR137_PhyctlDl", 0, CR137_PhycltDl),
			new DdrPropertiesToFields("CR138_PhyWrlvMxdl", 3, CR138_PhyWrlvMxdl),
			new DdrPropertiesToFields("CR138_PhydramCkEn", 0, CR138_PhydramCkEn),
			new DdrPropertiesToFields("CR138_PhydramCkDis", 0, CR138_PhydramCkDis),
			new DdrPropertiesToFields("CR139_PhyWrlvResplat", 3, CR139_PhyWrlvResplat),
			new DdrPropertiesToFields("CR139_PhyWrlvLoad", 3, CR139_PhyWrlvLoad),
			new DdrPropertiesToFields("CR139_PhyWrlvDll", 3, CR139_PhyWrlvDll),
			new DdrPropertiesToFields("CR139_PhyWrlvEn", 3, CR139_PhyWrlvEn),
			new DdrPropertiesToFields("CR140_PhyWrlvWw", 3, CR140_PhyWrlvWw),
			new DdrPropertiesToFields("CR141_PhyWrlvResp", 3, CR141_PhyWrlvResp),
			new DdrPropertiesToFields("CR142_PhyWrlvMax", 3, CR142_PhyWrlvMax),
			new DdrPropertiesToFields("CR143_RdlvGatMxdl", 3, CR143_RdlvGatMxdl),
			new DdrPropertiesToFields("CR143_RdlvMxdl", 3, CR143_RdlvMxdl),
			new DdrPropertiesToFields("CR144_PhyRdlvlRes", 3, CR144_PhyRdlvlRes),
			new DdrPropertiesToFields("CR144_PhyRdlvLoad", 3, CR144_PhyRdlvLoad),
			new DdrPropertiesToFields("CR144_PhyRdlvDll", 3, CR144_PhyRdlvDll),
			new DdrPropertiesToFields("CR144_PhyRdlvEn", 3, CR144_PhyRdlvEn),
			new DdrPropertiesToFields("CR145_PhyRdlvRr", 3, CR145_PhyRdlvRR),
			new DdrPropertiesToFields("CR146_PhyRdlvlResp", 3, CR146_PhyRdlvlResp),
			new DdrPropertiesToFields("CR147_RdlvRespMask", 3, CR147_RdlvRespMask),			
			new DdrPropertiesToFields("CR148_RdlvlEn", 0, CR148_RdlvlEn),
			new DdrPropertiesToFields("CR148_RdlvGateRespMask", 3, CR148_RdlvGateRespMask),			
			new DdrPropertiesToFields("CR149_RdlvGtChkens", 0, CR149_RdlvGtChkens),
			new DdrPropertiesToFields("CR149_RdlvlGateEn", 0, CR149_RdlvlGateEn),
			new DdrPropertiesToFields("CR150_PhyRdlvlMax", 3, CR150_PhyRdlvlmax),
			new DdrPropertiesToFields("CR151_RdlvErrSta", 3, CR151_RdlvErrSta),
			new DdrPropertiesToFields("CR151_RdlvGatDqZeroCnt", 0, CR151_RdlvGatDqZeroCnt),
			new DdrPropertiesToFields("CR151_RdlvlDqZeroCnt", 0, CR151_RdlvlDqZeroCnt),
			new DdrPropertiesToFields("CR152_RdlvGtrefint", 3, CR152_RdlvGtrefint),
			new DdrPropertiesToFields("CR152_RdlvRefint", 3, CR152_RdlvRefint),
			new DdrPropertiesToFields("CR153_En1tTmg", 0, CR153_En1tTmg),
			new DdrPropertiesToFields("CR154_PadZqEarlyCmpEnTimer", 0, CR154_PadZqEarlyCmpEnTimer),
			new DdrPropertiesToFields("CR154_PadZqMode", 0, CR154_PadZqMode),
			new DdrPropertiesToFields("CR154_PadZqHwFor", 0, CR154_PadZqHwFor),			
			new DdrPropertiesToFields("CR154_PadZqCmpOutSmp", 0, CR154_PadZqCmpOutSmp),
			new DdrPropertiesToFields("CR155_PadIbe1", 0, CR155_PadIbe1),
			new DdrPropertiesToFields("CR155_PadIbe0", 0, CR155_PadIbe0),
			new DdrPropertiesToFields("CR155_PadIbeSel1", 0, CR155_PadIbeSel1),
			new DdrPropertiesToFields("CR155_PadIbeSel0", 0, CR155_PadIbeSel0),
			new DdrPropertiesToFields("CR155_Axi1Awcache", 0, CR155_Axi1Awcache),
			new DdrPropertiesToFields("CR155_Axi1Cobuf", 0, CR155_Axi1Cobuf),
			new DdrPropertiesToFields("CR155_Axi0Cobuf", 0, CR155_Axi0Cobuf),
			new DdrPropertiesToFields("CR155_PadOdtByte0", 0, CR155_PadOdtByte0),
			new DdrPropertiesToFields("CR155_PadOdtByte1", 0, CR155_PadOdtByte1),
			new DdrPropertiesToFields("CR156_PadZqHwInProg", 0, CR156_PadZqHwInProg),
			new DdrPropertiesToFields("CR156_PadZqHwPdRes", 0, CR156_PadZqHwPdRes),
			new DdrPropertiesToFields("CR156_PadZqHwPuRes", 0, CR156_PadZqHwPuRes),
			new DdrPropertiesToFields("CR157_RdPentCnt", 3, CR157_RdPendCnt),
			new DdrPropertiesToFields("CR157_RdPendOflo", 0, CR157_RdPendOflo),
			new DdrPropertiesToFields("CR157_RdPendUflo", 0, CR157_RdPendUflo),
			new DdrPropertiesToFields("CR157_PadIbe", 0, CR157_PadIbe),
			new DdrPropertiesToFields("CR158_Twr", 3, CR158_Twr),
			new DdrPropertiesToFields("CR161_OdtEn", 0, CR161_OdtEn),
			new DdrPropertiesToFields("CR161_TodthRd", 0, CR161_TodthRd),
			new DdrPropertiesToFields("CR161_TodthWr", 0, CR161_TodthWr),
			
			
			
			new DdrPropertiesToFields("PHY00_TselStart",0, PHY00_TselStart),
			
			
			new DdrPropertiesToFields("PHY00_TselEnd", 0, PHY00_TselEnd),
			new DdrPropertiesToFields("PHY00_OeStart", 0, PHY00_OeStart),
			new DdrPropertiesToFields("PHY00_OeEnd", 0, PHY00_OeEnd),
			new DdrPropertiesToFields("PHY01_TselStart", 0, PHY01_TselStart),
			new DdrPropertiesToFields("PHY01_TselEnd", 0, PHY01_TselEnd),
			
			new DdrPropertiesToFields("PHY01_OeStart", 0, PHY01_OeStart),
			new DdrPropertiesToFields("PHY01_OeEnd", 0, PHY01_OeEnd),
			new DdrPropertiesToFields("PHY02_EnHalfCas", 0, PHY02_EnHalfCas),
			
			
			new DdrPropertiesToFields("PHY02_SwHalfCycleShift", 0, PHY02_SwHalfCycleShift),
			
			new DdrPropertiesToFields("PHY02_WrlvlClkdl", 0, PHY02_WrlvlClckdl),			
			
			new DdrPropertiesToFields("PHY02_RdDlSet", 0, PHY02_RdDlSet),
			
			new DdrPropertiesToFields("PHY02_GateCfg", 0, PHY02_GateCfg),
			
			
			new DdrPropertiesToFields("PHY03_DllStartPoint", 3, PHY03_DllStartPoint),
			
			new DdrPropertiesToFields("PHY04_DllWriteDl", 3, PHY04_DllWriteDl),
			
			
			
			new DdrPropertiesToFields("PHY10_DqsErrorStatus", 0, PHY10_DqsErrorStatus),
			new DdrPropertiesToFields("PHY10_LpbkDqData", 3, PHY10_LpbkDqData),			
			
			
			new DdrPropertiesToFields("PHY10_LpbkDmData", 0, PHY10_LpbkDmData),
			
			new DdrPropertiesToFields("PHY10_LpbkStatus", 0, PHY10_LpbkStatus),
			
			
			new DdrPropertiesToFields("PHY10_LpbkStart", 0, PHY10_LpbkStart),
			
			
			new DdrPropertiesToFields("PHY11_DllUnlockValue", 3, PHY11_DllUnlockValue),
			
			new DdrPropertiesToFields("PHY11_Lock", 3, PHY11_Lock),
			
			new DdrPropertiesToFields("PHY11_DllLockValue", 3, PHY11_DllLockValue),
			
			new DdrPropertiesToFields("PHY11_DllLock", 0, PHY11_DllLock),
			
			
			new DdrPropertiesToFields("PHY12_DecOutWr", 3, PHY12_DecOutWr),
			
			new DdrPropertiesToFields("PHY12_DllLock", 0, PHY12_DllLock),
			
			
			new DdrPropertiesToFields("PHY13_DecOutWrDqs", 3, PHY13_DecOutWrDqs),
			
			
			new DdrPropertiesToFields("PHY16_TselStart", 0, PHY16_TselStart),
			
			new DdrPropertiesToFields("PHY16_TselEnd", 0, PHY16_TselEnd),
			
			new DdrPropertiesToFields("PHY16_OeStart", 0, PHY16_OeStart),
			
			new DdrPropertiesToFields("PHY16_OeEnd", 0, PHY16_OeEnd),
			
			
			new DdrPropertiesToFields("PHY17_TselStart", 0, PHY17_TselStart),
			
			new DdrPropertiesToFields("PHY17_TselEnd", 0, PHY17_TselEnd),
			
			new DdrPropertiesToFields("PHY17_OeStart", 0, PHY17_OeStart),
			
			new DdrPropertiesToFields("PHY17_OeEnd", 0, PHY17_OeEnd),
			
			
			new DdrPropertiesToFields("PHY18_EnHalfCas", 0, PHY18_EnHalfCas),
			
			new DdrPropertiesToFields("PHY18_SwHalfCycleShift", 0, PHY18_SwHalfCycleShift),
			
			new DdrPropertiesToFields("PHY18_WrlvlClkdl", 0, PHY18_WrlvlClckdl),
			
			new DdrPropertiesToFields("PHY18_RdDlSet", 0, PHY18_RdDlSet),
			
			new DdrPropertiesToFields("PHY18_GateCfg", 0, PHY18_GateCfg),
			
			
			new DdrPropertiesToFields("PHY19_DllStartPoint", 3, PHY19_DllStartPoint),
			
			
			new DdrPropertiesToFields("PHY20_DllWriteDl", 3, PHY20_DllWriteDl),
			
			
			new DdrPropertiesToFields("PHY26_DqsErrorStatus", 0, PHY26_DqsErrorStatus),
			
			new DdrPropertiesToFields("PHY26_LpbkDqData", 3, PHY26_LpbkDqData),
			
			new DdrPropertiesToFields("PHY26_LpbkDmData", 0, PHY26_LpbkDmData),
			
			new DdrPropertiesToFields("PHY26_LpbkStatus", 0, PHY26_LpbkStatus),
			
			new DdrPropertiesToFields("PHY26_LpbkStart", 0, PHY26_LpbkStart),
			
			
			new DdrPropertiesToFields("PHY27_DllUnlockValue", 3, PHY27_DllUnlockValue),
			
			new DdrPropertiesToFields("PHY27_Lock", 3, PHY27_Lock),
			
			new DdrPropertiesToFields("PHY27_DllLockValue", 3, PHY27_DllLockValue),
			
			new DdrPropertiesToFields("PHY27_DllLock", 0, PHY27_DllLock),
			
			
			new DdrPropertiesToFields("PHY28_DecOutWr", 3, PHY28_DecOutWr),
			
			new DdrPropertiesToFields("PHY28_DllLock", 0, PHY28_DllLock),
			
			
			new DdrPropertiesToFields("PHY29_DecOutWrDqs", 3, PHY29_DecOutWrDqs),
			
			
			new DdrPropertiesToFields("PHY32_TselStart", 0, PHY32_TselStart),
			
			new DdrPropertiesToFields("PHY32_TselEnd", 0, PHY32_TselEnd),
			
			new DdrPropertiesToFields("PHY32_OeStart", 0, PHY32_OeStart),
			
			new DdrPropertiesToFields("PHY32_OeEnd", 0, PHY32_OeEnd),
			
			
			new DdrPropertiesToFields("PHY33_TselStart", 0, PHY33_TselStart),
			
			new DdrPropertiesToFields("PHY33_TselEnd", 0, PHY33_TselEnd),
			
			new DdrPropertiesToFields("PHY33_OeStart", 0, PHY33_OeStart),
			
			new DdrPropertiesToFields("PHY33_OeEnd", 0, PHY33_OeEnd),
			
			
			new DdrPropertiesToFields("PHY34_EnHalfCas", 0, PHY34_EnHalfCas),
			
			new DdrPropertiesToFields("PHY34_SwHalfCycleShift", 0, PHY34_SwHalfCycleShift),
			
			new DdrPropertiesToFields("PHY34_WrlvlClkdl", 0, PHY34_WrlvlClckdl),
			
			new DdrPropertiesToFields("PHY34_RdDlSet", 0, PHY34_RdDlSet),
			
			new DdrPropertiesToFields("PHY34_GateCfg", 0, PHY34_GateCfg),
			
			
			new DdrPropertiesToFields("PHY35_DllStartPoint", 3, PHY35_DllStartPoint),
			
			
			new DdrPropertiesToFields("PHY36_DllWriteDl", 3, PHY36_DllWriteDl),
			
			
			new DdrPropertiesToFields("PHY42_DqsErrorStatus", 0, PHY42_DqsErrorStatus),
			
			new DdrPropertiesToFields("PHY42_LpbkDqData", 3, PHY42_LpbkDqData),
			
			new DdrPropertiesToFields("PHY42_LpbkDmData", 0, PHY42_LpbkDmData),
			
			new DdrPropertiesToFields("PHY42_LpbkStatus", 0, PHY42_LpbkStatus),
			
			new DdrPropertiesToFields("PHY42_LpbkStart", 0, PHY42_LpbkStart),
			
			
			new DdrPropertiesToFields("PHY43_DllUnlockValue", 3, PHY43_DllUnlockValue),
			
			new DdrPropertiesToFields("PHY43_Lock", 3, PHY43_Lock),
			
			new DdrPropertiesToFields("PHY43_DllLockValue", 3, PHY43_DllLockValue),
			
			new DdrPropertiesToFields("PHY43_DllLock", 0, PHY43_DllLock),
			
			
			new DdrPropertiesToFields("PHY44_DecOutWr", 3, PHY44_DecOutWr),
			
			new DdrPropertiesToFields("PHY44_DllLock", 0, PHY44_DllLock),
			
			
			new DdrPropertiesToFields("PHY45_DecOutWrDqs", 3, PHY45_DecOutWrDqs),
			
			
			new DdrPropertiesToFields("PHY49_PhyRdlvDl", 3, PHY49_PhyRdlvDl),
			
			new DdrPropertiesToFields("PHY50_DfiMobileEn", 0, PHY50_DfiMobileEn),
			
			new DdrPropertiesToFields("PHY50_Ddr3Mode", 0, PHY50_Ddr3Mode),
			
			new DdrPropertiesToFields("PHY50_DdrSel", 0, PHY50_DdrSel),
			
			new DdrPropertiesToFields("PHY50_EnSwHalfCycle", 0, PHY50_EnSwHalfCycle),
			
			new DdrPropertiesToFields("PHY50_ClearFifo", 0, PHY50_ClearFifo),
			
			
			new DdrPropertiesToFields("PHY52_TselOffValueData", 0, PHY52_TselOffValueData),
			
			new DdrPropertiesToFields("PHY52_TselRdValueData", 0, PHY52_TselRdValueData),
			
			new DdrPropertiesToFields("PHY52_TselOffValueDqs", 0, PHY52_TselOffValueDqs),
			
			new DdrPropertiesToFields("PHY52_TselRdValueDqs", 0, PHY52_TselRdValueDqs),
			
			
			new DdrPropertiesToFields("PHY52_TselOffValueDm", 0, PHY52_TselOffValueDm),
			
			new DdrPropertiesToFields("PHY52_TselRdValueDm", 0, PHY52_TselRdValueDm), };

	/**
	 * Gets the list length.
	 * 
	 * @return the list length
	 */
	public static int getListLength() {
		// Reads the length of the shared array without copying it, so it is cheaper than
		// getList().length and gives the same number. The value is fixed once the class is loaded,
		// because the table is final and no code here adds or removes entries.
		return list.length;
	}

	/**
	 * Gets the list.
	 * 
	 * @return a defensive copy of the list
	 */
	public static DdrPropertiesToFields[] getList() {
		// Array clone is shallow. Each call makes a new array, so a caller can sort, reorder or
		// null out slots in its copy without affecting the table or other callers. The elements
		// are the same DdrPropertiesToFields objects the table holds, so any change made through
		// an element's own methods is seen by every later caller. The returned array has exactly
		// getListLength() slots, in table order.
		return list.clone();
	}

	/**
	 * Returns true only when the raw value of CR00_DramClass equals 5 at the time of the call, and
	 * false for any other value, including 0. The result is not cached: it follows whatever value
	 * the shared field holds, so a later change to that field changes the answer on the next call.
	 * Any code that fills CR00_DramClass must run before this method is asked for a meaningful
	 * answer.
	 */
	public static boolean isDdr2() {
		// The comparison uses the raw value rather than any formatted or decoded form of the
		// field, so 5 is matched against the number stored in the field itself.
		if (CR00_DramClass.getRawValue() == 5) {
			return true;
		} else
			return false;

	}

}
