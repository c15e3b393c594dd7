/*
 * Holds the data common to every device in a device tree, and turns the integer type, state and
 * format codes from DriveUtilityInterface into display strings. Each instance keeps its child
 * devices in deviceList: addDevice and removeDevice change that list, and getDevice searches it by
 * bus address. Construction first fetches the DriveUtilityFrame singleton and copies its
 * LogManager into the shared static logMgr, so the frame must exist before any device is built.
 * The static lookups need no instance; DevicePartitionsDialog, for example, uses getDeviceState
 * and getDeviceFormat to build each volume line.
 */
package CalreRex.GUI;

import java.util.Enumeration;
import java.util.Vector;

//Base class for all devices.
abstract class DriveUtilityDevice
{
	/**
	 * These labels are public and not final, so any code can reassign one, and every later lookup
	 * in every device then returns the new text.
	 */
	public static String unknownDevice				= "Unknown";
	public static String hddDevice					= "HDD";
	public static String partitionDevice			= "Partition";
	public static String hbaDevice					= "HBA";
	public static String lunDevice					= "LUN";
	public static String enclosureDevice			= "Enclosure";
	public static String RAIDDevice					= "RAID";
	public static String RAIDMemberDevice			= "RAID Member";

	/**
	 * The state labels keep their trailing spaces, and the lookups return them unchanged, so
	 * callers that concatenate them, such as the volume line in DevicePartitionsDialog, carry that
	 * padding into their text.
	 */
	public static String unknownState				= "Unknown    ";
	public static String unavailableState			= "Unavailable";
	public static String readyState					= "Ready                ";
	public static String mountedState				= "Mounted    ";
	public static String unmountedState				= "Unmounted  ";
	public static String brokenState				= "Broken     ";
	public static String testingState				= "Testing    ";
	public static String passedState				= "Passed     ";
	public static String failedState				= "Failed     ";
	public static String notReadyState				= "Not Ready  ";
	public static String updatingState				= "Updating   ";
	public static String updatedState				= "Updated    ";

	/**
	 * Format labels returned by getDeviceFormat; a code with no matching case gets unknownFormat.
	 */
	public static String unstripedFormat			= "Unstriped";
	public static String stripedFormat				= "Striped";
	public static String unsupportedFormat			= "Unsupported";
	public static String rawFormat					= "Raw";
	public static String unknownFormat				= "Unknown";
	public static String mixedFormat				= "Mixed";
	public static String remusFormat				= "Remus";
	public static String remusStripeFormat			= "Remus Stripe";
	public static String appleFormat				= "Apple";
	public static String appleStripeFormat			= "Apple Stripe";
	public static String attoFormat					= "ATTO";
	public static String attoStripeFormat			= "ATTO Stripe";
	public static String attoStripeOsxFormat		= "ATTO OS X Stripe";
	public static String unityStripeFormat		    = "MediaNet Stripe";
	public static String fat16Format				= "FAT16";
	public static String fat32Format				= "FAT32";
	public static String fat32xint13Format			= "FAT32 XINT13 ";
	public static String ldmFormat					= "LDM";
	public static String ldmStripeFormat			= "LDM Stripe";
	public static String ntfsFormat					= "NTFS";
	public static String ntfsStripeFormat			= "NTFS Stripe";
	public static String ifsFormat					= "IFS";
	public static String extendedFormat				= "Extended";
	
	protected DriveUtilityFrame driveUtilityFrame = null;
	/**
	 * This is static and shared by all devices, and every constructor overwrites it. The static
	 * lookups and setters log through it, so it starts as the program's LogManager: they are used
	 * before any device has been constructed (in test mode none ever is).
	 */
	protected static LogManager logMgr			= LogManager.instance();

	// Devices can contain or share other devices as descendants.  Some devices may contain or share a single device,
	// like mirrors and HDD's with partitions, and others may contain several devices, like HBA's and enclosures,
	// so we need a vector to maintain these lists.
	protected Vector deviceList		= new Vector();

	// Variables common to all devices.
	protected int type				= DriveUtilityInterface.DEVICE_TYPE_DEFAULT;
	/**
	 * The class declares only this one constructor, and it assigns every field below from its
	 * arguments. Every subclass must chain to it, so these initial values are always overwritten.
	 */
	protected long busAddress		= -1L;
	protected long parentBusAddress	= -1L;
	protected int state				= DriveUtilityInterface.DEVICE_STATE_DEFAULT;
	protected int format			= DriveUtilityInterface.DEVICE_FORMAT_DEFAULT;
	protected String vendor			= "";
	protected String model			= "";
	protected String serialNum		= "";
	protected long sectorCapacity	= 0;
	protected String firmwareRev	= "";
	protected int alertCount		= -1;
	protected int sectorSize		= -1;
	protected int temperature		= -1;

