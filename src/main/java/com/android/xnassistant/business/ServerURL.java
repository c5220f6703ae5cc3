/*
 * Empty class with no fields or methods.
 */
package com.android.xnassistant.business;

public class ServerURL {
}
