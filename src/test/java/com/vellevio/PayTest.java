/*
 * Tests payment through both facades against the test server. The init callback reports the order
 * made, and the finish callback reports paid or unpaid from the server's answer. An unknown token
 * fails at init and no finish call follows.
 */
package com.vellevio;

import static org.junit.Assert.assertEquals;

import com.vellevio.facade.SdkFacade;
import com.vellevio.facade.SecondSdkFacade;
import com.vellevio.util.AppConfig;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class PayTest extends SdkTestCase {
	private HashMap<String, Object> order(String id) {
		HashMap<String, Object> order = new HashMap<>();
		order.put("order_id", id);
		order.put("product", "钻石x60");
		order.put("amount", 600);
		return order;
	}

	@Test
	public void payReportsOrderMadeAndUnpaid() {
		logIn("payer");
		new SdkFacade().pay(order("A1001"), activity, game);
		await(() -> calls.size() == 2);
		String answer = "{\"order_id\":\"A1001\",\"paid\":false}";
		// Both callbacks carry the same answer JSON; finish is false because nothing paid this
		// order.
		assertEquals(List.of("onPayInitCallback true " + answer, "onPayFinishCallback false " + answer), calls);
	}

	@Test
	public void orderPaidByBillingIsReportedPaidAndUnknownTokenFails() {
		logIn("payer");
		// Marking the order paid first makes the finish answer report paid true.
		server.markPaid("B2002");
		new SecondSdkFacade().pay(order("B2002"), activity, game);
		await(() -> calls.size() == 2);
		assertEquals("onPayFinishCallback true {\"order_id\":\"B2002\",\"paid\":true}", calls.get(1));

		calls.clear();
		AppConfig.token = "unknown";
		new SdkFacade().pay(order("C3003"), activity, game);
		await(() -> calls.size() == 1);
		assertEquals(List.of("onPayInitCallback false TOKEN_ERROR"), calls);
	}
}
