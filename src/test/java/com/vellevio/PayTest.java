package com.vellevio;

import static org.junit.Assert.assertEquals;

import com.vellevio.facade.SdkFacade;
import com.vellevio.facade.SecondSdkFacade;
import com.vellevio.floatingView.GiftClickListener;
import com.vellevio.login.LoginApi;
import com.vellevio.sdk.callback.SdkCallback;
import com.vellevio.util.AppConfig;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class PayTest extends SdkTestCase {
	static SdkCallback recorder(List<String> calls) {
		return (SdkCallback) Proxy.newProxyInstance(SdkCallback.class.getClassLoader(), new Class<?>[] { SdkCallback.class },
				(p, m, a) -> calls.add(m.getName() + " " + a[0] + " " + a[a.length - 1]) ? null : null);
	}

	private HashMap<String, Object> order(String id) {
		HashMap<String, Object> order = new HashMap<>();
		order.put("order_id", id);
		order.put("product", "钻石x60");
		order.put("amount", 600);
		return order;
	}

	private void logIn(List<String> calls) {
		server.addAccount("payer");
		AppConfig.token = "";
		GiftClickListener.loginLogic((LoginApi) Proxy.newProxyInstance(LoginApi.class.getClassLoader(),
				new Class<?>[] { LoginApi.class }, (p, m, a) -> null), activity, "payer", "pw123456", recorder(calls));
		await(() -> !AppConfig.token.equals(""));
		calls.clear();
	}

	@Test
	public void payReportsOrderMadeAndUnpaid() {
		List<String> calls = new ArrayList<>();
		logIn(calls);
		new SdkFacade().pay(order("A1001"), activity, recorder(calls));
		await(() -> calls.size() == 2);
		String answer = "{\"order_id\":\"A1001\",\"paid\":false}";
		assertEquals(List.of("onPayInitCallback true " + answer, "onPayFinishCallback false " + answer), calls);
	}

	@Test
	public void orderPaidByBillingIsReportedPaidAndUnknownTokenFails() {
		List<String> calls = new ArrayList<>();
		logIn(calls);
		server.markPaid("B2002");
		new SecondSdkFacade().pay(order("B2002"), activity, recorder(calls));
		await(() -> calls.size() == 2);
		assertEquals("onPayFinishCallback true {\"order_id\":\"B2002\",\"paid\":true}", calls.get(1));

		calls.clear();
		AppConfig.token = "unknown";
		new SdkFacade().pay(order("C3003"), activity, recorder(calls));
		await(() -> calls.size() == 1);
		assertEquals(List.of("onPayInitCallback false TOKEN_ERROR"), calls);
	}
}
