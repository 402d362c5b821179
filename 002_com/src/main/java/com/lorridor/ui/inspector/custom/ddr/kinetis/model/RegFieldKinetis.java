/*
 * Describes the bit fields of a group of registers as static RegField constants, each built from a
 * display name, a mask already shifted into place, the shift count, and either a value map from
 * RegFieldMaps, RegFieldMapMode.DIRECT_MAPPING, or no map argument. All masks lie within bits
 * 0-31, and the fields of one register are declared together under a comment naming that register.
 * No constructor here receives an owner. setRegisterFieldOwners later attaches each constant to
 * its register object in SimpleRegInfoKinetis, so it has to run before code relies on a field's
 * owner. Masks that reach bit 31 are written as long literals.
 */
package com.lorridor.ui.inspector.custom.ddr.kinetis.model;

import com.lorridor.ui.inspector.custom.ddr.model.RegField;
import com.lorridor.ui.inspector.custom.ddr.model.RegFieldMapMode;

/**
 * Only static members, so the class works as a shared table. Its fields are created in textual
 * order when the class is first initialized, and that also runs every RegFieldMaps.getTypeX() call
 * used as a constructor argument.
 */
public class RegFieldKinetis {
	
	/**
	 * Sentinel value -1. It cannot collide with a zero-based index, since those are never
	 * negative.
	 */
	public static final int INVALID_INDEX = -1;
	
	// reg CR00 
	public static final RegField CR00_Start = new RegField("CR00_Start", 1, 0, RegFieldMaps.getTypeYesNo());
	/**
	 * Mask 0xf << 8 is 0xF00, bits 8-11, and the third argument repeats the shift of 8. For a
	 * register value 0x00000600 these bits hold 6. The field is decoded through the getTypeDdrcls
	 * map rather than DIRECT_MAPPING.
	 */
	public static final RegField CR00_Ddrcls = new RegField("CR00_Ddrcls", 0xf << 8, 8, RegFieldMaps.getTypeDdrcls());
	/**
	 * Bits 16-31. The L suffix makes the mask 0x00000000FFFF0000 as a long. As an int expression,
	 * 0xffff << 16 sets the sign bit and is negative, and widened to long it would sign-extend to
	 * 0xFFFFFFFFFFFF0000. No map argument is passed here.
	 */
	public static final RegField CR00_Version = new RegField("CR00_Version", 0xffffL << 16, 16);
	
