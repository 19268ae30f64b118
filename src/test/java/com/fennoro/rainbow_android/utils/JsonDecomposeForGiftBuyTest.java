/*
 * Checks, under Robolectric, that JsonDecomposeForGiftBuy.getMsg returns a reply's top-level
 * msgText, and an empty string when the reply is not JSON at all.
 */
package com.fennoro.rainbow_android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonDecomposeForGiftBuyTest {

    @Test
    public void readsTheTopLevelMessageAndGivesEmptyOnAMalformedReply() {
        assertEquals("not enough score",
                JsonDecomposeForGiftBuy.getMsg("{\"state\":1,\"msgText\":\"not enough score\",\"data\":{}}"));
        assertEquals("", JsonDecomposeForGiftBuy.getMsg("<html>"));
    }
}
