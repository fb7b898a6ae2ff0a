/*
 * Reads an XML string through one XmlPullParser and exposes it as a document and element tree.
 * fromText feeds the text, open moves to the root element, and currentNode hands out a node for
 * the parser's depth; each node's hasNextSibling advances the same shared parser to its next
 * direct child. All nodes share that single cursor, so a node is only meaningful while the parser
 * is inside its element, and reading must go forward in document order.
 */
package com.zenrolio.foundation.android.xml;

import com.zenrolio.foundation.xml.XmlDocument;
import com.zenrolio.foundation.xml.XmlDocumentBase;
import com.zenrolio.foundation.xml.XmlElement;
import com.zenrolio.foundation.xml.XmlElementBase;
import com.zenrolio.foundation.xml.XmlReaderException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlDocumentReader extends XmlDocumentBase implements XmlDocument
{

	private XmlNode[] nodeCache;
	final XmlPullParser parser;

	public XmlDocumentReader() throws XmlReaderException
	{
		XmlPullParserFactory factory = XmlReaderFactory.getFactory();
		try
		{
			parser = factory.newPullParser();
		}
		catch (XmlPullParserException e)
		{
			throw new XmlReaderException("Failed to create XmlPullParser.", e);
		}
		// One reusable node per parser depth, indexed by getDepth() in currentNode, which grows the
		// cache past depth 9.
		nodeCache = new XmlNode[10];
	}

	public static XmlDocument fromText(String text) throws XmlReaderException
	{
		XmlDocumentReader reader = new XmlDocumentReader();
		try
		{
			reader.parser.setInput(new StringReader(text));
		}
		catch (XmlPullParserException e)
		{
			throw new XmlReaderException("Failded to init with text.", e);
		}
		return reader;
	}

	@Override
	public final XmlElement open() throws XmlReaderException
	{
		// Needs a fresh parser. It moves to the root element and requires it to be a start tag.
		expectEventType(XmlPullParser.START_DOCUMENT);
		advanceTag();
		expectEventType(XmlPullParser.START_TAG);
		return this;
	}

	@Override
	public final String getAttribute(String name)
	{
		// Linear scan by attribute name; the first match wins and a missing attribute gives null.
		for (int i = 0; i < parser.getAttributeCount(); i++)
		{
			if (!parser.getAttributeName(i).equals(name))
				continue;
			return parser.getAttributeValue(i);
		}

		return null;
	}

	@Override
	public final XmlElement advanceToChild(String name) throws XmlReaderException
	{
		expectEventType(XmlPullParser.START_TAG);
		// The parser is not moved: a name mismatch returns the EMPTY node and leaves the cursor on
		// the same start tag.
		if (!elementName().equals(name))
			return XmlNode.EMPTY;
		else
			return currentNode();
	}

	@Override
	public final XmlElement currentNode()
	{
		int depth = parser.getDepth();
		if (depth >= nodeCache.length)
			nodeCache = Arrays.copyOf(nodeCache, depth + 1);
		XmlNode node = nodeCache[depth];
		if (node == null)
		{
			node = new XmlNode(depth);
			nodeCache[depth] = node;
		}
		// Because the node is reused, an earlier reference at this depth now reports the new
		// element's name; callers must not keep nodes after the parser moves on.
		node.name = elementName();
		return node;
	}

	@Override
	public final String elementName()
	{
		return parser.getName();
	}

	private boolean advanceTag() throws XmlReaderException
	{
		try
		{
			// nextTag skips whitespace and comments and throws on other text, so mixed content
			// surfaces as XmlReaderException.
			return parser.nextTag() == XmlPullParser.START_TAG;
		}
		catch (XmlPullParserException e)
		{
			throw new XmlReaderException("Failed to move to next tag.", e);
		}
		catch (IOException e)
		{
			throw new XmlReaderException("Failed to move to next tag.", e);
		}
	}

	@Override
	public final boolean hasNextSibling()
	{
		// At document level there is never a sibling; child iteration goes through the nodes
		// returned by currentNode.
		return false;
	}

	private int eventType() throws XmlReaderException
	{
		try
		{
			return parser.getEventType();
		}
		catch (XmlPullParserException e)
		{
			throw new XmlReaderException("Error getting current parser event type.", e);
		}
	}

	private void expectEventType(int expectedEvent) throws XmlReaderException
	{
		int actualEvent = eventType();
		if (actualEvent != expectedEvent)
			throw new XmlReaderException("Parser was not in required state '" + expectedEvent + "' (was '"
					+ actualEvent + "')");
	}

	@Override
	protected final int getColumnNumber()
	{
		return parser.getColumnNumber();
	}

	@Override
	protected final int getLineNumber()
	{
		return parser.getLineNumber();
	}

	@Override
	protected final int getDepth()
	{
		return parser.getDepth();
	}

	private final class XmlNode extends XmlElementBase
	{

		// Advances until a direct child starts (true) or this element closes (false)
		@Override
		public final boolean hasNextSibling() throws XmlReaderException
		{
			boolean result = false;
			int depth = this.depth;
			try
			{
				// No scan when already at this element's end tag, or on an empty tag such as <a/> at
				// this depth, since those have no children.
				if (parser.getDepth() != depth || parser.getEventType() != XmlPullParser.END_TAG && (parser
						.getEventType() != XmlPullParser.START_TAG || !parser.isEmptyElementTag()))
				{
					// Reaching END_DOCUMENT ends the scan with false.
					for (int nextTag = parser.nextTag(); nextTag != XmlPullParser.END_DOCUMENT; nextTag = parser.nextTag())
					{
						switch (nextTag)
						{
						case XmlPullParser.START_TAG:
							// Depth + 1 picks direct children only and deeper tags are passed
							// over; for element a at depth 2 with children b and c, the first call
							// stops at b at depth 3, the next skips the end of b and stops at c,
							// and the third reaches the end of a at depth 2 and returns false.
							if (parser.getDepth() == depth + 1)
								return true;
							break;
						case XmlPullParser.END_TAG:
							if (parser.getDepth() == depth)
								return result;
							break;
						default:
							break;
						}
					}
				}
				return result;
			}
			catch (XmlPullParserException e)
			{
				throw new XmlReaderException("Failed to get next sibling at depth " + depth + ".", e);
			}
			catch (IOException e)
			{
				throw new XmlReaderException("Failed to get next sibling at depth " + depth + ".", e);
			}
		}

		@Override
		protected final int getColumnNumber()
		{
			return parser.getColumnNumber();
		}

		@Override
		protected final int getLineNumber()
		{
			return parser.getLineNumber();
		}

		public XmlNode(int depth)
		{
			super(XmlDocumentReader.this, depth);
		}
	}
}
