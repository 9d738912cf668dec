package org.netkernel.layer0.nkf;

/**
 * Stand-in for NetKernel's INKFAsyncRequestListener: told when an asynchronous request completes or fails.
 */
public interface INKFAsyncRequestListener
{
	void receiveResponse(INKFResponseReadOnly aResponse, INKFRequestContext aContext) throws Exception;

	void receiveException(NKFException aException, INKFRequest aRequest, INKFRequestContext aContext) throws Exception;
}
