package org.netkernel.layer0.nkf;

/**
 * Stand-in for NetKernel's INKFAsyncRequestHandle: the handle of a request issued asynchronously.
 */
public interface INKFAsyncRequestHandle
{
	Object join() throws NKFException, InterruptedException;

	void setListener(INKFAsyncRequestListener aListener);
}
