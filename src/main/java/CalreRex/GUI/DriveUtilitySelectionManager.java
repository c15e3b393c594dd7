package CalreRex.GUI;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * DriveUtilitySelectionManager - the nodes selected in the Physical and Volume View trees. The
 * views change the selection through it and the requests to the native library carry the bus
 * addresses it gives.
 */
public class DriveUtilitySelectionManager
{
	protected DriveUtilityFrame driveUtilityFrame	= null;
	protected LogManager logMgr						= null;

	// DriveUtilitySelection entries, at most one for each node
	protected Vector selectionList					= new Vector();

	public DriveUtilitySelectionManager()
	{
		driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
		logMgr = driveUtilityFrame.getLogManager();
		logMgr.entry(4, "DriveUtilitySelectionManager constructor called...");
	}

	public Vector getSelectionList()
	{
		return selectionList;
	}

	/**
	 * getSelectionCount(): the number of nodes selected in the tree.
	 */
	public int getSelectionCount(JTree tree)
	{
		logMgr.entry(4, "DriveUtilitySelectionManager.getSelectionCount() called...");

		int count = 0;
		Enumeration e = selectionList.elements();
		while (e.hasMoreElements())
		{
			DriveUtilitySelection selection = (DriveUtilitySelection)e.nextElement();
			if ((selection.getTree() == tree) && selection.isSelected())
				count++;
		}

		return count;
	}

	/**
	 * updateSelection(): selects or unselects the node, with every node below it when
	 * includeChildren is set, and shows the result in the trees when display is set.
	 */
	public void updateSelection(JTree tree, DefaultMutableTreeNode node, boolean select, boolean includeChildren, boolean display)
	{
		logMgr.entry(4, "DriveUtilitySelectionManager.updateSelection() called...");

		Vector nodes = new Vector();
		if (includeChildren)
			nodes.addAll(Collections.list(node.preorderEnumeration()));
		else
			nodes.addElement(node);

		Enumeration e = nodes.elements();
		while (e.hasMoreElements())
		{
			DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode)e.nextElement();
			DriveUtilitySelection selection = findSelection(tree, nextNode);

			if (selection == null)
			{
				selection = new DriveUtilitySelection(tree, nextNode, select);
				selectionList.addElement(selection);
			}

			selection.setSelected(select);
			((DriveUtilityNode)nextNode.getUserObject()).setNodeSelected(select);
		}

