package com.allerex.cfdi;

/** Datos del TimbreFiscalDigital de un CFDI (CfdiHelper.getTimbre). */
public final class Timbre
	{
	/** Fecha de timbrado, con espacio en lugar de la 'T'. */
	public String	fechaTimbrado;

	/** Numero del certificado del SAT. */
	public String	noCertificadoSat;
	}
