package org.netkernel.mod.hds;

import java.util.ArrayList;
import java.util.List;

import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.layer0.representation.IHDSNode;
import org.netkernel.layer0.representation.impl.HDSDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Stand-in for NetKernel's HDS, not NetKernel's own: it makes the contexts, and is the context itself,
 * a node of an HDSDocument's DOM and a cursor.
 */
public class HDS implements IHDSContext
{
	private final Node mRoot;
	private Node mCursor;

	private HDS(Node aRoot)
	{
		mRoot = aRoot;
		mCursor = aRoot;
	}

	/**
	 * A context on a copy of aNode's document.
	 */
	public static IHDSContext getContext(IHDSNode aNode)
	{
		return new HDS(((HDSDocument) aNode).mDocument.cloneNode(true));
	}

	public static IHDSContext newDocument()
	{
		return new HDS(HDSDocument.newDocument());
	}

	@Override
	public Object getFirstValue(String aXPath) throws NKFException
	{
		return HDSDocument.firstValue(mRoot, aXPath, true);
	}

	@Override
	public Object getFirstValueOrNull(String aXPath) throws NKFException
	{
		return HDSDocument.firstValue(mRoot, aXPath, false);
	}

	@Override
	public List<Object> getValues(String aXPath) throws NKFException
	{
		List<Object> values = new ArrayList<Object>();
		for (Node node : nodes(aXPath))
		{
			values.add(HDSDocument.valueOf(node));
		}
		return values;
	}

	@Override
	public IHDSContext getFirstNode(String aXPath) throws NKFException
	{
		return new HDS(HDSDocument.first(nodes(aXPath), aXPath, true));
	}

	@Override
	public IHDSContext getFirstNodeOrNull(String aXPath) throws NKFException
	{
		Node node = HDSDocument.first(nodes(aXPath), aXPath, false);
		return node == null ? null : new HDS(node);
	}

	@Override
	public IHDSReadOnlyContext getFirstNodeReadOnly(String aXPath) throws NKFException
	{
		return getFirstNode(aXPath);
	}

	@Override
	public List<IHDSContext> getNodes(String aXPath) throws NKFException
	{
		List<IHDSContext> contexts = new ArrayList<IHDSContext>();
		for (Node node : nodes(aXPath))
		{
			contexts.add(new HDS(node));
		}
		return contexts;
	}

	@SuppressWarnings("unchecked")
	private List<Node> nodes(String aXPath) throws NKFException
	{
		Object result = HDSDocument.evaluate(mRoot, aXPath);
		if (!(result instanceof List))
		{
			throw new NKFException(aXPath + " selects no nodes");
		}
		return (List<Node>) result;
	}

	@Override
	public String getRootXPath()
	{
		return xpath(mRoot);
	}

	@Override
	public String getCursorXPath()
	{
		return xpath(mCursor);
	}

	private static String xpath(Node aNode)
	{
		Node parent = aNode.getParentNode();
		if (parent == null)
		{
			return "/";
		}
		int index = 0;
		int count = 0;
		for (Node sibling = parent.getFirstChild(); sibling != null; sibling = sibling.getNextSibling())
		{
			if (sibling.getNodeName().equals(aNode.getNodeName()))
			{
				count++;
				index = sibling == aNode ? count : index;
			}
		}
		String path = parent.getParentNode() == null ? "/" : xpath(parent) + "/";
		return path + aNode.getNodeName() + (count > 1 ? "[" + index + "]" : "");
	}

	@Override
	public IHDSNode toHDS()
	{
		return new HDSDocument((Document) HDSDocument.document(mRoot).cloneNode(true));
	}

	@Override
	public void setCursor(String aXPath) throws NKFException
	{
		mCursor = HDSDocument.first(nodes(aXPath), aXPath, true);
	}

	@Override
	public void resetCursor()
	{
		mCursor = mRoot;
	}

	@Override
	public IHDSContext pushNode(String aName)
	{
		return pushNode(aName, null);
	}

	@Override
	public IHDSContext pushNode(String aName, Object aValue)
	{
		mCursor = HDSDocument.add(mCursor, aName, aValue);
		return this;
	}

	@Override
	public IHDSContext addNode(String aName, Object aValue)
	{
		HDSDocument.add(mCursor, aName, aValue);
		return this;
	}

	@Override
	public void popNode()
	{
		mCursor = mCursor.getParentNode();
	}

	private Node copy(IHDSReadOnlyContext aContext)
	{
		return HDSDocument.document(mCursor).importNode(((HDS) aContext).mRoot, true);
	}

	@Override
	public void append(IHDSReadOnlyContext aContext)
	{
		mCursor.appendChild(copy(aContext));
	}

	@Override
	public void insertBefore(IHDSReadOnlyContext aContext)
	{
		mCursor.getParentNode().insertBefore(copy(aContext), mCursor);
	}

	@Override
	public void insertAfter(IHDSReadOnlyContext aContext)
	{
		mCursor.getParentNode().insertBefore(copy(aContext), mCursor.getNextSibling());
	}

	@Override
	public void replace(IHDSReadOnlyContext aContext)
	{
		Node node = copy(aContext);
		mCursor.getParentNode().replaceChild(node, mCursor);
		mCursor = node;
	}

	@Override
	public void delete()
	{
		Node parent = mCursor.getParentNode();
		parent.removeChild(mCursor);
		mCursor = parent;
	}

	@Override
	public void rename(String aName)
	{
		// the JDK's DOM renames an element without a namespace in place
		HDSDocument.document(mCursor).renameNode(mCursor, null, aName);
	}

	@Override
	public void setValue(Object aValue)
	{
		HDSDocument.setValue(mCursor, aValue);
	}

	@Override
	public IHDSContext createIfNotExists(String aPath)
	{
		for (String name : aPath.split("/"))
		{
			Node child = mCursor.getFirstChild();
			while (child != null && !child.getNodeName().equals(name))
			{
				child = child.getNextSibling();
			}
			mCursor = child != null ? child : HDSDocument.add(mCursor, name, null);
		}
		return this;
	}
}
