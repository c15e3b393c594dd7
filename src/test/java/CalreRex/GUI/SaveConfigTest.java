/*
 * Checks File > Save Configuration. The first save writes a header, the date, the Java version and
 * the device lines, and a second save appends to the same file. It also checks that Exit is
 * refused while the dialog is open, and that a path that cannot be opened is reported while the
 * dialog stays up. save drives the dialog's fields and reads the file back.
 */
package CalreRex.GUI;

import static CalreRex.GUI.TestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 14: File > Save Configuration writes the header, date, Java version and the library's lines, then appends. */
public class SaveConfigTest
{
	static DriveUtilityFrame frame;
	static SaveConfigDialog dialog;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		frame = start();
		dialog = frame.getSaveConfigDialog();
	}

	/**
	 * The dialog must already be open from the menu item. The path is set and OK is pressed in one
	 * Swing task, and the dialog must then be hidden before the file is read.
	 */
	static List<String> save(File file) throws Exception
	{
		onEdt(() -> {
			dialog.fileTextField.setText(file.getAbsolutePath());   // as Browse leaves it
			dialog.okButton.doClick();
		});
		assertFalse(onEdt(() -> dialog.isShowing()));
		return Files.readAllLines(file.toPath());
	}

	@Test
	public void saveWritesTheConfigurationAndASecondSaveAppends() throws Exception
	{
		File file = new File("saved-config.txt");
		// Deleted first, so the line counts below cover only this test's two saves.
		file.delete();
		onEdt(() -> frame.saveConfigMenuItem.doClick());
		assertTrue(onEdt(() -> dialog.isShowing()));
		// Exit is refused while the dialog is open: the refusal message is recorded, and
		// exitStatus stays null because System.exit was never reached.
		onEdt(() -> frame.exitMenuItem.doClick());
		assertTrue("Exit blocked", messages.contains(frame.saveConfigVisibleText));
		assertNull(exitStatus);

		List<String> lines = save(file);
		assertEquals(DriveUtilityFrame.title + " - Save Configuration", lines.get(0));
		// The date line is two words, a two-digit day followed by a comma, a four-digit year, a
		// time with seconds, and one more word.
		assertTrue(lines.get(2), lines.get(2).matches("\\S+ \\S+ \\d\\d, \\d{4} \\d\\d:\\d\\d:\\d\\d \\S+"));
		assertEquals("Java Version " + System.getProperty("java.version"), lines.get(4));
		assertEquals("Devices: 12, volumes: 6", lines.get(7));
		assertTrue(lines.get(9).contains("HDD 0:0:0: SEAGATE ST3146807LC, serial 3HY0AB1K"));
		assertTrue(lines.get(25).startsWith("  Volume -1 \"Raw Drives\""));
		// The first save writes 27 lines.
		assertEquals(27, lines.size());

		onEdt(() -> frame.saveConfigMenuItem.doClick());
		lines = save(file);
		// The second save adds 25 lines, not 27. The header line occurs only once in the file,
		// while the device count line occurs twice.
		assertEquals(27 + 25, lines.size());
		assertEquals(1, Collections.frequency(lines, lines.get(0)));
		assertEquals(2, Collections.frequency(lines, "Devices: 12, volumes: 6"));
	}

	@Test
	public void aFileThatCannotBeOpenedIsReportedAndTheDialogStaysOpen() throws Exception
	{
		// The folder does not exist, so the file cannot be opened.
		File file = new File("no-such-folder/config.txt");
		onEdt(() -> frame.saveConfigMenuItem.doClick());
		onEdt(() -> {
			dialog.fileTextField.setText(file.getAbsolutePath());
			dialog.okButton.doClick();
		});
		// The newest option pane message starts with the path. Cancel then closes the dialog so
		// the other test starts with it hidden.
		assertTrue(messages.get(messages.size() - 1).startsWith(file.getAbsolutePath()));
		assertTrue(onEdt(() -> dialog.isShowing()));
		onEdt(() -> dialog.cancelButton.doClick());
	}
}
