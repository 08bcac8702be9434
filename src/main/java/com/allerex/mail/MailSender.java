/*
 * Builds an SMTP message from a MailConfig and sends it through JavaMail, returning whether a send
 * was attempted. Server, port and protocol go into the session properties, and the TLS, SSL and
 * auth flags are switched on only by the value "S". The To field is split on semicolons into
 * recipients, and the HTML body and each attachment that has data become parts of one multipart
 * message. It returns false without contacting the server when the host is empty or when no
 * recipient is left after parsing. Send failures surface as MessagingException after the transport
 * has been closed.
 */
package com.allerex.mail;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public final class MailSender
{
    /**
     * Synchronized, so concurrent callers on one instance send one message at a time.
     */
    public final synchronized boolean send( MailConfig config ) throws MessagingException
    {
        final String port = config.port;
        final String transportProtocol = config.transportProtocol;
        final String server= config.server;
        
        if( server.equals("") )
        {
            System.err.println( "No hay servidor: " + config.server );
            return false;
        }

        final Properties props = new Properties();

        props.setProperty( "mail.smtp.host",  server );
        props.setProperty( "mail.smtp.port", port );
        props.setProperty( "mail.transport.protocol",  transportProtocol );


        // The flags are compared case-sensitively with "S", so null, "s" or any other value leaves
        // the feature off.
        if( config.useTls != null  && config.useTls.equals("S") )
        {
            System.out.println("Habilitar TLS");
            props.setProperty( "mail.smtp.starttls.enable", "true" );
        }
        if( config.useSsl != null  &&  config.useSsl.equals("S")  )
        {
            System.out.println("Habilitando SSL");
            props.setProperty( "mail.smtp.ssl.enable", "true" );
        }

        props.setProperty( "mail.smtp.user", config.user );

        boolean auth = false;
        if( config.useAuth != null  &&  config.useAuth.equals("S") )
        {
            props.setProperty( "mail.smtp.auth", "true" );
            auth = true;
        }

        final String from = config.from;

        final Session session = Session.getInstance(props);
        final MimeMessage message = new MimeMessage(session);

        message.setFrom( new InternetAddress(from) );
        String to[] = config.to.split(";");
        for( int x = 0; x < to.length; x++ )
        {
            try
            {
                message.addRecipient( Message.RecipientType.TO, new InternetAddress(to[x],false) );
            }
            catch( final AddressException e )
            {
                System.out.println( e.getMessage() );
            }
        }

        message.setSubject( config.subject );
        final String body = config.body;
        final MimeMultipart multipart = new MimeMultipart();
        // A null or whitespace-only body adds no text part, so the message may carry attachments
        // only.
        if( body != null  &&  !body.trim().equals("") )
        {
            final MimeBodyPart text = new MimeBodyPart();

            text.setContent( body, "text/html; charset=UTF-8" );
            multipart.addBodyPart( text );
        }

        for( final MailAttachment att : config.attachments )
        {
            // Attachments without data are skipped silently, and each added part takes its MIME
            // type and file name from the attachment.
            if( att.data != null )
            {
                final BodyPart attachment = new MimeBodyPart();

                attachment.setDataHandler( new DataHandler( new ByteArrayDataSource(att.data, att.contentType)) );
                attachment.setFileName( att.nombre );

                multipart.addBodyPart( attachment );
            }
        }
        message.setContent( multipart );

        System.err.println( props );

        // When no address was added, getAllRecipients gives null and no connection is opened.
        if( message.getAllRecipients() != null  &&  message.getAllRecipients().length > 0 )
        {
            final Transport transport = session.getTransport(config.transportProtocol);

            System.out.println( "Conectando con el servidor: " + server + " usuario " + config.user );

            try
            {
                // With auth the port string is parsed here, so a non-numeric port throws
                // NumberFormatException; without auth, connect() takes the host and port from the
                // session properties.
                if( auth )
                {
                    transport.connect( server, Integer.parseInt(port), config.user, config.password );
                }
                else
                {
                    transport.connect();
                }

                System.out.println( "Enviando correo..." );
                transport.sendMessage( message, message.getAllRecipients() );
            }
            finally
            {
                System.out.println("Cerrar conexi\u00c3\u00b3n");
                transport.close();
            }
            return true;
        }
        return false;
    }
}
