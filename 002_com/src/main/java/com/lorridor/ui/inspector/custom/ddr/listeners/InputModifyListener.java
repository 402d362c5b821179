/*
 * Rechecks the import file path on each edit of the text field, showing the input decorator while
 * the path does not name an existing regular file.
 */
package com.lorridor.ui.inspector.custom.ddr.listeners;

import com.lorridor.ui.inspector.custom.ddr.Messages;
import com.lorridor.ui.inspector.custom.ddr.view.DdrImportMemoryComposite;

import java.io.File;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

public class InputModifyListener implements ModifyListener {

  private DdrImportMemoryComposite parent;


  public InputModifyListener(DdrImportMemoryComposite parent) {
    this.parent = parent;
  }

  @Override
  public void modifyText(ModifyEvent e) {
    if (e.getSource() instanceof Text) {
      Text inputFileText = (Text) e.getSource();
      // Any format warning from an earlier import is cleared because the file has changed.
      parent.getComboFileFormatControlDecorator().hide();
      parent.getInputControlDecorator().setDescriptionText(Messages.InspectorDDRImportPage_Err_FileNotExisting);
      File fSelected = new File(inputFileText.getText());
      // isFile is false both for missing paths and for directories, so either case shows the
      // decorator.
      if (!fSelected.isFile()) {
        parent.getInputControlDecorator().show();
      } else {
        parent.getInputControlDecorator().hide();
      }
    }
  }
}
