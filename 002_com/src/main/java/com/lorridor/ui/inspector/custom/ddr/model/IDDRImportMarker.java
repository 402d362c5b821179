/*
 * Declares one shared string constant, MARKER_ID, for implementers and referencing code.
 */
package com.lorridor.ui.inspector.custom.ddr.model;

public interface IDDRImportMarker {
    static final String MARKER_ID = "com.lorridor.ddr.import.errors.audit";

}
