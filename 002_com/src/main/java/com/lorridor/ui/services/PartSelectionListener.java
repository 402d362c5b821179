/*
 * Relays each selection change of one workbench part to DirectSelectionService, adding the part so
 * the service can notify general listeners and those targeted at that part's ID.
 */
package com.lorridor.ui.services;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IWorkbenchPart;

/** 
 * Listener on the certain part
 */
class PartSelectionListener implements ISelectionChangedListener 
{
  private DirectSelectionService provider;
  private IWorkbenchPart part;

  public PartSelectionListener(DirectSelectionService provider, IWorkbenchPart part) {
          this.provider = provider;
          this.part = part;
  }

  public void selectionChanged(SelectionChangedEvent event) {
    // A null selection is passed on too; notifyListeners gives it only to INullSelectionListener
    // listeners.
    this.provider.notifyListeners(this.part, event.getSelection());
  }
}
