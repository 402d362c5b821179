/*
 * Lets the user pick a shared component for an inherited link item and writes the chosen entry
 * into that item's text. The list shows existing component names, labels for new components, or
 * both, as selected by the offerFlags bit mask. create() sets a title-area message naming the
 * owning component and the item. The list's selection listener enables OK only while an entry is
 * selected, and buttonPressed copies the selected entry to the item on OK.
 */
package com.lorridor.ui.dialogs;

import com.lorridor.core.Comp;
import com.lorridor.core.PEApi;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.items.InheritedLinkItem;
import com.lorridor.ui.Messages;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog that is used to invoke/choose suitable shared component.
 */
public class SharedComponentDialog extends TitleAreaDialog {

    /**
     * Constant to be used in {@link #offerFlags} for suggesting new component.
     */
    public static final int OFFER_NEW = 0x01;

    /**
     * Constant to be used in {@link #offerFlags} for suggesting existing
     * component.
     */
    public static final int OFFER_EXISTING = 0x02;

    private static final int DEFAULT_DIALOG_WIDTH = 400;

    private static final int DEFAULT_DIALOG_HEIGHT = 100;

    /**
     * Supplies the list entries and receives the chosen text on OK.
     */
    private final InheritedLinkItem inheritedItem;

    private List list;

    /**
     * Bit mask of OFFER_NEW and OFFER_EXISTING; for example, 0x03 shows both kinds of entry, with
     * existing names listed first.
     */
    private final int offerFlags;

    public SharedComponentDialog(Shell shell, InheritedLinkItem inheritedItem,
            int offerFlags) {
        super(shell);
        this.inheritedItem = inheritedItem;
        this.offerFlags = offerFlags;
        setHelpAvailable(false);
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.dialogs.Dialog#create()
     */
    @Override
    public void create() {
        super.create();
        // The owner is cast to Comp and asserted non-null before its name is used in the message
        // below.
        Comp comp = (Comp) inheritedItem.getCompOwner();
        Assert.isNotNull(comp, "Null parent component not allowed"); //$NON-NLS-1$
        getShell().setText(Messages.SharedComponentDialog_DialogTitle);
        // {0} is replaced by the component name and {1} by the item name.
        setMessage(
                MessageFormat
                        .format(
                                "The component \"{0}\" uses another shared component for item \"{1}\". You can add new one just now or use existing one.", //$NON-NLS-1$
                                new Object[] { comp.getName(),
                                        inheritedItem.getItemName() }),
                IMessageProvider.INFORMATION);

        getShell().setImage(SharedPEImages.getPEImage("pe.gif")); //$NON-NLS-1$
    }

    protected void buttonPressed(int buttonId) {
        int index = list.getSelectionIndex();
        if (buttonId == Dialog.OK) {
            // OK with nothing selected does nothing, so the dialog stays open.
            if (index == -1)
                return;

            String selectedTemplate = list.getItem(index);
            // The chosen string is written as is, whether it is an existing component name or a
            // new-component label.
            inheritedItem.setText(selectedTemplate);
        }

        super.buttonPressed(buttonId);

    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.dialogs.TrayDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite dlgArea = new Composite(parent, SWT.NONE);
        dlgArea.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL | GridData.FILL_BOTH));
        setContextHelp(dlgArea);
        // set minimum size
        getShell().setMinimumSize(
                new Point(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT));

        GridLayout mainLayout = new GridLayout(2, false);
        dlgArea.setLayout(mainLayout);

        list = new List(dlgArea, SWT.BORDER | SWT.V_SCROLL);
        list.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL | GridData.FILL_BOTH));
        list.setFont(parent.getFont());
        list.addSelectionListener(new SelectionListener() {

            // A double-click or Enter only refreshes the OK button state; it does not close the
            // dialog.
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }

            public void widgetSelected(SelectionEvent e) {
                // enable the OK button only if a selection has been made
                getButton(Dialog.OK).setEnabled(list.getSelectionIndex() != -1);
            }
        });

        // Existing names are added before new-component labels, which fixes the order of the list.
        if ((OFFER_EXISTING & offerFlags) > 0)
            for (String s : inheritedItem.getPossibleComponentNames()) {
                list.add(s);
            }

        if ((OFFER_NEW & offerFlags) > 0)
            for (String s : inheritedItem.getNewComponentLabels(null)) {
                list.add(s);
            }

        // The first entry is preselected so OK works without a click; an empty list leaves nothing
        // selected, and OK is then ignored.
        if (list.getItemCount() > 0)
            list.setSelection(0);

        dlgArea.layout(true);
        return dlgArea;
    }

    /**
     * Uses the same "ComponentTemplateDlg" help context as the template dialog.
     */
    private void setContextHelp(Composite dlgArea) {
        // context sensitive help
        PlatformUI
                .getWorkbench()
                .getHelpSystem()
                .setHelp(getShell(),
                        PEApi.getHelpPluginPrefix()
                                + "ComponentTemplateDlg"); //$NON-NLS-1$

    }

}
