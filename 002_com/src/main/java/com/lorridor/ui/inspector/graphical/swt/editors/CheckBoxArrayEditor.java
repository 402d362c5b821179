package com.lorridor.ui.inspector.graphical.swt.editors;

/**
 * This class represents editor for the editor that represents array of pairs:
 * Check Box + Editbox.
 */
public class CheckBoxArrayEditor extends EditboxWithButtonArrayEditor  {

}
