/*
 * Shows the property's HTML text in a read-only, wrapping StyledText. HtmlStyledText turns the
 * markup into plain text plus style ranges. createControl renders the current text once.
 * bindValues then binds the widget to the model through HtmlStyleProperty, observed with a 250 ms
 * delay, so later model values are rendered again with their styling. Callers reach the widget
 * through getEditControl.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.databinding.PExProperties;
import com.lorridor.ui.HtmlStyledText;
import com.lorridor.utils.os.OSDetect;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetValueProperty;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * A editor for HTML strings used to nicely format the item name.
 */
public class HtmlLabelGraphicalEditor extends AbstractSWTPropertyEditor<Composite> {

	/**
	 * Extra pixels added to the text width hint: 12 on Windows, 10 elsewhere.
	 */
	private final int WIDTH_SYNC = OSDetect.isWindows() ? 12 : 10;
	StyledText styledText;
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public Object createControl(Composite parent) {
		// Spans three layout columns and grabs horizontal space.
		styledText = new StyledText(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP );
		GridDataFactory.fillDefaults()
			.grab(true,false)
			.span(3,1)
			.hint(getTextWidth()+WIDTH_SYNC, -1)
			.applyTo(styledText);
		
		enableTooltip(styledText);

		// Convert the HTML text to styled plain text.
		HtmlStyledText styledHelper = new HtmlStyledText(parent.getDisplay());
		styledHelper.setText(property.getText());
		styledText.setText(styledHelper.toPlainText());
		styledText.setStyleRanges(styledHelper.getStyleRanges());
		
		// Returns null; the widget is reached through getEditControl.
		return null;
	}

    
	
	/** {@inheritDoc} */
	public void bindValues(){
		super.bindValues();

		if (styledText != null) {
			// Widget changes reach the binding only after a 250 ms delay.
			IObservableValue target = new HtmlStyleProperty(styledText.getDisplay()).observeDelayed(250, styledText);
			IObservableValue model = PExProperties.value2(property.getSymbol()).observe(property.getCompOwner());
			Binding b = dataBindingContext.bindValue(target, model);
			createPropertyStatusDecoration(b);
		}		
	}


   	/** {@inheritDoc} */
	public Object getEditControl() {
		return styledText;
	}

	//---------------------------------------------------------------------------------
	
	private class HtmlStyleProperty extends WidgetValueProperty  {

		/**
		 * Each property instance keeps one HtmlStyledText, which is reused for every value set.
		 */
		HtmlStyledText styledHelper;
			
		public HtmlStyleProperty(Display display) {
			super();
			this.styledHelper = new HtmlStyledText(display);
		}
		
		/** {@inheritDoc} */
		protected void doSetValue(Object source, Object value) {
			// A null model value is rendered as an empty string.
			String textValue = (String)value;
			styledHelper.setText(textValue != null ? textValue : "");
			((StyledText)source).setText(styledHelper.toPlainText());
			((StyledText)source).setStyleRanges(styledHelper.getStyleRanges());			
		}

		/** {@inheritDoc} */
		public Object getValueType() {
			return String.class;
		}

		/** {@inheritDoc} */
		protected Object doGetValue(Object source) {
			// Returns the widget's plain text, so the value read back has no markup.
			return ((StyledText)source).getText();
		}	
		
	} // HtmlStyleProperty

	
} // HtmlLabelGraphicalEditor
