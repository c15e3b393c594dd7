/*
 * Drives the console window through its buttons, synthesized mouse and key events, and
 * DriveUtilityInterface.reportError. It compares what the text area shows with what lands in the
 * day's log file. The program starts once for the class. The helpers read the text area on the
 * event thread and the log file straight from disk. TestSupport records the text of option panes
 * and supplies the answer given to them, which the last test uses to steer the yes/no question.
 */
package CalreRex.GUI;

import static CalreRex.GUI.DriveUtilityInterface.*;
import static CalreRex.GUI.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 16 and 17: the console, its log file, Send, Summary, Close, Help and F1, and the library's error reports. */
public class ConsoleTest
{
	static DriveUtilityFrame frame;
	static ConsoleFrame console;
	/**
	 * Resolved against the working directory, with today's date formatted as MM.dd.yy in the name.
	 */
	static File log = new File("ASMLog-" + new SimpleDateFormat("MM.dd.yy").format(new Date()) + ".txt");

	@BeforeClass
	public static void startProgram() throws Exception
	{
		frame = start();
		console = frame.getConsoleFrame();
	}

	static String shown() throws Exception
	{
		// Read on the event thread because the text area is a Swing component.
		return onEdt(() -> console.infoTextArea.getText());
	}

	static String logged() throws Exception
	{
		// Rereads the whole file each time, so each assertion sees everything appended so far.
		return new String(Files.readAllBytes(log.toPath()));
	}

	/** A click into the command field, which gives it the focus. */
	static void clickCommandField() throws Exception
	{
		// A primary-button press at (5,5) inside the field, so that the key events later sent to
		// the console window arrive with the command field focused.
		onEdt(() -> console.commandTextField.dispatchEvent(new MouseEvent(console.commandTextField, MouseEvent.MOUSE_PRESSED,
			System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	static int report(String message, int action) throws Exception
	{
		// Severity 2 and the non-fatal flag are fixed. The value returned is whatever reportError
		// answers, and it is checked only for the dialog action.
		return onEdt(() -> reportError(2, message, action, false));
	}

	@Test
	public void consoleSendsCommandsAndSummaryShowsAndLogsTheAnswersAndCloses() throws Exception
	{
		onEdt(() -> frame.consoleMenuItem.doClick());
		assertTrue(onEdt(() -> console.isShowing()));
		assertTrue(logged().startsWith(DriveUtilityFrame.title + " - Console"));
		clickCommandField();
		onEdt(() -> console.commandTextField.setText("show drives"));
		// Enter is sent as both a press and a release. The count of lines starting with '>' checks
		// that the pair sends the command once, not once per event.
		key(console, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_ENTER, '\n');
		key(console, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_ENTER, '\n');
		assertTrue(shown().contains("> show drives"));
		assertEquals("Enter sends once", 1, shown().lines().filter(l -> l.trim().startsWith(">")).count());
		assertTrue(logged().contains("> show drives"));
		onEdt(() -> console.summaryButton.doClick());
		// No drive test has run in this program, so the summary reports none.
		assertTrue(shown().contains("Test summary: no test has been run."));
		onEdt(() -> console.closeButton.doClick());
		assertFalse(onEdt(() -> console.isShowing()));
	}

	@Test
	public void helpAndF1ShowTheConsoleHelpPage() throws Exception
	{
		frame.userPrefBundle.setHelpView("0");   // the built-in Help window
		HelpFrame help = frame.getHelpFrame();
		onEdt(() -> frame.consoleMenuItem.doClick());
		onEdt(() -> console.helpButton.doClick());
		// The page loads asynchronously, so this polls until the Help window shows the console
		// help page.
		waitFor("console help", () -> help.isShowing() && String.valueOf(help.editorPane.getPage()).endsWith("/DebugErrorConsole.htm"));
		onEdt(() -> help.setVisible(false));
		clickCommandField();
		// Only a release is sent for F1, after the click has put the focus in the command field.
		key(console, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
		assertTrue("F1", onEdt(() -> help.isShowing()));
	}

	@Test
	public void errorReportsGoToTheLogTheConsoleOrADialog() throws Exception
	{
		// Each action routes a report to one place: the log file, the console, or a message
		// dialog.
		report("to the log only", ERROR_ACTION_FILE);
		report("to the console only", ERROR_ACTION_CONSOLE);
		assertEquals(0, report("in a dialog", ERROR_ACTION_DIALOG));
		// An empty message is shown as a fixed placeholder text, which is checked below.
		report("", ERROR_ACTION_CONSOLE);
		assertTrue(logged().contains("to the log only") && !shown().contains("to the log only"));
		assertTrue(shown().contains("to the console only") && !logged().contains("to the console only"));
		// TestSupport captures the dialog's text instead of showing it, and that text reaches
		// neither the console nor the log.
		assertEquals("in a dialog", messages.get(messages.size() - 1));
		assertFalse(shown().contains("in a dialog") || logged().contains("in a dialog"));
		assertTrue(shown().contains("Unknown error was reported..."));
	}

	@Test
	public void theYesNoAnswerGoesBackToTheLibrary() throws Exception
	{
		JTree tree = frame.physicalViewFrame.getTree();
		// Selects the drive that the confirmation later names. The answer steers the captured
		// yes/no question: 1 cancels and 0 goes ahead.
		click(tree, node(tree, n -> n.getBusAddress() == 0x0000FF0000000000L), 0, 1);
		answer = 1;
		onEdt(() -> frame.physicalViewFrame.makeRawButton.doClick());
		assertTrue(messages.get(messages.size() - 1).startsWith("Make these drives raw?"));
		assertTrue(shown().contains("Make raw cancelled."));
		answer = 0;
		onEdt(() -> frame.physicalViewFrame.makeRawButton.doClick());
		assertTrue(shown().contains("Made raw: ST3146807LC 3HY0AB1K at 0:0:0"));
	}
}
