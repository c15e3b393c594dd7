/*
 * Runs the program in test mode, without the native library. Both tree roots say so, and Start in
 * the Test window returns to idle at once. Each update shows a simulated progress dialog whose
 * buttons cycle through styles, and Save Configuration writes a fixed line.
 */
package CalreRex.GUI;

import static CalreRex.GUI.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1, 10, 12 and 14 in test mode (no library): the tree roots, the Test window back to idle, the simulated update dialog, the fixed configuration line. */
public class TestModeTest
{
	static DriveUtilityFrame frame;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		// The TestMode=1 argument starts the program without the library.
		frame = start("TestMode=1");
	}

	@Test
	public void bothTreeRootsSayTestMode() throws Exception
	{
		assertFalse(frame.getDriveUtilityInterface().isNativeLibraryLoaded());
		assertEquals("Devices (Test Mode)", frame.physicalViewFrame.getTree().getModel().getRoot().toString());
		assertEquals("Volumes (Test Mode)", frame.volumeViewFrame.getTree().getModel().getRoot().toString());
	}

	@Test
	public void startInTheTestWindowReturnsItToIdleAtOnce() throws Exception
	{
		TestOptionsFrame window = frame.getTestOptionsFrame();
		onEdt(() -> {
			frame.displayTestOptionsWindow();   // what the views' Test button does
			window.startButton.doClick();
		});
		// Idle means Start is enabled and Stop is disabled. waitFor polls this for up to ten
		// seconds.
		waitFor("idle", () -> window.startButton.isEnabled() && !window.stopButton.isEnabled());
		onEdt(() -> window.closeButton.doClick());
	}

	@Test
	public void eachUpdateShowsTheSimulatedDialogWithTheNextButtonStyle() throws Exception
	{
		ProgressBarDialog dialog = frame.getProgressBarDialog();
		// Four updates in a row. The fourth style repeats the first, so the styles cycle every
		// three updates.
		for (String buttons : new String[] { "Close Help ", "Cancel Help ", "Close Cancel Help ", "Close Help " })
		{
			onEdt(() -> frame.updateMenuItem.doClick());
			assertTrue(onEdt(() -> dialog.isShowing()));
			assertEquals("Update (Simulated)", dialog.getTitle());
			String shown = "";
			// Every button in the panel is a JButton, and each text is followed by one space to
			// match the expected strings.
			for (Component c : dialog.buttonPanel.getComponents())
				shown += ((JButton)c).getText() + " ";
			assertEquals(buttons, shown);
			// Whichever of Close or Cancel is in the panel closes the dialog. A button not in the
			// current style has no parent.
			onEdt(() -> (dialog.closeButton.getParent() != null ? dialog.closeButton : dialog.cancelButton).doClick());
			assertFalse(onEdt(() -> dialog.isShowing()));
		}
	}

	@Test
	public void saveConfigurationWritesTheFixedLine() throws Exception
	{
		// Deleted first, so the line checked can only come from this save.
		File file = new File("testmode-config.txt");
		file.delete();
		onEdt(() -> frame.saveConfigMenuItem.doClick());
		SaveConfigDialog dialog = frame.getSaveConfigDialog();
		onEdt(() -> {
			dialog.fileTextField.setText(file.getAbsolutePath());
			dialog.okButton.doClick();
		});
		assertTrue(Files.readAllLines(file.toPath()).contains("System Configuration for Test Mode..."));
	}
}
