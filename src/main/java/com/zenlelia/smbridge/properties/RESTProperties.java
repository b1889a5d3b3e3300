/*
 * Holds the shared REST request list. Its initial capacity of 25 equals MAX_REST_QUEUE_SIZE, but
 * an ArrayList grows past its initial capacity, so any limit has to be enforced by callers.
 */
package com.zenlelia.smbridge.properties;

import com.zenlelia.smbridge.rest.RestDataRequest;

import java.util.ArrayList;

public class RESTProperties {

    public static ArrayList<RestDataRequest> requestQueue = new ArrayList<RestDataRequest>(25);
    public static final int MAX_REST_QUEUE_SIZE = 25;
    public static boolean needToCheckForHTTPS = true;
    public static boolean checkingPrefix = false;

}
