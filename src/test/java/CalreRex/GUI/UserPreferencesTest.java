/*
 * Drives the User Preferences dialog of the running program and checks what its OK and Cancel
 * buttons do. startProgram keeps the preferences file's bytes before any test runs, and
 * restorePreferences writes them back after the last one, because OK rewrites that file. The OK
 * test sets every control on the event thread, then checks three things: the look and feel took
 * effect, a freshly built UserPreferencesBundle reads the same values back, and an EmailLogDialog
 * built from that bundle shows the e-mail fields. The Cancel test checks that the file is
 * untouched and that the reopened dialog shows the stored values.
 */
package CalreRex.GUI;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTree;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 13: User Preferences edited, saved to ASMPref_<lang>.properties, read back; look and feel at once. */
public class UserPreferencesTest
{
	static final String NIMBUS = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
	/**
	 * The name follows the default locale's language, so an "en" locale gives
	 * ASMPref_en.properties, resolved against the working directory.
	 */
	static Path file = Paths.get("ASMPref_" + Locale.getDefault().getLanguage() + ".properties");
	static byte[] saved;
	static DriveUtilityFrame frame;
	static UserPreferencesDialog dialog;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		frame = TestSupport.start();
		dialog = frame.userPrefDialog;
		// Files.readAllBytes throws NoSuchFileException when the file is absent, so the class
		// cannot start without an existing preferences file.
		saved = Files.readAllBytes(file);
	}

	@AfterClass
	public static void restorePreferences() throws Exception
	{
		Files.write(file, saved);   // the next test classes start with the preferences found
	}

	@Test
	public void okSavesEveryPreferenceForTheNextStartAndAppliesTheLookAndFeel() throws Exception
	{
		TestSupport.onEdt(() -> {
			frame.setLocation(12, 34);
			frame.setSize(700, 500);
			frame.userPrefMenuItem.doClick();
			dialog.locationButtons[2].setSelected(true);   // current location and size
			dialog.sizeButtons[2].setSelected(true);
			dialog.viewButtons[2].setSelected(true);       // Volume View
			dialog.helpViewButtons[0].setSelected(true);   // built-in help window
			dialog.lafComboBox.setSelectedItem("Nimbus");
			dialog.recipientsTextField.setText("a@example.com;b@example.com");
			dialog.senderTextField.setText("asm@example.com");
			dialog.smtpTextField.setText("127.0.0.1");
			dialog.subjectTextField.setText("Drive log");
			dialog.okButton.doClick();
		});
		assertFalse(dialog.isShowing());
		assertEquals(NIMBUS, UIManager.getLookAndFeel().getClass().getName());
		JTree tree = frame.physicalViewFrame.getTree();
		// Comparing UI delegate classes shows that the tree itself was updated to Nimbus, not just
		// UIManager's default.
		assertSame(UIManager.getUI(tree).getClass(), tree.getUI().getClass());

		ResourceBundle.clearCache();   // as at the next start: read from the working directory
		UserPreferencesBundle next = TestSupport.onEdt(() -> new UserPreferencesBundle());
		// Traced from the edits: location choice 2 with x 12 and y 34, size choice 2 with 700 by
		// 500, view 2, help 0, then the Nimbus class name.
		assertEquals("2 12 34 2 700 500 2 0 " + NIMBUS, String.join(" ", next.getWindowLocation(), next.getWindowLocationX(),
			next.getWindowLocationY(), next.getWindowSize(), next.getWindowSizeWidth(), next.getWindowSizeHeight(),
			next.getWindowView(), next.getHelpView(), next.getLookAndFeel()));

		// The dialog takes its preset fields from the bundle passed in, so it shows what OK saved.
		EmailLogDialog sendFile = TestSupport.onEdt(() -> new EmailLogDialog(frame, "Send File", false, next));
		assertEquals("a@example.com;b@example.com asm@example.com 127.0.0.1 Drive log", String.join(" ",
			sendFile.recipientsTextField.getText(), sendFile.senderTextField.getText(),
			sendFile.smtpTextField.getText(), sendFile.subjectTextField.getText()));
		TestSupport.onEdt(() -> sendFile.dispose());
	}

	@Test
	public void cancelDropsTheEdits() throws Exception
	{
		byte[] before = Files.readAllBytes(file);
		TestSupport.onEdt(() -> {
			frame.userPrefMenuItem.doClick();
			dialog.viewButtons[0].setSelected(true);
			dialog.recipientsTextField.setText("x@example.com");
			dialog.cancelButton.doClick();
			// Reopening the dialog after Cancel is what lets the asserts below see whether its
			// controls were reset.
			frame.userPrefMenuItem.doClick();
		});
		assertFalse(dialog.viewButtons[0].isSelected());
		// The expected value comes from the frame's bundle rather than a literal, because the OK
		// test may or may not have run first.
		assertEquals(frame.userPrefBundle.getEmailRecipients(), dialog.recipientsTextField.getText());
		assertArrayEquals(before, Files.readAllBytes(file));
		// Closes the reopened dialog so that later tests find it hidden.
		TestSupport.onEdt(() -> dialog.cancelButton.doClick());
	}
}
