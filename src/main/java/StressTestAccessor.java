/*
 * Stress-tests asynchronous requests: for test argument 1, onSource issues 1000 active:testPing
 * requests without waiting, joins every handle, then answers "hello" with expiry 0 so the result
 * is not served from cache.
 */
import java.util.ArrayList;
import java.util.Iterator;

import org.netkernel.layer0.nkf.INKFAsyncRequestHandle;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

public class StressTestAccessor extends StandardAccessorImpl
{
	@Override
	public void onSource(INKFRequestContext context) throws Exception
	{
		String test = context.getThisRequest().getArgumentValue("test");
		// A non-numeric test argument makes parseInt throw NumberFormatException; values other
		// than 1 match no case and create no response.
		int t = Integer.parseInt(test);
		INKFResponse resp = null;
		switch(t)
		{
			case 1:
				ArrayList<INKFAsyncRequestHandle> joins1 = new ArrayList<INKFAsyncRequestHandle>();
				for(int i=0;i<1000;i++)
				{
					INKFRequest req1 = context.createRequest("active:testPing");
					joins1.add(context.issueAsyncRequest(req1));
				}
				Iterator<INKFAsyncRequestHandle> i = joins1.iterator();
				while(i.hasNext())
				{
					i.next().join();
				}
				resp = context.createResponseFrom("hello");
				resp.setExpiry(0);
				break;
		}
		
	}
}
