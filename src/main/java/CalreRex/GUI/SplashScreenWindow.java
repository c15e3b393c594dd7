package CalreRex.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * Displays the splash screen with the product version, the copyright
 * text and an animated image.
 */
public class SplashScreenWindow
    extends JWindow
    implements ActionListener
{
    /**
     * Instance of parent driveUtilityFrame.
     */
    protected DriveUtilityFrame driveUtilityFrame = null;

    /**
     * reference to the LogManager object
     */
    protected LogManager logMgr = null;
    
    /**
     * reference to the parent Frame
     */
    protected Frame parentFrame = null;

    /**
     * The main panel of the splash screen.
     */
    protected JPanel topPanel = null;
    
    /**
     * The image label
     */
    protected JLabel imageLabel = null;
    
    /**
     * The timer for updating the image
     */
    protected Timer imageTimer = null;
    
    /**
     * the image index (first)
     */
    protected final static int imageFileBegIndex = 1;
    
    /**
     * the image index (last)
     */
    protected final static int imageFileEndIndex = 18;
    
    /**
     * the current image index
     */
    protected int imageFileCurIndex = imageFileBegIndex;
    
    /**
     * the text color -- red
     */
    protected static int splashColorRed = 105;
    
    /**
     * the text color -- green
     */
    protected static int splashColorGreen = 13;
    
    /**
     * the text color -- blue
     */
    protected static int splashColorBlue = 189;
    
    /**
     * the label text -- version label
     */
    protected String versionLabelText = "Version";
    
    /**
     * the label text -- copyright label
     */
    protected String copyrightLabelText = "Copyright (c) 2001-2009 Sample Vendor Corp.";
    
    /**
     * the label text -- copyright label 2
     */
    protected String copyright2LabelText = "All Rights Reserved.";
    
    /**
     * the base name of the animation .gif frame files
     */
    protected String imageFileBase = "image/frame";
    
    /**
     * the extension for the animation .gif frame files
     */
    protected String imageFileExt = ".gif";
    
	/**
	 * serialVersionUID
	 */
	public static final long serialVersionUID = 0;
    
    public SplashScreenWindow(Frame frame)
    {
        super(frame);

        // DriveUtilityFrame.getDriveUtilityFrame() must already return a frame with a log manager,
        // because both are dereferenced before anything else is built.
        driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
        logMgr = driveUtilityFrame.getLogManager();
        
        logMgr.entry(4, "SplashScreenWindow constructor called...");

        parentFrame = frame;

        // set size of window
        setSize(640, 480);
        
        // request double-buffering to prevent flickering
        getRootPane().setDoubleBuffered(true);

        // create top (main) panel
        topPanel = new JPanel(new BorderLayout());
        topPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        topPanel.setDoubleBuffered(true);
        getContentPane().add(topPanel, BorderLayout.CENTER);

        // use the DIGI text color when that feature is set
        if (DriveUtilityInterface.FEATURE_DIGI != 0L)
        {
            // These assignments change the static colour fields, so every splash window created
            // later in the same run uses them too. They must come before createComponentPanel(),
            // which reads the colours when it builds the labels.
            splashColorRed = 81;
            splashColorGreen = 133;
            splashColorBlue = 189;
        }
            
        // create the component panel that goes on the top panel
        createComponentPanel();

        // add the window adapter to hide the window when it is closing
        addWindowListener(new WindowAdaptr(this, this));
    }

    /**
     * Creates the component panel using the GridBagLayout/GridBagConstraints.
     */
    protected void createComponentPanel()
    {
        Border raised = BorderFactory.createRaisedBevelBorder();
        Border lowered = BorderFactory.createLoweredBevelBorder();
        Border empty = BorderFactory.createEmptyBorder(0, 5, 15, 5);
        MatteBorder matte = BorderFactory.createMatteBorder(5, 5, 5, 5, Color.black);

        logMgr.entry(4, "SplashScreenWindow.createComponentPanel() called...");

        // the following panel is added to base panel to tile gridbag panels
        // so the gridbags have more flexible behavior when resizing the frame
        //
        JPanel panel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        panel.setLayout(gridbag);
        panel.setDoubleBuffered(true);
        // The nested borders run from outside in: raised bevel, 5-pixel black
        // matte, lowered bevel, then empty padding of 5 pixels left and right and 15 at the
        // bottom.
        panel.setBorder
        (
            BorderFactory.createCompoundBorder
            (
                BorderFactory.createCompoundBorder
                (
                    BorderFactory.createCompoundBorder(raised, matte), 
                    lowered
                ), 
                empty
            )
        );

        panel.setBackground(Color.white);

        // add panel to base panel
        topPanel.add(panel, BorderLayout.CENTER);

        // One constraints object is reused for every row. setConstraints stores a copy, so each
        // block below resets every field before registering its component.
        GridBagConstraints gbc = new GridBagConstraints();
        
        // add the logo into the first row of the panel
        //
        JLabel logo;
        
        // select proper logo image file
        if (DriveUtilityInterface.FEATURE_DIGI != 0L)
        {
            // Resource names are resolved relative to this class's package, so the logo and frame
            // images must be packaged beside it under "image/".
            logo = new JLabel (new ImageIcon(getClass().getResource("image/DSMsplash.gif")));
        }
        else // defaults for non DIGI releases
        {
            logo = new JLabel (new ImageIcon(getClass().getResource("image/name.gif")));
        }
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0, 0, 15, 0);
        gridbag.setConstraints(logo, gbc);
        panel.add(logo);
        
        // add the version label into the second row of the panel
        //
        JLabel versionLabel = new JLabel(versionLabelText + " " + driveUtilityFrame.getProdVersion());
        versionLabel.setFont
        (
            new Font
            (
                versionLabel.getFont().getName(),
                Font.BOLD,
                versionLabel.getFont().getSize()
            )
        );
        versionLabel.setForeground(new Color(splashColorRed, splashColorGreen, splashColorBlue));

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0, 0, 15, 0);
        gridbag.setConstraints(versionLabel, gbc);
        panel.add(versionLabel);

        // add the image (frame) label into the third row of the panel
        //
        imageLabel = new JLabel
        (
            new ImageIcon
            (
                getClass().getResource
                (
                    imageFileBase + 
                    imageFileCurIndex + 
                    imageFileExt
                )
            )
        );

        // The image label was built from imageFileCurIndex, which is "image/frame1.gif" on a new
        // window; later frames only replace its icon.
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0, 0, 15, 0);
        gridbag.setConstraints(imageLabel, gbc);
        panel.add(imageLabel);
        
        // add the copyright label into the fourth row of the panel
        //
        JLabel copyrightLabel = new JLabel(copyrightLabelText);
        copyrightLabel.setFont
        (
            new Font
            (
                copyrightLabel.getFont().getName(),
                Font.BOLD,
                copyrightLabel.getFont().getSize()
            )
        );
        copyrightLabel.setForeground(new Color(splashColorRed, splashColorGreen, splashColorBlue));

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0, 0, 0, 0);
        gridbag.setConstraints(copyrightLabel, gbc);
        panel.add(copyrightLabel);

        // add the copyright2 label into the fifth row of the panel
        //
        JLabel copyright2Label = new JLabel(copyright2LabelText);
        copyright2Label.setFont
        (
            new Font
            (
                copyright2Label.getFont().getName(),
                Font.BOLD,
                copyright2Label.getFont().getSize()
            )
        );
        copyright2Label.setForeground(new Color(splashColorRed, splashColorGreen, splashColorBlue));

        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0, 0, 0, 0);
        gridbag.setConstraints(copyright2Label, gbc);
        panel.add(copyright2Label);
    }
    
    /**
     * Show or hide the window based on the 'show' boolean.
     * 
     * @param show true to display the window; false to hide the window.
     */
    public void setVisible(boolean show)
    {
        // Showing never starts the animation; callers use startTimer(true). Hiding stops the timer
        // before the window goes away, so no ticks arrive while it is hidden.
        logMgr.entry(4, "SplashScreenWindow.setVisible() called...");

        // Only a hidden-to-shown change packs and centres the window. pack() replaces the 640x480
        // from the constructor with the panels' preferred size. A repeated setVisible(true) leaves
        // size and position alone.
        if (show && !isShowing())
        {
            // size the window and get screen size
            pack();
            Dimension screen = getToolkit().getScreenSize();

            // calculate splash location to display centered on screen
            Dimension size = getSize();
            // Example: a 1920x1080 screen and a packed 500x400 window give (710, 340). Integer
            // division drops half a pixel on odd differences, and a window larger than the screen
            // gets negative coordinates.
            setLocation((screen.width - size.width)/2, (screen.height - size.height)/2);
        }
        
        // stop the timer...
        if (show == false)
        	startTimer(false);

        // now show the splash screen
        super.setVisible(show);
    }
    
    /**
     * When the imageTimer goes off, we handle the update here.
     * 
     * @param event the event which caused the action.
     */
    public void actionPerformed(ActionEvent event)
    {
        // Ticks from any source other than imageTimer, or ticks while the window is not showing,
        // are ignored and leave the frame index unchanged.
        logMgr.entry(4, "SplashScreenWindow.actionPerformed() called...");

        // we are only listening for the imageTimer
        if (isShowing() &&
            imageTimer != null && 
            event.getSource() == imageTimer)
        {
            // cycle through available images
            imageFileCurIndex++;
            // Frames run 1 through 18 and wrap from 18 back to 1, so image/frame1.gif through
            // image/frame18.gif must all exist.
            if (imageFileCurIndex > imageFileEndIndex)
                imageFileCurIndex = imageFileBegIndex;

            // display the new image
            imageLabel.setIcon
            (
                new ImageIcon
                (
                    getClass().getResource
                    (
                        imageFileBase + 
                        imageFileCurIndex + 
                        imageFileExt
                    )
                )
            );
        }
    }
    
    /**
     * This method starts the timer, or shuts it off
     * when we are done with it.
     * 
     * @param start true to start the timer.  If 
     * false, we stop the timer  
     */
    public void startTimer(boolean start)
    {
        logMgr.entry(4, "SplashScreenWindow.startTimer() called...");

    	// The Swing timer fires every 500 ms on the event dispatch thread, so actionPerformed can
    	// change the label directly. It is created once and reused; stopping only pauses it, and
    	// with no timer yet, stopping does nothing.
    	if (start)
    	{
        	if (imageTimer == null)
        		imageTimer = new Timer(500, this);
        	imageTimer.start();
    	}
    	else
    	{
        	if (imageTimer != null)
        		imageTimer.stop();
    	}
    }
    
    /**
     * This method advances the splash screen to the next
     * image file and displays it.
     */
    public void updateSplashScreen()
    {
        // Same wrap-around as actionPerformed but without the isShowing check. Both share
        // imageFileCurIndex, so manual calls and timer ticks advance one sequence.
        logMgr.entry(4, "SplashScreenWindow.updateSplashScreen() called...");

        // cycle through available images
        imageFileCurIndex++;
        if (imageFileCurIndex > imageFileEndIndex)
            imageFileCurIndex = imageFileBegIndex;

        // display the new image
        imageLabel.setIcon
        (
            new ImageIcon
            (
                getClass().getResource
                (
                    imageFileBase + 
                    imageFileCurIndex + 
                    imageFileExt
                )
            )
        );
    }

    /**
     * Hides the splash screen window when it is closing.
     */
    public static class WindowAdaptr
        extends WindowAdapter
    {
        protected SplashScreenWindow window;
        private final SplashScreenWindow owner;
        
        /**
         * @param owner the splash screen that owns this adapter.
         * @param window the splash screen to hide on closing.
         */
        public WindowAdaptr(SplashScreenWindow owner, SplashScreenWindow window)
        {
            this.owner = owner;
            // windowClosing hides this window through setVisible(false), which also stops the
            // animation timer.
            this.window = window;
        }
    
        /**
         * When the window is closing, this routine is
         * executed to hide it.
         * 
         * @param event the event which caused the action.
         */
        public void windowClosing(WindowEvent event)
        {
            // remove the splash screen window
            window.setVisible(false);
        }
    }
}
