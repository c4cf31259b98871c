/*
 * Parses an XML response document into an object: parseXml picks a concrete subclass from the root
 * element's name and hands each child element to that object's parseTag, skipping any element the
 * object does not claim. Subclasses override parseTag and call this version first. readText,
 * skipTag and parseTag each start on an element's start tag and leave the parser on that element's
 * end tag, which lets the loop in parseXml advance with a single next().
 */
package com.renretia.unified.nets.entities.atu;

import android.util.Xml;

import com.renretia.unified.nets.utils.DiagnosticsLogger;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AtuResponse
{
	private int      auditNumber;
	private Date     txnDateTime;
	
	/**
	 * Returns null for an unknown root name; exceptions thrown inside parseTag, such as
	 * NumberFormatException from an empty or non-numeric auditNumber, reach the caller.
	 */
	public static AtuResponse parseXml(InputStream inputStream) throws IOException, XmlPullParserException
	{
		AtuResponse response = null;
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(inputStream, null);
		parser.nextTag();
		
		String tag = parser.getName();
		
		if("atuActivationResponse".equals(tag))
			response = new AtuActivationResponse();
		else if("atuActivationReversalResponse".equals(tag))
			response = new AtuActivationReversalResponse();
		else if("unblockResponse".equals(tag))
			response = new UnblockResponse();
		else
			return null;
		
		// Each child stops on its own end tag, so the next END_TAG seen here is the root's and
		// ends the loop.
		while(parser.next() != XmlPullParser.END_TAG)
		{
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;
			if(!response.parseTag(parser))
				skipTag(parser);
		}
		
		return response;
	}
	
	/**
	 * Returns "" for an empty element, where the parser already stands on the end tag, so callers
	 * can require END_TAG either way.
	 */
	public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		if(parser.next() == XmlPullParser.TEXT)
		{
			String result = parser.getText();
			parser.nextTag();
			return result;
		}
		
		return "";
	}
	
	/**
	 * Tracks nesting depth until the matching END_TAG; for <x><y/></x> the count goes 1, 2, 1, 0.
	 */
	public static void skipTag(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		if(parser.getEventType() != XmlPullParser.START_TAG)
			throw new IllegalStateException();
		
		int count = 1;
		while(count != 0)
		{
			switch(parser.next())
			{
				case XmlPullParser.END_TAG:
					count--;
					break;
				
				case XmlPullParser.START_TAG:
					count++;
					break;
			}
		}
	}
	
	public int getAuditNumber()
	{
		return auditNumber;
	}
	
	/**
	 * Needs txnDateTime set first, by a parsed txnDate or txnTime or by setTxnDateTime.
	 */
	public String getTxnDate()
	{
		return new SimpleDateFormat("MMdd", Locale.US).format(txnDateTime);
	}
	
	public Date getTxnDateTime()
	{
		return txnDateTime;
	}
	
	public String getTxnTime()
	{
		return new SimpleDateFormat("HHmmss", Locale.US).format(txnDateTime);
	}
	
	public boolean parseTag(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String tag = parser.getName();
		
		if("auditNumber".equals(tag))
		{
			auditNumber = Integer.parseInt(readText(parser));
			parser.require(XmlPullParser.END_TAG, null, "auditNumber");
			return true;
		}
		
		if("txnTime".equals(tag))
		{
			String txnTime = readText(parser);
			
			// Other lengths leave the field unchanged, but the element is still consumed and
			// claimed.
			if(txnTime.length() == 6)
			{
				String txnDateTimeStr;
				if(txnDateTime == null)
					txnDateTime = new Date();
				SimpleDateFormat txnDateTimeFormat =
						new SimpleDateFormat("ddMMyyHHmmss", Locale.US);
				// Keeps the ddMMyy part and replaces the time, so "150324093000" with "174512"
				// gives "150324174512"; starting from the current date when the field is unset
				// lets txnDate and txnTime arrive in either order.
				txnDateTimeStr = txnDateTimeFormat.format(txnDateTime).substring(0, 6) + txnTime;
				try
				{
					// On a ParseException the previous value is kept.
					txnDateTime = txnDateTimeFormat.parse(txnDateTimeStr);
				} catch(ParseException e)
				{
					e.toString();
					Boolean debug = DiagnosticsLogger.DEBUG;
				}
			}
			
			parser.require(XmlPullParser.END_TAG, null, "txnTime");
			return true;
		}
		
		if("txnDate".equals(tag))
		{
			String txnDate = readText(parser);
			
			if(txnDate.length() == 4)
			{
				if(txnDateTime == null)
					txnDateTime = new Date();
				SimpleDateFormat txnDateTimeFormat =
						new SimpleDateFormat("ddMMyyHHmmss", Locale.US);
				String txnDateTimeStr = txnDateTimeFormat.format(txnDateTime);
				// The four MMdd characters take the MM and dd positions, and the year and time are
				// kept. For example, "150324093000" with "0201" gives "010224093000", which is 1
				// Feb 2024 09:30:00.
				txnDateTimeStr = new StringBuilder().append(txnDate.substring(2, 4))
						.append(txnDate.substring(0, 2))
						.append(txnDateTimeStr.substring(4, 12))
						.toString();
				try
				{
					txnDateTime = txnDateTimeFormat.parse(txnDateTimeStr);
				} catch(ParseException e)
				{
					e.toString();
					Boolean debug = DiagnosticsLogger.DEBUG;
				}
			}
			
			parser.require(XmlPullParser.END_TAG, null, "txnDate");
			return true;
		}
		
		return false;
	}
	
	public void setAuditNumber(int auditNumber)
	{
		this.auditNumber = auditNumber;
	}
	
	public void setTxnDateTime(Date txnDateTime)
	{
		this.txnDateTime = txnDateTime;
	}
}
