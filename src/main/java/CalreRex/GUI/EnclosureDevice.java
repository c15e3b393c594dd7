/*
 * Models an enclosure or RAID box as a device that keeps its alerts, sector size and temperature
 * but, unlike the partitioned devices, holds no partition list.
 */
package CalreRex.GUI;

/**
 * EnclosureDevice - an enclosure or RAID box (DEVICE_TYPE_ENCLOSURE and DEVICE_TYPE_RAID).
 */
public class EnclosureDevice extends DriveUtilityDevice
{
	public EnclosureDevice(int type, long address, long parentBusAddress, int state, int format, String vendor, String model, String serialNumber,
						   long capacity, String firmwareRev, int alerts, int sectorSize, int temperature)
	{
		super(type, address, parentBusAddress, state, format, vendor, model, serialNumber, capacity, firmwareRev, alerts, sectorSize, temperature);
		logMgr.entry(4, "EnclosureDevice constructor called...");
	}
}
