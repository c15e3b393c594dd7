package CalreRex.GUI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
   * Used to log messages to standard out or to a file<br>
 *
 */

public class LogManager 
{           
  
  // class constants
  public static final int NONE = 0;
  /**
   * Levels are ordered by verbosity: an entry is written only when the current level is at least
   * the entry's level.
   */
  public static final int FATAL = 1;
  public static final int NONFATAL = 2;
  public static final int JNI_DEBUG = 3;
  public static final int DEBUG = 4;
      
  public static final int MINIMUM = 0;
  public static final int MAXIMUM = 4;
     
  /**
   * Indexed by level value, so the order must match the constants NONE..DEBUG.
   */
  protected static final String LOG_LEVEL_STRINGS[] = {"N","F","NF","J","D"};
  
  // Singleton instance
  protected static LogManager _instance = null;

  // The application code
  protected String _appCode = null;
  
  // Our current logging level
  protected int _level;
  
  // The prior logging level
  protected int _priorLevel = 0; 
  
  // Date formatter used for log entry timestamps
  private SimpleDateFormat _dateFormatter = null;
  private int _dayOfYear = 0;
  private int _year = 0;
  private boolean _autoRollOver = true;
  private File _logFile = null;
  private String _logDir = null;
  
  private PrintStream _os = null;
  
  
  /**
   * Get the singleton instance of this class
   */
  public static LogManager instance()
  {
    // Once an instance exists, both instance methods return it and ignore any new arguments.
    if ( _instance == null ) 
      _instance = new LogManager( "FATAL", FATAL );
        
    return _instance;
  }
  
  /**
   * Get the singleton instance of this class
   * @param appCode The application code
   * @param level The logging level, MINIMUM..MAXIMUM.
   */
  public static LogManager instance( String appCode, int level )
  {
    if ( _instance == null ) 
      _instance = new LogManager( appCode, level );
              
    return _instance;
  }
  
  /**
   * Hide the constructor
   * @param appCode The application code
   * @param level The logging level, MINIMUM..MAXIMUM.
   */
  protected LogManager( String appCode, int level )
  {
    _appCode = appCode;
    _level = level;
    _priorLevel = _level;
    
    _logDir = null;  
  
    _dateFormatter = new SimpleDateFormat( "MM/dd/yy" );
    _dateFormatter.setTimeZone( TimeZone.getDefault() );
    // Baseline date for the daily rollover check in entry().
    _year = _dateFormatter.getCalendar().get(Calendar.YEAR);
    _dayOfYear = _dateFormatter.getCalendar().get(Calendar.DAY_OF_YEAR);
    // Output goes to standard out until rollover(dir, true) or rollover(dir, false) sets a log
    // directory.
    _autoRollOver = false;
        
    _os = System.out;


  }

  /**
   * Add a new entry
   * @param level The level of this entry, MINIMUM..MAXIMUM.
   * @param msg The message that is written to the logging output device
   */
  public void entry( int level, String msg )
  {
    entry( level, msg, null );
  }
  
  /**
   * Add a new entry
   * @param level The level of this entry, MINIMUM..MAXIMUM.
   * @param msg The message that is written to the logging output device
   * @param e An Exception object if the calling method would like a stack trace too.
   */
  public synchronized void entry( int level, String msg, Exception e )
  {
    if ( (msg == null) || (msg.length() == 0) ) return;
    
    // JNI_DEBUG is exclusive: at that level only JNI_DEBUG entries are written, not even FATAL.
    if ( _level == JNI_DEBUG )
      if ( level != JNI_DEBUG )
	return;
        
    // If the logging level is set to NONE, or we are being asked to
    // log a NONE message, ignore it.
    if ( (_level > NONE)&&(level > NONE) )
    {
      // Clamping keeps the LOG_LEVEL_STRINGS index in range; zero and negative levels were dropped
      // above.
      if ( level> MAXIMUM )
	level = MAXIMUM;
      
      if ( _level >= level )
      {
        // Is it time for a rollover?
        if ( _autoRollOver )
        {
	  Calendar cal = Calendar.getInstance();
	  
	  int year = cal.get(Calendar.YEAR);
	  int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
	  // A year change catches New Year, where the day of year drops back to 1.
	  if ( ( year > _year )||( dayOfYear > _dayOfYear ) )
	  {
	    _dayOfYear = dayOfYear;
	    _year = year;
	    rollover();
	  }
        }
        // If someone deletes the log file while we are running, recreate it
        if ( (_os != System.out)&&( (_logFile != null) && !_logFile.exists()) )
        {
	  rollover();
	}
        
        // The timestamp holds only the date, with no time of day.
        _os.println(getTimeStamp() + ":" + _appCode + ":" + LOG_LEVEL_STRINGS[level] + ":" + msg);
        // Stack traces are written only at DEBUG level.
        if ( (e != null) && (_level >= DEBUG) )
          e.printStackTrace( _os );
      }
    }
  }
  
  /**
   * Sets the directory first, because rollover() builds the path from _logDir and needs it to be
   * non-null.
   */
  public synchronized void rollover( String dir, boolean rollover )
  {
    _logDir = dir;
    _autoRollOver = rollover;
    rollover();
  }
  
  /**
   * Roll over the file if necessary
   */
  public synchronized void rollover()
  {
    // File names hold month and day but no year, so the same date a year later appends to the
    // older file.
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd");
    dateFormat.setTimeZone( TimeZone.getDefault() );

    Date d = new Date();
    String newMonthAndDay = dateFormat.format(d);
    String path = null;
    FileOutputStream fos = null;

    // Avoids a doubled separator when the directory already ends with one.
    if ( _logDir.endsWith(File.separator) )
      path = _logDir + _appCode + "_" + newMonthAndDay + ".log";
    else
      path = _logDir + File.separator + _appCode + "_" + newMonthAndDay + ".log";
    
    _logFile = new File(path);
    try
    {
      // Appending keeps earlier entries when the same day's file is reopened.
      if ( _logFile.exists() )
	fos = new FileOutputStream(path, true);
      else
	fos = new FileOutputStream(path);
      
      // The old stream is closed only after the new one is open, and System.out is never closed.
      if ( _os != null )
      {
	if ( _os != System.out )
	  _os.close();
      }
      _os = new PrintStream(fos);
    }
    catch (IOException e)
    {
      // On failure _os stays on the previous stream.
      System.out.println("LogManager.rollover(): IOException rolling over file: " + path +" : " + e );
      try
      {
	if ( fos != null )
	  fos.close();
      }
      catch (Exception ec)
      {
	System.out.println("LogManager.rollover(): Exception closing file: " + path +" : " + ec );
      }
    }
  }
  
  protected String getTimeStamp()
  {
    return  _dateFormatter.format( new Date() );
  }
}
