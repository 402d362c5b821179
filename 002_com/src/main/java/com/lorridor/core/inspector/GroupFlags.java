package com.lorridor.core.inspector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an int member of an inspector item that holds a set of flags. The flags are the
 * int constants of class {@link #baseClass()} whose names match the regular expression {@link #value()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface GroupFlags {
	/** Fully qualified (binary) name of the class that declares the flag constants. */
	String baseClass();
	/** Regular expression matching the names of the flag constants. */
	String value();
}
