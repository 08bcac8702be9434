/*
 * Parses in the constructor, so malformed XML fails there with XmlException and getDocument just
 * returns the parsed result.
 */
package com.allerex.cfdi;

import mx.gob.sat.cfd.x3.ComprobanteDocument;

import org.apache.xmlbeans.XmlException;

/** XML de un CFDI leido como ComprobanteDocument. */
public final class CfdiSource
	{
	private final ComprobanteDocument	document;

	public CfdiSource(String xml) throws XmlException
		{
		document = ComprobanteDocument.Factory.parse(xml);
		}

	public final ComprobanteDocument getDocument()
		{
		return document;
		}
	}
