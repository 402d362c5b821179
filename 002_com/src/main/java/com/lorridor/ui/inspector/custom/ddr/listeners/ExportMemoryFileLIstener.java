/*
 * Runs a DDR memory export when the export button is pressed. It reads the file path, file type
 * and byte order from the export composite, loads them into the shared exporter, and runs the
 * export in a progress dialog. It then shows either the exporter's collected errors or a
 * completion dialog. The exporter must be configured and its error text cleared before the run,
 * because the result shown afterwards is read back from that same object.
 */
package com.lorridor.ui.inspector.custom.ddr.listeners;

import com.lorridor.ui.inspector.custom.ddr.DdrExportmemoryRunnable;
import com.lorridor.ui.inspector.custom.ddr.DdrMemoryExporter;
import com.lorridor.ui.inspector.custom.ddr.Messages;
import com.lorridor.ui.inspector.custom.ddr.view.DdrExportMemoryComposite;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

public class ExportMemoryFileLIstener extends SelectionAdapter {

  private DdrExportMemoryComposite parent;
  private DdrMemoryExporter exporter;


  public ExportMemoryFileLIstener(DdrMemoryExporter exporter, DdrExportMemoryComposite parent) {
    this.exporter = exporter;
    this.parent = parent;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    Button exportBtn = (Button) e.getSource();
    // Exports always use an addressable size of 1; unlike import, it is not read from the
    // composite.
    int addressableSize = 1;
    boolean bigEndian = true;

    String filePathLocation = parent.getExportFileLocation();
    // An empty path stops here with an error dialog and the input decorator shown, and nothing is
    // passed to the exporter.
    if (filePathLocation.length() == 0) {
      MessageDialog.openError(parent.getShell(), "Error", Messages.InspectorDDRExportPage_Err_FileNotSpecified);
      parent.getInputControlDecorator().show();
      return;
    }
    String fileType = parent.getFileType();
    // Endian type 1 selects big endian; any other value gives little endian.
    if (parent.getEndianType() == 1) {
      bigEndian = true;
    } else {
      bigEndian = false;
    }
    long ddrAddr = DdrMemoryExporter.getDDRBaseAddress();

    exporter.setFilePath(filePathLocation);
    exporter.setFileType(fileType);
    exporter.setFileFormatParameters(addressableSize, bigEndian);
    exporter.setAddresses(ddrAddr);
    exporter.clearImportPanelErrorMessage();
    // Disable button until export completed
    exportBtn.setEnabled(false);
    String exportFailure = null;
    try {
      // fork is true so the export runs off the UI thread, and cancelable is false so the dialog
      // offers no cancel; the call returns once the runnable ends.
      new ProgressMonitorDialog(parent.getShell()).run(true, false, new DdrExportmemoryRunnable(exporter));
    } catch (InvocationTargetException ite) {
      exportBtn.setEnabled(false);
      exportFailure = String.valueOf(ite.getTargetException());
    } catch (InterruptedException ie) {
      exportBtn.setEnabled(false);
    } finally {
      // Whatever the outcome, the button is re-enabled and the result is taken from the exporter's
      // collected error text, or from the export's own failure when that text is empty.
      exportBtn.setEnabled(true);
      String errorMessage = exporter.getExportPanelErrorMessages();
      if (errorMessage.length() == 0 && exportFailure != null) {
        errorMessage = exportFailure;
      }
      if (errorMessage.length() != 0) {
        exporter.showExportErrorDialog(errorMessage);
      } else {
        exporter.showExportCompleteDialog();
      }
    }
  }

}
