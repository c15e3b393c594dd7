package CalreRex.GUI;

/**
 * PhysicalViewNode - a node of the Physical View tree: the root (type 1) or a device (its
 * DriveUtilityDevice type).
 */
public class PhysicalViewNode extends DriveUtilityNode
{
	public PhysicalViewNode(String device, int type)
	{
		super(device, type);
	}

	protected String getIconName()
	{
		return (nodeType == DriveUtilityInterface.NODE_TYPE_DEVICES) ? "node_root.gif" : super.getIconName();
	}
}
