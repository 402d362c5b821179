/*
 * Adds no members and inherits all behaviour from EditboxWithButtonArrayEditor.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

public class EditBoxWithCheckBoxArrayEditor extends EditboxWithButtonArrayEditor {

}
