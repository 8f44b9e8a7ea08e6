/*
 * Checks WebProActivity started with a JSON-encoded title in data_0 and a URL in data_1. The title
 * must reach the top bar, and the URL must be loaded into the bridge web view. That view must have
 * JavaScript on and a MyWebViewClient installed.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.widget.MyWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebProActivityTest {

    @Test
    public void showsTheTitleAndPageItIsGiven() throws Exception {
        TestSupport.phone();
        // As VIPActivity starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebProActivity.class)
                .putExtra("data_0", JSON.toJSONString("活动规则"))
                .putExtra("data_1", JSON.toJSONString("https://app.example/dist/#/activityRule"));
        WebProActivity page = Robolectric.buildActivity(WebProActivity.class, intent).setup().get();

        assertEquals("活动规则", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
        WebView web = page.findViewById(R.id.bridge_web_view);
        // getLastLoadedUrl is Robolectric's record of the last loadUrl call; no page is fetched.
        assertEquals("https://app.example/dist/#/activityRule", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getWebViewClient() instanceof MyWebViewClient);
    }
}
