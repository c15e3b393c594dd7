package CalreRex.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The Avid Storage Manager (Drive Utility) - ConsoleFrame
 * <p>
 * A standard title bar frame used to display info to the user,
 * take commands from the user and write messages to a log file.
 */
public class ConsoleFrame 
	extends JFrame
	implements ActionListener
//----------------------------------------------------------------------------
{
	//////////////////////////////////////////////////////////////////
	// Nested class definitions...
	//////////////////////////////////////////////////////////////////

	
	//////////////////////////////////////////////////////////////////////
	// ConsoleFrame KeyAdapter Class...
	//////////////////////////////////////////////////////////////////////
	public static class KeyAdaptr
		extends KeyAdapter
	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		// Class fields..
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		
		// The owning ConsoleFrame...
		private final ConsoleFrame owner;
		
		// The ConsoleFrame whose buttons are driven by the keys...
		private ConsoleFrame frame = null;	
		
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		// Constructor
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		public KeyAdaptr(ConsoleFrame owner, ConsoleFrame frame) 
		//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		{
			// Both event handlers dereference frame, so it must be non-null. Its buttons must
			// already exist before the first key event arrives, which is why the constructor adds
			// this listener last.
			this.owner = owner;
			this.frame = frame;
		}
		
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		// Event handler methods
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		public void keyPressed(KeyEvent key)
		//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		{
			// Enter's press is consumed so the default button does not send as well; the release sends...
			if (key.getKeyCode() == KeyEvent.VK_ENTER)
				key.consume();
		}
		
		public void keyReleased(KeyEvent key)
		//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		{
			// Is it a newline/enter key having been released?
			if (key.getKeyCode() == KeyEvent.VK_ENTER) 
			{
				// Consume the key and trigger the send button...
				key.consume();
				// Enter takes the same path as a Send click: doClick() fires actionPerformed()
				// with sendButtonACS, so the command is sent, logged in test mode and cleared in
				// one place. The send button is also the root pane's default button, which handles
				// Enter when the focused component has no KeyAdaptr to consume its press.
				frame.sendButton.doClick();
			
			// Is it a help key having been pressed?
			} else if (key.getKeyCode() == KeyEvent.VK_F1)
			
				// Then simply display help...
				frame.driveUtilityFrame.displayHelp(HelpFrame.consoleHTML);
		
		} // end keyReleased();
		
	}; // end public static class KeyAdaptr;
	
	
	
	/**
	 * Window listener that turns a title-bar close into a Close button click, so hiding the
	 * console has a single code path.
	 */
	public static class WindowAdaptr
		extends WindowAdapter
	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		// Class fields..
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		
		// The owning ConsoleFrame...
		private final ConsoleFrame owner;
		
		// The ConsoleFrame whose close button is triggered on close...
		protected ConsoleFrame frame = null;	
		
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		// Constructor
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		public WindowAdaptr(ConsoleFrame owner, ConsoleFrame frame) 
		//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		{
			// The frame passed here must be non-null and must already have closeButton created,
			// because windowClosing() dereferences both.
			this.owner = owner;
			this.frame = frame;
		}
		
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		// Event handler methods
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		public void windowClosing(WindowEvent event)
		//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		{
			// Closing the window from its title bar takes the same path as the Close button: the
			// click reaches actionPerformed() with closeButtonACS, and the console is only hidden.
			// This works only because the constructor sets DO_NOTHING_ON_CLOSE; with the default
			// close operation Swing would hide or dispose the frame before this runs.
			frame.closeButton.doClick();
	
		} // end windowClosing();
		
	}; // end public static class WindowAdaptr;
		
	
	
	//////////////////////////////////////////////
	// Class data members...
	//////////////////////////////////////////////
	
	// Save a reference to the DriveUtilityFrame...
	protected DriveUtilityFrame driveUtilityFrame = null;

	// Save a reference to the DriveUtilityFrame's DriveUtilityInterface...
	protected DriveUtilityInterface driveUtilityInterface = null;
	
	// Save a reference to the DriveUtilityFrame's LogManager...
	protected LogManager logMgr = null;
	
	// The top panel that all components will be added to...
	protected JPanel topPanel = null;
	
	// The top panel's GridBagLayout...	
	protected GridBagLayout topPanelLayout = null;	
 	
	// The panel that holds the info text area...
	protected JPanel infoPanel = null;
	
	// The panel that holds the command area...
	protected JPanel commandPanel = null;
	
	// The panel that holds the buttons...
	protected JPanel buttonPanel = null;	
	
	// The text area used to display info to the user...
	protected JTextArea infoTextArea = null;
	
	// The scroll pane used to scroll infoTextArea...
	protected JScrollPane scrollPane = null;
	
	// The text field used to allow user to enter a command...
	protected JTextField commandTextField = null;
	
	// The button to send the command in commandTextField 
	// to the application...
	protected JButton sendButton = null;	
	
	// The button to request the application to summarize the current
	// state of the application to the user...
	protected JButton summaryButton = null;
	
	// The button to close the console...
	protected JButton closeButton = null;
	
	// The button to diplay help...
	protected JButton helpButton = null;	
		
	// The max width of the console window...
	protected int maxWidth = 0;
	
	// The max height of the console window...
	protected int maxHeight = 0;
	
	// The log output stream used to write messages to the log file...			
	protected BufferedWriter outputStream = null;	
	
	// Text to draw for commandLabel...
	protected String commandLabelText = "Command:";
	
	// Text to draw for sendButton...
	protected String sendButtonText = "Send";
	
	// Text to draw for summaryButton...
	protected String summaryButtonText = "Summary";
	
	// Text to draw for closeButton...
	protected String closeButtonText = "Close";

	// Text to draw for helpButton...
	protected String helpButtonText = "Help...";
	
	// File header for log file...
	protected String fileHeader = 
		DriveUtilityFrame.title + " - Console";
	
	// Java version label text...
	protected String javaVersionLabelText = "Java Version";	
		
	// Log file path...
	protected String filePath = "";
	
	// Log file prefix...
	protected String filePrefix = DriveUtilityFrame.preface + "Log-";
	
	// Log file name...
	protected String fileName = "";
	
	// Log file suffix...
	protected String fileSuffix = ".txt";

	// send button action command string...
	protected final String sendButtonACS = "send";
	
	// summary button action command string...
	protected final String summaryButtonACS = "summary";
	
	// close button action command string...
	protected final String closeButtonACS = "close";

	// Help button action command string...
	protected final String helpButtonACS = "help";
	
	/**
	 * JFrame is Serializable, so a fixed serialVersionUID is declared.
	 */
	public static final long serialVersionUID = 0;	
	
	//////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////
	public ConsoleFrame(String title)
	//::::::::::::::::::::::::::::::::::::::::::::
	{
		// super(title) must be the first statement of the constructor.
		super(title);
		
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		// The log file name is built from the file prefix, the
		// current date and the file suffix, so one log file is
		// used per day:
		//
		// <preface>Log-<date>.txt
		//
		// NOTE: Date is in the format MM.dd.yy
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::

		// Get access to the DriveUtilityFrame...
		driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();

		// Get access to the DriveUtilityFrame's DriveUtilityInterface...
		driveUtilityInterface = driveUtilityFrame.getDriveUtilityInterface();		

		// Get access to the DriveUtilityFrame's log manager...
		logMgr = driveUtilityFrame.getLogManager();
		
		// The three lookups above must come before this entry and before the create*Panel() calls,
		// because each of them logs through logMgr.
		logMgr.entry(4, "ConsoleFrame constructor called...");		

		//////////////////////////////////////
		// Configure the console's JFrame...
		//////////////////////////////////////
		
		// Default opening size of the ConsoleFrame...
		getRootPane().setPreferredSize(new Dimension(640,480));

		// Resizing is allowed; the GridBag weights decide which parts grow.
		setResizable(true);

		// Use the default BorderLayout manager...
		getContentPane().setLayout(new BorderLayout());
		
		// Prevent the default window close button from taking effect...
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		// Enable double buffering on the console...
		getRootPane().setDoubleBuffered(true);
	
		// Get and set the window icon...
		setIconImage(new ImageIcon(getClass().getResource("image/frame_console.gif")).getImage());
		
		// Setup topPanel and set it to use topPanelLayout...
		topPanelLayout = new GridBagLayout();
		// topPanel and topPanelLayout must exist before the create*Panel() calls, since each one
		// sets constraints on topPanelLayout and adds to topPanel.
		topPanel = new JPanel();
		topPanel.setLayout(topPanelLayout);
		topPanel.setBorder(new EmptyBorder(10,10,10,10));
		topPanel.setOpaque(true);
		topPanel.setDoubleBuffered(true);
		getContentPane().add(topPanel, BorderLayout.CENTER);
		
		//////////////////////////////////////////////////////
		// Define the file path and name for the log file...
		//////////////////////////////////////////////////////
		
		// Get the user dir path..
		filePath = System.getProperty("user.dir");		
		
		// Define a date format for the log file name...
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yy");
			
		// Get the current date...
		Calendar calendar = Calendar.getInstance();
		
		// Tag on the date to the filePrefix...
		// NOTE: On Mac OS X we need to back out of the .app directories...
		if (System.getProperty("os.name").equals("Mac OS X"))
			fileName = "../../../../" + filePrefix + dateFormat.format(calendar.getTime()) + fileSuffix;
		else
			fileName = filePrefix + dateFormat.format(calendar.getTime()) + fileSuffix;
				
		// Create the info panel...
		createInfoPanel();
		
		// Create the command panel...
		createCommandPanel();
		
		// Create the button panel...
		createButtonPanel();
	
		// Initialize (open) the log...
		initLog(null, null);
		
		// Set up to handle window close events...
		this.addWindowListener(new WindowAdaptr(this,this));		
		
		// Set up to handle keyboard events, also where they arrive: the command field and text area...
		this.addKeyListener(new KeyAdaptr(this, this));
		commandTextField.addKeyListener(new KeyAdaptr(this, this));
		infoTextArea.addKeyListener(new KeyAdaptr(this, this));
		
	} // end ConsoleFrame();


	
	//////////////////////////////////////////////
	// Public Method Getters...
	//////////////////////////////////////////////

	// Get info from/about the log file...
	// Get errorLogPath...
	public String getErrorLogPath() { return filePath; }	
	// Get errorLogName...
	public String getErrorLogName() { return fileName; }
	
	
	//////////////////////////////////////////////
	// Private methods...
	//////////////////////////////////////////////

	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// Function:  createInfoPanel();
	//
	// Description:
	// This private routine is used to create the info panel 
	// that is used by the console to display info to the user.
	//
	// Parameters:
	// None.
	//
	// Returns:
	// Nothing.
	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	private void createInfoPanel()
	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{

		// Log function call...
		logMgr.entry(4, "ConsoleFrame.createInfoPanel() called...");	

		// Init layout manager and constraints...
		GridBagLayout gridbag = new GridBagLayout();
		// One constraints object is reused for every component. GridBagLayout.setConstraints()
		// stores a copy, so later changes do not affect components already placed. Every field is
		// set again before each use so no value carries over by accident.
		GridBagConstraints gridbagc = new GridBagConstraints();

		// Create the panel...
		infoPanel = new JPanel(gridbag);

		// Enabel double buffering...
		infoPanel.setDoubleBuffered(true);
		
		// Setup constraints for the panel...
		gridbagc.gridx = 0;	
		// Rows of topPanel are info 0, command 1 and buttons 2. Only this row has a weighty of 1,
		// so it takes all extra height when the window is resized.
		gridbagc.gridy = 0;
		gridbagc.gridwidth = 1;
		gridbagc.gridheight = 1;
		gridbagc.weightx = 1.0f;
		gridbagc.weighty = 1.0f;
		gridbagc.fill = GridBagConstraints.BOTH;
		gridbagc.anchor = GridBagConstraints.NORTHWEST;	
		// No inset on the info panel itself; the gap below it comes from the scroll pane's own
		// bottom inset.
		gridbagc.insets = new Insets(0,0,0,0);

		// Add constraints...
		topPanelLayout.setConstraints(infoPanel, gridbagc);

		// Add the panel to the top..
		topPanel.add(infoPanel);
		
		// Create the JTextArea that is used to display info...
		infoTextArea = new JTextArea(" ") 
		{
			// The anonymous subclass is itself Serializable through JTextArea, so it declares its
			// own serialVersionUID.
			public static final long serialVersionUID = 0;
		
			// Prevent the text area from receiving the focus normally...
			public boolean isFocusTraversable() {	return false; }
		};
		
		// Configure the text area so it cannot be edited...
		infoTextArea.setEditable(false);
		
		// Create the JScrollPane...
		scrollPane = new JScrollPane(infoTextArea);
		
		// Setup constraints for the scrollPane...
		gridbagc.gridx = 0;	
		gridbagc.gridy = 0;
		gridbagc.gridwidth = 1;
		gridbagc.gridheight = 1;
		gridbagc.weightx = 1.0f;
		gridbagc.weighty = 1.0f;
		gridbagc.fill = GridBagConstraints.BOTH;
		gridbagc.anchor = GridBagConstraints.NORTHWEST;	
		// The 10 pixel bottom inset keeps a gap between the text area and the command row.
		gridbagc.insets = new Insets(0,0,10,0);

		// Add constraints...
		gridbag.setConstraints(scrollPane, gridbagc);
		
		// Add scrollPane to the infoPanel...
		infoPanel.add(scrollPane);
		
	} // end createInfoPanel();




	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// Function:  createCommandPanel();
	//
	// Description:
	// This private routine is used to create the command panel 
	// that is used by the console to accept commands from the user.
	//
	// Parameters:
	// None.
	//
	// Returns:
	// Nothing.
	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	private void createCommandPanel()
	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{

		// Log function call...
		logMgr.entry(4, "ConsoleFrame.createCommandPanel() called...");	

		// Init layout manager and constraints...
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gridbagc = new GridBagConstraints();

		// Create the panel...
		commandPanel = new JPanel(gridbag);
		
		// Enable double buffering...
		commandPanel.setDoubleBuffered(true);
		
		// Setup constraints for the panel...
		gridbagc.gridx = 0;	
		// Row 1 has a weighty of 0, so the command row keeps its preferred height and only
		// stretches across.
		gridbagc.gridy = 1;
		gridbagc.gridwidth = 1;
		gridbagc.gridheight = 1;
		gridbagc.weightx = 1.0f;
		gridbagc.weighty = 0.0f;
		gridbagc.fill = GridBagConstraints.HORIZONTAL;
		gridbagc.anchor = GridBagConstraints.NORTHWEST;	
		gridbagc.insets = new Insets(0,0,10,0);

		// Add constraints...
		topPanelLayout.setConstraints(commandPanel, gridbagc);

		// Add the panel to top..
		topPanel.add(commandPanel);
		
		// Create the label for the command text field...
		JLabel commandLabel = new JLabel(commandLabelText);
		
		// Add a constraint for the label...
		gridbagc.gridx = 0;	
		// The label sits in column 0 with a weightx of 0, so it never widens. The right inset of
		// 10 separates it from the text field.
		gridbagc.gridy = 0;
		gridbagc.gridwidth = 1;
		gridbagc.gridheight = 1;
		gridbagc.weightx = 0.0f;
		gridbagc.weighty = 0.0f;
		gridbagc.fill = GridBagConstraints.NONE;
		gridbagc.anchor = GridBagConstraints.WEST;
		gridbagc.insets = new Insets(0,0,0,10);
		
		// Add the constraints for the label...
		gridbag.setConstraints(commandLabel, gridbagc);			
		
		// Add the label...
		commandPanel.add(commandLabel);
		
		// Create the commandTextField...
		commandTextField = new JTextField();

		// Add a constraint for the commandTextField...
		gridbagc.gridx = 1;	
		// Column 1 is the only column with a weightx of 1, so the text field absorbs all extra
		// width and the label and button keep their sizes.
		gridbagc.gridy = 0;
		gridbagc.gridwidth = 1;
		gridbagc.gridheight = 1;
		gridbagc.weightx = 1.0f;
		gridbagc.weighty = 0.0f;
		gridbagc.fill = GridBagConstraints.HORIZONTAL;
		gridbagc.anchor = GridBagConstraints.WEST;	
		gridbagc.insets = new Insets(0,0,0,10);
		
		// Add the constraints for the commandTextField...
		gridbag.setConstraints(commandTextField, gridbagc);	
		
		// Add the commandTextField...
		commandPanel.add(commandTextField);
		
		// Create the sendButton...
		sendButton = new JButton(sendButtonText);	
		
		// Set the send button as the default root pane
		// button so pressing enter will cause it to 
		// be activated...
		getRootPane().setDefaultButton(sendButton);
		
		// Add a mnemonic for the button...
		sendButton.setMnemonic(KeyEvent.VK_S);
		
		// Set the margin for the button...			
		sendButton.setMargin(new Insets(0,0,0,0));
				
		// Set the action command tag for the button...
		sendButton.setActionCommand(sendButtonACS);
		
		// Tell the send button to notify me of action events...
		sendButton.addActionListener(this);
		
		// Add a constraint for the sendButton
		gridbagc.gridx = 2;	
		// The button sits in column 2 with no fill and no inset, keeping the size that
		// createButtonPanel() later gives it.
		gridbagc.gridy = 0;
		gridbagc.gridwidth = 1;
		gridbagc.gridheight = 1;
		gridbagc.weightx = 0.0f;
		gridbagc.weighty = 0.0f;
		gridbagc.fill = GridBagConstraints.NONE;
		gridbagc.anchor = GridBagConstraints.WEST;		
		gridbagc.insets = new Insets(0,0,0,0);
		
		// Add the constraints for the sendButton...
		gridbag.setConstraints(sendButton, gridbagc);		
		
		// Add the sendButton...
		commandPanel.add(sendButton);
		
	} // end createComandPanel();




	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// Function:  createButtonPanel();
	//
	// Description:
	// This private routine is used to create the button panel 
	// that holds the summary, close and help buttons.
	//
	// Parameters:
	// None.
	//
	// Returns:
	// Nothing.
	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	private void createButtonPanel()
	//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{

		// Log function call...
		logMgr.entry(4, "ConsoleFrame.createButtonPanel() called...");	

		// Init constraints...
		GridBagConstraints gridbagc = new GridBagConstraints();

		// Create the panel...
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		
		// Create borders for the buttonPanel...
		buttonPanel.setBorder(new EmptyBorder(0,0,5,-10));
		
		// Enable double buffering...
		buttonPanel.setDoubleBuffered(true);
		
		// Setup constraints for the panel...
		gridbagc.gridx = 0;	
		// Row 2 fills across, and the panel's right-aligned FlowLayout keeps the buttons against
		// the right edge.
		gridbagc.gridy = 2;
		gridbagc.gridwidth = 1;
		gridbagc.gridheight = 1;
		gridbagc.weightx = 1.0f;
		gridbagc.weighty = 0.0f;
		gridbagc.fill = GridBagConstraints.HORIZONTAL;
		gridbagc.anchor = GridBagConstraints.NORTHWEST;	
		gridbagc.insets = new Insets(0,0,0,0);

		// Add constraints...
		topPanelLayout.setConstraints(buttonPanel, gridbagc);

		// Add the panel to top..
		topPanel.add(buttonPanel);
		
		// Create the summary button...
		summaryButton = new JButton(summaryButtonText);		
			
		// Set the margin for the button...
		summaryButton.setMargin(new Insets(0,0,0,0));		
		
		// Add a mnemonic for the button...
		summaryButton.setMnemonic(KeyEvent.VK_U);
		
		// Set the action command tag for the button...
		summaryButton.setActionCommand(summaryButtonACS);
		
		// Tell the button to notify me of action events...
		summaryButton.addActionListener(this);
		
		// Add the button...
		buttonPanel.add(summaryButton);
					
		// Create the close button...
		closeButton = new JButton(closeButtonText);	
			
		// Set the margin for the button...
		closeButton.setMargin(new Insets(0,0,0,0));
		
		// Add a mnemonic for the button...
		closeButton.setMnemonic(KeyEvent.VK_C);
		
		// Set the action command tag for the button...
		closeButton.setActionCommand(closeButtonACS);
		
		// Tell the button to notify me of action events...
		closeButton.addActionListener(this);
	
		// Add the button...
		buttonPanel.add(closeButton);
		
		// Create the help button...
		helpButton = new JButton(helpButtonText);
		
		// Set the margin for the button...
		helpButton.setMargin(new Insets(0,0,0,0));
		
		// Add a mnemonic for the button...
		helpButton.setMnemonic(KeyEvent.VK_H);
		
		// Set the action command tag for the button...
		helpButton.setActionCommand(helpButtonACS);
		
		// Tell the button to notify me of action events...
		helpButton.addActionListener(this);
		
		//Add the button...
		buttonPanel.add(helpButton);
					
		// Make all buttons the same size...
		Dimension preferredButtonSize = new Dimension(80, 25);
		// sendButton lives in commandPanel, not buttonPanel, so it is sized separately to the same
		// 80x25. This needs createCommandPanel() to have run first, or sendButton is null here.
		driveUtilityFrame.resizeButtons(this, buttonPanel, preferredButtonSize);
		sendButton.setPreferredSize(preferredButtonSize);
		sendButton.setSize(preferredButtonSize);
		// GridBagLayout falls back to minimum sizes when space is short. Setting the minimum as
		// well keeps the send button at 80x25 in a narrow window.
		sendButton.setMinimumSize(preferredButtonSize);
		
	} // end createButtonPanel();




	//////////////////////////////////////////////
	// Public methods...
	//////////////////////////////////////////////

	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// Function:  initLog
	//
	// Description:
	// 	Initializes the log by creating the output stream.
	//
	// Parameters:
	// 	newFilePath - The new file path to use (null keeps the current one)
	// 	newFileName - The new file name to use (null keeps the current one)
	//
	// Returns:
	//	Nothing.
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	public void initLog(String newFilePath, String newFileName)
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{
		// Log function entry... 
		logMgr.entry(4, "ConsoleFrame.initLog() called...");

		// Close an active log...
		if(outputStream != null)
			closeLog();
	
		// Create output stream...
		try
		{
			// Use the new path and name?
			if(newFilePath != null)
				filePath = newFilePath;
				
			// A null argument keeps the current value. A non-null one replaces the field and stays
			// in effect for later calls, so getErrorLogPath() and getErrorLogName() always report
			// the file last opened.
			if(newFileName != null)
				fileName = newFileName;
				
			// Assume that we need to write the header...
			boolean appendFlag = false;
			
			// Determine whether the log file already exists to
			// decide on whether to append or write a new header...
			File file = new File(filePath + File.separator + fileName);
			// An existing file is opened in append mode and the header is skipped. Each open still
			// adds a date and Java version block. With the default daily name, every open on the
			// same day appends a new block to one file. If the open or any write throws,
			// outputStream ends up null and later logMessage() calls write nothing to the file.
			if(file != null)
			{							
				// Does the file already exist?
				if(file.exists())
					appendFlag = true;
			
				// Open the file...
                outputStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath + File.separator + fileName, appendFlag)));
	
				// Was the file opened OK?
				if(outputStream != null)
				{		
					// Is this a new log?
					if(!appendFlag)
					{
						// Write a simple log header...	
						outputStream.write(fileHeader);
						// Each write is flushed at once, so the header is on disk even if the log
						// is never closed.
						outputStream.newLine();
						outputStream.flush();	
					
						// Add a blank line for easier reading...					
						outputStream.newLine();
						outputStream.flush();
					}
					
					// Display the current date...
					SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE MMMM dd, yyyy hh:mm:ss z");
					// The pattern writes the weekday and month in full, then the day, the
					// four-digit year, a 12-hour time and the time zone. The format follows the
					// default locale.
					Calendar calendar = Calendar.getInstance();
					outputStream.write(dateFormat.format(calendar.getTime()));
					outputStream.newLine();
					outputStream.flush();											
					
					// Add a blank line for easier reading...					
					outputStream.newLine();
					outputStream.flush();

					// Write the Java version number...	
					outputStream.write(javaVersionLabelText + " " + System.getProperty("java.version"));
					// The version comes from the running JVM's java.version property.
					outputStream.newLine();
					outputStream.flush();

					// Add a blank line for easier reading...					
					outputStream.newLine();
					// The trailing blank line separates this session header from the messages that
					// follow.
					outputStream.flush();
				}
			}
	
		} 
		catch(FileNotFoundException exception)
		{		
			// Log a message...
			logMgr.entry(2, "ConsoleFrame.initLog() caught the following exception: " + exception.getMessage());
				
			// null the output stream...
			outputStream = null;	
			
		} 
		catch(IOException exception)
		{
			// Log a message...
			logMgr.entry(2, "ConsoleFrame.initLog() caught the following exception: " + exception.getMessage());
				
			// Something went wrong reading or writing to the stream...
			// just null it out...
			outputStream = null;	
		}
						
	} // end initLog();




	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// Function:  closeLog
	//
	// Description:
	//	Closes the log file.
	//
	// Parameters:
	// 	None.
	//
	// Returns:
	//	Nothing.
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	public void closeLog()
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{
		// Log function entry... 
		logMgr.entry(4, "ConsoleFrame.closeLog() called...");

		// Close the output stream...
		if(outputStream != null)
		{
			// The blank line written before closing separates this session from the next block
			// appended to the same file.
			try
			{
				// Add a blank line for easier reading...					
				outputStream.newLine();
				outputStream.flush();		
				
				// Flush and nuke the output stream...
				outputStream.close();
				// Setting the field to null marks the log as closed, so logMessage() skips writing
				// and a second closeLog() does nothing. The field is cleared only when close()
				// returns normally.
				outputStream = null;
					
			} catch(IOException exception)
			{
				// Log a message...
				logMgr.entry(2, "ConsoleFrame.closeLog() caught the following exception: " + exception.getMessage());
			}
		}
		
	} // end closeLog();




	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// Function:  displayMessage
	//
	// Description:
	//	Displays the passed message in the console window.
	//
	// Parameters:
	// 	message - The message to display
	//	noLineBreak - If set TRUE then no line break is used
	//
	// Returns:
	//	Nothing.
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	public void displayMessage(String message, boolean noLineBreak)
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{
		// Text goes only to the window; logMessage() is the separate path to the file.
		logMgr.entry(4, "ConsoleFrame.displayMessage() called...");
	
		// Write the message...
		infoTextArea.append(message);
		
		// Use a line break?
		if(!noLineBreak)
			infoTextArea.append(System.getProperty("line.separator"));

		// Set the caret to the end of the info text area...
		infoTextArea.setCaretPosition(infoTextArea.getDocument().getLength());
		
	} // end displayMessage();




	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// Function:  logMessage
	//
	// Description:
	//	Writes the passed message to the log file.
	//
	// Parameters:
	// 	message - The message to log
	//	noNewLine - If set TRUE then no new line is written after the message
	//
	// Returns:
	//	Nothing.
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	public void logMessage(String message, boolean noNewLine)
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{
		// The message is also passed to logMgr at level 4, so it still appears there when no log
		// file is open.
		logMgr.entry(4, "ConsoleFrame.logMessage() called..." + message);
	
			// Write the message to the log...
			if(outputStream != null)
			{
				// Flushing after every message keeps the file current, at the cost of one disk
				// write per call.
				try
				{
					// Write the passed message...
					outputStream.write(message); 
					
					// Add a new line?
					if(!noNewLine)
						outputStream.newLine();

					// Flush the buffer...
					outputStream.flush();

				} catch(IOException exception)
				{
					// Log a message...
					logMgr.entry(2, "ConsoleFrame.logMessage() caught the following exception: " + exception.getMessage());
				}
			}
		
	} // end logMessage();




	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// Function:  setVisible
	//
	// Description:
	//	Overrides method setVisible().
	//
	// Parameters:
	// 	visible - TRUE to show the console, FALSE to hide it
	//
	// Returns:
	//	Nothing.
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	public void setVisible(boolean visible)
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{
		// Sizing and centering happen only when a hidden console is shown, so repeated
		// setVisible(true) calls leave a moved window where it is. pack() uses the root pane's
		// 640x480 preferred size plus the frame border. For example, a 1920x1080 screen and a
		// 640x480 window give a location of (640, 300).
		logMgr.entry(4, "ConsoleFrame.setVisible() called...");

		// If the window is being shown and is not yet showing,
		// size it and center it on the screen...
		if(visible && !isShowing() )
		{
			// Let AWT/Swing manage the size...
			pack();

			// Get the screen dimensions...
			Dimension screenDimensionObj = this.getToolkit().getScreenSize();
			
			// Get the console dimensions...
			Dimension dialogDimensionObj = getSize();
		
			// Center the console...
			this.setLocation( (screenDimensionObj.width - dialogDimensionObj.width)/2,
							  (screenDimensionObj.height - dialogDimensionObj.height)/2);
		}	

        // Actually do the work to show or hide the window...
        super.setVisible(visible);
      
        // Does the user want to show the console?
		if(visible)
		{
			// Make sure the caret is at the end...
			infoTextArea.append(" ");
			// Moving the caret to the end scrolls the view to the newest output. The space
			// appended above adds one character to the text each time the console is shown.
			infoTextArea.setCaretPosition(infoTextArea.getDocument().getLength());
			
			// Give the commandTextField focus..
			commandTextField.requestFocus();
		}	
		
	} // end setVisible();




	///////////////////////////////////////////////////////////////////////////
	// ActionEvent handler...
	///////////////////////////////////////////////////////////////////////////

	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// Function:  actionPerformed();
	//
	// Description:
	//	This method handles all actionEvents generated by the buttons 
    //  and controls on the console panel.
	//
	// Parameters:
	//	event - The event that occurred.
	//
	// Returns:
	//	Nothing.
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	public void actionPerformed(ActionEvent event)
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{
		// Get the command...
		String command = event.getActionCommand();

		// Only the four known action commands are handled; any other command is logged here and
		// then ignored.
		logMgr.entry(4, "ConsoleFrame.actionPerformed() called w/ACS = " + command);

		// Is it sendButton, summaryButton, closeButton or helpButton?
		if(command.equals(sendButtonACS))
			
			processSendEvent(event);

		else if(command.equals(summaryButtonACS))
		
			processSummaryEvent(event);

		else if(command.equals(closeButtonACS))
		
			processCloseEvent(event);

		else if(command.equals(helpButtonACS))
		
			processHelpEvent(event);
	
	} // end actionPerformed();
   
   
    //////////////////////////////////////////////
    // Protected methods..
    //////////////////////////////////////////////

	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// Function:  processSendEvent();
	//
	// Description:
	//	This method handles the event triggered when the
	//  send button on the command panel has been pressed.
	//
	// Parameters:
	//	event - The event that occurred.
	//
	// Returns:
	//	Nothing.
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	protected void processSendEvent(ActionEvent event)
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{
		// The text is passed on even when it is empty. It is read again for the test-mode log
		// before it is cleared, so the clear must stay last or the log would record an empty
		// command.
		logMgr.entry(4, "ConsoleFrame.processSendEvent() called...");
	
		// Pass the console command to the DriveUtilityInterface...
		driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_CLIREQUEST, commandTextField.getText());
		
		// Log the command if we are in test mode...
		if(driveUtilityFrame.isTestMode())
			logMessage("Console Command for Test Mode: " + commandTextField.getText(), false);
			
		// Clear out the text field...
		commandTextField.setText("");

		// Give the commandTextField focus..
		commandTextField.requestFocus();
	
	} // end processSendEvent();
	
    
    

	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// Function:  processSummaryEvent();
	//
	// Description:
	//	This method handles the event triggered when the
	//  summary button on the console panel has been pressed.
	//
	// Parameters:
	//	event - The event that occurred.
	//
	// Returns:
	//	Nothing.
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	protected void processSummaryEvent(ActionEvent event)
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{
		// A summary request carries no text, so an empty string is sent.
		logMgr.entry(4, "ConsoleFrame.processSummaryEvent() called...");
	
		// Pass the summary request to the DriveUtilityInterface...
		driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_TESTSUMMARY, "");
		
		// Log the command if we are in test mode...
		if(driveUtilityFrame.isTestMode())
			logMessage("Console Summary for Test Mode...", false);
			
	} // end processSummaryEvent();   





	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// Function:  processCloseEvent();
	//
	// Description:
	//	This method handles the event triggered when the
	//  close button on the console panel has been pressed.
	//
	// Parameters:
	//	event - The event that occurred.
	//
	// Returns:
	//	Nothing.
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	protected void processCloseEvent(ActionEvent event)
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{
		// The frame is only hidden, not disposed, and the log file stays open. Showing it again
		// recenters it, because it is no longer showing.
		logMgr.entry(4, "ConsoleFrame.processCloseEvent() called...");
	
		// Just hide the console...
		setVisible(false);

	} // end processCloseEvent();
	
    
    

	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// Function:  processHelpEvent();
	//
	// Description:
	//	This method handles the event triggered when the
	//  help button on the console panel has been pressed.
	//
	// Parameters:
	//	event - The event that occurred.
	//
	// Returns:
	//	Nothing.
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	protected void processHelpEvent(ActionEvent event)
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	{
		logMgr.entry(4, "ConsoleFrame.processHelpEvent() called...");
	
		// This shows the same help page as F1 in KeyAdaptr.
		driveUtilityFrame.displayHelp(HelpFrame.consoleHTML);
		
	} // end processHelpEvent();

	
} // end class ConsoleFrame;
