/*
 * Declares TProject, an empty subclass that inherits everything from IPEProject unchanged.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;

public class TProject extends IPEProject {
}
