/*
 * Adds two string-to-activity-class routes to the map the router passes in. Any equal key already
 * in that map is overwritten.
 */
package com.chenenyu.router.apt;

import com.chenenyu.router.template.RouteTable;
import com.hx.smartview.wxapi.WXEntryActivity;

import java.util.Map;

@SuppressWarnings({"all"})
public class AppRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        routes.put("com.hx.smartview.wxapi.WXEntryActivity", WXEntryActivity.class);
        // This class is written fully qualified because it shares its simple name with the class
        // imported above.
        routes.put("com.dalvafen.EseeNetProj.wxapi.WXEntryActivity", com.dalvafen.EseeNetProj.wxapi.WXEntryActivity.class);
    }
}
