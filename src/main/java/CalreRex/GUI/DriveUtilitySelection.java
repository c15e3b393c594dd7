package CalreRex.GUI;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * DriveUtilitySelection - one entry of the selection list: a node of a view's tree and whether it
 * is selected.
 */
public class DriveUtilitySelection
{
	protected JTree tree						= null;
	protected DefaultMutableTreeNode node		= null;
	protected boolean selected					= false;

	public DriveUtilitySelection(JTree tree, DefaultMutableTreeNode node, boolean selected)
	{
		this.tree		= tree;
		this.node		= node;
		this.selected	= selected;
	}

	public JTree getTree()
	{
		return tree;
	}

	public DefaultMutableTreeNode getNode()
	{
		return node;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
}
