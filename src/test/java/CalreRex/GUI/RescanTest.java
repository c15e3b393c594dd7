/*
 * Checks Edit > Rescan Configuration. It checks that the trees show only the new configuration and
 * that the selection is cleared. It also checks that the root row still renders its label and that
 * a click after a rescan is handled once. The shape, selected and rescan helpers come from the
 * statically imported Trees class.
 */
package CalreRex.GUI;

import static CalreRex.GUI.Trees.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 11: Edit > Rescan Configuration after the devices file changes. */
public class RescanTest
{
	static DriveUtilityFrame frame;
	static JTree physical, volumes;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		frame = TestSupport.start();
		physical = frame.physicalViewFrame.getTree();
		volumes = frame.volumeViewFrame.getTree();
	}

	@Test
	public void rescanClearsTheSelectionAndShowsOnlyTheNewConfiguration() throws Exception
	{
		// Two drives are selected first so the test can show that the rescan drops them.
		select(physical, D0, D4);
		// Each assertion below expects the trees to hold only what these three lines describe,
		// with none of the earlier drives.
		rescan("device | 0x1000 | 0x1000000200000000 | -1 | 2 | 0 | V | HBA | 1 | 0 | 1 | 0 | 0 | 0 | -\n"
			+ "device | 0 | 0x0000FF0200050000 | 0x1000000200000000 | 2 | 0x0405 | V | NEW | 2 | 2000000 | 1 | 0 | 512 | 30 | 9\n"
			+ "volume | Fresh | 3 | 0x0405 | 2000000 | 9 | 0x0000FF0200050000\n");

		assertEquals("Devices[HBA 2[HDD 2:5:0]]", shape(physical));
		assertEquals("Volumes[Fresh[HDD 2:5:0]]", shape(volumes));
		// The selection must be empty both in the tree and in the frame's selection manager, or
		// later requests would act on nodes that no longer exist.
		assertEquals(set(), selected(physical));
		assertEquals(0, frame.getDriveUtilitySelectionManager().getSelectionList().size());
	}

	@Test
	public void theRootRowReadsDevicesAfterARescan() throws Exception
	{
		rescan(null);
		// Painting into an offscreen image on the Swing thread makes the renderer draw every row.
		// The renderer is then asked for row 0, the root, expanded and not a leaf.
		String root = TestSupport.onEdt(() -> {
			// the rows are drawn in order, so the root is drawn after the last row of the previous paint
			physical.paint(new BufferedImage(physical.getWidth(), physical.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
			Container row = (Container)physical.getCellRenderer().getTreeCellRendererComponent(physical,
				physical.getModel().getRoot(), false, true, false, 0, false);
			String text = "";
			// Only visible labels count, so a hidden label in the row component cannot add text to
			// the result.
			for (Component c : row.getComponents())
				if (c.isVisible() && c instanceof JLabel)
					text += ((JLabel)c).getText();
			return text;
		});
		assertEquals("Devices", root);
	}

	@Test
	public void aClickAfterARescanIsHandledOnce() throws Exception
	{
		rescan(null);
		// One Ctrl-click with nothing selected must give exactly D0: a Ctrl-click toggles, so a
		// click handled twice would leave the selection empty.
		TestSupport.click(physical, at(physical, D0), InputEvent.CTRL_DOWN_MASK, 1);
		assertEquals(set(D0), selected(physical));

		// select with no nodes clears the selection before the volumes view is checked.
		select(physical);
		// Selecting item 1 in the volumes view is expected to select it together with D0, again
		// from a single toggle.
		TestSupport.click(volumes, at(volumes, 1), InputEvent.CTRL_DOWN_MASK, 1);
		assertEquals(set(1L, D0), selected(volumes));
	}
}