	/**
	 * Returns the live Vector rather than a copy, so changes a caller makes to it change this
	 * device's children directly.
	 */
	public Vector getDeviceList()
	{
		return deviceList;
	}

	/**
	 * Nothing checks for duplicates, so adding the same device twice stores it twice, and
	 * getDevice then returns the earlier entry.
	 */
	public void	addDevice(DriveUtilityDevice device)
	{
		deviceList.addElement(device);
		return;
	}

	/**
	 * Vector.removeElement drops only the first matching element; if the device is not in the
	 * list, nothing changes and no error is raised.
	 */
	public void removeDevice(DriveUtilityDevice device)
	{
		deviceList.removeElement(device);
		return;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int value)
	{
		type = value;
		return;
	}

	public long getBusAddress()
	{
		return busAddress;
	}

	public void setBusAddress(long value)
	{
		busAddress = value;
		return;
	}

	public long getParentBusAddress()
	{
		return parentBusAddress;
	}

	public void setParentBusAddress(long value)
	{
		parentBusAddress = value;
		return;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int value)
	{
		state = value;
		return;
	}

	public int getFormat()
	{
		return format;
	}

	public void setFormat(int value)
	{
		format = value;
		return;
	}

	public String getVendor()
	{
		return vendor;
	}

	public void setVendor(String value)
	{
		vendor = value;
		return;
	}

	public String getModel()
	{
		return model;
	}

	public void setModel(String value)
	{
		model = value;
		return;
	}

	public String getSerialNum()
	{
		return serialNum;
	}

	public void setSerialNum(String value)
	{
		serialNum = value;
		return;
	}

	/**
	 * DevicePartitionsDialog turns this value into gigabytes with
	 * DriveUtilityFrame.capacityInGigabytes and a fixed 512L argument; it does not use the
	 * sectorSize field.
	 */
	public long getCapacity()
	{
		return sectorCapacity;
	}

	public void setCapacity(long value)
	{
		sectorCapacity = value;
		return;
	}

	public String getFirmwareRev()
	{
		return firmwareRev;
	}

	public void setFirmwareRev(String value)
	{
		firmwareRev = value;
		return;
	}

	public int getAlerts()
	{
		return alertCount;
	}

	/**
	 * Of the setters, only this one, setTemperature and setSectorSize log, at level 3, with the
	 * value appended straight after the text.
	 */
	public void setAlerts(int value)
	{
		logMgr.entry(3, "DriveUtilityDevice.setAlerts() called..." + value);

		alertCount = value;
		return;
	}

	public int getTemperature()
	{
		return temperature;
	}

	public void setTemperature(int value)
	{
		logMgr.entry(3, "DriveUtilityDevice.setTemperature() called..." + value);

		temperature = value;
		return;
	}

	public int getSectorSize()
	{
		return sectorSize;
	}

	public void setSectorSize(int sectorSizeArg)
	{
		logMgr.entry(3, "DriveUtilityDevice.setSectorSize() called..." + sectorSizeArg);

		sectorSize	= sectorSizeArg;
		
		return;
	}

	protected DriveUtilityDevice(
		int deviceType,
		long deviceBusAddress,
		long deviceParentBusAddress,
		int deviceState,
		int deviceFormat,
		String deviceVendor,
		String deviceModel,
		String deviceSerialNum,
		long deviceSectorCapacity,
		String deviceFirmwareRev,
		int deviceAlertCount,
		int deviceSectorSize,
		int deviceTemperature
	)
	{
	    // If getDriveUtilityFrame returned null, the next line would throw a NullPointerException
	    // before any field is set.
	    driveUtilityFrame				= DriveUtilityFrame.getDriveUtilityFrame();

	    // Writing the static field here changes the logger for every device and for the static
	    // lookups, not just for this instance.
	    logMgr							= driveUtilityFrame.getLogManager();
		logMgr.entry(4, "DriveUtilityDevice constructor called...");

		type						= deviceType;
		busAddress					= deviceBusAddress;
		parentBusAddress			= deviceParentBusAddress;
		state						= deviceState;
		format						= deviceFormat;
		vendor						= deviceVendor;
		model						= deviceModel;
		serialNum					= deviceSerialNum;
		sectorCapacity				= deviceSectorCapacity;
		firmwareRev					= deviceFirmwareRev;
		alertCount					= deviceAlertCount;
		sectorSize					= deviceSectorSize;
		temperature					= deviceTemperature;
		
		return;
	}
	/**
	 * A linear search of direct children only, with no descent into grandchildren. It returns the
	 * first child whose bus address matches, or null if none matches or the list is empty.
	 */
	public DriveUtilityDevice getDevice(long deviceBusAddress)
	{
		logMgr.entry(4, "DriveUtilityDevice.getDevice() called...");

		DriveUtilityDevice returnDevice	= null;

		Enumeration devices		= deviceList.elements();

		while (devices.hasMoreElements())
		{
			DriveUtilityDevice nextDevice	= (DriveUtilityDevice)devices.nextElement();

			if (nextDevice.getBusAddress() == deviceBusAddress)
			{
				returnDevice = nextDevice;
				break;
			}
		}

		return returnDevice;
	}

