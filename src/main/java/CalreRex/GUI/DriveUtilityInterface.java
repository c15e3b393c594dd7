/*
 * Bridges the Swing GUI and a native agent library loaded through JNI. Instance methods turn user
 * actions into native requests: most first clear the shared error state, many push the current
 * device selection, and then they call a native method, skipping that call when the library failed
 * to load. Static methods are the callbacks the native side invokes while a request runs: they add
 * devices and partitions to the shared configuration, report errors, update device states and
 * progress, and open dialogs. The frame, log manager and configuration those callbacks use are
 * static fields set by the constructor, so an instance must be built before any callback arrives.
 */
package CalreRex.GUI;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class DriveUtilityInterface
{
    // Node type definitions
    public static final int NODE_TYPE_DEVICES       = 0x01;
    public static final int NODE_TYPE_VOLUMES       = 0x02;
    public static final int NODE_TYPE_VOL_UNSTRIPED = 0x03;
    public static final int NODE_TYPE_VOL_STRIPED   = 0x04;
    public static final int NODE_TYPE_VOL_RAW       = 0x05;

    // Device type definitions
    public static final int DEVICE_TYPE_DEFAULT      = -1;
    /**
     * Device type codes arrive as the type argument of addDevice, where they choose the device
     * class; codes not listed in its switch, such as CDROM, PARTITION and UNKNOWNDEVICE, become a
     * GenericDevice.
     */
    public static final int DEVICE_TYPE_HDD	     = 0x00;
    public static final int DEVICE_TYPE_CDROM	     = 0x05;
    public static final int DEVICE_TYPE_PARTITION    = 0x1A;
    public static final int DEVICE_TYPE_HBA	     = 0x1000;
    public static final int DEVICE_TYPE_LUN	     = 0x0800;
    public static final int DEVICE_TYPE_ENCLOSURE    = 0x021F;
    public static final int DEVICE_TYPE_UNKNOWNDEVICE = 0x1F;
    public static final int DEVICE_TYPE_HDD_FC       = 0x0100;
    public static final int DEVICE_TYPE_LUN_FC       = 0x0900;
    public static final int DEVICE_TYPE_RAID	     = 0x0200;
    public static final int DEVICE_TYPE_RAID_MEMBER  = 0x0201;

    // Device state definitions
    public static final int DEVICE_STATE_DEFAULT     = -1;
    /**
     * State codes are passed unchanged by updateDeviceState to the device's setState and to the
     * selection manager; sendTestOptionsRequest itself reports FAILED when the native library is
     * missing.
     */
    public static final int DEVICE_STATE_UNAVAILABLE = 0x0001;
    public static final int DEVICE_STATE_READY	     = 0x0002;
    public static final int DEVICE_STATE_MOUNTED     = 0x0003;
    public static final int DEVICE_STATE_UNMOUNTED   = 0x0004;
    public static final int DEVICE_STATE_BROKEN	     = 0x0005;
    public static final int DEVICE_STATE_TESTING     = 0x0006;
    public static final int DEVICE_STATE_PASSED	     = 0x0007;
    public static final int DEVICE_STATE_FAILED	     = 0x0008;
    public static final int DEVICE_STATE_NOTREADY    = 0x0009;
    public static final int DEVICE_STATE_UPDATING    = 0x000A;
    public static final int DEVICE_STATE_UPDATED     = 0x000B;

    // Device format definitions
    public static final int DEVICE_FORMAT_DEFAULT    = -1;
    /**
     * Format values combine flag bits with a low code: the REMUS, APPLE, ATTO, LDM and NTFT stripe
     * values equal their plain value plus STRIPE (0x0401 | 0x1000 = 0x1401). MACBIT 0x0400 appears
     * in REMUS, APPLE and ATTO, WINDOSBIT 0x0800 in FAT16, FAT32, LDM, NTFT, IFS and EXTENDED, and
     * UNITYBIT 0x0200 in UNITY_STRIPE.
     */
    public static final int DEVICE_FORMAT_RAW	     = 0x0000;
    public static final int DEVICE_FORMAT_MIXED      = 0x4000;
    public static final int DEVICE_FORMAT_UNSUPPORTED = 0x8000;
    public static final int DEVICE_FORMAT_UNITYBIT   = 0x0200;
    public static final int DEVICE_FORMAT_MACBIT     = 0x0400;
    public static final int DEVICE_FORMAT_WINDOSBIT  = 0x0800;
    public static final int DEVICE_FORMAT_STRIPE     = 0x1000;
    public static final int DEVICE_FORMAT_REMUS      = 0x0401;
    public static final int DEVICE_FORMAT_REMUS_STRIPE = 0x1401;
    public static final int DEVICE_FORMAT_APPLE      = 0x0405;
    public static final int DEVICE_FORMAT_APPLE_STRIPE = 0x1405;
    public static final int DEVICE_FORMAT_ATTO       = 0x0402;
    public static final int DEVICE_FORMAT_ATTO_STRIPE = 0x1402;
    public static final int DEVICE_FORMAT_ATTO_OSX_STRIPE = 0x1412;
    public static final int DEVICE_FORMAT_UNITY_STRIPE = 0x1207;
    public static final int DEVICE_FORMAT_FAT16      = 0x0806;
    public static final int DEVICE_FORMAT_FAT32      = 0x080B;
    public static final int DEVICE_FORMAT_FAT32_XINT13 = 0x080C;
    public static final int DEVICE_FORMAT_LDM        = 0x0842;
    public static final int DEVICE_FORMAT_LDM_STRIPE = 0x1842;
    public static final int DEVICE_FORMAT_NTFT       = 0x0880;
    public static final int DEVICE_FORMAT_NTFT_STRIPE = 0x1880;
    public static final int DEVICE_FORMAT_IFS        = 0x0807;
    public static final int DEVICE_FORMAT_EXTENDED   = 0x080F;

    // Error actions
    public static final int ERROR_ACTION_NONE       = 0x0000;
    /**
     * Error actions are bit flags, each tested on its own in reportError, so they can be ORed; for
     * example 0x0003 both logs the message to the file and shows it in the console.
     */
    public static final int ERROR_ACTION_FILE       = 0x0001;
    public static final int ERROR_ACTION_CONSOLE    = 0x0002;
    public static final int ERROR_ACTION_DIALOG     = 0x0004;
    public static final int ERROR_ACTION_DIALOG_OPT = 0x0008;

    // User request defines
    public static final long USER_REQUEST_TESTSTART       = 0x01;
    public static final long USER_REQUEST_TESTPAUSE       = 0x02;
    public static final long USER_REQUEST_TESTRESUME      = 0x03;
    public static final long USER_REQUEST_TESTSTOP        = 0x04;
    public static final long USER_REQUEST_TESTSUMMARY     = 0x05;
    public static final long USER_REQUEST_CLIREQUEST      = 0x06;
    public static final long USER_REQUEST_EXITREQUEST     = 0x07;
    public static final long USER_REQUEST_IDENTIFYSTART   = 0x08;
    public static final long USER_REQUEST_IDENTIFYSTOP    = 0x09;
    public static final long USER_REQUEST_SAVECONFIG      = 0x0a;
    public static final long USER_REQUEST_MAKERAW         = 0x0b;
    public static final long USER_REQUEST_MOUNT           = 0x0c;
    public static final long USER_REQUEST_UNMOUNT         = 0x0d;
    public static final long USER_REQUEST_UPDATE          = 0x0e;
    public static final long USER_REQUEST_TESTEXIT        = 0x0f;
    public static final long USER_REQUEST_SPINDOWN        = 0x10;
    public static final long USER_REQUEST_SETDEBUG        = 0x11;
    public static final long USER_REQUEST_TUNE            = 0x12;

    // Feature ID's
    public static final long FEATURE_PARTITION = 0x00;
    public static final long FEATURE_STRIPE    = 0x00;
    public static long FEATURE_DRIVE_TUNE      = 0x00;
    public static long FEATURE_DIGI            = 0x00;


    // Test types
    public static final long TEST_RANDOMREAD                 = 0x00000000;
    public static final long TEST_RANDOMWRITEREAD            = 0x00000001;
    public static final long TEST_CONVERGENCEDIVERGENCEREAD  = 0x00000003;
    public static final long TEST_SEQUENTIALREAD             = 0x00000004;
    public static final long TEST_SEQUENTIALWRITEREAD        = 0x00000005;
    public static final long TEST_SEQUENTIALWRITERANDOMREAD  = 0x00000007;
    public static final long TEST_FORMATTEST                 = 0x0000000a;
    public static final long TEST_RANDOMWRITE                = 0x0000000b;
    public static final long TEST_SEQUENTIALWRITE            = 0x0000000c;
    public static final long TEST_SURFACESCAN                = 0x0000000e;
    public static final long TEST_SEQUENTIALREADRANDOMREAD   = 0x0000000F;
    public static final long TEST_VERIFY                     = 0x00000010;
    
    // Errorhalt Types
    public static final long ERRORHALT_NONE = 0x0;
    public static final long ERRORHALT_ANY = 0x1;
    public static final long ERRORHALT_MEDIA = 0x2;
    public static final long ERRORHALT_NONRECOVERABLE = 0x3;
    public static final long ERRORHALT_CATASTROPHIC = 0x4;
    
    // Datacompare mode types
    public static final long DATACOMPAREMODE_NONE = 0x0;
    public static final long DATACOMPAREMODE_FIRSTSECTOR = 0x01;
    public static final long DATACOMPAREMODE_ALL = 0x2;

    // Test data pattern types
    public static final long TESTDATAPATTERN_RANDOM            = 0x01;
    public static final long TESTDATAPATTERN_ALTERNATING       = 0x02;
    public static final long TESTDATAPATTERN_INCREMENTINGBYTE  = 0x03;
    public static final long TESTDATAPATTERN_INCREMENTINGWORD  = 0x04;

    // Console text colors
    public static final int BLACK = 0;
    public static final int RED   = 1;
    public static final int BLUE  = 2;
    public static final int GREEN = 3;
    public static final int GRAY  = 4;

    // Error codes
    public static final int   ERROR_SUCCESS_VAL  = 0;
    public static final int   ERROR_MINABORT_VAL = 1;
    public static final int   ERROR_MAXABORT_VAL = 255;

    // Dialog style definitions
    public static final int DLG_STYLE_CLOSE = 0;
    public static final int DLG_STYLE_CLOSECANCEL = 1;
    public static final int DLG_STYLE_NOTHING = 2;
    public static final int DLG_STYLE_CANCEL = 3;

    //
    // Class members
    //

    // Reference to the main GUI frame
    protected static DriveUtilityFrame driveUtilityFrame = null;

    // Reference to the configuration
    protected static DriveUtilityConfiguration driveUtilityConfiguration = null;

    // Log manager
    protected static LogManager logMgr = null;

    // Native library loaded indicator
    protected boolean nativeLibraryLoaded = false;

    // Error information
    protected static int     errorCode = ERROR_SUCCESS_VAL;
    /**
     * errorCode, errorAction and errorMessage are static so the static reportError callback and
     * the instance request methods share one copy; clearError resets all three.
     */
    protected static int     errorAction = ERROR_ACTION_NONE;
    /**
     * Set only by the scan methods when the scan result lies in the abort range; clearError leaves
     * it untouched, so once set it stays set for this instance.
     */
    protected boolean        fatalError = false;
    protected String         reselectStripesMsg = "The selected devices contain associated devices that must also be selected to\nperform the operation.  Please reselect the devices and retry the operation.";
    /**
     * Substituted by reportError when the native side passes a null or empty message.
     */
    protected static String  defaultErrorMessage = "Unknown error was reported...";

    // Native library name
    protected String nativeLibraryName = "ASM";

    // Error message
    protected static String  errorMessage = "";


    // Accessor methods
    public   boolean   isNativeLibraryLoaded()
    { return nativeLibraryLoaded; }
    public   boolean   isFatalError()
    { return fatalError; }
    public   String    getNativeLibraryName()
    { return nativeLibraryName; }
    public   DriveUtilityConfiguration   getDriveUtilityConfiguration()
    { return driveUtilityConfiguration; }


    /**
     * Stores the frame, its log manager and a fresh configuration in the static fields, replacing
     * any earlier ones, then loads the native library named by nativeLibraryName unless the frame
     * is in test mode. In test mode nativeLibraryLoaded stays false.
     */
    public   DriveUtilityInterface()   // constructor
    {
      driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
      logMgr = driveUtilityFrame.getLogManager();
      logMgr.entry( 4, "DriveUtilityInterface constructor called..." );
      driveUtilityConfiguration = new DriveUtilityConfiguration();

      // Don't load native library, if in test mode!
      if ( !driveUtilityFrame.isTestMode() )
      {
	try
	{
	  // System.loadLibrary maps the base name to the platform's file name and searches
	  // java.library.path; a missing or unloadable library raises UnsatisfiedLinkError, a denying
	  // security manager raises SecurityException, and both leave nativeLibraryLoaded false, so
	  // every request method below skips its native call.
	  System.loadLibrary( nativeLibraryName );
	  nativeLibraryLoaded = true;
	} catch ( SecurityException se )
	{
	  nativeLibraryLoaded = false;
	  logMgr.entry( 1, "DriveUtilityInterface constructor caught the following exception: " + se.getMessage() );
	} catch ( UnsatisfiedLinkError le )
	{
	  nativeLibraryLoaded = false;
	  logMgr.entry( 1, "DriveUtilityInterface constructor caught the following exception: " + le.getMessage() );
	}
      }
    } //end constructor



    //
    // Native methods
    //

    // Scan the system configuration
    public   native   short   sendNativeScanConfigurationRequest();

    // Send the device selection list to the agent
    public   native   void   sendNativeSelectionListRequest( long[] selectedDevices );

    // Process user request
    public   native   boolean   sendNativeUserRequest( long requestValue, String dataFile );

    // Send test options to the agent
    public   native   void   sendNativeTestOptionsRequest( TestOptionsInfo testOptionsInfo );

    // Partition the selected devices into volumes of sizeGB (null: as large as possible)
    public   native   void   sendNativePartitionRequest( String volumeName, String sizeGB, boolean remainderUnused );

    // Create the selected stripe
    public   native   void   sendNativeStripeRequest( String volumeName, String sizeGB, boolean remainderUnused );

    // Get device information
    public   native   void   sendNativeDeviceInfoRequest( long deviceID );



    //
    // Public methods callable from actionPerformed()
    //

    // Scan the system configuration
    public   void   scanConfiguration()
    {
      // Runs the scan only outside test mode and with the library loaded; clearError comes first
      // so error state left by an earlier request can't be mistaken for this scan's.
      logMgr.entry( 3, "DriveUtilityInterface.scanConfiguration() called..." );

      // Don't perform a scan, if in test mode or native library was not loaded!
      if ( !driveUtilityFrame.isTestMode() && nativeLibraryLoaded )
      {
	clearError();
	// The native scan may call reportError, addDevice and addPartition while it runs; its returned
	// short, widened to int, then overwrites whatever errorCode reportError stored.
	errorCode = sendNativeScanConfigurationRequest();
	// Example: a result of 3 sets fatalError, while 0 or -1 does not; the != SUCCESS test is
	// already implied by >= 1.
	if ( ( errorCode != ERROR_SUCCESS_VAL ) && ( errorCode >= ERROR_MINABORT_VAL ) && ( errorCode <= ERROR_MAXABORT_VAL ) )
	{
	  fatalError = true;
	}
      }
    } // end scanConfiguration()


    // Rescan the system configuration
    public   void   rescanConfiguration()
    {
      // Remove the current configuration and then rescan the system
      logMgr.entry( 3, "DriveUtilityInterface.rescanConfiguration() called..." );
      // The old configuration is removed even when the library is missing, which leaves it empty;
      // unlike scanConfiguration there is no test-mode check, only the library flag.
      driveUtilityConfiguration.removeConfiguration();

      if ( nativeLibraryLoaded )
      {
	clearError();
	// Same abort-range check as scanConfiguration; addDevice and addPartition callbacks repopulate
	// the emptied configuration during this call.
	errorCode = sendNativeScanConfigurationRequest();
	if ( ( errorCode != ERROR_SUCCESS_VAL ) && ( errorCode >= ERROR_MINABORT_VAL ) && ( errorCode <= ERROR_MAXABORT_VAL ) )
	{
	  fatalError = true;
	}
      }
    } // end rescanConfiguration()


    // Send save config request to the agent
    public   void   sendSaveConfigurationRequest()
    {
      logMgr.entry( 3, "DriveUtilityInterface.sendSaveConfigurationRequest() called..." );

      clearError();

      // The boolean returned by the native request is ignored, so the caller learns nothing of its
      // outcome here.
      if ( nativeLibraryLoaded )
	sendNativeUserRequest( USER_REQUEST_SAVECONFIG, "" );

    } // end sendSaveConfigurationRequest()


    // Send partition request to the agent
    public   void   sendPartitionRequest( String volumeName, String sizeGB, boolean remainderUnused )
    {
      logMgr.entry( 3, "DriveUtilityInterface.sendPartitionRequest() called..." );

      clearError();

      // Send selection list and partition request to the agent
      if ( nativeLibraryLoaded )
      {
	// The selection list goes out before the partition request so the agent works on the devices
	// currently selected in the GUI.
	sendSelectionList();
	sendNativePartitionRequest( volumeName, sizeGB, remainderUnused );
      }

    } // end sendPartitionRequest()


    // Send make stripe request to the agent
    public   void   sendStripeRequest( String volumeName, String sizeGB, boolean remainderUnused )
    {
      logMgr.entry( 3, "DriveUtilityInterface.sendStripeRequest() called..." );

      clearError();

      // Send selection list and stripe request to the agent
      if ( nativeLibraryLoaded )
      {
	// Same order as sendPartitionRequest: the selection first, then the stripe request that uses
	// it.
	sendSelectionList();
	sendNativeStripeRequest( volumeName, sizeGB, remainderUnused );
      }

    } // end sendStripeRequest()


    // Send makerawraid request
    public   void   sendMakeRawRequest()
    {
      logMgr.entry( 3, "DriveUtilityInterface.sendMakeRawRequest() called..." );

      clearError();

      // Send selection list and makeraw request
      if ( nativeLibraryLoaded )
      {
	// MAKERAW, MOUNT, UNMOUNT and UPDATE carry no data, so an empty string is passed as dataFile;
	// each acts on the selection sent just before it, and each result is ignored.
	sendSelectionList();
	sendNativeUserRequest( USER_REQUEST_MAKERAW, "" );
      }

    } // end sendMakeRawRequest()


    // Send mount raidset request
    public   void   sendMountRequest()
    {
      logMgr.entry( 3, "DriveUtilityInterface.sendMountRequest() called..." );

      clearError();

      // Send selection list and mount request
      if ( nativeLibraryLoaded )
      {
	// As in sendMakeRawRequest, the selection must precede the request code.
	sendSelectionList();
	sendNativeUserRequest( USER_REQUEST_MOUNT, "" );
      }
    } // end sendMountRequest()


    // Send unmount raidset request
    public   void   sendUnmountRequest()
    {
      logMgr.entry( 3, "DriveUtilityInterface.sendUnmountRequest() called..." );

      clearError();

      // Send selection list and unmount request
      if ( nativeLibraryLoaded )
      {
	sendSelectionList();
	sendNativeUserRequest( USER_REQUEST_UNMOUNT, "" );
      }
    } // end sendUnmountRequest()


    // Send update raidset request
    public   void   sendUpdateRequest()
    {
      logMgr.entry( 3, "DriveUtilityInterface.sendUpdateRequest() called..." );

      clearError();

      // Send selection list and update request
      if ( nativeLibraryLoaded )
      {
	sendSelectionList();
	sendNativeUserRequest( USER_REQUEST_UPDATE, "" );
      }
    } // end sendUpdateRequest()

    
    /**
     * Passes the debug level string as the dataFile argument of a SETDEBUG user request; unlike
     * the other wrappers, it sends no selection list first.
     */
    public void sendDebugLevel(String debugLevel)
    {
        logMgr.entry(3, "DriveUtilityInterface.sendDebugLevel() called...");
        
        clearError();
        
        if(nativeLibraryLoaded)
        {
            sendNativeUserRequest(USER_REQUEST_SETDEBUG, debugLevel);
        }
    } // end sendDebugLevel()

    // Send test options to the agent
    public   boolean   sendTestOptionsRequest( TestOptionsInfo testOptionsInfo )
    {
      logMgr.entry( 3, "DriveUtilityInterface.sendTestOptionsRequest() called..." );

      // Returns true as soon as the options are handed to the native side, without checking any
      // result; clearError is not called here, so error state from an earlier request remains.
      boolean testHasStarted = false;
      // Without the library, FAILED is pushed through updateDeviceState for address 0 with no
      // alerts, the same path the native side uses, and false is returned.
      if ( nativeLibraryLoaded )
      {
	sendSelectionList();
	sendNativeTestOptionsRequest( testOptionsInfo );
	testHasStarted = true;
      } else
      {
	// Tell the GUI that the test is not running
	updateDeviceState( 0, DEVICE_STATE_FAILED, 0 );
      }

      return testHasStarted;
    } // end sendTestOptionsRequest()


    // Send a user request to the agent
    public   boolean   sendUserRequest( long requestValue, String dataFile )
    {
      logMgr.entry( 3, "DriveUtilityInterface.sendUserRequest() called..." );

      // Defaults to true, which is returned unchanged when the library is not loaded; otherwise
      // the native method's answer is returned.
      boolean requestValid = true;
      clearError();

      // Send selection list and user request
      if ( nativeLibraryLoaded )
      {
	sendSelectionList();
	requestValid = sendNativeUserRequest( requestValue, dataFile );
      }

      return requestValid;

    } // end sendUserRequest()


    // Get device info
    public   void   sendDeviceInfoRequest( long deviceID )
    {
      logMgr.entry( 3, "DriveUtilityInterface.sendDeviceInfoRequest() called..." );

      clearError();

      // No selection list is sent here; the native request names the device directly by deviceID.
      if ( nativeLibraryLoaded )
      {
	sendNativeDeviceInfoRequest( deviceID );
      }

    } // end sendDeviceInfoRequest()


    // Clear error information
    protected   void   clearError()
    {
      logMgr.entry( 3, "DriveUtilityInterface.clearError() called..." );

      // Resets only the three static error fields shared with reportError; fatalError keeps its
      // value.
      errorCode = ERROR_SUCCESS_VAL;
      errorMessage = "";
      errorAction = ERROR_ACTION_NONE;
    } // end clearError()


    // Build and send selection list
    protected   void   sendSelectionList()
    {
      logMgr.entry( 3, "DriveUtilityInterface.sendSelectionList() called..." );

      // Converts the selection manager's current list into a long array; if the manager or the
      // array is null nothing is sent, but an empty array is still passed on.
      if ( nativeLibraryLoaded )
      {
	DriveUtilitySelectionManager driveUtilitySelectionManager = driveUtilityFrame.getDriveUtilitySelectionManager();
	if ( driveUtilitySelectionManager != null )
	{
	  long [] selectedDevicesArray = driveUtilitySelectionManager.getSelectedDevicesArray( driveUtilitySelectionManager.getSelectedDevicesList() );
	  if ( selectedDevicesArray != null )
	    sendNativeSelectionListRequest( selectedDevicesArray );
	}
      }

    } // end sendSelectionList()



    //
    // These methods are called by the native libraries
    //

    // Add a device object to the configuration
    public static void   addDevice( int type, long address, long parentBusAddress, int state, int format, String vendor, String model, String serialNumber,
				    long capacity, String firmwareRev, int alerts, int sectorSize, int maxTemperature, long [] partitionList )
    {
      // Called by the native library for each device it finds; it depends on logMgr and
      // driveUtilityConfiguration having been set by the constructor.
      logMgr.entry( 3, "DriveUtilityInterface.addDevice() called..." );
      logMgr.entry( 3, "DriveUtilityInterface.addDevice(): Type=0x" + Integer.toHexString( type ) + " Address=0x" + Long.toHexString( address ) + " Capacity=0x" + Long.toHexString( capacity ) + " SectorSize=" + sectorSize );
      logMgr.entry( 3, "DriveUtilityInterface.addDevice(): Vendor = " + vendor + " Model = " + model + " Serial Number = " + serialNumber );
      logMgr.entry( 3, "DriveUtilityInterface.addDevice(): Parent Bus Address = 0x" + Long.toHexString( parentBusAddress ) + " State = 0x" + Integer.toHexString( state ) + " Format = 0x" + Integer.toHexString( format ) );
      logMgr.entry( 3, "DriveUtilityInterface.addDevice(): Temperature =" + maxTemperature + " Firmware Rev = " + firmwareRev + " Alerts = " + alerts );

      // Log the partition list
      String tempStr = "";
      // Builds a comma-separated hex list for the log, for example {16, 42} gives "0x10,0x2a"; a
      // null or empty list logs an empty string.
      if ( partitionList != null && partitionList.length > 0 )
      {
	for ( int i = 0; i < partitionList.length; i++ )
	{
	  tempStr += "0x" + Long.toHexString( partitionList[i] );
	  if ( i < ( partitionList.length - 1 ) )
	    tempStr += ",";
	}
      }
      logMgr.entry( 3, "DriveUtilityInterface.addDevice(): Partitions = " + tempStr );

      // Strip trailing white space from strings
      if ( vendor != null )
        vendor = vendor.trim();
      // trim removes leading as well as trailing whitespace; null strings are passed on unchanged.
      if ( model != null )
        model = model.trim();
      if ( serialNumber != null )
        serialNumber = serialNumber.trim();
      if ( firmwareRev != null )
        firmwareRev = firmwareRev.trim();

      // HDD, slot and LUN devices keep every field; enclosures drop only the partition list; HBA
      // and GenericDevice objects also drop alerts, sector size and temperature. HBA alone uses
      // the one-argument addDevice, the rest pass null as the first argument.
      switch ( type )
      {
	case DEVICE_TYPE_HDD:
	case DEVICE_TYPE_HDD_FC:
	    driveUtilityConfiguration.addDevice( null, new HDDDevice( type, address, parentBusAddress, state, format, vendor, model, serialNumber, capacity, firmwareRev, partitionList, alerts, sectorSize, maxTemperature ) );
	    break;
	case DEVICE_TYPE_HBA:
	    driveUtilityConfiguration.addDevice( new HBADevice( type, address, parentBusAddress, state, format, vendor, model, serialNumber, capacity, firmwareRev ) );
	    break;
	// RAID devices are built as EnclosureDevice, the same class as enclosures, while their members
	// (RAID_MEMBER) become SlotDevice.
	case DEVICE_TYPE_RAID:
	case DEVICE_TYPE_ENCLOSURE:
	    driveUtilityConfiguration.addDevice( null, new EnclosureDevice( type, address, parentBusAddress, state, format, vendor, model, serialNumber, capacity, firmwareRev, alerts, sectorSize, maxTemperature ) );
	    break;
	case DEVICE_TYPE_RAID_MEMBER:
	    driveUtilityConfiguration.addDevice( null, new SlotDevice( type, address, parentBusAddress, state, format, vendor, model, serialNumber, capacity, firmwareRev, partitionList, alerts, sectorSize, maxTemperature ) );
	    break;
	case DEVICE_TYPE_LUN:
	case DEVICE_TYPE_LUN_FC:
	    driveUtilityConfiguration.addDevice( null, new LUNDevice( type, address, parentBusAddress, state, format, vendor, model, serialNumber, capacity, firmwareRev, partitionList, alerts, sectorSize, maxTemperature ) );
	    break;
	default:
	    driveUtilityConfiguration.addDevice( null, new GenericDevice( type, address, parentBusAddress, state, format, vendor, model, serialNumber, capacity, firmwareRev ) );
      }
    } // end addDevice()


    // Add a partition object to the configuration
    public static void   addPartition( String name, int state, int format, long capacity, long partitionID, long [] driveArray )
    {
      // Called by the native library for each partition; it needs the static log manager and
      // configuration set by the constructor.
      logMgr.entry( 3, "DriveUtilityInterface.addPartition() called..." );
      logMgr.entry( 3, "DriveUtilityInterface.addPartition(): Name=" + name + " State=0x" + Integer.toHexString( state ) + " Format=0x" + Integer.toHexString( format ) + " Capacity=0x" + Long.toHexString( capacity ) + " Partition ID=0x" + Long.toHexString( partitionID ) );

      // Log the drive array
      if ( driveArray != null && driveArray.length > 0 )
      {
	// Example: drives {1, 2} are logged as "0x1,0x2".
	String tempStr = "";
	for ( int i = 0; i < driveArray.length; i++ )
	{
	  tempStr += "0x" + Long.toHexString( driveArray[i] );
	  if ( i < ( driveArray.length - 1 ) )
	    tempStr += ",";
	}
	logMgr.entry( 3, "DriveUtilityInterface.addPartition(): Drives = " + tempStr );

        // Strip trailing white space from strings
        if ( name != null )
          name = name.trim();

	// Only partitions with at least one drive reach the configuration; the name is trimmed only on
	// this path, and a null name stays null.
	driveUtilityConfiguration.addPartition( new DriveUtilityPartition( name, state, format, capacity, partitionID, driveArray ) );
      } else
      {
	// A partition with a null or empty drive array is dropped and only logged.
	logMgr.entry( 4, "DriveUtilityInterface.addPartition(): Partition ID " + partitionID + " was not added because it's drive list was empty." );
      }
    } // end addPartition()


    // Report an error back to the GUI
    public static int   reportError( int code, String message, int action, boolean hasLeadingEOL )
    {
      // The raw message is logged before the default text is applied, so null or empty shows here
      // as given.
      logMgr.entry( 4, "DriveUtilityInterface.reportError() called: '" + message + "',  action: " + action );
      // error stays 0 unless the yes/no dialog runs, so only the DIALOG_OPT flag can yield a
      // non-zero result.
      int error = ERROR_SUCCESS_VAL;

      // The values are stored in the shared static fields, where they stay until the next
      // clearError or reportError.
      errorCode = code;
      errorMessage = message;
      errorAction = action;

      // A null or empty message is replaced by defaultErrorMessage before any output.
      if ( ( errorMessage == null ) || ( errorMessage.equals( "" ) ) )
	errorMessage = defaultErrorMessage;

      // A code of -1 is stored as success (0).
      if ( errorCode == -1 )
	errorCode = ERROR_SUCCESS_VAL;

      // Log message to the file
      if ( ( errorAction & ERROR_ACTION_FILE ) == ERROR_ACTION_FILE )
      {
	// FILE output goes to the console frame's logMessage; before the console frame exists, the
	// original message is written to the log manager at level 0 instead.
	ConsoleFrame consoleFrame = driveUtilityFrame.getConsoleFrame();
	if ( consoleFrame != null )
	{
	  consoleFrame.logMessage( errorMessage, hasLeadingEOL );
	} else
	{
	  logMgr.entry( 0, "DriveUtilityInterface.reportError() called..." + message );
	}
      }

      // Display message in the console
      if ( ( errorAction & ERROR_ACTION_CONSOLE ) == ERROR_ACTION_CONSOLE )
      {
	// CONSOLE output is skipped while there is no console frame.
	ConsoleFrame consoleFrame = driveUtilityFrame.getConsoleFrame();
	if ( consoleFrame != null )
	  consoleFrame.displayMessage( errorMessage, hasLeadingEOL );
      }

      // Display message in an information dialog (with ok button)
      if ( ( errorAction & ERROR_ACTION_DIALOG ) == ERROR_ACTION_DIALOG )
      {
	// The message goes into a read-only, borderless text area, so the dialog's text can't be
	// edited and takes the console's background.
	ConsoleFrame consoleFrame = driveUtilityFrame.getConsoleFrame();

	// Create a non-editable text area with the console frame's background (the main frame's before
	// the console exists) and the main frame's font
	JTextArea msgArea = new JTextArea( errorMessage );
	msgArea.setEditable( false );
	msgArea.setBackground( consoleFrame != null ? consoleFrame.getBackground() : driveUtilityFrame.getBackground() );
	msgArea.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
	msgArea.setFont( driveUtilityFrame.getFont() );

	// showMessageDialog blocks until the user closes the dialog; activateWindow is then called on
	// the main frame.
	JOptionPane.showMessageDialog( driveUtilityFrame, msgArea, DriveUtilityFrame.title, JOptionPane.ERROR_MESSAGE );

	driveUtilityFrame.activateWindow();
      }

      // Display message in an confirmation dialog (with yes and no buttons)
      if ( ( errorAction & ERROR_ACTION_DIALOG_OPT ) == ERROR_ACTION_DIALOG_OPT )
      {
	// If both dialog flags are set, the error dialog above is shown first and this one second.
	ConsoleFrame consoleFrame = driveUtilityFrame.getConsoleFrame();

	// Create a non-editable text area with the console frame's background (the main frame's before
	// the console exists) and the main frame's font
	JTextArea msgArea = new JTextArea( errorMessage );
	msgArea.setEditable( false );
	msgArea.setBackground( consoleFrame != null ? consoleFrame.getBackground() : driveUtilityFrame.getBackground() );
	msgArea.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
	msgArea.setFont( driveUtilityFrame.getFont() );

        // showConfirmDialog blocks until answered; YES maps to 0, while NO or closing the dialog
        // (CLOSED_OPTION) maps to 1, which becomes the return value.
        int response = JOptionPane.showConfirmDialog( driveUtilityFrame, msgArea, DriveUtilityFrame.title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );

	// Check the response code (non-zero means cancel)
        if ( response == JOptionPane.YES_OPTION )
        {
          error = 0;
        } else
        {
          error = 1;
        }

	driveUtilityFrame.activateWindow();
      }

      return error;
    } // end reportError()


    // Update a device's state in the configuration
    public static void   updateDeviceState( long address, int state, int alerts )
    {
      // Called by the native side and by sendTestOptionsRequest.
      logMgr.entry( 3, "DriveUtilityInterface.updateDeviceState() called... State: " + state + " alerts: " + alerts );

      // Find the device in the configuration and update it's state
      DriveUtilityDevice device = driveUtilityConfiguration.findDevice( null, address );
      // A device missing from the configuration is skipped, but the selection manager still gets
      // the new state; it must be non-null here since it is used without a check.
      if ( device != null )
      {
        device.setState( state );
        device.setAlerts( alerts );
      }

      // Update the device's state in the selection list
      driveUtilityFrame.getDriveUtilitySelectionManager().updateDeviceState( address, state );

    } // end updateDeviceState()


    // Update the progress bar in the test options frame
    public static void   updateTestCompletionValue( int currentLoop, int totalLoops, int percentComplete )
    {
      logMgr.entry( 4, "DriveUtilityInterface.updateTestCompletionValue() called..." );
      // Progress updates that arrive while no test options frame exists are dropped.
      if ( driveUtilityFrame.getTestOptionsFrame() != null )
        driveUtilityFrame.getTestOptionsFrame().setProgressBarValues( currentLoop, totalLoops, percentComplete );
    } // end updateTestCompletionValue()


    // Display device information
    public static void   displayDeviceInfo( String[] vpdParameterNames, String[] vpdParameterValues, int[] vpdParameterTypes )
    {
      logMgr.entry( 4, "DriveUtilityInterface.displayDeviceInfo() called..." );

      // Copy VPD info to vectors
      Vector nameVector = new Vector();
      // The three arrays are read as parallel lists and must be non-null; names and values are
      // trimmed, so a null element would throw, and types are boxed as Integer for the Vector.
      for ( int i = 0; i < vpdParameterNames.length; i++ )
	nameVector.addElement( vpdParameterNames[i].trim() );

      Vector valueVector = new Vector();
      for ( int i = 0; i < vpdParameterValues.length; i++ )
	valueVector.addElement( vpdParameterValues[i].trim() );

      Vector typeVector = new Vector();
      for ( int i = 0; i < vpdParameterTypes.length; i++ )
	typeVector.addElement( new Integer( vpdParameterTypes[i] ) );

      // Display device information
      CustomDeviceInfoDialog customDeviceInfoDialog = new CustomDeviceInfoDialog( driveUtilityFrame, "", false, nameVector, valueVector, typeVector );
      customDeviceInfoDialog.setVisible( true );
    } // end displayDeviceInfo()


    // Display the save configuration dialog
    public static void   saveSystemConfiguration( String messageFile, boolean requestForce )
    {
      logMgr.entry( 3, "DriveUtilityInterface.saveSystemConfiguration() called..." );

      // Nothing happens when the frame has no save-config dialog; otherwise the message file and
      // force flag are passed on unchanged.
      SaveConfigDialog saveConfigDialog = driveUtilityFrame.getSaveConfigDialog();
      if ( saveConfigDialog != null )
	saveConfigDialog.writeSystemConfiguration( messageFile, requestForce );
    } // end saveSystemConfiguration()


    // Update the splash screen progress bar
    public static void   updateSplashScreen()
    {
      logMgr.entry( 4, "DriveUtilityInterface.updateSplashScreen() called..." );
      // Skipped when the frame has no splash screen.
      SplashScreenWindow splashScreenWindow = driveUtilityFrame.getSplashScreen();
      if ( splashScreenWindow != null )
        splashScreenWindow.updateSplashScreen();
    } // end updateSplashScreen()


    public static void   displayProgressBarDlg( String message, boolean isError, int percentComplete )
    {
        logMgr.entry( 4, "DriveUtilityInterface.displayProgressBarDlg() called..." );
        // Forwards the message, error flag and percentage to the frame unchanged.
        driveUtilityFrame.displayProgressBarDlg( message, isError, percentComplete );
    }
} // ends DriveUtilityInterface class
