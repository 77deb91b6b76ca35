package com.obbevik.holocaust410;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaskedTextViewTest {
	@Test
	public void readsSlideToUnlockThroughRJavaId() {
		new MaskedTextView(RuntimeEnvironment.getApplication());
		assertEquals("slide to unlock", RuntimeEnvironment.getApplication().getString(R.string.slide_to_unlock));
	}
}
