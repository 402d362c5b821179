/*
 * Supplies a fixed table of named register entries for one DDR configuration through the
 * ISimpleRegInfoList methods. Each entry is a static SimpleRegInfo built from a name, an integer
 * position and a validity mode. The 165 entries are gathered into one private array in ascending
 * position order: 135 CR entries followed by 30 PHY entries. Callers get a copy of that array from
 * getConfigRegs, its length from the static getConfigRegsNum, a plugin label from getPluginName
 * and the name of the first entry from getRegisterStartAdress. All state is static and final and
 * is built once when the class is initialised, so every instance reports the same data.
 */
package com.lorridor.ui.inspector.custom.ddr.vybrid.model;

import com.lorridor.ui.inspector.custom.ddr.model.ISimpleRegInfoList;
import com.lorridor.ui.inspector.custom.ddr.model.SimpleRegInfo;

/**
 * Has no instance fields. Each interface method either reads the static table or returns a
 * constant string, so separate instances behave identically and creating one allocates nothing but
 * the object itself.
 */
public class SimpleRegInfoVybrid implements ISimpleRegInfoList  {

    /**
     * Returns the constant label "DDR_Vybrid" on every call. It does not depend on the register
     * table, so adding or removing entries leaves it unchanged.
     */
    public String getPluginName(){ return "DDR_Vybrid";}
    
    /**
     * Returns a new array on each call via clone. A caller may sort, null out or replace slots in
     * its copy without disturbing configRegs or what later callers receive. The clone is shallow:
     * its slots point to the same SimpleRegInfo objects held by the static constants, not to
     * duplicates. The copy keeps the length and order of configRegs, 165 entries with the CR
     * entries first.
     */
    public SimpleRegInfo[] getConfigRegs(){ return configRegs.clone();  }

    /**
     * Static, so it can be called without an instance. It returns configRegs.length, currently
     * 165, which always equals the length of the array getConfigRegs returns because both read the
     * same array.
     */
    public static int getConfigRegsNum() {
        return(configRegs.length);
    }

    /**
     * Returns the registerStartAdress constant, which is the name string "CR00" rather than a
     * number. That name matches the first entry of configRegs, whose position argument is 0.
     */
    public String getRegisterStartAdress(){
        return registerStartAdress;
    }
    
