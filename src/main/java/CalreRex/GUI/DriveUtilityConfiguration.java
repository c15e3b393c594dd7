package CalreRex.GUI;

import java.util.Enumeration;
import java.util.Vector;

/**
 * DriveUtilityConfiguration - the devices and partitions that the native library reported during
 * the last scan. The device list is the physical tree: each device is filed under the device whose
 * bus address is its parent bus address.
 */
public class DriveUtilityConfiguration
{
	protected LogManager logMgr			= null;

	// top-level devices (DriveUtilityDevice); their children hang off each device's own list
	protected Vector deviceList			= new Vector();

	// partitions (DriveUtilityPartition)
	protected Vector partitionList		= new Vector();

	public DriveUtilityConfiguration()
	{
		logMgr = DriveUtilityFrame.getDriveUtilityFrame().getLogManager();
		logMgr.entry(4, "DriveUtilityConfiguration constructor called...");
	}

	public Vector getDeviceList()
	{
		return deviceList;
	}

	public Vector getPartitionList()
	{
		return partitionList;
	}

	/**
	 * Adds a top-level device.
	 */
	public void addDevice(HBADevice device)
	{
		logMgr.entry(4, "DriveUtilityConfiguration.addDevice() called...");
		deviceList.addElement(device);
	}

	/**
	 * Adds a device under parent; with parent null, under the configured device whose bus address
	 * is the device's parent bus address, or at the top level when there is none.
	 */
	public void addDevice(DriveUtilityDevice parent, DriveUtilityDevice device)
	{
		logMgr.entry(4, "DriveUtilityConfiguration.addDevice() called...");

		if (parent == null)
			parent = findDevice(null, device.getParentBusAddress());

		if (parent != null)
			parent.addDevice(device);
		else
			deviceList.addElement(device);
	}

	public void addPartition(DriveUtilityPartition partition)
	{
		logMgr.entry(4, "DriveUtilityConfiguration.addPartition() called...");
		partitionList.addElement(partition);
	}

	/**
	 * Finds the device with the given bus address below from (the whole tree when from is null),
	 * searching depth first; null when there is none.
	 */
	public DriveUtilityDevice findDevice(DriveUtilityDevice from, long address)
	{
		logMgr.entry(4, "DriveUtilityConfiguration.findDevice() called...");

		Enumeration e = (from == null) ? deviceList.elements() : from.getDeviceList().elements();
		while (e.hasMoreElements())
		{
			DriveUtilityDevice device = (DriveUtilityDevice)e.nextElement();
			if (device.getBusAddress() == address)
				return device;

			DriveUtilityDevice found = findDevice(device, address);
			if (found != null)
				return found;
		}

		return null;
	}

	public DriveUtilityPartition findPartition(Long partitionID)
	{
		logMgr.entry(4, "DriveUtilityConfiguration.findPartition() called...");

		Enumeration e = partitionList.elements();
		while (e.hasMoreElements())
		{
			DriveUtilityPartition partition = (DriveUtilityPartition)e.nextElement();
			if (partition.getPartitionID() == partitionID.longValue())
				return partition;
		}

		return null;
	}

	/**
	 * Empties the configuration before a rescan.
	 */
	public void removeConfiguration()
	{
		logMgr.entry(4, "DriveUtilityConfiguration.removeConfiguration() called...");
		deviceList.removeAllElements();
		partitionList.removeAllElements();
	}
}
