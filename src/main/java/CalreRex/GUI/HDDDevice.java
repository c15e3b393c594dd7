/*
 * Models a hard disk drive as a PartitionedDevice, forwarding each reported value unchanged to the
 * base class, which wraps the partition IDs as Long.
 */
package CalreRex.GUI;

/**
 * HDDDevice - a hard disk drive (DEVICE_TYPE_HDD and DEVICE_TYPE_HDD_FC).
 */
public class HDDDevice extends PartitionedDevice
{
	public HDDDevice(int type, long address, long parentBusAddress, int state, int format, String vendor, String model, String serialNumber,
					 long capacity, String firmwareRev, long [] partitionList, int alerts, int sectorSize, int temperature)
	{
		// A null partitionList is accepted: PartitionedDevice then leaves the drive's partition
		// list empty.
		super(type, address, parentBusAddress, state, format, vendor, model, serialNumber, capacity, firmwareRev, partitionList, alerts, sectorSize, temperature);
		logMgr.entry(4, "HDDDevice constructor called...");
	}
}
