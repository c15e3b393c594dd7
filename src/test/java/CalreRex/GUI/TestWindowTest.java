/*
 * Checks the Test window over the selected drives. A run covers only the selected drives, and
 * Pause holds the progress until Resume. The failing drive ends FAILED and the good one PASSED,
 * and the console summary names both. The tests also check that Stop fails an unfinished drive and
 * that the window reopens with its defaults. While the window is shown the trees are frozen and
 * other commands only bring it forward. Standard error is copied into trace, so the requests the
 * library receives can be checked.
 */
package CalreRex.GUI;

import static CalreRex.GUI.DriveUtilityInterface.*;
import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: the Test window over the selected drives; Pause/Resume, Stop, frozen trees, close, summary. */
public class TestWindowTest
{
	/**
	 * FAILING is expected to end FAILED and GOOD to end PASSED, and OTHER is never tested, so it
	 * must stay READY.
	 */
	static final long FAILING = 0x0000FF0000030000L, GOOD = 0x0000FF0000040000L, OTHER = 0x0000FF0000000000L;
	static final ByteArrayOutputStream trace = new ByteArrayOutputStream();
	static DriveUtilityFrame frame;
	static TestOptionsFrame window;
	static JTree tree;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		PrintStream err = System.err;   // GslLevel=1: the library traces each request it gets
		// Each byte goes both to trace and to the original standard error. The copy is installed
		// before start, so the traces from startup are kept too.
		System.setErr(new PrintStream(new OutputStream() {
			public synchronized void write(int b) { trace.write(b); err.write(b); }
		}, true));
		frame = TestSupport.start("GslLevel=1");
		window = frame.getTestOptionsFrame();
		tree = frame.physicalViewFrame.getTree();
	}

	static DefaultMutableTreeNode drive(long address)
	{
		return TestSupport.node(tree, n -> n.getBusAddress() == address);
	}

	/**
	 * drive searches the tree again on each call, so nodes rebuilt by a rescan are found.
	 */
	static int state(long address)
	{
		return ((DriveUtilityNode)drive(address).getUserObject()).getNodeState();
	}

	static int selected()
	{
		return frame.getDriveUtilitySelectionManager().getSelectedDevicesList().size();
	}

	static String progress()
	{
		// Joins the loop label and the progress bar text, for example "Loop 2 of 2 100%".
		return window.loopLabel.getText() + " " + window.progressBarPanel.getString();
	}

	/**
	 * Stops any run and closes the window after each test, so the next openTestWindow starts from
	 * a hidden, idle window.
	 */
	@After
	public void stopAndCloseTheTestWindow() throws Exception
	{
		TestSupport.onEdt(() -> {
			if (window.stopButton.isEnabled())
				window.stopButton.doClick();
			window.closeButton.doClick();
		});
	}

	/** Rescans (fresh states, no selection), selects the failing and a good drive, clicks Test. */
	static void openTestWindow() throws Exception
	{
		TestSupport.onEdt(() -> frame.rescanConfigMenuItem.doClick());
		TestSupport.click(tree, drive(FAILING), 0, 1);
		TestSupport.click(tree, drive(GOOD), InputEvent.CTRL_DOWN_MASK, 1);
		TestSupport.onEdt(() -> frame.physicalViewFrame.testButton.doClick());
		assertTrue(TestSupport.onEdt(() -> window.isShowing()));
	}

	@Test
	public void startRunsOnTheSelectedDrivesPausesResumesAndIsSummarised() throws Exception
	{
		openTestWindow();
		TestSupport.onEdt(() -> {
			window.loopCountTextField.setText("2");
			window.startButton.doClick();
			// Pause is pressed in the same Swing task as Start, before any step can run.
			window.pauseButton.doClick();
		});
		TestSupport.waitFor("the drives under test", () -> state(FAILING) == DEVICE_STATE_TESTING && state(GOOD) == DEVICE_STATE_TESTING);
		Thread.sleep(200);   // a step under way when the pause came lands
		String held = TestSupport.onEdt(() -> progress());
		Thread.sleep(300);   // paused: 15 steps of 20 ms would go by
		// The progress is unchanged after 300 ms, which shows that the pause holds.
		assertEquals(held, TestSupport.onEdt(() -> progress()));
		assertTrue(held, held.startsWith("Loop 1 of 2 "));
		assertEquals(DEVICE_STATE_READY, state(OTHER));

		TestSupport.onEdt(() -> window.pauseButton.doClick());   // now reads Resume
		// Start becomes enabled again only when the run has ended.
		TestSupport.waitFor("the end of the run", () -> window.startButton.isEnabled());
		assertEquals("Loop 2 of 2 100%", TestSupport.onEdt(() -> progress()));
		assertEquals(DEVICE_STATE_FAILED, state(FAILING));
		assertEquals(DEVICE_STATE_PASSED, state(GOOD));
		assertEquals(DEVICE_STATE_READY, state(OTHER));

		TestSupport.onEdt(() -> window.closeButton.doClick());
		assertTrue(trace.toString().contains("request 0xf "));   // USER_REQUEST_TESTEXIT
		TestSupport.onEdt(() -> frame.getConsoleFrame().summaryButton.doClick());
		String console = frame.getConsoleFrame().infoTextArea.getText();
		// The summary lists the drives that passed and those that failed, with the test type, the
		// drive count and the loops done.
		assertTrue(console, console.contains("Test summary: Random Read on 2 drive(s), 2 of 2 loop(s) done, complete."
			+ "\n  Passed: ATLAS15K2_147SCA J40MQ2PK at 0:4:0\n  Failed: MAW3147NC DAL0P5A01942 at 0:3:0"));
	}

	@Test
	public void stopEndsTheRunAndTheWindowReopensWithTheDefaults() throws Exception
	{
		openTestWindow();
		TestSupport.onEdt(() -> {
			// Test type 3 with 100 loops keeps the run going long enough for Stop to arrive
			// mid-run.
			window.testTypeComboBox.setSelectedIndex(3);
			window.loopCountTextField.setText("100");
			window.startButton.doClick();
		});
		TestSupport.waitFor("the run", () -> state(GOOD) == DEVICE_STATE_TESTING);
		TestSupport.onEdt(() -> window.stopButton.doClick());
		assertTrue(TestSupport.onEdt(() -> window.startButton.isEnabled() && !window.stopButton.isEnabled()));
		// A stopped run marks a drive it did not finish as FAILED.
		TestSupport.waitFor("the unfinished drive failed", () -> state(GOOD) == DEVICE_STATE_FAILED);

		TestSupport.onEdt(() -> {
			window.closeButton.doClick();
			frame.physicalViewFrame.testButton.doClick();
		});
		// Reopening resets the test type to index 0 and the loop count to "1".
		assertEquals(0, (int)TestSupport.onEdt(() -> window.testTypeComboBox.getSelectedIndex()));
		assertEquals("1", window.loopCountTextField.getText());
	}

	@Test
	public void whileShownTheTreesAreFrozenAndOtherCommandsOnlyBringItForward() throws Exception
	{
		openTestWindow();
		// This Ctrl-click is ignored while the window is shown, so the selection stays at two
		// drives.
		TestSupport.click(tree, drive(OTHER), InputEvent.CTRL_DOWN_MASK, 1);
		assertEquals(2, selected());

		TestSupport.messages.clear();
		TestSupport.onEdt(() -> frame.rescanConfigMenuItem.doClick());   // a rescan would clear the selection
		// The only option pane shown is the one saying the Test window is open.
		assertEquals(Collections.singletonList(frame.testOptionsVisibleText), TestSupport.messages);
		assertTrue(window.isShowing());
		assertEquals(2, selected());

		// A WINDOW_CLOSING event hides the window as its title bar would. After that, a click on
		// the tree selects again, giving three drives.
		TestSupport.onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		assertFalse(window.isShowing());
		TestSupport.click(tree, drive(OTHER), InputEvent.CTRL_DOWN_MASK, 1);
		assertEquals(3, selected());
	}
}
