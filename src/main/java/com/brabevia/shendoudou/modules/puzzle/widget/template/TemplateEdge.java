/*
 * Contract for a template cell edge that can grow in width or height, report a size chosen by a
 * flag, and take a name.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template;

public interface TemplateEdge {
	public void extendWidth(int a_size);
	public void extendHeight(int a_size);
	public int getSize(boolean a_b);
	public void setName(String a_name);
}
