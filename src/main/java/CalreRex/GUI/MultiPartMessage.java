package CalreRex.GUI;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends an email message with a single attachment.
 */
public class MultiPartMessage 
{
  // A reference to the DriveUtilityFrame singleton
  protected DriveUtilityFrame driveUtilityFrame = null;

  // A reference to the LogManager singleton
  protected LogManager logMgr = null;

  // The message we will send
  protected MimeMessage msg = null;
  
  // Message text
  protected String msgText = "The file that was emailed from the " 
			     + DriveUtilityFrame.title 
			     + " is attached." 
			     + System.getProperty("line.separator");
			     

  /**
    * Construct our MultiPartMessage object.
    *
    * @param recipients    Array of addresses to send the mail message to.
    * @param from          The source email address.
    * @param smtpHost      The SMTP host that we will use
    * @param subject       The subject of this message.
    * @param filePath      The path to the file that we are attaching to the message.
    */
  public MultiPartMessage( String[] recipients, 
			   String from, 
			   String smtpHost, 
			   String subject, 
			   String filePath )
  {
    // The DriveUtilityFrame singleton and its log manager must exist before this is constructed.
    driveUtilityFrame = DriveUtilityFrame.getDriveUtilityFrame();
    logMgr = driveUtilityFrame.getLogManager();
    
    logMgr.entry(LogManager.DEBUG, "MultiPartMessage constructor called...");

    Properties props = new Properties();
    props.put( "mail.smtp.host", smtpHost);
    // A new session for each message, so each goes through the smtpHost passed.
    Session session = Session.getInstance(props, null);
    session.setDebug(false);
    InternetAddress address[];

    // A MessagingException is only logged, which can leave msg partly built; sendMessage() still
    // tries to send it.
    try
    {
      // create a new MimeMessage object (using the Session created above)
      msg = new MimeMessage(session);

      // Set the from address
      InternetAddress fromAddress = new InternetAddress(from);
      msg.setFrom(fromAddress);

      // An empty recipients array gives an empty TO list.
      address = new InternetAddress[recipients.length];

      for (int i = 0; i < recipients.length; i++) 
        address[i] = new InternetAddress(recipients[i]);

      // Set the recipient(s) address
      msg.setRecipients(Message.RecipientType.TO, address);
      
      // Set the message subject
      msg.setSubject(subject);

      // Set the date of this email
      msg.setSentDate(new Date());

      // Put some text in the message
      MimeBodyPart mbp1 = new MimeBodyPart();
      mbp1.setText(msgText);

      // Attach the file
      MimeBodyPart mbp2 = new MimeBodyPart();
      // The file is read when the message is written out, so it must still exist when
      // sendMessage() runs.
      FileDataSource fds = new FileDataSource(filePath);
      mbp2.setDataHandler(new DataHandler(fds));
      // The attachment name is the bare file name, without its directory.
      mbp2.setFileName(fds.getName());

      // Build our Multipart object
      Multipart mp = new MimeMultipart();
      // The text part goes first and the attachment second.
      mp.addBodyPart(mbp1);
      mp.addBodyPart(mbp2);

      // Set the Multipart's to be the email's content
      msg.setContent(mp);
    }
    catch (MessagingException mex)
    {
      logMgr.entry( LogManager.NONFATAL, "MultiPartMessage constructor caught the following exception: " + mex.getMessage());
    }
  }
  
  public void sendMessage()
  {
    logMgr.entry( LogManager.DEBUG, "MultiPartMessage.sendMessage() called..." );
    
    try
    {
      Transport.send(msg);
    }
    catch ( MessagingException e )
    {
      logMgr.entry(LogManager.NONFATAL, "MultiPartMessage.sendMessage() caught the following exception: " + e.getMessage());
    }
  }
}
