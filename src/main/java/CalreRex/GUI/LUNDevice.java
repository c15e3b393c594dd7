/*
 * Models a logical unit as a PartitionedDevice, passing every reported value, partitions included,
 * straight to the base class.
 */
package CalreRex.GUI;

/**
 * LUNDevice - a logical unit (DEVICE_TYPE_LUN and DEVICE_TYPE_LUN_FC).
 */
public class LUNDevice extends PartitionedDevice
{
	public LUNDevice(int type, long address, long parentBusAddress, int state, int format, String vendor, String model, String serialNumber,
					 long capacity, String firmwareRev, long [] partitionList, int alerts, int sectorSize, int temperature)
	{
		// The partition IDs are kept in the order of partitionList, so the views list them as
		// reported.
		super(type, address, parentBusAddress, state, format, vendor, model, serialNumber, capacity, firmwareRev, partitionList, alerts, sectorSize, temperature);
		logMgr.entry(4, "LUNDevice constructor called...");
	}
}
