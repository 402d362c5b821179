package com.lorridor.ui.inspector.custom.ddr.kinetis.model;

public class DdrSymbols {


	
	/**
	 * Not part of any CR register group. It holds the DDR type rather than a register field.
	 */
	public final static String /*B00*/ DDR_ddrType = "DDR_ddrType"; 	
	  /*CR0*/
	public final static String /*B00*/ CR00_Start = "CR00_Start"; 
	public final static String /*B01*/ CR00_Ddrcls = "CR00_Ddrcls"; 
	public final static String /*b02*/ CR00_Version = "CR00_Version";  
	/*CR1*/
	public final static String /*B00*/ CR01_Maxrow = "CR01_Maxrow"; 
	public final static String /*B01*/ CR01_Maxcol = "CR01_Maxcol";
	public final static String /*B02*/ CR01_Csmax = "CR01_Csmax";
	/*CR2*/
	public final static String /*B00*/ CR02_Tinit = "CR02_Tinit";
	public final static String /*B01*/ CR02_Initaref = "CR02_Initaref";
	/*CR3*/
	public final static String /*B00*/ CR03_Latlin = "CR03_Latlin";
	public final static String /*B01*/ CR03_Latgate = "CR03_Latgate";
	public final static String /*B02*/ CR03_Wrlat = "CR03_Wrlat";
	public final static String /*B03*/ CR03_Tccd = "CR03_Tccd";
	/*CR4*/
	public final static String /*B00*/ CR04_Tbint = "CR04_Tbint";
	public final static String /*B01*/ CR04_Trrd = "CR04_Trrd";
	public final static String /*B02*/ CR04_Trc = "CR04_Trc";
	public final static String /*B03*/ CR04_Trasmin = "CR04_Trasmin";
	/*CR5*/
	public final static String /*B00*/ CR05_Twtr = "CR05_Twtr";
	public final static String /*B01*/ CR05_Trp = "CR05_Trp";
	public final static String /*B02*/ CR05_Trtp = "CR05_Trtp";
	public final static String /*B03*/ CR05_Tmrd = "CR05_Tmrd";
	/*CR6*/
	public final static String /*B00*/ CR06_Tmod = "CR06_Tmod";
	public final static String /*B01*/ CR06_Trasmax = "CR06_Trasmax";
	public final static String /*B02*/ CR06_Intwbr = "CR06_Intwbr";
	/*CR7*/
	public final static String /*B00*/ CR07_Clkpw = "CR07_Clkpw";
	public final static String /*B01*/ CR07_Tckesr = "CR07_Tckesr";
	public final static String /*B02*/ CR07_Ap = "CR07_Ap";
	public final static String /*B03*/ CR07_Ccapen = "CR07_Ccapen";
	/*CR8*/
	public final static String /*B00*/ CR08_Tras = "CR08_Tras";
	public final static String /*B01*/ CR08_Trasdi = "CR08_Trasdi";
	public final static String /*B02*/ CR08_Twr = "CR08_Twr";
	public final static String /*B03*/ CR08_Tdal = "CR08_Tdal";
	/*CR9*/
	public final static String /*B00*/ CR09_Tdll = "CR09_Tdll";
	public final static String /*B01*/ CR09_Nocmd = "CR09_Nocmd";
	public final static String /*B02*/ CR09_Bstlen = "CR09_Bstlen";
	/*CR10*/
	public final static String /*B00*/ CR10_Tfaw = "CR10_Tfaw";
	public final static String /*B01*/ CR10_Tcpd = "CR10_Tcpd";
	public final static String /*B02*/ CR10_Trpab = "CR10_Trpab";
	/*CR11*/
	public final static String /*B00*/ CR11_Regdimm = "CR11_Regdimm";
	public final static String /*B01*/ CR11_Aref = "CR11_Aref";
	public final static String /*B02*/ CR11_Arefmode = "CR11_Arefmode";
	public final static String /*B03*/ CR11_Trefen = "CR11_Trefen";
	/*CR12*/
	public final static String /*B00*/ CR12_Trfc = "CR12_Trfc";
	public final static String /*B01*/ CR12_Tref = "CR12_Tref";
	/*CR13*/
	public final static String /*B00*/ CR13_Trefint = "CR13_Trefint";
	public final static String /*B01*/ CR13_Pd = "CR13_Pd";
	/*CR14*/
	public final static String /*B00*/ CR14_Tpdex = "CR14_Tpdex";
	public final static String /*B01*/ CR14_Txsr = "CR14_Txsr";
	/*CR15*/
	public final static String /*B00*/ CR15_Txsnr = "CR15_Txsnr";
	public final static String /*B01*/ CR15_Sref = "CR15_Sref";
	public final static String /*B02*/ CR15_Puref = "CR15_Puref";
	/*CR16*/
	public final static String /*B00*/ CR16_Qkref = "CR16_Qkref";
	public final static String /*B01*/ CR16_Clkdly = "CR16_Clkdly";
	/**
	 * Lpctrl is split into one symbol per bit. The suffix B16 to B20 is the bit number inside the
	 * field, not the group order.
	 */
	public final static String /*b02*/ CR16_LpctrlB16 = "CR16_LpctrlB16";
	public final static String /*b03*/ CR16_LpctrlB17 = "CR16_LpctrlB17";
	public final static String /*b04*/ CR16_LpctrlB18 = "CR16_LpctrlB18";
	public final static String /*b05*/ CR16_LpctrlB19 = "CR16_LpctrlB19";
	public final static String /*b06*/ CR16_LpctrlB20 = "CR16_LpctrlB20";
	/*CR17*/
	public final static String /*B00*/ CR17_Lppdcnt = "CR17_Lppdcnt";
	public final static String /*B01*/ CR17_Lprfcnt = "CR17_Lprfcnt";
	/*CR18*/
	public final static String /*B00*/ CR18_Lpextcnt = "CR18_Lpextcnt";
	/**
	 * Lpauto is split the same way, one symbol per bit, B0 to B4.
	 */
	public final static String /*b01*/ CR18_LpautoB0 = "CR18_LpautoB0";
	public final static String /*b02*/ CR18_LpautoB1 = "CR18_LpautoB1";
	public final static String /*b03*/ CR18_LpautoB2 = "CR18_LpautoB2";
	public final static String /*b04*/ CR18_LpautoB3 = "CR18_LpautoB3";
	public final static String /*b05*/ CR18_LpautoB4 = "CR18_LpautoB4";
	/*CR19*/
	public final static String /*B00*/ CR19_Lpintcnt = "CR19_Lpintcnt";
	public final static String /*B01*/ CR19_Lprfhold = "CR19_Lprfhold";
	/*CR20*/
	public final static String /*B00*/ CR20_Lpre = "CR20_Lpre";
	public final static String /*B01*/ CR20_Cksre = "CR20_Cksre";
	public final static String /*B02*/ CR20_Cksrx = "CR20_Cksrx";
	public final static String /*B03*/ CR20_Wrmd = "CR20_Wrmd";
	/*CR21*/
	public final static String /*B00*/ CR21_Mr0dat0 = "CR21_Mr0dat0";
	public final static String /*B01*/ CR21_Mr1dat0 = "CR21_Mr1dat0";
	/*CR22*/
	public final static String /*B00*/ CR22_Mr2data0 = "CR22_Mr2data0";
	public final static String /*B01*/ CR22_Mr3dat0 = "CR22_Mr3dat0";
	/*CR25*/
	public final static String /*B00*/ CR25_Bnks = "CR25_Bnks";
	public final static String /*B01*/ CR25_Addpins = "CR25_Addpins";
	public final static String /*B02*/ CR25_Colsiz = "CR25_Colsiz";
	public final static String /*B03*/ CR25_Aprebit = "CR25_Aprebit";
	/*CR26*/
	public final static String /*B00*/ CR26_Agecnt = "CR26_Agecnt";
	public final static String /*B01*/ CR26_Cmdage = "CR26_Cmdage";
	public final static String /*B02*/ CR26_Addcol = "CR26_Addcol";
	public final static String /*B03*/ CR26_Bnkspt = "CR26_Bnkspt";
	/*CR27*/
	public final static String /*B00*/ CR27_Plen = "CR27_Plen";
	public final static String /*B01*/ CR27_Prien = "CR27_Prien";
	public final static String /*B02*/ CR27_Rwen = "CR27_Rwen";
	public final static String /*b03*/ CR27_Swpen = "CR27_Swpen";
	/*CR28*/
	public final static String /*b00*/ CR28_Csmap = "CR28_Csmap";
	public final static String /*B01*/ CR28_Reduc = "CR28_Reduc";
	public final static String /*B02*/ CR28_Bigend = "CR28_Bigend";
	public final static String /*B03*/ CR28_Cmdlatr = "CR28_Cmdlatr";
	/*CR29*/
	public final static String /*B00*/ CR29_Wrlatr = "CR29_Wrlatr";
	public final static String /*B01*/ CR29_Fstwr = "CR29_Fstwr";
	public final static String /*B02*/ CR29_Qfull = "CR29_Qfull";
	public final static String /*B03*/ CR29_Resync = "CR29_Resync";
	/*CR30*/
	public final static String /*b00*/	CR30_Rsyncrf   = "CR30_Rsyncrf"; 
	/**
	 * Intstat has nine per-bit symbols, B0 to B8.
	 */
	public final static String /*b01*/	CR30_IntstatB0  = "CR30_IntstatB0"; 
	public final static String /*b02*/	CR30_IntstatB1  = "CR30_IntstatB1"; 
	public final static String /*b03*/	CR30_IntstatB2  = "CR30_IntstatB2"; 
	public final static String /*b04*/	CR30_IntstatB3  = "CR30_IntstatB3"; 
	public final static String /*b05*/	CR30_IntstatB4  = "CR30_IntstatB4"; 
	public final static String /*b06*/	CR30_IntstatB5  = "CR30_IntstatB5"; 
	public final static String /*b07*/	CR30_IntstatB6  = "CR30_IntstatB6"; 
	public final static String /*b08*/	CR30_IntstatB7  = "CR30_IntstatB7"; 
	public final static String /*b09*/	CR30_IntstatB8  = "CR30_IntstatB8"; 
	/**
	 * Intack has eight per-bit symbols, B0 to B7, one fewer than Intstat.
	 */
	public final static String /*b10*/	CR30_IntackB0  = "CR30_IntackB0"; 
	public final static String /*b11*/	CR30_IntackB1  = "CR30_IntackB1"; 
	public final static String /*b12*/	CR30_IntackB2  = "CR30_IntackB2"; 
	public final static String /*b13*/	CR30_IntackB3  = "CR30_IntackB3"; 
	public final static String /*b14*/	CR30_IntackB4  = "CR30_IntackB4"; 
	public final static String /*b15*/	CR30_IntackB5  = "CR30_IntackB5"; 
	public final static String /*b16*/	CR30_IntackB6  = "CR30_IntackB6"; 
	public final static String /*b17*/	CR30_IntackB7  = "CR30_IntackB7"; 
	/*CR31*/
	public final static String /*b00*/	CR31_IntmaskB0  = "CR31_IntmaskB0"; 
	/**
	 * Intmask continues from B0 and, like Intstat, runs to B8.
	 */
	public final static String /*b01*/	CR31_IntmaskB1  = "CR31_IntmaskB1"; 
	public final static String /*b02*/	CR31_IntmaskB2  = "CR31_IntmaskB2"; 
	public final static String /*b03*/	CR31_IntmaskB3  = "CR31_IntmaskB3"; 
	public final static String /*b04*/	CR31_IntmaskB4  = "CR31_IntmaskB4"; 
	public final static String /*b05*/	CR31_IntmaskB5  = "CR31_IntmaskB5"; 
	public final static String /*b06*/	CR31_IntmaskB6  = "CR31_IntmaskB6"; 
	public final static String /*b07*/	CR31_IntmaskB7  = "CR31_IntmaskB7"; 
	public final static String /*b08*/	CR31_IntmaskB8  = "CR31_IntmaskB8"; 
	/*CR32*/
	public final static String /*B00*/ CR32_Oorad = "CR32_Oorad";
	/*CR33*/
	public final static String /*B00*/ CR33_Oorlen = "CR33_Oorlen";
	public final static String /*B01*/ CR33_Oortyp = "CR33_Oortyp";
	public final static String /*B02*/ CR33_Oorid = "CR33_Oorid";
	/*CR34*/
	public final static String /*B00*/ CR34_Odtrdc = "CR34_Odtrdc";
	public final static String /*B01*/ CR34_Odtwrcs = "CR34_Odtwrcs";
	/*CR35*/
	public final static String /*B00*/ CR35_R2wsmcs = "CR35_R2wsmcs";
	public final static String /*B01*/ CR35_W2rsmcs = "CR35_W2rsmcs";
	/*CR37*/
	public final static String /*B00*/ CR37_R2rsame = "CR37_R2rsame";
	public final static String /*B01*/ CR37_R2wsame = "CR37_R2wsame";
	public final static String /*B02*/ CR37_W2rsame = "CR37_W2rsame";
	/**
	 * Listed in the CR37 group but named and valued with the CR27 prefix. Lookups must use the
	 * string as it stands.
	 */
	public final static String /*b06*/ CR27_W2wsame = "CR27_W2wsame";
	/*CR38*/
	public final static String /*B00*/ CR38_PdncsB3_0 = "CR38_PdncsB3_0";
	public final static String /*B01*/ CR38_PdncsB4  = "CR38_PdncsB4";
	/**
	 * Pupcs is split the same way, into range B11_8 and single bit B12.
	 */
	public final static String /*B02*/ CR38_PupcsB11_8 = "CR38_PupcsB11_8";
	public final static String /*B03*/ CR38_PupcsB12 = "CR38_PupcsB12";
	public final static String /*B04*/ CR38_Pwrcnt = "CR38_Pwrcnt";
	/*CR39*/
	public final static String /*B00*/ CR39_P0rdcnt = "CR39_P0rdcnt";
	public final static String /*B01*/ CR39_Rp0 = "CR39_Rp0";
	public final static String /*B02*/ CR39_Wp0 = "CR39_Wp0";
	/*CR40*/
	public final static String /*B00*/ CR40_P0typ = "CR40_P0typ";
	public final static String /*B01*/ CR40_P1wrcnt = "CR40_P1wrcnt";
	/*CR41*/
	public final static String /*B00*/ CR41_P1rdcnt = "CR41_P1rdcnt";
	public final static String /*B01*/ CR41_Rp1 = "CR41_Rp1";
	public final static String /*B02*/ CR41_Wp1 = "CR41_Wp1";
	/*CR42*/
	public final static String /*B00*/ CR42_P1typ = "CR42_P1typ";
	public final static String /*B01*/ CR42_P2wrcnt = "CR42_P2wrcnt";
	/*CR43*/
	public final static String /*B00*/ CR43_P2rdcnt = "CR43_P2rdcnt";
	public final static String /*B01*/ CR43_Rp2 = "CR43_Rp2";
	public final static String /*B02*/ CR43_Wp2 = "CR43_Wp2";
	/*CR44*/
	public final static String /*B00*/ CR44_P2typ = "CR44_P2typ";
	public final static String /*B01*/ CR44_Wrrlat = "CR44_Wrrlat";
	public final static String /*B02*/ CR44_Wrrshare = "CR44_Wrrshare";
	/**
	 * Wrrerr is split into per-bit symbols, B0 to B3.
	 */
	public final static String /*b03*/ CR44_WrrerrB0 = "CR44_WrrerrB0";
	public final static String /*b04*/ CR44_WrrerrB1 = "CR44_WrrerrB1";
	public final static String /*b05*/ CR44_WrrerrB2 = "CR44_WrrerrB2";
	public final static String /*b06*/ CR44_WrrerrB3 = "CR44_WrrerrB3";
	/*CR45*/
	public final static String /*B00*/ CR45_P0pri0 = "CR45_P0pri0";
	public final static String /*B01*/ CR45_P0pri1 = "CR45_P0pri1";
	public final static String /*B02*/ CR45_P0pri2 = "CR45_P0pri2";
	public final static String /*B03*/ CR45_P0pri3 = "CR45_P0pri3";
	/*CR46*/
	public final static String /*B00*/ CR46_P0ord = "CR46_P0ord";
	public final static String /*B01*/ CR46_P0prirlx = "CR46_P0prirlx";
	public final static String /*B02*/ CR46_P1pri0 = "CR46_P1pri0";
	/*CR47*/
	public final static String /*B00*/ CR47_P1pri1 = "CR47_P1pri1";
	public final static String /*B01*/ CR47_P1pri2 = "CR47_P1pri2";
	public final static String /*B02*/ CR47_P1pri3 = "CR47_P1pri3";
	public final static String /*b03*/ CR47_P1ord  = "CR47_P1ord"; 	
	/*CR48*/
	public final static String /*b00*/ CR48_P1prirlx     = "CR48_P1prirlx"; 
	public final static String /*B01*/ CR48_P2pri0 = "CR48_P2pri0";       
	public final static String /*B02*/ CR48_P2pri1 = "CR48_P2pri1";
	/*CR49*/
	public final static String /*B00*/ CR49_P2pri2 = "CR49_P2pri2";
	public final static String /*B01*/ CR49_P2pri3 = "CR49_P2pri3";
	public final static String /*B02*/ CR49_P2ord  = "CR49_P2ord";   
	/*CR50*/
	public final static String /*b00*/   CR50_P2prirlx	= "CR50_P2prirlx";	 
	public final static String /*B01*/   CR50_Clkstatus	= "CR50_Clkstatus";	
	/*CR51*/
	public final static String /*B00*/	CR51_Dllrstdly 	= "CR51_Dllrstdly";  	
	public final static String /*B01*/	CR51_Dllradly 	= "CR51_Dllradly";   	
	public final static String /*B02*/	CR51_Phywrlat 	= "CR51_Phywrlat";   	
	/*CR52*/
	public final static String /*B00*/   CR52_Pywrltbs 	= "CR52_Pywrltbs"; 	
	public final static String /*B01*/   CR52_Phyrdlat 	= "CR52_Phyrdlat"; 	
	public final static String /*B02*/   CR52_Rddataen 	= "CR52_Rddataen"; 	
	public final static String /*b03*/   CR52_Rddtenbas 	= "CR52_Rddtenbas";     
	/*CR53*/
	public final static String /*b00*/	CR53_Clkdiscs    = "CR53_Clkdiscs";
	public final static String /*b01*/	CR53_Ctrlupdmn  = "CR53_Ctrlupdmn";
	public final static String /*B02*/	CR53_Ctrlupdmx  = "CR53_Ctrlupdmx";
	/*CR54*/
	public final static String /*B00*/	CR54_Phyupdty0  = "CR54_Phyupdty0";
	public final static String /*B01*/	CR54_Phyupdty1  = "CR54_Phyupdty1";
	/*CR55*/
	public final static String /*B00*/	CR55_Phyupdty2  = "CR55_Phyupdty2";
	public final static String /*B01*/	CR55_Phyupdty3  = "CR55_Phyupdty3";
	/*CR56*/
	public final static String /*b00*/ CR56_Phyupdresp  = "CR56_Phyupdresp"; 
	public final static String /*b01*/ CR56_Rdlatadj  = "CR56_Rdlatadj"; 
	public final static String /*B02*/ CR56_Wrlatadj  = "CR56_Wrlatadj"; 
	/*CR57*/
	public final static String /*b00*/ CR57_Cmddly  = "CR57_Cmddly"; 
	public final static String /*B01*/ CR57_Clkdisdly  = "CR57_Clkdisdly"; 
	public final static String /*B02*/ CR57_Clkendly  = "CR57_Clkendly"; 
	public final static String /*B03*/ CR57_Odtalten  = "CR57_Odtalten"; 
	
	/*FHY_RCR*/
	public final static String  RCR_Rst  = "RCR_Rst"; 
	/*PAD_CTRL*/
	public final static String  PAD_CTRL_SpareDlyCtrl  = "PAD_CTRL_SpareDlyCtrl"; 
	/**
	 * RCR and PAD_CTRL symbols have no CRnn prefix and sit outside the CR register groups.
	 */
	public final static String  PAD_CTRL_PadOdtCs0  = "PAD_CTRL_PadOdtCs0"; 

}
