package CalreRex.GUI;

/**
 * GenericDevice - any device type the program has no class of its own for (CD-ROM, unknown...):
 * no partitions, alerts, sector size or temperature.
 */
public class GenericDevice extends DriveUtilityDevice
{
	public GenericDevice(int type, long address, long parentBusAddress, int state, int format, String vendor, String model, String serialNumber,
						 long capacity, String firmwareRev)
	{
		super(type, address, parentBusAddress, state, format, vendor, model, serialNumber, capacity, firmwareRev, -1, -1, -1);
		logMgr.entry(4, "GenericDevice constructor called...");
	}
}
