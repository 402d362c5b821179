package com.lorridor.ui.inspector.ui;

/**
 * A graphical property editor hosted in a modal dialog (GraphicalPropertyEditorDialog).
 */
public interface IInspectorGraphicalPropertyEditorModal extends IInspectorGraphicalPropertyEditor {
}
