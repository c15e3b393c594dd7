/*
 * Checks the device model that the static addDevice and addPartition callbacks of
 * DriveUtilityInterface build, and the physical and volume trees built from it. Before each test
 * the configuration is emptied and refilled on the event thread with one top-level device, three
 * devices directly under it, one more under ENC, an orphan and two partitions. Because of that
 * refill the tests do not depend on their order, even the one that empties everything. The
 * constants ENC, M1, FC, LUN, D0 and D4 and the shape helper come from the statically imported
 * Trees.
 */
package CalreRex.GUI;

import static CalreRex.GUI.Trees.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The device model as the library's callbacks fill it (addDevice, addPartition), and the trees the views build from it. */
public class ConfigurationTest
{
	/**
	 * Address of the top-level device that ENC, FC and LUN name as their parent.
	 */
	static final long HBA1 = 0x1000000100000000L;

	static DriveUtilityFrame frame;
	static DriveUtilityConfiguration configuration;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		// test mode: no library, so nothing but these tests fills the configuration
		frame = TestSupport.start("TestMode=1");
		configuration = frame.getDriveUtilityInterface().getDriveUtilityConfiguration();
	}

	/**
	 * Reports one device through the library's own static callback with every other field held
	 * fixed. The format argument is 0x405 only when partition ids are given, so only devices with
	 * partitions carry that format.
	 */
	static void add(int type, long address, long parent, long... partitions)
	{
		DriveUtilityInterface.addDevice(type, address, parent, 2, partitions.length > 0 ? 0x405 : 0, "V", "M", "S", 1000, "1", 0, 512, 30, partitions);
	}

	@Before
	public void libraryReportsItsConfiguration() throws Exception
	{
		// removeConfiguration runs first so each test sees exactly these reports, whatever an
		// earlier test added or removed.
		TestSupport.onEdt(() -> {
			configuration.removeConfiguration();
			add(0x1000, HBA1, -1);
			add(0x021F, ENC, HBA1);
			add(0x0201, M1, ENC, 4);
			add(0x0100, FC, HBA1, 3);
			add(0x0800, LUN, HBA1, 5);
			add(0x0000, D0, 0x1000000700000000L, 1);   // its parent was not reported
			// The id is the fifth argument: Projects is id 3 on FC and Archive is id 4 on M1,
			// matching the partition ids given to those devices in add.
			DriveUtilityInterface.addPartition("Projects", 4, 0x405, 1000, 3, new long[] { FC });
			DriveUtilityInterface.addPartition("Archive", 3, 0x405, 1000, 4, new long[] { M1 });
		});
	}

	@Test
	public void devicesAreFiledUnderTheirParentsAndOrphansAtTheTop() throws Exception
	{
		// Only the top-level device and the orphan D0, whose parent address was never reported,
		// sit at the top, in the order they were reported.
		assertEquals(2, configuration.getDeviceList().size());
		DriveUtilityDevice hba = (DriveUtilityDevice)configuration.getDeviceList().get(0);
		assertEquals(D0, ((HDDDevice)configuration.getDeviceList().get(1)).getBusAddress());
		assertEquals(Arrays.asList(ENC, FC, LUN), Arrays.asList(((DriveUtilityDevice)hba.getDeviceList().get(0)).getBusAddress(),
			((DriveUtilityDevice)hba.getDeviceList().get(1)).getBusAddress(), ((DriveUtilityDevice)hba.getDeviceList().get(2)).getBusAddress()));
		// FC was reported with the single partition id 3.
		assertEquals(Arrays.asList(3L), ((HDDDevice)hba.getDeviceList().get(1)).getPartitions());
	}

	@Test
	public void viewsAreBuiltFromTheConfiguration() throws Exception
	{
		// Both views rebuild their trees from the refilled model before their shapes are read.
		TestSupport.onEdt(() -> { frame.physicalViewFrame.updateConfiguration(); frame.volumeViewFrame.updateConfiguration(); });
		// shape writes each node's label followed by its children in brackets. The orphan HDD
		// follows the HBA under the root, and each volume lists the drive that holds its
		// partition.
		assertEquals("Devices (Test Mode)[HBA 1[Enclosure 1:8:0[RAID Member 1 1:16:0],HDD 1:0:0,LUN 1:32:1],HDD 0:0:0]",
			shape(frame.physicalViewFrame.getTree()));
		assertEquals("Volumes (Test Mode)[Projects[HDD 1:0:0],Archive[RAID Member 1 1:16:0]]", shape(frame.volumeViewFrame.getTree()));
	}

	@Test
	public void findDeviceSearchesTheWholeTreeAndFindPartitionTheIds() throws Exception
	{
		// A null start searches from the top, so M1, a grandchild under ENC, is found as well as a
		// direct child such as LUN. D4 was not reported in this model and gives null.
		assertEquals(M1, configuration.findDevice(null, M1).getBusAddress());
		assertEquals(LUN, configuration.findDevice(null, LUN).getBusAddress());
		assertNull(configuration.findDevice(null, D4));
		assertEquals("Archive", configuration.findPartition(4L).getName());
		assertEquals(Arrays.asList(M1), configuration.findPartition(4L).getDriveList());
		// Id 1 was given to the orphan D0, but no addPartition named it, so no partition comes
		// back.
		assertNull(configuration.findPartition(1L));
	}

	@Test
	public void removeConfigurationEmptiesDevicesAndPartitions() throws Exception
	{
		TestSupport.onEdt(() -> configuration.removeConfiguration());
		assertEquals(0, configuration.getDeviceList().size());
		assertEquals(0, configuration.getPartitionList().size());
		assertNull(configuration.findDevice(null, FC));
	}
}
