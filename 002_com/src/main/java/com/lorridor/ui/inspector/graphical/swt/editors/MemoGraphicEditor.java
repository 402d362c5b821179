/*
 * Edits a string-list property as a scrolling multi-line text box that is several lines tall, with
 * the property's label stacked above it in its own composite. createEditControl builds the
 * widgets, fills the text with the list joined one entry per line and records that text as the
 * saved value, and bindValues then links the text to the model two-way through the string-list
 * converter. Tab keys leave the box instead of being typed into it.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.items.StringListItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.StringListItemConverter;
import com.lorridor.utils.UtilsText;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class MemoGraphicEditor extends BaseEditBoxGraphicalEditor {

	private Text text;
	/**
	 * Visible line count used when the property is not a StringListItem.
	 */
	final static int NUMBER_OF_LINES = 6;

	@Override
	protected Control createEditControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// The name label is placed inside this composite, above the text, instead of in the
		// parent's label column, which is why showNoLabel returns true.
		itemNameLabel = createPropertyLabel(composite);
		enableTooltip(itemNameLabel);
		composite.setLayoutData(new GridData(-1, -1));

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		composite.setLayout(gridLayout);

		text = new Text(composite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		if (parent.getLayoutData() instanceof GridData) {
			// Stretches the parent's existing grid data to fill both directions so the tall text
			// box has room.
			GridDataFactory.createFrom((GridData) parent.getLayoutData()).align(SWT.FILL, SWT.FILL).applyTo(parent);
		}
		int visibleLines = NUMBER_OF_LINES;
		if (property instanceof StringListItem) { 
			visibleLines = ((StringListItem) property).getUI_NumDisplayedLinesInMemo();
		}
		// Height hint is line height times visible lines; a 15 px line and the default 6 lines
		// give 90 px.
		GridDataFactory.fillDefaults().grab(true, false).indent(0, 0).hint(SWT.DEFAULT, text.getLineHeight() * visibleLines)
				.applyTo(text);
		// The negative indent moves the composite 5 px to the left.
		GridDataFactory.fillDefaults().grab(true, false).indent(-5, 0).hint(SWT.DEFAULT, SWT.DEFAULT).applyTo(composite);

		// Each entry is followed by the platform line end, so the initial text ends with a line
		// break and a null array gives empty text.
		String[] strings = (String[]) property.getExtraValue(0);
		StringBuffer str = new StringBuffer();
		if (strings != null) {
			for (String s : strings) {
				str.append(s).append(UtilsText.platformEOL);
			}
		}

		// let tab keys move focus out of the multi-line text
		text.addTraverseListener(new TraverseListener() {
			
			@Override
			public void keyTraversed(TraverseEvent e) {
				if(e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS){
					e.doit = true;
				}
			}
		});
		text.setText(str.toString());

		text.setEditable(!property.isReadOnly());
		text.setEnabled(property.isItemEnabled()); 
		enableMouseWheelScroll(text);
		addPreviousValueSupport(text);
		// Holds the text the control started with, matching exactly what setText received.
		savedValue = str.toString();
		return text;

	}

	public void bindValues() {
		super.bindValues();
		if (text != null) {
			// Model updates wait for 750 ms with no Modify events, so typing is not written back
			// on every keystroke.
			IObservableValue labelWidgetValue = WidgetProperties.text(SWT.Modify).observeDelayed(750, text);
			IObservableValue labelModelValue = PExProperties
					.value(property.getSymbol(), new StringListItemConverter(), true).observe(property.getCompOwner());
			Binding binding = dataBindingContext.bindValue(labelWidgetValue, labelModelValue);
			createPropertyStatusDecoration(binding);
			// Enablement is bound as well, so the box follows later changes to the item's enabled
			// state and not only the value set at creation.
			bindEnablement(text, dataBindingContext);
		}
	}

	@Override
	protected boolean showNoLabel() {
		// Suppresses the separate label column because the label is already drawn inside the
		// composite.
		return true;
	}
}
