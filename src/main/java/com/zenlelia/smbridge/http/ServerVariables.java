/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenlelia.smbridge.http;

public class ServerVariables
{
}
