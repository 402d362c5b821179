/*
 * Turns double-clicks on a Tree into ITreeColumnClick callbacks carrying the item, column index
 * and click position relative to that column's left edge. The no-argument constructor lets a
 * subclass that implements ITreeColumnClick act as its own listener.
 */
package com.lorridor.ui.registers.components;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Column mouse listener. this handles clicking into selected column. For that 
 * it adds extra parametres on treeColumnClickEvent. For handling we have 
 * to implement ITreeColumnClick
 *@see ITreeColumnClick
 */
public class TreeColumnMouseListener implements MouseListener{

	private ITreeColumnClick listener;

	public TreeColumnMouseListener(){
		if (this instanceof ITreeColumnClick){
			listener = (ITreeColumnClick)this;
		}
	}
	
	public TreeColumnMouseListener(ITreeColumnClick listener){
		this.listener = listener;
	}
	
	public void mouseDoubleClick(MouseEvent e) {
		if (e.getSource() instanceof Tree){
			Tree tree = (Tree)e.getSource();
			Point point = new Point(e.x, e.y);
			TreeItem item = tree.getItem(point);
			if (item == null){
				return;
			}
			int colWidth = 0;
			int oneColWidth = 0;
			int column = -1;
			// Column widths are summed left to right until one reaches the click; with widths 100
			// and 80, x 150 gives column 1 and relativeX 50. With no columns the column stays -1.
			for (int c = 0; c < tree.getColumns().length; c ++){
				oneColWidth = tree.getColumns()[c].getWidth();
				column = c;
				if (e.x > colWidth + oneColWidth){
					colWidth += oneColWidth;
				}else{
					break;
				}
			}
			int relativeX = e.x - colWidth;
			// The Y coordinate is passed unchanged, relative to the tree.
			int relativeY = e.y;
			try{
				if (listener != null){
					listener.treeColumnClickEvent((Tree)e.getSource(), 
							e.count, item, column, e.x, e.y, relativeX, relativeY);
				}
			}catch (Exception ex) {
				System.out.println("Exception in RegisterMouseListener-ITreeColumnClick " 
						+ ex.getMessage());
			}
		}
	}

	/**
	 * Single presses and releases are ignored; only double-clicks are reported.
	 */
	public void mouseDown(MouseEvent e) {
	}

	public void mouseUp(MouseEvent e) {
	}
}
