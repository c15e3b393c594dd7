package CalreRex.GUI;

/**
 * VolumeViewNode - a node of the Volume View tree: the root (type 2), a volume (3), a striped
 * volume (4), the raw drives (5), or a drive (its DriveUtilityDevice type).
 */
public class VolumeViewNode extends DriveUtilityNode
{
	public VolumeViewNode(String device, int type)
	{
		super(device, type);
	}

	protected String getIconName()
	{
		switch (nodeType)
		{
			case DriveUtilityInterface.NODE_TYPE_VOLUMES:
				return "node_root.gif";
			case DriveUtilityInterface.NODE_TYPE_VOL_UNSTRIPED:
				return "node_volume.gif";
			case DriveUtilityInterface.NODE_TYPE_VOL_STRIPED:
				return "node_striped.gif";
			case DriveUtilityInterface.NODE_TYPE_VOL_RAW:
				return "node_raw.gif";
			default:
				return super.getIconName();
		}
	}
}
