/*
 * Supplies XML documents from text and holds the one XmlPullParserFactory that every
 * XmlDocumentReader creates its parser from.
 */
package com.zenrolio.foundation.android.xml;

import com.zenrolio.foundation.xml.XmlDocument;
import com.zenrolio.foundation.xml.XmlDocumentFactory;
import com.zenrolio.foundation.xml.XmlReaderException;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlReaderFactory implements XmlDocumentFactory
{

	private static final XmlReaderFactory INSTANCE = new XmlReaderFactory();
	private static XmlPullParserFactory factory;

	@Override
	public final XmlDocument parse(String text) throws XmlReaderException
	{
		return XmlDocumentReader.fromText(text);
	}

	public static XmlPullParserFactory getFactory() throws XmlReaderException
	{
		// Created on first use and kept; if creation throws, the field stays null and the next
		// call tries again.
		if (factory == null)
			try
			{
				factory = XmlPullParserFactory.newInstance();
			}
			catch (XmlPullParserException e)
			{
				throw new XmlReaderException("Failed to create XmlPullParserFactory.", e);
			}
		return factory;
	}

}
