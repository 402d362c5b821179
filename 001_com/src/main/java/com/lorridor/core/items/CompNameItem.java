/*
 * String item subclass that adds no members of its own.
 */
package com.lorridor.core.items;

public class CompNameItem extends StringItem {
}
