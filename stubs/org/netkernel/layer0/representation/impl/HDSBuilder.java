package org.netkernel.layer0.representation.impl;

import org.netkernel.layer0.representation.IHDSNode;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Stand-in for NetKernel's HDSBuilder: builds an HDSDocument node by node.
 */
public class HDSBuilder
{
	private final Document mDocument = HDSDocument.newDocument();
	private Node mCursor = mDocument;

	public void pushNode(String aName)
	{
		mCursor = HDSDocument.add(mCursor, aName, null);
	}

	public void addNode(String aName, Object aValue)
	{
		HDSDocument.add(mCursor, aName, aValue);
	}

	public void popNode()
	{
		mCursor = mCursor.getParentNode();
	}

	public IHDSNode getRoot()
	{
		return new HDSDocument(mDocument);
	}
}
