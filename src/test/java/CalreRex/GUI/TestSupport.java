package CalreRex.GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Starts the program as DriveUtilityFrame.main does, in this JVM (one program a test class: the
 * build forks a JVM for each), answers its option panes, and traps System.exit.
 */
public class TestSupport
{
	/** The messages of the option panes shown, in order. */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/** The answer the next option panes get (JOptionPane.YES_OPTION = OK = 0). */
	public static volatile int answer = JOptionPane.YES_OPTION;
	/** The status System.exit was called with, or null. */
	public static volatile Integer exitStatus = null;
	/** The devices file of this run, a copy of stubs/devices.txt. */
	public static Path devicesFile;

	public static class ExitTrapped extends SecurityException
	{
		public static final long serialVersionUID = 0L;
		ExitTrapped(int status) { super("System.exit(" + status + ")"); }
	}

	static
	{
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission perm) {}
			public void checkPermission(Permission perm, Object context) {}
			public void checkExit(int status)
			{
				// only the program's own exit is trapped, not the test runner's
				boolean program = false;
				for (StackTraceElement element : new Throwable().getStackTrace())
					program |= element.getClassName().equals(DriveUtilityFrame.class.getName());
				if (!program)
					return;
				exitStatus = status;
				throw new ExitTrapped(status);
			}
		});

		Thread answerer = new Thread(() -> {
			while (true)
			{
				try
				{
					Thread.sleep(100);
					SwingUtilities.invokeAndWait(TestSupport::answerOptionPanes);
				}
				catch (Exception e)
				{
					// keep answering
				}
			}
		}, "option pane answerer");
		answerer.setDaemon(true);
		answerer.start();
	}

	protected static void answerOptionPanes()
	{
		for (Window window : Window.getWindows())
		{
			if (window instanceof JDialog && window.isShowing())
			{
				JOptionPane pane = find(window, JOptionPane.class);
				if (pane == null || pane.getValue() != JOptionPane.UNINITIALIZED_VALUE)
					continue;
				// answered once it has been showing a moment, as a user's answer arrives: one given
				// while the pane is still being shown races its hiding with the program's next window
				Object seen = pane.getClientProperty(TestSupport.class);
				if (seen == null)
					pane.putClientProperty(TestSupport.class, Long.valueOf(System.currentTimeMillis()));
				else if (System.currentTimeMillis() - (Long)seen >= 500)
				{
					Object message = pane.getMessage();
					messages.add(message instanceof JTextArea ? ((JTextArea)message).getText() : String.valueOf(message));
					pane.setValue(Integer.valueOf(answer));
				}
			}
		}
	}

	/** Starts the program with the library stand-in over a fresh copy of the devices file. */
	public static DriveUtilityFrame start(String... args) throws Exception
	{
		devicesFile = Files.createTempFile(new File(".").toPath(), "devices", ".txt");
		Files.copy(new File("../../stubs/devices.txt").toPath(), devicesFile, StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("asm.devices", devicesFile.toString());
		System.setProperty("asm.stepMillis", "20");

		String[] all = new String[args.length + 1];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = "HelpDir=../../help";
		// off the Swing thread, as the JVM runs main
		DriveUtilityFrame.main(all);
		onEdt(() -> {});
		return DriveUtilityFrame.getDriveUtilityFrame();
	}

	public static void onEdt(Runnable runnable) throws Exception
	{
		AtomicReference<RuntimeException> thrown = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				runnable.run();
			}
			catch (RuntimeException e)
			{
				thrown.set(e);
			}
		});
		if (thrown.get() != null)
			throw thrown.get();
	}

	public static <T> T onEdt(Callable<T> callable) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<>();
		onEdt(() -> {
			try
			{
				result.set(callable.call());
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	/** Waits up to ten seconds for the condition, checked on the Swing thread. */
	public static void waitFor(String what, BooleanSupplier condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (!onEdt(() -> condition.getAsBoolean()))
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	/** The first component of the type below the container, or null. */
	public static <T> T find(Container container, Class<T> type)
	{
		return find(container, type, c -> true);
	}

	public static <T> T find(Container container, Class<T> type, Predicate<T> test)
	{
		for (Component child : container.getComponents())
		{
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container)
			{
				T found = find((Container)child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The showing window of the type, or null. */
	public static <T extends Window> T showing(Class<T> type)
	{
		for (Window window : Window.getWindows())
			if (type.isInstance(window) && window.isShowing())
				return type.cast(window);
		return null;
	}

	/** The first tree node whose DriveUtilityNode passes the test. */
	public static DefaultMutableTreeNode node(JTree tree, Predicate<DriveUtilityNode> test)
	{
		Enumeration e = ((DefaultMutableTreeNode)tree.getModel().getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
			if (test.test((DriveUtilityNode)node.getUserObject()))
				return node;
		}
		throw new AssertionError("no such node in " + tree.getModel().getRoot());
	}

	/**
	 * Clicks the node's row as the mouse does on X11: press, release, click. META_DOWN_MASK asks for
	 * the right button, whose press reports the button (and the popup trigger) but not meta.
	 */
	public static void click(JTree tree, DefaultMutableTreeNode node, int modifiers, int clickCount) throws Exception
	{
		onEdt(() -> {
			TreePath path = new TreePath(node.getPath());
			tree.scrollPathToVisible(path);
			Rectangle r = tree.getPathBounds(path);
			int x = r.x + r.width / 2, y = r.y + r.height / 2;
			long when = System.currentTimeMillis();
			boolean popup = (modifiers & MouseEvent.META_DOWN_MASK) != 0;
			int button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
			int pressed = popup ? modifiers & ~MouseEvent.META_DOWN_MASK | MouseEvent.BUTTON3_DOWN_MASK : modifiers | MouseEvent.BUTTON1_DOWN_MASK;
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, when, pressed, x, y, clickCount, popup, button));
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, when, modifiers, x, y, clickCount, false, button));
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, when, modifiers, x, y, clickCount, false, button));
		});
	}

	/** Sends the key to the focused component of the window, as a user's keys arrive. */
	public static void key(Window window, int id, int modifiers, int keyCode, char keyChar) throws Exception
	{
		waitFor("the focus in " + window.getName(), () -> window.getFocusOwner() != null);
		onEdt(() -> {
			Component focused = window.getFocusOwner();
			focused.dispatchEvent(new KeyEvent(focused, id, System.currentTimeMillis(), modifiers, keyCode, keyChar));
		});
	}
}
