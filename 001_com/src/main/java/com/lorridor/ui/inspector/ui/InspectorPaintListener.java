/*
 * Highlights changed properties in the inspector tree and draws each property's number-format
 * image at the right edge of the value column. One handler serves both EraseItem and PaintItem
 * events and reads the IPropertyView stored as each tree item's data.
 */
package com.lorridor.ui.inspector.ui;

import com.lorridor.ui.inspector.IPropertyView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Class is used to repaint all tree and property value.
 *
 */
public class InspectorPaintListener implements Listener {

	/**
	 * Column indices compared with event.index; only COLUMN_VALUES is used here.
	 */
	protected static final int COLUMN_NAMES  = 0;
	protected static final int COLUMN_VALUES = 1;
	protected static final int COLUMN_EXTRA  = 2;

	/** Space to the right border */
	private static final int FORMAT_IMAGE_RIGHT_OFFSET = 1;

	public InspectorPaintListener() {
	}

	/**
	 * Handler for draw and erease events.
	 */
	public void handleEvent(Event event) {
		TreeItem item = (TreeItem) event.item;
		IPropertyView property = (IPropertyView) item.getData();

		if (event.type == SWT.EraseItem) {
			if (property != null) {
				GC gc = event.gc;

				// check if cell is already not visible
				if (event.index < 0 || property.getVisibilityLevel() < 0) {
					// item was temporary removed
				} else { // highlight changed item
					Color oldForeground = gc.getForeground();
					Color oldBackground = gc.getBackground();

					gc.setForeground(event.display.getSystemColor(SWT.COLOR_RED));
					gc.setBackground(event.display.getSystemColor(SWT.COLOR_YELLOW));

					if (property.isChanged()) {
						gc.fillRectangle(event.x, event.y, event.width, event.height);
						// Clearing the BACKGROUND bit stops the tree from painting its own
						// background over the yellow fill.
						event.detail &= ~SWT.BACKGROUND;
					}

					// The colors are restored even when nothing was filled, because red and yellow
					// were set on the shared GC in both cases.
					gc.setForeground(oldForeground);
					gc.setBackground(oldBackground);
				}
			}
		} else if (event.type == SWT.PaintItem) {
			if (property != null) {
				GC gc = event.gc;

				// draw image indicating number format
				if (event.index == COLUMN_VALUES &&
				    property.getCurentFormatMode() != -1) {

					Image image = property.getFormatModeImage();
					if (image != null) {
						Rectangle cell = item.getBounds(event.index);
						// Right-aligns the image: a cell at x 100 with width 80 and an image 16
						// wide gives 100 + 80 - 16 - 1 = 163.
						int xPos = cell.x + cell.width - image.getBounds().width - FORMAT_IMAGE_RIGHT_OFFSET;
						gc.drawImage(image, xPos, event.y);
					}
				}
			}
		}
	}
}
