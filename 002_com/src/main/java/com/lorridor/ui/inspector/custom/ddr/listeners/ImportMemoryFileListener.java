/*
 * Runs a DDR memory import when the import button is pressed. It gathers path, file type,
 * addressable size, byte order and the two addresses from the import composite, hands them to the
 * shared importer, and runs the import in a non-cancellable progress dialog. Afterwards the
 * importer's collected error text decides between an error dialog and a completion dialog; when
 * that text is empty, the exception from the run is used instead. The same result decides whether
 * the file format decorator is shown.
 */
package com.lorridor.ui.inspector.custom.ddr.listeners;

import com.lorridor.ui.inspector.custom.ddr.DdrImportMemoryRunnable;
import com.lorridor.ui.inspector.custom.ddr.DdrMemoryImporter;
import com.lorridor.ui.inspector.custom.ddr.Messages;
import com.lorridor.ui.inspector.custom.ddr.view.DdrImportMemoryComposite;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

public class ImportMemoryFileListener extends SelectionAdapter {

  private DdrImportMemoryComposite parent;
  private DdrMemoryImporter importer;


  public ImportMemoryFileListener(DdrMemoryImporter importer, DdrImportMemoryComposite parent) {
    this.importer = importer;
    this.parent = parent;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    Button importBtn = (Button) e.getSource();
    long startAddr = 0;
    int addressableSize = 1;
    boolean bigEndian = true;

    String filePath = parent.getInputFile();
    if (filePath.length() == 0) {
      MessageDialog.openError(parent.getShell(), "Error", Messages.InspectorDDRImportPage_Err_FileNotSpecified);
      return;
    }
    String fileType = parent.getFileType();
    addressableSize = parent.getAddressableSize();
    if (parent.getEndianType() == 1) {
      bigEndian = true;
    } else {
      bigEndian = false;
    }
    // import input vals
    try {
      // If reading the start address throws, the import proceeds from address 0.
      startAddr = parent.getStartAddr();
    } catch (Exception ex) {
      startAddr = 0x0;
    }
    long ddrAddr = parent.getControllerAddr();

    importer.setFilePath(filePath);
    importer.setFileType(fileType);
    importer.setFileFormatParameters(addressableSize, bigEndian);
    // The controller address is passed as read, without the fallback applied to the start address.
    importer.setAddresses(startAddr, ddrAddr);
    importer.clearImportPanelErrorMessage();
    // Disable button until import completed
    importBtn.setEnabled(false);
    String failureMessage = null;
    try {
      new ProgressMonitorDialog(parent.getShell()).run(true, false, new DdrImportMemoryRunnable(importer));
    } catch (InvocationTargetException ite) {
      importBtn.setEnabled(false);
      failureMessage = String.valueOf(ite.getTargetException());
    } catch (InterruptedException ie) {
      importBtn.setEnabled(false);
    } finally {
      importBtn.setEnabled(true);
      String errorMessage = importer.getImportPanelErrorMessages();
      if (errorMessage.length() == 0 && failureMessage != null) {
        errorMessage = failureMessage;
      }
      if (errorMessage.length() != 0) {
        // The match is case-sensitive on the word "format" anywhere in the message. For example, a
        // message ending "unknown format" marks the format combo, while one containing only
        // "Format" does not.
        if (errorMessage.contains("format")) {
          parent.getComboFileFormatControlDecorator().setDescriptionText(Messages.InspectorDDRImportPage_Err_InvalidFormat);
          parent.getComboFileFormatControlDecorator().show();
        } else {
          parent.getComboFileFormatControlDecorator().hide();
        }
        importer.showImportErrorDialog(errorMessage);
      } else {
        importer.showImportCompleteDialog();
        // The format decorator is hidden after success so a warning from an earlier failed import
        // does not linger.
        parent.getComboFileFormatControlDecorator().hide();
      }
    }
  }

}
