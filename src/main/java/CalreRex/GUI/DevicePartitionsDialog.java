package CalreRex.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Lists the volumes of one device with an OK and a Help button. Closing the window, Escape and
 * Enter all go through okButton.doClick(), so every way out runs processOKEvent and hides and
 * disposes the dialog.
 */
public class DevicePartitionsDialog extends JDialog implements ActionListener
{
	public static final long serialVersionUID	= 0;

	protected DriveUtilityFrame driveUtilityFrame	= null;
	protected LogManager logMgr						= null;

	protected Frame parentFrame			= null;

	protected JPanel topPanel			= null;		
	protected GridBagLayout topPanelLayout 	= null;
	protected JButton okButton			= null;
	
	protected String partitionsLabelTxt	= "Volumes:";
	protected String noPartitionsTxt	= "None";
	protected String okButtonTxt		= "OK";
	protected String helpButtonTxt		= "Help";
	protected String gbText				= "GB";
	
	protected String okButtonACS		= "ok";
	protected String helpButtonACS		= "help";

	/**
	 * The partitions vector holds Long bus addresses, and each one is looked up in the current
	 * configuration. It may be null or empty, in which case only the heading is shown.
	 */
	public DevicePartitionsDialog(Frame parent, String title, boolean modal, String partitionsLabel, Vector partitions)
    {
		super(parent, title, modal);

		partitionsLabelTxt		= partitionsLabel;

	    // The frame must already exist, because its log manager is used on the next line.
	    driveUtilityFrame		= DriveUtilityFrame.getDriveUtilityFrame();
		logMgr					= driveUtilityFrame.getLogManager();
		logMgr.entry(4, "DevicePartitionsDialog constructor called...");

		// Save the parent frame off so we can center the dialog about it.
		parentFrame				= parent;

		// Size the frame.
		setSize(640, 480);

		// Do not allow the dialog to be resized.
		setResizable(false);

		// Set the default close operation so we can handle this ourself.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	    // Turn on double buffering for all child components.
	    getRootPane().setDoubleBuffered(true);

		// Create the panel for the dialog.
		topPanel				= new JPanel();
		// topPanelLayout must be set before createPartitionsPanel and createButtonPanel run, since
		// both set their constraints through it.
		topPanelLayout	= new GridBagLayout();
		topPanel.setLayout(topPanelLayout);
		
		// This 10 px padding is what the button panel's -10 right inset reaches into.
		topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		
	    // Turn on double buffering for all child components.
		topPanel.setDoubleBuffered(true);

		// Add the panel to the content pane.
		getContentPane().add(topPanel, BorderLayout.CENTER);

		// Create the panel to display the list of volumes.
		createPartitionsPanel(partitions);
		
		// Create the button panel.
		createButtonPanel();
		
	    // Add a window listener so we can handle the window closing event.
		this.addWindowListener(new WindowAdaptr(this, this));

	    // Add a key listener so we can handle the ESC and ENTER keys, which'll just call the okButton's click method.
		this.addKeyListener(new KeyAdaptr(this, this));
    }

