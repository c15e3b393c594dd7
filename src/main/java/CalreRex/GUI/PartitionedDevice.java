package CalreRex.GUI;

import java.util.Vector;

/**
 * PartitionedDevice - a device that can hold partitions (volumes): the partition IDs it was
 * reported with, as Long, for the views and DevicePartitionsDialog.
 */
abstract class PartitionedDevice extends DriveUtilityDevice
{
	protected Vector partitions		= new Vector();

	protected PartitionedDevice(int type, long address, long parentBusAddress, int state, int format, String vendor, String model, String serialNumber,
								long capacity, String firmwareRev, long [] partitionList, int alerts, int sectorSize, int temperature)
	{
		super(type, address, parentBusAddress, state, format, vendor, model, serialNumber, capacity, firmwareRev, alerts, sectorSize, temperature);

		if (partitionList != null)
		{
			for (int i = 0; i < partitionList.length; i++)
				partitions.addElement(Long.valueOf(partitionList[i]));
		}
	}

	public Vector getPartitions()
	{
		return partitions;
	}
}
