package CalreRex.GUI;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 22: LogManager entries by the LogLevel= level; the splash screen advanced by the library's callback. */
public class LoggingTest
{
	static final ByteArrayOutputStream log = new ByteArrayOutputStream();
	static DriveUtilityFrame frame;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		System.setOut(new PrintStream(log, true));   // the LogManager writes to standard out
		frame = TestSupport.start("LogLevel=1");
	}

	@Test
	public void onlyEntriesUpToTheLogLevelAreWritten() throws Exception
	{
		LogManager logMgr = frame.getLogManager();
		logMgr.entry(LogManager.FATAL, "fatal entry");
		logMgr.entry(LogManager.NONFATAL, "non-fatal entry");
		logMgr.entry(LogManager.DEBUG, "debug entry");
		String text = log.toString();
		assertTrue(text, text.contains(":ASM:F:fatal entry"));
		assertFalse(text, text.contains("non-fatal entry") || text.contains("debug entry"));
		assertFalse(text, text.contains("Operating System Name"));   // the start's own level-2 entry
	}

	@Test
	public void eachDeviceAndVolumeTheLibraryScansAdvancesTheSplashAnimation() throws Exception
	{
		long records = Files.readAllLines(TestSupport.devicesFile).stream()
			.filter(l -> l.startsWith("device") || l.startsWith("volume")).count();
		AtomicInteger frames = new AtomicInteger();
		frame.getSplashScreen().imageLabel.addPropertyChangeListener("icon", e -> frames.incrementAndGet());
		TestSupport.onEdt(() -> frame.rescanConfigMenuItem.doClick());   // the splash is hidden, its timer stopped
		assertEquals(records, frames.get());
	}
}