    /**
     * Logs at level 4 on every call, then maps a type code to a label. The Fibre Channel variants
     * share labels with the plain types: DEVICE_TYPE_LUN_FC gives "LUN" and DEVICE_TYPE_HDD_FC
     * gives "HDD", so the result cannot tell them apart.
     */
    public static String getDeviceType(int deviceType)
    {
		logMgr.entry(4, "DriveUtilityDevice.getDeviceType() called..." + deviceType);

		String returnType		= unknownDevice;

		switch (deviceType)
		{
			case DriveUtilityInterface.DEVICE_TYPE_RAID:
				returnType = RAIDDevice;

				break;
			
			case DriveUtilityInterface.DEVICE_TYPE_HDD:
				returnType = hddDevice;
				
				break;
				
			case DriveUtilityInterface.DEVICE_TYPE_RAID_MEMBER:
				returnType = RAIDMemberDevice;

				break;
			// Partitions write a second level-4 log entry on top of the one written at method
			// entry.
			case DriveUtilityInterface.DEVICE_TYPE_PARTITION:
				logMgr.entry(4, "DriveUtilityDevice.getDeviceType() called... type=Partition");
				
				returnType = partitionDevice;

				break;
			case DriveUtilityInterface.DEVICE_TYPE_ENCLOSURE:
				returnType = enclosureDevice;
				
				break;
			case DriveUtilityInterface.DEVICE_TYPE_LUN:
				returnType = lunDevice;
				
				break;
			case DriveUtilityInterface.DEVICE_TYPE_LUN_FC:
				returnType = lunDevice;
				
				break;
			case DriveUtilityInterface.DEVICE_TYPE_HBA:
				returnType = hbaDevice;
				
				break;
			case DriveUtilityInterface.DEVICE_TYPE_HDD_FC:
				returnType = hddDevice;
				
				break;
			default:
				returnType = unknownDevice;
				break;
		}

		return returnType;
    }

	/**
	 * Any code without a case, including DEVICE_STATE_DEFAULT, the initial value of the state
	 * field, falls to the default branch and gives unknownState.
	 */
	public static String getDeviceState(int deviceState)
	{
		logMgr.entry(4, "DriveUtilityDevice.getDeviceState() called w/state = " + deviceState);
		
		String returnState	= unknownState;
		
		switch (deviceState)
		{
			case DriveUtilityInterface.DEVICE_STATE_BROKEN:
				returnState = brokenState;
				
				break;
			case DriveUtilityInterface.DEVICE_STATE_UNAVAILABLE:
				returnState = unavailableState;
				
				break;
			case DriveUtilityInterface.DEVICE_STATE_TESTING:
				returnState = testingState;
				
				break;
			case DriveUtilityInterface.DEVICE_STATE_MOUNTED:
				returnState = mountedState;
				
				break;
				
			case DriveUtilityInterface.DEVICE_STATE_UNMOUNTED:
				returnState = unmountedState;
				
				break;
			case DriveUtilityInterface.DEVICE_STATE_NOTREADY:
				returnState = notReadyState;
				
				break;
			case DriveUtilityInterface.DEVICE_STATE_READY:
				returnState = readyState;
				
				break;
			case DriveUtilityInterface.DEVICE_STATE_PASSED:
				returnState = passedState;
				
				break;
			case DriveUtilityInterface.DEVICE_STATE_FAILED:
				returnState = failedState;
				
				break;

			case DriveUtilityInterface.DEVICE_STATE_UPDATING:
				returnState = updatingState;
				
				break;

			case DriveUtilityInterface.DEVICE_STATE_UPDATED:
				returnState = updatedState;
				
				break;

			default:
				returnState = unknownState;
				break;
		}
		
		return returnState;
	}

