package org.netkernel.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.netkernel.ext.system.representation.IRepDeployedModules;
import org.netkernel.ext.system.representation.impl.ProtoMap;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.NKFException;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the NetKernel kernel, not NetKernel itself: it deploys /module.xml from the class path and issues
 * requests to its endpoints. In place of NetKernel's system module it answers active:moduleList and
 * active:moduleListProtoMap, whose hashes here are readable names.
 */
public class Kernel implements IRepDeployedModules
{
	private static final List<String> VERBS = List.of("SOURCE", "SINK", "EXISTS", "DELETE", "NEW");
	private static final String THROTTLE = "layer1.Concurrency.Throttle";

	final ExecutorService mPool = Executors.newCachedThreadPool(aTask ->
	{
		Thread thread = new Thread(aTask);
		thread.setDaemon(true);
		return thread;
	});
	private final Map<String, StandardAccessorImpl> mEndpoints = new HashMap<String, StandardAccessorImpl>();
	private final Map<String, Object> mComponents = new LinkedHashMap<String, Object>();
	private final Map<String, List<String>> mPrototypes = new HashMap<String, List<String>>();

	public Kernel() throws Exception
	{
		Element module = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Kernel.class.getResourceAsStream("/module.xml")).getDocumentElement();
		deploy((Element) module.getElementsByTagName("rootspace").item(0), null);
		Space system = new Space(null);
		bind("active:moduleList", system, new StandardAccessorImpl()
		{
			@Override
			public void onSource(INKFRequestContext aContext)
			{
				aContext.createResponseFrom(Kernel.this);
			}
		});
		bind("active:moduleListProtoMap", system, new StandardAccessorImpl()
		{
			@Override
			public void onSource(INKFRequestContext aContext)
			{
				aContext.createResponseFrom(new ProtoMap(mPrototypes));
			}
		});
	}

	private void deploy(Element aSpace, Throttle aThrottle) throws Exception
	{
		Space space = new Space(aThrottle);
		String hash = "space" + mComponents.size() + "/";
		mComponents.put(hash, space);
		NodeList children = aSpace.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeName().equals("accessor"))
			{
				Object endpoint = Class.forName(text(child, "class")).getDeclaredConstructor().newInstance();
				// The trimmed text of the grammar element serves as a literal map key, unlike
				// NetKernel, which parses a grammar and matches identifiers against it.
				bind(text(child, "grammar"), space, (StandardAccessorImpl) endpoint);
			}
			else if (child.getNodeName().equals("overlay"))
			{
				// Only the Throttle prototype deploys in this stub, and any other overlay fails
				// the constructor, whereas NetKernel deploys other overlay prototypes too.
				if (!text(child, "prototype").equals("Throttle"))
				{
					throw new NKFException("unknown prototype " + text(child, "prototype"));
				}
				Throttle throttle = new Throttle(Integer.parseInt(text(child, "concurrency")), Integer.parseInt(text(child, "queue")));
				String throttleHash = hash + "Throttle" + mComponents.size();
				mComponents.put(throttleHash, throttle);
				mPrototypes.computeIfAbsent(THROTTLE, aKey -> new ArrayList<String>()).add(throttleHash);
				deploy((Element) ((Element) child).getElementsByTagName("space").item(0), throttle);
			}
		}
	}

	private static String text(Node aElement, String aName)
	{
		return ((Element) aElement).getElementsByTagName(aName).item(0).getTextContent().trim();
	}

	private void bind(String aIdentifier, Space aSpace, StandardAccessorImpl aEndpoint)
	{
		aEndpoint.setSpace(aSpace);
		mEndpoints.put(aIdentifier, aEndpoint);
	}

	void serve(Request aRequest)
	{
		StandardAccessorImpl endpoint = mEndpoints.get(aRequest.mResolvable);
		if (endpoint == null)
		{
			aRequest.complete(null, new NKFException("nothing resolves " + aRequest.mIdentifier));
			return;
		}
		Throttle throttle = endpoint.getSpace().mThrottle;
		Context context = new Context(aRequest);
		context.run(() ->
		{
			if (throttle != null)
			{
				throttle.admit();
				aRequest.mThrottle = throttle;
			}
			// an endpoint that is not thread safe is entered by one request at a time
			synchronized (endpoint.isThreadSafe() ? context : endpoint)
			{
				switch (aRequest.mVerb)
				{
					case "SINK":
						endpoint.onSink(context);
						break;
					case "EXISTS":
						endpoint.onExists(context);
						break;
					case "DELETE":
						endpoint.onDelete(context);
						break;
					case "NEW":
						endpoint.onNew(context);
						break;
					default:
						endpoint.onSource(context);
				}
			}
			return null;
		});
	}

	/**
	 * Issues a request and waits for it; gives the line that main prints for it.
	 */
	public String issue(String aVerb, String aIdentifier)
	{
		String line = aVerb + " " + aIdentifier + " -> ";
		Request request = new Request(this, aVerb, aIdentifier);
		serve(request);
		try
		{
			return line + request.join();
		}
		catch (Exception e)
		{
			StringBuilder failure = new StringBuilder(line).append("failed");
			for (Throwable t = e; t != null; t = t.getCause())
			{
				if (t.getMessage() != null)
				{
					failure.append(": ").append(t.getMessage());
				}
			}
			return failure.toString();
		}
	}

	@Override
	public String hashForSpaceElement(String aElementName)
	{
		return mPrototypes.containsKey(aElementName) ? aElementName : null;
	}

	@Override
	public String hashForComponent(Object aComponent)
	{
		for (Map.Entry<String, Object> entry : mComponents.entrySet())
		{
			if (entry.getValue() == aComponent)
			{
				return entry.getKey();
			}
		}
		return null;
	}

	@Override
	public Object componentForHash(String aHash)
	{
		return mComponents.get(aHash);
	}

	public static void main(String[] aArgs) throws Exception
	{
		Kernel kernel = new Kernel();
		String verb = "SOURCE";
		for (String argument : aArgs)
		{
			if (VERBS.contains(argument))
			{
				verb = argument;
			}
			else
			{
				System.out.println(kernel.issue(verb, argument));
			}
		}
	}
}
