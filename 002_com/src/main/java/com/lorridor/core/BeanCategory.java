package com.lorridor.core;

import com.lorridor.utils.ICommonTransformCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.IFilter;

/**
 * Node of the component category tree built by BeanManager from Config/categories.xml. The full
 * name holds the whole path with '-' between the levels ("CPU Internal Peripherals-Timer"), the
 * name only the last level. A category holds its sub-categories and the headers of the
 * components whose category is its full name.
 */
public class BeanCategory {
	private String name;
	private String fullName;
	private String hint;
	private int level;
	private BeanCategory parent;
	private List<BeanCategory> children;
	private List<IBaseBeanHeader> beans = new ArrayList<IBaseBeanHeader>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public BeanCategory getParent() {
		return parent;
	}

	public void setParent(BeanCategory parent) {
		this.parent = parent;
	}

	/**
	 * @return the sub-categories, or null when there is none
	 */
	public List<BeanCategory> getChildren() {
		return children;
	}

	public void addChild(BeanCategory child) {
		if (children == null)
			children = new ArrayList<BeanCategory>();
		if (!children.contains(child))
			children.add(child);
	}

	/**
	 * Finds the sub-category with the given full name ("CPU-Elnerix") anywhere below this one.
	 */
	public BeanCategory getChild(String fullPath) {
		if (children == null)
			return null;
		for (BeanCategory child : children) {
			if (fullPath.equals(child.getFullName()))
				return child;
			BeanCategory found = child.getChild(fullPath);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Adds the headers whose category is the full name of this category and that the filter (if
	 * any) accepts.
	 */
	public void addBeans(Collection<IBaseBeanHeader> headers, IBeanCategoryFilter filter) {
		if (headers == null)
			return;
		for (IBaseBeanHeader header : headers) {
			if (fullName != null && fullName.equals(header.getCategory()))
				addBean(header, filter);
		}
	}

	/**
	 * Adds the headers that the filter (if any) accepts, whatever their category.
	 */
	public void addBeansNoCategoryCheck(Collection<IBaseBeanHeader> headers, IBeanCategoryFilter filter) {
		if (headers == null)
			return;
		for (IBaseBeanHeader header : headers)
			addBean(header, filter);
	}

	private void addBean(IBaseBeanHeader header, IBeanCategoryFilter filter) {
		if ((filter == null || filter.accept(header)) && !beans.contains(header))
			beans.add(header);
	}

	/**
	 * @return the headers of this category, passed through the transform when one is given
	 */
	@SuppressWarnings("unchecked")
	public List<IBaseBeanHeader> getBeans(ICommonTransformCollection transform) {
		if (transform == null)
			return new ArrayList<IBaseBeanHeader>(beans);
		List<Object> result = transform.transformList(new ArrayList<Object>(beans));
		return (List<IBaseBeanHeader>) (List<?>) result;
	}

	/**
	 * @return the headers of this category and of all categories below it
	 */
	public List<IBaseBeanHeader> getBeansRecursive(ICommonTransformCollection transform) {
		List<IBaseBeanHeader> result = getBeans(transform);
		if (children != null) {
			for (BeanCategory child : children)
				result.addAll(child.getBeansRecursive(transform));
		}
		return result;
	}

	public boolean containsBeansRecursive(ICommonTransformCollection transform) {
		if (!getBeans(transform).isEmpty())
			return true;
		if (children != null) {
			for (BeanCategory child : children) {
				if (child.containsBeansRecursive(transform))
					return true;
			}
		}
		return false;
	}

	/**
	 * @return the sub-categories the filter selects, followed by the (transformed) headers of
	 *         this category
	 */
	public List<Object> getAllChildren(IFilter categoryFilter, ICommonTransformCollection transform) {
		List<Object> result = new ArrayList<Object>();
		if (children != null) {
			for (BeanCategory child : children) {
				if (categoryFilter == null || categoryFilter.select(child))
					result.add(child);
			}
		}
		result.addAll(getBeans(transform));
		return result;
	}

	@Override
	public String toString() {
		return name;
	}
}
