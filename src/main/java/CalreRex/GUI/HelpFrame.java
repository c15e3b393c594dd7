package CalreRex.GUI;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

// ---------------------------------------------------------------------------------------
/**
@class         HelpFrame
@brief         This class is used to create the help frame used to display HTML based
               help documents.
 */
// ---------------------------------------------------------------------------------------
class HelpFrame extends JFrame implements HyperlinkListener {
	// ---------------------------------------------------------------------------------------
	// DATA MEMBERS
	// ---------------------------------------------------------------------------------------
	protected DriveUtilityFrame		driveUtilityFrame	= null;
	protected LogManager				logMgr 				= null;
	protected JPanel					topPanel				= null;
	protected JEditorPane			editorPane			= null;
	/**
	 * These are compared with URL.getProtocol(), so they have no colon. fileProtocolPrefix is the
	 * form used to build a URL.
	 */
	public static String				fileProtocol			= "file";
	public static String				jarProtocol				= "jar";
	public static String				fileProtocolPrefix	= "file:";
	/**
	 * Help page names are looked up under DriveUtilityFrame.helpDirectory by displayHTMLFile().
	 */
	public static String				indexHTML				= "ASMHelp.htm";
	public static String				mainWindowHTML			= "StorageWindow.htm";
	public static String				physicalViewHTML		= "PhysicalView.htm";
	public static String				volumeViewHTML			= "VolumeView.htm";
	public static String				consoleHTML				= "DebugErrorConsole.htm";
	public static String				testOptionsHTML		= "TestOptions.htm";
	public static String				deviceInfoHTML			= "DeviceInformation.htm";
	public static String				deviceVolumeHTML		= "DeviceVolumes.htm";
	public static String				userPrefHTML			= "UserPreferences.htm";
	public static String				saveConfigHTML			= "SaveConfiguration.htm";
	public static String				sendFileHTML			= "EmailLogFile.htm";
	public static String				progressBarHTML		= "ProgressBar.htm";
	public static String				rescanHTML				= "Rescan.htm";
	public static String				identifyHTML			= "Identify.htm";
	public static String				updateHTML				= "Update.htm";
	public static String				partitionStripeHTML	= "PartitionStripe.htm";



	public static final long		serialVersionUID		= 0L;

	// ---------------------------------------------------------------------------------------
	/**
	@function      Builds the help frame with an HTML editor pane.
	@param         String title - the title for the frame.
	*/
	// ---------------------------------------------------------------------------------------
	public HelpFrame (String title) {
		super(title);
		
		driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
		logMgr = driveUtilityFrame.getLogManager();
		logMgr.entry(4, "HelpFrame constructor called...");

		// Set the properties of the frame.
		getRootPane().setPreferredSize(new Dimension(640, 480));
		setResizable(true);
		getContentPane().setLayout(new BorderLayout());
		// Closing only hides the frame through WindowAdaptr, so the frame and its current page are
		// kept for the next help request.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		getRootPane().setDoubleBuffered(true);
		// The icon is loaded relative to this class's package, so image/frame_help.gif must be
		// present next to the class on the classpath.
		setIconImage((new ImageIcon(getClass().getResource("image/frame_help.gif"))).getImage());

		// Create the top-level panel and set it for double-buffering.
		topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		topPanel.setOpaque(true);
		topPanel.setDoubleBuffered(true);
		getContentPane().add(topPanel, BorderLayout.CENTER);

		// Create the editor pane
		editorPane = new JEditorPane();
		editorPane.setContentType("text/html");
		editorPane.setEditable(false);
		editorPane.addHyperlinkListener(this);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(editorPane, BorderLayout.CENTER);
		topPanel.add(scrollPane, BorderLayout.CENTER);

		// Add the listener necessary to track when the window is closed.
		addWindowListener(new WindowAdaptr(this, this));
		return;
	}

	// ---------------------------------------------------------------------------------------
	/**
	@function      Overload the default setVisible method so that the frame is packed and
	               centered on the screen whenever it is not already showing.
	*/
	// ---------------------------------------------------------------------------------------
	public void setVisible (boolean show) {
		logMgr.entry(4, "HelpFrame.setVisible() called...");
		// The frame is packed and centred whenever it is not showing, even for setVisible(false).
		// For example, a 650x510 frame on a 1920x1080 screen is placed at (635, 285).
		if(! isShowing()) {
			// Set the frame's size and position it relative to the screen.
			pack();
			Dimension screenSize = getToolkit().getScreenSize();
			Dimension frameSize = getSize();
			setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		}
		super.setVisible(show);
		return;
	}

