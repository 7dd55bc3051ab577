/*
 * Stand-in for the login SDK's button style (outside code): the app returns none, so the page
 * keeps its own button look.
 */
package com.ali.user.mobile.common.api;

public class ButtonStyle {
}
