/*
 * Shows a modal dialog that asks for a template name, author and description, then writes the
 * given component's settings as a user-global template file. performSaveSettings drives the whole
 * flow: it creates the dialog, hands it the component through setComponent before open(), waits
 * for the dialog to close, and reads back the values that buttonPressed copied out of the text
 * fields. On OK it resolves the template file path, asks before overwriting an existing file,
 * saves through the bean loader and reports the new template entry to the bean manager.
 * performDeleteTemplate resolves the same path from a name and CPU flag, then confirms and removes
 * the file.
 */
package com.lorridor.ui.dialogs;

import com.lorridor.core.BeanLoader;
import com.lorridor.core.BeanManager;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.PEApi;
import com.lorridor.core.SharedPEImages;
import com.lorridor.ui.Messages;
import com.lorridor.utils.UtilsText;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Simple dialog for saving current bean settings as global user template.
 */
public class SaveGlobalTemplateDialog extends TrayDialog {

    private static final int DEFAULT_DIALOG_WIDTH = 400;

    private static final int DEFAULT_DIALOG_HEIGHT = 100;

    private Comp comp;

    private Text textTemplateName;

    private Text textTemplateDescription;

    private Text textTemplateAuthor;

    private String templateName;

    private String templateAuthor;

    private String templateDescription;

    /**
     * Set by the name field's modify listener from UtilsText.isIdentifier. It starts true, and the
     * listener is attached only after the initial name is filled in, so the name is checked only
     * once the user edits it.
     */
    protected boolean valid = true;

    
    
    public String getTemplateName() {
        return templateName;
    }

    
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    
    public String getTemplateAuthor() {
        return templateAuthor;
    }

    
    public void setTemplateAuthor(String templateAuthor) {
        this.templateAuthor = templateAuthor;
    }

    
    public String getTemplateDescription() {
        return templateDescription;
    }

    
    public void setTemplateDescription(String templateDescription) {
        this.templateDescription = templateDescription;
    }

    
    public SaveGlobalTemplateDialog(Shell shell) {
        super(shell);
        setHelpAvailable(true);
        // Blocking open means open() returns only after the dialog has closed, so
        // performSaveSettings can read the getters right after it.
        setBlockOnOpen(true);
    }

