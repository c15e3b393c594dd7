/*
 * Opens Device Info dialogs for the selection in the physical and volume trees by Meta+I, the
 * popup menu and double-click. It compares their label rows with the device data. Dialogs are
 * found among the showing windows and identified by the text of their Device: or Volume: row. All
 * of them are disposed after each test, so the counts start from zero. A row is read as a label
 * followed by its value label in the same parent container. The last test goes through the
 * library's request, which opens a different dialog class with coloured values.
 */
package CalreRex.GUI;

import static CalreRex.GUI.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 4 and 18: Device Info (popup, double-click, Meta+I) in both views, and the library's device details. */
public class DeviceInfoTest
{
	static DriveUtilityFrame frame;
	static JTree tree;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		frame = start();
		tree = frame.physicalViewFrame.getTree();
	}

	@After
	public void closeDialogs() throws Exception
	{
		// Disposing removes them from the showing set that dialogs() collects.
		onEdt(() -> dialogs().forEach(Window::dispose));
	}

	static List<DeviceInfoDialog> dialogs()
	{
		List<DeviceInfoDialog> shown = new ArrayList<>();
		// Window.getWindows also lists windows that are not shown, hence the isShowing check.
		for (Window w : Window.getWindows())
			if (w instanceof DeviceInfoDialog && w.isShowing())
				shown.add((DeviceInfoDialog)w);
		return shown;
	}

	static DeviceInfoDialog dialogFor(String device)
	{
		// A volume dialog has a Volume: row where a drive dialog has Device:. get() throws when no
		// showing dialog matches, which fails the test.
		return dialogs().stream().filter(d -> device.equals(text(d, "Device:")) || device.equals(text(d, "Volume:"))).findFirst().get();
	}

	static void metaI() throws Exception
	{
		// Sent to the main frame as a KEY_TYPED event carrying the Meta modifier and the character
		// 'i', not to the tree.
		key(frame, KeyEvent.KEY_TYPED, InputEvent.META_DOWN_MASK, KeyEvent.VK_UNDEFINED, 'i');
	}

	@Test
	public void popupDoubleClickAndMetaIShowOneDialogPerSelectedDrive() throws Exception
	{
		DefaultMutableTreeNode seagate = node(tree, n -> n.getBusAddress() == 0x0000FF0000000000L);
		DefaultMutableTreeNode fujitsu = node(tree, n -> n.getBusAddress() == 0x0000FF0000030000L);
		click(tree, seagate, 0, 1);
		click(tree, fujitsu, InputEvent.CTRL_DOWN_MASK, 1);
		metaI();
		assertEquals(2, onEdt(() -> dialogs().size()).intValue());
		closeDialogs();

		// A Meta-click opens the node popup. Its Device Info item acts on the whole two-drive
		// selection kept from before, so two dialogs open again.
		click(tree, fujitsu, InputEvent.META_DOWN_MASK, 1);
		assertTrue(onEdt(() -> frame.physicalViewFrame.treeNodePopupMenu.isShowing()));
		onEdt(() -> {
			frame.physicalViewFrame.treeNodePopupMenu.setVisible(false);
			frame.physicalViewFrame.deviceInfoMenuItem.doClick();
		});
		assertEquals(2, onEdt(() -> dialogs().size()).intValue());
		DeviceInfoDialog d = onEdt(() -> dialogFor("HDD 0:0:0"));
		String[] shown = onEdt(() -> new String[] { d.getTitle(), text(d, "Vendor:"), text(d, "Model:"), text(d, "Format:"),
			text(d, "Serial Number:"), text(d, "Capacity:"), text(d, "Firmware Revision:"), text(d, "Alerts:"),
			text(d, "Sector Size:"), text(d, "Temperature:") });
		assertArrayEquals(new String[] { "Device Info", "SEAGATE", "ST3146807LC", "Apple", "3HY0AB1K", "146.8 GB", "0007", "0", "512 bytes", "38 \u00B0C" }, shown);
		// A drive dialog has no Status: row, and text returns null for a missing row instead of
		// throwing.
		assertNull(text(d, "Status:"));
		assertEquals("1", onEdt(() -> text(dialogFor("HDD 0:3:0"), "Alerts:")));
		closeDialogs();

		DefaultMutableTreeNode hba = node(tree, n -> n.getBusAddress() == 0x1000000100000000L);
		click(tree, hba, 0, 1);
		// The second click with count 2 is the double-click. On a branch such as the HBA it opens
		// nothing, while on the LUN leaf below it opens one dialog.
		click(tree, hba, 0, 2);
		assertEquals("no dialog for a branch", 0, onEdt(() -> dialogs().size()).intValue());
		DefaultMutableTreeNode lun = node(tree, n -> n.getBusAddress() == 0x0000FF0100200001L);
		click(tree, lun, 0, 1);
		click(tree, lun, 0, 2);
		assertEquals(1, onEdt(() -> dialogs().size()).intValue());
		assertEquals("2000.3 GB", onEdt(() -> text(dialogFor("LUN 1:32:1"), "Capacity:")));
	}

	@Test
	public void metaIInTheVolumeViewShowsEachVolumeAndDriveOnce() throws Exception
	{
		onEdt(() -> frame.volumeViewMenuItem.doClick());
		metaI();
		onEdt(() -> frame.physicalViewMenuItem.doClick());
		// A drive used by several volumes gets one dialog, so the count is volumes plus distinct
		// drives: 5 + 6 = 11.
		assertEquals("5 volumes and their 6 drives", 11, onEdt(() -> dialogs().size()).intValue());
		DeviceInfoDialog media = onEdt(() -> dialogFor("Media A"));
		String[] shown = onEdt(() -> new String[] { media.getTitle(), text(media, "Format:"), text(media, "Capacity:"),
			text(media, "Status:").trim() });
		assertArrayEquals(new String[] { "Volume Information", "Apple", "146.8 GB", "Mounted" }, shown);
		assertNotNull(find(media, JLabel.class, l -> "Volume:".equals(l.getText())));
		assertNull(text(media, "Vendor:"));
		DeviceInfoDialog drive = onEdt(() -> dialogFor("HDD 0:1:0"));
		// Title, format and status are joined into one string, so a mismatch shows all three.
		assertEquals("Device Info Apple Stripe Ready", onEdt(() -> drive.getTitle() + " " + text(drive, "Format:") + " " + text(drive, "Status:").trim()));
	}

	@Test
	public void deviceInfoRequestShowsTheLibrarysValuesInTheirColours() throws Exception
	{
		// Asks by bus address. The dialog this opens is a CustomDeviceInfoDialog, which dialogs()
		// and closeDialogs do not collect, so it is disposed here.
		onEdt(() -> frame.getDriveUtilityInterface().sendDeviceInfoRequest(0x0000FF0000030000L));
		CustomDeviceInfoDialog d = showing(CustomDeviceInfoDialog.class);
		assertNotNull(d);
		assertEquals("FUJITSU", value(d, "Vendor").getText());
		assertEquals("Ready", value(d, "State").getText());
		assertEquals(Color.green, value(d, "State").getForeground());
		assertEquals(Color.red, value(d, "Alerts").getForeground());
		onEdt(() -> d.dispose());
	}

	/** The text of the dialog's row with that label, null when the dialog has no such row. */
	static String text(Container dialog, String label)
	{
		// Looks for the label first, so a missing row gives null, where value would throw.
		return find(dialog, JLabel.class, l -> label.equals(l.getText())) == null ? null : value(dialog, label).getText();
	}

	/** The value label beside the named label. */
	static JLabel value(Container dialog, String name)
	{
		JLabel label = find(dialog, JLabel.class, l -> name.equals(l.getText()));
		Container row = label.getParent();
		// Stops one short of the last component because the value is the next one. A label that
		// comes last in its row falls through to the AssertionError.
		for (int i = 0; i < row.getComponentCount() - 1; i++)
			if (row.getComponent(i) == label)
				return (JLabel)row.getComponent(i + 1);
		throw new AssertionError(name);
	}
}
