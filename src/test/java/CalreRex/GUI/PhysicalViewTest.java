/*
 * Exercises the Physical View's tree, renderer, buttons, dialogs and popup over a set of device
 * records. Before each test, rescan(null) restores the starting records, and the commands rewrite
 * them. Results are checked in three places: the record text read back through devices(), the
 * trees after rescanning that text, and the messages and console output that TestSupport captures.
 * The drive constants and the select, at, of, shape, rescan, devices and console helpers come from
 * the statically imported Trees.
 */
package CalreRex.GUI;

import static CalreRex.GUI.Trees.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2, 5, 7 (Spin Down), 6, 8 (Make Raw) and 9: the Physical View over the stand-in's devices and its commands. */
public class PhysicalViewTest
{
	static DriveUtilityFrame frame;
	static PhysicalViewFrame view;
	static JTree tree;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		frame = TestSupport.start();
		view = frame.physicalViewFrame;
		tree = view.getTree();
	}

	@Before
	public void originalDevices() throws Exception
	{
		// Every confirmation is answered Yes unless a test says otherwise, so no test inherits a
		// No from another.
		TestSupport.answer = JOptionPane.YES_OPTION;
		rescan(null);
	}

	static String enabledButtons()
	{
		String enabled = "";
		// The six buttons are checked in a fixed order, so the expected strings list action
		// commands in this order.
		for (JButton b : new JButton[] { view.partitionButton, view.stripeButton, view.makeRawButton, view.identifyButton, view.spinDownButton, view.testButton })
			enabled += b.isEnabled() ? b.getActionCommand() + " " : "";
		return enabled.trim();
	}

	@Test
	public void treeNestsEveryDeviceUnderItsParentAndShowsItsState() throws Exception
	{
		assertEquals("Devices[HBA 0[HDD 0:0:0,HDD 0:1:0,HDD 0:2:0,HDD 0:3:0,HDD 0:4:0],"
			+ "HBA 1[HDD 1:0:0,Enclosure 1:8:0[RAID 1 1:16:0,RAID 2 1:17:0],LUN 1:32:1]]", shape(tree));

		PhysicalViewCellRenderer renderer = (PhysicalViewCellRenderer)tree.getCellRenderer();
		// Renders D1's row directly as an unselected, collapsed leaf at row 2, so the renderer's
		// labels can be read without painting.
		TestSupport.onEdt(() -> renderer.getTreeCellRendererComponent(tree, at(tree, D1), false, false, true, 2, false));
		assertEquals("Ready", renderer.stateLabel.getText().trim());
		assertEquals(Color.green.darker(), renderer.stateLabel.getForeground());
		assertEquals("HDD 0:1:0 SEAGATE ST3146807LC (146.8GB)", renderer.nodeLabel.getText());
		assertEquals(" - Apple Stripe", renderer.nodeFormatLabel.getText());
	}

	@Test
	public void buttonsFollowTheSelectedDrivesFormatAndState() throws Exception
	{
		// D0 alone allows makeraw and D4 alone allows partition and stripe. Selecting both keeps
		// only the commands common to the two: identify, spinDown and test.
		select(tree, D0);
		assertEquals("makeraw identify spinDown test", enabledButtons());
		select(tree, D4);
		assertEquals("partition stripe identify spinDown test", enabledButtons());
		select(tree, D4, D0);
		assertEquals("identify spinDown test", enabledButtons());
		select(tree, ENC);
		assertEquals("identify spinDown test", enabledButtons());

		// the library reports the raw drive unavailable
		TestSupport.onEdt(() -> DriveUtilityInterface.updateDeviceState(D4, DriveUtilityInterface.DEVICE_STATE_UNAVAILABLE, 0));
		select(tree, D4);
		// Once the drive is unavailable, only Identify stays enabled.
		assertEquals("identify", enabledButtons());
	}

	@Test
	public void spinDownMakesTheSelectedDrivesNotReadyInBothTrees() throws Exception
	{
		select(tree, FC, LUN);
		TestSupport.onEdt(() -> view.spinDownButton.doClick());

		// Each tree holds its own nodes for the drives, so the new state is checked in both. D0
		// was not selected and stays ready.
		for (JTree t : new JTree[] { tree, frame.volumeViewFrame.getTree() })
		{
			assertEquals(DriveUtilityInterface.DEVICE_STATE_NOTREADY, of(t, FC).getNodeState());
			assertEquals(DriveUtilityInterface.DEVICE_STATE_NOTREADY, of(t, LUN).getNodeState());
			assertEquals(DriveUtilityInterface.DEVICE_STATE_READY, of(t, D0).getNodeState());
		}
	}

	@Test
	public void identifyStartsShowsItsMessageAndStops() throws Exception
	{
		select(tree, D2);
		TestSupport.messages.clear();
		// The console length before the click is noted, so only the text that Identify adds is
		// compared.
		int before = console().length();
		TestSupport.onEdt(() -> view.identifyButton.doClick());

		// The identify message must be the only dialog text captured.
		assertEquals(view.identifyText, String.join("", TestSupport.messages));
		assertEquals("Identify started on ST3146807LC 3HY0AD2M at 0:2:0\nIdentify stopped on ST3146807LC 3HY0AD2M at 0:2:0\n",
			console().substring(before));
	}

	@Test
	public void makeRawChangesTheDrivesOnlyWhenAnsweredYes() throws Exception
	{
		select(tree, D0);
		String original = devices();
		// With No the records stay the same. With Yes the volume Media A disappears and the
		// drive's device record changes to the line checked below.
		TestSupport.answer = JOptionPane.NO_OPTION;
		TestSupport.onEdt(() -> view.makeRawButton.doClick());
		assertTrue(TestSupport.messages.get(TestSupport.messages.size() - 1).startsWith("Make these drives raw?"));
		assertEquals(original, devices());

		TestSupport.answer = JOptionPane.YES_OPTION;
		TestSupport.onEdt(() -> view.makeRawButton.doClick());
		assertFalse(devices().contains("Media A"));
		assertTrue(devices().contains("device | 0x0000 | 0x0000FF0000000000 | 0x1000000000000000 | 2 | 0x0000 |"));
	}

	/** Opens the dialog with the view's button, as a user does. */
	static PartitionStripeDialog open(JButton button) throws Exception
	{
		TestSupport.onEdt(() -> button.doClick());
		// showing returns null when no dialog of the class is showing, which the cancel check
		// relies on.
		return TestSupport.showing(PartitionStripeDialog.class);
	}

	/** The dialog's four counts. */
	static String counts(PartitionStripeDialog d) throws Exception
	{
		// The user-defined count is empty until a size is entered, hence the trailing space in
		// some expected strings.
		return TestSupport.onEdt(() -> d.maxNumLabel.getText() + " " + d.eightNumLabel.getText() + " " + d.fourNumLabel.getText() + " " + d.userDefinedLabel.getText());
	}

	/** The volumes of the Volume View whose names start with the name: each with its drives and size. */
	static List<String> volumes(String name) throws Exception
	{
		List<String> shown = new ArrayList<>();
		TestSupport.onEdt(() -> {
			TreeNode root = (TreeNode)frame.volumeViewFrame.getTree().getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++)
			{
				DriveUtilityNode v = (DriveUtilityNode)((DefaultMutableTreeNode)root.getChildAt(i)).getUserObject();
				if (v.getDevice().startsWith(name))
					shown.add(shape(root.getChildAt(i)) + " " + DriveUtilityFrame.capacityInGigabytes(v.getCapacity(), 512) + " GB");
			}
		});
		return shown;
	}

	@Test
	public void partitionMakesTheVolumesItsDialogCountsAndCancelSendsNothing() throws Exception
	{
		select(tree, D3, D4);   // two drives of 147.0 GB
		String original = devices();
		PartitionStripeDialog cancelled = open(view.partitionButton);
		TestSupport.onEdt(() -> cancelled.cancelButton.doClick());
		assertNull(TestSupport.showing(PartitionStripeDialog.class));
		assertEquals(original, devices());

		PartitionStripeDialog dialog = open(view.partitionButton);
		// The counts are the maximum, 8 GB, 4 GB and user-defined. For 8 GB, 147.0 / 8 gives 18
		// whole volumes plus a remainder, 19 per drive and 38 for two. For 20 GB, 7 plus a
		// remainder gives 8 per drive, 16 in all. Ticking the remainder box drops one remainder
		// per drive, giving 36, 72 and 14.
		assertEquals("2 38 74 ", counts(dialog));
		TestSupport.onEdt(() -> { dialog.userDefinedRadioButton.doClick(); dialog.userDefinedTextField.setText("20"); });
		assertEquals("2 38 74 16", counts(dialog));
		TestSupport.onEdt(() -> dialog.remainderCheckBox.doClick());
		assertEquals("2 36 72 14", counts(dialog));
		TestSupport.onEdt(() -> { dialog.volumeTextField.setText("MyVol"); dialog.okButton.doClick(); });
		// Rescanning the current records rebuilds the trees from what OK wrote.
		rescan(devices());

		List<String> expected = new ArrayList<>();
		// Seven 20 GB volumes per drive, numbered first on D3 and then on D4.
		for (int i = 1; i <= 14; i++)
			expected.add("MyVol " + i + "[HDD 0:" + (i <= 7 ? 3 : 4) + ":0] 20.0 GB");
		assertEquals(expected, volumes("MyVol"));
	}

	@Test
	public void stripeMakesTheStripedVolumesItsDialogCounts() throws Exception
	{
		select(tree, D3, D4);
		PartitionStripeDialog dialog = open(view.stripeButton);
		// Striping counts across both drives together: the maximum is 1, 8 GB gives 37 and 4 GB
		// gives 74, as 294 GB holds 36 full 8 GB stripes and 73 full 4 GB stripes, each plus one
		// for the rest. The last stripe, holding the rest, is expected as 6.1 GB below.
		assertEquals("1 37 74 ", counts(dialog));
		TestSupport.onEdt(() -> { dialog.eightGBRadioButton.doClick(); dialog.volumeTextField.setText("MyStripe"); dialog.okButton.doClick(); });
		rescan(devices());

		List<String> expected = new ArrayList<>();
		for (int i = 1; i <= 37; i++)
			expected.add("MyStripe " + i + "[HDD 0:3:0,HDD 0:4:0] " + (i < 37 ? "8.0" : "6.1") + " GB");
		assertEquals(expected, volumes("MyStripe"));
		assertEquals(DriveUtilityInterface.NODE_TYPE_VOL_STRIPED, ((DriveUtilityNode)TestSupport.node(frame.volumeViewFrame.getTree(),
			n -> n.getDevice().equals("MyStripe 1")).getUserObject()).getNodeType());
	}

	@Test
	public void theLibraryRefusesASizeThatIsNotAWholeNumberOrDoesNotFit() throws Exception
	{
		select(tree, D3);
		String original = devices();
		// Both sizes are refused after OK and the records stay unchanged. "abc" leaves the
		// user-defined count empty, and 200 gives 0 because it exceeds the 147.0 GB drive.
		for (String size : new String[] { "abc", "200" })
		{
			PartitionStripeDialog dialog = open(view.partitionButton);
			TestSupport.onEdt(() -> { dialog.userDefinedRadioButton.doClick(); dialog.userDefinedTextField.setText(size); });
			assertEquals(size.equals("abc") ? "1 19 37 " : "1 19 37 0", counts(dialog));
			TestSupport.onEdt(() -> dialog.okButton.doClick());
			assertEquals(size.equals("abc") ? "The volume size \"abc\" is not a whole number of gigabytes."
				: "A volume of 200 GB does not fit on the selected drives.", TestSupport.messages.get(TestSupport.messages.size() - 1));
			assertEquals(original, devices());
		}
	}

	@Test
	public void devicePartitionsIsOfferedForAPartitionedDriveAndListsItsVolumes() throws Exception
	{
		select(tree, D4);
		// A Meta-click opens the popup on the node. Device Partitions is disabled for D4, the raw
		// drive, and enabled for D1, which holds a volume.
		TestSupport.click(tree, at(tree, D4), InputEvent.META_DOWN_MASK, 1);
		assertTrue(view.treeNodePopupMenu.isVisible());
		assertFalse(view.devicePartitionsMenuItem.isEnabled());

		select(tree, D1);
		TestSupport.click(tree, at(tree, D1), InputEvent.META_DOWN_MASK, 1);
		assertTrue(view.devicePartitionsMenuItem.isEnabled());
		TestSupport.onEdt(() -> view.devicePartitionsMenuItem.doClick());
		DevicePartitionsDialog dialog = TestSupport.showing(DevicePartitionsDialog.class);
		assertNotNull(TestSupport.find(dialog, JLabel.class, l -> l.getText().equals("Volumes for HDD 0:1:0")));
		// The pattern allows padding after Mounted.
		assertNotNull(TestSupport.find(dialog, JLabel.class, l -> l.getText().matches("Edit Stripe, Mounted *, Apple Stripe, 293.6GB")));
		TestSupport.onEdt(() -> dialog.dispose());
	}
}
