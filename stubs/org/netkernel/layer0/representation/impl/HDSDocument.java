package org.netkernel.layer0.representation.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathEvaluationResult;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathNodes;

import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.layer0.representation.IHDSNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.UserDataHandler;

/**
 * Stand-in for NetKernel's HDS documents, not NetKernel's own: an IHDSNode over a DOM document, in which a node keeps
 * its value object as user data and shows it to XPath as its text. XPath is handed on to the JDK's javax.xml.xpath.
 */
public class HDSDocument implements IHDSNode
{
	private static final String VALUE = "value";
	private static final UserDataHandler COPY = (aOperation, aKey, aData, aSource, aCopy) ->
	{
		if (aCopy != null)
		{
			aCopy.setUserData(aKey, aData, HDSDocument.COPY);
		}
	};
	private static final DocumentBuilderFactory FACTORY = DocumentBuilderFactory.newInstance();
	private static final ThreadLocal<XPath> XPATH = ThreadLocal.withInitial(() -> XPathFactory.newInstance().newXPath());

	public final Document mDocument;

	public HDSDocument(Document aDocument)
	{
		mDocument = aDocument;
	}

	@Override
	public Object getFirstValue(String aXPath) throws NKFException
	{
		return firstValue(mDocument, aXPath, false);
	}

	@Override
	public IHDSNode getRoot()
	{
		return this;
	}

	public static Document newDocument()
	{
		try
		{
			return FACTORY.newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static Document document(Node aNode)
	{
		return aNode instanceof Document ? (Document) aNode : aNode.getOwnerDocument();
	}

	public static Element add(Node aParent, String aName, Object aValue)
	{
		Element node = document(aParent).createElement(aName);
		setValue(node, aValue);
		aParent.appendChild(node);
		return node;
	}

	public static void setValue(Node aNode, Object aValue)
	{
		if (aNode.getFirstChild() instanceof Text)
		{
			aNode.removeChild(aNode.getFirstChild());
		}
		aNode.setUserData(VALUE, aValue, COPY);
		if (aValue != null)
		{
			aNode.insertBefore(document(aNode).createTextNode(String.valueOf(aValue)), aNode.getFirstChild());
		}
	}

	public static Object valueOf(Node aNode)
	{
		return aNode.getUserData(VALUE);
	}

	/**
	 * Gives the nodes that aXPath selects at aNode as a List, else the number, string or boolean that it yields.
	 */
	public static Object evaluate(Node aNode, String aXPath) throws NKFException
	{
		XPathEvaluationResult<?> result;
		try
		{
			result = XPATH.get().evaluateExpression(aXPath, aNode);
		}
		catch (XPathExpressionException e)
		{
			throw new NKFException("bad XPath " + aXPath, e);
		}
		if (result.type() != XPathEvaluationResult.XPathResultType.NODESET)
		{
			return result.value();
		}
		List<Node> nodes = new ArrayList<Node>();
		((XPathNodes) result.value()).forEach(nodes::add);
		return nodes;
	}

	public static Node first(List<Node> aNodes, String aXPath, boolean aRequired) throws NKFException
	{
		if (aNodes.isEmpty() && aRequired)
		{
			throw new NKFException("no node at " + aXPath);
		}
		return aNodes.isEmpty() ? null : aNodes.get(0);
	}

	@SuppressWarnings("unchecked")
	public static Object firstValue(Node aNode, String aXPath, boolean aRequired) throws NKFException
	{
		Object result = evaluate(aNode, aXPath);
		if (!(result instanceof List))
		{
			return result;
		}
		Node first = first((List<Node>) result, aXPath, aRequired);
		return first == null ? null : valueOf(first);
	}
}
