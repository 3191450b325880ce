/*
 * Opens the about screen through its router path with a title extra, then checks the title text
 * and the page the web view loads for the device language. The helper open routes to the screen
 * and takes back the intent Robolectric recorded as started. It then builds the activity from that
 * intent, so each test sees the extras exactly as the router packed them. Each test then pauses,
 * stops and destroys the activity.
 */
package com.bradelor.moduleperson.activity.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.chenenyu.router.Router;
import com.dalvafen.http.api.VRCamOpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private ActivityController<AboutActivity> open(String title) {
        Application app = RuntimeEnvironment.getApplication();
        Router.build("com.bradelor.moduleperson.activity.about.AboutActivity").with(AboutActivity.PAGE_TITLE, title).go(app);
        // The router only starts the activity on the application; getNextStartedActivity hands
        // that intent back so the activity can be built under test control.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AboutActivity.class, intent).setup();
    }

    @Test
    public void showsCallersTitleAndGermanPageOutsideChinese() {
        ActivityController<AboutActivity> about = open("About us");
        TextView title = about.get().findViewById(R.id.mTitleTv);
        WebView web = about.get().findViewById(R.id.mWebView);

        assertEquals("About us", title.getText().toString());
        // Under the default locale the web view loads the German company page.
        assertEquals(VRCamOpenApi.ODM_company_de, shadowOf(web).getLastLoadedUrl());
        about.pause().stop().destroy();
    }

    /**
     * The zh qualifier runs this test under a Chinese locale, which switches the loaded page to
     * the Chinese one; the title passed is not checked here.
     */
    @Test
    @Config(qualifiers = "zh")
    public void loadsChinesePageInChinese() {
        ActivityController<AboutActivity> about = open("关于");
        WebView web = about.get().findViewById(R.id.mWebView);

        assertEquals(VRCamOpenApi.ODM_company_zh, shadowOf(web).getLastLoadedUrl());
        about.pause().stop().destroy();
    }
}
