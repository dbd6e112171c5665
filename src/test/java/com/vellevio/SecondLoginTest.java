package com.vellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellevio.SecondUi.FragmentLoginActivity;
import com.vellevio.facade.SecondSdkFacade;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SecondLoginTest extends SdkTestCase {
	@Test
	public void loginStartsLoginActivityThatFinishesWithoutAnimation() {
		new SecondSdkFacade().login(activity, null);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FragmentLoginActivity.class.getName(), started.getComponent().getClassName());

		FragmentLoginActivity login = Robolectric.buildActivity(FragmentLoginActivity.class, started).setup().get();
		login.finish();
		ShadowActivity shadow = shadowOf(login);
		assertTrue(login.isFinishing());
		assertEquals(0, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(0, shadow.getPendingTransitionExitAnimationResourceId());
	}
}
