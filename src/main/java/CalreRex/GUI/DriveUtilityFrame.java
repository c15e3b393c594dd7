/*
 * Runs the application's main window, which parses command-line switches and then sets up logging,
 * look and feel and window geometry from stored user preferences. It builds the menu bar and
 * toolbar, then creates the native drive interface, the selection manager and the child windows
 * around the first configuration scan. Menu items, toolbar buttons and window closing all reach
 * actionPerformed through shared action-command strings, and actionPerformed hands each command to
 * a process...Event handler. While the test window, save-configuration dialog or progress dialog
 * is showing, only some commands pass and the rest bring that window back to front. The one frame
 * instance sits in a static field, so other classes reach its log manager, interface and child
 * windows through the static accessor. Static helpers format capacities and bus addresses and sort
 * string lists.
 */
package CalreRex.GUI;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJFileUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Main frame; it also listens for the action events of its own menu items and toolbar buttons,
 * dispatching them in actionPerformed by command string.
 */
public class DriveUtilityFrame 
extends JFrame implements ActionListener
{
	// system constants
	protected static DriveUtilityFrame				driveUtilityFrame				= null;
	/**
	 * Created in the constructor right after argument parsing, so every method that logs through
	 * it may run only after that point.
	 */
	protected LogManager							logMgr							= null;
	protected UserPreferencesBundle					userPrefBundle					= null;
	
	protected DriveUtilityInterface					driveUtilityInterface			= null;
	protected DriveUtilitySelectionManager			driveUtilitySelectionMgr		= null;
	
	// system properties
	protected int									logLevel						= 2;
	/**
	 * Holds the whole GslLevel argument as received, key included, and is forwarded to the
	 * interface only when non-empty.
	 */
	protected String								gslLevel						= "";
	protected boolean								testMode						= false;
	/**
	 * Static and public so help code elsewhere can build paths from it; the HelpDir argument
	 * replaces it before any window exists.
	 */
	public static String							helpDirectory					= "help";
	/**
	 * Shown version string; a non-empty ProdVer argument overrides this default.
	 */
	protected String								prodVersion						= "1.15.0";
	protected SplashScreenWindow					splashScreen					= null;
	
	// screen fields
	protected Dimension				screenSize				= null;
	/**
	 * Replaced by a fresh desktop pane in the constructor, which is the instance placed in the
	 * scroll pane and that the view frames join.
	 */
	protected JDesktopPane			desktopPane				= new JDesktopPane();
	protected JPanel				imagePanel				= null;
	
	protected PhysicalViewFrame		physicalViewFrame		= null;
	protected VolumeViewFrame		volumeViewFrame			= null;
	protected ConsoleFrame			consoleFrame			= null;
	protected TestOptionsFrame		testOptionsFrame		= null;
	protected SaveConfigDialog		saveConfigDialog		= null;
	protected HelpFrame				helpFrame				= null;
	protected EmailLogDialog		sendFileDialog			= null;
	protected UserPreferencesDialog	userPrefDialog			= null;
	
	/**
	 * The two view toggles are kept mutually exclusive by the view handlers, and toggleFrameIcon
	 * flips them when a view is iconified or restored.
	 */
	protected JToggleButton			physicalViewButton		= null;
	protected JToggleButton			volumeViewButton		= null;
	
	/**
	 * Stays null until the end of the constructor, so the busy-window guard in actionPerformed
	 * ignores it during construction.
	 */
	protected ProgressBarDialog		progressBarDialog		= null;
	
	// menu items
	protected JMenuItem				saveConfigMenuItem		= null;
	protected JMenuItem				sendFileMenuItem		= null;
	/**
	 * Kept as a field so the constructor, the rescan handler and the window listener can trigger
	 * exit with doClick, sending it through the same permission check as the menu.
	 */
	protected JMenuItem				exitMenuItem			= null;
	protected JMenuItem				rescanConfigMenuItem	= null;
	protected JMenuItem				updateMenuItem			= null;
	protected JMenuItem				userPrefMenuItem		= null;
	protected JMenuItem				physicalViewMenuItem	= null;
	protected JMenuItem				volumeViewMenuItem		= null;
	protected JMenuItem				consoleMenuItem			= null;
	protected JMenuItem				helpContentsMenuItem	= null;
	protected JMenuItem				helpAboutMenuItem		= null;

	// look and feel
	protected UIManager.LookAndFeelInfo[] plaf	= UIManager.getInstalledLookAndFeels();
	
	// labels, etc.
	public static String			title						= "Avid Storage Manager";
	protected String				titleDigi					= "DigiDrive Storage Manager";
	/**
	 * Static like title, because the constructor swaps it for its alternate value when
	 * FEATURE_DIGI is set.
	 */
	public static String			preface						= "ASM";
	protected String				prefaceDigi					= "DSM";
	
	protected String                fileLabel                   = "File";
	protected String                saveConfigLabel             = "Save Configuration...";
	protected String                saveConfigToolTip           = "Save System Configuration";
	protected String                sendFileLabel               = "Send File...";
	protected String                sendFileToolTip             = "Send Error Log or System Configuration File";
	protected String                exitLabel                   = "Exit";
	protected String                exitToolTip                 = "Exit Application";
	
	protected String                editLabel                   = "Edit";
	protected String                rescanConfigLabel           = "Rescan Configuration";
	protected String                rescanConfigToolTip         = "Rescan System Configuration";
	protected String                updateLabel                 = "Update Firmware";
	protected String                updateToolTip               = "Update Firmware on Drives";
	protected String                userPrefLabel               = "User Preferences...";
	protected String                userPrefToolTip             = "Set User Preferences";
	
	protected String                viewLabel                   = "View";
	protected String                physicalViewLabel           = "Physical...";
	protected String                physicalViewToolTip         = "Display Physical View";
	protected String                volumeViewLabel             = "Volume...";
	protected String                volumeViewToolTip           = "Display Volume View";
	protected String                consoleLabel                = "Console...";
	protected String                consoleToolTip              = "Display Console";
	
	protected String                helpLabel                   = "Help";
	protected String                helpContentsLabel           = "Contents...";
	protected String                helpToolTip                 = "Display Help Contents";
	protected String                helpAboutLabel              = "About Storage Manager...";

	protected String				physicalViewTitle			= "Physical View";
	protected String				volumeViewTitle				= "Volume View";
	protected String				testOptionsTitle			= "Test";
	protected String				consoleTitle				= "Console";
	protected String				sendFileTitle				= "Send File";

	/**
	 * The error text is built as dllErr1 + native library name + dllErr2.
	 */
	protected String                dllErr1						= "A required component '";
    protected String                dllErr2						= ".dll' could not be loaded.\nPlease verify that the product is installed correctly.";

	protected String				userPrefsTitle				 = "User Preferences";
	protected String				saveConfigTitle				 = "Save Configuration";
	/**
	 * Built from title at field initialisation; the constructor rebuilds it if it changes title
	 * afterwards.
	 */
	protected String				aboutTitle					 = "About " + title;
	
	protected String				testTemplatesTitle			= "Test Templates";
	protected String				testTemplatesText			= "Please select a template for the default settings: ";
	protected String			    scanError			    	= "The System Configuration could not be scanned successfully.";
	
	/**
	 * Warnings shown by actionPerformed when a command is blocked because one of these windows is
	 * showing.
	 */
	protected String				testOptionsVisibleText		= "The operation cannot be performed while the Test window is displayed.";
	protected String				saveConfigVisibleText		= "The operation cannot be performed while the Save Configuration dialog is displayed.";
	protected String				progressBarVisibleText		= "The operation cannot be performed while the Update dialog is displayed.";
	
	// action command strings
	protected String                saveConfigACS               = "saveConfig";
	/**
	 * Each command string is shared by a menu item and a toolbar button, so both controls reach
	 * the same handler; actionPerformed compares them ignoring case.
	 */
	protected String                sendFileACS                 = "sendFile";
	protected String                exitACS                     = "exit";

	protected String                rescanConfigACS             = "rescanConfig";
	protected String                updateACS                   = "update";
	protected String                userPrefACS                 = "userPref";
	
	protected String                physicalViewACS             = "physicalView";
	protected String                volumeViewACS               = "volumeView";
	protected String                consoleACS                  = "console";
	
	protected String                helpContentsACS             = "helpContents";
	protected String                helpAboutACS                = "helpAbout";

	/**
	 * Rebuilt from the working directory on each displayHelp call.
	 */
	protected String                filePath                    = "";

	public static final long        serialVersionUID            = 0L;

	// properties ******************************************************************************************************
	/**
	 * getDriveUtilityFrame().
	 */
	public static DriveUtilityFrame getDriveUtilityFrame()
	{
		// Returns the instance stored at the top of the constructor; during construction this is
		// the partly built frame, and before it runs it is null.
		return driveUtilityFrame;
	}

	/**
	 * getLogManager().
	 */
	public LogManager getLogManager()
	{
		return logMgr;
	}

	/**
	 * isTestMode().
	 */
	public boolean isTestMode()
	{
		return testMode;
	}

	/**
	 * setTestMode().
	 */
	public void setTestMode(boolean testMode)
	{
		this.testMode = testMode;
	}

	/**
	 * getDriveUtilityInterface().
	 */
	public DriveUtilityInterface getDriveUtilityInterface()
	{
		return driveUtilityInterface;
	}

	/**
	 * getDriveUtilitySelectionManager().
	 */
	public DriveUtilitySelectionManager getDriveUtilitySelectionManager()
	{
		return driveUtilitySelectionMgr;
	}

	/**
	 * getConsoleFrame().
	 */
	public ConsoleFrame getConsoleFrame()
	{
		return consoleFrame;
	}

	/**
	 * getTestOptionsFrame().
	 */
	public TestOptionsFrame getTestOptionsFrame()
	{
		return testOptionsFrame;
	}

	/**
	 * getSaveConfigDialog().
	 */
	public SaveConfigDialog getSaveConfigDialog()
	{
		return saveConfigDialog;
	}

	/**
	 * getProgressBarDialog().
	 */
	public ProgressBarDialog getProgressBarDialog()
	{
		return progressBarDialog;
	}

	/**
	 * getHelpFrame().
	 */
	public HelpFrame getHelpFrame()
	{
		return helpFrame;
	}

	/**
	 * getSplashScreen().
	 */
	public SplashScreenWindow getSplashScreen()
	{
		return splashScreen;
	}

	/**
	 * getProdVersion().
	 */
	public String getProdVersion()
	{
		return prodVersion;
	}

	// methods *********************************************************************************************************
	/**
	 * main().
	 */
	public static void main(String [] args) 
	{
		// All setup, including the first scan and any early exit, happens inside the constructor;
		// showing the window last runs the overridden setVisible, which positions it.
		DriveUtilityFrame driveUtilityFrame = new DriveUtilityFrame(args);

		if (driveUtilityFrame != null)
		{
			// display the main window
			driveUtilityFrame.setVisible(true);
		}
	}
	
	/**
	 * DriveUtilityFrame().
	 */
	public DriveUtilityFrame(String [] args)
	{
		// Stored before anything else so code reached during construction through
		// getDriveUtilityFrame finds this frame.
		driveUtilityFrame = this;

		// parse the input parameters
		processInputParameters(args);

    	// set the instance of the logManager
        logMgr = LogManager.instance("ASM", logLevel);
		// processInputParameters runs before the LogManager exists, because it sets logLevel. The
		// parameter handlers must therefore not use logMgr. displaySplashScreen logs, so it has to
		// come after this point.
		logMgr.entry(4, "DriveUtilityFrame constructor called...");
		// Writes environment details at level 2 or 3 for diagnosing the installation.
		logMgr.entry(2, "Operating System Name = " + System.getProperty("os.name"));   
		logMgr.entry(2, "Operating System version = " + System.getProperty("os.version"));   
		logMgr.entry(3, "JRE version = " + System.getProperty("java.version"));   
		logMgr.entry(2, "LogLevel = " + logLevel + " TestMode = " + testMode + " HelpDir = " + helpDirectory); 
		logMgr.entry(2, "ProdVer = " + prodVersion); 
		logMgr.entry(3, "Java.Library.Path = " + System.getProperty("java.library.path")); 
		
		// display the splash screen
		displaySplashScreen(true);
		
		// The splash timer is turned on here, turned off during the blocking configuration scan,
		// and turned back on afterwards.
		splashScreen.startTimer(true);
		
		// title and preface are static, so this swap affects every class that reads them;
		// aboutTitle is rebuilt because it was computed from the earlier title.
		if (DriveUtilityInterface.FEATURE_DIGI != 0)
		{
			title  = titleDigi;
			preface = prefaceDigi;
			aboutTitle = "About " + title;
		}

		// instantiate the user preferences bundle
		userPrefBundle = new UserPreferencesBundle();

		// install MacOS look and feel
		if (System.getProperty("os.name").equals("Windows 2000") && testMode)
		{
			logMgr.entry(2, "Installing MacOSLookAndFeel for Test Mode only...");   
			
			// Registering an extra look and feel does not update the array captured at field
			// initialisation, so plaf is re-read to let the preference loop find it.
			UIManager.installLookAndFeel("MacOS", "it.unitn.ing.swing.plaf.macos.MacOSLookAndFeel");
			plaf = UIManager.getInstalledLookAndFeels();
		}

		// set the Look and Feel
		String laf = "";
		
		// Picks the stored look and feel only if it is among the installed ones, else the system
		// default, and writes the choice back into the preferences.
		try
		{
			String storedPrefLAF = userPrefBundle.getLookAndFeel();
			
			// Matches by full class name; the first match wins and ends the search.
			for (int i = 0; i < plaf.length; i++)
			{
				if (plaf[i].getClassName().equals(storedPrefLAF))
				{
					laf = plaf[i].getClassName();
					break;
				}
			}
			
			// An empty laf means the stored name matched nothing installed, for example a look and
			// feel saved on another platform.
			if (laf.equals(""))
				laf = UIManager.getSystemLookAndFeelClassName();
				
		    UIManager.setLookAndFeel(laf);
			
			// Written back so the preference names a look and feel that was actually applied.
			userPrefBundle.setLookAndFeel(laf);
			
			if (testMode)
			{
				logMgr.entry(2, "Look & Feel Class Name = " + laf);
				logMgr.entry(2, "Look & Feel = " + UIManager.getLookAndFeel().getName());
			}
		}
		catch (Exception e2)
		{
			// If setting the look and feel throws, the one already active is recorded in the
			// preferences instead, keeping the stored value consistent with the screen.
			logMgr.entry(2, "DriveUtilityFrame constructor caught the following exception: " + e2.getMessage());   
			
			// Records whichever look and feel is active after the failure.
			laf = UIManager.getLookAndFeel().getClass().getName();
			userPrefBundle.setLookAndFeel(laf);

			logMgr.entry(2, "Look & Feel Class Name = " + laf);
		}
		
		// get the screen size
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			
		// x and y keep the initial size; the optimized branch reuses y later as the smallest
		// allowed height after packing.
		int x = 0;
		int y = 0;
		
		// The three preference values choose a fixed size, the full screen, or a stored custom
		// size; any other value leaves the frame at its default size.
		if (userPrefBundle.getWindowSize().equals(UserPreferencesBundle.windowSizeOptimized))
		{
			// Both dimensions must be below the threshold; a 1024x480 screen, for example, still
			// gets 800x600.
			if ((screenSize.width < 800) && (screenSize.height < 600))
			{
				// if width is less than 800 and height is less than 600, set the size of the main window to 640x480
				x = 640;
				y = 480;
				
				this.setSize(x,y);
			}
			else
			{
				x = 800;
				y = 600;

				// otherwise, set the size of the main window to 800x600 (default)
				this.setSize(x,y);
			}			
		}
		else if (userPrefBundle.getWindowSize().equals(UserPreferencesBundle.windowSizeMaximized))
		{
			// set the size of the main window to screen size
			x = screenSize.width;
			// Fills the whole screen size, taskbar area included, as reported by the toolkit.
			y = screenSize.height;
			
			this.setSize(x,y);
		}
		else if (userPrefBundle.getWindowSize().equals(UserPreferencesBundle.windowSizeCurrent))
		{
			// set the size of the main window to custom size
			String windowWidth  = userPrefBundle.getWindowSizeWidth();
			String windowHeight = userPrefBundle.getWindowSizeHeight();

			// Integer.valueOf is unboxed into int; a non-numeric stored width or height throws
			// NumberFormatException out of the constructor.
			x = Integer.valueOf(windowWidth);
			y = Integer.valueOf(windowHeight);
				
			this.setSize(x,y);
		}
			
		this.setTitle(title);
		this.getContentPane().setLayout(new BorderLayout());
		// Closing the window is not handled by Swing; WindowAdaptr turns it into an exit-menu
		// click so it passes through the interface's exit check.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.getRootPane().setDoubleBuffered(true);

		// The icon is loaded as a resource relative to this class's package.
		setIconImage(new ImageIcon(getClass().getResource("image/frame_main.gif")).getImage());     
	
		// create the menu		
		createMenu();

		// create the toolbar
		createToolbar();
		
		// create the desktop pane
		desktopPane = new JDesktopPane();
		// The desktop pane hosts the physical and volume view internal frames; the scroll pane
		// around it scrolls when they extend past the frame.
		desktopPane.setDoubleBuffered(true);
		desktopPane.setOpaque(true);
		
		// create the scroll pane around the desktop pane
		JScrollPane scrollPane = new JScrollPane(desktopPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setDoubleBuffered(true);
		
		// add the scrollpane to the content pane
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		
		// assign a window listener
		this.addWindowListener(new WindowAdaptr(this, this));
		
		// assign a key listener, also where the keys arrive: the desktop and the views' trees
		this.addKeyListener(new KeyAdaptr(this, this));
		// Key events go to the focused component, so the same key handling is attached to the
		// frame, the desktop and, when created, each view's tree.
		desktopPane.addKeyListener(new KeyAdaptr(this, this));
		
		// create the driveUtility interface
		driveUtilityInterface = new DriveUtilityInterface();

		// exit if the native library was not loaded successfully
		if (!testMode)
		{
			// The menu already exists at this point, so exitMenuItem can be clicked; the
			// busy-window fields are still null, so actionPerformed sends the click straight to
			// processExitEvent.
			if (!driveUtilityInterface.isNativeLibraryLoaded())
			{
				// The message combines dllErr1, the native library name and dllErr2.
				JOptionPane.showMessageDialog(
				    this, 
				    dllErr1 + driveUtilityInterface.getNativeLibraryName() + dllErr2, 
				    title, 
				    JOptionPane.ERROR_MESSAGE);

				// Resets the cursor before exiting; if the interface refuses the exit request,
				// construction goes on without the native library.
				this.getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
				// doClick dispatches synchronously, so on an accepted request System.exit runs
				// before the constructor goes further.
				exitMenuItem.doClick();
			}
		}

		// Forwards the GslLevel argument exactly as given on the command line, key included.
		if (gslLevel.length() > 0)
			driveUtilityInterface.sendDebugLevel(gslLevel);

		// create the Console window
		createConsoleWindow();

		// The console window exists before the scan, so any output during the scan has somewhere
		// to go.
		splashScreen.startTimer(false);

		// scan the configuration through the driveUtilityInterface
		driveUtilityInterface.scanConfiguration();

		// The scan has finished by this point; the views built below read the scanned
		// configuration.
		splashScreen.startTimer(true);
		
		if (!testMode)
		{
			// In test mode a fatal scan result is ignored and start-up continues.
			if (driveUtilityInterface.isFatalError())
			{
				JOptionPane.showMessageDialog(
			    	this, 
				    scanError, 
				    title, 
				    JOptionPane.ERROR_MESSAGE);
	
				this.getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
				// Same exit path as above; construction continues only if the interface declines
				// the exit request.
				exitMenuItem.doClick();
			}
		}

		// instantiate the DriveUtilitySelectionManager
		driveUtilitySelectionMgr = new DriveUtilitySelectionManager();
		
		// create the Test Options Window
		createTestOptionsWindow();				

		// create the volumeView window
		createVolumeViewWindow();				

		// create the physicalView window
		createPhysicalViewWindow();				

		// create the Save Configuration Dialog
		saveConfigDialog = new SaveConfigDialog(this, saveConfigTitle, false);

		// create the Send File Dialog
		sendFileDialog = new EmailLogDialog(this, sendFileTitle, false, userPrefBundle);

		// create the User Preferences Dialog
		userPrefDialog = new UserPreferencesDialog(this, userPrefsTitle, false, userPrefBundle);

		// adjust the frame size to the largest component (unless it's already at max size)
		if ((screenSize.width > 800) && (screenSize.height > 600))
		{
			// Only in optimized mode, and only on screens larger than 800x600, is the height grown
			// to fit the physical view: with a packed height of 120 and a view preference of 500,
			// newHeight is 620, kept between 600 and the screen height, so the frame becomes
			// 800x620.
			if (userPrefBundle.getWindowSize().equals(UserPreferencesBundle.windowSizeOptimized))
			{
				// pack the frame (in order to initialize the component sizes, etc.)
				this.pack();
				
				// set the new height to the current height plus the height of the child Physical View frame 
				int newHeight = getHeight() + physicalViewFrame.getPreferredSize().height;
				
				// Packing first gives getHeight the real height of menu bar, toolbar and scroll
				// pane before the view's preferred height is added.
				if (newHeight > screenSize.height)
				{
					// adjust the height to the full screen height if it's too large
					newHeight = screenSize.height;
				}
				else if (newHeight < y)
				{
					// adjust the height to the default value (600) if it's too small
					newHeight = y;
				}
				
				// resize the main window
				this.setSize(x,newHeight);
			}
		}
		
		// display the Physical View if it is the preferred view
		if (userPrefBundle.getWindowView().equals(UserPreferencesBundle.windowViewPhysical))
		{
			// Clicking the menu item runs the same path as the user would, hiding the other view
			// and setting the toolbar toggles; any other preferred view leaves both views hidden.
			physicalViewMenuItem.doClick();
		}
		// otherwise, display the Volume View if it is the preferred view
		else if (userPrefBundle.getWindowView().equals(UserPreferencesBundle.windowViewVolume))
		{
			// Volume view start-up also selects all volumes, as processVolumeViewEvent does.
			volumeViewMenuItem.doClick();
		}

		// create the help frame
		helpFrame = new HelpFrame(title + " Help");
		
		// create the progressbar dialog
		progressBarDialog = new ProgressBarDialog(this, "Update", false, 0, 0, 0, SwingConstants.HORIZONTAL, true, false, ProgressBarPanel.PROGRESSBAR_STYLE_BOBBING, 1);

		// remove the splash screen
		displaySplashScreen(false);
	}

	/**
	 * processInputParameters().
	 */
	protected void processInputParameters(String [] args)
	{
		// Each argument is checked for a key anywhere in the string, case-sensitively, in the
		// order below; the first match handles it and unknown arguments are ignored.
		if (args.length > 0)
		{
			// Runs before the log manager exists, so neither this method nor the handlers it calls
			// may log.
			String parm = null;
			
			// create a vector to hold the input string parameters
			Vector parmVector = new Vector(args.length);
			
			// Copies the arguments into a Vector and walks it with an Enumeration, keeping their
			// order.
			for (int i = 0; i < args.length; i++)
			{
				parmVector.add(args[i]);
			}
			
			// enumerate the parameters and process accordingly
			Enumeration e = parmVector.elements();
			// An argument holding two keys, such as one containing both LogLevel and Digi, is
			// handled only by the earlier branch.
			while (e.hasMoreElements())
			{
				parm = (String)e.nextElement();
				
				if (parm.indexOf("LogLevel") > -1)
				{
					processLogLevelParm(parm);
				}
				else if (parm.indexOf("TestMode") > -1)
				{
					processTestModeParm(parm);
				}
				else if (parm.indexOf("HelpDir") > -1)
				{
					processHelpDirParm(parm);
				}
				else if (parm.indexOf("ProdVer") > -1)
				{
					processProdVerParm(parm);
				}
				else if (parm.indexOf("GslLevel") > -1)
				{
					processGslLevelParm(parm);
				}
				else if (parm.indexOf("Digi") > -1)
				{
					// These statics are set before the interface is created and before the title
					// swap in the constructor reads FEATURE_DIGI.
					DriveUtilityInterface.FEATURE_DRIVE_TUNE = 1;
					DriveUtilityInterface.FEATURE_DIGI = 1;
				}
			}
		}
	}
	
	/**
	 * processLogLevelParm().
	 */
	protected void processLogLevelParm(String parm)
	{
		// Uses everything after the key as the value: "LogLevel=3" sets 3, while "LogLevel=7",
		// "LogLevel=3x" or "LogLevel" without '=' leave the default of 2.
		String key = "LogLevel=";
		
		int index = parm.indexOf(key);
		if (index != -1)
		{
			String value = parm.substring(index+key.length());
			
			// Only the exact strings "0" to "4" are accepted.
			if (value.equals("0"))
			{
				logLevel = 0;
			}
			else if (value.equals("1"))
			{
				logLevel = 1;
			}
			else if (value.equals("2"))
			{
				logLevel = 2;
			}
			else if (value.equals("3"))
			{
				logLevel = 3;
			}
			else if (value.equals("4"))
			{
				logLevel = 4;
			}
		}
	}
	
	/**
	 * processTestModeParm().
	 */
	protected void processTestModeParm(String parm)
	{
		// Only the exact value "1" turns test mode on; any other value, or no '=', leaves it
		// false.
		String key = "TestMode=";
		
		int index = parm.indexOf(key);
		if (index != -1)
		{
			String value = parm.substring(index+key.length());
			
			if (value.equals("1"))
				testMode = true;
		}
	}
	
	/**
	 * processHelpDirParm().
	 */
	protected void processHelpDirParm(String parm)
	{
		// A non-empty text after "HelpDir=" replaces the static help directory; "HelpDir=" alone
		// keeps "help".
		String key = "HelpDir=";
		
		int index = parm.indexOf(key);
		if (index != -1)
		{
			String value = parm.substring(index+key.length());
			
			if ((value != null) && (!value.equals("")))
				helpDirectory = value;
		}
	}
	
	/**
	 * processGslLevelParm().
	 */
	protected void processGslLevelParm(String gslLevel)
	{
		// Stores the entire argument, so an argument "GslLevel=5" is kept and sent on as
		// "GslLevel=5", not as "5".
		this.gslLevel = gslLevel;
	}
	
	/**
	 * processProdVerParm().
	 */
	protected void processProdVerParm(String parm)
	{
		// A non-empty text after "ProdVer=" replaces the default version; an empty value keeps it.
		String key = "ProdVer=";
		
		int index = parm.indexOf(key);
		if (index != -1)
		{
			String value = parm.substring(index+key.length());
			
			if ((value != null) && (!value.equals("")))
				prodVersion = value;
		}
	}
	
	/**
	 * displaySplashScreen().
	 */
	protected void displaySplashScreen(boolean makeVisible)
	{
		// Needs logMgr, which is why the constructor calls this only after creating the log
		// manager.
		logMgr.entry(4, "DriveUtilityFrame.displaySplashScreen() called...");
		
		if (makeVisible)
		{
			// Showing creates a new splash window each time and puts the wait cursor on it; hiding
			// needs a splash created before, or splashScreen is null.
			splashScreen = new SplashScreenWindow(this);
			splashScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); // set the cursor
			splashScreen.setVisible(makeVisible);
		}
		else
		{
			// Hiding resets the cursor on the splash window and keeps the splashScreen reference.
			splashScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); // reset the cursor
			splashScreen.setVisible(makeVisible);
		}
	}
	
	/**
	 * createMenu().
	 */
	protected void createMenu()
	{
		// Menu items that the constructor or other handlers click later are stored in fields; the
		// help items are local because nothing clicks them from code.
		logMgr.entry(4, "DriveUtilityFrame.createMenu() called...");
		
		// The menu bar is installed before items are added; all items use this frame as listener,
		// so they all reach actionPerformed.
		JMenuBar menuBar = new JMenuBar();
		this.setJMenuBar(menuBar);

		// ------------ create the File menu --------------------------------
		JMenu fileMenu = new JMenu(fileLabel);
        menuBar.add(fileMenu);
    
        // Each item gets the same command string as its toolbar button, so both are handled
        // identically.
        saveConfigMenuItem = new JMenuItem(saveConfigLabel);
        saveConfigMenuItem.setActionCommand(saveConfigACS);
        saveConfigMenuItem.addActionListener(this);
        fileMenu.add(saveConfigMenuItem);

		sendFileMenuItem = new JMenuItem(sendFileLabel);
        sendFileMenuItem.setActionCommand(sendFileACS);
        sendFileMenuItem.addActionListener(this);
        fileMenu.add(sendFileMenuItem);
        
		fileMenu.addSeparator();
        
        // Must exist before the constructor's native-library and scan checks, which click it to
        // exit.
        exitMenuItem = new JMenuItem(exitLabel);
        exitMenuItem.setActionCommand(exitACS);
        exitMenuItem.addActionListener(this);
        fileMenu.add(exitMenuItem);
    	
		// ------------ create the Edit menu --------------------------------
        JMenu editMenu = new JMenu(editLabel);
        menuBar.add(editMenu);

		rescanConfigMenuItem = new JMenuItem(rescanConfigLabel);
        rescanConfigMenuItem.setActionCommand(rescanConfigACS);
        rescanConfigMenuItem.addActionListener(this);
        editMenu.add(rescanConfigMenuItem);

		updateMenuItem = new JMenuItem(updateLabel);
        updateMenuItem.setActionCommand(updateACS);
        updateMenuItem.addActionListener(this);
        editMenu.add(updateMenuItem);
        
        editMenu.addSeparator();

		userPrefMenuItem = new JMenuItem(userPrefLabel);
        userPrefMenuItem.setActionCommand(userPrefACS);
        userPrefMenuItem.addActionListener(this);
        editMenu.add(userPrefMenuItem);

		// ------------ create the View menu --------------------------------
        JMenu viewMenu = new JMenu(viewLabel);
        menuBar.add(viewMenu);

		// These two items are clicked by the constructor to open the preferred view at start-up.
		physicalViewMenuItem = new JMenuItem(physicalViewLabel);
        physicalViewMenuItem.setActionCommand(physicalViewACS);
        physicalViewMenuItem.addActionListener(this);
        viewMenu.add(physicalViewMenuItem);

		volumeViewMenuItem = new JMenuItem(volumeViewLabel);
        volumeViewMenuItem.setActionCommand(volumeViewACS);
        volumeViewMenuItem.addActionListener(this);
        viewMenu.add(volumeViewMenuItem);

        viewMenu.addSeparator();

		consoleMenuItem = new JMenuItem(consoleLabel);
        consoleMenuItem.setActionCommand(consoleACS);
        consoleMenuItem.addActionListener(this);
        viewMenu.add(consoleMenuItem);

		// ------------ create the Help menu --------------------------------
        JMenu helpMenu = new JMenu(helpLabel);
        menuBar.add(helpMenu);
        
		JMenuItem contentsMenuItem = new JMenuItem(helpContentsLabel);
        contentsMenuItem.setActionCommand(helpContentsACS);
        contentsMenuItem.addActionListener(this);
        helpMenu.add(contentsMenuItem);
    	
		helpMenu.addSeparator();

		JMenuItem aboutMenuItem = new JMenuItem(helpAboutLabel);
        aboutMenuItem.setActionCommand(helpAboutACS);
        aboutMenuItem.addActionListener(this);
        helpMenu.add(aboutMenuItem);
    	}
    
	/**
	 * createToolbar().
	 */
	protected void createToolbar()
	{
		logMgr.entry(4, "DriveUtilityFrame.createToolbar() called...");
		
		// The NORTH panel uses a two-cell GridBag row: the toolbar in column 0 takes the extra
		// width and the logo in column 1 keeps its own size.
		imagePanel = new JPanel();
		imagePanel.setDoubleBuffered(true);
		GridBagLayout gridbag = new GridBagLayout();
		imagePanel.setLayout(gridbag);
		// A 3-pixel left border offsets the toolbar from the frame edge.
		imagePanel.setBorder(new EmptyBorder(0, 3, 0, 0));
		getContentPane().add(imagePanel, BorderLayout.NORTH);

		// The toolbar is fixed in place, has no margin, and draws no border of its own.
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setMargin(new Insets(0,0,0,0));
		toolBar.setBorderPainted(false);
		JButton button = null;
    
		// weightx 1.0 with horizontal fill lets the toolbar cell absorb all extra width, pushing
		// the logo to the right edge.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0,0,0,10);
		// GridBagLayout copies the constraints here, so c can be reused for the logo below.
		gridbag.setConstraints(toolBar, c);
		imagePanel.add(toolBar);

		// The two view controls are toggle buttons so their selected icon marks the open view; the
		// others are plain buttons with only a rollover icon.
		physicalViewButton = new JToggleButton(new ImageIcon(getClass().getResource("image/default_physical.gif")));
		physicalViewButton.setMargin(new Insets(2,2,2,2));
		physicalViewButton.setToolTipText(physicalViewToolTip);
		physicalViewButton.setActionCommand(physicalViewACS);
		physicalViewButton.addActionListener(this);
		// Rollover icons show only when rollover is enabled on the button.
		physicalViewButton.setRolloverEnabled(true);
		physicalViewButton.setRolloverIcon(new ImageIcon(getClass().getResource("image/rollover_physical.gif")));
		physicalViewButton.setSelectedIcon(new ImageIcon(getClass().getResource("image/rollover_physical.gif")));
		toolBar.add(physicalViewButton);

		volumeViewButton = new JToggleButton(new ImageIcon(getClass().getResource("image/default_volume.gif")));
		volumeViewButton.setMargin(new Insets(2,2,2,2));
		volumeViewButton.setToolTipText(volumeViewToolTip);
		volumeViewButton.setActionCommand(volumeViewACS);
		volumeViewButton.addActionListener(this);
		volumeViewButton.setRolloverEnabled(true);
		volumeViewButton.setRolloverIcon(new ImageIcon(getClass().getResource("image/rollover_volume.gif")));
		volumeViewButton.setSelectedIcon(new ImageIcon(getClass().getResource("image/rollover_volume.gif")));
		toolBar.add(volumeViewButton);

		// The button variable is reused for each plain button; once added, each one is referenced
		// only through the toolbar.
		button = new JButton(new ImageIcon(getClass().getResource("image/default_console.gif")));
		button.setMargin(new Insets(2,2,2,2));
		button.setToolTipText(consoleToolTip);
		button.setActionCommand(consoleACS);
		button.addActionListener(this);
		button.setRolloverEnabled(true);
		button.setRolloverIcon(new ImageIcon(getClass().getResource("image/rollover_console.gif")));
		toolBar.add(button);

		toolBar.addSeparator();
    
		button = new JButton(new ImageIcon(getClass().getResource("image/default_rescan.gif")));
		button.setMargin(new Insets(2,2,2,2));
		button.setToolTipText(rescanConfigToolTip);
		button.setActionCommand(rescanConfigACS);
		button.addActionListener(this);
		button.setRolloverEnabled(true);
		button.setRolloverIcon(new ImageIcon(getClass().getResource("image/rollover_rescan.gif")));
		toolBar.add(button);

		button = new JButton(new ImageIcon(getClass().getResource("image/default_update.gif")));
		button.setMargin(new Insets(2,2,2,2));
		button.setToolTipText(updateToolTip);
		button.setActionCommand(updateACS);
		button.addActionListener(this);
		button.setRolloverEnabled(true);
		button.setRolloverIcon(new ImageIcon(getClass().getResource("image/rollover_update.gif")));
		toolBar.add(button);

		button = new JButton(new ImageIcon(getClass().getResource("image/default_pref.gif")));
		button.setMargin(new Insets(2,2,2,2));
		button.setToolTipText(userPrefToolTip);
		button.setActionCommand(userPrefACS);
		button.addActionListener(this);
		button.setRolloverEnabled(true);
		button.setRolloverIcon(new ImageIcon(getClass().getResource("image/rollover_pref.gif")));
		toolBar.add(button);

		toolBar.addSeparator();

		button = new JButton(new ImageIcon(getClass().getResource("image/default_save.gif")));
		button.setMargin(new Insets(2,2,2,2));
		button.setToolTipText(saveConfigToolTip);
		button.setActionCommand(saveConfigACS);
		button.addActionListener(this);
		button.setRolloverEnabled(true);
		button.setRolloverIcon(new ImageIcon(getClass().getResource("image/rollover_save.gif")));
		toolBar.add(button);

		button = new JButton(new ImageIcon(getClass().getResource("image/default_email.gif")));
		button.setMargin(new Insets(2,2,2,2));
		button.setToolTipText(sendFileToolTip);
		button.setActionCommand(sendFileACS);
		button.addActionListener(this);
		button.setRolloverEnabled(true);
		button.setRolloverIcon(new ImageIcon(getClass().getResource("image/rollover_email.gif")));
		toolBar.add(button);

		button = new JButton(new ImageIcon(getClass().getResource("image/default_exit.gif")));
		button.setMargin(new Insets(2,2,2,2));
		button.setToolTipText(exitToolTip);
		button.setActionCommand(exitACS);
		button.addActionListener(this);
		button.setRolloverEnabled(true);
		button.setRolloverIcon(new ImageIcon(getClass().getResource("image/rollover_exit.gif")));
		toolBar.add(button);
    
		toolBar.addSeparator();
        	
		button = new JButton(new ImageIcon(getClass().getResource("image/default_help.gif")));
		button.setMargin(new Insets(2,2,2,2));
		button.setToolTipText(helpToolTip);
		button.setActionCommand(helpContentsACS);
		button.addActionListener(this);
		button.setRolloverEnabled(true);
		button.setRolloverIcon(new ImageIcon(getClass().getResource("image/rollover_help.gif")));
		toolBar.add(button);

		// instantiate a label and add the image to it
		JLabel label;
		// The logo follows the same FEATURE_DIGI flag that chose the window title.
		if (DriveUtilityInterface.FEATURE_DIGI != 0)
			label = new JLabel(new ImageIcon(getClass().getResource("image/digiLogo.gif")));
		else
			label = new JLabel(new ImageIcon(getClass().getResource("image/logo.gif")));
    
		// The logo cell has no weight and no fill, so it stays at its natural size, centred, with
		// 10 pixels of right inset.
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(0,0,0,10);
		gridbag.setConstraints(label, c);
		imagePanel.add(label);
	}
    
	/**
	 * createPhysicalViewWindow().
	 */
	protected void createPhysicalViewWindow()
	{
		// Called after the scan, so the view is built from the scanned configuration.
		logMgr.entry(4, "DriveUtilityFrame.createPhysicalViewWindow() called...");
		
		// create the Physical View window
		physicalViewFrame = new PhysicalViewFrame(physicalViewTitle);		
		// Key handling is added to the tree because the tree holds focus while the user works in
		// the view.
		physicalViewFrame.getTree().addKeyListener(new KeyAdaptr(this, this));

		// Created hidden; only processPhysicalViewEvent shows it.
		physicalViewFrame.setVisible(false);

		// PALETTE_LAYER places the view above frames added on the default layer of the desktop.
		desktopPane.add(physicalViewFrame, JLayeredPane .PALETTE_LAYER);
	}

	/**
	 * createVolumeViewWindow().
	 */
	protected void createVolumeViewWindow()
	{
		// Mirrors createPhysicalViewWindow: built hidden, given key handling on its tree, and
		// placed on the palette layer.
		logMgr.entry(4, "DriveUtilityFrame.createVolumeViewWindow() called...");
		
		volumeViewFrame = new VolumeViewFrame(volumeViewTitle);		
		volumeViewFrame.getTree().addKeyListener(new KeyAdaptr(this, this));

		volumeViewFrame.setVisible(false);
		
		// Added to the same layer as the physical view; the view handlers keep only one of the two
		// visible.
		desktopPane.add(volumeViewFrame, JLayeredPane .PALETTE_LAYER);
	}

	/**
	 * createTestOptionsWindow().
	 */
	protected void createTestOptionsWindow()
	{
		// The test window is a separate top-level frame, not part of the desktop pane;
		// displayTestOptionsWindow shows it.
		logMgr.entry(4, "DriveUtilityFrame.createTestOptionsWindow() called...");
		
		testOptionsFrame = new TestOptionsFrame(testOptionsTitle);		
	}

	/**
	 * createConsoleWindow().
	 */
	protected void createConsoleWindow()
	{
		// Created before the scan so the console is available while scanning runs.
		logMgr.entry(4, "DriveUtilityFrame.createConsoleWindow() called...");
		
		consoleFrame = new ConsoleFrame(consoleTitle);		
	}

	/**
	 * setVisible().
	 */
	public void setVisible(boolean makeVisible)
	{
		// Overrides JFrame.setVisible, so every show or hide of the main window, including the
		// call from main and from processExitEvent, runs through here.
		logMgr.entry(4, "DriveUtilityFrame.setVisible() called...");
		
		// The position is applied only when the frame is first shown, so calling setVisible(true)
		// on a visible frame doesn't move it.
		if (makeVisible && !isShowing())
		{
			// set the location of the main window according to the current user preferences
			int x = 0;
			int y = 0;
			
			// Any location value other than the three recognised ones leaves x and y at 0, the
			// same as the origin.
			if (userPrefBundle.getWindowLocation().equals(UserPreferencesBundle.windowLocationOrigin))
			{
				x = 0;
				y = 0;
			}
			else if (userPrefBundle.getWindowLocation().equals(UserPreferencesBundle.windowLocationCentered))
			{
				// calculate the screen size and frame size
				Dimension screenSize = this.getToolkit().getScreenSize();
				Dimension frameSize  = this.getSize();

				// Centres using the actual frame size: a 1024x768 screen and an 800x620 frame give
				// (112, 74); a frame larger than the screen gives negative coordinates.
				x = (screenSize.width  - frameSize.width)  / 2;
				y = (screenSize.height - frameSize.height) / 2;
			}
			else if (userPrefBundle.getWindowLocation().equals(UserPreferencesBundle.windowLocationCurrent))
			{
				// set the location of the main window to custom location
				String locationX  = userPrefBundle.getWindowLocationX();
				String locationY = userPrefBundle.getWindowLocationY();

				// A non-numeric stored coordinate throws NumberFormatException from
				// Integer.valueOf.
				x = Integer.valueOf(locationX);
				y = Integer.valueOf(locationY);
			}
			
			// Set before super.setVisible so the window first appears at its final position.
			this.setLocation(x,y);
		}

		// Activation of a child frame below works only once the frame is showing, so this call has
		// to come first.
		super.setVisible(makeVisible);
		
		if (makeVisible)
		{
			// activate the child frames according to the current user preferences
			if (userPrefBundle.getWindowView().equals(UserPreferencesBundle.windowViewPhysical))
			{
				// Activates, through the desktop manager, the internal frame the preferences name,
				// giving it focus inside the desktop.
				desktopPane.getDesktopManager().activateFrame(physicalViewFrame);
			}
			else if (userPrefBundle.getWindowView().equals(UserPreferencesBundle.windowViewVolume))
			{
				desktopPane.getDesktopManager().activateFrame(volumeViewFrame);
			}
		}
		
		return;		
	}
	
	/**
	 * actionPerformed().
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Commands are matched ignoring case against the command string fields; an unknown command
		// is logged and ignored.
		String actionCommand = e.getActionCommand();
		
		// Level 4 logging records every command received, including those blocked below.
		logMgr.entry(4, "DriveUtilityFrame.actionPerformed() called with ACS = " + actionCommand);

		// allow the appropriate actions only when either testOptionsFrame, saveConfigDialog, or progressBarDialog is displayed
		if ((testOptionsFrame != null  && testOptionsFrame.isShowing()) ||
			(saveConfigDialog != null && saveConfigDialog.isShowing()) ||
			(progressBarDialog != null  && progressBarDialog.isShowing()))
		{
			// While a busy window shows, the view, console, send-file, preference and help
			// commands still pass because they don't change the drive configuration.
			if (actionCommand.equalsIgnoreCase(physicalViewACS))	
			{
				processPhysicalViewEvent(e);
			}
			else if (actionCommand.equalsIgnoreCase(volumeViewACS))		
			{
				processVolumeViewEvent(e);
			}
			else if (actionCommand.equalsIgnoreCase(consoleACS))		
			{
				processConsoleEvent(e);
			}
			else if (actionCommand.equalsIgnoreCase(sendFileACS))		
			{
				processSendFileEvent(e);
			}
			else if (actionCommand.equalsIgnoreCase(userPrefACS))		
			{
				processUserPrefEvent(e);
			}
			else if (actionCommand.equalsIgnoreCase(helpContentsACS))		
			{
				processHelpContentsEvent(e);
			}
			else if (actionCommand.equalsIgnoreCase(helpAboutACS))		
			{
				processHelpAboutEvent(e);
			}
			else if (testOptionsFrame != null  && testOptionsFrame.isShowing())
			{
				// display a msg saying that the Test window is still displayed
				JOptionPane.showMessageDialog(
				    this, 
					testOptionsVisibleText,
				    title, 
				    JOptionPane.WARNING_MESSAGE);
				
				// The test window has priority: every other command here shows the warning and
				// brings the test window back to front.
				testOptionsFrame.setVisible(true);
			}
			else if (saveConfigDialog != null && saveConfigDialog.isShowing())
			{
				// Repeating the save command while its dialog is open only brings the dialog
				// forward, without the warning.
				if (!actionCommand.equalsIgnoreCase(saveConfigACS))		
				{
					JOptionPane.showMessageDialog(
						this, 
						saveConfigVisibleText,
						title, 
						JOptionPane.WARNING_MESSAGE);
				}
				
				// Brings the dialog forward after any warning so the user returns to it.
				saveConfigDialog.setVisible(true);
			}
			else if (progressBarDialog != null && progressBarDialog.isShowing())
			{
				// Repeating the update command while the progress dialog shows only brings it
				// forward.
				if (!actionCommand.equalsIgnoreCase(updateACS))		
				{
					JOptionPane.showMessageDialog(
						this, 
						progressBarVisibleText,
						title, 
						JOptionPane.WARNING_MESSAGE);
				}
				
				// Brings the progress dialog back to front.
				progressBarDialog.setVisible(true);
			}
			
			// Blocked commands stop here, so the normal dispatch below never runs while a busy
			// window is showing.
			return;
		}
		
		// File Menu
		if (actionCommand.equalsIgnoreCase(saveConfigACS))	
		{
			// No busy window is showing at this point, so every command reaches its handler.
			processSaveConfigEvent(e);
		}
		else if (actionCommand.equalsIgnoreCase(sendFileACS))		
		{
			processSendFileEvent(e);
		}
		else if (actionCommand.equalsIgnoreCase(exitACS))		
		{
			processExitEvent(e);
		}
		// Edit Menu
		else if (actionCommand.equalsIgnoreCase(rescanConfigACS))	
		{
			processRescanConfigEvent(e);
		}
		else if (actionCommand.equalsIgnoreCase(updateACS))		
		{
			processUpdateEvent(e);
		}
		else if (actionCommand.equalsIgnoreCase(userPrefACS))		
		{
			processUserPrefEvent(e);
		}
		// View Menu
		else if (actionCommand.equalsIgnoreCase(physicalViewACS))	
		{
			processPhysicalViewEvent(e);
		}
		else if (actionCommand.equalsIgnoreCase(volumeViewACS))		
		{
			processVolumeViewEvent(e);
		}
		else if (actionCommand.equalsIgnoreCase(consoleACS))		
		{
			processConsoleEvent(e);
		}
		// Help Menu
		else if (actionCommand.equalsIgnoreCase(helpContentsACS))		
		{
			processHelpContentsEvent(e);
		}
		else if (actionCommand.equalsIgnoreCase(helpAboutACS))		
		{
			processHelpAboutEvent(e);
		}
	}
	
	/**
	 * processSaveConfigEvent().
	 */
	protected void processSaveConfigEvent(ActionEvent e)
	{
		// The dialog is modeless, so once shown, the busy-window guard in actionPerformed limits
		// the other commands.
		logMgr.entry(4, "DriveUtilityFrame.processSaveConfigEvent() called...");
		
		saveConfigDialog.setVisible(true);
	}

	/**
	 * processSendFileEvent().
	 */
	protected void processSendFileEvent(ActionEvent e)
	{
		// Send file is allowed even while a busy window shows.
		logMgr.entry(4, "DriveUtilityFrame.processSendFileEvent() called...");
		
		sendFileDialog.setVisible(true);
	}

	/**
	 * processExitEvent().
	 */
	protected void processExitEvent(ActionEvent e)
	{
		// Nothing is closed unless the interface accepts the exit request; on refusal the
		// application keeps running unchanged.
		logMgr.entry(4, "DriveUtilityFrame.processExitEvent() called...");
		
		// close all windows and exit only if the interface accepts the request
		if (driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_EXITREQUEST, ""))
		{
			// Each window is checked for null because exit can run during construction, before
			// later windows exist.
			if (physicalViewFrame != null)
			{
				physicalViewFrame.setVisible(false);		
				physicalViewFrame.dispose();
			}

			if (volumeViewFrame != null)
			{
				volumeViewFrame.setVisible(false);		
				volumeViewFrame.dispose();
			}

			if (testOptionsFrame != null)
			{
				testOptionsFrame.setVisible(false);				
				testOptionsFrame.dispose();
			}

			if (consoleFrame != null)
			{
				// The console log is closed before the console is hidden and disposed.
				consoleFrame.closeLog();
				
				consoleFrame.setVisible(false);				
				consoleFrame.dispose();
			}

			if (saveConfigDialog != null)
			{
				saveConfigDialog.setVisible(false);
				saveConfigDialog.dispose();
			}

			if (sendFileDialog != null)
			{
				sendFileDialog.setVisible(false);
				sendFileDialog.dispose();
			}

			if (userPrefDialog != null)
			{
				userPrefDialog.setVisible(false);
				userPrefDialog.dispose();
			}

			if (progressBarDialog != null)
			{
				progressBarDialog.setVisible(false);
				progressBarDialog.dispose();
			}

			// hide and dispose of the main window
			this.setVisible(false);		
			// Hiding goes through the overridden setVisible, which with false skips positioning
			// and view activation.
			this.dispose();		
			
			// shut down the system
		    System.exit(0);
		}
	}

	/**
	 * processRescanConfigEvent().
	 */
	protected void processRescanConfigEvent(ActionEvent e)
	{
		// Rescanning clears the current selection first, so nothing stays selected that may refer
		// to devices from the old scan.
		logMgr.entry(4, "DriveUtilityFrame.processRescanConfigEvent() called...");
		
		// display the hourglass pointer 
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// clear the selection list
		driveUtilitySelectionMgr.clearSelectionList();
		
		// rescan the system configuration through the driveUtilityInterface
		driveUtilityInterface.rescanConfiguration();

		// display the default cursor 	
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// Outside test mode a fatal rescan result exits through the exit item; otherwise both
		// views rebuild from the new configuration.
		if (!testMode)
		{
			// The cursor is already back to normal before the error dialog appears.
			if (driveUtilityInterface.isFatalError())
			{
				JOptionPane.showMessageDialog(
			    	this, 
				    scanError, 
				    title, 
				    JOptionPane.ERROR_MESSAGE);

				this.getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
				// If the interface declines the exit, neither view is updated after the failed
				// rescan.
				exitMenuItem.doClick();
			}
			else
			{	
				// populate and display the physical tree frame
				physicalViewFrame.updateConfiguration();

				// populate and display the volume tree frame
				volumeViewFrame.updateConfiguration();
			}
		}
		else
		{	
			// populate and display the physical tree frame
			physicalViewFrame.updateConfiguration();

			// populate and display the volume tree frame
			volumeViewFrame.updateConfiguration();
		}
	}

	/**
	 * processUpdateEvent().
	 */
	protected void processUpdateEvent(ActionEvent e)
	{
		// The update request goes to the interface; test mode additionally shows a simulated
		// progress dialog.
		logMgr.entry(4, "DriveUtilityFrame.processUpdateEvent() called...");
		
		// The boolean result of the request is not checked here.
		driveUtilityInterface.sendUserRequest(DriveUtilityInterface.USER_REQUEST_UPDATE, "");
		
		if (testMode)
		{
			// toggle through progressbar styles to allow test
			int style = 0;

			// Cycles styles 1 to 0 to 3 and back to 1; any other current style gives 0.
			if (progressBarDialog.getStyle() == 1)
				style = 0;
			else if (progressBarDialog.getStyle() == 0)
				style = 3;
			else if (progressBarDialog.getStyle() == 3)
				style = 1;
			
			// Shown through the interface's static displayProgressBarDlg with a fixed simulated
			// title.
			DriveUtilityInterface.displayProgressBarDlg("Update (Simulated)", true, style);
		}
	}

	/**
	 * processUserPrefEvent().
	 */
	protected void processUserPrefEvent(ActionEvent e)
	{
		// The preferences dialog shares the bundle with this frame, so changes it makes are seen
		// by the frame's later preference reads.
		logMgr.entry(4, "DriveUtilityFrame.processUserPrefEvent() called...");
		
		userPrefDialog.setVisible(true);		
	}

	/**
	 * processPhysicalViewEvent().
	 */
	protected void processPhysicalViewEvent(ActionEvent e)
	{
		// Switches to the physical view by hiding the volume view, updating the toggles and
		// showing the physical view.
		logMgr.entry(4, "DriveUtilityFrame.processPhysicalViewEvent() called...");
		
		// hide the volume view frame, deiconifying it first if it's iconified
		if (volumeViewFrame.isShowing())
		{
			// A visible volume view is simply hidden.
			volumeViewFrame.setVisible(false);
		}
		else if (volumeViewFrame.isIcon())
		{
			// An iconified view is restored before hiding; if restoring is vetoed the veto is
			// logged and the frame is still hidden.
			try 
			{
				volumeViewFrame.setIcon(false);
			} 
			catch(PropertyVetoException e2) 
			{
				logMgr.entry(2, "DriveUtilityFrame.processPhysicalViewEvent() caught the following exception: " + e2.getMessage());   
			}
			
			volumeViewFrame.setVisible(false);
		}
			
		// Sets both toggles explicitly, so the toolbar matches the view even when this runs from a
		// menu item.
		volumeViewButton.setSelected(false);
		physicalViewButton.setSelected(true);

		// Showing the internal frame also works when it is already visible.
		physicalViewFrame.setVisible(true);
	}

	/**
	 * processVolumeViewEvent().
	 */
	protected void processVolumeViewEvent(ActionEvent e)
	{
		// Same switch as processPhysicalViewEvent with the roles reversed, plus selecting all
		// volumes before showing the view.
		logMgr.entry(4, "DriveUtilityFrame.processVolumeViewEvent() called...");
		
		// hide the physical view frame, deiconifying it first if it's iconified
		if (physicalViewFrame.isShowing())
		{
			// A visible physical view is hidden directly; an iconified one is restored first, with
			// a veto only logged.
			physicalViewFrame.setVisible(false);
		}
		else if (physicalViewFrame.isIcon())
		{
			try 
			{
				physicalViewFrame.setIcon(false);
			} 
			catch(PropertyVetoException e2) 
			{
				logMgr.entry(2, "DriveUtilityFrame.processVolumeViewEvent() caught the following exception: " + e2.getMessage());   
			}
			
			physicalViewFrame.setVisible(false);
		}
			
		// The toggles are kept mutually exclusive.
		physicalViewButton.setSelected(false);
		volumeViewButton.setSelected(true);

		// select all volumes by default
		driveUtilitySelectionMgr.selectVolumes();

		// Shown after the selection is made, so the view opens with every volume selected.
		volumeViewFrame.setVisible(true);
	}

	/**
	 * processConsoleEvent().
	 */
	protected void processConsoleEvent(ActionEvent e)
	{
		// Shares displayConsoleWindow with outside callers, so the console can be shown without an
		// action event.
		logMgr.entry(4, "DriveUtilityFrame.processConsoleEvent() called...");
		
		displayConsoleWindow();		
	}

	/**
	 * displayConsoleWindow().
	 */
	public void displayConsoleWindow()
	{
		// Public so other classes can open the console directly.
		logMgr.entry(4, "DriveUtilityFrame.displayConsoleWindow() called...");
		
		consoleFrame.setVisible(true);
	}
	
	/**
	 * processHelpContentsEvent().
	 */
	protected void processHelpContentsEvent(ActionEvent e)
	{
		// Opens the help index page; F1 opens the main-window page through the same method.
		logMgr.entry(4, "DriveUtilityFrame.processHelpContentsEvent() called...");
		
		displayHelp(HelpFrame.indexHTML);
	}

	/**
	 * displayHelp().
	 */
	public void displayHelp(String helpFile)
	{
		// Builds a path from the working directory, then opens the help page either in the system
		// browser or in the internal help frame, as the help-view preference selects.
		logMgr.entry(4, "DriveUtilityFrame.displayHelp() called...");
		
		// filePath is a field that the loop below appends to, so it must be cleared first, or each
		// call would prefix the path left by the last one.
		filePath = "";
		
		// get the current directory
		String cd = System.getProperty("user.dir");
		
		// replace space characters with %20
		int index = 0;
		
		// Each pass copies the text before the first space, adds "%20" and continues with the
		// rest: "C:\My Apps\Tool" becomes "C:\My%20Apps\Tool".
		while ((index = cd.indexOf(' ')) != -1)
		{
			if (index < cd.length())
			{
				// split the string
				String beforeSpace = cd.substring(0, index);
				String afterSpace = cd.substring(index+1);
				
				// form the new path
				filePath = filePath.concat(beforeSpace);
				filePath = filePath.concat("%20");
				
				cd = afterSpace;
			}
		}
		
		// Appends the part after the last space, or the whole path when it has no space.
		filePath = filePath.concat(cd);

		// form the path for Mac OS X
		if (System.getProperty("os.name").equals("Mac OS X"))
		{
			// On Mac OS X the path gets a "//localhost" prefix before it is put into a file URL.
			filePath = "//localhost" + filePath;
		}
		
		// The browser branch is taken only for the browser preference; any other value uses the
		// internal help frame.
		String helpView = userPrefBundle.getHelpView();
			
		if (helpView.equals(UserPreferencesBundle.helpViewBrowser))
		{
			// The protocol of a resource URL of this class tells whether it runs from class files
			// or a JAR, and the help folder is located relative to the working directory
			// accordingly.
			try
			{		
				// get the URL of a well known file ("image/frame_main.gif") within the application
				URL url = getClass().getResource("image/frame_main.gif");
			
				// If the resource is missing nothing is opened and nothing is logged.
				if (url != null)
				{
					// check to see if the app is running from plain class files
					if (url.getProtocol().equals(HelpFrame.fileProtocol))
					{	
						// form the URL of the help file
						url = new URL(HelpFrame.fileProtocolPrefix + filePath + "/../runtime/" + helpDirectory + "/" + helpFile);
					}
					// check to see if it's running from a JAR file
					else if (url.getProtocol().equals(HelpFrame.jarProtocol))
					{			
						// From a JAR on Mac OS X the help folder is four levels above the working
						// directory; elsewhere it is directly inside it.
						if (System.getProperty("os.name").equals("Mac OS X"))
						{
							// form the URL of the help file
							url = new URL(HelpFrame.fileProtocolPrefix + filePath + "/../../../../" + helpDirectory + "/" + helpFile);
						}
						else
						{
							// form the URL of the help file
							url = new URL(HelpFrame.fileProtocolPrefix + filePath + "/" + helpDirectory + "/" + helpFile);
						}						
					}
					// if protocol is unrecognized, set the URL to null
					else
					{
						// Any protocol other than the file and JAR ones gives no URL, and nothing
						// is launched.
						url = null;
					}
					
					// Logs the URL before launching; it prints "null" when the protocol was not
					// recognised.
					logMgr.entry(4, "DriveUtilityFrame.displayHelp() launching " + url);
		    		
		    		// Mac OS X opens the URL through the MRJ toolkit when it is available; other
		    		// systems start it through the Windows command shell.
		    		if (url != null)
		    		{
		    			// launch the URL within the default web browser
						if (System.getProperty("os.name").equals("Mac OS X"))
						{
							// Without the MRJ toolkit the request is only logged.
							if (MRJApplicationUtils.isMRJToolkitAvailable())
							{
								MRJFileUtils.openURL(url.toString());
							} 
							else 
							{
								logMgr.entry(2, "DriveUtilityFrame.displayHelp(): MRJToolkit is not available on this platform...");
							}
						}
						else
						{
							// get a runtime execution object
							Runtime rt = Runtime.getRuntime();

							// build the system call
							String cmd = "cmd /C start " + url;

							// The command string passes the URL to "start", so the system opens it
							// with the browser registered for it.
							rt.exec(cmd);		
						}
					}
				}
			}
			catch (IOException e2)
			{
				// Malformed URLs and failures to start the command are logged at level 2 and
				// otherwise ignored.
				logMgr.entry(2, "DriveUtilityFrame.displayHelp() caught the following exception: " + e2.getMessage());   
	    	}
			catch (Exception e2)
			{
				logMgr.entry(2, "DriveUtilityFrame.displayHelp() caught the following exception: " + e2.getMessage());   
			}
		}
		else
		{
			// Internal help shows the frame first and then loads the requested page.
			helpFrame.setVisible(true);
			helpFrame.displayHTMLFile(helpFile);
		}
	}

	/**
	 * processHelpAboutEvent().
	 */
	protected void processHelpAboutEvent(ActionEvent e)
	{
		// A new modal About dialog is created on each request; setVisible blocks until it closes.
		logMgr.entry(4, "DriveUtilityFrame.processHelpAboutEvent() called...");
		
		// display the About ASM Dialog
		new AboutASMDialog(this, aboutTitle, true).setVisible(true);
	}

	/**
	 * displayTestOptionsWindow().
	 */
	public void displayTestOptionsWindow()
	{
		// Every display resets the test window to template 0, so earlier changes to the options
		// don't carry over between openings.
		logMgr.entry(4, "DriveUtilityFrame.displayTestOptionsWindow() called...");
		
		// initialize default settings (template index 0)
		testOptionsFrame.setTemplate(0);

		// display the test options window
		testOptionsFrame.setVisible(true);
	}
	
	/**
	 * enableTreeSelection().
	 */
	public void enableTreeSelection(boolean enable)
	{
		// Turns tree selection on or off in both views together.
		logMgr.entry(4, "DriveUtilityFrame.enableTreeSelection() called...");
		
		// Both views are changed, whether or not they are showing.
		physicalViewFrame.enableTreeSelection(enable);
		volumeViewFrame.enableTreeSelection(enable);
	}

	/**
	 * setLAF().
	 */
	public void setLAF(String laf)
	{
		// Applies a look and feel while running; unlike the constructor it doesn't write the
		// choice into the preferences.
		logMgr.entry(4, "DriveUtilityFrame.setLAF() called...");
		
		try
		{
			// If the class can't be set, the exception is logged and no window is updated.
			UIManager.setLookAndFeel(laf);

			// update main frame and child windows
			SwingUtilities.updateComponentTreeUI(driveUtilityFrame);
			// Windows outside the main frame's component tree have to be refreshed one by one; the
			// view frames are inside the desktop pane and are refreshed with the main frame.
			SwingUtilities.updateComponentTreeUI(consoleFrame);
			SwingUtilities.updateComponentTreeUI(testOptionsFrame);
			SwingUtilities.updateComponentTreeUI(helpFrame);
			SwingUtilities.updateComponentTreeUI(saveConfigDialog);
			SwingUtilities.updateComponentTreeUI(sendFileDialog);
			SwingUtilities.updateComponentTreeUI(userPrefDialog);
			SwingUtilities.updateComponentTreeUI(progressBarDialog);
			
			// Selections are redisplayed after the UI delegates are replaced.
			driveUtilitySelectionMgr.displaySelections();
		}
		catch (Exception e)
		{
			logMgr.entry(2, "DriveUtilityFrame.setLAF() caught the following exception: " + e.getMessage());   
		}
	}

	/**
	 * resizeButtons().
	 */
	public void resizeButtons(Window window, JPanel parentPanel, Dimension currentSize)
	{
		// Gives every JButton directly inside parentPanel the same size, at least currentSize and
		// 10 pixels wider than the widest button, and returns the size used through currentSize.
		logMgr.entry(4, "DriveUtilityFrame.resizeButtons() called...");
		
		// Buttons inside nested panels aren't examined, because only direct children of
		// parentPanel are checked.
		int maxWidth  = 0;
		int maxHeight = 0;
		
		// Packing first gives each button its real laid-out size, which getWidth and getHeight
		// read below.
		window.pack();
		
		// get the number of components to access
		int numberOfComponents = parentPanel.getComponentCount();
		
		Component thisComponent = null;		
		JButton thisButton		= null;		

		// enumerate the components and find the largest width and height
		for (int i = 0; i < numberOfComponents; i++)
		{
			// get a pointer to the component
			thisComponent = parentPanel.getComponent(i);

			// Only JButtons count; other components don't affect the size.
			if (thisComponent instanceof JButton)
			{
				thisButton = (JButton) thisComponent;
				
				// calculate the width and height
				int width  = thisButton.getWidth();
				int height = thisButton.getHeight();

				// With buttons of 60x25 and 85x25 and currentSize 70x20, the maximum is 85x25.
				if (width > maxWidth)
					maxWidth = width;

				if (height > maxHeight)
					maxHeight = height;
			}
		}

		// compare the largest button size with current button size	
		if (maxWidth < currentSize.width)
			maxWidth = currentSize.width;

		// currentSize sets a lower bound, so button sizes can match earlier calls.
		if (maxHeight < currentSize.height)
			maxHeight = currentSize.height;
			
		// add buffer space
		maxWidth = maxWidth + 10;
		
		// resize all buttons to be the same width
		for (int i = 0; i < numberOfComponents; i++)
		{
			// get the component
			thisComponent = parentPanel.getComponent(i);

			// The extra 10 pixels apply only to width: the example gives 95x25 for every button.
			if (thisComponent instanceof JButton)
			{
				thisButton = (JButton) thisComponent;

				// resize the button accordingly
				thisButton.setPreferredSize(new Dimension(maxWidth, maxHeight));
				// Preferred size controls the next pack; setSize applies the size right away.
				thisButton.setSize(new Dimension(maxWidth, maxHeight));
			}
		}
		
		// repack the window
		window.pack();
			
		// currentSize is an in-out parameter; the caller's Dimension receives the size used, 95x25
		// in the example.
		currentSize.width  = maxWidth;
		currentSize.height = maxHeight;
	}

	/**
	 * toggleFrameIcon().
	 */
	public void toggleFrameIcon(DriveUtilityViewFrame frame)
	{
		// Flips the toolbar toggle for the given view, matched by identity, so the button follows
		// the view when it is iconified or restored; any other frame is ignored.
		logMgr.entry(4, "DriveUtilityFrame.toggleFrameIcon() called...");
		
		if (frame == physicalViewFrame)
		{
			physicalViewButton.setSelected(!physicalViewButton.isSelected());
		}
		else if (frame == volumeViewFrame)
		{
			volumeViewButton.setSelected(!volumeViewButton.isSelected());
		}
	}

	/**
	 * capacityInGigabytes().
	 */
	public static float capacityInGigabytes(long numberOfBlocks, long blockSize)
	{
		// Logs through the static LogManager accessor because this is a static method with no
		// frame instance.
		LogManager.instance().entry(4, "DriveUtilityFrame.capacityInGigabytes() called...");
		
	    // Returns decimal gigabytes (10^9 bytes) truncated, not rounded, to one decimal place.
	    float deviceCapacity 	  = 0;
	    float deviceCapacityFloat = 0;
	    
		// numberOfBlocks is cast to float, so the product is computed in float: 2,000,000 blocks
		// of 512 bytes give 1,024,000,000 bytes, or 1.024.
		deviceCapacityFloat = (((float)numberOfBlocks * blockSize) / 1000000000.f);
		// Multiplying by 10, truncating to int and dividing by 10 keeps one decimal: 1.024 becomes
		// 10.24, then 10, then 1.0.
		deviceCapacity      = (int)(deviceCapacityFloat * 10) / 10.f;
		
		// Zero blocks or a zero block size give 0.0.
		return(deviceCapacity);
	}

	/**
	 * capacityInBytes().
	 */
	public static long capacityInBytes(long numberOfBlocks, long blockSize)
	{
		// Returns the exact byte count as a long product.
		LogManager.instance().entry(4, "DriveUtilityFrame.capacityInBytes() called...");
		
	    long deviceCapacity	= 0;
	    
		// Plain long multiplication, which wraps if the product exceeds Long.MAX_VALUE.
		deviceCapacity      = (numberOfBlocks * blockSize);
		
		return(deviceCapacity);
	}

	/**
	 * formatBusAddress().
	 */
	public static String formatBusAddress(long rawBusAddr)
	{
		// Splits a 64-bit packed address into fields: type in bits 48 to 63, shelf in 40 to 47,
		// bus in 32 to 39, target in 16 to 31 and lun in 0 to 15.
		LogManager.instance().entry(4, "DriveUtilityFrame.formatBusAddress() called with rawBusAddr = 0x" + Long.toHexString(rawBusAddr));

		// Built up piece by piece below; one of the two branches always gives it a value.
		String busAddress = "";
		
	    long bus  = 0;
	    long trgt = 0;
	    long lun  = 0;
	    long shlf = 0;
	    long type = 0;

	    // Each mask selects one field, and the unsigned shift that follows moves it down to bit 0.
	    long busMask  = 0x000000FF00000000L;
	    long trgtMask = 0x00000000FFFF0000L;
	    long lunMask  = 0x000000000000FFFFL;
	    long shlfMask = 0x0000FF0000000000L;
	    long typeMask = 0xFFFF000000000000L;
	    
		// The unsigned shift keeps type non-negative even when the top bit is set.
		type = (rawBusAddr & typeMask) >>> 48;
		
		LogManager.instance().entry(4, "DriveUtilityFrame.formatBusAddress(): type = " + type);

		// With this type only the bus number is shown: 0x1000000500000000 gives "5".
		if (type == 0x1000L)
		{
			bus = (rawBusAddr & busMask) >>> 32;
			
			LogManager.instance().entry(4, "DriveUtilityFrame.formatBusAddress(): bus = " + bus);
			
			busAddress = String.valueOf(bus);
		}
		else
		{
			// Otherwise shelf, bus, target and lun are extracted for a "bus:target:lun" string.
			shlf = (rawBusAddr & shlfMask) >>> 40;
			bus  = (rawBusAddr & busMask)  >>> 32;
			trgt = (rawBusAddr & trgtMask) >>> 16;
			lun  = (rawBusAddr & lunMask);
			
		    LogManager.instance().entry(4, "DriveUtilityFrame.formatBusAddress(): bus = " + bus + " target = " + trgt + " lun = " + lun + " slot = " + shlf);
	
			// A shelf value of 0xFF leaves out the shelf prefix: 0x0000FF0200030004 gives "2:3:4",
			// while 0x0000010200030004 gives "1 2:3:4".
			if (shlf != 0xFF)
				busAddress = busAddress + String.valueOf(shlf) + " ";
	
			// Fields are printed in decimal, so target 0x0010 shows as 16.
			busAddress = busAddress + String.valueOf(bus) + ":" + String.valueOf(trgt) + ":" + String.valueOf(lun);
		}
		
		LogManager.instance().entry(4, "DriveUtilityFrame.formatBusAddress(): busAddress = " + busAddress);

		// The result has no trailing space.
		return(busAddress);
	}

	/**
	 * sortList().
	 */
	public static String[] sortList(String[] values)
	{
		// Returns a sorted copy and leaves the caller's array in its original order.
		String[] sortedValues = new String[values.length];
		
		String temp;
		
		// Copies the references; the strings themselves are shared with the input.
		System.arraycopy(values, 0, sortedValues, 0, values.length);
		
		// Exchange sort: for each position i, any later element smaller than the current one is
		// swapped in, so after pass i that position holds the smallest remaining value; the work
		// is quadratic in the array length.
		for (int i = 0; i < sortedValues.length-1; i++)
		{
			for (int j = i+1; j < sortedValues.length; j++)
			{
				// compareTo orders by UTF-16 code units, case-sensitively: {"b", "A", "a"} becomes
				// {"A", "a", "b"}, and a null element throws NullPointerException.
				if (sortedValues[i].compareTo(sortedValues[j]) > 0)
				{
					temp = sortedValues[i];
					
					sortedValues[i] = sortedValues[j];
					sortedValues[j] = temp;
				}
			}
		}
		
		// An empty or one-element array is returned as a copy without comparisons.
		return(sortedValues);
	}

	/**
	 * displayProgressBarDlg().
	 */
	public void displayProgressBarDlg(String title, boolean enable, int style)
	{
		// The title parameter hides the static title field; it sets both the dialog title and the
		// "<title> in progress..." message.
		if (enable)
		{
			// Title, message and style are updated only when showing; hiding leaves the last
			// values in place.
			progressBarDialog.setTitle(title);
			progressBarDialog.setMessage(title+" in progress...");
			progressBarDialog.setStyle(style);
		}
		
		// Once the dialog is showing, actionPerformed allows only the non-changing commands until
		// it is hidden here.
		progressBarDialog.setVisible(enable);
	}
	
	/**
	 * activateWindow().
	 */
	public void activateWindow()
	{
		// Brings forward the first busy window that is showing, in the same order actionPerformed
		// checks them: test window, then save dialog, then progress dialog.
		if (testOptionsFrame != null && testOptionsFrame.isShowing())
		{
			testOptionsFrame.setVisible(true);
		}
		else if (saveConfigDialog != null && saveConfigDialog.isShowing())
		{
			saveConfigDialog.setVisible(true);
		}
		else if (progressBarDialog != null && progressBarDialog.isShowing())
		{
			progressBarDialog.setVisible(true);
		}
	}
	
	// inner classes ***************************************************************************************************
	/**
	* WindowAdaptr.
	*/
	public static class WindowAdaptr extends WindowAdapter
	{    
		/**
		 * The frame whose exit item is clicked when the window is closed.
		 */
		protected DriveUtilityFrame frame;
		
	    /**
	     * Only the second argument is stored.
	     */
	    public WindowAdaptr(DriveUtilityFrame adaptee, DriveUtilityFrame frame)
	    {
	        this.frame = frame;
	    }
	    
	    /**
	     * Turns the close button into an exit-menu click, so closing asks the interface for
	     * permission like File > Exit.
	     */
	    public void windowClosing(WindowEvent e)
	    {
	        // If the interface declines, the window stays open, since the frame's default close
	        // operation does nothing.
	        frame.exitMenuItem.doClick();
	    }    
	}
	
	/**
	* KeyAdaptr.
	*/
	public static class KeyAdaptr extends KeyAdapter
	{    
		/**
		 * Frame whose views, selection manager and help are reached from key events.
		 */
		private DriveUtilityFrame frame;
		
	    /**
	     * Only the second argument is stored; the constructor passes the frame twice.
	     */
	    public KeyAdaptr(DriveUtilityFrame adaptee, DriveUtilityFrame frame)
	    {
	        this.frame = frame;
	    }
	    
	    /**
	     * Meta+i opens device information for the visible view, but only when something is
	     * selected in that view's tree.
	     */
	    public void keyTyped(KeyEvent e)
	    {
		    // isMetaDown tests the Meta modifier, the Command key on Mac OS X.
		    if (e.isMetaDown())
		    {
		        // keyTyped carries the typed character, so 'i' matches only lowercase; Meta with
		        // Shift typing 'I' is ignored.
		        if (e.getKeyChar() == 'i')
		        {
		        	// The physical view is checked first; the volume view is tried only if the
		        	// physical one is not showing.
		        	if (frame.physicalViewFrame.isShowing())
		        	{
		        		// Builds the same "deviceInfo" action event a menu or button would send,
		        		// so the view handles it in its usual way.
		        		if (frame.driveUtilitySelectionMgr.getSelectionCount(frame.physicalViewFrame.getTree()) > 0)
		        			frame.physicalViewFrame.processDeviceInfoEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "deviceInfo"));
		        	}
		        	else if (frame.volumeViewFrame.isShowing())
		        	{
		        		if (frame.driveUtilitySelectionMgr.getSelectionCount(frame.volumeViewFrame.getTree()) > 0)
		        			frame.volumeViewFrame.processDeviceInfoEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "deviceInfo"));
		        	}
				}
		    }
	    }
	
	    /**
	     * F1 is detected on key release by key code, since function keys produce no typed
	     * character.
	     */
	    public void keyReleased(KeyEvent e)
	    {
	        // Opens the main-window help page, in the browser or the help frame as the preference
	        // selects.
	        if (e.getKeyCode() == KeyEvent.VK_F1)
	        {
				frame.displayHelp(HelpFrame.mainWindowHTML);
			}
	    }
	}
}
