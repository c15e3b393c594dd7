/*
 * Checks that Tune and Update Firmware act on the selected drive and report it in the console.
 * They also check that a rescan is refused while an update is running. Each check reads the
 * console text or the drive's node state on the Swing thread. The update test slows the simulated
 * steps so its middle states last long enough to observe.
 */
package CalreRex.GUI;

import static CalreRex.GUI.TestSupport.*;
import static org.junit.Assert.*;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 7 and 12: Tune, and Update Firmware with its progress dialog and the commands it blocks. */
public class RequestsTest
{
	/**
	 * Set once per class by startProgram and shared by both tests, so a selection left by one test
	 * remains when the other starts.
	 */
	static DriveUtilityFrame frame;
	static JTree tree;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		frame = start();
		tree = frame.physicalViewFrame.getTree();
	}

	/**
	 * The console text builds up over the run, so callers look for their line with contains or
	 * endsWith rather than comparing the whole text.
	 */
	static String console() throws Exception
	{
		return onEdt(() -> frame.getConsoleFrame().infoTextArea.getText());
	}

	@Test
	public void tuneSendsTheStandardRequestForTheSelectedDrive() throws Exception
	{
		// Modifiers 0 and one click replace any earlier selection with this one drive, so Tune
		// reports exactly one drive.
		click(tree, node(tree, n -> n.getBusAddress() == 0x0000FF0000040000L), 0, 1);
		onEdt(() -> frame.physicalViewFrame.tuneButton.doClick());
		assertTrue(console(), console().contains("Tune (standard settings) applied to ATLAS15K2_147SCA J40MQ2PK at 0:4:0"));
	}

	@Test
	public void updateShowsTheProgressDialogWhileTheDrivesUpdateAndBlocksOtherCommands() throws Exception
	{
		// Raises the step time above the 20 ms that start sets, so the update is still running
		// while the rescan below is tried.
		System.setProperty("asm.stepMillis", "300");
		DefaultMutableTreeNode drive = node(tree, n -> n.getBusAddress() == 0x0000FF0000000000L);
		// The node's data is kept before the update because its state is polled while the update
		// runs.
		DriveUtilityNode data = (DriveUtilityNode)drive.getUserObject();
		click(tree, drive, 0, 1);
		onEdt(() -> frame.updateMenuItem.doClick());
		ProgressBarDialog dialog = frame.getProgressBarDialog();
		assertTrue(onEdt(() -> dialog.isShowing()));
		assertEquals("Update in progress...", onEdt(() -> dialog.getMessage()));
		waitFor("Updating", () -> data.getNodeState() == DriveUtilityInterface.DEVICE_STATE_UPDATING);

		// The rescan must be refused: the answered option pane's message is recorded in messages,
		// and assertSame shows that the tree node was not rebuilt.
		onEdt(() -> frame.rescanConfigMenuItem.doClick());
		assertTrue(messages.contains(frame.progressBarVisibleText));
		assertSame("not rescanned", drive, node(tree, n -> n.getBusAddress() == 0x0000FF0000000000L));

		// Each waitFor polls for up to ten seconds before failing with the name given.
		waitFor("Updated", () -> data.getNodeState() == DriveUtilityInterface.DEVICE_STATE_UPDATED);
		waitFor("progress dialog closed", () -> !dialog.isShowing());
		assertTrue(console().contains("Firmware update: ST3146807LC 3HY0AB1K at 0:0:0 updated"));
	}
}
