package com.lorridor.core.HWitems;

import com.lorridor.core.items.EnumItem;

/**
 * Class representing the watchdog action item in runtime; the client counterpart of
 * TWdogActnItem.
 */
public class WdogActionItem extends EnumItem {
}
