/*
 * Checks that Send File mails the console log through the SMTP server typed into the dialog. The
 * test uses a GreenMail server on the loopback address. A first attempt at an address with no
 * server must deliver nothing. The second must deliver one message per recipient, with the log
 * file attached.
 */
package CalreRex.GUI;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** Job 15: Send File mails the console log to the recipients through the SMTP server typed in. */
public class SendFileTest
{
	/**
	 * Started before the program and stopped after the class, so the server is already listening
	 * when the dialog sends.
	 */
	static GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
	static DriveUtilityFrame frame;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		smtp.start();
		frame = TestSupport.start();
	}

	@AfterClass
	public static void stopServer()
	{
		smtp.stop();
	}

	/**
	 * The dialog is opened from the menu item and found among the showing windows. All fields are
	 * filled and OK is pressed in one Swing task. The recipients mix ", " and ";" separators, and
	 * the assertions expect three separate addresses.
	 */
	static EmailLogDialog send(String server) throws Exception
	{
		TestSupport.onEdt(() -> frame.sendFileMenuItem.doClick());
		EmailLogDialog dialog = TestSupport.showing(EmailLogDialog.class);
		TestSupport.onEdt(() -> {
			dialog.recipientsTextField.setText("a@example.com, b@example.com;c@example.com");
			dialog.senderTextField.setText("asm@example.com");
			dialog.smtpTextField.setText(server);
			dialog.subjectTextField.setText("Console log");
			dialog.okButton.doClick();
		});
		return dialog;
	}

	@Test
	public void sendFileMailsTheConsoleLogToEachRecipientThroughTheServerTyped() throws Exception
	{
		send("127.0.0.2");   // no server there: the first send fails
		// The failed attempt must leave the server with no messages.
		assertEquals(0, smtp.getReceivedMessages().length);
		EmailLogDialog dialog = send("127.0.0.1");
		String log = dialog.fileTextField.getText();
		assertEquals(frame.getConsoleFrame().getErrorLogName(), log);
		// The log is read after the send, so the attachment is compared with the file as it was
		// sent.
		String sent = Files.readString(Paths.get(log));
		assertFalse(dialog.isShowing());

		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(3, received.length);   // one delivery per recipient
		MimeMessage message = received[0];
		assertEquals("[a@example.com, b@example.com, c@example.com]", Arrays.toString(message.getRecipients(Message.RecipientType.TO)));
		assertEquals("asm@example.com", message.getFrom()[0].toString());
		assertEquals("Console log", message.getSubject());
		// Body part 1 holds the attachment. Its file name is the log path, and its content matches
		// the file once SMTP's CRLF line endings are turned back into LF.
		MimeMultipart parts = (MimeMultipart)message.getContent();
		assertEquals(log, parts.getBodyPart(1).getFileName());
		assertEquals(sent, parts.getBodyPart(1).getContent().toString().replace("\r\n", "\n"));
	}
}
