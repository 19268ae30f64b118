package com.fennoro.rainbow_android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// BaseApplication joins the build with the core classes; until then a plain Application hosts the test.
@Config(application = android.app.Application.class)
public class JsonDecomposeForGiftBuyTest {

    @Test
    public void readsTheTopLevelMessageAndGivesEmptyOnAMalformedReply() {
        assertEquals("not enough score",
                JsonDecomposeForGiftBuy.getMsg("{\"state\":1,\"msgText\":\"not enough score\",\"data\":{}}"));
        assertEquals("", JsonDecomposeForGiftBuy.getMsg("<html>"));
    }
}
