package com.lorridor.utils;

import java.util.List;

/**
 * Interface for transformator of collection. Every EDI based plugins have to implements it's own
 * method for transform elements of collection to different object.
 */
public interface ICommonTransformCollection {
    /**
     * Returns a list holding the transformed counterparts of the given elements.
     */
    public List<Object> transformList(List<Object> list);
}
