package CalreRex.GUI;

/**
 * HBADevice - a host bus adapter (DEVICE_TYPE_HBA), a top-level device of the configuration:
 * no partitions, alerts, sector size or temperature.
 */
public class HBADevice extends DriveUtilityDevice
{
	public HBADevice(int type, long address, long parentBusAddress, int state, int format, String vendor, String model, String serialNumber,
						 long capacity, String firmwareRev)
	{
		super(type, address, parentBusAddress, state, format, vendor, model, serialNumber, capacity, firmwareRev, -1, -1, -1);
		logMgr.entry(4, "HBADevice constructor called...");
	}
}
