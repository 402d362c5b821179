/*
 * Shows a read-only message explaining why a component's editing UI is hidden, and replaces itself
 * once the component becomes editable. setInput and beanChanged both read the component's hide
 * reason. A non-null reason is written into the message text, while a null reason with the
 * component ready to edit makes the inspector reload its custom pages on the display thread. The
 * page registers itself as a bean listener on its input and unregisters in dispose, and getStatus
 * reports an error while a hide reason exists.
 */
package com.lorridor.ui.inspector.ui.internal.pages;

import com.lorridor.core.Bean;
import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.IComponentInspector;
import com.lorridor.ui.inspector.ui.AbstractInspectorCustomPage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

public class InvalidUILicensePage extends AbstractInspectorCustomPage
        implements ICustomPageNoLicense, IPEBeanEventsListener {

    Text messageText;

    /**
     * Set once a hide reason has been shown; after that beanChanged stops rewriting the text,
     * though setInput still overwrites it on each call.
     */
    boolean messageTextUpdated = false;

    Comp input;

    IComponentInspector inspector;

	@Override
	public String getName() {
		return "Problem";
	}

	@Override
	public Control createControl(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(panel);
		messageText = new Text(panel, SWT.WRAP | SWT.READ_ONLY);
		messageText.setText("The component is not fully initialized yet."); //$NON-NLS-1$
		GridDataFactory.swtDefaults().indent(4, 4).applyTo(messageText);
		return panel;
	}

	@Override
	public boolean showFor(IComponent input) {
		return true;
	}

	@Override
	public void setInput(IComponent input) {
        // The listener is added only when a different component arrives, so repeated setInput
        // calls with the same one do not register it twice; the cast requires a Comp.
        if (this.input != input) {
            this.input = (Comp) input;
            this.input.addListener(this);
        }

        String reason = this.input.getReasonToHideCompomponentUI();
        if (reason != null) {
			// messageText exists only after createControl, so that must run before setInput.
			messageText.setText(reason);
			messageText.getParent().pack(true);
            messageTextUpdated = true;
        } else if (this.input.isReadyToEdit()) {
            resetInspectorView();
        }
    }

    private void resetInspectorView() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                inspector.reloadCustomPages();
            }
        };
        // Posted rather than run inline, so the reload happens later on the display thread;
        // inspector must have been set through setInspectorView by then.
        Display.getDefault().asyncExec(run);
    }

	@Override
	public IStatus getStatus() {
        if (input != null && input.getReasonToHideCompomponentUI() != null) {
			return new Status(Status.ERROR,
					"com.elnerix.lorridor.ui.inspector", "Problem", null); //$NON-NLS-1$
		} else {
			return Status.OK_STATUS;
		}
	}

	@Override
	public void dispose() {
		if (input != null) {
			input.removeListener(this);
		}
	}

    public void beanChanged(Bean component, int changeType) {
        // Change type 3 causes no update; other changes re-check the hide reason, which needs
        // input to be set because it is read without a null check.
        if (changeType == 3) {
            return;
        }

        String reason = input.getReasonToHideCompomponentUI();
        if (reason == null) {
            if (input.isReadyToEdit()) {
                resetInspectorView();
            }
        } else if (!messageTextUpdated) {
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    messageTextUpdated = true;
                    messageText.setText(reason);
                    messageText.getParent().pack(true);
                }
            });
        }
    }

    @Override
    public void setInspectorView(IComponentInspector inspector) {
        this.inspector = inspector;
    }

    @Override
    public boolean focusProperty(InspItem property) {
        return false;
    }

    @Override
    public void setFocus() {
        if (messageText != null) {
            messageText.setFocus();
        }
    }
}
