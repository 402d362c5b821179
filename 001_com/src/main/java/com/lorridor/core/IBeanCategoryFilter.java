package com.lorridor.core;

/**
 * Specifies condition for filtering beans. <br>
 * Used for bean grouping. 
 * 
 */
public interface IBeanCategoryFilter {
	/**
	 * @param header Header of the bean to be tested.
	 * @return True if the bean is accepted (i.e. it conforms with the condition)
	 */
	public boolean accept(IBaseBeanHeader header);
}
