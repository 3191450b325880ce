/*
 * Registers the login module's screens into the router's route map, one string key per activity
 * class. Lookups use the exact key text, and a later put with an equal key replaces the earlier
 * value.
 */
package com.chenenyu.router.apt;

import com.chenenyu.router.template.RouteTable;
import com.dalvafen.modulelogin.activity.ProtocalActivity;
import com.dalvafen.modulelogin.activity.RegisterActivity;
import com.dalvafen.modulelogin.activity.SplashActivity;
import com.dalvafen.modulelogin.activity.ThirdLoginActivity;
import com.dalvafen.modulelogin.activity.UserLoginActivity;
import com.dalvafen.modulelogin.activity.VerifyCodeActivity;

import java.util.Map;

@SuppressWarnings({"all"})
public class ModuleLoginRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        routes.put("com.dalvafen.modulelogin.activity.ThirdLoginActivity", ThirdLoginActivity.class);
        routes.put("com.dalvafen.modulelogin.activity.ProtocalActivity", ProtocalActivity.class);
        routes.put("com.dalvafen.modulelogin.activity.UserLoginActivity", UserLoginActivity.class);
        routes.put("com.dalvafen.modulelogin.activity.RegisterActivity", RegisterActivity.class);
        // The key says MySplashActivity while the value is SplashActivity. Navigation must use the
        // My-prefixed string, because the class name alone will not match.
        routes.put("com.dalvafen.modulelogin.activity.MySplashActivity", SplashActivity.class);
        routes.put("com.dalvafen.modulelogin.activity.VerifyCodeActivity", VerifyCodeActivity.class);
    }
}
