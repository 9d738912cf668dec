package org.netkernel.layer0.nkf;

/**
 * Stand-in for NetKernel's INKFRequestContext: what an endpoint may do while it serves a request.
 */
public interface INKFRequestContext
{
	INKFRequest getThisRequest();

	INKFRequest createRequest(String aIdentifier);

	INKFResponse createResponseFrom(Object aRepresentation);

	Object source(String aIdentifier, Class<?> aRepresentationClass) throws NKFException, InterruptedException;

	INKFAsyncRequestHandle issueAsyncRequest(INKFRequest aRequest);

	void setNoResponse();
}
