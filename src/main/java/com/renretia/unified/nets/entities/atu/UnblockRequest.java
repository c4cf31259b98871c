/*
 * Builds the XML text of an unblock request. toXml opens an unblockRequest root, lets the
 * AtuRequest base class write its own elements into the same serializer, then appends
 * custCountryCode and a cepas2 element whose children the nested Cepas2 writes in a fixed order.
 * Cepas2 copies every byte array on the way in and out, so a caller's later changes to its arrays
 * do not reach the request.
 */
package com.renretia.unified.nets.entities.atu;

import codec.ResultUtils;

import android.util.Xml;

import com.renretia.unified.nets.utils.DiagnosticsLogger;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class UnblockRequest extends AtuRequest
{
	private static final String TAG = "UnblockRequest";
	
	public static final int CUSTOMER_TYPE_OTHERS = 0;
	public static final int CUSTOMER_TYPE_NRIC   = 1;
	public static final int CUSTOMER_TYPE_FIN    = 2;
	
	private Cepas2 cepas2;
	/**
	 * Sent as is when setCustCountryCode is never called.
	 */
	private String custCountryCode = "SGP";
	
	public Cepas2 getCepas2()
	{
		return cepas2;
	}
	
	public String getCustCountryCode()
	{
		return custCountryCode;
	}
	
	public void setCepas2(Cepas2 cepas2)
	{
		this.cepas2 = cepas2;
	}
	
	public void setCustCountryCode(String customerCountryCode)
	{
		this.custCountryCode = customerCountryCode;
	}
	
	/**
	 * Returns the whole document as a string with a UTF-8, standalone declaration, or null if any
	 * step throws, for instance when cepas2 was never set.
	 */
	@Override
	public String toXml()
	{
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		
		try
		{
			xmlSerializer.setOutput(writer);
			
			xmlSerializer.startDocument("UTF-8",true);
			xmlSerializer.startTag(null, "unblockRequest");
			
			// Base elements come right after the root start tag and before this class's own
			// elements.
			super.toXml(xmlSerializer);
			
			xmlSerializer.startTag(null, "custCountryCode");
			xmlSerializer.text(custCountryCode);
			xmlSerializer.endTag(null, "custCountryCode");
			
			xmlSerializer.startTag(null, "cepas2");
			cepas2.toXml(xmlSerializer);
			xmlSerializer.endTag(null, "cepas2");
			
			xmlSerializer.endTag(null, "unblockRequest");
			
			xmlSerializer.endDocument();
			
			return writer.toString();
		}
		catch(Exception e)
		{
			Boolean debug = DiagnosticsLogger.DEBUG;
		}
		
		return null;
	}
	
	public static class Cepas2
	{
		private int    atuAmount;
		private byte[] purseRecord;
		private byte[] trn;
		private byte[] crn;
		private byte[] trp;
		private byte[] logRecord;
		
		public int getAtuAmount()
		{
			return atuAmount;
		}
		
		public byte[] getCrn()
		{
			// Throws NullPointerException if the array was never set; the same holds for the other
			// array getters.
			return this.crn.clone();
		}
		
		public byte[] getLogRecord()
		{
			return this.logRecord.clone();
		}
		
		public byte[] getPurseRecord()
		{
			return this.purseRecord.clone();
		}
		
		public byte[] getTrn()
		{
			return this.trn.clone();
		}
		
		public byte[] getTrp()
		{
			return this.trp.clone();
		}
		
		public void setAtuAmount(int atuAmount)
		{
			this.atuAmount = atuAmount;
		}
		
		public void setCrn(byte[] crn)
		{
			// Throws NullPointerException for a null argument; storing a copy keeps the caller's
			// array separate from this object.
			byte[] arrayOfByte = new byte[crn.length];
			System.arraycopy(crn, 0, arrayOfByte, 0, crn.length);
			this.crn = arrayOfByte;
		}
		
		public void setLogRecord(byte[] logRecord)
		{
			byte[] arrayOfByte = new byte[logRecord.length];
			System.arraycopy(logRecord, 0, arrayOfByte, 0, logRecord.length);
			this.logRecord = arrayOfByte;
		}
		
		public void setPurseRecord(byte[] purseRecord)
		{
			byte[] arrayOfByte = new byte[purseRecord.length];
			System.arraycopy(purseRecord, 0, arrayOfByte, 0, purseRecord.length);
			this.purseRecord = arrayOfByte;
		}
		
		public void setTrn(byte[] trn)
		{
			byte[] arrayOfByte = new byte[trn.length];
			System.arraycopy(trn, 0, arrayOfByte, 0, trn.length);
			this.trn = arrayOfByte;
		}
		
		public void setTrp(byte[] trp)
		{
			byte[] arrayOfByte = new byte[trp.length];
			System.arraycopy(trp, 0, arrayOfByte, 0, trp.length);
			this.trp = arrayOfByte;
		}
		
		/**
		 * Writes six sibling elements inside the already open cepas2 element, atuAmount in decimal
		 * and each byte array through ResultUtils.toHex, in this fixed order.
		 */
		public void toXml(XmlSerializer xmlSerializer) throws IOException
		{
			xmlSerializer.startTag(null, "atuAmount");
			xmlSerializer.text(Integer.toString(atuAmount));
			xmlSerializer.endTag(null, "atuAmount");
			
			xmlSerializer.startTag(null, "purseRecord");
			xmlSerializer.text(ResultUtils.toHex(purseRecord));
			xmlSerializer.endTag(null, "purseRecord");
			
			xmlSerializer.startTag(null, "trn");
			xmlSerializer.text(ResultUtils.toHex(trn));
			xmlSerializer.endTag(null, "trn");
			
			xmlSerializer.startTag(null, "crn");
			xmlSerializer.text(ResultUtils.toHex(crn));
			xmlSerializer.endTag(null, "crn");
			
			xmlSerializer.startTag(null, "trp");
			xmlSerializer.text(ResultUtils.toHex(trp));
			xmlSerializer.endTag(null, "trp");
			
			xmlSerializer.startTag(null, "logRecord");
			xmlSerializer.text(ResultUtils.toHex(logRecord));
			xmlSerializer.endTag(null, "logRecord");
		}
	}
}
