package CalreRex.GUI;

import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** Helpers of the tree view tests: the addresses of stubs/devices.txt and the users' actions on the trees. */
class Trees
{
	static final long HBA0 = 0x1000000000000000L, D0 = 0x0000FF0000000000L, D1 = 0x0000FF0000010000L,
		D2 = 0x0000FF0000020000L, D3 = 0x0000FF0000030000L, D4 = 0x0000FF0000040000L, FC = 0x0000FF0100000000L,
		ENC = 0x0000FF0100080000L, M1 = 0x0000010100100000L, M2 = 0x0000020100110000L, LUN = 0x0000FF0100200001L;

	static DriveUtilityFrame frame()
	{
		return DriveUtilityFrame.getDriveUtilityFrame();
	}

	/** The node of the device, or of the volume with that partition ID. */
	static DefaultMutableTreeNode at(JTree tree, long address)
	{
		return TestSupport.node(tree, n -> n.getBusAddress() == address);
	}

	static DriveUtilityNode of(JTree tree, long address)
	{
		return (DriveUtilityNode)at(tree, address).getUserObject();
	}

	/** Clears the selection, clicks the first node and Ctrl-clicks the others. */
	static void select(JTree tree, long... addresses) throws Exception
	{
		DriveUtilitySelectionManager manager = frame().getDriveUtilitySelectionManager();
		TestSupport.onEdt(() -> { manager.clearSelectionList(); manager.displaySelections(); });
		for (int i = 0; i < addresses.length; i++)
			TestSupport.click(tree, at(tree, addresses[i]), i == 0 ? 0 : InputEvent.CTRL_DOWN_MASK, 1);
	}

	/** The addresses shown selected in the tree, checked to be those the selection manager sends to the library. */
	static Set<Long> selected(JTree tree) throws Exception
	{
		Set<Long> shown = new HashSet<>(), sent = new HashSet<>();
		TestSupport.onEdt(() -> {
			TreePath[] paths = tree.getSelectionPaths();
			for (int i = 0; paths != null && i < paths.length; i++)
				shown.add(((DriveUtilityNode)((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject()).getBusAddress());
			sent.addAll(frame().getDriveUtilitySelectionManager().getSelectedDevicesList());
		});
		assertEquals(shown, sent);
		return shown;
	}

	static Set<Long> set(Long... addresses)
	{
		return new HashSet<>(Arrays.asList(addresses));
	}

	/** The tree as text: each node's name (with the address of a device), its children in brackets. */
	static String shape(JTree tree)
	{
		return shape((TreeNode)tree.getModel().getRoot());
	}

	static String shape(TreeNode node)
	{
		DriveUtilityNode n = (DriveUtilityNode)((DefaultMutableTreeNode)node).getUserObject();
		String text = n.getDevice() + (n.getNodeType() == 0 || n.getNodeType() > 5 ? " " + DriveUtilityFrame.formatBusAddress(n.getBusAddress()) : "");
		for (int i = 0; i < node.getChildCount(); i++)
			text += (i == 0 ? "[" : ",") + shape(node.getChildAt(i));
		return node.getChildCount() > 0 ? text + "]" : text;
	}

	/** Edit > Rescan Configuration over the given devices file text, or over stubs/devices.txt when null. */
	static void rescan(String devices) throws Exception
	{
		if (devices == null)
			Files.copy(Paths.get("../../stubs/devices.txt"), TestSupport.devicesFile, StandardCopyOption.REPLACE_EXISTING);
		else
			Files.write(TestSupport.devicesFile, devices.getBytes());
		TestSupport.onEdt(() -> frame().rescanConfigMenuItem.doClick());
	}

	static String devices() throws Exception
	{
		return new String(Files.readAllBytes(TestSupport.devicesFile));
	}

	static String console()
	{
		return frame().getConsoleFrame().infoTextArea.getText();
	}
}
