package com.lorridor.core.items;

/**
 * Class representing the boolean speed item in runtime; the client counterpart of TSpeedItem.
 *
 * @see BoolItem
 */
public class SpeedItem extends BoolItem {
}
