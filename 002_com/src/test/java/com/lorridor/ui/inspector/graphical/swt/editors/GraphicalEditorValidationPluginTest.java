/*
 * Builds Inspector editors through SWTRenderer on a fresh shell and checks how they bind to items.
 * The tests cover range checks of typed real values, hex input stored as decimal, a radio group
 * following the model, and the font bindings of name labels. Each test runs on the display thread
 * inside the display's data-binding realm. It builds the item, makes it the single item its
 * component finds, creates the editor with createEditor, acts on it, then disposes the panel and
 * renderer. Values read inside the callback are copied into arrays or lists so they can be
 * asserted after syncExec returns.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lorridor.core.IComponent;
import com.lorridor.core.InspList;
import com.lorridor.core.defs.Types;
import com.lorridor.core.items.EnumItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.core.items.ListItem;
import com.lorridor.core.items.RealItem;
import com.lorridor.core.items.StringListItem;
import com.lorridor.core.types.TypeSpec;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jdom.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The graphical Inspector's editor of a typed value, as the renderer creates and binds it: a value
 * outside the property's range is rejected and the field shows the property's value again. Runs in
 * the workbench (the editors read the Inspector settings from the preferences).
 */
public class GraphicalEditorValidationPluginTest {
	/**
	 * Created before and disposed after each test on the display thread, because SWT widgets may
	 * only be touched from that thread.
	 */
	private Shell shell;

	@Before
	public void createShell() {
		Display.getDefault().syncExec(() -> shell = new Shell(Display.getDefault()));
	}

	@After
	public void disposeShell() {
		Display.getDefault().syncExec(() -> shell.dispose());
	}

	/** A real number property from 1 to 10 holding 5, the only item of its component. */
	private static RealItem frequency() {
		// Sets the range 1 to 10 inside an instance initializer of an anonymous subclass.
		final RealItem item = new RealItem() {
			{
				minValue = 1.0;
				maxValue = 10.0;
			}
		};
		item.setItemName("Frequency");
		item.setText("5", false);
		// The component's findBySymbol returns this item for any symbol, and every other call
		// returns null.
		IComponent component = (IComponent) Proxy.newProxyInstance(GraphicalEditorValidationPluginTest.class.getClassLoader(),
				new Class<?>[] { IComponent.class }, (proxy, method, args) -> "findBySymbol".equals(method.getName()) ? item : null);
		item.setList(new InspList(component));
		return item;
	}

	/** Makes the item the only item of its component. */
	private static void inComponent(final InspItem item) {
		IComponent component = (IComponent) Proxy.newProxyInstance(GraphicalEditorValidationPluginTest.class.getClassLoader(),
				new Class<?>[] { IComponent.class }, (proxy, method, args) -> "findBySymbol".equals(method.getName()) ? item : null);
		item.setList(new InspList(component));
	}

	/** Adds the status of each binding of a control's font: "OK" or the message. */
	private static void addFontBindingStatus(DataBindingContext context, List<String> statuses) {
		// Only bindings whose target value type is Font are counted, which picks the font bindings
		// out of all the editor's bindings. Each one adds "OK" or its validation message.
		for (Object binding : context.getBindings()) {
			Object target = ((Binding) binding).getTarget();
			if (target instanceof IObservableValue && ((IObservableValue<?>) target).getValueType() == Font.class) {
				IStatus status = ((Binding) binding).getValidationStatus().getValue();
				statuses.add(status.isOK() ? "OK" : status.getMessage());
			}
		}
	}

	private static void type(Text text, String value) {
		text.setText(value);
		// Firing DefaultSelection, as pressing Enter in a text field does, makes the editor take
		// the typed text.
		text.notifyListeners(SWT.DefaultSelection, new Event());
	}

	@Test
	public void typedRealValueIsCheckedAgainstTheRange() {
		// Data binding needs a default realm, so the editor is built inside the display's realm on
		// the display thread.
		Display.getDefault().syncExec(() -> Realm.runWithDefault(DisplayRealm.getRealm(shell.getDisplay()), () -> {
			SWTRenderer renderer = new SWTRenderer();
			Composite panel = new Composite(shell, SWT.NONE);
			panel.setLayout(SWTRenderer.createDefaultLayout());
			RealItem frequency = frequency();
			StringGraphicalEditor editor = (StringGraphicalEditor) renderer.createEditor(panel, frequency, null, null, null);
			Text text = (Text) editor.getEditControl();
			assertEquals("5", text.getText());

			// 12.5 lies above the maximum of 10, so the item keeps 5 and the field shows 5 again.
			type(text, "12.5");
			assertEquals("5", text.getText());
			assertEquals("5", frequency.getText());

			// 7.5 lies within 1 to 10, so it reaches the item and the field keeps it.
			type(text, "7.5");
			assertEquals("7.5", frequency.getText());
			assertEquals("7.5", text.getText());
			panel.dispose();
			renderer.dispose();
		}));
	}

	@Test
	public void typedHexValueKeepsItsDigits() {
		// Carries the item's text out of the lambda, which can capture only effectively final
		// locals; the check runs after syncExec returns.
		String[] stored = new String[1];
		Display.getDefault().syncExec(() -> Realm.runWithDefault(DisplayRealm.getRealm(shell.getDisplay()), () -> {
			SWTRenderer renderer = new SWTRenderer();
			Composite panel = new Composite(shell, SWT.NONE);
			panel.setLayout(SWTRenderer.createDefaultLayout());
			// The item takes the decimal text the editor sends, as the engine does.
			IntegerItem address = new IntegerItem() {
				@Override
				public void setText(String itemText) {
					setText(itemText, false);
				}
			};
			address.setItemName("Address");
			address.setText("5", false);
			inComponent(address);
			RadixGraphicalEditor editor = (RadixGraphicalEditor) renderer.createEditor(panel, address, null, null, null);

			// 0x10b is 256 + 11 = 267, so the item receives the decimal text "267".
			type((Text) editor.getEditControl(), "0x10b");
			stored[0] = address.getText();
			panel.dispose();
			renderer.dispose();
		}));
		assertEquals("267", stored[0]);
	}

