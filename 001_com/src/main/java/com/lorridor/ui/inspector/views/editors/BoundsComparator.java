package com.lorridor.ui.inspector.views.editors;

import java.util.Comparator;

/**
 * Class for comparing two bounds ([from, to] tuples).
 */
class BoundsComparator implements Comparator<double[]> {

    /**
     * @see Comparator#compare(Object,Object)
     */
    public int compare(double[] bound1, double[] bound2) {
	double from1 = bound1[0];
	double from2 = bound2[0];

	// Orders by the lower bound only, so bounds with equal "from" compare equal whatever their
	// "to" is.
	return Double.compare(from1, from2);
    }
}
