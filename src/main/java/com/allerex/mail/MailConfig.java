package com.allerex.mail;

/**
 * Settings for MailSender. The flag fields enable their option only when they are exactly "S". to
 * may hold several addresses separated by ";". port must parse as an integer when authentication
 * is on.
 */
public final class MailConfig
{
    /**
     *  Puerto de conexión.
     */
    public String port;


    /**
     *  Protocolo de transporte.
     */
    public String transportProtocol;


    /**
     *  Servidor SMTP.
     */
    public String server;


    /**
     *  S=usa TLS
     */
    public String useTls;


    /**
     *  S= usar SSL
     */
    public String useSsl;


    /**
     *  Cuenta de usuario, si no requiere cuenta quedara en blanco.
     */
    public String user;


    /**
     *  S=usar autenticación
     */
    public String useAuth;


    /**
     *  FROM
     */
    public String from;


    /**
     *  TO
     */
    public String to;


    /**
     *  SUBJECT
     */
    public String subject;


    /**
     *  Cuerpo del correo en formato HTML
     */
    public String body;


    /**
     *  Contraseña de autenticación, si no requiere quedara en blanco.
     */
    public String password;


    /**
     *  Lista de archivos adjuntos.
     */
    public java.util.List<MailAttachment> attachments = new java.util.ArrayList<MailAttachment>();
}
