package com.lorridor.core.HWitems;

import com.lorridor.core.items.EnumItem;

/**
 * Class representing an enumeration item tied to a peripheral (direction, pull, edge, parity
 * ...) in runtime; the client counterpart of TPrphCtrl.
 */
public class PeripheralCtrl extends EnumItem {
}
