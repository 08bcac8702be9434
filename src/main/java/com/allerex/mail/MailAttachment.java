package com.allerex.mail;

/**
 * One attachment. MailSender leaves it out when data is null.
 */
public final class MailAttachment
{
    /**
     *  Nombre del archivo adjunto.
     */
    public String nombre;

    /**
     *  Tipo del archivo
     */
    public String contentType;

    /**
     *  Datos del archivo.
     */
    public byte[] data;
}
