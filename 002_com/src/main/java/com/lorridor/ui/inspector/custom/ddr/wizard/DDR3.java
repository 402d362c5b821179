package com.lorridor.ui.inspector.custom.ddr.wizard;

/**
 * DDR3 SDRAM (JEDEC JESD79-3): x4, x8 and x16 devices of 512 Mb to 8 Gb, always 8 banks.
 */
class DDR3 implements IDdrType {

    private static final Integer[] DRAM_WIDTH = { 4, 8, 16 };
    /** Data rates in MT/s */
    private static final Integer[] SPEED_RATING = { 800, 1066, 1333, 1600, 1866, 2133 };
    /** tRP/tRCD in clocks */
    private static final Integer[] TRP = { 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
    /** CAS latency in clocks */
    private static final Integer[] CAS = { 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };

    public Integer[] getDRAMWidth() {
        return DRAM_WIDTH;
    }

    public int getNumberOfBanks(JEDECModel.DDR2_Type subtype, long totalMemSpace) {
        return 8;
    }

    /**
     * Column address bits: 11 for x4, 10 for x8 and x16; the 8 Gb devices add one for x4 and x8.
     */
    public int getNumberOfColumns(int dramWidth, long totalMemSpace) {
        int columns = dramWidth == 4 ? 11 : 10;
        if (totalMemSpace >= 8 * JEDECModel.GigaBits_Multiplier && dramWidth != 16) {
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
        return 512 * JEDECModel.MegaBits_Multiplier;
    }
}
