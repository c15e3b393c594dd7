package CalreRex.GUI;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The UserPreferencesBundle loads the user's preference values from
 * a properties resource bundle and writes them back to a properties file.
 */
public class UserPreferencesBundle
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
     * The local resource ResourceBundle.
     */
    protected ResourceBundle bundle = null;

    /**
     * The base name of the user preferences resource bundle.
     */
    protected String baseFile = DriveUtilityFrame.preface + "Pref";

    /**
	 * the KEY value for the location of the window
	 */
	protected final String windowLocationKey = "WindowLocation";
	
	/**
	 * the value for the location of the window (method 1 -- origin)
	 */
	public final static String windowLocationOrigin = "0";
	
	/**
	 * the value for the location of the window (method 2 -- center)
	 */
	public final static String windowLocationCentered = "1";
	
	/**
	 * the value for the location of the window (method 3 -- current)
	 */
	public final static String windowLocationCurrent = "2";
	
	/**
	 * the value for the location of the window (method N -- default)
	 */
	protected String windowLocationValue = windowLocationOrigin;

	/**
	 * the KEY value for the location X of the window
	 */
	protected final String windowLocationXKey = "WindowLocationX";
	
	/**
	 * the value for the location X of the window (method N -- default)
	 */
	protected String windowLocationXValue = "0";
	
	/**
	 * the KEY value for the location Y of the window
	 */
	protected final String windowLocationYKey = "WindowLocationY";
	
	/**
	 * the value for the location Y of the window (method N -- default)
	 */
	protected String windowLocationYValue = "0";
	
	/**
	 * the KEY value for the size of the window
	 */
	protected final String windowSizeKey = "WindowSize";
	
	/**
	 * the value for the size of the window (method 1 -- optimized)
	 */
	protected static final String windowSizeOptimized = "0";
	
	/**
	 * the value for the size of the window (method 2 -- maximum)
	 */
	protected static final String windowSizeMaximized = "1";
	
	/**
	 * the value for the size of the window (method 3 -- current)
	 */
	protected static final String windowSizeCurrent = "2";
	
	/**
	 * the value for the size of the window (method N -- default)
	 */
	protected String windowSizeValue = windowSizeOptimized;
	
	/**
	 * the KEY value for the size of the window width
	 */
	protected final String windowSizeWidthKey = "WindowSizeWidth";
	
	/**
	 * the value for the size of window width (method N -- default)
	 */
	protected String windowSizeWidthValue = "800";
	
	/**
	 * the KEY value for the size of the window height
	 */
	protected final String windowSizeHeightKey = "WindowSizeHeight";
	
	/**
	 * the value for the size of window height (method N -- default)
	 */
	protected String windowSizeHeightValue = "600";
	
	/**
	 * the KEY value for the view of the window
	 */
	protected final String windowViewKey = "WindowView";
	
	/**
	 * the value for the view of the window (method 1 -- main)
	 */
	protected static final String windowViewMain = "0";
	
	/**
	 * the value for the view of the window (method 2 -- physical)
	 */
	protected static final String windowViewPhysical = "1";
	
	/**
	 * the value for the view of the window (method 3 -- volume)
	 */
	protected static final String windowViewVolume = "2";
	
	/**
	 * the value for the view of the window (method N -- default)
	 */
	protected String windowViewValue = windowViewPhysical;
	
	/**
	 * the KEY value for the help of the window
	 */
	protected final String helpViewKey = "HelpView";
	
	/**
	 * the value for the help of the window (method 1 -- default)
	 */
	protected static final String helpViewDefault = "0";
	
	/**
	 * the value for the help of the window (method 2 -- browser)
	 */
	protected static final String helpViewBrowser = "1";
	
	/**
	 * the value for the help of the window (method N -- default)
	 */
	protected String helpViewValue = helpViewBrowser;
	
	/**
	 * the KEY value for the lookAndFeel of the window
	 */
	protected final String lookAndFeelKey = "LookAndFeel";
	
	/**
	 * the value for the lookAndFeel of the window (method N -- default)
	 */
	protected String lookAndFeelValue = "";
	
	/**
	 * the KEY value for the emailRecipients of the window
	 */
	protected final String emailRecipientsKey = "EmailRecipients";
	
	/**
	 * the value for the emailRecipients of the window (method N -- default)
	 */
	protected String emailRecipientsValue = "";
	
	/**
	 * the KEY value for the emailSender of the window
	 */
	protected final String emailSenderKey = "EmailSender";
	
	/**
	 * the value for the emailSender of the window (method N -- default)
	 */
	protected String emailSenderValue = "";
	
	/**
	 * the KEY value for the emailSMTP of the window
	 */
	protected final String emailSMTPKey = "EmailSMTP";
	
	/**
	 * the value for the emailSMTP of the window (method N -- default)
	 */
	protected String emailSMTPValue = "";
	
	/**
	 * the KEY value for the emailSubject of the window
	 */
	protected final String emailSubjectKey = "EmailSubject";
	
	/**
	 * the value for the emailSubject of the window (method N -- default)
	 */
	protected String emailSubjectValue = DriveUtilityFrame.title + " - Send File";
	
	/**
	 * set and get methods for the window location
	 */
	public String getWindowLocation()
	{
		// Values are returned as strings exactly as loaded or set; nothing in this class parses
		// them.
		return (windowLocationValue); 
	}
	public void setWindowLocation(String value)
	{
		// The codes defined above are windowLocationOrigin "0", windowLocationCentered "1" and
		// windowLocationCurrent "2". No check is made, so any string is stored and later written
		// as is.
		windowLocationValue = value;
	}
	
	/**
	 * set and get methods for the window location X
	 */
	public String getWindowLocationX()
	{
		return (windowLocationXValue); 
	}
	public void setWindowLocationX(String value)
	{
		windowLocationXValue = value;
	}
	
	/**
	 * set and get methods for the window location Y
	 */
	public String getWindowLocationY()
	{
		return (windowLocationYValue); 
	}
	public void setWindowLocationY(String value)
	{
		windowLocationYValue = value;
	}
	
	/**
	 * set and get methods for the window size
	 */
	public String getWindowSize()
	{
		return (windowSizeValue); 
	}
	public void setWindowSize(String value)
	{
		// Size codes are windowSizeOptimized "0", windowSizeMaximized "1" and windowSizeCurrent
		// "2"; the default is "0". Any string is accepted.
		windowSizeValue = value;
	}
	
	/**
	 * set and get methods for the window size width
	 */
	public String getWindowSizeWidth()
	{
		return (windowSizeWidthValue); 
	}
	public void setWindowSizeWidth(String value)
	{
		// Width and height stay strings with defaults "800" and "600"; no numeric check is made
		// here or when loading.
		windowSizeWidthValue = value;
	}
	
	/**
	 * set and get methods for the window size height
	 */
	public String getWindowSizeHeight()
	{
		return (windowSizeHeightValue); 
	}
	public void setWindowSizeHeight(String value)
	{
		windowSizeHeightValue = value;
	}
	
	/**
	 * set and get methods for the window view
	 */
	public String getWindowView()
	{
		return (windowViewValue); 
	}
	public void setWindowView(String value)
	{
		// View codes are windowViewMain "0", windowViewPhysical "1" and windowViewVolume "2"; the
		// default is "1".
		windowViewValue = value;
	}
	
	/**
	 * set and get methods for the help view
	 */
	public String getHelpView()
	{
		return (helpViewValue); 
	}
	public void setHelpView(String value)
	{
		// Help codes are helpViewDefault "0" and helpViewBrowser "1"; the default is "1".
		helpViewValue = value;
	}
	
	/**
	 * set and get methods for the Look and Feel
	 */
	public String getLookAndFeel()
	{
		return (lookAndFeelValue); 
	}
	public void setLookAndFeel(String value)
	{
		// An empty string is the default and cannot be loaded from the file, because empty values
		// are skipped when reading.
		lookAndFeelValue = value;
	}
	
	/**
	 * set and get methods for the Email Recipients
	 */
	public String getEmailRecipients()
	{
		return (emailRecipientsValue); 
	}
	public void setEmailRecipients(String value)
	{
		emailRecipientsValue = value;
	}
	
	/**
	 * set and get methods for the Email Sender
	 */
	public String getEmailSender()
	{
		return (emailSenderValue); 
	}
	public void setEmailSender(String value)
	{
		emailSenderValue = value;
	}
	
	/**
	 * set and get methods for the Email SMTP
	 */
	public String getEmailSMTP()
	{
		return (emailSMTPValue); 
	}
	public void setEmailSMTP(String value)
	{
		emailSMTPValue = value;
	}
	
	/**
	 * set and get methods for the Email Subject
	 */
	public String getEmailSubject()
	{
		return (emailSubjectValue); 
	}
	public void setEmailSubject(String value)
	{
		emailSubjectValue = value;
	}
	
	/**
	 * Open the users preference bundle file and load any
	 * previous saved preference values from it.
	 */
    public UserPreferencesBundle()
    {
        driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
        logMgr = driveUtilityFrame.getLogManager();
        
        logMgr.entry(4, "UserPreferencesBundle constructor called...");
        try
        {
        	// getBundle looks up baseFile through the class loader for the default locale and
        	// falls back to the file without a language suffix.
        	bundle = ResourceBundle.getBundle(baseFile);
        }
        catch (MissingResourceException ex)
        {
            // With no bundle found, the defaults are written to disk and bundle stays null.
            // readProperties is then skipped and every field keeps its initial value for this run.
            logMgr.entry(4, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
			writeProperties();
        }
        if (bundle != null)
        {
	        readProperties();
        }
    }

    /**
     * Load all the properties.
     */
    protected void readProperties()
    {
    	String value = null;
    	
    	// Needs a non-null bundle. Each key is read on its own: a missing key is logged at level 2
    	// and leaves that field at its default without stopping the remaining keys.
    	try
    	{
       		value = bundle.getString(windowLocationKey);
    	}
    	catch (MissingResourceException ex)
    	{
            logMgr.entry(2, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
    	}
		// An empty stored value keeps the default, so the file cannot clear a field. For example,
		// "EmailSubject=" still yields DriveUtilityFrame.title + " - Send File".
		if (value != null && !value.equals(""))
   			windowLocationValue = value;
    	
		// Reset before each lookup so a missing key does not carry the previous key's value into
		// the next field.
		value = null;
    	try
    	{
       		value = bundle.getString(windowLocationXKey);
    	}
    	catch (MissingResourceException ex)
    	{
            logMgr.entry(2, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
    	}
		if (value != null && !value.equals(""))
   			windowLocationXValue = value;
    	
		value = null;
    	try
    	{
       		value = bundle.getString(windowLocationYKey);
    	}
    	catch (MissingResourceException ex)
    	{
            logMgr.entry(2, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
    	}
		if (value != null && !value.equals(""))
   			windowLocationYValue = value;
    	
		value = null;
    	try
    	{
       		value = bundle.getString(windowSizeKey);
    	}
    	catch (MissingResourceException ex)
    	{
            logMgr.entry(2, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
    	}
		if (value != null && !value.equals(""))
   			windowSizeValue = value;
    	
		value = null;
    	try
    	{
       		value = bundle.getString(windowSizeWidthKey);
    	}
    	catch (MissingResourceException ex)
    	{
            logMgr.entry(2, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
    	}
		if (value != null && !value.equals(""))
   			windowSizeWidthValue = value;
    	
		value = null;
    	try
    	{
       		value = bundle.getString(windowSizeHeightKey);
    	}
    	catch (MissingResourceException ex)
    	{
            logMgr.entry(2, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
    	}
		if (value != null && !value.equals(""))
   			windowSizeHeightValue = value;
    	
		value = null;
    	try
    	{
       		value = bundle.getString(windowViewKey);
    	}
    	catch (MissingResourceException ex)
    	{
            logMgr.entry(2, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
    	}
		if (value != null && !value.equals(""))
   			windowViewValue = value;
    	
		value = null;
    	try
    	{
       		value = bundle.getString(helpViewKey);
    	}
    	catch (MissingResourceException ex)
    	{
            logMgr.entry(2, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
    	}
		if (value != null && !value.equals(""))
   			helpViewValue = value;
    	
		value = null;
    	try
    	{
       		value = bundle.getString(lookAndFeelKey);
    	}
    	catch (MissingResourceException ex)
    	{
            logMgr.entry(2, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
    	}
		if (value != null && !value.equals(""))
   			lookAndFeelValue = value;
    	
		value = null;
    	try
    	{
       		value = bundle.getString(emailRecipientsKey);
    	}
    	catch (MissingResourceException ex)
    	{
            logMgr.entry(2, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
    	}
		if (value != null && !value.equals(""))
   			emailRecipientsValue = value;
    	
		value = null;
    	try
    	{
       		value = bundle.getString(emailSenderKey);
    	}
    	catch (MissingResourceException ex)
    	{
            logMgr.entry(2, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
    	}
		if (value != null && !value.equals(""))
   			emailSenderValue = value;
    	
		value = null;
    	try
    	{
       		value = bundle.getString(emailSMTPKey);
    	}
    	catch (MissingResourceException ex)
    	{
            logMgr.entry(2, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
    	}
		if (value != null && !value.equals(""))
   			emailSMTPValue = value;
    	
		value = null;
    	try
    	{
       		value = bundle.getString(emailSubjectKey);
    	}
    	catch (MissingResourceException ex)
    	{
            logMgr.entry(2, "UserPreferencesBundle constructor caught the following exception: " + ex.getMessage());
    	}
		if (value != null && !value.equals(""))
   			emailSubjectValue = value;
    }

    /**
     * Write all the properties.
     */
	public void writeProperties()
	{
		// Writes the current field values. After the constructor's fallback call it records the
		// defaults; after setters it records the changed values. Setter changes persist only
		// through this method.
		logMgr.entry(4, "UserPreferencesBundle.writeProperties() called...");

		// Example: with an English default locale the name is baseFile followed by
		// "_en.properties".
		String fileName = baseFile + "_" + Locale.getDefault().getLanguage() + ".properties";
        File f = null;
		BufferedWriter out = null;
		try
		{
			// A relative name, so the file is created in the process's working directory.
			f = new File(fileName);
   			if (f != null)
   			{
				if (!f.exists())
				{
					f.createNewFile();
				}
				// FileOutputStream truncates an existing file, so after a complete run the file
				// holds exactly the thirteen keys below.
				out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));
	            if (out != null)
	            {
					// write the values
	            	out.write(windowLocationKey + "=" + windowLocationValue); out.newLine(); out.flush();
	            	// Keys go out in a fixed order as key=value, one per line, each flushed as
	            	// soon as it is written.
	            	out.write(windowLocationXKey + "=" + windowLocationXValue); out.newLine(); out.flush();
	            	out.write(windowLocationYKey + "=" + windowLocationYValue); out.newLine(); out.flush();
	            	out.write(windowSizeKey + "=" + windowSizeValue); out.newLine(); out.flush();
	            	out.write(windowSizeWidthKey + "=" + windowSizeWidthValue); out.newLine(); out.flush();
	            	out.write(windowSizeHeightKey + "=" + windowSizeHeightValue); out.newLine(); out.flush();
	            	out.write(windowViewKey + "=" + windowViewValue); out.newLine(); out.flush();
	            	out.write(helpViewKey + "=" + helpViewValue); out.newLine(); out.flush();
	            	out.write(lookAndFeelKey + "=" + lookAndFeelValue); out.newLine(); out.flush();
	            	out.write(emailRecipientsKey + "=" + emailRecipientsValue); out.newLine(); out.flush();
	            	out.write(emailSenderKey + "=" + emailSenderValue); out.newLine(); out.flush();
	            	out.write(emailSMTPKey + "=" + emailSMTPValue); out.newLine(); out.flush();
	            	out.write(emailSubjectKey + "=" + emailSubjectValue); out.newLine(); out.flush();
	            	
                    // close the file
                    out.close();
	            }
	        }
		}
        catch (IOException ex)
        {
            // On IOException the method logs at level 2 and returns. Lines already flushed stay in
            // the file; keys not yet written are absent, and readProperties treats absent keys as
            // defaults.
            logMgr.entry(2, "UserPreferencesBundle.writeProperties() caught the following exception: " + ex.getMessage());
            // the file is closed all the same
            try { if (out != null) out.close(); } catch (IOException closeEx) {}
        }
	}
}
