/*
 * Checks that InspList.addItem with a parent attaches the child to a parent that has no children
 * yet.
 */
package com.lorridor.core;

import static org.junit.Assert.assertSame;

import com.lorridor.core.items.CustomItem;
import com.lorridor.core.items.InspItem;

import org.junit.Test;

/** The inspector's item list: items added under a parent. */
public class InspListTest {

    @Test
    public void childOfItemWithoutChildrenIsKept() {
        InspList list = new InspList(null);
        InspItem parent = new CustomItem();
        InspItem child = new CustomItem();
        list.addItem(parent);
        list.addItem(child, parent);
        // The child must come back as the parent's first child, not be dropped.
        assertSame(child, parent.getChildren().get(0));
    }
}
