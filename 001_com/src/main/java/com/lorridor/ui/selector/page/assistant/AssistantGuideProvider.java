/*
 * Builds the guide strip above the assistant page: a Back button followed by a wrapping
 * description label. Back moves the selector's input to the parent of the current AssistantList,
 * and does nothing at the root, whose parent is null. The label is tagged by storing this provider
 * as its data. That lets updateGuidePanel find it among the panel's children and replace its text
 * with the current list's description or the default question.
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
    private final static String WHERE_DO_YOU_WANT_TO_GO_NOW =  "What kind of task do you need to handle?";

    public Composite createGuidePanel(Composite parent, Object inputData, final IChangeSelectorInputData beanSelector) {
        Composite mypanel = new Composite(parent, SWT.NONE);
        mypanel.setLayout(new RowLayout(SWT.HORIZONTAL));
        // create a button
        Button btnBack = new Button(mypanel, SWT.PUSH);
        btnBack.setText("Back"); //$NON-NLS-1$
        ImageDescriptor imgBackDescr = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_BACK);
        btnBack.setImage(imgBackDescr.createImage());
        //  and attach the listener
        btnBack.addListener(SWT.Selection, new Listener() {
          public void handleEvent(Event event) {
            // select from input data parent of this
              if (beanSelector.getInputData() != null
                  && beanSelector.getInputData() instanceof AssistantList)
              {
                  // For the top-level list, getParent is null, so pressing Back there leaves the
                  // input unchanged.
                  AssistantList al = ((AssistantList)beanSelector.getInputData()).getParent();
                  if (al != null)
                      beanSelector.changeSelectorInputData(al);
              }
          }
        });
        Label description = new Label(mypanel, SWT.WRAP);
        // This identity tag is what updateGuidePanel searches for. Without it, the description
        // would never be refreshed.
        description.setData(this);
        description.setText(WHERE_DO_YOU_WANT_TO_GO_NOW);
        // Fills the label from the initial input straight away rather than waiting for the first
        // update.
        updateGuidePanel(parent, mypanel, inputData, beanSelector);
        return mypanel;
    }

    public Composite updateGuidePanel(Composite parent, Composite pluginChild, Object inputData, IChangeSelectorInputData beanSelector)
    {
        Control[] children = pluginChild.getChildren();
        for(int i=0; i < children.length; i++)
        {
            // The match is by reference to this provider instance, so labels tagged by another
            // provider instance are ignored.
            if (children[i] instanceof Label
                &&  children[i].getData() == this)
            {
                //found tagged decription label
                Label description = (Label)children[i];
                if (inputData != null && inputData instanceof AssistantList)
                {
                    //redraw description
                    AssistantList list = (AssistantList)inputData;
                    String descr = list.getDescription();
                    // Only a null description falls back to the default question. An empty
                    // description is shown as empty text.
                    description.setText( descr == null ? WHERE_DO_YOU_WANT_TO_GO_NOW : descr);
                    // Repacks the panel so it resizes to the new text. The unsupported-input
                    // branch does not repack.
                    pluginChild.pack();
                } else {
                    ///not supported inputdata
                    description.setText(WHERE_DO_YOU_WANT_TO_GO_NOW);
                }
            }
        }

        return pluginChild;
    }


}
