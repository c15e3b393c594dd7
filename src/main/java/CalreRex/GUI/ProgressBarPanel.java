/*
 * Shows progress either as a standard JProgressBar or, on Mac OS X in bobbing style, as a plain
 * panel, inside a lowered-bevel BorderLayout panel. setValue picks the mode by sign: a
 * non-negative value switches to progressive style and sets the bar, while a negative value
 * switches to bobbing and paints a 15-pixel block straight onto the component through getGraphics.
 * Bobbing state lives in x and initRect between calls, and a value of 0 or initBobbingValue resets
 * it. The remaining accessors forward to the JProgressBar when one exists and otherwise return
 * fixed defaults. Every method writes a level-4 entry through the log manager taken from the
 * shared DriveUtilityFrame.
 */
package CalreRex.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressBarPanel extends JPanel 	{

	// Progress Bar Variables/Constants
	protected DriveUtilityFrame		driveUtilityFrame	= null;
	/**
	 * Taken from the frame in the constructor; every method logs through it, so it is never null
	 * after construction.
	 */
	protected LogManager 			logMgr 				= null;
	/**
	 * Set only for Mac OS X bobbing style; the constructor sets exactly one of progressPanel and
	 * progressBar.
	 */
	private JPanel 					progressPanel 		= null;
	private JProgressBar 			progressBar 		= null;
	/**
	 * Left edge, in pixels, of the bobbing block; each bobbing call after the first moves it 15
	 * pixels right.
	 */
	protected int 					x 					= 0;
	/**
	 * True means the next bobbing call draws the block without first erasing the old one or
	 * advancing x.
	 */
	protected boolean 				initRect 			= true;
	/**
	 * Style values 0 and 1; setValue switches progressBarStyle between them by the sign of the
	 * value.
	 */
	public static int 				PROGRESSBAR_STYLE_PROGRESSIVE 	= 0;
	public static int 				PROGRESSBAR_STYLE_BOBBING 		= 1;
	protected int 					progressBarStyle 	= PROGRESSBAR_STYLE_PROGRESSIVE;
	
	public static final long 		serialVersionUID	= 0L;
	
	
	/**
	 * Defaults: range 0 to 100, value 0, horizontal, border and text painted, progressive style.
	 */
	public ProgressBarPanel() 	{
		this(
			0,
			100,
			0,
			JProgressBar.HORIZONTAL,
			true,
			true,
			PROGRESSBAR_STYLE_PROGRESSIVE
		);
	}

	
	/**
	 * stringPainted sets whether the percent text is painted, and only in progressive
	 * style. Bobbing style never paints text.
	 */
	public ProgressBarPanel(int minimum, int maximum, int value, int orientation, boolean border, boolean stringPainted, int progressBarStyle) 	{
		// Create parent panel first
		super();
		
		// Instantiate the DriverUtilityFrame object
		driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
		
		// Instantiate the log manager
		logMgr = driveUtilityFrame.getLogManager();
		
		// The frame must already exist, since its result is dereferenced right away.
		logMgr.entry(4, "ProgressBarPanel constructor called...");
		
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createLoweredBevelBorder());
		setDoubleBuffered(true);
		
		this.progressBarStyle = progressBarStyle;
		
		// Every other combination of platform and style gets a JProgressBar. With the plain panel,
		// all bar accessors fall back to their defaults.
		if (
				System.getProperty("os.name").equals("Mac OS X")
			&&	progressBarStyle == PROGRESSBAR_STYLE_BOBBING
			) 	{
			
			// Create child progressbar panel
			progressPanel = new JPanel();
			progressPanel.setPreferredSize(new Dimension(200, 25));
			progressPanel.setForeground(SystemColor.activeCaption);
			progressPanel.setBackground(SystemColor.inactiveCaption);
			
			add(progressPanel, BorderLayout.CENTER);
		}
		else 	{
			progressBar = new JProgressBar(orientation, minimum, maximum);
	
			progressBar.setValue(value);
			progressBar.setString("");
			progressBar.setBorderPainted(border);
			progressBar.setDoubleBuffered(true);
	
			progressBar.setForeground(SystemColor.activeCaption);
	
			add(progressBar , BorderLayout.CENTER);
	
			// Bobbing style turns text off whatever stringPainted says.
			if (progressBarStyle == PROGRESSBAR_STYLE_PROGRESSIVE)
				progressBar.setStringPainted(stringPainted);
			else
				progressBar.setStringPainted(false);
		}
	}

	
	protected void finalize() throws Throwable {
		logMgr.entry(4, "ProgressBarPanel.finalize() called...");
		
		super.finalize();
	}

	
	public void setMinimum(int minimum) 	{
		logMgr.entry(4, "ProgressBarPanel.setMinimum() called...");
		
		if (progressBar != null)
			progressBar.setMinimum(minimum);
	}

	
	public int getMinimum() 	{
		logMgr.entry(4, "ProgressBarPanel.getMinimum() called...");
		
		// Returns 0 when there is no progress bar.
		int minimum = 0;
		
		if (progressBar != null)
			minimum = progressBar.getMinimum();
			
		return minimum;
	}

	
	public void setMaximum(int maximum) 	{
		logMgr.entry(4, "ProgressBarPanel.setMaximum() called...");
		
		if (progressBar != null)
			progressBar.setMaximum(maximum);
	}

	
	public int getMaximum() 	{
		logMgr.entry(4, "ProgressBarPanel.getMaximum() called...");
		
		int maximum = 0;
		
		if (progressBar != null)
			maximum = progressBar.getMaximum();
			
		return maximum;
	}

	
	public void initBobbingValue() 	{
		// Reset the bobbing position and the initRect flag
		logMgr.entry(4, "ProgressBarPanel.initBobbingValue() called...");
		
		x = 0;
		
		initRect = true;
	}

	
	public void setValue(int value) 	{
		logMgr.entry(4, "ProgressBarPanel.setValue() called...");
		
		// A value of 0 also restarts bobbing, so the next negative value draws from the left edge
		// without erasing.
		if (value == 0) 	{
			x = 0;
			initRect = true;
		}
	
		// The sign picks the mode: setValue(40) shows 40 with text on, and setValue(-1) moves the
		// bobbing block one step.
		if (value >= 0) 	{
			progressBarStyle = PROGRESSBAR_STYLE_PROGRESSIVE;
			// Text is turned on for every non-negative value, overriding a constructor argument of
			// false.
			setStringPainted(true);
			
			if (progressBar != null)
				progressBar.setValue(value);
		}
		else 	{
			progressBarStyle = PROGRESSBAR_STYLE_BOBBING;
			setStringPainted(false);
			
			// A non-null progressPanel means the Mac panel is in use; otherwise the block is drawn
			// on the bar.
			if (progressPanel != null)
				setMacBobbingValue();
			else
				setBobbingValue();
		}
	}


	/**
	 * Erases the last block with the panel background, moves x by 15 and draws a gray block. With
	 * getX() 0 and width 200, the calls draw 0-15, then 15-30, and so on. At x 195 the block is
	 * clipped to 5 pixels, and the next step (x 210) wraps to 0.
	 */
	protected void setMacBobbingValue() {
		logMgr.entry(4, "ProgressBarPanel.setMacBobbingValue() called...");

		int w = 15;
		
		// getGraphics gives null while the panel is not displayable; then nothing is drawn and
		// initRect stays unchanged.
		Graphics g = progressPanel.getGraphics();

		if (g != null) 	{
			if (!initRect) 	{
				g.setColor(progressPanel.getBackground());

				g.fillRect(x, (progressPanel.getY() - 2),
						w, progressPanel.getHeight());
				x += w;
			}
			else
				initRect = false;

			if (x > progressPanel.getX() + progressPanel.getWidth())
				x = 0 ;
			else if (x + w > progressPanel.getX() + progressPanel.getWidth())
				w = progressPanel.getX() + progressPanel.getWidth() - x;

			g.setColor(Color.gray);

			g.fillRect(x, (progressPanel.getY() - 2),
					w, progressPanel.getHeight());
			// Releases the Graphics obtained from getGraphics.
			g.dispose();
		}
	}

	
	/**
	 * Same stepping as the Mac variant, but erases with clearRect and draws in the bar's
	 * foreground colour. These pixels bypass Swing's paint cycle, so the next repaint of the bar
	 * restores its normal look.
	 */
	protected void setBobbingValue() 	{
		logMgr.entry(4, "ProgressBarPanel.setBobbingValue() called...");

		int w = 15;
		
		Graphics g = progressBar.getGraphics();

		if (g != null) 	{
			if (!initRect) 	{
				g.clearRect(x, (progressBar.getY() - 2),
						w, progressBar.getHeight());
				x += w;
			}
			else
				initRect = false;

			if (x > progressBar.getX() + progressBar.getWidth())
				x = 0 ;
			else if (x + w > progressBar.getX() + progressBar.getWidth())
				w = progressBar.getX() + progressBar.getWidth() - x;

			g.setColor(progressBar.getForeground());

			g.fillRect(x, (progressBar.getY() - 2),
					w, progressBar.getHeight());
			g.dispose();
		}
	}

	
	/**
	 * Returns 0 when there is no progress bar.
	 */
	public int getValue() 	{
		logMgr.entry(4, "ProgressBarPanel.getValue() called...");
		
		int value = 0;
		
		if (progressBar != null)
			value = progressBar.getValue();
			
		return value;
	}

	
	public void setOrientation(int newOrientation) 	{
		logMgr.entry(4, "ProgressBarPanel.setOrientation() called...");
		
		if (progressBar != null)
			progressBar.setOrientation(newOrientation);
	}

	
	public int getOrientation() 	{
		logMgr.entry(4, "ProgressBarPanel.getOrientation() called...");
		
		// -1 when there is no bar, distinct from HORIZONTAL (0) and VERTICAL (1).
		int orientation = -1;
		
		if (progressBar != null)
			orientation = progressBar.getOrientation();
			
		return orientation;
	}

	
	public void setBorderPainted(boolean b) 	{
		logMgr.entry(4, "ProgressBarPanel.setBorderPainted() called...");
		
		if (progressBar != null)
			progressBar.setBorderPainted(b);
	}

	
	public boolean isBorderPainted() 	{
		logMgr.entry(4, "ProgressBarPanel.isBorderPainted() called...");
		
		// Reports true when there is no bar.
		boolean borderPainted = true;
		
		if (progressBar != null)
			borderPainted = progressBar.isBorderPainted();
			
		return borderPainted;
	}

	
	public void setStringPainted(boolean b) 	{
		logMgr.entry(4, "ProgressBarPanel.setStringPainted() called...");
		
		if (progressBar != null)
			progressBar.setStringPainted(b);
	}

	
	public boolean isStringPainted() 	{
		logMgr.entry(4, "ProgressBarPanel.isStringPainted() called...");
		
		boolean stringPainted = false;
		
		if (progressBar != null)
			stringPainted = progressBar.isStringPainted();
			
		return stringPainted;
	}

	
	/**
	 * s must not be null, since its length picks the background: non-empty text gets
	 * inactiveCaption and an empty string gets control.
	 */
	public void setString(String s) 	{
		logMgr.entry(4, "ProgressBarPanel.setString() called...");
		
		if (progressBar != null) 	{
			progressBar.setString(s);

			if (s.length() != 0)
				progressBar.setBackground(SystemColor.inactiveCaption);
			else
				progressBar.setBackground(SystemColor.control);
		}
	}

	
	public String getString() 	{
		logMgr.entry(4, "ProgressBarPanel.getString() called...");
		
		String progressString = "";
		
		if (progressBar != null)
			progressString = progressBar.getString();
			
		return progressString;
	}

	
	/**
	 * A fraction, not a percentage: range 0-100 with value 25 gives 0.25. Returns 0.0 without a
	 * bar.
	 */
	public double getPercentComplete() 	{
		logMgr.entry(4, "ProgressBarPanel.getPercentComplete() called...");
		
		double progressPercent = 0.0;
		
		if (progressBar != null)
			progressPercent = progressBar.getPercentComplete();
		
		return progressPercent;
	}

}
