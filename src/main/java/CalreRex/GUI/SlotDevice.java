/*
 * Models a RAID member sitting in an enclosure slot as a PartitionedDevice whose reported values
 * all go unchanged to the base class.
 */
package CalreRex.GUI;

/**
 * SlotDevice - a RAID member in its enclosure slot (DEVICE_TYPE_RAID_MEMBER).
 */
public class SlotDevice extends PartitionedDevice
{
	public SlotDevice(int type, long address, long parentBusAddress, int state, int format, String vendor, String model, String serialNumber,
					 long capacity, String firmwareRev, long [] partitionList, int alerts, int sectorSize, int temperature)
	{
		// Each entry of partitionList becomes a Long in the inherited partitions Vector; a null
		// list leaves it empty.
		super(type, address, parentBusAddress, state, format, vendor, model, serialNumber, capacity, firmwareRev, partitionList, alerts, sectorSize, temperature);
		logMgr.entry(4, "SlotDevice constructor called...");
	}
}