	@Test
	public void lastRadioIsSelectedWhenTheModelTakesIt() {
		// One entry per radio, filled on the display thread and checked after syncExec.
		boolean[] selected = new boolean[3];
		Display.getDefault().syncExec(() -> Realm.runWithDefault(DisplayRealm.getRealm(shell.getDisplay()), () -> {
			SWTRenderer renderer = new SWTRenderer();
			Composite panel = new Composite(shell, SWT.NONE);
			panel.setLayout(SWTRenderer.createDefaultLayout());
			EnumItem speed = new EnumItem() {
				{
					uiEnumStyle = Types.EnumItemStyle.RADIO;
				}
			};
			speed.setItemName("Speed");
			speed.setTypeSpec(new TypeSpec(Arrays.asList("Slow", "Normal", "Fast")));
			inComponent(speed);
			speed.setText("Slow");
			RadioGraphicalEditor editor = (RadioGraphicalEditor) renderer.createEditor(panel, speed, null, null, null);

			// The model changes after the editor exists, and updateTargets pushes the new value to
			// the radios, so the check sees the model's change rather than the first selection.
			speed.setText("Fast");
			editor.dataBindingContext.updateTargets();
			for (int i = 0; i < selected.length; i++)
				selected[i] = editor.radios.get(i).getSelection();
			panel.dispose();
			renderer.dispose();
		}));
		// Only the third radio, Fast, is selected, and Slow, set before the editor was built, is
		// cleared.
		assertArrayEquals(new boolean[] { false, false, true }, selected);
	}

	@Test
	public void radioNameLabelShowsNoBindingError() {
		List<String> labelStatus = new ArrayList<String>();
		Display.getDefault().syncExec(() -> Realm.runWithDefault(DisplayRealm.getRealm(shell.getDisplay()), () -> {
			SWTRenderer renderer = new SWTRenderer();
			Composite panel = new Composite(shell, SWT.NONE);
			panel.setLayout(SWTRenderer.createDefaultLayout());
			EnumItem speed = new EnumItem() {
				{
					uiEnumStyle = Types.EnumItemStyle.RADIO;
				}
			};
			speed.setItemName("Speed");
			speed.setTypeSpec(new TypeSpec(Arrays.asList("Slow", "Normal", "Fast")));
			inComponent(speed);
			speed.setText("Normal");
			RadioGraphicalEditor editor = (RadioGraphicalEditor) renderer.createEditor(panel, speed, null, null, null);

			speed.setText("Fast");
			editor.dataBindingContext.updateTargets();
			addFontBindingStatus(editor.dataBindingContext, labelStatus);
			panel.dispose();
			renderer.dispose();
		}));
		// "[OK]" means exactly one font binding was found and its validation passed.
		assertEquals("[OK]", labelStatus.toString());
	}

	@Test
	public void listNameLabelShowsNoBindingError() {
		List<String> labelStatus = new ArrayList<String>();
		Display.getDefault().syncExec(() -> Realm.runWithDefault(DisplayRealm.getRealm(shell.getDisplay()), () -> {
			SWTRenderer renderer = new SWTRenderer();
			Composite panel = new Composite(shell, SWT.NONE);
			panel.setLayout(SWTRenderer.createDefaultLayout());
			ListItem channels = new ListItem();
			Element definition = new Element("ListItem");
			definition.addContent(new Element("ItemsName").setText("Channel"));
			definition.addContent(new Element("ItemsSymb").setText("Ch"));
			// loadItem reads the entry name Channel and the entry symbol Ch from the element.
			channels.loadItem(definition, 0);
			channels.setItemName("Channels");
			inComponent(channels);
			// A list item is rendered as a MasterDetailEditor.
			MasterDetailEditor editor = (MasterDetailEditor) renderer.createEditor(panel, channels, null, null, null);

			editor.dataBindingContext.updateTargets();
			addFontBindingStatus(editor.dataBindingContext, labelStatus);
			panel.dispose();
			renderer.dispose();
		}));
		assertEquals("[OK]", labelStatus.toString());
	}

	@Test
	public void stringListButtonShowsNoBindingError() {
		List<String> labelStatus = new ArrayList<String>();
		Display.getDefault().syncExec(() -> Realm.runWithDefault(DisplayRealm.getRealm(shell.getDisplay()), () -> {
			SWTRenderer renderer = new SWTRenderer();
			Composite panel = new Composite(shell, SWT.NONE);
			panel.setLayout(SWTRenderer.createDefaultLayout());
			StringListItem lines = new StringListItem();
			lines.setItemName("Lines");
			inComponent(lines);
			StringListGraphicalEditor editor = (StringListGraphicalEditor) renderer.createEditor(panel, lines, null, null, null);

			// The line is set after the editor exists, so updateTargets has new content to push to
			// the editor's controls.
			lines.setText("first");
			editor.dataBindingContext.updateTargets();
			addFontBindingStatus(editor.dataBindingContext, labelStatus);
			panel.dispose();
			renderer.dispose();
		}));
		// The string list editor must also hold exactly one font binding, and that binding must
		// pass validation.
		assertEquals("[OK]", labelStatus.toString());
	}
}
