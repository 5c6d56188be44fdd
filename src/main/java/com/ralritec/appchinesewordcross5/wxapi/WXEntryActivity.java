/*
 * Adds nothing; places the library WXEntryActivity under this app's wxapi package.
 */
package com.ralritec.appchinesewordcross5.wxapi;

public class WXEntryActivity extends com.ralritec.libFKTZ.WXEntryActivity {
}