    /**
     * Each constant takes a display name, an integer and a validity mode, and every constant here
     * passes DdrValidMode.ALL_TYPES. For the CR entries the integer is four times the number in
     * the name: CR00 gets 0, CR05 gets 20 and CR161 gets 644. Numbers missing from the sequence
     * have no constant and no slot in configRegs, so the integers jump at each gap instead of
     * staying contiguous.
     */
    public static final SimpleRegInfo CR00 = new SimpleRegInfo("CR00", 0, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR01 = new SimpleRegInfo("CR01", 4, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR02 = new SimpleRegInfo("CR02", 8, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR03 = new SimpleRegInfo("CR03", 12, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR04 = new SimpleRegInfo("CR04", 16, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR05 = new SimpleRegInfo("CR05", 20, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    /**
     * After CR05 at 20 the next entry is CR09 at 36, so 24, 28 and 32 are skipped. The integer
     * follows the number in the name, not the entry's index in the table: CR09 sits at index 6 of
     * configRegs yet carries 36.
     */
    public static final SimpleRegInfo CR09 = new SimpleRegInfo("CR09", 36, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR10 = new SimpleRegInfo("CR10", 40, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR11 = new SimpleRegInfo("CR11", 44, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR12 = new SimpleRegInfo("CR12", 48, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR13 = new SimpleRegInfo("CR13", 52, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR14 = new SimpleRegInfo("CR14", 56, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR16 = new SimpleRegInfo("CR16", 64, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR17 = new SimpleRegInfo("CR17", 68, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR18 = new SimpleRegInfo("CR18", 72, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR20 = new SimpleRegInfo("CR20", 80, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR21 = new SimpleRegInfo("CR21", 84, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR22 = new SimpleRegInfo("CR22", 88, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR23 = new SimpleRegInfo("CR23", 92, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR24 = new SimpleRegInfo("CR24", 96, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR25 = new SimpleRegInfo("CR25", 100, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR26 = new SimpleRegInfo("CR26", 104, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR28 = new SimpleRegInfo("CR28", 112, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR29 = new SimpleRegInfo("CR29", 116, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR30 = new SimpleRegInfo("CR30", 120, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR31 = new SimpleRegInfo("CR31", 124, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR33 = new SimpleRegInfo("CR33", 132, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR34 = new SimpleRegInfo("CR34", 136, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR35 = new SimpleRegInfo("CR35", 140, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR36 = new SimpleRegInfo("CR36", 144, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR37 = new SimpleRegInfo("CR37", 148, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR38 = new SimpleRegInfo("CR38", 152, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR39 = new SimpleRegInfo("CR39", 156, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR40 = new SimpleRegInfo("CR40", 160, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR41 = new SimpleRegInfo("CR41", 164, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    /**
     * CR41 at 164 is followed directly by CR45 at 45 × 4 = 180. The jump of 16 covers the missing
     * CR42 to CR44 plus the normal step of 4.
     */
    public static final SimpleRegInfo CR45 = new SimpleRegInfo("CR45", 180, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR46 = new SimpleRegInfo("CR46", 184, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR47 = new SimpleRegInfo("CR47", 188, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR48 = new SimpleRegInfo("CR48", 192, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR49 = new SimpleRegInfo("CR49", 196, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR51 = new SimpleRegInfo("CR51", 204, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR52 = new SimpleRegInfo("CR52", 208, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR57 = new SimpleRegInfo("CR57", 228, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR58 = new SimpleRegInfo("CR58", 232, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR59 = new SimpleRegInfo("CR59", 236, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR60 = new SimpleRegInfo("CR60", 240, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR61 = new SimpleRegInfo("CR61", 244, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR62 = new SimpleRegInfo("CR62", 248, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR63 = new SimpleRegInfo("CR63", 252, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR64 = new SimpleRegInfo("CR64", 256, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR65 = new SimpleRegInfo("CR65", 260, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR66 = new SimpleRegInfo("CR66", 264, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR67 = new SimpleRegInfo("CR67", 268, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR69 = new SimpleRegInfo("CR69", 276, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR70 = new SimpleRegInfo("CR70", 280, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR71 = new SimpleRegInfo("CR71", 284, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR72 = new SimpleRegInfo("CR72", 288, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR73 = new SimpleRegInfo("CR73", 292, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR74 = new SimpleRegInfo("CR74", 296, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR75 = new SimpleRegInfo("CR75", 300, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR76 = new SimpleRegInfo("CR76", 304, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR77 = new SimpleRegInfo("CR77", 308, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR78 = new SimpleRegInfo("CR78", 312, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR79 = new SimpleRegInfo("CR79", 316, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR80 = new SimpleRegInfo("CR80", 320, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR81 = new SimpleRegInfo("CR81", 324, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR82 = new SimpleRegInfo("CR82", 328, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR83 = new SimpleRegInfo("CR83", 332, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR84 = new SimpleRegInfo("CR84", 336, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR85 = new SimpleRegInfo("CR85", 340, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR86 = new SimpleRegInfo("CR86", 344, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR87 = new SimpleRegInfo("CR87", 348, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR88 = new SimpleRegInfo("CR88", 352, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR89 = new SimpleRegInfo("CR89", 356, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR91 = new SimpleRegInfo("CR91", 364, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR92 = new SimpleRegInfo("CR92", 368, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR93 = new SimpleRegInfo("CR93", 372, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR94 = new SimpleRegInfo("CR94", 376, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR95 = new SimpleRegInfo("CR95", 380, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR96 = new SimpleRegInfo("CR96", 384, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR97 = new SimpleRegInfo("CR97", 388, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR98 = new SimpleRegInfo("CR98", 392, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR99 = new SimpleRegInfo("CR99", 396, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    /**
     * From CR100 onward the names have three digits, but the same rule holds: CR100 gets 400 and
     * CR110 gets 440. Names are plain strings, so the order in configRegs comes from the
     * initializer and not from string sorting, which would put CR100 before CR11.
     */
    public static final SimpleRegInfo CR100 = new SimpleRegInfo("CR100", 400, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR101 = new SimpleRegInfo("CR101", 404, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR102 = new SimpleRegInfo("CR102", 408, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR103 = new SimpleRegInfo("CR103", 412, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR104 = new SimpleRegInfo("CR104", 416, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR105 = new SimpleRegInfo("CR105", 420, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR106 = new SimpleRegInfo("CR106", 424, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR107 = new SimpleRegInfo("CR107", 428, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR108 = new SimpleRegInfo("CR108", 432, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR109 = new SimpleRegInfo("CR109", 436, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR110 = new SimpleRegInfo("CR110", 440, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR112 = new SimpleRegInfo("CR112", 448, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR113 = new SimpleRegInfo("CR113", 452, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR114 = new SimpleRegInfo("CR114", 456, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR115 = new SimpleRegInfo("CR115", 460, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR117 = new SimpleRegInfo("CR117", 468, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR118 = new SimpleRegInfo("CR118", 472, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR119 = new SimpleRegInfo("CR119", 476, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR120 = new SimpleRegInfo("CR120", 480, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR121 = new SimpleRegInfo("CR121", 484, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR122 = new SimpleRegInfo("CR122", 488, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR123 = new SimpleRegInfo("CR123", 492, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR124 = new SimpleRegInfo("CR124", 496, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR125 = new SimpleRegInfo("CR125", 500, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR126 = new SimpleRegInfo("CR126", 504, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR127 = new SimpleRegInfo("CR127", 508, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    /**
     * CR127 at 508 jumps to CR131 at 524. After CR132 at 528 the next entry is CR137 at 548, which
     * leaves two more gaps in the numbering where no entry exists.
     */
    public static final SimpleRegInfo CR131 = new SimpleRegInfo("CR131", 524, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR132 = new SimpleRegInfo("CR132", 528, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR137 = new SimpleRegInfo("CR137", 548, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR138 = new SimpleRegInfo("CR138", 552, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR139 = new SimpleRegInfo("CR139", 556, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR140 = new SimpleRegInfo("CR140", 560, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR141 = new SimpleRegInfo("CR141", 564, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR142 = new SimpleRegInfo("CR142", 568, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR143 = new SimpleRegInfo("CR143", 572, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR144 = new SimpleRegInfo("CR144", 576, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR145 = new SimpleRegInfo("CR145", 580, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR146 = new SimpleRegInfo("CR146", 584, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR147 = new SimpleRegInfo("CR147", 588, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR148 = new SimpleRegInfo("CR148", 592, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR149 = new SimpleRegInfo("CR149", 596, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR150 = new SimpleRegInfo("CR150", 600, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR151 = new SimpleRegInfo("CR151", 604, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR152 = new SimpleRegInfo("CR152", 608, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR153 = new SimpleRegInfo("CR153", 612, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR154 = new SimpleRegInfo("CR154", 616, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR155 = new SimpleRegInfo("CR155", 620, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR156 = new SimpleRegInfo("CR156", 624, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR157 = new SimpleRegInfo("CR157", 628, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR158 = new SimpleRegInfo("CR158", 632, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo CR159 = new SimpleRegInfo("CR159", 636, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    /**
     * CR161 at 644 is the last CR entry. CR160 has no constant, so the step from CR159 at 636 is 8
     * instead of 4.
     */
    public static final SimpleRegInfo CR161 = new SimpleRegInfo("CR161", 644, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    /**
     * PHY entries use a separate base: the integer is 1024 plus four times the number in the name.
     * PHY00 gets 1024, PHY04 gets 1040 and PHY10 gets 1024 + 40 = 1064. Because 1024 is larger
     * than the highest CR value, 644, every PHY entry sorts after every CR entry by this integer.
     */
    public static final SimpleRegInfo PHY00 = new SimpleRegInfo("PHY00", 1024, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY01 = new SimpleRegInfo("PHY01", 1028, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY02 = new SimpleRegInfo("PHY02", 1032, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY03 = new SimpleRegInfo("PHY03", 1036, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY04 = new SimpleRegInfo("PHY04", 1040, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    /**
     * PHY04 at 1040 is followed by PHY10 at 1064, because PHY05 to PHY09 have no entry. Later gaps
     * work the same way, for example PHY36 at 1168 to PHY42 at 1024 + 168 = 1192.
     */
    public static final SimpleRegInfo PHY10 = new SimpleRegInfo("PHY10", 1064, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY11 = new SimpleRegInfo("PHY11", 1068, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY12 = new SimpleRegInfo("PHY12", 1072, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY13 = new SimpleRegInfo("PHY13", 1076, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY16 = new SimpleRegInfo("PHY16", 1088, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY17 = new SimpleRegInfo("PHY17", 1092, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY18 = new SimpleRegInfo("PHY18", 1096, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY19 = new SimpleRegInfo("PHY19", 1100, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY20 = new SimpleRegInfo("PHY20", 1104, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY26 = new SimpleRegInfo("PHY26", 1128, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY27 = new SimpleRegInfo("PHY27", 1132, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY28 = new SimpleRegInfo("PHY28", 1136, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY29 = new SimpleRegInfo("PHY29", 1140, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY32 = new SimpleRegInfo("PHY32", 1152, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY33 = new SimpleRegInfo("PHY33", 1156, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY34 = new SimpleRegInfo("PHY34", 1160, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY35 = new SimpleRegInfo("PHY35", 1164, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY36 = new SimpleRegInfo("PHY36", 1168, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY42 = new SimpleRegInfo("PHY42", 1192, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY43 = new SimpleRegInfo("PHY43", 1196, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY44 = new SimpleRegInfo("PHY44", 1200, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY45 = new SimpleRegInfo("PHY45", 1204, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY49 = new SimpleRegInfo("PHY49", 1220, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo PHY50 = new SimpleRegInfo("PHY50", 1224, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    /**
     * PHY52 at 1024 + 208 = 1232 is the highest position and the last element of configRegs. A new
     * constant must also be added to that array, or getConfigRegs will not report it and
     * getConfigRegsNum will not count it.
     */
    public static final SimpleRegInfo PHY52 = new SimpleRegInfo("PHY52", 1232, SimpleRegInfo.DdrValidMode.ALL_TYPES);
    
    /**
     * Java runs static initialisers in textual order, so this array must stay below every constant
     * it names. A constant declared after it would still be null when the array is built, and its
     * slot would stay null. The order here ascends by position, CR entries then PHY entries, 165
     * in all. The trailing comma after PHY52 is allowed by Java and adds no element. The array is
     * private and handed out only as a clone, so outside code cannot replace its slots.
     */
    private static final SimpleRegInfo[] configRegs = {
        CR00, CR01, CR02, CR03, CR04, CR05, CR09, CR10, 
        CR11, CR12, CR13, CR14, CR16, CR17, CR18, CR20, 
        CR21, CR22, CR23, CR24, CR25, CR26, CR28, CR29, 
        CR30, CR31, CR33, CR34, CR35, CR36, CR37, CR38, 
        CR39, CR40, CR41, CR45, CR46, CR47, CR48, CR49, 
        CR51, CR52, CR57, CR58, CR59, CR60, CR61, CR62, 
        CR63, CR64, CR65, CR66, CR67, CR69, CR70, CR71, 
        CR72, CR73, CR74, CR75, CR76, CR77, CR78, CR79, 
        CR80, CR81, CR82, CR83, CR84, CR85, CR86, CR87, 
        CR88, CR89, CR91, CR92, CR93, CR94, CR95, CR96, 
        CR97, CR98, CR99, CR100, CR101, CR102, CR103, CR104, 
        CR105, CR106, CR107, CR108, CR109, CR110, CR112, CR113, 
        CR114, CR115, CR117, CR118, CR119, CR120, CR121, CR122, 
        CR123, CR124, CR125, CR126, CR127, CR131, CR132, CR137, 
        CR138, CR139, CR140, CR141, CR142, CR143, CR144, CR145, 
        CR146, CR147, CR148, CR149, CR150, CR151, CR152, CR153, 
        CR154, CR155, CR156, CR157, CR158, CR159, CR161, PHY00, 
        PHY01, PHY02, PHY03, PHY04, PHY10, PHY11, PHY12, PHY13, 
        PHY16, PHY17, PHY18, PHY19, PHY20, PHY26, PHY27, PHY28, 
        PHY29, PHY32, PHY33, PHY34, PHY35, PHY36, PHY42, PHY43, 
        PHY44, PHY45, PHY49, PHY50, PHY52, 
    };
	/**
	 * A compile-time constant that names the first table entry and is returned by
	 * getRegisterStartAdress. Because it is a public static final String, other classes that read
	 * this field directly get its value copied in when they are compiled, so a change here reaches
	 * them only after they are recompiled. Nothing ties this string to configRegs[0], so if the
	 * first table entry changes this value must be updated by hand.
	 */
	public static final String registerStartAdress = "CR00";

}
