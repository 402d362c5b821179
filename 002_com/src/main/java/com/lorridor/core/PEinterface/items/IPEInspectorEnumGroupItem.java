package com.lorridor.core.PEinterface.items;

/**
 * Group whose value is chosen from an enumeration; each value enables its own part of the group.
 */
public interface IPEInspectorEnumGroupItem {
}