	public static String getDeviceFormat(int devFormat)
	{
		// The code is logged in hexadecimal, which suits formats built from bit flags, as
		// isStriped treats them.
		logMgr.entry(4, "DriveUtilityDevice.getDeviceFormat() called w/format = 0x" + Integer.toHexString(devFormat));
		
		String returnFormat	= unknownFormat;
		
		switch (devFormat)
		{
			case DriveUtilityInterface.DEVICE_FORMAT_RAW:
				returnFormat = rawFormat;
				
				break;
			case DriveUtilityInterface.DEVICE_FORMAT_REMUS:
				returnFormat = remusFormat;
				
				break;
			case DriveUtilityInterface.DEVICE_FORMAT_APPLE:
				returnFormat = appleFormat;
				
				break;
			case DriveUtilityInterface.DEVICE_FORMAT_ATTO:
				returnFormat = attoFormat;
				
				break;
				
			case DriveUtilityInterface.DEVICE_FORMAT_APPLE_STRIPE:
				returnFormat = appleStripeFormat;
				break;
				
			case DriveUtilityInterface.DEVICE_FORMAT_ATTO_STRIPE:
				returnFormat = attoStripeFormat;
				break;

			case DriveUtilityInterface.DEVICE_FORMAT_ATTO_OSX_STRIPE:
				returnFormat = attoStripeOsxFormat;
				break;
			
			case DriveUtilityInterface.DEVICE_FORMAT_REMUS_STRIPE:
				returnFormat = remusStripeFormat;
				break;
			case DriveUtilityInterface.DEVICE_FORMAT_UNITY_STRIPE:
				returnFormat = unityStripeFormat;
				break;
				
			case DriveUtilityInterface.DEVICE_FORMAT_LDM:
				returnFormat = ldmFormat;
				break;
			case DriveUtilityInterface.DEVICE_FORMAT_LDM_STRIPE:
				returnFormat = ldmStripeFormat;
				break;
							
			case DriveUtilityInterface.DEVICE_FORMAT_NTFT:
				returnFormat = ntfsFormat;
				break;
			case DriveUtilityInterface.DEVICE_FORMAT_NTFT_STRIPE:
				returnFormat = ntfsStripeFormat;
				break;

			case DriveUtilityInterface.DEVICE_FORMAT_FAT16:
				returnFormat = fat16Format;
				break;
			case DriveUtilityInterface.DEVICE_FORMAT_FAT32:
				returnFormat = fat32Format;
				break;
			case DriveUtilityInterface.DEVICE_FORMAT_FAT32_XINT13:
				returnFormat = fat32xint13Format;
				break;
				
			case DriveUtilityInterface.DEVICE_FORMAT_IFS:
				returnFormat = ifsFormat;
				break;
				
			case DriveUtilityInterface.DEVICE_FORMAT_EXTENDED:
				returnFormat = extendedFormat;
				break;
			
			case DriveUtilityInterface.DEVICE_FORMAT_UNSUPPORTED:
				returnFormat = unsupportedFormat;
				break;
				
			case DriveUtilityInterface.DEVICE_FORMAT_MIXED:
				returnFormat = mixedFormat;
				break;
			// The default branch leaves returnFormat at its initial unknownFormat, so an unmatched
			// code yields "Unknown".
			default:
				break;
		}
		
		return returnFormat;
	}

	/**
	 * Determines whether or not a device format represents a striped or unstriped device or not.
	 * 
	 * @param formatArg	The format of the device.
	 * 
	 * @return True if the format matches a striped/unstriped format, false otherwise.
	 */
    public static boolean isStripedOrUnstriped(int formatArg)
    {
    	// Starts as true so that every code except the two listed cases counts as striped or
    	// unstriped, including DEVICE_FORMAT_UNSUPPORTED, DEVICE_FORMAT_MIXED and codes with no
    	// name at all.
    	boolean returnValue	= true;

		switch (formatArg)
		{
			// Java requires these case labels to be distinct compile-time constants, so
			// DEVICE_FORMAT_DEFAULT and DEVICE_FORMAT_RAW must have different values for this
			// class to compile.
			case DriveUtilityInterface.DEVICE_FORMAT_DEFAULT:
			case DriveUtilityInterface.DEVICE_FORMAT_RAW:
				returnValue	= false;
				break;
			
			default:
				break;
		} // end switch()

    	return(returnValue);
    } // end isStripedOrUnstriped()

	/**
	 * A bitwise test rather than a lookup, so it accepts any code that has the stripe bits set,
	 * whatever other bits it carries.
	 */
	public static boolean isStriped(int formatArg)
	{
		boolean returnValue			= false;

		// Every bit of DEVICE_FORMAT_STRIPE must be present. For a mask of 0x30, the code 0x31
		// gives true, while 0x11 gives false because one of the two mask bits is missing.
		if ((formatArg & DriveUtilityInterface.DEVICE_FORMAT_STRIPE) == DriveUtilityInterface.DEVICE_FORMAT_STRIPE)
		{
			returnValue				= true;
		} // end if 

		return(returnValue);
	} // end isStriped()
} // end DriveUtilityDevice
