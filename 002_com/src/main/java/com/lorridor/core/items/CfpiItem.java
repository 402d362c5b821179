package com.lorridor.core.items;

import com.lorridor.core.HWitems.PeripheralItem;

/**
 * Compare, capture or free-running channel of a timer (TCfpiItem in the component file): the
 * peripheral item the timing items of the component link to.
 */
public class CfpiItem extends PeripheralItem {
}
