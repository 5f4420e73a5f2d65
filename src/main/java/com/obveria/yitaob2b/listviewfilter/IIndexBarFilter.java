/*
 * Single-method contract for filtering a list, given a vertical fraction, a y coordinate and a
 * tag.
 */
package com.obveria.yitaob2b.listviewfilter;

public interface IIndexBarFilter {	
	void filterList(float percentY, int y, String tag);
}
