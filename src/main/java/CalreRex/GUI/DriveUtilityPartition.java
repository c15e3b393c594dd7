package CalreRex.GUI;

import java.util.Vector;

/**
 * DriveUtilityPartition - a volume of the configuration, as the native library reports it through
 * DriveUtilityInterface.addPartition(). Partition ID -1 is the "Raw Drives" pseudo-partition.
 */
public class DriveUtilityPartition
{
	protected String name			= "";
	protected int state				= -1;
	protected int format			= -1;
	// a number of sectors, like DriveUtilityDevice.getCapacity()
	protected long capacity			= 0;
	protected long partitionID		= -1L;
	// bus addresses (Long) of the drives that hold this partition
	protected Vector driveList		= new Vector();

	public DriveUtilityPartition(String name, int state, int format, long capacity, long partitionID, long [] driveArray)
	{
		DriveUtilityFrame.getDriveUtilityFrame().getLogManager().entry(4, "DriveUtilityPartition constructor called...");

		this.name			= name;
		this.state			= state;
		this.format			= format;
		this.capacity		= capacity;
		this.partitionID	= partitionID;

		if (driveArray != null)
		{
			for (int i = 0; i < driveArray.length; i++)
				driveList.addElement(Long.valueOf(driveArray[i]));
		}
	}

	public String getName()
	{
		return name;
	}

	public int getState()
	{
		return state;
	}

	public int getFormat()
	{
		return format;
	}

	public long getCapacity()
	{
		return capacity;
	}

	public long getPartitionID()
	{
		return partitionID;
	}

	public Vector getDriveList()
	{
		return driveList;
	}
}
