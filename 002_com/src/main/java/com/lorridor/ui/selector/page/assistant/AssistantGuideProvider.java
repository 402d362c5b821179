/*
 * Builds the guide strip above the assistant page: a Back button that moves the selector to the
 * parent list, and a wrapping label describing the current list. updateGuidePanel refreshes both
 * for new input, and createGuidePanel calls it once so a fresh panel starts in the same state.
 */
package com.lorridor.ui.selector.page.assistant;

import com.lorridor.ui.selector.IChangeSelectorInputData;
import com.lorridor.ui.selector.IPageGuideProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class AssistantGuideProvider implements IPageGuideProvider {

	private static final String WHERE_DO_YOU_WANT_TO_GO_NOW = "What kind of task do you need to handle?";
	/**
	 * Holds the button of the most recently created panel; updateGuidePanel enables it only when
	 * the current list has a parent.
	 */
	private Button btnBack;

	@Override
	public Composite createGuidePanel(Composite parent, Object inputData, final IChangeSelectorInputData beanSelector) {
		Composite mypanel = new Composite(parent, SWT.NONE);
		mypanel.setLayout(new RowLayout(SWT.HORIZONTAL));
		
		btnBack = new Button(mypanel, SWT.PUSH);
		btnBack.setText("Back");
		ImageDescriptor imgBackDescr = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_BACK);
		btnBack.setImage(imgBackDescr.createImage());
		btnBack.addListener(SWT.Selection, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				// Only a list input has a parent to go back to; at the top list the click does
				// nothing.
				if (beanSelector.getInputData() != null && beanSelector.getInputData() instanceof AssistantList) {
					AssistantList al = ((AssistantList)beanSelector.getInputData()).getParent();
					if (al != null) {
						/**
						 * perform page change, provide upper-level input data
						 */
						beanSelector.changeSelectorInputData(al);
					}
				}
				
			}
		});
		Label description = new Label(mypanel, SWT.WRAP);
		// Tags the label with this provider so updateGuidePanel can pick it out among the panel's
		// children.
		description.setData(this);
		description.setText(WHERE_DO_YOU_WANT_TO_GO_NOW);
		
		updateGuidePanel(parent, mypanel, inputData, beanSelector);
		return mypanel;
	}

	@Override
	public Composite updateGuidePanel(Composite parent, Composite pluginChild, Object inputData, IChangeSelectorInputData beanSelector) {
		/* some common description assignment */
		Control[] children = pluginChild.getChildren();
		for (int i = 0; i < children.length; i++) {
			// Finds the description label by the data set in createGuidePanel, not by its
			// position.
			if (children[i] instanceof Label && children[i].getData() == this) {
				Label description = (Label)children[i];
				if (inputData != null && inputData instanceof AssistantList) {
					AssistantList list = (AssistantList)inputData;
					String descr = list.getDescription();
					
					// A list without its own description falls back to the default question; the
					// panel is packed again so the row layout fits the new text.
					description.setText(descr == null ? WHERE_DO_YOU_WANT_TO_GO_NOW : descr);
					pluginChild.pack();
				}
				else {
					description.setText(WHERE_DO_YOU_WANT_TO_GO_NOW);
				}
			}
		}
		
		if (btnBack != null) {
			if (inputData != null && inputData instanceof AssistantList) {
				AssistantList al = ((AssistantList)inputData).getParent();
				btnBack.setEnabled(al != null);
			}
			else {
				// Any input other than a list leaves nowhere to go back to.
				btnBack.setEnabled(false);
			}
		}
		
		return pluginChild;
	}

	

}
