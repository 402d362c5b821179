package com.lorridor.core.db;

import java.util.ArrayList;
import java.util.List;

/**
 * An allocatable resource of the CPU (a peripheral part which belongs to no peripheral), or a
 * group of them, as the "UsedResourcesStructure" answer lists them.
 */
public class AllocResource {
  private String name;
  private String hint;
  private boolean group;
  private boolean value;
  private final List<AllocResource> children = new ArrayList<AllocResource>();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getHint() {
    return hint;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public boolean isGroup() {
    return group;
  }

  public void setGroup(boolean group) {
    this.group = group;
  }

  /**
   * @return true when the resource is used
   */
  public boolean isValue() {
    return value;
  }

  public void setValue(boolean value) {
    this.value = value;
  }

  /**
   * @return resources of a group; the list itself, so callers add to it
   */
  public List<AllocResource> getChildren() {
    return children;
  }
}
