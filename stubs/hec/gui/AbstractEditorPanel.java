/* Stand-in for the outside library class hec.gui.AbstractEditorPanel: one tab of a SelectorPanelEditor (stubs/). */
package hec.gui;

import hec.lang.NamedType;

import javax.swing.JPanel;

public abstract class AbstractEditorPanel extends JPanel
{
	/** Called with the item being left, before the editor's own saveForm. */
	public abstract boolean savePanel(NamedType nt);

	/** Called with the newly selected item (null when none), after the editor's own fillForm. */
	public abstract void fillPanel(NamedType nt);

	public abstract String getTabname();
}