		if (display)
			displaySelections();
	}

	/**
	 * addShiftSelection(): selects every row from the first to the last of the tree's selected
	 * rows and the clicked node (the tree's own mouse handling has already run, so its selection
	 * reaches from its anchor to the clicked node).
	 */
	public void addShiftSelection(JTree tree, TreePath[] currentPaths, DefaultMutableTreeNode clickedNode)
	{
		logMgr.entry(4, "DriveUtilitySelectionManager.addShiftSelection() called...");

		int clickedRow = tree.getRowForPath(new TreePath(clickedNode.getPath()));
		int firstRow = clickedRow;
		int lastRow = clickedRow;

		for (int i = 0; i < currentPaths.length; i++)
		{
			int row = tree.getRowForPath(currentPaths[i]);
			if (row >= 0)
			{
				firstRow = Math.min(firstRow, row);
				lastRow = Math.max(lastRow, row);
			}
		}

		for (int row = firstRow; row <= lastRow; row++)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getPathForRow(row).getLastPathComponent();

			// the roots are never selected
			if (!node.isRoot())
				updateSelection(tree, node, true, false, false);
		}

		displaySelections();
	}

	/**
	 * clearSelectionList(): unselects every node.
	 */
	public void clearSelectionList()
	{
		logMgr.entry(4, "DriveUtilitySelectionManager.clearSelectionList() called...");

		Enumeration e = selectionList.elements();
		while (e.hasMoreElements())
			((DriveUtilityNode)((DriveUtilitySelection)e.nextElement()).getNode().getUserObject()).setNodeSelected(false);

		selectionList.removeAllElements();
	}

	/**
	 * displaySelections(): makes each view's tree select the nodes of the list.
	 */
	public void displaySelections()
	{
		logMgr.entry(4, "DriveUtilitySelectionManager.displaySelections() called...");

		showSelections();

		// Once a look and feel change has put the tree's own mouse handling after the views', it
		// changes the tree's selection after this; the list is shown again when the event is done.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				showSelections();
			}
		});
	}

	/**
	 * showSelections(): sets each view's tree selection to the nodes of the list.
	 */
	protected void showSelections()
	{
		DriveUtilityViewFrame[] views = { driveUtilityFrame.physicalViewFrame, driveUtilityFrame.volumeViewFrame };

		for (int i = 0; i < views.length; i++)
		{
			if (views[i] == null)
				continue;

			JTree tree = views[i].getTree();
			Vector paths = new Vector();

			Enumeration e = selectionList.elements();
			while (e.hasMoreElements())
			{
				DriveUtilitySelection selection = (DriveUtilitySelection)e.nextElement();
				if ((selection.getTree() == tree) && selection.isSelected())
					paths.addElement(new TreePath(selection.getNode().getPath()));
			}

			// this fires the view's valueChanged, which enables its buttons
			tree.setSelectionPaths((TreePath[])paths.toArray(new TreePath[paths.size()]));
			if (paths.isEmpty())
				tree.clearSelection();
			tree.repaint();
		}
	}

	/**
	 * selectVolumes(): the selection becomes every volume of the Volume View, with its drives.
	 */
	public void selectVolumes()
	{
		logMgr.entry(4, "DriveUtilitySelectionManager.selectVolumes() called...");

		clearSelectionList();

		JTree tree = driveUtilityFrame.volumeViewFrame.getTree();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();

		for (int i = 0; i < root.getChildCount(); i++)
		{
			DefaultMutableTreeNode volumeNode = (DefaultMutableTreeNode)root.getChildAt(i);
			int type = ((DriveUtilityNode)volumeNode.getUserObject()).getNodeType();

			if ((type == DriveUtilityInterface.NODE_TYPE_VOL_UNSTRIPED) || (type == DriveUtilityInterface.NODE_TYPE_VOL_STRIPED))
				updateSelection(tree, volumeNode, true, true, false);
		}

		displaySelections();
	}

	/**
	 * isPartitionedDeviceSelected(): whether a device with partitions is selected in the tree.
	 */
	public boolean isPartitionedDeviceSelected(JTree tree)
	{
		logMgr.entry(4, "DriveUtilitySelectionManager.isPartitionedDeviceSelected() called...");

		Enumeration e = selectionList.elements();
		while (e.hasMoreElements())
		{
			DriveUtilitySelection selection = (DriveUtilitySelection)e.nextElement();
			Vector partitions = ((DriveUtilityNode)selection.getNode().getUserObject()).getPartitions();

			if ((selection.getTree() == tree) && selection.isSelected() && (partitions != null) && (partitions.size() > 0))
				return true;
		}

		return false;
	}

	/**
	 * getSelectedDevicesList(): the bus addresses (Long) of the selected devices and volumes, each
	 * once; the roots and the raw drives node have none.
	 */
	public Vector getSelectedDevicesList()
	{
		logMgr.entry(4, "DriveUtilitySelectionManager.getSelectedDevicesList() called...");

		Vector devices = new Vector();

		Enumeration e = selectionList.elements();
		while (e.hasMoreElements())
		{
			DriveUtilitySelection selection = (DriveUtilitySelection)e.nextElement();
			DriveUtilityNode node = (DriveUtilityNode)selection.getNode().getUserObject();
			Long busAddress = Long.valueOf(node.getBusAddress());

			boolean isRawDrivesNode = (node instanceof VolumeViewNode) && (node.getNodeType() == DriveUtilityInterface.NODE_TYPE_VOL_RAW);

			if (selection.isSelected() && !selection.getNode().isRoot() && !isRawDrivesNode && !devices.contains(busAddress))
				devices.addElement(busAddress);
		}

		return devices;
	}

	/**
	 * getSelectedDevicesArray(): the list as an array, null when it is empty.
	 */
	public long[] getSelectedDevicesArray(Vector devices)
	{
		logMgr.entry(4, "DriveUtilitySelectionManager.getSelectedDevicesArray() called...");

		if ((devices == null) || (devices.size() == 0))
			return null;

		long[] devicesArray = new long[devices.size()];
		for (int i = 0; i < devicesArray.length; i++)
			devicesArray[i] = ((Long)devices.elementAt(i)).longValue();

		return devicesArray;
	}

	/**
	 * updateDeviceState(): shows the state that the library reports for a device on every node
	 * with its bus address, in both trees.
	 */
	public void updateDeviceState(long busAddress, int state)
	{
		logMgr.entry(4, "DriveUtilitySelectionManager.updateDeviceState() called...");

		DriveUtilityViewFrame[] views = { driveUtilityFrame.physicalViewFrame, driveUtilityFrame.volumeViewFrame };

		for (int i = 0; i < views.length; i++)
		{
			if (views[i] == null)
				continue;

			Enumeration e = views[i].rootNode.breadthFirstEnumeration();
			while (e.hasMoreElements())
			{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)e.nextElement();
				DriveUtilityNode node = (DriveUtilityNode)treeNode.getUserObject();

				if (!treeNode.isRoot() && (node.getBusAddress() == busAddress))
					node.setNodeState(state);
			}

			views[i].getTree().repaint();

			// the view's buttons follow the new states of its selection (none while it is frozen)
			if (views[i].getTree().getSelectionCount() > 0)
				((TreeSelectionListener)views[i]).valueChanged(null);
		}

		// the Test window goes back to idle when its drives have passed or failed
		if (driveUtilityFrame.getTestOptionsFrame() != null)
			driveUtilityFrame.getTestOptionsFrame().testStateChanged(busAddress, state);
	}

	/**
	 * findSelection(): the entry of the node, null when it has none.
	 */
	protected DriveUtilitySelection findSelection(JTree tree, DefaultMutableTreeNode node)
	{
		Enumeration e = selectionList.elements();
		while (e.hasMoreElements())
		{
			DriveUtilitySelection selection = (DriveUtilitySelection)e.nextElement();
			if ((selection.getTree() == tree) && (selection.getNode() == node))
				return selection;
		}

		return null;
	}
}
