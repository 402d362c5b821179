/*
 * Shows HTML hover help in the project tree, but only while popup help is enabled. When the base
 * support declines to make a tooltip, the cell under the pointer supplies text and an image
 * through a dedicated ProjectLabelProvider. Only tree nodes, components and inspector items get
 * this fallback tooltip.
 */
package com.lorridor.ui.projectpanel;

import com.lorridor.core.Comp;
import com.lorridor.core.PEApplication;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.swt.HtmlToolTipSupport;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;

class MyColumnViewerToolTipSupport extends HtmlToolTipSupport {
	/**
	 * This provider is kept apart from the viewer's own label provider and is used here only to
	 * look up tooltip text and images.
	 */
	private ProjectLabelProvider labelTooltipProvider=new ProjectLabelProvider();
	private ColumnViewer myviewer;

	protected MyColumnViewerToolTipSupport(ColumnViewer viewer, int style, boolean manualActivation) {
		super(viewer, style, manualActivation);
		myviewer=viewer;
	}

	@Override
	protected boolean shouldCreateToolTip(Event event) {
		if (!PEApplication.showPopupHelp) {
			return false;
		}
		
		  // This branch runs only when the base class creates no tooltip. It tries to build one
		  // from the element under the mouse position.
		  if( !super.shouldCreateToolTip( event ) ) {
			    Point point = new Point(event.x, event.y);
			    ViewerCell cell = myviewer.getCell(point );
			    if (cell == null) {
				  	return false;
			  	}
			    // Empties the control's native tooltip text before the custom tooltip content is
			    // set.
			    myviewer.getControl().setToolTipText("");
			    
			    if (cell != null) {
				    Object element = cell.getElement();
			    
				    if ((!(element instanceof IPEProjectTreeNode)) && (!(element instanceof Comp)) && (!(element instanceof InspItem))) {
			    		return false;
			    	} 
			    	
				    String text = labelTooltipProvider.getToolTipText(element);
	 				Image image = labelTooltipProvider.getImage(element);

				    // These stored values become what the tooltip renders when this method returns
				    // true.
				    setText(text); 
				    setImage(image);
				    
				    // If there is no tooltip text, don't show hover help
		 			if (text != null) {
					    return true;
					} else {
						return false;
					}
			    }
		    	return false;
		  }
		  return true;		
	}
	 
	/**
	 * Passing false selects automatic activation on hover. NO_RECREATE keeps the tooltip while the
	 * mouse stays in the area that triggered it.
	 */
	public static final void enableFor( ColumnViewer viewer ) {
	    new MyColumnViewerToolTipSupport( viewer, ToolTip.NO_RECREATE, false );
	  }
}
