package com.lorridor.core.items;

/**
 * Item whose string value is edited by an external editor (dialog), not typed in place.
 * The client counterpart of TXtrnEditItem.
 *
 * @see StringPred
 */
public class XtrnEditItem extends StringPred {
}
