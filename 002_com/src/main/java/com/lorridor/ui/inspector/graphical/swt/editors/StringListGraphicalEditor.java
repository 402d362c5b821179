/*
 * Shows a property that holds a list of strings as a label with the line count, plus a "..."
 * button that opens a multi-line edit dialog. The dialog text is split at the platform line
 * separator and stored as the property's extra value. bindValues then keeps the label's count in
 * step with that extra value through a read-only converter. createEditControl must run first,
 * because bindValues skips all binding when the button does not exist.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.DefaultItemValueConverter;
import com.lorridor.databinding.util.ItemValueConverterForReadingOnly;
import com.lorridor.ui.inspector.views.editors.StringsEditor;
import com.lorridor.utils.UtilsText;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class StringListGraphicalEditor extends BaseEditBoxGraphicalEditor{
	Label label;
	Button btnExternalAction;
	
	@Override
	protected Control createEditControl(Composite parent) {
		// A two-column grid with no margins or spacing places the label and button flush side by
		// side.
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginWidth = 0;
		composite.setLayout(gridLayout);
		GridDataFactory.swtDefaults()
			.grab(true, false)
			.hint(getTextWidth() + 12, -1)
			.applyTo(composite);
		label = new Label(composite, SWT.NONE);
		label.setEnabled(property.isItemEnabled());
		GridDataFactory.fillDefaults()
			.grab(true, false)
			.applyTo(label);
		btnExternalAction = new Button(composite, SWT.PUSH);
		btnExternalAction.setText("..."); //$NON-NLS-1$
		GridDataFactory.swtDefaults()
			.hint(SWT.DEFAULT, BUTTON_SIZE)
			.applyTo(btnExternalAction);
		btnExternalAction.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// valueChange is overridden so that the dialog's edits are written back to the
				// property.
				StringsEditor se = new StringsEditor(btnExternalAction.getShell()){
					@Override
					protected void valueChange(String text) {
						UtilsText.isEmpty(text);
						// Empty text is stored as an empty array, because splitting "" would give
						// one empty line; "a" and "b" on two lines become ["a","b"].
						if("".equals(text)){
							property.setExtraValue(new String[]{});
						}
						else{
							final String[] strings = text.split(UtilsText.platformEOL);
							property.setExtraValue(strings);
						}
					}
				};
				// The extra value at index 0 holds the lines; null is treated as no lines, so the
				// dialog opens empty.
				String[] value = (String[])property.getExtraValue(0);
				if(value == null) value = new String[0];
				se.editDialog(btnExternalAction, value);
			}
		});
		enableTooltip(btnExternalAction);
		enableTooltip(label);
		return composite;
	}

	@Override
	public void bindValues() {
		super.bindValues();
		
		if(btnExternalAction != null)
		{
			// Binding the button font to the property value gives the status decoration a binding
			// to report on; nothing is copied either way, as a string is no font.
			IObservableValue labelWidgetValue = WidgetProperties.font().observe(btnExternalAction);
			IObservableValue labelModelValue = 
					PExProperties.value(property.getSymbol(), new DefaultItemValueConverter(), true)
					.observe(property.getCompOwner());
			Binding binding = dataBindingContext.bindValue(labelWidgetValue, labelModelValue,
					new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
			createPropertyStatusDecoration(binding);
			bindEnablement(btnExternalAction,dataBindingContext);
			
			//number of lines is shown inside the label
			IObservableValue nbLines = WidgetProperties.text().observe(label);
			IObservableValue valueModel = 
					PExProperties.value(property.getSymbol(),
							new ItemValueConverterForReadingOnly(){
								@Override
								public Object getItemValueType() {
									return String.class;
								}
								
								@Override
								public Object getItemValue(InspItem item) {
									// Builds the label text from the array length: three strings
									// give "3 line(s)", null gives "0 line(s)".
									String[] value = (String[])item.getExtraValue(0);
									if(value == null) value = new String[0];
									return value.length + " line(s)";
								}
			}, 
			true).observe(property.getCompOwner());
			dataBindingContext.bindValue(nbLines, valueModel);			
		}
	}
	
}
