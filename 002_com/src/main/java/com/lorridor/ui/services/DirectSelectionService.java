package com.lorridor.ui.services;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.INullSelectionListener;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Special unique Selection Service which tracks the selections from all parts (views)
 * registered in the workbench.
 * This way we can listen to a selection of a non-opened part just with its ID
 *
 */
public class DirectSelectionService implements ISelectionService 
{
  /** Singleton - the unique instance */
  private static DirectSelectionService singleton = new DirectSelectionService();
  
  /** 
   * Returns the unique instance
   * **/
  public static DirectSelectionService getInstance() {
      // The instance is created when the class loads, and its constructor calls
      // PlatformUI.getWorkbench, which throws IllegalStateException if the workbench is not
      // running yet.
      return singleton;
  }


  /** List of locally registered listeners of the part
   * Map of IPart parts and PartSelectionListener listeners as values
   **/
  private Map<IWorkbenchPart, PartSelectionListener> registeredViews = Collections.synchronizedMap(new Hashtable<IWorkbenchPart, PartSelectionListener>());
  /** Listeners registered to this Service **/
  private ListenerList listeners = new ListenerList();
  
  /** Targeted listeners registered to this Service targeted to the specific part - use only IDs of parts
   * Map: Part ID as key
   *      Values ISelectionListener listeners
   * **/
  private Map<String, Set<ISelectionListener>> targetedListeners = new HashMap<String, Set<ISelectionListener>>();

  /** Listener which listen on each part and immediately register to their selections **/
  private IPartListener partListener;
  
  /**
   * Set up listeners registered
   */
  public DirectSelectionService()
  {
    IWorkbench workbench = PlatformUI.getWorkbench();

    // Only open and close matter: parts opened later get a selection listener and closed parts
    // lose it. Activation is ignored because every part is tracked, not just the active one.
    this.partListener = new IPartListener() {
      @Override
      public void partOpened(IWorkbenchPart part) {
        registerToPart(part);
      }
      @Override
      public void partDeactivated(IWorkbenchPart part) {
      }
      @Override
      public void partClosed(IWorkbenchPart part) {
        unregisterFromPart(part);
      }
      @Override
      public void partBroughtToTop(IWorkbenchPart part) {
      }
      @Override
      public void partActivated(IWorkbenchPart part) {
      }
    };


    // Only the currently active window is registered here; windows opened later are picked up by
    // windowOpened.
    IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
    if (workbenchWindow != null) {
            registerToWorkbench(workbenchWindow);
    }
    workbench.addWindowListener(new IWindowListener() {
      @Override
      public void windowOpened(IWorkbenchWindow window) {
        registerToWorkbench(window);
      }
      @Override
      public void windowDeactivated(IWorkbenchWindow window) {
      }
      @Override
      public void windowClosed(IWorkbenchWindow window) {
        unregisterFromWorkbench(window);
      }
      @Override
      public void windowActivated(IWorkbenchWindow window) {
      } 
    });
  }

  /**
   * Detach listener from the workbench
   * @param window
   */
  protected void unregisterFromWorkbench(IWorkbenchWindow window) {
      // Null when the window has no page open; then there is nothing to detach.
      if (window.getActivePage() != null) {
        window.getActivePage().removePartListener(this.partListener);
      }
  }

  /**
   * Registers listener to the Workbench and to the each part in it 
   * @param window Listened workbenchWindow
   */
  private void registerToWorkbench(IWorkbenchWindow window) 
  {
    // Only the window's active page is scanned and listened to.
    IWorkbenchPage activePage = window.getActivePage();
    if (activePage == null) {
      return;
    }

    IViewReference [] viewRefs = activePage.getViewReferences();
    for (IViewReference ref : viewRefs)
    {
      // getView(false) does not create views that are not instantiated yet; those get registered
      // through partOpened once created.
      IViewPart view = ref.getView(false);
      if (view != null) {
        registerToPart(view);
      }
    }

    // Added after the existing views are registered, so parts opened from now on are caught by
    // partOpened.
    activePage.addPartListener(this.partListener);
  }

