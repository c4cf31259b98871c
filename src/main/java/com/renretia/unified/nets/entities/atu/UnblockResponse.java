/*
 * Reads the fields of an unblock response from XML. parseTag is called by AtuResponse.parseXml for
 * each child of the root; it first gives the base class a chance at auditNumber, txnTime and
 * txnDate, then handles responseCode, msgToCustomer, msgColorCode and cepas2, and returns false
 * for anything else so the caller skips it. The cepas2 element is read by the nested Cepas2 class,
 * which walks its own children the same way. Byte arrays in Cepas2 are copied by the setters and
 * cloned by the getters.
 */
package com.renretia.unified.nets.entities.atu;

import codec.ResultUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UnblockResponse extends AtuResponse
{
	private String responseCode;
	private String msgToCustomer;
	private int    msgColor;
	private String custId;
	private Cepas2 cepas2;
	
	public Cepas2 getCepas2()
	{
		return cepas2;
	}
	
	public String getCustId()
	{
		return custId;
	}
	
	public int getMsgColor()
	{
		return msgColor;
	}
	
	public String getMsgToCustomer()
	{
		return msgToCustomer;
	}
	
	public String getResponseCode()
	{
		return responseCode;
	}
	
	@Override
	public boolean parseTag(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		// Base tags are tried first; only names the base class does not claim reach the checks
		// below.
		if(super.parseTag(parser))
			return true;
		
		String tag = parser.getName();
		
		if("responseCode".equals(tag))
		{
			responseCode = readText(parser);
			parser.require(XmlPullParser.END_TAG, null, "responseCode");
			return true;
		}
		
		if("msgToCustomer".equals(tag))
		{
			msgToCustomer = readText(parser);
			parser.require(XmlPullParser.END_TAG, null, "msgToCustomer");
			return true;
		}
		
		if("msgColorCode".equals(tag))
		{
			String msgColorCode = readText(parser);
			try
			{
				// Skips the first character, reads the next six as hex and sets the top byte to
				// 0xFF, giving an opaque ARGB color int, so "#1A2B3C" becomes 0xFF1A2B3C. Text
				// shorter than seven characters or with non-hex digits leaves msgColor unchanged,
				// which is 0 if never set.
				msgColor = Integer.parseInt(msgColorCode.substring(1, 7), 16) | 0xff000000;
			}
			catch(Exception e)
			{
			}
			parser.require(XmlPullParser.END_TAG, null, "msgColorCode");
			return true;
		}
		
		if("cepas2".equals(tag))
		{
			if(cepas2 == null)
			{
				cepas2 = new Cepas2();
				// parseXml reads up to and including the cepas2 end tag, so the outer loop resumes
				// after this element.
				cepas2.parseXml(parser);
			}
			return true;
		}
		
		return false;
	}
	
	public void setCepas2(Cepas2 cepas2)
	{
		this.cepas2 = cepas2;
	}
	
	public void setCustId(String customUserId)
	{
		this.custId = customUserId;
	}
	
	public void setMsgColor(int messageColor)
	{
		this.msgColor = messageColor;
	}
	
	public void setMsgToCustomer(String messageCustomer)
	{
		this.msgToCustomer = messageCustomer;
	}
	
	public void setResponseCode(String responseCode)
	{
		this.responseCode = responseCode;
	}
	
	public static class Cepas2
	{
		private String can;
		private String csn;
		private int    atuAmount;
		private byte   debitOption;
		private byte[] cryptogram2;
		private byte[] txnHeader;
		private byte[] txnUserData;
		
		public int getAtuAmount()
		{
			return atuAmount;
		}
		
		public String getCan()
		{
			return can;
		}
		
		public byte[] getCryptogram2()
		{
			// Throws NullPointerException if cryptogram2 was never parsed or set; the same holds
			// for getTxnHeader and getTxnUserData.
			return this.cryptogram2.clone();
		}
		
		public String getCsn()
		{
			return csn;
		}
		
		public byte getDebitOption()
		{
			return this.debitOption;
		}
		
		public byte[] getTxnHeader()
		{
			return this.txnHeader.clone();
		}
		
		public byte[] getTxnUserData()
		{
			return this.txnUserData.clone();
		}
		
		public void parseXml(XmlPullParser parser) throws IOException, XmlPullParserException
		{
			// Starts on the cepas2 start tag; each branch leaves the parser on its child's end
			// tag, so the first END_TAG seen here is cepas2's own.
			while(parser.next() != XmlPullParser.END_TAG)
			{
				if(parser.getEventType() != XmlPullParser.START_TAG)
					continue;
				
				String tag = parser.getName();
				
				if("can".equals(tag))
				{
					this.can = readText(parser);
					parser.require(XmlPullParser.END_TAG, null, "can");
				}
				else if("csn".equals(tag))
				{
					this.csn = readText(parser);
					parser.require(XmlPullParser.END_TAG, null, "csn");
				}
				else if("atuAmount".equals(tag))
				{
					this.atuAmount = Integer.parseInt(readText(parser));
					parser.require(XmlPullParser.END_TAG, null, "atuAmount");
				}
				else if("debitOption".equals(tag))
				{
					// Parsed as a signed byte, so only hex from -80 to 7F fits; a value such as
					// "FF" throws NumberFormatException out of the whole parse.
					this.debitOption = Byte.parseByte(readText(parser), 16);
					parser.require(XmlPullParser.END_TAG, null, "debitOption");
				}
				else if("txnHeader".equals(tag))
				{
					this.txnHeader = ResultUtils.fromHex(readText(parser));
					parser.require(XmlPullParser.END_TAG, null, "txnHeader");
				}
				else if("txnUserData".equals(tag))
				{
					this.txnUserData = ResultUtils.fromHex(readText(parser));
					parser.require(XmlPullParser.END_TAG, null, "txnUserData");
				}
				else if("cryptogram2".equals(tag))
				{
					this.cryptogram2 = ResultUtils.fromHex(readText(parser));
					parser.require(XmlPullParser.END_TAG, null, "cryptogram2");
				}
				else
					skipTag(parser);
			}
		}
		
		public void setAtuAmount(int atuAmount)
		{
			this.atuAmount = atuAmount;
		}
		
		public void setCan(String can)
		{
			this.can = can;
		}
		
		public void setCryptogram2(byte[] cryptogram2)
		{
			// A null argument throws NullPointerException; storing a copy keeps later changes to
			// the caller's array out of this object.
			byte[] arrayOfByte = new byte[cryptogram2.length];
			System.arraycopy(cryptogram2, 0, arrayOfByte, 0, cryptogram2.length);
			this.cryptogram2 = arrayOfByte;
		}
		
		public void setCsn(String csn)
		{
			this.csn = csn;
		}
		
		public void setDebitOption(byte debitOption)
		{
			this.debitOption = debitOption;
		}
		
		public void setTxnHeader(byte[] txnHeader)
		{
			byte[] arrayOfByte = new byte[txnHeader.length];
			System.arraycopy(txnHeader, 0, arrayOfByte, 0, txnHeader.length);
			this.txnHeader = arrayOfByte;
		}
		
		public void setTxnUserData(byte[] txnUserData)
		{
			byte[] arrayOfByte = new byte[txnUserData.length];
			System.arraycopy(txnUserData, 0, arrayOfByte, 0, txnUserData.length);
			this.txnUserData = arrayOfByte;
		}
	}
}