    protected boolean isResizable() {
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.dialogs.Dialog#create()
     */
    @Override
    public void create() {
        super.create();
        getShell().setText(Messages.SaveGlobalTemplateDialog_DialogTitle);
        getShell().setImage(SharedPEImages.getPEImage("pe.gif")); //$NON-NLS-1$
    }

    protected void buttonPressed(int buttonId) {
        // Any button, Cancel included, is ignored while valid is false.
        if (!valid)
            return;

        // store values
        templateName = textTemplateName.getText();
        // The values are copied before super.buttonPressed, which closes the dialog for OK and
        // Cancel and disposes the Text widgets; after that the getters are the only source of the
        // entered text.
        templateAuthor = textTemplateAuthor.getText();
        templateDescription = textTemplateDescription.getText();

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
        getShell().setMinimumSize(new Point(DEFAULT_DIALOG_WIDTH,
                DEFAULT_DIALOG_HEIGHT));

        // Two columns, so each row holds a label followed by its text field, giving three rows.
        GridLayout mainLayout = new GridLayout(2, false);
        dlgArea.setLayout(mainLayout);

        Label labelTemplateName = new Label(dlgArea, SWT.NONE);
        labelTemplateName
                .setText(Messages.SaveGlobalTemplateDialog_LabelTemplateName);
        textTemplateName = new Text(dlgArea, SWT.BORDER);
        // comp must already be set through setComponent, because the dialog area is built during
        // open() and reads its name here.
        textTemplateName.setText(comp.getName());
        // Fills the second column horizontally; the author and description fields below use the
        // same layout data object.
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        textTemplateName.setLayoutData(gridData);
        textTemplateName
                .setToolTipText(Messages.SaveGlobalTemplateDialog_TemplateNameIdentifierToolTip);
        textTemplateName.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent e) {
                // Runs on every edit, so the OK button tracks the name field as the user types. No
                // event fires during creation because the name is set before the listener is
                // added, and by the time the user edits, the OK button exists.
                valid = UtilsText.isIdentifier(textTemplateName.getText());
                getButton(Dialog.OK).setEnabled(valid);
            }

        });

        Label labelTemplateAuthor = new Label(dlgArea, SWT.NONE);
        labelTemplateAuthor
                .setText(Messages.SaveGlobalTemplateDialog_LabelTemplateAuthor);
        textTemplateAuthor = new Text(dlgArea, SWT.BORDER);
        textTemplateAuthor.setLayoutData(gridData);

        Label labelTemplateDescription = new Label(dlgArea, SWT.NONE);
        labelTemplateDescription
                .setText(Messages.SaveGlobalTemplateDialog_LabelTemplateDescription);
        textTemplateDescription = new Text(dlgArea, SWT.BORDER);
        textTemplateDescription.setLayoutData(gridData);

        // The description is prefilled from the cached header for the component's type; with no
        // cached header the field stays empty.
        IBaseBeanHeader header = BeanManager.getDefault().findCachedHeader(
                comp.getType());
        if (header != null)
            textTemplateDescription.setText(header.getDescription());

        dlgArea.layout(true);
        return dlgArea;
    }

    /**
     * Binds the dialog shell to the "ComponentTemplateDlg" help context, using the plugin prefix
     * from PEApi.
     */
    private void setContextHelp(Composite dlgArea) {
        // context sensitive help
        PlatformUI
                .getWorkbench()
                .getHelpSystem()
                .setHelp(
                        getShell(),
                        PEApi.getHelpPluginPrefix()
                                + "ComponentTemplateDlg"); //$NON-NLS-1$		
    }

    public void setComponent(Comp comp) {
        this.comp = comp;
    }

    /**
     * Routine displays "save settings" dialog
     * 
     * @param comp
     *            Component to be stored as a template
     */
    public static void performSaveSettings(Comp comp, Shell shell) {
        SaveGlobalTemplateDialog dialog = new SaveGlobalTemplateDialog(shell);
        dialog.setComponent(comp);

        int dlgResult = dialog.open();
        // The getters are read before the result check; after Cancel the values are simply
        // discarded by the return below.
        String templateName = dialog.getTemplateName();
        String templateDescription = dialog.getTemplateDescription();
        String templateAuthor = dialog.getTemplateAuthor();
        if (dlgResult != Dialog.OK)
            return;

        try {
            // The path depends on both the name and whether the component is a CPU, so
            // performDeleteTemplate must be given the same pair to find this file.
            String templateFileName = BeanLoader
                    .getFullPathUserGlobalTemplate(templateName, comp instanceof CPU);
            File f = new File(templateFileName);
            // If the file already exists and the user declines the overwrite, the method returns
            // without writing or registering anything.
            if (f.exists()) {
                // if file exists, ask whether to overwrite it
                if (!MessageDialog
                        .openConfirm(
                                shell,
                                Messages.SaveGlobalTemplateDialog_OverwriteTemplateDialogTitle,
                                Messages.SaveGlobalTemplateDialog_OverwriteTemplateConfirmation))
                    return;
            }
            // Saves with the author and description from the dialog, a fixed version string "1.00"
            // and null as the last argument.
            BeanManager.getBeanLoader().saveTemplate(comp, templateFileName,
                    templateAuthor, "1.00", templateDescription, null); //$NON-NLS-1$
            // Reached only when the save threw no IOException; it passes the new name to the bean
            // manager as a template entry.
            BeanManager.getDefault().objectCreated(templateName, BeanManager.ENTRY_TYPE_TEMPLATE);

        }
        catch (IOException e) {
            // Errors from path resolution or saving are shown with the exception's localized
            // message appended, and no entry is reported.
            MessageDialog
                    .openError(
                            shell,
                            Messages.SaveGlobalTemplateDialog_ErrorSaveTemplateTitle,
                            Messages.SaveGlobalTemplateDialog_ErrorSaveTemplateMessage
                                    + e.getLocalizedMessage());
            return;
        }
    }

    /**
     * Deletes given template if permitted
     * 
     * @return true when the template file has been deleted
     */
    public static boolean performDeleteTemplate(String templateName, boolean cpuTemplate, Shell shell) {
        String templateFileName = BeanLoader
                .getFullPathUserGlobalTemplate(templateName, cpuTemplate);
        File f = new File(templateFileName);
        // A missing file produces an error naming its absolute path and returns false without
        // asking for confirmation.
        if (!f.exists()) {
            MessageDialog
                    .openError(
                            shell,
                            Messages.SaveGlobalTemplateDialog_ErrorDeleteTemplateDialogTitle,
                            MessageFormat
                                    .format(
                                            Messages.SaveGlobalTemplateDialog_FileNotFound,
                                            f.getAbsoluteFile()));
            return false;
        }
        // Declining the confirmation returns false and leaves the file in place.
        if (!MessageDialog
                .openConfirm(
                        shell,
                        Messages.SaveGlobalTemplateDialog_DeleteTemplateDialogTitle,
                        MessageFormat
                                .format(
                                        Messages.SaveGlobalTemplateDialog_DeleteTemplateConfirmation,
                                        templateName)))
            return false;

        // Returns File.delete's result, so false also covers a delete that the file system
        // refused.
        return f.delete();

    }

}
