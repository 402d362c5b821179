/*
 * Declares a class that adds no members to TStrgPrev, inheriting everything unchanged.
 */
package com.lorridor.core.inspector.items;

public class TTmngItem extends TStrgPrev {
}
