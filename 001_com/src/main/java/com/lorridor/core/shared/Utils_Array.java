/*
 * Resizes an array of any element type through reflection, keeping the leading elements and
 * filling new slots of object arrays with fresh instances.
 */
package com.lorridor.core.shared;

public class Utils_Array
{
    public static <T> T resizeArray(T oldArray, int newSize)
    {
        int oldSize = java.lang.reflect.Array.getLength(oldArray);
        Class<?> elementType = oldArray.getClass().getComponentType();
        T newArray = (T)java.lang.reflect.Array.newInstance(elementType, newSize);
        // Shrinking keeps the first newSize elements, while growing keeps all of them.
        int preserveLength = Math.min(oldSize, newSize);
        System.arraycopy(oldArray,0,newArray,0,preserveLength);
        // Primitive arrays get default zero values in their new slots, so they need no filling.
        if ( !elementType.isPrimitive()) {
            for (int i = oldSize; i < newSize; i++) {
                try {
                    Object val = null;
                    if (!elementType.isArray())
                        val = elementType.newInstance();
                    else {
                        // New sub-arrays take the length of the first old entry only when that
                        // entry is a byte[]; otherwise their length is 0. Growing a byte[][] whose
                        // first entry holds 16 bytes adds entries of 16 bytes.
                        int oldArraySize = 0;
                        if (oldSize > 0) {
                            Object elem = java.lang.reflect.Array.get(oldArray,0);
                            if (elem.getClass().isArray() && elem instanceof byte[])
                                oldArraySize = java.lang.reflect.Array.getLength(elem);
                        }
                        val = java.lang.reflect.Array.newInstance(elementType.getComponentType(),oldArraySize);
                    }
                    java.lang.reflect.Array.set(newArray, i, val);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return newArray;
        }
        else
            return newArray;
    }
}
