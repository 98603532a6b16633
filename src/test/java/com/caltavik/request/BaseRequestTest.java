/*
 * Tests BaseRequest through LawyerDetailRequest against the test server. For id 1 the answer is
 * parsed into a LawyerDetail, and for id 404 the error listener gets an InterfaceError carrying
 * the server's message.
 */
package com.caltavik.request;

import static org.junit.Assert.assertEquals;

import com.android.volley.VolleyError;
import com.caltavik.ServerTestBase;
import com.caltavik.model.LawyerDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BaseRequestTest extends ServerTestBase {

	@Test
	public void getRequestSendsItsParamsAndParsesTheAnswer() {
		// A one-element array lets the callback lambda store the result, since the lambda may only
		// capture effectively final locals.
		final LawyerDetail[] answer = new LawyerDetail[1];
		new LawyerDetailRequest(RuntimeEnvironment.getApplication(), "1").start(r -> answer[0] = r, null);
		waitFor(() -> answer[0] != null);
		assertEquals("王明", answer[0].username);
		assertEquals("合同纠纷", answer[0].expertiseList.get(0).name);
	}

	@Test
	public void refusalReachesTheErrorListenerWithTheServersMessage() {
		final VolleyError[] error = new VolleyError[1];
		new LawyerDetailRequest(RuntimeEnvironment.getApplication(), "404").start(r -> {}, e -> error[0] = e);
		waitFor(() -> error[0] != null);
		assertEquals(BaseRequest.InterfaceError.class, error[0].getClass());
		assertEquals("律师不存在", error[0].getMessage());
	}
}