	/**
	 * Builds the volume list in row 0 of topPanel: a bold heading, then one label per partition
	 * found. The button panel goes in row 1.
	 */
	protected void createPartitionsPanel(Vector partitions)
	{
		logMgr.entry(4, "DevicePartitionsDialog.createPartitionsPanel() called...");

		// Create the panel.
		JPanel partitionsPanel	= new JPanel();
	    partitionsPanel.setDoubleBuffered(true);

	    GridBagLayout partitionsLayout	= new GridBagLayout();
		partitionsPanel.setLayout(partitionsLayout);

		// Create the GridBagConstraints object necessary for this layout.
	    GridBagConstraints c			= new GridBagConstraints();
	    c.gridx							= 0;
	    c.gridy							= 0;
	    c.gridwidth						= 1;
	    c.gridheight					= 1;
	    c.weightx						= 1.0;
	    c.weighty						= 1.0;
	    c.fill							= GridBagConstraints.BOTH;
	    c.anchor						= GridBagConstraints.NORTHWEST;
	    c.insets						= new Insets(0, 0, 10, 0);
	    topPanelLayout.setConstraints(partitionsPanel, c);

	    // Add the panel to the top panel.
	    topPanel.add(partitionsPanel);
	    
		JLabel infoLabel				= new JLabel(partitionsLabelTxt);
		// Same font name and size as the label default, only made bold.
		infoLabel.setFont(new Font(infoLabel.getFont().getFontName(), Font.BOLD, infoLabel.getFont().getSize()));
		c.gridx							= 0;
		c.gridy							= 0;
		c.gridwidth						= 1;
		c.gridheight					= 1;
		c.weightx						= 1.0;
		c.weighty						= 1.0;
		c.fill							= GridBagConstraints.BOTH;
		c.anchor						= GridBagConstraints.NORTHWEST;
		c.insets						= new Insets(0, 0, 10, 0);
		partitionsLayout.setConstraints(infoLabel, c);
		
		partitionsPanel.add(infoLabel);
		
		String volumeInfo				= null;
		JLabel volumeLabel				= null;

		DriveUtilityInterface driveUtilityInterface	= driveUtilityFrame.getDriveUtilityInterface();

		// "None" is shown only when there is no interface. If the interface exists but the
		// configuration is null or the vector is null or empty, only the heading appears.
		if (driveUtilityInterface != null)
		{
			// Row 0 holds the heading, so volume rows start at 1.
			int infoRow						= 1;

			DriveUtilityConfiguration deviceConfiguration	= driveUtilityInterface.getDriveUtilityConfiguration();

			// Create the volume labels.
			if ((deviceConfiguration != null) && (partitions != null) && (partitions.size() > 0))
			{
				Enumeration partitionEnum		= partitions.elements();

				while (partitionEnum.hasMoreElements())
				{
					// Every element must be a Long, or the cast throws ClassCastException.
					Long partitionBusAddress= (Long)partitionEnum.nextElement();
					DriveUtilityPartition partition			= deviceConfiguration.findPartition(partitionBusAddress);
	
					// Addresses not found in the configuration are skipped. infoRow advances only
					// on a hit, so the rows stay without gaps.
					if (partition != null)
					{
						String stateText			= DriveUtilityDevice.getDeviceState(partition.getState());
						String formatText		= DriveUtilityDevice.getDeviceFormat(partition.getFormat());
						// getCapacity() is a sector count, and it is converted here with a fixed
						// 512-byte sector size rather than getSectorSize().
						float capacityInGigabytes		= DriveUtilityFrame.capacityInGigabytes(partition.getCapacity(), 512L);
						// Gives "<name>, <state>, <format>, <capacity>GB" with no space before GB.
						// The state text keeps its trailing spaces, and the float prints without
						// fixed decimals, e.g. "12.5".
						volumeInfo				= partition.getName() + ", " + stateText + ", " + formatText + ", " + String.valueOf(capacityInGigabytes) + gbText;
						volumeLabel				= new JLabel(volumeInfo);
						
						c.gridx					= 0;
						c.gridy					= infoRow;
						c.gridwidth				= 1;
						c.gridheight			= 1;
						c.weightx				= 1.0;
						c.weighty				= 1.0;
						c.fill					= GridBagConstraints.BOTH;
						c.anchor				= GridBagConstraints.NORTHWEST;
						c.insets				= new Insets(0, 0, 5, 0);
						partitionsLayout.setConstraints(volumeLabel, c);
						
						partitionsPanel.add(volumeLabel);
						
						infoRow++;
					} // end if
				} // end while
			} // end if
		} // end if
		else
		{
			volumeLabel						= new JLabel(noPartitionsTxt);
			
			c.gridx							= 0;
			c.gridy							= 1;
			c.gridwidth						= 1;
			c.gridheight					= 1;
			c.weightx						= 1.0;
			c.weighty						= 1.0;
			c.fill							= GridBagConstraints.BOTH;
			c.anchor						= GridBagConstraints.NORTHWEST;
			c.insets						= new Insets(0, 0, 5, 0);
			partitionsLayout.setConstraints(volumeLabel, c);
			
			partitionsPanel.add(volumeLabel);
		} // end else
		
		return;
	} // end createPartitionsPanel
	
