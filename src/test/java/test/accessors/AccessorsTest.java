/*
 * Builds a Kernel from the class path's module.xml and checks the line that Kernel.issue returns
 * for each request: the verb, the identifier, an arrow, and then the answer or the failure. The
 * requests cover a ping, two stress test cases, one endpoint asked with each of the five verbs,
 * and an identifier that nothing resolves.
 */
package test.accessors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.netkernel.standin.Kernel;

public class AccessorsTest
{
	private final Kernel mKernel;

	/**
	 * JUnit Jupiter makes a new instance for each test method by default, so each test gets its
	 * own Kernel and its own deployed endpoints.
	 */
	public AccessorsTest() throws Exception
	{
		mKernel = new Kernel();
	}

	@Test
	public void pingAnswersHello()
	{
		assertEquals("SOURCE active:testPing -> hello", mKernel.issue("SOURCE", "active:testPing"));
	}

	@Test
	public void stressTestJoinsAThousandPings()
	{
		// The same endpoint answers hello for test@1 and null for test@2; issue joins the result
		// by string concatenation, so a null answer reads as null.
		assertEquals("SOURCE active:stressTest+test@1 -> hello", mKernel.issue("SOURCE", "active:stressTest+test@1"));
		assertEquals("SOURCE active:stressTest+test@2 -> null", mKernel.issue("SOURCE", "active:stressTest+test@2"));
	}

	@Test
	public void wormholeAnswersEachVerb()
	{
		assertEquals("SOURCE res:/wormhole/inside -> from the other side", mKernel.issue("SOURCE", "res:/wormhole/inside"));
		assertEquals("EXISTS res:/wormhole/inside -> true", mKernel.issue("EXISTS", "res:/wormhole/inside"));
		assertEquals("DELETE res:/wormhole/inside -> true", mKernel.issue("DELETE", "res:/wormhole/inside"));
		assertEquals("NEW res:/wormhole/inside -> res:/wormhole/new", mKernel.issue("NEW", "res:/wormhole/inside"));
		assertEquals("SINK res:/wormhole/inside -> null", mKernel.issue("SINK", "res:/wormhole/inside"));
	}

	@Test
	public void unresolvedIdentifierFails()
	{
		// The expected line holds a single message, the one serve gives when no endpoint is bound
		// to the identifier.
		assertEquals("SOURCE active:noSuchThing -> failed: nothing resolves active:noSuchThing", mKernel.issue("SOURCE", "active:noSuchThing"));
	}
}
