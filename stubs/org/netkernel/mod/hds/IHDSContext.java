package org.netkernel.mod.hds;

import java.util.List;

import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.layer0.representation.IHDSNode;

/**
 * Stand-in for NetKernel's IHDSContext: a node of an HDS document, queried by XPath relative to it,
 * and a cursor, at first on that node, at which edits act.
 */
public interface IHDSContext extends IHDSReadOnlyContext
{
	Object getFirstValue(String aXPath) throws NKFException;

	Object getFirstValueOrNull(String aXPath) throws NKFException;

	List<Object> getValues(String aXPath) throws NKFException;

	IHDSContext getFirstNode(String aXPath) throws NKFException;

	IHDSContext getFirstNodeOrNull(String aXPath) throws NKFException;

	IHDSReadOnlyContext getFirstNodeReadOnly(String aXPath) throws NKFException;

	List<IHDSContext> getNodes(String aXPath) throws NKFException;

	String getRootXPath();

	String getCursorXPath();

	IHDSNode toHDS();

	void setCursor(String aXPath) throws NKFException;

	void resetCursor();

	IHDSContext pushNode(String aName);

	IHDSContext pushNode(String aName, Object aValue);

	IHDSContext addNode(String aName, Object aValue);

	void popNode();

	void append(IHDSReadOnlyContext aContext);

	void insertBefore(IHDSReadOnlyContext aContext);

	void insertAfter(IHDSReadOnlyContext aContext);

	void replace(IHDSReadOnlyContext aContext);

	void delete();

	void rename(String aName);

	void setValue(Object aValue);

	IHDSContext createIfNotExists(String aPath);
}
