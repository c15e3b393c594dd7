/*
 * Runs its tests in name order against one started program, because each test leaves state the
 * next relies on. Those steps are: a drive selected at start, the test window closed, a drive test
 * stopped, and finally the exit that ends the frame. TestSupport traps System.exit and records its
 * status in exitStatus, so a null status means no exit was attempted. Message dialogs are captured
 * in messages, which shows what the program said when it refused to exit.
 */
package CalreRex.GUI;

import static CalreRex.GUI.DriveUtilityInterface.*;
import static CalreRex.GUI.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 20 and 21: About with the version given; Exit blocked, refused, then accepted (last). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitTest
{
	static DriveUtilityFrame frame;
	static JTree tree;
	static DriveUtilityNode drive;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		// ProdVer gives the version string that About must show.
		frame = start("ProdVer=9.8.7");
		tree = frame.physicalViewFrame.getTree();
		DefaultMutableTreeNode node = node(tree, n -> n.getBusAddress() == 0x0000FF0000040000L);
		drive = (DriveUtilityNode)node.getUserObject();
		// One click selects the drive that the Test button, the test run and the exit checks all
		// use.
		click(tree, node, 0, 1);
	}

	@Test
	public void a_aboutShowsTheVersionGiven() throws Exception
	{
		// invokeLater is used instead of onEdt because the modal About dialog would block the
		// click until it closes. waitFor then polls until the dialog shows.
		SwingUtilities.invokeLater(() -> frame.getJMenuBar().getMenu(3).getItem(2).doClick());   // Help > About, modal
		waitFor("About", () -> showing(AboutASMDialog.class) != null);
		AboutASMDialog about = onEdt(() -> showing(AboutASMDialog.class));
		assertNotNull(find(about, JLabel.class, l -> "Version 9.8.7".equals(l.getText())));
		onEdt(() -> about.okButton.doClick());
		waitFor("About closed", () -> !about.isShowing());
	}

	@Test
	public void b_exitIsBlockedWhileTheTestWindowShows() throws Exception
	{
		onEdt(() -> frame.physicalViewFrame.testButton.doClick());
		assertTrue(onEdt(() -> frame.getTestOptionsFrame().isShowing()));
		onEdt(() -> frame.exitMenuItem.doClick());
		assertTrue(messages.contains(frame.testOptionsVisibleText));
		assertTrue(onEdt(() -> frame.getTestOptionsFrame().isShowing()));
		assertNull(exitStatus);
		onEdt(() -> frame.getTestOptionsFrame().closeButton.doClick());
	}

	@Test
	public void c_exitIsRefusedWhileATestRuns() throws Exception
	{
		DriveUtilityInterface asm = frame.getDriveUtilityInterface();
		TestOptionsInfo options = new TestOptionsInfo();
		// A high loop count keeps the test running long enough for the close attempt below.
		options.loopCount = 1000;
		onEdt(() -> {
			asm.sendTestOptionsRequest(options);
			asm.sendUserRequest(USER_REQUEST_TESTSTART, "");
		});
		waitFor("Testing", () -> drive.getNodeState() == DEVICE_STATE_TESTING);
		// A window-closing event, the other way to exit, is sent while the drive is in the testing
		// state.
		onEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertTrue(messages.contains("A drive test is running. Stop the test before exiting."));
		assertNull(exitStatus);
		assertTrue(onEdt(() -> frame.isShowing() && frame.physicalViewFrame.isShowing()));
		onEdt(() -> asm.sendUserRequest(USER_REQUEST_TESTSTOP, ""));
		// After the stop the drive ends in the failed state, which is the state waited for.
		waitFor("stopped", () -> drive.getNodeState() == DEVICE_STATE_FAILED);
	}

	@Test
	public void d_exitClosesEveryWindowAndEndsWhenAccepted() throws Exception
	{
		onEdt(() -> {
			frame.consoleMenuItem.doClick();
			frame.sendFileMenuItem.doClick();
		});
		// The trapped exit comes back through onEdt as ExitTrapped. Afterwards the status is 0 and
		// none of the frames checked below is still displayable.
		assertThrows(ExitTrapped.class, () -> onEdt(() -> frame.exitMenuItem.doClick()));
		assertEquals(Integer.valueOf(0), exitStatus);
		assertFalse(onEdt(() -> frame.isDisplayable() || frame.getConsoleFrame().isDisplayable() || frame.sendFileDialog.isDisplayable()
			|| frame.getTestOptionsFrame().isDisplayable() || frame.physicalViewFrame.isVisible()));
	}
}
