package com.lorridor.ui.inspector.graphical.swt.editors;

/**
 * This editor is used to edit Button editor in form of array item link.
 */
public class ButtonsArrayEditor extends EditboxWithButtonArrayEditor {

}
