package com.zenlelia.smbridge.properties;

import fi.iki.elonen.NanoHTTPD;

/**
 * This is the class that will be used to store any information that is deemed to be shared between the Instance and the Service component of
 * the application
 *
 */
public class HTTPDProperties {
    /**
     * Null until a server has been created.
     */
    public static NanoHTTPD serverReference = null;
}
