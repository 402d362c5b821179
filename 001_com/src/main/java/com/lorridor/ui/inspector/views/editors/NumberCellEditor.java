package com.lorridor.ui.inspector.views.editors;

import com.lorridor.ui.inspector.IPropertyView;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor that accept numeric input.
 */
public class NumberCellEditor extends TextCellEditor {

    /**
     * Composite panel for whole cell editor
     */
    protected Composite editPanel;
    private Composite filterButton;
    private IPropertyView property;

    /**
     * Creates the editor for the given property, with a button switching the
     * property's format mode.
     *
     * @param parent
     *            Parent of the editor control.
     * @param property
     *            Edited property.
     */
    public NumberCellEditor(Composite parent, IPropertyView property) {
	super(parent);
	this.property = property;
    }

    public NumberCellEditor() {
	super();
    }

    /**
     * The special editor constructor with style parameter.
     *
     * @param parent
     *            Parent of the editor control.
     * @param style
     *            Style of the editor control.
     */
    public NumberCellEditor(Composite parent, int style) {
	super(parent, style);
    }

    /**
     * Create whole control and then store the internal control in text object
     *
     * @param parent
     * @see org.eclipse.jface.viewers.TextCellEditor#createControl
     */
    protected Control createControl(Composite parent) {
	// Two-column panel: text fills the first column, a 16x16 format button the second; zero
	// margins keep the text aligned with the cell.
	editPanel = new Composite(parent, SWT.NONE);
	editPanel.setBackground(parent.getBackground());
	GridLayout layout = new GridLayout(2, false);
	layout.marginLeft = 0;
	layout.marginTop = 0;
	layout.marginWidth = 0;
	layout.marginHeight = 0;
	editPanel.setLayout(layout);
	GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, true);
	// Creates text inside editPanel; must run before text.setLayoutData.
	super.createControl(editPanel);
	text.setLayoutData(gridData);

	filterButton = new Canvas(editPanel, SWT.NONE);
	filterButton.addPaintListener(new PaintListener() {

	    @Override
	    public void paintControl(PaintEvent e) {
		// Needs the property, which only the (parent, property) constructor sets.
		Image img = property.getFormatModeImage();
		if (img != null) {
		    // Drawn at x = e.width - 17, so a 16-pixel area places the image at -1.
		    e.gc.drawImage(img, e.width - 16 - 1, 0);
		}
	    }
	});

	filterButton.addMouseListener(new MouseListener() {

	    @Override
	    public void mouseUp(MouseEvent e) {
		// Left button only.
		if (e.button == 1) {
		    // Typed text is stored first so the format switch converts the edited value, not the
		    // old one.
		    if (!text.getText().equals(property.getValue())) {
			property.setValue(text.getText());
		    }
		    property.nextFormatMode();
		    // Reloads the text in the new format; the property value must be a String.
		    text.setText((String) property.getValue());
		    filterButton.redraw();
		}
	    }

	    @Override
	    public void mouseDown(MouseEvent e) {
	    }

	    @Override
	    public void mouseDoubleClick(MouseEvent e) {
	    }
	});
	gridData = new GridData(SWT.NONE, SWT.NONE, false, false);
	gridData.widthHint = 16;
	gridData.heightHint = 16;
	filterButton.setLayoutData(gridData);
	return editPanel;
    }
}
