package com.lorridor.core.defs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation describing feature flag settings of macro commands.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MacroSetFeatureFlags {
   /**
    * No member has a default, so every use must give all nine values. RUNTIME retention keeps them
    * readable by reflection.
    */
   public String command();
   public String item();
   public String values();
   public String description(); // macro description
   public String resultDescription(); 			 // returning value description
   public String example();
   public String since();
   public int visibility();
   public String deprecated();
 
}
