/*
 * Stand-in for the Facebook SDK 3.x answer of a Graph request.
 */
package com.facebook;

public class Response {
}
