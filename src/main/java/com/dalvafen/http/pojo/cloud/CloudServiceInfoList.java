package com.dalvafen.http.pojo.cloud;

/**
 * Cloud storage data of the server; its fields come with the cloud helper that reads them.
 */
public class CloudServiceInfoList {
}
