/*
 * Reacts to a choice in the file format combo by clearing the format warning. The import composite
 * then enables the controls that fit the chosen format, which is passed as the item text at the
 * selected index.
 */
package com.lorridor.ui.inspector.custom.ddr.listeners;

import com.lorridor.ui.inspector.custom.ddr.view.DdrImportMemoryComposite;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;

public class SelectDataFormatterListener implements SelectionListener {

  private DdrImportMemoryComposite parent;

  public SelectDataFormatterListener(DdrImportMemoryComposite parent) {
    this.parent = parent;
  }

  @Override
  public void widgetDefaultSelected(SelectionEvent e) {}

  @Override
  public void widgetSelected(SelectionEvent e) {
    if (e.getSource() instanceof Combo) {
      parent.getComboFileFormatControlDecorator().hide();
      Combo comboFileFormat = (Combo) e.getSource();
      String fileType = comboFileFormat.getItem(comboFileFormat.getSelectionIndex());
      parent.enableContentsForFileFormat(fileType);
    }
  }
}
