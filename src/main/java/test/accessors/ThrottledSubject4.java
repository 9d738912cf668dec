/*
 * Tests asynchronous failures: onSource issues an async request for active:throttledSubject4b,
 * registers this endpoint as its listener, then throws, so its own request fails while the
 * sub-request may still be pending. The callbacks answer "4b" on success or return the exception
 * on failure.
 */
package test.accessors;

import org.netkernel.layer0.nkf.INKFAsyncRequestHandle;
import org.netkernel.layer0.nkf.INKFAsyncRequestListener;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponseReadOnly;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class ThrottledSubject4 extends StandardAccessorImpl implements INKFAsyncRequestListener
{
	public ThrottledSubject4()
	{
		declareThreadSafe();
	}

	@Override
	public void onSource(INKFRequestContext aContext) throws Exception
	{
		INKFRequest req = aContext.createRequest("active:throttledSubject4b");
		INKFAsyncRequestHandle handle = aContext.issueAsyncRequest(req);
		handle.setListener(this);
		
		// The throw comes after setListener, so a callback can still fire after onSource has
		// already failed.
		throw new Exception("deliberate4");
	}

	@Override
	public void receiveResponse(INKFResponseReadOnly aResponse, INKFRequestContext aContext) throws Exception
	{
		aContext.createResponseFrom("4b");
	}

	@Override
	public void receiveException(NKFException aException, INKFRequest aRequest, INKFRequestContext aContext)
			throws Exception
	{
		aContext.createResponseFrom(aException);
	}
}
