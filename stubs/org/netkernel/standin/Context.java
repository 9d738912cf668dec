package org.netkernel.standin;

import java.util.concurrent.Callable;

import org.netkernel.layer0.nkf.INKFAsyncRequestHandle;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.layer0.nkf.NKFException;

/**
 * Stand-in for NetKernel's request context: one call, of an endpoint or of a listener, on behalf of a request.
 * When the call returns it completes the request, unless the call said setNoResponse().
 */
public class Context implements INKFRequestContext
{
	private final Request mRequest;
	private Response mResponse;
	private boolean mNoResponse;

	Context(Request aRequest)
	{
		mRequest = aRequest;
	}

	@Override
	public INKFRequest getThisRequest()
	{
		return mRequest;
	}

	@Override
	public INKFRequest createRequest(String aIdentifier)
	{
		return new Request(mRequest.mKernel, "SOURCE", aIdentifier);
	}

	@Override
	public INKFResponse createResponseFrom(Object aRepresentation)
	{
		mResponse = new Response(aRepresentation);
		return mResponse;
	}

	@Override
	public Object source(String aIdentifier, Class<?> aRepresentationClass) throws NKFException, InterruptedException
	{
		Request request = new Request(mRequest.mKernel, "SOURCE", aIdentifier);
		request.setRepresentationClass(aRepresentationClass);
		mRequest.mKernel.serve(request);
		return request.join();
	}

	@Override
	public INKFAsyncRequestHandle issueAsyncRequest(INKFRequest aRequest)
	{
		Request request = (Request) aRequest;
		request.mIssuer = mRequest;
		mRequest.mKernel.mPool.execute(() -> mRequest.mKernel.serve(request));
		return request;
	}

	@Override
	public void setNoResponse()
	{
		mNoResponse = true;
	}

	void run(Callable<?> aCall)
	{
		try
		{
			aCall.call();
			if (!mNoResponse)
			{
				mRequest.complete(mResponse == null ? null : mResponse.mRepresentation, null);
			}
		}
		catch (Throwable t)
		{
			mRequest.complete(null, new NKFException(mRequest.mIdentifier, t));
		}
	}
}