  /**
   * Notifies all listeners about selection change in the part (or about null selection)
   * @param part
   * @param selection
   */
  protected void notifyListeners(IWorkbenchPart part, ISelection selection) 
  {
    // Parts reach this method only through a PartSelectionListener, which registerToPart creates
    // only when the site is non-null.
    String id = part.getSite().getId();

    // Notify generaly registered listeners
    Object [] listenerArray = this.listeners.getListeners();
    // getListeners returns a copy, so general listeners may add or remove themselves during
    // notification.
    for (Object listener : listenerArray)
    {
      // A null selection is delivered only to INullSelectionListener implementations.
      if (selection != null || listener instanceof INullSelectionListener)
      {
        ((ISelectionListener) listener).selectionChanged(part, selection);
      }
    }
    
    // Notify targeted listeners
    if (id != null)
    {
      // This Set is iterated directly, so targeted listeners must not add or remove targeted
      // listeners for this ID from inside selectionChanged.
      Set<ISelectionListener> listeners = targetedListeners.get(id);
      if (listeners != null)
      {
        for (ISelectionListener listener : listeners)
        {
          if (selection != null || listener instanceof INullSelectionListener) {
            listener.selectionChanged(part, selection);
          }
        }
      }
    }
    
    
  }

  /**
   * Detach listeners from all registered parts
   */
  public void dispose() 
  {
    // Iterates a copy because unregisterFromPart removes entries from registeredViews; holding the
    // map's lock keeps other threads from changing it meanwhile.
    synchronized (registeredViews) 
    {
      Set<IWorkbenchPart> copy = new HashSet<IWorkbenchPart>(registeredViews.keySet());
      Iterator<IWorkbenchPart> i = copy.iterator();
      while (i.hasNext()) {
        unregisterFromPart(i.next());
      }
    }
  }

  /**
   * Detach a listener from the part
   * @param part
   */
  protected void unregisterFromPart(IWorkbenchPart part) 
  {
    ISelectionProvider selectionProvider = part.getSite().getSelectionProvider();
    if (selectionProvider != null)
    {
      // The map entry is dropped only when the site still has a selection provider; the listener
      // is then removed from that provider.
      PartSelectionListener partListener = registeredViews.get(part);
      registeredViews.remove(part);
      if (partListener != null) {
        selectionProvider.removeSelectionChangedListener(partListener);
      }
    }
  }

  /**
   * Attach a listener to the part
   * @param part
   */
  protected void registerToPart(IWorkbenchPart part) 
  {
    IWorkbenchPartSite site = part.getSite();
    if (site == null) {
      return;
    }
    ISelectionProvider selectionProvider = site.getSelectionProvider();
    if (selectionProvider != null)
    {
      PartSelectionListener partListener = new PartSelectionListener(this, part);
      // The map keeps this instance so unregisterFromPart can detach the same listener it
      // attached.
      this.registeredViews.put(part, partListener);
      selectionProvider.addSelectionChangedListener(partListener);
      boolean isPostSelectionProvider = (selectionProvider instanceof IPostSelectionProvider);
    }
  }

  /**
   * Adds a targeted selection listener for a specified part
   * @param partID ID of the selectable part
   * @param listener
   */
  @Override
  public void addSelectionListener(String partID, ISelectionListener listener) {
    // Sets are created on first use per part ID and never removed, even once emptied; adding the
    // same listener twice has no effect.
    Set<ISelectionListener> listeners = targetedListeners.get(partID);
    if (listeners == null)
    {
      listeners = new HashSet<ISelectionListener>();
      targetedListeners.put(partID, listeners);
    }
    listeners.add(listener);
  }

  /**
   * Remove a targeted selection listener from a specified part
   * @param partID ID of the selectable part
   * @param listener
   */
  @Override
  public void removeSelectionListener(String partID, ISelectionListener listener) {
    Set<ISelectionListener> listeners = targetedListeners.get(partID);
    if (listeners != null)
    {
      listeners.remove(listener);
    }
  }

  @Override
  public void addSelectionListener(ISelectionListener listener) {
    this.listeners.add(listener);
  }

  @Override
  public void addPostSelectionListener(ISelectionListener listener) {
    // Post-selection listeners are treated as ordinary ones and receive every change at once, with
    // no delay.
    this.addSelectionListener(listener);
  }

  @Override
  public void addPostSelectionListener(String partID, ISelectionListener listener) {
    this.addSelectionListener(partID, listener);
  }

  @Override
  public ISelection getSelection() {
    // This service only forwards changes and keeps no current selection, so both getSelection
    // variants return null.
    return null;
  }

  @Override
  public ISelection getSelection(String partID) {
    return null;
  }

  @Override
  public void removeSelectionListener(ISelectionListener listener) {
    this.listeners.remove(listener);
  }

  @Override
  public void removePostSelectionListener(ISelectionListener listener) {
    removeSelectionListener(listener);
  }

  @Override
  public void removePostSelectionListener(String partID, ISelectionListener listener) {
    removeSelectionListener(partID, listener);
  }
}
