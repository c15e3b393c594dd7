/*
 * Checks the Volume View of the running program against the devices file: the shape of its tree,
 * the selection made when the view opens, Mount and Unmount, and right and shift clicks. Before
 * each test, rescan(null) copies stubs/devices.txt back over the devices file and rescans it. This
 * matters because Mount and Unmount write their changes into that file. Volumes are found in the
 * tree by partition ID (1 to 5), and drives by the address constants in Trees.
 */
package CalreRex.GUI;

import static CalreRex.GUI.DriveUtilityInterface.*;
import static CalreRex.GUI.Trees.*;
import static org.junit.Assert.*;

import java.awt.event.InputEvent;

import javax.swing.JTree;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3 and 8 (Mount, Unmount): the Volume View over the stand-in's volumes. */
public class VolumeViewTest
{
	/**
	 * These strings are the expected output of Trees.shape: each volume's name followed by its
	 * drives with their formatted bus addresses. RAW is the Raw Drives node.
	 */
	static final String VOLUMES = "Media A[HDD 0:0:0],Edit Stripe[HDD 0:1:0,HDD 0:2:0],Projects[HDD 1:0:0],"
		+ "Archive[RAID 1 1:16:0],Render[LUN 1:32:1]", RAW = "Raw Drives[HDD 0:3:0,HDD 0:4:0,RAID 2 1:17:0]";

	static DriveUtilityFrame frame;
	static VolumeViewFrame view;
	static JTree tree;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		frame = TestSupport.start();
		view = frame.volumeViewFrame;
		tree = view.getTree();
	}

	@Before
	public void originalDevices() throws Exception
	{
		rescan(null);
	}

	@Test
	public void volumesAreAtTheTopWithTheirDrivesAndRawDrivesUnderTheirNode() throws Exception
	{
		assertEquals("Volumes[" + VOLUMES + "," + RAW + "]", shape(tree));
		// Volume 1 is on a single drive and volume 2 on two drives, as in VOLUMES, so they get the
		// unstriped and striped node types.
		assertEquals(NODE_TYPE_VOL_UNSTRIPED, of(tree, 1).getNodeType());
		assertEquals(NODE_TYPE_VOL_STRIPED, of(tree, 2).getNodeType());
		assertEquals("Raw Drives", TestSupport.node(tree, n -> n.getNodeType() == NODE_TYPE_VOL_RAW).toString());
	}

	@Test
	public void rawDrivesListedFirstStillHoldOnlyTheRawDrives() throws Exception
	{
		// Takes everything from the Raw Drives record to the end of the text and moves it ahead of
		// the Media A record. The Raw Drives node should then come first while keeping only its
		// own drives.
		String devices = devices(), raw = devices.substring(devices.indexOf("volume | Raw Drives"));
		rescan(devices.replace(raw, "").replace("volume | Media A", raw + "volume | Media A"));
		assertEquals("Volumes[" + RAW + "," + VOLUMES + "]", shape(tree));
	}

	@Test
	public void openingTheViewSelectsEveryVolumeWithItsDrives() throws Exception
	{
		// A drive is selected in the Physical View first, so that the last assert can check that
		// opening the Volume View clears it.
		select(frame.physicalViewFrame.getTree(), D3);
		TestSupport.onEdt(() -> frame.volumeViewMenuItem.doClick());
		assertTrue(view.isShowing());
		assertFalse(frame.physicalViewFrame.isShowing());
		// The expected set is the five partition IDs plus the drives of those volumes. Drives that
		// are only under Raw Drives, such as D3, and the Raw Drives node itself are not in it.
		assertEquals(set(1L, 2L, 3L, 4L, 5L, D0, D1, D2, FC, M1, LUN), selected(tree));
		assertEquals(0, frame.physicalViewFrame.getTree().getSelectionCount());
	}

	@Test
	public void mountAndUnmountFollowTheVolumeStateAndChangeIt() throws Exception
	{
		// Volume 3 starts unmounted in stubs/devices.txt, so only Mount is enabled.
		select(tree, 3);
		assertTrue(view.mountButton.isEnabled());
		assertFalse(view.unmountButton.isEnabled());
		TestSupport.onEdt(() -> view.mountButton.doClick());
		assertEquals(DEVICE_STATE_MOUNTED, of(tree, 3).getNodeState());
		// The state field of the Projects record becomes 3 after the mount, and that of Media A
		// becomes 4 after the unmount below.
		assertTrue(devices().contains("volume | Projects | 3 |"));

		select(tree, 1);
		assertFalse(view.mountButton.isEnabled());
		assertTrue(view.unmountButton.isEnabled());
		TestSupport.onEdt(() -> view.unmountButton.doClick());
		assertEquals(DEVICE_STATE_UNMOUNTED, of(tree, 1).getNodeState());
		assertTrue(devices().contains("volume | Media A | 4 |"));
		assertTrue("the buttons follow the new state", view.mountButton.isEnabled() && !view.unmountButton.isEnabled());
	}

	@Test
	public void aRightClickKeepsTheSelectionForThePopup() throws Exception
	{
		select(tree, 1, 3);
		// AWT marks the right button with META_DOWN_MASK. The right click here lands on a node
		// that is already selected.
		TestSupport.click(tree, at(tree, 1), InputEvent.META_DOWN_MASK, 1);
		assertTrue(view.treeNodePopupMenu.isVisible());
		// The selection is unchanged: volumes 1 and 3 with their drives D0 and FC.
		assertEquals(set(1L, 3L, D0, FC), selected(tree));
		TestSupport.onEdt(() -> view.treeNodePopupMenu.setVisible(false));
	}

	@Test
	public void withNothingSelectedARightClickSelectsTheVolumeForThePopupAndAShiftClickSelectsIt() throws Exception
	{
		// Called with no addresses, select only clears the selection.
		select(tree);
		TestSupport.click(tree, at(tree, 3), InputEvent.META_DOWN_MASK, 1);
		assertTrue(view.treeNodePopupMenu.isVisible());
		assertEquals(set(3L, FC), selected(tree));
		TestSupport.onEdt(() -> view.treeNodePopupMenu.setVisible(false));

		// after a look and feel change the tree's own mouse handler no longer selects the row first
		TestSupport.onEdt(() -> frame.setLAF(javax.swing.UIManager.getLookAndFeel().getClass().getName()));
		select(tree);
		// A shift click with nothing selected selects just volume 1 and, with it, its drive D0.
		TestSupport.click(tree, at(tree, 1), InputEvent.SHIFT_DOWN_MASK, 1);
		assertEquals(set(1L, D0), selected(tree));
	}
}
