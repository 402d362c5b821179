/*
 * Clones a requirement holder and destroys the clone. The source must keep its owner requirement,
 * and once a second owner asks for "2" against the first owner's "1", the source has no single
 * required value and returns null.
 */
package com.lorridor.core.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** How a copy of the required value information stands beside its source. */
public class TRequiredValueInfoTest {

    @Test
    public void destroyingACloneLeavesTheSourceRequirements() {
        TRequiredValueInfo source = new TRequiredValueInfo();
        source.addOwnerRequirement(1, null, "1", "reason", false);
        TRequiredValueInfo copy = (TRequiredValueInfo) source._clone();
        copy.Destroy();
        assertTrue(source.containsAnyRequirement());
        source.addOwnerRequirement(2, null, "2", "reason", false);
        assertEquals(null, source.getRequiredValue());
    }
}
