package com.chenenyu.router.template;

import java.util.Map;

/**
 * Stand-in for the router library's route table type (the library is not served): each generated
 * table puts its keys and activity classes into the router's map.
 */
public interface RouteTable {
    void handle(Map<String, Class<?>> routes);
}
