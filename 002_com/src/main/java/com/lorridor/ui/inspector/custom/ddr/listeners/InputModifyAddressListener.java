/*
 * Revalidates both address fields on every text change of the import composite. It enables the
 * import button only when both addresses parse and the controller address is not below the start
 * address.
 */
package com.lorridor.ui.inspector.custom.ddr.listeners;

import com.lorridor.ui.inspector.custom.ddr.view.DdrImportMemoryComposite;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

public class InputModifyAddressListener implements ModifyListener {

  private DdrImportMemoryComposite parent;


  public InputModifyAddressListener(DdrImportMemoryComposite parent) {
    this.parent = parent;
  }

  @Override
  public void modifyText(ModifyEvent e) {
    if (e.getSource() instanceof Text) {
      // A value of -1 marks an address that did not parse. Checks run in order and only the first
      // failing one updates its decorator, so the other decorator keeps its previous state.
      if (parent.getStartAddr() == -1) {
        parent.getBeginningMemoryAddressDecorator().setDescriptionText("The starting address should be an 8 digit hexa string!");
        parent.getBeginningMemoryAddressDecorator().show();
        parent.setButtonImport(false);
      } else if (parent.getControllerAddr() == -1) {
        parent.getBeginningControllerMemoryAddressDecorator().setDescriptionText("The controller address should be an 8 digit hexa string!");
        parent.getBeginningControllerMemoryAddressDecorator().show();
        parent.setButtonImport(false);
      } else if (parent.getControllerAddr() < parent.getStartAddr()) {
        parent.getBeginningMemoryAddressDecorator().setDescriptionText("First address from memory dump file should be less or equal than DDR Controller memory address ");
        parent.getBeginningMemoryAddressDecorator().show();
        parent.getBeginningControllerMemoryAddressDecorator().hide();
        parent.setButtonImport(false);
      } else {
        parent.getBeginningMemoryAddressDecorator().hide();
        parent.getBeginningControllerMemoryAddressDecorator().hide();
        parent.setButtonImport(true);
      }
    }
  }
}
