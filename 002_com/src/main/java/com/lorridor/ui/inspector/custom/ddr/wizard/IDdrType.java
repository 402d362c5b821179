/*
 * Per-type tables that JEDECModel delegates to: widths, speed, tRP and CAS lists, minimum size,
 * and bank and column counts.
 */
package com.lorridor.ui.inspector.custom.ddr.wizard;

interface IDdrType {

    public Integer[] getDRAMWidth();
    int getNumberOfBanks(JEDECModel.DDR2_Type subtype, long totalMemSpace);
    int getNumberOfColumns(int dramWidth, long totalMemSpace);
    Integer[] getSpeedRatingList();
    Integer[] getTrpList();
    Integer[] getCASList();
    long getMinMemorySpace();
}
