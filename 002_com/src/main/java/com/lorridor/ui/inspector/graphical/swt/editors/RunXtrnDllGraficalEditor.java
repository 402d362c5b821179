/*
 * Renders an inspector property as a single push button whose caption comes from the item or from
 * a default message. A click first copies the property's text into its extra value. With a
 * documentation link it then opens that link: web URLs as given, other paths resolved against the
 * user working directory or else the system directory. Without a link it opens a dialog hosting
 * the custom editor registered under the item's editor id. bindValues keeps the caption, status
 * decoration and enablement tied to the model once the control exists.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.RunXtrnDllItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.ItemValueConverterForReadingOnly;
import com.lorridor.ui.inspector.IPropertyTransformer;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.PropertyTransformers;
import com.lorridor.ui.inspector.views.geditors.CustomPropertyEditorExtension;
import com.lorridor.ui.inspector.views.geditors.GraphicalPropertyEditorDescr;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class RunXtrnDllGraficalEditor extends BaseEditBoxGraphicalEditor {

	private Button btnExternalAction;

	/**
	 * Entry point that takes the item explicitly; the field must be set before the control builder
	 * runs, because that code reads property for the caption and enablement.
	 */
	public Control createEditControl(Composite parent, final InspItem property) {
		this.property = property;
		return createEditControl(parent);
	}

	@Override
	protected Control createEditControl(Composite parent) {
		btnExternalAction = new Button(parent, SWT.PUSH);
		if (property instanceof RunXtrnDllItem) {
			btnExternalAction.setText(((RunXtrnDllItem) property).getUI_ActionCaption());
		} else {
			btnExternalAction.setText(Messages.RunXtrnDllGraficalEditor_Action);
		}

		// Initial state only; bindValues later binds enablement as well.
		btnExternalAction.setEnabled(property.isItemEnabled() && !property.isReadOnly());
		btnExternalAction.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Runs on every click, before and regardless of which branch below handles it.
				property.setExtraValue(property.getText());

				if (property instanceof RunXtrnDllItem) {
					// Check Documentation link
					String docLink = ((RunXtrnDllItem) property).getUI_DocumentationLink();
					if ( !UtilsText.isEmpty(docLink)) {
						// Web links (http:// or https://) are launched as they are
						if ( !docLink.startsWith("http://") && !docLink.startsWith("https://") ) {
							// It is file
							//	If it is relative (to work directory or base directory)
							docLink = UtilsFile.convertToOSPathFormat(docLink);
							// First check for user dir
							String baseDir = PEConfiguration.UserWorkingDirectory;

							// Only the user working directory is tested for the file; when it is
							// missing there, the system directory is used without a further check.
							if (!new File(baseDir, docLink).exists()) {
								// Then check for install dir
								baseDir = PEConfiguration.SystemDirectory;
							}

							// A separator is added only when the relative path lacks a leading
							// one, e.g. base /work and doc/help.pdf give /work/doc/help.pdf.
							if (!docLink.startsWith(File.separator)) {
								baseDir = baseDir.concat(File.separator);
							}
							docLink = baseDir + docLink;
						}

						// Hands the resolved path or URL to the program the operating system
						// associates with it.
						Program.launch(docLink);
						return;		// Do not need to serve the extra buttons
					}
				}

				// Custom editor
				Button btn = (Button) e.getSource();
				// Reached only without a documentation link; a non-empty editor id selects a
				// custom editor extension, and an id with no registered descriptor does nothing.
				String editorId = property.getEditorId();
				if (editorId != null && editorId.length() > 0) {
					GraphicalPropertyEditorDescr gPropertyEditor = CustomPropertyEditorExtension.getEditor(editorId);
					if (gPropertyEditor != null) {
						// The dialog opens only when the descriptor's required flag is false, but
						// the delegate is disposed in both cases.
						if ( ! gPropertyEditor.required) {
							IPropertyTransformer iPropTransformer = PropertyTransformers.getPropertyTransformer(property.getList());
							// The transformer is chosen by the property's list and turns the
							// single property into the view the dialog edits.
							IPropertyView iProp = iPropTransformer.transformOneProperty(Display.getCurrent(), property, 0);
							DialogWithCustomEditor dialog = new DialogWithCustomEditor(btn.getShell(), gPropertyEditor.delegate);
							dialog.setProperty(iProp);
							dialog.open();
						}
						gPropertyEditor.delegate.dispose();
					}
				}
			}
		});

		return btnExternalAction;
	}


	@Override
	public void bindValues() {
		super.bindValues();
		if (btnExternalAction != null) {
			// The button caption is bound to the value that CaptionValueConverter computes on the
			// property's owner, so caption changes there refresh the button.
			IObservableValue labelWidgetValue = WidgetProperties.text().observe(btnExternalAction);
			IObservableValue labelModelValue = PExProperties.value(property.getSymbol(), new CaptionValueConverter(), true).observe(
					property.getCompOwner());
			Binding binding = dataBindingContext.bindValue(labelWidgetValue, labelModelValue);
			createPropertyStatusDecoration(binding);
			bindEnablement(btnExternalAction, dataBindingContext);
		}
	}

	/**
	 * Supplies the caption for the binding; it tests the passed item's type, reads the caption
	 * from the editor's own property field, and otherwise returns the default action text.
	 */
	private class CaptionValueConverter extends ItemValueConverterForReadingOnly {
		public Object getItemValue(InspItem item) {
			if (item instanceof RunXtrnDllItem) {
				return ((RunXtrnDllItem) property).getUI_ActionCaption();
			} else {
				return Messages.RunXtrnDllGraficalEditor_Action;
			}
		}

		public Object getItemValueType() {
			return String.class;
		}
	} 
}