    /**
     * Puts the right-aligned OK and Help buttons in row 1 of topPanel.
     */
    protected void createButtonPanel()
    {
		logMgr.entry(4, "DevicePartitionsDialog.createButtonPanel() called...");

		JButton helpButton			= null;
		
		GridBagConstraints c		= new GridBagConstraints();
	    
		JPanel buttonPanel			= new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));    
	    
	    // Turn on double buffering for all child components.
		buttonPanel.setDoubleBuffered(true);
		
		c.gridx						= 0;
		c.gridy						= 1;
		c.gridwidth					= 1;
		c.gridheight				= 1;
		c.anchor					= GridBagConstraints.NORTHWEST;
		c.fill						= GridBagConstraints.BOTH;
		c.weightx					= 1.0;
		c.weighty					= 1.0;
		// FlowLayout adds its 10 px hgap after the last button as well. The -10 right inset pulls
		// the panel into the border padding so the Help button lines up with the 10 px edge.
		c.insets					= new Insets(0, 0, 0, -10);
		topPanelLayout.setConstraints(buttonPanel, c);

	    // Add the panel to the top panel.
	    topPanel.add(buttonPanel);

	    // Create the OK button.
		okButton = new JButton(okButtonTxt);
		// Enter activates OK through the root pane whichever component has focus. KeyAdaptr only
		// sees keys that reach the dialog itself.
		getRootPane().setDefaultButton(okButton);
		okButton.setMargin(new Insets(0, 0, 0, 0));
		okButton.setActionCommand(okButtonACS);
		okButton.addActionListener(this);
		
		buttonPanel.add(okButton);

	    // Create the help button.
		helpButton = new JButton(helpButtonTxt);
		helpButton.setMargin(new Insets(0, 0, 0, 0));
		// Only Help gets a mnemonic (Alt+H).
		helpButton.setMnemonic(KeyEvent.VK_H);
		helpButton.setActionCommand(helpButtonACS);
		helpButton.addActionListener(this);
		
		buttonPanel.add(helpButton);
		
	    // Set up a common size for all the buttons on this panel.
	    Dimension buttonsSize = new Dimension(80, 25);
	    driveUtilityFrame.resizeButtons(this, buttonPanel, buttonsSize);
	    
		return;
    } // end createButtonPanel
    
    /**
     * Sizing and centering happen only when going from hidden to shown, so calling this again
     * while visible does not move the dialog.
     */
    public void setVisible(boolean visible)
    {
		logMgr.entry(4, "DevicePartitionsDialog.setVisible() called...");

		if (visible && !isShowing())
		{
		    // pack() replaces the 640x480 set in the constructor with the preferred size of the
		    // contents.
		    pack();
		    // This must come after pack(), because centering uses the current size.
		    setLocationRelativeTo(parentFrame);
		} // end if

		super.setVisible(visible);
		
		return;
    } // end setVisible

    /**
     * Commands other than "ok" and "help" are ignored.
     */
    public void actionPerformed(ActionEvent event)
    {
    	String actionCommand	= event.getActionCommand();
		logMgr.entry(4, "DevicePartitionsDialog.actionPerformed() called w/ACS = " + actionCommand);

    	if (actionCommand.equals(okButtonACS))
    	{
    		processOKEvent(event);
    	} // end if
    	else if (actionCommand.equals(helpButtonACS))
    	{
    		processHelpEvent(event);
    	} // end else
    	
    	return;
    } // end actionPerformed

    /**
     * This method simply hides the dialog.
     * 
     * @param event The ActionEvent to process.
     */
    protected void processOKEvent(ActionEvent event)
    {
    	logMgr.entry(4, "DevicePartitionsDialog.processOKEvent() called...");

		// This goes through the overridden setVisible, so the hide is logged too.
		setVisible(false);
		dispose();

    	return;
    } // end processOKEvent

    /**
     * This method displays the online help for this dialog.
     * 
     * @param event The ActionEvent to process.
     */
    protected void processHelpEvent(ActionEvent event)
    {
		logMgr.entry(4, "DevicePartitionsDialog.processHelpEvent() called...");
		
		driveUtilityFrame.displayHelp(HelpFrame.deviceVolumeHTML);

		return;
    } // end processHelpEvent

    /**
     * This class implements a window adapter so we can catch the window closing event.
     */
    public static class WindowAdaptr extends WindowAdapter
    {
    	/**
    	 * Reference to the instantiated copy of the parent class.
    	 */
    	private final DevicePartitionsDialog outerDialog;
    	
    	/**
    	 * Reference to the parent dialog.
    	 */
    	protected DevicePartitionsDialog dialog = null;

    	/**
    	 * Constructor.
    	 * 
    	 * @param owner The instantiated copy of the parent class.
    	 * @param dialog Reference to the parent dialog.
    	 */
    	public WindowAdaptr(DevicePartitionsDialog owner, DevicePartitionsDialog dialog)
    	{
    		outerDialog	= owner;
    		this.dialog	= dialog;
    		
    		return;
    	} // end constructor

    	/**
    	 * This method simply calls the <code>doClick</code> method on the "OK" button when we receive the window closing event.
    	 * 
    	 * @param arg The window event that we're listening for.
    	 */
	    public void windowClosing(WindowEvent arg)
	    {
	    	// Clicking the button instead of hiding directly keeps window close on the same path
	    	// as pressing OK.
	    	dialog.okButton.doClick();
    		
    		return;
	    } // end windowClosing
    } // end WindowAdaptr

    /**
     * This class implements a key adapter capable of monitoring the escape key and the enter key to see when a user wishes to close the dialog.
     */
    public static class KeyAdaptr extends KeyAdapter
    {
    	/**
    	 * Reference to the instantiated copy of the parent class.
    	 */
    	private final DevicePartitionsDialog outerDialog;
    	
    	/**
    	 * Reference to the parent dialog.
    	 */
    	private DevicePartitionsDialog	dialog	= null;

    	/**
    	 * Constructor.
    	 * 
    	 * @param owner The instantiated copy of the parent class.
    	 * @param dialog Reference to the parent dialog.
    	 */
    	public KeyAdaptr(DevicePartitionsDialog owner, DevicePartitionsDialog dialog)
    	{
    		outerDialog	= owner;
    		this.dialog	= dialog;
    		
    		return;
    	} // end constructor
    	
    	/**
    	 * This method checks to see if the escape key or the enter key was pressed.  If so, it simply routes the event to the "OK" button by calling
    	 * the <code>doClick</code> method.
    	 *  
    	 * @param event The event to propogate to the listeners.
    	 */
    	public void keyPressed(KeyEvent event)
    	{
        	// Escape and Enter are treated alike, and both mean OK.
        	if ((event.getKeyCode() == KeyEvent.VK_ESCAPE) || (event.getKeyCode() == KeyEvent.VK_ENTER))
        	{
        		dialog.okButton.doClick();
        	} // end if
        	
    		return;
    	} // end keyPressed
    } // end KeyAdaptr
} // end DevicePartitionsDialog
