/*
 * Checks how a PropertyView validates typed text against the integer, real and string constraints
 * set on it, and how IPropertyView.ElementsTraverseHelper walks a tree of views. Each view is
 * built by one helper that sets its type before any constraint is added. The traversal test builds
 * a small tree with one hidden branch and records every row the helper visits.
 */
package com.lorridor.ui.inspector.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraint;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraintNumber;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraintRealNumber;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraintString;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The Inspector's check of a typed value against the constraints the transformer gives a row, and
 * its walk over the rows.
 */
public class PropertyViewTest {

	/**
	 * The view has no parent (null) and a new PropertyTransformer. The type is set here because
	 * checkConstraints parses the text according to the view's type.
	 */
	private static PropertyView view(int type) {
		PropertyView view = new PropertyView(null, new PropertyTransformer());
		view.setPropertyViewType(type);
		return view;
	}

	@Test
	public void typedValueMustMeetTheConstraints() {
		PropertyView integer = view(IPropertyView.PROPERTY_INT);
		PropertyConstraintNumber range = new PropertyConstraintNumber();
		range.setMinValue(0);
		range.setMaxValue(255);
		integer.setConstraints(new PropertyConstraint[] { range });
		// Both ends of 0..255 are inclusive. "0x10" is read as hexadecimal 16 and accepted, while
		// 256 and -1 fall outside the range, and text that is not a number fails.
		assertTrue(integer.checkConstraints("255"));
		assertTrue(integer.checkConstraints("0x10"));
		assertFalse(integer.checkConstraints("256"));
		assertFalse(integer.checkConstraints("-1"));
		assertFalse(integer.checkConstraints("abc"));

		PropertyView real = view(IPropertyView.PROPERTY_REAL);
		PropertyConstraintRealNumber realRange = new PropertyConstraintRealNumber();
		realRange.setMinValue(0.5);
		realRange.setMaxValue(1.5);
		real.setConstraints(new PropertyConstraint[] { realRange });
		// 1.25 lies within 0.5..1.5 and 1.75 lies above it.
		assertTrue(real.checkConstraints("1.25"));
		assertFalse(real.checkConstraints("1.75"));

		PropertyView text = view(IPropertyView.PROPERTY_STRING);
		PropertyConstraintString length = new PropertyConstraintString();
		length.setMinLength(1);
		length.setMaxLength(3);
		text.setConstraints(new PropertyConstraint[] { length });
		assertTrue(text.checkConstraints("abc"));
		// The empty string is shorter than the minimum length of 1, and "abcd" is longer than the
		// maximum of 3.
		assertFalse(text.checkConstraints(""));
		assertFalse(text.checkConstraints("abcd"));
		// without a maximum any length passes
		length.setMaxLength(-1);
		assertTrue(text.checkConstraints("a much longer text"));
	}

	@Test
	public void traversalSkipsHiddenSubtrees() {
		// The tree is group -> {child, hidden} and hidden -> {underHidden}. The hidden row and
		// everything under it must never be reported.
		PropertyView group = view(IPropertyView.PROPERTY_NON_EDITABLE);
		PropertyView child = view(IPropertyView.PROPERTY_STRING);
		PropertyView hidden = view(IPropertyView.PROPERTY_EXPANDED_AND_HIDDEN);
		PropertyView underHidden = view(IPropertyView.PROPERTY_INT);
		group.addChildren(new IPropertyView[] { child, hidden });
		hidden.addChildren(new IPropertyView[] { underHidden });

		final List<IPropertyView> visited = new ArrayList<IPropertyView>();
		IPropertyView.ElementsTraverseHelper helper = new IPropertyView.ElementsTraverseHelper(
				new IPropertyView.IElementsTraverseAction() {
					public void processProperty(IPropertyView property) {
						visited.add(property);
					}
				});
		// With true the helper visits group and then child, in that order, and skips both the
		// hidden row and underHidden. With false only one row is visited, so the flag decides
		// whether the walk goes into children at all.
		helper.traverseAllProperties(new Object[] { group }, true);
		assertEquals(2, visited.size());
		assertEquals(group, visited.get(0));
		assertEquals(child, visited.get(1));

		visited.clear();
		helper.traverseAllProperties(new Object[] { group }, false);
		assertEquals(1, visited.size());
	}
}
