/*
 * Exposes a text, a title, a parent folder and a delete action.
 */
package jp.quadevex.projects.ee2e.core.scratch;

import java.io.File;

public interface EE2EThreadMarker {
	String getTextString();
	String getTitle();
	File getParent();
	void doDeleteAction();
}
