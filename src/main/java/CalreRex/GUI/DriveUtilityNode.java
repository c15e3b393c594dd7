package CalreRex.GUI;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * DriveUtilityNode - the user object of a node in the Physical and Volume View trees: the device
 * or volume it shows and whether it is selected or expanded.
 */
public abstract class DriveUtilityNode
{
	// the display name ("HDD", "RAID", a volume name, ...)
	protected String device				= "";
	protected int nodeType				= -1;
	protected int nodeState				= -1;
	protected int nodeFormat			= -1;
	// -1 marks a node without a bus address, such as a tree root
	protected long busAddress			= -1L;
	protected long parentBusAddress		= -1L;
	protected String vendor				= "";
	protected String model				= "";
	protected String serialNum			= "";
	protected long capacity				= 0;
	protected String firmwareRev		= "";
	protected int alerts				= -1;
	protected int sectorSize			= -1;
	protected int temperature			= -1;
	// partition IDs (Long) of a partitioned device, else null
	protected Vector partitions			= null;
	protected boolean nodeSelected		= false;
	protected boolean expanded			= false;
	protected ImageIcon nodeIcon		= null;

	protected DriveUtilityNode(String device, int type)
	{
		this.device		= device;
		this.nodeType	= type;
	}

	/**
	 * The icon file (in image/) for this node's type.
	 */
	protected String getIconName()
	{
		switch (nodeType)
		{
			case DriveUtilityInterface.DEVICE_TYPE_HBA:
				return "node_hba.gif";
			case DriveUtilityInterface.DEVICE_TYPE_ENCLOSURE:
			case DriveUtilityInterface.DEVICE_TYPE_RAID:
				return "node_enclosure.gif";
			case DriveUtilityInterface.DEVICE_TYPE_HDD:
			case DriveUtilityInterface.DEVICE_TYPE_HDD_FC:
			case DriveUtilityInterface.DEVICE_TYPE_RAID_MEMBER:
			case DriveUtilityInterface.DEVICE_TYPE_LUN:
			case DriveUtilityInterface.DEVICE_TYPE_LUN_FC:
				return "node_drive.gif";
			default:
				return "node_device.gif";
		}
	}

	public ImageIcon getNodeIcon()
	{
		// loaded once: the renderers ask for it every time they draw the node
		if (nodeIcon == null)
			nodeIcon = new ImageIcon(getClass().getResource("image/" + getIconName()));

		return nodeIcon;
	}

	public String getDevice()				{ return device; }
	public int getNodeType()				{ return nodeType; }
	public int getNodeState()				{ return nodeState; }
	public void setNodeState(int value)		{ nodeState = value; }
	public int getNodeFormat()				{ return nodeFormat; }
	public void setNodeFormat(int value)	{ nodeFormat = value; }
	public long getBusAddress()				{ return busAddress; }
	public void setBusAddress(long value)	{ busAddress = value; }
	public long getParentBusAddress()		{ return parentBusAddress; }
	public void setParentBusAddress(long value)	{ parentBusAddress = value; }
	public String getVendor()				{ return vendor; }
	public void setVendor(String value)		{ vendor = value; }
	public String getModel()				{ return model; }
	public void setModel(String value)		{ model = value; }
	public String getSerialNum()			{ return serialNum; }
	public void setSerialNum(String value)	{ serialNum = value; }
	public long getCapacity()				{ return capacity; }
	public void setCapacity(long value)		{ capacity = value; }
	public String getFirmwareRev()			{ return firmwareRev; }
	public void setFirmwareRev(String value)	{ firmwareRev = value; }
	public int getAlerts()					{ return alerts; }
	public void setAlerts(int value)		{ alerts = value; }
	public int getSectorSize()				{ return sectorSize; }
	public void setSectorSize(int value)	{ sectorSize = value; }
	public int getTemperature()				{ return temperature; }
	public void setTemperature(int value)	{ temperature = value; }
	public Vector getPartitions()			{ return partitions; }
	public void setPartitions(Vector value)	{ partitions = value; }
	public boolean isNodeSelected()			{ return nodeSelected; }
	public void setNodeSelected(boolean value)	{ nodeSelected = value; }
	public boolean isExpanded()				{ return expanded; }
	public void setExpanded(boolean value)	{ expanded = value; }

	public String toString()
	{
		return device;
	}
}
