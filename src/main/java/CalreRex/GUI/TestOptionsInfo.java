package CalreRex.GUI;

/**
 * TestOptionsInfo - the test settings chosen in the Test window. The native library reads these
 * fields when DriveUtilityInterface.sendNativeTestOptionsRequest() hands it this object.
 */
public class TestOptionsInfo
{
	// one of the DriveUtilityInterface.TEST_* values
	public long testType		= DriveUtilityInterface.TEST_RANDOMREAD;
	// one of the DriveUtilityInterface.ERRORHALT_* values
	public long errorHalt		= DriveUtilityInterface.ERRORHALT_NONE;
	// one of the DriveUtilityInterface.DATACOMPAREMODE_* values
	public long dataCompareMode	= DriveUtilityInterface.DATACOMPAREMODE_NONE;
	// one of the DriveUtilityInterface.TESTDATAPATTERN_* values
	public long dataPattern		= DriveUtilityInterface.TESTDATAPATTERN_RANDOM;
	// number of passes over each drive
	public long loopCount		= 1;
}
