package com.lorridor.core.items;

/**
 * Plain string item. All behaviour comes from StringItem.
 */
public class EventName extends StringItem {
}