	// reg CR01
	public static final RegField CR01_Maxrow = new RegField("CR01_Maxrow", 0x1f, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 8-11 (0xF00), decoded with the getTypeMaxcol map. Maxrow above takes bits 0-4 (0x1f),
	 * so bits 5-7 belong to no field of this register.
	 */
	public static final RegField CR01_Maxcol = new RegField("CR01_Maxcol", 0xf << 8, 8, RegFieldMaps.getTypeMaxcol());
	/**
	 * 0x3 << 16 is 0x30000, a two-bit field in bits 16-17 decoded with getTypeCsmax. With a raw
	 * register value 0x00020000 the field holds 2.
	 */
	public static final RegField CR01_Csmax = new RegField("CR01_Csmax", 0x3 << 16, 16, RegFieldMaps.getTypeCsmax());
	
	// reg CR02
	public static final RegField CR02_Tinit = new RegField("R02_Tinit", 0xffffff, 0);
	/**
	 * 0xf << 24 is 0x0F000000, bits 24-27. It stays a positive int because bit 31 is not set.
	 * Tinit above uses 0xffffff for bits 0-23, so the two fields adjoin without overlapping.
	 */
	public static final RegField CR02_Initaref = new RegField("CR02_Initaref", 0xf << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR03
	public static final RegField CR03_Latlin = new RegField("CR03_Latlin", 0xf, 0, RegFieldMaps.getTypeLatlin());
	/**
	 * Bits 8-11 (0x00000F00), read as a plain number. Latlin below it in bits 0-3 goes through the
	 * getTypeLatlin map instead.
	 */
	public static final RegField CR03_Latgate = new RegField("CR03_Latgate", 0xf << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 16-19 (0x000F0000).
	 */
	public static final RegField CR03_Wrlat = new RegField("CR03_Wrlat", 0xf << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x1f << 24 is 0x1F000000, bits 24-28. Bit 28 is the highest bit set, so the int literal
	 * needs no L suffix.
	 */
	public static final RegField CR03_Tccd = new RegField("CR03_Tccd", 0x1f << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR04
	public static final RegField CR04_Tbint = new RegField("CR04_Tbint", 0x7, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x7 << 8 is 0x700, bits 8-10. Tbint above is also three bits wide but sits at bits 0-2.
	 */
	public static final RegField CR04_Trrd = new RegField("CR04_Trrd", 0x7 << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x3f << 16 is 0x003F0000, a six-bit field in bits 16-21.
	 */
	public static final RegField CR04_Trc = new RegField("CR04_Trc", 0x3f << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 24-31. Written as 0xffL because the int 0xff << 24 would have bit 31 set and be
	 * negative. Unlike its neighbours it passes no map argument.
	 */
	public static final RegField CR04_Trasmin = new RegField("CR04_Trasmin", 0xffL << 24, 24);

	// reg CR05
	public static final RegField CR05_Twtr = new RegField("CR05_Twtr", 0xf, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 8-11 (0xF00). Twtr above has the same four-bit width at bits 0-3.
	 */
	public static final RegField CR05_Trp = new RegField("CR05_Trp", 0xf << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x7 << 16 is 0x70000, bits 16-18.
	 */
	public static final RegField CR05_Trtp = new RegField("CR05_Trtp", 0x7 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x1f << 24 is 0x1F000000, bits 24-28.
	 */
	public static final RegField CR05_Tmrd = new RegField("CR05_Tmrd", 0x1f << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR06
	public static final RegField CR06_Tmod = new RegField("CR06_Tmod", 0xff, 0);
	/**
	 * 0xffff << 8 is 0x00FFFF00, bits 8-23. The top set bit is 23, so an int mask stays positive
	 * without L. Tmod above occupies bits 0-7 with no map, which makes the two sixteen- and
	 * eight-bit counters adjoin.
	 */
	public static final RegField CR06_Trasmax = new RegField("CR06_Trasmax", 0xffff << 8, 8);
	/**
	 * A single bit at 24 (0x01000000). For register value 0x01000000 the field reads 1.
	 */
	public static final RegField CR06_Intwbr = new RegField("CR06_Intwbr", 0x1 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);

	// reg CR07
	public static final RegField CR07_Clkpw = new RegField("CR07_Clkpw", 0x7, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 8-12 (0x1F00). Clkpw above is the three bits 0-2.
	 */
	public static final RegField CR07_Tckesr = new RegField("CR07_Tckesr", 0x1f << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Single bit 16 (0x10000).
	 */
	public static final RegField CR07_Ap = new RegField("CR07_Ap", 0x1 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Single bit 24.
	 */
	public static final RegField CR07_Ccapen = new RegField("CR07_Ccapen", 0x1 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR08
	public static final RegField CR08_Tras = new RegField("CR08_Tras", 0x1, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0xff << 8 is 0xFF00, bits 8-15, passed with no map argument, unlike the rest of this
	 * register. Tras above is the single bit 0.
	 */
	public static final RegField CR08_Trasdi = new RegField("CR08_Trasdi", 0xff << 8, 8);
	/**
	 * 0x1f << 16 is 0x1F0000, bits 16-20.
	 */
	public static final RegField CR08_Twr = new RegField("CR08_Twr", 0x1f << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x1f << 24 is 0x1F000000, bits 24-28.
	 */
	public static final RegField CR08_Tdal = new RegField("CR08_Tdal", 0x1f << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR09
	public static final RegField CR09_Tdll = new RegField("CR09_Tdll", 0xffff, 0);
	/**
	 * Single bit 16. Tdll above takes the whole lower half, bits 0-15, so this bit sits directly
	 * above it.
	 */
	public static final RegField CR09_Nocmd = new RegField("CR09_Nocmd", 0x1 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x7 << 24 is 0x07000000, bits 24-26, decoded with the getTypeBstlen map. Register value
	 * 0x03000000 puts 3 into the field before mapping.
	 */
	public static final RegField CR09_Bstlen = new RegField("CR09_Bstlen", 0x7 << 24, 24, RegFieldMaps.getTypeBstlen());
	
	// reg CR10
	public static final RegField CR10_Tfaw = new RegField("CR10_Tfaw", 0x7f, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0xffff << 8 is 0x00FFFF00, bits 8-23, no map argument. Tfaw above uses 0x7f for bits 0-6, so
	 * bit 7 is outside both fields.
	 */
	public static final RegField CR10_Tcpd = new RegField("CR10_Tcpd", 0xffff << 8, 8);
	/**
	 * 0xf << 24 is 0x0F000000, bits 24-27, directly above Tcpd.
	 */
	public static final RegField CR10_Trpab = new RegField("CR10_Trpab", 0xf << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR11
	public static final RegField CR11_Regdimm = new RegField("CR11_Regdimm", 0x1, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Register CR11 holds four one-bit fields, one at the bottom of each byte: 0, 8, 16 and 24.
	 * This is the one at bit 8 (0x100).
	 */
	public static final RegField CR11_Aref = new RegField("CR11_Aref", 0x1 << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 16 (0x10000).
	 */
	public static final RegField CR11_Arefmode = new RegField("CR11_Arefmode", 0x1 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 24 (0x01000000).
	 */
	public static final RegField CR11_Trefen = new RegField("CR11_Trefen", 0x1 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR12
	public static final RegField CR12_Trfc = new RegField("CR12_Trfc", 0x3ff, 0);
	/**
	 * 0x7fff << 16 is 0x7FFF0000, bits 16-30. Bit 31 is left out, so this int mask stays positive.
	 * Trfc above is bits 0-9 (0x3ff).
	 */
	public static final RegField CR12_Tref = new RegField("CR12_Tref", 0x7fff << 16, 16);
	
	// reg CR13
	public static final RegField CR13_Trefint = new RegField("CR13_Trefint", 0x3fff, 0);
	/**
	 * Single bit 16. Trefint above uses 0x3fff for bits 0-13.
	 */
	public static final RegField CR13_Pd = new RegField("CR13_Pd", 0x1 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR14
	public static final RegField CR14_Tpdex = new RegField("CR14_Tpdex", 0xffff, 0);
	/**
	 * Bits 16-31, long literal for the same sign-bit reason as CR00_Version. Tpdex above covers
	 * bits 0-15, so the two counters split the register in half.
	 */
	public static final RegField CR14_Txsr = new RegField("CR14_Txsr", 0xffffL << 16, 16);
	
	// reg CR15
	public static final RegField CR15_Txsnr = new RegField("CR15_Txsnr", 0xffff, 0);
	/**
	 * Single bit 16, directly above Txsnr's bits 0-15.
	 */
	public static final RegField CR15_Sref = new RegField("CR15_Sref", 0x1 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Single bit 24.
	 */
	public static final RegField CR15_Puref = new RegField("CR15_Puref", 0x1 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR16
	public static final RegField CR16_Qkref = new RegField("CR16_Qkref", 0x1, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x7 << 8 is 0x700, bits 8-10. Qkref above is bit 0.
	 */
	public static final RegField CR16_Clkdly = new RegField("CR16_Clkdly", 0x7 << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 16-20 of CR16 are described as five separate one-bit fields rather than one five-bit
	 * field. The name suffix equals the bit number, so B16 is 0x10000 and B20 is 0x100000.
	 */
	public static final RegField CR16_LpctrlB16 = new RegField("CR16_LpctrlB16", 0x1 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 17 (0x20000).
	 */
	public static final RegField CR16_LpctrlB17 = new RegField("CR16_LpctrlB17", 0x1 << 17, 17, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 18 (0x40000).
	 */
	public static final RegField CR16_LpctrlB18 = new RegField("CR16_LpctrlB18", 0x1 << 18, 18, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 19 (0x80000).
	 */
	public static final RegField CR16_LpctrlB19 = new RegField("CR16_LpctrlB19", 0x1 << 19, 19, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 20 (0x100000), the highest of the five CR16 single-bit fields.
	 */
	public static final RegField CR16_LpctrlB20 = new RegField("CR16_LpctrlB20", 0x1 << 20, 20, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR17
	public static final RegField CR17_Lppdcnt = new RegField("CR17_Lppdcnt", 0xffff, 0);
	/**
	 * Bits 16-31 with a long mask, paired with Lppdcnt at bits 0-15.
	 */
	public static final RegField CR17_Lprfcnt = new RegField("CR17_Lprfcnt", 0xffffL << 16, 16);
	
	// reg CR18
	public static final RegField CR18_Lpextcnt = new RegField("CR18_Lpextcnt", 0xffff, 0);
	/**
	 * Bits 16-20 here are again five one-bit fields. This time the suffix counts from 0, so B0
	 * sits at bit 16 (0x10000) and B4 at bit 20. Lpextcnt above takes bits 0-15.
	 */
	public static final RegField CR18_LpautoB0 = new RegField("CR18_LpautoB0", 0x1 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 17.
	 */
	public static final RegField CR18_LpautoB1 = new RegField("CR18_LpautoB1", 0x1 << 17, 17, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 18.
	 */
	public static final RegField CR18_LpautoB2 = new RegField("CR18_LpautoB2", 0x1 << 18, 18, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 19.
	 */
	public static final RegField CR18_LpautoB3 = new RegField("CR18_LpautoB3", 0x1 << 19, 19, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 20 (0x100000).
	 */
	public static final RegField CR18_LpautoB4 = new RegField("CR18_LpautoB4", 0x1 << 20, 20, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR19
	public static final RegField CR19_Lpintcnt = new RegField("CR19_Lpintcnt", 0xffff, 0);
	/**
	 * Bits 16-31 as a long mask. Lpintcnt above covers bits 0-15.
	 */
	public static final RegField CR19_Lprfhold = new RegField("CR19_Lprfhold", 0xffffL << 16, 16);
	
	// reg CR20
	public static final RegField CR20_Lpre = new RegField("CR20_Lpre", 0x3, 0, RegFieldMaps.getTypeLpre());
	/**
	 * Bits 8-11. Lpre above is a two-bit field (0x3) decoded with the getTypeLpre map, leaving
	 * bits 2-7 outside any field.
	 */
	public static final RegField CR20_Cksre = new RegField("CR20_Cksre", 0xf << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 16-19 (0xF0000).
	 */
	public static final RegField CR20_Cksrx = new RegField("CR20_Cksrx", 0xf << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Single bit 24.
	 */
	public static final RegField CR20_Wrmd = new RegField("CR20_Wrmd", 0x1 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR21
	public static final RegField CR21_Mr0dat0 = new RegField("CR21_Mr0dat0", 0xffff, 0);
	/**
	 * Bits 16-31 as a long mask. Mr0dat0 above covers bits 0-15.
	 */
	public static final RegField CR21_Mr1dat0 = new RegField("CR21_Mr1dat0", 0xffffL << 16, 16);
	
	// reg CR22
	public static final RegField CR22_Mr2data0 = new RegField("CR22_Mr2data0", 0xffff, 0);
	/**
	 * Upper half, bits 16-31, as a long mask. It follows the same split as CR21.
	 */
	public static final RegField CR22_Mr3dat0 = new RegField("CR22_Mr3dat0", 0xffffL << 16, 16);
	
	// reg CR25
	public static final RegField CR25_Bnks = new RegField("CR25_Bnks", 0x1, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x7 << 8 is 0x700, bits 8-10. Bnks above is bit 0.
	 */
	public static final RegField CR25_Addpins = new RegField("CR25_Addpins", 0x7 << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 16-18 (0x70000).
	 */
	public static final RegField CR25_Colsiz = new RegField("CR25_Colsiz", 0x7 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 24-27 (0x0F000000).
	 */
	public static final RegField CR25_Aprebit = new RegField("CR25_Aprebit", 0xf << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR26
	public static final RegField CR26_Agecnt = new RegField("CR26_Agecnt", 0xff, 0);
	/**
	 * 0xff << 8 is 0xFF00, bits 8-15. Like Agecnt in bits 0-7, it passes no map argument.
	 */
	public static final RegField CR26_Cmdage = new RegField("CR26_Cmdage", 0xff << 8, 8);
	/**
	 * Single bit 16.
	 */
	public static final RegField CR26_Addcol = new RegField("CR26_Addcol", 0x1 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Single bit 24.
	 */
	public static final RegField CR26_Bnkspt = new RegField("CR26_Bnkspt", 0x1 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR27
	public static final RegField CR27_Plen = new RegField("CR27_Plen", 0x1, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * CR27 holds only single-bit fields at 0, 8, 16 and 24. This is bit 8.
	 */
	public static final RegField CR27_Prien = new RegField("CR27_Prien", 0x1 << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 16.
	 */
	public static final RegField CR27_Rwen = new RegField("CR27_Rwen", 0x1 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 24.
	 */
	public static final RegField CR27_Swpen = new RegField("CR27_Swpen", 0x1 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR28
	public static final RegField CR28_Csmap = new RegField("CR28_Csmap", 0x1, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * CR28 repeats the same one-bit-per-byte layout. This is bit 8.
	 */
	public static final RegField CR28_Reduc = new RegField("CR28_Reduc", 0x1 << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 16.
	 */
	public static final RegField CR28_Bigend = new RegField("CR28_Bigend", 0x1 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 24.
	 */
	public static final RegField CR28_Cmdlatr = new RegField("CR28_Cmdlatr", 0x1 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR29
	public static final RegField CR29_Wrlatr = new RegField("CR29_Wrlatr", 0x1, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 8. Wrlatr above is bit 0.
	 */
	public static final RegField CR29_Fstwr = new RegField("CR29_Fstwr", 0x1 << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x3 << 16 is 0x30000, the only two-bit field in CR29, at bits 16-17.
	 */
	public static final RegField CR29_Qfull = new RegField("CR29_Qfull", 0x3 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 24.
	 */
	public static final RegField CR29_Resync = new RegField("CR29_Resync", 0x1 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR30
	public static final RegField CR30_Rsyncrf = new RegField("CR30_Rsyncrf", 0x1, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 8-16 are nine one-bit fields decoded with the getTypeYesNo map, while the bits 24-31
	 * group further down uses DIRECT_MAPPING. The suffix plus 8 gives the bit, so B0 is bit 8
	 * (0x100) and B8 is bit 16.
	 */
	public static final RegField CR30_IntstatB0 = new RegField("CR30_IntstatB0", 0x1 << 8, 8, RegFieldMaps.getTypeYesNo());
	/**
	 * Bit 9 (0x200).
	 */
	public static final RegField CR30_IntstatB1 = new RegField("CR30_IntstatB1", 0x1 << 9, 9, RegFieldMaps.getTypeYesNo());
	/**
	 * Bit 10 (0x400).
	 */
	public static final RegField CR30_IntstatB2 = new RegField("CR30_IntstatB2", 0x1 << 10, 10, RegFieldMaps.getTypeYesNo());
	/**
	 * Bit 11 (0x800).
	 */
	public static final RegField CR30_IntstatB3 = new RegField("CR30_IntstatB3", 0x1 << 11, 11, RegFieldMaps.getTypeYesNo());
	/**
	 * Bit 12 (0x1000).
	 */
	public static final RegField CR30_IntstatB4 = new RegField("CR30_IntstatB4", 0x1 << 12, 12, RegFieldMaps.getTypeYesNo());
	/**
	 * Bit 13 (0x2000).
	 */
	public static final RegField CR30_IntstatB5 = new RegField("CR30_IntstatB5", 0x1 << 13, 13, RegFieldMaps.getTypeYesNo());
	/**
	 * Bit 14 (0x4000).
	 */
	public static final RegField CR30_IntstatB6 = new RegField("CR30_IntstatB6", 0x1 << 14, 14, RegFieldMaps.getTypeYesNo());
	/**
	 * Bit 15 (0x8000).
	 */
	public static final RegField CR30_IntstatB7 = new RegField("CR30_IntstatB7", 0x1 << 15, 15, RegFieldMaps.getTypeYesNo());
	/**
	 * Bit 16 (0x10000), the last of the nine yes/no bits.
	 */
	public static final RegField CR30_IntstatB8 = new RegField("CR30_IntstatB8", 0x1 << 16, 16, RegFieldMaps.getTypeYesNo());
	/**
	 * Bits 24-31 are eight one-bit fields with suffix plus 24 as the bit number. B0 is 0x01000000.
	 */
	public static final RegField CR30_IntackB0 = new RegField("CR30_IntackB0", 0x1 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 25.
	 */
	public static final RegField CR30_IntackB1 = new RegField("CR30_IntackB1", 0x1 << 25, 25, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 26.
	 */
	public static final RegField CR30_IntackB2 = new RegField("CR30_IntackB2", 0x1 << 26, 26, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 27.
	 */
	public static final RegField CR30_IntackB3 = new RegField("CR30_IntackB3", 0x1 << 27, 27, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 28.
	 */
	public static final RegField CR30_IntackB4 = new RegField("CR30_IntackB4", 0x1 << 28, 28, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 29.
	 */
	public static final RegField CR30_IntackB5 = new RegField("CR30_IntackB5", 0x1 << 29, 29, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x1 << 30 is 0x40000000, still a positive int because only bit 30 is set.
	 */
	public static final RegField CR30_IntackB6 = new RegField("CR30_IntackB6", 0x1 << 30, 30, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 31 needs the long literal 1L. The int expression 1 << 31 equals Integer.MIN_VALUE, and
	 * widened it would sign-extend to 0xFFFFFFFF80000000.
	 */
	public static final RegField CR30_IntackB7 = new RegField("CR30_IntackB7", 0x1L << 31, 31, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR31
	public static final RegField CR31_IntmaskB0 = new RegField("CR31_IntmaskB0", 0x1, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * CR31 holds nine one-bit fields in bits 0-8, and here the suffix equals the bit number. B1 is
	 * 0x2.
	 */
	public static final RegField CR31_IntmaskB1 = new RegField("CR31_IntmaskB1", 0x1 << 1, 1, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 2 (0x4).
	 */
	public static final RegField CR31_IntmaskB2 = new RegField("CR31_IntmaskB2", 0x1 << 2, 2, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 3 (0x8).
	 */
	public static final RegField CR31_IntmaskB3 = new RegField("CR31_IntmaskB3", 0x1 << 3, 3, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 4 (0x10).
	 */
	public static final RegField CR31_IntmaskB4 = new RegField("CR31_IntmaskB4", 0x1 << 4, 4, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 5 (0x20).
	 */
	public static final RegField CR31_IntmaskB5 = new RegField("CR31_IntmaskB5", 0x1 << 5, 5, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 6 (0x40).
	 */
	public static final RegField CR31_IntmaskB6 = new RegField("CR31_IntmaskB6", 0x1 << 6, 6, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 7 (0x80).
	 */
	public static final RegField CR31_IntmaskB7 = new RegField("CR31_IntmaskB7", 0x1 << 7, 7, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 8 (0x100), the highest mask bit in CR31.
	 */
	public static final RegField CR31_IntmaskB8 = new RegField("CR31_IntmaskB8", 0x1 << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR32
	public static final RegField CR32_Oorad = new RegField("CR32_Oorad", 0xffffffffL, 0);
	
	// reg CR33
	public static final RegField CR33_Oorlen = new RegField("CR33_Oorlen", 0x3ff, 0);
	/**
	 * 0x3f << 16 is 0x3F0000, bits 16-21. Oorlen above uses 0x3ff for bits 0-9.
	 */
	public static final RegField CR33_Oortyp = new RegField("CR33_Oortyp", 0x3f << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x3 << 24 is 0x03000000, bits 24-25.
	 */
	public static final RegField CR33_Oorid = new RegField("CR33_Oorid", 0x3 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR34
	public static final RegField CR34_Odtrdc = new RegField("CR34_Odtrdc", 0x1, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Single bit 8. With Odtrdc at bit 0, these are the only two fields of CR34.
	 */
	public static final RegField CR34_Odtwrcs = new RegField("CR34_Odtwrcs", 0x1 << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR35
	public static final RegField CR35_R2wsmcs = new RegField("CR35_R2wsmcs", 0xf, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 8-11, mirroring R2wsmcs at bits 0-3.
	 */
	public static final RegField CR35_W2rsmcs = new RegField("CR35_W2rsmcs", 0xf << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR37
	public static final RegField CR37_R2rsame = new RegField("CR37_R2rsame", 0x7, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x7 << 8 is 0x700, bits 8-10. R2rsame above is bits 0-2, so CR37 holds four three-bit
	 * fields, one per byte.
	 */
	public static final RegField CR37_R2wsame = new RegField("CR37_R2wsame", 0x7 << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 16-18 (0x70000).
	 */
	public static final RegField CR37_W2rsame = new RegField("CR37_W2rsame", 0x7 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 24-26 (0x07000000). setRegisterFieldOwners assigns this field to CR37, together with
	 * the other fields declared in this section.
	 */
	public static final RegField CR27_W2wsame = new RegField("CR27_W2wsame", 0x7 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR38
	public static final RegField CR38_PdncsB3_0 = new RegField("CR38_PdncsB3_0", 0xf, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 4, directly above PdncsB3_0, which covers bits 0-3. The low five bits of CR38 are split
	 * into a four-bit field and a one-bit field, and the suffixes name the bit positions.
	 */
	public static final RegField CR38_PdncsB4 = new RegField("CR38_PdncsB4", 0x1 << 4, 4, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0xf << 8 is 0xF00, bits 8-11.
	 */
	public static final RegField CR38_PupcsB11_8 = new RegField("CR38_PupcsB11_8", 0xf << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 12 (0x1000), directly above PupcsB11_8.
	 */
	public static final RegField CR38_PupcsB12 = new RegField("CR38_PupcsB12", 0x1 << 12, 12, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x7ff << 16 is 0x07FF0000, an eleven-bit field in bits 16-26, with no map argument.
	 */
	public static final RegField CR38_Pwrcnt = new RegField("CR38_Pwrcnt", 0x7ff << 16, 16);
	
	// reg CR39
	public static final RegField CR39_P0rdcnt = new RegField("CR39_P0rdcnt", 0x7ff, 0);
	/**
	 * 0x3 << 16 is 0x30000, bits 16-17. P0rdcnt above uses 0x7ff for bits 0-10.
	 */
	public static final RegField CR39_Rp0 = new RegField("CR39_Rp0", 0x3 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 24-25 (0x03000000).
	 */
	public static final RegField CR39_Wp0 = new RegField("CR39_Wp0", 0x3 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR40
	public static final RegField CR40_P0typ = new RegField("CR40_P0typ", 0x3, 0, RegFieldMaps.getTypePXtyp());
	/**
	 * 0x7ff << 8 is 0x7FF00, bits 8-18, no map argument. P0typ above is bits 0-1, decoded with the
	 * getTypePXtyp map.
	 */
	public static final RegField CR40_P1wrcnt = new RegField("CR40_P1wrcnt", 0x7ff << 8, 8);
	
	// reg CR41
	public static final RegField CR41_P1rdcnt = new RegField("CR41_P1rdcnt", 0x7ff, 0);
	/**
	 * Same masks and shifts as CR39_Rp0 (bits 16-17), with 1 in place of 0 in the name.
	 */
	public static final RegField CR41_Rp1 = new RegField("CR41_Rp1", 0x3 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 24-25, matching CR39_Wp0.
	 */
	public static final RegField CR41_Wp1 = new RegField("CR41_Wp1", 0x3 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR42
	public static final RegField CR42_P1typ = new RegField("CR42_P1typ", 0x3, 0, RegFieldMaps.getTypePXtyp());
	/**
	 * Bits 8-18, matching CR40_P1wrcnt. P1typ above reuses the getTypePXtyp map at bits 0-1.
	 */
	public static final RegField CR42_P2wrcnt = new RegField("CR42_P2wrcnt", 0x7ff << 8, 8);
	
	// reg CR43
	public static final RegField CR43_P2rdcnt = new RegField("CR43_P2rdcnt", 0x7ff, 0);
	/**
	 * Bits 16-17, matching CR39 and CR41.
	 */
	public static final RegField CR43_Rp2 = new RegField("CR43_Rp2", 0x3 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 24-25.
	 */
	public static final RegField CR43_Wp2 = new RegField("CR43_Wp2", 0x3 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR44
	public static final RegField CR44_P2typ = new RegField("CR44_P2typ", 0x3, 0, RegFieldMaps.getTypePXtyp());
	/**
	 * Single bit 8. P2typ above at bits 0-1 uses getTypePXtyp like CR40 and CR42.
	 */
	public static final RegField CR44_Wrrlat = new RegField("CR44_Wrrlat", 0x1 << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Single bit 16.
	 */
	public static final RegField CR44_Wrrshare = new RegField("CR44_Wrrshare", 0x1 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 24-27 are four one-bit fields with suffix plus 24 as the bit number. B0 is 0x01000000.
	 */
	public static final RegField CR44_WrrerrB0 = new RegField("CR44_WrrerrB0", 0x1 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 25.
	 */
	public static final RegField CR44_WrrerrB1 = new RegField("CR44_WrrerrB1", 0x1 << 25, 25, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 26.
	 */
	public static final RegField CR44_WrrerrB2 = new RegField("CR44_WrrerrB2", 0x1 << 26, 26, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bit 27 (0x08000000).
	 */
	public static final RegField CR44_WrrerrB3 = new RegField("CR44_WrrerrB3", 0x1 << 27, 27, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR45
	public static final RegField CR45_P0pri0 = new RegField("CR45_P0pri0", 0xf, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * CR45 packs four four-bit fields at shifts 0, 8, 16 and 24. This one is bits 8-11.
	 */
	public static final RegField CR45_P0pri1 = new RegField("CR45_P0pri1", 0xf << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 16-19.
	 */
	public static final RegField CR45_P0pri2 = new RegField("CR45_P0pri2", 0xf << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 24-27 (0x0F000000).
	 */
	public static final RegField CR45_P0pri3 = new RegField("CR45_P0pri3", 0xf << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR46
	public static final RegField CR46_P0ord = new RegField("CR46_P0ord", 0x3, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x3ff << 8 is 0x3FF00, a ten-bit field in bits 8-17, no map argument. P0ord above is bits
	 * 0-1.
	 */
	public static final RegField CR46_P0prirlx = new RegField("CR46_P0prirlx", 0x3ff << 8, 8);
	/**
	 * Bits 24-27. This field sits in CR46, while the three fields declared next in CR47 continue
	 * its name pattern at shifts 0, 8 and 16.
	 */
	public static final RegField CR46_P1pri0 = new RegField("CR46_P1pri0", 0xf << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR47
	public static final RegField CR47_P1pri1 = new RegField("CR47_P1pri1", 0xf, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 8-11.
	 */
	public static final RegField CR47_P1pri2 = new RegField("CR47_P1pri2", 0xf << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 16-19.
	 */
	public static final RegField CR47_P1pri3 = new RegField("CR47_P1pri3", 0xf << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x3 << 24 is 0x03000000, bits 24-25.
	 */
	public static final RegField CR47_P1ord = new RegField("CR47_P1ord", 0x3 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR48
	public static final RegField CR48_P1prirlx = new RegField("CR48_P1prirlx", 0x3ff, 0);
	/**
	 * Bits 16-19 (0xF0000). P1prirlx above uses 0x3ff for bits 0-9 with no map argument.
	 */
	public static final RegField CR48_P2pri0 = new RegField("CR48_P2pri0", 0xf << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 24-27.
	 */
	public static final RegField CR48_P2pri1 = new RegField("CR48_P2pri1", 0xf << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR49
	public static final RegField CR49_P2pri2 = new RegField("CR49_P2pri2", 0xf, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 8-11. P2pri2 above is bits 0-3.
	 */
	public static final RegField CR49_P2pri3 = new RegField("CR49_P2pri3", 0xf << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 16-17 (0x30000).
	 */
	public static final RegField CR49_P2ord = new RegField("CR49_P2ord", 0x3 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR50
	public static final RegField CR50_P2prirlx = new RegField("CR50_P2prirlx", 0x3ff, 0);
	/**
	 * Single bit 16. P2prirlx above covers bits 0-9.
	 */
	public static final RegField CR50_Clkstatus = new RegField("CR50_Clkstatus", 0x1 << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR51
	public static final RegField CR51_Dllrstdly = new RegField("CR51_Dllrstdly", 0xffff, 0);
	/**
	 * 0xff << 16 is 0xFF0000, bits 16-23, no map argument. Dllrstdly above covers bits 0-15.
	 */
	public static final RegField CR51_Dllradly = new RegField("CR51_Dllradly", 0xff << 16, 16);
	/**
	 * 0xf << 24 is 0x0F000000, bits 24-27.
	 */
	public static final RegField CR51_Phywrlat = new RegField("CR51_Phywrlat", 0xf << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR52
	public static final RegField CR52_Pywrltbs = new RegField("CR52_Pywrltbs", 0xf, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 8-11. Pywrltbs above is bits 0-3, and CR52 is four four-bit fields at shifts 0, 8, 16
	 * and 24.
	 */
	public static final RegField CR52_Phyrdlat = new RegField("CR52_Phyrdlat", 0xf << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 16-19.
	 */
	public static final RegField CR52_Rddataen = new RegField("CR52_Rddataen", 0xf << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 24-27.
	 */
	public static final RegField CR52_Rddtenbas = new RegField("CR52_Rddtenbas", 0xf << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR53
	public static final RegField CR53_Clkdiscs = new RegField("CR53_Clkdiscs", 0x1, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 8-11. Unlike most four-bit fields in this class, it passes no map argument.
	 */
	public static final RegField CR53_Ctrlupdmn = new RegField("CR53_Ctrlupdmn", 0xf << 8, 8);
	/**
	 * 0x3fff << 16 is 0x3FFF0000, a fourteen-bit field in bits 16-29, which fits a positive int.
	 */
	public static final RegField CR53_Ctrlupdmx = new RegField("CR53_Ctrlupdmx", 0x3fff << 16, 16);
	
	// reg CR54
	public static final RegField CR54_Phyupdty0 = new RegField("CR54_Phyupdty0", 0x3fff, 0);
	/**
	 * Bits 16-29 (0x3FFF0000). Phyupdty0 above has the same fourteen-bit width at bits 0-13.
	 */
	public static final RegField CR54_Phyupdty1 = new RegField("CR54_Phyupdty1", 0x3fff << 16, 16);
	
	// reg CR55
	public static final RegField CR55_Phyupdty2 = new RegField("CR55_Phyupdty2", 0x3fff, 0);
	/**
	 * Bits 16-29, with the same layout as CR54.
	 */
	public static final RegField CR55_Phyupdty3 = new RegField("CR55_Phyupdty3", 0x3fff << 16, 16);
	
	// reg CR56
	public static final RegField CR56_Phyupdresp = new RegField("CR56_Phyupdresp", 0x3fff, 0);
	/**
	 * Bits 16-19. Phyupdresp above uses 0x3fff for bits 0-13.
	 */
	public static final RegField CR56_Rdlatadj = new RegField("CR56_Rdlatadj", 0xf << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 24-27.
	 */
	public static final RegField CR56_Wrlatadj = new RegField("CR56_Wrlatadj", 0xf << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg CR57
	public static final RegField CR57_Cmddly = new RegField("CR57_Cmddly", 0xf, 0, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * 0x7 << 8 is 0x700, bits 8-10. Cmddly above is bits 0-3.
	 */
	public static final RegField CR57_Clkdisdly = new RegField("CR57_Clkdisdly", 0x7 << 8, 8, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Bits 16-19 (0xF0000).
	 */
	public static final RegField CR57_Clkendly = new RegField("CR57_Clkendly", 0xf << 16, 16, RegFieldMapMode.DIRECT_MAPPING);
	/**
	 * Single bit 24.
	 */
	public static final RegField CR57_Odtalten = new RegField("CR57_Odtalten", 0x1 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	
	// reg RCR
	public static final RegField RCR_Rst = new RegField("RCR_Rst", 0x1 << 30, 30, RegFieldMapMode.DIRECT_MAPPING);
	
	// reg PAD_CTRL
	public static final RegField PAD_CTRL_SpareDlyCtrl = new RegField("PAD_CTRL_SpareDlyCtrl", 0x3, 0, RegFieldMaps.getTypeSpareDlyCtrl());
	/**
	 * 0x3 << 24 is 0x03000000, bits 24-25. SpareDlyCtrl above takes bits 0-1 through the
	 * getTypeSpareDlyCtrl map. RCR_Rst before it is the single bit 30, 0x40000000.
	 */
	public static final RegField PAD_CTRL_PadOdtCs0 = new RegField("PAD_CTRL_PadOdtCs0", 0x3 << 24, 24, RegFieldMapMode.DIRECT_MAPPING);
	
	/**
	 * Sets the owner of every field constant declared above to its register object in
	 * SimpleRegInfoKinetis, grouped and ordered as in the declarations. A field added above gets
	 * no owner from this method unless a matching line is added here. Calling the method first
	 * initializes this class, so all field objects exist before the calls run. It reads the
	 * register constants at call time.
	 */
	public static void setRegisterFieldOwners() {
		// CR00's three fields (bits 0, 8-11 and 16-31) all get the same CR00 object as owner.
		CR00_Start.setOwner(SimpleRegInfoKinetis.CR00);
		CR00_Ddrcls.setOwner(SimpleRegInfoKinetis.CR00);
		CR00_Version.setOwner(SimpleRegInfoKinetis.CR00);
		
		CR01_Maxrow.setOwner(SimpleRegInfoKinetis.CR01);
		CR01_Maxcol.setOwner(SimpleRegInfoKinetis.CR01);
		CR01_Csmax.setOwner(SimpleRegInfoKinetis.CR01);
		
		// Both CR02 fields, including the one whose display name string differs in its prefix, are
		// assigned by variable name, so the owner does not depend on the name text.
		CR02_Tinit.setOwner(SimpleRegInfoKinetis.CR02);
		CR02_Initaref.setOwner(SimpleRegInfoKinetis.CR02);
		
		CR03_Latlin.setOwner(SimpleRegInfoKinetis.CR03);
		CR03_Latgate.setOwner(SimpleRegInfoKinetis.CR03);
		CR03_Wrlat.setOwner(SimpleRegInfoKinetis.CR03);
		CR03_Tccd.setOwner(SimpleRegInfoKinetis.CR03);
		
		CR04_Tbint.setOwner(SimpleRegInfoKinetis.CR04);
		CR04_Trrd.setOwner(SimpleRegInfoKinetis.CR04);
		CR04_Trc.setOwner(SimpleRegInfoKinetis.CR04);
		CR04_Trasmin.setOwner(SimpleRegInfoKinetis.CR04);
		
		CR05_Twtr.setOwner(SimpleRegInfoKinetis.CR05);
		CR05_Trp.setOwner(SimpleRegInfoKinetis.CR05);
		CR05_Trtp.setOwner(SimpleRegInfoKinetis.CR05);
		CR05_Tmrd.setOwner(SimpleRegInfoKinetis.CR05);
		
		CR06_Tmod.setOwner(SimpleRegInfoKinetis.CR06);
		CR06_Trasmax.setOwner(SimpleRegInfoKinetis.CR06);
		CR06_Intwbr.setOwner(SimpleRegInfoKinetis.CR06);
		
		CR07_Clkpw.setOwner(SimpleRegInfoKinetis.CR07);
		CR07_Tckesr.setOwner(SimpleRegInfoKinetis.CR07);
		CR07_Ap.setOwner(SimpleRegInfoKinetis.CR07);
		CR07_Ccapen.setOwner(SimpleRegInfoKinetis.CR07);
		
		CR08_Tras.setOwner(SimpleRegInfoKinetis.CR08);
		CR08_Trasdi.setOwner(SimpleRegInfoKinetis.CR08);
		CR08_Twr.setOwner(SimpleRegInfoKinetis.CR08);
		CR08_Tdal.setOwner(SimpleRegInfoKinetis.CR08);
		
		CR09_Tdll.setOwner(SimpleRegInfoKinetis.CR09);
		CR09_Nocmd.setOwner(SimpleRegInfoKinetis.CR09);
		CR09_Bstlen.setOwner(SimpleRegInfoKinetis.CR09);
		
		CR10_Tfaw.setOwner(SimpleRegInfoKinetis.CR10);
		CR10_Tcpd.setOwner(SimpleRegInfoKinetis.CR10);
		CR10_Trpab.setOwner(SimpleRegInfoKinetis.CR10);
		
		CR11_Regdimm.setOwner(SimpleRegInfoKinetis.CR11);
		CR11_Aref.setOwner(SimpleRegInfoKinetis.CR11);
		CR11_Arefmode.setOwner(SimpleRegInfoKinetis.CR11);
		CR11_Trefen.setOwner(SimpleRegInfoKinetis.CR11);
		
		CR12_Trfc.setOwner(SimpleRegInfoKinetis.CR12);
		CR12_Tref.setOwner(SimpleRegInfoKinetis.CR12);
		
		CR13_Trefint.setOwner(SimpleRegInfoKinetis.CR13);
		CR13_Pd.setOwner(SimpleRegInfoKinetis.CR13);
		
		CR14_Tpdex.setOwner(SimpleRegInfoKinetis.CR14);
		CR14_Txsr.setOwner(SimpleRegInfoKinetis.CR14);
		
		CR15_Txsnr.setOwner(SimpleRegInfoKinetis.CR15);
		CR15_Sref.setOwner(SimpleRegInfoKinetis.CR15);
		CR15_Puref.setOwner(SimpleRegInfoKinetis.CR15);
		
		CR16_Qkref.setOwner(SimpleRegInfoKinetis.CR16);
		CR16_Clkdly.setOwner(SimpleRegInfoKinetis.CR16);
		// Each of the five one-bit CR16 fields needs its own call, since they are separate
		// RegField objects.
		CR16_LpctrlB16.setOwner(SimpleRegInfoKinetis.CR16);
		CR16_LpctrlB17.setOwner(SimpleRegInfoKinetis.CR16);
		CR16_LpctrlB18.setOwner(SimpleRegInfoKinetis.CR16);
		CR16_LpctrlB19.setOwner(SimpleRegInfoKinetis.CR16);
		CR16_LpctrlB20.setOwner(SimpleRegInfoKinetis.CR16);
		
		CR17_Lppdcnt.setOwner(SimpleRegInfoKinetis.CR17);
		CR17_Lprfcnt.setOwner(SimpleRegInfoKinetis.CR17);
		
		CR18_Lpextcnt.setOwner(SimpleRegInfoKinetis.CR18);
		// The five CR18 bits at 16-20 each get CR18 separately.
		CR18_LpautoB0.setOwner(SimpleRegInfoKinetis.CR18);
		CR18_LpautoB1.setOwner(SimpleRegInfoKinetis.CR18);
		CR18_LpautoB2.setOwner(SimpleRegInfoKinetis.CR18);
		CR18_LpautoB3.setOwner(SimpleRegInfoKinetis.CR18);
		CR18_LpautoB4.setOwner(SimpleRegInfoKinetis.CR18);
		
		CR19_Lpintcnt.setOwner(SimpleRegInfoKinetis.CR19);
		CR19_Lprfhold.setOwner(SimpleRegInfoKinetis.CR19);
		
		CR20_Lpre.setOwner(SimpleRegInfoKinetis.CR20);
		CR20_Cksre.setOwner(SimpleRegInfoKinetis.CR20);
		CR20_Cksrx.setOwner(SimpleRegInfoKinetis.CR20);
		CR20_Wrmd.setOwner(SimpleRegInfoKinetis.CR20);
		
		CR21_Mr0dat0.setOwner(SimpleRegInfoKinetis.CR21);
		CR21_Mr1dat0.setOwner(SimpleRegInfoKinetis.CR21);
		
		CR22_Mr2data0.setOwner(SimpleRegInfoKinetis.CR22);
		CR22_Mr3dat0.setOwner(SimpleRegInfoKinetis.CR22);
		
		CR25_Bnks.setOwner(SimpleRegInfoKinetis.CR25);
		CR25_Addpins.setOwner(SimpleRegInfoKinetis.CR25);
		CR25_Colsiz.setOwner(SimpleRegInfoKinetis.CR25);
		CR25_Aprebit.setOwner(SimpleRegInfoKinetis.CR25);

		CR26_Agecnt.setOwner(SimpleRegInfoKinetis.CR26);
		CR26_Cmdage.setOwner(SimpleRegInfoKinetis.CR26);
		CR26_Addcol.setOwner(SimpleRegInfoKinetis.CR26);
		CR26_Bnkspt.setOwner(SimpleRegInfoKinetis.CR26);
		
		CR27_Plen.setOwner(SimpleRegInfoKinetis.CR27);
		CR27_Prien.setOwner(SimpleRegInfoKinetis.CR27);
		CR27_Rwen.setOwner(SimpleRegInfoKinetis.CR27);
		CR27_Swpen.setOwner(SimpleRegInfoKinetis.CR27);
		
		CR28_Csmap.setOwner(SimpleRegInfoKinetis.CR28);
		CR28_Reduc.setOwner(SimpleRegInfoKinetis.CR28);
		CR28_Bigend.setOwner(SimpleRegInfoKinetis.CR28);
		CR28_Cmdlatr.setOwner(SimpleRegInfoKinetis.CR28);
		
		CR29_Wrlatr.setOwner(SimpleRegInfoKinetis.CR29);
		CR29_Fstwr.setOwner(SimpleRegInfoKinetis.CR29);
		CR29_Qfull.setOwner(SimpleRegInfoKinetis.CR29);
		CR29_Resync.setOwner(SimpleRegInfoKinetis.CR29);
		
		CR30_Rsyncrf.setOwner(SimpleRegInfoKinetis.CR30);
		// All nine Intstat bits and the eight Intack bits of CR30 are attached one by one to CR30.
		CR30_IntstatB0.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntstatB1.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntstatB2.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntstatB3.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntstatB4.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntstatB5.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntstatB6.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntstatB7.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntstatB8.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntackB0.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntackB1.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntackB2.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntackB3.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntackB4.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntackB5.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntackB6.setOwner(SimpleRegInfoKinetis.CR30);
		CR30_IntackB7.setOwner(SimpleRegInfoKinetis.CR30);
		
		// Nine separate calls, one per CR31 mask bit 0-8.
		CR31_IntmaskB0.setOwner(SimpleRegInfoKinetis.CR31);
		CR31_IntmaskB1.setOwner(SimpleRegInfoKinetis.CR31);
		CR31_IntmaskB2.setOwner(SimpleRegInfoKinetis.CR31);
		CR31_IntmaskB3.setOwner(SimpleRegInfoKinetis.CR31);
		CR31_IntmaskB4.setOwner(SimpleRegInfoKinetis.CR31);
		CR31_IntmaskB5.setOwner(SimpleRegInfoKinetis.CR31);
		CR31_IntmaskB6.setOwner(SimpleRegInfoKinetis.CR31);
		CR31_IntmaskB7.setOwner(SimpleRegInfoKinetis.CR31);
		CR31_IntmaskB8.setOwner(SimpleRegInfoKinetis.CR31);
		
		// CR32's single field spans the whole 32-bit mask 0xffffffff.
		CR32_Oorad.setOwner(SimpleRegInfoKinetis.CR32);
		
		CR33_Oorlen.setOwner(SimpleRegInfoKinetis.CR33);
		CR33_Oortyp.setOwner(SimpleRegInfoKinetis.CR33);
		CR33_Oorid.setOwner(SimpleRegInfoKinetis.CR33);
		
		CR34_Odtrdc.setOwner(SimpleRegInfoKinetis.CR34);
		CR34_Odtwrcs.setOwner(SimpleRegInfoKinetis.CR34);
		
		CR35_R2wsmcs.setOwner(SimpleRegInfoKinetis.CR35);
		CR35_W2rsmcs.setOwner(SimpleRegInfoKinetis.CR35);
		
		CR37_R2rsame.setOwner(SimpleRegInfoKinetis.CR37);
		CR37_R2wsame.setOwner(SimpleRegInfoKinetis.CR37);
		CR37_W2rsame.setOwner(SimpleRegInfoKinetis.CR37);
		// This constant is declared under CR37 and is attached to CR37 here, together with
		// R2rsame, R2wsame and W2rsame.
		CR27_W2wsame.setOwner(SimpleRegInfoKinetis.CR37);
		
		CR38_PdncsB3_0.setOwner(SimpleRegInfoKinetis.CR38);
		CR38_PdncsB4.setOwner(SimpleRegInfoKinetis.CR38);
		CR38_PupcsB11_8.setOwner(SimpleRegInfoKinetis.CR38);
		CR38_PupcsB12.setOwner(SimpleRegInfoKinetis.CR38);
		CR38_Pwrcnt.setOwner(SimpleRegInfoKinetis.CR38);
		
		CR39_P0rdcnt.setOwner(SimpleRegInfoKinetis.CR39);
		CR39_Rp0.setOwner(SimpleRegInfoKinetis.CR39);
		CR39_Wp0.setOwner(SimpleRegInfoKinetis.CR39);
		
		// Each of CR40, CR42 and CR44 holds one PXtyp-mapped field at bits 0-1.
		CR40_P0typ.setOwner(SimpleRegInfoKinetis.CR40);
		CR40_P1wrcnt.setOwner(SimpleRegInfoKinetis.CR40);
		
		CR41_P1rdcnt.setOwner(SimpleRegInfoKinetis.CR41);
		CR41_Rp1.setOwner(SimpleRegInfoKinetis.CR41);
		CR41_Wp1.setOwner(SimpleRegInfoKinetis.CR41);
		
		CR42_P1typ.setOwner(SimpleRegInfoKinetis.CR42);
		CR42_P2wrcnt.setOwner(SimpleRegInfoKinetis.CR42);
		
		CR43_P2rdcnt.setOwner(SimpleRegInfoKinetis.CR43);
		CR43_Rp2.setOwner(SimpleRegInfoKinetis.CR43);
		CR43_Wp2.setOwner(SimpleRegInfoKinetis.CR43);
		
		CR44_P2typ.setOwner(SimpleRegInfoKinetis.CR44);
		CR44_Wrrlat.setOwner(SimpleRegInfoKinetis.CR44);
		CR44_Wrrshare.setOwner(SimpleRegInfoKinetis.CR44);
		CR44_WrrerrB0.setOwner(SimpleRegInfoKinetis.CR44);
		CR44_WrrerrB1.setOwner(SimpleRegInfoKinetis.CR44);
		CR44_WrrerrB2.setOwner(SimpleRegInfoKinetis.CR44);
		CR44_WrrerrB3.setOwner(SimpleRegInfoKinetis.CR44);
		
		CR45_P0pri0.setOwner(SimpleRegInfoKinetis.CR45);
		CR45_P0pri1.setOwner(SimpleRegInfoKinetis.CR45);
		CR45_P0pri2.setOwner(SimpleRegInfoKinetis.CR45);
		CR45_P0pri3.setOwner(SimpleRegInfoKinetis.CR45);
		
		CR46_P0ord.setOwner(SimpleRegInfoKinetis.CR46);
		CR46_P0prirlx.setOwner(SimpleRegInfoKinetis.CR46);
		CR46_P1pri0.setOwner(SimpleRegInfoKinetis.CR46);
		
		CR47_P1pri1.setOwner(SimpleRegInfoKinetis.CR47);
		CR47_P1pri2.setOwner(SimpleRegInfoKinetis.CR47);
		CR47_P1pri3.setOwner(SimpleRegInfoKinetis.CR47);
		CR47_P1ord.setOwner(SimpleRegInfoKinetis.CR47);
		
		CR48_P1prirlx.setOwner(SimpleRegInfoKinetis.CR48);
		CR48_P2pri0.setOwner(SimpleRegInfoKinetis.CR48);
		CR48_P2pri1.setOwner(SimpleRegInfoKinetis.CR48);
		
		CR49_P2pri2.setOwner(SimpleRegInfoKinetis.CR49);
		CR49_P2pri3.setOwner(SimpleRegInfoKinetis.CR49);
		CR49_P2ord.setOwner(SimpleRegInfoKinetis.CR49);
		
		CR50_P2prirlx.setOwner(SimpleRegInfoKinetis.CR50);
		CR50_Clkstatus.setOwner(SimpleRegInfoKinetis.CR50);
		
		CR51_Dllrstdly.setOwner(SimpleRegInfoKinetis.CR51);
		CR51_Dllradly.setOwner(SimpleRegInfoKinetis.CR51);
		CR51_Phywrlat.setOwner(SimpleRegInfoKinetis.CR51);
		
		CR52_Pywrltbs.setOwner(SimpleRegInfoKinetis.CR52);
		CR52_Phyrdlat.setOwner(SimpleRegInfoKinetis.CR52);
		CR52_Rddataen.setOwner(SimpleRegInfoKinetis.CR52);
		CR52_Rddtenbas.setOwner(SimpleRegInfoKinetis.CR52);
		
		CR53_Clkdiscs.setOwner(SimpleRegInfoKinetis.CR53);
		CR53_Ctrlupdmn.setOwner(SimpleRegInfoKinetis.CR53);
		CR53_Ctrlupdmx.setOwner(SimpleRegInfoKinetis.CR53);
		
		CR54_Phyupdty0.setOwner(SimpleRegInfoKinetis.CR54);
		CR54_Phyupdty1.setOwner(SimpleRegInfoKinetis.CR54);
		
		CR55_Phyupdty2.setOwner(SimpleRegInfoKinetis.CR55);
		CR55_Phyupdty3.setOwner(SimpleRegInfoKinetis.CR55);
		
		CR56_Phyupdresp.setOwner(SimpleRegInfoKinetis.CR56);
		CR56_Rdlatadj.setOwner(SimpleRegInfoKinetis.CR56);
		CR56_Wrlatadj.setOwner(SimpleRegInfoKinetis.CR56);
		
		CR57_Cmddly.setOwner(SimpleRegInfoKinetis.CR57);
		CR57_Clkdisdly.setOwner(SimpleRegInfoKinetis.CR57);
		CR57_Clkendly.setOwner(SimpleRegInfoKinetis.CR57);
		CR57_Odtalten.setOwner(SimpleRegInfoKinetis.CR57);
		
		// RCR has one field here, while PAD_CTRL's two fields share the PAD_CTRL object.
		RCR_Rst.setOwner(SimpleRegInfoKinetis.RCR);
		PAD_CTRL_SpareDlyCtrl.setOwner(SimpleRegInfoKinetis.PAD_CTRL);
		PAD_CTRL_PadOdtCs0.setOwner(SimpleRegInfoKinetis.PAD_CTRL);
		
	}
	
}
