package com.lorridor.core.items;

/**
 * Class representing an unsigned (cardinal) integer item in runtime; the client counterpart of
 * TCardItem.
 *
 * @see IntegerItem
 */
public class CardItem extends IntegerItem {
}
