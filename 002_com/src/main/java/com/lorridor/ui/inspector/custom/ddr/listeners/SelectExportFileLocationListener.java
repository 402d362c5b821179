/*
 * Opens a save dialog for the export file, proposing a name built from the active CPU variant and
 * file type, and stores the chosen path in the export composite. The dialog is created once and
 * reused, so a filter path set through setFilterPath carries over between openings.
 */
package com.lorridor.ui.inspector.custom.ddr.listeners;

import com.lorridor.ui.inspector.custom.ddr.view.DdrExportMemoryComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.FileDialog;

public class SelectExportFileLocationListener implements SelectionListener {
  private DdrExportMemoryComposite parent;
  private FileDialog openMemFileDlg;


  public SelectExportFileLocationListener(DdrExportMemoryComposite _parent) {
    this.parent = _parent;

    openMemFileDlg = new FileDialog(parent.getShell(), SWT.SAVE);
    openMemFileDlg.setText("Export DDR registers to file...");
  }

  @Override
  public void widgetDefaultSelected(SelectionEvent e) {}

  @Override
  public void widgetSelected(SelectionEvent e) {
    try {
      String cwExtensions[] = {"*.regs", "*.xml"};
      String filterExt[] = {"*.*"};

      String processorName = parent.getController().getDdrComponent().getProject().getActiveCpu().getCpuVariant();
      String typeFileFormat = parent.getFileType().replace(" ", "_");
      // The proposed name is the CPU variant, an underscore, then the file type with spaces turned
      // into underscores; for example, file type "CodeWarrior REGS" yields the variant followed by
      // "_CodeWarrior_REGS".
      openMemFileDlg.setFileName(processorName + "_" + typeFileFormat);

      if (parent.getFileType().equalsIgnoreCase("CodeWarrior REGS")) {
        openMemFileDlg.setFilterExtensions(cwExtensions);
        openMemFileDlg.setFilterIndex(0);
      } else {
        openMemFileDlg.setFilterExtensions(filterExt);
      }

      String selectedFolder = openMemFileDlg.open();
      parent.setInputFile(selectedFolder);
      parent.getFileExportFileLocation().setEditable(false);
      parent.getInputControlDecorator().setDescriptionText("The location for the exported file could not be found");
      parent.getInputControlDecorator().hide();
      // open returns null when the dialog is cancelled, which shows the decorator; the export
      // button is still enabled below either way.
      if (selectedFolder == null) {
        parent.getInputControlDecorator().show();
      } else {
        parent.getInputControlDecorator().hide();
      }

      parent.setButtonExport(true);
    } catch (NullPointerException ex) {

    }
  }

  public void setFilterPath(String filterPath) {
    openMemFileDlg.setFilterPath(filterPath);
  }
}
