/*
 * Shows a column viewer's tooltips as wrapped, read-only styled text on the system info
 * background. When the tooltip text looks like markup, HtmlStyledText turns it into plain text
 * plus style ranges, using the info foreground as its black. Content wider than 600 pixels is held
 * to that width so it wraps. Tooltips stay open on mouse down, and enableFor installs the support
 * on a viewer.
 */
package com.lorridor.ui.swt;

import com.lorridor.ui.HtmlStyledText;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class HtmlToolTipSupport extends ColumnViewerToolTipSupport {

	
	protected static final String EMPTY_STRING = "";
	protected static final int DEFAULT_HEIGHT = 140;
	protected static final int DEFAULT_WIDTH = 600;	
	
	public HtmlToolTipSupport(ColumnViewer viewer, int style,
			boolean manualActivation) {
		super(viewer, style, manualActivation);
	}

	/**
	 * Drops anchor start tags ending in `">`, closing `</a>` tags and whole `<img ...>` tags,
	 * keeping the text between them, so `<a href="x">link</a>` becomes `link`.
	 */
	protected String removeUnsupportedTags(String htmlString)	{
		String patchedHtmlString = htmlString.replaceAll("\\<a href.*?\"\\>", "").replaceAll("\\<\\/a\\>", "");
		patchedHtmlString = patchedHtmlString.replaceAll("\\<img.*?\\>", "").replaceAll("\\<\\/img\\>", "");
		return patchedHtmlString;
	}		
	
    protected Composite createToolTipContentArea(Event event, Composite parent) {      
        // Zero margins and spacing let the text area fill the tooltip edge to edge.
        GridLayout layout = new GridLayout(1, true);
        layout.horizontalSpacing = 0;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        Composite comp = new Composite(parent, this.getStyle(event));
        comp.setLayout(layout);                
        String htmlString = this.getText(event);
        
        StyledText hintTextArea= new StyledText(comp, this.getStyle(event)|SWT.WRAP);
        hintTextArea.setEditable(false);
        hintTextArea.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        
        
        // A `<` or `&` marks text as markup; anything else is shown verbatim without parsing.
        if (htmlString.contains("<") || htmlString.contains("&"))   {
	        
	        HtmlStyledText styledHelper = new HtmlStyledText(parent.getDisplay());        		     	
	        styledHelper.setBlack(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));		
	        styledHelper.setText(htmlString);			
			hintTextArea.setText(styledHelper.toPlainText());
			hintTextArea.setStyleRanges(styledHelper.getStyleRanges());
			
        } else hintTextArea.setText(htmlString);
        
        
        // The natural, unwrapped width is measured first; at 900 pixels it exceeds 600, so the
        // width hint fixes 600 and SWT.WRAP adds lines instead.
        Point hintSize =  hintTextArea.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        if (hintSize.x > DEFAULT_WIDTH)   {
        	hintTextArea.setLayoutData(new GridData(DEFAULT_WIDTH, SWT.DEFAULT));	
        	
        }
        
        
        
        return comp;
    }
    
    public boolean isHideOnMouseDown() {
    	return false;
    }
		
	/**
	 * The superclass constructor hooks into the viewer, so the instance need not be kept; false
	 * means tooltips activate automatically.
	 */
	public static final void enableFor(ColumnViewer viewer, int style) {
	    new HtmlToolTipSupport(viewer, style, false);
	}
}
