package com.dalvafen.http.pojo.base;

/**
 * Base of the server's answer objects.
 */
public class BaseInfo {
}
