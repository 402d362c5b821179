/*
 * Opens a file dialog for the memory dump to import, with extension filters chosen by the current
 * file type. It puts the selected path into the import composite's input field, then checks that
 * the path names an existing file.
 */
package com.lorridor.ui.inspector.custom.ddr.listeners;

import com.lorridor.ui.inspector.custom.ddr.Messages;
import com.lorridor.ui.inspector.custom.ddr.view.DdrImportMemoryComposite;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.FileDialog;

public class SelectMemoryFileListener implements SelectionListener {
  private DdrImportMemoryComposite parent;
  private FileDialog openMemFileDlg;


  public SelectMemoryFileListener(DdrImportMemoryComposite _parent) {
    this.parent = _parent;
    openMemFileDlg = new FileDialog(parent.getShell(), SWT.OPEN);
    openMemFileDlg.setText("Open memory dump file");
  }

  @Override
  public void widgetDefaultSelected(SelectionEvent e) {}

  @Override
  public void widgetSelected(SelectionEvent e) {
    try {
      String cwExtensions[] = {"*.regs", "*.xml"};
      String memFileExt[] = {"*.*", "*.txt", "*.bin"};
      try {
        // CodeWarrior REGS files get *.regs and *.xml filters with *.regs preselected, and other
        // types get all-files, text and binary filters. If reading the type throws, the dialog
        // keeps its previous filters.
        if (parent.getFileType().equalsIgnoreCase("CodeWarrior REGS")) {
          openMemFileDlg.setFilterExtensions(cwExtensions);
          openMemFileDlg.setFilterIndex(0);
        } else {
          openMemFileDlg.setFilterExtensions(memFileExt);
        }
      } catch (Exception ex) {
        // Do Nothing
      }
      String selectedFile = openMemFileDlg.open();
      parent.setInputFile(selectedFile);
      parent.getComboFileFormatControlDecorator().hide();
      parent.getInputControlDecorator().setDescriptionText(Messages.InspectorDDRImportPage_Err_FileNotExisting);

      // On cancel selectedFile is null, so new File(null) throws NullPointerException; the outer
      // catch takes it and the input decorator is not updated.
      File fSelected = new File(selectedFile);
      if (!fSelected.isFile()) {
        parent.getInputControlDecorator().show();
      } else {
        parent.getInputControlDecorator().hide();
      }

    } catch (NullPointerException ex) {

    }
  }

  public void setFilterPath(String filterPath) {
    openMemFileDlg.setFilterPath(filterPath);
  }
}