	// ---------------------------------------------------------------------------------------
	/**
	@function      This method is used to display the HTML file.
	@param         String filename - the name of the HTML document.
	*/
	// ---------------------------------------------------------------------------------------
	public void displayHTMLFile (String filename) {
		logMgr.entry(4, "HelpFrame.displayHTMLFile() called...");

		// Retrieve the current working directory
		String currentDirectory = System.getProperty("user.dir");

		// Replace every space in the current directory with "%20" so it can be used in a URL.
		String fixedDirectory = "";
		int spaceIndex;
		// Each space is replaced with "%20". For example "/Users/a b/c d" becomes
		// "/Users/a%20b/c%20d". No other character is escaped.
		for (; (spaceIndex = currentDirectory.indexOf(' ')) != -1; currentDirectory = currentDirectory.substring(spaceIndex + 1)) {
			fixedDirectory = fixedDirectory.concat(currentDirectory.substring(0, spaceIndex)).concat("%20");
		}
		String urlDirectory = fixedDirectory.concat(currentDirectory);
		if (System.getProperty("os.name").equals("Mac OS X")) {
			urlDirectory = "//localhost" + urlDirectory;
		}

		// If we have a valid filename, then invoke setPage to update the
		// editor pane with the help document.
		if (filename != null && !filename.equals("")) {
			try {
				// The protocol of a known resource tells whether we run from class files or from a jar.
				URL resourceURL = getClass().getResource("image/frame_main.gif");
				if (resourceURL != null) {
					URL fileURL;
					if (resourceURL.getProtocol().equals(fileProtocol)) {
						fileURL = new URL(fileProtocolPrefix + urlDirectory + "/../runtime/" + DriveUtilityFrame.helpDirectory + "/" + filename);
					} else if (resourceURL.getProtocol().equals(jarProtocol)) {
						fileURL = new URL(fileProtocolPrefix + urlDirectory + "/" + DriveUtilityFrame.helpDirectory + "/" + filename);
					} else {
						// Under any other protocol no page is loaded.
						fileURL = null;
					}
					if (fileURL != null) {
						editorPane.setPage(fileURL);
					}
				}
			} catch (MalformedURLException e) {
				// Load errors are only logged at level 2, and the previous page stays shown.
				logMgr.entry(2, "HelpFrame.displayHTMLFile() caught the following exception: " + e.getMessage());
			} catch (IOException e) {
				logMgr.entry(2, "HelpFrame.displayHTMLFile() caught the following exception: " + e.getMessage());
			}
		}
		return;
	}

	// ---------------------------------------------------------------------------------------
	/**
	@function      This method is used to display the documentation within the editor
	               pane when the user clicks on a hyperlink. This is frame-specific and
	               has the logic necessary to jump to different panes of a frame-based
	               document once a hyperlink is selected.
	@param         HyperlinkEvent e - the event for the hyperlink selected.
	*/
	// ---------------------------------------------------------------------------------------
	public void hyperlinkUpdate (HyperlinkEvent e) {
		logMgr.entry(4, "HelpFrame.hyperlinkUpdate() called...");

		// Determine the type of event...if it's a link, then handle the click...
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			// Show the wait cursor while the link is followed.
			JEditorPane jep = (JEditorPane)e.getSource();
			// The cursor is saved so it can be put back after the link is followed.
			Cursor cursor = jep.getCursor();
			jep.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		if (e instanceof HTMLFrameHyperlinkEvent) {
    			// ...if it's an internal link, then let the document handle it.
    			logMgr.entry(4, "HelpFrame.hyperlinkUpdate(): HTMLDocument.processHTMLFrameHyperlinkEvent() called...");
    			HTMLFrameHyperlinkEvent hfe = (HTMLFrameHyperlinkEvent)e;
    			// Links inside frames are passed to the document when their target is a file or
    			// in a jar, as other links are followed. Other frame links do nothing.
    			if (hfe.getURL().getProtocol().equals(fileProtocol) || hfe.getURL().getProtocol().equals(jarProtocol)) {
    				HTMLDocument hd = (HTMLDocument)jep.getDocument();
    				hd.processHTMLFrameHyperlinkEvent(hfe);
    			}
    		} else {
    			logMgr.entry(4, "HelpFrame.hyperlinkUpdate(): JEditorPane.setPage() called with URL = " + e.getURL());
    			try {
    				// Only file and jar links are followed. Links with any other protocol are
    				// ignored.
    				if (e.getURL().getProtocol().equals(fileProtocol) || e.getURL().getProtocol().equals(jarProtocol)) {
    					editorPane.setPage(e.getURL());
    				}
    			} catch (IOException ioe) {
    				logMgr.entry(2, "HelpFrame.hyperlinkUpdate() caught the following exception: " + ioe.getMessage());
    			}
    		}

    		// Set the cursor to whatever it was.
    		jep.setCursor(cursor);
    	}
    	return;
	}

	// -----------------------------------------------------------------------------------
	/*
	@class         WindowAdaptr
	@brief         This helper class handles the close window event of the
	               frame. It hides the frame as the frame is reusable for
	               multiple user actions.
	*/
	// -----------------------------------------------------------------------------------
	public static class WindowAdaptr extends WindowAdapter {
	   // Data Members
		protected HelpFrame	frame = null;

		// Constructor
		public WindowAdaptr (HelpFrame owner, HelpFrame hFrame) {
			// The first argument is not used.
			frame = hFrame;
		}

		// Methods
		public void windowClosing (WindowEvent e) {
			// The frame is hidden rather than disposed, so it can be shown again with its page
			// intact.
			frame.setVisible(false);
		}
	}
}
