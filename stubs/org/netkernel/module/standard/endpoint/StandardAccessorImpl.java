package org.netkernel.module.standard.endpoint;

import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.standin.Space;

/**
 * Stand-in for NetKernel's StandardAccessorImpl: the kernel calls the method of a request's verb,
 * and one that the accessor does not override fails.
 */
public class StandardAccessorImpl
{
	private boolean mThreadSafe;
	private Space mSpace;

	protected void declareThreadSafe()
	{
		mThreadSafe = true;
	}

	public boolean isThreadSafe()
	{
		return mThreadSafe;
	}

	public Space getSpace()
	{
		return mSpace;
	}

	public void setSpace(Space aSpace)
	{
		mSpace = aSpace;
	}

	public void onSource(INKFRequestContext aContext) throws Exception
	{
		throw new NKFException("verb not supported");
	}

	public void onSink(INKFRequestContext aContext) throws Exception
	{
		throw new NKFException("verb not supported");
	}

	public void onExists(INKFRequestContext aContext) throws Exception
	{
		throw new NKFException("verb not supported");
	}

	public void onDelete(INKFRequestContext aContext) throws Exception
	{
		throw new NKFException("verb not supported");
	}

	public void onNew(INKFRequestContext aContext) throws Exception
	{
		throw new NKFException("verb not supported");
	}
}
