/*
 * Describes a DDR controller's limits. JEDECModel reads its maximum frequency, maximum data bus
 * width and ECC support to filter the choices it offers.
 */
package com.lorridor.ui.inspector.custom.ddr.wizard;

public interface IDdrController {


    int getMaxFrequecyMHZ();

    int getMinFrequecyMHZ();

    Integer[] getDataBusWidthList();

    Integer getMaxDataBusWidth();

    boolean isDDR2Supported();

    boolean isDDR3Supported();
    
    boolean isECCSupported();
    
    int gerMaxAddressPinsRows();

    int getMaxColumnWidth();
}
