/*
 * Checks startup with the native library loaded. The main window shows its title, four menus and
 * the Physical View filled from the scanned devices, and no option pane appears. The splash screen
 * shows the product version passed as a start argument.
 */
package CalreRex.GUI;

import static org.junit.Assert.*;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 1: the start with the library, the splash screen and the main window. */
public class StartTest
{
	static DriveUtilityFrame frame;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		// The version given here is what the splash test looks for.
		frame = TestSupport.start("ProdVer=9.8.7");
	}

	@Test
	public void startShowsMainWindowWithPhysicalViewOfTheScannedDevices() throws Exception
	{
		assertTrue(TestSupport.onEdt(() -> frame.isShowing()));
		assertEquals(DriveUtilityFrame.title, frame.getTitle());
		assertEquals(4, frame.getJMenuBar().getMenuCount());
		assertTrue(TestSupport.onEdt(() -> frame.physicalViewFrame.isShowing()));
		assertFalse(frame.volumeViewFrame.isShowing());
		assertTrue(frame.getDriveUtilityInterface().isNativeLibraryLoaded());

		DefaultMutableTreeNode root = (DefaultMutableTreeNode)frame.physicalViewFrame.getTree().getModel().getRoot();
		assertEquals("Devices", root.getUserObject().toString());
		assertTrue(root.getChildCount() > 0);
		// Startup must not show any option pane.
		assertTrue(TestSupport.messages.isEmpty());
	}

	@Test
	public void splashScreenShowsTheVersionGiven() throws Exception
	{
		// find searches the splash screen's components recursively for a label containing the
		// version.
		assertNotNull(TestSupport.find(frame.getSplashScreen(), JLabel.class, l -> l.getText() != null && l.getText().contains("9.8.7")));
	}
}
