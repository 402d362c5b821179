package com.lorridor.ui.inspector.custom.ddr.wizard;

/**
 * LPDDR2 SDRAM (JEDEC JESD209-2), S2 and S4 devices of 64 Mb to 8 Gb: 4 banks, or 8 banks for
 * the S4 devices from 1 Gb.
 */
class DDR2 implements IDdrType {

    private static final Integer[] DRAM_WIDTH = { 8, 16, 32 };
    /** Data rates in MT/s */
    private static final Integer[] SPEED_RATING = { 333, 400, 533, 667, 800, 933, 1066 };
    /** tRP/tRCD in clocks */
    private static final Integer[] TRP = { 3, 4, 5, 6, 7, 8, 9, 10 };
    /** Read latency in clocks */
    private static final Integer[] CAS = { 3, 4, 5, 6, 7, 8 };

    public Integer[] getDRAMWidth() {
        return DRAM_WIDTH;
    }

    public int getNumberOfBanks(JEDECModel.DDR2_Type subtype, long totalMemSpace) {
        if (subtype == JEDECModel.DDR2_Type.S4 && totalMemSpace >= JEDECModel.GigaBits_Multiplier) {
            return 8;
        }
        return 4;
    }

    /**
     * Column address bits: 10 for x8, 9 for x16, 8 for x32, one more from 512 Mb and one more again
     * for 8 Gb.
     */
    public int getNumberOfColumns(int dramWidth, long totalMemSpace) {
        int columns = dramWidth == 8 ? 10 : (dramWidth == 16 ? 9 : 8);
        if (totalMemSpace >= 512 * JEDECModel.MegaBits_Multiplier) {
            columns++;
        }
        if (totalMemSpace >= 8 * JEDECModel.GigaBits_Multiplier) {
            columns++;
        }
        return columns;
    }

    public Integer[] getSpeedRatingList() {
        return SPEED_RATING;
    }

    public Integer[] getTrpList() {
        return TRP;
    }

    public Integer[] getCASList() {
        return CAS;
    }

    public long getMinMemorySpace() {
        return 64 * JEDECModel.MegaBits_Multiplier;
    }
}
